package com.solnorix.phantom.plugin.consignor.freight.module.freight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * A text that slides in, stays for a while and slides out again.
 */
public class TipsTextView extends TextView {
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (outAnim != 0) {
                startAnimation(AnimationUtils.loadAnimation(getContext(), outAnim));
            }
            setVisibility(View.GONE);
        }
    };
    private int outAnim;

    public TipsTextView(Context context) {
        super(context);
    }

    public TipsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text with the in animation and hides it with the out animation after duration
     * ms. A new call restarts the wait.
     */
    public void showTips(int inAnim, int outAnim, long duration) {
        this.outAnim = outAnim;
        removeCallbacks(hideTask);
        setVisibility(View.VISIBLE);
        if (inAnim != 0) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), inAnim));
        }
        postDelayed(hideTask, duration);
    }
}
