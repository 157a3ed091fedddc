/*
 * Inflates a footer whose only feedback is a progress bar. startRefreshing shows the bar,
 * stopRefreshing hides it, and onReset also writes the inherited label into the footer's text
 * view. Pull offsets are ignored.
 */
package com.alsaria.android.main.pullToRefresh

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

@SuppressLint("ViewConstructor")
class DefaultFooterLayout(context: Context, private val mode: BasePullToRefresh.Mode, private val scrollDirection: BasePullToRefresh.Orientation) : LoadingLayout(context) {

    private var textSet = false

    init {
        LayoutInflater.from(context).inflate(com.alsaria.android.main.R.layout.footer_loading_layout, this)
    }

    override fun applyPullOffset(pullOffset: Float) {

    }

    override fun startRefreshing() {
        val progressView = findCachedView(com.alsaria.android.main.R.id.pull_to_refresh_progress) as ProgressBar
        progressView.visibility = View.VISIBLE
    }

    override fun stopRefreshing() {
        val progressView = findCachedView(com.alsaria.android.main.R.id.pull_to_refresh_progress) as ProgressBar
        // INVISIBLE rather than GONE keeps the bar's space, so the footer's height stays the same
        // between states.
        progressView.visibility = View.INVISIBLE
    }

    override fun onReset() {
        stopRefreshing()

        // The label is written only while textSet is false.
        if (!textSet) {
            val labelView = findCachedView(com.alsaria.android.main.R.id.pull_to_refresh_text) as TextView
            // label comes from LoadingLayout and may be null, which shows empty text.
            labelView.text = label
        }
    }

    private var viewCache4: HashMap<Int, View?>? = null
    /**
     * Lookups through this override use only viewCache4, not the maps declared in the parent
     * classes.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache4 == null) {
            viewCache4 = hashMapOf()
        }

        var view: View? = viewCache4!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache4!!.put(id, view)
        }

        return view
    }
}
