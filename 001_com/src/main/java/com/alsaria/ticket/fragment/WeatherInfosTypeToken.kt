/*
 * Captures the generic CommonModel<WeatherInfos> type so Gson can parse weather responses.
 */
package com.alsaria.ticket.fragment

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.ticket.bean.WeatherInfos

class WeatherInfosTypeToken internal constructor() : TypeToken<CommonModel<WeatherInfos>>()
