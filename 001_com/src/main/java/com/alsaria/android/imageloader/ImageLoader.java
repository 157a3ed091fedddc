/*
 * Static helpers over Glide for showing images in an ImageView. Display calls funnel into
 * displayWithCallback: the URL is normalized by toFullUrl, GIFs take an animated path, and other
 * images load as bitmaps with a cache mode, placeholder and optional callback and processor.
 * Instance methods, reached via getInstance, pause or resume requests, load a bitmap into a
 * listener, or fetch a cached file. Each display call replaces appContext with the view's
 * application context.
 */
package com.alsaria.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 图片加载类，封装glide的接口
 *
 */
public class ImageLoader {

	private static Context appContext;

	/**
	 * The instance is created on the first get and reused afterwards.
	 */
	private static class InstanceHolder {
		private static ImageLoader instance;

		static ImageLoader get() {
			if (instance == null) {
				instance = new ImageLoader();
			}
			return instance;
		}
	}

	public static ImageLoader getInstance() {
		return InstanceHolder.get();
	}

	public static CacheKeyFactory createCacheKeyFactory() {
		return new Md5CacheKeyFactory();
	}

	public static String getCacheDirPath(Context context) {
		return getImageCacheDir(context) + "default" + File.separator;
	}

	//图片缓存的目录地址
	private static String getImageCacheDir(Context context) {
		String cacheRootPath = getExternalStorageRoot();
		if (cacheRootPath == null) {
			cacheRootPath = context.getCacheDir().getAbsolutePath();
		}
		// Avoids a doubled separator: a root of /x or /x/ both give /x/travelapp/imagecachedir/,
		// and getCacheDirPath adds default/ to that.
		return (cacheRootPath.endsWith(File.separator)) ? cacheRootPath + "travelapp"
				+ "/imagecachedir" + File.separator : cacheRootPath + File.separator + "travelapp"
				+ "/imagecachedir" + File.separator;
	}

