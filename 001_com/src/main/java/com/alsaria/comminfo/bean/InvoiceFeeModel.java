package com.alsaria.comminfo.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/** The postage of a paper invoice to an address: the goods that stand for it and its price. */
public class InvoiceFeeModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String suppGoodsId;
        private String categoryId;
        private PriceVo suppGoodsNotimeTimePriceVo;

        public String getSuppGoodsId() {
            return suppGoodsId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public PriceVo getSuppGoodsNotimeTimePriceVo() {
            return suppGoodsNotimeTimePriceVo;
        }
    }

    public static class PriceVo {
        private String priceYuan;

        public String getPriceYuan() {
            return priceYuan;
        }
    }
}
