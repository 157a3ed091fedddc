/*
 * Mutable record of one comment: its text in several forms, scores, author, audit fields, linked
 * place and product, pictures, reply lists and reply counts, plus an isExpand flag. Nearly every
 * member is a plain get/set pair that stores and returns the value as given; getAvgScore alone
 * converts, parsing the stored string into a float. Values that describe the same thing, such as
 * the fen and yuan amounts or a reply list and its count, sit in separate fields with no code
 * keeping them in step, so whoever fills the object has to set each one. Lists and the link object
 * are held by reference.
 */
package com.alsaria.comment.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommentData {
    /**
     * Kept as text, not a boolean; isBest() returns it unchanged.
     */
    private String isBest;//是否好评
    private String userImg;//用户头像
    /**
     * Defaults to false; only setIsAddUseFull changes it.
     */
    private boolean isAddUseFull;
    /**
     * Stored as the raw string; getAvgScore turns it into a float on each call.
     */
    private String avgScore;//评论分数
    private String zhAuditStatu;//审核状态
    private String userName;//用户姓名
    /**
     * cashRefund and cashRefundYuan are independent strings: setting "500" on cashRefund does not
     * change the yuan field, so both must be filled.
     */
    private String cashRefund;//分佣金额 分
    private String cashRefundYuan;//分佣金额 元
    /**
     * contentFixBR and contentDelEnter are further forms of the comment text, stored as given;
     * nothing here derives them from content.
     */
    private String contentFixBR;
    private String contentDelEnter;
    /**
     * Separate from avgScore and never computed from it.
     */
    private String integerOfAvgScore;
    private String placeId;
    /**
     * createdTime and createdTimeStr are separate strings; no formatting links them.
     */
    private String createdTime;//评论时间
    private String content;//评论内容
    private RelatedLink link;//关联post链接
    private String productName;//产品名称
    private String orderId;//关联订单id
    /**
     * commentId and commentIdUrl are set separately; the URL is not built from the id.
     */
    private String commentId;//评论id
    private String commentIdUrl;
    private String usefulCount;
    private String cmtType;
    private String placeName;
    /**
     * cmtPictures, largeImages and cmtPictureList are three independent picture fields; none is
     * built from another.
     */
    private ArrayList<String> cmtPictures;
    private String createdTimeStr;
    /**
     * Unrelated to avgScore: getPoint returns this float as set, while getAvgScore parses the
     * string field.
     */
    private float point;
    private ArrayList<String> largeImages;
    private String placeIdType;
    private String isHide;
    private String reqIp;
    private String isMoblie;
    private String placeType;
    private String vstType;
    private String vstName;
    private String vstSpName;
    private String vstUrl;
    private String vstPicture;
    private String channel;
    private String cmtEffectType;
    private String isHasSensitivekey;
    private String superProductId;
    private String superPlaceId;
    private String contentSize;
    private String platform;
    private String auditTime;
    /**
     * A stored number, not derived from the size of any picture list.
     */
    private long pictureCount;
    private List<ClientLatitude> cmtLatitudes;
    private boolean experience;//是否使用过产品
    private String productId;
    private String userId;
    /**
     * These three counts are set directly and are not computed from the reply lists; a replies
     * list of three items leaves replyCount as whatever was last set.
     */
    private String alsariaReplyCount;
    private String merchantReplyCount;
    private String replyCount;
    private String destUrl;
    /**
     * Kept apart from usefulCount; neither is derived from the other.
     */
    private String shamUsefulCount;
    private String isAudit;
    private List<ClientCmtPictureVO> cmtPictureList;
    /**
     * Holding both sources does not fill merchantReplies or alsariaReplies. The four reply lists
     * are set independently.
     */
    private List<ClientCmtReplyVO> replies; //回复，包含公司和商家
    private List<ClientCmtReplyVO> merchantReplies; //商家回复
    private List<ClientCmtReplyVO> alsariaReplies; //公司回复
    private List<ClientCmtReplyVO> cmtReplyVOList;

    /**
     * A second user name field, stored apart from userName and not derived from it.
     */
    private String userNameExp;

    /**
     * auditStatu, zhAuditStatu, isAudit and chAudit are four separate fields; setting one leaves
     * the others untouched.
     */
    private String auditStatu;	//跟审核状态挂钩

    /**
     * Defaults to false, so a new record starts collapsed until setIsExpand(true).
     */
    private boolean isExpand;//标记评论是否展开


    /**
     * 大图
     */
    public ArrayList<String> getLargeImages() {
        // Returns the stored list itself, so a caller that modifies it modifies this record; null
        // until set.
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

    /**
     * Inner, not static: creating one needs an enclosing RecommentData, as in record.new
     * RelatedLink(). Its fields are public and have no accessors.
     */
    public class RelatedLink {
        public String categoryCode;
        public String fatherCategoryCode;
        public String catagroyId;
        public String productId;
        public String productName;
        public String sellType;
        public boolean saleFlag;
        public String wapUrl;
        public String branchType;
    }

    /**
     * Null until setLink is called; the returned object is the one held here.
     */
    public RelatedLink getLink() {
        return link;
    }

    public void setLink(RelatedLink link) {
        this.link = link;
    }

    /**
     * Empty or null text gives 0, and any parse failure is caught and also gives 0; e.g. "4.5"
     * gives 4.5f and "abc" gives 0. A true score of 0 and a bad string therefore look the same to
     * callers.
     */
    public float getAvgScore() {
        if (TextUtils.isEmpty(avgScore))
            return 0;
        try {
            return Float.parseFloat(avgScore);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Takes a String although the getter returns a float; nothing is checked here, so bad text
     * only shows up as 0 when read.
     */
    public void setAvgScore(String str) {
        this.avgScore = str;
    }

    /**
     * Returns the stored text as is, or null; there is no boolean conversion despite the is
     * prefix.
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

    /**
     * Declared among the methods but, like the other fields, null until its setter runs.
     */
    private String chAudit;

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

    /**
     * Stores the float directly; avgScore is untouched.
     */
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

    /**
     * Returns exactly what setContentFixBR stored; no line-break handling happens in this class.
     */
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

    /**
     * Returns the stored text, which is not kept in step with getAvgScore(), e.g. avgScore "4.5"
     * while integerOfAvgScore is still null.
     */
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

    /**
     * Returns usefulCount as text; a caller needing a number must parse it and handle null.
     */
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

    /**
     * A text value set on its own, not the size of getMerchantReplies().
     */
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

    /**
     * Returns the raw isMoblie text; no yes/no mapping is done.
     */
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

    /**
     * Returns the stored count; it is not recomputed when setCmtPictures or setCmtPictureList
     * changes the lists.
     */
    public long getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(long pictureCount) {
        this.pictureCount = pictureCount;
    }

    /**
     * Holds ClientLatitude entries by reference; the getter returns that same list.
     */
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

    /**
     * Reports the flag set through setIsAddUseFull; false on a new record.
     */
    public boolean isAddUseFull() {
        return isAddUseFull;
    }

    public void setIsAddUseFull(boolean isAddUseFull) {
        this.isAddUseFull = isAddUseFull;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Overwrites the flag with no other side effect; nothing else in this class reads it.
     */
    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