	/**
	 * Null or empty input is returned unchanged; http, https and file URLs pass through; anything
	 * else is taken as a path under a fixed base address, e.g. a/b.jpg becomes that base plus
	 * a/b.jpg.
	 */
	private static String toFullUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}

		if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
			return url;
		} else {
			return "https://cdn.example/pics/" + url;
		}
	}

	public static void display(String url, ImageView imageView, Integer defaultImgResId) {
		displayWithOptions(url, imageView, null, defaultImgResId);
	}

	public static void displayImage(String url, ImageView imageView, Integer defaultImgResId) {
		display(url, imageView, defaultImgResId);
	}

	/**
	 * Uses cache mode 2, which caches the decoded result on disk, and no callback.
	 */
	public static void displayWithOptions(String url, ImageView imageView, BitmapProcessor processor, Integer defaultImgResId) {
		displayWithCallback(url, imageView, processor, defaultImgResId, 2, null);

	}

	/**
	 * cache 0 and 1 turn off disk caching and 2 caches the result; any other value keeps the
	 * request's defaults. Only 0 also skips the memory cache and forces ARGB_8888.
	 */
	public static void displayWithCallback(String url, final ImageView imageView, final BitmapProcessor processor, final Integer defaultImgResId, final int cache, final LoadCallback callback) {
		// Glide gets the application context, so requests follow the app's lifetime rather than
		// the screen's.
		appContext = imageView.getContext().getApplicationContext();
		// The GIF test compares the string's end in lower case, so x.GIF matches but x.gif?w=1
		// loads as a bitmap.
		String fullUrl = toFullUrl(url);

		// GIFs take a separate path that ignores processor, cache and callback. A null
		// defaultImgResId sets no placeholder (0), as below.
		if (!TextUtils.isEmpty(fullUrl) && fullUrl.toLowerCase().endsWith(".gif")) {
			int gifDefault = defaultImgResId == null ? 0 : defaultImgResId.intValue();
			Glide.with(appContext).load(fullUrl).asGif()
					.placeholder(gifDefault).error(gifDefault)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ImageViewTarget<GifDrawable>(imageView) {
				@Override
				protected void setResource(GifDrawable resource) {
					imageView.setImageDrawable(resource);
					// The drawable is started here so it animates once set.
					resource.start();
				}
			});
			return;
		}

		BitmapTypeRequest<String> drawableTypeRequest = Glide.with(appContext).load(toFullUrl(url)).asBitmap();

		if (cache == 0) {
			drawableTypeRequest.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
					.format(DecodeFormat.PREFER_ARGB_8888);
		} else if (cache == 1) {
			drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
		} else if (cache == 2) {
			drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
		}

		if (defaultImgResId != null) {
			drawableTypeRequest.placeholder(defaultImgResId.intValue()).error(defaultImgResId.intValue());
		}
		drawableTypeRequest.listener(new RequestListener<String, Bitmap>() {
			@Override
			public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
				// Returning true tells Glide the listener handled the result, so with a callback
				// the error image is not set on the view; without one Glide shows it.
				if(callback != null){
					callback.onFailure();
					return true;
				}
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
				// onSuccess fires before any processor runs; when a processor exists it alone puts
				// the bitmap into the view, since returning true stops Glide from setting it.
				if(callback != null){
					callback.onSuccess();
				}
				if (processor != null) {
					processor.process(resource, imageView);
					return true;
				}
				return false;
			}
		});

		// dontAnimate shows the bitmap without Glide's fade-in.
		drawableTypeRequest.dontAnimate().into(new BitmapImageViewTarget(imageView) {
			@Override
			protected void setResource(Bitmap resource) {
				super.setResource(resource);
			}
		});
	}

	/**
	 * Decodes to width by height with the request's default caching; placeholder and error always
	 * use defaultImgResId here.
	 */
	public static void displayResized(String url, ImageView
			imageView, int defaultImgResId, int width, int height) {
		appContext = imageView.getContext().getApplicationContext();
		String fullUrl = toFullUrl(url);
		Glide.with(appContext).load(toFullUrl(fullUrl)).asBitmap()
				.placeholder(defaultImgResId).error(defaultImgResId)
				.override(width, height).into(new BitmapImageViewTarget(imageView) {
			@Override
			protected void setResource(Bitmap resource) {
				super.setResource(resource);
			}
		});
	}

	public static void displayLocalFile(String url, ImageView imageView, BitmapProcessor processor, Integer defaultImgResId) {
		String fullUrl = null;

		if (TextUtils.isEmpty(url)) {
			fullUrl = url;
		} else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
			fullUrl = url;
		} else {
			fullUrl = "file://" + url;
		}

		displayWithOptions(fullUrl, imageView, processor, defaultImgResId);
	}

	/**
	 * Returns the external storage path only while it is mounted, otherwise null, which sends
	 * getImageCacheDir to the internal cache dir.
	 */
	private static String getExternalStorageRoot() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	public void pauseRequests(Context context) {
		RequestManager glideRequestManager = Glide.with(context);
		// The isPaused checks make repeated pause or resume calls no-ops.
		if (!glideRequestManager.isPaused()) {
			glideRequestManager.pauseRequests();
		}
	}

	public void resumeRequests(Context context) {
		RequestManager glideRequestManager = Glide.with(context);
		if (glideRequestManager.isPaused()) {
			glideRequestManager.resumeRequests();
		}
	}

	public void loadBitmap(Context context, final String url, final ImageLoadingListener listener) {
		// This view is never attached or filled; it only serves as the view argument to the
		// listener. The url is loaded as given, without toFullUrl.
		final ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(context)
				.load(url)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onLoadStarted(Drawable placeholder) {
						listener.onLoadStarted(url, imageView);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// The listener receives the exception's cause when there is one, otherwise the exception itself.
						listener.onLoadFailed(url, imageView, e != null && e.getCause() != null ? e.getCause() : e);
					}

					@Override
					public void onLoadCleared(Drawable placeholder) {
						listener.onLoadCancelled(url, imageView);
					}

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						listener.onLoadComplete(url, imageView, resource);
					}
				});
	}

	public File getCachedFile(Context context, String url) {
		try {
			// Integer.MIN_VALUE for both sizes asks Glide for the original size; get() blocks
			// until the download finishes, and any failure returns null.
			return (File) Glide.with(context)
					.load(url)
					.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}


	public static void clearMemory(Context context) {

		try {
			// Calls from other threads do nothing and report nothing.
			if(Looper.myLooper() == Looper.getMainLooper()){  //只能在主线程调用
				Glide.get(context).clearMemory();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * onSuccess runs before any processor; when onFailure is called, the error image is not set,
	 * as the listener returns true.
	 */
	public interface LoadCallback{
		void onSuccess();
		void onFailure();
	}
}
