/*
 * Builds one booking-contact form row with name, phone and optional email fields, checks the
 * entered values and copies them into HTTP request parameters. createView inflates the row and
 * binds its widgets, so it must run before validateInput, fillRequestParams or onActivityResult
 * touch the inputs. The add-phone icon asks the listener for contacts permission. pickContact
 * starts the system contact picker, and onActivityResult reads the chosen contact back into the
 * fields. The emailRequired flag both shows the email widgets and adds the email checks.
 */
package com.alsaria.route.superfreedom.chooseplaypeople.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.superfreedom.chooseplaypeople.ContactPermissionCallback;
import com.tellevio.android.model.Contacer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ContactItemView {
    private Activity activity;
    private ViewGroup container;
    private EditText emailInput;
    private EditText nameInput;
    private EditText phoneInput;
    private View phoneDivider;
    private TextView emailLabel;
    /**
     * Read when the views are bound, on each validation and on each contact fill; it defaults to
     * false, so the email row stays hidden unless it is set first.
     */
    private boolean emailRequired;
    private ContactPermissionCallback listener;
    private ImageView addPhoneButton;
    private View rootView;

    public ContactItemView(Activity activity, ViewGroup container, ContactPermissionCallback listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    public View createView() {
        // Inflated with attachToRoot false, so the caller must add the returned view to the
        // container itself.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.super_free_contact_item, this.container, false);
        this.bindViews();
        return this.rootView;
    }

    private void bindViews() {
        this.addPhoneButton = (ImageView) this.rootView.findViewById(R.id.iv_add_phone);
        this.nameInput = (EditText) this.rootView.findViewById(R.id.edt_name);
        this.phoneInput = (EditText) this.rootView.findViewById(R.id.edt_phone);
        this.phoneDivider = this.rootView.findViewById(R.id.phone_line);
        this.emailLabel = (TextView) this.rootView.findViewById(R.id.tv_email);
        this.emailInput = (EditText) this.rootView.findViewById(R.id.edt_email);
        // Visibility is applied only here, so setEmailRequired has to be called before createView
        // for the email row to appear.
        this.updateEmailVisibility();
        this.addPhoneButton.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            public void onClick(View view) {
                // The request code is passed unchanged to the permission callback.
                ContactItemView.this.listener.requestContactsPermission(1215);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void updateEmailVisibility() {
        if (this.emailRequired) {
            this.phoneDivider.setVisibility(View.VISIBLE);
            this.emailLabel.setVisibility(View.VISIBLE);
            this.emailInput.setVisibility(View.VISIBLE);
        } else {
            this.phoneDivider.setVisibility(View.GONE);
            this.emailLabel.setVisibility(View.GONE);
            this.emailInput.setVisibility(View.GONE);
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing one long toast:
     * empty name, empty phone, phone format, and then, only when email is required, empty email
     * and email format. For example, an empty name together with a bad phone reports only the
     * name.
     */
    public boolean validateInput() {
        String name = this.nameInput.getText().toString();
        String phone = this.phoneInput.getText().toString();
        String email = this.emailInput.getText().toString();
        if (StringUtils.isEmpty(name)) {
            AppToast.showLong(this.activity, "请输入预订人姓名");
            return false;
        } else if (StringUtils.isEmpty(phone)) {
            AppToast.showLong(this.activity, "请输入预订人的手机号码");
            return false;
        } else if (!StringUtils.isMobileNumber(phone)) {
            AppToast.showLong(this.activity, "请输入正确的手机号码");
            return false;
        } else if (this.emailRequired) {
            if (StringUtils.isEmpty(email)) {
                AppToast.showLong(this.activity, "请输入电子邮箱地址");
                return false;
            } else if (!StringUtils.isEmail(email)) {
                AppToast.showLong(this.activity, "预订人的邮箱格式有误");
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Email is added even when the email row is hidden, in which case it carries whatever the
     * hidden field holds, normally an empty string. A null param adds nothing.
     */
    public void fillRequestParams(HttpRequestParams param) {
        if (param != null) {
            param.addParam("contactName", this.nameInput.getText().toString());
            param.addParam("contactMobile", this.phoneInput.getText().toString());
            param.addParam("contactEmail", this.emailInput.getText().toString());
        }
    }

    public void pickContact(){
        Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);
        i.setData(ContactsContract.Contacts.CONTENT_URI);
        // Request code 3 must match the check in onActivityResult; the result is delivered to the
        // activity, which has to forward it here.
        activity.startActivityForResult(i, 3);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == 3 && resultCode == Activity.RESULT_OK){
            Uri uri = data.getData();
            if (uri == null) return;
            // The picker returns a contact URI whose last segment is the contact id passed to
            // readContact; an empty id or a null contact leaves the fields untouched.
            String contactId = uri.getLastPathSegment();
            if (StringUtils.isEmpty(contactId)) return;
            Contacer contacer = HolidayOrderUtils.readContact(activity, contactId);
            if (contacer != null){
                nameInput.setText(contacer.name);
                phoneInput.setText(contacer.number);
                // Email is copied only when the email row is in use, matching validateInput.
                if (emailRequired){
                    emailInput.setText(contacer.email);
                }
            }
        }
    }

    /**
     * Only stores the flag; views that are already bound keep their current visibility.
     */
    public void setEmailRequired(boolean emailRequired) {
        this.emailRequired = emailRequired;
    }
}
