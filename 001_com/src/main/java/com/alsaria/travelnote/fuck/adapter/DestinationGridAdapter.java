/*
 * Fills a grid of destinations from a list of TravelList items supplied by the caller, showing
 * each item's image and title. Cells are recycled through a ViewHolder stored in the view's tag,
 * so only the first use of a view inflates the layout and looks up its children.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.bean.ViewHolder;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.util.List;

/**
 * @ClassName: DestinationGridAdapter
 * @Description: 目的地
 */
public class DestinationGridAdapter extends BaseAdapter {

	/**
	 * Kept by reference. It must not be null, because getCount and getItem read it directly.
	 */
	private List<TravelList> items;
	private Context context;

	public DestinationGridAdapter(Context context,List<TravelList> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A recycled convertView already carries its holder in its tag, so the findViewById
		// lookups run once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context)
					.inflate(R.layout.destination_fragment_gv_item, null);
			holder.txt =  (TextView) convertView.findViewById(R.id.txt);
			holder.iv =  (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String url = items.get(position).image;

		// The stored image path is expanded with TravelUtils.toFullUrl, and
		// comm_coverdefault_comment_2 is passed as the fallback. No processor is used.
		ImageLoader.displayLocalFile(TravelUtils.toFullUrl(url), holder.iv,
				null, R.drawable.comm_coverdefault_comment_2);

		holder.txt. setText(items.get(position).title);

		return convertView;
	}


}
