/*
 * Plain bean with nine private fields: an absolute image URL, a debug image URL, a numeric id and
 * object id, an object type, recommendation content, an image URL, a title and a URL. Each field
 * is reached only through its getter and setter, which add no other logic.
 */
package com.tellevio.android.model;

public class RaidersCityInfo {
    /**
     * Stored separately from recommendImageUrl; setting one never changes the other.
     */
    private String absoluteRecommendImageUrl;
    private String debugImageUrl;
    /**
     * id and objectId are primitive longs, so an unset value reads as 0 and cannot be told apart
     * from a stored 0. The string fields read as null instead.
     */
    private long id;
    private long objectId;
    private String objectType;
    private String recommendContent;
    private String recommendImageUrl;
    private String recommendTitle;
    private String url;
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
