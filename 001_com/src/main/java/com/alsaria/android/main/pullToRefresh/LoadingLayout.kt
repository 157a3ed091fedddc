/*
 * Adds a label, a lock flag and a shared linear interpolator to the base layout. onPull passes the
 * offset to applyPullOffset only while the layout is unlocked. Subclasses supply just the drawing
 * of the pull, the refresh start and the refresh stop. contentHeight defaults to the full view
 * height.
 */
package com.alsaria.android.main.pullToRefresh

import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import com.alsaria.android.ui.R

abstract class LoadingLayout(context: Context): BaseLoadingLayout(context) {

    val interpolator: LinearInterpolator = LinearInterpolator()
    var label: CharSequence? = null
    private val pullAfterText: String
    /**
     * Only this class can change it, and while it is true, onPull drops every offset.
     */
    var isLocked = false
        private set

    override val contentHeight: Int
        get() = height

    init {
        pullAfterText = context.getString(R.string.pull_to_refresh_after)
    }

    protected abstract fun applyPullOffset(pullOffset: Float)

    /**
     * Shows the refreshing indicator
     */
    protected abstract fun startRefreshing()

    /**
     * When the Loading View should reset
     */
    protected abstract fun stopRefreshing()

    override fun onPull(pullOffset: Float) {
        if (!isLocked) {
            val progress = pullOffset
            applyPullOffset(progress)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Lookups through this override use only this class's viewCache. Subclasses that override it
     * again use their own maps instead.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        var view: View? = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }

        return view
    }
}
