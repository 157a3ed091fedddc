/*
 * A RelativeLayout that inflates a CustomPager and a CirclePageIndicator and can cap its own
 * height to fit the page being shown. setAdapter connects the pager, the indicator and the
 * internal page-change listener, and resets them to page 0. When maxHeight is set and the adapter
 * is an ElectronicFenceAdapter, onMeasure measures that adapter's primary page at its natural
 * size. It then fixes the container's height to maxHeight if the page is taller, or otherwise to
 * the page height plus 20dp. Selecting a page toggles the pager's visibility so that this
 * measurement runs again.
 */
package com.alsaria.android.main.elecfence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.main.R;
import com.alsaria.android.ui.indicator.CirclePageIndicator;
import com.alsaria.android.ui.viewpager.CustomPager;

@SuppressLint("NewApi")
public class MainQRCodeViewPagerIndicator extends RelativeLayout {

    private CustomPager viewPager = null;

    private CirclePageIndicator indicator = null;

    private int currentPage = 0;

    private boolean dragging = false;

    private int pageCount = 0;

    private int maxHeight;

    public MainQRCodeViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (viewPager == null) {
            this.init(context);
        }
    }

    public MainQRCodeViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (viewPager == null) {
            this.init(context);
        }
    }

    /**
     * With this constructor the caller supplies the layout. That layout must still contain
     * R.id.pager and R.id.indicator views of the cast types, because init casts both.
     */
    public MainQRCodeViewPagerIndicator(Context context, int layoutResId) {
        super(context);
        if (viewPager == null) {
            this.init(context, layoutResId);
        }
    }

    public MainQRCodeViewPagerIndicator(Context context) {
        super(context);
        if (viewPager == null) {
            this.init(context);
        }
    }

    private void init(Context context) {
        this.init(context, -1);
    }

    private void init(Context context, int layoutResId) {
        // -1 selects the default layout; any other value is inflated as given.
        if (layoutResId == -1) {
            inflate(context, R.layout.main_qrcode_viewpager_indicator_layout, this);
        } else {
            inflate(context, layoutResId, this);
        }
        viewPager = (CustomPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        styleIndicator();
    }

    public CustomPager getViewPager() {
        return this.viewPager;
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        // A null adapter is ignored and the previous state is kept. Otherwise the indicator
        // returns to page 0 and is hidden when there is exactly one page.
        if (pagerAdapter != null) {
            this.viewPager.setAdapter(pagerAdapter);
            this.indicator.setViewPager(this.viewPager);
            this.indicator.setOnPageChangeListener(pageChangeListener);
            this.indicator.setCurrentItem(0);// default index is 0
            this.currentPage = 0;
            this.pageCount = pagerAdapter.getCount();
            if (this.pageCount == 1) {
                this.indicator.setVisibility(View.GONE);
            } else {
                this.indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    public CirclePageIndicator getIndicator() {
        return indicator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // dragging is set on press and cleared on release. The super result is returned unchanged,
        // so interception itself is not affected.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                this.dragging = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Tracks the pager's scroll state in dragging and the selected page in currentPage.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    dragging = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    dragging = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // 隐藏再显示以触发重新布局
            viewPager.setVisibility(GONE);
            viewPager.setVisibility(VISIBLE);
        }

    };

    /**
     * 设置最大高度
     */
    public void setMaxHeight(int maxHeight) {
        // A value of 0 or less turns off height capping in onMeasure.
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Capping applies only when maxHeight is positive and the adapter is an
        // ElectronicFenceAdapter; in every other case the incoming spec passes through unchanged.
        if (this.maxHeight > 0 && viewPager.getAdapter() != null &&
                viewPager.getAdapter() instanceof ElectronicFenceAdapter) {
            ViewGroup primaryView = ((ElectronicFenceAdapter) viewPager.getAdapter())
                    .getPrimaryView();
            if (primaryView != null) {
                // Both specs are unspecified, so the page reports its natural height. For example,
                // with maxHeight 1400, a 1600 px page gives exactly 1400, and a 900 px page gives
                // 900 plus 20dp in pixels.
                primaryView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));
                if (primaryView.getMeasuredHeight() > this.maxHeight) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                            MeasureSpec.EXACTLY);
                } else if(primaryView.getMeasuredHeight() <= this.maxHeight) {
                    // 未超过最大高度时使用内容高度加上额外边距
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(primaryView.getMeasuredHeight() + DisplayUtils.dpToPx(20), MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 指示器样式
     */
    public void styleIndicator() {
        if (indicator != null) {
            indicator.setFillColor(Color.parseColor("#FF787878"));
            indicator.setPageColor(Color.parseColor("#FFB4B4B4"));
            indicator.setStrokeColor(Color.parseColor("#FFB4B4B4"));
            indicator.setStrokeWidth(0f);
            // The 4dp radius is converted to pixels for the current screen density.
            indicator.setRadius((float) DisplayUtils.dip2px(getContext(), 4));
        }
    }
}
