/*
 * Shows background images in a three-column grid and returns the one the user picks. The list is
 * read only from the cached JSON that appUtility keeps under the sticker key; nothing is fetched
 * here. With an empty cache the grid is never given an adapter. doAddBackgrounds passes the chosen
 * bitmap through the session and closes with RESULT_OK.
 */
package com.sellalin.kidsphotosuiteditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.sellalin.kidsphotosuiteditor.adapter.WallpaperAdapter;
import com.sellalin.kidsphotosuiteditor.utility.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperActivity extends BaseActivity {
    public RecyclerView recyclerWallpaper;
    public GridLayoutManager gridLayoutManager;
    ImageButton ic_img_back;
    public WallpaperAdapter wallpaperAdapter;
    public ArrayList<String> mWallpaper;
    JSONParser serverHandler;
    JSONObject jsonObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_activity);
        showBanner();
        displayInterstitial();
        initComponent();
        // Runs after initComponent, because displayWallpaper needs the grid and its layout
        // manager.
        initData();
        initAddListner();
    }

    @Override
    void initComponent() {
        serverHandler = new JSONParser();
        recyclerWallpaper = findViewById(R.id.recyclerBackgrounds);
        ic_img_back = findViewById(R.id.ic_img_back);
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerWallpaper.setLayoutManager(gridLayoutManager);
    }

    @Override
    void initAddListner() {
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mWallpaper = new ArrayList<>();
        // With an empty cache displayWallpaper is skipped, so the grid gets no adapter.
        if (!appUtility.getStickerJson().equals("")) {
            displayWallpaper();
        }
    }


    private void displayWallpaper() {
        try {
            jsonObject = new JSONObject(appUtility.getStickerJson());
            // Entries are read only when "status" exists and its string is "true"; otherwise the
            // adapter is still set, with an empty list.
            if (jsonObject.has("status") && jsonObject.getString("status").equals("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("background");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // This local variable hides the field, which keeps the whole document.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String backgroundLink = jsonObject.getString("background_image");
                    mWallpaper.add(backgroundLink);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so entries added before the error are still shown.
        wallpaperAdapter = new WallpaperAdapter(this, mWallpaper);
        recyclerWallpaper.setAdapter(wallpaperAdapter);
    }

    public void doAddBackgrounds(Bitmap bitmap) {
        Intent intent = getIntent();
        // The bitmap goes through the session; the calling intent is returned unchanged.
        session.setWallpaperBitmap(bitmap);
        setResult(RESULT_OK, intent);
        finish();
    }

}
