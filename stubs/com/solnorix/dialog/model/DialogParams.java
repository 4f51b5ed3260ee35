// Stand-in for the host library's com.solnorix.dialog.model.DialogParams: what a DialogHelper dialog shows.
package com.solnorix.dialog.model;

import android.view.View;

public class DialogParams {
    public final String title;
    public final String content;
    /** The left button, or the only one. */
    public final String leftBtn;
    /** Null for a dialog with one button. */
    public final String rightBtn;
    /** Button text colours; 0 keeps the default. */
    public int leftBtnColor;
    public int rightBtnClolr;
    public ButtonPosition highLight;
    public boolean titleVisible = true;
    public View customContentView;

    public DialogParams(String title, String content, DialogLevel level, String button) {
        this(title, content, level, button, null);
    }

    public DialogParams(String title, String content, DialogLevel level, String leftBtn, String rightBtn) {
        this.title = title;
        this.content = content;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
    }

    public void setHighLightBtnPostion(ButtonPosition position) {
        highLight = position;
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
    }

    /** Shows the view in place of the message; the buttons stay. */
    public void setCustomContentViewWithOutButton(View view) {
        customContentView = view;
    }
}
