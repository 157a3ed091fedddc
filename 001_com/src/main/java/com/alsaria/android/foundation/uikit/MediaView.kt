/*
 * Plays a muted, center-cropped video on a TextureView through DWMediaPlayer. Playback is gated on
 * Wi-Fi, autoPlay or a mobile-data confirmation dialog. Assigning videoUrl sets up the player and
 * may start preparing; onPrepared then calls playMedia, which starts the player and a 50 ms
 * progress loop reporting to PlaybackListeners. The flags isPrepared, isOnPause and waitingForWifi
 * are shared by the surface callbacks, the player callbacks and MediaViewLifecycle.
 * MediaViewLifecycle ties the view to the host activity: it resumes or pauses on activity resume
 * and pause, releases on destroy, and restarts playback when the network reconnects.
 */
package com.alsaria.android.foundation.uikit

import android.content.Context
import android.content.IntentFilter
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

import androidx.fragment.app.FragmentActivity

import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.alsaria.android.foundation.R
import com.alsaria.android.foundation.uikit.dialog.CommonDialog
import com.alsaria.android.foundation.uikit.toast.AppToast
import com.alsaria.android.foundation.utils.AppLogger
import com.alsaria.android.foundation.utils.NetworkChangeListener
import com.alsaria.android.foundation.utils.NetworkStateReceiver
import com.alsaria.android.foundation.utils.NetworkUtils
import com.alsaria.android.foundation.utils.listenLifecycle.LifeListenerAdapter
import com.alsaria.android.foundation.utils.listenLifecycle.LifecycleFragment

class MediaView : TextureView, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {
    private val userId = "YOUR_USER_ID"
    private val apiKey = "YOUR_API_KEY"

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var surface: Surface? = null
    private var isPrepared = false
    //视频播放完成
    private var isCompleted = false
    private var isOnPause = false
    /**
     * Set by release; once true, dispatchProgress stops the progress loop.
     */
    var isReleased = false
    private var duration = 0
    var autoPlay = false

    /**
     * Makes playMedia schedule the periodic rewind message only once until release clears it.
     */
    private var pendingStart = false

    var videoId: String? = null
    /** Where the video is shown, for the playback statistics. */
    var sourceTag: String? = null
    var looping: Boolean = false

    var videoUrl: String? = null
        set(value) {
            // Re-assigning the same URL is ignored unless keepPlaying is set. With keepPlaying,
            // the whole setup runs again, re-preparing after the surface was destroyed.
            if (field == value && !keepPlaying) {
                return
            }
            field = value

            value?.let {
                //注册compent生命周期
                registerLifecycle()

                //视频资源有变化时创建MediaPlayer
                if (mediaPlayer == null) {
                    initPlayer()
                }

                //总是静音
                mediaPlayer?.setVolume(0f, 0f)

                //设置视频源信息
                mediaPlayer?.setVideoPlayInfo(it, userId, apiKey, null, context)

                mediaPlayer?.setLooping(looping)

                // Otherwise preparation waits for playMedia, which asks for confirmation on mobile
                // data first.
                if (autoPlay || NetworkUtils.isWifiConnected(context)) {
                    prepareMedia()
                }
            }
        }

    /**
     * Also decides whether MediaViewLifecycle registers and unregisters the network receiver. It
     * must keep the same value between the activity's onCreate and onDestroy so the two calls pair
     * up.
     */
    var keepPlaying = false

    private var mediaPlayer: DWMediaPlayer? = DWMediaPlayer()

    //播放器状态监听
    val listeners = ArrayList<PlaybackListener>()

    private var soundEnabled = true

    //为true时不自动播放：初始为非WiFi状态时为true，暂停时也会置为true
    private var waitingForWifi = !NetworkUtils.isWifiConnected(context)

    //用于触发onProgress循环的间隔
    private val progressIntervalMs = 50L

