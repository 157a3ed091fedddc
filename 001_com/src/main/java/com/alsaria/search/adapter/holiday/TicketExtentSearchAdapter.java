/*
 * Drives a ticket search-suggestion list. Each row shows one HomeSearchAutoBean with an icon for
 * its type, a highlighted title, location or distance text and an optional price. Tapping a row
 * records tracking and opens a page. setItems2 and setKeyword set the data that getCount and
 * getView read on the next draw. getCount caps the rows at maxItems and adds one trailing blank
 * spacer, which getItemViewType and getView recognise because it is the last position.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.search.R;
import com.alsaria.search.adapter.AutoAdapter;
import com.alsaria.search.bean.AutoSearchBean;
import com.alsaria.search.bean.HistorySearchBean;
import com.alsaria.search.bean.HomeSearchAutoBean;
import com.alsaria.search.util.SearchHistoryStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

public class TicketExtentSearchAdapter extends AutoAdapter<AutoSearchBean> {
	/**
	 * Stored by reference from setItems2; when it is null, only the spacer row is shown.
	 */
	protected List<HomeSearchAutoBean> items;

	/**
	 * Text to highlight in titles; only its first match in each title is coloured.
	 */
	private String keyword;
	private Context context;

    private int maxItems = 10;// 默认10条

    public TicketExtentSearchAdapter(Context context, int maxItems) {
        super(context);
		this.context =context;
        this.maxItems = maxItems;
    }

    public TicketExtentSearchAdapter(Context context) {
        this(context, 10);
    }

	/**
	 * The row count is the smaller of the item count and maxItems, plus one spacer. For example,
	 * 15 items with maxItems 10 give 11 rows, 3 items give 4, and null items give just the spacer.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (items != null) {
			count = items.size();
			if(count > maxItems) {
				count = maxItems;
			}
		}
		return count+1;
	}

	@Override
	public int getItemViewType( int position) {
		// The last position is always the spacer, so type 1 marks it and every other position is a
		// real item.
		if(position==getCount()-1){
			return 1;
		}
		return 0;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public String getItemName(int position) {
		return null;
	}
	@Override
	public SpannableStringBuilder getItemLabel(int position) {
		return null;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		// The spacer is a new empty Space at least 80dp high, with no item behind it.
		if(getItemViewType(position) == 1){
			Space lastItem=new Space(context);
			lastItem.setMinimumHeight(DisplayUtils.dip2px(80));
			return lastItem;
		}

		// A fresh row is inflated on each call and the passed-in view is not reused, so nothing
		// from a previous item carries over.
		LayoutInflater mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.ticket_search_extent_item, viewGroup, false);
		TextView title_view = (TextView)view.findViewById(R.id.title_view);
		TextView tvIcon = (TextView)view.findViewById(R.id.tvIcon);
		ImageView ivIcon = (ImageView)view.findViewById(R.id.ivIcon);
		TextView count_view = (TextView)view.findViewById(R.id.count_view);
		TextView tv_price = (TextView)view.findViewById(R.id.tv_price);
		TextView line = (TextView)view.findViewById(R.id.line);
		TextView line2 = (TextView)view.findViewById(R.id.line2);
		LinearLayout tv_price_lay = (LinearLayout)view.findViewById(R.id.tv_price_layout);

		// The divider is hidden on the last real row, just above the spacer, but only when that
		// row is at position 2 or later. For example, with 11 rows position 9 loses its line,
		// while with 2 real items position 1 keeps it.
		if(position>=2&&position==getCount()-2){
			line.setVisibility(View.INVISIBLE);
		}else{
			line.setVisibility(View.VISIBLE);
		}

		final HomeSearchAutoBean item = items.get(position);

		// Each type sets its icon and the keyType label that click tracking later sends as
		// button_index; an unlisted type leaves keyType unchanged and the views as the layout had
		// them.
		switch (item.type){
			case "TICKET":
			case "TICKET_PRODUCT":
				item.keyType = "门票产品";
				tvIcon.setVisibility(View.GONE);
				ivIcon.setVisibility(View.VISIBLE);
				count_view.setVisibility(View.VISIBLE);
				ivIcon.setImageResource(R.drawable.search_ticket_exticon);
				break;
			case "DEST":
				item.keyType = "目的地";
				tvIcon.setVisibility(View.GONE);
				ivIcon.setVisibility(View.VISIBLE);
				count_view.setVisibility(View.VISIBLE);
				ivIcon.setImageResource(R.drawable.search_auto_xzq_ic);
				break;
			case "TOP_LIST":
				tvIcon.setVisibility(View.VISIBLE);
				ivIcon.setVisibility(View.INVISIBLE);
				tvIcon.setText("榜单");
				item.keyType = "榜单名称";
				tvIcon.setPadding(5, 2, 5, 2);
                tvIcon.setBackgroundResource(R.drawable.search_ticket_icnbg);
				count_view.setVisibility(View.GONE);
				break;
			case "SUBJECT":
				tvIcon.setVisibility(View.VISIBLE);
				ivIcon.setVisibility(View.INVISIBLE);
				tvIcon.setText("主题");
				item.keyType = "主题";
				tvIcon.setPadding(5, 2, 5, 2);
				tvIcon.setBackgroundResource(R.drawable.search_ticket_icnbg);
				count_view.setVisibility(View.GONE);
				break;
			case "USER_INPUT":
				item.keyType = "用户搜索词";
				tvIcon.setVisibility(View.GONE);
				ivIcon.setVisibility(View.VISIBLE);
				count_view.setVisibility(View.GONE);
				ivIcon.setImageResource(R.drawable.search_icon_key);
				break;
			case "PROMOTION":
				item.keyType = "大促活动";
				tvIcon.setVisibility(View.INVISIBLE);
				ivIcon.setVisibility(View.VISIBLE);
				count_view.setVisibility(View.VISIBLE);
				ivIcon.setImageResource(R.drawable.search_auto_cx_ic);
				break;
		}

		if(StringUtils.isNotEmpty(item.title)){
			title_view.setText(item.title);
		}
		count_view.setText("");

		// A parent district name overwrites placeOfUseName on the item itself, so the change
		// persists on later binds.
		if(StringUtils.isNotEmpty(item.fatherDistrictName)){
			item.placeOfUseName = item.fatherDistrictName;
		}

		// With both distance and place, destination and promotion rows show only the place, while
		// other rows show "place, distance". The next two checks cover rows that have only one of
		// the two, and with neither the line is hidden.
		if (StringUtils.isNotEmpty(item.distance) && StringUtils.isNotEmpty(item.placeOfUseName)) {
			if ("DEST".equals(item.type) | "PROMOTION".equals(item.type)) {
				count_view.setText(item.placeOfUseName);
			} else {
				count_view.setText(item.placeOfUseName+", "+item.distance);
			}
		}

		if(StringUtils.isNotEmpty(item.distance) && !StringUtils.isNotEmpty(item.placeOfUseName)) {
			count_view.setText(item.distance);
		}

		if(StringUtils.isNotEmpty(item.placeOfUseName) && !StringUtils.isNotEmpty(item.distance) ) {
			count_view.setText(item.placeOfUseName);
		}

		if(StringUtils.isEmpty(item.distance) && StringUtils.isEmpty(item.placeOfUseName)){
			count_view.setVisibility(View.GONE);
		}

		if(StringUtils.isNotEmpty(item.sellPrice)) {
			tv_price_lay.setVisibility(View.VISIBLE);
			tv_price.setText(item.sellPrice);
		}else{
			tv_price_lay.setVisibility(View.GONE);
		}

		// A promotion description overrides any place or distance text and makes the line visible
		// again, even if the previous check hid it.
		if(StringUtils.isNotEmpty(item.promotionDesc)){
			count_view.setVisibility(View.VISIBLE);
			count_view.setText(item.promotionDesc);
		}

		// Colours the first occurrence of keyword red; for example, title "West Lake" with keyword
		// "Lake" gives a span from 5 to 9.
		if(StringUtils.isNotEmpty(item.title)) {
			if (StringUtils.isNotEmpty(keyword) && item.title.contains(keyword)) {
				int fromIndex = item.title.indexOf(keyword);
				int toIndex = fromIndex + keyword.length();
				SpannableStringBuilder spanStr = new SpannableStringBuilder(item.title);
				spanStr.setSpan(new ForegroundColorSpan(Color.RED), fromIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				title_view.setText(spanStr);
			}
		}

		view.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				HashMap<String,Object> sensorMap = new HashMap<String,Object>();
				sensorMap.put("current_page","门票搜索补全页");
				sensorMap.put("module_name","搜索补全");
				sensorMap.put("button_index", item.keyType);
				sensorMap.put("button_name",item.title.trim());
				SensorsFacade.track(SensorsEventName.ModuleClick.name(),sensorMap);
				HistorySearchBean historySearchBean = new HistorySearchBean();
				historySearchBean.keyword = item.title.trim();
				historySearchBean.title = item.title.trim();

				// An h5Url takes priority: the search is saved to history and the CMS page opens.
				// Ticket products go straight to the detail page without saving history. Anything
				// else is saved with the list schema and opens the list page, searching the
				// trimmed title.
				if (StringUtils.isNotEmpty(item.h5Url)) {
					historySearchBean.h5Url = item.h5Url;
                    SearchHistoryStore.saveSearchHistory(context, historySearchBean);
					HybridNavigator.startActivityWithInfoSimple(context, item.toCmsInfo(), "");
				} else if ("TICKET".equals(item.type) || "TICKET_PRODUCT".equals(item.type)) {
					Bundle bundle = new Bundle();
					bundle.putString("productId", item.productId);
					Intent intent = new Intent();
					intent.putExtra("bundle", bundle);
					SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);

				} else {
					historySearchBean.schema = "search/HolidayAbroadListActivity";
                    SearchHistoryStore.saveSearchHistory(context, historySearchBean);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("needTabs", true);
					bundle.putString("keyword", item.title.trim());
					bundle.putString("auto_search_type", "TICKET");
					bundle.putBoolean("isHotSearch", true);
					bundle.putBoolean("homeSearch", true);
					bundle.putString("hotModuleName", "搜索推荐");
					bundle.putBoolean("show_search_toast", true);
					intent.putExtra("bundle", bundle);
					SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", intent);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		return view;
	}

	/**
	 * Does not refresh the list; the new items are read on the next getCount and getView.
	 */
	public void setItems2(List<HomeSearchAutoBean> items) {
		this.items = items;
	}

	public void setKeyword(String keyword) {
		this.keyword =keyword;
	}
}
