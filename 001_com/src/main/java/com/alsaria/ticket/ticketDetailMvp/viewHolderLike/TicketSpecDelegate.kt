/*
 * Renders one card per product specification inside a chained RecyclerView adapter, for eleven
 * fixed view types. Callers store SpecTicketClass data per view type through addTicketData, and
 * resolveItemType emits a row only for types that have data. bindViewHolder fills the card's name,
 * a horizontal row of branch tags, the selected branch's remark lines and a list of goods. It
 * skips all work unless the type has new data, a forced rebind or a different holder. Tapping a
 * tag moves the checked flag between branches and rebuilds the remarks and goods in the same card.
 */
package com.alsaria.ticket.ticketDetailMvp.viewHolderLike

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.activity.TicketNoticeActivity
import com.alsaria.ticket.bean.ClientTicketGoodsSpecVO
import com.alsaria.ticket.bean.ClientTicketProductBranchNoteVO
import com.alsaria.ticket.bean.ClientTicketProductBranchVO
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.bean.WeatherInfo
import com.alsaria.ticket.ticketDetailMvp.utils.SpecTicketClass
import com.alsaria.ticket.ticketDetailMvp.view.adapter.TicketSpeciesAdapter
import com.alsaria.ticket.ticketDetailMvp.view.adapter.TicketSpeciesGoodsAdapter
import kotlinx.android.synthetic.main.ticket_type_product_spec_tag.view.*
import kotlinx.android.synthetic.main.ticket_type_spec_item.view.*

/**
 * 商品规格说明节点 Adapter
 */
class TicketSpecDelegate : AdapterChainNode() {

    // Types are registered in this order, so a type's index in types is the position passed to
    // notifyDataChange; 6 is not among them.
    init {
        // 添加 Spec 数据 ViewType
        types.add(5)
        types.add(7)
        types.add(8)
        types.add(9)
        types.add(10)
        types.add(11)
        types.add(12)
        types.add(13)
        types.add(14)
        types.add(15)
        types.add(16)
    }

    // Holds the latest data per view type; bindViewHolder reads it without a null check, which
    // holds because resolveItemType only emits types present here.
    private val ticketDataMap = SparseArray<SpecTicketClass>()

    /** 记录每个 viewType 是否有待绑定的新数据 */
    private val changedTypes = SparseBooleanArray()

    /** 记录需要强制重新绑定的 viewType */
    private val pendingTypes = SparseBooleanArray(11)
    // Last holder bound per view type; a different holder for the same type forces a full bind,
    // since its views may hold other content or none.
    private val boundHolders = SparseArray<SimpleHolder>()

    // Both listeners are passed to the goods adapters with !!, so setClickListeners must run
    // before any card with goods is bound.
    private var bookClickListener: View.OnClickListener? = null
    private var detailClickListener: View.OnClickListener? = null

    // productVo and weatherList are only read when a remark with jumpFlag is tapped, and go into
    // the bundle for TicketNoticeActivity; a null weatherList leaves its key out.
    private var productVo: ClientTicketProductVo? = null
    private var weatherList: ArrayList<WeatherInfo>? = null

    fun setClickListeners(bookListener: View.OnClickListener, detailListener: View.OnClickListener) {
        this.bookClickListener = bookListener
        this.detailClickListener = detailListener
    }

    /** 重绑全部数据 */
    fun invalidateAll() {
        // Flags every registered type so the next bind rebuilds it even when the same holder is
        // shown again.
        pendingTypes.put(5, true)
        pendingTypes.put(7, true)
        pendingTypes.put(8, true)
        pendingTypes.put(9, true)
        pendingTypes.put(10, true)
        pendingTypes.put(11, true)
        pendingTypes.put(12, true)
        pendingTypes.put(13, true)
        pendingTypes.put(14, true)
        pendingTypes.put(15, true)
        pendingTypes.put(16, true)

        // Positions 0 to 10 are the indices of the eleven types added in init, in the same order.
        notifyDataChange(ticketDataMap, 0)
        notifyDataChange(ticketDataMap, 1)
        notifyDataChange(ticketDataMap, 2)
        notifyDataChange(ticketDataMap, 3)
        notifyDataChange(ticketDataMap, 4)
        notifyDataChange(ticketDataMap, 5)
        notifyDataChange(ticketDataMap, 6)
        notifyDataChange(ticketDataMap, 7)
        notifyDataChange(ticketDataMap, 8)
        notifyDataChange(ticketDataMap, 9)
        notifyDataChange(ticketDataMap, 10)
    }

