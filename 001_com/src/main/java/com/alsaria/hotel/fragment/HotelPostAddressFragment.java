/*
 * Collects a mailing address for an invoice and returns it to the calling activity. onCreate reads
 * an OrderPersonInvoiceInfoVo from the fragment arguments, and onCreateView binds the form and
 * prefills it from that object. Tapping the area text fetches a province/city tree over the
 * network and opens a popup picker; its choice is kept in the province and city fields. On save,
 * the inputs are checked in order, written into the same invoice object, and returned as RESULT_OK
 * before the activity finishes.
 */
package com.alsaria.hotel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.OrderPersonInvoiceInfoVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.hotel.views.CityPickerPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 邮寄地址填写
 */
public class HotelPostAddressFragment extends LvmmBaseFragment {

    private Bundle arguments;
    private View contentView;
    private TextView saveText;               // 保存

    private EditText contactNameInput;          // 收寄人姓名
    private EditText mobileInput;               // 收寄人手机号
    private RelativeLayout areaLayout;
    private TextView areaInfoText;
    private EditText streetInput;
    private EditText postCodeInput;

    /**
     * Arrives through the arguments, is changed in place on save and is sent back. While null, the
     * form is not prefilled and save stops after validation.
     */
    private OrderPersonInvoiceInfoVo invoiceInfo;

    /**
     * Set only by the picker callback. They stay null if the picker is never used, and save then
     * leaves the object's existing province and city untouched.
     */
    private String province;
    private String city;
    private String areaText;

