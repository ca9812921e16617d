package com.sellalin.kidsphotosuiteditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellalin.kidsphotosuiteditor.R;
import com.sellalin.kidsphotosuiteditor.model.AdsModel;
import com.sellalin.kidsphotosuiteditor.utility.Constant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Vertical list of app banners with the app name.
 */
public class BannerAdsAdapter extends RecyclerView.Adapter<BannerAdsAdapter.ViewHolder> {

    Context context;
    ArrayList<AdsModel> appList;

    public BannerAdsAdapter(Context context, ArrayList<AdsModel> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_banner_ads, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdsModel model = appList.get(position);
        holder.txtAppName.setText(model.getApp_name());
        Picasso.with(context).load(Constant.ADS_IMAGE_URL + model.getBanner_image()).into(holder.imgBanner);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBanner;
        TextView txtAppName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgBanner = (ImageView) itemView.findViewById(R.id.imgBanner);
            txtAppName = (TextView) itemView.findViewById(R.id.txtAppName);
        }
    }
}
