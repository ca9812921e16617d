/*
 * Lets the user pick a font for the text being added. Each row is a fixed "Abc" drawn in one of
 * the fonts; a tap stores that font on the activity and applies it to the preview TextView at
 * once.
 */
package com.sellalin.kidsphotosuiteditor.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellalin.kidsphotosuiteditor.AddTextActivity;

import java.util.ArrayList;

/**
 * One "Abc" sample per font; a tap applies that font to the text preview.
 */
public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.ViewHolder> {

    AddTextActivity activity;
    ArrayList<Typeface> fonts;

    public TextStyleAdapter(AddTextActivity activity, ArrayList<Typeface> fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView txtStyle = new TextView(activity);
        txtStyle.setText("Abc");
        // TextView.setTextSize without a unit is in sp, so the sample follows the user's font
        // scale.
        txtStyle.setTextSize(24);
        txtStyle.setPadding(24, 0, 24, 0);
        txtStyle.setGravity(Gravity.CENTER);
        return new ViewHolder(txtStyle);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Set on every bind, because a recycled row may still carry another position's font.
        holder.txtStyle.setTypeface(fonts.get(position));
        holder.txtStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored on the activity so the choice is still there after the tap; the preview
                // is updated right away.
                activity.typeface = fonts.get(position);
                activity.txtName.setTypeface(activity.typeface);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtStyle;

        public ViewHolder(TextView itemView) {
            super(itemView);
            txtStyle = itemView;
        }
    }
}
