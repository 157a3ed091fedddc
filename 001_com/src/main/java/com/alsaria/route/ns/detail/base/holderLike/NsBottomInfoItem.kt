/*
 * Builds the bottom information card of a product detail list, with a review score row and a
 * location row that opens a map or a copy-address dialog. Data arrives through three setters
 * (product info, comment statistics and addresses), and each one asks the adapter to refresh. The
 * location row is first filled when the holder is created, from the product's resource positions.
 * It is filled again on a later bind only after addresses are supplied, while the score row is
 * redrawn on every bind. In the location row, the text of the address view serves as the marker of
 * whether an entry has already been bound.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.uikit.dialog.CommonDialog
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.route.R
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ResourceAddressDTO
import com.alsaria.route.ns.bean.ResourcePositionDTO
import com.alsaria.route.ns.bean.VstCmtTitleStatisticsDTO
import com.alsaria.route.ns.newmap.NsNearByMapActivity

import java.io.Serializable

/**
 * isHp selects which map screen a click on the location row opens.
 */
class NsBottomInfoItem(
    itemType: Int,
    val isHp: Boolean
) : AdapterChainNode() {

    /**
     * Null statistics, or both counts at zero, lead to the placeholder branch in bindScore.
     */
    private var commentStatistics: VstCmtTitleStatisticsDTO? = null

    /**
     * Setting it turns notifications on and refreshes. createViewHolder and the click handlers
     * dereference it with !!, so it must be set before a holder is created.
     */
    var productInfo: NsProductMainInfo? = null
        set(value) {
            field = value
            notifyEnabled = true
            notifyDataChange(value)
        }

    /**
     * Set by setAddresses and cleared by the next bindViewHolder, so a given address list is
     * applied to the view only once.
     */
    private var addressesPending: Boolean = false

    private var addresses: ArrayList<ResourceAddressDTO>? = null

    init {
        types.add(itemType)
    }

    fun setCommentStatistics(result: VstCmtTitleStatisticsDTO?) {
        commentStatistics = result
        notifyEnabled = true
        notifyDataChange(result)
    }

    /**
     * Unlike the other setters, this one does not set notifyEnabled. It only marks the list as
     * pending and requests a refresh; the list is applied in bindViewHolder.
     */
    fun setAddresses(addresses: ArrayList<ResourceAddressDTO>?) {
        this.addresses = addresses
        this.addressesPending = true
        notifyDataChange(addresses)
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        // Adds 10dp of space above the card; the other sides are left as given.
        outRect.top = DisplayUtils.dpToPx(10)
    }

    // Registers this item's view type at the given position (only when product info exists)
    // and returns the next free position.
    override fun resolveItemType(resCode: Int, itemType: Int): Int {
        var position = resCode
        if (productInfo != null) {
            adapter.itemTypes.put(position, itemType)
            position++
        }
        return position
    }

    /**
     * The location row is bound here at creation, not in bindViewHolder, so a reused holder keeps
     * its location row until setAddresses triggers a rebind.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? =
        SimpleHolder(context, R.layout.ns_bottom_info_layout, parent).apply {
            bindMapSection(itemView)
        }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        holder.itemView.bindScore()
        // Because the flag is cleared first, later binds such as a score update leave the location
        // row as it is.
        if (addressesPending) {
            addressesPending = false
            holder.itemView.bindResourceAddress()
        }
    }

    private fun View.bindScore() {
        val statistics = commentStatistics
        when {
            // Branch order matters: a nonzero commentCount wins. Otherwise aboutCommentCount > 0
            // shows the related-review count; for example, commentCount 0 with aboutCommentCount 5
            // takes the second branch.
            statistics != null && statistics.commentCount != 0 -> {
                bindScoreText(statistics.avgScore)
                DisplayUtils.setText(findViewById<TextView>(R.id.sub_tv), "共${statistics.commentCount}条评论")
            }
            statistics != null && statistics.aboutCommentCount > 0 -> {
                bindScoreText(statistics.avgScore)
                DisplayUtils.setText(findViewById<TextView>(R.id.sub_tv), "共${statistics.aboutCommentCount}条相关点评")
            }
            else -> {
                // The placeholder case hides the count and the arrow but sets no click listener on
                // the score row.
                findViewById<TextView>(R.id.score_tv).text = "新品暂无点评"
                findViewById<TextView>(R.id.sub_tv).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_iv).visibility = View.GONE
            }
        }
    }

    private fun View.bindScoreText(score: String?) {
        SpannableStringBuilder().apply {
            append(StringUtils.formatDecimal(score, 1))
            append("分")
            // The span covers only the last character, the appended unit. If the formatted score
            // is 4.8, the text 4.8分 has length 4, so the span runs from 3 to 4.
            setSpan(TextAppearanceSpan(context, R.style.style_12_222222), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.also {
            findViewById<TextView>(R.id.score_tv).text = it
        }
        findViewById<TextView>(R.id.sub_tv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.arrow_iv).visibility = View.VISIBLE

        findViewById<ConstraintLayout>(R.id.score_layout).setOnClickListener{
            openAllComments(it.context)
        }
    }

    private fun openAllComments(context: Context){
        // productInfo must be non-null here because of the !!; the click is tracked before routing
        // to the comment list.
        RouteSensorsTracker.instance.trackDetailModuleClick(productInfo!!.productMark,"基础信息","查看评论")
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("productId", productInfo?.productId)
        bundle.putString("productName", productInfo?.productName)
        bundle.putString("commentType", "ROUTE")
        bundle.putString("platForm", "NS")
        bundle.putString("categoryId", productInfo?.vstSubCategory)
        bundle.putString("subCategoryId", productInfo?.subCategory)
        intent.putExtra("bundle", bundle)
        SchemaRouter.openSchemaWithIntent(context, "comment/AllCommentActivity", intent)
    }

    private fun bindMapSection(view: View) {
        // With no positions at all, the row shows the placeholder and hides the address and arrow
        // without trying any type.
        if(!hasAnyItems(productInfo!!.resourcePositions)){
            view.findViewById<TextView>(R.id.map_view).text = "暂无位置信息"
            view.findViewById<ImageView>(R.id.map_arrow).visibility = View.GONE
            view.findViewById<TextView>(R.id.sub_view2).visibility = View.GONE
        }else{
            // Type 22 is tried first, and type 29 only if 22 bound nothing, because bindMapIfEmpty
            // checks whether the address text is still empty. The fallback then shows the
            // placeholder when neither type matched.
            bindMapIfEmpty("22", view)
            bindMapIfEmpty("29", view)
            bindMapFallback(view)
        }
    }


    private fun bindMapFallback(view: View) {

        val map = view.findViewById<TextView>(R.id.sub_view2).text
        // An empty address text means none of the earlier steps bound an entry.
        if (map.isEmpty()) {
            view.findViewById<TextView>(R.id.map_view).text = "暂无位置信息"
            view.findViewById<ImageView>(R.id.map_arrow).visibility = View.GONE
            view.findViewById<TextView>(R.id.sub_view2).visibility = View.GONE
        }
    }

    private fun View.bindResourceAddress() {
        if(!hasAnyItems(addresses)){
            return
        }
        // Picks the first address that has both a type and a name, then looks for a resource
        // position with the same type and name and a non-empty address.
        addresses?.firstOrNull {
            !TextUtils.isEmpty(it.resourceType) && !TextUtils.isEmpty(it.resourceName)
        }?.also { address ->
            productInfo!!.resourcePositions!!.firstOrNull {
                address.resourceType == it.resourceType
                        && address.resourceName == it.resourceName
                        && !TextUtils.isEmpty(it.address)
            }?.also { position ->
                bindMapEntry(position, this)
            }
        }
        // If no position matched, the address text left by bindMapSection is kept, so the fallback
        // resets the row only when that text is empty as well.
        bindMapFallback(this)
    }

    private fun bindMapIfEmpty(resourceType: String, view: View) {
        val map = view.findViewById<TextView>(R.id.sub_view2).text
        if (map.isEmpty()) {
            bindPositionByType(resourceType, view)
        }
    }

    private fun bindPositionByType(resourceType: String, view:View) {
        // Takes the first position of the given type that has an address; positions without an
        // address are skipped.
        productInfo!!.resourcePositions!!.firstOrNull {
            resourceType == it.resourceType && !TextUtils.isEmpty(it.address)
        }?.also {
            bindMapEntry(it, view)
        }
    }

    private fun bindMapEntry(resourcePosition: ResourcePositionDTO, view: View) {
        // The hotel-address label is used only for a type 22 entry that has an address but lacks
        // latitude or longitude. For example, latitude set and longitude empty gives that label,
        // while both present gives the map label.
        val title = if ("22" == resourcePosition.resourceType && !TextUtils.isEmpty(resourcePosition.address) &&
            (TextUtils.isEmpty(resourcePosition.latitude) || TextUtils.isEmpty(resourcePosition.longitude))
        ) {
            "酒店地址"
        } else {
            "查看地图"
        }
        view.findViewById<TextView>(R.id.map_view).text = title
        view.findViewById<TextView>(R.id.sub_view2).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.map_arrow).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.sub_view2).text = resourcePosition.address

        // The listener captures title and resourcePosition, so each rebind replaces the previous
        // click target.
        view.findViewById<ConstraintLayout>(R.id.map_layout).setOnClickListener {
            RouteSensorsTracker.instance.trackDetailModuleClick(productInfo!!.productMark,"基础信息",title)
            // The hotel-address title leads to the copy dialog; every other title opens a map
            // screen.
            if ("酒店地址" == title) {
                showCopyDialog(it.context, resourcePosition.address)
            } else {
                // When isHp is set, this opens the hotel map page with this entry's coordinates.
                // Otherwise the nearby map receives the whole position list plus this entry as its
                // default.
                if (isHp) {
                    val intent = Intent()
                    val bundle = Bundle()
                    // A null, empty or unreadable coordinate is sent as 0.0.
                    bundle.putDouble(
                        "lat",
                        StringUtils.toDouble(resourcePosition.latitude)
                    )
                    bundle.putDouble(
                        "lon",
                        StringUtils.toDouble(resourcePosition.longitude)
                    )
                    //谷歌经纬度
                    bundle.putDouble(
                        "google_lat",
                        StringUtils.toDouble(resourcePosition.googleLatitude)
                    )
                    bundle.putDouble(
                        "google_lon",
                        StringUtils.toDouble(resourcePosition.googleLongitude)
                    )
                    bundle.putString("name", resourcePosition.resourceName)
                    bundle.putString("adress", resourcePosition.address)
                    bundle.putString("productId", productInfo?.productId)
                    intent.putExtra("bundle", bundle)
                    SchemaRouter.openSchemaWithIntent(
                        it.context,
                        "hotel/HotelMapDetailActivity",
                        intent
                    )
                } else {
                    val intent = Intent(it.context, NsNearByMapActivity::class.java)
                    val b = Bundle()
                    // These casts throw ClassCastException unless the list and the DTO are
                    // Serializable at runtime.
                    b.putSerializable(
                        "ResourcePositionDTOList",
                        productInfo!!.resourcePositions as Serializable?
                    )
                    b.putSerializable("defaultDto", resourcePosition as Serializable)
                    intent.putExtra("bundle", b)
                    it.context.startActivity(intent)
                }
            }
        }
    }

    private fun showCopyDialog(context: Context, address: String?) {
        // A null or empty address opens no dialog.
        if (TextUtils.isEmpty(address)) {
            return
        }
        // The dialog has no title and shows the address as its message; the OK button copies it
        // through CopyAddressClickListener.
        val dialog: CommonDialog = CommonDialog(
            context,
            null, address, CopyAddressClickListener(address, context)
        )
        dialog.apply {
            setCancelText("")
            setOkText("复制")
        }
        // The message is shown in bold dark text and the OK button in orange.
        dialog.messageView.apply {
            setTextColor(Color.parseColor("#222222"))
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        dialog.okButton.setTextColor(Color.parseColor("#FF8800"))
        dialog.show()
    }
}
