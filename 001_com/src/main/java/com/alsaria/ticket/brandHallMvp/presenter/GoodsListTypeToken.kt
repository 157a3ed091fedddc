/*
 * Subclassing TypeToken keeps the erased generic CommonModel<ClientSuppGoodsVoResponse> available
 * at runtime, so Gson can parse goods list responses.
 */
package com.alsaria.ticket.BrandHallMvp.presenter

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse

class GoodsListTypeToken internal constructor() : TypeToken<CommonModel<ClientSuppGoodsVoResponse>>()
