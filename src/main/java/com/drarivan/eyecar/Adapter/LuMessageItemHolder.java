/*
 * Binds a message row: the time, a description made of the camera alias and the message type, and
 * either a check mark or an arrow depending on edit mode.
 */
package com.drarivan.eyecar.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuMessageModel;
import com.drarivan.eyecar.R;

import java.util.Locale;

public class LuMessageItemHolder {
    public View convertView;
    public ImageView iv_check;
    public TextView tv_time;
    public TextView tv_describ;
    public ImageView iv_arrow;
    public RelativeLayout layout_root;

    public LuMessageItemHolder(final Context context, final View view) {
        convertView = view;

        iv_check = view.findViewById(R.id.iv_check);
        tv_time = view.findViewById(R.id.tv_time);
        tv_describ = view.findViewById(R.id.tv_describ);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        layout_root = view.findViewById(R.id.layout_root);
    }

    public void setMessageModel(final Context context, final boolean inEditMode, final LuCameraModel cameraModel, final LuMessageModel messageModel) {
        tv_time.setText(messageModel.datetimeStr);

        // Locale.ENGLISH fixes formatting whatever the device locale; for example alias "Car1" and
        // type text "Alarm" give "Car1 Alarm".
        tv_describ.setText(String.format(Locale.ENGLISH, "%s %s", cameraModel.camAlias, messageModel.getTypeStr(context)));

        // Edit mode and normal mode each show exactly one of the check mark and the arrow.
        iv_check.setVisibility(inEditMode ? View.VISIBLE : View.GONE);

        iv_arrow.setVisibility(inEditMode ? View.GONE : View.VISIBLE);

        iv_check.setSelected(messageModel.isChecked);
    }
}
