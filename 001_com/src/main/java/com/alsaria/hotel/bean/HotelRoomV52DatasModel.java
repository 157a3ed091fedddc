/*
 * Describes one bookable room offer: bed, breakfast, broadband, guarantee, cancellation,
 * cash-back, promotion and price details. It also holds lists of spec entries (ProdBranch) and
 * client promotions (ClientPromotionInfo). Next to the private fields sit six public boolean
 * flags, and the nested enum HotelRoomType turns five of them into a list of filter tags through
 * getTypes, which reads the flags directly. ProdBranch and ClientPromotionInfo implement
 * Serializable like the outer class, and as inner classes each instance keeps a reference to its
 * enclosing model.
 */
package com.alsaria.hotel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelRoomV52DatasModel implements Serializable {
	private String addBedFlag;
	private String avgScore;// 点评结合
	private String bedType;
	/**
	 * Here bookLimitType is a boolean, whereas HotelOrderResponse keeps a field of the same name
	 * as a string.
	 */
	private boolean bookLimitType;
	private String branchName;
	private String breakFastDesc;
	private String broadband;
	private boolean canUseCouponFlag;
	private String cancelStrategy;
	private String cancelStrategyDesc;//红人佣金
	private String cancelStrategyStr;
	/**
	 * An unassigned cashBack reads 0, the same as an explicit zero.
	 */
	private int cashBack;//返现的百分比
	private String cashBackDesc;
	private String cashBackRemark;
	private String clientPromotionTitle;
	/**
	 * Holds ClientPromotionInfo instances; the getter returns this same list, so changes made
	 * through it reach this model.
	 */
	private List<ClientPromotionInfo> clientPromotionVos;
	/**
	 * commentAmount has no accessor, so only this class or reflection can reach it.
	 */
	private String commentAmount;
	private String creditLiveFlag;
	private String deductValue;
	private String description;
	private String floor;
	private String goodsId;
	private String goodsName;
	private boolean guaranteeFlag;
	private String guaranteePrice;
	private String guaranteeType;
	private String hasBreakfast;
	private boolean hasPromotion;
	private String icon;
	/**
	 * getImages returns this same list object, not a copy.
	 */
	private ArrayList<String> images;

	private String payType;
	private String productBranchId;
	private String productId;
	private String roomArea;
	/**
	 * sellPrice has a getter but no setter.
	 */
	private String sellPrice;
	private String successFlag;
	/**
	 * Reads false when never assigned; getReserveFlag returns it.
	 */
	private boolean reserveFlag;// 先订后付、预付
	private String supplierId;
	private String window;
	private List<ProdBranch> prodBranchVos;// 规格信息

	/**
	 * freebieFlag and freebieDesc have getters only, so they are assigned only inside this class
	 * or by reflection.
	 */
	private String freebieFlag;// 是否有礼品活动标志，有：Y；无：N；所有的可令日期没有就没有

	public String getFreebieFlag() {
		return freebieFlag;
	}

	/**
	 * Null until assigned; the getter returns the stored reference.
	 */
	private List<String> freebieDesc;// 礼品描述

	public List<String> getFreebieDesc() {
		return freebieDesc;
	}

	public String getAddBedFlag() {
		return addBedFlag;
	}

	public void setAddBedFlag(String addBedFlag) {
		this.addBedFlag = addBedFlag;
	}

	public String getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}

	public String getBedType() {
		return bedType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}

	public boolean isBookLimitType() {
		return bookLimitType;
	}

	public void setBookLimitType(boolean bookLimitType) {
		this.bookLimitType = bookLimitType;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getBreakFastDesc() {
		return breakFastDesc;
	}

	public void setBreakFastDesc(String breakFastDesc) {
		this.breakFastDesc = breakFastDesc;
	}

	public String getBroadband() {
		return broadband;
	}

	public void setBroadband(String broadband) {
		this.broadband = broadband;
	}

	public String getCancelStrategy() {
		return cancelStrategy;
	}

	public void setCancelStrategy(String cancelStrategy) {
		this.cancelStrategy = cancelStrategy;
	}

	public String getCancelStrategyDesc() {
		return cancelStrategyDesc;
	}

	public void setCancelStrategyDesc(String cancelStrategyDesc) {
		this.cancelStrategyDesc = cancelStrategyDesc;
	}

	public int getCashBack() {
		return cashBack;
	}

	public void setCashBack(int cashBack) {
		this.cashBack = cashBack;
	}

	public String getCashBackDesc() {
		return cashBackDesc;
	}

	public void setCashBackDesc(String cashBackDesc) {
		this.cashBackDesc = cashBackDesc;
	}

	public String getCashBackRemark() {
		return cashBackRemark;
	}

	public void setCashBackRemark(String cashBackRemark) {
		this.cashBackRemark = cashBackRemark;
	}

	public String getClientPromotionTitle() {
		return clientPromotionTitle;
	}

	public void setClientPromotionTitle(String clientPromotionTitle) {
		this.clientPromotionTitle = clientPromotionTitle;
	}

	public List<ClientPromotionInfo> getClientPromotionVos() {
		return clientPromotionVos;
	}

	public void setClientPromotionVos(List<ClientPromotionInfo> clientPromotionVos) {
		this.clientPromotionVos = clientPromotionVos;
	}

	public String getDeductValue() {
		return deductValue;
	}

	public void setDeductValue(String deductValue) {
		this.deductValue = deductValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * Named with get rather than is, as is getReserveFlag, so code that looks these up by name
	 * must use the get form.
	 */
	public boolean getGuaranteeFlag() {
		return guaranteeFlag;
	}

	public void setGuaranteeFlag(boolean guaranteeFlag) {
		this.guaranteeFlag = guaranteeFlag;
	}

	public String getGuaranteePrice() {
		return guaranteePrice;
	}

	public void setGuaranteePrice(String guaranteePrice) {
		this.guaranteePrice = guaranteePrice;
	}

	public String getGuaranteeType() {
		return guaranteeType;
	}

	public void setGuaranteeType(String guaranteeType) {
		this.guaranteeType = guaranteeType;
	}

	public String getHasBreakfast() {
		return hasBreakfast;
	}

	public void setHasBreakfast(String hasBreakfast) {
		this.hasBreakfast = hasBreakfast;
	}

	public boolean isHasPromotion() {
		return hasPromotion;
	}

	public void setHasPromotion(boolean hasPromotion) {
		this.hasPromotion = hasPromotion;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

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

	public String getRoomArea() {
		return roomArea;
	}

	public void setRoomArea(String roomArea) {
		this.roomArea = roomArea;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public String getSuccessFlag() {
		return successFlag;
	}

	public void setSuccessFlag(String successFlag) {
		this.successFlag = successFlag;
	}

	public boolean getReserveFlag() {
		return reserveFlag;
	}

	public void setReserveFlag(boolean reserveFlag) {
		this.reserveFlag = reserveFlag;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getWindow() {
		return window;
	}

	public void setWindow(String window) {
		this.window = window;
	}

	public List<ProdBranch> getProdBranchVos() {
		return prodBranchVos;
	}

	public void setProdBranchVos(List<ProdBranch> prodBranchVos) {
		this.prodBranchVos = prodBranchVos;
	}

	/**
	 * creditLiveFlag and cancelStrategyStr are read-only from outside: no setters exist for them.
	 */
	public String getCreditLiveFlag() {
		return creditLiveFlag;
	}

	public String getCancelStrategyStr() {
		return cancelStrategyStr;
	}

	/**
	 * The fields of ProdBranch are package-private, so classes in com.alsaria.hotel.bean can read
	 * and write them directly, bypassing these accessors.
	 */
	public class ProdBranch implements Serializable {
		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getDictValue() {
			return dictValue;
		}

		public void setDictValue(String dictValue) {
			this.dictValue = dictValue;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getProductBranchPropId() {
			return productBranchPropId;
		}

		public void setProductBranchPropId(String productBranchPropId) {
			this.productBranchPropId = productBranchPropId;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		String code;// EDGOODSBRAN107
		String dictValue;// 属性值
		String name;// 属性名e.g. 宽带
		String productBranchPropId;
		String value;// 属性值
	}

	/**
	 * The first seven fields have getters and setters. activityType, activityTimeStr,
	 * travelTimeStr, activityDetails and usedAmountToYuan have getters only, so outside this
	 * package they can be assigned only by reflection.
	 */
	public class ClientPromotionInfo implements Serializable {
		String beginTime;
		String desc;
		String endTime;
		String instrs;
		String promPromotionId;
		String key;
		String title;
		String activityType;
		String activityTimeStr;
		String travelTimeStr;
		List<String> activityDetails;
		String usedAmountToYuan;

		public String getBeginTime() {
			return beginTime;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getInstrs() {
			return instrs;
		}

		public void setInstrs(String instrs) {
			this.instrs = instrs;
		}

		public String getPromPromotionId() {
			return promPromotionId;
		}

		public void setPromPromotionId(String promPromotionId) {
			this.promPromotionId = promPromotionId;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getActivityType() {
			return activityType;
		}

		public String getActivityTimeStr() {
			return activityTimeStr;
		}

		public String getTravelTimeStr() {
			return travelTimeStr;
		}

		/**
		 * Null until assigned; the stored list itself is returned.
		 */
		public List<String> getActivityDetails() {
			return activityDetails;
		}

		public String getUsedAmountToYuan() {
			return usedAmountToYuan;
		}
	}

	/**
	 * @description 获取酒店条件search
	 */
	public enum HotelRoomType {
		/**
		 * Declaration order gives all ordinal 0 and canAddBed ordinal 5. getTypes adds its
		 * constants in this same order, so sorting its result by ordinal leaves it unchanged.
		 */
		all, canBook, haveBreakfast, payOnShop, hasWindow, canAddBed;

		/**
		 * Builds a new list by checking canBook, haveBreakfast, payOnShop, hasWindow and canAddBed
		 * in that order and adding the same-named constant for each flag that is true. The
		 * constant all is never added, and model.all is not read. Example: with only canBook and
		 * hasWindow true the result is [canBook, hasWindow]; with no flags set it is an empty
		 * list. A null model throws NullPointerException at the first flag read.
		 */
		public static List<HotelRoomType> getTypes(HotelRoomV52DatasModel model) {
			List<HotelRoomV52DatasModel.HotelRoomType> datas = new ArrayList<>();
			if (model.canBook) {
				datas.add(HotelRoomV52DatasModel.HotelRoomType.canBook);
			}
			if (model.haveBreakfast) {
				datas.add(HotelRoomV52DatasModel.HotelRoomType.haveBreakfast);
			}
			if (model.payOnShop) {
				datas.add(HotelRoomV52DatasModel.HotelRoomType.payOnShop);
			}
			if (model.hasWindow) {
				datas.add(HotelRoomV52DatasModel.HotelRoomType.hasWindow);
			}
			if (model.canAddBed) {
				datas.add(HotelRoomV52DatasModel.HotelRoomType.canAddBed);
			}
			return datas;
		}
	}

	/**
	 * These public fields are read directly by HotelRoomType.getTypes and all start false. The
	 * field all is not read there.
	 */
	public boolean all;
	public boolean canBook;
	public boolean canAddBed;
	public boolean payOnShop;
	public boolean haveBreakfast;
	public boolean hasWindow;
}
