/*
 * Lets the user pick a sticker from categories described by cached JSON and hands the chosen
 * bitmap back to the calling screen. On create, the category strip is set up as a horizontal list;
 * if the cached sticker JSON is empty, an AsyncTask fetches it from the API and stores it, and
 * then the strip is built from the cache either way. The strip shows each "sticker" entry's
 * "sticker_header", and showStickerView fills the grid below with the "stickers" strings from one
 * entry's "category_data". doAddSticker passes the bitmap through the session, not through the
 * result intent.
 */
package com.sellalin.kidsphotosuiteditor;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sellalin.kidsphotosuiteditor.adapter.StickerCategoryAdapter;
import com.sellalin.kidsphotosuiteditor.adapter.StickerViewAdapter;
import com.sellalin.kidsphotosuiteditor.utility.Constant;
import com.sellalin.kidsphotosuiteditor.utility.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerActivity extends BaseActivity {

    private RecyclerView recyclerCategorySticker;
    private ImageButton icBack;
    JSONParser serverHandler;
    ArrayList<String> stickerCategoryList;
    public RecyclerView recyclerStickers;
    /**
     * Raw JSON copied from the cache by setHeaderStickerList; showStickerView parses it again, so
     * it can only work after that copy is made.
     */
    String jsonStickerData;
    /**
     * The category strip's manager; the Next and Previous buttons read its visible positions.
     */
    LinearLayoutManager layoutManager;
    private LinearLayout lnvPrevious, lnvNext;
    StickerCategoryAdapter stickerCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity);
        showBanner();
        displayInterstitial();
        // Views are looked up first, because the listener and list setup that follow use them.
        initComponent();
        initAddListner();
        initStickerList();
    }

    @Override
    void initComponent() {

        serverHandler = new JSONParser();
        recyclerCategorySticker = findViewById(R.id.recyclerCategorySticker);
        icBack = findViewById(R.id.icBack);
        lnvPrevious = findViewById(R.id.lnvPrevious);
        lnvNext = findViewById(R.id.lnvNext);
        recyclerStickers = findViewById(R.id.recyclerStickers);
    }

    @Override
    void initAddListner() {
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED tells the caller that no sticker was chosen.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        lnvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.pageCounterIncrimental();

                // Scrolls one past the last visible category; with items 0 to 3 on screen, item 4
                // is brought into view. Each click also advances the session page counter.
                recyclerCategorySticker.getLayoutManager().scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
            }
        });
        lnvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.pageCounterIncrimental();
                // Scrolls one before the first visible category; with items 2 to 5 on screen, item
                // 1 is brought into view.
                recyclerCategorySticker.getLayoutManager().scrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
            }
        });

    }

    public void doAddSticker(Bitmap mBitmapSticker) {
        // The bitmap travels through the session, and the calling intent is returned unchanged
        // with RESULT_OK.
        session.setBmpSticker(mBitmapSticker);
        setResult(RESULT_OK, getIntent());
        finish();
    }


    public void showStickerView(int position) {
        try {
            ArrayList<String> stickerData;
            stickerData = new ArrayList<String>();
            int noOfColumns = appUtility.calculateNoOfColumns(this, 100);
            // A new grid manager replaces the old one each time a category is shown.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, noOfColumns, LinearLayoutManager.VERTICAL, false);
            recyclerStickers.setLayoutManager(gridLayoutManager);
            recyclerCategorySticker.setHasFixedSize(true);
            // Index position in the "sticker" array matches the strip order, since both come from
            // the same array. A missing key, bad JSON or an out-of-range position throws, and the
            // empty catch leaves the grid as it was.
            JSONObject jsonObject = new JSONObject(jsonStickerData);
            JSONArray jsonSticker = jsonObject.getJSONArray("sticker");
            JSONObject activeCatObject = jsonSticker.getJSONObject(position);
            JSONArray jsonAryCatData = activeCatObject.getJSONArray("category_data");
            for (int j = 0; j < jsonAryCatData.length(); j++) {
                JSONObject jsonImgObj = jsonAryCatData.getJSONObject(j);
                String imgUrl = jsonImgObj.getString("stickers");
                // Each "category_data" element adds its "stickers" string to the grid, in array
                // order.
                stickerData.add(imgUrl);
            }
            StickerViewAdapter mStickerViewAdapter = new StickerViewAdapter(this, stickerData);
            recyclerStickers.setAdapter(mStickerViewAdapter);
        } catch (Exception e) {
        }
    }

    private void initStickerList() {
        layoutManager
                = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recyclerCategorySticker.setLayoutManager(layoutManager);
        recyclerCategorySticker.setHasFixedSize(true);
        // A non-empty cache builds the strip at once; an empty one starts the fetch, which builds
        // it afterwards.
        if (!appUtility.getStickerJson().equals("")) {
            setHeaderStickerList();
        } else {
            new mLoadTemplateTask().execute();
        }
    }

    public void setHeaderStickerList() {
        // Reads the cache again, so a value just stored by the fetch task is used.
        jsonStickerData = appUtility.getStickerJson();
        stickerCategoryList = new ArrayList<String>();
        stickerCategoryList.clear();
        try {
            JSONArray jsonArray = new JSONObject(jsonStickerData).getJSONArray("sticker");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String headerTitle = jsonObject.getString("sticker_header");
                stickerCategoryList.add(headerTitle);
            }
            stickerCategoryAdapter = new StickerCategoryAdapter(this, stickerCategoryList);
            recyclerCategorySticker.setAdapter(stickerCategoryAdapter);
            // The first category is shown only when one exists; with no categories the grid stays
            // empty.
            if (jsonArray.length() > 0) {
                showStickerView(0);
            }
        } catch (JSONException e) {
            // A parse error is only logged; if it happens before the adapter is set, the strip
            // stays empty.
            e.printStackTrace();
        }
    }

    /* call api for fetch json data*/

    public class mLoadTemplateTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // Stays empty when the API call returns null, and onPostExecute treats the empty
            // string as a failed fetch.
            String result = "";
            JSONObject jObj = serverHandler.doCallApiForData(Constant.APP_TEMPLATE_API);

            if (jObj != null) {

                result = jObj.toString();
            }


            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if (!result.equals("")) {

                // The same response is cached both as template JSON and as sticker JSON.
                appUtility.setTemplateJson(result);
                appUtility.setStickerJson(result);
            }
            // Runs even after a failed fetch and reads the cache as it was; if that text does not
            // parse, the JSONException is only logged.
            setHeaderStickerList();
        }
    }

}
