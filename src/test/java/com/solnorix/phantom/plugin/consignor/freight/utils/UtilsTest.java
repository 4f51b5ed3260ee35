/*
 * Checks the freight plugin's helpers under Robolectric: number and query formatting, relative
 * times, cargo summaries, payment rows built into a layout, and saving a bitmap to external
 * storage. Each test builds its own inputs, so the tests share only what FreightTestBase sets up.
 * The bitmap test calls the base class's settle() between the failed save and reading the latest
 * toast.
 */
package com.solnorix.phantom.plugin.consignor.freight.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.bean.OtherCargoInfo;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.OrderDetailBean;
import com.solnorix.phantom.plugin.consignor.freight.module.order.bean.PaymentListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class UtilsTest extends FreightTestBase {

    @Test
    public void numbersAndQueriesAreWrittenAsTheScreensShowThem() {
        // Trailing zeros after the decimal point are expected to go, and the point with them when
        // nothing is left after it: "1500.0" becomes "1500".
        assertEquals("9.3", NumberFormatter.stripTrailingZeros("9.30"));
        assertEquals("1500", NumberFormatter.stripTrailingZeros("1500.0"));
        Map<String, String> query = new LinkedHashMap<>();
        // An empty map gives an empty string, not a lone "?". Entries then join in insertion
        // order, which the LinkedHashMap keeps, so the expected string does not depend on hashing.
        assertEquals("", QueryStringBuilder.buildQueryString(query));
        query.put("orderNo", "T100");
        query.put("source", "app");
        assertEquals("?orderNo=T100&source=app", QueryStringBuilder.buildQueryString(query));
        // The expected value is the 14 characters after the first 8. This input is 25 characters
        // long, so the trailing "xyz" is dropped. A string too short for that comes back
        // unchanged.
        assertEquals("34567890123456", CodeSlicer.extractCodeSegment("1234567834567890123456xyz"));
        assertEquals("short", CodeSlicer.extractCodeSegment("short"));
    }

    @Test
    public void timesAreToldRelativeToNow() {
        Date now = new Date();
        // Both offsets are taken from one captured now. 30 seconds back is expected to read in
        // seconds and 5 minutes back in minutes.
        assertEquals("30 s ago", RelativeTimeFormatter.formatRelativeTime(new Date(now.getTime() - 30_000)));
        assertEquals("5 min ago", RelativeTimeFormatter.formatRelativeTime(new Date(now.getTime() - 5 * 60_000)));
        Calendar longAgo = Calendar.getInstance();
        // Calendar months count from zero, so March is passed as the MARCH constant, not as 3. A
        // date this far back is expected as a plain year-month-day.
        longAgo.set(2020, Calendar.MARCH, 4, 10, 0);
        assertEquals("2020-03-04", RelativeTimeFormatter.formatRelativeTime(longAgo.getTime()));
    }

    @Test
    public void otherCargoIsSummedIntoOneLine() {
        OtherCargoInfo boxes = new OtherCargoInfo();
        boxes.cargoName = "Boxes";
        boxes.cargoCount = "3";
        boxes.cargoVolume = "1.5";
        boxes.cargoWeight = "2";
        OtherCargoInfo bags = new OtherCargoInfo();
        bags.cargoName = "Bags";
        bags.cargoCount = "2";
        bags.cargoWeight = "0.5";

        // Counts 3 + 2 give 5 pieces. Volume stays 1.5 m³ because the bags set none. Weights 2 +
        // 0.5 give 2.5 t. The null entry between the two must be skipped, and the names are joined
        // by a space.
        assertEquals("Boxes Bags 5 pieces 1.5 m³ 2.5 t", FreightTextUtils.formatCargoInfo(Arrays.asList(boxes, null, bags)));
        assertEquals("", FreightTextUtils.formatCargoInfo(new ArrayList<OtherCargoInfo>()));
        // Empty and null parts are dropped, and the rest are joined with a full-width comma.
        assertEquals("A，B，C", FreightTextUtils.joinNonEmpty("A", "", "B", null, "C"));
    }

    @Test
    public void paymentRowsShowEachPositiveAmountWithItsState() {
        OrderDetailBean order = new OrderDetailBean();
        order.status = "LOADING";
        order.paymentList = new ArrayList<>();
        order.paymentList.add(payment("PRE_PAY", 1500f, "NOT_PAY"));
        order.paymentList.add(payment("TO_PAY", 800.5f, "WAIT_SETTLE"));
        // The zero receipt payment is the row expected to be left out, so three payments give two
        // rows.
        order.paymentList.add(payment("RECEIPT_PAY", 0, "NOT_PAY"));
        LinearLayout rows = new LinearLayout(RuntimeEnvironment.getApplication());

        PaymentViewHelper.populatePaymentViews(RuntimeEnvironment.getApplication(), rows, order);

        assertEquals(2, rows.getChildCount());
        assertEquals("Prepaid 1500 yuan", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("Pay on arrival 800.5 yuan", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());
        // The to-pay row, in WAIT_SETTLE, is expected to show its status view.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tv_status).getVisibility());
        assertEquals("800.5", PaymentViewHelper.getToPayAmount(order));
        // A zero receipt amount is still returned as "0", and 800.5 keeps its one decimal.
        assertEquals("0", PaymentViewHelper.getReceiptPayAmount(order));
    }

    /**
     * Every row gets the same "Cash" method, so only type, amount and status vary between cases.
     */
    private static PaymentListBean payment(String type, float amount, String status) {
        PaymentListBean payment = new PaymentListBean();
        payment.paymentType = type;
        payment.payableAmount = amount;
        payment.status = status;
        payment.paymentMethod = "Cash";
        return payment;
    }

    @Test
    public void aPictureIsSavedOnceUnderItsNameWhenThereIsRoom() {
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Before external storage is mounted and given space, the save returns null and a toast
        // reports the lack of room.
        assertNull(BitmapSaver.saveBitmapToFile("certificate", picture));
        settle();
        assertEquals("Not enough storage space", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The StatFs shadow reports 1000 blocks total, free and available for the storage
        // directory, which is enough for the save below to succeed.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        String path = BitmapSaver.saveBitmapToFile("certificate", picture);
        // The file is expected under the huoCheBang folder, named as given plus .png.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "huoCheBang/certificate.png").getAbsolutePath(), path);
        assertTrue(new File(path).length() > 0);
        // A second save under a name whose file now exists returns null, so each name is written
        // once.
        assertNull(BitmapSaver.saveBitmapToFile("certificate", picture));
    }
}
