// Stand-in for the host library's com.solnorix.dialog.DialogHelper: builds title/message dialogs with one or two buttons.
package com.solnorix.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.dialog.listener.DialogButtonListener;
import com.solnorix.dialog.listener.OnDialogButtonClickListener;
import com.solnorix.dialog.model.ButtonPosition;
import com.solnorix.dialog.model.DialogParams;

/** The dialogs are returned unshown. A button click dismisses the dialog, then calls the listener. */
public class DialogHelper {
    private static final int HIGHLIGHT = Color.rgb(0x1e, 0x88, 0xe5);

    public static DialogHost createDialog(Activity activity, DialogParams params, final DialogButtonListener listener) {
        final DialogHost host = new DialogHost(activity);
        LinearLayout buttons = build(activity, host, params);
        addButton(buttons, host, params.leftBtn, params.leftBtnColor, params.highLight == ButtonPosition.LEFT,
                v -> listener.onLeftClick(host, v));
        if (params.rightBtn != null) {
            addButton(buttons, host, params.rightBtn, params.rightBtnClolr, params.highLight == ButtonPosition.RIGHT,
                    v -> listener.onRightClick(host, v));
        }
        return host;
    }

    public static DialogHost createDialog(Activity activity, DialogParams params, final OnDialogButtonClickListener listener) {
        final DialogHost host = new DialogHost(activity);
        addButton(build(activity, host, params), host, params.leftBtn, params.leftBtnColor, true,
                v -> listener.onButtonClick(host, v));
        return host;
    }

    /** As createDialog, over a dimmed background. */
    public static DialogHost createDimDialog(Activity activity, DialogParams params, DialogButtonListener listener) {
        DialogHost host = createDialog(activity, params, listener);
        Window window = host.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.6f);
        return host;
    }

    /** Lays out title and message (or the custom view); returns the row for the buttons. */
    private static LinearLayout build(Activity activity, DialogHost host, DialogParams params) {
        host.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        if (params.titleVisible && params.title != null) {
            TextView title = new TextView(activity);
            title.setText(params.title);
            title.setTextSize(18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        if (params.customContentView != null) {
            if (params.customContentView.getParent() != null) {
                ((ViewGroup) params.customContentView.getParent()).removeView(params.customContentView);
            }
            root.addView(params.customContentView);
        } else {
            TextView content = new TextView(activity);
            content.setText(params.content);
            content.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(content);
        }
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);
        host.setContentView(root);
        return buttons;
    }

    private static void addButton(LinearLayout row, final DialogHost host, String text, int color, boolean highLight,
                                  final View.OnClickListener action) {
        Button button = new Button(row.getContext());
        button.setText(text);
        if (color != 0) {
            button.setTextColor(color);
        } else if (highLight) {
            button.setTextColor(HIGHLIGHT);
        }
        button.setOnClickListener(v -> {
            host.dismiss();
            action.onClick(v);
        });
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
