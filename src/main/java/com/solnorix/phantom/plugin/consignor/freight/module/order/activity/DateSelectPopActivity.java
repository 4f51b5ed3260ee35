/*
 * Pop-up that picks a date and a time and returns them. startForResult passes only a title.
 * initViews shows that title and puts the TimePicker in 24-hour mode. The confirm button combines
 * both pickers into one Calendar. It returns that moment twice: as epoch milliseconds and as
 * formatted text.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.plugincommons.app.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Pop-up to pick a date and time. Returns the moment as "result_data" (epoch ms) and its text as
 * "result_desc".
 */
public class DateSelectPopActivity extends BaseActivity {
    private DatePicker datePicker;
    private TimePicker timePicker;

    public static void startForResult(Activity activity, String title, int requestCode) {
        Intent intent = new Intent(activity, DateSelectPopActivity.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_date_select_pop;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(getIntent().getStringExtra("title"));
        datePicker = (DatePicker) findViewById(R.id.dp_date);
        timePicker = (TimePicker) findViewById(R.id.tp_time);
        // 24-hour mode matches the HH hour field of the returned text.
        timePicker.setIs24HourView(true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.btn_date_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the time zone of this instance survives; every field down to milliseconds
                // is overwritten next.
                Calendar calendar = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar's, so they pass unchanged. For
                // example, 5 March at 14:07 gives month 2 and a result of 14:07:00.000 local time.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                // The six-argument set leaves MILLISECOND alone, so without this line the current
                // millisecond would leak into "result_data".
                calendar.set(Calendar.MILLISECOND, 0);
                Intent data = new Intent();
                data.putExtra("result_data", calendar.getTimeInMillis());
                // Zero-padded, 24-hour text in the device's default time zone. Locale.CHINA pins
                // the formatting locale, so digits do not vary with the device language.
                data.putExtra("result_desc", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
