/*
 * Drives one card on a hotel package booking page. It shows the package name, the persons per
 * unit, a booking-count stepper and a sale-date picker, and turns the chosen count and date into
 * request params and order resources. The setters fill packageHotel, dayPrices, selectedDay and
 * productInfo, and createViewHolder wires the clicks. The stepper and the date popup change
 * packageHotel.addNumber and selectedDay, notify chainCallback with "updateInsurance", check
 * inventory through hotelListener and rebind. The chosen sale date is shared through
 * AppState.pageTitle: setSelectedDay writes it, and setPackageHotel, refreshSelectedDay and the
 * popup callback match against it.
 */
package com.alsaria.route.ns.book.hotelPackageBook.holderLike

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alsaria.android.foundation.business.AppState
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
import com.alsaria.android.foundation.uikit.toast.AppToast
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.ArithmeticUtils
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.R
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.NsBookResourceDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.OrderResourceDTO
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.alsaria.route.ns.book.hotelPackageBook.HotelPackageBookContract
import com.alsaria.route.ns.detail.hotelPackage.popups.HotelPackageDatePopup
import com.alsaria.route.ns.view.NsDetailDialogs
import com.alsaria.route.superfreedom.DateUtils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Adapter chain node for the package hotel card: name, booking count stepper and date picker, plus
 * the request and order fields built from the current count and date. Each mutator calls
 * notifyEnabled = true before notifyDataChange, because bindViewHolder ignores binds while the
 * flag is off.
 */
class HotelPackageHolder(viewType: Int) : AdapterChainNode() {
    /**
     * Picks which visible height getItemOffsets2 subtracts; setCompact also triggers a rebind.
     */
    private var compact = false
    /**
     * Changes what a date pick in the popup does, and where appendBookResources takes the price
     * from. setPreSell does not rebind.
     */
    private var isPreSell = false

    /** 通知其他节点刷新 (如保险). */
    private var chainCallback: ValueResolver? = null
    /**
     * Assigned only in createViewHolder, so it must not be read before the first view holder
     * exists.
     */
    private lateinit var itemRoot: View
    /**
     * Built on the first showPopup and then reused. Its arguments are read only at creation, so
     * later changes to dayPrices or fillPriceDesc do not reach it.
     */
    private var fillPricePopup: HotelPackageDatePopup? = null
    private var productInfo: NsProductMainInfo? = null
    /**
     * Null until a day is set; getMaxQuantity then treats inventory as unlimited.
     */
    private var selectedDay: DayPriceDTO? = null
    private var hotelListener: HotelPackageBookContract? = null
    private var fillPriceDesc: String? = null
    /**
     * When null or empty, a date click loads the price calendar through hotelListener before the
     * popup opens.
     */
    private var dayPrices: List<DayPriceDTO>? = null
    /**
     * Its addNumber is the booking count the stepper edits. resolveItemType gives no row while it
     * is null, so the view code dereferences it with !!.
     */
    private var packageHotel: ProductPackageHotelDTO? = null

    init {
        types.add(viewType)
    }

    fun setCompact(compact: Boolean) {
        notifyEnabled = true
        this.compact = compact
        notifyDataChange(1)
    }

    fun setPreSell(isPreSell: Boolean) {
        this.isPreSell = isPreSell
    }

    fun isPreSell() = this.isPreSell

    fun setChainCallback(chainCallback: ValueResolver?) {
        this.chainCallback = chainCallback
    }

    fun setProductInfo(productInfo: NsProductMainInfo?) {
        this.productInfo = productInfo
    }

    fun getProductInfo() = productInfo

    fun getSelectedDay() = selectedDay

    /**
     * Also mirrors the sale date into AppState.pageTitle. A null day or null saleDate leaves the
     * previous value in place.
     */
    fun setSelectedDay(selectedDay: DayPriceDTO?) {
        this.selectedDay = selectedDay
        selectedDay?.saleDate?.let { AppState.pageTitle = it }
    }

