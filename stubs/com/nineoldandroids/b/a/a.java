// Stand-in for nineoldandroids' AnimatorProxy under its obfuscated name: each property is read and
// written through nineoldandroids 2.4.0's ViewHelper.
package com.nineoldandroids.b.a;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;

public final class a {
    private final WeakReference<View> view;

    private a(View view) {
        this.view = new WeakReference<>(view);
    }

    /** wrap */
    public static a a(View view) {
        return new a(view);
    }

    private View v() {
        return view.get();
    }

    public float a() { return v() == null ? 1 : ViewHelper.getAlpha(v()); }
    public void a(float value) { if (v() != null) ViewHelper.setAlpha(v(), value); }
    public float b() { return v() == null ? 0 : ViewHelper.getRotation(v()); }
    public void b(float value) { if (v() != null) ViewHelper.setRotation(v(), value); }
    public float c() { return v() == null ? 0 : ViewHelper.getRotationX(v()); }
    public void c(float value) { if (v() != null) ViewHelper.setRotationX(v(), value); }
    public float d() { return v() == null ? 0 : ViewHelper.getRotationY(v()); }
    public void d(float value) { if (v() != null) ViewHelper.setRotationY(v(), value); }
    public float e() { return v() == null ? 1 : ViewHelper.getScaleX(v()); }
    public void e(float value) { if (v() != null) ViewHelper.setScaleX(v(), value); }
    public float f() { return v() == null ? 1 : ViewHelper.getScaleY(v()); }
    public void f(float value) { if (v() != null) ViewHelper.setScaleY(v(), value); }
    public float g() { return v() == null ? 0 : ViewHelper.getTranslationX(v()); }
    public void g(float value) { if (v() != null) ViewHelper.setTranslationX(v(), value); }
    public float h() { return v() == null ? 0 : ViewHelper.getTranslationY(v()); }
    public void h(float value) { if (v() != null) ViewHelper.setTranslationY(v(), value); }
    public float i() { return v() == null ? 0 : ViewHelper.getX(v()); }
    public void i(float value) { if (v() != null) ViewHelper.setX(v(), value); }
    public float j() { return v() == null ? 0 : ViewHelper.getY(v()); }
    public void j(float value) { if (v() != null) ViewHelper.setY(v(), value); }
}
