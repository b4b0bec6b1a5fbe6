/*
 * Changes a device's Wi-Fi password. It checks two entries, sends an "Info"/"Set"/"WiFi" modify
 * command with the SSID passed in the intent, and waits for the device's reply as a broadcast. The
 * receiver is registered in onCreate and removed in willReturnBack. It passes only payloads for
 * this camera's devId that carry a "cmd" key to handleControlResult, which closes the loading
 * dialog and shows the outcome. The command is sent from a background thread, and all dialog work
 * is posted to the UI thread.
 */
package com.drarivan.eyecar.Activity.DeviceSetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.ActivitySetWifiPasswordBinding;

import org.json.JSONObject;

public class LuSetWiFiPasswordActivity extends LuBasicActivity {
    ActivitySetWifiPasswordBinding binding;
    LuCameraModel mCamModel;
    /**
     * Sent unchanged alongside the new password. If the "ssid" extra is absent this is null, and
     * org.json's put with a null value leaves the "ssid" key out of the option.
     */
    String defaultSSID = "";

    /**
     * Null whenever no receiver is registered. registerReceivers and unRegisterReceivers use this
     * to do nothing on a repeated call.
     */
    private LuDeviceParamReceiver mParamReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySetWifiPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        applayCustomActionBar(getString(R.string.lu_setting_4g_wifi_pwd_title));
        translucentStatusBar(true);

        String strIMEI = getIntent().getStringExtra("imei");
        mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(strIMEI);
        defaultSSID = getIntent().getStringExtra("ssid");

        setupSubviews();
        registerReceivers();
    }

    @Override
    public void setupSubviews() {
        binding.etNewPwd.showLeftIcon(false);
        binding.etNewPwd.setSecret(true);
        binding.etNewPwd.setHint(getString(R.string.lu_device_add_set_pwd_placehold));
        binding.etPwdConfirm.showLeftIcon(false);
        binding.etPwdConfirm.setSecret(true);
        binding.etPwdConfirm.setHint(getString(R.string.lu_device_add_set_pwd_placehold));
    }

    @Override
    public void willReturnBack() {
        // The receiver is removed before the screen closes, so later replies are no longer
        // delivered to it.
        unRegisterReceivers();
        super.willReturnBack();
    }

    void registerReceivers() {
        if (mParamReceiver != null) return;
        mParamReceiver = new LuDeviceParamReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("g_controlResultNotification");
        // The registerReceiver overload that takes a flags argument exists from API 26. Older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            m_context.registerReceiver(mParamReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            m_context.registerReceiver(mParamReceiver, filter);
        }
    }

    void unRegisterReceivers() {
        if (mParamReceiver == null) {
            return;
        }
        // Unregistering can throw if the receiver is already gone. The exception is only printed,
        // and the field is cleared either way so that a later register call works.
        try {
            m_context.unregisterReceiver(mParamReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mParamReceiver = null;
    }

    public void confirmBtnAction(View v) {
        final String newPwd = binding.etNewPwd.getText();
        String confirmPwd = binding.etPwdConfirm.getText();
        // The new password must be 8 to 32 characters and pass LuUtils.isOnlyNumberAndLetter. For
        // example, "abc1234" (7 characters) is rejected, while "abc12345" (8 characters) passes
        // the length test.
        if (newPwd.length() < 8 || newPwd.length() > 32 || !LuUtils.isOnlyNumberAndLetter(newPwd)) {
            showMessage(m_context, R.string.lu_setting_4g_wifi_pwd_invalid);
            return;
        }
        if (!confirmPwd.equals(newPwd)) {
            showMessage(m_context, R.string.lu_device_add_pwd_not_match);
            return;
        }
        // This dialog is closed in handleControlResult, when an "Info" reply for this device
        // arrives, or when the request can't be sent.
        mDialog.showLoading(m_context, 0, null, null);
        // Builds and sends the command off the UI thread. The reply arrives later through
        // LuDeviceParamReceiver, not as a return value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject option = new JSONObject();
                    option.put("op", "modify");
                    option.put("password",newPwd);
                    option.put("ssid",defaultSSID);

                    // Message shape: cmd "Info", subcmd "Set", type "WiFi", and an option object
                    // holding op "modify", the new password and the ssid.
                    JSONObject returnjson = new JSONObject();
                    returnjson.put("cmd", "Info");
                    returnjson.put("subcmd", "Set");
                    returnjson.put("type", "WiFi");
                    returnjson.put("option", option);

                    LuPPCSDataCenter.getInstance().sendUserData(returnjson, mCamModel.devId, false);

                } catch (Exception e) {
                    e.printStackTrace();
                    // No reply will come for a request that was not sent.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context, R.string.lu_save_failed);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Any "Info" reply for this device closes the dialog, not only the reply to this Set. optInt
     * returns 0 when "result" is missing, so such a reply is shown as success. On success the OK
     * dialog closes the screen whichever button is pressed.
     */
    void handleControlResult(JSONObject jsonPayload) {
        LuLog.d(TAG, "handleControlResult: " + jsonPayload);

        String cmd = jsonPayload.optString("cmd");
        if (cmd.equals("Info")) {
            final int iRet = jsonPayload.optInt("result");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog.close();
                    if (iRet == 0) {
                        LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_save_succeed), new LuDialogInterface() {
                            @Override
                            public void didClickedIndex(int index) {
                                willReturnBack();
                            }
                        });
                    } else {
                        showMessage(m_context, R.string.lu_save_failed);
                    }
                }
            });
        }
    }

    class LuDeviceParamReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with a missing or different "devid", or arriving while mCamModel is null,
            // are ignored, and the loading dialog stays open.
            if (intent.getAction().equals("g_controlResultNotification")) {
                String reportDevId = intent.getExtras().getString("devid");
                if (reportDevId == null || mCamModel == null || !reportDevId.equals(mCamModel.devId)) {
                    return;
                }
                // A missing or malformed "userinfo" string makes the JSONObject constructor throw.
                // The exception is printed and nothing else happens.
                String strJSON = intent.getExtras().getString("userinfo");
                try {
                    JSONObject jsonPayload = new JSONObject(strJSON);
                    if (jsonPayload.has("cmd")) {
                        handleControlResult(jsonPayload);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
