/*
 * Shows one driver document picture full screen with zooming and lets the user save a watermarked
 * copy. initViews takes the DriverPicInfo and watermark text from the intent, strips a "!" suffix
 * from the picture URL and starts loading it with WuliuImageLoader. When loading completes, the
 * bitmap is stamped with the watermark, displayed and marked as loaded; a load failure shows a
 * toast and closes the screen. The save button works only after that point, and it writes the
 * bitmap on a background task.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.DriverPicInfo;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.BitmapSaver;
import com.solnorix.phantom.plugin.consignor.freight.utils.WatermarkUtils;
import com.solnorix.phantom.plugin.consignor.freight.view.zoom.ImageZoomAttacher;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.thread.TaskExecutor;
import com.solnorix.thread.task.BackgroundTask;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.MainThreadUtils;
import com.solnorix.utils.text.TextUtils2;
import com.solnorix.widget.toast.ToastHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CheckCertificateActivity extends BaseActivity {

    /**
     * Gives saved files a timestamp with one-second resolution; the US locale keeps the digits
     * ASCII whatever the device language.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private ImageView picImage; //图片
    private Button saveButton;
    private ImageZoomAttacher picViewer;
    /**
     * Holds the extra passed to start(); its url feeds the image loader and its name prefixes
     * saved file names.
     */
    private DriverPicInfo driverPicInfo;
    private String picUrl;
    private String watermarkText;
    /**
     * Null until the watermark step produces a bitmap; savePicToPhone writes nothing while it is
     * null.
     */
    private Bitmap picBitmap; //图片对应的bitmap
    /**
     * Set only in onLoadingComplete; the save button checks it and otherwise asks the user to
     * wait.
     */
    private boolean picLoaded = false; //图片是否已经展示
    public static void start(Activity activity, DriverPicInfo driverPicInfo, String markText) {
        final Intent intent = new Intent(activity, CheckCertificateActivity.class);
        intent.putExtra("driver_pic_info", driverPicInfo);
        // The key "mark_test" must match the one read in initViews.
        intent.putExtra("mark_test", markText);
        activity.startActivity(intent);
    }


    @Override
    protected int getTitleResId() {
        return R.string.title_check_certificate;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_certificate;
    }

    @Override
    protected void initViews() {
        super.initViews();
        picImage = (ImageView) findViewById(R.id.iv_driver_info_pic);
        saveButton = (Button) findViewById(R.id.btn_save_pic_to_phone);
        picViewer = new ImageZoomAttacher(picImage);
        picViewer.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The driver_pic_info extra must hold a non-null DriverPicInfo; without one, reading its
        // url throws.
        driverPicInfo = (DriverPicInfo) getIntent().getSerializableExtra("driver_pic_info");
        picUrl = driverPicInfo.url;

        //去掉url末尾“!”之后的后缀
        picUrl = stripQuerySuffix(picUrl);
        watermarkText = getIntent().getStringExtra("mark_test");

        // An empty URL skips loading, so picLoaded stays false and the save button only ever shows
        // the wait toast.
        if (!TextUtils.isEmpty(picUrl)) loadPic();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picLoaded) {
                    savePicToPhone();
                    ConsignorTrackHelper.ORDER.report("zhengjian_baocun");
                } else {
                    ToastHelper.getInstance().makeText(R.string.toast_wait_pic_loading).show();
                }
            }
        });
    }

    private void loadPic() {
        WuliuImageLoader.getInstance().displayImage(picUrl,
                picImage, buildDisplayOptions(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // A failed download leaves nothing to show, so the activity closes after
                        // the toast.
                        ToastHelper.getInstance().makeText(R.string.loading_fail).show();
                        finish();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // If addWatermark returns null, the ImageView keeps the image the loader
                        // set and picBitmap stays null. The screen still counts as loaded, but a
                        // later save writes nothing.
                        picBitmap = WatermarkUtils.addWatermark(CheckCertificateActivity.this, loadedImage, watermarkText);
                        if (picBitmap != null) {
                            // 盖印后的bitmap赋值给 imageView
                            picImage.setImageBitmap(picBitmap );
                        }
                        picViewer.update();
                        picLoaded = true;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    private DisplayImageOptions buildDisplayOptions() {

        // Caches the image on disc and in memory, and decodes it at full ARGB_8888 colour.
        return new DisplayImageOptions.Builder().cacheOnDisc(true)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }


    /**
     * 保存图片到手机
     */
    private void savePicToPhone() {
        try {
            // The file name is driverPicInfo.name with the timestamp appended directly, with no
            // separator; a null name becomes the text "null" through string concatenation.
            final String fileName = driverPicInfo.name + dateFormat.format(new Date());
            // The catch only covers building the name and handing over the task. The write and its
            // success toast happen later on the worker thread, with the toast posted back to the
            // main thread.
            TaskExecutor.getInstance().execute(new BackgroundTask() {
                @Override
                public void doInBackground() {
                    if (picBitmap != null) {
                        BitmapSaver.saveBitmapToFile(fileName, picBitmap);
                        MainThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.getInstance().makeText(R.string.save_pic_success_tip).show();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            ToastHelper.getInstance().makeText(R.string.can_not_save_pic).show();
        }
    }

    /**
     * Cuts everything from the last '!' only when TextUtils2.isNotBlank accepts the text after it.
     * For example, "a/b.jpg!small" becomes "a/b.jpg" if "small" passes. Null, empty or '!'-free
     * URLs come back unchanged.
     */
    private String stripQuerySuffix(String url) {
        if (!TextUtils.isEmpty(url)) {
            final int atIndex = url.lastIndexOf("!");
            if (atIndex != -1) {
                final String suffix = url.substring(atIndex + 1, url.length());
                if (TextUtils2.isNotBlank(suffix)) url = url.substring(0, atIndex);
            }
        }
        return url;
    }

    public enum DriverPicType {
        /**
         * Each label is read from resources through AppContext once, when the enum class is first
         * used, so it reflects the app language at that moment.
         */
        IDENTITY("identity", AppContext.getContext().getString(R.string.simple_id_card)),
        LICENSE("license", AppContext.getContext().getString(R.string.label_license)),
        CERTIFICATE("certificate", AppContext.getContext().getString(R.string.label_certificate));

        private DriverPicType(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }

        public final String name;
        public final String desc;
    }
}
