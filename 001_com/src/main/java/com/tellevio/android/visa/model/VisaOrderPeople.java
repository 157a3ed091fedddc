/*
 * Carries the traveller and contact details for a visa order: data holds product and goods ids,
 * the visit date, base adult and child counts as strings, the contact's name, mobile, id number
 * and email, and the option and view-group lists. NeedOptions and ViewGroups declare no fields, so
 * their list entries hold no data.
 */
package com.tellevio.android.visa.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class VisaOrderPeople extends BaseModel implements Serializable{
    public Data data;
    
    public class Data{
        public List<NeedOptions> needOptions;
        // 签证种类
        public String packageType;
        public List<ViewGroups> viewGroups;
        // 出行人
        public List<String> travellers;
        // 产品名称
        public String productName;
        // 联系人mobile
        public String contactMobile;
        // 联系人name
        public String contactName;
        // productId
        public String productId;
        // goodsId
        public String goodsId;
        public String visitDate;
        // 成人人数
        public String baseAdultQuantity;
        // 儿童人数
        public String baseChildQuantity;
        // 联系人身份证
        public String contactIdNo;
        /**
         * Reads false when never set; packageType is the string value kept alongside it.
         */
        public boolean packageTypeFlag;
        public String contactEmail;
    }
    
    
    public class NeedOptions {
    }
    
    public class ViewGroups{
    }
}
