package com.alsaria.route.ns.bean

import java.io.Serializable

//保险时间价格表
class InsuranceGoodsTimePriceDTO:Serializable
