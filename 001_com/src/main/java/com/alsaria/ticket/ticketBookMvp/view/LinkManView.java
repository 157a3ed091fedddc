/*
 * Shows the booker card of a ticket order form and reads it back. The card inflates its own
 * layout, wires the input fields and reports changes against prefilled values. setOrderInfo
 * prefills the booker and sets up the remark box. bindTravelers, working from the config given to
 * setNeedOption, decides which extra fields are shown and which certificate types can be chosen.
 * For users who are not logged in, it fetches a session id and then an image-code config, and it
 * allows sending an SMS code only after checking the phone number and the captcha. Picked contacts
 * or saved travelers fill the fields. validateForm checks the visible child rows.
 * fillRequestParams and buildContactModel copy the entered values into a request or a contact
 * model. certNoCache keeps one certificate number per certificate type title, so switching types
 * does not lose what was typed.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.bus.BusCenter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.dialog.ShoeSizeDialog;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.InputLayout;
import com.alsaria.android.foundation.uikit.view.InputPostfixLayout;
import com.alsaria.android.foundation.uikit.view.editwidget.BankCardFormatWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.EasyPermissionHelper;
import com.alsaria.android.foundation.utils.GuardedTextWatcher;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.LoadingDialogHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.R;
import com.alsaria.ticket.activity.TicketBookActivity;
import com.alsaria.ticket.adapter.CertificateTypeAdapter;
import com.alsaria.ticket.bean.ClientPersonTypeVo;
import com.alsaria.ticket.bean.GENDER;
import com.alsaria.ticket.bean.NeedOptionType;
import com.alsaria.ticket.bean.NeedOptionVo;
import com.alsaria.ticket.bean.RegisterGetSessionInfo;
import com.alsaria.ticket.bean.RegisterVerificationModel;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.orderPlayersInfo.PlayersInfoCache;
import com.alsaria.ticket.ticketBookMvp.support.ResendCodeTimer;
import com.alsaria.ticket.ticketBookMvp.support.TicketBookParams;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 预订人卡片视图。
 * <p>
 * 负责：
 * <ul>
 *   <li>基本信息输入（姓名/手机/证件/邮箱）</li>
 *   <li>性别、生日选择</li>
 *   <li>出行人选择（SelectMineCommonInfoActivity）</li>
 *   <li>证件类型 Popup</li>
 *   <li>图形验证码/短信验证码</li>
 *   <li>字段显隐/联动控制</li>
 *   <li>表单验证</li>
 * </ul>
 * 输出：{@link #buildContactModel()} / {@link #fillRequestParams(HttpRequestParams)}。
 */
public class LinkManView extends DividerLinearLayout {
    /**
     * Request code for the saved-traveler selection page, passed to
     * ActivityResultRequester.startForResultBySchema.
     */
    private static final int REQ_TRAVELER = 4097;
    /**
     * Request code for picking the booker from the system contacts; any code other than
     * REQ_CONTACTS_REGION makes pickContact route the result to onContactPicked.
     */
    private static final int REQ_CONTACTS_BOOKER = 4099;
    /**
     * Request code for picking a contact whose number fills the abroad phone; pickContact routes
     * this code to onRegionPicked.
     */
    private static final int REQ_CONTACTS_REGION = 4100;

    /**
     * Maps a certificate type title, as shown in the certificate row, to the number last entered
     * or prefilled for it. Entries are written on booker prefill, just before the type popup opens
     * and when a traveler is selected. They are read when a type is chosen, and every entry is
     * written into the contact model by buildContactModel. The map is created in initAttributes.
     */
    private HashMap<String, String> certNoCache;
    private TextView hintView;
    private InputLayout fullNameLayout;
    private InputLayout firstNameLayout;
    private InputLayout lastNameLayout;
    private InputLayout phoneLayout;
    private View smsButtonLayout;
    private TextView smsCodeView;
    private InputLayout smsCodeLayout;
    private InputLayout picCodeLayout;
    private View loginImgLayout;
    private InputLayout certificateLayout;
    private InputLayout emailLayout;
    /**
     * Starts as the login state in initAttributes and is only ever changed to true, by
     * refreshView; while true, showImageCode hides the picture-code row instead of loading an
     * image.
     */
    private boolean isPlayerMode;
    private View clearButton;
    private ImageView addressBookButton;
    private InputLayout peopleTypeLayout;
    /**
     * Area code delivered by the bus callback set up in setupAbroadPhone; shown in the abroad
     * phone title and sent with the abroad number in fillRequestParams.
     */
    private String areaCode;
    /**
     * Set by setNeedOption; bindTravelers does nothing but hide fields while it is null, and the
     * people-type click handler, fillRequestParams and onTravelerSelected read its peopType list
     * directly.
     */
    private NeedOptionVo.NeedOption needOption;
    /**
     * Allowed certificate type titles, collected by bindTravelers in a fixed flag order and
     * without duplicates; index 0 is used as the default type when the current title is not
     * allowed.
     */
    private List<String> certTypes;
    /**
     * Formatting watcher for the certificate input; applyCertType attaches it only for the ID card
     * type and first removes it on every call, so it is never attached twice.
     */
    private BankCardFormatWatcher certTextWatcher;
    /**
     * Countdown created after a successful SMS send; while it exists and is not reset, taps on the
     * SMS button return before any check.
     */
    private ResendCodeTimer smsTimer;
    /**
     * Session id obtained by requestSession; reused for the image code check, the captcha URL, the
     * SMS request, fillRequestParams and saveLoginData.
     */
    private String sessionId;
    /**
     * Whether the SMS button demands a typed picture code; set from the auth-code check result, or
     * forced to true when the SMS request answers with code 2.
     */
    private boolean needImageCode;
    /**
     * Captcha URL with the query parts appended in requestImageCode or sendSmsCode; passed to
     * showImageCode and reloaded by taps on the image row.
     */
    private String imageCodeUrl;
    private InputLayout phoneAbroadLayout;
    private InputLayout birthLayout;
    private InputPostfixLayout heightLayout;
    private InputPostfixLayout weightLayout;
    private InputPostfixLayout bustLayout;
    private InputLayout shoeSizeLayout;
    // ========== 证件类型选择 ==========
    private CommonListViewPopupWindow certTypePopup;
    private CertificateTypeAdapter certTypeAdapter;
    // ========== 订单信息 ==========
    private TicketInputOrderVo orderVo;
    /**
     * Gender buttons; a checked id of -1 means no selection, which hasUnsavedChanges and
     * isFieldValid both test for.
     */
    private RadioGroup genderGroup;
    private View genderLayout;
    private View genderErrorView;
    /**
     * Birthday picker, created on the first tap of the birthday input and reused afterwards.
     */
    private DatePickerDialog birthPickerDialog;
    private View remarkLayout;
    private EditText remarkInput;
    private TextView remarkTipView;
    private TextView remarkToast;
    // ========== 弹窗 ==========
    private CommonListViewPopupWindow peopleTypePopup;
    private CertificateTypeAdapter peopleTypeAdapter;
    /**
     * Created once by getDismissListener and reused; it detaches itself from loadingHelper each
     * time it runs.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private LoadingDialogHelper loadingHelper;
    private TextView titleView;
    private View equipTipsView;
    /**
     * Travelers returned by the selection page; their receiver ids are sent back as the
     * preselected list on the next selectTraveler call.
     */
    private List<PersonItem> selectedTravelers;
    /**
     * Set to true once an image-code check returns a usable response; checkImageCode then lets the
     * picture-code row pass.
     */
    private boolean codeRequested;
    /**
     * Anchor saved by bindTravelers; the people-type popup takes it when it is first created, so
     * it must be set before the first tap on that field.
     */
    private View popupAnchor;
    /**
     * Booker name from the last prefill, used by hasUnsavedChanges as the baseline for the name
     * field.
     */
    private String lastFullName = "";
    /**
     * Booker mobile from the last prefill, the baseline for the phone field in hasUnsavedChanges.
     */
    private String lastMobile = "";

    // ========== 状态 ==========
    private String certType = "";
    /**
     * Prefilled certificate number, the baseline for the certificate input in hasUnsavedChanges.
     */
    private String certNo = "";
    /**
     * Prefilled email, the baseline for the email field in hasUnsavedChanges.
     */
    private String email = "";

    public LinkManView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // ==================== 初始化 ====================