    public HotelPostAddressFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so invoiceInfo is already loaded when fillForm reads it.
        loadArguments();
    }

    private void loadArguments() {
        arguments = getArguments();
        // With no arguments there is nothing to edit, so the host activity is finished and
        // invoiceInfo stays null.
        if (arguments == null) {
            getActivity().finish();
            return;
        }
        // The same key is used when the edited object is put back into the result bundle.
        invoiceInfo = (OrderPersonInvoiceInfoVo) arguments.getSerializable("order_person_invoice_info_vo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root view are not applied.
        contentView = inflater.inflate(R.layout.hotel_post_address, null);

        // Views must be bound before fillForm writes values into them.
        setupToolbar();
        bindViews();
        fillForm();
        return contentView;
    }

    private void bindViews() {
        contactNameInput = (EditText) contentView.findViewById(R.id.edit_hotel_contact_name);

        mobileInput = (EditText) contentView.findViewById(R.id.edit_hotel_mobile);

        areaLayout = (RelativeLayout) contentView.findViewById(R.id.rl_area);
        areaInfoText = (TextView) contentView.findViewById(R.id.txt_hotel_area_info);
        areaInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard left by an EditText before the request and picker
                // start.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                loadAreaData(); //加载省份城市
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        streetInput = (EditText) contentView.findViewById(R.id.edit_hotel_street);

        postCodeInput = (EditText) contentView.findViewById(R.id.edit_hotel_post_code);

        saveText = (TextView) contentView.findViewById(R.id.txt_hotel_address_save);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every value is trimmed, so input made only of spaces counts as empty.
                String contactName = contactNameInput.getText().toString().trim();
                String mobile = mobileInput.getText().toString().trim();
                String areaInfo = areaInfoText.getText().toString().trim();
                String street = streetInput.getText().toString().trim();
                String postCode = postCodeInput.getText().toString().trim();

                // Checks run top to bottom and stop at the first failure with a toast. Every early
                // return still reports the click to the tracking helper.
                if (StringUtils.isEmpty(contactName)) {
                    String message = "请输入邮寄人姓名";
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtils.isEmpty(mobile)) {
                    String message = "请输入邮寄人手机号";
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 校验手机号格式
                if (!StringUtils.isEmpty(mobile) && !StringUtils.isMobileNumber(mobile)) {
                    String message = "请输入正确的手机号码";
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The area text cannot be typed; it comes from the picker or from the prefilled
                // province and city.
                if (StringUtils.isEmpty(areaInfo)) {
                    String message = "请选择寄送地区";
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtils.isEmpty(street)) {
                    String message = "请输入邮寄人详细地址";
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 填写了邮编时校验格式
                if (!StringUtils.isEmpty(postCode) && !StringUtils.isPostCode(postCode)) {
                    String message = "请输入正确的邮政编码";
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Without an invoice object, valid input is accepted but nothing is returned and
                // the screen stays open.
                if (invoiceInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                invoiceInfo.setContactName(contactName);
                invoiceInfo.setMobile(mobile);
                // Province and city are overwritten only after a picker choice, so prefilled
                // values survive when the user does not pick again.
                if (!StringUtils.isEmpty(province)) {
                    invoiceInfo.setProvince(province);
                }
                if (!StringUtils.isEmpty(city)) {
                    invoiceInfo.setCity(city);
                }
                invoiceInfo.setStreet(street);
                // An empty postCode is stored as an empty string and replaces any earlier postal
                // code.
                invoiceInfo.setPostalCode(postCode);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("order_person_invoice_info_vo", invoiceInfo);
                // The caller must read the "bundle" extra first, then the invoice key inside it.
                intent.putExtra("bundle", bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Copies only non-empty fields into the form. The area is shown only when both province and
     * city exist, joined with no separator: "A" and "B" give "AB".
     */
    private void fillForm() {
        if (invoiceInfo == null) {
            return;
        }
        if (!StringUtils.isEmpty(invoiceInfo.getContactName())) {
            contactNameInput.setText(invoiceInfo.getContactName());
        }
        if (!StringUtils.isEmpty(invoiceInfo.getMobile())) {
            mobileInput.setText(invoiceInfo.getMobile());
        }
        if (!StringUtils.isEmpty(invoiceInfo.getProvince()) && !StringUtils.isEmpty(invoiceInfo.getCity())) {
            areaInfoText.setText(invoiceInfo.getProvince() + invoiceInfo.getCity());
        }
        if (!StringUtils.isEmpty(invoiceInfo.getStreet())) {
            streetInput.setText(invoiceInfo.getStreet());
        }
        if (!StringUtils.isEmpty(invoiceInfo.getPostalCode())) {
            postCodeInput.setText(invoiceInfo.getPostalCode());
        }
    }

    private void setupToolbar() {
        LvmmToolBarView toolBar = (LvmmToolBarView) contentView.findViewById(R.id.toolBar);
        toolBar.setTitle("邮寄地址");
    }

    /**
     * Shows a progress dialog and requests the province/city tree through the cached API call.
     * Both callbacks dismiss the dialog; a null success result opens no picker, and a failure only
     * prints the stack trace.
     */
    private void loadAreaData() {
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                if (result != null) {
                    showAreaPicker(result);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                error.printStackTrace();
                dialogDismiss();
            }
        });
    }

    /**
     * Converts the parsed tree into parallel arrays: itemArray[i] is a province and itemArray2[i]
     * is its cities. For example, two provinces, the first with three cities and the second with a
     * null list, give itemArray of length 2, itemArray2[0] of length 3 and itemArray2[1] null. A
     * null tree entry leaves null slots in both arrays.
     */
    private void showAreaPicker(String data) {
        ProvinceCityModel model = JsonUtils.fromJson(data, ProvinceCityModel.class);

        ProvinceCityModel.CityItem[] itemArray = null;
        ProvinceCityModel.CityItem[][] itemArray2 = null;

        if (model != null && model.getData() != null) {
            List<ProvinceCityModel.CityItem> itemArrayList = model.getData().getTree();

            if (itemArrayList != null) {
                int size = itemArrayList.size();

                itemArray = new ProvinceCityModel.CityItem[size];
                itemArray2 = new ProvinceCityModel.CityItem[size][];
                for (int i = 0; i < size; i++) {
                    ProvinceCityModel.CityItem cityItem = itemArrayList.get(i);

                    if (cityItem != null) {
                        // 赋值省份
                        itemArray[i] = cityItem;

                        List<ProvinceCityModel.CityItem> itemArrayList2 = cityItem.getList();

                        if (itemArrayList2 != null) {
                            int subSize = itemArrayList2.size();
                            ProvinceCityModel.CityItem[] subItemArray = new ProvinceCityModel.CityItem[subSize];
                            for (int j = 0; j < subSize; j++) {
                                subItemArray[j] = itemArrayList2.get(j);
                            }
                            // 赋值城市
                            itemArray2[i] = subItemArray;
                        }
                    }
                }
            }
        } else if (model != null && !StringUtils.isEmpty(model.getMessage())) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, model.getMessage(), Toast.LENGTH_LONG);
        }

        // Both arrays are created together, so they are non-null only when the tree list was
        // present. An empty tree still opens the picker, with zero-length arrays.
        if (itemArray != null && itemArray2 != null) {
            final CityPickerPopup picker = new CityPickerPopup(getActivity(), areaLayout, itemArray, itemArray2);
            picker.setCallback(new DateSelectListener() {
                @Override
                public void onDateSelected() {
                    province = picker.getSelectedProvince();
                    city = picker.getSelectedCity();
                    areaText = "";
                    if (!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)) {
                        areaText += province + city;
                    }
                    areaInfoText.setText(areaText);
                }
            });
            picker.show();
        }
    }

}
