/*
 * Counts down against SystemClock.elapsedRealtime, so changes to the wall clock do not affect it.
 * setCountDown only fixes the end moment and the label; startCountDown runs the tick at once, and
 * the tick reposts itself until the time is out, then shows zero and calls the listener exactly
 * once. Each tick reads the clock again, so late ticks do not add up to drift. If setCountDown was
 * never called, endTime is 0 and the first tick finishes at once.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a label followed by the time left, "HH:mm:ss", counting down each second; tells its
 * listener when the time is up.
 */
public class TimeCountDownTextView extends TextView {
    private long endTime;
    private String label;
    private OnCountDownFinishListener onCountDownFinishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                setText(format(0));
                if (onCountDownFinishListener != null) {
                    onCountDownFinishListener.onFinish();
                }
            } else {
                setText(format(left));
                // Waiting the smaller of a second and the time left puts the last tick at the end:
                // with 2300 ms left it waits 1000, 1000, then 300.
                postDelayed(this, Math.min(1000, left));
            }
        }
    };

    public TimeCountDownTextView(Context context) {
        super(context);
    }

    public TimeCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDown(long millis, String label) {
        this.endTime = SystemClock.elapsedRealtime() + millis;
        this.label = label;
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.onCountDownFinishListener = listener;
    }

    public void startCountDown() {
        // Dropping any pending tick first keeps repeated starts from running two ticks at once.
        removeCallbacks(tick);
        tick.run();
    }

    public void cancelCountDown() {
        removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    private String format(long millis) {
        // Seconds round up, so zero shows only at the end: 1500 ms reads 00:00:02 and 0 reads
        // 00:00:00. Hours are not capped at 24.
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.US, "%s %02d:%02d:%02d", label == null ? "" : label,
                seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
