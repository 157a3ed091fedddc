/*
 * Holds the detail data of one route product as a tree of plain Serializable value objects. The
 * outer object carries a single data field, and its ClientRouteProductVoData instance owns lists
 * and single instances of the other nested types: traffic legs and groups, itinerary days, package
 * groups, destinations, refunds, visas, coordinates and notices. Except for ChildClientTraffics,
 * every nested type is a non-static inner class, so each instance is created through an enclosing
 * ClientRouteProductVo and keeps a hidden reference to it. No method computes anything: getters
 * return the stored reference and setters assign the given one, so a caller and this object share
 * the same lists.
 */
package com.alsaria.resource.client;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.resource.base.ClientQuantity;
import com.alsaria.base.bean.base.ClientServiceEnsure;
import com.alsaria.base.bean.base.PlaceCmtScoreVO;
import com.alsaria.resource.holiday.HolidayTravelTag;
import com.alsaria.resource.holiday.ProdGroupVo;
import com.alsaria.base.bean.ProdLineRouteVoList;
import com.alsaria.base.bean.ClientTagModel;
import com.alsaria.base.bean.ProductTagModel;
import com.alsaria.resource.holiday.RoutePositionVo;
import com.alsaria.resource.other.GroupDateVoInFive;
import com.alsaria.resource.other.MediaVideoVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Root of the product detail tree. Its only own state is data, which stays null until setData is
 * called, so a reader must null-check getData() before walking further. Most nested types are
 * inner classes, so an instance of this class is also the outer object needed to build them, as in
 * vo.new ClientRouteProductVoData().
 */
public class ClientRouteProductVo extends BaseModel implements Serializable {

	/**
	 * Fixed stream identifier for Java serialization. Keeping it unchanged when fields are added
	 * or removed lets older serialized instances still be read; fields missing from the stream are
	 * left at their Java defaults.
	 */
	private static final long serialVersionUID = 3123224611038011103L;
	
	/**
	 * One traffic leg, declared static so it can be created without an outer ClientRouteProductVo
	 * and serialized without carrying one. It refers to its own type through childClientTraffics,
	 * so legs can nest to any depth. A leg with no sub-legs keeps that list null until something
	 * assigns it.
	 */
	public static class ChildClientTraffics implements Serializable{
		/**
		 * Separate identifier from the outer class's, because each Serializable class is versioned
		 * on its own; changing one does not affect the others.
		 */
		private static final long serialVersionUID = -2741945646796005871L;
		
		public String id; //编号
		public String type; //交通类型
		public String typeZh; //交通中文类型
		public String trainTypeName;  // 列车类型名称
		public String name; //交通类型下的名称
		public String fromDestName; //起点目的地名称
		public String toDestName; //终点目的地名称
		/**
		 * Times and dates are plain strings, kept apart from each other with no parsing or format
		 * check. Any code that needs a single point in time must combine and parse startDate with
		 * startTime, or endDate with endTime, itself.
		 */
		public String startTime; //出发时间
		public String endTime; // 到达时间
		public String startDate;  // 出发日期
		public String endDate;  // 到达日期
		public String airline;  // 航空公司
		public String airlineName;  // 航空公司 中文名称
		public String airplane;  // 飞机型号
		public String airplaneName; // 飞机型号 中文名称
		public String fromSignName;  //起点目的地中文签名
		public String toSignName;  //终点目的地中文签名
		public String trainType;  //列车类型缩写
		/**
		 * The field name is spelled trifficTips, and any mapping by field name has to use that
		 * spelling.
		 */
		public String trifficTips;  //交通提醒信息
		/**
		 * Sub-legs of the same static type. Nothing in this class keeps this list and hasChild in
		 * agreement: hasChild can be true while the list is null or empty, and the reverse. A
		 * consumer relying on one should not assume the other matches.
		 */
		public List<ChildClientTraffics> childClientTraffics;
		public boolean hasChild;
		/**
		 * Duration is an unparsed string, so sorting or adding durations needs the caller to parse
		 * it first.
		 */
		public String duration;  // 飞行时长

	}
	
	
	/**
	 * Top-level traffic leg, used by the toTraffics and backTraffics lists of ClientProdTrafficVo.
	 * Its fields mirror ChildClientTraffics one for one, but it is an inner class, so it can only
	 * be created through an enclosing ClientRouteProductVo. Its sub-legs are ChildClientTraffics,
	 * not TrafficsItem. A field added to one of the two classes has no effect on the other, so
	 * both must be edited to keep them aligned.
	 */
	public class TrafficsItem implements Serializable{
		/**
		 * When a TrafficsItem is serialized, Java also writes the enclosing ClientRouteProductVo
		 * referenced through its hidden outer field.
		 */
		private static final long serialVersionUID = 8133456204094541648L;
		
		public String id; //编号
		public String type; //交通类型
		public String typeZh; //交通中文类型
		public String trainTypeName;  // 列车类型名称
		public String name; //交通类型下的名称
		public String fromDestName; //起点目的地名称
		public String toDestName; //终点目的地名称
		public String startTime; //出发时间
		public String endTime; // 到达时间
		public String startDate;  // 出发日期
		public String endDate;  // 到达日期
		public String airline;  // 航空公司
		public String airlineName;  // 航空公司 中文名称
		public String airplane;  // 飞机型号
		public String airplaneName; // 飞机型号 中文名称
		public String fromSignName;  //起点目的地中文签名
		public String toSignName;  //终点目的地中文签名
		public String trainType;  //列车类型缩写
		public String trifficTips; //交通信息提示
		/**
		 * Sub-legs use the static ChildClientTraffics type, so the tree below a TrafficsItem needs
		 * no outer instance to be built.
		 */
		public List<ChildClientTraffics> childClientTraffics;
		public boolean hasChild;
		public String duration;  // 飞行时长

	}
	
	/**
	 * The only state of the root object. It is null by default, and setData stores the caller's
	 * reference as given, with no copy and no null check.
	 */
	private ClientRouteProductVoData data;

	/**
	 * @return the data
	 */
	public ClientRouteProductVoData getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(ClientRouteProductVoData data) {
		this.data = data;
	}

	/**
	 * Per-product payload: identifiers, prices as strings, many boolean flags and the lists of
	 * nested objects. Every field starts at its Java default (null, false or 0), and only
	 * saleByCopiesFlag has an explicit initializer, so screens must tolerate null for any list or
	 * string that was never set. Some fields are public with no accessors, and some private fields
	 * have only a getter.
	 */
	public class ClientRouteProductVoData implements Serializable {

		private static final long serialVersionUID = -4163817504614641431L;

		/**
		 * Maps each string key to a list of strings. The getter returns this same map, so a caller
		 * that edits it changes this object.
		 */
		private Map<String,List<String>> productIncludes;

		public Map<String,List<String>> getProductIncludes() {
			return productIncludes;
		}
		public void setProductIncludes(Map<String,List<String>> productIncludes) {
			this.productIncludes = productIncludes;
		}

		/**
		 * Two separate tag lists of the same element type. Which list an entry sits in is the only
		 * thing that tells first-level from second-level tags; nothing here merges or deduplicates
		 * them.
		 */
		private List<ProductTagModel> firstTagItems;
		private List<ProductTagModel> secondTagItems;
		
		/**
		 * Promotion tags and client tags have different element types and are filled independently
		 * of the first and second tag lists.
		 */
		private List<ProductTagModel> promotionTags;
		private List<ClientTagModel> clientTagVos;
		
		/**
		 * Group departure dates, in whatever order they were stored. No sorting or filtering
		 * happens in this class.
		 */
		private List<GroupDateVoInFive> prodGroupDateVoList;

