package com.alsaria.resource.comment;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A settable holder for one comment record with its related product link, replies and pictures.
 * Apart from getAvgScore, which parses its stored string to a float, every accessor only reads or
 * writes one field, with no checks or copying. Nothing keeps related fields in step: counts,
 * picture lists and reply lists are each set independently. With no constructor or initializers,
 * unset object fields stay null, numbers 0 and booleans false.
 */
public class RecommentData {
    /**
     * Read and written only through isExpand and setIsExpand; nothing else in this class uses it.
     */
    private boolean isExpand;
    private String auditStatu;
    private RelatedLink link;
    /**
     * Held as the raw string given to setAvgScore; there is no String getter, only the parsed
     * float from getAvgScore.
     */
    private String avgScore;
    /**
     * Holds a String, returned as is by isBest().
     */
    private String isBest;
    private String cashRefund;
    private String cashRefundYuan;
    private String chAudit;
    private String cmtType;
    private String content;
    private String createdTimeStr;
    private boolean experience;
    private String orderId;
    private String placeId;
    private String placeName;
    /**
     * A float set directly; unrelated in this class to avgScore or integerOfAvgScore.
     */
    private float point;
    private String productName;
    private String userName;
    /**
     * One of several picture collections here, with cmtPictureList and largeImages; none is
     * derived from another or from pictureCount.
     */
    private ArrayList<String> cmtPictures;
    private String commentIdUrl;
    private String contentDelEnter;
    private String contentFixBR;
    private String contentSize;
    private String createdTime;
    private String integerOfAvgScore;
    private String userNameExp;
    private String isAudit;
    private String zhAuditStatu;
    /**
     * A long set on its own, never computed from any list size.
     */
    private long pictureCount;
    private String userImg;
    /**
     * Counts kept as strings exactly as set; none is parsed here or tied to the sizes of the reply
     * lists.
     */
    private String usefulCount;
    private String shamUsefulCount;
    private String replyCount;
    private String alsariaReplyCount;
    private String merchantReplyCount;

    private String commentId;
    private String placeIdType;
    private String productId;
    private String userId;
    private String isHide;
    private String reqIp;
    private String isMoblie;
    private String placeType;
    private ArrayList<String> largeImages;
    private String vstType;
    private String vstName;
    private String vstSpName;
    private String vstUrl;
    private String vstPicture;
    private String platform;
    private String auditTime;
    private String channel;
    private String cmtEffectType;
    private String isHasSensitivekey;
    private String superProductId;
    private String superPlaceId;
    private List<ClientLatitude> cmtLatitudes;
    private String destUrl;
    private boolean isAddUseFull;

    /**
     * Four reply lists share this element type, each with its own accessors; setting one leaves
     * the others unchanged.
     */
    private List<ClientCmtReplyVO> cmtReplyVOList;

    private List<ClientCmtReplyVO> replies;

    private List<ClientCmtReplyVO> merchantReplies;
    private List<ClientCmtReplyVO> alsariaReplies;
    private List<ClientCmtPictureVO> cmtPictureList;
    /**
     * 产品连接信息
     */
    public class RelatedLink {
        public String branchType;
        public String wapUrl;
        public String catagroyId;
        public String sellType;
        public String productId;
        public String productName;
        public boolean saleFlag;
        public String categoryCode;
        public String fatherCategoryCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * object; the same holds for every list getter here.
     */
    public ArrayList<String> getLargeImages() {
        return largeImages;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through here.
     */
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
     * Example: "4.5" gives 4.5f; null or "" skips parsing and gives 0; "abc" throws
     * NumberFormatException, which is swallowed, also giving 0. A stored "0" and a missing or bad
     * value therefore read the same. Float.parseFloat trims surrounding whitespace, so " 3 " gives
     * 3.0f.
     */
    public float getAvgScore() {
        if (!TextUtils.isEmpty(avgScore)) {
            try {
                return Float.parseFloat(avgScore);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Takes a String while getAvgScore returns a float, so parsing happens again on every read.
     */
    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    /**
     * Returns the String field, not a boolean; null until setBest is called.
     */
    public String isBest() {
        return isBest;
    }

    /**
     * Writes the isBest field; any string, null included, is accepted unchecked.
     */
    public void setBest(String best) {
        isBest = best;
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

    /**
     * Primitive boolean, so it reads false when never set.
     */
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

    /**
     * Reads 0 when never set, the same as a set 0.
     */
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

    /**
     * Set independently of avgScore and not computed from it here.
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

    public String getUsefulCount() {
        return usefulCount;
    }

    public void setUsefulCount(String usefulCount) {
        this.usefulCount = usefulCount;
    }

    /**
     * Stored apart from usefulCount; neither is derived from the other.
     */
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

    /**
     * Like the other counts, not linked to the size of getAlsariaReplies().
     */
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

    /**
     * Separate from productId in RelatedLink; nothing copies one into the other.
     */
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

    /**
     * Returns null when never set, not an empty list; the same holds for the other list getters.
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

    /**
     * cmtReplyVOList, replies, merchantReplies and alsariaReplies are separate fields; reading one
     * never falls back to another.
     */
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

    /**
     * Stores the reference as given, null included.
     */
    public void setCmtPictureList(List<ClientCmtPictureVO> cmtPictureList) {
        this.cmtPictureList = cmtPictureList;

    }

    /**
     * Under JavaBeans naming this getter describes a property addUseFull while setIsAddUseFull
     * describes isAddUseFull, so introspection-based tools may not pair them.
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
     * Pairs with isExpand(); the same naming split as setIsAddUseFull applies.
     */
    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }


}
