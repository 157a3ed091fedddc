/*
 * Sets up a FrameLayout base for pull-to-refresh headers and footers: every hook for pull,
 * release, loading, reset and info is an open no-op, so subclasses override only what they show.
 * findCachedView stores findViewById results by id.
 */
package com.alsaria.android.main.pullToRefresh

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.alsaria.android.foundation.bean.CrumbInfoModel

abstract class BaseLoadingLayout(context: Context) : FrameLayout(context) {

    private var viewCache: HashMap<Int, View?>? = null

    open val contentHeight: Int
        get() = 0

    /**
     * Creates the map on first use. A null lookup counts as a miss, so an absent id is searched
     * again on each call.
     */
    open fun findCachedView(id: Int): View? {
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

    open fun updateInfo(info: CrumbInfoModel.Info, expanded: Boolean) {
    }

    open fun isExpanded(): Boolean {
        return false
    }

    open fun setLoading() {
    }

    open fun setReleaseState(releasing: Boolean) {
    }

    open fun onPull(pullOffset: Float) {
    }

    open fun onRelease() {
    }

    open fun onReset() {
    }
}
