/*
 * Binds ThumbnailItem previews to rows from row_thumbnail, whose root view is used directly as the
 * image.
 */
package com.sellalin.kidsphotosuiteditor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailCallback;
import com.sellalin.kidsphotosuiteditor.ImageProcessor.ThumbnailItem;
import com.sellalin.kidsphotosuiteditor.R;

import java.util.List;

/** Horizontal strip of filter previews; a tap hands that row's filter to the callback. */
public class ImageEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ThumbnailItem> items;
    private ThumbnailCallback callback;

    public ImageEffectAdapter(List<ThumbnailItem> items, ThumbnailCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_thumbnail, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough when no
        // child views are looked up.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener below captures the item bound now; rebinding the row
        // replaces the listener with the new item's.
        final ThumbnailItem item = items.get(position);
        ((ImageView) holder.itemView).setImageBitmap(item.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the filter is passed; the callback applies it to its own image.
                callback.onThumbnailClick(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
