/*
 * Empties the app's cache directory one level down: for each subdirectory directly under it, every
 * entry inside is deleted and its path logged.
 */
package com.tellevio.android.cache;

import android.content.Context;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;

import java.io.File;

public class WebViewCacheHelper {

	public WebViewCacheHelper() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * 清除应用Cache
	 */
	public static void clearWebViewCache(Context context){
		try{
			String filePath = context.getCacheDir().getAbsolutePath();
			LogUtil.log("CacheManager removeWebViewCache filePath:"+filePath);
			
			File dir = new File(filePath);
			File[] fileList = dir.listFiles();
			// Plain files directly in the cache directory and the subdirectories themselves stay;
			// File.delete returns false for a nested non-empty directory.
			for(File item : fileList){
				LogUtil.log("CacheManager removeWebViewCache 1 item.getAbsolutePath():"+item.getAbsolutePath());
				if(item.exists() && item.isDirectory()){
					File[] item_list = item.listFiles();
					for(File item_file : item_list){
						LogUtil.log("CacheManager removeWebViewCache 2 item_file.getAbsolutePath():"+item_file.getAbsolutePath());
						
						item_file.delete();
					}
				}
			}
		}catch(Exception e){
			// A null listing from listFiles surfaces as an exception that lands here.
			e.printStackTrace();
		}
	}

}
