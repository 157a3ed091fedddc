/*
 * Extends BaseModel with a payload saying whether an invoice may be applied for and whether one
 * exists, plus the list of invoice records.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class InvoiceByOrderBean extends BaseModel {

    public InvoiceByOrderData data;
    public class InvoiceByOrderData{
        public boolean allowApply;
        public boolean invoiceExist;
        public List<InvoiceBasicInfoVoListBean> invoiceBasicInfoVoList;



    }
}