    fun setHotelListener(hotelListener: HotelPackageBookContract?) {
        this.hotelListener = hotelListener
    }

    fun getHotelListener() = this.hotelListener

    fun setFillPriceDesc(fillPriceDesc: String?) {
        this.fillPriceDesc = fillPriceDesc
    }

    fun setDayPrices(dayPrices: List<DayPriceDTO>?) {
        this.dayPrices = dayPrices
    }

    fun getDayPrices() = dayPrices
    fun getPackageHotel() = this.packageHotel

    fun setPackageHotel(packageHotel: ProductPackageHotelDTO?) {
        // The day-price whose saleDate equals AppState.pageTitle; null when dayPrices is null or
        // nothing matches.
        val day = dayPrices?.firstOrNull { it.saleDate == AppState.pageTitle }
        if (this.packageHotel == null || day == null) {
            // With no earlier package or no matching day, the count starts at minBookPerson; for
            // example min 2 gives addNumber 2.
            packageHotel?.addNumber = packageHotel?.minBookPerson ?: 0
            //新数据
        } else {
            //旧数据
            val oldNum = this.packageHotel!!.addNumber
            packageHotel?.let {
                // Keeps the old count only if it is at least minBookPerson and still fits
                // min(maxBookPerson, inventory). For example, old 3, max 5, inventory 2 gives
                // 3 > 2, so the count resets to minBookPerson.
                if (oldNum >= it.minBookPerson && oldNum <= minOf(it.maxBookPerson, day.inventory)) {
                    it.addNumber = oldNum
                } else {
                    it.addNumber = it.minBookPerson
                }
            }
        }
        this.packageHotel = packageHotel
        notifyEnabled = true
        notifyDataChange(packageHotel)
    }

    /** 向上偏移, 与上方区域重叠. */
    override fun getItemOffsets2(outRect: Rect, index: Int, count: Int) {
        // Full height scales with screen width at 140/375; for example a 750px-wide screen gives
        // 280px.
        val intactHeight = DisplayUtils.getScreenWidth(null) * 140 / 375
        val secondPageAvailableHeight = when (compact) {
            true -> if (DisplayUtils.isTranslucentStatusBar()) DisplayUtils.dpToPx(89) else DisplayUtils.dpToPx(69)
            else -> if (DisplayUtils.isTranslucentStatusBar()) DisplayUtils.dpToPx(74) else DisplayUtils.dpToPx(54)
        }

        // A negative top pulls the card up over the area above. For example, 280px full height and
        // 150px visible give top = -130.
        outRect.top = -(intactHeight - secondPageAvailableHeight)
        outRect.left = DisplayUtils.dpToPx(4)
        outRect.right = DisplayUtils.dpToPx(4)
    }

    /** 有套餐数据时占用一个位置. */
    override fun resolveItemType(viewType: Int, index: Int): Int {
        // Claims one view type only when packageHotel is set, maps it to index in
        // adapter.itemTypes and returns the next free type. When packageHotel is null, viewType
        // comes back unchanged and no row is made.
        var ret = viewType
        if (packageHotel != null) {
            adapter.itemTypes.put(ret++, index)
        }
        return ret
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, type: Int): SimpleHolder {
        val holder = SimpleHolder(context, R.layout.ns_hp_order_product_info, parent)
        itemRoot = holder.itemView

        // Safe to force here only because resolveItemType adds the row just when packageHotel is
        // non-null.
        val product = packageHotel!!
        val titleView = itemRoot.findViewById<TextView>(R.id.title_view)
        bindPackageName(product, titleView)

        // The tag is made visible only for a non-empty refundPolicyType; otherwise it keeps the
        // layout's visibility. Its click opens the detail dialog in pre-sell mode, using
        // adapter.context.
        itemRoot.findViewById<ShapedTextView>(R.id.tag_view)?.let {
            if (!TextUtils.isEmpty(product.refundPolicyType)) {
                it.visibility = View.VISIBLE
                it.text = product.refundPolicyType
            }
            it.setOnClickListener { showDetailDialog(adapter.context, true) }
        }

        // The detail link and the title both open the same dialog with preSell false.
        itemRoot.findViewById<TextView>(R.id.detail_view).setOnClickListener { showDetailDialog(context, false) }

        itemRoot.findViewById<TextView>(R.id.title_view).setOnClickListener { showDetailDialog(context, false) }

        val fenshuView = itemRoot.findViewById<TextView>(R.id.fenshu_name)
        bindPersonCount(fenshuView)

        itemRoot.findViewById<ImageView>(R.id.minus_iv).setOnClickListener { adjustNumber(false) }
        itemRoot.findViewById<ImageView>(R.id.plus_iv).setOnClickListener { adjustNumber(true) }

        itemRoot.findViewById<LinearLayout>(R.id.date_layout).setOnClickListener { view ->
            when (CollectionUtils.isEmpty(dayPrices)) {
                true -> hotelListener?.loadPriceCalendar { dayPrices, priceDesc ->
                    this.dayPrices = dayPrices
                    setFillPriceDesc(priceDesc)
                    showPopup(view)
                }

                false -> showPopup(view)
            }
        }
        return holder
    }

