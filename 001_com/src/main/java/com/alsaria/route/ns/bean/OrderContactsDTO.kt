package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 游玩联系人
 */
data class OrderContactsDTO(
	/**
	 * 联系人姓名
	 */
	var name: String? = null,
	/**
	 * 联系人手机号
	 */
	var phone: String? = null,
	/**
	 * 固定电话号
	 */
	var tel: String? = null,
	/**
	 * 电子邮箱
	 */
	var email: String? = null,
	/**
	 * 性别
	 */
	var gender: String? = null,
	/**
	 * 性别名称
	 */
	var genderName: String? = null,
	/** 邮寄地址 */
	var mailAddress: String? = null,
	/** 邮寄方式(配送方式) */
	var mailWay: String? = null,
	/** 邮寄价格(快递费) */
	var mailPrice: String? = null,
	/** 邮寄单号(快递单号) */
	var mailNumber: String? = null
) : Serializable
