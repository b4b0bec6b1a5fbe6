/*
 * Opens the camera once the preview surface exists and passes each preview frame to
 * CodeUtils.decode while mScanning is set. On the first decoded text it stops scanning, plays the
 * beep and hands the text on. The surface callbacks and onPause open and release the camera, and
 * resetStartCamera resumes scanning after a result. CameraInitCallBack hears the outcome of each
 * start attempt.
 */
package com.zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.drarivan.eyecar.R;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * The scanner: shows the camera preview (layout fragment_capture), reads QR codes from its frames
 * with zxing, beeps (raw/beep) and hands the text to the AnalyzeCallback.
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Gets the exception thrown by a start attempt, or null when the preview started.
     */
    public interface CameraInitCallBack {
        void callBack(Exception e);
    }

    private CodeUtils.AnalyzeCallback mAnalyzeCallback = null;
    private CameraInitCallBack mCameraInitCallBack = null;
    private Camera mCamera = null;
    private SurfaceHolder mHolder = null;
    /**
     * Read by onPreviewFrame. It is cleared on a result and on stop, so frames that arrive then
     * are ignored.
     */
    private boolean mScanning = false;
    /**
     * Holds the torch state this fragment last set, toggled rather than read back from the camera.
     */
    private boolean mLightOn = false;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) {
        mAnalyzeCallback = callback;
    }

    public void setCameraInitCallBack(CameraInitCallBack callback) {
        mCameraInitCallBack = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capture, container, false);
        SurfaceView preview = view.findViewById(R.id.preview_view);
        // The camera starts only when this surface is created, because the preview needs a holder
        // to draw on.
        preview.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        mHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Cleared first, so resetStartCamera cannot restart the camera on a surface that is gone.
        mHolder = null;
        stopCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera on pause; only a new surfaceCreated or a resetStartCamera call opens
        // it again.
        stopCamera();
    }

    private void startCamera() {
        Exception error = null;
        try {
            // A camera kept from an earlier start is reused rather than opened a second time.
            if (mCamera == null) {
                mCamera = Camera.open();
            }
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            // Set only when every step above succeeded; any failure leaves scanning off and
            // reaches the callback as the error.
            mScanning = true;
        } catch (Exception e) {
            error = e;
        }
        if (mCameraInitCallBack != null) {
            mCameraInitCallBack.callBack(error);
        }
    }

    private void stopCamera() {
        mScanning = false;
        if (mCamera != null) {
            // The frame callback is detached before the preview stops and the camera is released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** Scans again after a result. */
    public void resetStartCamera() {
        // After a result the camera is still open with its preview running, so reattaching the
        // frame callback is enough. A released camera needs a full start, which works only while a
        // surface exists.
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
            mScanning = true;
        } else if (mHolder != null) {
            startCamera();
        }
    }

    /** Switches the torch; true when it is on afterwards. */
    public boolean openFlashLight() {
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // The mode comes from the toggled flag, so successive calls alternate between torch and
        // off.
        mLightOn = !mLightOn;
        parameters.setFlashMode(mLightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        return mLightOn;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mScanning || data == null) {
            return;
        }
        // The whole frame is passed as the crop. PlanarYUVLuminanceSource reads the first
        // width*height bytes as the luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = CodeUtils.decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
        // A frame with no readable code is skipped, and the next frame is tried.
        if (text == null) {
            return;
        }
        // Stops before the beep and the callback, so later frames don't report the same code
        // again.
        mScanning = false;
        camera.setPreviewCallback(null);
        MediaPlayer beep = MediaPlayer.create(getContext(), R.raw.beep);
        if (beep != null) {
            // MediaPlayer.create returns null when the sound can't be prepared, and then the beep
            // is skipped. Each player releases itself when the sound ends.
            beep.setOnCompletionListener(MediaPlayer::release);
            beep.start();
        }
        if (mAnalyzeCallback != null) {
            // A camera frame has no bitmap to hand over, so null is passed.
            mAnalyzeCallback.onAnalyzeSuccess((Bitmap) null, text);
        }
    }
}
