/*
 * Opens the info fee records screen with a bare intent and checks the list, and the summary above
 * it, against nine records.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.order.activity;

import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.intent;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.start;
import static com.solnorix.phantom.plugin.consignor.freight.module.order.activity.ScreenDriver.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;

import org.junit.Test;

/** The info fees the consignor paid, with their count and sum (the host opens this screen). */
public class InfoFreeRecordsActivityTest extends FreightTestBase {

    @Test
    public void theRecordsAndTheirSummaryAreShown() {
        InfoFreeRecordsActivity activity = start(InfoFreeRecordsActivity.class, intent(InfoFreeRecordsActivity.class));
        settle();

        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Header and footer views are subtracted from the adapter count so that only record rows
        // are counted; nine rows means the empty view must be gone.
        assertEquals(9, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyview).getVisibility());
        assertEquals("9", text(activity, R.id.trade_times));
        // The summary shows the count as 9 and the sum as 690, both as plain text.
        assertEquals("690", text(activity, R.id.trade_amount));
    }
}
