/*
 * Combines a ViewPager and a CirclePageIndicator in one LinearLayout. The constructors inflate
 * either a default layout or a given layout id into this view and look up both children by id.
 * setAdapter connects the adapter to the pager, links the indicator to the pager and resets to the
 * first page. The dots are hidden when the adapter reports exactly one page. Touch down and touch
 * up set a flag, and the events pass on unchanged.
 */
package com.tellevio.android.qrcode.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.view.CirclePageIndicator;

@SuppressLint("NewApi")
public class QRCodeViewPagerIndicator extends LinearLayout {

    private ViewPager viewPager = null;
    private CirclePageIndicator indicator = null;

    int currentPage = 0;
    boolean touching = false;
    private int pageCount = 0;

    private ViewPager.OnPageChangeListener pageListener = new IndicatorPageChangeListener(
            this);

    public QRCodeViewPagerIndicator(Context context) {
        super(context);
        if (viewPager == null) {
            init(context);
        }
    }

    public QRCodeViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (viewPager == null) {
            init(context);
        }
    }

    public QRCodeViewPagerIndicator(Context context, int viewLayoutid) {
        super(context);
        if (viewPager == null) {
            initView(context, viewLayoutid);
        }
    }

    public QRCodeViewPagerIndicator(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        if (viewPager == null) {
            init(context);
        }
    }

    private void init(Context context) {
        initView(context, -1);
    }

    private void initView(Context context, int viewLayoutid) {
        // -1 selects the default layout; any other id is inflated as given. A custom layout must
        // therefore contain views with the ids view_pager and view_pager_indicator, or the lookups
        // below return null.
        if (viewLayoutid == -1) {
            inflate(context, R.layout.qrcode_detail_viewpager_indicator, this);
        } else {
            inflate(context, viewLayoutid, this);
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        indicator = (CirclePageIndicator) findViewById(R.id.view_pager_indicator);
    }

    /**
     * A null adapter is ignored and the previous pager state is kept. The count is read only once,
     * here: for example, an adapter with 3 items shows the dots and one with 1 item hides them.
     * Later changes to the adapter's size do not update pageCount or the dots' visibility.
     */
    public void setAdapter(PagerAdapter pagerAdapter) {
        if (pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);

            indicator.setOnPageChangeListener(pageListener);
            indicator.setCurrentItem(0);
            currentPage = 0;
            pageCount = pagerAdapter.getCount();

            if (pageCount == 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touching = true;
            break;
        case MotionEvent.ACTION_UP:
            touching = false;
            break;
        default:
            break;
        }

        // This method only records the flag and leaves the interception decision to LinearLayout,
        // so child views still receive the events.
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
}
