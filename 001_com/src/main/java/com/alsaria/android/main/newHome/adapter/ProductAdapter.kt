/*
 * Fills one recycled home-feed product card from a CrumbInfoModel.Info. bindItem decides what
 * shows: title, price, tag chips, a travel author row or a category label, comment score and
 * recommend badge. It also sizes and loads the cover image, starts an optional video and sets a
 * click handler that tracks the click and navigates. Helper methods fill the price spans, tag
 * chips, category label and video. Tag TextViews taken out of any card go into TagViewFactory, a
 * pool shared by every card this adapter binds, and are reused when another card needs more chips.
 */
package com.alsaria.android.main.newHome.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.MediaView
import com.alsaria.android.foundation.uikit.PlaybackListener
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.uikit.view.RoundCornerOutlineProvider
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.lego.bean.TemplateBean
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.ImageHelper
import com.alsaria.android.main.extensions.genericSetText
import com.alsaria.android.main.newHome.util.NewHomeTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.util.LinkedList

import kotlin.math.abs

/**
 * One instance serves many cards, so the tag pool and subTip are shared across all bindItem calls.
 */
class ProductAdapter(private val context: Context) {
    /**
     * Set by the caller; only its tabName and recBatchId are read, and only when a product click
     * is tracked, so null just passes nulls to the tracker.
     */
    var subTip: TemplateBean.TemplateDataBean.ComponentData.cSubTip? = null
    /**
     * Holds spare chips inflated from home_product_tag so that rebinding cards with different tag
     * counts reuses views.
     */
    private val tagViewFactory: TagViewFactory = TagViewFactory(context, R.layout.home_product_tag)

    /**
     * Binds the whole card for the item at a zero-based list position; position + 1 is sent to the
     * trackers as a one-based index.
     */
    @SuppressLint("")
    fun bindItem(holder: SimpleHolder, info: CrumbInfoModel.Info, position: Int) {

        val root = holder.itemView
        //url类型且没有价格和标签时，隐藏标题
        if ("url" == info.type && StringUtils.isEmpty(info.price) && null == info.tagNames) {
            root.findViewById<TextView>(R.id.tv_title)!!.visibility = View.GONE
        } else {
            root.findViewById<TextView>(R.id.tv_title)!!.text = info.title
            root.findViewById<TextView>(R.id.tv_title)!!.visibility = View.VISIBLE
        }

        // Kept in a local because the formatted value is checked again when deciding whether to
        // collapse the content area.
        var price: String? = info.price
        //没有价格，就隐藏
        if (!StringUtils.isEmpty(price)) {
            root.findViewById<TextView>(R.id.tv_price)!!.visibility = View.VISIBLE
            price = "" + StringUtils.formatPrice(price) + ""
            setPriceText(root.findViewById<TextView>(R.id.tv_price)!!, price)
        } else {
            root.findViewById<TextView>(R.id.tv_price)!!.visibility = View.GONE
        }

        // A null or empty tag list hides the row; otherwise bindTags makes it visible and fills
        // it.
        if (null != info.tagNames && info.tagNames.size > 0) {
            bindTags(root.findViewById(R.id.ll_tags)!!, info.tagNames, info.type)
        } else {
            root.findViewById<LinearLayout>(R.id.ll_tags)!!.visibility = View.GONE
        }

        //去掉back_word5中的%
        if (StringUtils.isNotEmpty(info.back_word5) && info.back_word5.contains("%")) {
            // This changes the shared info object, so later binds of the same item see the
            // stripped text; back_word5 also counts in the content-area check below.
            info.back_word5 = info.back_word5.replace("%", "")
        }

        // Travel cards reuse left_tag and right_tag for the destination and fill the author row,
        // but only from fields that are non-empty.
        if ("travel" == info.type) {
            if (!StringUtils.isEmpty(info.mainDestName)) {
                root.findViewById<TextView>(R.id.left_tag)!!.genericSetText("")
                root.findViewById<TextView>(R.id.right_tag)!!.genericSetText(info.mainDestName)
            }
            if (!StringUtils.isEmpty(info.userName)) {
                root.findViewById<TextView>(R.id.tr_id)!!.genericSetText(info.userName)
            }
            if (!StringUtils.isEmpty(info.userAvatarImage)) {
                ImageHelper.display(info.userAvatarImage, root.findViewById(R.id.tr_img), R.drawable.comm_coverdefault_170)
                root.findViewById<CroppedImageView>(R.id.tr_img)!!.visibility=View.VISIBLE
            }
            if (!StringUtils.isEmpty(info.scanCount)) {
                root.findViewById<TextView>(R.id.tr_num)!!.genericSetText(info.scanCount)
            }
        } else {

            // Non-travel cards hide the travel-only author views and use left_tag as the category
            // label.
            root.findViewById<ShapedTextView>(R.id.right_tag)!!.visibility=View.GONE
            root.findViewById<CroppedImageView>(R.id.tr_img)!!.visibility=View.GONE
            root.findViewById<TextView>(R.id.tr_id)!!.visibility=View.GONE
            root.findViewById<TextView>(R.id.tr_num)!!.visibility=View.GONE
            bindCategory(root.findViewById<ShapedTextView>(R.id.left_tag)!!, info)

        }

        // The elvis operator keeps a null score from being shown as the text "null".
        root.findViewById<TextView>(R.id.tv_comment)!!.text = (info.commentScore ?: "") + ""

        root.findViewById<TextView>(R.id.tv_comment)!!.visibility = if (!StringUtils.isEmpty(info.commentScore)) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.tv_recommend)!!.visibility = if (info.recommend) View.VISIBLE else View.GONE

