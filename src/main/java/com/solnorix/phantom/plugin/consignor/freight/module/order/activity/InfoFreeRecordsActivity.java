/*
 * Shows the user's info-fee records in a pull-to-refresh list, with a summary of trade count and
 * trade amount above it. initViews builds the adapter and the InfoFeeListManager, registers this
 * activity as the loader's callback, then starts the first refresh and the balance request.
 * Pulling the header calls refreshRecords and pulling the footer calls loadMoreRecords; both hand
 * off to the loader, which reports back through onLoaded. When there is no network, each path
 * stops its own spinner and skips the loader.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.adapter.PayInfoAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.InfoFeeBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderBalanceInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.InfoFeeListManager;
import com.solnorix.phantom.plugin.consignor.freight.module.order.request.OrderBalanceRequest;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.DataLoader;
import com.solnorix.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoFreeRecordsActivity extends BaseActivity implements DataLoader.Callback<List<InfoFeeBean>> {
    private SwipeMenuListView listView;
    private PayInfoAdapter infoFeeAdapter;
    /**
     * Backing list handed to the adapter in onLoaded; its contents are replaced with each
     * non-empty result.
     */
    private List<InfoFeeBean> infoFees;
    private InfoFeeListManager infoFeeLoader;
    private View emptyView;
    private TextView tradeTimesTitle;
    private TextView tradeAmountTitle;
    private TextView tradeTimesText;
    private TextView tradeAmountText;
    private ImageView backButton;

    @Override
    protected int getTitleResId() {
        return R.string.info_free_record;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.info_free_records_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tradeTimesText = (TextView) findViewById(R.id.trade_times);
        tradeAmountText = (TextView) findViewById(R.id.trade_amount);
        tradeTimesTitle = (TextView) findViewById(R.id.trade_times_title);
        tradeAmountTitle = (TextView) findViewById(R.id.trade_amount_title);
        backButton = (ImageView) findViewById(R.id.back_button);
        // The summary titles stay hidden until the balance request reports back; its callbacks
        // make them visible.
        tradeTimesTitle.setVisibility(View.INVISIBLE);
        tradeAmountTitle.setVisibility(View.INVISIBLE);
        infoFeeLoader = new InfoFeeListManager();
        infoFeeLoader.setCallback(this);
        List<InfoFeeBean> list = new ArrayList<>();
        infoFees = new ArrayList<>();
        infoFeeAdapter = new PayInfoAdapter(this, list);
        infoFeeAdapter.setShowHeadImage(true);
        listView = (SwipeMenuListView) findViewById(R.id.listview);
        listView.setAdapter(infoFeeAdapter);
        emptyView = findViewById(R.id.emptyview);
        emptyView.setVisibility(View.GONE);
        // The record list and the balance summary are loaded independently, so either can finish
        // first.
        refreshRecords(true);
        loadBalance();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refreshRecords(true);
            }
        });
        listView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                loadMoreRecords();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * isRefresh is true for both the first load and a header pull; it starts the header spinner so
     * the list shows a refresh in progress.
     */
    private void refreshRecords(boolean isRefresh) {
        // Ends any footer load still showing, so that only one spinner is active at a time.
        listView.onFooterRefreshComplete();
        if (isRefresh) {
            listView.startHeaderRefresh();
        }
        // Offline, the loader is never called, so onLoaded will not stop the spinner; it is
        // stopped here and the footer is set from the loader's current hasMore.
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            listView.setRefreshFooterEnable(infoFeeLoader.hasMore());
            listView.onHeaderRefreshComplete();
        } else {
            infoFeeLoader.refresh(this);
        }
    }

    /**
     * The mirror of refreshRecords for the footer: it clears the header spinner and either asks
     * the loader for the next page or, offline, closes the footer itself.
     */
    private void loadMoreRecords() {
        listView.onHeaderRefreshComplete();
        if (!NetworkUtils.isConnected(AppContext.getContext())) {
            listView.setRefreshFooterEnable(infoFeeLoader.hasMore());
            listView.onFooterRefreshComplete();
        } else {
            infoFeeLoader.loadMore(this);
        }
    }

    @Override
    public void onLoaded(List<InfoFeeBean> data) {
        // Non-empty data replaces the whole contents of infoFees, not just the new page. Null or
        // empty data shows the empty view and clears the adapter.
        if ((null != data) && (!data.isEmpty())) {
            emptyView.setVisibility(View.GONE);
            infoFees.clear();
            infoFees.addAll(data);
            infoFeeAdapter.setData(infoFees);
        }else {
            emptyView.setVisibility(View.VISIBLE);
            infoFeeAdapter.clearData();
        }
        // onLoaded serves both refresh and load-more, so both spinners are stopped here. The
        // footer stays enabled only while the loader reports more pages.
        listView.setRefreshFooterEnable(infoFeeLoader.hasMore());
        listView.onHeaderRefreshComplete();
        listView.onFooterRefreshComplete();
    }

    /**
     * The request is sent with an empty parameter map.
     */
    private void loadBalance() {
        HashMap<String, Object> pramas = new HashMap<>();
        new OrderBalanceRequest(InfoFreeRecordsActivity.this) {
            @Override
            protected void onSuccess(OrderBalanceInfo o) {
                super.onSuccess(o);
                tradeTimesTitle.setVisibility(View.VISIBLE);
                tradeAmountTitle.setVisibility(View.VISIBLE);
                tradeTimesText.setText(o.tradeTimes + "");
                tradeAmountText.setText(o.tradeAmount);
            }

            @Override
            protected void onFinish() {
                // Shows the titles and puts "-" in both value fields.
                tradeTimesTitle.setVisibility(View.VISIBLE);
                tradeAmountTitle.setVisibility(View.VISIBLE);
                tradeTimesText.setText("-");
                tradeAmountText.setText("-");
            }
        }.send(pramas);
    }

    @Override
    public String getPageName() {
        return getString(R.string.pv_info_fee_record);
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_mine_module);
    }

}
