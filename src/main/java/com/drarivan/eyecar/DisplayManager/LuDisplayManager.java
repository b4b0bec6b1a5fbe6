/*
 * Shows a decoded media stream in a FrameLayout that holds a video display view, a loading
 * indicator, a recording badge and a connection label. initMediaDecoder starts a
 * LuDecodeMediaRunable worker thread, which starts its own audio playback thread, and creates an
 * AudioTrack. pushMediaData then feeds the worker, which decodes video into a YUV buffer for
 * DisplayManagerView and sends audio to the playback thread, either as received or after decoding.
 * The worker also keeps a cache that starts at the latest key frame, so startRecord can begin a
 * file at a key frame. The worker changes views through mUIHandler, and LuRecordFlagHandler blinks
 * the badge and counts time while recording. PcmRecorder callbacks encode microphone samples with
 * LuG711Encoder for the callback interface.
 */
package com.drarivan.eyecar.DisplayManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wang.avi.AVLoadingIndicatorView;
import com.drarivan.eyecar.DisplayManager.LuMediaObject.LuAudioType;
import com.drarivan.eyecar.DisplayManager.audio.LuG711Encoder;
import com.drarivan.eyecar.DisplayManager.audio.PcmRecorder;
import com.drarivan.eyecar.DisplayManager.audio.RecordListener;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuFileManager;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Locale;

import mykj.ppcstool.com.LuMediaDecoder;

public class LuDisplayManager extends FrameLayout implements DisplayManagerView.OnDisplayManagerViewListener, RecordListener {
    /**
     * Starts as the full class name; init cuts it down to the part after the last dot.
     */
    public String              TAG              = this.getClass().getName();
    /**
     * When this is set at the moment the loading animation stops, one snapshot is written to this
     * path and the field is cleared.
     */
    public String              previewPath      = null;

    private Context              m_context               = null;

    private DisplayManagerView   mDispMan = null;
    private AVLoadingIndicatorView mLoadingView = null;
    private LinearLayout mRecordLayout = null;
    private ImageView mRecordImageView = null;
    private TextView mRecordTextview = null;
    private TextView tv_connect_state = null;

    private String               mDevid                  = "defaultDevid";
    private AudioTrack           mAudioTrack             = null;
    /**
     * Sample rate of the current AudioTrack. initListenDecoder rebuilds the track only when asked
     * for a different rate. The value is also passed to native audio decoding and to record init.
     */
    private int                     mSamplerate             = 16000;
    /**
     * Written by initListenDecoder from a codec number and by pushData from each audio object.
     * startRecord reads it to choose the audio type for the file.
     */
    private LuAudioType                 mAudioType              = LuAudioType.LuAudioType_PCM;
    private PcmRecorder             mPCMRecorder            = null;
    /**
     * When false (live), pushData drops video backlog and doDecodeVideo scales its pacing by queue
     * depth. When true, nothing is dropped and pacing uses a fixed 0.9 factor.
     */
    public boolean                  isPlaybackMode          = false;

    private LuDecodeMediaRunable             mDecodeRunnable   = null;


    private LuDisplayManagerCallback mInterface              = null;

