package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 大交通服务信息
 */
data class SubOrderOneTransDTO(
    val productPackageId: String?,
    val productPackageName: String?,
    val tranFlightNo: String?,  //机票/火车票
    val tranFlightAddress: String?,//机票/火车票行程
    val userVehicleTime: String?,//用车时间
    val tranFlightTime: String?,//机票/火车票起飞时间
    val tranFlightType: String?,//SINGLE=单程,ROUND=往返
    val transferPieceUnit: String?,//交通类型 --用车  BAGGAGE((行李托运)    TRAVEl (旅游大巴)    VEHICLE(交通工具大类型)
    val transferPieceUnitName: String?,//交通名称
    val pickUpType: Int, //西站接机类型：0:“我”去接机 1:接“我”去西站
    val departDate: String?, //出发日期
    val arrivalDate: String?, //到达日期 格式: “yyyy-MM-dd”
    val greetOrFarewellFlightAddress: String?, //接送机场信息
    val greetOrFarewellFlightNumber: String?, //航班号
    val vehicleLevelName: String?//车辆级别
) : Serializable
