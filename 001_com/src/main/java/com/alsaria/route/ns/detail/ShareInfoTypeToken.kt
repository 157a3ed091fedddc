/*
 * Captures the generic type so Gson can parse a share-info response wrapper.
 */
package com.alsaria.route.ns.detail

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.route.ns.bean.ProductShareResList

internal class ShareInfoTypeToken : TypeToken<CommonModel<ProductShareResList>>()
