/*
 * Lists contact persons with name, mobile number, certificate number and certificate type, plus an
 * optional check box whose state is kept per position. Each getView call inflates a new row,
 * attaches a CheckedChangeListener for that position, and restores the box from checkedStates. The
 * listener writes back into the same map, so callers read selections through getCheckedStates.
 * When showCheckBox is false the box is hidden and the row is indented instead.
 */
package com.tellevio.android.adapter;

import android.widget.CompoundButton;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.tellevio.android.model.PersonItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactInfoAdapter extends BaseAdapter {
	Context context;
	List<PersonItem> personItems;
	private boolean showCheckBox = true;
	/**
	 * Maps row position to checked state. Positions never toggled are absent and read as
	 * unchecked.
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	/**
	 * Left padding in pixels applied to the row container when the check box is hidden.
	 */
	private int indentPadding = 22;

	public ContactInfoAdapter(Context context, List<PersonItem> personItems,
			boolean showCheckBox) {
		super();
		this.context = context;
		this.personItems = personItems;
		this.showCheckBox = showCheckBox;
	}

	public final Map<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	@Override
	public int getCount() {
		return personItems == null ? 0 : personItems.size();
	}

	@Override
	public Object getItem(int position) {
		return personItems == null ? null : personItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder and view are built on every call; the holder set as tag is not read back
		// in this class.
		ViewHolder holder = new ViewHolder(this);
		LayoutInflater inflater = ((Activity) (context)).getLayoutInflater();
		View view = inflater.inflate(R.layout.client_personitem_list_item, null);

		holder.receiverNameText = (TextView) view
				.findViewById(R.id.receiver_name);
		holder.mobileText = (TextView) view.findViewById(R.id.mobile_num);
		holder.certNoText = (TextView) view.findViewById(R.id.certificate_num);
		holder.certTypeText = (TextView) view.findViewById(R.id.cert_type);
		holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		holder.divider = (View) view.findViewById(R.id.divider);
		holder.container = (LinearLayout) view.findViewById(R.id.container);
		
		// The divider is hidden only on the last row, e.g. position 4 when there are 5 items.
		if(personItems!=null && personItems.size()>position){
			if(position==personItems.size()-1)
				holder.divider.setVisibility(View.GONE);
		}
		
		view.setTag(holder);
		// The listener is attached before setChecked below. When the saved state is checked,
		// restoring it fires the listener, which stores true again for this position.
		holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this,position));
		
		if(!showCheckBox){
			holder.checkBox.setVisibility(View.GONE);
			holder.container.setPadding(indentPadding, 0, 0, 0);
		}

		// Requires personItems to be non-null and position to be in range, unlike getCount.
		PersonItem personItem = personItems.get(position);
		holder.receiverNameText.setText(personItem.getReceiverName());
		holder.mobileText.setText(personItem.getMobileNumber());
		holder.certNoText.setText(personItem.getCertNo());
		holder.checkBox.setChecked(checkedStates.get(position) == null ? false
				: checkedStates.get(position));

		// The type label is set only when the code is non-blank and CERT_TYPE maps it to a
		// non-blank name, shown with a trailing colon; otherwise the layout's own text stays.
		String certType = personItem.getCertType();
		if (certType != null && !certType.trim().equals("")) {
			String cnCert = CERT_TYPE.getCnName(certType);
			if (cnCert != null && !cnCert.trim().equals("")) {
				holder.certTypeText.setText(cnCert + ":");
			}
		}

		return view;
	}

	/** 勾选状态按位置记下 */
	static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private final ContactInfoAdapter adapter;
		private final int position;

		CheckedChangeListener(ContactInfoAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Overwrites the entry for this row position, so the latest toggle wins.
			adapter.checkedStates.put(position, isChecked);
		}
	}

	public static final class ViewHolder {
		public TextView receiverNameText;
		public TextView mobileText;
		public TextView certNoText;
		public TextView certTypeText;
		public CheckBox checkBox;
		public LinearLayout container;
		public View divider;
		final ContactInfoAdapter adapter;
	
		public ViewHolder(ContactInfoAdapter contactinfoadapter) {
			adapter = contactinfoadapter;
		}
	}
}