    /**
     * Message codes for mUIHandler. The decode thread sends them so that view changes run on the
     * handler's thread.
     */
    private int LuUIHandler_stop_animal = 0;
    private int LuUIHandler_start_animal = 1;
    private int LuUIHandler_show_softdecode = 2;
    private int LuUIHandler_show_hwdecode = 3;
    /**
     * The no-looper Handler constructor binds to the looper of the thread that constructs this
     * view.
     */
    Handler mUIHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == LuUIHandler_stop_animal){
                startAnimal(false);

                // The path is copied and cleared before the thread starts, so a later stop message
                // does not take the same snapshot again.
                if(previewPath != null){
                    final String path = previewPath;
                    previewPath = null;
                    Thread mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The 200 ms wait, the YUV copy and the file write all run on this
                                // extra thread, so the handler's thread is not blocked by them.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            snapsot(path);
                        }
                    });
                    mThread.start();
                }

            }
            else if(msg.what == LuUIHandler_start_animal){
                startAnimal(true);
            }
            else if(msg.what == LuUIHandler_show_softdecode){
                mDispMan.setVisibility(VISIBLE);
            }
            else if(msg.what == LuUIHandler_show_hwdecode){
                mDispMan.setVisibility(GONE);
            }

            // Returning false lets Handler go on to its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    /**
     * Reschedules itself every 500 ms. startRecord starts it and stopRecord removes its pending
     * messages.
     */
    public LuRecordFlagHandler recordFlagHandler = new LuRecordFlagHandler();


    public LuDisplayManager(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LuDisplayManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LuDisplayManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        // Example: "com.drarivan.eyecar.DisplayManager.LuDisplayManager" becomes
        // "LuDisplayManager". A name whose only dot is at index 0, or that has no dot, keeps the
        // full name.
        String  packagename = this.getClass().getName();
        if( packagename.lastIndexOf(".") > 0){
            TAG = packagename.substring(packagename.lastIndexOf(".")+1);
        }

        m_context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_lu_display_manager, this, true);
        mDispMan = view.findViewById(R.id.display_view);
        mDispMan.setOnDisplayManagerViewListener(this);
        // Set up as a single exclusive display, so the rest of the class works only through
        // currentDisplay().
        mDispMan.setLayout(1);
        mDispMan.setDisplayNum(1);
        mDispMan.setExclusive(true);

        mLoadingView = view.findViewById(R.id.loading_view);

        // The ball colours are static fields, so every indicator instance shares them. They are
        // set before setIndicator creates the indicator.
        LuFourBallIndicator.ball1Color = ContextCompat.getColor(context, R.color.ball1_color);
        LuFourBallIndicator.ball2Color = ContextCompat.getColor(context, R.color.ball2_color);
        LuFourBallIndicator.ball3Color = ContextCompat.getColor(context, R.color.ball3_color);
        LuFourBallIndicator.ball4Color = ContextCompat.getColor(context, R.color.ball4_color);
        // The indicator class is chosen by its fully qualified name, which depends on the OEM
        // setting.
        if(LuUtils.g_current_oem == LuUtils.g_oem_aispcam) {
            mLoadingView.setIndicator("com.drarivan.aisp.DisplayManager.LuFourBallIndicator");
        } else {
            mLoadingView.setIndicator("com.drarivan.eyecar.DisplayManager.LuFourBallIndicator");
        }

        mDispMan.setVisibility(View.VISIBLE);

        mRecordLayout = view.findViewById(R.id.recordflag_layout);
        mRecordImageView = view.findViewById(R.id.recordflag_imageview);
        mRecordTextview = view.findViewById(R.id.recordtime_textview);
        tv_connect_state = view.findViewById(R.id.tv_connect_state);
    }

    public void setConnectString(String string){
        if (tv_connect_state != null){
            tv_connect_state.setText(string);
        }
    }


    /**
     * Clears any pending snapshot and releases the AudioTrack. The decode thread keeps running;
     * deinitMediaDecoder stops both.
     */
    public void destroyDisplayManager(){
        previewPath = null;
        destroyListenDecoder();
    }

    /**
     * Width of the last frame decoded in software, 0 before the first one. mDecodeRunnable must be
     * non-null, so initMediaDecoder must have run and deinitMediaDecoder must not have run since.
     */
    public int getVideoWidth(){
        return mDecodeRunnable.mOutWidth;
    }
    public int getVideoHeight(){
        return mDecodeRunnable.mOutHeight;
    }


    public void setInterface(LuDisplayManagerCallback intf) {
        this.mInterface = intf;
    }


    /**
     * handleMediaData, didDisplayTimestamp and didEndRecord are called from the decode thread or
     * from stopRecord's caller. didEncodeAudio is called from the PcmRecorder callback, and the
     * other two from view listener callbacks.
     */
    public interface LuDisplayManagerCallback {

        public void  onSwipeOnDisplay(int sweepDirection);
        public void didSingleTapDisplayView();
        public void handleMediaData(LuMediaObject mediaObject);
        public void didDisplayTimestamp(long timestamp, int cacheCount);
        public void didEncodeAudio(byte[] pcmBuf);
        public void didEndRecord(int errCode, String recordPath);

    }


    /**
     * true shows the indicator and the connection label, false hides both. The decode thread
     * reaches it only through mUIHandler messages.
     */
    public void startAnimal(boolean isStart){
        if (isStart){
            mLoadingView.smoothToShow();
            tv_connect_state.setVisibility(VISIBLE);
        }
        else{
            mLoadingView.smoothToHide();
            tv_connect_state.setVisibility(GONE);
        }

    }

    /**
     * Does nothing while a runnable exists, so a second call with another devid is ignored. The
     * audio track starts at 16000 Hz with codec 2, so mAudioType is AAC until pushData sees audio
     * objects of another type.
     */
    public void initMediaDecoder(String devid){
        if(mDecodeRunnable != null){
            return;
        }

        mDevid = devid;

        mDecodeRunnable = new LuDecodeMediaRunable(mDevid, mDispMan);
        Thread mThread = new Thread(mDecodeRunnable);
        mThread.start();

        initListenDecoder(16000, 2);
    }


    /**
     * The AudioTrack is released first, so playAudio skips writes from then on. exitThread only
     * signals the worker and does not join it, so decoder cleanup finishes on the worker thread
     * after this method returns.
     */
    public void deinitMediaDecoder(){
        destroyListenDecoder();

        if(mDecodeRunnable != null){
            mDecodeRunnable.exitThread();
            mDecodeRunnable = null;
        }
        mDispMan.currentDisplay().clear();
    }

    /**
     * Data pushed before initMediaDecoder or after deinitMediaDecoder is dropped without notice.
     */
    public void pushMediaData(LuMediaObject mediaObject){
        if(mDecodeRunnable != null){
            mDecodeRunnable.pushData(mediaObject);
        }
    }

    public void clearDisplay(){
        mDispMan.currentDisplay().clear();
    }

    /**
     * Made on first use with this class as listener. stopPCMRecord nulls it, so the next start
     * builds a fresh recorder.
     */
    public void startPCMRecord(){
        if(mPCMRecorder == null){
            mPCMRecorder = new PcmRecorder(1, 8000, 1);
            mPCMRecorder.setRecordListener(this);
        }

        if(!mPCMRecorder.isRecording()){
            mPCMRecorder.start();
        }
    }
    public void stopPCMRecord(){
        // The recorder is released and nulled only when it is recording; an idle one is kept.
        if(mPCMRecorder != null && mPCMRecorder.isRecording()){
            mPCMRecorder.stop();
            mPCMRecorder = null;
        }
    }

    /**
     * Returns -1 when there is no decoder thread or no frame has been decoded yet.
     */
    public int snapsot(String photopath){
        if(mDecodeRunnable != null){
            return mDecodeRunnable.snapsot(photopath);
        }
        return -1;
    }

    /**
     * The badge timer is reset and started and the badge shown before the runnable's result is
     * known. The runnable returns -1 when it has no cached key frame, or else the native init
     * code.
     */
    public int startRecord(String videoPath){

        if(mDecodeRunnable != null){
            recordFlagHandler.resetRecTime();
            recordFlagHandler.sendEmptyMessage(0);
            mRecordLayout.setVisibility(VISIBLE);
            return mDecodeRunnable.startRecord(videoPath);
        }
        return -1;
    }


    /**
     * Hides the badge and stops the timer in every case, then returns -1 when there is no decoder
     * or no recording in progress.
     */
    public int stopRecord(){
        mRecordLayout.setVisibility(GONE);
        recordFlagHandler.removeMessages(0);
        if(mDecodeRunnable != null){
            return mDecodeRunnable.stopRecord();
        }
        return -1;
    }



    /**
     * When the rate matches the current track, the track is kept and codec is not applied. Codec 0
     * maps to G711A, 3 to G711U, 2 to AAC and 1 to PCM; any other value leaves mAudioType as it
     * was.
     */
    public void initListenDecoder(int samplerate, int codec){
        if(mAudioTrack != null){
            if(samplerate != mSamplerate) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }

        if(mAudioTrack == null){
            mSamplerate = samplerate;
            if(codec == 0) {
                mAudioType = LuAudioType.LuAudioType_G711A;
            }
            else if(codec == 3) {
                mAudioType = LuAudioType.LuAudioType_G711U;
            }
            else if(codec == 2) {
                mAudioType = LuAudioType.LuAudioType_AAC;
            }
            else if(codec == 1) {
                mAudioType = LuAudioType.LuAudioType_PCM;
            }

            // Output is always mono 16-bit PCM, with a stream buffer twice the platform minimum
            // for the rate.
            int channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int format = AudioFormat.ENCODING_PCM_16BIT;
            int minBufferSize = AudioTrack.getMinBufferSize(mSamplerate, channel, format);
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSamplerate, channel, format, minBufferSize*2, AudioTrack.MODE_STREAM);

            // A failure to start playback is only logged; the track is kept, and later writes go
            // to it.
            try {
                mAudioTrack.play();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The field is nulled after release, so initListenDecoder builds a new track and playAudio
     * skips writes.
     */
    private void destroyListenDecoder(){
        if(mAudioTrack != null){
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }


    /**
     * Called only from PlayAudioDataThread. A byte-array write to a MODE_STREAM track blocks until
     * the data is queued.
     */
    private void playAudio(byte[] buffer, int size){
        // One read of the field: deinitMediaDecoder may clear it meanwhile on the UI thread.
        AudioTrack audioTrack = mAudioTrack;
        if(audioTrack != null){
            audioTrack.write(buffer, 0, size);

        }
    }

    /**
     * Decode worker. pushData fills dataList from the producer thread, and run drains it and hands
     * out video and audio. Two locks keep the input queue (mDataLock) apart from the record cache
     * and writer (mRecordLock).
     */
    public class LuDecodeMediaRunable implements Runnable {

        /**
         * Guarded by mDataLock. mAudioCount and mVideoCount mirror how many of each kind it holds.
         */
        private LinkedList<LuMediaObject>  dataList              = new LinkedList<LuMediaObject>();
        /**
         * Guarded by mRecordLock. Its first element is always a video key frame: it is cleared on
         * each key frame, and audio or non-key frames are added only when it is already non-empty.
         */
        private LinkedList<LuMediaObject>  recordCacheList       = new LinkedList<LuMediaObject>();

        private final Object mDataLock = new Object();
        private final Object mRecordLock = new Object();
        private boolean                isRunning                = true;
        private int                    mOutWidth                = 0;
        private int                    mOutHeight               = 0;

        private String                 mDevid                   = "defaultDevid";
        private DisplayManagerView               mDisplayView            = null;
        /**
         * Last decoded frame. It is written under mYUVLock and copied under the same lock in
         * snapsot.
         */
        private byte[]                 mYUVBuf                  = null ;

        private Object                 mYUVLock                 = new Object();


        private String                 mRecordPath              = null;
        private boolean                isRecording              = false;
        private long                   mLastLocalTime           = -1;
        private long                   mLastFrameTime           = 0;

        private LuHardwareDecoder            mHWDecoder               = null;

        /**
         * Starts true and is set again when frame numbers jump. While set, doDecodeVideo skips
         * frames until a key frame arrives.
         */
        private boolean                  bWaitKeyframe            = true;
        /**
         * Starting at -1 means frame 0 gives a difference of 1, so no jump is seen. Waiting is
         * already on at start anyway.
         */
        private long                     mLastFrameNum            = -1;
        /**
         * Live-mode flag: once set, video is dropped until the next key frame.
         */
        private boolean                  bDropFrame               = false;

        /**
         * mDecoderType tells run which decoder to release on exit; doDecodeVideo moves it from
         * none to soft on the first decodable frame.
         */
        private int                      LuVideoDecoderType_none  = 0;
        private int                      LuVideoDecoderType_hw_decode = 1;
        private int                      LuVideoDecoderType_soft_decode = 2;
        private int                      mDecoderType             =  LuVideoDecoderType_none;

        private PlayAudioDataThread      mPlayAudioThread         = null;

        /**
         * Counts of queued objects, updated under mDataLock. mVideoCount drives the live-mode drop
         * in pushData.
         */
        private int                      mAudioCount   =   0;
        private int                      mVideoCount   =   0;
        private boolean                  isPause = false;




        /**
         * The audio thread is started here, so it exists before run can decode any audio.
         */
        public LuDecodeMediaRunable(String devid, DisplayManagerView displayView) {
            isRunning = true;
            mDisplayView = displayView;
            if(devid != null && devid.length() > 0){
                mDevid = devid;
            }
            mPlayAudioThread = new PlayAudioDataThread();
            mPlayAudioThread.start();
        }


        public void pushData(LuMediaObject mediaObj){

            if(!mediaObj.isVideo){

                // mAudioType is the outer field, so it follows the latest audio object and is what
                // startRecord records with.
                if(mAudioType != mediaObj.audioType){
                    mAudioType = mediaObj.audioType;
                }

            }

            // In live mode, drop video until the next key frame once the queue backs up
            if(!LuDisplayManager.this.isPlaybackMode && mediaObj.isVideo){
                // Example: with 31 video objects queued, the next non-key frame sets the flag and
                // is dropped. Every later non-key frame is dropped too, until a key frame clears
                // the flag and is queued.
                if(bDropFrame == false &&  mVideoCount > 30){
                    bDropFrame = true;
                }


                if(bDropFrame ==true && !mediaObj.isKeyFrame()){
                    LuLog.d(TAG, "will drop frame...");
                    return;
                }
                else if(bDropFrame ==true && mediaObj.isKeyFrame()) {
                    bDropFrame =false;
                }


            }


            // notify wakes run if it is waiting on an empty queue or a pause.
            synchronized (mDataLock) {
                if(mediaObj.isVideo){
                    mVideoCount++;
                }
                else{
                    mAudioCount++;
                }

                dataList.add(mediaObj);
                mDataLock.notify();
            }
        }


        /**
         * Returns at once. run sees the flag on its next loop check and releases the audio thread
         * and decoder on the worker thread.
         */
        public void exitThread(){
            isRunning = false;
            synchronized (mDataLock) {
                mDataLock.notify();
            }
        }

        /**
         * Only the copy runs under mYUVLock; the conversion and file write happen afterwards, so
         * decoding is not held up for them.
         */
        public int snapsot(String picpath){

            if(mYUVBuf == null){
                return -1;
            }

            LuLog.d(TAG, "will snapshot with path: " + picpath);

            long startTime = System.currentTimeMillis();
            byte[] temp = null;
            int width = 0;
            int height = 0;
            synchronized (mYUVLock){
                temp = new byte[mYUVBuf.length];
                System.arraycopy(mYUVBuf, 0,temp, 0,  mYUVBuf.length);
                width = mOutWidth;
                height = mOutHeight;
            }

            long duration = System.currentTimeMillis() - startTime;
            LuLog.d(TAG, "did duration " + duration);


            // ARGB_8888 needs 4 bytes per pixel; for example, 1280x720 needs 3,686,400 bytes.
            byte[] rgbbuf = new byte[width * height * 4];
            int rgbLen =  LuMediaDecoder.convertYUV2RGB(temp, width, height, rgbbuf);
            // A zero length from the converter counts as failure, and no bitmap is made.
            if(rgbLen == 0){
                return -1;
            }
            LuLog.d(TAG, "rgbbuf length = " + rgbLen);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgbbuf, 0, rgbLen));

            // Returns 0 once saveBitmap has been called; its result is not checked here.
            LuFileManager.saveBitmap(bitmap, picpath);

            long duration2 = System.currentTimeMillis() - startTime;
            LuLog.d(TAG, "take photo duration " + duration2);

            return 0;
        }


        /**
         * Needs a cached key frame. Its bytes, with the size of the last decoded frame, go to
         * initVideoRecord.
         */
        public int startRecord(String videopath){
            synchronized (mRecordLock) {
                if (recordCacheList.size() == 0) {
                    return -1;
                }

                LuMediaObject head = recordCacheList.get(0);
                int audiotype = 0;
                // G711A maps to 0, G711U to 1, AAC or PCM to 5, and anything else to 1. For AAC
                // sources the recorder receives the decoded PCM objects built in doDecodeAudio,
                // not the AAC frames.
                if (mAudioType == LuAudioType.LuAudioType_G711A) {
                    audiotype = 0;
                } else if (mAudioType == LuAudioType.LuAudioType_G711U) {
                    audiotype = 1;
                } else if (mAudioType == LuAudioType.LuAudioType_AAC || mAudioType == LuAudioType.LuAudioType_PCM) {
                    audiotype = 5;
                } else {
                    audiotype = 1;
                }
                LuLog.d(TAG, "====mAudioType = " + mAudioType + " audioType = " + audiotype);
                int errcode = LuMediaDecoder.initVideoRecord(mDevid, videopath, 15, 10, mOutWidth, mOutHeight, head.mediadata, head.length, audiotype, mSamplerate);
                if (errcode >= 0) {

                    LuLog.d(TAG, "will cache data...");
                    // Cached objects are written with the recordTimestamp they got when cached, so
                    // the file starts at the key frame. isRecording is set only after the cache is
                    // flushed, and mRecordLock makes live writes wait for it.
                    for (int i = 0; i < recordCacheList.size(); i++) {
                        LuMediaObject temp = recordCacheList.get(i);
                        doWriteRecordData(temp, temp.recordTimestamp);
                    }
                    LuLog.d(TAG, "write cache data ok");
                    recordCacheList.clear();
                    mRecordPath = videopath;
                    isRecording = true;
                }
                return errcode;
            }
        }

        /**
         * Returns -1 when not recording. didEndRecord runs on the caller's thread while
         * mRecordLock is held, so live writes wait for it.
         */
        public int stopRecord(){
            synchronized (mRecordLock) {
                if(!isRecording){
                    return -1;
                }
                isRecording = false;
                int error =LuMediaDecoder.closeVideoRecorder(mDevid);
                LuLog.d(TAG, "stop record " + error);
                if(mInterface != null){
                    mInterface.didEndRecord(error, mRecordPath);
                }
                mRecordPath = null;
                return error;
            }
        }

        /**
         * While paused, run waits and the queue keeps growing from pushData. notify lets run
         * re-check the flag.
         */
        public void pauseDecode(boolean isPause){
            synchronized (mDataLock) {
                this.isPause = isPause;
                mDataLock.notify();
            }
        }


        public int getRecordingSecond() {
            return LuMediaDecoder.getRecordingSecond(mDevid);
        }

        /**
         * Every object is first passed to handleMediaData, then cached if it belongs after a key
         * frame, then written if a recording is open.
         */
        public void handleRecordData(LuMediaObject mediaObj) {
            if(mInterface != null){
                mInterface.handleMediaData(mediaObj);
            }

            synchronized (mRecordLock) {

                // Example: after key frame K, the cache holds K plus all later audio and video,
                // until the next key frame replaces it.
                if(mediaObj.isVideo && mediaObj.isKeyFrame()){
                    recordCacheList.clear();
                }

                if ((mediaObj.isVideo && (recordCacheList.size() == 0 && mediaObj.isKeyFrame()))
                    || recordCacheList.size() > 0) {
                    // Microsecond timestamp from the monotonic clock, used when startRecord
                    // replays the cache.
                    mediaObj.recordTimestamp = System.nanoTime() / 1000L;
                    recordCacheList.add(mediaObj);
                }
            }

            // The live write takes a fresh timestamp, not the cached recordTimestamp.
            writeRecordData(mediaObj, System.nanoTime() / 1000L);


        }


        /**
         * Writes only while a recording is open; the check and the write both run under
         * mRecordLock.
         */
        public void writeRecordData(LuMediaObject mediaObj, long timestamp) {

            synchronized (mRecordLock) {
                if (isRecording) {

                    doWriteRecordData(mediaObj, timestamp);
                }
            }
        }

        /**
         * Takes no lock itself; both callers hold mRecordLock.
         */
        public void doWriteRecordData(LuMediaObject mediaObj, long timestamp) {
            if (mediaObj.isVideo) {
                LuLog.d(TAG, "frame id " + mediaObj.framenum);
                LuMediaDecoder.writeVideoData(mDevid, mediaObj.mediadata, mediaObj.length, timestamp, mediaObj.isKeyFrame() ? 1 : 0);
            } else {
                LuMediaDecoder.writeAudioData(mDevid, mediaObj.mediadata, mediaObj.length, timestamp);
            }
        }

        @Override
        public void run() {
            LuLog.d(TAG, "will start LuDecodeMediaRunable");
            while (isRunning) {
                LuMediaObject mediaObj = null;
                synchronized (mDataLock) {
                    // Waits at most once per pass, then re-checks everything. A wakeup from
                    // exitThread, a pause or an empty queue leads to continue and back to the
                    // isRunning test.
                    if(dataList.size() == 0 || isPause){
                        try{
                            mDataLock.wait();
                        }
                        catch (InterruptedException e){
                            e.printStackTrace();
                        }

                    }

                    if (dataList.size() == 0 || isPause || !isRunning) {
                        continue;
                    }

                    mediaObj = dataList.poll();
                    if(mediaObj.isVideo){
                        mVideoCount--;
                    }
                    else{
                        mAudioCount--;
                    }

                }

                // Video is cached or recorded before decoding. doDecodeVideo may sleep for pacing,
                // and the timing fields are set after that, so the next frame's wait is measured
                // from after this one.
                if (mediaObj != null) {
                    if(mediaObj.isVideo) {

                        handleRecordData(mediaObj);
                        doDecodeVideo(mediaObj);

                        mLastFrameTime = mediaObj.timestamp;
                        mLastLocalTime = System.currentTimeMillis();

                        if(mInterface != null){
                            mInterface.didDisplayTimestamp(mediaObj.timestamp, dataList.size());
                        }
                    }
                    else{
                        // Audio goes to handleRecordData inside doDecodeAudio, which depends on
                        // the codec.
                        doDecodeAudio(mediaObj);
                    }

                    mediaObj = null;
                }
            }

            // After the loop, the playback thread is told to exit, queued data is discarded, and
            // the decoder that was started is released.
            mPlayAudioThread.exitPlayAudio();
            mPlayAudioThread = null;

            dataList.clear();
            mAudioCount = 0;
            mVideoCount = 0;

            if(mDecoderType == LuVideoDecoderType_hw_decode){
                mHWDecoder.release();
            }
            else if(mDecoderType == LuVideoDecoderType_soft_decode){
                LuMediaDecoder.deinitDecoder(mDevid);
            }
            mDecoderType = LuVideoDecoderType_none;
            LuLog.d(TAG, "did exit LuDecodeMediaRunable");
        }

        public void doDecodeAudio(LuMediaObject mediaObj){

            // Non-AAC audio is recorded as received. AAC is recorded only after decoding, below.
            if(mediaObj.audioType != LuAudioType.LuAudioType_AAC) {
                handleRecordData(mediaObj);
            }



            // PCM is played as received, and only while audio decoding is enabled.
            if(mediaObj.audioType == LuAudioType.LuAudioType_PCM){
                if(mPlayAudioThread != null && isEnableDecodeAudio){
                    mPlayAudioThread.pushData(mediaObj.mediadata, mediaObj.length);
                }
            }
            else{
                // G711A keeps the default 0, AAC maps to 4 and G711U to 1. PCM never reaches this
                // branch.
                int audiotype = 0;
                if(mediaObj.audioType == LuAudioType.LuAudioType_AAC) {
                    audiotype = 4;
                } else if(mediaObj.audioType == LuAudioType.LuAudioType_G711U) {
                    audiotype = 1;
                }
                // Decoded output goes into a 10240-byte scratch buffer, then into an array of
                // exactly len bytes. PlayAudioDataThread plays each buffer's whole backing array.
                byte[] mediadata = new byte[10240];
                int len = LuMediaDecoder.decodeAudio(mDevid, mediaObj.mediadata, audiotype, mSamplerate, mediadata, 10240);
                if(len > 0){

                    byte[] pcmBuf = new byte[len];
                    System.arraycopy(mediadata, 0, pcmBuf, 0, len);

                    if(mPlayAudioThread != null && isEnableDecodeAudio){
                        mPlayAudioThread.pushData(pcmBuf, len);
                    }

                    if(mediaObj.audioType == LuAudioType.LuAudioType_AAC) {
                        // Wraps the decoded PCM in a new non-video media object, so AAC sources
                        // are recorded as PCM.
                        LuMediaObject pcmMediaObject = new LuMediaObject(pcmBuf, len, 0, 0, "PCMA", false, false);
                        handleRecordData(pcmMediaObject);
                    }

                }
            }
        }


        public void doDecodeVideo(LuMediaObject mediaObj){

            // Empty frames return before mLastFrameNum is updated, so they do not count in gap
            // checks.
            if(mediaObj.length == 0){
                return;
            }

            // Example: last frame 41, this frame 43 gives 2 > 1, so decoding waits for a key
            // frame; 42 would pass. Equal or lower numbers never trigger a wait.
            if(mediaObj.framenum - mLastFrameNum > 1){
                bWaitKeyframe = true;
            }
            mLastFrameNum = mediaObj.framenum;

            if(bWaitKeyframe && mediaObj.isKeyFrame()){
                bWaitKeyframe = false;
            }

            if(bWaitKeyframe){
                LuLog.d(TAG, "11111 wait key frame");
                return;
            }

            // Queue depth is read before decoding and used later to scale the pacing sleep.
            int videoCount = dataList.size();
            // The first decodable frame starts the software decoder and tells the UI thread to
            // show the display view.
            if (mDecoderType == LuVideoDecoderType_none) {
                LuLog.d(TAG, String.format(Locale.ENGLISH,"mediaObj.width == %d && mediaObj.height == %d", mediaObj.width, mediaObj.height));

                mDecoderType = LuVideoDecoderType_soft_decode;
                mUIHandler.sendEmptyMessage(LuUIHandler_show_softdecode);
                LuMediaDecoder.initDecoder(mDevid, 10);
            }

            if(mDecoderType == LuVideoDecoderType_hw_decode){
                mHWDecoder.onFrameDecod(mediaObj.mediadata, 1920, 1080);
            }
            else if(mDecoderType == LuVideoDecoderType_soft_decode){
                byte[] mediadata = mediaObj.mediadata;

                long time1 =  System.currentTimeMillis();
                // A result of 0 or more counts as success; on failure, nothing is shown and there
                // is no pacing sleep.
                int error = LuMediaDecoder.decodeVideo(mDevid, mediadata, mediaObj.width, mediaObj.height);

                if(error >= 0){

                    int[] out_width = new int[1];
                    int[] out_height = new int[1];

                    // The native frame size is read first so the output array fits one frame
                    // exactly.
                    int ybuflength = LuMediaDecoder.getYUBBufferSize(mDevid);

                    byte[] outYUVBuf = new byte[ybuflength];
                    LuMediaDecoder.getYUVBuffer(mDevid, out_width, out_height, outYUVBuf);

                    // Reallocate only when the decoded size changes. The buffer and its size are
                    // set under mYUVLock so snapsot never reads a half-written frame.
                    synchronized (mYUVLock){
                        if(mYUVBuf == null || mYUVBuf.length != ybuflength){
                            mYUVBuf = new byte[ybuflength];
                        }
                        System.arraycopy(outYUVBuf, 0, mYUVBuf, 0, ybuflength);

                        mOutWidth = out_width[0];
                        mOutHeight = out_height[0];
                    }
                    try{
                        // Display errors are only logged, so a failure here does not end the
                        // worker thread.
                        mDisplayView.currentDisplay().displayVideo(mYUVBuf, mOutWidth, mOutHeight, 0);

                        // The stop message hides the indicator and takes any pending preview
                        // snapshot.
                        if(mLoadingView.isShown()){
                            mUIHandler.sendEmptyMessage(LuUIHandler_stop_animal);
                        }
                    }
                    catch (Exception e){
                        LuLog.d(TAG, "exception: " + e.toString());
                    }

                    // Pace playback by frame timestamps, shortening the wait as the queue grows
                    if(mLastLocalTime != -1) {

                        // Timestamps are compared with millisecond wall time, so they are treated
                        // as milliseconds. Example: previous 1000, current 1066, 20 ms since the
                        // last frame gives 46 ms.
                        long sleepTime = (mediaObj.timestamp - mLastFrameTime) -
                                (System.currentTimeMillis() - mLastLocalTime);

                        boolean debug = LuLog.isLogcatMode;
                        // Late frames (0 or less) and gaps of 150 ms or more get no sleep at all.
                        if (sleepTime > 0 && sleepTime < 150) {
                            if(!LuDisplayManager.this.isPlaybackMode){
                                double rate = 1;
                                // Fewer than 5 queued gives 1.1, 5 to 9 gives 1, 10 to 19 gives
                                // 0.9, 20 to 29 gives 0.7, and 30 or more gives 0.4. Example: 46
                                // ms with 12 queued gives 41 ms.
                                if (videoCount < 5) {
                                    rate = 1.1;
                                } else if (videoCount < 10) {
                                    rate = 1;
                                } else if (videoCount < 20) {
                                    rate = 0.9;
                                } else if (videoCount < 30) {
                                    rate = 0.7;
                                } else{
                                    rate = 0.4;
                                }

                                sleepTime = (long)(sleepTime*rate);
                            }
                            else{
                                // Playback mode ignores queue depth and always shortens the wait
                                // to 90 percent.
                                sleepTime = (long)(sleepTime*0.9);
                            }

                            debug = LuLog.isLogcatMode;
                            if(sleepTime > 0){
                                try {
                                    Thread.sleep(sleepTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                }
            }

        }

        /**
         * Plays PCM buffers in order on its own thread. mAudioList is filled by pushData and
         * drained by run, both under mLock.
         */
        class PlayAudioDataThread extends Thread {
            private boolean                isPlayAudio              = false;
            private Object                 mLock                    = new Object();
            private LinkedList<ByteBuffer> mAudioList               = new LinkedList<ByteBuffer>();

            public PlayAudioDataThread() {
                isPlayAudio = true;
            }


            /**
             * The thread exits after any write in progress; buffers still queued are dropped.
             */
            public void exitPlayAudio() {
                isPlayAudio = false;
                synchronized (mLock) {
                    mLock.notify();
                }
            }

            /**
             * ByteBuffer.wrap shares the caller's array, so callers must not reuse it after
             * pushing. Data pushed after exit is ignored.
             */
            public void pushData(byte[] audiodata, int len) {
                synchronized (mLock) {
                    if(isPlayAudio){
                        ByteBuffer buff = ByteBuffer.wrap(audiodata, 0, len);
                        mAudioList.add(buff);
                        mLock.notify();
                    }
                }
            }

            @Override
            public void run() {
                LuLog.d(TAG, "will enter PlayAudioDataThread");
                while (isPlayAudio) {
                    ByteBuffer buffer = null;
                    synchronized (mLock) {
                        if (mAudioList.size() == 0) {
                            try {
                                mLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // isPlayAudio is checked again after waking, so the exit signal does not
                        // start another write.
                        if (isPlayAudio && mAudioList.size() > 0) {

                            buffer = mAudioList.removeFirst();
                        }
                    }
                    // Played outside mLock, so a blocking write does not hold up pushData.
                    if(buffer != null && buffer.array().length > 0){
                        // The whole backing array is played, not the len given to pushData.
                        playAudio(buffer.array(), buffer.array().length);
                    }
                }

                // Anything left in the queue after exit is discarded without playing.
                mAudioList.clear();
                LuLog.d(TAG, "did exit PlayAudioDataThread");
            }
        }
    }




    @Override
    public void onSwipeOnDisplay(LuDisplayView view, int direction) {
        if(mInterface != null){
            mInterface.onSwipeOnDisplay(direction);
        }
    }

    @Override
    public void onSelectionChanged(LuDisplayView view, LuDisplayView oldView) {

    }

    @Override
    public void onTouchStart() {
        if(mInterface != null){
            mInterface.didSingleTapDisplayView();
        }

    }


    public static boolean isWhiteBackground = false;
    /**
     * Opened by onStartRecord only when bWriteAudioFile is set.
     */
    private FileOutputStream mOutputStream;
    @Override
    public void onStartRecord() {
        if(bWriteAudioFile){
            try {
                if(mTempRecordFile == null){
                    mTempRecordFile = new File(LuFileManager.TMP_FILE_PATH + "/record.g711a");
                }

                mOutputStream = new FileOutputStream(mTempRecordFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRecordData(byte[] data) {

        LuLog.d(TAG, "onRecordData " + data.length);
        byte[] temp = new byte[data.length/2];
        LuG711Encoder.encode(data, 0, data.length, temp);

        // Input shorter than 2 bytes gives an empty result, which is not passed on.
        if(temp.length > 0 && this.mInterface != null){
            mInterface.didEncodeAudio(temp);
        }

        if(bWriteAudioFile){
            try {
                mOutputStream.write(temp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onStopRecord() {
        if(bWriteAudioFile){
            try {
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }





    /**
     * Read by the decode thread before it queues playback. When false, audio is not played but is
     * still recorded.
     */
    private boolean isEnableDecodeAudio = true;
    /**
     * Controls the temp-file writes in the three RecordListener callbacks.
     */
    private boolean bWriteAudioFile = false;
    private File mTempRecordFile = null;

    /**
     * Needs mDecodeRunnable, so initMediaDecoder must have run first.
     */
    public void pauseDecode(boolean isPause){
        this.mDecodeRunnable.pauseDecode(isPause);
    }

    public void enableDecodeAudio(boolean isEnable){
        isEnableDecodeAudio = isEnable;
    }



    /**
     * Blinks the record badge and shows elapsed time. Each message flips the badge, adds 500 ms,
     * and schedules the next one.
     */
    class LuRecordFlagHandler extends Handler {

        private boolean mIsVisible = true;
        private int mRecSecond = 0;

        public void resetRecTime(){
            mRecSecond = 0;
        }


        @Override
        public void handleMessage(Message msg) {
            if (mIsVisible){
                LuLog.d(TAG, "recordFlagHandler hide");
                mRecordImageView.setImageAlpha(0);
            } else{
                LuLog.d(TAG, "recordFlagHandler show");
                mRecordImageView.setImageAlpha(255);
            }

            mIsVisible = !mIsVisible;

            int timeInterval = 500;
            // Example: 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes, 5 seconds and
            // "01:02:05".
            mRecSecond+=timeInterval;

            int tempSecond = mRecSecond / 1000;
            int hour = tempSecond/3600;
            int min = tempSecond%3600/60;
            int sec = tempSecond%3600%60;
            String hourAsTwoDigit = String.format(Locale.ENGLISH,"%02d", hour);
            String minAsTwoDigit = String.format(Locale.ENGLISH,"%02d", min);
            String secAsTwoDigit = String.format(Locale.ENGLISH,"%02d", sec);
            mRecordTextview.setText(hourAsTwoDigit + ":" + minAsTwoDigit + ":" +secAsTwoDigit);

            // Schedules through the outer field; stopRecord's removeMessages(0) ends the loop.
            recordFlagHandler.sendEmptyMessageDelayed(0, timeInterval);
        }
    }

}
