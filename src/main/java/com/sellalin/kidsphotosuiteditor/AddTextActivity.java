/*
 * Lets the user type a caption, pick one of fifteen bundled fonts, a text color and an opacity,
 * all previewed live on txtName. On confirm, it renders the styled lnvImageStyle layout into a
 * bitmap, stores it in the session, and returns the typed text as a result to the caller. onCreate
 * must call initComponent before initData and initClickListner, because both of those work on the
 * views looked up there. Pressing back returns RESULT_CANCELED without storing anything.
 */
package com.sellalin.kidsphotosuiteditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellalin.kidsphotosuiteditor.adapter.TextStyleAdapter;
import com.sellalin.kidsphotosuiteditor.utility.GradientManager;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;
import java.util.Random;

public class AddTextActivity extends BaseActivity {

    int fontStyle = 0;
    String text;
    ImageButton ic_img_back, img_ok;
    /**
     * Starts as white and seeds the colour picker's initial colour. It changes only when the
     * picker's OK button is pressed, so each new dialog opens on the last confirmed colour.
     */
    int selectedColor = Color.WHITE;
    private EditText edtText;
    private int mWidth, mHeight;
    public GridLayoutManager gridLayoutManager;
    public ArrayList<Typeface> mTextStyle;
    public TextStyleAdapter textStyleAdapter;
    RecyclerView recyclerTextStyle;
    SeekBar seekBarOpacity;

    public Typeface typeface;
    public TextView txtName;
    LinearLayout lnvColor, lnvText, lnvOpacity,lnvFontContainer,lnvOpacityContainer;
    LinearLayout lnvImageStyle;
    private Shader shader;

    private GradientManager mGradientManager;
    private Random mRandom = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text_activity);
         showBanner();
        displayInterstitial();
        // The order matters: initData and initClickListner use recyclerTextStyle, seekBarOpacity
        // and the other views, which stay null until initComponent has looked them up.
        initComponent();
        initData();
        initClickListner();

    }

    @Override
    void initAddListner() {

    }

    @Override
    public void initComponent() {

        ic_img_back = findViewById(R.id.ic_img_back);
        img_ok = findViewById(R.id.img_ok);
        edtText = findViewById(R.id.edtText);
        txtName = findViewById(R.id.txtName);
        lnvColor =findViewById(R.id.lnvColor);
        lnvText = findViewById(R.id.lnvText);
        lnvOpacity = findViewById(R.id.lnvOpacity);
        lnvOpacityContainer = findViewById(R.id.lnvOpacityContainer);
        lnvFontContainer = findViewById(R.id.lnvFontContainer);
        recyclerTextStyle = findViewById(R.id.recyclerTextStyle);
        seekBarOpacity = findViewById(R.id.seekBarOpacity);
        lnvImageStyle = findViewById(R.id.lnvImageStyle);
        // A span count of 1 with horizontal orientation gives a single row of font samples that
        // scrolls sideways.
        gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerTextStyle.setLayoutManager(gridLayoutManager);
        // SRC_IN keeps the drawable's shape but paints it red, so only the track colour changes
        // and the thumb is untouched.
        seekBarOpacity.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

    }

    public void initData() {
        mTextStyle = new ArrayList<>();
        // The loop runs for i from 1 to 15, so it loads fonts/1.ttf through fonts/15.ttf; list
        // index 0 holds 1.ttf and index 14 holds 15.ttf.
        for(int i=1;i<16;i++) {
            Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/"+i+".ttf");
            mTextStyle.add(typeface);
        }
        textStyleAdapter = new TextStyleAdapter(this,mTextStyle);
        recyclerTextStyle.setAdapter(textStyleAdapter);

    }

    public void initClickListner() {

        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the field and the preview in step with each edit. The field stays null
                // until the first edit, which is why the OK handler re-reads the EditText instead
                // of using it.
                text = s.toString();
                txtName.setText(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The float cast avoids integer division, which would give 0 for any progress
                // below 100. For example, a progress of 50 gives an alpha of 0.5, and 0 makes the
                // preview fully transparent.
                float alpha = (float)progress/100;
                Log.e("Alpha",alpha+"      "+progress);

                txtName.setAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        lnvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The font and opacity panels are exclusive: showing one always hides the other.
                // The same holds in the opacity handler below.
                lnvFontContainer.setVisibility(View.VISIBLE);
                lnvOpacityContainer.setVisibility(View.GONE);
            }
        });
        lnvOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lnvFontContainer.setVisibility(View.GONE);
                lnvOpacityContainer.setVisibility(View.VISIBLE);
            }
        });
        lnvColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                ColorPickerDialogBuilder
                        .with(AddTextActivity.this)
                        .setTitle("Apply Frames Effect")
                        .initialColor(selectedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER )
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                // Choosing a colour on the wheel only shows its hex value. The
                                // preview and selectedColor change only when OK is pressed.
                                Toast.makeText(AddTextActivity.this, "onColorSelected: 0x" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }

                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {


                                // The listener's parameter shadows the field, so the assignment
                                // has to be qualified with the outer instance.
                                AddTextActivity.this.selectedColor=selectedColor;
                                txtName.setTextColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
            }
        });

        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                // Clears any error left from an earlier attempt before the text is checked again.
                edtText.setError(null);
                text = edtText.getText().toString();

                // Empty input keeps the activity open and only turns the hint red. No bitmap is
                // made and no result is set.
                if (text.length() < 1) {
                    edtText.setHintTextColor(Color.RED);
                    edtText.setHint("Please input text");

                } else {
                    // Render the styled text layout into a bitmap to use as a sticker
                    lnvImageStyle.setDrawingCacheEnabled(true);
                    // Measuring with UNSPECIFIED in both directions lets the layout take its
                    // natural size. Laying it out at the origin with that size then makes the
                    // drawing cache exactly as large as the styled text.
                    lnvImageStyle.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    lnvImageStyle.layout(0, 0, lnvImageStyle.getMeasuredWidth(), lnvImageStyle.getMeasuredHeight());
                    lnvImageStyle.buildDrawingCache(true);
                    // The cache is copied into a new bitmap before the next line disables the
                    // cache, since disabling it releases the cache's own bitmap.
                    Bitmap b = Bitmap.createBitmap(lnvImageStyle.getDrawingCache());
                    lnvImageStyle.setDrawingCacheEnabled(false);

                    // The rendered image goes back through the session, not the intent. Only the
                    // plain text is put in the extras.
                    session.setBmpTextSticker(b);
                    // Reuses the intent that launched this activity as the result data, so its
                    // existing extras are returned along with the new text.
                    Intent intent = getIntent();
                    intent.putExtra("text", text);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            }
        });

        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                // Cancelled, so the caller sees no sticker.
                setResult(RESULT_CANCELED);
                finish();
            }
        });


    }
}
