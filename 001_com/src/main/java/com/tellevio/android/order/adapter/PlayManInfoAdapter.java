/*
 * Lists saved travellers as selectable rows that show a name, an optional mobile number and either
 * an ID document line or an email line. One radio-style selection is tracked by position. The list
 * can be swapped with setPersons, and setSelectedPosition rebuilds the rows so only the chosen one
 * shows as checked. Rows are inflated with the Activity's inflater, so the context passed in must
 * be an Activity.
 */
package com.tellevio.android.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.data.cert.CertTypeQuery;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class PlayManInfoAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<PersonItem> persons;
	
	/**
	 * Index of the checked row. Since -1 matches no position, nothing is checked until
	 * setSelectedPosition is called.
	 */
	private int selectedPosition=-1;
	
	public PlayManInfoAdapter(Context context,List<PersonItem> persons) {
		super();
		this.context = context;
		this.persons = persons;
	}

	public List<PersonItem> getPersons() {
		return persons;
	}

	public void setPersons(List<PersonItem> persons) {
		this.persons = persons;
	}

	@Override
	public int getCount() {
		return persons == null?0:persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons !=null?persons.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder looks up every child view once per inflated row, including views this adapter
		// never fills, so recycled rows skip those lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.common_traver_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_contact_name);
			holder.mobileText = (TextView) convertView.findViewById(R.id.contact_mobile);
			holder.certTypeText = (TextView) convertView.findViewById(R.id.card_type);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.imgTraverCheck);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            holder.editLayout = convertView.findViewById(R.id.edit_layout);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ll_Traver_Info);
            holder.contactTypeLayout = (LinearLayout) convertView.findViewById(R.id.ll_contact_type);
            holder.mobileNumberText = (TextView) convertView.findViewById(R.id.contact_mobile_tv);
            holder.checkBox = (RadioButton) convertView.findViewById(R.id.rbTraverCheck);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// These visibilities are reset on every bind because a recycled row may still show another
		// item's state. This adapter always shows the radio button and hides the edit area and the
		// check image.
		holder.editLayout.setVisibility(View.GONE);
		holder.checkImage.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.VISIBLE);
		PersonItem item = persons.get(position);
		// Each branch sets both the checked flag and the background, so a reused row never keeps
		// another position's selection look.
		if (selectedPosition == position) {
			holder.checkBox.setChecked(true);
			holder.checkBox.setBackgroundResource(R.drawable.checkbox_pressed);
		} else {
			holder.checkBox.setChecked(false);
			holder.checkBox.setBackgroundResource(R.drawable.checkbox_normal);
		}
		holder.nameText.setText(item.getReceiverName());
		
		// Rows without a mobile number hide the whole contact block rather than showing an empty
		// label.
		if(!StringUtils.isEmpty(item.getMobileNumber())){
			holder.contactTypeLayout.setVisibility(View.VISIBLE);
			holder.mobileText.setText(item.getMobileNumber());
		}else{
			holder.contactTypeLayout.setVisibility(View.GONE);
		}
		String certType = item.getCertType().trim();
		//身份证件类型值为空时显示电子邮件
		if(StringUtils.isEmpty(certType)){//为空时，显示电子邮箱
			// With no certificate type and no email, the document line is hidden.
			if(!StringUtils.isEmpty(item.getEmail())){
				holder.certTypeText.setVisibility(View.VISIBLE);
				holder.certTypeText.setText("电子邮箱"+":"+item.getEmail());
			}else{
				holder.certTypeText.setVisibility(View.GONE);
			}
			
		}else{
			// The type code is mapped to a display name. The line appears only when both that name
			// and the certificate number are non-empty, shown as "name:number".
			String certTypeName = CertTypeQuery.getName(certType).trim();
			if(StringUtils.isEmpty(certTypeName) || StringUtils.isEmpty(item.getCertNo())){
				holder.certTypeText.setVisibility(View.GONE);
			}else{
				holder.certTypeText.setVisibility(View.VISIBLE);
				holder.certTypeText.setText(certTypeName+":"+item.getCertNo());
			}
		}
		
		return convertView;
	}
	
	public final class ViewHolder {
		public TextView nameText;
		public TextView mobileText;
		public TextView certTypeText;
		public ImageView checkImage;
		public View itemLayout;
		public View editLayout;
		public LinearLayout infoLayout;
		public TextView mobileNumberText;
		public RadioButton checkBox;
		public LinearLayout contactTypeLayout;
	}

	/**
	 * Stores the new choice and invalidates the data set so the list rebuilds its rows with the
	 * new checked state. Passing -1 clears the selection.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetInvalidated();
	}
}
