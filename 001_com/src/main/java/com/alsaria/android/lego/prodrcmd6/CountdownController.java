/*
 * Lets pages register countdown views and lets touch handling pause or resume the ticking.
 */
package com.alsaria.android.lego.prodrcmd6;

public interface CountdownController {
    void registerItem(CountdownItem item);

    void setPaused(boolean pause);
}
