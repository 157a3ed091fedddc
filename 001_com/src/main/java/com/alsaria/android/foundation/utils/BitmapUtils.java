/*
 * Produces new ARGB_8888 bitmaps from a source: a circular crop, a rounded-corner copy, and a copy
 * with centered text drawn over it. The two crops share one technique. They draw an opaque rounded
 * rectangle as a mask, then draw the source with SRC_IN, so only pixels inside the mask keep the
 * image. None of the methods change the source bitmap.
 */
package com.alsaria.android.foundation.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public class BitmapUtils {
    /**
     * 切为圆形
     * 1.根据较短的边 设置 直径
     * 2.宽大于高时，把宽向中心位移，实现水平居中截图；否则从顶部截取。
     *
     * @param bitmap
     * @return
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int x = 0;
        int y = 0;
        int radius = 0;
        int diameter = 0;
        int srcRight, srcBottom, dstRight, dstBottom;

        // The diameter is the shorter side. A portrait or square image is cut from the top-left,
        // so a 100x150 image takes rows 0 to 100 across its full width.
        if (width <= height) {
            x = 0;
            y = 0;
            diameter = width;
            radius = diameter / 2;
            srcRight = width;
            srcBottom = diameter + y;
            dstRight = diameter;
            dstBottom = diameter;
        } else {
            // A landscape image is centered horizontally: for 150x100, x is 25 and the source
            // spans columns 25 to 125.
            x = (width - height) / 2;
            y = 0;
            diameter = height;
            radius = diameter / 2;
            srcRight = width - x;
            srcBottom = height;
            dstRight = diameter;
            dstBottom = diameter;
        }

        Bitmap output = Bitmap.createBitmap(diameter, diameter,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha of this mask color matters under SRC_IN; its RGB never reaches the
        // output.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect(x, y, srcRight, srcBottom);
        final Rect dst = new Rect(0, 0, dstRight, dstBottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);// 设置画笔无锯齿

        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        paint.setColor(color);

        // A corner radius of half the side turns the square into a circle. With an odd diameter
        // the integer radius rounds down, so 101 gives 50.
        canvas.drawRoundRect(rectF, radius, radius, paint);// 圆角为半径，画出圆形

        // The mode is set only after the mask is drawn. Drawing the mask itself under SRC_IN onto
        // the transparent canvas would leave nothing to clip against.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, src, dst, paint);// 以圆点画图片
        return output;
    }

    /**
     * 切圆角
     * 传回bitmap对象，里面就是圆角化的bitmap
     *
     * @param bitmap
     * @param xRadius 水平圆角大小
     * @param yRadius 垂直圆角大小
     * @return
     */
    public static Bitmap roundCorners(Bitmap bitmap, float xRadius, float yRadius) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();

            paint.setAntiAlias(true);// 设置画笔无锯齿
            final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF dst = new RectF(src);

            canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

            canvas.drawRoundRect(dst, xRadius, yRadius, paint);// 以xy轴偏移画角

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(bitmap, src, src, paint);// 以圆点画图片

            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap addWatermark(Bitmap src, String watermark, int color) {
        // Returns null, not the unmarked source, when there is no source or no text.
        if (src == null || TextUtils.isEmpty(watermark)) {
            return null;
        }

        float width = src.getWidth();
        float height = src.getHeight();

        Bitmap newBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        float textSize = 40; //设置字号
        paint.setTextSize(textSize);
        paint.setColor(color);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Rect bounds = new Rect();
        paint.getTextBounds(watermark, 0, watermark.length(), bounds);
        //超过一定宽度，字体变小，并居中
        if (bounds.width() > width * 2 / 3) {
            textSize = textSize * width * 2 / (bounds.width() * 3);
            paint.setTextSize(textSize);
            paint.getTextBounds(watermark, 0, watermark.length(), bounds);
        }
        //居中
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // dy moves the baseline so that the text's vertical center sits on height / 2.
        float dy = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float top = fontMetrics.bottom - fontMetrics.top;

        //缩放宽度时，字体太大导致高度超出图片，减少字体大小，并居中
        if (top > height * 3 / 4) {
            int ratio = 2;
            textSize = ratio * textSize * height / (top * 3);
            paint.setTextSize(textSize);
            paint.getTextBounds(watermark, 0, watermark.length(), bounds);
            fontMetrics = paint.getFontMetrics();
            dy = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom - 3;
            top = fontMetrics.bottom - fontMetrics.top;
        }
        // The source is drawn first so the text lands on top of it.
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawText(watermark, (width - bounds.width()) / 2, height / 2 + dy, paint);
        return newBitmap;
    }
}
