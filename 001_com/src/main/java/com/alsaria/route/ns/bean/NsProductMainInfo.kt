/*
 * Holds the main details of an ns product, with every field nullable or defaulted so that a
 * partial payload still builds an instance with nulls, zeros, false or -1. A few fields are var
 * and can be changed after construction. Because it implements Serializable, serializing an
 * instance also needs the nested DTO types it holds to be serializable. Both helpers read
 * trafficInfo and use each entry's isTrafficExist flag: one keeps only the flagged entries, the
 * other only checks whether a flagged entry exists.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * ns产品详情的主要信息bean类
 */
data class NsProductMainInfo(
    val productId: String? = null, //商品Id
    var vstProductType: String? = null, // vst商品类别
    val productName: String? = null, //商品名称
    val mainTitle: String? = null,
    val productSubtitle: String? = null,
    val productType: String? = null, //商品类型
    val productTypeName: String? = null, //商品类型名称
    val frontProductType: String? = null, //前台商品类型
    val frontProductTypeName: String? = null, //前台商品类型名称
    val productGrade: Int = 0, //等级
    val productGradeName: String? = null, //等级名称
    val tripDays: String? = null, //行程天数
    val tripNights: String? = null, //行程晚数
    val images: List<NsProductImageDTO>? = null, //商品图片
    val characteristicService: List<String>? = null, //特色服务
    val productTheme: List<String>? = null, //产品主题
    val productIntroduction: String? = null, //产品介绍
    val recommendList: List<String>? = null, //精彩玩法
    val minPrice: String? = null, //最小价格
    val channelFlag: String? = null, //渠道flag
    val cmsTag: List<CmsTagDTO>? = null, //商品标签
    val cmsTheme: List<CmsThemeDTO>? = null, //商品主题
    val bubbleFlag: Int = 0, //气泡标记
    val bubbleTxt: String? = null, //气泡文案
    val relatedProducts: List<RelatedProductsDTO>? = null, //相关推荐产品信息
    val saleType: Int = 0,
    val adultNum: Int = 0, //成人人数
    var childNum: Int = 0, //儿童人数
    val trafficInfo: List<TrafficInfoDTO>? = null, //交通信息
    var exemptionDesc: String? = null, //签证
    val tmhProductInfo: TmhProductInfoDTO? = null, //产品服务标签
    val endorseTags: List<String>? = null,
    val endorseTagInfoDTOS: List<EndorseTagInfoDTO>? = null,
    val hintInfo: List<String>? = null, //购买信息
    val noticeInfo: List<String>? = null, //温馨提示
    val minPriceExplain: String? = null,
    val destinationIds: List<String>? = null,
    val cutePriceUrl: String? = null,
    val productVideos: List<ProductVideoDTO>? = null,
    val isSupport: Boolean = false,
    val price: String? = null, //NS广告专享价格
    val productDescriptions: List<ProductDescriptionDTO>? = null,
    var isDescriptionsUnfold :Boolean = false, //款项说明是否展开
    val isStore: Boolean = false,
    val serviceTel: String? = null,
    val resourcePositions: ArrayList<ResourcePositionDTO>? = null, //门店列表
    //最新接口返回产品图片按不同的场景分开类型存储
    val newImages: HashMap<String, List<ProductPhotosDTO>>? = null,
    val subCategory: String? = null,
    val typeArea:Int = -1,
    var vstSubCategory: String? = null,
    val resourceType:String? = null,
    var isReceiveCoupon:Boolean = false,
    val depreciateHint:String? = null,
    val travelerNoteUrl: String? = null,
    val customerServiceUrl:String? = null,
    val customTravelerUrl:String? = null,
    val hasChildTicket:Boolean = false,
    val instalmentDescList: List<InstalmentDescNs>? = null,
    val presale: Int = 0,
    val productPresale: ProductPresaleDTO? = null,
    var productMark: Int = -1,
    var productUrl: String? = null,
) : Serializable {

    // Returns null when trafficInfo is null; otherwise returns a new list of only the flagged
    // entries, in their original order, which may be empty.
    fun getTraffics():List<TrafficInfoDTO>?{
        return trafficInfo?.filter { it.isTrafficExist }
    }

    // Matches getTraffics: true exactly when getTraffics() would return a non-empty list, but it
    // stops at the first flagged entry instead of building a list.
    fun isTrafficExist(): Boolean{
        trafficInfo?.let {
            // The index is ignored, and because forEachIndexed is inline, the return below leaves
            // isTrafficExist itself and not just the lambda.
            it.forEachIndexed { _, trafficInfo ->
               if(trafficInfo.isTrafficExist) {
                   return true
               }
            }
        }
        // Reached when trafficInfo is null, is empty, or has no entry with isTrafficExist set.
        return false
    }

}
