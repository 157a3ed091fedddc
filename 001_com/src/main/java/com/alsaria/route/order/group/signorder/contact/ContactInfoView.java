/*
 * Builds and runs the contact-details block of an order form. It inflates a layout, binds the
 * name, phone, image-code, SMS-code and email fields, fills them from preset values, and wires
 * focus, click and contact-picker handling. The preset, product-code and email-flag setters must
 * run before getExtraView, because that is where those values are read. Login state decides the
 * flow: a signed-out user gets the SMS-code row and the host presenter is asked for a session,
 * while a login event from the StateStore hides both code rows again. setImageCodeVisible,
 * startCountDown, the validate methods and addRequestParams are the public entry points for the
 * captcha, the resend timer, submission checks and request building.
 */
package com.alsaria.route.order.group.signorder.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconSpacedPhoneWatcher;
import com.alsaria.base.view.editwidget.DeleteIconEditText;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.hotelscene.order.HotelOrderPresenter;
import com.alsaria.route.order.group.base.lifecycle.StateStore;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.signorder.activity.SignOrderPresenter;
import com.alsaria.route.order.group.signorder.mvp.BaseSignOrderView;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;
import com.tellevio.android.model.Contacer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

import rx.functions.Action1;

/**
 * Contact section of the sign-order page: name, phone, optional image code,
 * optional phone code and optional email.
 */
public class ContactInfoView extends BaseSignOrderView {

    /**
     * Root of the inflated layout. Every view field below is looked up inside it by bindViews, so
     * they all stay null until getExtraView runs.
     */
    private View rootView;
    private ImageView contactIcon;
    private TextView nameError;
    private DeleteIconEditText nameEdit;
    private TextView phoneError;
    private DeleteIconEditText phoneEdit;

    private RelativeLayout imageCodeContainer;
    private TextView imageCodeError;
    private DeleteIconEditText imageCodeEdit;
    private ImageView imageCodeView;
    private ProgressBar imageCodeProgress;

    private RelativeLayout phoneCodeContainer;
    private TextView phoneCodeError;
    private DeleteIconEditText phoneCodeEdit;
    private TextView sendCodeButton;

    private RelativeLayout emailContainer;
    private TextView emailError;
    private DeleteIconEditText emailEdit;

    /**
     * Resend timer for the SMS button. Each startCountDown call replaces it, and onDestroy cancels
     * it.
     */
    private SmsCountDownTimer smsTimer;
    /**
     * Captcha address last passed to setImageCodeVisible. It is reused when the captcha image is
     * tapped to fetch a fresh one.
     */
    private String captchaUrl;
    /**
     * Owning presenter. It is tested with instanceof against SignOrderPresenter and
     * HotelOrderPresenter to pick which session and SMS calls to make; any other type gets
     * neither.
     */
    private ComponentHost host;

    /**
     * These presets and the two flags below are read only during getExtraView (fillPresetValues
     * and bindViews). Their setters must be called before it, because later changes never reach
     * the views.
     */
    private String presetName;
    private String presetPhone;
    private String presetEmail;
    /**
     * When true, the email row is shown, validateAll checks the email, and addRequestParams sends
     * contactEmail.
     */
    private boolean emailRequired;
    /**
     * Only the value HOLIDAY_HS changes anything here: it selects the alternative contact icon,
     * and every other value, null included, gets the default one.
     */
    private String productCode;

    public ContactInfoView(SignOrderContract presenter, StateStore store,
                           ComponentHost host) {
        super(presenter, store);
        this.host = host;
        // Listen for login success to refresh
        store.observe("refresh_when_login").subscribe(new Action1() {
            @Override
            public void call(Object o) {
                reload();
            }
        });
    }

    /**
     * Hides the SMS-code and image-code rows. The view fields must already be bound.
     */
    public void reload() {
        hidePhoneCodeContainer();
        hideImageCodeContainer();
    }

    @Override
    public View getExtraView() {
        // The order matters. Views must be bound before presets are filled. bindViews posts the
        // phone watcher before fillPresetValues posts the preset phone, so the posted runnables
        // run in that order and the preset number passes through the watcher.
        rootView = inflateView();
        bindViews();
        fillPresetValues();
        bindClickListeners();
        return rootView;
    }

