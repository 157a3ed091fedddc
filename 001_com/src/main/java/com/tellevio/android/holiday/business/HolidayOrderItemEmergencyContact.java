/*
 * Builds an emergency-contact form with name and mobile inputs, hiding the email and ID-card rows
 * of the shared layout, and lets the user fill it from the system contacts. The constructor
 * inflates and wires everything, so getView can be called at once. Tapping the address row starts
 * the contact picker with request code 274, and the host activity must pass its onActivityResult
 * here for the pick to reach the inputs. validateInput and fillRequestParams both read the current
 * name and mobile text.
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
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.tellevio.android.model.Contacer;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

/**
 * 紧急联系人信息模块。
 * 
 */
public class HolidayOrderItemEmergencyContact {

	private Activity activity = null;

	private LayoutInflater inflater = null;

	private View rootView = null;
	private View emailRow = null;
	private View idCardRow = null;

	private EditText nameInput = null;
	private EditText mobileInput = null;
	private EditText emailInput = null;
	private EditText idCardInput = null;
	private TextView titleText = null;

	/**
	 * 构造方法。
	 * 
	 * @param activity
	 *            订单填写界面activity
	 */
	public HolidayOrderItemEmergencyContact(final Activity activity) {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
		this.activity = activity;

		initViews();
	}

	private void initViews() {
		inflater = activity.getLayoutInflater();
		rootView = inflater.inflate(R.layout.holiday_fill_order_module_contact,
				null);

		titleText = (TextView) rootView.findViewById(R.id.order_top_address_text);
		titleText.setText("紧急联系人信息");
		nameInput = (EditText) rootView.findViewById(R.id.order_contact_name);
		mobileInput = (EditText) rootView.findViewById(R.id.order_contact_mobile);

		emailInput = (EditText) rootView.findViewById(R.id.edit_address_email);
		idCardInput = (EditText) rootView.findViewById(R.id.edit_address_idcard);

		// The email and ID-card rows are hidden, but emailInput still exists and onActivityResult
		// writes to it.
		emailRow = (LinearLayout) rootView.findViewById(R.id.person_email);
		emailRow.setVisibility(View.GONE);

		idCardRow = (LinearLayout) rootView.findViewById(R.id.person_idcard);
		idCardRow.setVisibility(View.GONE);

		// 通讯录列表
		rootView.findViewById(R.id.order_top_address).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startContactPicker();
					}
				});
	}

	/**
	 * 获得模块View。
	 * 
	 * @return View 如名称。
	 */
	public View getView() {
		return rootView;
	}

	final void startContactPicker() {
		Intent it = new Intent();
		it.setAction(Intent.ACTION_PICK);
		it.setData(ContactsContract.Contacts.CONTENT_URI);
		// 274 is the request code that onActivityResult matches; the two must stay equal or picked
		// contacts are ignored.
		activity.startActivityForResult(it, 274);
	}

	/**
	 * 填充订单填写界面紧急联系人相关参数。
	 * 
	 * @param param
	 *            对应activity的RequestParams，使用put填充key-value对。
	 */
	public void fillRequestParams(RequestParams param) {
		// 紧急联系人:name、mobile
		String name = nameInput.getText().toString();
		String mobile = mobileInput.getText().toString();
		// Values are put exactly as typed, empty text included; checking them is left to
		// validateInput.
		param.put("emergencyName", name);
		param.put("emergencyMobile", mobile);
	}

	/**
	 * 处理Activity onActivityResult，主要处理从系统通讯录中选择联系人的返回结果。
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回联系人
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 274:
				Uri uri = data.getData();
				// The last path segment of the picked contact's URI is passed to
				// AppInfoUtil.getContact; when that returns null the inputs keep their current
				// text.
				String lastPathSegment = uri.getLastPathSegment();

				Contacer contacer = AppInfoUtil.getContact(activity,
						lastPathSegment);
				if (contacer != null) {
					nameInput.setText(contacer.name);
					mobileInput.setText(contacer.number);
					emailInput.setText(contacer.email);
				}
				break;
			}
		}
	}

	/**
	 * 紧急联系人信息验证。
	 * 
	 * @return boolean 参数是否符合要求。
	 */
	public boolean validateInput() {
		boolean result = false;
		String name = nameInput.getText().toString();
		String mobile = mobileInput.getText().toString();

		// Checks run in order and only the first failure shows a toast: empty name, then empty
		// mobile, then a mobile that StringUtils.isMobileNumber rejects; result becomes true only
		// when all three pass.
		if (StringUtils.isEmpty(name)) {
			ToastUtil.showToast(activity, R.drawable.face_fail, "请输入紧急联系人姓名", 0);
		} else if (StringUtils.isEmpty(mobile)) {
			ToastUtil.showToast(activity, R.drawable.face_fail, "请输入紧急联系人的手机号码",
					0);
		} else if (!StringUtils.isMobileNumber(mobile)) {
			ToastUtil.showToast(activity, R.drawable.face_fail, "请输入正确的手机号码", 0);
		} else {
			result = true;
		}

		return result;
	}
}
