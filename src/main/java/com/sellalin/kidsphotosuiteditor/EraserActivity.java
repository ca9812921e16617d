/*
 * Lets the user erase, repair, magic-erase or zoom a bitmap taken from the session, then hands the
 * edited bitmap back through the session. onCreate reads the bitmap and wires the buttons, then
 * waits for mainLayout's first layout pass. Only after that pass does setBitmapHeightAndWidth
 * scale the bitmap to the measured area, build the EraseView and call initTabLayout, which adds
 * the four tabs and connects the sliders. Until then mEraseView is null, so code that touches it
 * must run after initTabLayout. The OK button stores EraseView.save() in the session and finishes
 * with RESULT_OK; back finishes with RESULT_CANCELED.
 */
package com.sellalin.kidsphotosuiteditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellalin.kidsphotosuiteditor.utility.AppUtility;
import com.sellalin.kidsphotosuiteditor.utility.Constant;
import com.sellalin.kidsphotosuiteditor.utility.EraseView;
import com.sellalin.kidsphotosuiteditor.utility.SharedPrefs;

public class EraserActivity extends BaseActivity {

    /**
     * Created in setBitmapHeightAndWidth after layout; stays null before then, or when building it
     * throws.
     */
    EraseView mEraseView;
    /**
     * Starts as the session bitmap and is replaced by its scaled copy once the layout is measured;
     * stays null when the session holds none.
     */
    Bitmap bitmap;
    /**
     * Width of the scaled bitmap, derived from Constant.HEIGHT and the bitmap's aspect ratio.
     */
    int final_width = 0;
    /**
     * Measured height of mainLayout, which caps the scaled bitmap's height and is the EraseView's
     * height.
     */
    int image_height = 0;
    private AppCompatSeekBar sbOffset;
    private AppCompatSeekBar sbEraseSize;
    private ImageButton ic_img_back;
    private ImageButton img_ok;
    private RelativeLayout mainLayout;
    private LinearLayout lnvErase;
    private LinearLayout lnvAutoErase;
    private AppCompatSeekBar sbAutoErasePortion;
    private TextView txtUndo;
    private TextView txtRedo;
    private TabLayout simpleTabLayout;
    private TextView txtTitleText;
    private LinearLayout lnvBottomLayout;
    /**
     * mDensity, actionBarHeight and bottombarHeight are filled in setBitmapHeightAndWidth from the
     * display density.
     */
    double mDensity;
    /**
     * Size given to the EraseView: full screen width by the measured layout height.
     */
    int viewWidth;
    int viewHeight;
    int actionBarHeight;
    int bottombarHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eraser_activity);
        displayInterstitial();
        // A null session bitmap leaves the field null; the later sizing step then throws inside
        // its try and no EraseView is built.
        if (session.getBitmap() != null)
            bitmap = session.getBitmap();

        initComponent();
        // Only registers a layout listener; the EraseView and the tabs are created later, after
        // layout.
        initImageErase();
        // Click listeners are attached here, before mEraseView exists.
        initAddListner();
    }

    @Override
    public void initComponent() {
        txtTitleText = findViewById(R.id.txtTitleText);
        sbOffset = findViewById(R.id.sb_Offset);
        ic_img_back = findViewById(R.id.ic_img_back);
        img_ok = findViewById(R.id.img_ok);
        mainLayout = findViewById(R.id.mainLayout);
        lnvBottomLayout = findViewById(R.id.lnvBottomLayout);

        lnvAutoErase = findViewById(R.id.lnvAutoErase);
        sbAutoErasePortion = findViewById(R.id.sb_AutoErasePortion);
        lnvErase = findViewById(R.id.lnvErase);
        sbEraseSize = findViewById(R.id.sbEraseSize);
        txtUndo = findViewById(R.id.txtundo);
        txtRedo = findViewById(R.id.txtredo);


        simpleTabLayout = findViewById(R.id.simpleTabLayout);


    }

    /**
     * Called once from the posted sizing runnable, after mEraseView exists. Tabs are added, the
     * mode is set, the listeners are attached, and then the slider values are seeded and pushed
     * into the view.
     */
    private void initTabLayout() {
        try {
            // 1st tab
            TabLayout.Tab tab_erase = simpleTabLayout.newTab();
            tab_erase.setText("Erase");
            tab_erase.setIcon(R.drawable.icon_erase);
            simpleTabLayout.addTab(tab_erase);
            // Selecting the first tab here happens before the selection listener is set, so case 0
            // does not run; the mode is set directly below instead.
            tab_erase.select();
            // 2nd tab
            TabLayout.Tab tab_repair = simpleTabLayout.newTab();
            tab_repair.setText("Repair");
            tab_repair.setIcon(R.drawable.icon_repair);
            simpleTabLayout.addTab(tab_repair);

            // 3rd tab
            TabLayout.Tab tab_auto = simpleTabLayout.newTab();
            tab_auto.setText("Auto");
            tab_auto.setIcon(R.drawable.icon_auto);
            simpleTabLayout.addTab(tab_auto);

            // 4th tab
            TabLayout.Tab tab_zoom = simpleTabLayout.newTab();
            tab_zoom.setText("Zoom");
            tab_zoom.setIcon(R.drawable.icon_zoom);
            simpleTabLayout.addTab(tab_zoom);

            // Replaces the MAGIC_MODE set when the view was created, so the view matches the
            // pre-selected Erase tab.
            mEraseView.switchMode(EraseView.ERASE_MODE);

            simpleTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab positions follow the order they were added: 0 Erase, 1 Repair, 2 Auto
                    // (magic), 3 Zoom.
                    switch (tab.getPosition()) {
                        case 0:
                            session.pageCounterIncrimental();
                            mEraseView.switchMode(EraseView.ERASE_MODE);
                            txtTitleText.setText("Touch To Erase");
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);
                            break;
                        case 1:

                            session.pageCounterIncrimental();
                            mEraseView.switchMode(EraseView.UNERASE_MODE);
                            txtTitleText.setText("Touch To Repair");
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            session.pageCounterIncrimental();
                            mEraseView.switchMode(EraseView.MAGIC_MODE);
                            // Entering magic mode zeroes both the threshold slider and the view's
                            // threshold.
                            resetSeekBar();
                            txtTitleText.setText("Magic Erase");
                            lnvAutoErase.setVisibility(View.VISIBLE);
                            lnvErase.setVisibility(View.GONE);
                            break;

                        case 3:
                            session.pageCounterIncrimental();
                            mEraseView.switchMode(EraseView.MOVING_MODE);
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);
                            // Only this case changes the title's visibility; the other cases
                            // change just its text.
                            txtTitleText.setVisibility(View.VISIBLE);
                            txtTitleText.setText("Touch To Zoom & Move");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


            sbOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.e("OFFSET MODE", mEraseView.getMode() + "");
                    // Only ERASE_MODE and UNERASE_MODE take this value. In the magic and moving
                    // modes, the slider has no effect on the view.
                    if (mEraseView.getMode() == EraseView.ERASE_MODE || EraseView.UNERASE_MODE == mEraseView.getMode()) {
                        mEraseView.setCircleSpace(progress);
                        // Persisted so that the next visit restores the offset in initTabLayout.
                        SharedPrefs.save(EraserActivity.this, "eraser_offset", progress);
                        Log.e("OFFSET", progress + "");
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            sbEraseSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The size slider's value goes straight to setEraseOffset in every mode.
                    mEraseView.setEraseOffset(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            sbAutoErasePortion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The threshold is set on every change, but the bitmap is recomputed only in
                    // the two magic modes; invalidateView redraws either way.
                    mEraseView.setMagicThreshold(seekBar.getProgress());
                    if (mEraseView.getMode() == EraseView.MAGIC_MODE) {
                        mEraseView.magicEraseBitmap();
                    } else if (mEraseView.getMode() == EraseView.MAGIC_MODE_RESTORE) {
                        mEraseView.magicRestoreBitmap();
                    }
                    mEraseView.invalidateView();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });


            // 50 is the default. resetCircleSize runs while the mode is ERASE_MODE (set above), so
            // only a saved "eraser_size" can replace it.
            sbEraseSize.setProgress(50);
            resetCircleSize();
            // Pushed explicitly because setProgress notifies the listener only when the value
            // changes, so nothing reaches the view when the slider is already at 50.
            mEraseView.setEraseOffset(sbEraseSize.getProgress());
            if (SharedPrefs.contain(this, "eraser_offset"))
                sbOffset.setProgress(SharedPrefs.getInt(this, "eraser_offset"));
            Log.e("TAG", "sb_offset:==>" + sbOffset.getProgress() / 2);
            // Same reason: the view gets the saved or default offset even if the slider did not
            // move. For example, a saved 30 sets progress 30 and circle space 30.
            mEraseView.setCircleSpace(sbOffset.getProgress());

        } catch (Exception e) {
            // Any failure in the setup above is only printed, and execution continues with
            // resetSeekBar.
            e.printStackTrace();
        }
        // Runs outside the try, so it still executes after a failure; it needs mEraseView to be
        // non-null.
        resetSeekBar();
    }


    private void initImageErase() {

        // Measurement waits for the first global layout, because mainLayout has no measured height
        // yet during onCreate.
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {

            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


                        // The listener removes itself first, so sizing runs once; adding the
                        // EraseView later triggers another layout pass that would otherwise build
                        // a second view. Below Jelly Bean this body is skipped and no EraseView is
                        // built.
                        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        image_height = mainLayout.getMeasuredHeight();
                        Log.e("TAG", "relative height view tree:==>" + image_height);
                        Log.e("TAG", "isAlive baaar");
                        setBitmapHeightAndWidth();

                    }

                }
            });
        }
    }

    @Override
    public void initAddListner() {
        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an EraseView (the session held no bitmap) there is no edit: as back.
                if (mEraseView == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                // The save() result replaces the session bitmap; the returned intent is just the
                // one this activity was started with.
                session.setBitmap(mEraseView.save());
                Intent returnIntent = getIntent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();


            }
        });


        txtUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                Log.e("TAG", "onClickUndo");
                // Assumes the EraseView has already been built.
                mEraseView.undo();
                if (mEraseView.checkUndoEnable()) {
                    Log.e("TAG", "if");
                    txtUndo.setEnabled(true);
                    txtUndo.setAlpha(1.0f);
                } else {
                    Log.e("TAG", "else");
                    txtUndo.setEnabled(false);
                    txtUndo.setAlpha(0.3f);
                }
                // Both buttons are refreshed after each undo or redo, since either action can
                // change whether the other is possible.
                updateUndoButton();
                updateRedoButton();

            }
        });
        txtRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                Log.e("TAG", "onClickRedo");
                mEraseView.redo();

                updateUndoButton();
                updateRedoButton();

            }
        });

    }


    /**
     * Only acts when a size was saved for the current mode (ERASE_MODE or UNERASE_MODE). Otherwise
     * the slider keeps its current progress.
     */
    public void resetCircleSize() {
        if (SharedPrefs.contain(this, "eraser_size") && mEraseView.getMode() == EraseView.ERASE_MODE) {
            sbEraseSize.setProgress(SharedPrefs.getInt(this, "eraser_size"));
        } else if (SharedPrefs.contain(this, "repair_size") && mEraseView.getMode() == EraseView.UNERASE_MODE)
            sbEraseSize.setProgress(SharedPrefs.getInt(this, "repair_size"));
    }

    private void setBitmapHeightAndWidth() {
        try {


            // Density turns 110dp and 60dp into pixel heights; for example, density 3.0 gives 330
            // and 180 px.
            mDensity = getResources().getDisplayMetrics().density;
            actionBarHeight = (int) (110.0D * mDensity);
            bottombarHeight = (int) (60.0D * mDensity);
            Log.e("TAG", "bottom bar height:==>" + lnvBottomLayout.getLayoutParams().height);

            // Posting defers the sizing until the current layout pass has finished.
            mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The view spans the screen width and the full measured height; the bitmap
                        // inside it has its own scaled size.
                        viewWidth = getResources().getDisplayMetrics().widthPixels;
                        viewHeight = image_height;

                        int height = image_height;

                        // Fit the bitmap to the screen width, capped by the available layout height
                        int cal_height = (AppUtility.getScreenWidth() * bitmap.getHeight() / bitmap.getWidth());
                        // Example: screen 1080 wide, bitmap 2000x3000 and image_height 1500 give
                        // cal_height = 1080*3000/2000 = 1620, which exceeds 1500, so HEIGHT
                        // becomes 1500. The int division truncates.
                        if (cal_height <= height) {
                            // Written to the shared static Constant.HEIGHT, so any other code
                            // reading it sees this fitted height.
                            Constant.HEIGHT = cal_height;
                        } else {
                            Constant.HEIGHT = height;
                        }


                        // Width is derived again from the final height to keep the aspect ratio,
                        // rounded up: 1500*2000/3000 = 1000. When the width-fit height was used,
                        // this gives back about the screen width.
                        final_width = (int) Math.ceil(((float) Constant.HEIGHT * bitmap.getWidth()) / bitmap.getHeight());

                        // Passing false for the filter flag gives nearest-neighbour sampling; the
                        // field now holds the scaled copy.
                        bitmap = Bitmap.createScaledBitmap(bitmap, final_width, Constant.HEIGHT, false);

                        mEraseView = new EraseView(EraserActivity.this, bitmap, final_width, Constant.HEIGHT, viewWidth, viewHeight);
                        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        laParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mEraseView.setLayoutParams(laParams);
                        mainLayout.addView(mEraseView);
                        // Temporary mode: initTabLayout switches to ERASE_MODE.
                        mEraseView.switchMode(EraseView.MAGIC_MODE);

                        // This 20 is overwritten when initTabLayout seeds the circle space from
                        // the offset slider.
                        mEraseView.setCircleSpace(20);
                        initTabLayout();
                    } catch (Exception e) {
                        // Exceptions inside the runnable, including one from a null bitmap, are
                        // only printed; mEraseView stays null if the failure came before it was
                        // created.
                        e.printStackTrace();

                    }
                }
            });

        } catch (Exception e) {
            // Only failures raised before the post reach this toast.
            Toast.makeText(EraserActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the enabled state, with alpha 1.0 or 0.3, from checkUndoEnable.
     */
    public void updateUndoButton() {

        if (mEraseView.checkUndoEnable()) {
            Log.e("TAG", "updateUndoButton if");
            txtUndo.setEnabled(true);
            txtUndo.setAlpha(1.0f);
        } else {
            Log.e("TAG", "updateUndoButton else");
            txtUndo.setEnabled(false);
            txtUndo.setAlpha(0.3f);
        }
    }

    /**
     * Update redo button / enabled
     */
    public void updateRedoButton() {
        // Sets the enabled state, with alpha 1.0 or 0.3, from checkRedoEnable.
        if (mEraseView.checkRedoEnable()) {
            Log.e("TAG", "updateRedoButton if");
            txtRedo.setEnabled(true);
            txtRedo.setAlpha(1.0f);
        } else {
            Log.e("TAG", "updateRedoButton else");
            txtRedo.setEnabled(false);
            txtRedo.setAlpha(0.3f);
        }
    }


    public void resetSeekBar() {
        // If the slider was not already at 0, setProgress fires its listener, which also sets
        // threshold 0 and, in a magic mode, reruns the magic step.
        sbAutoErasePortion.setProgress(0);
        mEraseView.setMagicThreshold(0);
    }
}
