/*
 * Shows image URLs in a gallery, one gallery_item row per URL. Each image is loaded through
 * ImageLoader2 from the address that Utils.getImageUrl builds.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.alsaria.imageloader.ImageLoader2;

import java.util.List;

@Deprecated
public class ImageAdapter extends BaseAdapter {
	/**
	 * 图片集合
	 */
	private List<String> imageUrls;
	/**
	 * Created once from the context and used for every row inflation.
	 */
	private LayoutInflater inflater;

	public ImageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list means zero rows.
		return (imageUrls == null ? 0 : imageUrls.size());
	}
	
	public String getUrl(int position) {
		// Unlike getCount, a null list here gives null, while an out-of-range position still
		// reaches imageUrls.get.
		return (imageUrls == null ? null : imageUrls.get(position));
	}

	@Override
	public Object getItem(int position) {

		return getUrl(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null list or a position past the end returns a null view instead of a row.
		if (imageUrls != null && position < imageUrls.size()) {
			ImageViewHolder holder = null;
			String url = (String) imageUrls.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gallery_item, null);
				holder = new ImageViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item);
				// The holder rides on the row's tag so reuse skips findViewById.
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}
			// R.drawable.coverdefault goes to the loader together with the resolved URL and the
			// row's ImageView.
			ImageLoader2.displayImage(Utils.getImageUrl(url), holder.imageView,R.drawable.coverdefault);
		} else {
			convertView = null;
		}

		return convertView;

	}

	class ImageViewHolder {
		ImageView imageView;
		
	}
}
