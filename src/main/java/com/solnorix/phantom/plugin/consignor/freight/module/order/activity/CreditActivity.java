/*
 * Loads one driver's profile and fills this screen with it. start passes only the waybill's
 * carrierId. initViews sends it as "driverUserId" through DriverDetailRequest. The anonymous
 * subclass's onSuccess then writes name, plate, vehicle length, VIP label and head picture into
 * the views. Nothing is filled until that answer arrives.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.DriverDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.DriverDetailRequest;
import com.solnorix.plugincommons.app.BaseActivity;

import java.util.HashMap;

/**
 * The credentials the platform holds for the waybill's driver.
 */
public class CreditActivity extends BaseActivity {

    public static void start(Activity activity, OrderDetailBean orderDetail) {
        Intent intent = new Intent(activity, CreditActivity.class);
        // carrierId is a long, so it must be read back with getLongExtra under the same key.
        intent.putExtra("driver_user_id", orderDetail.carrierId);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_driver_credit;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_credit_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        HashMap<String, Object> params = new HashMap<>();
        // Falls back to 0 when the extra is missing, for example when the screen is started other
        // than through start; the request is still sent with 0.
        params.put("driverUserId", getIntent().getLongExtra("driver_user_id", 0));
        new DriverDetailRequest(this) {
            @Override
            protected void onSuccess(DriverDetailInfo driver) {
                super.onSuccess(driver);
                // A null answer leaves every view at its layout default, with no message.
                if (driver == null) {
                    return;
                }
                ((TextView) findViewById(R.id.tv_driver_name)).setText(driver.username);
                ((TextView) findViewById(R.id.tv_plate_number)).setText(driver.plateNumber);
                ((TextView) findViewById(R.id.tv_driver_info)).setText(driver.vehicleLength);
                ((TextView) findViewById(R.id.tv_driver_vip)).setText(getString(R.string.label_driver_vip, driver.vipType));
                // The default head icon is used both when headerPicUrl is empty and when loading
                // fails.
                WuliuImageLoader.getInstance().displayImage(driver.headerPicUrl, (ImageView) findViewById(R.id.iv_driver_head),
                        new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_head_default)
                                .showImageOnFail(R.drawable.icon_head_default).build());
            }
        }.send(params);
    }
}
