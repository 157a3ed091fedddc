/*
 * Collects, one slot at a time, the people listed in clientPeople for a sign-order form. Each
 * ClientCheckPerson holds the rules for one slot, and the slot being edited is the one at index
 * selectedPeople.size(). The constructor inflates the root view, and initPeopleViews builds the
 * list of saved people plus one reusable edit form; showPerson clears that form and bindPersonItem
 * rewires its listeners and visible fields for the current slot. Field listeners run a
 * single-field validator plus a silent validateAll to pick the title hint, while the save button
 * runs validateAll with errors shown and, when it passes, saves the person and moves to the next
 * slot. Results from the person editor and the contact picker come back through onActivityResult,
 * and PersonListStore keeps locally created people until onDestroy clears it.
 */
package com.alsaria.route.order.group.signorder.person2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconBankCardWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconSpacedPhoneWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconWatcher;
import com.alsaria.base.view.editwidget.DeleteIconEditText;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.PinyinUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.common.CERT_TYPE;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.MyDatePickerDialog;
import com.alsaria.route.common.util.ExpiryChecker;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.signorder.activity.SignOrderPresenter;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;
import com.alsaria.route.order.group.signorder.person.PersonInfoValidator;
import com.tellevio.android.model.Contacer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 游玩人编辑区域：包含游玩人列表和编辑表单
 */
public class PlayPeopleEditSection extends PersonInfoValidator {

    /**
     * Requirement list with one entry per slot to fill; entry i gives the rules (allowed cert
     * types and name, mobile and email flags) for the i-th person.
     */
    private List<ClientCheckPerson> clientPeople;
    private String promptText;
    /**
     * Number of slots. It stays 0 when the list is null or empty, so the save label check in
     * bindPersonItem (index + 1 == peopleCount) can then never pick the plain save label.
     */
    private int peopleCount;

    /**
     * People already saved, in slot order. Its size is the index of the slot being edited, as read
     * by nextClientPerson and passed to showPerson after each add or delete.
     */
    private List<PersonItem> selectedPeople = new ArrayList<>();
    private View rootView;
    private TextView titleView;
    private WrapHeightListView peopleList;
    private LinearLayout editContainer;
    private TextView promptView;
    private PersonListAdapter playerAdapter;
    /**
     * The single edit form, inflated once into editContainer and reused for every slot; only its
     * contents and listeners change between slots.
     */
    private View itemView;
    private DeleteIconEditText nameEdit;
    private TextView nameError;
    private RelativeLayout lastNameLayout;
    private DeleteIconEditText lastNameEdit;
    private TextView lastNameError;
    private RelativeLayout firstNameLayout;
    private DeleteIconEditText firstNameEdit;
    private TextView firstNameError;
    private DeleteIconEditText cardNoEdit;
    private RelativeLayout cardLayout;
    private TextView cardTypeView;
    private TextView cardNoError;
    private RelativeLayout mobileLayout;
    private DeleteIconEditText mobileEdit;
    private TextView mobileError;
    private ImageView addPhoneIcon;
    private RelativeLayout sexLayout;
    private RadioGroup sexGroup;
    private TextView genderError;
    private RelativeLayout birthLayout;
    private TextView birthView;
    private TextView birthError;
    private RelativeLayout emailLayout;
    private DeleteIconEditText emailEdit;
    private TextView emailError;
    private LinearLayout addLayout;
    private TextView addText;
    /**
     * Default date for the birthday picker when the field is empty. The month is 0-based as
     * DatePicker expects, so these three give 1987-01-01.
     */
    private int defaultYear = 1987;
    private int defaultDay = 1;
    private int defaultMonth = 0;
    /**
     * Two card-number watchers share cardNoEdit; switchCardWatcher keeps at most one of them
     * attached, chosen by the displayed cert type.
     */
    private ClearIconBankCardWatcher idCardWatcher;
    private ClearIconWatcher otherCardWatcher;
    private ClearIconSpacedPhoneWatcher phoneWatcher;

    /**
     * Builds the whole section at once. The root view must be inflated before initPeopleViews,
     * because every view lookup there goes through rootView.
     */
    public PlayPeopleEditSection(SignOrderContract presenter, List<ClientCheckPerson> people, String promptText) {
        super(presenter);
        this.clientPeople = people;
        this.promptText = promptText;
        if (CollectionUtils.isNotEmpty(people)) {
            peopleCount = people.size();
        }
        // The same presenter is also passed to super; this assignment sets the field this class
        // reads from.
        this.presenter = presenter;
        rootView = inflateView();
        initPeopleViews();
    }

    @Override
    public View getExtraView() {
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_choose_play_people_no_people_layout;
    }

    @Override
    public ViewGroup getContainer() {
        return presenter.getContainerView();
    }

    public List<PersonItem> getSelectedPeople() {
        return selectedPeople;
    }

