/*
 * Builds a two-button dialog: one button pays with the wallet balance plus another way, the other
 * pays another way alone. Either button hands its choice to the callback, if one is set, and then
 * closes the dialog, so setCallback belongs before showDialog.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;

/**
 * Asks whether to pay with the wallet balance plus another way (combined payment) when the
 * balance covers only part of the amount. The callback gets true for the combined payment; the
 * dialog then closes.
 */
public class ComboPayDialog {
    private final Dialog dialog;
    private ComboPayCallback callback;

    /**
     * The third figure is the part left for the other way, never below zero: amount 120.0 and
     * balance 80.0 show 40.0, while balance 150.0 shows 0.0.
     */
    public ComboPayDialog(Activity activity, double amount, double balance) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_combo_pay);
        ((TextView) dialog.findViewById(R.id.tv_combo_pay_desc)).setText(activity.getString(R.string.label_combo_pay_desc,
                String.valueOf(amount), String.valueOf(balance), String.valueOf(Math.max(0, amount - balance))));
        dialog.findViewById(R.id.btn_combo_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        dialog.findViewById(R.id.btn_other_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    /**
     * The callback runs before the dismiss; with no callback set, a tap still closes the dialog
     * but the choice is lost.
     */
    private void answer(boolean isComboPay) {
        if (callback != null) {
            callback.onResult(isComboPay);
        }
        dialog.dismiss();
    }

    public void setCallback(ComboPayCallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * Closes without calling the callback.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public interface ComboPayCallback {
        void onResult(boolean isComboPay);
    }
}
