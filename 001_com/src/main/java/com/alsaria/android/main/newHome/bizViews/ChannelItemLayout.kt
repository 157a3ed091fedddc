/*
 * Shows one channel entry as a cube tile with a foreground image, an optional tag, and a
 * background image that can flip in as an active banner. In init, corner radii and the crop ratio
 * come from XML attributes and are pushed to both CroppedImageViews. bind stores the entry, loads
 * the foreground and the tag, and installs a click listener that routes to a
 * ChannelItemClickListener. On its first call, bind also schedules a 5-second check that shows the
 * active image, flips the tile and then reports onDismiss.
 */
package com.alsaria.android.main.newHome.bizViews

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.home.view.HomeCubeLayout
import com.alsaria.android.main.newHome.util.NewHomeTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.channel_item_layout.view.*

/**
 * A customized layout for channel item
 */
class ChannelItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : HomeCubeLayout(context, attrs) {

    // Entry from the latest bind; the delayed banner check reads this field when it runs, not the
    // entry it was scheduled with.
    private var info: CrumbInfoModel.Info? = null
    private var corners = DisplayUtils.dpToPx(0f).toFloat()
    private var leftTopCorner = this.corners
    private var rightTopCorner = this.corners
    private var rightBottomCorner = this.corners
    private var leftBottomCorner = this.corners
    private var originWidth = 0
    private var originHeight = 0

    init {
        //block clicking event on children views to trigger parent view's OnClickListener
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        View.inflate(context, R.layout.channel_item_layout, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ChannelItemLayout)
        // setCorners runs first, so each per-corner attribute falls back to the shared value. With
        // corners at 8dp and leftTopCorner unset, leftTopCorner becomes 8dp.
        setCorners(a.getDimension(R.styleable.ChannelItemLayout_corners, corners))
        leftTopCorner = a.getDimension(R.styleable.ChannelItemLayout_leftTopCorner, corners)
        rightTopCorner = a.getDimension(R.styleable.ChannelItemLayout_rightTopCorner, corners)
        rightBottomCorner = a.getDimension(R.styleable.ChannelItemLayout_rightBottomCorner, corners)
        leftBottomCorner = a.getDimension(R.styleable.ChannelItemLayout_leftBottomCorner, corners)
        originWidth = a.getInt(R.styleable.ChannelItemLayout_originWidth, 0)
        originHeight = a.getInt(R.styleable.ChannelItemLayout_originHeight, 0)
        a.recycle()
        (findViewById<CroppedImageView>(R.id.background_iv)!!).setLeftTopCorner(leftTopCorner)
        (findViewById<CroppedImageView>(R.id.background_iv)!!).setRightTopCorner(rightTopCorner)
        (findViewById<CroppedImageView>(R.id.background_iv)!!).setRightBottomCorner(rightBottomCorner)
        (findViewById<CroppedImageView>(R.id.background_iv)!!).setLeftBottomCorner(leftBottomCorner)
        (findViewById<CroppedImageView>(R.id.foreground_iv)!!).setLeftTopCorner(leftTopCorner)
        (findViewById<CroppedImageView>(R.id.foreground_iv)!!).setRightTopCorner(rightTopCorner)
        (findViewById<CroppedImageView>(R.id.foreground_iv)!!).setRightBottomCorner(rightBottomCorner)
        (findViewById<CroppedImageView>(R.id.foreground_iv)!!).setLeftBottomCorner(leftBottomCorner)
        // Sets both images' ratio from originWidth and originHeight, which are 0 when the
        // attributes are absent.
        applyCrop(originHeight)
    }

    /**
     * Set all four corners
     */
    fun setCorners(corners: Float) {
        // Only stores the values; the image views receive corner radii in init, and this method
        // does not pass them on.
        this.corners = corners
        this.leftTopCorner = corners
        this.rightTopCorner = corners
        this.rightBottomCorner = corners
        this.leftBottomCorner = corners
    }


