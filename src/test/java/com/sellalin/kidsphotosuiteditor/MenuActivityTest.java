/*
 * Checks the menu screen against a local PhotoSuitServer. With a network, its loadDataTask fills
 * the ads, template and sticker caches held by AppUtility, and the banner shows the served ad. Its
 * buttons open the camera and My Photos, and a back press opens an exit flow through AdsActivity.
 * Offline, no task is created and the caches stay empty. Other tests cover the interstitial page
 * counter and the failure cases of JSONParser and the column count.
 */
package com.sellalin.kidsphotosuiteditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.sellalin.kidsphotosuiteditor.utility.AppUtility;
import com.sellalin.kidsphotosuiteditor.utility.Constant;
import com.sellalin.kidsphotosuiteditor.utility.JSONParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;


import photosuitserver.PhotoSuitServer;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    PhotoSuitServer server;

    /**
     * A fresh server is started for each test and stopped after it.
     */
    @Before public void up() throws Exception { server = TestSupport.server(); }

    @After public void down() { server.stop(); }

    static MenuActivity menu() { return Robolectric.buildActivity(MenuActivity.class).setup().get(); }

    /**
     * Clicks a view and returns the class name of the activity that click started.
     */
    String next(Activity a, int click) {
        a.findViewById(click).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test public void startFillsCachesOpensScreensAndExitsOnlyOnYes() throws Exception {
        MenuActivity m = menu();
        // get() blocks until the background load finishes. Idling the main looper then runs its
        // main-thread follow-up before the caches are read.
        m.loadDataTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        AppUtility u = new AppUtility(m);
        assertEquals(TestSupport.served("ads.json"), u.getAdsJson());
        assertEquals(TestSupport.served("template.json"), u.getTemplateJson());
        // The sticker cache is filled from the same template.json as the template cache.
        assertEquals(TestSupport.served("template.json"), u.getStickerJson());
        assertEquals("Ad", ((AdView) m.findViewById(R.id.adView)).getText().toString());
        assertEquals(CameraActivity.class.getName(), next(m, R.id.btnStart));
        assertEquals(ViewPhotoActivity.class.getName(), next(m, R.id.btnMyPhotos));
        // Each round: a back press starts AdsActivity for EXIT_CODE, and back in ads shows a
        // dialog. The chosen button finishes ads, and its result code is handed to the menu. Home
        // leaves the menu open; only Yes finishes it.
        for (int button : new int[]{R.id.imbHome, R.id.imbYes}) {
            m.onBackPressed();
            IntentForResult exit = shadowOf(m).getNextStartedActivityForResult();
            assertEquals(Constant.EXIT_CODE, exit.requestCode);
            AdsActivity ads = Robolectric.buildActivity(AdsActivity.class, exit.intent).setup().get();
            ads.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            assertTrue(ads.isFinishing());
            shadowOf(m).receiveResult(exit.intent, shadowOf(ads).getResultCode(), null);
            assertEquals(button == R.id.imbYes, m.isFinishing());
        }
    }

    @Test public void offlineMenuShowsWithoutBannerAndLeavesCaches() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MenuActivity m = menu();
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the load task is never created, the ads block is GONE, and all three caches
        // stay empty, so their concatenation is "".
        assertNull(m.loadDataTask);
        assertTrue(m.findViewById(R.id.btnStart).isShown());
        assertEquals(View.GONE, m.findViewById(R.id.lnvAds).getVisibility());
        AppUtility u = new AppUtility(m);
        assertEquals("", u.getAdsJson() + u.getTemplateJson() + u.getStickerJson());
    }

    @Test public void interstitialOnlyAfterMoreThanFivePages() {
        MenuActivity m = menu();
        for (int p = 1; p <= 13; p++) {
            m.displayInterstitial();
            // Each call increments the counter, and it resets to 1 after reaching 6. So p = 1..6
            // gives 1..6, p = 7 gives 1, and p = 13 gives 1 again.
            assertEquals((p - 1) % 6 + 1, m.session.pageCounter); // reset to 1 = shown at 7th and 13th
        }
    }

    @Test public void testActivityShowsMenuLayout() {
        assertNotNull(Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.btnStart));
    }

    @Test public void failedCallsGiveNullAndColumnsStayAtLeastOne() {
        // doCallApiForData returns null both for a path the server lacks and for a URL that serves
        // a PNG instead of data.
        assertNull(new JSONParser().doCallApiForData(Constant.SERVER_NAME + "missing"));
        assertNull(new JSONParser().doCallApiForData(Constant.ADS_IMAGE_URL + "icon_1.png"));
        // A width far larger than the screen still yields one column, not zero.
        assertEquals(1, new AppUtility(RuntimeEnvironment.getApplication()).calculateNoOfColumns(RuntimeEnvironment.getApplication(), 100000));
    }
}
