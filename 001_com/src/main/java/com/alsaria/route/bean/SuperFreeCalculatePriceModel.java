/*
 * Holds a calculated package price. The data field carries the total, insurance price, owed amount
 * and coupon details, and a list of price groups, each with its own total, sign and detail lines.
 * Every nested type is static, so any of them can be created without an outer instance.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class SuperFreeCalculatePriceModel extends BaseModel implements Serializable {

    public SuperFreeCalculatePriceData data;

    public static class SuperFreeCalculatePriceData implements Serializable {

        public String totalAmount;
        public String insurancePrice;
        public String oughtPay;
        public boolean hasDiscountCoupon;
        public String couponCode;

        public List<PriceDetailGroupsBean> priceDetailGroups;

        public static class PriceDetailGroupsBean implements Serializable {

            public String totalAmount;
            public String name;
            public String desc;
            public String amount;
            public String sign;

            public List<DetailsBean> details;

            /**
             * One priced line: adult, child and night counts each with a unit, adult and child
             * unit prices each in two string forms, and departure and arrival city names with trip
             * type text.
             */
            public static class DetailsBean implements Serializable {

                public String name;

                public int quantity;
                public String unit;
                public String unitPrice;
                public String unitPriceYuan;

                public int childQuantity;
                public String childUnit;
                public String childUnitPrice;
                public String childUnitPriceYuan;

                public String nightUnit;
                public int nightQuantity;

                public String departureCityName;
                public String arriveCityName;

                public String sign;

                public String tripeType;
                public String trafficTripType;
            }
        }

    }
}
