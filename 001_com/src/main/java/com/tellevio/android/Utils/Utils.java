/*
 * Gathers the older app's helpers; most hand straight to DisplayUtils, ToastUtil, Analytics, the
 * statistic event tracker or SchemaRouter under several alias names. The parts with their own
 * logic are these: the styled price text, the image URL rule, the service check, the contact
 * lookup, the return to the main screen, and the tracking label built from a page name and its
 * arguments. The browsing histories are the last of them, each a JSON array of JSON strings in
 * shared preferences, newest first and capped at HISTORY_SIZE.
 */
package com.tellevio.android.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.ChannelUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.tellevio.android.model.Contacer;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * The older app's helpers: toasts, sizes, image URLs, contacts, the way back to the main screen,
 * web pages, page and event tracking, and the browsing history it keeps.
 */
public class Utils {

    /** Host that relative image paths from the servers live under. */
    private static final String IMAGE_HOST = "http://pics.images.example/pics/";
    /** Most items each browsing history keeps. */
    private static final int HISTORY_SIZE = 20;

    private Utils() {
    }

    // ---- messages and sizes ----

    public static void showToast(Context context, int icon, String message, int duration) {
        ToastUtil.showToast(context, icon, message, duration);
    }

    public static int dip2px(Context context, double dp) {
        // The dp value is narrowed to float before conversion.
        return DisplayUtils.dpToPx(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return DisplayUtils.getDisplayMetrics(context);
    }

    public static Rect getVisibleDisplayFrame(Context context) {
        return DisplayUtils.getVisibleFrame(context);
    }

    /** Width of one of count items across the screen, less the padding (dp) around them. */
    public static float calcColumnWidth(Context context, float paddingDp, int count) {
        return DisplayUtils.getItemWidth(context, paddingDp, count);
    }

    public static int computeItemSize(Context context, float paddingDp, int count) {
        // The cast truncates toward zero: a width of 107.9 px gives 107.
        return (int) calcColumnWidth(context, paddingDp, count);
    }

    public static float getScaledSize(Context context, float paddingDp, int count) {
        return calcColumnWidth(context, paddingDp, count);
    }

    public static void hideKeyBoard(Activity activity) {
        DisplayUtils.hideSoftInput(activity);
    }

    public static TextWatcher createTextWatcher(EditText editText) {
        return DisplayUtils.createTextWatcher(editText);
    }

    public static void setStrikeThrough(TextView view, boolean strike) {
        DisplayUtils.setStrikeThrough(view, strike);
    }

    // ---- text and drawables ----

    public static SpannableStringBuilder colorSpan(String text, String color, int start, int end) {
        return DisplayUtils.highlightText(text, color, start, end);
    }

    public static SpannableStringBuilder getColorSpannable(String text, String color, int start, int end) {
        return DisplayUtils.highlightText(text, color, start, end);
    }

    /** The characters from start to end at 12 dp, bold when asked; the rest keeps its size. */
    public static SpannableStringBuilder createStyledText(String text, int start, int end, boolean bold) {
        // A null text becomes empty, so the length and range checks below always have a length to
        // work with.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // The range is clamped into the text: for a five-character text, start -2 and end 9 style
        // characters 0 to 5.
        int from = Math.max(0, start);
        int to = Math.min(builder.length(), end);
        // An empty or inverted range, such as start 4 with end 2, leaves the text unstyled.
        if (from < to) {
            // true makes 12 a dp size, scaled by screen density; both spans share the same bounds,
            // so they cover the same characters.
            builder.setSpan(new AbsoluteSizeSpan(12, true), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder buildPriceSpan(String text, int start, int end, boolean bold) {
        return createStyledText(text, start, end, bold);
    }

    /** A rectangle: fill colour, stroke width (dp) and stroke colour. */
    public static GradientDrawable createGradientDrawable(int fillColor, int strokeWidth, int strokeColor) {
        // Radius 0 gives square corners.
        return DisplayUtils.createShapeDrawable(fillColor, strokeWidth, strokeColor, 0);
    }

    /** A rounded rectangle: fill colour, stroke width (dp, -1 for none), stroke colour, radius (dp). */
    public static GradientDrawable createGradientDrawable(int fillColor, int strokeWidth, int strokeColor, float radius) {
        return DisplayUtils.createShapeDrawable(fillColor, strokeWidth, strokeColor, radius);
    }

    /** A rounded rectangle: stroke colour, fill colour, the colour inside again, radius (dp). */
    public static GradientDrawable createShapeDrawable(int strokeColor, int fillColor, int innerColor, float radius) {
        return DisplayUtils.createRoundDrawable(strokeColor, fillColor, -1, radius);
    }

    // ---- values ----

    public static String getCurrentTime(String pattern) {
        return DateUtils.format(new Date(), pattern);
    }

    public static Date parseDate(String date) {
        return DateUtils.parseDate(date);
    }

    public static double toDouble(String number) {
        return StringUtils.toDouble(number);
    }

    /** Outbound (abroad) routes. */
    public static boolean isOutbound(String routeType) {
        // Compared on the constant, so null gives false and letter case is ignored.
        return "OUTBOUNDLINE".equalsIgnoreCase(routeType);
    }

    public static String getSecondChannel() {
        return ChannelUtils.getChannel();
    }

    // ---- image URLs ----

    /** A relative image path from the servers under the image host; a full URL stays as it is. */
    public static String toAbsoluteUrl(String url) {
        // Empty, http and https values pass through; everything else counts as a path under
        // IMAGE_HOST.
        if (StringUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            // null comes back as the empty string, so callers never get null.
            return url == null ? "" : url;
        }
        // One leading slash is dropped because IMAGE_HOST ends with one: "/pic/a.jpg" becomes
        // IMAGE_HOST + "pic/a.jpg".
        return IMAGE_HOST + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static String toImageUrl(String url) {
        return toAbsoluteUrl(url);
    }

    public static String getImageUrl(String url) {
        return toAbsoluteUrl(url);
    }

    public static String formatImageUrl(String url) {
        return toAbsoluteUrl(url);
    }

    public static String buildImageUrl(String url) {
        return toAbsoluteUrl(url);
    }

    // ---- storage ----

    public static String getSdCardPath() {
        return DisplayUtils.getSdCardPath();
    }

    /** The app's cache folder on external storage, or null without external storage. */
    public static String getSdCachePath() {
        String root = DisplayUtils.getSdCardPath();
        // The path ends with a separator so that a file name can be appended directly; no folder
        // is created here.
        return root == null ? null : root + File.separator + "alsaria" + File.separator + "cache" + File.separator;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // At most 100 running services are listed, so a service beyond them reads as not running.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // The full class name must match. serviceClassName must not be null, and entries
                // with no component are skipped.
                if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- contacts ----

    public static String getContactName(Context context, String contactId) {
        return DisplayUtils.getContactName(context, contactId);
    }

    public static String getContactPhone(Context context, String contactId) {
        return DisplayUtils.getContactPhone(context, contactId);
    }

    public static String getPhoneByContactId(Context context, String contactId) {
        return DisplayUtils.getContactPhone(context, contactId);
    }

    /** The contact's name and phone number. */
    public static Contacer queryContact(Context context, String contactId) {
        // Name and number are looked up separately; a missing one is stored as the empty string,
        // not null.
        Contacer contacer = new Contacer();
        String name = DisplayUtils.getContactName(context, contactId);
        String number = DisplayUtils.getContactPhone(context, contactId);
        contacer.name = name == null ? "" : name;
        contacer.number = number == null ? "" : number;
        return contacer;
    }

    // ---- navigation ----

    /** Back to the main screen, on the tab of the index (0 to 4; another value gives 0). */
    public static void backToMain(Context context, int tabIndex) {
        // The tab index is put in the shared AppState before the screen opens: 3 stays 3, while 7
        // or -1 become 0.
        AppState.pageIndex = tabIndex < 0 || tabIndex > 4 ? 0 : tabIndex;
        Intent intent = new Intent();
        // CLEAR_TOP closes the activities above a main screen already in the task instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The screen is opened by its route key through SchemaRouter, not by class.
        SchemaRouter.openSchemaWithIntent(context, "app/MainActivity", intent);
    }

    public static void intentToMain(Context context, int tabIndex) {
        backToMain(context, tabIndex);
    }

    public static void openMainTab(Context context, int tabIndex) {
        backToMain(context, tabIndex);
    }

    public static void returnToMain(Context context, int tabIndex) {
        backToMain(context, tabIndex);
    }

    /** Opens the URL in the app's web page, with or without its action bar. */
    public static void openWebPage(Context context, String url, String title, boolean showActionBar) {
        Intent intent = new Intent();
        // These three extra names are what the web page route is handed. The aliases here,
        // CATEGORY_CODE and HolidayWebHelper all reach the web page through this method.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowActionBar", showActionBar);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    public static void openUrl(Context context, String url, String title, boolean showActionBar) {
        openWebPage(context, url, title, showActionBar);
    }

    public static void startWebViewActivity(Context context, String url, String title, boolean showActionBar) {
        openWebPage(context, url, title, showActionBar);
    }

    // ---- tracking ----

    private static String label(CmViews view, Object... args) {
        // Joins the page name and each argument with underscores: a view whose name is N, with
        // args "42" and 7, gives "N_42_7"; null args give just the name.
        StringBuilder sb = new StringBuilder(view.name());
        if (args != null) {
            for (Object arg : args) {
                // Each argument is appended through its string form, so a null one adds "_null".
                sb.append('_').append(arg);
            }
        }
        return sb.toString();
    }

    /** Counts a view of the page, with what it shows (a product id, a search). */
    public static void trackView(Context context, CmViews view, Object... args) {
        // The event id is the view's name and the label is the joined text; with no arguments, the
        // label equals the name.
        Analytics.logEventWithLabel(context, view.name(), label(view, args));
    }

    public static void trackPageView(Context context, CmViews view) {
        trackView(context, view);
    }

    public static void trackCmView(Context context, CmViews view) {
        trackView(context, view);
    }

    public static void trackViewWithParams(Context context, CmViews view, Object[] args) {
        // An Object[] given to a varargs parameter is spread, so its items, not the array, join
        // the label.
        trackView(context, view, args);
    }

    public static void recordPageView(Context context, CmViews view, Object... args) {
        trackView(context, view, args);
    }

    public static void track(Context context, CmViews view) {
        trackView(context, view);
    }

    public static void trackProductView(Context context, CmViews view, String productName, Object... args) {
        // Builds one array with the product name first and the other arguments after it, so the
        // label is the view name, then the product name, then the arguments.
        Object[] all = new Object[(args == null ? 0 : args.length) + 1];
        all[0] = productName;
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        trackView(context, view, all);
    }

    public static void recordProductPageView(Context context, CmViews view, String productName, String productId) {
        // Same order as trackProductView: view name, product name, product id.
        trackView(context, view, productName, productId);
    }

    public static void recordButtonEvent(Context context, CmViews view, String id) {
        trackView(context, view, id);
    }

    public static void trackEvent(Context context, EventIdsVo event) {
        // EventTracker here is the single-type import from the statistic package, which shadows
        // the EventTracker class in this package.
        EventTracker.trackEvent(context, event);
    }

    public static void trackEvent(Context context, EventIdsVo event, Object[] args) {
        EventTracker.trackFormattedEvent(context, event, args);
    }

    public static void track(Context context, EventIdsVo event) {
        EventTracker.trackEvent(context, event);
    }

    public static void recordEvent(Context context, String event) {
        Analytics.recordEvent(context, event);
    }

    // ---- browsing history ----

    /** Puts the item first in the kind's history, kept as JSON, at most HISTORY_SIZE items. */
    private static void saveHistory(String kind, Object item) {
        // The context comes from the ComponentManager2 singleton, so no history is kept until it
        // has one; a null item is ignored too.
        Context context = ComponentManager2.getInstance().getContext();
        if (context == null || item == null) {
            return;
        }
        // A null from JsonUtil leaves the saved history unchanged.
        String json = JsonUtil.toJson(item);
        if (json == null) {
            return;
        }
        // There is one preferences key per kind, "view_history_" plus the kind; ticket products
        // and favorites each share a key between two methods.
        String key = "view_history_" + kind;
        JSONArray history = new JSONArray();
        // The new item goes in first, so the array is newest first.
        history.put(json);
        // Whatever was built before a JSONException, at least the new item, is still written
        // below, replacing the unreadable value.
        try {
            String saved = SharedPrefsUtil.getString(context, key);
            // A missing or empty value reads as an empty array.
            JSONArray old = new JSONArray(StringUtils.isEmpty(saved) ? "[]" : saved);
            // Old items are copied in order until the list holds HISTORY_SIZE. With 20 saved and
            // the new item not among them, the oldest falls off. With the new item at position 3,
            // that copy is skipped and the other 19 are kept.
            for (int i = 0; i < old.length() && history.length() < HISTORY_SIZE; i++) {
                // Items are compared as whole JSON strings, so the same item with any field
                // changed is kept twice.
                if (!json.equals(old.getString(i))) {
                    history.put(old.getString(i));
                }
            }
        } catch (JSONException e) {
            // A history that can't be read starts again with this item.
        }
        SharedPrefsUtil.putString(context, key, history.toString());
    }

    public static void putViewHistoryTicket(Object ticket) {
        saveHistory("ticket", ticket);
    }

    public static void recordProduct(Object product) {
        // Shares the "ticket" history with putViewHistoryTicket.
        saveHistory("ticket", product);
    }

    public static void saveRouteBean(Object route) {
        saveHistory("route", route);
    }

    public static void saveClickedItem(Object hotel) {
        // Items given here go to the "hotel" history.
        saveHistory("hotel", hotel);
    }

    public static void saveShipHistory(Object ship) {
        saveHistory("ship", ship);
    }

    public static void saveVisaHistory(Object visa) {
        saveHistory("visa", visa);
    }

    public static void setGrouponInfo(Object groupon) {
        saveHistory("groupon", groupon);
    }

    public static void addFavoriteToHistory(Object favorite) {
        saveHistory("favorite", favorite);
    }

    public static void putViewHistoryFavorite(Object favorite) {
        // Same "favorite" history as addFavoriteToHistory.
        saveHistory("favorite", favorite);
    }
}
