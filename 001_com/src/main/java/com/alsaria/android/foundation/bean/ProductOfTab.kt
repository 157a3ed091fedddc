/*
 * ProductOfTab holds one product shown in a product tab and maps itself into a CrumbInfoModel.Info
 * through covert2InfoModel, which picks the item type and copies the display fields across.
 */
package com.alsaria.android.foundation.bean

import android.text.TextUtils

/**
 * 产品Tab中展示的产品（门票或其他产品）
 */
data class ProductOfTab(
        val productBelong: String?,//产品归属，门票或酒店
        val productId: String?,//产品id
        val productName: String?,//产品名称
        val categoryId: String?,
        val subCategoryId: Int,//产品子品类ID
        val categoryName: String?,//产品子品类名称
        val h5Url: String?,//产品连接
        val sellPrice: String?,//销售价
        val imageUrl: String?,//图片地址
        val subjectNames: java.util.ArrayList<String>?,//标的物
        val tagNames: java.util.ArrayList<String>?,//标签
        val distance: String?,//距离
        val districtName: String?,
        val cityName: String?,
        val countyName: String?,
        val applauseRate: String?,
        val firstDistrictName: String?,//一级区域名称
        val mainTitle: String?,//主标题
        val subTitle: String?,//产品描述
        val todayOrderableFlag: Boolean,//是否当天可订
        val promotionFlag: Boolean,//促销标识
        val starLevel: String?

) {



    fun covert2InfoModel():CrumbInfoModel.Info {
        val info: CrumbInfoModel.Info = CrumbInfoModel.Info()
        info.setObject_id(productId)
        info.setProductId(productId)
        // This first choice can be replaced by the block below: for example, a TICKET product with
        // a non-empty h5Url is set to "url" here, then ends as "place". A product that is neither
        // hotel nor ticket and has no h5Url gets no type at all.
        if (!TextUtils.isEmpty(h5Url)) {
            info.setType("url")
        } else if("TICKET" == productBelong){
            info.setType("place")
        }

        // A HOTEL product or categoryId "1" always ends as "hotel", even when h5Url was present.
        // Only this branch copies the hotel fields (star level, distance, detail URL, district).
        if ("HOTEL" == productBelong || "1" == categoryId) {
            info.setType("hotel")
            info.level = starLevel
            info.setDistanceStr(distance)
            info.hotelDetailUrl=h5Url
            info.districtName=districtName
        } else if("TICKET" == productBelong){
            info.setType("place")
        }
        // A null tag list adds nothing, and any tags already on the new info are kept.
        if (null != tagNames) {
            info.tagNames.addAll(tagNames)
        }

        info.setTitle(productName)
        info.setPrice(sellPrice)
        info.setLarge_image(imageUrl)
        info.setUrl(h5Url)
        info.setContent(subTitle)
        info.setDestName(firstDistrictName)
        info.setProductTypeStr(categoryName)
        info.setCityName(firstDistrictName)
        info.setBack_word2(applauseRate)
        info.orderTodayAble=todayOrderableFlag
        return info
    }
}
