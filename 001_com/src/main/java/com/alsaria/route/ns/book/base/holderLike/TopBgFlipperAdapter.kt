/*
 * Supplies one banner row for a chained RecyclerView adapter, sized from the screen width, with a
 * ViewFlipper that cycles text messages. setMessages stores the list, sets notifyEnabled and
 * requests a refresh. bindViewHolder rebuilds the flipper only while that flag is set and then
 * clears it, so later binds of the same holder leave a running flipper untouched.
 */
package com.alsaria.route.ns.book.base.holderLike

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R

class TopBgFlipperAdapter(viewType: Int) : AdapterChainNode() {


    private var messages: List<String>? = null

    init {
        types.add(viewType)
    }

    fun setMessages(messages: List<String>?) {
        this.messages = messages
        notifyEnabled = true
        notifyDataChange(1)
    }

    override fun resolveItemType(position: Int, itemType: Int): Int {
        // Records this row's type in the shared adapter and returns the position just after it, so
        // the node takes one row.
        adapter.itemTypes.put(position, itemType)
        return  position + 1
    }


    override fun getItemOffsets2(outRect: Rect, position: Int, itemCount: Int) {

    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_top_bg_layout, parent)
        // Keeps a 140:375 ratio to screen width: a 1080 px wide screen gives 1080 * 140 / 375 =
        // 403.2, truncated to 403.
        val height = DisplayUtils.getScreenWidth(context) * 140f / 375f
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        lp.height = height.toInt()
        holder.itemView.layoutParams = lp
        // The bottom padding leaves only the top 89 dp (translucent status bar) or 69 dp of the
        // row for the flipper.
        val bottomPadding = if (DisplayUtils.isTranslucentStatusBar())height - DisplayUtils.dpToPx(89) else height - DisplayUtils.dpToPx(69)
        holder.itemView.setPadding(0, 0, 0, bottomPadding.toInt())
        return holder
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        if (notifyEnabled) {
            notifyEnabled = false
            var viewFlipper = holder.itemView.findViewById<ViewFlipper>(R.id.viewFlipper)
            // Clearing the views and stopping the timer first keeps old messages from mixing with
            // a new list.
            viewFlipper.removeAllViews()
            viewFlipper.stopFlipping()
            if(CollectionUtils.isNotEmpty(messages)){
                viewFlipper.visibility = View.VISIBLE
                messages?.forEach {
                    val textView = TextView(context)
                    val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    textView.text = it
                    textView.layoutParams = layoutParams
                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    textView.gravity = Gravity.CENTER_HORIZONTAL
                    viewFlipper.addView(textView)
                }
                // A single message stays still; flipping every 2000 ms starts only with two or
                // more. A null or empty list hides the flipper instead.
                if ((messages?.size ?: 0) > 1){
                    //设置翻页的时间间隔
                    viewFlipper.setFlipInterval(2000)
                    viewFlipper.startFlipping()
                }
            }else{
                viewFlipper.visibility = View.GONE
            }
        }
    }

}
