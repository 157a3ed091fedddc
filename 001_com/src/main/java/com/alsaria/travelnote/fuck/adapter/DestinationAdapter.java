/*
 * Renders destination search results as square grid cells showing a cover image and a name. The
 * constructor measures the screen once and derives one cell edge shared by every row. getView
 * reuses recycled views through the DestinationHolder2 kept in the view's tag, then binds the item
 * at the requested position.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.DestinationSearchResultMode;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

public class DestinationAdapter extends BaseListAdapter<DestinationSearchResultMode.Destination> {
	private LayoutInflater inflater = null;
	private int itemWidth = 0;
	private DisplayMetrics displayMetrics = null;

	public DestinationAdapter(Activity activity) {
		super(activity);
		inflater = activity.getLayoutInflater();
		
		this.displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		// Three cells fill the screen width after a 10dp allowance. For example, a 1080px screen
		// at density 3 gives (1080 - 30) / 3 = 350px per side.
		itemWidth = (displayMetrics.widthPixels - DisplayUtils.dpToPx(activity, 10)) / 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DestinationHolder2 holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_destinations_layout, null);
			// Width and height are both itemWidth, so each cell is square; recycled views keep
			// these params.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
			holder = new DestinationHolder2();
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (DestinationHolder2) convertView.getTag();
		}

		DestinationSearchResultMode.Destination destination = getItem(position);
		TravelUtils.loadImageWithDefault(holder.cover, destination.imgUrl, R.drawable.comm_coverdefault_comment_2);
		// Concatenating with "" turns a null name into the text "null" rather than passing null to
		// setText.
		holder.title.setText("" + destination.name);

		return convertView;
	}

	public static class DestinationHolder2 {
		public ImageView cover = null;
		public TextView title = null;
	}

}
