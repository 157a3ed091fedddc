/*
 * Popup menu that lists the titles of FilterItemModel entries in a ListView inside a PopupWindow.
 * The constructor inflates the layout, attaches the adapter and builds the window. The window
 * takes its width from a dimension resource and wraps its content in height. The adapter reads the
 * items list directly, and that list starts empty.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.FilterItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选项的弹出菜单
 * 
 * 
 */
@Deprecated
public class PopMenu {
	private List<FilterItemModel> items;
	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;

	public PopMenu(Context context) {
		this.context = context;
		items = new ArrayList<FilterItemModel>();
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_popmenu,
				null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new FilterAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		popupWindow = new PopupWindow(view,
				context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	private final class FilterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row stores its holder as the tag and a reused row gets it back, so
			// findViewById runs once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.holiday_pomenu_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.textView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(items.get(position).getTitle());

			return convertView;
		}

		private final class ViewHolder {
			TextView titleView;
		}

	}

}
