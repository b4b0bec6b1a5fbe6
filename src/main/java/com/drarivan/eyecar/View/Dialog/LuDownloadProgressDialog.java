/*
 * A modal download progress dialog with a progress bar and one tip line. Builder.create inflates
 * the layout and attaches it through the overridden addContentView, which binds both views and
 * resets the bar to 0. Callers then drive it either with updateDownloadState, which sets the bar
 * and a count text, or with setUpgradeTip and setUpgradeProgress separately. The dialog cannot be
 * cancelled by the user, so the caller must dismiss it.
 */
package com.drarivan.eyecar.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarivan.eyecar.R;

import java.util.Locale;

public class LuDownloadProgressDialog extends Dialog {

    private ProgressBar pb_progress;

    //文字
    TextView        tv_tipinfo;

    public LuDownloadProgressDialog(Context context) {
        super(context);

        getWindow().getAttributes().gravity = Gravity.RIGHT;
    }

    public LuDownloadProgressDialog(Context context, int theme) {
        super(context,theme);

        getWindow().getAttributes().gravity = Gravity.RIGHT;
    }

    /**
     * Binds the views here; the update methods below rely on this call having run first.
     */
    public void addContentView(View contentView, ViewGroup.LayoutParams params)
    {
        super.addContentView(contentView,params);

        pb_progress         = contentView.findViewById(R.id.pb_progress);
        pb_progress.setProgress(0);

        tv_tipinfo          = contentView.findViewById(R.id.tv_tipinfo);
    }

    /**
     * pro is a fraction scaled to percent and truncated, for example 0.457 gives 45. The tip
     * becomes the waiting string followed by "(success/target)", for example "(3/10)".
     * Locale.ENGLISH keeps the digits ASCII.
     */
    public void updateDownloadState(Context context, int success, int target, float pro)
    {
        int proInt = (int) (pro * 100);

        pb_progress.setProgress(proInt);;
        tv_tipinfo.setText(String.format(Locale.ENGLISH,"%s(%d/%d)", context.getString(R.string.lu_download_state_waiting), success, target));
    }

    /**
     * Replaces the whole tip text, so any count written earlier by updateDownloadState is lost.
     */
    public void setUpgradeTip(Context context, String tip)
    {
        tv_tipinfo.setText(tip);;
    }

    /**
     * Same truncating fraction-to-percent scaling as updateDownloadState, leaving the tip text
     * untouched.
     */
    public void setUpgradeProgress(float pro)
    {
        int proInt = (int) (pro * 100);
        pb_progress.setProgress(proInt);;
    }

    public static class Builder
    {
        private Context m_context;
        public Builder(Context con){
            m_context = con;
        }

        public LuDownloadProgressDialog create(){

            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             //实例化dialog
            LuDownloadProgressDialog dialog = new LuDownloadProgressDialog(m_context, R.style.dialogStyle);
             //导入布局
            View layout = inflater.inflate(R.layout.dialog_download_progress, null);

            // The content fills the dialog, while the window itself is set below to full width and
            // content height.
            WindowManager.LayoutParams startMargin = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            dialog.addContentView(layout, startMargin);
             //设置窗体大小，触碰外面是否取消
            dialog.setCanceledOnTouchOutside(false);

            dialog.setCancelable(false);

            Window window               = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();

            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;

            p.height = h;
            p.width  = w;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(p);

            return dialog;
        }
    }
}
