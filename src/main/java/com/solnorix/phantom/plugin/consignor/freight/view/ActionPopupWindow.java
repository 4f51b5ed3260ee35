package com.solnorix.phantom.plugin.consignor.freight.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solnorix.phantom.plugin.consignor.freight.R;

/**
 * The "more" menu of an order: its actions are rows of popup_order_actions.
 */
public class ActionPopupWindow extends BasePopupWindow {

    public ActionPopupWindow(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_order_actions, null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
