/*
 * Drives a form for adding or editing an invoice voucher whose title is either a company ("公司") or
 * an individual ("个人"), choosing which fields show and which checks apply from the selected title
 * type. onCreate reads the mode and initial type from the arguments. onCreateView builds the
 * views, fills them from a passed InvoiceItem in edit mode, attaches change tracking and runs a
 * first validation. On save, readInputs copies every EditText into cached string fields,
 * validateInputs runs the per-field check methods against those caches, and buildInvoiceItem turns
 * them into both a request map and an InvoiceItem. A logged-in user's data goes to
 * MineInfoPresenter, whose PlainLoadView callbacks close the screen; otherwise the item is
 * returned to the caller as JSON in the activity result.
 */
package com.alsaria.comminfo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;
import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.invoice.FillInInvoiceActivity;
import com.alsaria.comminfo.presenter.MineInfoPresenter;
import com.alsaria.comminfo.ui.adapter.InvoiceTypeAdapter;
import com.alsaria.comminfo.ui.view.PlainLoadView;
import com.alsaria.comminfo.util.InputValidator;
import com.alsaria.comminfo.widget.CommonToolBarView;
import com.alsaria.comminfo.widget.MessageDialog;
import com.tellevio.android.model.OrderContactModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the PlainLoadView that MineInfoPresenter reports back to, so the loading, empty and
 * error callbacks at the end of the class decide how the screen closes after an add, update or
 * delete.
 */
public class CommonInvoiceFragment extends LvmmBaseFragment implements PlainLoadView, EasyPermissions.PermissionCallbacks {

    EditText companyTitleEdit;
    EditText dutyParagraphEdit;
    EditText addressEdit;
    EditText phoneEdit;
    EditText bankNameEdit;
    EditText bankNumberEdit;
    EditText individualTitleEdit;
    /**
     * Holds the display label ("公司" or "个人"), not the numeric code; readInputs overwrites it with
     * whatever titleTypeText shows, and buildInvoiceItem maps it to "0" or "2".
     */
    private String titleType;
    /**
     * Cached copies of the inputs, filled only by readInputs; every check method reads these
     * fields rather than the EditTexts, so readInputs must run before a check for it to see
     * current text.
     */
    private String companyTitle;
    private String dutyParagraph;
    private String address;
    private String phone;
    private String bankName;
    private String bankNumber;
    private String individualTitle;
    /**
     * Set only by fillFromInvoice, so it stays null when adding; it is sent as "id" and also gates
     * the delete and edit-mode discard dialogs.
     */
    private String invoiceId;

    TextView companyTitleTip;
    TextView dutyParagraphTip;
    TextView addressTip;
    TextView phoneTip;
    TextView bankNameTip;
    TextView bankNumberTip;
    TextView individualTitleTip;

    private MineInfoPresenter presenter;
    private TextView saveText;
    private Context context;

    private Bundle arguments;
    private InvoiceItem invoiceItem;
    /**
     * Rebuilt from scratch by each buildInvoiceItem call, so keys for blank optional fields from a
     * previous save do not carry over.
     */
    private HashMap<String, String> invoiceParams;

    /**
     * Comes from the "isEdit" argument and selects the toolbar layout, the presenter call on save
     * and the discard dialog used on back.
     */
    private boolean editMode;
    private TextWatcher textWatcher;
    /**
     * Stays false until a text watcher fires after addTextWatchers; back navigation only asks for
     * confirmation when it is true.
     */
    private boolean hasChanges = false;
    private View rootView;
    private View titleTypeLayout;
    private View companyTitleLayout;
    private View dutyParagraphLayout;
    private View individualTitleLayout;
    private View companyOptionalLayout;

    private TextView titleTypeText;

    /**
     * List order is the order shown in the popup; showTitleTypePopup finds the selected row by
     * indexOf on this list.
     */
    private List<String> titleTypes;

    private InvoiceTypeAdapter typeAdapter;
    private CommonListViewPopupWindow typePopup;
    private View bottomLine;

