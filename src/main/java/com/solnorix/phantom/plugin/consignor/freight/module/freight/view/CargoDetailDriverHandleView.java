/*
 * Shows three tabbed driver lists for a cargo: quotes or intents, calls and checks. Each list is
 * loaded lazily from its own task the first time its tab is opened. bindCargo sets up fresh
 * adapters, resets the per-tab load flags and opens tab_1 or tab_2 depending on the FreightType.
 * Each show*Tab method highlights one tab and then calls its get* loader. A loader sends one
 * request per bind and ignores responses that arrive after the adapter has been replaced. Every
 * list has a footer text that is shown when a successful response contains an empty list.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter.IntentAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter.QuoteAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.BidIntentBean;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.CargoIntentBean;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightType;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.task.BidIntentTask;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.task.CalledIntentTask;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.task.CheckedIntentTask;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.view.WrapHeightListView;
import com.solnorix.utils.display.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CargoDetailDriverHandleView extends FrameLayout implements View.OnClickListener {

    /**
     * Despite their names, these flags mean "a request is still allowed": true until a non-stale
     * response arrives, then false until the next bindCargo.
     */
    private boolean bidLoaded = true;

    private boolean calledLoaded = true;

    private boolean checkedLoaded = true;
    private TextView checkedEmptyText;

    public CargoDetailDriverHandleView(Context context) {
        super(context);
        initView();
    }

    public CargoDetailDriverHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CargoDetailDriverHandleView(Context context, @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private WrapHeightListView watchList;
    private WrapHeightListView callList;
    private WrapHeightListView inquiryList;

    private TextView phoneText;
    private TextView intentText;
    private TextView inquiryText;
    private View line1;
    private View line2;
    private View line3;

    private QuoteAdapter bidAdapter;
    private IntentAdapter watchAdapter;
    private IntentAdapter callAdapter;
    private TextView intentEmptyText;
    private TextView contactEmptyText;

    /**
     * The cargo from the latest bindCargo. Every loader returns early while it is null.
     */
    private CargoDetailInfo cargo;

    /**
     * Attaches the three tab click handlers and adds an empty-state footer to each list. The
     * footer texts for the checked and called lists are fixed here; the inquiry footer text is set
     * per cargo in bindCargo.
     */
    private void initView() {
        View cargoView = inflate(getContext(), R.layout.component_cargo_10, this);

        // findView
        findViewById(R.id.tab_1).setOnClickListener(this);
        findViewById(R.id.tab_2).setOnClickListener(this);
        findViewById(R.id.tab_3).setOnClickListener(this);

        watchList = (WrapHeightListView) cargoView.findViewById(R.id.lv_watch);
        callList = (WrapHeightListView) cargoView.findViewById(R.id.lv_call);
        inquiryList = (WrapHeightListView) cargoView.findViewById(R.id.lv_inquiry);

        phoneText = (TextView) cargoView.findViewById(R.id.tv_phone);
        intentText = (TextView) cargoView.findViewById(R.id.tv_intent);
        inquiryText = (TextView) cargoView.findViewById(R.id.tv_inquiry);

        line1 = cargoView.findViewById(R.id.v_line_1);
        line2 = cargoView.findViewById(R.id.v_line_2);
        line3 = cargoView.findViewById(R.id.v_line_3);
        View intentEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.cargo_detail_empty,
            null);
        intentEmptyText = (TextView) intentEmptyView.findViewById(R.id.freight_empty_text);
        inquiryList.addFooterView(intentEmptyView);

        View checkEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.cargo_detail_empty,
            null);
        checkedEmptyText = (TextView) checkEmptyView.findViewById(R.id.freight_empty_text);
        checkedEmptyText.setText(getContext().getString(R.string.checked_empty_tip));
        watchList.addFooterView(checkEmptyView);


        View contactEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.cargo_detail_empty,
                null);
        contactEmptyText = (TextView) contactEmptyView.findViewById(R.id.freight_empty_text);
        contactEmptyText.setText(getContext().getString(R.string.contact_empty_tip));
        callList.addFooterView(contactEmptyView);

        if (isInEditMode()) {
            inflate(getContext(), R.layout.component_cargo_10, this);
        }
    }

    public void bindCargo(CargoDetailInfo cargoDetailInfo) {
        if (cargoDetailInfo == null) {
            return;
        }
        // Resetting the flags lets each tab fetch again for the new cargo, even if it already
        // loaded for the previous one.
        bidLoaded = true;
        calledLoaded = true;
        checkedLoaded = true;
        this.cargo = cargoDetailInfo;

        // New adapters are created on every bind. Their identity serves as the token that each
        // loader's callback compares, which is how late responses from a previous cargo get
        // dropped.
        bidAdapter = new QuoteAdapter(getContext(), new ArrayList<BidIntentBean>(), cargoDetailInfo);
        inquiryList.setAdapter(bidAdapter);

        watchAdapter = new IntentAdapter(getContext(), new ArrayList<CargoIntentBean>(),
            cargoDetailInfo);
        watchList.setAdapter(watchAdapter);

        callAdapter = new IntentAdapter(getContext(), new ArrayList<CargoIntentBean>(),
            cargoDetailInfo);
        callList.setAdapter(callAdapter);

        View tabInquiry = findViewById(R.id.tab_1);
        FreightType freightType = FreightType.getFreightType(cargo);
        // Only HHN and PL_3 cargo get the inquiry tab, with bidType 2 selecting the quote wording.
        // All other types hide tab_1 and open on the called tab instead.
        if (freightType == FreightType.HHN || freightType == FreightType.PL_3) {
            if (cargo.bidType == 2) { //报价货源
                inquiryText.setText(getContext().getString(R.string.bid_driver_title));
                intentEmptyText.setText(getContext().getString(R.string.bid_empty_tip));
            } else { // 意向货源
                inquiryText.setText(getContext().getString(R.string.intent_driver_title));
                intentEmptyText.setText(getContext().getString(R.string.intent_empty_tip));
            }
            tabInquiry.setVisibility(View.VISIBLE);
            showBidTab();
        } else {
            tabInquiry.setVisibility(View.GONE);
            showCalledTab();
        }
    }

    /**
     * Logs a tracking event that depends on bidType each time the tab is opened, including the
     * initial open from bindCargo.
     */
    private void showBidTab() {
        if (cargo != null) {
            if (cargo.bidType == 2) {
                ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_baojia");
            } else {
                ConsignorTrackHelper.CARGO_POSTING.report("xiangqing_yijia");
            }
        }
        // Each show*Tab method follows the same pattern: show one list, give its title and
        // indicator the ac1 colour with 15dp side margins, and reset the other two to ac7/ac2 with
        // no margins.
        inquiryList.setVisibility(View.VISIBLE);
        inquiryText.setTextColor(getResources().getColor(R.color.ac1));
        line1.setBackgroundColor(getResources().getColor(R.color.ac1));
        setIndicatorMargin(line1, true);

        callList.setVisibility(View.GONE);
        phoneText.setTextColor(getResources().getColor(R.color.ac7));
        line2.setBackgroundColor(getResources().getColor(R.color.ac2));
        setIndicatorMargin(line2, false);

        watchList.setVisibility(View.GONE);
        intentText.setTextColor(getResources().getColor(R.color.ac7));
        line3.setBackgroundColor(getResources().getColor(R.color.ac2));
        setIndicatorMargin(line3, false);
        getBidIntentDriver();
    }

    private void showCalledTab() {
        inquiryList.setVisibility(View.GONE);
        inquiryText.setTextColor(getResources().getColor(R.color.ac7));
        line1.setBackgroundColor(getResources().getColor(R.color.ac2));
        setIndicatorMargin(line1, false);

        callList.setVisibility(View.VISIBLE);
        phoneText.setTextColor(getResources().getColor(R.color.ac1));
        line2.setBackgroundColor(getResources().getColor(R.color.ac1));
        setIndicatorMargin(line2, true);

        watchList.setVisibility(View.GONE);
        intentText.setTextColor(getResources().getColor(R.color.ac7));
        line3.setBackgroundColor(getResources().getColor(R.color.ac2));
        setIndicatorMargin(line3, false);
        getCalledDriver();
    }

    private void showCheckedTab() {
        inquiryList.setVisibility(View.GONE);
        inquiryText.setTextColor(getResources().getColor(R.color.ac7));
        line1.setBackgroundColor(getResources().getColor(R.color.ac2));
        setIndicatorMargin(line1, false);

        callList.setVisibility(View.GONE);
        phoneText.setTextColor(getResources().getColor(R.color.ac7));
        line2.setBackgroundColor(getResources().getColor(R.color.ac2));
        setIndicatorMargin(line2, false);

        watchList.setVisibility(View.VISIBLE);
        intentText.setTextColor(getResources().getColor(R.color.ac1));
        line3.setBackgroundColor(getResources().getColor(R.color.ac1));
        setIndicatorMargin(line3, true);
        getCheckedDriver();
    }

    /**
     * The indicator must sit inside a RelativeLayout, because its layout params are cast to
     * RelativeLayout.LayoutParams. A selected tab gets 15dp left and right margins; an unselected
     * one gets 0.
     */
    private void setIndicatorMargin(View indicator, boolean sizeLong) {
        final RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        final int margin = sizeLong ? ScreenUtils.dp2px(getContext(), 15) : 0;
        indicatorParams.setMargins(margin, 0, margin, 0);
        indicator.setLayoutParams(indicatorParams);
    }

    /**
     * Taps on tab_1, tab_2 and tab_3 switch tabs. Reopening a tab only restyles it, because its
     * loader returns once the tab's flag is cleared.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_1:
                showBidTab();
                break;
            case R.id.tab_2:
                showCalledTab();
                break;
            case R.id.tab_3:
                showCheckedTab();
                break;
            default:
                break;
        }
    }

    private void getCalledDriver() {
        if (cargo == null || !calledLoaded) {
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        // The call list uses originalMsgId when it is non-zero and falls back to id otherwise. For
        // example, originalMsgId 0 with id 123 sends msgId 123. Only the first page, up to 50
        // entries, is requested.
        params.put("msgId", cargo.originalMsgId == 0 ? cargo.id : cargo.originalMsgId);
        params.put("pageNumber", 1);
        params.put("pageSize", 50);
        // Captures the adapter in use when the request starts. The callback then compares it with
        // the current field to detect a bind that happened during the request.
        final IntentAdapter requestAdapter = callAdapter;
        new CalledIntentTask((Activity) getContext()) {
            @Override
            protected void onSucceed(List<CargoIntentBean> dataList) {
                super.onSucceed(dataList);
                // A response for a replaced adapter is ignored and leaves calledLoaded untouched,
                // so the new cargo's own request still controls the state.
                if (requestAdapter != callAdapter) {
                    return;
                }
                // The flag is cleared before the null check. A null list therefore still blocks
                // any retry, and the list and footer stay as they were.
                calledLoaded = false;
                if (dataList != null) {
                    if (dataList.size() > 0) {
                        callAdapter.setData(dataList);
                        hideContactEmpty();
                    } else {
                        showContactEmpty();
                    }
                }
            }
        }.execute(params);
    }

    private void getBidIntentDriver() {
        if (cargo == null || !bidLoaded) {
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        // The bid task is keyed by "messageId" and always uses cargo.id, unlike the called list,
        // which can fall back to originalMsgId.
        params.put("messageId", cargo.id);
        final QuoteAdapter requestAdapter = bidAdapter;
        new BidIntentTask((Activity) getContext()) {
            @Override
            protected void onSucceed(List<BidIntentBean> dataList) {
                super.onSucceed(dataList);
                if (requestAdapter != bidAdapter) {
                    return;
                }
                bidLoaded = false;
                if (dataList != null) {
                    if (dataList.size() > 0) {
                        bidAdapter.setData(dataList);
                        hideIntentEmpty();
                    } else {
                        showIntentEmpty();
                    }
                }
            }
        }.execute(params);
    }

    private void getCheckedDriver() {
        if (cargo == null || !checkedLoaded) {
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("msgId", cargo.id);
        // The checked list asks for up to 50 entries through a "size" parameter and has no page
        // number.
        params.put("size", 50);
        final IntentAdapter requestAdapter = watchAdapter;
        new CheckedIntentTask((Activity) getContext()) {
            @Override
            protected void onSucceed(List<CargoIntentBean> dataList) {
                super.onSucceed(dataList);
                if (requestAdapter != watchAdapter) {
                    return;
                }
                checkedLoaded = false;
                if (dataList != null) {
                    if (dataList.size() > 0) {
                        watchAdapter.setData(dataList);
                        hideCheckedEmpty();
                    } else {
                        showCheckedEmpty();
                    }
                }
            }
        }.execute(params);
    }

    /**
     * Each show/hide pair only changes a footer text whose visibility actually differs, so
     * repeated responses leave the view unchanged.
     */
    private void showIntentEmpty() {
        if (intentEmptyText != null && intentEmptyText.getVisibility() == GONE) {
            intentEmptyText.setVisibility(VISIBLE);
        }
    }

    private void hideIntentEmpty() {
        if (intentEmptyText != null && intentEmptyText.getVisibility() == VISIBLE) {
            intentEmptyText.setVisibility(GONE);
        }
    }

    private void showCheckedEmpty() {
        if (checkedEmptyText != null && checkedEmptyText.getVisibility() == GONE) {
            checkedEmptyText.setVisibility(VISIBLE);
        }
    }

    private void hideCheckedEmpty() {
        if (checkedEmptyText != null && checkedEmptyText.getVisibility() == VISIBLE) {
            checkedEmptyText.setVisibility(GONE);
        }
    }

    private void showContactEmpty() {
        if (contactEmptyText != null && contactEmptyText.getVisibility() == GONE) {
            contactEmptyText.setVisibility(VISIBLE);
        }
    }

    private void hideContactEmpty() {
        if (contactEmptyText != null && contactEmptyText.getVisibility() == VISIBLE) {
            contactEmptyText.setVisibility(GONE);
        }
    }
}
