/*
 * Receives each stage of a loadBitmap request, with the requested URL and the unattached view it
 * made.
 */
package com.alsaria.android.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
	void onLoadStarted(String url, View view);

	void onLoadComplete(String url, View view, Bitmap loadedBitmap);

	void onLoadFailed(String url, View view, Throwable error);

	void onLoadCancelled(String url, View view);
}
