/*
 * Runs the plugin as a host app would, without the per-test base class: one server lives for the
 * whole class. Its port and data file can be chosen with the port and data system properties. The
 * single test lays both tab views out in one vertical column, makes them visible and resumes them,
 * and waits for their requests. It then prints the visible texts of the find-freight tab and
 * renders the whole window into a PNG.
 */
package com.solnorix.phantom.plugin.consignor.freight;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.consignor.communication.IPluginTabView;
import com.solnorix.host.account.HostAccount;
import com.solnorix.host.client.http.wlqq.WlqqHttpTask;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.plugincommons.http.develop.DomainCache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import server.FreightServer;

/**
 * The start: Robolectric plays the host app. It starts the server stand-in with the example data, signs the
 * consignor in, lets Robolectric create ConsignorFreightApplication from the manifest, then does what the host
 * does with the two tab services, prints what the find-freight tab shows and saves target/start.png.
 * Run: mvn -B test -Dtest=HostStart (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HostStart {
    private static FreightServer server;

    @BeforeClass
    public static void startServerAndSignIn() {
        // Port 0 lets the system pick a free port; -Dport and -Ddata override the port and the
        // stub data file.
        server = FreightServer.start(Integer.getInteger("port", 0), System.getProperty("data", "stubs/server/example-data.json"));
        HostAccount.signIn(server.consignorId(), server.consignorDomainId(), server.consignorClientId(), server.consignorToken());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        HashMap<String, String> domains = new HashMap<>();
        domains.put("ALL", server.baseUrl());
        // The ALL key routes every service domain to the local server's base URL; this is done
        // before the tabs are created and start requesting.
        DomainCache.getInstance().saveDomains(domains);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout tabs = new LinearLayout(host);
        tabs.setOrientation(LinearLayout.VERTICAL);
        host.setContentView(tabs);
        View find = tab(host, "com.solnorix.phantom.plugin.consignor.freight/FindFreightView");
        View publish = tab(host, "com.solnorix.phantom.plugin.consignor.freight/PublishFreightView");
        // With zero height, weights 3 and 2 split the column's height three to two. On the 640dp
        // screen from the qualifiers that is roughly 384dp and 256dp, less whatever the window
        // decor takes.
        tabs.addView(find, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));
        tabs.addView(publish, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
        // Calls visible before onResume on each tab, in the order a host shows a tab.
        for (View tab : new View[]{find, publish}) {
            ((IPluginTabView) tab).visible();
            ((IPluginTabView) tab).onResume();
        }
        settle();

        System.out.println("== find-freight tab, from " + server.baseUrl());
        print(find);
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        View root = host.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the capture covers the whole window; NATIVE
        // graphics mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + png.getAbsolutePath());
    }

    private static View tab(FragmentActivity host, String key) throws Exception {
        return (View) CommunicationServiceManager.getService(key).call("getView", host);
    }

    /**
     * Walks the tree depth first and prints each non-empty TextView's text in child order. A view
     * that is not VISIBLE is skipped together with all of its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Unlike the base class's settle, this one always idles and sleeps 20 ms at least once. It
     * repeats while an HTTP task is in flight or the looper has work, and gives up after 10
     * seconds.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while ((WlqqHttpTask.inFlight() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
    }
}
