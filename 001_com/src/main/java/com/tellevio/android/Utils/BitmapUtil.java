/*
 * Static bitmap helpers. They decode a drawable resource through either an instrumented decoder or
 * the plain BitmapFactory, make a grayscale copy, mask an image to a circle, and draw a line of
 * text centered over an image. Each drawing helper paints onto a new ARGB_8888 bitmap and leaves
 * the source untouched.
 */
package com.tellevio.android.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class BitmapUtil {


    /**
     * 将彩色图转换为黑白图
     *
     * @param context 上下文
     * @param res    资源
     * @return 黑白图
     */
    public static Bitmap getGrayscaleBitmap(Context context, int res) {
        // A resource that fails to decode gives null here and a NullPointerException on the next
        // line.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), res);
        int width, height;
        height = bitmap.getHeight();
        width = bitmap.getWidth();


        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns each pixel into its gray level and keeps alpha.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bitmap, 0, 0, paint);
        c.save();

        return bmpGrayscale;
    }


    public static Bitmap decodeResource(Activity activity, int id) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), id);
        return bitmap;
    }

    /**
     * 转换图片成圆角
     *
     * @param bitmap 传入Bitmap对象
     * @return
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Takes a square whose side is the shorter edge: the top square for portrait or square
        // images, the centered one for landscape. It then masks that square to a circle. Example:
        // 300×200 gives clip 50, a source rectangle from 50 to 250 across and 0 to 200 down, and a
        // 200×200 output with radius 100. The integer division means an odd side of 101 gives
        // radius 50.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
        final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // A transparent background first, so pixels outside the circle stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the photo only where the circle was drawn, so the gray fill color itself
        // never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 文字转成图片
     *
     * @param bitmap
     * @param gText
     * @return
     */
    public static Bitmap drawText(Bitmap bitmap, String gText, int mFontColor) {

        //第一步：画上图片

        if(bitmap==null||TextUtils.isEmpty(gText)){
            return null;
        }

        // Reached only with a bitmap and non-empty text; otherwise the method returns null.
        int width = bitmap.getWidth();

        int height = bitmap.getHeight();

        Bitmap bitmapNew = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapNew);

        Paint paint = new Paint();
        paint.setTextSize(40);

        paint.setColor(mFontColor);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//抗锯齿

        // 文字区域限定在2／3的左右
        Rect bounds = new Rect();
        paint.getTextBounds(gText, 0, gText.length(), bounds);

        // Text starts at size 40 and shrinks in proportion when wider than two thirds of the
        // image. Example: a 300 px image with text 250 px wide gives a limit of 200 and a new size
        // of 40·600/750 = 32.
        if (bounds.width() > (width * 2 / (float) 3)) {
            paint.setTextSize(40 * width * 2 / (3 * (float) bounds.width()));
        }

        // 用最小的，离画布中心最近的纵坐标
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Offset from the vertical center to a baseline that puts the font's top-to-bottom box in
        // the middle. For top −40 and bottom 10 it is −10 + 25 = 15.
        float textBaseY = -fm.bottom + (fm.bottom - fm.top) / 2;
        float adjY = (fm.bottom - fm.top);
        // A line taller than three quarters of the image is rescaled to two thirds of the image
        // height, then bounds and metrics are measured again. The extra −3 raises the baseline by
        // three pixels.
        if (adjY > (height * 3 / (float) 4)) {
            paint.setTextSize(2 * paint.getTextSize() * height / (3 * adjY));
            paint.getTextBounds(gText, 0, gText.length(), bounds);
            fm = paint.getFontMetrics();
            textBaseY = -fm.bottom + (fm.bottom - fm.top) / 2 -3;
            adjY = (fm.bottom - fm.top);
        }

        float x = 0;
        float y = 0;
        // The image is drawn first so the text lands on top of it.
        canvas.drawBitmap(bitmap, x, y, paint);
        // 根据baseLine计算向上的偏移量
        canvas.drawText(gText, (width - bounds.width()) / 2f, (height / 2f) + textBaseY, paint);
        return bitmapNew;

    }
    /** The bitmap of a drawable resource. */
    public static Bitmap getBitmap(Context context, int id) {
        return android.graphics.BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * Same as drawText, including the null result.
     */
    public static Bitmap drawTextOnBitmap(Bitmap bitmap, String text, int color) {
        return drawText(bitmap, text, color);
    }

    /**
     * The Context overload decodes through getBitmap with the plain factory, while the Activity
     * overload uses the instrumented decoder.
     */
    public static Bitmap decodeResource(Context context, int id) {
        return getBitmap(context, id);
    }

}
