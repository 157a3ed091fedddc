/*
 * Records the parameterized type CommonModel<GuideBook> as a runtime value for Gson
 * deserialization, which erasure would otherwise lose.
 */
package com.alsaria.ticket.BrandHallMvp.presenter

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.ticket.bean.brandHall.GuideBook

class GuideBookTypeToken internal constructor() : TypeToken<CommonModel<GuideBook>>()
