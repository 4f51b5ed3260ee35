/*
 * Shows a dialog with a driver's route, name, plate number and avatar, taken from an
 * EnterFreightBean passed in the launch intent. Views are looked up in onCreate, but the data is
 * bound in onResume, so the text, avatar and click listeners are set again each time the dialog
 * resumes. The action button opens the bean's route URL and closes the dialog, and the close
 * button only closes it. Both report a tracking event only for the "C_DRIVER_LAUNCH" push type. If
 * no avatar URL is given, or the image load fails or is cancelled, the avatar falls back to the
 * first character of the driver's name.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.communication.PhantomUtils;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AdvDialogActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EnterFreightBean;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.CircleImageView;
import com.solnorix.utils.text.TextUtils2;

public class EnterFreightActivity extends AdvDialogActivity {
    /**
     * A null bean launches nothing. The component is named by package and class name and started
     * through PhantomUtils rather than a direct startActivity call.
     */
    public static void start(Context context, EnterFreightBean bean) {
        if (bean != null) {
            Intent intent = new Intent();
            intent.setClassName("com.solnorix.phantom.plugin.consignor.freight", EnterFreightActivity.class.getName());
            intent.putExtra("unload_extra", bean);
            PhantomUtils.startActivity(context, intent);
        }
    }

    private ImageView closeView;
    private TextView titleView;
    private TextView fromToView;
    private TextView driverNameView;
    private TextView plateNumberView;
    private CircleImageView driverHeadImage;
    private TextView driverHeadTextView;
    private Button actionButton;
    private EnterFreightBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_freight_layout);
        initViews();
    }

    private void initViews() {
        // bindData in onResume reads every field from this bean, so the extra must be present.
        bean = (EnterFreightBean) getIntent().getSerializableExtra("unload_extra");
        closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        fromToView = (TextView) findViewById(R.id.tv_from_to);
        driverNameView = (TextView) findViewById(R.id.tv_driver_name);
        plateNumberView = (TextView) findViewById(R.id.tv_plate_number);
        driverHeadImage = (CircleImageView) findViewById(R.id.driver_headIV);
        driverHeadTextView = (TextView) findViewById(R.id.dirver_headTV);
        actionButton = (Button) findViewById(R.id.btn_opearte);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the views are refilled and the listeners replaced each time the
        // dialog returns to the foreground.
        bindData();
    }

    private void bindData() {
        titleView.setText(bean.title);
        fromToView.setText(ViewUtils.formatDepartAndDestination(bean.fromAddress, bean.toAddress));
        driverNameView.setText(bean.driverName);
        plateNumberView.setText(bean.plateNumber);
        actionButton.setText(bean.button);

        loadDriverHead();
        bindActions();
    }

    private void bindActions() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.openUrl(bean.routeUrl);
                // The constant is compared first, so a null pushTypes just skips the report.
                if ("C_DRIVER_LAUNCH".equals(bean.pushTypes)) {
                    ConsignorTrackHelper.ORDER.report("chengyuntanchuang_luru");
                }
                finish();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("C_DRIVER_LAUNCH".equals(bean.pushTypes)) {
                    ConsignorTrackHelper.ORDER.report("chengyuntanchuang_guanbi");
                }
                finish();
            }
        });
    }

    private void loadDriverHead() {
        // An empty or null URL skips the network load and shows the fallback at once.
        if (TextUtils.isEmpty(bean.headUrl)) {
            showDefaultHead();
            return;
        }
        WuliuImageLoader.getInstance().displayImage(bean.headUrl, driverHeadImage, buildImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {

            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                // Failure and cancellation both fall back; start and completion need no handling
                // because the loader puts the bitmap into driverHeadImage itself.
                showDefaultHead();
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                showDefaultHead();
            }
        });
    }

    // Falls back to the driver's first character, or the default avatar when there is no name
    private void showDefaultHead() {
        // For example, driverName "Wang" shows "W" in the text view and hides the image view. With
        // no name, the image view stays visible with the default drawable.
        if (TextUtils2.isNotEmpty(bean.driverName)) {
            driverHeadTextView.setVisibility(View.VISIBLE);
            driverHeadImage.setVisibility(View.GONE);
            driverHeadTextView.setText(bean.driverName.substring(0, 1));
        } else {
            driverHeadImage.setImageResource(R.drawable.icon_head_default);
        }
    }

    /**
     * Caches images in memory only, not on disk; a new options object is built on each call.
     */
    private static DisplayImageOptions buildImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .build();
        return options;
    }
}
