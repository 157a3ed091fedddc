package com.alsaria.comminfo.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * The answer to saving, changing or cancelling an invoice; invoiceOrderId is the order that pays
 * its postage.
 */
public class InvoiceSituationModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public boolean success;
        public String invoiceOrderId;
    }
}