		/**
		 * Reads trafficGroups, which is declared further down. This class declares no setter for
		 * it, so this getter is the only accessor.
		 */
		public List<ClientTrafficGroupVo> getTrafficGroups() {
			return trafficGroups;
		}
		/**
		 * Product groups, read only through getProdGroupVos; no setter is declared for this list.
		 */
		private List<ProdGroupVo> prodGroupVos;
		/**
		 * Package groups whose entries are the inner ProdPackageGroupVo type, with their content
		 * fields held as strings.
		 */
		private List<ProdPackageGroupVo> prodPackageGroupVoList;
		private String productId;
		private String productName;
		/**
		 * Videos and the subtitle have getters only.
		 */
		private List<MediaVideoVo> videos;
		private String subTitle;
		private String announcement; // 销售公告
		private List<RimNotice> rimNotice; // 周边信息
		/**
		 * rimNotice and listNotice share the element type RimNotice but are separate lists. An
		 * entry added to one does not appear in the other.
		 */
		private List<RimNotice> listNotice; // 列表页信息（存放购物信息等）

		/**
		 * Returns childPriceDesc, which is declared further down and has no setter.
		 */
		public String getChildPriceDesc() {
			return childPriceDesc;
		}

		public List<MediaVideoVo> getVideos() {
			return videos;
		}

		public List<ProdGroupVo> getProdGroupVos() {
			return prodGroupVos;
		}
		
		public List<ProductTagModel> getFirstTagItems() {
			return firstTagItems;
		}

		public void setFirstTagItems(List<ProductTagModel> firstTagItems) {
			this.firstTagItems = firstTagItems;
		}

		public List<ProductTagModel> getSecondTagItems() {
			return secondTagItems;
		}

		public void setSecondTagItems(List<ProductTagModel> secondTagItems) {
			this.secondTagItems = secondTagItems;
		}

		public List<ProductTagModel> getPromotionTags() {
			return promotionTags;
		}

		public void setPromotionTags(List<ProductTagModel> promotionTags) {
			this.promotionTags = promotionTags;
		}

		public List<ClientTagModel> getClientTagVos() {
			return clientTagVos;
		}
		public void setClientTagVos(List<ClientTagModel> clientTagVos) {
			this.clientTagVos = clientTagVos;
		}
		public List<RimNotice> getRimNotice() {
			return rimNotice;
		}

		public void setRimNotice(List<RimNotice> rimNotice) {
			this.rimNotice = rimNotice;
		}

		public List<RimNotice> getListNotice() {
			return listNotice;
		}

		public void setListNotice(List<RimNotice> listNotice) {
			this.listNotice = listNotice;
		}

		public List<GroupDateVoInFive> getProdGroupDateVoList() {
			return prodGroupDateVoList;
		}

		public void setProdGroupDateVoList(List<GroupDateVoInFive> prodGroupDateVoList) {
			this.prodGroupDateVoList = prodGroupDateVoList;
		}

		/**
		 * Package type kept as a string. The separate boolean packageTypeFlag is not derived from
		 * it; both are set independently.
		 */
		private String packageType;

		private List<ClientProdContractDetailVo> prodContractDetailList;

		private List<ClientProdDestReVo> prodDestReList;

		/**
		 * Route summary object. It carries its own list of day entries, separate from
		 * prodLineRouteDetailVoList on this class.
		 */
		private ClientProdLineRouteVo prodLineRouteVo;
		
		public List<ClientProdLineRouteDetailVo> getProdLineRouteDetailVoList() {
			return prodLineRouteDetailVoList;
		}
		public void setProdLineRouteDetailVoList(
				List<ClientProdLineRouteDetailVo> prodLineRouteDetailVoList) {
			this.prodLineRouteDetailVoList = prodLineRouteDetailVoList;
		}
		/**
		 * Day entries held directly on the data object. ClientProdLineRouteVo also has a list of
		 * the same element type, and nothing links the two, so updating one leaves the other
		 * unchanged; code reading the itinerary must pick one source.
		 */
		private List<ClientProdLineRouteDetailVo> prodLineRouteDetailVoList;

		/**
		 * Route list of the imported ProdLineRouteVoList type. It is a third route collection,
		 * distinct from both detail lists above.
		 */
		private List<ProdLineRouteVoList> prodLineRouteVoList;

		private ClientProdProductAddtionalVo prodProductAddtionalVo;

		/**
		 * Refund rules. Each entry carries its own productId, and nothing checks that it equals
		 * productId on this object.
		 */
		private List<ClientProdRefundVo> prodRefundList;

		public List<ClientProdVisaReVo> getProdVisaReList() {
			return prodVisaReList;
		}

		public void setProdVisaReList(List<ClientProdVisaReVo> prodVisaReList) {
			this.prodVisaReList = prodVisaReList;
		}

		/**
		 * Visa links. Each entry only pairs identifiers; the separate visa flag and visaUrl are
		 * set independently of this list.
		 */
		private List<ClientProdVisaReVo> prodVisaReList;
		
		/**
		 * Position data, exposed only through getRoutePositionVo near the end of this class.
		 */
		private RoutePositionVo routePositionVo;
		
		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public String getCategoryCode() {
			return categoryCode;
		}

		public void setCategoryCode(String categoryCode) {
			this.categoryCode = categoryCode;
		}

		/**
		 * Prices are strings, so no rounding or formatting happens here. A caller that compares or
		 * sums them must parse them first and handle null or non-numeric text.
		 */
		public String getMarketPrice() {
			return marketPrice;
		}

		public void setMarketPrice(String marketPrice) {
			this.marketPrice = marketPrice;
		}

		public String getSellPrice() {
			return sellPrice;
		}

		public void setSellPrice(String sellPrice) {
			this.sellPrice = sellPrice;
		}

		/**
		 * Category code, name and the numeric bizCategoryId further down are separate fields, and
		 * no code keeps them consistent.
		 */
		private String categoryCode;
		private String marketPrice;
		private String sellPrice;
		
		public List<PlaceCmtScoreVO> getPcsVoList() {
			return pcsVoList;
		}

		public void setPcsVoList(List<PlaceCmtScoreVO> pcsVoList) {
			this.pcsVoList = pcsVoList;
		}

		/**
		 * Comment score entries. The comment count is kept separately as the string countComment.
		 */
		private List<PlaceCmtScoreVO> pcsVoList; // 点评
		

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		private String categoryName; // 二级品类名称

		public List<ClientImageBaseVo> getClientImageBaseVos() {
			return clientImageBaseVos;
		}

		public void setClientImageBaseVos(
				List<ClientImageBaseVo> clientImageBaseVos) {
			this.clientImageBaseVos = clientImageBaseVos;
		}

		public List<ClientProdProductPropBaseVos> getClientProdProductPropBaseVos() {
			return clientProdProductPropBaseVos;
		}

		public void setClientProdProductPropBaseVos(
				List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos) {
			this.clientProdProductPropBaseVos = clientProdProductPropBaseVos;
		}

		/**
		 * Images and product property entries are independent lists; the property entries use the
		 * inner ClientProdProductPropBaseVos type.
		 */
		private List<ClientImageBaseVo> clientImageBaseVos;// 图片
		private List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;

		public String getCountComment() {
			return countComment;
		}

		public void setCountComment(String countComment) {
			this.countComment = countComment;
		}

		/**
		 * Comment count as a string, so it may hold text that is not a number; parse before doing
		 * arithmetic.
		 */
		private String countComment;

		public String getFromDest() {
			return fromDest;
		}

		public void setFromDest(String fromDest) {
			this.fromDest = fromDest;
		}

		private String fromDest;
		/**
		 * Four independent flags, each false until set. No method combines them or derives one
		 * from another.
		 */
		private boolean hasDeduction;
		private boolean hasDiscountCoupon;
		private boolean hasIn;
		private boolean hasPromotion;

