package com.alsaria.route.ns.bean

import java.util.ArrayList

/**
 * 普通的优惠券
 * **/
data class NsCouponResponse(val userCouponsProductResponse: ArrayList<NsCouponVo>?)
