/*
 * Shows a dialog-style screen for filing a complaint against the carrier of one order, then
 * submits it. onCreate inflates the layout and calls initViews, which reads the OrderDetailBean
 * passed in the intent. initViews fills in the carrier's name and plate number and chooses between
 * a downloaded avatar and a one-letter name badge; bindListeners then wires the close icon and the
 * action button. Pressing the button sends the order's waybill number through
 * CreateComplaintRequest, and on success the screen tells other listeners to refresh before
 * closing.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CreateComplaintRequest;
import com.solnorix.phantom.plugin.consignor.freight.view.CircleImageView;
import com.solnorix.utils.text.TextUtils2;

import java.util.HashMap;

/**
 * 申诉
 */
public class AppealActivity extends AdvDialogActivity {

    private Button operateButton;
    private ImageView closeImage;
    private TextView driverNameText;
    private TextView driverInfoText;
    private TextView loadNameText;
    private CircleImageView driverHeadImage;

    /**
     * Read from the "order_bean" intent extra in initViews and used there without a null check, so
     * the launching intent must supply it; submitAppeal reads its waybillNo later.
     */
    private OrderDetailBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appeal_layout);

        initViews();
    }

    private void initViews() {
        orderBean = (OrderDetailBean) getIntent().getSerializableExtra("order_bean");
        closeImage = (ImageView) findViewById(R.id.iv_dialog_close);
        driverNameText = (TextView) findViewById(R.id.tv_driver_name);
        driverInfoText = (TextView) findViewById(R.id.tv_driver_info);
        loadNameText = (TextView) findViewById(R.id.tv_load_name);
        driverHeadImage = (CircleImageView) findViewById(R.id.ci_driver_head);
        operateButton = (Button) findViewById(R.id.btn_opearte);
        // Starts with the avatar shown and the letter badge hidden; the badge becomes visible only
        // when there is no avatar URL or the download fails.
        loadNameText.setVisibility(View.GONE);
        driverHeadImage.setVisibility(View.VISIBLE);
        driverNameText.setText(orderBean.carrierName);
        driverInfoText.setText(orderBean.carrierPlateNumber);
        // For a name such as "Li Wei" the badge text becomes "L"; a blank name leaves the text
        // unset and uses the default head drawable as the badge background instead.
        if (TextUtils2.isNotBlank(orderBean.carrierName)) {
            loadNameText.setText(orderBean.carrierName.substring(0, 1));
        } else {
            loadNameText.setBackgroundResource(R.drawable.icon_head_default);
        }

        if (TextUtils2.isNotBlank(orderBean.carrierHeadUrl)) {
            ImageLoader.getInstance().displayImage(orderBean.carrierHeadUrl, driverHeadImage,
                    defaultHeadOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Runs when the download fails and swaps to the letter badge, so a
                            // broken URL still shows something.
                            loadNameText.setVisibility(View.VISIBLE);
                            driverHeadImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        } else {
            // With no avatar URL at all, the badge is shown straight away and the image loader is
            // never called.
            loadNameText.setVisibility(View.VISIBLE);
            driverHeadImage.setVisibility(View.GONE);
        }

        bindListeners();
    }

    private void bindListeners() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAppeal();
            }
        });
    }

    /**
     * Shows the default head drawable while the avatar loads and keeps the result in memory only,
     * not on disc; a new options object is built on each call.
     */
    private static DisplayImageOptions defaultHeadOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_head_default)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .build();
    }

    /**
     * The request carries a single parameter, waybillNo.
     */
    private void submitAppeal() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("waybillNo", orderBean.waybillNo);

        new CreateComplaintRequest(this) {
            @Override
            protected void onSuccess(Void data) {
                super.onSuccess(data);

                // On success the change is announced twice: to SingletonHelper with a null
                // payload, and under the "refresh_order_list" key on ListenerRegistry, so order
                // lists can reload. The activity finishes only after both notices are sent.
                SingletonHelper.getInstance().notifyChanged(null);
                ListenerRegistry.getInstance().dispatch("refresh_order_list",
                        (Object) null);

                AppealActivity.this.finish();
            }
        }.send(params);
    }
}
