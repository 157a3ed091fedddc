/*
 * Supplies the nearby-hotel rows of a chained list adapter. One shared instance holds the hotel
 * list. While the selected tab index is 2, it adds one row per hotel to the shared
 * position-to-type map, and it binds each row from the hotel at that row's offset within the
 * block. setDatas stores the list and asks the host adapter to refresh matching rows, so the list
 * should be set before positions are resolved and bound. Binding fills title, price, image,
 * distance, rating, an optional user comment and an optional package offer, and sets click
 * listeners that log to the tracker or open pages.
 */
package com.alsaria.android.main.travelHome.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.extensions.setTextOrHide
import com.alsaria.android.main.model.TravelingAbroadBean
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.android.main.travelHome.util.HomeTracker
import com.alsaria.android.main.travelHome.util.HotelTicketTagSpan
import kotlinx.android.synthetic.main.hotel_view.view.*
import java.util.regex.Pattern

class NearbyHotelAdapter private constructor() : AdapterChainNode() {
    /**
     * Hotel list shared by position resolution and binding; both null and empty give the block no
     * rows.
     */
    private var datas: List<TravelingAbroadBean.DatasBean>? =null

    init {
        // Registers this node's item type; types[0] is used below as the key that finds this block
        // in the type map.
        types.add(HomeConfig.factory.getInstance().codeTwelve)
    }

    fun setDatas(list: List<TravelingAbroadBean.DatasBean>?){
        this.datas = list
        // Walks every current row of the host adapter; with itemCount 0 the range 0..-1 is empty
        // and nothing is notified.
        IntRange(0, adapter2.itemCount-1).forEach {
            val code = arrayOf(HomeConfig.factory.getInstance().codeSix, types[0])
            val typeAtPos = adapter2.typeArray[it]
            // Rows of type codeSix are refreshed together with this node's own rows, with this
            // node's type passed as the payload.
            if (code.asList().contains(typeAtPos)) {
                adapter2.notifyItemChanged(it, types[0].toString())
            }
        }
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, itemType: Int) {
        // The entry index of this position minus the index of the first entry holding itemType is
        // 0 only for the first row of the block.
        val isFirstPos = adapter2.typeArray.indexOfKey(position) - adapter2.typeArray.indexOfValue(itemType) == 0
        val extraDivider = if (isFirstPos) //若是第一条，高度多一点
            if (isFirstType(itemType)) 45 else 30
        else
            0
        // Example: the first row of a type for which isFirstType is false gets 30 dp, converted to
        // pixels, as its top offset; later rows get 0.
        val extraDividerDp = DisplayUtils.dp2px(extraDivider)
        outRect.set(0, extraDividerDp, 0, 0)
    }

    /**
     * Claims one position per hotel, starting at position, by writing position to itemType in
     * typeArray, and returns the next free position; e.g. position 5 with three hotels writes keys
     * 5, 6 and 7 and returns 8. In any other tab, or with no data, position comes back unchanged
     * and the block takes no rows.
     */
    override fun resolveItemType(position: Int, itemType: Int): Int {
        var newPosition = position
        val datas = datas
        // 仅在酒店 tab（序号 2）下展示
        if (TravelHomeTabDelegate.getInstance().selectedTab == 2)
            if (datas != null && datas.isNotEmpty()) {
                datas.forEach {
                    adapter2.typeArray.put(newPosition, itemType)
                    newPosition++
                }
            }
        return newPosition
    }

    /**
     * False for both a null and an empty list, the same cases in which resolveItemType adds no
     * rows.
     */
    fun hasDatas() = datas?.isNotEmpty()?:false

    override fun createViewHolder(context: Context, parent: ViewGroup, type: Int): SimpleHolder? {
        return SimpleHolder(context, R.layout.hotel_view, parent)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        bindItem(context, holder, position)
    }

