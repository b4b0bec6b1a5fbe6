/*
 * Shows a camera QR scanner and an album picker, and both send decoded text to doProcQRCode.
 * doProcQRCode checks that the text is a device IMEI and resolves it on the server before opening
 * the next add-device step. Camera scanning starts only once camera permission is held. Album
 * picking needs read-storage permission and comes back through onActivityResult with request code
 * 110. Decode failures and rejected codes go to showErrorAlert, whose OK button restarts the
 * camera so scanning can go on. Server lookups run on a background thread and post each UI change
 * back with runOnUiThread.
 */
package com.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;

import com.drarivan.eyecar.Activity.AddDevice.LuAddStepTwoActivity;
import com.drarivan.eyecar.Activity.AddDevice.LuManuleAddActivity;
import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.ActivityScanQrcodeBinding;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 二维码扫描界面
 */
public class LuQRCodeScanActivity extends LuBasicActivity {
    ActivityScanQrcodeBinding binding;
    /**
     * Assigned only in initScanner. showErrorAlert and lightBtnAction call methods on it.
     */
    public CaptureFragment mCaptureFragment = null;          // 扫描 Fragment

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        // Used by both live scanning and album decoding, so every decoded string goes through the
        // same checks.
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            doProcQRCode(result);
        }

        // A failed decode uses the same alert as a rejected code, so confirming it also restarts
        // the camera.
        @Override
        public void onAnalyzeFailed() {
            LuLog.d(TAG, "onAnalyzeFailed");
            showErrorAlert(getString(R.string.lu_invalid_qrcode));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityScanQrcodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        applayCustomActionBar(getString(R.string.lu_device_add_qr_code_title));
        ((LuActionBar)mActionBar).setWhiteMode();
        translucentStatusBar(true);
        ((LuActionBar)mActionBar).setNormalRightBtnText(getString(R.string.lu_device_add_qr_code_album));

        setupSubviews();

        // Without camera permission, the scanner is built only after the user grants it. A refusal
        // leaves the screen through willReturnBack instead.
        if (LuUtils.lacksPermission(m_context, Manifest.permission.CAMERA)) {
            showNeedCameraPermission(new LuPermissionResultCallback() {
                @Override
                public void onPermissionSucceed() {
                    initScanner();
                }

                @Override
                public void onPermissionReject() {
                    willReturnBack();
                }
            });
        }
        else {
            initScanner();
        }
    }

    /**
     * Reads a language code from zxingLocal. Only when the code is non-null and non-empty does it
     * replace the locale of this activity's Resources, so later string lookups use that language.
     */
    public void changeAppLanguage() {
        // 获取想要切换的语言类型
        String language = zxingLocal.getLanguage(this);
        if (language != null && !"".equals(language)) {

            Locale locale = new Locale(language);

            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();

            // Changing config.locale alone has no effect until updateConfiguration pushes the
            // changed configuration and current display metrics into Resources.
            config.locale = locale;

            resources.updateConfiguration(config, dm);        // 语言更换生效
        }
    }

    // 初始化扫描模块
    private void initScanner() {
        //创建二维码Fragment
        mCaptureFragment = new CaptureFragment();

        //为二维码扫描界面设置回调监听
        mCaptureFragment.setAnalyzeCallback(analyzeCallback);

        //添加到Activity中
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, mCaptureFragment).commit();

        //设置Fragment启动回调
        mCaptureFragment.setCameraInitCallBack(
                new CaptureFragment.CameraInitCallBack() {
                    // A camera start-up exception is only logged. No alert is shown and nothing is
                    // retried.
                    @Override
                    public void callBack(Exception e) {
                        if (e != null) {
                            LuLog.e("TAG", "callBack: ", e);
                        }
                    }
                }
        );
    }

    /**
     * Used for every rejection on this screen, including raw server error text passed in from
     * LuSMServerCenter.strError.
     */
    void showErrorAlert(String errMsg) {
        LuUtils.showOnlyOKDialog(this, getString(R.string.lu_prompt), errMsg, new LuDialogInterface() {
            @Override
            public void didClickedIndex(int index) {
                // Only the OK press restarts scanning, so the next code can be read.
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                    //重新启动二维码解析
                    mCaptureFragment.resetStartCamera();
                }
            }
        });
    }

    /**
     * Serves as the album entry point. It checks read-storage permission and opens the picker
     * either now or after the grant. A refusal does nothing.
     */
    @Override
    public void willEnterEditMode(boolean bEdit) {
        if (LuUtils.lacksPermission(m_context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showNeedStoragePermission(new LuPermissionResultCallback() {
                @Override
                public void onPermissionSucceed() {
                    albumBtnAction();
                }

                @Override
                public void onPermissionReject() {
                }
            });
        }
        else {
            albumBtnAction();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 must match the request code in albumBtnAction. A null data intent is skipped, and
        // a path lookup or decode error is reported as a failed scan.
        if (requestCode == 110 && data != null) {
            Uri uri = data.getData();
            try {
                // ImageUtil turns the picked content Uri into a file path. CodeUtils decodes the
                // image and reports through the same callback the camera uses.
                CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, uri),
                        analyzeCallback);
            } catch (Exception e) {
                e.printStackTrace();
                analyzeCallback.onAnalyzeFailed();
            }
        }
        // Logged for every result, including other request codes and cancelled picks.
        LuLog.i(TAG, "返回: " + requestCode);
    }

    public void doProcQRCode(final String imei) {
        LuLog.d(TAG, "doProcQRCode " + imei);
        if (imei == null || imei.length() == 0) {
            showErrorAlert(getString(R.string.lu_invalid_qrcode));
            return;
        }

        // 如果是网址, 则不是有效的设备 ID
        if (imei.startsWith("http")) {
            showErrorAlert(getString(R.string.lu_device_add_invalid_id));
            return;
        }

        // 判断是否已经添加
        if (LuPPCSDataCenter.getInstance().camModelForIMEI(imei) != null) {
            // The IMEI is formatted into the message so the user sees which camera is already
            // added.
            showErrorAlert(getString(R.string.lu_device_add_camera_exist, imei));
            return;
        }

        // 根据 imei 码获取信息
        mDialog.showLoading(m_context, 0L, null, null);
        // The server calls block, so they run on a new thread. Each branch closes the loading
        // dialog on the UI thread before it shows an alert or navigates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This one value is used as the password for both server requests below.
                final String strDefaultPassword = MD5Util.MD5D("123456");

                // 根据 imei 从服务器获取服务器地址信息
                JSONObject jsonObject = LuSMServerCenter.getInstance().getServerInfoByIMEI(imei, strDefaultPassword);
                if (jsonObject == null) { // 服务器没这个 imei
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            // Shows whatever text LuSMServerCenter holds in strError after the
                            // failed lookup.
                            showErrorAlert(LuSMServerCenter.getInstance().strError);
                        }
                    });
                    return;
                }

                // userdata2 is passed only when the response has it. Otherwise
                // serverAddressByUserData gets null. The returned address is used for the config
                // request, the name lookup and the next screen.
                final String strServerIP = LuCameraModel.serverAddressByUserData(jsonObject.has("userdata2") ? jsonObject.optString("userdata2") : null);

                // 根据 imei 获取设备配置
                final JSONObject retObj = LuSMServerCenter.getInstance().getConfigByIMEI(imei, strDefaultPassword, strServerIP);
                if (retObj == null) { // 获取配置失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showErrorAlert(getString(R.string.lu_device_add_invalid_id));
                        }
                    });
                }
                else {
                    // optString gives an empty string when deviceid is absent. That value then
                    // goes to getDeviceNameForDevid and into the bundle.
                    final String devid = retObj.optString("deviceid");
                    // The name lookup still runs on the worker thread, before control moves to the
                    // UI.
                    final String alias = LuSMServerCenter.getInstance().getDeviceNameForDevid(devid, strServerIP);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();

                            Bundle bundle = new Bundle();
                            bundle.putString("devid", devid);
                            bundle.putString("alias", alias);
                            bundle.putBoolean("hasPwd", true);
                            bundle.putString("config", retObj.optString("config"));
                            // True when the server's device ID differs from the scanned code. For
                            // example, scanning ABC and getting deviceid XYZ gives true, while
                            // matching IDs give false.
                            bundle.putBoolean("isP2PDevice", !devid.equals(imei));
                            bundle.putString("imei", imei);
                            bundle.putString("serverAddr", strServerIP);
                            LuUtils.gotoActivity(m_context, LuAddStepTwoActivity.class, bundle);
                            // Finishing closes the scanner, so going back from the next step does
                            // not return here.
                            LuQRCodeScanActivity.this.finish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Opens the system picker for any image type. 110 is the request code that onActivityResult
     * checks for.
     */
    public void albumBtnAction() {
        Intent innerIntent = new Intent();
        innerIntent.setAction(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, 110);
    }

    /**
     * Switches to manual entry and finishes this activity.
     */
    public void manulebtnAction(View view) {
        LuUtils.gotoActivity(m_context, LuManuleAddActivity.class, null);
        LuQRCodeScanActivity.this.finish();
    }

    public void lightBtnAction(View view) {
        // openFlashLight returns whether the light is now on, and that value sets the button's
        // selected state.
        boolean isLightOn = mCaptureFragment.openFlashLight();
        ImageButton btn = (ImageButton) view;
        btn.setSelected(isLightOn);
    }

    /**
     * Left empty, although onCreate still calls it before the scanner starts.
     */
    @Override
    public void setupSubviews() {
    }
}
