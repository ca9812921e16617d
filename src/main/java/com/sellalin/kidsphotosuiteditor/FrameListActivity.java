/*
 * Shows a grid of frame images listed in the template JSON and returns the tapped one to the
 * caller. initData parses appUtility.getTemplateJson() only when a connection is reported. It
 * copies each suitsList entry's suit_image into a list of maps that backs the adapter. A tap
 * returns frame_name and position with RESULT_OK; back returns RESULT_CANCELED.
 */
package com.sellalin.kidsphotosuiteditor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.sellalin.kidsphotosuiteditor.adapter.FrameListAdapter;
import com.sellalin.kidsphotosuiteditor.utility.AppUtility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameListActivity extends BaseActivity {

    GridView grd_frame;
    AppUtility appUtility;
    JSONObject jsonObject;
    ImageButton ic_img_back;

    /**
     * One map per JSON entry, each with the single key suit_image; the list index equals the grid
     * position.
     */
    ArrayList<HashMap<String, String>> data;

    FrameListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayInterstitial();
        setContentView(R.layout.frame_list);
        // initComponent must run first, because initData uses appUtility and grd_frame.
        initComponent();
        initData();
        initAddListner();
        showBanner();
    }

    private void initData() {
        data = new ArrayList<HashMap<String, String>>();
        // When offline, no adapter is set and the grid stays empty.
        if (appUtility.isConnectingToInternet()) {

            try {
                jsonObject = new JSONObject(appUtility.getTemplateJson());
                // The adapter is attached whenever a status key exists, so a status other than
                // "true" shows an empty grid; with no status key the grid gets no adapter.
                if (jsonObject.has("status")) {
                    if (jsonObject.getString("status").equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("suitsList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("suit_image", jsonArray.getJSONObject(i).getString("suit_image"));
                            data.add(hashMap);
                        }
                    }
                    adapter = new FrameListAdapter(FrameListActivity.this, data);
                    grd_frame.setAdapter(adapter);
                }
            } catch (JSONException e) {
                // A parse error before the adapter is created leaves the grid without an adapter;
                // entries added so far stay in data.
                e.printStackTrace();
            }


        }
    }


    @Override
    void initComponent() {
        appUtility = new AppUtility(this);
        grd_frame = findViewById(R.id.grd_frame);
        ic_img_back = findViewById(R.id.ic_img_back);
    }

    @Override
    void initAddListner() {

        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setResult(RESULT_CANCELED);
                finish();
            }
        });

        grd_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Position", position + "===============================");
                // position indexes data directly, matching the order the adapter was given.
                String suits_image = data.get(position).get("suit_image");


                Intent intent = new Intent();
                intent.putExtra("frame_name", suits_image);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);

                finish();
            }
        });


    }
}
