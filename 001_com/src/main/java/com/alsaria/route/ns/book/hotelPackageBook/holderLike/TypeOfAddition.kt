/*
 * Renders one block of add-on scenic tickets on the package booking page as nested lists. The
 * outer ScenicAdapter shows one row per scenic group. Each row's GoodsAdapter shows one row per
 * ticket, with a quantity stepper, a date picker and a time-slot picker. The selection lives on
 * the shared DTOs in scenicTickets (addNumber and the isChecked flags). updateTickets refills
 * scenicTickets, and validateSelection, fillBookResources, getOrderResources, collectProductIds
 * and getSelectedTickets read the DTOs back. User changes are reported through hotelListener
 * (onRetry, hideLoading, resetContent, setCurrentStep) and chainListener.resolve(6, ...).
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.adapterChain.ValueResolver
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.uikit.toast.AppToast
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.CenteredImageSpan
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.ui.textview.Drawable2CenterTextView
import com.alsaria.route.R
import com.alsaria.route.common.util.HolidayOrderUtils
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.bean.DockTicketPriceCalendarResultDTO
import com.alsaria.route.ns.bean.NsBookResourceDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.OrderResourceDTO
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO
import com.alsaria.route.ns.bean.TicketResourceDTO
import com.alsaria.route.ns.book.hotelPackageBook.HotelPackageBookContract
import com.alsaria.route.ns.view.NsDetailDialogs
import com.alsaria.route.share.genericSetText
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.math.min

/**
 * The constructor argument is registered as this node's item type and is passed to
 * hotelListener.setCurrentStep when the block is collapsed.
 */
class TypeOfAddition(private val additionType: Int) : AdapterChainNode() {
    /**
     * Only groups that still have at least one ticket with a non-empty price calendar after
     * updateTickets filtering. Later code relies on this when it uses ticketResourceDTOS!!.
     */
    private val scenicTickets = ArrayList<ScenicTicketResourceDTO>()
    /**
     * Shared between the expand toggle in createViewHolder and ScenicAdapter. When it is true,
     * every group is shown instead of the default or selected subset.
     */
    private var expanded = false
    var productMainInfo: NsProductMainInfo? = null
    var chainListener: ValueResolver? = null
    var hotelListener: HotelPackageBookContract? = null
    /**
     * Every item of this node gets a 4dp horizontal inset on both sides.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        outRect.left = DisplayUtils.dpToPx(4)
        outRect.right = DisplayUtils.dpToPx(4)
    }

    init {
        // Adds this node's type to the inherited types collection so the chain can recognise items
        // of this node.
        types.add(additionType)
    }

    /**
     * Claims at most one adapter slot. When hasAnyItems() is true, the slot fromPosition is mapped
     * to toPosition and the next free position is returned, so from 5 it returns 6. Otherwise it
     * returns fromPosition unchanged and the next node starts at the same slot.
     */
    override fun resolveItemType(fromPosition: Int, toPosition: Int): Int {
        var position = fromPosition
        if (hasAnyItems()) {
            adapter.itemTypes.put(fromPosition, toPosition)
            position++
        }
        return position
    }

