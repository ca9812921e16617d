/*
 * Robolectric tests that drive the eraser through the editor. A banded 320x160 photo goes into the
 * Session, the editor's erase button starts EraserActivity for a result, and touches are sent
 * straight to its EraseView. Pixels are read through EraseView.save, and each result is handed
 * back to the editor by hand. The tests cover circle erase and repair with undo and redo, saved
 * seek bar values, cancelling, the magic threshold, and moving the picture.
 */
package com.sellalin.kidsphotosuiteditor;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sellalin.kidsphotosuiteditor.utility.EraseView;
import com.sellalin.kidsphotosuiteditor.utility.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    // Photo 320x160 (fits the 320px screen unscaled): x<40 near-red, x<160 red, else blue
    static final int RED = 0xFFFF0000, NEAR = 0xFFF00000, BLUE = 0xFF0000FF;
    /**
     * The test application is cast to Session, which carries the photo between the editor and the
     * eraser.
     */
    Session session = (Session) RuntimeEnvironment.getApplication();
    EditorActivity editor;
    EraserActivity eraser;
    EraseView view;
    Intent request;
    /**
     * Only a vertical offset is kept, because the photo's width already matches the screen.
     */
    float ty;

    void openEditor() {
        int[] px = new int[320 * 160];
        // i % 320 is the column, so each colour fills a band of columns.
        for (int i = 0; i < px.length; i++) px[i] = i % 320 < 40 ? NEAR : i % 320 < 160 ? RED : BLUE;
        // createBitmap from an int array gives an immutable bitmap, and copy makes a mutable one.
        session.setBitmap(Bitmap.createBitmap(px, 320, 160, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true));
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
    }

    void openEraser() throws Exception {
        editor.findViewById(R.id.lnvErase).performClick();
        // Keeps the editor's own request intent, so the result can later be delivered against it.
        request = shadowOf(editor).getNextStartedActivityForResult().intent;
        eraser = Robolectric.buildActivity(EraserActivity.class, request).setup().get();
        RelativeLayout main = eraser.findViewById(R.id.mainLayout);
        // Waits until the view has been added and laid out, because ty needs its height.
        TestSupport.await(() -> main.getChildCount() > 0 && main.getChildAt(0).getHeight() > 0);
        view = (EraseView) main.getChildAt(0);
        assertEquals(4, ((TabLayout) eraser.findViewById(R.id.simpleTabLayout)).getTabCount());
        // Mirrors EraseView's centring for a 160-pixel-tall bitmap.
        ty = (view.getHeight() - 160) / 2f;
    }

    // x, y: the photo's point under the finger when the picture is unmoved
    void touch(int action, float x, float y) {
        // Down and event times are 0; only the action and position matter to EraseView here.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y + ty, 0));
    }

    void stroke(float x0, float x1, float y) {
        touch(ACTION_DOWN, x0, y);
        // One MOVE is enough, because EraseView fills the gap between DOWN and MOVE with dabs.
        touch(ACTION_MOVE, x1, y);
        touch(ACTION_UP, x1, y);
    }

    int px(int x, int y) {
        return view.save().getPixel(x, y);
    }

    void tab(int i) {
        ((TabLayout) eraser.findViewById(R.id.simpleTabLayout)).getTabAt(i).select();
    }

    SeekBar bar(int id) {
        return eraser.findViewById(id);
    }

    void dim(int id, boolean dim) {
        TextView t = eraser.findViewById(id);
        // An unavailable undo or redo label is expected to be 30% opaque and disabled.
        assertEquals(dim ? 0.3f : 1f, t.getAlpha(), 0);
        assertEquals(!dim, t.isEnabled());
    }

    @Test
    public void eraseRepairUndoRedoAndOkFromEditor() throws Exception {
        openEditor();
        openEraser();
        bar(R.id.sb_Offset).setProgress(40);
        bar(R.id.sbEraseSize).setProgress(10);
        dim(R.id.txtundo, true);
        stroke(60, 120, 80); // the circle sits 40 above the finger: photo row 40
        dim(R.id.txtundo, false);
        // Both ends of the stroke are erased.
        assertEquals(0, px(60, 40));
        assertEquals(0, px(120, 40));
        // Row 80, under the finger itself, is untouched.
        assertEquals(RED, px(90, 80));
        stroke(200, 260, 160);
        // A finger at row 160 erases row 120, inside the blue band.
        assertEquals(0, px(230, 120));
        // Tab 1 repairs, so the same stroke brings back the original blue.
        tab(1);
        stroke(200, 260, 160);
        assertEquals(BLUE, px(230, 120));

        TextView undo = eraser.findViewById(R.id.txtundo), redo = eraser.findViewById(R.id.txtredo);
        // Three strokes give three undo steps: the first undo removes the repair, the second the
        // blue erase, and the third the red erase.
        undo.performClick();
        assertEquals(0, px(230, 120));
        undo.performClick();
        assertEquals(BLUE, px(230, 120));
        assertEquals(0, px(90, 40));
        undo.performClick();
        assertEquals(RED, px(90, 40));
        dim(R.id.txtundo, true);
        dim(R.id.txtredo, false);
        // Redoing all three empties the redo list and enables undo again.
        for (int i = 0; i < 3; i++) redo.performClick();
        dim(R.id.txtundo, false);
        dim(R.id.txtredo, true);

        eraser.findViewById(R.id.img_ok).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(RESULT_OK, shadowOf(eraser).getResultCode());
        // Robolectric does not pass results between activities by itself, so the eraser's result
        // is handed to the editor here.
        shadowOf(editor).receiveResult(request, RESULT_OK, shadowOf(eraser).getResultIntent());
        Bitmap out = session.getBitmap();
        assertEquals(0, out.getPixel(90, 40));
        assertEquals(BLUE, out.getPixel(230, 120));
        assertEquals(RED, out.getPixel(90, 80));
        // The editor is expected to show the very bitmap object the session now holds.
        assertSame(out, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap());
    }

    @Test
    public void backKeepsPhotoAndSavedSizeAndOffsetComeBack() throws Exception {
        // A stored eraser_size value is expected to seed the size bar when the eraser opens.
        SharedPrefs.save(session, "eraser_size", 30);
        openEditor();
        Bitmap photo = session.getBitmap();
        openEraser();
        assertEquals(30, bar(R.id.sbEraseSize).getProgress());
        bar(R.id.sb_Offset).setProgress(70);
        // Offset 70 and finger row 110 again put the circle on photo row 40.
        stroke(60, 120, 110);
        assertEquals(0, px(90, 40));
        eraser.findViewById(R.id.ic_img_back).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(eraser).getResultCode());
        // Cancelling leaves the session's bitmap object and its pixels unchanged.
        assertSame(photo, session.getBitmap());
        assertEquals(RED, photo.getPixel(90, 40));
        openEraser();
        // The offset set during the first visit is expected back on the second.
        assertEquals(70, bar(R.id.sb_Offset).getProgress());
    }

    @Test
    public void okWithoutPhotoReturnsLikeBack() {
        // With no photo in the session, OK must still finish, with a cancelled result.
        session.setBitmap(null);
        eraser = Robolectric.buildActivity(EraserActivity.class).setup().get();
        // Runs pending main-thread work before the click.
        shadowOf(Looper.getMainLooper()).idle();
        eraser.findViewById(R.id.img_ok).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(eraser).getResultCode());
    }

    @Test
    public void autoErasesByThresholdAndZoomOnlyMoves() throws Exception {
        openEditor();
        openEraser();
        // Tab 2 is magic erase. At the starting threshold, a tap on red clears only the connected
        // red band.
        tab(2);
        touch(ACTION_DOWN, 100, 80);
        touch(ACTION_UP, 100, 80);
        assertEquals(0, px(100, 80));
        assertEquals(NEAR, px(20, 80));
        assertEquals(BLUE, px(200, 80));
        // Raising the threshold is expected to re-apply the last fill. 50 gives tolerance 127,
        // enough for near-red's difference of 15 but not for blue's 255 in red.
        bar(R.id.sb_AutoErasePortion).setProgress(50);
        assertEquals(0, px(20, 80));
        assertEquals(BLUE, px(200, 80));

        // Tab 3 moves the picture: this drag shifts it by (30, 20) and changes no pixels.
        tab(3);
        Bitmap before = view.save();
        touch(ACTION_DOWN, 220, 80);
        touch(ACTION_MOVE, 250, 100);
        touch(ACTION_UP, 250, 100);
        assertTrue(before.sameAs(view.save()));
        tab(0);
        bar(R.id.sbEraseSize).setProgress(5);
        stroke(260, 260, 60); // the picture moved by (30, 20): photo point (230, 40)
        assertEquals(0, px(230, 40));
        // The pixel at the finger's unmoved coordinates keeps its colour, showing the translation
        // was applied.
        assertEquals(BLUE, px(260, 60));
    }
}
