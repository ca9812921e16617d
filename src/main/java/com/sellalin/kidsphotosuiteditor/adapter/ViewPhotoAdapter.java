/*
 * Grid of saved photos from parallel path and name arrays. Each cell decodes its file twice: first
 * for the bounds only, then with a power-of-two sample size chosen so the longer side stays at
 * least the cell height. refresh swaps in the arrays from a new scan.
 */
package com.sellalin.kidsphotosuiteditor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellalin.kidsphotosuiteditor.utility.BitmapManager;

/**
 * Grid cells of the saved photos, decoded downsampled to about the cell size.
 */
public class ViewPhotoAdapter extends BaseAdapter {

    Context context;
    /**
     * Parallel arrays: the name at each index describes the file at the same index.
     */
    String[] paths, names;
    int size;

    public ViewPhotoAdapter(Context context, String[] paths, String[] names) {
        this.context = context;
        this.paths = paths;
        this.names = names;
        // Cell height, 120 dp in pixels, also used as the target size for downsampling.
        size = (int) (120 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Takes the arrays of a new scan; the caller then calls notifyDataSetChanged.
     */
    public void refresh(String[] paths, String[] names) {
        this.paths = paths;
        this.names = names;
    }

    @Override
    public int getCount() {
        // A null scan result shows an empty grid instead of failing.
        return paths == null ? 0 : paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setPadding(8, 8, 8, 8);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image's width and height into options, without loading
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapManager.decodeFile(paths[position], options);
        // Halves until the longer side fits the cell.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) sample *= 2;
        // The same options object is reused for the real decode, so this flag must be cleared.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // For example, a 4000x3000 photo with size 360 doubles the sample from 1 to 2, 4 and 8,
        // then stops because 4000/16 = 250 is below 360. The photo is decoded at 500x375.
        imageView.setImageBitmap(BitmapManager.decodeFile(paths[position], options));
        // The file's name serves as the cell's accessibility label.
        imageView.setContentDescription(names[position]);
        return imageView;
    }
}
