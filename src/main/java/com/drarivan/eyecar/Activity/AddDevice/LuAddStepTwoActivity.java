/*
 * Runs the second step of adding a camera: it takes the device id, IMEI, P2P flag, an optional
 * server address, a config string and a LAN password from the launching intent, then prefills the
 * form. When the next button is pressed, the typed password is hashed with MD5Util.MD5D. It is
 * then checked against a cloud password fetched from the server, or against the LAN password if no
 * server address came in. On a match the device is registered in LuPPCSDataCenter, given its alias
 * and made the selected device. For the evocam OEM its mobile and country-code settings are also
 * saved to the server. LuTabbarActivity is then flagged to refresh, and the screen closes with
 * result 1.
 */
package com.drarivan.eyecar.Activity.AddDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuConfigModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.databinding.ActivityAddStepTwoBinding;

public class LuAddStepTwoActivity extends LuBasicActivity {
    @Override
    public void setupSubviews() {
        // The alias comes from the previous step. The IMEI is only shown as a hint, and the id
        // field is disabled so it cannot be edited.
        String aliasText = getIntent().getStringExtra("alias");
        binding.etAlias.setText(aliasText);
        binding.etAlias.setHint(getString(R.string.lu_device_add_input_alias_placehold));
        binding.etDevid.setHint(imei);
        binding.etDevid.setEnable(false);
        binding.etPwd.setHint(getString(R.string.lu_device_add_set_pwd_placehold));


        // Only the evocam OEM shows the mobile and country-code fields. They are prefilled from
        // configModel, which exists only when the intent carried a "config" extra.
        if(LuUtils.g_current_oem == LuUtils.g_oem_evocam){
            binding.tvCode.setVisibility(View.VISIBLE);
            binding.etCode.setVisibility(View.VISIBLE);
            binding.tvMobile.setVisibility(View.VISIBLE);
            binding.etMobile.setVisibility(View.VISIBLE);
            binding.etMobile.setText(configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName));
            binding.etCode.setText(configModel.valueForDPName(LuConfigModel.SuntekCamCountryCodeDPName));
        }
    }

    ActivityAddStepTwoBinding binding;
    /**
     * Filled from intent extras in onCreate. serverAddr decides whether nextBtnAction checks the
     * password against the cloud or against lanRealPwd.
     */
    String devid = null;
    String imei = null;
    boolean isP2PDevice =false;
    String serverAddr = null;
    LuConfigModel configModel;
    String lanRealPwd = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding =  ActivityAddStepTwoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applayCustomActionBar(getString(R.string.lu_device_add_device_tip));
        translucentStatusBar(true);
        Intent intent = getIntent();
        devid = intent.getStringExtra("devid");
        imei = intent.getStringExtra("imei");
        isP2PDevice = intent.getBooleanExtra("isP2PDevice",false);
        if(intent.hasExtra("serverAddr")){
            serverAddr = intent.getStringExtra("serverAddr");
        }

        if(intent.hasExtra("config")){
            String configStr = intent.getStringExtra("config");
            configModel = new  LuConfigModel();
            // The raw config string is parsed once here. The evocam path edits this same model
            // before saving it back.
            configModel.updateConfig(configStr);
        }

        if(intent.hasExtra("lanRealPwd")){
            lanRealPwd = intent.getStringExtra("lanRealPwd");
        }
        // Called last because setupSubviews reads imei and configModel, which are set just above.
        setupSubviews();
    }

    public void nextBtnAction(View view) {
        String alias = binding.etAlias.getText().toString().trim();
        // The input is hashed before any comparison, so both checks compare hashed values, and the
        // hashed form is what gets stored with the device.
        String pwd = MD5Util.MD5D(binding.etPwd.getText().toString().trim());
        // A blank alias falls back to the IMEI. For example, an empty field with IMEI "X" names
        // the device "X".
        String finalAlias = alias.length() == 0 ? imei : alias;

        // A null or empty serverAddr both take the LAN branch.
        if(serverAddr != null && serverAddr.length() > 0) {

            // These fields are read on the UI thread before the worker starts, because views must
            // not be touched from the background thread.
            String code = binding.etCode.getText().toString().trim();
            String mobile = binding.etMobile.getText().toString().trim();

            mDialog.showLoading(m_context,0L,null,null);
            // Server calls run on a plain background thread, and every UI change is posted back
            // through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String pwdCloud = LuSMServerCenter.getInstance().getCloudPasswordByIMEI(imei,serverAddr);
                    // A null cloud password from a failed lookup is treated the same as a wrong
                    // password.
                    if (pwdCloud != null && pwdCloud.equals(pwd)) {
                        // The server-side name is set first. Then the device is added locally,
                        // marked P2P or not, named and selected.
                        LuSMServerCenter.getInstance().setDeviceName(finalAlias, devid,serverAddr);
                        LuCameraModel model = LuPPCSDataCenter.getInstance().addDevice(devid, imei, pwd);
                        model.isP2PDevice = isP2PDevice;
                        LuPPCSDataCenter.getInstance().updateCameraAlias(finalAlias, model);
                        LuDefaultSetting.updateSelectedDevid(m_context,imei);

                        if (LuUtils.g_current_oem == LuUtils.g_oem_evocam) {
                            configModel.updateValueForDPName(mobile, LuConfigModel.SuntekCamMobileDPName);
                            configModel.updateValueForDPName(code, LuConfigModel.SuntekCamCountryCodeDPName);
                            // The updated config is serialised together with the hashed password
                            // and saved to the same server address.
                            String config = configModel.configStringWithPwd(pwd);
                            LuSMServerCenter.getInstance().saveConfig(config, devid, pwd, mobile, code,serverAddr);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.close();
                                // LuTabbarActivity reads this flag in onStart to mark its
                                // fragments for a fresh first appearance.
                                LuTabbarActivity.addedNewDevice = true;
                                showMessage(m_context, R.string.lu_device_add_succeed);
                                // Result code 1 tells the caller the add succeeded.
                                setResult(1);
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.close();
                                showMessage(m_context, R.string.lu_device_add_pwd_error);
                            }
                        });
                    }
                }
            }).start();
        }else{
            // This branch runs synchronously on the UI thread. It dereferences lanRealPwd
            // directly, so it expects that extra whenever no server address was passed.
            if(lanRealPwd.equals(pwd)){
                LuCameraModel model = LuPPCSDataCenter.getInstance().addDevice(devid, imei, pwd);
                model.isP2PDevice = isP2PDevice;
                LuPPCSDataCenter.getInstance().updateCameraAlias(finalAlias, model);
                LuDefaultSetting.updateSelectedDevid(m_context,imei);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.close();
                        LuTabbarActivity.addedNewDevice = true;
                        showMessage(m_context, R.string.lu_device_add_succeed);
                        setResult(1);
                        finish();
                    }
                });
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(m_context, R.string.lu_device_add_pwd_error);
                    }
                });
            }
        }
    }
}
