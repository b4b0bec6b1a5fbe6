/*
 * Caches the title text and root layout of an inflated split row. Both views are looked up by id
 * once in the constructor, so later setTitle calls reuse them.
 */
package com.drarivan.eyecar.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarivan.eyecar.R;

public class LuSplitItemViewHolder {

    public View convertView;

    public TextView             tv_title;

    public ConstraintLayout layout_root;


    public LuSplitItemViewHolder(Context context, View convertView) {
        this.convertView = convertView;
        tv_title = convertView.findViewById(R.id.tv_title);
        layout_root = convertView.findViewById(R.id.layout_root);
    }

    /**
     * A null title collapses the label with GONE; any other string, even an empty one, makes it
     * visible.
     */
    public void setTitle(String title) {
        if (title == null) {
            tv_title.setVisibility(View.GONE);

        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

}
