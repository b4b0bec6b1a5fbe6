/*
 * Decodes H.264 frames with an Android MediaCodec hardware decoder that draws straight onto the
 * Surface given to the constructor. onFrameDecod rebuilds the codec when the frame size changes or
 * no codec exists, then hands the bytes to the inner runnable, which waits for a free input buffer
 * and queues the frame. A separate thread, started for each new codec, keeps taking decoded output
 * buffers and releases each with rendering on. Both initMediaCodec and release stop and join that
 * thread before stopping the codec.
 */
package com.drarivan.eyecar.DisplayManager;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.drarivan.eyecar.Tools.LuLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class LuHardwareDecoder {

    private final static String MIME_TYPE = "video/avc";
    private final static String TAG = "LuHardwareDecoder";
    private Surface mSurface = null;
    private MediaCodec mDecoder = null;
    private int mWidth = 0;
    private int mHeight = 0;
    MediaCodec.BufferInfo mOutBufferInfo = new MediaCodec.BufferInfo();

    /**
     * Owns the drain thread for one codec instance and is replaced each time initMediaCodec builds
     * a new codec.
     */
    public class LuReceiveRunable implements Runnable{
        private Object mDecodeLock = new Object();
        /**
         * Volatile so the drain thread sees the false written by stopRun and leaves its loop.
         */
        private volatile boolean isRun = true;
        private Thread mThread = null;
        /**
         * Returns once the drain thread has left its loop, so the codec can be released.
         */
        public void stopRun(){
            isRun = false;
            try {
                if (mThread != null) mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        MediaCodec.BufferInfo mOutBufferInfo = new MediaCodec.BufferInfo();
        /**
         * Loops until the codec frees an input slot, copies the whole array into it and queues it
         * with presentation time 0 and no flags. The w and h arguments are not read. It is called
         * from the synchronized onFrameDecod.
         */
        public void push264Data(byte[] data, int w, int h){

            int index = -1;
            do{
                index = mDecoder.dequeueInputBuffer(System.currentTimeMillis());
                if (index >= 0) {
                    break;
                }
            }while(index < 0);

            ByteBuffer inputBuffer = mDecoder.getInputBuffer(index);
            if (inputBuffer != null) {
                ((Buffer) inputBuffer).clear();
                inputBuffer.put(data, 0, data.length);
            }
            mDecoder.queueInputBuffer(index, 0, data.length, 0, 0);
        }

        @Override
        public void run() {
            int outputIndex;
            while (isRun){
                if(mDecoder == null){
                    continue;
                }
                // A timeout of 0 makes this a poll; negative results such as format or buffer
                // changes are skipped.
                outputIndex = mDecoder.dequeueOutputBuffer(mOutBufferInfo, 0);
                if (outputIndex >= 0) {
                    // Passing true renders the buffer onto the Surface that the codec was
                    // configured with.
                    mDecoder.releaseOutputBuffer(outputIndex, true);
                }
            }
            LuLog.d(TAG,"exit decode runable...");
        }
    }

    private LuReceiveRunable mReceiveRunable = null;

    public LuHardwareDecoder(Surface surface){
        mSurface = surface;
    }


    public int getWidth(){ return mWidth; }
    public int getHeight(){ return mHeight; }

    public interface LuHardwareDecoderInterface{
        void LuHardwareDecoderOutput();
    }

    public LuHardwareDecoderInterface Interface = null;


    /**
     * A first 1280x720 frame finds mDecoder null and builds a codec. A later 1920x1080 frame tears
     * it down and builds another. If the build fails, the frame is dropped and the next call tries
     * again.
     */
    public synchronized void onFrameDecod(byte[] data, int w, int h){
        if(mWidth != w || mHeight != h || mDecoder == null){
            initMediaCodec(w, h);
        }

        if(mDecoder == null || mReceiveRunable == null){
            return;
        }
        mReceiveRunable.push264Data(data, w, h);
    }

    private boolean initMediaCodec(int width, int height){

        // The drain thread stops before the codec that it polls is released.
        if(mReceiveRunable != null){
            mReceiveRunable.stopRun();
            mReceiveRunable = null;
        }
        if (mDecoder != null) {
            mDecoder.stop();
            mDecoder.release();
            mDecoder = null;
        }

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);

        try {
            mDecoder = MediaCodec.createDecoderByType(MIME_TYPE);
            mDecoder.configure(mediaFormat, mSurface, null, 0);
            mDecoder.start();
        } catch (Exception e){
            e.printStackTrace();
            mDecoder = null;
            return false;
        }

        // The size is recorded only after the codec has started.
        mWidth = width;
        mHeight = height;
        // The drain thread reads the outer mDecoder field, so it polls the codec that is current.
        mReceiveRunable = new LuReceiveRunable();
        mReceiveRunable.mThread = new Thread(mReceiveRunable);
        mReceiveRunable.mThread.start();
        return true;
    }


    /**
     * The drain thread is stopped and joined before the codec is stopped, so it does not poll a
     * released codec.
     */
    public synchronized void release(){
        if(mReceiveRunable != null){
            mReceiveRunable.stopRun();
            mReceiveRunable = null;
        }

        if(mDecoder != null){
            mDecoder.stop();
            mDecoder.release();
        }
        mSurface = null;
    }
}
