/*
 * Renders one list row holding two special-offer products, the first two elements of the first
 * entry in the component's cList, inside a chained list adapter. It also sets the row's header
 * texts and its "see more" link. Setting the component, calling refresh and calling updateStock
 * each set notifyEnabled and call notifyDataChange. bindViewHolder fills the row only while that
 * flag is set, then clears it. Stock counts from updateStock are kept in stockMap and read by
 * bindItem. bindItem uses them to choose between a group-purchase tag, a countdown to the sale
 * start or end, or no tag.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.uikit.view.AutoScrollController
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.uikit.view.GenericCountDownView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.lego.bean.TemplateBean
import com.alsaria.android.main.R
import com.alsaria.android.main.model.HomeSaleStockModel
import com.alsaria.android.main.newHome.HomePresenter
import com.alsaria.android.main.newHome.util.NewHomeTracker
import java.text.DecimalFormat
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.TimeUnit

/**
 * A single shared instance is exposed through the companion object, and the constructor is
 * private.
 */
class HomeSpecialAdapter private constructor(): AdapterChainNode() {

    init {
        // Adds view type 7 to the types list this node inherits from AdapterChainNode.
        types.add(7)
    }

    companion object {
        @JvmField val instance = HomeSpecialAdapter()
        fun getInstance() = instance
    }

    /**
     * notifyEnabled is set before the change is announced, so the next bindViewHolder fills the
     * row again.
     */
    var component: TemplateBean.TemplateDataBean.ComponentData? = null
    set(value) {
        notifyEnabled = true
        field = value
        notifyDataChange(value)
    }

    var callback: HomePresenter? = null

    /**
     * Maps a product id to its remaining stock. It is filled only by updateStock, which overwrites
     * entries but never removes them.
     */
    private val stockMap = TreeMap<String, Int>()

    /**
     * Rebinds with the current component, passing an empty string to notifyDataChange.
     */
    fun refresh() {
        notifyEnabled = true
        notifyDataChange("")
    }

    override fun getItemOffsets2(outRect: Rect, itemPosition: Int, getItemViewType: Int) {
        outRect.left = DisplayUtils.dp2px(4f)
        // The top gap is 10dp when isConsecutiveType reports type 6 for this item, and 19dp
        // otherwise.
        if(isConsecutiveType(6, getItemViewType)) outRect.top = DisplayUtils.dp2px(10f) else outRect.top = DisplayUtils.dp2px(19f)
        outRect.right = DisplayUtils.dp2px(4f)
    }

