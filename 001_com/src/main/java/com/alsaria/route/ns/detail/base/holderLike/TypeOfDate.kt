/*
 * Shows a row of days with prices as one item of a chained adapter, switching between a loading
 * view, a no-data view and a horizontal date list according to status. setDayPrices checks the
 * first day, reports it to the listener and sets status to -1 or 1 depending on hasAnyItems. The
 * retry button sets status 0 and asks the presenter to reload. createViewHolder builds the nested
 * ChildAdapter and calls bindDates, and bindViewHolder applies the status only after setStatus has
 * raised notifyEnabled. Selection lives in each DayPriceDTO's isChecked flag plus selectedDay, and
 * changes either by tapping a date or through the more-dates popup, which reads the chosen date
 * from AppState.pageTitle.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.AppState
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.route.R
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.detail.hotelPackage.HotelPackagePresenter
import com.alsaria.route.ns.detail.hotelPackage.popups.HotelPackageDatePopup
import com.alsaria.route.superfreedom.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TypeOfDate(viewType: Int): AdapterChainNode() {

    /**
     * Clears the shared AppState.pageTitle, which setDayPrices and the popup callback use to hold
     * a sale date, and registers the view type this node handles.
     */
    init {
        AppState.pageTitle = null
        types.add(viewType)
    }

    /**
     * When true, resolveItemType gives this node no row at all.
     */
    private var hidden: Boolean = false
    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    private var listener: DayPriceListener? = null
    fun setHotelCallback(callback: DayPriceListener?) {
        listener = callback
    }
    fun getListener(): DayPriceListener? = listener

    private var hotelCallback: HotelPackagePresenter? = null
    fun setHotelPresenter(callback: HotelPackagePresenter?) {
        hotelCallback = callback
    }
    fun getHotelCallback(): HotelPackagePresenter? = hotelCallback

    private var productId: String? = null
    fun setProductId(productId: String?) {
        this.productId = productId
    }
    fun getProductId(): String? = productId

    /**
     * Display state read by bindViewHolder: 0 shows the loading view, 1 the no-data view, and any
     * other value (starting at -1) the date list.
     */
    private var status: Int = -1

    /**
     * Raising notifyEnabled lets the next bindViewHolder re-apply the status; that method clears
     * the flag again, so later binds leave the views alone.
     */
    fun setStatus(status: Int) {
        this.status = status
        notifyEnabled = true
        notifyDataChange(status)
    }

    private var dayPrices: ArrayList<DayPriceDTO>? = null

    fun getDayPrices(): ArrayList<DayPriceDTO>? = dayPrices

    /**
     * The first day is preselected before the list is stored, so the listener hears about it
     * without a tap; a null or empty list leaves selectedDay and AppState.pageTitle untouched.
     */
    fun setDayPrices(prices: ArrayList<DayPriceDTO>?) {
        if (prices != null) {
            prices.firstOrNull()?.also {
                selectedDay = it
                AppState.pageTitle = it.saleDate
                it.isChecked = true
                listener?.onDayPriceChanged(it)
            }
        }
        dayPrices = prices
        // Status becomes -1 (show the list) when hasAnyItems says so, else 1 (no-data view);
        // setStatus also triggers a rebind.
        setStatus(if(hasAnyItems(prices)) -1 else 1)
    }

    private var selectedDay: DayPriceDTO? = null

    /**
     * These read and write helpers take the instance explicitly and are called from the nested
     * click lambdas with this@TypeOfDate.
     */
    private fun readSelectedDay(date: TypeOfDate) = date.selectedDay

    private fun writeSelectedDay(date: TypeOfDate, day: DayPriceDTO?) {
        date.selectedDay = day

    }

    /**
     * Created on the first tap of the more-dates view and reused afterwards.
     */
    private var popup: HotelPackageDatePopup? = null
    private fun writePopup(date: TypeOfDate, popup: HotelPackageDatePopup?) {
        date.popup = popup
    }

    private fun readPopup(date: TypeOfDate) = date.popup

    override fun getItemOffsets2(outRect: Rect, position: Int, itemType: Int) {
        // Puts 10dp above this row.
        outRect.top = DisplayUtils.dpToPx(10)
    }

    /**
     * Claims one item type at startType and records its adapter position, unless the node is
     * hidden or has no prices while status is still -1. For example, with an empty list and status
     * 0, the loading row still shows.
     */
    override fun resolveItemType(startType: Int, position: Int): Int {
        if (hidden) {
            return startType
        }
        if (dayPrices.isNullOrEmpty()) {
            if (status == -1) return startType
        }
        adapter.itemTypes.put(startType, position)
        return startType + 1
    }

    /**
     * Replaced by a new adapter on every createViewHolder; dateRecycler keeps the most recently
     * inflated list.
     */
    private var childAdapter: ChildAdapter? = null
    private var dateRecycler: AnchorPointRecyclerView? = null

    private fun readChildAdapter(date: TypeOfDate) = date.childAdapter

    override fun createViewHolder(context: Context, parent: ViewGroup, itemType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_hp_date_layout, parent)
        val itemView = holder.itemView
        // Must exist before bindDates, which attaches it to the list.
        childAdapter = ChildAdapter(context)
        dateRecycler = itemView.findViewById(R.id.date_layout)
        val dateRV = itemView.findViewById<AnchorPointRecyclerView>(R.id.date_layout)
        val moreDateView = itemView.findViewById<LinearLayout>(R.id.more_date_view)
        bindDates(dateRV, moreDateView)
        // Retry switches to the loading view first, then asks the presenter to reload the price
        // calendar for productId.
        itemView.findViewById<ShapedTextView>(R.id.retry_view).setOnClickListener {
            setStatus(0)
            getHotelCallback()?.loadPriceCalendar(context, getProductId())
        }
        return holder
    }

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private fun readDateFormat(date: TypeOfDate) = date.dateFormat


    /**
     * Configures a list only the first time, detected by its missing adapter. A list that already
     * has an adapter and isn't the stored dateRecycler is scrolled to the stored list's horizontal
     * offset instead.
     */
    fun bindDates(dateLayout: AnchorPointRecyclerView, moreDateView: View) {
        if (dateLayout.adapter == null) {
            dateLayout.isNestedScrollingEnabled = false
            dateLayout.vertical = false
            dateLayout.addItemDecoration(object : RecyclerView.ItemDecoration() {

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val holder = parent.getChildViewHolder(view)
                    holder?.run {
                        val position = adapterPosition
                        // Leaves 15dp before the first day, 10dp between days and 73dp after the
                        // last one.
                        if (position == 0) {
                            outRect.left = DisplayUtils.dpToPx(15)
                        } else {
                            outRect.left = DisplayUtils.dpToPx(10)
                        }
                        if (position == parent.adapter!!.itemCount - 1) {
                            outRect.right = DisplayUtils.dpToPx(73)
                        }
                    }
                }
            })
            dateLayout.adapter = childAdapter
            moreDateView.setOnClickListener {
                // The popup is built once; the listener passed here runs when a date is picked in
                // it.
                if (readPopup(this@TypeOfDate) == null) {
                    writePopup(
                        this@TypeOfDate, HotelPackageDatePopup(it.context, View.OnClickListener {
                        // Acts only when AppState.pageTitle differs from the selected day's
                        // saleDate. If no day has that saleDate, selectedDay becomes null and
                        // nothing else changes.
                        if (AppState.pageTitle != readSelectedDay(this@TypeOfDate)?.saleDate) {
                            writeSelectedDay(this@TypeOfDate, getDayPrices()!!
                                .firstOrNull { it.saleDate == AppState.pageTitle }
                            )
                            readSelectedDay(this@TypeOfDate)?.also { date ->
                                val oldIndex = getDayPrices()!!.firstOrNull { it.isChecked }?.run {
                                    // Clears the old check and yields its index, or -1 when no day
                                    // was checked.
                                    isChecked = false
                                    getDayPrices()!!.indexOf(this)
                                } ?: -1
                                val newIndex = getDayPrices()!!.indexOfFirst { date.saleDate == it.saleDate }
                                date.isChecked = true
                                // Rebinds only the old and new positions rather than the whole
                                // list, then reports the day and moves the strip to it.
                                readChildAdapter(this@TypeOfDate)?.notifyItemChanged(oldIndex, "oldIndex")
                                readChildAdapter(this@TypeOfDate)?.notifyItemChanged(newIndex, "newIndex")
                                getListener()?.onDayPriceChanged(date)
                                dateLayout.moveToPosition(newIndex)
                            }
                        }
                    })
                    )
                    // Arguments are set only when the popup is created, so it receives the day
                    // list as it was at that moment.
                    readPopup(this)!!.readArguments(Bundle().apply {
                        putSerializable("timePrice", getDayPrices())
                        putBoolean("hasRise", true)
                    })
                }
                readPopup(this)!!.showAtLocation(it, Gravity.NO_GRAVITY, 0, 0)
            }
        } else if (dateRecycler != dateLayout) {
            if (dateRecycler!!.scrollOffset != dateLayout.scrollOffset) {
                dateLayout.scrollTo(dateRecycler!!.scrollOffset, 0)
            }
        }
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, itemType: Int) {
        // Runs once per setStatus; later binds of the same holder change nothing.
        if (notifyEnabled) {
            notifyEnabled = false
            val itemView = holder.itemView!!
            when(status) {
                0 -> {
                    itemView.findViewById<AnchorPointRecyclerView>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.more_date_view).setVisibility(View.GONE)
                    itemView.findViewById<View>(R.id.no_data_view).visibility = View.GONE
                    itemView.findViewById<View>(R.id.load_view).visibility = View.VISIBLE
                }
                1 -> {
                    itemView.findViewById<AnchorPointRecyclerView>(R.id.date_layout).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.more_date_view).visibility = View.GONE
                    itemView.findViewById<View>(R.id.no_data_view).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.load_view).visibility = View.GONE
                }
                else -> {
                    itemView.findViewById<AnchorPointRecyclerView>(R.id.date_layout).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.more_date_view).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.no_data_view).visibility = View.GONE
                    itemView.findViewById<View>(R.id.load_view).visibility = View.GONE
                    // Refreshes the day cells so a newly stored list appears.
                    itemView.findViewById<AnchorPointRecyclerView>(R.id.date_layout).adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun notifyDateSelected() {
        listener?.onDayPriceChanged(selectedDay)
    }

    fun getSelectedDay(): DayPriceDTO? = selectedDay

    fun getDayPriceList(): List<DayPriceDTO>? = dayPrices

    /**
     * Lists every day of dayPrices in a horizontal strip, one cell per DayPriceDTO.
     */
    inner class ChildAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return SimpleHolder(context, R.layout.ns_date_item_view, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as SimpleHolder, position)
        }

        /**
         * Returns 0 when no list is set, so the strip stays empty.
         */
        override fun getItemCount(): Int = getDayPrices()?.size ?: 0


        fun bindItem(holder: SimpleHolder, position: Int) {
            val itemView = holder.itemView
            getDayPrices()!![position].run {
                itemView.findViewById<TextView>(R.id.date_tv).text = formatDateLabel(this)
                // Builds, for example, "¥199起" if formatPrice returns "199". The ¥ at 0..1 and 起
                // at 4..5 get 12sp, and the style span covers 1..4 because its end is taken before
                // 起 is appended.
                val price = SpannableStringBuilder().apply {
                    append("¥")
                    setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(StringUtils.formatPrice(this@run.salePrice))
                    setSpan(TextAppearanceSpan(context, R.style.style_16_ff5a68_bold), 1, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append("起")
                    setSpan(AbsoluteSizeSpan(12, true), this.length - 1, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                itemView.findViewById<TextView>(R.id.date_price_tv).text = price
                updateBackground(this, itemView)
                // Tapping an unchecked day moves the check to it: it clears the old one, rebinds
                // both cells, stores the day as selectedDay and tells the listener. Tapping the
                // checked day does nothing.
                itemView.setOnClickListener {
                    if (!isChecked) {
                        val index = getDayPrices()!!.firstOrNull { it.isChecked }?.run {
                            isChecked = false
                            getDayPrices()!!.indexOf(this)
                        } ?: -1
                        isChecked = true
                        notifyItemChanged(index, "oldIndex")
                        notifyItemChanged(position, "newIndex")
                        writeSelectedDay(this@TypeOfDate, this)
                        getListener()?.onDayPriceChanged(this)
                    }
                }
            }

        }

        /**
         * 今天 明天 其他
         */
        private fun formatDateLabel(dto: DayPriceDTO): String {
            // Compares saleDate with today's and tomorrow's dates in yyyy-MM-dd form. substring(5)
            // drops the year and dash to keep MM-dd, which is prefixed with 今天 (today), 明天
            // (tomorrow) or a weekday name from DateUtils. A null saleDate yields an empty label.
            return when {
                isToday(dto) -> "今天" + dto.saleDate!!.substring(5, dto.saleDate!!.length)
                isTomorrow(dto) -> "明天" + dto.saleDate!!.substring(5, dto.saleDate!!.length)
                else -> dto.saleDate?.run {
                    DateUtils.getWeekdayNameWithFormat(this, readDateFormat(this@TypeOfDate)) +
                            this.substring(5, this.length)
                } ?: ""
            }
        }

        private fun isToday(dto: DayPriceDTO): Boolean {
            // Uses the shared default-locale formatter, so saleDate must be in the same yyyy-MM-dd
            // form to match.
            return readDateFormat(this@TypeOfDate).format(Calendar.getInstance().time) == dto.saleDate
        }

        private fun isTomorrow(dto: DayPriceDTO): Boolean {
            // Adding one DAY_OF_MONTH rolls over month and year ends.
            val tomorrow = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, 1)
            }
            return readDateFormat(this@TypeOfDate).format(tomorrow.time) == dto.saleDate
        }


        private fun updateBackground(dto: DayPriceDTO, view: View) {
            // Checked days get the highlighted background and others the default one; this runs on
            // every bind, so recycled cells follow isChecked.
            if (dto.isChecked) {
                ViewCompat.setBackground(view, ContextCompat.getDrawable(context, R.drawable.ns_checked_date_bg))
            } else {
                ViewCompat.setBackground(view, ContextCompat.getDrawable(context, R.drawable.ns_default_date_bg))
            }
        }
    }

}
