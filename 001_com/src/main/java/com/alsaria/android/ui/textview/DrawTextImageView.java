/*
 * Draws the image first. Only while setDrawText(true) is in effect does it then lay a translucent
 * black band across the bottom and centre a white 12sp label in it; setDrawText invalidates so the
 * change shows at the next draw.
 */
package com.alsaria.android.ui.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A thumbnail that, when asked, draws a dark band with "更多" over its lower part (more pictures follow). */
public class DrawTextImageView extends ImageView {
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawText;

    public DrawTextImageView(Context context) {
        this(context, null);
    }

    public DrawTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(0x99000000);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawText) {
            return;
        }
        // The band is one and a half lines of the label text tall.
        float band = textPaint.getFontSpacing() * 1.5f;
        canvas.drawRect(0, getHeight() - band, getWidth(), getHeight(), bandPaint);
        // Setting the baseline at the band's centre minus half of ascent plus descent centres the
        // glyphs: with ascent −30 and descent 8 the baseline falls 11px below the centre.
        canvas.drawText("更多", getWidth() / 2f, getHeight() - band / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
