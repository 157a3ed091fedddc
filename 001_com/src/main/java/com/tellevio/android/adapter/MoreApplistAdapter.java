/*
 * Binds recommended-app entries to rows with an icon, title and description, and treats a null
 * list as empty in getCount and getItem. The list is fixed at construction, and rows are recycled
 * through a holder kept in the view's tag.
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
import com.tellevio.android.model.MineMoreAppDataItems;

import java.util.List;

/**
 * 更多-推荐应用列表适配器
 */
public class MoreApplistAdapter extends BaseAdapter {

	List<MineMoreAppDataItems> items;
	Context context;

	public MoreApplistAdapter(Context context, List<MineMoreAppDataItems> list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder = null;

		if (null == convertView) {
			holder = new AppViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(2130903214, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_more_app);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_more_app_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_more_app_content);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		// Any exception while binding a row is caught and printed so one bad entry does not stop
		// drawing; the row is then returned with whatever text it already had.
		try {
			holder.titleView.setText(items.get(position).getRecommendTitle());
			holder.contentView.setText(items.get(position).getRecommendContent());
			// This overload also takes a callback built from the adapter and this row's holder,
			// unlike the three-argument form used in the other adapters.
			ImageCache.display(null, items.get(position).getAbsoluteRecommendImageUrl(), holder.iconView, new AppIconCallback(this, holder),
					2130837726);  //图片
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
