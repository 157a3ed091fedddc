/*
 * Shows a ViewPager header with an indicator bar beneath it, one tab wide, where a tab is the
 * screen width divided by the page count. A constructor inflates the layout, setAdapter or
 * setImageData stores the adapter, and setupViews then attaches it, installs the touch and page
 * listeners and sizes the indicator. While a finger drags, TouchListener moves the indicator in
 * proportion. When the pager settles, PageChangeListener snaps the indicator to the current tab
 * and, in grid mode, may open ImageGridviewShowActivity. Both listeners share indicatorOffset, the
 * touch positions, scrollDeltaX and currentPage.
 */
package com.tellevio.android.holiday.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.tellevio.android.activity.ImageGridviewShowActivity;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class RouteDetailTopView extends FrameLayout {

	private View rootView;
	private ViewPager viewPager;
	private ImageView indicator;
	private PagerAdapter adapter;
	private int tabWidth;
	private int pageCount;
	private int screenWidth;
	OnTabClick tabClickListener;
	private List<String>  imageList;
	int currentPage = 0;
	private boolean pendingUpdate = false;
	private boolean listExpand = false;
	/**
	 * The X translation in pixels that the next indicator animation starts from. Every animation
	 * uses fill-after, so this tracks where the indicator was left drawn.
	 */
	private int indicatorOffset;
	private int downTouchX;
	private int lastTouchX;
	/**
	 * Total raw X travel from down to up, positive for a leftward swipe, and read when the pager
	 * settles.
	 */
	private int scrollDeltaX;
	private int swipeThreshold;
	private Context context;
	private String subTitle;
	
	public RouteDetailTopView(Context context) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		initView(context);
	}

	public RouteDetailTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public RouteDetailTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.route_detail_top_view, this);
		viewPager = (ViewPager) rootView.findViewById(R.id.top_viewpager);
		viewPager.setOffscreenPageLimit(3);
		indicator = (ImageView) rootView.findViewById(R.id.indicator);
		// The context must be an Activity for this cast. The grid swipe threshold is two fifths of
		// the screen width, e.g. 432 px on a 1080 px screen.
		screenWidth = DisplayUtils.getScreenWidth((Activity) context);
		swipeThreshold = screenWidth * 2 / 5;
	}

	/**
	 * Only stores the adapter; nothing reaches the pager until setupViews runs.
	 */
	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * isGridEnable becomes listExpand, which turns on both the grid-opening swipe and the bounce
	 * back from the last page. The adapter given here is applied only by setupViews.
	 */
	public void setImageData(PagerAdapter adapter, boolean isGridEnable, String subTitle, List<String> imageList) {
		this.adapter = adapter;
		this.listExpand = isGridEnable;
		this.imageList  = imageList;		
		this.subTitle   = subTitle;
	}

	/**
	 * Does nothing without an adapter. The adapter needs at least one page, since tabWidth divides
	 * by the count, e.g. 1080 / 3 = 360 px per tab. With a single page the indicator keeps the
	 * layout's own size and background.
	 */
	public void setupViews() {
		if (adapter != null) {
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new PageChangeListener());
			viewPager.setOnTouchListener(new TouchListener());
			pageCount = adapter.getCount();
			tabWidth = screenWidth / pageCount;
			if (pageCount > 1) {
				indicator.setBackgroundResource(R.drawable.tab);
				ViewGroup.LayoutParams params = indicator.getLayoutParams();
				params.width = tabWidth;
				params.height = DisplayUtils.dpToPx(context, 3);
				indicator.setLayoutParams(params);
			}
		}
	}
	
    /**
     * Records the raw X of each down at container level, before the event reaches any child.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {                          
        switch (event.getAction()) {                                                
        case MotionEvent.ACTION_DOWN:                                               
            lastTouchX = (int) event.getRawX();                               
            downTouchX = (int) event.getRawX();                               
            break;                                                                  
        default:                                                                    
            break;                                                                  
        }                                                                           

        return super.dispatchTouchEvent(event);                                     
    } 

	/**
	 * Selects the page and slides the indicator from its layout position to that tab. It then
	 * records the tab's offset so the next drag starts from there.
	 */
	public void scrollToPage(int index) {
		int	paddingOffset = 0;
		{
			viewPager.setCurrentItem(index);
			int disX = tabWidth * index - indicator.getLeft();
			Animation animation = new TranslateAnimation(paddingOffset, disX, 0, 0);
			animation.setFillAfter(true);
			// With tabWidth 360, index 2 and the indicator's left at 0, disX is 720. That exceeds
			// half a tab, so the animation runs 90 ms; distances up to half a tab run one
			// millisecond per pixel.
			int duration = Math.abs(disX - paddingOffset);
			animation.setDuration((duration > tabWidth / 2) ? tabWidth / 4 : duration);
			indicator.startAnimation(animation);
			indicatorOffset = tabWidth * index;
		}
	}

	class TouchListener implements View.OnTouchListener {

		/**
		 * Returns false so the pager still handles every event after this listener has seen it.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = (int) event.getRawX();
				downTouchX = (int) event.getRawX();
				indicatorOffset = viewPager.getCurrentItem() * tabWidth;
				break;
			case MotionEvent.ACTION_MOVE:
				// distX is positive when the finger moves left. Moves past the last page or before
				// the first are skipped. Otherwise the indicator moves distX / pageCount pixels,
				// truncated; a 90 px drag over three pages moves it 30 px.
				int	distX = (int) (lastTouchX - event.getRawX());
				if (!((viewPager.getCurrentItem() == pageCount - 1) && distX > 0 || (viewPager.getCurrentItem() == 0) && distX < 0)) {
					LogUtil.debug("viewPager.getCurrentItem() " + viewPager.getCurrentItem()
							+ " count " + pageCount + " dx " + distX);
					Animation animation = new TranslateAnimation(indicatorOffset, indicatorOffset + distX/pageCount, 0, 0);
					animation.setFillAfter(true);
					int duration = Math.abs(distX);
					animation.setDuration(duration);
					indicator.startAnimation(animation);
					indicatorOffset += distX/pageCount;
					lastTouchX = (int) event.getRawX();
				}
				break;
			case MotionEvent.ACTION_UP:
				// An OnTouchListener runs before the pager's own touch handling, so currentPage is
				// the page the finger was released on. It is kept, with the swipe length, for the
				// check made when the pager settles.
				scrollDeltaX = (int) (downTouchX - event.getRawX());
				currentPage = viewPager.getCurrentItem(); //取出当前页面
				break;
			default:
				break;
			}
			return false;
		}
	};
	
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
				// Snaps the indicator from where dragging left it to the current page's tab, using
				// the same duration rule as scrollToPage, then resets the offset.
				int indicatorDx = indicatorOffset;
				int disX = viewPager.getCurrentItem() * tabWidth - indicator.getLeft();
				Animation animation = new TranslateAnimation(indicatorDx, disX, 0, 0);
				animation.setFillAfter(true);
				int duration = Math.abs(disX - indicatorDx);
				animation.setDuration((duration > tabWidth / 2) ? tabWidth / 4 : duration);
				indicator.startAnimation(animation);
				indicatorOffset = viewPager.getCurrentItem() * tabWidth;				
				// The image grid opens only when grid mode is enabled, the leftward swipe is longer than
				// swipeThreshold, there is more than one page, and the release was on one of the
				// last two pages. imageList must be non-null in that case.
				if (listExpand && scrollDeltaX > swipeThreshold && pageCount > 1) {
				if (currentPage >= pageCount - 2) {
					LogUtil.debug("viewPager.getCurrentItem() " + viewPager.getCurrentItem()
							+ " count " + pageCount + " scrolldx " + scrollDeltaX);
					// Example: five pages on a 1080 px screen open the grid after a release on
					// page 3 or 4 with a leftward swipe over 432 px. The bundle carries the image
					// strings under images, and the title under title, which defaults to 图片列表.
					Intent intent = new Intent(context, ImageGridviewShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("images", imageList.toArray(new String[imageList.size()]));
					bundle.putString("title", subTitle != null ? subTitle : "图片列表");	
					intent.putExtra("bundle", bundle);					
					context.startActivity(intent);
				}
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * tabClickListener hears each newly selected position. In grid mode, landing on the last
		 * page sends the pager back to the second-to-last one. That second selection is not the
		 * last page, so it does not trigger another jump back.
		 */
		@Override
		public void onPageSelected(int position) {
			NBSEventTraceEngine.onPageSelectedEnter(position, this);
			if (indicator != null) {
				if (tabClickListener != null) {
					tabClickListener.onClick(position);
				} 
				if (listExpand) {
					if (position == pageCount - 1) {
						// 滚动到倒数第二页，以便处理下一次滚动手势
						LogUtil.debug("viewPager.getCurrentItem() " + viewPager.getCurrentItem() + " count " + pageCount + " position " + position);
						if (pageCount > 1)
							scrollToPage(pageCount - 2);
					}
				}
			}
			NBSEventTraceEngine.onPageSelectedExit();
		}

	}
	/**
	 * The listener is called from onPageSelected, including for the bounce back from the last
	 * page.
	 */
	public void setOnTabClickListener(OnTabClick tabClick) {
		this.tabClickListener = tabClick;
	}

	public interface OnTabClick {
		public void onClick(int position);
	}
}