    /**
     * The shared watcher is created here so it exists before initViews attaches it; one instance
     * serves all seven EditTexts.
     */
    public CommonInvoiceFragment() {
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to any attached field marks the form dirty; there is no path that sets
                // it back except addTextWatchers.
                hasChanges = true;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached as the Context for toasts, dialogs, the presenter and the
        // keyboard helper.
        context = getActivity();
        arguments = getArguments();
        titleTypes = new ArrayList<>();
        titleTypes.add("公司");
        titleTypes.add("个人");
        // Company is the default when there are no arguments or the "titleType" argument is
        // neither "0" nor "2".
        titleType = "公司";
        if (arguments != null) {
            editMode = arguments.getBoolean("isEdit", false);
            String type = arguments.getString("titleType");
            // Maps the numeric argument to the label: "0" gives company, "2" gives individual, and
            // any other value, including null, keeps company.
            if (type != null && type.equals("0")) {
                titleType = "公司";
            } else if (type != null && type.equals("2")) {
                titleType = "个人";
            }
        }
        presenter = new MineInfoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters below: initViews must find the views first, updateTitleTypeLayout then
        // uses the argument-derived type, and readInputs afterwards replaces titleType with the
        // label shown in titleTypeText.
        rootView = inflater.inflate(R.layout.invoice_edit_layout, null);
        initToolBar(rootView);
        initViews(rootView);
        updateTitleTypeLayout();
        readInputs();
        // Runs the checks on open, so in company mode an empty required title or tax number
        // already shows its tip and takes focus.
        validateInputs();
        return rootView;
    }

    /**
     * 编辑模式填充数据
     */
    private void fillFromInvoice() {
        // Only edit mode with arguments has an item to copy; adding starts with the layout's empty
        // fields.
        if (arguments == null || !editMode) {
            return;
        }
        // The item is expected under the "contact" key; a missing or non-InvoiceItem value leaves
        // the form empty.
        invoiceItem = (InvoiceItem) arguments.getSerializable("contact");
        if (invoiceItem == null) {
            return;
        }
        invoiceId = invoiceItem.getInvoiceId();
        // The visible label comes from the item's own code, while the branch below picks the title
        // field using titleType from onCreate, which came from the "titleType" argument.
        titleTypeText.setText(getTitleTypeFromItem());
        //抬头
        if (titleType.equals("公司")) {
            companyTitleEdit.setText(invoiceItem.getTitle());
            // Each field's cursor is placed after the filled text so typing continues at the end.
            companyTitleEdit.setSelection(companyTitleEdit.getText().toString().length());
        } else if (titleType.equals("个人")) {
            individualTitleEdit.setText(invoiceItem.getTitle());
            individualTitleEdit.setSelection(individualTitleEdit.getText().toString().length());
        }
        //识别码
        dutyParagraphEdit.setText(invoiceItem.getTaxNumber());
        dutyParagraphEdit.setSelection(dutyParagraphEdit.getText().toString().length());
        //注册地址
        addressEdit.setText(invoiceItem.getRegisterAddress());
        addressEdit.setSelection(addressEdit.getText().toString().length());
        //注册电话
        phoneEdit.setText(invoiceItem.getRegisterPhone());
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
        //开户银行
        bankNameEdit.setText(invoiceItem.getBank());
        bankNameEdit.setSelection(bankNameEdit.getText().toString().length());
        //银行账户
        bankNumberEdit.setText(invoiceItem.getAccount());
        bankNumberEdit.setSelection(bankNumberEdit.getText().toString().length());
    }

    private void initToolBar(View rootView) {
        CommonToolBarView toolBar = rootView.findViewById(R.id.toolBar);
        // Edit mode adds a right-side action that opens the delete confirmation; add mode only
        // sets the title and navigation.
        if (editMode) {
            toolBar.setTitle("编辑报销凭证");
            toolBar.setTitleSize(18);
            toolBar.setTitleColor(R.color.color_333333);
            toolBar.setRightText("删除");
            toolBar.setRightTextSize(14);
            toolBar.setRightTextColor(R.color.color_666666);
            toolBar.setRightClickListener(new DeleteClickListener());
            toolBar.setNavigationClickListener(new BackClickListener());
        } else {
            toolBar.setTitle("新增报销凭证");
            toolBar.setTitleSize(18);
            toolBar.setRightTextColor(R.color.color_333333);
            toolBar.setNavigationClickListener(new BackClickListener());
        }
    }

