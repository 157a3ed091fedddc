/*
 * Array adapter for a list of plain text options, showing one as selected. Row text comes from the
 * items list when it is set, otherwise from itemArray. The selected row is found by comparing text
 * with selectedText, not by index. Every row gets the same shared click listener, and the row id
 * and label tag carry the position.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.List;

public class TextAdapter extends ArrayAdapter<String> {
	private Context context;
	private String[] itemArray;
	private List<String> items;
	private String selectedText; // 已选项
	private int normalColor; // 文字背景
	private int selectedColor; // 文字背景
	/**
	 * Changed only through setSelectedIndex, which also records the matching text.
	 */
	int selectedIndex;
	private boolean iconHidden;



	private View.OnClickListener itemClickListener;

	OnItemClickListener onItemClickListener;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		// The list is checked first. An index out of range for both sources changes nothing and
		// does not redraw.
		if (selectedIndex >= 0 && items != null && selectedIndex < items.size()) {
			this.selectedIndex = selectedIndex;
			selectedText = items.get(selectedIndex);
			notifyDataSetChanged();
		} else if (selectedIndex >= 0 && itemArray != null && selectedIndex < itemArray.length) {
			this.selectedIndex = selectedIndex;
			selectedText = itemArray[selectedIndex];
			notifyDataSetChanged();
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppLogger.debug("TextAdapter getView :" + position);

		ItemHolder holder = null;

		if (convertView == null) {

			holder = new ItemHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.choose_item, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.image);

			holder.label = (TextView) convertView.findViewById(R.id.tv);

			convertView.setTag(holder);

		} else {

			holder = (ItemHolder) convertView.getTag();
		}

		// The first row never shows the icon. With iconHidden set, no row shows it.
		if (iconHidden || position == 0) {

			holder.icon.setVisibility(View.GONE);

		} else {

			holder.icon.setVisibility(View.VISIBLE);
		}

		// One shared listener serves all rows, so the position goes on the view id and the label
		// tag.
		convertView.setId(position);
		holder.label.setTag(position);

		// 判断显示文字
		String showText = "";
		// When the list is set, itemArray is never read. Positions past the list's end show empty
		// text.
		if (items != null) {
			if (position < items.size())
				showText = items.get(position);
		} else {
			if (itemArray != null && position < itemArray.length)
				showText = itemArray[position];
		}
		holder.label.setText(showText);

		// 判断是否是已选中项
		if (selectedText != null && selectedText.equals(showText)) {
			// Matching is by text, so rows with the same string are all highlighted. selectedColor
			// is used as a colour value, while normalColor is a resource id looked up at 543.
			convertView.setBackgroundColor(selectedColor);
			// White text only when the selected colour equals that one resource colour; any other
			// selected colour keeps dark text.
			if(selectedColor == context.getResources().getColor(R.color.color_ff7dc3))
				holder.label.setTextColor(context.getResources().getColor(R.color.color_ffffff));
			else
				holder.label.setTextColor(context.getResources().getColor(R.color.color_333333));
		} else {

			convertView.setBackgroundColor(context.getResources().getColor(normalColor));
			holder.label.setTextColor(context.getResources().getColor(R.color.color_333333));
		}

		convertView.setOnClickListener(itemClickListener);

		return convertView;
	}

	protected TextAdapter() {
		super(null, 0);
	}

	private class ItemHolder {
		ImageView icon;
		TextView label;
	}
}
