/*
 * Turns wallet requests into route URLs and hands them to Navigator, opening the wallet home
 * without a result and the cashier or refund screen for a result. payUri builds the cashier URL
 * that both pay methods share, and the coupon variant adds its parameters after the four base
 * ones. When the host has no router, Navigator opens nothing and no result comes back.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.wallet;

import android.app.Activity;
import android.net.Uri;

import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.plugin.consignor.freight.osgi.Navigator;
import com.solnorix.plugincommons.coupnon.Coupon;

import java.util.List;

/**
 * Opens the host's wallet: its home, its cashier to pay an order and its refund screen. The
 * cashier and the refund screen answer the request code with RESULT_OK once done.
 */
public final class WalletNavigator {

    public static void start(Activity activity) {
        Navigator.open(activity, "wlqq://activity/wallet");
    }

    public static void startPay(Activity activity, String orderNo, String amount, String payTypes,
                                String merchantId, int requestCode) {
        Navigator.openForResult(activity, payUri(orderNo, amount, payTypes, merchantId).toString(), requestCode);
    }

    /**
     * Pays with the given coupons offered by the cashier; couponType tells the cashier which kind
     * of coupon they are.
     */
    public static void startPayWithCoupons(Activity activity, String orderNo, String amount, String payTypes,
                                           String merchantId, List<Coupon> coupons, int couponType,
                                           String couponTitle, String couponTip, int requestCode) {
        // The coupon list goes as one JSON string in a single parameter, and buildUpon keeps the
        // four cashier parameters in front of it.
        Uri.Builder builder = payUri(orderNo, amount, payTypes, merchantId).buildUpon()
                .appendQueryParameter("coupons", JsonUtils.getInstance().toJson(coupons))
                .appendQueryParameter("couponType", String.valueOf(couponType));
        // Title and tip are optional: a null leaves the parameter out rather than sending it.
        if (couponTitle != null) {
            builder.appendQueryParameter("couponTitle", couponTitle);
        }
        if (couponTip != null) {
            builder.appendQueryParameter("couponTip", couponTip);
        }
        Navigator.openForResult(activity, builder.build().toString(), requestCode);
    }

    public static void startRefund(Activity activity, String dealId, String amount, String payTypes,
                                   String source, int requestCode) {
        // The refund screen has its own route and takes the deal id in place of an order number
        // and merchant.
        Uri uri = Uri.parse("wlqq://activity/refund").buildUpon()
                .appendQueryParameter("dealId", dealId)
                .appendQueryParameter("amount", amount)
                .appendQueryParameter("payTypes", payTypes)
                .appendQueryParameter("source", source)
                .build();
        Navigator.openForResult(activity, uri.toString(), requestCode);
    }

    private static Uri payUri(String orderNo, String amount, String payTypes, String merchantId) {
        return Uri.parse("wlqq://activity/cashier").buildUpon()
                .appendQueryParameter("orderNo", orderNo)
                .appendQueryParameter("amount", amount)
                .appendQueryParameter("payTypes", payTypes)
                .appendQueryParameter("merchantId", merchantId)
                .build();
    }
}
