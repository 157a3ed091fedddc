package com.alsaria.android.main.pullToRefresh

import android.content.Context
import android.view.View

/**
 * 下拉刷新自定义底部View
 */

class FooterLoadingLayout(context: Context) : LoadingLayout(context) {

	/**
	 * A zero content height, together with the empty hooks below, means this footer shows no
	 * indicator and has no height to reveal.
	 */
	override val contentHeight: Int
		get() = 0

	override fun applyPullOffset(pullOffset: Float) {

	}

	override fun startRefreshing() {

	}

	override fun stopRefreshing() {

	}


    private var viewCache: HashMap<Int, View?>? = null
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
