/*
 * Binds CrumbInfoModel.Info items into product cards, mirroring the margins of even and odd
 * positions so the cards sit in two columns. Each bind builds a price label with sized spans,
 * chooses the corner tag badges from productTypeStr and type, inflates a chip for each entry in
 * tagNames and loads the image with Glide. A click sends a map to HomeStatTracker and, once
 * setCmHelper has been called, a stat through cmHelper. It then opens hotels as a web page and
 * every other item as a product detail. tabIndex and tabName are read when the click happens, not
 * when the card is bound.
 */
package com.alsaria.android.main.home.homeproduct

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.ProductRouter
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter
import com.alsaria.android.foundation.uikit.adapter.RVViewHolder
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.main.R
import com.alsaria.android.main.home.biz.HomeCmHelper
import com.alsaria.android.main.home.biz.HomeStatTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.Locale

class HomeProductAdapter(context: Context)
    : BaseRVAdapter<CrumbInfoModel.Info>(context, R.layout.main_layout_home_list_item) {
    /**
     * Stays null until setCmHelper is called; while null, clicks skip the sendStat step but still
     * track and navigate.
     */
    private var cmHelper: HomeCmHelper? = null
    //默认角标范围：0-n
    var tabIndex = 0
    /**
     * Sent as-is under "tabName" in the tracking map on every click.
     */
    var tabName = ""
    private val outerMargin: Int
    private val innerMargin: Int

    /**
     * Computed once per adapter: 10dp and 5dp converted to pixels for the device density.
     */
    init {
        outerMargin = DisplayUtils.dip2px(10)
        innerMargin = DisplayUtils.dip2px(5)
    }


    override fun onBindItem(holder: RVViewHolder, position: Int, item: CrumbInfoModel.Info) {
        val container = holder.getView<ConstraintLayout>(R.id.cl_root)
        val lp = container.layoutParams as RecyclerView.LayoutParams
        // Even positions get the outer margin on the left and odd positions get it on the right.
        // Two neighbouring cards leave 5+5 = 10dp between them, the same as the 10dp at each
        // screen edge.
        if (position % 2 == 0) {
            lp.setMargins(outerMargin, outerMargin, innerMargin, 0)
        } else {
            lp.setMargins(innerMargin, outerMargin, outerMargin, 0)
        }
        // Setting the params again makes the card lay out with the new margins.
        container.layoutParams = lp

        holder.setText(R.id.tv_title, item.title)
        val price = item.price
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        if (!StringUtils.isEmpty(price)) {
            tvPrice.visibility = View.VISIBLE
            // The text begins with the yen sign and ends with 起. setPriceText depends on that to
            // size the first and last characters apart from the number.
            val text = "\u00a5" + StringUtils.formatPrice(price) + "起"
            setPriceText(mContext, tvPrice, text)
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so cards with and without a price
            // keep the same layout.
            tvPrice.visibility = View.INVISIBLE
        }

        val tvTagLeft = holder.getView<View>(R.id.tv_tag_left) as TextView
        val tvTagRight = holder.getView<View>(R.id.tv_tag_right) as TextView
        bindTagViews(tvTagLeft, tvTagRight, item)
        if ("hotel" == item.type && !TextUtils.isEmpty(item.distanceStr)) {
            holder.getView<View>(R.id.tv_distance).setVisibility(View.VISIBLE)
            (holder.getView<View>(R.id.tv_distance) as TextView).setText(item.getDistanceStr())
        } else {
            holder.getView<View>(R.id.tv_distance).setVisibility(View.GONE)
        }
        // Holders are recycled, so both branches must set the line count explicitly, or a title
        // would keep the count from an earlier item.
        if ("hotel" == item.type || ("place" == item.type && !CollectionUtils.isEmpty(item.tagNames))) {
            //只有在有标签的时候，名字才只显示1行， 但是过于麻烦， 所以就直接改成1行
            (holder.getView<View>(R.id.tv_title) as TextView).setLines(1)
        } else {
            (holder.getView<View>(R.id.tv_title) as TextView).setLines(2)
        }
        // The tag row appears only for hotel or place items that have tag names. fillTags rebuilds
        // it on each bind.
        if (("hotel" == item.type || "place" == item.type) && !CollectionUtils.isEmpty(item.tagNames)) {
            val tags = holder.getView<View>(R.id.ll_tags) as ViewGroup
            fillTags(tags, item.tagNames)
        } else {
            holder.getView<View>(R.id.ll_tags).setVisibility(View.GONE)
        }

        holder.setText(R.id.tv_comment, item.back_word2 + "满意").setVisible(R.id.tv_comment, !StringUtils.isEmpty(item.back_word2))
        val ivIcon= holder.getView<ImageView>(R.id.iv_icon)
        // The loading drawable shows both while the image loads and if it fails. RESULT caches the
        // transformed image on disk.
        Glide.with(mContext).load(item.large_image).placeholder(R.drawable.comm_yyp_loading)
                .error(R.drawable.comm_yyp_loading).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade().into(ivIcon)
        // A new listener is created on every bind and captures that bind's position and item.
        container.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // For example, tabIndex 0 gives "001", and position 4 gives list "5".
                val index = String.format(Locale.getDefault(), "%03d", tabIndex + 1)
                val list = (position + 1).toString()
                val object_id = item.object_id
                // With tabIndex 0 and position 4, the module label is "M01_5".
                HomeStatTracker.getInstance().track(mapOf(
                        "ml" to String.format("M%02d_$list", tabIndex + 1),
                        "mt" to "tabscroll",
                        "tabName" to tabName,
                        "sk" to "猜你喜欢",
                        "pname" to item.title))
                // Hotels send the "M区_酒店" stat and open hotelDetailUrl as a web page. All other
                // types send "M区" and open the product detail.
                if ("hotel" == item.type) {
                    if (cmHelper != null) {
                        cmHelper!!.sendStat("M区_酒店", index, list, object_id)
                    }
                    ProductRouter.openWebPage(mContext, item.hotelDetailUrl, item.title, false)
                } else {
                    if (cmHelper != null) {
                        cmHelper!!.sendStat("M区", index, list, object_id)
                    }
                    ProductRouter.openProductDetail(mContext, item)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

    }

    //bind tag views
    private fun bindTagViews(tvLeft: TextView, tvRight: TextView, info: CrumbInfoModel.Info) {
        // Made visible first because a recycled holder may have hidden it. The later branches hide
        // it again when they have nothing to show.
        tvLeft.visibility=View.VISIBLE
        val productTypeStr = info.productTypeStr
        if ("跟团游" == productTypeStr) {
            tvLeft.text = "跟团游"
            tvLeft.setBackgroundResource(R.drawable.main_home_tag_group_tour)
            tvRight.visibility=View.VISIBLE
            // For example, a cityName of "X" shows "X出发".
            tvRight.text = "${info.cityName}出发"
            tvRight.setBackgroundResource(R.drawable.main_icon_home_tag_right)
        } else if ("自由行" == productTypeStr) {
            tvLeft.text = "自由行"
            tvLeft.setBackgroundResource(R.drawable.main_home_tag_free_tour)
            tvRight.visibility=View.VISIBLE
            tvRight.text="${info.cityName}出发"
            tvRight.setBackgroundResource(R.drawable.main_icon_home_tag_right)
        } else if ("place" == info.type) {
            if (info.orderTodayAble) {
                tvLeft.text="今日订"
                tvLeft.setBackgroundResource(R.drawable.main_icon_home_tag_right_cornerleft)
                tvLeft.visibility=View.VISIBLE
            } else {
                tvLeft.visibility=View.INVISIBLE
            }
            tvRight.visibility = View.INVISIBLE
        } else {
            // Any product type containing 酒 is shown as-is on the left. The right badge's text is
            // cleared and the badge is hidden.
            if (!TextUtils.isEmpty(productTypeStr) && productTypeStr?.contains("酒")!!) {
                tvLeft.text = productTypeStr
                tvLeft.setBackgroundResource(R.drawable.main_home_tag_nearby_single)
                tvRight.text=null
                tvRight.visibility = View.INVISIBLE
            } else if ("hotel" == info.type && (!TextUtils.isEmpty(info.districtName) || !TextUtils.isEmpty(info.level))) {
                val sb = StringBuilder()
                if (!TextUtils.isEmpty(info.districtName)) {
                    sb.append(info.districtName)
                }
                if (!TextUtils.isEmpty(info.level)) {
                    if (!TextUtils.isEmpty(info.districtName)) {
                        sb.append(" | ")
                    }
                    sb.append(info.level)
                }
                tvLeft.text=sb.toString()
                tvLeft.setBackgroundResource(R.drawable.main_icon_home_tag_right)
                tvRight.visibility = View.INVISIBLE
            } else {
                tvLeft.visibility = View.INVISIBLE
                tvRight.visibility = View.INVISIBLE
            }

        }
    }

    /**
     * Clears the old chips, then inflates one tag layout per string. View.inflate with a root
     * attaches the view and returns the root, so each new chip is found as the last child.
     */
    private fun fillTags(group: ViewGroup, list: List<String>) {
        group.visibility = View.VISIBLE
        group.removeAllViews()
        for (tag in list) {
            View.inflate(mContext, R.layout.main_layout_home_product_tag, group)
            val lastChild = group.getChildAt(group.childCount - 1)
            (lastChild as TextView).text = tag
        }
    }

    /**
     * Uses the first and last characters at 12dp, with the last one grey, and everything between
     * at 16dp. For "¥199起", "¥" is index 0, "199" is 1 to 4 and "起" is index 4. The string needs
     * at least two characters for these ranges to be valid.
     */
    private fun setPriceText(context: Context, tv: TextView?, str: String) {
        val spanStr = SpannableString.valueOf(str)
        spanStr.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(AbsoluteSizeSpan(12, true), str.length - 1, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(AbsoluteSizeSpan(16, true), 1, str.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_999999)),
                str.length - 1,
                str.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (tv != null) {
            tv.text = spanStr
        }
    }


    /**
     * Must be set before clicks for the cmHelper stats to be sent. Until then, clicks only track
     * and navigate.
     */
    fun setCmHelper(cmHelper: HomeCmHelper) {
        this.cmHelper = cmHelper
    }
}
