/*
 * Lets the user change a hotel stay's check-in and check-out dates. onCreate caches the activity
 * and the screen metrics, then reads the two date labels from the arguments and writes the
 * check-in date to the application's hotelBookingInfo. onCreateView shows each date with its
 * weekday and adds a hotel-mode calendar as wide as the screen. The click and date-select
 * listeners are built with this fragment, so they can reach its fields. A missing arguments bundle
 * finishes the host activity.
 */
package com.tellevio.android.hotel.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.view.DateSelectView;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.OnDateSelectListener;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.DateUtils;

/**
 * 修改入住时间的Fragment 页面
 */
public class HotelChangeLiveDateFragment extends BaseFragment {

	/**
	 * Set in onCreate and used by loadArguments to reach the application context.
	 */
	FragmentActivity activity;

	/**
	 * 传入的参数
	 */
	private Bundle arguments;
	String liveInLabel;// 入住
	String liveOutLabel;// 离开
	
	/**
	 * 入住时间 显示
	 */
	TextView liveInDateText;
	TextView liveInWeekText;
	TextView liveOutDateText;
	TextView liveOutWeekText;
	private LinearLayout liveInLayout, liveOutLayout;// 入住和离开

	String liveInDate;// 选择的入住日期
	String liveOutDate;// 选择的离开日期
	String liveInWeek;
	String liveOutWeek;
	
	private RelativeLayout dateSelectLayout;
	private LoadingLayout1 loadingLayout;
	private LinearLayout dateContainer;// 日期容器
	/**
	 * 日历选择控件
	 */
	DateSelectView dateSelectView;
	/**
	 * 日历外层的滚动视图
	 */
	ScrollView scrollView;
	/**
	 * Filled in onCreate; only its widthPixels is used, as the calendar width.
	 */
	private DisplayMetrics displayMetrics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Must follow the assignment of activity, because loadArguments casts activity's
		// application context.
		loadArguments();
	}

	/**
	 * 接收Activity传递过来的参数
	 */
	private void loadArguments() {
		arguments = getArguments();
		if (arguments == null) {
			// The labels then stay null, and the shared booking info is left unchanged.
			getActivity().finish();
		} else {
			liveInLabel = arguments.getString("liveIn");
			liveOutLabel = arguments.getString("liveOut");
			/** 把入住日期写入全局状态 */
			((LvmmApplication) activity
					.getApplicationContext()).hotelBookingInfo.setCheckIndate(liveInLabel);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root must be a LoadingLayout1, or this cast throws.
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.hotel_change_live_date, null);
		initTitleBar();
		scrollView = (ScrollView) loadingLayout.findViewById(R.id.sl_hotel_change_dateView);
		dateContainer = (LinearLayout) loadingLayout.findViewById(R.id.ll_hotel_change_dateView);
		dateSelectLayout = (RelativeLayout) loadingLayout.findViewById(R.id.rl_hotel_data_select);
		//设置时间选择
		dateSelectLayout.setOnClickListener(new HotelDatePickClickListener(this));
		liveInDateText = (TextView) loadingLayout.findViewById(R.id.txt_live_in_date);//入住日期
		liveInWeekText = (TextView) loadingLayout.findViewById(R.id.txt_live_in_week);//入住周
		liveOutDateText = (TextView) loadingLayout.findViewById(R.id.txt_live_out_date);//离店日期
		liveOutWeekText = (TextView) loadingLayout.findViewById(R.id.txt_live_out_week);//离店周
		liveInLayout = (LinearLayout) loadingLayout.findViewById(R.id.ll_liveIn);
		// The tags "入住" and "退房" tell the two layouts apart, since both share one click listener.
		liveInLayout.setTag("入住");// 标记布局
		liveOutLayout = (LinearLayout) loadingLayout.findViewById(R.id.ll_liveOut);
		liveOutLayout.setTag("退房");// 标记布局
		// This listener is a field initializer, so it already exists when onCreateView runs, and
		// so does dateSelectListener.
		liveInLayout.setOnClickListener(dateLayoutClickListener);
		liveOutLayout.setOnClickListener(dateLayoutClickListener);
		// If the first lookup throws, neither week string is set; if only the second throws, just
		// the check-out week is missing. Either way the week views show no text.
		try {
			liveInWeek = DateUtils.getWeekOfDate(liveInLabel);
			liveOutWeek = DateUtils.getWeekOfDate(liveOutLabel);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// 显示时间
		liveInDateText.setText(DateUtils.formatDate(liveInLabel));
		liveOutDateText.setText(DateUtils.formatDate(liveOutLabel));
		liveInWeekText.setText(liveInWeek);
		liveOutWeekText.setText(liveOutWeek);

		dateSelectView = new DateSelectView(getActivity(), displayMetrics.widthPixels, "show_hotel_only");
		dateSelectView.setHotelMode(true);
		// The calendar starts out picking the check-in date.
		dateSelectView.setSelectType("入住");
		dateSelectView.setOnDateSelectListener(dateSelectListener);
		// The calendar is added in code, not in the layout, into the container inside the scroll
		// view.
		dateContainer.addView(dateSelectView);
		return loadingLayout;
	}

	/**
	 * 头部的标题栏
	 */
	private void initTitleBar() {
		// Kept only as a local; the title is set once here and never changed.
		TitleBar headerView = new TitleBar((BaseActivity) getActivity(), true);
		headerView.init();
		headerView.getActionButton().setVisibility(View.INVISIBLE);
		headerView.getTitleView().setText("修改入住时间");
	}

	/**
	 * 入住和退房布局的点击监听
	 */
	private View.OnClickListener dateLayoutClickListener = new LiveInTagClickListener(this);

	/**
	 * 日期选择控件选择日期后的监听
	 */
	private OnDateSelectListener dateSelectListener = new DateSelectChangeListener(this);

}
