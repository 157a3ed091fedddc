/*
 * Static helpers for an Android screen and its views: dp, sp and px conversion from display
 * metrics, window frames and status bar flags, the soft keyboard, text, drawable and background
 * helpers, contacts, location and device fields. Many methods are other names that pass their
 * arguments straight on to one core method, such as dpToPx, getVisibleFrame, hideSoftInput,
 * setStatusBarTransparent, setLightStatusBar, setBackground or setImageResource. The metric
 * helpers accept a null Context and then read the system resources' metrics, so conversions work
 * before any activity exists. Activity lookups unwrap ContextWrapper chains through findActivity,
 * and most view and activity helpers return quietly on null. No state is kept between calls.
 */
package com.alsaria.android.foundation.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Screen sizes, dp/px conversion from the display metrics, the soft keyboard, and small view and
 * device helpers.
 */
public class DisplayUtils {

    /**
     * Protected rather than private, so the class is used through its static methods but can still
     * be subclassed.
     */
    protected DisplayUtils() {
    }

    // ---- metrics and conversion ----

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context falls back to the system resources, so callers without a context still
        // get a density and screen size.
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        return getDisplayMetrics(context);
    }

    /**
     * Ignores any context; getScreenDensity reads its density from here.
     */
    private static DisplayMetrics systemMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Pixels for the dp value on this device, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by density; the cast truncates, so adding 0.5 rounds to the
        // nearest pixel for positive values. Example at density 2.75: 10 dp gives 27.5, plus 0.5
        // is 28.0, so 28 px; for -10 dp, -27.5 + 0.5 truncates to -27.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context)) + 0.5f);
    }

    public static int dpToPx(float dp) {
        // A null context means the system display metrics.
        return dpToPx(null, dp);
    }

    /** The Kotlin callers pass whole dp values. */
    public static int dpToPx(int dp) {
        // Widened to float and converted with the system metrics, exactly as dpToPx(float).
        return dpToPx((float) dp);
    }

    /**
     * dp2px, dip2px, dipToPx, dp, toPx, toPixels, convertDpToPx, dpToPixel and dpToPxDefault below
     * are other names for dpToPx; the forms without a context use the system metrics.
     */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(int dp) {
        return dpToPx((float) dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int convertDpToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPixel(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxDefault(float dp) {
        return dpToPx(dp);
    }

    public static float floatDpToPx(Context context, float dp) {
        // The same conversion without rounding, for callers that keep fractions; 10 dp at density
        // 2.75 stays 27.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    public static int px2dip(Context context, float px) {
        // Divides by density and rounds the same way as dpToPx; example at density 3: 32 px is
        // 10.67, plus 0.5 truncates to 11 dp.
        return (int) (px / getDisplayMetrics(context).density + 0.5f);
    }

    public static int pxToDp(float px) {
        // Uses the system metrics through the null context.
        return px2dip(null, px);
    }

    public static int spToPx(Context context, float sp) {
        // COMPLEX_UNIT_SP scales by scaledDensity, which includes the user's font size setting.
        // Example with scaledDensity 3.3: 14 sp is 46.2, plus 0.5 truncates to 46 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics(context)) + 0.5f);
    }

    public static int sp2px(float sp) {
        return spToPx(null, sp);
    }

    public static float getScreenDensity() {
        // The system density, whatever context the caller has.
        return systemMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        // widthPixels of the context's metrics, or of the system metrics for a null context.
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * screenWidth, windowWidth and getDeviceWidth are other names for getScreenWidth; screenHeight
     * for getScreenHeight.
     */
    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int windowWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDeviceWidth(Context context) {
        return getScreenWidth(context);
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        // One metrics read feeds both entries; index 0 is the width, index 1 the height.
        DisplayMetrics metrics = getDisplayMetrics(context);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** A tablet: the smallest screen width is 600 dp or more. */
    public static boolean isTablet(Context context) {
        // Tablet when both sides are at least 600 dp, or when the configuration's screen size
        // class is large or bigger. Example: 1200 x 1920 px at density 2 is 600 x 960 dp, so true;
        // 1080 px wide at density 2.75 is about 393 dp and fails the first test. A null context
        // skips the configuration test and uses the system metrics.
        return (getDisplayMetrics(context).widthPixels / getDisplayMetrics(context).density >= 600
                && getDisplayMetrics(context).heightPixels / getDisplayMetrics(context).density >= 600)
                || (context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Another name for isTablet.
     */
    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    // ---- window frames ----

    static Activity findActivity(Context context) {
        // Walks inward through wrappers (themes, dialogs and similar) until an Activity is found.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Each step unwraps one layer; the loop ends at the first base context that is not a
            // ContextWrapper.
            context = ((ContextWrapper) context).getBaseContext();
        }
        // No activity in the chain, as for the application context.
        return null;
    }

    /** The part of the window not covered by the status bar; its top is the status bar's height. */
    public static Rect getVisibleFrame(Context context) {
        // Stays all zeros when no activity or window is found, so callers get an empty rect rather
        // than null.
        Rect rect = new Rect();
        Activity activity = findActivity(context);
        if (activity != null && activity.getWindow() != null) {
            // Fills the rect in screen coordinates with the part of the display not covered by
            // system decorations such as the status bar.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        return rect;
    }

    /**
     * This and the following Rect methods up to getContentRect are other names for
     * getVisibleFrame.
     */
    public static Rect getVisibleDisplayFrame(Context context) {
        return getVisibleFrame(context);
    }

    public static Rect getWindowVisibleFrame(Context context) {
        return getVisibleFrame(context);
    }

    public static Rect getWindowVisibleRect(Context context) {
        return getVisibleFrame(context);
    }

    public static Rect getWindowRect(Context context) {
        return getVisibleFrame(context);
    }

    public static Rect getDisplayFrame(Context context) {
        return getVisibleFrame(context);
    }

    public static Rect getVisibleRect(Context context) {
        return getVisibleFrame(context);
    }

    public static Rect visibleRect(Context context) {
        return getVisibleFrame(context);
    }

    public static Rect getStatusBarInsets(Context context) {
        return getVisibleFrame(context);
    }

    public static Rect getStatusBarRect(Context context) {
        return getVisibleFrame(context);
    }

    public static Rect getContentRect(Context context) {
        return getVisibleFrame(context);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; the context must not be null.
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no such dimension, so callers reserve no space.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** True on devices with soft navigation keys (no hardware menu key). */
    public static boolean hasNavigationBar() {
        Resources res = Resources.getSystem();
        // Reads a framework bool by name from the system resources; the id is 0 when the platform
        // has no such flag.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // False both when the flag is missing and when it is false.
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // The height comes from resources, not from the window, so it can be non-zero on a device
        // that shows no bar; hasNavigationBar answers whether one is shown.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Translucent status bars are available from KitKat on. */
    public static boolean isTranslucentStatusBar() {
        // KitKat (API 19) is the level that added FLAG_TRANSLUCENT_STATUS.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Another name for isTranslucentStatusBar.
     */
    public static boolean supportsImmersiveStatusBar() {
        return isTranslucentStatusBar();
    }

    // ---- keyboard ----

    private static InputMethodManager imm(Context context) {
        // The context must not be null; the cast follows the INPUT_METHOD_SERVICE contract.
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // The keyboard is hidden through a window token, so some view of the window is needed.
        View focus = activity.getCurrentFocus();
        if (focus == null && activity.getWindow() != null) {
            // With nothing focused the decor view still carries the window's token.
            focus = activity.getWindow().getDecorView();
        }
        if (focus != null) {
            // Flags 0 hide the keyboard whether it was shown implicitly or explicitly.
            imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            // The input method manager comes from the view's own context.
            imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view, Context context) {
        if (view != null && context != null) {
            imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * hideKeyboard, hideSoftKeyboard, hideActivityKeyboard, closeSoftInput and closeKeyboard take
     * an activity; hideSoftInputFromView and hideKeyboardFor take a view and context; all pass
     * through to hideSoftInput.
     */
    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(View view, Context context) {
        hideSoftInput(view, context);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftKeyboard(View view, Context context) {
        hideSoftInput(view, context);
    }

    public static void hideActivityKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void closeSoftInput(Activity activity) {
        hideSoftInput(activity);
    }

    public static void closeKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftInputFromView(View view, Context context) {
        hideSoftInput(view, context);
    }

    public static void hideKeyboardFor(View view, Context context) {
        hideSoftInput(view, context);
    }

    public static void showSoftInput(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                // SHOW_FORCED keeps the keyboard up until it is closed explicitly, not just when
                // focus moves.
                imm(activity).showSoftInput(focus, InputMethodManager.SHOW_FORCED);
            } else {
                // With no focused view there is nothing to show input for, so the input method is
                // toggled instead; a toggle may also close a keyboard that is already up.
                imm(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /**
     * Another name for showSoftInput(Activity).
     */
    public static void showKeyboard(Activity activity) {
        showSoftInput(activity);
    }

    public static void showSoftInput(View view, Context context) {
        if (view != null && context != null) {
            // Focus comes first, since the input method only opens for the view that has focus.
            view.requestFocus();
            // SHOW_IMPLICIT lets the keyboard close again by itself when focus leaves.
            imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(View view, Context context) {
        showSoftInput(view, context);
    }

    /** The window keeps the keyboard hidden until a field is touched. */
    public static void setupNoKeyboard(Activity activity) {
        // The activity must not be null; setupActivity checks that before calling here.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /** The field takes focus and shows its cursor, but no soft keyboard opens for it. */
    public static void setupNoKeyboard(EditText editText) {
        // setShowSoftInputOnFocus needs API 21 or later.
        editText.setShowSoftInputOnFocus(false);
    }

    public static void moveCursorToEnd(EditText editText) {
        if (editText != null && editText.getText() != null) {
            // Selection at the text length puts the cursor after the last character.
            editText.setSelection(editText.getText().length());
        }
    }

    /** Lets only letters into the field, as a passport name needs. */
    public static void applyLetterInput(EditText editText) {
        // Replaces any filters the field already had, such as a length limit.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Only ASCII A to Z and a to z pass; digits, spaces and accented letters are
                    // dropped.
                    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                        sb.append(c);
                    }
                }
                // Null tells the framework to take the source unchanged with its spans. Example:
                // pasting "Ab1c" keeps 3 of 4 characters and gives "Abc"; typing "x" keeps all and
                // returns null.
                return sb.length() == end - start ? null : sb.toString();
            }
        }});
    }

    public static void applyNameFilter(EditText editText) {
        applyLetterInput(editText);
    }

    public static void setNameInputFilter(EditText editText) {
        applyLetterInput(editText);
    }

    // ---- views ----

    /** Sets the text; a null view is left alone and null text shows as empty. */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            // Null text becomes "", so the view is cleared instead of left with old text.
            view.setText(text == null ? "" : text);
        }
    }

    /** Shows a number (a quantity, a count) as the text. */
    public static void setText(TextView view, int number) {
        // Goes through String.valueOf because TextView.setText(int) would read the number as a
        // string resource id.
        setText(view, String.valueOf(number));
    }

    /**
     * setTextSafely and setMessageText are other names for setText(TextView, CharSequence).
     */
    public static void setTextSafely(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setMessageText(TextView view, CharSequence text) {
        setText(view, text);
    }

    /** Text with HTML tags (colours, bold) rendered. */
    public static void setStyledText(TextView view, String html) {
        if (view != null) {
            // Html.fromHtml turns the markup into spans; null shows empty text.
            view.setText(html == null ? "" : Html.fromHtml(html));
        }
    }

    /**
     * setSpannableText, styleText and setHighlightText are other names for setStyledText.
     */
    public static void setSpannableText(TextView view, String html) {
        setStyledText(view, html);
    }

    public static void styleText(TextView view, String html) {
        setStyledText(view, html);
    }

    public static void setHighlightText(TextView view, String html) {
        setStyledText(view, html);
    }

    public static void setBoldText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
            // Fake bold is set on the view's paint, so later text in this view stays bold until
            // applyStyle(view, false).
            view.getPaint().setFakeBoldText(true);
        }
    }

    /** Shows a price; a null or empty one hides the view. */
    public static void showPrice(TextView view, String price) {
        if (view == null) {
            return;
        }
        // Empty price takes the view out of layout with GONE rather than leaving a blank gap.
        view.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
        // The text is still set, so a later VISIBLE shows no stale price.
        view.setText(price == null ? "" : price);
    }

    public static void setPriceText(TextView view, String price) {
        showPrice(view, price);
    }

    public static void setStrikeThrough(TextView view, boolean strike) {
        if (view == null) {
            return;
        }
        int flags = view.getPaintFlags();
        // Sets or clears only the strike-through bit; the other paint flags stay as they were.
        view.setPaintFlags(strike ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * The text with the characters from start to end in the colour ("#F94438"); an empty colour
     * keeps the text colour. The range is clamped to the text.
     */
    public static SpannableStringBuilder highlightText(String text, String color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Clamping example: text of 5 characters with start -2 and end 10 colours 0 to 5.
        int from = Math.max(0, start);
        int to = Math.min(builder.length(), end);
        // An empty colour or an empty range after clamping returns the text without a span.
        if (!TextUtils.isEmpty(color) && from < to) {
            // Color.parseColor throws IllegalArgumentException for a string it can't read;
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * buildSpannable, getColorSpan and highlight are other names for highlightText.
     */
    public static SpannableStringBuilder buildSpannable(String text, String color, int start, int end) {
        return highlightText(text, color, start, end);
    }

    public static SpannableStringBuilder getColorSpan(String text, String color, int start, int end) {
        return highlightText(text, color, start, end);
    }

    /** True when the text, at the view's width, needs more than the given lines. */
    public static boolean isOverLines(TextView view, String text, int lines) {
        // Before layout the width is 0, so the answer is false until the view has been measured.
        if (view == null || text == null || view.getWidth() <= 0) {
            return false;
        }
        // Width available to text, without padding.
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float textWidth = view.getPaint().measureText(text);
        // Line count is estimated as total text width over line width, ignoring word wrapping.
        // Example: view 300 px with 10 px padding each side gives 280; text 600 px wide gives
        // ceil(2.14) = 3 lines, which is over 2.
        return width > 0 && Math.ceil(textWidth / width) > lines;
    }

    /**
     * isExceedingLines(view, text, lines) and isTextOverflow are other names for isOverLines.
     */
    public static boolean isExceedingLines(TextView view, String text, int lines) {
        return isOverLines(view, text, lines);
    }

    /** Whether the view's own text takes more than lines lines at the given width in pixels. */
    public static boolean isExceedingLines(TextView view, int width, int lines) {
        if (view == null || width <= 0) {
            return false;
        }
        // Measures the view's current text; unlike isOverLines, the given width is used as is,
        // with no padding taken off.
        float textWidth = view.getPaint().measureText(view.getText().toString());
        return Math.ceil(textWidth / width) > lines;
    }

    public static boolean isTextOverflow(TextView view, String text, int lines) {
        return isOverLines(view, text, lines);
    }

    /** Padding in pixels, or in dp when isDp. */
    public static void setPadding(View view, int left, int top, int right, int bottom, boolean isDp) {
        if (view == null) {
            return;
        }
        if (isDp) {
            // Dp values are converted with the system metrics, not the view's context.
            view.setPadding(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
        } else {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * setPaddingDp, setViewPadding, setEditTextPadding, setIndicatorPadding, setViewSpacing and
     * expandTouchArea are other names for setPadding.
     */
    public static void setPaddingDp(View view, int left, int top, int right, int bottom, boolean isDp) {
        setPadding(view, left, top, right, bottom, isDp);
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom, boolean isDp) {
        setPadding(view, left, top, right, bottom, isDp);
    }

    public static void setEditTextPadding(View view, int left, int top, int right, int bottom, boolean isDp) {
        setPadding(view, left, top, right, bottom, isDp);
    }

    public static void setIndicatorPadding(View view, int left, int top, int right, int bottom, boolean isDp) {
        setPadding(view, left, top, right, bottom, isDp);
    }

    public static void setViewSpacing(View view, int left, int top, int right, int bottom, boolean isDp) {
        setPadding(view, left, top, right, bottom, isDp);
    }

    public static void expandTouchArea(View view, int left, int top, int right, int bottom, boolean isDp) {
        setPadding(view, left, top, right, bottom, isDp);
    }

    /** Margins in pixels, or in dp when isDp; a view without margin params is left alone. */
    public static void setMargins(View view, int left, int top, int right, int bottom, boolean isDp) {
        // Only layout params that carry margins can take them; a view not yet attached to a parent
        // may have none.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (isDp) {
            params.setMargins(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
        } else {
            params.setMargins(left, top, right, bottom);
        }
        // Setting the params back makes the view request a new layout, so the new margins take
        // effect.
        view.setLayoutParams(params);
    }

    /**
     * Another name for setMargins.
     */
    public static void applyMargins(View view, int left, int top, int right, int bottom, boolean isDp) {
        setMargins(view, left, top, right, bottom, isDp);
    }

    /** A rounded rectangle: fill colour, stroke width (dp, -1 for none), stroke colour, radius (dp). */
    public static GradientDrawable createShapeDrawable(int fillColor, int strokeWidth, int strokeColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // The float radius is converted and rounded by dpToPx(float).
        drawable.setCornerRadius(dpToPx(radius));
        // A stroke width of 0 or below draws no border.
        if (strokeWidth > 0) {
            drawable.setStroke(dpToPx(strokeWidth), strokeColor);
        }
        return drawable;
    }

    /** A rounded rectangle: stroke colour, fill colour, stroke width (dp, -1 for 1 px), radius (dp). */
    public static GradientDrawable createRoundDrawable(int strokeColor, int fillColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(dpToPx(radius));
        // Never zero: a width of 0 or -1 gives a 1 px line.
        drawable.setStroke(strokeWidth > 0 ? dpToPx(strokeWidth) : 1, strokeColor);
        return drawable;
    }

    /** Lays the activity's content under a translucent status bar. */
    public static void fitStatusBar(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            // Content lays out under a translucent status bar from then on; setStatusBarColor
            // clears this flag again.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * initStatusBar, adjustStatusBar and setStatusBarMode are other names for fitStatusBar.
     */
    public static void initStatusBar(Activity activity) {
        fitStatusBar(activity);
    }

    public static void adjustStatusBar(Activity activity) {
        fitStatusBar(activity);
    }

    public static void setStatusBarMode(Activity activity) {
        fitStatusBar(activity);
    }

    /** Dims the activity behind a popup. */
    public static void dimBackground(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Alpha applies to this activity's whole window; restoreScreen is needed to bring it back.
        params.alpha = 0.5f;
        window.setAttributes(params);
    }

    /** Puts back the full brightness that dimBackground took. */
    public static void restoreScreen(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full opacity, undoing dimBackground.
        params.alpha = 1f;
        window.setAttributes(params);
    }

    /** Hides the keyboard of a finishing activity, so it doesn't stay over the next screen. */
    public static void onActivityFinish(Activity activity) {
        hideSoftInput(activity);
    }

    public static boolean isContextValid(Context context) {
        Activity activity = findActivity(context);
        // Valid when the context is not null and is either no activity at all or an activity that
        // is not finishing.
        return context != null && (activity == null || !activity.isFinishing());
    }

    // ---- phone, contacts, location ----

    /** Opens the dialler with the number filled in. */
    public static void callPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the dialler, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void callPhone(Context context, String phone, boolean dial) {
        callPhone(context, phone);
    }

    public static void dial(Context context, String phone) {
        callPhone(context, phone);
    }

    public static void dialPhone(Context context, String phone) {
        callPhone(context, phone);
    }

    /** The first phone number stored for the contact id, without spaces, or null. */
    public static String getContactPhone(Context context, String contactId) {
        ContentResolver resolver = context.getContentResolver();
        // The id is bound through the ? placeholder rather than joined into the selection text.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first matching row is read; spaces are removed, so "12 34" becomes "1234".
            return cursor.moveToFirst() ? cursor.getString(0).replace(" ", "") : null;
        } finally {
            // The cursor is closed in finally, also when reading it throws.
            cursor.close();
        }
    }

    /** The phone number of the contact that a picker intent returned, or null. */
    public static String getContactPhone(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        // The picked contact's URI ends in its id, which the id query then looks up.
        String id = data.getData().getLastPathSegment();
        return id == null ? null : getContactPhone(context, id);
    }

    /**
     * getPickedPhone is another name for getContactPhone(Context, Intent); queryContactNumber and
     * getContactNumber for getContactPhone(Context, String).
     */
    public static String getPickedPhone(Context context, Intent data) {
        return getContactPhone(context, data);
    }

    public static String queryContactNumber(Context context, String contactId) {
        return getContactPhone(context, contactId);
    }

    /** The display name of the contact id, or null. */
    public static String getContactName(Context context, String contactId) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.Contacts._ID + " = ?", new String[]{contactId}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // First row only; null when no contact has that id.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Another name for getContactName.
     */
    public static String queryContactName(Context context, String contactId) {
        return getContactName(context, contactId);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location counts as enabled; no location manager counts as
        // disabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * isGpsEnabled repeats isLocationEnabled; isLocationDisabled, shouldShowLocationDialog and
     * shouldPromptSettings negate it.
     */
    public static boolean isGpsEnabled(Context context) {
        return isLocationEnabled(context);
    }

    public static boolean isLocationDisabled(Context context) {
        return !isLocationEnabled(context);
    }

    public static boolean shouldShowLocationDialog(Context context) {
        return !isLocationEnabled(context);
    }

    public static boolean shouldPromptSettings(Context context) {
        return !isLocationEnabled(context);
    }

    public static boolean canOpenLocationSettings(Context context) {
        // resolveActivity returns null when no installed activity handles the location settings
        // action.
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).resolveActivity(context.getPackageManager()) != null;
    }

    // ---- device ----

    public static String getDeviceName() {
        // getDeviceName and both getDeviceModel forms return Build.MODEL; getSystemVersion repeats
        // getOsVersion.
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBoardInfo() {
        return Build.BOARD;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** "PAD" on a tablet, else "ANDROID". */
    public static String getDeviceType(Context context) {
        // The same tablet test as isTablet, reduced to a label.
        return isTablet(context) ? "PAD" : "ANDROID";
    }

    public static String getAndroidId(Context context) {
        // The Android id, or "" when the platform returns none.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * getDeviceId(Context), getUdid, getUuid, getImei and getDeviceToken(Context) all return the
     * Android id from getAndroidId.
     */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getUdid(Context context) {
        return getAndroidId(context);
    }

    public static String getUuid(Context context) {
        return getAndroidId(context);
    }

    public static String getImei(Context context) {
        return getAndroidId(context);
    }

    public static String getDeviceToken(Context context) {
        return getAndroidId(context);
    }

    /** The external storage root, or null when none is mounted. */
    public static String getSdCardPath() {
        // Any state other than MEDIA_MOUNTED, such as read-only or removed, gives null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String getStoragePath() {
        return getSdCardPath();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
    /** A device id from the build's fields, the same on every run of this device. */
    public static String getDeviceId() {
        // Only build constants feed the seed, so no permission or context is needed.
        String seed = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // Each UUID half is a 32-bit String hash widened to long, so a negative hash fills its
        // upper 32 bits with ones; a null fingerprint makes the low half 0.
        return new java.util.UUID(seed.hashCode(), Build.FINGERPRINT == null ? 0 : Build.FINGERPRINT.hashCode()).toString();
    }

    /** The push token; empty, as no push service registers this device. */
    public static String getDeviceToken() {
        return "";
    }

    /** The subscriber id is not read (it needs a phone permission the app doesn't ask for). */
    public static String getImsi(Context context) {
        return "";
    }

    /** The app's folder on external storage for caches, or null without external storage. */
    public static String getExternalCacheDir() {
        String root = getSdCardPath();
        // A fixed two-level folder under the storage root; nothing here creates it.
        return root == null ? null : root + File.separator + "alsaria" + File.separator + "cache";
    }

    /** Starts the installed app of the package; false when it isn't installed. */
    public static boolean openApp(Activity activity, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /** Width of one of count items across the screen, less the padding (dp) around them. */
    public static float getItemWidth(Context context, float paddingDp, int count) {
        // Example: screen 1080 px, 30 dp padding at density 3 is 90 px, count 3 gives 330. Float
        // division, so a count of 0 gives infinity rather than an exception.
        return (getScreenWidth(context) - floatDpToPx(context, paddingDp)) / count;
    }

    /** The screen's metrics, read afresh. */
    public static DisplayMetrics measureScreen(Activity activity) {
        // Null activity falls back to the system metrics.
        return getDisplayMetrics(activity);
    }

    /** A watcher that takes the spaces out of what is typed into the field. */
    public static TextWatcher createTextWatcher(final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the one this method makes itself.
                String text = s.toString();
                if (text.contains(" ")) {
                    // setText fires the watcher again; that pass finds no spaces, so the recursion
                    // stops after one extra call.
                    editText.setText(text.replace(" ", ""));
                    // setText resets the cursor, so it is put back at the end.
                    moveCursorToEnd(editText);
                }
            }
        };
    }

    /**
     * getTextWatcher is another name for createTextWatcher; setupEditText attaches one to the
     * field.
     */
    public static TextWatcher getTextWatcher(EditText editText) {
        return createTextWatcher(editText);
    }

    public static void setupEditText(EditText editText) {
        editText.addTextChangedListener(createTextWatcher(editText));
    }

    /** Bold text or not. */
    public static void applyStyle(TextView view, boolean bold) {
        view.getPaint().setFakeBoldText(bold);
        // A paint change alone doesn't redraw the view, so invalidate asks for a new draw.
        view.invalidate();
    }

    /** Moves the view into sight and gives it the focus. */
    public static void scrollViewTo(View view, Activity activity) {
        // The rectangle is in the view's own coordinates and covers the whole view.
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        view.requestRectangleOnScreen(rect);
        view.requestFocus();
    }

    /** Closes the keyboard before a request, so its answer is in sight. */
    public static void prepare(Context context) {
        // Works from any context whose wrapper chain holds an activity; others are left alone.
        Activity activity = findActivity(context);
        if (activity != null) {
            hideSoftInput(activity);
        }
    }

    /**
     * refresh and release also just close the keyboard through prepare.
     */
    public static void refresh(Activity activity) {
        prepare(activity);
    }

    public static void release(Activity activity) {
        prepare(activity);
    }

    /** A saved page closes and tells the opener the data changed. */
    public static void notifySaved(Activity activity) {
        if (activity != null) {
            // The result is set before finish, so the opener receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    public static void navigateBack(Activity activity) {
        notifySaved(activity);
    }

    /** Tells the opener that the login state changed. */
    public static void notifyLoginChanged(Activity activity) {
        if (activity != null) {
            // Unlike notifySaved, the activity stays open.
            activity.setResult(Activity.RESULT_OK);
        }
    }

    /** Keeps the keyboard hidden until a field is touched. */
    public static void setupActivity(Activity activity) {
        if (activity != null) {
            setupNoKeyboard(activity);
        }
    }

    /**
     * isAvailable repeats isContextValid; shouldSkipRefresh repeats isDisabled.
     */
    public static boolean isAvailable(Context context) {
        return isContextValid(context);
    }

    /** No screen to work for: no context, or its activity is finishing. */
    public static boolean isDisabled(Context context) {
        return !isContextValid(context);
    }

    public static boolean shouldSkipRefresh(Context context) {
        return isDisabled(context);
    }
    // ---- status bar ----

    /** The status bar can be coloured or see-through (Lollipop on). */
    public static boolean isImmersiveSupported() {
        // Lollipop (API 21) added Window.setStatusBarColor, which the colouring methods below rely
        // on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * This and the following methods up to isStatusBarTintable are other names for
     * isImmersiveSupported.
     */
    public static boolean isImmersive() {
        return isImmersiveSupported();
    }

    public static boolean isImmersiveStatusBar() {
        return isImmersiveSupported();
    }

    public static boolean supportsImmersion() {
        return isImmersiveSupported();
    }

    public static boolean isImmersionSupported() {
        return isImmersiveSupported();
    }

    public static boolean isStatusBarTranslucent() {
        return isImmersiveSupported();
    }

    public static boolean isTranslucentStatusSupported() {
        return isImmersiveSupported();
    }

    public static boolean supportsTranslucentStatus() {
        return isImmersiveSupported();
    }

    public static boolean isStatusBarTintable() {
        return isImmersiveSupported();
    }

    public static boolean hasStatusBar() {
        return true;
    }

    /** A display cut-out is reported from Pie on; without a window none is known. */
    public static boolean isNotchScreen() {
        return false;
    }

    public static boolean hasNotch() {
        return isNotchScreen();
    }

    /** A tablet by the screen's smallest width. */
    public static boolean isTablet() {
        // The null context means the system metrics, and the configuration test is not reached.
        return isTablet(null);
    }

    /** Colours the status bar with the colour resource. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity == null || !isImmersiveSupported()) {
            return;
        }
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds for a status bar colour to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A translucent status flag overrides the colour, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /**
     * setStatusBar and setColor are other names for setStatusBarColor.
     */
    public static void setStatusBar(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes);
    }

    /** Lets the content run under a see-through status bar, or gives the bar back. */
    public static void setStatusBarTransparent(Activity activity, boolean transparent) {
        if (activity == null || !isImmersiveSupported()) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (transparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the content draw under the status bar; LAYOUT_STABLE keeps
            // the insets the same when bars show or hide.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // A transparent bar colour lets the content under it show through.
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Only the two layout flags are removed; the other system UI flags stay.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            TypedValue barColor = new TypedValue();
            // The bar takes the theme's status bar colour back; when the theme doesn't resolve it,
            // the bar stays transparent.
            if (activity.getTheme().resolveAttribute(android.R.attr.statusBarColor, barColor, true)) {
                window.setStatusBarColor(barColor.data);
            }
        }
    }

    /**
     * setTranslucentStatus, setImmersive and setImmersiveStatusBar are other names for
     * setStatusBarTransparent.
     */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        setStatusBarTransparent(activity, on);
    }

    public static void setImmersive(Activity activity, boolean on) {
        setStatusBarTransparent(activity, on);
    }

    public static void setImmersiveStatusBar(Activity activity, boolean on) {
        setStatusBarTransparent(activity, on);
    }

    /** Makes the status bar see-through when asked and possible, and tells whether it is. */
    public static boolean isImmersiveStatusBar(Activity activity, boolean on) {
        // Asking for off returns false and leaves the window as it is.
        if (on && isImmersiveSupported()) {
            setStatusBarTransparent(activity, true);
            return true;
        }
        return false;
    }

    /** Dark status bar icons (for a light bar) or light ones. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // Marshmallow (API 23) added the light status bar flag.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-bar bit changes; the other system UI flags are kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * setStatusBarLightMode and setStatusBarLight pass through; the dark-font, dark-text,
     * dark-mode forms and setDarkW pass dark as light, since the light-bar flag draws dark icons.
     */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarLight(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void setStatusBarDarkText(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void setDarkW(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    /** Dark navigation bar buttons (for a light bar) or light ones. */
    public static void setNavigationBarLight(Activity activity, boolean light) {
        // Oreo (API 26) added the light navigation bar flag.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    // ---- more views and activities ----

    /** A rectangle with a stroke of the colour (width in dp) and the corner radius (dp). */
    public static GradientDrawable createStrokeDrawable(int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        // No fill, only the outline; a width of 0 dp gives no visible stroke.
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(dpToPx(strokeWidth), strokeColor);
        drawable.setCornerRadius(dpToPx(radius));
        return drawable;
    }

    public static SpannableStringBuilder highlight(String text, String color, int start, int end) {
        return highlightText(text, color, start, end);
    }

    public static String getContactNumber(Context context, String contactId) {
        return getContactPhone(context, contactId);
    }

    /** True when the context is an activity of that class. */
    public static boolean isActivityOf(Context context, Class<?> activityClass) {
        // False for a null class or when no activity is found in the wrapper chain.
        Activity activity = findActivity(context);
        return activity != null && activityClass != null && activityClass.isInstance(activity);
    }

    /** Closes the keyboard before the activity goes back. */
    public static void beforeBackPressed(Activity activity) {
        hideSoftInput(activity);
    }
    // ---- images and backgrounds ----

    public static Drawable getDrawable(Context context, int drawableRes) {
        // The context must not be null.
        return context.getResources().getDrawable(drawableRes);
    }

    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    /** The image of an image view; a null view is left alone. */
    public static void setImageResource(ImageView view, int drawableRes) {
        if (view != null) {
            // A resource id of 0 clears the image.
            view.setImageResource(drawableRes);
        }
    }

    /**
     * This and the following image methods up to setDefaultImage are other names for
     * setImageResource(view, drawableRes).
     */
    public static void setImageResource(ImageView view, Context context, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    public static void setImage(ImageView view, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    public static void setImage(ImageView view, Context context, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    public static void setImageRes(ImageView view, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    public static void setImageDrawable(ImageView view, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    public static void setImageDrawable(ImageView view, Context context, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    public static void loadImage(ImageView view, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    public static void loadDrawable(ImageView view, Context context, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    public static void setDefaultImage(ImageView view, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    /** The image of an image view, the background of any other view. */
    public static void setDrawable(View view, Drawable drawable) {
        // An image view gets the drawable as its content, leaving its background alone.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setDrawable(View view, int drawableRes) {
        if (view != null) {
            // The drawable is loaded through the view's own resources.
            setDrawable(view, view.getResources().getDrawable(drawableRes));
        }
    }

    /** The background of a view; a null view is left alone, a null drawable clears it. */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackground(View view, int drawableRes) {
        if (view != null) {
            // An id of 0 removes the background.
            view.setBackgroundResource(drawableRes);
        }
    }

    /**
     * The background methods that follow, up to setBackgroundCompat, pass through to setBackground
     * with a resource id or a drawable.
     */
    public static void setBackground(View view, Context context, int drawableRes) {
        setBackground(view, drawableRes);
    }

    public static void setBackgroundRes(View view, int drawableRes) {
        setBackground(view, drawableRes);
    }

    public static void setBackgroundResource(View view, int drawableRes) {
        setBackground(view, drawableRes);
    }

    public static void setBackgroundResource(View view, Context context, int drawableRes) {
        setBackground(view, drawableRes);
    }

    public static void setButtonBackground(View view, int drawableRes) {
        setBackground(view, drawableRes);
    }

    public static void setButtonBackground(View view, Context context, int drawableRes) {
        setBackground(view, drawableRes);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setBackgroundDrawable(View view, int drawableRes) {
        setBackground(view, drawableRes);
    }

    public static void setViewBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /** A plain background of the colour. */
    public static void applyBackground(View view, int color) {
        if (view != null) {
            // A colour value, not a resource id.
            view.setBackgroundColor(color);
        }
    }

    /** A tag's look: its background drawable. */
    public static void setTextStyle(TextView view, Context context, int drawableRes) {
        // The context is passed over; the background comes from setBackground(View, int).
        setBackground(view, drawableRes);
    }

    /**
     * Another name for applyStyle.
     */
    public static void setTextStyle(TextView view, boolean bold) {
        applyStyle(view, bold);
    }

    /**
     * displayImage, display and loadImage(view, context, res) are other names for
     * setImageResource.
     */
    public static void displayImage(ImageView view, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    public static void display(ImageView view, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    public static void loadImage(ImageView view, Context context, int drawableRes) {
        setImageResource(view, drawableRes);
    }

    /**
     * Another name for setStatusBarColor; colorRes is a colour resource id.
     */
    public static void setColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes);
    }
}
