/*
 * A destination picker list for a single destination type. It shows the given DestinationMode list
 * with a type-specific icon, or a no-data view when the list is null or empty. Tapping a row puts
 * that destination into the hosting Activity's own intent as the extra "data", sets RESULT_OK and
 * finishes the activity, which returns the choice to whoever started it.
 */
package com.alsaria.travelnote.fuck.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.adapter.BaseListAdapter;
import com.alsaria.travelnote.fuck.adapter.DestinationPagerAdapter;
import com.alsaria.travelnote.fuck.bean.DestinationMode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 
 * 旅游---行程-选择目的地
 * 
 */
public class TravelDestinationTypeView extends LinearLayout {

	private ListView listView = null;
	private View noDataView = null;

	private List<DestinationMode> destinations = null;
	private Activity activity = null;
	/**
	 * Padding in pixels; initViews converts 10dp before any row is built.
	 */
	private int iconPadding = 10;
	private String destType = "";
	private Drawable typeIcon = null;
	private DestinationAdapter adapter = null;

	public TravelDestinationTypeView(Activity activity, List<DestinationMode> modes, String status) {
		super(activity);
		destinations = modes;
		this.activity = activity;
		destType = status;
		initViews();
	}

	private void initViews() {
		inflate(activity, R.layout.destination_list_layout, this);
		iconPadding = DisplayUtils.dip2px(activity, 10);
		typeIcon = getTypeIcon(activity, destType);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 返回选中的目的地
				Intent searchResult = activity.getIntent();
				// The position indexes the destinations list directly, which is the same list the
				// adapter was filled from.
				searchResult.putExtra("data", destinations.get(position)); // 选择目的地
				activity.setResult(Activity.RESULT_OK, searchResult);
				activity.finish();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		adapter = new DestinationAdapter(activity);
		// The adapter is attached only for a non-null list; the null case is handled by the
		// no-data view below.
		if(destinations != null){
			adapter.addAll(destinations);
			listView.setAdapter(adapter);
		}
		noDataView = findViewById(R.id.noDataNote);
		
		if(destinations == null|| (destinations != null && destinations.size() == 0)) {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	public class DestinationAdapter extends BaseListAdapter<DestinationMode> {

		/**
		 * Holds only the most recently built row.
		 */
		private TextView itemView = null;

		public DestinationAdapter(Activity activity) {
			super(activity);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new TextView is built on every call and the recycled view is not reused. Rows are
			// single-line with an ellipsis at the end, and a null destName displays as "null".
			itemView = new TextView(activity);
			itemView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
			itemView.setSingleLine(true);
			itemView.setEllipsize(TextUtils.TruncateAt.END);
			// 获取数据
			itemView.setText("" + ((DestinationMode) getItem(position)).destName);
			itemView.setTextColor(Color.parseColor("#696969"));
			itemView.setCompoundDrawables(typeIcon, null, null, null);
			return itemView;
		}
	}

	/**
	 * destType is compared, ignoring case, against the first five entries of
	 * DestinationPagerAdapter.TYPES, and destType must not be null. An unmatched type gets the
	 * positioning icon, the same as TYPES[0]. Bounds are set to the minimum size because
	 * setCompoundDrawables draws using the bounds the drawable already has.
	 */
	public static Drawable getTypeIcon(Context act, String destType) {
		int id = R.drawable.comm_positioning;
		if (destType.equalsIgnoreCase(DestinationPagerAdapter.TYPES[0])) {
			id = R.drawable.comm_positioning;
		} else if (destType.equalsIgnoreCase(DestinationPagerAdapter.TYPES[1])) {
			id = R.drawable.play_icon;
		} else if (destType.equalsIgnoreCase(DestinationPagerAdapter.TYPES[2])) {
			id = R.drawable.restaurant_icon;
		} else if (destType.equalsIgnoreCase(DestinationPagerAdapter.TYPES[3])) {
			id = R.drawable.hotel_icon;
		} else if (destType.equalsIgnoreCase(DestinationPagerAdapter.TYPES[4])) {
			id = R.drawable.shop_icon;
		}
		Drawable icon = act.getResources().getDrawable(id);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		return icon;
	}
}
