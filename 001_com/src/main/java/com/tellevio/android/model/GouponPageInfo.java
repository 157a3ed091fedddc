/*
 * Models one page of coupon results parsed from JSON with Gson, where the "datas" array fills
 * goupons and a single "data" object fills goupon, and carries it between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle fields in exactly the same
 * order: message, code, the isLastPage flag, the list, then the single coupon wrapped in a
 * one-element array. GouponInfo follows the same pattern for each coupon, writing its strings and
 * three booleans in a fixed sequence that its own CREATOR mirrors. Adding a field means adding it
 * to both writer and reader at the same position.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一页的优惠券信息
 */
public class GouponPageInfo implements Parcelable, Serializable {

    /**
     * message and code take the JSON keys of the same names and are parcelled as plain strings.
     */
    public String message, code;
    /**
     * Initialised to an empty list so that readTypedList in createFromParcel has a list to fill.
     */
    @SerializedName("datas")
    public List<GouponInfo> goupons = new ArrayList<GouponInfo>();
    /**
     * A single coupon, separate from the list; stays null when the JSON has no data key.
     */
    @SerializedName("data")
    public GouponInfo goupon;
    /**
     * Filled from the JSON key isLastPage by field name; false when the key is missing.
     */
    public boolean isLastPage; // 是否最后一页

    public static GouponPageInfo parseFromJson(String jsonStr) {
        // A default Gson is built on each call with no custom adapters, so field names and the two
        // @SerializedName keys alone decide the mapping; malformed JSON makes fromJson throw.
        Gson gson = new GsonBuilder().create();
        GouponPageInfo goupons = gson.fromJson(jsonStr, GouponPageInfo.class);
        return goupons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(code);
        // The boolean goes through a one-element array, and the reader must use an array of the
        // same length.
        dest.writeBooleanArray(new boolean[] { isLastPage });
        dest.writeTypedList(goupons);
        // Wrapping the single coupon in a one-element typed array lets a null goupon be written as
        // well, since typed arrays record null entries; the reader unwraps index 0.
        dest.writeTypedArray(new GouponInfo[] { goupon }, flags);
    }

    public static final Parcelable.Creator<GouponPageInfo> CREATOR = new Parcelable.Creator<GouponPageInfo>() {
        @Override
        public GouponPageInfo createFromParcel(Parcel source) {
            GouponPageInfo goupons = new GouponPageInfo();
            goupons.message = source.readString();
            goupons.code = source.readString();
            boolean[] isLastPage = new boolean[1];
            // readBooleanArray throws if the supplied array's length differs from the written
            // length of 1.
            source.readBooleanArray(isLastPage);
            goupons.isLastPage = isLastPage[0];
            // Fills the list created by the field initialiser, so goupons is never null after
            // unparcelling.
            source.readTypedList(goupons.goupons, GouponInfo.CREATOR);
            GouponInfo[] temp = new GouponInfo[1];
            // readTypedArray also checks the length, so temp must have exactly one slot.
            source.readTypedArray(temp, GouponInfo.CREATOR);
            goupons.goupon = temp[0];
            return goupons;
        }

        public GouponPageInfo[] newArray(int size) {
            return new GouponPageInfo[size];
        }
    };

    /**
     * Gson maps each field by its own name except pictures, which takes the key imageList; almost
     * every value, prices included, is kept as the string received.
     */
    public static class GouponInfo implements Parcelable, Serializable { // 单个优惠券信息

        public String branchId; // 分店id
        public String discount; // 折扣
        /**
         * 图片列表
         */
        @SerializedName("imageList")
        public List<String> pictures = new ArrayList<String>();
        /**
         * Prices, counts and times stay strings here, so any arithmetic needs the caller to parse
         * them.
         */
        public String largeImage, managerRecommend, marketPriceYuan, minGroupSize, moreDetailUrl, offlineTime,
                orderCount, productId,productType, productName, remainTime, saved;
        public String sellPriceYuan, smallImage, subProductType;
        public String cashRefundY; // 是否现金返现
       

