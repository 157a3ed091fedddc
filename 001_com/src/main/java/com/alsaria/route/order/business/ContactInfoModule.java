/*
 * Builds the booker contact block of the fill-order form (name, mobile and email inputs) and, for
 * logged-out users, an SMS verification step that may require an image captcha first. The host
 * sets showEmail, cardTipText and the preset values before createView; createView then inflates
 * the layout and calls initVerification last. Fields are filled later by fillContact or
 * onContactPicked, and at submit the host calls validateForm and then getFormParams. sendSmsCode
 * posts the request: a code 1 reply starts SmsCountDownTimer, and a code 2 reply either shows the
 * captcha or retries once. countdownSeconds is shared by the timer and sendSmsCode and acts as a
 * resend lock.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidaySmsCodeModel;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.alsaria.route.order.holiday.HolidayUrlResolver;
import com.tellevio.android.model.Contacer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单填写模块--联系人
 */

public class ContactInfoModule {

    private Context context;
    private View rootView;

    private HolidayFillOrderFragment fragment;

    /**
     * True only for hotel packages, or for the freedom category with the wine-plus-scenery
     * subcategory; fillContact does nothing when it is false.
     */
    private boolean contactAutoFill;

    // controls
    private LinearLayout nameLayout;
    private EditText nameInput;
    private View mobileDivider;
    private EditText mobileInput;
    /**
     * Public and read only in createView, so it must be set before the view is built.
     */
    public String cardTipText;
    private LinearLayout cardTipLayout;
    private TextView cardTipView;
    private TextView loginTip;
    private LinearLayout loginLayout;
    private Button sendCodeButton;
    private EditText smsCodeInput;
    private EditText picCodeInput;
    private LinearLayout emailLayout;
    private EditText emailInput;

    // 是否显示邮箱
    private boolean showEmail = true;
    /**
     * Must be set before createView; it also decides whether validateForm checks the email and
     * whether getFormParams sends it.
     */
    public void setShowEmail(boolean showEmail) {
        this.showEmail = showEmail;
    }

    /**
     * 预设的信息
     */
    private String presetName, presetMobile, presetEmail;

    /**
     * Created fresh on each successful send; cancelTimer stops whichever one is current.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * A value of 60 means idle; ticks lower it, onFinish restores it to 60, and sendSmsCode
     * refuses to send while it is below 60.
     */
    private int countdownSeconds = 60;
    /**
     * Set from a code 2 reply or by showImageCode, and reused by onIntercept to reload the
     * captcha.
     */
    private String imageCodeUrl;
    private boolean needImageAuthCode;

