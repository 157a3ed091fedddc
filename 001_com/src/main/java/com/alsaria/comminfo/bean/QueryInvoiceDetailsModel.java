/*
 * Data extends InvoiceListResponseVo, so the title, orders, address, bank and type fields come
 * from the list item, and Data adds only the detail fields.
 */
package com.alsaria.comminfo.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/** One invoice in full, for its detail page. */
public class QueryInvoiceDetailsModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends InvoiceListResponseVo {
        public String invoiceSourceType;
        public String deliveryNum;
        public String expressAmount;
        public String invoiceCreateTime;

        /**
         * Returns the inherited title unchanged.
         */
        public InvoiceTitleVo getInvoiceTitle() {
            return getTitle();
        }
    }
}
