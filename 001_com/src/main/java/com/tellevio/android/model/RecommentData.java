/*
 * Holds one user review record as mostly raw string fields with plain getters and setters, plus a
 * RelatedLink describing the product the review points to and an enum that turns such a link into
 * navigation. getAvgScore is the only getter that converts anything: it parses the stored text
 * into a float. Navigation goes through RecommentCategoryCode.getCategoryCode(name) to pick a
 * constant, then intent2Detail(context, link) on that constant. The hotel constant opens a web
 * page, three constants share the three-argument helper that starts a detail activity, and the
 * fallback does nothing. No state is shared between instances, and the enum keeps none at all.
 */
package com.tellevio.android.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellevio.android.Utils.Utils;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.holiday.activity.HolidayDetailActivity;
import com.tellevio.android.recomment.model.ClientCmtPictureVO;
import com.tellevio.android.recomment.model.ClientCmtReplyVO;
import com.tellevio.android.recomment.model.ClientLatitude;
import com.tellevio.android.ship.activity.ShipDetailsFragmentActivity;
import com.tellevio.android.ticket.activity.TicketDetailActivity;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommentData {

	private String content;
	private String shamUsefulCount;
	private String alsariaReplyCount;
	private String integerOfAvgScore;
	private String commentIdUrl;
	private RelatedLink link;
	/**
	 * Stored as a float directly, unlike avgScore, which is kept as text and only converted in
	 * getAvgScore; nothing here keeps the two in step.
	 */
	private float point;
	private String userName;
	private boolean experience;
	private String usefulCount;
	private String userImg;
	private String commentId;
	private String productName;
	private String placeName;
	private String placeIdType;
	private String orderId;
	private String createdTimeStr;
	private String cmtType;
	private String avgScore;
	private String userId;
	private String userNameExp;
	/**
	 * Flags such as this one are kept as text, not as booleans, and no parsing of them happens in
	 * this class.
	 */
	private String isHide;
	private String reqIp;
	private String isMoblie;
	private String contentDelEnter;
	private String cashRefundYuan;
	private String placeId;
	private String isAudit;
	private String auditStatu;
	private String createdTime;
	private String placeType;
	private String vstType;
	private String vstName;
	private String vstSpName;
	private String vstUrl;
	private String vstPicture;
	private String channel;
	private String isHasSensitivekey;
	private String superProductId;
	private String superPlaceId;
	private String productId;

	private ArrayList<String> cmtPictures;

	private ArrayList<String> largeImages;
	private String auditTime;
	private String platform;
	private String destUrl;
	private String isBest;
	private boolean isAddUseFull;
	private boolean isExpand;
	private String contentFixBR;
	private String zhAuditStatu;
	private String cashRefund;
	private String merchantReplyCount;
	/**
	 * Held as its own number; nothing here derives it from cmtPictures, largeImages or
	 * cmtPictureList, so it can differ from their sizes.
	 */
	private long pictureCount;
	private String replyCount;
	private String chAudit;
	private String contentSize;
	private String cmtEffectType;

	/**
	 * Four reply lists of the same element type are kept independently; no method here merges them
	 * or fills one from another, and each stays null until its setter is called.
	 */
	private List<ClientCmtReplyVO> cmtReplyVOList;
	private List<ClientCmtReplyVO> replies;
	private List<ClientCmtReplyVO> merchantReplies;
	private List<ClientCmtReplyVO> alsariaReplies;
	private List<ClientCmtPictureVO> cmtPictureList;

	private List<ClientLatitude> cmtLatitudes;

	public ArrayList<String> getLargeImages() {
		return largeImages;
	}

	public void setLargeImages(ArrayList<String> largeImages) {
		this.largeImages = largeImages;
	}

	public String getAuditStatu() {
		return auditStatu;
	}

	public void setAuditStatu(String auditStatu) {
		this.auditStatu = auditStatu;
	}

	public RelatedLink getLink() {
		return link;
	}

	public void setLink(RelatedLink link) {
		this.link = link;
	}

	/**
	 * Returns avgScore as a float, falling back to 0 when the text is null, empty or not a number:
	 * "4.5" gives 4.5f, while "" and "good" give 0. The setter takes the raw string, so a stored
	 * "abc" is kept as it is and only reads back as 0.
	 */
	public float getAvgScore() {
		float result = 0;
		if (!StringUtils.isEmpty(avgScore)) {
			try {
				result = Float.parseFloat(avgScore);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}

	/**
	 * Returns the raw text, not a boolean, despite the is prefix, so callers must compare the
	 * string themselves.
	 */
	public String isBest() {
		return isBest;
	}

	public void setBest(String isBest) {
		this.isBest = isBest;
	}

	public String getCashRefund() {
		return cashRefund;
	}

	public void setCashRefund(String cashRefund) {
		this.cashRefund = cashRefund;
	}

	public String getCashRefundYuan() {
		return cashRefundYuan;
	}

	public void setCashRefundYuan(String cashRefundYuan) {
		this.cashRefundYuan = cashRefundYuan;
	}

	public String getChAudit() {
		return chAudit;
	}

	public void setChAudit(String chAudit) {
		this.chAudit = chAudit;
	}

	public String getCmtType() {
		return cmtType;
	}

	public void setCmtType(String cmtType) {
		this.cmtType = cmtType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedTimeStr() {
		return createdTimeStr;
	}

	public void setCreatedTimeStr(String createdTimeStr) {
		this.createdTimeStr = createdTimeStr;
	}

	public boolean isExperience() {
		return experience;
	}

	public void setExperience(boolean experience) {
		this.experience = experience;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public float getPoint() {
		return point;
	}

	public void setPoint(float point) {
		this.point = point;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public ArrayList<String> getCmtPictures() {
		return cmtPictures;
	}

	public void setCmtPictures(ArrayList<String> cmtPictures) {
		this.cmtPictures = cmtPictures;
	}

	public String getCommentIdUrl() {
		return commentIdUrl;
	}

	public void setCommentIdUrl(String commentIdUrl) {
		this.commentIdUrl = commentIdUrl;
	}

	public String getContentDelEnter() {
		return contentDelEnter;
	}

	public void setContentDelEnter(String contentDelEnter) {
		this.contentDelEnter = contentDelEnter;
	}

	public String getContentFixBR() {
		return contentFixBR;
	}

	public void setContentFixBR(String contentFixBR) {
		this.contentFixBR = contentFixBR;
	}

	public String getContentSize() {
		return contentSize;
	}

	public void setContentSize(String contentSize) {
		this.contentSize = contentSize;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getIntegerOfAvgScore() {
		return integerOfAvgScore;
	}

	public void setIntegerOfAvgScore(String integerOfAvgScore) {
		this.integerOfAvgScore = integerOfAvgScore;
	}

	public String getUserNameExp() {
		return userNameExp;
	}

	public void setUserNameExp(String userNameExp) {
		this.userNameExp = userNameExp;
	}

	public String getIsAudit() {
		return isAudit;
	}

	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}

	public String getZhAuditStatu() {
		return zhAuditStatu;
	}

	public void setZhAuditStatu(String zhAuditStatu) {
		this.zhAuditStatu = zhAuditStatu;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getUsefulCount() {
		return usefulCount;
	}

	public void setUsefulCount(String usefulCount) {
		this.usefulCount = usefulCount;
	}

	public String getShamUsefulCount() {
		return shamUsefulCount;
	}

	public void setShamUsefulCount(String shamUsefulCount) {
		this.shamUsefulCount = shamUsefulCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getAlsariaReplyCount() {
		return alsariaReplyCount;
	}

	public void setAlsariaReplyCount(String alsariaReplyCount) {
		this.alsariaReplyCount = alsariaReplyCount;
	}

	public String getMerchantReplyCount() {
		return merchantReplyCount;
	}

	public void setMerchantReplyCount(String merchantReplyCount) {
		this.merchantReplyCount = merchantReplyCount;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getPlaceIdType() {
		return placeIdType;
	}

	public void setPlaceIdType(String placeIdType) {
		this.placeIdType = placeIdType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIsHide() {
		return isHide;
	}

	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}

	public String getReqIp() {
		return reqIp;
	}

	public void setReqIp(String reqIp) {
		this.reqIp = reqIp;
	}

	public String getIsMoblie() {
		return isMoblie;
	}

	public void setIsMoblie(String isMoblie) {
		this.isMoblie = isMoblie;
	}

	public String getPlaceType() {
		return placeType;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}

	public String getVstType() {
		return vstType;
	}

	public void setVstType(String vstType) {
		this.vstType = vstType;
	}

	public String getVstName() {
		return vstName;
	}

	public void setVstName(String vstName) {
		this.vstName = vstName;
	}

	public String getVstSpName() {
		return vstSpName;
	}

	public void setVstSpName(String vstSpName) {
		this.vstSpName = vstSpName;
	}

	public String getVstUrl() {
		return vstUrl;
	}

	public void setVstUrl(String vstUrl) {
		this.vstUrl = vstUrl;
	}

	public String getVstPicture() {
		return vstPicture;
	}

	public void setVstPicture(String vstPicture) {
		this.vstPicture = vstPicture;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getCmtEffectType() {
		return cmtEffectType;
	}

	public void setCmtEffectType(String cmtEffectType) {
		this.cmtEffectType = cmtEffectType;
	}

	public String getIsHasSensitivekey() {
		return isHasSensitivekey;
	}

	public void setIsHasSensitivekey(String isHasSensitivekey) {
		this.isHasSensitivekey = isHasSensitivekey;
	}

	public String getSuperProductId() {
		return superProductId;
	}

	public void setSuperProductId(String superProductId) {
		this.superProductId = superProductId;
	}

	public String getSuperPlaceId() {
		return superPlaceId;
	}

	public void setSuperPlaceId(String superPlaceId) {
		this.superPlaceId = superPlaceId;
	}

	public long getPictureCount() {
		return pictureCount;
	}

	public void setPictureCount(long pictureCount) {
		this.pictureCount = pictureCount;
	}

	public List<ClientLatitude> getCmtLatitudes() {
		return cmtLatitudes;
	}

	public void setCmtLatitudes(List<ClientLatitude> cmtLatitudes) {
		this.cmtLatitudes = cmtLatitudes;
	}

	public String getDestUrl() {
		return destUrl;
	}

	public void setDestUrl(String destUrl) {
		this.destUrl = destUrl;
	}

	public List<ClientCmtReplyVO> getCmtReplyVOList() {
		return cmtReplyVOList;
	}

	public void setCmtReplyVOList(List<ClientCmtReplyVO> cmtReplyVOList) {
		this.cmtReplyVOList = cmtReplyVOList;
	}

	public List<ClientCmtReplyVO> getReplies() {
		return replies;
	}

	public void setReplies(List<ClientCmtReplyVO> replies) {
		this.replies = replies;
	}

	public List<ClientCmtReplyVO> getMerchantReplies() {
		return merchantReplies;
	}

	public void setMerchantReplies(List<ClientCmtReplyVO> merchantReplies) {
		this.merchantReplies = merchantReplies;
	}

	public List<ClientCmtReplyVO> getAlsariaReplies() {
		return alsariaReplies;
	}

	public void setAlsariaReplies(List<ClientCmtReplyVO> alsariaReplies) {
		this.alsariaReplies = alsariaReplies;
	}

	public List<ClientCmtPictureVO> getCmtPictureList() {
		return cmtPictureList;
	}

	public void setCmtPictureList(List<ClientCmtPictureVO> cmtPictureList) {
		this.cmtPictureList = cmtPictureList;
	}

	public boolean isAddUseFull() {
		return isAddUseFull;
	}

	public void setIsAddUseFull(boolean isAddUseFull) {
		this.isAddUseFull = isAddUseFull;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setIsExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	/**
	 * Inner, non-static class, so code that builds one needs an enclosing RecommentData (outer.new
	 * RelatedLink()). RecommentCategoryCode reads its public fields directly: wapUrl and
	 * productName in the hotel branch, and productId, saleFlag, sellType and branchType in the
	 * shared helper. The remaining fields are not read in this file.
	 */
	public class RelatedLink {
		public String catagroyId;
		public String productName;
		public String fatherCategoryCode;
		public String productId;
		public boolean saleFlag;
		public String categoryCode;
		public String wapUrl;
		public String sellType;
		public String branchType;
	}

	/**
	 * Maps a category name to a navigation action. Each constant overrides the two-argument
	 * intent2Detail, and the cruise, ticket and route constants delegate to the shared helper with
	 * their own activity class.
	 */
	public static enum RecommentCategoryCode {

		/**
		 * Opens wapUrl in a web page titled with productName, but only when wapUrl is non-empty
		 * and saleFlag is true; otherwise the call does nothing. productId and sellType play no
		 * part here.
		 */
		CATEGORY_HOTEL("\u9152\u5e97") {
			@Override
			public void intent2Detail(Context context, RelatedLink link) {
				if (!StringUtils.isEmpty(link.wapUrl) && link.saleFlag) {
					Utils.openWebPage(context, link.wapUrl, link.productName, false);
				}
			}
		},
		/**
		 * Starts ShipDetailsFragmentActivity for normally sold products; the helper handles the
		 * special-sale branch.
		 */
		CATEGORY_CRUISE("\u90ae\u8f6e") {
			@Override
			public void intent2Detail(Context context, RelatedLink link) {
				intent2Detail(context, link, ShipDetailsFragmentActivity.class);
			}
		},
		/**
		 * Same path, with TicketDetailActivity as the normal-sale target.
		 */
		CATEGORY_TICKET("\u95e8\u7968") {
			@Override
			public void intent2Detail(Context context, RelatedLink link) {
				intent2Detail(context, link, TicketDetailActivity.class);
			}
		},
		/**
		 * Same path, with HolidayDetailActivity as the normal-sale target.
		 */
		CATEGORY_ROUTE("\u7ebf\u8def") {
			@Override
			public void intent2Detail(Context context, RelatedLink link) {
				intent2Detail(context, link, HolidayDetailActivity.class);
			}
		},
		/**
		 * Fallback for unknown or null names from getCategoryCode; it ignores the link, so even a
		 * null link is accepted here.
		 */
		CATEGORY_OTHER("\u672a\u77e5") {
			@Override
			public void intent2Detail(Context context, RelatedLink link) {

			}
		};

		/**
		 * The label argument is dropped, so the escaped strings above are never stored or
		 * compared; lookup works on constant names only.
		 */
		private RecommentCategoryCode(String code) {
		}

		/**
		 * Resolves a constant by its exact Java name through valueOf and never throws: a null name
		 * makes valueOf throw and an unknown name raises IllegalArgumentException, and both are
		 * caught, leaving CATEGORY_OTHER. For example, "CATEGORY_TICKET" gives CATEGORY_TICKET,
		 * while "TICKET" or "category_ticket" give CATEGORY_OTHER because matching is
		 * case-sensitive.
		 */
		public static RecommentCategoryCode getCategoryCode(String code) {
			RecommentCategoryCode result = CATEGORY_OTHER;
			try {
				result = RecommentCategoryCode.valueOf(code);
			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * Shared launcher that builds a Bundle with productId and starts either clazz or
		 * SpecialDetailBaseActivity. link must be non-null, because its fields are read without a
		 * check.
		 */
		public void intent2Detail(Context context, RelatedLink link, Class<?> clazz) {
			// Nothing happens unless productId is non-empty and saleFlag is true; an unsold
			// product or one with no id gives no navigation and no error.
			if (!StringUtils.isEmpty(link.productId) && link.saleFlag) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("productId", link.productId);
				// products not sold the "normal" way open the special detail page instead
				if ("normal".equals(link.sellType)) {
					// Only an exact, case-sensitive "normal" picks clazz; a null or any other
					// sellType falls to the else branch.
					intent.setClass(context, clazz);
				} else {
					intent.setClass(context, SpecialDetailBaseActivity.class);
					// branchType is added only on the special path, so clazz receives productId
					// alone.
					bundle.putString("branchType", link.branchType);
				}
				// The target reads the values from a nested Bundle under the key "bundle", not
				// from top-level extras.
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		}

		/**
		 * Every constant implements this, so callers never need to check the category before
		 * calling it.
		 */
		public abstract void intent2Detail(Context context, RelatedLink link);
	}
}
