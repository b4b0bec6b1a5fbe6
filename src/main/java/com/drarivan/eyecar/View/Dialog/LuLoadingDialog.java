/*
 * A single shared loading dialog, reached through getInstance. showLoading builds the view with an
 * optional tip and a rounded background, shows it through show, and optionally schedules a timeout
 * as a delayed message 0. When that message arrives, the callback gets index 1 and the dialog
 * closes; if the dialog is cancellable, a user cancel reports index 0 instead. show closes any
 * earlier dialog first, and close also removes the pending timeout, so one timer never outlives
 * its own dialog. mDialog, mInterface and tipText always refer to the dialog shown most recently.
 */
package com.drarivan.eyecar.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.noober.background.drawable.DrawableCreator;
import com.drarivan.eyecar.R;

import java.lang.ref.WeakReference;

public class LuLoadingDialog
{
    /**
     * Created when the class is initialised, so the handler's implicit Handler() constructor binds
     * to that thread's looper.
     */
    private static final LuLoadingDialog SingleClass    = new LuLoadingDialog();

    private LuDialogCallback mInterface                 = null;
    private LuLoadingDialog.MyDialog mDialog                = null;
    private final MyHandler mHandler                    = new MyHandler(this);

    private static final String TAG = "LuDialog";

    public static LuLoadingDialog getInstance()
    {
        return SingleClass;
    }

    /**
     * Returns false before the first show and after a show that failed before creating the dialog.
     */
    public boolean isShowing()
    {
        return mDialog == null ? false : mDialog.isShowing();
    }

    public void showLoading(Context con, long mills_delay, String tip, LuDialogCallback dialogCallback)
    {
        showLoading(con,mills_delay, tip, false, dialogCallback);
    }

    TextView tipText;
    /**
     * The timeout is scheduled only when show returned 0 and the delay is positive; a delay of 0
     * means the dialog stays open until close. setCancelable runs after show, so it applies to the
     * newly created dialog.
     */
    public void showLoading(Context con, long mills_delay, String tip, boolean cancelable, LuDialogCallback dialogCallback)
    {
        if (con == null) return;

        View layout             = LayoutInflater.from(con).inflate(R.layout.dialog_load, null);
        View rl_bgview          = layout.findViewById(R.id.rl_bgview);

        tipText                 = layout.findViewById(R.id.tv_load_tip);
        // Both a null tip and an empty tip hide the text view.
        tipText.setVisibility(tip == null || tip.equals("") ? View.GONE : View.VISIBLE);
        tipText.setText(tip);

        Drawable dra            = new DrawableCreator.Builder()
                .setCornersRadius(con.getResources().getDimension(R.dimen.fragment_lu_device_item_corners_radio))
                .setSolidColor(Color.parseColor("#8C000000")).build();

        rl_bgview.setBackground(dra);

        // Returns 0 when shown, -1 for null input and -2 when there is no window.
        int suc = show(con, dialogCallback, Gravity.CENTER, layout, R.style.loadingDialogStyle);

        if (suc == 0 && mills_delay > 0)
            mHandler.sendDelayMsg(0, mills_delay);

        setCancelable(cancelable);
    }

    /**
     * Changes the tip of the dialog from the latest showLoading call and needs that call to have
     * reached this assignment.
     */
    public void setLoadingText(String tip)
    {
        tipText.setText(tip);
    }
    
    /**
     * Drops a pending timeout, then dismisses the dialog if it is showing.
     */
    public void close()
    {
        // Removes the pending timeout before dismissing. Otherwise a timer left from an earlier
        // dialog could fire against a newer one and report index 1 to the newer callback.
        mHandler.delMsg(0);
        if (mDialog != null && mDialog.isShowing() == true) {
            mDialog.dismiss();
        }
    }

    private int show(Context con, LuDialogCallback dialogCallback, int gravity, View layout, int xtheme)
    {
        if (con == null || layout == null) return -1;

        // Closing here also clears the old timeout before mDialog and mInterface are replaced.
        if (mDialog != null)
            close();

        mDialog = new MyDialog(con, xtheme);

        //点外部无法取消显示
        mDialog.setCancelable(false);
        // Starts non-cancellable; showLoading may switch this afterwards through setCancelable.
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The callback is replaced even when the method then returns -2, in which case the dialog
        // exists but is never shown.
        mInterface 		        = dialogCallback;

        Window window = mDialog.getWindow();
        if (window == null)
        	return -2;
        
        WindowManager.LayoutParams p = window.getAttributes();

        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(gravity);
        window.setAttributes(p);

        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        mDialog.show();
        
        return 0;
    }

    private class MyDialog extends Dialog
    {
        public MyDialog(Context context) {
            super(context);
        }

        public MyDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        protected MyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }
    }

    /**
     * With true, a user cancel reports index 0 once and then clears mInterface, so a timeout that
     * fires later finds no callback and only closes the dialog.
     */
    public void setCancelable(boolean bCancelable){
        if (mDialog != null){
            mDialog.setCancelable(bCancelable);
            if (bCancelable){
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mInterface != null)
                        {
                            mInterface.onLuDialogIndex(0);
                            mInterface = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Reaches the loading dialog through a weak reference and ignores messages once it has been
     * collected.
     */
    private static class MyHandler extends Handler
    {
        private WeakReference<LuLoadingDialog> mWeakActivity;
        private MyHandler(LuLoadingDialog dialog)
        {
            mWeakActivity   = new WeakReference<>(dialog);
        }

        public  void delMsg(int mgsType) {
            this.removeMessages(mgsType);
        }

        public void sendDelayMsg(int mgsType, long delayMills)
        {
            this.sendEmptyMessageDelayed(mgsType, delayMills);
        }

        public void sendMsg(int mgsType)
        {
            Message msg             = new Message();
            msg.what                = mgsType;

            this.sendMessage(msg);
        }

        /**
         * Every message, whatever its what value, is handled as a timeout.
         */
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            LuLoadingDialog dialog = mWeakActivity.get();
            if (dialog == null) {
                return;
            }

            //触发超时回调
            if (dialog.mInterface != null)
                dialog.mInterface.onLuDialogIndex(1);

            dialog.close();
        }
    }

    /**
     * The index is 0 for a user cancel and 1 for a timeout.
     */
    public interface LuDialogCallback
    {
        void onLuDialogIndex(int index);
    }
}
