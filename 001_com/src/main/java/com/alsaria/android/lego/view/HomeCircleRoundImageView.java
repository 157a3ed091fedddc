/*
 * Draws an image view whose top and bottom corners are rounded with separate radii taken from XML
 * attributes. The radii are read when the view is constructed. onDraw clips the canvas to a
 * rounded outline before the parent class draws, so the image is cut to that shape.
 */
package com.alsaria.android.lego.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.alsaria.android.lego.R;
import com.alsaria.base.view.imageview.RatioImageView;

/**
* @description: 首页图标圆形背景和图片,圆角
*/
public class HomeCircleRoundImageView extends RatioImageView {

    private float radiusTop,radiusBottom;
    private Path path = new Path();
    private float maxRadius;


    public HomeCircleRoundImageView(Context context, AttributeSet attribute, int defStyle){
        super(context, attribute ,defStyle);
        initAttributes(context,attribute);
    }

    public HomeCircleRoundImageView(Context context){
        this(context,null);
    }

    public HomeCircleRoundImageView(Context context, AttributeSet attribute){
        this(context, attribute, 0);
        initAttributes(context,attribute);
    }

    private void initAttributes(Context context, AttributeSet attribute){
        TypedArray typedArray = context.obtainStyledAttributes(attribute, R.styleable.HomeCircleRoundImageView);
        try {
            radiusTop = typedArray.getDimension(R.styleable.HomeCircleRoundImageView_hcriRadiusTop, 0);
            // A missing attribute gives radius 0, which leaves those corners square.
            radiusBottom = typedArray.getDimension(R.styleable.HomeCircleRoundImageView_hcriRadiusBottom, 0);
        }finally {
            typedArray.recycle();
        }
        maxRadius = Math.max(radiusTop,radiusBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Clipping is skipped unless both sides exceed the larger radius; for example, with radii
        // 10 and 20, a view 20 px high draws unclipped. Each corner is a quadratic curve whose
        // control point is the corner itself.
        if(width > maxRadius && height > maxRadius){
            path.reset();
            path.moveTo(radiusTop, 0);
            path.lineTo(width - radiusTop, 0);
            path.quadTo(width, 0, width, radiusTop);
            path.lineTo(width, height - radiusBottom);
            path.quadTo(width, height, width - radiusBottom, height);
            path.lineTo(radiusBottom, height);
            path.quadTo(0, height, 0, height - radiusBottom);
            path.lineTo(0, radiusTop);
            path.quadTo(0, 0, radiusTop, 0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }
}
