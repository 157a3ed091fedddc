package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * addNumber defaults to minBookPerson's value at construction, so later changes to minBookPerson
 * leave it unchanged. equals and hashCode cover every constructor field, including the var ones,
 * so changing them changes the hash. Java serialization succeeds only if the ConditionTag and
 * ProductPreferentialDTO list elements are Serializable too.
 */
data class ProductPackageHotelDTO(
        val productId:String?,//	产品ID	String
        val productName:String?,//	产品名称	String
        val adultNum:Int,//	适用人数（成人）	Int
        val childNum:Int,
        val productPackageId:String?,//	商品Id	String
        val productPackageName:String?,//	商品名称	String
        val packageCommResourceName: String? = null,//套餐公共资源名称
        val packageDiffResourceName: String? = null,//套餐差异资源名称
        val code:String?,//	分销商侧的产品Id	String
        val sortNo:Int,//	排序号	Int
        val recommendRank:Int,//	排序的权重	Int
        val description:String?,//	说明（提示文案）	String
        val warnStock:Int,//	库存告警量	Int
        val salePrice:String?,//	原价	String
        val promotionPrice:String?,//	优惠价	String
        val originPrice:String?,//	优惠原价	String
        val refundPolicy:String?,//	退款政策	String
        var minBookPerson:Int,//	每次购买数量下限	Int
        var maxBookPerson:Int,//	每次购买数量上限	Int
        val conditionTagList: List<ConditionTag>?,//	条件标签	List<ConditionTag>
        val preferentialAmount:Double?,//	优惠金额	Double
        val productPreferential: List<ProductPreferentialDTO>?,//	商品优惠列表	List<ProductPreferentialDTO>
        var addNumber:Int = minBookPerson,//	每次增加数量	Int
        var resourceType:String?,//	资源类型	String
        val typeArea:Int,//	类型	int
        var usingStartDate:String, //出发日期	String
        var tripEndDate:String, //返回日期	String
        val tripDays:String?,//	行程天数	String
        val vstSubcategory:String?,//	二级分类	String
        val vstProductType:String?,//	产品类型	String
        val refundPolicyType:String?,//	退款类型	String
        val saleType:Int,//	是否为代销产品	int
        val presale:Int,//	预售类型	int
        val subCategory:String?,//	产品二级分类	String
        val isSupport:Boolean,
        val productType:String?,
        var isCanBook:Int//	能否被预订	Int
):Serializable
