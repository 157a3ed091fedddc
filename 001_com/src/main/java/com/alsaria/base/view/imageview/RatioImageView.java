/*
 * An ImageView whose measured height follows its width by a width-to-height ratio. The ratio comes
 * from the originWidth and originHeight attributes or from setRatio. If either part is zero or
 * negative, normal ImageView measurement is used.
 */
package com.alsaria.base.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsaria.base.R;

public class RatioImageView extends ImageView {

    /**
     * A value of zero or less disables ratio sizing.
     */
    private int ratioWidth;
    private int ratioHeight;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        try {
            // Missing attributes default to 0, which keeps the plain ImageView measurement.
            ratioWidth = ta.getInt(R.styleable.RatioImageView_originWidth, 0);
            ratioHeight = ta.getInt(R.styleable.RatioImageView_originHeight, 0);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Does not request a layout, so the new ratio applies at the next measure pass.
     */
    public void setRatio(int ratioWidth, int ratioHeight) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // For a 2:1 ratio and a width of 300, ratio is 2.0 and the height becomes 150;
            // fractional results are truncated.
            float ratio = (float) ratioWidth / ratioHeight;
            int wms = MeasureSpec.getSize(widthMeasureSpec);
            int hms = MeasureSpec.getSize(heightMeasureSpec);
            int width = wms;
            int height = hms;
            // The spec modes are ignored. When the width size is 0, the height keeps the size of
            // the height spec.
            if (wms > 0) {
                height = (int) (wms / ratio);
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
