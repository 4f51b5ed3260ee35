// Stand-in for nineoldandroids' ViewPropertyAnimator under the obfuscated name
// com/nineoldandroids/b/e.java extends: just the four methods e implements.
package com.nineoldandroids.b;

public abstract class b {
    /** translationY */
    public abstract b a(float value);

    /** setDuration */
    public abstract b a(long duration);

    /** start */
    public abstract void a();

    /** cancel */
    public abstract void b();
}
