/*
 * Lets the user adjust a photo taken from the shared session, either with one of four
 * slider-driven filters (brightness, contrast, saturation and a vignette) or with a strip of
 * preset filter thumbnails. It writes the result back to the session when the user confirms. Every
 * adjustment starts again from curruntBitmap: it copies that bitmap into tempBitmap and filters
 * the copy, so adjustments replace each other rather than stack. FILTER_TYPE is set by the control
 * the user tapped and tells the seek bar listener which filter to run when a drag ends. Order in
 * onCreate matters, because initComponent must fill tempBitmap before initEffectList builds
 * thumbnails from it.
 */
package com.sellalin.kidsphotosuiteditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.sellalin.kidsphotosuiteditor.ImageProcessor.FiltersCollection;
import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailCallback;
import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailItem;
import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailsManager;
import com.sellalin.kidsphotosuiteditor.adapter.ImageEffectAdapter;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.util.List;

public class AdjustActivity extends BaseActivity implements ThumbnailCallback{

    static {
        // Runs once, when the class is first initialized, so the native code is loaded before this
        // activity processes any Filter.
        System.loadLibrary("NativeImageProcessor");
    }

    private ImageButton icImgBack;
    private ImageButton imgOk;
    private ImageButton imgReset;
    private ImageView imgPhoto;
    private LinearLayout lnvBrightness;
    private LinearLayout lnvContrast;
    private LinearLayout lnvSaturation;
    private LinearLayout lnvSharpness;
    private LinearLayout lnvEffect;
    private LinearLayout lnvSeekBar;
    private ImageView imgClose;

    private SeekBar seekBarOpacity;
    private RecyclerView recyclerEffect;
    /**
     * curruntBitmap is the untouched input from the session. tempBitmap holds the latest filtered
     * working copy, and the OK button saves it.
     */
    Bitmap curruntBitmap,tempBitmap;
    /**
     * Selects the filter the seek bar drives: 0 is brightness, 1 contrast, 2 saturation and 3 the
     * vignette. onStopTrackingTouch reads it when a drag ends.
     */
    int FILTER_TYPE=0;

