/*
 * Binds one device file record to its list row: name, size, download label, progress bar, check
 * mark and tool buttons. setModel stores the model, writes the adapter position into it and picks
 * lock or delete from the file type; setEdit swaps the tool row for the check mark. The stored
 * model is the caller's object, so selectModel flips its isChecked directly. Progress arrives
 * through updateDownloadState, which acts only when the file ID matches the bound model, because a
 * row is rebound to other files as the list scrolls.
 */
package com.drarivan.eyecar.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarivan.eyecar.DataCenter.LuDevFileManager;
import com.drarivan.eyecar.DataCenter.LuDevFileModel;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuLinearLayoutButton;

public class LuDeviceFileItemHolder {
    public View convertView;
    public ImageView iv_check;
    public ImageView iv_preview;
    public ImageView iv_video_flag;
    public TextView tv_name;
    public TextView tv_size;
    public TextView tv_state;

    public RelativeLayout rl_tool;
    public LuLinearLayoutButton btn_download;
    public LuLinearLayoutButton btn_delete;
    public LuLinearLayoutButton btn_lock;


    public RelativeLayout layout_root;
    ProgressBar progressBar;

    /**
     * Starts false; only setEdit changes it.
     */
    boolean isEdit = false;

    /**
     * Set by setModel; selectModel and updateDownloadState read it, so setModel must run first.
     */
    LuDevFileModel fileModel;

    public LuDeviceFileItemHolder(final Context context, final View view) {
        convertView = view;

        iv_check = view.findViewById(R.id.iv_check);
        iv_preview = view.findViewById(R.id.iv_preview);
        iv_video_flag = view.findViewById(R.id.iv_video_flag);
        tv_name = view.findViewById(R.id.tv_name);
        tv_size = view.findViewById(R.id.tv_size);
        tv_state = view.findViewById(R.id.tv_state);

        rl_tool = view.findViewById(R.id.rl_tool);
        btn_lock = view.findViewById(R.id.btn_lock);
        btn_download = view.findViewById(R.id.btn_download);
        btn_delete = view.findViewById(R.id.btn_delete);
        layout_root = view.findViewById(R.id.layout_root);
        progressBar = view.findViewById(R.id.progressbar);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;

        // Edit mode hides the per-file tools and shows the check mark, and normal mode does the
        // reverse, so the two never show together.
        rl_tool.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        iv_check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    public void setModel(final Context context, final LuDevFileModel model, final int position) {
        fileModel = model;
        // Written back into the model, so code holding the model can find the row it is shown in.
        fileModel.positionInAdapter = position;


        // pictures and cloud videos can only be deleted; other videos can be locked/unlocked
        if (fileModel.fileType == LuDevFileManager.LuDevFileType_picture ||
                (fileModel.fileType == LuDevFileManager.LuDevFileType_video && fileModel.isCloudFile)) {
            iv_video_flag.setVisibility(View.GONE);

            btn_lock.setVisibility(View.GONE);
            btn_delete.setVisibility(View.VISIBLE);
        } else if (fileModel.fileType == LuDevFileManager.LuDevFileType_video ||
                fileModel.fileType == LuDevFileManager.LuDevFileType_lock_video) {
            iv_video_flag.setVisibility(View.VISIBLE);

            // A locked video gets the unlock label and icon; a video gets the lock ones.
            if (fileModel.fileType == LuDevFileManager.LuDevFileType_lock_video) {
                btn_lock.setTitleText(R.string.file_operate_unlock);
                btn_lock.setImageResource(R.mipmap.file_open);

            } else {
                btn_lock.setTitleText(R.string.file_operate_lock);
                btn_lock.setImageResource(R.mipmap.file_shut);
            }
            btn_lock.setVisibility(View.VISIBLE);

            btn_delete.setVisibility(View.GONE);
        }

        // The size is shown as the model's ready-made string; nothing is formatted here.
        tv_size.setText(model.strFileSize);

        tv_name.setText(model.name);

        iv_check.setSelected(model.isChecked);

        // Sets the label and button for the state but not the progress value; that is set only
        // through updateDownloadState.
        setDownloadState(context, model.downloadState);
    }

    void selectModel() {
        // Toggles the model's own flag, so two calls restore it; the check mark then mirrors the
        // new value.
        fileModel.isChecked = !fileModel.isChecked;

        iv_check.setSelected(fileModel.isChecked);
    }

    public void updateDownloadState(final Context context, final int state, final int progress, final String fileID) {
        // Example: a progress event for file B reaching a row now bound to file A returns here and
        // leaves the row untouched.
        if (!fileID.equals(fileModel.fileID)) {
            return;
        }

        setDownloadState(context, state);

        // Progress is written even when the state is not downloading; the bar is hidden then, so
        // the value does not show.
        setProgress(progress);
    }


    public void setDownloadState(final Context context, final int state) {
        // The progress bar is shown only while downloading.
        progressBar.setVisibility(state == LuDevFileManager.LuDownloadState_downloading ? View.VISIBLE : View.GONE);

        switch (state) {
            // Downloading and waiting differ only in the label text and the progress bar. Both offer
            // cancel on the download button.
            case LuDevFileManager.LuDownloadState_downloading:
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText(context.getString(R.string.lu_download_state_waiting));
                tv_state.setBackground(context.getDrawable(R.drawable.round_border_pink_bg_10));
                tv_state.setTextColor(ContextCompat.getColor(context, R.color.pinkColor));

                btn_download.setTitleText(context.getString(R.string.lu_cancel));
                btn_download.setImageResource(R.mipmap.playback_download_ing);

                break;
            case LuDevFileManager.LuDownloadState_wait:
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText(context.getString(R.string.lu_download_state_wait));
                tv_state.setBackground(context.getDrawable(R.drawable.round_border_pink_bg_10));
                tv_state.setTextColor(ContextCompat.getColor(context, R.color.pinkColor));

                btn_download.setTitleText(context.getString(R.string.lu_cancel));
                btn_download.setImageResource(R.mipmap.playback_download_ing);
                break;
            case LuDevFileManager.LuDownloadState_succeed:
                tv_state.setVisibility(View.GONE);

                btn_download.setTitleText(context.getString(R.string.lu_download_state_downloaded));
                btn_download.setImageResource(R.mipmap.playback_download_already);
                break;
            // Any other state is shown as not downloaded.
            default:
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText(context.getString(R.string.lu_download_state_not_download));
                tv_state.setBackground(context.getDrawable(R.drawable.round_border_green_bg_10));
                tv_state.setTextColor(ContextCompat.getColor(context, R.color.greenColor));

                // The not-downloaded case offers download on the button, where the pending states
                // offer cancel and succeed shows it as done.
                btn_download.setTitleText(context.getString(R.string.hw_download));
                btn_download.setImageResource(R.mipmap.playback_download_not);
                break;
        }
    }

    void setProgress(final int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * All three buttons share one tag, so a click listener on any of them can read back which row
     * or item was tapped.
     */
    public void setTag(Object tag) {
        btn_delete.setTag(tag);
        btn_download.setTag(tag);
        btn_lock.setTag(tag);
    }
}
