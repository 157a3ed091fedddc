/*
 * Binds Place items into a one-line text row and reuses rows through a holder kept in each view's
 * tag. While showClear is true, the last position shows a clear entry instead of a place name, so
 * the item at that position is not displayed. setShowClear switches this behaviour, and
 * getShowClear reads it back.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.Place;

public class PlaceAdapter extends BaseListAdapter<Place> {

	private boolean showClear =  true;
	
	public PlaceAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int i, View convertview, ViewGroup viewgroup) {
		// The holder caches both TextViews, so a reused row skips the findViewById lookups.
		PlaceViewHolder placeviewholder;
		if (convertview == null) {
			placeviewholder = new PlaceViewHolder();
			LayoutInflater inflate = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertview = inflate.inflate(R.layout.travelnote_list_text, null);
			placeviewholder.text = (TextView) convertview.findViewById(R.id.tv);
			placeviewholder.clearText = (TextView) convertview.findViewById(R.id.tv_clear);
			convertview.setTag(placeviewholder);
		} else {
			placeviewholder = (PlaceViewHolder) convertview.getTag();
		}
		// 最后一项在 showClear 时显示清除入口
		if(i == getCount()-1 && showClear){
			placeviewholder.clearText.setVisibility(View.VISIBLE);
			placeviewholder.text.setVisibility(View.GONE);
		}else{
			placeviewholder.text.setVisibility(View.VISIBLE);
			placeviewholder.clearText.setVisibility(View.GONE);
			Place placeRes = getItem(i);
			// A null item leaves the reused row showing its previous text.
			if (placeRes != null)
				placeviewholder.text.setText(placeRes.name);
		}

		return convertview;
	}
	
	private class PlaceViewHolder {
		TextView text;
		TextView clearText;
	}

	public boolean getShowClear() {
		return showClear;
	}

	public void setShowClear(boolean showClear) {
		this.showClear = showClear;
	}
}
