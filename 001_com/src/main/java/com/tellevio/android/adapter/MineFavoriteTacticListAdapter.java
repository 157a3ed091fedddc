/*
 * Binds favorite guide entries to list rows showing an icon, name and creation time, and makes
 * each row open the entry's detail through a click listener built from the item's id. setItems
 * replaces the backing list wholesale, and rows are recycled through a holder kept in the view's
 * tag.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.fragment.MineFavoriteTacticFragment.ItemClickFavoriteTacticDetail;
import com.tellevio.android.model.MineFavoritePageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略适配器
 */
public class MineFavoriteTacticListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	Context context;
	/**
	 * Package-visible and initialized empty, so getCount is zero until setItems is called.
	 */
	List<MineFavoritePageInfo.FavoriteData> items = new ArrayList<MineFavoritePageInfo.FavoriteData>();

	public MineFavoriteTacticListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}
	
	/**
	 * Plain list lookup with no range check; getItem and getView both go through it.
	 */
	private MineFavoritePageInfo.FavoriteData getItemAt(int position) {
		return items.get(position);
	}

	public final List<MineFavoritePageInfo.FavoriteData> getItems() {
		return items;
	}

	public final void setItems(List<MineFavoritePageInfo.FavoriteData> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MineFavoritePageInfo.FavoriteData item = getItemAt(position);
		TacticViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(2130903197, null);
			holder = new TacticViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_tactic_item_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_tactic_item_name);
			holder.createdView = (TextView) convertView.findViewById(R.id.tv_tactic_item_created);
			convertView.setTag(holder);
		} else {
			holder = (TacticViewHolder) convertView.getTag();
		}
		
		// The listener is reset on every bind, and set to null for a null entry, so a recycled row
		// never opens the previous entry's detail.
		convertView.setOnClickListener(item != null ? new ItemClickFavoriteTacticDetail(context, item.objectId) : null);
		
		if (item != null) {
			holder.nameView.setText(item.objectName);
			// Set on every bind rather than only at inflation, so it also holds for recycled rows;
			// setTextSize(float) takes the 16 in scaled pixels.
			holder.nameView.setTextSize(16);
	        // Unlike the holiday and ticket adapters, the image path goes to the cache as is, with
	        // no prefix.
	        ImageCache.display(item.objectImageUrl, holder.imageView, 2130837723);
	        holder.createdView.setText(item.createdTime);
		}
		
		return convertView;
	}

	static class TacticViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView createdView;
	}
}
