/*
 * ClickableSpan whose text keeps the default link styling but loses the underline; subclasses
 * supply onClick.
 */
package com.alsaria.mine.customer_service.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 不带下划线的可点击文字
 */
public abstract class NoUnderlineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the link color and underline first, so turning the underline off must come
        // after it.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
