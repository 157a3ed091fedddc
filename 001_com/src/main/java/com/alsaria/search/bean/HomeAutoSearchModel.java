/*
 * Plain bean with one private field per value and a getter/setter pair for each, describing one
 * entry in HomeAutoSearchListModel's list. The setters store values as given with no checks, the
 * strings stay null and the booleans stay false until set.
 */
package com.alsaria.search.bean;

/**
 * 描述：刷选模型信息<br>
 */
public class HomeAutoSearchModel {
	private String channelDesc;
	private boolean highLight;
	private String keyword;
	private String numDesc;
	private String type;
	private boolean precise;

	public String getChannelDesc() {
		return channelDesc;
	}

	public void setChannelDesc(String channelDesc) {
		this.channelDesc = channelDesc;
	}

	public boolean isHighLight() {
		return highLight;
	}

	public void setHighLight(boolean highLight) {
		this.highLight = highLight;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getNumDesc() {
		return numDesc;
	}

	public void setNumDesc(String numDesc) {
		this.numDesc = numDesc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isPrecise() {
		return precise;
	}

	public void setPrecise(boolean precise) {
		this.precise = precise;
	}
}
