/*
 * Supplies the shared setup of the app's screens. onCreate stores the context, the shared loading
 * dialog and a main-thread handler for subclasses. applayCustomActionBar installs the bar, whose
 * callbacks land in the overridable willReturnBack, willEnterEditMode and willSelectAll. A single
 * looper timer calls timerAction until stopTimer or onDestroy, and the permission helpers keep one
 * pending callback that onRequestPermissionsResult answers once.
 */
package com.drarivan.eyecar.Activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.DataCenter.LuLooperTimer;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.Dialog.LuLoadingDialog;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuDialogInterface;

import java.util.List;

/**
 * Base of every screen: the custom action bar and its callbacks, the loading dialog, a UI handler,
 * a looper timer and permission requests with a callback.
 */
public abstract class LuBasicActivity extends AppCompatActivity implements LuActionBar.LuActionBarCallback {
    /**
     * The subclass's own class name, used as the log tag.
     */
    final public String TAG = this.getClass().getName();
    public Context m_context = null;
    public LuLoadingDialog mDialog = null;
    public View mActionBar = null;
    public UIHandler mUIHandler = null;

    private LuLooperTimer mTimer = null;
    private static final int g_permission_request_code = 100;
    private LuPermissionResultCallback mPermissionCallback = null;

    public interface LuPermissionResultCallback {
        void onPermissionSucceed();
        void onPermissionReject();
    }

    public abstract void setupSubviews();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LuUtils.languageContext before the screen reads any
        // resources.
        super.attachBaseContext(LuUtils.languageContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses shown call super.onCreate first, so m_context, mDialog and mUIHandler are
        // ready in their own onCreate.
        m_context = this;
        mDialog = LuLoadingDialog.getInstance();
        // Messages sent to mUIHandler run on the main thread, whatever thread sends them.
        mUIHandler = new UIHandler(Looper.getMainLooper());
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the activity goes away, so timerAction is not called for a
        // destroyed screen.
        stopTimer();
        super.onDestroy();
    }

    /**
     * Shows a LuActionBar with the title as the action bar's custom view; this activity gets its
     * callbacks.
     */
    public void applayCustomActionBar(String title) {
        // The bar is built and kept in mActionBar even without a support action bar, so subclasses
        // can still cast and set it up.
        ActionBar actionBar = getSupportActionBar();
        LuActionBar bar = new LuActionBar(this);
        bar.setTitle(title);
        bar.setInterface(this);
        mActionBar = bar;
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // Match-parent layout params let the custom bar fill the whole action bar.
            actionBar.setCustomView(bar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    public void translucentStatusBar(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void hideActionBar(boolean hide) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (hide) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }

    /** Every item but the last of a section gets a bottom line. */
    public void checkListBottomLine(List<LuSettingItem> list) {
        for (int i = 0; i < list.size(); i++) {
            // For 3 items the flags become true, true, false; an empty list is left as it is.
            list.get(i).hasBottomLine = i < list.size() - 1;
        }
    }

    public void startTimer(int mSeconds) {
        // Only one timer runs: a call while one exists is ignored, even with a different interval.
        if (mTimer == null) {
            mTimer = new LuLooperTimer(mSeconds, new LuLooperTimer.LuLooperTimerInterface() {
                @Override
                public void timerAction() {
                    LuBasicActivity.this.timerAction();
                }
            });
            mTimer.start();
        }
    }

    public void stopTimer() {
        if (mTimer != null) {
            // The field is cleared before exit, so a startTimer call after this point starts a
            // fresh timer.
            LuLooperTimer timer = mTimer;
            mTimer = null;
            timer.exit();
        }
    }

    /** Called on the timer's thread every interval of startTimer. */
    public void timerAction() {
    }

    public void showMessage(Context context, int resid) {
        // The id is resolved with the given context, which may differ from this activity.
        showMessage(context, context.getString(resid));
    }

    public void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A hook for subclasses. UIHandler forwards every message here. */
    public void handleMessage(Message msg) {
        LuLog.d(TAG, "need extens by child activity...");
    }

    public class UIHandler extends Handler {
        UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message reaches the activity's handleMessage, so subclasses override that and
            // not the handler.
            LuBasicActivity.this.handleMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through willReturnBack, so a subclass that overrides it also changes
        // what the back key does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            willReturnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void willReturnBack() {
        finish();
    }

    @Override
    public void willEnterEditMode(boolean enter) {
    }

    @Override
    public void willSelectAll(boolean select) {
    }

    /**
     * Asks for the permissions that are not granted yet; the callback, when given, hears the
     * answer.
     */
    public void requestPermissions(String[] permissions, LuPermissionResultCallback callback) {
        // lacks turns true if any one permission is missing.
        boolean lacks = false;
        for (String permission : permissions) {
            lacks |= LuUtils.lacksPermission(m_context, permission);
        }
        if (!lacks) {
            // With all granted, no system dialog appears and the callback hears success at once.
            if (callback != null) callback.onPermissionSucceed();
            return;
        }
        // Only one callback waits: a second request before the answer replaces the first, which is
        // then never called.
        mPermissionCallback = callback;
        // The whole array is asked for, granted ones included, with the fixed request code that
        // the result handler checks.
        requestPermissions(permissions, g_permission_request_code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers with another code, or with no waiting callback, are ignored.
        if (requestCode != g_permission_request_code || mPermissionCallback == null) {
            return;
        }
        // The callback is taken and cleared before it runs, so it fires once and may start a new
        // request itself.
        LuPermissionResultCallback callback = mPermissionCallback;
        mPermissionCallback = null;
        // An empty result counts as a refusal; otherwise every entry must be granted, so [granted,
        // denied] gives onPermissionReject.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionSucceed();
        } else {
            callback.onPermissionReject();
        }
    }

    public void showNeedCameraPermission(LuPermissionResultCallback callback) {
        showNeedPermission(android.Manifest.permission.CAMERA, R.string.gran_need_camera_permission,
                R.string.gran_request_camera_permission_failed, callback);
    }

    public void showNeedStoragePermission(LuPermissionResultCallback callback) {
        showNeedPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, R.string.gran_need_storage_permission,
                R.string.gran_request_storage_permission_failed, callback);
    }

    public void showNeedCallPhonePermission(LuPermissionResultCallback callback) {
        showNeedPermission(android.Manifest.permission.CALL_PHONE, R.string.gran_need_call_phone_permission,
                R.string.gran_request_call_phone_permission_failed, callback);
    }

    /** Tells why the permission is needed, then asks for it; a refusal is told too. */
    private void showNeedPermission(String permission, int needResid, int failedResid, LuPermissionResultCallback callback) {
        LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(needResid), new LuDialogInterface() {
            @Override
            public void didClickedIndex(int index) {
                // Any answer but confirm counts as a refusal, and no system request is made.
                if (index != LuCustomAlertDialog.LuDialogOperate_Confirm) {
                    callback.onPermissionReject();
                    return;
                }
                // The single permission goes through the overload above, so one already granted
                // succeeds without asking.
                requestPermissions(new String[]{permission}, new LuPermissionResultCallback() {
                    @Override
                    public void onPermissionSucceed() {
                        callback.onPermissionSucceed();
                    }

                    @Override
                    public void onPermissionReject() {
                        // A refusal from the system is shown as a toast before the caller hears
                        // it.
                        showMessage(m_context, failedResid);
                        callback.onPermissionReject();
                    }
                });
            }
        });
    }
}
