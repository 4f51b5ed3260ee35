/*
 * Shows a list of freight messages that can be filtered, refreshed by pulling down and extended by
 * loading more, under a condition bar that slides away while scrolling and a marquee ad strip. A
 * change to the region or vehicle selection reaches searchListener, which writes the filter held
 * by FreightManager3 and calls refresh. The manager then delivers the whole current list to
 * onUpdate, having set loadFailed through requestCallback, and onUpdate rebuilds the shared
 * messages list behind the adapter. The scroll callbacks move the condition bar and the ad strip
 * by the same amount, so the two stay aligned. Building the view issues refresh twice: once from
 * initRegionSelector and once from loadData.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.tab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.solnorix.ad.container.AdInsertView;
import com.solnorix.ad.container.AdMarqueeView;
import com.solnorix.ad.loader.AdLoader;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.host.client.http.wlqq.WlqqTaskCallback;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.ad.AdConfig;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter.FreightListAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightMessage;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.Message;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.MsgSearchParam;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.callback.ScrollState;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.listener.GlobalLayoutCallback;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.manager.FreightManager3;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.view.TipsTextView;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.Listener;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager.SubscribeCountManager;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager.SubscriptionNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.SubscribeNumModel;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.view.SubscribeMsgPointView;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.track.TrackReporter;
import com.solnorix.phantom.plugin.consignor.freight.utils.DrawableUtils;
import com.solnorix.phantom.plugin.consignor.freight.utils.FloatClamp;
import com.solnorix.phantom.plugin.consignor.freight.utils.Throttle;
import com.solnorix.phantom.plugin.consignor.freight.view.ScrollViewCallbacks;
import com.solnorix.phantom.plugin.consignor.freight.view.ViewFloatListView;
import com.solnorix.phantom.plugin.consignor.freight.view.regionSelector.RegionSelectorManager;
import com.solnorix.phantom.plugin.consignor.freight.view.regionSelector.SearchConditionBar;
import com.solnorix.phantom.plugin.consignor.freight.view.regionSelector.SearchParamListener;
import com.solnorix.phantom.plugin.consignor.freight.view.regionSelector.SelectorType;
import com.solnorix.phantom.plugin.consignor.freight.view.regionSelector.TabViewsHost;
import com.solnorix.plugin.reporter.PageAliasProvider;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.plugincommons.widget.click.ViewClickListener;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.utils.DataObservable;
import com.solnorix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class FindFreightView extends BaseTabView
        implements Listener, ScrollViewCallbacks,
        TabViewsHost, PageAliasProvider,
        DataObservable.Observer<List<FreightMessage>> {
    //页面
    private ViewFloatListView listView;
    private SearchConditionBar conditionBar;
    private RelativeLayout emptyLayout;
    private LinearLayout loadErrorLayout;
    private LinearLayout emptyTipLayout;
    private LinearLayout adContainerLayout;
    private AdMarqueeView topAdContainer;
    private AdInsertView bottomAdContainer;
    private FrameLayout bottomAdLayout;
    private SubscribeMsgPointView subscribePoint;
    private TextView backToTop;
    private TipsTextView newMsgTips;
    //管理类
    private RegionSelectorManager regionSelector;
    private FreightManager3 freightManager;
    private FreightListAdapter adapter;
    //数据
    private final List<FreightMessage> messages = new ArrayList();
    //其他
    private int savedScrollY;
    private boolean firstLoad = true;
    /**
     * Adapter index that loadMore marked as the last row seen; -1 means none, and refresh sets it
     * back to -1.
     */
    private int selectedIndex = -1;
    /**
     * Written by requestCallback and read by onUpdate, where it chooses the error layout over the
     * empty layout and blocks the new-message tip.
     */
    private boolean loadFailed = false;
    /**
     * One-shot flag: loadMore reads it and clears it before scrolling to the marked last row.
     */
    private boolean needScrollToLast = false;
    /**
     * True after refresh and false after loadMore, so only a full refresh can announce new
     * messages through the tip.
     */
    private boolean tipsEnabled = true;

    /**
     * Limits how often the header spacer is resized; it is created on the first layout that gives
     * the condition bar a height, and until then updateHeaderOffset does nothing.
     */
    private Throttle scrollHelper;
    /**
     * Updates the unread badge; INVISIBLE keeps the badge's space in the layout, and counts above
     * 99 are capped, so 150 unread shows "99".
     */
    private final SubscribeCountManager.SubscriptionListener subscribeListener = new SubscribeCountManager.SubscriptionListener() {
        @Override
        public void onLoaded(List<SubscribeNumModel> models, int totalUnreadCount) {
            if (totalUnreadCount <= 0) {
                subscribePoint.setVisibility(INVISIBLE);
            } else {
                int displayCount = totalUnreadCount > 99 ? 99 : totalUnreadCount;
                subscribePoint.setText(String.valueOf(displayCount));
                subscribePoint.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onFailure() {

        }
    };
    /**
     * Records only whether the latest request failed; onUpdate reads that flag to decide which
     * layout to show.
     */
    private final WlqqTaskCallback requestCallback = new WlqqTaskCallback() {
        @Override
        public void onSucceed(Object data) {
            loadFailed = false;
        }

        @Override
        public void onTaskError(WlqqTaskResult.Status status, String msg) {
            loadFailed = true;
        }

        @Override
        public void onServerError(String code, String response) {
            loadFailed = true;
        }
    };


    /**
     * Turns a changed search parameter into filter values on the manager, and reloads only when at
     * least one of them actually changed.
     */
    private final SearchParamListener searchListener = new SearchParamListener() {
        @Override
        public void onSearchParamChanged(MsgSearchParam searchParam) {
            // Empty region names fall back to the default start label and the nationwide label.
            String nameFrom = TextUtils.isEmpty(searchParam.fromRegion.getName()) ? DrawableUtils.getString(R.string.starts) : searchParam.fromRegion.getName();
            String nameTo = TextUtils.isEmpty(searchParam.toRegion.getName()) ? DrawableUtils.getString(R.string.all_nationwide) : searchParam.toRegion.getName();
            String condition = SearchConditionBar.buildConditionText(searchParam);
            conditionBar.setConditionTexts(nameFrom, nameTo, condition);
            // A length above -1 or a type above 0 counts as a choice; otherwise an empty string is
            // written, which clears that filter.
            String lengthName = searchParam.getLength() > -1 ? searchParam.mCurrentLengthName : "";
            String typeName = searchParam.getType() > 0 ? searchParam.mCurrentTypeName : "";
            boolean filterChanged = freightManager.getSearchFilter().setVehicleLength(lengthName);
            // The |= operator does not short-circuit, so every setter runs and stores its value
            // even after an earlier one has already reported a change.
            filterChanged |= freightManager.getSearchFilter().setVehicleType(typeName);

            // The most specific id that is not negative wins: county, then city, then province.
            // For example, a county id of -1 and a city id of 12 give "12".
            long fromId = searchParam.getFcntid();
            if (fromId < 0) fromId = searchParam.getFcid();
            if (fromId < 0) fromId = searchParam.getFpid();
            filterChanged |= freightManager.getSearchFilter().setFromId("" + fromId);
            filterChanged |= freightManager.getSearchFilter().setToId(searchParam.getToCityIds());
            filterChanged |= freightManager.getSearchFilter().setLessThanCarload(String.valueOf(searchParam.mCarload));
            if (filterChanged) {
                // Paging restarts from the first page before the reload, because the new filter
                // makes the old page position meaningless.
                freightManager.resetPage();
                FindFreightView.this.refresh(true);
            }
        }
    };

    public FindFreightView(Context context) {
        this(context, null);
    }

    public FindFreightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindFreightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onTabShow runs at construction, so the ads, the adapter and page tracking start at once,
        // without waiting for a tab switch.
        init();
        onTabShow();
    }

    private void init() {
        // Loaders registered earlier are cleared before this view creates its own ad containers.
        AdLoader.clearLoaders();
        // The layout is inflated into this view, then listeners are bound, and then the first load
        // is requested.
        setupView(LayoutInflater.from(activity).inflate(R.layout.freight_list_fragment, this, true));
        bindListeners();
        loadData();
    }

    private void setupView(View content) {

        backToTop = (TextView) content.findViewById(R.id.tv_back_top);
        freightManager = new FreightManager3();
        // requestCallback must be set before initRegionSelector, which calls refresh on this
        // manager.
        freightManager.setRequestListener(requestCallback);

        loadErrorLayout = (LinearLayout) content.findViewById(R.id.load_error_layout);
        // The empty and tip layouts are inflated without a parent and added as a list header, so
        // they scroll along with the list rows.
        RelativeLayout hearView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.freight_empty_layout, null);
        emptyLayout = (RelativeLayout) hearView.findViewById(R.id.freight_empty_main_layout);
        emptyTipLayout = (LinearLayout) hearView.findViewById(R.id.freight_empty_tip_layout);
        subscribePoint = (SubscribeMsgPointView) content.findViewById(R.id.freight_subscribe_tip);
        adContainerLayout = (LinearLayout) content.findViewById(R.id.mtv_layout);
        bottomAdLayout = (FrameLayout) content.findViewById(R.id.freight_ad_layout);
        listView = (ViewFloatListView) content.findViewById(R.id.freight_list);

        conditionBar = (SearchConditionBar) content.findViewById(R.id.condition_selector);
        // The new-message tip lives inside the condition bar, so it slides together with the bar.
        newMsgTips = (TipsTextView) conditionBar.findViewById(R.id.show_freight_msg_tips);

        // This calls refresh before setupAdapter has run, so at that point adapter is still null.
        initRegionSelector();
        listView.setOnHeaderRefreshListener(new HeaderRefreshListener());
        listView.setOnFooterRefreshListener(new FooterRefreshListener());
        listView.setScrollViewCallbacks(this);

        loadErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh(true);
            }
        });
        listView.setFooterNoMoreDataString(DrawableUtils.getString(R.string.freight_no_more_data));
        listView.setFootTextViewVisibility(View.GONE);
        setupAdapter();
        listView.addHeaderView(hearView);
        // From here on, every list the manager delivers goes to onUpdate.
        freightManager.setObserver(this);
        adapter.setFreightManager(freightManager);
        /*subscribe menu action*/
        content.findViewById(R.id.more_actions).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionNavigator.openSubscriptions(activity);
                ConsignorTrackHelper.FREIGHT_FIND.report("zhuanxian");
            }
        });
        // Nothing happens until the condition bar has a measured header height. The first time it
        // has one, the throttle is created and the spacer is sized; the return value tells
        // GlobalLayoutCallback whether the height was still zero.
        conditionBar.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback() {
            @Override
            public boolean handleGlobalLayout() {
                if (conditionBar.getHeaderViewHeight() > 0) {
                    if (scrollHelper == null) {
                        scrollHelper = new Throttle();
                    }
                    updateHeaderOffset(false);
                    return false;
                }
                return true;
            }
        });

        // The listener set here is set again in onAttachedToWindow and cleared in
        // onDetachedFromWindow, where the rotation is also stopped.
        SubscribeCountManager.getInstance().setListener(subscribeListener);
        SubscribeCountManager.getInstance().startRotation();
        /*ad container*/
        topAdContainer = new AdMarqueeView(activity) {
            @Override
            public AdPosition getAdPosition() {
                return AdConfig.getFindFreightMarqueePosition();
            }

            @Override
            public List<AdContent> filterAds(List<AdContent> ads) {
                // Ad content changed, so the spacer is resized and the throttle is bypassed, once
                // the new ad text is set.
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateHeaderOffset(true);
                    }
                });
                return super.filterAds(ads);
            }
        };
        topAdContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        adContainerLayout.addView(topAdContainer);
        initBottomAd();
    }

    private void setupAdapter() {
        if (activity != null) {
            adapter = new FreightListAdapter(activity, -1, true);
            adapter.setData(messages);
            listView.setAdapter(adapter);
            showHeaders();
        }
    }

    /**
     * The spacer is resized only after the first layout has created the throttle. It then happens
     * when the throttle grants the call or when an ad update forces it.
     */
    private void updateHeaderOffset(boolean onAdUpdate) {
        if (scrollHelper != null && listView != null && topAdContainer != null && (scrollHelper.tryAcquire() || onAdUpdate)) {
            updateTipsMargin(topAdContainer.getText().toString());
        }
    }

    /**
     * The first child of the list's head space is a spacer whose height must equal whatever floats
     * above the list. Example: with a bar 120 high and an ad strip 40 high, the ad is placed 120
     * down, the spacer becomes 160 and the tip is pushed 40 down.
     */
    private void updateTipsMargin(String adText) {
        View mFreightTabLayout = listView.getHeadSapceLayout().getChildAt(0);
        LinearLayout.LayoutParams paramHeader = (LinearLayout.LayoutParams) mFreightTabLayout.getLayoutParams();
        // With no ad text, only the bar covers the list, so the spacer equals the bar height and
        // the tip has no offset.
        if (TextUtils.isEmpty(adText)) {
            RelativeLayout.LayoutParams tipParam = (RelativeLayout.LayoutParams) newMsgTips.getLayoutParams();
            tipParam.topMargin = 0;

            paramHeader.height = conditionBar.getHeaderViewHeight();
        } else {
            FrameLayout.LayoutParams adParam = (FrameLayout.LayoutParams) adContainerLayout.getLayoutParams();
            adParam.topMargin = conditionBar.getHeaderViewHeight();

            paramHeader.height = conditionBar.getHeaderViewHeight() + adContainerLayout.getMeasuredHeight();
            RelativeLayout.LayoutParams tipParam = (RelativeLayout.LayoutParams) newMsgTips.getLayoutParams();
            tipParam.topMargin = adContainerLayout.getMeasuredHeight();
        }
        // The margins above are changed in place; the spacer's params are set again here so that
        // it is laid out anew.
        mFreightTabLayout.setLayoutParams(paramHeader);
    }

    private void loadData() {
        resetFromRegion();
        // Subscribes to the notify events that onEvent handles; onDetachedFromWindow removes every
        // listener for this tag.
        ListenerRegistry.getInstance().register("freight_list_notify", this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SubscribeCountManager.getInstance().setListener(subscribeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ListenerRegistry.getInstance().removeAll("freight_list_notify");
        SubscribeCountManager.getInstance().stopRotation();
        SubscribeCountManager.getInstance().setListener(null);
    }

    /**
     * Counts incoming messages whose id is not in the current list. If the current list is empty,
     * every incoming message counts. Example: current ids {1,2,3} and incoming ids {3,4,5} give
     * one match, so the result is 2.
     */
    private int countNewMessages(List<FreightMessage> msgs) {
        int result = 0;
        if (messages == null || messages.isEmpty()) {
            result = msgs.size();
        } else {
            if (msgs == null || msgs.isEmpty()) {
                result = 0;
            } else {
                int sameNum = 0;
                for (FreightMessage m : msgs) {
                    for (FreightMessage old : messages) {
                        if (m.getId() == old.getId()) {
                            sameNum++;
                            break;
                        }
                    }
                }
                // The result is floored at 0, because duplicate ids in the incoming list could
                // push the match count past its size.
                return msgs.size() - sameNum <= 0 ? 0 : msgs.size() - sameNum;
            }
        }
        return result;
    }

    @Override
    public void onUpdate(List<FreightMessage> msgs) {
        // The count must be taken before messages is cleared below, since it compares the incoming
        // list with the previous one.
        int newMsgCnt = countNewMessages(msgs);
        // The tip shows for 2000 ms, and only after a refresh, when there are new messages and the
        // last request did not fail.
        if (tipsEnabled && newMsgCnt > 0 && !loadFailed) {
            newMsgTips.setText(DrawableUtils.formatString(R.string.new_freight_msg_tips, String.valueOf(newMsgCnt)));
            newMsgTips.showTips(R.anim.push_tip_top_down_in, R.anim.push_tip_down_to_top_out, 2000);
        } else {
            if (newMsgTips.getVisibility() == View.VISIBLE) {
                newMsgTips.setVisibility(View.GONE);
            }
        }
        // The incoming list replaces the old one completely, not appending to it, so the adapter
        // is notified once the old rows are gone.
        if (!messages.isEmpty()) {
            messages.clear();
            adapter.notifyDataSetChanged();
        }
        Logger.log("FreightFragment", "FreightFragment onUpdate");
        // When the result is empty, a failed request shows the error layout and a successful one
        // shows the empty layout.
        if (msgs.size() == 0) {
            if (loadFailed) {
                loadErrorLayout.setVisibility(View.VISIBLE);
                showEmptyLayout(false);
            } else {
                showEmptyLayout(true);
                emptyTipLayout.setVisibility(View.GONE);
                loadErrorLayout.setVisibility(View.GONE);
            }
        } else {
            loadErrorLayout.setVisibility(View.GONE);
            showEmptyLayout(false);
            messages.addAll(msgs);
            adapter.notifyDataSetChanged();
        }
        // The footer can load more only while the manager reports further pages. Both refresh
        // indicators are completed, whichever one started the load.
        listView.setRefreshFooterEnable(freightManager.hasMore());
        listView.onHeaderRefreshComplete();
        listView.onFooterRefreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(String tag, Object data) {
        // Redraws the current rows without fetching; the guard covers events that arrive before
        // setupAdapter has run.
        if (tag.equals("freight_list_notify") && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the empty and error states and the last-row mark, then reloads from the manager. With
     * showLoading, the header spinner is started and the list jumps to the top; a pull-down passes
     * false because the pull already shows the spinner.
     */
    private void refresh(boolean showLoading) {
        showEmptyLayout(false);
        tipsEnabled = true;
        loadErrorLayout.setVisibility(GONE);
        selectedIndex = -1;
        if (firstLoad) {
            firstLoad = false;
        }
        listView.resetFooter();
        if (showLoading) {
            listView.startHeaderRefresh();
            listView.setSelection(0);
        }
        freightManager.refresh(activity);
        TrackReporter.report();
    }

    /**
     * Appends the next page; tipsEnabled is set to false first, so the onUpdate that follows an
     * append never announces new messages.
     */
    private void loadMore(boolean scrollLast) {
        tipsEnabled = false;
        listView.startFooterRefresh();
        if (needScrollToLast) {
            needScrollToLast = false;
            // The mark is placed only once after each refresh; later calls just return to the row
            // marked before. The cast requires the adapter's items to be Message.
            if (selectedIndex < 0) {
                // 标记并定位到当前最后一条
                selectedIndex = adapter.getCount() - 1;
                ((Message) adapter.getItem(selectedIndex)).isLastPrecision = true;
                listView.setSelection(selectedIndex);
                adapter.notifyDataSetInvalidated();
            } else {
                listView.setSelection(selectedIndex);
            }
        }
        // Only called with false from the footer listener, so the reset runs only for other
        // callers.
        if (scrollLast) {
            listView.resetFooter();
        }
        freightManager.loadMore(activity);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Only finger drags move the headers; other scrolling leaves them where
        // onScrollStateChanged placed them.
        if (!dragging) {
            return;
        }

        int conditionBarHeight = conditionBar.getHeaderViewHeight();
        // A new baseline is taken only while the bar is not fully hidden, so a hidden bar does not
        // come back when a drag starts.
        if (firstScroll) {
            float toolbarTranslationY = ViewHelper.getTranslationY(conditionBar);
            if (-conditionBarHeight < toolbarTranslationY) {
                savedScrollY = scrollY;
            }
        }
        // The offset follows the distance dragged and is clamped to between minus the bar height
        // and 0. Example: bar 120, baseline 300 and scrollY 350 give -50, while scrollY 500 gives
        // -120.
        float translationY = FloatClamp.clamp(-(scrollY - savedScrollY), -conditionBarHeight, 0);
        // Running animations are cancelled first, or they would overwrite the offset set here.
        ViewPropertyAnimator.animate(conditionBar).cancel();
        ViewHelper.setTranslationY(conditionBar, translationY);

        ViewPropertyAnimator.animate(adContainerLayout).cancel();
        ViewHelper.setTranslationY(adContainerLayout, translationY);
    }


    @Override
    public void onScrollStateChanged(ScrollState scrollState) {
        // Each gesture starts from a zero baseline, which the next first scroll may replace.
        savedScrollY = 0;
        if (scrollState == ScrollState.DOWN) {
            // Back-to-top shows only when scrolling down and the last visible position is at least
            // 20.
            if (backToTop.getVisibility() != View.VISIBLE && listView.getLastVisiblePosition() >= 20) {
                backToTop.setVisibility(View.VISIBLE);
            }
            showHeaders();
        } else if (scrollState == ScrollState.UP) {
            if (backToTop.getVisibility() != View.GONE) {
                backToTop.setVisibility(View.GONE);
            }
            // Headers hide only after the list has scrolled past the bar's height, so a short
            // scroll near the top keeps them in view.
            if (conditionBar.getHeight() <= listView.getCurrentScrollY()) {
                hideHeaders();
            }
        } else if (!isHeaderShown() && !isHeaderHidden()) {
            showHeaders();
        }
    }


    /**
     * Animates both headers back to offset 0 over 250 ms, and skips any header that is already
     * there.
     */
    private void showHeaders() {
        if (ViewHelper.getTranslationY(conditionBar) != 0) {
            ViewPropertyAnimator.animate(conditionBar).cancel();
            ViewPropertyAnimator.animate(conditionBar).translationY(0).setDuration(250).start();
        }
        if (ViewHelper.getTranslationY(adContainerLayout) != 0) {
            ViewPropertyAnimator.animate(adContainerLayout).cancel();
            ViewPropertyAnimator.animate(adContainerLayout).translationY(0).setDuration(250).start();
        }
    }

    /**
     * Slides the bar up by its header height over 250 ms unless it is already there. The ad strip
     * moves with it only when visible.
     */
    private void hideHeaders() {
        float translationY = ViewHelper.getTranslationY(conditionBar);
        int headerHeight = conditionBar.getHeaderViewHeight();
        if (translationY != -headerHeight) {
            ViewPropertyAnimator.animate(conditionBar).cancel();
            ViewPropertyAnimator.animate(conditionBar).translationY(-headerHeight).setDuration(250).start();
            if (adContainerLayout.getVisibility() == View.VISIBLE) {
                ViewPropertyAnimator.animate(adContainerLayout).cancel();
                ViewPropertyAnimator.animate(adContainerLayout).translationY(-headerHeight).setDuration(250).start();
            }
        }
    }

    private boolean isHeaderShown() {
        return ViewHelper.getTranslationY(conditionBar) == 0;
    }

    private boolean isHeaderHidden() {
        return ViewHelper.getTranslationY(conditionBar) == -conditionBar.getHeaderViewHeight();
    }


    /**
     * The footer text is hidden in both cases.
     */
    private void showEmptyLayout(boolean show) {
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setFootTextViewVisibility(GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setFootTextViewVisibility(GONE);
        }
    }


    private void initBottomAd() {
        bottomAdContainer = new AdInsertView(activity) {
            @Override
            public AdPosition getAdPosition() {
                return AdConfig.getFindFreightInsertPosition();
            }
        };
        bottomAdLayout.addView(bottomAdContainer);
    }

    /**
     * Called through TabViewsHost, with this view passed to the region selector as host; it resets
     * the bar's tabs when a selector window closes.
     */
    @Override
    public void onDismissed() {
        conditionBar.resetTabs();
    }

    @Override
    public SparseArray<View> getItemTabViews() {
        return conditionBar.getTabItemViews();
    }

    /**
     * The "from" selector lists no provinces and the "to" selector does. The bar's labels and the
     * from-id filter are seeded from the selector's first parameter before the first load.
     */
    private void initRegionSelector() {
        regionSelector = new RegionSelectorManager(activity, this, true, SelectorType.FIND_CARGO);
        regionSelector.setFromShowProvince(false);
        regionSelector.setToShowProvince(true);
        regionSelector.setSearchListener(searchListener);
        conditionBar.setConditionTexts(regionSelector.getSearchParam().fromRegion.getName(), regionSelector.getSearchParam().toRegion.getName(), SearchConditionBar.buildConditionText(regionSelector.getSearchParam()));
        freightManager.getSearchFilter().setFromId("" + regionSelector.getSearchParam().fromRegion.getId());
        refresh(true);
    }

    /**
     * Writes the selector's current from-region id into the filter and reloads.
     */
    private void resetFromRegion() {
        freightManager.getSearchFilter().setFromId("" + regionSelector.getSearchParam().fromRegion.getId());
        refresh(true);
    }

    /**
     * Restarts the ads and the adapter and starts page tracking; each step here is undone in
     * onTabHide.
     */
    @Override
    protected void onTabShow() {
        if (bottomAdContainer != null) {
            bottomAdContainer.register();
        }
        if (topAdContainer != null) {
            topAdContainer.attach();
        }
        if (adapter != null) {
            adapter.onShow();
        }
        Tracker.PageReporter.trackPage(getModule(), getPageAlias(), getClazzName());
    }

    @Override
    protected void onTabHide() {
        if (bottomAdContainer != null) {
            bottomAdContainer.deactivate();
        }
        if (topAdContainer != null) {
            topAdContainer.detach();
        }
        if (adapter != null) {
            adapter.onHide();
        }
        // Reports what has been tracked before the page is closed with the four-argument
        // trackPage.
        TrackReporter.report();
        Tracker.PageReporter.trackPage(getModule(), getPageAlias(), getClazzName(), null);
    }

    private class HeaderRefreshListener implements OnHeaderRefreshListener {
        @Override
        public void onHeaderRefresh() {
            // Passes false because the pull gesture already shows the header spinner.
            refresh(false);
        }
    }

    private class FooterRefreshListener implements OnFooterRefreshListener {
        @Override
        public void onFooterRefresh() {
            loadMore(false);
        }
    }

    private void bindListeners() {
        backToTop.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                backToTop.setVisibility(View.GONE);
                // The list scrolls to the top in 100 ms and the reload is delayed by the same 100
                // ms, so it starts once the scroll has ended.
                listView.smoothScrollToPositionFromTop(0, 0, 100);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh(true);
                    }
                }, 100);
            }
        });

        conditionBar.setOnViewClickListener(new SearchConditionBar.OnViewClickListener() {
            @Override
            public void onTabClick(int tabIndex) {
                // Any open window is dismissed first, so at most one is showing. Tabs 1, 2 and 3
                // open the from, to and vehicle windows at the condition header; any other index
                // only dismisses.
                regionSelector.dismissAll();
                switch (tabIndex) {
                    case 1:
                        regionSelector.showFromWindow(conditionBar.getConditionHeader());
                        break;
                    case 2:
                        regionSelector.showToWindow(conditionBar.getConditionHeader());
                        break;
                    case 3:
                        regionSelector.showVehicleWindow(conditionBar.getConditionHeader(), SelectorType.FIND_CARGO);
                        break;
                }
            }

            @Override
            public void onTabClose(int tabIndex) {
                regionSelector.dismissAll();
            }
        });
    }

    /**
     * The alias, the module and the class name are the three values passed to trackPage on show
     * and on hide.
     */
    @Override
    public String getPageAlias() {
        return getResources().getString(R.string.pv_cargo_list);
    }

    public String getModule() {
        return getResources().getString(R.string.pv_cargo_module);
    }

    public String getClazzName() {
        return FindFreightView.class.getName();
    }
}
