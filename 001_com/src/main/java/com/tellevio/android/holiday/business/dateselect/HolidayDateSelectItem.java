/*
 * Builds a paged, month-by-month price calendar for the date selection fragment. Price items given
 * to setPriceItems are indexed by date into price, display-type and low-stock maps. They are split
 * into one DateView per month and shown in a CustomPager. Callers set the items and the start
 * index, then call updateView. updateView rebuilds the pages, titles the calendar from the first
 * page, sets the previous/next month arrows and moves the pager to the page of the selected date's
 * month. The selected date comes from the saved state bundle, and the price item matching it is
 * handed to the fragment's people-number view.
 */
package com.tellevio.android.holiday.business.dateselect;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.holiday.fragment.HolidayAbroadDateSelectFragment;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse.RopHolidayTimePriceItem;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.holiday.view.DateView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayDateSelectItem implements IDateSelectView {

	HolidayAbroadDateSelectFragment fragment;
	
	private View rootView;
	private ImageView preMonthView;
	TextView dateTitleView;
	private ImageView nextMonthView;
	CustomPager datePager;
	
	/**
	 * One DateView per month page, kept in the same order as pageMonths; the adapter and the month
	 * arrows both index into it.
	 */
	List<DateView> dateViews = new ArrayList<DateView>();
	/**
	 * Month key of each page, parallel to dateViews, so updateView can find the page that holds
	 * the selected month.
	 */
	private List<String> pageMonths = new ArrayList<String>();
	/**
	 * setPriceItems stores the caller's list reference, so later changes to that list are picked
	 * up by the next rebuild.
	 */
	List<RopHolidayTimePriceItem> priceItems = new ArrayList<RopHolidayTimePriceItem>();
	/**
	 * Maps a spec date to its display price, "¥" followed by the sell price.
	 */
	private HashMap<String, String> pricesByDate = new HashMap<String, String>();
	private HashMap<String, String> displayTypesByDate = new HashMap<String, String>();
	/**
	 * Holds only dates whose stock parses to between 1 and 10, mapped to "余" followed by the
	 * count.
	 */
	private HashMap<String, String> stockByDate = new HashMap<String, String>();
	/**
	 * Stays null until a non-empty price list has been processed, and no pages are built while it
	 * is null; entries are compared with the first seven characters of date keys, so they act as
	 * month keys.
	 */
	private List<String> availableDates;
	/**
	 * Lowest price from Utils.getLowestPrice over the available months, passed to every page.
	 */
	private double lowestPrice;
	/**
	 * Restored from the "date" key of the saved state; only its first seven characters are used to
	 * choose the page.
	 */
	private String selectedDate;
	private int startIndex;

	public HolidayDateSelectItem(LvmmBaseFragment fragment, ViewGroup parent,
			Bundle savedInstanceState) {
		// On recreation the saved date is restored and, when it is not empty, also written into
		// the application's booking info.
		if(savedInstanceState != null){
			selectedDate = savedInstanceState.getString("date");
			if(StringUtils.isNotEmpty(selectedDate)){
				LvmmApplication.getInstance().bookingInfo.setCheckIndate(selectedDate);
			}
		}
		initView(fragment, parent);
	}

	public void initView(LvmmBaseFragment fragment, ViewGroup parent) {
		// Any other fragment type makes this cast throw ClassCastException; with a null fragment
		// nothing is inflated and getView returns null.
		this.fragment = (HolidayAbroadDateSelectFragment) fragment;
		if(this.fragment != null){
			rootView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.holiday_abroad_date_select_view_module, parent, false);
			preMonthView = (ImageView) rootView.findViewById(R.id.ivPreMonth);
			dateTitleView = (TextView) rootView.findViewById(R.id.tvDateTitle);
			nextMonthView = (ImageView) rootView.findViewById(R.id.ivNextMonth);
			datePager = (CustomPager) rootView.findViewById(R.id.vpDateSelect);
			
			preMonthView.setOnClickListener(new PreMonthClickListener(this));
			nextMonthView.setOnClickListener(new NextMonthClickListener(this));
		}
	}

	/**
	 * With one page both arrows are disabled, and with several pages previous starts off and next
	 * on. When the selected month matches a page, the arrows then follow that page's position and
	 * the pager jumps to it. Example: with three pages and the selection in the second, i = 1,
	 * both arrows are enabled and the current item is 1; a selection in the third disables next.
	 * With zero pages the arrows are left as they were.
	 */
	public void updateView() {
		buildDateViews();
		if(dateViews != null && dateViews.size() > 0){
			dateTitleView.setText(dateViews.get(0).getMonthTitle());
		}
		
		if(dateViews != null){
			int size = dateViews.size();
			if(size == 1){
				setPreMonthEnabled(false);
				setNextMonthEnabled(false);
			} else if(size > 1){
				setPreMonthEnabled(false);
				setNextMonthEnabled(true);
				// Only a string longer than seven characters is treated as a full date; a bare
				// month string is skipped.
				if(selectedDate != null && selectedDate.length() > 7){
					String selectedMonth = selectedDate.substring(0, 7);
					if(availableDates != null && availableDates.size() > 0){
						for (int i = 0; i < size; i++) {
							// pageMonths has the same size as dateViews, because buildDateViews
							// adds to both together.
							String availableMonth = pageMonths.get(i);
							if(selectedMonth.equals(availableMonth)){
								if(i == 0){
									setPreMonthEnabled(false);
								} else {
									setPreMonthEnabled(true);
								}
								if(i == dateViews.size() - 1){
									setNextMonthEnabled(false);
								} else {
									setNextMonthEnabled(true);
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
	
	public View getView(){
		return rootView;
	}
	
	public void setPriceItems(List<RopHolidayTimePriceItem> items){
		priceItems = items;
	}
	
	public void setStartIndex(int index){
		startIndex = index;
	}
	
	
	/**
	 * The three maps are only added to; dateViews and pageMonths are rebuilt on each call.
	 */
	private void buildDateViews() {
		// 根据传入的的起始位置决定价格历创建起始位置
		if(priceItems != null && priceItems.size() > 0){
			// Items are keyed by spec date, so a later item with the same date overwrites an
			// earlier one.
			int count = priceItems.size();
			RopHolidayTimePriceItem item;
			for (int i = 0; i < count; i++) {
				item = priceItems.get(i);
				pricesByDate.put(item.getSpecDate(), "¥" + item.getSellPrice());
				if(!StringUtils.isEmpty(item.getDisplayType())){
					displayTypesByDate.put(item.getSpecDate(), item.getDisplayType());
				}
				// The stock is parsed with StringUtils.toInt. Stock 3 gives "余3", while 0,
				// negative values and anything above 10 (for example 11) give no subtitle.
				final int stock = StringUtils.toInt(item.getStock());
				if (stock <= 10 && stock > 0) {//10库存以下显示'余'
					stockByDate.put(item.getSpecDate(), "余" + stock);
				}
			}
			// The month list and lowest price are recomputed only when items are present; with a
			// null or empty list the previous availableDates is reused.
			availableDates = Utils.getMonthList(pricesByDate, startIndex);
			lowestPrice = Utils.getLowestPrice(pricesByDate, availableDates);
		}

		// Pages are recreated from scratch, so DateView instances from an earlier call are
		// dropped, and the new adapter below replaces the old one.
		dateViews.clear();
		pageMonths.clear();
		if(availableDates != null && availableDates.size() > 0){
			int size = availableDates.size();
			for (int i = 0; i < size; i++) {
				String date = availableDates.get(i);
				HashMap<String, String> prices = filterPrices(date);
				HashMap<String, String> types = filterDisplayTypes(date);
				HashMap<String, String> stocks = filterStocks(date);
				// A month with no prices gets no page, so pageMonths records only months that
				// produced a DateView.
				if(prices != null && prices.size() > 0){
					// Each page is created at the full screen width.
					DateView dateView = new DateView(fragment.getActivity(), DisplayUtils.getScreenWidth(fragment.getActivity()));
					if(dateView != null){
						dateView.setPriceMap(prices);
						if(types != null && types.size() > 0){
							dateView.setStatusMap(types);
						}
						// The stock map is passed even when it is empty, whereas the status map is
						// only set when it is non-empty.
						dateView.setSubtitleMap(stocks);
						dateView.setSelectedPrice(lowestPrice);
						dateView.selectDate(date);
						dateViews.add(dateView);
						pageMonths.add(date);
					}
				}
			}
		}
		
		if(dateViews != null && dateViews.size() > 0){
			int size = dateViews.size();
			DateView dateView;
			for (int i = 0; i < size; i++) {
				dateView = dateViews.get(i);
				if(dateView != null){
					// Each page gets its own DateSelectListener bound to this item.
					dateView.setDayClickListener(new DateSelectListener(this));
				}
			}
		}
		
		//根据传递过来的日期进行选中
		for (RopHolidayTimePriceResponse.RopHolidayTimePriceItem priceItem : CollectionUtils.emptyIfNull(priceItems)) {
			if(priceItem != null){
				// The first item whose spec date equals the selected date goes to the
				// people-number view, if that view exists; with no selected date nothing is handed
				// over.
				if(priceItem.getSpecDate().equals(selectedDate)) {
					if(fragment.getPeopleNumSelectView() != null){
						fragment.getPeopleNumSelectView().setTimePriceItem(priceItem);
					}
					break;
				}
			}
		}
		if(dateViews != null && dateViews.size() == 1){
			setPreMonthEnabled(false);
			setNextMonthEnabled(false);
		}
		// A fresh adapter and page-change listener are installed on every rebuild, so the
		// setCurrentItem call in updateView acts on the new pages.
		datePager.setAdapter(new DateViewPagerAdapter());
		datePager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * Serves the prebuilt DateView pages directly: instantiateItem adds the stored view to the
	 * container and returns that same view as the key, which isViewFromObject compares by
	 * identity.
	 */
	class DateViewPagerAdapter extends PagerAdapter{
		
		/**
		 * Starts at -1, so the first setPrimaryItem call always registers a page.
		 */
		private int currentPosition = -1;

		@Override
		public int getCount() {
			return dateViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(dateViews.get(position));
			return dateViews.get(position);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// The PagerAdapter default reports POSITION_UNCHANGED, so content changes are applied
			// by installing a new adapter instead.
			return super.getItemPosition(object);
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			// The CustomPager is told about the primary page only when the position changes,
			// because the pager calls setPrimaryItem repeatedly.
			if(position != currentPosition){
				DateView dateView = (DateView)object;
				CustomPager customPager = (CustomPager)container;
				if (dateView != null) {
					currentPosition = position;
					customPager.setPrimaryView(dateView);
				}
			}
		}
		
	}
	
	/**
	 * Invalidates the selected month view of every page so it redraws; pages that return no
	 * selected month view are skipped.
	 */
	final void refreshDateViews() {
		if(dateViews != null && dateViews.size() > 0){
			DateView dateView;
			for (int i = 0; i < dateViews.size(); i++) {
				dateView = dateViews.get(i);
				if(dateView != null){
					View view = dateView.getSelectedMonthView();
					if(view != null){
						view.invalidate();
					}
				}
			}
		}
	}
	
	//过滤对应月份的价格
	private HashMap<String,String> filterPrices(String filterMonth){
		// Keeps the entries whose key's first seven characters (or the whole key, if it is
		// shorter) equal the month. An empty month returns null, an empty source map returns an
		// empty map, and empty keys are skipped.
		HashMap<String,String> prices = new HashMap<String, String>();
		if(StringUtils.isEmpty(filterMonth)){
			prices = null;
		} else if(pricesByDate != null && pricesByDate.size() > 0){
			String key;
			for (Map.Entry<String, String> entry : pricesByDate.entrySet()) {
				key = entry.getKey();
				if(StringUtils.isEmpty(key)){
					continue;
				}
				if(filterMonth.equals((key.length() > 7 ? key.substring(0, 7) : key))){//判断是否属于同一个月
					prices.put(key,entry.getValue());
				}
			}
		}
		return prices;
	}
	
	//过滤对应日期的售卖状态
	private HashMap<String,String> filterDisplayTypes(String filterMonth){
		// Same month filter as filterPrices, applied to the display-type map.
		HashMap<String,String> types = new HashMap<String,String>();
		if(StringUtils.isEmpty(filterMonth)){
			types = null;
		} else if(displayTypesByDate != null && displayTypesByDate.size() > 0){
			String key;
			for (Map.Entry<String, String> entry : displayTypesByDate.entrySet()) {
				key = entry.getKey();
				if(StringUtils.isEmpty(key)){
					continue;
				}
				if(filterMonth.equals((key.length() > 7 ? key.substring(0, 7) : key))){//判断是否属于同一个月
					types.put(key,entry.getValue());
				}
			}
		}
		return types;
	}
	
	//过滤对应日期的库存状态
	private HashMap<String,String> filterStocks(String filterMonth){
		// Same month filter as filterPrices, applied to the low-stock map.
		HashMap<String,String> stocks = new HashMap<String,String>();
		if(StringUtils.isEmpty(filterMonth)){
			stocks = null;
		} else if(stockByDate != null && stockByDate.size() > 0){
			String key;
			for (Map.Entry<String, String> entry : stockByDate.entrySet()) {
				key = entry.getKey();
				if(StringUtils.isEmpty(key)){
					continue;
				}
				if(filterMonth.equals((key.length() > 7 ? key.substring(0, 7) : key))){//判断是否属于同一个月
					stocks.put(key,entry.getValue());
				}
			}
		}
		return stocks;
	}

	/**
	 * Swaps the arrow drawable and the enabled flag together, so the arrow looks and acts disabled
	 * at the same time.
	 */
	private void setPreMonthEnabled(boolean enabled) {
		if(enabled){
			preMonthView.setImageResource(R.drawable.calendar_left_pre);
		} else {
			preMonthView.setImageResource(R.drawable.calendar_left_nor);
		}
		preMonthView.setEnabled(enabled);
	}

	private void setNextMonthEnabled(boolean enabled){
		if(enabled){
			nextMonthView.setImageResource(R.drawable.calendar_right_pre);
		} else {
			nextMonthView.setImageResource(R.drawable.calendar_right_nor);
		}
		nextMonthView.setEnabled(enabled);
	}
	
}
