/*
 * Drives the home page headline strip. updateData hands the headlines to a ToutiaoAdapter on a
 * DirectionViewPager and restarts a four-second auto-scroll schedule. The more button opens the
 * URL of the headline currently shown. The schedule runs on its own single-thread executor and
 * follows the pager's window attachment: detaching stops it, and reattaching restarts it once an
 * adapter exists. Both context and adapter are only set by updateData, so clicks depend on data
 * having been supplied first.
 */
package com.tellevio.android.home.mvpUiView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.MobileUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.home.adapter.ToutiaoAdapter;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.tellevio.android.view.DirectionViewPager;
import com.tellevio.android.vo.EventIdsVo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 首页头条
 * 
 *
 */
public class V5IndexToutiaoView implements View.OnClickListener {

	private View moreButton;
	private View divider;    //分割线
	private View contentView;
	DirectionViewPager viewPager;
	
	private Context context;
	
	private ToutiaoAdapter adapter;
	
	/**
	 * pauseAutoScroll and resumeAutoScroll only flip this flag; neither one cancels the scheduled
	 * task.
	 */
	boolean autoScrollEnabled = true;//是否自动滚动头条
	int currentIndex = 0;
	private ScheduledExecutorService scheduler;
	private ScheduledFuture scheduledTask;
	
	public V5IndexToutiaoView(View parent)
	{
		
		this.bindViews(parent);
	}
	
	private void bindViews(View parent)
	{
		moreButton = parent.findViewById(R.id.v5_toutaio_more);
		contentView = parent.findViewById(R.id.v5_toutaio_content);
		divider = parent.findViewById(R.id.v5_toutaio_divider);
		viewPager = (DirectionViewPager)parent.findViewById(R.id.v5_toutaio_view_pager);
		moreButton.setOnClickListener(this);
		viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// startAutoScroll reads the adapter, so attaching before any data has arrived does
				// nothing. The null check on the task keeps a running schedule from being
				// duplicated.
				if (scheduledTask == null && adapter != null) {
					startAutoScroll();
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				stopAutoScroll();
			}
		});
	}
	
	/**
	 * 更新数据
	 */
	public void updateData(Context context , CrumbInfoModel.Datas data)
	{
		this.context = context;
		if(data != null && data.getInfos() != null && data.getInfos().size() != 0)
		{
			currentIndex = 0;
			moreButton.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			// The size and the adapter are set only on the first non-empty data. Empty data just
			// hides the button and divider, leaving the pager and schedule as they were.
			if(adapter == null){
				//调整头条区域的大小
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
				// The width is a quarter of the screen, minus 8.3 dp and 0.5, truncated; the
				// height keeps a 150:26 ratio. Example: on a 1080 px screen where 8.3 dp converts
				// to 25 px, the width is 270 - 25 - 0.5 = 244.5, stored as 244, and the height is
				// 244 * 26 / 150 = 42 by integer division.
				layoutParams.width = (int) (MobileUtil.getScreenWidth((Activity)context)/4-Utils.dip2px(context, 8.3)-0.5);
				layoutParams.height = layoutParams.width*26/150;
				adapter = new ToutiaoAdapter(context);
				viewPager.setDirection(true);
			}
			adapter.setInfos(data.getInfos());
			viewPager.setAdapter(adapter);
			// Stopping first shuts down any earlier executor, because startAutoScroll creates a
			// new one on every call.
			this.stopAutoScroll();
			this.startAutoScroll();
		}
		else
		{
			moreButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}

    Handler handler = new ScrollHandler(this);
	
	public void resumeAutoScroll(){
		autoScrollEnabled = true;
	}
	public void pauseAutoScroll(){
		autoScrollEnabled = false;
	}
	
	private void startAutoScroll() {
		// A single page is never auto-scrolled. The first AutoScrollTask run comes 4 seconds after
		// scheduling, then one every 4 seconds.
		if (adapter.getRealCount() > 1) {
			scheduler = Executors.newScheduledThreadPool(1);
			scheduledTask = scheduler.scheduleAtFixedRate(new AutoScrollTask(this), 4, 4, TimeUnit.SECONDS);
		}
	}

	 /*
     * 停止自动轮播
     */
    private void stopAutoScroll() {
        if (scheduledTask != null) {
            // cancel(true) interrupts a run in progress. Clearing the field lets the attach
            // listener start the schedule again.
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
        if(scheduler != null){
        	scheduler.shutdownNow();
        }
    }

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if(v == moreButton){
			Utils.trackEvent(context, EventIdsVo.HOME006);
			// currentInfo is whatever the adapter last recorded in setPrimaryItem. Nothing opens
			// if no headline is recorded or its URL is empty.
			CrumbInfoModel.Info currentInfo = adapter.getCurrentInfo();
			if(currentInfo != null && !StringUtils.isEmpty(currentInfo.getUrl())){
				Utils.openUrl(context, currentInfo.getUrl(), currentInfo.getTitle(), false);
			}
		}
	}

}
