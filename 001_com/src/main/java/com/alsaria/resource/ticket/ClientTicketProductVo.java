/*
 * Full ticket product record built on the product base. It adds descriptions, announcements, share
 * texts for several channels, pricing, activities, view spots, service guarantees, destination,
 * weather and business unit data. Most private fields have only getters, so outside this class
 * they are filled through serialization or reflection, while the public fields are read and
 * written directly. Only the business unit name, business unit code and share content have
 * setters.
 */
package com.alsaria.resource.ticket;

import com.alsaria.base.bean.base.ClientServiceEnsure;
import com.alsaria.resource.dest.ClientDestVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientTicketProductVo extends ClientProductBaseVo implements Serializable {

	private static final long serialVersionUID = -5639135766877631797L;

	// 门票详情描述
	private String ticketProductDesc;
	// 下单提示
	private String orderTips;
	// 重要公告
	private String importantAnnouncement;
	
	// 主题ID
	private String subjectId;
	// 目的地ID
	private String mainDestId;
	// 推荐理由
	private String recommendedReason;
	//分享文字
	private String shareTitle;
	// 分享内容
	private String shareContent;
	// 分享图片
	private String shareImageUrl;
	//分享内容-新浪微博
	private String shareWeiBoContent;
	//分享内容-微信
	private String shareWeiXinContent;
	//分享内容-qq
	private String shareQQContent;
	//分享内容-短信
	private String shareShortMessageContent;
	
	
	// 是否免门票
	private boolean hasFreenes;

	private String wapUrl;

	//星级
	private String star;

	//位置
	private String address;

	
	private boolean hasIn;

	// 销售价
	private String sellPrice;
	
	// 市场价
	private String marketPrice;
	
	//所属主题名称
	private String subject;
	
	// 达人点评
	private String commentGood;
	//活动信息
	private List<ClientProdActivityVo> clientProdActivityVos;
	//景点信息
	private List<ClientProdViewSpotVo> clientProdViewSpotVos;
	//服务保障
	private List<ClientServiceEnsure> clientServiceEnsures = new ArrayList<ClientServiceEnsure>();
	//目的地
	private ClientDestVo clientDestVo;
	/**
	 * Public fields from here on bypass accessors and are read and written directly.
	 */
	public String stategyUrl;
	public String tripUrl;
	public List<ScenicSpots> scenicSpots;
	/**
	 * 品类code
	 */
	public String categroyCode;
	/**
	 * 天气
	 */
	public TripWeather weather;
	/**
	 * 行程数据
	 */
	public String travelNoteDesc;
	
	
	/**
	 * The business unit name and code are independent fields; setting one does not update the
	 * other.
	 */
	private String buName ; //业务团队名称
	private String bu ; //业务团队Code
	

	
	/**
	 * Calls the base constructor only, so every field except the service guarantee list starts as
	 * null or false.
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

	/**
	 * Backed by a list initialised to an empty ArrayList, so a new instance returns an empty list
	 * rather than null, and callers receive that same list object.
	 */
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

	/**
	 * The only share text with a setter, so it can be replaced after loading, unlike the
	 * per-channel share texts.
	 */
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

	/**
	 * This price and the market price are separate from any goods-level prices and are kept as
	 * strings with no numeric check.
	 */
	public String getSellPrice() {
		return sellPrice;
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

}
