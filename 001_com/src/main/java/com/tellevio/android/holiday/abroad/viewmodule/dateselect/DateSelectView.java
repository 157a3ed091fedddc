/*
 * Shows holiday prices as a calendar with one page per month. buildDateViews folds the price items
 * into price and display-type maps keyed by date, gets the month keys and the lowest price from
 * Utils, and creates a DateView for each month that has prices; dateViews and pageMonths are
 * filled at the same index. refresh rebuilds the pages, takes the title from the first page, sets
 * the month buttons and jumps to the selected date's page. initView needs a non-null fragment, and
 * setPriceItems and setMode must be called before refresh.
 */
package com.tellevio.android.holiday.abroad.viewmodule.dateselect;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.holiday.abroad.fragment.HolidayAbroadDateSelectFragment;
import com.tellevio.android.holiday.abroad.view.CustomPager;
import com.tellevio.android.holiday.abroad.view.DateView;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse.RopHolidayTimePriceItem;
import com.tellevio.android.holiday.utils.Utils;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日期选择View
 */
public class DateSelectView implements IDateSelectView {
	
	/**
	 * 日期适配器
	 */
	class DatePagerAdapter extends PagerAdapter {

		/**
		 * Index of the page last passed to the pager as primary. Starting at -1 makes the first
		 * call, even for page 0, count as a change. A new adapter is made on each build, so this
		 * resets on every rebuild.
		 */
		private int currentPage = -1;
		
		@Override
		public int getCount() {
			return dateViews.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The pages are the DateViews built earlier, not inflated here. The view itself is
			// returned as the key, so isViewFromObject matches by identity and destroyItem removes
			// that same view.
			container.addView(dateViews.get(position));
			return dateViews.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			
			// The pager calls this many times for the same page, so the CustomPager is told only
			// when the position changes, for example from -1 to 0 on first show or from 0 to 1
			// after a swipe.
			if(position != currentPage) {
				DateView primaryDateView = (DateView)object;
				CustomPager pager = (CustomPager)container;
				if(primaryDateView != null) {
					currentPage = position;
					pager.setPrimaryDateView(primaryDateView);
				}
			}
			
		}

	}

	HolidayAbroadDateSelectFragment fragment;
	private View rootView;
	/**
	 * 上个月
	 */
	private ImageView prevMonthButton;
	/**
	 * 标题
	 */
	TextView titleText;
	/**
	 * 下个月
	 */
	private ImageView nextMonthButton;
	/**
	 * 日期选择区域
	 */
	CustomPager datePager;
	/**
	 * 所有DateView集合
	 */
	List<DateView> dateViews = new ArrayList<DateView>();
	/**
	 * Month key of each page, in the same order as dateViews
	 */
	private List<String> pageMonths = new ArrayList<String>();
	/**
	 * 模式
	 */
	private int mode;
	/**
	 * 最低价
	 */
	private double minPrice;
	/**
	 * 所有月集合
	 */
	private List<String> monthKeys;
	/**
	 * 所有时间价格列表
	 */
	List<RopHolidayTimePriceItem> priceItems = new ArrayList<RopHolidayTimePriceItem>();
	/**
	 * 所有时间的价格
	 */
	private HashMap<String, String> priceByDate = new HashMap<String, String>();
	/**
	 * 所有时间的显示类型
	 */
	private HashMap<String, String> displayTypeByDate = new HashMap<String, String>();
	/**
	 * Restored from the saved state's "date" key. refresh matches its first seven characters
	 * against a page's month, and buildDateViews matches the whole string against an item's spec
	 * date.
	 */
	private String selectedDate;

