/*
 * Drives the subscription page: a dropdown of subscribed routes, with an "all routes" header row
 * and an "add route" footer row, sits above a message list for either every route or one chosen
 * route, plus a push-notification switch bar that slides away as the list scrolls. Picking a route
 * or "all" sets the subject on a DefaultRouteListManager and calls refreshList, and the manager
 * answers through onLoaded, which switches between the list and the reload view and fills the
 * adapter. subscribeTipLayout's visibility is the dropdown's open state and is shared by the back
 * button, title, key handling and onListChanged. initListeners uses the views found in initViews,
 * and the listeners it registers are removed again in onDestroy.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.solnorix.dialog.DialogHelper;
import com.solnorix.dialog.DialogHost;
import com.solnorix.dialog.listener.DialogButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.AbsRemoteListManager;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.Message;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.callback.ScrollState;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.adapter.MessageAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.adapter.SelectRouteAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager.DefaultRouteListManager;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager.NotifySettings;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager.NotifyStatusHolder;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager.SubscribeCountManager;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager.SubscriptionNavigator;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.model.SubscribeNumModel;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.receiver.NFNReceiver;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.view.SubscriptionListView;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RegionService;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.track.TrackReporter;
import com.solnorix.phantom.plugin.consignor.freight.utils.FloatClamp;
import com.solnorix.phantom.plugin.consignor.freight.utils.Throttle;
import com.solnorix.phantom.plugin.consignor.freight.view.ReloadView;
import com.solnorix.phantom.plugin.consignor.freight.view.ScrollViewCallbacks;
import com.solnorix.plugin.reporter.Tracker;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.utils.DataLoader;
import com.solnorix.utils.Notifier;
import com.solnorix.utils.text.TextUtils2;
import com.solnorix.widget.toast.ToastHelper;

import java.util.List;

/**
 * 订阅管理主页面
 */
