/*
 * Lets the user fill in or correct one traveller on an order, then sends the result to the server.
 * readArguments pulls the order person and an optional completion config (traverConf) from the
 * arguments. That config decides whether saved contacts are loaded, which rows are required,
 * locked or hidden, and which save path is used. Values can come from the order person, a tapped
 * saved contact, the system contact picker, or the user typing, and they all meet in shared fields
 * (certType, gender, receiverId). onCreate must read the arguments before anything else, and
 * onCreateView binds views before filling them. The listeners are attached in onActivityCreated,
 * once the views exist.
 */
package com.alsaria.mine.order.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.PinyinUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.mine.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.ContactModel;
import com.alsaria.mine.order.adapter.ContactAdapter;
import com.alsaria.mine.order.presenter.OrderPersonPresenter;
import com.alsaria.mine.order.model.OrderDelayTraversModel;
import com.alsaria.mine.order.ui.view.DialogCallback;
import com.alsaria.mine.order.ui.view.MyDatePickerDialog;
import com.alsaria.mine.order.ui.view.VisaFilterAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

// 添加游玩人信息界面
public class PlayManPostEditFragment extends LvmmBaseFragment implements DialogCallback {
    /**
     * Certificate codes indexed by the position tapped in the type popup. Without traverConf the
     * popup shows R.array.card_types and reads this array by the same position, so the two must
     * keep the same order and length. In completion mode showCardTypePopup replaces this array
     * with a filtered list that matches the filtered labels.
     */
    private String[] cardTypeCodes = { "ID_CARD", "HUZHAO", "GANGAO", "TAIBAO", "HUIXIANG", "TAIBAOZHENG",
            "CUSTOMER_SERVICE_ADVICE" };
    // 证件类型
    private String certType = "ID_CARD";

    /**
     * Zero means no date has been picked in the picker yet, so the picker opens on today. The
     * month is zero-based, as DatePicker reports it.
     */
    private int birthYear = 0;
    private int birthMonth;
    private int birthDay;

    /**
     * Index 0 maps to the code "MAN" and index 1 to "WOMAN" in GenderSelectListener.
     */
    private String[] genderNames = { "男", "女" };
    private ActionBarView actionBar;

    private View rootView;
    private ListView contactsList;
    private ContactAdapter contactAdapter;

    private String orderId;
    /**
     * Taken from the order person, but replaced by traverConf.orderPersonId when a completion
     * config is present.
     */
    private String ordPersonId;
    /**
     * Left as the order person's value; submit sets it to "ADULT" when it is empty.
     */
    private String peopleType;
    /**
     * Holds a gender code ("MAN"/"WOMAN") produced by genderCode or the gender dialog. Any
     * unrecognised raw value is kept unchanged.
     */
    private String gender;

    private EditText nameEdit;
    private EditText familyEdit;
    private EditText givenEdit;
    private EditText phoneEdit;
    private EditText emailEdit;

    private EditText cardEdit;
    private TextView typeText;
    private TextView genderText;
    private TextView birthText;

    /**
     * Container for the saved-contacts list; it is shown only when the contacts request returns at
     * least one entry.
     */
    private LinearLayout commonArea;// 常用联系人
    private ImageView contactImage;
    private CommonListViewPopupWindow cardTypePopup;
    private View cardLine;
    private View typeLine;

    /**
     * Non-null traverConf switches the screen to completion mode. In that mode a "Y" in a flag
     * marks a field as required or allowed, and other flags can lock or hide rows.
     */
    private RopOrdPersonBaseVo playPerson;// 出游人信息
    private OrderDelayTraversModel.OrdTraverAdditionConfVO traverConf;

    /**
     * Set in bindViews when traverConf.enName is "Y". It keeps the family/given name rows visible
     * even for ID_CARD and CUSTOMER_SERVICE_ADVICE, which otherwise hide them.
     */
    private boolean englishNameMode;
    private RelativeLayout familyLayout;
    private RelativeLayout givenLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout birthLayout;
    private RelativeLayout typeLayout;
    private RelativeLayout cardLayout;

    /**
     * Starts as traverConf.relateContactId and is replaced when a saved contact is tapped. Only
     * the presenter save path sends it.
     */
    private String receiverId;
    private String visitTime;

    private OrderPersonPresenter presenter;

    private String from;