		public boolean isHasDeduction() {
			return hasDeduction;
		}

		public void setHasDeduction(boolean hasDeduction) {
			this.hasDeduction = hasDeduction;
		}

		public boolean isHasDiscountCoupon() {
			return hasDiscountCoupon;
		}

		public void setHasDiscountCoupon(boolean hasDiscountCoupon) {
			this.hasDiscountCoupon = hasDiscountCoupon;
		}

		public boolean isHasIn() {
			return hasIn;
		}

		public void setHasIn(boolean hasIn) {
			this.hasIn = hasIn;
		}

		public boolean isHasPromotion() {
			return hasPromotion;
		}

		public void setHasPromotion(boolean hasPromotion) {
			this.hasPromotion = hasPromotion;
		}

		public String getLineRouteNumOfDays() {
			return lineRouteNumOfDays;
		}

		public void setLineRouteNumOfDays(String lineRouteNumOfDays) {
			this.lineRouteNumOfDays = lineRouteNumOfDays;
		}

		public String getMobileRebate() {
			return mobileRebate;
		}

		public void setMobileRebate(String mobileRebate) {
			this.mobileRebate = mobileRebate;
		}

		/**
		 * Number of days held as a string, with no check that it matches any count in the route
		 * objects.
		 */
		private String lineRouteNumOfDays;

		/**
		 * Mobile rebate as a string, with no numeric parsing here.
		 */
		private String mobileRebate;

		public List<ProdLineRouteVoList> getProdLineRouteVoList() {
			return prodLineRouteVoList;
		}

		/**
		 * Stores the given list reference directly. Passing null clears the route list.
		 */
		public void setProdLineRouteVoList(List<ProdLineRouteVoList> list) {
			prodLineRouteVoList = list;
		}

		/**
		 * Traffic for this product. clientProdTrafficVo further down has the same type and is a
		 * separate field: setting one does not change the other, so readers must know which one
		 * was filled.
		 */
		private ClientProdTrafficVo prodTraffic; // 出行交通

		public ClientProdTrafficVo getProdTraffic() {
			return prodTraffic;
		}

		public void setProdTraffic(ClientProdTrafficVo prodTraffic) {
			this.prodTraffic = prodTraffic;
		}

		/**
		 * Public field with no accessor, read and written directly.
		 */
		public String shoppingUuid;
		private String routeTravelUrl;
		/**
		 * URLs are stored as strings, with no validation or encoding in this class.
		 */
		private String priRefundUrl;

		public String getPriRefundUrl() {
			return priRefundUrl;
		}

		public void setPriRefundUrl(String priRefundUrl) {
			this.priRefundUrl = priRefundUrl;
		}

		public String getRouteTravelUrl() {
			return routeTravelUrl;
		}

		public void setRouteTravelUrl(String routeTravelUrl) {
			this.routeTravelUrl = routeTravelUrl;
		}

		public String getVisaUrl() {
			return visaUrl;
		}

		public void setVisaUrl(String visaUrl) {
			this.visaUrl = visaUrl;
		}

		private String visaUrl;

		public String getPackageType() {
			return packageType;
		}

		public void setPackageType(String packageType) {
			this.packageType = packageType;
		}

		public List<ClientProdContractDetailVo> getProdContractDetailList() {
			return prodContractDetailList;
		}

		public void setProdContractDetailList(
				List<ClientProdContractDetailVo> prodContractDetailList) {
			this.prodContractDetailList = prodContractDetailList;
		}

		public List<ClientProdDestReVo> getProdDestReList() {
			return prodDestReList;
		}

		public void setProdDestReList(List<ClientProdDestReVo> prodDestReList) {
			this.prodDestReList = prodDestReList;
		}

		public ClientProdLineRouteVo getProdLineRouteVo() {
			return prodLineRouteVo;
		}

		/**
		 * @return the prodPackageGroupVoList
		 */
		public List<ProdPackageGroupVo> getProdPackageGroupVoList() {
			return prodPackageGroupVoList;
		}

		/**
		 * @param prodPackageGroupVoList
		 *            the prodPackageGroupVoList to set
		 */
		public void setProdPackageGroupVoList(
				List<ProdPackageGroupVo> prodPackageGroupVoList) {
			this.prodPackageGroupVoList = prodPackageGroupVoList;
		}



		public void setProdLineRouteVo(ClientProdLineRouteVo prodLineRouteVo) {
			this.prodLineRouteVo = prodLineRouteVo;
		}

		public ClientProdProductAddtionalVo getProdProductAddtionalVo() {
			return prodProductAddtionalVo;
		}

		public void setProdProductAddtionalVo(
				ClientProdProductAddtionalVo prodProductAddtionalVo) {
			this.prodProductAddtionalVo = prodProductAddtionalVo;
		}

		public List<ClientProdRefundVo> getProdRefundList() {
			return prodRefundList;
		}

		public void setProdRefundList(
				List<ClientProdRefundVo> prodRefundList) {
			this.prodRefundList = prodRefundList;
		}
		public int getBaseAdultQuantity() {
			return baseAdultQuantity;
		}

		public void setBaseAdultQuantity(int baseAdultQuantity) {
			this.baseAdultQuantity = baseAdultQuantity;
		}

		public int getBaseChildQuantity() {
			return baseChildQuantity;
		}

		public void setBaseChildQuantity(int baseChildQuantity) {
			this.baseChildQuantity = baseChildQuantity;
		}

		/**
		 * Base counts are ints, so an unset value reads as 0, not null. Code that treats 0 as "not
		 * provided" cannot tell it apart from a real zero.
		 */
		private int baseAdultQuantity;// 基数-大人
		private int baseChildQuantity;// 基数-儿童
		/**
		 * Additional quantity settings held as the imported ClientQuantity object, null until set.
		 */
		private ClientQuantity clientQuantity;// 增加份数

		public ClientQuantity getClientQuantity() {
			return clientQuantity;
		}

		public void setClientQuantity(ClientQuantity clientQuantity) {
			this.clientQuantity = clientQuantity;
		}
		
		public List<String> getSubjectIdList() {
			return subjectIdList;
		}

		public void setSubjectIdList(List<String> subjectIdList) {
			this.subjectIdList = subjectIdList;
		}

		/**
		 * Subject ids as strings, in the order they were given.
		 */
		private List<String> subjectIdList;
		private List<ClientShareInfoVo> shareInfoVos;

		public List<ClientShareInfoVo> getShareInfoVos() {
			return shareInfoVos;
		}

		public void setShareInfoVos(List<ClientShareInfoVo> shareInfoVos) {
			this.shareInfoVos = shareInfoVos;
		}

		public boolean isSaleByCopiesFlag() {
			return saleByCopiesFlag;
		}

		public void setSaleByCopiesFlag(boolean saleByCopiesFlag) {
			this.saleByCopiesFlag = saleByCopiesFlag;
		}

		/**
		 * Public field that also has accessors; both paths touch the same boolean. The explicit
		 * false equals the Java default, so an instance restored by Java deserialization, which
		 * skips field initializers, still reads false when the stream has no value.
		 */
		public boolean saleByCopiesFlag = false; // 是否按份售卖。true表示按份售卖，false表示不按份售卖。
		  // 点评内容-用户为啥会选这个，主要是一些好评内容
		public String getCommentGood() {
			return commentGood;
		}

		public void setCommentGood(String commentGood) {
			this.commentGood = commentGood;
		}

		public List<ClientServiceEnsure> getClientServiceEnsures() {
			return clientServiceEnsures;
		}

