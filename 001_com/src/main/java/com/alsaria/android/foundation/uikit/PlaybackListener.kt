/*
 * Callbacks MediaView sends about progress, whether controls are usable, pause state and playback
 * start.
 */
package com.alsaria.android.foundation.uikit

interface PlaybackListener {
    /**
     * 播放进度变化时的回调
     */
    fun onProgress(progress: Float)

    /**
     * 播放是否可用变化时的回调
     */
    fun onPlayChanged(enable: Boolean)

    /**
     * 播放/暂停状态改变时回调
     * @forceFinished: 是否是强制暂停的
     */
    fun onPauseChanged(pause: Boolean, forceFinished: Boolean)

    /**
     * 播放开始时回调
     */
    fun onStarted()
}
