/*
 * Runs one background thread that opens an AudioRecord and reads fixed 640-byte chunks while the
 * volatile mRecording flag is set, handing each chunk to the listener. start launches the thread,
 * and stop clears the flag and waits up to one second for the thread to end. All listener
 * callbacks run on the recording thread.
 */
package com.drarivan.eyecar.DisplayManager.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

/** Records 16-bit PCM from the microphone and hands each 640-byte chunk (40 ms at 8 kHz mono) to the listener. */
public class PcmRecorder {
    private static final int g_chunk_size = 640;
    private final int mAudioSource;
    private final int mSampleRate;
    private final int mChannelConfig;
    private RecordListener mListener = null;
    private volatile boolean mRecording = false;
    private Thread mThread = null;

    /** channels 1 is mono, 2 stereo. */
    public PcmRecorder(int audioSource, int sampleRate, int channels) {
        mAudioSource = audioSource;
        mSampleRate = sampleRate;
        mChannelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
    }

    public void setRecordListener(RecordListener listener) {
        mListener = listener;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void start() {
        // A second start while recording does nothing.
        if (mRecording) {
            return;
        }
        mRecording = true;
        mThread = new Thread(this::record, "PcmRecorder");
        mThread.start();
    }

    public void stop() {
        mRecording = false;
        if (mThread != null) {
            try {
                // The loop sees the cleared flag only after its current read returns.
                mThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    private void record() {
        int minSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(mAudioSource, mSampleRate, mChannelConfig,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, g_chunk_size * 4));
        audioRecord.startRecording();
        if (mListener != null) {
            mListener.onStartRecord();
        }
        byte[] buffer = new byte[g_chunk_size];
        while (mRecording) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0 && mListener != null) {
                // Each chunk is a new array, so the listener may keep it while the buffer is
                // reused for the next read.
                byte[] data = new byte[read];
                System.arraycopy(buffer, 0, data, 0, read);
                mListener.onRecordData(data);
            }
        }
        audioRecord.stop();
        audioRecord.release();
        if (mListener != null) {
            mListener.onStopRecord();
        }
    }
}
