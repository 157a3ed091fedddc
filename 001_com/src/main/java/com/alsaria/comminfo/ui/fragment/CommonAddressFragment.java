/*
 * Drives a form for adding or editing one address: recipient name, phone, province and city,
 * detail address and post code. onCreate reads the mode from the fragment arguments, and initViews
 * fills the form from a serialized AddressItem when editing. One shared TextWatcher raises
 * isModified, which the toolbar back button and onKeyDown both check before leaving. On save,
 * readInputs copies the fields, every validator runs, and buildParams merges picker choices with
 * the original values before the presenter is called. The LoadableView callbacks either finish
 * with RESULT_OK or show a failure toast and finish, and showToast carries the province and city
 * JSON that feeds the picker.
 */
package com.alsaria.comminfo.ui.fragment;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconSpacedPhoneWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearTouchListener;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.base.CertUtils;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.base.bean.ProvinceCityModel.CityItem;
import com.alsaria.comminfo.presenter.MineInfoPresenter;
import com.alsaria.comminfo.ui.view.CityPickerPopup;
import com.alsaria.comminfo.ui.view.LoadableView;
import com.alsaria.comminfo.widget.MessageDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 地址管理---添加、编辑
 */
public class CommonAddressFragment extends LvmmBaseFragment implements LoadableView,
                                                                    EasyPermissions.PermissionCallbacks {

    /**
     * Holds the hosting activity, assigned in onCreate. Dialogs, toasts and every presenter call
     * use it.
     */
    Context context;
    /**
     * Kept so that initViews can read the serialized "address" item after onCreate has run.
     */
    private Bundle arguments;
    /**
     * This field and the three below, plus postCode, are written only by readInputs. The
     * validators and buildParams read them, so readInputs must run before any of those are called.
     */
    private String mobileNumber;
    private String recipientName;
    private String nameType;
    private boolean isEdit = false;
    private String detailAddress; // 详细地址
    private String postCode; // 邮编
    /**
     * Set from the picker arrays when a selection is confirmed. The keys are copied from these
     * items into provinceKey and cityKey.
     */
    private CityItem selectedProvince;
    private CityItem selectedCity;
    /**
     * The names come from the picker. In buildParams they take precedence over originalProvince
     * and originalCity.
     */
    private String provinceName; // 省名称
    private String cityName; // 市名称
    /**
     * Empty unless both provinceName and cityName are non-empty; in that case it holds the two
     * names joined.
     */
    private String areaDisplay; //最终在UI显示省市
    /**
     * Rebuilt from scratch on each save, so values from an earlier attempt never carry over.
     */
    private HashMap<String, String> params;
    /**
     * Taken from the edited item. It is sent to the presenter for delete, and it is put into
     * params only when non-empty.
     */
    private String addressNo;
    /**
     * The four original values are assigned only in edit mode. buildParams uses each one as a
     * fallback while the matching picker value is still empty.
     */
    private String originalCity;//市
    private String originalProvince;//省名称
    private String originalProvinceId;//省id
    private String originalCityId;//市id
    private String provinceKey;//省key
    private String cityKey;//市key
    private String from;//来源
    EditText nameEdit; //姓名
    EditText phoneEdit; //手机号
    EditText detailAddressEdit; //详细地址
    EditText postCodeEdit; // 邮政编码
    private TextView areaView;// 省份城市
    private MineInfoPresenter presenter;

    /**
     * Each field has its own error TextView. showError and hideError toggle its visibility.
     */
    private TextView nameErrorView, mobileErrorView, areaErrorView, detailAddressErrorView, postCodeErrorView; // 错误提示TextView
    /**
     * Row containers. focusView receives them but acts only on the EditText passed alongside.
     */
    private View nameRow, mobileRow, areaRow, detailAddressRow, postCodeRow; // 每一行行

    /**
     * Reads nameType, isEdit and from. nameType is set to a non-null value so that later string
     * concatenations never render "null".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        arguments = getArguments();
        if (arguments != null) {
            nameType = arguments.getString("nameType");
            isEdit = arguments.getBoolean("isEdit", false);
            from = arguments.getString("from");
        }

        if (StringUtils.isEmpty(nameType)) {
            nameType = "";
        }
        AppLogger.logInfo("CommonAddress...name:" + nameType + ",,isEdit:" + isEdit + ",,from:" + from);
        // Passes this fragment as the presenter's view, so the presenter's results arrive through
        // the LoadableView methods below.
        presenter = new MineInfoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.common_address_fragment, null);
        initViews(contentView);
        initToolBar(contentView);
        return contentView;
    }
    /**
     * Both modes set the title from nameType. Only edit mode wires the right-hand view to
     * DeleteClickListener.
     */
    private void initToolBar(View view) {

        LvmmToolBarView toolBarView = (LvmmToolBarView) view.findViewById(R.id.toolBar);
        if (isEdit) {
            toolBarView.setTitle(nameType + "");
            toolBarView.setTitleSize(18.0f);
            toolBarView.setRightText("");
            toolBarView.getRightView().setTextColor(getResources().getColor(R.color.color_666666));
            toolBarView.getRightView().setTextSize(14.0f);
            toolBarView.setRightClickListener(new DeleteClickListener());
        } else {
            toolBarView.setTitle(nameType + "");
            toolBarView.setTitleSize(18.0f);
        }

        // With no edits, the back button finishes at once. Otherwise it shows a confirmation
        // dialog whose OK button finishes.
        toolBarView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isModified){
                    getActivity().finish();
                }else{
                    MessageDialog messageDialog = new MessageDialog(context, "", "确认不保存当前修改?",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().finish();
                                }
                            });
                    messageDialog.setCancelText("");
                    messageDialog.setOkText("");
                    messageDialog.show();
                }
            }
        });
    }
    /**
     * Binds the inputs. Each input gets a clear-icon focus helper whose callback re-reads all
     * inputs and then revalidates that field if it is non-empty. In edit mode the form is filled
     * in, and the change watcher is attached only afterwards.
     */
    private void initViews(View view){
         /* 收货人*/
        nameEdit = view.findViewById(R.id.editAddressTravelName);
        // super.onClear() runs readInputs first, so validateName sees the current text rather than
        // a stale or null field.
        nameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(nameEdit, new InputRefreshCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    validateName();
                }
            }
        }));
        ImageView imgSystemContact = (ImageView) view.findViewById(R.id.imgSystemContact);
        imgSystemContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkContactPermission();
            }
        });

        /**手机号*/
        phoneEdit = view.findViewById(R.id.editAddressPhone);
        // The spaced-phone watcher and the clear touch listener are posted, so they are attached
        // only after onCreateView returns and after the edit-mode prefill below.
        phoneEdit.post(new Runnable() {
            @Override
            public void run() {
                phoneEdit.addTextChangedListener(new ClearIconSpacedPhoneWatcher(context, phoneEdit));
                phoneEdit.setOnTouchListener(new ClearTouchListener(phoneEdit));
            }
        });
        phoneEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(phoneEdit, new InputRefreshCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    validatePhone();
                }
            }
        }));

        /**详细地址*/
        detailAddressEdit = view.findViewById(R.id.editDetailAddress);
        detailAddressEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(detailAddressEdit, new InputRefreshCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (!TextUtils.isEmpty(detailAddressEdit.getText()
                                            .toString()
                                            .trim()))
                    validateDetail();
            }
        }));

        /** 邮政编码 */
        postCodeEdit = view.findViewById(R.id.editPostcode);
        postCodeEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(postCodeEdit, new InputRefreshCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (!TextUtils.isEmpty(postCodeEdit.getText()
                                            .toString()
                                            .trim())) {
                    validatePostCode();
                }
            }
        }));

        /**省份城市*/
        areaView = (TextView) view.findViewById(R.id.txt_area_info);
        areaView.setOnFocusChangeListener(new ClearIconCallbackHelper(postCodeEdit, null));

        /**删除*/
        TextView txtDeletePerson = (TextView) view.findViewById(R.id.txtDeletePerson);

        // Prefill applies only to edit mode with a non-null item. In add mode the originals stay
        // null and buildParams relies on picker values alone.
        if (arguments != null) {
            if (isEdit) {
                AddressItem item = (AddressItem) arguments.getSerializable("address");
                if (item != null) {
                    addressNo = item.getAddressNo();
                    originalProvince = item.getProvince();
                    originalProvinceId = item.getProvinceId();
                    originalCity = item.getCity();
                    originalCityId = item.getCityId();
                    nameEdit.setText(item.getRecipientName());
                    // The name is set again and the cursor moved to the end once the view is laid
                    // out. The text is identical, so the watcher compares equal strings and
                    // isModified stays false.
                    nameEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            nameEdit.setText(item.getRecipientName());
                            nameEdit.setSelection(item.getRecipientName()
                                                 .length());
                        }
                    });
                    // The stored number is formatted by CertUtils before display. readInputs later
                    // strips every space.
                    phoneEdit.setText(CertUtils.formatMobile(item.getMobileNumber()));
                    // The area text is shown only when both ids are non-empty and not "0".
                    // Otherwise it stays blank, and validateArea fails until the picker is used.
                    if (StringUtils.isEmpty(originalProvinceId) || String.valueOf(originalProvinceId)
                            .equals("0") || StringUtils.isEmpty(originalCityId) || String.valueOf(originalCityId)
                            .equals("0"))
                    {
                    } else {
                        areaView.setText(item.getProvince() + item.getCity());
                    }
                    detailAddressEdit.setText(item.getAddress());
                    postCodeEdit.setText(item.getPostCode());
                }
            }
        }
        nameErrorView = (TextView) view.findViewById(R.id.tv_traver_name_error);
        mobileErrorView = (TextView) view.findViewById(R.id.tv_mobile_error);
        areaErrorView = (TextView) view.findViewById(R.id.tv_area_error);
        detailAddressErrorView = (TextView) view.findViewById(R.id.tv_detail_address_error);
        postCodeErrorView = (TextView) view.findViewById(R.id.tv_post_code_error);

        nameRow = view.findViewById(R.id.ll_name);
        mobileRow = view.findViewById(R.id.rl_mobile);
        areaRow = view.findViewById(R.id.rl_area);
        detailAddressRow = view.findViewById(R.id.rl_detail_address);
        postCodeRow = view.findViewById(R.id.rl_post_code);

        // Attached after the prefill, so loading an existing address does not count as a
        // modification.
        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        detailAddressEdit.addTextChangedListener(textWatcher);
        postCodeEdit.addTextChangedListener(textWatcher);

        //事件监听
        txtDeletePerson.setOnClickListener(new RowClickListener());
        // txtDeletePerson and areaRow share RowClickListener, which dispatches on the view id.
        areaRow.setOnClickListener(new RowClickListener());
    }
    /**
     * Set to true by textWatcher and never reset. The picker changes only areaView, which is not
     * watched, so choosing a region alone leaves this false.
     */
    boolean isModified = false;

    /**
     * One instance watches all four edits. beTxt is captured in beforeTextChanged and compared in
     * afterTextChanged for the same edit, so a setText with identical text does not mark the form
     * modified.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        String beTxt = "";
        String afTxt = "";
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beTxt = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            afTxt = s.toString();
            if (!afTxt.equals(beTxt)) {
                isModified = true;
            }
        }
    };

    /**
     * Launches the system picker for a phone entry. Request code 0x1001 is matched in
     * onActivityResult.
     */
    private void pickContact() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 0x1001);
    }

    /**
     * Adds only non-empty values. Location fields prefer the picker and fall back to the original.
     * For example, editing an item with originalProvinceId "11" and no new pick sends provinceId
     * "11"; picking a province with key "22" sends "22". The four location keys fall back
     * independently of each other.
     */
    private void buildParams() {
        params = new HashMap<>();

        if (!StringUtils.isEmpty(addressNo)) {
            params.put("addressNo", addressNo);
        }
        if (!StringUtils.isEmpty(detailAddress)) {
            params.put("address", detailAddress);
        }
        if (!StringUtils.isEmpty(postCode)) {
            params.put("postCode", postCode);
        }
        if (!StringUtils.isEmpty(mobileNumber)) {
            params.put("mobileNumber", mobileNumber);
        }
        if (!StringUtils.isEmpty(recipientName)) {
            params.put("recipientName", recipientName);
        }
        if (!StringUtils.isEmpty(provinceName)) {
            params.put("province", provinceName);
        } else if (!StringUtils.isEmpty(originalProvince)) {
            params.put("province", originalProvince);
        }

        if (!StringUtils.isEmpty(provinceKey)) {
            params.put("provinceId", provinceKey);
        } else if (!StringUtils.isEmpty(originalProvinceId)) {
            params.put("provinceId", originalProvinceId);
        }

        if (!StringUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        } else if (!StringUtils.isEmpty(originalCity)) {
            params.put("city", originalCity);
        }

        if (!StringUtils.isEmpty(cityKey)) {
            params.put("cityId", cityKey);
        } else if (!StringUtils.isEmpty(originalCityId)) {
            params.put("cityId", originalCityId);
        }
    }
    /**
     * Copies only the current inputs and picker values, with no fallback to the originals. It is
     * used on the logged-out add path, where the originals are never set.
     */
    private AddressItem buildAddressItem(){
        AddressItem addressItem = new AddressItem();
        addressItem.setAddress(detailAddress);
        addressItem.setAddressNo(addressNo);
        addressItem.setCity(cityName);
        addressItem.setCityId(cityKey);
        addressItem.setMobileNumber(mobileNumber);
        addressItem.setPostCode(postCode);
        addressItem.setProvince(provinceName);
        addressItem.setProvinceId(provinceKey);
        addressItem.setRecipientName(recipientName);
        return addressItem;
    }

    /**
     * Reads the inputs once, then runs every validator so that all error texts appear together.
     * The isPass check before each focusView means only the first failing row can take focus. The
     * soft keyboard is shown on any failure.
     */
    private boolean validateAll() {

        // read all inputs.
        final String province = readInputs();
        boolean isPass = true;

        // validate name
        if (!validateName()) {
            focusView(nameRow, nameEdit);
            isPass = false;
        } else {
            resetRow(nameRow);
        }


        // validate phone.
        if (!validatePhone()) {
            if (isPass)
                focusView(mobileRow, phoneEdit);
            isPass = false;
        } else {
            resetRow(mobileRow);
        }


        // 省市
        if (!validateArea(province)) {
            if (isPass)
                focusView(areaRow, null);
            isPass = false;
        } else {
            resetRow(mobileRow);
        }

        //详细地址
        if (!validateDetail()) {
            if (isPass)
                focusView(detailAddressRow, null);
            isPass = false;
        } else {
            resetRow(detailAddressRow);
        }

        // 邮政编码
        if (!validatePostCode()) {
            if (isPass)
                focusView(postCodeRow, postCodeEdit);
            isPass = false;
        } else {
            resetRow(postCodeRow);
        }

        if (!isPass)
            DisplayUtils.showSoftInput(getActivity());

        return isPass;

    }


    final boolean validateName() {
        try {
            // Fails when StringUtils.isValidName rejects the name, or when its encoded byte length
            // is over 30.
            if ((!StringUtils.isValidName(recipientName)) || recipientName.getBytes("")
                                           .length > 30) {
                showError(nameErrorView, "请输入正确的收件人姓名");
                return false;
            } else {
                hideError(nameErrorView);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 验证省市
     */
    private boolean validateArea(String province) {
        // province is the area TextView text, so blank means no region has been picked or
        // prefilled.
        if (TextUtils.isEmpty(province.trim())) {
            showError(areaErrorView, "请选择所在地区");
            return false;
        } else {
            hideError(areaErrorView);
        }
        return true;
    }

    /**
     * 验证详细地址
     */
    final boolean validateDetail() {
        // detailAddress must already have been set by readInputs; this method does not read the
        // EditText.
        if (TextUtils.isEmpty(detailAddress.trim())) {
            showError(detailAddressErrorView, "请输入正确的地址");
            return false;
        } else {
            hideError(detailAddressErrorView);
        }
        return true;
    }


    /**
     * Only the EditText is focused. The row argument has no effect, so calls that pass null move
     * no focus.
     */
    private void focusView(View v, EditText view) {
        if (view != null)
            view.requestFocus();
    }


    /**
     * Removes every space from the phone number, because the phone watcher inserts spaces for
     * display. Only the post code is trimmed. The area text is returned instead of being stored in
     * a field.
     */
    @NonNull
    private String readInputs() {
        mobileNumber = phoneEdit.getText()
                .toString()
                .replace(" ", "");
        recipientName = nameEdit.getText()
                .toString();
        detailAddress = detailAddressEdit.getText()
                .toString();
        String province = areaView.getText().toString();
        postCode = postCodeEdit.getText()
                .toString()
                .trim();//拿到输入的邮政编号
        return province;
    }

    /**
     * 验证手机号 输入的手机号要符合手机号的格式
     */
    final boolean validatePhone() {
        // Checks the number after readInputs has removed spaces, so "138 0013 8000" is tested as
        // "13800138000".
        if (TextUtils.isEmpty(mobileNumber.trim()) || !StringUtils.isMobile(mobileNumber)) {
            showError(mobileErrorView, "请输入正确的手机号");
            return false;
        } else {
            hideError(mobileErrorView);
        }
        return true;
    }

    /**
     * 验证邮政编码
     */
    final boolean validatePostCode() {
        // The post code is optional. Blank passes, and a non-empty value must satisfy
        // StringUtils.isPostCode.
        if (!StringUtils.isEmpty(postCode) && !StringUtils.isPostCode(postCode)) {
            showError(postCodeErrorView, "");
            return false;
        } else {
            hideError(postCodeErrorView);
        }
        return true;
    }

    /**
     * Overloads the LoadableView showError(Throwable); the TextView parameter selects this
     * form-field version.
     */
    private void showError(TextView v, String error) {
        if (v == null)
            return;
        v.setText(error);
        v.setVisibility(View.VISIBLE);
    }

    private void hideError(TextView v) {
        if (v == null)
            return;
        v.setVisibility(View.GONE);
    }
    private void resetRow(View view) {
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The back key gets the same confirmation flow as the toolbar back button. The call always
     * falls through to super with the original event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isModified){
                MessageDialog messageDialog = new MessageDialog(context, "", "确认不保存当前修改?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
                messageDialog.setCancelText("");
                messageDialog.setOkText("");
                messageDialog.show();
            }else{
                getActivity().finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the contact-pick request, and only when it succeeded with data.
        if (0x1001 == requestCode && resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;

            String result = DisplayUtils.getContactPhone(getActivity(), data);
            if (result != null) {
                // Spaces are removed before display. The setText goes through textWatcher, so a
                // different number marks the form modified.
                phoneEdit.setText(result.replace(" ", ""));
                phoneEdit.requestFocus();
                phoneEdit.setSelection(phoneEdit.getText()
                                     .toString()
                                     .length());
            }
        }
    }

    /**
     * Opens the progress dialog before the request. showToast dismisses it when the province and
     * city JSON arrives.
     */
    private void loadProvinceCity() {
        dialogShow();
        presenter.loadAddressCities(context);
    }

    /**
     * showLoading, hideLoading and showEmpty all route to finishWithResult, which closes the
     * screen with RESULT_OK.
     */
    @Override
    public void showLoading() {
        finishWithResult();
    }

    /**
     * showError, showRetryError and showFailure each show a failure toast and finish without
     * setting a result.
     */
    @Override
    public void showError(Throwable throwable) {
        showFailAndFinish("");
    }

    @Override
    public void hideLoading() {
        finishWithResult();
    }

    @Override
    public void showRetryError(Throwable throwable) {
        showFailAndFinish("");
    }

    @Override
    public void showEmpty() {
        finishWithResult();
    }

    @Override
    public void showFailure(Throwable throwable) {
        showFailAndFinish("");
    }

    @Override
    public void showMessage(String message) {
        // Blank or null messages are skipped, so no empty toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * This callback carries the province and city JSON. It closes the progress dialog and opens
     * the picker only for a non-null message.
     */
    @Override
    public void showToast(String message) {
        dialogDismiss();

        if (message != null) {
            showCityPicker(message);
        }
    }

    @Override
    public void dismissDialog() {
        dialogDismiss();
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Dismisses the dialog and hides the keyboard, then sets RESULT_OK before finish so the caller
     * receives the result.
     */
    private void finishWithResult() {
        dialogDismiss();
        DisplayUtils.hideKeyboard(getActivity());
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The toast text is the given message followed by nameType.
     */
    private void showFailAndFinish(String msg) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, msg + nameType + "", Toast.LENGTH_SHORT);
        dialogDismiss();
        getActivity().finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When a permission is permanently denied, sends the user to the app settings screen,
        // since another request would not be shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so that EasyPermissions can invoke the callbacks above and
        // the @AfterPermissionGranted(291) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs again through the annotation after a grant under request code 291, so that code must
     * match the request below.
     */
    @AfterPermissionGranted(291)
    public void checkContactPermission() {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.READ_CONTACTS)) {
            pickContact();
        } else {
            EasyPermissions.requestPermissions(this,
                              getString(R.string.rationale_contacts),
                              291, Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * Returns early on any validation failure. Otherwise it shows the progress dialog, builds
     * params and branches: edit updates the address, a logged-in add calls addAddress, and a
     * logged-out add returns the address to the caller instead.
     */
    private void saveAddress() {
        if (!validateAll()) return;
        dialogShow();
        buildParams();
        if (isEdit) {
            presenter.updateAddress(context, params);
        } else {
            if (!UserManager.isLoggedIn(getActivity())) {

                // The logged-out path serializes the AddressItem with Gson under
                // "transfre_address_item_2" inside a Bundle stored as the "bundle" extra, then
                // finishes with RESULT_OK.
                Intent intent = new Intent();
                Bundle b = new Bundle();
                AddressItem item = new AddressItem();
                item = buildAddressItem();
                if (item != null) {
                    String str = new Gson().toJson(item);
                    b.putString("transfre_address_item_2", str);
                }
                intent.putExtra("bundle", b);
                getActivity().setResult(Activity.RESULT_OK, intent);

                getActivity().finish();
            } else {
                Analytics.logEvent(getActivity(), "");
                presenter.addAddress(context, params);
            }

        }
    }

    /**
     * 对应省市资料 解析获取的数据
     */
    private void showCityPicker(String message) {
        CityItem[] provinceArr = null;
        CityItem[][] cityArr = null;

        ProvinceCityModel modle = JsonUtils.fromJson(message, ProvinceCityModel.class);
        if (modle != null && modle.getData() != null) {
            List<CityItem> cityItemList = modle.getData()
                                               .getTree();
            if (cityItemList != null) {
                int provinceCount = cityItemList.size();
                provinceArr = new CityItem[provinceCount];
                cityArr = new CityItem[provinceCount][];

                int provinceItemCnt = 0;
                while (provinceItemCnt < provinceCount) {
                    CityItem cityItem = cityItemList.get(provinceItemCnt);
                    if (cityItem != null) {
                        provinceArr[provinceItemCnt] = cityItem;
                        List list = cityItem.getList();
                        if (list != null) {
                            int cityitemCnt = list.size();
                            CityItem[] arrayCityitem = new CityItem[cityitemCnt];

                            for (int k = 0; k < cityitemCnt; k++) {
                                arrayCityitem[k] = (CityItem) list.get(k);
                            }
                            cityArr[provinceItemCnt] = arrayCityitem;
                        }
                    }
                    provinceItemCnt++;
                }

            }
        } else if (modle != null && !StringUtils.isEmpty(modle.getMessage())) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, modle.getMessage(), Toast.LENGTH_LONG);
        }

        if (provinceArr != null) {
            CityPickerPopup picker = new CityPickerPopup(this.getActivity(), areaRow, provinceArr, cityArr);
            // Copies are needed because provinceArr and cityArr are reassigned above, which stops
            // the anonymous listener from capturing them directly.
            final CityItem[] provinceArr2 = provinceArr;
            final CityItem[][] cityArr2 = cityArr;
            picker.setListener(new DateSelectListener() {
                @Override
                public void onDateSelected() {
                    int provinceIndex = picker.getProvinceIndex();
                    int cityIndex = picker.getCityIndex();
                    // A province index of -1 means nothing was chosen, and the selection is
                    // ignored. A city index of -1 keeps the previous cityKey.
                    if (-1 != provinceIndex) {
                        selectedProvince = provinceArr2[picker.getProvinceIndex()];
                        provinceKey = selectedProvince.getKey();
                        if (-1 != cityIndex) {
                            selectedCity = cityArr2[picker.getProvinceIndex()][picker.getCityIndex()];
                            cityKey = selectedCity.getKey();
                        }
                        provinceName = picker.getProvince();
                        cityName = picker.getCity();
                        areaDisplay = "";
                        // The display text is set only when the picker returns both names;
                        // otherwise areaView is cleared.
                        if (!StringUtils.isEmpty(provinceName) && !StringUtils.isEmpty(cityName)) {
                            areaDisplay = areaDisplay + provinceName + cityName;
                        }
                        areaView.setText(areaDisplay);

                        // Revalidates only non-empty text, which hides any earlier area error.
                        if (!TextUtils.isEmpty(areaView.getText()
                                                    .toString()
                                                    .trim())) {
                            validateArea(areaView.getText()
                                                 .toString()
                                                 .trim());
                        }

                        return;
                    }
                }
            });
            picker.show();
        }
    }


    /**
     * The base callback re-reads every input, so subclasses that call super.onClear() validate
     * fresh values.
     */
    class InputRefreshCallback implements ClearIconCallbackHelper.ClearCallback {

        @Override
        public void onClear() {
            readInputs();

        }
    }
    /**
     * 行点击事件
     */
    private class RowClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            int id = v.getId();

            // Clicking txtDeletePerson saves the form. The view is made unclickable for 1000 ms so
            // a double tap does not submit twice.
            if (v.getId() == R.id.txtDeletePerson) {
                saveAddress();
                v.setClickable(false);

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 1000l);
            } else if (id == R.id.rl_area) {
                DisplayUtils.hideSoftInput(v, context);
                loadProvinceCity();
            }
        }
    }

    private class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Does nothing when no addressNo was loaded. In add mode it is never set, so delete is
            // inert there.
            if (addressNo != null) {
                MessageDialog messageDialog = new MessageDialog(context, "", "确定要删除地址吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent(getActivity(), "");
                        dialogShow();
                        presenter.deleteAddress(context, addressNo);
                    }
                });
                messageDialog.setCancelText("");
                messageDialog.setOkText("");
                messageDialog.show();
            }
        }
    }
}
