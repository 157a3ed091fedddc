/*
 * Wraps a CustomPager and a CirclePageIndicator, both inflated from a layout into this
 * LinearLayout. setAdapter wires the adapter into the pager, binds the indicator to the pager,
 * registers the page listener on the indicator and resets to page 0. The layout also keeps a
 * dragging flag for whether a touch is in progress, and exposes the pager through getPager.
 */
package com.tellevio.android.mine.wealth.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.holiday.abroad.view.CustomPager;
import com.alsaria.base.view.indicator.CirclePageIndicator;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * com.tellevio.android.mine.wealth.ui.adapter 电子码支持圆点指示器的viewpager
 */
@SuppressLint("NewApi")
public class QRCodeViewPagerIndicator extends LinearLayout {

    CustomPager pager = null;
    private CirclePageIndicator indicator = null;
    /**
     * Set back to 0 whenever an adapter is attached.
     */
    int pageIndex = 0;
    boolean dragging = false;
    private int pageCount = 0;
    /**
     * Created with a reference to this layout; setAdapter registers it on the indicator, not on
     * the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    public QRCodeViewPagerIndicator(Context context) {
        super(context);
        if (pager == null) {
            init(context);
        }
    }

    /**
     * Lets a caller supply its own layout instead of the default one. That layout must still hold
     * views with ids pager and indicator, because init casts them to CustomPager and
     * CirclePageIndicator.
     */
    public QRCodeViewPagerIndicator(Context context,int layoutId) {
        super(context);
        if (pager == null) {
            init(context,layoutId);
        }
    }

    public QRCodeViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (pager == null) {
            init(context);
        }
    }


    public QRCodeViewPagerIndicator(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        if (pager == null) {
            init(context);
        }
    }

    private void init(Context context){
        init(context,-1);
    }

    private void init(Context context,int layoutId) {
        // -1 stands for the default layout, R.layout.qrcode_viewpager_indicator_layout.
        if(layoutId == -1){
            inflate(context, R.layout.qrcode_viewpager_indicator_layout, this);
        }else{
            inflate(context,layoutId,this);
        }
        pager = (CustomPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        styleIndicator();
    }

    public CustomPager getPager(){
        return this.pager;
    }

    public void setAdapter(PagerAdapter adapter){
        // A null adapter is ignored and the previous one stays in place.
        if(adapter != null) {
            pager.setAdapter(adapter);
            // The pager gets its adapter first, and only then is the indicator bound to that
            // pager.
            indicator.setViewPager(pager);
            indicator.setOnPageChangeListener(pageChangeListener);
            indicator.setCurrentItem(0);
            pageIndex = 0;
            pageCount = adapter.getCount();
            // A single page hides the dots; zero pages leaves them visible.
            if(pageCount == 1){
                indicator.setVisibility(GONE);
            }else{
                indicator.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // dragging is true from ACTION_DOWN until ACTION_UP; every event still goes to super,
        // which makes the interception decision.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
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

    public void styleIndicator(){
        if(indicator != null){
            indicator.setFillColor(Color.parseColor("#FF787878"));
            indicator.setPageColor(Color.parseColor("#FFB4B4B4"));
            indicator.setStrokeColor(Color.parseColor("#FFB4B4B4"));
            indicator.setStrokeWidth(0.0f);
            // The dot radius is 4dp converted to pixels for this context's density.
            indicator.setRadius((float) DisplayUtils.dp2px(getContext(),4));
        }
    }

}
