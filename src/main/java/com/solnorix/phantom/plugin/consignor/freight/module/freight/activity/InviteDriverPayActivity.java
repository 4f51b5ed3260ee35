/*
 * Screen where a consignor sets an information fee for one driver on one cargo posting and submits
 * it. The cargo object and driver id arrive as Intent extras. loadIntentData fills the consignor
 * avatar, route and cargo text from the cargo object, then asks the server for the driver's
 * profile, which fills the driver avatar, name, plate, vehicle text and VIP tag when it returns.
 * Typing an amount enables the submit button, and a click validates the fee and sends it with the
 * cargo fields. A fee that does not parse above zero triggers a second request whose tag decides
 * the dialog text. Leaving the success dialog by button or by cancel sets RESULT_OK, clears
 * FreightManager2's data and finishes.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solnorix.common.wiget.RoundImageView;
import com.solnorix.dialog.DialogHelper;
import com.solnorix.dialog.DialogHost;
import com.solnorix.dialog.listener.OnDialogButtonClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.RequestParams;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.DriverIntentInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.OtherCargoInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.manager.FreightManager2;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.request.DriverIntentCallback;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.TimeFormatter;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.CargoDetailCallActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.ConsignorTag;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.FamiliarVehicleSource;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ConsignorTagRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.CreateConsignorRequest;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.Navigator;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.AmountTextWatcher;
import com.solnorix.phantom.plugin.consignor.freight.utils.DecimalInputFilter;
import com.solnorix.phantom.plugin.consignor.freight.utils.FreightTextUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.PairTextJoiner;
import com.solnorix.phantom.plugin.consignor.freight.utils.QueryStringBuilder;
import com.solnorix.phantom.plugin.consignor.freight.utils.ViewUtils;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.plugincommons.http.HttpConfig;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.utils.data.number.NumberUtils;
import com.solnorix.utils.text.TextUtils2;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteDriverPayActivity extends BaseActivity {

    private TextView driverNameView;   // 司机姓名
    private TextView plateNumberView;  // 司机车牌号
    private TextView vehicleInfoView;  // 车辆信息
    private TextView cargoHeadTextView; // 文本头像
    private RoundImageView cargoHeadImage; // 头像
    private ImageView vipImage;        // VIP图像
    private TextView callDriverView;  // 拨打电话
    private TextView fromToView;   // 出发地-目的地
    private TextView cargoInfoView;    // 货物信息
    private TextView tradeProtocolView;
    private TextView protocolView;
    private TextView consignorTextImageView;// 货主文本头像
    private TextView consignorNameView;// 货主姓名
    private RoundImageView consignorPicImageView;// 货主头像
    private TextView createTimeView; // 货源发布时间
    private EditText cargoEditText;    // 货主信息费
    private Button submitButton;
    /**
     * Built lazily by getImageOptions and shared by the driver and consignor avatar loads.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Gates both the submit button and the call link. It is set true as soon as the cargo extra is
     * present, and set again when the driver profile arrives.
     */
    private boolean driverLoaded; // 司机信息是否加载
    /**
     * -1 means no driver id was passed. While it holds, validateFee blocks submission and the
     * frequent-driver link does nothing.
     */
    private long driverId = -1L;
    /**
     * Null until the profile request succeeds. showDriverHead reads this field, so it may only run
     * after the field is assigned.
     */
    private DriverIntentInfo driverInfo; // 接受司机信息
    /**
     * Raw text of the fee field as captured by validateFee. It is sent unparsed as infoFee and
     * parsed again after the server answers.
     */
    private String infoFee;
    private CargoDetailInfo cargoDetailInfo; // 货源信息

    private RelativeLayout collectLayout; // 可选添加常跑司机

    /**
     * Puts the two extras under the keys loadIntentData reads. Unlike start, this lets the caller
     * receive the RESULT_OK set when the success dialog closes.
     */
    public static void startForResult(Activity context, CargoDetailInfo cargoDetailInfo, long driverId, int requestCode) {
        Intent intent = new Intent(context, InviteDriverPayActivity.class);
        intent.putExtra("cargoDetail", cargoDetailInfo);
        intent.putExtra("driverId", driverId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startForResult but with no result callback, so the RESULT_OK set on close
     * reaches no caller.
     */
    public static void start(Activity activity, CargoDetailInfo cargoDetailInfo, long driverId) {
        Intent intent = new Intent(activity, InviteDriverPayActivity.class);
        intent.putExtra("cargoDetail", cargoDetailInfo);
        intent.putExtra("driverId", driverId);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.collect_info_fee;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.invite_driver;
    }

    /**
     * Binding views here also starts data loading, because bindViews ends by calling
     * loadIntentData.
     */
    @Override
    protected void initViews() {
        super.initViews();
        bindViews();
    }

    private void bindViews() {
        driverNameView = (TextView) findViewById(R.id.driver_name);
        plateNumberView = (TextView) findViewById(R.id.driver_plate_number);
        vehicleInfoView = (TextView) findViewById(R.id.driver_vehicle_info);
        cargoHeadTextView = (TextView) findViewById(R.id.cargo_head_text);
        cargoHeadImage = (RoundImageView) findViewById(R.id.cargo_head);
        vipImage = (ImageView) findViewById(R.id.is_vip_img);
        callDriverView = (TextView) findViewById(R.id.driver_call);
        fromToView = (TextView) findViewById(R.id.cargo_from_to);
        cargoInfoView = (TextView) findViewById(R.id.cargo_info);
        cargoEditText = (EditText) findViewById(R.id.cargo_edit);
        submitButton = (Button) findViewById(R.id.cargo_submit);
        collectLayout = (RelativeLayout) findViewById(R.id.cargo_collect_rl);
        tradeProtocolView = (TextView) findViewById(R.id.trans_trade_deal);
        protocolView = (TextView) findViewById(R.id.trans_deal);
        consignorTextImageView = (TextView) findViewById(R.id.iv_consignor_text_img);
        consignorNameView = (TextView) findViewById(R.id.tv_consignor_name);
        consignorPicImageView = (RoundImageView) findViewById(R.id.iv_consignor_pic_img);
        createTimeView = (TextView) findViewById(R.id.tv_msg_create_time);

        // The protocol strings are stored as HTML, so they are parsed into styled text rather than
        // shown raw.
        tradeProtocolView.setText(Html.fromHtml(this.getResources().getString(R.string.transport_trade_protocol)));
        protocolView.setText(Html.fromHtml(this.getResources().getString(R.string.transport_protocol)));
        // Submit starts disabled. Only the fee field's watcher turns it on, once text is entered
        // and driverLoaded is true.
        submitButton.setEnabled(false);
        loadIntentData();
    }

    /**
     * driverId is read even when the cargo extra is missing. In that case no view is filled and no
     * driver request is sent.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            cargoDetailInfo = (CargoDetailInfo) getIntent().getSerializableExtra("cargoDetail");
            // The -1 default matches the field's sentinel, so a missing extra keeps the no-driver
            // state.
            driverId = intent.getLongExtra("driverId", -1);
            if (cargoDetailInfo != null) {
                driverLoaded = true;

                showConsignorHead();  // 显示货主头像
                showRouteInfo();
                // The profile request is asynchronous. The driver views keep their layout contents
                // until its callback runs.
                loadDriverInfo();

                // The contact person wins over the company name, the same choice showConsignorHead
                // makes for the avatar letter.
                consignorNameView.setText(TextUtils2.isNotEmpty(cargoDetailInfo.contactPerson)
                        ? cargoDetailInfo.contactPerson
                        : cargoDetailInfo.companyName);
                // createTime is wrapped in a Date, so it is taken as epoch milliseconds before
                // being formatted relative to now.
                createTimeView.setText(TimeFormatter.formatRelativeTime(new Date(cargoDetailInfo.getCreateTime())));
            }
        }
    }

    /**
     * Sends the driver id in a one-entry map. Only the success callback is overridden here, so
     * without it driverInfo stays null and the driver views stay unfilled.
     */
    private void loadDriverInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);

        new DriverIntentCallback(this) {
            @Override
            protected void onSuccess(final DriverIntentInfo data) {
                super.onSuccess(data);
                driverLoaded = true;
                driverInfo = data;
                // driverInfo is assigned first because showDriverHead reads the field instead of
                // taking data as an argument.
                showDriverHead();
                showDriverInfo(data);
            }
        }.send(new RequestParams(params).getParams());
    }

    /**
     * When either stored place name is empty, both names are rebuilt from region ids through
     * RegionService. This replaces even the name that was present.
     */
    private void showRouteInfo() {
        String fromName = cargoDetailInfo.from;
        String toName = cargoDetailInfo.to;

        if (TextUtils2.isEmpty(fromName) || TextUtils2.isEmpty(toName)) {
            long fromId = cargoDetailInfo.fromId;
            String toIds = cargoDetailInfo.getToIds();

            fromName = RegionService.getRegionName(fromId);

            // An all-digit toIds string is parsed as one id, and its names are joined by
            // PairTextJoiner. Any other string goes to the String overload unchanged.
            if (TextUtils2.isNumeric(toIds)) {
                toName = PairTextJoiner.join(RegionService.getRegionNames(Long.valueOf(toIds)));
            } else {
                toName = RegionService.getRegionNames(toIds);
            }
        }

        fromToView.setText(ViewUtils.formatDepartAndDestination(fromName, toName));

        // Cargo text is set here as well, so it appears with the route before the driver profile
        // has loaded.
        cargoInfoView.setText(getCargoInfoText(cargoDetailInfo));
    }

    /**
     * 显示司机头像
     */
    private void showDriverHead() {
        // Captured as finals so the image-failure callback, which runs later, uses the same name.
        final String driverName = driverInfo.driverName;
        final String driverHeadUrl = driverInfo.driverHeadUrl;

        // Only a well-formed URL is handed to the image loader. Anything else, including null or
        // empty, goes straight to the letter avatar.
        if (URLUtil.isValidUrl(driverHeadUrl)) {
            // The image view is shown before loading so the loader has a visible target.
            // onLoadingFailed switches back to the letter avatar.
            cargoHeadTextView.setVisibility(View.GONE);
            cargoHeadImage.setVisibility(View.VISIBLE);

            WuliuImageLoader.getInstance().displayImage(driverHeadUrl,
                    cargoHeadImage, getImageOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(final String imageUri,
                                                     final View view) {

                        }

                        @Override
                        public void onLoadingFailed(final String imageUri,
                                                    final View view, final FailReason failReason) {
                            cargoHeadTextView.setVisibility(View.VISIBLE);
                            cargoHeadImage.setVisibility(View.GONE);

                            if (TextUtils2.isNotBlank(driverName)) {
                                // substring(0, 1) takes the first character, e.g. a name starting
                                // with "A" shows "A" on the circle background. A name that fails
                                // the check shows no text on the default user picture.
                                cargoHeadTextView.setText(driverName.substring(0, 1));
                                cargoHeadTextView.setBackgroundResource(R.drawable.bg_freight_shape_circle);
                            } else {
                                cargoHeadTextView.setText("");
                                cargoHeadTextView.setBackgroundResource(R.drawable.bg_userpic);
                            }
                        }

                        // Nothing happens on success, because the image view was already made
                        // visible before loading.
                        @Override
                        public void onLoadingComplete(final String imageUri,
                                                      final View view, final Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(final String imageUri,
                                                       final View view) {

                        }
                    }
            );
        } else {
            // Same letter-avatar fallback as the failure callback, applied at once because there
            // is no valid URL to try.
            cargoHeadTextView.setVisibility(View.VISIBLE);
            cargoHeadImage.setVisibility(View.GONE);

            if (TextUtils2.isNotBlank(driverName)) {
                cargoHeadTextView.setText(driverName.substring(0, 1));
                cargoHeadTextView.setBackgroundResource(R.drawable.bg_freight_shape_circle);
            } else {
                cargoHeadTextView.setText("");
                cargoHeadTextView.setBackgroundResource(R.drawable.bg_userpic);
            }
        }
    }

    /**
     * 显示货主头像
     */
    private void showConsignorHead() {
        // name is final because the failure callback below captures it.
        final String name;
        String profilePictureUrl;

        if (TextUtils2.isNotEmpty(cargoDetailInfo.contactPerson)) {
            name = cargoDetailInfo.contactPerson;
        } else {
            name = cargoDetailInfo.companyName;
        }

        // Falls back to attachmentUrlPrefix when no picture URL is set. The validity check below
        // decides whether either value is loaded at all.
        if (TextUtils2.isNotEmpty(cargoDetailInfo.profilePictureUrl)) {
            profilePictureUrl = cargoDetailInfo.profilePictureUrl;
        } else {
            profilePictureUrl = cargoDetailInfo.attachmentUrlPrefix;
        }

        if (URLUtil.isValidUrl(profilePictureUrl)) {
            consignorTextImageView.setVisibility(View.GONE);
            consignorPicImageView.setVisibility(View.VISIBLE);
            WuliuImageLoader.getInstance().displayImage(profilePictureUrl, consignorPicImageView, getImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(final String imageUri, final View view) {

                }

                @Override
                public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {

                    consignorTextImageView.setVisibility(View.VISIBLE);
                    consignorPicImageView.setVisibility(View.GONE);

                    if (TextUtils2.isNotBlank(name)) {
                        consignorTextImageView.setText(name.substring(0, 1));
                        consignorTextImageView.setBackgroundResource(R.drawable.bg_freight_shape_circle);
                    } else {
                        consignorTextImageView.setText("");
                        consignorTextImageView.setBackgroundResource(R.drawable.bg_userpic);
                    }
                }

                @Override
                public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(final String imageUri, final View view) {

                }
            });
        } else {
            consignorTextImageView.setVisibility(View.VISIBLE);
            consignorPicImageView.setVisibility(View.GONE);

            if (TextUtils2.isNotBlank(name)) {
                consignorTextImageView.setText(name.substring(0, 1));
                consignorTextImageView.setBackgroundResource(R.drawable.bg_freight_shape_circle);
            } else {
                consignorTextImageView.setText("");
                consignorTextImageView.setBackgroundResource(R.drawable.bg_userpic);
            }
        }
    }

    /**
     * 显示司机信息
     *
     * @param data 司机信息
     */
    private void showDriverInfo(DriverIntentInfo data) {

        // A blank name or plate leaves whatever text the layout already holds, rather than
        // clearing it.
        String driverName = data.driverName;
        String driverPlateNo = data.driverPlateNo;
        if (TextUtils2.isNotBlank(driverName)) {
            driverNameView.setText(driverName);
        }

        if (TextUtils2.isNotBlank(driverPlateNo)) {
            plateNumberView.setText(driverPlateNo);
        }

        // Each present part is prefixed with a space and the first space is then deleted, e.g.
        // length "A" and type "B" give " A B" and then "A B". With neither part present, the view
        // is left untouched.
        StringBuilder vehicleInfoBuilder = new StringBuilder();
        if (TextUtils2.isNotEmpty(data.vehicleLength)) {
            vehicleInfoBuilder.append(' ').append(data.vehicleLength);
        }
        if (TextUtils2.isNotEmpty(data.vehicleType)) {
            vehicleInfoBuilder.append(' ').append(data.vehicleType);
        }
        if (TextUtils2.isNotEmpty(vehicleInfoBuilder)) {
            vehicleInfoBuilder.delete(0, 1);
            vehicleInfoView.setText(vehicleInfoBuilder.toString());
        }

        // Values 0 to 2 pick a tag image, and any other value hides the tag.
        switch (data.vipType) {
            case 0:      // 普通vip
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.tag_normal_s);
                break;
            case 1:      // 高级vip
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.tag_senior_s);
                break;
            case 2:      // 至尊vip
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(R.drawable.tag_super_s);
                break;
            default:    // 无vip标签情况
                vipImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Built on first call and reused afterwards. It asks the loader to cache images on disk and in
     * memory.
     */
    private DisplayImageOptions getImageOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .build();
        }
        return displayOptions;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The click only validates and submits. The enabled state set by the watcher is what stops
        // it firing on empty input.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFee()) {
                    submitCollect();
                    // Reported as soon as submitCollect has sent the request, whether or not the
                    // server later succeeds.
                    ConsignorTrackHelper.CARGO_POSTING.report("xinxifei_lijishoukuan");
                }
            }
        });

        // The input filter is installed before the watcher, so characters it rejects never reach
        // onTextChanged.
        cargoEditText.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});
        cargoEditText.addTextChangedListener(new AmountTextWatcher(cargoEditText) {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // The button needs both non-blank text and driverLoaded. Clearing the field
                // disables it again.
                if (TextUtils2.isNotBlank(s.toString()) && driverLoaded) {
                    if (!submitButton.isEnabled()) {
                        submitButton.setEnabled(true);
                    }
                } else {
                    submitButton.setEnabled(false);
                }

                // Above 2000 the last typed character is dropped, e.g. "20001" becomes "2000".
                // setText runs this watcher again on the shorter text, and the selection is moved
                // back to where the character was because setText resets it.
                if (NumberUtils.parseFloat(s.toString()) > 2000.0f) {
                    dropLastTyped(s, start, count);
                }

                // The base AmountTextWatcher handling still runs on every change, after the enable
                // and limit checks.
                super.onTextChanged(s, start, before, count);
            }
        });

        callDriverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling needs driverLoaded. The call page is opened with driverId alone.
                if (driverLoaded) {
                    openCallPage();
                    ConsignorTrackHelper.CARGO_POSTING.report("xinxifei_boda");
                }
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a driver id the tap is ignored. Otherwise the id and the add source are
                // encoded as a query string and appended to the route URL from resources.
                if (driverId != -1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("driverId", String.valueOf(driverId));
                    params.put("add_source", String.valueOf(FamiliarVehicleSource.VOUCH_ORDER_ADD.source));

                    String routeUrl = getString(R.string.url_route_to_driver_info) +
                            QueryStringBuilder.buildQueryString(params);
                    RouterManager.openUrl(routeUrl);
                }
            }
        });

        tradeProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value configured under this key takes precedence. The bundled string, chosen
                // by HttpConfig.isTestEnv, is only the fallback.
                String url = ConfigManager.getString("url_transport_trade_protocol", getResources().getString(HttpConfig.isTestEnv
                        ? R.string.dev_transport_trade_protocol_rul
                        : R.string.pro_transport_trade_protocol_rul));
                Navigator.open(InviteDriverPayActivity.this, url);
            }
        });

        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same lookup as the trade protocol link, with its own config key and its own
                // bundled fallbacks.
                String url = ConfigManager.getString("url_order_protocol", getResources().getString(HttpConfig.isTestEnv
                        ? R.string.url_dev_order_protocol
                        : R.string.url_order_protocol));
                Navigator.open(InviteDriverPayActivity.this, url);
            }
        });

    }

    /**
     * 校验货主信息费
     *
     * @return 是否可以提交
     */
    private boolean validateFee() {
        // Stored in the field so that submitCollect and its success callback send and parse the
        // same text.
        infoFee = cargoEditText.getText().toString();

        // Blank text and a lone "." skip the negative check, and text that fails to parse is
        // ignored. Only a parseable negative number is rejected here.
        if (TextUtils2.isNotBlank(infoFee)) {
            if (!".".equals(infoFee)) {
                try {
                    if (Double.parseDouble(infoFee) < 0) {
                        Toast.makeText(this, R.string.info_fee_tip, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // Any fee that gets past the check above is accepted once a driver id exists.
        if (driverId == -1) {  //司机不存在 禁止操作
            ToastHelper.getInstance().show(R.string.wait_for_driver_info);
            return false;
        }
        return true;
    }

    /**
     * 提交货主信息费
     */
    private void submitCollect() {
        // Optional cargo fields are added only when present. msgId, payFreight, driverId, distance
        // and cHeaderUrl are always added when cargoDetailInfo exists.
        Map<String, Object> params = new HashMap<>();
        if (cargoDetailInfo != null) {
            String content = cargoDetailInfo.getContent();
            if (TextUtils2.isNotBlank(content)) {
                params.put("cargoDesc", content);
            }
            String cargoTypeName = cargoDetailInfo.cargoTypeName;
            if (TextUtils2.isNotBlank(cargoTypeName)) {
                params.put("cargoType", cargoTypeName);
            }

            String vehicleLengthName = cargoDetailInfo.vehicleLengthName;
            if (TextUtils2.isNotBlank(vehicleLengthName)) {
                params.put("cargoTruckLengh", vehicleLengthName);
            }

            // loadRange and volumeRange replace load when either is present, joined as in the
            // vehicle text, e.g. "R" and "V" become "R V". Otherwise the plain load value is sent.
            String load = cargoDetailInfo.load;
            StringBuilder weightBuilder = new StringBuilder();
            if (TextUtils2.isNotEmpty(cargoDetailInfo.loadRange)) {
                weightBuilder.append(' ').append(cargoDetailInfo.loadRange);
            }
            if (TextUtils2.isNotEmpty(cargoDetailInfo.volumeRange)) {
                weightBuilder.append(' ').append(cargoDetailInfo.volumeRange);
            }
            if (TextUtils2.isNotEmpty(weightBuilder)) {
                load = weightBuilder.delete(0, 1).toString();
            }

            if (TextUtils2.isNotEmpty(load)) {
                params.put("cargoWeight", load);
            }

            String from = cargoDetailInfo.from;
            if (TextUtils2.isNotBlank(from)) {
                params.put("departure", from);
            }
            String to = cargoDetailInfo.to;
            if (TextUtils2.isNotBlank(to)) {
                params.put("destination", to);
            }
            // Zero is treated as no origin id and left out.
            long fromId = cargoDetailInfo.fromId;
            if (fromId != 0) {
                params.put("fromId", fromId);
            }
            String toIds = cargoDetailInfo.getToIds();
            if (TextUtils2.isNotBlank(toIds)) {
                params.put("toId", toIds);
            }

            String vehicleLengthNames = cargoDetailInfo.vehicleLengthNames;
            if (TextUtils2.isNotBlank(vehicleLengthNames)) {
                params.put("truckLNames", vehicleLengthNames);
            }
            String vehicleTypeName = cargoDetailInfo.vehicleTypeName;
            if (TextUtils2.isNotBlank(vehicleTypeName)) {
                params.put("truckType", vehicleTypeName);
            }
            String lessThanCarload = cargoDetailInfo.lessThanCarload;
            if (TextUtils2.isNotBlank(lessThanCarload)) {
                params.put("ltlCargo", lessThanCarload);
            }
            params.put("msgId", cargoDetailInfo.id);
            // payFreight is 1 for a positive online-payment amount. The data-category branch below
            // may overwrite it.
            params.put("payFreight", cargoDetailInfo.freightOnlinePayment > 0 ? 1 : 0);
            params.put("driverId", driverId);

            String remark = cargoDetailInfo.remark;

            if (TextUtils2.isNotBlank(remark)) {
                params.put("remark", remark);
            }

            // 距离，头像参数
            params.put("distance", cargoDetailInfo.highwayDistance);
            params.put("cHeaderUrl", cargoDetailInfo.profilePictureUrl);

            // Categories -1 and 4 send business type 1 and recompute payFreight as 1 for any
            // non-zero amount, so a negative amount counts too. Category 5 sends type 2 plus the
            // mixed-load list as JSON. Other categories send no business type.
            if (cargoDetailInfo.dataCategory == -1
                    || cargoDetailInfo.dataCategory == 4) {
                params.put("cargoBizType", 1);
                params.put("payFreight", cargoDetailInfo.freightOnlinePayment != 0 ? 1 : 0);

            } else if (cargoDetailInfo.dataCategory == 5) {
                params.put("cargoBizType", 2);
                params.put("cargoDetails", buildCargoDetailsJson(cargoDetailInfo.otherCargo));
            }

        }
        // infoFee and driverDomainId are added even when cargoDetailInfo is null, and the request
        // then carries only these two.
        params.put("infoFee", infoFee);
        params.put("driverDomainId", 1);

        new CreateConsignorRequest(this) {
            @Override
            protected void onSuccess(final String data) {
                super.onSuccess(data);

                // Blank text or "." fail to parse, leave 0, and take the zero-fee branch below.
                double infoFeeValue = 0;
                try {
                    infoFeeValue = Double.parseDouble(infoFee);
                } catch (Exception ignored) {
                }

                // A positive fee relies on the server reply alone. "-1" opens the contact-driver
                // dialog, any other non-blank reply opens the success dialog, and a blank reply
                // shows nothing.
                if (infoFeeValue > 0) {
                    if (TextUtils2.isNotBlank(data)) {
                        if ("-1".equals(data)) {     // 提示错误
                            showContactDriverDialog();
                        } else {
                            showSuccessDialog(getString(R.string.collection_success));
                        }
                    }

                } else {       // 零货主费接口
                    // A zero fee sends a second request with empty parameters, and the returned
                    // tag chooses the message.
                    new ConsignorTagRequest(InviteDriverPayActivity.this) {
                        @Override
                        protected void onSuccess(final ConsignorTag tag) {
                            super.onSuccess(tag);

                            String consignorGear = tag.consignorGear;
                            boolean isSwitchOn = tag.zeroPointConfirmSwitch;

                            // With the switch on, the gear alone decides the message and the first
                            // reply is ignored. Gear "1" shows the first-gear text; an empty or
                            // any other gear shows the other text.
                            if (isSwitchOn) {    // 当前开关处于开启状态
                                if (TextUtils.isEmpty(consignorGear)) {
                                    showSuccessDialog(getString(R.string.no_first_gear));
                                    return;
                                }

                                if ("1".equals(consignorGear)) {   // 当前开关是一档
                                    showSuccessDialog(getString(R.string.first_gear));
                                } else {   // 当前开关不是一档
                                    showSuccessDialog(getString(R.string.no_first_gear));
                                }
                            } else {  // 当前开关处于关闭状态
                                // With the switch off, the first reply is handled as in the
                                // positive-fee case.
                                if (!TextUtils2.isNotBlank(data))
                                    return;

                                if ("-1".equals(data)) {     // 提示错误
                                    showContactDriverDialog();
                                    return;
                                }
                                showSuccessDialog(getString(R.string.collection_success));
                            }
                        }
                    }.send(new RequestParams(new HashMap<>()).getParams());
                }
            }
        }.send(new RequestParams(params).getParams());
    }

    // 构建混装货源的Json字符串
    private String buildCargoDetailsJson(List<OtherCargoInfo> otherCargos) {
        // Each mixed-load item becomes one object with short keys, and the cargo name is written
        // under both n and tn.
        JsonArray detailsJsonArray = new JsonArray();
        for (OtherCargoInfo info : otherCargos) {
            JsonObject cargoDetail = new JsonObject();
            cargoDetail.addProperty("n", info.cargoName);
            cargoDetail.addProperty("tn", info.cargoName);
            cargoDetail.addProperty("c", info.cargoCount);
            cargoDetail.addProperty("wt", info.cargoWeight);
            cargoDetail.addProperty("v", info.cargoVolume);
            detailsJsonArray.add(cargoDetail);
        }
        // Gson turns the JsonArray into its JSON text. toString on that String returns it
        // unchanged.
        return new Gson().toJson(detailsJsonArray).toString();
    }

    /**
     * 显示联系司机弹窗
     */
    private void showContactDriverDialog() {
        // The dialog button only opens the call page. The screen stays open, so the consignor can
        // submit again.
        DialogHelper.createDialog(this,
                new DialogParams(getString(R.string.info_tip), getString(R.string.collection_error),
                        DialogLevel.ALERT, getString(R.string.contact_driver)),
                new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogHost dialogHost, View view) {
                        openCallPage();
                    }
                }
        ).show();
    }

    /**
     * 显示提示弹窗，确认或取消后关闭页面
     */
    private void showSuccessDialog(String message) {
        // The button reports a tracking event and opens the call page, then ends the screen with
        // RESULT_OK and clears FreightManager2's data.
        DialogHost dialogHost = DialogHelper.createDialog(this, new DialogParams(getString(R.string.info_tip),
                        message, DialogLevel.ALERT, getString(R.string.contact_driver)),
                new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogHost dialogView, View clickedView) {
                        ConsignorTrackHelper.CARGO_POSTING.report("xinxifei_tishi_lianxi");
                        openCallPage();
                        setResult(RESULT_OK);
                        FreightManager2.getInstance().setData(null);
                        finish();
                    }
                });
        dialogHost.show();
        // Cancelling takes the same exit as the button, without the call page or the tracking
        // event.
        dialogHost.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                setResult(RESULT_OK);
                FreightManager2.getInstance().setData(null);
                finish();
            }
        });
    }

    /**
     * Only the driver id is passed. The two remaining arguments are null.
     */
    private void openCallPage() {
        CargoDetailCallActivity.start(this, driverId, null, null);
    }

    /**
     * The branch is chosen by the category of the activity's own cargo field. Categories -1 and 4
     * get a span built from individual cargo fields, and other categories get text from the
     * mixed-load item list.
     */
    public SpannableString getCargoInfoText(CargoDetailInfo cargoDetailInfo) {
        if (this.cargoDetailInfo.dataCategory == -1
                || this.cargoDetailInfo.dataCategory == 4) {
            return FreightTextUtils.buildFreightSpan(cargoDetailInfo.cargoTypeName
                    , cargoDetailInfo.vehicleTypeName
                    , cargoDetailInfo.vehicleLengthName
                    , cargoDetailInfo.vehicleLengthNames
                    , cargoDetailInfo.load
                    , cargoDetailInfo.loadRange
                    , cargoDetailInfo.volumeRange
                    , cargoDetailInfo.lessThanCarload
                    , cargoDetailInfo.carryPrice);
        } else {
            return new SpannableString(FreightTextUtils.formatCargoInfo(cargoDetailInfo.otherCargo));
        }
    }

    /**
     * Page and module names come from string resources, so they follow the app's locale like any
     * other string.
     */
    @Override
    public String getPageName() {
        return getResources().getString(R.string.pv_cargo_fee);
    }

    @Override
    public String getModuleName() {
        return getResources().getString(R.string.pv_online_carport);
    }

}
