/*
 * Rounded, fixed-ratio channel tile that shows an item's large image and an optional tag label.
 * Five seconds after the first bind it animates an active image in on top when the item is active.
 * Corner radii and the size ratio are read from XML attributes in init and pushed to both image
 * views there. bind wires the click: module tracking first, then either the active URL or the
 * channel screen through a ChannelItemClickListener.
 */
package com.alsaria.android.lego.themenav3

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.lego.R
import com.alsaria.android.lego.bean.TemplateBean
import com.alsaria.android.lego.common.LegoTracker
import com.alsaria.android.lego.themenav3.view.HomeCubeLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.lego_themenav3_item.view.*

class ChannelItemLayout(context: Context, attrs: AttributeSet) : HomeCubeLayout(context, attrs) {

    // Defaults to 0; the corners attribute overrides it through setCornerRadius, and each
    // per-corner attribute falls back to it.
    private var cornerRadius = DisplayUtils.dp(0f).toFloat()
    private var leftTopCorner = cornerRadius
    private var rightTopCorner = cornerRadius
    private var rightBottomCorner = cornerRadius
    private var leftBottomCorner = cornerRadius

    // Width and height used only as a ratio for both image views; both default to 0 when the
    // attribute is absent.
    private var originWidth = 0
    private var originHeight = 0

    // Set once and never reset, so the delayed active check runs once per view instance and keeps
    // the info and position from the first bind even if bind is called again.
    private var activeScheduled = false

    // Caches the layout's original top margin so repeated binds at index 0 always give original
    // plus 14dp instead of adding 14dp each time.
    private var tagBaseTopMargin: Int? = null

    init {
        // Children never take focus, so focus and clicks land on this layout.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        inflate(context, R.layout.lego_themenav3_item, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ChannelItemLayout)
        // Must come before the per-corner reads: with corners set to 8dp and leftTopCorner unset,
        // leftTopCorner becomes 8dp.
        setCornerRadius(array.getDimension(R.styleable.ChannelItemLayout_corners, cornerRadius))
        leftTopCorner =
            array.getDimension(R.styleable.ChannelItemLayout_leftTopCorner, cornerRadius)
        rightTopCorner =
            array.getDimension(R.styleable.ChannelItemLayout_rightTopCorner, cornerRadius)
        rightBottomCorner =
            array.getDimension(R.styleable.ChannelItemLayout_rightBottomCorner, cornerRadius)
        leftBottomCorner =
            array.getDimension(R.styleable.ChannelItemLayout_leftBottomCorner, cornerRadius)

        originWidth = array.getInt(R.styleable.ChannelItemLayout_originWidth, 0)
        originHeight = array.getInt(R.styleable.ChannelItemLayout_originHeight, 0)
        array.recycle()

        background_iv.setLeftTopCorner(leftTopCorner)
        background_iv.setRightTopCorner(rightTopCorner)
        background_iv.setRightBottomCorner(rightBottomCorner)
        background_iv.setLeftBottomCorner(leftBottomCorner)

        foreground_iv.setLeftTopCorner(leftTopCorner)
        foreground_iv.setRightTopCorner(rightTopCorner)
        foreground_iv.setRightBottomCorner(rightBottomCorner)
        foreground_iv.setLeftBottomCorner(leftBottomCorner)

        applySize(originHeight)
    }

    // Only init copies the corner fields to the image views, so a later call updates these fields
    // but not the drawn corners.
    fun setCornerRadius(radius: Float) {
        this.cornerRadius = radius
        leftTopCorner = radius
        rightTopCorner = radius
        rightBottomCorner = radius
        leftBottomCorner = radius
    }

    // The parameter shadows the field; the given height is paired with the stored originWidth.
    fun applySize(originHeight: Int) {
        background_iv.setRatio(originWidth, originHeight)
        foreground_iv.setRatio(originWidth, originHeight)
    }

    fun bind(info: CrumbInfoModel.Info, position: Int, index: Int, data: TemplateBean.TemplateDataBean.ComponentData) {
        val context = context
        val listener = createListener(context, info)

        // Snapshot at bind time; the click handler uses this value, not the state when the delayed
        // image appears.
        val active = isActive(info)
        scheduleActiveImage(info, position, listener)

        ImageLoader.display(info.large_image, foreground_iv, R.drawable.lvmm_default_bg)
        // A non-empty content wins; diyTags is shown only when content is empty.
        bindTag(if (StringUtils.isEmpty(info.content)) info.diyTags else info.content, index)

        setOnClickListener { v ->
            if (v.visibility != View.VISIBLE) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            // Tracking positions are 1-based, so the first tile reports 1.
            LegoTracker.trackModuleClick(data, info, position + 1)
            // Goes to the active URL only when the item was active at bind and isPastHalf is true;
            // otherwise the channel screen opens.
            if (active && isPastHalf) {
                listener.onActiveClick(position)
            } else {
                listener.onItemClick(v, position, info.title)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun scheduleActiveImage(info: CrumbInfoModel.Info, position: Int, listener: ChannelItemListener) {
        if (activeScheduled) {
            return
        }
        activeScheduled = true
        // After 5000 ms the same info is checked again, so the active image shows only if it is
        // still active; onItemShown then fires when the cube animation ends.
        background_iv.postDelayed(object : Runnable {
            override fun run() {
                if (isActive(info)) {
                    background_iv.visibility = View.VISIBLE
                    ImageLoader.display(info.active_image, background_iv, R.drawable.lvmm_default_bg)
                    animateIn(object : OnCubeEndListener {
                        override fun onCubeEnd(layout: HomeCubeLayout) {
                            listener.onItemShown(position)
                        }
                    })
                }
            }
        }, (5 * 1000).toLong())
    }

    private fun bindTag(tag: String?, index: Int) {
        if (!TextUtils.isEmpty(tag)) {
            tag_view.visibility = View.VISIBLE
            tag_view.text = tag
            val radius = DisplayUtils.dp(8f).toFloat()
            // Only the first tile's tag is pushed 14dp below its original margin.
            if (index == 0) {
                val params = tag_view.layoutParams as MarginLayoutParams
                val baseTop = tagBaseTopMargin ?: params.topMargin.also { tagBaseTopMargin = it }
                params.setMargins(params.leftMargin, baseTop + DisplayUtils.dp(14f), params.rightMargin, params.bottomMargin)
            }

            // The left-bottom corner is left as it is, giving the tag three 8dp rounded corners.
            tag_view.rightTopCorner = radius
            tag_view.leftTopCorner = radius
            tag_view.rightBottomCorner = radius
            tag_view.refreshBackground()
        } else {
            tag_view.visibility = View.GONE
        }
    }

    private fun createListener(context: Context, info: CrumbInfoModel.Info): ChannelItemListener {
        return ChannelItemClickListener(context, info)
    }

    // Needs active_status exactly "1" plus a non-empty image and URL: status "1" with an image but
    // an empty URL is not active.
    private fun isActive(info: CrumbInfoModel.Info) = "1" == info.active_status && !TextUtils.isEmpty(info.active_image) && !TextUtils.isEmpty(info.active_url)
}
