/*
 * Builds one list item that shows refund and change rules, with all of its content created when
 * the view holder is made. The pre-sale and post-exchange line lists each become a titled block
 * with their lines joined by newlines. Only when both lists are null are the extra-notice map
 * entries shown instead, one block per entry. bindViewHolder does nothing, so the fields must be
 * set before the holder is created. resolveItemType moves the position forward by one when extra
 * notices exist.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R

/**
 * @description 退改说明
 ***/
class TypeOfRefundNotice(viewType: Int) : AdapterChainNode() {

    // 预售期退改说明
    private var presaleRefundLines: List<String>? = null

    // 兑换后退改说明
    private var exchangeRefundLines: List<String>? = null

    //其他
    private var extraNotices: Map<String, String>? = null

    /**
     * Registers the view type in the node's types list; HotelPackageAdapterChain reads this list
     * to map each type to its node.
     */
    init {
        types.add(viewType)
    }

    /**
     * Every item of this node gets a 10dp top gap.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, count: Int) {
        outRect.top = DisplayUtils.dp(10)
    }

    /**
     * With extra notices, the item type is stored at this position and the next position is
     * returned. For example, position 5 stores the type at 5 and returns 6. Without extra notices,
     * nothing is stored and 5 is returned.
     */
    override fun resolveItemType(position: Int, itemType: Int): Int {
        return if(hasExtraNotices()){
            adapter.itemTypes.put(position, itemType)
            position + 1
        }else{
            position
        }
    }


    /**
     * A null map and an empty map both give false.
     */
    fun hasExtraNotices(): Boolean {
        return extraNotices?.isNotEmpty() == true
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_tuigai_layout, parent)
        val holderContainer = holder.itemView as ViewGroup
        if (presaleRefundLines != null) {
            View.inflate(context, R.layout.ns_tuigai_view, holderContainer)
            // View.inflate with a root attaches the new block to the container, so the block just
            // added is the last child.
            val target: View = holderContainer.getChildAt(holderContainer.childCount - 1)
            val context1 = StringBuilder()
            // The index lets a newline go between lines but not after the last one. For example,
            // ["a","b","c"] gives "a\nb\nc", and an empty list gives "".
            var index = 0
            for (i in presaleRefundLines!!) {
                index++
                context1.append(i)
                if (index != presaleRefundLines!!.size) {
                    context1.append("\n")
                }
            }
            val titleView = target.findViewById<TextView>(R.id.title_view)
            titleView.text = "预售期退改说明"
            val contentView = target.findViewById<TextView>(R.id.content_view)
            contentView.text = context1.toString()
        }

        if (exchangeRefundLines != null) {
            View.inflate(context, R.layout.ns_tuigai_view, holderContainer)
            val target: View = holderContainer.getChildAt(holderContainer.childCount - 1)
            val context1 = StringBuilder()
            var index = 0
            for (i in exchangeRefundLines!!) {
                index++
                context1.append(i)
                if (index != exchangeRefundLines!!.size) {
                    context1.append("\n")
                }
            }
            val titleView = target.findViewById<TextView>(R.id.title_view)
            titleView.text = "兑换后退改说明"
            val contentView = target.findViewById<TextView>(R.id.content_view)
            contentView.text = context1.toString()
        }

        // The map is used only when both lists are null; if either list is set, the map is never
        // read.
        if(presaleRefundLines == null && exchangeRefundLines == null){
           // Each entry becomes one block, with its key as the title and its value as the content,
           // in the map's iteration order.
           for( (key,value) in extraNotices!!){
                View.inflate(context, R.layout.ns_tuigai_view, holderContainer)
                val target: View = holderContainer.getChildAt(holderContainer.childCount - 1)
                val titleView = target.findViewById<TextView>(R.id.title_view)
                titleView.text = key
                val contentView = target.findViewById<TextView>(R.id.content_view)
                contentView.text = value
            }
        }

        //不显示底部分割线
        val bottomLine = holderContainer.getChildAt(holderContainer.childCount - 1).findViewById<View>(R.id.bottom_line)
        // INVISIBLE hides the divider of the container's last child but keeps its space, unlike
        // GONE.
        bottomLine.visibility = View.INVISIBLE
        return holder
    }

    /**
     * Left empty because all content is built in createViewHolder.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {

    }

}
