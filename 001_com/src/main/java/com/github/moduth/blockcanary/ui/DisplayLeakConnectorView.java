/*
 * Draws a vertical connector glyph in one of three styles, START, NODE or END, held in e. onDraw
 * renders the glyph once into the cached bitmap f at the view's current size, then copies that
 * bitmap to the canvas on each draw. f is rebuilt when the size changes or when a() switches the
 * style, which also invalidates the view. The four static paints are shared by all instances, and
 * a and b get their stroke width reset on each rebuild.
 */
package com.github.moduth.blockcanary.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class DisplayLeakConnectorView extends View {

    private static final Paint a = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        a.setColor(0xFFBABABA);
    }

    private static final Paint b = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        b.setColor(0xFF84A6C5);
    }

    private static final Paint c = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        c.setColor(0xFFB1554E);
    }

    private static final Paint d = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        d.setColor(0x00000000);
        d.setXfermode(j.a);
    }

    public enum a_2 {
        START, NODE, END
    }

    /**
     * Sized exactly to the view; recycled and nulled on resize or style change so onDraw recreates
     * it.
     */
    private Bitmap f;
    private a_2 e = a_2.NODE;

    public DisplayLeakConnectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A view resized since the last draw has its old bitmap released before a new one is made.
        if (f != null && (f.getWidth() != width || f.getHeight() != height)) {
            f.recycle();
            f = null;
        }
        if (f == null) {
            // createBitmap throws IllegalArgumentException for zero width or height, so the view
            // must have a positive size when drawn.
            f = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(f);

            float midX = ((float) width) / 2;
            float midY = ((float) height) / 2;
            // Example: width 30 and height 60 give midX 15, midY 30 and tinyRadius 10, so the
            // outer circle has radius 15 and the inner one 10.
            float tinyRadius = ((float) width) / 3;
            float strokeWidth = j.a(4, getResources());
            a.setStrokeWidth(strokeWidth);
            b.setStrokeWidth(strokeWidth);

            switch (e) {
                case START:
                    // With width 30 and stroke width 4, barWidth is 15 - 2 = 13, the height of the
                    // band drawn at the top.
                    float barWidth = midX - strokeWidth / 2;
                    bitmapCanvas.drawRect(0, 0, width, barWidth, b);
                    bitmapCanvas.drawCircle(0, barWidth, barWidth, d);
                    bitmapCanvas.drawCircle(width, barWidth, barWidth, d);
                    bitmapCanvas.drawLine(midX, 0, midX, midY, b); // Upper half of head vertical bar.
                    bitmapCanvas.drawLine(midX, midY, midX, height, a); // Lower half of head vertical bar.
                    bitmapCanvas.drawCircle(midX, midY, midX, a); // Circle
                    bitmapCanvas.drawCircle(midX, midY, tinyRadius, d); // Small hole.
                    break;
                case NODE:
                    bitmapCanvas.drawLine(midX, 0, midX, height, a); // Vertical bar.
                    bitmapCanvas.drawCircle(midX, midY, midX, a); // Circle
                    bitmapCanvas.drawCircle(midX, midY, tinyRadius, d); // Small hole.
                    break;
                // Only END reaches here.
                default:
                    bitmapCanvas.drawLine(midX, 0, midX, midY, a); // Upper half of last vertical bar.
                    bitmapCanvas.drawCircle(midX, midY, tinyRadius, c); // Small solid dot.
                    break;
            }
        }
        // A null paint copies the bitmap as is.
        canvas.drawBitmap(f, 0, 0, null);
    }

    public void a(a_2 style) {
        // Setting the same style is a no-op, so repeated calls do not rebuild the bitmap.
        if (style != this.e) {
            this.e = style;
            if (f != null) {
                f.recycle();
                f = null;
            }
            invalidate();
        }
    }

}
