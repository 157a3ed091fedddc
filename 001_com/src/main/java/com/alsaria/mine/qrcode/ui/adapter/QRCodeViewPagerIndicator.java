/*
 * Wraps a CustomPager and a CirclePageIndicator, inflated from a layout, inside a RelativeLayout.
 * setAdapter connects adapter, pager and indicator, resets to page 0 and hides the dots when there
 * is exactly one page. The page listener, installed through the indicator, records the current
 * page and a scrolling flag, and touch interception also updates that flag. applyStyle sets dot
 * colours and size once the views exist.
 */
package com.alsaria.mine.qrcode.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.indicator.CirclePageIndicator;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.mine.R;

@SuppressLint("NewApi")
public class QRCodeViewPagerIndicator extends RelativeLayout {
    private CustomPager pager = null;
    private CirclePageIndicator indicator = null;
    private int currentPage = 0;
    private boolean scrolling = false;
    private int pageCount = 0;
    public QRCodeViewPagerIndicator(Context context) {
        super(context);
        // Field initializers have already set pager to null, so init runs on every constructor
        // path.
        if (pager == null) {
            init(context);
        }
    }
    /**
     * The given layout must contain views with ids pager and indicator of these types, because
     * init looks them up and casts them.
     */
    public QRCodeViewPagerIndicator(Context context, int layoutID) {
        super(context);
        if (pager == null) {
            this.init(context, layoutID);
        }
    }
    public QRCodeViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (pager == null) {
            init(context);
        }
    }
    public QRCodeViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (pager == null) {
            init(context);
        }
    }

    private void init(Context context) {
        this.init(context, -1);
    }
    private void init(Context context, int layoutID) {
        // -1 marks "use the default layout".
        if (layoutID == -1) {
            inflate(context, R.layout.qrcode_viewpager_indicator_layout, this);
        } else {
            inflate(context, layoutID, this);
        }
        this.pager = (CustomPager) this.findViewById(R.id.pager);
        this.indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
        // Styling must follow the lookups, because applyStyle does nothing while indicator is
        // null.
        this.applyStyle();
    }
    public CustomPager getPager() {
        return pager;
    }
    public void setAdapter(final PagerAdapter pagerAdapter) {
        // A null adapter is ignored and any earlier adapter stays in place.
        if (pagerAdapter != null) {
            this.pager.setAdapter(pagerAdapter);
            this.indicator.setViewPager(this.pager);
            this.indicator.setOnPageChangeListener(this.pageListener);
            this.indicator.setCurrentItem(0);
            this.currentPage = 0;
            this.pageCount = pagerAdapter.getCount();
            // The page count is read once here, so later changes to the adapter's count don't
            // update dot visibility. Exactly one page hides the dots; zero pages leaves them
            // visible.
            if (this.pageCount == 1) {
                this.indicator.setVisibility(View.GONE);
            } else {
                this.indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            QRCodeViewPagerIndicator.this.currentPage = position;
            // toggle visibility to force the pager to relayout
            QRCodeViewPagerIndicator.this.pager.setVisibility(View.GONE);
            QRCodeViewPagerIndicator.this.pager.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageScrolled(final int position, final float arg1, final int arg2) {

        }
        @Override
        public void onPageScrollStateChanged(final int state) {
            // 0, 1 and 2 are ViewPager's idle, dragging and settling states, so scrolling is true
            // only while the user drags.
            switch (state) {
                case 0:
                    QRCodeViewPagerIndicator.this.scrolling = false;
                    break;
                case 1:
                    QRCodeViewPagerIndicator.this.scrolling = true;
                    break;
                case 2:
                    QRCodeViewPagerIndicator.this.scrolling = false;
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touch down sets scrolling and touch up clears it; the event always goes to the
        // superclass, so interception behaves as in RelativeLayout.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                QRCodeViewPagerIndicator.this.scrolling = true;
                break;
            case MotionEvent.ACTION_UP:
                QRCodeViewPagerIndicator.this.scrolling = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void applyStyle() {
        if (this.indicator != null) {
            this.indicator.setPageColor(Color.parseColor("#dddddd")); // 未选中的底色
            this.indicator.setFillColor(Color.parseColor("#d30775")); // 选中的底色
            this.indicator.setStrokeColor(Color.parseColor("#dddddd")); // 边框
            //边框线条笔触宽度，圆半径
            this.indicator.setStrokeWidth(0.0F);
            // The radius is 4dp converted to pixels with this view's context; a stroke width of 0
            // gives the dots no separate border width.
            this.indicator.setRadius((float) DisplayUtils.dpToPx(getContext(), 4));
        }
    }
}