    /**
     * Claims one adapter position only when the first cList entry has at least two elements.
     * Example: with startIndex 5 and three elements, itemTypes[5] becomes dataIndex and 6 is
     * returned. With one element, 5 is returned and no row is shown.
     */
    override fun resolveItemType(startIndex: Int, dataIndex: Int): Int {
        var newIndex = startIndex
        if(null == component?.cList) return newIndex
        if((component?.cList?.size ?: 0) < 1) return newIndex
        if(null == component?.cList?.get(0)?.eList) return newIndex
        if(component?.cList?.get(0)?.eList!!.size < 1) return newIndex
        if (component?.cList?.get(0)?.eList!!.size >= 2) {
            adapter.itemTypes.put(newIndex, dataIndex)
            newIndex++
        }
        return newIndex
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.home_special_layout, parent)
        // The header texts and the click below are bound once, when the holder is created, from
        // the component at that moment. bindViewHolder does not set them again.
        holder.itemView.findViewById<TextView>(R.id.special_title)!!.text = component?.cViceTitle
        holder.itemView.findViewById<TextView>(R.id.special_tip)!!.text = component?.cClickTitle
        // Tracks the click, then opens cUrl in the web view activity with the action bar hidden.
        holder.itemView.findViewById<TextView>(R.id.special_tip)!!.setOnClickListener {
            NewHomeTracker().trackModuleClick("", "特价抢购查看更多")
            val html5Intent = Intent()
            html5Intent.putExtra("url", component?.cUrl)
            html5Intent.putExtra("isShowActionBar", false);
            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", html5Intent)
        }
        // Makes sure the first bind of a new holder fills the products.
        notifyEnabled = true
        return holder
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // Binding only while the flag is set, then clearing it, means later binds leave running
        // countdowns alone. Indexes 0 and 1 exist because resolveItemType adds the row only with
        // two or more elements.
        if(notifyEnabled) {
            notifyEnabled = false
            val view = holder.itemView
            var itemData = component?.cList?.get(0)?.eList!![0]
            bindItem(itemData, view.findViewById(R.id.left_layout)!!, 0)
            itemData = component?.cList?.get(0)?.eList!![1]
            bindItem(itemData, view.findViewById(R.id.right_layout)!!, 1)
        }
    }

    fun updateStock(stockModel: HomeSaleStockModel) {
        // Null or empty data is ignored. Otherwise every non-empty productId stores its srest, and
        // then the row is rebound.
        if(null == stockModel.data || stockModel.data!!.size < 1) return
        var i = 0
        val size = stockModel.data!!.size
        while (i < size) {
            val srest = stockModel.data!![i].srest
            val productId = stockModel.data!![i].productId
            if(!StringUtils.isEmpty(productId)) stockMap.put(productId, srest)
            i++
        }
        notifyEnabled = true
        notifyDataChange(component)
    }

    private fun bindItem(itemData: TemplateBean.TemplateDataBean.ComponentData.ElementData.Data, view: View, position: Int) {
        // When no stock is known for objectId, the product counts as having 10 in stock.
        var surplus = 10
        if(!StringUtils.isEmpty(itemData.objectId) && stockMap.containsKey(itemData.objectId)) {
            surplus = stockMap[itemData.objectId]!!
        }
        ImageLoader.display(itemData.image, view.findViewById<CroppedImageView>(R.id.special_view), R.drawable.comm_coverdefault_170)
        view.findViewById<TextView>(R.id.name_view)!!.text = itemData.title
        // TUANGOU and NORMAL_TUANGOU count as isPinTuan, and GROUP_PURCHASE is handled apart. A
        // countdown is needed only for items with a nonzero sellStartTime that are neither.
        var isPinTuan = !StringUtils.isEmpty(itemData.toProductType) && (itemData.toProductType == "TUANGOU" || itemData.toProductType == "NORMAL_TUANGOU")
        val isGroupPurchase = !StringUtils.isEmpty(itemData.toProductType) && itemData.toProductType == "GROUP_PURCHASE"
        var needTime = 0L != itemData.sellStartTime && !isPinTuan && !isGroupPurchase
        view.tag = itemData.toProductType
        view.findViewById<GenericCountDownView>(R.id.second_tag)!!.visibility = View.GONE

        var price = itemData.price
        // Group-purchase items show groupPrice in place of price.
        if(isGroupPurchase) price = itemData.groupPrice
        view.findViewById<TextView>(R.id.price_view)!!.setText(StringUtils.formatPrice(price))


        view.findViewById<TextView>(R.id.price_tag_tv)!!.text = Html.fromHtml("")

        // The listener gets the position, not the item, and reads the element from the component
        // when it is clicked.
        bindClick(view.findViewById<TextView>(R.id.name_view)!!.context, view, position)
        //拼团逻辑
        if (isGroupPurchase) {
            // Any countdown still running on this reused view is cancelled first. The countdown
            // view then shows the team number.
            view.findViewById<GenericCountDownView>(R.id.second_tag)!!.cancelCountDown();
            view.findViewById<GenericCountDownView>(R.id.second_tag)!!.visibility = View.VISIBLE;
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.startColor = Color.parseColor("#FF8800");
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.endColor = Color.parseColor("#FF5A68");
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.setText("");
            view.findViewById<GenericCountDownView>(R.id.second_tag)!!.setText(
                "${itemData.teamNumber}"
            );
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.refreshBackground();
        } else {
            // Other items start with the countdown hidden and the default tag gradient.
            setCountDownVisible(view, true);
        }
        //未拼团并且没有库存不显示此标签
        if (!isPinTuan && surplus <= 0) {
            // This applies after the group branch too, because isPinTuan is false for
            // GROUP_PURCHASE. An out-of-stock group purchase therefore also loses its team-number
            // view.
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.setText("");
            view.findViewById<GenericCountDownView>(R.id.second_tag)!!.cancelCountDown();
            view.findViewById<GenericCountDownView>(R.id.second_tag)!!.visibility = View.GONE;
        }

        //需要倒计时且有库存
        if (needTime && surplus > 0) {
            // Before the sale starts, the view counts down to startTime. When that ends it chains
            // a countdown to endTime, and finally hides the tag.
            var currentTime = Date().time
            var startTime = itemData.sellStartTime
            // currentTime is at least startTime in the middle branch, so that branch runs when now
            // equals startTime or the sale has ended. Example: with start 1000, now 1000 takes it.
            // With now 1001 and end 2000, the last branch counts down 999 ms.
            var endTime = itemData.sellEndTime
            //未开始
            if (currentTime < startTime) {
                //设置底色
                setCountDownVisible(view, false);
                //时间清空
                view.findViewById<ShapedTextView>(R.id.first_tag)!!.setText("");
                //时间倒计时
                scheduleCountDown(view.findViewById<GenericCountDownView>(R.id.second_tag)!!, startTime - currentTime) {
                    // currentTime is read again when the first countdown ends, so the second
                    // duration is measured from that moment.
                    currentTime = Date().time
                    //在售时间内跳转，显示倒计时
                    if (endTime > currentTime) {
                        //时间倒计时
                        scheduleCountDown(view.findViewById<GenericCountDownView>(R.id.second_tag)!!, endTime - currentTime) {
                            view.findViewById<ShapedTextView>(R.id.first_tag)!!.setText("");
                            view.findViewById<GenericCountDownView>(R.id.second_tag)!!.visibility = View.GONE;
                        }
                    }
                }
            } else if (startTime + 1 > currentTime || endTime <= currentTime) {
                //设置底色
                setCountDownVisible(view, false);
                //时间清空
                view.findViewById<ShapedTextView>(R.id.first_tag)!!.setText("");
                //不显示倒计时
                view.findViewById<GenericCountDownView>(R.id.second_tag)!!.visibility = View.GONE;
            } else { //已经开始，设置倒计时（仅显示距离终止时间倒计时）
                //设置底色
                setCountDownVisible(view, false);
                //时间倒计时
                scheduleCountDown(view.findViewById<GenericCountDownView>(R.id.second_tag)!!, endTime - currentTime) {
                    // When the countdown to the end finishes, the tag text is cleared and the
                    // countdown is hidden.
                    view.findViewById<ShapedTextView>(R.id.first_tag)!!.setText("");
                    view.findViewById<GenericCountDownView>(R.id.second_tag)!!.visibility = View.GONE;
                }
            }
        }
    }

    private fun scheduleCountDown(countDown: GenericCountDownView, countDownMillis: Long, callback: () -> Unit) {
        // The duration is in milliseconds. The listener formats each update and runs the callback
        // when the countdown stops.
        countDown.setCountDown(countDownMillis, CountDownTextListener(callback, countDown), TimeUnit.MILLISECONDS)
        countDown.createDrawable()
    }

    private fun setCountDownVisible(view: View, isNone: Boolean) {
        // true hides the countdown and uses one gradient. false shows it with another. Both clear
        // the tag text and redraw its background.
        if (isNone) {
            view.findViewById<GenericCountDownView>(R.id.second_tag)!!.visibility = View.GONE;
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.startColor = Color.parseColor("#FF5A68");
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.endColor = Color.parseColor("#FD3C71");
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.setText("");
        } else {
            view.findViewById<GenericCountDownView>(R.id.second_tag)!!.visibility = View.VISIBLE;
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.startColor = Color.parseColor("#FFB232");
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.endColor = Color.parseColor("#FF8800");
            view.findViewById<ShapedTextView>(R.id.first_tag)!!.setText("");
        }
        view.findViewById<ShapedTextView>(R.id.first_tag)!!.refreshBackground();
    }

    private fun bindClick(context: Context, view: View, position: Int) {
        view.setOnClickListener {
            val itemData = component?.cList?.get(0)?.eList!![position]
            var productId = itemData.productId
            // The product id falls back to objectId for tracking only. The detail bundle below
            // still uses productId, even when it is empty.
            if(TextUtils.isEmpty(productId)) productId = itemData.objectId
            // position + 1 sends a 1-based slot number to the tracker.
            NewHomeTracker().trackProductClick("", productId, itemData.title, itemData.price, null, position + 1, null)
            // A non-empty item url opens in the hybrid page. Otherwise the special detail screen
            // opens with branch type PROD.
            if(!TextUtils.isEmpty(itemData.url)) {
                HybridNavigator.startActivityWithUrl(context, itemData.url, itemData.title, false)
            } else {
                var intent = Intent()
                var bundle = Bundle()
                bundle.putString("productId", itemData.productId)
                bundle.putString("branchType", "PROD")
                intent.putExtra("bundle", bundle)
                SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent)
            }
        }
    }

    /**
     * Turns each remaining-time update into day and clock text on the countdown view, and runs the
     * callback on stop.
     */
    class CountDownTextListener(private val callback: () -> Unit, private val countDown: GenericCountDownView): AutoScrollController {
        /**
         * Pads each part to at least two digits.
         */
        private val formatter = DecimalFormat("#00")
        override fun start(millis: Long) {
            // Example: 90061000 ms is 90061 s. That gives 1 s, then 1501 min giving 1 min, then 25
            // h giving 1 h and 1 day, shown as "1 01:01:01".
            var remainMillis = millis / 1000
            val sec = (remainMillis % 60).toInt()
            remainMillis /= 60
            val min = (remainMillis % 60).toInt()
            remainMillis /= 60
            val hour = (remainMillis % 24).toInt()
            remainMillis /= 24
            updateText(remainMillis.toInt(), hour, min, sec)
        }

        override fun stop() {
            callback()
        }

        private fun updateText(day: Int, hour: Int, min: Int, sec: Int) {
            var text = SpannableStringBuilder()
            // The day count and a space are prefixed only when at least one whole day remains.
            if(day > 0) text.append(day.toString()).append(" ")
            text.append(formatter.format(hour.toLong())). append(":")
            text.append(formatter.format(min.toLong())). append(":")
            text.append(formatter.format(sec.toLong()))
            countDown.setText(text)
        }
    }
}
