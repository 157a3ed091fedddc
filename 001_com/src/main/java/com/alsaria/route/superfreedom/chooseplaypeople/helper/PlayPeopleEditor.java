/*
 * Drives an inline form that collects the travellers an order still needs, one requirement slot at
 * a time, and lists the ones already saved. Each ClientCheckPerson in checkPersons describes one
 * slot, and nextPerson picks the slot matching the number of saved persons. Field listeners and
 * the date picker re-run the per-field validators and then a silent validateAll to refresh the
 * title. The save button runs validateAll with errors shown, posts the form to the contact-add
 * endpoint, appends the result to persons and advances to the next slot or hides the form. Edits
 * and deletions made on the separate edit screen return through onActivityResult.
 */
package com.alsaria.route.superfreedom.chooseplaypeople.helper;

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
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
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
import com.alsaria.route.superfreedom.chooseplaypeople.ContactPermissionCallback;
import com.alsaria.route.superfreedom.chooseplaypeople.HolidaySuperFreeChoosePlayPeopleActivity;
import com.alsaria.route.superfreedom.chooseplaypeople.HolidaySuperFreeChoosePlayPeopleFragment;
import com.tellevio.android.model.Contacer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editor for the "no people added yet" state in the play people selection UI.
 * Manages the edit container that is shown while people are still missing,
 * as well as the edit form including certificate type selection,
 * contact picking, date picking, and validation.
 *
 * @see TravellerValidator - base form handling
 */
public class PlayPeopleEditor extends TravellerValidator {

    private View rootView;
    private Context context;
    private HolidaySuperFreeChoosePlayPeopleFragment fragment;
    /**
     * Travellers already saved through this form, in slot order; its size is the index of the slot
     * being edited now, and it backs the list adapter.
     */
    private List<PersonItem> persons = new ArrayList<>();
    /**
     * Requirement for each slot, one per traveller the order needs; entries are read by index and
     * may be null or empty.
     */
    private List<ClientCheckPerson> checkPersons;
    private String promptText;
    /**
     * Number of slots to fill, copied from the size of checkPersons; it stays 0 when that list is
     * null or empty.
     */
    private int requiredCount;
    /**
     * Adapter over persons; refreshList asks it to redraw after persons changes.
     */
    private PlayPeopleEditor.PersonListAdapter personAdapter;
    /**
     * Holds the edit form; it is visible while slots remain open and is set to GONE once persons
     * reaches requiredCount.
     */
    private LinearLayout editContainer;
    private TextView titleView;
    private TextView promptView;
    private WrapHeightListView peopleListView;
    /**
     * Form row inflated into editContainer; every edit field below is looked up inside it.
     */
    private View editItemView;

    // Edit form views
    private DeleteIconEditText nameEdit;
    private DeleteIconEditText lastNameEdit;
    private DeleteIconEditText firstNameEdit;
    private DeleteIconEditText cardNumEdit;
    private DeleteIconEditText mobileEdit;
    private DeleteIconEditText emailEdit;
    private TextView nameError;
    private TextView lastNameError;
    private TextView firstNameError;
    private TextView cardError;
    private TextView mobileError;
    private TextView sexError;
    private TextView birthError;
    private TextView emailError;
    private TextView cardTypeView;
    private RelativeLayout cardRow;
    private RelativeLayout mobileRow;
    private RelativeLayout sexRow;
    private RelativeLayout birthRow;
    private RelativeLayout emailRow;
    private ImageView addPhoneIcon;
    private RadioGroup sexGroup;
    private TextView birthView;
    private LinearLayout addContainer;
    private TextView addButton;
    private TextView indexView;
    /**
     * Formatter for identity card numbers on cardNumEdit; updateCardWatcher keeps it or
     * passportWatcher attached, never both.
     */
    private ClearIconBankCardWatcher idCardWatcher;
    /**
     * Formatter used on cardNumEdit for every certificate type other than the identity card.
     */
    private ClearIconWatcher passportWatcher;
    /**
     * Formatter kept on mobileEdit; bindPerson removes it before adding it again, so binding a new
     * slot does not stack it.
     */
    private ClearIconSpacedPhoneWatcher phoneWatcher;

    private RelativeLayout lastNameRow;
    private RelativeLayout firstNameRow;

    private int defaultYear = 1987;     //默认年
    /**
     * Zero-based, as DatePickerDialog expects, so 0 opens the picker on January.
     */
    private int defaultMonth = 0;    //默认月
    private int defaultDay = 1;    //默认日

    /**
     * Receives the contacts permission request from the add-phone icon; once permission is
     * granted, pickContact is expected to be called.
     */
    private ContactPermissionCallback host;

    /**
     * requiredCount must be set before inflating, because setupViews runs showPerson(0), which
     * reads it to label the save button.
     */
    public PlayPeopleEditor(HolidaySuperFreeChoosePlayPeopleFragment fragment, ViewGroup parent, List<ClientCheckPerson> chearcheckPersons, String promptText, ContactPermissionCallback host) {
        this.checkPersons = chearcheckPersons;
        this.promptText = promptText;

        if (CollectionUtils.isNotEmpty(chearcheckPersons)) {

            this.requiredCount = chearcheckPersons.size();
        }
        this.host = host;
        inflateView(fragment, parent);
        setupViews();
    }

    /**
     * Stores the fragment and uses its activity as context; many handlers later cast that context
     * to HolidaySuperFreeChoosePlayPeopleActivity, so the fragment must be hosted by that activity
     * and be attached when this is called.
     */
    public void inflateView(
            final HolidaySuperFreeChoosePlayPeopleFragment fragment,
            ViewGroup parent) {

        this.fragment = fragment;

        this.context = fragment.getActivity();

        // Inflate the view with the parent's LayoutParams
        LayoutInflater inflater = LayoutInflater.from(context);
        // Not attached to parent here; the caller takes the view from getRootView and adds it
        // itself.
        this.rootView = inflater.inflate(
                R.layout.super_free_choose_play_people_no_people_layout,
                parent,
                false);

    }

    /**
     * Order matters: the form row must be inflated before bindEditFields, bindEditFields before
     * initTextWatchers (the watchers wrap those fields), and all of it before showPerson(0) binds
     * the first slot.
     */
    void setupViews() {

        // 游玩人数量label
        titleView = (TextView) rootView.findViewById(R.id.tvPlayPeopleTitle);

        // 已经添加游玩人列表
        peopleListView = (WrapHeightListView) rootView.findViewById(R.id.lvPlayPeople);

        // 新增游玩人布局
        editContainer = (LinearLayout) rootView.findViewById(R.id.ll_edit_people);

        // 提示 label
        promptView = (TextView) rootView.findViewById(R.id.tvTravellerPrompt);

        // With no persons saved yet, this draws the initial count title; the same call refreshes
        // it after each save or delete.
        updateCountText(checkPersons, persons, titleView);

        promptView.setText(promptText);

        personAdapter = new PlayPeopleEditor.PersonListAdapter();
        peopleListView.setAdapter(personAdapter);

        // Inflated with attachToRoot false and then added explicitly, so editContainer owns the
        // single form row used for every slot.
        editItemView = LayoutInflater.from(context).inflate(R.layout.holiday_play_people_edit_item, editContainer, false);
        editContainer.addView(editItemView);

        bindEditFields();

        initTextWatchers();

        // Starts with slot 0; later slots are reached through submitPerson and onActivityResult,
        // which call showPerson(persons.size()).
        showPerson(0);

    }

