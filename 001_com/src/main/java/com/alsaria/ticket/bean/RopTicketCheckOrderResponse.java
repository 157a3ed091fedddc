/*
 * Holds the result of a ticket order check. The response wraps one RopTicketCheckOrderData, which
 * tells the booking screen whether traveller details and mail invoices are needed and which
 * agreements to show. It also carries the travellers and the related local products that apply.
 * Nested value types carry agreement links and per-goods traveller counts. There is no logic
 * beyond getters and setters: some fields are public and read directly, others are private and
 * reached only through a getter.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class RopTicketCheckOrderResponse extends BaseModel {

    /**
     * Package-private and null until set. getData returns this same instance, so changes made
     * through it are seen by every holder of the response.
     */
    RopTicketCheckOrderData data;

    public RopTicketCheckOrderData getData() {
        return data;
    }

    public void setData(RopTicketCheckOrderData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing response. Only
     * bookingNotes, needMailFlag, defaultCheck and contractH5Urls are public and read directly;
     * the rest go through getters.
     */
    public static class RopTicketCheckOrderData implements Serializable{
        /**
         * 是否需要游玩人信息。
         */
        private boolean needTravellerFlag;
        /**
         * 是否支持E凭证，true表示支持。
         */
        private boolean ecFlag;
        /**
         * 是否绑定账号。
         */
        private UserInfo.LoginResultData userRegisterResponse;
        /**
         * Has a getter but no setter, as do ecFlag, relationLocalList and travellerPrompt, so
         * these are written only through the field itself, for example by reflection.
         */
        private List<GoodsTravellersInfo> goodsTravellersInfo;
        /**
         * 预定提示
         */
        public  String bookingNotes;
        /**
         * 是否需要邮件发票。
         */
        public  boolean needMailFlag ;
        /**
         * 默认是否选中需要邮件发票。
         */
        public boolean defaultCheck;
        /**
         * Holds AgreementVo items, each a name and URL pair; the list is null unless assigned.
         */
        public List<AgreementVo> contractH5Urls;//多个协议

        private List<RelationLocalProductVo> relationLocalList;//locality信息
        private String travellerPrompt;//入园释义语
        //游玩人信息
        private List<ClientCheckPerson> travellers;

        public List<ClientCheckPerson> getTravellers() {
            return travellers;
        }

        public void setTravellers(List<ClientCheckPerson> travellers) {
            this.travellers = travellers;
        }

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

        public List<GoodsTravellersInfo> getGoodsTravellersInfo() {
            return goodsTravellersInfo;
        }

        public List<RelationLocalProductVo> getRelationLocalList() {
            return relationLocalList;
        }
        public String getTravellerPrompt() {
            return travellerPrompt;
        }

        public void setNeedTravellerFlag(boolean needTravellerFlag) {
            this.needTravellerFlag = needTravellerFlag;
        }
    }
    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * RopTicketCheckOrderResponse and can only be built through one; its fields are public and
     * unchecked.
     */
    public  class  AgreementVo implements Serializable{
        public  String name;
        public  String url;
    }


    /**
     * Also a non-static inner class of the response. It ties a product name and goods id to
     * traveller, adult and child counts plus person entries. Nothing here keeps travellerNum equal
     * to adultQuantity plus childQuantity, so each count is stored as given.
     */
    public class RelationLocalProductVo implements Serializable {
        private String productName;
        private String goodsId;
        private int travellerNum;
        private int adultQuantity;
        private int childQuantity;
        private List<PersonItem> personItems;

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

}
