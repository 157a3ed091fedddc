/*
 * Serializable detail record for one comment and the order item it belongs to, mixing public
 * fields with setters that only assign. Two MainProductVo slots describe the order item, a basic
 * one and a client one, and both the client setter and the client getter fall back to the basic
 * item when the client one is absent. The POI link is private and handed out only through
 * getPoiUrl, which adds a query flag.
 */
package com.alsaria.android.comment.pbc.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CommentDetailVo implements Serializable {
    public String cashRefundYuan;
    public String zhAuditStatu;
    public String cmtCreateTime;
    /**
     * Starts as an empty string rather than null, so readers get "" until a value is assigned.
     */
    public String oughtAmountYuan = "";
    public String image;

    /**酒店详情URL*/
    public String hotelDetailUrl;

    /**景点详情URL*/
    public String wifiPhoneDetailUrl;
    /**海外玩乐产品详情URL*/
    public String productDeailUrl;

    public String categoryCode; // 一级目录
    public String fatherCategoryCode;//二级目录

    public String isAudit;
    public String orderId;
    public String placeId;
    public String placeName;
    public String visitTime;
    public String leaveTime;

    /**
     * Like oughtAmountYuan, this defaults to an empty string instead of null.
     */
    public String h5Url = "";
    public String bizType;
    public String cmtType;
    public int score;
    public boolean cmtValid;
    public String saleChannel;
    public String placeType;
    public String point;
    public boolean showRepurchaseForComment;
    public boolean showShareReward;

    public String wapUrl;

    public int usefulCount;

    /**产品名称*/
    public String productName;
    /**点评内容*/
    public String cmtContent;

    //点评的图片
    public List<String> cmtPictures;

    public String isBest;
    public String productDestId;

    /**
     * Primary order item; it also serves as the fallback for mainClientOrderItemBaseVo in both
     * that field's setter and its getter.
     */
    private MainProductVo mainBasicOrderItem;
    private MainProductVo mainClientOrderItemBaseVo;

    public MainProductVo getMainBasicOrderItem() {
        return mainBasicOrderItem;
    }

    public void setMainBasicOrderItem(MainProductVo mainBasicOrderItem) {
        this.mainBasicOrderItem = mainBasicOrderItem;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    /**
     * Private and read only through getPoiUrl, so the stored value itself never carries the query
     * flag.
     */
    private String poiUrl;


    public void setPoiUrl(String poiUrl) {
        this.poiUrl = poiUrl;
    }

    public void setBizType(String bizType){
        this.bizType=bizType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setImage(String productImage){
        this.image=productImage;
    }

    public String getPoiUrl() {
        return !TextUtils.isEmpty(poiUrl) ? poiUrl + "?goCommentList=true" : poiUrl;
    }

    /**
     * The fallback is copied at call time: with basic item A, passing null stores A, and a later
     * setMainBasicOrderItem(B) leaves A in place. If both the argument and the basic item are
     * null, null is stored, and a non-null argument is stored as given.
     */
    public void setMainClientOrderItemBaseVo(MainProductVo mainClientOrderItemBaseVo) {
        // 未传入时回退到基础订单项
        if(mainClientOrderItemBaseVo == null && mainBasicOrderItem != null) {
            this.mainClientOrderItemBaseVo = mainBasicOrderItem;
        }else {
            this.mainClientOrderItemBaseVo = mainClientOrderItemBaseVo;
        }
    }

    public void setVisitTime(String visitTime){
        this.visitTime=visitTime;
    }
    public void setLeaveTime(String leaveTime){
        this.leaveTime=leaveTime;
    }


    /**
     * Despite the parameter name, only fatherCategoryCode is written; categoryCode has no setter
     * and is filled through its public field.
     */
    public void setFatherCategoryCode(String categoryCode){
        this.fatherCategoryCode=categoryCode;
    }

    public void setCmtType(String cmtType){
        this.cmtType=cmtType;
    }

    public void setPlaceType(String placeType){
        this.placeType = placeType;
    }

    public void setHotelDetailUrl(String url){
        this.hotelDetailUrl=url;
    }

    public void setProductDestId(String productDestId){
        this.productDestId=productDestId;
    }

    /**
     * Serializable description of the ordered product; all nine fields are public, and the setters
     * cover six of them.
     */
    public static class MainProductVo implements Serializable{

        public String categoryId;
        public String productId;
        public String suppGoodsId;
        public String mainProductId;
        public String productType;
        public boolean hasTicketAperiodic;
        public String branchType;         //线路产品是否自由行产品
        public String subCategoryId;
        public String ticketAperiodicDateDesc;         //预约日期描述

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }


        public void setSuppGoodsId(String suppGoodsId) {
            this.suppGoodsId = suppGoodsId;
        }


        public void setMainProductId(String mainProductId) {
            this.mainProductId = mainProductId;
        }


        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setHasTicketAperiodic(boolean hasTicketAperiodic){
            this.hasTicketAperiodic=hasTicketAperiodic;
        }
    }

    /**
     * Falls back at read time too: if the client item is null, either never set or set to null
     * while no basic item existed, the current basic item is returned. A basic item set later
     * therefore still shows up here.
     */
    public MainProductVo getMainClientOrderItemBaseVo() {
        if(mainClientOrderItemBaseVo == null) {
            return mainBasicOrderItem;
        }
        return mainClientOrderItemBaseVo;
    }
}
