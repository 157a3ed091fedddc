/*
 * Supplies CommonModel<ProductUsableCouponVo> as a reified type token so Gson fills the wrapped
 * coupon object, not a generic map.
 */
package com.alsaria.ticket.BrandHallMvp.presenter

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.ticket.bean.ProductUsableCouponVo

class UsableCouponTypeToken internal constructor() : TypeToken<CommonModel<ProductUsableCouponVo>>()
