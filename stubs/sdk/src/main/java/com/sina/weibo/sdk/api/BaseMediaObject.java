// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: what every shared object
// carries.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }
}
