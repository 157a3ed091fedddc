/*
 * An ImageView that holds click regions measured in percent of its own size and sends taps to
 * them. addHotArea and clearHotAreas edit an insertion-ordered map. onSizeChanged records the
 * pixel size, which onTouchEvent uses to turn a touch-up point into percent and pick the last
 * added matching region. onDraw uses the same size to draw the regions when drawHotAreas is set.
 */
package com.alsaria.android.lego.imageHot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 多点击区域
 */
public class MultiClickAreaView extends AppCompatImageView {
    private Paint paint;
    /**
     * key是百分比
     */
    private LinkedHashMap<RectF, OnClickListener> hotAreas;
    private int viewWidth;
    private int viewHeight;
    /**
     * 是否绘制热区
     */
    private boolean drawHotAreas;

    public MultiClickAreaView(Context context) {
        this(context, null);
    }

    public MultiClickAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // Regions are drawn as black with alpha 0x55, which is about one third opacity.
        paint.setColor(Color.parseColor("#55000000"));
        hotAreas = new LinkedHashMap<>();
        // Being clickable makes the view receive the whole gesture, including ACTION_UP.
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is handled, so a tap fires once. The event still goes on to super
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            Map.Entry<RectF, OnClickListener> entry = findLastMatch(hotAreas.entrySet().iterator(), new Predicate<Map.Entry<RectF, OnClickListener>>() {
                @Override
                public boolean test(@NonNull Map.Entry<RectF, OnClickListener> entry) {
                    // For a 1000x500 view, a touch at (300,100) becomes (30,20), which lies inside
                    // a region of 10,10,50,60.
                    float x = event.getX() / viewWidth * 100;
                    float y = event.getY() / viewHeight * 100;
                    return entry.getKey().contains(x, y);
                }
            });

            // Where regions overlap, the one added last wins, because findLastMatch keeps scanning
            // to the end.
            if (entry != null) {
                entry.getValue().onClick(this);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawHotAreas) {
            Set<Map.Entry<RectF, OnClickListener>> entries = hotAreas.entrySet();
            for (Map.Entry<RectF, OnClickListener> entry : entries) {
                RectF rectF = entry.getKey();

                // Converts percent back to pixels, so a left edge of 10 on a 1000px-wide view is
                // drawn at 100px.
                float left = rectF.left / 100 * viewWidth;
                float top = rectF.top / 100 * viewHeight;
                float right = rectF.right / 100 * viewWidth;
                float bottom = rectF.bottom / 100 * viewHeight;

                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    public void addHotArea(RectF rectF, OnClickListener clickListener) {
        hotAreas.put(rectF, clickListener);
    }

    public void clearHotAreas() {
        hotAreas.clear();
    }

    interface Predicate<E> {
        /**
         * Return a boolean of true or false whether an object meets the predicate condition
         *
         * @param o The E type object
         * @return A boolean value indicate if the object meets the predicate condition
         */
        boolean test(@NonNull E o);
    }

    /**
     * Walks the whole iterator and returns the last element that passes the test, or null when
     * none does or the iterator is empty.
     */
    private static <T> T findLastMatch(@NonNull Iterator<T> iterator, @NonNull Predicate<T> predicate) {
        T result = null;
        while (iterator.hasNext()) {
            T t = iterator.next();
            if (predicate.test(t)) {
                result = t;
            }
        }
        return result;
    }
}
