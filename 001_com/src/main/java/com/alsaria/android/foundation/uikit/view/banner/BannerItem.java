package com.alsaria.android.foundation.uikit.view.banner;

/** One banner page: the image it shows and what a tap on it does. */
public interface BannerItem {
    String getImageUrl();

    void onClick();
}
