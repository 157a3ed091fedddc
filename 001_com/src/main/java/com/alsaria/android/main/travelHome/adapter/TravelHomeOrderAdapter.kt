/*
 * Shows the user's orders as one horizontally scrolling row in the travel home list, as a single
 * shared node of an adapter chain. setOrders stores the list, marks the row dirty and tells the
 * shared adapter to insert, change or remove the row. resolveItemType gives the row a slot only
 * while the list is non-empty. bindViewHolder rebuilds the cards only while the row is dirty, and
 * a scroll listener repositions order_view as the trailing all-orders tile scrolls into view.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.getLastView
import com.alsaria.android.main.model.OrderInfo
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker
import com.alsaria.android.main.travelHome.util.ShadowDrawable
import com.alsaria.android.main.widget.AutoCenterScrollView
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper

/**
 * Single shared instance reached through the companion object, so the order list and dirty flag
 * live for the whole process.
 */
class TravelHomeOrderAdapter private constructor() : AdapterChainNode() {

    init {
        types.add(HomeConfig.factory.instance.codeTwo)
    }

    /**
     * Null or empty means the row is absent; bindViewHolder assumes this is non-null whenever a
     * row exists.
     */
    private var orders: List<OrderInfo.OrderVo>? = null

    /**
     * Set by setOrders and createViewHolder, cleared by bindViewHolder. Rebinds that come while it
     * is false leave the existing cards untouched.
     */
    private var dirty = true

    fun getOrders(): List<OrderInfo.OrderVo>? = orders

    fun setOrders(orders: List<OrderInfo.OrderVo>?) {
        // Taken unless a non-empty list is being replaced by an empty one. Going from empty to
        // empty also lands here, but it notifies only if the type array already holds this type.
        if (CollectionUtils.isEmpty(this.orders) || !CollectionUtils.isEmpty(orders)) {
            // Must be read before the assignment: empty to non-empty means an insert, non-empty to
            // non-empty means a change carrying the type code as payload.
            val wasEmpty = CollectionUtils.isEmpty(this.orders)
            this.orders = orders
            dirty = true
            (0 until adapter.getItemCount())
                    .firstOrNull { adapter.getTypeArray()[it] == types[0] }
                    ?.let { if (wasEmpty) adapter.notifyItemInserted(it) else adapter.notifyItemChanged(it, types[0].toString()) }
        } else {
            // Non-empty to empty. The row is removed at the index where the type array holds this
            // type.
            this.orders = orders
            val array = adapter.getTypeArray()
            adapter.notifyItemRemoved(array.indexOfValue(types[0]))
        }
    }

    override fun getItemOffsets2(outRect: Rect, adapterPosition: Int, bottomPos: Int) {
        // Top gap in dp: 35 when isFirstType(bottomPos) holds, otherwise 20.
        outRect.set(0, DisplayUtils.dp2px(if (isFirstType(bottomPos)) 35 else 20), 0, 0)
    }

