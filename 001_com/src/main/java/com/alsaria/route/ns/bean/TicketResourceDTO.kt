/*
 * Holds one ticket product's data as mutable, mostly nullable properties that default to null,
 * false or zero, and builds on ResourceMainInfoDTO. A few computed members derive display values
 * from those fields: a joined scenic-name string, an express-ticket check on goodsType, and the
 * selected entry of the price calendar. checkedDate depends on checkedDateIndex, which scans the
 * calendar list again on every read, so nothing derived is cached.
 */
package com.alsaria.route.ns.bean

/**
 * Because this is a data class, the generated equals, hashCode, toString and copy use only these
 * constructor properties, not the computed members in the body.
 */
data class TicketResourceDTO(
        
		
        var poiId: String? = null,  //景点ID

        var scenicNames: List<String>? = null,  //景点名字(景区)

        var scenicDesc: String? = null,  //景点描述

        var businessTime: String? = null,  //门票营业时间

        var imageList: List<ImageBaseDTO>? = null,  //门票图片 图片集合

        var ticketType: String? = null,  //门票类型

        var specialTicketType: String? = null,  //门票附属类型

        var ticketTypeName: String? = null,  //门票类型名称

        var sort: String? = null, //额外排序字段

        var productTicketType: String? = null,  //产品类型id：门票，包含单门票和类似于玩乐通票，套票，订阅活动等产品类型ID

        var productTicketTypeName: String? = null,  //门票类型名称

        var advanceDays: String? = null,  //提前几天购买(正常数)

        var ticketResourceLangDTO: TicketResourceLangDTO? = null,  //门票语言信息

        var mailWays: List<ProductMailWay>? = null,  //物流自提方式

        var advanceTime: String? = null,  //最后购买时间(24小时制的时间格式HH:mm)

        var dockTicketPriceCalendarResultDTO: List<DockTicketPriceCalendarResultDTO>? = null,  //门票日历价格表

        var serviceTypeList: List<String>? = null,   //门票服务类型集合

        var priceIncludes: String? = null,  //费用包含

        var costsNotIncluded: String? = null,  //费用不含

        var changeTime: String? = null,  //退改时间(退改政策的时间)

        var changeAddress: String? = null,  //退改地点

        var enterStyle: String? = null,  //入园方式
		
        var limitFlag: String? = null,  //是否限时(0：否；1：是)
  
        var limitTime: String? = null,  //限制时间（24小时制的时间格式HH:mm）

        var startTime: String? = null,  //有效期开始时间（yyyy-MM-dd）
 
        var endTime: String? = null,  //有效期结束时间（yyyy-MM-dd）

	    var unvalid: String? = null,  //无效日期yyyy-MM-dd（日期(yyyy-MM-dd);星期几(1;2;3;…;7)）
		
        var days: Int = 0,  //游玩天数(正常数)

        var useInsTruction: String? = null,  //门票使用说明

        var productBranchId : String? = null, //门票ID

        var branchName : String? = null,  //门票名字

        var ticketUseDates : List<TicketUseDateDTO>? = null, //门票有效期

        var typeDesc : String? = null, //产品类型描述

        val goodsType : String? = null,
        val crucialHint : String? = null,
        var addNumber : Int = 0,
        val isCircusGoods:Boolean = false,
        var isCircusTimeShow:Boolean = false,
        var isDefaultShow:Boolean = false,
// 控制是否全部显示
        var isShowAll:Boolean = false,
        var isClosed : Boolean = false,
        var minPrice: String? = null,  //门票最低价格
        var cancelStrategyDesc : String? =null

):ResourceMainInfoDTO(){
        // goodsType holds a String, so these constants are matched by their name text rather than
        // as enum values.
        enum class GoodsType {
                EXPRESSTYPE_DISPLAY,
                NOTICETYPE_DISPLAY
        }
        // The postfix also adds a trailing separator: ["A","B"] gives "A-B-", and an empty list
        // gives "-". A null list gives "".
        val scenicName: String get() {
                return if(scenicNames != null) scenicNames!!.joinToString (separator = "-",postfix = "-") { it } ?: "" else ""
        }

        // True only when goodsType is exactly the text "EXPRESSTYPE_DISPLAY"; null or any other
        // text gives false.
        fun isExpressTicket() : Boolean{
                return goodsType == GoodsType.EXPRESSTYPE_DISPLAY.name
        }

        val checkedDate: DockTicketPriceCalendarResultDTO?
                get() {
                // The index is read once into a local because each read of the property rescans
                // the whole list.
                val checkedDateIndex = this.checkedDateIndex
                // Returns null when there is no calendar list, no entry is checked (-1), or the
                // index is past the list's end.
                if (dockTicketPriceCalendarResultDTO != null && checkedDateIndex != -1 && (dockTicketPriceCalendarResultDTO?.size
                                ?: 0) > checkedDateIndex
                )
                        return dockTicketPriceCalendarResultDTO!![checkedDateIndex]
                return null
        }

        // Gives the position of the first entry whose isChecked is true. For example, [unchecked,
        // checked, checked] gives 1, while a null list or one with no checked entry gives -1.
        val checkedDateIndex: Int
                get() {
                if(dockTicketPriceCalendarResultDTO != null){
                        var index = 0
                        // The loop variable has the same name as the list property, so inside the
                        // loop that name means the current entry.
                        for(dockTicketPriceCalendarResultDTO in dockTicketPriceCalendarResultDTO!!){
                                if(dockTicketPriceCalendarResultDTO.isChecked){
                                        return index
                                }
                                index +=1
                        }
                        return -1
                }
                return -1
        }
}
