package com.alsaria.mine.ab;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the picture being cropped, fitted into the view.
 */
public class CropImageView extends AppCompatImageView {

    private Bitmap bitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** The picture to crop; center puts it in the middle of the view. */
    public void setBitmap(Bitmap bitmap, boolean center) {
        this.bitmap = bitmap;
        setScaleType(center ? ScaleType.FIT_CENTER : ScaleType.FIT_START);
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void clear() {
        bitmap = null;
        setImageBitmap(null);
    }
}
