/*
 * Previews a set of colour filters on a photo file and can write the working bitmap back over that
 * file before opening the share screen. initBitmap must run before initComponent, which shows
 * curruntBitmap, and bindDataToAdapter posts the thumbnail build to the main thread's queue, so it
 * runs after onCreate returns. A thumbnail tap reaches onThumbnailClick through ThumbnailCallback,
 * which filters a fresh copy of the original held in tempBitmap. Reset clears tempBitmap, and Save
 * writes it as JPEG only when it is set.
 */
package com.sellalin.kidsphotosuiteditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellalin.kidsphotosuiteditor.ImageProcessor.FiltersCollection;
import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailCallback;
import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailItem;
import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailsManager;
import com.sellalin.kidsphotosuiteditor.adapter.ZometoEffectAdapter;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class ZomatoEffectActivity extends BaseActivity implements ThumbnailCallback {
    private RecyclerView thumbListView;
    private ImageView imgPhoto;
    ImageButton imgSave;
    Bitmap curruntBitmap;
    /**
     * Null means there is nothing to save: Reset sets it, and Save then skips writing.
     */
    Bitmap tempBitmap;
    ImageButton imgReset;
    /**
     * Path from the intent; Save writes over this same file.
     */
    String mPath;
    private ImageButton ic_img_back;

    static {
        // Loaded once when the class is first initialised, before onCreate can apply any filter.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zomato_effect_activity);
        showBanner();
        displayInterstitial();
        // The bitmap is loaded first, because initComponent puts curruntBitmap on screen.
        initBitmap();
        initComponent();
        initAddListner();
    }

    @Override
    void initComponent() {
        thumbListView= findViewById(R.id.thumbnails);
        imgSave = findViewById(R.id.img_save);
        ic_img_back = findViewById(R.id.ic_img_back);
        imgReset = findViewById(R.id.img_reset);
        imgPhoto = findViewById(R.id.imgPhoto);
        imgPhoto.setImageBitmap(curruntBitmap);
        initHorizontalList();
    }

    /**
     * Decodes the file as ARGB_8888. curruntBitmap stays the unedited original, and tempBitmap is
     * the working copy. Without extras nothing is loaded; an empty "img_path" or a missing file
     * shows an alert instead.
     */
    public void initBitmap() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (!extras.getString("img_path").equals("")) {
                File mFile;
                mPath = extras.getString("img_path");
                mFile = new File(mPath);
                Bitmap source;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    FileInputStream in = new FileInputStream(mFile);
                    source = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    curruntBitmap = source;
                    // A mutable copy, so the working bitmap can be changed without touching
                    // curruntBitmap.
                    tempBitmap = curruntBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a read error both bitmaps stay null, and the thumbnail build below
                    // returns early.
                    appUtility.createAlertDialog(getString(R.string._img_title), getString(R.string._img_title_message), getString(R.string._btn_ok));
                }
            } else {
                appUtility.createAlertDialog(getString(R.string._img_title), getString(R.string._img_title_message), getString(R.string._btn_ok));
            }
        }
    }

    private void initHorizontalList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ZomatoEffectActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        thumbListView.setLayoutManager(layoutManager);
        thumbListView.setHasFixedSize(true);
        bindDataToAdapter();
    }

    private void bindDataToAdapter() {
        // processThumbs is given the application context rather than the activity.
        final Context context = this.getApplication();
        Handler handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no photo loaded (the alert is showing) there is nothing to preview.
                if (tempBitmap == null) return;

                // One mutable copy is shared by all eight items, so they all start from the same
                // pixels.
                Bitmap thumbImage = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);

                ThumbnailItem thumbnailItem = new ThumbnailItem();
                ThumbnailItem thumbnailItem1 = new ThumbnailItem();
                ThumbnailItem thumbnailItem2 = new ThumbnailItem();
                ThumbnailItem thumbnailItem3 = new ThumbnailItem();
                ThumbnailItem thumbnailItem4 = new ThumbnailItem();
                ThumbnailItem thumbnailItem5 = new ThumbnailItem();
                ThumbnailItem thumbnailItem6 = new ThumbnailItem();
                ThumbnailItem thumbnailItem7 = new ThumbnailItem();

                thumbnailItem.image = thumbImage;
                thumbnailItem1.image = thumbImage;
                thumbnailItem2.image = thumbImage;
                thumbnailItem3.image = thumbImage;
                thumbnailItem4.image = thumbImage;
                thumbnailItem5.image = thumbImage;
                thumbnailItem6.image = thumbImage;
                thumbnailItem7.image = thumbImage;

                // ThumbnailsManager is used through static calls, so its list is cleared before
                // the plain image and the seven filters are added in this order.
                ThumbnailsManager.clearThumbs();

                ThumbnailsManager.addThumb(thumbnailItem); // Original Image

                thumbnailItem1.filter = SampleFilters.getStarLitFilter();
                ThumbnailsManager.addThumb(thumbnailItem1);

                thumbnailItem2.filter = SampleFilters.getBlueMessFilter();
                ThumbnailsManager.addThumb(thumbnailItem2);

                thumbnailItem3.filter = SampleFilters.getAweStruckVibeFilter();
                ThumbnailsManager.addThumb(thumbnailItem3);

                thumbnailItem4.filter = SampleFilters.getLimeStutterFilter();
                ThumbnailsManager.addThumb(thumbnailItem4);

                thumbnailItem5.filter = SampleFilters.getNightWhisperFilter();
                ThumbnailsManager.addThumb(thumbnailItem5);

                thumbnailItem6.filter = FiltersCollection.getSaturationSubFilter2();
                ThumbnailsManager.addThumb(thumbnailItem6);

                thumbnailItem7.filter = FiltersCollection.getColorOverlaySubfilter2();
                ThumbnailsManager.addThumb(thumbnailItem7);

                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);
                // The activity is passed in, and it implements ThumbnailCallback.
                ZometoEffectAdapter mAdapter = new ZometoEffectAdapter(thumbs, ZomatoEffectActivity.this);
                thumbListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    void initAddListner() {
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                // With tempBitmap null, Save writes nothing, and the next thumbnail tap makes a
                // fresh copy.
                tempBitmap = null;
                imgPhoto.setImageBitmap(curruntBitmap);
            }
        });
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                // RESULT_CANCELED tells the caller that nothing was applied.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                Intent i = new Intent(ZomatoEffectActivity.this, ShareScreenActivity.class);
                // The same path that was loaded, so a save replaces the source photo.
                File mFile = new File(mPath);
                if (tempBitmap != null) {
                    try {
                        OutputStream fOut = new FileOutputStream(mFile);
                        // JPEG quality 90 on the 0 to 100 scale.
                        tempBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                        fOut.flush();
                        // Flushed and closed before the share screen is started, so the file holds
                        // the whole image.
                        fOut.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed write keeps this screen, so the share screen never shows a
                        // photo that was not saved.
                        Toast.makeText(ZomatoEffectActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // After Reset nothing is written, and the share screen gets the same path.
                i.putExtra("img_path", Uri.fromFile(mFile).toString());
                // Started without a request code, so no result comes back here, and this screen
                // stays underneath.
                startActivity(i);
            }
        });
    }

    @Override
    public void onThumbnailClick(Filter filter) {
        session.pageCounterIncrimental();
        if (tempBitmap == null) {
            // After Reset, a copy is made only so that the recycle below has a bitmap to free.
            tempBitmap = curruntBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        tempBitmap.recycle();
        tempBitmap = null;

        // Each tap filters a new copy of the original, so filters never stack: StarLit and then
        // BlueMess gives BlueMess on the unedited photo.
        tempBitmap = curruntBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap result = filter.processFilter(tempBitmap);
        // The screen shows what processFilter returns, while Save writes tempBitmap.
        imgPhoto.setImageBitmap(result);
    }
}
