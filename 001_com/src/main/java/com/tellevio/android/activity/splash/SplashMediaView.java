/*
 * A VideoView that plays a file path from the start and forwards the player's completion to one
 * optional listener. It can also pause and later resume at the remembered position. pauseMedia
 * fills pausedPosition and resumeMedia consumes it, resetting it to -1.
 */
package com.tellevio.android.activity.splash;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The splash page's boot video: plays a cached file once and says when it has finished.
 */
public class SplashMediaView extends VideoView {

    private OnPlayFinishedListener onPlayFinishedListener;
    /**
     * -1 means there is nothing to resume. Any value of 0 or more is a position in milliseconds
     * saved by pauseMedia.
     */
    private int pausedPosition = -1;

    public SplashMediaView(Context context) {
        this(context, null);
    }

    public SplashMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The listener is read when playback completes, so a listener set after
                // construction still gets the call.
                if (onPlayFinishedListener != null) {
                    onPlayFinishedListener.onPlayFinished();
                }
            }
        });
    }

    public void setOnPlayFinishedListener(OnPlayFinishedListener listener) {
        onPlayFinishedListener = listener;
    }

    public void playMedia(String path) {
        setVideoPath(path);
        start();
    }

    public void pauseMedia() {
        // Only a playing view records a position, so pausing before start, or pausing twice,
        // leaves nothing new to resume.
        if (isPlaying()) {
            pausedPosition = getCurrentPosition();
            pause();
        }
    }

    /**
     * Goes on from where pauseMedia stopped; does nothing if nothing was paused.
     */
    public void resumeMedia() {
        if (pausedPosition >= 0) {
            // Seeking before start makes playback continue from the saved point.
            seekTo(pausedPosition);
            start();
            pausedPosition = -1;
        }
    }

    public void releaseMedia() {
        stopPlayback();
    }

    public interface OnPlayFinishedListener {
        void onPlayFinished();
    }
}