    /**
     * Claims slot i for this type only when there are orders and returns the next free index. For
     * example, i = 3 with orders writes code at 3 and returns 4; with no orders it returns 3, so
     * no row is added.
     */
    override fun resolveItemType(i: Int, code: Int): Int {
        var index = i
        val value = orders
        if (value != null && value.isNotEmpty()) {
            adapter.getTypeArray().put(index, code)
            index++
        }
        return index
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val view = LayoutInflater.from(context).inflate(R.layout.travel_home_order_layout, parent, false)
        // A freshly inflated view has no cards, so the next bind must rebuild them.
        dirty = true
        ViewCompat.setBackground(view.findViewById<AutoCenterScrollView>(R.id.scroll_view), ShadowDrawable())
        view.findViewById<AutoCenterScrollView>(R.id.scroll_view).addScrollListener(object : AutoCenterScrollView.ScrollListener() {

            // The lazy values are read once, on the first scroll, so they keep that layout's left
            // and width even if order_view is laid out again later.
            private val orderLeft: Int by lazy {
                view.findViewById<ShapedTextView>(R.id.order_view).getLeft()
            }

            private val orderWidth: Int by lazy {
                view.findViewById<ShapedTextView>(R.id.order_view).getWidth()
            }

            override fun onScrolled(scrollView: HorizontalScrollView, x: Int, y: Int) {
                val orderLayoutWidth = view.findViewById<LinearLayout>(R.id.order_layout).getWidth()
                val allViewWidth = view.findViewById<FrameLayout>(R.id.all_order_view).getWidth()
                // Scroll offset after which the right end comes into view. For example, with
                // layout 2000, all-orders tile 200, viewport 1000 and 25dp = 50, the threshold is
                // 850.
                val scrollWidth = orderLayoutWidth - allViewWidth - scrollView.getWidth() + DisplayUtils.dp2px(25)
                if (x > scrollWidth) {//滚动时将所有订单文字放在中心
                    val xScroll = view.findViewById<LinearLayout>(R.id.order_layout).getWidth() - x - scrollView.getWidth()
                    val allWidth = view.findViewById<FrameLayout>(R.id.all_order_view).getWidth() - DisplayUtils.dp2px(25)
                    // Places order_view's centre at the same fraction of the visible part of the
                    // tile. Continuing the example at x = 900: xScroll is 100 and allWidth is 150.
                    // With orderLeft 50 and width 60, the centre ratio is 80/150, and the visible
                    // part is 200−100−50 = 50, giving about 26.7.
                    var left = (orderLeft + orderWidth / 2).toFloat() / allWidth * (view.findViewById<FrameLayout>(R.id.all_order_view).getWidth() - xScroll - DisplayUtils.dp2px(25))
                    left = orderLeft - left
                    // Calling layout directly moves the view only until the next layout pass.
                    view.findViewById<ShapedTextView>(R.id.order_view).layout(left.toInt(), view.findViewById<ShapedTextView>(R.id.order_view).getTop(), (left + orderWidth).toInt(), view.findViewById<ShapedTextView>(R.id.order_view).getBottom())
                }
            }
        })
        return SimpleHolder(view)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Only a dirty row is rebuilt, so the cards change only after setOrders or after a new
        // holder is created.
        if (dirty) {
            dirty = false
            val view = holder.itemView
            view.findViewById<LinearLayout>(R.id.order_layout)!!.removeAllViews()
            // Shows at most ten cards, fewer when the list is shorter.
            for (i in 0..9) {
                if (i >= orders!!.size) {
                    break
                }
                View.inflate(context, R.layout.travel_home_order_view, view.findViewById<LinearLayout>(R.id.order_layout))
                val order = view.findViewById<LinearLayout>(R.id.order_layout)!!.getLastView()
                //以下操作处理自适应显示宽度
                val params = order.getLayoutParams() as LinearLayout.LayoutParams
                // Each card is the screen width minus 45dp, and only the first card gets a 10dp
                // left margin.
                params.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(45)
                params.leftMargin = DisplayUtils.dp2px(if (i == 0) 10 else 0)
                //填入订单数据
                fillOrderView(orders!![i], order)
                //以下配置订单跳转点击回调
                view.findViewById<LinearLayout>(R.id.order_layout)!!.getLastView().setOnClickListener(View.OnClickListener { v ->
                    val index = view.findViewById<LinearLayout>(R.id.order_layout)!!.indexOfChild(v)
                    // The child index equals the order index because cards are added in list order
                    // ahead of the all-orders tile. The tracked position is 1-based.
                    val vo = orders!![index]
                    HomeTracker.instance.trackModuleClick("我的订单", vo.productName, index + 1)
                    launchOrder(context, vo)
                })
            }
            // Appended after the cards, so it always stays the last child.
            View.inflate(context, R.layout.travel_home_all_order_view, view.findViewById<LinearLayout>(R.id.order_layout))
            view.findViewById<LinearLayout>(R.id.order_layout)!!.getLastView().setOnClickListener(View.OnClickListener { v ->
                HomeTracker.instance.trackModuleClick("我的订单", "全部订单", orders!!.size + 1)
                SchemaRouter.openSchema(context, "mine/OrderListActivity")
            })
        }
    }

    private fun fillOrderView(vo: OrderInfo.OrderVo, order: View) {
        //订单名字
        order.findViewById<TextView>(R.id.name_view).setText(vo.productName)
        // Each optional field below is set to GONE when empty and to VISIBLE otherwise.
        if ("CATEGORY_ROUTE" == vo.fatherCategoryCode) {//线路类订单名称显示两行
            order.findViewById<TextView>(R.id.name_view)!!.setMaxLines(2)
        } else {
            order.findViewById<TextView>(R.id.name_view)!!.setMaxLines(1)
        }
        //订单时间
        val date = vo.date
        if (TextUtils.isEmpty(date)) {
            order.findViewById<TextView>(R.id.date_view)!!.setVisibility(View.GONE)
        } else {
            order.findViewById<TextView>(R.id.date_view)!!.setVisibility(View.VISIBLE)
            order.findViewById<TextView>(R.id.date_view).setText(date)
        }
        //订单地址
        val address = vo.address
        if (TextUtils.isEmpty(address)) {
            order.findViewById<TextView>(R.id.address_view)!!.setVisibility(View.GONE)
        } else {
            order.findViewById<TextView>(R.id.address_view)!!.setVisibility(View.VISIBLE)
            order.findViewById<TextView>(R.id.address_view).setText(address)
        }
        //订单图片
        val url = vo.imgUrl
        if (!TextUtils.isEmpty(url)) {
            order.findViewById<ImageView>(R.id.order_iv)!!.setVisibility(View.VISIBLE)
            ImageLoader.display(url, order.findViewById<ImageView>(R.id.order_iv), R.drawable.comm_coverdefault)
        } else {
            order.findViewById<ImageView>(R.id.order_iv)!!.setVisibility(View.GONE)
        }
    }

    private fun launchOrder(context: Context, vo: OrderInfo.OrderVo) {
        val url = vo.h5Url
        // The H5 link takes priority. It opens in the hybrid web view with the action bar hidden.
        if (!TextUtils.isEmpty(url)) {//优先使用H5跳转订单
            val intent = Intent()
            intent.putExtra("url", url)
            intent.putExtra("isShowActionBar", false)
            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent)
        } else {//其次使用订单详情参数跳转
            // The type is "BIZ_VST" only for the "VST" platform and null for any other platform.
            val type = if ("VST" == vo.platform) "BIZ_VST" else null
            PayNavigationHelper.openOrderDetail(
                    context, vo.orderId, type, vo.fatherCategoryCode, null, vo.orderDetailUrl)
        }
    }

    companion object {
        val instance: TravelHomeOrderAdapter = TravelHomeOrderAdapter()
    }
}
