package com.nineoldandroids.b;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.a.i;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Batches property changes requested on one view and runs each batch as one animator. Its updates
 * write start + fraction * delta to every property in that batch.
 */
class e extends com.nineoldandroids.b.b {
    private final WeakReference<View> c;
    private final com.nineoldandroids.b.a.a b;

    private boolean e_3 = false;
    private long d;

    private long f = 0;
    private boolean g = false;

    private boolean i_2 = false;
    private Interpolator h;

    private com.nineoldandroids.a.a.a_2 j = null;
    private a k = new a();

    e(View view) {
        c = new WeakReference<>(view);
        b = com.nineoldandroids.b.a.a.a(view);
    }

    ArrayList<b> a_4 = new ArrayList<>();

    private Runnable l = new Runnable() {
        public void run() {
            c();
        }
    };

    private HashMap<com.nineoldandroids.a.a, c> m = new HashMap<>();

    @Override
    public com.nineoldandroids.b.b a(float value) {
        // Uses property constant 2. The start value is read from the view's current state when
        // this is called.
        a(2, value);
        return this;
    }


    @Override
    public com.nineoldandroids.b.b a(long value) {
        // Zero is accepted; only negative durations are rejected.
        if (value < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " +
                    value);
        }
        // c() reads this when it builds an animator, so only animators created after this call get
        // the new duration.
        e_3 = true;
        d = value;
        return this;
    }

    @Override
    public void a() {
        c();
    }

    @Override
    public void b() {
        // Iterates a copy because each call can reach the listener's b(), which removes that
        // animator from m.
        if (m.size() > 0) {
            for (com.nineoldandroids.a.a animator : ((HashMap<com.nineoldandroids.a.a, c>) m.clone()).keySet()) {
                animator.b();
            }
        }

        // Pending ops are dropped and the posted start is removed, so nothing from them starts
        // after this.
        a_4.clear();
        View v = c.get();
        if (v != null) {
            v.removeCallbacks(l);
        }
    }

    /**
     * Starts pending properties, creating animators and assigning listeners as necessary
     */
    private void c() {
        i animator = i.a(new float[]{1.0F});
        // Snapshot, then clear, so ops queued while this batch starts go into a later batch
        // instead of this one.
        ArrayList<b> oldPendingOps = (ArrayList<b>) a_4.clone();
        a_4.clear();

        int mask = 0;
        int propertyCount = oldPendingOps.size();
        for (int i = 0; i < propertyCount; ++i) {
            b pendingOp = oldPendingOps.get(i);
            // Bit mask of the batch's properties. For example, ops for 1 and 4 give 5. c.a(int)
            // tests and clears these bits.
            mask |= pendingOp.a;
        }
        // Stored before the listener is attached and the animator started, because every update
        // looks its bundle up in m.
        m.put(animator, new c(mask, oldPendingOps));

        animator.a((i.b) k);
        animator.a((com.nineoldandroids.a.a.a_2) k);

        // Delay, duration and interpolator are passed only when set; otherwise the animator keeps
        // its own values.
        if (g) {
            animator.c(f);
        }
        if (e_3) {
            animator.a(d);
        }
        if (i_2) {
            animator.a(h);
        }

        animator.a();
    }

    private void a(int constantName, float toValue) {
        // Delta is target minus current value. For example, current 10 and target 30 give start 10
        // and delta 20.
        float animStartValue = a(constantName);
        a(constantName, animStartValue, (toValue - animStartValue));
    }

    /**
     * Utility function, called by a(int, float). This function sets up the property setting
     * Runnable and starts it going.
     * @param propertyConstant The property whose animation is being started
     * @param fromValue The starting value of the given property
     * @param deltaValue The amount by which the property will change
     */
    private void a(int propertyConstant, float fromValue, float deltaValue) {
        com.nineoldandroids.a.a animatorToCancel = null;
        // A new op removes this property from running bundles so their animators stop writing it.
        // An animator left with no properties is cancelled.
        if (m.size() > 0) {
            for (com.nineoldandroids.a.a animator : m.keySet()) {
                c bundle = m.get(animator);
                // The op was removed and the animator has nothing left to animate. It is
                // cancelled after the loop, because its listener removes it from the map.
                if (bundle.a(propertyConstant) && bundle.a == 0) {
                    animatorToCancel = animator;
                    break;
                }
            }
        }
        if (animatorToCancel != null) {
            animatorToCancel.b();
        }

        b pendingOp = new b(propertyConstant, fromValue, deltaValue);
        a_4.add(pendingOp);
        View v = c.get();
        if (v != null) {
            // Removing before posting collapses several calls in one message into a single c()
            // run. If the view is gone, the op stays queued until a() or b().
            v.removeCallbacks(l);
            v.post(l);
        }
    }

    /**
     * Unknown constants write nothing.
     */
    private void b(int propertyConstant, float value) {
        switch (propertyConstant) {
            case 1:
                b.g(value);
                break;
            case 2:
                b.h(value);
                break;
            case 4:
                b.e(value);
                break;
            case 8:
                b.f(value);
                break;
            case 16:
                b.b(value);
                break;
            case 32:
                b.c(value);
                break;
            case 64:
                b.d(value);
                break;
            case 128:
                b.i(value);
                break;
            case 256:
                b.j(value);
                break;
            case 512:
                b.a(value);
                break;
        }
    }

    private float a(int propertyConstant) {
        switch (propertyConstant) {
            case 1:
                return b.g();
            case 2:
                return b.h();
            case 4:
                return b.e();
            case 8:
                return b.f();
            case 16:
                return b.b();
            case 32:
                return b.c();
            case 64:
                return b.d();
            case 128:
                return b.i();
            case 256:
                return b.j();
            case 512:
                return b.a();
        }
        // Unknown property constants start from 0.
        return 0;
    }

    private class a implements com.nineoldandroids.a.a.a_2, i.b {

        @Override
        public void a(com.nineoldandroids.a.a animation) {
            if (j != null) {
                j.a(animation);
            }
        }

        @Override
        public void c(com.nineoldandroids.a.a animation) {
            if (j != null) {
                j.c(animation);
            }
        }

        @Override
        public void d(com.nineoldandroids.a.a animation) {
            if (j != null) {
                j.d(animation);
            }
        }

        @Override
        public void b(com.nineoldandroids.a.a animation) {
            if (j != null) {
                j.b(animation);
            }
            // Once the last animator ends, the outer listener j is dropped.
            m.remove(animation);
            if (m.isEmpty()) {
                j = null;
            }
        }

        @Override
        public void a(i animation) {
            float fraction = animation.f();
            // The animator must still be in m; otherwise bundle is null and reading bundle.a
            // fails.
            c bundle = m.get(animation);
            if ((bundle.a & 0x1ff) != 0) {
                View view = e.this.c.get();
                if (view != null) {
                    view.invalidate();
                }
            }
            ArrayList<b> ops = bundle.b;
            if (ops != null) {
                int count = ops.size();
                for (int i = 0; i < count; ++i) {
                    b op = ops.get(i);
                    // For example, start 10, delta 20 and fraction 0.5 write 20.
                    float value = op.b + (fraction * op.c);
                    e.this.b(op.a, value);
                }
            }
            View view = e.this.c.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    private static class b {
        int a;
        float b, c;

        b(int propertyId, float startValue, float delta) {
            this.a = propertyId;
            this.b = startValue;
            this.c = delta;
        }
    }


    private static class c {
        int a;
        ArrayList<b> b;

        c(int propertyMask, ArrayList<b> ops) {
            this.a = propertyMask;
            this.b = ops;
        }

        /**
         * Removes the first op for the property and clears its bit. Returns false when the bit is
         * unset or ops is null. The list is the one updates read, so the property stops updating
         * at once.
         */
        boolean a(int propertyId) {
            if ((a & propertyId) != 0 && b != null) {
                int count = b.size();
                for (int i = 0; i < count; ++i) {
                    b op = b.get(i);
                    if (op.a == propertyId) {
                        b.remove(i);
                        a &= ~propertyId;
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
