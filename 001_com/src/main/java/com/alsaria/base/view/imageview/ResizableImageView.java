/*
 * An ImageView that takes its full width from the spec and sets its height to match the drawable's
 * aspect ratio. Without a drawable it measures like a normal ImageView.
 */
package com.alsaria.base.view.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int w, int h) {
        Drawable d = getDrawable();

        if (d != null) {
            // height follows the drawable's aspect ratio, rounded up
            int width = MeasureSpec.getSize(w);
            // A 200x100 drawable at width 301 gives 301*100/200 = 150.5, which rounds up to 151.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(w, h);
        }
    }

}
