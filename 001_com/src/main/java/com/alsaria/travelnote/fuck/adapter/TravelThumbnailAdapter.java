/*
 * Base for list adapters that show a travel entry as a wide cover with text and checkbox fields.
 * getView inflates the shared thumbnail layout only when no recycled view is given. It caches
 * every child in a ThumbnailHolder stored in the view's tag, then hands the item, holder and row
 * to the subclass's bindView. Exceptions thrown by bindView are caught and printed, so the row is
 * still returned with whatever was bound before the failure.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.travelnote.R;

/**
 * 列表缩略图片适配器
 */
public abstract class TravelThumbnailAdapter<T> extends BaseListAdapter<T> {
	/**
	 * Built once per adapter and shared by every row's cover, so all covers get the same 2:1 size.
	 */
	private RelativeLayout.LayoutParams layoutParams = null;

	public TravelThumbnailAdapter(Activity activity) {
		super(activity);
		initLayoutParams(activity);
	}

	private void initLayoutParams(Activity activity) {
		if (layoutParams == null) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Full screen width by half of it; for example, a 1080px screen gives a 1080 x 540
			// cover.
			layoutParams = new RelativeLayout.LayoutParams(dm.widthPixels, dm.widthPixels / 2);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailHolder holder = null;

		if (convertView == null) {
			holder = new ThumbnailHolder();
			convertView = this.activity.getLayoutInflater().inflate(R.layout.travel_thumbnail_layout, null);

			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			// Only new rows get these params; recycled rows keep theirs.
			holder.cover.setLayoutParams(layoutParams);
			holder.syncAction = (CheckBox) convertView.findViewById(R.id.syncAction);
			holder.header = (ImageView) convertView.findViewById(R.id.header);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.syncState = (CheckBox) convertView.findViewById(R.id.syncState);
			holder.nickName = (TextView) convertView.findViewById(R.id.nickName);

			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.days = (TextView) convertView.findViewById(R.id.days);
			holder.imageCount = (TextView) convertView.findViewById(R.id.imageCount);
			holder.comments = (TextView) convertView.findViewById(R.id.comments);
			holder.collects = (CheckBox) convertView.findViewById(R.id.collects);
			holder.topDivider = (View) convertView.findViewById(R.id.travel_thumbnail_top);
			holder.bottomDivider = (View) convertView.findViewById(R.id.travel_thumbnail_bottom);
			
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailHolder) convertView.getTag();
		}
		try {
			bindView(getItem(position), holder, convertView, parent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Implementations fill the holder for one item; getView ignores the return value and returns
	 * convertView itself.
	 */
	public abstract View bindView(T item, ThumbnailHolder holder, View convertView, ViewGroup parent);

	/**
	 * Holds every child view looked up at inflation, so later binds skip findViewById; subclasses
	 * fill only the fields they use.
	 */
	public class ThumbnailHolder {
		public ImageView cover = null;
		public ImageView header = null;
		public TextView title = null;
		public TextView nickName = null;
		public TextView date = null;
		public TextView days = null;
		public TextView imageCount = null;
		public TextView comments = null;

		public CheckBox syncState = null;
		public CheckBox syncAction = null;
		
		public CheckBox collects = null;
		
		public View topDivider = null;
		public View bottomDivider = null;
	}
}