        /**
         * cashRefund, hasBusinessCoupon and visa are the only booleans, and each is parcelled
         * through its own one-element array.
         */
        public boolean cashRefund;
        public String maxCashRefund; //最大返现金额
        public String mobileCashRefund; // 是否支持手机返现
        public boolean hasBusinessCoupon; // 是否包含商品抵用券
        public String zhPaymentTarget;
        public String payTarget;//渠道
        public String preferentialTags; // 优惠标签
        public String preferentUrl; // 优惠链接
        public String preferentialInfo; // 优惠信息
        public boolean visa; // 签证
        

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes follow this sequence rather than the declaration order (productName before
            // productType, cashRefund before cashRefundY); createFromParcel must repeat it
            // exactly.
            dest.writeString(branchId);
            dest.writeString(discount);
            dest.writeStringList(pictures);
            dest.writeString(largeImage);
            dest.writeString(managerRecommend);
            dest.writeString(marketPriceYuan);
            dest.writeString(minGroupSize);
            dest.writeString(moreDetailUrl);
            dest.writeString(offlineTime);
            dest.writeString(orderCount);
            dest.writeString(productId);
            dest.writeString(productName);
            dest.writeString(productType);
            dest.writeString(remainTime);
            dest.writeString(saved);
            dest.writeString(sellPriceYuan);
            dest.writeString(smallImage);
            dest.writeString(subProductType);
            dest.writeBooleanArray(new boolean[] { cashRefund });
            dest.writeString(cashRefundY);
            dest.writeBooleanArray(new boolean[] { hasBusinessCoupon });
            dest.writeString(maxCashRefund);
            dest.writeString(mobileCashRefund);
            dest.writeString(payTarget);
            dest.writeString(preferentUrl);
            dest.writeString(preferentialInfo);
            dest.writeString(preferentialTags);
            dest.writeBooleanArray(new boolean[] { visa });
            dest.writeString(zhPaymentTarget);

        }

        public static final Parcelable.Creator<GouponInfo> CREATOR = new Parcelable.Creator<GouponInfo>() {
            @Override
            public GouponInfo createFromParcel(Parcel source) {
                GouponInfo goupon = new GouponInfo();
                goupon.branchId = source.readString();
                goupon.discount = source.readString();
                // Reads into the list created by the field initialiser, which is why pictures is
                // never reassigned here.
                source.readStringList(goupon.pictures);
                goupon.largeImage = source.readString();
                goupon.managerRecommend = source.readString();
                goupon.marketPriceYuan = source.readString();
                goupon.minGroupSize = source.readString();
                goupon.moreDetailUrl = source.readString();
                goupon.offlineTime = source.readString();
                goupon.orderCount = source.readString();
                goupon.productId = source.readString();
                goupon.productName = source.readString();
                goupon.productType = source.readString();
                goupon.remainTime = source.readString();
                goupon.saved = source.readString();
                goupon.sellPriceYuan = source.readString();
                goupon.smallImage = source.readString();
                goupon.subProductType = source.readString();
                boolean[] cashRefund = new boolean[1];
                source.readBooleanArray(cashRefund);
                goupon.cashRefund = cashRefund[0];
                goupon.cashRefundY = source.readString();
                boolean[] hasBusinessCoupon = new boolean[1];
                source.readBooleanArray(hasBusinessCoupon);
                goupon.hasBusinessCoupon = hasBusinessCoupon[0];
                goupon.maxCashRefund = source.readString();
                goupon.mobileCashRefund = source.readString();
                goupon.payTarget = source.readString();
                goupon.preferentUrl = source.readString();
                goupon.preferentialInfo = source.readString();
                goupon.preferentialTags = source.readString();
                boolean[] visa = new boolean[1];
                source.readBooleanArray(visa);
                goupon.visa = visa[0];
                // Last value read, matching the last value written; a mismatch anywhere above
                // shifts every later field.
                goupon.zhPaymentTarget = source.readString();
                return goupon;
            }

            public GouponInfo[] newArray(int size) {
                return new GouponInfo[size];
            }
        };

    }
}
