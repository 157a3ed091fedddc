/*
 * Fills a dropdown list with suggestion rows from an in-memory list of beans, each holding an id,
 * a name and a pinyin string. getCount, getItem and getView all read that one list. Each row shows
 * the bean's name. A name equal to the ship_clear_holiday string is drawn centred, grey and at
 * 16sp; any other name is left-aligned, darker and at 18sp.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.ship.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的自动完成适配器
 * 
 */
public class AutoCompleteAdapter extends BaseAdapter {
	/**
	 * Created empty in the constructor, yet getCount, getBean and getView still treat a null list
	 * as empty.
	 */
	private List<RopAutoCompleteBean> beans;
	private Context context;

	public static class RopAutoCompleteBean implements Serializable {
		private String id;
		private String name;
		private String pinyin;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * getState and setState read and write the pinyin field, so that value is reached only
		 * through these two names.
		 */
		public String getState() {
			return pinyin;
		}

		public void setState(String pinyin) {
			this.pinyin = pinyin;
		}
	}

	public AutoCompleteAdapter(Context context) {
		// 仅引用 ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
		AutoCompleteAdapter.this.context = context;
		beans = new ArrayList<RopAutoCompleteBean>();
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	public RopAutoCompleteBean getBean(int position) {
		// On a list of three beans, position 3 or more returns null rather than throwing.
		if (beans != null && position < beans.size()) {
			return beans.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Past the end of the list no row is built and null is returned. Within range a fresh row
		// is inflated on every call, since convertView is not reused.
		if (beans != null && position < beans.size()) {
			view = LayoutInflater.from(context).inflate(
					R.layout.ship_search_city_item, null);
			TextView textView = (TextView) view.findViewById(R.id.search_city);
			String name = beans.get(position).getName();
			// Both branches set gravity, colour and size, so each row's look depends only on its
			// own name.
			if(name.equals(context.getResources().getString(R.string.ship_clear_holiday))){
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setTextColor(context.getResources().getColor(R.color.color_999999));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}else{
				textView.setGravity(Gravity.LEFT);
				textView.setTextColor(context.getResources().getColor(R.color.color_333333));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
			textView.setText(name);
		}
		return view;
	}
}
