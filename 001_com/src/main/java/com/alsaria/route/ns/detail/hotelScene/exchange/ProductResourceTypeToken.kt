/*
 * Named Gson TypeToken subclass that keeps the full generic type CommonModel<NsProductResource>
 * available for parsing.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.route.ns.bean.NsProductResource

class ProductResourceTypeToken: TypeToken<CommonModel<NsProductResource>>()
