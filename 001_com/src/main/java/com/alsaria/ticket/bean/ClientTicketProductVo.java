/*
 * Carries a ticket product's details as one Serializable bean, with public fields, private fields
 * read through getters, and small nested holders for adverts, equipment, promotions and videos.
 * Most members only store values. The two places with logic are EquipmentVo.getEquIc, which turns
 * an equipment code string into a drawable resource id, and getFeatureVOList, which rebuilds the
 * feature list from the view-spot list each time it is called.
 */
package com.alsaria.ticket.bean;

import com.alsaria.base.bean.base.ClientServiceEnsure;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.ticket.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientTicketProductVo implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps stored or passed serialized instances readable after
	 * compatible edits to the class; changing it makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -5639135766877631797L;
	public List<ScenicSpots> scenicSpots;
	/**
	 * 设施 List
	 */
	public List<EquipmentVo> equipmentVos;
	
	protected String productId;
	protected String productName;// 产品名称
	protected String bizCategoryId;// 产品品类
	public String bizCategoryName;/*门票汉化品类名称*/
	public String subtitle;// 产品副标题
	public String tripUrl;
	public int virtualSaleQuantity;//"销量"
	public String gloryRanking;
	public String cmCategoryId;
	public String cmPageId;
	public TripWeather weather;
	/**
	 * Two String fields are declared on this one line.
	 */
	public String stategyUrl,travelNoteDesc;
	public boolean cardKangLvFlag;
	public boolean showShareReward;
	public String shareRewardDesc;
	public boolean hasTicketHotel;
	public boolean showCmtPic;//是否显示景点评论图片
	public boolean showReportFlag;//是否上报
	public boolean selfSupport;
	public List<ClientVideoVo> videoVoList;
	/**
	 * Three String fields share this declaration, with the names spelled as they stand.
	 */
	public String categroyCode,productType,parkDaysUrl;
	public ArrayList<PromotionActivityVo> promotionActivityVos;
	public List<AdvertiseVo> clientAdvertisementVos;
	public Map<String, String> tripRebate;/*门票返利也信息**/
	public String tripRebateLabel;
	public boolean orderTodayAble;/*供应商可当天预定*/
	public String equipmentsName;
	/**
	 * 品计售价
	 */
	private String sellPrice;
	/**
	 * 品计市场价
	 */
	private String marketPrice;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 微博分享内容
	 */
	private String shareWeiBoContent;
	/**
	 * 微信分享内容
	 */
	private String shareWeiXinContent;
	/**
	 * QQ分享内容
	 */
	private String shareQQContent;
	/**
	 * 短信分享内容
	 */
	private String shareShortMessageContent;
	/**
	 * 分享标题
	 */
	private String shareTitle;
	/**
	 * 分享内容
	 */
	private String shareContent;
	/**
	 * 分享图片地址
	 */
	private String shareImageUrl;
	private String star;
	private boolean hasIn;
	private String subject;
	/**
	 * 品计描述
	 */
	private String ticketProductDesc;
	/**
	 * 下单提示
	 */
	private String orderTips;
	private ArrayList<ClientImageBaseVo> clientImageBaseVos;
	private List<TicketFeatureVo> featureVOList;
	/**
	 * 重要通知
	 */
	private String importantAnnouncement;
	/**
	 * 主题Id
	 */
	private String subjectId;
	/**
	 * 目的地品计ID
	 */
	private String mainDestId;
	@Deprecated
	private boolean hasFreenes;
	private List<ClientProdActivityVo> clientProdActivityVos;
	private List<ClientProdViewSpotVo> clientProdViewSpotVos;
	/**
	 * Starts as an empty list, so a freshly constructed instance returns an empty list rather than
	 * null from getClientServiceEnsures.
	 */
	private List<ClientServiceEnsure> clientServiceEnsures = new ArrayList<ClientServiceEnsure>();
	private String wapUrl;
	private ClientDestVo clientDestVo;
	private String commentGood;//评论好评数
	private String recommendedReason;//串联推荐理由
	private String bu;//区分到底哪个公司
	private String buName;//区分到底哪个公司

	public String wxMiniPath;
	public String wxMiniUserName;
	public static class AdvertiseVo implements Serializable{
		public String id;
		public String name;
		public String img;
		public String url;
	}
	
	/**
	 * Pairs an equipment code with its name; the code alone selects the icon in getEquIc.
	 */
	public static class EquipmentVo implements Serializable{
		public String equipmentCode;
		public String equipmentName;
		
		/**
		 * Compares the code as an exact string, so "3" matches but "03" or " 3" does not, and a
		 * null code matches nothing. Example: code "3" gives free_wifi_ic when isMini is false and
		 * mini_free_wifi_ic when it is true.
		 */
		public int getEquIc(boolean isMini){
			if(isMini){
				if("1".equals(equipmentCode)){
					return R.drawable.mini_free_chage_ic;
				}
				if("2".equals(equipmentCode)){
					return R.drawable.mini_charge_stop_ic;
				}
				if("3".equals(equipmentCode)){
					return R.drawable.mini_free_wifi_ic;
				}
				if("4".equals(equipmentCode)){
					return R.drawable.mini_yingerche_ic;
				}
				if("5".equals(equipmentCode)){
					return R.drawable.mini_xingli_ic;
				}
				if("6".equals(equipmentCode)){
					return R.drawable.mini_atm_ic;
				}
				if("7".equals(equipmentCode)){
					return R.drawable.mini_shop_ic;
				}
				if("8".equals(equipmentCode)){
					return R.drawable.mini_canting_ic;
				}
				if("9".equals(equipmentCode)){
					return R.drawable.mini_lunyi_ic;
				}
				if("10".equals(equipmentCode)){
					return R.drawable.mini_jiudian_ic;
				}
				if("11".equals(equipmentCode)){
					return R.drawable.mini_smoke_ic;
				}
				if("12".equals(equipmentCode)){
					return R.drawable.mini_jiaotong_ic;
				}
				if("13".equals(equipmentCode)){
					return R.drawable.mini_mobile_charge_ic;
				}
				
			}
			// This point is reached when isMini is false or when the mini table found no match.
			// Both tables cover the same codes "1" to "13", so with isMini true this table can
			// only fall through to 0.
			if("1".equals(equipmentCode)){
				return R.drawable.free_stop_ic;
			}
			if("2".equals(equipmentCode)){
				return R.drawable.charge_stop_ic;
			}
			if("3".equals(equipmentCode)){
				return R.drawable.free_wifi_ic;
			}
			if("4".equals(equipmentCode)){
				return R.drawable.yingerche_ic;
			}
			if("5".equals(equipmentCode)){
				return R.drawable.xingli_ic;
			}
			if("6".equals(equipmentCode)){
				return R.drawable.atm_ic;
			}
			if("7".equals(equipmentCode)){
				return R.drawable.shop_ic;
			}
			if("8".equals(equipmentCode)){
				return R.drawable.canting_ic;
			}
			if("9".equals(equipmentCode)){
				return R.drawable.lunyi_ic;
			}
			if("10".equals(equipmentCode)){
				return R.drawable.jiudian_ic;
			}
			if("11".equals(equipmentCode)){
				return R.drawable.smoke_ic;
			}
			if("12".equals(equipmentCode)){
				return R.drawable.jiaotong_ic;
			}
			if("13".equals(equipmentCode)){
				return R.drawable.mobile_charge_ic;
			}
			// 0 means no icon. Android never assigns 0 as a resource id, so callers must check for
			// it before setting an image.
			return 0;
		}
	}
	
	public static class PromotionActivityVo implements Serializable{
		public String name;
		public String desc;
		public List<String> photoUrls;
	}
	
	public static class ClientVideoVo implements Serializable{
		public String videoCcId;
		public String videoCcJscode;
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


	public String getSubjectId() {
		return subjectId;
	}


	public String getMainDestId() {
		return mainDestId;
	}


	public List<ClientProdActivityVo> getClientProdActivityVos() {
		return clientProdActivityVos;
	}


	public List<ClientProdViewSpotVo> getClientProdViewSpotVos() {
		return clientProdViewSpotVos;
	}


	public List<ClientServiceEnsure> getClientServiceEnsures() {
		return clientServiceEnsures;
	}

	public String getRecommendedReason() {
		return recommendedReason;
	}

	public String getTicketProductDesc() {
		return ticketProductDesc;
	}
	
	public String getOrderTips() {
		return orderTips;
	}

	public ClientDestVo getClientDestVo() {
		return clientDestVo;
	}

	public String getCommentGood() {
		return commentGood;
	}

	public String getShareTitle() {
		return shareTitle;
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

	public boolean isHasFreenes() {
		return hasFreenes;
	}


	public String getWapUrl() {
		return wapUrl;
	}


	public boolean isHasIn() {
		return hasIn;
	}


	public String getSellPrice() {
		return sellPrice;
	}


	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}


	public String getMarketPrice() {
		return marketPrice;
	}


	public String getAddress() {
		return address;
	}


	public String getShareWeiBoContent() {
		return shareWeiBoContent;
	}


	public String getShareWeiXinContent() {
		return shareWeiXinContent;
	}


	public String getShareQQContent() {
		return shareQQContent;
	}


	public String getShareShortMessageContent() {
		return shareShortMessageContent;
	}


	public String getStar() {
		return star;
	}


	public String getSubject() {
		return subject;
	}


	public String getProductId() {
		return productId;
	}


	public String getProductName() {
		return productName;
	}


	public String getBizCategoryId() {
		return bizCategoryId;
	}


	public ArrayList<ClientImageBaseVo> getClientImageBaseVos() {
		return clientImageBaseVos;
	}
	
	/**
	 * Rebuilds the list on every call by assigning a fresh ArrayList. A list returned by an
	 * earlier call is not updated afterwards, and changes made to it are lost on the next call.
	 */
	public List<TicketFeatureVo> getFeatureVOList() {
		convert2Feature();
		return featureVOList;
	}
	
	/**
	 * When bizCategoryId is "12", nothing is rebuilt, and getFeatureVOList returns whatever
	 * featureVOList already holds, which may be null.
	 */
	private void convert2Feature() {
		if("12".equals(bizCategoryId)) {
			return;
		}
		// The new list is created before the empty check, so a null or empty view-spot list yields
		// an empty list rather than a stale or null one.
		featureVOList =new ArrayList<TicketFeatureVo>();
		if(CollectionUtils.isEmpty(clientProdViewSpotVos)) {
			return;
		}
		for(ClientProdViewSpotVo viewPoint:clientProdViewSpotVos) {
			// Whatever collection TicketFeatureVo.convert2FeatureList returns for each view spot
			// is appended in view-spot order, so one spot may add several entries.
			featureVOList.addAll(TicketFeatureVo.convert2FeatureList(viewPoint));
		}
	}

}
