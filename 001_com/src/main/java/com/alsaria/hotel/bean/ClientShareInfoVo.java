/*
 * Carries the parts of one share action (title, body text, web page link, image link and share
 * type) through plain getters and setters. The nested enum lists the share channels, each with a
 * Chinese label.
 */
package com.alsaria.hotel.bean;

public class ClientShareInfoVo {
	private static final long serialVersionUID = 8646213927889239134L;
	// 分享标题
	private String shareTitle;
	// 分享内容
	private String shareContent;
	// wap url
	private String wapUrl;
	// 分享image
	private String shareImageUrl;
	// 分享类型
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
	 * 分享枚举类
	 * 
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

		ClientShareType(String cn) {
			cName = cn;
		}

		/**
		 * The code is the constant name itself, so renaming a constant changes the value that any
		 * stored or transmitted code has to match.
		 */
		public String getCode() {
			return this.name();
		}

		public String getCName() {
			return this.cName;
		}

	}
}
