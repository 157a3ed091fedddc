/*
 * Shows a two-column grid of recommended products as a single row of a chained outer adapter.
 * setItems stores the list and raises notifyEnabled, and the next bindViewHolder copies the list
 * into the grid's RecommendAdapter once. Later binds skip that refresh until setItems runs again.
 * resolveItemType gives this section an outer view type only while it has items. Each grid cell
 * shows image, category, title, tags, price and score, and a click records a tracking event with
 * selectedPosition and then opens a web page, a special detail page or one of two route detail
 * pages.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.network.ImageUrlHelper
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.route.ns.base.FlowLayout
import com.alsaria.android.ui.textview.LabelView
import com.alsaria.android.ui.textview.TextViewUtils
import com.alsaria.route.R
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.NsRopRouteSearchBean

/**
 * 推荐
 */
class RecommendSection(viewType: Int) : AdapterChainNode() {
    /**
     * Outer copy of the list. The grid adapter keeps its own separate list, filled from this one
     * in bindViewHolder.
     */
    private var items: ArrayList<NsRopRouteSearchBean>? = null

    /**
     * Defaults to -1 and is passed to the product click tracking call of every grid cell.
     */
    private var selectedPosition = -1

    init {
        types.add(viewType)
    }

    fun setItems(items: ArrayList<NsRopRouteSearchBean>?) {
        this.items = items
        // Raising the flag makes the next bindViewHolder push this list into the grid adapter.
        notifyEnabled = true
        notifyDataChange(items)
    }

    fun setSelectedPosition(selectedPosition : Int){
        this.selectedPosition = selectedPosition
    }

    fun getSelectedPosition() : Int{
        return selectedPosition
    }

    fun hasItems(): Boolean {
        return hasAnyItems(items)
    }

    /**
     * With items present, maps the incoming view type to this position in the shared adapter's
     * itemTypes and returns the next type, so the following node starts one higher. Example:
     * viewType 5 with items maps 5 to this position and returns 6. With no items it returns 5
     * unchanged and the section takes no row.
     */
    override fun resolveItemType(viewType: Int, position: Int): Int {
        var new_viewType = viewType
        if (hasItems()) {
            adapter.itemTypes.put(new_viewType, position)
            new_viewType += 1
        }
        return new_viewType
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, itemType: Int) {
        // Only a 10dp top gap separates the whole section from the row above it.
        outRect.top = DisplayUtils.dp2px(10)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_recommend_layout, parent)
        val itemView = holder.itemView
        // With nested scrolling off, the grid's scroll gestures are not passed on to the outer
        // scrolling parent.
        itemView.findViewById<RecyclerView>(R.id.recommend_layout_rv).isNestedScrollingEnabled = false
        itemView.findViewById<RecyclerView>(R.id.recommend_layout_rv).layoutManager = GridLayoutManager(context, 2)
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Even positions are the left column and get 10dp left and 5dp right. Odd
                // positions are the right column and get 5dp left and 10dp right, which gives 10dp
                // at both edges and 10dp between columns. Positions 0 and 1 form the first row and
                // get no top gap. Example: position 3 gets left 5dp, top 10dp and right 10dp.
                val position = parent.getChildAdapterPosition(view)
                if(position % 2 == 0)
                {
                    outRect.left = DisplayUtils.dp2px(10)
                }else{
                    outRect.left = DisplayUtils.dp2px(5)
                }

                if(position < 2){
                    outRect.top = 0
                }else{
                    outRect.top = DisplayUtils.dp2px(10)
                }
                if(position % 2 == 1){
                    outRect.right = DisplayUtils.dp2px(10)
                }else{
                    outRect.right = DisplayUtils.dp2px(5)
                }

