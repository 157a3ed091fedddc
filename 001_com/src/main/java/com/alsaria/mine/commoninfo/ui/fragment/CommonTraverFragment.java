/*
 * Drives an add-or-edit form for one traveller record and hands the saved record back to the
 * calling activity. onCreate reads the arguments and logs an add or edit event, and onCreateView
 * wires every row to a listener and, in edit mode, fills the form from a serialized PersonItem.
 * The fields are state shared between these methods and the nested listeners: pickers write
 * certType, gender, birthday, validity and issuePlace, and the save path reads them back. On save,
 * validateForm reads name and mobile from the views and checks the other fields,
 * collectPersonParams turns the fields into a request map and a PersonItem, and
 * handleAddContactResult parses the reply. On success it returns the newPerson built by the latest
 * collectPersonParams call.
 */
package com.alsaria.mine.commoninfo.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.StringArrayAdapter;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.dialog.DateChooserDialog;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.CityPickerPopup;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.mine.R;
import com.alsaria.mine.commoninfo.bean.ContactAddModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class CommonTraverFragment extends LvmmBaseFragment {
    public CommonTraverFragment() {
        super();
        // The flag decides whether the constructor references AntilazyLoad at all; when it is
        // false the constructor only calls super.
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    Context context;
    LoadingLayout1 loadingLayout;
    PersonItem person;
    HashMap<String, String> personParams;
    PersonItem newPerson;

    String lastName;
    String firstName;
    String email;
    String receiverId;
    private String receiverName;
    private String mobileNumber;
    private String gender;
    String certNo;
    /**
     * With this default, updateCardVisibility hides both the certificate-type row and the card
     * rows. A new record therefore shows no certificate fields until a type is picked or routeType
     * forces a passport.
     */
    String certType = "CUSTOMER_SERVICE_ADVICE";
    String birthday;
    String validity;
    String issuePlace;

    /**
     * Codes that certType can hold; ID_CARD and CUSTOMER_SERVICE_ADVICE are the two that
     * updateCardVisibility and validateForm treat specially.
     */
    String[] certTypes = { "ID_CARD", "HUZHAO", "GANGAO", "TAIBAO", "HUIXIANG", "TAIBAOZHENG", "CUSTOMER_SERVICE_ADVICE" };

    ProvinceCityModel.CityItem province;
    ProvinceCityModel.CityItem city;
    String provinceCode;
    String cityCode;
    String areaCode;
    String addressDetail;

    EditText peopleNameEdit;
    private EditText mobileEdit;
    EditText emailEdit;
    EditText familyNameEdit;
    EditText givenNameEdit;
    EditText cardNumEdit;
    TextView birthdayText;
    TextView validityText;
    TextView issuePlaceText;
    private TextView genderText;
    private ImageView systemContactButton;
    private RelativeLayout savePersonRow;
    View cardShowView;
    private View cardNumLine;
    private RelativeLayout personTypeRow;
    private LinearLayout familyNameRow;
    private LinearLayout givenNameRow;
    private RelativeLayout cardRow;
    private RelativeLayout genderRow;
    private RelativeLayout birthdayRow;
    private RelativeLayout validityRow;
    private RelativeLayout issuePlaceRow;
    private TextView cardTypeText;
    private TextView saveButtonText;

    CommonListViewPopupWindow cardTypePopup;
    /**
     * Index 0 of this array is stored as gender "M" and any other index as "F" by
     * GenderDialogListener.
     */
    String[] genderNames = { "男", "女" };
    GenderDialogListener genderListener = new GenderDialogListener(0);

    boolean editMode = false;
    private String personType;
    private String source;
    private String routeType;
    /**
     * Cleared at the start of handleAddContactResult, so every parsed reply, good or bad, ends the
     * submitting state.
     */
    boolean submitting;
    /**
     * Keeps the certificate number as loaded in edit mode, separate from certNo, which may change.
     */
    private String originalCertNo;

    // birthday
    boolean pickingDate;
    /**
     * A year of 0 means no date has been stored yet, and showDatePicker then starts the dialog at
     * today.
     */
    int year;
    int dateMonth;
    int dateDay;
    private View rootView;
    private Bundle arguments;
    private boolean hideDelete;
    private boolean pendingFlag = false;

    DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        arguments = getArguments();
        // Arguments may be absent; every read below is guarded so a bare fragment still opens in
        // add mode.
        if (arguments != null) {
            personType = arguments.getString("nameType");
            editMode = arguments.getBoolean("isEdit", false);
            source = arguments.getString("from");
            hideDelete = arguments.getBoolean("isHideDelete");
        }
        // Without a nameType argument the labels fall back to the tourist wording, so hints become
        // e.g. "游客姓名".
        if (StringUtils.isEmpty(personType)) {
            personType = "游客";
        }
        routeType = arguments != null ? arguments.getString("routeType") : null;
        LogUtil.debug("CommonTraver...name:" + personType + ",,isEdit:" + editMode + ",,from:" + source);
        // Maps the source argument to a page label for tracking. Edit and add share the mapping,
        // but HOLIDAY_ABROAD and HOLIDAY_NEARBY are only tracked in add mode. A non-empty source
        // that matches nothing sends no event, while an empty source is tracked under "我的".
        // Example: source "from_ticket_input_order" with isEdit true sends the edit event labelled
        // "门票".
        if (editMode) {
            if (!StringUtils.isEmpty(source)) {
                if (source.equals("from_ticket") || source.equals("from_ticket_input_order")) {// 门票订单
                    openPersonPage("门票", true);
                } else if (source.equals("from_group_ticket")) {// 特卖会门票
                    openPersonPage("特卖会门票", true);
                } else if (source.equals("from_ship")) {// 邮轮
                    openPersonPage("邮轮", true);
                } else if (source.equals("from_group_ship")) {// 特卖会邮轮
                    openPersonPage("特卖会邮轮", true);
                } else if (source.equals("from_holiday") || source.equals("from_holiday_input_order")) {// 度假
                    openPersonPage("度假", true);
                } else if (source.equals("from_group_holiday")) {// 特卖会线路
                    openPersonPage("特卖会线路", true);
                } else if (source.equals("from_visa")) {// 签证
                    openPersonPage("签证", true);
                } else if (source.equals("HOTEL")) {
                    openPersonPage("酒店", true);
                }
            } else {
                openPersonPage("我的", true);
            }
        } else {
            if (!StringUtils.isEmpty(source)) {
                if (source.equals("from_ticket") || source.equals("from_ticket_input_order")) {// 门票订单
                    openPersonPage("门票", false);
                } else if (source.equals("from_group_ticket")) {// 特卖会门票
                    openPersonPage("特卖会门票", false);
                } else if (source.equals("from_ship")) {// 邮轮
                    openPersonPage("邮轮", false);
                } else if (source.equals("from_group_ship")) {// 特卖会邮轮
                    openPersonPage("特卖会邮轮", false);
                } else if (source.equals("from_holiday") || source.equals("from_holiday_input_order")) {// 度假
                    openPersonPage("度假", false);
                } else if (source.equals("from_group_holiday")) {// 特卖会线路
                    openPersonPage("特卖会线路", false);
                } else if (source.equals("from_visa")) {// 签证
                    openPersonPage("签证", false);
                } else if (source.equals("HOTEL")) {
                    openPersonPage("酒店", false);
                } else if (source.equals("HOLIDAY_ABROAD")) {
                    openPersonPage("出境游", false);
                } else if (source.equals("HOLIDAY_NEARBY")) {
                    openPersonPage("周边游", false);
                }
            } else {
                openPersonPage("我的", false);
            }
        }
    }

    private void openPersonPage(String pageName, boolean isEdit) {
        // The event id alone differs between the edit and add paths; the page label is passed
        // through as given.
        if (isEdit) {
            EventTracker.track(getActivity(), CmViews.MINECOMMONETRAVER_EDIT, pageName);
        } else {
            EventTracker.track(getActivity(), CmViews.MINECOMMONETRAVER_ADD, pageName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets no layout params from the container.
        rootView = inflater.inflate(R.layout.common_traver_fragment, null);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        loadingLayout.setLoading(true);

        this.initViews(rootView);
        // A valid routeType forces the passport type before the form is filled. In edit mode
        // fillFormFromPerson then replaces certType with the stored person's type and refreshes
        // the rows again, so the forced passport only sticks for new records.
        if (RouteTypeChecker.isValid(routeType)) {
            this.certType = "HUZHAO";
            updateCardVisibility();
        }
        this.fillFormFromPerson();
        initToolBar(rootView);
        return rootView;
    }

    /**
     * 初始化标题栏
     * @param rootView
     */
    private void initToolBar(View rootView) {
        LvmmToolBarView toolBar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        // The delete action appears only when editing and the caller did not pass isHideDelete
        // true; add mode never shows it.
        if (editMode) {
            toolBar.setTitle("编辑" + personType);
            if (!hideDelete) {
                toolBar.setRightText("删除");
                toolBar.setRightClickListener(new ToolBarDeleteListener(this));
            }
        } else {
            toolBar.setTitle("新增" + personType);
        }
    }

    private void initViews(View view) {
        peopleNameEdit = (EditText) view.findViewById(R.id.edit_address_people);
        familyNameEdit = (EditText) view.findViewById(R.id.editFamilyName);
        givenNameEdit = (EditText) view.findViewById(R.id.editGivenName);
        // Focus listeners and text watchers go on the English-name fields only; the other edits
        // have none here.
        familyNameEdit.setOnFocusChangeListener(new FamilyNameFocusListener(this));
        givenNameEdit.setOnFocusChangeListener(new GivenNameFocusListener(this));
        bindTextWatcher(familyNameEdit);
        bindTextWatcher(givenNameEdit);

        emailEdit = (EditText) view.findViewById(R.id.editTextEmail);
        // Hints and the save label are prefixed with personType, so a person type of "游客" gives
        // "游客手机号" and "保存游客".
        peopleNameEdit.setHint(personType + "姓名");
        systemContactButton = (ImageView) view.findViewById(R.id.system_contact);
        systemContactButton.setOnClickListener(new ContactClickListener(this));

        mobileEdit = (EditText) view.findViewById(R.id.edit_address_tel);
        mobileEdit.setHint(personType + "手机号");
        savePersonRow = (RelativeLayout) view.findViewById(R.id.save_person);
        cardNumEdit = (EditText) view.findViewById(R.id.card_num);
        cardNumEdit.setHint(personType + "证件号码");
        cardTypeText = (TextView) view.findViewById(R.id.card_name);// 证件类型名称

        cardShowView = view.findViewById(R.id.view_show_card);
        cardNumLine = view.findViewById(R.id.card_num_line);
        personTypeRow = (RelativeLayout) view.findViewById(R.id.rl_add_person_type);
        familyNameRow = (LinearLayout) view.findViewById(R.id.lvFamilyName);
        givenNameRow = (LinearLayout) view.findViewById(R.id.lvGivenName);
        cardRow = (RelativeLayout) view.findViewById(R.id.rl_person_card);
        genderRow = (RelativeLayout) view.findViewById(R.id.rl_gender);
        birthdayRow = (RelativeLayout) view.findViewById(R.id.rl_birthday);
        validityRow = (RelativeLayout) view.findViewById(R.id.rl_validity);
        issuePlaceRow = (RelativeLayout) view.findViewById(R.id.rl_issue_place);
        issuePlaceRow.setOnClickListener(new IssuePlaceClickListener(this));
        issuePlaceText = (TextView) view.findViewById(R.id.tv_issue_place);
        genderText = (TextView) view.findViewById(R.id.txt_gender);
        genderText.setHint("请选择");
        validityText = (TextView) view.findViewById(R.id.txt_validity_period);
        // TYPE_NULL keeps the soft keyboard from opening on the validity field; its value comes
        // from the date dialog via the row click.
        validityText.setInputType(InputType.TYPE_NULL);
        birthdayText = (TextView) view.findViewById(R.id.txt_birthday);
        birthdayText.setHint("请选择");
        saveButtonText = (TextView) view.findViewById(R.id.save_person_tv);
        saveButtonText.setText("保存" + personType);
        validityRow.setOnClickListener(new ValidityClickListener(this));
        birthdayRow.setOnClickListener(new BirthdayClickListener(this));
        genderRow.setOnClickListener(new GenderClickListener(this));
        savePersonRow.setOnClickListener(new SaveClickListener(this));
        personTypeRow.setOnClickListener(new PersonTypeClickListener(this));
    }

    private void fillFormFromPerson() {
        if (arguments != null) {
            if (editMode) {
                // Edit mode requires a "contact" PersonItem in the arguments. Each value is
                // written both to its view and to the matching field, so collectPersonParams sends
                // the stored values even if the user changes nothing.
                person = (PersonItem) arguments.getSerializable("contact");
                receiverId = person.getReceiverId();
                peopleNameEdit.setText(person.getReceiverName());
                mobileEdit.setText(person.getMobileNumber());
                emailEdit.setText(person.getEmail());
                cardNumEdit.setText(person.getCertNo());
                originalCertNo = person.getCertNo();
                certType = person.getCertType();
                birthdayText.setText(person.getBirthday());
                birthday = person.getBirthday();
                validityText.setText(person.getValidatity());
                validity = person.getValidatity();
                issuePlaceText.setText(person.getIssued());
                issuePlace = person.getIssued();
                familyNameEdit.setText(person.getLastName());
                givenNameEdit.setText(person.getFirstName());
                // The view shows the label for the stored gender code, while the field keeps the
                // raw code that is sent back.
                genderText.setText(QueryType.GenderLabel.getLabel(person.getReceiverGender()));
                gender = person.getReceiverGender();
                // Runs after certType is replaced so the visible rows match the stored person's
                // certificate type.
                this.updateCardVisibility();
            }
        }
    }

    private void bindTextWatcher(EditText editText) {
        TextWatcher textWatcher = DisplayUtils.createTextWatcher(editText);
        editText.addTextChangedListener(textWatcher);
    }

    private void showDatePicker(boolean isBirthday) {
        // Set before the dialog opens, because the shared dateSetListener uses it to route the
        // chosen date.
        pickingDate = isBirthday;
        // Time.month is zero-based like the dialog's month argument, so today's date can be passed
        // straight through.
        if (year == 0) {
            Time t = new Time();
            t.setToNow(); // 取得系统时间
            int year = t.year;
            int month = t.month;
            int day = t.monthDay;
            new DateChooserDialog(context, 3, dateSetListener, year, month, day).show();
        } else {
            // Reopens at the last stored date, which is shared between birthday and validity
            // picks.
            new DateChooserDialog(context, 3, dateSetListener, year, dateMonth, dateDay).show();
        }
    }

    final void collectPersonParams() {
        // Each call builds a fresh map and item, so nothing from an earlier save attempt carries
        // over.
        newPerson = new PersonItem();
        personParams = new HashMap<String, String>();
        // peopleType is always ADULT; every other field is added only when non-empty, so a blank
        // email yields no "email" key in the map and no email on the item.
        personParams.put("peopleType", "ADULT");
        newPerson.setPeopleType("ADULT");
        if (!StringUtils.isEmpty(lastName)) {
            personParams.put("lastName", lastName);
            newPerson.setLastName(lastName);
        }
        if (!StringUtils.isEmpty(firstName)) {
            personParams.put("firstName", firstName);
            newPerson.setFirstName(firstName);
        }
        if (!StringUtils.isEmpty(email)) {
            personParams.put("email", email);
            newPerson.setEmail(email);
        }
        if (!StringUtils.isEmpty(receiverId)) {
            personParams.put("receiverId", receiverId);
            newPerson.setReceiverId(receiverId);
        }
        if (!StringUtils.isEmpty(receiverName)) {
            personParams.put("receiverName", receiverName);
            newPerson.setReceiverName(receiverName);
        }
        if (!StringUtils.isEmpty(mobileNumber)) {
            personParams.put("mobileNumber", mobileNumber);
            newPerson.setMobileNumber(mobileNumber);
        }
        if (!StringUtils.isEmpty(certNo)) {
            personParams.put("certNo", certNo);
            newPerson.setCertNo(certNo);
        }
        if (!StringUtils.isEmpty(certType)) {
            personParams.put("certType", certType);
            newPerson.setCertType(certType);
        }
        if (!StringUtils.isEmpty(gender)) {
            // The request keys differ from the field names: gender goes out as receiverGender,
            // validity as validatity and issuePlace as issued.
            personParams.put("receiverGender", gender);
            newPerson.setReceiverGender(gender);
        }
        if (!StringUtils.isEmpty(birthday)) {
            personParams.put("birthday", birthday);
            newPerson.setBirthday(birthday);
        }
        if (!StringUtils.isEmpty(validity)) {
            personParams.put("validatity", validity);
            newPerson.setValidatity(validity);
        }
        if (!StringUtils.isEmpty(issuePlace)) {
            personParams.put("issued", issuePlace);
            newPerson.setIssued(issuePlace);
        }
    }

    final boolean validateForm() {
        boolean success = false;
        // Only name and mobile are read from their views here; the other checks use values already
        // held in the fields.
        this.receiverName = peopleNameEdit.getText().toString();
        mobileNumber = mobileEdit.getText().toString();

        // The && short-circuits, so an empty name shows only the name toast and the mobile is not
        // checked until the name is filled.
        boolean doCheck = this.checkNotEmpty(receiverName, "姓名") && checkNotEmpty(mobileNumber, "手机号");
        if (doCheck) {
            try {
                // The limit is on GBK bytes, not characters. A Chinese character takes two bytes
                // and an ASCII letter one, so 15 Chinese characters (30 bytes) pass and 16 (32
                // bytes) fail.
                byte[] tempBArray = receiverName.getBytes("GBK");
                if (tempBArray.length > 30) {
                    ToastUtil.show(getActivity(), R.drawable.face_fail, "姓名超出长度限制，请输入1-30个字符", 0);
                    return success;
                }
            } catch (UnsupportedEncodingException e) {
                // If GBK is unavailable the length limit is skipped and the remaining checks still
                // run.
                e.printStackTrace();
            }
            // Only the first failing check in this order raises a toast: surname, given name,
            // mobile, email, then ID number. Empty optional values skip their format check, and
            // the ID number is only checked when the type is ID_CARD.
            if (!StringUtils.isEmpty(lastName) && !StringUtils.isEnglishName(lastName)) {
                ToastUtil.show(getActivity(), R.drawable.face_fail, "请正确输入英文姓氏", 1);
            } else if (!StringUtils.isEmpty(firstName) && !StringUtils.isEnglishName(firstName)) {
                ToastUtil.show(getActivity(), R.drawable.face_fail, "请正确输入英文名字", 1);
            } else if (!StringUtils.isEmpty(mobileNumber) && !StringUtils.isMobile(mobileNumber)) {
                ToastUtil.show(getActivity(), R.drawable.face_fail, "请正确输入手机号码", 1);
            } else if (!StringUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
                ToastUtil.show(getActivity(), R.drawable.face_fail, "请正确输入电子邮箱", 1);
            } else if ("ID_CARD".equals(certType) && !StringUtils.isEmpty(certNo) && !StringUtils.isIdCard(certNo)) {
                ToastUtil.show(getActivity(), R.drawable.face_fail, "请正确输入身份证号码", 1);
            } else {
                success = true;
            }
        }
        return success;
    }

    private boolean checkNotEmpty(String value, String label) {
        boolean success = true;
        // Whitespace-only input counts as empty. The label fills the message, so "手机号" gives
        // "手机号不能为空".
        if (value == null || value.trim().equals("")) {
            String alert = String.format("%s不能为空", label);
            ToastUtil.show(getActivity(), R.drawable.face_fail, alert, 1);
            success = false;
        }
        return success;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the gender choice dialog; which is the clicked row and indexes genderNames directly,
     * so the dialog's items must stay in that order.
     */
    class GenderDialogListener implements DialogInterface.OnClickListener {
        private int index;

        public GenderDialogListener(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            setIndex(which);
            genderText.setText(genderNames[index]);
            if(index==0) {
                gender="M";
            } else {
                gender="F";
            }
            dialog.dismiss();
        }
    }

    /**
     * 处理 add contact 返回结果
     * @param result 返回结果
     * @param saveToContact 作为 isDelete 标记写入返回结果
     */
    public void handleAddContactResult(String result, boolean saveToContact) {
        LogUtil.debug("add contact is:" + result);
        // Cleared before parsing so every reply that reaches this method, including one that fails
        // to parse, allows another save.
        submitting = false;
        try {
            ContactAddModel addModel = JsonUtil.fromJson(result, ContactAddModel.class);
            // Code 1 is success. The app-wide "refresh" flag is set before leaving, and control
            // then falls through to return the new record. All other outcomes return early without
            // setting a result.
            if (addModel != null && addModel.getCode() == 1) {
                LogUtil.debug("add contact is code 1");
                LvmmBaseApplication.getInstance().cacheHolder.getCacheMap().put("refresh", true);
                DisplayUtils.navigateBack(getActivity());
            } else if (addModel != null && !TextUtils.isEmpty(addModel.getErrorMessage())) {
                ToastUtil.show(getActivity(), R.drawable.face_fail, addModel.getErrorMessage(), 0);
                return;
            } else if (addModel != null && !TextUtils.isEmpty(addModel.getMessage())){
                ToastUtil.show(getActivity(), R.drawable.face_fail, addModel.getMessage(), 0);
                return;
            } else {
                ToastUtil.show(getActivity(), R.drawable.face_fail, "保存" + personType + "失败", 0);
                return;
            }
        } catch (Exception e) {
            // A parse failure shows the save failure and sets no result.
            e.printStackTrace();
            ToastUtil.show(getActivity(), R.drawable.face_fail, "保存" + personType + "失败", 0);
            return;
        }
        // Reached only on success; the bundle carries the PersonItem built by the last
        // collectPersonParams call.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("personItem", newPerson);
        // The saveToContact argument is stored under the isDelete key, so the caller reads it
        // under that name.
        bundle.putBoolean("isDelete", saveToContact);
        intent.putExtra("bundle", bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public void handleAddContactError(Throwable error) {
        error.printStackTrace();
        // A transport error closes the activity without calling setResult, after the failure
        // toast.
        ToastUtil.show(getActivity(), R.drawable.face_fail, "保存" + personType + "失败", 0);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared "cardType" cache entry so it does not outlive this form.
        LvmmBaseApplication.getInstance().cacheHolder.getCacheMap().remove("cardType");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从通讯录选择联系人后返回
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK && data != null) {
            Uri contactData = data.getData();
            // The last path segment of the returned contact URI is used as the contact id for both
            // lookups.
            String contactId = contactData.getLastPathSegment();
            String name = DisplayUtils.getContactName(getActivity(), contactId);
            String phoneNumberStr = DisplayUtils.getContactPhone(getActivity(), contactId);
            if (name != null) {
                peopleNameEdit.setText(name);
            }
            if (phoneNumberStr != null) {
                // Spaces are stripped from the phone number, so "138 0000 0000" becomes
                // "13800000000" before it reaches the mobile field.
                mobileEdit.setText(phoneNumberStr.replace(" ", ""));
            }
        }
    }

    final void showCardTypePicker() {
        // The popup, its adapter and its item listener are built once and reused on later calls.
        if (cardTypePopup == null) {
            cardTypePopup = new CardTypePopupWindow(this, context);
            cardTypePopup.setAdapter(new StringArrayAdapter(context, context.getResources().getStringArray(R.array.card_types)));
            cardTypePopup.setOnItemClickListener(new CardTypeSelectListener(this));
        }

        // 默认选中项
        if (cardTypeText.getText().toString().trim().equals("身份证")) {
            ((StringArrayAdapter) cardTypePopup.getAdapter()).setSelected(0);
        } else if (cardTypeText.getText().toString().trim().equals("护照")) {
            ((StringArrayAdapter) cardTypePopup.getAdapter()).setSelected(1);
        } else if (cardTypeText.getText().toString().trim().equals("港澳通行证")) {
            ((StringArrayAdapter) cardTypePopup.getAdapter()).setSelected(2);
        } else if (cardTypeText.getText().toString().trim().equals("台湾通行证")) {
            ((StringArrayAdapter) cardTypePopup.getAdapter()).setSelected(3);
        } else if (cardTypeText.getText().toString().trim().equals("回乡证")) {
            ((StringArrayAdapter) cardTypePopup.getAdapter()).setSelected(4);
        } else if (cardTypeText.getText().toString().trim().equals("台胞证")) {
            ((StringArrayAdapter) cardTypePopup.getAdapter()).setSelected(5);
        }
        cardTypePopup.setAnchorView(rootView);
        // Calling this again while the popup is visible closes it instead of reopening it.
        if (cardTypePopup.isShowing()) {
            cardTypePopup.dismiss();
        } else {
            cardTypePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    final void updateCardVisibility() {
        // An empty certType leaves every row as it is. ID_CARD shows the type row but hides the
        // English-name, gender, birthday, validity and issue-place rows. CUSTOMER_SERVICE_ADVICE
        // also hides the card rows. Every other type shows the English-name, gender and birthday
        // rows and keeps validity and issue place hidden.
        if (!StringUtils.isEmpty(certType)) {
            cardShowView.setVisibility(View.VISIBLE);
            cardRow.setVisibility(View.VISIBLE);
            this.cardTypeText.setText(QueryType.CardTypeLabel.getLabel(certType));
            if (certType.equals("ID_CARD") || certType.equals("CUSTOMER_SERVICE_ADVICE")) {
                familyNameRow.setVisibility(View.GONE);
                givenNameRow.setVisibility(View.GONE);
                genderRow.setVisibility(View.GONE);
                birthdayRow.setVisibility(View.GONE);
                cardNumLine.setVisibility(View.GONE);
                validityRow.setVisibility(View.GONE);
                issuePlaceRow.setVisibility(View.GONE);
                if (certType.equals("CUSTOMER_SERVICE_ADVICE")) {
                    cardShowView.setVisibility(View.GONE);
                    cardRow.setVisibility(View.GONE);
                }
            } else {
                familyNameRow.setVisibility(View.VISIBLE);
                givenNameRow.setVisibility(View.VISIBLE);
                genderRow.setVisibility(View.VISIBLE);
                birthdayRow.setVisibility(View.VISIBLE);
                cardNumLine.setVisibility(View.VISIBLE);
                validityRow.setVisibility(View.GONE);
                issuePlaceRow.setVisibility(View.GONE);
                if (certType.equals("HUIXIANG")) {
                } else if (certType.equals("TAIBAOZHENG")) {
                }
            }
        }
    }

    final int getPopupHeight() {
        DisplayMetrics outMetrics = DisplayUtils.getDisplayMetrics(context);
        Rect rect = DisplayUtils.getContentRect(context);
        // Screen height minus the top of the content area, less the navigation bar when there is
        // one. With a 1920-pixel screen, a content top of 72 and a 126-pixel bar, the result is
        // 1722.
        int popupHeight = outMetrics.heightPixels - rect.top;
        if (DisplayUtils.hasNavigationBar()) {
            popupHeight -= DisplayUtils.getNavigationBarHeight(context);
        }
        return popupHeight;
    }

    final void requestCityList() {
        showLoadingState();
        RequestParams params = new RequestParams();
        // Requests the province and city tree; CityListCallback receives the reply.
        params.put("version", "1.0.0");
        RequestManager.request(getActivity(), RequestType.HOLIDAY_ORDER_ADDRESS_CITY, params, new CityListCallback(this));
    }

    private void parseCityList(String result) {
        ProvinceCityModel provinceCityModel = JsonUtil.fromJson(result, ProvinceCityModel.class);
        // Builds parallel arrays in which provinces[i] is a province and cities[i] holds its
        // cities. A null province leaves a null slot in provinces, and a null city list leaves
        // cities[i] null.
        ProvinceCityModel.CityItem[] provinces = null;
        ProvinceCityModel.CityItem[][] cities = null;
        if (provinceCityModel != null && provinceCityModel.getData() != null) {
            List<ProvinceCityModel.CityItem> provinceList = provinceCityModel.getData().getTree();
            if (provinceList != null) {
                int size = provinceList.size();
                provinces = new ProvinceCityModel.CityItem[size];
                cities = new ProvinceCityModel.CityItem[size][];
                for (int i = 0; i < size; i++) {
                    ProvinceCityModel.CityItem provinceItem = provinceList.get(i);
                    if (provinceItem != null) {
                        provinces[i] = provinceItem;
                        List<ProvinceCityModel.CityItem> cityList = provinceItem.getList();
                        if (cityList != null) {
                            int size2 = cityList.size();
                            ProvinceCityModel.CityItem[] civArr = new ProvinceCityModel.CityItem[size2];
                            for (int j = 0; j < size2; j++) {
                                civArr[j] = cityList.get(j);
                            }
                            cities[i] = civArr;
                        }
                    }
                }
            }
        } else {
            // When there is no data, a toast appears only if the server sent a message; otherwise
            // the failure is silent.
            if (provinceCityModel != null && !StringUtils.isEmpty(provinceCityModel.getMessage())) {
                ToastUtil.show(getActivity(), R.drawable.face_fail, provinceCityModel.getMessage(), 1);
            }
        }

        // The picker opens only when the tree was parsed. An empty tree still gives two
        // zero-length arrays and opens an empty picker anchored on the issue-place row.
        if (provinces != null && cities != null) {
            CityPickerPopup picker = new CityPickerPopup(getActivity(), issuePlaceRow, provinces, cities);
            // The listener gets the picker and both arrays so it can map the picked positions back
            // to CityItem objects.
            picker.setOnCityPickedListener(new CityPickedListener(this, picker, provinces, cities));
            picker.show();
        }
    }

    final void hideKeyboard(View view) {
        // A null view is a no-op; otherwise the keyboard is hidden using that view's window token.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
