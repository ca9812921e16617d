/*
 * Extends the featured-apps row with size, download count and rating, using the row_random_ads
 * layout.
 */
package com.sellalin.kidsphotosuiteditor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.sellalin.kidsphotosuiteditor.R;
import com.sellalin.kidsphotosuiteditor.model.AdsModel;

import java.util.ArrayList;

/**
 * Vertical list of apps: icon, name, size, downloads and rating.
 */
public class RandomAdsAdapter extends TrenadyAppAdapter {

    public RandomAdsAdapter(Context context, ArrayList<AdsModel> appList) {
        super(context, appList, R.layout.row_random_ads);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The parent fills the name and the logo; this adds the extra fields from the same model.
        super.onBindViewHolder(holder, position);
        // Suffixes are appended as text. For example, an app size of 12 shows as "12 MB".
        AdsModel model = appList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txtAppSize)).setText(model.getApp_size() + " MB");
        ((TextView) holder.itemView.findViewById(R.id.txtDownload)).setText(model.getDownload() + " Downloads");
        ((TextView) holder.itemView.findViewById(R.id.txtRating)).setText(model.getRating());
    }
}
