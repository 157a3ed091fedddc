/*
 * Plays the video named by the "videoId" intent extra on a TextureView through a DWMediaPlayer,
 * starting at the "currentPosition" extra and returning the reached position as the activity
 * result on close or back. onCreate wires the views, then initPlayer prepares the player
 * asynchronously while dialogShow(true) is on screen; onPrepared seeks, starts, dismisses the
 * dialog and sizes the video. While playing, a daemon Timer posts to progressHandler once a second
 * so updateProgress runs on the main thread, and SeekBar drags rewrite currentPosition and seek on
 * release. Player errors go through errorHandler to a modal dialog whose button releases the
 * player and finishes.
 */
package com.alsaria.route.detail.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放界面
 */
@Target(path = "/route/MediaPlayerActivity")
public class MediaPlayerActivity extends LvmmBaseActivity implements MediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The player draws into a Surface built from this view's SurfaceTexture, set in
     * onSurfaceTextureAvailable.
     */
    private TextureView surfaceView;
    private LinearLayout bottomLayout;
    private ImageView playButton;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;

    private Dialog dialog;
    private DWMediaPlayer mediaPlayer;
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Read once in onCreate; adjustVideoLayout uses both as the bounds for the video and
     * onPrepared uses the width for the seek bar.
     */
    private int screenWidth;
    private int screenHeight;

    private String videoId;
    /**
     * Milliseconds. It starts as the intent value, then onProgressChanged overwrites it with the
     * seek-bar position; onPrepared and onStopTrackingTouch seek to it.
     */
    private int currentPosition = 0;
    /**
     * Wraps the TextureView's texture; released and cleared in onSurfaceTextureDestroyed.
     */
    private Surface surface;
    private final String apiKey = "YOUR_API_KEY";
    private final String userId = "YOUR_USER_ID";
    /**
     * Built during activity construction on the main thread, so messages sent from the Timer
     * thread make updateProgress touch views on the UI thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            updateProgress();
        }
    };
    /**
     * onError posts the error code here, so the dialog is built from a queued message and not
     * inside the player callback.
     */
    private Handler errorHandler = new ActivityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_activity_media_player);
        // Both extras come from the launching intent; a missing position means playback starts at
        // 0.
        videoId = getIntent().getStringExtra("videoId");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        initViews();
        initPlayer();
        dialogShow(true);
    }

    private void initViews() {
        // 隐藏系统的标题栏
        ActionBarView mActionBarView = new ActionBarView(this, true);
        mActionBarView.hideActionBar();
        surfaceView = findViewById(R.id.playerSurfaceView);
        bottomLayout = findViewById(R.id.playerBottomLayout);
        playButton = findViewById(R.id.btnPlay);
        playButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                togglePlayback();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        currentTimeText = findViewById(R.id.playDuration);
        totalTimeText = findViewById(R.id.playTotalTime);
        progressBar = findViewById(R.id.skbProgress);
        progressBar.setOnSeekBarChangeListener(this);
        ImageView closeImg = findViewById(R.id.media_close);
        // Shows the start position before playback; onPrepared later sets this to 00:00 and the
        // timer then shows the live position.
        currentTimeText.setText(formatTime(currentPosition));
        closeImg.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives the position, the same as
                // on the back key.
                returnResult();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initPlayer() {
        mediaPlayer = new DWMediaPlayer();
        // Listeners are registered before prepareAsync, so onPrepared and onError cannot fire
        // before they exist.
        mediaPlayer.reset();

        mediaPlayer.setOnErrorListener(this);
        // 设置播放信息
        mediaPlayer.setVideoPlayInfo(videoId, // 视频ID
                userId, // 用户ID
                apiKey, // apiKey
                null, this);

        mediaPlayer
                .setOnPreparedListener(new DWMediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // Seeks before start so playback begins at the handed-in position; with 0
                        // it starts from the beginning.
                        seekTo(currentPosition);
                        startPlayback();
                        dialogDismiss();
                        bottomLayout.setVisibility(View.VISIBLE);
                        totalTimeText.setText(formatTime(mediaPlayer.getDuration()));
                        currentTimeText.setText(formatTime(0));
                        adjustVideoLayout();
                        // The seek bar takes half the screen width, e.g. 540 px on a 1080 px wide
                        // screen.
                        progressBar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                });

        mediaPlayer
                .setOnCompletionListener(new DWMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playButton.setImageResource(R.drawable.holiday_media_play);
                    }
                });

        mediaPlayer
                .setOnSeekCompleteListener(new DWMediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        // Closes the dialog opened in onCreate or by onStartTrackingTouch once a
                        // seek lands.
                        dialogDismiss();
                    }
                });

        mediaPlayer.prepareAsync();
        // The player gets no output surface until the texture reports itself available through
        // this listener.
        surfaceView.setSurfaceTextureListener(this);
    }

    private void seekTo(int position) {
        // From API 26, SEEK_CLOSEST lands on the exact requested frame; the older single-argument
        // seekTo may snap to a nearby key frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo(position);
        }
    }


    private void togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        mediaPlayer.setSurface(this.surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Pauses before the surface is released; returning true lets the TextureView release its
        // SurfaceTexture.
        if (mediaPlayer != null) {
            pausePlayback();
        }
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onStop() {
        // pausePlayback also stops the progress timer while the activity is hidden.
        pausePlayback();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Order matters: the timer is stopped and the handlers' queues cleared and nulled first,
        // so a late timer tick or error message finds a null handler, then the player is stopped
        // and released. After releaseAndFinish these fields are already null and each block is
        // skipped.
        stopProgressTimer();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (errorHandler != null) {
            errorHandler.removeCallbacksAndMessages(null);
            errorHandler = null;
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // after a playback error stop is not allowed; reset below still is
            }
            // reset and release still run when stop throws.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        AppLogger.logInfo("MediaPlayer onDestroy ");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses while playing, so a paused or not-yet-prepared player is left alone.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback();
        }
    }

    private void startPlayback() {
        if (mediaPlayer != null) {
            // start comes before the timer so the first tick already reads a moving position;
            // startProgressTimer replaces any running timer.
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.holiday_media_pause);
            startProgressTimer();
        }
    }

    private void pausePlayback() {
        if (mediaPlayer != null) {
            // pauseWithoutAnalyse 不触发分析
            try {
                // Any exception is swallowed so the play icon and the timer are still updated when
                // the player cannot pause in its current state.
                mediaPlayer.pauseWithoutAnalyse();
            } catch (Exception e) {
            }
            playButton.setImageResource(R.drawable.holiday_media_play);
            stopProgressTimer();
        }
    }

    /**
     * Turns milliseconds into mm:ss; minutes are not capped, e.g. 125400 becomes "02:05" and
     * 3725000 becomes "62:05".
     */
    private String formatTime(int time) {
        time = time / 1000;
        int minute = time / 60;
        int second = time % 60;
        StringBuilder sb = new StringBuilder();
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }

    private void adjustVideoLayout() {
        int maxWidth = screenWidth;
        int maxHeight = screenHeight;
        int videoWidth = mediaPlayer.getVideoWidth();
        // A zero size (not known yet) falls back to the screen size, giving ratios of 1 and a
        // full-screen view.
        if (videoWidth == 0) {
            videoWidth = maxWidth;
        }
        int videoHeight = mediaPlayer.getVideoHeight();
        if (videoHeight == 0) {
            videoHeight = maxHeight;
        }
        float wRatio = videoWidth / (float) maxWidth;
        float hRatio = videoHeight / (float) maxHeight;
        int width;
        int height;
        // 根据分辨率设置播放器的宽高
        if (videoWidth > videoHeight) {
            height = (int) Math.ceil(videoHeight / wRatio);
            if (height > maxHeight) {
                width = (int) Math.ceil(videoWidth / hRatio);
                height = maxHeight;
            } else {
                width = maxWidth;
            }
        } else {
            // A tall or square video is first fitted to the screen height and falls back to the
            // width when the scaled width overflows.
            width = (int) Math.ceil(videoWidth / hRatio);
            if (width > maxWidth) {
                height = (int) Math.ceil(videoHeight / wRatio);
                width = maxWidth;
            } else {
                height = maxHeight;
            }
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
                height);
        // Centering keeps the fitted video in the middle of the parent, leaving equal bars on both
        // sides.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(lp);
    }


    private void updateProgress() {
        if (this.mediaPlayer == null) {
            return;
        }
        int currentPos = this.mediaPlayer.getCurrentPosition();
        int max = this.mediaPlayer.getDuration();
        // Duration is 0 or less until the player knows it, so the division is skipped then.
        if (max > 0) {
            // Scales milliseconds into the seek bar's range, e.g. 30000 of 120000 on a bar with
            // max 100 gives 25.
            long pos = this.progressBar.getMax() * currentPos / max;
            this.currentTimeText.setText(formatTime(currentPos));
            this.progressBar.setProgress((int) pos);
        }
    }

    /**
     * 开始播放进度定时器
     */
    public void startProgressTimer() {
        // Stopping first guarantees only one timer runs; the daemon flag keeps it from holding the
        // process alive.
        stopProgressTimer();
        this.progressTimer = new Timer(true);
        this.progressTask = new TimerTask() {
            public void run() {
                Handler handler = MediaPlayerActivity.this.progressHandler;
                if (handler != null) {
                    // Reads the field on each tick because onDestroy and releaseAndFinish null it;
                    // after that the tick does nothing.
                    handler.sendEmptyMessage(0);
                }
            }
        };
        // 每秒更新一次播放进度
        this.progressTimer.schedule(this.progressTask, 0, 1000);
    }

    /**
     * 结束播放进度定时器
     */
    public void stopProgressTimer() {
        if (this.progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            // cancel stops future runs and purge drops the cancelled task from the timer's queue.
            this.progressTimer.purge();
            this.progressTimer = null;
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.mediaPlayer != null) {
            // Fires for user drags and for setProgress calls from updateProgress, so
            // currentPosition follows playback too; progress 25 of 100 with a 120000 ms duration
            // gives 30000.
            currentPosition = progress * this.mediaPlayer.getDuration() / seekBar.getMax();
        }
        this.currentTimeText.setText(formatTime(currentPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The dialog stays up until onSeekComplete dismisses it after the drag is released.
        dialogShow(true);
    }

    @SensorsDataInstrumented
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.mediaPlayer != null) {
            // Seeks to the position last computed in onProgressChanged.
            seekTo(currentPosition);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The SDK error code travels in what; extra is not passed on.
        Message errorEvent = new Message();
        errorEvent.what = what;
        if (errorHandler != null) {
            errorHandler.sendMessage(errorEvent);
        }
        // Under the MediaPlayer contract, returning false also makes the completion listener run,
        // which resets the play icon.
        return false;
    }

    /**
     * 显示错误提示框
     */
    private void showErrorDialog(int error, DialogInterface.OnClickListener listener) {
        String errorString;
        boolean isFinishNow = false;
        // Only these three SDK codes produce a message; any other code leaves isFinishNow true and
        // no dialog is shown.
        if (ErrorCode.INVALID_REQUEST.Value() == error) {
            isFinishNow = false;
            errorString = "无法播放此视频，请检查视频状态";
        } else {
            if (ErrorCode.NETWORK_ERROR.Value() == error) {
                isFinishNow = false;
                errorString = "无法播放此视频，请检查网络状态";
            } else {
                if (ErrorCode.PROCESS_FAIL.Value() == error) {
                    isFinishNow = false;
                    errorString = "无法播放此视频，请检查帐户信息";
                } else {
                    isFinishNow = true;
                    errorString = "";
                }
            }
        }
        if (!isFinishNow) {
            // Not cancelable, so only the button closes it; it is stored in dialog so teardown can
            // dismiss it.
            dialog = new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage(errorString)
                    .setPositiveButton("OK", listener)
                    .setCancelable(false).show();
        }
    }


    private void releaseAndFinish() {
        // The same teardown as onDestroy except that it ends by calling finish; it does not call
        // returnResult.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (errorHandler != null) {
            errorHandler.removeCallbacksAndMessages(null);
            errorHandler = null;
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // after a playback error stop is not allowed; reset below still is
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    /**
     * A weak reference lets queued error messages arrive without keeping a destroyed activity in
     * memory.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<MediaPlayerActivity> activityRef;

        private ActivityHandler(MediaPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MediaPlayerActivity activity = activityRef.get();
            // Drops the error when the activity is gone or already closing, so no dialog is
            // attached to it.
            if (null == activity || activity.isFinishing()) {
                return;
            }

            activity.showErrorDialog(msg.what,
                    new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            activity.releaseAndFinish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set here and super then handles back as usual, which finishes the
            // activity.
            returnResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Reads the live player position in milliseconds, the same unit the caller passed in.
        intent.putExtra("currentPosition", mediaPlayer.getCurrentPosition());
        setResult(Activity.RESULT_OK, intent);
    }
}
