package com.alsaria.travelnote.travel.view;

/**
 * A picture-picking screen that WriteTravelPresenter tells of an upload that failed or of a full
 * draft list.
 */
public interface TravelBucketView {
    void onResult(boolean result);
}
