/*
 * Lists the package combos of a nearby-travel product. Each row shows a numbered name, the adult
 * and child counts, a priced package name and a collapsible description. A parallel list of
 * Boolean flags, one per combo, decides whether the description is open. getView reads that flag
 * and hands the holder and position to a ComboToggleClickListener, and it gives the position to a
 * ComboQuickPurchaseClickListener.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.model.HolidayNearbyComboModel;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayNearbyComboAdapter extends BaseAdapter {

	List<HolidayNearbyComboModel.Data> combos = null;
	/**
	 * Indexed like combos. The constructor adds one true per combo, so its size must match combos
	 * for expanded.get(position) to work.
	 */
	List<Boolean> expanded = new ArrayList<Boolean>();
	Context context;
	Bundle bundle;

	public HolidayNearbyComboAdapter(Context context, List<HolidayNearbyComboModel.Data> combos, Bundle bundle) {
		this.context = context;
		this.combos = combos;
		expanded.clear();
		for(HolidayNearbyComboModel.Data data : combos)
	        expanded.add(true);
		this.bundle = bundle;
	}

	@Override
	public int getCount() {
		return combos.size();
	}

	@Override
	public Object getItem(int position) {
		return combos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ids are simply the positions returned by getItemId, which the list is told to treat as
	 * stable across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
		    convertView = LayoutInflater.from(context).inflate(R.layout.holiday_combo_view, parent, false);
			holder = new ViewHolder();
			holder.comboName = (TextView) convertView.findViewById(R.id.combo_name);
			holder.comboContain = (TextView) convertView.findViewById(R.id.combo_contain);
			holder.productName = (TextView) convertView.findViewById(R.id.product_name);
			holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.descLine = (ImageView) convertView.findViewById(R.id.desc_line);
			holder.quickPurchase = (TextView) convertView.findViewById(R.id.quick_purchase);
			holder.indicator = (TextView) convertView.findViewById(R.id.indicator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Numbering starts at 1, so position 0 is labeled "套餐1".
		holder.comboName.setText("套餐" + (position + 1));

		if(!StringUtils.isEmpty(combos.get(position).adult)) {
			String number = "（成人" + combos.get(position).adult;
			// The child count appears only when it is non-empty and parses to more than zero; a
			// non-numeric value makes Integer.parseInt throw. Adult "2" with child "1" gives "（成人2
			// 儿童1）", and with child "0" gives "（成人2）".
			if(!StringUtils.isEmpty(combos.get(position).child) && Integer.parseInt(combos.get(position).child) > 0) {
				number += " 儿童" + combos.get(position).child;
			}
			number += "）";
			holder.comboContain.setText(number);
		} else {
			holder.comboContain.setText("");
		}

		holder.productName.setText(combos.get(position).packageName);
		final String price = "¥" + combos.get(position).lowPriceYuan + "起/份";
		// The suffix "起/份" is the last three characters, so the span from length-3 to length
		// styles it: for lowPriceYuan 88 the text "¥88起/份" has length 6 and the span covers 3 to
		// 6.
		SpannableHelper.getInstance().setPriceUnitText(context, holder.productPrice, price, price.length() - 3, price.length());

		// A false flag shows the description, its divider and the "收起" label with an up arrow. A
		// true flag, the state the constructor sets, hides the description and divider and shows
		// "查看详情" with a down arrow.
		if(!expanded.get(position)) {
			//展开
			holder.indicator.setText("收起");
			holder.indicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_sanjiaoxing, 0);
			holder.indicator.setCompoundDrawablePadding(DisplayUtils.dip2px(context, 5));
			holder.desc.setVisibility(View.VISIBLE);
			holder.descLine.setVisibility(View.VISIBLE);
			holder.desc.setText(combos.get(position).desc);
		} else {
			//收起
			holder.indicator.setVisibility(View.VISIBLE);
			holder.indicator.setText("查看详情");
			holder.indicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
			holder.indicator.setCompoundDrawablePadding(DisplayUtils.dip2px(context, 5));
			holder.desc.setVisibility(View.GONE);
			holder.descLine.setVisibility(View.GONE);
		}

		// Listeners are rebuilt on every bind, so a recycled row reports its current position
		// rather than the one it was first created for.
		holder.indicator.setOnClickListener(new ComboToggleClickListener(this, position, holder));
		holder.quickPurchase.setOnClickListener(new ComboQuickPurchaseClickListener(this, position));

		return convertView;
	}

	public final class ViewHolder {
		public TextView comboName;
		public TextView comboContain;
		public TextView productName;
		public TextView productPrice;
		public TextView desc;
		public ImageView descLine;
		public TextView quickPurchase;
		public TextView indicator;
	}


}
