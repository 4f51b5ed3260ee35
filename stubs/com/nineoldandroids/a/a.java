// Stand-in for nineoldandroids' Animator under the obfuscated name com/nineoldandroids/b/e.java
// uses; the work is done by nineoldandroids 2.4.0 (see i).
package com.nineoldandroids.a;

public abstract class a {
    /** cancel */
    public abstract void b();

    /** AnimatorListener: a start, b end, c cancel, d repeat. */
    public interface a_2 {
        void a(a animation);

        void b(a animation);

        void c(a animation);

        void d(a animation);
    }
}
