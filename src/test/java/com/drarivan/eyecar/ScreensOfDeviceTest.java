/*
 * Tests the screens of one device: changing its password, its sharing QR code, FTP and mail
 * settings, and adding a device from a picture of a QR code. Screens are opened with the IMEI in
 * both the "imei" and "qrcodeStr" extras, and text goes into the et_content EditText inside each
 * input row. Refusals are read from the latest toast or dialog, and results from the LuCameraModel
 * and its configModel, the Dashcam, the cloud server from World.cloud(), and codes decoded with
 * ZXing. NATIVE graphics mode gives the bitmaps real pixels for encoding and decoding.
 */
package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivan.eyecar.Activity.AddDevice.LuAddStepTwoActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuFtpSettingActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuModifyPasswordActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuShareQRCodeActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuConfigModel;
import com.drarivan.eyecar.DataCenter.LuDeviceStateCenter;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.LuQRCodeScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.Dashcam;

/** The screens of a device: its password, its sharing code, FTP settings, and adding one by QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensOfDeviceTest {
    @Before
    public void consent() {
        LuDefaultSetting.setNeedShowPrivacy(RuntimeEnvironment.getApplication(), false);
    }

    private static <T extends Activity> T open(Class<T> cls, String imei) {
        // Both extras carry the IMEI, so whichever of them a screen reads, it finds the device.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("imei", imei).putExtra("qrcodeStr", imei);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Each input row is a layout holding an et_content EditText: the row id picks the row and
     * et_content the box in it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id).findViewById(R.id.et_content)).setText(text);
    }

    @Test
    public void passwordChangeRefusesBadInputAndTheNextLoginAndSaveUseTheNewOne() throws Exception {
        String imei = "860000000000041";
        Dashcam dashcam = World.dashcam(imei);
        LuCameraModel model = World.addDevice(imei);
        // The Settings tab is kept so that its save at the end can be checked to carry the new
        // password to the cloud.
        com.drarivan.eyecar.Fragment.LuCloudSettingFragment settings = CloudTest.tab(com.drarivan.eyecar.Fragment.LuCloudSettingFragment.class, R.id.navigation_setting);
        World.waitFor("the configuration", () -> model.configModel.isLoadOK);
        LuPPCSDataCenter.getInstance().connectDevice(model.devId, model.camPwd(), false);
        World.waitFor("the login", () -> model.state() == LuDeviceStateCenter.LuDeviceState_online);
        LuModifyPasswordActivity activity = open(LuModifyPasswordActivity.class, imei);

        // Each row is old, new and confirmation: a wrong old password 000000, a new one of only 2
        // characters, and a confirmation that differs in its last digit; messages holds the toast
        // for each row in the same order.
        String[][] refused = {{"000000", "7654321", "7654321"}, {"123456", "12", "12"}, {"123456", "7654321", "7654329"}};
        int[] messages = {R.string.lu_setting_modify_pwd_old_error, R.string.lu_device_add_pwd_short, R.string.lu_device_add_pwd_not_match};
        for (int i = 0; i < refused.length; i++) {
            type(activity, R.id.et_old_pwd, refused[i][0]);
            type(activity, R.id.et_new_pwd, refused[i][1]);
            type(activity, R.id.et_pwd_confirm, refused[i][2]);
            activity.findViewById(R.id.btn_confirm).performClick();
            // Checked right after the click, so each refusal must show its toast at once.
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }

        type(activity, R.id.et_old_pwd, "123456");
        type(activity, R.id.et_new_pwd, "7654321");
        type(activity, R.id.et_pwd_confirm, "7654321");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The model holds the hash of 7654321 once the change goes through, and the dashcam must
        // hold the same hash.
        World.waitFor("the change", () -> MD5Util.MD5D("7654321").equals(model.camPwd()));
        assertEquals(MD5Util.MD5D("7654321"), dashcam.pwd);
        // Online again with a password stored for the device shows the next login went through
        // after the change.
        World.waitFor("the next login", () -> model.state() == LuDeviceStateCenter.LuDeviceState_online
                && LuPPCSDataCenter.getInstance().hasPwdForDevID(model.devId));

        // The next save on the Settings tab tells the cloud the new password.
        settings.willEnterEditMode(true);
        World.waitFor("the save", () -> settings.getString(R.string.lu_save_succeed).equals(ShadowToast.getTextOfLatestToast()));
        // The cloud server's record and LuSMServerCenter's lookup for the device's server address
        // must both return the new hash.
        assertEquals(MD5Util.MD5D("7654321"), World.cloud().devices.get(imei).pwd);
        assertEquals(MD5Util.MD5D("7654321"), com.drarivan.eyecar.DataCenter.LuSMServerCenter.getInstance().getCloudPasswordByIMEI(imei, model.getServerAddr()));
    }

    @Test
    public void theSharingCodeDecodesToTheImei() throws Exception {
        String imei = "860000000000042";
        World.addDevice(imei);
        LuShareQRCodeActivity activity = open(LuShareQRCodeActivity.class, imei);
        // The bitmap is read back from the ImageView, copied into an int array of ARGB pixels and
        // decoded with ZXing's QRCodeReader.
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(imei, text);
        // The IMEI must also be shown as text beside the code.
        assertEquals(imei, ((TextView) activity.findViewById(R.id.tv_imei)).getText().toString());
    }

    @Test
    public void ftpValuesEnteredAreInTheDevicesConfiguration() throws Exception {
        String imei = "860000000000043";
        LuCameraModel model = World.addDevice(imei);
        // A reset configuration before the screen opens means the value read back can only come
        // from the edit below.
        model.configModel.resetConfig(RuntimeEnvironment.getApplication());
        LuFtpSettingActivity activity = open(LuFtpSettingActivity.class, imei);
        World.click(activity.findViewById(R.id.listview), "g_ftp_server_cell");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input).findViewById(R.id.et_content)).setText("ftp.example.org");
        // Confirming the input dialog keeps the text, and willEnterEditMode(true) then runs the
        // screen's save.
        World.press(R.id.btn_confirm);
        activity.willEnterEditMode(true);

        assertEquals("ftp.example.org", model.configModel.valueForDPName(LuConfigModel.SuntekCamFileUploadFTPServerDPName));
        // The configuration string built with the camera password must also hold the entry as
        // key=value.
        assertTrue(model.configModel.configStringWithPwd(model.camPwd()).contains(LuConfigModel.SuntekCamFileUploadFTPServerDPName + "=ftp.example.org"));
    }

    /** A build with a single fixed mail server saves that server with the receiver the user gives. */
    @Test
    public void theFixedMailServerIsSavedWithTheReceiver() throws Exception {
        String imei = "860000000000048";
        LuCameraModel model = World.addDevice(imei);
        model.configModel.resetConfig(RuntimeEnvironment.getApplication());
        // g_current_oem is static and shared with every other test, so the old value is kept here
        // and restored in finally even if a step throws.
        int oem = com.drarivan.eyecar.Tools.LuUtils.g_current_oem;
        com.drarivan.eyecar.Tools.LuUtils.g_current_oem = com.drarivan.eyecar.Tools.LuUtils.g_oem_evocam;
        try {
            com.drarivan.eyecar.Activity.CloudSetting.LuEmailSettingActivity activity =
                    open(com.drarivan.eyecar.Activity.CloudSetting.LuEmailSettingActivity.class, imei);
            World.click(activity.findViewById(R.id.listview), "g_receiver_email_cell");
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input).findViewById(R.id.et_content)).setText("me@example.org");
            World.press(R.id.btn_confirm);
            activity.willEnterEditMode(true);
        } finally {
            com.drarivan.eyecar.Tools.LuUtils.g_current_oem = oem;
        }
        assertEquals("me@example.org", model.configModel.valueForDPName(LuConfigModel.SuntekCamFileUploadEmailReceiverDPName));
        // The server was never typed: it comes from the OEM value set above, saved beside the
        // receiver.
        assertEquals("mail.partner.example", model.configModel.valueForDPName(LuConfigModel.SuntekCamFileUploadEmailServerDPName));
    }

    private static Uri picture(String name, String text) throws Exception {
        // A white 300x300 bitmap; with text, every set module of the 300x300 QRCodeWriter matrix
        // is painted black, and with null it stays blank as a picture with no code.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        // Saved as a PNG in the cache directory so a file Uri can be handed back as the picked
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aPictureOfTheCodeAddsTheDeviceAndOneWithoutSaysSo() throws Exception {
        String imei = "860000000000044";
        // The cloud knows this IMEI with the hash of 123456, so a code holding it can lead to the
        // next step.
        World.cloud().addDevice(imei, "VIST" + imei, MD5Util.MD5D("123456"));
        // Camera and storage permissions are granted first so the scan screen does not stop to ask
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        LuQRCodeScanActivity scan = Robolectric.buildActivity(LuQRCodeScanActivity.class).setup().get();

        scan.willEnterEditMode(true);
        // willEnterEditMode(true) starts the picker for a result; its intent must be ACTION_PICK,
        // and the result is then returned by hand with the picture's Uri.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("blank.png", null)));
        TextView detail = ShadowDialog.getLatestDialog().findViewById(R.id.tv_detail);
        // The blank picture holds no code, so an error dialog must say the QR code is invalid.
        assertEquals(scan.getString(R.string.lu_invalid_qrcode), detail.getText().toString());
        // The error dialog is closed before the second pick.
        World.press(R.id.btn_confirm);

        scan.willEnterEditMode(true);
        pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("code.png", imei)));
        // The one-element array lets the lambda keep the intent it found; intents without a
        // component are skipped until step two starts.
        Intent[] next = new Intent[1];
        World.waitFor("step two", () -> {
            Intent started = shadowOf(scan).getNextStartedActivity();
            if (started != null && started.getComponent() != null) next[0] = started;
            return next[0] != null;
        });
        assertEquals(LuAddStepTwoActivity.class.getName(), next[0].getComponent().getClassName());
        // Step two must receive the IMEI read from the picture.
        assertEquals(imei, next[0].getStringExtra("imei"));
    }
}
