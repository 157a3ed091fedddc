/*
 * Builds and drives the booker section of the fill-order screen: it inflates the contact form,
 * fills it from presets, the device address book or the fragment's auto-fill, validates it and
 * turns it into order request parameters. For guests who are not logged in it also runs the SMS
 * code flow. A tap requests a code from the anonymous auth-code API, a successful send starts a
 * 60-second countdown that blocks new requests, and an error reply switches on the image captcha
 * check. setShowEmail and the preset setters must run before createView, which reads them once.
 * Every other public method uses the views createView assigns, so it must run after it.
 */
package com.tellevio.android.holiday.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tellevio.android.R;
import com.tellevio.android.activity.LoginSwitchActivity;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.ViewGroupNeedOption;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.business.util.LvmmBusinessUtil;
import com.alsaria.base.constant.Constant;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.SessionHelper;
import com.alsaria.base.util.ActivityIntentTools;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;
import com.tellevio.android.model.Contacer;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单 - 预订人
 *
 */
public class HolidayOrderItemContact {

    /**
     * Root of the inflated layout; every findViewById in this class, including those in
     * initVerifyCode and showPicVerify, searches under it.
     */
    private View contactView;
    private LinearLayout nameLayout;
    private View mobileDivider;
    private EditText nameEdit;
    private EditText mobileEdit;
    private LinearLayout emailLayout;
    private EditText emailEdit;
    private LinearLayout idCardLayout;
    private EditText idCardEdit;
    private LinearLayout cardTipLayout;
    private TextView cardTipText;
    private TextView loginTip;

    private EditText picVerifyEdit;
    private EditText verifyCodeEdit;

    /**
     * Copied into the name, mobile and email fields by createView, and only when non-empty;
     * setting them after the view exists has no effect on it.
     */
    private String presetName;
    private String presetMobile;
    private String presetEmail;

    HolidayFillOrderFragment fragment;
    Context context;

    /**
     * Shown after a fixed prefix in the card tip row, which is hidden when this is empty or null;
     * it is read only in createView.
     */
    public String tips;
    /**
     * Defaults to true; when false the email row is hidden, and email is neither validated nor
     * sent in the order params.
     */
    private boolean showEmail;
    private LinearLayout loginLayout;
    
    /**
     * True for the hotel-combo route category, or for the freedom route whose wine-scenery
     * category id also matches. Together with the fragment's auto-fill flag it hides the login and
     * name rows and enables fillPresetInfo.
     */
    private boolean hideContactFields;
    
    /**
     * Latest countdown started by a successful code request; cancelTimer stops only this one.
     */
    ResendCodeTimer resendTimer;
    /**
     * Seconds left before another SMS code may be requested; 60 means no countdown is running, and
     * requestAuthCode ignores taps below 60.
     */
    int countdownSeconds;
    Button verifyCodeButton;
    /**
     * Set by showPicVerify; while true a code request is refused until the image code field is
     * filled.
     */
    boolean needPicVerify;
    String hintText;
    private ViewGroupNeedOption needOption;

