/*
 * Builds the booker contact form for a special ticket order as a vertical layout of input rows:
 * name, phone, email, certificate, gender and birth date, plus SMS and picture verification rows
 * for guests. initAttributes binds the views and, for a guest, fetches a session id and then asks
 * the server whether a picture code is needed; the SMS button later posts the phone number with
 * that session. setNeedOption and applyNeedOption decide which optional rows show, and certNumbers
 * keeps one number per certificate type so switching types restores what was typed. Contact data
 * can come from the order response, the phone's contacts, the common-travelers screen or a locally
 * saved copy. validateForm checks the visible rows, fillParams copies them into request
 * parameters, and saveContact with restoreContact keeps one contact row in the local database.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.InputLayout;
import com.alsaria.android.foundation.uikit.view.editwidget.BankCardFormatWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.EasyPermissionHelper;
import com.alsaria.android.foundation.utils.GuardedTextWatcher;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.LoadingDialogHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.R;
import com.alsaria.ticket.activity.TicketBookActivity;
import com.alsaria.ticket.adapter.CertificateTypeAdapter;
import com.alsaria.ticket.bean.ClientTicketCombGoodsVo;
import com.alsaria.ticket.bean.ClientTicketGoodsDetailVo;
import com.alsaria.ticket.bean.GENDER;
import com.alsaria.ticket.bean.NeedOptionType;
import com.alsaria.ticket.bean.NeedOptionType1;
import com.alsaria.ticket.bean.NeedOptionVo;
import com.alsaria.ticket.bean.RegisterGetSessionInfo;
import com.alsaria.ticket.bean.RegisterVerificationModel;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.specialTicketBookMvp.session.TicketBookSession;
import com.alsaria.ticket.ticketBookMvp.support.ResendCodeTimer;
import com.alsaria.ticket.utils.TravelerRequiredUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialLinkManView extends DividerLinearLayout {


    private TextView linkManHint;
    private ImageView addressBookIcon;
    private InputLayout fullNameLayout;
    private InputLayout firstNameLayout;
    private InputLayout lastNameLayout;
    private InputLayout phoneLayout;
    private InputLayout emailLayout;
    private View genderErrorView;
    private InputLayout picCodeLayout;
    private InputLayout smsCodeLayout;
    private FrameLayout genderLayout;
    private RadioGroup genderGroup;
    private InputLayout certificateLayout;

    private InputLayout birthLayout;
    private DatePickerDialog birthPicker;
    private CommonListViewPopupWindow certTypePopup;
    private CertificateTypeAdapter certTypeAdapter;
    /**
     * Set by saveContact and cleared by restoreContact, so a saved contact is written back into
     * the form at most once per save.
     */
    private boolean contactPending;
    /**
     * Created only after the server accepts an SMS request; while it exists and is not reset,
     * clicks on the SMS button are ignored.
     */
    private ResendCodeTimer resendTimer;
    /**
     * Guest session id from the session request; sent with the picture-code check, the SMS request
     * and fillParams, and stored by onLoginSuccess.
     */
    private String sessionId;
    private View smsBtnLayout;
    private TextView smsCodeView;
    /**
     * True when the server asks for a picture code, when requestAuthCode is told to force it, or
     * when an SMS request answers with code 2; the SMS button then also requires the picture
     * input.
     */
    private boolean needImageCode;
    /**
     * Set once the picture-code check answers with data, whether or not a picture is needed;
     * validateImageCode passes as soon as it is true.
     */
    private boolean imageCodeLoaded;
    private String imageCodeUrl;
    /**
     * Created on first use and reused, so it keeps the view passed on that first call.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private LoadingDialogHelper loadingDialog;
    private View loginImgLayout;
    /**
     * Result of the common-travelers screen; the first entry supplies the receiver id stored by
     * saveContact and the ids passed back as already selected.
     */
    private List<PersonItem> travelers; //联系人
    private RopTicketInputOrderResponse.RopTicketInputOrderData inputOrderData;

    //记录上一次证件类型和证件号
    private String contactName="",contactMobile="",certType="",certNo="",contactEmail="";

    /**
     * Login state captured at setup; refresh turns it to true once the user logs in later, and
     * showImageCode reads it to keep the picture row hidden.
     */
    private boolean loggedIn;
    /**
     * Which optional rows and certificate types the product needs; null leaves every optional row
     * hidden.
     */
    private NeedOptionVo.NeedOption needOption; //旅游属性信息
    /**
     * Ordered allowed certificate display values, rebuilt by collectCertTypes; list positions are
     * the popup positions, and the first entry is the default.
     */
    private List<String> certTypes ; //证件类型列表
    /**
     * Certificate number per certificate display value (the certificate row's title), e.g. a
     * passport number kept under the passport title while the ID card is shown.
     */
    private HashMap<String, String> certNumbers ; //所有证件信息


    /**
     * Attached to the certificate input only while the ID card type is selected.
     */
    private BankCardFormatWatcher certificateWatcher;

    public SpecialLinkManView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the form: inflates the layout, looks up each row, attaches listeners and formatters,
     * then starts the guest verification flow.
     */
    @Override
    protected void initAttributes() {
        super.initAttributes();
        setOrientation(VERTICAL);
        setDrawDivider(true);
        setDrawMiddle(true);
        setDrawTop(false);
        setDrawBottom(false);
        setStartIndex(1);
        setDividerLeftMargin(DisplayUtils.dpToPx(14));
        setDividerRightMargin(DisplayUtils.dpToPx(14));

        // The layout must be inflated before any findChild lookup below.
        inflate(getContext(), R.layout.specialticket_link_man_view, this);
        loadingDialog = new LoadingDialogHelper(getContext());

        linkManHint = findChild(R.id.link_man_hint);
        addressBookIcon = findChild(R.id.img_address_book);
        // Logged-in users get the traveler icon and guests the contact icon; refresh swaps it
        // after a later login.
        addressBookIcon.setImageResource(UserManager.isLoggedIn(this.getContext()) ? R.drawable.player_icon : R.drawable.contact_icon);
        fullNameLayout = findChild(R.id.full_name_layout);
        fullNameLayout.setExternalFocusListener(createFocusListener());
        lastNameLayout = findChild(R.id.last_name_layout);
        applyHintStyle(lastNameLayout.getTitleView());
        lastNameLayout.setExternalFocusListener(createFocusListener());
        firstNameLayout = findChild(R.id.first_name_layout);
        applyHintStyle(firstNameLayout.getTitleView());
        firstNameLayout.setExternalFocusListener(createFocusListener());
        phoneLayout = findChild(R.id.phone_layout);
        phoneLayout.setExternalFocusListener(createFocusListener());
        // 手机号码自动添加空格
        EditText phoneInputView = phoneLayout.getInputView();
        phoneInputView.addTextChangedListener(new SpacedPhoneFormatWatcher(phoneInputView));

        // 未登录时，手机号码有效即可点击获取验证码
        if (!UserManager.isLoggedIn(this.getContext())) {
            // Extra end padding on the phone input for guests; refresh reduces it once the user
            // logs in.
            DisplayUtils.setViewPadding(phoneLayout.getInputView(), 0, 0, 100, 0, true);
            // This watcher only enables the SMS button; updateSendButtonState is what disables it
            // again.
            phoneInputView.addTextChangedListener(new GuardedTextWatcher() {
                @Override
                public void handleText(Editable editable) {
                    // The spacing formatter inserts blanks into the number, so they are removed
                    // before the mobile check, e.g. "139 1234 5678" is tested as "13912345678".
                    String input = editable.toString().replaceAll(" ", "");
                    if (StringUtils.isMobileNumber(input)) {
                        smsCodeView.setTextColor(0xff333333);
                        smsCodeView.setEnabled(true);
                    }
                }
            });
        }
        certificateLayout = findChild(R.id.certificate_layout);
        certificateLayout.setExternalFocusListener(createFocusListener());
        EditText certInputView = certificateLayout.getInputView();
        // Created here but not attached; updateCertTypeUi adds it only for the ID card type.
        certificateWatcher = new BankCardFormatWatcher(certInputView);

        emailLayout = findChild(R.id.email_layout);
        emailLayout.setExternalFocusListener(createFocusListener());
        genderLayout = findChild(R.id.gender_layout);
        genderGroup = findChild(R.id.gender_group);
        genderErrorView = findChild(R.id.gender_error_view);
        birthLayout = findChild(R.id.birth_layout);

        picCodeLayout = findChild(R.id.pic_code_layout);
        loginImgLayout = findChild(R.id.login_img_layout);
        // End padding on the picture-code input.
        DisplayUtils.setViewPadding(picCodeLayout.getInputView(), 0, 0, 70, 0, true);
        picCodeLayout.setExternalFocusListener(createFocusListener());

        smsCodeLayout = findChild(R.id.sms_code_layout);
        smsBtnLayout = findChild(R.id.sms_btn_layout);
        smsCodeView = findChild(R.id.sms_code_view);
        smsCodeLayout.setExternalFocusListener(createFocusListener());

        bindContactPicker();
        bindBirthPicker();
        bindGenderListener();

        DisplayUtils.moveCursorToEnd(firstNameLayout.getInputView());
        DisplayUtils.moveCursorToEnd(lastNameLayout.getInputView());
        DisplayUtils.moveCursorToEnd(emailLayout.getInputView());

        // Read after the listeners are bound; refresh compares later login state against this
        // value.
        loggedIn = UserManager.isLoggedIn(this.getContext());
        certNumbers = new HashMap<>();
        certTypes = new ArrayList<>();
        // Runs last because it uses the verification rows and the SMS button looked up above.
        initSession();
    }


    /**
     * Restyles every character after the first with the small grey style, e.g. for a title "ABC"
     * only "BC" changes. The title must hold at least one character, since the span starts at
     * index 1.
     */
    private void applyHintStyle(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        // 首字符之后的文字使用提示样式
        builder.setSpan(new TextAppearanceSpan(getContext(), R.style.style_12_999999), 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    private View.OnFocusChangeListener createFocusListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        };
    }

    /**
     * Updates the form for a login that happened after setup: hides the verification rows,
     * switches the icon and narrows the phone padding. The flag only ever goes from false to true.
     * It then logs the page again when order data is present and restores any contact marked
     * pending by saveContact.
     */
    public void refresh(){
        if(!loggedIn && UserManager.isLoggedIn(this.getContext())){
            loggedIn = true;
            picCodeLayout.setVisibility(View.GONE);
            smsCodeLayout.setVisibility(View.GONE);
            smsBtnLayout.setVisibility(View.GONE);
            addressBookIcon.setImageResource(R.drawable.player_icon);
            DisplayUtils.setViewPadding(phoneLayout.getInputView(), 0, 0, 10, 0, true);
        }

        if (null != inputOrderData) {
            trackBookingPage();
        }
        restoreContact();
    }

    /**
     * The argument must not be null, since fillFromOrderData reads it directly.
     */
    public void setInputOrderData(RopTicketInputOrderResponse.RopTicketInputOrderData inputOrderData) {
        this.inputOrderData = inputOrderData;
        trackBookingPage();
        fillFromOrderData();
    }
    /**
     * Logs a page event with product id and category id. The category comes from the goods detail
     * when its id is non-empty, else from the combined-goods detail, else the fixed "11"; e.g. an
     * empty goods id and a combined id "X" send ci=X.
     */
    public void trackBookingPage(){
        Map<String,String> params = new HashMap<>();
        params.put("pi", TicketBookSession.getInstance().productId);
        if(inputOrderData == null){
            params.put("ci", "11");
        }else {
            ClientTicketGoodsDetailVo goodsDetailVo = inputOrderData.getClientTicketGoodsDetailVo();
            ClientTicketCombGoodsVo combGoodsVo = inputOrderData.getCombProductDetailVo();

            if(null != goodsDetailVo && !StringUtils.isEmpty(goodsDetailVo.bizCategoryId)){
                params.put("ci", goodsDetailVo.bizCategoryId);
            }else if(null != combGoodsVo && !StringUtils.isEmpty(combGoodsVo.bizCategoryId)){
                params.put("ci",combGoodsVo.bizCategoryId);
            }else{
                params.put("ci", "11");
            }
        }
        params.put("ss", String.valueOf(true));
        //统计数据
        StatisticFacade.logEvent(params, "forward", "3TXDD");


    }
    /**
     * Copies contact data from the order response into empty fields. hasContact is true only when
     * the response has a contact name and the full-name field already holds text; then nothing is
     * overwritten. Without a name in the response hasContact stays false, so mobile, certificate
     * and email are still filled.
     */
    private void fillFromOrderData() {
        boolean hasContact = false;
        if (!TextUtils.isEmpty(inputOrderData.getContactName())) {
            hasContact = !TextUtils.isEmpty(fullNameLayout.getInputText());
            if (!hasContact) {
                contactName=inputOrderData.getContactName();
                fullNameLayout.setInputText(inputOrderData.getContactName());
            }
        }
        if (!TextUtils.isEmpty(inputOrderData.getContactMobile()) && !hasContact) {
            contactMobile =inputOrderData.getContactMobile();
            phoneLayout.setInputText(inputOrderData.getContactMobile());
        }
        if (!TextUtils.isEmpty(inputOrderData.getContactIdType()) && !TextUtils.isEmpty(inputOrderData.getContactIdNo()) && !hasContact) {
            // Maps the server id type to its display value; the row is reconfigured before the
            // title and number are set so ID card formatting applies to the filled number.
            certType = NeedOptionType.getOptionType(inputOrderData.getContactIdType()).getValue();
            certNo=inputOrderData.getContactIdNo();
            updateCertTypeUi(certType);

            certificateLayout.setTitle(certType);
            certificateLayout.setInputText(inputOrderData.getContactIdNo());

            // Remembers the filled number under its title so the certificate popup can restore it
            // after a switch.
            certNumbers.put(certificateLayout.getTitleText(), certificateLayout.getInputText());

        }
        if (!TextUtils.isEmpty(inputOrderData.getContactEmail()) && !hasContact) {
            contactEmail=inputOrderData.getContactEmail();
            emailLayout.setInputText(inputOrderData.getContactEmail());
        }
    }



    /**
     * Logged-in users need no verification, so the rows are hidden and nothing is requested. For a
     * guest a session id is fetched only when none is held yet; validateImageCode calls this
     * again, which then reuses the id.
     */
    private void initSession() { //获取登录sessionId
        if (UserManager.isLoggedIn(getContext())) {
            picCodeLayout.setVisibility(View.GONE);
            smsCodeLayout.setVisibility(View.GONE);
            smsBtnLayout.setVisibility(View.GONE);
            return;
        }

        bindSendCodeButton();
        if (TextUtils.isEmpty(sessionId)) {
            HttpRequestParams params = new HttpRequestParams();
            ApiProvider.request(getContext(), Urls.UrlEnum.MINE_LOGIN_GET_SESSION, params, new ApiCallback(false) {
                @Override
                public void onSuccess(String response) {
                    RegisterGetSessionInfo data = JsonUtils.fromJson(response, RegisterGetSessionInfo.class);
                    // requestAuthCode waits for the session id because it sends it as lvsessionid.
                    // On failure the id stays empty, so a later call requests it again.
                    if (null != data && data.code.equals("1") && null != data.registerSessionData) {
                        sessionId = data.registerSessionData.lvsessionid;
                        requestAuthCode(false);
                    }
                }

                @Override
                public void onFailure(int errorCode, Throwable t) {
                    t.printStackTrace();
                }
            });
        } else {
            requestAuthCode(false);
        }
    }


    /**
     * Shows the SMS rows and binds the send button. Checks run in order: countdown still running,
     * empty phone, invalid phone, then missing picture code when one is needed; each failing check
     * shows a toast and sends nothing.
     */
    private void bindSendCodeButton() { //验证码登录按钮显示
        smsCodeLayout.setVisibility(View.VISIBLE);
        smsBtnLayout.setVisibility(View.VISIBLE);
        smsCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resendTimer != null) {
                    if (!resendTimer.isReset()) {
                        return;
                    }
                }
                final String mobile = phoneLayout.getInputText();
                if (StringUtils.isEmpty(mobile)) {
                    ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "请输入预订人的手机号码", Toast.LENGTH_SHORT);
                    return;
                }
                if (!StringUtils.isMobileNumber(mobile)) {
                    ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                    return;
                }
                final String authCode = picCodeLayout.getInputText();
                if (needImageCode && StringUtils.isEmpty(authCode)) {
                    ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "请输入图片校验码", Toast.LENGTH_SHORT);
                    return;
                }
                sendSmsCode(mobile, authCode, sessionId, smsCodeView);
            }
        });
    }

    /**
     * Asks the server whether a picture code is needed for this session; isShowImg forces the
     * picture row even when the server says no.
     */
    private void requestAuthCode(final boolean isShowImg) { //获取验证码
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("lvsessionid", sessionId);
        params.addParam("actionName", "22");
        ApiProvider.request(getContext(), Urls.UrlEnum.HOLIDAY_CHECK_AUTHCODE, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                RegisterVerificationModel data = JsonUtils.fromJson(response, RegisterVerificationModel.class);
                if (null != data && data.getCode() == 1 && null != data.data) {
                    needImageCode = null != data.data && data.data.needImageAuthCode;
                    needImageCode = isShowImg || needImageCode;
                    imageCodeUrl = data.data.url;
                    imageCodeLoaded = true;
                    if (!TextUtils.isEmpty(imageCodeUrl)) {
                        // Appends version, action name, session id and template id as query
                        // parameters to the server's picture URL, e.g. "...?a=1" becomes
                        // "...?a=1&version=<v>&actionName=22&lvsessionid=<id>&validateTemplateId=2".
                        imageCodeUrl = String.format(imageCodeUrl + "&version=%s&actionName=%s&lvsessionid=%s&validateTemplateId=%s",
                                Urls.UrlEnum.MINE_FEEDBACK_IMG_CODE.getVersion(), "22", sessionId, "2");
                    }
                    if (needImageCode) {
                        showImageCode(true, imageCodeUrl);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the loading dialog and posts the SMS request. Code 1 greys and disables the button,
     * starts the countdown and focuses the SMS input. Code 2 means a picture code is now required,
     * so the picture URL is built and shown. Any other code only closes the dialog.
     */
    private void sendSmsCode(final String mobile, final String authCode, final String sessionId, final TextView getSmsButton) { //发送验证码
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        params.addParam("validateCode", authCode);
        params.addParam("lvsessionid", sessionId);
        params.addParam("actionName", "22");
        params.addParam("validateTemplateId", "2");
        loadingDialog.show();
        // The listener hides the keyboard through the SMS input and then detaches itself, so later
        // closes of the shared dialog leave the keyboard alone.
        loadingDialog.setOnDismissListener(createDismissListener(smsCodeLayout.getInputView()));
        ApiProvider.post(getContext(), TicketUrlEnum.TICKET_GET_MSG_AUTH_CODE, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                RegisterVerificationModel data = JsonUtils.fromJson(response, RegisterVerificationModel.class);
                if (null != data) {
                    if (data.getCode() == 1) {
                        getSmsButton.setEnabled(false);
                        getSmsButton.setTextColor(0xFFBBBBBB);
                        resendTimer = new ResendCodeTimer(1000, 1000, getSmsButton);
                        resendTimer.start();
                        smsCodeLayout.getInputView().requestFocus();
                        return;
                    } else if (data.getCode() == 2) {
                        needImageCode = true;
                        imageCodeUrl = String.format(data.data.url + "&version=%s&actionName=%s&lvsessionid=%s&validateTemplateId=%s",
                                Urls.UrlEnum.MINE_FEEDBACK_IMG_CODE.getVersion(), "22", SpecialLinkManView.this.sessionId, "2");
                        showImageCode(true, imageCodeUrl);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable t) {
                loadingDialog.dismiss();
                getSmsButton.setEnabled(true);
                t.printStackTrace();
            }

            @Override
            public void onIntercept() {
                loadingDialog.dismiss();
                getSmsButton.setEnabled(true);
                // Clears the picture input and clicks the picture area, which reloads the picture
                // once showImageCode has bound its click listener.
                picCodeLayout.clearInput();
                loginImgLayout.performClick();
            }
        });
    }

    /**
     * 加载框关闭事件
     *
     * @param view 用于隐藏键盘的 View
     * @return 关闭监听
     */
    private DialogInterface.OnDismissListener createDismissListener(final View view) {
        // Created once and reused, so it always hides the keyboard through the view passed on the
        // first call.
        if (dismissListener == null) {
            dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DisplayUtils.hideKeyboard(view, getContext());
                    loadingDialog.setOnDismissListener(null);
                }
            };
        }
        return dismissListener;
    }

    /**
     * Never shows the picture row to a logged-in user. With an empty URL the row stays visible but
     * no picture is loaded. Otherwise the picture is loaded and a tap on the picture area hides
     * it, shows the progress bar and loads a new one. A false flag hides the row again.
     */
    private void showImageCode(boolean needShowImageCode, final String authCodeUrl) { //展示图片
        //如果已经登录就不展示图形验证码
        if (loggedIn ) {
            picCodeLayout.setVisibility(View.GONE);
            return;
        }
        picCodeLayout.setVisibility(View.VISIBLE);
        if (needShowImageCode && TextUtils.isEmpty(authCodeUrl)) {
            return;
        }
        loginImgLayout = SpecialLinkManView.this.findChildIn(this, R.id.login_img_layout);
        final ImageView checkCodeImage = findChildIn(this, R.id.login_check_code_img);
        final ProgressBar progressBar = findChildIn(this, R.id.login_img_progressBar);
        if (needShowImageCode) {
            loadImageCode(authCodeUrl, checkCodeImage, progressBar);
            loginImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCodeImage.setVisibility(GONE);
                    progressBar.setVisibility(VISIBLE);
                    loadImageCode(authCodeUrl, checkCodeImage, progressBar);
                }
            });
        } else {
            picCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the final picture URL from the common request parameters without lvsessionid, since
     * the URL already carries it, plus the current time in milliseconds so each load asks for a
     * new picture rather than a cached one.
     */
    private void loadImageCode(String imgCodeUrl, final ImageView checkCodeImage, final ProgressBar progressBar) { //加载图片
        HttpRequestParams params = CommonRequestParams.fillCommonParams(null);
        params.removeParam("lvsessionid");
        String p = params.toString();
        String randomStr = new Date().getTime() + "";
        imgCodeUrl += "&" + p + "&" + randomStr;
        try {
            ImageLoader.displayWithOptions(imgCodeUrl, checkCodeImage, new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap, ImageView imageView) {
                    AppLogger.logInfo("LoginFragment bitmap:" + bitmap + ",," + "imageView:" + imageView);
                    progressBar.setVisibility(View.GONE);
                    checkCodeImage.setVisibility(View.VISIBLE);
                    if (bitmap != null) {
                        checkCodeImage.setImageBitmap(bitmap);
                    }
                    return null;
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before applyNeedOption and pickTraveler, which both read this value.
     */
    public void setNeedOption(NeedOptionVo.NeedOption needOption){
        this.needOption = needOption;
    }
    // 展示证件信息
    public void applyNeedOption(View tickeSpecialBookTopView,View headView) {
        hideCertViews();
        if (null == needOption) {
            return;
        }

        collectCertTypes(tickeSpecialBookTopView);
        emailLayout.setVisibility(needOption.needEmail ? VISIBLE : GONE);
        firstNameLayout.setVisibility(needOption.firstNameFlag ? VISIBLE : GONE);
        lastNameLayout.setVisibility(needOption.lastNameFlag ? VISIBLE : GONE);
        if (certTypes.size() > 0) {
            certificateLayout.setVisibility(View.VISIBLE);
            String type = certificateLayout.getTitleText();
            certType=type;
            updateCertTypeUi(type);
            ensureCertSelected(type);
            setupCertArrow(headView);
        } else {
            certificateLayout.setVisibility(GONE);
            genderLayout.setVisibility(GONE);
            birthLayout.setVisibility(GONE);
        }
    }

    //加载所有证件类型
    private void collectCertTypes(View tickeSpecialBookTopView) {
        certTypes.clear();
        TextView tv_number = findChildIn(tickeSpecialBookTopView, R.id.tv_number);
        if (TextUtils.isEmpty(tv_number.getText().toString())) {
            return;
        }
        if ("0".equals(tv_number.getText().toString())){
            return;
        }
        if(needOption.needIdcard && !certTypes.contains(NeedOptionType.ID_CARD.getValue())){
            certTypes.add(NeedOptionType.ID_CARD.getValue());
        }
        if(needOption.passportFlag && !certTypes.contains(NeedOptionType.HUZHAO.getValue())){
            certTypes.add(NeedOptionType.HUZHAO.getValue());
        }
        if(needOption.passFlag && !certTypes.contains(NeedOptionType.GANGAO.getValue())){
            certTypes.add(NeedOptionType.GANGAO.getValue());
        }
        if(needOption.twPassFlag && !certTypes.contains(NeedOptionType.TAIBAO.getValue())){
            certTypes.add(NeedOptionType.TAIBAO.getValue());
        }
        if(needOption.twResidentFlag && !certTypes.contains(NeedOptionType.TAIBAOZHENG.getValue())){
            certTypes.add(NeedOptionType.TAIBAOZHENG.getValue());
        }
        if(needOption.hkResidentFlag && !certTypes.contains(NeedOptionType.HUIXIANG.getValue())){
            certTypes.add(NeedOptionType.HUIXIANG.getValue());
        }
    }


    /**
     * Resets every optional row to hidden so applyNeedOption starts from a known state.
     */
    private void hideCertViews() { //证件信息
        certificateLayout.setVisibility(GONE);
        emailLayout.setVisibility(GONE);
        firstNameLayout.setVisibility(GONE);
        lastNameLayout.setVisibility(GONE);
        genderLayout.setVisibility(GONE);
        birthLayout.setVisibility(GONE);
    }

    /**
     * Callers must ensure certTypes is not empty. An unallowed title is replaced by the first
     * allowed type and its remembered number, which is null when none was kept.
     */
    private void ensureCertSelected(String type) {
        if (!certTypes.contains(type)) {
            String certType = certTypes.get(0);
            certificateLayout.setTitle(certType);
            certificateLayout.setInputText(certNumbers.get(certType));
        }
    }

    /**
     * The watcher is removed first so it is never attached twice. The ID card type gets a
     * 20-character limit and the grouping watcher and hides gender and birth; every other type
     * clears the filters and shows gender and birth.
     */
    private void updateCertTypeUi(String type) {
        certificateLayout.getInputView().removeTextChangedListener(certificateWatcher);
        if (NeedOptionType.ID_CARD.getValue().equals(type)) {  //如果是身份证就不显示性别生日
            genderLayout.setVisibility(GONE);
            birthLayout.setVisibility(GONE);
            certificateLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            certificateLayout.getInputView().addTextChangedListener(certificateWatcher);
        } else {
            certificateLayout.getInputView().setFilters(new InputFilter[]{});
            genderLayout.setVisibility(VISIBLE);
            birthLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * With two or more types the title shows an arrow and opens the type menu on tap; with one
     * type both are removed.
     */
    private void setupCertArrow(final View headerLayout) { //设置图标
        TextView certTitleView = certificateLayout.getTitleView();
        if (certTypes.size() > 1) {
            certTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mini_unfold_ic, 0);
            certTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCertTypeMenu(headerLayout);
                }
            });
        } else {
            certTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            certTitleView.setOnClickListener(null);
        }
    }

    /**
     * Saves the typed number under the current title before any switch, so switching back restores
     * it. The popup and adapter are built once and reused; a selection reconfigures the row, sets
     * the new title and loads that type's remembered number. A tap while the popup is open closes
     * it; otherwise the keyboard is hidden and the popup opens.
     */
    private void showCertTypeMenu(View headerLayout) {
        if (certTypes.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(certificateLayout.getInputText())) {
            certNumbers.put(certificateLayout.getTitleText(), certificateLayout.getInputText());
        }
        if (null == certTypePopup) {
            certTypePopup = new CommonListViewPopupWindow(getContext(), true) {

                @Override
                public int getLayoutId() {
                    return R.layout.ticket_listview_poplayout;
                }

                @Override
                public int getPopupHeight() {
                    return ViewGroup.LayoutParams.MATCH_PARENT;
                }
            };
            certTypePopup.setTitleVisible(false);
            certTypeAdapter = new CertificateTypeAdapter(getContext()) {
                @Override
                public void onItemSelected(int position) {
                    String type = certTypes.get(position);
                    updateCertTypeUi(type);
                    certificateLayout.setTitle(type);
                    certificateLayout.setInputText(certNumbers.get(type));
                    certTypePopup.dismiss();
                    createFocusListener().onFocusChange(null, false);
                }
            };
            certTypePopup.setAdapter(certTypeAdapter);
            certTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    certificateLayout.getTitleView()
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mini_unfold_ic, 0);
                }
            });
            certTypePopup.setAnchorView(headerLayout);
        }
        // Fold icon while open; the dismiss listener puts the unfold icon back.
        certificateLayout.getTitleView()
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mini_fold_ic, 0);
        certTypeAdapter.replaceItems(certTypes);
        certTypeAdapter.setSelectedPosition(certTypes.indexOf(certificateLayout.getTitleText()));
        if (certTypePopup.isShowing()) {
            certTypePopup.dismiss();
        } else {
            Fragment fragment = findFragmentByTag2(TicketBookActivity.class.getSimpleName());
            DisplayUtils.hideKeyboard(fragment.getActivity());
            certTypePopup.showAtLocation(headerLayout, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    //提交页面验证
    public boolean validateForm() {
        createFocusListener().onFocusChange(null,false);
        return validateChildren();
    }

    /**
     * Walks the direct children in layout order. Once a check fails, && skips the remaining
     * checks, so only the first failing row shows its error or toast; refreshErrorVisibility still
     * runs for every visible input row. The picture check runs regardless of visibility, and the
     * gender error is synced again after the loop.
     */
    private boolean validateChildren() {
        boolean valid = true;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            valid = valid && validateImageCode(child);
            if ( child.getVisibility() == VISIBLE) {
                valid = valid && validateGender(child);
                if (child instanceof InputLayout) {
                    valid = valid && ((InputLayout) child).validate(true);
                    ((InputLayout) child).refreshErrorVisibility();
                }
            }
        }//endfor
        updateGenderError();
        return valid;
    }


    /**
     * Only acts on the picture-code row. It passes when the user is logged in, when the
     * picture-code check has answered, or when the row is visible. A guest whose check never
     * answered and whose row is hidden gets focus, an error, a toast and a new session request,
     * and the form fails.
     */
    private boolean validateImageCode(View v) { //验证码验证
        if (v != picCodeLayout) {
            return true;
        }
        // 已经登录 验证通过
        if (UserManager.isLoggedIn(getContext())) {
            return true;
        }
        // 图片验证码已经拉取到
        if (imageCodeLoaded) {
            return true;
        }

        if (picCodeLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        picCodeLayout.getInputView().requestFocus();
        picCodeLayout.setErrorVisible(true);
        ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "请输入图片验证码", Toast.LENGTH_SHORT);
        initSession();
        return false;
    }

    /**
     * Shows the gender error and a toast when isGenderValid fails, and hides the error otherwise.
     */
    private boolean validateGender(View v) { //性别验证
        if (!isGenderValid(v)) {
            genderErrorView.setVisibility(View.VISIBLE);
            ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "请选择性别", Toast.LENGTH_SHORT);
            return false;
        } else {
            genderErrorView.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * True for any view other than the gender row, for a hidden gender row, or when a button is
     * checked; -1 is RadioGroup's id for no selection.
     */
    private boolean isGenderValid(View v) {
        return (v != genderLayout
                || genderLayout.getVisibility() == View.GONE
                || -1 != genderGroup.getCheckedRadioButtonId());

    }

    private void updateGenderError() {
        genderErrorView.setVisibility(isGenderValid(genderLayout) ? View.GONE : View.VISIBLE);
    }


    /**
     * Name and mobile are always sent; every other field only when its row is visible, so hidden
     * rows add nothing. The certificate title is mapped back to its enum. Any gender other than
     * the man button is sent as "FEMAN". Guests also send session id, SMS code and action name.
     */
    public void fillParams(HttpRequestParams params) { //向下一页传参数
        params.addParam("contactName", fullNameLayout.getInputText());
        params.addParam("contactMobile", phoneLayout.getInputText());
        if (lastNameLayout.getVisibility() == VISIBLE) {
            params.addParam("contactLastName", lastNameLayout.getInputText());
        }
        if (firstNameLayout.getVisibility() == VISIBLE) {
            params.addParam("contactFirstName", firstNameLayout.getInputText());
        }
        if (certificateLayout.getVisibility() == VISIBLE) {
            params.addEnumParam("contactIdType",
                    NeedOptionType.getOptionType(certificateLayout.getTitleText()));
            params.addParam("contactIdNo", certificateLayout.getInputText());
        }
        if (emailLayout.getVisibility() == VISIBLE) {
            params.addParam("contactEmail", emailLayout.getInputText());
        }
        if (genderLayout.getVisibility() == VISIBLE) {
            params.addParam("contactGender", genderGroup.getCheckedRadioButtonId() == R.id.man_btn ? "MAN" : "FEMAN");
        }
        if (birthLayout.getVisibility() == VISIBLE) {
            params.addParam("contactBirth", birthLayout.getInputText());
        }
        if (!UserManager.isLoggedIn(getContext())) {
            params.addParam("lvsessionid", sessionId);
            params.addParam("msgAuthCode", smsCodeLayout.getInputText());
            params.addParam("actionName", "22");
        }
    }

    /**
     * Runs only after saveContact set the flag, and clears it first so it runs once. The first
     * stored row fills the fields; gender "男" checks the man button, another non-empty value the
     * other button, and empty clears the group. The certificate is restored only when its row is
     * visible and the stored card tag maps to a known type.
     */
    public void restoreContact(){ //回填补断点续订人信息
        if(!contactPending) {
            return;
        }
        contactPending = false;
        //判断是否需要补全文本
        List<OrderContactModel> res = DatabaseUtils.queryAll(getContext(), OrderContactModel.class);
        if (res != null && res.size() > 0 && fullNameLayout != null) {
            OrderContactModel model = res.get(0);
            fullNameLayout.setInputText(model.getFullName());
            firstNameLayout.setInputText(model.getFirstName());
            lastNameLayout.setInputText(model.getLastName());

            phoneLayout.setInputText(model.getMobile());

            emailLayout.setInputText(model.getEmail());
            birthLayout.setInputText(model.getBirth());
            if (!TextUtils.isEmpty(model.getGender())) {
                genderGroup.check("男".equals(model.getGender()) ? R.id.man_btn : R.id.feman_btn);
            } else {
                genderGroup.clearCheck();
            }

            // 联系人证件类型
            if (certificateLayout.getVisibility() == View.VISIBLE) {
                NeedOptionType1 type = TravelerRequiredUtils.parseCertTypeByCardType(model.getCardTag());
                if(NeedOptionType1.UNKOWN != type){
                    certificateLayout.setTitle(type.getValue());
                    TravelerRequiredUtils.fillCertNumber(model,certificateLayout.getInputView(),type);
                }
            }

        }
    }



    /**
     * Marks the contact for restoring and builds the stored model from the current fields. Any
     * gender other than the man button is stored as "女". The card tag comes from the current
     * certificate title.
     */
    public void saveContact(){//保存联系人信息
        contactPending = true;
        OrderContactModel model = new OrderContactModel();
        if (travelers != null && travelers.size() > 0) {
            model.setReceiverId(travelers.get(0).getReceiverId());
        }
        model.setFullName(fullNameLayout.getInputText());
        model.setFirstName(firstNameLayout.getInputText());
        model.setLastName(lastNameLayout.getInputText());
        model.setMobile(phoneLayout.getInputText());
        model.setEmail(emailLayout.getInputText());
        model.setBirth(birthLayout.getInputText());
        model.setGender(genderGroup.getCheckedRadioButtonId() == R.id.man_btn ? "男" : "女");

        if(certificateLayout.getVisibility() == VISIBLE){
            String certNo = certificateLayout.getInputText();
            NeedOptionType optionType = NeedOptionType.getOptionType(certificateLayout.getTitleText());
            model.setCardTag(optionType.getCardType());
            // Every number remembered per certificate type is written, then the current field,
            // so all typed certificates are kept and the shown number takes precedence.
            for(Map.Entry<String, String> cert :certNumbers.entrySet()){
                NeedOptionType.saveDatabaseValue(NeedOptionType.getOptionType(cert.getKey()),model,cert.getValue());
            }
            NeedOptionType.saveDatabaseValue(optionType, model,certNo);
        }

        saveToDatabase(getContext(), model);
    }
    /**
     * Keeps a single contact row: the key of the first existing row is copied into the model, so
     * createOrUpdate overwrites it instead of adding one. On an SQL error nothing is saved; the
     * helper is closed either way.
     */
    private void saveToDatabase(Context context, OrderContactModel model) {
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
        try {
            List<OrderContactModel> res = helper.getIntegerIdDao(OrderContactModel.class).queryForAll();
            if (res != null && res.size() > 0) {
                model.setContactKey(res.get(0).getContactKey());
            }
            helper.getIntegerIdDao(OrderContactModel.class).createOrUpdate(model);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }
    /**
     * Stores the guest session id and login data; does nothing when a user is already logged in.
     */
    public void onLoginSuccess(UserInfo.LoginResultData data) {
        if (UserManager.isLoggedIn(getContext())) {
            return;
        }
        UserManager.setSessionId(getContext(), sessionId);
        UserManager.saveLoginData(getContext(), data);
    }
    /**
     * Both pickers are started, but each returns early for the other login state, so guests get
     * the phone's contacts and logged-in users get the common-travelers screen.
     */
    private void bindContactPicker() { //选择联系人
        addressBookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(getContext(), EventIdsVo.MP054);
                pickContact();
                pickTraveler();
            }
        });
    }

    /**
     * The listener, handed to the permission helper with the rationale text, opens the contacts
     * picker. The context must be a FragmentActivity because of the casts.
     */
    private void pickContact() {
        if (UserManager.isLoggedIn(getContext())) {
            return;
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                new ActivityResultRequester((FragmentActivity) getContext())
                        .startForResult(intent, 0x1003, new ActivityResultRequester.ResultCallback() {
                            @Override
                            public void onResult(int requestCode, int resultCode, Intent data) {
                                onContactPicked(data);
                            }
                        });
            }
        };
        EasyPermissionHelper helper = new EasyPermissionHelper((FragmentActivity) getContext(), getResources().getString(R.string.rationale_contacts), listener);
        helper.checkPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * The contact id is the last path segment of the returned URI, e.g. ".../contacts/42" gives
     * "42"; an absent URI gives an empty id. Email and certificate are cleared because they
     * belonged to the previous person, and the SMS button state follows the new phone.
     */
    private void onContactPicked(Intent intent) {
        String name = "", phone = "";
        Uri contactUri = intent.getData();
        String contactId = "";
        if (contactUri != null) {
            contactId = contactUri.getLastPathSegment();
        }
        name = DisplayUtils.getContactName(getContext(), contactId);
        phone = DisplayUtils.getContactPhone(getContext(), contactId);
        fullNameLayout.setInputText(name);
        phoneLayout.setInputText(phone);
        updateSendButtonState();
        emailLayout.setInputText("");
        certificateLayout.setInputText("");
    }

    /**
     * Opens the common-travelers screen for one person, passing the ids already chosen and the
     * fields the product needs; a null needOption gives a blank requirement.
     */
    private void pickTraveler() { //手机常用信息
        if (!UserManager.isLoggedIn(getContext())) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("sum", 1);
        bundle.putBoolean("getTraverInfo", true);

        if (travelers != null) {
            List<String> selectedList = new ArrayList<>();
            for (int i = 0; i < travelers.size(); i++) {
                selectedList.add(travelers.get(i).getReceiverId());
            }
            bundle.putSerializable("selectedList", (Serializable) selectedList);
        }
        ArrayList<TraverRequired> traverRequiredList = new ArrayList<TraverRequired>();
        traverRequiredList.add(buildTraverRequired(needOption));
        bundle.putParcelableArrayList("TraverRequiredS",traverRequiredList);
        bundle.putString("from", PRODUCTYPE.TICKET.name());
        bundle.putString("TRAVER_NAME", "取票人");

        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        new ActivityResultRequester((FragmentActivity) getContext())
                .startForResultBySchema(intent, "comminfo/SelectMineCommonInfoActivity", 0x1001, new ActivityResultRequester.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        onTravelerPicked(data);
                    }
                });
    }

    //手机常用信息做比对
    public static TraverRequired buildTraverRequired(NeedOptionVo.NeedOption needOption){
        TraverRequired traverRequired = new TraverRequired();
        if(null == needOption){
            return traverRequired;
        }
        traverRequired.isCustom = true;
        traverRequired.isShowName = true;
        traverRequired.isShowMobile = true;
        traverRequired.isShowFirstName = needOption.firstNameFlag;
        traverRequired.isShowLastName = needOption.lastNameFlag;
        traverRequired.isShowEmail = needOption.needEmail;
        traverRequired.isShowPeopleType = needOption.occupType;

        traverRequired.cardTypes = new ArrayList<TraverRequired.Card>();
        if (needOption.needIdcard){
            traverRequired.cardTypes.add(new TraverRequired.Card("ID_CARD","身份证"));
        }
        if (needOption.passportFlag){
            traverRequired.cardTypes.add(new TraverRequired.Card("HUZHAO","护照"));
        }
        if (needOption.passFlag){
            traverRequired.cardTypes.add(new TraverRequired.Card("GANGAO","港澳通行证"));
        }
        if (needOption.twPassFlag){
            traverRequired.cardTypes.add(new TraverRequired.Card("TAIBAO","台湾通行证"));
        }
        if (needOption.hkResidentFlag){
            traverRequired.cardTypes.add(new TraverRequired.Card("HUIXIANG","回乡证"));
        }
        if (needOption.twResidentFlag){
            traverRequired.cardTypes.add(new TraverRequired.Card("TAIBAOZHENG","台胞证"));
        }
        traverRequired.isShowCard = !traverRequired.cardTypes.isEmpty();

        return traverRequired;
    }

    /**
     * The date dialog is built on the first tap and reused afterwards.
     */
    private void bindBirthPicker() { //生日 选择器
        // 预定人
        birthLayout.getInputView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (birthPicker == null) {
                    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            DecimalFormat format = new DecimalFormat("#00");
                            // The month index is zero-based, so year 1990, index 4 and day 7 give
                            // "1990-05-07".
                            String date = String.format("%s-%s-%s", "" + year, format.format(monthOfYear + 1), format.format(dayOfMonth));
                            birthLayout.setInputText(date);
                            createFocusListener().onFocusChange(null, false);
                        }
                    };
                    birthPicker = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, listener,
                            Calendar.getInstance().get(Calendar.YEAR),
                            Calendar.getInstance().get(Calendar.MONTH),
                            Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                        @Override
                        public void onCreate(Bundle savedInstanceState) {
                            super.onCreate(savedInstanceState);
                            if (getWindow() != null) {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }
                    };
                    // Starts the dialog at 1 January 1987; month 0 is January.
                    birthPicker.updateDate(1987, 0, 1);
                }
                birthPicker.show();
            }
        });


    }


    /**
     * Any selection clears the gender error shown by validation.
     */
    private void bindGenderListener() { //性别点击记录
        // 预定人
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                genderErrorView.setVisibility(View.GONE);
                createFocusListener().onFocusChange(null, false);

            }
        });
    }



    /**
     * Does nothing when no bundle is returned. The first chosen person fills the fields. Their
     * certificate number is remembered under its type, but shown only when that type matches the
     * current title, e.g. a passport holder seen under the ID card title leaves the field empty
     * until passport is picked from the menu.
     */
    private void onTravelerPicked(Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (null == bundle) {
            return;
        }
        travelers = (List<PersonItem>) bundle.getSerializable("list");

        if (travelers != null && travelers.size() > 0) {
            PersonItem personItem = travelers.get(0);
            fullNameLayout.setInputText(personItem.getReceiverName());
            firstNameLayout.setInputText(personItem.getFirstName());
            lastNameLayout.setInputText(personItem.getLastName());
            phoneLayout.setInputText(personItem.getMobileNumber());
            updateSendButtonState();
            emailLayout.setInputText(personItem.getEmail());
            certificateLayout.setInputText("");
            if (null != personItem.getCertType()) {
                NeedOptionType ft = NeedOptionType.getOptionType(personItem.getCertType());
                if (!TextUtils.isEmpty(personItem.getCertNo())) {
                    certNumbers.put(ft.getValue(), personItem.getCertNo());
                }
                if (NeedOptionType.getOptionType(certificateLayout.getTitleText()).name().equals(personItem.getCertType())) {
                    certificateLayout.setInputText(personItem.getCertNo());
                }

            }

            birthLayout.setInputText(TextUtils.isEmpty(personItem.getBirthday()) ? "" : personItem.getBirthday());
            setGender(GENDER.getCnName(personItem.getReceiverGender()));
        }
    }

    /**
     * Validates the phone and sets the error and the SMS button state together; unlike the phone
     * watcher this can also disable the button.
     */
    private void updateSendButtonState() { //更改按钮状态
        boolean verified = phoneLayout.validate(false);
        if (verified) {
            phoneLayout.setErrorVisible(false);
            smsCodeView.setTextColor(0xff333333);
            smsCodeView.setEnabled(true);
        } else {
            phoneLayout.setErrorVisible(true);
            smsCodeView.setTextColor(0xFFBBBBBB);
            smsCodeView.setEnabled(false);
        }
    }

    /**
     * "男" checks the man button, any other non-empty value the other button, and an empty or null
     * value clears the group.
     */
    private void setGender(final String gender) { //获取性别
        if (!TextUtils.isEmpty(gender)) {
            genderGroup.check("男".equals(gender) ? R.id.man_btn : R.id.feman_btn);
        } else {
            genderGroup.clearCheck();
        }
    }

}
