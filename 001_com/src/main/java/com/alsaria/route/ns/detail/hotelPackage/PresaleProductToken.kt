/*
 * Lets Gson parse a response into CommonModel<ProductPresaleDTO>, keeping the generic type.
 */
package com.alsaria.route.ns.detail.hotelPackage

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.route.ns.bean.ProductPresaleDTO

internal class PresaleProductToken : TypeToken<CommonModel<ProductPresaleDTO?>?>()
