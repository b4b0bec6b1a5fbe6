/*
 * Holds the views of one checkable list row so an adapter looks them up once and reuses them. Both
 * constructors find the title, check mark, root layout and bottom divider and hide the divider;
 * the three-argument one also gives the root a card background. After that, setChecked and
 * showBottomLine toggle visibility for each bound item.
 */
package com.drarivan.eyecar.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarivan.eyecar.R;

public class LuCheckItemViewHolder {
    public View convertView;
    public TextView tv_title;
    public ImageView iv_check;
    public RelativeLayout layout_root;
    View view_bottom_line;

    public LuCheckItemViewHolder(final Context context, final View view) {
        convertView = view;

        tv_title = view.findViewById(R.id.tv_title);
        iv_check = view.findViewById(R.id.iv_check);
        layout_root = view.findViewById(R.id.layout_root);

        view_bottom_line = view.findViewById(R.id.view_bottom_line);

        // The divider starts hidden, so only rows that ask for it through showBottomLine show one.
        showBottomLine(false);
    }

    public LuCheckItemViewHolder(final Context context, final View view, final int type) {
        convertView = view;

        tv_title = view.findViewById(R.id.tv_title);
        iv_check = view.findViewById(R.id.iv_check);
        layout_root = view.findViewById(R.id.layout_root);

        view_bottom_line = view.findViewById(R.id.view_bottom_line);

        showBottomLine(false);

        // Runs after the lookups because it writes to layout_root.
        setCardType(context, type);
    }

    // none: plain white, top: rounded top, bottom: rounded bottom, all: rounded all corners
    public void setCardType(final Context context, final int type) {
        // Any type other than these four card constants leaves the background unchanged.
        switch (type) {
            case LuSettingItem.LuSettingItemType_CardType_none:
                layout_root.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
                break;
            case LuSettingItem.LuSettingItemType_CardType_top:
                layout_root.setBackground(context.getDrawable(R.drawable.round_corner_white_top_bg_10));
                break;
            case LuSettingItem.LuSettingItemType_CardType_bottom:
                layout_root.setBackground(context.getDrawable(R.drawable.round_corner_white_bottom_bg_10));
                break;
            case LuSettingItem.LuSettingItemType_CardType_all:
                layout_root.setBackground(context.getDrawable(R.drawable.round_corner_white_bg_10));
                break;
        }
    }

    public void setChecked(final boolean isChecked) {
        // GONE rather than INVISIBLE takes the mark out of layout, so an unchecked row reserves no
        // space for it.
        if (isChecked) {
            iv_check.setVisibility(View.VISIBLE);
        } else {
            iv_check.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the divider: hidden means it takes no height.
     */
    public void showBottomLine(final boolean show) {
        if (show) {
            view_bottom_line.setVisibility(View.VISIBLE);
        } else {
            view_bottom_line.setVisibility(View.GONE);
        }
    }
}