    /**
     * When positive, playMedia schedules seekHandler to rewind to 0 after this many seconds, and
     * it repeats at that interval until release. For example, 15 rewinds at 15 s, 30 s and so on.
     */
    var timeoutSeconds = -1L

    private val progressRunnable = Runnable {
        mediaPlayer?.let { dispatchProgress(it) }
    }

    init {
        initPlayer()
    }

    /**
     * Handler() binds to the looper of the thread building the view. Message.obtain() leaves what
     * at 0, which is the code that release removes.
     */
    val seekHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mediaPlayer?.seekTo(0)
            val message = Message.obtain()
            sendMessageDelayed(message, timeoutSeconds * 1000)
        }
    }

    /**
     * Reposts itself while the player is playing and stops on its own once it is not, so playMedia
     * has to post it again. For example, duration 10000 and position 9980 report 0.998, and the
     * next tick comes in 20 ms instead of 50. The abs keeps the delay non-negative if the position
     * passes duration.
     */
    private fun dispatchProgress(mediaPlayer: MediaPlayer) {
        if (isReleased) return
        if (mediaPlayer.isPlaying) {
            isCompleted = false

            val progressTemp = mediaPlayer.currentPosition
            val longTime = Math.min((duration - progressTemp).toLong(), progressIntervalMs)
            val progressPercent = progressTemp.toFloat() / duration.toFloat()
            listeners.forEach { it.onProgress(progressPercent) }
            listeners.forEach { it.onPlayChanged(true) }
            handler?.postDelayed(progressRunnable, Math.abs(longTime))
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        AppLogger.logWarnWithTag(MediaView::class.java.simpleName, "onSurfaceTextureSizeChanged")
        updateTransform()
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        AppLogger.logWarnWithTag(MediaView::class.java.simpleName, "onVideoSizeChanged")
        updateTransform()
    }

    override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
        AppLogger.logWarnWithTag(MediaView::class.java.simpleName, "onSurfaceTexureAvailble")
        // Wraps the texture for the player; the wrapper is released in onSurfaceTextureDestroyed.
        surface = Surface(st)
        mediaPlayer?.setSurface(surface)
        if (waitingForWifi && mediaPlayer != null) {
            mediaPlayer?.start()
            waitingForWifi = false
        }
    }

    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        AppLogger.logWarnWithTag(MediaView::class.java.simpleName, "onSurfaceTextureDestroyed")
        // Assigning null to videoUrl runs no setup but clears the stored URL, so the next
        // assignment, even of the same URL, goes through full setup. Clearing isPrepared under
        // keepPlaying makes playMedia prepare again.
        pauseOrResume()
        mediaPlayer?.setSurface(null)
        surface?.release()
        surface = null
        videoUrl = null
        if (keepPlaying) {
            isPrepared = false
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    //等比居中剪切显示
    private fun updateTransform() {
        mediaPlayer?.let {
            val videoWidth = it.videoWidth.toFloat()
            val videoHeight = it.videoHeight.toFloat()

            if (videoWidth == 0f || videoHeight == 0f) {
                return
            }
            val scale = Math.max(this.height / videoHeight, this.width / videoWidth)
            val matrix = Matrix()
            matrix.preTranslate((this.width - videoWidth) / 2, (this.height - videoHeight) / 2)
            matrix.preScale(videoWidth / this.width, videoHeight / this.height)
            matrix.postScale(scale, scale, this.width / 2f, this.height / 2f)
            setTransform(matrix)
            this.postInvalidate()
        }
    }

    /**
     * Re-enables the controls disabled by prepareMedia and records the duration used for progress
     * and pause checks.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        AppLogger.logWarnWithTag(MediaView::class.java.simpleName, "onPrepared isOnPause = $isOnPause")

        isPrepared = true
        listeners.forEach { it.onPlayChanged(true) }

        mp?.let { duration = it.duration }

        //如果是onPause状态，prepared以后不播放
        if (!isOnPause && !waitingForWifi) {
            playMedia()
        }
    }

    /**
     * Progress 1 is reported only when the duration is known; listeners are told about the pause
     * state either way.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        if (mp != null && duration > 0) {
            isCompleted = true
            listeners.forEach { it.onProgress(1f) }
        }
        listeners.forEach { it.onPauseChanged(false, false) }
    }

    /**
     * 切换视频声音状态
     */
    fun toggleSound(): Boolean {
        mediaPlayer?.let {
            if (soundEnabled) {
                it.setVolume(1f, 1f)
            } else {
                it.setVolume(0f, 0f)
            }
            soundEnabled = !soundEnabled
        }
        return soundEnabled
    }

    /**
     * The current position clamped to duration. It reads 0 once playback reaches the end, or when
     * there is no player; for example, duration 8000 and position 8000 give 0.
     */
    val playbackPosition: Int
        get() {
            mediaPlayer?.let {
                val position = Math.min(it.currentPosition, duration)
                if (position != duration) {
                    return position
                }
            }
            return 0
        }

    private fun prepareMedia() {
        //准备期间禁用播放控制
        listeners.forEach { it.onPlayChanged(false) }

        // A failure to prepare clears the loading state.
        try {
            // onPrepared answers asynchronously. If the call throws, onPlaybackFailed re-enables
            // the controls.
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            AppLogger.logError("getMessage " + e.message)
            onPlaybackFailed()
        }
    }

    private fun onPlaybackFailed() {
        listeners.forEach { it.onPlayChanged(true) }
        listeners.forEach { it.onPauseChanged(false, false) }
    }

    /**
     * 暂停播放并通知监听者
     */
    fun pauseOrResume(force: Boolean = false) {
        if (!isPrepared) {
            return
        }
        if (duration == 0) {
            return
        }

        if (mediaPlayer?.isPlaying == true) {
            if (!waitingForWifi) {
                try {
                    waitingForWifi = true
                    mediaPlayer?.pauseWithoutAnalyse()
                } catch (e: Exception) {
                    AppLogger.logError("getMessage " + e.message)
                }
                listeners.forEach {
                    it.onPauseChanged(false, force)
                }
            } else {
                listeners.forEach {
                    it.onPauseChanged(true, force)
                }
            }
        }
    }

    fun togglePlayPause() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                pauseOrResume()
            } else {
                playMedia()
            }
        }
    }

    /**
     * After this, assigning videoUrl builds a new player through initPlayer, because mediaPlayer
     * is null.
     */
    fun release() {
        isReleased = true
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer?.setOnCompletionListener(null)
        mediaPlayer?.setOnPreparedListener(null)
        mediaPlayer?.setOnVideoSizeChangedListener(null)
        mediaPlayer = null

        surfaceTextureListener = null

        listeners?.clear()

        // Stops the progress loop posted through the view's handler and any pending rewind
        // message.
        removeCallbacks(progressRunnable)
        seekHandler?.removeMessages(0)

        pendingStart = false
    }

    private fun initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = DWMediaPlayer()
        }
        // Puts the player in its idle state so setVideoPlayInfo and prepareAsync can follow.
        mediaPlayer?.reset()
        mediaPlayer?.setOnCompletionListener(this)
        mediaPlayer?.setOnPreparedListener(this)
        surfaceTextureListener = this

        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaPlayer?.setAudioAttributes(AudioAttributes.Builder().build())
        }

        mediaPlayer?.setOnVideoSizeChangedListener(this)
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            onPlaybackFailed()
            true
        }
    }

    /**
     * Attaches a MediaViewLifecycle through LifecycleFragment. This happens only when the view
     * sits in a FragmentActivity; otherwise the call does nothing.
     */
    private fun registerLifecycle() {
        val activity = context as? FragmentActivity
        activity?.let {
            val fragmentManager = it.supportFragmentManager
            val customLifecycle = MediaViewLifecycle(it, this@MediaView)
            LifecycleFragment.addListener(fragmentManager, customLifecycle)
        }
    }

    private fun createDialog(message: String, okText: String, cancelText: String?, onClick: () -> Unit): CommonDialog {
        // The anonymous subclass swaps in its own layout; the OK action runs onClick through
        // MediaViewClickListener.
        val dialog = object : CommonDialog(context, "", message, MediaViewClickListener(onClick)) {
            override fun getLayoutId(): Int {
                return R.layout.new_version_dialog_layout
            }
        }
        cancelText?.let {
            dialog.setCancelText(it)
        }
        dialog.setOkText(okText)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        dialog.show()
        return dialog
    }

    /**
     * With an empty URL this does nothing. Unprepared: it prepares, either directly or after the
     * dialog, and onPrepared then calls back here to start. Prepared: it starts the player,
     * notifies listeners, schedules the rewind once and starts the progress loop.
     */
    fun playMedia() {
        if (!videoUrl.isNullOrEmpty()) {
            waitingForWifi = false

            if (!isPrepared) {
                if (autoPlay || NetworkUtils.isWifiConnected(context)) {
                    prepareMedia()
                } else {
                    createDialog("您正在使用移动网络，继续播放会消耗您的流量。要继续播放么？", "继续播放", "取消") { prepareMedia() }
                }
            } else {

                mediaPlayer?.start()
                listeners.forEach { it.onStarted() }
                if (timeoutSeconds > 0 && !pendingStart) {
                    pendingStart = true
                    val message = Message.obtain()
                    seekHandler?.sendMessageDelayed(message, timeoutSeconds * 1000)
                }
                handler?.post(progressRunnable)
            }
        }
    }

    /**
     * Per-activity observer that forwards the activity's resume, pause and destroy to the view and
     * owns its connectivity receiver.
     */
    private class MediaViewLifecycle(private val activity: FragmentActivity, private val mediaView: MediaView) : LifeListenerAdapter() {

        private val networkStateReceiver = NetworkStateReceiver(mediaView.context, object : NetworkChangeListener {
            override fun onNetworkChanged(isConnected: Boolean) {
                if (!isConnected) {
                    return
                }

                // Resumes only a view that was paused or left waiting for Wi-Fi, still has a URL,
                // and whose player is still alive. It repeats playMedia's prepared or unprepared
                // branches without the dialog.
                val mediaPlayer = mediaView.mediaPlayer ?: return
                if (!mediaView.waitingForWifi) {
                    return
                }

                if (TextUtils.isEmpty(mediaView.videoUrl)) {
                    return
                }

                AppToast.showShort(mediaView.context, "已连接至WiFi，将自动播放视频")

                mediaView.waitingForWifi = false

                if (!mediaView.isPrepared) {
                    mediaView.prepareMedia()
                } else {

                    mediaPlayer.start()
                    mediaView.listeners.forEach { it.onStarted() }
                    if (mediaView.timeoutSeconds > 0 && !mediaView.pendingStart) {
                        mediaView.pendingStart = true
                        val message = Message.obtain()
                        mediaView.seekHandler.sendMessageDelayed(message, mediaView.timeoutSeconds * 1000)
                    }
                    mediaView.handler?.post(mediaView.progressRunnable)
                }
            }
        })

        override fun onCreate(savedInstanceState: Bundle?) {
            if (!mediaView.keepPlaying) {
                val intentFilter = IntentFilter()
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                activity.registerReceiver(networkStateReceiver, intentFilter)
            }
        }

        override fun onResume() {
            // Clearing isOnPause first lets onPrepared start playback if preparation finishes
            // after resuming.
            mediaView.isOnPause = false
            mediaView.playMedia()
        }

        override fun onPause() {
            mediaView.isOnPause = true
            mediaView.pauseOrResume()
        }

        override fun onDestroy() {
            if (!mediaView.keepPlaying) {
                activity.unregisterReceiver(networkStateReceiver)
            }
            mediaView.release()
        }
    }
}
