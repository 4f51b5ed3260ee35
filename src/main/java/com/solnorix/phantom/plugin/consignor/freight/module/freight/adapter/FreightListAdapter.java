package com.solnorix.phantom.plugin.consignor.freight.module.freight.adapter;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightMessage;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.Message;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.helper.ScanRecordHolder;
import com.solnorix.phantom.plugin.consignor.freight.module.subscription.adapter.MessageAdapter;

import java.util.List;

/**
 * The find-freight list rows: the same rows as the subscribed message list, fed with the
 * FreightManager3 list.
 */
public class FreightListAdapter extends MessageAdapter {

    public FreightListAdapter(Activity activity, int userId, boolean subscribe) {
        super(activity, userId, subscribe);
    }

    /**
     * Keeps the list by reference, as setMessages does.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<FreightMessage> messages) {
        setMessages((List<Message>) (List<? extends Message>) messages);
    }

    /**
     * Rows viewed while the tab was hidden are greyed when it shows again.
     */
    public void onShow() {
        ScanRecordHolder.reload();
        notifyDataSetChanged();
    }

    public void onHide() {
        // Nothing is held while the tab is hidden.
    }
}
