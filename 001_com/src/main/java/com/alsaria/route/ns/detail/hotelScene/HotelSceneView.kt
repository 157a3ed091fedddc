package com.alsaria.route.ns.detail.hotelScene

import com.alsaria.route.ns.bean.CalOrderAmount
import com.alsaria.route.ns.bean.DayPriceDTO
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsProductResource
import com.alsaria.route.ns.detail.base.NsProductDetailView

/**
 * Implemented by the hotel-scene detail screen. Only showOrderAmount takes non-null data; every
 * other show method must handle null.
 */
interface HotelSceneView : NsProductDetailView {

 /**
  * desc may be null, so stat alone has to be enough to decide what to show.
  */
 fun showStatus(stat:Int,desc:String?)
 fun showOrderAmount(res:CalOrderAmount)

	/**主信息 */
	fun showProductInfo(info:NsProductMainInfo?)
	/**资源
	 * @param res 数据
	 * @param place 视图位置
	 * @param date 日期
	 * */
	fun showResource(res:NsProductResource?, place:Int, date:String?)
	/**商品日期
	 * @param roomId id
	 * @param place 视图位置
	 * @param date 日期
	 * */
	fun showGoodsDates(roomId:String?, place:Int, date:String?)

	/**每日价格列表
	 * @param prices 价格列表
	 * @param place 视图位置
	 * @param date 日期
	 * */
	fun showDayPrices(prices:ArrayList<DayPriceDTO>?,place:Int, date:String?)

}