public class SubscriptionActivity extends BaseActivity
        implements
        SubscriptionNavigator.RouteListListener,
        NFNReceiver.Callback,
        ScrollViewCallbacks,
        DataLoader.Callback<List<Message>> {

    private ListView routeListView;
    private TextView allRouteView;
    private TextView addRouteButton;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Its visibility is the dropdown state: VISIBLE means open, GONE means closed.
     */
    private View subscribeTipLayout;
    private View switchLayout;
    private SubscriptionListView messageListView;
    private ImageView soundSwitchIcon;
    private TextView switchTipText;
    private ReloadView reloadView;

    private SelectRouteAdapter routeAdapter;
    /**
     * Loaded once in initViews, shared with routeAdapter, and read by the all-routes click to
     * build the multi-route subject.
     */
    private List<SubscribeNumModel> subscribeNums;
    private DefaultRouteListManager messageModel;
    private MessageAdapter messageAdapter;
    /**
     * Scroll position taken as the drag anchor for the switch bar; onScrollStateChanged resets it
     * to 0.
     */
    private int lastScrollY;
    /**
     * Set by refreshList(true) and cleared by onListChanged; while false, a title click cannot
     * close an open dropdown.
     */
    private boolean isRefreshing;
    private Throttle pushSwitchThrottle;

    /**
     * Kept in a field so that the same instance added in initListeners can be removed in
     * onDestroy.
     */
    private final Notifier.Listener pushStateListener = new Notifier.Listener<Boolean>() {
        @Override
        public void onDataChanged(Boolean data) {
            onPushStateChanged(data);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.subscription_freight;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.subscription_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // tryAcquire on this throttle gates every click on the push switch icon.
        pushSwitchThrottle = new Throttle(5000);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        routeListView = findViewById(R.id.route_selected_list);
        subscribeTipLayout = findViewById(R.id.subscribe_tip_layout);
        //标题栏弹出下拉框上方附带的全部路线
        View header = LayoutInflater.from(this).inflate(
                R.layout.subscription_pop_select_route_header, null);
        allRouteView = header.findViewById(R.id.allRoute);
        routeListView.addHeaderView(header);
        //标题栏弹出下拉框表尾的添加路线
        View footer = LayoutInflater.from(this).inflate(
                R.layout.subscription_pop_select_route_footer, null);
        addRouteButton = footer.findViewById(R.id.add_route_btn);
        routeListView.addFooterView(footer);
        //初始化线路列表
        subscribeNums = SubscribeCountManager.getInstance().getSubscriptions();
        routeAdapter = new SelectRouteAdapter(this, subscribeNums);
        routeListView.setAdapter(routeAdapter);

        reloadView = findViewById(R.id.reloadMessage);

        messageListView = findViewById(R.id.listView);
        switchLayout = findViewById(R.id.switchLayout);
        soundSwitchIcon = switchLayout.findViewById(R.id.sound_switch);
        switchTipText = switchLayout.findViewById(R.id.tip);
        messageModel = new DefaultRouteListManager();
        messageAdapter = new MessageAdapter(this, -1, true);
        messageListView.setAdapter(messageAdapter);
        // If the list view has no switch support, the bar stays hidden, and initListeners also
        // skips the scroll callbacks and push-state registrations.
        if (!messageListView.isSwitchEnabled()) {
            switchLayout.setVisibility(View.GONE);
        }
        // The starting state is the switch showing the stored notify setting, the dropdown open,
        // and the title reading "all routes".
        updatePushSwitch(NotifySettings.getInstance().isNotifyEnabled());
        showSubscribeTip();
        showAllRoutes();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after the default back handling; the back button's finish path sets it
        // too.
        SubscribeCountManager.getInstance().setAutoRefresh(true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the dropdown is closed, the back button reopens it instead of leaving the
                // page.
                if (subscribeTipLayout != null
                        && View.GONE == subscribeTipLayout.getVisibility()) {
                    showSubscribeTip();
                } else {
                    finish();
                    SubscribeCountManager.getInstance().setAutoRefresh(true);
                }
            }
        });
        if (addRouteButton != null) {
            addRouteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsignorTrackHelper.FREIGHT_SUB.report("tianjia");
                    // New routes can only be added while notifications are enabled; otherwise only
                    // a toast is shown.
                    if (NotifySettings.getInstance().isNotifyEnabled()) {
                        Tracker.EventReporter.trackEvent("bottom_menu_subscribe", "add");
                        openAddRoute();
                    } else {
                        ToastHelper.getInstance().show(R.string.please_open_message_notify_btn);
                    }
                }
            });
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.FREIGHT_SUB.report("qiehuan");
                if (View.GONE == subscribeTipLayout.getVisibility()) {
                    showSubscribeTip();
                } else {
                    // An open dropdown closes on a title click only while isRefreshing is true.
                    if (isRefreshing) {
                        hideSubscribeTip();
                    }
                }
            }
        });
        allRouteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.FREIGHT_SUB.report("quanbuluxian");
                // Order: highlight the header, close the dropdown, commit counts, then load
                // messages for every route in subscribeNums.
                showAllRoutes();
                hideSubscribeTip();
                SubscribeCountManager.getInstance().commitCounts();
                applySubscriptions(subscribeNums);
            }
        });
        routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row; the model is then looked up by the adapter item id
                // rather than by position.
                if (position > 0) {
                    ConsignorTrackHelper.FREIGHT_SUB.report("chakan");
                    SubscribeNumModel subscribeNumModel = routeAdapter
                            .getSubscribeModel((int) id);
                    String str = subscribeNumModel.name;
                    if (TextUtils2.isNotBlank(str)) {
                        // Replaces the header color set by showAllRoutes, since a single route is
                        // now chosen.
                        allRouteView.setTextColor(Color.parseColor("#1e2227"));
                        String[] result = str.split("_");
                        // The name must split on "_" into exactly three parts, and parts 1 and 2
                        // become region names, e.g. "x_A_B" gives the title "name(A)-name(B)".
                        // With any other part count the title is left as it was and the dropdown
                        // stays open, but the route is still recorded and loaded.
                        if (result.length == 3) {
                            String fromCity = RegionService.getRegionNames(result[1])
                                    + "-" + RegionService.getRegionNames(result[2]);
                            titleView.setText(fromCity);
                            hideSubscribeTip();
                        }
                        SubscribeCountManager.getInstance().recordSubscription(subscribeNumModel);
                        selectRoute(subscribeNumModel);
                    }
                }
            }
        });

        // The scroll callbacks and push listeners are only wired when the switch is supported.
        if (messageListView.isSwitchEnabled()) {
            messageListView.setScrollViewCallbacks(this);
            NFNReceiver.register(this);
            NotifyStatusHolder.getInstance().addListener(pushStateListener);
        }
        soundSwitchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignorTrackHelper.FREIGHT_SUB.report("kaiguan");
                if (pushSwitchThrottle.tryAcquire()) {
                    /* 关闭推送消息之前要让用户做二次确认 */
                    if (NotifySettings.getInstance().isNotifyEnabled()) {
                        DialogParams param = new DialogParams(
                                getString(R.string.tips),
                                getString(R.string.tip_close_push_message),
                                DialogLevel.ALERT,
                                getString(R.string.tip_close_push_ok),
                                getString(R.string.tip_close_push_cancel));
                        DialogHelper.createDialog(SubscriptionActivity.this, param, new
                                DialogButtonListener() {
                                    @Override
                                    public void onLeftClick(DialogHost dialog, View view) {
                                        NotifySettings.getInstance().setNotifyEnabled(false);
                                        updatePushSwitch(false);
                                    }

                                    @Override
                                    public void onRightClick(DialogHost dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }
                        ).show();
                    } else {
                        NotifySettings.getInstance().setNotifyEnabled(true);
                        updatePushSwitch(true);
                    }
                } else {
                    ToastHelper.getInstance().show(R.string.operate_quick_tip);
                }
            }
        });
        // The navigator reports route-list changes to onListChanged; the manager reports loaded
        // pages to onLoaded.
        SubscriptionNavigator.getInstance().setListener(this);
        messageModel.setCallback(this);
        messageListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Pull-to-refresh passes false, so the current messages stay visible and the
                // loading view is not shown.
                refreshList(false);
            }
        });
        messageListView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                loadMore();
            }
        });
        reloadView.setOnReloadOnClickListener(new ReloadView.OnReloadClickListener() {
            @Override
            public void onReload() {
                // Reload uses the full loading path: the list is cleared and hidden and the
                // loading view is shown.
                refreshList(true);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance reached by a new intent, such as through start() after a route was
        // added, shows the latest routes in its dropdown.
        routeAdapter.setSubscriptions(SubscribeCountManager.getInstance().getSubscriptions());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from initListeners and the navigator listener;
        // TrackReporter.report runs once more on the way out.
        NFNReceiver.unregister(this);
        NotifyStatusHolder.getInstance().removeListener(pushStateListener);
        SubscriptionNavigator.getInstance().clearListener();
        TrackReporter.report();
    }

    @Override
    public void onLoaded(List<Message> messages) {
        // The state switch runs only while the reload view is showing, as after refreshList(true);
        // pull-to-refresh and load-more with the list already visible skip straight to the adapter
        // update.
        if (View.VISIBLE == reloadView.getVisibility()) {
            // Error shows the reload prompt, an empty result shows the empty state, and anything
            // else reveals the list.
            if (AbsRemoteListManager.State.ERROR.equals(messageModel.getState())) {
                messageListView.setVisibility(View.GONE);
                reloadView.setReloadTip(R.string.reload);
                reloadView.setVisibility(View.VISIBLE);
            } else {
                if (messages.isEmpty()) {
                    messageListView.setVisibility(View.GONE);
                    reloadView.showEmpty();
                    reloadView.setVisibility(View.VISIBLE);
                } else {
                    messageListView.setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                }
            }
        }
        // Load-more stays possible only while the manager reports more pages, and both refresh
        // indicators are stopped whichever one was running.
        messageListView.setRefreshFooterEnable(messageModel.hasMore());
        messageListView.stopHeaderRefresh();
        messageListView.stopFooterRefresh();
        messageAdapter.setMessages(messages);
    }

    private void showAllRoutes() {
        allRouteView.setTextColor(Color.parseColor("#4fa0fb"));
        titleView.setText(getString(R.string.all_route));
        // This marker is used in place of a route name to mark "all routes" as the selection.
        routeAdapter.setSelectedName("selected_all_subscription");
    }

    private void openAddRoute() {
        Intent startIntent = new Intent(this, AddRouteActivity.class);
        startActivity(startIntent);
    }

    private void hideSubscribeTip() {
        subscribeTipLayout.setVisibility(View.GONE);
        titleView.setBackgroundResource(R.drawable.bg_title_arrow_down);
    }

    private void showSubscribeTip() {
        subscribeTipLayout.setVisibility(View.VISIBLE);
        titleView.setBackgroundResource(R.drawable.bg_title_arrow_up);
    }

    private void updatePushSwitch(boolean enabled) {
        if (null != soundSwitchIcon && null != switchTipText) {
            if (enabled) {
                soundSwitchIcon.setImageResource(R.drawable.btn_openpush);
                switchTipText.setText(R.string.push_switch_on);
            } else {
                soundSwitchIcon.setImageResource(R.drawable.btn_closepush);
                switchTipText.setText(R.string.push_switch_off);
            }
        }
    }

    /**
     * Joins all route names with a trailing comma, e.g. "a" and "b" give "a,b,", and an empty list
     * gives "". multiCity is set to true so the manager treats the subject as several routes.
     */
    private void applySubscriptions(List<SubscribeNumModel> subscribeNums) {
        StringBuilder sb = new StringBuilder();
        for (SubscribeNumModel model : subscribeNums) {
            sb.append(model.name).append(',');
        }
        messageModel.setSubjectName(sb.toString());
        messageModel.setMultiCity(true);
        refreshList(true);
    }

    /**
     * Single-route mode: multiCity is set to false, the subject is the route name, and the adapter
     * marks the same name as selected.
     */
    private void selectRoute(SubscribeNumModel model) {
        String routeKey = model.name;
        messageModel.setMultiCity(false);
        messageModel.setSubjectName(routeKey);
        routeAdapter.setSelectedName(routeKey);

        refreshList(true);
    }

    /**
     * With showLoading, the message adapter is emptied and the loading view replaces the list,
     * which makes onLoaded apply its visibility rules. Both paths start the header indicator and
     * ask the manager to refresh, and the result comes back through onLoaded.
     */
    private void refreshList(boolean showLoading) {
        if (showLoading) {
            isRefreshing = true;
            reloadView.showLoading();
            reloadView.setVisibility(View.VISIBLE);
            messageListView.setVisibility(View.GONE);
            messageAdapter.clear();
        }
        messageListView.startHeaderRefresh();
        messageModel.refresh(this);

        TrackReporter.report();
    }

    /**
     * The footer indicator is stopped again in onLoaded when the next page arrives.
     */
    private void loadMore() {
        messageListView.startFooterRefresh();
        messageModel.loadMore(this);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (dragging) {
            final int switchHeight = switchLayout.getHeight();
            if (firstScroll && -switchHeight < ViewHelper.getTranslationY(switchLayout)) {
                lastScrollY = scrollY;
            }
            float translationY = FloatClamp.clamp(-(scrollY - lastScrollY),
                    -switchHeight, 0.0F);
            ViewPropertyAnimator.animate(switchLayout).cancel();
            ViewHelper.setTranslationY(switchLayout, translationY);

        }
    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {
        this.lastScrollY = 0;
        if (scrollState == ScrollState.DOWN) {
            showSwitch();
        } else if (scrollState == ScrollState.UP) {
            if (switchLayout.getHeight() <= messageListView.getCurrentScrollY()) {
                hideSwitch();
            } else {
                showSwitch();
            }
        } else if (!isSwitchShown() && !isSwitchHidden()) {
            showSwitch();
        }
    }

    /**
     * Exact float comparisons; showSwitch and hideSwitch animate to exactly 0 and -height, which
     * these checks expect.
     */
    private boolean isSwitchShown() {
        return ViewHelper.getTranslationY(switchLayout) == 0;
    }

    private boolean isSwitchHidden() {
        return ViewHelper.getTranslationY(switchLayout) == -switchLayout
                .getHeight();
    }

    private void showSwitch() {
        // The animation only starts if the bar is not already at its target, and any running
        // animation is cancelled first so two cannot compete.
        if (ViewHelper.getTranslationY(switchLayout) != 0) {
            ViewPropertyAnimator.animate(switchLayout).cancel();
            ViewPropertyAnimator.animate(switchLayout).translationY(0.0F).setDuration(200L).start();
        }
    }

    private void hideSwitch() {
        final float translationY = ViewHelper.getTranslationY(switchLayout);
        final int height = switchLayout.getHeight();
        if (translationY != -height) {
            ViewPropertyAnimator.animate(switchLayout).cancel();
            ViewPropertyAnimator.animate(switchLayout)
                    .translationY((float) -height).setDuration(200L).start();
        }
    }

    @Override
    public void onPushStateChanged(boolean anable) {
        updatePushSwitch(anable);
    }

    @Override
    public void onListChanged(List<SubscribeNumModel> subscriptions) {
        // If no route is left, the user is sent to add one and this page closes.
        // Otherwise the new list is applied, isRefreshing is cleared and the dropdown reopens.
        if (subscriptions == null || subscriptions.isEmpty()) {
            openAddRoute();
            finish();
        } else {
            routeAdapter.setSubscriptions(subscriptions);
            isRefreshing = false;
            showSubscribeTip();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // A back key with the dropdown closed reopens it and consumes the event, so onBackPressed
        // and its auto-refresh flag are skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && subscribeTipLayout != null
                && View.GONE == subscribeTipLayout.getVisibility()) {
            showSubscribeTip();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
