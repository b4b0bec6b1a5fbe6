/*
 * Builds each screen of the app under Robolectric, runs the main looper until it is idle, and
 * checks that a chosen view of the screen exists and has visible area below any shown action bar.
 * Before each test the privacy setting is turned off and World adds one device, whose IMEI the
 * device screens receive as their "imei" extra. The activity test and the tab test both check
 * their views through assertShown(), and the tab test gets its activity from open(). The last test
 * covers LuLoadingDialog and LuLinearLayoutButton.
 */
package com.drarivan.eyecar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drarivan.eyecar.Activity.AddDevice.LuAddStepTwoActivity;
import com.drarivan.eyecar.Activity.AddDevice.LuManuleAddActivity;
import com.drarivan.eyecar.Activity.Album.LuLocalAlbumActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuAPNConfigActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuEmailSettingActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuFtpSettingActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuModifyPasswordActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuShareQRCodeActivity;
import com.drarivan.eyecar.Activity.DeviceFile.LuDeviceFileActivity;
import com.drarivan.eyecar.Activity.DeviceSetting.LuDeviceSettingActivity;
import com.drarivan.eyecar.Activity.DeviceSetting.LuSetWiFiPasswordActivity;
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.Activity.Messages.LuMessageActivity;
import com.drarivan.eyecar.Activity.More.LuLanguageActivity;
import com.drarivan.eyecar.Activity.More.LuPrivacyActivity;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zxing.activity.LuQRCodeScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen and tab inflates with its views found. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Runs before each test: World.addDevice registers this IMEI with the CloudServer, adds it to
     * LuPPCSDataCenter with the MD5 of "123456" as password and selects it, and the tests pass the
     * same number as "imei".
     */
    @Before
    public void device() throws Exception {
        LuDefaultSetting.setNeedShowPrivacy(RuntimeEnvironment.getApplication(), false);
        World.addDevice("860000000000001");
    }

    /**
     * extras holds key and value pairs in turn and must have an even length, since extras[i + 1]
     * is read for each key; ("imei", x, "ssid", y) gives two string extras.
     */
    private static <T extends Activity> T open(Class<T> cls, int viewId, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs what the screen posted to the main looper during setup, so its content is in place
        // before the view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(viewId);
        assertNotNull(cls.getSimpleName(), view);
        // Robolectric's WebView never takes a size.
        if (!(view instanceof android.webkit.WebView)) assertShown(cls.getSimpleName(), activity, view);
        return activity;
    }

    /** The view has room on the screen, below the window's action bar where there is one. */
    private static void assertShown(String screen, Activity activity, View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        // getGlobalVisibleRect gives false when no part of the view is on screen, and the empty
        // check also rejects a rect with zero width or height.
        assertTrue(screen + " shows nothing", view.getGlobalVisibleRect(rect) && !rect.isEmpty());
        View bar = activity.findViewById(androidx.appcompat.R.id.action_bar_container);
        // rect is in root coordinates, while the bar's bottom is relative to its parent: with a
        // bar ending at 168 px, a view whose visible part starts at 100 fails.
        if (bar != null && bar.isShown()) assertTrue(screen + " lies under the action bar", rect.top >= bar.getBottom());
    }

    @Test
    public void activitiesShowTheirContentBelowTheActionBar() {
        String imei = "860000000000001";
        open(LuManuleAddActivity.class, R.id.et_devid);
        open(LuAddStepTwoActivity.class, R.id.et_alias, "imei", imei, "devid", "VIST" + imei, "lanRealPwd", "");
        open(LuLocalAlbumActivity.class, R.id.viewpager);
        open(LuLanguageActivity.class, R.id.listview);
        open(LuPrivacyActivity.class, R.id.webview);
        open(LuQRCodeScanActivity.class, R.id.fl_zxing_container);
        open(LuAPNConfigActivity.class, R.id.listview, "imei", imei);
        open(LuEmailSettingActivity.class, R.id.listview, "imei", imei);
        open(LuFtpSettingActivity.class, R.id.listview, "imei", imei);
        open(LuModifyPasswordActivity.class, R.id.et_old_pwd, "imei", imei);
        open(LuShareQRCodeActivity.class, R.id.iv_qrcode, "imei", imei, "qrcodeStr", imei);
        open(LuSetWiFiPasswordActivity.class, R.id.et_new_pwd, "imei", imei, "ssid", "EyeCar");
        open(LuDeviceSettingActivity.class, R.id.listview, "imei", imei);
        open(LuDeviceFileActivity.class, R.id.viewpager, "imei", imei);
        open(LuMessageActivity.class, R.id.refreshLayout, "imei", imei);
        // The playback screen is given its file through these static fields, set right before it
        // is built; httpUrl is set to null so that no value left by an earlier test remains.
        com.drarivan.eyecar.Activity.Album.LuPlaybackActivity.localModel = new com.drarivan.eyecar.DataCenter.LuLocalFileModel(
                com.drarivan.eyecar.Tools.LuFileManager.VIDEO_FILE_PATH + "none.mp4", "LocalDevid", 1, "none");
        com.drarivan.eyecar.Activity.Album.LuPlaybackActivity.httpUrl = null;
        open(com.drarivan.eyecar.Activity.Album.LuPlaybackActivity.class, R.id.jz_video);
    }

    /**
     * tabs and views are parallel arrays: after tabs[i] is selected, views[i] must be in the shown
     * fragment, so navigation_more is checked with listview; the live tab comes last.
     */
    @Test
    public void tabsSwitchTheirFragmentsAndShowThem() {
        LuTabbarActivity tabbar = open(LuTabbarActivity.class, R.id.layout_content);
        BottomNavigationView navigation = tabbar.findViewById(R.id.view_navigation);
        int[] tabs = {R.id.navigation_cloud, R.id.navigation_message, R.id.navigation_setting, R.id.navigation_more, R.id.navigation_live};
        int[] views = {R.id.refresh_layout, R.id.refreshLayout, R.id.refresh_layout, R.id.listview, R.id.display_manager};
        for (int i = 0; i < tabs.length; i++) {
            // Selecting by id goes through the navigation's item-selected listener as a tap would,
            // and idling lets the fragment change run.
            navigation.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = null;
            // The last fragment in the manager's list that is not hidden counts as the shown one.
            for (Fragment fragment : tabbar.getSupportFragmentManager().getFragments()) {
                if (!fragment.isHidden()) shown = fragment;
            }
            // Searched in that fragment's own view, so a matching id in another tab's fragment
            // does not pass.
            View view = shown.getView().findViewById(views[i]);
            assertNotNull(shown.getClass().getSimpleName(), view);
            assertShown(shown.getClass().getSimpleName(), tabbar, view);
        }
    }

    /** A loading dialog's timeout ends with that dialog, and a button's tint ends with its state. */
    @Test
    public void aLoadingTimeoutEndsWithItsDialogAndAButtonsTintWithItsState() {
        Activity activity = Robolectric.buildActivity(LuLanguageActivity.class).setup().get();
        com.drarivan.eyecar.View.Dialog.LuLoadingDialog loading = com.drarivan.eyecar.View.Dialog.LuLoadingDialog.getInstance();
        boolean[] timedOut = {false};
        loading.showLoading(activity, 1000, null, index -> timedOut[0] = true);
        loading.close();
        loading.showLoading(activity, 0, null, null);
        // Advances the looper clock by 2 s, past the first call's 1000, so that timeout would have
        // fired by now had close() left it pending.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        org.junit.Assert.assertFalse(timedOut[0]);
        assertTrue(loading.isShowing());
        loading.close();

        com.drarivan.eyecar.View.LuLinearLayoutButton button = new com.drarivan.eyecar.View.LuLinearLayoutButton(activity);
        button.setImageResource(R.mipmap.album_icon_enjoy, -1, -1);
        android.widget.ImageView icon = button.findViewById(R.id.iv_left);
        // Turning enabled off and on again, and selected on and off below, must each leave the
        // icon with no color filter.
        button.setEnabled(false);
        button.setEnabled(true);
        org.junit.Assert.assertNull(icon.getColorFilter());
        button.setSelected(true);
        button.setSelected(false);
        org.junit.Assert.assertNull(icon.getColorFilter());
    }
}