    /**
     * Merges the previous selection into a freshly loaded ticket list and then replaces the list.
     * When there was a previous list, task runs only if every selected product still exists and no
     * count had to be reduced. In the other cases a toast is shown and hotelListener is asked to
     * retry instead. On the first load, task is not invoked.
     */
    fun updateTickets(context: Context, result: ArrayList<ScenicTicketResourceDTO>, financeChanged: Boolean, task: () -> Unit) {
        if (scenicTickets.isNotEmpty()) {
            // Only tickets the user had added (addNumber > 0) are carried over. The !! is covered
            // because stored groups always have a non-empty ticket list.
            val oldTickets = scenicTickets.flatMap { i -> i.ticketResourceDTOS!! }.filter { i -> i.addNumber > 0 }
            // Groups whose ticket list is null or empty are skipped. Their tickets cannot be
            // matched.
            val newTickets = result.asSequence().filter { i -> CollectionUtils.isNotEmpty(i.ticketResourceDTOS) }.flatMap { it.ticketResourceDTOS!!.asSequence() }.toList()
            var refreshRequired = false
            // True when any previously added product id is missing from the new result.
            val refreshFailed = oldTickets.any { i ->
                newTickets.none { it.productId == i.productId }
            }
            val showClearDateTip = { AppToast.showLong(context, if (financeChanged) "" else "") }
            oldTickets.forEach { oldTicket ->
                val newTicket = newTickets.find { it.productId == oldTicket.productId }
                if (newTicket != null) {
                    newTicket.addNumber = oldTicket.addNumber
                    // Only the first checked date is carried over, matched by specDateDesc,
                    // together with its loaded act list. If the new calendar has no such date, the
                    // new ticket stays undated.
                    oldTicket.dockTicketPriceCalendarResultDTO?.firstOrNull { it.isChecked }?.let { oldCalendar ->
                        newTicket.dockTicketPriceCalendarResultDTO?.find { it.specDateDesc == oldCalendar.specDateDesc }?.let { newCalendar ->
                            newCalendar.circusActInfoDTOS = oldCalendar.circusActInfoDTOS
                            newCalendar.isChecked = true
                        }
                    }
                    // The old maxBookPerson is copied before clamping, so the limit uses the value
                    // that updateMax may already have capped by stock.
                    newTicket.maxBookPerson = oldTicket.maxBookPerson
                    // Example: 4 added, and the matched date now has stock 2. The count drops to 2
                    // and the refresh branch below runs.
                    if (newTicket.addNumber > limitBookPerson(newTicket)) {
                        newTicket.addNumber = limitBookPerson(newTicket)
                        refreshRequired = true
                    }
                }
            }
            // Either condition means the carried selection changed. The caller's task is replaced
            // by the toast and a retry.
            if (!refreshFailed && !refreshRequired) {
                task()
            } else {
                showClearDateTip()
                hotelListener?.onRetry()
                hotelListener?.hideLoading()
            }
        }

        // Mutates each group in result in place: ticket entries without a price calendar are
        // dropped, and groups left empty are not stored. notifyDataChange still receives the whole
        // result list.
        val replaceTickets = { bottomScroll: Boolean ->
            scenicTickets.clear()
            result.forEach { i ->
                if (CollectionUtils.isNotEmpty(i.ticketResourceDTOS)) {
                    i.ticketResourceDTOS = i.ticketResourceDTOS!!.filter { m -> CollectionUtils.isNotEmpty(m.dockTicketPriceCalendarResultDTO) }
                    if (CollectionUtils.isNotEmpty(i.ticketResourceDTOS)) {
                        scenicTickets.add(i)
                    }
                }
            }
            if (bottomScroll) {
                // updateMax runs only when a previous list existed, because the flag is computed
                // before the list is cleared.
                updateMax()
            }
            notifyEnabled = true
            notifyDataChange(result)
        }
        // The argument is evaluated before replaceTickets clears scenicTickets, so it reflects
        // whether this is a reload rather than the first load.
        replaceTickets(scenicTickets.isNotEmpty())
    }

    /**
     * Normalises every stored ticket. isShowAll is turned on, a maxBookPerson of 0 is treated as
     * unlimited, and then the value is capped at the largest stock of any date. Example: max 0
     * with date stocks 3 and 7 becomes MAX_VALUE and then 7. Stored tickets always have a
     * non-empty calendar, so the cap always applies.
     */
    private fun updateMax() {
        scenicTickets.flatMap { i -> i.ticketResourceDTOS!!.asSequence() }.forEach { ticket ->
            ticket.isShowAll = true
            if (ticket.maxBookPerson == 0) {
                ticket.maxBookPerson = Integer.MAX_VALUE
            }
            ticket.dockTicketPriceCalendarResultDTO?.maxByOrNull { it.stock }?.let { maxDate ->
                ticket.maxBookPerson = min(ticket.maxBookPerson, maxDate.stock)
            }
        }
    }

    /**
     * Appends one booking resource per ticket that has both a count and a chosen date.
     * productMainInfo must be set first, or the !! throws.
     */
    fun fillBookResources(bookResources: ArrayList<NsBookResourceDTO>) {
        scenicTickets.flatMap { i -> i.ticketResourceDTOS!!.asSequence() }.filter { i -> i.addNumber > 0 && i.checkedDateIndex != -1 }.forEach { resource ->
            val bookResource = NsBookResourceDTO.getBookResource(resource)
            bookResource.saleType = productMainInfo!!.saleType
            bookResources.add(bookResource)
        }
    }

    /**
     * Returns false and scrolls the parent to position 2 in either of two cases: an added ticket
     * has no date, or a chosen date has acts but none of them is checked. Either way a toast is
     * shown. Only when both checks pass does it return true.
     */
    fun validateSelection(parent: AnchorPointRecyclerView): Boolean {
        val dtos = scenicTickets.flatMap { it.ticketResourceDTOS!!.asSequence() }.filter { it.addNumber > 0 }
        // checkedDateIndex == -1 is what this code treats as "no date chosen". The first such
        // ticket names the toast.
        val undated = dtos.firstOrNull { it.checkedDateIndex == -1 }

        if (undated != null) {
            // The toast text is the scenic name followed by the ticket name of the undated ticket.
            AppToast.showLong(adapter.context, "${undated.scenicName}${undated.name}")
            parent.moveToPosition(2)
            return false
        }
        // From here every ticket has a valid checkedDateIndex, so indexing the calendar below
        // cannot use -1.
        val select = dtos.filter { it.checkedDateIndex != -1 }
        val select2 = select.lastOrNull()
        // Maps each dated ticket to its chosen calendar entry. It then finds the first entry that
        // has acts but no checked act. Entries with no act list pass.
        val selectDate = select.map { it.dockTicketPriceCalendarResultDTO!![it.checkedDateIndex] }.let { dates ->
            dates.filter { CollectionUtils.isNotEmpty(it.circusActInfoDTOS) }.firstOrNull { it.circusActInfoDTOS!!.none { it.isChecked } }
        }
        if (selectDate != null) {
            val context = adapter.context
            // The message uses the last dated ticket's names. The !! holds because selectDate is
            // non-null only when select is non-empty.
            val text = "${select2!!.scenicName}${select2.name}"
            AppToast.showLong(context, text)
            parent.moveToPosition(2)
            return false
        }
        return true
    }

