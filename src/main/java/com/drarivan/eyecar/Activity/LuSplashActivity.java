/*
 * Routes the app's start. setupSubviews either goes straight on or first shows the consent dialog,
 * whose answer either records consent and starts push registration or exits. gotoMainActivity then
 * replaces this screen with the tab bar.
 */
package com.drarivan.eyecar.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuBasicApplication;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuFCMPushService;
import com.drarivan.eyecar.Tools.LuPushManager;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.Dialog.LuPrivacyDialog;
import com.drarivan.eyecar.View.LuDialogInterface;

/**
 * The launcher. Until the privacy policy is accepted it asks for consent, which starts push; a
 * refusal leaves the app. Then it opens the tab bar, handing on the device of a notification
 * ("imei") as "devid".
 */
public class LuSplashActivity extends LuBasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setupSubviews();
    }

    @Override
    public void setupSubviews() {
        // After consent the flag stays false, so later starts skip the dialog.
        if (!LuDefaultSetting.isNeedShowPrivacy(m_context)) {
            gotoMainActivity();
            return;
        }
        new LuPrivacyDialog.Builder(m_context, new LuDialogInterface() {
            @Override
            public void didClickedIndex(int index) {
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                    // Consent is stored before push starts, so later launches go straight to the
                    // tab bar.
                    LuDefaultSetting.setNeedShowPrivacy(m_context, false);
                    // Push registration starts only after consent.
                    LuPushManager.getInstance().doInit();
                    LuFCMPushService.getFCMToken();
                    gotoMainActivity();
                } else {
                    // A refusal exits the whole app, not only this screen.
                    LuBasicApplication.shareInstance().exit();
                }
            }
        }).create().show();
    }

    private void gotoMainActivity() {
        Intent intent = new Intent(m_context, LuTabbarActivity.class);
        String imei = getIntent().getStringExtra("imei");
        // Only a start that carries "imei" passes a device on, and the tab bar receives it as
        // "devid".
        if (imei != null) {
            intent.putExtra("devid", imei);
        }
        startActivity(intent);
        // Finishing drops the splash from the back stack, so back from the tab bar does not return
        // here.
        finish();
    }
}