    /**
     * Takes the activity from the fragment, so the fragment must already be attached; pickContact
     * later casts this context to Activity.
     */
    public HolidayOrderItemContact(HolidayFillOrderFragment f) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        showEmail = true;
        countdownSeconds = 60;
        fragment = f;
        context = fragment.getActivity();
        // Both checks use the fragment's category ids as they are at construction, so
        // hideContactFields does not follow later changes to them.
        boolean wineHotelCombType = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId);
        boolean freedomWineShelf = EnumCategoryCodeType.category_route_freedom.getKey().equals(Long.valueOf(fragment.routeCategoryId)) && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf(fragment.wineSceneryCategoryId));

        hideContactFields = wineHotelCombType || freedomWineShelf;
    }

    public void setShowEmail(boolean show) {
        showEmail = show;
    }

    public View createView() {
        contactView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_contact, null);

        loginLayout = (LinearLayout) contactView.findViewById(R.id.login_layout);
        nameLayout = (LinearLayout) contactView.findViewById(R.id.llName);
        mobileDivider = (View) contactView.findViewById(R.id.lineViewMobile);
        nameEdit = (EditText) contactView.findViewById(R.id.order_contact_name);
        mobileEdit = (EditText) contactView.findViewById(R.id.order_contact_mobile);

        emailLayout = (LinearLayout) contactView.findViewById(R.id.person_email);
        // Applied during inflation, which is why showEmail has to be set before createView.
        if(!showEmail)emailLayout.setVisibility(View.GONE);
        idCardLayout = (LinearLayout) contactView.findViewById(R.id.person_idcard);
        // The ID card row is always hidden here, while getContactParams still sends its text when
        // needOption requires an ID card or is unset.
        idCardLayout.setVisibility(View.GONE);
        emailEdit = (EditText) contactView.findViewById(R.id.edit_address_email);
        idCardEdit = (EditText) contactView.findViewById(R.id.edit_address_idcard);
        cardTipLayout = (LinearLayout) contactView.findViewById(R.id.llCardTip);
        cardTipText = (TextView) contactView.findViewById(R.id.tvCardTip);

        View topDivideLine = contactView.findViewById(R.id.topDivideLine);
        View bottomDivideLine = contactView.findViewById(R.id.bottomDivideLine);
        // Exactly one divider is hidden: the top one when the login tip shows or a card style
        // applies, otherwise the bottom one.
        if (fragment.showLoginTip() || fragment.useCardStyle() || (fragment.isCardStyleCategory() && !fragment.isCardStyleExcluded())) {
            topDivideLine.setVisibility(View.GONE);

        } else {
            bottomDivideLine.setVisibility(View.GONE);
        }

        //有预设值
        if (!StringUtils.isEmpty(presetName)) {
            nameEdit.setText(presetName);
        }
        if (!StringUtils.isEmpty(presetMobile)) {
            mobileEdit.setText(presetMobile);
        }
        if (!StringUtils.isEmpty(presetEmail)) {
            emailEdit.setText(presetEmail);
        }

        //登录提示
        loginTip = (TextView) contactView.findViewById(R.id.tvLogin);
        if (fragment.showLoginTip()) {
            loginTip.setVisibility(View.VISIBLE);

            SpannableStringBuilder ssb = new SpannableStringBuilder("有账号可先登录,预订简便,更多优惠");
            // Characters 5 and 6 of the sentence are 登录, so only the word that opens login is
            // colored.
            ssb.setSpan(new ForegroundColorSpan(0xffd30775), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            loginTip.setText(ssb);
            loginTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(Constant.REQUEST_CODE, Constant.REQUEST_CODE_HOLIDAY_FILL_ORDER_LOGIN);
                    ActivityIntentTools.switchTo(context, LoginSwitchActivity.class, bundle);
                }
            });

        } else {
            // INVISIBLE keeps the tip's space in the layout, unlike GONE; initVerifyCode, called
            // below, sets this visibility again from the login state.
            loginTip.setVisibility(View.INVISIBLE);
        }

        //提醒信息
        if (StringUtils.isNotEmpty(tips)) {
            String tipText = "小鹿提醒：" + tips;
            SpannableStringBuilder ssb = new SpannableStringBuilder(tipText);
            // Span 0 to 5 covers the five-character prefix 小鹿提醒：, so only the prefix is colored
            // and the tip text keeps the default color.
            ssb.setSpan(new ForegroundColorSpan(0xffd30775), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            cardTipText.setText(ssb);
        } else {
            cardTipLayout.setVisibility(View.GONE);
        }

        //填写信息(导入通讯录)
        contactView.findViewById(R.id.order_top_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        });
        // Must come after loginTip is assigned, because initVerifyCode changes its visibility.
        initVerifyCode();
        
        // Runs last so that hiding these rows overrides any visibility set above or by the layout.
        hideLoginLayout();
        
        return contactView;
    }
    
    /**
     * Hides the login row, name row and mobile divider only when hideContactFields and the
     * fragment's auto-fill flag both hold; nothing here shows them again.
     */
    private void hideLoginLayout(){
        if(hideContactFields && fragment.canAutoFillContact()){
            loginLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            mobileDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Fills only fields that are still empty, so typed or picked values are kept; for example,
     * with a typed name and an empty mobile, only the mobile and email are written. Nothing
     * happens unless the hideLoginLayout conditions hold, and createView must have run.
     */
    public void fillPresetInfo(String name, String mobile, String email) {
        if(hideContactFields && fragment.canAutoFillContact()){//自动填充联系人
            if(StringUtils.isEmpty(nameEdit.getText().toString()))
                nameEdit.setText(name);
            if(StringUtils.isEmpty(mobileEdit.getText().toString()))
                mobileEdit.setText(mobile);
            if(StringUtils.isEmpty(emailEdit.getText().toString()))
                emailEdit.setText(email);
        }
    }
    
    public void setNeedOption(ViewGroupNeedOption needOption) {
        this.needOption = needOption;
    }
    
    /**
     * Reads the field texts at call time; contactName and msgAuthCode are always present, even
     * when the SMS row is hidden for a logged-in user.
     */
    public Map<String, String> getContactParams() {
        Map<String, String> params = new HashMap<String, String>();
        String name = nameEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String idCard = idCardEdit.getText().toString();
        String verificationCode = verifyCodeEdit.getText().toString();

        params.put("contactName", name);
        // Spaces are stripped only in the sent value, e.g. 139 1234 5678 becomes 13912345678;
        // checkInput validates the raw text.
        params.put("contactMobile", mobile.replaceAll(" ", ""));
        if(showEmail)params.put("contactEmail", email);
        params.put("msgAuthCode", verificationCode);
        // With no needOption set, the ID number is always sent.
        if(needOption == null || needOption.isNeedIdCard()){
            params.put("contactIdNo", idCard);
        }
        
        return params;
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown as a toast before false is
     * returned; an empty name together with a bad email reports only the name.
     */
    public boolean checkInput() {
        String name = nameEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String idCard = idCardEdit.getText().toString();
        String verificationCode = verifyCodeEdit.getText().toString();

        if (StringUtils.isEmpty(name)) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入预订人姓名", Toast.LENGTH_SHORT);

        } else if (StringUtils.isEmpty(mobile)) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入预订人的手机号码", Toast.LENGTH_SHORT);

        } else if (!StringUtils.isMobile(mobile)) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入正确的手机号码", Toast.LENGTH_SHORT);

        } else if (!LvmmBusinessUtil.isLogin(context) && StringUtils.isEmpty(verificationCode)) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入短信验证码", Toast.LENGTH_SHORT);

        } else if (showEmail && StringUtils.isEmpty(email)) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入电子邮箱地址", Toast.LENGTH_SHORT);

        } else if (showEmail && !StringUtils.isEmail(email)) {
            ToastUtil.showToast(context, R.drawable.face_fail, "预订人的邮箱格式有误", Toast.LENGTH_SHORT);

        } else {
            return true;
        }
        return false;
    }

    /**
     * Logs a statistics event with a fixed code for the inbound, outbound or around line type,
     * sending nothing for any other or empty type, and then opens the system contact picker.
     */
    final void pickContact() {
        //流量统计
        String categoryId = fragment.getLineType();
        if (!TextUtils.isEmpty(categoryId)) {
            String code = "";
            if (categoryId.equals("INBOUNDLINE")) {
                code = "GN282";
            } else if (categoryId.equals("OUTBOUNDLINE")) {
                code = "CJY382";
            } else if (categoryId.equals("AROUNDLINE")) {
                code = "ZBY169";
            }
            if (!TextUtils.isEmpty(code)) {
                StatisticsUtil.onEvent(context, code);
            }
        }

        // The picker result is delivered to the host activity, not to this object; onContactPicked
        // is the method that reads the chosen contact.
        Intent contactIntent = new Intent();
        contactIntent.setAction(Intent.ACTION_PICK);
        contactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
        ((Activity) context).startActivityForResult(contactIntent, 1047);
    }
    
    //========验证码
    public void initVerifyCode() {
        // Logged-in users get no SMS or image code rows. Guests see the phone code row and the
        // send button, while the image code row keeps its layout default until showPicVerify
        // decides.
        verifyCodeButton = (Button) contactView.findViewById(R.id.tv_get_verification_code);
        View phoneLayout = contactView.findViewById(R.id.phone_verification_layout);
        View picLayout = contactView.findViewById(R.id.pic_verification_layout);
        picVerifyEdit = (EditText) contactView.findViewById(R.id.edit_verification_code_pic);
        verifyCodeEdit = (EditText) contactView.findViewById(R.id.edit_verification_code);

        if (LvmmBusinessUtil.isLogin(context)) {
            loginTip.setVisibility(View.INVISIBLE);
            verifyCodeButton.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            picLayout.setVisibility(View.GONE);

        } else {
            loginTip.setVisibility(View.VISIBLE);
            verifyCodeButton.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);

            verifyCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing true makes requestAuthCode clear the fragment's need-reset flag
                    // before it sends.
                    requestAuthCode(true);
                }
            });
        }
    }
    
    /**
     * 获取验证码
     */
    private void requestAuthCode(final boolean reset) {
        // Nothing is sent when the fragment's login status check fails.
        if (!fragment.checkLoginStatus()) {
            return;
        }
        // During a countdown, taps are ignored without any message.
        if (countdownSeconds >= 60) {
            String mobile = mobileEdit.getText().toString();
            if (StringUtils.isEmpty(mobile)) {
                ToastUtil.showToast(context, R.drawable.face_fail, "请输入预订人的手机号码", Toast.LENGTH_SHORT);

            } else if (!StringUtils.isMobile(mobile)) {
                ToastUtil.showToast(context, R.drawable.face_fail, "请输入正确的手机号码", Toast.LENGTH_SHORT);

            } else {
                // The image code is sent even when empty, but it becomes mandatory once
                // needPicVerify is set.
                String picVerfyCode = picVerifyEdit.getText().toString();
                if (needPicVerify && StringUtils.isEmpty(picVerfyCode)) {
                    ToastUtil.showToast(context, R.drawable.face_fail, "请输入图片校验码", Toast.LENGTH_SHORT);

                } else {
                    RequestParams params = new RequestParams();
                    params.put("mobile", mobile);
                    params.put("validateCode", picVerfyCode);
                    params.put("lvsessionid", fragment.sessionId);
                    params.put("actionName", "5");
                    if (reset) {
                        fragment.setNeedReset(false);
                    }
                    RequestManager.request(context, ApiPaths.RequestType.HOLIDAY_ANONYMOUS_AUTHCODE, params, new RequestManager.RequestHandler() {
                        @Override
                        public void onSuccess(String content) {
                            LogUtil.log(content);
                            // An empty body means the SMS was sent, so a 60-second countdown with
                            // one-second ticks starts on the send button.
                            if (StringUtils.isEmpty(content)) {//没错误信息就是短信已经发送了
                                resendTimer = new ResendCodeTimer(60000, 1000, verifyCodeButton);
                                resendTimer.start();
                                ToastUtil.showToast(context, R.drawable.face_fail, "验证码已发送到你的手机, 请及时查看", Toast.LENGTH_SHORT);

                            } else {
                                try {
                                    // A non-empty body is read as JSON whose omsCode_NOTE holds
                                    // the message. The following showPicVerify(true, "") only sets
                                    // needPicVerify, because the empty URL skips every view
                                    // change, so the next request demands an image code. Parse
                                    // errors are only printed.
                                    JSONObject jsonObject = JSONObject.parseObject(content);
                                    ToastUtil.showToast(context, R.drawable.face_fail, jsonObject.getString("omsCode_NOTE"), Toast.LENGTH_SHORT);
                                    showPicVerify(true, "");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onFinish() {
                            
                        }
                        @Override
                        public void onFailure(String errMsg) {
                            // Network failures show the generic request error and leave the
                            // countdown untouched.
                            ToastUtil.showToast(context, R.drawable.face_fail, context.getString(R.string.volley_error), Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        }
    }
    
    /**
     * needPicVerify is always updated, but the captcha row changes only for a non-empty URL. The
     * row is hidden when the user is logged in, the fragment is null or isShow is false; otherwise
     * it is shown, loaded, and reloaded on every tap of the image area.
     */
    public void showPicVerify(boolean isShow, final String url) {
        needPicVerify = isShow;
        if (!StringUtils.isEmpty(url)) {
            final View imgLayout = contactView.findViewById(R.id.login_img_layout);
            final ImageView img = (ImageView) contactView.findViewById(R.id.login_check_code_img);
            final ProgressBar progreBar = (ProgressBar) contactView.findViewById(R.id.login_img_progressBar);
            View layout = contactView.findViewById(R.id.pic_verification_layout);
            if (LvmmBusinessUtil.isLogin(context) || fragment == null || !isShow) {
                layout.setVisibility(View.GONE);

            } else {
                layout.setVisibility(View.VISIBLE);
                loadCaptchaImage(url, img, progreBar);

                imgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCaptchaImage(url, img, progreBar);
                    }
                });
            }
        }
    }
    
    /**
     * Appends the session id and the current time in milliseconds to the URL, so each load,
     * including a tap reload, requests a distinct URI; for example url becomes url&session&millis.
     */
    private void loadCaptchaImage(String url, final ImageView pic, final ProgressBar progressBar) {
        String sessionId = SessionHelper.getSessionId(context, null).toString();
        String timeStamp = new Date().getTime() + "";
        String displayUrl = url + "&" + sessionId + "&" + timeStamp;
        try {
            // the session id is kept out of the log
            LogUtil.log("display url is:" + url);
            // The progress bar shows while loading; on completion, failure or cancel the image
            // view is shown again, and the bitmap is set only on success.
            ImageLoader.displayImage(displayUrl, pic, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                    pic.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                    pic.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    pic.setVisibility(View.VISIBLE);
                    pic.setImageBitmap(loadedImage);
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progressBar.setVisibility(View.GONE);
                    pic.setVisibility(View.VISIBLE);
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    //短信验证码倒计时
    class ResendCodeTimer extends CountDownTimer {
        Button button;
        /**
         * Counts down from millisInFuture in steps of countDownInterval milliseconds, writing the
         * remaining seconds into the given button.
         */
        public ResendCodeTimer(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.button = btn;
        }
        @Override
        public void onFinish() {
            // Resetting countdownSeconds to 60 lets requestAuthCode accept taps again; the button
            // label, text color and background are restored as well.
            LogUtil.log("thread name finish is:" + Thread.currentThread().getName());
            countdownSeconds = 60;
            button.setTextColor(0xff666666);
            button.setText("免费获校验码");
            DisplayUtils.setBackground(button, context.getResources().getDrawable(R.drawable.mine_cancel_order));
        }
        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.log("thread name tick is:" + Thread.currentThread().getName());
            // Integer division truncates, so 45300 ms left gives 45, shown as 45秒后重发; any value
            // below 60 blocks new requests.
            countdownSeconds = (int) (millisUntilFinished / 1000);
            button.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    //关闭倒计时
    public void cancelTimer() {
        // Does nothing if no code was ever requested, since the timer is still null then.
        if(resendTimer != null)resendTimer.cancel();
    }
    
    //选择通讯录联系人 回调
    public void onContactPicked(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not examined; the URI's last path segment is taken as the
        // contact id for the AppInfoUtil lookup.
        Uri contactUri = data.getData();
        if (contactUri != null) {
            String contactId = contactUri.getLastPathSegment();
            if (!StringUtils.isEmpty(contactId)) {
                Contacer info = AppInfoUtil.getContactInfo(context, contactId);
                if (info != null) {
                    // All three fields are overwritten from the lookup, replacing any typed text.
                    nameEdit.setText(info.name);
                    mobileEdit.setText(info.number);
                    emailEdit.setText(info.email);
                }
            }
        }
    }
    
    //设置预置值
    public void setPresetName(String name) {
        // Kept for createView; it has no effect once the view has been created.
        this.presetName = name;
    }
    //设置预置值
    public void setPresetMobile(String mobile) {
        this.presetMobile = mobile;
    }
    //设置预置值
    public void setPresetEmail(String email) {
        this.presetEmail = email;
    }
}
