/*
 * A popup calendar for picking a ticket date, showing a price and a status for each day once
 * time-price data is available. The constructor reads its inputs from the bundle and builds the
 * calendar inside a scroll view. It then tries to bind a response passed in the bundle, and only
 * if that fails does it request the data from an endpoint chosen by the "from" value. Both paths
 * end in bindTimePrices, which fills two maps keyed by date, hands them to the calendar and adds
 * six months. Every way of closing the popup calls the supplied listener with a null view.
 */
package com.alsaria.ticket.ticketBookMvp.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiEndpoint
import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow
import com.alsaria.android.foundation.uikit.view.ScrollChangedScrollView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.AppLogger
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.ui.DateSelectListener
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.RopTicketTimePriceResponse
import com.alsaria.ticket.http.TicketUrlEnum
import com.alsaria.ticket.view.CalendarView

class DateSelectPopupWindow(context: Context, private val bundle: Bundle, private val dismissListener: View.OnClickListener)
    : BaseAnimPopupWindow(context) {

    private var branchId: String? = ""
    private var from: String? = null
    private var productId: String? = null
    private var goodsIds: ArrayList<String>? = null
    private var combProductId: String? = null
    private var priceList: ArrayList<String>? = null

    private var noPrice: Boolean = false
    private var isOutLine: Boolean = false

    private var timePriceResponse: RopTicketTimePriceResponse? = null

    /**
     * Screen position of the pinned month header. It is measured once, on the first scroll event,
     * and reused afterwards, so later scrolls assume the header has not moved.
     */
    private var monthTitleLocation: IntArray? = null
    /**
     * Reused buffer for each title's screen position, so a scroll event allocates no new array.
     */
    private val tempLocation = intArrayOf(0, 0)

    private lateinit var dateSelectView: CalendarView

    /**
     * Maps each specDate to "¥" plus its sell price. The companion map holds only the dates that
     * have a non-empty displayType.
     */
    private val priceMap = HashMap<String, String>()
    private val displayTypeMap = HashMap<String, String>()

    /**
     * The order matters: setupViews reads noPrice and isOutLine, which initParams sets, and
     * bindTimePrices needs the calendar that setupViews creates. A false return, for missing,
     * empty or non-success data, falls back to the network request.
     */
    init {
        initParams()
        setContentView(View.inflate(context, R.layout.ticket_select_date_layout, null))
        rootView = contentView
        setupViews()

        if (!bindTimePrices(timePriceResponse)) {
            requestData()
        }
    }

    override fun getAnimHeight(): Int {
        // For example, a 2400 px screen at 3x density loses 195 px for the 65 dp, giving 2205.
        return DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(65)
    }

    private fun setupViews() {
        contentView.findViewById<ConstraintLayout>(R.id.wrap_layout).apply {
            // Integer math takes five sixths of the screen height, so 2400 px gives 2000.
            layoutParams.height = DisplayUtils.getScreenHeight(context) * 5 / 6
        }
        dateSelectView = CalendarView(context, DisplayUtils.getScreenWidth(context))
        dateSelectView.setHidePrices(noPrice)
        dateSelectView.setRefreshListener(object : DateSelectListener {
            override fun onDateSelected() {
                dismiss()
            }
        })
        setOnDismissListener { dismissListener.onClick(null) }
        contentView.findViewById<ScrollChangedScrollView>(R.id.scroll_view).apply {
            addView(dateSelectView)
        }
        dateSelectView.setDateClickListener(AcceptAllDateFilter)
        dateSelectView.setRangeMode(isOutLine)

        contentView.findViewById<ScrollChangedScrollView>(R.id.scroll_view).setOnScrollChangedListener(object : ScrollChangedScrollView.OnScrollChangedListener {
            override fun onScrollChange(l: Int, t: Int, oldl: Int, oldt: Int) {
                if (monthTitleLocation == null) {
                    monthTitleLocation = IntArray(2)
                    contentView.findViewById<View>(R.id.month_title_view).getLocationOnScreen(monthTitleLocation)
                }
                // The loop scans children from last to first, so the first "monthTitle" it finds
                // above the header's top is the lowest one that has scrolled past. That month's
                // text is copied into the header and the loop stops.
                for (i in dateSelectView.childCount - 1 downTo 0) {
                    val view = dateSelectView.getChildAt(i)
                    if ("monthTitle" == view.tag) {
                        val textView = dateSelectView.getChildAt(i) as TextView
                        textView.getLocationOnScreen(tempLocation)
                        if (tempLocation[1] < monthTitleLocation!![1]) {
                            contentView.findViewById<TextView>(R.id.month_title_view).text = textView.text.toString()
                            break
                        }
                    }
                }
            }
        })

        // Only an ACTION_UP inside the rightmost 35 dp of the screen width dismisses the popup.
        // Returning true consumes every touch on the title.
        contentView.findViewById<ShapedTextView>(R.id.title_view).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (event.x >= DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(35)) {
                    dismiss()
                }
            }
            true
        }
        // Taps on the content view outside the inner layout close the popup.
        contentView.setOnClickListener {
            dismiss()
        }

        contentView.findViewById<ConstraintLayout>(R.id.wrap_layout).setOnClickListener(TrackClickListener)
    }

    private fun initParams() {
        branchId = bundle.getString("branchId")
        from = bundle.getString("from")
        productId = bundle.getString("productId")
        // The safe cast yields null when the "goodsId" value is missing or is not an ArrayList.
        goodsIds = bundle.getSerializable("goodsId") as? ArrayList<String>
        combProductId = bundle.getString("combProductId")

        priceList = bundle.getStringArrayList("price_list")

        noPrice = bundle.getBoolean("noPrice")
        isOutLine = bundle.getBoolean("isOutLine")

        timePriceResponse = bundle.getSerializable("timePrice") as? RopTicketTimePriceResponse
        // Marks the data passed in the bundle as a success, so bindTimePrices's code check accepts
        // it.
        timePriceResponse?.setCode(1)

        AppLogger.logInfo("DateSelectFragment initParams() branchId: $branchId" +
                ",,,from: $from" + ",,,productId: $productId" +
                ",,,goodsIds: $goodsIds" + ",,,combProductId: $combProductId")
    }

    private fun getTimePriceRequest(): ApiEndpoint {
        // A null or unrecognised "from" value falls through to the default time-price endpoint.
        return when (from) {
            "from_ticket" -> TicketUrlEnum.TICKET_GOODS_TIME_PRICE_CSA
            "from_group_ticket" -> TicketUrlEnum.TICKET_GROUPBUY_GOODS_TIME_PRICE
            "from_reschedule" -> TicketUrlEnum.RESCHEDULE_TIME_PRICE
            else -> TicketUrlEnum.TICKET_GOODS_TIME_PRICE
        }
    }

    /**
     * Starts from the given map, or from a new one when null. Keys are added only when the saved
     * "saleChannel" is "groupbuy" or "seckill", and only seckill adds seckillPk. For any other
     * channel the params come back unchanged.
     */
    private fun mergeSaleParams(context: Context, map: MutableMap<String, String>?): Map<String, String> {
        val params = map ?: HashMap<String, String>()
        val isSeckillStr = SharedPrefsUtil.getString2(context, "saleChannel")
        val saleIdStr = SharedPrefsUtil.getString2(context, "saleId")
        val branchTypeStr = SharedPrefsUtil.getString2(context, "branchType")
        val seckillPkStr = SharedPrefsUtil.getString2(context, "seckillPk")
        AppLogger.logInfo("map isSeckillStr:" + isSeckillStr +
                ",,,saleIdStr:" + saleIdStr + ",,,branchTypeStr:" +
                branchTypeStr + ",,,seckillPkStr:" + seckillPkStr)

        when{
            "groupbuy" == isSeckillStr -> {
                params["saleChannel"] = "groupbuy"
                params["branchType"] = branchTypeStr
                params["saleId"] = saleIdStr
            }
            "seckill" == isSeckillStr -> {
                params["saleChannel"] = "seckill"
                params["branchType"] = branchTypeStr
                params["saleId"] = saleIdStr
                params["seckillPk"] = seckillPkStr
            }
        }
        AppLogger.logInfo("map isSeckillStr params: "+ map)
        return params
    }

    private fun requestData() {
        var params = HttpRequestParams()

        AppLogger.logInfo("DateSelectFragment  requestData()" + " from:" + from +
                ",,,productId: " + productId+ ",,,goodsIds: " + goodsIds+ ",,,combProductId: " + combProductId+ ",,,branchId: "+branchId)

        // Only group-ticket requests start from the sale-channel parameters. All other callers
        // start from an empty parameter set.
        if (!StringUtils.isEmpty(from) && "from_group_ticket" == from) {
            val bookInfo = mergeSaleParams(context,null)
            params = HttpRequestParams(bookInfo)
        }

        params.addParam("productId", productId)
        // The goods ids are sent under both "goodsIds" and "goodsId".
        params.addListParam("goodsIds", goodsIds)
        params.addListParam("goodsId", goodsIds)
        if (!StringUtils.isEmpty(combProductId)) {
            params.addParam("combProductId", combProductId)
        }
        params.addListParam("price",priceList)

        // The "1002" page id is added to the request only for "from_ticket".
        if ("from_ticket" == from) {
            params.addParam("req_page_id", "1002")
        }

        // Both outcomes set the request page id to "1002". A failure only prints the stack trace
        // and leaves the calendar without prices.
        contentView.findViewById<LoadingLayout1>(R.id.loading_layout).fetchData(getTimePriceRequest(), params, object : ApiCallback() {
            override fun onSuccess(response: String) {
                setReqPageId("1002")
                parseAndBind(response)
            }

            override fun onFailure(status: Int, error: Throwable) {
                setReqPageId("1002")
                logError(error)
            }
        })
    }

    private fun parseAndBind(s: String) {
        // The result of bindTimePrices is ignored here, so a response that fails its checks just
        // leaves the two maps empty.
        val timePriceResponse = JsonUtils.fromJson(s, RopTicketTimePriceResponse::class.java)
        bindTimePrices(timePriceResponse)
    }


    private fun bindTimePrices(timePriceResponse: RopTicketTimePriceResponse?): Boolean {
        // The maps are cleared before any check, so every false return leaves them empty.
        priceMap.clear()
        displayTypeMap.clear()

        if (timePriceResponse == null) {
            return false
        }

        if (timePriceResponse.data.isNullOrEmpty()) {
            return false
        }

        if (timePriceResponse.code != 1) {
            return false
        }
        for (vo in timePriceResponse.data) {
            // For example, a sellPrice of 128 becomes "¥128". If two entries share a specDate, the
            // later one overwrites the earlier.
            priceMap[vo.specDate] = "¥" + vo.sellPrice
            if (!TextUtils.isEmpty(vo.displayType)) {
                displayTypeMap[vo.specDate] = vo.displayType
            }
        }

        dateSelectView!!.setPriceByDate(priceMap)
        dateSelectView!!.setStatusByDate(displayTypeMap)
        // Months are added only after the price and status maps are set on the calendar.
        dateSelectView.addMonths(6)

        val views = (0 until dateSelectView.childCount).map { dateSelectView.getChildAt(it) }
        // The first TextView child is taken as the first month title. It seeds the header and
        // makes it visible before any scrolling happens.
        val firstMonthTitleTextView = views.firstOrNull { it is TextView }
        if (firstMonthTitleTextView != null) {
            contentView.findViewById<View>(R.id.month_title_view).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.month_title_view).text = (firstMonthTitleTextView as TextView).text.toString()
        }

        return true
    }

    /**
     * Accepts every date string, so no day is blocked by this filter.
     */
    private object AcceptAllDateFilter : CalendarView.OnDateClickListener {
        override fun onClick(s: String): Boolean {
            return true
        }
    }

    // Consumes clicks on the inner layout so they don't reach the content view and dismiss the window.
    private object TrackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * Failures are only printed to the stack trace. Nothing is shown to the user.
     */
    private fun logError(e: Throwable) {
        e.printStackTrace()
    }
}