    /**
     * Holds the last value applied for each slider. It is put back onto the bar when that control
     * is tapped again, and reset sets all four back to 0.
     */
    int brightness = 0, contrast = 0, saturation = 0, sharpness = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adjust_activity);
        showBanner();
        displayInterstitial();
        initComponent();
        initEffectList();
        initAddListner();
    }

    @Override
    void initComponent() {

        icImgBack = findViewById(R.id.ic_img_back);
        imgOk = findViewById(R.id.img_ok);
        imgReset = findViewById(R.id.img_reset);
        imgPhoto = findViewById(R.id.imgPhoto);
        lnvBrightness = findViewById(R.id.lnvBrightness);
        lnvContrast = findViewById(R.id.lnvContrast);
        lnvSaturation = findViewById(R.id.lnvSaturation);
        lnvSharpness = findViewById(R.id.lnvSharpness);
        lnvEffect = findViewById(R.id.lnvEffect);
        lnvSeekBar = findViewById(R.id.lnvSeekBar);

        imgClose = findViewById(R.id.imgClose);

        seekBarOpacity = findViewById(R.id.seekBarOpacity);
        recyclerEffect = findViewById(R.id.recyclerEffect);
        rlvEffect = findViewById(R.id.rlvEffect);


        // The session must already hold a bitmap here. The copy is a mutable ARGB_8888 bitmap, so
        // filters can work on it, and the thumbnail strip is later built from it.
        curruntBitmap = session.getBitmap();
        tempBitmap = curruntBitmap.copy(Bitmap.Config.ARGB_8888,true);

        imgPhoto.setImageBitmap(curruntBitmap);

    }

    @Override
    void initAddListner() {
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing tempBitmap means OK leaves the session's bitmap unchanged, because OK
                // only saves a non-null tempBitmap.
                tempBitmap = null;
                brightness = 0; contrast = 0; saturation = 0; sharpness = 0;
                seekBarOpacity.setProgress(0);
                imgPhoto.setImageBitmap(curruntBitmap);
            }
        });

        icImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                lnvSeekBar.setVisibility(View.GONE);
            }
        });
        lnvEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                visibleEffect();

            }
        });

        lnvBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                lnvSeekBar.setVisibility(View.VISIBLE);
                seekBarOpacity.setProgress(brightness);
                seekBarOpacity.setMax(100);
                FILTER_TYPE = 0;
                hideEffect();

            }
        });

        lnvContrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                seekBarOpacity.setProgress(contrast);
                lnvSeekBar.setVisibility(View.VISIBLE);

                seekBarOpacity.setMax(100);
                FILTER_TYPE = 1;
                hideEffect();
            }
        });

        lnvSaturation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                seekBarOpacity.setProgress(saturation);
                lnvSeekBar.setVisibility(View.VISIBLE);

                seekBarOpacity.setMax(100);
                FILTER_TYPE = 2;
                hideEffect();
            }
        });

        lnvSharpness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                lnvSeekBar.setVisibility(View.VISIBLE);

                // Vignette strength uses 0 to 255, wider than the 0 to 100 of the other three
                // controls. The max is raised first, so a saved value above 100 is not clamped.
                seekBarOpacity.setMax(255);
                seekBarOpacity.setProgress(sharpness);
                FILTER_TYPE = 3;
                hideEffect();
            }
        });

        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                Intent intent=getIntent();
                // After a reset, tempBitmap is null, so the session keeps its original bitmap. The
                // caller still gets RESULT_OK, with the launching intent returned as it is.
                if(tempBitmap!=null)session.setBitmap(tempBitmap);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Filters run only when a drag ends, not on each progress change, so each full-size filter
        // pass happens once per gesture.
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                switch (FILTER_TYPE){
                    case 0:
                        doBrighnessFilter(seekBar.getProgress());
                        break;

                    case 1:
                        // A contrast of 0 is sent as 1, which doContrastFilter turns into a factor
                        // of exactly 1. Any other progress p becomes p * 0.1; for example, 25
                        // gives 2.5.
                        if (seekBar.getProgress()==0)doContrastFilter(1);
                        else doContrastFilter(seekBar.getProgress());

                        break;

                    case 2:
                        // Saturation handles 0 the same way as contrast: 0 is sent as 1 and so
                        // becomes a factor of 1, while 40 becomes 4.0.
                        if (seekBar.getProgress()==0)doSaturationFilter(1);
                        else
                        doSaturationFilter(seekBar.getProgress());
                        break;

                    case 3:
                        doSharpnessFilter(seekBar.getProgress());
                        break;
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back always cancels without touching the session, whatever adjustments are on screen.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initEffectList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The thumbnails scroll as a single horizontal strip, starting at the first preset.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recyclerEffect.setLayoutManager(layoutManager);
        recyclerEffect.setHasFixedSize(true);
        bindDataToPhotoFilter();
    }


    RelativeLayout rlvEffect;
    public void visibleEffect(){
        Animation bottomUpAnim = AnimationUtils.loadAnimation(this,R.anim.bottom_up_anim);
        rlvEffect.startAnimation(bottomUpAnim);
        rlvEffect.setVisibility(View.VISIBLE);
    }

    public void hideEffect(){
        rlvEffect.setVisibility(View.GONE);
    }

    private void bindDataToPhotoFilter() {
        try {
            final Context context = getApplication();
            Handler handler = new Handler();
            // A Handler created here posts to the main thread's queue. The thumbnails are
            // therefore built after onCreate returns, but still on the UI thread, which is busy
            // while all seventeen previews are processed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // All seventeen items share this one copy of tempBitmap as their source. t1
                    // gets no filter, so it shows the photo as it is.
                    final Bitmap image = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    ThumbnailItem t1 = new ThumbnailItem();
                    ThumbnailItem t2 = new ThumbnailItem();
                    ThumbnailItem t3 = new ThumbnailItem();
                    ThumbnailItem t4 = new ThumbnailItem();
                    ThumbnailItem t5 = new ThumbnailItem();
                    ThumbnailItem t6 = new ThumbnailItem();
                    ThumbnailItem t7 = new ThumbnailItem();
                    ThumbnailItem t8 = new ThumbnailItem();
                    ThumbnailItem t9 = new ThumbnailItem();
                    ThumbnailItem t10 = new ThumbnailItem();
                    ThumbnailItem t11 = new ThumbnailItem();
                    ThumbnailItem t12 = new ThumbnailItem();
                    ThumbnailItem t13 = new ThumbnailItem();
                    ThumbnailItem t14 = new ThumbnailItem();
                    ThumbnailItem t15 = new ThumbnailItem();
                    ThumbnailItem t16 = new ThumbnailItem();
                    ThumbnailItem t17 = new ThumbnailItem();

                    t1.image = image;
                    t2.image = image;
                    t3.image = image;
                    t4.image = image;
                    t5.image = image;
                    t6.image = image;
                    t7.image = image;
                    t8.image = image;
                    t9.image = image;
                    t10.image = image;
                    t11.image = image;
                    t12.image = image;
                    t13.image = image;
                    t14.image = image;
                    t15.image = image;
                    t16.image = image;
                    t17.image = image;

                    // The list is cleared before the adds, so it holds only this build's items, in
                    // the order they are added below.
                    ThumbnailsManager.clearThumbs();

                    ThumbnailsManager.addThumb(t1);

                    t2.filter = FiltersCollection.getStarLitFilter();
                    ThumbnailsManager.addThumb(t2);

                    t3.filter = FiltersCollection.getBlueMessFilter();
                    ThumbnailsManager.addThumb(t3);

                    t4.filter = FiltersCollection.getAweStruckVibeFilter();
                    ThumbnailsManager.addThumb(t4);

                    t5.filter = FiltersCollection.getLimeStutterFilter();
                    ThumbnailsManager.addThumb(t5);

                    t6.filter = FiltersCollection.getNightWhisperFilter();
                    ThumbnailsManager.addThumb(t6);

                    t7.filter = FiltersCollection.getSaturationSubFilter1();
                    ThumbnailsManager.addThumb(t7);

                    t8.filter = FiltersCollection.getSaturationSubFilter2();
                    ThumbnailsManager.addThumb(t8);

                    t9.filter = FiltersCollection.getSaturationSubFilter3();
                    ThumbnailsManager.addThumb(t9);

                    t10.filter = FiltersCollection.getSaturationSubFilter4();
                    ThumbnailsManager.addThumb(t10);

                    t11.filter = FiltersCollection.getSaturationSubFilter5();
                    ThumbnailsManager.addThumb(t11);

                    t12.filter = FiltersCollection.getSaturationSubFilter1();
                    ThumbnailsManager.addThumb(t12);

                    t13.filter = FiltersCollection.getColorOverlaySubfilter1();
                    ThumbnailsManager.addThumb(t13);

                    t14.filter = FiltersCollection.getColorOverlaySubfilter2();
                    ThumbnailsManager.addThumb(t14);

                    t15.filter = FiltersCollection.getColorOverlaySubfilter3();
                    ThumbnailsManager.addThumb(t15);

                    // The last two presets are built inline as vignettes of strength 50 and 100,
                    // which lie inside the 0 to 255 range the vignette slider uses.
                    t16.filter = new Filter();
                    t16.filter.addSubFilter(new VignetteSubFilter(context, 50));

                    ThumbnailsManager.addThumb(t16);

                    t17.filter = new Filter();
                    t17.filter.addSubFilter(new VignetteSubFilter(context, 100));
                    ThumbnailsManager.addThumb(t17);

                    // processThumbs renders each item with the application context. The adapter
                    // reports taps back to this activity through onThumbnailClick.
                    List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                    ImageEffectAdapter adapter = new ImageEffectAdapter(thumbs,AdjustActivity.this);
                    recyclerEffect.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            });   } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onThumbnailClick(Filter filter) {
        session.pageCounterIncrimental();
        // Recycling the previous working copy frees its pixel memory before the next full-size
        // copy is made.
        if(tempBitmap!=null)tempBitmap.recycle();
        tempBitmap = null;
        tempBitmap = curruntBitmap.copy(Bitmap.Config.ARGB_8888,true);
        Bitmap bitmap = filter.processFilter(tempBitmap);
        imgPhoto.setImageBitmap(bitmap);
    }

    public void doBrighnessFilter(int brightnessA) {
        // The progress value, 0 to 100, is passed straight to BrightnessSubFilter with no scaling.
        brightness = brightnessA;

        if(tempBitmap!=null)tempBitmap.recycle();
        tempBitmap = null;
        tempBitmap = curruntBitmap.copy(Bitmap.Config.ARGB_8888,true);

        Filter myFilter = new Filter();
        myFilter.addSubFilter(new BrightnessSubFilter(brightnessA));
        Bitmap bitmap = myFilter.processFilter(tempBitmap);
        imgPhoto.setImageBitmap(bitmap);
       }


    /**
     * Drives the fourth control. Its strength is the raw progress from 0 to 255, and like the
     * other sliders it starts again from the original bitmap.
     */
    public void doSharpnessFilter(int sharpnessA) {
        sharpness = sharpnessA;
        if(tempBitmap!=null)tempBitmap.recycle();
        tempBitmap = null;

        tempBitmap = curruntBitmap.copy(Bitmap.Config.ARGB_8888,true);

        Filter myFilter = new Filter();
        // The activity itself serves as the context VignetteSubFilter is given.
        myFilter.addSubFilter(new VignetteSubFilter(this,sharpnessA));
        Bitmap bitmap = myFilter.processFilter(tempBitmap);
        imgPhoto.setImageBitmap(bitmap);
      }

    public void doContrastFilter(int contrastA) {

        contrast = contrastA;
        float a=getFloatValue(contrastA);
        // Sets the factor to 1 instead of 0.1, so the zero-progress case, which arrives here as 1,
        // uses a factor of 1. A true progress of 1 also ends up as 1.
        if (contrastA==1)a=1;
        if(tempBitmap!=null)tempBitmap.recycle();
        tempBitmap = null;
        tempBitmap = curruntBitmap.copy(Bitmap.Config.ARGB_8888,true);
// create filters chain
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ContrastSubFilter(a));
        Bitmap bitmap = myFilter.processFilter(tempBitmap);
        imgPhoto.setImageBitmap(bitmap);
     }

    public void doSaturationFilter(int saturationA) {
        saturation=saturationA;
        float a=getFloatValue(saturationA);
        // Applies the same mapping as contrast: an input of 1 gives a factor of 1, and any other
        // value gives a tenth of itself.
        if (saturationA==1)a=1;

        if(tempBitmap!=null)tempBitmap.recycle();
        tempBitmap = null;
        tempBitmap = curruntBitmap.copy(Bitmap.Config.ARGB_8888,true);

// create filters chain
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new SaturationSubFilter(a));
        Bitmap bitmap = myFilter.processFilter( tempBitmap);
        imgPhoto.setImageBitmap(bitmap);
    }

    /**
     * Scales the progress by a tenth, so 0 to 100 becomes 0.0 to 10.0; for example, 37 gives 3.7.
     */
    public float getFloatValue(int value) {
        return value * 0.1f;
    }

}
