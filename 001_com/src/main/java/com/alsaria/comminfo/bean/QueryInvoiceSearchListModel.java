package com.alsaria.comminfo.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/** The user's invoices of one order, found by the invoice search. */
public class QueryInvoiceSearchListModel extends BaseModel {
    private List<InvoiceListResponseVo> data;

    public List<InvoiceListResponseVo> getData() {
        return data;
    }
}
