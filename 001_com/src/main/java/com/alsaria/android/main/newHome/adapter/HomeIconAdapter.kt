/*
 * Renders a home-page grid of text icons as one adapter-chain item of type 4. setIconList stores
 * the list and raises notifyEnabled. resolveItemType claims one position only when the list has
 * items. bindViewHolder rebuilds the FlexboxLayout's children only when the flag is set or the
 * layout has no children, and then clears the flag. Cells wrap five per row, and invisible cells
 * pad out the last row.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.newHome.util.NewHomeTracker

class HomeIconAdapter private constructor(): AdapterChainNode() {

    private var iconList: List<CrumbInfoModel.Info>? = null

    init{
        types.add(4)
    }


    /**
     * Raising notifyEnabled is what forces the next bind to rebuild cells that already exist.
     */
    fun setIconList(list: List<CrumbInfoModel.Info>?) {
        this.iconList = list
        notifyEnabled = true
        notifyDataChange(list)
    }

    /**
     * Every position gets the same margins: 10dp on each side and 15dp above.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int){
        outRect.left = DisplayUtils.dp2px(10f)
        outRect.right = DisplayUtils.dp2px(10f)
        outRect.top = DisplayUtils.dp2px(15f)
    }

    override fun resolveItemType(position: Int, viewType: Int): Int {
        var p = position
        if (hasAnyItems(iconList)) {
            adapter.itemTypes.put(p, viewType)
            ++p
        }
        return p
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        return  SimpleHolder(context, R.layout.home_icons_layout, parent)
    }


    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // The layout is rebuilt when a change is pending or the layout has no children yet;
        // otherwise an already-filled layout is left as it is.
        if(notifyEnabled || (holder.itemView as FlexboxLayout).childCount == 0){
            notifyEnabled = false
            val layout = holder.itemView as FlexboxLayout
            // Removing all children first makes layout.getChildAt(index) below match the icon
            // index.
            layout.removeAllViews()
            iconList!!.forEachIndexed { index, info ->
                View.inflate(context, R.layout.home_icon_view, layout)
                // View.inflate with a root attaches the new cell and returns the root, so the new
                // cell is fetched by its index.
                val view = layout.getChildAt(index)
                val layoutParams = view.layoutParams as FlexboxLayout.LayoutParams
                // index / 5 is the row number, so every row after the first gets a 15dp top
                // margin; for example, index 7 is in row 1.
                if(index / 5 > 0){
                    layoutParams.topMargin = DisplayUtils.dp2px(15f)
                }
                ImageLoader.display(info.large_image, view.findViewById<ImageView>(R.id.icon_view)!!, R.drawable.lvmm_default_bg)
                val textView = view.findViewById<TextView>(R.id.icon_text)!!
                textView.text = info.title
                if(!TextUtils.isEmpty(info.content)){
                    val tagView = view.findViewById<ShapedTextView>(R.id.tag_view)!!
                    tagView.text = info.content
                    (view.findViewById<ShapedTextView>(R.id.tag_view)!!).visibility = View.VISIBLE
                } else {
                    (view.findViewById<ShapedTextView>(R.id.tag_view)!!).visibility = View.GONE
                }
                view.setOnClickListener {
                    // The click logs a 1-based position and then opens the icon's url with its
                    // title.
                    NewHomeTracker().trackModuleClick("icon文字频道", info.title, index + 1 , info.url)
                    HybridNavigator.startActivityWithUrl(context, info.url, info.title, false)
                }
            }
            // pad the last row with invisible cells so it has five columns
            if(iconList!!.size % 5 != 0){
                // For example, 12 icons give 12 % 5 = 2, so 3 invisible cells are added; a
                // multiple of five adds none.
                for(j in 0 until 5 - iconList!!.size % 5) {
                    View.inflate(context, R.layout.home_icon_view, layout)
                    val view = layout.getChildAt(layout.childCount - 1)
                    view.visibility = View.INVISIBLE
                }
            }
        }
    }

    companion object {
        @JvmField val instance: HomeIconAdapter = HomeIconAdapter()
        fun getInstance() = instance
    }
}
