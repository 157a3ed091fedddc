/*
 * Gives Gson the full CommonModel<TicketRecommendInfo> type through TypeToken subclassing, since a
 * plain class literal drops the type argument.
 */
package com.alsaria.ticket.BrandHallMvp.presenter

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.ticket.bean.TicketRecommendInfo

class RecommendInfoTypeToken internal constructor() : TypeToken<CommonModel<TicketRecommendInfo>>()
