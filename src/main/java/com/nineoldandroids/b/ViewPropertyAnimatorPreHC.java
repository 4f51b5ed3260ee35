package com.nineoldandroids.b;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Batches property changes requested on one view and runs each batch as one animator. Its updates
 * write start + fraction * delta to every property in that batch. Only translationY, setDuration,
 * start and cancel are implemented.
 */
abstract class ViewPropertyAnimatorPreHC extends ViewPropertyAnimator {
    private final WeakReference<View> view;
    private final AnimatorProxy proxy;

    private boolean durationSet = false;
    private long duration;

    private long startDelay = 0;
    private boolean startDelaySet = false;

    private boolean interpolatorSet = false;
    private Interpolator interpolator;

    private Animator.AnimatorListener listener = null;
    private AnimatorEventListener animatorEventListener = new AnimatorEventListener();

    ViewPropertyAnimatorPreHC(View view) {
        this.view = new WeakReference<>(view);
        proxy = AnimatorProxy.wrap(view);
    }

    ArrayList<NameValuesHolder> pendingAnimations = new ArrayList<>();

    private Runnable animationStarter = new Runnable() {
        public void run() {
            startAnimation();
        }
    };

    private HashMap<Animator, PropertyBundle> animatorMap = new HashMap<>();

    @Override
    public ViewPropertyAnimator translationY(float value) {
        // Uses property constant 2. The start value is read from the view's current state when
        // this is called.
        animateProperty(2, value);
        return this;
    }


