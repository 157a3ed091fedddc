/*
 * Serializable bean describing what to share: a title, text, a web URL, an image URL and a share
 * type, each with a plain getter and setter. A nested enum lists the share channels, each with a
 * display name. The setters do no checks, so any field stays null until it is set.
 */
package com.alsaria.resource.client;

import java.io.Serializable;

public class ClientShareInfoVo implements Serializable {

	/**
	 * Fixed version id, so serialized copies stay readable while the field set is unchanged.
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
	
	/**
	 * Share channels; the constant name serves as the code, and cName is the label shown to users.
	 */
	public enum ClientShareType {
		
		WECHATFRIEND("微信"),
		WECHATFRIENDS("微信朋友圈"),
		MICROBLOG("微博"),
		WECHATFAVORITE("微信收藏"),
		QQ("QQ"),
		SHORTMESSAGE("短信"),
		COPYURL("复制链接");
		
		private String cName;
		
		private ClientShareType(String cName) {
			this.cName = cName;
		}
		
		/**
		 * Returns the constant name, e.g. QQ or COPYURL, so renaming a constant also changes its
		 * code.
		 */
		public String getCode() {
			return this.name();
		}
		
		public String getCName() {
			return this.cName;
		}

	}
}
