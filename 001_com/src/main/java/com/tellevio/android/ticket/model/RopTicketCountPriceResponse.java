/*
 * Holds the result of a ticket price calculation as plain data. The outer response wraps one
 * ClientPriceInfoVo in data, and that object holds totals, flags, tips, maps and lists built from
 * the other nested types. No method computes anything: each one reads or writes a single field, so
 * every amount arrives as a string already worked out by whoever fills the object. Each nested
 * class is a non-static inner class, so every instance holds a hidden reference to the object that
 * created it, and serializing it also serializes that enclosing object. No serialVersionUID is
 * declared, so the Java runtime derives one from the class shape, and adding or removing a field
 * changes it.
 */
package com.tellevio.android.ticket.model;

import com.tellevio.android.holiday.model.CashBackItemModel;
import com.tellevio.android.holiday.model.ClientRoutePriceDetailGroupVo;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 计算价格 返回信息
 * 
 */
@SuppressWarnings("serial")
public class RopTicketCountPriceResponse extends BaseModel implements Serializable{

	/**
	 * Starts as null, and nothing in this class fills it, so getData returns null unless setData
	 * or a deserializer has set it.
	 */
	private ClientPriceInfoVo data;

	/**
	 * Returns the stored object itself, not a copy, so changes made through it show up in this
	 * response.
	 */
	public ClientPriceInfoVo getData() {
		return data;
	}

	public void setData(ClientPriceInfoVo data) {
		this.data = data;
	}

	/**
	 * 优惠信息
	 */
	public class ClientBasePromPromotionVo implements Serializable{
		/**
		 * 优惠信息ID
		 */
		private String promPromotionId;

		/**
		 * 名称
		 */
		private String title;

		/**
		 * 优惠信息类型
		 */
		private String promitionType;

		/**
		 * 优惠方案的Key
		 */
		private String key;

		/**
		 * Every field here is a String that starts null, and each value is stored as given, with
		 * no check against a set of allowed types or keys.
		 */
		public String getPromPromotionId() {
			return promPromotionId;
		}

