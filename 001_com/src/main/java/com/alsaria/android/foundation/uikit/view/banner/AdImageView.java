/*
 * Draws a bitmap badge on top of the normal ImageView content. Each instance decodes the badge
 * once from a drawable resource, and its pixel size sets the size of the target rectangle. onDraw
 * places that rectangle 12dp from the left edge and bottomMargin dp above the bottom edge.
 */
package com.alsaria.android.foundation.uikit.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

@SuppressLint("AppCompatCustomView")
public class AdImageView extends ImageView {
    private Paint paint;
    private RectF rect;
    private Bitmap bitmap = null;

    private int imageWidth;
    private int imageHeight;
    /**
     * Held in dp and converted to pixels on every draw.
     */
    private int bottomMargin = 10;

    public AdImageView(Context context) {
        super(context);
        init();
    }

    public AdImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        rect = new RectF();

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_ic);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
    }

    /**
     * Does not invalidate, so the new margin shows on the next draw of this view.
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int startX = DisplayUtils.dpToPx(getContext(), 12f);
        int bottomMarginPx = DisplayUtils.dpToPx(getContext(), bottomMargin);
        // The rectangle keeps the bitmap's own pixel size. For example, a view 300 pixels high, a
        // badge 40 pixels high and a margin that converts to 20 pixels give a vertical span from
        // 240 to 280.
        rect.set(startX, getHeight() - imageHeight - bottomMarginPx, imageWidth + startX, this.getHeight() - bottomMarginPx);
        canvas.drawBitmap(bitmap, null, rect, paint);
    }
}
