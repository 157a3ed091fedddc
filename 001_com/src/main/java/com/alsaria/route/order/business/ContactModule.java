/*
 * Builds an emergency-contact form with name and mobile fields, fills it from the system contact
 * picker, checks it and copies it into an HTTP request. Tapping the header asks the owning
 * fragment for contact permission. pickContact then starts the picker through the fragment with
 * request code 274, and the fragment must pass the result on to onActivityResult, which looks up
 * the chosen contact and writes its name and number into the fields. validateInput and
 * fillRequestParams both read the current field text, and only validateInput rejects bad values.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.tellevio.android.model.Contacer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ContactModule {
    
    private HolidayFillOrderFragment fragment;
    private Context context;

    private View rootView;
    private TextView addressTitle;
    private EditText nameEdit;
    private EditText mobileEdit;
    private View emailView;

    public ContactModule(HolidayFillOrderFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        initViews();
    }

    public View getView() {
        return rootView;
    }

    private void initViews() {
        // Inflated with no parent, so the caller places the view returned by getView. The shared
        // layout's email row is hidden because only a name and a mobile number are collected.
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_contact, null);
        addressTitle = (TextView) rootView.findViewById(R.id.order_top_address_text);
        addressTitle.setText("紧急联系人信息");
        nameEdit = (EditText) rootView.findViewById(R.id.order_contact_name);
        mobileEdit = (EditText) rootView.findViewById(R.id.order_contact_mobile);
        emailView = rootView.findViewById(R.id.person_email);
        emailView.setVisibility(View.GONE);

        rootView.findViewById(R.id.order_top_address).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only forwards the permission request; opening the picker through pickContact is
                // left to the fragment once permission is granted.
                fragment.requestContactPermission(12122);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void pickContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        fragment.startActivityForResult(intent, 274);
    }

    /**
     * Writes the raw field text without checking it, so an empty or malformed number is sent
     * unless validateInput was called first and returned true.
     */
    public void fillRequestParams(HttpRequestParams params) {
        String name = nameEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();
        params.addParam("emergencyName", name);
        params.addParam("emergencyMobile", mobile);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves both fields as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 274:  // 选择联系人回调
                // get the contact id
                final String contactId = data.getData().getLastPathSegment();
                Contacer contacter = HolidayOrderUtils.readContact(context, contactId);
                // If readContact returns null, whatever the user had typed stays in the fields.
                if (contacter != null) {
                    nameEdit.setText(contacter.name);
                    mobileEdit.setText(contacter.number);
                }
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure with a long toast: empty name, then
     * empty mobile, then a mobile that fails StringUtils.isMobileNumber.
     */
    public boolean validateInput() {
        String name = nameEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();

        if (StringUtils.isEmpty(name)) {
            AppToast.showLong(context, "请输入紧急联系人姓名");
            return false;
        }

        if (StringUtils.isEmpty(mobile)) {
            AppToast.showLong(context, "请输入紧急联系人的手机号码");
            return false;
        }

        if (!StringUtils.isMobileNumber(mobile)) {
            AppToast.showLong(context, "请输入正确的手机号码");
            return false;
        }

        return true;
    }
}