    // ── UI 绑定方法 ──

    /**
     * 套餐名分段着色: 差异资源名加粗, 公共资源名灰色 #888888
     */
    private fun bindPackageName(product: ProductPackageHotelDTO, titleView: TextView) {
        // Example: diff "A" and comm "B" give "A+B", with "A" bold and "+B" grey. With no diff
        // name, the whole comm name is grey from index 0.
        val nameSpan = SpannableStringBuilder()
        var commStart = 0
        product.packageDiffResourceName?.let { name ->
            nameSpan.append(name)
            nameSpan.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        product.packageCommResourceName?.takeIf { it.isNotEmpty() }?.let { extra ->
            if (nameSpan.isNotEmpty()) {
                nameSpan.append("+")
                // "+" 也显示为灰色
                commStart = nameSpan.length - 1
            }
            nameSpan.append(extra)
            nameSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("#888888")),
                commStart,
                nameSpan.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        titleView.text = nameSpan
    }

    /**
     * 套餐详情弹窗
     */
    private fun showDetailDialog(context: Context?, preSell: Boolean) {
        // Records the click for analytics before the dialog is built.
        RouteSensorsTracker.instance.trackDetailModuleClick(3, "基础信息", "查看更多信息")
        NiceDialog.newInstance().setLayoutId(R.layout.ns_hotel_combine_contain_pop)
            .setConvertListener(object : ViewConvertListener() {
                override fun convert(holder: ViewHolder2, dialog: BaseNiceDialog) {
                    val view = holder.getConvertView()
                    // Content loads only when hotelListener is set. The load callback fills the
                    // dialog only if it is still open, so a dismissed dialog is not touched.
                    hotelListener?.run {
                        val loadingLayout = view.findViewById<LoadingLayout1>(R.id.goods_loading_layout)
                        loadPackageDetail(loadingLayout, selectedDay?.saleDate) {
                            if (!dialog.isClosed()) {
                                NsDetailDialogs.fillHotelPackagePop(context, true, "", dialog, view,
                                    packageHotel, it, productInfo, null, preSell, false, null
                                )
                            }
                        }
                    }
                }
            }).setViewListener(object : OnViewClickListener() {
                override fun onViewClick(view: View, dialog: BaseNiceDialog) {
                    view.findViewById<ImageView>(R.id.ns_image_close).setOnClickListener { dialog.dismiss() }
                    view.findViewById<TextView>(R.id.tv_ns_pop_close).setOnClickListener { dialog.dismiss() }
                }
            }).setHeight(DisplayUtils.getScreenHeight(context) / 5 * 4).setShowBottom(true)
            .show((context as LvmmBaseActivity).supportFragmentManager)
    }

    /**
     * 套餐库存校验
     * - 份数超过选中日期的库存时, 降为该库存
     */
    private fun checkInventory(dto: DayPriceDTO?) {
        // A null day does nothing. If the day's inventory is below the count, the count is clamped
        // to it (for example 4 with inventory 3 becomes 3), and the updateSaleDate callback shows
        // a toast before it retries and resets the content. Otherwise only the retry and reset
        // run.
        dto?.let {
            if (it.inventory < packageHotel!!.addNumber) {
                packageHotel!!.addNumber = it.inventory
                hotelListener?.updateSaleDate(it.saleDate, true) {
                    AppToast.showShort(adapter.context, "已为你重新选择套餐份数")
                    hotelListener?.onRetry()
                    hotelListener?.resetContent()
                }
            } else {
                hotelListener?.updateSaleDate(it.saleDate, false) {
                    hotelListener?.onRetry()
                    hotelListener?.resetContent()
                }
            }
        }
    }

    private fun bindPersonCount(fenshuView: TextView) {
        fenshuView.visibility = View.GONE
        // The person count is shown only for saleType 2; every other case leaves the view GONE.
        productInfo?.takeIf { it.saleType == 2 }?.let { product ->
            val detail = StringBuilder()
            if (product.adultNum > 0) {
                detail.append(product.adultNum).append("成人")
            }
            if (product.childNum > 0) {
                detail.append(product.childNum).append("儿童")
            }
            detail.append("/份")
            // "/份" alone is two characters, so the view shows only when an adult or child part was
            // added. For example adultNum 2 and childNum 0 give "2成人/份".
            if (detail.length > 2) {
                fenshuView.visibility = View.VISIBLE
                fenshuView.text = detail
            }
        }
    }

    // ── 数量调整 ──

    private fun adjustNumber(increase: Boolean) {
        // The stepper works only while the count lies within [minBookPerson, getMaxQuantity()].
        // Outside that range no click changes it, and bindViewHolder greys both icons.
        val hasModifiedStock = packageHotel!!.minBookPerson <= packageHotel!!.addNumber && getMaxQuantity() >= packageHotel!!.addNumber
        if (!hasModifiedStock) return

        // At either bound a click returns early, so no insurance refresh, inventory check or
        // rebind happens.
        if (increase && packageHotel!!.addNumber == getMaxQuantity()) return
        if (!increase && packageHotel!!.addNumber == packageHotel!!.minBookPerson) return

        if (increase && packageHotel!!.addNumber < getMaxQuantity()) packageHotel!!.addNumber = packageHotel!!.addNumber + 1
        if (!increase && packageHotel!!.addNumber > packageHotel!!.minBookPerson) packageHotel!!.addNumber = packageHotel!!.addNumber - 1

        // Tells the chained insurance node about the new count before the inventory check.
        chainCallback?.resolve(3, "updateInsurance")

        // The count has just been kept within the selected day's inventory, so with a selected day
        // this always takes checkInventory's non-clamping branch.
        checkInventory(selectedDay)

        notifyEnabled = true
        notifyDataChange("data")
    }

    private fun getMaxQuantity(): Int {
        // Example: maxBookPerson 5 and inventory 3 give 3. With no selected day, only
        // maxBookPerson limits.
        val curDateInventory: Int = selectedDay?.inventory ?: Int.MAX_VALUE
        return minOf(packageHotel!!.maxBookPerson, curDateInventory)
    }

    fun appendBookResources(params: HttpRequestParams, resources: ArrayList<NsBookResourceDTO>) {
        // productInfo and packageHotel must both be set, or the force-unwraps below throw.
        params.addParam("saleDate", selectedDay?.saleDate)
        NsBookResourceDTO().also {
            it.resourceId = packageHotel?.productPackageId
            it.rsourceName = packageHotel?.productName
            it.saleType = productInfo!!.saleType
            it.num = packageHotel?.addNumber ?: 0
            // Person totals are the per-unit counts times the booked units; for example 2 adults
            // per unit times 3 units gives 6.
            it.adultNum = productInfo!!.adultNum * it.num
            it.childNum = productInfo!!.childNum * it.num
            it.resourceType = packageHotel!!.resourceType ?: "72"
            // The price is preferentialAmount (0 when null) plus the parsed sale price. Pre-sell
            // takes the selected day's salePrice ("0" with no day); otherwise it takes the
            // package's salePrice. For example 20.0 + "180" gives 200.0.
            it.adultPrice = (packageHotel?.preferentialAmount ?: 0.0) + ArithmeticUtils.parseDouble(if (isPreSell) selectedDay?.salePrice ?: "0" else packageHotel?.salePrice)
            resources.add(it)
        }
    }

    fun appendQueryParams(params: HttpRequestParams) {
        // Totals here use packageHotel's per-unit counts times addNumber, and packageHotel must be
        // non-null.
        val productNum = packageHotel!!.addNumber
        val adultNum = packageHotel!!.adultNum * productNum
        val childNum = packageHotel!!.childNum * productNum
        params.addParam("productId", productInfo?.productId)
        params.addParam("packageId", packageHotel?.productPackageId)
        params.addParam("productType", productInfo?.productType)
        params.addParam("departureDate", selectedDay?.saleDate)
        params.addParam("tripDays", productInfo?.tripDays)
        params.addParam("adultPrice", selectedDay?.adultPrice)
        // The type area is sent only when productInfo exists; the other nullable values are passed
        // as they are.
        productInfo?.let {
            params.addParam("productTypeArea", it.typeArea)
        }
        params.addIntParam("quantity", productNum)
        params.addIntParam("adultNum", adultNum)
        params.addIntParam("childNum", childNum)
    }

    /**
     * The usage period runs from the selected sale date to the package's tripEndDate, and
     * relationType is fixed at 1.
     */
    fun buildOrderResource(): OrderResourceDTO {
        return OrderResourceDTO().also {
            it.num = packageHotel?.addNumber ?: 0
            it.adultNum = productInfo!!.adultNum * it.num
            it.childNum = productInfo!!.childNum * it.num
            it.name = packageHotel?.productName
            it.resourceId = packageHotel?.productId
            it.productPackageId = packageHotel?.productPackageId
            it.relationType = 1
            it.resourceType = packageHotel!!.resourceType
            it.usingStartDate = selectedDay?.saleDate
            it.usingEndDate = packageHotel!!.tripEndDate
        }
    }

    fun collectGoodsIds(goodsIds: ArrayList<String>) {
        // Null or empty package ids are skipped, so no blank id enters the list.
        packageHotel?.productPackageId?.takeIf { it.isNotEmpty() }?.let { goodsIds.add(it) }
    }

    fun buildOrderResourceWithPrice(): OrderResourceDTO {
        // Builds on buildOrderResource, adding the price, the plain-text package name and the
        // count.
        return buildOrderResource().also {
            it.price = packageHotel?.salePrice
            it.name = buildPackageName(packageHotel!!)
            it.addNumber = packageHotel?.addNumber ?: 0
        }
    }

    /**
     * Joins the names the same way as bindPackageName, but without styling.
     */
    private fun buildPackageName(product: ProductPackageHotelDTO): String {
        val nameBuilder = StringBuilder()
        product.packageDiffResourceName?.let {
            nameBuilder.append(it)
        }
        product.packageCommResourceName?.takeIf { it.isNotEmpty() }?.let {
            if (nameBuilder.isNotEmpty()) {
                nameBuilder.append("+")
            }
            nameBuilder.append(it)
        }
        return nameBuilder.toString()
    }

    private fun showPopup(view: View) {
        if (fillPricePopup == null) {
            // Acts only when AppState.pageTitle differs from the selected day's date. Pre-sell
            // re-runs setPackageHotel so the count is checked against the new day, then refreshes
            // the day. Otherwise the date and ids go to hotelListener.submitPresale.
            fillPricePopup = HotelPackageDatePopup(view.context, View.OnClickListener {
                if (AppState.pageTitle != selectedDay?.saleDate) {
                    if (isPreSell) {
                        setPackageHotel(packageHotel)
                        refreshSelectedDay()
                    } else {
                        hotelListener?.submitPresale(AppState.pageTitle, packageHotel?.productId, packageHotel?.productPackageId)
                    }
                }
            })

            val args = Bundle()
            // dayPrices must be non-null and an ArrayList here, or this line throws.
            args.putSerializable("timePrice", dayPrices!! as ArrayList<DayPriceDTO>)
            // The pre-sell flag and the price description are passed only in pre-sell mode.
            if (isPreSell) {
                args.putSerializable("isPreSell", isPreSell)
                args.putSerializable("fillpriceDesc", fillPriceDesc)
            }
            this@HotelPackageHolder.fillPricePopup!!.readArguments(args)
        }
        // Shown through the anchor's window at gravity 0 with no offset, whether the popup is new
        // or reused.
        this.fillPricePopup!!.showAtLocation(view, 0, 0, 0)
    }

    /**
     * Order matters: the insurance node is notified, the count is clamped against the new day, and
     * only then does selectedDay change and the card rebind. If no day matches AppState.pageTitle,
     * selectedDay becomes null and the stepper's limit falls back to maxBookPerson.
     */
    fun refreshSelectedDay() {
        val newDay: DayPriceDTO? = dayPrices!!.firstOrNull { it.saleDate == AppState.pageTitle }
        chainCallback?.resolve(3, "updateInsurance")
        checkInventory(newDay)
        setSelectedDay(newDay)
        notifyEnabled = true
        notifyDataChange(selectedDay)
    }

    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        if (notifyEnabled) {
            notifyEnabled = false
            val view = holder.itemView

            val dateView = view.findViewById<TextView>(R.id.date_view)
            dateView.text = formatDate(selectedDay)

            val numTv = view.findViewById<TextView>(R.id.num_tv)
            // Shows at least minBookPerson even when addNumber is lower.
            numTv.text = maxOf(packageHotel!!.addNumber, packageHotel!!.minBookPerson).toString()

            // Uses the same range check as adjustNumber, so the icon colours match which clicks
            // take effect.
            val hasModifiedStock = packageHotel!!.minBookPerson <= packageHotel!!.addNumber && getMaxQuantity() >= packageHotel!!.addNumber

            if (!hasModifiedStock) {
                view.findViewById<ImageView>(R.id.minus_iv).setImageResource(R.drawable.ns_square_minus_gray)
                view.findViewById<ImageView>(R.id.plus_iv).setImageResource(R.drawable.ns_square_plus_gray)
            } else {
                // Plus turns grey at the maximum; minus turns orange only above the minimum.
                if (packageHotel!!.addNumber == getMaxQuantity()) {
                    view.findViewById<ImageView>(R.id.plus_iv).setImageResource(R.drawable.ns_square_plus_gray)
                } else {
                    view.findViewById<ImageView>(R.id.plus_iv).setImageResource(R.drawable.ns_square_plus_orange)
                }
                if (packageHotel!!.addNumber > packageHotel!!.minBookPerson) {
                    view.findViewById<ImageView>(R.id.minus_iv).setImageResource(R.drawable.ns_square_minus_orange)
                } else {
                    view.findViewById<ImageView>(R.id.minus_iv).setImageResource(R.drawable.ns_square_minus_gray)
                }
            }
        }
    }

    /**
     * Drops the first five characters of saleDate (the year and hyphen in yyyy-MM-dd) and appends
     * the weekday from DateUtils using this format. A null day or null date gives "".
     */
    private fun formatDate(dayPriceDTO: DayPriceDTO?) = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).run {
        dayPriceDTO?.saleDate?.let {
            "${it.substring(5, it.length)} ${DateUtils.getWeekdayNameWithFormat(it, this)}"
        }
    } ?: ""
}
