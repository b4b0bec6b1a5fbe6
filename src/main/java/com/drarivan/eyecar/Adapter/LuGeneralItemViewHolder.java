/*
 * Holds the views of a general settings row: icon, title, detail text, arrow, a new-version badge,
 * root layout and bottom divider. Both constructors look these up once and hide the divider and
 * badge; the variant with a type also gives the root a card background. Adapters then set texts
 * through the public fields and toggle the divider and badge for each row.
 */
package com.drarivan.eyecar.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarivan.eyecar.R;

public class LuGeneralItemViewHolder {
    public View convertView;
    public ImageView iv_icon;
    public TextView tv_title;
    public TextView tv_detail;
    public ImageView iv_arrow;

    public ImageView iv_new;
    public RelativeLayout layout_root;
    View view_bottom_line;

    public LuGeneralItemViewHolder(final Context context, final View view) {
        convertView = view;

        iv_icon = view.findViewById(R.id.iv_icon);
        tv_title = view.findViewById(R.id.tv_title);
        tv_detail = view.findViewById(R.id.tv_detail);
        iv_arrow = view.findViewById(R.id.iv_arrow);

        iv_new = view.findViewById(R.id.iv_new);
        layout_root = view.findViewById(R.id.layout_root);

        view_bottom_line = view.findViewById(R.id.view_bottom_line);

        showBottomLine(false);
        // The badge starts hidden; the binder shows it only for rows that need it.
        showNewVerstionTip(false);
    }

    public LuGeneralItemViewHolder(final Context context, final View view, final int type) {
        convertView = view;

        iv_icon = view.findViewById(R.id.iv_icon);
        tv_title = view.findViewById(R.id.tv_title);
        tv_detail = view.findViewById(R.id.tv_detail);
        iv_arrow = view.findViewById(R.id.iv_arrow);

        iv_new = view.findViewById(R.id.iv_new);
        layout_root = view.findViewById(R.id.layout_root);

        view_bottom_line = view.findViewById(R.id.view_bottom_line);

        showBottomLine(false);
        showNewVerstionTip(false);

        // Must follow the layout_root lookup, which it writes to.
        setCardType(context, type);
    }

    // none: plain white, top: rounded top, bottom: rounded bottom, all: rounded all corners
    public void setCardType(final Context context, final int type) {
        // A type other than these four constants changes nothing.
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

    /**
     * GONE takes the divider out of layout, so a row without it keeps no space for it.
     */
    public void showBottomLine(boolean show) {
        if (show) {
            view_bottom_line.setVisibility(View.VISIBLE);
        } else {
            view_bottom_line.setVisibility(View.GONE);
        }
    }

    /**
     * Same GONE-versus-VISIBLE rule for the badge.
     */
    public void showNewVerstionTip(boolean show) {
        if (show) {
            iv_new.setVisibility(View.VISIBLE);
        } else {
            iv_new.setVisibility(View.GONE);
        }
    }
}
