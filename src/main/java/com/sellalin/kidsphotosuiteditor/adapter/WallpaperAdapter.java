/*
 * Grid of images loaded by Picasso from baseUrl plus each list entry. Tapping a cell starts a
 * second load of the same address into a Target. When that load succeeds, onPicked receives the
 * full bitmap. By default onPicked hands the bitmap to WallpaperActivity as a background;
 * StickerViewAdapter passes an empty baseUrl and overrides onPicked to add a sticker.
 */
package com.sellalin.kidsphotosuiteditor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellalin.kidsphotosuiteditor.WallpaperActivity;
import com.sellalin.kidsphotosuiteditor.utility.Constant;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * Grid of served images; a tap loads the tapped one as a bitmap and hands it to onPicked.
 * StickerViewAdapter reuses it with full URLs.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

    Activity activity;
    ArrayList<String> urls;
    /**
     * Joined in front of each entry both for the thumbnail and for the picked bitmap.
     */
    String baseUrl;
    // Picasso holds targets weakly, so the pending one is kept here.
    Target target;

    /**
     * Wallpaper entries are file names, so they get WALLPAPER_IMAGE_URL as their prefix.
     */
    public WallpaperAdapter(WallpaperActivity activity, ArrayList<String> names) {
        this(activity, names, Constant.WALLPAPER_IMAGE_URL);
    }

    WallpaperAdapter(Activity activity, ArrayList<String> urls, String baseUrl) {
        this.activity = activity;
        this.urls = urls;
        this.baseUrl = baseUrl;
    }

    /**
     * Runs on the main thread, since Picasso delivers Target results there.
     */
    void onPicked(Bitmap bitmap) {
        ((WallpaperActivity) activity).doAddBackgrounds(bitmap);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // Cells are 100 dp tall in pixels and fill the column width.
        int size = (int) (100 * activity.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setPadding(8, 8, 8, 8);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Picasso.with(activity).load(baseUrl + urls.get(position)).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap replaces the field, so only the latest pick is held; an earlier load
                // still pending may then be dropped without calling onPicked.
                target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        onPicked(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                // Uses the same address as the thumbnail, so Picasso may answer from its cache.
                Picasso.with(activity).load(baseUrl + urls.get(position)).into(target);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