    /** 外部更新数据 */
    fun addTicketData(ticketData: SpecTicketClass) {
        // Marks the type as changed before storing, so the next bindViewHolder for it rebuilds
        // even on the same holder; a second call with the same viewType replaces the earlier data.
        val viewType = ticketData.viewType
        changedTypes.put(viewType, true)
        ticketDataMap.put(viewType, ticketData)

        // types.indexOf returns -1 for a viewType not registered in init.
        notifyDataChange(ticketData, types.indexOf(viewType))
    }

    fun setProductDetail(detailVo: ClientTicketProductVo) {
        this.productVo = detailVo
    }

    fun setWeatherList(weatherInfo: ArrayList<WeatherInfo>) {
        this.weatherList = weatherInfo
    }

    override fun getItemOffsets2(outRect: Rect, viewType: Int, position: Int) {
        // Gives every row of this node a 10dp gap above it.
        outRect.top = DisplayUtils.dpToPx(10)
    }

    // innerViewIndex is used directly as the view type. If data exists for it, the type is written
    // at slot start and one row is consumed: start 3 with data for 7 stores itemTypes[3] = 7 and
    // returns 4; without data it returns 3 and adds no row.
    override fun resolveItemType(start: Int, innerViewIndex: Int): Int {
        val dataViewType = innerViewIndex
        return if (ticketDataMap.indexOfKey(dataViewType) >= 0) {
            adapter.itemTypes.put(start, dataViewType)
            start + 1
        } else {
            start
        }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        // Every view type uses the same item layout; only the bound data differs.
        val holder = SimpleHolder(context, R.layout.ticket_type_spec_item, parent)
        val view = holder.itemView
        // branch
        view.product_spec_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Nested scrolling is disabled on both inner lists so scroll gestures are left to the
        // outer list.
        view.product_spec_rv.isNestedScrollingEnabled = false

        // goods
        view.product_spec_goods_rv.layoutManager = LinearLayoutManager(context)
        view.product_spec_goods_rv.isNestedScrollingEnabled = false

        return holder
    }

