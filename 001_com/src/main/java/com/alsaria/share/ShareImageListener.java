/*
 * Callbacks that supply a loaded thumbnail and then trigger sending.
 */
package com.alsaria.share;

import android.graphics.Bitmap;

/**
 * 【分享】 来自网络通信成功，图片资源成功
 *
 */
public interface ShareImageListener {

    void send();

    void setImage(Bitmap thumbnail);
}