    /**
     * Both card watchers wrap the same field; which one is active is decided later from the
     * selected certificate label.
     */
    private void initTextWatchers() {

        idCardWatcher = new ClearIconBankCardWatcher(context, cardNumEdit);
        passportWatcher = new ClearIconWatcher(context, cardNumEdit);
        phoneWatcher = new ClearIconSpacedPhoneWatcher(context, mobileEdit);
    }

    /**
     * Shows the form and, if index names a real slot, wipes it and rebinds it to that slot's
     * requirement; an out-of-range index or empty list leaves the form visible with its old
     * contents.
     */
    private void showPerson(final int index) {

        editContainer.setVisibility(View.VISIBLE);

        // Example: with three requirements and one saved person, showPerson(1) binds
        // checkPersons.get(1); showPerson(3) binds nothing.
        if (CollectionUtils.isNotEmpty(checkPersons) && index < checkPersons.size()) {
            final ClientCheckPerson checkPerson = checkPersons.get(index);
            // A null requirement leaves the form visible but neither cleared nor rebound.
            if (checkPerson == null) {
                return;
            }
            // 清理页面状态和内容
            clearFields();

            bindPerson(checkPerson, index);
        }
    }

    /**
     * Caches every view of the form row; must run once before clearFields, bindPerson or any
     * validator touches these fields.
     */
    private void bindEditFields() {
        nameEdit = (DeleteIconEditText) editItemView.findViewById(R.id.edt_name);
        nameError = (TextView) editItemView.findViewById(R.id.tv_name_error);

        lastNameRow = editItemView.findViewById(R.id.rl_last_name);
        lastNameEdit = (DeleteIconEditText) editItemView.findViewById(R.id.edt_last_name);
        lastNameError = (TextView) editItemView.findViewById(R.id.tv_last_name_error);

        firstNameRow = editItemView.findViewById(R.id.rl_first_name);
        firstNameEdit = (DeleteIconEditText) editItemView.findViewById(R.id.edt_first_name);
        firstNameError = (TextView) editItemView.findViewById(R.id.tv_first_name_error);

        cardNumEdit = (DeleteIconEditText) editItemView.findViewById(R.id.edt_card_num);
        cardRow = (RelativeLayout) editItemView.findViewById(R.id.rl_card);
        cardTypeView = (TextView) editItemView.findViewById(R.id.tv_card_type);
        cardError = (TextView) editItemView.findViewById(R.id.tv_card_error);

        mobileRow = (RelativeLayout) editItemView.findViewById(R.id.rl_mobile);
        mobileEdit = (DeleteIconEditText) editItemView.findViewById(R.id.edt_mobile);
        mobileError = (TextView) editItemView.findViewById(R.id.tv_mobile_error);
        addPhoneIcon = (ImageView) editItemView.findViewById(R.id.iv_add_phone);

        sexRow = (RelativeLayout) editItemView.findViewById(R.id.rl_sex);
        sexGroup = (RadioGroup) editItemView.findViewById(R.id.rg_sex);
        sexError = (TextView) editItemView.findViewById(R.id.tv_sex_error);

        birthRow = (RelativeLayout) editItemView.findViewById(R.id.rl_birth);
        birthView = (TextView) editItemView.findViewById(R.id.tv_birth);
        birthError = (TextView) editItemView.findViewById(R.id.tv_birth_error);

        emailRow = (RelativeLayout) editItemView.findViewById(R.id.rl_email);
        emailEdit = (DeleteIconEditText) editItemView.findViewById(R.id.edt_email);
        emailError = (TextView) editItemView.findViewById(R.id.tv_email_error);

        addContainer = (LinearLayout) editItemView.findViewById(R.id.ll_add);
        addButton = (TextView) editItemView.findViewById(R.id.tv_add);
        indexView = (TextView) editItemView.findViewById(R.id.tv_index);
    }

    /**
     * Empties every input, unchecks sex and hides every error label; the visibility of rows is
     * left to bindPerson and updateNameRows.
     */
    private void clearFields() {
        // 清理姓名
        clearText(nameEdit);
        hideError(nameError);
        // 清理英文姓
        clearText(lastNameEdit);
        hideError(lastNameError);
        // 清理英文名
        clearText(firstNameEdit);
        hideError(firstNameError);
        // 清理证件号
        clearText(cardNumEdit);
        hideError(cardError);
        // 清理手机号
        clearText(mobileEdit);
        hideError(mobileError);
        // 清理性别
        sexGroup.clearCheck();
        hideError(sexError);
        // 清理生日
        birthView.setText("");
        hideError(birthError);
        // 清理邮箱
        clearText(emailEdit);
        hideError(emailError);
    }