        //设置产品图片尺寸
        var descWidth = 573
        // These defaults stay in force when imageRatio is empty, "0" or fails to parse; travel
        // cards default to a taller 573 by 715 shape.
        var descHeight = if ("travel" == info.type) 715 else 573
        try {
            // Taking "0" out avoids dividing by zero. abs keeps a negative ratio from giving a
            // negative height. For example, on a 1080 px screen where 24 dp is 72 px, width is
            // (1080 - 72) / 2 = 504, and a ratio of "0.75" gives a height of 672.
            if (StringUtils.isNotEmpty(info.imageRatio) && "0" != info.imageRatio) {
                descWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(24f)) / 2
                descHeight = (descWidth / abs(info.imageRatio.toFloat())).toInt()
            }
        } catch (ignored: Throwable) {
        }

        root.findViewById<CroppedImageView>(R.id.product_view)!!.setRatio(descWidth, descHeight)

        //没有标题、价格、标签等内容时，隐藏内容区域
        if (root.findViewById<TextView>(R.id.tv_title)!!.visibility == View.GONE && TextUtils.isEmpty(price) && (null == info.tagNames || info.tagNames.isEmpty()) && "travel" != info.type && TextUtils.isEmpty(info.back_word5)) {
            root.findViewById<ConstraintLayout>(R.id.content_layout)!!.visibility = View.GONE;
        } else {
            root.findViewById<ConstraintLayout>(R.id.content_layout)!!.visibility = View.VISIBLE;
        }

        // The cover always loads; bindVideo then decides whether a video later covers it.
        ImageLoader.display(info.large_image,root.findViewById<CroppedImageView>(R.id.product_view), R.drawable.comm_yyp_loading)

        bindVideo(root, info.videoUrl, info.title)

        // The listener captures this bind's info and position; binding the card again replaces it.
        root.findViewById<ConstraintLayout>(R.id.cl_root)!!.setOnClickListener { v ->
            if ("travel" != info.type && root.findViewById<ConstraintLayout>(R.id.content_layout)!!.visibility != View.GONE) {
                val productId: String? = info.productId
                val objectId: String? = if (TextUtils.isEmpty(productId)) info.object_id else productId
                NewHomeTracker().trackProductClick("", objectId, info.title, info.price, subTip?.tabName, position + 1, subTip?.recBatchId)
            } else {
                NewHomeTracker().trackModuleClick("", info.title, position + 1, info.hotelDetailUrl)
            }
            // Hotel and travel items open hotelDetailUrl in a hybrid page; every other type goes
            // through launchChannelActivity with the whole info.
            if ("hotel" == info.type || "travel" == info.type) {
                HybridNavigator.startActivityWithUrl(context, info.hotelDetailUrl, info.title, false)
            } else {
                HybridNavigator.launchChannelActivity(context, info)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }


    }


    /**
     * Releasing first stops playback left over from the card's previous item before this item is
     * bound.
     */
    private fun bindVideo(root: View, videoUrl: String?, title: String?) {
        root.findViewById<MediaView>(R.id.media_layout)!!.release()
        if (StringUtils.isBlank(videoUrl)) {
            root.findViewById<CroppedImageView>(R.id.product_view)!!.visibility = View.VISIBLE
            root.findViewById<MediaView>(R.id.media_layout)!!.visibility = View.GONE
        } else {
            // The cover stays visible while the video loads; MediaStateListener swaps it out only
            // once playback starts.
            root.findViewById<CroppedImageView>(R.id.product_view)!!.visibility = View.VISIBLE

            root.findViewById<MediaView>(R.id.media_layout)!!.autoPlay = true
            root.findViewById<MediaView>(R.id.media_layout)!!.looping = true
            root.findViewById<MediaView>(R.id.media_layout)!!.timeoutSeconds = 5
            root.findViewById<MediaView>(R.id.media_layout)!!.isReleased = false
            root.findViewById<MediaView>(R.id.media_layout)!!.keepPlaying = true
            // The condition is strict, so the 5 dp rounded clip applies only above API 21.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                root.findViewById<MediaView>(R.id.media_layout)!!.outlineProvider = RoundCornerOutlineProvider(1f * DisplayUtils.dpToPx(5f))
                root.findViewById<MediaView>(R.id.media_layout)!!.clipToOutline = true
            }
            root.findViewById<MediaView>(R.id.media_layout)!!.sourceTag = title
            // Clearing first stops repeated binds of a recycled view from stacking several
            // listeners.
            root.findViewById<MediaView>(R.id.media_layout)!!.listeners.clear()
            root.findViewById<MediaView>(R.id.media_layout)!!.listeners.add(MediaStateListener(root))
            root.findViewById<MediaView>(R.id.media_layout)!!.videoUrl = videoUrl
            root.findViewById<MediaView>(R.id.media_layout)!!.playMedia()
        }
    }

    /**
     * Only onStarted acts. INVISIBLE rather than GONE keeps the cover's space, so the card does
     * not change height when the video appears.
     */
    private class MediaStateListener(private val root: View) : PlaybackListener {

        override fun onPauseChanged(eof: Boolean, complete: Boolean) {}

        override fun onStarted() {
            //视频开始显示后，隐藏封面图
            root.findViewById<CroppedImageView>(R.id.product_view)!!.visibility = View.INVISIBLE
            root.findViewById<MediaView>(R.id.media_layout)!!.visibility = View.VISIBLE
        }

        override fun onProgress(errorCode: Float) {}

        override fun onPlayChanged(prepared: Boolean) {}

    }


    /**
     * Resets visibility to VISIBLE first, since earlier branches may have hidden this recycled
     * view. "place" items show the label only when orderTodayAble. Hotels with no category name
     * fall back to cityName, and the view is hidden when nothing applies.
     */
    private fun bindCategory(view: TextView, info: CrumbInfoModel.Info) {
        view.visibility = View.VISIBLE
        val productbranchName = info.categoryName
        //地点类型：当天可订时显示标签，否则隐藏
        if ("place" == info.type) {
            if (info.orderTodayAble) {
                view.text = ""
            } else {
                view.visibility = View.GONE
            }
            return
        }



        if ("" != productbranchName && !TextUtils.isEmpty(productbranchName)) {
            if (productbranchName.contains("")) {
                view.text = productbranchName
                return
            }
        }
        //品类为空，类型为酒店，则显示城市，没有，就隐藏该控件
        if ("hotel" == info.type) {
            if (!TextUtils.isEmpty(info.cityName)) {
                view.text = "${info.cityName}"
            } else {
                view.visibility = View.GONE
            }
        } else {
            if (!TextUtils.isEmpty(productbranchName)) {
                view.text = "$productbranchName.${info.cityName}"
            } else {
                view.visibility = View.GONE
            }
        }


    }

    /**
     * Visibility uses a running concatenation of the tags: a chip turns INVISIBLE once the total
     * passes 10 characters, and stays so for each tag after it. For example, tags "Free WiFi" (9)
     * and "Pool" (4) reach 9, then 13, so the second chip is hidden. INVISIBLE keeps the row
     * height steady.
     */
    private fun bindTags(layout: LinearLayout, tags: MutableList<String>, type: String) {
        layout.visibility = View.VISIBLE

        val tagCount = tags.size
        // Runs first so that child i exists for every tag index; the casts expect ll_tags to hold
        // only the pooled TextViews.
        adjustTagCount(layout, tagCount)

        var tite = ""
        for (i in 0 until tagCount) {
            tite += tags[i]
            if (tite.length > 10) {
                (layout.getChildAt(i) as TextView).visibility = View.INVISIBLE
            } else {
                (layout.getChildAt(i) as TextView).visibility = View.VISIBLE
            }
            (layout.getChildAt(i) as TextView).text = tags[i]

            // Colors and backgrounds are set again on each bind, because a pooled chip may last
            // have been styled for the other card type.
            if ("travel" == type) {
                (layout.getChildAt(i) as TextView).setBackgroundResource(R.drawable.r_home_saletag_bg2)
                (layout.getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(context, R.color.color_ff5465))
            } else {
                (layout.getChildAt(i) as TextView).setBackgroundResource(R.drawable.r_home_saletag_bg)
                (layout.getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(context, R.color.color_ff8800))
            }

        }

    }

    /**
     * Makes the child count equal tagCount. With 5 children and 3 tags, the two front chips move
     * into the pool. With 1 child and 3 tags, two chips come from the pool, or are inflated, and
     * are inserted at index 0.
     */
    private fun adjustTagCount(layout: LinearLayout, tagCount: Int) {
        val childCount = layout.childCount
        if (childCount > tagCount) {
            val end = childCount - tagCount
            for (i in 0 until end) {
                tagViewFactory.add(layout.getChildAt(0))
                layout.removeViewAt(0)
            }
        } else if (childCount < tagCount) {
            val end = tagCount - childCount
            for (i in 0 until end) {
                layout.addView(tagViewFactory.getTagView(layout) as TextView, 0)
            }
        }

    }

    /**
     * 价格首尾字符用小字号，中间部分放大加粗
     *
     * @param price
     */
    private fun setPriceText(view: TextView, price: String) {
        // The sizes are in dip, since the second span argument is true: the first character gets
        // 12, the last gets 11, and the characters between get 20 and bold.
        val sp = SpannableString.valueOf(price)
        sp.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(AbsoluteSizeSpan(11, true), price.length - 1, price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(AbsoluteSizeSpan(20, true), 1, price.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(StyleSpan(Typeface.BOLD), 1, price.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The color is set on every call, so the price never keeps a color left by an earlier
        // bind.
        view.setTextColor(Color.parseColor("#FF5A68"))
        view.text = sp
    }

    /**
     * A LinkedList pool: adjustTagCount adds removed chips at the tail and getTagView takes from
     * the head. When the pool is empty, getTagView inflates a new chip without attaching it, and
     * the caller adds it to the layout.
     */
    class TagViewFactory(private val context: Context, private val layoutId: Int) : LinkedList<View>() {
        fun getTagView(container: ViewGroup): View {
            return if (this.size > 0) {
                val view = getFirst()
                removeFirst()
                view
            } else {
                LayoutInflater.from(context).inflate(layoutId, container, false)
            }
        }
    }
}
