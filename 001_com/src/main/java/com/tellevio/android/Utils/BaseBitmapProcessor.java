/*
 * Image-loader post-processor that scales each decoded bitmap uniformly, so its width reaches
 * maxWidth, or more when that is needed to reach a positive maxHeight.
 */
package com.tellevio.android.Utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class BaseBitmapProcessor implements BitmapProcessor {
    private float maxWidth = 0;
    private float maxHeight = 0;
    private boolean recycled = false;

    public BaseBitmapProcessor(float mWidth, float mHeight) {
        maxWidth = mWidth;
        maxHeight = mHeight;

    }

    @Override
    public Bitmap process(Bitmap image) {
        // Null or zero-sized images pass through unchanged.
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
            return image;
        }

        int width = image.getWidth();
        int height = image.getHeight();

        //按指定宽度比例缩放
        float scaleWidth = maxWidth / width;
        float scaleHeight = scaleWidth;
        //按最大指定长度缩放
        if (maxHeight > 0 && ((maxHeight / height) > scaleHeight)) {
            scaleHeight = maxHeight / height;
        }
        
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        // 得到新的图片
        Bitmap newbm = image;
        // If the scaled copy runs out of memory, the original bitmap is returned unscaled.
        try {
            newbm = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        } catch (OutOfMemoryError e) {
        }
        return newbm;
    }
}
