/*
 * Wraps a media view with a cover image, a play button and an animated loading indicator, and
 * switches those overlays in response to the view's playback callbacks. During init the layout
 * registers itself as a PlaybackListener on media_view, so onStarted, onPauseChanged and
 * onProgress set the play button and cover visibility. play and stop forward to media_view only
 * when isLoading reports false. setVideoId keeps its own copy of the id so openPlayerActivity can
 * send it, with the current position, through SchemaRouter.
 */
package com.alsaria.android.foundation.uikit

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsaria.android.foundation.R
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.imageloader.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.media_layout.view.*

class MediaLayout(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs),
    PlaybackListener {

    private var videoId: String? = null

    init {
        View.inflate(context, R.layout.media_layout, this)
        // Registers this layout so playback events reach the overlay handlers below;
        // addPlaybackListener appends further listeners to the same list.
        media_view.listeners.add(this)
        media_view.setOnClickListener {
            val v=it
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }
        play_button.setOnClickListener {
            val v=it
            media_view.playMedia()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }
    }


    fun loadDefaultCover(defaultCover: String?){
        ImageLoader.display(defaultCover,
                default_view,
                R.drawable.comm_coverdefault
        )
    }
    fun setVideoId(id:String?){
        // Kept here as well because openPlayerActivity reads this field when building its intent.
        videoId=id
        media_view.videoId = id
    }

    fun addPlaybackListener(mediaPlayerListener:PlaybackListener){
        media_view.listeners.add(mediaPlayerListener)
    }

    override fun onPlayChanged(loading: Boolean){
        loading_view.run {
            // loading_view's background must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            val drawable = background as AnimationDrawable
            if (loading){
                visibility = View.GONE
                drawable.stop()
            }else{
                visibility = View.VISIBLE
                drawable.start()
            }
        }
    }

    fun play(){
        if (!isLoading()){
            media_view.togglePlayPause()
        }
    }

    fun stop(){
        if (!isLoading()){
            media_view.pauseOrResume(true)
        }
    }

    fun isPlaying():Boolean{
        if (!isLoading()){
            return media_view.toggleSound()
        }
        return false
    }
    private fun isLoading():Boolean{
        loading_view.run {
            // A hidden indicator counts as not loading; a visible one counts as loading only while
            // its animation runs.
            if (visibility==View.GONE){
                return false
            }else{
                return (background as AnimationDrawable).isRunning
            }
        }
    }

    override fun onStarted() {
        play_button.visibility=View.GONE
    }

    override fun onPauseChanged(fromPause: Boolean, playing: Boolean) {
        play_button.visibility= View.VISIBLE

    }

    override fun onProgress(alpha: Float) {
        // Any progress callback hides the cover image set by loadDefaultCover.
        default_view.visibility = View.GONE
    }
    fun openPlayerActivity(){
        val  params = Intent()
        // Extras are looked up by key, so these names must match what the routed screen reads.
        params.putExtra("videoId", videoId)
        params.putExtra("currentPosition", media_view.playbackPosition)

        SchemaRouter.openSchemaWithIntent(
                context,
                "route/MediaPlayerActivity",
                params)
    }

}
