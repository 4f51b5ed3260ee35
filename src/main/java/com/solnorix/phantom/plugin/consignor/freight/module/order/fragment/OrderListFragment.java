/*
 * Shows one tab of orders in a pull-to-refresh list. The fragment owns an OrderListManager built
 * from the tab's OrderType and is its loading callback: the header pull calls refresh, the footer
 * pull calls loadMore, and each result comes back through onLoaded. It also listens on two
 * channels, the ListenerRegistry event and the SingletonHelper observers, and news on either
 * starts a full refresh. Registration happens in onCreateView and is undone in onDestroyView, so
 * the two must stay paired.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.adapter.CargoOrderAdapter;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.VouchOrderVO;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.Listener;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.ListenerRegistry;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.OrderListManager;
import com.solnorix.phantom.plugin.consignor.freight.module.order.manager.SingletonHelper;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.DataLoader;
import com.solnorix.utils.observer.DataObserver;

import java.util.List;

/**
 * One tab of the order list: the orders of one OrderType, newest first, refreshed by pulling down,
 * paged at the end, and reloaded whenever an order changes ("refresh_order_list" or the
 * order-changed notice).
 */
public class OrderListFragment extends Fragment implements DataLoader.Callback<List<VouchOrderVO>>,
        Listener, DataObserver {
    private static final String KEY_ORDER_TYPE = "order_type";

    private OrderListManager orderListManager;
    private CargoOrderAdapter adapter;
    private SwipeMenuListView listView;
    private View emptyView;

    /**
     * The type goes into the arguments bundle so it survives the system recreating the fragment;
     * onCreateView reads it back under the same key.
     */
    public static OrderListFragment newInstance(OrderListManager.OrderType orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ORDER_TYPE, orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        listView = (SwipeMenuListView) view.findViewById(R.id.lv_order_list);
        emptyView = view.findViewById(R.id.tv_order_empty);
        adapter = new CargoOrderAdapter(getActivity());
        listView.setAdapter(adapter);
        // The fragment has to come from newInstance: without arguments getArguments returns null
        // and this line throws.
        orderListManager = new OrderListManager((OrderListManager.OrderType) getArguments().getSerializable(KEY_ORDER_TYPE));
        // The callback is set before the first refresh so that the very first result reaches
        // onLoaded.
        orderListManager.setCallback(this);
        listView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                orderListManager.refresh(getActivity());
            }
        });
        listView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                orderListManager.loadMore(getActivity());
            }
        });
        // Registering only after the list and manager exist means an early event can safely call
        // refresh.
        ListenerRegistry.getInstance().register("refresh_order_list", this);
        SingletonHelper.getInstance().addObserver(this);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoing both registrations here keeps later events from reaching this fragment once its
        // list view is gone.
        ListenerRegistry.getInstance().unregister("refresh_order_list", this);
        SingletonHelper.getInstance().removeObserver(this);
    }

    private void refresh() {
        listView.startHeaderRefresh();
        orderListManager.refresh(getActivity());
    }

    @Override
    public void onLoaded(List<VouchOrderVO> orders) {
        // Both header and footer are ended whatever started the load, since onLoaded cannot tell a
        // refresh from a loadMore.
        listView.onHeaderRefreshComplete();
        listView.onFooterRefreshComplete();
        // Footer paging stays on only while the manager reports more pages.
        listView.setRefreshFooterEnable(orderListManager.hasMore());
        // The list replaces what is shown, so after loadMore the manager's result has to hold
        // every page so far, not only the new one; orders must not be null, as the next line also
        // reads it.
        adapter.replaceOrders(orders);
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEvent(String eventId, Object data) {
        // eventId and data are ignored; any event reloads the list from the first page.
        refresh();
    }

    @Override
    public void onDataChanged(Object data) {
        refresh();
    }
}
