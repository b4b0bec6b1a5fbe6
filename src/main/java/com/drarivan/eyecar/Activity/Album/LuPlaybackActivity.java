/*
 * Plays a single video, taken from the static httpUrl when it is set and otherwise from the static
 * localModel's file path, inside a Jzvd-based player view. onCreate picks the source, and
 * setupSubviews chooses the player kernel and wires the buttons. onResume then starts the video
 * the first time and resumes it on later calls. Player callbacks for progress, state and video
 * size come back through the MYKJJzvdStdInterface methods and update the seek bar, time labels,
 * play button and aspect-ratio constraint. Orientation switches between a portrait layout with a
 * toolbar and an immersive full-screen landscape layout. Either httpUrl or localModel must be set
 * before launch, because onCreate reads one of them.
 */
package com.drarivan.eyecar.Activity.Album;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.ConstraintUtil;
import com.drarivan.eyecar.Tools.DateUtil;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuFileManager;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.CustomMedia.JZMediaIjk;
import com.drarivan.eyecar.View.CustomMedia.MYKJJzvdStd;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.databinding.ActivityPlaybackBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class LuPlaybackActivity extends LuBasicActivity implements View.OnClickListener, MYKJJzvdStd.MYKJJzvdStdInterface, SeekBar.OnSeekBarChangeListener {

    /**
     * Static and read in onCreate, so it must be set before the activity starts; httpUrl wins when
     * both are set. When it is null, the portrait tool row and the landscape share button stay
     * hidden.
     */
    public static LuLocalFileModel localModel;
    /**
     * When non-null, this address is played instead of localModel.filePath, and it also feeds the
     * preview image loads.
     */
    public static String httpUrl;

    ActivityPlaybackBinding binding;
    MYKJJzvdStd jzvdStd = null;

    /**
     * Lets onResume tell the first appearance, which starts the video, from later ones, which
     * resume it.
     */
    private boolean _isFirstAppear = true;
    public static String JZMediaType_system = "JZMediaSystem";
    public static String JZMediaType_ijk = "JZMediaIjk";

    /**
     * Replaced in setupSubviews by the saved preference or a fallback, so this initial value is
     * never used for setUp.
     */
    private String m_curMediaType = JZMediaType_system;

    String filePath = null;

    /**
     * Set to true in onCreate and only used in the log line there.
     */
    boolean useHardware = false;
    /**
     * Tracks the current layout mode; willReturnBack, surfaceClickedAction and relayoutDisplayview
     * all branch on it.
     */
    private boolean isLandscape = false;
    /**
     * True while the user's finger is on the seek bar, so onProgress does not move the thumb under
     * the finger.
     */
    boolean isSliding = false;
    /**
     * Percent target of the last user seek, or -1 when there is none. onProgress ignores lower
     * player reports until playback reaches it.
     */
    public int seekToManulPosition = -1;

    ConstraintUtil constraintUtil;
    /**
     * Fallback 640:360 ratio for the portrait display box until onVideoSizeChanged reports the
     * real size.
     */
    int videoWidth = 640;
    int videoHeight = 360;
    /**
     * Last whole second seen by onProgress, -1 before the first report.
     */
    private long currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPlaybackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        applayCustomActionBar(getString(R.string.lu_local_file_title));
        translucentStatusBar(true);
        LuActionBar luActionBar = (LuActionBar) mActionBar;
        luActionBar.setNormalRightBtnSrc(R.mipmap.equipment_zoom_def);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Remote address first, otherwise the local model's path; a null localModel with no
        // httpUrl fails here.
        if (httpUrl != null) {
            filePath = httpUrl;
        } else {
            filePath = localModel.filePath;
        }
        useHardware = true;
        LuLog.d(TAG, "playback url is " + filePath + " with hardware " + useHardware);
        setupSubviews();
        // Reading the orientation at creation makes a landscape start get the full-screen layout
        // immediately.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        checkScreenOrigination(isLandscape);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LuLog.d(TAG, "........onResume....");
        // The first resume starts the video that setupSubviews set up in onCreate; later resumes
        // only continue it.
        if (_isFirstAppear){
            _isFirstAppear = false;
            jzvdStd.startVideo();

        }else {
            MYKJJzvdStd.goOnPlayOnResume();
        }

    }

    @Override
    protected void onPause() {
        // Any exception is swallowed so super.onPause is still reached.
        try {
            MYKJJzvdStd.goOnPlayOnPause();
        } catch (Exception exception) {

        }
        LuLog.d(TAG, "onPause...");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LuLog.d(TAG, "onDestroy.......");
        try {
            // Releases the players after teardown, and failures are ignored so destruction
            // completes.
            Jzvd.releaseAllVideos();
        } catch (Exception exception) {

        }
    }

    @Override
    public void willReturnBack() {
        // In landscape, back leaves full screen by requesting portrait instead of closing. In
        // portrait, Jzvd.backPress gets the first chance to consume the press.
        if (isLandscape) {
            fullscreenBtnAction();
            return;
        } else {
            if (Jzvd.backPress()) {
                return;
            }
            super.willReturnBack();
        }
    }

    @Override
    public void setupSubviews() {
        // The loading indicator class depends on the OEM; any other OEM keeps the view's default
        // indicator.
        if (LuUtils.g_current_oem == LuUtils.g_oem_eyecar) {
            binding.loadingView.setIndicator("com.drarivan.eyecar.DisplayManager.LuFourBallIndicator");
        } else if (LuUtils.g_current_oem == LuUtils.g_oem_aispcam) {
            binding.loadingView.setIndicator("com.drarivan.aisp.DisplayManager.LuFourBallIndicator");
        }

        binding.loadingView.smoothToShow();

        if (localModel == null) {
            findViewById(R.id.ll_port_tool).setVisibility(View.GONE);
            binding.btnLandShare.setVisibility(View.GONE);
        }
        binding.seekProgress.setOnSeekBarChangeListener(this);
        binding.btnPlay.setOnClickListener(this);
        binding.btnLandBack.setOnClickListener(this);

        binding.btnSnap.setOnClickListener(this);
        binding.btnShare.setOnClickListener(this);
        binding.btnLandSnap.setOnClickListener(this);
        binding.btnLandShare.setOnClickListener(this);

        jzvdStd = findViewById(R.id.jz_video);
        // A missing or empty saved kernel falls back to IJK, and an https address always uses the
        // system player whatever was saved.
        m_curMediaType = LuDefaultSetting.getStringForKey(m_context,"g_lastMediaTypePrefence0830");
        if (m_curMediaType == null || m_curMediaType.equals("")) {
            m_curMediaType = JZMediaType_ijk;
        }
        if (filePath.startsWith("https:")) {
            m_curMediaType = JZMediaType_system;
        }
        Glide.with(this).load(filePath).into(binding.ivPreview);

        // If the stored name matches neither kernel, setUp is never called and the player layout's
        // visibility is left unchanged.
        if (m_curMediaType.equals(JZMediaType_ijk)) {
            Glide.with(this).load(filePath).into(jzvdStd.thumbImageView);
            jzvdStd.setUp(filePath, null, Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
            findViewById(R.id.jz_video_layout).setVisibility(View.VISIBLE);
        } else if (m_curMediaType.equals(JZMediaType_system)) {
            Glide.with(this).load(filePath).into(jzvdStd.thumbImageView);
            jzvdStd.setUp(filePath, null, Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
            findViewById(R.id.jz_video_layout).setVisibility(View.VISIBLE);
        }

        LuLog.d(TAG, "player kernel is " + m_curMediaType);
        // Registers this activity for the player's state, progress, size, tap and edit callbacks.
        jzvdStd.setInterface(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkScreenOrigination(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * True selects landscape. Portrait restores the status bar and action bar and shows the tool
     * row only for a local file. Landscape hides the status and navigation bars with sticky
     * immersive mode and shows the landscape top bar. Both branches end in a relayout because
     * isLandscape changed.
     */
    public void checkScreenOrigination(boolean exitLandscape) {
        if (exitLandscape == false) {
            LuLog.d(TAG, "default is landscape false");
            isLandscape = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//显示状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            hideActionBar(false);

            findViewById(R.id.ll_seek).setVisibility(View.VISIBLE);
            if (localModel != null) {
                findViewById(R.id.ll_port_tool).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.rl_land_top).setVisibility(View.GONE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            translucentStatusBar(true);

        } else {
            LuLog.d(TAG, "default is landscape true");
            isLandscape = true;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
            hideActionBar(true);//隐藏应用内标题

            findViewById(R.id.ll_seek).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_port_tool).setVisibility(View.GONE);
            findViewById(R.id.rl_land_top).setVisibility(View.VISIBLE);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
        relayoutDisplayview();
    }

    public void relayoutDisplayview() {
        // The display box's constraints are rebuilt from scratch on each call, pinned to all four
        // edges of the content layout. In portrait, height is also derived from width by the video
        // ratio; for example, 1920x1080 gives "h,1920:1080".
        constraintUtil = new ConstraintUtil(this.findViewById(R.id.layout_content));
        ConstraintUtil.ConstraintBegin constraintBegin = constraintUtil.begin();
        constraintBegin.clear(R.id.rl_diplay);
        constraintBegin.Start_toStartOf(R.id.rl_diplay, R.id.layout_content);
        constraintBegin.End_toEndOf(R.id.rl_diplay, R.id.layout_content);

        if (isLandscape) {
            constraintBegin.Top_toTopOf(R.id.rl_diplay, R.id.layout_content);
            constraintBegin.Bottom_toBottomOf(R.id.rl_diplay, R.id.layout_content);
        } else {
            constraintBegin.Top_toTopOf(R.id.rl_diplay, R.id.layout_content);
            constraintBegin.Bottom_toBottomOf(R.id.rl_diplay, R.id.layout_content);
            constraintBegin.setDimensionRatio(R.id.rl_diplay, String.format(Locale.ENGLISH, "h,%d:%d", videoWidth, videoHeight));

        }
        constraintBegin.setMargin(R.id.rl_diplay, 0, 0, 0, 0);

        constraintBegin.commit();
    }


    @Override
    public void onClick(View v) {
        // The portrait and landscape variants of snapshot and share lead to the same action.
        int i = v.getId();
        if (i == R.id.btn_snap || i == R.id.btn_land_snap) {
            willSnapshot();

        } else if (i == R.id.btn_share || i == R.id.btn_land_share) {
            willShareFile(localModel);

        } else if (i == R.id.btn_play) {
            playBtnAction();

        } else if (i == R.id.btn_land_back) {
            fullscreenBtnAction();
        }
    }

    void willSnapshot() {
        // state 5: playing
        if (jzvdStd != null && jzvdStd.state == Jzvd.STATE_PLAYING) {
            jzvdStd.takeScreenshotAsync(new MYKJJzvdStd.ScreenshotCallback() {
                @Override
                public void onScreenshotTaken(Bitmap bitmap) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        showMessage(m_context, R.string.hw_device_record_cut_out_screen_fail);
                    } else {
                        saveScreenshot(bitmap);
                    }
                }
            });
        } else {
            showMessage(m_context, R.string.hw_device_record_cut_out_screen_fail);
        }
    }

    private void saveScreenshot(Bitmap bitmap) {
        try {
            // The name is a timestamp to the second, so two snapshots taken in the same second get
            // the same path.
            String fileName = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpg";
            String filePath = LuFileManager.IMAGE_FILE_PATH + "/" + fileName;
            File file = LuFileManager.saveBitmap(bitmap, filePath);


            if (file != null && file.exists()) {
                // The database record, type 4 under "LocalDevid", is inserted only after the
                // bitmap file is confirmed on disk.
                LuLocalFileModel snapshotModel = new LuLocalFileModel(filePath, "LocalDevid", 4, null);
                LuLocalFileSQLiteOpenHelper.getInstance(m_context).insertModel(snapshotModel);
                showMessage(m_context, R.string.hw_device_record_cut_out_screen_succeed);
            } else {
                showMessage(m_context, R.string.hw_device_record_cut_out_screen_fail);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(m_context, R.string.hw_device_record_cut_out_screen_fail);
        }
    }

    void playBtnAction() {
        // states: 6 paused, 5 playing, 0 normal
        if (jzvdStd.state == Jzvd.STATE_PAUSE) {
            MYKJJzvdStd.goOnPlayOnResume();
        } else if (jzvdStd.state == Jzvd.STATE_PLAYING) {
            MYKJJzvdStd.goOnPlayOnPause();
        } else if (jzvdStd.state == Jzvd.STATE_NORMAL) {
            binding.loadingView.smoothToShow();
            jzvdStd.startVideo();//准备开始播放动画，
        }
    }

    public void willShareFile(LuLocalFileModel fileModel) {
        ArrayList<String> localImages = new ArrayList<>();
        // Wrapped in a list because shareVideos takes a list; fileModel is dereferenced here, so
        // it must not be null.
        localImages.addAll(Arrays.asList(fileModel.filePath));
        LuUtils.shareVideos(m_context, localImages, getString(R.string.hw_share));
    }

    void willDeleteLocalFile(LuLocalFileModel currentItem) {
        // Only pauses playback; no file is touched.
        MYKJJzvdStd.goOnPlayOnPause();
    }

    public void willSaveFile(LuLocalFileModel fileModel) {
    }

    void willStartPlay() {
        // Resets the time label, points the player at filePath and starts it again.
        binding.tvTime.setText("00:00");
        jzvdStd.setVideoUrl(filePath);
        Glide.with(this).load(filePath).into(binding.ivPreview);
        jzvdStd.startVideo();
    }

    void didStopPlay() {
        // Called on completion. It resets the player and UI, and the seek bar stays disabled until
        // onStatePlaying enables it.
        jzvdStd.reset();
        binding.btnPlay.setSelected(false);
        binding.ivPreview.setVisibility(View.VISIBLE);
        binding.seekProgress.setProgress(0);
        binding.seekProgress.setEnabled(false);
        binding.tvTime.setText("00:00");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label, treating progress as a percent of the duration. For
        // example, a 120000 ms duration at 25 gives 30000 ms, shown as 00:30.
        if (fromUser) {
            long duration = jzvdStd.getDuration();
            long newPosition = duration * progress / 100;
            binding.tvTime.setText(JZUtils.stringForTime(newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSliding = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // state 5: playing, 6: paused
        if (jzvdStd.state == Jzvd.STATE_PLAYING ||
                jzvdStd.state == Jzvd.STATE_PAUSE) {
            // Seeks only while playing or paused; otherwise the drag just moves the bar. The int
            // progress times a long duration is computed as a long, so long videos do not
            // overflow.
            long time = seekBar.getProgress() * jzvdStd.getDuration() / 100;
            seekToManulPosition = seekBar.getProgress();
            jzvdStd.mediaInterface.seekTo(time);
            Log.i("JZVD", "seekTo " + time + " [" + this.hashCode() + "] ");
        }
        isSliding = false;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Relayout runs only when the reported size actually differs from the stored one.
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width;
            videoHeight = height;
            LuLog.d(TAG, "width = " + width + " height + " + height);
            relayoutDisplayview();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // Reports are skipped while dragging. After a seek to 60, a report of 40 is ignored and a
        // report of 60 or more clears the target.
        if (isSliding) {
            return;
        }
        if (seekToManulPosition != -1) {
            if (seekToManulPosition > progress) {
                return;
            } else {
                seekToManulPosition = -1;
            }
        }
        binding.seekProgress.setProgress(progress);
        LuLog.i(TAG, "progress = " + progress + " position = " + position + " duration = " + duration);
        // The shown time is capped at the duration, and the duration label changes only once a
        // positive duration is known.
        binding.tvTime.setText(JZUtils.stringForTime(position > duration ? duration : position));
        if (duration > 0) {
            binding.tvDuration.setText(JZUtils.stringForTime(duration));
        }
        // Whole seconds, so 12500 ms gives 12; repeated reports within the same second return
        // early.
        int second = (int) (position / 1000);
        if (currentPosition == second) {
            return;
        }
        currentPosition = second;
    }

    void fullscreenBtnAction() {
        // Flips isLandscape at once and requests the orientation. The layout itself is switched by
        // checkScreenOrigination once the new configuration arrives.
        if (isLandscape) {
            isLandscape = false;
            LuLog.i(TAG, "exit fullscreen...");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isLandscape = true;
            LuLog.i(TAG, "enter fullscreen...");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onStateAutoComplete() {
        didStopPlay();
    }

    @Override
    public void onStatePlaying() {
        LuLog.d(TAG, "onStatePlaying");
        // The first playing report hides the loading view and the preview image and enables
        // seeking.
        binding.btnPlay.setSelected(true);
        binding.loadingView.smoothToHide();
        binding.ivPreview.setVisibility(View.GONE);
        findViewById(R.id.iv_preview).setVisibility(View.GONE);
        binding.seekProgress.setEnabled(true);
    }


    @Override
    public void onStatePause() {
        LuLog.d(TAG, "onStatePause");
        binding.btnPlay.setSelected(false);
    }

    @Override
    public void surfaceClickedAction() {
        // Taps on the surface are ignored in portrait. In landscape they show or hide the seek row
        // and the top bar together.
        if (isLandscape == false) {
            return;
        }
        if (binding.llSeek.getVisibility() == View.VISIBLE) {
            binding.llSeek.setVisibility(View.GONE);
            findViewById(R.id.rl_land_top).setVisibility(View.GONE);
        } else {
            binding.llSeek.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_land_top).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void willEnterEditMode(boolean willEdit) {
        // Toggles full screen whatever willEdit says.
        fullscreenBtnAction();
    }

}