    /**
     * Builds order lines only for tickets with both a count and a date. Adult and child counts are
     * the per-unit counts from productMainInfo multiplied by the line's num.
     */
    fun getOrderResources(): List<OrderResourceDTO> {
        return scenicTickets.flatMap { it.ticketResourceDTOS!!.asSequence() }.filter { it.addNumber > 0 && it.checkedDateIndex != -1 }.asSequence().map { ticket ->
            val orderResource = OrderResourceDTO.getResource(ticket)
            // Example: productMainInfo.adultNum 2 and childNum 1 with num 3 give 6 adults and 3
            // children.
            orderResource.adultNum = productMainInfo!!.adultNum * orderResource.num
            orderResource.childNum = productMainInfo!!.childNum * orderResource.num
            orderResource
        }.toList()
    }

    /**
     * Adds the productId of each dated, added ticket whose poiId is non-empty. Duplicates already
     * in goodsIds are not checked.
     */
    fun collectProductIds(goodsIds: ArrayList<String>) {
        scenicTickets.flatMap { it.ticketResourceDTOS!!.asSequence() }.filter { i -> i.checkedDateIndex != -1 && i.addNumber > 0 && !TextUtils.isEmpty(i.poiId) }.forEach { i -> goodsIds.add(i.productId!!) }

    }

    /**
     * Returns new group objects made with copy, each holding only that group's dated, added
     * tickets. Groups with no such ticket are left out.
     */
    fun getSelectedTickets(): List<ScenicTicketResourceDTO> {
        val tickets = ArrayList<ScenicTicketResourceDTO>()
        scenicTickets.forEach { ticket ->
            val lists = ticket.ticketResourceDTOS!!.filter { it.addNumber > 0 && it.checkedDateIndex != -1 }
            if (lists.isNotEmpty()) {
                tickets.add(ticket.copy(ticketResourceDTOS = lists))
            }
        }
        return tickets
    }

    /**
     * Upper bound for addNumber: the smallest of maxBookPerson, the checked date's stock and that
     * date's checked act's stock. Example: max 5, date stock 3, act stock 2 gives 2. With no
     * checked date it is just maxBookPerson.
     */
    private fun limitBookPerson(ticket: TicketResourceDTO) = ticket.let { ticketResourceDTO ->
        var cur = ticketResourceDTO.maxBookPerson
        ticketResourceDTO.dockTicketPriceCalendarResultDTO?.find { it.isChecked }?.let { dockTicketPriceCalendarResultDTO ->
            cur = min(cur, dockTicketPriceCalendarResultDTO.stock)
            dockTicketPriceCalendarResultDTO.circusActInfoDTOS?.find { it.isChecked }?.let { circusActInfoDTO ->
                cur = min(cur, circusActInfoDTO.stock)
            }
        }
        cur
    }

    /**
     * Appends a placeholder word after the title and covers it with a centred image span. The
     * leading space separates the icon from the text.
     */
    private fun setTitleWithIcon(title: String?, view: TextView, @DrawableRes icon: Int) {
        val ssb = SpannableStringBuilder()
        ssb.append(title ?: "")
        ssb.append(" icon")
        val imgSpan = CenteredImageSpan(view.context, icon, DisplayUtils.dpToPx(5))
        // length - 4 spans exactly the four letters of "icon", so the image replaces the word and
        // not the space.
        ssb.setSpan(imgSpan, ssb.length - 4, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = ssb
    }

    /**
     * Builds the block container. Its inner product_layout list is filled by ScenicAdapter in
     * bindViewHolder. The expand control flips expanded, swaps its arrow icon, and on collapse
     * reports additionType to hotelListener. It then forces the inner list to recompute its
     * visible groups.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder {
        val holder = SimpleHolder(context, R.layout.ns_hp_order_addition, parent)
        val itemView = holder.itemView

        itemView.findViewById<RecyclerView>(R.id.product_layout).let {
            // Disables nested scrolling so the inner list scrolls with the outer page rather than
            // on its own.
            it.isNestedScrollingEnabled = false
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.layoutManager = TypeOfAdditionLayoutManager(context, context)
            itemView.findViewById<RecyclerView>(R.id.product_layout).addItemDecoration(TicketSpacingDecoration())
        }
        itemView.findViewById<Drawable2CenterTextView>(R.id.expand_view).setOnClickListener { v ->
            expanded = !expanded
            if (expanded) {
                itemView.findViewById<Drawable2CenterTextView>(R.id.expand_view).text = ""
                itemView.findViewById<Drawable2CenterTextView>(R.id.expand_view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ns_icon_top_blue, 0)
            } else {
                itemView.findViewById<Drawable2CenterTextView>(R.id.expand_view).text = ""
                itemView.findViewById<Drawable2CenterTextView>(R.id.expand_view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ns_icon_more_blue, 0)
                // setCurrentStep is only called when collapsing, not when expanding.
                hotelListener?.setCurrentStep(additionType)
            }
            val adapter = itemView.findViewById<RecyclerView>(R.id.product_layout).adapter
            // The !! relies on bindViewHolder having attached a ScenicAdapter before the toggle
            // can be clicked.
            adapter!!.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        return holder
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        // A new ScenicAdapter is attached on every bind. It keeps no state of its own beyond
        // shownTickets, so replacing it loses nothing.
        holder.itemView.findViewById<RecyclerView>(R.id.product_layout).adapter = ScenicAdapter()
    }

    /**
     * One row per visible scenic group. Which groups are visible is recomputed from scenicTickets
     * and expanded on every count and bind.
     */
    private inner class ScenicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val shownTickets = ArrayList<ScenicTicketResourceDTO>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return createHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindPart(holder as SimpleHolder, position)
        }

