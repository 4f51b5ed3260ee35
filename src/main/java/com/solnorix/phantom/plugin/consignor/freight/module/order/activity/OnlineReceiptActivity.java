/*
 * Shows the electronic receipt for one order: its waybill number, the sender and receiver names,
 * phones and addresses, and a row of uploaded receipt pictures. start puts an OrderDetailBean into
 * the intent, and initViews reads it back and fills the views only when it is present.
 * showReceiptPics inflates one item per picture URL and gives every image the same square size. It
 * loads each image with buildPicOptions and opens a single-image page when the image is tapped.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.utils.display.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Desc:电子回单
 */
public class OnlineReceiptActivity extends BaseActivity {

    private LinearLayout receiptPicContainer;
    private LinearLayout mainPicContainer;

    private OrderDetailBean orderDetail;

    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * A null activity makes this a no-op rather than a crash.
     */
    public static void start(Activity activity, OrderDetailBean orderDetail) {
        if (activity != null) {
            Intent intent = new Intent(activity, OnlineReceiptActivity.class);
            intent.putExtra("orderDetailBean", orderDetail);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_paper_receipt;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_online_receipt;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must run before the orderDetail null check below; otherwise the check always sees null
        // and nothing is filled in.
        loadOrderDetailFromIntent();

        TextView orderNo = (TextView) findViewById(R.id.tv_order_no);
        TextView sendName = (TextView) findViewById(R.id.tv_post_name);
        TextView sendPhone = (TextView) findViewById(R.id.tv_post_phone);
        TextView sendAddress = (TextView) findViewById(R.id.tv_post_address);
        TextView receiveName = (TextView) findViewById(R.id.tv_receiver_name);
        TextView receivePhone = (TextView) findViewById(R.id.tv_receiver_phone);
        TextView receiveAddress = (TextView) findViewById(R.id.tv_arrive_address);
        receiptPicContainer = (LinearLayout) findViewById(R.id.ll_receipt_pic_contain);
        mainPicContainer = (LinearLayout) findViewById(R.id.ll_main_pic_contain);

        if (orderDetail != null) {
            // receivedAttachs supplies the picture URLs; a null or empty list hides the whole
            // picture section.
            showReceiptPics(orderDetail.receivedAttachs);

            orderNo.setText(getResources().getString(R.string.label_order_num, orderDetail.waybillNo));
            sendName.setText(orderDetail.fromContactName);
            sendPhone.setText(orderDetail.fromContactPhoneno);
            sendAddress.setText(orderDetail.fromFullAddress);
            receiveName.setText(orderDetail.toContactName);
            receivePhone.setText(orderDetail.toContactPhoneno);
            receiveAddress.setText(orderDetail.toFullAddress);
        }
    }

    private void loadOrderDetailFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            orderDetail = (OrderDetailBean) intent.getSerializableExtra("orderDetailBean");
        }
    }

    private void showReceiptPics(List<String> urlList) {
        if (urlList != null && urlList.size() > 0) {
            mainPicContainer.setVisibility(View.VISIBLE);
            // 上传图片展示
            receiptPicContainer.removeAllViews();
            int urlSize = urlList.size();
            RelativeLayout.LayoutParams params = null;
            // The side length is the screen width minus four 10dp gaps, divided by three. For
            // example, a 1080px screen where dp2px(this, 10) returns 30 gives (1080 - 120) / 3 =
            // 320px.
            int picWidth = (ScreenUtils.getScreenSize(this).x - ScreenUtils.dp2px(this, 10) * 4) / 3;
            for (int i = 0; i < urlSize; i++) {
                View item = LayoutInflater.from(this)
                        .inflate(R.layout.layout_my_carbarn_funcation_item, null);
                ImageView img = (ImageView) item.findViewById(R.id.iv_icon);
                // The params are taken once from the first image and the same object is assigned
                // to every image, so all images share one width and height.
                if (params == null) {
                    params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                    params.width = picWidth;
                    params.height = picWidth;
                }
                // Only the last item has its right margin set to 0, so the final picture has no
                // trailing gap.
                if (i == urlSize - 1) {
                    LinearLayout.LayoutParams pm =
                            (LinearLayout.LayoutParams) item.findViewById(R.id.item_layout)
                                    .getLayoutParams();
                    pm.rightMargin = 0;
                    item.setLayoutParams(pm);
                }
                img.setLayoutParams(params);
                // Each iteration captures its own final url, so each image opens its own picture
                // when tapped.
                final String url = urlList.get(i);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The picture address is URL-encoded because it is passed as a query
                            // parameter of the route. If encoding fails, the stack trace is
                            // printed and nothing opens.
                            RouterManager.openUrl("wlqq://activity/image_page?single_image_url=" +
                                    URLEncoder.encode(url, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
                WuliuImageLoader.getInstance().displayImage(urlList.get(i), img,
                        buildPicOptions());
                // Items are appended in list order; the earlier removeAllViews keeps repeated
                // calls from stacking duplicates.
                receiptPicContainer.addView(item);
            }
        } else {
            mainPicContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same placeholder while loading, for an empty URI and on failure, and caches on disk
     * but not in memory.
     */
    private DisplayImageOptions buildPicOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_share_copy)
                .showImageForEmptyUri(R.drawable.icon_share_copy)
                .showImageOnFail(R.drawable.icon_share_copy)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();
    }
}
