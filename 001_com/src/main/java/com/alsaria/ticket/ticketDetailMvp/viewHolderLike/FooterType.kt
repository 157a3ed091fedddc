/*
 * Shows a footer row of up to four service guarantee tags under view type 27, and opens a
 * guarantee dialog when tapped. Setting productVo rebuilds the shared guarantee list and signals a
 * change. resolveItemType reserves the row only while that list is non-empty, and bindViewHolder
 * fills the tags from it.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.base.bean.base.ClientServiceEnsure
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.ServiceEnsureKey
import com.alsaria.ticket.dialog.GuaranteeDialog

class FooterType : AdapterChainNode() {

    var productVo: ClientTicketProductVo? = null
        set(value) {
            field = value
            // Only a non-null, non-empty ensure list rebuilds guaranteeList and notifies;
            // otherwise the field changes but the old tags and row stay.
            productVo?.clientServiceEnsures?.takeIf { it.isNotEmpty() }?.let { ensures ->
                guaranteeList.clear()
                // Drops the BACK_AT_ANY_TIME key and unchecked entries, then keeps the first four:
                // six ensures with one of each dropped leave four tags.
                guaranteeList.addAll(ensures.filter { ensure ->
                    ServiceEnsureKey.BACK_AT_ANY_TIME != ServiceEnsureKey.getServiceEnsureKey(ensure.itemKey) && ensure.isChecked
                }.take(4))
                notifyDataChange(productVo)
            }
        }

    private val guaranteeList = arrayListOf<ClientServiceEnsure>()

    init {
        types.add(27)
    }

    /**
     * An empty filtered list, for example when every ensure is unchecked, yields no footer row and
     * returns position unchanged.
     */
    override fun resolveItemType(position: Int, type: Int): Int {
        var ret = position
        if (guaranteeList.isNotEmpty()) {
            adapter.itemTypes.put(ret++, type)
        }
        return ret
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, spanCount: Int) {
        outRect.top = DisplayUtils.dpToPx(20)
        outRect.bottom = DisplayUtils.dpToPx(45)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.detail_footer_layout, parent, false)
        // The lambda reads productVo at click time, so the dialog gets the product current at that
        // moment, which may be null.
        view.setOnClickListener { GuaranteeDialog(context, productVo).showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0) }
        return SimpleHolder(view)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        val view = holder.itemView
        // Tags are filled on every bind, so rebound holders show later changes. take(4) keeps
        // index within the four tag views.
        val tagViews = arrayListOf(view.findViewById<TextView>(R.id.first_tag),
                view.findViewById<TextView>(R.id.second_tag),view.findViewById<TextView>(R.id.third_tag),
                view.findViewById<TextView>(R.id.four_tag))
        // With two guarantees, tags 0 and 1 show their item values and tags 2 and 3 are hidden
        // with GONE.
        for (index in 0 until tagViews.size) {
            if (index < guaranteeList.size) {
                tagViews[index].visibility = View.VISIBLE
                tagViews[index].text = guaranteeList[index].itemValue
            } else {
                tagViews[index].visibility = View.GONE
            }
        }
    }
}
