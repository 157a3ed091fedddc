/*
 * Holds everything a client needs to show one ticket product, on top of what ClientProductBaseVo
 * already carries. That covers destination and subject links, package groups, view spots,
 * features, activities, service guarantees, review figures, prices, per-channel share texts and
 * supplier goods ids. Nearly all state is private fields with plain getters and setters, which
 * store and return the same object with no copying or checks. Two nested enums turn constant names
 * into display names for package types and service-type labels. Their static lookups hand the
 * input back unchanged when nothing matches.
 */
package com.alsaria.base.bean.ticket;

import com.alsaria.base.bean.base.ClientServiceEnsure;
import com.alsaria.base.bean.base.PlaceCmtScoreVO;
import com.alsaria.resource.dest.ClientDestVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientTicketProductVo extends ClientProductBaseVo implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable across builds of this class;
	 * changing it makes previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -5639135766877631797L;
	private String mainDestId;
	private List<String> subjectIdList;
	private List<String> destIdList;
	private List<String> tagIdList;
	private List<ClientProdPackageGroupVo> clientProdPackageGroupVos;
	private List<ClientProdViewSpotVo> clientProdViewSpotVos;
	private List<ClientProdFeatureVo> clientProdFeatureVos;
	private List<ClientProdActivityVo> clientProdActivityVos;
	private String packageType;
	private List<ClientDestVo> clientDestVos;
	
	/**
	 * Only this list starts out empty rather than null, so its getter returns a non-null list
	 * until a caller passes null to the setter; every other list field starts as null.
	 */
	private List<ClientServiceEnsure> clientServiceEnsures = new ArrayList<ClientServiceEnsure>();
	
	private String recommendedReason;
	
	private String ticketProductDesc;
	
	private String orderTips;
	
	private String subjectId;    
	
	private ClientDestVo clientDestVo;
	
	private String buName;//BU名称
	
	private String bu;//BU标示
	
	/**
	 * The three review figures are kept as Strings, so nothing here checks that they are numeric
	 * or within any range; callers that compute with them must parse them first.
	 */
	private String commentScore;//旅游点评平均评分
	
	private String commentGood;//旅游点评好评率
	
	private String countComment;//旅游点评评论数目
	
	private String shareTitle;
	
	private String shareContent;
	
	private String shareImageUrl;
	
	private boolean hasFreenes;
	
	private boolean hasIn;
	
	/**
	 * Both prices are plain Strings with no format or currency enforced here; comparing sell
	 * against market price needs parsing by the caller.
	 */
	private String sellPrice;
	
	private String marketPrice;
	
	private String wapUrl;
	
	private String importantAnnouncement;
	
	private List<PlaceCmtScoreVO> pcsVoList;
	
	private String shareWeiXinContent;
	
	private String shareWeiBoContent;
	
	private String shareQQContent;
	
	private String shareShortMessageContent;
	
	private String address;
	
	private List<String> serviceTypeList;
	
	private String star;
	
	private String subject;
	
	private boolean orderTodayAble;
	//判断产品是否含有团队游线路。
	private boolean hasTeamTravel;
	
	/**
	 * Unlike the other fields, these five are public and have no getter or setter, so callers read
	 * and write them directly.
	 */
	public String travelNoteDesc;//游记描述
	public String tripUrl;//游记路径
	public TripWeather weather;
	public String categroyCode;//对应的二级产品类型
	public String stategyUrl;//攻略路径
	
	private List<String> suppGoodsIdList;//产品下的所有供应商销售产品id

	/**
	 * Calls the base constructor explicitly; apart from clientServiceEnsures, every field keeps
	 * the Java default of null or false.
	 */
	public ClientTicketProductVo() {
		super();
	}

	public String getBuName() {
		return buName;
	}

	public void setBuName(String buName) {
		this.buName = buName;
	}

	public String getBu() {
		return bu;
	}

	public void setBu(String bu) {
		this.bu = bu;
	}

	public String getImportantAnnouncement() {
		return importantAnnouncement;
	}

	public void setImportantAnnouncement(String importantAnnouncement) {
		this.importantAnnouncement = importantAnnouncement;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public String getMainDestId() {
		return mainDestId;
	}

	public void setMainDestId(String mainDestId) {
		this.mainDestId = mainDestId;
	}

	public List<String> getDestIdList() {
		return destIdList;
	}

	public void setDestIdList(List<String> destIdList) {
		this.destIdList = destIdList;
	}

	public List<ClientDestVo> getClientDestVos() {
		return clientDestVos;
	}

	public void setClientDestVos(List<ClientDestVo> clientDestVos) {
		this.clientDestVos = clientDestVos;
	}

	public List<ClientProdActivityVo> getClientProdActivityVos() {
		return clientProdActivityVos;
	}

	public void setClientProdActivityVos(
			List<ClientProdActivityVo> clientProdActivityVos) {
		this.clientProdActivityVos = clientProdActivityVos;
	}

	public List<ClientProdFeatureVo> getClientProdFeatureVos() {
		return clientProdFeatureVos;
	}

	public void setClientProdFeatureVos(List<ClientProdFeatureVo> clientProdFeatureVos) {
		this.clientProdFeatureVos = clientProdFeatureVos;
	}

	public List<ClientProdViewSpotVo> getClientProdViewSpotVos() {
		return clientProdViewSpotVos;
	}

	public void setClientProdViewSpotVos(
			List<ClientProdViewSpotVo> clientProdViewSpotVos) {
		this.clientProdViewSpotVos = clientProdViewSpotVos;
	}

	public List<ClientProdPackageGroupVo> getClientProdPackageGroupVos() {
		return clientProdPackageGroupVos;
	}

	public void setClientProdPackageGroupVos(
			List<ClientProdPackageGroupVo> clientProdPackageGroupVos) {
		this.clientProdPackageGroupVos = clientProdPackageGroupVos;
	}

	public List<String> getSubjectIdList() {
		return subjectIdList;
	}

	public void setSubjectIdList(List<String> subjectIdList) {
		this.subjectIdList = subjectIdList;
	}

	public List<String> getTagIdList() {
		return tagIdList;
	}

	public void setTagIdList(List<String> tagIdList) {
		this.tagIdList = tagIdList;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from the result changes
	 * this object's contents.
	 */
	public List<ClientServiceEnsure> getClientServiceEnsures() {
		return clientServiceEnsures;
	}

	public void setClientServiceEnsures(
			List<ClientServiceEnsure> clientServiceEnsures) {
		this.clientServiceEnsures = clientServiceEnsures;
	}

	public String getRecommendedReason() {
		return recommendedReason;
	}

	public void setRecommendedReason(String recommendedReason) {
		this.recommendedReason = recommendedReason;
	}

	public String getTicketProductDesc() {
		return ticketProductDesc;
	}

	public void setTicketProductDesc(String ticketProductDesc) {
		this.ticketProductDesc = ticketProductDesc;
	}
	public String getOrderTips() {
		return orderTips;
	}
	public void setOrderTips(String orderTips) {
		this.orderTips = orderTips;
	}
	public ClientDestVo getClientDestVo() {
		return clientDestVo;
	}
	public void setClientDestVo(ClientDestVo clientDestVo) {
		this.clientDestVo = clientDestVo;
	}
	public String getCountComment() {
		return countComment;
	}
	public void setCountComment(String countComment) {
		this.countComment = countComment;
	}
	public List<PlaceCmtScoreVO> getPcsVoList() {
		return pcsVoList;
	}
	public void setPcsVoList(List<PlaceCmtScoreVO> pcsVoList) {
		this.pcsVoList = pcsVoList;
	}
	public String getCommentGood() {
		return commentGood;
	}
	public void setCommentGood(String commentGood) {
		this.commentGood = commentGood;
	}
	public String getCommentScore() {
		return commentScore;
	}
	public void setCommentScore(String commentScore) {
		this.commentScore = commentScore;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * Static accessor for the serial version constant; it returns the same value on every call and
	 * touches no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public boolean isHasFreenes() {
		return hasFreenes;
	}

	public void setHasFreenes(boolean hasFreenes) {
		this.hasFreenes = hasFreenes;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public boolean isHasIn() {
		return hasIn;
	}

	public void setHasIn(boolean hasIn) {
		this.hasIn = hasIn;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShareWeiBoContent() {
		return shareWeiBoContent;
	}

	public void setShareWeiBoContent(String shareWeiBoContent) {
		this.shareWeiBoContent = shareWeiBoContent;
	}

	public String getShareWeiXinContent() {
		return shareWeiXinContent;
	}

	public void setShareWeiXinContent(String shareWeiXinContent) {
		this.shareWeiXinContent = shareWeiXinContent;
	}

	public String getShareQQContent() {
		return shareQQContent;
	}

	public void setShareQQContent(String shareQQContent) {
		this.shareQQContent = shareQQContent;
	}

	public String getShareShortMessageContent() {
		return shareShortMessageContent;
	}

	public void setShareShortMessageContent(String shareShortMessageContent) {
		this.shareShortMessageContent = shareShortMessageContent;
	}
	public List<String> getServiceTypeList() {
		return serviceTypeList;
	}
	public void setServiceTypeList(List<String> serviceTypeList) {
		this.serviceTypeList = serviceTypeList;
	}
	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public boolean isOrderTodayAble() {
		return orderTodayAble;
	}

	public void setOrderTodayAble(boolean orderTodayAble) {
		this.orderTodayAble = orderTodayAble;
	}

	public boolean isHasTeamTravel() {
		return hasTeamTravel;
	}

	public void setHasTeamTravel(boolean hasTeamTravel) {
		this.hasTeamTravel = hasTeamTravel;
	}

	public List<String> getSuppGoodsIdList() {
		return suppGoodsIdList;
	}

	public void setSuppGoodsIdList(List<String> suppGoodsIdList) {
		this.suppGoodsIdList = suppGoodsIdList;
	}

	/**
	 * Each constant's code is its enum name, and getCode and toString both return that name, so
	 * renaming a constant changes the code that callers store and compare.
	 */
	public enum PACKAGETYPE {

		ALSARIA("自主套餐"), SUPPLIER("供应商套餐");

		public String getCode(){
			return this.name();
		}


		private String cnName; 

		PACKAGETYPE(String cnName){
			this.cnName = cnName;
		}


		public String getCnName() {
			return cnName;
		}

		/**
		 * Returns name() explicitly, so the string form of a constant always matches getCode.
		 */
		public String toString(){
			return this.name();
		}

		/**
		 * Maps a constant name to its display name, matching exactly and case-sensitively. Any
		 * other input comes back unchanged, so "ALSARIA" gives its display name while "alsaria" or
		 * "X" come back as given. A null input also returns null, because equals(null) is false.
		 */
		public static String getCnName(String code){
			// Constant names are unique, so at most one constant can match; the break stops the
			// scan at that match.
			for(PACKAGETYPE u : PACKAGETYPE.values()){
				if(u.getCode().equals(code)){
					code = u.getCnName();
					break;
				}
			}
			return code;
		}
	}
	
	/**
	 * YOU_WILL_LOSE is the only constant built with the two-argument constructor, and it receives
	 * an empty desc. The other three use the one-argument constructor and leave desc null.
	 */
	public enum SERVICE_TYPE_DESC {
		ENSURING_THE_GARDEN("保证入园"), FAST_INTO_THE_GARDEN("快速入园"),BACK_AT_ANY_TIME("随时退"),YOU_WILL_LOSE("贵就赔","");
		public String getCode(){
			return this.name();
		}

		private String cnName; 
		private String desc;
		/**
		 * Leaves desc at its default of null, so getDesc returns null for every constant built
		 * this way.
		 */
		SERVICE_TYPE_DESC(String cnName){
			this.cnName = cnName;
		}
		SERVICE_TYPE_DESC(String cnName , String desc){
			this.cnName = cnName;
			this.desc = desc;
		}
		public String getCnName() {
			return cnName;
		}
		
		/**
		 * Returns the stored desc as it is: null for ENSURING_THE_GARDEN, FAST_INTO_THE_GARDEN and
		 * BACK_AT_ANY_TIME, and the empty string for YOU_WILL_LOSE.
		 */
		public String getDesc() {
			return desc;
		}

		public String toString(){
			return this.name();
		}

		/**
		 * Exact, case-sensitive lookup by constant name, the same as in PACKAGETYPE.
		 * "BACK_AT_ANY_TIME" gives its display name, while "back_at_any_time" and any unknown
		 * string come back unchanged.
		 */
		public static String getCnName(String code){
			for(SERVICE_TYPE_DESC u : SERVICE_TYPE_DESC.values()){
				// equals is called on the constant's name, which is never null, so a null code
				// does not throw; it matches nothing and comes back as null.
				if(u.getCode().equals(code)){
					code = u.getCnName();
					break;
				}
			}
			return code;
		}
		
		/**
		 * The input is replaced by the matched constant's desc. "FAST_INTO_THE_GARDEN" therefore
		 * returns null and "YOU_WILL_LOSE" returns its empty desc. A null result can mean either a
		 * matched constant with no desc or a null input, and an unknown code comes back as itself.
		 */
		public static String getDesc(String code){
			for(SERVICE_TYPE_DESC u : SERVICE_TYPE_DESC.values()){
				if(u.getCode().equals(code)){
					// Overwriting the parameter lets one return statement serve both the matched
					// case and the unmatched case.
					code = u.getDesc();
					break;
				}
			}
			return code;
		}
	}
}
