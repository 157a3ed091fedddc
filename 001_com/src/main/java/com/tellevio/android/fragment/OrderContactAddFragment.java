/*
 * Adds or edits one traveller contact. A non-null argument bundle means edit mode: onCreateView
 * sets the edit title and prefills the fields from the serialized PersonItem under "contact";
 * otherwise the add title is used and the fields start empty. The certificate type lives in
 * certType, defaulting to "ID_CARD", and onResume takes a newly chosen type from the application
 * cache map under "cardType"; the "HUZHAO" type shows the birthday and gender rows. checkInput
 * validates the entries and copies them into fields, the contact-picker result fills name and
 * phone from the phone book, and a successful save sets the "refresh" cache flag that
 * OrderContactChooseFragment reads before this screen's activity is finished.
 */
package com.tellevio.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.ticket.bean.GENDER;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;

public class OrderContactAddFragment extends BaseFragment {
	Bundle arguments;
	/**
	 * Set back to false when the save response arrives in requestFinished.
	 */
	boolean saving;
	/**性别组件和生日组件布局*/
	private RelativeLayout genderLayout;
	private RelativeLayout birthdayLayout;	
	private RelativeLayout certTypeLayout;	
	private RelativeLayout nationalityLayout;
	/**联系人name或phone输入框*/
	EditText nameEdit, phoneEdit,certNoEdit;
	TextView genderText, birthdayText;
	/**
	 * Code of the chosen certificate type; "ID_CARD" turns on the ID-number check in checkInput
	 * and "HUZHAO" shows the birthday and gender rows.
	 */
	String certType = "ID_CARD";
	private TextView certTypeText;
	private String certNo;
	/**
	 * Records the type the screen started with: the contact's type in edit mode, else the default.
	 */
	private String initialCertType = certType;
	/**
	 * gender is filled from the contact only when its type is "HUZHAO".
	 */
	String gender, birthday;
	String name, phone,certNumber,receiverId;


	String[] genders = new String[]{"男","女"};
	TextWatcherListener textWatcher = new TextWatcherListener(this);
	
