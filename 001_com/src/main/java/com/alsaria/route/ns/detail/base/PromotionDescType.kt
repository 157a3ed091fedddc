/*
 * Gson type token for parsing the promotion description reply into
 * CommonModel<NsPromotionDescInfo>.
 */
package com.alsaria.route.ns.detail.base

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.route.ns.bean.NsPromotionDescInfo

class PromotionDescType : TypeToken<CommonModel<NsPromotionDescInfo>>()
