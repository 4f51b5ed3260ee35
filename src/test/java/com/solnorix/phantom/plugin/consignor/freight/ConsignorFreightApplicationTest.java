/*
 * Checks the plugin's application start and its push handling through the service registry, on top
 * of the base class's per-test server and sign-in. The first test commits a wallet environment
 * into the host settings and runs onCreate again each time, so the value is read on every start.
 * The second test calls the base service's onPush by name and inspects the activity it starts.
 */
package com.solnorix.phantom.plugin.consignor.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.plugin.consignor.freight.module.order.activity.EnterFreightActivity;
import com.solnorix.phantom.plugin.consignor.freight.osgi.FreightBaseService;
import com.solnorix.plugincommons.http.HttpConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConsignorFreightApplicationTest extends FreightTestBase {

    @Test
    public void startRegistersTheServicesAndReadsTheWalletEnvironment() {
        RuntimeEnvironment.getApplication().getSharedPreferences(HostService.SETTINGS, 0).edit()
                .putString("wallet_env", "TEST").commit();
        // onCreate runs again after the base class's own start so the newly committed TEST value
        // is the one read; commit writes synchronously, so the value is in place before this call.
        RuntimeEnvironment.getApplication().onCreate();

        assertTrue(HttpConfig.isTestEnv);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(CommunicationServiceManager.getService(FreightBaseService.class.getName()));
        assertNotNull(CommunicationServiceManager.getService("com.solnorix.phantom.plugin.consignor.freight/FindFreightView"));
        assertNotNull(CommunicationServiceManager.getService("com.solnorix.phantom.plugin.consignor.freight/PublishFreightView"));

        RuntimeEnvironment.getApplication().getSharedPreferences(HostService.SETTINGS, 0).edit()
                .putString("wallet_env", "PRO").commit();
        // A second start with PRO must clear the flag, which shows that the environment is read
        // again on each onCreate.
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(HttpConfig.isTestEnv);
    }

    @Test
    public void aDriverLaunchPushOpensItsDialog() throws Exception {
        // The push body is JSON text; the C_DRIVER_LAUNCH type is handled, returns true and starts
        // the enter-freight screen from the application context.
        Object handled = CommunicationServiceManager.getService(FreightBaseService.class.getName()).call("onPush",
                RuntimeEnvironment.getApplication(), "{\"pushTypes\":\"C_DRIVER_LAUNCH\",\"driverName\":\"Li Wei\"}");

        assertEquals(true, handled);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EnterFreightActivity.class.getName(), started.getComponent().getClassName());
        // A push of any other type is not handled and returns false.
        assertEquals(false, CommunicationServiceManager.getService(FreightBaseService.class.getName()).call("onPush",
                RuntimeEnvironment.getApplication(), "{\"pushTypes\":\"OTHER\"}"));
    }
}
