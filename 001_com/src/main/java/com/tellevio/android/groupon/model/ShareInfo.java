/*
 * A serializable holder for six strings describing shared content: a title, body text, an image
 * URL, a page URL, and a rule title and rule URL.
 */
package com.tellevio.android.groupon.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable as long as this
	 * value stays the same.
	 */
	private static final long serialVersionUID = 5342627288365566964L;
	private String ruleTitle;
	private String content;
	private String imageUrl;
	private String wapUrl;
	private String ruleUrl;
	private String title;

	public String getRuleTitle() {
		return ruleTitle;
	}

	public void setRuleTitle(String ruleTitle) {
		this.ruleTitle = ruleTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRuleUrl() {
		return ruleUrl;
	}

	public void setRuleUrl(String ruleUrl) {
		this.ruleUrl = ruleUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
