/*
 * Static helpers for a travel-note feature: date parsing and formatting, image URL building and
 * loading, walking a travel's days, tracks and segments, file and bitmap I/O, view and text
 * measurement, navigation from list items, and a place history kept as JSON in shared preferences.
 * The date helpers chain together: daysBetween, isSameDate and getTripDayCount go through
 * formatDate, which calls parseDate, so every accepted input form is reduced to a "yyyy.MM.dd" day
 * string first. Image display runs loadImage → loadImageWithCache → getImageUrl, which prefers an
 * existing local file, → loadImageInternal → ImageLoader. getAllImages defines one traversal order
 * that copyLocalPaths and getUploadImages both rely on. The three history methods read, change and
 * rewrite the same preferences key.
 */
package com.alsaria.travelnote.fuck.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.losc.LoscStorage;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.presenter.CommentView2;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.tellevio.android.travel.bean.Losc;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.MineTravelActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoPersonalHomePageActivity;
import com.alsaria.travelnote.fuck.bean.Day;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.Place;
import com.alsaria.travelnote.fuck.bean.Poi;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.bean.TravelShareBean;
import com.alsaria.travelnote.fuck.bean.fragment;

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
 * Holds only static methods and no fields; the synchronized ones lock on the class object, so
 * copyLocalPaths, getAllImages, saveLosc and saveTravelHistory exclude each other but not the
 * unsynchronized callers.
 */
public class TravelUtils {

    /**
     * 返回两个日期之间的天数
     *
     * @return 如果是同一天，则返回1
     */
    public static int daysBetween(String from, String end) {
        // Formatting with a null pattern turns each end into a "yyyy.MM.dd" string and drops the
        // time of day before parsing again, so a late-evening time and an early-morning time on
        // the next day count as two days, not as a few hours.
        Date fromDate = parseDate(formatDate(from, null));
        Date endDate = parseDate(formatDate(end, null));
        // The absolute millisecond gap is integer-divided down to whole days and 1 is added, so
        // argument order does not matter and the same day gives 1. Example: a gap of 259,200,000
        // ms is 3 days, so the result is 4.
        return 1 + (int) (Math.abs(fromDate.getTime() - endDate.getTime()) / 1000 / 60 / 60 / 24);
    }

