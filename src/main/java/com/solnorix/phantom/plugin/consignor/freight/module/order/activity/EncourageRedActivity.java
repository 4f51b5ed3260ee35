/*
 * Dialog-style screen built on AdvDialogActivity that shows one reward amount. start passes an
 * EncourageInfo as "encourage_info". onCreate formats its amount into the label_encourage_amount
 * text. The close icon only finishes the screen.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EncourageInfo;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;

/**
 * Shows the reward earned by sharing an order.
 */
public class EncourageRedActivity extends AdvDialogActivity {

    public static void start(Activity activity, EncourageInfo encourageInfo) {
        Intent intent = new Intent(activity, EncourageRedActivity.class);
        intent.putExtra("encourage_info", encourageInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encourage_red_layout);
        // The extra is required: if it is missing this is null and the next statement throws. The
        // amount is a double, so its text (for example "5.0" for 5) goes through
        // NumberFormatter.stripTrailingZeros before being put into the label.
        EncourageInfo encourageInfo = (EncourageInfo) getIntent().getSerializableExtra("encourage_info");
        ((TextView) findViewById(R.id.tv_encourage_amount)).setText(getString(R.string.label_encourage_amount,
                NumberFormatter.stripTrailingZeros(String.valueOf(encourageInfo.amount))));
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
