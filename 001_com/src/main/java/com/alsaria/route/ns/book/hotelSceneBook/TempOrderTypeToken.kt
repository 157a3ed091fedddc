/*
 * A Gson TypeToken that keeps the generic CommonModel<TempOrderBookingDTO?> type, so the response
 * can be parsed.
 */
package com.alsaria.route.ns.book.hotelSceneBook

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.route.ns.bean.TempOrderBookingDTO

class TempOrderTypeToken : TypeToken<CommonModel<TempOrderBookingDTO?>>()
