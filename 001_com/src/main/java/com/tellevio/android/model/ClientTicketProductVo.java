/*
 * Gathers what is shown for a ticket product: the linked ClientDestVo, prices as strings, notes
 * and order tips, per-channel share texts, and lists of pictures, sights and activities. Access is
 * mixed. Most private fields have getters only, while buName, bu and shareContent also have
 * setters. A block of public fields is read and written directly. productId, productName and
 * bizCategoryId are protected with getters, so subclasses and classes in this package can write
 * them.
 */
package com.tellevio.android.model;

import java.util.List;

public class ClientTicketProductVo {
	private static final long serialVersionUID = -5639135766877631797L;
	/**
	 * A map point for the product is reached through getClientDestVo().getCoordinateVo(). Both
	 * steps can yield null: this field when absent, the coordinate call when its list is null or
	 * empty.
	 */
	private ClientDestVo clientDestVo;
	private String subject;//主题	
	private String star;
	private String importantAnnouncement;
	private String shareShortMessageContent;
	/**
	 * One share text per channel named in each field, kept separate from the generic shareTitle
	 * and shareContent below.
	 */
	private String shareQQContent;
	private String shareWeiXinContent;
	private String shareWeiBoContent;
	private String address;//地址
	/**
	 * Both prices are strings, so any arithmetic or comparison first needs parsing and has to cope
	 * with null or non-numeric text.
	 */
	private String marketPrice; //门市价
	private String sellPrice; //销售价
	private String wapUrl;
	private String shareTitle;
	private boolean hasFreenes; 
	private boolean hasIn;
	private String shareContent;
	private String ticketProductDesc; //特别说明
	private String orderTips;//订购须知 
	private String shareImageUrl;
	private String commentGood;  //点评 
	private List<ClientImageBaseVo> clientImageBaseVos;
	private List<ClientProdViewSpotVo> clientProdViewSpotVos;
	private List<ClientProdActivityVo> clientProdActivityVos;
	private String recommendedReason; //推荐理由
	private String mainDestId;
	private String subjectId;
		
	private String buName;
	private String bu;

	/**
	 * From here to cmCategoryId the fields have no accessors except the three protected ones. The
	 * public ones are read and assigned directly and may be null.
	 */
	public String productType;
	public String categroyCode; //门票类型
	public String bizCategoryName;
	public String tripUrl;
	public String travelNoteDesc;
	public String stategyUrl;
	/**
	 * Entries can only be built through the two-argument ScenicSpots constructor, so each one is a
	 * label/content pair.
	 */
	public List<ScenicSpots> scenicSpots;
	protected String bizCategoryId;
	protected String productId;
	protected String productName;
	public String cmPageId;// 统计
	public String cmCategoryId;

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

	public List<ClientImageBaseVo> getClientImageBaseVos() {
		return clientImageBaseVos;
	}
}
