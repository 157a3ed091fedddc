package com.alsaria.base.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

/**
 * Styled texts of prices and counts: a part shown in a colour or smaller, and crossed-out
 * original prices.
 */
public class SpannableHelper {
    /** Colour of a highlighted count (orange). */
    private static final int HIGHLIGHT = Color.rgb(0xFF, 0x66, 0x00);
    /** Size of a currency sign or unit next to the amount. */
    private static final float SMALL = 0.7f;

    private static final SpannableHelper INSTANCE = new SpannableHelper();

    public static SpannableHelper getInstance() {
        return INSTANCE;
    }

    /** content with [start, end) in color. */
    public void setColorSpan(TextView view, String content, int start, int end, int color) {
        view.setText(span(content, new ForegroundColorSpan(color), start, end));
    }

    /** Like setColorSpan, keeping the spans the view already shows for the same content. */
    public void addColorSpan(TextView view, String content, int start, int end, int color) {
        CharSequence shown = view.getText();
        SpannableString text = shown != null && shown.toString().equals(content)
                ? new SpannableString(shown) : new SpannableString(content);
        apply(text, new ForegroundColorSpan(color), start, end);
        view.setText(text);
    }

    /** content with [start, end) highlighted. */
    public void setSpanText(Context context, TextView view, String content, int start, int end) {
        view.setText(span(content, new ForegroundColorSpan(HIGHLIGHT), start, end));
    }

    /** A price whose currency sign (the first character) is shown smaller. */
    public void setPriceText(TextView view, String price) {
        view.setText(span(price, new RelativeSizeSpan(SMALL), 0, 1));
    }

    /** A price whose unit [start, end) is shown smaller. */
    public void setPriceText(Context context, TextView view, String price, int start, int end) {
        view.setText(span(price, new RelativeSizeSpan(SMALL), start, end));
    }

    public void setPriceSpan(Context context, TextView view, String price, int start, int end) {
        setPriceText(context, view, price, start, end);
    }

    public void setPriceUnitSpan(Context context, TextView view, String price, int start, int end) {
        setPriceText(context, view, price, start, end);
    }

    public void setPriceUnitText(Context context, TextView view, String price, int start, int end) {
        setPriceText(context, view, price, start, end);
    }

    public void setSpannableText(Context context, TextView view, String price, int start, int end) {
        setPriceText(context, view, price, start, end);
    }

    public void setCurrentPrice(TextView view, String price) {
        setPriceText(view, price);
    }

    public void setSellPriceText(TextView view, String price) {
        setPriceText(view, price);
    }

    public void setSalePriceText(TextView view, String price) {
        setPriceText(view, price);
    }

    /** An original price, crossed out. */
    public void setStrikeText(TextView view, String price) {
        view.setText(span(price, new StrikethroughSpan(), 0, price == null ? 0 : price.length()));
    }

    public void setOriginalPrice(TextView view, String price) {
        setStrikeText(view, price);
    }

    public void setOriginalPriceText(TextView view, String price) {
        setStrikeText(view, price);
    }

    public void setMarketPriceText(TextView view, String price) {
        setStrikeText(view, price);
    }

    private static SpannableString span(String content, Object what, int start, int end) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        apply(text, what, start, end);
        return text;
    }

    /** A range outside the text is left unstyled. */
    private static void apply(SpannableString text, Object what, int start, int end) {
        if (start >= 0 && start < end && end <= text.length()) {
            text.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
