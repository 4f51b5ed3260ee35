/*
 * Shows a list dialog of the given platforms by enum name and tells the callback that it was
 * shown, which platform was picked, or that it closed without a pick.
 */
package com.solnorix.phantom.plugin.consignor.freight.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * Lets the user pick the platform to share to.
 */
public class ShareLauncher {

    public static void launch(Activity activity, final List<SharePlatform> platforms, final ShareCallback callback, String title) {
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).name();
        }
        // An array so the listeners can set it; picking an item also dismisses the dialog, and the
        // flag keeps that dismiss from reaching onDismiss.
        final boolean[] picked = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picked[0] = true;
                        callback.onPlatformSelected(platforms.get(which));
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!picked[0]) {
                    callback.onDismiss();
                }
            }
        });
        dialog.show();
        // onStart runs only after the dialog is on screen.
        callback.onStart();
    }
}
