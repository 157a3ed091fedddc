/*
 * Carries the title, text, target link, image path and type of an item to be shared, as a
 * serializable bean with plain getters and setters, and defines an enum of share destinations,
 * each paired with a display label. shareType is a plain String rather than the enum, so any value
 * can be stored in it.
 */
package com.tellevio.android.model;

import java.io.Serializable;

public class ClientShareInfoVo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 8646213927889239134L;
    /** 分享title **/
    private String shareTitle;
    /** 分享内容 **/
    private String shareContent;
    /** 分享的目标链接 **/
    private String wapUrl;
    /** 分享图片路径 **/
    private String shareImageUrl;
    /** 类型 **/
    private String shareType;

    public enum ClientShareType {

        WECHATFRIEND("微信"), WECHATFRIENDS("微信朋友圈"), MICROBLOG("微博"), WECHATFAVORITE("微信收藏"), QQ("QQ"), SHORTMESSAGE(
                "短信"), COPYURL("复制链接");

        private ClientShareType(String name) {
            this.cName = name;
        }

        private String cName;

        /**
         * Returns the constant's identifier, e.g. COPYURL, while getCName returns the label passed
         * to the constructor.
         */
        public String getCode() {
            return name();
        }

        public String getCName() {
            return cName;
        }
    };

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
