/*
 * Response model whose data holds one PassInfo, which can nest further PassInfo entries in its
 * list field for the pass pager.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class BookOrderPassInfoModel extends BaseModel {

    public PassInfo data;

    public PassInfo getData() {
        return data;
    }

    public void setData(PassInfo data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * BookOrderPassInfoModel.
     */
    public class PassInfo {

        public String orderId;
        public String addCode;
        public String orderItemId;
        public String codeUrl;
        public String productName;
        public String changeAddress;
        public String changeTime;
        public String enterStyle;
        public String goodsName;
        public String inValidTime;
        public String textCode;
        public String validTime;

        /**
         * Holds the individual passes; its elements use the same type, so the structure can nest.
         */
        public List<PassInfo> list;

    }

}
