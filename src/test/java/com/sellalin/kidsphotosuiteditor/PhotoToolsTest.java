/*
 * Tests the editor's tool screens: Adjust, AddText, Sticker and Wallpaper. setUp puts a flat 40x40
 * photo of colour C into the Session. open() clicks a tool in a fresh editor and builds whichever
 * activity its for-result intent names. Each test then acts on that screen and checks the Session
 * bitmap the screen leaves behind. Sticker and wallpaper results are compared pixel for pixel with
 * the image files the local server serves.
 */
package com.sellalin.kidsphotosuiteditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sellalin.kidsphotosuiteditor.utility.AppUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import photosuitserver.PhotoSuitServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoToolsTest {
    /**
     * (150,100,60) is also FiltersTest's baseline colour.
     */
    static final int C = Color.rgb(150, 100, 60);
    PhotoSuitServer server;
    Session s;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        s = (Session) RuntimeEnvironment.getApplication();
        s.setBitmap(photo());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(C);
        return b;
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T open(int tool) throws Exception {
        EditorActivity e = Robolectric.buildActivity(EditorActivity.class).setup().get();
        e.findViewById(tool).performClick();
        Intent i = shadowOf(e).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    static Bitmap shown(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap();
    }

    /**
     * Opens a slider tab, sets the shared seekbar, and calls onStopTrackingTouch directly as a
     * finished drag would. Returns the centre pixel (20,20) of the shown image.
     */
    static int slide(Activity a, int id, int progress) {
        a.findViewById(id).performClick();
        SeekBar bar = a.findViewById(R.id.seekBarOpacity);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        return shown(a).getPixel(20, 20);
    }

    /**
     * Waits until the list has bound a view holder at pos, since rows appear asynchronously.
     */
    static View row(Activity a, int id, int pos) throws Exception {
        RecyclerView rv = a.findViewById(id);
        TestSupport.await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void assertDone(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void adjustSlidersEffectsResetAndOk() throws Exception {
        AdjustActivity a = open(R.id.lnvAdjust);
        // Brightness 50 raises each channel of C by 50: (150,100,60) becomes (200,150,110).
        assertEquals(Color.rgb(200, 150, 110), slide(a, R.id.lnvBrightness, 50));
        assertEquals(Color.rgb(172, 72, 0), slide(a, R.id.lnvContrast, 20));
        assertEquals(Color.rgb(130, 105, 85), slide(a, R.id.lnvSaturation, 5));
        assertEquals(Color.rgb(190, 90, 10), slide(a, R.id.lnvSaturation, 20));
        // Sharpness at 255 leaves the centre at C, yet the bottom-left corner of the shown image
        // turns almost black in red. After OK, the stored bitmap's top-right corner must be dark
        // as well.
        assertEquals(C, slide(a, R.id.lnvSharpness, 255));
        assertTrue(Color.red(shown(a).getPixel(0, 39)) < 20);
        a.findViewById(R.id.img_ok).performClick();
        assertDone(a);
        assertTrue(Color.red(s.getBitmap().getPixel(39, 0)) < 20);

        Bitmap original = photo();
        s.setBitmap(original);
        a = open(R.id.lnvAdjust);
        RecyclerView rv = a.findViewById(R.id.recyclerEffect);
        TestSupport.await(() -> rv.getAdapter() != null);
        // The effect list has 17 rows. Row 0's thumbnail keeps C, and choosing it restores C after
        // row 1 changed the photo.
        assertEquals(17, rv.getAdapter().getItemCount());
        a.findViewById(R.id.lnvEffect).performClick();
        assertEquals(C, ((BitmapDrawable) ((ImageView) row(a, R.id.recyclerEffect, 0)).getDrawable()).getBitmap().getPixel(5, 5));
        row(a, R.id.recyclerEffect, 1).performClick();
        assertNotEquals(C, shown(a).getPixel(20, 20));
        row(a, R.id.recyclerEffect, 0).performClick();
        assertEquals(C, shown(a).getPixel(20, 20));
        row(a, R.id.recyclerEffect, 2).performClick();
        // Reset after an effect restores the exact original bitmap object, and OK stores that same
        // object in the Session.
        a.findViewById(R.id.img_reset).performClick();
        assertSame(original, shown(a));
        a.findViewById(R.id.img_ok).performClick();
        assertDone(a);
        assertSame(original, s.getBitmap());
    }

    @Test
    public void addTextInFontColourAndOpacity() throws Exception {
        AddTextActivity a = open(R.id.lnvText);
        EditText edt = a.findViewById(R.id.edtText);
        TextView txt = a.findViewById(R.id.txtName);
        // With empty text, OK only shows a red hint and keeps the screen open.
        a.findViewById(R.id.img_ok).performClick();
        assertEquals("Please input text", edt.getHint().toString());
        assertEquals(Color.RED, edt.getCurrentHintTextColor());
        assertFalse(a.isFinishing());

        edt.setText("Hi");
        row(a, R.id.recyclerTextStyle, 3).performClick();
        // Font row 3 sets the preview's typeface to entry 3 of mTextStyle.
        assertSame(a.mTextStyle.get(3), txt.getTypeface());
        a.findViewById(R.id.lnvColor).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).getChildAt(8).performClick();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> txt.getCurrentTextColor() == Color.BLUE);
        a.findViewById(R.id.lnvOpacity).performClick();
        ((SeekBar) a.findViewById(R.id.seekBarOpacity)).setProgress(50);
        a.findViewById(R.id.img_ok).performClick();
        assertDone(a);
        Bitmap b = s.getBmpTextSticker();
        int maxAlpha = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                // Every non-transparent pixel must be pure blue once its alpha is forced to full
                // by OR-ing 0xFF000000.
                if (Color.alpha(p) > 0) assertEquals(Color.BLUE, p | 0xFF000000);
                maxAlpha = Math.max(maxAlpha, Color.alpha(p));
            }
        // The most opaque pixel must have alpha 128, within 2, after the opacity change.
        assertEquals(128, maxAlpha, 2);
    }

    /**
     * Reads a served file from stubs/server/data, relative to the working directory, and decodes
     * it.
     */
    static Bitmap png(String f) throws Exception {
        byte[] b = Files.readAllBytes(Paths.get("stubs/server/data/" + f));
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    void assertReturned(Bitmap got, String file) throws Exception {
        assertTrue(got.sameAs(png("photosuits/" + file)));
    }

    @Test
    @Config(qualifiers = "w200dp")
    public void stickersFromCacheByCategoryWithNextPrevious() throws Exception {
        new AppUtility(s).setStickerJson(TestSupport.served("template.json"));
        StickerActivity a = open(R.id.lnvSticker);
        RecyclerView cats = a.findViewById(R.id.recyclerCategorySticker);
        LinearLayoutManager lm = (LinearLayoutManager) cats.getLayoutManager();
        assertEquals(3, cats.getAdapter().getItemCount());
        assertEquals(3, a.recyclerStickers.getAdapter().getItemCount());
        a.findViewById(R.id.lnvNext).performClick();
        TestSupport.await(() -> lm.findFirstVisibleItemPosition() == 1);
        // Choosing category 1 switches the sticker list. Scrolling back with Previous does not
        // undo that choice, so sticker row 2 returns flowers/3.png.
        row(a, R.id.recyclerCategorySticker, 1).performClick();
        a.findViewById(R.id.lnvPrevious).performClick();
        TestSupport.await(() -> lm.findFirstVisibleItemPosition() == 0);
        row(a, R.id.recyclerStickers, 2).performClick();
        TestSupport.await(a::isFinishing);
        assertDone(a);
        assertReturned(s.getBmpSticker(), "stickers/flowers/3.png");
    }

    @Test
    public void stickersFetchedWhenCacheEmpty() throws Exception {
        StickerActivity a = open(R.id.lnvSticker);
        RecyclerView cats = a.findViewById(R.id.recyclerCategorySticker);
        TestSupport.await(() -> cats.getAdapter() != null);
        assertEquals(3, cats.getAdapter().getItemCount());
        row(a, R.id.recyclerStickers, 0).performClick();
        TestSupport.await(a::isFinishing);
        assertReturned(s.getBmpSticker(), "stickers/animals/1.png");
    }

    @Test
    public void backgroundsListAndPick() throws Exception {
        // Backgrounds are listed from the cached template, and row 1 returns bg2.png through the
        // Session's wallpaper bitmap.
        new AppUtility(s).setStickerJson(TestSupport.served("template.json"));
        WallpaperActivity a = open(R.id.lnvBackground);
        assertEquals(3, a.recyclerWallpaper.getAdapter().getItemCount());
        row(a, R.id.recyclerBackgrounds, 1).performClick();
        TestSupport.await(a::isFinishing);
        assertDone(a);
        assertReturned(s.getWallpaperBitmap(), "Wallpapers/bg2.png");
    }
}