        /**
         * Rebuilds shownTickets in one of three modes: expanded shows every group; when any ticket
         * is added it shows either only the added tickets or the defaults plus the added tickets;
         * otherwise it shows the defaults only. It runs from both getItemCount and bindPart, so
         * each call also re-applies the default flags.
         */
        private fun refreshVisibleTickets(): ArrayList<ScenicTicketResourceDTO> {
            shownTickets.clear()
            when {
                expanded -> {
                    shownTickets.addAll(scenicTickets)
                }
                hasAddedTickets() -> {
                    // This call also sets containDefault and isDefaultShow, which the next three
                    // lines read.
                    val defaults: List<ScenicTicketResourceDTO> = collectDefaultTickets()
                    val recommendTickets: List<TicketResourceDTO> = scenicTickets.filter { it.containDefault }.flatMap { it.ticketResourceDTOS!! }
                    val unDefaultRecommendTickets: List<TicketResourceDTO> = recommendTickets.filter { !it.isDefaultShow }
                    val unRecommendTickets: List<ScenicTicketResourceDTO> = scenicTickets.filter { !it.containDefault }

                    // Counts the tickets that would be on screen: every default ticket, plus added
                    // tickets that are not defaults. Example: defaults hold 3 tickets and one
                    // other ticket is added, giving 4.
                    val currentShowedNum = defaults.sumOf { it.ticketResourceDTOS!!.size } + unDefaultRecommendTickets.count { it.addNumber > 0 } +
                            unRecommendTickets.flatMap { it.ticketResourceDTOS!! }.count { it.addNumber > 0 }
                    // More than three means the defaults are dropped and each group is trimmed to
                    // its added tickets.
                    if (currentShowedNum > 3) {
                        shownTickets.addAll(scenicTickets.filter { i -> i.ticketResourceDTOS!!.any { i -> i.addNumber > 0 } }.map { i -> i.copy(ticketResourceDTOS = i.ticketResourceDTOS!!.filter { k -> k.addNumber > 0 }) })
                    } else {
                        // Three or fewer means each group is trimmed to its default or added
                        // tickets, and groups with neither are hidden.
                        shownTickets.addAll(scenicTickets.filter { i -> i.ticketResourceDTOS!!.any { it.isDefaultShow || it.addNumber > 0 } }.map { i -> i.copy(ticketResourceDTOS = i.ticketResourceDTOS!!.filter { k -> k.isDefaultShow || k.addNumber > 0 }) })
                    }
                }
                else -> {
                    shownTickets.addAll(collectDefaultTickets())
                }
            }
            return shownTickets
        }

        /**
         * Chooses up to three tickets to show by default. The first group always contributes its
         * first three tickets through a trimmed copy. A later group is included whole only if the
         * running total plus its size is at most 3. Example: sizes 2, 1, 2 include the first two
         * groups, because 2+1 ≤ 3 but 3+2 > 3.
         */
        private fun collectDefaultTickets(): List<ScenicTicketResourceDTO> {
            // 设置 默认显示的资源
            val defaults = ArrayList<ScenicTicketResourceDTO>()
            // The running total counts every visited group, including skipped ones. Since each
            // stored group has at least one ticket, no group after a skipped one can fit.
            var count = 0
            scenicTickets.forEach {
                if (count == 0) {
                    it.containDefault = true
                    // Only this copy is trimmed. The group in scenicTickets keeps its full ticket
                    // list.
                    defaults.add(it.copy(ticketResourceDTOS = it.ticketResourceDTOS!!.take(3)))
                } else if (it.ticketResourceDTOS!!.size + count <= 3) {
                    it.containDefault = true
                    defaults.add(it)
                }
                count += it.ticketResourceDTOS!!.size
            }
            // take and the included groups hold the same ticket objects as scenicTickets, so these
            // flags stick on the stored tickets. Nothing here clears them.
            defaults.flatMap { i -> i.ticketResourceDTOS!! }.forEach { ticket ->
                ticket.isDefaultShow = true
            }
            return defaults
        }

