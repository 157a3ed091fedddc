/*
 * A sliding coupon panel for a product: showCoupons stores the product query fields, wires both
 * close controls to the caller's callback and starts a fetch through the embedded loading layout.
 * A successful response is parsed into a coupon list and handed to the inner adapter, which
 * renders one row per coupon with a claim button. Row clicks go to detailTask and claim clicks go
 * to receiveTask, so both lambdas must be assigned before the user can tap a row.
 */
package com.alsaria.ticket.ticketDetailMvp.view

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
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.TicketCouponResponse
import com.alsaria.ticket.bean.TicketCouponVo
import com.alsaria.ticket.http.TicketUrlEnum

class CouponLeftLayout(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {
    private val leftAdapter: LeftAdapter = LeftAdapter()
    private var categoryId: String? = null
    private var productId: String? = null
    private var productType: String? = null
    private var goodsIds: List<String>? = null
    /**
     * Lateinit: tapping a row before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var detailTask :(TicketCouponVo)->Unit
    /**
     * The callback passed in decides the button's fate: only its onSuccess switches the button to
     * the claimed state.
     */
    lateinit var receiveTask :(TicketCouponVo,ApiCallback)->Unit
    init {
        inflate(context,R.layout.coupon_left_layout,this)
        // Consume clicks so they don't pass through the panel
        setOnClickListener {
            
        }
        findViewById<RecyclerView>(R.id.coupon_layout).apply {
            // The overridden default params give each row full width and wrapped height.
            layoutManager = object:LinearLayoutManager(context){
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT)
                }
            }
        }.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every row gets 10dp above it; only the last adds 20dp below, so three coupons
                // get 10/10/10 on top and 20 under the third.
                outRect.top = DisplayUtils.dp(10)
                // The adapter is attached further down in this init, before any layout pass asks
                // for offsets, so the non-null assertion holds.
                if(parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount-1){
                    outRect.bottom = DisplayUtils.dp(20)
                }
            }

        })
        findViewById<RecyclerView>(R.id.coupon_layout).adapter = leftAdapter
        // Clears any click handler on the first child, which is the root inflated into this layout
        // above.
        getChildAt(0).setOnClickListener(null)
    }
    /**
     * Overwrites the stored query fields on each call and reloads, so a second call replaces the
     * listed coupons with the new product's.
     */
    fun showCoupons(
        categoryId: String,
        productId: String,
        productType: String,
        goodsIds: List<String>,
        closeTask:()->Unit
    ){
        this.categoryId = categoryId
        this.productId = productId
        this.productType = productType
        this.goodsIds = goodsIds
        // Both the close icon and the OK button only run closeTask; hiding the panel is up to the
        // caller.
        findViewById<ImageView>(R.id.left_close_view).setOnClickListener {
            closeTask()
        }
        findViewById<ShapedTextView>(R.id.ok_button).setOnClickListener {
            closeTask()
        }
        loadCoupons()
    }
    private fun loadCoupons(){
        val requestParams = HttpRequestParams()
        requestParams.addParam("categoryId",categoryId)
        requestParams.addParam("productId",productId)
        requestParams.addParam("productType",productType)
        // goodsIds is sent as a list parameter, while the other three fields are sent as single
        // values.
        requestParams.addListParam("goodsIds",goodsIds)
        findViewById<LoadingLayout1>(R.id.loading_layout).fetchDataByUrl(
            "https://m.tickets.example/usso/router/rest.do?method=${TicketUrlEnum.TICKET_COUPONS.method}&version=${TicketUrlEnum.TICKET_COUPONS.version}",
            requestParams,object :ApiCallback(false){
                override fun onSuccess(response: String?) {
                    val model:CommonModel<TicketCouponResponse>? = JsonUtils.fromJsonType(response,object:TypeToken<CommonModel<TicketCouponResponse>>(){}.type)
                    // A missing data object or list leaves the adapter untouched, keeping whatever
                    // coupons it showed before.
                    model?.data?.userCouponsProductResponse?.let {
                        // An empty list turns into null and hits the return, so it also leaves the
                        // previous rows in place rather than clearing them.
                        leftAdapter.setCoupons(if(it.isEmpty()){
                            null
                        }else{
                            it
                        }?:return)
                    }
                }

                override fun onFailure(statusCode: Int, error: Throwable?) {

                }

            }
        )
    }
    /**
     * Rebinds every row from the current coupon objects, so any canReceive changes made elsewhere
     * show up.
     */
    fun refresh(){
        leftAdapter.notifyDataSetChanged()
    }
    private inner class LeftAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var coupons:List<TicketCouponVo>? = null
        override fun onCreateViewHolder(root:ViewGroup,type: Int): RecyclerView.ViewHolder {
            return createHolder(root,type)
        }
        fun setCoupons(coupons:List<TicketCouponVo>?){
            this.coupons = coupons
            notifyDataSetChanged()
        }
        fun createHolder(root: ViewGroup, type: Int):SimpleHolder{
            return SimpleHolder(context,R.layout.ticket_coupon_view,root)
        }
        override fun getItemCount(): Int {
            // A null list counts as zero rows, which is why bindHolder can assert coupons
            // non-null.
            return coupons?.size?:0
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            bindHolder(viewHolder as SimpleHolder, pos)
        }
        fun bindHolder(viewHolder:SimpleHolder, pos:Int){
            val view = viewHolder.itemView
            val coupon = coupons!![pos]
            view.findViewById<TextView>(R.id.price_view).text = coupon.price
            view.findViewById<TextView>(R.id.filter_view).text = coupon.couponType
            view.findViewById<TextView>(R.id.name_view).text =coupon.name
            view.findViewById<TextView>(R.id.date_view).text =coupon.expiredDate
            val btn = view.findViewById<ShapedTextView>(R.id.coupon_btn)
            // A coupon that cannot be received is shown in the claimed state, with no click
            // action.
            applyButtonState(btn,!coupon.canReceive,coupon)
            // Called after applyButtonState because the new shapeColor only shows once the
            // background is rebuilt.
            view.findViewById<ShapedTextView>(R.id.coupon_btn).refreshBackground()
            view.setOnClickListener {
                detailTask(coupon)
            }
        }
        private fun applyButtonState(
            btn:ShapedTextView,
            hasGot:Boolean,
            coupon: TicketCouponVo){
            if(hasGot){
                btn.text = "已领"
                // Zero is a fully transparent colour, so the claimed state has no fill, only
                // orange text.
                btn.shapeColor = 0
                btn.setTextColor(Color.parseColor("#FF8800"))
                btn.setOnClickListener(null)
            }else{
                btn.text = "领取"
                btn.shapeColor = Color.parseColor("#FF8800")
                btn.setTextColor(Color.WHITE)
                btn.setOnClickListener {
                    receiveTask(coupon,object:ApiCallback(){
                        override fun onSuccess(response: String?) {
                            // Only the button changes here; coupon.canReceive is not touched, so a
                            // later rebind shows the state from canReceive again.
                            applyButtonState(btn,true,coupon)
                        }

                        override fun onFailure(statusCode: Int, error: Throwable?) {

                        }

                    })
                }
            }
        }

    }
}
