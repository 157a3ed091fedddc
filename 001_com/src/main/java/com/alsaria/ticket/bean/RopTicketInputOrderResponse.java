/*
 * Holds the data an order-entry page for tickets is filled from. The response wraps one
 * RopTicketInputOrderData with product, contact, invoice, goods and agreement fields. Its getters
 * add small rules: the two list getters never return null, isCombSplit also requires related goods
 * to be present, and each contact getter can fall back to defaultBookerInfo. DefaultBookerInfo
 * holds those fallback contact values, and CmInfoVO holds a page id and a category id.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopTicketInputOrderResponse extends BaseModel implements Serializable {

    /**
     * Has only a getter, so it stays null unless written through the field itself.
     */
    private RopTicketInputOrderData data;


    public RopTicketInputOrderData getData() {
        return data;
    }

    public static class RopTicketInputOrderData implements Serializable{
        private String productName;
        private String contactName;
        private String contactMobile;

        /**
         * 有效联系人邮箱
         */
        protected String contactEmail;
        /**
         *有效联系人证件号码
         */
        protected String contactIdNo;
        /**
         *有效联系人证件类型
         */
        protected String contactIdType;

        /**
         * Starts as an empty list, but the setter accepts null. The getter then replaces null with
         * a new empty list, so it never returns null.
         */
        private List<ClientTicketGoodsDetailVo> relateTicketGoodsVos=new ArrayList<>();
        /**
         * Typed as ClientTicketCombGoodsVo, yet getClientTicketGoodsDetailVo returns it as a
         * ClientTicketGoodsDetailVo. That compiles only because the first type is assignable to
         * the second.
         */
        private ClientTicketCombGoodsVo clientTicketGoodsDetailVo;
        private ClientTicketCombGoodsVo combProductDetailVo;
        private String xieyiUrl;
        private String xieyiName;

        /**
         * 历史订单联系人（当没有数据返回联系人联系人信息更新时，提供的一个默认值）
         */
        public DefaultBookerInfo defaultBookerInfo;
        private boolean isCombSplit;

        public String bizCategoryId;
        public String bizCategoryName;

        public boolean isSameDest;

        private NeedOptionVo.NeedOption option;
        private String disnyCreateOrderUrl;
        private boolean changLongFlag;
        private boolean entityTicketFlag;

        //发票相关字段
        public boolean showInvoice;
        public boolean invoice;
        public String productId;
        public InvoiceType invoiceTypeList;
        public InvoiceBasicInfoVo orderPersonInvoiceInfoVo;

        /**
         * 是否跨天
         */
        public boolean aperiodic;
        /**
         * 是否有更多门票
         */
        public boolean hasMoreFlag;
        public String saleChannel;
        public String  seckillRuleId;

        /**
         * 点评创建订单接口新增字段cmInfoVO
         */
        public CmInfoVO cmInfoVO;

        /**
         * 点评创建订单接口新增的cmCategoryName
         */
        public String cmCategoryName;

        /**
         * 点评创建订单接口新增的cmProductType
         */
        public String cmProductType;



        public String getProductName() {
            return productName;
        }

        public List<ClientTicketGoodsDetailVo> getRelateTicketGoodsVos() {
            if(relateTicketGoodsVos == null){
                relateTicketGoodsVos = new ArrayList<>();
            }
            return relateTicketGoodsVos;
        }

        public void setRelateTicketGoodsVos(List<ClientTicketGoodsDetailVo> relateTicketGoodsVos) {
            this.relateTicketGoodsVos = relateTicketGoodsVos;
        }

        public ClientTicketGoodsDetailVo getClientTicketGoodsDetailVo() {
            return clientTicketGoodsDetailVo;
        }

        public void setClientTicketGoodsDetailVo(ClientTicketCombGoodsVo clientTicketGoodsDetailVo) {
            this.clientTicketGoodsDetailVo = clientTicketGoodsDetailVo;
        }

        public ClientTicketCombGoodsVo getCombProductDetailVo() {
            return combProductDetailVo;
        }

        public void setCombProductDetailVo(ClientTicketCombGoodsVo combProductDetailVo) {
            this.combProductDetailVo = combProductDetailVo;
        }

        public String getXieyiUrl() {
            return xieyiUrl;
        }

        public void setXieyiUrl(String xieyiUrl) {
            this.xieyiUrl = xieyiUrl;
        }

        /**
         * Same null-replacing pattern as relateTicketGoodsVos: getNeedOptions always returns a
         * non-null list, the same instance on each call.
         */
        private List<NeedOptionVo.NeedOption> needOptions =new ArrayList<>();

        public List<NeedOptionVo.NeedOption> getNeedOptions() {
            if(needOptions==null){
                needOptions =new ArrayList<>();
            }
            return needOptions;
        }

        public String getXieyiName() {
            return xieyiName;
        }

        public void setXieyiName(String xieyiName) {
            this.xieyiName = xieyiName;
        }

        public boolean isCombSplit() {
            // True only when the flag is set and relateTicketGoodsVos has entries. It reads the
            // field, not the getter, so a true flag with an empty related-goods list reports
            // false.
            return isCombSplit&&!CollectionUtils.isEmpty(relateTicketGoodsVos);
        }

        public void setCombSplit(boolean combSplit) {
            isCombSplit = combSplit;
        }

        public String getContactName() {
            // When StringUtils.isEmpty reports contactName empty and defaultBookerInfo is set, the
            // default booker's value is returned instead, whatever it holds. Otherwise the own
            // value is returned, even if empty. The four getters below apply the same rule to
            // mobile, email, ID number and ID type.
            if(StringUtils.isEmpty(contactName)&&defaultBookerInfo!=null){
                return defaultBookerInfo.contactName;
            }
            return contactName;
        }

        public String getContactMobile() {
            if(StringUtils.isEmpty(contactMobile)&&defaultBookerInfo!=null){
                return defaultBookerInfo.contactMobile;
            }
            return contactMobile;
        }

        public String getContactEmail() {
            if(StringUtils.isEmpty(contactEmail)&&defaultBookerInfo!=null){
                return defaultBookerInfo.contactEmail;
            }
            return contactEmail;
        }

        public String getContactIdNo() {
            if(StringUtils.isEmpty(contactIdNo)&&defaultBookerInfo!=null){
                return defaultBookerInfo.contactIdNo;
            }
            return contactIdNo;
        }

        public String getContactIdType() {
            if(StringUtils.isEmpty(contactIdType)&&defaultBookerInfo!=null){
                return defaultBookerInfo.contactIdType;
            }
            return contactIdType;
        }

        public boolean isChangLongFlag() {
            return changLongFlag;
        }

        public void setChangLongFlag(boolean changLongFlag) {
            this.changLongFlag = changLongFlag;
        }

        public String getdisnyCreateOrderUrl() {
            return disnyCreateOrderUrl;
        }

        public NeedOptionVo.NeedOption getOption() {
            return option;
        }

        public boolean isEntityTicketFlag() {
            return entityTicketFlag;
        }

        public void setEntityTicketFlag(boolean entityTicketFlag) {
            this.entityTicketFlag = entityTicketFlag;
        }
    }

    /**
     * Non-static inner class, so it can only be created through an enclosing
     * RopTicketInputOrderResponse. Its five public fields mirror the contact fields that the
     * getters fall back to.
     */
    public class DefaultBookerInfo implements Serializable {
        public String contactName;
        public String contactEmail;
        public String contactIdNo;
        public String contactIdType;
        public String contactMobile;
    }

    /**
     * 点评创建订单接口新增字段cmInfoVO
     */
    public static class CmInfoVO implements Serializable{
        /**
         * 预订入口id
         */
        public String pageId;

        /**
         * 	后台类目id
         */
        public String categoryId;
    }
}