    /**
     * The pattern is chosen from the first separator found, checked in the order ".", "-", "/",
     * and a time part is assumed only when both a space and a colon are present. Any failure,
     * including a null argument (contains throws) or a non-numeric string without separators,
     * returns the current time, so this method never returns null.
     */
    public static Date parseDate(String date) {
        String formatStr = null;
        try {
            if (date.contains(".")) {
                if (date.contains(" ") && date.contains(":")) {
                    formatStr = "yyyy.MM.dd HH:mm:ss";
                } else {
                    formatStr = "yyyy.MM.dd";
                }
            } else if (date.contains("-")) {
                if (date.contains(" ") && date.contains(":")) {
                    formatStr = "yyyy-MM-dd HH:mm:ss";
                } else {
                    formatStr = "yyyy-MM-dd";
                }
            } else if (date.contains("/")) {
                if (date.contains(" ") && date.contains(":")) {
                    formatStr = "yyyy/MM/dd HH:mm:ss";
                } else {
                    formatStr = "yyyy/MM/dd";
                }
            } else {
                // A string with no separator is read as seconds since the epoch and scaled to
                // milliseconds, e.g. "1500000000" becomes 1,500,000,000,000 ms.
                long l = Long.parseLong(date);
                l = l * 1000;
                return new Date(l);
            }

            return new SimpleDateFormat(formatStr, Locale.getDefault()).parse(date);
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * 判断是否是同一个poi
     */
    public static boolean isSamePoi(Poi o1, Poi o2) {
        // Two POIs that both lack an id count as the same; one with an id and one without never
        // match. Both arguments must be non-null because their fields are read directly.
        if (TextUtils.isEmpty(o1.poiId) && TextUtils.isEmpty(o2.poiId)) {
            return true;
        } else if (!TextUtils.isEmpty(o1.poiId) && !TextUtils.isEmpty(o2.poiId) && o1.poiId.equals(o2.poiId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the whole source into the destination through a single FileChannel.transferTo call,
     * creating or overwriting the destination; any IOException, e.g. a missing source or
     * unwritable destination, is printed and gives false.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fic = null;
        FileChannel foc = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);
            fic = fis.getChannel();
            foc = fos.getChannel();
            fic.transferTo(0, fic.size(), foc);
            result = true;
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                    fis = null;
                }
                if (fic != null) {
                    fic.close();
                    fic = null;
                }
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
                if (foc != null) {
                    foc.close();
                    foc = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 保存图片到本地,并回收bitmap
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            // A missing parent directory makes this constructor throw FileNotFoundException, which
            // is caught and ends in false.
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    // Flush and close run in finally, after compress has written and before the
                    // true result reaches the caller.
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return false;
    }

    /**
     * Measures each adapter row with unconstrained specs so it reports its natural height, sums
     * those and adds one divider per gap between rows. Example: three 100 px rows with a 2 px
     * divider give 300 + 2 × 2 = 304.
     */
    public static int getListViewHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return totalHeight;

        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for measuring
            // instead of reusing a row already on screen.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }

        // The guard stops an empty list from computing count − 1 = −1 dividers; with no rows the
        // result stays 0.
        if (adapter.getCount() > 0)
            totalHeight = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);

        return totalHeight;
    }

    /**
     * 获取离线缓存目录
     */
    public static String getOfflineCacheDir(String travelId) {
        String cachePath = DisplayUtils.getExternalCacheDir();
        if (cachePath == null) {
            cachePath = ComponentManager2.getInstance().getContext().getCacheDir().getAbsolutePath();
        }
        if (cachePath != null) {
            // Checking for a trailing separator keeps the joined path from containing a doubled
            // separator.
            if (cachePath.endsWith(File.separator)) {
                cachePath += "alsaria/offlinetravelcache" + File.separator;
            } else {
                cachePath += File.separator + "alsaria/offlinetravelcache" + File.separator;
            }
            cachePath += travelId + File.separator;
        }
        return cachePath;
    }

    /**
     * 判断两个日期是否为同一天
     */
    public static boolean isSameDate(String date1, String date2) {
        // Both inputs become "yyyy.MM.dd" strings, so time of day and separator style are ignored.
        // Two empty or null inputs both become "" and compare equal, and since parseDate falls
        // back to the current time, an unparseable string compares equal to today's date.
        String day1 = formatDate(date1, null);
        String day2 = formatDate(date2, null);

        if (day1.equals(day2)) {
            return true;
        }

        return false;
    }

    /**
     * Sets both flags from one value so a view that stops taking clicks also stops taking focus.
     */
    public static void setClickableAndFocusable(View view, boolean enableClick) {
        view.setClickable(enableClick);
        view.setFocusable(enableClick);
    }

    /**
     * 屏幕宽度乘以比率
     */
    public static float getScreenWidthRatio(Activity activity, float ratio) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels * ratio;
    }

    /**
     * Counts up to 999, and negative ones, are printed unchanged; larger counts are shown in
     * thousands with up to two decimals, read back through Float, e.g. 1234 → "1.23", 1500 →
     * "1.5", 1000 → "1.0". Once the value in thousands exceeds 999, e.g. 2,000,000 → 2000.0, the
     * result is an empty string.
     */
    public static String formatCount(int count) {
        String countStr = "0";
        try {
            if (count > 999) {
                // US symbols force a dot as the decimal separator so Float.parseFloat can read the
                // text back; with a comma locale the parse would throw and the method would fall
                // back to "0".
                DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                // Logs the whole thousands by integer division; it has no effect on the result.
                AppLogger.logInfoWithTag("test", count / 1000 + "");
                float size = Float.parseFloat(df.format(count / 1000f));
                if (size > 999) {
                    countStr = "";
                } else {
                    countStr = size + "";
                }
            } else {
                countStr = String.valueOf(count);
            }
        } catch (Exception e) {
            countStr = "0";
        }
        return countStr;
    }

