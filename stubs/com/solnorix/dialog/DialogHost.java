// Stand-in for the host library's com.solnorix.dialog.DialogHost: the dialog that DialogHelper builds.
package com.solnorix.dialog;

import android.app.Activity;
import android.app.Dialog;

public class DialogHost extends Dialog {
    public DialogHost(Activity activity) {
        super(activity);
    }
}
