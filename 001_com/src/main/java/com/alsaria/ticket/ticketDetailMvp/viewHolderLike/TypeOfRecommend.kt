/*
 * Adds a recommended-products row to a chained detail-page list, as a node that claims view type
 * 25 and takes a position only when products is non-empty. Its holder wraps a horizontal
 * RecyclerView whose RecommendAdapter, an inner class, reads products and batchId straight from
 * the node, so bindViewHolder has nothing to do. Setting products reports the change through
 * notifyDataChange. trackModuleImpression sends one module impression per view type, and tapping a
 * card sends a product click event and opens that product; both events need batchId set first.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.bean.ProductOfTab
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.ticket.R
import kotlinx.android.synthetic.main.ticket_recommend_item.view.*
import kotlinx.android.synthetic.main.ticket_recommend_layout.view.*

class TypeOfRecommend : AdapterChainNode(){
    // Marks view types that have already sent an impression, so trackModuleImpression reports each
    // at most once for the node's lifetime.
    private val exposedModules: MutableMap<Int, Boolean> = HashMap()
    init {
        // view type handled by this node
        types.add(25)
    }

    var products: List<ProductOfTab>? = null
    set(value) {
        field = value
        notifyDataChange(products)
    }

    var batchId: String? = null

    fun hasProducts() = hasAnyItems(products)

    override fun getItemOffsets2(outRect: Rect, itemPosition: Int, subViewType: Int) {
        // Leaves 10dp above the row.
        outRect.top = DisplayUtils.dpToPx(10)
    }

    // takes one position only when there are products to show
    override fun resolveItemType(viewType: Int, position: Int): Int {
        // With products, the position is stored under viewType in adapter.itemTypes and viewType +
        // 1 is returned: 25 at position 4 stores 25→4 and returns 26. With none, viewType comes
        // back unchanged and nothing is stored.
        if (hasAnyItems(products)) {
            adapter.itemTypes.put(viewType, position)
            return viewType + 1
        }
        return viewType
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? =
            createRecommendHolder(context, parent)

    private fun createRecommendHolder(context: Context, parent: ViewGroup): SimpleHolder {
        val recommendHolder = SimpleHolder(context, R.layout.ticket_recommend_layout, parent)
        with(recommendHolder.itemView) {
            with(recommend_layout) {
                // Children added without layout params default to MATCH_PARENT wide and
                // WRAP_CONTENT high, not the horizontal manager's usual wrap-both defaults.
                layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                    override fun generateDefaultLayoutParams() =
                            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                }
                isNestedScrollingEnabled = false
                adapter = RecommendAdapter(context)
            }
        }
        return recommendHolder
    }

    // Nothing to bind here: RecommendAdapter reads products itself when its list lays out.
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
    }

    // The first call for a viewType marks it and sends the event; later calls return at once.
    // batchId must be non-null, or the !! below throws after the mark is set.
    fun trackModuleImpression(context: Context, viewType: Int) {
        val showed = exposedModules[viewType]
        if (showed != null && showed) {
            return
        }
        exposedModules[viewType] = true

        val map: MutableMap<String, Any> = HashMap()
        map["current_page"] = "门票详情页"
        map["module_name"] = "其他推荐"
        val location = LocationStore.loadLocation(context)
        map["userLa"] = location.latitude
        map["userLo"] = location.longitude
        map["LocationId"] = LocationStore.loadRootCitySelection(context).fromDestId
        map["recBanner"] = 0
        map["recBatchId"] = batchId!!
        SensorsFacade.track(SensorsEventName.ModuleImpression.eventName, map)
    }

    inner class RecommendAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                bindItem(holder as SimpleHolder, position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                createItemHolder(parent, viewType)

        fun createItemHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            val simpleHolder = SimpleHolder(context, R.layout.ticket_recommend_item, parent)
            with(simpleHolder.itemView) {
                with(layoutParams) {
                    val screenWidth = DisplayUtils.getScreenWidth(this@RecommendAdapter.context)
                    // Each card is 38% of the screen width, so about 2.6 cards fit; on a 1080px
                    // screen that is (1080 × 0.38).toInt() = 410px.
                    width = (screenWidth * 0.38).toInt()
                }
            }
            return simpleHolder
        }

        /**
         * products must be non-null while this adapter is attached, since !! throws otherwise.
         */
        override fun getItemCount() = products!!.size

        fun bindItem(holder: SimpleHolder, position: Int) {
            with(holder.itemView) {
                val linearLayoutParams = layoutParams as RecyclerView.LayoutParams
                val leftPadding = DisplayUtils.dpToPx(10)
                // Margins are reset on every bind because holders are recycled: the first card
                // gets 10dp on the left, the last 10dp on the right, and a lone card both.
                linearLayoutParams.leftMargin = if (position == 0) leftPadding else 0
                linearLayoutParams.rightMargin = if (position == itemCount - 1) leftPadding else 0

                val product = products!![position]
                ImageLoader.display(product.imageUrl, pic_view, R.drawable.comm_coverdefault_any)
                tag_view.text = product.categoryName

                setTextOrHide(name_view, product.productName)

                val priceString = StringUtils.formatPrice(product.sellPrice)
                // For a price "80" the text is "¥80起": ¥ at 0..1 is 12sp, and 起 at 3..4 gets both
                // a 10sp size and the style_10_999999 appearance, while the digits carry no span.
                if (!StringUtils.isEmpty(priceString)) {
                    min_price_view.visibility = View.VISIBLE
                    val ssb = SpannableStringBuilder("¥$priceString" + "起")
                    val cnyTextSize = AbsoluteSizeSpan(12, true)
                    val priceColor = AbsoluteSizeSpan(10, true)
                    val startText = TextAppearanceSpan(this@RecommendAdapter.context, R.style.style_10_999999)

                    ssb.setSpan(cnyTextSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.setSpan(priceColor, ssb.length - 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ssb.setSpan(startText, ssb.length - 1, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    min_price_view.text = ssb
                } else {
                    min_price_view.visibility = View.GONE
                }
                setTextOrHide(distance_view, product.distance)

                // position is captured at bind time, so recBanner is the 1-based slot, "1" for the
                // first card; batchId must be non-null when the card is tapped.
                setOnClickListener {
                    val map: MutableMap<String, Any> = HashMap()
                    map["current_page"] = "门票详情页"
                    map["module_name"] = "其他推荐"
                    map["product_id"] = product.productId.toString()
                    map["product_name"] = product.productName.toString()
                    val location = LocationStore.loadLocation(this@RecommendAdapter.context)
                    map["userLa"] = location.latitude
                    map["userLo"] = location.longitude
                    map["LocationId"] = LocationStore.loadRootCitySelection(this@RecommendAdapter.context).fromDestId
                    map["recBanner"] = (position + 1).toString()
                    map["recBatchId"] = batchId!!
                    map["if_rec"] = "1"
                    SensorsFacade.track(SensorsEventName.ProductClick.name, map)
                    HybridNavigator.startActivityWithInfo(this@RecommendAdapter.context, product.covert2InfoModel(), null, null)
                }
            }
        }

        /**
         * Uses INVISIBLE rather than GONE, so the view keeps its space; an empty value leaves the
         * old text in place but hidden.
         */
        private fun setTextOrHide(textView: TextView, value: String?) {
            if (TextUtils.isEmpty(value)) {
                textView.visibility = View.INVISIBLE
            } else {
                textView.visibility = View.VISIBLE
                textView.text = value
            }
        }
    }
}