	LoadingLayout loadingLayout;
	private ImageView pickContactImage;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_add_contact_main_activity_zh, null);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
		ActionBarView mActionBarView = new ActionBarView(
				(BaseFragMentActivity) getActivity(), true);
		mActionBarView.setupBackButton();// 返回
		// arguments was captured from getArguments in onCreate, so its presence decides edit
		// versus add mode here and below.
		if (arguments != null) {
			mActionBarView.getTitleView().setText(R.string.order_edit_contact_title);// 联系人信息
		} else {
			mActionBarView.getTitleView().setText(R.string.order_add_contact_title);// 联系人信息
		}
		mActionBarView.getRightButton().setText("完成");
		mActionBarView.getRightButton().setOnClickListener(new SaveContactListener(this));
		
		nameEdit = (EditText) view.findViewById(R.id.order_add_contacts_name);
		pickContactImage = (ImageView) view.findViewById(R.id.pick_contact_image);
		pickContactImage.setOnClickListener(new PickContactListener(this));
		phoneEdit = (EditText) view.findViewById(R.id.order_add_contacts_phone);
		certTypeLayout = (RelativeLayout) view.findViewById(R.id.cert_type_layout);
		certNoEdit = (EditText) view.findViewById(R.id.customer_certno_edit);
		certTypeText = (TextView) view.findViewById(R.id.cert_type_text);
		nationalityLayout = (RelativeLayout)view.findViewById(R.id.nationality_layout);
		birthdayLayout = (RelativeLayout) view.findViewById(R.id.order_add_contact_select_birthday_layout);
		genderLayout = (RelativeLayout) view.findViewById(R.id.order_add_contact_select_gender_layout);
		genderText = (TextView) view.findViewById(R.id.order_add_contact_gender_text);
		birthdayText = (TextView) view.findViewById(R.id.order_add_contact_birthday_text);
		
		/**点击选择性别*/
		genderLayout.setOnClickListener(new GenderClickListener(this));			
		/**点击选择生日*/
		birthdayLayout.setOnClickListener(new BirthdayClickListener(this));
		certTypeLayout.setOnClickListener(new CertTypeClickListener(this));
		nationalityLayout.setOnClickListener(new NationalityClickListener(this));
		
		if (arguments != null) {
			try{
				certTypeLayout.setVisibility(View.VISIBLE);
				// If the bundle has no "contact" the next line throws, the catch below prints it,
				// and the screen is shown with empty fields.
				PersonItem contact = (PersonItem) arguments.getSerializable("contact");
				receiverId = contact.getReceiverId();
				nameEdit.setText(contact.getReceiverName());
				phoneEdit.setText(contact.getMobileNumber());
				certNoEdit.setText(contact.getCertNo());
				certNo = contact.getCertNo();
				certType = contact.getCertType();
				// An empty or missing type falls back to "ID_CARD", so later certType.equals calls
				// never run on null.
				if (certType == null || certType.trim().equals("")){
					certType = "ID_CARD";
				}
				initialCertType = certType;
				// The label is replaced only when the contact has a type of its own; otherwise the
				// layout's text stays.
				if (contact.getCertType()!=null&&!contact.getCertType().trim().equals(""))
					certTypeText.setText(CERT_TYPE.getCnName(contact.getCertType()));
				birthdayText.setText(contact.getBirthday());
				// Birthday and gender rows are shown here only for "HUZHAO" contacts; onResume
				// shows or hides them again on every resume.
				if (contact.getCertType()!=null&&contact.getCertType().equals("HUZHAO")){
					birthdayLayout.setVisibility(View.VISIBLE);
					genderLayout.setVisibility(View.VISIBLE);
					gender = contact.getGender();
					genderText.setText(GENDER.getCnName(contact.getGender()));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	/**
	 * 校验姓名、手机号码和身份证号码输入
	 */
	boolean checkInput() {
		// All four inputs are copied into fields before any check, so callers can read name,
		// phone, certNumber and birthday after a true result.
		name = nameEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		certNumber = certNoEdit.getText().toString();
		birthday = birthdayText.getText().toString();
		// Name is the only required field; whitespace-only input fails, e.g. "  " gives the
		// empty-name toast.
		if (name == null || name.trim().equals("")) {
			Utils.showToast(getActivity(), R.drawable.loadfail_toast_icon, "姓名" + "不能为空", Toast.LENGTH_LONG);
			return false;
		}
		// Phone is optional: an empty string passes, a non-empty one must pass
		// StringUtils.isPhone.
		if (!StringUtils.equalsNullOrEmpty(phone) && !StringUtils.isPhone(phone)) {
			Utils.showToast(getActivity(), R.drawable.loadfail_toast_icon, "请正确输入手机号码", Toast.LENGTH_LONG);
			return false;
		}
		// The ID-card format check applies only for type "ID_CARD" with a non-empty number; other
		// types accept any number.
		if (certType.equals("ID_CARD") && !StringUtils.equalsNullOrEmpty(certNumber)
				&& !StringUtils.isIdCard(certNumber)) {
			Utils.showToast(getActivity(), R.drawable.loadfail_toast_icon, "请正确输入身份证号码", Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the chosen type so a later instance does not pick up this one's choice in
		// onResume.
		LvmmApplication.getInstance().dataHolder.getCacheMap().remove("cardType");
	}
	
	/**
	 * Keeps the first onResume, which follows onCreateView, from replacing the edit-mode type and
	 * label with a cached value.
	 */
	private boolean firstResume = true;
	
	@Override
	public void onResume() {
		super.onResume();
		Object cardType = LvmmApplication.getInstance().dataHolder.getCacheMap().get("cardType");
		
		// A cached type different from certType clears the certificate number, even on the first
		// resume; from the second resume on, the cached type also becomes certType. Example:
		// certType "ID_CARD" and cache "HUZHAO" on a later resume clears the number, sets certType
		// to "HUZHAO", updates the label and shows the birthday and gender rows.
		if (cardType != null){
			if (!certType.equals(cardType.toString())){
				certNoEdit.setText("");
			}
			if (!firstResume)
				certType = cardType.toString();
		}
		if (certType != null && !certType.trim().equals("")){
			if (!firstResume)
				certTypeText.setText(CERT_TYPE.getCnName(certType));
			if (certType.equals("HUZHAO")){
				birthdayLayout.setVisibility(View.VISIBLE);
				genderLayout.setVisibility(View.VISIBLE);
			}else{
				birthdayLayout.setVisibility(View.GONE);
				genderLayout.setVisibility(View.GONE);
			}
			// The current type is written into arguments under "cardType"; in add mode this
			// creates the bundle, so after the first resume arguments is no longer null.
			if (arguments == null)
				arguments = new Bundle();
			arguments.putString("cardType", certType);
		}
		firstResume = false;
	}

	/**
	 * Looks the contact up by _ID in the Contacts table and returns the display name of the first
	 * row; it returns "" when nothing matches or the query throws, and the finally block closes
	 * the cursor in every case.
	 */
	private String queryContactName(String contactId) {
		Cursor cursor = null;
	        String name = "";
	        try {
	        	cursor = getActivity().getContentResolver().query(Contacts.CONTENT_URI, null,
	                Contacts._ID + "=?", new String[] {
	                        contactId
	        }, null);
		        if (cursor.moveToFirst()) {
		        	name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
		        }
	        }catch (Exception e) {
				e.printStackTrace();
			}
	        finally{
	        	if (cursor!=null)
	        		cursor.close();
	        	
	        }
		return name;
	}

	/**
	 * 读取电话薄中联系人的电话号码
	 * @param contactId 联系人ID
	 * @return 第一个非空的电话号码，没有时为空字符串
	 */
	private String queryContactPhone(String contactId) {
		String phoneNumber = "";
		Cursor phones = null;
	    try {
	            phones = getActivity().getContentResolver().query(Phone.CONTENT_URI, null,
	            		 Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
	            // Walks the contact's phone rows and returns the first non-empty number; the
	            // return inside try still runs the finally block, so the cursor is closed on that
	            // path too.
	            if (phones.moveToFirst()) {
	            	do {
	                    String contactNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
	                    if(!StringUtils.equalsNullOrEmpty(contactNumber)) {
	                            phoneNumber = contactNumber;
	                            return phoneNumber;
	                    }
	            	} while (phones.moveToNext());
	            }
	    } catch (Exception e) {
	            e.printStackTrace();
	    } finally {

	            if (null != phones) {
	                    phones.close();
	            }
	    }
	    return phoneNumber;
	}	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x1001 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri contactData = data.getData();
				// The last path segment of the returned contact URI serves as the contact id for
				// both queries; both fields are overwritten, with "" when a lookup finds nothing.
				String lastPathSegment = contactData.getLastPathSegment();
    			String contactName = queryContactName(lastPathSegment);
    			String contactPhone = queryContactPhone(lastPathSegment);
    			nameEdit.setText(contactName);
    			phoneEdit.setText(contactPhone);
			}
		}
	}

	/**
	 * Any save failure shows a toast and closes the screen, so entered data is not kept.
	 */
	public void requestFailure(Throwable error,String url){
		error.printStackTrace();
		Utils.showToast(getActivity(), R.drawable.loadfail_toast_icon, "保存游玩人失败", Toast.LENGTH_SHORT);
		getActivity().finish();
	}
	public void requestFinished(String json, String url){
		S.p("add contact is:" + json);
		saving = false;
		try {
			BaseModel models = JsonUtil.parseJson(json, BaseModel.class);
			// Code 1 marks success, and the "refresh" flag makes OrderContactChooseFragment reload
			// on its next resume; the activity is finished in every case, including a parse error
			// caught below.
			if (models.getCode() == 1){
				S.p("add contact is code 1");
				LvmmApplication.getInstance().dataHolder.getCacheMap().put("refresh", true);
				Utils.hideKeyBoard(getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getActivity().finish();
	}

}
