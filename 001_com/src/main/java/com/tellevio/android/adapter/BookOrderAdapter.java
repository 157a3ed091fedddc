/*
 * Binds order products to rows, each with a name, a price and a quantity that plus and minus
 * buttons keep between the product's minimum and maximum. getView fills a row, records its view in
 * itemViews by position, saves the shown count in numbers keyed by branch id, and reports that
 * row's price times count to the OnNumberChangeListener. A button click goes through
 * numberChanged, which walks every recorded row, copies the new count into additional products
 * marked ALL, and reports the summed amount. itemViews, numbers and totalQuantity are shared by
 * both paths, so rows must have been bound before a click can total them.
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
import com.tellevio.android.model.BookOrderProductItem;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成订单页商品列表adapter
 */
@Deprecated
public class BookOrderAdapter extends BaseAdapter{
	private Context context;
	private List<BookOrderProductItem> products = new ArrayList<BookOrderProductItem>();
	/**
	 * Row views by list position, filled in getView and read back by numberChanged to reach each
	 * row's holder.
	 */
	private List<View> itemViews = new ArrayList<View>();
	private boolean hideFirstLine = true;
	/**
	 * Count shown on additional products marked ALL, set to adult plus child quantity times the
	 * bound or clicked count.
	 */
	int totalQuantity;
	OnNumberChangeListener numberChangeListener;
	
	public interface OnNumberChangeListener{
		void onNumberChanged(double amount, Map<String, String> numbers, boolean textChanged);
	}
	
	/**
	 * Last shown count per branch id, handed whole to the listener on every change.
	 */
	HashMap<String, String> numbers = new HashMap<String, String>();
	
	public BookOrderAdapter(Context c){
		// references AntilazyLoad when the verifier flag is set
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
		context = c;
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	public BookOrderProductItem getProduct(int index){
		return products.get(index);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Row holder, also set as the tag of the plus and minus buttons so a click finds its row and
	 * product.
	 */
	public class HoldView{
		public BookOrderProductItem product;
		View line;
		TextView name;
		TextView money;
		public TextView number;
		ImageView plus;
		ImageView minus;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holder;
		if(convertView == null){
			holder = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.bookorder_produce_list, null);
			holder.line = convertView.findViewById(R.id.line);
			holder.name = (TextView)convertView.findViewById(R.id.produce_name);
			holder.money = (TextView)convertView.findViewById(R.id.produce_money);
			holder.number = (TextView)convertView.findViewById(R.id.produce_number);
			holder.plus = (ImageView)convertView.findViewById(R.id.produce_number_plus);
			holder.minus = (ImageView)convertView.findViewById(R.id.produce_number_minus);
			convertView.setTag(holder);
		}else {
			holder = (HoldView)convertView.getTag();
		}
		
		// A position equal to the list size is appended; List.add rejects an index past the end,
		// so rows must first be bound in order.
		if(position < itemViews.size()){
			itemViews.set(position, convertView);
		}else {
			itemViews.add(position, convertView);
		}
		
		if(hideFirstLine && position == 0){
			holder.line.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.VISIBLE);
		}
		
		holder.name.setText(products.get(position).getShortName());
		holder.money.setText(products.get(position).getSellPriceYuan() + "");

		// Every bound product is marked ALL just below, so an additional product shows
		// totalQuantity instead of its own count from its second binding on.
		if(products.get(position).isAdditional() &&  products.get(position).getSaleNumType().equals("ALL")){
			holder.number.setText(totalQuantity+"");
		}else{
			// A row still showing the same product keeps its count; otherwise the product's last
			// recorded count is used, and an empty value starts at the product's minimum.
			String value = holder.product == products.get(position) ? holder.number.getText().toString() : numbers.get(products.get(position).getBranchId());
			if(value != null && !value.equals("")){
				holder.number.setText(value);
			}else {
				holder.number.setText(products.get(position).getMinimum()+"");
			}
		}
		// Marking the product ALL lets numberChanged later push the clicked count into it if it is
		// additional.
		products.get(position).setSaleNumType("ALL");
		holder.product = products.get(position);
		
		holder.plus.setTag(holder);
		holder.minus.setTag(holder);
		holder.plus.setOnClickListener(plusListener);
		holder.minus.setOnClickListener(minusListener);
		numbers.put(products.get(position).getBranchId(), holder.number.getText().toString());
		
		String value = holder.number.getText().toString();
		if(value != null && !value.equals("")){
			// With 2 adults, 1 child and a count of 3, totalQuantity becomes (2 + 1) * 3 = 9;
			// non-numeric text is caught and leaves the old value.
			try{
				totalQuantity = (holder.product.getAdultQuantity() + holder.product.getChildQuantity()) * Integer.parseInt(value)  ;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(numberChangeListener != null){
			// Reports only this row's amount, e.g. count 2 at 99.5 yuan gives 199.0; this parse
			// sits outside the try block above.
			double amount = Integer.parseInt(holder.number.getText().toString() + "") * products.get(position).getSellPriceYuan();
			numberChangeListener.onNumberChanged(amount, numbers, false);
		}
		return convertView;
	}
	
	private View.OnClickListener plusListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HoldView holder = (HoldView)v.getTag();
			String val = holder.number.getText().toString();
			int value = Integer.parseInt(val);
			// At the maximum the click returns without notifying; below it the incremented count
			// is shown even when no listener is set.
			if(value < holder.product.getMaximum()){
				value ++;
				holder.number.setText(value + "");
			}else {
				return;
			}
			// numberChanged calls the listener without a null check, so it is only reached when
			// one is set.
			if(numberChangeListener != null){
				holder.number.setText(value + "");
				numberChanged(holder.number.getText().toString());
			}
		}
	};
	
	private View.OnClickListener minusListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HoldView holder = (HoldView)v.getTag();
			String val = holder.number.getText().toString();
			int value = Integer.parseInt(val);
			// Stops at the product's minimum, mirroring the plus handler.
			if(value > holder.product.getMinimum()){
				value --;
				holder.number.setText(value + "");
			}else {
				return;
			}
			if(numberChangeListener != null){
				holder.number.setText(value + "");
				numberChanged(holder.number.getText().toString());
			}
		}
	};
	
	private void numberChanged(String txt){
		String value = txt;
		if(value != null && !value.equals("")){
			try{
				// totalQuantity uses the first product's adult and child quantities, whichever row
				// was clicked.
				totalQuantity = (getProduct(0).getAdultQuantity() + getProduct(0).getChildQuantity()) * Integer.parseInt(value)  ;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		double amount = 0;
		// Only rows already bound are walked, and index i of itemViews is paired with product i.
		for(int i=0; i<itemViews.size(); i++){
			HoldView holder = (HoldView)itemViews.get(i).getTag();
			
			// Additional products marked ALL take the clicked count, e.g. raising a main row from
			// 2 to 3 also shows 3 on those rows.
			if(value != null && !value.equals("") && getProduct(i).isAdditional() && getProduct(i).getSaleNumType().equals("ALL")){
				holder.number.setText(value + "");
				getProduct(i).setSaleNumType("ALL");
			}
			// Each row's price times count is rounded before summing: 12.5 yuan times 3 adds 38,
			// not 37.5.
			amount += Math.round((Double.parseDouble("" + getProduct(i).getSellPriceYuan()) * Integer.parseInt(holder.number.getText().toString() + "")));
			numbers.put(products.get(i).getBranchId(), holder.number.getText().toString());
		}
		numberChangeListener.onNumberChanged(amount, numbers, false);
	}
}
