/*
 * Captures the full generic type CommonModel<StationCityModel?> so Gson can parse station-city
 * responses into it.
 */
package com.alsaria.ticket.ticketDetailMvp.presenter

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.ticket.bean.StationCityModel

class StationCityTypeToken internal constructor() :
    TypeToken<CommonModel<StationCityModel?>?>()
