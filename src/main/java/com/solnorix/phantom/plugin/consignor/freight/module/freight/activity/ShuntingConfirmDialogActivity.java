/*
 * Confirms a dispatch ("shunting") request for one or more waybill message ids. It sends them with
 * a match type of "BID" or "INQUIRY". The quote toggle starts checked and flips its radio icon on
 * each tap. An online switch can hide the toggle and force inquiry mode. Confirming starts
 * BidRequestTask and, on success, refreshes FreightManager2 and closes the dialog. Tracking events
 * are sent on confirm and on every destroy.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.task.BidRequestTask;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.manager.FreightManager2;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.OnlineConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.Switch;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;

import java.util.HashMap;

public class ShuntingConfirmDialogActivity extends AdvDialogActivity implements View.OnClickListener {
    private TextView quoteTextView;
    private String msgIds;
    /**
     * Set from the online switch in initViews. When off, the toggle is hidden and quoteChecked no
     * longer affects the match type.
     */
    private boolean bidEnabled = true;
    private boolean quoteChecked = true;

    public static void start(Activity activity, String msgIds) {
        // start does nothing when there is no activity or the id string is empty, so the dialog is
        // never shown without ids.
        if (activity == null || TextUtils.isEmpty(msgIds)) {
            return;
        }
        Intent intent = new Intent(activity, ShuntingConfirmDialogActivity.class);
        intent.putExtra("msgIds", msgIds);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shunting_confirm_dialog_layout);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            msgIds = intent.getStringExtra("msgIds");
        }
        ImageView closeView = findViewById(R.id.iv_close);
        quoteTextView = findViewById(R.id.tv_is_quote);
        TextView confirmView = findViewById(R.id.tv_confirm);
        closeView.setOnClickListener(this);
        quoteTextView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // The icon depends only on quoteChecked, so it can be drawn before the switch is read.
        updateQuoteIcon();
        // Switch.ON is the value passed in case the switch has no setting.
        bidEnabled = OnlineConfigManager.isSwitchOn("3pl_bid_enable", Switch.ON);
        if (bidEnabled) {
            quoteTextView.setVisibility(View.VISIBLE);
        } else {
            quoteTextView.setVisibility(View.GONE);
        }
    }

    private void updateQuoteIcon() {
        Drawable drawable = quoteChecked ? getResources().getDrawable(R.drawable.btn_radio_pressed) :
                getResources().getDrawable(R.drawable.btn_radio_normal);
        quoteTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_is_quote:
                quoteChecked = !quoteChecked;
                updateQuoteIcon();
                break;
            case R.id.tv_confirm:
                submitMatch();
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a successful confirm, so the cancel event is not
        // limited to the close button.
        ConsignorTrackHelper.SCHEDULE_DIALOG.report("tanchuang_quxiao");
    }

    private void submitMatch() {
        // Covers an intent that has no ids: the dialog closes without sending a request.
        if (TextUtils.isEmpty(msgIds)) {
            finish();
            return;
        }

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("waybillMsgId", msgIds);
        String matchType;
        // Both flags must be true to bid. For example, with the switch off and the toggle still
        // checked, the type is "INQUIRY".
        if (quoteChecked && bidEnabled) {
            matchType = "BID";
        } else {
            matchType = "INQUIRY";
        }
        parameters.put("matchType", matchType);
        // Only onSucceed is overridden here, so the list refresh and the close are tied to a
        // successful request.
        new BidRequestTask(this) {
            @Override
            protected void onSucceed(Void aVoid) {
                super.onSucceed(aVoid);
                FreightManager2.getInstance().refresh(null);
                finish();
            }
        }.execute(parameters);
        // The confirm event is sent right after the request starts, whatever its outcome, and
        // carries the chosen match type.
        HashMap<String, String> parameters1 = new HashMap<>();
        parameters1.put("matchType", matchType);
        ConsignorTrackHelper.SCHEDULE_DIALOG.reportWithValue("tanchuang_queren", parameters1);
    }
}
