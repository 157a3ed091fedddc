/*
 * Lists contacts as rows with a radio-style check, a name, an optional mobile number, and one line
 * showing either a document type and number or an email. The selection is a single index in
 * selectedPosition. setSelectedPosition stores it and refreshes the list, so getView, which
 * repaints the check state from that index, moves the mark. Rows reuse a ViewHolder stored as the
 * view's tag. The context must be an Activity, because rows are inflated through its layout
 * inflater.
 */
package com.alsaria.mine.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.CERT_TYPE;

import java.util.List;

/**
 * 选择联系人适配
 */
public class ContactAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference; setContacts swaps it without refreshing, so callers must notify the list
	 * themselves.
	 */
	private List<PersonItem> contacts;
	// 默认为-1 当前未选择联系人
	private int selectedPosition = -1;

	public ContactAdapter(Context context, List<PersonItem> contacts) {
		super();
		this.context = context;
		this.contacts = contacts;
	}

	public List<PersonItem> getContacts() {
		return contacts;
	}

	public void setContacts(List<PersonItem> contacts) {
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		if (contacts != null) {
			return contacts.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();

			// Inflated without a parent, so the list supplies the row's layout params.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_traver_item, null);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_contact_name);
			holder.mobileText = (TextView) convertView.findViewById(R.id.contact_mobile);
			holder.certText = (TextView) convertView.findViewById(R.id.card_type);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.imgTraverCheck);
			holder.itemLayout = (View) convertView.findViewById(R.id.item_layout);
			holder.editLayout = (View) convertView.findViewById(R.id.edit_layout);
			holder.travelerInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_Traver_Info);
			holder.contactTypeLayout = (LinearLayout) convertView.findViewById(R.id.ll_contact_type);
			holder.mobileTv = (TextView) convertView.findViewById(R.id.contact_mobile_tv);
			holder.checkBox = (RadioButton) convertView.findViewById(R.id.rbTraverCheck);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These visibilities are reset on every bind because a recycled row may come from any
		// position; in this list only the radio button is shown.
		holder.editLayout.setVisibility(View.GONE);
		holder.checkImage.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.VISIBLE);
		
		PersonItem item = contacts.get(position);
		
		
		// Both the checked state and the background are set in either branch, so a recycled row
		// never keeps a stale mark.
		if (selectedPosition == position) {
			holder.checkBox.setChecked(true);
			holder.checkBox.setBackgroundResource(R.drawable.checkbox_pressed);
		} else {
			holder.checkBox.setChecked(false);
			holder.checkBox.setBackgroundResource(R.drawable.checkbox_normal);
		}
		// 名称
		holder.nameText.setText(item.getReceiverName());

		// 手机号码
		if (!StringUtils.isEmpty(item.getMobileNumber())) {
			holder.contactTypeLayout.setVisibility(View.VISIBLE);
			holder.mobileText.setText(item.getMobileNumber());
		} else {
			holder.contactTypeLayout.setVisibility(View.GONE);
		}

		// 证件类型
		String cardTypeCode = item.getCertType().trim();
		// With a type code, the line appears only when CERT_TYPE yields a name and a document
		// number exists, for example name:number. Without a code, the row falls back to the email
		// and hides the line when that is empty too.
		if (!StringUtils.isEmpty(cardTypeCode)) {
			String cardTypeName = CERT_TYPE.getCnName(cardTypeCode).trim();
			if (StringUtils.isEmpty(cardTypeName) || StringUtils.isEmpty(item.getCertNo())) {
				holder.certText.setVisibility(View.GONE);
			} else {
				// 证件类型:证件号码
				holder.certText.setVisibility(View.VISIBLE);
				holder.certText.setText(cardTypeName + ":" + item.getCertNo());
			}
		} else {
			// 电子邮箱
			if (!StringUtils.isEmpty(item.getEmail())) {
				holder.certText.setVisibility(View.VISIBLE);
				holder.certText.setText("电子邮箱:" + item.getEmail());
			} else {
				holder.certText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public void setSelectedPosition(int mSelectedPosition) {
		// A value of -1 clears the selection, because no row index matches it.
		this.selectedPosition = mSelectedPosition;
		// Notifying a data change makes every visible row rebind, which moves the check mark to the new
		// position.
		this.notifyDataSetChanged();
	}

	/**
	 * 页面控件holder
	 *
	 */
	public final class ViewHolder {
		/**
		 * Holds each row's child views so that rebinding avoids repeated findViewById lookups.
		 */
		public TextView nameText;
		public TextView mobileText;
		public TextView certText;
		public ImageView checkImage;
		public View itemLayout;
		public View editLayout;
		public LinearLayout travelerInfoLayout;
		public LinearLayout contactTypeLayout;
		public TextView mobileTv;
		public RadioButton checkBox;
	}

}
