/*
 * Checks the passwords typed into three secret fields and changes the device's access password.
 * setupSubviews prepares the fields. confirmBtnAction validates the input, then sends the
 * MD5Util.MD5D form of the new password to the device on a worker thread and handles the answer
 * back on the UI thread. Only a zero answer updates the kept password and leads back.
 */
package com.drarivan.eyecar.Activity.CloudSetting;

import android.os.Bundle;
import android.view.View;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.ActivityModifyPasswordBinding;

/**
 * Changes the device's access password. The old password must match the one kept for the device
 * (as MD5Util.MD5D keeps it); the new one is set on the device and then kept, which reconnects.
 */
public class LuModifyPasswordActivity extends LuBasicActivity {
    ActivityModifyPasswordBinding binding;
    LuCameraModel mCamModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityModifyPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        applayCustomActionBar(getString(R.string.lu_setting_modify_pwd_title));
        translucentStatusBar(true);

        String strIMEI = getIntent().getStringExtra("imei");
        // The camera is found by the "imei" extra; confirmBtnAction needs it for the stored
        // password and the device id.
        mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(strIMEI);

        setupSubviews();
    }

    @Override
    public void setupSubviews() {
        binding.etOldPwd.showLeftIcon(false);
        binding.etOldPwd.setSecret(true);
        binding.etOldPwd.setHint(getString(R.string.lu_setting_modify_pwd_old));
        binding.etNewPwd.showLeftIcon(false);
        binding.etNewPwd.setSecret(true);
        binding.etNewPwd.setHint(getString(R.string.lu_setting_modify_pwd_new));
        binding.etPwdConfirm.showLeftIcon(false);
        binding.etPwdConfirm.setSecret(true);
        binding.etPwdConfirm.setHint(getString(R.string.lu_setting_modify_pwd_new_confirm));
    }

    public void confirmBtnAction(View v) {
        String oldPwd = binding.etOldPwd.getText();
        final String newPwd = binding.etNewPwd.getText();
        String confirmPwd = binding.etPwdConfirm.getText();
        // The typed old password goes through MD5Util.MD5D before comparing, because camPwd holds
        // it in that form.
        if (!MD5Util.MD5D(oldPwd).equals(mCamModel.camPwd())) {
            showMessage(m_context, R.string.lu_setting_modify_pwd_old_error);
            return;
        }
        // The minimum length is checked on the plain new password, before it is transformed.
        if (newPwd.length() < LuPPCSDataCenter.g_access_pwd_min_length) {
            showMessage(m_context, R.string.lu_device_add_pwd_short);
            return;
        }
        // The checks stop at the first failure, so a wrong old password is reported even when the
        // new ones would also fail.
        if (!confirmPwd.equals(newPwd)) {
            showMessage(m_context, R.string.lu_device_add_pwd_not_match);
            return;
        }
        // The loading dialog covers the screen while the device is set; it is closed on the UI
        // thread whatever the result.
        mDialog.showLoading(m_context, 0, null, null);
        // configDevicePwd runs off the UI thread, and its result comes back through runOnUiThread,
        // since views and dialogs may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String pwd = MD5Util.MD5D(newPwd);
                final int iRet = LuPPCSDataCenter.getInstance().configDevicePwd(pwd, mCamModel.devId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.close();
                        // Only 0 counts as success; any other value leaves the stored password as
                        // it was.
                        if (iRet == 0) {
                            LuPPCSDataCenter.getInstance().updateCameraPwd(pwd, mCamModel);
                            LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_setting_modify_pwd_ok), new LuDialogInterface() {
                                @Override
                                public void didClickedIndex(int index) {
                                    // Whichever button closes the dialog, the screen goes back.
                                    willReturnBack();
                                }
                            });
                        } else {
                            showMessage(m_context, R.string.lu_setting_modify_pwd_failed);
                        }
                    }
                });
            }
        }).start();
    }
}
