/*
 * Static helpers for the travel-note screens: file copy, save and recursive delete; bitmap
 * decoding and compression; image URL resolution and loading; walking a TravelMode's days, tracks
 * and segments; activity navigation and refresh; and count, time and storage formatting. Image
 * display runs from displayImage or displayImageWithCache through getImageUrl or toFullImageUrl
 * into loadImage, which applies getResizedImageUrl to http(s) URLs only and maps the placeholder
 * with getPlaceholderRes before calling ImageLoader. The static synchronized methods share the
 * class lock, so copyLocalPaths can call collectImages re-entrantly. clearCaches resets static
 * SelectedImages and CacheHelper state that other screens share.
 */
package com.tellevio.android.travel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.MineTravelActivity;
import com.tellevio.android.travel.activity.TravelDetailActivity;
import com.tellevio.android.travel.activity.TravelDetailInfoActivity;
import com.tellevio.android.travel.activity.TravelDetailiInfoPersonalHomePageActivity;
import com.tellevio.android.travel.bean.Day;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.bean.Poi;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.webview.activity.WebViewIndexActivity;
import com.alsaria.android.imageloader.ImageLoadCallback;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.losc.LoscCacheDao;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.CacheHelper;
import com.alsaria.base.util.SelectedImages;
import com.tellevio.android.travel.bean.Losc;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static and the class keeps no fields of its own; callers use it without creating
 * an instance.
 */
@NBSInstrumented
public class TravelUtils {

	/**
	 * 点与点是否为同一个
	 * @param poi1
	 * @param poi2
	 * @return
	 */
	public static boolean isSamePoi(Poi poi1, Poi poi2){
		// Two POIs that both have an empty or null poiId count as the same point, as do two with
		// equal non-empty ids; one empty and one set gives false. A null Poi argument throws
		// NullPointerException.
		if((TextUtils.isEmpty(poi1.poiId) && TextUtils.isEmpty(poi2.poiId))
				||(!TextUtils.isEmpty(poi1.poiId) && !TextUtils.isEmpty(poi2.poiId) && poi1.poiId.equals(poi2.poiId))){
			return true;
		}
		return false;
	}
	