    public ContactInfoModule(HolidayFillOrderFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();

        boolean hotelComb = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.bizCategoryId);
        boolean wineAddScenery = EnumCategoryCodeType.category_route_freedom.getKey().equals(Long.valueOf(fragment.bizCategoryId))
                && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf(fragment.subCategoryId));

        // 酒店套餐或自由行下的酒+景,自动填充联系人
        this.contactAutoFill = hotelComb || wineAddScenery;
    }

    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_contact, null);
        loginLayout = rootView.findViewById(R.id.login_layout);
        nameLayout = rootView.findViewById(R.id.llName);
        mobileDivider = rootView.findViewById(R.id.lineViewMobile);
        nameInput = (EditText) rootView.findViewById(R.id.order_contact_name);
        mobileInput = (EditText) rootView.findViewById(R.id.order_contact_mobile);
        emailLayout = rootView.findViewById(R.id.person_email);
        if (!showEmail) {
            emailLayout.setVisibility(View.GONE);
        }
        emailInput = (EditText) rootView.findViewById(R.id.edit_address_email);

        cardTipLayout = rootView.findViewById(R.id.llCardTip);
        cardTipView = rootView.findViewById(R.id.tvCardTip);

        View topDivide = rootView.findViewById(R.id.topDivideLine);
        View bottomDivid = rootView.findViewById(R.id.bottomDivideLine);
        // Exactly one divider is hidden: the top one for inbound or outbound lines, or for
        // hotel/wine routes that are not special sales; otherwise the bottom one.
        if (fragment.isInboundLine() || fragment.isOutboundLine() || (fragment.isRouteHotelOrWine() && !fragment.isSpecialSell())) {
            topDivide.setVisibility(View.GONE);
        } else {
            bottomDivid.setVisibility(View.GONE);
        }

        // Presets are applied only when non-empty, so an empty preset leaves the field as the
        // layout defines it.
        if (!StringUtils.isEmpty(presetName)) nameInput.setText(presetName);
        if (!StringUtils.isEmpty(presetMobile)) mobileInput.setText(presetMobile);
        if (!StringUtils.isEmpty(presetEmail)) emailInput.setText(presetEmail);

        loginTip = (TextView) rootView.findViewById(R.id.tvLogin);
        if (fragment.isInboundLine()) {
            loginTip.setVisibility(View.VISIBLE);
            SpannableStringBuilder loginTipBuilder = new SpannableStringBuilder("有账号可先登录,预订简便,更多优惠");
            // Indices 5 to 7 cover the two characters meaning "log in", which are coloured in the
            // opaque ARGB accent colour.
            loginTipBuilder.setSpan(new ForegroundColorSpan(0xffd30775), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            loginTip.setText(loginTipBuilder);
            loginTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    SchemaRouter.openSchemaWithIntent(context, "account/LoginActivity", intent);
                }
            });
        } else {
            loginTip.setVisibility(View.INVISIBLE);
        }
        if(StringUtils.isNotEmpty(cardTipText)) {
            // The first five characters are highlighted, so a non-empty tip must be at least five
            // characters long or setSpan throws.
            String tips = "" + cardTipText;
            SpannableStringBuilder reducePayBuilder = new SpannableStringBuilder(tips);
            reducePayBuilder.setSpan(new ForegroundColorSpan(0xffd30775), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            cardTipView.setText(reducePayBuilder);
        } else {
            cardTipLayout.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.order_top_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the fragment for contacts permission with request code 12121; picking
                // the contact is handled by the fragment's own flow.
                fragment.requestContactPermission(12121);
            }
        });
        // Runs last because it needs rootView and loginTip, which are set above.
        initVerification();
        return rootView;
    }

    /**
     * 填充联系人信息
     */
    public void fillContact(String name, String mobile, String email) {
        // Applies only to around-line orders that qualify for autofill, and fills only empty
        // fields, so anything the user has typed is kept.
        if (contactAutoFill && fragment.isAroundLine()) {
            if (StringUtils.isEmpty(nameInput.getText().toString())) nameInput.setText(name);
            if (StringUtils.isEmpty(mobileInput.getText().toString())) mobileInput.setText(mobile);
            if (StringUtils.isEmpty(emailInput.getText().toString())) emailInput.setText(email);
        }
    }

    /**
     * 获取联系人参数
     */
    public Map<String, String> getFormParams() {
        // The mobile has its spaces stripped, so "138 0000 0000" is sent as "13800000000";
        // msgAuthCode is always sent and is empty when the code field is empty.
        Map<String, String> params = new HashMap<>();

        String contactName = nameInput.getText().toString();
        String contactMoble = mobileInput.getText().toString();
        String contactEmail = emailInput.getText().toString();
        String authCode = smsCodeInput.getText().toString();

        params.put("contactName", contactName);
        params.put("contactMobile", contactMoble.replaceAll(" ", ""));
        if (showEmail) {
            params.put("contactEmail", contactEmail);
        }
        params.put("msgAuthCode", authCode);

        return params;
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so the user sees one problem
     * at a time.
     */
    public boolean validateForm() {

        String contactName = nameInput.getText().toString();
        String contactMoble = mobileInput.getText().toString();
        String contactEmail = emailInput.getText().toString();
        String authCode = smsCodeInput.getText().toString();

        if (StringUtils.isEmpty(contactName)) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入预订人姓名", 0);
            return false;
        }

        if (StringUtils.isEmpty(contactMoble)) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入预订人的手机号码", 0);
            return false;
        }

        if (!StringUtils.isValidPhone(contactMoble)) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入正确的手机号码", 0);
            return false;
        }

        // The SMS code is required only when the user is not logged in, which matches
        // initVerification hiding the code fields once logged in.
        if (!UserManager.isLoggedIn(context)) {
            if (StringUtils.isEmpty(authCode)) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "", 0);
                return false;
            }
        }

        if (showEmail) {
            if (StringUtils.isEmpty(contactEmail)) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入电子邮箱地址", 0);
                return false;
            }
            if (!StringUtils.isValidEmail(contactEmail)) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "预订人的邮箱格式有误", 0);
                return false;
            }
        }

        return true;
    }

    /**
     * 选择联系人
     */
    public void pickContact() {
            String routeType = fragment.getRouteType();
            if(!TextUtils.isEmpty(routeType)) {
                String event = "";
                if(routeType.equals("INBOUNDLINE")) {
                    event = "";
                } else if(routeType.equals("OUTBOUNDLINE")) {
                    event = "";
                } else if(routeType.equals("AROUNDLINE")){
                    event = "";
                }
                if(!TextUtils.isEmpty(event)) Analytics.logEvent(context, event);
            }

            // The picker result goes back to the host activity with request code 1947, whose
            // Intent the host passes to onContactPicked; the cast assumes context is an Activity.
            Intent pickIntent = new Intent();
            pickIntent.setAction(Intent.ACTION_PICK);
            pickIntent.setData(ContactsContract.Contacts.CONTENT_URI);
            ((Activity) context).startActivityForResult(pickIntent, 1947);
    }


    /**
     * Finds the code inputs whether or not the user is logged in, because getFormParams and
     * sendSmsCode read them in both cases; the captcha block is left alone here until
     * showImageCode decides on it.
     */
    public void initVerification() {
        sendCodeButton = rootView.findViewById(R.id.tv_get_verification_code);
        View verificationLayout = rootView.findViewById(R.id.phone_verification_layout);
        View imgVerificationLayout = rootView.findViewById(R.id.pic_verification_layout);
        picCodeInput = (EditText) rootView.findViewById(R.id.edit_verification_code_pic);
        smsCodeInput = (EditText) rootView.findViewById(R.id.edit_verification_code);
        if (UserManager.isLoggedIn(context)) {
            loginTip.setVisibility(View.INVISIBLE);
            sendCodeButton.setVisibility(View.GONE);
            verificationLayout.setVisibility(View.GONE);
            imgVerificationLayout.setVisibility(View.GONE);
        } else {
            if (fragment.isInboundLine()) {
                loginTip.setVisibility(View.VISIBLE);
            } else {
                loginTip.setVisibility(View.INVISIBLE);
            }
            sendCodeButton.setVisibility(View.VISIBLE);
            verificationLayout.setVisibility(View.VISIBLE);
            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSmsCode(true);
                }
            });
        }
    }

    /**
     * showDialog is false only for the automatic retry after a code 2 reply that needs no captcha,
     * so the loading dialog is not shown a second time.
     */
    private void sendSmsCode(final boolean showDialog) {
        if (!fragment.checkLoginState()) {
            return;
        }

        // Acts as a resend lock while a countdown is running.
        if (countdownSeconds < 60) {
            return;
        }
        String phoneNumber = mobileInput.getText().toString();
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入预订人的手机号码", 0);
            return;
        }

        if (!StringUtils.isValidPhone(phoneNumber)) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入正确的手机号码", 0);
            return;
        }
        String picCode = picCodeInput.getText().toString();
        // The captcha is demanded only after a code 2 reply has set needImageAuthCode.
        if (needImageAuthCode && StringUtils.isEmpty(picCode)) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, "", 0);
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", phoneNumber);
        params.addParam("validateCode", picCode);
        params.addParam("lvsessionid", fragment.sessionId);
        // Pre-orders use the real route type for both the action name and the endpoint, so the two
        // always stay in step.
        String reqType = fragment.isPreOrder() ? HolidayUrlResolver.getProductTypeCode(fragment.getRealRouteType()) : HolidayUrlResolver.getProductTypeCode(fragment.getRouteType());
        params.addParam("actionName", reqType);

        params.addParam("validateTemplateId", "6");

        if (showDialog) {
            fragment.dialogShow(false);
        }
        if (StringUtils.isNotEmpty(HolidayFillOrderFragment.reqPageId)) {
            params.addParam("req_page_id", HolidayFillOrderFragment.reqPageId);
        }
        ApiEndpoint endPoint = fragment.isPreOrder() ? HolidayUrlResolver.getMessageUrl(fragment.getRealRouteType()) : HolidayUrlResolver.getMessageUrl(fragment.getRouteType());
        ApiProvider.post(context, endPoint, params, new ApiCallback() {
            @Override
            public void onSuccess(String responseString) {
                Type type = new TypeToken<CommonModel<HolidaySmsCodeModel>>(){}.getType();
                CommonModel<HolidaySmsCodeModel> model = (CommonModel<HolidaySmsCodeModel>) JsonUtils.fromJsonType(responseString, type);
                if (model != null) {
                    // Code 1 means the SMS was sent; code 2 means the server wants an image
                    // captcha; any other code changes nothing here.
                    if (1 == model.getCode()) {
                        fragment.dialogDismiss();
                        DisplayUtils.setBackgroundDrawable(sendCodeButton, context.getResources().getDrawable(R.drawable.comm_order_anoclick));
                        sendCodeButton.setTextColor(0xffffffff);

                        // The lock guarantees countdownSeconds is 60 here, so this is 60000 ms
                        // with a tick every 1000 ms.
                        countDownTimer = new SmsCountDownTimer(countdownSeconds * 1000, 1000, sendCodeButton);
                        countDownTimer.start();
                    } else if (2 == model.getCode()) {
                        needImageAuthCode = model.data.needImageAuthCode;
                        // Fixed query parameters and the session id are appended to the captcha
                        // URL the server returned.
                        imageCodeUrl = model.data.url + "&version=1.0.0&lvsessionid=" + fragment.sessionId + "&validateTemplateId=6";
                        if (needImageAuthCode) {
                            fragment.dialogDismiss();
                            showImageCode(needImageAuthCode, imageCodeUrl);
                        } else {
                            // The server sent code 2 but does not need a captcha, so the request
                            // is retried once at once, without a dialog.
                            sendSmsCode(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                fragment.dialogDismiss();
                error.printStackTrace();
            }

            @Override
            public void onIntercept() {
                if (StringUtils.isNotEmpty(imageCodeUrl)) {
                    ImageView loginCheckCodeImg = (ImageView) rootView.findViewById(R.id.login_check_code_img);
                    ProgressBar imageProgressBar = (ProgressBar) rootView.findViewById(R.id.login_img_progressBar);
                    loadImageCode(imageCodeUrl, loginCheckCodeImg, imageProgressBar);
                }
            }
        });
    }

    /**
     * Stores the flag and URL even when the URL is empty, so a later sendSmsCode still enforces
     * the captcha rule. The block is shown only to logged-out users, and tapping the image loads a
     * new one.
     */
    public void showImageCode(boolean needImageAuthCode, final String url) {
        this.needImageAuthCode = needImageAuthCode;
        this.imageCodeUrl = url;
        if (StringUtils.isEmpty(url)) { return; }
        final View imgCodeContainer = rootView.findViewById(R.id.pic_verification_layout);
        View imgCodeLayout = rootView.findViewById(R.id.login_img_layout);
        final ImageView checkCodeImage = (ImageView) rootView.findViewById(R.id.login_check_code_img);
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.login_img_progressBar);
        if (!UserManager.isLoggedIn(context) && null != fragment && needImageAuthCode) {
            imgCodeContainer.setVisibility(View.VISIBLE);
            loadImageCode(url, checkCodeImage, progressBar);
            imgCodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCodeImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    loadImageCode(url, checkCodeImage, progressBar);
                }
            });
        } else {
            imgCodeContainer.setVisibility(View.GONE);
        }
    }

    private void loadImageCode(String imageCodeUrl, final ImageView imageView, final ProgressBar progressBar) {
        // Common request parameters are appended without the session id, which the captcha URL
        // already carries.
        HttpRequestParams params = CommonRequestParams.fillCommonParams((HttpRequestParams) null);
        params.removeParam("lvsessionid");
        String commonRequestUrl = params.toString();
        // The current time in milliseconds makes each URL unique, so the image loader cannot
        // return a cached, stale captcha.
        String nowMillis = "" + new Date().getTime();
        String url = imageCodeUrl + "&" + commonRequestUrl + "&" + nowMillis;
        try {
            ImageLoader.displayWithOptions(url, imageView, new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap, ImageView view) {
                    AppLogger.logInfo("LoginFragment bitmap:" + bitmap + ",,imageView:" + view);
                    progressBar.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    if(null != bitmap && null != imageView){
                        imageView.setImageBitmap(bitmap);
                    }
                    // The bitmap has already been set on the view here, and null is returned.
                    return null;
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so countdownSeconds keeps its last tick value
     * after cancelling.
     */
    public void cancelTimer() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    public void onContactPicked(int requestCode, int resultCode, Intent data) {
        // data must be non-null; the contact id is the last segment of the picked contact's URI.
        Uri uri = data.getData();
        if (uri != null) {
            String contactId = uri.getLastPathSegment();
            if (!StringUtils.isEmpty(contactId)) {
                Contacer contactInfo = HolidayOrderUtils.readContact(context, contactId);
                if (contactInfo != null) {
                    // Overwrites all three fields, unlike fillContact, which fills only empty
                    // ones.
                    nameInput.setText(contactInfo.name);
                    mobileInput.setText(contactInfo.number);
                    emailInput.setText(contactInfo.email);
                }
            }
        }
    }

    /**
     * An inner class, so its callbacks can update the outer countdownSeconds and reach context.
     */
    class SmsCountDownTimer extends CountDownTimer {
        Button button;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            AppLogger.logInfo("thread name finish is:" + Thread.currentThread().getName());
            // Restoring 60 releases the resend lock in sendSmsCode.
            countdownSeconds = 60;
            button.setTextColor(0xff666666);
            button.setText("");
            DisplayUtils.setBackgroundDrawable(button, context.getResources().getDrawable(R.drawable.route_cancel_order));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AppLogger.logInfo("thread name tick is:" + Thread.currentThread().getName());
            // Integer division truncates, so 59500 ms gives 59; the value stays below 60 and
            // sending stays locked until onFinish.
            countdownSeconds = (int) (millisUntilFinished / 1000);
            button.setText(millisUntilFinished / 1000 + "");
        }
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public void setPresetMobile(String presetMobile) {
        this.presetMobile = presetMobile;
    }

    public void setPresetEmail(String presetEmail) {
        this.presetEmail = presetEmail;
    }
}
