package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * What the order screen tests do with screens: start one, read a text, follow the screen it opened,
 * press a button found by its label.
 */
public final class ScreenDriver {

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen the last one opened, after checking it is of the given type. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Starts the screen whose intent filter takes the route URL the last screen opened. */
    public static <T extends Activity> T followRoute(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("no route was opened", intent);
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen takes " + intent.getData(), info);
        assertEquals(type.getName(), info.activityInfo.name);
        return start(type, intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** The right button of a BaseActivity's title bar. */
    public static View rightTitleButton(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(0)).getChildAt(2);
    }

    /** Runs the main looper until the condition holds (10 s at most), for work done on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Presses the button of the dialog shown last that carries this label. */
    public static void pressDialogButton(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label, Button.class);
        assertNotNull("no button " + label, button);
        button.performClick();
    }

    /** Clicks the view of the screen that shows this text. */
    public static void clickText(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label, TextView.class);
        assertNotNull("nothing shows " + label, view);
        view.performClick();
    }

    private static View find(View view, String label, Class<? extends TextView> type) {
        if (type.isInstance(view) && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