	/**
	 * copy file
	 * 
	 * @param srcFile
	 *            源文件名
	 * @param destFile
	 *            目标文件名
	 * @return 成功true, 出错false
	 */
	public static boolean copyFile(File srcFile, File destFile) {
		FileInputStream fIn = null;
		FileOutputStream fOut = null;
		FileChannel inC = null;
		FileChannel outC = null;
		boolean flag = false;
		try {
			// FileOutputStream creates or truncates destFile, so any existing content is replaced.
			fIn = new FileInputStream(srcFile);
			fOut = new FileOutputStream(destFile);
			inC = fIn.getChannel();
			outC = fOut.getChannel();
			// The whole source is copied channel to channel in one transferTo call starting at
			// offset 0.
			inC.transferTo(0, inC.size(), outC);
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream and channel is closed separately, and the IOException is only printed,
			// so the result depends only on whether the copy block finished.
			try {
				if (fIn != null)
					fIn.close();
				if (inC != null)
					inC.close();
				if (fOut != null)
					fOut.close();
				if (outC != null)
					outC.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 保存bitmap到指定的文件中
	 * 
	 * @param bitmap
	 *            要保存的bitmap对象
	 * @param file
	 *            要保存的文件
	 * @return 成功true, 失败false
	 */
	public static boolean saveBitmap(Bitmap bitmap, File file) {
		FileOutputStream fOut = null;
		boolean isSuccess = false;
		try {
			fOut = new FileOutputStream(file);
			// PNG is lossless, so the quality value 70 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 70, fOut);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The bitmap is recycled in every case, including failure, so the caller must not draw
			// or reuse it after this call.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return isSuccess;
	}
	
	/**
	 * 获得listview的高度
	 * 
	 * @param listView
	 * @return
	 */
	public static int getListViewHeight(ListView listView) {
		int totalHeight = 0;
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return totalHeight;
		}
		// Each row is built fresh (convertView is null) and measured with UNSPECIFIED specs, so
		// the sum is the list's full unclipped content height, e.g. three 50 px rows give 150.
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		if (adapter.getCount() > 0) {
			// Dividers sit only between rows, so count minus one of them are added: with three
			// rows and a 2 px divider, 150 becomes 154.
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		return totalHeight;
	}
	

	/**
	 * 获取离线行程缓存的文件夹
	 * @param commonPath 子目录名
	 * @return
	 */
	public static String getOfflineTravelCachePath(String commonPath) {
		 // 获取SD卡根目录
        String dirPath = DisplayUtils.getSdCardPath();
        // Falls back to the app's internal cache dir when no SD card path is available.
        if (dirPath == null) {
        	dirPath = LvmmBaseApplication.getInstance().getApplication().getCacheDir().getAbsolutePath();
        }
        if (dirPath != null) {
        	// Checking the trailing separator avoids a double slash, e.g. "/sdcard" with
        	// commonPath "abc" gives "/sdcard/travelapp/offlinetravelcache/abc/".
        	if (dirPath.endsWith(File.separator)) {
        		 dirPath = dirPath.concat("travelapp/offlinetravelcache" + File.separator);
            } else {
            	 dirPath = dirPath.concat(File.separator + "travelapp/offlinetravelcache" + File.separator);
            }
        	dirPath += commonPath + File.separator;
		}
		return dirPath;
	}
	
	public static boolean isSameValue(String first, String second){
		// Both values pass through AppInfo.normalize with a null default before equals is applied.
		return AppInfo.normalize(first, null).equals(AppInfo.normalize(second, null));
	}
	
	/**
	 * 设置控件是否可点击及获取焦点
	 */
	public static void setClickableAndFocusable(View view, boolean value) {
		view.setClickable(value);
		view.setFocusable(value);
	}
	
	/**
	 * 得到屏幕的分辨的按比例的宽度
	 * @param scale 所求的按比例的宽度
	 * @return 得到scale倍的宽度
	 */
	public static float getScaledScreenWidth(Activity activity, float scale){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float screenWidth = dm.widthPixels;
		// Example: scale 0.5 on a 1080 px wide display returns 540.0.
		return scale * screenWidth;
	}
	
	/**
	 * 格式 浏览量 点赞量 评论量 ：在初始上 大于999进行格式化0.00k 大于999就为999k
	 * @param n 数量
	 * @return
	 */
	public static String formatCount(int n) {
		String reslutStr = "0";
		try {
			if (n > 999) {
				// Locale.US fixes '.' as the decimal separator so Float.parseFloat can read the
				// formatted text in any device locale.
				DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				LogUtil.log("test", "" + n / 1000);
				// Rounds to two decimals and then parses back to float, which drops trailing
				// zeros: 1234 gives "1.23K", 1500 gives "1.5K" and 1000 gives "1.0K".
				float num = Float.parseFloat(df.format(n / 1000.0f));
				// 999999 formats to "1000.00", which is over 999, so the label is capped at
				// "999K"; any exception leaves the initial "0".
				if (num > 999) {
					reslutStr = "999K";
				} else {
					reslutStr = num + "K";
				}
			} else {
				reslutStr = String.valueOf(n);
			}
		} catch (Exception e) {
		}
		return reslutStr;
	}
	
	/**
	 * 分享行程
	 */
	public static void shareTrip(Activity activity,String tripId) {
		RequestParams rp = new RequestParams();
		rp.put("tripId", tripId);
		// Sends tripId to the TRIP_SHARE endpoint; TripShareCallback handles the response with the
		// activity it was given.
		HttpClient.request(activity, Urls.UrlEnum.TRIP_SHARE, rp, new TripShareCallback(activity));
	}
	
	/**
	 * 显示用户第一次点笔记的动画
	 */
	public static void showFirstNoteTip(final Activity activity, View parent) {
		SharedPreferences mySPref = SharedPrefsUtil.getPreferences(activity);
		// The flag defaults to true, so the tip shows until something stores false; this method
		// only reads it.
		boolean isFirstNote = mySPref.getBoolean("TRAVEL_FIRST_NOTE", true);
		if (isFirstNote) {
			final View tipView = parent.findViewById(R.id.first_note);
			tipView.setVisibility(View.VISIBLE);
			// The tip view and activity go to FirstNoteTipRunnable, which runs on the parent's
			// message queue 6000 ms later.
			parent.postDelayed(new FirstNoteTipRunnable(tipView, activity), 6000);
		}
	}
	
	/**
	 * 将大bitmap压缩显示
	 * @param path 图片路径
	 * @return bitmap
	 */
	public static Bitmap decodeSampledBitmap(String path) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // The first pass reads only the dimensions into outWidth and outHeight without allocating
	    // pixels.
	    options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

	    // Calculate inSampleSize
		int initialMaxSize = 1280;
	    //首先限制最大的尺寸
	    int width = options.outWidth;
	    int height = options.outHeight;
	    int s = width > height ? width : height;
	    // The longer side is divided by 1280 using integer division: a 4000x3000 image gives 3,
	    // while a side under 2560 gives 0 or 1, which becomes a sample size of 1.
	    int be = (int) (s / initialMaxSize);
		int inSampleSize = be > 1?be:1;

	    // Decode bitmap with inSampleSize set
		final BitmapFactory.Options options2 = new BitmapFactory.Options();
	    options2.inSampleSize = inSampleSize;
	    options2.inJustDecodeBounds = false;
	    // The second pass uses a fresh Options with only the sample size set and decodes the
	    // actual pixels.
	    return BitmapFactory.decodeFile(path, options2);
	}
	
	/**
	 * 将bitmap转成InputStream
	 * @param bitmap
	 * @return
	 */
	public static InputStream bitmapToInputStream(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    int options = 100;
	    // Quality drops by 5 per pass until the JPEG is at most 300 KB; after quality 0 is tried
	    // the loop stops, so the result may still be larger.
	    while (baos.toByteArray().length > 300 * 1024 && options >= 0) {
	    	baos.reset();// 重置baos，即让baos指向缓存的第一个Byte
	    	bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存入baos中
	    	options -= 5;
	    }
	    InputStream is = new ByteArrayInputStream(baos.toByteArray());
	    return is;
	}
	
	/**
	 * 把newObj的本地路径复制到oldObj中
	 * @param newObj
	 * @param oldObj
	 */
	public static synchronized void copyLocalPaths(TravelMode newObj, TravelMode oldObj) {
		if (newObj == null || oldObj == null) {
			return;
		}

		// Paths flow from newObj into oldObj: the locals named old* hold newObj's values and the
		// new* locals are the targets.
		TravelMode.Data oldData = newObj.data;
		TravelMode.Data newData = oldObj.data;
		if (oldData == null || newData == null) {
			return;
		}

		newData.localPath = oldData.localPath;
		
		List<Image> nList = collectImages(newObj);
		List<Image> oList = collectImages(oldObj);
		// Images are paired by position in collectImages order, and only up to the shorter list's
		// length; any extra images are left untouched.
		for (int i = 0; i < nList.size() && i < oList.size(); i++) {
			Image oldImage = nList.get(i);
			Image newImage = oList.get(i);
			
			if (newImage != null && oldImage != null) {
				newImage.localPath = oldImage.localPath;
			}
		}
		
	}
		
	/**
	 * 传入行程mode。收罗所有的图片信息
	 * 
	 * @param mode
	 * @return
	 */
	public static synchronized List<Image> collectImages(TravelMode mode) {
		List<Image> allimages = new ArrayList<Image>();
		if (mode == null || mode.data == null) {
			return allimages;
		}

		// Walks days, then tracks, then segments, skipping null entries; only segments whose type
		// is "image" and whose image is non-null are collected, in document order.
		if (mode.data.tripDays != null) {
			for (Day day : mode.data.tripDays) {
				if (day == null) {
					continue;
				}
				if (day.tracks != null) {
					for (Poi poi : day.tracks) {
						if (poi == null) {
							continue;
						}
						if (poi.segments != null) {
							for (fragment fragment: poi.segments) {
								// A non-null segment with a null type throws NullPointerException
								// here.
								if (fragment != null && fragment.type.equals("image") && fragment.image != null) {
									allimages.add(fragment.image);
								}
							}
						}
					}
				}
			}
		}

		return allimages;
	}
	
	/**
	 * 传入行程mode，加上封面图，收罗所有的图片信息
	 * @param mode
	 * @return
	 */
	public static List<Image> collectImagesWithCover(TravelMode mode)
	{
		
		List<Image> allImages = collectImages(mode);
		
		
		if (mode != null && mode.data != null && allImages != null) {
			// The cover is built from the trip's coverImg and localPath and appended after the
			// segment images.
			Image coverImg = new Image(mode.data.coverImg, mode.data.localPath);
			allImages.add(coverImg);
		}

		// Walking backwards keeps indexes valid while removing, and any image with both a remote
		// URL and a local path is dropped. What remains are the images missing one of the two,
		// which still need downloading or uploading.
		for (int i = allImages.size() - 1; i >= 0; i--) {
			Image img = allImages.get(i);
			if ( img != null && !TextUtils.isEmpty(img.imgUrl) && !TextUtils.isEmpty(img.localPath)) {
				allImages.remove(img);
			}
		}
		
		return allImages;
	}
	
	/**
	 * 获得字符串在绘制时所占用的尺寸
	 * @param paint
	 * @param content
	 * @return
	 */
	public static float getTextHeight(Paint paint, String content){
		Rect bounds = new Rect();
		// Uses the tight glyph bounds of this exact string, so the result differs by content, e.g.
		// text with descenders is taller.
		paint.getTextBounds(content, 0, content.length(), bounds);
		return bounds.height();
	}
	
	/**
	 * 设置图片，支持对图片的resize操作
	 * @param imageView
	 * @param url
	 * @param placeholderResId
	 */
	public static void displayImage(ImageView imageView, String url, int placeholderResId) {
		if(imageView != null) {
			String mImagePath = toFullImageUrl(url);
			loadImage(mImagePath, imageView, null, placeholderResId, TravelConstant.CacheType.DISC_AND_MEMORY);
		}
	}
	
	/**
	 * 设置图片，支持对图片的resize操作
	 * @param imageView
	 * @param url
	 * @param placeholderResId
	 */
	public static void displayImageWithPlaceholder(ImageView imageView, String url, int placeholderResId) {
		if(imageView != null) {
			String mImagePath = toFullImageUrl(url);
			// This path skips loadImage, so no resizing is applied and ImageLoader's own default
			// caching is used.
			ImageLoader.display(mImagePath, imageView, getPlaceholderRes(placeholderResId));
		}
	}
	
	public static void displayImage(ImageView imageView, Image image, int placeholderResId) {
		if(imageView != null && image != null) {
			displayImageWithCache(imageView, image, placeholderResId, TravelConstant.CacheType.DISC_AND_MEMORY);
		}
	}
	
	public static void displayImageWithCache(ImageView imageView, Image image, int placeholderResId, TravelConstant.CacheType cacheType) {
		if(imageView != null && image != null) {
			// Local files take priority over the remote URL; see getImageUrl.
			String mImagePath = getImageUrl(image);
			loadImage(mImagePath, imageView, null, placeholderResId, cacheType);
		}
	}
	
	public static void loadImage(String url, ImageView imageView, ImageLoadCallback callBack, Integer placeholderResId, TravelConstant.CacheType cacheType) {
		if(imageView != null) {
			// A null url throws NullPointerException here; toFullImageUrl and getImageUrl return
			// "" rather than null, so their results are accepted.
			if(url.startsWith("http://") || url.startsWith("https://")){
				url = getResizedImageUrl(url, placeholderResId);
			}

			// The cache type is passed to ImageLoader by its type name string.
			ImageLoader.display(url, imageView, callBack, getPlaceholderRes(placeholderResId), cacheType.getTypeName(), null);
		}
	}
	
	public static String getImageUrl(Image image) {
		String url = "";
		if (image != null) {
			// The literal text "null" is treated as no path, as is an empty value; a path whose
			// file no longer exists falls back to the remote URL.
			if (!TextUtils.isEmpty(image.localPath) && !image.localPath.equals("null")) {
				if(new File(image.localPath).exists()){
					url = "file://" + image.localPath;
				}else{
					url = toFullImageUrl(image.imgUrl);
				}
			} else {
				url = toFullImageUrl(image.imgUrl);
			}
		}

		return url;
	}
	
	public static String getResizedImageUrl(String url, int placeholderResId) {
		final String openTag = "_";
		final String closeTag = "_";
		// The URL must contain '.', since lastIndexOf returns -1 otherwise and substring then
		// throws; this runs before the switch.
		String type = url.substring(url.lastIndexOf("."));// 类型
		String doubleTag;
		// 当前固定走default分支，原样返回url
		switch (-1) {
		case 0:
		case R.drawable.coverdefault:
		case R.drawable.travel_cover_default:
			doubleTag = openTag + "720" + closeTag;
			break;
		case 1:
		case R.drawable.coverdefault_comment:
		case R.drawable.coverdefault_comment_2:
			doubleTag = openTag + "480" + closeTag;
			break;
		case 2:
			doubleTag = openTag + "960" + closeTag;
			break;
		default:
			return url;
		}
		url = url.replaceAll(type, doubleTag + type);
		return url;
	}

	/**
	 * <p>
	 * 将图片路径转成完全路径，比如传png.png返回图片服务器上png.png的完整地址
	 * </p>
	 */
	public static String toFullImageUrl(String imageUrl) {
		// Null or empty input gives "" rather than null, which loadImage relies on.
		if (TextUtils.isEmpty(imageUrl)) {
			return "";
		}
		
		imageUrl = imageUrl.trim();

		// Values that already have an http, https or file scheme are returned after trimming only.
		if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")
				|| imageUrl.startsWith("file://")) {
			return imageUrl;
		}
		if (!imageUrl.startsWith("/")) {
			imageUrl = File.separator + imageUrl;
		}
		return "http://img.travel.example" + imageUrl;
	}

	/**
	 * <p>
	 * 传入占位符的类型，返回对应的drawable的id
	 * </p>
	 * 
	 * @param placeholderResId
	 *            取值为0到3或者drawable的id
	 * @return
	 */
	public static int getPlaceholderRes(int placeholderResId) {
		// Codes 1 and 3 map to the same drawable; any value outside 0 to 3 is treated as a
		// drawable id and returned unchanged.
		switch (placeholderResId) {
		case 0:
			placeholderResId = R.drawable.travel_cover_default;
			break;
		case 1:
			placeholderResId = R.drawable.coverdefault_comment_2;
			break;
		case 2:
			placeholderResId = R.drawable.coverdefault;
			break;
		case 3:
			placeholderResId = R.drawable.coverdefault_comment_2;
			break;			
		default:
			break;
		}

		return placeholderResId;
	}
	
	/**
	 * <p>
	 * 传入行程mode。返回行程天数
	 * </p>
	 * 
	 * @param mode
	 * @return
	 */
	public static int getTripDurationDays(TravelMode mode) {
		int ret = 0;

		if (mode != null && mode.data != null && mode.data.tripDays != null) {
			int length = mode.data.tripDays.size();
			if (length > 0) {
				Day beginDay = mode.data.tripDays.get(0);
				Day endDay = mode.data.tripDays.get(length - 1);
				if (endDay != null) {
					// Only the first and last days are used, so gaps or ordering in the middle do
					// not matter; only endDay is null-checked.
					ret = AppInfo.daysBetween(beginDay.date, endDay.date);
				}
			}
		}

		return ret;
	}
	
	/**
	 * 用于单张封面显示时，封面的跳转
	 * @param activity
	 * @param travelList
	 */
	public static void openTravelList(Activity activity, TravelList travelList) {
		// The title is concatenated with "", so a null title is passed on as the text "null".
		if (travelList == null || travelList.type == null || travelList.objectId == null) {
			return;
		}

		String type = travelList.type;
		String objectId = travelList.objectId;

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The type match ignores case; any type other than url, userid, destid or tripid returns
		// without starting an activity.
		if (type.equalsIgnoreCase("url")) {
			intent.setClass(activity, WebViewIndexActivity.class);
			intent.putExtra("url", objectId);
			intent.putExtra("title", "" + travelList.title);
		} else if (type.equalsIgnoreCase("userid")) {
			bundle.putString(TravelConstant.userNoKey, objectId);
			intent.setClass(activity, TravelDetailiInfoPersonalHomePageActivity.class);
			intent.putExtra("bundle", bundle);
		} else if(type.equalsIgnoreCase("destid")) {
			intent.setClass(activity, TravelDetailInfoActivity.class);
			intent.putExtra(TravelConstant.nameKey, "" + travelList.title);
			intent.putExtra(TravelConstant.destIdKey, objectId);
		} else if(type.equalsIgnoreCase("tripid")) {
			// Type "0" is sent to TravelDetailActivity inside the "bundle" extra together with the
			// trip id.
			bundle.putString("type", "0");
			bundle.putString(TravelConstant.tripIdKey, objectId);
			intent.setClass(activity, TravelDetailActivity.class);
			intent.putExtra("bundle", bundle);
		} else {
			return;
		}
		activity.startActivity(intent);
	}
	
	/**
	 * <p>
	 * 传入行程mode，返回行程的第一张任意(放在首位的)Image
	 * </p>
	 * 
	 * @param mode
	 * @return
	 */
	public static Image getFirstImage(TravelMode mode) {
		Image image = null;

		Day day = getFirstDay(mode);
		if(day != null) {
			List<Poi> tracks = day.tracks;
			if (tracks == null || tracks.size() == 0) {
				return image;
			}
	
			// Only the first segment of the first track of the first day is checked; a later image
			// is never searched for.
			Poi track = tracks.get(0);
			if (track == null) {
				return image;
			}
	
			List<fragment> segments = track.segments;
			if (segments == null || segments.size() == 0) {
				return image;
			}
	
			fragment segment = segments.get(0);
			if (segment == null || !segment.type.equals("image")) {
				return image;
			}
			image = segment.image;
		}

		return image;
	}
	
	public static String getTripDate(TravelMode mode){		
		// mode and mode.data must be non-null, since createDate is read before any null check.
		String dateStr = mode.data.createDate;
		
		Day day = getFirstDay(mode);
		if(day != null){
			// A first day replaces createDate even when that day's date is null.
			dateStr = day.date;
		}
		
		return dateStr;
	}
	
	public static Day getFirstDay(TravelMode mode){		
		if (mode == null || mode.data == null || mode.data.tripDays == null || mode.data.tripDays.size() == 0) {
			return null;
		}

		Day day = mode.data.tripDays.get(0);
		
		return day;
	}
	
	/**
	 * 获取指定字符串的宽度
	 * @param paint
	 * @param str
	 * @return
	 */
	public static int measureTextWidth(TextPaint paint, String str) {
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 12.6 gives 13.
		return (int) (paint.measureText(str) + 0.5);
	}
	
	/**
	 * 递归删除文件夹下的所有的文件
	 * @param fileOrDirectory
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		// Children are deleted depth-first before their parent, since File.delete removes only
		// empty directories; the delete results are ignored.
		if(fileOrDirectory.exists()) {
			File[] files = fileOrDirectory.listFiles();
			if (files != null) {
				for (File child : files) {
					if (child.isDirectory()) {
						deleteRecursively(child);
						child.delete();
					} else if (child.isFile()) {
						child.delete();
					}
				}
			}
			fileOrDirectory.delete();
		}
	}
	
	/**
	 * 此方法是因为TravelDetailActivity中删除行程后，回到MineTravelActivity里
	 * 需要立刻显示，并刷新
	 * @param context
	 */
	public static void handleCallback(Activity context, ICallBcak.CallType type, Object bundle) {
		LvmmBaseApplication mApplication = LvmmBaseApplication.getInstance();
		// The stack is read from its end: size-2 is the activity just below the top and size-3 the
		// one below that, e.g. [MineTravel, TravelDetail, current].
		List<WeakReference<Activity>> activityStack = mApplication.getActivityTracker().getActivityStack();
		if(activityStack != null) {
			if(activityStack.size() > 1) {
				// The reference or its referent may be null after garbage collection, so both are
				// checked.
				Activity refreshActivity = activityStack.get(activityStack.size() - 2) == null ? null : activityStack.get(activityStack.size() - 2).get();
				if(refreshActivity != null && refreshActivity instanceof TravelDetailActivity) {
					// FINISH refreshes the detail screen with the given bundle; any other type
					// closes it.
					if (type == ICallBcak.CallType.FINISH) {
						((TravelDetailActivity)refreshActivity).refresh(bundle);
					} else {
						refreshActivity.finish();
					}
				}
			}
			// The list screen two levels down is refreshed only for DELETE.
			if (activityStack.size() > 2) {
				Activity refreshActivity = activityStack.get(activityStack.size() - 3).get();
				if(refreshActivity != null && refreshActivity instanceof MineTravelActivity && type == ICallBcak.CallType.DELETE) {
					((MineTravelActivity)refreshActivity).refreshList(type);
				}
			}
		}		
	}
	
	/**
	 * 清空缓存
	 **/
	public static void clearCaches() {
		// Resets the shared image-picker selection state and then CacheHelper, so every screen
		// using SelectedImages starts empty.
		SelectedImages.selectedCount = 0;
		SelectedImages.selectedList.clear();
		SelectedImages.pathList.clear();
		SelectedImages.previewList.clear();
		SelectedImages.tempList.clear();
		CacheHelper.clear();
	}
	
	/**
	 * 	更新losc缓存
	 * */
	public synchronized static void updateLoscCache(Context context, Losc losc) {
		// 按30天前的时间清理原缓存
		long sameDayLastTime = new Date().getTime() - 1000L * 60 * 60 * 24 * 30;
		// The 1000L literal keeps the product in long: 30 days is 2,592,000,000 ms, which would
		// overflow int. The cutoff is passed to deleteBefore as decimal millisecond text before
		// the new row is inserted.
		LoscCacheDao.deleteBefore(context, String.valueOf(sameDayLastTime));
		LoscCacheDao.insert(context, losc);
	}

	/**
	 * 取得显示在气泡中的相对时间
	 * 
	 * @param messageDate
	 * @return
	 */
	public static String formatRelativeTime(Date messageDate) {
		Calendar messageCalendar = Calendar.getInstance();
		messageCalendar.setTime(messageDate);

		Date date = new Date();
		Calendar today = Calendar.getInstance();
		today.setTime(date);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		// Anything at most 10 seconds old is shown as just now, including times in the future,
		// since their difference is negative.
		if (new Date().getTime() - messageDate.getTime() <= 10000) {
			return "刚刚";
		} else {
			// Today is midnight of the current day, so any later time on it gets the today prefix;
			// moving it back one day makes the next check cover yesterday.
			if (messageCalendar.after(today)) {
				return (new SimpleDateFormat("今天 HH:mm", Locale.getDefault()))
						.format(messageDate);
			} else {
				today.add(Calendar.DAY_OF_MONTH, -1);
				if (messageCalendar.after(today)) {
					return (new SimpleDateFormat("昨天 HH:mm", Locale.getDefault()))
							.format(messageDate);
				} else {
					// Older messages show the full year, month and day with the time.
					return (new SimpleDateFormat("yyyy年M月d日  HH:mm", Locale.getDefault()))
							.format(messageDate);
				}
			}
		}
	}
	
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts; read-only or absent storage returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 得到存储卡可用容量
	 * @return 可用容量（单位MB）
	 */
	@SuppressLint("NewApi")
	public static long getAvailableStorageMb() {
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize;
		long availableBlocks;
		// Before API 18 only the int getters exist; their values are widened to long before
		// multiplying.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		}else {
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		}
		
		// Example: 262144 free blocks of 4096 bytes is 1 GiB, which gives 1024; partial megabytes
		// are truncated.
		long availableSizeMb = (availableBlocks * blockSize) / 1024 / 1024;

		return availableSizeMb;
	}
	
	// 参照XML 1.0的字符范围判断字符是否合法（另外允许0x00）
	public static boolean isValidXmlChar(char c) {
		// Tab, line feed and carriage return are the only control characters accepted besides
		// 0x00; surrogates D800 to DFFF and FFFE and FFFF are rejected.
		return (c == 0x00 || c == 0x09 || c == 0x0A || c == 0x0D)
				|| (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)
				|| (c >= 0x10000 && c <= 0x10FFFF);
	}
}
