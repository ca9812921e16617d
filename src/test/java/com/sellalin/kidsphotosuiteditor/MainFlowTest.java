/*
 * Drives the app's screens end to end against a local PhotoSuitServer and checks where images and
 * extras go at each step: camera, editor, frame list, effects, share and My Photos. Other tests
 * cover editor tool results, the offline camera alert, and effects-screen failures. setUp seeds
 * the template cache from the server's template.json and resets the camera's static frame
 * position. It also writes a 600x800 JPEG, top half TOP and bottom half BOTTOM, and puts its path
 * in the camerakit.photo system property; tearDown clears the property and deletes the file.
 * Colour checks go through near(), because JPEG and scaling shift colours.
 */
package com.sellalin.kidsphotosuiteditor;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sellalin.kidsphotosuiteditor.utility.AppUtility;
import com.sellalin.kidsphotosuiteditor.utility.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import photosuitserver.PhotoSuitServer;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {
    /**
     * Prefix of the suit image names. Suit index i (0-based) is this plus (i+1) plus ".png".
     */
    static final String SUITS = "http://photosuit-server.example/photosuits/suits/suit";
    static final int TOP = Color.rgb(230, 200, 40), BOTTOM = Color.rgb(150, 60, 200);
    /**
     * SUIT[i] is the body colour of suit i, sampled by awaitSuit at 5% width and 95% height.
     */
    static final int[] SUIT = {Color.rgb(198, 40, 40), Color.rgb(21, 101, 192), Color.rgb(46, 125, 50)};
    PhotoSuitServer server;
    Session session;
    File photo;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        session = (Session) RuntimeEnvironment.getApplication();
        // Seeding the template cache lets the camera and editor list suits without the menu's
        // loading step.
        new AppUtility(session).setTemplateJson(TestSupport.served("template.json"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // framePos is static and survives between tests, so it is reset to start on the first
        // suit.
        CameraActivity.framePos = 0;
        int[] c = new int[600 * 800];
        Arrays.fill(c, TOP);
        // The second half of the array is 240000 pixels, which is rows 400 to 799 of the 600-wide
        // bitmap, so the lower half is BOTTOM.
        Arrays.fill(c, c.length / 2, c.length, BOTTOM);
        Bitmap b = Bitmap.createBitmap(c, 600, 800, Bitmap.Config.ARGB_8888);
        photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        System.setProperty("camerakit.photo", photo.getPath());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("camerakit.photo");
        photo.delete();
    }

    /**
     * Each channel may differ by up to 29. For example, TOP (230,200,40) matches (215,210,55), but
     * not (200,200,40).
     */
    static boolean near(int want, int got) {
        return Math.abs(Color.red(want) - Color.red(got)) < 30 && Math.abs(Color.green(want) - Color.green(got)) < 30
                && Math.abs(Color.blue(want) - Color.blue(got)) < 30;
    }

    static Bitmap bmp(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /**
     * Converts fractions of width and height to pixel coordinates, e.g. .5 of 600 gives x 300.
     * Fractions must stay below 1, because 1.0 gives x equal to the width.
     */
    static int px(Bitmap b, double fx, double fy) {
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    /** Waits until the view shows suit i (its body colour). */
    static void awaitSuit(View v, int i) throws InterruptedException {
        // Polls until the view holds a BitmapDrawable whose lower-left sample is near suit i's
        // body colour, so asynchronous image loading is waited out.
        TestSupport.await(() -> ((ImageView) v).getDrawable() instanceof BitmapDrawable && near(SUIT[i], px(bmp(v), .05, .95)));
    }

    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Clicks a tool and asserts that the next for-result launch targets the expected screen with
     * the expected request code; returns that launch for replying later.
     */
    static ShadowActivity.IntentForResult tool(Activity a, int id, Class<?> screen, int code) {
        click(a, id);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        assertEquals(code, r.requestCode);
        return r;
    }

    static Intent started(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * setup() runs the whole create-start-resume lifecycle before the activity is returned.
     */
    static <T extends Activity> T open(Class<T> screen, Intent i) {
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    @Test
    public void photoGoesFromCameraThroughEditorEffectsAndShareToMyPhotos() throws Exception {
        CameraActivity cam = open(CameraActivity.class, null);
        ImageView frame = cam.findViewById(R.id.img_frame);
        awaitSuit(frame, 0);
        // At the first suit, Previous only toasts. Next then steps to suits 2 and 3, and a further
        // Next toasts that there are no more suits.
        click(cam, R.id.lnvPrevious);
        assertEquals("No More Suit available please go next!", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 2; i++) {
            click(cam, R.id.lnvNext);
            awaitSuit(frame, i);
            assertEquals(SUITS + (i + 1) + ".png", cam.frameName);
        }
        click(cam, R.id.lnvNext);
        assertEquals("No More Suit available please go back!", ShadowToast.getTextOfLatestToast());
        click(cam, R.id.lnvPrevious);
        awaitSuit(frame, 1);
        ImageButton flash = cam.findViewById(R.id.btn_flash);
        // Flash toggles on and then off, and each state is checked by the drawable's resource id;
        // a camera rotate happens between the toggles.
        for (int on : new int[]{1, 0}) {
            click(cam, R.id.btn_flash);
            assertEquals(on == 1 ? R.drawable.flash_on : R.drawable.flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
            click(cam, R.id.btn_rotate);
        }
        // Capture starts the editor with the current suit name and position 1, and finishes the
        // camera.
        click(cam, R.id.btn_capture);
        Intent toEditor = started(cam, EditorActivity.class);
        assertEquals(SUITS + "2.png", toEditor.getStringExtra("frame_name"));
        assertEquals(1, toEditor.getIntExtra("position", -1));
        assertTrue(cam.isFinishing());
        Bitmap shot = session.getBitmap();
        // The captured bitmap is scaled to a height of 1020 and keeps its orientation: TOP at 10%
        // height and BOTTOM at 90%.
        assertEquals(1020, shot.getHeight());
        assertTrue(near(TOP, px(shot, .5, .1)) && near(BOTTOM, px(shot, .5, .9)));

        EditorActivity editor = open(EditorActivity.class, toEditor);
        // The editor shows the very bitmap object held in the Session, not a copy.
        assertSame(shot, bmp(editor.findViewById(R.id.imgPhoto)));
        awaitSuit(editor.findViewById(R.id.imgFrame), 1);
        ShadowActivity.IntentForResult toList = tool(editor, R.id.lnvFrame, FrameListActivity.class, Constant.REQ_FRAME_CODE);
        FrameListActivity list = open(FrameListActivity.class, toList.intent);
        GridView grid = list.findViewById(R.id.grd_frame);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) awaitSuit(grid.getChildAt(i), i);
        // Picking grid item 2 finishes the list with RESULT_OK, suit 3's name and position 2. This
        // is delivered to the editor, which then shows suit 3.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(list.isFinishing());
        Intent pick = shadowOf(list).getResultIntent();
        assertEquals(RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(SUITS + "3.png", pick.getStringExtra("frame_name"));
        assertEquals(2, pick.getIntExtra("position", -1));
        shadowOf(editor).receiveResult(toList.intent, RESULT_OK, pick);
        awaitSuit(editor.findViewById(R.id.imgFrame), 2);

        // Save writes the composite into TempSuit on external storage and hands its path to the
        // effects screen. The file shows suit 3's body at the lower left and the photo's TOP
        // colour at 25% height.
        click(editor, R.id.img_save);
        Intent toEffects = started(editor, ZomatoEffectActivity.class);
        String path = toEffects.getStringExtra("img_path");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "TempSuit"), new File(path).getParentFile());
        Bitmap saved = decode(path);
        assertTrue(near(SUIT[2], px(saved, .05, .95)));
        assertTrue(near(TOP, px(saved, .5, .25)));

        ZomatoEffectActivity effects = open(ZomatoEffectActivity.class, toEffects);
        ImageView shown = effects.findViewById(R.id.imgPhoto);
        Bitmap original = bmp(shown);
        assertTrue(original.sameAs(saved));
        RecyclerView thumbs = effects.findViewById(R.id.thumbnails);
        // Thumbnails are filled asynchronously, so this waits for both the adapter and row 1 to be
        // bound before counting the eight items.
        TestSupport.await(() -> thumbs.getAdapter() != null && thumbs.findViewHolderForAdapterPosition(1) != null);
        assertEquals(8, thumbs.getAdapter().getItemCount());
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 changes the shown image, and reset restores the exact original bitmap object. Row
        // 1 is then applied again before saving.
        assertFalse(near(TOP, px(bmp(shown), .5, .25)));
        click(effects, R.id.img_reset);
        assertSame(original, bmp(shown));
        thumbs.findViewHolderForAdapterPosition(1).itemView.performClick();
        int filtered = px(bmp(shown), .5, .25);
        // Saving overwrites the same file and passes its file Uri to the share screen; the file
        // now holds the filtered colour.
        click(effects, R.id.img_save);
        Intent toShare = started(effects, ShareScreenActivity.class);
        Uri uri = Uri.fromFile(new File(path));
        assertEquals(uri.toString(), toShare.getStringExtra("img_path"));
        assertTrue(near(filtered, px(decode(path), .5, .25)));

        ShareScreenActivity share = open(ShareScreenActivity.class, toShare);
        assertTrue(near(filtered, px(bmp(share.findViewById(R.id.imgPhoto)), .5, .25)));
        // Share launches a chooser that wraps an image/jpeg ACTION_SEND carrying the file Uri as
        // EXTRA_STREAM.
        click(share, R.id.img_share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Back leaves the share screen with RESULT_CANCELED.
        click(share, R.id.ic_img_back);
        assertTrue(share.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(share).getResultCode());

        // My Photos lists exactly the one saved path. Tapping it opens the share screen for result
        // with request code 100.
        ViewPhotoActivity photos = open(ViewPhotoActivity.class, null);
        GridView saves = photos.findViewById(R.id.photoList);
        assertEquals(1, saves.getAdapter().getCount());
        assertEquals(path, saves.getAdapter().getItem(0));
        saves.performItemClick(saves.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult toDelete = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(100, toDelete.requestCode);
        assertEquals(uri.toString(), toDelete.intent.getStringExtra("img_path"));
        share = open(ShareScreenActivity.class, toDelete.intent);
        // Delete removes the file and returns RESULT_OK. Delivering that result back to My Photos
        // empties its list.
        click(share, R.id.img_delete);
        assertFalse(new File(path).exists());
        assertTrue(share.isFinishing());
        assertEquals(RESULT_OK, shadowOf(share).getResultCode());
        shadowOf(photos).receiveResult(toDelete.intent, RESULT_OK, null);
        assertEquals(0, saves.getAdapter().getCount());
    }

    @Test
    public void editorToolResultsFillTheirLayersOnlyWhenOkAndTextDrags() {
        // Sets a small photo so the editor has a bitmap to show; the empty frame name opens it
        // with no suit.
        session.setBitmap(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        EditorActivity editor = open(EditorActivity.class, new Intent().putExtra("frame_name", ""));
        FrameLayout canvas = editor.findViewById(R.id.flCanvas);
        View photo = editor.findViewById(R.id.imgPhoto);
        // tool, screen, request code, layer it changes: 0 photo, 1 a new view on top, 2 background
        Object[][] tools = {
                {R.id.lnvErase, EraserActivity.class, Constant.REQ_ERASE_CODE, 0},
                {R.id.lnvAdjust, AdjustActivity.class, Constant.REQ_ADJUST_CODE, 0},
                {R.id.lnvText, AddTextActivity.class, Constant.REQ_ADD_TEXT_CODE, 1},
                {R.id.lnvSticker, StickerActivity.class, Constant.REQ_ADD_STICKER_CODE, 1},
                {R.id.lnvBackground, WallpaperActivity.class, Constant.REQ_WALLPAPER_CODE, 2}};
        // Before each tool, every Session bitmap is set to the same b, so whichever one the editor
        // reads on RESULT_OK, the assertion can compare it with b by identity.
        for (Object[] t : tools) {
            Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
            session.setBitmap(b);
            session.setBmpTextSticker(b);
            session.setBmpSticker(b);
            session.setWallpaperBitmap(b);
            int views = canvas.getChildCount();
            Bitmap before = bmp(photo);
            ShadowActivity.IntentForResult r = tool(editor, (Integer) t[0], (Class<?>) t[1], (Integer) t[2]);
            // A cancelled result and an unknown request code (999) must leave both the canvas
            // children and the photo bitmap untouched.
            shadowOf(editor).receiveResult(r.intent, RESULT_CANCELED, null);
            editor.onActivityResult(999, RESULT_OK, new Intent());
            assertEquals(views, canvas.getChildCount());
            assertSame(before, bmp(photo));
            // On RESULT_OK, the layer named in the row gets b. Only layer 1 adds a canvas child,
            // appended at the previous child count.
            shadowOf(editor).receiveResult(r.intent, RESULT_OK, new Intent());
            int layer = (Integer) t[3];
            assertSame(b, bmp(layer == 0 ? photo : layer == 1 ? canvas.getChildAt(views) : editor.findViewById(R.id.imgBackground)));
            assertEquals(views + (layer == 1 ? 1 : 0), canvas.getChildCount());
        }
        // The child the text result appended, which the test expects at index 3.
        View text = canvas.getChildAt(3);
        // Dragging from (10,10) to (40,30) must move the view by the finger's delta: translation
        // (30,20).
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(30f, text.getTranslationX(), 0);
        assertEquals(20f, text.getTranslationY(), 0);
    }

    @Test
    public void offlineCameraAlertOkReturnsToMenu() {
        // Clearing the active network makes the camera screen show its Internet Connection alert
        // on start.
        shadowOf(session.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CameraActivity cam = open(CameraActivity.class, null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Internet Connection", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the OK button before the menu launch is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        started(cam, MenuActivity.class);
        assertTrue(cam.isFinishing());
    }

    @Test
    public void effectsAlertWithoutPhotoAndStayWhenSaveFails() throws Exception {
        // An empty path and a path to a missing file must each show the _img_title alert.
        for (String path : new String[]{"", photo.getPath() + ".gone"}) {
            ZomatoEffectActivity effects = open(ZomatoEffectActivity.class, new Intent().putExtra("img_path", path));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals(effects.getString(R.string._img_title), shadowOf(alert).getTitle().toString());
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }

        File folder = new File(Environment.getExternalStorageDirectory(), Constant.TEMP_FOLDER_NAME);
        folder.mkdirs();
        File saved = new File(folder, "suit.jpg");
        Files.copy(photo.toPath(), saved.toPath());
        // each visit closes the photo's stream
        int fds = new File("/proc/self/fd").list().length;
        ZomatoEffectActivity effects = null;
        for (int i = 0; i < 3; i++) effects = open(ZomatoEffectActivity.class, new Intent().putExtra("img_path", saved.getPath()));
        assertTrue(new File("/proc/self/fd").list().length < fds + 3);
        // the folder is gone when Save writes
        saved.delete();
        folder.delete();
        click(effects, R.id.img_save);
        assertNull(shadowOf(effects).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getPath()));
    }
}
