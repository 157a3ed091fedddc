package com.alsaria.comminfo.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/** What an order's invoice may be: the issue types offered and the amount in fen. */
public class GetInvoiceApplyInfoModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String balance;
        private List<String> invoiceTypeList;

        public List<String> getInvoiceTypeList() {
            return invoiceTypeList;
        }
    }
}
