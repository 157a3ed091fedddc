/*
 * Plays a video chosen by id on a TextureView through a DWMediaPlayer and reports loading,
 * progress and completion to a list of MediaPlayerListener objects. Setting videoId mutes and
 * configures the player, attaches a lifecycle observer to the hosting FragmentActivity, and
 * prepares at once only on Wi-Fi; on other networks play() first asks the user. onPrepared starts
 * playback unless the paused or pausedByNetwork flag blocks it. While playing, a Runnable reposts
 * itself on the view's handler to push progress. The observer pauses on activity pause, resumes on
 * a connectivity broadcast, and releases the player on destroy, after which calls through the
 * nulled player are skipped.
 */
package com.alsaria.ticket.ticketDetailMvp.view

import android.content.Context
import android.content.IntentFilter
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.alsaria.android.foundation.uikit.dialog.CommonDialog
import com.alsaria.android.foundation.uikit.toast.ToastUtil
import com.alsaria.util.LogUtil
import com.alsaria.android.foundation.utils.NetworkUtils
import com.alsaria.android.foundation.utils.listenLifecycle.LifeListenerAdapter
import com.alsaria.android.foundation.utils.listenLifecycle.LifecycleFragment
import com.alsaria.ticket.R
import com.alsaria.ticket.utils.NetworkChangeListener
import com.alsaria.ticket.utils.NetworkStateReceiver

