/*
 * Supplies at most one row to a chained list adapter, showing a text string in a TextView inflated
 * from a layout. The row exists only while the text is non-empty. setText stores the text and
 * requests a refresh, resolveItemType then decides whether a slot is claimed, and bindViewHolder
 * copies the text into the view.
 */
package com.alsaria.route.ns.book.base.holderLike

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R

/**
 * 保险文字展示区域
 */
class InsuranceTextHolder(viewType: Int) : AdapterChainNode() {
    init {
        this.types.add(viewType)
    }

    private var text: String? = null
    fun getText() = text

    fun setText(text: String?) {
        this.text = text
        // notifyEnabled is set before notifyDataChange, so the change request is made with
        // notification turned on.
        notifyEnabled = true
        notifyDataChange(1)
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, count: Int) {
        outRect.left = DisplayUtils.dp2px(20)
        outRect.right = DisplayUtils.dp2px(20)
        outRect.top = DisplayUtils.dp2px(16)
        outRect.bottom = DisplayUtils.dp2px(30)
    }

    /**
     * Claims the slot at index only when text is non-empty and returns the next free index. For
     * example, index 3 with text returns 4, while null or "" returns 3.
     */
    override fun resolveItemType(index: Int, type: Int): Int {
        var newIndex = index
        if (!TextUtils.isEmpty(text)) {
            adapter.itemTypes.put(newIndex++, type)
        }
        return newIndex
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        return SimpleHolder(context, R.layout.ns_hp_insurance_text, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // The cast relies on the root view of ns_hp_insurance_text being a TextView.
        val textView = holder.itemView as TextView
        textView.text = text
    }
}
