/*
 * Lists an order's contacts and lets the user tick up to a fixed maximum of them. Selections live
 * in selectedItems keyed by receiver id, with selectedCount kept alongside. Each row's click
 * listener toggles its contact, shows a toast when the maximum is reached, and otherwise redraws
 * the list. removeSelected is the shared path for unticking, used by the listener and callable
 * from outside, and it keeps the count and the map in step.
 */
package com.tellevio.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.fragment.OrderContactFragment;
import com.alsaria.android.foundation.bean.PersonItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *订单联系人选择适配器
 */
public class OrderContactAdapter extends BaseAdapter {
	Context context;
	OrderContactFragment fragment;
	/**
	 * Kept equal to the size of selectedItems; both change together in removeSelected and the
	 * click listener.
	 */
	int selectedCount;
	int maxSelect;
	/**
	 * Keyed by receiver id, so two contacts that share an id are ticked and unticked together.
	 */
	@SuppressLint("UseSparseArrays")
	public  Map<String,PersonItem> selectedItems=new HashMap<String,PersonItem>();
	public OrderContactAdapter(OrderContactFragment order,List<PersonItem> items,int max)
	{
		// The context comes from the fragment's activity, and getView casts it back to Activity to
		// get its inflater.
		this.context=order.getActivity();
		fragment=order;
		this.items=items;
		maxSelect=max;
		
	}
	
	/***移除已选择的项*/
	public final void removeSelected(String receiverId)
	{
	    // Null, empty or unknown ids are ignored, so the count only drops for an id that was
	    // actually stored.
	    if(!StringUtils.equalsNullOrEmpty(receiverId)&&selectedItems.containsKey(receiverId)){
	        
	        selectedCount--;
	        selectedItems.remove(receiverId);
	    }
	    
	}
	private List<PersonItem> items;

	public final void setItems(List<PersonItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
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
		// A fresh row is inflated on every call and convertView is not reused, so the check icon
		// needs no reset.
		ViewHolder holder = new ViewHolder(this);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		convertView = inflater.inflate(2130903225, null);
		holder.nameView = (TextView) convertView.findViewById(R.id.contact);
		holder.checkIcon = (ImageView) convertView
				.findViewById(R.id.contact_checkicon);
		holder.divider = convertView.findViewById(R.id.viewholder_order_divider);
		holder.actionArea = convertView.findViewById(R.id.cantact_actionarea);
		// Only the last row hides its divider; e.g. with 4 contacts, the row at position 3 has
		// none.
		if (items != null && items.size() > position) {
			if (position == items.size() - 1) {
			    holder.divider.setVisibility(View.GONE);
			}
		}
		convertView.setTag(holder);
		PersonItem item=items.get(position);
		// A null entry makes getView return null instead of a view.
		if(item==null){
			return null;
		}
		// 已选中的项显示选中图标
		if(selectedItems.containsKey(item.getReceiverId())){
		    holder.checkIcon.setImageResource(2130837708);
		}
		
	
		holder.nameView.setText(item.getReceiverName());
		// The listener captures this row's item and holder.
		holder.actionArea.setOnClickListener(new ContactClickListener(this,item,holder));
		return convertView;
	}

	/** 点联系人：已选的取消，未选的在没到上限时选上，然后重画列表 */
	static class ContactClickListener implements View.OnClickListener {
		private final OrderContactAdapter adapter;
		private final PersonItem item;
		private final ViewHolder holder;

		ContactClickListener(OrderContactAdapter adapter, PersonItem item, ViewHolder holder) {
			this.adapter = adapter;
			this.item = item;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			String id = item.getReceiverId();
			if (adapter.selectedItems.containsKey(id)) {
				adapter.removeSelected(id);
			} else if (adapter.selectedCount < adapter.maxSelect) {
				adapter.selectedItems.put(id, item);
				adapter.selectedCount++;
			} else {
				Toast.makeText(adapter.context, "最多只能选择" + adapter.maxSelect + "位", Toast.LENGTH_SHORT).show();
				return;
			}
			// Redrawing rebuilds every row from a fresh layout, which is how the check icon
			// appears or disappears.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Holds one row's views and is set as its tag, though each getView call inflates a new row.
	 */
	public static final class  ViewHolder
	{
		public TextView nameView;
		public ImageView checkIcon;
		public View divider;
		public View actionArea;
		final  OrderContactAdapter adapter;
	
		public  ViewHolder( OrderContactAdapter orderContactAdapter )
		{
			this.adapter=orderContactAdapter;
		}
	
	}
}
