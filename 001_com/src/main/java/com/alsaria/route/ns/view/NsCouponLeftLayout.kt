/*
 * Displays a list of coupons for one product, loaded from the network, and lets the user claim
 * each coupon or open its details. showCoupons starts the request through LoadingLayout1 and binds
 * the close and OK views to the caller's closeTask. On success the response replaces couponList,
 * which the inner adapter reads for both its count and each row, and mainInfo.isReceiveCoupon is
 * recomputed from it. The host must assign receiveTask and detailTask before the user taps a claim
 * button or a row, because both are lateinit and are only invoked from those taps.
 */
package com.alsaria.route.ns.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.bean.NsCouponDetail
import com.alsaria.route.ns.bean.NsCouponDetails
import com.alsaria.route.ns.bean.NsProductMainInfo

class NsCouponLeftLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    var couponList: List<NsCouponDetail>? = null
    private val adapter = LeftAdapter()
    /**
     * Called with the coupon and a callback, and the callback's onSuccess switches that row's
     * button to the received state.
     */
    lateinit var receiveTask: ((NsCouponDetail, ApiCallback) -> Unit)
    lateinit var detailTask: (NsCouponDetail) -> Unit

    init {
        // Inflates into this view, so getChildAt(0) below is the inflated root.
        View.inflate(context, R.layout.ns_coupon_left_layout, this)
        // Swallow clicks so they don't reach the views underneath
        setOnClickListener { }
        var recyclerView: RecyclerView = findViewById(R.id.coupon_layout)
        // Overrides the default params so rows created without explicit params span the full
        // width.
        recyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        findViewById<RecyclerView>(R.id.coupon_layout).addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Every row gets a 10-unit top gap and the last row also gets a 20-unit bottom gap, so
            // with 3 items only position 2 gets the bottom gap.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = DisplayUtils.toPx(10)
                // The adapter is attached in this init block before any layout pass, so it is
                // present when offsets are computed.
                if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount-1)
                    outRect.bottom = DisplayUtils.toPx(20)
            }
        })
        recyclerView = findViewById(R.id.coupon_layout)
        recyclerView.adapter = adapter
        // Setting a listener, even null, marks the root clickable, so taps on empty parts of the
        // panel stop there and do nothing.
        getChildAt(0).setOnClickListener(null)
    }

    fun showCoupons(mainInfo: NsProductMainInfo, goodsIds: List<String>, closeTask: () -> Unit) {
        fetchCoupons(mainInfo, goodsIds)
        findViewById<ImageView>(R.id.left_close_view).setOnClickListener { closeTask() }
        findViewById<ShapedTextView>(R.id.ok_button).setOnClickListener { closeTask() }
    }

    private fun fetchCoupons(mainInfo: NsProductMainInfo, goodsIds: List<String>) {
        val httpRequestParams = HttpRequestParams()
        httpRequestParams.addParam("categoryId", mainInfo.vstSubCategory)
        httpRequestParams.addParam("productId", mainInfo.productId)
        httpRequestParams.addParam("productType", mainInfo.productType)
        httpRequestParams.addListParam("goodsIds", goodsIds)
        // Reset before the request so the flag stays false unless a successful response proves a
        // coupon was already received.
        mainInfo.isReceiveCoupon = false
        findViewById<LoadingLayout1>(R.id.loading_layout).fetchData(RouteUrls.NS_COUPONS_DETAIL, httpRequestParams, object : ApiCallback(false) {
            override fun onSuccess(response: String?) {
                val model: CommonModel<NsCouponDetails>? = JsonUtils.fromJsonType(response, object : TypeToken<CommonModel<NsCouponDetails>>() {}.type)
                val detailsModel: NsCouponDetails? = model?.data
                // If the response or its data is missing, couponList becomes null and the adapter
                // shows zero rows.
                couponList = detailsModel?.userCouponsProductResponse
                adapter.notifyDataSetChanged()
                // The flag becomes true if any coupon has receivedCount above 0 and canReceive
                // false, e.g. receivedCount 1 with canReceive false sets it, while receivedCount 1
                // with canReceive true does not.
                couponList?.forEach { coupon ->
                    if (coupon.receivedCount > 0 && !coupon.canReceive) {
                        mainInfo.isReceiveCoupon = true
                    }
                }
            }

            override fun onFailure(status: Int, error: Throwable?) {

            }
        })
    }

    /**
     * Rebinds every row from couponList, which callers can replace because it is public.
     */
    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    inner class LeftAdapter : RecyclerView.Adapter<SimpleHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return SimpleHolder(context, R.layout.ns_coupon_view, parent)
        }

        override fun getItemCount(): Int {
            return couponList?.size ?: 0
        }

        override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
            holder.itemView.run {
                // Positions come from getItemCount, which is 0 when the list is null, so rows are
                // only bound while a list is set.
                val coupon: NsCouponDetail = couponList!![position]
                findViewById<TextView>(R.id.price_view).text = coupon.price
                findViewById<TextView>(R.id.filter_view).text = coupon.type
                findViewById<TextView>(R.id.name_view).text = coupon.name
                findViewById<TextView>(R.id.date_view).text = coupon.useTimeDesc
                // A coupon counts as received whenever it cannot be received.
                updateCouponButton(findViewById(R.id.coupon_btn), !coupon.canReceive, coupon)
                findViewById<ShapedTextView>(R.id.coupon_btn).refreshBackground()
                setOnClickListener {
                    // Looks the coupon up by id in the current list, so if the list was replaced
                    // without this id the tap does nothing.
                    val item = couponList?.firstOrNull { it.couponId == coupon.couponId }
                    if (item != null) detailTask(coupon)
                }
            }
        }

        /**
         * The received state has shapeColor 0, which is transparent, with orange text and no click
         * action. The claim state has an orange fill with white text, and on success it redraws
         * itself as received without changing the coupon data, so a later rebind shows whatever
         * canReceive says.
         */
        private fun updateCouponButton(couponButton: ShapedTextView, received: Boolean, detail: NsCouponDetail) {
            if (received) {
                couponButton.text = "已领"
                couponButton.shapeColor = 0
                couponButton.setTextColor(Color.parseColor("#FF8800"))
                couponButton.setOnClickListener(null)
            } else {
                couponButton.text = "领取"
                couponButton.shapeColor = Color.parseColor("#FF8800")
                couponButton.setTextColor(Color.WHITE)
                couponButton.setOnClickListener {
                    receiveTask(detail, object : ApiCallback() {
                        override fun onSuccess(response: String?) {
                            updateCouponButton(couponButton, true, detail)
                        }

                        override fun onFailure(status: Int, error: Throwable?) {}
                    })
                }
            }
        }
    }
}