    /**
     * Requests share data for the trip id; when the response has code 1 and non-null data, it
     * fills the share content string resource with the title and URL, normalizes the image URL and
     * hands the builder to the ShareProvider found through ServiceLocator. Any other response goes
     * to onFailure with an empty message, so the toast shows empty text.
     */
    public static void shareTrip(final Activity activity, String tripId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("tripId", tripId);
        ApiProvider.request(activity, Urls.UrlEnum.TRIP_SHARE, params, new ApiCallback() {

            @Override
            public void onSuccess(String data) {
                Analytics.logEvent(activity, "");
                // JsonUtils may give null for unreadable data, which the null check below routes
                // to the failure path.
                TravelShareBean tripShareBean = JsonUtils.fromJson(data, TravelShareBean.class);
                if (tripShareBean != null && tripShareBean.getCode() == 1 && tripShareBean.data != null) {
                    String tripUrl = tripShareBean.data.tripUrl;
                    String tripImage = toFullUrl(tripShareBean.data.tripImage);
                    String tripTitle = tripShareBean.data.tripTitle;
                    // Arguments go in the order title, then URL, which must match the placeholder
                    // order in the string resource.
                    String content = String.format(activity.getResources().getString(R.string.sina_share_content),
                            tripTitle, tripUrl);

                    ShareProvider.ShareBuilder shareBuilder = new ShareProvider.ShareBuilder(activity);
                    shareBuilder.addChannel(ShareWhich.ShareWeibo).setThumbUrl(PRODUCTYPE.TRAVEL.getCnName())
                            .setContent(content).setImageUrl(tripImage);

                    // A lookup that throws leaves the provider null, and the share then ends
                    // silently with no toast.
                    ShareProvider shareProvider = null;
                    try {
                        shareProvider = ServiceLocator.getService(ShareProvider.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (shareProvider == null) {
                        return;
                    }

                    try {
                        shareProvider.shareWithParams(shareBuilder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Calls the failure handler directly on the same thread, so a bad payload and
                    // a network failure show the same kind of toast.
                    onFailure(0, new Throwable(""));
                }
            }

            @Override
            public void onFailure(int code, Throwable exception) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, exception.getMessage(), 0);
            }
        });
    }

    /**
     * 首次显示游记提示，6秒后隐藏
     */
    public static void showFirstNoteHint(final Activity activity, View root) {
        // The flag defaults to true, so the hint shows until the stored value has been set to
        // false.
        boolean isFirstNote = SharedPrefsUtil.getPrefs(activity).getBoolean("TRAVEL_FIRST_NOTE", true);
        if (isFirstNote) {
            // The root must contain the first_note view; otherwise findViewById returns null and
            // setVisibility throws.
            final View noteView = root.findViewById(R.id.first_note);
            noteView.setVisibility(View.VISIBLE);
            root.postDelayed(new Runnable() {

                @Override
                public void run() {
                    noteView.setVisibility(View.GONE);
                    // The flag is cleared only inside the delayed runnable, 6000 ms after the hint
                    // appears, not when it is first shown.
                    SharedPrefsUtil.putBoolean(activity, "TRAVEL_FIRST_NOTE", false);
                }
            }, 6000);
        }

    }

    /**
     * 按最长边1280计算采样率并解码图片
     */
    public static Bitmap decodeSampledBitmap(String path) {
        // First pass with inJustDecodeBounds reads only the dimensions (decodeFile returns null
        // here); the second pass decodes pixels with the computed sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves outWidth and outHeight at −1, so the sample size falls to 1
        // and the second decode returns null.
        int sicx = Math.max(options.outWidth, options.outHeight);
        int reqSize = 1280;
        // Integer division of the longest side by 1280; BitmapFactory rounds inSampleSize down to
        // a power of two. Example: a 4000×3000 image gives 3, used as 2, decoding at 2000×1500, so
        // the longest side is not capped at exactly 1280.
        int sampleSize = sicx / reqSize;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        if (sampleSize <= 1) {
            newOpts.inSampleSize = 1;
        } else {
            newOpts.inSampleSize = sampleSize;
        }
        newOpts.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, newOpts);
        return bmp;
    }

    /**
     * bitmap转InputStream
     *
     * @return null if bitmap is null
     */
    public static InputStream bitmapToInputStream(Bitmap bm) {
        if (bm == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // Starts at full quality; the loop below shrinks only outputs larger than 307,200 bytes
        // (300 KiB).
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Compression happens before the decrement, so the first pass repeats quality 100, then
        // 95, 90 and so on to 0; if even quality 0 is too large, the loop stops when quality
        // reaches −5 and that last output is returned.
        while (baos.toByteArray().length > 307200 && quality >= 0) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return bais;
    }

    /**
     * 拷贝localPath到 newTravel中
     */
    public synchronized static void copyLocalPaths(TravelMode oldTravel, TravelMode newTravel) {
        if (oldTravel == null || newTravel == null) {
            return;
        }

        TravelMode.Data oldData = oldTravel.data;
        TravelMode.Data newData = newTravel.data;
        if (oldData == null || newData == null)
            return;
        // 拷贝封面localPath
        newData.localPath = oldData.localPath;

        List<Image> oldImages = getAllImages(oldTravel);
        List<Image> newImages = getAllImages(newTravel);
        Image oldImg = null;
        Image newImg = null;
        for (int i = 0; i < oldImages.size(); i++) {
            oldImg = oldImages.get(i);
            newImg = newImages.get(i);
            if (newImg == null || oldImg == null)
                continue;
            newImg.localPath = oldImg.localPath;
        }
    }

    /**
     * 获取orderTravel中所有Imgs 除去封面
     */
    public synchronized static List<Image> getAllImages(TravelMode orderTravel) {
        List<Image> imgs = new ArrayList<Image>();
        if (orderTravel == null || orderTravel.data == null)
            return imgs;

        List<Day> tripDays = orderTravel.data.tripDays;
        Day day = null;
        List<Poi> tracks = null;

        if (tripDays != null)
            for (int i = 0; i < tripDays.size(); i++) {
                day = tripDays.get(i);
                if (day == null)
                    continue;
                // 遍历写日记的当天
                tracks = day.tracks;
                if (tracks == null) {
                    continue;
                }
                // 遍历当天的所有pois
                for (int j = 0; j < tracks.size(); j++) {
                    Poi poi = tracks.get(j);
                    if (poi == null)
                        continue;

                    // 遍历所有的segments
                    int segmentsSize = 0;
                    if (poi.segments != null) {
                        segmentsSize = poi.segments.size();
                    }
                    fragment segment = null;
                    for (int k = 0; k < segmentsSize; k++) {
                        segment = poi.segments.get(k);
                        if (segment == null)
                            continue;
                        // The type is read without a null check, so each non-null segment must
                        // carry a type or this throws NullPointerException.
                        if (segment.type.equals("image")) {
                            if (segment.image != null) {
                                imgs.add(segment.image);
                            }
                        }
                    }
                }
            }
        return imgs;
    }

    /**
     * 获取上传图片
     */
    public static List<Image> getUploadImages(TravelMode orderTravel) {
        // The null checks that follow guard the cover fields read below.
        List<Image> imgs = getAllImages(orderTravel);
        if (orderTravel == null || orderTravel.data == null || imgs == null)
            return imgs;

        // The cover is added last, as a new Image built from coverImg and localPath, so it is
        // filtered by the same rule as the segment images.
        imgs.add(new Image(orderTravel.data.coverImg, orderTravel.data.localPath));
        // 删除已经上传的图片
        Image img = null;
        // Walks backwards so removing an entry does not shift entries not yet visited. An image
        // counts as uploaded, and is removed, only when it has both a remote URL and a local path.
        for (int i = imgs.size() - 1; i >= 0; i--) {
            img = imgs.get(i);
            if (img != null && !TextUtils.isEmpty(img.imgUrl) && !TextUtils.isEmpty(img.localPath)) {
                imgs.remove(img);
            }
        }

        return imgs;
    }

    /**
     * 计算文字的高度
     */
    public static float getTextHeight(Paint paint, String str) {
        // getTextBounds gives the tight box of the drawn glyphs, so the height depends on the
        // characters: text with descenders such as "g" measures taller than text without. str must
        // be non-null.
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    /**
     * 根据url加载图片
     */
    public static void loadImageByUrl(ImageView currentImgView, String url, int defaultID) {
        if (currentImgView == null)
            return;

        url = toFullUrl(url);
        TravelUtils.loadImageInternal(url, currentImgView, null, defaultID, TravelConstant.CacheType.DISC_AND_MEMORY);
    }

    /**
     * 根据url加载图片
     */
    public static void loadImageWithDefault(ImageView currentImgView, String url, int defaultID) {
        if (currentImgView == null)
            return;
        url = toFullUrl(url);
        ImageLoader.display(url, currentImgView, Integer.valueOf(TravelUtils.getDefaultCoverRes(defaultID)));
    }

    /**
     * 根据img加载图片
     */
    public static void loadImage(ImageView currentImgView, Image img, int defaultID) {
        if (currentImgView == null || img == null)
            return;
        loadImageWithCache(currentImgView, img, defaultID, TravelConstant.CacheType.DISC_AND_MEMORY);
    }

    /**
     * The URL comes from getImageUrl, so an image whose local file still exists is shown from disk
     * instead of the network.
     */
    public static void loadImageWithCache(ImageView currentImgView, Image img, int defaultID,
                                          TravelConstant.CacheType cache) {
        if (currentImgView == null || img == null)
            return;

        String url = getImageUrl(img);
        loadImageInternal(url, currentImgView, null, defaultID, cache);
    }


    /**
     * 加载图片
     */
    public static void loadImageInternal(String url, ImageView currentImgView, BitmapProcessor process,
                                         Integer defaultCoverRes, TravelConstant.CacheType cache) {
        if (currentImgView == null)
            return;
        if (url.startsWith("http://") || url.startsWith("https://"))
            url = toSizedUrl(url, defaultCoverRes);

        ImageLoader.displayWithCallback(url, currentImgView, process, getDefaultCoverRes(defaultCoverRes),
                cache.getTypeName(), null);
    }

    /**
     * 获取image对应的url地址
     */
    public static String getImageUrl(Image img) {
        String url = "";
        if (img != null) {
            String imgPath = (!TextUtils.isEmpty(img.localPath) && !img.localPath.equals("null")) ? img.localPath
                    : "";
            File file = null;
            if (imgPath != null && !"".equals(imgPath)) {
                file = new File(imgPath);
            }
            if (null != file && file.exists()) {
                url = "file://" + img.localPath;
            } else {
                url = toFullUrl(img.imgUrl);
            }
        }
        return url;
    }

    /**
     * 按文件后缀重写图片地址
     */
    public static String toSizedUrl(String url, int width) {
        String suffix = url.substring(url.lastIndexOf("."));
        String prefix = url.replaceAll(suffix, "" + suffix);
        return prefix;
    }

    /**
     * 规范化图片地址
     */
    public static String toFullUrl(final String relativeUrl) {
        String fullUrl = null;
        if (!TextUtils.isEmpty(relativeUrl)) {
            fullUrl = relativeUrl.trim();
            if (!(fullUrl.startsWith("http://") || fullUrl.startsWith("https://") || fullUrl.startsWith("file://"))) {
                fullUrl = fullUrl.startsWith("/") ? fullUrl : File.separator + fullUrl;
                fullUrl = "" + fullUrl;
            }
        } else {
            fullUrl = "";
        }
        return fullUrl;
    }

    /**
     * Maps the indexes 0 to 3 to default drawables, with 1 and 3 sharing one; any other value is
     * returned unchanged, so callers may pass either an index or a drawable id.
     */
    public static int getDefaultCoverRes(int defaultCoverId) {
        switch (defaultCoverId) {
            case 0:
                return R.drawable.travel_cover_default;

            case 1:
                return R.drawable.comm_coverdefault_comment_2;
            case 2:
                return R.drawable.comm_coverdefault;
            case 3:
                return R.drawable.comm_coverdefault_comment_2;
        }
        return defaultCoverId;
    }

    /**
     * 获取旅游天数
     */
    public static int getTripDayCount(TravelMode orderTravel) {
        int tripDays = 0;
        if (orderTravel != null && orderTravel.data != null && orderTravel.data.tripDays != null) {
            int tripDaySize = orderTravel.data.tripDays.size();
            if (tripDaySize > 0) {
                Day firstDay = orderTravel.data.tripDays.get(0);
                Day lastDay = orderTravel.data.tripDays.get(tripDaySize - 1);
                if (lastDay != null) {
                    tripDays = daysBetween(firstDay.date, lastDay.date);
                }
            }
        }
        return tripDays;

    }

    /**
     * Null or empty input gives ""; otherwise the string is parsed by parseDate and printed with
     * the given pattern, or "yyyy.MM.dd" when none is given. Unparseable input prints the current
     * date, from parseDate's fallback.
     */
    public static String formatDate(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }

        Date myDate = parseDate(date);
        if (myDate == null) {
            return "";
        }
        String formatStr = null;
        if (TextUtils.isEmpty(format)) {
            formatStr = "yyyy.MM.dd";
        } else {
            formatStr = format;
        }

        SimpleDateFormat formater = new SimpleDateFormat(formatStr, Locale.getDefault());
        return formater.format(myDate);

    }

    /**
     * 打开TravelList Item
     */
    public static void openTravelListItem(Activity activity, TravelList item) {
        // Dispatches on the item type, ignoring case. "userid" and "tripid" put their ids inside a
        // nested Bundle under the "bundle" extra, while "destid" uses plain extras; unknown types
        // start nothing.
        if (item == null || item.type == null || item.objectId == null)
            return;
        String type = item.type;
        String objectId = item.objectId;

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (type.equalsIgnoreCase("url")) {// URL
            intent.putExtra("url", objectId);
            // A null title becomes the text "null" through string concatenation.
            intent.putExtra("title", item.title + "");
            // Returns right away because the schema router opens the screen itself and the shared
            // startActivity below must not run.
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
            return;
        } else if (type.equalsIgnoreCase("userid")) {// 用户ID
            bundle.putString(TravelConstant.userNoKey, objectId);
            intent.setClass(activity, TravelDetailiInfoPersonalHomePageActivity.class);
            intent.putExtra("bundle", bundle);
        } else if (type.equalsIgnoreCase("destid")) {// 目的地ID
            intent.setClass(activity, TravelDetailInfoActivity.class);
            intent.putExtra(TravelConstant.nameKey, item.title + "");
            intent.putExtra(TravelConstant.destIdKey, objectId);
        } else if (type.equalsIgnoreCase("tripid")) {// 游记ID
            bundle.putString("type", "0");
            bundle.putString(TravelConstant.tripIdKey, objectId);
            intent.setClass(activity, TravelDetailActivity.class);
            intent.putExtra("bundle", bundle);
        } else
            return;
        activity.startActivity(intent);

    }

    /**
     * Looks only at the first segment of the first POI on the first day and returns null unless
     * that segment is an image, even when later segments hold images.
     */
    public static Image getFirstImage(TravelMode orderTravel) {
        Day firstDay = getFirstDay(orderTravel);
        if (firstDay != null) {
            List<Poi> tracks = firstDay.tracks;
            if (tracks == null || tracks.size() == 0)
                return null;

            Poi firstPoi = tracks.get(0);
            if (firstPoi != null) {
                List<fragment> segments = firstPoi.segments;
                if (segments == null || segments.size() == 0)
                    return null;

                fragment firstSegment = segments.get(0);
                if (firstSegment != null) {
                    if (!firstSegment.type.equals("image")) {
                        return null;
                    }
                    return firstSegment.image;
                }
            }
        }
        return null;
    }

    /**
     * orderTravel and its data must be non-null because createDate is read before any check. When
     * a first day exists its date is used instead, even if that date is null.
     */
    public static String getStartDate(TravelMode orderTravel) {
        Day firstDay = getFirstDay(orderTravel);
        String startDate = orderTravel.data.createDate;
        if(firstDay!=null && firstDay!=null){
            startDate = firstDay.date;
        }
        return startDate;
    }

    // 第一天
    public static Day getFirstDay(TravelMode orderTravel) {
        if (orderTravel != null && orderTravel.data != null) {
            List<Day> tripDays = orderTravel.data.tripDays;
            if (tripDays != null && tripDays.size() != 0) {
                return tripDays.get(0);
            }
        }
        return null;
    }

    /**
     * 获取字符串宽度（四舍五入）
     */
    public static int getTextWidth(TextPaint paint, String str) {
        double width = paint.measureText(str);
        return (int) (width + 0.5);
    }

    /**
     * 删除文件
     */
    public static void deleteRecursively(File dir) {
        if (dir.exists()) {
            File files[] = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        deleteRecursively(f);
                        f.delete();
                    } else if (f.isFile()) {
                        f.delete();
                    }
                }
            }
            dir.delete();
        }
    }

    /**
     * 修改游记后回调列表页面
     */
    public static void dispatchCallback(Activity activity, ICallBcak.CallType type, Object obj) {
        // The stack has the top activity last. Example: [MineTravelActivity, TravelDetailActivity,
        // editor] with DELETE finishes the detail screen and notifies the list screen; with FINISH
        // the detail screen gets obj through showTravel and the list screen is left alone.
        List<WeakReference<Activity>> ramoved = ComponentManager2.getInstance().getActivityStack();
        if (ramoved != null) {
            if (ramoved.size() > 1) {
                // The activity just below the top is read through its WeakReference, which gives
                // null once that activity has been collected.
                Activity lastActivity = ramoved.get(ramoved.size() - 2) == null ? null : ramoved
                        .get(ramoved.size() - 2).get();
                if (lastActivity != null && lastActivity instanceof TravelDetailActivity) {
                    if (type == ICallBcak.CallType.FINISH) {
                        ((TravelDetailActivity) lastActivity).showTravel(obj);
                    } else {
                        ((TravelDetailActivity) lastActivity).finish();
                    }
                }
            }
            if (ramoved.size() > 2) {
                Activity baseCall = ramoved.get(ramoved.size() - 3).get();
                if (baseCall != null && baseCall instanceof MineTravelActivity) {
                    if (type == ICallBcak.CallType.DELETE) {
                        ((MineTravelActivity) baseCall).dispatchCallType(type);
                    }
                }
            }
        }
    }

    /**
     * 将评论图片等缓存清空
     */
    public static void clearCommentCache() {
        // Each step looks the service up again; any exception, including a missing service, is
        // printed and stops the remaining steps.
        try {
            ServiceLocator.getService(CommentView2.class).selectTab(0);
            ServiceLocator.getService(CommentView2.class).getImageUrls().clear();
            ServiceLocator.getService(CommentView2.class).getLatitudeNames().clear();
            ServiceLocator.getService(CommentView2.class).getTagNames().clear();
            ServiceLocator.getService(CommentView2.class).getPlaceTypes().clear();
            // Refresh runs last so the view redraws from the tab and lists that were just reset.
            ServiceLocator.getService(CommentView2.class).refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void saveLosc(Context context, Losc losc) {
        Date date = new Date();
        // 清除1个月前的LOSC
        LoscStorage.deleteBefore(context, String.valueOf(date.getTime() - 1000L * 3600 * 24 * 30));
        // Pruning runs before the save inside one synchronized method, so two saves cannot
        // interleave their prune and write.
        LoscStorage.saveLosc(context, losc);
    }

    /**
     * 将date时间格式化成 刚刚 标准的相对时间
     */
    public static String formatRelativeTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Date todayDate = new Date();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(todayDate);
        // Zeroing hour, minute, second and millisecond gives today's midnight in the default time
        // zone.
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        if (new Date().getTime() - date.getTime() <= 1000 * 10) {
            return "刚刚";
        } else if (calendar.after(todayCalendar)) {
            SimpleDateFormat dateformatter = new SimpleDateFormat("", Locale.getDefault());
            return dateformatter.format(date);
        } else {
            // Moving the boundary back one day gives yesterday's midnight for the second check.
            todayCalendar.add(Calendar.DAY_OF_MONTH, -1);
            if (calendar.after(todayCalendar)) {
                SimpleDateFormat dateformatter = new SimpleDateFormat("", Locale.getDefault());
                return dateformatter.format(date);
            } else {
                SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy年M月d日  HH:mm", Locale.getDefault());
                return dateformatter.format(date);
            }
        }
    }

    /**
     * 检查外部存储是否挂载
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡的剩余空间（MB）
     */
    @SuppressLint("NewApi")
    public static long getAvailableExternalStorageSize() {
        // Free space is available blocks times block size, then divided twice by 1024 and
        // truncated. Example: 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which is
        // 3906 MB.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = 0l;
        long availableBlocks = 0l;
        // The long-returning getters exist only from JELLY_BEAN_MR2 on; older systems use the int
        // ones, and the product is still taken in long because both locals are long.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        } else {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        }
        return availableBlocks * blockSize / 1024 / 1024;
    }

    /**
     * 获取旅行历史记录
     */
    public static List<Place> getTravelHistory(Context context) {
        Gson gson = new Gson();
        // Returns null, not an empty list, when nothing is stored or the stored text is "null".
        String itemString = SharedPrefsUtil.getString2(context, "travel_history_name");
        List<Place> history = null;
        if (!TextUtils.isEmpty(itemString) && !(TextUtils.isEmpty(itemString) || "null".equals(itemString))) {
            // The TypeToken keeps the generic element type so Gson builds Place objects rather
            // than generic maps.
            history = gson.fromJson(itemString, new TypeToken<List<Place>>() {
            }.getType());
        }
        return history;
    }

    /**
     * 保存旅行历史记录
     */
    public synchronized static void saveTravelHistory(Context context, Place place) {
        // Keeps at most 20 places, newest first. A full list first drops index 19, even when the
        // new place matches an existing entry.
        List<Place> history = getTravelHistory(context);
        if (history == null) {
            history = new ArrayList<Place>();
        } else if (history.size() >= 20) {
            history.remove(19);
        }
        boolean hasNew = true;
        // A match has the same non-empty id or the same non-empty name; place must be non-null.
        // The match is removed and the new place is inserted at the front, and the loop breaks at
        // once because changing the list during a for-each would otherwise throw
        // ConcurrentModificationException.
        for (Place p : history) {
            if ((!TextUtils.isEmpty(p.id) && !TextUtils.isEmpty(place.id) && p.id.equals(place.id))
                    || (!TextUtils.isEmpty(p.name) && !TextUtils.isEmpty(place.name) && p.name.equals(place.name))) {
                history.remove(p);
                history.add(0, place);
                hasNew = false;
                break;
            }
        }

        if (hasNew) {
            history.add(0, place);
        }
        SharedPrefsUtil.putString(context, "travel_history_name", new Gson().toJson(history));
    }

    /**
     * 删除旅行历史记录
     *
     * @param index   -1代表全部删除
     */
    public static void removeTravelHistory(Context context, int index) {
        // With no stored history nothing is written. index must be −1 or non-negative: −1 clears
        // everything, an in-range index removes that entry, and another negative index passes the
        // size check and makes remove throw.
        List<Place> history = getTravelHistory(context);
        if (history == null) {
            return;
        }
        if (index == -1) {
            history.clear();
        } else if (history.size() > 0 && history.size() > index) {
            history.remove(index);
        }
        // The list is written back even when nothing was removed.
        SharedPrefsUtil.putString(context, "travel_history_name", new Gson().toJson(history));
    }

    /**
     * Indicates whether a character is valid in XML 1.0.
     */
    public static boolean isValidXmlChar(char ch) {
        // Tab, line feed and carriage return pass, and the control characters below 32 are
        // otherwise rejected. Surrogate code units 0xD800–0xDFFF and the values 0xFFFE and 0xFFFF
        // fall outside every range, so a character outside the Basic Multilingual Plane, stored as
        // a surrogate pair, fails when checked one unit at a time.
        return ch == 0 || ch == 9 || ch == 10 || ch == 13 || (ch >= 32 && ch <= 0xD7FF)
                || (ch >= 0xE000 && ch <= 0xFFFD) || (ch >= 0x10000 && ch <= 0x10FFFF);

    }
}
