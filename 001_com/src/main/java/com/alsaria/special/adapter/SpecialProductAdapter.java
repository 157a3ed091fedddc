/*
 * Adapts a list of sale items to rows drawn by SpecialProductView holders, which are reused
 * through the row tag. Callers replace the list with setProducts or change the one returned by
 * getProducts, then call notifyDataSetChanged.
 */
package com.alsaria.special.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.view.SpecialProductView;

import java.util.ArrayList;
import java.util.List;

public class SpecialProductAdapter extends BaseAdapter {
	private List<SpecialSaleInfo> products = new ArrayList<SpecialSaleInfo>();
	private Context context;
	
	public SpecialProductAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Keeps the given reference; products must not be null because getCount reads its size.
	 */
	public void setProducts(List<SpecialSaleInfo> products) {
		this.products = products;
	}

	public List<SpecialSaleInfo> getProducts() {
		return products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialSaleInfo saleInfo = (SpecialSaleInfo) getItem(position);
		SpecialProductView view = null;
		
		if (convertView == null) {
			view = new SpecialProductView();
			convertView = view.createView(context);
			convertView.setTag(view);
		} else {
			view = (SpecialProductView) convertView.getTag();
		}
		
		// A null entry leaves a recycled row unchanged.
		if (saleInfo != null) {
			view.bindSaleInfo(saleInfo);
		}
		
		return convertView;
	}

}
