/*
 * Captures CommonModel<NsPriceCalendar> as a full generic type so Gson can parse price-calendar
 * replies.
 */
package com.alsaria.route.ns.detail.hotelScene

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.route.ns.bean.NsPriceCalendar

class PriceCalendarTypeToken internal constructor() : TypeToken<CommonModel<NsPriceCalendar>>()
