/*
 * Shows one round user avatar for each entry of the caller's TravelList list. The list is held by
 * reference, so its current size drives getCount. Each row reuses a ViewHolder stored in the
 * view's tag, and the avatar loads through ImageLoader.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.bean.ViewHolder;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.util.List;

/**
 * 照片墙用户头像适配器
 */
public class PhotoWallAdapter extends BaseAdapter {

	private Context context;
	private List<TravelList> travelList;

	public PhotoWallAdapter(Context context, List<TravelList> travelList) {
		this.context = context;
		this.travelList = travelList;
	}

	@Override
	public int getCount() {
		return travelList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			View view = View.inflate(context, R.layout.microtravel_detaili_info_photowall_item, null);
			holder.iv = (ImageView) view.findViewById(R.id.iv);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default avatar is applied as the background on every bind, and is also passed below
		// as the loader's fallback resource.
		holder.iv.setBackgroundResource(R.drawable.comm_mine_avatar_default);
		// The processor crops each decoded bitmap to a circle and sets it on the view itself; a
		// null bitmap leaves the view unchanged. The unmodified resource is returned to the
		// loader.
		ImageLoader.displayLocalFile(TravelUtils.toFullUrl(travelList.get(position).userImage), holder.iv, new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap resource, ImageView holder) {
				if (resource != null) {
					holder.setImageBitmap(BitmapUtils.toCircle(resource));
				}
				return resource;
			}
		}, R.drawable.comm_mine_avatar_default);
		return convertView;
	}

}
