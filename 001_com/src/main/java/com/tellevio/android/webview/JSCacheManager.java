/*
 * Serves front-end JavaScript for a web view by taking the last segment of the URL as a file name
 * and trying the app's assets first, then a files/.js cache directory, then a download that is
 * saved into that directory and opened from there. One shared instance holds the application
 * context and a lazily built HTTP client, so setContext must be called before openJsStream. Lookup
 * failures come back as a null stream rather than an exception.
 */
package com.tellevio.android.webview;

import android.content.Context;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 缓存前端js到本地 从asset读取-->从disk读取-->从网络读取并缓存到disk
 */
public final class JSCacheManager
{
	private static final String LOG_TAG = JSCacheManager.class.getSimpleName();
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * partly built instance.
	 */
	private static volatile JSCacheManager instance;
	/**
	 * Set only through setContext; openJsStream uses it to read assets and to find the cache
	 * directory, so it must be set first.
	 */
	private Context context;
	private OkHttpClient httpClient;

	public static JSCacheManager getInstance()
	{
		if(instance == null)
		{
			synchronized (JSCacheManager.class)
			{
				if(instance == null)
				{
					instance = new JSCacheManager();
				}
			}
		}
		return instance;
	}

	public void setContext(Context context)
	{
		if(context == null)
		{
			throw new NullPointerException("context should not be null");
		}
		this.context = context.getApplicationContext();
	}

	private JSCacheManager()
	{
	}

	/**
	 * 不能在主线程调用
	 */
	public synchronized InputStream openJsStream(String url)
	{
		// Returns null on the main thread because the network step below makes a blocking HTTP
		// call; the method is synchronized, so lookups run one at a time and never write the same
		// cache file at once.
		if(Looper.myLooper() == Looper.getMainLooper())
		{
			LogUtil.error(LOG_TAG, "openJsStream should not be invoked on main thread");
			return null;
		}
		// Only URLs under this prefix are served; any other URL, including a null or empty one,
		// gets null.
		if(TextUtils.isEmpty(url) || !url.startsWith("http://pic.travel-site.example/mobile/lib"))
		{
			return null;
		}
		LogUtil.debug(LOG_TAG, "openJsStream start url:" + url);
		String jsFileName = getJsFileName(url);
		InputStream inputStream;
		inputStream = openJsStreamFromAsset(jsFileName);// 从asset读取js
		if(inputStream == null)
		{
			LogUtil.debug(LOG_TAG, "openJsStreamFromAsset fail");
			File jsDir = getJsDir();
			if(jsDir == null)
			{
				LogUtil.error(LOG_TAG, "getJsDir fail");
				return null;
			}
			File jsFile = new File(jsDir, jsFileName);
			inputStream = openJsStreamFromDisk(jsFile);// 从disk读取js
			if(inputStream == null)
			{
				LogUtil.debug(LOG_TAG, "openJsStreamFromDisk fail");
				long start = SystemClock.uptimeMillis();
				boolean downloadSuccess = downloadJsFromNetwork(url, jsFile);// 从网络下载js并缓存到disk
				LogUtil.debug(LOG_TAG, "downloadJsFromNetwork time:" + (SystemClock.uptimeMillis() - start) + "ms");
				if(!downloadSuccess)
				{
					LogUtil.error(LOG_TAG, "downloadJsFromNetwork fail");
					return null;
				}
				LogUtil.debug(LOG_TAG, "downloadJsFromNetwork success");
				// Reopens the file just written so the caller reads from disk; this is still null
				// if the body saved was empty.
				inputStream = openJsStreamFromDisk(jsFile);
			}
			else
			{
				LogUtil.debug(LOG_TAG, "openJsStreamFromDisk success");
			}
		}
		else
		{
			LogUtil.debug(LOG_TAG, "openJsStreamFromAsset success");
		}
		return inputStream;
	}

	private InputStream openJsStreamFromAsset(String assetFileName)
	{
		InputStream inputStream = null;
		if(!TextUtils.isEmpty(assetFileName))
		{
			try
			{
				inputStream = context.getAssets().open(assetFileName);
			}
			catch (IOException e)
			{
			}
		}
		return inputStream;
	}

	private InputStream openJsStreamFromDisk(File jsFile)
	{
		InputStream inputStream = null;
		// A missing or zero-length file counts as not cached, which sends the lookup on to the
		// network.
		if(jsFile != null && jsFile.exists() && jsFile.length() > 0)
		{
			try
			{
				inputStream = new FileInputStream(jsFile);
			}
			catch (FileNotFoundException e)
			{
			}
		}
		return inputStream;
	}

	private OkHttpClient getHttpClient()
	{
		if(httpClient == null)
		{
			// Built once on first use and reused for every download, with 20-second connect and
			// write timeouts and a 30-second read timeout.
			httpClient = new OkHttpClient.Builder().
					writeTimeout(20, TimeUnit.SECONDS).
					readTimeout(30, TimeUnit.SECONDS).
					connectTimeout(20, TimeUnit.SECONDS).build();
		}
		return httpClient;
	}

	private boolean downloadJsFromNetwork(String url, File destFile)
	{
		Response response = null;
		Request request = new Request.Builder().
				url(url).
				build();
		try
		{
			response = getHttpClient().newCall(request).execute();
			// A non-2xx status is turned into an IOException so that it returns false, the same as
			// a network error.
			if(!response.isSuccessful())
			{
				throw new IOException("Unexpected code " + response);
			}
			ResponseBody responseBody = response.body();
			long start = SystemClock.uptimeMillis();
			boolean s = saveJsToDisk(responseBody.byteStream(), destFile);
			LogUtil.debug(LOG_TAG, "saveJSToDisk:" + s + " time:" + (SystemClock.uptimeMillis() - start));
			return s;
		}
		catch (IOException e)
		{
			return false;
		}
		finally
		{
			if(response != null)
			{
				FileUtils.closeQuietly(response.body().source());
			}
		}
	}

	private boolean saveJsToDisk(InputStream inputStream, File jsFile)
	{
		boolean success = false;
		BufferedInputStream in = new BufferedInputStream(inputStream);
		BufferedOutputStream out = null;
		try
		{
			out = new BufferedOutputStream(new FileOutputStream(jsFile));
			int len;
			byte[] buf = new byte[4096];
			while((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
			// Closing inside the try means a failed flush counts as an error before success is
			// set.
			out.close();
			success = true;
		}
		catch (IOException e)
		{
		}
		finally
		{
			FileUtils.closeQuietly(out);
			if(!success)
			{
				// Deletes a partly written file so that a truncated copy is never served from disk
				// later.
				jsFile.delete();
			}
		}
		return success;
	}

	private File getJsDir()
	{
		File filesDir = context.getFilesDir();
		if(filesDir != null)
		{
			// 应用私有目录 files/.js
			File jsDir = new File(filesDir, ".js");
			// Reuses an existing files/.js directory or creates one; if neither works, null is
			// returned and openJsStream gives up.
			if((jsDir.exists() && jsDir.isDirectory()) || jsDir.mkdirs())
			{
				return jsDir;
			}
		}
		return null;
	}

	private String getJsFileName(String jsUrl)
	{
		String jsFileName = null;
		if(!TextUtils.isEmpty(jsUrl) && jsUrl.startsWith("http://pic.travel-site.example/mobile/lib"))
		{
			// url最后一段作为文件名
			jsFileName = jsUrl.substring(jsUrl.lastIndexOf("/") + 1);
		}
		return jsFileName;
	}
}
