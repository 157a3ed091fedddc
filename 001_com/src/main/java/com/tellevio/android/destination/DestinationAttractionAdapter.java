/*
 * Binds a list of destination info entries to list rows, each showing the entry's keyword, title
 * and large image. Rows are reused through a ViewHolder stored as the view's tag. The item list is
 * exposed so its owner can replace or extend it, then call notifyDataSetChanged.
 */
package com.tellevio.android.destination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.DestinationDataModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.imageloader.ImageLoader2;

import java.util.List;

public class DestinationAttractionAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null; getCount then reports zero rows and getItemAt returns null.
	 */
	private List<DestinationDataModel.DatasEntity.InfosEntity> items;


	public DestinationAttractionAdapter(Context context, List<DestinationDataModel.DatasEntity.InfosEntity> items) {

		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Returns the field itself, so appending to the result changes what the adapter shows.
	 */
	public List<DestinationDataModel.DatasEntity.InfosEntity> getItems() {
		return items;
	}
	
	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setItems(List<DestinationDataModel.DatasEntity.InfosEntity> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public DestinationDataModel.DatasEntity.InfosEntity  getItemAt(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public Object getItem(int position) {

		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {

		// Row ids are just positions, so an id does not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once; recycled rows take the
		// holder back from their tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.destination_listitem, parent, false);
			holder.keywordView = (TextView) convertView.findViewById(R.id.textViewDestinationCityName);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.textViewDestinationCityDescription);
			holder.picture = (ImageView)convertView.findViewById(R.id.imageViewDestinationCityPic);
			holder.descLayout =(RelativeLayout) convertView.findViewById(R.id.rlAttractionDesc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.keywordView.setText(getItemAt(position).getKeyword());
		holder.descriptionView.setText(getItemAt(position).getTitle());
		// Each bind reads the entry again and starts an image load into the row's ImageView,
		// passing the banner_loading_2 drawable id and a callback tied to this adapter.
		ImageLoader2.displayImage(getItemAt(position).getLarge_image(),holder.picture,null, Integer.valueOf(R.drawable.banner_loading_2), 2, new AttractionImageCallback(this));
		return convertView;
	}
	
	static class ViewHolder {
		public TextView keywordView;
		public TextView descriptionView;
		public ImageView picture;
		public RelativeLayout descLayout;
	}
}
