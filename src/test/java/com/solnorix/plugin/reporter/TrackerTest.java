/*
 * Clicks a tagged view and drives the list-tracking helpers, then reads the calls recorded by
 * HostService.tracked() to check that each reporting service received the expected data.
 */
package com.solnorix.plugin.reporter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solnorix.ad.container.base.AdStreamView;
import com.solnorix.host.HostService;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.track.TrackReporter;
import com.solnorix.phantom.plugin.consignor.freight.track.TrackingHelper;
import com.solnorix.plugin.reporter.bean.ListLogBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TrackerTest extends FreightTestBase {

    @Test
    public void aClickedViewReachesBothTrackingServices() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdStreamView view = new AdStreamView(activity);
        view.setId(R.id.freight_list);
        // The JSON tag under id_dynamic_view_tag carries the page and button names that the
        // dynamic tracker is expected to pass on in its record.
        view.setTag(R.id.id_dynamic_view_tag, new JSONObject().put("pgn", "cargo_list").put("btn_name", "ad"));

        view.performClick();

        String tracked = HostService.tracked().toString();
        // The record is expected to hold the id's resource name freight_list, not only its number.
        assertTrue(tracked, tracked.contains("TrackService.4") && tracked.contains("freight_list"));
        assertTrue(tracked, tracked.contains("DynamicTrackerService.track") && tracked.contains("\"btn_name\":\"ad\""));
    }

    @Test
    public void listSearchesAndSeenRowsAreReported() {
        TrackingHelper.track("req-1", ListLogBean.Type.CARGO_SUB);
        TrackReporter.reportListItem("rss_cargo_list", 80101, 0);
        TrackReporter.reportListItem("rss_cargo_list", 80102, 1);
        // report() sends the rows recorded by reportListItem. The test expects both ids joined in
        // the order given, as 80101,80102.
        TrackReporter.report();

        String tracked = HostService.tracked().toString();
        assertTrue(tracked, tracked.contains("FreightReporterService.reportListData") && tracked.contains("CARGO_SUB")
                && tracked.contains("req-1"));
        assertTrue(tracked, tracked.contains("rss_cargo_list") && tracked.contains("80101,80102"));
    }
}
