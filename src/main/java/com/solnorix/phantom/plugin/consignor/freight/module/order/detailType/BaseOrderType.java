/*
 * Sets out what an order-detail screen asks of each status type: layout and label resource ids,
 * the OrderStatus it stands for, and a click handler for data of type T. The public pattern field
 * is fixed by the constructor and lets subclasses branch on it.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.content.Context;
import android.view.View;

public abstract class BaseOrderType<T> {
    public OrderPattern pattern;

    public BaseOrderType(OrderPattern pattern) {
        this.pattern = pattern;
    }

    public abstract int getLayoutRes();

    public abstract void handleClick(Context context, View v, T data);

    public abstract int getExtraRes();

    public abstract int getContactLabelRes();

    public abstract int getPrimaryLabelRes();

    public abstract OrderStatus getOrderStatus();

    public abstract int getSecondaryLabelRes();
}
