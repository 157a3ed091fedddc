/*
 * Renders a scenic spot's preferential-policy info, taken from its customContent, as a vertical
 * stack of child views. setScenicSpots caches that FapOrderTips and calls render, and fapFlag
 * picks one of two branches: a single styled description text when false, or a table when true.
 * The table is built as a header, then policy rows, then declaim rows, then an optional default
 * declaim. Each part is inflated straight into this layout, so every builder reads its new row
 * back as the last child. Declaim padding and tags depend on where a row sits, so the declaim
 * steps must run before the default declaim.
 */
package com.alsaria.ticket.ticketDetailMvp.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.FapOrderTips
import com.alsaria.ticket.bean.ScenicSpots
import com.alsaria.ticket.view.DividerView

class PreferentialPolicyView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var scenicSpots: ScenicSpots? = null
    /**
     * Cached from scenicSpots.customContent by setScenicSpots and read only by render, which
     * snapshots it into a local value.
     */
    private var orderTips: FapOrderTips? = null

    init {
        orientation = LinearLayout.VERTICAL
    }

    fun setScenicSpots(scenicSpots: ScenicSpots?) {
        this.scenicSpots = scenicSpots
        orderTips = scenicSpots?.customContent
        render()
    }

    private fun render() {
        // A null spots object or a null customContent adds nothing. Each call appends views and
        // never removes earlier ones.
        val orderTips = this.orderTips ?: return
        addNoFapDesc(orderTips)
        addFapLayout(orderTips)
    }

    private fun addNoFapDesc(orderTips: FapOrderTips) {
        // fapFlag makes this method and addFapLayout mutually exclusive, so only one of the two
        // branches adds views for a given tips object.
        if (orderTips.fapFlag) return

        val tvNoFapDesc = TextView(context)
        TextViewCompat.setTextAppearance(tvNoFapDesc, R.style.style_14_666666)
        tvNoFapDesc.setLineSpacing(DisplayUtils.dpToPx(5).toFloat(), 1f)
        tvNoFapDesc.text = orderTips.noFAPDesc
        addView(tvNoFapDesc)
    }

    private fun addFapLayout(orderTips: FapOrderTips) {
        if (!orderTips.fapFlag) return

        // Inflating with this view as root attaches the header table, whose first, second and
        // third cells bindTableTitles then looks up by id.
        inflate(context, R.layout.form_policy_layout, this)

        // title
        bindTableTitles(orderTips)

        // policy items
        addPolicyItems(orderTips)

        // declaim items
        addDeclaimItems(orderTips)

        // default declaim
        addDefaultDeclaim(orderTips)
    }


    private fun bindTableTitles(orderTips: FapOrderTips) {
        val titles = arrayOf(
                findViewById<DividerView>(R.id.first),
                findViewById<DividerView>(R.id.second),
                findViewById<DividerView>(R.id.third)
        )

        // At most three titles are bound: two titles fill only the first and second cells and
        // leave the third as inflated, and a fifth title is dropped.
        for ((index, _) in orderTips.tableTitle.take(3).withIndex()) {
            titles[index].setText(orderTips.tableTitle[index])
        }

    }


    private fun addPolicyItems(orderTips: FapOrderTips) {
        for (fapTip in orderTips.tipList) {
            inflate(context, R.layout.form_policy_item, this)
            // inflate with a root appends the new row to this layout, so the last child is the row
            // just added.
            val item = getChildAt(childCount - 1) as ViewGroup
            val firstView = item.findViewById<DividerView>(R.id.first_view)
            firstView.setText(fapTip.personTypeDesc)

            for ((index, value) in fapTip.descAndPolicyList.withIndex()) {
                inflate(context, R.layout.form_policy_right_item, item.findViewById<LinearLayout>(R.id.item_layout))

                // Relies on item_layout holding only the rows this loop adds, so that the child at
                // index is the right-hand row inflated in this iteration.
                val child = item.findViewById<LinearLayout>(R.id.item_layout).getChildAt(index)
                (child.findViewById<DividerView>(R.id.second_view)).setText(value.orderTipsDesc)
                (child.findViewById<DividerView>(R.id.third_view)).setText(value.policy)
            }
        }
    }


    private fun addDeclaimItems(orderTips: FapOrderTips) {
        val declaimList = orderTips.declaimList ?: return

        for ((index, fapDeclaim) in declaimList.withIndex()) {
            inflate(context, R.layout.form_declaim_layout, this)
            val declaimLayout = getChildAt(childCount - 1)
            // A row counts as closing the table only if it is the last declaim and no default
            // declaim follows. Example: with two declaims and an empty defaultDeclaim, row 1 is
            // last; a non-empty defaultDeclaim makes no declaim row last.
            val isLast = index == declaimList.size - 1 && TextUtils.isEmpty(orderTips.defaultDeclaim)

            val padding = DisplayUtils.dpToPx(10)
            // With two declaims and no default declaim, row 0 gets 12dp top and 0 bottom, and row
            // 1 gets 8dp top and 12dp bottom.
            val paddingTop = DisplayUtils.dpToPx(if (index == 0) 12 else 8)
            val paddingBottom = DisplayUtils.dpToPx(if (isLast) 12 else 0)
            declaimLayout.findViewById<DividerView>(R.id.left_view).setPadding(padding, paddingTop, 0, paddingBottom)
            declaimLayout.findViewById<DividerView>(R.id.right_view).setPadding(padding, paddingTop, padding, paddingBottom)


            // Only the closing row's tags add "bottom", which matches the 12dp bottom padding
            // given to that row.
            if (!isLast) {
                declaimLayout.findViewById<DividerView>(R.id.left_view).tag = "left"
                declaimLayout.findViewById<DividerView>(R.id.right_view).tag = "right"
            } else {
                declaimLayout.findViewById<DividerView>(R.id.left_view).tag = "left,bottom"
                declaimLayout.findViewById<DividerView>(R.id.right_view).tag = "right,bottom"
            }

            val titleText = "${fapDeclaim.title}:"
            declaimLayout.findViewById<DividerView>(R.id.left_view).setText(titleText)
            declaimLayout.findViewById<DividerView>(R.id.right_view).setText(fapDeclaim.declaimDesc)
        }


    }

    private fun addDefaultDeclaim(orderTips: FapOrderTips) {
        if (TextUtils.isEmpty(orderTips.defaultDeclaim)) return

        inflate(context, R.layout.form_declaim_layout, this)
        val child = getChildAt(childCount - 1)

        // A null or empty declaimList both give the 12dp top padding, because this row then comes
        // straight after the policy items.
        val isDeclaimListEmpty = CollectionUtils.isEmpty(orderTips.declaimList)
        val padding = DisplayUtils.dpToPx(10)
        val paddingTop = DisplayUtils.dpToPx(if (isDeclaimListEmpty) 12 else 8)
        val paddingBottom = DisplayUtils.dpToPx(12)
        child.findViewById<DividerView>(R.id.left_view).setPadding(padding, paddingTop, padding, paddingBottom)
        // The right cell is hidden and the left cell widened to full width, so the default text
        // spans the row and its tag names the left, right and bottom edges.
        child.findViewById<DividerView>(R.id.right_view).visibility = View.GONE
        child.findViewById<DividerView>(R.id.left_view).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        child.findViewById<DividerView>(R.id.left_view).tag = "left,right,bottom"
        child.findViewById<DividerView>(R.id.left_view).setText(orderTips.defaultDeclaim)
    }

}
