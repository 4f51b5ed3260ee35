/*
 * Lets the user rate the driver of the VouchOrderVO passed in the launching Intent. initViews
 * reads the extras, fills the driver, fee and route views, and starts an asynchronous
 * GetAppraiseLabelsRequest for the three rating types. Tapping a face image stores that type's
 * typeKey and rebuilds the TagListView from its labels, and at most three of those can be checked
 * into selectedLabelKeys. The confirm button first checks that a type and at least one label are
 * chosen. When postSelected is true it then runs the driver-mobile and AddVehicleRequest path, and
 * it always posts the evaluation. On success it notifies order-list listeners and finishes.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.http.ErrorCode;
import com.solnorix.phantom.plugin.consignor.freight.module.account.SimpleProfile;
import com.solnorix.phantom.plugin.consignor.freight.module.account.UserProfile;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseFrom;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.AppraiseInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.EvaluteLable;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.FamiliarVehicleSource;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.Mobiles;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.AddEvaluationRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.AddVehicleRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.ConsignorMobilesRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.GetAppraiseLabelsRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.utils.NumberFormatter;
import com.solnorix.phantom.plugin.consignor.freight.view.tagview.Tag;
import com.solnorix.phantom.plugin.consignor.freight.view.tagview.TagListView;
import com.solnorix.phantom.plugin.consignor.freight.view.tagview.TagView;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.utils.text.TextUtils2;
import com.solnorix.utils.collections.thirdparty.Joiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppraiseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order taken from the "vouchOrder" extra in initViews; the driver, fee and route views and
     * the submitted evaluation parameters all read from it.
     */
    private VouchOrderVO vouchOrder;

    /**
     * Holds the first character of the driver name when no head image is shown; loadDriverHead
     * toggles it and driverHeadImg so that only one of them is visible.
     */
    private TextView driverHeadText;
    private ImageView driverHeadImg;
    private TextView driverNameText;
    private TextView driverPlateNoText;
    /**
     * Badge for vipType 0, 1 or 2, hidden when vipType is null.
     */
    private ImageView vipTypeImg;
    private TextView moneyText;
    private TextView cargoAdapterText;
    private TextView cargoFromText;
    private TextView cargoToText;
    private TextView raffleText;
    /**
     * Rating block, kept GONE until the label request returns a non-empty list.
     */
    private View appraiseLinear;
    /**
     * Shown instead of driverInfoLayout when the pay_success extra is true; the two are always
     * toggled together.
     */
    private LinearLayout paySuccessLayout;
    private RelativeLayout driverInfoLayout;
    private AppraiseFrom appraiseFrom;
    private boolean paySuccess;
    /**
     * Config value read in initViews: "0" hides raffleText, "1" (also the default) shows it, and
     * any other value leaves the layout's own visibility.
     */
    private String appraiseAward;

    //评价
    private LinearLayout tagLinear;
    private ImageView badImg;
    private ImageView midImg;
    private ImageView wellImg;
    private TextView badText;
    private TextView midText;
    private TextView wellText;
    private CheckBox postSelectCheck;
    /**
     * Whether confirming also runs ensureMobilesThenCall. It is forced false with the checkbox
     * hidden for joinCar orders, and otherwise follows the checkbox.
     */
    private boolean postSelected = true;
    private Button ensureButton;
    private TagListView tagListView;
    /**
     * Keys of the checked tags in check order, capped at three by the tag listener. showLabels
     * clears it whenever the tags are rebuilt, and submitAppraise joins it with commas.
     */
    private List<String> selectedLabelKeys;
    /**
     * 根据选择显示evaluteLbales。
     */
    private List<Tag> tags;
    /**
     * Rating types from the label request, null until it succeeds. Indexes are fixed: 0 is well, 1
     * is mid and 2 is bad, both for the face texts and in onClick.
     */
    private List<AppraiseInfo> appraiseInfos;
    /**
     * Key of the chosen rating type. It stays empty until a face is tapped after the labels have
     * arrived, and validateAppraise rejects it while empty.
     */
    private String typeKey;

    /**
     * 标签可展开。
     */
    private boolean tagsExpandable = true;

    /**
     * Puts the order and source in the Intent as serializable extras. pay_success is not set, so
     * initViews reads false and shows the driver info block.
     */
    public static void start(Activity activity, VouchOrderVO vouchOrderVO, AppraiseFrom appraiseFrom) {
        Intent intent = new Intent(activity, AppraiseActivity.class);
        intent.putExtra("vouchOrder", vouchOrderVO);
        intent.putExtra("appraise_from", appraiseFrom);
        activity.startActivity(intent);
    }

    /**
     * Same as start, but also passes pay_success; when true, the payment success block replaces
     * the driver info block.
     */
    public static void startWithPaySuccess(Activity activity, VouchOrderVO vouchOrderVO, AppraiseFrom appraiseFrom,
                                           boolean paySuccess) {
        Intent intent = new Intent(activity, AppraiseActivity.class);
        intent.putExtra("vouchOrder", vouchOrderVO);
        intent.putExtra("appraise_from", appraiseFrom);
        intent.putExtra("pay_success", paySuccess);
        activity.startActivity(intent);
    }


    @Override
    protected int getTitleResId() {
        return R.string.appraise_driver;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.appraise_driver;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The extras are read before any view binding because loadDriverHead, showRoute and the
        // text fills below all dereference vouchOrder.
        vouchOrder = (VouchOrderVO) getIntent().getSerializableExtra("vouchOrder");
        appraiseFrom = (AppraiseFrom) getIntent().getSerializableExtra("appraise_from");
        paySuccess = getIntent().getBooleanExtra("pay_success", false);

        driverHeadText = (TextView) findViewById(R.id.driver_head_text);
        driverHeadImg = (ImageView) findViewById(R.id.driver_head_img);
        driverNameText = (TextView) findViewById(R.id.driver_name);
        driverPlateNoText = (TextView) findViewById(R.id.driver_plate_no);
        vipTypeImg = (ImageView) findViewById(R.id.vip_type);
        moneyText = (TextView) findViewById(R.id.money);
        cargoAdapterText = (TextView) findViewById(R.id.cargo_adapter);
        cargoFromText = (TextView) findViewById(R.id.cargo_item_from);
        cargoToText = (TextView) findViewById(R.id.cargo_item_to);
        raffleText = (TextView) findViewById(R.id.appraise_raffle);
        appraiseLinear = findViewById(R.id.appraise_linear);
        // Hidden until loadLabels gets a non-empty result.
        appraiseLinear.setVisibility(View.GONE);
        paySuccessLayout = (LinearLayout) findViewById(R.id.ll_pay_freight_success);
        driverInfoLayout = (RelativeLayout) findViewById(R.id.rl_driver_info);

        tagLinear = (LinearLayout) findViewById(R.id.appraises_tag_linear);
        // The tag area stays GONE until the first face tap runs expandTags.
        tagLinear.setVisibility(View.GONE);
        badImg = (ImageView) findViewById(R.id.bad);
        midImg = (ImageView) findViewById(R.id.mid);
        wellImg = (ImageView) findViewById(R.id.well);
        badText = (TextView) findViewById(R.id.bad_text);
        midText = (TextView) findViewById(R.id.mid_text);
        wellText = (TextView) findViewById(R.id.well_text);
        postSelectCheck = (CheckBox) findViewById(R.id.post_select);
        ensureButton = (Button) findViewById(R.id.ensure_appraise);
        tagListView = (TagListView) findViewById(R.id.appraise_tag);

        // Both lists are created here, before the label request and the listeners that use them
        // can run.
        selectedLabelKeys = new ArrayList<>();
        tags = new ArrayList<>();

        // loadLabels returns before its request completes; loadDriverHead and showRoute fill their
        // views from vouchOrder right away.
        loadLabels();
        loadDriverHead();
        showRoute();

        // Car-sharing orders cannot take the extra driver step, so the checkbox is hidden and
        // postSelected is cleared.
        if (vouchOrder.joinCar) {
            postSelectCheck.setVisibility(View.GONE);
            postSelected = false;
        } else {
            postSelectCheck.setVisibility(View.VISIBLE);
            postSelected = true;
        }

        driverNameText.setText(vouchOrder.driverName);
        driverPlateNoText.setText(vouchOrder.driverPlateNo);
        // 1 maps to the senior badge, 2 to the super badge and 0 to the normal badge; other
        // non-null values leave the badge as laid out.
        Integer vipType = vouchOrder.vipType;
        if (vipType == null) {
            vipTypeImg.setVisibility(View.GONE);
        } else {
            if (vipType == 1) {
                vipTypeImg.setVisibility(View.VISIBLE);
                vipTypeImg.setImageResource(R.drawable.tag_senior_s);
            } else if (vipType == 2) {
                vipTypeImg.setVisibility(View.VISIBLE);
                vipTypeImg.setImageResource(R.drawable.tag_super_s);
            } else if (vipType == 0) {
                vipTypeImg.setVisibility(View.VISIBLE);
                vipTypeImg.setImageResource(R.drawable.tag_normal_s);
            }
        }
        // Shows the fee label, a ¥ sign and the fee text after NumberFormatter.stripTrailingZeros.
        moneyText.setText(String.format("%s¥%s", getString(R.string.trade_info_cost),
                NumberFormatter.stripTrailingZeros(String.valueOf(vouchOrder.infoFee))));

        appraiseAward = ConfigManager.getString("appraise_award", "1");
        if ("0".equals(appraiseAward)) {
            raffleText.setVisibility(View.GONE);
        } else if ("1".equals(appraiseAward)) {
            raffleText.setVisibility(View.VISIBLE);
        }

        // Exactly one of the payment success and driver info blocks is visible.
        if (paySuccess) {
            paySuccessLayout.setVisibility(View.VISIBLE);
            driverInfoLayout.setVisibility(View.GONE);
        } else {
            paySuccessLayout.setVisibility(View.GONE);
            driverInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the rating types with type gmb_consignor and source vouch_consignor, the same pair
     * that submitAppraise sends. A non-empty result names the well, mid and bad faces from entries
     * 0, 1 and 2, is kept for onClick, and reveals the rating block. A null or empty result leaves
     * the block hidden.
     */
    private void loadLabels() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "gmb_consignor");
        params.put("source", "vouch_consignor");
        new GetAppraiseLabelsRequest(this) {
            @Override
            protected void onSuccess(List<AppraiseInfo> result) {
                super.onSuccess(result);
                if (result != null && !result.isEmpty()) {
                    wellText.setText(result.get(0).getTypeValue());
                    midText.setText(result.get(1).getTypeValue());
                    badText.setText(result.get(2).getTypeValue());
                    appraiseInfos = result;
                    appraiseLinear.setVisibility(View.VISIBLE);
                }
            }
        }.send(params);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        badImg.setOnClickListener(this);
        midImg.setOnClickListener(this);
        wellImg.setOnClickListener(this);

        postSelectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking only clears the flag and reports a tracking event; checking again
                // sets the flag back.
                postSelected = isChecked;
                if (!isChecked) {
                    ConsignorTrackHelper.ORDER.report("pingjia_quxiaoshuche");
                }
            }
        });

        // Nothing happens if validation fails. When it passes and postSelected is set, the
        // mobile/vehicle step starts first, and submitAppraise runs right after it without waiting
        // for that step.
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateAppraise()) {
                    if (postSelected) {
                        ensureMobilesThenCall();
                    }
                    submitAppraise();
                }
            }
        });

        // A checked tag is kept only while fewer than three keys are held. For example, with three
        // keys already selected, checking a fourth unchecks it again and shows the limit toast, so
        // the list stays at three. Accepted tags get the mc4 colour and a selected like or unlike
        // icon. Unchecking restores mc2 and the plain icon and removes the key.
        tagListView.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView tagView, Tag tag) {
                if (tag.isChecked()) {
                    if (selectedLabelKeys.size() < 3) {
                        selectedLabelKeys.add(tag.getKey());
                        tagView.setTextColor(getResources().getColor(R.color.mc4));
                        if ("like".equals(tag.getLabelMark())) {
                            tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraise_well_select, 0, 0, 0);
                        } else if ("unlike".equals(tag.getLabelMark())) {
                            tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraise_bad_select, 0, 0, 0);
                        }
                        ConsignorTrackHelper.ORDER.report("pingjia_biaoqian");
                    } else {
                        tagView.setChecked(false);
                        ToastHelper.getInstance().makeText(R.string.appraise_limit_three).show();
                    }
                } else {
                    tagView.setTextColor(getResources().getColor(R.color.mc2));
                    if ("like".equals(tag.getLabelMark())) {
                        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraise_well, 0, 0, 0);
                    } else if ("unlike".equals(tag.getLabelMark())) {
                        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraise_bad, 0, 0, 0);
                    }
                    selectedLabelKeys.remove(tag.getKey());
                }
            }
        });
    }

    /**
     * Uses vouchOrder.mobiles when it is already set. Otherwise it builds a
     * ConsignorMobilesRequest from driverId and driverDomainId. That request's success stores the
     * result on the order, so later confirms skip the lookup, and then calls callDriver.
     */
    private void ensureMobilesThenCall() {
        if (vouchOrder.mobiles == null) {
            new ConsignorMobilesRequest(this) {

                @Override
                public long initRequest() {
                    return vouchOrder.driverId;
                }

                @Override
                public int showProgress() {
                    return vouchOrder.driverDomainId;
                }

                @Override
                protected void onSuccess(Mobiles result) {
                    super.onSuccess(result);
                    vouchOrder.mobiles = result;
                    callDriver();
                }
            };
        } else {
            callDriver();
        }
    }

    /**
     * Builds an AddVehicleRequest tagged VOUCH_ORDER_ADD from the driver's mobile, id and plate.
     * vouchOrder.mobiles must already be non-null, which ensureMobilesThenCall arranges.
     */
    private void callDriver() {
        new AddVehicleRequest(this,
                FamiliarVehicleSource.VOUCH_ORDER_ADD,
                vouchOrder.mobiles.mobile,
                vouchOrder.driverId,
                vouchOrder.driverPlateNo);
    }

    /**
     * Checks the rating type before the labels and shows one toast for the first missing item. For
     * example, with a type chosen but no tag checked, it shows appraise_limit_one and returns
     * false.
     */
    private boolean validateAppraise() {
        boolean valid = false;
        if (TextUtils.isEmpty(typeKey)) {
            ToastHelper.getInstance().makeText(R.string.appraise_type_limit).show();
        } else if (selectedLabelKeys.size() == 0) {
            ToastHelper.getInstance().makeText(R.string.appraise_limit_one).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Builds the evaluation parameters. labelKeys is the comma-joined selection, so keys a and b
     * give "a,b". The evaluator id and domain come from the simple profile, fall back to the full
     * user profile, and are left out if neither exists. The driver is sent as the evaluated user
     * with domain 1, and the order number as sourceId.
     */
    private void submitAppraise() {
        HashMap<String, Object> params = new HashMap<>();
        if (!(selectedLabelKeys == null || selectedLabelKeys.isEmpty())) {
            params.put("labelKeys", Joiner.on(",").join(selectedLabelKeys));
        }
        if (!TextUtils.isEmpty(typeKey)) {
            params.put("typeKey", typeKey);
        }
        SimpleProfile profile = UserSession.getSimpleProfile();
        if (null != profile) {
            params.put("evaluationDomainId", profile.domainId);
            params.put("evaluationUserId", profile.id);
        } else {
            UserProfile userProfile = UserSession.getUserProfile();
            if (null != userProfile) {
                params.put("evaluationDomainId", userProfile.domainId);
                params.put("evaluationUserId", userProfile.id);
            }
        }
        params.put("evaluatedDomainId", 1);
        params.put("evaluatedUserId", vouchOrder.driverId);
        params.put("source", "vouch_consignor");
        params.put("sourceId", vouchOrder.orderNo);
        params.put("type", "gmb_consignor");

        // On success, order-list listeners are told to refresh before the screen closes. On
        // failure the base class handles the error first, and code 100002 also reports a tracking
        // event.
        new AddEvaluationRequest(this) {
            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
                ToastHelper.getInstance().makeText(R.string.appraise_success).show();
                // Notifies "refresh_order_list" listeners and passes null to
                // SingletonHelper.notifyChanged before closing.
                ListenerRegistry.getInstance().dispatch("refresh_order_list", (Object) null);
                SingletonHelper.getInstance().notifyChanged(null);
                AppraiseActivity.this.finish();
            }

            @Override
            protected void onFailure(ErrorCode errorCode) {
                super.onFailure(errorCode);
                if ("100002".equals(errorCode.getCode())) {
                    Tracker.EventReporter.trackEvent("appraise", "from_plugin");
                }
            }
        }.send(params);
    }

    /**
     * Each face highlights itself. Once labels are loaded, it also shows its type's tags (index 0
     * well, 1 mid, 2 bad) and records that typeKey. Before the labels arrive only the highlight
     * changes and typeKey stays as it was. Every tap is tracked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bad) {
            selectBad();
            if (appraiseInfos != null && !appraiseInfos.isEmpty()) {
                showLabels(appraiseInfos.get(2).getLables());
                typeKey = appraiseInfos.get(2).getTypeKey();
            }
        } else if (id == R.id.mid) {
            selectMid();
            if (appraiseInfos != null && !appraiseInfos.isEmpty()) {
                showLabels(appraiseInfos.get(1).getLables());
                typeKey = appraiseInfos.get(1).getTypeKey();
            }
        } else if (id == R.id.well) {
            selectWell();
            if (appraiseInfos != null && !appraiseInfos.isEmpty()) {
                showLabels(appraiseInfos.get(0).getLables());
                typeKey = appraiseInfos.get(0).getTypeKey();
            }
        }
        // Only the first face tap animates the tag area open, because expandTags clears the flag.
        if (tagsExpandable) {
            expandTags();
        }
        ConsignorTrackHelper.ORDER.report("pingjia_biaoqing");
    }

    /**
     * The flag is cleared first so later taps skip the animation. The area is INVISIBLE rather
     * than GONE while animating, which keeps its layout space, and it becomes VISIBLE when the
     * animation ends.
     */
    private void expandTags() {
        tagsExpandable = false;
        tagLinear.setVisibility(View.INVISIBLE);
        Animation transAnimation = AnimationUtils.loadAnimation(this, R.anim.appraise_expand);
        transAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tagLinear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tagLinear.startAnimation(transAnimation);
    }

    /**
     * Selects only the well image and colours its text mc2 and the other two ac7; selectBad and
     * selectMid follow the same pattern for their own pair.
     */
    private void selectWell() {
        badImg.setSelected(false);
        midImg.setSelected(false);
        wellImg.setSelected(true);

        badText.setTextColor(getResources().getColor(R.color.ac7));
        midText.setTextColor(getResources().getColor(R.color.ac7));
        wellText.setTextColor(getResources().getColor(R.color.mc2));
    }

    private void selectBad() {
        badImg.setSelected(true);
        midImg.setSelected(false);
        wellImg.setSelected(false);

        badText.setTextColor(getResources().getColor(R.color.mc2));
        midText.setTextColor(getResources().getColor(R.color.ac7));
        wellText.setTextColor(getResources().getColor(R.color.ac7));
    }

    private void selectMid() {
        badImg.setSelected(false);
        midImg.setSelected(true);
        wellImg.setSelected(false);

        badText.setTextColor(getResources().getColor(R.color.ac7));
        midText.setTextColor(getResources().getColor(R.color.mc2));
        wellText.setTextColor(getResources().getColor(R.color.ac7));
    }

    /**
     * Replaces the tags with one unchecked Tag per label, copying title, key and mark, with the
     * well or bad icon for like or unlike marks. Earlier selections are cleared because they
     * belonged to the previous type. A null or empty array leaves the current tags and selections
     * untouched.
     */
    private void showLabels(EvaluteLable[] lables) {
        if (lables != null && lables.length > 0) {
            int size = lables.length;
            tags.clear();
            for (int i = 0; i < size; i++) {
                Tag tag = new Tag();
                tag.setChecked(false);
                tag.setTitle(lables[i].getLabelValue());
                tag.setKey(lables[i].getLabelKey());
                tag.setLabelMark(lables[i].getLabelMark());
                if ("like".equals(lables[i].getLabelMark())) {
                    tag.setLeftDrawableResId(R.drawable.appraise_well);
                } else if ("unlike".equals(lables[i].getLabelMark())) {
                    tag.setLeftDrawableResId(R.drawable.appraise_bad);
                }
                tags.add(tag);
            }
            tagListView.setTags(tags);
            selectedLabelKeys.clear();
        }
    }

    /**
     * With a non-zero fromId and a non-empty toId, names come from RegionService. For the start,
     * the joined region names are tried first and the single region name is the fallback. A
     * numeric toId is looked up as a long, falling back to the string lookup, while a non-numeric
     * one goes straight to the string lookup. Without ids, the departure and destination texts are
     * used instead.
     */
    private void showRoute() {
        if (vouchOrder.fromId != 0 && TextUtils2.isNotEmpty(vouchOrder.toId)) {
            String fromStr = joinAddress(RegionService.getRegionNames(vouchOrder.fromId));
            if (!TextUtils2.isNotEmpty(fromStr)) {
                fromStr = RegionService.getRegionName(vouchOrder.fromId);
                if (TextUtils2.isNotEmpty(fromStr)) {
                    cargoFromText.setText(fromStr);
                }
            } else {
                cargoFromText.setText(fromStr);
            }

            String toId = vouchOrder.toId;
            if (TextUtils2.isNumeric(toId)) {
                String toStr = joinAddress(RegionService.getRegionNames(Long.valueOf(toId)));
                if (TextUtils2.isNotEmpty(toStr)) {
                    cargoToText.setText(toStr);
                } else {
                    toStr = RegionService.getRegionNames(vouchOrder.toId);
                    if (TextUtils2.isNotEmpty(toStr)) {
                        cargoToText.setText(toStr);
                    }
                }
            } else {
                String to = RegionService.getRegionNames(toId);
                cargoToText.setText(to);
            }
        } else {
            // For creatorType 2, the route is shown only when both ends are set; otherwise a
            // collection text with the fee and currency unit is shown. Other orders hide that text
            // and show whichever end is non-empty.
            if (vouchOrder.creatorType == 2) {
                if (!TextUtils2.isEmpty(vouchOrder.departure) && !TextUtils2.isEmpty(vouchOrder.destination)) {
                    cargoAdapterText.setVisibility(View.GONE);
                    cargoFromText.setText(vouchOrder.departure);
                    cargoToText.setText(vouchOrder.destination);
                } else {
                    cargoAdapterText.setVisibility(View.VISIBLE);
                    cargoAdapterText.setText(getString(R.string.my_collection, vouchOrder.infoFee + getString(R.string.yuan)));
                }
            } else {
                cargoAdapterText.setVisibility(View.GONE);
                if (TextUtils2.isNotEmpty(vouchOrder.departure)) {
                    cargoFromText.setText(vouchOrder.departure);
                }
                if (TextUtils2.isNotEmpty(vouchOrder.destination)) {
                    cargoToText.setText(vouchOrder.destination);
                }
            }
        }
    }

    /**
     * For a valid URL, the initial is hidden and the image loads with caching and rounded corners.
     * Any pending load on the view is cancelled and its drawable cleared first, so the previous
     * image is not left in place. When the load fails or there is no valid URL, the initial is
     * shown instead. That is the first character of the driver name on the blue tip background, or
     * blank text on the default user picture background when there is no name.
     */
    private void loadDriverHead() {
        final String driverName = vouchOrder.driverName;
        final String driverHead = vouchOrder.driverHeadUrl;

        if (URLUtil.isValidUrl(driverHead)) {
            driverHeadText.setVisibility(View.GONE);
            driverHeadImg.setVisibility(View.VISIBLE);
            if (TextUtils2.isEmpty(driverHead) || TextUtils2.isNotEmpty(driverHead)) {
                WuliuImageLoader.getInstance().cancelLoadImage(driverHeadImg);
                driverHeadImg.setImageDrawable(null);
                WuliuImageLoader.getInstance().displayImage(driverHead, driverHeadImg, buildDisplayOptions(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                driverHeadText.setVisibility(View.VISIBLE);
                                driverHeadImg.setVisibility(View.GONE);

                                if (TextUtils2.isNotEmpty(driverName)) {
                                    driverHeadText.setText(driverName.substring(0, 1));
                                    driverHeadText.setBackgroundResource(R.drawable.shape_blue_name_tip_bg);
                                } else {
                                    driverHeadText.setText("");
                                    driverHeadText.setBackgroundResource(R.drawable.bg_userpic);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
        } else {
            WuliuImageLoader.getInstance().cancelLoadImage(driverHeadImg);
            driverHeadText.setVisibility(View.VISIBLE);
            driverHeadImg.setVisibility(View.GONE);

            if (TextUtils2.isNotEmpty(driverName)) {
                driverHeadText.setText(driverName.substring(0, 1));
                driverHeadText.setBackgroundResource(R.drawable.shape_blue_name_tip_bg);
            } else {
                driverHeadText.setText("");
                driverHeadText.setBackgroundResource(R.drawable.bg_userpic);
            }

        }
    }

    /**
     * Caches on disk and in memory and rounds corners with RoundedBitmapDisplayer(8).
     */
    private DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
    }

    /**
     * Joins the first two region names, skipping the second when it equals the first; for example,
     * ["X","X"] gives "X" and ["X","Y"] gives "XY". A null or empty array gives an empty string,
     * which showRoute treats as a miss.
     */
    private String joinAddress(String[] address) {
        String result = "";
        if (address != null && address.length != 0) {
            StringBuffer addressBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(address[0])) {
                addressBuffer.append(address[0]);
            }
            if (!TextUtils.isEmpty(address[1])) {
                if (!address[1].equals(address[0])) {
                    addressBuffer.append(address[1]);
                }
            }
            result = addressBuffer.toString();
        }
        return result;
    }
}
