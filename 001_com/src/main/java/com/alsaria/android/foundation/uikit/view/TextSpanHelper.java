/*
 * Stateless helper that wraps a string in a SpannableString, attaches size, color, bold or
 * strikethrough spans over character ranges and sets the result on a TextView. Sizes are
 * AbsoluteSizeSpan values in dp because the second constructor argument is true. Ranges are
 * [start, end) character indices, and setSpan throws when they fall outside the text or end is
 * before start, so most methods need a minimum text length. Some methods take color resource ids
 * resolved through the context, others raw color ints. Several skip setText for a null TextView
 * while others require a non-null one.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.StringUtils;

public class TextSpanHelper {

    private static TextSpanHelper instance;

    /**
     * Created lazily on first request; the helper holds no other state, so any instance behaves
     * the same.
     */
    public static TextSpanHelper getInstance() {
        if (instance == null) {
            instance = new TextSpanHelper();
        }
        return instance;
    }

    /**
     * 为字符串加上删除线
     */
    public void setStrikethrough(TextView textView, String text) {

        SpannableString spannableString = new SpannableString(text);

        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // text must be non-null because its length is read; the strike covers every character.
        spannableString.setSpan(strikethroughSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (textView != null) {
            textView.setText(spannableString);
        }
    }


    /**
     * 把第一个字母变成小号
     *
     * @param textView textView
     * @param text     字符串
     */
    public void setFirstCharSmall(TextView textView, String text) {
        // Shrinks only index 0 to 12dp; text needs at least one character.
        setSizeSpan(textView, text, 0, 1, 12);
    }

    /**
     * Applies one size span over [start, end); with a null textView nothing is shown.
     */
    public void setSizeSpan(TextView textView, String text, int start, int end, int size) {
        SpannableString spannableString = SpannableString.valueOf(text);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (textView != null) {
            textView.setText(spannableString);
        }

    }

    /**
     * 把首尾两个字符变成12号字体
     */
    public void setEdgeCharsSize(TextView textView, String text) {
        // Needs at least one character; for a single character both spans cover index 0.
        SpannableString spannableString = SpannableString.valueOf(text);

        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(12, true);

        spannableString.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan2, text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (textView != null) {
            textView.setText(spannableString);
        }
    }

    /**
     * 把尾字符变成12号字体
     */
    public void setLastCharSize(TextView textView, String text) {
        // Unlike most methods here, a null view or empty text returns early instead of reaching
        // setSpan.
        if (textView == null || TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannableString = SpannableString.valueOf(text);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSpan1, text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 为字符串设置字号和颜色
     */
    public void setSizeAndColorSpan(TextView textView, String text, int start, int end, int size, int color) {
        // color here is a raw ARGB int applied directly, not a resource id; size and color cover
        // the same range.
        SpannableString spannableString = SpannableString.valueOf(text);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (textView != null) {
            textView.setText(spannableString);
        }
    }

    /**
     * 设置字体颜色
     */
    public void setColorSpan(Context context, TextView textView, String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        // The color comes from the color_d30775 resource; textView must be non-null here because
        // it is used unchecked.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_d30775));
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 设置字符串范围内的字体颜色
     */
    public void setColorSpanRange(TextView textView, String text, int start, int end, int color) {
        // Takes a raw color int, not a resource id; textView must be non-null because it is used
        // unchecked.
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 设置首字符和指定范围内的字体颜色
     */
    public void setFirstAndRangeColor(TextView textView, String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        // Two separate spans color index 0 and [start, end); when the range starts at 0 they
        // overlap with the same color.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 首字符和末尾三个字符设为12号字体，并设置指定范围内的字体颜色
     */
    public void setSpecialSuffixSpan(Context context, TextView textView, String text, int start, int end) {

        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(12, true);
        // Text needs at least three characters for the suffix span; length 6 gives 12dp on [0,1)
        // and [3,6), while [start, end) takes the color_666666 resource color.
        spannableString.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan2, text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan
                        (ContextCompat.getColor(context, R.color.color_666666)), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (textView != null) {
            textView.setText(spannableString);
        }
    }

    /**
     * 同上，颜色可指定，并额外为中间部分添加粗体效果
     */
    public void setSuffixBoldSpan(Context context, TextView textView, String text, int start, int end, int color) {

        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan2, text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // color here is a resource id resolved through ContextCompat.getColor, unlike
        // setSizeAndColorSpan.
        spannableString.setSpan(new ForegroundColorSpan
                        (ContextCompat.getColor(context, color)), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Bold covers everything between the small first character and the three-character suffix,
        // so text needs at least four characters: at length 3 the range would be [1,0) and setSpan
        // throws.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (textView != null) {
            textView.setText(spannableString);
        }
    }


    /**
     * 改变字符串的首个字符和尾字符的大小，并改变特定范围内的颜色
     */
    public void setEdgeCharSpans(Context context, TextView textView, String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Needs at least one character; the color range is independent of the two edge spans.
        spannableString.setSpan(sizeSpan2, text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan
                        (ContextCompat.getColor(context, R.color.color_666666)), start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (textView != null) {
            textView.setText(spannableString);
        }
    }


    /**
     * 设置价格文案，显示为“¥价格起”，否则显示“实时计价”；splitLength为末尾需要改变样式的字符数
     */
    public void setPriceText(Context context, TextView textView, String text, int colorId, int size,
                             int splitLength) {
        if (StringUtils.isNotEmpty(text)) {
            // Example: text 128 with splitLength 1 becomes ¥128起 of length 5; ¥ at [0,1) gets
            // 12dp, 起 at [4,5) gets size and the colorId color, and 128 at [1,4) is bold.
            text = "¥" + text + "起";
            SpannableString spannableString = new SpannableString(text);
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(size, true);
            spannableString.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // splitLength must lie between 0 and the wrapped length minus 1, or the bold range [1,
            // length - splitLength) ends before it starts.
            spannableString.setSpan(sizeSpan2, text.length() - splitLength,
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan
                            (ContextCompat.getColor(context, colorId)), text.length() - splitLength,
                    text.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, text.length() - splitLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (textView != null) {
                textView.setText(spannableString);
            }
        } else {
            // The fallback sets a color on the whole TextView that stays after later calls, so
            // text later set on this view shows #FE686C outside any color span; textView must be
            // non-null in this branch.
            text = "实时计价";
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#FE686C"));
        }
    }

    /**
     * 改变末尾splitLength个字符的颜色和大小
     */
    public void setTrailingSpans(Context context, TextView textView, SpannableString text, int colorId, int size, int
            splitLength) {

        // Spans are added to the caller's SpannableString in place, so that object keeps them;
        // length 6 with splitLength 2 styles [4,6).
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(size, true);
        text.setSpan(sizeSpan2, text.length() - splitLength,
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan
                        (ContextCompat.getColor(context, colorId)), text.length() - splitLength,
                text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (textView != null) {
            textView.setText(text);
        }

    }

    /**
     * 前splitLength个字符加粗，其余字符设为14号字体并改变颜色
     */
    public void setBoldPrefix(Context context, TextView textView, String text, int splitLength) {
        // splitLength divides the text: [0, splitLength) is bold, the rest gets 14dp and the
        // color_666666 color; it must lie between 0 and the length.
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan2, splitLength, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan
                        (ContextCompat.getColor(context, R.color.color_666666)), splitLength, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, splitLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (textView != null) {
            textView.setText(spannableString);
        }
    }


    /**
     * 从某个字符起设置字号和颜色
     */
    public void setSizeColorFrom(Context context, TextView textView, String text, int splitLength, int size, int color) {
        // Styles from index splitLength to the end; color is a resource id.
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(sizeSpan2, splitLength, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), splitLength, text
                .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (textView != null) {
            textView.setText(spannableString);
        }
    }

    /**
     * 到某个字符为止设置字号和颜色
     */
    public void setSizeColorPrefix(Context context, TextView textView, String text, int splitLength, int size, int color) {
        // Styles [0, splitLength) with the given size and resource color; the rest keeps the
        // view's own defaults.
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(sizeSpan1, 0, splitLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, splitLength,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (textView != null) {
            textView.setText(spannableString);
        }
    }

    /**
     * 改变首字符的大小
     */
    public void setFirstCharSize(TextView textView, int size) {
        SpannableString spannableString = null;
        // The view's current text is read as a plain String, so spans already on it are dropped;
        // textView must be non-null because it is read first.
        if (!StringUtils.isEmpty(textView.getText().toString())) {
            spannableString = SpannableString.valueOf(textView.getText().toString());
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(size, true);
            spannableString.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // With empty text spannableString stays null, and TextView.setText treats null as empty
        // text.
        if (textView != null) {
            textView.setText(spannableString);
        }
    }

    /**
     * 首尾两个字符的大小与中间的字符不一样，并改变尾字符的颜色
     */
    public void setEdgeSizesAndColor(Context context, TextView textView, String text) {
        // Needs at least two characters so the middle range [1, length-1) is valid; length 5 gives
        // 12dp on [0,1) and [4,5), 16dp on [1,4), and the color_999999 color on [4,5).
        SpannableString spannableString = SpannableString.valueOf(text);

        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan sizeSpan3 = new AbsoluteSizeSpan(16, true);

        spannableString.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan2, text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan3, 1, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_999999)), text
                .length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (textView != null) {
            textView.setText(spannableString);
        }

    }


}