		public void setPromPromotionId(String promPromotionId) {
			this.promPromotionId = promPromotionId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * The accessor names follow the field spelling promitionType. Renaming either one changes
		 * the bean property name that reflection-based mappers rely on.
		 */
		public String getPromitionType() {
			return promitionType;
		}

		public void setPromitionType(String promitionType) {
			this.promitionType = promitionType;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}

	/**
	 * 协议实体类
	 *
	 */
	public class Xieyi implements Serializable{
		/**
		 *协议名称
		 */
		private String name;

		/**
		 *协议地址
		 */
		private String url;

		/**
		 * Name and url are both plain text. The url is never parsed, so a malformed value passes
		 * through unchanged.
		 */
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
	/**
	 * [商品Map实体类]
	 */
	public class ExpressGoodsMap implements Serializable{
		/** 规格id 产品id 商品id 分类id 供应商id */
		private String productBranchId;
		/**
		 * Like every other field in this class, these identifiers are Strings even where the
		 * content is numeric. The class never parses or validates them, and an absent value stays
		 * null.
		 */
		private String productId;
		private String suppGoodsId;
		private String categoryId;
		private String supplierId;
		/** 商品名称 */
		private String goodsName;
		/** 分销标识 */
		private String distributeFlag;
		/** 线上标识 */
		private String onlineFlag;
		private String alsariaFlag;
		/** 传真标识 */
		private String faxFlag;
		/** 不定期标识 */
		private String aperiodicFlag;
		/** 规格名称 */
		private String branchName;
		/** 成人 儿童 */
		private String adult;
		private String child;
		/** 取消标识 */
		private String cancelFlag;
		/** 价格类型 */
		private String priceType;
		/** 最大最小份数 */
		private String maxQuantity;
		/**
		 * The bounds are separate strings, and nothing checks that the minimum is at most the
		 * maximum. Parse both before comparing, because as text "10" sorts before "9".
		 */
		private String minQuantity;
		/** 商品描述 */
		private String goodsDesc;
		/** 币种 */
		private String currencyType;
		/** 商品类型 支付对象 */
		private String goodsType;
		private String payTarget;
		/** 证件有效天数 */
		private String certValidDay;
		/** 每日最低价 */
		private String dailyLowestPrice;
		/** PC端 移动端返利 */
		private String pcRebate;
		/**
		 * The two rebate values are kept side by side, and nothing here chooses between them.
		 */
		private String mobileRebate;
		/** 最大 最小 入住天数  */
		private String maxStayDay;
		/**
		 * The stay-day bounds follow the same pattern as the quantity bounds: strings, unchecked,
		 * and null when absent.
		 */
		private String minStayDay;

		public String getProductBranchId() {
			return productBranchId;
		}
		public void setProductBranchId(String productBranchId) {
			this.productBranchId = productBranchId;
		}
		public String getProductId() {
			return productId;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public String getSuppGoodsId() {
			return suppGoodsId;
		}
		public void setSuppGoodsId(String suppGoodsId) {
			this.suppGoodsId = suppGoodsId;
		}
		public String getCategoryId() {
			return categoryId;
		}
		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}
		public String getSupplierId() {
			return supplierId;
		}
		public void setSupplierId(String supplierId) {
			this.supplierId = supplierId;
		}
		public String getGoodsName() {
			return goodsName;
		}
		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}
		public String getDistributeFlag() {
			return distributeFlag;
		}
		public void setDistributeFlag(String distributeFlag) {
			this.distributeFlag = distributeFlag;
		}
		public String getOnlineFlag() {
			return onlineFlag;
		}
		public void setOnlineFlag(String onlineFlag) {
			this.onlineFlag = onlineFlag;
		}
		public String getAlsariaFlag() {
			return alsariaFlag;
		}
		public void setAlsariaFlag(String alsariaFlag) {
			this.alsariaFlag = alsariaFlag;
		}
		public String getFaxFlag() {
			return faxFlag;
		}
		public void setFaxFlag(String faxFlag) {
			this.faxFlag = faxFlag;
		}
		public String getAperiodicFlag() {
			return aperiodicFlag;
		}
		public void setAperiodicFlag(String aperiodicFlag) {
			this.aperiodicFlag = aperiodicFlag;
		}
		public String getBranchName() {
			return branchName;
		}
		public void setBranchName(String branchName) {
			this.branchName = branchName;
		}
		public String getAdult() {
			return adult;
		}
		public void setAdult(String adult) {
			this.adult = adult;
		}
		public String getChild() {
			return child;
		}
		public void setChild(String child) {
			this.child = child;
		}
		public String getCancelFlag() {
			return cancelFlag;
		}
		public void setCancelFlag(String cancelFlag) {
			this.cancelFlag = cancelFlag;
		}
		public String getPriceType() {
			return priceType;
		}
		public void setPriceType(String priceType) {
			this.priceType = priceType;
		}
		public String getMaxQuantity() {
			return maxQuantity;
		}
		public void setMaxQuantity(String maxQuantity) {
			this.maxQuantity = maxQuantity;
		}
		public String getMinQuantity() {
			return minQuantity;
		}
		public void setMinQuantity(String minQuantity) {
			this.minQuantity = minQuantity;
		}
		public String getGoodsDesc() {
			return goodsDesc;
		}
		public void setGoodsDesc(String goodsDesc) {
			this.goodsDesc = goodsDesc;
		}
		public String getCurrencyType() {
			return currencyType;
		}
		public void setCurrencyType(String currencyType) {
			this.currencyType = currencyType;
		}
		public String getGoodsType() {
			return goodsType;
		}
		public void setGoodsType(String goodsType) {
			this.goodsType = goodsType;
		}
		public String getPayTarget() {
			return payTarget;
		}
		public void setPayTarget(String payTarget) {
			this.payTarget = payTarget;
		}
		public String getCertValidDay() {
			return certValidDay;
		}
		public void setCertValidDay(String certValidDay) {
			this.certValidDay = certValidDay;
		}
		public String getMaxStayDay() {
			return maxStayDay;
		}
		public void setMaxStayDay(String maxStayDay) {
			this.maxStayDay = maxStayDay;
		}
		public String getMinStayDay() {
			return minStayDay;
		}
		public void setMinStayDay(String minStayDay) {
			this.minStayDay = minStayDay;
		}
		public String getPcRebate() {
			return pcRebate;
		}
		public void setPcRebate(String pcRebate) {
			this.pcRebate = pcRebate;
		}
		public String getMobileRebate() {
			return mobileRebate;
		}
		public void setMobileRebate(String mobileRebate) {
			this.mobileRebate = mobileRebate;
		}
		public String getDailyLowestPrice() {
			return dailyLowestPrice;
		}
		public void setDailyLowestPrice(String dailyLowestPrice) {
			this.dailyLowestPrice = dailyLowestPrice;
		}
	}

	/**
	 * 带key的快递商品实体类
	 *
	 */
	public class ExpressGoodsWithKey implements Serializable {
		/**
		 *商品map
		 */
		private ExpressGoodsMap goods;
		/**
		 *key
		 */
		private String key;

		/**
		 * Pairs one ExpressGoodsMap with a key string. Nothing here links the key to any field
		 * inside goods, so the code that builds the pair must keep them consistent.
		 */
		public ExpressGoodsMap getGoods() {
			return goods;
		}

		public void setGoods(ExpressGoodsMap goods) {
			this.goods = goods;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}
	
	/**
	 * Mixes private fields that have accessors with public fields that have none. Code reads and
	 * writes insuanceQuantities, insuranceEachPriceToYuan, ecFlag, needTravellerFlag, travellers,
	 * cashBacks, routeGoodList, routeGoodsPayToYuan, showPriceDetail and priceDetailGroups
	 * directly. Amounts come in pairs, such as price with ticketGoodsPriceToYuan or oughtPay with
	 * oughtPayToYuan. No method converts between the two, so changing one side leaves the other
	 * untouched.
	 */
	public class ClientPriceInfoVo implements Serializable{

		/**
		 * 预授权标识
		 */
		private boolean preAuthorizationFlag;

		/**
		 * 预授权提示消息
		 */
		private String preAuthorizationTips;

		/**
		 * 保险份数
		 */
		public int insuanceQuantities;

		/**
		 * 产品保险价格
		 */
		private String insurancePrice;

		/**
		 * 保险每份价格 显示
		 */
		public String insuranceEachPriceToYuan;

		/**
		 * 订单优惠后价格
		 */
		private String orderDiscountPrice;

		/**
		 * The order quantity is a String, while isurQuantity and insuanceQuantities are ints. The
		 * three are independent fields, and no code here relates them.
		 */
		private String orderQuantity;

		/**
		 * 保险数量
		 */
		private int isurQuantity;

		/**
		 * E卡标识及游客信息
		 */
		public boolean ecFlag = false;
		/**
		 * Both flags start false and travellers starts null, so a response that omits them reads
		 * as both flags off with no traveller list.
		 */
		public boolean needTravellerFlag = false;
		/**
		 * A null list, which is the default, is distinct from an empty one. Code that iterates
		 * over it must check for null first.
		 */
		public List<RopTicketCheckOrderResponse.ClientCheckPerson> travellers = null;

		/**
		 * 当商品价是分转换为元时的值
		 */
		private String ticketGoodsPriceToYuan;

		/**
		 * 差价
		 */
		private String gapPrice;

		/**
		 * 是否有差价
		 */
		private boolean hasGap = false;

		/**
		 * 差价前段显示(以‘元’为单位)
		 */
		private String gapPriceYuan;

		/**
		 * 差价结算价
		 */
		private String gapSellmentPrice;

		/**
		 * 是否需要资源审核
		 */
		private boolean resourceAduitFlag;

		/**
		 * 资源审核提示消息
		 */
		private String resourceAduitTips;

		/**
		 * 类型与价格MAP
		 */
		private Map<String, String> goodsTypePriceMap;

		/**
		 * 提示Item与价格MAP
		 */
		private Map<String, String> itemPriceMap;

		/**
		 * 市场价 （分）
		 */
		private String marketPrice;

		/**
		 * 商品价（分）
		 */
		private String price;

		/**
		 * 优惠Code(码)
		 */
		private String coupon;

		/**
		 * 优惠Code(码) 显示数值
		 */
		private String couponToYuan;
		
		/**
		 * 优惠Code(码) 输入的code
		 */
		private String couponCode;
		/**促销减免金额*/
		private String promotionAmount;
		
		/**
		 * Set independently of promotionAmount; no code here derives one from the other.
		 */
		private String promotionAmountToYuan;
		
		/**需支付总额*/
		private String oughtPay;
		
		/**需支付总额（元）*/
		private String oughtPayToYuan;

		/**
		 *  是否有促销
		 */
		private boolean hasPromotion;

		/**
		 *  是否有优惠券
		 */
		private boolean hasDiscountCoupon;

		/**
		 *  奖金
		 */
		private String bonus;

		/**
		 *  快递价格
		 */
		private String expressPrice;

		/**
		 *  快递价格（元）
		 */
		private String expressPriceToYuan;

		/**
		 *  快递提示
		 */
		private String expressTips;

		/**
		 * 优惠信息列表
		 */
		private List<ClientBasePromPromotionVo> promotionList;

		/**
		 * 快递商品列表
		 */
		private List<ExpressGoodsWithKey> expressGoodsMaps;

		/**
		 * 返现信息列表
		 */
		public List<CashBackItemModel> cashBacks;
		
		/** 合同H5地址列表 */
		private List<Xieyi> contractH5Urls;

		/**
		 * Boolean getters put the is prefix on names that already start with has, which gives the
		 * bean properties hasDiscountCoupon, hasPromotion and hasGap. Renaming them changes what
		 * bean-style mappers see.
		 */
		public boolean isHasDiscountCoupon() {
			return hasDiscountCoupon;
		}

		public void setHasDiscountCoupon(boolean hasDiscountCoupon) {
			this.hasDiscountCoupon = hasDiscountCoupon;
		}
		/**
		 * Declared in among the methods without an initialiser. Where a field sits has no effect
		 * here, and it starts null like the others.
		 */
		private String refoundTips; 

		public String getRefoundTips() {
			return refoundTips;
		}

		public void setRefoundTips(String refoundTips) {
			this.refoundTips = refoundTips;
		}

		/**
		 * An inner class of an inner class. An instance can only be made through a
		 * ClientPriceInfoVo, which is itself tied to a response, so both enclosing objects travel
		 * with it when serialized. Its four public String fields have no accessors and no checks.
		 */
		public class RouteGoods implements Serializable {
			public String goodName;
			public String goodQuantity;
			public String goodQuantityUnit;
			public String goodUnit;
		}
		/**
		 * Starts null. routeGoodsPayToYuan is a separate display string, and no code here sums it
		 * from this list.
		 */
		public List<RouteGoods> routeGoodList;
		public String routeGoodsPayToYuan;
		
		/**
		 * Defaults to false. Nothing here ties it to whether priceDetailGroups is null or empty,
		 * so check both before showing details.
		 */
		public boolean showPriceDetail;

		public List<ClientRoutePriceDetailGroupVo> priceDetailGroups;

		public String getExpressPrice() {
			return expressPrice;
		}

		public void setExpressPrice(String expressPrice) {
			this.expressPrice = expressPrice;
		}


		/**
		 * Returns 0 when never set, because int fields default to zero. That cannot be told apart
		 * from an explicit zero.
		 */
		public int getIsurQuantity() {
			return isurQuantity;
		}

		public void setIsurQuantity(int isurQuantity) {
			this.isurQuantity = isurQuantity;
		}
		public String getTicketGoodsPriceToYuan() {
			return ticketGoodsPriceToYuan;
		}
		public void setTicketGoodsPriceToYuan(String ticketGoodsPriceToYuan) {
			this.ticketGoodsPriceToYuan = ticketGoodsPriceToYuan;
		}

		public String getMarketPrice() {
			return marketPrice;
		}
		public void setMarketPrice(String marketPrice) {
			this.marketPrice = marketPrice;
		}
		/**
		 * Returns the raw fen string as given. For example, "1250" fen is 12.50 yuan, but this
		 * getter does no parsing or division, and a null or non-numeric value comes back as is.
		 */
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getCoupon() {
			return coupon;
		}
		public void setCoupon(String coupon) {
			this.coupon = coupon;
		}
		public String getCouponToYuan() {
			return couponToYuan;
		}
		public void setCouponToYuan(String couponToYuan) {
			this.couponToYuan = couponToYuan;
		}
		/**
		 * The total to pay is stored, not computed from price, coupon, promotionAmount,
		 * expressPrice or insurancePrice. Updating any of those leaves oughtPay unchanged.
		 */
		public String getOughtPay() {
			return oughtPay;
		}
		public void setOughtPay(String oughtPay) {
			this.oughtPay = oughtPay;
		}
		
		public String getOughtPayToYuan() {
			return oughtPayToYuan;
		}
		public void setOughtPayToYuan(String oughtPayToYuan) {
			this.oughtPayToYuan = oughtPayToYuan;
		}
		public String getBonus() {
			return bonus;
		}

		public void setBonus(String bonus) {
			this.bonus = bonus;
		}

		public String getOrderQuantity() {
			return orderQuantity;
		}

		public void setOrderQuantity(String orderQuantity) {
			this.orderQuantity = orderQuantity;
		}

		public String getOrderDiscountPrice() {
			return orderDiscountPrice;
		}

		public void setOrderDiscountPrice(String orderDiscountPrice) {
			this.orderDiscountPrice = orderDiscountPrice;
		}

		public String getPromotionAmount() {
			return promotionAmount;
		}

		public void setPromotionAmount(String promotionAmount) {
			this.promotionAmount = promotionAmount;
		}

		/**
		 * Reads ticketGoodsPrice, which is declared further down. Field position does not matter
		 * to Java.
		 */
		public String getTicketGoodsPrice() {
			return ticketGoodsPrice;
		}
		public void setTicketGoodsPrice(String ticketGoodsPrice) {
			this.ticketGoodsPrice = ticketGoodsPrice;
		}
		public String getInsurancePrice() {
			return insurancePrice;
		}
		public void setInsurancePrice(String insurancePrice) {
			this.insurancePrice = insurancePrice;
		}

		public boolean isHasPromotion() {
			return hasPromotion;
		}

		public void setHasPromotion(boolean hasPromotion) {
			this.hasPromotion = hasPromotion;
		}

		private String ticketGoodsPrice;

		public boolean isResourceAduitFlag() {
			return resourceAduitFlag;
		}
		public void setResourceAduitFlag(boolean resourceAduitFlag) {
			this.resourceAduitFlag = resourceAduitFlag;
		}
		public boolean isPreAuthorizationFlag() {
			return preAuthorizationFlag;
		}
		public void setPreAuthorizationFlag(boolean preAuthorizationFlag) {
			this.preAuthorizationFlag = preAuthorizationFlag;
		}
		public String getPreAuthorizationTips() {
			return preAuthorizationTips;
		}
		public void setPreAuthorizationTips(String preAuthorizationTips) {
			this.preAuthorizationTips = preAuthorizationTips;
		}
		/**
		 * The gap amount and hasGap are set separately. hasGap stays false until it is set, even
		 * when gapPrice is non-null.
		 */
		public String getGapPrice() {
			return gapPrice;
		}
		public void setGapPrice(String gapPrice) {
			this.gapPrice = gapPrice;
		}

		public String getGapPriceYuan() {
			return gapPriceYuan;
		}

		public void setGapPriceYuan(String gapPriceYuan) {
			this.gapPriceYuan = gapPriceYuan;
		}

		public boolean isHasGap() {
			return hasGap;
		}

		public void setHasGap(boolean hasGap) {
			this.hasGap = hasGap;
		}

		public String getGapSellmentPrice() {
			return gapSellmentPrice;
		}
		public void setGapSellmentPrice(String gapSellmentPrice) {
			this.gapSellmentPrice = gapSellmentPrice;
		}
		public String getResourceAduitTips() {
			return resourceAduitTips;
		}
		public void setResourceAduitTips(String resourceAduitTips) {
			this.resourceAduitTips = resourceAduitTips;
		}
		/**
		 * Returns the stored map reference, so edits made through it change this object. It is
		 * null until set.
		 */
		public Map<String, String> getGoodsTypePriceMap() {
			return goodsTypePriceMap;
		}
		public void setGoodsTypePriceMap(Map<String, String> goodsTypePriceMap) {
			this.goodsTypePriceMap = goodsTypePriceMap;
		}
		public Map<String, String> getItemPriceMap() {
			return itemPriceMap;
		}
		public void setItemPriceMap(Map<String, String> itemPriceMap) {
			this.itemPriceMap = itemPriceMap;
		}

		/**
		 * Null until set. The setter stores the given list reference without copying it, so later
		 * changes to the caller's list show up here.
		 */
		public List<ClientBasePromPromotionVo> getPromotionList() {
			return promotionList;
		}

		public void setPromotionList(
				List<ClientBasePromPromotionVo> promotionList) {
			this.promotionList = promotionList;
		}

		/**
		 * Each entry pairs a goods map with its key. The list may be null, and its entries are not
		 * checked for duplicate keys.
		 */
		public List<ExpressGoodsWithKey> getExpressGoodsMaps() {
			return expressGoodsMaps;
		}

		public void setExpressGoodsMaps(
				List<ExpressGoodsWithKey> expressGoodsMaps) {
			this.expressGoodsMaps = expressGoodsMaps;
		}

		public String getExpressTips() {
			return expressTips;
		}

		public void setExpressTips(String expressTips) {
			this.expressTips = expressTips;
		}

		public String getPromotionAmountToYuan() {
			return promotionAmountToYuan;
		}

		public void setPromotionAmountToYuan(String promotionAmountToYuan) {
			this.promotionAmountToYuan = promotionAmountToYuan;
		}

		/**
		 * Null until set. Each Xieyi carries a name and a url string.
		 */
		public List<Xieyi> getContractH5Urls() {
			return contractH5Urls;
		}
		public void setContractH5Urls(List<Xieyi> contractH5Urls) {
			this.contractH5Urls = contractH5Urls;
		}
		public String getExpressPriceToYuan() {
			return expressPriceToYuan;
		}
		public void setExpressPriceToYuan(String expressPriceToYuan) {
			this.expressPriceToYuan = expressPriceToYuan;
		}

		/**
		 * The entered code is kept apart from coupon and couponToYuan. Setting one does not clear
		 * or update the others.
		 */
		public String getCouponCode() {
			return couponCode;
		}
		public void setCouponCode(String couponCode) {
			this.couponCode = couponCode;
		}
		
	}
	
}
