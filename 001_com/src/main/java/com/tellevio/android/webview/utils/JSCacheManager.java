/*
 * Serves JavaScript library files for a WebView from three sources in order: the app's assets, a
 * private .js folder under the files directory, and then the network, with downloads saved into
 * that folder. Only URLs that start with one of the fixed prefixes are handled, and the last path
 * segment is the lookup key for both assets and the folder. It is a lazily created singleton, and
 * setContext must be called before openJsStream. openJsStream is synchronized and refuses to run
 * on the main thread, so two threads never download into the same file at once.
 */
package com.tellevio.android.webview.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * js缓存管理类，需要在使用WebView的时候调用此方法替换js请求
 * Pay attention to:{@link #context} in the other words application
 *
 */
public final class JSCacheManager {
	
	/**
	 * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
	 * object.
	 */
	private static volatile JSCacheManager sInstance;
	
    public static JSCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (JSCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new JSCacheManager();
                }
            }
        }
        return sInstance;
    }

	/**
	 * Built lazily by getHttpClient; it is reached only through the synchronized openJsStream, so
	 * it is created once.
	 */
	private OkHttpClient httpClient;

    private Context context;
    
	// 初始化上下文，必须首先调用此方法
	public void setContext(Context context) {
		if (context == null){
			throw new NullPointerException("context should not be null");
		}
		// Keeps the application context so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}
	
	

	private static final String[] urlPrefixes = new String[] {
			"http://pic.travelsite.example/mobile/lib/",
			"http://pics.travelcdn.example/mobile/lib/",
			"https://pics.travelcdn.example/mobile/lib/",
			"https://pics.travelcdn.example/zt_traffic/lvlibApp/",
			"http://m.travelsite.example/static/lib/",
			"https://m.travelsite.example/static/lib/",
	};

	private static Pattern urlPattern;
	static {
		if(urlPrefixes != null && urlPrefixes.length > 0){
			// Builds ^(p1|p2|...).* so a URL matches when it begins with any prefix; the prefixes
			// are inserted into the regex as written.
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("^(");
			for(String urlPrefix : urlPrefixes){
				strBuilder.append(urlPrefix).append("|");
			}
			// Drops the trailing | that the loop leaves after the last prefix.
			if(strBuilder.indexOf("|") != -1){
				strBuilder.deleteCharAt(strBuilder.length() - 1);
			}
			strBuilder.append(").*");
			urlPattern = Pattern.compile(strBuilder.toString());
		}else{
			urlPattern = Pattern.compile("");
		}
	}

	private static final String TAG = JSCacheManager.class.getSimpleName();

	private JSCacheManager() {
	}

	/**
	 * 获取JS输入流，调用者需要关闭InputStream
	 * 
	 * @param url
	 * @return
	 */
	public synchronized InputStream openJsStream(String url) {
		
		// Returns null rather than run here, because a cache miss ends in a blocking network call.
		if (Looper.myLooper() == Looper.getMainLooper()){
		    LogUtil.logError(TAG, "openJsStream should not be invoked on main thread");
			return null;
		}

		InputStream result = null;
		
		LogUtil.logDebug(TAG, "openJsStream start url:" + url);
		
		// Null for URLs that match no prefix; otherwise everything after the last slash, e.g. a
		// matching URL ending /lib/x/y.js gives y.js.
		String fileName = extractJsFileName(url);
		
		// Bundled assets take priority over cached and downloaded copies.
		result = openAssetStream(fileName);
		
		if(result == null){
			LogUtil.logDebug(TAG, "openJsStreamFromAsset fail");
		}else{
			LogUtil.logDebug(TAG, "openJsStreamFromAsset success");
			return result;
		}
		
		File jsDir = getJsDir();
		
		if(jsDir == null){
			LogUtil.logError(TAG, "getJsDir fail");
			return null;
		}
		
		File jsFile = new File(jsDir, fileName);
		
		result = openDiskStream(jsFile);
		
		if(result == null){
			LogUtil.logDebug(TAG, "openJsStreamFromDisk fail");
		}else{
			LogUtil.logDebug(TAG, "openJsStreamFromDisk success");
			return result;
		}
		
		long start = SystemClock.uptimeMillis();	
		boolean downloadSuc = downloadJsToFile(url, jsFile);
		long time = SystemClock.uptimeMillis() - start;
		LogUtil.logDebug(TAG, "downloadJsFromNetwork time:" + time + "ms");
		
		if (downloadSuc) {
			LogUtil.logDebug(TAG, "downloadJsFromNetwork success");
			// Reopened from disk so the caller reads the saved copy; the caller must close the
			// returned stream.
			result = openDiskStream(jsFile);
		} else {
			LogUtil.logError(TAG, "downloadJsFromNetwork fail");
		}
		
		return result;

	}
	
	
	/**
	 * @return  {@link InputStream}
	 */
	private InputStream openAssetStream(String fileName) {
		InputStream inputStream = null;
		if (TextUtils.isEmpty(fileName)){
			return inputStream;
		}
		try { // open assets from asset manager
			AssetManager manager = context.getAssets();
			inputStream = manager.open(fileName);
		} catch (IOException e) {
		}
		return inputStream;	
	}
	
	/**
	 * @return  {@link InputStream}
	 */
	private InputStream openDiskStream(File file) {
		InputStream inputStream = null;
		// Zero-length files count as missing, so an empty cached copy leads to a fresh download.
		if(file == null || !file.exists() || file.length() <= 0){
			return inputStream;
		}
		try{
			inputStream = new FileInputStream(file);		
		} catch (FileNotFoundException ex) {
		}
		return inputStream;
	}
	
	private boolean saveStreamToFile(InputStream inputStream,File file){
		
		boolean saveSuc = true;
		BufferedInputStream bis = new BufferedInputStream(inputStream);
		BufferedOutputStream bos = null;
		byte[] buf = new byte[4096];
		int read;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			while ((read = bis.read(buf)) != -1) {
				bos.write(buf, 0, read);
			}
			// Closed inside the try so a failing final flush also marks the save as failed; the
			// close in finally then does nothing harmful.
			bos.close();
		} catch (IOException e) {
			saveSuc = false;
		}finally{
			FileUtils.closeQuietly(bos);
		}
		if (!saveSuc) {
			// A partly written file is deleted so the disk step will not serve it later.
			file.delete();
		}
		return saveSuc;
	}
	
	private OkHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new OkHttpClient.Builder()
					.writeTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
			        .connectTimeout(20, TimeUnit.SECONDS).build();
		}
		return httpClient;
	}
	
	private boolean downloadJsToFile(String url, File file) {

		boolean isSuc = false;

		Request request = new Request.Builder().url(url).build();

		Response response = null;
		
		try {
			response = getHttpClient().newCall(request).execute();
			// Non-2xx responses become an IOException and so yield false.
			if (!response.isSuccessful())
				throw new IOException("Unexpected code " + response);
			ResponseBody body = response.body();
			long start = SystemClock.uptimeMillis();
			isSuc = saveStreamToFile(body.byteStream(), file);
			long time = SystemClock.uptimeMillis() - start;
			LogUtil.logDebug(TAG, "saveJSToDisk:" + isSuc + " time:" + time);
		} catch (IOException e) {
			isSuc = false;
		}finally {
			if(response != null){
				ResponseBody body = response.body();
				// Releases the response body whether saving succeeded or not.
				FileUtils.closeQuietly(body.source());
			}
		}

		return isSuc;
	}	
	
	
	private File getJsDir() {
		
	    File directory = null;
	    
		File filesDir = context.getFilesDir();
		if (filesDir != null) {
			directory = new File(filesDir, ".js");
		}
		if (directory != null) {
			// Reuses an existing directory, otherwise creates it; null means mkdirs failed, which
			// makes openJsStream give up before downloading.
			return (directory.exists() && directory.isDirectory()) ? directory
					: (directory.mkdirs() ? directory : null);
		}
		return directory;
	}
	
	private String extractJsFileName(String urlStr) {
		if (!isJsUrl(urlStr)) {
			return null;
		}
		int index = urlStr.lastIndexOf("/");
		return urlStr.substring(index+1);
	}

	/**
	 * 判断是js的url
	 */
	public static boolean isJsUrl(String url) {
		// Null or empty URLs are rejected before any matching.
		return !TextUtils.isEmpty(url) && urlPattern.matcher(url).matches();
	}
	
}
