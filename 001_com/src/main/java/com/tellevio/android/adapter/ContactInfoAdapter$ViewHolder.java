package com.tellevio.android.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ContactInfoAdapter$ViewHolder {
	public TextView receiverNameText;
	public TextView mobileText;
	public TextView certNoText;
	public TextView certTypeText;
	public CheckBox checkBox;
	public LinearLayout container;
	public View divider;
	final ContactInfoAdapter adapter;
	
	public ContactInfoAdapter$ViewHolder(ContactInfoAdapter contactinfoadapter) {
		adapter = contactinfoadapter;
	}
}
