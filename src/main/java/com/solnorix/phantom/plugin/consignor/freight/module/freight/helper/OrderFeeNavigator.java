package com.solnorix.phantom.plugin.consignor.freight.module.freight.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.solnorix.phantom.plugin.consignor.freight.osgi.Navigator;

/**
 * 运费页面跳转
 */
public class OrderFeeNavigator {

    /**
     * The DRIVER start type carries the waybill number plus the xinxifei and dingjin amounts,
     * passed through as strings without checks.
     */
    public static void navigateToDriverFee(@NonNull Context context, String id,
                                           String waybillNo, String xinxifei, String dingjin) {
        Navigator.open(context, Uri.parse("wlqq://activity/input_order_fee").buildUpon()
                                .appendQueryParameter("key_start_type", "DRIVER")
                                .appendQueryParameter("key_driver_id", id)
                                .appendQueryParameter("key_waybill_no", waybillNo)
                                .appendQueryParameter("key_xinxifei", xinxifei)
                                .appendQueryParameter("key_dingjin", dingjin)
                                .toString());
    }

    /**
     * Opens for a result only when the context is an Activity and reqCode is not -1. An
     * application context with reqCode 100, for example, falls back to a plain open and no result
     * comes back.
     */
    public static void navigateToChooseFeeForResult(@NonNull Context context, String id, String cargoId, int reqCode) {
        Uri.Builder uriBuilder = Uri.parse("wlqq://activity/input_order_fee").buildUpon()
                .appendQueryParameter("key_start_type", "CONSIGNOR_DIRECT")
                .appendQueryParameter("key_driver_id", id)
                .appendQueryParameter("key_message_id", cargoId);
        if (context instanceof Activity && reqCode != -1) {
            Navigator.openForResult((Activity)context, uriBuilder.toString(), reqCode);
        } else {
            Navigator.open(context, uriBuilder.toString());
        }
    }

    /**
     * Sends the same parameters as navigateToChooseFeeForResult, but with start type
     * CONSIGNOR_CHOOSE and always as a plain open.
     */
    public static void navigateToChooseFee(@NonNull Context context, String id, String cargoId) {
        Navigator.open(context, Uri.parse("wlqq://activity/input_order_fee").buildUpon()
                                .appendQueryParameter("key_start_type", "CONSIGNOR_CHOOSE")
                                .appendQueryParameter("key_driver_id", id)
                                .appendQueryParameter("key_message_id", cargoId)
                                .toString());
    }

    /**
     * editType is forwarded as key_edit_type without being interpreted here.
     */
    public static void navigateToEditFee(@NonNull Context context, String waybillNo, String driverId, String editType) {
        Navigator.open(context, Uri.parse("wlqq://activity/edit_order_fee").buildUpon()
                                .appendQueryParameter("key_waybill_no", waybillNo)
                                .appendQueryParameter("key_driver_id", driverId)
                                .appendQueryParameter("key_edit_type", editType)
                                .toString());
    }

}