		public void setClientServiceEnsures(
				List<ClientServiceEnsure> clientServiceEnsures) {
			this.clientServiceEnsures = clientServiceEnsures;
		}

		public List<String> getServiceTypeList() {
			return serviceTypeList;
		}

		public void setServiceTypeList(List<String> serviceTypeList) {
			this.serviceTypeList = serviceTypeList;
		}

		/**
		 * Business unit code and its display name are two separate strings, set independently.
		 */
		private String bu;

		public boolean isCategorySupported() {
			return categorySupported;
		}

		public void setCategorySupported(boolean categorySupported) {
			this.categorySupported = categorySupported;
		}

		/**
		 * Support flag for the category, false until set.
		 */
		private boolean categorySupported;

		/**
		 * Service guarantee entries use the imported ClientServiceEnsure type; the parallel
		 * serviceTypeList holds plain strings and is not derived from them.
		 */
		private List<ClientServiceEnsure> clientServiceEnsures;

		/**
		 * Text backing getCommentGood, declared after its accessors.
		 */
		private String commentGood;

		public String getBu() {
			return bu;
		}

		public void setBu(String bu) {
			this.bu = bu;
		}

		public String getBuName() {
			return buName;
		}

		public void setBuName(String buName) {
			this.buName = buName;
		}

		private String buName;

		public String getTips() {
			return tips;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}

		// 提示
		private String tips;
		/**
		 * Service type strings, kept apart from clientServiceEnsures.
		 */
		private List<String> serviceTypeList;

		/**
		 * Sharing fields (title, content, image URL and wap URL) are separate strings. Nothing
		 * assembles them into one share payload here.
		 */
		private String shareTitle; // 分享-shareTitle

		public String getShareTitle() {
			return shareTitle;
		}

		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}

		private String shareContent; // 分享-shareContent
		private String shareImageUrl; // 分享-shareImageUrl


		private String wapUrl; // 分享-wapUrl

		public String getWapUrl() {
			return wapUrl;
		}

		public void setWapUrl(String wapUrl) {
			this.wapUrl = wapUrl;
		}

		/**
		 * Boolean flags that default to false, so an unset flag reads the same as an explicit
		 * "no".
		 */
		private boolean packageTypeFlag;
		private boolean phoneFlag; // 是否手机支持打折。
		private boolean trafficFlag; // 是否是占位交通
		private boolean visa; // 是否包含签证材料
		
		public boolean isPackageTypeFlag() {
			return packageTypeFlag;
		}

		public void setPackageTypeFlag(boolean packageTypeFlag) {
			this.packageTypeFlag = packageTypeFlag;
		}

		public boolean isPhoneFlag() {
			return phoneFlag;
		}

		public void setPhoneFlag(boolean phoneFlag) {
			this.phoneFlag = phoneFlag;
		}

		public String getShareContent() {
			return shareContent;
		}

		public void setShareContent(String shareContent) {
			this.shareContent = shareContent;
		}

		public String getShareImageUrl() {
			return shareImageUrl;
		}

		public void setShareImageUrl(String shareImageUrl) {
			this.shareImageUrl = shareImageUrl;
		}

		public boolean isTrafficFlag() {
			return trafficFlag;
		}

		public void setTrafficFlag(boolean trafficFlag) {
			this.trafficFlag = trafficFlag;
		}

		public boolean isVisa() {
			return visa;
		}

		public void setVisa(boolean visa) {
			this.visa = visa;
		}

		// 周边
		private boolean defaultTwo;

		public boolean isDefaultTwo() {
			return defaultTwo;
		}

		public void setDefaultTwo(boolean defaultTwo) {
			this.defaultTwo = defaultTwo;
		}
		
		/**
		 * Default booking counts are public longs with no accessors; unset, they read 0.
		 */
		public long defaultAdultBook;
		public long defaultChildBook;

		/**
		 * Traffic groups of the ClientTrafficGroupVo type, which differs from
		 * ClientProdTrafficGroupVo used inside ClientProdTrafficVo.
		 */
		private List<ClientTrafficGroupVo> trafficGroups;

		public String getBizDistrictId() {
			return bizDistrictId;
		}

		public void setBizDistrictId(String bizDistrictId) {
			this.bizDistrictId = bizDistrictId;
		}

		/**
		 * Departure district id as a string. fromDest, multipleDeparture and this field are filled
		 * independently.
		 */
		private String bizDistrictId; // 出发地
		public String getAnnouncement() {
			return announcement;
		}

		public void setAnnouncement(String announcement) {
			this.announcement = announcement;
		}
		public String getToDest() {
			return toDest;
		}

		public void setToDest(String toDest) {
			this.toDest = toDest;
		}

		/**
		 * Destination as a string. productDestId, guessToDest and clientDestVos are other
		 * destination fields with no link to this one.
		 */
		private String toDest; // 商品的目的地
		public boolean isCombHotelFlag() {
			return combHotelFlag;
		}

		public void setCombHotelFlag(boolean combHotelFlag) {
			this.combHotelFlag = combHotelFlag;
		}

		/**
		 * 组合商品中是否有酒店构成
		 */
		private boolean combHotelFlag;
		
		/**
		 * 所属目的地
		 */
		public String productDestId;
		
		/**
		 * 儿童特价价格描述
		 */
		
		private String childPriceDesc;
		
		public List<ClientDestVo> getClientDestVos() {
			return clientDestVos;
		}

		public void setClientDestVos(List<ClientDestVo> clientDestVos) {
			this.clientDestVos = clientDestVos;
		}

		/**
		 * Destinations with their coordinate lists, using the inner ClientDestVo type.
		 */
		private List<ClientDestVo> clientDestVos;

		private ClientProdTrafficVo clientProdTrafficVo;

		public ClientProdTrafficVo getClientProdTrafficVo() {
			return clientProdTrafficVo;
		}

		public void setClientProdTrafficVo(
				ClientProdTrafficVo clientProdTrafficVo) {
			this.clientProdTrafficVo = clientProdTrafficVo;
		}
		
		/**
		 * 包含接送机服务
		 */
		public boolean autoPackTransport;
		
		/**
		 * Travel tags are a public list with no accessors, so callers may replace or mutate it
		 * directly.
		 */
		public List<HolidayTravelTag> travelTags;
		
		/**
		 * Numeric category id as an int, defaulting to 0. It is independent of the string
		 * categoryCode.
		 */
		public int bizCategoryId;
		
		/**
		 * Public flags with no accessors, each false until assigned.
		 */
		public boolean hasApiFlight;
		
		public boolean hasManyNightGroupProds;
		/**
		 * suppChildOnSale 是否供应商提供的儿童价格售卖模式
		 */
		public boolean suppChildOnSaleFlag;

		// 可预约交通信息
		public String trafficReach;

		// 多出发点放在list里 兼容常驻的单出发点
		private ArrayList<ClientSimpleDistrictVo> multipleDeparture;

		/**
		 * @return the multipleDeparture
		 */
		public ArrayList<ClientSimpleDistrictVo> getMultipleDeparture() {
			// Returns the stored concrete ArrayList itself, not a copy. It is null until
			// populated, and this class declares no setter for it.
			return multipleDeparture;
		}
		
		/**
		 * Public string fields with no accessors, read and written directly.
		 */
		public String cmCategoryName;
		public String cmProductType;
		public String cmProductRangeType;
		public String subCategoryId;
		
		/**
		 * Payment plan URL and price as strings. The price is not parsed here.
		 */
		public String payPlanUrl;
		public String payPlanPrice;

		/**
		 * URLs for the traffic groups and stamp groups, stored as given.
		 */
		public String trafficGroupsUrl;

		public String stampGroupsUrl;
		public boolean lineStructure;

		public String remarks;