    /**
     * Arguments are read first, because traverConf decides both whether contacts are loaded and
     * how the action bar looks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();

        // Saved contacts are fetched on a normal edit, or in completion mode when the name field
        // is required.
        if (traverConf == null || "Y".equals(traverConf.userName)) {
            loadContacts();
        }

        initActionBar();
        // The fragment is passed in and also implements DialogCallback, whose onInput and onCancel
        // report the outcome of the presenter save.
        presenter = new OrderPersonPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before filling, because bindViews sets englishNameMode and the read-only
        // state that the fill relies on.
        rootView = inflater.inflate(R.layout.playpeoplepost_editinfo_layout, container, false);
        bindViews();
        fillFromOrderPerson(playPerson);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opens the system contact picker, which asks for the contacts permission first if needed.
        contactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                pickContact();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                hideKeyboard(v);
                showBirthDatePicker();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog preselects the listener's stored index, so it reopens on the last
                // choice made in this fragment.
                new AlertDialog.Builder(getActivity()).setTitle("性别")
                        .setSingleChoiceItems(genderNames, genderListener.getSelected(), genderListener).create()
                        .show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        familyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Spaces are stripped so that a name like "张 三" still counts as Chinese.
                String nameText = nameEdit.getText().toString().replaceAll(" ", "");

                // Pinyin is suggested only when the field gains focus, is still empty, and the
                // name is Chinese. The keyboard is hidden because the value is set directly or
                // picked in a dialog.
                if (hasFocus && StringUtils.isEmpty(familyEdit.getText().toString()) && StringUtils.isChinese(nameText)) {
                    hideKeyboard(familyEdit);

                    // The first character alone is taken as the family name; for "张小明" that is
                    // "张".
                    char[] nameChars = nameText.substring(0, 1).toCharArray();

                    SparseArray<String[]> familyArray = new SparseArray<>();

                    // Collects the characters that have more than one reading, keyed by position.
                    // Only the size of the result is used here.
                    for (int i = 0, length = nameChars.length; i < length; i++) {
                        String word = String.valueOf(nameChars[i]);
                        if (StringUtils.isChinese(word)) {
                            String[] pinyinArray = PinyinUtils.getPinyinArray(word);
                            if (pinyinArray != null && pinyinArray.length > 1) {
                                familyArray.put(i, pinyinArray);
                            }
                        }
                    }
                    // With no polyphonic character the pinyin is written directly, so no dialog
                    // appears.
                    if (familyArray.size() == 0) {// 没有多音字
                        familyEdit.setText(PinyinUtils.toPinyin(nameText.substring(0, 1)));
                        return;
                    }

                    // The manual-input action does nothing, which leaves the field empty and
                    // focused for typing. Confirming writes the chosen spelling.
                    ConfirmDialogHelper.showPinyinDialog(getActivity(), "选择拼音姓", nameText.substring(0, 1), "手动输入",
                            new ConfirmDialogHelper.ActionCallback() {
                                @Override
                                public void onAction() {

                                }
                            }, "确定", new ConfirmDialogHelper.ResultCallback() {
                                @Override
                                public void onResult(final String message) {
                                    familyEdit.setText(message);
                                }
                            });
                }
            }
        });
        givenEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String nameText = nameEdit.getText().toString().replaceAll(" ", "");
                // A given name needs at least two characters in the full name; for "张小明" the given
                // part is "小明".
                if (hasFocus && StringUtils.isEmpty(givenEdit.getText().toString()) && StringUtils.isChinese(nameText) && nameText.length() > 1) {
                    hideKeyboard(givenEdit);

                    char[] nameChars = nameText.substring(1).toCharArray();

                    SparseArray<String[]> givenArray = new SparseArray<>();

                    for (int i = 0, length = nameChars.length; i < length; i++) {
                        String word = String.valueOf(nameChars[i]);
                        if (StringUtils.isChinese(word)) {
                            String[] pinyinArray = PinyinUtils.getPinyinArray(word);
                            if (pinyinArray != null && pinyinArray.length > 1) {
                                givenArray.put(i, pinyinArray);
                            }
                        }
                    }

                    // If no character of the given part has several readings, the whole part is
                    // converted in one step.
                    if (givenArray.size() == 0) {           //无多音字
                        givenEdit.setText(PinyinUtils.toPinyin(nameText.substring(1)));
                        return;
                    }

                    // The dialog receives the raw characters after the first, not the collected
                    // readings.
                    ConfirmDialogHelper.showPinyinDialog(getActivity(), "选择拼音名", nameText.substring(1), "手动输入",
                            new ConfirmDialogHelper.ActionCallback() {
                                @Override
                                public void onAction() {

                                }
                            }, "确定", new ConfirmDialogHelper.ResultCallback() {
                                @Override
                                public void onResult(final String message) {
                                    givenEdit.setText(message);
                                }
                            });
                }
            }
        });

        // Both English-name fields get the input setup from DisplayUtils.setupEditText.
        applyTextFilter(familyEdit);
        applyTextFilter(givenEdit);

        // Tapping a saved contact highlights it, copies its details into the form, and makes it
        // the receiverId sent by the completion save.
        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (contactAdapter != null) {
                    contactAdapter.setSelectedPosition(position);
                    PersonItem model = contactAdapter.getContacts().get(position);
                    if (model != null) {
                        fillFromPerson(model);
                        receiverId = model.getReceiverId();
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * 填充所选联系人的信息
     */
    private void fillFromPerson(PersonItem person) {
        // certType is set before updateCertFields, so the rows for that type are shown. For non-ID
        // types the English name, gender and birthday are filled from this contact.
        certType = person.getCertType();
        updateCertFields(true, person, null);

        String receiverName = person.getReceiverName();
        nameEdit.setText(receiverName);
        // The cursor is moved to the end of the name only when there is text, since the selection
        // index equals the name's length.
        if (!TextUtils.isEmpty(receiverName)) {
            nameEdit.setSelection(receiverName.length());
        }
        String mobile = person.getMobileNumber();
        phoneEdit.setText(mobile);
        emailEdit.setText(person.getEmail());
        cardEdit.setText(person.getCertNo());
        genderText.setText(genderLabel(person.getReceiverGender()));
        gender = genderCode(person.getReceiverGender());

        // In completion mode with email not required: if an order person was supplied and the
        // contact has an email, the email is locked; otherwise the email row is hidden. With no
        // traverConf, neither branch runs.
        if ((traverConf != null && !"Y".equals(traverConf.email)) && (playPerson != null && !TextUtils.isEmpty(person.getEmail()))) {
            emailEdit.setKeyListener(null);
        } else if ((traverConf != null && !"Y".equals(traverConf.email)) && (playPerson == null || TextUtils.isEmpty(person.getEmail()))) {
            rootView.findViewById(R.id.playpeople_editinfo_emailll).setVisibility(View.GONE);
        }
    }

