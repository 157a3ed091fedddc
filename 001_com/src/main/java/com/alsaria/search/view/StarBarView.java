/*
 * Star rating bar that draws starCount empty-star drawables in a row. It then paints the fill star
 * over them as rectangles up to the rating, using the fill drawable pre-rendered into a starSize
 * bitmap and set as a clamped BitmapShader. Size, spacing, count and both drawables come from the
 * StarBarView styleable attributes. setRating rounds the value, notifies the listener if one is
 * set and redraws, and touches map the finger's x position to a rating.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alsaria.search.R;

public class StarBarView extends View {
    private Drawable emptyStar;
    /**
     * Gap in pixels between neighbouring stars. starSize is both the width and the height of each
     * star.
     */
    private int starDistance = 0;
    private int starCount = 5;
    private int starSize;
    private float rating = 0;
    private boolean integerOnly = false;

    private Paint fillPaint;                // 填充星星画笔
    private Bitmap fillBitmap;              // 填充星星图片
    private OnRatingChangeListener ratingListener; // 分值选择监听事件接口
    private boolean touchEnabled = true; // 是否能够点击改变分数;

    public StarBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attr) {
        // Being clickable makes View.onTouchEvent return true, so the view keeps receiving MOVE
        // events after DOWN.
        setClickable(true);
        // Dimensions are truncated to whole pixels. The defaults are a 0 gap, a 20px size and 5
        // stars.
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.StarBarView);
        starDistance = (int) a.getDimension(R.styleable.StarBarView_starDistance, 0);
        starSize = (int) a.getDimension(R.styleable.StarBarView_starSize, 20);
        starCount = a.getInteger(R.styleable.StarBarView_starCount, 5);
        emptyStar = a.getDrawable(R.styleable.StarBarView_starEmpty);
        Drawable fillStar = a.getDrawable(R.styleable.StarBarView_starFill);
        // starSize must be read before this call, because createFillBitmap sizes the bitmap from
        // it.
        fillBitmap = createFillBitmap(fillStar);
        a.recycle();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        if (fillBitmap != null) {
            // CLAMP with a bitmap exactly one star in size means a rect drawn at the canvas origin
            // shows that star. This is why onDraw moves the canvas rather than the rect.
            fillPaint.setShader(new BitmapShader(fillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * 设置评级
     */
    public void setRating(float ratingCount) {
        // Whole-star mode rounds up, so 2.1 gives 3. Otherwise the value is rounded to one
        // decimal, so 3.46 becomes 34.6, then 35, then 3.5.
        if (integerOnly) {
            rating = (int) Math.ceil(ratingCount);
        } else {
            rating = ((Math.round(ratingCount * 10)) * 1.0f / 10);
        }
        if (ratingListener != null) {
            ratingListener.onRatingChanged(rating);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs. Example: 5 stars of 20px with 4px gaps give a width of
        // 5*20+4*4 = 116 and a height of one star.
        setMeasuredDimension(starSize * starCount + starDistance * (starCount - 1), starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn unless both drawables were supplied.
        if (fillBitmap == null || emptyStar == null) {
            return;
        }

        /**
         * 首先画空星星
         */
        for (int i = 0; i < starCount; i++) {
            emptyStar.setBounds((starDistance + starSize) * i, 0,
                    (starDistance + starSize) * i + starSize, starSize);
            emptyStar.draw(canvas);
        }

        // Above one star, the first star is filled fully and the canvas is shifted by one star
        // plus a gap for each further star. Example: 3.5 fills stars one to three, then half of
        // the fourth.
        if (rating > 1) {
            canvas.drawRect(0, 0, starSize, starSize, fillPaint);
            // 整数
            if (rating - (int) rating == 0) {
                int otherStar = (int) rating;
                for (int i = 1; i < otherStar; i++) {
                    canvas.translate(starDistance + starSize, 0);
                    canvas.drawRect(0, 0, starSize, starSize, fillPaint);
                }
            } else {
                // 小数
                for (int i = 1; i < rating - 1; i++) {
                    canvas.translate(starDistance + starSize, 0);
                    canvas.drawRect(0, 0, starSize, starSize, fillPaint);
                }
                canvas.translate(starDistance + starSize, 0);
                // The fraction is rounded to tenths before scaling, so 3.46 fills 0.5 of starSize.
                float lastWidth = Math.round((rating - (int) rating) * 10) * 1.0f / 10 * starSize;
                canvas.drawRect(0, 0, lastWidth, starSize, fillPaint);
            }
        } else {
            // Up to one star, only part of the first star is filled; 0.3 covers 30% of its width.
            canvas.drawRect(0, 0, rating * starSize, starSize, fillPaint);
        }
    }

    /**
     * Does not request layout or a redraw, so the new count appears on the next measure and draw.
     */
    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            // x is clamped to the measured width, so dragging past either edge gives 0 or
            // starCount.
            int x = (int) event.getX();
            if (x < 0) {
                x = 0;
            }
            if (x > this.getMeasuredWidth()) {
                x = this.getMeasuredWidth();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each star's slot is width/starCount, gap included. Example: width 116 with 5
                    // stars gives 23.2 per slot, so x = 58 rates 2.5.
                    setRating(x * 1.0f / (this.getMeasuredWidth() * 1.0f / starCount));
                    break;
                case MotionEvent.ACTION_MOVE:
                    setRating(x * 1.0f / (this.getMeasuredWidth() * 1.0f / starCount));
                    break;
                default:
                    break;
            }
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    private Bitmap createFillBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // The bitmap is starSize square so the shader tile matches exactly one star.
        Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize, starSize);
        drawable.draw(canvas);

        return bitmap;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }
}
