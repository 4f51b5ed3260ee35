/*
 * Shows a list of phone numbers for a cargo order and opens the dialer for whichever one is
 * tapped. The numbers come from the launching intent or, when none were passed, from a
 * DriverMobilesRequest keyed by driver user id; with neither, the screen shows a toast and closes.
 * A tap hands the number to the system dialer, reports the call through CallReportUtils when a
 * report bean was supplied, and finishes the activity. The phone list, progress bar, error text
 * and tip views, and the phoneNumbers field, all come from BasePhoneCallActivity.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.adapter.PhoneNumberAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.CallReportParamBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VehiclePhoneMode;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.DriverMobilesRequest;
import com.solnorix.phantom.plugin.consignor.freight.utils.CallReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：货源详情界面拨打电话控件界面
 */
public class CargoDetailCallActivity extends BasePhoneCallActivity {
    /**
     * Holds -1 when the launching intent has no "driver_user_id"; initViews treats -1 as meaning
     * there is no driver to look up.
     */
    private long driverUserId;
    private CallReportParamBean callReportParam;


    /**
     * Packs the report bean, the number list and the driver id under the keys onCreate reads back.
     * phoneNumbers may be null or empty, in which case the numbers are fetched by driver id
     * instead.
     */
    public static void start(final Activity activity, long driverUserId, final CallReportParamBean reportParamBean,ArrayList<String> phoneNumbers) {

        final Intent intent = new Intent(activity, CargoDetailCallActivity.class);
        intent.putExtra("call_report_parambean", reportParamBean);
        intent.putStringArrayListExtra("phone_list", phoneNumbers);
        intent.putExtra("driver_user_id", driverUserId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are copied into fields before super.onCreate runs.
        final Intent intent = getIntent();
        phoneNumbers = intent.getStringArrayListExtra("phone_list");
        driverUserId = intent.getLongExtra("driver_user_id", -1);
        callReportParam = (CallReportParamBean) intent.getSerializableExtra("call_report_parambean");
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initViews() {
        super.initViews();
        // There are three outcomes: a non-empty passed list is shown as it is; otherwise a known
        // driver id triggers a remote lookup; otherwise there is nothing to show, so the user gets
        // get_info_fail and the screen closes.
        if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
            showPhoneList(phoneNumbers);
        } else {
            if (driverUserId != -1) loadDriverPhones();
            else {
                Toast.makeText(this, R.string.get_info_fail, Toast.LENGTH_LONG).show();
                finish();
            }
        }
        msgFromTip.setVisibility(View.VISIBLE);
        phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion,
                                    long id) {
                // ACTION_DIAL only fills the dialer with the number, and the user still places the
                // call. The report is sent, with type 1 and the tapped number, only when a
                // CallReportParamBean came with the intent, and that bean is changed in place.
                final String phoneNumber = (String) parent.getAdapter().getItem((int) id);
                final Uri telUri = Uri.parse("tel:"
                        + phoneNumber);
                final Intent intent1 = new Intent(
                        "android.intent.action.DIAL", telUri);
                startActivity(intent1);
                if(callReportParam != null){
                    callReportParam.calledPhoneNo = phoneNumber;
                    callReportParam.type = 1;
                    CallReportUtils.report(CargoDetailCallActivity.this,CallReportUtils.buildParams(callReportParam));
                }
                finish();
            }
        });
    }

    /**
     * A null or empty list leaves the list view without an adapter and shows no_contact_number
     * instead.
     */
    private void showPhoneList(ArrayList<String> phoneNumbers) {
        if (phoneNumbers == null || phoneNumbers.isEmpty()) {
            Toast.makeText(this, R.string.no_contact_number, Toast.LENGTH_LONG).show();
            return;
        }
        final PhoneNumberAdapter adapter = new PhoneNumberAdapter(phoneNumbers, this);
        phoneList.setAdapter(adapter);
    }

    private void loadDriverPhones() {

        // The request's own progress dialog is switched off below, so this progress bar is the
        // loading indicator; it is hidden again on success.
        progressBar.setVisibility(View.VISIBLE);
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("driverUserId", driverUserId);
        new DriverMobilesRequest(this) {
            @Override
            protected boolean isProgressEnabled() {
                return false;
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                CargoDetailCallActivity.this.finish();
            }

            @Override
            protected void onSuccess(VehiclePhoneMode data) {
                super.onSuccess(data);
                progressBar.setVisibility(View.GONE);
                final List<String> mobiles = data.mobiles;
                // When no usable mobiles come back, a non-empty info message from the server
                // replaces the list on screen, and an empty one closes the activity. Otherwise the
                // fetched numbers are appended to phoneNumbers, which is created here if it is
                // still null, and then shown.
                if (phoneNumbers == null) phoneNumbers = new ArrayList<String>();
                if (mobiles == null || mobiles.isEmpty()) { //错误提示
                    final String info = data.info;
                    if (TextUtils.isEmpty(info)) {
                        Toast.makeText(CargoDetailCallActivity.this, R.string.get_info_fail, Toast.LENGTH_LONG).show();
                        CargoDetailCallActivity.this.finish();
                    } else {
                        phoneList.setVisibility(View.GONE);
                        errorInfo.setVisibility(View.VISIBLE);
                        errorInfo.setText(info);
                    }
                } else { //显示车辆电话信息
                    phoneNumbers.addAll(mobiles);
                    showPhoneList(phoneNumbers);
                }
            }
        }.send(params);
    }


}
