package com.alsaria.base.view.banner;

/** One page of a {@link BannerView}: the image it shows and what a tap on it does. */
public interface BannerItem {
    String getImageUrl();

    void handleClick();
}
