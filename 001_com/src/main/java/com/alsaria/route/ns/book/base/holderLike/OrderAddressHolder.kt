/*
 * Provides an optional mailing-address form row for a booking list adapter, with fields for
 * recipient name, phone, address, province/city and postal code; the row appears only while
 * checked is true. The views are reached through rootView, which only createViewHolder sets, so
 * fillAddressFields, showCityPicker and the other view readers depend on it having run first.
 * Address data arrives either from a selection screen reached through the contact icon, with login
 * first if needed, or from the city picker. Either path sets province and city and calls onRetry
 * on the BookLoadingView callback. setPrice later draws the delivery price, and putAddressParams
 * and collectOrderMailer read the chosen ids back out.
 */
package com.alsaria.route.ns.book.base.holderLike

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.statistic.cm.EventTracker
import com.alsaria.android.foundation.uikit.view.InputLayout
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.ui.DateSelectListener
import com.alsaria.route.R
import com.alsaria.base.bean.user.AddressItem
import com.alsaria.base.bean.ProvinceCityModel.CityItem
import com.alsaria.route.common.CityPickerPopup
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.OrderMailersDTO
import com.alsaria.route.ns.book.base.BookLoadingView

/**
 * 订单邮寄地址
 */
class OrderAddressHolder(viewType: Int, isHs: Boolean) : AdapterChainNode() {
    init {
        this.types.add(viewType)
    }

    /**
     * Selects the module code sent to the click tracker: 2 when true, 3 otherwise.
     */
    private val isHsMode: Boolean = isHs
    /**
     * Methods that use rootView with !! must only run after createViewHolder has assigned it.
     */
    private var rootView: ViewGroup? = null
    /**
     * This is the last address picked. Its addressNo is passed back to the selection screen so
     * that address is preselected.
     */
    private var address: AddressItem? = null
    private var checked: Boolean = false
    private var callback: BookLoadingView? = null
    private var cityList: ArrayList<CityItem>? = null
    /**
     * provinceName and cityName are display names, and refreshExpressView draws nothing until both
     * are non-empty.
     */
    private var provinceName: String? = null
    private var cityName: String? = null
    private var price: String? = null
    /**
     * Chosen province and city items whose keys feed putAddressParams and collectOrderMailer.
     */
    private var province: CityItem? = null
    private var city: CityItem? = null
    /**
     * Created by setCityList. Until then, a tap on the city field calls hideContent on the
     * callback instead of opening a picker.
     */
    private var cityPicker: CityPickerPopup? = null

    fun isChecked(): Boolean {
        return checked
    }

