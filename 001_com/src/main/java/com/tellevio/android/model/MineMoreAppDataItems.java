/*
 * A mutable bean for one recommended-app entry. It holds ids, an object type, a title, content
 * text, relative, absolute and debug image URLs and a link URL, exposed through plain getters and
 * setters.
 */
package com.tellevio.android.model;

/**
 * Fields are package-private, so classes in com.tellevio.android.model can read and write them without
 * the accessors.
 */
public class MineMoreAppDataItems {
	/**
	 * absoluteRecommendImageUrl and recommendImageUrl are independent fields; setting one never
	 * updates the other.
	 */
	String absoluteRecommendImageUrl;
	String debugImageUrl;
	/**
	 * id and objectId are ints, whereas HolidayCityInfo stores the same kind of ids as long.
	 */
	int id;
	int objectId;
	String objectType;
	String recommendContent;
	String recommendImageUrl;
	String recommendTitle;
	String url;
	public String getAbsoluteRecommendImageUrl() {
		return absoluteRecommendImageUrl;
	}
	public void setAbsoluteRecommendImageUrl(String absoluteRecommendImageUrl) {
		this.absoluteRecommendImageUrl = absoluteRecommendImageUrl;
	}
	public String getDebugImageUrl() {
		return debugImageUrl;
	}
	public void setDebugImageUrl(String debugImageUrl) {
		this.debugImageUrl = debugImageUrl;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getObjectId() {
		return objectId;
	}
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
	public String getObjectType() {
		return objectType;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public String getRecommendContent() {
		return recommendContent;
	}
	public void setRecommendContent(String recommendContent) {
		this.recommendContent = recommendContent;
	}
	public String getRecommendImageUrl() {
		return recommendImageUrl;
	}
	public void setRecommendImageUrl(String recommendImageUrl) {
		this.recommendImageUrl = recommendImageUrl;
	}
	public String getRecommendTitle() {
		return recommendTitle;
	}
	public void setRecommendTitle(String recommendTitle) {
		this.recommendTitle = recommendTitle;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
