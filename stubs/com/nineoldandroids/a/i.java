// Stand-in for nineoldandroids' ValueAnimator under its obfuscated name: hands each call on to
// com.nineoldandroids.animation.ValueAnimator of nineoldandroids 2.4.0.
package com.nineoldandroids.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class i extends a {
    /** AnimatorUpdateListener */
    public interface b {
        void a(i animation);
    }

    private final ValueAnimator animator;

    private i(ValueAnimator animator) {
        this.animator = animator;
    }

    /** ofFloat */
    public static i a(float[] values) {
        return new i(ValueAnimator.ofFloat(values));
    }

    /** addUpdateListener */
    public void a(final b listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(i.this);
            }
        });
    }

    /** addListener */
    public void a(final a_2 listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(i.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(i.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(i.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(i.this);
            }
        });
    }

    /** setStartDelay */
    public void c(long delay) {
        animator.setStartDelay(delay);
    }

    /** setDuration */
    public i a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** setInterpolator */
    public void a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /** start */
    public void a() {
        animator.start();
    }

    /** cancel */
    @Override
    public void b() {
        animator.cancel();
    }

    /** getAnimatedFraction */
    public float f() {
        return animator.getAnimatedFraction();
    }
}
