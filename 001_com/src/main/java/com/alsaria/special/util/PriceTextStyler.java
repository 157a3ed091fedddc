/*
 * Builds styled price labels for TextViews by restyling single characters or a leading run of a
 * string. The two edge methods set the first and last character to 12 dip, and the first of them
 * also colors the last character. The two prefix methods make a leading run dark and bold and
 * lighten one later character, using the color_333333 and color_999999 resources. All four return
 * without touching the view on empty text, and the prefix methods also return on text that is too
 * short.
 */
package com.alsaria.special.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.special.R;

public class PriceTextStyler {
    /**
     * 应用边缘字体大小和颜色
     */
    public static void applyEdgeSizeAndColor(Context context, TextView priceText, String charPrice, int colorResId) {
        if (TextUtils.isEmpty(charPrice)) {
            return;
        }
        SpannableString ssPrice = new SpannableString(charPrice);
        // The second argument true makes 12 a density-independent size, so it scales with screen
        // density.
        AbsoluteSizeSpan spanSizePrice = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan spanSizeUnit = new AbsoluteSizeSpan(12, true);
        ForegroundColorSpan spanColorUnit = new ForegroundColorSpan(ContextCompat.getColor(context, colorResId));
        // Two separate span objects are needed for the two ranges, because setting the same span
        // again only moves it. For a one-character string both ranges are 0..1.
        ssPrice.setSpan(spanSizePrice, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssPrice.setSpan(spanSizeUnit, charPrice.length() - 1, charPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example: for "¥128起", '¥' and '起' drop to 12 dip and only '起' gets colorResId.
        // INCLUSIVE_EXCLUSIVE lets text inserted right before the last character take the color
        // too.
        ssPrice.setSpan(spanColorUnit, charPrice.length() - 1, charPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A null view is accepted: the spans are built but nothing is displayed.
        if (priceText != null) {
            priceText.setText(ssPrice);
        }
    }
    
    /**
     * 应用边缘字体大小
     */
    public static void applyEdgeSize(TextView priceText, String charPrice) {
        if (TextUtils.isEmpty(charPrice)) {
            return;
        }
        SpannableString ssPrice = SpannableString.valueOf(charPrice);
        AbsoluteSizeSpan spanSizeFirst = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan spanSizeLast = new AbsoluteSizeSpan(12, true);
        ssPrice.setSpan(spanSizeFirst, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same sizing as applyEdgeSizeAndColor, but with no color, so both edge characters keep
        // the view's text color.
        ssPrice.setSpan(spanSizeLast, charPrice.length() - 1, charPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (priceText != null) {
            priceText.setText(ssPrice);
        }
    }
    
    /**
     * 高亮前缀文本
     */
    public static void highlightPrefix(Context context, TextView tv, String text, int prefixLength) {
        // Needs at least prefixLength + 3 characters. Example: "ABCDEF" with prefixLength 2 makes
        // "AB" dark and bold, leaves "C" as it is and lightens "D".
        if (TextUtils.isEmpty(text) || text.length() < prefixLength + 3) {
            return;
        }
        SpannableString spanPricePre = new SpannableString(text);
        int colorGrey = ContextCompat.getColor(context, R.color.color_333333);
        int colorNormal = ContextCompat.getColor(context, R.color.color_999999);
        spanPricePre.setSpan(new ForegroundColorSpan(colorGrey), 0, prefixLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanPricePre.setSpan(new StyleSpan(Typeface.BOLD), 0, prefixLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The character at index prefixLength is skipped and keeps the view's default style.
        spanPricePre.setSpan(new ForegroundColorSpan(colorNormal), prefixLength + 1, prefixLength + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (tv != null) {
            tv.setText(spanPricePre);
        }
    }
    
    /**
     * 高亮前缀文本（跳过第一个字符）
     */
    public static void highlightPrefixWithGap(Context context, TextView tv, String text, int prefixLength) {
        // Same scheme shifted right by one, and it needs prefixLength + 4 characters. With
        // "ABCDEF" and prefixLength 2, "BC" becomes dark and bold, "D" is unchanged and "E" is
        // lightened; the first character keeps the view's style.
        if (TextUtils.isEmpty(text) || text.length() < prefixLength + 4) {
            return;
        }
        SpannableString spanPricePre = new SpannableString(text);
        int colorGrey = ContextCompat.getColor(context, R.color.color_333333);
        int colorNormal = ContextCompat.getColor(context, R.color.color_999999);
        spanPricePre.setSpan(new ForegroundColorSpan(colorGrey), 1, prefixLength + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanPricePre.setSpan(new StyleSpan(Typeface.BOLD), 1, prefixLength + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanPricePre.setSpan(new ForegroundColorSpan(colorNormal), prefixLength + 2, prefixLength + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (tv != null) {
            tv.setText(spanPricePre);
        }
    }
}
