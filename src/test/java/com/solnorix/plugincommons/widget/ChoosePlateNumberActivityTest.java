/*
 * Drives the plate-number keyboard screen by clicking grid items, then checks the result it sets
 * and the values it prefills from its intent extras. tapKey finds a key by its adapter item, so
 * each label a test taps must be among the grid's current keys.
 */
package com.solnorix.plugincommons.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.plugincommons.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChoosePlateNumberActivityTest extends FreightTestBase {

    /**
     * Searches the adapter for an item equal to the label, builds that item's view through getView
     * and clicks it as the grid would. A label that is not found fails the test instead of being
     * skipped.
     */
    private static void tapKey(ChoosePlateNumberActivity screen, String key) {
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (key.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    @Test
    public void returnsThePlateTypedOnItsKeyboard() {
        ChoosePlateNumberActivity screen = Robolectric.buildActivity(ChoosePlateNumberActivity.class).setup().get();
        // Province, letter, then four digits. The delete click that follows removes the last one
        // typed, the 4.
        for (String key : new String[]{"浙", "A", "1", "2", "3", "4"}) {
            tapKey(screen, key);
        }
        screen.findViewById(R.id.deleteButton).performClick();
        // After 5 and 6 the plate has seven characters, 浙A12356. The screen is expected to return
        // it with RESULT_OK without any further confirm click.
        tapKey(screen, "5");
        tapKey(screen, "6");

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("浙A12356", shadowOf(screen).getResultIntent().getStringExtra("plate_number_extra"));
    }

    @Test
    public void prefillsAnEarlierPlateAndTitle() {
        // The prefill extra uses the same key the screen returns its result under, so an earlier
        // plate can be passed back in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePlateNumberActivity.class)
                .putExtra("plate_number_extra", "沪B1").putExtra("title_extra", "Your truck");
        ChoosePlateNumberActivity screen = Robolectric.buildActivity(ChoosePlateNumberActivity.class, intent).setup().get();

        assertEquals("沪B1", ((TextView) screen.findViewById(R.id.plate_number_textview)).getText().toString());
        assertEquals("Your truck", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // Cancel is expected to close the screen; no result is checked here.
        screen.findViewById(R.id.cancelButton).performClick();
        assertEquals(true, screen.isFinishing());
    }
}
