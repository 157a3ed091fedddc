/*
 * Top-level helpers for the hotel-scene detail screen. One shows the chosen travel date, and one
 * builds the recommended-products query from the product's main info and the stored root city.
 * Another filters and caps a recommendation list, and the last sets view margins. The two list and
 * param builders throw NullPointerException on null input instead of returning a default.
 */
package com.alsaria.route.ns.detail.hotelScene

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DateUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsRopRouteSearchBean

fun showSelectedDate(bookDate: TextView, date: String?) {
    val dateStr = DateUtils.formatDate(date)
    // When formatDate returns null, the view is left untouched, so any earlier text or visibility
    // stays as it was.
    if (dateStr != null) {
        bookDate.visibility = View.VISIBLE
        DisplayUtils.setText(bookDate, "已选择$dateStr" + "出游")
    }
}

fun buildRecommendParams(context: Context, info: NsProductMainInfo?): HttpRequestParams {
    val params = HttpRequestParams()
    if (info != null) {
        params.addParam("productId", info.productId)
    } else {
        throw NullPointerException()
    }
    params.addParam("pageNum", "1")
    params.addParam("pageSize", "6")
    params.addParam("routeNum", info.tripDays)
    params.addParam("categoryId", "17,18")
    params.addParam("dataFrom", "ALL")

    val model = LocationStore.loadRootCitySelection(context)
    params.addParam("baseName", model.name)
    params.addParam("baseId", model.fromDestId)

    val destIds = info.destinationIds
    // The first destination id becomes the keyword; when there are none, the root city name is
    // used instead.
    if (CollectionUtils.isNotEmpty(destIds)) {
        params.addParam("keyword", destIds!![0])
    } else {
        params.addParam("keyword", model.name)
    }

    // A productMark of 0 picks the spots page code; any other value picks the package page code.
    if (info.productMark == 0) {
        params.addParam("pageCode", "NSHotelSpotsDetail")
    } else {
        params.addParam("pageCode", "NSHotelPackageDetail")
    }
    params.addParam("modelCode", "RecShelve")
    return params
}

fun removeProductFromList(productId: String?, list: ArrayList<NsRopRouteSearchBean>?): ArrayList<NsRopRouteSearchBean> {
    // Returns a new list without the entries whose productId matches, keeping at most the first 12
    // others in their order. For example, 15 beans with one match leave 14, of which the first 12
    // are kept.
    val result = ArrayList<NsRopRouteSearchBean>()
    if (list == null) {
        throw NullPointerException()
    }
    // The iterator walks a copy, so remove leaves the caller's list unchanged.
    val iterator = list.toMutableList().iterator()
    while (iterator.hasNext()) {
        val bean = iterator.next()
        if (productId == bean.productId) {
            iterator.remove()
        } else {
            if (result.size < 12) {
                result.add(bean)
            }
        }
    }
    return result
}

fun setViewMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
    // Writes the margins into the existing params without calling requestLayout; a view whose
    // params hold no margins is left unchanged.
    if (v.layoutParams is ViewGroup.MarginLayoutParams) {
        val p = v.layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(l, t, r, b)
    }
}