    fun setRightBottomCorner(rightBottomCorner: Float) {
        this.rightBottomCorner = rightBottomCorner
    }

    fun applyCrop(height: Int) {
        (findViewById<CroppedImageView>(R.id.background_iv)!!).setRatio(originWidth, height)
        (findViewById<CroppedImageView>(R.id.foreground_iv)!!).setRatio(originWidth, height)
    }

    // Set on the first bind and never cleared, so each view schedules the banner check at most
    // once.
    private var delayScheduled = false

    fun bind(info: CrumbInfoModel.Info, position: Int, totalSize: Int) {
        this.info = info
        val callback = createCallback(context, info)
        // Taken from the entry at bind time; the click listener uses this value, while the delayed
        // check re-evaluates this.info.
        val checkActive = hasActiveBanner(info)
        // The delayed task keeps the callback and position from this bind. After 5000 ms it shows
        // the active image and starts the flip only if the entry bound at that time still has an
        // active banner.
        if (!delayScheduled) {
            delayScheduled = true
            (findViewById<CroppedImageView>(R.id.background_iv)!!).postDelayed({
                // check new state
                if (hasActiveBanner(this.info!!)) {
                    //show and play flipping animation
                    (findViewById<CroppedImageView>(R.id.background_iv)!!).visibility = View.VISIBLE
                    ImageLoader.display(this.info!!.active_image, background_iv, R.drawable.lvmm_default_bg)
                    //start play animation
                    startFlip(object : HomeCubeLayout.CubeFlipListener {
                        override fun onFlipFinished(layout: HomeCubeLayout) {
                            callback.onDismiss(position)
                        }
                    })
                }
            }, 5000)
        }

        ImageLoader.display(info.large_image, foreground_iv, R.drawable.lvmm_default_bg)
        bindTag(info.content, totalSize)
        setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // A click on a view that is not visible is tracked but not handled. The tracker
                // gets position + 1, so the first tile is reported as 1.
                if (v.visibility != View.VISIBLE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                //event track
                NewHomeTracker().trackModuleClick("主tab区域", info.title, position + 1, info.url)
                // The tap goes to onActiveClick only when checkActive holds and isPastHalfway is
                // true; otherwise it goes to onItemClick.
                if (checkActive && isPastHalfway) {
                    callback.onActiveClick(position)
                } else {
                    callback.onItemClick(v, position, info.title)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    // Shows the tag only for non-empty content, rounding three corners at 8dp before
    // refreshBackground redraws it. The 14dp top margin applies only when position is 0, and bind
    // passes totalSize here.
    private fun bindTag(content: String?, position: Int) {
        if (!TextUtils.isEmpty(content)) {
            tag_view.visibility = View.VISIBLE
            tag_view.text = content
            val corner = DisplayUtils.dpToPx(8f).toFloat()

            if (position == 0) {
                val lp = tag_view.layoutParams as ViewGroup.MarginLayoutParams
                lp.setMargins(lp.leftMargin, DisplayUtils.dpToPx(14f), lp.rightMargin, lp.bottomMargin)
            }
            tag_view.rightTopCorner = corner
            tag_view.leftTopCorner = corner
            tag_view.rightBottomCorner = corner
            tag_view.refreshBackground()
        } else {
            // GONE keeps an empty tag from taking layout space.
            tag_view.visibility = View.GONE
        }
    }

    private fun createCallback(context: Context, info: CrumbInfoModel.Info): ChannelItemCallback {
        return ChannelItemClickListener(context, info)
    }

    // Needs active_status to be exactly "1", plus a non-empty active_image and active_url. A null
    // status compares unequal and yields false.
    private fun hasActiveBanner(info: CrumbInfoModel.Info): Boolean {
        return "1" == info.active_status && !TextUtils.isEmpty(info.active_image)
                && !TextUtils.isEmpty(info.active_url)
    }
}
