/*
 * Drives the device settings screen and the Wi-Fi password screen through Robolectric against a
 * Dashcam object made by World.dashcam. Each test uses its own IMEI and registers it with
 * World.addDevice, then opens the screen with that IMEI as the "imei" extra. Device state is read
 * from LuCameraModel.state(), and dialogs and toasts through Robolectric's shadows. What reached
 * the device is checked on the Dashcam's menu, files, version and wifiPassword fields.
 */
package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivan.eyecar.Activity.DeviceSetting.LuDeviceSettingActivity;
import com.drarivan.eyecar.Activity.DeviceSetting.LuSetWiFiPasswordActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuDeviceStateCenter;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.Tools.LuDefaultSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Dashcam;

/** The device's own settings, over the P2P link to the stand-in dashcam. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
    @Before
    public void consent() {
        // Set before every test so that no privacy prompt opens over the screens whose dialogs and
        // toasts the tests read.
        LuDefaultSetting.setNeedShowPrivacy(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views can be found as
     * soon as this returns.
     */
    private static LuDeviceSettingActivity open(String imei) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuDeviceSettingActivity.class).putExtra("imei", imei);
        return Robolectric.buildActivity(LuDeviceSettingActivity.class, intent).setup().get();
    }

    @Test
    public void wrongPasswordGivesThePasswordPromptAndTheRightOneLogsIn() throws Exception {
        String imei = "860000000000011";
        World.dashcam(imei);
        LuCameraModel model = World.addDevice(imei);
        // The hash of 000000 is stored as the local password before the screen opens, so the first
        // login is made with a password the dashcam rejects.
        LuPPCSDataCenter.getInstance().updateLocalCameraPwd(MD5Util.MD5D("000000"), model);

        LuDeviceSettingActivity wrong = open(imei);
        // The state must reach pwd_error before the prompt is looked for, so the prompt is tied to
        // the failed login.
        World.waitFor("the password error", () -> model.state() == LuDeviceStateCenter.LuDeviceState_pwd_error);
        World.waitFor("the prompt", () -> ShadowDialog.getLatestDialog() != null);
        // The prompt text sits in the latest dialog's tv_detail and is compared with the app's own
        // string resource.
        TextView detail = ShadowDialog.getLatestDialog().findViewById(R.id.tv_detail);
        assertEquals(wrong.getString(R.string.lu_device_live_set_pwd_tip), detail.getText().toString());

        // The password the user then gives is kept and the device connected again.
        LuPPCSDataCenter.getInstance().updateCameraPwd(MD5Util.MD5D("123456"), model);
        // The device goes online only once updateCameraPwd has stored the hash of 123456, which
        // the dashcam accepts.
        World.waitFor("the login", () -> model.state() == LuDeviceStateCenter.LuDeviceState_online);
    }

    @Test
    public void menuLoadsAndItsChangesFormatResetAndUpdateReachTheDevice() throws Exception {
        String imei = "860000000000012";
        Dashcam dashcam = World.dashcam(imei);
        // With newVersion at 1 the firmware step finds an update, and the single recorded file
        // lets the format step show as the file list becoming empty.
        dashcam.newVersion = 1;
        dashcam.addFile(1, "REC0001.MP4", 1700000000L, new byte[1000]);
        World.addDevice(imei);
        LuDeviceSettingActivity activity = open(imei);
        ListView list = activity.findViewById(R.id.listview);
        // The rows are built from the menu the device sends, so the test waits for the resolution
        // row before clicking it.
        World.waitFor("the menu", () -> World.hasRow(list, "g_video_res_cell"));

        // The row opens a list dialog, and the item click at position 1 picks its second entry,
        // which the dashcam must then store as MOVIE_SIZE value 1.
        World.click(list, "g_video_res_cell");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // The screen waits behind its loading dialog, not in the click, for the device's answer.
        org.junit.Assert.assertTrue(activity.mDialog.isShowing());
        World.waitFor("the new size", () -> dashcam.menu.get("MOVIE_SIZE").optInt("value") == 1);

        World.click(list, "g_format_cell");
        // Format, reset and update each ask for confirmation first, and World.press presses that
        // dialog's btn_confirm.
        World.press(R.id.btn_confirm);
        World.waitFor("the format", () -> dashcam.files.isEmpty());

        World.click(list, "g_reset_cell");
        World.press(R.id.btn_confirm);
        World.waitFor("the reset", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(activity.getString(R.string.lu_setting_devinfo_resetfactory_succeed)));
        // The reset must undo the earlier choice, taking MOVIE_SIZE from 1 back to 0.
        assertEquals(0, dashcam.menu.get("MOVIE_SIZE").getInt("value"));

        World.click(list, "g_firmware_cell");
        World.press(R.id.btn_confirm);
        // The update reports its end in a dialog, not a toast, so tv_detail is read; the null
        // checks cover the moments when no dialog or text view is there yet.
        World.waitFor("the update's end", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(R.id.tv_detail);
            return text != null && text.getText().toString().equals(activity.getString(R.string.lu_device_update_succeed));
        });
        // The dashcam's version string must have changed to V1.0.1 by the end of the update.
        assertEquals("V1.0.1", dashcam.version);
    }

    @Test
    public void wifiPasswordIsSetAndOnlyLettersAndDigitsAreTaken() throws Exception {
        String imei = "860000000000013";
        Dashcam dashcam = World.dashcam(imei);
        LuCameraModel model = World.addDevice(imei);
        // The device is logged in directly with its stored password, because the Wi-Fi password
        // screen is opened without the settings screen.
        LuPPCSDataCenter.getInstance().connectDevice(model.devId, model.camPwd(), false);
        World.waitFor("the login", () -> model.state() == LuDeviceStateCenter.LuDeviceState_online);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuSetWiFiPasswordActivity.class)
                .putExtra("imei", imei).putExtra("ssid", "EyeCar");
        LuSetWiFiPasswordActivity activity = Robolectric.buildActivity(LuSetWiFiPasswordActivity.class, intent).setup().get();
        EditText newPwd = activity.findViewById(R.id.et_new_pwd).findViewById(R.id.et_content);
        EditText confirm = activity.findViewById(R.id.et_pwd_confirm).findViewById(R.id.et_content);

        // The underscore makes this password invalid, and the toast is checked right after the
        // click.
        newPwd.setText("abc_1234");
        confirm.setText("abc_1234");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.lu_setting_4g_wifi_pwd_invalid), ShadowToast.getTextOfLatestToast());

        newPwd.setText("abcd1234");
        confirm.setText("abcd1234");
        activity.findViewById(R.id.btn_confirm).performClick();
        // A valid password ends in a dialog whose tv_detail shows the save-succeeded text.
        World.waitFor("the success dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(R.id.tv_detail);
            return text != null && text.getText().toString().equals(activity.getString(R.string.lu_save_succeed));
        });
        assertEquals("abcd1234", dashcam.wifiPassword);
        // The camera password stored for the IMEI must still be non-empty after the Wi-Fi change.
        assertTrue(!LuPPCSDataCenter.getInstance().camModelForIMEI(imei).camPwd().isEmpty());
    }
}