    /**
     * Looks up every child view, then applies the state that depends on productCode, login status
     * and emailRequired. It attaches a ClearIconCallbackHelper to each input, so clearing a field
     * re-runs that field's validator.
     */
    private void bindViews() {
        contactIcon = (ImageView) findView(rootView, R.id.iv_add_phone);
        nameError = (TextView) findView(rootView, R.id.tv_name_error);
        nameEdit = (DeleteIconEditText) findView(rootView, R.id.edt_name);
        phoneError = (TextView) findView(rootView, R.id.tv_phone_error);
        phoneEdit = (DeleteIconEditText) findView(rootView, R.id.edt_phone);
        imageCodeContainer = (RelativeLayout) findView(rootView, R.id.rl_image_code_container);
        imageCodeError = (TextView) findView(rootView, R.id.tv_img_code_error);
        imageCodeEdit = (DeleteIconEditText) findView(rootView, R.id.edt_img_code);
        imageCodeView = (ImageView) findView(rootView, R.id.iv_img_code);
        imageCodeProgress = (ProgressBar) findView(rootView, R.id.login_img_progressBar);
        phoneCodeContainer = (RelativeLayout) findView(rootView, R.id.rl_phone_code_container);
        phoneCodeError = (TextView) findView(rootView, R.id.tv_phone_code_error);
        phoneCodeEdit = (DeleteIconEditText) findView(rootView, R.id.edt_phone_code);
        sendCodeButton = (TextView) findView(rootView, R.id.tv_send_phone_code);
        emailContainer = (RelativeLayout) findView(rootView, R.id.ll_email_container);
        emailError = (TextView) findView(rootView, R.id.tv_email_error);
        emailEdit = (DeleteIconEditText) findView(rootView, R.id.edt_email);

        // Set icon based on product type
        if ("HOLIDAY_HS".equals(productCode)) {
            contactIcon.setBackgroundResource(R.drawable.holiday_hs_ic_contact);
        } else {
            contactIcon.setBackgroundResource(R.drawable.holiday_group_ic__contact);
        }

        // Setup phone code container based on login state
        if (!UserManager.isLoggedIn(context)) {
            showPhoneCodeContainer();
            hideImageCodeContainer();
            if (host instanceof SignOrderPresenter) {
                ((SignOrderPresenter) host).retryRegisterSession();
            } else if (host instanceof HotelOrderPresenter) {
                ((HotelOrderPresenter) host).requestSession();
            }
        } else {
            hidePhoneCodeContainer();
            hideImageCodeContainer();
        }

        // Email container
        if (emailRequired) {
            showEmailContainer();
        } else {
            hideEmailContainer();
        }

        // Name focus change
        nameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(nameEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    @Override
                    public void onClear() {
                        validateName();
                    }
                }));

        // Phone post + watcher
        phoneEdit.post(new Runnable() {
            @Override
            public void run() {
                phoneEdit.addTextChangedListener(
                        new ClearIconSpacedPhoneWatcher(presenter.getContext2(), phoneEdit));
            }
        });

        phoneEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(phoneEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    @Override
                    public void onClear() {
                        validatePhone();
                    }
                }));

        imageCodeEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(imageCodeEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    @Override
                    public void onClear() {
                        validateImageCode();
                    }
                }));

        phoneCodeEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(phoneCodeEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    @Override
                    public void onClear() {
                        validatePhoneCode();
                    }
                }));

        emailEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(emailEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    @Override
                    public void onClear() {
                        validateEmail();
                    }
                }));
    }

    private void fillPresetValues() {
        nameEdit.setText(presetName);
        // The posted setText goes through the watcher attached by the earlier post, and clearFocus
        // then drops any focus the field holds.
        phoneEdit.post(new Runnable() {
            @Override
            public void run() {
                phoneEdit.setText(presetPhone);
                phoneEdit.clearFocus();
            }
        });
        emailEdit.setText(presetEmail);
    }

    private void bindClickListeners() {
        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only asks the presenter for contact permission, passing 23 through unchanged.
                // The picker itself is launched by pickContact.
                presenter.requestContactsPermission(23);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Send verification code button click
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both instanceof checks run independently. The phone is sent with spaces stripped
                // and the image code as typed, even when the image-code row is hidden.
                if (host instanceof SignOrderPresenter) {
                    ((SignOrderPresenter) host).submitSmsCode(
                            phoneEdit.getText().toString().replaceAll(" ", ""),
                            imageCodeEdit.getText().toString());
                }
                if (host instanceof HotelOrderPresenter) {
                    ((HotelOrderPresenter) host).verifySmsCode(
                            phoneEdit.getText().toString().replaceAll(" ", ""),
                            imageCodeEdit.getText().toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Image code refresh on click
        imageCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reuses the stored captchaUrl. loadImageCode appends a new timestamp, so each tap
                // requests a different URL.
                loadImageCode(captchaUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Requires context to be an Activity. Request code 20 here must match the one tested in
     * onActivityResult, or the picked contact is ignored.
     */
    public void pickContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 20, non-null data and URI, and a non-empty
        // last path segment reaches the contact lookup. For example, a URI ending in /42 gives
        // contact id 42. A null contact from readContact leaves the fields untouched.
        if (resultCode == Activity.RESULT_OK) {
            // 从通讯录选择联系人后返回
            if (requestCode == 20 && data != null) {
                Uri contactUri = data.getData();
                if (contactUri != null) {
                    String contactId = contactUri.getLastPathSegment();
                    if (!StringUtils.isEmpty(contactId)) {
                        Contacer contacer = HolidayOrderUtils.readContact(context, contactId);
                        if (contacer != null) {
                            // Each field is validated right after it is filled, so the error
                            // labels reflect the picked contact. The email check runs even when
                            // the email row is hidden.
                            nameEdit.setText(contacer.name);
                            validateName();
                            phoneEdit.setText(contacer.number);
                            validatePhone();
                            emailEdit.setText(contacer.email);
                            validateEmail();
                        }
                    }
                }
            }
        }
    }

    // --- Show/hide helpers ---

    public void showImageCodeContainer() {
        imageCodeContainer.setVisibility(View.VISIBLE);
    }

    public void hideImageCodeContainer() {
        imageCodeContainer.setVisibility(View.GONE);
    }

    private void showImageCode() {
        imageCodeView.setVisibility(View.VISIBLE);
    }

    private void hideImageCode() {
        imageCodeView.setVisibility(View.GONE);
    }

    private void hideImageCodeProgress() {
        imageCodeProgress.setVisibility(View.GONE);
    }

    private void showImageCodeProgress() {
        imageCodeProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the captcha row, remembers the URL for later refresh taps, and loads the image at
     * once. Hiding the row keeps the old captchaUrl.
     */
    public void setImageCodeVisible(boolean visible, String captchaUrl) {
        if (visible) {
            showImageCodeContainer();
            this.captchaUrl = captchaUrl;
            loadImageCode(captchaUrl);
        } else {
            hideImageCodeContainer();
        }
    }

    /**
     * Swaps the image for a spinner until the loader's processor callback runs. That callback
     * hides the spinner, shows the view and sets the bitmap when one arrived.
     */
    private void loadImageCode(String captchaUrl) {
        showImageCodeProgress();
        hideImageCode();

        // Common request parameters are appended as a query string, with lvsessionid removed
        // first.
        HttpRequestParams fillParams =
                CommonRequestParams.fillCommonParams((HttpRequestParams) null);
        fillParams.removeParam("lvsessionid");
        String queryString = fillParams.toString();

        // The millisecond timestamp is appended last, giving captchaUrl&params&millis. For
        // example, base x?a=1 with params P at 1234 ms becomes x?a=1&P&1234, so two loads share a
        // URL only within the same millisecond.
        String timestamp = "" + new Date().getTime();
        String url = captchaUrl + "&" + queryString + "&" + timestamp;

        try {
            ImageLoader.displayWithOptions(url, imageCodeView, new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap, ImageView imageView) {
                    hideImageCodeProgress();
                    showImageCode();
                    // A null bitmap still hides the spinner and shows the view, but leaves its
                    // image unchanged.
                    if (bitmap != null && imageCodeView != null) {
                        imageCodeView.setImageBitmap(bitmap);
                    }
                    return null;
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPhoneCodeContainer() {
        phoneCodeContainer.setVisibility(View.VISIBLE);
    }

    private void hidePhoneCodeContainer() {
        phoneCodeContainer.setVisibility(View.GONE);
    }

    private void showEmailContainer() {
        emailContainer.setVisibility(View.VISIBLE);
    }

    private void hideEmailContainer() {
        emailContainer.setVisibility(View.GONE);
    }

    // --- Validation ---

    private void showError(TextView errorView, String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError(TextView errorView) {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Each single-field validator shows or hides its own error label and returns the message, or
     * an empty string when the field passes. They back the clear-icon callbacks and the
     * contact-picker flow.
     */
    private String validateName() {
        String errorMsg = "";
        if (StringUtils.isNotEmpty(nameEdit.getText().toString())) {
            hideError(nameError);
        } else {
            errorMsg = "请输入预订人姓名";
            showError(nameError, errorMsg);
        }
        return errorMsg;
    }

    private String validatePhone() {
        String errorMsg = "";
        if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
            errorMsg = "请输入预订人的手机号码";
            showError(phoneError, errorMsg);
        } else if (!StringUtils.isMobileNumber(phoneEdit.getText().toString().replaceAll(" ", ""))) {
            errorMsg = "请输入正确的手机号码";
            showError(phoneError, errorMsg);
        } else {
            hideError(phoneError);
        }
        return errorMsg;
    }

    private String validateImageCode() {
        String errorMsg = "";
        if (StringUtils.isNotEmpty(imageCodeEdit.getText().toString())) {
            hideError(imageCodeError);
        } else {
            errorMsg = "请输入图片校验码";
            showError(imageCodeError, errorMsg);
        }
        return errorMsg;
    }

    private String validatePhoneCode() {
        String errorMsg = "";
        if (StringUtils.isNotEmpty(phoneCodeEdit.getText().toString())) {
            hideError(phoneCodeError);
        } else {
            errorMsg = "请输入短信验证码";
            showError(phoneCodeError, errorMsg);
        }
        return errorMsg;
    }

    /**
     * Unlike validateAll, this always checks the email, whatever emailRequired is.
     */
    private String validateEmail() {
        String errorMsg = "";
        if (StringUtils.isEmpty(emailEdit.getText().toString())) {
            errorMsg = "请输入电子邮箱地址";
            showError(emailError, errorMsg);
        } else if (!StringUtils.isEmail(emailEdit.getText().toString())) {
            errorMsg = "预订人的邮箱格式有误";
            showError(emailError, errorMsg);
        } else {
            hideError(emailError);
        }
        return errorMsg;
    }

    /**
     * Validate all fields.
     */
    public String validateAll() {
        // Every check runs, so all failing fields show errors at once. firstFocus and firstError
        // keep only the first failure, in the order name, phone, SMS code, email. errorMsg ends
        // holding the last failure and is not returned.
        String errorMsg = "";
        View firstFocus = null;
        String firstError = "";

        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            errorMsg = "请输入预订人姓名";
            showError(nameError, errorMsg);
            firstFocus = nameEdit;
            firstError = errorMsg;
        } else {
            hideError(nameError);
        }

        if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
            errorMsg = "请输入预订人的手机号码";
            showError(phoneError, errorMsg);
            if (firstFocus == null) { firstFocus = phoneEdit; firstError = errorMsg; }
        } else if (!StringUtils.isMobileNumber(phoneEdit.getText().toString().replaceAll(" ", ""))) {
            errorMsg = "请输入正确的手机号码";
            showError(phoneError, errorMsg);
            if (firstFocus == null) { firstFocus = phoneEdit; firstError = errorMsg; }
        } else {
            hideError(phoneError);
        }

        // The SMS code is required only for signed-out users, matching the row bindViews shows.
        // The image code is not checked here.
        if (!UserManager.isLoggedIn(context)) {
            if (StringUtils.isEmpty(phoneCodeEdit.getText().toString())) {
                errorMsg = "请输入短信验证码";
                showError(phoneCodeError, errorMsg);
                if (firstFocus == null) { firstFocus = phoneCodeEdit; firstError = errorMsg; }
            } else {
                hideError(phoneCodeError);
            }
        }

        if (emailRequired) {
            if (StringUtils.isEmpty(emailEdit.getText().toString())) {
                errorMsg = "请输入电子邮箱地址";
                showError(emailError, errorMsg);
                if (firstFocus == null) { firstFocus = emailEdit; firstError = errorMsg; }
            } else if (!StringUtils.isEmail(emailEdit.getText().toString())) {
                errorMsg = "预订人的邮箱格式有误";
                showError(emailError, errorMsg);
                if (firstFocus == null) { firstFocus = emailEdit; firstError = errorMsg; }
            } else {
                hideError(emailError);
            }
        }

        // Focus, scrolling and keyboard hiding happen once, on the first failing field. For
        // example, an empty name plus a bad email focuses the name field and returns the name
        // message. When everything passes, the empty string is returned and nothing moves.
        if (firstFocus != null) {
            firstFocus.requestFocus();
            scrollToView(firstFocus.getId());
            DisplayUtils.hideSoftInput((Activity) context);
        }

        return firstError;
    }

    /**
     * Validates the phone number and, when needed, the image code.
     */
    public String validateForSubmit(boolean needImageCode) {
        // Checks only the phone and, if needImageCode is set, a non-empty image code. The phone is
        // checked first, so any phone failure takes focus. Unlike validateAll, it does not scroll.
        String errorMsg = "";
        View firstFocus = null;
        String firstError = "";

        if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
            errorMsg = "请输入预订人的手机号码";
            showError(phoneError, errorMsg);
            firstFocus = phoneEdit;
            firstError = errorMsg;
        } else if (!StringUtils.isMobileNumber(phoneEdit.getText().toString().replaceAll(" ", ""))) {
            errorMsg = "请输入正确的手机号码";
            showError(phoneError, errorMsg);
            firstFocus = phoneEdit;
            firstError = errorMsg;
        } else {
            hideError(phoneError);
        }

        // When needImageCode is false, the image-code error is cleared even if the field is empty.
        if (needImageCode && StringUtils.isEmpty(imageCodeEdit.getText().toString())) {
            errorMsg = "请输入图片校验码";
            showError(imageCodeError, errorMsg);
            if (firstFocus == null) { firstFocus = imageCodeEdit; firstError = errorMsg; }
        } else {
            hideError(imageCodeError);
        }

        if (firstFocus != null) {
            firstFocus.requestFocus();
            DisplayUtils.hideSoftInput((Activity) context);
        }

        return firstError;
    }

    public void startCountDown() {
        // A new timer is created on each call. cancelCountDown and onDestroy act only on the
        // latest one.
        smsTimer = new SmsCountDownTimer();
        smsTimer.start();
    }

    @Override
    public void addRequestParams(HttpRequestParams params, ParamOptions options) {
        // Fields are sent only when includeActionName is set; otherwise params is left unchanged.
        if (options.includeActionName) {
            String name = nameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String phoneCode = phoneCodeEdit.getText().toString();

            params.addParam("contactName", name);
            // Spaces are stripped from the mobile number only. The name and SMS code go as typed,
            // and msgAuthCode is added even when the SMS row is hidden, in which case it may be
            // empty.
            params.addParam("contactMobile", phone.replaceAll(" ", ""));
            if (emailRequired) {
                params.addParam("contactEmail", email);
            }
            params.addParam("msgAuthCode", phoneCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_contact;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public void setPresetPhone(String presetPhone) {
        this.presetPhone = presetPhone;
    }

    public void setPresetEmail(String presetEmail) {
        this.presetEmail = presetEmail;
    }

    public void setEmailRequired(boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Counts down 60 s in 1 s steps. It disables the send button with a remaining-seconds label
     * while running and restores it at the end.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer() {
            super(60000L, 1000L);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setClickable(true);
            // Restores clickability, the send label and the normal colour, so another code can be
            // requested.
            sendCodeButton.setText("发送验证码");
            sendCodeButton.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            // Integer division floors the remainder: for example, 45500 ms left shows 45.
            sendCodeButton.setText((millisUntilFinished / 1000L) + "秒后重发");
            sendCodeButton.setTextColor(ContextCompat.getColor(context, R.color.color_bbbbbb));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating sendCodeButton after destruction.
        cancelCountDown();
    }

    public void cancelCountDown() {
        // Does nothing when no countdown was ever started.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }
}
