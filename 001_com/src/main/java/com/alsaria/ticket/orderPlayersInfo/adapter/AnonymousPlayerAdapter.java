/*
 * Binds the traveller section of an order form for each ticket type, where every traveller is
 * typed in by hand and the base adapter is told loggedIn is false. For each ticket type,
 * travellersByGoods holds the persons entered so far. GoodsTravellersInfo.travellers holds one
 * ClientCheckPerson per slot, and its flags decide which fields the next entry asks for.
 * onBindGoodsItem keeps one row per entered person and shows the input area for the first unfilled
 * slot; the save view validates that area, appends a PersonItem, clears the fields and asks for a
 * rebind. Popups, dialogs and format watchers are built on first use and cached in view tags, so
 * later binds reuse them.
 */
package com.alsaria.ticket.orderPlayersInfo.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.view.InputLayout;
import com.alsaria.android.foundation.uikit.view.editwidget.BankCardFormatWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.CertificateTypeAdapter;
import com.alsaria.ticket.bean.ClientCheckPerson;
import com.alsaria.ticket.bean.GoodsTravellersInfo;
import com.alsaria.ticket.bean.NeedOptionType;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.orderPlayersInfo.activity.TicketOrderPlayerActivity;
import com.alsaria.ticket.orderPlayersInfo.view.PlayerScrollableView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 未登录
 */
public class AnonymousPlayerAdapter extends BasePlayerAdapter {

    /**
     * Clears loggedIn after the base constructor runs, so the base adapter treats this form as the
     * hand-entry flow.
     */
    public AnonymousPlayerAdapter(Context context, List<GoodsTravellersInfo> travellers) {
        super(context, travellers);
        this.loggedIn = false;
    }