    @Override
    protected void initAttributes() {
        super.initAttributes();

        // Lays children out vertically with dividers between the middle rows only, inset by 14dp
        // on both sides.
        setOrientation(VERTICAL);
        setDrawDivider(true);
        setDrawMiddle(true);
        setDrawTop(false);
        setDrawBottom(false);
        setStartIndex(1);
        setDividerLeftMargin(DisplayUtils.dpToPx(14));
        setDividerRightMargin(DisplayUtils.dpToPx(14));

        // The layout must be inflated into this view before initViews, because every findChild
        // lookup searches the inflated children.
        inflate(getContext(), R.layout.ticket_book_link_man_view, this);

        // initViews has to run before the listener setup calls below, which all read fields that
        // it assigns.
        initViews();
        initClickListeners();
        bindPeopleType();
        initDatePicker();
        initAddGenderListener();
        initShoesizeListener();

        // Hides the soft keyboard for the name and email inputs so the card does not open with the
        // keyboard raised.
        hideKeyboard(firstNameLayout.getInputView());
        hideKeyboard(lastNameLayout.getInputView());
        hideKeyboard(emailLayout.getInputView());

        // Login state at setup time; refreshView later switches the card to player mode if the
        // user logs in afterwards.
        isPlayerMode = UserManager.isLoggedIn(getContext());
        certNoCache = new HashMap<>();
        certTypes = new ArrayList<>();

        // 初始化图形验证码和短信验证码
        requestSession();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    private void initViews() {
        loadingHelper = new LoadingDialogHelper(getContext());
        titleView = findChild(R.id.title_view);
        hintView = findChild(R.id.link_man_hint);

        // 通讯录 / 常用出行人按钮
        addressBookButton = findChild(R.id.img_address_book);
        // Logged-in users get the player icon, which opens the saved-traveler page; guests get the
        // contacts icon, which opens the system contact picker.
        addressBookButton.setImageResource(UserManager.isLoggedIn(getContext()) ?
                R.drawable.player_icon : R.drawable.contact_icon);
        // Button for picking a number into the abroad phone field; the field itself is declared
        // further down in the class.
        abroadAddressBookButton = findChild(R.id.abroad_img_address_book);

        // 姓名
        fullNameLayout = findChild(R.id.full_name_layout);
        fullNameLayout.setExternalFocusListener(createFocusListener());
        lastNameLayout = findChild(R.id.last_name_layout);
        // Restyles the titles of the last-name and first-name rows from their second character
        // onward.
        applyHintStyle(lastNameLayout.getTitleView());
        lastNameLayout.setExternalFocusListener(createFocusListener());
        firstNameLayout = findChild(R.id.first_name_layout);
        applyHintStyle(firstNameLayout.getTitleView());
        firstNameLayout.setExternalFocusListener(createFocusListener());
        peopleTypeLayout = findChild(R.id.people_type_layout);
        equipTipsView = findChild(R.id.equip_tips);

        // 手机号
        phoneLayout = findChild(R.id.phone_layout);
        EditText phoneInput = phoneLayout.getInputView();
        // Inserts spaces into the typed phone number; the guest watcher below strips them again
        // before checking the number.
        phoneInput.addTextChangedListener(new SpacedPhoneFormatWatcher(phoneInput));
        if (!UserManager.isLoggedIn(getContext())) {
            // Guests get extra right padding on the phone input; refreshView reduces it to 10 once
            // the user logs in.
            DisplayUtils.setEditTextPadding(phoneLayout.getInputView(), 0, 0, 100, 0, true);
            phoneInput.addTextChangedListener(new GuardedTextWatcher() {
                @Override
                public void handleText(Editable s) {
                    String input = s.toString().replaceAll(" ", "");
                    // Enables the SMS button as soon as the number without spaces is a valid
                    // mobile number; this watcher never disables it, that is done by
                    // updateSmsButton.
                    if (StringUtils.isValidMobile(input)) {
                        smsCodeView.setTextColor(0xff333333);
                        smsCodeView.setEnabled(true);
                    }
                }
            });
        }
        phoneLayout.setExternalFocusListener(createFocusListener());

        // 验证码（未登录时）
        picCodeLayout = findChild(R.id.pic_code_layout);
        loginImgLayout = findChild(R.id.login_img_layout);
        // Right padding on the picture-code input, keeping its text clear of the captcha image
        // row.
        DisplayUtils.setEditTextPadding(picCodeLayout.getInputView(), 0, 0, 70, 0, true);
        picCodeLayout.setExternalFocusListener(createFocusListener());
        smsCodeLayout = findChild(R.id.sms_code_layout);
        smsButtonLayout = findChild(R.id.sms_btn_layout);
        smsCodeView = findChild(R.id.sms_code_view);
        smsCodeLayout.setExternalFocusListener(createFocusListener());

        // 证件
        certificateLayout = findChild(R.id.certificate_layout);
        EditText certificateInput = certificateLayout.getInputView();
        certificateLayout.setExternalFocusListener(createFocusListener());
        // Created here but not attached; applyCertType adds it only when the ID card type is
        // selected.
        certTextWatcher = new BankCardFormatWatcher(certificateInput);

        // 邮箱
        emailLayout = findChild(R.id.email_layout);
        emailLayout.setExternalFocusListener(createFocusListener());

        // 性别
        genderLayout = findChild(R.id.gender_layout);
        genderGroup = findChild(R.id.gender_group);
        genderErrorView = findChild(R.id.gender_error_view);

        // 生日
        birthLayout = findChild(R.id.birth_layout);

        phoneAbroadLayout = findChild(R.id.phone_abroad_layout);
        heightLayout = findChild(R.id.height_layout);
        weightLayout = findChild(R.id.weight_layout);
        bustLayout = findChild(R.id.bust_layout);
        shoeSizeLayout = findChild(R.id.shoesize_layout);

        // 订单备注（含特殊字符校验）
        remarkLayout = findChild(R.id.remark_layout);
        remarkTipView = findChild(R.id.remark_tip);
        remarkInput = findChild(R.id.remark_input);
        remarkToast = findChild(R.id.remark_toast);
        clearButton = findChild(R.id.clear_view);
    }

    private void applyHintStyle(TextView titleView) {
        // Applies the 12/999999 text style from index 1 to the end, so the first character keeps
        // its original look; for a four-character title, characters two to four are restyled. The
        // title must have at least one character, otherwise the span range is invalid.
        SpannableStringBuilder span = new SpannableStringBuilder(titleView.getText());
        span.setSpan(new TextAppearanceSpan(getContext(), R.style.style_12_999999), 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(span);
    }

    // ==================== 焦点监听 ====================

    private View.OnFocusChangeListener createFocusListener() {
        // Each call returns a new listener instance, so no state is shared between the fields that
        // receive one.
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        };
    }

    /**
     * 检查是否有未保存的修改
     */
    public boolean hasUnsavedChanges() {
        // Without order data nothing has been prefilled, so there is nothing to compare against
        // and the method reports no changes.
        if (orderVo == null) return false;
        // 姓名、手机号与回填值不同
        if (!fullNameLayout.getInputText().equals(lastFullName)) return true;
        if (!phoneLayout.getInputText().equals(lastMobile)) return true;
        // 证件类型和证件号与回填值不同
        if (certificateLayout.isShown()) {
            // The certificate type and number are compared with the prefill only while the
            // certificate row is shown.
            if (!certificateLayout.getTitleText().equals(certType)) return true;
            if (!certificateLayout.getInputText().equals(certNo)) return true;
        }
        // 邮箱
        if (emailLayout.isShown() && !emailLayout.getInputText().equals(email)) return true;
        // 姓、名
        if (lastNameLayout.isShown() && !lastNameLayout.isInputEmpty()) return true;
        if (firstNameLayout.isShown() && !firstNameLayout.isInputEmpty()) return true;
        // 人员类型
        if (peopleTypeLayout.isShown() && !peopleTypeLayout.isInputEmpty()) return true;
        // 验证码
        if (picCodeLayout.isShown() && !picCodeLayout.isInputEmpty()) return true;
        if (smsCodeLayout.isShown() && !smsCodeLayout.isInputEmpty()) return true;
        // 性别
        if (genderLayout.isShown() && -1 != genderGroup.getCheckedRadioButtonId()) return true;
        // 生日
        if (birthLayout.isShown() && !birthLayout.isInputEmpty()) return true;
        return false;
    }

    private void hideKeyboard(final EditText editText) {
        DisplayUtils.hideKeyboard(editText, getContext());
    }

    // ==================== 登录状态切换 ====================

    public void refreshView() {
        // Only the change from guest to logged in is handled: the code rows are hidden, the icon
        // switches to the player icon and the padding shrinks. Nothing ever switches back.
        if (!isPlayerMode && UserManager.isLoggedIn(getContext())) {
            isPlayerMode = true;
            picCodeLayout.setVisibility(GONE);
            smsCodeLayout.setVisibility(GONE);
            smsButtonLayout.setVisibility(GONE);
            addressBookButton.setImageResource(R.drawable.player_icon);
            DisplayUtils.setEditTextPadding(phoneLayout.getInputView(), 0, 0, 10, 0, true);
        }
        // The event is logged again only once order data exists, matching the event logged from
        // setOrderInfo.
        if (orderVo != null) {
            trackForwardEvent();
        }
    }

    // ==================== 订单数据 ====================

    public void setOrderInfo(TicketInputOrderVo orderVo) {
        // orderVo must not be null, as it is read right away; it is stored before
        // fillDefaultBooker and setupRemark, which both read it.
        this.orderVo = orderVo;
        trackForwardEvent();
        // When cardKangLvFlag is set, the card title is replaced with the fixed text.
        if (orderVo.cardKangLvFlag){
            titleView.setText("");
        }
        fillDefaultBooker();
        setupRemark();
    }

    private void trackForwardEvent() {
        // Builds the event parameters from the product id and the order's category id, falling
        // back to a fixed code when orderVo or its bizCategoryId is empty, then logs a forward
        // event.
        Map<String, String> param = new HashMap<>();
        param.put("", TicketBookParams.getInstance().productId);
        if (orderVo == null) {
            param.put("", "11");
        }else {
            if (!TextUtils.isEmpty(orderVo.bizCategoryId)) {
                param.put("", orderVo.bizCategoryId);
            }else{
                param.put("", "11");
            }
        }
        param.put("ss", "false");
        StatisticFacade.logEvent(param, "forward", "");
    }

    private void fillDefaultBooker() {
        if (orderVo.defaultBookerInfo == null) return;
        RopTicketInputOrderResponse.DefaultBookerInfo booker = orderVo.defaultBookerInfo;
        // skipFill becomes true only when the booker has a contact name and the name field already
        // holds text; then none of the booker fields is filled, so user input is not overwritten.
        // If the booker has no name, skipFill stays false and the mobile, certificate and email
        // can still be filled.
        boolean skipFill = false;
        if (!TextUtils.isEmpty(booker.contactName)) {
            skipFill = !TextUtils.isEmpty(fullNameLayout.getInputText());
            if (!skipFill){
                // The prefilled values are also recorded as the baselines that hasUnsavedChanges
                // compares against.
                lastFullName = booker.contactName;
                fullNameLayout.setInputText(booker.contactName);
            }
        }
        if (!TextUtils.isEmpty(booker.contactMobile) && !skipFill) {
            lastMobile = booker.contactMobile;
            phoneLayout.setInputText(booker.contactMobile);
        }
        if (!TextUtils.isEmpty(booker.contactIdType) && !TextUtils.isEmpty(booker.contactIdNo) && !skipFill) {
            // Converts the server id type into the display title. applyCertType runs before
            // setTitle so that the filters and watcher match the type before the number is
            // written.
            certType = NeedOptionType.getOptionType(booker.contactIdType).getValue();
            certNo = booker.contactIdNo;
            applyCertType(certType);
            certificateLayout.setTitle(certType);
            certificateLayout.setInputText(booker.contactIdNo);
            // ★ 缓存回填的证件号，防止切换类型后丢失
            certNoCache.put(certificateLayout.getTitleText(), certificateLayout.getInputText());
        }
        if (!TextUtils.isEmpty(booker.contactEmail) && !skipFill) {
            email = booker.contactEmail;
            emailLayout.setInputText(booker.contactEmail);
        }

    }

    // ==================== 订单备注 ====================

    /**
     * 根据后端返回的备注配置初始化备注区域。
     */
    private void setupRemark() {
        // With showRemark false, the row stays hidden and no remark listeners are attached.
        if (!orderVo.showRemark) {
            remarkLayout.setVisibility(View.GONE);
            return;
        }
        remarkLayout.setVisibility(View.VISIBLE);
        // The server tip is used as the hint; afterTextChanged clears it while text is present and
        // restores it when the input is empty.
        if (!StringUtils.isEmpty(orderVo.defaultRemarkTip)) {
            remarkInput.setHint(orderVo.defaultRemarkTip);
        }
        // 特殊字符提示
        if (!CollectionUtils.isEmpty(orderVo.remarkSpecialCharacter)) {
            // Joins every special character into a single tip string shown under the input.
            StringBuilder sc = new StringBuilder();
            for (String c : orderVo.remarkSpecialCharacter) sc.append(c);
            String tip = "" + sc.toString();
            remarkTipView.setText(tip);
        }
        // 清空按钮
        findChild(R.id.clear_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkInput.setText("");
            }
        });
        // 输入监听：特殊字符过滤 + 最大长度限制
        remarkInput.addTextChangedListener(new TextWatcher() {
            // shouldFilter marks the nested text change that this watcher's own setText causes;
            // the nested onTextChanged only resets the flag, so restored or truncated text is not
            // checked a second time.
            private boolean shouldFilter = false;
            // Text saved before each user edit, so an edit that inserts a special character can be
            // undone.
            private String oldText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!shouldFilter) {
                    // The snapshot is skipped during the nested change, so it keeps the text from
                    // before the rejected edit.
                    oldText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!shouldFilter) {
                    // Only the newly inserted part is checked. For example, typing one character
                    // at position 3 gives start 3 and count 1, so the character at index 3 is
                    // tested.
                    CharSequence chars = s.subSequence(start, count + start);
                    if (StringUtils.containsSpecialChar(chars.toString())) {
                        shouldFilter = true;
                        AppToast.showLong(getContext(), "");
                        // Undoes the edit by restoring the saved text. The cursor goes back to the
                        // edit position, capped at the restored length: an insertion at position 5
                        // into 3 saved characters puts the cursor at 3.
                        remarkInput.setText(oldText);
                        Selection.setSelection(remarkInput.getText(),
                                start >= oldText.length() ? oldText.length() : start);
                    } else if (s.toString().length() > 50) {
                        // Past 50 characters the length toast is shown fully opaque, fades over
                        // 400 ms after a 1 s delay, and the text is cut to orderVo.remarkLength
                        // with the cursor at the end.
                        shouldFilter = true;
                        remarkToast.setAlpha(1f);
                        remarkInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ViewCompat.animate(remarkToast).alpha(0).setDuration(400).withLayer().start();
                            }
                        }, 1000);
                        remarkInput.setText(s.subSequence(0, orderVo.remarkLength));
                        Selection.setSelection(remarkInput.getText(), remarkInput.getText().length());
                    }
                } else {
                    shouldFilter = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every change, the tip is hidden and shown again only if some special
                // character is still in the text.
                remarkTipView.setVisibility(View.GONE);
                for (String spChar : orderVo.remarkSpecialCharacter) {
                    String text = s.toString();
                    if (text.contains(spChar)) {
                        remarkTipView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                if (s.length() > 0) {
                    remarkInput.setHint("");
                } else if (!StringUtils.isEmpty(orderVo.defaultRemarkTip)) {
                    remarkInput.setHint(orderVo.defaultRemarkTip);
                }
                // The clear button is shown only while the remark has text.
                clearButton.setVisibility(s.length() == 0 ? GONE : VISIBLE);
            }
        });
    }

    /**
     * 外部控制备注区域显隐。
     * 内部根据 orderVo.showRemark 决定实际显隐。
     */
    public void setRemarkVisible(boolean visible) {
        // A true argument still respects the server's showRemark flag, so orderVo must be set
        // first; false hides the row in any case.
        if (visible) {
            remarkLayout.setVisibility(orderVo.showRemark ? View.VISIBLE : View.GONE);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
    }

    // ==================== 验证码 ====================

    private void requestSession() {
        // Logged-in users need no codes, so all code rows are hidden and no network call is made.
        if (UserManager.isLoggedIn(getContext())) {
            picCodeLayout.setVisibility(GONE);
            smsCodeLayout.setVisibility(GONE);
            smsButtonLayout.setVisibility(GONE);
            return;
        }
        // Shows the SMS rows and binds the send button before the session is known; the button
        // sends whatever sessionId holds at tap time.
        bindSmsButton();
        // The session is fetched only while none is stored; after that, each call skips straight
        // to the image-code check with the existing id.
        if (TextUtils.isEmpty(sessionId)) {
            HttpRequestParams params = new HttpRequestParams();
            ApiProvider.request(getContext(), Urls.UrlEnum.MINE_LOGIN_GET_SESSION, params, new ApiCallback(false) {
                @Override
                public void onSuccess(String s) {
                    RegisterGetSessionInfo response = JsonUtils.fromJson(s, RegisterGetSessionInfo.class);
                    // Only a response with code "1" and session data is accepted; in any other
                    // case, and on failure, no image-code check follows, and checkImageCode later
                    // asks for a new session.
                    if (response != null && response.code.equals("1") && response.registerSessionData != null) {
                        sessionId = response.registerSessionData.lvsessionid;
                        requestImageCode(false);
                    }
                }

                @Override
                public void onFailure(int errorNo, Throwable strMsg) {
                    strMsg.printStackTrace();
                }
            });
        } else {
            requestImageCode(false);
        }
    }

    private void bindSmsButton() {
        smsCodeLayout.setVisibility(VISIBLE);
        smsButtonLayout.setVisibility(VISIBLE);
        smsCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a countdown created by a successful send is still
                // running.
                if (smsTimer != null && !smsTimer.isReset()) return;
                // The phone must be present and a valid mobile number before anything is sent;
                // each failure shows its own toast and stops.
                String phone = phoneLayout.getInputText();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "请输入预订人的手机号码", 0);
                    return;
                } else if (!StringUtils.isValidMobile(phone)) {
                    ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "请输入正确的手机号码", 0);
                    return;
                }
                String captcha = picCodeLayout.getInputText();
                // A typed picture code is required only when the last check or SMS response asked
                // for one.
                if (needImageCode && StringUtils.isEmpty(captcha)) {
                    ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "", 0);
                    return;
                }
                sendSmsCode(phone, captcha, sessionId, smsCodeView);
            }
        });
    }

    private void requestImageCode(final boolean isNeedCode) {
        HttpRequestParams params = new HttpRequestParams();
        // Asks the server whether a picture code is needed for this session and action, and where
        // the image comes from.
        params.addParam("lvsessionid", sessionId);
        params.addParam("actionName", "22");
        ApiProvider.request(getContext(), Urls.UrlEnum.HOLIDAY_CHECK_AUTHCODE, params, new ApiCallback() {
            @Override
            public void onSuccess(String responseString) {
                RegisterVerificationModel response = JsonUtils.fromJson(responseString, RegisterVerificationModel.class);
                if (null != response && response.getCode() == 1 && null != response.data) {
                    // A true argument forces the image code; both calls in this class pass false,
                    // so the server's needImageAuthCode decides.
                    needImageCode = isNeedCode ? isNeedCode : response.data.needImageAuthCode;
                    imageCodeUrl = response.data.url;
                    // Any response with data marks the check as done, even when no image is
                    // needed, which lets checkImageCode pass.
                    codeRequested = true;
                    if (!TextUtils.isEmpty(imageCodeUrl)) {
                        // Appends version, action name, session id and template id to the server
                        // URL. A URL "u?x=1" becomes
                        // "u?x=1&version=V&actionName=22&lvsessionid=S&validateTemplateId=2",
                        // where V is the version and S the session.
                        imageCodeUrl = String.format(imageCodeUrl + "&version=%s&actionName=%s&lvsessionid=%s&validateTemplateId=%s",
                                Urls.UrlEnum.MINE_FEEDBACK_IMG_CODE.getVersion(), "22", sessionId, "2");
                    }
                    if (needImageCode) {
                        showImageCode(true, imageCodeUrl);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable strMsg) {
                strMsg.printStackTrace();
            }
        });
    }

    private void sendSmsCode(String phone, String captcha, String session, final TextView sms) {
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("mobile", phone);
        param.addParam("validateCode", captcha);
        param.addParam("lvsessionid", session);
        param.addParam("actionName", "22");
        param.addParam("validateTemplateId", "2");
        // The loading dialog's dismiss listener hides the keyboard that was opened for the SMS
        // code input.
        loadingHelper.show();
        loadingHelper.setOnDismissListener(getDismissListener(smsCodeLayout.getInputView()));
        ApiProvider.post(getContext(), TicketUrlEnum.TICKET_GET_MSG_AUTH_CODE, param, new ApiCallback() {
            @Override
            public void onSuccess(String resultString) {
                loadingHelper.dismiss();
                RegisterVerificationModel response = JsonUtils.fromJson(resultString, RegisterVerificationModel.class);
                if (response != null) {
                    // Code 1 means the SMS was sent: the button is disabled and greyed, a
                    // countdown starts on it, and focus moves to the SMS input.
                    if (response.getCode() == 1) {
                        sms.setEnabled(false);
                        sms.setTextColor(0xffbbbbbb);
                        smsTimer = new ResendCodeTimer(1000, 1000, sms);
                        smsTimer.start();
                        smsCodeLayout.getInputView().requestFocus();
                    } else if (response.getCode() == 2) {
                        needImageCode = true;
                        imageCodeUrl = String.format(response.data.url + "&version=%s&actionName=%s&lvsessionid=%s&validateTemplateId=%s",
                                Urls.UrlEnum.MINE_FEEDBACK_IMG_CODE.getVersion(), "22", sessionId, "2");
                        showImageCode(true, imageCodeUrl);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable strMsg) {
                loadingHelper.dismiss();
                // On failure the button is enabled again so the user can retry.
                sms.setEnabled(true);
                strMsg.printStackTrace();
            }

            @Override
            public void onIntercept() {
                loadingHelper.dismiss();
                sms.setEnabled(true);
                // When intercepted, the typed captcha is cleared and a click on the image row is
                // simulated, which reloads the captcha if showImageCode has set a click listener
                // on it.
                picCodeLayout.clearInput();
                loginImgLayout.performClick();
            }
        });
    }

    private DialogInterface.OnDismissListener getDismissListener(final View editText) {
        // Built only on the first call, around the view passed then; later calls return the same
        // listener whatever view they pass. The only caller passes the SMS code input.
        if (dismissListener == null) {
            dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DisplayUtils.hideSoftKeyboard(editText, getContext());
                    loadingHelper.setOnDismissListener(null);
                }
            };
        }
        return dismissListener;
    }

    public String getSessionId() {
        return sessionId;
    }

    private void showImageCode(boolean showable, final String url) {
        // In player mode no picture code is used, so the row is hidden whatever the arguments are.
        if (isPlayerMode) {
            picCodeLayout.setVisibility(GONE);
            return;
        }
        picCodeLayout.setVisibility(VISIBLE);
        // A requested image with an empty URL leaves the row visible but loads nothing.
        if (showable && TextUtils.isEmpty(url)) {
            return;
        }
        // The image row, image and progress bar are looked up again on each call, and the
        // loginImgLayout field is updated with the row found.
        loginImgLayout = findChildIn(this, R.id.login_img_layout);
        final ImageView codeImage = (ImageView) findChildIn(this, R.id.login_check_code_img);
        final ProgressBar progress = (ProgressBar) findChildIn(this, R.id.login_img_progressBar);
        if (showable) {
            loadCaptcha(url, codeImage, progress);
            // Each tap hides the image, shows the progress bar and loads the same URL again;
            // loadCaptcha adds a fresh timestamp each time.
            loginImgLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    codeImage.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    loadCaptcha(url, codeImage, progress);
                }
            });
        } else {
            // A false argument hides the row; both calls in this class pass true.
            picCodeLayout.setVisibility(GONE);
        }
    }

    // ==================== 需要字段配置 ====================

    public void setNeedOption(NeedOptionVo.NeedOption option) {
        this.needOption = option;
    }

    // ==================== 绑定出行人（由外部调用） ====================

    public void bindTravelers(GoodsListLayout goodsList, View anchor) {
        // 保存锚点，供人员类型弹窗使用
        popupAnchor = anchor;
        // Resets the dynamic fields on every call, so visibility left over from an earlier call
        // does not remain. With no config, everything stays hidden.
        hideAllFields();
        if (needOption == null) return;

        certTypes.clear();
        // Only product rows whose tv_number count is neither empty nor "0" add requirements. The
        // abroad phone, body-size and shoe-size rows are set only inside this loop and are not
        // reset by hideAllFields, so with no counted product they keep their earlier visibility.
        for (int i = 0; i < goodsList.getChildCount(); i++) {
            View productView = goodsList.getChildAt(i);
            TextView counter = findChildIn(productView, R.id.tv_number);
            if (!TextUtils.isEmpty(counter.getText().toString()) && !"0".equals(counter.getText().toString())) {
                // Types are added in a fixed order and skipped when already present. With
                // needIdcard and passportFlag set and two counted products, the list ends as ID
                // card then passport, once each.
                if (needOption.needIdcard && !certTypes.contains(NeedOptionType.ID_CARD.getValue()))
                    certTypes.add(NeedOptionType.ID_CARD.getValue());
                if (needOption.passportFlag && !certTypes.contains(NeedOptionType.HUZHAO.getValue()))
                    certTypes.add(NeedOptionType.HUZHAO.getValue());
                if (needOption.passFlag && !certTypes.contains(NeedOptionType.GANGAO.getValue()))
                    certTypes.add(NeedOptionType.GANGAO.getValue());
                if (needOption.twPassFlag && !certTypes.contains(NeedOptionType.TAIBAO.getValue()))
                    certTypes.add(NeedOptionType.TAIBAO.getValue());
                if (needOption.twResidentFlag && !certTypes.contains(NeedOptionType.TAIBAOZHENG.getValue()))
                    certTypes.add(NeedOptionType.TAIBAOZHENG.getValue());
                if (needOption.hkResidentFlag && !certTypes.contains(NeedOptionType.HUIXIANG.getValue()))
                    certTypes.add(NeedOptionType.HUIXIANG.getValue());

                // These flags come from the same config on every pass, so repeated passes for
                // several products give the same result.
                emailLayout.setVisibility(needOption.needEmail ? VISIBLE : GONE);
                firstNameLayout.setVisibility(needOption.firstNameFlag ? VISIBLE : GONE);
                lastNameLayout.setVisibility(needOption.lastNameFlag ? VISIBLE : GONE);
                peopleTypeLayout.setVisibility(needOption.occupType ? VISIBLE : GONE);
                phoneAbroadLayout.setVisibility(needOption.outboundPhoneFlag ? VISIBLE : GONE);
                if (needOption.outboundPhoneFlag){
                    setupAbroadPhone();
                }
                heightLayout.setVisibility(needOption.heightFlag ? VISIBLE : GONE);
                weightLayout.setVisibility(needOption.weightFlag ? VISIBLE : GONE);
                bustLayout.setVisibility(needOption.bustFlag ? VISIBLE : GONE);
                shoeSizeLayout.setVisibility(needOption.shoeSizeFlag ? VISIBLE : GONE);
                // The equipment tip is shown when at least one of the height, weight, bust or
                // shoe-size rows is required.
                if (needOption.heightFlag || needOption.weightFlag || needOption.bustFlag || needOption.shoeSizeFlag){
                    equipTipsView.setVisibility(VISIBLE);
                }else{
                    equipTipsView.setVisibility(GONE);
                }
            }
        }

        if (certTypes.size() > 0) {
            certificateLayout.setVisibility(VISIBLE);
            // Takes the current title as the type, applies its input rules, then lets
            // selectCertType swap to the first allowed type if the current one is not in the list.
            certType = certificateLayout.getTitleText();
            applyCertType(certType);
            selectCertType(certType);
            bindCertArrow(anchor);
        } else {
            certificateLayout.setVisibility(GONE);
            // Without any certificate type, gender and birthday are hidden together with the
            // certificate row.
            genderLayout.setVisibility(GONE);
            birthLayout.setVisibility(GONE);
        }
    }

    /** 隐藏动态字段 */
    private void hideAllFields() {
        peopleTypeLayout.setVisibility(GONE);
        certificateLayout.setVisibility(GONE);
        emailLayout.setVisibility(GONE);
        firstNameLayout.setVisibility(GONE);
        lastNameLayout.setVisibility(GONE);
        genderLayout.setVisibility(GONE);
        birthLayout.setVisibility(GONE);
    }

    private void selectCertType(String type) {
        // certTypes must not be empty here. An unlisted title is replaced by the first allowed
        // type and its cached number, which is null when nothing has been cached for it.
        if (!certTypes.contains(type)) {
            String defaultType = certTypes.get(0);
            certificateLayout.setTitle(defaultType);
            certificateLayout.setInputText(certNoCache.get(defaultType));
        }
    }

    private void applyCertType(String type) {
        // The watcher is removed first, so switching back and forth never attaches it twice.
        certificateLayout.getInputView().removeTextChangedListener(certTextWatcher);
        // ID card: gender and birthday are hidden, input is limited to 20 characters and the
        // formatting watcher is attached. Any other type clears the filters and shows gender and
        // birthday.
        if (NeedOptionType.ID_CARD.getValue().equals(type)) {
            genderLayout.setVisibility(GONE);
            birthLayout.setVisibility(GONE);
            certificateLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            certificateLayout.getInputView().addTextChangedListener(certTextWatcher);
        } else {
            certificateLayout.getInputView().setFilters(new InputFilter[0]);
            genderLayout.setVisibility(VISIBLE);
            birthLayout.setVisibility(VISIBLE);
        }
    }

    private void bindCertArrow(final View anchor) {
        TextView arrow = certificateLayout.getTitleView();
        // The arrow and the type popup are offered only when there is more than one type to choose
        // from; with a single type the click listener is removed.
        if (certTypes.size() > 1) {
            arrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mini_unfold_ic, 0);
            arrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCertPopup(anchor);
                }
            });
        } else {
            arrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            arrow.setOnClickListener(null);
        }
    }

    private void setupAbroadPhone() {
        TextView titleView = phoneAbroadLayout.getTitleView();
        // The area-code title is capped at 180dp, and the input starts 180dp from the left, so the
        // two do not overlap.
        titleView.setMaxWidth(DisplayUtils.dpToPx(180));
        refreshAreaCode();
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) phoneAbroadLayout.findViewById(R.id.input_layout).getLayoutParams();
        param.setMargins(DisplayUtils.dpToPx(180), param.topMargin, param.rightMargin, param.bottomMargin);
        phoneAbroadLayout.clearFocusState();
        phoneAbroadLayout.getInputView().setPadding(phoneAbroadLayout.getInputView().getPaddingLeft(),
                phoneAbroadLayout.getInputView().getPaddingTop(), DisplayUtils.dpToPx(35), phoneAbroadLayout.getInputView().getPaddingBottom());
        phoneAbroadLayout.getInputView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.vertical_line, 0, 0, 0);
        phoneAbroadLayout.getInputView().setCompoundDrawablePadding(DisplayUtils.dpToPx(3));
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mini_unfold_ic, 0);
        // Each tap registers a new bus observer for "hybrid_set_region" and opens the area-code
        // web page in the hybrid web view.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "https://m.travel.example/webapp/areaCodeList/?hideAppHeader=1");
                Observer action = new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object event) {
                        //bus 回调方法
                        applyAreaCode((String) event);

                    }

                    public void applyAreaCode(String event) {
                        areaCode = event;
                        // A non-blank area code clears the row's error. A blank one leaves it and
                        // shows an empty title.
                        if (!StringUtils.isBlank(areaCode)){
                             phoneAbroadLayout.setErrorVisible(false);
                        }
                        refreshAreaCode();
                    }
                };
                BusCenter.getInstance().register("hybrid_set_region", action);
                SchemaRouter.openSchemaWithIntent(getContext(), "hybrid/WebViewActivity", intent);
            }
        });
    }

    private void refreshAreaCode() {
        // Shows the fixed prefix followed by the area code, or by an empty string while no code is
        // set.
        String areaCodeText = "" + (StringUtils.isBlank(areaCode) ? "" : areaCode);
        phoneAbroadLayout.getTitleView().setText(areaCodeText);
    }

    private ImageView abroadAddressBookButton;

    private void showCertPopup(View anchor) {
        // The number for the current type is saved before switching, so returning to that type
        // restores it from certNoCache.
        if (certTypes.isEmpty()) return;
        if (!TextUtils.isEmpty(certificateLayout.getInputText())) {
            certNoCache.put(certificateLayout.getTitleText(), certificateLayout.getInputText());
        }
        // The popup and its adapter are built once, and the anchor passed on that first call is
        // kept for all later openings.
        if (certTypePopup == null) {
            certTypePopup = new CommonListViewPopupWindow(getContext(), true) {
                @Override
                public int getLayoutId() { return R.layout.ticket_listview_poplayout; }
                @Override
                public int getPopupHeight() { return ViewGroup.LayoutParams.MATCH_PARENT; }
            };
            certTypePopup.setTitleVisible(false);
            certTypeAdapter = new CertificateTypeAdapter(getContext()) {
                @Override
                public void onItemSelected(int position) {
                    // Input rules are applied before the title and number are set, so the new
                    // number is formatted or filtered for the new type. A type with nothing cached
                    // gets a null number.
                    String selected = certTypes.get(position);
                    applyCertType(selected);
                    certificateLayout.setTitle(selected);
                    certificateLayout.setInputText(certNoCache.get(selected));
                    certTypePopup.dismiss();
                    createFocusListener().onFocusChange(null, false);
                }
            };
            certTypePopup.setAdapter(certTypeAdapter);
            certTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The unfold arrow comes back whenever the popup closes, whether by selection
                    // or otherwise.
                    certificateLayout.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mini_unfold_ic, 0);
                }
            });
            certTypePopup.setAnchorView(anchor);
        }
        certificateLayout.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mini_fold_ic, 0);
        // The item list is refreshed on every opening. The selected index is that of the current
        // title, or -1 when the title is not in the list.
        certTypeAdapter.replaceItems(certTypes);
        certTypeAdapter.setSelectedPosition(certTypes.indexOf(certificateLayout.getTitleText()));
        // The same tap closes an open popup; otherwise the activity keyboard is hidden before the
        // popup is shown full height.
        if (certTypePopup.isShowing()) {
            certTypePopup.dismiss();
        } else {
            DisplayUtils.hideActivityKeyboard(findFragmentByTag2(TicketBookActivity.class.getSimpleName()).getActivity());
            certTypePopup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    // ==================== 表单验证 ====================

    /**
     * 验证所有字段，返回 true/false
     */
    public boolean validateForm() {
        createFocusListener().onFocusChange(null, false);
        return validateAllFields();
    }

    private void loadCaptcha(String imageCodeUrlTemp, final ImageView codeImage, final ProgressBar progress) {
        // The common request parameters, without lvsessionid, are appended to the captcha URL.
        HttpRequestParams params = CommonRequestParams.fillCommonParams((HttpRequestParams) null);
        params.removeParam("lvsessionid");
        String httpParam = params.toString();
        Date date = new Date();
        long currDate = date.getTime();
        String currDateStr = currDate + "";
        // The URL becomes the captcha URL, "&", the parameter string, "&" and the current time in
        // milliseconds. The time part makes every load a different URL, so a reload does not get
        // the same cached image.
        String url = imageCodeUrlTemp + "&" + httpParam + "&" + currDateStr;
        try {
            ImageLoader.displayWithOptions(url, codeImage, new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap, ImageView imageView) {
                    AppLogger.logInfo("LoginFragment bitmap:" + bitmap + ",,imageView:" + imageView);
                    progress.setVisibility(View.GONE);
                    codeImage.setVisibility(View.VISIBLE);
                    if (bitmap != null) {
                        codeImage.setImageBitmap(bitmap);
                    }
                    return null;
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateAllFields() {
        boolean valid = true;
        // Visits the direct children in layout order. Because every check is combined with && as
        // valid && check, once one fails, the later checks and validate calls are skipped, but
        // refreshErrorVisibility still runs for each visible input row.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // The picture-code check runs before the visibility test, because it fails exactly
            // when the picture-code row is not visible.
            valid = valid && checkImageCode(child);

            if (child.getVisibility() == VISIBLE) {
                // Gender check; for every other child it passes and hides the gender error.
                valid = valid && validateField(child);

                if (child instanceof InputLayout) {
                    valid = valid && ((InputLayout) child).validate(true);
                    ((InputLayout) child).refreshErrorVisibility();
                } else if (child instanceof InputPostfixLayout) {
                    valid = valid && ((InputPostfixLayout) child).validate(true);
                    ((InputPostfixLayout) child).refreshErrorVisibility();
                }
            }
        }
        // Re-syncs the gender error with the real selection at the end, because validateField
        // calls for later children hide it again.
        refreshCertError();

        return valid;
    }

    private boolean checkImageCode(View child) {
        // Fails only for a guest whose image-code check never succeeded while the picture-code row
        // is hidden; in that case it focuses the input, shows the error and a toast, and calls
        // requestSession again.
        if (child != picCodeLayout) return true;
        if (UserManager.isLoggedIn(getContext())) return true;
        if (codeRequested) return true;
        // 图形验证码输入框已显示 → 直接通过
        if (picCodeLayout.getVisibility() == VISIBLE) return true;
        // 否则提示错误并重新获取会话
        picCodeLayout.getInputView().requestFocus();
        picCodeLayout.setErrorVisible(true);
        ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "",
                Toast.LENGTH_SHORT);
        requestSession();
        return false;
    }

    private boolean validateField(View field) {
        if (!isFieldValid(field)) {
            // The gender error and a toast appear only for a shown gender row with no button
            // checked.
            genderErrorView.setVisibility(View.VISIBLE);
            ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "",
                    Toast.LENGTH_SHORT);
            return false;
        }else{
            genderErrorView.setVisibility(View.GONE);
        }
        return true;
    }

    private boolean isFieldValid(View field) {
        // True for any view other than the gender row, for a hidden gender row, and for a gender
        // row with a checked button.
        return field != genderLayout || genderLayout.getVisibility() == GONE
                || -1 != genderGroup.getCheckedRadioButtonId();
    }

    private void refreshCertError() {
        // Shows or hides the gender error from the current selection, with no toast.
        genderErrorView.setVisibility(isFieldValid(genderLayout) ? GONE : VISIBLE);
    }

    // ==================== 供外部使用的数据接口 ====================

    /**
     * 获取预订人姓名
     */
    public List<String> getNames() {
        // A single-element list holding the booker's full name.
        List<String> names = new ArrayList<>();
        names.add(fullNameLayout.getInputText());
        return names;
    }

    /**
     * 将预订人信息写入 HttpRequestParams
     */
    public void fillRequestParams(HttpRequestParams params) {
        // Name and mobile are always sent; every other field is sent only while its row is
        // visible, so hidden values never reach the request.
        params.addParam("contactName", fullNameLayout.getInputText());
        params.addParam("contactMobile", phoneLayout.getInputText());
        if (lastNameLayout.getVisibility() == VISIBLE) {
            params.addParam("contactLastName", lastNameLayout.getInputText());
        }
        if (firstNameLayout.getVisibility() == VISIBLE) {
            params.addParam("contactFirstName", firstNameLayout.getInputText());
        }
        if (peopleTypeLayout.getVisibility() == VISIBLE) {
            // Sends the value of the first people type whose name matches the input; with no
            // match, no peopleTypes parameter is added.
            for (ClientPersonTypeVo peopleType : needOption.peopType) {
                if (peopleType.name.equals(peopleTypeLayout.getInputText())) {
                    params.addListParam("peopleTypes", Arrays.asList(peopleType.value));
                    break;
                }
            }
        }
        if (certificateLayout.getVisibility() == VISIBLE) {
            // The shown title is converted back into its NeedOptionType before it is sent.
            params.addEnumParam("contactIdType", NeedOptionType.getOptionType(certificateLayout.getTitleText()));
            params.addParam("contactIdNo", certificateLayout.getInputText());
        }
        if (emailLayout.getVisibility() == VISIBLE) {
            params.addParam("contactEmail", emailLayout.getInputText());
        }
        if (genderLayout.getVisibility() == VISIBLE) {
            // A checked man_btn sends one fixed value; any other state, including no selection,
            // sends FEMAN.
            params.addParam("contactGender", genderGroup.getCheckedRadioButtonId() == R.id.man_btn ? "" : "FEMAN");
        }
        if (birthLayout.getVisibility() == VISIBLE) {
            params.addParam("contactBirth", birthLayout.getInputText());
        }
        if (remarkLayout.getVisibility() == VISIBLE) {
            params.addParam("remark", remarkInput.getText().toString());
        }
        if (phoneAbroadLayout.getVisibility() == VISIBLE) {
            params.addParam("contactOutboundPhone", phoneAbroadLayout.getInputText());
            params.addParam("contactAreaCode", areaCode);
        }
        if (heightLayout.getVisibility() == VISIBLE) {
            params.addParam("contactHeight", heightLayout.getInputText());
        }
        if (bustLayout.getVisibility() == VISIBLE) {
            params.addParam("contactBust", bustLayout.getInputText());
        }
        if (weightLayout.getVisibility() == VISIBLE) {
            params.addParam("contactWeight", weightLayout.getInputText());
        }
        if (shoeSizeLayout.getVisibility() == VISIBLE) {
            params.addParam("contactShoeSize", shoeSizeLayout.getInputText());
        }
        // Guests also send the session id, the typed SMS code and the action name, so the server
        // can check the code.
        if (!UserManager.isLoggedIn(getContext())) {
            params.addParam("lvsessionid", sessionId);
            params.addParam("msgAuthCode", smsCodeLayout.getInputText());
            params.addParam("actionName", "22");
        }
    }

    /**
     * 构建 OrderContactModel 和 PersonItem。
     */
    public OrderContactModel buildContactModel() {
        // 预订人联系人信息
        OrderContactModel contact = new OrderContactModel();
        // Unlike fillRequestParams, every field is copied here whether its row is shown or not.
        contact.setFullName(fullNameLayout.getInputText());
        contact.setFirstName(firstNameLayout.getInputText());
        contact.setLastName(lastNameLayout.getInputText());
        contact.setPeopleType(peopleTypeLayout.getInputText());
        contact.setMobile(phoneLayout.getInputText());
        contact.setEmail(emailLayout.getInputText());
        contact.setBirth(birthLayout.getInputText());
        contact.setGender(genderGroup.getCheckedRadioButtonId() == R.id.man_btn ? "" : "");

        // 出行人信息
        PersonItem player = new PersonItem();
        // The new person is also stored in PlayersInfoCache.selectedPerson, and its key is the
        // current time in milliseconds.
        PlayersInfoCache.selectedPerson = player;
        player.key = System.currentTimeMillis();
        player.setReceiverName(fullNameLayout.getInputText());
        player.setFirstName(firstNameLayout.getInputText());
        player.setLastName(lastNameLayout.getInputText());
        player.setPeopleType(mapPeopleType(peopleTypeLayout.getInputText()));
        player.setMobileNumber(phoneLayout.getInputText());
        player.setEmail(emailLayout.getInputText());
        player.setBirthday(birthLayout.getInputText());
        player.setReceiverGender(genderGroup.getCheckedRadioButtonId() == R.id.man_btn ?
                "" : "");

        player.outboundPhoneText =phoneAbroadLayout.getInputView().getText().toString();
        player.abroadRegion = areaCode;
        player.heightText = heightLayout.getInputView().getText().toString();
        player.weightText = weightLayout.getInputView().getText().toString();
        player.bustText = bustLayout.getInputView().getText().toString();
        player.shoeSizeText = shoeSizeLayout.getInputView().getText().toString();

        if (certificateLayout.getVisibility() == VISIBLE) {
            String certNoValue = certificateLayout.getInputText();
            NeedOptionType certOptionType = NeedOptionType.getOptionType(certificateLayout.getTitleText());
            // Certificate data is filled only while the certificate row is shown; the card tag and
            // the person's certificate type both come from the shown title.
            contact.setCardTag(certOptionType.getCardType());
            player.setCertType(certOptionType.name());
            player.setCertNo(certNoValue);
            // ★ 保存证件号到对应字段
            for (Map.Entry<String, String> cached : certNoCache.entrySet()) {
                NeedOptionType.saveDatabaseValue(NeedOptionType.getOptionType(cached.getKey()), contact, cached.getValue());
            }
            NeedOptionType.saveDatabaseValue(certOptionType, contact, certNoValue);
        }
        return contact;
    }

    protected String mapPeopleType(String peopleTypeName) {
        String peopleType;
        if ("".equals(peopleTypeName)) {
            peopleType = "PEOPLE_TYPE_ADULT";
        } else if ("".equals(peopleTypeName)) {
            peopleType = "PEOPLE_TYPE_CHILD";
        } else {
            // Names matched by neither branch are returned unchanged.
            peopleType = peopleTypeName;
        }
        return peopleType;
    }

    /**
     * 保存登录信息
     */
    public void saveLoginData(UserInfo.LoginResultData data) {
        // Only a guest's login is saved: the session id gathered by this card is stored first,
        // then the login data.
        if (UserManager.isLoggedIn(getContext())) return;
        UserManager.setSessionId(getContext(), sessionId);
        UserManager.saveLoginData(getContext(), data);
    }

    // ==================== 联系人/出行人选择 ====================

    private void initClickListeners() {
        addressBookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap, then takes one of two paths: guests open the contact picker, while
                // logged-in users skip it and selectTraveler opens the traveler page, because
                // selectTraveler returns at once for guests.
                EventTracker.trackEvent(getContext(),EventIdsVo.MP054);

                if (!UserManager.isLoggedIn(getContext())) {
                    pickContact(REQ_CONTACTS_BOOKER);
                }
                selectTraveler();

            }
        });
        abroadAddressBookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a contact whose number goes into the abroad phone field.
                pickContact(REQ_CONTACTS_REGION);
            }
        });
    }

    /** 申请通讯录权限后打开系统联系人选择 */
    private void pickContact(int flag) {
        // The pick intent is built inside this listener, which is handed to EasyPermissionHelper
        // together with the contacts permission.
        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                ActivityResultRequester.ResultCallback contactSuccessCallback = new ActivityResultRequester.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        onContactPicked(data);
                    }
                };
                ActivityResultRequester.ResultCallback regionSuccessCallback = new ActivityResultRequester.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        onRegionPicked(data);
                    }
                };
                // The host context must be a FragmentActivity. The region callback is used only
                // for REQ_CONTACTS_REGION; every other code goes to onContactPicked.
                new ActivityResultRequester((FragmentActivity) getContext()).startForResult(intent, flag,
                        (flag == REQ_CONTACTS_REGION) ? regionSuccessCallback : contactSuccessCallback);
            }
        };
        new EasyPermissionHelper((FragmentActivity) getContext(), getResources().getString(R.string.rationale_contacts), clickListener)
                .checkPermissions(android.Manifest.permission.READ_CONTACTS);
    }

    private void selectTraveler() {
        // Guests have no saved travelers, so nothing is opened.
        if (!UserManager.isLoggedIn(getContext())) return;
        Bundle bundle = new Bundle();
        // Asks for one traveler and for their details to be returned.
        bundle.putInt("sum", 1);
        bundle.putBoolean("getTraverInfo", true);
        // Ids of the travelers chosen last time are sent so the page can mark them as selected.
        if (selectedTravelers != null) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < selectedTravelers.size(); i++) {
                ids.add(selectedTravelers.get(i).getReceiverId());
            }
            bundle.putSerializable("selectedList", (Serializable) ids);
        }
        ArrayList<Parcelable> requirements = new ArrayList<>();
        // The field requirements come from the current config, so the page can ask for the same
        // fields as this card.
        requirements.add(toTraverRequired(needOption));
        bundle.putParcelableArrayList("TraverRequiredS", requirements);
        bundle.putString("from", PRODUCTYPE.TICKET.name());
        bundle.putString("TRAVER_NAME", "");
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        new ActivityResultRequester((FragmentActivity) getContext()).startForResultBySchema(intent,
                "comminfo/SelectMineCommonInfoActivity", REQ_TRAVELER,
                new ActivityResultRequester.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        onTravelerSelected(data);
                    }
                });
    }

    public static TraverRequired toTraverRequired(NeedOptionVo.NeedOption needOption) {
        TraverRequired requirements = new TraverRequired();
        // With no config, the default requirements object is returned unchanged.
        if (needOption == null) return requirements;
        // Name and mobile are always requested; the other fields follow the config flags.
        requirements.isCustom = true;
        requirements.isShowName = true;
        requirements.isShowMobile = true;
        requirements.isShowFirstName = needOption.firstNameFlag;
        requirements.isShowLastName = needOption.lastNameFlag;
        requirements.isShowEmail = needOption.needEmail;
        requirements.isShowPeopleType = needOption.occupType;
        requirements.cardTypes = new ArrayList<>();

        // Card types are listed in flag order; this order puts the HK resident type before the
        // Taiwan resident type, unlike the order used in bindTravelers.
        if (needOption.needIdcard) requirements.cardTypes.add(new TraverRequired.Card("ID_CARD", ""));
        if (needOption.passportFlag) requirements.cardTypes.add(new TraverRequired.Card("", ""));
        if (needOption.passFlag) requirements.cardTypes.add(new TraverRequired.Card("GANGAO", ""));
        if (needOption.twPassFlag) requirements.cardTypes.add(new TraverRequired.Card("TAIBAO", ""));
        if (needOption.hkResidentFlag)
            requirements.cardTypes.add(new TraverRequired.Card("HUIXIANG", ""));
        if (needOption.twResidentFlag)
            requirements.cardTypes.add(new TraverRequired.Card("TAIBAOZHENG", ""));

        // Certificates are requested only when at least one card type was added.
        requirements.isShowCard = !requirements.cardTypes.isEmpty();

        return requirements;
    }

    // ==================== 人员类型弹窗 ====================

    private void bindPeopleType() {
        peopleTypeLayout.getInputView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // needOption and its peopType list must be set before the field is tapped; the
                // popup shows the type names in list order.
                List<ClientPersonTypeVo> rawItems = needOption.peopType;
                List<String> items = new ArrayList<>();
                for (int i = 0; i < rawItems.size(); i++) {
                    items.add(rawItems.get(i).name);
                }
                showPeopleTypePopup(items);
            }
        });
    }

    private void showPeopleTypePopup(List<String> items) {
        // Built once, and it keeps the popupAnchor value it had at that moment, so bindTravelers
        // must run before the first tap.
        if (peopleTypePopup == null) {
            peopleTypePopup = new CommonListViewPopupWindow(getContext(), true) {
                @Override
                public int getLayoutId() { return R.layout.ticket_listview_poplayout; }
                @Override
                public int getPopupHeight() { return ViewGroup.LayoutParams.MATCH_PARENT; }
            };
            peopleTypePopup.setTitleVisible(false);
            peopleTypeAdapter = new CertificateTypeAdapter(getContext()) {
                @Override
                public void onItemSelected(int position) {
                    peopleTypeLayout.setInputText(getItem(position));
                    peopleTypePopup.dismiss();
                }
            };
            peopleTypePopup.setAdapter(peopleTypeAdapter);
            peopleTypePopup.setAnchorView(popupAnchor);
        }
        peopleTypeAdapter.replaceItems(items);
        // The current input is preselected, or -1 when it matches no name.
        peopleTypeAdapter.setSelectedPosition(items.indexOf(peopleTypeLayout.getInputText()));
        // The same tap closes an open popup; otherwise the keyboard is hidden before it is shown.
        if (peopleTypePopup.isShowing()) {
            peopleTypePopup.dismiss();
        } else {
            DisplayUtils.hideActivityKeyboard(findFragmentByTag2(TicketBookActivity.class.getSimpleName()).getActivity());
            peopleTypePopup.showAtLocation(popupAnchor, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    // ==================== 生日日期选择 ====================

    private void initDatePicker() {
        birthLayout.getInputView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap only, so the last picked date is kept for
                // later openings.
                if (birthPickerDialog == null) {
                    DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The month from the picker counts from zero, so one is added, and
                            // both parts are padded to two digits: monthOfYear 2 and dayOfMonth 5
                            // give "03" and "05".
                            String month = new DecimalFormat("#00").format(monthOfYear + 1);
                            String day = new DecimalFormat("#00").format(dayOfMonth);
                            String content = String.format("",
                                    "" + year, month, day);
                            birthLayout.setInputText(content);
                            createFocusListener().onFocusChange(null, false);
                        }
                    };
                    birthPickerDialog = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT,
                            listener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                        @Override
                        public void onCreate(Bundle savedInstanceState) {
                            super.onCreate(savedInstanceState);
                            if (getWindow() != null) {
                                // Keeps the soft keyboard hidden while the date dialog is open.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }
                    };
                    // Overrides the initial date with January 1, 1987; months count from zero, so
                    // 0 is January.
                    birthPickerDialog.updateDate(1987, 0, 1);
                }
                birthPickerDialog.show();
            }
        });
    }

    /** 初始化性别 RadioGroup 选择监听 */
    private void initAddGenderListener() {
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any change of selection clears the gender error at once, without waiting for the
                // next validation.
                genderErrorView.setVisibility(View.GONE);
                createFocusListener().onFocusChange(null, false);
            }
        });
    }

    private void initShoesizeListener(){
        shoeSizeLayout.getInputView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the shoe-size row focusable and gives it focus before the dialog opens.
                shoeSizeLayout.setFocusable(true);
                shoeSizeLayout.setFocusableInTouchMode(true);
                shoeSizeLayout.requestFocus();

                String size = shoeSizeLayout.getInputView().getText().toString();
                // Only the first two characters of the current text are used as the preselected
                // size: "42 ..." gives "42", while a single character is passed as it is.
                if (!StringUtils.isBlank(size) && size.length() > 1){
                    size = size.substring(0, 2);
                }
                ShoeSizeDialog shoeSizeDialog = new ShoeSizeDialog(getContext());
                shoeSizeDialog.setSelectedSize(size);
                shoeSizeDialog.setSizeListener(new ShoeSizeDialog.SizeSelectListener() {
                    @Override
                    public void onSizeSelected(String selectedSize, String selectedClothesSize) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(selectedSize + "");
                        // The first colour span covers index 4 of the size text, so that text must
                        // be at least five characters long. The clothes size is appended after
                        // three spaces and coloured from index 8 to the end.
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (!StringUtils.isBlank(selectedClothesSize)){
                            builder.append("   " + selectedClothesSize);
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 8, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        shoeSizeLayout.getInputView().setText(builder);
                        // A chosen size clears the row's error.
                        shoeSizeLayout.setErrorVisible(false);
                    }
                });
                shoeSizeDialog.show();
            }
        });
    }

    // ==================== 通讯录 / 出行人选择回调 ====================

    private void onContactPicked(Intent data) {
        // data must not be null; the last path segment of the picked URI is used as the contact id
        // for the name and number lookups.
        Uri uri = data.getData();
        String lastSegment = uri.getLastPathSegment();
        String fullName = DisplayUtils.queryContactName(getContext(), lastSegment);
        String mobile = DisplayUtils.queryContactNumber(getContext(), lastSegment);
        fullNameLayout.setInputText(fullName);
        phoneLayout.setInputText(mobile);
        // Re-checks the filled number to set the phone error and the SMS button state.
        updateSmsButton();
        // Email and certificate number are cleared, because the picked contact supplies neither.
        emailLayout.setInputText("");
        certificateLayout.setInputText("");
    }
    private void onRegionPicked(Intent data) {
        Uri uri = data.getData();
        String lastSegment = uri.getLastPathSegment();
        String mobile = DisplayUtils.queryContactNumber(getContext(), lastSegment);
        phoneAbroadLayout.setInputText(mobile);
    }

    private void onTravelerSelected(Intent data) {
        // Returns without changes when the result carries no bundle; data itself must not be null.
        if (data.getBundleExtra("bundle") == null) return;
        selectedTravelers = (List<PersonItem>) data.getBundleExtra("bundle").getSerializable("list");
        if (selectedTravelers != null && selectedTravelers.size() > 0) {
            // Only the first returned traveler fills the card.
            PersonItem selected = selectedTravelers.get(0);
            fullNameLayout.setInputText(selected.getReceiverName());
            firstNameLayout.setInputText(selected.getFirstName());
            lastNameLayout.setInputText(selected.getLastName());
            phoneLayout.setInputText(selected.getMobileNumber());
            updateSmsButton();
            emailLayout.setInputText(selected.getEmail());
            certificateLayout.setInputText("");
            if (selected.getCertType() != null) {
                NeedOptionType certOptionType = NeedOptionType.getOptionType(selected.getCertType());
                if (!TextUtils.isEmpty(selected.getCertNo())) {
                    // The traveler's certificate number is cached under its type title even when
                    // that type is not shown now, so choosing that type later restores it.
                    certNoCache.put(certOptionType.getValue(), selected.getCertNo());
                }
                // The number is shown only when the traveler's certificate type matches the type
                // currently in the certificate row; otherwise the input stays cleared.
                if (NeedOptionType.getOptionType(certificateLayout.getTitleText()).name().equals(selected.getCertType())) {
                    certificateLayout.setInputText(selected.getCertNo());
                }
            }
            birthLayout.setInputText(TextUtils.isEmpty(selected.getBirthday()) ? "" : selected.getBirthday());
            setGender(GENDER.getCnName(selected.getReceiverGender()));
            // The people type is matched by value and shown by name, and only while that row is
            // visible.
            if (peopleTypeLayout.getVisibility() == VISIBLE) {
                for (ClientPersonTypeVo peopletype : needOption.peopType) {
                    if (peopletype.value.equals(selected.getPeopleType())) {
                        peopleTypeLayout.setInputText(peopletype.name);
                        break;
                    }
                }
            }
        }
    }

    private void updateSmsButton() {
        // Checks the phone without showing an error, then sets the error, text colour and SMS
        // button state from the result: dark and enabled when valid, light grey and disabled when
        // not.
        if (phoneLayout.validate(false)) {
            phoneLayout.setErrorVisible(false);
            smsCodeView.setTextColor(0xff333333);
            smsCodeView.setEnabled(true);
        } else {
            phoneLayout.setErrorVisible(true);
            smsCodeView.setTextColor(0xffbbbbbb);
            smsCodeView.setEnabled(false);
        }
    }

    private void setGender(String genderName) {
        // A non-empty name checks one of the two gender buttons; an empty or null name clears the
        // group.
        if (!TextUtils.isEmpty(genderName)) {
            genderGroup.check("".equals(genderName) ? R.id.man_btn : R.id.feman_btn);
        } else {
            genderGroup.clearCheck();
        }
    }
}
