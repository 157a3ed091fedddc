package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * presaleIsOver and stockSoldOut are integer codes, not booleans: 1 and 2 are the only states
 * defined, so 0 matches neither. Lists and texts may be null, so check them before use.
 */
data class ProductPresaleDTO(

		val secendPresaleStart: Long, //二阶段预售时间;实时价格开售时间
		val secondPresaleEnd: Long, //二阶段预售结束时间;实时价格停售时间
		val presaleIsOver: Int, //预售是否结束 1预售中 2预售已结束
		val tipPresaleIsOver: String?, //预售状态 - 预售中、预售已结束
		val availableDate: List<String>?, //库存可玩日期列表
		val unavailableDate: List<String>?, //预售不可玩日期列表
		val fillPriceDate: List<String>?, //预售到店日期列表
		val presaleStage: Int, //预售阶段 1,2,3
		val stockSoldOut: Int, //营销销售库存是否售完 1未售完 2已售完
		val refundPolicy: List<String>?, //退款政策
		val presaleRemind: Int, //是否设置了抢购提醒
		val presaleRemindId: String?, //预售id
		val presaleVersion: String?, //版本号
		val presaleShowDateDesc: String?, //预售标题文案
		val presaleDateDesc: String?, //预售开售提示文案
		val exchangeDateDesc: String?, //兑票日期文案
		val exchangeDesc: List<String>?, //兑票地址文案
		val refundApplyDesc: List<String>? //规定何时行程结束可以申请退款 文案
) : Serializable
