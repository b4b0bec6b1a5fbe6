/*
 * Drives the album screens under Robolectric against the process-wide file database. Before each
 * test, every row of types 1 to 4 is deleted and six sample files are written: three pictures and
 * one file each of types 1, 2 and 3. Each sample is a real encoded JPEG with a set modification
 * time and a database row. The tests reach the album activity, its pages, the picture preview and
 * the playback screen through public methods and the World helpers, then check file counts,
 * titles, started intents and database rows. Native graphics mode makes bitmaps real, so the JPEGs
 * and the captured frame have actual pixels.
 */
package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarivan.eyecar.Activity.Album.LuLocalAlbumActivity;
import com.drarivan.eyecar.Activity.Album.LuLocalImagePreviewActivity;
import com.drarivan.eyecar.Activity.Album.LuPlaybackActivity;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.Fragment.LuAlbumFragment;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuFileManager;
import com.drarivan.eyecar.View.CustomMedia.MYKJJzvdStd;
import com.drarivan.eyecar.View.GirdView.sghGridLib.sghGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.jzvd.Jzvd;

/** The phone's album: its pages, and the picture preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    /**
     * The singleton helper that the screens under test also read, so the rows inserted here are
     * the ones they list.
     */
    private LuLocalFileSQLiteOpenHelper db;

    @Before
    public void files() throws Exception {
        LuDefaultSetting.setNeedShowPrivacy(RuntimeEnvironment.getApplication(), false);
        db = LuLocalFileSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        // FileProvider keeps the roots of the first test's app; each test has its own folders.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The album is the process's own; other tests leave files in it.
        for (int type = 1; type <= 4; type++) db.deleteFiles(db.queryAll(null, type));
        // The three pictures span two days, which gives the picture page two header groups. Each
        // of the other three types has one file, one per page.
        add(LuFileManager.IMAGE_FILE_PATH + "A.jpg", 4, "2024-01-01 10:00:00");
        add(LuFileManager.IMAGE_FILE_PATH + "B.jpg", 4, "2024-01-01 11:00:00");
        add(LuFileManager.IMAGE_FILE_PATH + "C.jpg", 4, "2024-01-02 09:00:00");
        add(LuFileManager.VIDEO_FILE_PATH + "V.mp4", 1, "2024-01-01 10:00:00");
        add(LuFileManager.VIDEO_FILE_PATH + "L.mp4", 2, "2024-01-01 10:00:00");
        add(LuFileManager.GPS_FILE_PATH + "T.gps", 3, "2024-01-01 10:00:00");
    }

    private void add(String path, int type, String date) throws Exception {
        // Each file is a real 40x30 JPEG. The colour depends on the type and the path length, so
        // the files differ in content.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(type * 50, 100, path.length() * 5));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The times set here are what the date header and newest-first order checked in the first
        // test go by.
        new File(path).setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date).getTime());
        // queryAll and the pages count database rows, so each file needs a row as well as its
        // bytes.
        db.insertModel(new LuLocalFileModel(path, "LocalDevid", type, null));
    }

    @Test
    public void fourPagesListTheFilesByDateAndSelectedOnesAreDeletedAndShared() {
        LuLocalAlbumActivity album = Robolectric.buildActivity(LuLocalAlbumActivity.class).setup().get();
        // Page 0 holds the three type 4 rows; pages 1 to 3 hold one file each.
        LuAlbumFragment pictures = (LuAlbumFragment) album.willGetItem(0);
        assertEquals(3, pictures.fileCount());
        for (int page = 1; page < 4; page++) assertEquals(1, ((LuAlbumFragment) album.willGetItem(page)).fileCount());
        sghGridView grid = pictures.getView().findViewById(R.id.girdview);
        // Grid cell 0 is the header of the newest group, so its title is that group's day.
        TextView newest = grid.getAdapter().getView(0, null, grid).findViewById(R.id.title_textview);
        assertEquals("2024-01-02", newest.getText().toString());
        // C.jpg is the only picture of the later day, so it comes first.
        assertEquals("C.jpg", pictures.getDataSource().get(0).fileName);

        album.willEnterEditMode(true);
        // Runs the UI work posted on entering edit mode before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // Selects one picture, which the share and the delete below act on.
        World.clickItem(grid, 0);
        // Tool button 1 shares the selection. The started activity is a chooser wrapping an
        // ACTION_SEND intent that carries a content Uri.
        album.albumToolBtnAction(1, false);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertNotNull((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Tool button 0 asks for deletion, and confirming it removes the file from the page and
        // its row from the database.
        album.albumToolBtnAction(0, false);
        World.press(R.id.btn_confirm);
        assertEquals(2, pictures.fileCount());
        assertEquals(2, db.queryAll(null, 4).size());
    }

    @Test
    public void thePreviewSwipesDeletesAndShares() {
        LuLocalAlbumActivity album = Robolectric.buildActivity(LuLocalAlbumActivity.class).setup().get();
        LuAlbumFragment pictures = (LuAlbumFragment) album.willGetItem(0);
        // Opening item 0 starts the preview. Robolectric doesn't launch started activities by
        // itself, so the test builds the preview from that intent.
        pictures.itemClickedAction(0);
        LuLocalImagePreviewActivity preview = Robolectric.buildActivity(LuLocalImagePreviewActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        TextView title = ((android.view.View) preview.findViewById(R.id.rl_normal)).findViewById(R.id.tv_title);
        ViewPager pager = preview.findViewById(R.id.viewpager);
        // The title shows the 1-based page over the total.
        assertEquals("1/3", title.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("2/3", title.getText().toString());

        preview.albumToolBtnAction(1, false);
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(android.view.View.VISIBLE, preview.findViewById(R.id.save_btn).getVisibility());

        // Read before the delete, so the check below can show that this file's row is gone.
        String second = pictures.getDataSource().get(1).fileID;
        preview.albumToolBtnAction(0, false);
        World.press(R.id.btn_confirm);
        assertNull(db.queryFileByFileID(second));
        // Deleting the second of three pictures leaves the pager on the second of the two that
        // remain.
        assertEquals("2/2", title.getText().toString());
    }

    @Test
    public void aVideoPlaysPausesSeeksAndItsScreenshotLandsInTheAlbum() {
        String video = LuFileManager.VIDEO_FILE_PATH + "V.mp4";
        // Declares a 10000 ms clip with no preparation delay for ShadowMediaPlayer.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        // The shadow reports rendering start 1 ms into playback; the wait for STATE_PLAYING below
        // goes through this event.
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Registered under the same data source the player sets, so the shadow finds this info
        // when the clip is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video, null), info);
        LuLocalAlbumActivity album = Robolectric.buildActivity(LuLocalAlbumActivity.class).setup().get();
        ((LuAlbumFragment) album.willGetItem(1)).itemClickedAction(0);
        LuPlaybackActivity playback = Robolectric.buildActivity(LuPlaybackActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        MYKJJzvdStd player = playback.findViewById(R.id.jz_video);
        // The platform's TextureView makes its surface when drawn in hardware, which Robolectric
        // doesn't: the test hands one in, as the view does.
        SurfaceTexture surface = new SurfaceTexture(0);
        player.textureView.setSurfaceTexture(surface);
        player.mediaInterface.onSurfaceTextureAvailable(surface, 320, 176);
        // The player's time runs on the test's clock.
        World.waitFor("playing", () -> {
            // Each check advances the main looper's clock by 100 ms, so the player's scheduled
            // events fire.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return player.state == Jzvd.STATE_PLAYING;
        });

        SeekBar seek = playback.findViewById(R.id.seek_progress);
        // The wait below expects this to reach at least 5000 ms, half of the 10000 ms clip.
        seek.setProgress(50);
        // Calling the listener directly plays the part of the user releasing the bar, which is
        // when the seek happens.
        playback.onStopTrackingTouch(seek);
        World.waitFor("the seek", () -> player.mediaInterface.getCurrentPosition() >= 5000);

        playback.findViewById(R.id.btn_snap).performClick();
        // The three pictures plus the saved frame make four type 4 rows.
        World.waitFor("the screenshot", () -> db.queryAll(null, 4).size() == 4);

        // On a playing clip the play button pauses it.
        playback.findViewById(R.id.btn_play).performClick();
        World.waitFor("the pause", () -> player.state == Jzvd.STATE_PAUSE);
    }

    /** A cloud picture is saved from its downloaded copy; without one the preview says the save failed. */
    @Test
    public void aCloudPictureWithoutItsCopyIsNotReportedSaved() {
        // A cloud preview (previewType 1) of one remote file whose local copy path names a file
        // that the setup never writes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuLocalImagePreviewActivity.class)
                .putExtra("index", 0).putExtra("previewType", 1).putExtra("imei", "860000000000093")
                .putStringArrayListExtra("dataArray", new java.util.ArrayList<>(java.util.Arrays.asList("http://127.0.0.1:1/files/P.jpg")))
                .putStringArrayListExtra("localPathArray", new java.util.ArrayList<>(java.util.Arrays.asList(LuFileManager.IMAGE_FILE_PATH + "P.jpg")))
                .putStringArrayListExtra("fileidArray", new java.util.ArrayList<>(java.util.Arrays.asList("1")));
        LuLocalImagePreviewActivity preview = Robolectric.buildActivity(LuLocalImagePreviewActivity.class, intent).setup().get();
        // Tool button 2 saves the picture; with no local copy, the toast must be the failure
        // message.
        preview.albumToolBtnAction(2, false);
        assertEquals(preview.getString(R.string.hw_operation_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Pictures kept by an older version, a folder per camera, each enter the album under their own camera. */
    @Test
    public void oldFoldersOfTwoCamerasKeepEachCamerasId() throws Exception {
        for (String imei : new String[]{"860000000000091", "860000000000092"}) {
            // Each camera gets a day folder under its own folder in the app's external files, the
            // layout that doSyncOldData imports.
            File day = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("."), "SdPic/" + imei + "/20240101");
            day.mkdirs();
            // The three bytes are not a picture; the checks below count only rows.
            java.nio.file.Files.write(new File(day, imei + ".jpg").toPath(), new byte[]{1, 2, 3});
        }
        LuFileManager.doSyncOldData(RuntimeEnvironment.getApplication());
        // Each camera's folder yields exactly one row, filed under that camera's own id.
        assertEquals(1, db.queryAll("860000000000091", 4).size());
        assertEquals(1, db.queryAll("860000000000092", 4).size());
    }
}
