/*
 * Holds the views of a GPS file row and binds it to a device file model. setModel writes the
 * adapter position into the model and shows its name and check state; setEdit shows or hides the
 * check mark, and selectModel toggles the model's isChecked and the mark together.
 */
package com.drarivan.eyecar.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivan.eyecar.DataCenter.LuDevFileModel;
import com.drarivan.eyecar.R;

public class LuDeviceGPSFileItemHolder {
    public View convertView;
    public ImageView iv_check;
    public ImageView iv_preview;
    public ImageView iv_start;
    public ImageView iv_access;
    public TextView tv_name;

    public RelativeLayout layout_root;

    boolean isEdit = false;

    LuDevFileModel fileModel;

    public LuDeviceGPSFileItemHolder(final Context context, final View view) {
        convertView = view;

        iv_check = view.findViewById(R.id.iv_check);
        iv_preview = view.findViewById(R.id.iv_preview);
        iv_start = view.findViewById(R.id.iv_start);
        iv_access = view.findViewById(R.id.iv_access);
        tv_name = view.findViewById(R.id.tv_name);

        layout_root = view.findViewById(R.id.layout_root);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;

        // Unlike the device file row there is no tool row to swap; edit mode only shows the check
        // mark.
        iv_check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    public void setModel(final Context context, final LuDevFileModel model, final int position) {
        fileModel = model;
        // Stored in the shared model so callers can map it back to its row.
        fileModel.positionInAdapter = position;

        tv_name.setText(model.name);

        iv_check.setSelected(model.isChecked);
    }

    /**
     * Requires setModel first, since fileModel is null until then.
     */
    void selectModel() {
        fileModel.isChecked = !fileModel.isChecked;

        iv_check.setSelected(fileModel.isChecked);
    }
}
