package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 签证机构
 */
data class OrderCompanyDTO(
	/** 公司id */
	val id: String?,
	/** 公司名称 */
	val name: String?,
	/** 公司电话 */
	val telephone: String?
) : Serializable
