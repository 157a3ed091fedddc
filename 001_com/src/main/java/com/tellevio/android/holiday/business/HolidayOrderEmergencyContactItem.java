/*
 * Builds the emergency contact section of the order form, with name and mobile fields and with the
 * email and ID card rows hidden. Tapping the header opens the system contact picker, and the host
 * Activity must forward its onActivityResult here so the picked contact fills the fields. validate
 * shows a toast for the first problem it finds, and fillParams copies the name and mobile into the
 * request. All views are created in the constructor, so getView returns the same root each time.
 */
package com.tellevio.android.holiday.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.ContactUtil;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.model.Contacer;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

/**
 * 紧急联系人信息 模块
 */
public class HolidayOrderEmergencyContactItem {

	public HolidayOrderEmergencyContactItem(Activity activity) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.activity = activity;
		initViews();
	}

	private void initViews() {
		inflater = activity.getLayoutInflater();
		rootView = inflater.inflate(R.layout.holiday_fill_order_module_contact, null);
		addressText=(TextView) rootView.findViewById(R.id.order_top_address_text);
		addressText.setText("紧急联系人信息");
		//Name
		nameEdit = (EditText) rootView.findViewById(R.id.order_contact_name);
		//Mobile
		mobileEdit = (EditText) rootView.findViewById(R.id.order_contact_mobile);

		//Email
		emailEdit = (EditText) rootView.findViewById(R.id.edit_address_email);
		//ID Card
		idCardEdit = (EditText) rootView.findViewById(R.id.edit_address_idcard);
		emailLayout=(LinearLayout) rootView.findViewById(R.id.person_email);
		emailLayout.setVisibility(View.GONE);
		idCardLayout=(LinearLayout) rootView.findViewById(R.id.person_idcard);
		idCardLayout.setVisibility(View.GONE);
		// Tapping the section header starts the contact picker.
		rootView.findViewById(R.id.order_top_address).setOnClickListener(new ContactPickClickListener());
	}

	public View getView() {
		return rootView;
	}

	final void pickContact() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		// 0x112 is the request code that onActivityResult matches, so the two must change
		// together.
		activity.startActivityForResult(intent, 0x112);
	}

	/**
	 * Sends the raw field text with no checking; the checks live in validate.
	 */
	public void fillParams(RequestParams params) {
		String username = nameEdit.getText().toString();
		String userMobile = mobileEdit.getText().toString();
		params.put("emergencyName", username);
		params.put("emergencyMobile", userMobile);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Only the picker result is handled; the last segment of the returned URI is the
			// contact id passed to ContactUtil, and a null contact leaves the fields unchanged.
			case 0x112:
				Uri uri = data.getData();
				String uriId = uri.getLastPathSegment();
				Contacer phone = ContactUtil.getContact(activity, uriId);

				if (phone == null) {
					return;
				}

				nameEdit.setText(phone.name);
				mobileEdit.setText(phone.number);
				// Email is filled even though its row is hidden.
				emailEdit.setText(phone.email);
				break;
			}
		}
	}

	/**
	 * Checks, in order, that the name is present, that the mobile is present and that the mobile
	 * is well formed, and stops at the first failure; e.g. an empty name with a bad mobile reports
	 * only the name.
	 */
	public boolean validate() {
		String username = nameEdit.getText().toString();
		String userMobile = mobileEdit.getText().toString();

		if (StringUtils.isEmpty(username)) {
			ToastUtil.showToast(activity,R.drawable.face_fail, "请输入紧急联系人姓名", 0);
			return false;
		} else if (StringUtils.isEmpty(userMobile)) {
			ToastUtil.showToast(activity,R.drawable.face_fail, "请输入紧急联系人的手机号码", 0);
			return false;
		} else if(!StringUtils.isMobile(userMobile)) {
			ToastUtil.showToast(activity,R.drawable.face_fail, "请输入正确的手机号码", 0);
			return false;
		}
		return true;
	}

	private LayoutInflater inflater = null;
	private View rootView = null;
	private Activity activity = null;
	private EditText nameEdit = null;
	// 手机号
	private EditText mobileEdit = null;
	// 邮箱
	private EditText emailEdit = null;
	// 身份证号
	private EditText idCardEdit = null;
	private TextView addressText=null;
	private View emailLayout=null;
	private View idCardLayout=null;

	class ContactPickClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			pickContact();
		}

	}
}
