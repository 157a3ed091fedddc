/*
 * Content of one push message. Every field is read-only through getters except tailCode, which is
 * a public field that callers read and write directly.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 推送消息内容：type 决定打开哪个页面，minVersion 以下的版本不处理；tailCode 用于统计推送的到达与点击
 */
public class PushMessageModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String tailCode;
	private String id;
	private String type;
	private String title;
	private String content;
	private String url;
	/**
	 * Stored as text, so comparing it with the app version requires parsing by the caller.
	 */
	private String minVersion;
	/**
	 * These four fields hold optional targets for the page chosen by type; any of them may be
	 * null.
	 */
	private String orderType;
	private String orderItemId;
	private String productDestId;
	private String categoryId;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getMinVersion() {
		return minVersion;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public String getProductDestId() {
		return productDestId;
	}

	public String getCategoryId() {
		return categoryId;
	}
}
