/*
 * Holds one share entry: title, content, page URL, image URL and a share type string, exposed
 * through plain getters and setters. The nested ClientShareType enum pairs each share channel
 * constant with a label string given to its constructor.
 */
package com.alsaria.comment.bean;

/**
 * 分享信息
 * 
 */
public class ClientShareInfoVo {

	private static final long serialVersionUID = 8646213927889239134L;

	private String shareTitle;// 分享标题

	private String shareContent;// 分享类容

	private String wapUrl;// wap地址

	private String shareImageUrl;// 分享图片地址

	/**
	 * Kept as a free-form string; nothing in this class checks it against ClientShareType.
	 */
	private String shareType;// 分享类型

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

	public enum ClientShareType {
		WECHATFRIEND("微信"),
		WECHATFRIENDS("微信朋友圈"),
		MICROBLOG("微博"),
		WECHATFAVORITE("微信收藏"),
		QQ("QQ"),
		SHORTMESSAGE("短信"),
		COPYURL("复制链接"),
		POSTER("分享海报");

		private ClientShareType(String cName) {
			this.cName = cName;
		}

		private String cName;

		/**
		 * Returns the constant name, e.g. "WECHATFRIENDS", while getCName returns the constructor
		 * label.
		 */
		public String getCode() {
			return name();
		}

		public String getCName() {
			return cName;
		}

	}


}
