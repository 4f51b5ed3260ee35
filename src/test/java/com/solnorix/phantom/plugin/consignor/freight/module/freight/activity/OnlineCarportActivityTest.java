/*
 * Drives the consignor's own cargo detail page into the online-carport screen and the info-fee
 * collection screens, then checks the results against the server's store. Before each test, a copy
 * of cargo 80001 is stored under OPEN_CARGO, so every scenario starts from that copy.
 * ownCargoDetail opens the copy, next follows whichever activity the previous screen started, and
 * tapRow clicks data rows past any header. Sending is checked by counting INVITED intents in the
 * store. Collecting is checked by inspecting the started intent or by decoding the QR bitmap.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.freight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sending the consignor's own cargo to drivers, and collecting its info fee, from its detail page.
 */
public class OnlineCarportActivityTest extends FreightTestBase {

    /**
     * Id given to the copied cargo. It is passed as the detail page's "id" extra and is expected
     * at the end of the decoded QR text.
     */
    static final long OPEN_CARGO = 80099;

    /** An open info-fee cargo of the consignor that no driver has taken yet. */
    static void postOpenCargo(server.FreightServer server) {
        // deepCopy gives an independent tree, so overwriting the id on the copy leaves the stored
        // cargo 80001 unchanged.
        JsonObject cargo = server.store().cargo(80001).deepCopy();
        cargo.addProperty("id", OPEN_CARGO);
        server.store().list("cargos").add(cargo);
    }

    /**
     * Runs before every test, so each one finds the open cargo in the store.
     */
    @Before
    public void cargoHasNoDriverYet() {
        postOpenCargo(server);
    }

    /**
     * Takes the intent the from-activity started most recently and checks that it targets the
     * expected class. It then builds that class with the same intent; setup() runs create, start
     * and resume. If nothing was started, getNextStartedActivity gives null and the test fails on
     * getComponent.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private CargoMsgDetailActivity ownCargoDetail() {
        Intent intent = new Intent().putExtra("id", OPEN_CARGO);
        CargoMsgDetailActivity page = Robolectric.buildActivity(CargoMsgDetailActivity.class, intent).setup().get();
        // Settled before returning, so callers act on the page after its initial loading.
        settle();
        return page;
    }

    /**
     * Send path: the bottom bar's first button opens ChooseShareWayActivity, and its
     * online-carport option opens OnlineCarportActivity.
     */
    private OnlineCarportActivity sendToDriversYard() {
        CargoMsgDetailActivity page = ownCargoDetail();
        page.findViewById(R.id.fl_bottom).findViewById(R.id.tv_1).performClick();
        ChooseShareWayActivity ways = next(page, ChooseShareWayActivity.class);
        ways.findViewById(R.id.tv_online_carport).performClick();
        OnlineCarportActivity yard = next(ways, OnlineCarportActivity.class);
        settle();
        return yard;
    }

