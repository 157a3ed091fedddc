/*
 * Image span that reports its width plus a padding, sets the line metrics to the text's own, and
 * draws the image centred on the text instead of resting on the baseline.
 */
package com.alsaria.android.foundation.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    private int padding = 0;

    public CenteredImageSpan(Context ctx, int resourceId,int padding) {
        super(ctx.getApplicationContext(), resourceId);
        this.padding = DisplayUtils.dpToPx(padding);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // The padding only widens the span; draw places the image at x, so the extra space falls
        // after it.
        int drawableWidth  = super.getSize(paint, text, start, end, fm) + padding;
        Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
        if (fm != null) {
            // 适配 imageSpan 的高度
            if (fm.descent - fm.ascent > paintFm.descent - paintFm.ascent) {
                int offest = ((fm.descent - fm.ascent) - (paintFm.descent - paintFm.ascent)) / 2;
                fm.ascent = paintFm.ascent - offest;
                fm.descent = paintFm.descent - offest;
                fm.top = paintFm.top - offest;
                fm.bottom = paintFm.bottom - offest;
            } else {
                fm.ascent = paintFm.ascent;
                fm.descent = paintFm.descent;
                fm.top = paintFm.top;
                fm.bottom = paintFm.bottom;
            }

        }
        return drawableWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // (ascent + descent) / 2 is the text centre relative to baseline y, and subtracting half
        // the image height lines up both centres; ascent -32, descent 8 and an image of 40 put the
        // top at y - 32.
        float transY = y + (fm.descent+fm.ascent - drawable.getBounds().bottom)/2f;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
