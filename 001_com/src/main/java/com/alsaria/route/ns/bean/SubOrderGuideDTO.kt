package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 导游信息
 * `goideName` : `String`,
 * `phone` : `string`, 导游电话
 * `gender` : `string`,   性别 M,F
 * `type` : `string`, 导游类别 0010地接导游, 0020 随团导游,0030 景点讲解
 * `typeName` : `string`, 导游类别
 * `workType` : `string`, 导游证件类型 10 导游证，20 导游领队证 30 其他
 * `workTypeName` : `string`, 导游证件类型名称
 * `guideNo` : `string`, 导游证件号    workType=10取这个字段
 * `guideExpireDate` : `string`, 导游证件年审日期 workType=10取这个字段
 * `leaderNo` : `string`,  导游证件号 领队证    workType=20取这个字段
 * `leaderExpireDate` : `string`, 导游证件年审日期 领队证  workType=20取这个字段
 * `idNo` : `string`, 领队证件号
 * `passportNo` : `string` 导游护照号,
 * `nation` : `string`, 国籍
 */
data class SubOrderGuideDTO (
    val goideName: String?,
    val phone: String?,
    val gender: String?,
    val type: String?,
    val typeName: String?,
    val workType: String?,
    val workTypeName: String?,
    val guideNo: String?,
    val guideExpireDate: String?,
    val leaderNo: String?,
    val leaderExpireDate: String?,
    val idNo: String?,
    val passportNo: String?,
    val nation: String?
): Serializable
