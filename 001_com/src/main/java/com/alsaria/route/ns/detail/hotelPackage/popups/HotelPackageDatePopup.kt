/*
 * A bottom popup that shows a product's price calendar inside a scroll view, with a fixed month
 * header above it. readArguments takes prices from the Bundle when present; otherwise
 * requestPriceCalendar fetches them, and parsePriceCalendar hands the list to applyPrices.
 * applyPrices rebuilds four date-keyed maps, passes them to the CalendarView, renders six months
 * and seeds the header text. As the user scrolls, the header is updated to the month being viewed.
 * The popup can close in three ways: picking a date, tapping the dimmed background, or releasing
 * on the title's right edge. Each way triggers the dismiss listener, which calls the supplied
 * clickListener with null.
 */
package com.alsaria.route.ns.detail.hotelPackage.popups

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow
import com.alsaria.android.foundation.uikit.view.ScrollChangedScrollView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.ArithmeticUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.ui.DateSelectListener
import com.alsaria.route.R
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.NsPriceCalendar
import com.alsaria.route.ns.view.CalendarView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class HotelPackageDatePopup(context: Context, clickListener: View.OnClickListener) : BaseAnimPopupWindow(context) {
    private var productId: String? = null
    private var timePrices: List<DayPriceDTO>? = null
    private var monthTitleLocation: IntArray? = null
    private val screenLocation = IntArray(2)
    /**
     * Called with a null view after every dismissal, whatever caused it.
     */
    private var clickListener: View.OnClickListener

    /**
     * Created in initViews during construction, so it is ready before readArguments or applyPrices
     * can run.
     */
    private lateinit var dateSelectView: CalendarView
    private var isPreSell = false
    private var fillPriceDesc: String? = null

    /**
     * These four maps are keyed by saleDate and are cleared and refilled on each applyPrices call;
     * when two entries share a date, the later one wins.
     */
    private val priceTexts = HashMap<String?, String>()
    private val displayTypes = HashMap<String?, String?>()
    private val inventories = HashMap<String?, Int>()
    private val dayPrices = HashMap<String?, DayPriceDTO>()

    init {
        this.clickListener = clickListener
        this.contentView = View.inflate(context, R.layout.hotel_package_select_date_layout, null)
        // The constructor must call initViews last, because it looks up views inside this inflated
        // contentView.
        this.rootView = this.contentView
        initViews()
    }

    override fun getAnimHeight(): Int {
        // For example, 2340px minus 65dp at density 3 gives 2340 - 195 = 2145px.
        return DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(65)
    }

    /**
     * hasRise must be read before applyPrices, which passes it to the calendar. A missing, empty or
     * non-list "timePrice" has the prices requested from the server for productId.
     */
    fun readArguments(bundle: Bundle) {
        productId = bundle.getString("productId")
        // The safe cast turns a non-list value into null instead of throwing.
        timePrices = bundle.getSerializable("timePrice") as? MutableList<DayPriceDTO>
        isPreSell = bundle.getBoolean("isPreSell")
        fillPriceDesc = bundle.getString("fillpriceDesc")
        hasRise = bundle.getBoolean("hasRise")
        // applyPrices runs even on empty input, so the hint row and the empty calendar are laid
        // out before any network request starts.
        if (applyPrices(timePrices).not()) {
            requestPriceCalendar()
        }

    }

    /**
     * Stays false until readArguments sets it from the Bundle.
     */
    private var hasRise: Boolean = false

    private fun initViews() {
        // The card takes 4/5 of the screen height, e.g. 1920px on a 2400px screen.
        this.contentView.findViewById<ConstraintLayout>(R.id.wrap_layout).layoutParams.height = DisplayUtils.getScreenHeight(context) * 4 / 5
        dateSelectView = CalendarView(context, DisplayUtils.getScreenWidth(context))

        dateSelectView.setSelectListener(object : DateSelectListener {
            // dismiss() also fires the OnDismissListener below, so choosing a date reaches
            // clickListener.
            override fun onDateSelected() {dismiss() }
        })
        setOnDismissListener(object: PopupWindow.OnDismissListener{
            override fun onDismiss() {
                clickListener.onClick(null)
            }
        })

        contentView.findViewById<ScrollChangedScrollView>(R.id.scroll_view).addView(dateSelectView)
        dateSelectView.setDateClickListener(AcceptAllDateFilter)
        contentView.findViewById<ScrollChangedScrollView>(R.id.scroll_view).setOnScrollChangedListener(object : ScrollChangedScrollView.OnScrollChangedListener {
            override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The header's screen position is measured on the first scroll, when the popup is
                // on screen and laid out, and is then reused for every later scroll.
                if (monthTitleLocation == null) {
                    monthTitleLocation = IntArray(2)
                    contentView.findViewById<View>(R.id.month_title_view).getLocationOnScreen(monthTitleLocation)
                }

                // Show the last month title that has scrolled above the fixed header
                for (index in dateSelectView.childCount - 1 downTo 0) {
                    val childAt = dateSelectView.getChildAt(index)
                    // Only children tagged "monthTitle" are candidates; day cells and other
                    // children are skipped.
                    if ("monthTitle" != childAt.tag) {
                        continue
                    }

                    val view = dateSelectView.getChildAt(index) as TextView
                    view.getLocationOnScreen(screenLocation)
                    // Example: with the header at y=300 and titles at y=120 and y=260, the loop
                    // reaches y=260 first because it runs from the bottom up, so that later month
                    // wins.
                    if (screenLocation[1] < monthTitleLocation!![1]) {
                        contentView.findViewById<TextView>(R.id.month_title_view).text = view.text.toString()
                        return
                    }
                }
            }
        })
        contentView.findViewById<ShapedTextView>(R.id.title_view).setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Only a release in the rightmost 35dp closes the popup,
                // e.g. x >= 975 on a 1080px screen at density 3. All touches on the title are
                // consumed.
                if (event!!.action == MotionEvent.ACTION_UP && event.x >= DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(35)) {
                    dismiss()
                }
             return true
            }
        })
        // Tapping the background outside the card dismisses the popup.
        contentView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })
        // Giving the card its own click listener makes it clickable, so taps inside the card are
        // consumed there and do not reach the background listener that dismisses.
        contentView.findViewById<ConstraintLayout>(R.id.wrap_layout).setOnClickListener(
                ClickTrackListener)
    }

    /**
     * Subclassing TypeToken keeps the full generic type CommonModel<NsPriceCalendar> at runtime,
     * so Gson can deserialize into it.
     */
    class PriceCalendarType internal constructor() : TypeToken<CommonModel<NsPriceCalendar>>()

    private fun requestPriceCalendar() {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        contentView.findViewById<LoadingLayout1>(R.id.loading_layout)
                .fetchData(RouteUrls.HOLIDAY_NS_PRICE_CALENDAR, params, object : ApiCallback() {
                    override fun onSuccess(response: String) {
                        parsePriceCalendar(response)
                    }

                    // A failure is only logged, and the calendar keeps whatever applyPrices last
                    // rendered.
                    override fun onFailure(status: Int, error: Throwable) {
                        logError(error)
                    }
                })
    }

    private fun parsePriceCalendar(response: String) {
        // A null model or missing data gives a null list, and applyPrices then renders an empty
        // calendar; its return value is ignored here, so no second request is made.
        val model = JsonUtils.fromJsonType(response,
                PriceCalendarType().getType()) as CommonModel<NsPriceCalendar>?
        val list = model?.data?.priceList
        applyPrices(list)

    }

    /**
     * Returns true only when data is non-null and non-empty.
     */
    private fun applyPrices(data: List<DayPriceDTO>?): Boolean {
        priceTexts.clear()
        displayTypes.clear()
        inventories.clear()
        dayPrices.clear()
        var allSame = true
        var lowestPrice = -1.0
        // Without a hint the scroll view sits 70dp from the top; with a hint it sits 114dp down,
        // leaving 44dp for the hint row.
        if (StringUtils.isEmpty(fillPriceDesc)) {
            contentView.findViewById<LinearLayout>(R.id.hint_message).setVisibility(View.GONE)
            val layoutParams: ViewGroup.LayoutParams = contentView.findViewById<ScrollChangedScrollView>(R.id.scroll_view).layoutParams
            (layoutParams as ConstraintLayout.LayoutParams).setMargins(0,
                    DisplayUtils.dpToPx(70), 0, 0)
        } else {
            contentView.findViewById<LinearLayout>(R.id.hint_message).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.hint_message_txt).setText(fillPriceDesc)
            val layoutParams: ViewGroup.LayoutParams = contentView.findViewById<ScrollChangedScrollView>(R.id.scroll_view).getLayoutParams()
            (layoutParams as ConstraintLayout.LayoutParams).setMargins(0,
                    DisplayUtils.dpToPx(114), 0, 0)
        }
        data?.forEach {
            priceTexts.put(it.saleDate, "¥" + it.salePrice)
            displayTypes.put(it.saleDate, it.displayType)
            inventories[it.saleDate] = it.inventory
            dayPrices.put(it.saleDate, it)
            val currentPrice = ArithmeticUtils.parseDouble(it.salePrice)
            // -1.0 marks that no price has been seen yet. For prices 100, 100, 80: lowest starts
            // at 100, the second 100 matches, and 80 differs, so allSame becomes false and lowest
            // becomes 80.
            if (lowestPrice == -1.0) {
                lowestPrice = currentPrice
            } else if (lowestPrice != currentPrice) {
                allSame = false
            }

            if (currentPrice < lowestPrice) {
                lowestPrice = currentPrice
            }
        }
        dateSelectView.setDateStates(priceTexts)
        dateSelectView.setDateDisplayTypes(displayTypes)
        dateSelectView.setRemainingCounts(inventories)
        // A lowest price is only passed when prices differ, so neither uniform nor empty data
        // calls setLowestPrice.
        if (allSame.not()) {
            dateSelectView.setLowestPrice(lowestPrice)
        }
        dateSelectView.setShowStartSuffix(hasRise)
        dateSelectView.setPerPerson(isPreSell)
        dateSelectView.setDayPrices(dayPrices)
        dateSelectView.renderMonths(6)
        (0..dateSelectView.childCount-1).map {
            dateSelectView.getChildAt(it)
        }.firstOrNull {
            it is TextView
        }?.let {
            contentView.findViewById<View>(R.id.month_title_view).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.month_title_view).text = (it as TextView).text.toString()
        }
        return data.isNullOrEmpty().not()
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Accepts every date, so every date in the calendar can be clicked.
     */
    private object AcceptAllDateFilter : CalendarView.DateClickListener {
        override fun onClick(s: String): Boolean {
            return true
        }
    }

    /**
     * Only records the click for analytics; it does not dismiss.
     */
    private object ClickTrackListener : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }
}
