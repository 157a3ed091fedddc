/*
 * Wraps a MediaView video surface with a cover image, a play button and an animated loading
 * indicator, and sets its height to two thirds of the screen width. The layout registers itself as
 * a MediaPlayerListener of the inner view, so player events come back through setLoading,
 * hidePlayButton, showPlayButton and hideDefaultView and switch the overlay views. The controls
 * togglePlay, pause and toggleMute reach the MediaView only while no loading animation runs.
 * openFullScreen hands the stored id and current position to a routed player activity.
 */
package com.alsaria.ticket.ticketDetailMvp.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsaria.android.foundation.business.route.Router
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoaderHelper
import com.alsaria.ticket.R
import kotlinx.android.synthetic.main.media_layout.*

class MediaLayout(context: Context, attrs: AttributeSet? = null) :
        ConstraintLayout(context, attrs), MediaPlayerListener {

    private var videoId: String? = null

    init {
        View.inflate(context, R.layout.media_layout, this)
        (media_view as MediaView).listeners.add(this)
        media_view.setOnClickListener(PlayerCoverClickListener.instance)
        play_button.setOnClickListener {
            media_view.play()
        }
    }

    fun loadCover(url: String?) {
        ImageLoaderHelper.displayImage(url, default_view, R.drawable.comm_coverdefault)
    }

    fun setVideoId(id: String?) {
        videoId = id
        media_view.videoId = id
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on attach because layoutParams exists only once a parent has added the view; a
        // 1080 px wide screen gives 1080 * 2 / 3 = 720 px.
        layoutParams.height = DisplayUtils.getScreenWidth(context) * 2 / 3
    }

    fun addPlayerListener(mediaPlayerListener: MediaPlayerListener) {
        media_view.listeners.add(mediaPlayerListener)
    }

    override fun setLoading(isLoadingState: Boolean) {
        // A true argument hides the indicator and stops its animation, and false shows and starts
        // it. MediaView passes false when preparing begins and true once it is prepared, playing
        // or has failed.
        val animationDrawable = loading_view.background as AnimationDrawable
        if (isLoadingState) {
            loading_view.visibility = View.GONE
            animationDrawable.stop()
        } else {
            loading_view.visibility = View.VISIBLE
            animationDrawable.start()
        }
    }

    fun togglePlay() {
        if (!isLoading()) media_view.togglePlayPause()
    }

    fun pause() {
        if (!isLoading()) media_view.pausePlayback()
    }

    fun toggleMute(): Boolean {
        return if (!isLoading()) media_view.toggleSound() else false
    }

    // Loading counts only while the indicator is visible and its animation runs, so the three
    // controls above do nothing during preparation.
    private fun isLoading(): Boolean {
        if (loading_view.visibility == View.GONE) return false
        return (loading_view.background as AnimationDrawable).isRunning
    }

    override fun hidePlayButton() {
        play_button.visibility = View.GONE
    }

    override fun showPlayButton(isExipre: Boolean, needClose: Boolean) {
        play_button.visibility = View.VISIBLE
    }

    override fun hideDefaultView(progress: Float) {
        default_view.visibility = View.GONE
    }

    fun openFullScreen() {
        val intent = Intent()
        intent.putExtra("videoId", videoId)
        // The position is 0 when playback has reached the end, because getPlaybackPosition maps a
        // position equal to the duration to 0.
        intent.putExtra("currentPosition", media_view.getPlaybackPosition())
        Router.navigate(context, "route/MediaPlayerActivity", intent)
    }

    // Consumes clicks on the video surface without doing anything
    private class PlayerCoverClickListener : OnClickListener {
        override fun onClick(view: View?) {

        }

        companion object {
            /**
             * The listener holds no state, so this one instance serves every layout.
             */
            val instance: PlayerCoverClickListener = PlayerCoverClickListener()
        }
    }
}
