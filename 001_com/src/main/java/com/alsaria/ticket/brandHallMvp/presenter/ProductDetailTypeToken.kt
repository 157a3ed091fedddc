/*
 * Preserves CommonModel<ClientTicketProductVo> as a concrete runtime type; the internal
 * constructor limits creating tokens to this module.
 */
package com.alsaria.ticket.BrandHallMvp.presenter

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.ticket.bean.ClientTicketProductVo

class ProductDetailTypeToken internal constructor() : TypeToken<CommonModel<ClientTicketProductVo>>()
