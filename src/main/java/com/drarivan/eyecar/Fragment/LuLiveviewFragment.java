/*
 * Drives the live-view screen for the selected camera. It checks the device password, connects or
 * wakes the device, streams its H264 video and AAC audio into the display manager, and shows
 * bitrate, signal, battery, storage card and map position. A play tap runs doPlayBtnAction, which
 * resolves the password on a worker thread, registers LuDeviceParamReceiver, and then either
 * starts video at once or connects and waits. State broadcasts then loop through
 * doDeviceStateUpdateAction until the device is online and startVideo runs, while media callbacks
 * and the one-second handleMessage timer share bitrateLock and are gated by bIgnoreVideo. Leaving
 * the screen either disconnects or only stops the stream, depending on g_disappearOperate.
 */
package com.drarivan.eyecar.Fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.drarivan.eyecar.Activity.Album.LuLocalAlbumActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuModifyPasswordActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuShareQRCodeActivity;
import com.drarivan.eyecar.Activity.DeviceFile.LuDeviceFileActivity;
import com.drarivan.eyecar.Activity.DeviceSetting.LuDeviceSettingActivity;
import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuConfigModel;
import com.drarivan.eyecar.DataCenter.LuGPSInfoModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenterInterface;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.DisplayManager.LuDisplayManager;
import com.drarivan.eyecar.DisplayManager.LuMediaObject;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.ConstraintUtil;
import com.drarivan.eyecar.Tools.DateUtil;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuFileManager;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuScreenUtil;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.Dialog.LuTextInputDialog;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.View.LuSegmentItemView;
import com.drarivan.eyecar.databinding.FragmentLiveviewBinding;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LuLiveviewFragment extends LuRootBasicFragment implements View.OnClickListener
        , LuPPCSDataCenterInterface, LuDisplayManager.LuDisplayManagerCallback {
    /**
     * Static, so it is shared by every instance. viewDidDisappear calls disconnectDevice only when
     * this equals SuntekCam_DisappearOperate_disconnect. The file, setting and album actions set
     * it to none before opening another screen, so only the stream is stopped.
     */
    public static int g_disappearOperate = SuntekCam_DisappearOperate_none; // 2: 正常退出， 1：断连
    FragmentLiveviewBinding binding;
    private View mRootView = null;
    ConstraintUtil constraintUtil;
    /**
     * Counts ticks of the one-second status timer since the last user interaction. At 5 the
     * landscape tool views are hidden. Taps, button actions and orientation changes reset it to 0.
     */
    int globalTimerCount = 0;
    public boolean isLandscape = false;
    boolean isOpenedVideo = false;
    /**
     * Set when a play attempt begins or when a state update finds the device online.
     * checkWakeUp(false) sends wake-up commands only while it is set and clears it. It is also
     * cleared when an MQTT-series wake-up is sent directly and when the first frame is displayed.
     */
    boolean bNeedWakeup = false;
    /**
     * While true, video frames are dropped until one arrives with keyFrame == 1. It is set on each
     * stream start and whenever handleVideoData sees a gap in frame numbers, so decoding resumes
     * from a key frame.
     */
    boolean isWaitKeyFrame = true;
    boolean isRecording = false;
    boolean isListen = false;
    boolean isSpeaking = false;
    /**
     * Gate for the media callbacks. handleVideoData and handleAudioData return at once while it is
     * true, and didDisplayTimestamp ignores timestamps. Only doStartVideo clears it; stopping,
     * disappearing and adding a device set it again.
     */
    boolean bIgnoreVideo = true;
    /**
     * Once set, doStartVideo and startVideo start nothing, and doDeviceStateUpdateAction and the
     * broadcast receiver return early. It is set when the device reports state 4, which leads to
     * the max-connection alert.
     */
    boolean isCanceled = false;
    int liveview_second = 0;
    int connectNum = 0;
    int channelCount = 0;
    /**
     * Number of consecutive state updates that found the device offline after play was requested.
     * doDeviceStateUpdateAction uses the values 1, 2 and 4 to choose wake-up steps, and gives up
     * at 8.
     */
    int connectTimers = 0;
    boolean isDeviceRecording = false;
    Object bitrateLock = new Object();
    /**
     * Bytes of video and audio received since the last timer tick. It is guarded by bitrateLock
     * because media callbacks add to it off the UI thread while handleMessage reads and resets it.
     */
    long totalBitrate = 0L;
    /**
     * Storage card state from the latest heartbeat. deviceFileBtnAction refuses to open device
     * files while it is error or noCard.
     */
    int tfState = LuCameraModel.eYJP2PTFState_normal;
    boolean bNeedReconnect = false;
    boolean isBackgroundMode = false;
    /**
     * Held by doStartVideo and stopVideo so that decoder init, stream start, stream stop and
     * decoder teardown never interleave between threads.
     */
    Object mVideoLock = new Object();
    boolean isMapLoaded = false;
    /**
     * Car position last pushed to the map. It is set from the config on camera change and from GPS
     * data in key frames, and updateLocation reads it.
     */
    LuGPSInfoModel.Coordinate coordinate = new LuGPSInfoModel.Coordinate(0, 0);
    private LuDeviceParamReceiver mParamReceiver = null;
    /**
     * Last known stream size, loaded from and saved to settings under videoWidth and videoHeight.
     * It sets the portrait aspect ratio of the display area before any frame arrives.
     */
    int mVideoWidth = 1920;
    int mVideoHeight = 1080;
    /**
     * Keeps a second password dialog from opening while one is showing. Pressing any button in
     * that dialog clears it.
     */
    boolean isShowedAlert = false;
    boolean isModifyPwd = false;
    /**
     * Cached 4G, battery and GPS levels, so updateBattery redraws the icons only when one of them
     * changes. All three start at 0.
     */
    int mFourGSig = 0;
    int mBattery = 0;
    int mGPSSig = 0;

    /**
     * Message id of the self-rescheduling one-second status timer that handleMessage runs.
     */
    private static final int g_update_bitrate_msg = 110;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the view and sets the title with a hidden right button, which
        // didDisplayTimestamp shows once video plays. setupSubviews reads views from binding, so
        // it must run after binding is assigned.
        binding = FragmentLiveviewBinding.inflate(inflater, container, false);
        mRootView = binding.getRoot();
        applayCustomActionBar(binding.actionBar, getString(R.string.lu_setting_video_setting_sec_title));
        mActionBar.setNormalRightBtnSrc(R.mipmap.equipment_zoom_def);
        mActionBar.showNormalRightBtn(false);
        setupSubviews();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed views are not kept. onStart checks binding for null
        // before it uses the map view.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the map page each time the fragment starts, before viewDidAppear restarts the
        // status timer.
        if (binding != null && binding.webview != null) {
            binding.webview.reloadMap();
        }
        viewDidAppear();
    }
    @Override
    public void onStop() {
        // viewDidDisappear runs before super.onStop, so the stream is stopped or the device
        // disconnected while the fragment is still started.
        viewDidDisappear();
        super.onStop();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding and showing the fragment follow the same disappear and appear path as stopping
        // and starting.
        super.onHiddenChanged(hidden);
        if (hidden) {
            viewDidDisappear();
        } else {
            viewDidAppear();
        }
    }

    public void exitFullscreent() {
        // Only requests portrait. The layout itself changes in onConfigurationChanged when the
        // orientation actually changes.
        mAct.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    void viewDidAppear() {
        // isDisappeared makes repeated calls from onStart and onHiddenChanged start only one timer
        // loop. Video is not restarted here; play must be pressed again.
        if (!isDisappeared) return;
        LuLog.d(TAG, "viewDidAppear");

        isDisappeared = false;
        // Starts the one-second status loop, which handleMessage keeps rescheduling while the view
        // is visible.
        mUIHandler.sendEmptyMessage(g_update_bitrate_msg);
    }
    /**
     * Either fully disconnects or only stops the stream, depending on the static
     * g_disappearOperate. The actions that open another screen set it to none so the device
     * session survives while the user is away.
     */
    void viewDidDisappear() {
        if (isDisappeared) return;
        LuLog.d(TAG, "viewDidDisappear");

        bIgnoreVideo = true;
        isDisappeared = true;
        // Removing pending ticks ends the status loop. handleMessage also checks isDisappeared
        // before rescheduling, so a tick that is already running does not restart the loop.
        mUIHandler.removeMessages(g_update_bitrate_msg);
        if (mCamModel != null) {
            if (g_disappearOperate == SuntekCam_DisappearOperate_disconnect) {
                LuLog.d(TAG, "" + mCamModel.devId + " will disconnectDevice ----------555");
                disconnectDevice();
            } else {
                resetPlayState();
                stopVideo();
            }
        }
    }

    void setupSubviews() {
        // The size saved from the last played stream sets the portrait display ratio now, so the
        // layout does not jump when the first frame arrives. When nothing is saved, 1920 by 1080
        // is used.
        mVideoWidth = LuDefaultSetting.getIntForKey(m_context, "videoWidth", 1920);
        mVideoHeight = LuDefaultSetting.getIntForKey(m_context, "videoHeight", 1080);
        // init action bar
        ConstraintUtil.ConstraintBegin consBegin = new ConstraintUtil(binding.layoutRoot).begin();
        consBegin.clear(R.id.action_bar);
        consBegin.Start_toStartOf(R.id.action_bar, R.id.layout_root);
        consBegin.End_toEndOf(R.id.action_bar, R.id.layout_root);
        consBegin.Top_toTopOf(R.id.action_bar, R.id.layout_root);
        // Pins the action bar across the top of the root, at the height reported by
        // LuScreenUtil.getActionBarHeight.
        consBegin.setHeight(R.id.action_bar, LuScreenUtil.getActionBarHeight());
        consBegin.commit();
        // Starts with the control panel visible and the map hidden.
        selectSegment(binding.segmentControl);

        binding.segmentControl.setOnClickListener(this);
        binding.segmentGps.setOnClickListener(this);
        binding.btnSnap.setOnClickListener(this);
        binding.btnRecord.setOnClickListener(this);
        binding.btnDeviceFile.setOnClickListener(this);
        binding.btnDeviceSetting.setOnClickListener(this);
        binding.btnAlbum.setOnClickListener(this);
        binding.ivPipe.setOnClickListener(this);
        binding.btnPlay.setOnClickListener(this);
        binding.tvCharge.setOnClickListener(this);
        binding.btnLandBack.setOnClickListener(this);
        binding.btnLandRecord.setOnClickListener(this);
        binding.btnLandSnap.setOnClickListener(this);

        binding.displayManager.setInterface(this);
        // The map can finish loading after a position is already known, so the ready callback
        // pushes the stored coordinate. Until then updateLocation returns without doing anything.
        binding.webview.setOnMapReadyListener(() -> {
            isMapLoaded = true;
            updateLocation();
        });
        // Applies the first display constraints using the stored video size and isLandscape, which
        // starts false.
        relayoutDisplayview();
    }
    void selectSegment(LuSegmentItemView sender) {
        // Selection is exclusive: both segments are cleared and then the sender is selected. The
        // control panel shows only for the control segment, and the map webview only for the GPS
        // segment.
        binding.segmentControl.setSelected(false);
        binding.segmentGps.setSelected(false);
        sender.setSelected(true);

        binding.layoutControl.setVisibility(sender == binding.segmentControl ? View.VISIBLE : View.GONE);
        binding.webview.setVisibility(sender == binding.segmentGps ? View.VISIBLE : View.GONE);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resetting the idle counter gives the landscape tool views a fresh five ticks before they
        // hide after a rotation.
        globalTimerCount = 0;
        boolean should_lanscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        checkScreenOrigination(should_lanscape);
    }
    public void checkScreenOrigination(boolean isLand) {
        // Portrait shows the action bar, bottom panel and tab bar and hides the landscape
        // overlays; landscape does the reverse and makes the window fullscreen. Each branch clears
        // the opposite window flag before adding its own, so the two are never set together.
        if (!isLand) {
            LuLog.d(TAG, "default is landscape false");
            isLandscape = false;
            mAct.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            ((LuTabbarActivity) mAct).hideTabbar(false);
            binding.actionBar.setVisibility(View.VISIBLE);
            binding.layoutBottom.setVisibility(View.VISIBLE);
            binding.rlLandTop.setVisibility(View.GONE);
            binding.llLandRight.setVisibility(View.GONE);
        } else {
            LuLog.d(TAG, "default is landscape true");
            isLandscape = true;
            mAct.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((LuTabbarActivity) mAct).hideTabbar(true);
            binding.actionBar.setVisibility(View.GONE);
            binding.layoutBottom.setVisibility(View.GONE);
            binding.rlLandTop.setVisibility(View.VISIBLE);
            binding.llLandRight.setVisibility(View.VISIBLE);
        }
        // Every orientation change ends with a relayout, so the display area matches the new mode.
        relayoutDisplayview();
    }
    public void relayoutDisplayview() {
        // Clears the constraints of rl_display and pins it horizontally to the root. In landscape
        // it also fills the root vertically. In portrait it sits under the action bar and its
        // height follows its width through the ratio "h,W:H": with 1920 by 1080 and a
        // 1080-pixel-wide screen, the height is 1080 * 1080 / 1920 = 607.5 pixels. Locale.ENGLISH
        // keeps the digits in the ratio string ASCII.
        constraintUtil = new ConstraintUtil(binding.layoutRoot);
        ConstraintUtil.ConstraintBegin consBegin = constraintUtil.begin();
        consBegin.clear(R.id.rl_display);
        consBegin.Start_toStartOf(R.id.rl_display, R.id.layout_root);
        consBegin.End_toEndOf(R.id.rl_display, R.id.layout_root);

        if (isLandscape) {
            consBegin.Top_toTopOf(R.id.rl_display, R.id.layout_root);
            consBegin.Bottom_toBottomOf(R.id.rl_display, R.id.layout_root);
        } else {
            consBegin.Top_toBottomOf(R.id.rl_display, R.id.action_bar);
            consBegin.setDimensionRatio(R.id.rl_display, String.format(Locale.ENGLISH, "h,%d:%d", mVideoWidth, mVideoHeight));
        }
        consBegin.commit();
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == g_update_bitrate_msg) {
            synchronized (bitrateLock) {
                // The timer ticks once a second, so the bytes counted since the last tick divided
                // by 1024 give kilobytes per second; 524288 bytes gives 512. The reset happens
                // under the same lock as the read, so bytes added by a media callback in between
                // are neither counted twice nor dropped.
                long bytesPerSecond = totalBitrate / 1024;
                totalBitrate = 0;
                String infoText = String.format(Locale.ENGLISH, "%dkBps %s:%d", bytesPerSecond, getString(R.string.lu_liveview_connect_count), connectNum);
                // A status dot is prefixed only while no video is playing or while the frame data
                // says the device is recording. The dot is green when mCamModel.mqttState is true
                // and red otherwise. The text is wrapped in white and the whole string is rendered
                // as HTML.
                if (!isOpenedVideo || isDeviceRecording) {
                    String light = "<font color='#ff0000'>\u25cf </font>";
                    if (mCamModel != null && mCamModel.mqttState) {
                        light = "<font color='#00ff00'>\u25cf </font>";
                    }
                    String org_text = "<font color='#ffffff'>" + infoText + "</font>";
                    infoText = light + org_text;
                }
                binding.tvBitrate.setText(Html.fromHtml(infoText));
            }
            globalTimerCount += 1;
            // After five ticks without a reset of globalTimerCount the landscape overlays hide.
            // The counter keeps growing, so they stay hidden until a tap shows them and restarts
            // the count.
            if (globalTimerCount >= 5) {
                hideToolViews(true);
            }
            // Reschedules only while the view is visible; viewDidDisappear also removes any
            // pending tick.
            if (!isDisappeared) {
                mUIHandler.sendEmptyMessageDelayed(g_update_bitrate_msg, 1000);
            }
        }
    }
    void hideToolViews(boolean isHide) {
        if (isHide) {
            binding.rlLandTop.setVisibility(View.GONE);
            binding.llLandRight.setVisibility(View.GONE);
        } else {
            binding.rlLandTop.setVisibility(View.VISIBLE);
            binding.llLandRight.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void doAddDevice() {
        // Marks that a reconnect is wanted and closes the media gate before tearing down the
        // current device, then lets the base class add a new one.
        bNeedReconnect = true;
        bIgnoreVideo = true;
        if (mCamModel != null) {
            LuLog.d(TAG, "" + mCamModel.devId + " will disconnectDevice ----------666");
            disconnectDevice();
        }
        super.doAddDevice();
    }
    void doChangeCurrentCamera() {
        // Reads the stored longitude and latitude on the calling thread, which may be the worker
        // thread started by changedCurrentCamera. Both DP values must parse as floats. Every view
        // update afterwards runs on the UI thread.
        final float longitude = Float.valueOf(mCamModel.configModel.valueForDPName(
                LuConfigModel.SuntekCamLongitudeDPName));
        final float latitude = Float.valueOf(mCamModel.configModel.valueForDPName(
                LuConfigModel.SuntekCamLatitudeDPName));

        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the loading dialog that changedCurrentCamera may have opened.
                if (mDialog.isShowing()) mDialog.close();
                String productorName = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName);
                // The three flow setters all write tvFlowInfo, and setMqzcFlowInfo runs last. The
                // label therefore ends visible in red with mqzcFlowInfo when that value is
                // non-null, and hidden when it is null.
                setFlowInfo(mCamModel.configModel.flowInfo);
                setMqzyFlowInfo(mCamModel.configModel.mqzyFlowInfo);
                setMqzcFlowInfo(mCamModel.configModel.mqzcFlowInfo);
                setEnableCharge(LuPPCSDataCenter.isSupport4GCardCharge(productorName));
                showNeedChargeAlert();
                coordinate.latitude = latitude;
                coordinate.longitude = longitude;
                updateLocation();
            }
        });
    }
    @Override
    protected void changedCurrentCamera() {
        if (mCamModel == null) return;

        // If the config is not loaded yet, the server info is loaded on a worker thread behind a
        // loading dialog. doChangeCurrentCamera runs only if loading succeeded; otherwise the
        // dialog is just closed. super.changedCurrentCamera runs right away in both cases, without
        // waiting for the thread.
        if (!mCamModel.configModel.isLoadOK) {
            if (!mDialog.isShowing()) {
                mDialog.showLoading(m_context, 0, null, null);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LuPPCSDataCenter.getInstance().loadDeviceServerInfo();
                    if (mCamModel.configModel.isLoadOK) {
                        doChangeCurrentCamera();
                    } else {
                        mDialog.close();
                    }
                }
            }).start();
        } else {
            doChangeCurrentCamera();
        }
        super.changedCurrentCamera();
    }
    @Override
    protected void willchangeCurrentCamera() {
        // Disconnects the device that mCamModel refers to at this moment. disconnectDevice reads
        // mCamModel.devId, so mCamModel must be non-null when this is called.
        LuLog.d(TAG, "" + mCamModel.devId + " will disconnectDevice ----------777");
        disconnectDevice();
    }
    @Override
    protected void reloadCurrentCamera() {
        // Refreshes only the flow text, and only when a camera is selected and its config is
        // loaded.
        if (mCamModel != null && mCamModel.configModel.isLoadOK) {
            setFlowInfo(mCamModel.configModel.flowInfo);
            setMqzyFlowInfo(mCamModel.configModel.mqzyFlowInfo);
            setMqzcFlowInfo(mCamModel.configModel.mqzcFlowInfo);
        }
    }
    @Override
    protected void updateTitleView() {
        super.updateTitleView();
        // With no camera selected, the title falls back to this screen's default title after the
        // base class has updated it.
        if (mCamModel == null) {
            mActionBar.setTitle(getString(R.string.lu_setting_video_setting_sec_title));
        }
    }
    // =============================
    // ==== p2p video manager ======
    // =============================
    void doStartVideo() {
        // Under mVideoLock, arms key-frame waiting and opens the media gate. It then registers
        // this fragment as the data center's listener and initializes the decoder before asking
        // the device to stream, so the first frames find a decoder. When isCanceled is set the
        // gate is still opened but nothing starts.
        synchronized (mVideoLock) {
            isWaitKeyFrame = true;
            bIgnoreVideo = false;
            if (!isCanceled) {
                LuPPCSDataCenter.getInstance().setInterface(this);

                binding.displayManager.initMediaDecoder(mCamModel.devId);
                LuPPCSDataCenter.getInstance().startVideo(mCamModel.devId);
            }
        }
    }
    void startVideo() {
        if (isCanceled)
            return;
        // The connecting text is posted to the UI thread, while doStartVideo runs on the caller's
        // thread, so this method can also be called from worker threads.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.displayManager.setConnectString(getString(R.string.lu_device_live_connecting));
            }
        });
        doStartVideo();
    }
    void stopVideo() {
        // Closes the gate and clears the played state before taking the lock, so media callbacks
        // that arrive during teardown are dropped. Inside the lock, an active recording is stopped
        // before the decoder is released.
        bIgnoreVideo = true;
        isOpenedVideo = false;
        liveview_second = 0;
        synchronized (mVideoLock) {
            if (isRecording) {
                binding.displayManager.stopRecord();
            }
            // The listener is detached only while the view is visible. When stopping because the
            // view disappeared it stays registered, and bIgnoreVideo keeps its callbacks from
            // doing anything.
            if (!isDisappeared) {
                LuPPCSDataCenter.getInstance().setInterface(null);
            }
            LuPPCSDataCenter.getInstance().stopVideo(mCamModel.devId);
            binding.displayManager.deinitMediaDecoder();
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resetting channelCount together with hiding the picture-in-picture button
                    // means the next heartbeat reporting more than one channel shows the button
                    // again through updateBattery.
                    channelCount = 0;
                    binding.ivPipe.setVisibility(View.GONE);
                }
            });
        }
    }
    void resetPlayState() {
        // Unregistering the receiver stops state broadcasts from driving
        // doDeviceStateUpdateAction. Resetting connectTimers gives the next attempt a fresh retry
        // count, and the play button returns with its connect label.
        unRegisterReceivers();
        connectTimers = 0;
        binding.btnPlay.setVisibility(View.VISIBLE);
        binding.btnPlay.setTitleText(R.string.lu_live_connect_device);
        mActionBar.showNormalRightBtn(false);
    }
    public void disconnectDevice() {
        // The order matters: play state and receiver are reset first, then the stream and decoder
        // are stopped, and only then is the device session closed. mCamModel must be non-null.
        resetPlayState();
        stopVideo();
        LuLog.d(TAG, "" + mCamModel.devId + " will disconnectDevice ----------888");
        LuPPCSDataCenter.getInstance().disconnectDevice(mCamModel.devId);
    }
    void connectTimerout() {
        // Reached after eight offline state updates. It resets play state like a disconnect, but
        // does not close the device session, and relabels the play button as failed.
        resetPlayState();
        binding.btnPlay.setTitleText(R.string.lu_live_connect_device_failed);
    }
    void checkWakeUp(boolean force) {
        // Without force it acts only while bNeedWakeup is set, and it clears that flag. It first
        // sends server command 999 for the IMEI. It then picks one more route from the productor
        // code: a message carrying mobile, country code and APN for the first pair, an ICCID
        // message for each of the next two pairs, or, for any other code outside the excluded
        // list, a phone-call prompt on the evocam OEM. An empty mobile, country code or ICCID
        // makes that case fall through to the later checks.
        if (!force && !bNeedWakeup) return;
        bNeedWakeup = false;

        String iccidProductor = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName);
        String mobile = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName);
        String countryCode = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamCountryCodeDPName);
        String leak = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
        LuSMServerCenter.getInstance().sendServerCmd(999, mCamModel.imei, mCamModel.getServerAddr());
        if (((iccidProductor.equals("vk") || iccidProductor.equals("mqvking"))
                && !mobile.isEmpty()
                && !countryCode.isEmpty())) {

            String apnHost = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamAPNHostDPName);
            String apnUser = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamAPNUserDPName);
            String apnPwd = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamAPNPasswordDPName);
            LuSMServerCenter.getInstance().sendMsgWithCmd(999, mobile, countryCode, apnHost, apnUser, apnPwd, mCamModel.getServerAddr());
        } else if (((iccidProductor.equals("lingke") || iccidProductor.equals("mqlingke"))
                && !leak.isEmpty())) {
            LuSMServerCenter.getInstance().sendLingkeMsgWithCmd(999, leak);
        } else if (((iccidProductor.equals("liuxin") || iccidProductor.equals("mqliuxin"))
                && !leak.isEmpty())) {
            LuSMServerCenter.getInstance().sendLiuxinMsgWithCmd(999, leak);
        } else if (!iccidProductor.equals("mqlx") && !iccidProductor.equals("mqlk") && !iccidProductor.equals("mqvk") && !iccidProductor.equals("mqzy") && !iccidProductor.equals("mqzc") && !iccidProductor.equals("vkzc")) {
            if (LuUtils.g_current_oem == LuUtils.g_oem_evocam) {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCallPhoneAlert();
                    }
                });
            }
        }
    }
    void showErrorPwdAlert() {
        // Lets the user retype the device password. On confirm, the typed text goes through
        // MD5Util.MD5D and the play flow is retried with the result, which doPlayBtnAction
        // compares with the cloud password. Any button clears isShowedAlert, so the alert can
        // appear again.
        if (isShowedAlert) return;
        isShowedAlert = true;
        LuTextInputDialog.Builder alertBuilder = new LuTextInputDialog.Builder(m_context,
                getString(R.string.lu_device_access_pwd_error), "",
                getString(R.string.lu_device_access_pwd_input_tip),
                new LuTextInputDialog.LuTextInputDialogInterface() {
            @Override
            public boolean didClickedIndex(int index, String password) {
                isShowedAlert = false;
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                    doPlayBtnAction(MD5Util.MD5D(password));
                }
                return true;
            }
        });
        LuTextInputDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }
    void showInvalidDIDAlert(String msg) {
        LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt),
                msg, null);
    }
    void showMaxConnectAlert() {
        LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt),
                getString(R.string.lu_device_live_connect_max), null);
    }
    void showPowerOffAlert() {
        LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt),
                getString(R.string.lu_device_live_poweroff), null);
    }
    void showSetPwdAlert() {
        // isModifyPwd is set on the first call and nothing in this class clears it, so later calls
        // return without a dialog. Confirm opens the password screen for this IMEI; cancel
        // disconnects the device.
        if (isModifyPwd) return;
        isModifyPwd = true;
        LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt),
                getString(R.string.lu_device_live_set_pwd_tip), new LuDialogInterface() {
            @Override
            public void didClickedIndex(int index) {
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                    updateCameraPassword();
                } else {
                    disconnectDevice();
                }
            }
        });
    }
    void updateCameraPassword() {
        Bundle bundle = new Bundle();
        bundle.putString("imei", mCamModel.imei);
        LuUtils.gotoActivity(m_context, LuModifyPasswordActivity.class, bundle);
    }
    void doCallPhone(String phoneNum) {
        // ACTION_CALL starts the call directly and needs the CALL_PHONE permission, which
        // showCallPhoneAlert checks before it calls this.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
    void showCallPhoneAlert() {
        // Uses the phone number saved for this device id; when there is none, no dialog is shown.
        // On confirm, the call starts at once if CALL_PHONE is granted, otherwise only after the
        // activity's permission request succeeds. A rejection does nothing.
        String phone = LuDefaultSetting.get4GPhoneNumWithDevid(m_context, mCamModel.devId);
        if (phone != null && !phone.isEmpty()) {
            LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt),
                    getString(R.string.lu_device_live_wakeup_tip), new LuDialogInterface() {
                @Override
                public void didClickedIndex(int index) {
                    if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                        if (LuUtils.lacksPermission(m_context, Manifest.permission.CALL_PHONE)) {
                            ((LuTabbarActivity) mAct).showNeedCallPhonePermission(new LuBasicActivity.LuPermissionResultCallback() {
                                @Override
                                public void onPermissionSucceed() {
                                    doCallPhone(phone);
                                }

                                @Override
                                public void onPermissionReject() {

                                }
                            });
                        } else {
                            doCallPhone(phone);
                        }
                    }
                }
            });
        }
    }
    void showNeedChargeAlert() {
        // Compares the stored flow strings with localized resource texts. A "not active" or an
        // "expired" match on either field shows the same expiry prompt, whose confirm button runs
        // chargeBtnAction. Any other value shows nothing.
        String mqzyFlowInfo = mCamModel.configModel.mqzyFlowInfo;
        String mqzcFlowInfo = mCamModel.configModel.mqzcFlowInfo;
        if (mqzyFlowInfo != null && mqzyFlowInfo.equals(getString(R.string.mqzc_flow_not_active))
                || mqzcFlowInfo != null && mqzcFlowInfo.equals(getString(R.string.mqzc_flow_not_active))) {
            LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt),
                    getString(R.string.lu_flow_did_expire), getString(R.string.lu_cancel),
                    getString(R.string.lu_setting_charge), new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int index) {
                            if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                chargeBtnAction();
                            }
                        }
                    });
        } else if (mqzyFlowInfo != null && mqzyFlowInfo.equals(getString(R.string.mqzc_flow_did_expire))
                || mqzcFlowInfo != null && mqzcFlowInfo.equals(getString(R.string.mqzc_flow_did_expire))) {
            LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt),
                    getString(R.string.lu_flow_did_expire), getString(R.string.lu_cancel),
                    getString(R.string.lu_setting_charge), new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int index) {
                            if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                chargeBtnAction();
                            }
                        }
                    });
        }
    }
    // ====================================
    // ============ broadcast =============
    // ====================================
    void registerReceivers() {
        // Returns at once while a receiver is registered, so repeated play attempts never register
        // twice. The receiver is not exported, so broadcasts from other apps do not reach it. It
        // listens for control results and device state updates.
        if (mParamReceiver != null) return;
        mParamReceiver = new LuDeviceParamReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("g_controlResultNotification");
        filter.addAction("LuDeviceStateUpdateIntentAction");
        ContextCompat.registerReceiver(m_context, mParamReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    void unRegisterReceivers() {
        // Returns at once when nothing is registered. An exception from unregistering is only
        // logged, and the field is cleared anyway, so the next registerReceivers creates a new
        // receiver.
        if (mParamReceiver == null) return;

        try {
            m_context.unregisterReceiver(mParamReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mParamReceiver = null;
    }
    // ======================================
    // ============ upate ui ================
    // ======================================
    void updateBattery(int battery, int fourg, int gps, int channelCount) {
        // Redraws only when one of the three levels differs from the cached values. The channel
        // count likewise toggles the picture-in-picture button only when it changes: 2 or more
        // channels show it, 1 or 0 hide it.
        if (mFourGSig != fourg || mBattery != battery || mGPSSig != gps) {
            mFourGSig = fourg;
            mBattery = battery;
            mGPSSig = gps;
            // The status icons stand beside the bitrate line: 4G, battery, GPS.
            binding.tvBitrate.setCompoundDrawablesRelativeWithIntrinsicBounds(fourGSigImgName(mFourGSig), batteryImgName(mBattery), GPSSigImgName(mGPSSig), 0);
        }

        if (this.channelCount != channelCount) {
            this.channelCount = channelCount;
            binding.ivPipe.setVisibility(channelCount > 1 ? View.VISIBLE : View.GONE);
        }
    }

    int fourGSigImgName(int type) {
        // Maps a 4G state to an icon; a value not listed falls back to the no-signal icon.
        int imgName = R.mipmap.equipment_signal_no;
        switch (type) {
            case LuCameraModel.eYJP2P4GState_noCard: imgName = R.mipmap.equipment_signal_ca; break;
            case LuCameraModel.eYJP2P4GState_noSignal: imgName = R.mipmap.equipment_signal_no; break;
            case LuCameraModel.eYJP2P4GState_level1: imgName = R.mipmap.equipment_signal_1; break;
            case LuCameraModel.eYJP2P4GState_level2: imgName = R.mipmap.equipment_signal_2; break;
            case LuCameraModel.eYJP2P4GState_level3: imgName = R.mipmap.equipment_signal_3; break;
        }
        return imgName;
    }
    int batteryImgName(int type) {
        // Maps a battery state to an icon; a value not listed falls back to the charging icon.
        int imgName = R.mipmap.equipment_battery_chong;
        switch (type) {
            case LuCameraModel.eYJP2PBatteryState_noBat: imgName = R.mipmap.equipment_battery_no; break;
            case LuCameraModel.eYJP2PBatteryState_charge: imgName = R.mipmap.equipment_battery_chong; break;
            case LuCameraModel.eYJP2PBatteryState_empty: imgName = R.mipmap.equipment_battery; break;
            case LuCameraModel.eYJP2PBatteryState_level1: imgName = R.mipmap.equipment_battery_1; break;
            case LuCameraModel.eYJP2PBatteryState_level2: imgName = R.mipmap.equipment_battery_2; break;
            case LuCameraModel.eYJP2PBatteryState_level3: imgName = R.mipmap.equipment_battery_3; break;
        }
        return imgName;
    }
    int GPSSigImgName(int type) {
        // Maps a GPS state to an icon; a value not listed falls back to the no-GPS icon.
        int imgName = R.mipmap.equipment_gps_no;
        switch (type) {
            case LuCameraModel.eYJP2PGPSState_noSignal: imgName = R.mipmap.equipment_gps_no; break;
            case LuCameraModel.eYJP2PGPSState_level1: imgName = R.mipmap.equipment_gps_1; break;
            case LuCameraModel.eYJP2PGPSState_level2: imgName = R.mipmap.equipment_gps_2; break;
            case LuCameraModel.eYJP2PGPSState_level3: imgName = R.mipmap.equipment_gps_3; break;
            case LuCameraModel.eYJP2PGPSState_level4: imgName = R.mipmap.equipment_gps_4; break;
            case LuCameraModel.eYJP2PGPSState_level5: imgName = R.mipmap.equipment_gps_5; break;
        }
        return imgName;
    }
    void setEnableCharge(boolean enable) {
        // The charge entry is always hidden on the suntekcam OEM. On other OEMs it follows whether
        // the card's productor supports charging.
        binding.tvCharge.setVisibility(LuUtils.g_current_oem == LuUtils.g_oem_suntekcam? View.GONE : (enable ? View.VISIBLE : View.GONE));
    }
    void setFlowInfo(String flowInfo) {
        LuLog.d(TAG, "update flowinfo " + flowInfo);
        // Null or empty info hides the label; otherwise it shows as "label: info" in the normal
        // text color. setMqzyFlowInfo and setMqzcFlowInfo may change the same label afterwards.
        if (flowInfo == null || flowInfo.isEmpty()) {
            binding.tvFlowInfo.setVisibility(View.GONE);
            return;
        }
        binding.tvFlowInfo.setText(getString(R.string.lu_setting_flowinfo) + ": " + flowInfo);
        binding.tvFlowInfo.setTextColor(ContextCompat.getColor(m_context, R.color.generalTextColor));
        binding.tvFlowInfo.setVisibility(View.VISIBLE);
    }
    void setMqzyFlowInfo(String expireTime) {
        // Treats expireTime as starting with a yyyy-MM-dd date. Anything shorter than 10
        // characters hides the label.
        if (expireTime == null || expireTime.length() < 10) {
            binding.tvFlowInfo.setVisibility(View.GONE);
            return;
        }

        String currentTime = DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd");

        // Dates in yyyy-MM-dd form compare correctly as strings. When expireTime has more text
        // after the date and the day matches, today's string is a prefix of it and compares
        // smaller. The expiry day itself therefore does not count as expired; only a later day
        // shows the red notice.
        if (currentTime.compareTo(expireTime) > 0) {
            binding.tvFlowInfo.setText(R.string.lu_flow_did_expire);
            binding.tvFlowInfo.setTextColor(ContextCompat.getColor(m_context, R.color.colorRed));
            binding.tvFlowInfo.setVisibility(View.VISIBLE);
        } else {
            binding.tvFlowInfo.setVisibility(View.GONE);
        }
    }
    void setMqzcFlowInfo(String actInfo) {
        // Any non-null text is shown in red as it is, even an empty string; null hides the label.
        if (actInfo != null) {
            binding.tvFlowInfo.setText(actInfo);
            binding.tvFlowInfo.setTextColor(ContextCompat.getColor(m_context, R.color.colorRed));
            binding.tvFlowInfo.setVisibility(View.VISIBLE);
        } else {
            binding.tvFlowInfo.setVisibility(View.GONE);
        }
    }
    // =============================
    // ======== button actions =====
    // =============================
    void chargeBtnAction() {
        // Needs a non-empty ICCID and a productor that supports card charging; otherwise only a
        // "not supported" message shows. Seven productor codes open a charge web page built from
        // the ICCID, or from the mobile number for one of them. Every other supported code opens
        // the QR code screen for this IMEI, whose qrcodeStr holds a charge page for three codes
        // and stays empty for the rest.
        String iccidProductor = this.mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName);
        String iccidLeak = this.mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
        if (iccidLeak != null && !iccidLeak.isEmpty() && LuPPCSDataCenter.isSupport4GCardCharge(iccidProductor)) {
            String url = "";
            boolean isChargeWebUrl = false;
            if (iccidProductor.equals("lingke")
                    || iccidProductor.equals("mqlk")
                    || iccidProductor.equals("mqlingke")
                    || iccidProductor.equals("mqzy")
                    || iccidProductor.equals("mqzc")
                    || iccidProductor.equals("mqdigi")
                    || iccidProductor.equals("vkzc")
            ) {
                isChargeWebUrl = true;
                if (iccidProductor.equals("lingke")
                        || iccidProductor.equals("mqlk")
                        || iccidProductor.equals("mqlingke")) {
                    url = "https://wx.linksfield.net/?partnerCode=P000242&deviceCode=" + iccidLeak;
                } else if (iccidProductor.equals("mqzy")) {
                    String mobile = this.mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName);
                    url = String.format("https://m-c.yi-ll.com/renew/%s", mobile);
                } else if (iccidProductor.equals("mqzc")) {
                    url = String.format("http://jly.lsakj.com/frontend/app#/pages/index/index?iccid=%s", iccidLeak);
                } else if (iccidProductor.equals("vkzc")) {
                    url = String.format("https://h5.yunxunda.com/public-h5/recharge-detail?xid=PaB&iccid=%s", iccidLeak);
                } else if (iccidProductor.equals("mqdigi")) {
                    url = String.format("https://sim.eiotclub.com/1/%s", iccidLeak);
                }
            }

            if (isChargeWebUrl) {
                LuUtils.gotoWebUrl(m_context, url);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("imei", mCamModel.imei);
                bundle.putString("qrcodeStr", "");
                bundle.putBoolean("isICCIDCharge", true);
                if (iccidProductor.equals("liuxin") || iccidProductor.equals("mqlx") || iccidProductor.equals("mqliuxin")) {
                    url = String.format(Locale.ENGLISH, "http://emp.cmpyun.com/equipment/search_details.html?num=%s&operatorMark=2", iccidLeak);
                }
                bundle.putString("qrcodeStr", url);
                LuUtils.gotoActivity(m_context, LuShareQRCodeActivity.class, bundle);
            }
        } else {
            showMessage(m_context, R.string.lu_setting_charge_not_support);
        }
    }
    void playBtnAction() {
        // With no camera, offers to add one; a device without P2P gets a "not supported" alert.
        // Otherwise the play flow starts with the password stored for the camera.
        if (mCamModel == null) {
            LuUtils.showConfirmDialog(m_context,
                    getString(R.string.lu_prompt), getString(R.string.lu_global_no_device), new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int index) {
                            if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                doAddDevice();
                            }
                        }
                    });
            return;
        }

        if (!mCamModel.isP2PDevice) {
            this.showInvalidDIDAlert(getString(R.string.lu_live_not_support_viewer));
            return;
        }

        doPlayBtnAction(mCamModel.camPwd());
    }
    void doPlayBtnAction(String pwd) {
        // Marks that a wake-up may be needed and shows a loading dialog. System time sync runs on
        // its own thread and is not waited for. tmppwd is a one-element array so the worker thread
        // can replace the password it was given.
        bNeedWakeup = true;
        mDialog.showLoading(m_context, 0, null, null);
        final String[] tmppwd = {pwd};
        new Thread(new Runnable() {
            @Override
            public void run() {
                LuSMServerCenter.getInstance().syncSystemTime();
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String devpwd = null;
                boolean isWifiDevice = false;
                // On a 192.168.1.x network, the local device info is queried through
                // getNVTDevidInfo(1000). If the reported IMEI matches this camera, the reported
                // password is adopted and saved locally, and the later connection is flagged as a
                // Wi-Fi one.
                String localip = LuUtils.getLocalIPAddress(m_context);
                if (!TextUtils.isEmpty(localip) && localip.startsWith("192.168.1.")) {
                    JSONObject jsonObject = LuSMServerCenter.getInstance().getNVTDevidInfo(1000);
                    if (jsonObject != null && jsonObject.has("imei")) {
                        String imei = jsonObject.optString("imei");
                        if (imei.equals(mCamModel.imei)) {
                            devpwd = jsonObject.optString("pwd");
                            tmppwd[0] = devpwd;
                            LuPPCSDataCenter.getInstance().updateLocalCameraPwd(tmppwd[0], mCamModel);
                            isWifiDevice = true;
                        }
                    }
                }

                // Without a local match the password comes from the cloud by IMEI. If that also
                // yields nothing, a network error is shown and the attempt ends.
                if (devpwd == null) {
                    devpwd = LuSMServerCenter.getInstance().getCloudPasswordByIMEI(mCamModel.imei, mCamModel.getServerAddr());
                }

                if (devpwd == null) {
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context, R.string.lu_net_error);
                        }
                    });

                    return;
                }

                final String finalDevpwd = devpwd;
                final boolean finalIsWifiDevice = isWifiDevice;
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.close();

                        // A password that differs from the one tried opens the re-entry dialog. On
                        // the local Wi-Fi path both values are the same string, so this check
                        // passes there.
                        if (!finalDevpwd.equals(tmppwd[0])) {
                            showErrorPwdAlert();
                            return;
                        }

                        // A password that passed but differs from the stored one is saved, so the
                        // next attempt uses it.
                        if (!tmppwd[0].equals(mCamModel.camPwd())) {
                            LuPPCSDataCenter.getInstance().updateLocalCameraPwd(tmppwd[0], mCamModel);
                        }

                        // From here the attempt is committed: the receiver listens for heartbeats
                        // and state updates, the play button hides, and the display shows its
                        // loading animation.
                        registerReceivers();
                        binding.btnPlay.setVisibility(View.GONE);
                        binding.displayManager.startAnimal(true);
                        // An online device streams at once. Otherwise the waking text shows, a
                        // worker thread wakes MQTT-series devices and refreshes mqttState, and
                        // connectDevice is called. The state broadcasts that follow drive
                        // doDeviceStateUpdateAction until video starts.
                        if (mCamModel.isOnline()) {
                            startVideo();
                        } else {
                            binding.displayManager.setConnectString(getString(R.string.lu_device_live_waking));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String iccidProductor = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName);
                                    boolean isMQTT = LuPPCSDataCenter.isMQTTSeries(iccidProductor);
                                    // For MQTT-series cards the wake-up is sent here, so
                                    // bNeedWakeup is cleared to stop checkWakeUp(false) from
                                    // repeating it. mqttState is then read from the MQTT check
                                    // and, if that is false, from the server check.
                                    if (isMQTT) {
                                        bNeedWakeup = false;
                                        LuSMServerCenter.getInstance().sendMQTTMsgWithCmd(999, mCamModel.imei, mCamModel.getServerAddr(), null);
                                        LuSMServerCenter.getInstance().sendServerCmd(999, mCamModel.imei, mCamModel.getServerAddr());
                                        mCamModel.mqttState = LuSMServerCenter.getInstance().getMQTTOnlineState(mCamModel.imei, mCamModel.getServerAddr());
                                    }
                                    if (!mCamModel.mqttState) {
                                        mCamModel.mqttState = LuSMServerCenter.getInstance().getServerOnlineState(mCamModel.imei, mCamModel.getServerAddr());
                                    }
                                }
                            }).start();
                            // finalIsWifiDevice is true only when the local-network query matched
                            // this camera's IMEI.
                            LuPPCSDataCenter.getInstance().connectDevice(mCamModel.devId, mCamModel.camPwd(), finalIsWifiDevice);
                        }
                    }
                });
            }
        }).start();
    }
    void snapBtnAction() {
        // Resets the idle counter and requires a camera. For P2P devices of type g_devtype_cardv
        // the snapshot is taken from the live picture, which must be open and not in the middle of
        // connecting. Other devices get a remote capture command.
        globalTimerCount = 0;
        if (mCamModel == null) {
            LuUtils.showConfirmDialog(m_context,
                    getString(R.string.lu_prompt), getString(R.string.lu_global_no_device), new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int index) {
                            if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                doAddDevice();
                            }
                        }
                    });
            return;
        }

        if (mCamModel.getDevtype().equals(LuCameraModel.g_devtype_cardv) && mCamModel.isP2PDevice) {
            boolean isConnecting = LuPPCSDataCenter.getInstance().isConnectingForDevice(mCamModel.devId);
            if (isConnecting) {
                LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt),
                        getString(R.string.lu_device_live_connecting), null);
                return;
            }

            if (!isOpenedVideo) {
                LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt),
                        getString(R.string.lu_device_liveview_need_open_video), new LuDialogInterface() {
                            @Override
                            public void didClickedIndex(int index) {
                                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                    playBtnAction();
                                }
                            }
                        });
                return;
            }

            mDialog.showLoading(m_context, 0, null, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The image is named from the current time as yyyyMMddHHmmss plus .jpg in the
                    // image folder. Only when snapsot returns 0 is the file added to the local
                    // file database, with type 4 and this device id.
                    String filename = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpg";
                    final String targetPath = LuFileManager.IMAGE_FILE_PATH + "/" + filename;
                    final int iRet = binding.displayManager.snapsot(targetPath);
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iRet == 0) {
                                LuLocalFileModel localFileModel = new LuLocalFileModel(targetPath, mCamModel.devId, 4, null);
                                LuLocalFileSQLiteOpenHelper.getInstance(m_context).insertModel(localFileModel);
                                showMessage(m_context, R.string.hw_device_record_cut_out_screen_succeed);
                            } else {
                                showMessage(m_context, R.string.hw_device_record_cut_out_screen_fail);
                            }
                            mDialog.close();
                        }
                    });
                }
            }).start();
        } else {
            LuLog.d(TAG, "设备不在线，发送短信操作");
            mDialog.showLoading(m_context, 0, null, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // For two productor codes, the online state is refreshed first (MQTT check,
                    // then server check as a fallback). When online, and for every other code, the
                    // result maps -1 to the mobile setup prompt, 0 to a "sent" message and
                    // anything else to the server's error text. When those two codes are offline
                    // the command is still sent, but its result is ignored: evocam builds prompt a
                    // phone call and others report it as sent.
                    String iccidProductor = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName);
                    if (iccidProductor.equals("mqvkm") || iccidProductor.equals("mqdigi")) {
                        mCamModel.mqttState = LuSMServerCenter.getInstance().getMQTTOnlineState(mCamModel.imei, mCamModel.getServerAddr());
                        if (!mCamModel.mqttState) {
                            mCamModel.mqttState = LuSMServerCenter.getInstance().getServerOnlineState(mCamModel.imei, mCamModel.getServerAddr());
                        }
                        if (mCamModel.mqttState) {
                            LuPPCSDataCenter.getInstance().sendCaptureMessage(mCamModel, new LuSMServerCenter.LuMqttCallback() {
                                @Override
                                public void onResult(int result) {
                                    mAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDialog.close();
                                            if (result == -1) {
                                                showConfigMobileAlert();
                                            } else if (result == 0) {
                                                showMessage(m_context, R.string.lu_live_did_send_snap);
                                            } else {
                                                showMessage(m_context, LuSMServerCenter.getInstance().strError);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            LuPPCSDataCenter.getInstance().sendCaptureMessage(mCamModel, new LuSMServerCenter.LuMqttCallback() {
                                @Override
                                public void onResult(int result) {
                                    mAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDialog.close();
                                            if (LuUtils.g_current_oem == LuUtils.g_oem_evocam) {
                                                showCallPhoneAlert();
                                            } else {
                                                showMessage(m_context, R.string.lu_live_did_send_snap);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        LuPPCSDataCenter.getInstance().sendCaptureMessage(mCamModel, new LuSMServerCenter.LuMqttCallback() {
                            @Override
                            public void onResult(int result) {
                                mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDialog.close();
                                        if (result == -1) {
                                            showConfigMobileAlert();
                                        } else if (result == 0) {
                                            showMessage(m_context, R.string.lu_live_did_send_snap);
                                        } else {
                                            showMessage(m_context, LuSMServerCenter.getInstance().strError);
                                        }
                                    }
                                });
                            }
                        });
                    }

                }
            }).start();
        }
    }
    void recordBtnAction() {
        // Uses the same guards as snapBtnAction. With video open, a second press stops recording;
        // isRecording and the button state are cleared later in didEndRecord, not here. Starting
        // records to a time-named .mov file, and recording is marked only when startRecord returns
        // 0.
        globalTimerCount = 0;
        if (mCamModel == null) {
            LuUtils.showConfirmDialog(m_context,
                    getString(R.string.lu_prompt), getString(R.string.lu_global_no_device), new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int index) {
                            if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                doAddDevice();
                            }
                        }
                    });
            return;
        }

        if (mCamModel.getDevtype().equals(LuCameraModel.g_devtype_cardv) && mCamModel.isP2PDevice) {
            boolean isConnecting = LuPPCSDataCenter.getInstance().isConnectingForDevice(mCamModel.devId);
            if (isConnecting) {
                LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt),
                        getString(R.string.lu_device_live_connecting), null);
                return;
            }

            if (!isOpenedVideo) {
                LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt),
                        getString(R.string.lu_device_liveview_need_open_video), new LuDialogInterface() {
                            @Override
                            public void didClickedIndex(int index) {
                                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                    playBtnAction();
                                }
                            }
                        });
                return;
            }

            if (isRecording) {
                binding.displayManager.stopRecord();
            } else {
                String filename = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".mov";
                String targetPath = LuFileManager.VIDEO_FILE_PATH + "/" + filename;
                int ret = binding.displayManager.startRecord(targetPath);
                if (ret == 0) {
                    isRecording = true;
                    binding.btnRecord.setSelected(true);
                    binding.btnLandRecord.setSelected(true);
                }
            }
        } else {
            LuLog.d(TAG, "设备不在线，发送短信操作");
            mDialog.showLoading(m_context, 0, null, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The remote path mirrors the snapshot one, but sends the record command and
                    // shows record messages.
                    String iccidProductor = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName);
                    if (iccidProductor.equals("mqvkm") || iccidProductor.equals("mqdigi")) {
                        mCamModel.mqttState = LuSMServerCenter.getInstance().getMQTTOnlineState(mCamModel.imei, mCamModel.getServerAddr());
                        if (!mCamModel.mqttState) {
                            mCamModel.mqttState = LuSMServerCenter.getInstance().getServerOnlineState(mCamModel.imei, mCamModel.getServerAddr());
                        }
                        if (mCamModel.mqttState) {
                            LuPPCSDataCenter.getInstance().sendRecordMessage(mCamModel, new LuSMServerCenter.LuMqttCallback() {
                                @Override
                                public void onResult(int result) {
                                    mAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDialog.close();
                                            if (result == -1) {
                                                showConfigMobileAlert();
                                            } else if (result == 0) {
                                                showMessage(m_context, R.string.lu_live_did_send_record);
                                            } else {
                                                showMessage(m_context, LuSMServerCenter.getInstance().strError);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            LuPPCSDataCenter.getInstance().sendRecordMessage(mCamModel, new LuSMServerCenter.LuMqttCallback() {
                                @Override
                                public void onResult(int result) {
                                    mAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDialog.close();
                                            if (LuUtils.g_current_oem == LuUtils.g_oem_evocam) {
                                                showCallPhoneAlert();
                                            } else {
                                                showMessage(m_context, R.string.lu_live_did_send_record);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        LuPPCSDataCenter.getInstance().sendRecordMessage(mCamModel, new LuSMServerCenter.LuMqttCallback() {
                            @Override
                            public void onResult(int result) {
                                mAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDialog.close();
                                        if (result == -1) {
                                            showConfigMobileAlert();
                                        } else if (result == 0) {
                                            showMessage(m_context, R.string.lu_live_did_send_record);
                                        } else {
                                            showMessage(m_context, LuSMServerCenter.getInstance().strError);
                                        }
                                    }
                                });
                            }
                        });
                    }

                }
            }).start();
        }
    }
    void deviceFileBtnAction() {
        // The guards run in this order: camera, P2P support, not connecting, stream open or device
        // online, device online, usable storage card. A device that is online but not streaming
        // passes without the open-video prompt.
        globalTimerCount = 0;
        if (mCamModel == null) {
            LuUtils.showConfirmDialog(m_context,
                    getString(R.string.lu_prompt), getString(R.string.lu_global_no_device), new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int index) {
                            if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                doAddDevice();
                            }
                        }
                    });
            return;
        }

        if (!mCamModel.isP2PDevice) {
            this.showInvalidDIDAlert(getString(R.string.lu_live_not_support));
            return;
        }

        globalTimerCount = 0;
        boolean isConnecting = LuPPCSDataCenter.getInstance().isConnectingForDevice(mCamModel.devId);
        if (isConnecting) {
            LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt),
                    getString(R.string.lu_device_live_connecting), null);
            return;
        }

        if (!isOpenedVideo && !mCamModel.isOnline()) {
            LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt),
                    getString(R.string.lu_device_liveview_need_open_video), new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int index) {
                            if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                playBtnAction();
                            }
                        }
                    });
            return;
        }

        if (!mCamModel.isOnline()) {
            showMessage(m_context, R.string.lu_device_not_online);
            return;
        }

        // tfState comes from heartbeats. It starts at normal, so before the first heartbeat the
        // check passes.
        if (tfState == LuCameraModel.eYJP2PTFState_error) {
            showMessage(m_context, R.string.lu_message_type_tfcard_abnormal);
            return;
        }

        if (tfState == LuCameraModel.eYJP2PTFState_noCard) {
            showMessage(m_context, R.string.lu_setting_sd_no_card);
            return;
        }

        // Before leaving, the disappear mode is set to none so viewDidDisappear keeps the session,
        // bNeedReconnect is set, and the stream and play state are torn down here instead.
        g_disappearOperate = SuntekCam_DisappearOperate_none;
        bNeedReconnect = true;
        stopVideo();
        resetPlayState();
        Bundle bundle = new Bundle();
        bundle.putString("imei", mCamModel.imei);
        bundle.putBoolean("isFromLiveview", true);
        LuUtils.gotoActivity(m_context, LuDeviceFileActivity.class, bundle);
    }
    void deviceSettingAction() {
        // Follows the guards and exit steps of deviceFileBtnAction, without the storage card
        // checks.
        globalTimerCount = 0;
        if (mCamModel == null) {
            LuUtils.showConfirmDialog(m_context,
                    getString(R.string.lu_prompt), getString(R.string.lu_global_no_device), new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int index) {
                            if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                doAddDevice();
                            }
                        }
                    });
            return;
        }

        if (!mCamModel.isP2PDevice) {
            this.showInvalidDIDAlert(getString(R.string.lu_live_not_support));
            return;
        }

        globalTimerCount = 0;
        boolean isConnecting = LuPPCSDataCenter.getInstance().isConnectingForDevice(mCamModel.devId);
        if (isConnecting) {
            LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt),
                    getString(R.string.lu_device_live_connecting), null);
            return;
        }

        if (!isOpenedVideo && !mCamModel.isOnline()) {
            LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt),
                    getString(R.string.lu_device_liveview_need_open_video), new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int index) {
                            if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                playBtnAction();
                            }
                        }
                    });
            return;
        }

        if (!mCamModel.isOnline()) {
            showMessage(m_context, R.string.lu_device_not_online);
            return;
        }

        g_disappearOperate = SuntekCam_DisappearOperate_none;
        bNeedReconnect = true;
        stopVideo();
        resetPlayState();
        Bundle bundle = new Bundle();
        bundle.putString("imei", mCamModel.imei);
        bundle.putBoolean("isFromLiveview", true);
        LuUtils.gotoActivity(m_context, LuDeviceSettingActivity.class, bundle);
    }
    void albumBtnAction() {
        globalTimerCount = 0;
        if (mCamModel == null) {
            LuUtils.showConfirmDialog(m_context,
                    getString(R.string.lu_prompt), getString(R.string.lu_global_no_device), new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int index) {
                            if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                doAddDevice();
                            }
                        }
                    });
            return;
        }

        // Works for any selected camera, with or without P2P or a connection. It stops the stream
        // and sets the disappear mode to none before navigating.
        bNeedReconnect = true;
        stopVideo();
        g_disappearOperate = SuntekCam_DisappearOperate_none;
        // A one-time migration controlled by the needSyncOldData1 flag, which defaults to true. If
        // the old SdRec folder under the external files dir is missing, the flag is cleared and no
        // work is done. Otherwise doSyncOldData runs on a worker thread, and the flag is cleared
        // on the UI thread when it finishes, just before the album opens.
        boolean needSyncOldData = LuDefaultSetting.getBooleanValue(m_context, "needSyncOldData1", true);
        String oldDir = m_context.getExternalFilesDir("") + "/SdRec";
        if (needSyncOldData && !new File(oldDir).exists()) {
            LuLog.d(TAG, "旧文件夹不存在，不需要同步");
            needSyncOldData = false;
            LuDefaultSetting.setBooleanValue(m_context, "needSyncOldData1", false);
        }
        if (needSyncOldData) {
            mDialog.showLoading(m_context, 0, getString(R.string.lu_setting_load_failed), null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LuFileManager.doSyncOldData(m_context);
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LuDefaultSetting.setBooleanValue(m_context, "needSyncOldData1", false);
                            mDialog.close();
                            Bundle bundle = new Bundle();
                            bundle.putString("imei", mCamModel.imei);
                            LuUtils.gotoActivity(m_context, LuLocalAlbumActivity.class, bundle);
                        }
                    });
                }
            }).start();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("imei", mCamModel.imei);
            LuUtils.gotoActivity(m_context, LuLocalAlbumActivity.class, bundle);
        }

    }
    void cloudBtnAction() {
        // Opens a web page on the camera's own server, addressed by its IMEI.
        String cloudUrl = String.format(Locale.ENGLISH, "%s/meal/api/page/%s", mCamModel.getServerAddr(), mCamModel.imei);
        LuUtils.gotoWebUrl(m_context, cloudUrl);
    }
    void pipeBtnAction() {
        // Sends the JSON command {"cmd":"PipView"} to the device as user data. The button is
        // visible only when a heartbeat reports more than one video channel.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "PipView");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuPPCSDataCenter.getInstance().sendUserData(jsonObject, mCamModel.devId, false);
    }
    @Override
    public void onClick(View v) {
        // The portrait and landscape snap buttons share one action, as do the two record buttons.
        // The landscape back button only requests portrait.
        int id = v.getId();
        if (id == R.id.btn_snap || id == R.id.btn_land_snap) {
            snapBtnAction();
        } else if (id == R.id.btn_record || id == R.id.btn_land_record) {
            recordBtnAction();
        } else if (id == R.id.btn_device_file) {
            deviceFileBtnAction();
        } else if (id == R.id.btn_device_setting) {
            deviceSettingAction();
        } else if (id == R.id.btn_album) {
            albumBtnAction();
        } else if (id == R.id.iv_pipe) {
            pipeBtnAction();
        } else if (id == R.id.btn_play) {
            playBtnAction();
        } else if (id == R.id.tv_charge) {
            chargeBtnAction();
        } else if (id == R.id.segment_control) {
            selectSegment(binding.segmentControl);
        } else if (id == R.id.segment_gps) {
            selectSegment(binding.segmentGps);
        } else if (id == R.id.btn_land_back) {
            exitFullscreent();
        }
    }
    @Override
    public void handleVideoData(String devid, int build, byte[] buffer, int len, int videoWidth, int videoHeight, long frameNo, int keyFrame, long timestamp, long cameraInfo, float[] gpsinfo) {
        // Runs on the data center's thread. Frames for another device, or frames arriving while
        // the gate is closed, are dropped before anything else. gpsinfo[0] above zero marks the
        // device as recording, which makes handleMessage show the status dot.
        boolean bit = LuLog.isLogcatMode;
        if (!devid.equals(mCamModel.devId) || bIgnoreVideo)return;
        isDeviceRecording = gpsinfo[0] > 0;
        // A jump of more than one in the frame number means frames were lost, so decoding waits
        // for the next key frame: after frame 7, frame 10 gives a gap of 3.
        if (frameNo - g_lastFrameNum > 1) {
            LuLog.d(TAG, "last frame num " + g_lastFrameNum + " and cur frame num " + frameNo + " dismissed frame");
            isWaitKeyFrame = true;
        }
        g_lastFrameNum = frameNo;
        // Bytes are counted before the key-frame check, so frames dropped while waiting still show
        // in the bitrate.
        synchronized (bitrateLock) {
            totalBitrate += len;
        }
        boolean isKeyFrame = (keyFrame == 1);

        if (isWaitKeyFrame) {
            if (isKeyFrame) {
                isWaitKeyFrame = false;
            } else {
                LuLog.d(TAG, "wait key frame");
                return;
            }
        }

        LuMediaObject mediaObject = new LuMediaObject(buffer, len, videoWidth, videoHeight, "H264", true, isKeyFrame);
        mediaObject.timestamp = timestamp;
        binding.displayManager.pushMediaData(mediaObject);

        // The position is read from gpsinfo[2] and gpsinfo[3], only on key frames and only when
        // both are non-zero. It is converted through LuGPSInfoModel and pushed to the map only
        // when it differs from the stored coordinate.
        float latitude = gpsinfo[2];
        float longitude = gpsinfo[3];
        if (isKeyFrame && latitude != 0 && longitude != 0) {
            LuLog.d(TAG, "latitude = " + latitude + " longitude = " + longitude);
            LuGPSInfoModel.Coordinate coordinate = LuGPSInfoModel.convert2GaodePoint(latitude, longitude);
            if (this.coordinate.latitude != coordinate.latitude || this.coordinate.longitude != coordinate.longitude) {
                this.coordinate.latitude = coordinate.latitude;
                this.coordinate.longitude = coordinate.longitude;
                updateLocation();
            }
        }
    }
    @Override
    public void handleAudioData(String devid, byte[] buffer, int len, int type) {
        // Logs before the device and gate checks. Audio bytes also count toward the bitrate, and
        // each buffer is pushed as AAC with no size and no key-frame flag.
        if (LuLog.isLogcatMode) {
            LuLog.d(TAG, "" + devid + " audio length = " + len);
        }

        if (!devid.equals(mCamModel.devId) || bIgnoreVideo) return;

        synchronized (bitrateLock) {
            totalBitrate += len;
        }

        LuMediaObject mediaObject = new LuMediaObject(buffer, len, 0, 0, "AAC", false, false);
        binding.displayManager.pushMediaData(mediaObject);
    }
    void updateLocation() {
        // Does nothing until the map page reports ready. %f with Locale.ENGLISH gives six decimals
        // with a dot, so longitude 113.5 becomes 113.500000 in the script. The script runs on the
        // UI thread, so callers may be on any thread.
        if (!isMapLoaded)return;
        String func = String.format(Locale.ENGLISH, "window.MapInterface.showCarPos({lng:%f,lat:%f})",
                coordinate.longitude,
                coordinate.latitude);
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.webview.evaluateJavascript(func, null);
            }
        });
    }
    @Override
    public void didEncodeAudio(byte[] buffer) {
    }
    @Override
    public void handleDownloadData(String devid, byte[] buffer, int datalen, int pakNum, int userid) {
    }
    @Override
    public void didEndRecord(int buildNum, String filepath) {
        // Clears the recording state on both record buttons whatever the outcome. A buildNum of
        // zero or more counts as success, and the file is added to the local database with type 1
        // on a worker thread. Messages show only while video is still open, so a recording ended
        // by stopVideo finishes quietly.
        isRecording = false;
        binding.btnRecord.setSelected(false);
        binding.btnLandRecord.setSelected(false);
        if (buildNum >= 0) {
            if (isOpenedVideo) {
                showMessage(m_context, R.string.hw_device_record_video_finish);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LuLocalFileModel localFileModel = new LuLocalFileModel(filepath, mCamModel.devId, 1, null);
                    LuLocalFileSQLiteOpenHelper.getInstance(m_context).insertModel(localFileModel);
                }
            }).start();
        } else {
            if (isOpenedVideo) {
                showMessage(m_context, R.string.hw_device_record_video_fail);
            }
        }
    }
    @Override
    public void onSwipeOnDisplay(int direction) {
    }
    @Override
    public void didSingleTapDisplayView() {
        // In landscape, a tap toggles the overlays and restarts the five-tick countdown; in
        // portrait it only resets the counter.
        globalTimerCount = 0;
        if (isLandscape) {
            hideToolViews(binding.rlLandTop.getVisibility() == View.VISIBLE);
        }
    }
    @Override
    public void didDisplayTimestamp(long timestamp, int build) {
        // Only the first displayed frame after a start does anything; isOpenedVideo then blocks
        // repeats until stopVideo clears it. It marks the stream as playing, clears the wake-up
        // and retry state, and sends a heartbeat request.
        if (isOpenedVideo || bIgnoreVideo) return;

        isOpenedVideo = true;
        bNeedWakeup = false;
        connectTimers = 0;
        liveview_second = 0;
        LuPPCSDataCenter.getInstance().sendHeartBeatForDevice(mCamModel.devId);
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActionBar.showNormalRightBtn(true);
                // If the decoded size differs from the stored one, it is saved for next time and
                // the portrait ratio is recomputed.
                int w = binding.displayManager.getVideoWidth();
                int h = binding.displayManager.getVideoHeight();
                if (w != mVideoWidth || h != mVideoHeight) {
                    mVideoWidth = w;
                    mVideoHeight = h;
                    LuDefaultSetting.setIntForKey(m_context, "videoWidth", mVideoWidth);
                    LuDefaultSetting.setIntForKey(m_context, "videoHeight", mVideoHeight);
                    relayoutDisplayview();
                }
            }
        });
    }
    /**
     * Frame number of the last accepted video frame, used by handleVideoData to detect gaps. It is
     * static, so it is shared across instances and starts at 0.
     */
    static long g_lastFrameNum;
    /**
     * Called for each state broadcast about this device while the receiver is registered, and does
     * nothing while hidden or cancelled. An offline device goes through the retry path. An online
     * device that is not streaming yet gets a heartbeat and then either a set-password prompt or
     * startVideo.
     */
    void doDeviceStateUpdateAction() {
        LuLog.d(TAG, "bNeedReconnect " + bNeedReconnect + ", isCanceled" + isCanceled);
        if (isDisappeared || isCanceled) {
            return;
        }
        if (mCamModel.isOnline()) {
            bNeedWakeup = true;
        }

        LuLog.d(TAG, "self.camModel.state " + mCamModel.state() + ", isOpenedVideo " + isOpenedVideo + ", isCanceled " + isCanceled);
        if (!mCamModel.isOnline() && !isCanceled) {
            LuLog.d(TAG, "doDeviceStateUpdateAction 1111");
            // If the device drops while playing, the stream is stopped and the loading animation
            // returns before the retry path continues.
            if (isOpenedVideo) {
                bIgnoreVideo = true;
                binding.displayManager.startAnimal(true);
                stopVideo();
            }

            // For state 4, isCanceled is set, and nothing in this class clears it. That blocks
            // further updates; the max-connection alert is shown and the device is disconnected.
            if (mCamModel.state() == 4) {
                isCanceled = true;
                showMaxConnectAlert();
                disconnectDevice();
            } else {
                // Each offline update counts one retry, and the eighth ends the attempt through
                // connectTimerout.
                connectTimers++;
                LuLog.d(TAG, "connectTimers " + connectTimers + ", bNeedWakeup " + bNeedWakeup);
                if (connectTimers >= 8) {
                    LuLog.d(TAG, "doDeviceStateUpdateAction 2222");
                    connectTimerout();
                    return;
                } else {
                    String iccidProductor = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName);
                    LuLog.d(TAG, "isBackgroundMode " + isBackgroundMode + ", + iccidProductor " + iccidProductor + ", isMQTTSeries " + LuPPCSDataCenter.isMQTTSeries(iccidProductor));
                    // In the foreground, MQTT-series devices get a wake-up on a worker thread. On
                    // retry 1 there is a forced wake-up for two codes whose MQTT link is down, and
                    // on retry 4 a forced wake-up for a fixed list of codes. Any other retry sends
                    // the MQTT message and server command 999 again.
                    if (!isBackgroundMode && LuPPCSDataCenter.isMQTTSeries(iccidProductor)) {
                        LuLog.d(TAG, "doDeviceStateUpdateAction 3333");
                        bNeedWakeup = false;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LuLog.d(TAG, "doDeviceStateUpdateAction 4444");
                                if (!mCamModel.mqttState && connectTimers == 1
                                        && (iccidProductor.equals("mqvkm") || iccidProductor.equals("mqdigi"))
                                ) {
                                    checkWakeUp(true);
                                } else if (connectTimers == 4
                                        && (iccidProductor.equals("mqliuxin")
                                        || iccidProductor.equals("mqlingke")
                                        || iccidProductor.equals("mqvking")
                                        || iccidProductor.equals("mqvkm")
                                        || (iccidProductor.equals("mqdigi") && mCamModel.mqttState))) {
                                    checkWakeUp(true);
                                } else {
                                    LuSMServerCenter.getInstance().sendMQTTMsgWithCmd(999, mCamModel.imei, mCamModel.getServerAddr(), null);
                                    LuSMServerCenter.getInstance().sendServerCmd(999, mCamModel.imei, mCamModel.getServerAddr());
                                }
                                LuLog.d(TAG, "doDeviceStateUpdateAction 5555");
                            }
                        }).start();
                    }

                    // In parallel, a second worker reconnects. On retry 1 when the P2P layer
                    // reports offline, or on retry 2 when it reports online, MQTT-series devices
                    // first get checkWakeUp(false), which acts only while bNeedWakeup is set, and
                    // a 500 ms pause. All other retries reconnect straight away. In background
                    // mode nothing is sent.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isPPCSOnline = LuPPCSDataCenter.isOnlineState(mCamModel.devId);
                            LuLog.d(TAG, mCamModel.devId + " LuPPCSDataCenter.isOnlineState " + isPPCSOnline);
                            if ((!isPPCSOnline && connectTimers == 1) || (isPPCSOnline && connectTimers == 2)) {
                                LuLog.d(TAG, "doDeviceStateUpdateAction 6666");
                                if (!isBackgroundMode) {
                                    LuLog.d(TAG, "doDeviceStateUpdateAction 7777");
                                    if (LuPPCSDataCenter.isMQTTSeries(iccidProductor)) {
                                        LuLog.d(TAG, "doDeviceStateUpdateAction 8888");
                                        checkWakeUp(false);
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    LuLog.d(TAG, "doDeviceStateUpdateAction 9999");
                                    LuPPCSDataCenter.getInstance().connectDevice(mCamModel.devId, mCamModel.camPwd(), false);
                                }
                            } else {
                                if (!isBackgroundMode) {
                                    LuLog.d(TAG, "doDeviceStateUpdateAction ----10");
                                    LuPPCSDataCenter.getInstance().connectDevice(mCamModel.devId, mCamModel.camPwd(), false);
                                }
                            }
                        }
                    }).start();
                }
            }
        } else if (mCamModel.isOnline() && !isOpenedVideo && !isCanceled) {
            LuLog.d(TAG, "doDeviceStateUpdateAction ----11");
            LuPPCSDataCenter.getInstance().sendHeartBeatForDevice(mCamModel.devId);

            // A device with no known password triggers the one-time set-password prompt; otherwise
            // the stream starts.
            if (!LuPPCSDataCenter.getInstance().hasPwdForDevID(mCamModel.devId)) {
                showSetPwdAlert();
            } else {
                LuLog.d(TAG, "doDeviceStateUpdateAction ----12");
                startVideo();
            }
        }
    }
    void handleControlResult(JSONObject data) {
        LuLog.d(TAG, "handleControlResult: " + data);
        // Dispatches on cmd. A heartbeat updates the battery, 4G, GPS and channel display, tfState
        // and connectNum, and expects 4GInfo and TFInfo objects inside it. A power-off report or a
        // close request first leaves landscape, shows an alert, and then disconnects.
        String cmd = data.optString("cmd");
        if (cmd.equals("CheckHeartBeat")) {
            // update heartbeat
            int bt = data.optInt("BatteryInfo");
            int channelCount = data.optInt("VinChannel");
            JSONObject jsonObject = data.optJSONObject("4GInfo");
            int g4_sig = jsonObject.optInt("state");

            int gps_sig = data.optInt("GPSInfo");
            updateBattery(bt, g4_sig, gps_sig, channelCount);
            JSONObject tfInfo = data.optJSONObject("TFInfo");
            tfState = tfInfo.optInt("state");
            connectNum = data.optInt("connectNum");
        } else if (cmd.equals("UploadPowerOff")) {
            if (isLandscape) {
                // exit lanscape
                exitFullscreent();
            }
            showPowerOffAlert();
            LuLog.d(TAG, "" + mCamModel.devId + " will disconnectDevice ----------3333");
            disconnectDevice();
        } else if (cmd.equals("CloseLiveview")) {
            if (isLandscape) {
                // exit lanscape
                exitFullscreent();
            }
            LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt),
                    getString(R.string.lu_liveview_max_timercount), null);
            LuLog.d(TAG, "" + mCamModel.devId + " will disconnectDevice ----------4444");
            disconnectDevice();
        }
    }
    @Override
    public void handleMediaData(LuMediaObject mediaObject) {
    }
    @Override
    public void willEnterEditMode(boolean is) {
        // Requests sensor landscape; the layout switch follows in onConfigurationChanged.
        mAct.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    class LuDeviceParamReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions carry the device id in their extras. They are ignored for other
            // devices, when no camera is selected, or once cancelled. Control results carry a JSON
            // string in userinfo; only objects with a cmd are handled, and parse errors are only
            // logged.
            if (intent.getAction().equals("g_controlResultNotification")) {
                Bundle bundle = intent.getExtras();
                String devid = bundle.getString("devid");
                if (devid == null || mCamModel == null || !devid.equals(mCamModel.devId) || isCanceled)
                    return;
                String userinfo = bundle.getString("userinfo");
                try {
                    JSONObject jsonObject = new JSONObject(userinfo);
                    if (jsonObject.has("cmd")) {
                        handleControlResult(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("LuDeviceStateUpdateIntentAction")) {
                Bundle bundle = intent.getExtras();
                String devid = bundle.getString("devid");
                if (devid == null || mCamModel == null || !devid.equals(mCamModel.devId) || isCanceled)
                    return;
                doDeviceStateUpdateAction();
            }
        }
    }
}
