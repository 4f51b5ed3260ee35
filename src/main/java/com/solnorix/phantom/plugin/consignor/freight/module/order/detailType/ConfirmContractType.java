/*
 * Supplies the order-detail settings for orders in the contract-confirmed state: the
 * CONFIRM_CONTRACT status, the freight pay layout, and labels. The secondary label depends on the
 * TradeDetailInfo captured at construction. Clicking the contact control always dials customer
 * service.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.detailType;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.TradeDetailInfo;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ConfigManager;

public class ConfirmContractType extends BaseOrderType<TradeDetailInfo> {

    /**
     * The detail captured at construction; getSecondaryLabelRes reads it, so it must be non-null
     * before that call.
     */
    private final TradeDetailInfo tradeDetail;

    public ConfirmContractType(OrderPattern pattern, TradeDetailInfo tradeDetail) {
        super(pattern);
        this.tradeDetail = tradeDetail;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_freight_pay_layout;
    }

    @Override
    public int getExtraRes() {
        return 0;
    }

    @Override
    public int getContactLabelRes() {
        return R.string.contact_server;
    }

    /**
     * The tradeDetail parameter hides the field of the same name and is not used; only the context
     * matters here.
     */
    @Override
    public void handleClick(Context context, View v, TradeDetailInfo tradeDetail) {
        callCustomerService(context);
    }

    @Override
    public int getPrimaryLabelRes() {
        return R.string.transport;
    }

    @Override
    public OrderStatus getOrderStatus() {
        return OrderStatus.CONFIRM_CONTRACT;
    }

    /**
     * The choice comes from the stored detail, not from any data passed to handleClick:
     * label_cargo_sending when securityAgreement is true, label_cargo_sending2 otherwise.
     */
    @Override
    public int getSecondaryLabelRes() {
        boolean securityAgreement = tradeDetail.securityAgreement;
        return securityAgreement ? R.string.label_cargo_sending : R.string.label_cargo_sending2;
    }

    /**
     * Opens the dialer with the configured customer-service number or the servers_call fallback.
     * Exceptions from startActivity are ignored.
     */
    private void callCustomerService(Context context) {
        Uri number = Uri.parse("tel:" + ConfigManager.getString(
                "CustomerServiceTel", context.getString(R.string.servers_call)));
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        try {
            context.startActivity(callIntent);
        } catch (Exception e) {
            //ignore
        }
    }
}