    /**
     * Back is handled here the same way as the toolbar navigation: a dirty form asks first, a
     * clean one closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasChanges) {
                if (editMode) {
                    confirmDiscardChanges();
                } else {
                    confirmDiscardDialog();
                }
            } else {
                getActivity().finish();
            }
            // Returning true consumes the back key in every branch, so the default back handling
            // never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews(View rootView) {
        titleTypeLayout = rootView.findViewById(R.id.invoice_title_type_rl);
        // The title-type row and the save button share one listener class, which tells them apart
        // by view id.
        titleTypeLayout.setOnClickListener(new SaveClickListener());
        individualTitleLayout = rootView.findViewById(R.id.invoice_title_name_individual_rl);
        // Starts hidden; updateTitleTypeLayout sets the final visibility of both title rows from
        // the chosen type.
        individualTitleLayout.setVisibility(View.GONE);
        companyOptionalLayout = rootView.findViewById(R.id.invoice_company_optional_ll);
        dutyParagraphLayout = rootView.findViewById(R.id.invoice_duty_paragraph_rl);
        companyTitleLayout = rootView.findViewById(R.id.invoice_title_name_company_rl);
        companyTitleTip = rootView.findViewById(R.id.invoice_title_name_company_tip);
        dutyParagraphTip = rootView.findViewById(R.id.invoice_duty_paragraph_tip);
        addressTip = rootView.findViewById(R.id.invoice_address_tip);
        phoneTip = rootView.findViewById(R.id.invoice_phone_tip);
        bankNameTip = rootView.findViewById(R.id.invoice_bank_name_tip);
        bankNumberTip = rootView.findViewById(R.id.invoice_bank_number_tip);
        individualTitleTip = rootView.findViewById(R.id.invoice_title_name_individual_tip);
        saveText = rootView.findViewById(R.id.invoice_info_save);
        saveText.setOnClickListener(new SaveClickListener());
        titleTypeText = rootView.findViewById(R.id.invoice_title_type);
        companyTitleEdit = rootView.findViewById(R.id.invoice_title_name_company);
        // ClearIconCallbackHelper is used as the focus listener; whenever it calls onClear, the
        // base callback first refreshes all cached inputs and then this override re-checks just
        // this field.
        companyTitleEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(companyTitleEdit, new InputChangeCallback() {
            @Override
            public void onClear() {
                super.onClear();
                // A blank field only hides its tip, so clearing a required field does not raise an
                // error until the next full validation.
                if (TextUtils.isEmpty(companyTitleEdit.getText().toString().trim())) {
                    hideView(companyTitleTip);
                    return;
                }
                checkCompanyTitle();
            }
        }));
        dutyParagraphEdit = rootView.findViewById(R.id.invoice_duty_paragraph);
        dutyParagraphEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(dutyParagraphEdit, new InputChangeCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (TextUtils.isEmpty(dutyParagraphEdit.getText().toString().trim())) {
                    hideView(dutyParagraphTip);
                    return;
                }
                checkDutyParagraph();
            }
        }));
        addressEdit = rootView.findViewById(R.id.invoice_address);
        addressEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(addressEdit, new InputChangeCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                    hideView(addressTip);
                    return;
                }
                checkAddress();
            }
        }));
        phoneEdit = rootView.findViewById(R.id.invoice_phone);
        phoneEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(phoneEdit, new InputChangeCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    hideView(phoneTip);
                    return;
                }
                checkPhone();
            }
        }));
        bankNameEdit = rootView.findViewById(R.id.invoice_bank_name);
        bankNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(bankNameEdit, new InputChangeCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (TextUtils.isEmpty(bankNameEdit.getText().toString().trim())) {
                    hideView(bankNameTip);
                    return;
                }
                checkBankName();
            }
        }));
        bankNumberEdit = rootView.findViewById(R.id.invoice_bank_number);
        bankNumberEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(bankNumberEdit, new InputChangeCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (TextUtils.isEmpty(bankNumberEdit.getText().toString().trim())) {
                    hideView(bankNumberTip);
                    return;
                }
                checkBankNumber();
            }
        }));
        individualTitleEdit = rootView.findViewById(R.id.invoice_title_name_individual);
        individualTitleEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(individualTitleEdit, new InputChangeCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (TextUtils.isEmpty(individualTitleEdit.getText().toString().trim())) {
                    hideView(individualTitleTip);
                    return;
                }
                checkIndividualTitle();
            }
        }));

        bottomLine = rootView.findViewById(R.id.bottom_line);
        // Filling happens before the watchers are attached and addTextWatchers resets the flag, so
        // programmatic setText in edit mode does not count as a user change.
        fillFromInvoice();
        addTextWatchers();
    }

    private void addTextWatchers() {
        hasChanges = false;
        companyTitleEdit.addTextChangedListener(textWatcher);
        dutyParagraphEdit.addTextChangedListener(textWatcher);
        addressEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        bankNameEdit.addTextChangedListener(textWatcher);
        bankNumberEdit.addTextChangedListener(textWatcher);
        individualTitleEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Required field: passes only when non-empty and StringUtils.containsSpecialChars finds
     * nothing; the tip visibility always matches the returned result.
     */
    final boolean checkCompanyTitle() {
        if (!TextUtils.isEmpty(companyTitle) && !StringUtils.containsSpecialChars(companyTitle)) {
            hideView(companyTitleTip);
            return true;
        }
        showView(companyTitleTip);
        return false;
    }


