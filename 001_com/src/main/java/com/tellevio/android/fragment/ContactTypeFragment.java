/*
 * Lets the user pick a contact's document type from three rows: ID card, passport and other.
 * onCreate reads the current type from the arguments. onCreateView builds the action bar, binds
 * the rows, attaches one shared click listener to all three, and marks the row that matches the
 * current type.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.view.ActionBarView;

public class ContactTypeFragment extends BaseFragment {

	private RelativeLayout idCardLayout;
	private RelativeLayout passportLayout;
	private RelativeLayout otherLayout;

	ImageView idCardCheck;
	ImageView passportCheck;
	ImageView otherCheck;

	/**
	 * Read once in onCreate; it stays null when there are no arguments or no "cardType" key.
	 */
	private String cardType;
	View.OnClickListener itemClickListener = new ContactTypeClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			cardType = bundle.getString("cardType");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View container2 = inflater.inflate(R.layout.book_order_contact_type,
				null);

		// The hosting activity must be a BaseFragMentActivity or this cast throws.
		ActionBarView actionBar = new ActionBarView(
				(BaseFragMentActivity) getActivity(), true);
		actionBar.init();
		actionBar.getTitleView().setText(R.string.book_contact_card_type);

		idCardLayout = (RelativeLayout) container2
				.findViewById(R.id.contact_type_idcard_layout);
		passportLayout = (RelativeLayout) container2
				.findViewById(R.id.contact_type_passport_layout);
		otherLayout = (RelativeLayout) container2
				.findViewById(R.id.contact_type_other_layout);

		idCardCheck = (ImageView) container2
				.findViewById(R.id.contact_type_idcard_check);
		passportCheck = (ImageView) container2
				.findViewById(R.id.contact_type_passport_check);
		otherCheck = (ImageView) container2
				.findViewById(R.id.contact_type_other_check);

		// One listener instance serves all three rows.
		idCardLayout.setOnClickListener(itemClickListener);
		passportLayout.setOnClickListener(itemClickListener);
		otherLayout.setOnClickListener(itemClickListener);

		// Only "HUZHAO", "OTHER" and "ID_CARD" set a check mark, on the passport, other and ID
		// card rows in that order; null or any other value leaves all three unchecked.
		if (cardType != null) {
			if (cardType.equals("HUZHAO")) {
				passportCheck.setImageResource(R.drawable.book_check);			
			} else if (cardType.equals("OTHER")) {
				otherCheck.setImageResource(R.drawable.book_check);			
			} else if (cardType.equals("ID_CARD")) {
				idCardCheck.setImageResource(R.drawable.book_check);
			}
		}
		return container2;
	}
}
