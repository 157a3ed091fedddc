/*
 * Lets the user edit the postal address for an invoice and hands it back to the caller. An address
 * passed in the "invoiceAddressVo" extra pre-fills the form. The area field opens a province/city
 * picker built from a network request, and the choice is held in province and city. On save the
 * fields are checked in order and copied into the same address object, or a new one when none came
 * in. That object is then returned under the same extra key with RESULT_OK before the activity
 * finishes.
 */
package com.alsaria.route.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientOrderPersonInvoiceAddressVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.route.common.CityPickerPopup;

import java.util.List;

/**
 * 度假发票-->寄送地址编辑页面
 *
 */

public class HolidayOrderBillAddressActivity extends LvmmBaseActivity {

    private EditText contactNameEdit;
    private EditText mobileEdit;
    private RelativeLayout areaLayout;
    private TextView areaInfoView;
    private EditText streetEdit;
    private EditText postalCodeEdit;
    private TextView saveView;
    /**
     * Null when the caller passes no address; in that case it is created on save.
     */
    private ClientOrderPersonInvoiceAddressVo invoiceAddress;

    //选中的市区
    private String province;
    /**
     * Set only by the city picker and null until the user picks, in which case save keeps the
     * province and city already on invoiceAddress.
     */
    private String city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_order_bill_address_activity);
        getWindow().setBackgroundDrawable(null);

        // loadInvoiceAddress and initViews must both run before fillForm, since filling reads
        // invoiceAddress and writes into the views.
        loadInvoiceAddress();
        initToolBar();
        initViews();
        fillForm();
    }

    private void loadInvoiceAddress() {
        Intent intent = getIntent();
        if (intent != null) {
            // Cast from a serializable extra; stays null if the extra is absent.
            invoiceAddress = (ClientOrderPersonInvoiceAddressVo) intent.getSerializableExtra("invoiceAddressVo");
        }
    }

    private void initToolBar() {
        LvmmToolBarView toolBar = (LvmmToolBarView) findViewById(R.id.toolBar);
        toolBar.setTitle("");
    }

    private void initViews() {
        contactNameEdit = (EditText) findViewById(R.id.edt_contact_name);
        mobileEdit = (EditText) findViewById(R.id.edt_mobile);

        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        areaInfoView = (TextView) findViewById(R.id.tv_area_info);
        // Hides the keyboard, then fetches the area list; the picker appears only after the
        // request succeeds.
        areaInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.hideSoftInput(HolidayOrderBillAddressActivity.this);
                requestCityData();
            }
        });

        streetEdit = (EditText) findViewById(R.id.edt_address);
        postalCodeEdit = (EditText) findViewById(R.id.edt_postal_code);

        saveView = (TextView) findViewById(R.id.tv_save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证数据
                String name = contactNameEdit.getText().toString().trim();
                String mobile = mobileEdit.getText().toString().trim();
                // The area text is the only check that an area was chosen; the picker clears it
                // when either part is missing.
                String areaStr = areaInfoView.getText().toString().trim();
                String street = streetEdit.getText().toString().trim();
                String postalCode = postalCodeEdit.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    AppToast.showLong(HolidayOrderBillAddressActivity.this, "请输入邮寄人姓名");
                    return;
                }
                if (StringUtils.isEmpty(mobile)) {
                    AppToast.showLong(HolidayOrderBillAddressActivity.this, "请输入邮寄人手机号");
                    return;
                }
                // Checked after the empty test so an empty number gets the "enter" message rather
                // than the format message.
                if (!StringUtils.isMobile(mobile)) {
                    AppToast.showLong(HolidayOrderBillAddressActivity.this, "请输入正确的手机号码");
                    return;
                }
                if (StringUtils.isEmpty(areaStr)) {
                    AppToast.showLong(HolidayOrderBillAddressActivity.this, "请选择寄送地区");
                    return;
                }
                if (StringUtils.isEmpty(street)) {
                    AppToast.showLong(HolidayOrderBillAddressActivity.this, "请输入邮寄人详细地址");
                    return;
                }
                // Postal code is optional: only a non-empty code is format-checked, and an empty
                // one is still stored.
                if (!StringUtils.isEmpty(postalCode) && !StringUtils.isPostalCode(postalCode)) {
                    AppToast.showLong(HolidayOrderBillAddressActivity.this, "");
                    return;
                }
                //构造invoiceAddress 并赋值
                if (invoiceAddress == null) {
                    invoiceAddress = new ClientOrderPersonInvoiceAddressVo();
                }
                invoiceAddress.contactName = name;
                invoiceAddress.mobile = mobile;
                // Guarded so a form opened with an existing address and never re-picked keeps the
                // loaded area; for example, loaded province P and city C with no pick leave P and
                // C in the result.
                if (StringUtils.isNotEmpty(province)) {
                    invoiceAddress.province = province;
                }
                if (StringUtils.isNotEmpty(city)) {
                    invoiceAddress.city = city;
                }
                invoiceAddress.street = street;
                invoiceAddress.postalCode = postalCode;

                //回传结果
                Intent intent = new Intent();
                // Same key as the incoming extra, so the caller can pass the result back in for
                // the next edit.
                intent.putExtra("invoiceAddressVo", invoiceAddress);
                setResult(Activity.RESULT_OK, intent);
                HolidayOrderBillAddressActivity.this.finish();
            }
        });
    }

    private void fillForm() {
        // With no address passed in, the form starts empty.
        if (invoiceAddress == null) return;
        if (!StringUtils.isEmpty(invoiceAddress.contactName)) {
            contactNameEdit.setText(invoiceAddress.contactName);
        }
        if (!StringUtils.isEmpty(invoiceAddress.mobile)) {
            mobileEdit.setText(invoiceAddress.mobile);
        }
        // The area is shown only when both parts exist, joined with no separator as the picker
        // does, so province P and city C display as "PC".
        if (!StringUtils.isEmpty(invoiceAddress.province) && !StringUtils.isEmpty(invoiceAddress.city)) {
            areaInfoView.setText(invoiceAddress.province + invoiceAddress.city);
        }
        if (!StringUtils.isEmpty(invoiceAddress.street)) {
            streetEdit.setText(invoiceAddress.street);
        }
        if (!StringUtils.isEmpty(invoiceAddress.postalCode)) {
            postalCodeEdit.setText(invoiceAddress.postalCode);
        }
    }

    private void requestCityData() {
        // Both callbacks dismiss the loading dialog; a success with null data closes it without
        // showing a picker.
        dialogShow(false);
        HttpRequestParams params = new HttpRequestParams();
        ApiProvider.requestWithCache(getApplicationContext(), Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, params, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                dialogDismiss();
                if (data != null) {
                    parseAndShowCityPicker(data);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                e.printStackTrace();
                dialogDismiss();
            }
        });
    }

    private void parseAndShowCityPicker(String data) {
        ProvinceCityModel cityModel = JsonUtils.fromJson(data, ProvinceCityModel.class);
        ProvinceCityModel.CityItem[] provinces = null;
        ProvinceCityModel.CityItem[][] districts = null;
        // Turns the province tree into parallel arrays where provinces[i] is the i-th province and
        // districts[i] holds its cities. A tree of 2 provinces with 3 and 0 cities gives provinces
        // of length 2, districts[0] of length 3 and districts[1] of length 0. A null province
        // entry leaves both provinces[i] and districts[i] null, and a null city list leaves
        // districts[i] null.
        if (cityModel != null && cityModel.getData() != null) {
            List<ProvinceCityModel.CityItem> resultOfTree = cityModel.getData().getTree();
            if (resultOfTree != null) {
                int provinceSize = resultOfTree.size();
                provinces = new ProvinceCityModel.CityItem[provinceSize];
                districts = new ProvinceCityModel.CityItem[provinceSize][];

                for (int i = 0; i < provinceSize; i++) {
                    ProvinceCityModel.CityItem item = resultOfTree.get(i);
                    if (item != null) {
                        provinces[i] = item;

                        List<ProvinceCityModel.CityItem> cities = item.getList();
                        if (cities != null) {
                            int citySize = cities.size();
                            ProvinceCityModel.CityItem[] result = new ProvinceCityModel.CityItem[citySize];
                            for (int j = 0; j < citySize; j++) {
                                result[j] = cities.get(j);
                            }
                            districts[i] = result;
                        }
                    }
                }
            }
        }

        // Both arrays are non-null exactly when the tree was present, so a null model, data or
        // tree shows no picker.
        if (provinces != null && districts != null) {
            // Anchored to the area row rather than to the clickable text.
            final CityPickerPopup picker = new CityPickerPopup(this, areaLayout, provinces, districts);
            picker.setCallback(new DateSelectListener() {
                @Override
                public void onDateSelected() {
                    // Stores the choice in the fields read on save; if either part is empty the
                    // area text is cleared, which blocks saving until a full area is picked.
                    province = picker.getSelectedCity();
                    city = picker.getSelectedDistrict();
                    String areaStr = "";
                    //显示
                    if (!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)) {
                        areaStr = province + city;
                    }
                    areaInfoView.setText(areaStr);
                }
            });
            picker.show();
        }
    }
}