	public DateSelectView(BaseFragment fragment, ViewGroup container, Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			selectedDate = savedInstanceState.getString("date");
			if(StringUtils.isNotEmpty(selectedDate)) {
				LvmmApplication.getInstance().bookingInfo.setCheckIndate(selectedDate);
			}
		}
		initView(fragment, container);
	}

	public void initView(BaseFragment fragment, ViewGroup container) {
		// The cast fails for any other BaseFragment type. A null fragment leaves every view field
		// null, which refresh cannot work with.
		this.fragment = (HolidayAbroadDateSelectFragment)fragment;
		if(this.fragment != null) {
			this.rootView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.holiday_abroad_date_select_view_module, container, false);
			this.prevMonthButton = (ImageView)rootView.findViewById(R.id.ivPreMonth);
			this.titleText = (TextView)rootView.findViewById(R.id.tvDateTitle);
			this.nextMonthButton = (ImageView)rootView.findViewById(R.id.ivNextMonth);
			this.datePager = (CustomPager)rootView.findViewById(R.id.vpDateSelect);
			// 上个月按钮点击
			this.prevMonthButton.setOnClickListener(new PrevMonthClickListener(this));
			// 下个月按钮点击
			this.nextMonthButton.setOnClickListener(new NextMonthClickListener(this));
		}
	}

	/**
	 * One page turns both buttons off. With more pages, the first page is the default (previous
	 * off, next on) unless the selected date's month is found. For example, with three pages and
	 * the date in the second month, both buttons are on and the pager moves to index 1. With no
	 * pages, the title and buttons are left unchanged.
	 */
	public void refresh() {
		buildDateViews();
		if(this.dateViews != null && this.dateViews.size() > 0) {
			this.titleText.setText(dateViews.get(0).getTitle());
		}
		
		if(dateViews != null) {
			int size = dateViews.size();
			if(size == 1) {//只有一个月
				updatePrevButton(false);
				updateNextButton(false);
			} else if(size > 1) {
				updatePrevButton(false);
				updateNextButton(true);
				
				// A length over 7 makes the seven-character prefix safe to cut. A shorter or null
				// date leaves the default button state.
				if(selectedDate != null && selectedDate.length() > 7) {
					String month = selectedDate.substring(0, 7);
					if(monthKeys != null && monthKeys.size() > 0) {
						for (int i = 0; i < size; i++) {
							// Uses pageMonths rather than monthKeys because a month without prices
							// gets no page, so a month key's index can differ from its page index.
							if(month.equals(pageMonths.get(i))) {
								if(i == 0) {
									updatePrevButton(false);
								} else {
									updatePrevButton(true);
								}
								if(i == dateViews.size()-1) {
									updateNextButton(false);
								} else {
									updateNextButton(true);									
								}
								datePager.setCurrentItem(i);
								break;
							}
						}
					}
				}
			}
		}
	}

	public View getView() {
		return this.rootView;
	}
	
	/**
	 * 设置价格项
	 */
	public void setPriceItems(List<RopHolidayTimePriceItem> items) {
		this.priceItems = items;
	}
	
	/**
	 * 设置模式
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 创建日期项
	 */
	private void buildDateViews() {
		// For each item, the price is stored with the yuan sign in front, along with any non-empty
		// display type, under the item's spec date; a repeated date keeps the last item's values.
		// The maps are only ever added to, so dates from earlier lists stay in them. With no
		// items, monthKeys and minPrice keep their previous values.
		if(priceItems != null && priceItems.size() > 0) {
			int size = priceItems.size();
			for (int i = 0; i < size; i++) {
				RopHolidayTimePriceItem item = priceItems.get(i);
				priceByDate.put(item.getSpecDate(), "¥" + item.getSellPrice());
				if(!StringUtils.isEmpty(item.getDisplayType())){
					displayTypeByDate.put(item.getSpecDate(), item.getDisplayType());
				}
			}
			monthKeys = Utils.getMonthKeys(priceByDate, mode);
			minPrice = Utils.getMinPrice(priceByDate, monthKeys);
		}
		
		dateViews.clear();
		pageMonths.clear();
		if(monthKeys != null && monthKeys.size() > 0) {
			int size = monthKeys.size();
			for (int i = 0; i < size; i++) {
				String key = monthKeys.get(i);
				HashMap<String, String> dataMap = filterPricesByMonth(key);
				HashMap<String, String> disPlayType = filterDisplayTypesByMonth(key);
				// A month whose filter result is null or empty gets no page. Display types are
				// optional and are set only when the month has some.
				if(dataMap != null && dataMap.size() > 0) {
					DateView monthView = new DateView(fragment.getActivity(), DisplayUtils.getScreenWidth(fragment.getActivity()));
					if(monthView != null) {
						monthView.setPriceMap(dataMap);
						if( disPlayType!=null && disPlayType.size() > 0 ){
							monthView.setDisplayTypeMap(disPlayType);
						}
						monthView.setMinPrice(minPrice);
						monthView.setMonth(key);
						dateViews.add(monthView);				
						pageMonths.add(key);
					}
				}
			}
		}
		
		if(dateViews != null && dateViews.size() > 0) {
			int size = dateViews.size();
			for (int i = 0; i < size; i++) {
				DateView monthView = dateViews.get(i);
				if(monthView != null) {
					monthView.setOnDateClickListener(new DateClickListener(this));
				}
			}
		}
		
		// Hands the first item whose spec date equals selectedDate to the fragment's people-number
		// view, if there is one. When selectedDate is null, nothing matches.
		for (RopHolidayTimePriceItem item : priceItems) {
			if(item != null) {
				if(item.getSpecDate().equals(selectedDate)) {
					if(this.fragment.getPeopleNumSelectView() != null) {
						this.fragment.getPeopleNumSelectView().setPriceItem(item);
					}
					break;
				}
			}
		}
		
		if(dateViews != null && dateViews.size() == 1) {
			updatePrevButton(false);
			updateNextButton(false);
		}

		datePager.setAdapter(new DatePagerAdapter());
		datePager.setOnPageChangeListener(new DatePageChangeListener(this));	
	}
	
	/**
	 * 所有日期项无效化
	 */
	final void invalidateViews() {
		if(this.dateViews != null && this.dateViews.size() > 0) {
			for (DateView monthView : this.dateViews) {
				if(monthView != null) {
					View v = monthView.getContentView();
					if(v != null) {
						v.invalidate();
					}
				}
			}
		}
	}
	
	/**
	 * 通过月份获取该月所有时间价格集合
	 * 
	 * @param section 月份
	 */
	private HashMap<String, String> filterPricesByMonth(String section){
		// Keeps the dates whose first seven characters equal the month key; keys of seven
		// characters or fewer are compared whole. An empty key returns null, and an empty price
		// map returns an empty map; buildDateViews creates no page in either case.
		HashMap<String, String> filteredData = new HashMap<String, String>();
		if(StringUtils.isEmpty(section)) {
			filteredData = null;
		} else if(priceByDate != null && priceByDate.size() > 0) {
			for (Map.Entry<String, String> entry : priceByDate.entrySet()) {
				String day = entry.getKey();
				if(!StringUtils.isEmpty(day)) {
					String month = "";
					if(day.length() > 7) {
						month = day.substring(0, 7);
					} else {
						month = day;
					}
					if(section.equals(month)) {
						filteredData.put(day, entry.getValue());
					}
				}
			}
		}
		return filteredData;
	}
	
	/**
	 * 通过月份获取该月 所有时间的显示类型集合
	 * 
	 * @param section 月份
	 */
	private HashMap<String, String> filterDisplayTypesByMonth(String section){
		// Uses the same prefix match as filterPricesByMonth, over the display-type map.
		HashMap<String, String> filteredData = new HashMap<String, String>();
		if(StringUtils.isEmpty(section)) {
			filteredData = null;
		} else if(displayTypeByDate != null && displayTypeByDate.size() > 0) {
			for (Map.Entry<String, String> entry : displayTypeByDate.entrySet()) {
				String day = entry.getKey();
				if(!StringUtils.isEmpty(day)) {
					String month = "";
					if(day.length() > 7) {
						month = day.substring(0, 7);
					} else {
						month = day;
					}
					if(section.equals(month)) {
						filteredData.put(day, entry.getValue());
					}
				}
			}
		}
		return filteredData;
	}
	
	/**
	 * 更新上个月按钮状态
	 */
	private void updatePrevButton(boolean enabled) {
		// The enabled and disabled states use different arrow drawables, and setEnabled(false)
		// stops the click listener from firing.
		if(enabled) {
			prevMonthButton.setImageResource(R.drawable.calendar_left_pre);
		} else {
			prevMonthButton.setImageResource(R.drawable.calendar_left_nor);
		}
		prevMonthButton.setEnabled(enabled);
	}
	
	/**
	 * 更新下个月按钮 状态
	 */
	private void updateNextButton(boolean enabled) {
		if(enabled) {
			nextMonthButton.setImageResource(R.drawable.calendar_right_pre);
		} else {
			nextMonthButton.setImageResource(R.drawable.calendar_right_nor);
		}
		nextMonthButton.setEnabled(enabled);
	}
}
