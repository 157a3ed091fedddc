/*
 * Response model for checking a ticket order. Its static nested data class says whether travellers
 * are needed and whether an e-card applies, and holds a prompt, a traveller list, a login result
 * from registration, packaged traffic products, booking notes, mail and default-check flags, and
 * agreement links. RelationLocalProductVo describes one packaged product with adult, child and
 * traveller counts, a goods id, a name and person items. AgreementVo pairs an agreement name with
 * a url.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class RopTicketCheckOrderResponse extends BaseModel {

    /**
     * Package-private field; outside this package it is reached only through getData and setData.
     */
    RopTicketCheckOrderData data;

    public RopTicketCheckOrderData getData() {
        return data;
    }

    public void setData(RopTicketCheckOrderData data) {
        this.data = data;
    }

    /**
     * Static nested class, unlike the two classes below, so it can be created without an enclosing
     * response.
     */
    public static class RopTicketCheckOrderData implements Serializable {

        /**
         * 是否需要出游人
         */
        private boolean needTravellerFlag;
        /**
         * 是否下载E卡通
         */
        private boolean ecFlag;
        /**
         * 提示下载销EK信息
         */
        private String travellerPrompt;

        private List<ClientCheckPerson> travellers;

        private UserInfo.LoginResultData userRegisterResponse;

        /**
         * 打包交通
         */
        private List<RelationLocalProductVo> relationLocalList;

        public List<ClientCheckPerson>  getTravellers(){
            return travellers;
        }

        public void setTravellers(List<ClientCheckPerson> travellers){
            this.travellers = travellers;
        }

        /**
         * needTravellerFlag has both a getter and a setter. No method here assigns ecFlag,
         * travellerPrompt or relationLocalList; they have getters only.
         */
        public boolean isNeedTravellerFlag() {
            return needTravellerFlag;
        }

        public boolean isEcFlag() {
            return ecFlag;
        }

        public UserInfo.LoginResultData getUserRegisterResponse() {
            return userRegisterResponse;
        }

        public void setUserRegisterResponse(UserInfo.LoginResultData userRegisterResponse) {
            this.userRegisterResponse = userRegisterResponse;
        }

        /**
         * Returns the stored list itself, so callers edit the same list this object holds.
         */
        public List<RelationLocalProductVo> getRelationLocalList() {
            return relationLocalList;
        }

        public String getTravellerPrompt() {
            return travellerPrompt;
        }

        public void setNeedTravellerFlag(boolean needTravellerFlag) {
            this.needTravellerFlag = needTravellerFlag;
        }

        /**
         * 预定须知
         */
        public String bookingNotes;
        /**
         * 是否需要邮寄
         */
        public boolean needMailFlag;

        /**
         * 默认是否选中
         */
        public boolean defaultCheck;

        /**
         * 协议列表
         */
        public List<AgreementVo> contractH5Urls;
    }

    /**
     * 联营产品类
     */
    public class RelationLocalProductVo implements Serializable {

        /**
         * 成人的数量
         */
        private int adultQuantity;

        /**
         * 儿童的数量
         */
        private int childQuantity;

        /**
         * 出游人列表
         */
        private List<PersonItem> personItems;


        /**
         * 交通ID
         */
        private String goodsId;

        /**
         * 交通的名字
         */
        private String productName;

        /**
         * 交通的人数
         */
        private int travellerNum;

        /**
         * The person list is stored and returned as the same reference. The counts beside it are
         * separate ints that are never checked against each other or against the list size; for
         * example, 2 adults, 1 child and travellerNum 2 are kept as given.
         */
        public List<PersonItem> getPersonItems() {
            return personItems;
        }

        public void setPersonItems(List<PersonItem> personItems) {
            this.personItems = personItems;
        }

        public int getAdultQuantity() {
            return adultQuantity;
        }

        public void setAdultQuantity(int adultQuantity) {
            this.adultQuantity = adultQuantity;
        }

        public int getChildQuantity() {
            return childQuantity;
        }

        public void setChildQuantity(int childQuantity) {
            this.childQuantity = childQuantity;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getTravellerNum() {
            return travellerNum;
        }

        public void setTravellerNum(int travellerNum) {
            this.travellerNum = travellerNum;
        }
    }

    /**
     * 协议列表
     */
    public class AgreementVo  implements Serializable {

        /**
         * 标题名字
         */
        public String name;

        /**
         * url
         */
        public String url;
    }
}
