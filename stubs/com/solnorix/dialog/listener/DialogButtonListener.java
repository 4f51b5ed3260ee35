// Stand-in for the host library's com.solnorix.dialog.listener.DialogButtonListener: clicks on a two-button dialog.
package com.solnorix.dialog.listener;

import android.view.View;

import com.solnorix.dialog.DialogHost;

public abstract class DialogButtonListener {
    public void onLeftClick(DialogHost host, View v) {
    }

    public void onRightClick(DialogHost host, View v) {
    }
}
