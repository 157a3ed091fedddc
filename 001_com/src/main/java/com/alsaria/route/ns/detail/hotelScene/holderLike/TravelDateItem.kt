/*
 * Shows a travel-date row in an adapter chain: a loading or error state, a row of day-count tabs,
 * a party-size title with a change link, and a horizontal strip of priced dates. Assigning
 * dayLabels, dayPrices or loadState notifies the chain, and resolveItemType emits the row only
 * while a load state is set or either list has items. bindViewHolder rebuilds the content only
 * while notifyEnabled is set and then clears it, so setters and results must arm that flag before
 * a redraw takes effect. Taps on the strip and results from HsDateSelectActivity both write
 * selectedDate and report to callback, and the build*Params methods turn the current date, counts
 * and price into request parameters.
 */
package com.alsaria.route.ns.detail.hotelScene.holderLike

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.uikit.view.CommonIndicator
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.route.ns.base.NsLoadingView
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.date.HsDateSelectActivity
import com.alsaria.route.ns.detail.hotelScene.PositionSelectListener
import com.alsaria.route.superfreedom.DateUtils

/**
 * 出行日期展示
 */
class TravelDateItem(viewType: Int) : AdapterChainNode() {
    /**
     * Day-count tab labels; assigning arms a redraw and notifies the chain, and a non-empty list
     * alone is enough for resolveItemType to show the row.
     */
    var dayLabels: List<String>? = null
        set(value) {
            field = value
            notifyEnabled = true
            notifyDataChange(dayLabels)
        }
        get() = field

    /**
     * Passed as the initially checked tab to setTabNames and highlightIndicator; nothing shown
     * here changes it.
     */
    var selectedDayIndex: Int = 0

    /**
     * Compared with each DayPriceDTO.saleDate to decide which date is checked; written by strip
     * taps and by the date-select result.
     */
    var selectedDate: String? = null

    /**
     * Price of the selected date, sent as "price" by buildSearchParams and as "basePrice" by
     * buildBasePriceParams.
     */
    var price: String? = null

    /**
     * Priced dates shown in the strip; updateSelection flips isChecked on these same objects.
     */
    var dayPrices: ArrayList<DayPriceDTO>? = null
        set(value) {
            field = value
            notifyEnabled = true
            notifyDataChange(dayPrices)
        }
       

    var productId: String? = null

    var productInfo: NsProductMainInfo? = null
        set(value) {
            // The setter dereferences value with !!, so assigning null throws. With saleType 2 the
            // counts come from the product and productNum becomes 1; any other saleType resets to
            // one adult and no children and leaves productNum as it was.
            saleType = value!!.saleType
            if (saleType == 2) {
                adultNum = value.adultNum
                childNum = value.childNum;
                productNum = 1;
            } else {
                adultNum = 1
                childNum = 0
            }
            field = value
        }
       

    /**
     * Starts at 0 and only becomes 1 for saleType 2 or a value from the date-select result; it is
     * sent as "num" in buildPriceParams.
     */
    private var productNum: Int = 0
    private var adultNum: Int = 0
    private var childNum: Int = 0

    // -1 表示无加载状态，0 加载中，1 错误标题，其余为错误内容
    var loadState = -1
        set(value) {
            // Unlike the list setters this does not set notifyEnabled, so returning to -1 redraws
            // content only if an earlier setter or result has already armed the flag.
            field = value
            notifyDataChange("")
        }

    /**
     * Text passed to the loading view for every state except 0 and -1.
     */
    var errorMessage: String? = null

    var callback: SceneActionListener? = null

    var hotelListener: PositionSelectListener? = null

    /**
     * A new adapter is made in each createViewHolder; setupDateViews attaches it only to a
     * recycler that has none yet.
     */
    private var dateAdapter: TravelDateAdapter? = null

    init {
        types.add(viewType)
    }

    override fun getItemOffsets2(outRect: Rect, position: Int, viewType: Int) {
        // Puts a 10dp gap above the row.
        outRect.top = DisplayUtils.dp(10)
    }

