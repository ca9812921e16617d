/*
 * Horizontal strip of category titles, one TextView per title. A tap passes the title's index to
 * the activity, which then shows that category's stickers.
 */
package com.sellalin.kidsphotosuiteditor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellalin.kidsphotosuiteditor.StickerActivity;

import java.util.ArrayList;

/**
 * The sticker category titles; a tap shows that category's stickers.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ViewHolder> {

    StickerActivity activity;
    ArrayList<String> titles;

    public StickerCategoryAdapter(StickerActivity activity, ArrayList<String> titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView txtTitle = new TextView(activity);
        // Width wraps the title while height fills the strip, so titles sit side by side.
        txtTitle.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setPadding(24, 0, 24, 0);
        return new ViewHolder(txtTitle);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txtTitle.setText(titles.get(position));
        holder.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured at bind time; a rebind sets a new listener with
                // the new index.
                activity.showStickerView(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;

        public ViewHolder(TextView itemView) {
            super(itemView);
            txtTitle = itemView;
        }
    }
}
