/*
 * Checks the marquee, insert and banner ad containers against the freight server that the base
 * class starts. Each test builds an anonymous subclass pinned to one ad position and adds it to a
 * plain activity's layout. It then calls attach or register once to start the load, waits in fetch
 * until the position's loader holds content, and calls again so the view shows what was fetched.
 * Impressions and clicks are read back from the host's tracked log, and the banner's paging is
 * driven by advancing the main looper's clock.
 */
package com.solnorix.ad.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.solnorix.ad.R;
import com.solnorix.ad.callback.ContainerCallback;
import com.solnorix.ad.loader.AdLoader;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.host.HostService;
import com.solnorix.phantom.plugin.consignor.freight.FreightTestBase;
import com.solnorix.phantom.plugin.consignor.freight.ad.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AdContainersTest extends FreightTestBase {
    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUpAds() {
        // Done before every test because stopServer in the base class clears all loaders after
        // each one.
        AdLoader.init(server.consignorClientId(), true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    /** Fetches the position's ads into its loader (they are parsed off the main thread). */
    private void fetch(AdPosition position) throws InterruptedException {
        settle();
        // Polls at most 200 times, 10 ms apart, which adds about two seconds to settle's own wait.
        // Settle only waits for HTTP tasks and the main looper, not for the parsing thread. The
        // loop stops as soon as the loader's contents are non-empty.
        for (int i = 0; i < 200 && AdLoader.getLoader(position).getContents().isEmpty(); i++) {
            Thread.sleep(10);
            settle();
        }
    }

    @Test
    public void theMarqueeShowsTheNextAdOnEachLoadAndReportsClicks() throws Exception {
        // Copies the first stored ad as id 3 so the marquee has two ads to rotate through;
        // deepCopy keeps these edits off the original record.
        JsonObject second = server.store().list("ads").get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", 3);
        second.addProperty("content", "Second ad");
        server.store().list("ads").add(second);
        AdMarqueeView marquee = new AdMarqueeView(activity) {
            @Override
            public AdPosition getAdPosition() {
                return AdConfig.getFindFreightMarqueePosition();
            }
        };
        parent.addView(marquee);

        // The first attach only starts the load, so the marquee stays GONE until an attach after
        // fetch finds content; each later attach moves on to the next ad, first ad 1 and then ad
        // 3.
        marquee.attach();
        fetch(AdConfig.getFindFreightMarqueePosition());
        assertEquals(View.GONE, marquee.getVisibility());
        marquee.attach();
        assertEquals(View.VISIBLE, marquee.getVisibility());
        assertTrue(marquee.getText().toString().startsWith("Insure your freight"));
        marquee.attach();
        assertTrue(marquee.getText().toString().startsWith("Second ad"));

        // The click lands while the second ad is shown, so the Click report carries id 3 while the
        // earlier View report carries id 1.
        marquee.performClick();
        String tracked = HostService.tracked().toString();
        assertTrue(tracked, tracked.contains("LogReporter.adReport [1, View]"));
        assertTrue(tracked, tracked.contains("LogReporter.adReport [3, Click]"));
    }

    @Test
    public void aClosedMarqueeStaysHidden() throws Exception {
        // One-slot array so the anonymous callback can hand back the container it was given.
        final AdMarqueeView[] closed = new AdMarqueeView[1];
        AdMarqueeView marquee = new AdMarqueeView(activity) {
            @Override
            public AdPosition getAdPosition() {
                return AdConfig.getFindFreightMarqueePosition();
            }
        };
        marquee.setCloseable(new ContainerCallback() {
            @Override
            public void onClose(AdMarqueeView container) {
                closed[0] = container;
            }
        });
        parent.addView(marquee);
        marquee.attach();
        fetch(AdConfig.getFindFreightMarqueePosition());
        marquee.attach();
        // Gives the view a 600 by 80 box so the touch at x 595, 5 px from the right edge, has a
        // real position inside it; without a layout the view has zero size.
        marquee.layout(0, 0, 600, 80);

        long now = SystemClock.uptimeMillis();
        marquee.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 595, 40, 0));
        // Another attach after the close must not bring the marquee back.
        marquee.attach();

        assertEquals(marquee, closed[0]);
        assertEquals(View.GONE, marquee.getVisibility());
    }

    @Test
    public void theInsertViewShowsItsPictureAndReportsClicks() throws Exception {
        AdInsertView insert = new AdInsertView(activity) {
            @Override
            public AdPosition getAdPosition() {
                return AdConfig.getCargoDetailPosition();
            }
        };
        parent.addView(insert);

        insert.register();
        fetch(AdConfig.getCargoDetailPosition());
        insert.register();
        assertEquals(View.VISIBLE, insert.getVisibility());
        // The picture is the insert's first child; clicking it reports a Click for ad 2, the same
        // ad whose View was reported when it was shown.
        insert.getChildAt(0).performClick();

        String tracked = HostService.tracked().toString();
        assertTrue(tracked, tracked.contains("LogReporter.adReport [2, View]"));
        assertTrue(tracked, tracked.contains("LogReporter.adReport [2, Click]"));
    }

    @Test
    public void theBannerPagesThroughItsPicturesOnItsOwn() throws Exception {
        // Copies the second stored ad as id 4 with another picture url, so the cargo detail
        // position has two pictures and the dot layout gets two dots.
        JsonObject second = server.store().list("ads").get(1).getAsJsonObject().deepCopy();
        second.addProperty("id", 4);
        second.addProperty("url", "https://img.example/tyre.png");
        server.store().list("ads").add(second);
        AdBannerView banner = new AdBannerView(activity) {
            @Override
            public AdPosition getAdPosition() {
                return AdConfig.getCargoDetailPosition();
            }
        };
        banner.setNeedShowDot(true);
        parent.addView(banner);

        banner.register();
        fetch(AdConfig.getCargoDetailPosition());
        banner.register();
        ViewPager pager = (ViewPager) banner.findViewById(R.id.adViewPager);
        int first = pager.getCurrentItem();
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.adDotLayout)).getChildCount());

        // Three seconds of looper time let the banner's own timer move the pager exactly one page,
        // with no touch at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first + 1, pager.getCurrentItem());
    }
}
