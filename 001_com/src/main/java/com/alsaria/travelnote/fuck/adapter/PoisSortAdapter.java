/*
 * Lists a trip's day headers and points of interest as rows for the sort screen. The constructor
 * takes the first entry off the list and keeps it as firstItem; the remaining entries become rows.
 * An entry with an empty poiType is drawn as a day header and any other entry as a poi. getView
 * stores the current entry in priItem before calling the matching bind method, which reads it, and
 * both binders hide connector lines according to the neighbouring rows. The start date used for
 * day numbering comes from EditTravelFragment's travelMode at construction.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.PoisSortActivity;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.fragment.EditTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.TravelDestinationTypeView;

import java.util.List;

public class PoisSortAdapter extends BaseAdapter {
	private List<PoisSortActivity.PoiSortItem> items = null;
	private Activity activity = null;
	private PoisSortActivity.PoiSortItem firstItem = null;
	private PoisSortActivity.PoiSortItem priItem = null;
	private TextView label = null;
	private String startDate = "";

	public PoisSortAdapter(List<PoisSortActivity.PoiSortItem> list, Activity activity) {
		if (list != null && list.size() > 0) {
			firstItem = list.get(0);
			// This removes the element from the caller's own list, so the caller sees the
			// shortened list and every position here is one less than in the original.
			list.remove(0);
		}

		this.items = list;
		this.activity = activity;

		TravelMode travelMode = EditTravelFragment.getInstance().travelMode;
		// Fixed at construction; later changes to the trip's start date do not update the day
		// labels.
		this.startDate = TravelUtils.getStartDate(travelMode);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		priItem = items.get(position);

		// When the input list was empty, firstItem stays null and every row is drawn as a poi.
		if (TextUtils.isEmpty(priItem.poiType) && firstItem != null) {// day
			// convertView is not reused; a fresh layout of the chosen type is inflated on every
			// call.
			convertView = this.activity.getLayoutInflater().inflate(R.layout.travel_day_sort_node_layout, null);
			bindDayView(position, convertView);
		} else {// poi
			convertView = this.activity.getLayoutInflater().inflate(R.layout.item_destination_layout, null);
			bindPoiView(position, convertView);
		}
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		return convertView;
	}

	private void bindDayView(int position, View convertView) {
		label = (TextView) convertView.findViewById(R.id.dayLable);

		// A day entry's poiName holds its date string, which is measured from startDate to number
		// the day.
		int days = TravelUtils.daysBetween(startDate, priItem.poiName);
		label.setText("Day " + days);

		TextView dateLable = (TextView) convertView.findViewById(R.id.dateLable);
		dateLable.setText(TravelUtils.formatDate(priItem.poiName, "yyyy年MM月dd日"));
		
		// If the removed first entry is a day, this header follows another header, so its top
		// connector is hidden.
		if(position == 0 && TextUtils.isEmpty(firstItem.poiType)){
			View line = (View) convertView.findViewById(R.id.top_line);
			line.setVisibility(View.GONE);
		}
		
		int lastPositon = position - 1;
		// A header directly below another header also hides its top connector.
		if(lastPositon >= 0 && TextUtils.isEmpty(items.get(lastPositon).poiType)){
			View line = (View) convertView.findViewById(R.id.top_line);
			line.setVisibility(View.GONE);
		}
	}

	private void bindPoiView(int position, View convertView) {
		label = (TextView) convertView.findViewById(R.id.poiLable);
		label.setText(priItem.poiName);

		Drawable drawable = TravelDestinationTypeView.getTypeIcon(this.activity, priItem.poi.poiType);
		if (drawable != null) {
			label.setCompoundDrawables(drawable, null, null, null);
		}
		
		int nextPosition = position + 1;
		// A poi followed by a day header hides its bottom connector.
		if(nextPosition < items.size() && TextUtils.isEmpty(items.get(nextPosition).poiType)){
			View line = (View) convertView.findViewById(R.id.bottom_line);
			line.setVisibility(View.GONE);
		}
		
		// The last row keeps its bottom line but shrinks it to 1px high at full width with no
		// margins.
		if(nextPosition == items.size()){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.setMargins(0, 0, 0, 0);
			View line = (View) convertView.findViewById(R.id.bottom_line);
			line.setLayoutParams(params);
		}
	}

}
