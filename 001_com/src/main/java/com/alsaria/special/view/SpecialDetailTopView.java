/*
 * Header carousel: a ViewPager sized from the screen width, plus an indicator container, advanced
 * by handler messages. Message 0 reaches autoScroll, which steps currentPage forward and wraps to
 * 0 after the last page, but only while playing is true and an adapter with at least two pages is
 * present. The handler holds the view weakly; AutoPlayThread reads playing and sends the messages.
 */
package com.alsaria.special.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.special.R;

import java.lang.ref.WeakReference;

/**
 * 头部轮播图 支持自动播放
 */
public class SpecialDetailTopView extends FrameLayout {


    private ViewPager viewPager;
    private PagerAdapter adapter;
    private LinearLayout indicator;

    boolean playing = false;
    private int currentPage = 0;

    public SpecialDetailTopView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private Context context;
    private boolean autoPlay = true;

    public SpecialDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public SpecialDetailTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.special_detail_top_view, this);
        viewPager = (ViewPager) view.findViewById(R.id.top_viewpager);
        // Keeps up to three pages on each side of the current one attached while auto-advance
        // moves through them.
        viewPager.setOffscreenPageLimit(3);
        indicator = (LinearLayout) view.findViewById(R.id.indicator);

        //适配屏幕
        int mScreenWidth = DisplayUtils.getScreenWidth((Activity) context);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Fixes a 315:120 width-to-height ratio; multiplying first keeps precision, e.g. width
        // 1080 gives 129600 / 315 = 411 px.
        layoutParams.height = mScreenWidth * 120 / 315;
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * Created during construction, so it binds to that thread's Looper and autoScroll runs there
     * rather than on the sending thread.
     */
    final Handler handler = new TopViewHandler(this);

    private static class TopViewHandler extends Handler {
        private final WeakReference<SpecialDetailTopView> viewRef;

        private TopViewHandler(SpecialDetailTopView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            SpecialDetailTopView view = viewRef.get();
            // Once the view has been collected, the message is dropped.
            if(null != view) {
                view.autoScroll(msg.what);
            }
        }
    }

    /**
     * 自动轮播
     *
     * @param what 0 表示自动轮播
     */
    private void autoScroll(int what) {

        if (what == 0 && playing) {
            if (adapter == null) {
                return;
            }
            // Clearing playing here also ends the AutoPlayThread loop at its next check.
            if (adapter.getCount() <= 1) {
                playing = false;
                return;
            }
            // Also resets when currentPage is past the end; with 4 pages, page 3 goes to 0 and
            // page 1 goes to 2.
            if (adapter.getCount() - 1 <= currentPage) {
                currentPage = 0;
            }
            else {
                currentPage++;
            }
            viewPager.setCurrentItem(currentPage);
        }
    }
}
