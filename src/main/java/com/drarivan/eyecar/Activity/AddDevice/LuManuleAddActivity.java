/*
 * Starts a manual camera add. The user types an IMEI, which is rejected if it is empty or already
 * known locally. A background thread then looks up the device's server info, derives its server
 * address from "userdata2" and fetches the device config from that server. It forwards the device
 * id, alias, config, P2P flag, IMEI and server address to LuAddStepTwoActivity, then closes.
 * Server failures are reported on the UI thread and leave this screen open.
 */
package com.drarivan.eyecar.Activity.AddDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.databinding.ActivityManuleAddBinding;

import org.json.JSONObject;

public class LuManuleAddActivity extends LuBasicActivity {
    @Override
    public void setupSubviews() {

    }


    ActivityManuleAddBinding bind;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bind = ActivityManuleAddBinding.inflate(getLayoutInflater());
        setContentView(bind.getRoot());
        applayCustomActionBar(getString(R.string.lu_device_manually_add));
        translucentStatusBar(true);
        setupSubviews();
    }

    public void nextBtnAction(View view) {
        final String imei = bind.etDevid.getText().toString().trim();

        // An empty, whitespace-only or already-added IMEI is rejected before any network call.
        if(imei.length()==0){
            showMessage(m_context, R.string.lu_device_add_invalid_id);
            return ;
        }

        if(LuPPCSDataCenter.getInstance().camModelForIMEI(imei) != null){
            showMessage(m_context,getString(R.string.lu_device_add_camera_exist,imei));
            return;
        }

        mDialog.showLoading(m_context,0L,null,null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lookups use the hash of a fixed default string, not user input. The user's
                // own password is checked later in step two.
                String pwdMD5 = MD5Util.MD5D("123456");
                JSONObject obj =LuSMServerCenter.getInstance().getServerInfoByIMEI(imei,pwdMD5);
                // A null result means the lookup failed, and the message comes from the server
                // center's strError.
                if(obj == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context, LuSMServerCenter.getInstance().strError);
                        }
                    });
                    return;
                }

                // userdata2 stays null when the response lacks that key, and
                // serverAddressByUserData then receives null.
                String userdata2 = null;
                if(obj.has("userdata2")){
                    userdata2 = obj.optString("userdata2");
                }
                String addr = LuCameraModel.serverAddressByUserData(userdata2);

                JSONObject configObj = LuSMServerCenter.getInstance().getConfigByIMEI(imei, pwdMD5,addr);
                // If the config cannot be fetched, the IMEI is reported as invalid.
                if (configObj == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context, getString(R.string.lu_device_add_invalid_id));
                        }
                    });
                } else {
                    String devid = configObj.optString("deviceid");
                    String alias = LuSMServerCenter.getInstance().getDeviceNameForDevid(devid,addr);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            Bundle bd = new Bundle();
                            bd.putString("devid", devid);
                            bd.putString("alias", alias);
                            bd.putBoolean("hasPwd", true);
                            bd.putString("config", configObj.optString("config"));
                            // The device counts as P2P when the server's device id differs from
                            // the IMEI. For example, devid "ABC" with IMEI "123" gives true.
                            bd.putBoolean("isP2PDevice",!devid.equals(imei));
                            bd.putString("imei",imei);
                            bd.putString("serverAddr",addr);
                            LuUtils.gotoActivity(m_context, LuAddStepTwoActivity.class, bd);
                            // This screen closes as soon as step two is launched.
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a successful result (request 110, result 1) on to this activity's own caller.
        if(requestCode == 110 && resultCode ==1){
            setResult(1);
            finish();
        }
    }
}
