package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Prices, tax fees and inventory counts are nullable strings. Callers must handle null and parse
 * them before doing any arithmetic.
 */
data class ProductPriceDTO(

		val saleDate: String?, //产品单价的指定日期 yyyy-MM-dd
		val salePriceAdult: String?, //成人结算价
		val salePriceChild: String?, //儿童结算价
		val salePriceBaby: String?, //婴儿结算价
		val salePriceElder: String?, //老人结算价
		val taxFee: String?, //成人预估税金
		val taxFeeChild: String?, //儿童预估税金
		val taxFeeBaby: String?, //婴儿预估税金
		val hasBreakfast: String?, //是否含早
		val priceExtrabed: String?, //年长儿童床位价格
		val inventoryTotal: String?, //总库存
		val inventoryUsed: String? //已使用库存
) : Serializable
