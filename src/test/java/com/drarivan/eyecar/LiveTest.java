/*
 * Tests the Live tab. In @Before each test registers a new device, opens the Live tab and presses
 * play, and @After stops the tab bar and closes the dashcam. Results are read in three ways: by
 * drawing the display view into a 160x90 bitmap and comparing pixels, from the JSON commands the
 * Dashcam has received, and from the local file database where snapshots and recordings are
 * listed. Status icons are compared by the colour of one sampled pixel, because each drawable
 * loaded from a resource is a separate object. NATIVE graphics mode makes the bitmaps hold real
 * pixels.
 */
package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.DisplayManager.DisplayManagerView;
import com.drarivan.eyecar.Fragment.LuLiveviewFragment;
import com.drarivan.eyecar.Tools.LuDefaultSetting;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import standin.Dashcam;

/** The Live tab against the stand-in dashcam: the decoded picture and sound, snapshot, recording and status. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTest {
    private Dashcam dashcam;
    private LuLiveviewFragment live;

    /** Each test has its own device: the app's data center outlives a test. */
    private static int g_next = 61;
    private String imei;

    @Before
    public void play() throws Exception {
        LuDefaultSetting.setNeedShowPrivacy(RuntimeEnvironment.getApplication(), false);
        // With g_next starting at 61 the first test gets 860000000000061 and the next
        // 860000000000062; the static counter keeps rising across this class's tests.
        imei = "8600000000000" + g_next++;
        dashcam = World.dashcam(imei);
        dashcam.vinChannel = 2;
        World.addDevice(imei);
        // The tab bar opened here is the one leave() stops through CloudTest.lastTabbar.
        live = CloudTest.tab(LuLiveviewFragment.class, R.id.navigation_live);
        live.getView().findViewById(R.id.btn_play).performClick();
    }

    /** The tab leaves the screen, so its fragment stops reconnecting while the next test plays. */
    @After
    public void leave() throws Exception {
        CloudTest.lastTabbar.pause().stop();
        dashcam.close();
    }

    /** The picture on show, drawn at 160x90. */
    private Bitmap picture() {
        // The DisplayManagerView's first child holds the rendering view as its own first child;
        // the casts assume that two-level layout.
        View display = ((DisplayManagerView) live.getView().findViewById(R.id.display_view)).getChildAt(0);
        View view = ((android.view.ViewGroup) display).getChildAt(0);
        // Fixing the size at 160x90 by hand makes every captured bitmap the same size, so sameAs
        // can compare any two of them.
        view.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 160, 90);
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private boolean receivedOpenVideo(int state) {
        // Scans every command the dashcam has received and is true once any OpenVideo carries the
        // given state, so state 0 finds the stop.
        for (JSONObject cmd : dashcam.received) {
            if (cmd.optString("cmd").equals("OpenVideo") && cmd.optInt("state") == state) return true;
        }
        return false;
    }

    @Test
    public void framesAreDecodedAndShownUntilStop() throws Exception {
        java.util.concurrent.atomic.AtomicInteger sound = new java.util.concurrent.atomic.AtomicInteger();
        // The listener adds up the PCM bytes written to any AudioTrack, so a positive total means
        // decoded sound was played.
        org.robolectric.shadows.ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> sound.addAndGet(pcm.length));
        World.waitFor("the decoded sound", () -> sound.get() > 0);
        // A new 160x90 bitmap has all-zero pixels, so the picture differs from it once something
        // is drawn.
        World.waitFor("a first frame", () -> !picture().sameAs(Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888)));
        Bitmap first = picture();
        // A later picture that differs from the first shows frames keep arriving rather than one
        // still image.
        World.waitFor("the next frames", () -> !picture().sameAs(first));
        live.disconnectDevice();
        // The stop goes out on this thread; the dashcam gets it over the socket.
        for (int i = 0; i < 300 && !receivedOpenVideo(0); i++) Thread.sleep(20);
        // The loop above allows at most 300 waits of 20 ms, about 6 seconds, for OpenVideo with
        // state 0 to arrive; this assertion fails if it never did.
        assertTrue(receivedOpenVideo(0));
    }

    @Test
    public void snapshotAndRecordingLandInTheAlbum() throws Exception {
        World.waitFor("a first frame", () -> !picture().sameAs(Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888)));
        LuLocalFileSQLiteOpenHelper db = LuLocalFileSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        LuCameraModel model = com.drarivan.eyecar.DataCenter.LuPPCSDataCenter.getInstance().camModelForIMEI(imei);

        live.getView().findViewById(R.id.btn_snap).performClick();
        // The snapshot counts as saved once the database lists any file of type 4 for this device;
        // the recording is looked for under type 1 below.
        World.waitFor("the snapshot", () -> !db.queryAll(model.devId, 4).isEmpty());

        live.getView().findViewById(R.id.btn_record).performClick();
        // The record button is pressed twice, and the 1.5 second pause between the presses gives
        // the recording time to collect frames and sound.
        Thread.sleep(1500);
        live.getView().findViewById(R.id.btn_record).performClick();
        World.waitFor("the recording", () -> !db.queryAll(model.devId, 1).isEmpty());
        List<LuLocalFileModel> videos = db.queryAll(model.devId, 1);
        File video = new File(videos.get(0).filePath);
        // More than 1000 bytes rules out an empty container.
        assertTrue(video.length() > 1000);
        // jcodec reopens the file on its own: a decodable first frame and a non-empty first audio
        // sample show the file holds both video and audio.
        org.jcodec.api.FrameGrab grab = org.jcodec.api.FrameGrab.createFrameGrab(org.jcodec.common.io.NIOUtils.readableChannel(video));
        assertTrue(grab.getNativeFrame() != null);
        org.jcodec.containers.mp4.demuxer.MP4Demuxer mp4 = org.jcodec.containers.mp4.demuxer.MP4Demuxer.createMP4Demuxer(org.jcodec.common.io.NIOUtils.readableChannel(video));
        assertTrue(mp4.getAudioTracks().get(0).nextFrame().getData().remaining() > 0);
    }

    @Test
    public void theHeartbeatChangesTheStatusIconsAndPipIsSent() {
        // The top drawable is null until the first heartbeat sets the icons.
        World.waitFor("the first heartbeat", () -> ((TextView) live.getView().findViewById(R.id.tv_bitrate)).getCompoundDrawablesRelative()[1] != null);
        TextView bitrate = live.getView().findViewById(R.id.tv_bitrate);
        // getCompoundDrawablesRelative returns start, top, end, bottom, so battery is at index 1,
        // signal at 0 and GPS at 2.
        assertSameIcon(R.mipmap.equipment_battery_3, bitrate.getCompoundDrawablesRelative()[1]);
        assertSameIcon(R.mipmap.equipment_signal_3, bitrate.getCompoundDrawablesRelative()[0]);
        assertSameIcon(R.mipmap.equipment_gps_3, bitrate.getCompoundDrawablesRelative()[2]);

        dashcam.battery = 0;
        // Asks for a heartbeat now, so battery 0 reaches the icon without waiting for another.
        com.drarivan.eyecar.DataCenter.LuPPCSDataCenter.getInstance().sendHeartBeatForDevice(dashcam.devid);
        World.waitFor("the next heartbeat", () -> {
            Drawable battery = ((TextView) live.getView().findViewById(R.id.tv_bitrate)).getCompoundDrawablesRelative()[1];
            return color(battery) == color(ContextCompat.getDrawable(live.getContext(), R.mipmap.equipment_battery_no));
        });

        View pip = live.getView().findViewById(R.id.iv_pipe);
        // The iv_pipe button must be visible, and pressing it must make the dashcam receive a
        // PipView command.
        assertEquals(View.VISIBLE, pip.getVisibility());
        pip.performClick();
        World.waitFor("PipView", () -> dashcam.received.stream().anyMatch(c -> c.optString("cmd").equals("PipView")));
    }

    private static int color(Drawable drawable) {
        // Draws into a 4x4 bitmap and samples pixel (2,2) near the centre, so two icons are told
        // apart by colour and not by object identity.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }

    private void assertSameIcon(int expected, Drawable actual) {
        assertEquals(color(ContextCompat.getDrawable(live.getContext(), expected)), color(actual));
    }
}
