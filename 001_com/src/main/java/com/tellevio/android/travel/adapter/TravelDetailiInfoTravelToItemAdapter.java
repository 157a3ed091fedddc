/*
 * Supplies image-and-name cells from one of two sources. The first is one category of a TravelData
 * (cities, sights or activities, chosen by the type string). The second is a plain list of
 * TravelList entries. The constructor used decides the source: a null type with a non-empty list
 * means list mode. getCount and getView test the modes in the same order, so they always agree on
 * which source is shown.
 */
package com.tellevio.android.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.bean.TravelData;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.bean.ViewHolder;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.travelnote.fuck.utils.TravelConstant;

import java.util.List;

/**
 * 去过的城市、景点 、参加的活动 子item Adapter 适配器
 * */
public class TravelDetailiInfoTravelToItemAdapter extends BaseAdapter {
	private TravelData travelData;
	private Context context;
	private String type;// 城市 类型 city 、景点 view 、活动 play
	private List<TravelList> list;

	public TravelDetailiInfoTravelToItemAdapter(Context context, TravelData travelData, String type) {
		super();
		this.travelData = travelData;
		this.type = type;
		this.context = context;
	}

	public TravelDetailiInfoTravelToItemAdapter(Context context, List<TravelList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The typed modes cap the count at 4: 7 cities give 4 cells, and 2 cities give 2. A null
		// type with an empty or null list, or any other type string, gives 0.
		int count = 4;
		if (type == null && list != null && list.size() > 0) {
			count = list.size();
		} else if ("city".equals(type)) {//如果 超出了4个 只显示4个
			if (travelData.city.size() <= 4) {
				count = travelData.city.size();
			}
		} else if ("view".equals(type)) {
			if (travelData.view.size() <= 4) {
				count = travelData.view.size();
			}
		} else if ("play".equals(type)) {
			if (travelData.play.size() <= 4) {
				count = travelData.play.size();
			} 
		} else {
			count = 0;
		}
		return count;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Row views are recycled: the holder is created and tagged once per inflated view, then
		// read back from the tag afterwards.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.microtravel_detaili_info_travelto_item_img, null);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (type == null && list != null && list.size() > 0) {
			holder.txt.setText(list.get(position).name);
			// List entries hold an image path that is expanded to a full URL and cached on disc
			// only. The typed entries below pass imgUrl as stored and use disc and memory caching.
			Image image4 = new Image(TravelUtils.toFullImageUrl(list.get(position).imgUrl), "");
			TravelUtils.displayImageWithCache(
					holder.iv, image4, 3,
					TravelConstant.CacheType.DISC);
		} else if ("city".equals(type)) {
			// Each typed branch indexes its own TravelData list by position; getCount keeps
			// position below both 4 and that list's size.
			holder.txt.setText(travelData.city.get(position).name);
			Image image1 = new Image(
					travelData.city.get(position).imgUrl, "");
			TravelUtils.displayImageWithCache(
					holder.iv, image1, 3,
					TravelConstant.CacheType.DISC_AND_MEMORY);
		} else if ("view".equals(type)) {
			holder.txt.setText(travelData.view.get(position).name);
			Image image2 = new Image(
					travelData.view.get(position).imgUrl, "");
			TravelUtils.displayImageWithCache(
					holder.iv, image2, 3,
					TravelConstant.CacheType.DISC_AND_MEMORY);
		} else if ("play".equals(type)) {
			holder.txt.setText(travelData.play.get(position).name);
			Image image3 = new Image(
					travelData.play.get(position).imgUrl, "");
			TravelUtils.displayImageWithCache(
					holder.iv, image3, 3,
					TravelConstant.CacheType.DISC_AND_MEMORY);
		}
		return convertView;
	}

}
