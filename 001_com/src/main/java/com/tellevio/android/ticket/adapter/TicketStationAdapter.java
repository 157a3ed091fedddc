/*
 * Lists stations grouped under letter headings and supports jumping to a heading through
 * SectionIndexer. Every getView inflates a new row through the context's Activity, so the context
 * must be an Activity. The station list is expected to be ordered so that rows with the same label
 * sit together.
 */
package com.tellevio.android.ticket.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.ticket.model.TicketStationModel;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.List;

public class TicketStationAdapter extends BaseAdapter implements
		SectionIndexer {
private List<TicketStationModel.Data> stations;
	
	private Context context;
	
	public TicketStationAdapter(Context context, List<TicketStationModel.Data> stations) {
		this.stations = stations;
		this.context = context;
	}

	@Override
	public int getCount() {
		return stations != null ? stations.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return stations != null ? stations.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		// convertView is not reused, so each row starts with its heading and separator visible.
		view = ((Activity)context).getLayoutInflater().inflate(R.layout.holiday_outset_city_row, null);
		LinearLayout underline_layout = (LinearLayout) view.findViewById(R.id.section);
		TextView separator_line = (TextView)view.findViewById(R.id.separator_line);
		final String label = stations.get(position).getLabel();
		final String station_name = stations.get(position).getStation_name();
		TextView title = (TextView) underline_layout.findViewById(R.id.pinyin);
		// A heading shows on the first row and wherever the label differs from the previous row's
		// label; labels A, A, B give headings on rows 0 and 2 only.
		if (position ==0) {
			title.setText(label);
		} else {
			String preLabel = stations.get(position - 1).getLabel();
			AppLogger.log("label is:"+label+"  preLabel is:"+preLabel);
			if (!label.equals(preLabel)){
				title.setText(label);
			} else {
				underline_layout.setVisibility(View.GONE);
				separator_line.setVisibility(View.GONE);
			}
		}
		TextView city = (TextView) view.findViewById(R.id.holiday_city_name);
		// The station name is shown with the suffix "站" appended.
		city.setText(station_name+"站");
		return view;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// '#' maps to position 0. Any other section maps to the first station whose upper-cased
		// label starts with that character, or to -1 if there is none. Labels must be non-empty,
		// because charAt(0) is read.
		int position = -1;
		if (sectionIndex == '#') {
			position = 0;
		} else {
			if (stations != null) {
				for (int i=0; i < stations.size(); i++) {
					if (stations.get(i).getLabel().toUpperCase().charAt(0) == sectionIndex) {
						return i;
					}
				}
			}
		}
		return position;
	}

	@Override
	public int getSectionForPosition(int position) {

		return 0;
	}

	@Override
	public Object[] getSections() {

		return null;
	}

	public List<TicketStationModel.Data> getStations() {
		return stations;
	}

	/**
	 * Replaces the list without notifying; call notifyDataSetChanged afterwards.
	 */
	public void setStations(List<TicketStationModel.Data> stations) {
		this.stations = stations;
	}

}
