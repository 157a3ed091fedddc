/*
 * Shows a list of preferential offers in an animated popup. The init block inflates a layout that
 * becomes the content view and binds each ProductPreferentialDTO to one row of a RecyclerView. It
 * also wires both the close icon and the OK button to dismiss the popup. Each row's description
 * comes from buildDescription, which joins an optional period line and an optional remark.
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
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import com.alsaria.route.ns.bean.ProductPreferentialDTO
import com.alsaria.route.share.genericSetText

class ProductPreferentialPopup @JvmOverloads constructor(context: Context, promTags: List<ProductPreferentialDTO>) : BaseAnimPopupWindow(context) {
    /**
     * Screen height minus dpToPx(65) plus the display frame's top. For example, 2000 − 195 + 72 =
     * 1877 when dpToPx(65) gives 195 and the frame top is 72.
     */
    override fun getAnimHeight(): Int = DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(65) + DisplayUtils.getDisplayFrame(context).top

    init {
        rootView = View.inflate(context, R.layout.ns_prom_tags_layout, null)
        contentView = rootView
        // Top padding is one fifth of the screen height, e.g. 400 on a 2000-high screen.
        rootView.setPadding(0, DisplayUtils.getScreenHeight(context) / 5, 0, 0)

        // 优惠券list
        val tagsLayout: RecyclerView = rootView.findViewById(R.id.tags_layout)
        // Default params are full width and wrap-content height, so rows created without their own
        // params take the list's width.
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
                // The divider above a row is hidden only for the first row, so lines appear just
                // between offers. It is set on every bind because holders are reused.
                topLine.visibility = if(position == 0) View.GONE else View.VISIBLE

                // 优惠券tag
                val tagView: TextView = item.findViewById(R.id.tag_view)
                tagView.genericSetText(dto.preferentialTypeName)

                // 优惠券名称
                val ruleView: TextView = item.findViewById(R.id.rule_view)
                ruleView.genericSetText(dto.preferentialName)

                // 优惠券描述
                val descView: TextView = item.findViewById(R.id.desc_view)
                descView.genericSetText(buildDescription(dto))

                // 图片显示
                val descImage: ImageView = item.findViewById(R.id.desc_image)
                // The shared row layout has an image slot, and hiding it on every bind keeps it
                // gone in reused rows too.
                descImage.visibility = View.GONE
            }
        }

        rootView.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<ShapedTextView>(R.id.ok_view).setOnClickListener {
            dismiss()
        }
    }


    private fun buildDescription(dto: ProductPreferentialDTO): CharSequence{
        val ssb = StringBuilder()
        // The period line is written only when both dates are non-empty. If either is missing, no
        // time text appears.
        if (!TextUtils.isEmpty(dto.startDate) && !TextUtils.isEmpty(dto.endDate)) {
            ssb.append("活动时间：").append(dto.startDate).append("至").append(dto.endDate)
        }

        // desc
        dto.activityRemark?.apply {
            // The newline is added only after a period line, so a remark alone has no leading
            // blank line.
            if(ssb.isNotEmpty()) ssb.append("\n")
            ssb.append(this)
        }

        return ssb
    }
}