    private static void tapRow(ListView list, int row) {
        // ListView positions count header views, so with one header, data row 0 is at position 1.
        int position = row + list.getHeaderViewsCount();
        // The adapter builds the row view and supplies its item id, so the click listener gets the
        // same arguments a user tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /**
     * Collects the driverId of every stored intent whose kind is INVITED. Duplicates are kept, so
     * a driver invited twice is counted twice.
     */
    private List<Long> invitedDrivers() {
        List<Long> ids = new ArrayList<>();
        for (JsonElement intent : server.store().list("intents")) {
            if ("INVITED".equals(intent.getAsJsonObject().get("kind").getAsString())) {
                ids.add(intent.getAsJsonObject().get("driverId").getAsLong());
            }
        }
        return ids;
    }

    @Test
    public void sendsTheCargoToAFamiliarVehicleAndASearchedDriver() {
        OnlineCarportActivity yard = sendToDriversYard();
        ListView familiar = (ListView) yard.findViewById(R.id.lv_familiar_vehicle);
        // Subtracting headers and footers leaves only the data rows: exactly one familiar driver
        // before any is added.
        assertEquals(1, familiar.getAdapter().getCount() - familiar.getHeaderViewsCount() - familiar.getFooterViewsCount());
        tapRow(familiar, 0);

        ((EditText) yard.findViewById(R.id.et_driver_phone)).setText("13900000002");
        yard.findViewById(R.id.tv_search).performClick();
        settle();
        tapRow((ListView) yard.findViewById(R.id.lv_search_vehicle), 0);

        yard.findViewById(R.id.tv_submit).performClick();
        settle();
        // Two invites: the familiar driver picked from the list and the driver found by the phone
        // search.
        assertEquals(2, invitedDrivers().size());
        assertTrue(invitedDrivers().contains(5001L) && invitedDrivers().contains(5002L));
        assertTrue(yard.isFinishing());
    }

    @Test
    public void selectAllAfterAPickSendsEachDriverOnce() {
        // Adds driver 5002 as a second familiar driver, so select-all covers 5001 and 5002.
        server.store().consignor().getAsJsonArray("familiarDriverIds").add(5002);
        OnlineCarportActivity yard = sendToDriversYard();
        tapRow((ListView) yard.findViewById(R.id.lv_familiar_vehicle), 0);
        // Select-all comes after row 0 was already picked. Because invitedDrivers keeps
        // duplicates, the count of 2 below fails if 5001 is invited twice.
        yard.findViewById(R.id.cd_select_all).performClick();
        yard.findViewById(R.id.tv_submit).performClick();
        settle();

        assertEquals(2, invitedDrivers().size());
        assertTrue(invitedDrivers().contains(5001L) && invitedDrivers().contains(5002L));
    }

    @Test
    public void unknownMobileFindsNoDriver() {
        OnlineCarportActivity yard = sendToDriversYard();
        ((EditText) yard.findViewById(R.id.et_driver_phone)).setText("13911112222");
        yard.findViewById(R.id.tv_search).performClick();
        settle();

        // A number that matches no driver hides the search-result area entirely.
        assertEquals(android.view.View.GONE, yard.findViewById(R.id.fl_search_result).getVisibility());
    }

    @Test
    public void collectsTheInfoFeeFromTheChosenDriver() {
        CargoMsgDetailActivity page = ownCargoDetail();
        // The second bottom button leads to collecting the fee; the first leads to sending the
        // cargo.
        page.findViewById(R.id.fl_bottom).findViewById(R.id.tv_2).performClick();
        SelectTypeDialogActivity type = next(page, SelectTypeDialogActivity.class);
        type.findViewById(R.id.collect_rl).performClick();
        OnlineCarportActivity yard = next(type, OnlineCarportActivity.class);
        settle();
        tapRow((ListView) yard.findViewById(R.id.lv_familiar_vehicle), 0);
        yard.findViewById(R.id.tv_submit).performClick();

        // In collection mode, submit starts InviteDriverPayActivity for a result, carrying the
        // chosen driver's id. The -1 is only the fallback if the extra is absent.
        ShadowActivity.IntentForResult invite = shadowOf(yard).getNextStartedActivityForResult();
        assertEquals(InviteDriverPayActivity.class.getName(), invite.intent.getComponent().getClassName());
        assertEquals(5001L, invite.intent.getLongExtra("driverId", -1));
        assertEquals(200, invite.requestCode);
    }

    @Test
    public void collectsTheInfoFeeByQrCode() throws Exception {
        CargoMsgDetailActivity page = ownCargoDetail();
        page.findViewById(R.id.fl_bottom).findViewById(R.id.tv_2).performClick();
        SelectTypeDialogActivity type = next(page, SelectTypeDialogActivity.class);
        type.findViewById(R.id.driver_face_rl).performClick();
        CollectQRActivity qr = next(type, CollectQRActivity.class);

        // The bitmap is read back from the ImageView and its ARGB pixels are copied row by row,
        // with a stride equal to the width. ZXing then decodes it, so the test checks the encoded
        // text rather than the picture.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // Expected text: the scan-collect string, then "?bizData=", the route name, and
        // "?id=80099".
        assertEquals(qr.getString(R.string.scan_collect_qr) + "?bizData=" + qr.getString(R.string.route_name) + "?id=" + OPEN_CARGO, text);
    }
}
