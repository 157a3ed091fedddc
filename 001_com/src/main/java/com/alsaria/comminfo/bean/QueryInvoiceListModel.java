/*
 * Data wraps one page of invoices; callers read hasNextPage to decide whether to ask for another
 * page.
 */
package com.alsaria.comminfo.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/** One page of the user's invoices. */
public class QueryInvoiceListModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * False marks the last page.
         */
        public boolean hasNextPage;
        private List<InvoiceListResponseVo> invoiceVOList;

        public List<InvoiceListResponseVo> getInvoiceVOList() {
            return invoiceVOList;
        }
    }
}
