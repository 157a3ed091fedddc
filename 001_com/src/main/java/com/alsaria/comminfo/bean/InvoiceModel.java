package com.alsaria.comminfo.bean;

import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * The user's invoice titles (reimbursement vouchers) as the invoice title request answers them.
 */
public class InvoiceModel extends BaseModel {
    public Data data;

    public static class Data {
        public List<InvoiceItem> userInvoiceList;
    }
}
