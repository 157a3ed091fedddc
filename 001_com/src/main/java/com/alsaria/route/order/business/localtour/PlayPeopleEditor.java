/*
 * Collects travellers for an order one at a time in an on-page form. checkPersons lists each
 * traveller slot with flags for the fields that slot needs, and selectedPersons holds the
 * travellers saved so far. getCurrentPerson takes the slot being edited as selectedPersons.size(),
 * so each add or delete in that list moves the form to another slot. Edits re-run a field
 * validator and a silent validatePerson to refresh the title. Saving posts the form to a
 * contact-add endpoint, stores the returned receiver id and advances or hides the form.
 * onActivityResult, validatePersons and fillTravellerParams are the entry points the owning
 * fragment calls for picker results, order checks and request filling.
 */
package com.alsaria.route.order.business.localtour;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconBankCardWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconSpacedPhoneWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearTouchListener;
import com.alsaria.base.view.editwidget.DeleteIconEditText;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.PinyinUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.bean.HolidayPlayPeopleModel;
import com.alsaria.route.common.CERT_TYPE;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.MyDatePickerDialog;
import com.alsaria.route.common.SingleChoiceAdapter;
import com.alsaria.route.common.util.ExpiryChecker;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.fragment.HolidayChoosePlayPeopleAbroadAndDomesticFragment;
import com.tellevio.android.model.Contacer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses helpers inherited through TravellerChecker: setCountHint, getAllowedCertTypes,
 * getCertTypeHint, checkPerson, getPersonError and the fillTravellerParams overloads. They supply
 * the title count, the certificate rules for each slot and the order-parameter filling that this
 * class relies on.
 */
public class PlayPeopleEditor extends TravellerChecker {

    /**
     * The fragment's activity, set in bindFragment. It inflates every layout and drives the
     * dialogs and toasts.
     */
    private Context context;
    private View rootView;
    /**
     * Held as the concrete fragment type. The callbacks below use its requestContactPermission,
     * getLocalTourHelper, getFromPage, specialSell and subCategoryId members.
     */
    private HolidayChoosePlayPeopleAbroadAndDomesticFragment fragment;
    /**
     * One rule entry per traveller slot. Entry i carries the flags for the i-th traveller, and the
     * list adapter pairs row i with entry i.
     */
    private List<ClientCheckPerson> checkPersons;
    private String promptMessage;

    /**
     * Travellers already saved. Its size is the index of the slot shown in the edit form, so the
     * list must only grow through submitNewPerson or change through onActivityResult.
     */
    private List<PersonItem> selectedPersons = new ArrayList<>();

    /**
     * Slot count, set once in the constructor. It stays 0 when checkPersons is null or empty.
     */
    private int personCount;

    private TextView titleText;

    private WrapHeightListView peopleListView;

    private LinearLayout editContainer;
    private View editItemView;
    private TextView nameErrorText;
    private TextView lastNameErrorText;
    private TextView firstNameErrorText;
    private DeleteIconEditText nameEdit;
    private DeleteIconEditText lastNameEdit;
    private DeleteIconEditText firstNameEdit;
    private RelativeLayout lastNameLayout;
    private RelativeLayout firstNameLayout;

    private RelativeLayout cardLayout;
    private TextView cardTypeText;
    private TextView cardErrorText;
    private DeleteIconEditText cardNumEdit;

    private RelativeLayout mobileLayout;
    private DeleteIconEditText mobileEdit;
    private TextView mobileErrorText;
    private ImageView addPhoneIcon;

    private RelativeLayout sexLayout;
    private RadioGroup sexGroup;
    private TextView sexErrorText;

    private RelativeLayout birthLayout;
    private TextView birthText;
    private TextView birthErrorText;
    /**
     * Start date for the picker when no birthday has been chosen yet. The month is zero-based, as
     * DatePicker expects, so 0 here means January.
     */
    private int defaultYear = 1987;
    private int defaultMonth = 0;
    private int defaultDay = 1;

    private RelativeLayout emailLayout;
    private DeleteIconEditText emailEdit;
    private TextView emailErrorText;

    private LinearLayout addLayout;
    private TextView addText;

    private TextView indexText;

    private PlayPeopleAdapter adapter;
    private TextView promptText;

    /**
     * Both certificate watchers target cardNumEdit. updateCardWatcher detaches both and then
     * attaches only the one that matches the selected certificate type.
     */
    private ClearIconBankCardWatcher idCardWatcher;
    private ClearIconWatcher passportWatcher;
    private ClearIconSpacedPhoneWatcher phoneWatcher;

    /**
     * Checked through HolidayUtils to choose inbound or outbound defaults for the certificate type
     * and the age rule.
     */
    private String productType = "";

    /**
     * Receives the picked date, with the month zero-based, and writes it back as yyyy-MM-dd.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The four branches zero-pad month and day separately. For example, year 1987, month
            // 0, day 5 gives 1987-01-05; month 8 still pads to 09; month 9 becomes 10; day 12
            // stays 12.
            if (month < 9 && dayOfMonth < 10) {
                birthText.setText(year + "-0" + (month + 1) + "-0" + dayOfMonth);
            } else if (month < 9 && dayOfMonth >= 10) {
                birthText.setText(year + "-0" + (month + 1) + "-" + dayOfMonth);
            } else if (month >= 9 && dayOfMonth < 10) {
                birthText.setText(year + "-" + (month + 1) + "-0" + dayOfMonth);
            } else {
                birthText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
            // 校验生日是否已选择
            validateBirthday(getCurrentPerson(), buildPersonItem());
            // 若当前游玩人信息填写正确，设置标题的人数统计文字
            if (StringUtils.isEmpty(validatePerson(getCurrentPerson(), buildPersonItem(), false))) {
                // A silent validatePerson pass (showHint false) only decides the title. An empty
                // result restores the traveller count; any message switches the title to the
                // orange "complete the info" notice.
                setCountHint(checkPersons, selectedPersons, titleText);
            } else {
                showIncompleteHint();
            }
        }
    };

    /**
     * Fields are stored before bindFragment and initViews because initViews reads promptMessage
     * and checkPersons, and bindPersonFields compares against personCount.
     */
    public PlayPeopleEditor(LvmmBaseFragment fragment, ViewGroup parent, List<ClientCheckPerson> checkPersons,
                            String promptMessage,
                            String productType) {
        this.productType = productType;
        this.checkPersons = checkPersons;
        this.promptMessage = promptMessage;
        // With no slots, personCount stays 0. showPerson(0) then only shows the empty container
        // without binding any field.
        if (CollectionUtils.isNotEmpty(this.checkPersons)) {
            personCount = this.checkPersons.size();
        }
        // Must precede initViews, because initViews looks up views in the rootView that
        // bindFragment inflates.
        bindFragment(fragment, parent);
        initViews();
    }

