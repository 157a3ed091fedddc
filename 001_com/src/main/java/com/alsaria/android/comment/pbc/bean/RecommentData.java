/*
 * Serializable record for one comment as shown in recommended or related lists. It carries scores,
 * text variants, picture lists, reply lists with separate reply counts, audit flags, author and
 * place data, plus display state for the list view. Most fields are private with plain getters and
 * setters. The exceptions are getAvgScore, which parses the stored string and returns 0 on bad
 * input, getCreatedTime, which prefers createdTime over createTime, and the usefulCount pair,
 * which converts between the public int and strings. Counts and lists are stored independently, so
 * nothing keeps replyCount in step with the reply lists or pictureCount with the picture lists.
 */
package com.alsaria.android.comment.pbc.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommentData implements Serializable {
    /**
     * Kept as text; getAvgScore is the only accessor and turns it into a float.
     */
    private String avgScore; //总评分
    //建议状态, 有好中差
    private String cmtType;
    private String content; //点评
    /**
     * One of three picture collections, alongside cmtPictures and cmtPictureList; each has its own
     * setter and none is derived from another.
     */
    private ArrayList<String> largeImages;
    private String commentId;
    /**
     * Used only as the fallback inside getCreatedTime; it has no setter or getter of its own in
     * this class.
     */
    private String createTime;
    private String isBest; //是否为最佳点评
    private String platform;
    private List<ClientCmtPictureVO> cmtPictureList;
    /**
     * One of four reply lists, along with replies, merchantReplies and alsariaReplies, each set
     * and read on its own.
     */
    private List<ClientCmtReplyVO> cmtReplyVOList;//点评回复列表
    private List<ClientCmtReplyVO> replies;//点评回复列表

    private String placeName;// 目的地名称
    private List<ClientCmtReplyVO> merchantReplies;//商家回复列表
    private String cashRefundYuan;
    /**
     * Not derived from avgScore, so if both are set they can disagree.
     */
    private String integerOfAvgScore;  //整数总评分
    private List<ClientCmtReplyVO> alsariaReplies;//官方回复列表
    private String productName;

    private ArrayList<String> cmtPictures;//点评包含图片数组
    /**
     * Plain ints that start at 0 and are set apart from the reply lists, so a count can differ
     * from the size of its list.
     */
    private int replyCount;
    private int alsariaReplyCount;
    private int merchantReplyCount;
    private String commentIdUrl;
    private long pictureCount;

    private String placeId; //目的地id
    private String placeIdType;
    private String productId;//产品id
    private String userId;//点评人id
    private String contentDelEnter; //推荐点评 无换行
    private String userName;
    /**
     * Public so it can be written as an int directly; the accessors below expose it as a string.
     */
    public int usefulCount;
    /**
     * Stored as a string and kept separate from usefulCount; no code here combines the two.
     */
    private String shamUsefulCount;//假点赞数
    private String contentFixBR; //特价点评 有换行
    private String orderId;
    private String userImg;
    private String isHide;
    private String userNameExp;
    private String cashRefund;//返现
    private String auditStatu;  //是否需要平台审核
    private String chAudit;  //是否需要渠道审核
    private String isHasSensitivekey;  //是都含有敏感词
    private String cmtEffectType; //点评效用
    private String isMoblie;//是否是无线
    private String reqIp;//请求Ip
    /**
     * Written by setCreatedTimeStr and separate from both createdTime and createTime.
     */
    private String createdTimeStr;//显示用的时间
    private String contentSize;//点评长度
    private String superProductId;//开发子产品id
    private String superPlaceId;//开发子景点id
    private String placeType;//景点类型
    private String vstType;
    private String vstName;
    private String vstSpName;
    private String vstUrl;
    private String vstPicture;
    private float point;
    /**
     * List-view state flags; both start false and change only through setIsAddUseFull and
     * setIsExpand.
     */
    private boolean isAddUseFull;
    private boolean isExpand;//是否查看全部
    /**
     * Public flags with no accessors; nothing in this class sets or clears them, so they stay
     * false until outside code writes them.
     */
    public boolean isLineCaculate; //是否已经计算过评论行数，只要计算过，就不再重算
    public boolean hasMoreLine;  //是否多行

    private boolean experience;//是否体验点评
    /**
     * Optional link to a related product; null until setLink is called.
     */
    private RelatedLink link;
    private String createdTime;
    private String auditTime;
    private String zhAuditStatu;//审核字段
    private String channel;

    private List<ClientLatitude> cmtLatitudes;
    private String destUrl;//目的地url

    private String isAudit;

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
     * Non-static inner class: each instance holds a reference to its enclosing RecommentData, so
     * creating one needs an outer instance (outer.new RelatedLink()), and Java serialization of a
     * link also writes the enclosing comment.
     */
    public class RelatedLink implements Serializable {
        public String branchType;
        public String catagroyId;
        public String categoryCode;
        public String fatherCategoryCode;
        public String productId;
        public String productName;
        public String sellType;
        public boolean saleFlag;
        public String wapUrl;

    }
    /**
     * Returns 0 for null or empty text and for anything Float.parseFloat rejects. For example,
     * "4.5" gives 4.5f, " 4.5 " gives 4.5f because surrounding whitespace is trimmed, and "abc" or
     * "4,5" gives 0. "NaN" parses to NaN rather than 0.
     */
    public float getAvgScore() {
        if (TextUtils.isEmpty(avgScore)) {
            return 0;
        }
        try {
            return Float.parseFloat(avgScore);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    /**
     * Returns the raw string flag, not a boolean; setBest writes the same field.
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

    /**
     * Writes createdTimeStr, not createTime, despite the parameter name.
     */
    public void setCreatedTimeStr(String createTime) {
        this.createdTimeStr = createTime;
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

    /**
     * Returns the stored list itself rather than a copy, as do the other list getters here, so a
     * caller's changes show up in this object.
     */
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

    /**
     * Prefers createdTime and falls back to createTime when it is null or empty. For example,
     * createdTime "" with createTime "X" gives "X", and both null gives null.
     */
    public String getCreatedTime() {
        return !TextUtils.isEmpty(createdTime) ? createdTime : createTime;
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

    /**
     * Never returns null: the int is formatted, so an unset count gives "0".
     */
    public String getUsefulCount()  {
        return String.valueOf(usefulCount);
    }

    /**
     * A null or non-integer argument makes Integer.parseInt throw, and the exception is swallowed,
     * so the previous value stays. For example, with 3 stored, "x", "12.5" or "3000000000" (past
     * int range) all leave 3, while "7" stores 7.
     */
    public void setUsefulCount(String usefulCount) {
        try {
            this.usefulCount = Integer.parseInt(usefulCount);
        } catch (Exception e) {
        }
    }

    public String getShamUsefulCount() {
        return shamUsefulCount;
    }

    public void setShamUsefulCount(String shamUsefulCount) {
        this.shamUsefulCount = shamUsefulCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getAlsariaReplyCount() {
        return alsariaReplyCount;
    }

    public void setAlsariaReplyCount(int alsariaReplyCount) {
        this.alsariaReplyCount = alsariaReplyCount;
    }

    public int getMerchantReplyCount() {
        return merchantReplyCount;
    }

    public void setMerchantReplyCount(int merchantReplyCount) {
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

    /**
     * The setter is named setIsAddUseFull while the getter is isAddUseFull; isExpand follows the
     * same pattern.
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

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
