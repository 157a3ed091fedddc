/*
 * Provides the main home footer for the pull-to-refresh list. It inflates main_home_footer_layout
 * and switches a progress bar and a text between a loading state and a released state.
 */
package com.alsaria.android.main.newHome.bizViews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alsaria.android.main.R
import com.alsaria.android.main.pullToRefresh.LoadingLayout

/**
 * Footer loading layout for main home
 */
class MainHomeFooterLoadingLayout @JvmOverloads constructor(context: Context) : LoadingLayout(context) {
    private val refreshingLabel: String
    private val pullLabel: String
    private val retryLabel: String

    init {
        LayoutInflater.from(context).inflate(R.layout.main_home_footer_layout, this)
        refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label_1)
        pullLabel = context.getString(R.string.pull_to_refresh_pull_label)
        retryLabel = "点击重试"
    }

    protected override fun applyPullOffset(offset: Float) {

    }

    /**
     * Height of ll_footer as laid out, so it is 0 before the first layout pass.
     */
    override val contentHeight: Int
        get() = (findViewById<LinearLayout>(R.id.ll_footer)!!).height

    /**
     * Makes the progress bar visible through startRefreshing, then shows the refreshing label.
     */
    override fun setLoading() {
        startRefreshing()
        (findViewById<TextView>(R.id.tv_content)!!).text = refreshingLabel
    }

    override fun startRefreshing() {
        (findViewById<ProgressBar>(R.id.progress_bar)!!).visibility = View.VISIBLE
    }

    override fun stopRefreshing() {

    }

    /**
     * INVISIBLE hides the progress bar but keeps its layout space, and the text returns to the
     * pull label.
     */
    override fun onRelease() {
        (findViewById<ProgressBar>(R.id.progress_bar)!!).visibility = View.INVISIBLE
        (findViewById<TextView>(R.id.tv_content)!!).text = pullLabel
    }

}