        /**
         * True when any ticket in any group has a positive addNumber.
         */
        private fun hasAddedTickets(): Boolean {
            return scenicTickets.any { scenic -> scenic.ticketResourceDTOS!!.any { it.addNumber > 0 } }
        }

        /**
         * Each scenic row holds its own ticket list with a GoodsAdapter created once per view
         * holder and reused across binds.
         */
        fun createHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            // 地点 包含景区和门票
            val holder = SimpleHolder(parent.context, R.layout.ns_hp_order_addition_item, parent).also {
                it.itemView.findViewById<RecyclerView>(R.id.recyclerView).let { rv ->
                    rv.isNestedScrollingEnabled = false
                    rv.overScrollMode = View.OVER_SCROLL_NEVER
                    rv.addItemDecoration(DateListSpacingDecoration())
                    rv.layoutManager = DateListLayoutManager(parent, parent.context)
                    rv.adapter = GoodsAdapter()
                }
            }
            return holder
        }

        /**
         * Binds the group at position in the freshly recomputed visible list. The title opens the
         * scenic detail dialog, and the group's tickets go to the row's GoodsAdapter.
         */
        fun bindPart(holder: SimpleHolder, position: Int) {
            val itemView: View = holder.itemView
            val resourceDTO = refreshVisibleTickets()[position]
            setTitleWithIcon(resourceDTO.scenicName, itemView.findViewById(R.id.tv_product_title), R.drawable.ns_icon_right_555)
            itemView.findViewById<TextView>(R.id.tv_product_title).setOnClickListener { v ->
                NsDetailDialogs.showScenicTicketDialog(adapter.context, resourceDTO)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            itemView.findViewById<RecyclerView>(R.id.recyclerView).let {
                val adapter = it.adapter as GoodsAdapter
                // The !! holds because visible groups are built from stored groups, whose lists
                // are non-null.
                adapter.setTickets(resourceDTO.ticketResourceDTOS!!)
            }
        }

        /**
         * Recomputes the visible list, so the count always matches the mode that bindPart will
         * see.
         */
        override fun getItemCount() = refreshVisibleTickets().size
    }

    /**
     * One row per ticket. Clicks on the stepper, date chips and act chips mutate the ticket DTO
     * directly and then rebind the row.
     */
    inner class GoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val tickets = ArrayList<TicketResourceDTO>()

        fun setTickets(tickets: List<TicketResourceDTO>) {
            // Skips the reset when the new list equals the current one, so re-binding a scenic row
            // does not redraw unchanged ticket rows.
            if (this.tickets != tickets || this.tickets.size != tickets.size) {
                this.tickets.clear()
                this.tickets.addAll(tickets)
                notifyDataSetChanged()
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            // 门票地点
            return createHolder(parent, viewType)
        }

        fun createHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return SimpleHolder(parent.context, R.layout.ns_hp_order_addition_product_item, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindTicket(holder as SimpleHolder, position)
        }

        override fun getItemCount() = tickets.size


        /**
         * Fills one ticket row. The name opens the detail dialog. Price, notes and the stepper are
         * set up for every row. The date and act pickers appear only for an added ticket that has
         * price dates.
         */
        fun bindTicket(holder: SimpleHolder, position: Int) {
            val itemView: View = holder.itemView
            val ticket = tickets[position]
            setTitleWithIcon(ticket.name, itemView.findViewById(R.id.tv_product_name), R.drawable.ns_icon_right_gray)
            itemView.findViewById<TextView>(R.id.tv_product_name).setOnClickListener { v ->
                NsDetailDialogs.showTicketDetailDialog(adapter.context, ticket)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            itemView.findViewById<TextView>(R.id.tv_price).text = ""
            itemView.findViewById<TextView>(R.id.tv_cancelable).visibility = View.GONE
            // The checked date's price is used only once the ticket is added. Otherwise -1 makes
            // setPriceText show minPrice.
            val selectedPriceIndex = when {
                ticket.addNumber > 0 -> ticket.dockTicketPriceCalendarResultDTO!!.indexOfFirst { it.isChecked }
                else -> -1
            }
            setPriceText(itemView, ticket, selectedPriceIndex)
            val ssb = StringBuilder()
            if (!TextUtils.isEmpty(ticket.cancelStrategyDesc)) {
                ssb.append(ticket.cancelStrategyDesc)
                ssb.append("\n")
            }
            // A duration line is added only for tickets lasting more than one day.
            if (ticket.days > 1) {
                ssb.append("")
                ssb.append(ticket.days)
                ssb.append("")
                ssb.append("\n")
            }
            // The type description is added only for OLDMAN and CHILDREN ticket types, and only
            // when it is non-empty.
            if ((ticket.typeDesc?.length
                    ?: 0) > 0 && (ticket.ticketType == "OLDMAN" || ticket.ticketType == "CHILDREN")
            ) {
                ssb.append(ticket.typeDesc)
            }
            itemView.findViewById<TextView>(R.id.tv_cancelable).genericSetText(ssb.toString())

            itemView.findViewById<ImageView>(R.id.minus_iv).setOnClickListener { v ->
                changeCount(false, ticket, itemView, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            itemView.findViewById<ImageView>(R.id.plus_iv).setOnClickListener { v ->
                changeCount(true, ticket, itemView, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // Hides the count, date section and act section until the ticket is added. The minus
            // button is hidden with them.
            if (hasAnyItems(ticket.dockTicketPriceCalendarResultDTO) && ticket.addNumber > 0) {
                itemView.findViewById<ImageView>(R.id.minus_iv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.date_layout).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.date_layout).findViewById<TextView>(R.id.check_title).text = ""
                itemView.findViewById<TextView>(R.id.tv_count).text = ticket.addNumber.toString()
                val fl = itemView.findViewById<View>(R.id.date_layout).findViewById<FlexboxLayout>(R.id.dates_layout)
                val dates = ticket.dockTicketPriceCalendarResultDTO!!
                // A single date is shown as plain text and is marked checked during binding, so an
                // added one-date ticket always has a date.
                if (dates.size == 1) {
                    fl.visibility = View.GONE
                    itemView.findViewById<View>(R.id.date_layout).findViewById<TextView>(R.id.date_view).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.date_layout).findViewById<TextView>(R.id.date_view).text = HolidayOrderUtils.getMonthDayWeek(dates[0].specDateDesc)
                    ticket.dockTicketPriceCalendarResultDTO!![0].isChecked = true
                } else {
                    itemView.findViewById<View>(R.id.date_layout).findViewById<TextView>(R.id.date_view).visibility = View.GONE
                    fl.visibility = View.VISIBLE
                    // Clearing first is required because addDateView locates each new chip by its
                    // index in the layout.
                    fl.removeAllViews()
                    // A date chip is disabled when its stock is below the current count. Clicking
                    // an enabled chip selects that index.
                    dates.forEachIndexed { index, i ->
                        addDateView(0, fl, index, i.specDateDesc, i.isChecked, i.stock >= ticket.addNumber) { date ->
                            selectDate(ticket, date, position)
                        }
                    }
                }
                val changci = itemView.findViewById<LoadingLayout1>(R.id.changci_layout)
                showTimeSlots(ticket, position, changci)
            } else {
                itemView.findViewById<ImageView>(R.id.minus_iv).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_count).visibility = View.GONE
                itemView.findViewById<View>(R.id.date_layout).visibility = View.GONE
                itemView.findViewById<LoadingLayout1>(R.id.changci_layout).visibility = View.GONE
            }
        }

        /**
         * Makes calendar entry w the only checked date and asks hotelListener to retry. On the
         * first date choice it also hides loading, and for express tickets resets content.
         */
        fun selectDate(ticket: TicketResourceDTO, w: Int, position: Int) {
            // Read before the flags are cleared, because clearing them would always make the
            // ticket look undated.
            val emptyDate = ticket.checkedDateIndex == -1
            ticket.dockTicketPriceCalendarResultDTO!!.forEach { it.isChecked = false }
            ticket.dockTicketPriceCalendarResultDTO!![w].isChecked = true
            hotelListener?.onRetry()
            if (emptyDate) {
                hotelListener?.hideLoading()
                if (ticket.isExpressTicket()) {
                    hotelListener?.resetContent()
                }
            }
            // This adapter does not override the payload variant of onBindViewHolder, so
            // RecyclerView falls back to a full bindTicket for the row.
            notifyItemChanged(position, "payload")
        }

        /**
         * Shows either the ticket's minimum price or the checked date's price, formatted by
         * StringUtils.formatPrice, followed by a unit suffix styled with a smaller size and the 12
         * / 222222 text style.
         */
        private fun setPriceText(itemView: View, ticket: TicketResourceDTO, selectedPriceIndex: Int) {
            val ssb = SpannableStringBuilder()
            ssb.append("")
            ssb.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // -1 means the ticket is not added or has no checked date.
            if (selectedPriceIndex == -1) {
                ssb.append(StringUtils.formatPrice(ticket.minPrice))
            } else {
                val date = ticket.dockTicketPriceCalendarResultDTO?.get(selectedPriceIndex)
                ssb.append(StringUtils.formatPrice("${date?.price}"))
            }
            val unit: String = when {
                selectedPriceIndex == -1 -> ""
                else -> ""
            }
            ssb.append(unit)
            ssb.setSpan(
                    TextAppearanceSpan(itemView.context, R.style.style_12_222222),
                    ssb.length - unit.length + (if (selectedPriceIndex == -1) 1 else 0),
                    ssb.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                    AbsoluteSizeSpan(12, true),
                    ssb.length - unit.length,
                    ssb.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.tv_price).text = ssb

        }

        /**
         * Steps addNumber within [0, limit]. limit is computed once, before the change. Adding
         * from 0 jumps to minBookPerson when that is positive, so min 2 goes 0 to 2 and then 3.
         * Removing at or below minBookPerson drops straight to 0, so min 2 goes 2 to 0. Rows are
         * fully rebound only when the count crosses zero. Otherwise just the count text and the
         * plus icon are updated here.
         */
        private fun changeCount(add: Boolean, ticket: TicketResourceDTO, itemView: View, position: Int) {
            val limit = limitBookPerson(ticket)
            if (add && ticket.addNumber == limit) {
                return
            }
            if (!add && ticket.addNumber == 0) {
                return
            }
            // A count already above the limit, for example after stock changed, cannot be
            // increased.
            if (add && ticket.addNumber < limit) {
                if (ticket.addNumber == 0) {
                    // A single-date ticket gets its date checked as soon as it is added, matching
                    // what bindTicket does.
                    if (ticket.dockTicketPriceCalendarResultDTO?.size == 1) {
                        ticket.dockTicketPriceCalendarResultDTO?.get(0)?.isChecked = true
                    }
                    if (ticket.minBookPerson > 0) {
                        ticket.addNumber = ticket.minBookPerson
                    } else {
                        ticket.addNumber = ticket.addNumber + 1
                    }
                    if (ticket.isExpressTicket()) {
                        // Tells the chain that an express ticket is now selected.
                        chainListener?.resolve(6, true)
                        if (ticket.checkedDateIndex != -1) {
                            hotelListener?.resetContent()
                        }
                    }
                    notifyItemChanged(position)
                } else {
                    ticket.addNumber = ticket.addNumber + 1
                }
                // The retry is only requested when the ticket has a chosen date.
                if (ticket.checkedDateIndex != -1) {
                    hotelListener?.hideLoading()
                    hotelListener?.onRetry()
                }
            }
            if (!add) {
                // Captured before a sole date may be unchecked below, so the retry still fires for
                // a ticket that was dated.
                val hasDate = ticket.checkedDateIndex != -1
                if (ticket.addNumber > ticket.minBookPerson) {
                    ticket.addNumber = ticket.addNumber - 1
                } else {
                    ticket.addNumber = 0
                    if (ticket.dockTicketPriceCalendarResultDTO?.size == 1) {
                        ticket.dockTicketPriceCalendarResultDTO?.get(0)?.isChecked = false
                    }
                }
                // After any decrease the count is below the old limit, so the plus icon goes back
                // to its active colour.
                itemView.findViewById<ImageView>(R.id.plus_iv).setImageResource(R.drawable.ns_circle_plus_orange)

                if (ticket.addNumber == 0) {
                    // The express flag is cleared only when no added express ticket remains in any
                    // group.
                    if (scenicTickets.flatMap { it.ticketResourceDTOS!!.asSequence() }.none { i -> i.addNumber > 0 && i.isExpressTicket() }) {
                        chainListener?.resolve(6, false)
                    }
                    if (ticket.isExpressTicket()) {
                        hotelListener?.resetContent()
                    }
                    notifyItemChanged(position)
                }
                if (hasDate) {
                    hotelListener?.hideLoading()
                    hotelListener?.onRetry()
                }
            }
            // Compared against the limit taken before the change. Reaching it greys out the plus
            // icon.
            if (ticket.addNumber == limit) {
                itemView.findViewById<ImageView>(R.id.plus_iv).setImageResource(R.drawable.ns_circle_plus_gray)
            }
            itemView.findViewById<TextView>(R.id.tv_count).text = "${ticket.addNumber}"
        }

        /**
         * Shows the checked date's acts. A single act is shown as plain text. Several acts become
         * chips with a toggle that can collapse them to the checked act and its neighbours. If no
         * act list is loaded yet, the section is hidden and the acts are requested, and this
         * method reruns once they arrive. With no checked date it returns without changing the
         * section.
         */
        fun showTimeSlots(ticket: TicketResourceDTO, position: Int, changci: LoadingLayout1) {
            val dates: List<DockTicketPriceCalendarResultDTO> = ticket.dockTicketPriceCalendarResultDTO!!
            val checkedIndex = dates.indexOfFirst { it.isChecked }
            if (checkedIndex == -1) {
                return
            }
            val timeSlots: List<CircusActInfoDTO>? = ticket.dockTicketPriceCalendarResultDTO!![checkedIndex].circusActInfoDTOS
            if (hasAnyItems(timeSlots)) {
                changci.visibility = View.VISIBLE
                changci.findViewById<TextView>(R.id.check_title).text = ""
                val fl = changci.findViewById<FlexboxLayout>(R.id.dates_layout)
                val slots = timeSlots!!
                if (slots.size == 1) {
                    changci.findViewById<TextView>(R.id.date_view).visibility = View.VISIBLE
                    fl.visibility = View.GONE
                    // A single act is shown as its start and end time joined by a dash.
                    changci.findViewById<TextView>(R.id.date_view).text = slots[0].circusActStartTime + "-" + slots[0].circusActEndTime
                } else {
                    changci.findViewById<TextView>(R.id.date_view).visibility = View.GONE
                    fl.visibility = View.VISIBLE
                    fl.removeAllViews()
                    // An act chip is disabled when its stock is below the count. Choosing one
                    // makes it the only checked act, asks for a retry and rebinds the row.
                    slots.forEachIndexed { index, i ->
                        addDateView(1, fl, index, i.circusActStartTime + "" + i.circusActEndTime, i.isChecked, i.stock >= ticket.addNumber) { w ->
                            slots.forEach { it.isChecked = false }
                            slots[w].isChecked = true
                            hotelListener?.onRetry()
                            notifyItemChanged(position, "payload")
                        }
                    }
                    // The collapse toggle is offered only when an act is checked. Every bind
                    // resets it to the expanded state with isShowAll true.
                    if (slots.any { it.isChecked }) {
                        changci.findViewById<ImageView>(R.id.iv_switch).visibility = View.VISIBLE
                        changci.findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.ns_icon_top_gray)
                        ticket.isShowAll = true
                        changci.findViewById<ImageView>(R.id.iv_switch).setOnClickListener { v ->
                            ticket.isShowAll = !ticket.isShowAll
                            if (!ticket.isShowAll) {
                                changci.findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.ns_icon_bottom_gray)
                                // Example: with the third act checked (index 2), only chips 1 to 3
                                // stay visible.
                                val showPosition = slots.indexOfFirst { it.isChecked }
                                showNeighborsOnly(fl, showPosition)

                            } else {
                                changci.findViewById<ImageView>(R.id.iv_switch).setImageResource(R.drawable.ns_icon_top_gray)
                                (0 until fl.childCount).forEach { i ->
                                    fl.getChildAt(i).visibility = View.VISIBLE
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    } else {
                        changci.findViewById<ImageView>(R.id.iv_switch).visibility = View.GONE
                        // The listener is cleared as well as hidden, so a reused row keeps no
                        // stale toggle.
                        changci.findViewById<ImageView>(R.id.iv_switch).setOnClickListener(null)
                    }
                }
            } else {
                changci.visibility = View.GONE
                val specDateDesc = ticket.dockTicketPriceCalendarResultDTO!![checkedIndex].specDateDesc
                // The callback stores the loaded acts on the same calendar entry and redraws this
                // section for the same ticket and position.
                hotelListener?.loadCircusActs(changci, specDateDesc, ticket.productId) { _, acts ->
                    ticket.dockTicketPriceCalendarResultDTO!![checkedIndex].circusActInfoDTOS =
                            acts
                    showTimeSlots(ticket, position, changci)
                }
            }
        }

        // Keeps only the checked child and its direct neighbours visible.
        private fun showNeighborsOnly(parent: ViewGroup, checkedIndex: Int) {
            (0 until parent.childCount).forEach {
                // Example: checkedIndex 3 keeps children 2, 3 and 4 visible. A checkedIndex of -1
                // leaves only child 0 visible.
                if (checkedIndex - 1 > it || checkedIndex + 1 < it) {
                    parent.getChildAt(it).visibility = View.GONE
                } else {
                    parent.getChildAt(it).visibility = View.VISIBLE
                }
            }
        }

        /**
         * Inflates one chip into fl and configures the child at index. Callers clear fl first and
         * pass indexes 0, 1, 2… so the index matches the chip just added. kind 0 formats text as a
         * date and any other kind shows it as given.
         */
        private fun addDateView(kind: Int, fl: ViewGroup, index: Int, text: String?, checked: Boolean, enough: Boolean, action: (index: Int) -> Unit) {
            View.inflate(fl.context, R.layout.ns_book_check_view, fl)
            val view: View = fl.getChildAt(index)
            val display = if (kind == 0) {
                HolidayOrderUtils.getMonthDayWeek(text)
            } else text
            view.findViewById<ShapedTextView>(R.id.background_date_view).text = display
            // Raised during binding whenever the checked entry no longer has stock for the current
            // count. That entry is then drawn unchecked.
            if (checked && !enough) {
                val t = if (kind == 0) "请重新选择使用日期" else ""
                AppToast.showLong(view.context, t)
            }
            // A checked entry is only shown as selected when its stock covers the count.
            view.findViewById<CheckedTextView>(R.id.foreground_date_view).isChecked = checked && enough
            if (enough) {
                // Enabled chips report their index through DateItemClickListener. Disabled chips
                // get a white background and no click handler.
                view.setOnClickListener(DateItemClickListener(action, fl))
            } else {
                view.findViewById<ShapedTextView>(R.id.background_date_view).shapeColor = Color.WHITE
                view.findViewById<ShapedTextView>(R.id.background_date_view).refreshBackground()
                view.setOnClickListener(null)
            }
        }

    }

}
