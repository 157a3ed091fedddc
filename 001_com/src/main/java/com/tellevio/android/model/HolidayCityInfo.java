/*
 * A plain mutable bean, extending nothing, for one recommendation entry. It holds the entry's id,
 * the id and type of the object it points to, a title, content text, a recommend image URL, a
 * debug image URL and a link URL. It has no behaviour beyond getters and setters.
 */
package com.tellevio.android.model;

public class HolidayCityInfo{

    private String debugImageUrl;
    /**
     * id and objectId are long here. MineMoreAppDataItems keeps the same ids as int, so values
     * copied between the two classes must fit an int.
     */
    private long id;
    private long objectId;
    private String objectType;
    private String recommendContent;
    private String recommendImageUrl;
    private String recommendTitle;
    private String url;

	public String getDebugImageUrl() {
		return debugImageUrl;
	}

	public void setDebugImageUrl(String debugImageUrl) {
		this.debugImageUrl = debugImageUrl;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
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
