/*
 * Draws the source bitmap through a rounded-rect path into a bitmap of the same size. That bitmap
 * comes from Glide's pool when one fits, and is created new otherwise. CornerType's per-corner
 * flags become the path's radii. The margin insets the path on all sides, leaving a transparent
 * border. getId includes radius, margin and corner type, so differently set transformations are
 * told apart.
 */
package com.alsaria.android.imageloader.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/** Rounds the chosen corners of a loaded image, inside a margin. */
public class RoundedCornersTransformation implements Transformation<Bitmap> {

    /** Which corners are rounded: top-left, top-right, bottom-right, bottom-left. */
    public enum CornerType {
        ALL(true, true, true, true),
        TOP(true, true, false, false),
        BOTTOM(false, false, true, true),
        LEFT(true, false, false, true),
        RIGHT(false, true, true, false),
        LEFT_TOP(true, false, false, false),
        RIGHT_TOP(false, true, false, false),
        RIGHT_BOTTOM(false, false, true, false),
        LEFT_BOTTOM(false, false, false, true);

        /**
         * Same clockwise order that Path.addRoundRect expects for its radii.
         */
        final boolean[] corners;

        CornerType(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
            corners = new boolean[]{topLeft, topRight, bottomRight, bottomLeft};
        }
    }

    private final BitmapPool bitmapPool;
    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        // The pool is taken once here and used both to get output bitmaps and to wrap the result.
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        // The output keeps the source's size; outWidth and outHeight play no part.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP draws the source at its own coordinates, so the path clips the image rather than
        // scaling it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Eight floats, an x and y radius per corner, where corner i fills slots 2i and 2i+1. TOP
        // with radius 10 gives {10,10,10,10,0,0,0,0}.
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            if (cornerType.corners[i]) {
                radii[2 * i] = radius;
                radii[2 * i + 1] = radius;
            }
        }
        Path path = new Path();
        // With margin 5 on a 100x80 source, the shape spans 5 to 95 across and 5 to 75 down.
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii, Path.Direction.CW);
        new Canvas(bitmap).drawPath(path, paint);
        // Wrapped with the pool so Glide can recycle the bitmap once it is released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType.name() + ")";
    }
}
