/*
 * Shows destination entries using the same grid item layout and holder-based recycling. The type
 * string chooses which image field, and which numeric argument, goes to
 * TravelUtils.loadImageWithCache. "PhotoWall" loads imgUrl with 1. Any other type loads image with
 * 3. Both use disk and memory caching.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.bean.ViewHolder;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.util.List;

public class DestinationListAdapter extends BaseAdapter {
	private List<TravelList> items;
	private Context context;
	private String type ;
	public DestinationListAdapter(Context context,List<TravelList> items,String type ) {
		this.context = context;
		this.items = items;
		this.type = type;
	}	
	
	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return this.items != null && this.items.size() > 0 ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null ;
		
		if( convertView == null ){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.destination_fragment_gv_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.txt =(TextView)convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// title must not be null, since trim is called on it. A blank title leaves the text view
		// untouched, so a recycled view keeps the previous row's title.
		if(!TextUtils.isEmpty(items.get(position).title.trim())){
			holder.txt.setText(items.get(position).title.trim());
		}

		// The constant is compared first, so a null type falls through to the image branch.
		if( "PhotoWall".equals(type)){
			Image gg = new Image(items.get(position).imgUrl, "");
			TravelUtils.loadImageWithCache(
					holder.iv, gg, 1, TravelConstant.CacheType.DISC_AND_MEMORY);
		}else{
			Image item = new Image(items.get(position).image, "");
			TravelUtils.loadImageWithCache(
					holder.iv, item, 3, TravelConstant.CacheType.DISC_AND_MEMORY);
		}

		return convertView;
	}

}
