/*
 * Shows a horizontally scrolling row of route choices, each with a name and a day-and-night count,
 * and reports which one is tapped. setRoutes rebuilds the row and highlights the first item. A tap
 * only passes the item's index to the OnChoiceClickListener; the highlight moves only when the
 * caller then calls selectItem. Each item view carries its background container and its two text
 * views as tags, which selectItem reads back instead of searching the view tree.
 */
package com.alsaria.route.detail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdLineRouteVoList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HolidayHorizontalChoiceView extends LinearLayout {
	private Context context;
	private HorizontalScrollView scrollView;
	/**
	 * Holds the route item views in list order, without the separators, so an item's index here is
	 * the index reported on click and the index taken by selectItem.
	 */
	private ArrayList<View> itemViews = new ArrayList<View>();
	int selectedIndex = 0;
	OnChoiceClickListener listener;
	
	public HolidayHorizontalChoiceView(Context context) {
		super(context);
		initView(context);
	}
	
	public HolidayHorizontalChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.route_multi_product_view, this);
		scrollView = (HorizontalScrollView) view
				.findViewById(R.id.multi_product_layout);
	}
	
	public void setRoutes(List<ProdLineRouteVoList> routes) {
		itemViews.clear();
		// The scroll view is emptied and given a fresh inner row on each call, so earlier items
		// and separators do not remain.
		scrollView.removeAllViews();
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		scrollView.addView(linearLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The cast requires the context to be an Activity.
		int screenWidth = DisplayUtils.getScreenWidth((Activity)context);
		LayoutInflater inflater = LayoutInflater.from(context);
		int number = routes.size();
		int width = 0;
		// Up to three items share the screen width; more scroll at 2/7 of it each
		if (number > 0 && number <= 3) {
			// Example: two routes on a 1080-pixel screen get 540 pixels each.
			width = screenWidth / number;
		} else {
			// Five routes get 1080 * 2 / 7 = 308 pixels each, so the row is wider than the screen
			// and scrolls. An empty list also lands here, but the loop then adds nothing.
			width = screenWidth * 2 / 7;
		}
		for (int i = 0; i < number; i++) {
			View view = inflater.inflate(R.layout.route_multi_product_item, null);
			TextView title = (TextView) view.findViewById(R.id.route);
			TextView time = (TextView) view.findViewById(R.id.date);
			LinearLayout linear = (LinearLayout)view.findViewById(R.id.linear);
			
			title.setText(routes.get(i).routeName);
			time.setText(routes.get(i).routeNum + "天" + routes.get(i).stayNum
			        + "晚");
			linearLayout.addView(view, width, LayoutParams.WRAP_CONTENT);
			
			// The untagged slot holds the background container, and the two keyed slots hold the
			// title and date views; selectItem depends on exactly this arrangement of tags.
			view.setTag(linear);
			view.setTag(R.id.first_tag, title);
			view.setTag(R.id.second_tag, time);
			// Item 0 starts highlighted, and the other items keep the inflated layout's default
			// look until selectItem runs.
			if (i == 0) {
				title.setTextColor(getResources().getColor(R.color.color_ffffff));
				time.setTextColor(getResources().getColor(R.color.color_ffffff));
				linear.setBackgroundResource(R.drawable.comm_login_btn_normal);
			}
			
			ImageView splitor = new ImageView(context);
			splitor.setBackgroundColor(getResources().getColor(R.color.color_cacaca));
			// Each item is followed by a separator that is 1 pixel wide and full height, including
			// the last item.
			linearLayout.addView(splitor, 1, LayoutParams.MATCH_PARENT);
			
			view.setOnClickListener(itemClickListener);
			itemViews.add(view);
		}
		
	}
	
	OnClickListener itemClickListener = new OnClickListener() {
		
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// Views are compared by identity against itemViews, which matches the reported index
			// because separators are kept out of that list.
			for (int i = 0; i < itemViews.size(); i++) {
			    if (v.equals(itemViews.get(i))) {
			        listener.onClick(i);
			    }
			}   
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	
	public void selectItem(int index) {
		for (int i = 0; i < itemViews.size(); i++) {
			LinearLayout linear =(LinearLayout)itemViews.get(i).getTag();
			TextView title = (TextView) itemViews.get(i).getTag(R.id.first_tag);
			TextView time = (TextView) itemViews.get(i).getTag(R.id.second_tag);
			// Unselected items lose their background and switch to the two unselected text
			// colours. An index outside the list leaves every item unselected.
			if (index == i) {
				title.setTextColor(getResources().getColor(R.color.color_ffffff));
				time.setTextColor(getResources().getColor(R.color.color_ffffff));
				linear.setBackgroundResource(R.drawable.comm_login_btn_normal);
			} else {
				linear.setBackgroundResource(0);
				title.setTextColor(getResources().getColor(R.color.color_333333));
				time.setTextColor(getResources().getColor(R.color.color_666666));
			}
			
		}
	}
	
	public void setOnChoiceListener(OnChoiceClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnChoiceClickListener{
		void onClick(int index);
	}
}