		public String guessToDest;
		/**
		 * Public boolean field whose name begins with is; no accessor is declared for it.
		 */
		public boolean isManyProductDest;

		public String feeTips;

		/**
		 * Public field named producTourtType; code reading it by name must use that spelling.
		 */
		public String producTourtType;

		public boolean lineFlag;
		/**
		 * Public field that also has a getter and setter; both paths read and write the same
		 * value.
		 */
		public String routeBizType;

		public String getRouteBizType() {
			return routeBizType;
		}

		public void setRouteBizType(String routeBizType) {
			this.routeBizType = routeBizType;
		}

		public boolean hasStamp;
		
		/**
		 * @return the routePositionVo
		 */
		public RoutePositionVo getRoutePositionVo() {
			// Returns routePositionVo, declared near the top of this class. No setter exists, so
			// this getter is its only accessor.
			return routePositionVo;
		}
	}

	/**
	 * One package group of a product, used as the element type of prodPackageGroupVoList. Every
	 * field is a plain String, including the four whose names end in Vo, so any structured content
	 * inside them has to be parsed by the reader. The getters and setters copy nothing.
	 */
	public class ProdPackageGroupVo implements Serializable {

		public String getCategoryId() {
			return categoryId;
		}

		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}

		public String getDateType() {
			return dateType;
		}

		public void setDateType(String dateType) {
			this.dateType = dateType;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public String getGroupType() {
			return groupType;
		}

		public void setGroupType(String groupType) {
			this.groupType = groupType;
		}

		public String getProdPackageDetails() {
			return prodPackageDetails;
		}

		public void setProdPackageDetails(String prodPackageDetails) {
			this.prodPackageDetails = prodPackageDetails;
		}

		public String getProdPackageGroupHotelVo() {
			return prodPackageGroupHotelVo;
		}

		public void setProdPackageGroupHotelVo(
				String prodPackageGroupHotelVo) {
			this.prodPackageGroupHotelVo = prodPackageGroupHotelVo;
		}

		public String getProdPackageGroupLineVo() {
			return prodPackageGroupLineVo;
		}

		public void setProdPackageGroupLineVo(String prodPackageGroupLineVo) {
			this.prodPackageGroupLineVo = prodPackageGroupLineVo;
		}

		public String getProdPackageGroupTicketVo() {
			return prodPackageGroupTicketVo;
		}

		public void setProdPackageGroupTicketVo(
				String prodPackageGroupTicketVo) {
			this.prodPackageGroupTicketVo = prodPackageGroupTicketVo;
		}

		public String getProdPackageGroupTransportVo() {
			return prodPackageGroupTransportVo;
		}

		public void setProdPackageGroupTransportVo(
				String prodPackageGroupTransportVo) {
			this.prodPackageGroupTransportVo = prodPackageGroupTransportVo;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getSelectType() {
			return selectType;
		}

		public void setSelectType(String selectType) {
			this.selectType = selectType;
		}

		private static final long serialVersionUID = -8341730415483632919L;
		private String categoryId;
		private String dateType;
		private String groupId;
		private String groupName;
		private String groupType;
		private String prodPackageDetails;
		/**
		 * Hotel, line, ticket and transport parts are each a String despite their names, so they
		 * hold whatever text they were given.
		 */
		private String prodPackageGroupHotelVo;
		private String prodPackageGroupLineVo;
		private String prodPackageGroupTicketVo;
		private String prodPackageGroupTransportVo;

		private String productId;
		private String selectType;



	}

	/**
	 * Route summary with its own day list and three counts. The counts are strings, as the inline
	 * examples show, so comparing them with the size of prodLineRouteDetailVoList needs parsing
	 * first, and nothing here checks that they agree.
	 */
	public class ClientProdLineRouteVo implements Serializable {

		private static final long serialVersionUID = 6103802601128950110L;

		public String getLineRouteId() {
			return lineRouteId;
		}

		public void setLineRouteId(String lineRouteId) {
			this.lineRouteId = lineRouteId;
		}

		public List<ClientProdLineRouteDetailVo> getProdLineRouteDetailVoList() {
			return prodLineRouteDetailVoList;
		}

		public void setProdLineRouteDetailVoList(
				List<ClientProdLineRouteDetailVo> prodLineRouteDetailVoList) {
			this.prodLineRouteDetailVoList = prodLineRouteDetailVoList;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getRouteNum() {
			return routeNum;
		}

		public void setRouteNum(String routeNum) {
			this.routeNum = routeNum;
		}

		public String getStayNum() {
			return stayNum;
		}

		public void setStayNum(String stayNum) {
			this.stayNum = stayNum;
		}

		public String getTrafficNum() {
			return trafficNum;
		}

		public void setTrafficNum(String trafficNum) {
			this.trafficNum = trafficNum;
		}

		private String lineRouteId;
		/**
		 * Day entries of this route, separate from the list of the same type on
		 * ClientRouteProductVoData.
		 */
		private List<ClientProdLineRouteDetailVo> prodLineRouteDetailVoList;
		private String productId;
		private String routeNum; // "路线数":["3"],
		private String stayNum; // "住宿晚数":["4"],
		private String trafficNum; // "交通":["3"]
	}

	/**
	 * One product property entry, despite the plural class name; ClientRouteProductVoData keeps a
	 * list of these. Each entry pairs a code and a display name with a string value.
	 */
	public class ClientProdProductPropBaseVos implements Serializable {
		private static final long serialVersionUID = -9094603694412838075L;
		private String code; // CAN_BUNDLING
		private String name; // 是否可搭单
		private String productId;
		/**
		 * Two URL fields, url and managerUrl, stored independently.
		 */
		private String url;
		private String value; // Y
		public String getManagerUrl() {
			return managerUrl;
		}
		public void setManagerUrl(String managerUrl) {
			this.managerUrl = managerUrl;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getProductId() {
			return productId;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Declared after its accessors, which read and write it like any other field.
		 */
		private String managerUrl;
	}

	/**
	 * One itinerary day. Each meal has a string flag paired with a string description, and nothing
	 * ties a flag to whether its description is empty. Stay type and traffic type are strings too,
	 * so codes such as 2 arrive as text.
	 */
	public class ClientProdLineRouteDetailVo implements Serializable {
		/**
		 * trafficTypeZh is a separate display string and is not derived from trafficType.
		 */
		public String getTrafficTypeZh() {
			return trafficTypeZh;
		}

		public void setTrafficTypeZh(String trafficTypeZh) {
			this.trafficTypeZh = trafficTypeZh;
		}
		private static final long serialVersionUID = 4030538305191362435L;
		private String breakfastDesc; // "",
		private String breakfastFlag; // "Y",
		private String content; // "<p>成都---大理 飞行时间：1小时40分钟 早餐后搭乘指定航班飞往大理，下午抵达，酒店入住。晚享用特色晚餐后自由活动。</p><p>​</p>",
		private String detailId; // 1
		private String dinnerDesc; // "",
		private String dinnerFlag; // "Y",
		private String lunchDesc; // "",
		private String lunchFlag; // "Y",
		private String routeId; // 1809,
		private String stayDesc; // "zhusu",
		private String stayType; // 2,
		private String title; // "大理D1",
		private String trafficOther; // "hehe",
		private String trafficType; // 2
		/**
		 * Display text for trafficType, set independently of it.
		 */
		private String trafficTypeZh;
		public String getBreakfastDesc() {
			return breakfastDesc;
		}
		public void setBreakfastDesc(String breakfastDesc) {
			this.breakfastDesc = breakfastDesc;
		}
		public String getBreakfastFlag() {
			return breakfastFlag;
		}
		public void setBreakfastFlag(String breakfastFlag) {
			this.breakfastFlag = breakfastFlag;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getDetailId() {
			return detailId;
		}
		public void setDetailId(String detailId) {
			this.detailId = detailId;
		}
		public String getDinnerDesc() {
			return dinnerDesc;
		}
		public void setDinnerDesc(String dinnerDesc) {
			this.dinnerDesc = dinnerDesc;
		}
		public String getDinnerFlag() {
			return dinnerFlag;
		}
		public void setDinnerFlag(String dinnerFlag) {
			this.dinnerFlag = dinnerFlag;
		}
		public String getLunchDesc() {
			return lunchDesc;
		}
		public void setLunchDesc(String lunchDesc) {
			this.lunchDesc = lunchDesc;
		}
		public String getLunchFlag() {
			return lunchFlag;
		}
		public void setLunchFlag(String lunchFlag) {
			this.lunchFlag = lunchFlag;
		}
		public String getRouteId() {
			return routeId;
		}
		public void setRouteId(String routeId) {
			this.routeId = routeId;
		}
		public String getStayDesc() {
			return stayDesc;
		}
		public void setStayDesc(String stayDesc) {
			this.stayDesc = stayDesc;
		}
		public String getStayType() {
			return stayType;
		}
		public void setStayType(String stayType) {
			this.stayType = stayType;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTrafficOther() {
			return trafficOther;
		}
		public void setTrafficOther(String trafficOther) {
			this.trafficOther = trafficOther;
		}
		public String getTrafficType() {
			return trafficType;
		}
		public void setTrafficType(String trafficType) {
			this.trafficType = trafficType;
		}

	}

	/**
	 * A destination with a name, a main flag, opening times, traffic info and its list of
	 * coordinates. mainFlag is a string, so a reader must compare text rather than test a boolean.
	 */
	public class ClientDestVo implements Serializable {
		private static final long serialVersionUID = 5741937375707483951L;

		public List<ClientComCoordinateVo> getClientComCoordinateVos() {
			return clientComCoordinateVos;
		}

		public void setClientComCoordinateVos(
				List<ClientComCoordinateVo> clientComCoordinateVos) {
			this.clientComCoordinateVos = clientComCoordinateVos;
		}

		public String getDestName() {
			return destName;
		}

		public void setDestName(String destName) {
			this.destName = destName;
		}

		public String getMainFlag() {
			return mainFlag;
		}

		public void setMainFlag(String mainFlag) {
			this.mainFlag = mainFlag;
		}

		public String getOpeningTime() {
			return openingTime;
		}

		public void setOpeningTime(String openingTime) {
			this.openingTime = openingTime;
		}

		public String getTrafficInfo() {
			return trafficInfo;
		}

		public void setTrafficInfo(String trafficInfo) {
			this.trafficInfo = trafficInfo;
		}

		/**
		 * Coordinates for this destination, null until set.
		 */
		private List<ClientComCoordinateVo> clientComCoordinateVos;
		private String destName;
		private String mainFlag;
		private String openingTime;
		private String trafficInfo;

	}

	/**
	 * Outbound and return traffic for a product. Each direction has a type code and a display
	 * type, a list of TrafficsItem legs, and a district id with a separately stored name. Feeder
	 * bus lists sit beside public show flags that are not derived from the lists.
	 */
	public class ClientProdTrafficVo implements Serializable {
		/**
		 * A string flag, not a boolean, so callers compare its text value.
		 */
		private String referFlag; // 是否参见上文
		
		public List<ClientProdTrafficGroupVo> getProdTrafficGroupList() {
			return prodTrafficGroupList;
		}

		public void setProdTrafficGroupList(List<ClientProdTrafficGroupVo> prodTrafficGroupList) {
			this.prodTrafficGroupList = prodTrafficGroupList;
		}

		/**
		 * Traffic groups of the ClientProdTrafficGroupVo type, each holding bus, flight and train
		 * lists.
		 */
		private List<ClientProdTrafficGroupVo> prodTrafficGroupList;

		private static final long serialVersionUID = -6793621701944547978L;

		public String getCheseFlag2() {
			return cheseFlag2;
		}

		public void setCheseFlag2(String cheseFlag2) {
			this.cheseFlag2 = cheseFlag2;
		}

		public String getEndDistrict() {
			return endDistrict;
		}

		public void setEndDistrict(String endDistrict) {
			this.endDistrict = endDistrict;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getReferFlag() {
			return referFlag;
		}

		public void setReferFlag(String referFlag) {
			this.referFlag = referFlag;
		}

		public String getStartDistrict() {
			return startDistrict;
		}

		public void setStartDistrict(String startDistrict) {
			this.startDistrict = startDistrict;
		}

		public String getToType() {
			return toType;
		}

		public void setToType(String toType) {
			this.toType = toType;
		}

		public String getTrafficId() {
			return trafficId;
		}

		public void setTrafficId(String trafficId) {
			this.trafficId = trafficId;
		}
		
		/**
		 * Getter only; no setter is declared for frontBusStops or backBusStops, so the lists come
		 * back exactly as stored, or null.
		 */
		public List<ClientProdTrafficBusVo> getFrontBusStops() {
			return  frontBusStops;
		}
		
		public List<ClientProdTrafficBusVo> getBackBusStops() {
			return  backBusStops;
		}
		
		/**
		 * cheseFlag2 is a string flag; its name is kept as spelled.
		 */
		private String cheseFlag2; // 是否单独用车
		private String endDistrict; // 回程中的结束地点
		private String memo; // 备注
		private String productId;
		private String startDistrict; // 去程中的开始地点
		private String toType; // 去程交通工具类型
		private String trafficId;
		
		private String endDistrictName;
		private String startDistrictName;
		/**
		 * Outbound legs as TrafficsItem. Both direction lists start null.
		 */
		private List<TrafficsItem> toTraffics;
		private String toTypeZh;
		private String backType;
		private List<TrafficsItem> backTraffics;
		private String backTypeZh;
		
		/**
		 * 向上接驳交通
		 */
		private List<ClientProdTrafficBusVo> frontBusStops;
		
		/**
		 * Return-side feeder bus stops, exposed only through getBackBusStops.
		 */
		private List<ClientProdTrafficBusVo> backBusStops;
		
		/**
		 * Public flags for showing the feeder bus lists. Nothing here sets them from whether the
		 * lists are empty, so a flag can be true with no stops.
		 */
		public boolean showFrontBus;
		
		public boolean showBackBus;
	
		
		
		public List<TrafficsItem> getBackTraffics() {
			return backTraffics;
		}

		public void setBackTraffics(List<TrafficsItem> backTraffics) {
			this.backTraffics = backTraffics;
		}

		public String getBackTypeZh() {
			return backTypeZh;
		}

		public void setBackTypeZh(String backTypeZh) {
			this.backTypeZh = backTypeZh;
		}

		public String getEndDistrictName() {
			return endDistrictName;
		}

		public void setEndDistrictName(String endDistrictName) {
			this.endDistrictName = endDistrictName;
		}

		public String getStartDistrictName() {
			return startDistrictName;
		}

		public void setStartDistrictName(String startDistrictName) {
			this.startDistrictName = startDistrictName;
		}

		public List<TrafficsItem> getToTraffics() {
			return toTraffics;
		}

		public void setToTraffics(List<TrafficsItem> toTraffics) {
			this.toTraffics = toTraffics;
		}

		public String getToTypeZh() {
			return toTypeZh;
		}

		public void setToTypeZh(String toTypeZh) {
			this.toTypeZh = toTypeZh;
		}

		public String getBackType() {
			return backType;
		}

		public void setBackType(String backType) {
			this.backType = backType;
		}

		
	}
	
	/**
	 * A traffic group that holds separate bus, flight and train lists. Each element also carries
	 * its own groupId and productId, and nothing checks that they match this group's values.
	 */
	public class ClientProdTrafficGroupVo implements Serializable{
		private static final long serialVersionUID = 8353461271169154463L;

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public List<ClientProdTrafficBusVo> getProdTrafficBusList() {
			return prodTrafficBusList;
		}

		public void setProdTrafficBusList(
				List<ClientProdTrafficBusVo> prodTrafficBusList) {
			this.prodTrafficBusList = prodTrafficBusList;
		}

		public List<ClientProdTrafficFlightVo> getProdTrafficFlightList() {
			return prodTrafficFlightList;
		}

		public void setProdTrafficFlightList(
				List<ClientProdTrafficFlightVo> prodTrafficFlightList) {
			this.prodTrafficFlightList = prodTrafficFlightList;
		}

		public List<ClientProdTrafficTrainVo> getProdTrafficTrainList() {
			return prodTrafficTrainList;
		}

		public void setProdTrafficTrainList(
				List<ClientProdTrafficTrainVo> prodTrafficTrainList) {
			this.prodTrafficTrainList = prodTrafficTrainList;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		private String groupId;
		private String groupName;
		/**
		 * Three independent lists; any of them may be null if never set.
		 */
		private List<ClientProdTrafficBusVo> prodTrafficBusList;
		private List<ClientProdTrafficFlightVo> prodTrafficFlightList;
		private List<ClientProdTrafficTrainVo> prodTrafficTrainList;
		private String productId;
		
	}
	

	/**
	 * One train option in a traffic group. Cancel and stopover flags and the trip type are
	 * strings, and the train number is kept apart from the train id.
	 */
	public class ClientProdTrafficTrainVo implements Serializable {
		public String getCancelFlag() {
			return cancelFlag;
		}

		public void setCancelFlag(String cancelFlag) {
			this.cancelFlag = cancelFlag;
		}

		public String getEndDistrict() {
			return endDistrict;
		}

		public void setEndDistrict(String endDistrict) {
			this.endDistrict = endDistrict;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getStartDistrict() {
			return startDistrict;
		}

		public void setStartDistrict(String startDistrict) {
			this.startDistrict = startDistrict;
		}

		public String getStopoverFlag() {
			return stopoverFlag;
		}

		public void setStopoverFlag(String stopoverFlag) {
			this.stopoverFlag = stopoverFlag;
		}

		public String getTrainId() {
			return trainId;
		}

		public void setTrainId(String trainId) {
			this.trainId = trainId;
		}

		public String getTrainNo() {
			return trainNo;
		}

		public void setTrainNo(String trainNo) {
			this.trainNo = trainNo;
		}

		public String getTripType() {
			return tripType;
		}

		public void setTripType(String tripType) {
			this.tripType = tripType;
		}

		private static final long serialVersionUID = 6177706164279079551L;
		/**
		 * Flags here are strings, so absent, empty and explicit values are all possible and must
		 * be told apart by the reader.
		 */
		private String cancelFlag; // 去程是否取消。
		private String endDistrict;
		private String groupId;
		private String memo;
		private String productId;
		private String startDistrict; // 去程时上车地点
		private String stopoverFlag;
		private String trainId;
		private String trainNo;
		private String tripType;
		
		

	}

	/**
	 * One flight option in a traffic group, with its flag, ids and trip type all held as strings.
	 */
	public class ClientProdTrafficFlightVo implements Serializable {
		private static final long serialVersionUID = 281719163411227000L;
		/**
		 * A cancel flag kept as text, like the train and bus variants.
		 */
		private String cancelFlag;
		private String flightId;
		private String flightNo;
		private String groupId;
		private String memo;
		private String productId;
		private String tripType;
		public String getCancelFlag() {
			return cancelFlag;
		}
		public void setCancelFlag(String cancelFlag) {
			this.cancelFlag = cancelFlag;
		}
		public String getFlightId() {
			return flightId;
		}
		public void setFlightId(String flightId) {
			this.flightId = flightId;
		}
		public String getFlightNo() {
			return flightNo;
		}
		public void setFlightNo(String flightNo) {
			this.flightNo = flightNo;
		}
		public String getGroupId() {
			return groupId;
		}
		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}
		public String getMemo() {
			return memo;
		}
		public void setMemo(String memo) {
			this.memo = memo;
		}
		public String getProductId() {
			return productId;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public String getTripType() {
			return tripType;
		}
		public void setTripType(String tripType) {
			this.tripType = tripType;
		}
		
	
		

	}

	
	/**
	 * One bus stop or bus option. The address field is spelled adress and the start time is an
	 * unparsed string.
	 */
	public class ClientProdTrafficBusVo implements Serializable {
		public String getAdress() {
			return adress;
		}

		public void setAdress(String adress) {
			this.adress = adress;
		}

		public String getBusId() {
			return busId;
		}

		public void setBusId(String busId) {
			this.busId = busId;
		}

		public String getCancelFlag() {
			return cancelFlag;
		}

		public void setCancelFlag(String cancelFlag) {
			this.cancelFlag = cancelFlag;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getTripType() {
			return tripType;
		}

		public void setTripType(String tripType) {
			this.tripType = tripType;
		}

		private static final long serialVersionUID = -8964727526813853080L;
		/**
		 * Field named adress, matching its accessors getAdress and setAdress.
		 */
		private String adress;
		private String busId;
		private String cancelFlag;
		private String groupId;
		private String memo;
		private String productId;
		private String startTime;
		private String tripType;
		

	}

	/**
	 * Links a product to a visa through three string ids, with no lookup of the visa itself here.
	 */
	public class ClientProdVisaReVo implements Serializable {
		
		public String getLineVisaId() {
			return lineVisaId;
		}

		public void setLineVisaId(String lineVisaId) {
			this.lineVisaId = lineVisaId;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getVisaId() {
			return visaId;
		}

		public void setVisaId(String visaId) {
			this.visaId = visaId;
		}
		private static final long serialVersionUID = 4416198034219960970L;
		private String lineVisaId;
		private String productId;
		private String visaId;

	}

	/**
	 * One refund rule. specDate and specDateStr are both strings set independently; nothing
	 * derives the display form from the other, so both need filling if both are shown.
	 */
	public class ClientProdRefundVo implements Serializable {
		public String getCancelStrategy() {
			return cancelStrategy;
		}

		public void setCancelStrategy(String cancelStrategy) {
			this.cancelStrategy = cancelStrategy;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getRefundId() {
			return refundId;
		}

		public void setRefundId(String refundId) {
			this.refundId = refundId;
		}

		public String getSpecDate() {
			return specDate;
		}

		public void setSpecDate(String specDate) {
			this.specDate = specDate;
		}

		public String getSpecDateStr() {
			return specDateStr;
		}

		public void setSpecDateStr(String specDateStr) {
			this.specDateStr = specDateStr;
		}
		private static final long serialVersionUID = 5124775621223488011L;
		private String cancelStrategy;
		private String productId;
		private String refundId;
		private String specDate;
		private String specDateStr;

	}

	/**
	 * Extra product settings: change flags, traffic markers and the lowest prices. All are
	 * strings, as the inline examples show, so the prices need parsing before any comparison with
	 * sellPrice or marketPrice.
	 */
	public class ClientProdProductAddtionalVo implements Serializable {
		private static final long serialVersionUID = 3955498457978186243L;
		private String backTraffic; // O
		private String changeHotelFlag; // Y
		private String changeTrafficFlag; // Y
		private String hotel; // Y
		private String lowestMarketPrice; // 4680
		private String lowestSaledPrice; // 4498
		private String productId;
		private String toTraffic; // Y
		public String getBackTraffic() {
			return backTraffic;
		}
		public void setBackTraffic(String backTraffic) {
			this.backTraffic = backTraffic;
		}
		public String getChangeHotelFlag() {
			return changeHotelFlag;
		}
		public void setChangeHotelFlag(String changeHotelFlag) {
			this.changeHotelFlag = changeHotelFlag;
		}
		public String getChangeTrafficFlag() {
			return changeTrafficFlag;
		}
		public void setChangeTrafficFlag(String changeTrafficFlag) {
			this.changeTrafficFlag = changeTrafficFlag;
		}
		public String getHotel() {
			return hotel;
		}
		public void setHotel(String hotel) {
			this.hotel = hotel;
		}
		public String getLowestMarketPrice() {
			return lowestMarketPrice;
		}
		public void setLowestMarketPrice(String lowestMarketPrice) {
			this.lowestMarketPrice = lowestMarketPrice;
		}
		public String getLowestSaledPrice() {
			return lowestSaledPrice;
		}
		public void setLowestSaledPrice(String lowestSaledPrice) {
			this.lowestSaledPrice = lowestSaledPrice;
		}
		public String getProductId() {
			return productId;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public String getToTraffic() {
			return toTraffic;
		}
		public void setToTraffic(String toTraffic) {
			this.toTraffic = toTraffic;
		}


	}

	/**
	 * Relation between a product and a destination. mainFlag is a string, and reId is the
	 * relation's own id, separate from destId.
	 */
	public class ClientProdDestReVo implements Serializable {
		public String getDestId() {
			return destId;
		}

		public void setDestId(String destId) {
			this.destId = destId;
		}

		public String getDestName() {
			return destName;
		}

		public void setDestName(String destName) {
			this.destName = destName;
		}

		public String getDestTypeCnName() {
			return destTypeCnName;
		}

		public void setDestTypeCnName(String destTypeCnName) {
			this.destTypeCnName = destTypeCnName;
		}

		public String getMainFlag() {
			return mainFlag;
		}

		public void setMainFlag(String mainFlag) {
			this.mainFlag = mainFlag;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getReId() {
			return reId;
		}

		public void setReId(String reId) {
			this.reId = reId;
		}
		private String destId;
		private String destName;
		private String destTypeCnName;
		private String mainFlag;

		private String productId;
		private String reId;

	}

	/**
	 * One contract detail line, all strings. nDays is exposed through getnDays and setnDays, so
	 * code looking the accessors up by name must use that casing.
	 */
	public class ClientProdContractDetailVo implements Serializable {
		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getDetailId() {
			return detailId;
		}

		public void setDetailId(String detailId) {
			this.detailId = detailId;
		}

		public String getDetailName() {
			return detailName;
		}

		public void setDetailName(String detailName) {
			this.detailName = detailName;
		}

		public String getDetailType() {
			return detailType;
		}

		public void setDetailType(String detailType) {
			this.detailType = detailType;
		}

		public String getDetailValue() {
			return detailValue;
		}

		public void setDetailValue(String detailValue) {
			this.detailValue = detailValue;
		}

		/**
		 * Accessor for nDays, named with a lowercase n after get.
		 */
		public String getnDays() {
			return nDays;
		}

		public void setnDays(String nDays) {
			this.nDays = nDays;
		}

		public String getOther() {
			return other;
		}

		public void setOther(String other) {
			this.other = other;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getStay() {
			return stay;
		}

		public void setStay(String stay) {
			this.stay = stay;
		}

		private String address;
		private String detailId;
		private String detailName;
		private String detailType;
		private String detailValue;
		private String nDays;
		private String other;
		private String productId;
		private String stay;

	}

	/**
	 * A coordinate record. Latitude and longitude are strings, so any distance or map calculation
	 * must parse them and handle null or malformed text first.
	 */
	public class ClientComCoordinateVo implements Serializable {
		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getCoordId() {
			return coordId;
		}

		public void setCoordId(String coordId) {
			this.coordId = coordId;
		}

		public String getCoordType() {
			return coordType;
		}

		public void setCoordType(String coordType) {
			this.coordType = coordType;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getObjectId() {
			return objectId;
		}

		public void setObjectId(String objectId) {
			this.objectId = objectId;
		}

		public String getObjectType() {
			return objectType;
		}

		public void setObjectType(String objectType) {
			this.objectType = objectType;
		}

		public String getSearchKey() {
			return searchKey;
		}

		public void setSearchKey(String searchKey) {
			this.searchKey = searchKey;
		}
		private static final long serialVersionUID = -6285570926338951008L;
		private String address;
		private String coordId;
		/**
		 * Coordinate type as text; nothing here converts between coordinate systems.
		 */
		private String coordType;
		private String latitude;
		private String longitude;
		private String objectId;
		private String objectType;
		private String searchKey;

	}

	/**
	 * One notice entry, used by both rimNotice and listNotice. Its fields are public and also have
	 * accessors, so direct writes and setter calls affect the same values.
	 */
	public class RimNotice implements Serializable {

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getProductId() {
			return productId;
		}

		public void setProductId(int productId) {
			this.productId = productId;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String code;
		public String name;
		/**
		 * An int here, unlike the String productId in most sibling classes, so an unset value
		 * reads 0 and a non-numeric id cannot be held.
		 */
		public int productId;
		public String value;

	}

	/**
	 * One dated booking option. Prices, stock, group date id and advance-booking time are ints, so
	 * they hold whole numbers only and read 0 until set; the dates stay as strings. The fields are
	 * public and also have accessors.
	 */
	public class HolidayValiDate implements Serializable {
		public int getAheadBookTime() {
			return aheadBookTime;
		}

		public void setAheadBookTime(int aheadBookTime) {
			this.aheadBookTime = aheadBookTime;
		}

		public String getDepartureDate() {
			return departureDate;
		}

		public void setDepartureDate(String departureDate) {
			this.departureDate = departureDate;
		}

		public String getDistributorName() {
			return distributorName;
		}

		public void setDistributorName(String distributorName) {
			this.distributorName = distributorName;
		}

		public int getGroupDateId() {
			return groupDateId;
		}

		public void setGroupDateId(int groupDateId) {
			this.groupDateId = groupDateId;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public int getLowestSaledChildPrice() {
			return lowestSaledChildPrice;
		}

		public void setLowestSaledChildPrice(int lowestSaledChildPrice) {
			this.lowestSaledChildPrice = lowestSaledChildPrice;
		}

		public int getLowestSaledPrice() {
			return lowestSaledPrice;
		}

		public void setLowestSaledPrice(int lowestSaledPrice) {
			this.lowestSaledPrice = lowestSaledPrice;
		}

		public int getMarketPrice() {
			return marketPrice;
		}

		public void setMarketPrice(int marketPrice) {
			this.marketPrice = marketPrice;
		}

		public int getProductId() {
			return productId;
		}

		public void setProductId(int productId) {
			this.productId = productId;
		}

		public String getSpecDate() {
			return specDate;
		}

		public void setSpecDate(String specDate) {
			this.specDate = specDate;
		}

		public int getStock() {
			return stock;
		}

		public void setStock(int stock) {
			this.stock = stock;
		}

		public int aheadBookTime; // 提前预订时间
		public String departureDate; // 出发日期
		public String distributorName;
		public int groupDateId;
		public String groupName;
		/**
		 * Child and adult lowest prices are separate ints, with no link to the string prices
		 * elsewhere in this tree.
		 */
		public int lowestSaledChildPrice;
		public int lowestSaledPrice;
		public int marketPrice; // 市场价
		public int productId; // 产品ID
		public String specDate; // 指定的日期
		/**
		 * Stock as an int, so 0 means either none left or never set; this class does not tell the
		 * two apart.
		 */
		public int stock; // 库存

	}

}
