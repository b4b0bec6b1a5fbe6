/*
 * Shows a message's first photo or first video as a preview with a title; a flag icon marks video.
 */
package com.drarivan.eyecar.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarivan.eyecar.DataCenter.LuMessageModel;
import com.drarivan.eyecar.R;

public class LuMessageMediaItemHolder {
    public View convertView;
    public ImageView iv_preview;
    public ImageView iv_flag;
    public TextView tv_title;
    public RelativeLayout layout_root;

    public LuMessageMediaItemHolder(final Context context, final View view) {
        convertView = view;

        iv_preview = view.findViewById(R.id.iv_preview);
        iv_flag = view.findViewById(R.id.iv_flag);
        tv_title = view.findViewById(R.id.tv_title);
        layout_root = view.findViewById(R.id.layout_root);
    }

    public void setMessageModel(final Context context, final LuMessageModel messageModel, boolean isVideo) {
        // The isVideo argument, not the model, picks which list is read and which title is shown.
        tv_title.setText(isVideo ? R.string.lu_message_detail_video : R.string.lu_message_detail_pic);

        if (isVideo) {
            iv_flag.setVisibility(View.VISIBLE);

            // An empty list loads nothing, so iv_preview keeps whatever image it already had.
            if (!messageModel.videoArr.isEmpty()) {
                // Glide loads asynchronously from the first entry into the view.
                Glide.with(context).load(messageModel.videoArr.get(0)).into(iv_preview);
            }
        } else {
            iv_flag.setVisibility(View.GONE);

            if (!messageModel.picArr.isEmpty()) {
                Glide.with(context).load(messageModel.picArr.get(0)).into(iv_preview);
            }
        }

    }
}
