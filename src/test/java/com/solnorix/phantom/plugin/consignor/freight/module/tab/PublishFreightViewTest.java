/*
 * Checks that the publish tab, fetched from the plugin's service and set as the activity's
 * content, places a PublishFreightFragment in its fl_tab_publish container.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.tab;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.PublishFreightFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PublishFreightViewTest extends FreightTestBase {

    @Test
    public void showsThePublishFragment() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PublishFreightView view = (PublishFreightView) CommunicationServiceManager
                .getService("com.solnorix.phantom.plugin.consignor.freight/PublishFreightView").call("getView", host);
        host.setContentView(view);
        // Fragment transactions are committed asynchronously, so they are run here first;
        // otherwise the lookup below could find no fragment.
        host.getSupportFragmentManager().executePendingTransactions();

        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fl_tab_publish) instanceof PublishFreightFragment);
    }
}
