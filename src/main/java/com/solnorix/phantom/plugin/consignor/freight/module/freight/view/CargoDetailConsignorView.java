/*
 * Displays the consignor card on a cargo detail screen: a name, an avatar or a one-letter fallback
 * badge, an optional credit rating, and tap handlers that log a tracking event and check login
 * before acting. bindCargo drives everything. It clamps and shows the rating, picks a branch from
 * the FreightType, and passes the chosen name and avatar URL to showConsignor. The avatar load is
 * asynchronous, and its failure callback shows the same letter badge that is used when the URL is
 * invalid. All click handlers cast the context to Activity, so the view must be hosted by an
 * Activity.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.activity.SelectCallActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightType;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.DriverDetailNavigator;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.utils.phone.PhoneUtils;
import com.solnorix.utils.text.TextUtils2;

public class CargoDetailConsignorView extends FrameLayout {

    private LinearLayout ratingLayout;
    private RatingBar ratingBar;
    /**
     * Built lazily by getDisplayOptions and reused for every avatar load in this view instance.
     */
    private DisplayImageOptions displayOptions;
    private TextView callText;
    private TextView consignorName;
    private TextView headText;
    private ImageView headImage;

    public CargoDetailConsignorView(Context context) {
        super(context);
        initView();
    }

    public CargoDetailConsignorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CargoDetailConsignorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this FrameLayout and caches the child views that bindCargo and
     * showConsignor update on every bind.
     */
    private void initView() {
        View cargoView = inflate(getContext(), R.layout.component_cargo_6, this);

        consignorName = (TextView) cargoView.findViewById(R.id.tv_consignor_name);
        ratingLayout = (LinearLayout) cargoView.findViewById(R.id.ll_rating_bar);
        ratingBar = (RatingBar) cargoView.findViewById(R.id.rb_rating_bar);
        callText = (TextView) cargoView.findViewById(R.id.tv_consignor_call);
        headImage = (ImageView) findViewById(R.id.iv_cargo_head);
        headText = (TextView) findViewById(R.id.tv_cargo_head_text);
        if (isInEditMode()) {
            inflate(getContext(), R.layout.component_cargo_6, this);
        }
    }

    /**
     * Can be called again with a new cargo. It resets rating visibility and replaces every click
     * listener, so nothing from the previous bind stays active. A null cargo returns early and
     * leaves the view exactly as it was.
     */
    public void bindCargo(final CargoDetailInfo cargoDetailInfo) {
        if (cargoDetailInfo == null) {
            return;
        }

        // Hide the rating first and make the card visible, so the steps below only have to turn on
        // what applies to this cargo.
        ratingLayout.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        setVisibility(VISIBLE);

        // The 5.0 default is always overwritten: either by the parsed value or, when parsing
        // fails, by 0 in the catch block.
        float creditPoint = 5.0f;
        try {
            // The value is clamped to the RatingBar range 0..5. For example, "6.2" becomes 5.0,
            // "-1" becomes 0 (and is then hidden), and "3.5" stays 3.5.
            creditPoint = Float.parseFloat(cargoDetailInfo.creditPoint);
            if (creditPoint < 0) {
                creditPoint = 0f;
            } else if (creditPoint > 5.0f) {
                creditPoint = 5.0f;
            }
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            creditPoint = 0f;
        }
        // Only a strictly positive rating is shown. A value of 0, whether real, clamped or from a
        // failed parse, leaves the rating row hidden.
        if (Double.compare(creditPoint, 0) <= 0) {
            ratingLayout.setVisibility(View.GONE);
        } else {
            ratingLayout.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(creditPoint);
        }

        FreightType type = FreightType.getFreightType(cargoDetailInfo);
        switch (type) {
            case PL_3:
                // PL_3 cargo is shown with its enterprise data. Without that data the whole card
                // is hidden and no name or call handler is set.
                if (cargoDetailInfo.enterpriseCargoInfoVo == null) {
                    setVisibility(GONE);
                    return;
                }
                // Clears any root click listener left by an earlier default-branch bind, so
                // tapping a PL_3 card does not open the driver detail screen.
                setOnClickListener(null);
                showConsignor(cargoDetailInfo.enterpriseCargoInfoVo.name, cargoDetailInfo
                    .enterpriseCargoInfoVo.headUrl);
                callText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_lianxihuozhu");
                        // The call runs only if the login check passes. No call is attempted when
                        // the enterprise mobile is empty.
                        if (UserSession.checkLogin((Activity) getContext())) {
                            if (!TextUtils.isEmpty(cargoDetailInfo.enterpriseCargoInfoVo.mobile)) {
                                PhoneUtils.call(getContext(), cargoDetailInfo.enterpriseCargoInfoVo.mobile);
                            }
                        }
                    }
                });
                break;
            default:
                // Tapping anywhere on the card in the default branch opens the driver detail
                // screen for this cargo's user, domain and send count, after a login check.
                setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ConsignorTrackHelper.FREIGHT_FIND.report("xiangqing_zhuye");
                        if (UserSession.checkLogin((Activity) getContext())) {
                            DriverDetailNavigator.start(getContext(), cargoDetailInfo.getUserId(), cargoDetailInfo
                                    .getDomainId(), cargoDetailInfo.getSendCount());
                        }
                    }
                });
                showConsignor(cargoDetailInfo.getUserDisplayName(), cargoDetailInfo
                    .profilePictureUrl);
                // In the default branch the call button does not dial directly. It opens
                // SelectCallActivity with this cargo and the freight_LIST scene.
                callText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_lianxihuozhu");
                        if (UserSession.checkLogin((Activity) getContext())) {
                            SelectCallActivity.start((Activity) getContext(), cargoDetailInfo,
                                SelectCallActivity.InvokScene.freight_LIST, null, false);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Avatars are cached on disk and in memory and drawn with 8-pixel rounded corners.
     */
    private DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
        }
        return displayOptions;
    }

    /**
     * Sets the name text, then either starts an avatar load or falls back to a letter badge.
     * consignorNameForWrong keeps the displayed name so the failure path can take its first
     * character.
     */
    private void showConsignor(String userName, String headUrl) {
        String consignorNameForWrong = "";
        if (TextUtils2.isEmpty(userName)) {
            consignorName.setText(R.string.unknown);
        } else {
            // When the name contains spaces, the second space-separated part is shown. For
            // example, "Li Ming" shows "Ming", and "A B C" shows "B".
            final String[] split = userName.split(" ");
            if (split.length == 1) {
                consignorName.setText(split[0]);
                consignorNameForWrong = split[0];
            } else if (split.length > 1) {
                consignorName.setText(split[1]);
                consignorNameForWrong = split[1];
            }
        }
        // Cancels any pending load and clears the old drawable before starting a new one. Without
        // this, a previous cargo's avatar could appear or finish loading into this reused
        // ImageView.
        if (URLUtil.isValidUrl(headUrl)) {
            headText.setVisibility(View.GONE);
            headImage.setVisibility(View.VISIBLE);
            WuliuImageLoader.getInstance().cancelLoadImage(headImage);
            headImage.setImageDrawable(null);
            final String finalConsignorNameForWrong = consignorNameForWrong;
            WuliuImageLoader.getInstance().displayImage(headUrl, headImage, getDisplayOptions(), new
                ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {
                }

                // On failure the image is swapped for the text badge. It holds the first letter of
                // the displayed name on a circle background, or an empty default picture when
                // there is no name.
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    headText.setVisibility(View.VISIBLE);
                    headImage.setVisibility(View.GONE);
                    if (TextUtils2.isNotEmpty(finalConsignorNameForWrong)) {
                        headText.setText(finalConsignorNameForWrong.substring(0, 1));
                        headText.setBackgroundResource(R.drawable
                            .bg_freight_shape_circle);
                    } else {
                        headText.setText("");
                        headText.setBackgroundResource(R.drawable.bg_userpic);
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // Without a valid URL, any pending load is cancelled so a late result cannot overwrite
            // the badge shown here.
            WuliuImageLoader.getInstance().cancelLoadImage(headImage);
            headText.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.GONE);

            if (TextUtils2.isNotEmpty(consignorNameForWrong)) {
                headText.setText(consignorNameForWrong.substring(0, 1));
                headText.setBackgroundResource(R.drawable.bg_freight_shape_circle);
            } else {
                headText.setText("");
                headText.setBackgroundResource(R.drawable.bg_userpic);
            }
        }
    }
}
