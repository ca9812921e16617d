/*
 * Builds the suit picture from layered views inside flCanvas: the session photo, a background
 * image, a frame loaded by name, and draggable sticker and text images added on top. Each tool
 * button opens another screen for a result. onActivityResult then reads what that screen left,
 * either the frame name from the result intent or a bitmap from the shared Session, and refreshes
 * the matching layer. Save renders flCanvas as it now looks into a bitmap, writes it as a JPEG and
 * passes the file path to ZomatoEffectActivity.
 */
package com.sellalin.kidsphotosuiteditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellalin.kidsphotosuiteditor.utility.Constant;
import com.sellalin.kidsphotosuiteditor.utility.StorageHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts the session photo between a background and a suit frame, with draggable stickers and text
 * on top. Save writes the canvas as a JPEG and opens the effect screen on it.
 */
public class EditorActivity extends BaseActivity {

    /**
     * View fields are filled by initComponent, so every listener and helper below depends on it
     * having run first.
     */
    private ImageButton ic_img_back, img_save;
    private FrameLayout flCanvasArea, flCanvas;
    private ImageView imgBackground, imgPhoto, imgFrame;
    /**
     * Created in initComponent and used by saveCanvas to check external storage before writing.
     */
    StorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        showBanner();
        displayInterstitial();
        // Must follow initComponent, because the listeners are attached to the buttons that
        // initComponent looks up.
        initComponent();
        initAddListner();
    }

    @Override
    void initComponent() {
        storageHelper = new StorageHelper();
        ic_img_back = findViewById(R.id.ic_img_back);
        img_save = findViewById(R.id.img_save);
        flCanvasArea = findViewById(R.id.flCanvasArea);
        flCanvas = findViewById(R.id.flCanvas);
        imgBackground = findViewById(R.id.imgBackground);
        imgPhoto = findViewById(R.id.imgPhoto);
        imgFrame = findViewById(R.id.imgFrame);
        // Also called again after the erase and adjust screens return, so it picks up the edited
        // session bitmap.
        showPhoto();
        showFrame(getIntent().getStringExtra("frame_name"));
    }

    /**
     * The canvas takes the photo's aspect, as large as fits the area, so photo and frame share
     * its bounds.
     */
    private void showPhoto() {
        final Bitmap photo = session.getBitmap();
        imgPhoto.setImageBitmap(photo);
        // Posting delays the sizing until after layout; earlier, flCanvasArea reports width 0,
        // which would make the scale 0.
        flCanvasArea.post(new Runnable() {
            @Override
            public void run() {
                // The smaller ratio keeps the whole photo inside the area. For example, an area of
                // 1080x1500 and a photo of 2000x1000 give min(0.54, 1.5) = 0.54, so the canvas is
                // 1080x540.
                float scale = Math.min((float) flCanvasArea.getWidth() / photo.getWidth(), (float) flCanvasArea.getHeight() / photo.getHeight());
                ViewGroup.LayoutParams params = flCanvas.getLayoutParams();
                params.width = Math.round(photo.getWidth() * scale);
                params.height = Math.round(photo.getHeight() * scale);
                flCanvas.setLayoutParams(params);
            }
        });
    }

    // CameraActivity passes "" when no frame was loaded.
    private void showFrame(String frameName) {
        // Also skips a null name, for example when a result intent carries no "frame_name".
        if (!TextUtils.isEmpty(frameName))
            Picasso.with(this).load(frameName).into(imgFrame);
    }

    /**
     * Each sticker starts centred at half the canvas width, and adjustViewBounds lets its height
     * follow the bitmap's aspect. Being added last, it sits above the earlier children.
     */
    private void addSticker(Bitmap bitmap) {
        ImageView sticker = new ImageView(this);
        sticker.setAdjustViewBounds(true);
        sticker.setImageBitmap(bitmap);
        sticker.setOnTouchListener(dragListener);
        flCanvas.addView(sticker, new FrameLayout.LayoutParams(flCanvas.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * One listener is shared by every sticker. lastX and lastY are reset by the DOWN event of each
     * new touch, so sharing them is harmless.
     */
    private final View.OnTouchListener dragListener = new View.OnTouchListener() {
        float lastX, lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw coordinates, since the view moves under the finger.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
            }
            // Recording on every event, DOWN included, means the first MOVE is measured from where
            // the finger touched, not from the last drag.
            lastX = event.getRawX();
            lastY = event.getRawY();
            // Consuming ACTION_DOWN is what makes the later MOVE events reach this listener.
            return true;
        }
    };

    /**
     * Counts a page for the ad pacing, then starts the screen; requestCode is what
     * onActivityResult switches on to know which layer to update.
     */
    private void addTool(int id, final Class<?> screen, final int requestCode) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                startActivityForResult(new Intent(EditorActivity.this, screen), requestCode);
            }
        });
    }

    @Override
    void initAddListner() {
        addTool(R.id.lnvFrame, FrameListActivity.class, Constant.REQ_FRAME_CODE);
        addTool(R.id.lnvErase, EraserActivity.class, Constant.REQ_ERASE_CODE);
        addTool(R.id.lnvAdjust, AdjustActivity.class, Constant.REQ_ADJUST_CODE);
        addTool(R.id.lnvText, AddTextActivity.class, Constant.REQ_ADD_TEXT_CODE);
        addTool(R.id.lnvSticker, StickerActivity.class, Constant.REQ_ADD_STICKER_CODE);
        addTool(R.id.lnvBackground, WallpaperActivity.class, Constant.REQ_WALLPAPER_CODE);

        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                saveCanvas();
            }
        });
    }

    private void saveCanvas() {
        if (!storageHelper.isExternalStorageAvailableAndWriteable()) {
            Toast.makeText(this, "External storage is not writable", Toast.LENGTH_LONG).show();
            return;
        }
        // The bitmap takes the canvas's current pixel size, and draw includes every child with its
        // drag translation, so the file matches the screen.
        Bitmap bitmap = Bitmap.createBitmap(flCanvas.getWidth(), flCanvas.getHeight(), Bitmap.Config.ARGB_8888);
        flCanvas.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStorageDirectory(), Constant.TEMP_FOLDER_NAME);
        // Creates the folder when it is missing; an existing folder is left as it is.
        folder.mkdirs();
        // The millisecond timestamp gives each save a new file name.
        File file = new File(folder, "suit_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            // Prefixing with "" still shows the text "null" when the exception has no message.
            Toast.makeText(this, "" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Only reached when the write did not throw.
        Intent intent = new Intent(this, ZomatoEffectActivity.class);
        intent.putExtra(Constant.IMG_PATH, file.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed tool screens change nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case Constant.REQ_FRAME_CODE:
                showFrame(data.getStringExtra("frame_name"));
                break;
            // Erase and adjust both edit the session bitmap, so both just redraw the photo.
            case Constant.REQ_ERASE_CODE:
            case Constant.REQ_ADJUST_CODE:
                showPhoto();
                break;
            case Constant.REQ_ADD_TEXT_CODE:
                // Text comes back already rendered as a bitmap, so it is placed like a sticker.
                addSticker(session.getBmpTextSticker());
                break;
            case Constant.REQ_ADD_STICKER_CODE:
                addSticker(session.getBmpSticker());
                break;
            case Constant.REQ_WALLPAPER_CODE:
                imgBackground.setImageBitmap(session.getWallpaperBitmap());
                break;
        }
    }
}
