/*
 * Keeps the photo as two ARGB int arrays. orig is never changed after construction; cur is the
 * edited state, which apply copies into the work bitmap for drawing and saving. onTouchEvent
 * routes each event by mode to circle painting, a magic flood fill, or pan and zoom. Every edit
 * pushes a copy of cur onto the undo list first and clears redo, while undo and redo swap whole
 * arrays. The last magic touch is remembered, so magicEraseBitmap and magicRestoreBitmap can
 * re-run it from the same base.
 */
package com.sellalin.kidsphotosuiteditor.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import com.sellalin.kidsphotosuiteditor.EraserActivity;

/**
 * Shows a bitmap centred over a checkerboard and edits it by touch: circle erase/repair, magic
 * (flood fill) erase/restore, or move and pinch-zoom. The view maps a view point v to the bitmap
 * point (v - translation) / scale; the translation starts at the centring offset and scale at 1.
 */
public class EraseView extends View {

    /**
     * Any mode value other than the magic and moving ones paints circles; painting erases unless
     * the mode is UNERASE_MODE.
     */
    public static final int ERASE_MODE = 0;
    public static final int UNERASE_MODE = 1;
    public static final int MAGIC_MODE = 2;
    public static final int MAGIC_MODE_RESTORE = 3;
    public static final int MOVING_MODE = 4;

    /**
     * Size the photo is scaled to. Every pixel array holds bw*bh entries in row-major order, at
     * index y*bw+x.
     */
    private final int bw, bh;
    private final int[] orig;
    private int[] cur;
    private final Bitmap work;
    private final Paint checkerPaint = new Paint();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Pixel states before each finished edit (undo) and before each undo (redo)
    private final ArrayList<int[]> undoList = new ArrayList<>();
    private final ArrayList<int[]> redoList = new ArrayList<>();

    private int mode = ERASE_MODE;
    /**
     * radius and circleSpace are in view pixels. paintCircle divides radius by scale, so the
     * circle covers the same screen area at any zoom.
     */
    private float radius = 50, circleSpace, scale = 1, tx, ty;
    /**
     * Percentage 0..100, converted to a channel tolerance only inside runMagic.
     */
    private int magicThreshold;
    // State before the last magic touch and its bitmap point; magicX < 0 when there is nothing to re-run
    private int[] magicBase;
    private int magicX = -1, magicY;
    private boolean touching;
    private float touchX, touchY, lastBx, lastBy, lastFx, lastFy, lastSpan;

    public EraseView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(context);
        bw = bitmapWidth;
        bh = bitmapHeight;
        orig = new int[bw * bh];
        // Filtering is off, so scaling uses nearest-neighbour sampling.
        Bitmap.createScaledBitmap(bitmap, bw, bh, false).getPixels(orig, 0, bw, 0, 0, bw, bh);
        cur = orig.clone();
        work = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        // Centres the unscaled bitmap; for example, a 320x160 bitmap in a 320x900 view gives tx 0
        // and ty 370.
        tx = (viewWidth - bw) / 2f;
        ty = (viewHeight - bh) / 2f;

