/*
 * Robolectric tests for the ads screen in a 360dp by 900dp configuration. One test seeds the
 * cached ads JSON from TestSupport and walks the three tabs. It checks each list's app names and
 * the link started by tapping a row, expecting a web link when only that intent resolves. The
 * other test checks that no cached JSON gives empty lists, then drives the sheet shown on back.
 */
package com.sellalin.kidsphotosuiteditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellalin.kidsphotosuiteditor.utility.AppUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import photosuitserver.PhotoSuitServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class AdsActivityTest {
    /**
     * Built lazily by open and reused by its later calls within one test.
     */
    AdsActivity a;

    void open(int tab) throws Exception {
        // setup runs create, start and resume; after that, open only switches tab.
        if (a == null) a = Robolectric.buildActivity(AdsActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(tab).select();
    }

    /** Names of the laid-out rows, once each row's image has loaded. */
    String rows(int id) throws Exception {
        RecyclerView r = a.findViewById(id);
        TestSupport.await(() -> {
            // A pending layout request means rows may still change. The first child of each row is
            // taken to be its image view.
            if (r.isLayoutRequested()) return false;
            for (int i = 0; i < r.getChildCount(); i++)
                if (((ImageView) ((ViewGroup) r.getChildAt(i)).getChildAt(0)).getDrawable() == null) return false;
            return true;
        });
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < r.getChildCount(); i++)
            s.append(((TextView) r.getChildAt(i).findViewById(R.id.txtAppName)).getText()).append(';');
        return s.toString();
    }

    String tap(int id, int row) {
        RecyclerView r = a.findViewById(id);
        View c = r.getChildAt(row);
        // Two pixels inside the row's top-left corner, in the RecyclerView's coordinates, so the
        // touch lands on this row.
        float x = c.getX() + 2, y = c.getY() + 2;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a single tap.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Robolectric records started activities instead of launching them. If none was started
        // this returns null, and the next line fails.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    @Test public void tabsListServedAppsAndOpenStore() throws Exception {
        PhotoSuitServer server = TestSupport.server();
        // The finally block stops the server even when an assertion fails.
        try {
            // Written before open builds the activity.
            new AppUtility(RuntimeEnvironment.getApplication()).setAdsJson(TestSupport.served("ads.json"));
            open(0);
            assertEquals("Feature App 1;Feature App 2;Feature App 3;", rows(R.id.recyclerDaily3));
            assertEquals("Random App 1;Random App 2;Random App 3;", rows(R.id.recyclerRandomAds));
            // Row indexes are on-screen child positions, so 1 is the second row.
            assertEquals("market://details?id=com.example.kids.puzzle", tap(R.id.recyclerDaily3, 1));
            assertEquals("market://details?id=com.example.kids.spelling", tap(R.id.recyclerRandomAds, 2));
            open(1);
            assertEquals("Popular App 1;Popular App 2;Popular App 3;", rows(R.id.recyclerPopularAds));
            assertEquals("market://details?id=com.example.kids.drawing", tap(R.id.recyclerPopularAds, 0));
            open(2);
            assertEquals("New App 1;New App 2;New App 3;", rows(R.id.recyclerBannerAds));
            ViewGroup banner = (ViewGroup) ((RecyclerView) a.findViewById(R.id.recyclerBannerAds)).getChildAt(0);
            // The first banner row's image is expected as a bitmap 320 pixels wide.
            assertEquals(320, ((BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable()).getBitmap().getWidth());
            // With activity checking on, starting an intent that nothing resolves throws, so only
            // the web intent registered next can start.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app: web page
            String web = "http://play.google.com/store/apps/details?id=com.example.kids.stories";
            shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
            assertEquals(web, tap(R.id.recyclerBannerAds, 1));
        } finally {
            server.stop();
        }
    }

    @Test public void exitSheetNoStaysRateUsOpensStore() throws Exception {
        // No ads JSON is stored in this test, so all four lists are expected to lay out with no
        // rows.
        open(2);
        for (int id : new int[]{R.id.recyclerDaily3, R.id.recyclerRandomAds, R.id.recyclerPopularAds, R.id.recyclerBannerAds})
            assertEquals("", rows(id));
        // The first back shows a dialog, and tapping its no button must close it without finishing
        // the activity.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.imbNo).performClick();
        assertFalse(d.isShowing() || a.isFinishing());
        // A second back shows the same dialog instance again.
        a.onBackPressed();
        assertTrue(d.isShowing());
        d.findViewById(R.id.lnvRateUs).performClick();
        // Rate-us is expected to open this app's own store page.
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
    }
}
