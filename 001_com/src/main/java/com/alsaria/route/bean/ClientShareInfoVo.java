/*
 * Share payload of title, content, link, image and type, each a private String with plain
 * accessors, plus the enum of share channels.
 */
package com.alsaria.route.bean;

public class ClientShareInfoVo {
    private static final long serialVersionUID = 8646213927889239134L;

    //分享标题
    private String shareTitle;
    //分享内容
    private String shareContent;
    //分享URL
    private String wapUrl;
    //分享image
    private String shareImageUrl;
    //分享produceType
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

    /**
     * Each channel carries a Chinese display name. getCode returns the constant name itself, so
     * WECHATFRIENDS gives "WECHATFRIENDS", and renaming a constant changes every code it produces.
     */
    public enum ClientShareType {
        WECHATFRIEND("微信"),
        WECHATFRIENDS("微信朋友圈"),
        MICROBLOG("微博"),
        WECHATFAVORITE("微信收藏"),
        QQ("QQ"),
        SHORTMESSAGE("短信"),
        COPYURL("复制链接"),
        POSTER("分享海报");

        private String cName;

        private ClientShareType(String cName) {
            this.cName = cName;
        }

        /**
         * Based on name(), so the code always equals the constant's identifier and needs no
         * separate field.
         */
        public String getCode() {
            return name();
        }

        /**
         * Returns the display text passed to the constructor, for example the label given for
         * POSTER.
         */
        public String getCName() {
            return cName;
        }
    }
}
