/*
 * Inflates a header with an image, a tip text and a progress bar, and switches the tip between
 * loading, release and info texts as the gesture moves on. When expanded, updateInfo anchors the
 * tip layout to the parent's bottom with a clear background and shadowed white text. The first
 * expanded call saves the original constraints, background and shadow so that a later non-expanded
 * call can restore them. setLoading shows the progress bar; reset, release and setReleaseState
 * hide it. Pull offsets are not applied.
 */
package com.alsaria.android.main.pullToRefresh

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R

/**
 * 下拉刷新头部View
 */

class HeaderLoadingLayout(context: Context) : LoadingLayout(context) {

	/**
	 * Tip height plus 20 dp. Before layout the height is 0, so the tip is measured unconstrained
	 * first. For example, a 40 px tip where dp2px(20) returns 60 gives 100.
	 */
	override val contentHeight: Int

		get() = if ((findCachedView(R.id.header_tip) as TextView).height == 0) {
            (findCachedView(R.id.header_tip) as TextView).measure(0,0)
            (findCachedView(R.id.header_tip) as TextView).measuredHeight+ DisplayUtils.dp2px(20)
        }else (findCachedView(R.id.header_tip) as TextView).height+ DisplayUtils.dp2px(20)


	private val loadingText: String

	private val releaseRefreshText: String

	private val releaseOpenText: String

	private var info: CrumbInfoModel.Info? = null

	private var expanded = false

	/**
	 * Makes sure the defaults below are captured only once, at the first expanded call, before
	 * that call changes them.
	 */
	private var defaultsSaved = false

	/**
	 * Stays -1 until saved. In ConstraintLayout, -1 means the constraint is unset.
	 */
	private var defaultTopToBottom = -1

	private var defaultBottomToBottom = -1

	private var defaultTipBackground: Drawable? = null

	private var defaultShadowRadius = 0f

	private var defaultShadowDx = 0f

	private var defaultShadowDy = 0f

	private var defaultShadowColor = 0

	init {


		LayoutInflater.from(context).inflate(R.layout.travel_home_header, this)

		loadingText = context.getString(R.string.main_str_home_loading)
		releaseRefreshText = context.getString(R.string.main_str_home_release_refresh)
		releaseOpenText = context.getString(R.string.main_str_home_release_open)


	}

	override fun updateInfo(info: CrumbInfoModel.Info, expanded: Boolean) {
		this.info = info
		this.expanded = expanded
		// An empty large-image string leaves the current image as it is. Otherwise the image is
		// shown through ImageLoader, along with the slogan drawable resource.
		if (!StringUtils.isEmpty(info.getLarge_image())) {
			ImageLoader
					.display(info.getLarge_image(), (findCachedView(R.id.header_image) as ImageView), R.drawable.main_home_lvmm_slogan)
		}
		(findCachedView(R.id.header_tip) as TextView).text = info.getTitle()
        if (expanded) {
            val lp = (findCachedView(R.id.tip_layout) as RelativeLayout).layoutParams as ConstraintLayout
                    .LayoutParams
            if (!defaultsSaved) {
                val tip = findCachedView(R.id.header_tip) as TextView
                defaultTopToBottom = lp.topToBottom
                defaultBottomToBottom = lp.bottomToBottom
                defaultTipBackground = (findCachedView(R.id.tip_layout) as RelativeLayout).background
                defaultShadowRadius = tip.shadowRadius
                defaultShadowDx = tip.shadowDx
                defaultShadowDy = tip.shadowDy
                defaultShadowColor = tip.shadowColor
                defaultsSaved = true
            }
            // 0 is ConstraintLayout's parent id, so the tip layout's bottom attaches to the
            // parent's bottom and its top-to-bottom link is cleared.
            lp.bottomToBottom = 0
            lp.topToBottom = -1

            (findCachedView(R.id.tip_layout) as RelativeLayout).setBackgroundColor(Color.TRANSPARENT)
            (findCachedView(R.id.header_tip) as TextView).setTextColor(Color.WHITE)
            (findCachedView(R.id.header_tip) as TextView).setShadowLayer(10f, 2f, 2f, Color.parseColor("#ff333333"))
        } else{
            // Restores only if defaults were saved. A header that was never expanded keeps its
            // inflated layout and just gets gray text.
            if (defaultsSaved) {
                val lp = (findCachedView(R.id.tip_layout) as RelativeLayout).layoutParams as ConstraintLayout
                        .LayoutParams
                // Reassigning layoutParams below requests a new layout with the restored
                // constraints.
                lp.bottomToBottom = defaultBottomToBottom
                lp.topToBottom = defaultTopToBottom
                (findCachedView(R.id.tip_layout) as RelativeLayout).layoutParams = lp
                (findCachedView(R.id.tip_layout) as RelativeLayout).background = defaultTipBackground
                (findCachedView(R.id.header_tip) as TextView).setShadowLayer(defaultShadowRadius, defaultShadowDx, defaultShadowDy, defaultShadowColor)
            }
            (findCachedView(R.id.header_tip) as TextView).setTextColor(Color.parseColor("#666666"))
        }
	}

	override fun isExpanded(): Boolean {
		return expanded
	}

	/**
	 * Shows the progress bar and replaces the tip with the loading text. The info title comes back
	 * only through setReleaseState or updateInfo.
	 */
	override fun setLoading() {
		this.startRefreshing()
		(findCachedView(R.id.header_tip) as TextView).text = loadingText
	}

	override fun applyPullOffset(pullOffset: Float) {

	}

	override fun startRefreshing() {
		(findCachedView(R.id.header_progress) as ProgressBar).visibility = View.VISIBLE

	}

	override fun stopRefreshing() {

	}

	override fun onReset() {
        (findCachedView(R.id.header_progress) as ProgressBar).visibility = View.INVISIBLE
    }

	/**
	 * true shows releaseOpenText. false shows the info title when expanded, otherwise
	 * releaseRefreshText. The title is null if updateInfo has not run.
	 */
	override fun setReleaseState(releasing: Boolean) {
		(findCachedView(R.id.header_progress) as ProgressBar).visibility = View.INVISIBLE
		if (!releasing) {
			(findCachedView(R.id.header_tip) as TextView).text = if (isExpanded()) info?.getTitle() else releaseRefreshText
		} else {
			(findCachedView(R.id.header_tip) as TextView).text = releaseOpenText
		}
	}

	/**
	 * Shows releaseRefreshText whether or not the header is expanded.
	 */
	override fun onRelease() {
		(findCachedView(R.id.header_progress) as ProgressBar).visibility = View.INVISIBLE
		(findCachedView(R.id.header_tip) as TextView).text = releaseRefreshText
	}

    private var viewCache6: HashMap<Int, View?>? = null
    /**
     * Lookups through this override use only viewCache6.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache6 == null) {
            viewCache6 = hashMapOf()
        }

        var view: View? = viewCache6!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache6!!.put(id, view)
        }

        return view
    }
}
