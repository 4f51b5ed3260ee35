// Stand-in for the host library's toasts (com.solnorix.widget.toast.ToastHelper, also named ToastManager, Toaster
// and ToastUtil in other packages there): short toasts on the application context.
package com.solnorix.widget.toast;

import android.widget.Toast;

import com.solnorix.utils.AppContext;

public class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    /** A toast not yet shown. */
    public Toast makeText(int resId) {
        return Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public Toast makeText(String text) {
        return Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT);
    }

    /** Shows the toast at once and returns it. */
    public Toast show(int resId) {
        Toast toast = makeText(resId);
        toast.show();
        return toast;
    }

    public Toast show(String text) {
        Toast toast = makeText(text);
        toast.show();
        return toast;
    }
}
