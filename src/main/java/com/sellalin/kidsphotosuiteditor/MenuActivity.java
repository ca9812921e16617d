package com.sellalin.kidsphotosuiteditor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sellalin.kidsphotosuiteditor.utility.Constant;
import com.sellalin.kidsphotosuiteditor.utility.JSONParser;

import org.json.JSONObject;

/**
 * Launcher screen. When online it refreshes the cached ads and template JSON in the background.
 * Back opens the exit screen, and only its "Yes" closes the app.
 */
public class MenuActivity extends BaseActivity {

    private Button btnStart, btnMyPhotos;
    JSONParser serverHandler;
    /**
     * The running refresh, or null when offline. Its get() returns once both caches are updated.
     */
    public AsyncTask<Void, Void, Void> loadDataTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);
        showBanner();
        initComponent();
        initAddListner();
        if (appUtility.isConnectingToInternet()) {
            loadDataTask = new mLoadDataTask().execute();
        }
    }

    @Override
    void initComponent() {
        serverHandler = new JSONParser();
        btnStart = findViewById(R.id.btnStart);
        btnMyPhotos = findViewById(R.id.btnMyPhotos);
    }

    @Override
    void initAddListner() {
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, CameraActivity.class));
            }
        });
        btnMyPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ViewPhotoActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, AdsActivity.class), Constant.EXIT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.EXIT_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Writes the caches here, off the main thread, so they are set by the time get() returns. A
     * failed call keeps the old cache.
     */
    public class mLoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            JSONObject ads = serverHandler.doCallApiForData(Constant.ADS_API);
            if (ads != null) {
                appUtility.setAdsJson(ads.toString());
            }
            JSONObject template = serverHandler.doCallApiForData(Constant.APP_TEMPLATE_API + getPackageName());
            if (template != null) {
                appUtility.setTemplateJson(template.toString());
                appUtility.setStickerJson(template.toString());
            }
            return null;
        }
    }
}
