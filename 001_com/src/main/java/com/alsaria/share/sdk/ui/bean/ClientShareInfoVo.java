/*
 * Carries the title, text, page URL, image URL and share type string for one client share, with
 * plain getters and setters and no checks. The nested ClientShareType enum pairs each share
 * channel constant with a Chinese display name. getCode returns the constant's own name, so
 * WECHATFRIEND gives "WECHATFRIEND", while getCName gives its display label. shareType is kept as
 * a String rather than the enum, and a getCode result fits into it.
 */
package com.alsaria.share.sdk.ui.bean;

public class ClientShareInfoVo {
    private static final long serialVersionUID = 8646213927889239134L;
    private String shareTitle;

    public enum ClientShareType {
        WECHATFRIEND("微信"), WECHATFRIENDS("微信朋友圈"), MICROBLOG("微博"), WECHATFAVORITE(
                "微信收藏"), QQ("QQ"), SHORTMESSAGE("短信"), COPYURL("复制链接"), POSTER("分享海报");

        private String cName;

        ClientShareType(String cName) {
            this.cName = cName;
        }

        /**
         * Uses name(), so renaming a constant changes the code string that callers store or
         * compare.
         */
        public String getCode() {
            return this.name();
        }

        public String getCName() {
            return cName;
        }
    }

    private String wapUrl;

    private String shareContent;
    /**
     * 图片地址
     */
    private String shareImageUrl;

    private String shareType;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }


    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

}
