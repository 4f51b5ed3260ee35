// Stand-in for the host library's com.solnorix.utils.phone.PhoneUtils (also device.PhoneUtils and phone.PhoneCaller there): dials or calls a number.
package com.solnorix.utils.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PhoneUtils {
    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Places the call, or opens the dialer when the call permission is missing. */
    public static void call(Context context, String phone) {
        boolean allowed = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        start(context, new Intent(allowed ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
