/*
 * Sets up a dialog screen with a phone list, progress bar, tip text and error text for subclasses.
 * onCreate sets the freight_select_call layout and then calls initViews, which subclasses can
 * override to bind more views. initViews hides the container, keeps the list visible and binds the
 * protected fields. phoneNumbers is not set in this class.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;

import java.util.ArrayList;

public class BasePhoneCallActivity extends AdvDialogActivity {
    protected View layoutContainer;
    protected TextView msgFromTip;
    protected ListView phoneList;
    protected ProgressBar progressBar;
    protected TextView errorInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freight_select_call);
        initViews();
    }


    protected ArrayList<String> phoneNumbers;

    protected void initViews() {
        layoutContainer = findViewById(R.id.layout_id);
        layoutContainer.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.freightProgressBar);
        phoneList = (ListView) findViewById(R.id.freight_phone_list);
        phoneList.setVisibility(View.VISIBLE);
        msgFromTip = (TextView) findViewById(R.id.msg_from_tip);
        errorInfo = (TextView) findViewById(R.id.error_info);

    }
}
