/*
 * Drives the app's screens under Robolectric against a CloudServer on this machine, then checks
 * both what the screens show and what reached the server. Each test registers a device, seeds the
 * server's files, messages, config or plans, and opens a screen with tab() or an activity builder.
 * It then polls with World.waitFor until background replies arrive. The server state is read back
 * from the same collections the test filled. Those collections are CopyOnWriteArrayList, which can
 * be read safely while it is being changed. consent() turns off the privacy prompt before every
 * test, so no dialog blocks a screen.
 */
package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drarivan.eyecar.Activity.AddDevice.LuAddStepTwoActivity;
import com.drarivan.eyecar.Activity.AddDevice.LuManuleAddActivity;
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.Tools.LuDefaultSetting;

import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.Activity.Messages.LuMessageDetailActivity;
import com.drarivan.eyecar.Fragment.LuCloudFragment;
import com.drarivan.eyecar.Fragment.LuMessageFragment;
import com.drarivan.eyecar.Fragment.LuCloudSettingFragment;
import com.drarivan.eyecar.Fragment.LuLiveviewFragment;
import com.drarivan.eyecar.DataCenter.LuConfigModel;
import android.widget.ListView;
import com.drarivan.eyecar.View.GirdView.sghGridLib.sghGridView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** Jobs that go through the stand-in cloud server. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * Taken from World.cloud() in consent() before each test; tests add devices and data to it and
     * read results back from it.
     */
    private CloudServer cloud;

    @Before
    public void consent() throws Exception {
        // Saved before any screen is built, so no activity stops at the privacy dialog.
        LuDefaultSetting.setNeedShowPrivacy(RuntimeEnvironment.getApplication(), false);
        cloud = World.cloud();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        android.view.View view = activity.findViewById(id);
        // Some ids name a compound field whose EditText sits inside it under et_content, while
        // plain EditText ids are used directly. If the inner field is missing, the lookup gives
        // null and setText throws.
        EditText edit = view instanceof EditText ? (EditText) view : view.findViewById(R.id.et_content);
        edit.setText(text);
    }

    @Test
    public void addADeviceByItsId() throws Exception {
        String imei = "860000000000031";
        // The server stores MD5Util.MD5D of 654321. Step two below fails with 123456 and succeeds
        // with 654321.
        CloudServer.Device device = cloud.addDevice(imei, "VIST" + imei, MD5Util.MD5D("654321"));
        device.region = "eu";
        device.alias = "Old name";

        LuManuleAddActivity first = Robolectric.buildActivity(LuManuleAddActivity.class).setup().get();
        type(first, R.id.et_devid, "");
        first.findViewById(R.id.btn_confirm).performClick();
        // The toast is read right after the click with no wait, so an empty id must be rejected
        // synchronously, before any request.
        assertEquals(first.getString(R.string.lu_device_add_invalid_id), ShadowToast.getTextOfLatestToast());

        type(first, R.id.et_devid, "860000000009999");
        first.findViewById(R.id.btn_confirm).performClick();
        // An unknown id is refused asynchronously, so this waits for the toast instead of reading
        // it at once.
        World.waitFor("the refusal", () -> "Unknown device".equals(ShadowToast.getTextOfLatestToast()));

        type(first, R.id.et_devid, imei);
        first.findViewById(R.id.btn_confirm).performClick();
        // peek leaves the start queued, so the next line can still take it with
        // getNextStartedActivity.
        World.waitFor("step two", () -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        // Step two receives the server's devid (VIST plus the IMEI) and the server's current
        // alias, not the text typed here.
        assertEquals("VIST" + imei, next.getStringExtra("devid"));
        assertEquals("Old name", next.getStringExtra("alias"));

        LuAddStepTwoActivity second = Robolectric.buildActivity(LuAddStepTwoActivity.class, next).setup().get();
        type(second, R.id.et_pwd, "123456");
        second.findViewById(R.id.btn_confirm).performClick();
        World.waitFor("the password error", () -> second.getString(R.string.lu_device_add_pwd_error).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password must leave no camera model registered for this IMEI.
        assertNull(LuPPCSDataCenter.getInstance().camModelForIMEI(imei));

        type(second, R.id.et_pwd, "654321");
        type(second, R.id.et_alias, "My car");
        second.findViewById(R.id.btn_confirm).performClick();
        World.waitFor("the device", () -> second.getString(R.string.lu_device_add_succeed).equals(ShadowToast.getTextOfLatestToast()));
        LuCameraModel model = LuPPCSDataCenter.getInstance().camModelForIMEI(imei);
        // Success both adds the camera locally under the alias typed in step two and renames the
        // device on the server.
        assertEquals("My car", model.camAlias);
        assertEquals("My car", device.alias);

        LuTabbarActivity tabbar = Robolectric.buildActivity(LuTabbarActivity.class).setup().get();
        // Running the main looper's posted work sets the action bar title before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = tabbar.findViewById(R.id.action_bar).findViewById(R.id.tv_title);
        assertEquals("My car", title.getText().toString());
    }

    /** The tab bar that tab() opened last. */
    static org.robolectric.android.controller.ActivityController<LuTabbarActivity> lastTabbar;

    /** Opens the tab bar on the given tab and returns the fragment shown. */
    static <T extends Fragment> T tab(Class<T> cls, int tabId) {
        // Kept in lastTabbar so a test can later take the activity through its lifecycle, as the
        // wake-up test does with pause().stop().
        lastTabbar = Robolectric.buildActivity(LuTabbarActivity.class).setup();
        LuTabbarActivity tabbar = lastTabbar.get();
        ((BottomNavigationView) tabbar.findViewById(R.id.view_navigation)).setSelectedItemId(tabId);
        // Selecting the item posts the fragment change; idling the main looper commits it before
        // the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first fragment of the wanted class; if the tab shows none, this throws
        // AssertionError.
        for (Fragment fragment : tabbar.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) return cls.cast(fragment);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Selects the grid's first file in edit mode and confirms a tool button on it: 0 delete, 3 download. */
    private static void onFirstFile(LuCloudFragment fragment, sghGridView grid, int button) {
        // Edit mode is entered and the looper idled before the click, so the grid is already in
        // its edit state when cell 0 is clicked.
        fragment.willEnterEditMode(true);
        shadowOf(Looper.getMainLooper()).idle();
        World.clickItem(grid, 0);
        fragment.albumToolBtnAction(button, false);
        // The tool action asks for confirmation in a dialog, and pressing btn_confirm accepts it.
        World.press(R.id.btn_confirm);
    }

    /** The files a grid shows; its headers and blank cells have no item. */
    private static int items(sghGridView grid) {
        int count = 0;
        ListAdapter adapter = grid.getAdapter();
        // Only non-null items count. A page of 30 files therefore counts 30 however many headers
        // or blank cells the adapter adds.
        for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItem(i) != null) count++;
        return count;
    }

    @Test
    public void cloudFilesPageInRefreshAndAreDeletedAndDownloaded() throws Exception {
        String imei = "860000000000032";
        LuCameraModel model = World.addDevice(imei);
        java.util.List<JSONObject> files = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (int i = 0; i < 35; i++) {
            String name = String.format("IMG%04d.JPG", i);
            // Each name gets a four-byte payload served under /files/, which matches the filesize
            // of 4 declared below.
            cloud.fileData.put(name, new byte[]{1, 2, 3, (byte) i});
            files.add(new JSONObject().put("id", 1000 + i).put("fileurl", cloud.address() + "/files/" + name)
                    .put("reducefileurl", "").put("filesize", 4).put("lat", 0).put("lon", 0)
                    .put("uploadtime", String.format("2024-01-%02d 10:00:00", 1 + i % 28)));
        }
        // The listing is keyed by the device's devId, not its IMEI.
        cloud.files.put(model.devId, files);

        LuCloudFragment fragment = tab(LuCloudFragment.class, R.id.navigation_cloud);
        sghGridView grid = fragment.getView().findViewById(R.id.girdview);
        // The first page holds 30 of the 35 files.
        World.waitFor("the first page", () -> items(grid) == 30);
        fragment.pullupAction();
        // The pull-up adds the remaining 5, giving 35.
        World.waitFor("the next page", () -> items(grid) == 35);
        fragment.refreshAction();
        // Refresh drops back to a single page, giving 30.
        World.waitFor("the first page again", () -> items(grid) == 30);

        onFirstFile(fragment, grid, 0);
        // The server list shrinks from 35 to 34, and the success toast shows.
        World.waitFor("the delete", () -> files.size() == 34
                && fragment.getString(R.string.lu_download_delete_file_succeed).equals(ShadowToast.getTextOfLatestToast()));
        onFirstFile(fragment, grid, 3);
        // A row for this device in the local file database shows that the download was recorded.
        World.waitFor("the download", () -> !LuLocalFileSQLiteOpenHelper.getInstance(fragment.getContext()).queryAll(model.devId, 4).isEmpty());
    }

    @Test
    public void messagesLoadOlderOnesFollowTheDetailOpensAndDeleteReachesTheServer() throws Exception {
        String imei = "860000000000033";
        LuCameraModel model = World.addDevice(imei);
        java.util.List<JSONObject> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (int id = 1; id <= 120; id++) {
            // 120 messages with ids 1 to 120, each carrying one picture URL.
            messages.add(new JSONObject().put("id", id).put("name", 1).put("deviceid", model.devId)
                    .put("createtime", String.format("2024-02-%02d 08:00:00", 1 + id % 28)).put("uploadtime", "2024-02-01 08:00:00").put("lat", 22.5).put("lon", 114.0)
                    .put("list", new org.json.JSONArray().put(new JSONObject().put("fileurl", cloud.address() + "/files/a" + id + ".jpg"))));
        }
        cloud.messages.put(model.devId, messages);

        LuMessageFragment fragment = tab(LuMessageFragment.class, R.id.navigation_message);
        ListView list = fragment.getView().findViewById(R.id.listview);
        // The first load shows 100 messages, and the pull-up then adds the older 20 for 120.
        World.waitFor("the latest messages", () -> list.getAdapter().getCount() == 100);
        fragment.pullupAction();
        World.waitFor("the older ones", () -> list.getAdapter().getCount() == 120);

        // Outside edit mode, a click on row 0 opens the detail screen. That screen is then built
        // from the captured intent, to check that it starts.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(LuMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(LuMessageDetailActivity.class, detail).setup();

        fragment.willEnterEditMode(true);
        // In edit mode the same click selects row 0. Tool button 0 then deletes it after
        // confirmation, leaving 119 both on the server and in the list.
        list.performItemClick(null, 0, 0);
        fragment.albumToolBtnAction(0, false);
        World.press(R.id.btn_confirm);
        World.waitFor("the delete", () -> messages.size() == 119 && list.getAdapter().getCount() == 119);
    }

    @Test
    public void settingsTabLoadsSavesRenamesAndUnbinds() throws Exception {
        String imei = "860000000000034";
        LuCameraModel model = World.addDevice(imei);
        CloudServer.Device device = cloud.devices.get(imei);
        device.config = "46=13800000000#45=86#";

        LuCloudSettingFragment fragment = tab(LuCloudSettingFragment.class, R.id.navigation_setting);
        ListView list = fragment.getView().findViewById(R.id.listview);
        // Waits both for the model's load flag and for the mobile-number row to appear in the
        // list.
        World.waitFor("the configuration", () -> model.configModel.isLoadOK && World.hasRow(list, "g_mobile_number_cell"));
        assertEquals("13800000000", model.configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName));

        World.click(list, "g_mobile_number_cell");
        ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_input).findViewById(R.id.et_content)).setText("13900000000");
        World.press(R.id.btn_confirm);
        fragment.willEnterEditMode(true);
        // The server config must now hold the mobile-number DP name followed by =13900000000#.
        World.waitFor("the save", () -> device.config.contains(LuConfigModel.SuntekCamMobileDPName + "=13900000000#"));

        World.click(list, "g_basic_name_cell");
        ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_input).findViewById(R.id.et_content)).setText("Van");
        World.press(R.id.btn_confirm);
        // Confirming the name dialog renames the device on the server.
        World.waitFor("the new name", () -> "Van".equals(device.alias));

        World.click(list, "g_sys_unbound_cell");
        World.press(R.id.btn_confirm);
        // Unbinding removes the camera model from LuPPCSDataCenter.
        World.waitFor("the unbind", () -> LuPPCSDataCenter.getInstance().camModelForIMEI(imei) == null);
    }

    @Test
    public void a4gDeviceGetsRemoteSnapshotAndRecordCommands() throws Exception {
        String imei = "860000000000035";
        LuCameraModel model = World.addDevice(imei);
        // With isP2PDevice cleared, the buttons send commands through the cloud, which logs each
        // one as imei:code.
        model.isP2PDevice = false;
        LuLiveviewFragment live = tab(LuLiveviewFragment.class, R.id.navigation_live);

        // This build sends every command over MQTT (LuPPCSDataCenter.isMQTTSeries).
        live.getView().findViewById(R.id.btn_snap).performClick();
        // The snap button must log code 505 and show its toast; the record button below must log
        // 500 and show its own toast.
        World.waitFor("command 505", () -> cloud.commands.contains(imei + ":505")
                && live.getString(R.string.lu_live_did_send_snap).equals(ShadowToast.getTextOfLatestToast()));
        live.getView().findViewById(R.id.btn_record).performClick();
        World.waitFor("command 500", () -> cloud.commands.contains(imei + ":500")
                && live.getString(R.string.lu_live_did_send_record).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSimDataPlanStatusShowsOnTheLiveTab() throws Exception {
        String imei = "860000000000036";
        World.addDevice(imei);
        // The value after 58= is the same card id that cloud.plans is keyed by, so the live tab
        // finds that card's plan.
        cloud.devices.get(imei).config = "59=mqzc#58=89860000000000000036#";
        cloud.plans.put("89860000000000000036", "inactive");
        LuLiveviewFragment live = tab(LuLiveviewFragment.class, R.id.navigation_live);
        TextView flow = live.getView().findViewById(R.id.tv_flow_info);
        // The inactive plan must make tv_flow_info visible with the not-active text.
        World.waitFor("the plan's state", () -> flow.getVisibility() == android.view.View.VISIBLE
                && live.getString(R.string.mqzc_flow_not_active).equals(flow.getText().toString()));
    }

    /** A device that stays offline on a lingke card is woken through its card, by its ICCID. */
    @Test
    public void anOfflineDeviceOnALingkeCardIsWokenThroughTheCard() throws Exception {
        String imei = "860000000000046";
        LuCameraModel model = World.addDevice(imei);
        // The value after 58= is the card id. The wake-up is logged under that id, not under the
        // IMEI.
        cloud.devices.get(imei).config = "59=mqlingke#58=89860000000000000042#";
        LuLiveviewFragment live = tab(LuLiveviewFragment.class, R.id.navigation_live);
        World.waitFor("the configuration", () -> model.configModel.isLoadOK);
        live.getView().findViewById(R.id.btn_play).performClick();
        World.waitFor("the card's wake-up", () -> cloud.commands.contains("89860000000000000042:999"));
        // The tab bar built by tab() is paused and stopped once the wake-up has been seen.
        lastTabbar.pause().stop();
    }

    /** Format (503) and sync (602) go out as the Settings tab of a hunt device sends them; this build shows only car recorders. */
    @Test
    public void formatAndSyncCommandsReachTheServer() throws Exception {
        String imei = "860000000000037";
        LuCameraModel model = World.addDevice(imei);
        // -100 means no callback yet. The values are asserted right after the calls with no wait,
        // so each sendSMSCmd must call back before it returns.
        int[] results = {-100, -100};
        LuPPCSDataCenter.getInstance().sendSMSCmd(503, "13800000002", "86", model, result -> results[0] = result);
        LuPPCSDataCenter.getInstance().sendSMSCmd(602, model, result -> results[1] = result);
        assertEquals(0, results[0]);
        assertEquals(0, results[1]);
        // Each command appears twice in the log, so the list is 503, 503, 602, 602. Filtering by
        // IMEI leaves out commands that other tests sent to the shared server.
        assertEquals(java.util.Arrays.asList(imei + ":503", imei + ":503", imei + ":602", imei + ":602"),
                cloud.commands.stream().filter(c -> c.startsWith(imei)).collect(java.util.stream.Collectors.toList()));
    }

    /** A failed pull-up asks for the same page again, and one after a delete adds no file twice. */
    @Test
    public void cloudPagesAfterAFailureOrADeleteSkipAndRepeatNoFile() throws Exception {
        String imei = "860000000000038";
        LuCameraModel model = World.addDevice(imei);
        java.util.List<JSONObject> files = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (int i = 0; i < 65; i++) {
            // 65 files with ids 2000 to 2064. Nothing is put in cloud.fileData here, so no file
            // URL has data behind it.
            files.add(new JSONObject().put("id", 2000 + i).put("fileurl", cloud.address() + "/files/IMG" + i + ".JPG")
                    .put("reducefileurl", "").put("filesize", 4).put("lat", 0).put("lon", 0).put("uploadtime", "2024-01-01 10:00:00"));
        }
        cloud.files.put(model.devId, files);
        LuCloudFragment fragment = tab(LuCloudFragment.class, R.id.navigation_cloud);
        sghGridView grid = fragment.getView().findViewById(R.id.girdview);
        World.waitFor("the first page", () -> items(grid) == 30);

        // Points the app at port 1 on localhost so that the next pull-up fails with a network
        // error.
        System.setProperty("eyecar.cloud", "http://127.0.0.1:1");
        fragment.pullupAction();
        World.waitFor("the network error", () -> fragment.getString(R.string.lu_net_error).equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("eyecar.cloud", cloud.address());
        fragment.pullupAction();
        // The retry fetches the page that failed, giving 60. Had the failed page been skipped, the
        // remaining 5 would have given 35.
        World.waitFor("the second page", () -> items(grid) == 60);

        onFirstFile(fragment, grid, 0);
        // The server keeps 64 files and the grid shows 59.
        World.waitFor("the delete", () -> files.size() == 64 && items(grid) == 59);
        fragment.pullupAction();
        World.waitFor("the next files", () -> items(grid) >= 60);
        // The server's first 60 now include one file the grid lacks. The pull-up must add only
        // that file, and the exact 60 would catch a repeated one.
        assertEquals(60, items(grid));
        fragment.pullupAction();
        // The last pull-up adds the remaining 4 of the 64.
        World.waitFor("the last files", () -> items(grid) == 64);

        // A download report that comes when no download dialog is open changes nothing.
        fragment.updateDownloadState(4, 1f, "none", 0);
        shadowOf(Looper.getMainLooper()).idle();

        // A file that the server no longer has is not saved as downloaded.
        onFirstFile(fragment, grid, 3);
        World.waitFor("the download's end", () -> fragment.getString(R.string.lu_download_state_ok).equals(ShadowToast.getTextOfLatestToast()));
        org.junit.Assert.assertTrue(LuLocalFileSQLiteOpenHelper.getInstance(fragment.getContext()).queryAll(model.devId, 4).isEmpty());
    }

    /** Pulling up on an empty message list, and a server row that lacks a field. */
    @Test
    public void emptyMessageListsPullUpAndABadRowLeavesTheDatabaseFree() throws Exception {
        String imei = "860000000000039";
        LuCameraModel model = World.addDevice(imei);
        LuMessageFragment fragment = tab(LuMessageFragment.class, R.id.navigation_message);
        ListView list = fragment.getView().findViewById(R.id.listview);
        // Waits until the loading dialog closes, so the first load has finished before the
        // pull-up.
        World.waitFor("the load", () -> !fragment.mDialog.isShowing());
        fragment.loadMoreOldMessage();
        shadowOf(Looper.getMainLooper()).idle();
        // With no messages on the server, the pull-up adds nothing and the count stays 0.
        assertEquals(0, list.getAdapter().getCount());

        com.drarivan.eyecar.DataCenter.LuMessageSQLiteOpenHelper db =
                com.drarivan.eyecar.DataCenter.LuMessageSQLiteOpenHelper.getInstance(fragment.getContext());
        try {
            // A row holding only an id lacks the fields addMessages reads, so it throws
            // JSONException.
            db.addMessages(new org.json.JSONArray().put(new JSONObject().put("id", 9)), model.devId);
            org.junit.Assert.fail("a row without its fields");
        } catch (org.json.JSONException expected) {
            // After the failure, the database must not be left inside an open transaction.
            org.junit.Assert.assertFalse(db.getWritableDatabase().inTransaction());
        }
    }

    /** The device's message screen: a delete the server refuses says so, and an emptied list still pulls up. */
    @Test
    public void theMessageScreenReportsARefusedDeleteAndPullsUpWhenEmptied() throws Exception {
        String imei = "860000000000040";
        LuCameraModel model = World.addDevice(imei);
        java.util.List<JSONObject> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (int id = 1; id <= 3; id++) {
            messages.add(new JSONObject().put("id", 500 + id).put("name", 1).put("deviceid", model.devId)
                    .put("uploadtime", "2024-02-01 08:00:00").put("lat", 0).put("lon", 0).put("list", new org.json.JSONArray()));
        }
        cloud.messages.put(model.devId, messages);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.drarivan.eyecar.Activity.Messages.LuMessageActivity.class).putExtra("imei", imei);
        com.drarivan.eyecar.Activity.Messages.LuMessageActivity activity =
                Robolectric.buildActivity(com.drarivan.eyecar.Activity.Messages.LuMessageActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        World.waitFor("the messages", () -> list.getAdapter().getCount() == 3);

        String pwd = cloud.devices.get(imei).pwd;
        // With a different password stored, the server refuses the delete.
        cloud.devices.get(imei).pwd = "other";
        activity.willEnterEditMode(true);
        activity.willSelectAll(true);
        activity.albumToolBtnAction(0, false);
        World.press(R.id.btn_confirm);
        World.waitFor("the refusal", () -> activity.getString(R.string.hw_operation_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The refusal shows its toast and also closes the progress dialog.
        org.junit.Assert.assertFalse(activity.mDialog.isShowing());

        cloud.devices.get(imei).pwd = pwd;
        // The selection made with willSelectAll is still in force, so this delete removes all 3
        // messages.
        activity.albumToolBtnAction(0, false);
        World.press(R.id.btn_confirm);
        World.waitFor("the delete", () -> messages.isEmpty() && list.getAdapter().getCount() == 0);
        activity.loadMoreOldMessage();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the list is emptied, a pull-up adds nothing and the count stays 0.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The page of a map view reports that it has loaded, as its script does, in a comma locale; returns the script run then. */
    private static String loadMap(android.webkit.WebView map) throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        // In the German locale, decimals are formatted with a comma. The old locale is restored in
        // finally so later tests are not affected.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            // Calls the bridge's onMapLoaded by reflection, as the page script would.
            // setAccessible allows the call even when the bridge class is not public.
            Object bridge = shadowOf(map).getJavascriptInterface("AndroidInterface");
            java.lang.reflect.Method loaded = bridge.getClass().getMethod("onMapLoaded");
            loaded.setAccessible(true);
            loaded.invoke(bridge);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            java.util.Locale.setDefault(locale);
        }
        // Returns the last script the WebView evaluated, which the callers match against
        // showCarPos.
        return shadowOf(map).getLastEvaluatedJavascript();
    }

    /** The car's position reaches the live tab's map and a message's map with numbers a script reads. */
    @Test
    public void theCarsPositionReachesTheMapsInACommaLocale() throws Exception {
        String imei = "860000000000047";
        LuCameraModel model = World.addDevice(imei);
        // The config carries the position that both maps must show.
        cloud.devices.get(imei).config = "47=22.5#48=114.0#";
        LuLiveviewFragment live = tab(LuLiveviewFragment.class, R.id.navigation_live);
        World.waitFor("the configuration", () -> model.configModel.isLoadOK);
        shadowOf(Looper.getMainLooper()).idle();
        String script = loadMap(live.getView().findViewById(R.id.webview));
        // The pattern allows only digits and dots in the numbers, so a comma decimal would fail
        // it.
        org.junit.Assert.assertTrue(script, script.matches(".*showCarPos\\(\\{lng:[0-9.]+,lat:[0-9.]+\\}\\).*"));

        cloud.messages.put(model.devId, new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Collections.singletonList(
                new JSONObject().put("id", 9001).put("name", 1).put("deviceid", model.devId).put("uploadtime", "2024-02-01 08:00:00")
                        .put("lat", 22.5).put("lon", 114.0).put("list", new org.json.JSONArray()))));
        LuMessageFragment messages = tab(LuMessageFragment.class, R.id.navigation_message);
        ListView list = messages.getView().findViewById(R.id.listview);
        World.waitFor("the message", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // The detail screen is built from the intent the list click started.
        LuMessageDetailActivity detail = Robolectric.buildActivity(LuMessageDetailActivity.class,
                shadowOf(messages.getActivity()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        script = loadMap(detail.findViewById(R.id.webview));
        org.junit.Assert.assertTrue(script, script.matches(".*showCarPos\\(\\{lng:[0-9.]+,lat:[0-9.]+\\}\\).*"));
    }
}
