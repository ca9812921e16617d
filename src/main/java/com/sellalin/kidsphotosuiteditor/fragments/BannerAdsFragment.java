/*
 * Shows app banner entries from a cached JSON string in a vertical RecyclerView and opens the
 * store page of a tapped entry. onCreateView reads the JSON from AppUtility, passes it to
 * bindRandomAds when it is non-empty, then attaches the tap listener. bindRandomAds builds
 * bannerAdsAppList from the fourth category and gives that same list to the adapter, so a tapped
 * position indexes the list directly.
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
import com.sellalin.kidsphotosuiteditor.adapter.BannerAdsAdapter;
import com.sellalin.kidsphotosuiteditor.helper.RecyclerItemClickListener;
import com.sellalin.kidsphotosuiteditor.model.AdsModel;
import com.sellalin.kidsphotosuiteditor.utility.AppUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdsFragment extends Fragment {

    BannerAdsAdapter bannerAdsAppAdapter;
    RecyclerView recyclerBannerAds;
    ArrayList<AdsModel> bannerAdsAppList;
    AppUtility appUtility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        appUtility = new AppUtility(getActivity());

        View v = inflater.inflate(R.layout.fragment_banner_ads, container, false);

        recyclerBannerAds = v.findViewById(R.id.recyclerBannerAds);

        appUtility = new AppUtility(getActivity());

        // An empty string skips parsing, leaving bannerAdsAppList null and the RecyclerView with
        // no adapter; getAdsJson must not return null, since equals is called on it outside any
        // try.
        if (!appUtility.getAdsJson().equals("")) {
            bindRandomAds(appUtility.getAdsJson());
        }

        initClickEvents();

        return v;
    }


    public void bindRandomAds(String json) {

        bannerAdsAppList = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(json);

            Log.e("JSON DATA", jsonObject.toString());

            JSONObject result = jsonObject.getJSONArray("response").getJSONObject(0);

            // getString coerces a JSON boolean, so both "true" and true pass; any other status
            // leaves the list empty and sets no adapter.
            if (result.getString("status").equals("true")) {

                JSONArray topical;
                // Index 3 is the fourth object in list; with fewer objects, getJSONObject throws
                // and the catch below leaves nothing shown.
                topical = result.getJSONArray("list").getJSONObject(3).getJSONArray("app");

                for (int j = 0; j < topical.length(); j++) {

                    JSONObject topical_data = topical.getJSONObject(j);


                    AdsModel model = new AdsModel();
                    model.setApp_id(topical_data.getString("app_id"));
                    model.setApp_name(topical_data.getString("app_name"));
                    model.setAndroid_link(topical_data.getString("package_name"));
                    model.setApp_logo(topical_data.getString("icon"));
                    model.setBanner_image(topical_data.getString("banner"));

                    // These three values come from AppUtility, not from the JSON.
                    model.setApp_size(AppUtility.getAppRandomSize() + "");
                    model.setDownload(AppUtility.getAppRandomDownload() + "");
                    model.setRating(AppUtility.getAppRandomRating() + "");

                    bannerAdsAppList.add(model);
                }


                Log.e("Size", bannerAdsAppList.size() + "---");

                // The adapter is set only after the loop, so an entry missing any key read above
                // stops the loop and leaves the RecyclerView without an adapter.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerBannerAds.setLayoutManager(layoutManager);
                bannerAdsAppAdapter = new BannerAdsAdapter(getActivity(), bannerAdsAppList);
                recyclerBannerAds.setAdapter(bannerAdsAppAdapter);


            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initClickEvents() {
        // Recycler item click events
        recyclerBannerAds.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerBannerAds, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String link = bannerAdsAppList.get(position).getAndroid_link();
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
        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // If nothing handles the market scheme, the same package id is opened as a web URL.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }
}
