/*
 * Binds sale entrance items to reusable SpecialEntranceView holders in a list, and is marked
 * deprecated. Each bind passes the item, its position and the stored display settings to the
 * holder, then the selected tag text.
 */
package com.alsaria.special.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.view.SpecialEntranceView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SpecialEntranceAdapter extends BaseAdapter {
	private List<SpecialSaleInfo> items = new ArrayList<SpecialSaleInfo>();
	private SpecialSaleInfo currentItem;
	private Context context;
	private int styleType;
	private int columnCount;
	private int displayMode;
	private String extraInfo;
	
	public SpecialEntranceAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List<SpecialSaleInfo> items) {
		this.items = items;
	}

	public List<SpecialSaleInfo> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem does not repeat that check.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// currentItem is overwritten on every bind and reflects only the last row drawn.
		currentItem = (SpecialSaleInfo) getItem(position);
		SpecialEntranceView view = null;
		
		// The holder object creates the row view and is stored as its tag for reuse.
		if (convertView == null) {
			view = new SpecialEntranceView();
			v = view.createView(context);
			v.setTag(view);
		} else {
			v = convertView;
			view = (SpecialEntranceView) v.getTag();
		}
		
		// A null entry leaves a recycled row showing its previous contents.
		if (currentItem != null) {
			view.bindSaleInfo(currentItem);
			view.bindTitleBanner(position, displayMode, columnCount, styleType);
			view.bindLimitBuyEntry(position, displayMode, columnCount, styleType);
			view.setSelectedTag(extraInfo);
		}
		
		return v;
	}

}
