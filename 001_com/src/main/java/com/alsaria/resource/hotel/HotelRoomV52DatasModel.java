/*
 * Carries one bookable hotel room offer: descriptive strings, price and guarantee data, promotion
 * and branch-property lists, and a set of public boolean filter flags. Most private fields are
 * reached only through plain getters and setters that store and return the given references. The
 * nested HotelRoomType enum turns the public flags into a list of filter tags, so a caller fills
 * those flags before calling getTypes. ProdBranch and ClientPromotionInfo are inner classes, so
 * each instance is created from, and tied to, an enclosing room model.
 */
package com.alsaria.resource.hotel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so a whole room object, with its lists and nested items, can be written out; every
 * object it references must also be serializable for that to succeed.
 */
public class HotelRoomV52DatasModel implements Serializable {

	private String addBedFlag;
	private String avgScore;
	private String bedType;
	private boolean bookLimitType;
	private String branchName;
	private String breakFastDesc;
	private String broadband;
	private String cancelStrategy;
	private String cancelStrategyDesc;
	/**
	 * Cash back is the only numeric amount here and defaults to 0 when never set, while prices
	 * such as sellPrice and guaranteePrice are kept as strings and never parsed in this class.
	 */
	private int cashBack;
	private String cashBackDesc;
	private String cashBackRemark;
	private String clientPromotionTitle;
	/**
	 * Starts null, like every list field here; code reading it must handle null as well as an
	 * empty list.
	 */
	private List<ClientPromotionInfo> clientPromotionVos;
	private String deductValue;
	private String description;
	private String floor;
	private String freebieFlag;
	private List<String> freebieDesc;
	private String goodsId;
	private String goodsName;
	private boolean guaranteeFlag;
	private String guaranteePrice;
	private String guaranteeType;
	private String hasBreakfast;
	private boolean hasPromotion;
	private String icon;
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances and
	 * callers receive the concrete type.
	 */
	private ArrayList<String> images;
	private String payType;
	private String productBranchId;
	private String productId;
	private String roomArea;
	/**
	 * Has a getter but no setter in this class, so no method here assigns it and it reads null
	 * until something writes the field directly.
	 */
	private String sellPrice;
	private String successFlag;

	/**
	 * 是否可以预约
	 */
	private boolean reserveFlag;
	private String supplierId;
	private String window;
	private List<ProdBranch> prodBranchVos;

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

	/**
	 * Like sellPrice, freebieFlag and freebieDesc have getters only; no method in this class
	 * assigns them.
	 */
	public String getFreebieFlag() {
		return freebieFlag;
	}

	public List<String> getFreebieDesc() {
		return freebieDesc;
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
	 * Boolean read with a get prefix rather than is, as with getReserveFlag; both return false
	 * until set.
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

	/**
	 * Returns the stored list itself, so changes made by the caller alter this model's images.
	 */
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
	 * Name and value property of a product branch; as a non-static inner class it needs an
	 * enclosing HotelRoomV52DatasModel instance to be constructed, for example model.new
	 * ProdBranch().
	 */
	public class ProdBranch implements Serializable {
		String code;
		String dictValue;
		String name;
		String productBranchPropId;
		String value;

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
	}

	/**
	 * Filter categories for room lists; all is never produced by getTypes, while each of the other
	 * five matches one public boolean flag below.
	 */
	public enum HotelRoomType {
		/** 全部 */
		all,

		/** 立即预订 */
		canBook,

		/** 含早餐 */
		haveBreakfast,

		/** 可到店支付 */
		payOnShop,

		/** 有窗 */
		hasWindow,

		/** 可加床 */
		canAddBed;

		/**
		 * Builds a fresh list of the tags whose flags are true on the given model, in the fixed
		 * order canBook, haveBreakfast, payOnShop, hasWindow, canAddBed. With only canBook and
		 * hasWindow set it returns [canBook, hasWindow]; with no flag set it returns an empty
		 * list, never null. A null model throws NullPointerException on the first flag read. It
		 * reads only the public booleans, not string fields such as hasBreakfast or window, so
		 * those flags must be filled separately.
		 */
		public static List<HotelRoomType> getTypes(HotelRoomV52DatasModel model) {
			List<HotelRoomType> list = new ArrayList<HotelRoomType>();

			if (model.canBook)
				list.add(HotelRoomType.canBook);
			if (model.haveBreakfast)
				list.add(HotelRoomType.haveBreakfast);
			if (model.payOnShop)
				list.add(HotelRoomType.payOnShop);
			if (model.hasWindow)
				list.add(HotelRoomType.hasWindow);
			if (model.canAddBed)
				list.add(HotelRoomType.canAddBed);

			return list;
		}
	}

	/**
	 * Not read by getTypes or any other method here, so it has no effect on the tags produced.
	 */
	public boolean all;

	/** true 立即预订 */
	public boolean canBook;

	/** true 含早餐 */
	public boolean haveBreakfast;

	/** true 可到店支付 */
	public boolean payOnShop;

	/** true 有窗 */
	public boolean hasWindow;

	/** true 可加床 */
	public boolean canAddBed;

	/**
	 * Promotion entry shown for the room; beginTime and endTime are plain strings with no parsing
	 * or range check here. Like ProdBranch it is an inner class and needs an enclosing model
	 * instance.
	 */
	public class ClientPromotionInfo implements Serializable {
		String beginTime;
		String desc;
		String endTime;
		String instrs;
		String promPromotionId;
		String key;
		String title;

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
	}
}
