/*
 * Response whose data describes a paid membership: a status, bought and validated flags, a price,
 * a URL for each purchase state, and an expiry date range kept as strings.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class Mine2SuperVipBean extends BaseModel {
    public Data data;

    public static class Data {

        public String status;
        public String notPurchasedUrl;
        public boolean bought;
        public String purchasedUrl;
        public String salesPrice;

        public String startExpiredDate;
        public String endExpiredDate;
        public boolean isValidatedPayMember;

    }
}
