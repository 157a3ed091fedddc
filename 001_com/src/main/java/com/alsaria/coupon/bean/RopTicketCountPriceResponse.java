/*
 * Models a price-calculation response whose data holds a ClientPriceInfoVo with price, coupon,
 * promotion, express, insurance and traveller details. Several getters fall back to a second field
 * when the first is null or empty, so callers get whichever one was filled. ClientPriceInfoVo also
 * turns its promotion and express lists into the string lists used for order creation, and returns
 * null when there is nothing to pass. The nested types are inner, not static, classes, so each
 * instance holds a reference to an enclosing instance.
 */
package com.alsaria.coupon.bean;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopTicketCountPriceResponse extends BaseModel implements Serializable {

	private ClientPriceInfoVo data;
	
	public ClientPriceInfoVo getData() {
		return data;
	}
	public void setData(ClientPriceInfoVo data) {
		this.data = data;
	}

	public class Xieyi implements Serializable {
		private String name;
		private String url;
		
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
	 * 促销信息
	 *
	 */
	public class ClientBasePromPromotionVo implements Serializable {
		/**
		 * promPromotionId/promotionId and promitionType/promotionType are alternates. The getters
		 * below prefer the first of each pair and fall back to the second.
		 */
		private String promPromotionId;
		private String promotionId;
		private String promitionType;
		private String promotionType;
		private String title;
		private String key;
		
		/**
		 * 返回促销id
		 * @return
		 */
		public String getPromPromotionId() {
			// TextUtils.isEmpty treats null and "" alike. For example, promPromotionId "" with
			// promotionId "42" returns "42".
			if (TextUtils.isEmpty(this.promPromotionId)) {
				return this.promotionId;
			} else {
				return this.promPromotionId;
			}
		}
		
		/**
		 * 返回促销标题
		 * @return
		 */
		public String getTitle() {
			return this.title;
		}
		
		/**
		 * 返回促销类型
		 * @return
		 */
		public String getPromitionType() {
			// Same fallback: promotionType is returned when promitionType is null or empty.
			if (TextUtils.isEmpty(this.promitionType)) {
				return this.promotionType;
			} else {
				return this.promitionType;
			}
		}
		
		/**
		 * 返回费用key
		 * @return
		 */
		public String getKey() {
			return this.key;
		}
	}
	
	public class ExpressGoodsMap implements Serializable {
		private String categoryId;
		private String suppGoodsId;
		
		/**
		 * 获取类目id
		 * @return
		 */
		public String getCategoryId() {
			return this.categoryId;
		}
		
		/**
		 * 获取商品id
		 * @return
		 */
		public String getSuppGoodsId() {
			return this.suppGoodsId;
		}
	}
	
	public class ExpressGoodsWithKey implements Serializable {
		private ExpressGoodsMap goods;
		private String key;
		
		/**
		 * 返回类目和商品数据
		 * @return
		 */
		public ExpressGoodsMap getGoods() {
			return this.goods;
		}
		
		public void setGoods(ExpressGoodsMap goods) {
			this.goods = goods;
		}
		
		/**
		 * 返回费用Key
		 * @return
		 */
		public String getKey() {
			return this.key;
		}
		
		public void setKey(String key) {
			this.key = key;
		}
	}

	public class TicketRefTip implements Serializable {
		public String goodsId;	//商品id
		public String curDayRefTip;//当天可退数描述文本
	}

	public class ClientPriceInfoVo implements Serializable {
		private String ticketGoodsPriceToYuan;
		private String marketPrice;
		private String price;
		private String couponToYuan;
		private String couponAmount;
		private String couponCode;
		private boolean hasDiscountCoupon;//是否使用过优惠券
		private String oughtPayToYuan;
		private String oughtPay;
		private boolean hasPromotion;
		private List<ClientBasePromPromotionVo> promotionList;
		private boolean resourceAduitFlag;//是否人工审核
		private boolean preAuthorizationFlag;
		private String resourceAduitTips;
		private String promotionAmount;
		private String promotionAmountToYuan;
		private String expressPrice;
		private String expressPriceToYuan;
		private String expressTips;
		public String savedAmount;

		public String voucherCoupon;
		public String voucherCouponCode;

		private List<ExpressGoodsWithKey> expressGoodsMaps;
		public List<ExpressGoodsVo> expressGoodsList;
		
		public List<RouteGoods> routeGoodList;

		public boolean hasChangePrice;
		public String routeGoodsPayToYuan;
		
		public boolean ecFlag = false;

		public String alsariaCombPrice;
		
		public boolean needTravellerFlag = false;
		/**
		 * Null by default; when needTravellerFlag is true, check this list for null before
		 * iterating.
		 */
		public List<ClientCheckPerson> travellers = null;
		public boolean showPriceDetail;//是否显示价格明细
		public String hasRecommendFlight;//是否勾选预定机票

		public String discountCouponDesc;
		public int insuanceQuantities;
		public String insuranceEachPriceToYuan;

		public String priceChangeTips;
		public List<TicketRefTip> ticketsRefTips;

		private String refoundTips;
		public String getRefoundTips() {
			return refoundTips;
		}

		/**
		 * Alternate insurance counts, both read through getIsurQuantity.
		 */
		private int isurQuantity;
		private int unExpIsurQuantity;
		public int getIsurQuantity() {
			// Falls back to unExpIsurQuantity only when isurQuantity is 0 and the other is not.
			// For example, 0 and 2 give 2, 3 and 2 give 3, and 0 and 0 give 0.
			if (isurQuantity == 0 && unExpIsurQuantity != 0)
				return unExpIsurQuantity;
			else return isurQuantity;
		}

		public String getTicketGoodsPriceToYuan() {
			return ticketGoodsPriceToYuan;
		}
		
		public String getMarketPrice() {
			return marketPrice;
		}
		public String getPrice() {
			return price;
		}
		public String getCouponToYuan() {
			// Falls back to couponAmount when couponToYuan is null or empty.
			if (TextUtils.isEmpty(couponToYuan)) {
				return couponAmount;
			} else {
				return couponToYuan;
			}
		}
		public void setCouponToYuan(String couponToYuan) {
			this.couponToYuan = couponToYuan;
		}
		public String getOughtPay() {
			return oughtPay;
		}
		public void setOughtPay(String oughtPay) {
			this.oughtPay = oughtPay;
		}
		public String getOughtPayToYuan() {
			// Falls back to oughtPay when oughtPayToYuan is null or empty.
			if (TextUtils.isEmpty(oughtPayToYuan)) {
				return oughtPay;
			} else {
				return oughtPayToYuan;
			}
		}
		public void setOughtPayToYuan(String oughtPayToYuan) {
			this.oughtPayToYuan = oughtPayToYuan;
		}
		public boolean isHasPromotion() {
			return hasPromotion;
		}
		public boolean isHasDiscountCoupon() {
			return hasDiscountCoupon;
		}

		public List<ClientBasePromPromotionVo> getPromotionList() {
			return promotionList;
		}
		public boolean isResourceAduitFlag() {
			return resourceAduitFlag;
		}
		public boolean isPreAuthorizationFlag() {
			return preAuthorizationFlag;
		}
		public String getResourceAduitTips() {
			return resourceAduitTips;
		}
		
		public List<ExpressGoodsWithKey> getExpressGoodsMaps() {
			return expressGoodsMaps;
		}
		
		/**
		 * 返回快递说明
		 * @return
		 */
		public String getExpressTips() {
			return this.expressTips;
		}
		
		public String getPromotionAmount() {
			return promotionAmount;
		}
		
		public String getPromotionAmountToYuan() {
			return promotionAmountToYuan;
		}
		
		public String getExpressPrice() {
			return expressPrice;
		}
		
		public String getExpressPriceToYuan() {
			return expressPriceToYuan;
		}
		
		public String getCouponCode() {
			return couponCode;
		}
		
		/**
		 * 返回创建订单用的促销参数（key$促销id）
		 * @return
		 */
		public List<String> getPromotions4CreateOrder() {
			// Returns null, not an empty list, when promotionList is null or empty or when no item
			// has both a key and an id; callers must check for null.
			if (this.promotionList != null && !this.promotionList.isEmpty()) {
				List<String> promotions = new ArrayList<String>();
				for (ClientBasePromPromotionVo item : this.promotionList) {
					// Items missing either part are skipped. The id comes from getPromPromotionId,
					// so it may be the promotionId fallback.
					if (!TextUtils.isEmpty(item.getKey()) && !TextUtils.isEmpty(item.getPromPromotionId())) {
						// Joins key and id with '$'; for example, key "k1" and id "42" give
						// "k1$42".
						promotions.add(item.getKey() + "$" + item.getPromPromotionId());
					}
				}
				if (promotions.size() > 0) {
					return promotions;
				}
			}
			return null;
		}
		
		public List<String> getExpress4CreateOrder() {
			// Reads expressGoodsList, not expressGoodsMaps, and returns null when that list is
			// null or empty.
			if (this.expressGoodsList != null && !this.expressGoodsList.isEmpty()) {
				List<String> expresses = new ArrayList<String>();
				for (ExpressGoodsVo item : this.expressGoodsList) {
					// Each id is added as it is, so a null expressGoodsId ends up as a null entry
					// in the result.
					expresses.add(item.expressGoodsId);
				}
				if (expresses.size() > 0) {
					return expresses;
				}
			}
			return null;
		}

		public class RouteGoods implements Serializable {
			public String goodName;
			public String goodQuantity;
			public String goodQuantityUnit;
			public String goodUnit;
		}

		/**
		 * 快递商品
		 *
		 */
		public class ExpressGoodsVo implements Serializable {
			public String expressGoodsId;
			public String expressGoodsName;
			public String expressPrice;
		}
		
	}
	
}
