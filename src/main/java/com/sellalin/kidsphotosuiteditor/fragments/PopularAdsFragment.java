/*
 * Shows apps from the third category of a cached JSON string in a vertical RecyclerView and opens
 * the store page of a tapped one. onCreateView reads the JSON from AppUtility, calls bindRandomAds
 * when the string is non-empty, and then attaches the tap listener. The listener looks up
 * popularAppList by the tapped position and passes that entry's package name to goToAppMarket.
 */
package com.sellalin.kidsphotosuiteditor.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellalin.kidsphotosuiteditor.R;
import com.sellalin.kidsphotosuiteditor.adapter.RandomAdsAdapter;
import com.sellalin.kidsphotosuiteditor.helper.RecyclerItemClickListener;
import com.sellalin.kidsphotosuiteditor.model.AdsModel;
import com.sellalin.kidsphotosuiteditor.utility.AppUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularAdsFragment extends Fragment {

    RandomAdsAdapter popularadsAdapter;
    RecyclerView recyclerPopular;
    ArrayList<AdsModel> popularAppList;
    AppUtility appUtility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        appUtility = new AppUtility(getActivity());

        View v = inflater.inflate(R.layout.fragment_popular_ads, container, false);

        recyclerPopular = v.findViewById(R.id.recyclerPopularAds);

        appUtility = new AppUtility(getActivity());

        // Empty JSON skips binding, so popularAppList stays null and recyclerPopular has no
        // adapter; getAdsJson must return non-null, since equals runs outside a try.
        if (!appUtility.getAdsJson().equals("")) {
            bindRandomAds(appUtility.getAdsJson());
        }

        initClickEvents();

        return v;
    }


    public void bindRandomAds(String json) {

        // The list is assigned before parsing, so after a failed parse the field holds an empty or
        // partly filled list.
        popularAppList = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(json);

            Log.e("JSON DATA", jsonObject.toString());

            JSONObject result = jsonObject.getJSONArray("response").getJSONObject(0);

            // getString coerces a JSON boolean, so true passes as well as "true".
            if (result.getString("status").equals("true")) {

                JSONArray topical;
                // Index 2 is the third object in list; fewer than three objects makes
                // getJSONObject throw into the catch below.
                topical = result.getJSONArray("list").getJSONObject(2).getJSONArray("app");

                for (int j = 0; j < topical.length(); j++) {

                    JSONObject topical_data = topical.getJSONObject(j);


                    AdsModel model = new AdsModel();
                    model.setApp_id(topical_data.getString("app_id"));
                    model.setApp_name(topical_data.getString("app_name"));
                    model.setAndroid_link(topical_data.getString("package_name"));
                    model.setApp_logo(topical_data.getString("icon"));

                    // These values are generated by AppUtility rather than read from each JSON
                    // entry.
                    model.setApp_size(AppUtility.getAppRandomSize() + "");
                    model.setDownload(AppUtility.getAppRandomDownload() + "");
                    model.setRating(AppUtility.getAppRandomRating() + "");

                    popularAppList.add(model);
                }


                Log.e("Size", popularAppList.size() + "---");

                // The layout manager and adapter are set only after every entry parses, so one bad
                // entry leaves the list unshown.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerPopular.setLayoutManager(layoutManager);
                popularadsAdapter = new RandomAdsAdapter(getActivity(), popularAppList);
                recyclerPopular.setAdapter(popularadsAdapter);


            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initClickEvents() {
        // Recycler item click events
        recyclerPopular.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerPopular, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions match indexes because the adapter was built from popularAppList in
                // JSON order.
                String link = popularAppList.get(position).getAndroid_link();
                goToAppMarket(link);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


    }


    public void goToAppMarket(String appPackageName) {
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store screen from the back stack once the user leaves it, and the
        // other two flags open it as a new task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Falls back to the web store URL with the same package id when no app handles the
            // market scheme.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }
}
