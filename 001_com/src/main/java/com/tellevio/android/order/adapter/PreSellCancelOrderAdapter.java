/*
 * Shows cancellation reason strings, each row with a text and an image that marks whether it is
 * the single selected reason. Selection is kept by position and starts at -1, meaning none.
 * setSelectedPosition redraws all rows, while setReasons only swaps the list, so callers must
 * notify the adapter themselves.
 */
package com.tellevio.android.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;

import java.util.List;

public class PreSellCancelOrderAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<String> reasons;
	
	private int selectedPosition = -1;
	
	public PreSellCancelOrderAdapter(Context context, List<String> reasons) {
		super();
		this.context = context;
		this.reasons = reasons;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return reasons != null && reasons.size() > 0?reasons.size():0;
	}

	@Override
	public Object getItem(int position) {
		return reasons != null && reasons.size() > 0?reasons.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String reason;
		if(convertView == null){
			holder = new ViewHolder();
			// The context is cast to Activity to get its inflater, so this adapter needs an
			// Activity context.
			convertView = ((Activity)context).getLayoutInflater().inflate(
					R.layout.mine_order_presell_cancelitem,null);
			holder.reasonText = (TextView) convertView.findViewById(R.id.presell_cancel_reasontv);
			holder.switchImage = (ImageView)convertView.findViewById(R.id.presell_cancel_switchiv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		reason = reasons.get(position);
		holder.reasonText.setText(reason);
		// Each bind sets the checked or unchecked image explicitly, so a recycled row never keeps
		// a stale mark.
		if(selectedPosition == position){
			holder.switchImage.setImageResource(R.drawable.pay_choose_ischeck);
		}else{
			holder.switchImage.setImageResource(R.drawable.pay_choose_nocheck);
		}
		return convertView;
	}

	public List<String> getReasons() {
		return reasons;
	}

	public void setReasons(List<String> reasons) {
		this.reasons = reasons;
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetInvalidated();
	}



	public final class ViewHolder {
		public TextView reasonText;
		public ImageView switchImage;
	}
	
}
