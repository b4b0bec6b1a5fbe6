/*
 * Wraps Jzvd's standard player so that one listener, set through setInterface, hears each size
 * change, progress tick, state change and controls toggle after JzvdStd has handled it.
 * thumbImageView points at the base class's poster image. setVideoUrl swaps the source and keeps
 * the current screen mode and engine. takeScreenshotAsync reads the shown frame from the texture
 * view on the view's message queue.
 */
package com.drarivan.eyecar.View.CustomMedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

/**
 * The playback screen's player: a JzvdStd that reports its state, progress and size and taps on
 * the picture to the screen, and takes a screenshot of the frame on show.
 */
public class MYKJJzvdStd extends JzvdStd {
    /**
     * Each method runs after JzvdStd's own handler for the same event, so the player's state is
     * already updated when the listener is called.
     */
    public interface MYKJJzvdStdInterface {
        void onVideoSizeChanged(int width, int height);

        void onProgress(int progress, long position, long duration);

        void onStateAutoComplete();

        void onStatePlaying();

        void onStatePause();

        void surfaceClickedAction();
    }

    public interface ScreenshotCallback {
        void onScreenshotTaken(Bitmap bitmap);
    }

    public ImageView thumbImageView;
    /**
     * Null until setInterface is called. Every forwarding override checks it, so events that come
     * before then reach only the base class.
     */
    private MYKJJzvdStdInterface mInterface = null;

    public MYKJJzvdStd(Context context) {
        super(context);
        thumbImageView = posterImageView;
    }

    public MYKJJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = posterImageView;
    }

    public void setInterface(MYKJJzvdStdInterface anInterface) {
        mInterface = anInterface;
    }

    /** Plays another file with the same engine. */
    public void setVideoUrl(String url) {
        // Passing the current screen and mediaInterfaceClass lets the new file keep the player's
        // mode and the engine that plays it.
        setUp(new JZDataSource(url, null), screen, mediaInterfaceClass);
    }

    /** The current frame of the picture, or null when there is none. */
    public void takeScreenshotAsync(ScreenshotCallback callback) {
        // The read is deferred until the view's queued work has run. The callback gets null when
        // there is no texture view, and TextureView.getBitmap itself returns null while its
        // surface is not available.
        post(() -> callback.onScreenshotTaken(textureView == null ? null : textureView.getBitmap()));
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        if (mInterface != null) mInterface.onVideoSizeChanged(width, height);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (mInterface != null) mInterface.onProgress(progress, position, duration);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mInterface != null) mInterface.onStateAutoComplete();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mInterface != null) mInterface.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (mInterface != null) mInterface.onStatePause();
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        // Taps that toggle the player's controls are what the listener hears as a click on the
        // picture.
        if (mInterface != null) mInterface.surfaceClickedAction();
    }
}