    /**
     * Turns a gender value into a display label. Chinese labels pass through unchanged, "F"
     * becomes "女", any other non-empty value becomes "男" (for example "M" or "MAN"), and empty
     * gives "".
     */
    private String genderLabel(final String gender) {
        if (TextUtils.isEmpty(gender)) {
            return "";
        }
        return "女".equals(gender) || "男".equals(gender) ? gender :
                gender.equals("F") ? "女" : "男";
    }

    /**
     * Turns a label or letter into a code: "女"/"F" give "WOMAN" and "男"/"M" give "MAN". Empty
     * gives "" and anything else, including an existing "WOMAN", is returned unchanged, so
     * applying it twice gives the same result.
     */
    private String genderCode(final String mayGenderLabel) {
        if (TextUtils.isEmpty(mayGenderLabel)) {
            return "";
        }
        switch (mayGenderLabel) {
            default:
                return mayGenderLabel;
            case "女":
            case "F":
                return "WOMAN";
            case "男":
            case "M":
                return "MAN";
        }
    }

    /**
     * EasyPermissions calls this method again once the permission with request code 304 is
     * granted, so the picker opens without a second tap.
     */
    @AfterPermissionGranted(304)
    public void pickContact() {
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_CONTACTS)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_contacts), 304, Manifest.permission.READ_CONTACTS);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        // Request code 4097 is the one onActivityResult matches to read the picked contact.
        startActivityForResult(intent, 4097);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result lets EasyPermissions run the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择联系人
        switch (requestCode) {
            case 4097:
                // Only a successful pick that carries data is handled; a cancelled pick leaves the
                // form as it was.
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = null;
                    if (data == null) {
                        break;
                    }

                    uri = data.getData();
                    // The contact id is the last segment of the returned contact URI; DisplayUtils
                    // uses it to look up the name and phone.
                    String contactId = uri.getLastPathSegment();
                    String name = DisplayUtils.getContactName((Context) getActivity(), contactId);
                    String mobile = DisplayUtils.getContactPhone(getActivity(), contactId);
                    // Each field is overwritten only when its lookup returned text. Spaces are
                    // removed from the phone number before it is shown.
                    if (!TextUtils.isEmpty(name)) {
                        nameEdit.setText(name);
                        nameEdit.setSelection(name.length());
                    }
                    if (!TextUtils.isEmpty(mobile)) {
                        mobile = mobile.replace(" ", "");
                        phoneEdit.setText(mobile);
                        phoneEdit.setSelection(mobile.length());
                    }
                }
                break;
        }
    }

    private void initActionBar() {
        actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBar.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back icon closes the whole host activity without saving.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        actionBar.showTitle().setText("补全出游人信息");

        // On a normal edit the title changes and an action-bar save button appears. In completion
        // mode, saving goes through the submit button set up in bindViews instead.
        if (traverConf == null) {
            actionBar.showRightButton().setText("保存");
            actionBar.showRightButton().setOnClickListener(saveClickListener);
            actionBar.showTitle().setText("修改游玩人");
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            from = args.getString("from");
            orderId = args.getString("orderId");

            // The order person is passed as a Serializable under "playmanmodel", and the
            // completion config as a Parcelable under "transfer_traver".
            playPerson = (RopOrdPersonBaseVo) args.getSerializable("playmanmodel");

            if (playPerson != null) {
                ordPersonId = playPerson.getOrdPersonId();
                peopleType = playPerson.getPeopleType();
            }

            traverConf = args.getParcelable("transfer_traver");
            // The config's person id and linked contact id take priority over the values read from
            // the order person.
            if (traverConf != null) {
                ordPersonId = traverConf.orderPersonId;
                receiverId = traverConf.relateContactId;
            }

            visitTime = args.getString("transfer_visit_time");
        }
    }

    private void fillFromOrderPerson(RopOrdPersonBaseVo person) {
        if (person == null) {
            return;
        }
        // An order person with no id type keeps the current certType (initially "ID_CARD").
        certType = TextUtils.isEmpty(person.getIdType()) ? certType : person.getIdType();
        updateCertFields(true, null, person);

        String fullName = person.getFullName();
        nameEdit.setText(fullName);

        if (!TextUtils.isEmpty(fullName)) {
            nameEdit.setSelection(fullName.length());
        }

        phoneEdit.setText(person.getMobileFullDisplay());
        emailEdit.setText(person.getEmail());

        // For the ID_CARD type the full display form of the number is shown; other types show the
        // raw idNo.
        if (CERT_TYPE.ID_CARD.name().equalsIgnoreCase(person.getIdType())) {
            cardEdit.setText(person.getIdNoFullDisplay());
        } else {
            cardEdit.setText(person.getIdNo());
        }

        // Only the gender code is set here. The gender label is written by updateCertFields, and
        // only for non-ID types.
        gender = genderCode(person.getGender());
    }

    private void bindViews() {
        nameEdit = (EditText) rootView.findViewById(R.id.editinfo_nameedit);
        familyEdit = (EditText) rootView.findViewById(R.id.editinfo_familyedit);
        givenEdit = (EditText) rootView.findViewById(R.id.editinfo_givenedit);
        phoneEdit = (EditText) rootView.findViewById(R.id.editinfo_phoneedit);
        emailEdit = (EditText) rootView.findViewById(R.id.editinfo_emaiedit);
        cardEdit = (EditText) rootView.findViewById(R.id.editinfo_cardedit);
        typeText = (TextView) rootView.findViewById(R.id.editinfo_typetvtwo);
        genderText = (TextView) rootView.findViewById(R.id.editinfo_gendertv2);
        birthText = (TextView) rootView.findViewById(R.id.editinfo_birthtv2);
        contactImage = (ImageView) rootView.findViewById(R.id.system_contact);
        cardLine = rootView.findViewById(R.id.editinfo_cardline);
        typeLine = rootView.findViewById(R.id.editinfo_typeline);

        familyLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_familyll);
        givenLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_givenll);
        genderLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_genderll);
        birthLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_birthll);
        typeLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_typell);
        commonArea = (LinearLayout) rootView.findViewById(R.id.playpeople_common_area);
        cardLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_cardll);

        contactsList = (ListView) rootView.findViewById(R.id.infolist_contacts);

        // 证件类型
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                hideKeyboard(v);
                showCardTypePopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // In completion mode a field is locked (key listener removed) when its flag is not "Y" and
        // the order person already holds a value. Required or empty fields stay editable.
        if (traverConf != null) {
            rootView.findViewById(R.id.notice_layout).setVisibility(View.VISIBLE);
            View submitBtn = rootView.findViewById(R.id.submit_btn);
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setOnClickListener(saveClickListener);

            if (!"Y".equals(traverConf.userName) && (playPerson != null && !TextUtils.isEmpty(playPerson.getFullName()))) {
                nameEdit.setKeyListener(null);
            }
            if (!"Y".equals(traverConf.phoneNum) && (playPerson != null && !TextUtils.isEmpty(playPerson.getMobileFullDisplay()))) {
                phoneEdit.setKeyListener(null);
            }
            if (!"Y".equals(traverConf.email)) {
                rootView.findViewById(R.id.playpeople_editinfo_emailll).setVisibility(View.GONE);
            }
            // Locking the id type also removes the click on the type row, so neither the number
            // nor the type can be changed.
            if (!"Y".equals(traverConf.idType) && (playPerson != null && !TextUtils.isEmpty(playPerson.getIdType()))) {
                cardEdit.setKeyListener(null);
                typeLayout.setOnClickListener(null);
            }
            if (!"Y".equals(traverConf.enName) && (playPerson != null && !TextUtils.isEmpty(playPerson.getFirstName()))) {
                givenEdit.setKeyListener(null);
            }
            if (!"Y".equals(traverConf.enName) && (playPerson != null && !TextUtils.isEmpty(playPerson.getLastName()))) {
                familyEdit.setKeyListener(null);
            }
            // Showing the English-name rows and setting englishNameMode keeps them visible when
            // updateCertFields runs for an ID type.
            if ("Y".equals(traverConf.enName)) {
                familyLayout.setVisibility(View.VISIBLE);
                givenLayout.setVisibility(View.VISIBLE);
                englishNameMode = true;
            }
        }
    }

    /**
     * Required-field checks apply only in completion mode, in the order name, phone, email, card
     * number. The first failure shows a toast and stops.
     */
    private boolean validateInput() {
        if (traverConf != null && "Y".equals(traverConf.userName) && TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "姓名未填", Toast.LENGTH_SHORT);
            return false;
        }
        if (traverConf != null && "Y".equals(traverConf.phoneNum) && TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "手机号未填", Toast.LENGTH_SHORT);
            return false;
        }
        if (traverConf != null && "Y".equals(traverConf.email) && TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "电子邮箱未填", Toast.LENGTH_SHORT);
            return false;
        }
        if (traverConf != null && "Y".equals(traverConf.idType) && TextUtils.isEmpty(cardEdit.getText().toString().trim())) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "证件号码未填", Toast.LENGTH_SHORT);
            return false;
        }

        // The format checks apply in both modes, but only to non-empty values: the phone must pass
        // isMobileNumber, and the card number must pass isIdCardNumber only when the type is
        // ID_CARD.
        String phone = phoneEdit.getText().toString().trim();
        if ((!StringUtils.isEmpty(phone)) && (!StringUtils.isMobileNumber(phone))) {
            ToastUtils.showMessage(getActivity(), "请输入正确的手机号", false);
            return false;

        }

        String cardNo = cardEdit.getText().toString().trim();
        if ("ID_CARD".equals(certType) && (!StringUtils.isEmpty(cardNo) && (!StringUtils.isIdCardNumber(cardNo)))) {
            ToastUtils.showMessage(getActivity(), "请输入正确的证件号码", false);
            return false;
        }
        return true;
    }

    private void submit() {
        if (!validateInput()) {
            return;
        }

        // The birthday is read from the label as it is shown (yyyy-MM-dd when set through the
        // picker).
        String receiverName = nameEdit.getText().toString().trim();
        String mobileNum = phoneEdit.getText().toString().trim();
        String certNo = cardEdit.getText().toString().trim();

        String lastName = familyEdit.getText().toString().trim();
        String firstName = givenEdit.getText().toString().trim();
        String birthday = birthText.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        params.addParam("ordPersonId", ordPersonId);
        // The "ADULT" default is stored in the field, so it persists for later submits.
        if (TextUtils.isEmpty(peopleType)) {
            peopleType = "ADULT";
        }
        params.addParam("peopleType", peopleType);
        params.addParam("mobileNumber", mobileNum);
        params.addParam("certType", certType);
        params.addParam("certNo", certNo);
        // A typed name wins. Otherwise family plus given is used, e.g. "ZHANG"+"SAN" gives
        // "ZHANGSAN"; if either part is empty, the key is not added.
        if (TextUtils.isEmpty(receiverName)) {
            if (!(TextUtils.isEmpty(lastName) || TextUtils.isEmpty(firstName))) {
                params.addParam("receiverName", lastName + firstName);
            }
        } else {
            params.addParam("receiverName", receiverName);
        }
        // 英文
        params.addParam("lastName", lastName);
        params.addParam("firstName", firstName);
        params.addParam("receiverGender", gender);
        params.addParam("birthday", birthday);

        params.addParam("email", email);

        // Completion mode saves through the presenter using its own key names (fullName, mobile,
        // idType, idNo, visitTime, receiverId). The outcome arrives through onInput or onCancel.
        if (traverConf != null) {
            Map<String, String> data = new HashMap<>();

            data.put("orderId", orderId);
            data.put("ordPersonId", ordPersonId);
            data.put("firstName", firstName);
            data.put("lastName", lastName);
            if (TextUtils.isEmpty(receiverName)) {
                if (!(TextUtils.isEmpty(lastName) || TextUtils.isEmpty(firstName))) {
                    data.put("fullName", lastName + firstName);
                }
            } else {
                data.put("fullName", receiverName);
            }

            data.put("mobile", mobileNum);
            data.put("email", email);
            data.put("idType", certType);
            data.put("idNo", certNo);
            data.put("birthday", birthday);
            data.put("visitTime", visitTime);
            data.put("receiverId", receiverId);
            data.put("gender", genderCode(gender));
            // The dialog shown here is closed by onInput or onCancel.
            dialogShow();
            presenter.savePerson(getActivity(), data);
            return;
        }

        dialogShow();
        // Normal edit path: the form is posted to the order-person endpoint, and the shown dialog
        // is closed in both callbacks.
        ApiProvider.post(getActivity(), MineUrls.MINE_CONTACT_ORDERADD, params, new ApiCallback() {
            @Override
            public void onSuccess(final String data) {
                dialogDismiss();
                BaseModel model = JsonUtils.fromJson(data, BaseModel.class);
                // Any code other than 1, or an unparseable response, shows a save failure and
                // leaves the screen open.
                if (model == null || model.getCode() != 1) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "保存失败", Toast.LENGTH_SHORT);
                    return;
                }
                // Code 1 with a non-empty message counts as success: the message is shown and the
                // screen closes. Code 1 with an empty message is treated as a failure.
                if (!TextUtils.isEmpty(model.getMessage())) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, model.getMessage(), Toast.LENGTH_SHORT);
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "保存失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(final int statusCode, final Throwable error) {
                error.printStackTrace();
                dialogDismiss();
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "保存失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Shared by the action-bar save button and the completion-mode submit button.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            submit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Keeps the last chosen gender index, so the single-choice dialog reopens on it.
     */
    private class GenderSelectListener implements DialogInterface.OnClickListener {

        private int selected;

        GenderSelectListener(int position) {
            selected = position;
        }

        public void setSelected(int position) {
            selected = position;
        }

        public int getSelected() {
            return selected;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(DialogInterface dialog, int which) {
            setSelected(which);
            genderText.setText(genderNames[selected]);
            // Index 0 is "男" and maps to "MAN"; any other index maps to "WOMAN".
            if (selected == 0) {
                gender = "MAN";
            } else {
                gender = "WOMAN";
            }
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }

    private GenderSelectListener genderListener = new GenderSelectListener(0);

    private void showCardTypePopup() {
        // The popup is built once and reused, so its list and cardTypeCodes are fixed on first
        // opening.
        if (cardTypePopup == null) {
            cardTypePopup = new CommonListViewPopupWindow(getActivity()) {
                @Override
                public int getPopupHeight() {
                    return popupHeight();
                }
            };
            // Labels and codes are added in pairs, in a fixed order, so they share positions. For
            // example, with only passportFlag and twResidentFlag set to "Y", the list is 护照, 台胞证,
            // and position 1 selects "TAIBAOZHENG".
            if (traverConf != null) {
                List<String> names = new ArrayList<>();
                List<String> codes = new ArrayList<>();

                if ("Y".equals(traverConf.idFlag)) {
                    names.add("身份证");
                    codes.add("ID_CARD");
                }
                if ("Y".equals(traverConf.passportFlag)) {
                    names.add("护照");
                    codes.add("HUZHAO");
                }
                if ("Y".equals(traverConf.passFlag)) {
                    names.add("港澳通行证");
                    codes.add("GANGAO");
                }
                if ("Y".equals(traverConf.twPassFlag)) {
                    names.add("台湾通行证");
                    codes.add("TAIBAO");
                }
                if ("Y".equals(traverConf.hkResidentFlag)) {
                    names.add("回乡证");
                    codes.add("HUIXIANG");
                }
                if ("Y".equals(traverConf.twResidentFlag)) {
                    names.add("台胞证");
                    codes.add("TAIBAOZHENG");
                }

                cardTypeCodes = codes.toArray(new String[codes.size()]);
                String[] cnNames = names.toArray(new String[names.size()]);

                cardTypePopup.setAdapter(new VisaFilterAdapter(getActivity(), cnNames));
            } else {
                cardTypePopup.setAdapter(new VisaFilterAdapter(getActivity(), getResources().getStringArray(R.array.card_types)));
            }
            cardTypePopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((VisaFilterAdapter) cardTypePopup.getAdapter()).setSelectedPosition(position);
                    // The card number is cleared only when the type actually changes.
                    if (!certType.equals(cardTypeCodes[position])) {
                        cardEdit.setText("");

                    }
                    certType = cardTypeCodes[position];
                    // isFill is false here, so rows are toggled for the new type but no values are
                    // copied in.
                    updateCertFields(false, null, null);
                    cardTypePopup.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        // Highlights the entry whose label matches the type text currently shown.
        String[] items = ((VisaFilterAdapter) cardTypePopup.getAdapter()).getItems();
        for (int i = 0; items != null && i < items.length; i++) {
            if (TextUtils.equals(items[i], typeText.getText().toString().trim())) {
                ((VisaFilterAdapter) cardTypePopup.getAdapter()).setSelectedPosition(i);
            }
        }
        cardTypePopup.setAnchorView(rootView);
        // Tapping the type row while the popup is open closes it instead.
        if (cardTypePopup.isShowing()) {
            cardTypePopup.dismiss();
        } else {
            cardTypePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void updateCertFields(boolean isFill, PersonItem person, RopOrdPersonBaseVo oldPerson) {
        // An empty certType, such as from a contact without one, leaves all rows and the type
        // label unchanged.
        if (!StringUtils.isEmpty(certType)) {
            typeText.setText(CERT_TYPE.getCnName(certType));
            // ID_CARD and CUSTOMER_SERVICE_ADVICE hide gender, birthday and the card divider. The
            // English-name rows are hidden too unless englishNameMode is set.
            if (certType.equals("ID_CARD") || certType.equals("CUSTOMER_SERVICE_ADVICE")) {// 身份证
                if (!englishNameMode) {
                    familyLayout.setVisibility(View.GONE);
                    givenLayout.setVisibility(View.GONE);
                }

                genderLayout.setVisibility(View.GONE);
                birthLayout.setVisibility(View.GONE);

                cardLine.setVisibility(View.GONE);
                // CUSTOMER_SERVICE_ADVICE also hides the card number row and the type divider, so
                // no number is collected for it.
                if (certType.equals("CUSTOMER_SERVICE_ADVICE")) {
                    cardLayout.setVisibility(View.GONE);
                    typeLine.setVisibility(View.GONE);
                } else {
                    cardLayout.setVisibility(View.VISIBLE);
                    typeLine.setVisibility(View.VISIBLE);
                }
            } else {
                familyLayout.setVisibility(View.VISIBLE);
                givenLayout.setVisibility(View.VISIBLE);
                genderLayout.setVisibility(View.VISIBLE);
                birthLayout.setVisibility(View.VISIBLE);
                cardLine.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.VISIBLE);
                typeLine.setVisibility(View.VISIBLE);

                // When filling, the contact source is used in preference to the order person, and
                // the gender is stored as a label.
                if (isFill) {
                    if (person != null) {
                        familyEdit.setText(person.getLastName());
                        givenEdit.setText(person.getFirstName());
                        genderText.setText(genderLabel(person.getReceiverGender()));
                        birthText.setText(person.getBirthday());
                    } else if (oldPerson != null) {
                        familyEdit.setText(oldPerson.getLastName());
                        givenEdit.setText(oldPerson.getFirstName());
                        genderText.setText(genderLabel(oldPerson.getGender()));
                        birthText.setText(oldPerson.getBirthday());
                    }
                }
            }
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picked date is stored so the picker reopens on it.
            birthYear = year;
            birthMonth = month;
            birthDay = day;

            // The month is zero-based, so month + 1 is shown, and single-digit parts are
            // zero-padded. For example, 1990, month 2, day 5 gives "1990-03-05", and month 10, day
            // 12 gives "1990-11-12".
            if (month < 9 && day < 10) {
                birthText.setText(year + "-0" + (month + 1) + "-0" + day);
            } else if (month < 9 && day >= 10) {
                birthText.setText(year + "-0" + (month + 1) + "-" + day);
            } else if (month >= 9 && day < 10) {
                birthText.setText(year + "-" + (month + 1) + "-0" + day);
            } else {
                birthText.setText(year + "-" + (month + 1) + "-" + day);
            }
        }
    };

    private void showBirthDatePicker() {
        DatePickerDialog dialog;
        // A birthday filled in from a contact or order person does not set birthYear, so in that
        // case the picker also opens on today.
        if (birthYear == 0) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            dialog = new MyDatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year, month,
                    day);

        } else {
            dialog = new MyDatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, dateSetListener, birthYear,
                    birthMonth, birthDay);
        }
        dialog.show();

    }

    @Override
    public void onInput(final String message) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
        dialogDismiss();
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "出游人补全成功", Toast.LENGTH_SHORT);
        getActivity().finish();
        dialogDismiss();
    }

    private void applyTextFilter(final EditText editText) {
        DisplayUtils.setupEditText(editText);
    }

    /**
     * 返回可显示高度
     */
    private int popupHeight() {
        // Screen height minus the top of the visible window frame, and minus the navigation bar
        // when there is one. For example, 1920 - 72 - 144 = 1704 pixels.
        int requiredHeight = DisplayUtils.getDisplayMetrics(getActivity()).heightPixels -
                DisplayUtils.getVisibleFrame(getActivity()).top;

        if (DisplayUtils.hasNavigationBar()) {
            // subtract navigation bar height
            requiredHeight = requiredHeight - DisplayUtils.getNavigationBarHeight(getActivity());
        }

        return requiredHeight;
    }

    private void hideKeyboard(final View view) {
        // A null view is ignored; otherwise the keyboard is hidden using that view's window token.
        if (view == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 请求常用联系人列表接口
    private void loadContacts() {
        // Asks only for entries of type "CONTACT". On failure the dialog is closed and the
        // contacts area is left as laid out.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiversType", "CONTACT");
        dialogShow();
        ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_CONTACT, params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(final String data) {
                        onContactsLoaded(data, Urls.UrlEnum.MINE_CONTACT.getMethod());
                    }

                    @Override
                    public void onFailure(final int statusCode, final Throwable error) {
                        dialogDismiss();
                    }
                });

    }

    public void onContactsLoaded(String data, String method) {
        // Handles only the contacts method, so the same entry point can ignore other responses.
        if (method.equals(Urls.UrlEnum.MINE_CONTACT.getMethod())) {
            dialogDismiss();
            ContactModel model = JsonUtils.fromJson(data, ContactModel.class);
            // The area is shown and the list is filled only when at least one contact came back;
            // an empty or unparseable response hides the area.
            if (model != null && model.getData() != null && model.getData().size() > 0) {
                commonArea.setVisibility(View.VISIBLE);
                contactAdapter = new ContactAdapter(getActivity(), model.getData());
                contactAdapter.setContacts(model.getData());
                contactsList.setAdapter(contactAdapter);
            } else {
                commonArea.setVisibility(View.GONE);
            }

        }
    }
}