    private fun bindItem(context: Context, holder: SimpleHolder, position: Int) {
        // Maps the adapter position to its offset inside this block with the same index arithmetic
        // as getItemOffsets2; e.g. entry index 7 with the block starting at entry index 5 gives
        // hotel 2.
        val virtualPos = adapter2.typeArray.indexOfKey(position)
        val physicalPos = virtualPos - adapter2.typeArray.indexOfValue(types[0])
        val datasBean = datas?.get(physicalPos)
        // The section title shows only above the first hotel; setting visibility in both branches
        // keeps reused holders correct.
        if (physicalPos == 0) {
            holder.itemView.nearby_hotel_title.visibility = View.VISIBLE
        } else {
            holder.itemView.nearby_hotel_title.visibility = View.GONE
        }

        holder.itemView.nearby_hotel_title.setOnClickListener(TrackOnlyClickListener)

        holder.itemView.hotel_title.text = datasBean?.productName
        // Example: a price formatted as 299 gives ¥299起; the first span shrinks the currency sign
        // to 9 dp and the second styles only the trailing character.
        val text = "¥${StringUtils.formatNumber(datasBean?.sellPrice)}起"
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(
            AbsoluteSizeSpan(9, true),
            0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            TextAppearanceSpan(context, R.style.style_12_999999),
            ssb.length - 1, ssb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.itemView.price_tv.text = ssb
        val url: String? = datasBean?.imageUrl
        ImageLoader.display(url, holder.itemView.hotel_iv, R.drawable.comm_coverdefault_180)
        holder.itemView.location_tv.setTextOrHide(datasBean?.distance)
        val applauseRate = datasBean?.applauseRate
        // A numeric rate such as 96 becomes 96% after formatting; any other text is shown as it
        // came.
        val isNumberic = isNumeric(applauseRate)
        val text1 = if (isNumberic) StringUtils.formatNumber(applauseRate) + "%" else applauseRate
        holder.itemView.praise_view.setTextOrHide(text1, false)
        // Both comment views start hidden so that a holder reused from a row with a comment does
        // not keep it.
        holder.itemView.user_name.visibility = View.GONE
        holder.itemView.comment_tv.visibility = View.GONE
        datasBean?.nearbyHotel?.userCommentVO?.let {
            // 评论内容为空时不显示评论
            var mUserCommentVO: TravelingAbroadBean.DatasBean.NearbyHotel.UserComment? = it
            // Empty content drops the comment, and the return below then leaves both views hidden.
            if (TextUtils.isEmpty(it.content)) mUserCommentVO = null
            mUserCommentVO ?: return@let
            holder.itemView.user_name.visibility = View.VISIBLE
            holder.itemView.comment_tv.visibility = View.VISIBLE
            holder.itemView.user_name.text = it.userName

            holder.itemView.comment_tv.text = it.content
            holder.itemView.comment_tv.setOnClickListener {
                openComments(context, datasBean)
            }

        }

        val hotelSuit = datasBean?.nearbyHotel?.hotelSuit
        bindSuit(context, holder, hotelSuit)


        // The show-all link appears only under the last hotel of the list.
        if (physicalPos == datas?.size!! - 1) {
            holder.itemView.hotel_look_more.visibility = View.VISIBLE
            holder.itemView.hotel_look_more.setOnClickListener(LookMoreClickListener(context))
        } else {
            holder.itemView.hotel_look_more.visibility = View.GONE
        }
        holder.itemView.setOnClickListener(HotelClickListener(datasBean, context))

    }

    private fun isNumeric(str: String?): Boolean {
        if (str == null) return false
        // Accepts digits only, or two digit runs joined by any single character, such as 4.8; null
        // gives false.
        val pattern = Pattern.compile("^[0-9]+.?[0-9]+\$|^[0-9]+\$")
        return pattern.matcher(str).matches()
    }


    private fun bindSuit(context: Context, holder: SimpleHolder,  bean: TravelingAbroadBean.DatasBean.NearbyHotel.HotelSuit?) {
        // Hidden first so that a reused holder loses any previous offer; it is shown only when the
        // offer exists and has a product name.
        holder.itemView.suit_view.visibility = View.GONE
        if (bean == null) return
        if (TextUtils.isEmpty(bean.productName)) return
        holder.itemView.suit_view.visibility = View.VISIBLE
        val span = SpannableStringBuilder(bean.productName)
        // The tag span covers only the first character of the product name and draws the category
        // name.
        span.setSpan(
            HotelTicketTagSpan(context, bean.categoryName), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.itemView.hotel_ticket_tv.text = span
        // Cleared so that an offer without a price shows no leftover price from a reused holder.
        holder.itemView.hotel_ticket_price.text = ""
        if (!TextUtils.isEmpty(bean.sellPrice)) {
            val priceText = SpannableStringBuilder()
            priceText.append("¥").append(StringUtils.formatNumber(bean.sellPrice)).append("起/份")
            priceText.setSpan(
                AbsoluteSizeSpan(12, true),
                0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The last three characters, the unit suffix, get the grey style; the currency sign
            // alone is sized at 12 dp.
            priceText.setSpan(
                TextAppearanceSpan(context, R.style.style_12_999999),
                priceText.length - 3, priceText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.itemView.hotel_ticket_price.text = priceText
        }
        holder.itemView.suit_view.setOnClickListener(SuitClickListener(context, bean))


    }


    /**
     * Passes the product id, the destination id and fixed comment-type and business-unit values to
     * the comment page, inside a bundle stored under the bundle extra.
     */
    private fun openComments(context: Context, bean: TravelingAbroadBean.DatasBean) {
        val intent = Intent()
        val b = Bundle()
        b.putString("productId", bean.productId.toString())
        b.putString("dest_id", bean.destId)
        b.putString("commentType", "HOTEL")
        b.putString("bu", "DESTINATION_BU")
        b.putString("buName", "目的地事业部")
        intent.putExtra("bundle", b)
        SchemaRouter.openSchemaWithIntent(context, "comment/AllCommentActivity", intent)
    }

    // 标题点击不做任何跳转
    object TrackOnlyClickListener : OnClickListener {
        override fun onClick(v: View) {
        }
    }

    class LookMoreClickListener(private val context: Context) : OnClickListener {
        override fun onClick(v: View) {
            // Logs the click before navigating to the hotel list.
            HomeTracker.factory.getInstance().trackModuleClick("酒店tab","查看全部酒店")

            val url= HomeConfig.factory.getInstance().hotelListUrl
            val cityItem = HomeConfig.factory.getInstance().cityItem
            // The configured list URL is a format string filled with the selected city's
            // fromDestId.
            val format = java.lang.String.format(url, cityItem?.fromDestId)
            HybridNavigator.startActivityWithUrl(context,
                format,"" ,false)
        }
    }

    class HotelClickListener( private val bean: TravelingAbroadBean.DatasBean?, private val context: Context) : OnClickListener {
        override fun onClick(v: View) {

            HomeTracker.factory.getInstance().apply {
                // Tracks the product name, id, type label and sell price of the tapped hotel.
                trackProductClick("附近推荐酒店", bean!!.productName, "酒店", bean.productId.toString(), bean.sellPrice)
            }

            // Uses the hotel's own detail URL when present and otherwise builds one from the
            // product id; the bean's title is passed as the page title.
            HybridNavigator.startActivityWithUrl(
                context,
                if (TextUtils.isEmpty(bean!!.hotelDetailUrl)) "https://m.travel.example/hotel/dj/v-" + bean.productId + "?hideAppHeader=1" else bean.hotelDetailUrl,
                bean.title,
                false
            )
        }
    }

    class SuitClickListener(private val context: Context, private val bean: TravelingAbroadBean.DatasBean.NearbyHotel.HotelSuit) :
        OnClickListener {
        override fun onClick(v: View) {

            // Opens the offer's H5 detail page, titled with its product name.
            HybridNavigator.startActivityWithUrl(context, bean.h5DetailUrl, bean.productName, false)

        }
    }

    companion object{
        /**
         * Single shared instance; the private constructor means every host reads and writes the
         * same hotel list.
         */
        private val instance = NearbyHotelAdapter()
        fun getInstance() = instance
    }
}