    /**
     * Required field validated with InputValidator.isIdCardNumber; empty or not matching shows the
     * tip and returns false.
     */
    final boolean checkDutyParagraph() {
        if (!TextUtils.isEmpty(dutyParagraph) && InputValidator.isIdCardNumber(dutyParagraph)) {
            hideView(dutyParagraphTip);
            return true;
        }
        showView(dutyParagraphTip);
        return false;
    }


    /**
     * Optional field: empty passes; otherwise it fails when its GBK encoding is 100 bytes or more,
     * or it contains special characters.
     */
    final boolean checkAddress() {
        try {
            // GBK uses two bytes per Chinese character and one per ASCII character, so 49 Chinese
            // characters (98 bytes) pass while 50 (100 bytes) fail.
            if (!TextUtils.isEmpty(address) && (address.getBytes("GBK").length >= 100 || StringUtils.containsSpecialChars(address))) {
                showView(addressTip);
                return false;
            }
            hideView(addressTip);
        } catch (UnsupportedEncodingException e) {
            // If GBK is unavailable the exception is printed and the method returns true without
            // changing the tip.
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Optional field: empty passes, otherwise InputValidator.isPhoneNumber decides.
     */
    final boolean checkPhone() {
        if (TextUtils.isEmpty(phone) || InputValidator.isPhoneNumber(phone)) {
            hideView(phoneTip);
            return true;
        }
        showView(phoneTip);
        return false;
    }


    /**
     * Optional field: empty passes; otherwise it must be under 50 GBK bytes and pass
     * InputValidator.isChineseOnly, so 24 Chinese characters (48 bytes) pass and 25 (50 bytes)
     * fail.
     */
    final boolean checkBankName() {
        try {
            if (!TextUtils.isEmpty(bankName) && (bankName.getBytes("GBK").length >= 50 || !InputValidator.isChineseOnly(bankName))) {
                showView(bankNameTip);
                return false;
            }
            hideView(bankNameTip);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Optional field: empty passes, otherwise InputValidator.isLetterDigitCode decides.
     */
    final boolean checkBankNumber() {
        if (TextUtils.isEmpty(bankNumber) || InputValidator.isLetterDigitCode(bankNumber)) {
            hideView(bankNumberTip);
            return true;
        }
        showView(bankNumberTip);
        return false;
    }

    @Override
    public void dialogShow(boolean isSaving) {
        super.dialogShow(isSaving);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any progress dialog whenever the fragment stops, so a dialog shown during a
        // request is not left open behind another screen.
        dialogDismiss();
    }

    /**
     * Required field: empty fails, as do special characters or more than 100 GBK bytes; the limit
     * is strict greater-than, so 50 Chinese characters (100 bytes) pass and 51 fail.
     */
    final boolean checkIndividualTitle() {
        try {
            if (TextUtils.isEmpty(individualTitle) || individualTitle.getBytes("GBK").length > 100 || StringUtils.containsSpecialChars(individualTitle)) {
                showView(individualTitleTip);
                return false;
            }
            hideView(individualTitleTip);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Snapshots every field, including those of the hidden title type; the returned label is not
     * used by any caller shown here.
     */
    private String readInputs() {
        companyTitle = companyTitleEdit.getText().toString();
        individualTitle = individualTitleEdit.getText().toString();
        dutyParagraph = dutyParagraphEdit.getText().toString();
        address = addressEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        bankName = bankNameEdit.getText().toString();
        bankNumber = bankNumberEdit.getText().toString();
        // The type is taken from the visible label, which the popup and fillFromInvoice set, so
        // the popup choice takes effect on the next read.
        titleType = titleTypeText.getText().toString();
        return titleType;
    }

    /**
     * An empty label changes nothing; any label other than the two known ones also leaves the
     * layout as it is.
     */
    private void updateTitleTypeLayout() {
        if (TextUtils.isEmpty(titleType)) {
            return;
        }
        if (titleType.equalsIgnoreCase("公司")) {
            showView(companyTitleLayout); //公司抬头
            showView(companyOptionalLayout); //以下为可选
            hideView(individualTitleLayout); //个人抬头
            showView(dutyParagraphLayout);//纳税人识别码
            // Divider lines follow the company-only rows so the individual layout does not show
            // lines with no rows between them.
            rootView.findViewById(R.id.invoice_title_name_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.invoice_address_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.invoice_phone_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.invoice_bank_line).setVisibility(View.VISIBLE);
            // Switching to company hides all company tips so errors from an earlier attempt do not
            // linger; the individual branch does the same for its one tip.
            hideView(companyTitleTip);
            hideView(dutyParagraphTip);
            hideView(addressTip);
            hideView(phoneTip);
            hideView(bankNameTip);
            hideView(bankNumberTip);
        } else if (titleType.equalsIgnoreCase("个人")) {
            hideView(companyTitleLayout); //公司抬头
            hideView(companyOptionalLayout); //以下为可选
            showView(individualTitleLayout);//个人抬头
            hideView(dutyParagraphLayout);//纳税人识别码
            rootView.findViewById(R.id.invoice_title_name_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.invoice_address_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.invoice_phone_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.invoice_bank_line).setVisibility(View.GONE);
            hideView(individualTitleTip);
        }
    }

    private class SaveClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(final View view) {
            // Save first; the keyboard is hidden afterwards with the clicked view as its token.
            if (view.getId() == R.id.invoice_info_save) {
                //保存
                save();
                hideKeyboard(view);
                // The button ignores clicks for 1000 ms after each save, so a quick double tap
                // cannot send a second add or update request.
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 1000);
            } else if (view.getId() == R.id.invoice_title_type_rl) {
                //选择发票抬头类型
                hideKeyboard(view);
                showTitleTypePopup();
            }
            // Each click, whichever branch ran, is reported to the Sensors Data auto-track helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Reads and validates again from the current text, so a failing check stops the save with its
     * tip shown and the first bad field focused.
     */
    private void save() {
        readInputs();
        if (!validateInputs()) {
            return;
        }
        hideKeyboard(getActivity().getCurrentFocus());
        buildInvoiceItem();
        // Logged-in users send invoiceParams to the presenter: update in edit mode, add otherwise;
        // the result arrives through the PlainLoadView callbacks below.
        if (UserManager.isLoggedIn(context)) { // 登录，自动保存
            if (editMode) {
                presenter.updateInvoiceVoucher(context, invoiceParams);
            } else {
                presenter.addInvoiceVoucher(context, invoiceParams);
            }
        } else {//未登录
            // Without a login nothing is sent; the item just built is serialized with Gson into a
            // bundle and returned with RESULT_OK.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, FillInInvoiceActivity.class);
            if (invoiceItem != null) {
                // The key spelling must match whatever the receiving screen reads, so it must stay
                // exactly as written.
                bundle.putString("tansfre_invoice_item", new Gson().toJson(invoiceItem));
            }
            intent.putExtra("bundle", bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void showTitleTypePopup() {
        if (titleTypes == null) {
            return;
        }
        // The popup and adapter are created once and reused; later calls only update the selection
        // and show the existing popup.
        if (typePopup == null) {
            typePopup = new CommonListViewPopupWindow(getContext(), true) {
                @Override
                public int getLayoutId() {
                    return R.layout.comminfo_listview_pop_layout;
                }

                @Override
                public int getPopupHeight() {
                    return ViewGroup.LayoutParams.MATCH_PARENT;
                }
            };
            typePopup.setFadeBackground(true);
            typePopup.setTitleVisible(false);
            // The popup is anchored to the bottom line view and shown upward from it at full
            // height.
            typePopup.setAnchorView(bottomLine);
            typeAdapter = new InvoiceTypeAdapter(getContext()) {
                @Override
                public void onTypeSelected(int position) {
                    // Selecting a row updates the field, the label and the visible rows together,
                    // then closes the popup.
                    titleType = getItem(position);
                    titleTypeText.setText(titleType);
                    updateTitleTypeLayout();
                    typePopup.dismiss();
                }
            };
            typePopup.setAdapter(typeAdapter);
            typeAdapter.replaceItems(titleTypes);
        }
        // indexOf returns -1 when the current label is not one of the two types, for example an
        // empty label.
        typeAdapter.setSelectedPosition(typeAdapter.getItems().indexOf(titleType));
        typePopup.showInDirectionAt(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, true);
    }

    /**
     * For company every check runs, without stopping at the first failure, so all invalid fields
     * show tips; focus goes only to the first failure, e.g. a bad tax number and a bad phone show
     * both tips and focus the tax number.
     */
    private boolean validateInputs() {
        if (titleType.equalsIgnoreCase("公司")) {
            boolean valid = true;
            if (!checkCompanyTitle()) {
                valid = false;
                focusEditText(companyTitleEdit);
            }
            if (!checkDutyParagraph()) {
                if (valid) {
                    focusEditText(dutyParagraphEdit);
                }
                valid = false;
            }
            if (!checkAddress()) {
                if (valid) {
                    focusEditText(addressEdit);
                }
                valid = false;
            }
            if (!checkPhone()) {
                if (valid) {
                    focusEditText(phoneEdit);
                }
                valid = false;
            }
            if (!checkBankName()) {
                if (valid) {
                    focusEditText(bankNameEdit);
                }
                valid = false;
            }
            if (!checkBankNumber()) {
                if (valid) {
                    focusEditText(bankNumberEdit);
                }
                valid = false;
            }
            return valid;
        } else if (titleType.equalsIgnoreCase("个人")) {
            if (!checkIndividualTitle()) {
                focusEditText(individualTitleEdit);
                return false;
            }
        }
        // Any other label, including an empty one, is treated as valid.
        return true;
    }

    private void focusEditText(EditText view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * Base callback for every field: it refreshes the cached inputs before a subclass re-checks
     * its own field.
     */
    class InputChangeCallback implements ClearIconCallbackHelper.ClearCallback {
        @Override
        public void onClear() {
            readInputs();
        }
    }

    /**
     * Mirrors onKeyDown so the toolbar arrow and the hardware back key behave the same.
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (hasChanges) {
                if (editMode) {
                    confirmDiscardChanges();
                } else {
                    confirmDiscardDialog();
                }
            } else {
                getActivity().finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private class DeleteClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            confirmDelete();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    private void buildInvoiceItem() {
        invoiceItem = new InvoiceItem();
        invoiceParams = new HashMap<>();
        // invoiceId is null when adding, so the map then holds an "id" key with a null value.
        invoiceParams.put("id", invoiceId);
        //发票抬头类型
        if (titleType.equalsIgnoreCase("公司")) {
            invoiceParams.put("titleType", "0");
            setTitleType("公司");
        } else if (titleType.equalsIgnoreCase("个人")) {
            invoiceParams.put("titleType", "2");
            setTitleType("个人");
        }
        //发票名称（公司名称/个人名称）
        if (titleType.equalsIgnoreCase("公司")) {
            invoiceParams.put("title", companyTitle);
            invoiceItem.setTitle(companyTitle);
        } else if (titleType.equalsIgnoreCase("个人")) {
            invoiceParams.put("title", individualTitle);
            invoiceItem.setTitle(individualTitle);
        }
        //纳税人识别码
        invoiceParams.put("taxNumber", dutyParagraph);
        invoiceItem.setTaxNumber(dutyParagraph);
        //注册地址
        if (!address.trim().isEmpty()){
            invoiceParams.put("registerAddress", address);
            invoiceItem.setRegisterAddress(address);
        }

        //注册电话
        if (!phone.trim().isEmpty()){
            invoiceParams.put("registerPhone", phone);
            invoiceItem.setRegisterPhone(phone);
        }

        //开户银行
        if (!bankName.trim().isEmpty()){
            invoiceParams.put("bank", bankName);
            invoiceItem.setBank(bankName);
        }

        //银行账号
        if (!bankNumber.trim().isEmpty()){
            invoiceParams.put("account", bankNumber);
            invoiceItem.setAccount(bankNumber);
        }
    }

    /**
     * Labels other than the two known ones leave the item's title type unset.
     */
    private void setTitleType(String type) {
        if (type.equals("公司")) {
            invoiceItem.setTitleType("0");
        } else if (type.equals("个人")) {
            invoiceItem.setTitleType("2");
        }
    }

    //获取标题类型
    @NonNull
    private String getTitleTypeFromItem() {
        // Reverse of setTitleType: "0" gives company, "2" gives individual, anything else an empty
        // label.
        if (invoiceItem.getTitleType().equals("0")) {
            return "公司";
        } else if (invoiceItem.getTitleType().equals("2")) {
            return "个人";
        }
        return "";
    }

    /**
     * A null view means there is no focus to take the keyboard from, so nothing is done.
     */
    private void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        DisplayUtils.hideSoftInput(view, context);
    }


    /**
     * The given label is prefixed to the failure message; the screen closes even on failure,
     * without setting a result.
     */
    private void showSaveFailure(String type) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, type + "报销凭证失败", Toast.LENGTH_SHORT);
        dialogDismiss();
        getActivity().finish();
    }

    /**
     * RESULT_OK with no data tells the caller to refresh; the keyboard and progress dialog are
     * closed before finishing.
     */
    private void finishWithSuccess() {
        DisplayUtils.closeSoftInput(getActivity());
        getActivity().setResult(Activity.RESULT_OK);
        dialogDismiss();
        getActivity().finish();
    }


    private void confirmDelete() {
        // The dialog only appears for an item loaded in edit mode; without an id the delete action
        // does nothing.
        if (invoiceId != null) {
            MessageDialog deleteDialog = new MessageDialog(context, "", "确认删除此报销凭证?",
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // On confirm, DatabaseUtils.clearTable is called for OrderContactModel
                            // and the page event is logged before the presenter request is sent.
                            DatabaseUtils.clearTable(context, OrderContactModel.class);
                            StatisticFacade.logPage("3TXDD");
                            presenter.removeInvoiceVoucher(context, invoiceId);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            deleteDialog.setCancelText("取消");
            deleteDialog.setOkText("确定");
            deleteDialog.show();
        }
    }

    private void confirmDiscardChanges() {
        // Shows nothing when invoiceId is null, so in that case back leaves the user on the
        // screen.
        if (invoiceId != null) {
            MessageDialog discardChangesDialog = new MessageDialog(context, "", "确定不保存当前修改？",
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            DatabaseUtils.clearTable(context, OrderContactModel.class);
                            StatisticFacade.logPage("3TXDD");
                            getActivity().finish();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            discardChangesDialog.setCancelText("取消");
            discardChangesDialog.setOkText("确定");
            discardChangesDialog.show();
        }
    }

    /**
     * Add-mode version of the discard prompt with no id condition; confirming clears the same
     * table, logs the same event and closes.
     */
    private void confirmDiscardDialog() {
        MessageDialog discardChangesDialog = new MessageDialog(context, "", "确定不保存当前修改？",
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        DatabaseUtils.clearTable(context, OrderContactModel.class);
                        StatisticFacade.logPage("3TXDD");
                        getActivity().finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        discardChangesDialog.setCancelText("取消");
        discardChangesDialog.setOkText("确定");
        discardChangesDialog.show();
    }

    /**
     * The presenter's loading, empty and hide callbacks all end the screen with a successful
     * result.
     */
    @Override
    public void showLoading() {
        finishWithSuccess();
    }

    @Override
    public void showMessage(String message) {
        // Empty messages are dropped so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reports failure with the "删除" label; showRetryError and showFailure below use "更新" and "新增".
     */
    @Override
    public void showError(Throwable error) {
        showSaveFailure("删除");
    }

    @Override
    public void hideLoading() {
        finishWithSuccess();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void showRetryError(Throwable error) {
        showSaveFailure("更新");
    }

    @Override
    public void showEmpty() {
        finishWithSuccess();
    }

    @Override
    public void showFailure(Throwable error) {
        showSaveFailure("新增");
    }
}