    /**
     * Only a real change updates the flag and notifies with the new value, so repeated calls with
     * the same value do nothing.
     */
    fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            notifyDataChange(checked)
        }
    }

    fun setCallback(callback: BookLoadingView?) {this.callback = callback}
    fun getCallback() = callback

    /**
     * Reads the inputs at call time. If the view does not exist yet, none of the DTO fields are
     * set, and mailerCityId is null while no city is chosen.
     */
    fun collectOrderMailer(): OrderMailersDTO {
        val orderMailer = OrderMailersDTO()
        rootView?.run {
            orderMailer.mailerName = findViewById<InputLayout>(R.id.name_layout).inputText
            orderMailer.mailerPhone = findViewById<InputLayout>(R.id.phone_layout).inputText
            orderMailer.mailerAddress = findViewById<InputLayout>(R.id.address_layout).inputText
            orderMailer.mailerCityId = city?.key
            orderMailer.mailerPrice = price
        }
        return orderMailer
    }

    /**
     * Nothing is drawn until province name, city name and price are all non-empty.
     */
    fun setPrice(price: String?) {
        this.price = price
        refreshExpressView(price)
    }

    /**
     * The city field shows province and city joined with no separator; for example, "X" and "Y"
     * display as "XY".
     */
    private fun fillAddressFields(item: AddressItem) {
        rootView!!.findViewById<InputLayout>(R.id.name_layout).inputText = item.recipientName
        rootView!!.findViewById<InputLayout>(R.id.phone_layout).inputText = item.mobileNumber
        rootView!!.findViewById<InputLayout>(R.id.address_layout).inputText = item.address
        rootView!!.findViewById<InputLayout>(R.id.city_layout).inputText = item.province + item.city
        rootView!!.findViewById<InputLayout>(R.id.zip_code_layout).inputText = item.postCode

        // The old price row is cleared first. As a result, an address lacking province or city
        // leaves no stale price and skips the retry.
        rootView!!.findViewById<LinearLayout>(R.id.express_layout).removeAllViews()
        if (StringUtils.isEmpty(item.province) || StringUtils.isEmpty(item.city)) {
            return
        }

        // Fresh items are built from the address ids, so later requests carry the ids of the
        // selected address.
        province = CityItem()
        province!!.key = item.provinceId
        provinceName = item.province
        cityName = item.city
        province!!.value = item.province
        city = CityItem()
        city!!.key = item.cityId
        city!!.value = item.city

        callback?.onRetry()
    }

    fun setCityList(cityList: ArrayList<CityItem>?) {
        this.cityList = cityList
        // only provinces that have cities can be offered in the picker
        cityList?.filter { it != null && !it.list.isNullOrEmpty() }?.run {
            // cities[i] is the city array of the i-th kept province, so the indexes the picker
            // returns map back through the same filtered list. Calling this opens the picker
            // immediately and needs rootView to be set.
            showCityPicker(this, this.map { it!!.list!!.toTypedArray() })
        }
    }

    /**
     * Only horizontal insets are set; top and bottom are left as they were.
     */
    override fun getItemOffsets2(outRect: Rect, position: Int, count: Int) {
        outRect.left = DisplayUtils.dp2px(4)
        outRect.right = DisplayUtils.dp2px(4)
    }

    /**
     * Claims one slot at index only while checked is true and returns the next free index.
     */
    override fun resolveItemType(index: Int, type: Int): Int {
        var newIndex = index
        if (checked) {
            adapter.itemTypes.put(newIndex++, type)
        }
        return newIndex

    }

    /**
     * Adds only the ids already chosen, so either one may be missing before the user picks a city.
     */
    fun putAddressParams(params: HttpRequestParams) {
        if (province != null) {
            params.addParam("provinceId", province!!.key)
        }
        if (city != null) {
            params.addParam("cityId", city!!.key)
        }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_hp_order_address, parent)
        rootView = holder.itemView as ViewGroup
        // When the user is logged in, the selector opens directly. Otherwise login is opened
        // first, and the selector follows only if the user is logged in when that screen returns.
        rootView!!.findViewById<ImageView>(R.id.contact_view).setOnClickListener {
            RouteSensorsTracker.instance.trackDetailModuleClick(if (isHsMode) 2 else 3, "", "查看邮寄地址")
            if (UserManager.isLoggedIn(context)) {
                this@OrderAddressHolder.openAddressSelectorFor(context)
            } else {
                val requester = ActivityResultRequester(context as FragmentActivity)
                requester.startForResultBySchema(Intent(), "account/LoginActivity", 10, object : ActivityResultRequester.SimpleResultCallback {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (UserManager.isLoggedIn(context)) {
                            this@OrderAddressHolder.openAddressSelectorFor(context)
                        }
                    }
                })
            }
        }

        rootView!!.findViewById<InputLayout>(R.id.phone_layout).inputView.addTextChangedListener(SpacedPhoneFormatWatcher(rootView!!.findViewById<InputLayout>(R.id.phone_layout).inputView))
        rootView!!.findViewById<InputLayout>(R.id.city_layout).inputView.setHintTextColor(Color.parseColor(""))

        // Taps on the city input open the picker if one exists.
        rootView!!.findViewById<InputLayout>(R.id.city_layout).inputView.setOnClickListener {
            onCityClick(it)
        }

        return holder
    }

    /**
     * Binding does nothing, so values the user typed into the views are not overwritten on rebind.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
    }

    /**
     * The context must be both an Activity and a FragmentActivity for these casts. The keyboard is
     * hidden and an event is recorded before the selection screen starts.
     */
    private fun openAddressSelectorFor(context: Context) {
        DisplayUtils.hideSoftInput(context as Activity)
        EventTracker.trackEvent(context, EventIdsVo.MP055)

        val intent = Intent()
        val bundle = Bundle()
        // Requests a single address together with its full info, passing the earlier pick's
        // addressNo in selectedList when one exists.
        bundle.putInt("sum", 1)
        bundle.putBoolean("getAddressInfo", true)

        if (address != null) {
            val addresslist = ArrayList<String>()
            addresslist.add(address!!.addressNo)
            bundle.putSerializable("selectedList", addresslist)
        }

        bundle.putString("TRAVER_NAME", "")
        bundle.putString("from", "TICKET")
        intent.putExtra("bundle", bundle)

        val activityResultRequester = ActivityResultRequester(context as FragmentActivity)
        activityResultRequester.startForResultBySchema(intent, "comminfo/SelectMineCommonInfoActivity", 10, object : ActivityResultRequester.ResultCallback {
            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                val responseBundle = data!!.getBundleExtra("bundle")
                this@OrderAddressHolder.loadAddressFromBundle(responseBundle)
            }
        })
    }

    /**
     * A blank JSON string keeps the previous address. If there never was one, an AddressItem with
     * every text field empty is used, so the form is cleared.
     */
    private fun loadAddressFromBundle(bundle: Bundle) {
        val jsonData = bundle.getString("transfre_address_item_2", "")
        if (!StringUtils.isBlank(jsonData)) {
            address = Gson().fromJson(jsonData, AddressItem::class.java)
        }

        if (address == null) {
            address = AddressItem()
            address!!.run {
                this.recipientName = ""
                this.mobileNumber = ""
                this.province = ""
                this.city = ""
                this.address = ""
                this.postCode = ""
            }
        }

        fillAddressFields(address!!)
    }

    /**
     * Builds the popup anchored to the city input and shows it at once. On selection, a province
     * index of -1 aborts, and a city index of -1 keeps the previously chosen city.
     */
    private fun showCityPicker(provinces: List<CityItem?>, cities: List<Array<CityItem>>) {
        val context = rootView!!.context
        val inputLayout = rootView!!.findViewById<InputLayout>(R.id.city_layout)
        cityPicker = CityPickerPopup(context, inputLayout, provinces.toTypedArray(), cities.toTypedArray())
        cityPicker!!.setCallback(object : DateSelectListener {
            override fun onDateSelected() {
                if (-1 == cityPicker!!.selectedProvinceIndex) {
                    return
                }
                val index = cityPicker!!.selectedCityIndex
                province = provinces[cityPicker!!.selectedProvinceIndex]
                if (-1 != index) {
                    city = cities[cityPicker!!.selectedProvinceIndex][cityPicker!!.selectedCityIndex]
                }
                // The picker's selectedCity and selectedDistrict serve as the province and city
                // display names. The field shows their concatenation only when both are non-empty.
                provinceName = cityPicker!!.selectedCity
                cityName = cityPicker!!.selectedDistrict

                val addr = if (StringUtils.isEmpty(provinceName) || StringUtils.isEmpty(cityName)) "" else provinceName + cityName
                rootView!!.findViewById<InputLayout>(R.id.city_layout).inputText = addr

                // Without both items the price row is cleared. Otherwise the callback retries and
                // then resets its content.
                if (province == null || city == null) {
                    rootView!!.findViewById<LinearLayout>(R.id.express_layout).removeAllViews()
                } else {
                    callback?.onRetry()
                    callback?.resetContent()
                }
            }
        })

        cityPicker!!.show()
    }

    private fun onCityClick(view: View) {
        if (cityPicker != null) {
            cityPicker!!.show()
        } else {
            callback?.hideContent()
        }
    }

    /**
     * Returns without change unless province name, city name and price are all non-empty, or when
     * rootView is null. Otherwise it rebuilds express_layout with one inflated express view
     * holding the formatted price.
     */
    private fun refreshExpressView(price: String?) {
        if (TextUtils.isEmpty(provinceName)) return
        if (TextUtils.isEmpty(cityName)) return
        if (TextUtils.isEmpty(price)) return
        rootView?.run {
            findViewById<LinearLayout>(R.id.express_layout).removeAllViews()
            View.inflate(this.context, R.layout.ns_express_view, findViewById(R.id.express_layout))

            val key = "" + StringUtils.formatPrice(price)
            findViewById<LinearLayout>(R.id.express_layout).findViewById<TextView>(R.id.express_view).text = key
        }
    }
}
