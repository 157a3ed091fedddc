/*
 * A ViewPager that negotiates touch ownership with its parent. It claims the gesture on
 * ACTION_DOWN and keeps the claim during moves only while horizontal motion dominates in both
 * velocity and distance, beyond 10 pixels. It releases the gesture on ACTION_UP or ACTION_CANCEL.
 * The final intercept decision is still left to ViewPager. In the layout editor, it fills itself
 * from a tools layout attribute through a simple static adapter.
 */
package com.alsaria.android.foundation.uikit.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.R;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            setupPreview(context, attrs);
        }
    }

    public BannerViewPager(Context context) {
        super(context);
        if (isInEditMode()) {
            setupPreview(context, null);
        }
    }

    /**
     * Obtained on the first ACTION_DOWN and reused after that, cleared at the start and end of
     * each gesture.
     */
    private VelocityTracker velocityTracker = null;
    /**
     * Down coordinates are the baseline for the move deltas.
     */
    private int downX;
    private int downY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            int action = event.getAction();
            int currentX = (int) event.getX();
            int currentY = (int) event.getY();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = currentX;
                    downY = currentY;
                    // Claims the gesture at once, so an ancestor cannot intercept before the
                    // direction is known.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = currentX - downX;
                    int dy = currentY - downY;
                    // Relies on an earlier ACTION_DOWN having created the tracker.
                    velocityTracker.addMovement(event);
                    // 1000 gives velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = Math.abs(velocityTracker.getXVelocity());
                    float yVelocity = Math.abs(velocityTracker.getYVelocity());
                    // For example, dx = 15, dy = 5, x velocity 800 and y velocity 200 keep the
                    // gesture. With dx = 8 the gesture goes back to the parent even though it is
                    // horizontal.
                    if (xVelocity >= yVelocity && Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > 10) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Reads only tools_layout0; when it is absent, the preview adapter has no pages.
     */
    private void setupPreview(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
        List<View> previewViews = new ArrayList<>();

        int previewId0 = typedArray.getResourceId(R.styleable.BannerViewPager_tools_layout0, 0);
        if (previewId0 != 0) {
            previewViews.add(inflate(context, previewId0, null));
        }
        typedArray.recycle();

        PagerAdapter previewAdapter = new PreviewPagerAdapter(previewViews);
        setAdapter(previewAdapter);
    }

    /**
     * Visual Editor preview adapter. Very simple multi view pager adapter.
     */
    public static class PreviewPagerAdapter extends PagerAdapter {

        private List<View> views;

        PreviewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view stored for the position, not the passed object, which is the same
            // view.
            if (views.get(position) != null) {
                container.removeView(views.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts at index 0 and returns the view itself, which isViewFromObject then matches
            // by identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
