/*
 * Exercises the developer screen that lists and overrides service domains. The test counts the
 * domain types, opens the screen and points its ALL row at a second local FreightServer. It then
 * checks that a request made through FreightManager3 is answered by that server. The base class's
 * server is stopped before the request, and a new one is started at the end so the field again
 * holds a running server.
 */
package com.solnorix.plugincommons.http.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.http.ServiceType;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.FreightMessage;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.manager.FreightManager3;
import com.solnorix.plugincommons.R;
import com.solnorix.utils.DataObservable;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import server.FreightServer;

public class DomainSetActivityTest extends FreightTestBase {

    @Test
    public void listsSavesAndAppliesTheOverrides() {
        // Every service key the plugin's requests use is a domain type.
        assertEquals("UOMS", ServiceType.UOMS.name);
        // The screen is expected to show one row per domain type plus a trailing ALL row. That is
        // why the row count below is this count plus one, with ALL as the last child.
        int serviceTypes = DomainCache.getInstance().loadAllDomains().size();
        assertEquals(47, serviceTypes);
        DomainSetActivity screen = Robolectric.buildActivity(DomainSetActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.domain_list);
        assertEquals(serviceTypes + 1, rows.getChildCount());
        LinearLayout all = (LinearLayout) rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("ALL", ((TextView) all.findViewById(R.id.domain_type_text)).getText().toString());
        assertEquals(server.baseUrl(), ((EditText) all.findViewById(R.id.new_domain_edit)).getText().toString());

        FreightServer other = FreightServer.start(0, dataFile());
        ((EditText) all.findViewById(R.id.new_domain_edit)).setText(" " + other.baseUrl() + " ");
        screen.findViewById(R.id.modify_btn).performClick();
        // With the first server stopped, only the second one can answer the request below.
        server.stop();

        assertTrue(screen.isFinishing());
        assertEquals(other.baseUrl(), DomainCache.getInstance().loadDomains().get("ALL"));
        // A one-element array lets the anonymous observer hand the messages back to the test.
        final List<?>[] answer = new List<?>[1];
        FreightManager3 freight = new FreightManager3();
        freight.setObserver(new DataObservable.Observer<List<FreightMessage>>() {
            @Override
            public void onUpdate(List<FreightMessage> messages) {
                answer[0] = messages;
            }
        });
        // settle() runs while the second server is still up. The base class's server is restarted
        // before the assertion, so a failure does not leave that field pointing at a stopped
        // server.
        freight.refresh(null);
        settle();
        other.stop();
        server = FreightServer.start(0, dataFile());

        assertEquals(2, answer[0].size());
    }
}
