/*
 * Tests the dashcam file screens over a P2P connection to a Dashcam on this machine: listing by
 * segment, paged loading, download with progress and cancel, lock and unlock, single and batch
 * delete, and GPS tracks. open() registers the device, connects, waits until the data center
 * reports it online, and then builds LuDeviceFileActivity for that IMEI. Each test adds its files
 * to the Dashcam before calling open(). The GPS checks also cover reading track files straight
 * from disk and a screen whose track is missing.
 */
package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drarivan.eyecar.Activity.DeviceFile.LuDeviceFileActivity;
import com.drarivan.eyecar.Activity.DeviceFile.LuGPSFileActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuDevFileModel;
import com.drarivan.eyecar.DataCenter.LuGPSInfoModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.DataCenter.LuDeviceStateCenter;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.Fragment.LuDeviceFileFragment;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.View.LuAlbumToolView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.Dashcam;

/** The dashcam's files over the P2P link: listing, download, lock, unlock, delete and the GPS track. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFilesTest {
    private Dashcam dashcam;
    /**
     * Set by open(); page() and show() work on this activity.
     */
    private LuDeviceFileActivity activity;

    @Before
    public void consent() {
        LuDefaultSetting.setNeedShowPrivacy(RuntimeEnvironment.getApplication(), false);
    }

    private void open(String imei) throws Exception {
        LuCameraModel model = World.addDevice(imei);
        // The connection is made and confirmed online before the activity is built, so the file
        // screen starts with a live link.
        LuPPCSDataCenter.getInstance().connectDevice(model.devId, model.camPwd(), false);
        World.waitFor("the login", () -> model.state() == LuDeviceStateCenter.LuDeviceState_online);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuDeviceFileActivity.class).putExtra("imei", imei);
        activity = Robolectric.buildActivity(LuDeviceFileActivity.class, intent).setup().get();
    }

    /** The page of the segment: 0 pictures, 1 videos, 2 locked videos, 3 GPS tracks. */
    private LuDeviceFileFragment page(int index) {
        return (LuDeviceFileFragment) activity.willGetItem(index);
    }

    private void show(int index) {
        // Same order as page(): index 0 to 3 maps to pictures, videos, locked videos and GPS
        // tracks.
        int[] segments = {R.id.segment_picture, R.id.segment_video, R.id.segment_lock, R.id.segment_gps};
        activity.findViewById(segments[index]).performClick();
    }

    @Test
    public void theFourListsPageIn() throws Exception {
        String imei = "860000000000021";
        dashcam = World.dashcam(imei);
        // 60 files of type 1, and one file each of types 2, 3 and 4. The pictures page lists the
        // type 4 file.
        for (int i = 0; i < 60; i++) dashcam.addFile(1, String.format("REC%04d.MP4", i), 1700000000L + i, new byte[100]);
        dashcam.addFile(2, "LOCK0001.MP4", 1700000100L, new byte[100]);
        dashcam.addFile(3, "TRACK001.GPS", 1700000200L, new byte[100]);
        dashcam.addFile(4, "IMG0001.JPG", 1700000300L, new byte[100]);
        open(imei);
        World.waitFor("the pictures", () -> page(0).fileCount() == 1);
        show(1);
        // Videos load 50 at a time, so the pull-up adds the remaining 10 for 60.
        World.waitFor("the first page of videos", () -> page(1).fileCount() == 50);
        activity.pullupAction();
        World.waitFor("the second page", () -> page(1).fileCount() == 60);
        show(2);
        World.waitFor("the locked videos", () -> page(2).fileCount() == 1);
        show(3);
        World.waitFor("the GPS tracks", () -> page(3).fileCount() == 1);

        // A page whose view is destroyed and made again keeps working with the view it gets back.
        activity.getSupportFragmentManager().beginTransaction().detach(page(1)).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page(1)).commitNow();
        // Refresh-on-pull is turned off before reloadData is called on the reattached page.
        page(1).setNeedUpRefresh(false);
        page(1).reloadData();
    }

    @Test
    public void aDownloadLandsInTheAlbumAndACancelledOneDoesNot() throws Exception {
        String imei = "860000000000022";
        dashcam = World.dashcam(imei);
        byte[] video = new byte[200 * 1024];
        Arrays.fill(video, (byte) 7);
        dashcam.addFile(1, "REC0001.MP4", 1700000000L, video);
        dashcam.addFile(1, "REC0002.MP4", 1700000001L, video);
        open(imei);
        show(1);
        World.waitFor("the videos", () -> page(1).fileCount() == 2);

        LuDevFileModel first = page(1).getDataSource().get(0);
        activity.willDownloadFile(first);
        // downloadedSize must rise above 0 before the end, and the written file must then hold all
        // 204800 bytes.
        World.waitFor("progress", () -> first.downloadedSize > 0);
        World.waitFor("the end", () -> first.downloadState == 4
                && LuLocalFileSQLiteOpenHelper.getInstance(activity).queryFileByFileID(first.fileID) != null);
        assertEquals(video.length, new File(first.targetPath).length());

        dashcam.downloadPause = 200;
        LuDevFileModel second = page(1).getDataSource().get(1);
        activity.willDownloadFile(second);
        // With downloadPause set on the Dashcam, the second transfer is caught in state 2.
        World.waitFor("the start", () -> second.downloadState == 2);
        activity.willDownloadFile(second);
        // A second willDownloadFile call on a running download puts it back to state 0 at once.
        assertEquals(0, second.downloadState);
        // The half-second sleep gives any late data time to arrive; even then, no file and no row
        // may appear.
        Thread.sleep(500);
        assertFalse(new File(second.targetPath).exists());
        assertNull(LuLocalFileSQLiteOpenHelper.getInstance(activity).queryFileByFileID(second.fileID));
    }

    @Test
    public void filesLockUnlockAndDeleteOneByOneAndInABatch() throws Exception {
        String imei = "860000000000023";
        dashcam = World.dashcam(imei);
        Dashcam.DevFile a = dashcam.addFile(1, "REC0001.MP4", 1700000000L, new byte[100]);
        dashcam.addFile(1, "REC0002.MP4", 1700000001L, new byte[100]);
        dashcam.addFile(1, "REC0003.MP4", 1700000002L, new byte[100]);
        open(imei);
        show(1);
        World.waitFor("the videos", () -> page(1).fileCount() == 3);

        activity.willLockFile(page(1).getDataSource().get(2));
        World.press(R.id.btn_confirm);
        // Index 2 of the video list is a (REC0001, listed last). Locking it changes its type from
        // 1 to 2 and moves it to the locked page.
        assertEquals(2, a.type);
        assertEquals(1, page(2).fileCount());

        activity.willLockFile(page(2).getDataSource().get(0));
        World.press(R.id.btn_confirm);
        // Unlocking the locked page's only entry sets a's type back to 1.
        assertEquals(1, a.type);

        activity.willDeleteFile(page(1).getDataSource().get(0));
        World.press(R.id.btn_confirm);
        // Deleting the first listed video leaves 2 files on the Dashcam.
        World.waitFor("the delete", () -> dashcam.files.size() == 2);

        activity.willEnterEditMode(true);
        activity.willSelectAll(true);
        // Select-all followed by a batch delete must empty the Dashcam.
        activity.albumToolBtnAction(LuAlbumToolView.LuAlbumToolOperate_delete, true);
        World.press(R.id.btn_confirm);
        World.waitFor("the batch delete", () -> dashcam.files.isEmpty());
    }

    @Test
    public void aGpsTrackDownloadsAndShowsItsTrip() throws Exception {
        String imei = "860000000000024";
        dashcam = World.dashcam(imei);
        String track = "A20240101120000000,2232.0000,N,11403.0000,E,20.0,90.0,50.0\n"
                + "A20240101120100000,2232.0000,N,11404.0000,E,40.0,90.0,50.0\n";
        dashcam.addFile(3, "TRACK001.GPS", 1700000000L, track.getBytes(StandardCharsets.US_ASCII));
        open(imei);
        show(3);
        World.waitFor("the track", () -> page(3).fileCount() == 1);

        activity.willPlayGPSFile(page(3).getDataSource().get(0));
        World.waitFor("the GPS screen", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LuGPSFileActivity.class.getName());
        });
        LuGPSFileActivity gps = Robolectric.buildActivity(LuGPSFileActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String distance = ((TextView) gps.findViewById(R.id.tv_distance)).getText().toString();
        String maxSpeed = ((TextView) gps.findViewById(R.id.tv_max_speed)).getText().toString();
        // One minute of longitude at that latitude is about 1.71 km, hence 1.7. The speed 74
        // equals the higher value 40.0 multiplied by 1.852.
        assertTrue(distance, distance.startsWith("1.7"));
        assertTrue(maxSpeed, maxSpeed.startsWith("74"));
    }

    /** A transfer that the device ends before the listed size is kept for a later try, not saved as done. */
    @Test
    public void aTransferThatEndsShortIsNotSaved() throws Exception {
        String imei = "860000000000025";
        dashcam = World.dashcam(imei);
        Dashcam.DevFile file = dashcam.addFile(1, "REC0001.MP4", 1700000000L, new byte[64 * 1024]);
        open(imei);
        show(1);
        World.waitFor("the video", () -> page(1).fileCount() == 1);
        // The listed size stays 64 KB while the file now holds 40 KB, so the transfer ends short.
        file.data = new byte[40 * 1024];

        LuDevFileModel video = page(1).getDataSource().get(0);
        activity.willDownloadFile(video);
        World.waitFor("the end", () -> video.downloadState == 1 || video.downloadState == 4);
        // Waits for either end state, then requires state 1, with no saved row and no file left
        // behind.
        assertEquals(1, video.downloadState);
        assertNull(LuLocalFileSQLiteOpenHelper.getInstance(activity).queryFileByFileID(video.fileID));
        assertFalse(new File(video.targetPath).exists());
    }

    /** A video's track beside it, in a folder with a dot in its name, the last line half written; numbers for the map in a comma locale. */
    @Test
    public void aVideosTrackLoadsWithAHalfWrittenLineAndAMissingTrackClosesItsScreen() throws Exception {
        // The folder name app.data puts a dot in the path ahead of the file name.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.data");
        folder.mkdirs();
        String line = "A20240101120000000,2232.0000,N,11403.0000,E,20.0,90.0,50.0";
        java.nio.file.Files.write(new File(folder, "REC0001.txt").toPath(), (line + "\n"
                + "A20240101120100000,2232.0000,N,11404.0000,E,40.0,90.0,50.0\nA2024010112020").getBytes(StandardCharsets.US_ASCII));
        // The track is found from the video path REC0001.MP4 beside REC0001.txt. The cut third
        // line is not counted, so coordCount is 2.
        LuGPSInfoModel track = LuGPSInfoModel.gpsModelWithFilePath(new File(folder, "REC0001.MP4").getPath());
        assertEquals(2, track.coordCount);
        track.addCoordString(line);
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            track.setupPagination();
            // The page must parse as a JSON array of 2 entries; comma decimals would break the
            // JSON or change its length.
            assertEquals(2, new org.json.JSONArray(track.gaoDeJsonForCurrentPage()).length());
        } finally {
            java.util.Locale.setDefault(locale);
        }

        // The model points at GONE.GPS, which was never written, so the screen must finish and
        // show the load-failed toast.
        LuGPSFileActivity.fileModel = new LuLocalFileModel("f", "d", "GONE.GPS", new File(folder, "GONE.GPS").getPath(), "", "", "00:00", 0, 3);
        LuGPSFileActivity gps = Robolectric.buildActivity(LuGPSFileActivity.class).setup().get();
        assertTrue(gps.isFinishing());
        assertEquals(gps.getString(R.string.lu_setting_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
