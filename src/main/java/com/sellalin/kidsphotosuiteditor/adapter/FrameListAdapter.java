/*
 * Grid of frame previews for FrameListActivity, one per map in the list, each cell showing the
 * image at that map's "suit_image" URL.
 */
package com.sellalin.kidsphotosuiteditor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellalin.kidsphotosuiteditor.FrameListActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid cells showing each entry's "suit_image" URL.
 */
public class FrameListAdapter extends BaseAdapter {

    FrameListActivity activity;
    /**
     * Each entry is one frame's fields as a key-to-value map; only "suit_image" is read here.
     */
    ArrayList<HashMap<String, String>> data;

    public FrameListAdapter(FrameListActivity activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are ImageViews made below, so the cast holds; a new cell is built only
        // when nothing is offered for reuse.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            // 150 dp in pixels. For example, density 2 gives a 300 px tall cell.
            int height = (int) (150 * activity.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setPadding(8, 8, 8, 8);
        }
        // Loading into a reused view replaces that view's earlier Picasso request, so a fast
        // scroll does not show a stale frame.
        Picasso.with(activity).load(data.get(position).get("suit_image")).into(imageView);
        return imageView;
    }
}