                outRect.bottom = 0
            }

        }

        itemView.findViewById<RecyclerView>(R.id.recommend_layout_rv).addItemDecoration(itemDecoration);
        val adapter = RecommendAdapter(context)
        itemView.findViewById<RecyclerView>(R.id.recommend_layout_rv).adapter = adapter
        // A freshly created holder has an empty grid adapter, so the flag is raised to make its
        // first bind fill it.
        notifyEnabled = true

        return holder
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // The flag is cleared here, so rebinding without a new setItems leaves the grid untouched.
        if (notifyEnabled) {
            notifyEnabled = false

            val itemView = holder.itemView

            val rv = itemView.findViewById<RecyclerView>(R.id.recommend_layout_rv)
            val adapter = rv.adapter as RecommendAdapter
            adapter.setItems(items)
        }
    }

    private inner class RecommendAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Starts as an empty, non-null list, and setItems always refills this same instance.
         */
        private var items: ArrayList<NsRopRouteSearchBean>? = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as SimpleHolder, position)
        }

        fun setItems(items: ArrayList<NsRopRouteSearchBean>?) {
            // ArrayList inequality compares contents, so an equal list skips the clear and the
            // refresh. A null or empty input clears the grid.
            if (this.items != items) {
                this.items!!.clear()
                if (CollectionUtils.isNotEmpty(items)) {
                    this.items!!.addAll(items!!)
                }
                notifyDataSetChanged()
            }
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return SimpleHolder(context, R.layout.ns_recommend_item_view, parent)
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        fun bindItem(holder: SimpleHolder, position: Int) {
            val itemView = holder.itemView

            // Reads from the adapter's own copy, not from the section's outer list.
            val item = items!![position]

            val imageUrl = item.imageUrl

            // Falls back to middleImage resolved through ImageUrlHelper when imageUrl is empty,
            // with a loading drawable as placeholder.
            ImageLoader.display(if (TextUtils.isEmpty(imageUrl)) ImageUrlHelper.getImageUrl(item.middleImage) else imageUrl , itemView.findViewById(R.id.recommend_item_round_iv) as CroppedImageView, R.drawable.comm_yyp_loading)

            if (TextUtils.isEmpty(item.categoryName)) {
                itemView.findViewById<TextView>(R.id.recommend_item_label).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.recommend_item_label).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.recommend_item_label).text = item.categoryName
            }

            if (TextUtils.isEmpty(item.productName)) {
                itemView.findViewById<TextView>(R.id.recommend_item_title).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.recommend_item_title).visibility = View.VISIBLE

                itemView.findViewById<TextView>(R.id.recommend_item_title).text = item.productName
            }

            if (CollectionUtils.isNotEmpty(item.subjectNames)) {
                itemView.findViewById<FlowLayout>(R.id.promotion_layout).visibility = View.VISIBLE
                // Recycled cells still hold the previous item's tags, so they are cleared before
                // new ones are added.
                itemView.findViewById<FlowLayout>(R.id.promotion_layout).removeAllViews()
                addTags(itemView.findViewById<FlowLayout>(R.id.promotion_layout), item.subjectNames!!)
            }else{
                // INVISIBLE keeps the tag row's space in the layout, whereas empty label, title
                // and score use GONE.
                itemView.findViewById<FlowLayout>(R.id.promotion_layout).visibility = View.INVISIBLE

            }

            if (TextUtils.isEmpty(item.sellPrice)) {
                // An empty price is shown as "0" rather than hiding the price view.
                itemView.findViewById<LabelView>(R.id.recommend_item_price).text = "0"
            } else {

                itemView.findViewById<LabelView>(R.id.recommend_item_price).text = item.sellPrice
            }

            if (TextUtils.isEmpty(item.commentScore)) {
                itemView.findViewById<TextView>(R.id.recommend_item_points).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.recommend_item_points).visibility = View.VISIBLE

                // The score is shown with the suffix 分 appended.
                DisplayUtils.setText(itemView.findViewById<TextView>(R.id.recommend_item_points), item.commentScore + "分")
            }

            itemView.setOnClickListener {
                // Tracking runs before any navigation, and for every click, whichever page is
                // opened.
                RouteSensorsTracker.instance.trackProductClick(getSelectedPosition(), item.productName, item.productId, item.sellPrice)
                val intent = Intent()
                val bundle = Bundle()
                // A non-empty h5Url takes priority and opens the web page, and the return skips
                // all other routing.
                if(!StringUtils.isEmpty(item.h5Url)){
                    intent.putExtra("url", item.h5Url)
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity" , intent)
                    return@setOnClickListener
                }
                // Items from TUANGOU or SECKILL open the special detail page with fixed
                // branchType, fromClass and an empty suppGoodsId.
                if(TextUtils.equals(item.routeDataFrom,"TUANGOU") ||
                        TextUtils.equals(item.routeDataFrom,"SECKILL")){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    bundle.putString("productId",item.productId)
                    bundle.putString("suppGoodsId", "")
                    bundle.putString("branchType", "PROD")
                    bundle.putString("fromClass", "AlarmReceiver")
                    intent.putExtra("bundle", bundle)
                    SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity" , intent)


                }else{
                    // 产品 ID 不小于 100000000 时进入 HolidayNsDetailActivity，无法解析时按旧详情页处理
                    val isV2 = try{item.productId!!.toLong() >= 100000000L} catch (e : Exception){false}
                    if(isV2){
                        bundle.putString("productId",item.productId)
                        intent.putExtra("bundle", bundle)
                        SchemaRouter.openSchemaWithIntent(context, "route/HolidayNsDetailActivity" , intent)
                    }else{
                        // The older page also receives the destination id and smallImage as its
                        // share image.
                        bundle.putString("productId",item.productId)
                        bundle.putString("productDestId",item.productDestId)
                        bundle.putString("shareImage_url",item.smallImage)
                        intent.putExtra("bundle", bundle)
                        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity" , intent)
                    }
                }
            }

        }

        private fun addTags(flowLayout: FlowLayout, subjectNames: List<String>) {
            for (tag in subjectNames) {
                // Inflating with flowLayout as parent attaches the new tag and returns flowLayout
                // itself, so the new tag is its last child.
                val tagLayout = View.inflate(flowLayout.getContext(), R.layout.ns_hongbao_view, flowLayout) as FlowLayout
                val tagTv = tagLayout.getChildAt(tagLayout.childCount - 1) as TextView
                tagTv.text = tag
                // Each tag gets orange text, a bordered background, 10 size text and 3dp/2dp
                // padding.
                tagTv.setTextColor(Color.parseColor("#FF740D"))
                tagTv.setBackgroundResource(R.drawable.route_border_ff740d_3dp)
                TextViewUtils.setTextSize(tagTv, 10f)
                tagTv.setPadding(DisplayUtils.dp2px(3), DisplayUtils.dp2px(2), DisplayUtils.dp2px(3), DisplayUtils.dp2px(2))
            }
        }
    }
}