    /**
     * Registers viewType at startIndex when the row should show and returns the next free index.
     * For example, startIndex 4 with non-empty dayPrices stores itemTypes[4] and returns 5; with
     * both lists empty and loadState -1 it returns 4 and the row is left out.
     */
    override fun resolveItemType(startIndex: Int, viewType: Int): Int {
        var index = startIndex
        var open = loadState != -1 || hasAnyItems(dayLabels) || hasAnyItems(dayPrices)
        if (open) {
            adapter.itemTypes.put(index++, viewType)
        }
        return index
    }

    /**
     * Inflates the row, creates its date adapter, remembers the recycler in dateRecyclerView,
     * wires the views, and arms notifyEnabled so the first bind fills the content.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_hs_travel_date_view, parent)
        val item = holder.itemView
        dateAdapter = TravelDateAdapter(context)
        dateRecyclerView = item.findViewById<RecyclerView>(R.id.travel_date_rv)
        var travelDayIncluer = item.findViewById<RecyclerView>(R.id.travel_date_rv)
        var travelDate = item.findViewById<TextView>(R.id.travel_date_change)
        setupDateViews(context, travelDayIncluer, travelDate)
        notifyEnabled = true
        return holder
    }
    private var dateRecyclerView: RecyclerView? = null
    /**
     * A recycler with no adapter is set up once: horizontal layout, 10dp right spacing per date,
     * the shared adapter, and the change-link listener. A recycler that already has an adapter and
     * is not dateRecyclerView only gets its selection refreshed.
     */
    fun setupDateViews(context: Context, dateRecycler: RecyclerView, dateChange: TextView) {
        if (dateRecycler.getAdapter() == null) {
            dateRecycler.setHasFixedSize(true)
            dateRecycler.setNestedScrollingEnabled(false)
            dateRecycler.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
            dateRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.set(0, 0, DisplayUtils.dp(10), 0)
                }
            })
            dateRecycler.setAdapter(dateAdapter)
            // The click packs product and count data into a Bundle under "bundle" and starts
            // HsDateSelectActivity for request code 112; context must be a FragmentActivity or the
            // cast throws.
            dateChange.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var pageName: String
                    if (2 == saleType) {
                        pageName = "更改份数/日期"
                    } else {
                        pageName = "更改人数/日期"
                    }
                    RouteSensorsTracker.instance.trackDetailModuleClick(productInfo!!.productMark, "", pageName)

                    var bundle = Bundle()
                    val intent = Intent(context, HsDateSelectActivity::class.java)
                    bundle.putString("REMARK", productInfo!!.minPriceExplain)
                    bundle.putString("productId", productId)
                    bundle.putString("date", selectedDate)
                    bundle.putInt("adultNum", adultNum)
                    bundle.putInt("childNum", childNum)

                    // Base counts: saleType 2 uses the product's own adult and child counts, any
                    // other type one adult and no children.
                    if (saleType == 2) {
                        bundle.putInt("baseAdultNum", productInfo!!.adultNum)
                        bundle.putInt("baseChildNum", productInfo!!.childNum)
                    } else {
                        bundle.putInt("baseAdultNum", 1)
                        bundle.putInt("baseChildNum", 0)
                    }
                    bundle.putInt("SaleType", saleType)
                    bundle.putBoolean("hasChildTicket", productInfo!!.hasChildTicket)
                    bundle.putInt("productNum", productNum)
                    intent.putExtra("bundle", bundle)
                    ActivityResultRequester(context as FragmentActivity).startForResult(intent, 112, object : ActivityResultRequester.ResultCallback {
                        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                            // Only a result for code 112 with RESULT_OK and data is used. It
                            // replaces date, price and all three counts and arms a redraw;
                            // callback gets true here, while strip taps pass false.
                            if (requestCode == 112 && resultCode == Activity.RESULT_OK && data != null) {
                                var bundle = data.getBundleExtra("bundle")
                                selectedDate = bundle.getString("date")
                                price = bundle.getString("price")
                                adultNum = bundle.getInt("adultNum")
                                childNum = bundle.getInt("childNum")
                                productNum = bundle.getInt("productNum")
                                notifyEnabled = true
                                notifyDataChange(data);
                                //点击价格日历的时候用的
                                if (callback != null) {
                                    callback!!.onDateSelected(selectedDate, price, true)
                                }
                            }
                        }
                    })
                }
            })
        } else if (dateRecyclerView != dateRecycler) {
            updateSelection(dateRecycler)
        }
    }

    /**
     * Returns early when there are no prices. Otherwise it marks only the entries whose saleDate
     * equals selectedDate as checked, stores the match in selectedDayPrice, and scrolls to it; if
     * nothing matches, selectedDayPrice keeps its earlier value.
     */
    private fun updateSelection(recyclerView: RecyclerView) {
        if (!hasAnyItems(dayPrices)) {
            return
        }
        val lm = recyclerView.getLayoutManager() as LinearLayoutManager
        // Read before scrolling, so the checks below use what was fully visible beforehand; -1
        // means no fully visible item, which the >= 0 guards skip.
        val first: Int = lm.findFirstCompletelyVisibleItemPosition()
        val last: Int = lm.findLastCompletelyVisibleItemPosition()
        for (i in dayPrices!!.indices) {
            if (selectedDate == dayPrices!![i]!!.saleDate) {
                dayPrices!![i]!!.isChecked = true
                selectedDayPrice = dayPrices!![i]!!
                recyclerView.scrollToPosition(i);
                if (i < first && first >= 0) {
                    // Moves a further half of (width minus 80dp) toward the target. For example,
                    // at 3x density a 1080px recycler moves (1080 - 240) / 2 = 420px.
                    recyclerView.smoothScrollBy(-(recyclerView.measuredWidth - DisplayUtils.dp(80)) / 2, 0)
                } else if (last >= 0 && i > last) {
                    recyclerView.smoothScrollBy((recyclerView.measuredWidth - DisplayUtils.dp(80)) / 2, 0)
                }
            } else {
                dayPrices!![i]!!.isChecked = false
            }
        }
        var adapter = recyclerView.adapter as TravelDateAdapter
        // Gives the adapter the recycler its click handler passes to updateSelection;
        // setRecyclerView also calls notifyDataSetChanged, which rebinds backgrounds from the new
        // isChecked values.
        adapter.setRecyclerView(recyclerView);
        adapter.setDays(dayPrices);
    }

    /**
     * The last entry matched by updateSelection; only this class can set it.
     */
    var selectedDayPrice: DayPriceDTO? = null
        private set

    /**
     * 2 selects per-package counting (productNum with the product's fixed adult and child counts);
     * any other value counts people. Starts at 1.
     */
    private var saleType = 1

    /**
     * A load state takes priority over content. Content is rebuilt only when armed, and the flag
     * is cleared first so later binds of the same row do not rebind tabs or scroll again.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {

        val view = holder.itemView

        if (loadState != -1) {
            view.findViewById<NsLoadingView>(R.id.dates_loading).setPadding(DisplayUtils.dp(5), 0, DisplayUtils.dp(5), 0)
            when (loadState) {
                0 -> view.findViewById<NsLoadingView>(R.id.dates_loading).showLoading()
                1 -> {
                    view.findViewById<NsLoadingView>(R.id.dates_loading).showErrorTitle(errorMessage)
                    // Retry reports position 0 to hotelListener.
                    view.findViewById<NsLoadingView>(R.id.dates_loading).retryView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (hotelListener != null) {
                                hotelListener!!.onPositionSelected(0)
                            }
                        }
                    })
                }
                else -> {
                        view.findViewById<NsLoadingView>(R.id.dates_loading).showErrorContent(errorMessage);
                    
                }
            }
        } else if (notifyEnabled) {
            notifyEnabled = false;
            view.findViewById<NsLoadingView>(R.id.dates_loading).visibility = View.GONE;
            view.findViewById<View>(R.id.dates_include).visibility = View.VISIBLE;
            var tab2 = view.findViewById<CommonIndicator>(R.id.travel_days_indicator);

            bindIndicator(tab2);

            var dateTitle = view.findViewById<TextView>(R.id.travel_date_title)
            var dateChange = view.findViewById<TextView>(R.id.travel_date_change)
            bindTitle(dateTitle, dateChange);

            var dateRecycler = view.findViewById<RecyclerView>(R.id.travel_date_rv)
            updateSelection(dateRecycler)
        }
    }

    /**
     * Hidden unless there are at least two labels. A tab click looks up the tapped text among the
     * tab names; positions 0 to 3 go to callback.onCountChanged, and any other position, including
     * -1 for text not found, is ignored.
     */
    fun bindIndicator(indicator: CommonIndicator) {
        indicator.visibility = View.GONE
        if (CollectionUtils.isNotEmpty(dayLabels)) {
            if (dayLabels!!.size <= 1) {
                indicator.visibility = View.GONE
            } else {
                indicator.visibility = View.VISIBLE
            }
            // 重置标签前先移除旧监听
            indicator.setTabClickListener(null)
            indicator.setTabNames(dayLabels!!.toMutableList(), selectedDayIndex)
            highlightIndicator(indicator, selectedDayIndex)
            indicator.setTabClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var dayCheck: String = (v as TextView).text.toString()
                    var position = indicator.getTabNames()!!.indexOf(dayCheck)
          
                    // Highlights by the indicator's checkedIndex rather than by the looked-up
                    // position.
                    highlightIndicator(indicator, indicator.checkedIndex)
                    when (position) {
                        0 -> if (callback != null) {
                            callback!!.onCountChanged(0)
                        }
                        1 -> if (callback != null) {
                            callback!!.onCountChanged(1)
                        }
                        2 -> if (callback != null) {
                            callback!!.onCountChanged(2)
                        }
                        3 -> if (callback != null) {
                            callback!!.onCountChanged(3)
                        }
                    }
                }
            })
        }
    }

    /**
     * Title text: with saleType 2 it uses productNum and the product's adult count, adding the
     * child count only when the product's childNum is above 0; otherwise it uses adultNum, adding
     * childNum only when above 0. The link label is also chosen by saleType.
     */
    fun bindTitle(dateTitle: TextView, dateChange: TextView) {

        var traveDateStr: String
        var traveDateTitle: String
        if (2 == saleType) {
            if (productInfo!!.childNum > 0) {
                traveDateStr = "" + productNum + "" + productInfo?.adultNum + "" + productInfo?.childNum + ""
            } else {
                traveDateStr = "" + productNum + "" + productInfo?.adultNum + ""
            }
            traveDateTitle = "更改份数/日期";
        } else {
            traveDateStr = "" + adultNum + ""
            if (childNum > 0) {
                traveDateStr = "" + adultNum + "" + childNum + ""
            }
            traveDateTitle = "更改人数/日期";
        }
        dateTitle.text = traveDateStr
        dateChange.text = traveDateTitle
    }

    private fun highlightIndicator(indicator: CommonIndicator, newPosition: Int) {
        // Picks the selected-tab drawable by position: the first tab gets the left shape, the last
        // the right, any other the middle; with one label, index 0 takes the first branch.
        if (newPosition == 0) {
            indicator.setTabTextColors(R.drawable.ns_date_selected_left, 0)
        } else if (newPosition == dayLabels!!.size - 1) {
            indicator.setTabTextColors(R.drawable.ns_date_selected_right, 0)
        } else {
            indicator.setTabTextColors(R.drawable.ns_date_selected_middle, 0)
        }
    }

    /**
     * Inner class, so it reads and writes the outer selectedDate, price and callback directly.
     */
    private inner class TravelDateAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var recyclerView: RecyclerView? = null
        fun setRecyclerView(recyclerView: RecyclerView?) {
            this.recyclerView = recyclerView
            notifyDataSetChanged()
        }

        /**
         * Holds its own list of the same DayPriceDTO objects; setDays clears it and copies the
         * references in.
         */
        private var days: java.util.ArrayList<DayPriceDTO>? = ArrayList()
        fun setDays(days: java.util.ArrayList<DayPriceDTO>?) {
            // ArrayList inequality compares elements, and once filled this list holds the same
            // objects as dayPrices, so repeat calls from updateSelection usually change nothing;
            // the rebind then comes from setRecyclerView.
            if (this.days != days) {
                this.days!!.clear()
                if (CollectionUtils.isNotEmpty(days)) {
                    this.days!!.addAll(days!!)
                }
                // Resolves to the outer node's notifyDataChange, not to the adapter's own notify
                // methods.
                notifyDataChange(days)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as SimpleHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            return SimpleHolder(context, R.layout.ns_date_item_view, parent)
        }

        override fun getItemCount(): Int {
            return if (days == null) 0 else days!!.size
        }

        fun bindItem(holder: SimpleHolder, position: Int) {
            // The label is the last five characters of saleDate. Today and tomorrow get a fixed
            // prefix, and other dates get the weekday name from DateUtils.
            val item = days!![position]
            val itemView = holder.itemView
            val dayString = item.saleDate!!.replace("-", "")
            val realDateString = item.saleDate!!.substring(item.saleDate!!.length - 5, item.saleDate!!.length)
            var describe: String
            if (dayString == DateUtils.getTodayString()) {
                describe = ""
            } else if (dayString == DateUtils.addDays(DateUtils.getTodayString(), 1)) {
                describe = ""
            } else {
                describe = DateUtils.getWeekdayName(dayString)
            }
            itemView.findViewById<TextView>(R.id.date_tv).text = describe + realDateString
            // Span ranges use exclusive ends over the formatted text: character 0 is 12sp normal,
            // characters 1 to length-2 are 16sp bold, and all but the last character are colored.
            // For example, a 6-character string has character 0 small, 1 to 4 large bold, and 5
            // uncolored.
            val salePrice = "" + StringUtils.formatPrice(item.salePrice) + ""

            var priceView = itemView.findViewById<TextView>(R.id.date_price_tv)
            priceView.setTextSize(12.0f)
            val span = SpannableString(salePrice)
            span.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.NORMAL), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(AbsoluteSizeSpan(16, true), 1, salePrice!!.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.BOLD), 1, salePrice.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff5a68)), 0, salePrice.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            itemView.findViewById<TextView>(R.id.date_price_tv).text = span
            // Background follows isChecked, which updateSelection sets.
            if (item.isChecked) {
                itemView.setBackgroundResource(R.drawable.ns_checked_date_bg)
            } else {
                itemView.setBackgroundResource(R.drawable.ns_default_date_bg)
            }
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the date that is already selected does nothing. Any other tap
                    // updates the selection and price, rechecks and scrolls the strip, and tells
                    // callback with false.
                    if (selectedDate == item.saleDate) {
                        return
                    }
                    selectedDate = item.saleDate
                    price = item.salePrice
                    updateSelection(recyclerView!!)
                    if (callback != null) {
                        callback!!.onDateSelected(item.saleDate, item.salePrice, false)
                    }
                }
            })
        }

    }

    /**
     * Search request: the date as "departureDate", both counts, saleType as "productType", and the
     * selected price.
     */
    fun buildSearchParams(): HttpRequestParams {
        var params = HttpRequestParams()
        params.addParam("departureDate", selectedDate)
        params.addIntParam("adultNum", adultNum)
        params.addIntParam("childNum", childNum)
        params.addIntParam("productType", saleType)
        params.addParam("price", price)
        return params
    }

    /**
     * Price request: the date as "saleDate", both counts, and productNum as "num".
     */
    fun buildPriceParams(): HttpRequestParams {
        var params = HttpRequestParams()
        params.addParam("saleDate", selectedDate)
        params.addIntParam("adultNum", adultNum)
        params.addIntParam("childNum", childNum)
        params.addIntParam("num", productNum)
        return params
    }

    /**
     * Base-price request: the date as "departureDate", both counts, and the selected price as
     * "basePrice".
     */
    fun buildBasePriceParams(): HttpRequestParams {
        var params = HttpRequestParams()
        params.addParam("departureDate", selectedDate)
        params.addIntParam("adultNum", adultNum)
        params.addIntParam("childNum", childNum)
        params.addParam("basePrice", price)
        return params
    }

}
