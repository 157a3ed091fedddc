// Stand-in for the Baidu map SDK (2.x API), which no registry serves: one item of an
// ItemizedOverlay.
package com.baidu.mapapi;

public class OverlayItem {
    protected final GeoPoint mPoint;
    protected final String mTitle;
    protected final String mSnippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.mPoint = point;
        this.mTitle = title;
        this.mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }
}
