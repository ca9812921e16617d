/*
 * Checks that the app's filter factories move a flat-coloured test photo the way each filter's
 * name suggests, and that the thumbnail manager returns filtered, scaled copies. The helpers
 * filter a fresh 40x40 photo, sample one pixel, and reduce it to a brightness value (channel sum)
 * or a saturation value (channel spread). These values are compared with the unfiltered colour C.
 * ThumbnailsManager is used only through static calls, so the thumbnail test clears it before
 * adding its two items.
 */
package com.sellalin.kidsphotosuiteditor;

import static android.graphics.Color.*;
import static com.sellalin.kidsphotosuiteditor.ImageProcessor.FiltersCollection.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailItem;
import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailsManager;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    /**
     * The colour every pixel of PhotoToolsTest.photo() is erased to, so it is the unfiltered
     * baseline for all comparisons.
     */
    static final int C = PhotoToolsTest.C;

    /**
     * Builds a new photo on each call, so no filter sees another filter's output. Every source
     * pixel is C, and pixel (3,3) is the only one read.
     */
    static int filtered(Filter filter) {
        return filter.processFilter(PhotoToolsTest.photo()).getPixel(3, 3);
    }

    /**
     * Max channel minus min channel, used as a saturation measure: for C (150,100,60) it is 150-60
     * = 90, and any grey gives 0.
     */
    static int spread(int p) {
        return Math.max(red(p), Math.max(green(p), blue(p))) - Math.min(red(p), Math.min(green(p), blue(p)));
    }

    /**
     * Brightness measure; for C it is 150+100+60 = 310.
     */
    static int sum(int p) {
        return red(p) + green(p) + blue(p);
    }

    @Test
    public void namedFiltersChangePixelsAsTheirNamesSay() {
        assertTrue(sum(filtered(getStarLitFilter())) > sum(C));
        int p = filtered(getBlueMessFilter());
        assertTrue(blue(p) > blue(C) && red(p) < red(C));
        assertTrue(spread(filtered(getAweStruckVibeFilter())) > spread(C));
        p = filtered(getLimeStutterFilter());
        assertTrue(green(p) > green(C) + 30 && blue(p) < blue(C));
        p = filtered(getNightWhisperFilter());
        assertTrue(sum(p) < sum(C) - 60);
        // The app's NightWhisper filter must give exactly the same sampled pixel as the library's
        // sample filter of that name.
        assertEquals(p, filtered(SampleFilters.getNightWhisperFilter()));

        // The array places the unfiltered spread between sub-filters 2 and 3. The loop below
        // requires strictly rising values, so 1 and 2 must desaturate (1 more than 2) and 3 to 5
        // must saturate more and more. The array text is the failure message, so all six values
        // show on failure.
        int[] s = {spread(filtered(getSaturationSubFilter1())), spread(filtered(getSaturationSubFilter2())), spread(C),
                spread(filtered(getSaturationSubFilter3())), spread(filtered(getSaturationSubFilter4())), spread(filtered(getSaturationSubFilter5()))};
        for (int i = 1; i < s.length; i++) assertTrue(Arrays.toString(s), s[i] > s[i - 1]);

        p = filtered(getColorOverlaySubfilter1());
        assertTrue("pink", red(p) > red(C) && blue(p) > blue(C));
        p = filtered(getColorOverlaySubfilter2());
        assertTrue("yellow", red(p) > red(C) && green(p) > green(C) && blue(p) < blue(C));
        p = filtered(getColorOverlaySubfilter3());
        assertTrue("purple", red(p) < red(C) && green(p) < green(C) && blue(p) > blue(C));
    }

    @Test
    public void processThumbsFiltersScaledCopiesInOrder() {
        Bitmap source = PhotoToolsTest.photo();
        ThumbnailItem lit = new ThumbnailItem(), plain = new ThumbnailItem();
        lit.image = plain.image = source;
        lit.filter = getStarLitFilter();
        // Clearing first means processThumbs sees only the two items added here, which the list
        // equality below depends on.
        ThumbnailsManager.clearThumbs();
        ThumbnailsManager.addThumb(lit);
        ThumbnailsManager.addThumb(plain);
        List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(RuntimeEnvironment.getApplication());
        // The returned list keeps insertion order and holds the same item objects.
        assertEquals(Arrays.asList(lit, plain), thumbs);
        // Each item's image is replaced by a 120-pixel-wide copy, so (60,60) is its centre. Lit's
        // centre equals StarLit applied to C, and plain's stays C.
        assertEquals(filtered(getStarLitFilter()), lit.image.getPixel(60, 60));
        assertEquals(C, plain.image.getPixel(60, 60));
        // The shared source is left unchanged, and plain gets a new bitmap rather than the source
        // itself.
        assertEquals(C, source.getPixel(20, 20));
        assertEquals(120, plain.image.getWidth());
        assertNotSame(source, plain.image);
    }
}
