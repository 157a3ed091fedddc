/*
 * Shows a product's hotel packages as one row of the outer chained adapter, and that row hosts a
 * nested RecyclerView whose GoodsAdapter lists the packages. The mode field decides what the
 * nested list shows: a loading row, a no-data row with retry, or the packages, with a "see more"
 * toggle once there are more than five. Assigning packageList derives mode, and every mode
 * assignment raises notifyEnabled, so the next outer bind refreshes the nested adapter exactly
 * once. Package rows open a detail dialog filled by hotelPackageLoader, or start a booking
 * activity with a date resolved through chainProvider. Presale mode (onlyPresale plus a presale)
 * reworks the book button by presale stage.
 */
package com.alsaria.route.ns.detail.hotelPackage.holderLike

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.adapterChain.ValueResolver
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog
import com.alsaria.android.foundation.uikit.dialog.fragment.OnViewClickListener
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.route.R
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.alsaria.route.ns.bean.ProductPresaleDTO
import com.alsaria.route.ns.book.hotelPackageBook.HotelPackageBookActivity
import com.alsaria.route.ns.book.preBook.NsHolidayPreSellBookActivity
import com.alsaria.route.ns.detail.hotelPackage.HotelPackageAdapterChain
import com.alsaria.route.ns.detail.hotelPackage.HotelPackagePresenter
import com.alsaria.route.ns.detail.special.SpecialProductCallback
import com.alsaria.route.ns.view.NsDetailDialogs

/**
 * 套餐模块，以内嵌列表展示酒店套餐
 */
class HotelPackageSection(type: Int, private val typeConst: HotelPackageAdapterChain) : AdapterChainNode() {

    init {
        // Registers the outer row type this node answers for, so the chain routes that type's rows
        // here.
        types.add(type)
    }

    /**
     * Pads the top of the section's first row by 6dp and pulls both sides out by 1dp with negative
     * offsets, so the nested list runs slightly wider than its parent's content bounds.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, itemCount: Int) {
        if (position == 0) {
            outRect.top = DisplayUtils.dp2px(6)
        }
        outRect.left = DisplayUtils.dp2px(-1)
        outRect.right = DisplayUtils.dp2px(-1)
    }

    /**
     * Pushes a data-change notice through the chain on every assignment, but it does not raise
     * notifyEnabled, so on its own it does not make bindViewHolder refresh the nested list.
     */
    var presale: ProductPresaleDTO? = null
        set(value) {
            field = value
            notifyDataChange(value)
        }

    /**
     * Must be set before any package row is clicked, because the tracking calls dereference it
     * with !!.
     */
    var productInfo: NsProductMainInfo? = null

    /**
     * Must be set before any package row binds, because bindItem reads isOnSale() and
     * isSelectable() with !! and throws if this is null.
     */
    var specialInfo: SpecialProductCallback? = null

    var hotelPackageLoader: HotelPackagePresenter? = null

    var chainProvider: ValueResolver? = null

    /**
     * When true, together with a non-null presale, rows use presale pricing, colors and the
     * presale booking page.
     */
    var onlyPresale = false

    /**
     * Assigning a list with items switches mode to INIT (has data), and anything else switches it
     * to EMPTY, so a retry or a reload shows up simply by assigning this field again.
     */
    var packageList: MutableList<ProductPackageHotelDTO>? = null
        set(value) {
            field = value
            mode = if (hasAnyItems(value)) {
                INIT
            } else {
                EMPTY
            }
        }

    /**
     * Holds one of INIT, LOADING or EMPTY. Every assignment raises notifyEnabled and notifies the
     * chain, even when the value does not change.
     */
    var mode = INIT
        //1数据为空，0加载中，-1有数据
        set(value) {
            field = value
            notifyEnabled = true
            notifyDataChange(value)
        }

