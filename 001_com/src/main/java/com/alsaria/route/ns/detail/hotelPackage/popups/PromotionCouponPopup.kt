/*
 * Lists promotion coupons in an animated popup, built the same way as the preferential-offer
 * popup. The init block inflates the shared layout, binds each PromotionCouponDTO to a
 * RecyclerView row, sets a fixed title, and makes the close icon and the OK button dismiss the
 * popup. Each row hides the tag and shows the coupon name and a description from buildDescription.
 * It also shows the first photo when the DTO has any.
 */
package com.alsaria.route.ns.detail.hotelPackage.popups

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DateUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.route.R
import com.alsaria.route.ns.bean.PromotionCouponDTO
import com.alsaria.route.share.genericSetText

class PromotionCouponPopup @JvmOverloads constructor(context: Context, promTags: List<PromotionCouponDTO>) : BaseAnimPopupWindow(context) {
    /**
     * Same height rule as the offer popup: screen height minus dpToPx(65) plus the display frame's
     * top.
     */
    override fun getAnimHeight(): Int = DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(65) + DisplayUtils.getDisplayFrame(context).top

    init {
        rootView = View.inflate(context, R.layout.ns_prom_tags_layout, null)
        contentView = rootView
        // Top padding is one fifth of the screen height, e.g. 400 for a 2000-high screen.
        rootView.setPadding(0, DisplayUtils.getScreenHeight(context) / 5, 0, 0)

        // 优惠券list
        val tagsLayout: RecyclerView = rootView.findViewById(R.id.tags_layout)
        // Rows get full-width, wrap-content default params.
        tagsLayout.layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        tagsLayout.adapter = object : RecyclerView.Adapter<SimpleHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
                return SimpleHolder(context, R.layout.ns_prom_tag_view, parent)
            }

            override fun getItemCount(): Int {
                return promTags.size
            }

            override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
                // 取数据
                val dto = promTags[position]
                val item = holder.itemView

                val topLine = item.findViewById<View>(R.id.top_line)
                // Hidden only on the first row, so dividers sit between coupons. It is reset on
                // each bind because rows are reused.
                topLine.visibility = if(position == 0) View.GONE else View.VISIBLE

                val tagView: TextView = item.findViewById(R.id.tag_view)
                // Coupons show no tag text here, so the tag view is hidden on every bind.
                tagView.visibility = View.GONE

                // 优惠券名称
                val ruleView: TextView = item.findViewById(R.id.rule_view)
                ruleView.genericSetText(dto.descName)

                // 优惠券描述
                val descView: TextView = item.findViewById(R.id.desc_view)
                descView.genericSetText(buildDescription(dto))

                // 图片显示
                if (CollectionUtils.isNotEmpty(dto.photoList)) {
                    val descImage: ImageView = item.findViewById(R.id.desc_image)
                    descImage.visibility = View.VISIBLE
                    // Only the first URL of photoList is loaded, with comm_coverdefault_170 passed
                    // as the default image.
                    dto.photoList?.firstOrNull()?.let { imageUrl ->
                        ImageLoader.display(imageUrl, item.findViewById<ImageView>(R.id.desc_image), R.drawable.comm_coverdefault_170)
                    }
                } else {
                    val descImage: ImageView = item.findViewById(R.id.desc_image)
                    descImage.visibility = View.GONE
                }
            }
        }
        val titleView: TextView = rootView.findViewById(R.id.title_view)
        // Replaces whatever title the shared layout declares with a fixed string.
        titleView.text = "优惠活动"

        rootView.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<ShapedTextView>(R.id.ok_view).setOnClickListener {
            dismiss()
        }
    }


    private fun buildDescription(dto: PromotionCouponDTO): CharSequence{
        val ssb = StringBuilder()
        // The ready-made time strings take priority. The raw times are parsed only when either
        // formatted string is empty.
        if (!TextUtils.isEmpty(dto.descStartTimeStr) && !TextUtils.isEmpty(dto.descEndTimeStr)) {
            ssb.append("活动时间：").append(dto.descStartTimeStr).append("至").append(dto.descEndTimeStr)
        } else if (!TextUtils.isEmpty(dto.descStartTime) && !TextUtils.isEmpty(dto.descEndTime)) {
            val startDate = DateUtils.parseDate(dto.descStartTime)
            // Each raw time is parsed and reformatted as year-month-day. This branch puts spaces
            // around the separator, unlike the first branch.
            val stringStartTime = DateUtils.formatDate(startDate, "yyyy-MM-dd")
            val endDate = DateUtils.parseDate(dto.descEndTime)
            val stringEndTime = DateUtils.formatDate(endDate, "yyyy-MM-dd")
            ssb.append("活动时间：").append(stringStartTime).append(" 至 ").append(stringEndTime)
        }

        // desc
        dto.descDescription?.apply {
            // The newline is added only after a period line, so the description block starts at
            // the top when there is no period.
            if(ssb.isNotEmpty()) ssb.append("\n")
            // The description gets its own label on one line and its text on the next.
            ssb.append("活动说明：").append("\n").append(this)
        }

        return ssb
    }
}
