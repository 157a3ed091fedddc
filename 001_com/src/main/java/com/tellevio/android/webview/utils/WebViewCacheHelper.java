/*
 * Clears the app cache directory one level deep: for each subdirectory, every entry directly
 * inside it is deleted, while files lying directly in the cache directory are kept.
 */
package com.tellevio.android.webview.utils;

import android.content.Context;

import com.alsaria.util.LogUtil;

import java.io.File;

/**
 * 移除WebView缓存
 */
public class WebViewCacheHelper {
	/**
	 * 移除WebViewCache
	 * @return void
	 */
	public static void removeWebViewCache(Context context) {
		try {
			String filePath = context.getCacheDir().getAbsolutePath();
			LogUtil.log("CacheManager removeWebViewCache filePath:" + filePath);
			File file = new File(filePath);
			for (File item : file.listFiles()) {
				LogUtil.log("CacheManager removeWebViewCache 1 item.getAbsolutePath():"
						+ item.getAbsolutePath());
				if (item.exists() && item.isDirectory()) {
					for (File item_file : item.listFiles()) {
						LogUtil.log("CacheManager removeWebViewCache 2 item_file.getAbsolutePath():"
								+ item_file.getAbsolutePath());
						item_file.delete();
					}
				}

			}
		} catch (Exception e) {
			// Any failure, such as a listing that cannot be read, is only printed, so callers
			// never see an exception.
			e.printStackTrace();
		}
	}
}
