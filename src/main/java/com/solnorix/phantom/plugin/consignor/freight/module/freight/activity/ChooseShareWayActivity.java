/*
 * Shows a bottom dialog that offers three ways to send one cargo record: the online carport
 * screen, a WeChat friend, or WeChat Moments. initViews first reads the cargo from the launching
 * intent into a field, and the click listeners then pass that field on. Each choice and the close
 * icon report their own tracking key through ConsignorTrackHelper.CARGO_POSTING and then finish
 * the dialog.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.WLBottonBaseDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ShareHelper;
import com.solnorix.phantom.plugin.consignor.freight.share.SharePlatform;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;

public class ChooseShareWayActivity extends WLBottonBaseDialogActivity {

    /**
     * Passes the cargo as a Serializable extra under "cargoDetailInfo", the key initViews falls
     * back to when no JSON form is given.
     */
    public static void start(Activity act, CargoDetailInfo info) {
        Intent i = new Intent(act, ChooseShareWayActivity.class);
        i.putExtra("cargoDetailInfo", info);
        act.startActivity(i);
    }

    /**
     * Stays null when the intent is null or carries neither extra. The carport button then does
     * nothing, while the two WeChat buttons still pass the field to ShareHelper.share as it is.
     */
    private CargoDetailInfo cargoDetailInfo;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_send_to_driver_dialog;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent i = getIntent();
        if (i != null) {
            // A JSON form of the cargo takes precedence over the serialized object
            if (i.hasExtra("cargoDetailInfoStr")) {
                Gson gson = new Gson();
                // The JSON must map onto CargoDetailInfo's fields, since Gson builds the object by
                // reflection from the string.
                cargoDetailInfo = gson.fromJson(i.getStringExtra("cargoDetailInfoStr"), CargoDetailInfo.class);
            } else if (i.hasExtra("cargoDetailInfo")) {
                cargoDetailInfo = (CargoDetailInfo) i.getSerializableExtra("cargoDetailInfo");
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.CARGO_POSTING.report("fageisiji_quxiao");
                finish();
            }
        });
        findViewById(R.id.tv_online_carport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no cargo was read, the tap is ignored and the dialog stays open; no
                // tracking key is reported.
                if (cargoDetailInfo != null) {
                    OnlineCarportActivity.start(ChooseShareWayActivity.this, cargoDetailInfo, 1);
                    ConsignorTrackHelper.CARGO_POSTING.report("fageisiji_zaixiancheku");
                    // Finishing after starting the carport screen takes this dialog off the back
                    // stack, so pressing back there returns to the screen below it, not to this
                    // chooser.
                    finish();
                }
            }
        });
        findViewById(R.id.tv_wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.share(ChooseShareWayActivity.this, cargoDetailInfo, SharePlatform.Wechat);
                ConsignorTrackHelper.CARGO_POSTING.report("fageisiji_weixinhaoyou");
                // Every WeChat option closes the dialog right after calling ShareHelper.share,
                // whatever that call does.
                finish();
            }
        });
        findViewById(R.id.tv_wechat_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.share(ChooseShareWayActivity.this, cargoDetailInfo, SharePlatform.WechatMoments);
                ConsignorTrackHelper.CARGO_POSTING.report("fageisiji_pengyouquan");
                finish();
            }
        });
    }
}
