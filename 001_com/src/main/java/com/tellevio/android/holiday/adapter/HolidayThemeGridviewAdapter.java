/*
 * Fills a theme-travel grid with image-and-title cells taken from a list of crumb info entries,
 * using a ThemeItemHolder as the cell tag. Each cell's click is handled by a
 * ThemeItemClickListener given this adapter and the cell's position. categoryName is kept in a
 * package-visible field alongside the list.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.List;

/**
 * 主题游Adpater
 */
public class HolidayThemeGridviewAdapter extends BaseAdapter {

	Context context;
	List<CrumbInfoModel.Info> infos;
	String categoryName;

	public HolidayThemeGridviewAdapter(Context context, List<CrumbInfoModel.Info> infos, String categoryName) {
		this.context = context;
		this.infos = infos;
		this.categoryName = categoryName;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because the constructor stores it as given and getCount reads
		// its size directly.
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ThemeItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.holiday_theme_girditem, null);
			holder = new ThemeItemHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.topLine = convertView.findViewById(R.id.top_line);

			convertView.setTag(holder);
		} else {
			holder = (ThemeItemHolder) convertView.getTag();
		}

		// A new listener is attached on every bind so that a recycled cell reports its current
		// position.
		convertView.setOnClickListener(new ThemeItemClickListener(this, position));

		// Loads the entry's large image into the cell, passing coverdefault_any as the default
		// drawable argument.
		ImageLoader.displayImage(infos.get(position).getLarge_image(),holder.image, R.drawable.coverdefault_any);
		holder.title.setText(infos.get(position).getTitle());
		// The top divider is set visible on every bind, so a recycled cell cannot keep a different
		// visibility.
		holder.topLine.setVisibility(View.VISIBLE);

		return convertView;
	}

	private class ThemeItemHolder {
		ImageView image;
		TextView title;
		View topLine;
	}

}
