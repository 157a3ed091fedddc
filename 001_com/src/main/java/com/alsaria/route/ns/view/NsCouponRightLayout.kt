/*
 * Shows a coupon's detail panel with a title, a subtitle, a receive button and a list of
 * description rows, an optional memo row and an optional code row. bindCouponDetail fills the
 * header, wires the back and close callbacks and sets the button state. It then passes the
 * non-empty fields and the memo to RightAdapter. RightAdapter assigns a view type to each position
 * while counting rows in getItemCount, and getItemViewType reads those types back.
 */
package com.alsaria.route.ns.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import com.alsaria.route.ns.bean.NsCouponDetail
import kotlinx.android.synthetic.main.ns_coupon_right_layout.view.*

class NsCouponRightLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val adapter = RightAdapter()
    // Called with the coupon and a callback when the receive button is tapped. Being lateinit, it
    // must be assigned before any tap, or the click throws UninitializedPropertyAccessException.
    lateinit var receiveTask: (NsCouponDetail, ApiCallback) -> Unit

    init {
        inflate(context, R.layout.ns_coupon_right_layout, this)
        // Setting a listener makes the panel clickable, so touches on its empty areas are consumed
        // here instead of reaching views behind it.
        setOnClickListener {
            //don't perform click
        }
        detail_layout.layoutManager = object : LinearLayoutManager(context) {
            // Rows default to full width and wrapped height, so description text spans the list.
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        detail_layout.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val holder = parent.getChildViewHolder(view)
                if (holder != null) {
                    // Description rows (type 0) get 10dp below them and every other row gets 10dp
                    // above. All rows get 20dp side margins.
                    if (holder.itemViewType == 0) {
                        outRect.bottom = DisplayUtils.dp2px(10)
                    } else {
                        outRect.top = DisplayUtils.dp2px(10)
                    }
                }
                outRect.left = DisplayUtils.dp2px(20)
                outRect.right = DisplayUtils.dp2px(20)
            }
        })
        detail_layout.adapter = adapter
    }

    fun bindCouponDetail(couponDetail: NsCouponDetail, returnTask: () -> Unit, closeTask: () -> Unit) {
        main_title_view.text = couponDetail.name
        sub_title_view.text = couponDetail.favorTypeDesc
        back_view.setOnClickListener {
            returnTask.invoke()
        }
        close_view.setOnClickListener {
            closeTask.invoke()
        }
        // canReceive is negated because the helper's flag means "already received".
        updateReceiveButton(receive_button, !couponDetail.canReceive, couponDetail)
        // Fields are added in a fixed order and null or empty ones are skipped, so row numbering
        // follows only the fields present. For example, with platform empty, useTimeDesc is shown
        // as (3).
        val items = arrayListOf<String>()
        addIfNotEmpty(couponDetail.userCategoryDesc, items)
        addIfNotEmpty(couponDetail.useCategory, items)
        addIfNotEmpty(couponDetail.platform, items)
        addIfNotEmpty(couponDetail.useTimeDesc, items)
        addIfNotEmpty(couponDetail.bindLimitDesc, items)
        // The memo is stored before setItems, because setItems may call notifyDataSetChanged,
        // which recounts rows including the memo.
        adapter.setMemo(couponDetail.memo)
        adapter.setItems(items)
    }

    private fun addIfNotEmpty(text: String?, list: ArrayList<String>) {
        if (!TextUtils.isEmpty(text)) {
            list.add(text!!)
        }
    }

    // In the received state the button is dimmed to half opacity and its listener is removed, so
    // it cannot be tapped again. Otherwise it is fully opaque and a tap calls receiveTask.
    private fun updateReceiveButton(button: ShapedTextView, received: Boolean, detail: NsCouponDetail) {
        if (received) {
            receive_button.alpha = 0.5f
            receive_button.text = "已领"
            receive_button.setOnClickListener(null)
        } else {
            receive_button.alpha = 1f
            receive_button.text = "领取"
            receive_button.setOnClickListener {
                receiveTask.invoke(detail, object : ApiCallback() {
                    override fun onFailure(statusCode: Int, t: Throwable?) {
                        // nothing to do
                    }

                    // On success the button is redrawn as received. On failure nothing changes, so
                    // the button stays tappable.
                    override fun onSuccess(message: String?) {
                        updateReceiveButton(button, true, detail)
                    }
                })
            }
        }
    }

    inner class RightAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var memo: String? = null
        private var items: ArrayList<String>? = null
        /**
         * Maps each adapter position to its view type. It is filled during getItemCount and read
         * by getItemViewType.
         */
        private val viewTypes = SparseIntArray()
        private var code: String = ""
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(parent, viewType)
        }

        /**
         * Returns the prefixed code, or an empty string when code is empty. An empty result means
         * no code row is counted.
         */
        fun getCodeText(): String {
            return if (!TextUtils.isEmpty(code)) {
                "券码 " + code
            } else {
                ""
            }
        }

        fun setMemo(memo: String?) {
            this.memo = memo
        }

        /**
         * notifyDataSetChanged is called only when the new list has entries. A null or empty list
         * is stored without a refresh.
         */
        fun setItems(items: ArrayList<String>?) {
            this.items = items
            if (this.items != null && !items.isNullOrEmpty()) {
                notifyDataSetChanged()
            }
        }

        fun createHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            val holder: SimpleHolder
            // Types 0 and 1 share the detail layout. Any other type uses the code layout, whose
            // text is set here at creation rather than in bindHolder.
            if (viewType in intArrayOf(0, 1)) {
                holder = SimpleHolder(context, R.layout.ns_coupon_detail_view, parent)
            } else {
                holder = SimpleHolder(context, R.layout.ns_coupon_code_view, parent)
                holder.itemView.findViewById<TextView>(R.id.code_view).text = getCodeText()
                return holder
            }
            return holder
        }

        /**
         * Positions are assigned in order: each item as type 0, then the memo as type 1 if it is
         * non-null, then the code as type 2. For example, 3 items, a memo and no code give types
         * 0,0,0,1 and a count of 4.
         */
        override fun getItemCount(): Int {
            var data = 0
            items?.forEach {
                viewTypes.put(data, 0)
                data += 1
            }
            if (memo != null) {
                viewTypes.put(data, 1)
                data += 1
            }
            if (!TextUtils.isEmpty(getCodeText())) {
                viewTypes.put(data, 2)
                data += 1
            }
            return data

        }

        override fun getItemViewType(position: Int): Int {
            return viewTypes.get(position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindHolder(holder as SimpleHolder, position)
        }

        fun bindHolder(holder: SimpleHolder, position: Int) {
            val view = holder.itemView
            // For type 0 the position equals the item index, because items come first. Type 1
            // hides the index view, and type 2 is not bound here.
            if (holder.itemViewType == 0) {
                view.findViewById<TextView>(R.id.index_view).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.index_view).text = "(${position + 1})"
                view.findViewById<TextView>(R.id.text_view).text = items!![position]
            } else if (holder.itemViewType == 1) {
                view.findViewById<TextView>(R.id.index_view).visibility = View.GONE
                view.findViewById<TextView>(R.id.text_view).text = memo
            }
        }
    }
}