    /**
     * Re-wires every listener for one slot and sets up the rows and button the requirement asks
     * for. Listeners capture checkPerson, but the validators they trigger look up the current slot
     * through nextPerson.
     */
    private void bindPerson(final ClientCheckPerson checkPerson, final int index) {
        // 将焦点在姓名EditText上
        nameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(nameEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    // On focus changes, the name is re-checked and the whole form is validated
                    // without showing errors: a clean result restores the count title, otherwise
                    // the title shows the incomplete hint. The other field listeners below follow
                    // the same pattern.
                    @Override
                    public void onClear() {
                        validateName(nextPerson(), buildPersonItem());
                        if (StringUtils.isEmpty(validateAll(nextPerson(), buildPersonItem(), false))) {
                            updateCountText(checkPersons, persons, titleView);
                        } else {
                            showIncompleteHint();
                        }
                    }
                }));
        // Focus starts on the name field for each newly bound slot.
        nameEdit.requestFocus();

        // lastName & firstName
        firstNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(firstNameEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    @Override
                    public void onClear() {
                        validateFirstName(nextPerson(), buildPersonItem());
                        if (StringUtils.isEmpty(validateAll(nextPerson(), buildPersonItem(), false))) {
                            updateCountText(checkPersons, persons, titleView);
                        } else {
                            showIncompleteHint();
                        }
                    }
                }) {
            // Leaving either English name field may offer to fill both from the Chinese name; see
            // checkNamePinyin.
            @Override
            public void onUnfocused() {
                super.onUnfocused();
                checkNamePinyin();
            }
        });

        lastNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(lastNameEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    @Override
                    public void onClear() {
                        validateLastName(nextPerson(), buildPersonItem());
                        if (StringUtils.isEmpty(validateAll(nextPerson(), buildPersonItem(), false))) {
                            updateCountText(checkPersons, persons, titleView);
                        } else {
                            showIncompleteHint();
                        }
                    }
                }) {
            @Override
            public void onUnfocused() {
                super.onUnfocused();
                checkNamePinyin();
            }
        });
        // Restricts the English last and first name fields with the shared name input filter.
        DisplayUtils.setNameInputFilter(firstNameEdit);
        DisplayUtils.setNameInputFilter(lastNameEdit);

        // 处理证件类型
        List<String> certTypes = getRequiredCertTypes(checkPerson);

        // The card row is only shown when the slot accepts at least one certificate type; the
        // identity card is preselected when allowed, otherwise the first accepted type. An empty
        // label later maps to an empty code in certTypeToCode.
        if (CollectionUtils.isNotEmpty(certTypes)) {
            cardRow.setVisibility(View.VISIBLE);
            if (certTypes.contains(PersonItem.PersonType.ID_CARD.name())) {
                cardTypeView.setText(CERT_TYPE.getCnName(PersonItem.PersonType.ID_CARD.name()));
            } else {
                cardTypeView.setText(CERT_TYPE.getCnName(certTypes.get(0)));
            }
        } else {
            cardTypeView.setText("");
            cardRow.setVisibility(View.GONE);
        }
        // Resets the label to the 15 size used for short names; the popup switches to 13 for names
        // longer than four characters.
        TextViewUtils.setTextSize(cardTypeView, 15.0F);
        // Must follow setting the label, since row visibility is derived from the label text.
        updateNameRows();
        cardTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The soft keyboard is hidden before the popup opens; the cast relies on the
                // hosting activity type.
                DisplayUtils.hideSoftInput((HolidaySuperFreeChoosePlayPeopleActivity) context);
                showCertTypePopup(checkPerson);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Attaches the card formatter that matches the label just chosen.
        updateCardWatcher();

        cardNumEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(cardNumEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    @Override
                    public void onClear() {
                        validateCardNo(nextPerson(), buildPersonItem());
                        if (StringUtils.isEmpty(validateAll(nextPerson(), buildPersonItem(), false))) {
                            updateCountText(checkPersons, persons, titleView);
                        } else {
                            showIncompleteHint();
                        }
                    }
                }));

        // 处理手机
        if (checkPerson.isMobileFlag()) {
            // The mobile row follows the slot's mobile flag; validateAll only demands a number
            // when that flag is set.
            mobileRow.setVisibility(View.VISIBLE);
        } else {
            mobileRow.setVisibility(View.GONE);
        }
        // Posted so the watcher swap happens on the UI thread after the current binding; removing
        // first keeps a single phoneWatcher instance attached across rebinds.
        mobileEdit.post(new Runnable() {
            @Override
            public void run() {
                mobileEdit.removeTextChangedListener(phoneWatcher);
                mobileEdit.addTextChangedListener(phoneWatcher);
                mobileEdit.setOnTouchListener(new ClearTouchListener(mobileEdit));
            }
        });

        mobileEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(mobileEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    @Override
                    public void onClear() {
                        validateMobile(nextPerson(), buildPersonItem());
                        if (StringUtils.isEmpty(validateAll(nextPerson(), buildPersonItem(), false))) {
                            updateCountText(checkPersons, persons, titleView);
                        } else {
                            showIncompleteHint();
                        }
                    }
                }));

        addPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes request code 1214 to the host for the contacts permission; the contact
                // pick itself uses request code 2, handled in onActivityResult.
                host.requestContactsPermission(1214);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 处理性别
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any change to the sex choice re-checks that sex is set, which shows or hides
                // sexError.
                validateSex(nextPerson(), buildPersonItem());
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        birthView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DisplayUtils.hideSoftInput((HolidaySuperFreeChoosePlayPeopleActivity) context);

                // Reopens the picker on the date already shown, parsed from the yyyy-MM-dd text
                // dateSetListener writes.
                final String[] birth = birthView.getText().toString().split("-");

                // Zero year marks "no usable date"; parseIntOrZero also yields 0 for unparsable
                // parts, which then falls back to the defaults.
                int year = 0, month = 0, day = 0;
                if (birth.length == 3) {
                    year = HolidayUtils.parseIntOrZero(birth[0]);
                    // Months in the text are 1-based and the picker is 0-based: "03" loses its
                    // leading zero, becomes 3, and 3 - 1 = 2 is passed on. "10" has no leading
                    // zero and gives 9.
                    month = birth[1].startsWith("0") ? HolidayUtils.parseIntOrZero(birth[1].replaceFirst("0", "")) - 1 : HolidayUtils.parseIntOrZero(birth[1]) - 1;
                    day = birth[2].startsWith("0") ? HolidayUtils.parseIntOrZero(birth[2].replaceFirst("0", "")) : HolidayUtils.parseIntOrZero(birth[2]);
                }

                // Empty or malformed text opens the picker on the default date; otherwise it opens
                // on the parsed one.
                if (year == 0) {
                    DatePickerDialog myDatePickerDialog = new MyDatePickerDialog(context,
                            AlertDialog.THEME_HOLO_LIGHT, dateSetListener,
                            defaultYear, defaultMonth, defaultDay);
                    myDatePickerDialog.show();
                } else {
                    DatePickerDialog myDatePickerDialog = new MyDatePickerDialog(context,
                            AlertDialog.THEME_HOLO_LIGHT, dateSetListener,
                            year, month, day);
                    myDatePickerDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 处理邮箱
        if (checkPerson.isEmailFlag()) {
            // The email row follows the slot's email flag, matching what validateAll requires.
            emailRow.setVisibility(View.VISIBLE);
        } else {
            emailRow.setVisibility(View.GONE);
        }

        emailEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(emailEdit,
                new ClearIconCallbackHelper.ClearCallback() {
                    @Override
                    public void onClear() {
                        validateEmail(nextPerson(), buildPersonItem());
                        if (StringUtils.isEmpty(validateAll(nextPerson(), buildPersonItem(), false))) {
                            updateCountText(checkPersons, persons, titleView);
                        } else {
                            showIncompleteHint();
                        }
                    }
                }));

        // The last slot gets a plain "save" label with no icon; every earlier slot gets "save and
        // add next" with the add icon. Example: requiredCount 2, index 1 is the last slot.
        if (index + 1 == requiredCount) {
            addButton.setText("保存");
            addButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            addButton.setText("保存并添加下一个");
            addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_order_play_people_add_white, 0, 0, 0);
        }
        // Shows the slot number 1-based, so index 0 reads "1".
        indexView.setText("" + (index + 1));
        addContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DisplayUtils.hideSoftInput((HolidaySuperFreeChoosePlayPeopleActivity) context);
                // Saving requires validateAll with errors shown to return an empty message;
                // otherwise the failing fields show errors, the first one takes focus and the
                // title shows the incomplete hint.
                if (StringUtils.isEmpty(validateAll(nextPerson(), buildPersonItem(), true))) {
                    submitPerson();
                } else {
                    showIncompleteHint();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Offers pinyin for the English names when a Chinese name is present and both English fields
     * are empty. The first character of the name goes to the last name, the rest to the first
     * name.
     */
    private void checkNamePinyin() {
        // Spaces are removed before the checks so whitespace-only input counts as empty.
        final String name = nameEdit.getText().toString().replaceAll(" ", "");
        final String lastName = lastNameEdit.getText().toString().replaceAll(" ", "");
        final String firstName = firstNameEdit.getText().toString().replaceAll(" ", "");

        if (!android.text.TextUtils.isEmpty(name) && android.text.TextUtils.isEmpty(lastName) && android.text.TextUtils.isEmpty(firstName)) {

            DisplayUtils.hideSoftInput((HolidaySuperFreeChoosePlayPeopleActivity) context);

            // Runs the last name chooser first; the first name chooser is only opened from its
            // callback, so the two dialogs appear one after the other.
            showPinyinChooser(name.substring(0, 1), lastNameEdit, new PinyinCallback() {

                @Override
                public void onPinyinDone() {
                    // 分开显示
                    if (!android.text.TextUtils.isEmpty(name) && name.length() > 1) {

                        // For a two-character name the second character alone goes to the first
                        // name; a one-character name only fills the last name.
                        DisplayUtils.hideSoftInput((HolidaySuperFreeChoosePlayPeopleActivity) context);

                        showPinyinChooser(name.substring(1), firstNameEdit, new PinyinCallback() {

                            @Override
                            public void onPinyinDone() {
                                // The 100 ms delay lets the dialog close before focus and the
                                // cursor move to the end of the first name.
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

                    // Clears the last name field's drawables and focus after the same 100 ms
                    // delay, whether or not the first name chooser opened.
                    lastNameEdit.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            lastNameEdit.setCompoundDrawables(null, null, null,
                                    null);
                            lastNameEdit.clearFocus();
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * Swaps the card formatter to match the label; posted so it runs after the label change on the
     * UI thread.
     */
    private void updateCardWatcher() {
        cardNumEdit.post(new Runnable() {
            @Override
            public void run() {
                // Both watchers are removed first so only one formatter is ever attached to the
                // card field.
                cardNumEdit.removeTextChangedListener(idCardWatcher);
                cardNumEdit.removeTextChangedListener(passportWatcher);

                // Compares against the identity card display name, the same text certTypeToCode
                // maps to ID_CARD.
                if (cardTypeView.getText().toString().equals("身份证")) {
                    cardNumEdit.addTextChangedListener(idCardWatcher);
                } else {
                    cardNumEdit.addTextChangedListener(passportWatcher);
                }
            }
        });
    }

    /**
     * Launches the system contact picker with request code 2, whose result onActivityResult copies
     * into the mobile field.
     */
    public void pickContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        fragment.startActivityForResult(intent, 2);
    }

    /**
     * Lists the certificate types the slot accepts and applies the choice to the label, the name
     * rows, the card validation and the card formatter.
     */
    private void showCertTypePopup(final ClientCheckPerson checkPerson) {
        // The popup height is the screen space below the status area, minus the navigation bar
        // when there is one.
        final CommonListViewPopupWindow popup = new CommonListViewPopupWindow(context) {
            @Override
            public int getPopupHeight() {
                return PlayPeopleEditor.this.getAvailableHeight();
            }
        };

        List<String> certTypes = getRequiredCertTypes(checkPerson);
        // A slot with no accepted types still offers the identity card as its single option.
        if (certTypes.size() == 0) {
            certTypes.add(PersonItem.PersonType.ID_CARD.name());
        }

        // The popup shows display names; cnNames[i] matches certTypes.get(i) by position.
        final String[] cnNames = new String[certTypes.size()];
        for (int i = 0, size = certTypes.size(); i < size; i++) {
            cnNames[i] = CERT_TYPE.getCnName(certTypes.get(i));
        }
        popup.setAdapter(new SingleChoiceAdapter(context, cnNames));
        popup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SingleChoiceAdapter) popup.getAdapter()).setSelectedIndex(position);
                // 证件类型切换时，输入框内数据清空
                if (!cardTypeView.getText().toString().equals(cnNames[position])) {
                    // The card number is wiped only when the type actually changes; picking the
                    // current type again keeps it.
                    cardNumEdit.setText("");
                }
                cardTypeView.setText(cnNames[position]);
                // Example: a five-character name such as "港澳通行证" gets size 13, a three-character
                // one such as "身份证" keeps 15.
                if (StringUtils.nullToEmpty(cnNames[position]).length() > 4) {
                    TextViewUtils.setTextSize(cardTypeView, 13.0F);
                } else {
                    TextViewUtils.setTextSize(cardTypeView, 15.0F);
                }
                updateNameRows();

                // 验证证件
                validateCardNo(nextPerson(), buildPersonItem());
                // After the type switch the number is often empty, in which case validateCardNo
                // hides nothing; if a card error is still showing, it is replaced with a hint
                // naming the new type.
                if (cardError.getVisibility() == View.VISIBLE && StringUtils.isEmpty(cardNumEdit.getText().toString())) {
                    String errorMsg = "请输入正确的" + cnNames[position];
                    showError(cardError, errorMsg);
                }
                updateCardWatcher();
                popup.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Preselects the entry matching the current label; with no match it falls back to index 0,
        // and if a name appeared twice the later one would win.
        String originCertType = cardTypeView.getText().toString();
        int selectedIndex = 0;
        for (int j = 0, length = cnNames.length; j < length; j++) {
            if (cnNames[j].equals(originCertType)) {
                selectedIndex = j;
            }
        }
        ((SingleChoiceAdapter) popup.getAdapter()).setSelectedIndex(selectedIndex);
        popup.setAnchorView(cardTypeView);
        popup.showAtLocation(cardTypeView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Full display height minus the top of the visible frame, minus the navigation bar height when
     * the device has one.
     */
    private int getAvailableHeight() {
        int height = DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getVisibleFrame(context).top;
        if (DisplayUtils.hasNavigationBar()) {
            height -= DisplayUtils.getNavigationBarHeight(context);
        }
        return height;
    }

    /**
     * Identity card or no type hides the English names, birthday and sex rows; every other type
     * shows all four. validateAll applies the same split when checking those fields.
     */
    private void updateNameRows() {
        // 根据证件类型确定是否显示姓名、生日和性别
        if (cardTypeView.getText().toString().equals(CERT_TYPE.getCnName("ID_CARD")) || TextUtils.isEmpty(cardTypeView.getText().toString())) {
            firstNameRow.setVisibility(View.GONE);
            lastNameRow.setVisibility(View.GONE);
            birthRow.setVisibility(View.GONE);
            sexRow.setVisibility(View.GONE);
        } else {
            firstNameRow.setVisibility(View.VISIBLE);
            lastNameRow.setVisibility(View.VISIBLE);
            birthRow.setVisibility(View.VISIBLE);
            sexRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills edit with the pinyin of name; when any character has more than one reading, the user
     * picks through a dialog instead. callback runs only after a value has been written.
     */
    private void showPinyinChooser(String name, final EditText edit, final PinyinCallback callback) {
        if (name == null || edit == null) {
            return;
        }
        // Builds a map from character position to its readings, keeping only characters with more
        // than one reading.
        char[] al = name.toCharArray();
        SparseArray<String[]> pinyins = new SparseArray<>();

        String one = null;
        String[] py = null;
        for (int i = 0, size = al.length; i < size; i++) {
            one = String.valueOf(al[i]);
            if (StringUtils.isNotEmpty(one)) {
                py = PinyinUtils.getPinyinArray(one);
                if (py != null && py.length > 1) {
                    pinyins.put(i, py);
                }
            }
        }

        // 没有多音字时直接填入拼音
        if (pinyins.size() == 0) {
            // No ambiguous character: the converted pinyin is written directly and the callback
            // fires at once.
            edit.setText(PinyinUtils.toPinyin(name));
            if (callback != null) {
                callback.onPinyinDone();
            }
            return;
        }

        // The manual-entry action does nothing beyond closing the dialog, so the field keeps its
        // text and callback is not called.
        ConfirmDialogHelper.showPinyinDialog(context, "选择拼音", name, "手动输入", new ConfirmDialogHelper.ActionCallback() {
            @Override
            public void onAction() {
            }
        }, "确定", new ConfirmDialogHelper.ResultCallback() {
            @Override
            public void onResult(String result) {
                // Writes the chosen reading and continues the chain, such as opening the first
                // name chooser.
                edit.setText(result);
                if (callback != null) {
                    callback.onPinyinDone();
                }
            }
        });
    }

    /**
     * Builds the request body for the contact-add call from the form as it is now. peopleType is
     * always ADULT.
     */
    private Map<String, String> buildFormMap() {
        Map<String, String> paramsMap = new HashMap<String, String>();

        // 设置游玩人类型
        paramsMap.put("peopleType", "ADULT");

        // 设置姓名
        paramsMap.put("receiverName", nameEdit.getText().toString());

        // 设置证件号
        paramsMap.put("certNo", cardNumEdit.getText().toString().replace(" ", ""));

        // 设置证件类型
        paramsMap.put("certType", certTypeToCode(cardTypeView.getText().toString()));

        // 设置手机
        paramsMap.put("mobileNumber", mobileEdit.getText().toString().replace(" ", ""));

        // 设置姓/名/性别/生日
        if (!"ID_CARD".equals(certTypeToCode(cardTypeView.getText().toString()))) {
            // English names, gender and birthday are only sent for types other than the identity
            // card, matching the rows updateNameRows hides. An empty label maps to an empty code
            // and so still sends them.
            paramsMap.put("lastName", lastNameEdit.getText().toString());

            paramsMap.put("firstName", firstNameEdit.getText().toString());

            // M or F from the checked radio button, empty when none is checked.
            String sex = "";
            if (sexGroup.getCheckedRadioButtonId() == R.id.rbMale) {
                sex = "M";
            } else if (sexGroup.getCheckedRadioButtonId() == R.id.rbFemale) {
                sex = "F";
            }
            paramsMap.put("receiverGender", sex);

            paramsMap.put("birthday", birthView.getText().toString());
        }

        // 设置Email
        paramsMap.put("email", emailEdit.getText().toString());

        // Cert number and mobile had their spaces removed above, so the request carries digits
        // without the formatting the watchers add.
        return paramsMap;
    }

    /**
     * Snapshot of the form used by the validators and as the saved entry; unlike buildFormMap it
     * always carries the English names, sex and birthday, and has no receiver id until the server
     * reply sets it.
     */
    private PersonItem buildPersonItem() {
        PersonItem personItem = new PersonItem();

        // 设置姓名
        personItem.setReceiverName(nameEdit.getText().toString());

        // 设置姓/名
        personItem.setLastName(lastNameEdit.getText().toString());
        personItem.setFirstName(firstNameEdit.getText().toString());

        // 设置证件号
        personItem.setCertNo(cardNumEdit.getText().toString().replace(" ", ""));

        // 设置证件类型
        personItem.setCertType(certTypeToCode(cardTypeView.getText().toString()));

        // 设置手机
        personItem.setMobileNumber(mobileEdit.getText().toString().replace(" ", ""));

        // 设置性别
        String sex = "";
        if (sexGroup.getCheckedRadioButtonId() == R.id.rbMale) {
            sex = "M";
        } else if (sexGroup.getCheckedRadioButtonId() == R.id.rbFemale) {
            sex = "F";
        }
        personItem.setReceiverGender(sex);

        // 设置生日
        personItem.setBirthday(birthView.getText().toString());

        // 设置Email
        personItem.setEmail(emailEdit.getText().toString());

        return personItem;
    }

    /**
     * Requirement for the slot being edited, at index persons.size(). Returns null when every slot
     * is filled or there are no requirements, which makes the validators skip their requirement
     * checks.
     */
    private ClientCheckPerson nextPerson() {
        if (CollectionUtils.isNotEmpty(checkPersons)) {
            // Example: three requirements and two saved persons give checkPersons.get(2); with
            // three saved the result is null.
            if (persons != null && persons.size() < checkPersons.size()) {
                return checkPersons.get(persons.size());
            }
        }
        return null;
    }

    /**
     * Maps a display name back to its certificate code; any other name, including the empty label,
     * gives an empty code, which then fails the accepted-types check.
     */
    private String certTypeToCode(String cnName) {
        String code = "";
        if ("身份证".equals(cnName)) {
            code = "ID_CARD";
        } else if ("护照".equals(cnName)) {
            code = "HUZHAO";
        } else if ("港澳通行证".equals(cnName)) {
            code = "GANGAO";
        } else if ("台湾通行证".equals(cnName)) {
            code = "TAIBAO";
        } else if ("回乡证".equals(cnName)) {
            code = "HUIXIANG";
        } else if ("台胞证".equals(cnName)) {
            code = "TAIBAOZHENG";
        }
        return code;
    }

    /**
     * Returns an empty string in every case; it only hides the name error once text is present.
     * Missing names are reported by validateAll.
     */
    private String validateName(ClientCheckPerson checkPerson, PersonItem person) {
        String errMsg = "";
        if (person == null) {
            return errMsg;
        }
        if (checkPerson != null) {
            String name = person.getReceiverName();
            if (StringUtils.isNotEmpty(name)) {
                hideError(nameError);
            }
        }
        return errMsg;
    }

    /**
     * Hides the last name error once text is entered for a non identity card type; like
     * validateName it returns an empty string in every case.
     */
    private String validateLastName(ClientCheckPerson checkPerson, PersonItem person) {
        String errMsg = "";
        if (person == null) {
            return errMsg;
        }
        if (checkPerson != null) {
            String lastName = person.getLastName();
            String certType = person.getCertType();
            if (StringUtils.isNotEmpty(lastName)) {
                if (!PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                    hideError(lastNameError);
                }
            }
        }
        return errMsg;
    }

    /**
     * Same rule as validateLastName, applied to the first name field.
     */
    private String validateFirstName(ClientCheckPerson checkPerson, PersonItem person) {
        String errMsg = "";
        if (person == null) {
            return errMsg;
        }
        if (checkPerson != null) {
            String firstName = person.getFirstName();
            String certType = person.getCertType();
            if (StringUtils.isNotEmpty(firstName)) {
                if (!PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                    hideError(firstNameError);
                }
            }
        }
        return errMsg;
    }

    /**
     * Checks a non-empty card number in order: accepted type, then identity card format, then the
     * age limit. Each later check runs only while cardError is hidden. An empty number changes
     * nothing and returns an empty message.
     */
    private String validateCardNo(ClientCheckPerson checkPerson, PersonItem person) {
        String errMsg = "";
        if (person == null) {
            return errMsg;
        }
        if (checkPerson != null) {
            String certNo = person.getCertNo();
            String certType = person.getCertType();

            List<String> certTypes = getRequiredCertTypes(checkPerson);

            if (StringUtils.isNotEmpty(certNo)) {
                if (certTypes != null && certTypes.size() > 0) {
                    // The type is rejected when its code is not in the slot's accepted list; the
                    // hint text comes from getCertTypeHint.
                    if (!certTypes.contains(certType)) {
                        errMsg = getCertTypeHint(checkPerson);
                        showError(cardError, errMsg);
                    } else {
                        hideError(cardError);
                    }
                    // The format check only runs when the type check left no error showing.
                    if (View.GONE == cardError.getVisibility() && PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                        if (!StringUtils.isIdCard(person.getCertNo())) {
                            showError(cardError, "请输入正确的身份证号");
                            errMsg = "请输入正确的身份证号";
                        } else {
                            hideError(cardError);
                        }
                    }
                }

                //校验年龄
                if (View.GONE == cardError.getVisibility() &&
                        RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(certType) &&
                        !TextUtils.isEmpty(certNo)) {
                    // Feeds the identity number and a limit of 80 years to ExpiryChecker; a
                    // failure shows the message that guests aged 80 or over cannot book.
                    ExpiryChecker.ExpiryInfo info = new ExpiryChecker.ExpiryInfo();
                    info.setYears(80);
                    info.setDate(certNo);
                    boolean isOk = ExpiryChecker.isValid(info);
                    if (!isOk) {
                        errMsg = "本产品不接受" + 80 + "岁以上(含)客人预订，敬请原谅。";
                        showError(cardError, errMsg);
                    } else {
                        hideError(cardError);
                    }
                }

            }
        }
        return errMsg;
    }

    /**
     * Only checks format when the slot requires a mobile and a number has been typed; an empty
     * field changes nothing here.
     */
    private String validateMobile(ClientCheckPerson checkPerson, PersonItem person) {
        String errMsg = "";
        if (person == null) {
            return errMsg;
        }
        if (checkPerson != null) {
            String mobile = person.getMobileNumber();
            // The number was stored without spaces by buildPersonItem, so the format check sees
            // digits only.
            if (StringUtils.isNotEmpty(mobile) && checkPerson.isMobileFlag()) {
                if (!StringUtils.isMobile(person.getMobileNumber())) {
                    errMsg = "请输入正确的手机号";
                    showError(mobileError, errMsg);
                } else {
                    hideError(mobileError);
                }
            }
        }
        return errMsg;
    }

    /**
     * Unlike the others, this requires a gender regardless of the slot requirement; it runs when
     * the radio choice changes.
     */
    private String validateSex(ClientCheckPerson checkPerson, PersonItem person) {
        String errMsg = "";
        if (person == null) {
            return errMsg;
        }

        // Empty gender means neither radio button is checked.
        if (StringUtils.isEmpty(person.getReceiverGender())) {
            errMsg = "请选择性别";
            showError(sexError, errMsg);
        } else {
            hideError(sexError);
        }
        return errMsg;
    }

    /**
     * Only checks format when the slot requires email and one has been typed; an empty field is
     * left to validateAll.
     */
    private String validateEmail(ClientCheckPerson checkPerson, PersonItem person) {
        String errMsg = "";
        if (person == null) {
            return errMsg;
        }
        if (checkPerson != null) {
            String email = person.getEmail();
            if (StringUtils.isNotEmpty(email) && checkPerson.isEmailFlag()) {
                if (!StringUtils.isEmail(person.getEmail())) {
                    errMsg = "请输入正确的邮箱地址";
                    showError(emailError, errMsg);
                } else {
                    hideError(emailError);
                }
            }
        }
        return errMsg;
    }

    /**
     * Requires a non-empty birthday; dateSetListener calls it right after writing the date.
     */
    private String validateBirthday(ClientCheckPerson checkPerson, PersonItem person) {
        String errMsg = "";
        if (StringUtils.isEmpty(person.getBirthday())) {
            errMsg = "请选择出生日期";
            showError(birthError, errMsg);
        } else {
            hideError(birthError);
        }

        return errMsg;
    }

    /**
     * Checks the whole form against the slot. The returned message is that of the last failing
     * check, or empty if none failed. With show true, errors are displayed, passing fields have
     * their errors hidden and the first failing field from name to email takes focus with the
     * keyboard raised.
     */
    private String validateAll(ClientCheckPerson checkPerson, PersonItem person, boolean show) {
        String errMsg = "";
        if (person == null) {
            return errMsg;
        }
        // Stays null when show is false, so silent runs never move focus or raise the keyboard.
        View firstFocusView = null;
        if (checkPerson != null) {
            String cardType;

            // 验证姓名
            if (checkPerson.isFullNameFlag() && StringUtils.isEmpty(person.getReceiverName())) {
                // A name is required only when the slot's full-name flag is set.
                errMsg = "需包含汉字,生僻字可用拼音代替";
                if (show) {
                    showError(nameError, errMsg);
                    firstFocusView = nameEdit;
                }
            } else if (show) {
                hideError(nameError);
            }

            // 验证证件号
            String certNo = person.getCertNo();
            // The code comes from the label via certTypeToCode, so an unknown or empty label is ""
            // and is rejected below.
            cardType = person.getCertType();

            List<String> certTypes = getRequiredCertTypes(checkPerson);

            // All certificate checks, and the English name, sex and birthday checks, run only when
            // the slot accepts at least one type.
            if (certTypes != null && certTypes.size() > 0) {
                // 为空、错误
                if (!certTypes.contains(cardType)) {
                    errMsg = getCertTypeHint(checkPerson);
                    if (show) {
                        showError(cardError, errMsg);
                        if (firstFocusView == null) {
                            firstFocusView = cardNumEdit;
                        }
                    }
                } else if (show) {
                    hideError(cardError);
                }

                // Later card checks are gated on cardError being hidden, so when show is false
                // they depend on the error state left by earlier calls.
                if (View.GONE == cardError.getVisibility()) {
                    if (certTypes.contains(cardType) && StringUtils.isEmpty(certNo)) {
                        errMsg = "请输入正确的" + CERT_TYPE.getCnName(cardType);
                        if (show) {
                            showError(cardError, errMsg);
                            if (firstFocusView == null) {
                                firstFocusView = cardNumEdit;
                            }
                        }
                    } else if (show) {
                        hideError(cardError);
                    }
                }

                // Identity card numbers must also pass the format check before the age check near
                // the end.
                if (View.GONE == cardError.getVisibility()) {
                    if (PersonItem.PersonType.ID_CARD.name().equals(cardType)) {
                        if (!StringUtils.isIdCard(person.getCertNo())) {
                            errMsg = "请输入正确的身份证号";
                            if (show) {
                                showError(cardError, errMsg);
                                if (firstFocusView == null) {
                                    firstFocusView = cardNumEdit;
                                }
                            }
                        } else if (show) {
                            hideError(cardError);
                        }
                    }
                }


                // 证件类型不是身份证，验证英文姓名、性别和生日
                if (!PersonItem.PersonType.ID_CARD.name().equals(cardType)) {
                    // 英文的姓
                    if (checkPerson.isLastNameFlag() && StringUtils.isEmpty(person.getLastName())) {
                        // English last and first names are required per their slot flags, while
                        // sex and birthday are always required for non identity card types.
                        errMsg = "英文的姓只能包含字母";
                        if (show) {
                            showError(lastNameError, errMsg);
                            if (firstFocusView == null) {
                                firstFocusView = lastNameEdit;
                            }
                        }

                    } else if (show) {
                        hideError(lastNameError);
                    }

                    // 验证英文的名
                    if (checkPerson.isFirstNameFlag() && StringUtils.isEmpty(person.getFirstName())) {
                        errMsg = "英文的名只能包含字母";
                        if (show) {
                            showError(this.firstNameError, errMsg);
                            if (firstFocusView == null) {
                                firstFocusView = firstNameEdit;
                            }
                        }

                    } else if (show) {
                        hideError(this.firstNameError);
                    }

                    // 验证性别
                    if (StringUtils.isEmpty(person.getReceiverGender())) {
                        // Sex and birthday errors never take focus, since they are not text
                        // fields.
                        errMsg = "请选择性别";
                        if (show) {
                            showError(sexError, errMsg);
                        }

                    } else if (show) {
                        hideError(sexError);
                    }
                    // 验证生日
                    if (StringUtils.isEmpty(person.getBirthday())) {
                        errMsg = "请选择出生日期";
                        if (show) {
                            showError(birthError, errMsg);
                        }

                    } else if (show) {
                        hideError(birthError);
                    }
                }
            }

            // 验证手机号码
            String mobileNum = person.getMobileNumber();
            // Mobile is required only when the slot's mobile flag is set; an empty or badly
            // formatted number gives the same message.
            if (checkPerson.isMobileFlag()) {
                if (StringUtils.isEmpty(mobileNum)) {
                    errMsg = "请输入正确的手机号";
                    if (show) {
                        showError(mobileError, errMsg);
                        if (firstFocusView == null) {
                            firstFocusView = mobileEdit;
                        }
                    }

                } else if (!StringUtils.isMobile(person.getMobileNumber())) {
                    errMsg = "请输入正确的手机号";
                    if (show) {
                        showError(mobileError, errMsg);
                        if (firstFocusView == null) {
                            firstFocusView = mobileEdit;
                        }
                    }

                } else if (show) {
                    hideError(mobileError);
                }
            }

            // 验证邮箱
            String email = person.getEmail();
            // Email follows the same rule under the slot's email flag.
            if (checkPerson.isEmailFlag()) {
                if (StringUtils.isEmpty(email)) {
                    if (show) {
                        showError(emailError, "请输入正确的邮箱地址");
                        if (firstFocusView == null) {
                            firstFocusView = emailEdit;
                        }
                    }

                    errMsg = "请输入正确的邮箱地址";
                } else if (!StringUtils.isEmail(person.getEmail())) {
                    if (show) {
                        showError(emailError, "请输入正确的邮箱地址");
                        if (firstFocusView == null) {
                            firstFocusView = emailEdit;
                        }
                    }

                    errMsg = "请输入正确的邮箱地址";
                } else if (show) {
                    hideError(emailError);
                }
            }

            //校验年龄
            if (View.GONE == cardError.getVisibility() &&
                    RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(person.getCertType())) {
                // For identity cards the age limit is checked from the card number, which carries
                // the birth date; see validateCardNo for the same 80-year rule.
                String date = person.getCertNo();
                if (!TextUtils.isEmpty(date)) {
                    ExpiryChecker.ExpiryInfo info = new ExpiryChecker.ExpiryInfo();
                    info.setYears(80);
                    info.setDate(date);
                    boolean isOk = ExpiryChecker.isValid(info);
                    if (!isOk) {
                        errMsg = "本产品不接受" + 80 + "岁以上(含)客人预订，敬请原谅。";
                        if (show) {
                            showError(cardError, errMsg);
                            if (firstFocusView == null) {
                                firstFocusView = cardNumEdit;
                            }
                        }
                    } else if (show) {
                        hideError(cardError);
                    }
                }
            }
        }

        // Only set when show is true and at least one focusable check failed.
        if (firstFocusView != null) {
            firstFocusView.requestFocus();

            DisplayUtils.showSoftInput((HolidaySuperFreeChoosePlayPeopleActivity) context);
        }

        // An empty result means the form may be saved; callers only test for emptiness.
        return errMsg;
    }

    /**
     * Null labels are ignored, so the validators may run before every row is bound.
     */
    private void showError(TextView error, String msg) {
        if (error != null) {
            error.setText(msg);
            error.setVisibility(View.VISIBLE);
        }
    }

    private void hideError(TextView error) {
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * Setting empty text also triggers the attached watchers.
     */
    private void clearText(DeleteIconEditText edit) {
        if (edit != null) {
            edit.setText("");
        }
    }

    /**
     * Posts the form to the contact-add endpoint with a blocking progress dialog. On success the
     * server's receiver id is attached and the person is added unless one with the same id is
     * already saved. On failure the dialog is dismissed and the form is left unchanged.
     */
    private void submitPerson() {
        Map<String, String> paramsMap = buildFormMap();

        HttpRequestParams requestParams = new HttpRequestParams(paramsMap);

        // The endpoint is looked up by key through the router, not built here.
        ApiEndpoint url = (ApiEndpoint) ArchmageRouter.lookup("comminfo/url", "MINE_CONTACT_ADD");

        ((HolidaySuperFreeChoosePlayPeopleActivity) context).dialogShow(false);

        ApiProvider.post(context, url, requestParams, new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                ((HolidaySuperFreeChoosePlayPeopleActivity) context).dialogDismiss();

                // Rebuilt from the form at reply time, so edits made while the request was in
                // flight end up in the saved entry.
                PersonItem newPerson = buildPersonItem();

                // If the reply cannot be parsed or has no data, the new person keeps a null
                // receiver id.
                HolidayPlayPeopleModel model = JsonUtils.fromJson(response, HolidayPlayPeopleModel.class);
                if (model != null && model.data != null) {
                    newPerson.setReceiverId(model.data.receiverId);
                }

                // A repeated receiver id shows a toast and leaves the form as it is.
                if (isDuplicate(newPerson)) {
                    AppToast.showShort(context, "已存在相同的游玩人");
                } else {
                    persons.add(newPerson);
                    refreshList();

                    // When the last slot is filled, the form is wiped and hidden; otherwise the
                    // next slot, at index persons.size(), is bound.
                    if (persons.size() == requiredCount) {
                        clearFields();
                        editContainer.setVisibility(View.GONE);
                    } else {
                        showPerson(persons.size());
                    }
                    updateCountText(checkPersons, persons, titleView);
                }
            }


            @Override
            public void onFailure(int statusCode, Throwable error) {
                ((HolidaySuperFreeChoosePlayPeopleActivity) context).dialogDismiss();

            }
        });
    }

    /**
     * Compares receiver ids only. A null id on the new person is compared as "", which matches
     * only a saved person whose id is the empty string.
     */
    private boolean isDuplicate(PersonItem person) {
        boolean isDuplicate = false;
        if (person != null) {
            for (PersonItem p : persons) {
                if (StringUtils.nullToEmpty(person.getReceiverId()).equals(p.getReceiverId())) {
                    isDuplicate = true;
                }
            }
        }
        return isDuplicate;
    }

    /**
     * Replaces the count title with "游玩人" followed by a colored parenthetical asking to complete
     * the traveller details, sized 14 dp; the next updateCountText call restores the count.
     */
    private void showIncompleteHint() {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff740d"));
        SpannableStringBuilder itemName = new SpannableStringBuilder("游玩人 (请补全游玩人信息)");
        itemName.setSpan(colorSpan, "游玩人 ".length(), "游玩人 (请补全游玩人信息)".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // true makes the size density-independent, in dp.
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(14, true);
        itemName.setSpan(textSizeSpan, "游玩人 ".length(), "游玩人 (请补全游玩人信息)".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(itemName);
    }

    /**
     * Inflated without a parent, so the caller must add it to its layout.
     */
    public View getRootView() {
        return rootView;
    }

    public void refreshList() {
        if (personAdapter != null) {
            personAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles two request codes: 2 from pickContact, which fills the mobile field, and 1 from the
     * edit screen opened by a list row, which updates or removes a saved person.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if (data != null) {
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        // The last path segment of the picked contact's URI is its id, which
                        // readContact uses to look up the number.
                        String id = contactData.getLastPathSegment();
                        if (!StringUtils.isEmpty(id)) {
                            Contacer contacer = HolidayOrderUtils.readContact(context, id);
                            if (contacer != null) {
                                // Cleared first so the watcher reformats from scratch, then the
                                // cursor is placed after the new number.
                                mobileEdit.setText("");
                                mobileEdit.setText(contacer.number);
                                mobileEdit.requestFocus();
                                mobileEdit.setSelection(mobileEdit.getText().toString().length());
                            }
                        }
                    }
                }
                break;
            case 1:
                // The edit screen returns a bundle holding the edited person and an isDelete flag.
                Bundle b = data.getBundleExtra("bundle");
                if (b != null) {
                    PersonItem newPerson = (PersonItem) b.getSerializable("personItem");
                    boolean isDelete = b.getBoolean("isDelete");
                    if (newPerson != null) {
                        // The entry is found by receiver id; an id not in persons leaves the list
                        // untouched.
                        int index = findPersonIndex(newPerson.getReceiverId(), persons);
                        if (index != -1) {
                            if (isDelete) {
                                persons.remove(index);
                            } else {
                                persons.set(index, newPerson);
                            }
                            // A deletion reopens a slot: the count is refreshed, the button
                            // reverts to "save and add next" and the form is bound to the freed
                            // slot at persons.size(), which also shows it.
                            if (isDelete) {
                                updateCountText(checkPersons, persons, titleView);
                                if (editContainer.getVisibility() == View.VISIBLE) {
                                    addButton.setText("保存并添加下一个");
                                    addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_order_play_people_add_white, 0, 0, 0);
                                    indexView.setText("" + (persons.size() + 1));
                                }
                                showPerson(persons.size());
                            }
                        }
                        refreshList();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false while the form is visible, after showing its errors, so an unfinished slot
     * always blocks. Otherwise each saved person is checked against its slot by validatePerson,
     * stopping at the first failure; with no requirements the result is true.
     */
    public boolean validateAllPersons() {
        if (editContainer.getVisibility() == View.VISIBLE) {
            validateAll(nextPerson(), buildPersonItem(), true);
            return false;
        } else {
            if (checkPersons != null && checkPersons.size() > 0) {
                for (int i = 0, size = persons.size(); i < size; i++) {
                    PersonItem person = persons.get(i);
                    if (person != null) {
                        if (!validatePerson(context, person, i, checkPersons)) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Adds the saved travellers to the order request; with none saved the params are left as they
     * are.
     */
    public void fillRequestParams(HttpRequestParams params) {
        if (persons != null && persons.size() > 0) {
            fillRequestParams(params, persons);
        } else {
            return;
        }

    }

    /**
     * Renders each saved person with their index, name, phone, certificate and any warning;
     * tapping a row opens the edit screen with request code 1.
     */
    class PersonListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return persons == null ? 0 : persons.size();
        }

        @Override
        public Object getItem(int position) {
            return persons.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses convertView through its ViewHolder2 tag, so every field below must be set or
         * hidden on each call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PlayPeopleEditor.PersonListAdapter.ViewHolder2 holder2;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_play_people_complete_edit_item, null);
                holder2 = new PlayPeopleEditor.PersonListAdapter.ViewHolder2();
                holder2.lineView = convertView.findViewById(R.id.top_line);
                holder2.indexView = (TextView) convertView.findViewById(R.id.tv_play_people_index);
                holder2.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder2.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
                holder2.cardView = (TextView) convertView.findViewById(R.id.tv_card);
                holder2.warningView = (TextView) convertView.findViewById(R.id.tv_warning);
                holder2.editIcon = (ImageView) convertView.findViewById(R.id.iv_edit);
                convertView.setTag(holder2);
            } else {
                holder2 = (PlayPeopleEditor.PersonListAdapter.ViewHolder2) convertView.getTag();
            }

            // The divider runs flush for the first row and is inset by 10 dp for the others.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder2.lineView.getLayoutParams();
            if (params != null) {
                if (position == 0) {
                    params.leftMargin = 0;
                } else {
                    params.leftMargin = DisplayUtils.dpToPx(10);
                }
            }

            holder2.indexView.setText("" + (position + 1));
            if (StringUtils.isEmpty(persons.get(position).getReceiverName())) {
                holder2.nameView.setVisibility(View.GONE);
            } else {
                holder2.nameView.setVisibility(View.VISIBLE);
                holder2.nameView.setText(persons.get(position).getReceiverName());
            }

            if (StringUtils.isEmpty(persons.get(position).getMobileNumber())) {
                holder2.phoneView.setVisibility(View.GONE);
            } else {
                holder2.phoneView.setVisibility(View.VISIBLE);
                holder2.phoneView.setText("手机号:" + HolidayOrderUtils.formatPhone(StringUtils.nullToEmpty(persons.get(position).getMobileNumber())));
            }

            // Certificate types shown as "客服联系我提供" hide the certificate line; other types hide it
            // only when the number is empty.
            String cardType = CERT_TYPE.getCnName(persons.get(position).getCertType());
            if ("客服联系我提供".equals(cardType)) {
                holder2.cardView.setText("");
                holder2.cardView.setVisibility(View.GONE);
            } else {
                if (StringUtils.isEmpty(persons.get(position).getCertNo())) {
                    holder2.cardView.setVisibility(View.GONE);
                } else {
                    holder2.cardView.setVisibility(View.VISIBLE);
                    holder2.cardView.setText(cardType + ":" + HolidayOrderUtils.formatIdCard(StringUtils.nullToEmpty(persons.get(position).getCertNo())));
                }
            }

            // getValidationError returns "OK" when the person meets its slot's requirement; any
            // other text is shown as the warning.
            final String check = getValidationError(persons.get(position), position, checkPersons);
            if ("OK".equals(check)) {
                holder2.warningView.setVisibility(View.GONE);
            } else {
                holder2.warningView.setVisibility(View.VISIBLE);
                holder2.warningView.setText(check);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    PersonItem contact = persons.get(position);
                    bundle.putBoolean("isEdit", true);
                    bundle.putSerializable("contact", contact);
                    // The slot requirement is only passed when the position has one; the edit
                    // screen returns through onActivityResult request code 1.
                    if (position > -1 && position < checkPersons.size()) {
                        bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(checkPersons.get(position), ""));
                    }
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaForResult(context, "comminfo/CommonTraverActivity", intent, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's views so getView does not look them up again.
         */
        class ViewHolder2 {
            View lineView;
            TextView indexView;
            TextView nameView;
            TextView phoneView;
            TextView cardView;
            TextView warningView;
            ImageView editIcon;
        }
    }

    /**
     * Writes the chosen date as yyyy-MM-dd with zero padding, then re-validates. Example: 1987,
     * month 0, day 1 becomes "1987-01-01"; 2000, month 10, day 15 becomes "2000-11-15".
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                              int selectedDay) {
            // selectedMonth is 0-based, so values below 9 are months 1 to 9, which need a leading
            // zero once 1 is added.
            if (selectedMonth < 9 && selectedDay < 10) {
                birthView.setText(selectedYear + "-0" + (selectedMonth + 1) + "-0" + selectedDay);
            } else if (selectedMonth < 9 && selectedDay >= 10) {
                birthView.setText(selectedYear + "-0" + (selectedMonth + 1) + "-" + selectedDay);
            } else if (selectedMonth >= 9 && selectedDay < 10) {
                birthView.setText(selectedYear + "-" + (selectedMonth + 1) + "-0" + selectedDay);
            } else {
                birthView.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
            }
            // Shows or hides the birthday error, then refreshes the title from a silent full
            // validation.
            validateBirthday(nextPerson(), buildPersonItem());
            if (StringUtils.isEmpty(validateAll(nextPerson(), buildPersonItem(), false))) {
                updateCountText(checkPersons, persons, titleView);
            } else {
                showIncompleteHint();
            }
        }
    };

    /**
     * Called after a pinyin value has been written into the target field, letting checkNamePinyin
     * chain the last name and first name choosers.
     */
    static interface PinyinCallback {
        void onPinyinDone();
    }
}
