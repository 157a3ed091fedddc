/*
 * Reply for related goods loading: Data carries cost statement, invoice, insurance, traveller
 * confirmations, contact details, relation sales and traveller-delay fields, all public except the
 * data reference itself.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HolidayLoadRelationGoodsModel extends BaseModel {

    /**
     * Reachable only through getData, which returns null until the field is filled.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Inner Serializable class, so each instance holds a reference to its enclosing model and
     * serializing it writes that model as well.
     */
    public class Data implements Serializable {


        public String productId;
        public String subCategoryId;
        public boolean needMailFlag;
        public ClientCostStatementInnerVo costStatement;
        public String gapDescription;
        public String prePayDescription;
        public String invoiceType;
        public boolean showInvoice;

        public List<String> contentList;
        public RoutePresentVo loadRoutePresentVo;
        public String bizCategoryId;
        public boolean lockSeatAdvance;
        public String invoiceValue;
        public List<RouteTravellerConfirmModel> routeTravellerConfirms;
        public String cancelInsuranceMarked;
        public String insuranceMarked;
        public String insurancePop;
        public List<String> purchaseWays;
        public String contactName;
        public String contactMobile;
        public String contactEmail;
        public ClientOrderPersonInvoiceAddressVo invoiceAddressVo;
        public List<RelationSaleVo> clientRelationSales;
        public boolean travellerDelayFlag;
        public String travellerDelayTip;

    }
}
