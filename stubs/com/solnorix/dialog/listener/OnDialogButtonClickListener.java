// Stand-in for the host library's com.solnorix.dialog.listener.OnDialogButtonClickListener: the click on a one-button dialog.
package com.solnorix.dialog.listener;

import android.view.View;

import com.solnorix.dialog.DialogHost;

public interface OnDialogButtonClickListener {
    void onButtonClick(DialogHost host, View v);
}
