/*
 * Shows one hotel-package resource group as a bookable scene item, with a title, a date range, the
 * chosen package, its refund tip and a person counter. setData filters the group's packages,
 * normalises their booking limits, reads the string parameters and picks the selected package
 * through updateSelectionState. bindView wires the views and listeners, and bindData then renders
 * the selection, so bindData needs both to have run first. The change button hands the package
 * list to an exchange screen, and its result replaces the list, reselects, rebinds and refreshes
 * the host. The counter and the package dialog work on the shared selectedPackage, so that field
 * must be set before any click.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog
import com.alsaria.android.foundation.uikit.dialog.fragment.OnViewClickListener
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2
import com.alsaria.android.foundation.uikit.view.ImageSpanEndTextView
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import com.alsaria.route.common.util.HolidayOrderUtils
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.HotelPackageResourceDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ProductPackageHotelInfoDTO
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO
import com.alsaria.route.ns.detail.hotelScene.HotelScenePresenter
import com.alsaria.route.ns.detail.hotelScene.exchange.HsHPExchangeActivity
import com.alsaria.route.ns.view.NsDetailDialogs

class HotelPackageItem(private val hotelScene: HotelScenePresenter?,
                       private val productInfo: NsProductMainInfo?, container: ResourceItemContainer?,
                       hostView: HotelSceneView?) : BindableSceneItem<ResourceTimeSegmentGroupDTO>(
        container, hostView) {

    /**
     * View references are filled by initViews; bindData and the listeners use !! on them, so
     * bindView must run before either.
     */
    private var titleView: TextView? = null
    private var timeView: TextView? = null
    private var productNameView: TextView? = null
    private var tipView: TextView? = null
    private var changeView: TextView? = null
    private var goodNameView: ImageSpanEndTextView? = null
    private var placeView: View? = null
    private var numberView: HsItemPlusMinusView? = null

    /**
     * Holds only resources that have at least one package, so later [0] indexing and !! on
     * productPackageHotelDTOS do not throw; an exchange result replaces the whole list.
     */
    private var hotelPackages: ArrayList<HotelPackageResourceDTO>? = null
    private var adultNum: Int = 0
    private var childNum: Int = 0
    /**
     * selectedResource and selectedPackage are set together in selectPackage; selectedPackage is
     * the object the counter mutates directly.
     */
    private var selectedResource: HotelPackageResourceDTO? = null
    private var selectedPackage: ProductPackageHotelInfoDTO? = null
    /**
     * Set to true in updateSelectionState when the first resource offers more than one package; it
     * decides whether the change button or the placeholder view shows.
     */
    private var hasMultiplePackages: Boolean = false

    private var timeSegmentGroup: ResourceTimeSegmentGroupDTO? = null
    /**
     * Base date for the day offsets in formatDateRange; it is also passed to the exchange screen
     * and to the package-detail load.
     */
    private var date: String? = ""
    private var usingStartDate: String? = ""
    private var usingEndDate: String? = ""
    /**
     * Built by updateSelectionState and shown as-is by bindData.
     */
    private var dateRangeText: String = ""
    private var stayNights: String? = ""

    override fun getContainer(): ViewGroup? {
        return null
    }

    override fun getLayoutRes(): Int {
        return R.layout.ns_hs_goods_item_hp
    }

    override fun bindView(view: View?) {
        initViews(view!!)
    }

    /**
     * The title comes from formatDateRange(false), so it shows the "第" form of the night range.
     */
    override fun bindData() {
        titleView!!.text = formatDateRange(false)
        timeView!!.text = dateRangeText
        productNameView!!.text = selectedResource?.productName

        val sb = StringBuilder()

        // Example: diff "A" and comm "B" give "A+B", comm alone gives "B", and diff alone gives
        // "A".
        if (selectedPackage?.packageDiffResourceName?.isNotBlank() == true) {
            sb.append(selectedPackage?.packageDiffResourceName)
        }
        if (selectedPackage?.packageCommResourceName?.isNotBlank()==true) {
            if (sb.isNotEmpty()) sb.append("+")
            sb.append(selectedPackage?.packageCommResourceName)
        }

        // Tapping this text opens showPackageDialog for the current selectedPackage.
        goodNameView!!.setTextWithEndImage(sb.toString(), true, R.drawable.ns_resource_content_gray_right)
        tipView!!.text = selectedPackage?.refundPolicyType

        // The 1 and Int.MAX_VALUE fallbacks apply only when no package is selected, because
        // setData has already turned stored zero limits into these same values.
        numberView!!.setRange(selectedPackage?.minBookPerson ?: 1, selectedPackage?.maxBookPerson
                ?: Int.MAX_VALUE)
        numberView!!.value = selectedPackage?.addNumber ?: 1

        // The two views swap: with several packages the change button shows, otherwise the
        // placeholder keeps the layout.
        changeView!!.visibility = if (hasMultiplePackages) View.VISIBLE else View.GONE
        placeView!!.visibility = if (hasMultiplePackages) View.GONE else View.VISIBLE
    }

    /**
     * Order matters: packages are filtered and normalised first, the parameters are read next, and
     * selection comes last, because updateSelectionState formats dates from the parameters and
     * indexes the filtered list.
     */
    override fun setData(data: ResourceTimeSegmentGroupDTO,
                      hashMap: HashMap<*, *>): BindableSceneItem<*> {
        timeSegmentGroup = data
        hotelPackages = timeSegmentGroup?.hotelPackageResourceDTOS

        hotelPackages = hotelPackages?.filter { it -> CollectionUtils.isNotEmpty(it.productPackageHotelDTOS) } as? ArrayList<HotelPackageResourceDTO>

        hotelPackages?.let {
            val flatMap = it.flatMap { it.productPackageHotelDTOS!! }
            // A booking limit of 0 means unset: at least one person, no upper bound
            flatMap.forEach { item ->
                if (item.minBookPerson == 0) {
                    item.minBookPerson = 1
                }

                if (item.maxBookPerson == 0) {
                    item.maxBookPerson = Int.MAX_VALUE
                }

                // Every setData resets the counter to the package minimum; a package with
                // minBookPerson 2 starts at addNumber 2.
                item.addNumber = item.minBookPerson
            }
        }

        hashMap.let {
            // Keys adultNum and childNum must hold numeric strings; a missing key throws on !! and
            // a non-numeric value throws NumberFormatException.
            adultNum = (it.get("adultNum") as String?)!!.toInt()
            childNum = (it.get("childNum") as String?)!!.toInt()
            date = it.get("date") as String?

            usingStartDate = it.get("usingStartDate") as String?
            usingEndDate = it.get("usingEndDate") as String?

            stayNights = it.get("stayNights") as String?

            if (stayNights==null|| stayNights!!.contains("null")) {
                // A blank value keeps the "(%s晚)" part of dateRangeText from showing literal null
                // text.
                stayNights=""
            }
        }
        // Type 0 selects without writing the list back into timeSegmentGroup.
        updateSelectionState(0)
        return this
    }

    fun initViews(view: View) {
        titleView = view.findViewById(R.id.item_hotel_package_title)
        timeView = view.findViewById(R.id.item_hotel_package_time)
        productNameView = view.findViewById(R.id.item_hotel_package_product_name)
        goodNameView = view.findViewById(R.id.item_hotel_package_good_name)
        tipView = view.findViewById(R.id.item_hotel_package_tip)
        changeView = view.findViewById(R.id.item_hotel_package_change)
        placeView = view.findViewById(R.id.item_hotel_package_place)
        numberView = view.findViewById(R.id.item_hotel_package_num)

        goodNameView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog reads selectedPackage at click time, so it always shows the package
                // that is selected now.
                showPackageDialog(selectedPackage!!)
            }
        })

        changeView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // productInfo must be non-null here or the click throws.
                RouteSensorsTracker.instance.trackDetailModuleClick(productInfo!!.productMark,"更改套餐",  "更换酒店套餐");
                val intent = Intent(context, HsHPExchangeActivity::class.java)
                val args = Bundle()
                // The exchange screen receives the date, the title without "第", and the full
                // filtered package list, including the isChecked flags.
                args.putString("choiceDate", date)
                args.putString("exchangeTitle", formatDateRange(true))
                args.putSerializable("ns_goods", hotelPackages)
                intent.putExtra("bundle", args)
                // On result, the returned "on_result" list replaces hotelPackages,
                // updateSelectionState(1) reselects and copies the list into timeSegmentGroup, and
                // then bindData and host.refresh redraw in that order.
                ActivityResultRequester(context as FragmentActivity).startForResult(intent, 10,
                        object : ActivityResultRequester.ResultCallback {
                            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                val setResultBundle = data!!.getBundleExtra("bundle")
                                hotelPackages = setResultBundle!!.getSerializable("on_result") as ArrayList<HotelPackageResourceDTO>
                                updateSelectionState(1)
                                bindData()
                                host.refresh()
                            }
                        })
            }
        })

        numberView!!.setListener(object : HsItemPlusMinusView.CountClickListener {
            override fun onMinusClick() {
                // The count only drops while above the minimum; refreshDecreased and host.refresh
                // still run at the limit, so with min 1 and addNumber 1 the value stays 1.
                if (selectedPackage!!.addNumber > selectedPackage!!.minBookPerson) {
                    selectedPackage!!.addNumber--
                }
                numberView!!.refreshDecreased()
                host.refresh()
            }

            override fun onPlusClick() {
                // The count only rises while below the maximum, and the view and host refresh on
                // every click.
                if (selectedPackage!!.addNumber < selectedPackage!!.maxBookPerson) {
                    selectedPackage!!.addNumber++
                }
                numberView!!.refreshIncreased()
                host.refresh()
            }
        })
    }

    /**
     * When hotelScene is null, the dialog opens without loading any detail.
     */
    private fun showPackageDialog(contain: ProductPackageHotelInfoDTO) {
        val dialog = NiceDialog.newInstance()
                .setLayoutId(R.layout.ns_hotel_combine_contain_pop)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convert(holder: ViewHolder2, dialog: BaseNiceDialog) {
                        val rootView = holder.convertView
                        if (hotelScene != null) {
                            val loadingLayout = rootView.findViewById<LoadingLayout1>(R.id.goods_loading_layout)
                            hotelScene.loadHotelPackageDetail(loadingLayout,
                                    contain.productId, contain.productPackageId,
                                    date, contain.packageCommResourceName, contain.packageDiffResourceName,
                                    contain.salePrice) {
                                // The result is dropped if the user closed the dialog before
                                // loading finished.
                                if (!dialog.isDismissed()) {
                                    // The title always joins the diff and comm names with "+",
                                    // unlike bindData, which leaves out blank parts.
                                    NsDetailDialogs.fillHotelPackagePop(
                                            context,
                                            true,
                                            contain.packageDiffResourceName+"+"+contain.packageCommResourceName,
                                            dialog,
                                            rootView,
                                            null,
                                            it,
                                            productInfo,
                                            null,
                                            false, false,
                                            null)
                                }
                            }
                        }
                    }
                })
                .setViewListener(object : OnViewClickListener() {
                    // The close icon and the close text both dismiss the dialog.
                    override fun onViewClick(view: View, dialog: BaseNiceDialog) {
                        view.findViewById<ImageView>(R.id.ns_image_close).setOnClickListener { dialog.dismiss() }
                        view.findViewById<TextView>(R.id.tv_ns_pop_close).setOnClickListener { dialog.dismiss() }
                    }
                })
                .setWidth(DisplayUtils.getScreenWidth(context) / 5 * 4)
                .setOutCancel(true)
        // The context must be an LvmmBaseActivity, or this cast throws.
        dialog.show((context as LvmmBaseActivity).supportFragmentManager)
    }

    /**
     * The last night is endDays - 1; with useDays 1 and endDays 3, true gives "1-2晚酒店套餐" and false
     * gives "第1-2晚酒店套餐", while with useDays 1 and endDays 2, false gives "第1晚酒店套餐".
     */
    private fun formatDateRange(withoutMiddle: Boolean): String {
        val formattedDate = StringBuilder()

        val useDays = HolidayOrderUtils.daysBetween(date, usingStartDate)
        val endDays = HolidayOrderUtils.daysBetween(date, usingEndDate)
        if (withoutMiddle) {
            formattedDate.append(useDays).append("-").append(endDays - 1).append("晚")
        } else {
            if (useDays == endDays - 1) {
                formattedDate.append("第").append(useDays).append("晚")
            } else {
                formattedDate.append("第").append(useDays).append("-").append(endDays - 1).append("晚")
            }
        }

        var formattedDateString = formattedDate.toString()

        // The buffer is reused so the night prefix can be dropped; if either offset is negative,
        // the result is just "酒店套餐".
        formattedDate.setLength(0)

        if (useDays < 0 || endDays < 0) {
            formattedDateString = ""
        }

        formattedDate.append(formattedDateString)
                .append("酒店套餐")

        return formattedDate.toString()
    }

    private fun updateSelectionState(type: Int) {
        // The text is formatted from the current start and end dates and stayNights, so it must be
        // rebuilt after any parameter change.
        dateRangeText = String.format("%s周%s至%s周%s (%s晚)",
                extractMonthDay(usingStartDate), HolidayOrderUtils.getWeekdayName(usingStartDate),
                extractMonthDay(usingEndDate), HolidayOrderUtils.getWeekdayName(usingEndDate),
                stayNights?:"")

        if (CollectionUtils.isNotEmpty(hotelPackages)) {
            // Only the first resource's package count is checked, and the flag is never set back
            // to false here.
            if (CollectionUtils.isNotEmpty(hotelPackages!![0].productPackageHotelDTOS) && hotelPackages!![0].productPackageHotelDTOS!!.size > 1) {
                hasMultiplePackages = true
            }

            var position = 0
            // A checked package anywhere in the list takes priority, with position set to its
            // first checked index; otherwise the first package of the first resource is chosen and
            // marked checked.
            var resource = this.findCheckedResource()
            if (resource != null) {
                // findCheckedResource only returns a resource with a checked package, so
                // indexOfFirst does not give -1 here.
                position = resource.productPackageHotelDTOS!!
                        .indexOfFirst { it.isChecked }
            } else {
                resource = hotelPackages!![0]
                // Marking the default as checked lets later findCheckedResource calls return this
                // resource.
                resource.productPackageHotelDTOS!![0].isChecked = true
            }

            selectPackage(resource, position)
            if (1 == type) {
                // Type 1 writes the exchanged list back so the group object holds the new choice.
                timeSegmentGroup?.hotelPackageResourceDTOS = hotelPackages
            }
        }
    }

    /**
     * Returns the first resource, in list order, that has a checked package; it returns null if
     * the list is null or nothing is checked.
     */
    private fun findCheckedResource(): HotelPackageResourceDTO? {
        if (hotelPackages == null) return null

        val resource = hotelPackages!!
                .filter { CollectionUtils.isNotEmpty(it.productPackageHotelDTOS) }
                .find {
                    it.productPackageHotelDTOS!!.any { pkg ->
                        if (pkg.isChecked) true else false
                    }
                }

        return resource
    }

    /**
     * pos must be a valid index into the resource's package list.
     */
    private fun selectPackage(resource: HotelPackageResourceDTO, pos: Int) {
        selectedResource = resource
        selectedPackage = selectedResource!!.productPackageHotelDTOS!![pos]
    }
}