    /**
     * Setup order matters: the list and adapter come first, then the edit form is inflated, its
     * views are bound, watchers are made over those views, and only then is slot 0 shown. Creating
     * the watchers before bindEditViews would give them null edit texts.
     */
    void initPeopleViews() {
        titleView = rootView.findViewById(R.id.tvPlayPeopleTitle);
        peopleList = rootView.findViewById(R.id.lvPlayPeople);
        editContainer = rootView.findViewById(R.id.ll_edit_people);
        promptView = rootView.findViewById(R.id.tvTravellerPrompt);
        // The title starts with the hint for people still missing, computed from the empty
        // selected list.
        showMissingPersonHint(clientPeople, selectedPeople, titleView);

        promptView.setText(promptText);

        playerAdapter = new PersonListAdapter(presenter.getContext2(), selectedPeople, this, clientPeople);
        peopleList.setAdapter(playerAdapter);
        // Opens the person editor for a saved row, with request code 289. onActivityResult handles
        // that code by replacing or removing the row matched by receiverId.
        playerAdapter.setOnEditListener(new PersonListAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(PersonItem personItem, int index) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                PersonItem person = selectedPeople.get(index);
                bundle.putBoolean("isEdit", true);
                bundle.putSerializable("contact", person);
                // Rule data for that row is attached only when the row index has a matching
                // requirement entry.
                if (index > -1 && index < clientPeople.size()) {
                    bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(clientPeople.get(index), ""));
                }
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaForResult(presenter.getContext2(), "comminfo/CommonTraverActivity", intent, 289);
            }
        });
        refreshList();

        itemView = LayoutInflater.from(presenter.getContext2()).inflate(
				R.layout.holiday_group_play_people_edit_item, editContainer, false);
        editContainer.addView(itemView);
        bindEditViews();
        initWatchers();
        // Slot 0 is the first one to fill, because selectedPeople is still empty here.
        showPerson(0);
    }

    private void initWatchers() {
        idCardWatcher = new ClearIconBankCardWatcher(presenter.getContext2(), cardNoEdit);
        otherCardWatcher = new ClearIconWatcher(presenter.getContext2(), cardNoEdit);
        phoneWatcher = new ClearIconSpacedPhoneWatcher(presenter.getContext2(), mobileEdit);
    }

    /**
     * Shows the form and loads the rules for one slot. If the list is empty or the index is past
     * the last slot, only the visibility changes and the fields keep their current text. A null
     * entry also returns before clearing.
     */
    private void showPerson(int index) {
        editContainer.setVisibility(View.VISIBLE);
        if (CollectionUtils.isNotEmpty(clientPeople) && index < clientPeople.size()) {
            ClientCheckPerson person = clientPeople.get(index);
            if (person == null) {
                return;
            }
            // Clearing must come before binding. bindPersonItem sets the cert type text and the
            // label but does not reset typed values or error views.
            clearFields();
            bindPersonItem(person, index);
        }
    }

    /**
     * Looks up every view of the inflated edit item. It must run before initWatchers and before
     * any clear, bind or validate call, since all of them use these fields.
     */
    private void bindEditViews() {
        nameEdit = itemView.findViewById(R.id.edt_name);
        nameError = itemView.findViewById(R.id.tv_name_error);
        lastNameLayout = itemView.findViewById(R.id.rl_last_name);
        lastNameEdit = itemView.findViewById(R.id.edt_last_name);
        lastNameError = itemView.findViewById(R.id.tv_last_name_error);
        firstNameLayout = itemView.findViewById(R.id.rl_first_name);
        firstNameEdit = itemView.findViewById(R.id.edt_first_name);
        firstNameError = itemView.findViewById(R.id.tv_first_name_error);
        cardNoEdit = itemView.findViewById(R.id.edt_card_num);
        cardLayout = itemView.findViewById(R.id.rl_card);
        cardTypeView = itemView.findViewById(R.id.tv_card_type);
        cardNoError = itemView.findViewById(R.id.tv_card_error);
        mobileLayout = itemView.findViewById(R.id.rl_mobile);
        mobileEdit = itemView.findViewById(R.id.edt_mobile);
        mobileError = itemView.findViewById(R.id.tv_mobile_error);
        addPhoneIcon = itemView.findViewById(R.id.iv_add_phone);
        sexLayout = itemView.findViewById(R.id.rl_sex);
        sexGroup = itemView.findViewById(R.id.rg_sex);
        genderError = itemView.findViewById(R.id.tv_sex_error);
        birthLayout = itemView.findViewById(R.id.rl_birth);
        birthView = itemView.findViewById(R.id.tv_birth);
        birthError = itemView.findViewById(R.id.tv_birth_error);
        emailLayout = itemView.findViewById(R.id.rl_email);
        emailEdit = itemView.findViewById(R.id.edt_email);
        emailError = itemView.findViewById(R.id.tv_email_error);
        addLayout = itemView.findViewById(R.id.ll_add);
        addText = itemView.findViewById(R.id.tv_add);
    }

    /**
     * Resets every input to empty and hides every error view. It leaves the cert type text and
     * field visibility to bindPersonItem.
     */
    private void clearFields() {
        clearText(nameEdit);
        hideError(nameError);
        clearText(lastNameEdit);
        hideError(lastNameError);
        clearText(firstNameEdit);
        hideError(firstNameError);
        clearText(cardNoEdit);
        hideError(cardNoError);
        clearText(mobileEdit);
        hideError(mobileError);
        sexGroup.clearCheck();
        hideError(genderError);
        birthView.setText("");
        hideError(birthError);
        clearText(emailEdit);
        hideError(emailError);
    }

    /**
     * Runs each time a slot is shown, and replaces the listeners from the previous slot because
     * each setter keeps only one listener. The callbacks validate against nextClientPerson()
     * rather than the person argument; both are the same slot while the form shows
     * selectedPeople.size().
     */
    private void bindPersonItem(final ClientCheckPerson person, final int index) {
        // Clearing a field runs that field's validator, then a silent validateAll (setFocus
        // false). An empty result restores the missing-people title; any message shows the
        // incomplete hint instead.
        nameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(nameEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateReceiverName(nextClientPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validateAll(nextClientPerson(), buildPersonItem(), false))) {
                    showMissingPersonHint(clientPeople, selectedPeople, titleView);
                } else {
                    showIncompleteHint();
                }
            }
        }));
        lastNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(lastNameEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateLastName(nextClientPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validateAll(nextClientPerson(), buildPersonItem(), false))) {
                    showMissingPersonHint(clientPeople, selectedPeople, titleView);
                } else {
                    showIncompleteHint();
                }
            }
        }){
            // Leaving the last-name field may fill the split name fields from the full name;
            // autoFillName does nothing unless both of them are empty.
            @Override
            public void onUnfocused() {
                super.onUnfocused();
                autoFillName();
            }
        });
        firstNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(firstNameEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateFirstName(nextClientPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validateAll(nextClientPerson(), buildPersonItem(), false))) {
                    showMissingPersonHint(clientPeople, selectedPeople, titleView);
                } else {
                    showIncompleteHint();
                }
            }
        }){
            @Override
            public void onUnfocused() {
                super.onUnfocused();
                autoFillName();
            }
        });
        // Both split name fields get the same input filter from DisplayUtils.
        DisplayUtils.applyNameFilter(firstNameEdit);
        DisplayUtils.applyNameFilter(lastNameEdit);
        // Picks the initial cert type: ID_CARD's display name if the slot allows it, otherwise the
        // first allowed type. With no allowed types the card row is hidden and the type text is
        // empty.
        List<String> certs = getAllowedCertTypes(person);
        if (CollectionUtils.isNotEmpty(certs)){
            cardLayout.setVisibility(View.VISIBLE);
            if (certs.contains(PersonItem.PersonType.ID_CARD.name())) {
                cardTypeView.setText(CERT_TYPE.getCnName(PersonItem.PersonType.ID_CARD.name()));
            } else {
                cardTypeView.setText(CERT_TYPE.getCnName(certs.get(0)));
            }
        } else {
            cardTypeView.setText("");
            cardLayout.setVisibility(View.GONE);
        }
        // Resets the size to 14dip because the cert popup may have shrunk it to 11dip for a long
        // label on an earlier slot.
        cardTypeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Runs after the cert type text is set, because the split-name, birthday and sex rows
        // depend on that text.
        updateFieldVisibility();
        cardTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The keyboard is hidden first so the cert type popup is not drawn under it.
                DisplayUtils.hideSoftInput((Activity) presenter.getContext2());
                showCertTypePopup(person);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Re-attaches the card watcher that matches the type just shown; the change is posted, so
        // it takes effect on a later pass of the UI thread.
        switchCardWatcher();
        cardNoEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(cardNoEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateCardNo(nextClientPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validateAll(nextClientPerson(), buildPersonItem(), false))) {
                    showMissingPersonHint(clientPeople, selectedPeople, titleView);
                } else {
                    showIncompleteHint();
                }
            }
        }));
        // The mobile row follows the slot's mobile flag; validateMobile and validateAll check the
        // number only when the same flag is set.
        if (person.isMobileFlag()) {
            mobileLayout.setVisibility(View.VISIBLE);
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
        // Removing before adding keeps one phoneWatcher on mobileEdit even though this method runs
        // again for every slot.
        mobileEdit.post(new Runnable() {
            @Override
            public void run() {
                mobileEdit.removeTextChangedListener(phoneWatcher);
                mobileEdit.addTextChangedListener(phoneWatcher);
            }
        });
        mobileEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(mobileEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateMobile(nextClientPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validateAll(nextClientPerson(), buildPersonItem(), false))) {
                    showMissingPersonHint(clientPeople, selectedPeople, titleView);
                } else {
                    showIncompleteHint();
                }
            }
        }));
        addPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only asks the presenter for contact permission. The contact list is opened by
                // pickContact, whose result arrives under request code 19.
                presenter.requestContactsPermission(22);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A gender change checks only the gender field; the title hint is not refreshed here.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                validateGender(nextClientPerson(), buildPersonItem());
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        birthView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DisplayUtils.hideSoftInput((Activity) presenter.getContext2());
                int yearI = 0;
                int monthI = 0;
                int dayI = 0;
                // Reads back a date in yyyy-MM-dd form. For "1990-03-05" the parts are "1990",
                // "03", "05"; the leading zero is stripped so the month becomes 3 - 1 = 2
                // (0-based) and the day becomes 5.
                String birthday = birthView.getText().toString();
                String[] parts = birthday.split("-");
                // An empty field splits into one part, so yearI stays 0 and the default date is
                // used.
                if (parts.length == 3) {
                    yearI = HolidayUtils.parseIntOrZero(parts[0]);
                    if (parts[1].startsWith("0")) {
                        monthI = HolidayUtils.parseIntOrZero(parts[1].replaceFirst("0", "")) - 1;
                    } else {
                        monthI = HolidayUtils.parseIntOrZero(parts[1]) - 1;
                    }
                    if (parts[2].startsWith("0")) {
                        dayI = HolidayUtils.parseIntOrZero(parts[2].replaceFirst("0", ""));
                    } else {
                        dayI = HolidayUtils.parseIntOrZero(parts[2]);
                    }
                }
                // Both branches open the same dialog. The only difference is whether the starting
                // date comes from the defaults or from the parsed field.
                if (yearI == 0) {
                    yearI = defaultYear;
                    monthI = defaultMonth;
                    dayI = defaultDay;

                    DatePickerDialog pickerDialog = new MyDatePickerDialog(
                            presenter.getContext2(),
                            3,
                            dateSetListener,
                            yearI,
                            monthI,
                            dayI);
                    pickerDialog.show();

                } else {
                    DatePickerDialog pickerDialog = new MyDatePickerDialog(
                            presenter.getContext2(),
                            3,
                            dateSetListener,
                            yearI,
                            monthI,
                            dayI);

                    pickerDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The email row follows the slot's email flag, the same flag validateEmail and validateAll
        // check.
        if (person.isEmailFlag()) {
            emailLayout.setVisibility(View.VISIBLE);
        } else {
            emailLayout.setVisibility(View.GONE);
        }
        emailEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(emailEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateEmail(nextClientPerson(), buildPersonItem());
                if (StringUtils.isEmpty(validateAll(nextClientPerson(), buildPersonItem(), false))) {
                    showMissingPersonHint(clientPeople, selectedPeople, titleView);
                } else {
                    showIncompleteHint();
                }
            }
        }));
        //添加，或是编辑index 修改标题
        if (index + 1 == peopleCount) {
            // The last slot gets the plain save label with no icon. For example, with 3 slots,
            // index 2 gives 2 + 1 == 3.
            addText.setText("保存");
            addText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            addText.setText("保存并添加下一个");
            addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_group_ic_add_play_people, 0, 0, 0);
        }
        // Save runs validateAll with setFocus true, so errors are shown and the first bad field
        // takes focus. The person is saved only when no message is returned.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DisplayUtils.hideSoftInput((Activity) presenter.getContext2());
                if (StringUtils.isEmpty(validateAll(nextClientPerson(), buildPersonItem(), true))) {
                    savePerson();
                } else {
                    showIncompleteHint();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Splits a full name into the two pinyin name fields: the first character goes to the last
     * name and the rest to the first name. For a three-character name, one character goes to
     * lastNameEdit and two to firstNameEdit. It runs only when the full name is non-empty and both
     * split fields are empty after spaces are removed.
     */
    private void autoFillName() {
        final String name = nameEdit.getText().toString().
                replaceAll(" ", "");
        String lastName = lastNameEdit.getText().toString().
                replaceAll(" ", "");
        String firstName = firstNameEdit.getText().toString().
                replaceAll(" ", "");
        if (TextUtils.isEmpty(name) || !TextUtils.isEmpty(lastName)
                || !TextUtils.isEmpty(firstName)) {
            return;
        }
        DisplayUtils.hideSoftInput((Activity)presenter.getContext2());
        // The first-name fill starts from the last-name callback, so the two pinyin dialogs can
        // never be open at the same time.
        fillNameWithPinyin(name.substring(0, 1), lastNameEdit, new Callback2() {
            @Override
            public void onDone() {
                if (!TextUtils.isEmpty(name) && name.length() > 1) {
                    DisplayUtils.hideSoftInput((Activity)presenter.getContext2());
                    fillNameWithPinyin(name.substring(1), firstNameEdit, new Callback2() {
                        @Override
                        public void onDone() {
                            // The 100 ms delay lets the first-name field take focus and move its
                            // cursor to the end after the text update.
                            firstNameEdit.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    firstNameEdit.requestFocus();
                                    firstNameEdit.setSelection(
                                            firstNameEdit.getText().toString().trim().length());
                                }
                            }, 100);
                        }
                    });
                }
                // After the last name is filled, its clear icon is removed and focus leaves it, so
                // the focus listener does not immediately run autoFillName again.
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

    /**
     * Attaches the ID-card watcher only when the shown type text is the ID card display name, and
     * the plain clear-icon watcher for any other type. Both are removed first, so exactly one
     * watcher ends up attached.
     */
    private void switchCardWatcher() {
        cardNoEdit.post(new Runnable() {
            @Override
            public void run() {
                cardNoEdit.removeTextChangedListener(idCardWatcher);
                cardNoEdit.removeTextChangedListener(otherCardWatcher);
                if (cardTypeView.getText().toString().equals("身份证")) {
                    cardNoEdit.addTextChangedListener(idCardWatcher);
                } else {
                    cardNoEdit.addTextChangedListener(otherCardWatcher);
                }
            }
        });
    }

    /**
     * Starts the system contact picker; onActivityResult handles request code 19 by copying the
     * picked number into mobileEdit.
     */
    public void pickContact() {
        // 直接激活android原生系统通讯录界面
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        ((Activity) presenter.getContext2()).startActivityForResult(intent, 19);
    }

    /**
     * Shows the allowed cert types for the slot as a bottom popup of display names and applies the
     * user's choice to the form.
     */
    private void showCertTypePopup(final ClientCheckPerson person) {
        final CommonListViewPopupWindow popup = new CommonListViewPopupWindow(presenter.getContext2()) {
            @Override
            public int getPopupHeight() {
                return PlayPeopleEditSection.this.getPopupHeight();
            }

            @Override
            public int getLayoutId() {
                return R.layout.holiday_group_list_pop;
            }
        };
        List<String> certs = getAllowedCertTypes(person);
        // With no allowed types the popup still offers one ID_CARD option.
        if (certs.size() == 0) {
            certs.add(PersonItem.PersonType.ID_CARD.name());
        }
        final String[] options = new String[certs.size()];
        for (int i = 0, size = certs.size(); i < size; i++) {
            options[i] = CERT_TYPE.getCnName(certs.get(i));
        }
        FilterListAdapter adapter = new FilterListAdapter(presenter.getContext2(), options);
        popup.setAdapter(adapter);
        popup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((FilterListAdapter) popup.getAdapter()).setSelectedIndex(position);
                // Choosing a different type clears the card number, because a number typed for one
                // type is not kept for another.
                if (!cardTypeView.getText().toString()
                        .equals(options[position])){
                    cardNoEdit.setText("");
                }
                cardTypeView.setText(options[position]);
                // Labels longer than 4 characters are drawn at 11dip so they fit; shorter ones use
                // the default 14dip.
                if (StringUtils.nullToEmpty(options[position]).length() > 4) {
                    cardTypeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                } else {
                    cardTypeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                // After a type change the rows are shown or hidden again, the number is checked
                // again, and the matching watcher is attached, in that order.
                updateFieldVisibility();
                // 重新校验证件号
                validateCardNo(nextClientPerson(), buildPersonItem());
                // When the error view is visible and the number is empty, the error text is
                // replaced with a prompt built from the chosen option.
                if (cardNoError.getVisibility() == View.VISIBLE && StringUtils.isEmpty(cardNoEdit.getText().toString())) {
                    String hint = "请输入正确的" + CERT_TYPE.getCnName(options[position]);
                    showError(cardNoError, hint);
                }
                switchCardWatcher();
                popup.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

        });
        // Marks the current type as selected in the popup. When no option matches, the first one
        // (index 0) is selected.
        String cur = cardTypeView.getText().toString();
        int index = 0;
        for (int i = 0, length = options.length; i < length; i++) {
            if (options[i].equals(cur)) {
                index = i;
            }
        }
        ((FilterListAdapter) popup.getAdapter()).setSelectedIndex(index);
        popup.setAnchorView(cardTypeView);
        popup.showAtLocation(cardTypeView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Popup height is the screen height minus the top of the visible frame, minus the navigation
     * bar when one exists. For example, 2340 - 80 - 130 = 2130 pixels.
     */
    private int getPopupHeight() {
        int height = DisplayUtils.getDisplayMetrics(presenter.getContext2()).heightPixels
                - DisplayUtils.getVisibleFrame(presenter.getContext2()).top;
        return DisplayUtils.hasNavigationBar() ? height
                - DisplayUtils.getNavigationBarHeight(presenter.getContext2()) : height;
    }

    /**
     * Name split, birthday and sex rows are shown only for a non-empty, non-ID cert type. With
     * ID_CARD or no type they are hidden, which matches validateAll checking those fields only for
     * non-ID types.
     */
    private void updateFieldVisibility() {
        if (!cardTypeView.getText().toString().equals(CERT_TYPE.getCnName(PersonItem.PersonType.ID_CARD.name()))
                && !TextUtils.isEmpty(cardTypeView.getText().toString())) {
            firstNameLayout.setVisibility(View.VISIBLE);
            lastNameLayout.setVisibility(View.VISIBLE);
            birthLayout.setVisibility(View.VISIBLE);
            sexLayout.setVisibility(View.VISIBLE);
        } else {
            firstNameLayout.setVisibility(View.GONE);
            lastNameLayout.setVisibility(View.GONE);
            birthLayout.setVisibility(View.GONE);
            sexLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets targetEdit to the pinyin of name and then calls callback.onDone. A null name or target
     * returns without calling the callback.
     */
    private void fillNameWithPinyin(String name, final EditText targetEdit, final Callback2 callback) {
        if (name == null || targetEdit == null) {
            return;
        }
        final char[] chars = name.toCharArray();
        // Records, by character position, each character that has more than one pinyin reading.
        // Here it is used only to decide whether the dialog is needed.
        final SparseArray<String[]> polyphoneTable = new SparseArray<>();
        for (int i = 0, length = chars.length; i < length; i++) {
            String c = String.valueOf(chars[i]);
            if (!StringUtils.isNotEmpty(c)) {
                continue;
            }
            String[] pinyins = PinyinUtils.toPinyinArray(c);
            if (pinyins != null && pinyins.length > 1) {
                polyphoneTable.put(i, pinyins);
            }
        }
        // With no multi-reading characters the text is converted directly and the callback runs
        // right away, before this method returns.
        if (polyphoneTable.size() == 0) {
            targetEdit.setText(PinyinUtils.toPinyin(name));
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        // With multi-reading characters the user picks the spelling in a dialog. Only the confirm
        // result sets the text and calls the callback; the manual-entry action does nothing, so
        // any chained fill stops there.
        ConfirmDialogHelper.showPinyinDialog(presenter.getContext2(),
                "选择拼音", name,
                "手动输入", new ConfirmDialogHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                    }
                }, "确定", new ConfirmDialogHelper.ResultCallback() {
                    @Override
                    public void onResult(String text) {
                        targetEdit.setText(text);
                        if (callback != null) {
                            callback.onDone();
                        }
                    }
                });
    }

    /**
     * Takes a fresh snapshot of the form as a PersonItem. Every validator and the save path work
     * on such a snapshot rather than on the views.
     */
    private PersonItem buildPersonItem() {
        PersonItem item = new PersonItem();
        item.setReceiverName(nameEdit.getText().toString());
        item.setLastName(lastNameEdit.getText().toString());
        item.setFirstName(firstNameEdit.getText().toString());
        // Spaces are dropped from the card and mobile numbers, so validation and duplicate checks
        // compare bare digits whatever spacing the watchers leave in the fields.
        item.setCertNo(cardNoEdit.getText().toString().replace(" ", ""));
        item.setCertType(toCertTypeCode(cardTypeView.getText().toString()));
        item.setMobileNumber(mobileEdit.getText().toString().replace(" ", ""));
        // Gender is "M" or "F" from the checked button, and "" when neither is checked, which the
        // gender checks treat as missing.
        String gender = "";
        if (sexGroup.getCheckedRadioButtonId() == R.id.rbMale) {
            gender = "M";
        } else if (sexGroup.getCheckedRadioButtonId() == R.id.rbFemale) {
            gender = "F";
        }
        item.setReceiverGender(gender);
        item.setBirthday(birthView.getText().toString());
        item.setEmail(emailEdit.getText().toString());
        return item;
    }

    /**
     * Returns the requirement for the slot after the saved people. For example, with 3 slots and 1
     * saved person it returns entry 1. It returns null once every slot is filled, and the
     * validators then return "" early.
     */
    private ClientCheckPerson nextClientPerson() {
        if (CollectionUtils.isNotEmpty(clientPeople) && selectedPeople != null && selectedPeople.size()< clientPeople.size()) {
            return clientPeople.get(selectedPeople.size());
        }
        return null;
    }

    /**
     * Maps a cert display name back to its type code. Any name not listed here, including an empty
     * one, gives "", which matches no allowed type.
     */
    private String toCertTypeCode(String certName) {
        String type = "";
        if ("身份证".equals(certName)) {
            type = PersonItem.PersonType.ID_CARD.name();
        } else if ("护照".equals(certName)) {
            type = "HUZHAO";
        } else if ("港澳通行证".equals(certName)) {
            type = "GANGAO";
        } else if ("台湾通行证".equals(certName)) {
            type = "TAIBAO";
        } else if ("回乡证".equals(certName)) {
            type = "HUIXIANG";
        } else if ("台胞证".equals(certName)) {
            type = "TAIBAOZHENG";
        }
        return type;
    }

    /**
     * Only hides the name error when a name is present. It never shows an error and always returns
     * "".
     */
    private String validateReceiverName(ClientCheckPerson person, PersonItem item) {
        if(item == null){
            return "";
        }
        if (person == null || !StringUtils.isNotEmpty(item.getReceiverName())) {
            return "";
        } else {
            hideError(nameError);
        }
        return "";
    }

    /**
     * Hides the last-name error for non-ID types once text is present; it never shows an error
     * itself.
     */
    private String validateLastName(ClientCheckPerson person, PersonItem item) {
        if(item == null){
            return "";
        }
        if (person == null || !StringUtils.isNotEmpty(item.getLastName())) {
            return "";
        } else {
            String certType = item.getCertType();
            if (!PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                hideError(lastNameError);
            }
        }
        return "";
    }

    /**
     * Same rule as validateLastName, applied to the first name.
     */
    private String validateFirstName(ClientCheckPerson person, PersonItem item) {
        if(item == null){
            return "";
        }
        if (person == null || !StringUtils.isNotEmpty(item.getFirstName())) {
            return "";
        } else {
            String certType = item.getCertType();
            if (!PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                hideError(firstNameError);
            }
        }
        return "";
    }

    /**
     * Checks the card number field and returns the first error found, or "". An empty number
     * returns "" without touching the error view.
     */
    private String validateCardNo(ClientCheckPerson person, PersonItem item) {
        if(item == null){
            return "";
        }
        if (person == null) {
            return "";
        }
        String type = item.getCertType();
        String number = item.getCertNo();
        List<String> certs = getAllowedCertTypes(person);
        if (!StringUtils.isNotEmpty(number)) {
            return "";
        }
        // The checks run in order: allowed type, then ID card format, then the age limit. Each
        // later check runs only while cardNoError is hidden, so the first visible error is kept.
        if (certs != null && certs.size() > 0) {
            if (!certs.contains(type)) {
                String hint = getCertTypeHint(person);
                showError(cardNoError, hint);
                return hint;
            } else {
                hideError(cardNoError);
            }
            if (View.GONE == cardNoError.getVisibility()) {
                if (PersonItem.PersonType.ID_CARD.name().equals(type)) {
                    if (!StringUtils.isValidIdCard(item.getCertNo())) {
                        String errStr = "请输入正确的身份证号";
                        showError(cardNoError, errStr);
                        return errStr;
                    } else {
                        hideError(cardNoError);
                    }
                }
            }
        }
        // For an ID card, ExpiryChecker is asked whether the date taken from the number is within
        // 80 years. A false result shows the message that guests aged 80 or over are not accepted.
        if (View.GONE==cardNoError.getVisibility() && RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(type)){
            String certNo = number;
            if (!TextUtils.isEmpty(certNo)) {
                ExpiryChecker.ExpiryInfo expiryInfo = new ExpiryChecker.ExpiryInfo();
                expiryInfo.setYears(80);
                expiryInfo.setDate(certNo);
                boolean isAgeLimit = ExpiryChecker.isValid(expiryInfo);
                if (!isAgeLimit){
                    String errStr = "本产品不接受" + 80 + "岁以上(含)客人预订，敬请原谅。";
                    showError(cardNoError, errStr);
                    return errStr;
                }else {
                    hideError(cardNoError);
                }
            }
        }
        return "";
    }

    /**
     * Checks the mobile number only when it is non-empty and the slot's mobile flag is set. A
     * missing number is reported only by validateAll.
     */
    private String validateMobile(ClientCheckPerson person, PersonItem item) {
        String errStr = "";
        if(item == null){
            return errStr;
        }
        if (person == null){
            return errStr;
        }
        if (StringUtils.isNotEmpty(item.getMobileNumber())) {
            if (person.isMobileFlag()) {
                if (!StringUtils.isValidMobile(item.getMobileNumber())) {
                    errStr = "请输入正确的手机号";
                    showError(mobileError, "请输入正确的手机号");
                } else {
                    hideError(mobileError);
                }
            }
        }
        return errStr;
    }

    /**
     * Unlike the other single-field checks, this one does not depend on the slot: an empty gender
     * always shows the error.
     */
    private String validateGender(ClientCheckPerson person, PersonItem item) {
        String errStr = "";
        if(item == null){
            return errStr;
        }
        if (StringUtils.isEmpty(item.getReceiverGender())) {
            errStr = "请选择性别";
            showError(genderError, errStr);
        } else {
            hideError(genderError);
        }
        return errStr;
    }

    /**
     * Checks the email only when it is present and the slot's email flag is set; an empty email
     * returns "" here.
     */
    private String validateEmail(ClientCheckPerson person, PersonItem item) {
        String errStr = "";
        if(item == null){
            return errStr;
        }
        if (person == null) {
            return errStr;
        }
        if (!StringUtils.isNotEmpty(item.getEmail())) {
            return errStr;
        }
        if (person.isEmailFlag()) {
            if (!StringUtils.isValidEmail(item.getEmail())) {
                errStr = "请输入正确的邮箱地址";
                showError(emailError, errStr);
            } else {
                hideError(emailError);
            }
        }
        return errStr;
    }

    /**
     * Shows the birthday error when the field is empty and hides it otherwise. The item must not
     * be null, because it is read without a check.
     */
    private String validateBirthday(ClientCheckPerson person, PersonItem item) {
        String errStr = "";
        if (StringUtils.isEmpty(item.getBirthday())) {
            errStr = "请选择出生日期";
            showError(birthError, errStr);
        } else {
            hideError(birthError);
        }
        return errStr;
    }

    /**
     * Runs every rule for the slot in one pass. With setFocus false, error views are neither shown
     * nor hidden, so the call only yields a message. Each failing check overwrites errStr, so the
     * message returned comes from the last failing check, while focus goes to the first failing
     * field.
     */
    private String validateAll(ClientCheckPerson person, PersonItem item, boolean setFocus) {
        if(item == null){
            return "";
        }
        String errStr = "";
        // Set only by the first failing check that has a focus target, and only when setFocus is
        // true. Gender and birthday failures never set it.
        View firstErrView = null;
        if (person == null) {
            return errStr;
        }
        // A missing full name is an error only when the slot requires one.
        if (person.isFullNameFlag() && StringUtils.isEmpty(item.getReceiverName())) {
            errStr = "需包含汉字,生僻字可用拼音代替";
            if (setFocus) {
                showError(nameError, errStr);
                firstErrView = nameEdit;
            }
        } else {
            if (setFocus) {
                hideError(nameError);
            }
        }
        String certType = item.getCertType();
        List<String> acceptedCerts = getAllowedCertTypes(person);
        // Card checks apply only when the slot lists allowed types. A cert code not in the list
        // (for example the "" from an unknown name) takes the type hint.
        if (acceptedCerts != null && acceptedCerts.size() > 0) {
            if (!acceptedCerts.contains(certType)) {
                errStr = getCertTypeHint(person);
                if (setFocus) {
                    showError(cardNoError, errStr);
                    if (firstErrView == null) {
                        firstErrView = cardNoEdit;
                    }
                }
            } else {
                if (setFocus) {
                    hideError(cardNoError);
                }
            }
            // The later card checks read cardNoError's visibility. With setFocus false an error
            // left visible by an earlier call still skips them.
            if (View.GONE == cardNoError.getVisibility()) {
                if (acceptedCerts.contains(certType)&&StringUtils.isEmpty(item.getCertNo())) {
                    errStr = "请输入正确的" + CERT_TYPE.getCnName(certType);
                    if (setFocus) {
                        showError(cardNoError, errStr);
                        if (firstErrView == null) {
                            firstErrView = cardNoEdit;
                        }
                    }
                } else {
                    if (setFocus) {
                        hideError(cardNoError);
                    }
                }
            }
            if (View.GONE == cardNoError.getVisibility()) {
                if (PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                    if (!StringUtils.isValidIdCard(item.getCertNo())) {
                        errStr = "请输入正确的身份证号";
                        if (setFocus) {
                            showError(cardNoError, errStr);
                            if (firstErrView == null) {
                                firstErrView = cardNoEdit;
                            }
                        }
                    } else {
                        if (setFocus) {
                            hideError(cardNoError);
                        }
                    }
                }
            }
            // For any type other than ID_CARD, the split names (when the slot asks for them), the
            // gender and the birthday are also required.
            if (!PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                if (person.isLastNameFlag() && StringUtils.isEmpty(item.getLastName())) {
                    errStr = "英文的姓只能包含字母";
                    if (setFocus) {
                        showError(lastNameError, errStr);
                        if (firstErrView == null) {
                            firstErrView = lastNameEdit;
                        }
                    }
                } else {
                    if (setFocus) {
                        hideError(lastNameError);
                    }
                }
                if (person.isFirstNameFlag() && StringUtils.isEmpty(item.getFirstName())) {
                    errStr = "英文的名只能包含字母";
                    if (setFocus) {
                        showError(firstNameError, errStr);
                        if (firstErrView == null) {
                            firstErrView = firstNameEdit;
                        }
                    }
                } else {
                    if (setFocus) {
                        hideError(firstNameError);
                    }
                }
                if (StringUtils.isEmpty(item.getReceiverGender())) {
                    errStr = "请选择性别";
                    if (setFocus) {
                        showError(genderError, errStr);
                    }
                } else {
                    if (setFocus) {
                        hideError(genderError);
                    }
                }
                if (StringUtils.isEmpty(item.getBirthday())) {
                    errStr = "请选择出生日期";
                    if (setFocus) {
                        showError(birthError, errStr);
                    }
                } else {
                    if (setFocus) {
                        hideError(birthError);
                    }
                }
            }
        }
        // A required mobile fails when it is empty or when StringUtils.isValidMobile rejects it;
        // both cases give the same message.
        if (person.isMobileFlag()) {
            if (StringUtils.isEmpty(item.getMobileNumber())) {
                errStr = "请输入正确的手机号";
                if (setFocus) {
                    showError(mobileError, errStr);
                    if (firstErrView == null) {
                        firstErrView = mobileEdit;
                    }
                }
            } else {
                if (!StringUtils.isValidMobile(item.getMobileNumber())) {
                    errStr = "请输入正确的手机号";
                    if (setFocus) {
                        showError(mobileError, errStr);
                        if (firstErrView == null) {
                            firstErrView = mobileEdit;
                        }
                    }
                } else {
                    if (setFocus) {
                        hideError(mobileError);
                    }
                }
            }
        }
        // A required email fails when it is empty or invalid. errStr is set even when setFocus is
        // false.
        if (person.isEmailFlag()) {
            if (StringUtils.isEmpty(item.getEmail())) {
                if (setFocus) {
                    showError(emailError, "请输入正确的邮箱地址");
                    if (firstErrView == null) {
                        firstErrView = emailEdit;
                    }
                }
                errStr = "请输入正确的邮箱地址";
            } else {
                if (StringUtils.isValidEmail(item.getEmail())) {
                    if (setFocus) {
                        hideError(emailError);
                    }
                } else {
                    if (setFocus) {
                        showError(emailError, "请输入正确的邮箱地址");
                        if (firstErrView == null) {
                            firstErrView = emailEdit;
                        }
                    }
                    errStr = "请输入正确的邮箱地址";
                }
            }
        }
        //根据身份证号校验年龄上限
        if (View.GONE==cardNoError.getVisibility() && RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(item.getCertType())) {
            String certNo = item.getCertNo();
            if (!TextUtils.isEmpty(certNo)) {
                ExpiryChecker.ExpiryInfo expiryInfo = new ExpiryChecker.ExpiryInfo();
                expiryInfo.setYears(80);
                expiryInfo.setDate(certNo);
                boolean isAgeLimit = ExpiryChecker.isValid(expiryInfo);
                if (!isAgeLimit){
                    errStr = "本产品不接受" + 80 + "岁以上(含)客人预订，敬请原谅。";
                    if (setFocus) {
                        showError(cardNoError, errStr);
                        if (firstErrView == null) {
                            firstErrView = cardNoEdit;
                        }
                    }
                }else {
                    if (setFocus) {
                        hideError(cardNoError);
                    }
                }
            }
        }
        // Focuses the first bad field, scrolls to it by view id and opens the keyboard. This
        // happens only when setFocus was true and a focusable field failed.
        if (firstErrView != null) {
            firstErrView.requestFocus();
            scrollToView(firstErrView.getId());
            DisplayUtils.showSoftInput((Activity) presenter.getContext2());
        }
        return errStr;
    }

    /**
     * Error helpers tolerate a null view, so callers can use them before binding or on fields
     * missing from the layout.
     */
    private void showError(TextView textView, String errStr) {
        if (textView != null) {
            textView.setText(errStr);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void hideError(TextView textView) {
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    private void clearText(DeleteIconEditText editText) {
        if (editText != null) {
            editText.setText("");
        }
    }

    /**
     * When logged out, the person gets a timestamp as receiverId, is stored in PersonListStore and
     * is added at once. When logged in, the snapshot goes to the presenter's syncPersonReceiverId,
     * and this method does not call addPerson itself.
     */
    private void savePerson() {
        if (!UserManager.isLoggedIn(context)) {
            PersonItem item = buildPersonItem();
            item.setReceiverId(PersonListStore.currentTimestamp());
            PersonListStore.savePerson(item);
            addPerson(item);
        } else {
            ((SignOrderPresenter) presenter.getPresenter()).syncPersonReceiverId(buildPersonItem());
        }
    }

    /**
     * Appends a saved person, refreshes the list and pushes the whole list to the presenter. A
     * duplicate shows a toast and changes nothing.
     */
    public void addPerson(PersonItem person) {
        if (isDuplicate(person)) {
            AppToast.showLong(presenter.getContext2(), "已存在相同的游玩人");
            return;
        }
        selectedPeople.add(person);
        refreshList();
        presenter.setPersonList(selectedPeople);
        // 计算当前可编辑游玩人序号
        if (selectedPeople.size() == peopleCount) {
            clearFields();
            editContainer.setVisibility(View.GONE);
        } else {
            showPerson(selectedPeople.size());
        }
        showMissingPersonHint(clientPeople, selectedPeople, titleView);
    }

    /**
     * When logged in, people match on receiverId; when logged out, they match on cert type plus
     * cert number. A null person never counts as a duplicate.
     */
    private boolean isDuplicate(PersonItem person) {
        if (person == null) {
            return false;
        }
        boolean isDup = false;
        if (UserManager.isLoggedIn(context)) {
            for (PersonItem contact : selectedPeople) {
                if (StringUtils.nullToEmpty(person.getReceiverId())
                        .equals(contact.getReceiverId())) {
                    isDup = true;
                }
            }
        } else {
            for (PersonItem contact : selectedPeople) {
                if (StringUtils.nullToEmpty(person.getCertType())
                        .equals(contact.getCertType())
                        && StringUtils.nullToEmpty(person.getCertNo())
                        .equals(contact.getCertNo())) {
                    isDup = true;
                }
            }
        }
        return isDup;
    }

    /**
     * Replaces the title with the fixed incomplete-info hint in a fixed color, sized at 10dp over
     * the whole text.
     */
    private void showIncompleteHint() {
        ForegroundColorSpan hintColor = new ForegroundColorSpan(Color.parseColor("#ff5465"));
        SpannableStringBuilder hintStyle = new SpannableStringBuilder("请补全游玩人信息");
        hintStyle.setSpan(hintColor, 0, "请补全游玩人信息".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintStyle.setSpan(new AbsoluteSizeSpan(10, true), 0, "请补全游玩人信息".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(hintStyle);
    }

    /**
     * Safe to call before the adapter exists. Shows the list only when at least one person is
     * saved, then notifies the adapter.
     */
    public void refreshList() {
        if (playerAdapter != null) {
            playerAdapter.setPersons(selectedPeople);
            if (CollectionUtils.isNotEmpty(selectedPeople)) {
                peopleList.setVisibility(View.VISIBLE);
            } else {
                peopleList.setVisibility(View.GONE);
            }
            playerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two request codes this class starts are handled: 289 from the person editor and
        // 19 from the contact picker. Other codes are ignored.
        switch (requestCode) {
            //编辑游玩人返回
            case 289:
                // A result bundle carries the edited person and an isDelete flag. The row is found
                // by receiverId; with no match (index -1) nothing changes.
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null) {
                        PersonItem contact = (PersonItem) bundle
                                .getSerializable("personItem");
                        boolean delete = bundle.getBoolean("isDelete");
                        if (contact != null) {
                            int index = findPersonIndex(contact.getReceiverId(),
                                    selectedPeople);
                            if (index != -1) {
                                // The local store is kept in step with the list: a delete removes
                                // the person from it, and an edit saves the new copy.
                                if (delete) {
                                    selectedPeople.remove(index);
                                    PersonListStore.removePerson(contact);
                                } else {
                                    selectedPeople.set(index, contact);
                                    PersonListStore.savePerson(contact);
                                }
                                // After a delete the title hint is recomputed and the form moves
                                // to the freed slot. showPerson then runs bindPersonItem, which
                                // sets the button label again from that slot's index.
                                if (delete) {
                                    showMissingPersonHint(clientPeople, selectedPeople, titleView);
                                    if (selectedPeople.size() == clientPeople.size() - 1) {
                                        addText.setText("保存并添加下一个");
                                        addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_group_ic_add_play_people, 0, 0, 0);
                                    } else {
                                        addText.setText("保存");
                                        addText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    }
                                    showPerson(selectedPeople.size());
                                }
                            }
                        }
                    }
                } else {
                    // With no result data, saved rows are refreshed from the local store instead.
                    refreshFromCache();
                }
                refreshList();
                presenter.setPersonList(selectedPeople);
                break;
            //选择联系人
            case 19:
                // The last path segment of the picked contact URI is used as the lookup key for
                // HolidayOrderUtils.readContact.
                if (data != null) {
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        String lastPathSegment = contactData.getLastPathSegment();
                        if (!StringUtils.isEmpty(lastPathSegment)) {
                            Contacer contacer = HolidayOrderUtils.readContact(presenter.getContext2(), lastPathSegment);
                            if (contacer != null) {
                                // The field is emptied before the new number is written, and the
                                // cursor is then placed at the end of the text.
                                mobileEdit.setText("");
                                mobileEdit.setText(contacer.number);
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
     * Replaces, in place, each saved person with the stored copy that has the same receiverId;
     * people with no stored copy stay as they are. The list size never changes.
     */
    private void refreshFromCache() {
        for (int i = 0, size = selectedPeople.size(); i < size; i++) {
            PersonItem contact = selectedPeople.get(i);
            PersonItem cachedContact = PersonListStore
                    .findPerson(contact.getReceiverId());
            if (cachedContact != null) {
                selectedPeople.set(i, cachedContact);
            }
        }
    }

    /**
     * Adds nothing to params when no person is saved; otherwise passes every saved person to
     * fillTravellerParams.
     */
    public void fillRequestParams(HttpRequestParams params) {
        if (selectedPeople == null || selectedPeople.size()<=0) {
            return;
        }
        fillTravellerParams(params, selectedPeople);
    }


    /**
     * Writes the picked date as yyyy-MM-dd. monthOfYear is 0-based, so 1 is added, and a
     * single-digit month or day gets a leading zero. For example, (1990, 2, 5) gives "1990-03-05"
     * and (1990, 11, 25) gives "1990-12-25".
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            if (monthOfYear < 9 && dayOfMonth < 10) {
                birthView.setText(year + "-0" + (monthOfYear + 1) + "-0"
                        + dayOfMonth);
            } else if (monthOfYear < 9 && dayOfMonth >= 10) {
                birthView.setText(year + "-0" + (monthOfYear + 1) + "-"
                        + dayOfMonth);
            } else if (monthOfYear >= 9 && dayOfMonth < 10) {
                birthView.setText(year + "-" + (monthOfYear + 1) + "-0"
                        + dayOfMonth);
            } else {
                birthView.setText(year + "-" + (monthOfYear + 1) + "-"
                        + dayOfMonth);
            }
            // Checks the birthday, then runs a silent validateAll to choose between the
            // missing-people title and the incomplete hint, the same as the clear callbacks do.
            validateBirthday(nextClientPerson(), buildPersonItem());
            if (StringUtils.isEmpty(validateAll(nextClientPerson(), buildPersonItem(), false))) {
                showMissingPersonHint(clientPeople, selectedPeople, titleView);
            } else {
                showIncompleteHint();
            }

        }
    };

    /**
     * Empties PersonListStore when the section is destroyed, so locally created people do not
     * carry over.
     */
    @Override
    public void onDestroy() {
        PersonListStore.clearPersons();
    }

    /**
     * Signals that a pinyin fill has finished. It is called only after the target text has been
     * set, either directly or from the dialog's confirm result.
     */
    interface Callback2 {
        void onDone();
    }
}