    /**
     * Hides the save view once every slot has a person; otherwise the label depends on how many
     * slots remain. For example, with 3 slots and 2 persons entered the label is "保存", and with 1
     * entered it is "保存并添加下一个".
     */
    @Override
    protected void updateChooseView(TextView chooseView, TicketTypeVo goodsVo, List<ClientCheckPerson> travellers) {
        List<PersonItem> originalItems = travellersByGoods.get(goodsVo).persons;
        int positionCount = originalItems.size();

        // The count is compared with equality, so this relies on persons never outnumbering the
        // slots.
        boolean addEnable = positionCount != travellers.size();
        if (!addEnable) {
            chooseView.setVisibility(View.GONE);
        } else {
            chooseView.setVisibility(View.VISIBLE);
            chooseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_ic, 0, 0, 0);
            chooseView.setText(positionCount == travellers.size() - 1 ? "保存" : "保存并添加下一个");
        }
    }

    /**
     * Reuses, adds or removes row views so that there is exactly one PlayerScrollableView per
     * entered person. The layout holds four fixed children: two before the rows, which is why row
     * i is at child 2 + i, and two after them. For example, with 6 children (2 rows) and 1 person,
     * row 0 is refilled, nothing is added, and one view is removed at index 3. With 2 rows and 3
     * persons, both rows are refilled and one row is added at index 2.
     */
    @Override
    protected void onBindGoodsItem(TicketTypeVo goodsVo, LinearLayout parentView, GoodsTravellersInfo goodsTravellersInfo) {
        List<PersonItem> originalItems = travellersByGoods.get(goodsVo).persons;

        // Refills the rows that already exist, up to the number of persons. close() resets each
        // recycled row before it is filled with the person at the same index and that slot's
        // rules.
        for (int i = 0; i < parentView.getChildCount() - 4 && i < originalItems.size(); i++) {
            PlayerScrollableView scrollableView = (PlayerScrollableView) parentView.getChildAt(2 + i);
            scrollableView.close();
            fillPlayerView(scrollableView, parentView, goodsTravellersInfo, originalItems.get(i), goodsTravellersInfo.travellers.get(i));
        }
        //add rest views
        for (int i = parentView.getChildCount() - 4; i < originalItems.size(); i++) {
            // The loop start was read before this loop adds any rows, so each new row is created
            // for index i in order.
            addPlayerView(parentView, i, goodsTravellersInfo);
        }
        //remove no used views
        int redundantCount = parentView.getChildCount() - 4 - originalItems.size();
        if (redundantCount > 0) {
            parentView.removeViews(originalItems.size() + 2, redundantCount);
        }
        // The input area and the save view are bound last, after the rows match the persons,
        // because both read the current persons count.
        bindInputArea((ViewGroup) parentView.findViewById(R.id.input_area), goodsTravellersInfo);
        updateChooseView((TextView) parentView.findViewById(R.id.choose_view), goodsVo, goodsTravellersInfo.travellers);
    }

    /**
     * The next slot to fill is the one at index persons.size(). When every slot is filled, the
     * area is hidden and none of the field bindings below run.
     */
    private void bindInputArea(ViewGroup inputAreaView, GoodsTravellersInfo travellersInfo) {
        List<PersonItem> originalItems = travellersByGoods.get(travellersInfo.goodsVo).persons;
        int currentIndex = originalItems.size();
        if (currentIndex >= travellersInfo.travellers.size()) {
            inputAreaView.setVisibility(View.GONE);
            return;
        } else {
            inputAreaView.setVisibility(View.VISIBLE);
        }

        ((TextView) inputAreaView.findViewById(R.id.index)).setText(String.format("游玩人%s", currentIndex + 1));

        // The field layouts are shared by all slots, so their visibility is set again for the
        // current slot on every bind.
        ClientCheckPerson checkPerson = travellersInfo.travellers.get(currentIndex);
        inputAreaView.findViewById(R.id.full_name_layout).setVisibility(checkPerson.isFullNameFlag() ? View.VISIBLE : View.GONE);
        inputAreaView.findViewById(R.id.last_name_layout).setVisibility(checkPerson.isLastNameFlag() ? View.VISIBLE : View.GONE);
        inputAreaView.findViewById(R.id.first_name_layout).setVisibility(checkPerson.isFirstNameFlag() ? View.VISIBLE : View.GONE);

        final InputLayout peopleTypeLayout = inputAreaView.findViewById(R.id.people_type_layout);
        peopleTypeLayout.setVisibility(checkPerson.isOccupType() ? View.VISIBLE : View.GONE);

        bindPeopleTypeSelector(peopleTypeLayout);

        final InputLayout phoneLayout = (InputLayout) inputAreaView.findViewById(R.id.phone_layout);
        DisplayUtils.setPadding(phoneLayout.getInputView(), 0, 0, 40, 0, true);
        phoneLayout.setVisibility(checkPerson.isMobileFlag() ? View.VISIBLE : View.GONE);

        // The view tag marks that a phone format watcher is already attached. Without this check,
        // each rebind would add another watcher to the same input.
        if (((SpacedPhoneFormatWatcher) (phoneLayout.getInputView()).getTag()) == null) {
            SpacedPhoneFormatWatcher phoneFormatWatcher = new SpacedPhoneFormatWatcher(phoneLayout.getInputView());
            phoneLayout.getInputView().addTextChangedListener(phoneFormatWatcher);
            phoneLayout.getInputView().setTag(phoneFormatWatcher);
        }
        // The contact picker is rebound to the same phone layout on each bind, so its click
        // listener is replaced rather than added to.
        bindContactPicker((InputLayout) inputAreaView.findViewById(R.id.phone_layout));
        inputAreaView.findViewById(R.id.email_layout).setVisibility(checkPerson.isEmailFlag() ? View.VISIBLE : View.GONE);

        // Certificate options run before the gender and birth bindings. applyIdCardMode, called
        // from there, decides whether the gender and birth rows are visible.
        bindCertificateOptions(inputAreaView, checkPerson);
        bindGenderGroup(inputAreaView.findViewById(R.id.gender_layout));
        bindBirthPicker((InputLayout) inputAreaView.findViewById(R.id.birth_layout));
    }

    /**
     * The phone layout is stored as the contact view's tag so the result callback can find the
     * field to fill. context must be a FragmentActivity for the casts below to succeed.
     */
    private void bindContactPicker(final InputLayout inputLayout) {
        final View contactView = inputLayout.findViewById(R.id.contact_view);
        contactView.setTag(inputLayout);
        contactView.setOnClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                FragmentActivity fragmentActivity =  ((FragmentActivity) context);
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                // The permission request is routed through the fragment that the activity
                // registers under its simple class name.
                Fragment fragment = fragmentManager.findFragmentByTag(TicketOrderPlayerActivity.class.getSimpleName());
                // If READ_CONTACTS is granted, a contact pick is started with request code 4099.
                // If not, the permission is requested with request code 10 and nothing is picked
                // on this click.
                if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.PICK");
                    intent.setData(ContactsContract.Contacts.CONTENT_URI);
                    new ActivityResultRequester(((FragmentActivity) context)).startForResult(intent, 4099, new ActivityResultRequester.ResultCallback() {
                        @Override
                        public void onResult(int requestCode, int resultCode, Intent data) {
                            Uri contactData = data.getData();
                            // The last segment of the picked contact URI is used as the contact id
                            // to look up a phone number.
                            String contactId = contactData.getLastPathSegment();
                            String phone = DisplayUtils.getContactPhone(context, contactId);
                            InputLayout phoneLayout = (InputLayout) v.getTag();
                            phoneLayout.setInputText(phone);
                            // Refreshing the error state after the text is set lets a previously
                            // shown phone error clear once a number is filled in.
                            phoneLayout.refreshErrorVisibility();
                        }
                    });
                } else {
                    EasyPermissions.requestPermissions(fragment
                            , context.getResources().getString(R.string.rationale_contacts)
                            , 10, Manifest.permission.READ_CONTACTS);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Any change of the checked gender hides the gender error. That error is shown again only by
     * validateInputArea.
     */
    private void bindGenderGroup(final View geneListLayout) {
        final RadioGroup radioGroup = (RadioGroup) geneListLayout.findViewById(R.id.gender_group);
        final View errorView = geneListLayout.findViewById(R.id.gender_error_view);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                errorView.setVisibility(View.GONE);

                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    /**
     * On the first click the date dialog is created and cached in the input view's tag, preset to
     * 1987-01-01 (month 0 is January in Calendar). Later clicks reuse the cached dialog, so it
     * opens at the last date the user chose.
     */
    private void bindBirthPicker(final InputLayout birthLayout) {
        birthLayout.getInputView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = (DatePickerDialog) v.getTag();
                if (datePickerDialog == null) {
                    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            // Month is zero-based, so 1 is added and both parts are zero-padded to
                            // two digits. For example, year 1990, month 4, day 7 becomes
                            // "1990-05-07".
                            DecimalFormat df = new DecimalFormat("#00");
                            String dateString = String.format("%s-%s-%s", year + "", df.format(month + 1), df.format(day));
                            birthLayout.setInputText(dateString);
                        }
                    };
                    datePickerDialog = new DatePickerDialog(context
                            , AlertDialog.THEME_HOLO_LIGHT, dateSetListener
                            , Calendar.getInstance().get(Calendar.YEAR)
                            , Calendar.getInstance().get(Calendar.MONTH)
                            , Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                        @Override
                        public void onCreate(Bundle savedInstanceState) {
                            super.onCreate(savedInstanceState);
                            // Keeps the soft keyboard hidden while the date dialog is open.
                            if (getWindow() != null) {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }
                    };

                    v.setTag(datePickerDialog);
                    datePickerDialog.updateDate(1987, 0, 1);
                }
                datePickerDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    /**
     * Opens a list popup of the two people types and writes the chosen label into the field. The
     * popup is built once and cached in the input view's tag, and clicking again while it is
     * showing dismisses it.
     */
    private void bindPeopleTypeSelector(final InputLayout peopleTypeLayout){
        peopleTypeLayout.getInputView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                final List<String> options = Arrays.asList("成人", "儿童");
                // The adapter's selection callback also reads the popup from the tag, so the tag
                // must be set before any item can be chosen.
                CommonListViewPopupWindow commonListViewPopupWindow = (CommonListViewPopupWindow) v.getTag();
                if (commonListViewPopupWindow == null) {
                    commonListViewPopupWindow = new CommonListViewPopupWindow(context, true) {

                        @Override
                        public int getLayoutId() {
                            return R.layout.ticket_listview_poplayout;
                        }

                        @Override
                        public int getPopupHeight() {
                            return ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                    };
                    v.setTag(commonListViewPopupWindow);
                    commonListViewPopupWindow.setTitleVisible(false);
                    commonListViewPopupWindow.setAdapter(new CertificateTypeAdapter(context) {
                        @Override
                        public void onItemSelected(int position) {
                            peopleTypeLayout.setInputText(options.get(position));
                            ((CommonListViewPopupWindow) v.getTag()).dismiss();
                        }
                    });
                }

                CertificateTypeAdapter adapter = (CertificateTypeAdapter) commonListViewPopupWindow.getAdapter();
                adapter.replaceItems(options);
                // An empty or unknown field text gives indexOf -1, which is passed on as the
                // selected position.
                adapter.setSelectedPosition(options.indexOf(peopleTypeLayout.getInputText()));
                if (!commonListViewPopupWindow.isShowing()) {
                    commonListViewPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                } else {
                    commonListViewPopupWindow.dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds the list of certificate types that this slot accepts, in a fixed order with ID card
     * first. When the list is empty, the certificate row is hidden.
     */
    private void bindCertificateOptions(final ViewGroup parentView, final ClientCheckPerson checkPerson) {
        final List<String> options = new ArrayList<>();
        if (checkPerson.isIdFlag()) {
            options.add(NeedOptionType.ID_CARD.getValue());
        }
        if (checkPerson.isPassportFlag()) {
            options.add(NeedOptionType.HUZHAO.getValue());
        }
        if (checkPerson.isPassFlag()) {
            options.add(NeedOptionType.GANGAO.getValue());
        }
        if (checkPerson.isTwPassFlag()) {
            options.add(NeedOptionType.TAIBAO.getValue());
        }
        if (checkPerson.isHkResidentFlag()) {
            options.add(NeedOptionType.HUIXIANG.getValue());
        }
        if (checkPerson.isTwResidentFlag()) {
            options.add(NeedOptionType.TAIBAO.getValue());
        }

        final InputLayout certificateLayout = (InputLayout) parentView.findViewById(R.id.certificate_layout);
        if (!options.isEmpty()) {
            certificateLayout.setVisibility(View.VISIBLE);
            // The first option becomes the shown type, and the input is cleared so that text left
            // over from the previous slot does not carry over.
            certificateLayout.setTitle(options.get(0));
            certificateLayout.clearInput();
            // ID card mode applies whenever ID card is an option; since it is added first, it is
            // then also the title chosen above.
            applyIdCardMode(parentView, !options.contains(NeedOptionType.ID_CARD.getValue()), checkPerson);
            bindCertificateSelector(parentView, options, checkPerson);
            // The dropdown arrow is shown only when there is more than one type to switch between.
            certificateLayout.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, options.size() > 1 ? R.drawable.down_icon : 0, 0);
        } else {
            certificateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the certificate input between ID card mode and other types. In ID card mode it uses
     * a BankCardFormatWatcher and hides the gender and birth rows; for any other type those rows
     * are shown.
     */
    private void applyIdCardMode(final View inputAreaView, boolean isNonIdOption, ClientCheckPerson checkPerson) {
        InputLayout certificateLayout = inputAreaView.findViewById(R.id.certificate_layout);
        View genderLayout = inputAreaView.findViewById(R.id.gender_layout);
        View birthLayout = inputAreaView.findViewById(R.id.birth_layout);
        View firstNameLayout = inputAreaView.findViewById(R.id.first_name_layout);
        View lastNameLayout = inputAreaView.findViewById(R.id.last_name_layout);
        BankCardFormatWatcher bankCardFormatWatcher = (BankCardFormatWatcher) certificateLayout.getInputView().getTag();
        // The cached watcher is always removed first, so re-adding it in ID card mode never
        // attaches it twice. In other modes it stays detached but stays cached in the tag.
        certificateLayout.getInputView().removeTextChangedListener(bankCardFormatWatcher);
        if (!isNonIdOption) {
            bankCardFormatWatcher = bankCardFormatWatcher == null ? new BankCardFormatWatcher(certificateLayout.getInputView()) : bankCardFormatWatcher;
            certificateLayout.getInputView().addTextChangedListener(bankCardFormatWatcher);
            certificateLayout.getInputView().setTag(bankCardFormatWatcher);
        }
        genderLayout.setVisibility(isNonIdOption ? View.VISIBLE : View.GONE);
        birthLayout.setVisibility(isNonIdOption ? View.VISIBLE : View.GONE);
        // Name rows are set again from the slot flags whenever the mode changes, matching what
        // bindInputArea set.
        firstNameLayout.setVisibility(checkPerson.isFirstNameFlag() ? View.VISIBLE : View.GONE);
        lastNameLayout.setVisibility(checkPerson.isLastNameFlag() ? View.VISIBLE : View.GONE);

    }

    /**
     * Lets the user switch the certificate type from the title view while keeping the text typed
     * for each type. A map in the title view's first_tag holds the typed text per type, and the
     * popup is cached in second_tag.
     */
    private void bindCertificateSelector(final View inputAreaView, final List<String> options, final ClientCheckPerson checkPerson) {
        final InputLayout layout = (InputLayout) inputAreaView.findViewById(R.id.certificate_layout);
        final View titleView = layout.getTitleView();
        @SuppressWarnings("unchecked")
        HashMap<String, String> option_value_map = (HashMap<String, String>) titleView.getTag(R.id.first_tag);

        if (option_value_map == null) {
            option_value_map = new HashMap<>();
            titleView.setTag(R.id.first_tag, option_value_map);
        }
        // The map is reset on each bind and seeded with the current type and its text. Because
        // bindCertificateOptions has just cleared the input, this text is empty here.
        option_value_map.clear();
        option_value_map.put(layout.getTitleText(), layout.getInputText());


        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                // With only one type there is nothing to switch, so the click is only tracked.
                if (options.size() == 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CommonListViewPopupWindow listViewPopupWindow = (CommonListViewPopupWindow) v.getTag(R.id.second_tag);

                if (listViewPopupWindow == null) {
                    listViewPopupWindow = new CommonListViewPopupWindow(context, true) {
                        @Override
                        public int getLayoutId() {
                            return R.layout.ticket_listview_poplayout;
                        }

                        @Override
                        public int getPopupHeight() {
                            return ViewGroup.LayoutParams.MATCH_PARENT;
                        }

                    };
                    listViewPopupWindow.setTitleVisible(false);
                    v.setTag(R.id.second_tag, listViewPopupWindow);
                    listViewPopupWindow.setAdapter(new CertificateTypeAdapter(context) {
                        @Override
                        public void onItemSelected(int position) {
                            // The map and popup are read from the tags at selection time rather
                            // than captured, so the callback uses the map refreshed by the latest
                            // bind.
                            HashMap<String, String> option_value_map = (HashMap<String, String>) v.getTag(R.id.first_tag);
                            PopupWindow popupWindow = (PopupWindow) v.getTag(R.id.second_tag);
                            // The text of the type being left is saved before the title changes.
                            // Switching back later restores it from the map.
                            option_value_map.put(layout.getTitleText(), layout.getInputText());
                            String optionType = options.get(position);
                            layout.setTitle(optionType);

                            applyIdCardMode(inputAreaView, !NeedOptionType.ID_CARD.getValue().equals(optionType), checkPerson);

                            // A type not chosen before in this bind has no entry in the map, so
                            // the value looked up here is null.
                            layout.setInputText(option_value_map.get(optionType));
                            popupWindow.dismiss();
                        }
                    });
                    // Dismissing the popup, whether by selection or by a second click, turns the
                    // arrow back to down.
                    listViewPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            layout.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_icon, 0);
                        }
                    });
                }

                // The arrow points up while the list is open.
                layout.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_icon, 0);
                CertificateTypeAdapter certificateTypeAdapter = (CertificateTypeAdapter) listViewPopupWindow.getAdapter();
                certificateTypeAdapter.replaceItems(options);
                certificateTypeAdapter.setSelectedPosition(options.indexOf(layout.getTitleText()));
                if (!listViewPopupWindow.isShowing()) {
                    listViewPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                } else {
                    listViewPopupWindow.dismiss();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Binds the save view: once the visible fields pass validation, it appends a new PersonItem
     * for the ticket type, copies each field into it and clears the field, then rebinds the item.
     * That rebind adds the new row and moves the input area to the next slot.
     */
    @Override
    protected void onPlayerViewClick(final View playView, final GoodsTravellersInfo travellersInfo) {
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // The input area is found through the parent of the clicked view, so the save view
                // and input area must share that parent.
                ViewGroup inputAreaView = (ViewGroup) ((View) v.getParent()).findViewById(R.id.input_area);
                if (!validateInputArea(inputAreaView)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                InputLayout nameLayout = (InputLayout) inputAreaView.findViewById(R.id.full_name_layout);
                PersonItem personItem = new PersonItem();
                // The current time in milliseconds is used as the person's key.
                personItem.key = System.currentTimeMillis();
                // The person is appended before its fields are filled, so the stored item is the
                // same object that the setters below complete.
                travellersByGoods.get(travellersInfo.goodsVo).persons.add(personItem);
                personItem.setReceiverName(nameLayout.getInputText());
                nameLayout.setInputText("");
                InputLayout lastNameLayout = (InputLayout) inputAreaView.findViewById(R.id.last_name_layout);
                personItem.setLastName(lastNameLayout.getInputText());
                lastNameLayout.setInputText("");
                InputLayout firstNameLayout = (InputLayout) inputAreaView.findViewById(R.id.first_name_layout);
                personItem.setFirstName(firstNameLayout.getInputText());
                firstNameLayout.setInputText("");
                InputLayout peopleTypeLayout = (InputLayout) inputAreaView.findViewById(R.id.people_type_layout);
                personItem.setPeopleType(mapPeopleType(peopleTypeLayout.getInputText()));
                peopleTypeLayout.setInputText("");
                InputLayout phoneLayout = (InputLayout) inputAreaView.findViewById(R.id.phone_layout);
                personItem.setMobileNumber(phoneLayout.getInputText());
                phoneLayout.setInputText("");
                InputLayout certificateLayout = (InputLayout) inputAreaView.findViewById(R.id.certificate_layout);
                // The stored certificate type is derived from the type shown in the title, not
                // from the input text.
                personItem.setCertType(getCertTypeCode(certificateLayout.getTitleText()));
                personItem.setCertNo(certificateLayout.getInputText());
                certificateLayout.setInputText("");

                InputLayout emailLayout = (InputLayout) inputAreaView.findViewById(R.id.email_layout);
                personItem.setEmail(emailLayout.getInputText());
                emailLayout.setInputText("");

                View genderLayout = inputAreaView.findViewById(R.id.gender_layout);
                // Gender is recorded only when its row is visible, which means a non-ID
                // certificate type; if the man button is not checked, "F" is stored.
                if (genderLayout.getVisibility() == View.VISIBLE) {
                    RadioButton manBtn = genderLayout.findViewById(R.id.man_btn);
                    personItem.setReceiverGender(manBtn.isChecked() ? "M" : "F");
                    ((RadioGroup) genderLayout.findViewById(R.id.gender_group)).clearCheck();

                }
                InputLayout birthLayout = (InputLayout) inputAreaView.findViewById(R.id.birth_layout);
                personItem.setBirthday(birthLayout.getInputText());
                birthLayout.setInputText("");

                // The adapter position is one more than the info's index in travellers, so this
                // rebinds the item for this ticket type.
                notifyItemChanged(travellers.indexOf(travellersInfo) + 1);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Validates the visible InputLayouts that are direct children of the input area, then the
     * gender row. Because && short-circuits, validate(true) is called only until the first field
     * fails, while refreshErrorVisibility runs for every visible field.
     */
    private boolean validateInputArea(ViewGroup inputAreaView) {
        boolean ret = true;
        for (int i = 0; i < inputAreaView.getChildCount(); i++) {
            View childView = inputAreaView.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE && childView instanceof InputLayout) {
                ret = ret && ((InputLayout) childView).validate(true);
                ((InputLayout) childView).refreshErrorVisibility();
            }
        }
        View genderErrorView = inputAreaView.findViewById(R.id.gender_error_view);
        View genderLayout = inputAreaView.findViewById(R.id.gender_layout);
        // The gender error reflects only the gender row itself.
        boolean genderValid = isGenderValid(genderLayout);
        ret = ret && genderValid;
        genderErrorView.setVisibility(genderValid ? View.GONE : View.VISIBLE);
        return ret;
    }

    /**
     * A hidden gender row always passes. A visible one passes only when a button is checked, since
     * RadioGroup reports -1 when none is.
     */
    private boolean isGenderValid(View geneListLayout) {
        if (geneListLayout.getVisibility() == View.VISIBLE) {
            RadioGroup radioGroup = (RadioGroup) geneListLayout.findViewById(R.id.gender_group);
            return -1 != radioGroup.getCheckedRadioButtonId();
        }

        return true;
    }

    /**
     * Maps the two people-type labels to request codes. Any other text, including empty, is
     * returned unchanged.
     */
    protected String mapPeopleType(String inputText) {
        if ("成人".equals(inputText)) {
            inputText = "PEOPLE_TYPE_ADULT";
        } else if ("儿童".equals(inputText)) {
            inputText = "PEOPLE_TYPE_CHILD";
        }
        return inputText;
    }

    /**
     * Removes the person from this ticket type's list and rebinds. That frees a slot, so the input
     * area is shown again for that index.
     */
    @Override
    protected void onPersonSelected(PersonItem personItem, GoodsTravellersInfo travellersInfo) {
        travellersByGoods.get(travellersInfo.goodsVo).persons.remove(personItem);
        notifyItemChanged(travellers.indexOf(travellersInfo) + 1);
    }
}
