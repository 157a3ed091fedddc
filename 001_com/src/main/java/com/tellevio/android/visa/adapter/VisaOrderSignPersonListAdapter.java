/*
 * Backs a list of persons in which each row shows the receiver's name and a delete icon. getView
 * reuses a row whose tag is a VisaMaterialHoldView, or else inflates a new row and looks up its
 * views. A delete click goes through ArrowClickListener to deleteListener with the row's index.
 * The adapter never changes persons itself, so removal is up to the listener's owner. persons must
 * be non-null before the list asks for the count.
 */
package com.tellevio.android.visa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.util.LogUtil;

import java.util.List;

@Deprecated
public class VisaOrderSignPersonListAdapter extends BaseAdapter {

	private Context context;
	private PersonItem currentItem;
	List<PersonItem> persons;
	/** 删除签证人添加删除按钮 */
	OnDeleteVisaPerson deleteListener;
	/** 添加时人数统计 */
	OnCountPerson countListener;
	public class VisaMaterialHoldView {
		ImageView deleteView;
		TextView nameView;
		View lineView;
		LinearLayout itemLayout;
	}

	/**
	 * One shared field holds the holder of the row most recently bound by getView.
	 */
	VisaMaterialHoldView holder;

	@Override
	public Object getItem(int position) {
		return getPerson(position);
	}

	@Override
	public int getCount() {
		LogUtil.log("VisaOrderSignPersonListAdapter getCount:" + persons.size());
		return persons.size();
	}

	public PersonItem getPerson(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift when persons are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView != null
				&& (convertView.getTag() instanceof VisaMaterialHoldView)) {
			holder = (VisaMaterialHoldView) convertView.getTag();
		} else {
			holder = new VisaMaterialHoldView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.visa_order_sign_person_item,
					null);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.visa_order_delete);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.visa_order_revice_person_name);
			holder.lineView = convertView.findViewById(R.id.visa_order_person_line);
			holder.itemLayout =(LinearLayout) convertView.findViewById(R.id.visa_order_person_item);
		}
		currentItem = persons.get(position);
		if (currentItem == null) {
			return null;
		}
		// Only the last row hides its divider line. With 3 persons, position 2 hides the line.
		if (position == persons.size() - 1) {
			holder.lineView.setVisibility(View.GONE);
		}
		holder.nameView.setText(currentItem.getReceiverName());
		// A new listener is made on each bind and captures the position as it was at bind time.
		// That is the index onDelete receives.
		holder.deleteView.setOnClickListener(new ArrowClickListener(this,position));
		return convertView;
	}

	class ArrowClickListener implements View.OnClickListener{
		
		VisaOrderSignPersonListAdapter adapter;
		int index = -1;
		public ArrowClickListener(VisaOrderSignPersonListAdapter adapter, int index) {
			this.adapter = adapter;
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			// Clicks are ignored when no delete listener is set or the index is the -1 default.
			if(adapter.deleteListener!=null&&index!=-1){
				adapter.deleteListener.onDelete(index);
			}
		}
		
	}
	
	public static interface OnDeleteVisaPerson{
		public void onDelete(int index);
	}
	
	public static interface OnCountPerson{
		public void onPersonCounted(int count);
	}
}
