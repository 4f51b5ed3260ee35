/*
 * Queries the wallet balance from the PAY_URL service rather than the UOMS or LOC services that
 * the order calls use, and parses it into WalletAccountInfo. It requires login, shows no progress
 * indicator and sends nothing on construction, so the caller starts it through the base class.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.consignor.freight.http.BaseHttpRequest;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.WalletAccountInfo;

import java.lang.reflect.Type;

public class WalletBalanceRequest extends BaseHttpRequest<WalletAccountInfo> {
    public WalletBalanceRequest(Activity context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return WalletAccountInfo.class;
    }

    @Override
    public String getBaseUrl() {
        return "/mobile/query-wallet-balance.do";
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    protected boolean isProgressEnabled() {
        return false;
    }

    @Override
    protected ServiceType getServiceType() {
        return ServiceType.PAY_URL;
    }
}