class MediaView(context: Context, attrs: AttributeSet) : TextureView(context, attrs), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

    /**
     * Listeners are notified in insertion order, and MediaLayout adds itself first.
     */
    val listeners = arrayListOf<MediaPlayerListener>()
    private var surface: Surface? = null

    /**
     * Set only in onPrepared; it decides whether play() must prepare first or can start directly.
     */
    private var prepared = false
    private var completed = false
    /**
     * Mirrors the host activity's pause state through WifiAutoPlayObserver and blocks the
     * auto-start in onPrepared.
     */
    private var paused = false
    /**
     * Once this is true, updateProgress stops rescheduling itself.
     */
    private var released = false
    /**
     * Set by pausePlayback and cleared by play(), this flag blocks the auto-start in onPrepared
     * and lets the network listener resume playback.
     */
    private var pausedByNetwork = false

    /**
     * Filled in onPrepared and 0 before that, which makes pausePlayback return early and
     * getPlaybackPosition return 0.
     */
    private var duration = 0
    var videoId: String? = null
        set(value) {
            // Assigning the same id again does nothing, and assigning null only stores it. Each
            // new non-null id registers another lifecycle observer and starts muted.
            if (field == value) return
            field = value
            if (value != null) {
                registerLifecycle()
                player?.setVolume(0f, 0f)
                // 用户信息
                player?.setVideoPlayInfo(value, appId, appSecret, null, context)
                if (NetworkUtils.isWifiConnected(context)) prepareAsync()
            }
        }


    private fun registerLifecycle() {
        // Outside a FragmentActivity no observer is registered, so nothing pauses or releases the
        // player on lifecycle changes.
        val activity = context as? FragmentActivity
        if (activity != null) {
            val fm = activity.supportFragmentManager
            LifecycleFragment.register(fm, WifiAutoPlayObserver(activity, this))
        }
    }

    private fun updateProgress(player: MediaPlayer) {
        if (released) return
        // Nothing is posted once the player stops playing, so the progress loop ends by itself.
        if (player.isPlaying) {
            completed = false
            val position = player.currentPosition
            // The next tick comes after at most 50 ms, or sooner near the end: duration 10000 and
            // position 9980 give 20 ms. abs() turns a position past the duration into a positive
            // delay.
            val delay = Math.min((duration - position).toLong(), progressIntervalMs)
            val progress = position.toFloat() / duration
            for (listener in listeners) listener.hideDefaultView(progress)
            for (listener in listeners) listener.setLoading(true)
            handler?.postDelayed(progressUpdater, Math.abs(delay))
        }
    }

    private val appId = "YOUR_CC_USER_ID"
    private val appSecret = "YOUR_CC_API_KEY"

    private var player: DWMediaPlayer? = DWMediaPlayer()

    init {
        // Off Wi-Fi the view starts network-paused, so onPrepared will not start playback until
        // play() or the network listener clears the flag.
        pausedByNetwork = !NetworkUtils.isWifiConnected(context)
        player?.let {
            it.reset()
            it.setOnCompletionListener(this)
            it.setOnPreparedListener(this)
            surfaceTextureListener = this@MediaView
            it.setAudioStreamType(AudioManager.STREAM_MUSIC)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                it.setAudioAttributes(AudioAttributes.Builder().build())
            }
            it.setOnVideoSizeChangedListener(this@MediaView)
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            it.setOnErrorListener { _, _, _ ->
                onPlaybackFailed()
                true
            }
        }

    }


    private class WifiAutoPlayObserver(private val activity: FragmentActivity, private val view: MediaView)
        : LifeListenerAdapter() {

        private val networkReceiver: NetworkStateReceiver

        init {
            networkReceiver = NetworkStateReceiver(view.context, object : NetworkChangeListener {
                override fun onNetworkChanged(connected: Boolean) {
                    // Disconnects and a released player are ignored. Playback resumes only when
                    // pausedByNetwork is set and an id exists, preparing first if needed and
                    // otherwise starting directly, as play() does.
                    if (!connected || view.player == null) return
                    if (view.pausedByNetwork) {
                        if (!TextUtils.isEmpty(view.videoId)) {
                            ToastUtil.showToast(view.context, "已连接至WiFi，将自动播放视频")
                            view.pausedByNetwork = false
                            if (!view.prepared) view.prepareAsync() else {
                                view.player?.start()
                                for (listener in view.listeners) {
                                    listener.hidePlayButton()
                                }
                                view.handler?.post(view.progressUpdater)
                            }
                        }
                    }
                }
            })
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // The receiver is registered here and unregistered in onDestroy; the pair must stay
            // matched, because unregisterReceiver throws for a receiver that is not registered.
            activity.registerReceiver(networkReceiver, filter)
        }

        override fun onResume() {
            // Only the flag is cleared here; playback does not resume.
            view.paused = false
        }

        override fun onPause() {
            view.paused = true
            // pausePlayback sets pausedByNetwork, so a later connectivity broadcast can restart
            // playback even after an activity pause.
            view.pausePlayback()
        }

        override fun onDestroy() {
            activity.unregisterReceiver(networkReceiver)
            view.release()
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, i: Int, i2: Int) {
        LogUtil.logInfo(MediaView::class.java.simpleName, "onSurfaceTextureSizeChanged")
        updateVideoTransform()
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, i: Int, i2: Int) {
        LogUtil.logInfo(MediaView::class.java.simpleName, "onVideoSizeChanged")
        updateVideoTransform()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, i: Int, i2: Int) {
        LogUtil.logInfo(MediaView::class.java.simpleName, "onSurfaceTexureAvailble")
        // The player renders into a Surface wrapping this texture, and it is attached whenever a
        // new texture becomes available.
        this.surface = Surface(surface)
        player?.setSurface(this.surface)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        LogUtil.logInfo(MediaView::class.java.simpleName, "onSurfaceTextureDestroyed")
        pausePlayback()
        player?.setSurface(null)
        this.surface?.release()
        this.surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself; only the wrapping
        // Surface is released above.
        return true
    }

    /**
     * Applies a center-crop. The TextureView stretches the frame to the view, so preScale restores
     * the native size and preTranslate centers it; postScale then enlarges it about the center
     * until it covers the view. For a 1080x720 view and a 1280x720 video, the frame spans
     * -100..1180 horizontally at scale 1, cropping 100 px per side. The transform stays unchanged
     * while either video dimension is 0.
     */
    private fun updateVideoTransform() {
        player?.apply {
            val videoWidth = player?.videoWidth?.toFloat() ?: 0f
            val videoHeight = player?.videoHeight?.toFloat() ?: 0f
            if (videoWidth == 0f || videoHeight == 0f) return
            val viewWidth = width.toFloat()
            val viewHeight = height.toFloat()
            val scaleMatrix = Matrix()
            val scaleX = videoWidth / viewWidth
            val scaleY = videoHeight / viewHeight
            val scale = Math.max(viewHeight / videoHeight, viewWidth / videoWidth)
            scaleMatrix.preTranslate((viewWidth - videoWidth) / 2, (viewHeight - videoHeight) / 2)
            scaleMatrix.preScale(scaleX, scaleY)
            scaleMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2)
            setTransform(scaleMatrix)
            postInvalidate()
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        LogUtil.logInfo(MediaView::class.java.simpleName, "onPrepared isOnPause = $paused")
        prepared = true
        for (l in listeners) l.setLoading(true)
        mp?.let {
            duration = mp.duration
        }
        // Playback starts here only when the activity is not paused and playback is not held for
        // the network.
        if (!paused && !pausedByNetwork) play()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        mp?.let {
            // With duration 0 completion is not marked, but the play button is still shown.
            if (duration > 0) {
                completed = true
                for (l in listeners) l.hideDefaultView(1f)
            }
        }
        for (l in listeners) l.showPlayButton(false, false)
    }

    private var soundOn = true
    /**
     * The player starts muted while soundOn is true, so the first call unmutes it and returns
     * false; the return value is the flag after toggling.
     */
    fun toggleSound(): Boolean {
        player?.let {
            if (soundOn) {
                player?.setVolume(1f, 1f)
            } else {
                player?.setVolume(0f, 0f)
            }
            soundOn = !soundOn
        }
        return soundOn
    }

    private val progressIntervalMs = 50L


    /**
     * The runnable reads player when it runs, so after release() nulls it the runnable does
     * nothing.
     */
    private val progressUpdater = Runnable {
        player?.let {
            updateProgress(it)
        }
    }

    fun getPlaybackPosition(): Int {
        player?.let {
            // The position is clamped to the duration, and the end maps to 0: duration 60000 with
            // position 60000 gives 0, and position 15000 gives 15000.
            val position = Math.min(player?.currentPosition!!, duration)
            return if (position == duration) 0 else position
        }
        return 0
    }

    private fun prepareAsync() {
        // Passing false shows the loading indicator until onPrepared or onPlaybackFailed hides it
        // again.
        for (listener in listeners) listener.setLoading(false)
        try {
            player?.prepareAsync()
        } catch (e: Exception) { // a failure to prepare clears the loading state
            LogUtil.logError("getMessage " + e.message)
            onPlaybackFailed()
        }

    }

    private fun onPlaybackFailed() {
        for (listener in listeners) listener.setLoading(true)
        for (listener in listeners) listener.showPlayButton(false, false)
    }

    fun pausePlayback(needClose: Boolean = false) {
        // Nothing happens before preparation, with a zero duration, or when the player is not
        // playing.
        if (!prepared) return
        if (duration == 0) return
        if (player?.isPlaying == true) {
            // The first pause sets pausedByNetwork and pauses the player. A call while the flag is
            // already set only shows the play button with true and does not pause the player.
            if (!pausedByNetwork) {
                pausedByNetwork = true
                try {
                    player?.pauseWithoutAnalyse()
                } catch (e: Exception) {
                    LogUtil.logError("getMessage " + e.message)
                }
                for (listener in listeners) listener.showPlayButton(false, needClose)
            } else {
                for (listener in listeners) listener.showPlayButton(true, needClose)
            }
        }
    }

    fun togglePlayPause() {
        player?.let {
            if (player?.isPlaying!!) {
                pausePlayback()
            } else {
                play()
            }
        }
    }

    fun release() {
        released = true
        player?.let {
            // stop, reset and release free the player. Nulling it turns later player?. calls into
            // no-ops, and removeCallbacks drops a pending progress tick.
            player?.stop()
            player?.reset()
            player?.release()
            player = null
        }
        removeCallbacks(progressUpdater)
    }

    private fun showConfirmDialog(message: String, confirmText: String, cancelText: String?, onConfirm: () -> Unit): CommonDialog {
        // An anonymous CommonDialog with its own layout runs onConfirm on confirm. The cancel text
        // is set only when given, and the dialog is shown at once and returned.
        return object : CommonDialog(context, "", message,
                ClickCallbackListener {
                    onConfirm()
                }) {
            override fun getLayoutId(): Int {
                return R.layout.new_version_dialog_layout
            }
        }.apply {
            cancelText?.let {
                setCancelText(it)
            }
            this.setConfirmText(confirmText)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    private class ClickCallbackListener(private val callback: () -> Unit) : OnClickListener {

        override fun onClick(v: View?) {
            callback()
        }

    }

    fun play() {
        // An empty or null id makes play() do nothing at all.
        if (!TextUtils.isEmpty(videoId)) {
            pausedByNetwork = false
            if (!prepared) {
                if (!NetworkUtils.isWifiConnected(getContext()))
                    // Off Wi-Fi an unprepared video is prepared only after the user confirms in
                    // this dialog.
                    showConfirmDialog("您正在使用移动网络，继续播放会消耗您的流量。要继续播放么？", "继续播放", "取消") {
                        prepareAsync()
                    }
                else {
                    prepareAsync()
                }
            } else {
                // When already prepared, play() starts at once and restarts the progress loop,
                // which repeats every 50 ms while playing.
                player?.start()
                for (listener in listeners) listener.hidePlayButton()
                handler?.post(progressUpdater)
            }
        }
    }
}