    /**
     * Casts the generic fragment to the concrete type and inflates the panel without attaching it.
     * The caller places the result obtained from getRootView. If the fragment is null, context and
     * rootView are left unset.
     */
    public void bindFragment(LvmmBaseFragment fragment, ViewGroup parent) {
        this.fragment = (HolidayChoosePlayPeopleAbroadAndDomesticFragment) fragment;
        if (this.fragment == null) {
            return;
        }
        context = this.fragment.getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_play_people_no_people_layout, parent, false);
    }

    /**
     * Sets the title count and prompt before anything is saved. It inflates the single edit item
     * that every slot reuses, then binds views, creates the watchers and opens slot 0, in that
     * order.
     */
    void initViews() {
        titleText = rootView.findViewById(R.id.tvPlayPeopleTitle);
        peopleListView = rootView.findViewById(R.id.lvPlayPeople);
        editContainer = rootView.findViewById(R.id.ll_edit_people);
        promptText = rootView.findViewById(R.id.tvTravellerPrompt);
        setCountHint(checkPersons, selectedPersons, titleText);
        promptText.setText(promptMessage);
        peopleListView.setAdapter(adapter = new PlayPeopleAdapter());
        editItemView = LayoutInflater.from(context).inflate(R.layout.holiday_play_people_edit_item, editContainer, false);
        editContainer.addView(editItemView);

        // Must run before initWatchers and showPerson, which use the edit fields found here.
        bindEditViews();

        initWatchers();

        showPerson(0);
    }

    /**
     * Builds the formatting watchers once. updateCardWatcher and the posted task in
     * bindPersonFields attach and detach these same instances, which lets
     * removeTextChangedListener find them.
     */
    private void initWatchers() {
        idCardWatcher = new ClearIconBankCardWatcher(context, cardNumEdit);
        passportWatcher = new ClearIconWatcher(context, cardNumEdit);
        phoneWatcher = new ClearIconSpacedPhoneWatcher(context, mobileEdit);
    }

    /**
     * Shows the edit container first, even when the index is past the last slot. For a valid index
     * it clears the previous traveller's input and errors, then rebinds the fields for that slot.
     * A null slot entry returns after the container is shown, leaving the fields untouched.
     */
    private void showPerson(int index) {
        editContainer.setVisibility(View.VISIBLE);
        if (CollectionUtils.isNotEmpty(checkPersons) && index < checkPersons.size()) {
            ClientCheckPerson checkPerson = checkPersons.get(index);
            if (checkPerson == null) {
                return;
            }
            clearEditFields();
            bindPersonFields(checkPerson, index);
        }
    }

    /**
     * Resolves every edit-form view once from the shared edit item. The validators and listeners
     * below reference these fields directly.
     */
    private void bindEditViews() {
        nameEdit = editItemView.findViewById(R.id.edt_name);
        nameErrorText = editItemView.findViewById(R.id.tv_name_error);

        lastNameLayout = editItemView.findViewById(R.id.rl_last_name);
        lastNameEdit = editItemView.findViewById(R.id.edt_last_name);
        lastNameErrorText = editItemView.findViewById(R.id.tv_last_name_error);

        firstNameLayout = editItemView.findViewById(R.id.rl_first_name);
        firstNameEdit = editItemView.findViewById(R.id.edt_first_name);
        firstNameErrorText = editItemView.findViewById(R.id.tv_first_name_error);

        cardNumEdit = editItemView.findViewById(R.id.edt_card_num);
        cardLayout = editItemView.findViewById(R.id.rl_card);
        cardTypeText = editItemView.findViewById(R.id.tv_card_type);
        cardErrorText = editItemView.findViewById(R.id.tv_card_error);

        mobileLayout = editItemView.findViewById(R.id.rl_mobile);
        mobileEdit = editItemView.findViewById(R.id.edt_mobile);
        mobileErrorText = editItemView.findViewById(R.id.tv_mobile_error);
        addPhoneIcon = editItemView.findViewById(R.id.iv_add_phone);

        sexLayout = editItemView.findViewById(R.id.rl_sex);
        sexGroup = editItemView.findViewById(R.id.rg_sex);
        sexErrorText = editItemView.findViewById(R.id.tv_sex_error);

        birthLayout = editItemView.findViewById(R.id.rl_birth);
        birthText = editItemView.findViewById(R.id.tv_birth);
        birthErrorText = editItemView.findViewById(R.id.tv_birth_error);

        emailLayout = editItemView.findViewById(R.id.rl_email);
        emailEdit = editItemView.findViewById(R.id.edt_email);
        emailErrorText = editItemView.findViewById(R.id.tv_email_error);

        addLayout = editItemView.findViewById(R.id.ll_add);
        addText = editItemView.findViewById(R.id.tv_add);
        indexText = editItemView.findViewById(R.id.tv_index);
    }

    /**
     * Empties the inputs, the sex choice and the birthday, and hides every error line. Row
     * visibility and the certificate label are not reset here; bindPersonFields sets them for the
     * next slot.
     */
    private void clearEditFields() {
        clearInput(nameEdit);
        hideError(nameErrorText);

        clearInput(lastNameEdit);
        hideError(lastNameErrorText);

        clearInput(firstNameEdit);
        hideError(firstNameErrorText);

        clearInput(cardNumEdit);
        hideError(cardErrorText);

        clearInput(mobileEdit);
        hideError(mobileErrorText);

        sexGroup.clearCheck();
        hideError(sexErrorText);

        birthText.setText("");
        hideError(birthErrorText);

        clearInput(emailEdit);
        hideError(emailErrorText);
    }

    /**
     * Runs each time a slot is shown. The set...Listener calls replace the listeners from the
     * previous slot, so nothing stacks. Row visibility comes from the slot's flags. Validators
     * inside the listeners read getCurrentPerson() at event time, while the certificate popup uses
     * the checkPerson captured here.
     */
    private void bindPersonFields(ClientCheckPerson checkPerson, int checkPersonIndex) {
        // Each ClearIconCallbackHelper callback follows the same pattern: re-check the one field,
        // which may hide its error, then run a silent whole-form check to update the title.
        nameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(nameEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateName(getCurrentPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validatePerson(getCurrentPerson(), buildPersonItem(), false))) {
                    setCountHint(checkPersons, selectedPersons, titleText);
                } else {
                    showIncompleteHint();
                }
            }
        }));
        // The Chinese name field gets focus first. Leaving the English name fields later triggers
        // splitFullName, which builds pinyin from it.
        nameEdit.requestFocus();

        firstNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(firstNameEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateFirstName(getCurrentPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validatePerson(getCurrentPerson(), buildPersonItem(), false))) {
                    setCountHint(checkPersons, selectedPersons, titleText);
                } else {
                    showIncompleteHint();
                }
            }
        }) {
            // Leaving the first-name field offers to fill both English names from the Chinese
            // name. splitFullName acts only while both English fields are still empty.
            @Override
            public void onUnfocused() {
                super.onUnfocused();
                splitFullName();
            }
        });

        lastNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(lastNameEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateLastName(getCurrentPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validatePerson(getCurrentPerson(), buildPersonItem(), false))) {
                    setCountHint(checkPersons, selectedPersons, titleText);
                } else {
                    showIncompleteHint();
                }
            }
        }) {
            @Override
            public void onUnfocused() {
                super.onUnfocused();
                splitFullName();
            }
        });

        DisplayUtils.applyLetterInput(firstNameEdit);
        DisplayUtils.applyLetterInput(lastNameEdit);

        // 根据当前游客默认展示的证件类型进行初始化
        List<String> certTypes = getAllowedCertTypes(checkPerson);
        // Picks the certificate type shown by default. Inbound products show the ID card, outbound
        // products show the passport, and any other product shows the first allowed type. When the
        // preferred inbound or outbound type is not allowed, cardTypeText is not changed, so it
        // keeps the label left by the previous slot.
        if (CollectionUtils.isNotEmpty(certTypes)) {
            cardLayout.setVisibility(View.VISIBLE);
            if (HolidayUtils.isInboundLine(productType)) {
                if (certTypes.contains("ID_CARD")) {
                    cardTypeText.setText(CERT_TYPE.getCnName("ID_CARD"));
                }
            } else if (HolidayUtils.isOutboundLine(productType)) {
                if (certTypes.contains("HUZHAO")) {
                    cardTypeText.setText(CERT_TYPE.getCnName("HUZHAO"));
                }
            } else {
                cardTypeText.setText(CERT_TYPE.getCnName(certTypes.get(0)));
            }
        } else {
            // No allowed types hides the certificate row. The empty label then makes
            // toggleBirthAndSex hide the birthday and sex rows, and toCertCode yields "".
            cardTypeText.setText("");
            cardLayout.setVisibility(View.GONE);
        }
        // Resets the label to 15sp because the type popup shrinks it to 13sp for long labels.
        TextViewUtils.setTextSize(cardTypeText, 15.0F);

        // Must follow the label assignment above, since toggleBirthAndSex decides visibility from
        // cardTypeText's text.
        toggleBirthAndSex();

        cardTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DisplayUtils.hideSoftInput(fragment.getActivity());
                showCertTypePopup(checkPerson);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Re-attaches the card-number watcher to match the label just set. The work is posted, so
        // it reads the label at run time.
        updateCardWatcher();
        cardNumEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(cardNumEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                // 校验证件类型与证件号
                validateCertNo(getCurrentPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validatePerson(getCurrentPerson(), buildPersonItem(), false))) {
                    setCountHint(checkPersons, selectedPersons, titleText);
                } else {
                    showIncompleteHint();
                }
            }
        }));

        if (checkPerson.isFirstNameFlag()) {
            firstNameLayout.setVisibility(View.VISIBLE);
        } else {
            firstNameLayout.setVisibility(View.GONE);
        }

        if (checkPerson.isLastNameFlag()) {
            lastNameLayout.setVisibility(View.VISIBLE);
        } else {
            lastNameLayout.setVisibility(View.GONE);
        }

        if (checkPerson.isMobileFlag()) {
            mobileLayout.setVisibility(View.VISIBLE);
        } else {
            mobileLayout.setVisibility(View.GONE);
        }

        // The phone watcher is removed before it is added, so rebinding a slot does not leave two
        // copies formatting the same text.
        mobileEdit.post(new Runnable() {
            @Override
            public void run() {
                mobileEdit.removeTextChangedListener(phoneWatcher);
                mobileEdit.addTextChangedListener(phoneWatcher);
                mobileEdit.setOnTouchListener(new ClearTouchListener(mobileEdit));
            }
        });
        mobileEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(mobileEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateMobile(getCurrentPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validatePerson(getCurrentPerson(), buildPersonItem(), false))) {
                    setCountHint(checkPersons, selectedPersons, titleText);
                } else {
                    showIncompleteHint();
                }
            }
        }));
        // Asks the fragment for contacts permission. pickContact launches the picker with request
        // code 2, which onActivityResult handles by filling mobileEdit.
        addPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                fragment.requestContactPermission();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A sex change only re-checks gender. Unlike the text fields, it does not refresh the
        // title.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // 校验性别
                validateGender(getCurrentPerson(), buildPersonItem());
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        // Reopens the picker at the stored birthday by parsing the text back. For 1987-01-05, the
        // split gives 1987, 01 and 05; after the leading zero is dropped, month becomes 1 - 1 = 0
        // and day becomes 5. Empty text splits into a single piece, so the year stays 0 and the
        // default date is used.
        birthText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DisplayUtils.hideSoftInput(fragment.getActivity());
                int selectedYear = 0, selectedMonth = 0, selectedDay = 0;
                String birthStr = birthText.getText().toString();
                String[] split = birthStr.split("-");
                if (split.length == 3) {
                    selectedYear = HolidayUtils.parseIntOrZero(split[0]);
                    if (split[1].startsWith("0")) {
                        selectedMonth = HolidayUtils.parseIntOrZero(split[1].replaceFirst("0", "")) - 1;
                    } else {
                        selectedMonth = HolidayUtils.parseIntOrZero(split[1]) - 1;
                    }
                    if (split[2].startsWith("0")) {
                        selectedDay = HolidayUtils.parseIntOrZero(split[2].replaceFirst("0", ""));
                    } else {
                        selectedDay = HolidayUtils.parseIntOrZero(split[2]);
                    }
                }

                if (selectedYear == 0) {
                    int year = defaultYear;
                    int month = defaultMonth;
                    int day = defaultDay;
                    MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, dateSetListener, year, month, day);
                    datePickerDialog.show();
                } else {
                    MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, dateSetListener, selectedYear, selectedMonth, selectedDay);
                    datePickerDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (checkPerson.isEmailFlag()) {
            emailLayout.setVisibility(View.VISIBLE);
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        emailEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(emailEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateEmail(getCurrentPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validatePerson(getCurrentPerson(), buildPersonItem(), false))) {
                    setCountHint(checkPersons, selectedPersons, titleText);
                } else {
                    showIncompleteHint();
                }
            }
        }));

        // On the last slot the button just saves and shows no add icon. For example, with 3 slots,
        // index 2 gives 2 + 1 == 3. Earlier slots read "save and add next".
        if (checkPersonIndex + 1 == personCount) {
            addText.setText("保存");
            addText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            addText.setText("保存并添加下一个");
            addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_order_play_people_add_white, 0, 0, 0);
        }

        // Shows the 1-based traveller number, so index 0 displays 1.
        indexText.setText(checkPersonIndex + 1 + "");

        // Saving runs the loud validation, which shows errors, focuses the first bad field and
        // opens the keyboard. The form is posted only when no message comes back.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DisplayUtils.hideSoftInput(fragment.getActivity());
                // 校验当前填写的游客信息的准确性
                if (StringUtils.isEmpty(validatePerson(getCurrentPerson(), buildPersonItem(), true))) {
                    submitNewPerson();
                } else {
                    showIncompleteHint();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills the English names from the Chinese name, only when the Chinese name is present and
     * both English fields are empty. Spaces are removed first. The first character is treated as
     * the surname and the rest as the given name, so a three-character name sends one character to
     * lastNameEdit and two to firstNameEdit.
     */
    private void splitFullName() {
        String fullName = nameEdit.getText().toString().replaceAll(" ", "");
        String lastName = lastNameEdit.getText().toString().replaceAll(" ", "");
        String firstName = firstNameEdit.getText().toString().replaceAll(" ", "");
        if (!TextUtils.isEmpty(fullName) && TextUtils.isEmpty(lastName) && TextUtils.isEmpty(firstName)) {
            DisplayUtils.hideSoftInput(fragment.getActivity());
            // The given name is filled inside the surname callback, so the two pinyin choices
            // happen one after the other and never in two dialogs at once.
            showPinyinSelector(fullName.substring(0, 1), lastNameEdit, new ValidateCallback() {
                @Override
                public void onComplete() {
                    // A one-character name has no given-name part, so only the last-name field is
                    // filled.
                    if (!TextUtils.isEmpty(fullName) && fullName.length() > 1) {
                        DisplayUtils.hideSoftInput(fragment.getActivity());
                        showPinyinSelector(fullName.substring(1), firstNameEdit, new ValidateCallback() {
                            @Override
                            public void onComplete() {
                                // After the given name is filled, focus returns to firstNameEdit
                                // with the cursor after the trimmed text. The 100 ms delay lets
                                // the dialog finish closing first.
                                firstNameEdit.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        firstNameEdit.requestFocus();
                                        firstNameEdit.setSelection(firstNameEdit.getText().toString().trim().length());
                                    }
                                }, 100);
                            }
                        });
                    }
                    // Also runs for one-character names. It removes the clear icon and focus from
                    // lastNameEdit once its pinyin is set.
                    lastNameEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastNameEdit.setCompoundDrawables(null, null, null, null);
                            lastNameEdit.clearFocus();
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * Chooses the card-number watcher from the label text. Only the ID-card label gets
     * idCardWatcher; every other label, including an empty one, gets passportWatcher. Both are
     * removed first, so at most one stays attached through this method.
     */
    private void updateCardWatcher() {
        cardNumEdit.post(new Runnable() {
            @Override
            public void run() {
                // 根据切换的证件类型设置证件号的监听
                cardNumEdit.removeTextChangedListener(idCardWatcher);
                cardNumEdit.removeTextChangedListener(passportWatcher);
                if (cardTypeText.getText().toString().equals("身份证")) {
                    cardNumEdit.addTextChangedListener(idCardWatcher);
                } else {
                    cardNumEdit.addTextChangedListener(passportWatcher);
                }
            }
        });
    }

    /**
     * Request code 2 matches the contact branch of onActivityResult. The result is delivered to
     * the fragment, which must forward it here.
     */
    public void pickContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        this.fragment.startActivityForResult(intent, 2);
    }

    /**
     * Lists the slot's allowed certificate types for selection. When the slot allows none, the ID
     * card is offered as the only choice.
     */
    private void showCertTypePopup(ClientCheckPerson person) {
        final CommonListViewPopupWindow popup = new CommonListViewPopupWindow(context) {

            // The popup's height is taken from getPopupHeight below.
            @Override
            public int getPopupHeight() {
                return PlayPeopleEditor.this.getPopupHeight();
            }
        };

        List<String> certTypes = getAllowedCertTypes(person);
        if (certTypes.size() == 0) {
            certTypes.add(PersonItem.PersonType.ID_CARD.name());
        }

        // labels[i] is the display name of certTypes[i]. The click handler and the preselection
        // loop work only on these labels, and toCertCode later turns a label back into a code.
        final String[] labels = new String[certTypes.size()];
        for (int i = 0, len = certTypes.size(); i < len; i++) {
            labels[i] = CERT_TYPE.getCnName(certTypes.get(i));
        }

        popup.setAdapter(new SingleChoiceAdapter(context, labels));
        popup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SingleChoiceAdapter) popup.getAdapter()).setSelectedIndex(position);
                // Picking a different type wipes the number, because its format depends on the
                // type. Re-picking the same type keeps it.
                if (!cardTypeText.getText().toString().equals(labels[position])) {
                    cardNumEdit.setText("");
                }
                cardTypeText.setText(labels[position]);
                // Labels longer than four characters are drawn at 13sp instead of 15sp so they fit
                // beside the input.
                if (StringUtils.nullToEmpty(labels[position]).length() > 4) {
                    TextViewUtils.setTextSize(cardTypeText, 13.0F);
                } else {
                    TextViewUtils.setTextSize(cardTypeText, 15.0F);
                }

                toggleBirthAndSex();
                // 校验证件类型与证件号
                validateCertNo(getCurrentPerson(), buildPersonItem());

                // If an error is showing and the number is empty, it is replaced with a "please
                // enter a valid <type>" prompt naming the new type.
                if (cardErrorText.getVisibility() == View.VISIBLE) {
                    if (StringUtils.isEmpty(cardNumEdit.getText().toString())) {
                        String prompt = "请输入正确的" + labels[position];
                        showError(cardErrorText, prompt);
                    }
                }

                // Swaps the watcher only after the label has changed, since updateCardWatcher
                // reads the label.
                updateCardWatcher();
                popup.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Preselects the row matching the current label. If no label matches, row 0 is used; a
        // later match overrides an earlier one.
        String currentCardTypeStr = cardTypeText.getText().toString();
        int selectedCertTypeIndex = 0;
        for (int i = 0, len = labels.length; i < len; i++) {
            if (labels[i].equals(currentCardTypeStr)) {
                selectedCertTypeIndex = i;
            }
        }

        ((SingleChoiceAdapter) popup.getAdapter()).setSelectedIndex(selectedCertTypeIndex);
        popup.setAnchorView(cardTypeText);
        popup.showAtLocation(cardTypeText, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Height available below the visible frame's top, minus the navigation bar when the device has
     * one. For example, heightPixels 1920, frame top 72 and a 144 px bar give 1920 - 72 - 144 =
     * 1704.
     */
    private int getPopupHeight() {
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(context);
        int maxH = metrics.heightPixels - DisplayUtils.getVisibleDisplayFrame(context).top;
        if (DisplayUtils.hasNavigationBar()) {
            // 减去导航条高度
            maxH = maxH - DisplayUtils.getNavigationBarHeight(context);
        }

        return maxH;
    }

    /**
     * Birthday and sex are hidden for an ID card or for no type, and shown for every other type.
     * buildRequestMap and validatePerson use the same ID-card rule when deciding whether to send
     * or require these two values.
     */
    private void toggleBirthAndSex() {
        if (cardTypeText.getText().toString().equals(CERT_TYPE.getCnName("ID_CARD"))
                || TextUtils.isEmpty(cardTypeText.getText().toString())) {
            birthLayout.setVisibility(View.GONE);
            sexLayout.setVisibility(View.GONE);
        } else {
            birthLayout.setVisibility(View.VISIBLE);
            sexLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts Chinese text to pinyin into toEdit. When no character has more than one reading,
     * the text is converted directly and the callback runs at once. Otherwise a dialog lets the
     * user pick, and its result is written and then the callback runs. The manual-entry action has
     * an empty body, so choosing it leaves toEdit unchanged and does not call the callback.
     */
    private void showPinyinSelector(String name, final EditText toEdit, final ValidateCallback callback) {
        if (name == null || toEdit == null) {// 如果文字为空或者EditText为空，直接返回
            return;
        }
        final char[] chars = name.toCharArray();
        // Maps a character position to its readings, recorded only for characters with two or more
        // readings. Only whether the map is empty affects the flow here.
        SparseArray<String[]> map = new SparseArray<>();
        for (int i = 0, len = chars.length; i < len; i++) {
            String s = String.valueOf(chars[i]);
            if (StringUtils.isNotEmpty(s)) {
                // 获取每一个字符对应的多个拼音
                String[] pinyins = PinyinUtils.getPinyins(s);
                if (pinyins != null && pinyins.length > 1) {
                    // 记录存在多个拼音的位置以及该位置对应的所有的拼音
                    map.put(i, pinyins);
                }
            }
        }
        // 当具有多音字的位置数为0时，所有的汉字都没有多音字，此时直接填值，无需选择
        if (map.size() == 0) {
            toEdit.setText(PinyinUtils.toPinyin(name));
            if (callback != null) {
                callback.onComplete();
            }

            return;
        }

        ConfirmDialogHelper.showPinyinDialog(context, "选择拼音", name, "手动输入",
                new ConfirmDialogHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                    }
                }, "确定", new ConfirmDialogHelper.ResultCallback() {
                    @Override
                    public void onResult(String pinyin) {
                        toEdit.setText(pinyin);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }
        );
    }

    /**
     * Builds the form body for the contact-add request. peopleType is fixed to ADULT, spaces are
     * removed from the certificate and mobile numbers, and the certificate label is sent as its
     * code.
     */
    private Map<String, String> buildRequestMap() {
        Map<String, String> params = new HashMap<>();
        params.put("peopleType", "ADULT");
        params.put("receiverName", nameEdit.getText().toString());
        params.put("certNo", cardNumEdit.getText().toString().replace(" ", ""));
        params.put("certType", toCertCode(cardTypeText.getText().toString()));
        params.put("mobileNumber", mobileEdit.getText().toString().replace(" ", ""));

        params.put("lastName", lastNameEdit.getText().toString());
        params.put("firstName", firstNameEdit.getText().toString());

        // Gender and birthday are sent only for certificate types other than the ID card, matching
        // the rows toggleBirthAndSex shows. Gender is M, F, or "" when no button is checked.
        if (!"ID_CARD".equals(toCertCode(cardTypeText.getText().toString()))) {
            String gender = "";
            if (sexGroup.getCheckedRadioButtonId() == R.id.rbMale) {
                gender = "M";
            } else if (sexGroup.getCheckedRadioButtonId() == R.id.rbFemale) {
                gender = "F";
            }

            params.put("receiverGender", gender);
            params.put("birthday", birthText.getText().toString());
        }
        params.put("email", emailEdit.getText().toString());

        return params;
    }

    /**
     * Returns a fresh snapshot of the form on each call. Unlike buildRequestMap, it always carries
     * gender and birthday, so validators see those values even when the rows are hidden.
     */
    private PersonItem buildPersonItem() {
        PersonItem personItem = new PersonItem();
        personItem.setReceiverName(nameEdit.getText().toString());
        personItem.setLastName(lastNameEdit.getText().toString());
        personItem.setFirstName(firstNameEdit.getText().toString());
        personItem.setCertNo(cardNumEdit.getText().toString().replace(" ", ""));
        personItem.setCertType(toCertCode(cardTypeText.getText().toString()));
        personItem.setMobileNumber(mobileEdit.getText().toString().replace(" ", ""));

        String gender = "";
        if (sexGroup.getCheckedRadioButtonId() == R.id.rbMale) {
            gender = "M";
        } else if (sexGroup.getCheckedRadioButtonId() == R.id.rbFemale) {
            gender = "F";
        }

        personItem.setReceiverGender(gender);
        personItem.setBirthday(birthText.getText().toString());
        personItem.setEmail(emailEdit.getText().toString());
        return personItem;
    }

    /**
     * The slot being edited is the one at index selectedPersons.size(). For example, with 2 saved
     * out of 3 slots, it returns checkPersons.get(2). It returns null once every slot is filled or
     * when there are no slots, and each validator then skips its slot checks.
     */
    private ClientCheckPerson getCurrentPerson() {
        ClientCheckPerson currentPerson = null;
        if (CollectionUtils.isNotEmpty(checkPersons) && selectedPersons != null && selectedPersons.size() < checkPersons.size()) {
            currentPerson = checkPersons.get(selectedPersons.size());
        }
        return currentPerson;
    }

    /**
     * Turns a certificate display label back into the type code used by the slot rules and the
     * request. Any other label, including the empty label for a hidden row, gives "".
     */
    private String toCertCode(String name) {
        String code = "";
        if ("身份证".equals(name)) {
            code = "ID_CARD";
        } else if ("护照".equals(name)) {
            code = "HUZHAO";
        } else if ("港澳通行证".equals(name)) {
            code = "GANGAO";
        } else if ("台湾通行证".equals(name)) {
            code = "TAIBAO";
        } else if ("回乡证".equals(name)) {
            code = "HUIXIANG";
        } else if ("台胞证".equals(name)) {
            code = "TAIBAOZHENG";
        }
        return code;
    }

    /**
     * Only hides the name error once the field has text. Showing that error is left to
     * validatePerson, and this method returns "" in every case.
     */
    private String validateName(ClientCheckPerson checkPerson, PersonItem personItem) {
        if (personItem == null) {
            return "";
        }
        // 校验中文姓名
        if (checkPerson != null) {
            if (StringUtils.isNotEmpty(personItem.getReceiverName())) {
                hideError(nameErrorText);
            }
        }

        return "";
    }

    /**
     * Same pattern as validateName, for the English surname field.
     */
    private String validateLastName(ClientCheckPerson checkPerson, PersonItem personItem) {
        if (personItem == null) {
            return "";
        }
        // 校验姓
        if (checkPerson != null) {
            if (StringUtils.isNotEmpty(personItem.getLastName())) {
                hideError(lastNameErrorText);
            }
        }

        return "";
    }

    /**
     * Same pattern as validateName, for the English given-name field.
     */
    private String validateFirstName(ClientCheckPerson checkPerson, PersonItem personItem) {
        if (personItem == null) {
            return "";
        }
        // 校验名
        if (checkPerson != null) {
            if (StringUtils.isNotEmpty(personItem.getFirstName())) {
                hideError(firstNameErrorText);
            }
        }

        return "";
    }

    /**
     * Runs only when a number has been typed, in three gated steps. First it checks that the type
     * is allowed for the slot; then the ID-card format, only while no error is showing; then, for
     * inbound ID cards, the age rule. Each step's message overwrites the previous one, and the
     * last message set is returned.
     */
    private String validateCertNo(ClientCheckPerson checkPerson, PersonItem personItem) {
        String message = "";
        if (personItem == null) {
            return "";
        }
        // 校验证件类型与证件号
        if (checkPerson != null) {
            String certType = personItem.getCertType();
            String certNo = personItem.getCertNo();
            List<String> allowedCertTypes = getAllowedCertTypes(checkPerson);
            if (StringUtils.isNotEmpty(certNo)) {
                // A slot with no allowed types skips the type and format checks, but the age step
                // below can still run.
                if (allowedCertTypes != null && allowedCertTypes.size() > 0) { // 可选证件类型数量大于0
                    if (!allowedCertTypes.contains(certType)) {
                        message = getCertTypeHint(checkPerson);
                        showError(cardErrorText, message);
                    } else {
                        hideError(cardErrorText);
                    }
                    // 若证件类型为身份证，校验身份证的合法性
                    if (View.GONE == cardErrorText.getVisibility()
                            && PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                        if (!StringUtils.isValidIdCard(personItem.getCertNo())) {
                            message = "请输入正确的身份证号";
                            showError(cardErrorText, message);
                        } else {
                            hideError(cardErrorText);
                        }
                    }
                }

                // 若证件类型为身份证，根据身份证号判断年龄是否可预订
                if (View.GONE == cardErrorText.getVisibility()) {
                    // 判断是否为国内游
                    if (HolidayUtils.isInboundLine(productType)
                            && RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(certType)
                            && !TextUtils.isEmpty(certNo)) {
                        // The number and the value 80 are passed to ExpiryChecker. A false result
                        // shows the message that guests aged 80 or over cannot book this product.
                        ExpiryChecker.ExpiryInfo expiryInfo = new ExpiryChecker.ExpiryInfo();
                        expiryInfo.setYears(80);
                        expiryInfo.setDate(certNo);
                        if (ExpiryChecker.isValid(expiryInfo)) {
                            hideError(cardErrorText);
                        } else {
                            message = "本产品不接受" + 80 + "岁以上(含)客人预订，敬请原谅。";
                            showError(cardErrorText, message);
                        }
                    }
                }
            }
        }
        return message;
    }

    /**
     * Checks the mobile number's format only when the slot requires a mobile and one has been
     * entered. Emptiness is left to validatePerson.
     */
    private String validateMobile(ClientCheckPerson checkPerson, PersonItem personItem) {
        String message = "";
        if (personItem == null) {
            return "";
        }
        // 校验手机号
        if (checkPerson != null) {
            if (StringUtils.isNotEmpty(personItem.getMobileNumber()) &&
                    checkPerson.isMobileFlag()) {
                if (!StringUtils.isValidMobile(personItem.getMobileNumber())) {
                    message = "请输入正确的手机号";
                    showError(mobileErrorText, message);
                } else {
                    hideError(mobileErrorText);
                }
            }
        }
        return message;
    }

    /**
     * Shows the sex error when no radio button is checked and hides it otherwise. The slot
     * argument is not consulted.
     */
    private String validateGender(ClientCheckPerson checkPerson, PersonItem personItem) {
        String message = "";
        if (personItem == null) {
            return message;
        }
        // 检验性别
        if (StringUtils.isEmpty(personItem.getReceiverGender())) {
            message = "请选择性别";
            showError(sexErrorText, message);
        } else {
            hideError(sexErrorText);
        }
        return message;
    }

    /**
     * Checks the email's format only when the slot requires an email and one has been entered.
     */
    private String validateEmail(ClientCheckPerson checkPerson, PersonItem personItem) {
        String message = "";
        if (personItem == null) {
            return message;
        }
        // 校验邮箱
        if (checkPerson != null) {
            if (StringUtils.isNotEmpty(personItem.getEmail()) && checkPerson.isEmailFlag()) {
                if (!StringUtils.isValidEmail(personItem.getEmail())) {
                    message = "请输入正确的邮箱地址";
                    showError(emailErrorText, message);
                } else {
                    hideError(emailErrorText);
                }
            }
        }
        return message;
    }

    /**
     * Shows the birthday error when no date has been chosen and hides it otherwise.
     */
    private String validateBirthday(ClientCheckPerson checkPerson, PersonItem personItem) {
        String message = "";
        // 检验生日日期
        if (StringUtils.isEmpty(personItem.getBirthday())) {
            message = "请选择出生日期";
            showError(birthErrorText, message);
        } else {
            hideError(birthErrorText);
        }
        return message;
    }

    /**
     * Checks the whole form against the slot and returns the message of the last failing check, or
     * "" if all pass. With showHint true it also shows or hides each error and focuses the first
     * failing field in check order. With showHint false it changes no error line, so the gates on
     * cardErrorText's visibility read whatever the field validators last displayed.
     */
    private String validatePerson(ClientCheckPerson checkPerson, PersonItem personItem, boolean showHint) {
        String message = "";

        View toFocusView = null;
        if (personItem == null) {
            return "";
        }
        if (checkPerson != null) {
            // The Chinese name is required only for slots flagged for a full name. An empty name
            // returns the message asking for Chinese characters, with pinyin allowed for rare
            // ones.
            if (checkPerson.isFullNameFlag() && StringUtils.isEmpty(personItem.getReceiverName())) {
                message = "需包含汉字,生僻字可用拼音代替";
                if (showHint) {
                    showError(nameErrorText, message);
                    toFocusView = nameEdit;
                }
            } else {
                if (showHint) {
                    hideError(nameErrorText);
                }
            }
            String certType = personItem.getCertType();
            List<String> allowedCertTypes = getAllowedCertTypes(checkPerson);
            // The surname, given-name, gender and birthday checks below sit inside this block, so
            // they run only for slots that have at least one allowed certificate type.
            if (allowedCertTypes != null && allowedCertTypes.size() > 0) { // 可选证件类型数量大于0
                if (!allowedCertTypes.contains(certType)) {
                    message = getCertTypeHint(checkPerson);
                    if (showHint) {
                        showError(cardErrorText, message);
                        if (toFocusView == null) {
                            toFocusView = cardNumEdit;
                        }
                    }
                } else {
                    if (showHint) {
                        hideError(cardErrorText);
                    }
                }

                // 证件类型错误时不再验证证件号的有效性
                if (View.GONE == cardErrorText.getVisibility()) {
                    // 保存之前校验已选证件类型是否属于可选证件类型内，再校验证件号是否有效
                    if (allowedCertTypes.contains(certType) && StringUtils.isEmpty(personItem.getCertNo())) {
                        message = "请输入正确的" + CERT_TYPE.getCnName(certType);
                        if (showHint) {
                            showError(cardErrorText, message);
                            if (toFocusView == null) {
                                toFocusView = cardNumEdit;
                            }
                        }
                    } else {
                        if (showHint) {
                            hideError(cardErrorText);
                        }
                    }
                }

                // The ID-card format check runs only while no certificate error is visible. In
                // silent mode an empty ID-card number can reach this point, so its format message
                // then replaces the "enter a valid ID card" message set just above.
                if (View.GONE == cardErrorText.getVisibility()
                        && PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                    if (!StringUtils.isValidIdCard(personItem.getCertNo())) {
                        message = "请输入正确的身份证号";
                        if (showHint) {
                            showError(cardErrorText, message);
                            if (toFocusView == null) {
                                toFocusView = cardNumEdit;
                            }
                        }
                    } else {
                        if (showHint) {
                            hideError(cardErrorText);
                        }
                    }
                }

                // 校验英文的姓
                if (checkPerson.isLastNameFlag() && StringUtils.isEmpty(personItem.getLastName())) {
                    message = "英文的姓只能包含字母";
                    if (showHint) {
                        showError(lastNameErrorText, message);
                        if (toFocusView == null) {
                            toFocusView = lastNameEdit;
                        }
                    }
                } else {
                    if (showHint) {
                        hideError(lastNameErrorText);
                    }
                }

                // 校验英文的名
                if (checkPerson.isFirstNameFlag() && StringUtils.isEmpty(personItem.getFirstName())) {
                    message = "英文的名只能包含字母";
                    if (showHint) {
                        showError(firstNameErrorText, message);
                        if (toFocusView == null) {
                            toFocusView = firstNameEdit;
                        }
                    }
                } else {
                    if (showHint) {
                        hideError(firstNameErrorText);
                    }
                }

                // Gender and birthday are required only for certificate types other than the ID
                // card. These errors do not set the focus target.
                if (!PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                    // 校验性别
                    if (StringUtils.isEmpty(personItem.getReceiverGender())) {
                        message = "请选择性别";
                        if (showHint) {
                            showError(sexErrorText, message);
                        }
                    } else {
                        if (showHint) {
                            hideError(sexErrorText);
                        }
                    }
                    // 校验生日日期
                    if (StringUtils.isEmpty(personItem.getBirthday())) {
                        message = "请选择出生日期";
                        if (showHint) {
                            showError(birthErrorText, message);
                        }
                    } else {
                        if (showHint) {
                            hideError(birthErrorText);
                        }
                    }
                }
            }

            // 校验手机号
            if (checkPerson.isMobileFlag()) {
                if (StringUtils.isEmpty(personItem.getMobileNumber())) {
                    message = "请输入正确的手机号";
                    if (showHint) {
                        showError(mobileErrorText, "请输入正确的手机号");
                        if (toFocusView == null) {
                            toFocusView = mobileEdit;
                        }
                    }
                } else if (!StringUtils.isValidMobile(personItem.getMobileNumber())) {
                    message = "请输入正确的手机号";
                    if (showHint) {
                        showError(mobileErrorText, "请输入正确的手机号");
                        if (toFocusView == null) {
                            toFocusView = mobileEdit;
                        }
                    }
                } else {
                    if (showHint) {
                        hideError(mobileErrorText);
                    }
                }
            }
            // 校验邮箱
            if (checkPerson.isEmailFlag()) {
                if (StringUtils.isEmpty(personItem.getEmail())) {
                    if (showHint) {
                        showError(emailErrorText, "请输入正确的邮箱地址");
                        if (toFocusView == null) {
                            toFocusView = emailEdit;
                        }
                    }
                    message = "请输入正确的邮箱地址";
                } else {
                    if (StringUtils.isValidEmail(personItem.getEmail())) {
                        if (showHint) {
                            hideError(emailErrorText);
                        }
                    } else {
                        if (showHint) {
                            showError(emailErrorText, "请输入正确的邮箱地址");
                            if (toFocusView == null) {
                                toFocusView = emailEdit;
                            }
                        }
                        message = "请输入正确的邮箱地址";
                    }
                }
            }

            // 若证件类型为身份证，根据身份证号判断年龄是否可预订
            if (View.GONE == cardErrorText.getVisibility()) {
                // 判断是否为国内游
                if (HolidayUtils.isInboundLine(productType)
                        && RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(personItem.getCertType())) {
                    String certNo = personItem.getCertNo();
                    if (!TextUtils.isEmpty(certNo)) {
                        ExpiryChecker.ExpiryInfo expiryInfo = new ExpiryChecker.ExpiryInfo();
                        expiryInfo.setYears(80);
                        expiryInfo.setDate(certNo);
                        if (ExpiryChecker.isValid(expiryInfo)) {
                            if (showHint) {
                                hideError(cardErrorText);
                            }
                        } else {
                            message = "本产品不接受" + 80 + "岁以上(含)客人预订，敬请原谅。";
                            if (showHint) {
                                showError(cardErrorText, message);
                                if (toFocusView == null) {
                                    toFocusView = cardNumEdit;
                                }
                            }
                        }
                    }
                }
            }
        }

        // 设置焦点
        if (toFocusView != null) {
            toFocusView.requestFocus();
            if (showHint) {
                DisplayUtils.showSoftInput(fragment.getActivity());
            }
        }

        return message;
    }


    /**
     * These three helpers do nothing when given a null view.
     */
    private void showError(TextView error, String hint) {
        if (error != null) {
            error.setText(hint);
            error.setVisibility(View.VISIBLE);
        }
    }

    private void hideError(TextView error) {
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    private void clearInput(DeleteIconEditText input) {
        if (input != null) {
            input.setText("");
        }
    }

    /**
     * Saves the current traveller remotely. The endpoint comes from ArchmageRouter under the
     * MINE_CONTACT_ADD key, and a blocking dialog stays up until either callback runs. The form is
     * not cleared before the response, so buildPersonItem in onSuccess still reads the submitted
     * values.
     */
    private void submitNewPerson() {
        Map<String, String> params = buildRequestMap();
        HttpRequestParams requestParams = new HttpRequestParams(params);
        ApiEndpoint url = (ApiEndpoint) ArchmageRouter.invoke("comminfo/url", "MINE_CONTACT_ADD");
        ((LvmmBaseActivity) fragment.getActivity()).dialogShow(false);
        ApiProvider.post(context, url, requestParams, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                ((LvmmBaseActivity) fragment.getActivity()).dialogDismiss();
                PersonItem personItem = buildPersonItem();
                HolidayPlayPeopleModel addPeopleModel = JsonUtils.fromJson(s, HolidayPlayPeopleModel.class);
                // Takes the server's receiverId when the response parses. That id is the key for
                // duplicate checks, for edits returning through onActivityResult, and for the
                // travellerIds parameter.
                if (addPeopleModel != null && addPeopleModel.data != null) {
                    personItem.setReceiverId(addPeopleModel.data.receiverId);
                }

                // A second traveller with the same receiverId is rejected with a toast and not
                // added.
                if (isDuplicate(personItem)) {
                    AppToast.showShort(context, "已存在相同的游玩人");
                } else {
                    selectedPersons.add(personItem);
                    refreshList();

                    if (fragment.getLocalTourHelper() != null) {
                        fragment.getLocalTourHelper().refreshPersons(selectedPersons);
                    }

                    // When the last slot has been filled, the form is cleared and hidden.
                    // Otherwise the form moves to the slot at the new size; for example, after the
                    // second save it shows index 2.
                    if (selectedPersons.size() == personCount) {
                        clearEditFields();
                        editContainer.setVisibility(View.GONE);
                    } else {
                        showPerson(selectedPersons.size());
                    }

                    setCountHint(checkPersons, selectedPersons, titleText);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                ((LvmmBaseActivity) fragment.getActivity()).dialogDismiss();
            }
        });
    }

    /**
     * Matches on receiverId, treating a null new id as "". The loop does not break early, but the
     * result is the same once any match has been seen.
     */
    private boolean isDuplicate(PersonItem newPerson) {
        boolean isDuplicate = false;
        if (newPerson != null) {
            for (PersonItem existPerson : selectedPersons) {
                if (StringUtils.nullToEmpty(newPerson.getReceiverId()).equals(existPerson.getReceiverId())) {
                    isDuplicate = true;
                }
            }
        }
        return isDuplicate;
    }

    /**
     * The title becomes a fixed prefix followed by an orange, 14dp notice asking the user to
     * complete the traveller info. Both spans start at the prefix length, which is 4 characters
     * including the trailing space, and run to the end of the text.
     */
    private void showIncompleteHint() {
        ForegroundColorSpan orangeFontStyleSpan = new ForegroundColorSpan(Color.parseColor("#ff740d"));
        String numberHint = "游玩人 " + "(请补全游玩人信息)";
        SpannableStringBuilder planBuilder = new SpannableStringBuilder(numberHint);
        planBuilder.setSpan(orangeFontStyleSpan, "游玩人 ".length(), numberHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        planBuilder.setSpan(new AbsoluteSizeSpan(14, true), "游玩人 ".length(),
                numberHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleText.setText(planBuilder);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Refreshes the list rows after selectedPersons changes.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles two request codes: 1 for a traveller edited on the traveller screen opened from a
     * list row, and 2 for a contact picked for the mobile field.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:
                Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    PersonItem contact = (PersonItem) bundle.getSerializable("personItem");
                    boolean isDelete = bundle.getBoolean("isDelete");
                    if (contact != null) {
                        // The edited traveller is matched by receiverId. If it is not found,
                        // selectedPersons is left as is, but the list and the fragment helper are
                        // still refreshed.
                        int index = findPersonIndex(contact.getReceiverId(), selectedPersons);
                        if (index != -1) {
                            if (isDelete) {
                                selectedPersons.remove(index);
                            } else {
                                selectedPersons.set(index, contact);
                            }

                            // Deleting frees a slot, so the form reopens at the new size. For
                            // example, with all 3 slots saved, a deletion leaves size 2 and
                            // showPerson(2) edits traveller number 3. The button text and number
                            // are reset only when the form was already visible; otherwise
                            // showPerson rebinds them.
                            if (isDelete) {
                                setCountHint(checkPersons, selectedPersons, titleText);
                                if (editContainer.getVisibility() == View.VISIBLE) {
                                    addText.setText("保存并添加下一个");
                                    addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_order_play_people_add_white, 0, 0, 0);
                                    indexText.setText((selectedPersons.size() + 1) + "");
                                }
                                showPerson(selectedPersons.size());
                            }
                        }

                        refreshList();

                        if (fragment.getLocalTourHelper() != null) {
                            fragment.getLocalTourHelper().refreshPersons(selectedPersons);
                        }
                    }
                }
                break;
            // Uses the picked contact's last URI path segment as the id passed to readContact. The
            // field is emptied before the number is set, and the cursor is moved to the end of the
            // text.
            case 2:
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String segment = uri.getLastPathSegment();
                        if (!StringUtils.isEmpty(segment)) {
                            Contacer contacer = HolidayOrderUtils.readContact(context, segment);
                            if (contacer != null) {
                                mobileEdit.setText("");
                                mobileEdit.setText(contacer.number);
                                // 设置光标位置到末尾
                                mobileEdit.requestFocus();
                                mobileEdit.setSelection(mobileEdit.getText().toString().length());
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Used before the order is placed. An open edit form always fails, after a loud check that
     * shows its errors. Otherwise each saved traveller is checked against the slot at the same
     * index through the inherited checkPerson, stopping at the first failure. Having no slots
     * passes.
     */
    public boolean validatePersons() {
        if (editContainer.getVisibility() == View.VISIBLE) {
            ClientCheckPerson currentPerson = getCurrentPerson();
            PersonItem editPerson = buildPersonItem();
            validatePerson(currentPerson, editPerson, true);
            return false;
        }

        if (checkPersons != null && checkPersons.size() > 0) {
            for (int i = 0, len = selectedPersons.size(); i < len; i++) {
                PersonItem personItem = selectedPersons.get(i);
                if (personItem != null) {
                    if (!checkPerson(context, personItem, i, checkPersons, productType)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Adds travellerIds whenever it is called; collectReceiverIds gives null when nothing is
     * saved, and that value goes through replaceNullWithEmpty. Per-traveller fields are filled
     * only when someone is saved. Inbound products that are not special-sell and whose
     * sub-category is the route-traffic-wine key fill every saved traveller without slot rules.
     * All other products fill them slot by slot.
     */
    public void fillTravellerParams(HttpRequestParams requestParams) {
        // 游玩人ID 赋值
        requestParams.addListParam("travellerIds", HolidayOrderUtils.replaceNullWithEmpty(collectReceiverIds()));

        if (selectedPersons != null && selectedPersons.size() > 0) {
            boolean isWineSuppliment = false;
            if (!fragment.specialSell && HolidayUtils.isInboundLine(productType)
                    && EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(Long.valueOf(fragment.subCategoryId))) {
                isWineSuppliment = true;
            }
            if (isWineSuppliment) {
                fillTravellerParamsAll(requestParams, selectedPersons);
            } else {
                fillTravellerParams(requestParams, checkPersons, selectedPersons);
            }
        }
    }

    /**
     * Returns null rather than an empty list when nothing is saved, and skips null entries.
     */
    private List<String> collectReceiverIds() {
        List<String> receiverIds = null;
        if (selectedPersons != null && selectedPersons.size() > 0) {
            receiverIds = new ArrayList<>();
            for (PersonItem person : selectedPersons) {
                if (person != null) {
                    receiverIds.add(person.getReceiverId());
                }
            }
        }
        return receiverIds;
    }

    /**
     * Shows the saved travellers. Row position indexes selectedPersons for the data and
     * checkPersons for that row's slot rules.
     */
    class PlayPeopleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedPersons == null ? 0 : selectedPersons.size();
        }

        @Override
        public Object getItem(int i) {
            return selectedPersons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PlayPeopleViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_play_people_complete_edit_item, null);
                holder = new PlayPeopleViewHolder();
                holder.topLine = convertView.findViewById(R.id.top_line);
                holder.indexText = convertView.findViewById(R.id.tv_play_people_index);
                holder.nameText = convertView.findViewById(R.id.tv_name);
                holder.phoneText = convertView.findViewById(R.id.tv_phone);
                holder.cardText = convertView.findViewById(R.id.tv_card);
                holder.warningText = convertView.findViewById(R.id.tv_warning);
                holder.editIcon = convertView.findViewById(R.id.iv_edit);
                convertView.setTag(holder);
            } else {
                holder = (PlayPeopleViewHolder) convertView.getTag();
            }

            // Only the first row's divider starts flush at the left edge; every other row is
            // indented 10dp.
            LinearLayout.LayoutParams topLineParams = (LinearLayout.LayoutParams) holder.topLine.getLayoutParams();
            if (topLineParams != null) {
                if (position == 0) {
                    topLineParams.leftMargin = 0;
                } else {
                    topLineParams.leftMargin = DisplayUtils.dpToPx(10);
                }
            }

            holder.indexText.setText(position + 1 + "");

            if (StringUtils.isEmpty(selectedPersons.get(position).getReceiverName())) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(selectedPersons.get(position).getReceiverName());
            }

            if (StringUtils.isEmpty(selectedPersons.get(position).getMobileNumber())) {
                holder.phoneText.setVisibility(View.GONE);
            } else {
                holder.phoneText.setVisibility(View.VISIBLE);
                holder.phoneText.setText("手机号:" + HolidayOrderUtils.formatPhone(StringUtils.nullToEmpty(selectedPersons.get(position).getMobileNumber())));
            }

            String certTypeName = CERT_TYPE.getCnName(selectedPersons.get(position).getCertType());

            // For the certificate type labelled "customer service contacts me to provide", no
            // certificate line is shown. For other types the line is hidden only when there is no
            // number.
            if ("客服联系我提供".equals(certTypeName)) {
                holder.cardText.setText("");
                holder.cardText.setVisibility(View.GONE);
            } else {
                if (StringUtils.isEmpty(selectedPersons.get(position).getCertNo())) {
                    holder.cardText.setVisibility(View.GONE);
                } else {
                    holder.cardText.setVisibility(View.VISIBLE);

                    holder.cardText.setText(certTypeName + ":" + HolidayOrderUtils.formatIdCard(StringUtils.nullToEmpty(selectedPersons.get(position).getCertNo())));
                }
            }

            // The inherited getPersonError returns "OK" for a traveller that satisfies its slot.
            // Any other text is shown as the row's warning.
            String errorHint = getPersonError(selectedPersons.get(position), position, checkPersons, productType);
            if ("OK".equals(errorHint)) {
                holder.warningText.setVisibility(View.GONE);
            } else {
                holder.warningText.setVisibility(View.VISIBLE);
                holder.warningText.setText(errorHint);
            }

            // Opens the traveller edit screen for this row with request code 1, which matches case
            // 1 in onActivityResult. Slot requirements go along only when the row has a slot,
            // built with HUZHAO as the default type for outbound products and ID_CARD for all
            // others.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    PersonItem currentPerson = selectedPersons.get(position);
                    bundle.putBoolean("isEdit", true);
                    bundle.putSerializable("contact", currentPerson);
                    bundle.putString("from", fragment.getFromPage());
                    if (position > -1 && position < checkPersons.size()) {
                        if (HolidayUtils.isOutboundLine(productType)) {
                            bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(checkPersons.get(position), "HUZHAO"));
                        } else {
                            bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(checkPersons.get(position), "ID_CARD"));
                        }
                    }
                    bundle.putBoolean("transfer_chose_to_show_eng_name", true);
                    intent.putExtra("bundle", bundle);

                    SchemaRouter.openSchemaForResult(context, "comminfo/CommonTraverActivity", intent, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's views through the view's tag, so recycled rows skip the findViewById
         * calls.
         */
        class PlayPeopleViewHolder {
            View topLine;
            TextView indexText;
            TextView nameText;
            TextView phoneText;
            TextView cardText;
            TextView warningText;
            ImageView editIcon;
        }
    }

    /**
     * Runs after showPinyinSelector has written pinyin into its target field. splitFullName uses
     * it to chain filling the surname and then the given name.
     */
    interface ValidateCallback {
        void onComplete();
    }
}
