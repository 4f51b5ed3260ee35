/*
 * A centred spinner over a tip text that switches between loading, empty and error looks; the
 * spinner's visibility doubles as the loading flag that decides whether a tap reaches the reload
 * listener.
 */
package com.solnorix.phantom.plugin.consignor.freight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.R;

/**
 * Stands in for a list while it loads, is empty, or failed; a tap asks for a reload unless it is
 * loading.
 */
public class ReloadView extends LinearLayout {

    public interface OnReloadClickListener {
        void onReload();
    }

    private final ProgressBar progress;
    private final TextView tip;
    private OnReloadClickListener listener;

    public ReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // A new ProgressBar is visible, so taps are ignored until showEmpty or setReloadTip hides
        // it.
        progress = new ProgressBar(context);
        tip = new TextView(context);
        addView(progress);
        addView(tip);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && progress.getVisibility() != VISIBLE) {
                    listener.onReload();
                }
            }
        });
    }

    public void setOnReloadOnClickListener(OnReloadClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the spinner again, which blocks taps until the next showEmpty or setReloadTip.
     */
    public void showLoading() {
        progress.setVisibility(VISIBLE);
        tip.setText(R.string.msg_loading);
    }

    public void showEmpty() {
        progress.setVisibility(GONE);
        tip.setText(R.string.reload_empty);
    }

    /**
     * Any other message, such as an error, with the spinner hidden so that a tap reloads again.
     */
    public void setReloadTip(int resId) {
        progress.setVisibility(GONE);
        tip.setText(resId);
    }
}