    override fun bindViewHolder(context: Context, viewHolder: SimpleHolder, innerViewIndex: Int) {
        val viewType: Int = viewHolder.itemViewType
        // SparseBooleanArray returns false for unknown keys, so a type never added or invalidated
        // rebinds only when the holder differs from the one last bound for it.
        if (changedTypes[viewType] || pendingTypes.get(viewType) || boundHolders[viewType] !== viewHolder) {
            boundHolders.put(viewType, viewHolder)
            changedTypes.put(viewType, false)
            if (pendingTypes.get(viewType)) {
                pendingTypes.put(viewType, false)
            }
            val view: View = viewHolder.itemView
            // Both reads rely on resolveItemType having emitted this type only while data was
            // present.
            val specTicket = ticketDataMap.get(viewType).specTicket
            val isFirst = ticketDataMap.get(viewType).firstAdapter

            view.spec_name.text = specTicket.branchName

            val branchList = specTicket.productBranchList
            if (CollectionUtils.isNotEmpty(branchList)) {
                // One branch with no notes needs no choice, so tags and remarks are hidden and its
                // goods bind directly. Two or more branches, or one branch with notes, take the
                // else path with a tag row.
                if (branchList.size == 1 && CollectionUtils.isEmpty(branchList[0].productBranchNoteVOList)) {
                    // 隐藏分类tag
                    view.product_spec_rv.visibility = View.GONE
                    // 隐藏形成说明
                    view.spec_remarks_layout.visibility = View.GONE

                    // Without the tag row the name gets no bottom padding; the else path adds 14dp
                    // to leave room for the tags.
                    view.spec_name.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(15), 0, 0)
                    // 绑定价格规格
                    bindGoods(context, view, isFirst, branchList[0].ticketGoodsSpecList)
                } else {
                    view.spec_name.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(14))
                    view.product_spec_rv.visibility = View.VISIBLE
                    // Tag 适配器
                    val adapter = BranchTagAdapter(context, view)
                    // The cast throws if productBranchList is not an ArrayList. setBranchList
                    // copies the references, so isChecked changes made by tag clicks land on the
                    // same objects held in ticketDataMap and carry over to a later rebind.
                    adapter.setBranchList(branchList as ArrayList<ClientTicketProductBranchVO>)
                    view.product_spec_rv.adapter = adapter

                    // 初始化绑定形成说明
                    bindRemarks(context, view, adapter.getCheckedNotes())

                    // 初始化绑定商品
                    bindGoods(context, view, isFirst, adapter.getCheckedGoodsSpecs())
                }
            }
        }
    }

    /** 绑定形成说明 */
    private fun bindRemarks(context: Context, view: View, notes: List<ClientTicketProductBranchNoteVO>?) {
        // Clearing first keeps a rebind or tag switch from stacking the previous branch's lines.
        view.spec_remarks_layout.removeAllViews() // 先移除

        if (CollectionUtils.isNotEmpty(notes)) {
            view.spec_remarks_layout.visibility = View.VISIBLE

            val size = notes!!.size
            for ((index, note) in notes.withIndex()) {
                // Empty notes are skipped but still count in index, so with notes ["", a, b] line
                // a still gets the 10dp top margin.
                if (TextUtils.isEmpty(note.note)) continue
                val n = note.note
                val jumpFlag = note.jumpFlag
                val itemView = View.inflate(context, R.layout.ticket_type_spec_item_remarks, null) as RelativeLayout

                val noteTvRemarks = itemView.findViewById<TextView>(R.id.spec_remarks_tv)
                val noteIvJump = itemView.findViewById<ImageView>(R.id.spec_remarks_iv)
                noteTvRemarks.text = n
                // INVISIBLE keeps the icon's space, so texts line up whether or not a line can
                // jump.
                noteIvJump.visibility = if (jumpFlag) View.VISIBLE else View.INVISIBLE
                // The listener is set on every line, but only a jumpFlag line starts
                // TicketNoticeActivity, passing productVo, a source tag and the weather list
                // inside one bundle extra.
                itemView.setOnClickListener {
                    if (jumpFlag) {
                        val intentNotice = Intent(context, TicketNoticeActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("ticket_detail", productVo)
                        bundle.putString("come_from", "from_act_remarks")
                        if (weatherList != null) {
                            bundle.putParcelableArrayList("ticket_weather", weatherList)
                        }
                        intentNotice.putExtra("bundle", bundle)
                        context.startActivity(intentNotice)
                    }
                }

                // The second check always holds inside the loop, so every line after index 0 gets
                // 10dp: notes [a, b, c] give 0, 10dp, 10dp.
                if (index > 0 && index <= size - 1) {
                    setRemarkTopMargin(itemView, DisplayUtils.dpToPx(10))
                } else {
                    setRemarkTopMargin(itemView, 0)
                }

                view.spec_remarks_layout.addView(itemView)
            }

        } else {
            view.spec_remarks_layout.visibility = View.GONE
        }
    }

    private fun setRemarkTopMargin(view: View, margin: Int) {
        // Replaces the params of the view, which was inflated with a null parent, with full width
        // and wrap-content height.
        val btnParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        btnParams.setMargins(0, margin, 0, 0)
        view.layoutParams = btnParams
    }

    /** 绑定商品 */
    private fun bindGoods(context: Context, view: View, isFirst: Boolean, specs: List<ClientTicketGoodsSpecVO>?) {
        // Null or empty specs hide the goods list entirely.
        if (CollectionUtils.isNotEmpty(specs)) {
            view.product_spec_goods_rv.visibility = View.VISIBLE
            val goods = ArrayList<TicketTypeVo>()
            // Goods of all specs are flattened to count them; specs with no goods add nothing.
            for (spec in specs!!) {
                if (CollectionUtils.isNotEmpty(spec.ticketGoodsVoList)) {
                    goods.addAll(spec.ticketGoodsVoList)
                }
            }
            // Above five goods the spec-grouped adapter is used, otherwise the flat adapter with
            // the goods list: specs holding 3 and 4 goods give 7 and pick TicketSpeciesAdapter,
            // while 2 and 3 give 5 and pick TicketSpeciesGoodsAdapter.
            if (goods.size > 5) {  // 规格对应的商品数
                val adapter = TicketSpeciesAdapter(context, bookClickListener!!, detailClickListener!!)
                // isFirst comes from the card's data on a full bind, but tag clicks pass false.
                adapter.updateSpecs(isFirst, true, specs)
                view.product_spec_goods_rv.adapter = adapter
                // 添加分割线
                addGoodsDecoration(view, adapter.itemCount)
            } else {
                val adapter = TicketSpeciesGoodsAdapter(context, bookClickListener!!, detailClickListener!!)
                adapter.setSpecList(specs)
                adapter.setGoodsList(goods)
                view.product_spec_goods_rv.adapter = adapter
                // 添加分割线
                addGoodsDecoration(view, adapter.itemCount)
            }
        } else {
            view.product_spec_goods_rv.visibility = View.GONE
        }
    }

    /** 添加商品分割线 */
    private fun addGoodsDecoration(view: View, adapterItemCount: Int) {
        // A single row gets no divider.
        if (adapterItemCount > 1) {
            view.product_spec_goods_rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // The paint is created once per decoration, not on each draw.
                private val paint = Paint().also { it.color = Color.parseColor("#E4E4E4") }
                override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    // 从第1个开始绘制分割线
                    for (i in 1 until parent.childCount) {
                        val child = parent.getChildAt(i)
                        val startX = DisplayUtils.dpToPx(15).toFloat()
                        val startY = child.top.toFloat()
                        val endX = (child.width - startX)
                        val endY = startY
                        c.drawLine(startX, startY, endX, endY, paint)
                    }
                }
            })
        }
    }

    // Declared inner so its tag clicks can call bindRemarks and bindGoods on fatherRoot, the card
    // item view that owns the remarks layout and the goods list.
    private inner class BranchTagAdapter(val context: Context, val fatherRoot: View) : RecyclerView.Adapter<SimpleHolder>() {
        private var branchList: ArrayList<ClientTicketProductBranchVO>? = ArrayList()

        fun setBranchList(list: ArrayList<ClientTicketProductBranchVO>?) {
            // Clears before copying, so a null or empty list leaves zero tags.
            branchList!!.clear()
            if (CollectionUtils.isNotEmpty(list)) {
                branchList!!.addAll(list!!)
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return createTagHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun getItemCount(): Int {
            return branchList?.size ?: 0
        }

        fun createTagHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return SimpleHolder(context, R.layout.ticket_type_product_spec_tag, parent)
        }

        fun bindItem(holder: SimpleHolder, index: Int) {
            val view = holder.itemView
            val branch = branchList!![index]
            bindTag(view, branch)
        }

        /**
         * Returns the specs of the first branch whose isChecked equals true, so null counts as
         * unchecked; it returns null when no branch matches.
         */
        fun getCheckedGoodsSpecs(): List<ClientTicketGoodsSpecVO>? {
            if (branchList != null) {
                for (branchVo in branchList!!) {
                    if (branchVo.isChecked == true) {
                        return branchVo.ticketGoodsSpecList
                    }
                }
            }
            return null
        }

        /**
         * Uses the same rule as getCheckedGoodsSpecs and returns the notes of the first checked
         * branch.
         */
        fun getCheckedNotes(): List<ClientTicketProductBranchNoteVO>? {
            if (branchList != null) {
                for (branchVo in branchList!!) {
                    if (branchVo.isChecked == true) {
                        return branchVo.productBranchNoteVOList
                    }
                }
            }
            return null
        }

        private fun bindTag(view: View, branch: ClientTicketProductBranchVO) {
            // Checked and unchecked tags differ in shape color and text color; refreshBackground
            // applies the new shape color.
            val tagTextView = view.product_spec_tag as ShapedTextView
            tagTextView.text = branch.productBranchName
            if (branch.isChecked == true) {
                tagTextView.shapeColor = Color.parseColor("#4D5385")
                tagTextView.setTextColor(Color.parseColor("#ffffff"))
            } else {
                tagTextView.shapeColor = Color.parseColor("#F5F5F5")
                tagTextView.setTextColor(Color.parseColor("#222222"))
            }
            tagTextView.refreshBackground()
            view.setOnClickListener {
                // Tapping the already checked tag does nothing, so remarks and goods are not
                // rebuilt.
                if (branch.isChecked == true) {
                    return@setOnClickListener
                }
                // Unchecks every branch before checking this one, keeping at most one checked so
                // getChecked* and the tag colors agree.
                for (branchTag in branchList!!) {
                    branchTag.isChecked = false
                }
                branch.isChecked = true

                // Rebinds the tapped tag at once; notifyDataSetChanged then redraws the others
                // with their cleared state.
                bindTag(view, branch)

                notifyDataSetChanged()

                // 绑定形成说明
                bindRemarks(context, fatherRoot, branch.productBranchNoteVOList)

                // Rebuilds the card's goods from the newly checked branch. changedTypes is left
                // unchanged, so a later bind on the same holder keeps this view.
                bindGoods(context, fatherRoot, false, branch.ticketGoodsSpecList)
            }
        }
    }

}
