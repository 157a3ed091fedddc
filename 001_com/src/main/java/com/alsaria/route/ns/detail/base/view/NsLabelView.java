/*
 * Builds one styled string of prefix, amount and suffix, with a TextAppearanceSpan on each side,
 * and sets it as the text.
 */
package com.alsaria.route.ns.detail.base.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A price label: the amount between a prefix and a suffix, each side in its own text style.
 */
public class NsLabelView extends AppCompatTextView {

    public NsLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null prefix or suffix is left out along with its style, and null text becomes empty.
     * Example: ("299", "¥", a, "起", b) gives "¥299起" with ¥ in style a, 起 in style b, and the
     * amount in the view's own style.
     */
    public void setTextWithSides(String text, String prefix, int prefixStyle, String suffix, int suffixStyle) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (prefix != null) {
            builder.append(prefix);
            // The builder holds only the prefix at this point, so a span from 0 covers just it.
            builder.setSpan(new TextAppearanceSpan(getContext(), prefixStyle), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(text == null ? "" : text);
        if (suffix != null) {
            // Taken before the append, so the span covers only the suffix.
            int start = builder.length();
            builder.append(suffix);
            builder.setSpan(new TextAppearanceSpan(getContext(), suffixStyle), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
