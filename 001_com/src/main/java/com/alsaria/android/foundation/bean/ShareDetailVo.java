/*
 * Product data for a share card, made only through Builder because the constructor is private.
 * build copies each of the nine builder fields into a new object, and the object has getters but
 * no setters, so its values are fixed once built. The source is passed in as a SHARE_FROM constant
 * but stored and returned as that constant's name string.
 */
package com.alsaria.android.foundation.bean;

import java.io.Serializable;

public class ShareDetailVo implements Serializable {


    /**
     * 产品名称
     */
    private String detailName;

    private String recommended;

    /**
     * 产品类型
     */
    private String categoryId;

    /**
     * 产品竖图分享图片
     */
    private String sharePosterImageUrl;


    /**
     * 产品价格
     */
    private String sellPrice;

    private String commentGood;

    private String producTourtTypeName;

    /**
     * 产品分享的来源
     */
    private String from;

    public String getDetailName() {
        return detailName;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getCommentGood() {
        return commentGood;
    }

    public String getRecommended() {
        return recommended;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getProducTourtTypeName() {
        return producTourtTypeName;
    }

    /**
     * Declared here but set, like the other fields, only by the constructor.
     */
    private String productType;

    /**
     * Stored via name(), so renaming a constant changes the stored text; SHARE_FROM.H5 becomes
     * "H5".
     */
    public enum SHARE_FROM {
        ticket, route, H5
    }

    /**
     * Returns the string form, so compare it against SHARE_FROM.ticket.name() rather than the enum
     * itself.
     */
    public String getFrom() {
        return from;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * Copies the builder's current values, so changing the builder afterwards does not affect
     * objects already built.
     */
    private ShareDetailVo(Builder builder) {
        this.categoryId = builder.categoryId;
        this.detailName = builder.detailName;
        this.sellPrice = builder.sellPrice;
        this.commentGood = builder.commentGood;
        this.recommended = builder.recommended;
        this.producTourtTypeName = builder.producTourtTypeName;
        this.productType = builder.productType;
        this.sharePosterImageUrl = builder.sharePosterImageUrl;
        this.from = builder.from;
    }

    public String getSharePosterImageUrl() {
        return sharePosterImageUrl;
    }

    /**
     * Each setter returns this for chaining; any field never set stays null in the built object.
     */
    public static class Builder {
        private String categoryId;
        private String detailName;
        private String sellPrice;
        private String commentGood;
        private String recommended;
        private String producTourtTypeName;
        private String from;
        private String productType;
        private String sharePosterImageUrl;

        public Builder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setDetailName(String detailName) {
            this.detailName = detailName;
            return this;
        }

        public Builder setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
            return this;
        }

        public Builder setCommentGood(String commentGood) {
            this.commentGood = commentGood;
            return this;
        }

        public Builder setRecommended(String recommended) {
            this.recommended = recommended;
            return this;
        }

        public Builder setProducTourtTypeName(String producTourtTypeName) {
            this.producTourtTypeName = producTourtTypeName;
            return this;
        }

        /**
         * Calls name() on the argument, so passing null throws NullPointerException here.
         */
        public Builder setFrom(SHARE_FROM from) {
            this.from = from.name();
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Each call returns a new object, so one builder can make several copies.
         */
        public ShareDetailVo build() {
            return new ShareDetailVo(this);
        }

        public Builder setSharePosterImageUrl(String sharePosterImageUrl) {
            this.sharePosterImageUrl = sharePosterImageUrl;
            return this;
        }
    }

}
