/*
 * Hosts the consignor's order list as three tabs (all, in progress, finished), each an
 * OrderListFragment for one OrderListManager.OrderType. It also adds a wallet button to the title
 * bar and an optional "ious" banner. The banner is fetched with BlankNoteDetailRequest only when
 * the online switch "ious_enable" is on and the user is logged in; tapping it opens its redirect
 * URL and marks the banner for reload on the next onResume. Every resume also refreshes the wallet
 * balance. A payment result arriving with request code 9527 shows a toast chosen by the static
 * payType, dispatches "refresh_order_list" through ListenerRegistry and reloads the balance.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.base.IndicatorFragmentActivity;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.IousStateBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.WalletAccountInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.fragment.OrderListFragment;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.OrderListManager;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.BlankNoteDetailRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.WalletBalanceRequest;
import com.solnorix.phantom.plugin.consignor.freight.module.wallet.WalletNavigator;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.OnlineConfigManager;
import com.solnorix.phantom.plugin.consignor.freight.onlineconfig.Switch;
import com.solnorix.phantom.plugin.consignor.freight.osgi.RouterManager;
import com.solnorix.phantom.plugin.consignor.freight.osgi.UserSession;
import com.solnorix.phantom.plugin.consignor.freight.track.ConsignorTrackHelper;
import com.solnorix.phantom.plugin.consignor.freight.view.TabInfo;
import com.solnorix.utils.display.ScreenUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CargoOrderActivity extends IndicatorFragmentActivity {


    /**
     * This field is static and shared, so code that starts a payment can set it before the result
     * comes back. onActivityResult reads it to pick the success toast, and UNKNOWN shows none.
     */
    public static PayType payType = PayType.UNKNOWN;

    private LinearLayout iousContainer;
    private TextView iousOperateText;
    private TextView iousDescText;

    /**
     * Read once in initViews from the online config, defaulting to off; later resumes reuse this
     * value rather than reading the switch again.
     */
    private boolean iousEnabled;
    /**
     * Set when the banner is tapped, so the next onResume reloads the banner once and then clears
     * the flag.
     */
    private boolean needRefresh = false;

    /**
     * Holds the balance of the first account in the last WalletBalanceRequest reply; it keeps its
     * previous value when a reply has no accounts.
     */
    private double walletBalance = 0.0D;

    @Override
    protected int getTitleResId() {
        return R.string.home_order;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cargo_order_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        iousContainer = (LinearLayout) findViewById(R.id.ll_ious_all);
        iousOperateText = (TextView) findViewById(R.id.tv_ious_operate);
        iousDescText = (TextView) findViewById(R.id.tv_ious_desc);

        // The wallet button is shown only to logged-in users, and this login check happens once,
        // here in initViews.
        iousEnabled = OnlineConfigManager.isSwitchOn("ious_enable", Switch.OFF);
        titleBar.setRightBtnText(getString(R.string.cargo_order_wallet));
        titleBar.setRightBtnDrawables(R.drawable.icon_title_wallet, 0, 0, 0);
        titleBar.setRightBtnCompoundDrawablePadding(ScreenUtils.dp2px(this, 5));
        titleBar.setRightBtnVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);

        // A long press on the title bar writes a fixed version label into tv_version; returning
        // false leaves the event unconsumed.
        titleBar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ((TextView)findViewById(R.id.tv_version)).setText("v2.0.0_110");
                return false;
            }
        });
        loadIousState();
    }


    private void loadIousState() {
        // When the feature is off or the user is logged out, the banner stays hidden and no
        // request is sent.
        if (iousEnabled && UserSession.isLoggedIn()) {
            new BlankNoteDetailRequest(CargoOrderActivity.this) {
                @Override
                protected void onSuccess(IousStateBean data) {
                    super.onSuccess(data);
                    // A null body hides the banner. Otherwise the background comes from
                    // data.background, falling back to colour ac2 when that string is empty or
                    // when Color.parseColor throws on text it cannot parse, such as "blue-ish".
                    if (data == null) {
                        iousContainer.setVisibility(View.GONE);
                    } else {
                        iousContainer.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(data.background)) {
                            iousContainer.setBackgroundColor(CargoOrderActivity.this.getResources().getColor(R.color.ac2));
                        } else {
                            try {
                                iousContainer.setBackgroundColor(Color.parseColor(data.background));
                            } catch (Exception e) {
                                iousContainer.setBackgroundColor(CargoOrderActivity.this.getResources().getColor(R.color.ac2));
                            }
                        }

                        iousOperateText.setText(data.button);
                        iousDescText.setText(data.title);
                        // The click listener captures this response's data, so the URL it opens is
                        // the one from the latest successful load.
                        iousContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ConsignorTrackHelper.ORDER.report("liebiao_baitiao");
                                needRefresh = true;
                                RouterManager.openUrl(data.redirectUrl);
                            }
                        });
                    }
                }
            }.send((Map<String, Object>) null);
        } else {
            iousContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the banner depends on needRefresh; the wallet balance is reloaded on every resume.
        if(needRefresh) {
            needRefresh = false;
            loadIousState();
        }
        loadWalletBalance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 9527:
                // On RESULT_OK the toast depends on payType: ARRIVE_PAY and RECEIPT_PAY each have
                // their own message, and UNKNOWN gets none. Any other result code shows the
                // payment-failed toast, and other request codes are ignored.
                if (resultCode == RESULT_OK) {
                    switch (payType) {
                        case ARRIVE_PAY:
                            ToastHelper.getInstance().makeText(R.string.toast_pay_succeed_daofu).show();
                            break;
                        case RECEIPT_PAY:
                            ToastHelper.getInstance().makeText(R.string.toast_pay_succeed_huidanfu).show();
                            break;
                    }
                    // Dispatches the event with a null payload to whatever listeners are
                    // registered in ListenerRegistry under that key.
                    ListenerRegistry.getInstance().dispatch("refresh_order_list", null);
                    loadWalletBalance();
                } else {
                    ToastHelper.getInstance().makeText(R.string.toast_pay_freight_fail).show();
                }
                break;
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        WalletNavigator.start(this);
        ConsignorTrackHelper.ORDER.report("qianbao");
    }


    @Override
    public String getPageName() {
        return getResources().getString(R.string.pv_cargo_order_list);
    }

    @Override
    public String getModuleName() {
        return getResources().getString(R.string.pv_cargo_order_module);
    }

    @Override
    protected int initTabs(List<TabInfo> tabPoints, ArrayList<Fragment> fragments) {
        // Tab entries and fragments are added in the same order, so indexes 0, 1 and 2 line up
        // with ALL, GOING and FINISH and with the cases in onTabChanged.
        tabPoints.add(new TabInfo(0, getResources().getString(R.string.btn_all)));
        tabPoints.add(new TabInfo(1, getResources().getString(R.string.ordering)));
        tabPoints.add(new TabInfo(2, getResources().getString(R.string.label_complate)));

        final OrderListFragment fullOrdersFragment = OrderListFragment.newInstance(OrderListManager.OrderType.ALL);
        final OrderListFragment goingFragment = OrderListFragment.newInstance(OrderListManager.OrderType.GOING);
        final OrderListFragment finishOrderFragment = OrderListFragment.newInstance(OrderListManager.OrderType.FINISH);
        fragments.add(fullOrdersFragment);
        fragments.add(goingFragment);
        fragments.add(finishOrderFragment);

        return 1;
    }

    @Override
    public void onTabChanged(int oldIndex, int newIndex) {
        // Each tab switch sends a tracking event for the tab now shown; indexes outside 0 to 2
        // send nothing.
        switch (newIndex) {
            case 0:
                ConsignorTrackHelper.ORDER.report("quanbu");
                break;
            case 1:
                ConsignorTrackHelper.ORDER.report("daichuli");
                break;
            case 2:
                ConsignorTrackHelper.ORDER.report("yiwancheng");
                break;
        }

    }

    private void loadWalletBalance() {
        // Logged-out users skip the request entirely; the "at" parameter is sent as 101.
        if (UserSession.isLoggedIn()) {
            final HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("at", 101);
            new WalletBalanceRequest(this) {
                @Override
                protected void onSuccess(WalletAccountInfo data) {
                    super.onSuccess(data);
                    // An empty reply is ignored rather than setting the balance to zero.
                    if (data != null && data.accountList != null && data.accountList.size() > 0) {
                        walletBalance = data.accountList.get(0).balance;
                    }
                }
            }.send(params);
        }
    }

    /**
     * The payment kinds that onActivityResult tells apart; UNKNOWN is the initial value of
     * payType.
     */
    public enum PayType implements Serializable {
        ARRIVE_PAY, RECEIPT_PAY, UNKNOWN
    }
}
