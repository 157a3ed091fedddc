package com.alsaria.route.ns.bean

/**
 * 邮寄地址信息
 */
class OrderMailersDTO {
    /** 收件人 */
    var mailerName: String? = null

    /** 收件人电话 */
    var mailerPhone: String? = null

    /** 收件人地址 */
    var mailerAddress: String? = null

    /** 城市id */
    var mailerCityId: String? = null

    /** 邮费 */
    var mailerPrice: String? = null
}