    /**
     * Claims one outer row only when there is a list or mode has left INIT. In the starting state
     * (INIT, no list) the section takes no space and the position is returned unchanged; otherwise
     * the type is stored at pos and pos+1 is returned for the next node.
     */
    override fun resolveItemType(position: Int, type: Int): Int {
        var pos = position
        if (CollectionUtils.isNotEmpty(packageList) || mode != INIT) {
            adapter.itemTypes.put(pos++, type)
        }
        return pos
    }

    /**
     * Builds the nested list once per holder. Overscroll and nested scrolling are off so the outer
     * list does all scrolling, and the custom layout manager gives each child full width with
     * wrap-content height.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, position: Int): SimpleHolder? {
        return RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            isNestedScrollingEnabled = false
            layoutManager = object : LinearLayoutManager(context) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Adds 6dp above the nested list's first item, matching the outer top gap set in
                // getItemOffsets2.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val vh = parent.getChildViewHolder(view)
                    if (vh != null && vh.adapterPosition == 0) {
                        outRect.top = DisplayUtils.dp2px(6)
                    }
                }
            })
            adapter = GoodsAdapter(context)
        }.let { SimpleHolder(it) }
    }

    /**
     * The nested adapter is refreshed only when a mode change has raised notifyEnabled. The flag
     * is cleared first, so later rebinds of the same outer row skip the full refresh.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        if (notifyEnabled) {
            notifyEnabled = false
            (holder.itemView as RecyclerView).adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Lists the packages inside the outer row. Its row types come from mode, packageList and the
     * local expanded flag, and they are rebuilt on every getItemCount call.
     */
    inner class GoodsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Maps each nested position to its row type. It is filled only by getItemCount and read by
         * getItemViewType.
         */
        private val viewTypes = SparseIntArray()
        /**
         * Whether all packages are shown instead of just the first five. It is toggled only by the
         * "more" row.
         */
        private var expanded = false
        /**
         * These four values are compared against presale.presaleStage in bindItem: not open, on
         * sale, ended and sold out.
         */
        private val stageNotOpen = 1
        private val stageOnSale = 2
        private val stageEnded = 3
        private val stageSoldOut = 4

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as SimpleHolder, position)
        }

        /**
         * Rebuilds viewTypes alongside the count. EMPTY (1) gives one no-data row, LOADING (0)
         * gives one loading row, and any other mode lists the packages.
         */
        override fun getItemCount(): Int {
            viewTypes.clear()
            val count: Int
            when (mode) {
                1 -> {
                    //empty
                    viewTypes.put(0, STATE_NO_DATA)
                    count = 1
                }
                0 -> {
                    //loading
                    viewTypes.put(0, STATE_EMPTY)
                    count = 1
                }
                else -> {
                    val list = packageList
                    if (list != null) {
                        if (!expanded) {
                            // Collapsed, at most five items show, plus a "more" row at position 5
                            // if anything is hidden. With 8 packages that is rows 0–4 as items,
                            // row 5 as more, and a count of 6. With 3 packages it is 3 rows and no
                            // more row.
                            list.take(5).indices.forEach { viewTypes.put(it, STATE_ITEM) }
                            if (list.size > 5) {
                                viewTypes.put(5, STATE_MORE)
                                count = 6
                            } else {
                                count = list.size
                            }
                        } else {
                            // Expanded, every package shows and the trailing row becomes
                            // "collapse". With 8 packages that is rows 0–7 as items, row 8 as
                            // more, and a count of 9.
                            list.indices.forEach { viewTypes.put(it, STATE_ITEM) }
                            if (list.size > 5) {
                                viewTypes.put(list.size, STATE_MORE)
                                count = list.size + 1
                            } else {
                                count = list.size
                            }
                        }
                    } else {
                        count = 0
                    }
                }
            }
            return count
        }

        /**
         * Relies on getItemCount having filled viewTypes for the current state. A position missing
         * from the map reads as 0, which is STATE_EMPTY.
         */
        override fun getItemViewType(position: Int): Int {
            return viewTypes.get(position)
        }

        /**
         * Maps each row type to its layout. Any type other than the first three falls through to
         * the "more" layout.
         */
        fun createHolder(parent: ViewGroup, i: Int): SimpleHolder {
            return when (i) {
                STATE_EMPTY -> {
                    SimpleHolder(context, R.layout.ns_detail_loading_view, parent)
                    //加载中
                }
                STATE_NO_DATA -> {
                    //无数据
                    SimpleHolder(context, R.layout.ns_detail_no_data, parent).apply {
                        // Retry switches the section to LOADING, redraws this list as the loading
                        // row and calls the chain's dateHolder.notifyDateSelected(). The result is
                        // expected to arrive back through packageList.
                        itemView.findViewById<ShapedTextView>(R.id.retry_view).setOnClickListener {
                            mode = LOADING
                            notifyDataSetChanged()
                            typeConst.dateHolder.notifyDateSelected()
                        }
                    }
                }
                STATE_ITEM -> {
                    //列表项
                    SimpleHolder(context, R.layout.ns_hotel_package_goods, parent)
                }
                //STATE_MORE
                else -> {
                    //查看更多
                    SimpleHolder(context, R.layout.ns_hotel_package_more_goods, parent)
                }
            }
        }

        /**
         * 绑定套餐的数据
         */
        fun bindItem(holder: SimpleHolder, i: Int) {
            // Binds by holder type. Package rows index packageList with the nested position, which
            // matches because item rows always come first.
            val itemView = holder.itemView
            when (holder.itemViewType) {
                STATE_ITEM -> {
                    val list = packageList!!
                    val dto = list[i]
                    bindNameText(dto, itemView.findViewById(R.id.name_view))
                    bindOriginPrice(dto, itemView.findViewById(R.id.market_price_view))
                    bindSalePrice(dto, itemView.findViewById(R.id.price_view))
                    bindPromotion(dto, itemView.findViewById(R.id.promotion_view))
                    itemView.findViewById<FrameLayout>(R.id.name_detail_view).setOnClickListener {
                        //埋点统计
                        RouteSensorsTracker.instance.trackDetailModuleClick(productInfo!!.productMark, "套餐模块", "查看详情")
                        // The date is looked up at click time rather than bind time, so the dialog
                        // uses the date that is current when the user taps.
                        val date = chainProvider?.resolve(4, "getDate") as? DayPriceDTO
                        showComboDialog(dto, date, false)
                    }

                    // Outside presale, an on-sale product shows "grab now" only when it is
                    // selectable and hides the button otherwise. A product that is not on sale
                    // always shows "book now".
                    val onSale = specialInfo?.isOnSale()!!
                    if (onSale) {
                        if (specialInfo?.isSelectable()!!) {
                            itemView.findViewById<ShapedTextView>(R.id.book_view).visibility = View.VISIBLE
                            itemView.findViewById<ShapedTextView>(R.id.book_view).text = "立即抢"
                        } else {
                            itemView.findViewById<ShapedTextView>(R.id.book_view).visibility = View.GONE
                        }

                    } else {
                        itemView.findViewById<ShapedTextView>(R.id.book_view).visibility = View.VISIBLE
                        itemView.findViewById<ShapedTextView>(R.id.book_view).text = "立即预订"
                    }
                    // Tracks the booking tap and then delegates to openBookPage, which itself
                    // ignores unbookable presale packages.
                    itemView.findViewById<ShapedTextView>(R.id.book_view).setOnClickListener {
                        RouteSensorsTracker.instance.trackFreetourBookingAction(productInfo!!.productMark, productInfo?.productName, productInfo?.productId)
                        openBookPage(dto)
                    }

                    // Presale overrides the state above. Alpha is reset to 1 first because a
                    // recycled holder may still be faded from an earlier sold-out row. isCanBook
                    // == 2 marks the package unbookable and turns the detail link gray instead of
                    // blue.
                    if (onlyPresale && presale != null) {
                        itemView.findViewById<ShapedTextView>(R.id.book_view).alpha = 1F
                        itemView.findViewById<ShapedTextView>(R.id.book_view).visibility = View.VISIBLE
                        if (dto.isCanBook == 2) {
                            itemView.findViewById<TextView>(R.id.detail_view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ns_gray_arrow_right, 0)
                            itemView.findViewById<TextView>(R.id.detail_view).setTextColor(Color.parseColor("#888888"))
                        } else {
                            itemView.findViewById<TextView>(R.id.detail_view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ns_blue_arrow_right, 0)
                            itemView.findViewById<TextView>(R.id.detail_view).setTextColor(Color.parseColor("#5CA2F8"))
                        }

                        // Ended and not-open stages hide the button. On sale shows "grab now", or
                        // a faded "sold out" for an unbookable package. Sold out always shows a
                        // faded "sold out". Any other stage keeps the visible, opaque button with
                        // the text set earlier.
                        val presaleStage = presale!!.presaleStage
                        if (presaleStage == stageEnded) {
                            itemView.findViewById<ShapedTextView>(R.id.book_view).visibility = View.GONE
                        } else if (presaleStage == stageNotOpen) {
                            itemView.findViewById<ShapedTextView>(R.id.book_view).visibility = View.GONE
                        } else if (presaleStage == stageOnSale) {
                            itemView.findViewById<ShapedTextView>(R.id.book_view).visibility = View.VISIBLE
                            itemView.findViewById<ShapedTextView>(R.id.book_view).text = "立即抢"
                            if (dto.isCanBook == 2) {
                                itemView.findViewById<ShapedTextView>(R.id.book_view).text = "已售罄"
                                itemView.findViewById<ShapedTextView>(R.id.book_view).alpha = 0.35F
                            }

                        } else if (presaleStage == stageSoldOut) {
                            itemView.findViewById<ShapedTextView>(R.id.book_view).visibility = View.VISIBLE
                            itemView.findViewById<ShapedTextView>(R.id.book_view).text = "已售罄"
                            itemView.findViewById<ShapedTextView>(R.id.book_view).alpha = 0.35F
                        }
                    }
                }
                // Collapsed, the row offers to show the hidden count. Expanded, it offers
                // "collapse" with an up arrow.
                STATE_MORE -> {
                    if (expanded) {
                        itemView.findViewById<TextView>(R.id.more_view).text = "收起"
                        itemView.findViewById<TextView>(R.id.more_view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.holiday_group_ic_blue_arrow_up, 0)
                    } else {
                        // The hidden count is size minus 5, so 8 packages read "see 3 more
                        // packages". This row exists only when size is above 5, so the count is
                        // always at least 1.
                        itemView.findViewById<TextView>(R.id.more_view).text = "查看更多" + (packageList!!.size - 5) + "个套餐"
                        itemView.findViewById<TextView>(R.id.more_view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.holiday_group_ic_blue_arrow_down, 0)
                    }
                    // Tracking fires only when expanding. Flipping expanded and calling
                    // notifyDataSetChanged makes getItemCount rebuild the rows for the new state.
                    itemView.setOnClickListener {
                        if (!expanded) {
                            //展开
                            RouteSensorsTracker.instance.trackDetailModuleClick(productInfo!!.productMark, "套餐模块", "查看更多N个套餐")
                        }
                        expanded = !expanded
                        notifyDataSetChanged()
                    }
                }
            }
        }

        /**
         * 套餐信息 ,主体资源名称  + 补充资源名称
         */
        private fun bindNameText(dto: ProductPackageHotelDTO, view: TextView) {
            // Builds "diff+comm", with the differing resource name in bold and the "+" plus common
            // name in gray. For diff "A" and comm "B" the text is "A+B", bold covers 0–1 and gray
            // covers 1–3.
            val ssb = SpannableStringBuilder()
            val diff = dto.packageDiffResourceName
            if (diff != null) {
                ssb.append(diff)
                ssb.setSpan(StyleSpan(Typeface.BOLD), 0, diff.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val comm = dto.packageCommResourceName?.takeIf { it.isNotEmpty() }
            if (comm != null) {
                // The "+" is added only when text already precedes the common name, and the gray
                // span starts on the "+" itself. With no differing name, the common name starts at
                // 0 with no separator.
                val start = if (ssb.isNotEmpty()) {
                    ssb.append("+")
                    ssb.length - 1
                } else {
                    0
                }
                ssb.append(comm)
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#888888")), start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // An unbookable presale package turns the whole name gray on top of the other spans.
            if (onlyPresale && dto.isCanBook == 2) {
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#888888")), 0, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view.text = ssb
        }

        /**
         * 原价
         */
        private fun bindOriginPrice(dto: ProductPackageHotelDTO, view: TextView) {
            // Presale shows the server's originPrice as is, with "¥" in front and struck through,
            // and hides the view when the value is empty.
            if (onlyPresale) {
                if (!TextUtils.isEmpty(dto.originPrice)) {
                    view.visibility = View.VISIBLE
                    val originPrice = "¥${dto.originPrice}"
                    // Assigning flags replaces every paint flag, leaving only strike-through and
                    // anti-aliasing.
                    view.paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                    view.text = originPrice
                } else {
                    view.visibility = View.GONE
                }
            } else {
                // Outside presale the crossed-out price is derived as sale price plus discount.
                // For example, salePrice "899" and preferentialAmount 100.0 give 999.0, which is
                // formatted and shown. With no discount (0 or null) the view is hidden.
                val promotion = dto.preferentialAmount ?: 0.0
                val origin = (dto.salePrice ?: "0.0").toDouble() + promotion
                if (promotion > 0) {
                    view.visibility = View.VISIBLE
                    val originPrice = "¥${StringUtils.formatPrice(origin.toString())}"
                    view.paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
                    view.text = originPrice
                } else {
                    view.visibility = View.GONE
                }
            }
        }

        /**
         * 套餐价格
         */
        private fun bindSalePrice(dto: ProductPackageHotelDTO, view: TextView) {
            // Draws "¥" at 14dp, followed by the formatted sale price in the bold price style
            // applied from index 1 to the end.
            val ssb = SpannableStringBuilder()
            ssb.append("¥")
            ssb.setSpan(AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(StringUtils.formatPrice(dto.salePrice))
            ssb.setSpan(TextAppearanceSpan(context, R.style.style_20_FF5A68_bold), 1, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // An unbookable presale package also gets a gray color span across the whole price.
            if (onlyPresale && dto.isCanBook == 2) {
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#888888")), 0, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view.text = ssb
        }

        /**
         * 折扣信息
         */
        private fun bindPromotion(dto: ProductPackageHotelDTO, view: TextView) {
            // Shows "reduced by X yuan" only for a positive discount. Tapping it opens the same
            // package dialog as the detail link, flagged as coming from the discount.
            val promotion = dto.preferentialAmount ?: 0.0
            if (promotion > 0) {
                view.text = "已减${StringUtils.formatPrice(promotion.toString())}元"
                view.visibility = View.VISIBLE
                view.setOnClickListener {
                    val date = chainProvider?.resolve(4, "getDate") as? DayPriceDTO
                    showComboDialog(dto, date, true)
                }
            } else {
                view.visibility = View.GONE
            }
        }

        /**
         * 展示套餐弹窗
         */
        private fun showComboDialog(dto: ProductPackageHotelDTO, date: DayPriceDTO?, fromPreferential: Boolean) {
            // Opens a dialog that is 4/5 of the screen wide and can be cancelled by tapping
            // outside. The package details are loaded into it by hotelPackageLoader; if that
            // loader is null, the dialog only ever shows its layout.
            NiceDialog.newInstance()
                    .setLayoutId(R.layout.ns_hotel_combine_contain_pop)
                    .setConvertListener(object : ViewConvertListener() {
                        override fun convert(holder: ViewHolder2, dialog: BaseNiceDialog) {
                            val root = holder.getConvertView()
                            // Hides the dialog's close bar. Closing goes through the
                            // ns_image_close icon wired in the view listener below.
                            root.findViewById<LinearLayout>(R.id.ll_ns_pop_close).visibility = View.GONE
                            hotelPackageLoader?.let {
                                it.loadHotelPackageDetail(
                                        root.findViewById<LoadingLayout1>(R.id.goods_loading_layout),
                                        dto.productId,
                                        dto.productPackageId,
                                        date?.saleDate,
                                        dto.packageCommResourceName,
                                        dto.packageDiffResourceName,
                                        dto.salePrice) {
                                    // The load callback fills the popup only while the dialog is
                                    // still open, so a closed dialog is never filled.
                                    if (!dialog.isDismissed()) {
                                        // Elvis binds tighter than && and ||, so this is (onSale
                                        // && selectable) || !onSale. It is false only when the
                                        // product is on sale but not selectable. A null
                                        // specialInfo gives false && false || true, which is true.
                                        val needCheck = specialInfo?.isOnSale() ?: false && specialInfo?.isSelectable() ?: false || !(specialInfo?.isOnSale()
                                                ?: false)
                                        NsDetailDialogs.fillHotelPackagePop(context, false, "", dialog, root, dto, it, productInfo,
                                                chainProvider?.resolve(4, "getDate") as? DayPriceDTO, fromPreferential, needCheck, specialInfo?.getTmhInfo())
                                    }
                                }
                            }
                        }
                    })
                    .setViewListener(object : OnViewClickListener() {
                        override fun onViewClick(view: View, dialog: BaseNiceDialog) {
                            view.findViewById<ImageView>(R.id.ns_image_close).setOnClickListener {
                                dialog.dismiss()
                            }
                        }
                    })
                    .setWidth(DisplayUtils.getScreenWidth(context) / 5 * 4)
                    .setOutCancel(true)
                    .show((context as LvmmBaseActivity).supportFragmentManager)
        }


        /**
         * Starts one of two booking pages, each given a "bundle" extra that holds serializable
         * product and package entries.
         */
        private fun openBookPage(dto: ProductPackageHotelDTO) {
            if (onlyPresale) {
                // Presale packages with isCanBook == 2 do nothing. All other presale packages go
                // to the presale booking page with only the product and the package.
                if (dto.isCanBook == 2) {
                    return
                }
                val intent = Intent(context, NsHolidayPreSellBookActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("ns_detail", productInfo)
                bundle.putSerializable("ns_goods", dto)
                intent.putExtra("bundle", bundle)
                context.startActivity(intent)
                return
            }

            // The regular booking page also receives the special-offer info and the date that is
            // current at tap time, either of which may be null.
            val tmhInfo = specialInfo?.getTmhInfo()
            val intent = Intent(context, HotelPackageBookActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("ns_detail", productInfo)
            bundle.putSerializable("ns_tmh", tmhInfo)
            bundle.putSerializable("ns_goods", dto)
            val date = chainProvider?.resolve(4, "getDate") as? DayPriceDTO
            bundle.putSerializable("date", date)
            intent.putExtra("bundle", bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Mode values for the whole section, with -1 meaning data is present, 0 loading and 1 empty.
     * They are separate from the nested row types below.
     */
    private companion object {
        //模块状态
        const val INIT = -1
        const val LOADING = 0
        const val EMPTY = 1

        //列表项类型
        const val STATE_EMPTY = 0
        const val STATE_NO_DATA = 1
        const val STATE_ITEM = 2
        const val STATE_MORE = 3
    }
}
