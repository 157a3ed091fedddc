/*
 * Holds everything one share needs, including texts, a remote image URL or local picture paths,
 * the product link, mini-program target, ids and the report source. Instances are built through
 * the nested Builder, whose fields the private constructor copies one by one, and are mostly
 * read-only afterwards. Because it is Serializable, it can travel inside an Intent Bundle to the
 * poster screens.
 */
package com.alsaria.share.sdk.action;

import com.alsaria.android.foundation.bean.ShareDetailVo;

import java.io.Serializable;

/**
 * 产品分享对象模型
 *
 */
public class ShareData implements Serializable {
    /**
     * Sent as the title by the QQ and WeChat actions.
     */
    private String title;
    private String content;
    private String imageUrl;
    /**
     * Local image file path, read when purePic is true: by QQ as imageLocalUrl and by WeChat as
     * imagepath. Weibo passes it along on every share.
     */
    private String picPath;
    /**
     * Thumbnail path, sent only by WeChat for image-only shares.
     */
    private String picThumbPath;
    /**
     * Base link that the actions tag with shareUserId before sending or copying it.
     */
    private String productUrl;
    /**
     * Chooses between the image-only share branch and the link share branch in each platform
     * action.
     */
    private boolean purePic;
    private String productType;//产品类型
    /**
     * Carried for callers to read back; the actions shown never read it.
     */
    private ShareDetailVo shareDetailVo;
    private String miniProjectName;
    private String miniProjectPath;
    /**
     * Part of the "DO_SHARE" preference key written by the QQ, WeChat and Weibo actions.
     */
    private String parentId;//分享记录的key
    private String productId;  //产品id
    private String orderId; //订单id
    private String categoryCode; //产品类型
    private boolean isSquareImg; //分享的图片是否为正方形图片
    /**
     * Appended as the reportFrom query value by ReportAction.
     */
    private String reportFrom;//来源，举报使用

    /**
     * Not filled by the Builder, so it starts false and changes only through setShareType.
     */
    private boolean shareType;//分享类型

    /**
     * Copies every Builder field except shareType.
     */
    private ShareData(Builder builder) {
        this.title = builder.title;
        this.content = builder.content;
        this.imageUrl = builder.imageUrl;
        this.picPath = builder.picPath;
        this.productUrl = builder.productUrl;
        this.purePic = builder.purePic;
        this.productType = builder.productType;
        this.shareDetailVo = builder.shareDetailVo;
        this.miniProjectName = builder.miniProjectName;
        this.miniProjectPath = builder.miniProjectPath;
        this.parentId = builder.parentId;
        this.picThumbPath = builder.picThumbPath;
        this.productId = builder.productId;
        this.orderId = builder.orderId;
        this.categoryCode = builder.categoryCode;
        this.isSquareImg = builder.squareImg;
        this.reportFrom = builder.reportFrom;
    }

    public String getReportFrom() {
        return reportFrom;
    }

    public boolean isSquareImg() {
        return isSquareImg;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getProductType() {
        return productType;
    }

    public boolean isPurePic() {
        return purePic;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Title and image URL remain settable after build, so callers can change them before handing
     * the object to an action.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getPicThumbPath() {
        return picThumbPath;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public ShareDetailVo getShareDetailVo() {
        return shareDetailVo;
    }

    public String getMiniProjectName() {
        return miniProjectName;
    }

    public String getMiniProjectPath() {
        return miniProjectPath;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isShareType() {
        return shareType;
    }

    public void setShareType(boolean shareType) {
        this.shareType = shareType;
    }

    /**
     * 用于生产不同的ShareData实例
     */
    public static class Builder {
        /**
         * The Builder holds the same values as ShareData; unset fields stay null or false, and
         * each with method returns the builder so calls can be chained.
         */
        private String title;// 标题
        private String content;// 分享描述
        private String imageUrl;
        private String picPath;
        private String picThumbPath;
        private String productUrl;
        private boolean purePic;
        private String productType;
        private ShareDetailVo shareDetailVo;
        private String miniProjectName;// 跳转小程序名称
        private String miniProjectPath;//跳转小程序路径
        private String parentId;//分享记录的key
        private String productId;  //产品id
        private String orderId; //订单id
        private String categoryCode; //产品类型
        private boolean squareImg; //分享的图片是否为正方形图片
        private String reportFrom;//来源，举报使用

        public Builder withReportFrom(String reportFrom) {
            this.reportFrom = reportFrom;
            return this;
        }

        public Builder withCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
            return this;
        }

        public Builder withOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder withProductId(String productId) {
            this.productId = productId;
            return this;
        }


        public Builder withProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder withPurePic(boolean purePic) {
            this.purePic = purePic;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder withPicPath(String picPath) {
            this.picPath = picPath;
            return this;
        }

        public Builder withPicThumbPath(String picThumbPath) {
            this.picThumbPath = picThumbPath;
            return this;
        }

        public Builder withProductUrl(String productUrl) {
            this.productUrl = productUrl;
            return this;
        }

        /**
         * Each call makes a new ShareData from the builder's current values, so one builder can
         * produce several instances.
         */
        public ShareData build() {
            return new ShareData(this);
        }

        public Builder withShareDetailVo(ShareDetailVo shareDetailVo) {
            this.shareDetailVo = shareDetailVo;
            return this;
        }

        public Builder withMiniProjectName(String miniProjectName) {
            this.miniProjectName = miniProjectName;
            return this;
        }

        public Builder withMiniProjectPath(String miniProjectPath) {
            this.miniProjectPath = miniProjectPath;
            return this;
        }

        public Builder withParentId(String parentId) {
            this.parentId = parentId;
            return this;
        }
    }
}
