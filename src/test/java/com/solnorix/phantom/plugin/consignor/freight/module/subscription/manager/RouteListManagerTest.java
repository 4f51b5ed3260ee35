/*
 * Checks DefaultRouteListManager's paging against the fake server, with 25 cargos stored. A first
 * refresh returns a page of 20 and reports more to come. loadMore then adds the remaining 5
 * without repeating any id, and a later refresh starts over at 20.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.Message;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

public class RouteListManagerTest extends FreightTestBase {

    @Test
    public void theNextPageContinuesBelowTheLastCargoShown() {
        // Ids 80111, 80121, … 80341 (80101 + i × 10) plus the original 80101 make 25 cargos.
        for (int i = 1; i <= 24; i++) {
            JsonObject cargo = server.store().cargo(80101).deepCopy();
            cargo.addProperty("id", 80101 + i * 10);
            server.store().list("cargos").add(cargo);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultRouteListManager manager = new DefaultRouteListManager();
        manager.setSubjectName("CUSTOM_3101_3301");

        manager.refresh(activity);
        settle();
        assertEquals(20, manager.getItems().size());
        assertTrue(manager.hasMore());

        manager.loadMore(activity);
        settle();
        // Counting distinct ids in a set shows the second page continued from the first: 25 ids
        // and 25 items means none was fetched twice.
        Set<Long> ids = new HashSet<>();
        for (Message message : manager.getItems()) {
            ids.add(message.getId());
        }
        assertEquals(25, ids.size());
        assertEquals(25, manager.getItems().size());
        assertFalse(manager.hasMore());

        // Refresh replaces the loaded items instead of adding to them.
        manager.refresh(activity);
        settle();
        assertEquals(20, manager.getItems().size());
    }
}
