/*
 * Holds the share data (title, content, page URL, image URL and share type) with plain getters and
 * setters. The nested enum lists the share channels, each with a display name.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

/**
 * <p>类说明：分享信息</p>
 */
public class ClientShareInfoVo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as this value and the field layout
     * are kept.
     */
    private static final long serialVersionUID = 8646213927889239134L;
    private String shareTitle;
    private String shareContent;
    private String wapUrl;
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

    // shareType类型信息
    public enum ClientShareType {
        WECHATFRIEND("微信"), WECHATFRIENDS("微信朋友圈"), MICROBLOG("微博"), WECHATFAVORITE(
                "微信收藏"), QQ("QQ"), SHORTMESSAGE("短信"), COPYURL("复制链接");

        private String cName;

        private ClientShareType(String cName) {
            this.cName = cName;
        }

        public String getCode() {
            // Returns the constant's own name, e.g. "COPYURL", not the display label.
            return this.name();
        }

        public String getCName() {
            // Gives the display label passed to the constructor, e.g. "QQ" for QQ.
            return cName;
        }
    }

}
