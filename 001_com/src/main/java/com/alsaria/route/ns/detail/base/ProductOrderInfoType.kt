/*
 * Gson type token for parsing the order info reply into CommonModel<RopProductOrderInfoResponse>.
 */
package com.alsaria.route.ns.detail.base

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.route.ns.bean.RopProductOrderInfoResponse

class ProductOrderInfoType : TypeToken<CommonModel<RopProductOrderInfoResponse>>()