        Bitmap tile = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // A 2x2 two-colour tile, repeated and scaled 10x by the shader matrix, draws a
        // checkerboard of 10-pixel squares behind transparent pixels.
        tile.setPixels(new int[]{0xFFFFFFFF, 0xFFCCCCCC, 0xFFCCCCCC, 0xFFFFFFFF}, 0, 2, 0, 0, 2, 2);
        BitmapShader shader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix tileScale = new Matrix();
        tileScale.setScale(10, 10);
        shader.setLocalMatrix(tileScale);
        checkerPaint.setShader(shader);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(0xFFFF0000);
        // Fills work from cur so the first draw shows the photo.
        apply();
    }

    /**
     * Switching mode ends any circle stroke and forgets the last magic touch, so the magic methods
     * do nothing until a new magic tap.
     */
    public void switchMode(int mode) {
        this.mode = mode;
        touching = false;
        magicX = -1;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    /** Radius of the editing circle in view pixels, at least 3. */
    public void setEraseOffset(int size) {
        radius = Math.max(size, 3);
    }

    /** The editing circle sits this many view pixels above the finger. */
    public void setCircleSpace(int space) {
        circleSpace = space;
        invalidate();
    }

    /** 0..100, mapped to a largest allowed difference of 0..255 in each ARGB channel. */
    public void setMagicThreshold(int threshold) {
        // Takes effect on the next runMagic; setting it does not re-run the fill.
        magicThreshold = threshold;
    }

    public void magicEraseBitmap() {
        runMagic(false);
    }

    public void magicRestoreBitmap() {
        runMagic(true);
    }

    public void invalidateView() {
        invalidate();
    }

    /**
     * cur moves onto the redo list as-is, without a copy, and the popped array becomes cur, so
     * each array is held in exactly one place.
     */
    public void undo() {
        if (undoList.isEmpty()) return;
        redoList.add(cur);
        cur = undoList.remove(undoList.size() - 1);
        // magicBase no longer matches cur, so re-running the last magic touch is disabled.
        magicX = -1;
        apply();
    }

    public void redo() {
        if (redoList.isEmpty()) return;
        undoList.add(cur);
        cur = redoList.remove(redoList.size() - 1);
        magicX = -1;
        apply();
    }

    public boolean checkUndoEnable() {
        return !undoList.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !redoList.isEmpty();
    }

    /** The edited bitmap at bitmap size; erased pixels are transparent. */
    public Bitmap save() {
        // Returns a copy, so later edits do not change the bitmap handed out.
        return work.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas maps a bitmap point b to the view point b*scale + translation, the inverse of
        // the touch mapping.
        canvas.save();
        canvas.translate(tx, ty);
        canvas.scale(scale, scale);
        canvas.drawRect(0, 0, bw, bh, checkerPaint);
        canvas.drawBitmap(work, 0, 0, null);
        canvas.restore();
        // The circle is drawn after restore, in view coordinates, so its size stays the same on
        // screen at any zoom.
        if (touching)
            canvas.drawCircle(touchX, touchY - circleSpace, radius, circlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mode == MOVING_MODE) {
            moveAndZoom(ev);
        } else if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE) {
            // A magic edit happens once per finger press; moves and lifts are ignored.
            if (action == MotionEvent.ACTION_DOWN) magicTouch(ev.getX(), ev.getY());
        } else {
            touchX = ev.getX();
            touchY = ev.getY();
            // The point edited is circleSpace above the finger, mapped into bitmap coordinates.
            float bx = (touchX - tx) / scale, by = (touchY - circleSpace - ty) / scale;
            if (action == MotionEvent.ACTION_DOWN) {
                // The snapshot is taken before the first dab, so one whole stroke is one undo
                // step.
                beginEdit();
                touching = true;
                paintCircle(bx, by);
            } else if (action == MotionEvent.ACTION_MOVE && touching) {
                // Fills the gap between move events with dabs at most half a bitmap radius apart,
                // and at least 1 pixel apart. For example, radius 10 at scale 1 and a 60-pixel
                // jump give 60/5 = 12 dabs.
                int steps = (int) Math.ceil(Math.hypot(bx - lastBx, by - lastBy) / Math.max(1, radius / scale / 2));
                for (int i = 1; i <= steps; i++)
                    paintCircle(lastBx + (bx - lastBx) * i / steps, lastBy + (by - lastBy) * i / steps);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touching) {
                touching = false;
                // A stroke that changed nothing, such as one wholly outside the bitmap, drops its
                // snapshot, so undo gains no empty step.
                if (!undoList.isEmpty() && Arrays.equals(cur, undoList.get(undoList.size() - 1)))
                    undoList.remove(undoList.size() - 1);
            }
            // Stored even on DOWN, so the first MOVE interpolates from the press point.
            lastBx = bx;
            lastBy = by;
            apply();
        }
        // An edit ends when the finger lifts: the eraser screen's undo and redo buttons follow it.
        if (action == MotionEvent.ACTION_UP && getContext() instanceof EraserActivity) {
            ((EraserActivity) getContext()).updateUndoButton();
            ((EraserActivity) getContext()).updateRedoButton();
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void beginEdit() {
        // Cloned because cur itself keeps changing during the edit.
        undoList.add(cur.clone());
        redoList.clear();
        magicX = -1;
    }

    /**
     * Must follow every change to cur, because drawing and save read only work.
     */
    private void apply() {
        work.setPixels(cur, 0, bw, 0, 0, bw, bh);
        invalidate();
    }

    /**
     * Scans the circle's bounding square, clipped to the bitmap. Pixels inside the circle become 0
     * (transparent), or their orig value when repairing.
     */
    private void paintCircle(float cx, float cy) {
        float r = radius / scale;
        for (int y = Math.max(0, (int) (cy - r)); y <= Math.min(bh - 1, (int) (cy + r)); y++)
            for (int x = Math.max(0, (int) (cx - r)); x <= Math.min(bw - 1, (int) (cx + r)); x++)
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r)
                    cur[y * bw + x] = mode == UNERASE_MODE ? orig[y * bw + x] : 0;
    }

    private void magicTouch(float vx, float vy) {
        // floor rather than a cast, so a point just left of or above the bitmap, such as -0.5,
        // becomes -1 and is rejected instead of rounding to 0.
        int x = (int) Math.floor((vx - tx) / scale), y = (int) Math.floor((vy - ty) / scale);
        if (x < 0 || y < 0 || x >= bw || y >= bh) return;
        beginEdit();
        // magicBase is the state before this touch; each re-run restarts from it instead of
        // stacking fills.
        magicBase = cur.clone();
        magicX = x;
        magicY = y;
        runMagic(mode == MAGIC_MODE_RESTORE);
    }

    /** Re-applies the last magic touch to the state before it: a 4-connected flood fill from its point. */
    private void runMagic(boolean restore) {
        // There is nothing to re-run after a mode switch, undo, redo or a new circle stroke.
        if (magicX < 0) return;
        cur = magicBase.clone();
        // Erasing compares against the pixels before the touch. Restoring compares against the
        // original photo, so it can spread across areas that are already erased.
        int[] src = restore ? orig : magicBase;
        // tol turns the percentage into a channel difference; for example, 50 gives 50*255/100 =
        // 127 by integer division. The seed pixel itself is always changed.
        int start = magicY * bw + magicX, seed = src[start], tol = magicThreshold * 255 / 100;
        // Pixels are marked when pushed, so each is pushed at most once and the bw*bh stack cannot
        // overflow.
        boolean[] seen = new boolean[bw * bh];
        int[] stack = new int[bw * bh];
        int n = 0;
        stack[n++] = start;
        seen[start] = true;
        while (n > 0) {
            int i = stack[--n], x = i % bw, y = i / bw;
            cur[i] = restore ? orig[i] : 0;
            // Neighbours past an edge are -1 and skipped, so a fill never wraps from one row end
            // to the next row.
            int[] next = {x > 0 ? i - 1 : -1, x < bw - 1 ? i + 1 : -1, y > 0 ? i - bw : -1, y < bh - 1 ? i + bw : -1};
            for (int j : next) {
                if (j >= 0 && !seen[j] && close(src[j], seed, tol)) {
                    seen[j] = true;
                    stack[n++] = j;
                }
            }
        }
        apply();
    }

    /**
     * Compares all four 8-bit channels, alpha included, and rejects if any one differs by more
     * than tol. Red channels 0xF0 and 0xFF differ by 15, so they match at tol 15 or more. An
     * erased pixel (0) differs from an opaque one by 255 in alpha.
     */
    private static boolean close(int a, int b, int tol) {
        for (int shift = 0; shift < 32; shift += 8)
            if (Math.abs(((a >>> shift) & 0xFF) - ((b >>> shift) & 0xFF)) > tol) return false;
        return true;
    }

    /** One finger moves the picture; two fingers also zoom it around their midpoint. */
    private void moveAndZoom(MotionEvent ev) {
        int action = ev.getActionMasked();
        // On ACTION_POINTER_UP the lifting finger is still in the event. Leaving it out keeps the
        // centre and span on the remaining fingers, so the picture does not jump.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float fx = 0, fy = 0, span = 0;
        int n = 0;
        for (int i = 0; i < ev.getPointerCount(); i++)
            if (i != skip) {
                fx += ev.getX(i);
                fy += ev.getY(i);
                n++;
            }
        fx /= n;
        fy /= n;
        // span is the sum of each finger's distance to the centre, so it is 0 with one finger.
        for (int i = 0; i < ev.getPointerCount(); i++)
            if (i != skip) span += Math.hypot(ev.getX(i) - fx, ev.getY(i) - fy);
        if (action == MotionEvent.ACTION_MOVE) {
            // Scale follows the span ratio only with two or more fingers; a single finger just
            // pans.
            float s = n > 1 && lastSpan > 0 && span > 0 ? scale * span / lastSpan : scale;
            // Keeps the bitmap point that was under the old centre under the new one. For example,
            // with tx 0, scale 1, lastFx 100, s 2 and fx 100, tx becomes 100 - 100*2 = -100, and
            // (100 + 100) / 2 is still bitmap x 100.
            tx = fx - (lastFx - tx) * s / scale;
            ty = fy - (lastFy - ty) * s / scale;
            scale = s;
            invalidate();
        }
        // Saved on every action, including DOWN and POINTER_DOWN, so the next MOVE measures from
        // the current fingers rather than from an earlier gesture.
        lastFx = fx;
        lastFy = fy;
        lastSpan = span;
    }
}
