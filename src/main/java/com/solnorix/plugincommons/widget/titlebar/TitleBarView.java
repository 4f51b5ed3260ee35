/*
 * Draws a solid-coloured horizontal bar with 12 dp padding that holds three white text views: a
 * left back button, a title that takes the remaining width, and a right button that stays hidden
 * until text is given. Both buttons send clicks to one OnBtnClickListener, which is read at click
 * time, so clicks made before a listener is set are ignored.
 */
package com.solnorix.plugincommons.widget.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.plugincommons.widget.titlebar.listener.OnBtnClickListener;

/**
 * Title bar: a back button on the left, the title, and an optional text button on the right.
 */
public class TitleBarView extends LinearLayout {
    private final TextView leftBtn;
    private final TextView titleText;
    private final TextView rightBtn;
    private OnBtnClickListener listener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        leftBtn = addText("<", 0);
        titleText = addText("", 1);
        // The title is centred within its own weighted slot, which is centred on the bar only when
        // the left and right buttons are equally wide.
        titleText.setGravity(Gravity.CENTER);
        rightBtn = addText("", 0);
        // GONE, not INVISIBLE, so the hidden button takes no space and the title widens.
        rightBtn.setVisibility(GONE);
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftBtnClick(v);
                }
            }
        });
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightBtnClick(v);
                }
            }
        });
    }

    /**
     * A positive weight gets width 0 so the weight shares out the leftover width; weight 0 keeps
     * the text's own width. Text size 17 is in scaled pixels.
     */
    private TextView addText(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(17);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Setting text also shows the button; setRightBtnVisibility can hide it again.
     */
    public void setRightBtnText(String text) {
        rightBtn.setText(text);
        rightBtn.setVisibility(VISIBLE);
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public void setRightBtnDrawables(int left, int top, int right, int bottom) {
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setRightBtnCompoundDrawablePadding(int padding) {
        rightBtn.setCompoundDrawablePadding(padding);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }
}