    @Override
    public ViewPropertyAnimator setDuration(long value) {
        // Zero is accepted; only negative durations are rejected.
        if (value < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " +
                    value);
        }
        // startAnimation reads this when it builds an animator, so only animators created after
        // this call get the new duration.
        durationSet = true;
        duration = value;
        return this;
    }

    @Override
    public void start() {
        startAnimation();
    }

    @Override
    public void cancel() {
        // Iterates a copy because each call can reach the listener's onAnimationEnd, which removes
        // that animator from animatorMap.
        if (animatorMap.size() > 0) {
            for (Animator animator : ((HashMap<Animator, PropertyBundle>) animatorMap.clone()).keySet()) {
                animator.cancel();
            }
        }

        // Pending ops are dropped and the posted start is removed, so nothing from them starts
        // after this.
        pendingAnimations.clear();
        View v = view.get();
        if (v != null) {
            v.removeCallbacks(animationStarter);
        }
    }

    /**
     * Starts pending properties, creating animators and assigning listeners as necessary
     */
    private void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0F});
        // Snapshot, then clear, so ops queued while this batch starts go into a later batch
        // instead of this one.
        ArrayList<NameValuesHolder> oldPendingOps = (ArrayList<NameValuesHolder>) pendingAnimations.clone();
        pendingAnimations.clear();

        int mask = 0;
        int propertyCount = oldPendingOps.size();
        for (int i = 0; i < propertyCount; ++i) {
            NameValuesHolder pendingOp = oldPendingOps.get(i);
            // Bit mask of the batch's properties. For example, ops for 1 and 4 give 5.
            // PropertyBundle.cancel(int) tests and clears these bits.
            mask |= pendingOp.nameConstant;
        }
        // Stored before the listener is attached and the animator started, because every update
        // looks its bundle up in animatorMap.
        animatorMap.put(animator, new PropertyBundle(mask, oldPendingOps));

        animator.addUpdateListener(animatorEventListener);
        animator.addListener(animatorEventListener);

        // Delay, duration and interpolator are passed only when set; otherwise the animator keeps
        // its own values.
        if (startDelaySet) {
            animator.setStartDelay(startDelay);
        }
        if (durationSet) {
            animator.setDuration(duration);
        }
        if (interpolatorSet) {
            animator.setInterpolator(interpolator);
        }

        animator.start();
    }

    private void animateProperty(int constantName, float toValue) {
        // Delta is target minus current value. For example, current 10 and target 30 give start 10
        // and delta 20.
        float animStartValue = getValue(constantName);
        animatePropertyBy(constantName, animStartValue, (toValue - animStartValue));
    }

    /**
     * Utility function, called by animateProperty. This function sets up the property setting
     * Runnable and starts it going.
     * @param propertyConstant The property whose animation is being started
     * @param fromValue The starting value of the given property
     * @param deltaValue The amount by which the property will change
     */
    private void animatePropertyBy(int propertyConstant, float fromValue, float deltaValue) {
        Animator animatorToCancel = null;
        // A new op removes this property from running bundles so their animators stop writing it.
        // An animator left with no properties is cancelled.
        if (animatorMap.size() > 0) {
            for (Animator animator : animatorMap.keySet()) {
                PropertyBundle bundle = animatorMap.get(animator);
                // The op was removed and the animator has nothing left to animate. It is
                // cancelled after the loop, because its listener removes it from the map.
                if (bundle.cancel(propertyConstant) && bundle.propertyMask == 0) {
                    animatorToCancel = animator;
                    break;
                }
            }
        }
        if (animatorToCancel != null) {
            animatorToCancel.cancel();
        }

        NameValuesHolder pendingOp = new NameValuesHolder(propertyConstant, fromValue, deltaValue);
        pendingAnimations.add(pendingOp);
        View v = view.get();
        if (v != null) {
            // Removing before posting collapses several calls in one message into a single
            // startAnimation run. If the view is gone, the op stays queued until start() or
            // cancel().
            v.removeCallbacks(animationStarter);
            v.post(animationStarter);
        }
    }

    /**
     * Unknown constants write nothing.
     */
    private void setValue(int propertyConstant, float value) {
        switch (propertyConstant) {
            case 1:
                proxy.setTranslationX(value);
                break;
            case 2:
                proxy.setTranslationY(value);
                break;
            case 4:
                proxy.setScaleX(value);
                break;
            case 8:
                proxy.setScaleY(value);
                break;
            case 16:
                proxy.setRotation(value);
                break;
            case 32:
                proxy.setRotationX(value);
                break;
            case 64:
                proxy.setRotationY(value);
                break;
            case 128:
                proxy.setX(value);
                break;
            case 256:
                proxy.setY(value);
                break;
            case 512:
                proxy.setAlpha(value);
                break;
        }
    }

    private float getValue(int propertyConstant) {
        switch (propertyConstant) {
            case 1:
                return proxy.getTranslationX();
            case 2:
                return proxy.getTranslationY();
            case 4:
                return proxy.getScaleX();
            case 8:
                return proxy.getScaleY();
            case 16:
                return proxy.getRotation();
            case 32:
                return proxy.getRotationX();
            case 64:
                return proxy.getRotationY();
            case 128:
                return proxy.getX();
            case 256:
                return proxy.getY();
            case 512:
                return proxy.getAlpha();
        }
        // Unknown property constants start from 0.
        return 0;
    }

    private class AnimatorEventListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationStart(Animator animation) {
            if (listener != null) {
                listener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (listener != null) {
                listener.onAnimationCancel(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (listener != null) {
                listener.onAnimationRepeat(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (listener != null) {
                listener.onAnimationEnd(animation);
            }
            // Once the last animator ends, the outer listener is dropped.
            animatorMap.remove(animation);
            if (animatorMap.isEmpty()) {
                listener = null;
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = animation.getAnimatedFraction();
            // The animator must still be in animatorMap; otherwise bundle is null and reading
            // bundle.propertyMask fails.
            PropertyBundle bundle = animatorMap.get(animation);
            if ((bundle.propertyMask & 0x1ff) != 0) {
                View view = ViewPropertyAnimatorPreHC.this.view.get();
                if (view != null) {
                    view.invalidate();
                }
            }
            ArrayList<NameValuesHolder> ops = bundle.nameValuesHolder;
            if (ops != null) {
                int count = ops.size();
                for (int i = 0; i < count; ++i) {
                    NameValuesHolder op = ops.get(i);
                    // For example, start 10, delta 20 and fraction 0.5 write 20.
                    float value = op.fromValue + (fraction * op.deltaValue);
                    ViewPropertyAnimatorPreHC.this.setValue(op.nameConstant, value);
                }
            }
            View view = ViewPropertyAnimatorPreHC.this.view.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    private static class NameValuesHolder {
        int nameConstant;
        float fromValue, deltaValue;

        NameValuesHolder(int propertyId, float startValue, float delta) {
            this.nameConstant = propertyId;
            this.fromValue = startValue;
            this.deltaValue = delta;
        }
    }


    private static class PropertyBundle {
        int propertyMask;
        ArrayList<NameValuesHolder> nameValuesHolder;

        PropertyBundle(int propertyMask, ArrayList<NameValuesHolder> ops) {
            this.propertyMask = propertyMask;
            this.nameValuesHolder = ops;
        }

        /**
         * Removes the first op for the property and clears its bit. Returns false when the bit is
         * unset or ops is null. The list is the one updates read, so the property stops updating
         * at once.
         */
        boolean cancel(int propertyId) {
            if ((propertyMask & propertyId) != 0 && nameValuesHolder != null) {
                int count = nameValuesHolder.size();
                for (int i = 0; i < count; ++i) {
                    NameValuesHolder op = nameValuesHolder.get(i);
                    if (op.nameConstant == propertyId) {
                        nameValuesHolder.remove(i);
                        propertyMask &= ~propertyId;
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
