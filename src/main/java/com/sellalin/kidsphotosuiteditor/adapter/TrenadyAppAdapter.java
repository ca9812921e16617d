/*
 * Shows a list of AdsModel apps: the name as text and a logo loaded by Picasso from the ads image
 * URL. Subclasses give their own row layout through the package-private constructor and can
 * override imageOf to pick another image field or extend onBindViewHolder. Every row layout used
 * must contain imgAppLogo and txtAppName.
 */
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
 * Horizontal row of featured apps: icon and name. The other ads lists show more in rows of their own.
 */
public class TrenadyAppAdapter extends RecyclerView.Adapter<TrenadyAppAdapter.ViewHolder> {

    Context context;
    ArrayList<AdsModel> appList;
    /**
     * Layout inflated for every row; fixed by the constructor.
     */
    private int rowLayout;

    public TrenadyAppAdapter(Context context, ArrayList<AdsModel> appList) {
        this(context, appList, R.layout.row_trenady_app);
    }

    /**
     * Lets subclasses reuse the binding with another row layout.
     */
    TrenadyAppAdapter(Context context, ArrayList<AdsModel> appList, int rowLayout) {
        this.context = context;
        this.appList = appList;
        this.rowLayout = rowLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdsModel model = appList.get(position);
        holder.txtAppName.setText(model.getApp_name());
        // The model holds only a file name, which is joined to ADS_IMAGE_URL to make the full
        // address.
        Picasso.with(context).load(Constant.ADS_IMAGE_URL + imageOf(model)).into(holder.imgAppLogo);
    }

    /**
     * Hook for the image field; BannerAdsAdapter returns the banner instead.
     */
    String imageOf(AdsModel model) {
        return model.getApp_logo();
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Looks up both views once per inflated row, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppLogo;
        TextView txtAppName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAppLogo = itemView.findViewById(R.id.imgAppLogo);
            txtAppName = itemView.findViewById(R.id.txtAppName);
        }
    }
}
