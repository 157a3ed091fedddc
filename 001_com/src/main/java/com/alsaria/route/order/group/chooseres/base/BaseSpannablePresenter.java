/*
 * Gives item presenters a helper that prints a number followed by a label, with the number drawn
 * larger.
 */
package com.alsaria.route.order.group.chooseres.base;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public abstract class BaseSpannablePresenter extends BaseChooseResPresenter {

    public BaseSpannablePresenter(ChooseResHostView chooseView) {
        super(chooseView);
    }

    protected SpannableStringBuilder buildSizedLabel(int size, String label) {
        String sign = "";
        // 开头数字的长度, 该部分字号放大
        int length = (sign + size).length();
        // For size 12 and label "x" the text is "12x" and the span covers 0 to 2 at 15dp; a
        // negative size also enlarges its minus sign.
        SpannableStringBuilder builder = new SpannableStringBuilder(size + label);
        builder.setSpan(new AbsoluteSizeSpan(15, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

}
