/*
 * Lists searched place names, turning the last row into a clear entry while showClear is true.
 * Rows reuse convertView through SearchItemHolder. getView sets the visibility of both text views
 * on every call, so a recycled row never keeps the other mode.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.resource.other.Place;

public class TravelSearcherAdapter extends BaseTravelAdapter<Place> {

	private boolean showClear = true;

	public TravelSearcherAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchItemHolder holder = null;
		if (convertView == null) {
			holder = new SearchItemHolder();
			convertView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ticket_list_text , null);
			holder.text = (TextView) convertView.findViewById(R.id.tv);
			holder.clearText = (TextView) convertView.findViewById(R.id.tv_clear);
			convertView.setTag(holder);
		} else {
			holder = (SearchItemHolder) convertView.getTag();
		}
		
		// the last row is the clear entry while it is shown
		if(position == getCount() - 1 && showClear){
			holder.clearText.setVisibility(View.VISIBLE);
			holder.text.setVisibility(View.GONE);
		}else{
			holder.text.setVisibility(View.VISIBLE);
			holder.clearText.setVisibility(View.GONE);
			Place place = getItem(position);
			
			// A null place leaves whatever text the recycled row already had.
			if(place!=null){
				holder.text.setText(place.name);
			}
		}
		
		return convertView;
	}

	public boolean getShowClear() {
		return showClear;
	}

	public void setShowClear(boolean showClear) {
		this.showClear = showClear;
	}

	/**
	 * Keeps one row's two text views so findViewById runs only when a row is first inflated.
	 */
	private class SearchItemHolder {
		TextView text;
		TextView clearText;
	}

}
