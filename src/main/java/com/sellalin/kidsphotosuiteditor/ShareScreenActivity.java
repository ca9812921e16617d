/*
 * Displays a saved photo from a file Uri and offers share and delete. initComponent parses the Uri
 * once and decodes the file for display. Both the share and delete handlers reuse that same Uri:
 * share sends it as the stream of an image/jpeg send intent, and delete removes the file at its
 * path. The top back button goes through onBackPressed, so both ways back give the same result.
 */
package com.sellalin.kidsphotosuiteditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sellalin.kidsphotosuiteditor.utility.BitmapManager;

import java.io.File;

/**
 * Shows the photo at the "img_path" file Uri, to share or delete. Delete returns RESULT_OK so the
 * caller can rescan; back returns RESULT_CANCELED.
 */
public class ShareScreenActivity extends BaseActivity {

    private ImageView imgPhoto;
    private ImageButton ic_img_back, img_share, img_delete;
    /**
     * Set once in initComponent; its path is both the file decoded for display and the file
     * deleted.
     */
    Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_screen_activity);
        showBanner();
        displayInterstitial();
        initComponent();
        initAddListner();
    }

    @Override
    void initComponent() {
        imgPhoto = findViewById(R.id.imgPhoto);
        ic_img_back = findViewById(R.id.ic_img_back);
        img_share = findViewById(R.id.img_share);
        img_delete = findViewById(R.id.img_delete);
        // The extra is read as a Uri string, and getPath turns it back into a file system path.
        photoUri = Uri.parse(getIntent().getStringExtra("img_path"));
        imgPhoto.setImageBitmap(BitmapManager.decodeFile(photoUri.getPath(), null));
    }

    @Override
    void initAddListner() {
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the page for the ad pacing before leaving for the chooser.
                session.pageCounterIncrimental();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, photoUri);
                // The chooser lets the user pick a target app each time instead of a default one.
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new File(photoUri.getPath()).delete();
                setResult(RESULT_OK);
                finish();
            }
        });
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed here so the button and the system back both set RESULT_CANCELED.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
