/*
 * Shows a titled list of text rows, with an icon per row when icons is set, and reports either the
 * tapped row's position or a cancel to the Listener. createContentView inflates the layout, sizes
 * the list from the item count, and wires both callbacks. ItemAdapter reads items and icons by the
 * same position. Each callback is followed by dismiss().
 */
package com.tellevio.android.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 列表选择对话框
 */
@Deprecated
public class ListDialog extends BaseDialog {
	private String title;
	private String[] items;
	/**
	 * When non-null, every row uses the icon layout and reads icons[position], so it needs at
	 * least as many entries as items.
	 */
	private int[] icons;
	Listener listener;
	
	@Override
	protected View createContentView() {
		final View v = LayoutInflater.from(context).inflate(R.layout.dt_dialog_list, null);
		Button bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
		TextView contentTitle = (TextView) v.findViewById(R.id.tv_title);
		contentTitle.setText(title);
		
		ListView lv_menu = (ListView) v.findViewById(R.id.lv_menu);
		lv_menu.setAdapter(new ItemAdapter());
		
		// Each row is given 48dp. Up to four rows the list fits them all; for example, 3 items
		// gives 144dp. From five items on, the height is capped at 220dp and the list scrolls.
		if(items.length > 4){
			lv_menu.getLayoutParams().height = DisplayUtils.dpToPx(context, 220);
		}else{
			lv_menu.getLayoutParams().height = DisplayUtils.dpToPx(context, 48 * items.length);
		}
		
		lv_menu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the index into items.
				listener.onItemSelected(position);
				dismiss();
			}
		});
		
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				listener.onCancel();
				dismiss();
			}
		});
		
		return v;
	}
	
	protected ListDialog() {
		super(null);
	}

	private class ItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// The layout is chosen per row from whether icons is null, so all rows in one dialog
			// share the same layout.
			if(icons != null){
				v = LayoutInflater.from(context).inflate(R.layout.dt_dialog_list_item1, null);
			}else{
				v = LayoutInflater.from(context).inflate(R.layout.dt_dialog_list_item2, null);
			}
			
			if(icons != null){
				ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
				iv_icon.setImageResource(icons[position]);
			}
			
			TextView tv_item = (TextView) v.findViewById(R.id.tv_item);
			tv_item.setText(items[position]);
			
			return v;
		}
		
	}
	
	/**
	 * Each user action reaches exactly one of these methods before the dialog closes.
	 */
	public interface Listener {

		void onItemSelected(int position);
		
		void onCancel();
	}
}
