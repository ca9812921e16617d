/*
 * Fills two lists from one cached JSON string and opens the store page of any tapped entry. When
 * the string is non-empty, onCreateView calls bindPopulerAds and then bindRandomAds.
 * bindPopulerAds puts the first category into a horizontal RecyclerView, and bindRandomAds puts
 * the fifth category into a vertical one. Each method parses the string on its own inside its own
 * try, so a failure in one does not stop the other. initClickEvents runs last and maps a tapped
 * position to the matching list's package name for goToAppMarket.
 */
package com.sellalin.kidsphotosuiteditor.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellalin.kidsphotosuiteditor.R;
import com.sellalin.kidsphotosuiteditor.adapter.RandomAdsAdapter;
import com.sellalin.kidsphotosuiteditor.adapter.TrenadyAppAdapter;
import com.sellalin.kidsphotosuiteditor.helper.RecyclerItemClickListener;
import com.sellalin.kidsphotosuiteditor.model.AdsModel;
import com.sellalin.kidsphotosuiteditor.utility.AppUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeatureAdsFragment extends Fragment {

    TrenadyAppAdapter daily3AppAdapter;
    RandomAdsAdapter randomAdsAdapter;
    RecyclerView recyclerDaily3, recyclerRandomAds;
    /**
     * Each list is read both by its adapter and by its click handler, so a position in a
     * RecyclerView equals an index in its list.
     */
    ArrayList<AdsModel> daily3AppList, randomAppList;
    AppUtility appUtility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        appUtility = new AppUtility(getActivity());

        View v = inflater.inflate(R.layout.fragment_feature_ads, container, false);

        recyclerDaily3 = v.findViewById(R.id.recyclerDaily3);
        recyclerRandomAds = v.findViewById(R.id.recyclerRandomAds);

        appUtility = new AppUtility(getActivity());

        // An empty string skips both binds, leaving both lists null and neither RecyclerView with
        // an adapter; equals here needs getAdsJson to return a non-null string.
        if (!appUtility.getAdsJson().equals("")) {
            bindPopulerAds(appUtility.getAdsJson());
            bindRandomAds(appUtility.getAdsJson());
        }

        initClickEvents();

        return v;

    }

    /**
     * Adds nothing beyond the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    public void bindPopulerAds(String json) {

        daily3AppList = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(json);

            Log.e("JSON DATA", jsonObject.toString());

            // Only the first object of the response array is read; its status and list hold
            // everything both binds use.
            JSONObject result = jsonObject.getJSONArray("response").getJSONObject(0);

            // getString coerces a JSON boolean, so both "true" and true pass; any other status
            // sets no adapter.
            if (result.getString("status").equals("true")) {

                JSONArray topical;
                // Index 0 is the first object in list; a missing list or app key throws a
                // JSONException that is caught below.
                topical = result.getJSONArray("list").getJSONObject(0).getJSONArray("app");

                for (int j = 0; j < topical.length(); j++) {

                    JSONObject topical_data = topical.getJSONObject(j);


                    // Only four keys are read per entry; an entry lacking any of them ends the
                    // loop by exception.
                    AdsModel model = new AdsModel();
                    model.setApp_id(topical_data.getString("app_id"));
                    model.setApp_name(topical_data.getString("app_name"));
                    model.setAndroid_link(topical_data.getString("package_name"));
                    model.setApp_logo(topical_data.getString("icon"));

                    // Size, downloads and rating come from AppUtility, not from the JSON.
                    model.setApp_size(AppUtility.getAppRandomSize() + "");
                    model.setDownload(AppUtility.getAppRandomDownload() + "");
                    model.setRating(AppUtility.getAppRandomRating() + "");

                    daily3AppList.add(model);
                }


                Log.e("Size", daily3AppList.size() + "---");

                // HORIZONTAL lays the first category out as a side-scrolling row, while the list
                // below uses VERTICAL.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerDaily3.setLayoutManager(layoutManager);
                daily3AppAdapter = new TrenadyAppAdapter(getActivity(), daily3AppList);
                // Setting the adapter after the loop means a partial parse shows nothing, though
                // daily3AppList keeps the entries read before the failure.
                recyclerDaily3.setAdapter(daily3AppAdapter);


            }

        } catch (Exception ex) {
            // Errors are only printed; the second bind still runs afterwards.
            ex.printStackTrace();
        }

    }

    public void bindRandomAds(String json) {

        randomAppList = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(json);

            Log.e("JSON DATA", jsonObject.toString());

            JSONObject result = jsonObject.getJSONArray("response").getJSONObject(0);

            if (result.getString("status").equals("true")) {

                JSONArray topical;
                // Index 4 is the fifth object in list, so the JSON needs at least five categories
                // for this list to appear.
                topical = result.getJSONArray("list").getJSONObject(4).getJSONArray("app");

                for (int j = 0; j < topical.length(); j++) {

                    JSONObject topical_data = topical.getJSONObject(j);


                    AdsModel model = new AdsModel();
                    model.setApp_id(topical_data.getString("app_id"));
                    model.setApp_name(topical_data.getString("app_name"));
                    model.setAndroid_link(topical_data.getString("package_name"));
                    model.setApp_logo(topical_data.getString("icon"));

                    model.setApp_size(AppUtility.getAppRandomSize() + "");
                    model.setDownload(AppUtility.getAppRandomDownload() + "");
                    model.setRating(AppUtility.getAppRandomRating() + "");

                    randomAppList.add(model);
                }


                Log.e("Size", randomAppList.size() + "---");

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerRandomAds.setLayoutManager(layoutManager);
                randomAdsAdapter = new RandomAdsAdapter(getActivity(), randomAppList);
                recyclerRandomAds.setAdapter(randomAdsAdapter);


            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    private void initClickEvents() {
        // Recycler item click events
        recyclerDaily3.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerDaily3, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the package name stored from the first category's package_name key.
                String link = daily3AppList.get(position).getAndroid_link();
                goToAppMarket(link);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        // A separate listener for the vertical list, which resolves positions against
        // randomAppList instead.
        recyclerRandomAds.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerRandomAds, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String link = randomAppList.get(position).getAndroid_link();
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
        // MULTIPLE_TASK gives it its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }
}
