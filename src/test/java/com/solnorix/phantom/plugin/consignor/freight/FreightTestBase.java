package com.solnorix.phantom.plugin.consignor.freight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solnorix.ad.loader.AdLoader;
import com.solnorix.host.account.HostAccount;
import com.solnorix.host.client.http.wlqq.WlqqHttpTask;
import com.solnorix.plugincommons.http.develop.DomainCache;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.FreightServer;

/**
 * Base of the plugin's tests: each test gets its own freight server (stubs/server) on a free loopback
 * port with the data of dataFile(), every service domain pointed at it, and its consignor signed in
 * before the plugin starts, as the host loads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FreightTestBase {
    protected FreightServer server;

    /** The data the server starts with; a test class may name its own file. */
    protected String dataFile() {
        return "stubs/server/example-data.json";
    }

    @Before
    public void startServer() {
        server = FreightServer.start(0, dataFile());
        HashMap<String, String> domains = new HashMap<>();
        domains.put("ALL", server.baseUrl());
        DomainCache.getInstance().saveDomains(domains);
        HostAccount.signIn(server.consignorId(), server.consignorDomainId(), server.consignorClientId(), server.consignorToken());
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void stopServer() {
        settle();
        HostAccount.signOut();
        AdLoader.clearLoaders();
        server.stop();
    }

    /** Runs the main looper until no HTTP task is waiting for its answer and nothing is left to run (10 s at most). */
    protected void settle() {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (WlqqHttpTask.inFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
