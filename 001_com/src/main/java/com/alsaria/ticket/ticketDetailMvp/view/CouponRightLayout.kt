/*
 * Shows a coupon's detail panel. `bindCoupon` fills the title, subtitle, back and close handlers
 * and the receive button, then passes a list of detail lines to the inner `RightAdapter`. The
 * adapter shows those lines as numbered rows in a RecyclerView, followed by a coupon-code row when
 * a code label exists. Tapping the receive button calls the supplied `receiveTask` with the coupon
 * and a callback; on success the button switches to its received state. `receiveTask` is lateinit,
 * so it must be assigned before the button is tapped.
 */
package com.alsaria.ticket.ticketDetailMvp.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.TicketCouponVo

class CouponRightLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val adapter = RightAdapter()
    /**
     * Invoked only from the receive button's click handler, so an unassigned value throws
     * `UninitializedPropertyAccessException` at click time, not at bind time.
     */
    lateinit var receiveTask: (TicketCouponVo, ApiCallback) -> Unit
    init {
        inflate(context, R.layout.coupon_right_layout, this)
        // An empty listener makes the layout clickable, so taps on blank areas are consumed here
        // instead of reaching views underneath.
        setOnClickListener{}
        // Default layout params make each row span the list's full width while its height wraps
        // its content.
        val linearLayoutParams = object : LinearLayoutManager(context){
            override fun generateDefaultLayoutParams() =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val detailLayout = findViewById<RecyclerView>(R.id.detail_layout)
        linearLayoutParams.let{detailLayout.layoutManager = it}
        detailLayout.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Detail rows (type 0) get 10dp below them and the code row gets 10dp above it,
                // which separates the code from the last detail line.
                parent.getChildViewHolder(view)?.apply {
                   if (itemViewType == 0){
                       outRect.bottom = DisplayUtils.dpToPx(10)
                   }else{
                       outRect.top = DisplayUtils.dpToPx(10)
                   }
                }
                // Every row gets 20dp side insets, whatever its type.
                outRect.left = DisplayUtils.dpToPx(20)
                outRect.right = DisplayUtils.dpToPx(20)

            }
        })
        detailLayout.adapter = adapter


    }

    fun bindCoupon(couponVo: TicketCouponVo, returnTask: () -> Unit, closeTask: () -> Unit){
        findViewById<TextView>(R.id.main_title_view).apply {
            text = couponVo.name
        }
        findViewById<TextView>(R.id.sub_title_view).apply {
            text = couponVo.couponType
        }
        findViewById<ImageView>(R.id.back_view).setOnClickListener(BackClickListener(returnTask))
        findViewById<ImageView>(R.id.close_view).setOnClickListener(CloseClickListener(closeTask))

        findViewById<ShapedTextView>(R.id.receive_button).apply {
            // `canReceive` false means the coupon is already taken, so its negation is passed as
            // the received flag.
            setReceiveButtonState(this, !couponVo.canReceive, couponVo)
        }

        // Builds lines in a fixed order (expiry, scope, limit) and skips null or empty fields; for
        // example, with only `expiredDate` and `useLimit` set, two rows are shown, numbered (1)
        // and (2).
        ArrayList<String>().apply{
            couponVo.expiredDate?.let{if (it.isNotEmpty()) add("${it}内有效")}
            couponVo.useScope?.let{if (it.isNotEmpty()) add("适用范围：$it")}
            couponVo.useLimit?.let{if (it.isNotEmpty()) add(it)}
        }.let{adapter.items = it}

    }

    class CloseClickListener(private val closeTask: () -> Unit) : OnClickListener{
        override fun onClick(v: View?) {
            closeTask.invoke()
        }

    }


    class BackClickListener(private val returnTask: () -> Unit): OnClickListener{
        override fun onClick(v: View?) {
            returnTask.invoke()
        }

    }

    /**
     * `received` true dims the button to half opacity, shows the received label and removes the
     * listener, so it can't be tapped again. Otherwise the button is fully opaque and tapping
     * calls `receiveTask`. Success re-enters this method with `received` true; failure changes
     * nothing, so the user can tap again.
     */
    private fun  setReceiveButtonState(button: ShapedTextView, received: Boolean, couponVo: TicketCouponVo){
        if(received){
            findViewById<ShapedTextView>(R.id.receive_button).apply{
                alpha = 0.5f
                text = "已领"
            }
            findViewById<ShapedTextView>(R.id.receive_button).setOnClickListener(null)
        }else{
            findViewById<ShapedTextView>(R.id.receive_button).apply{
                alpha = 1.0f
                text = "领取"
            }
            findViewById<ShapedTextView>(R.id.receive_button).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    receiveTask.invoke(couponVo, object : ApiCallback(){
                        override fun onSuccess(response: String?) {
                            setReceiveButtonState(button, true, couponVo)
                        }

                        override fun onFailure(status: Int, error: Throwable?) {

                        }
                    })
                }

            })
        }


    }

    /**
     * Row view types are looked up in `viewTypes`, which `getItemCount` refills on each call, so
     * counting must happen before `getItemViewType` is asked.
     */
    inner class RightAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        private val viewTypes = SparseIntArray()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindHolder(holder as SimpleHolder, position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createHolder(parent, viewType)

        /**
         * Assigning a non-empty list triggers a full refresh; assigning null or an empty list
         * sends no notification.
         */
        var items: ArrayList<String>? = null
            set(items){
                field = items
                if (!items.isNullOrEmpty())
                    notifyDataSetChanged()
            }
        private var couponCode = ""

        /**
         * An empty `couponCode` gives an empty label, and then no code row is counted.
         */
        val couponCodeLabel: String
            get() = if (!TextUtils.isEmpty(couponCode)) "券码 $couponCode" else ""

        /**
         * Type 0 inflates a detail row. Any other type inflates the code row, whose text is set
         * once here rather than in `bindHolder`.
         */
        fun createHolder(parent: ViewGroup, viewType: Int) = if (viewType == 0) {
            SimpleHolder(context, R.layout.coupon_detail_item, parent)
        }else{
            SimpleHolder(context, R.layout.coupon_code_view, parent).apply {
                itemView.findViewById<TextView>(R.id.code_view).apply {
                    text = couponCodeLabel
                }
            }
        }

        /**
         * Positions 0..n-1 are mapped to type 0, then one extra position is mapped to type 1 when
         * a code label exists; for example, 3 items plus a code gives 4 rows, with position 3 as
         * type 1.
         */
        override fun getItemCount(): Int {
            var size  = 0
            items?.apply {
                forEachIndexed{index, _  ->
                    viewTypes.put(size++, 0)
                }
            }
            if (!TextUtils.isEmpty(couponCodeLabel)){
                viewTypes.put(size++, 1)
            }

            return size
        }

        /**
         * `SparseIntArray` returns 0 for a missing key, so any unmapped position reads as a detail
         * row.
         */
        override fun getItemViewType(position: Int): Int = viewTypes[position]

        @SuppressLint("SetTextI18n")
        fun bindHolder(holder: SimpleHolder, position: Int) {
            // Only detail rows need binding; the code row was filled when it was created.
            when(holder.itemViewType){
                0 -> {
                    holder.itemView.run {
                        // Row numbers are shown one-based, so position 0 shows "(1)".
                        findViewById<TextView>(R.id.index_view).text = "(${position + 1})"
                        findViewById<TextView>(R.id.text_view).text = items!![position]
                    }
                }
            }

        }

    }

}
