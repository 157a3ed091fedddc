/*
 * A delivery form for entity tickets covering recipient name, phone, province and city, address
 * and zip code. It is hidden unless setEntityData finds the entity ticket flag. Province and city
 * come from one of two paths: the city picker that setCityData builds, or an address book entry
 * returned by another screen. Both paths set selectedProvince and selectedCity along with
 * provinceName and cityName. Those four fields drive fillCityParams, fillAddressParams and
 * setExpressTips. setEntityData must run before any click, because onClick and the picker
 * callbacks call the BookingActions listener it stores.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.InputLayout;
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.GuardedTextWatcher;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.specialTicketBookMvp.view.actions.BookingActions;
import com.alsaria.ticket.view.CityPicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialEntityView extends DividerLinearLayout implements View.OnClickListener {

    private InputLayout nameLayout;
    private InputLayout phoneLayout;
    private InputLayout cityLayout;
    private InputLayout addressLayout;
    private InputLayout zipCodeLayout;
    private LinearLayout expressLayout;

    private CityPicker cityPicker;
    /**
     * Set by the city picker or by applyAddress; their keys are sent as provinceId and cityId.
     */
    private ProvinceCityModel.CityItem selectedProvince;
    private ProvinceCityModel.CityItem selectedCity;
    /**
     * The last address returned from the address book. Its number is passed back as the
     * preselected entry when the book is opened again.
     */
    private AddressItem addressItem;
    /**
     * Display names of the chosen province and city. setExpressTips does nothing until both are
     * set.
     */
    private String provinceName;
    private String cityName;

    private BookingActions entityListener;

    public SpecialEntityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(GONE);
        setDrawDivider(true);
        setDrawMiddle(true);
        setDrawTop(false);
        setDrawBottom(false);
        setStartIndex(1);
        setDividerLeftMargin(DisplayUtils.dp2px(14));
        setDividerRightMargin(DisplayUtils.dp2px(14));
        inflate(getContext(), R.layout.specialticket_entity_view, this);

        nameLayout = (InputLayout) findChild(R.id.name_layout);
        phoneLayout = (InputLayout) findChild(R.id.phone_layout);
        EditText phoneInput = phoneLayout.getInputView();
        // The watcher reformats the phone input with spacing as the user types.
        phoneInput.addTextChangedListener(new SpacedPhoneFormatWatcher(phoneInput));

        cityLayout = (InputLayout) findChild(R.id.city_layout);
        // Only the city field's input view opens the picker; onClick tells it apart by object
        // identity.
        cityLayout.getInputView().setOnClickListener(this);
        addressLayout = (InputLayout) findChild(R.id.address_layout);
        zipCodeLayout = (InputLayout) findChild(R.id.zip_code_layout);
        expressLayout = (LinearLayout) findChild(R.id.express_layout);

        findChild(R.id.img_entity_address_book).setOnClickListener(this);
    }

    public void setEntityData(RopTicketInputOrderResponse.RopTicketInputOrderData inputOrderData, BookingActions entityListener) {
        this.entityListener = entityListener;
        // The flag alone decides visibility, and every later public method checks visibility
        // before acting.
        setVisibility(inputOrderData.isEntityTicketFlag() ? VISIBLE : GONE);
    }

    public void setExpressTips(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfoVo) {
        // Without both names, the method returns before clearing, so any tips already shown stay.
        // With both names set, old tips are removed and a new tip row is added only when the price
        // info has non-empty tips text.
        if (TextUtils.isEmpty(provinceName)) return;
        if (TextUtils.isEmpty(cityName)) return;
        expressLayout.removeAllViews();
        if (priceInfoVo == null) return;
        if (TextUtils.isEmpty(priceInfoVo.getExpressTips())) return;
        View parentView = inflate(getContext(), R.layout.express_view, expressLayout);
        TextView expressView = (TextView) findChildIn(parentView, R.id.express_view);
        expressView.setText(priceInfoVo.getExpressTips());
    }

    public boolean validateInput() {
        // A hidden form always passes.
        return getVisibility() == GONE || validateFields(true);
    }

    /**
     * Walks the direct children in order, skipping any that are not visible or are not an
     * InputLayout. It stops at the first field that fails, so only that field is highlighted.
     */
    private boolean validateFields(boolean isSubmitEvent) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != VISIBLE) continue;
            if (childView instanceof InputLayout) {
                InputLayout inputLayout = (InputLayout) childView;
                if (!inputLayout.validate(isSubmitEvent)) {
                    highlightError(inputLayout);
                    return false;
                }
            }
        }
        return true;
    }

    private void highlightError(final InputLayout inputLayout) {
        // tint the invalid field until its text is edited
        inputLayout.setBackgroundColor(0xfffffdf1);
        // The tag stores the watcher so that repeated failures never add a second listener. The
        // watcher stays attached after clearing the tint, and a later failure tints the field
        // again without adding another.
        if (inputLayout.getTag(R.id.textwatcher_tag) == null) {
            GuardedTextWatcher textWatcher = new GuardedTextWatcher() {
                @Override
                public void handleText(Editable s) {
                    // A colour of 0x00000000 is fully transparent, which removes the tint.
                    inputLayout.setBackgroundColor(0x00000000);
                }
            };
            inputLayout.setTag(R.id.textwatcher_tag, textWatcher);
            inputLayout.getInputView().addTextChangedListener(textWatcher);
        }
    }

    public void fillCityParams(HttpRequestParams requestParams) {
        if (getVisibility() != VISIBLE) return;
        // Both items are needed; if either is missing, no city params are added.
        if (selectedProvince == null || selectedCity == null) return;
        requestParams.addParam("provinceId", selectedProvince.getKey());
        requestParams.addParam("cityId", selectedCity.getKey());
    }

    /**
     * Name, mobile, province, city and address are always added, even when empty. The zip code is
     * added only when it is filled in.
     */
    public void fillAddressParams(HttpRequestParams requestParams) {
        if (getVisibility() == GONE) return;
        requestParams.addParam("addressName", nameLayout.getInputText());
        requestParams.addParam("addressMobile", phoneLayout.getInputText());
        requestParams.addParam("addressProvince", provinceName);
        requestParams.addParam("addressCity", cityName);
        requestParams.addParam("addressAddress", addressLayout.getInputText());
        if (!StringUtils.isEmpty(zipCodeLayout.getInputText())) {
            requestParams.addParam("zipCode", zipCodeLayout.getInputText());
        }
    }

    /**
     * The yuan price is preferred, with the raw express price as a fallback. Example: if the yuan
     * text is empty and the raw price is "8", formatPrice("8") decides the outcome. A result of
     * "0" skips the entry; any other result appends one entry whose price and total hold the
     * unformatted "8" with a quantity of 1.
     */
    public void addExpressCost(List<CostDetailVo> costList, RopTicketCountPriceResponse.ClientPriceInfoVo priceInfoVo) {
        if (priceInfoVo == null) return;
        String expressPrice = priceInfoVo.getExpressPriceToYuan();
        if (StringUtils.isEmpty(expressPrice)) {
            expressPrice = priceInfoVo.getExpressPrice();
        }
        if (StringUtils.isEmpty(expressPrice)) return;
        String price = StringUtils.formatPrice(expressPrice);
        if ("0".equals(price)) return;
        CostDetailVo costInfo = new CostDetailVo();
        TicketTypeVo priceVo = new TicketTypeVo();
        priceVo.supGoodsName = "快递";
        priceVo.sellPrice = expressPrice;
        priceVo.quantity = "1";
        costInfo.categoryName = "快递费用";
        costInfo.totalPrice = priceVo.sellPrice;
        costInfo.goodsList = Collections.singletonList(priceVo);
        costList.add(costInfo);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click is ignored until goods are selected, and it is still tracked.
        if (!entityListener.hasSelectedGoods()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.img_entity_address_book) {
            if (UserManager.isLoggedIn(getContext())) {
                pickAddress();
            } else {
                // A user who is not logged in is sent to login first. The address book opens
                // afterwards only if the user is logged in by the time the result comes back. The
                // context must be a FragmentActivity for this cast.
                new ActivityResultRequester((FragmentActivity) getContext()).startForResultBySchema(
                        new Intent(), "account/LoginActivity", 10, new ActivityResultRequester.SimpleResultCallback() {
                            @Override
                            public void onResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable Intent data) {
                                if (UserManager.isLoggedIn(getContext())) {
                                    pickAddress();
                                }
                            }
                        });
            }
        } else if (v == cityLayout.getInputView()) {
            openCityPicker();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void pickAddress() {
        DisplayUtils.hideSoftInput((Activity) getContext());
        EventTracker.trackEvent(getContext(), EventIdsVo.MP055);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("sum", 1);
        bundle.putBoolean("getAddressInfo", true);
        // When an earlier address exists, its number is passed under "selectedList"; the other
        // bundle keys are read by the selection screen.
        if (addressItem != null) {
            List list = new ArrayList<>();
            list.add(addressItem.getAddressNo());
            bundle.putSerializable("selectedList", (Serializable) list);
        }
        bundle.putString("TRAVER_NAME", "取票人");
        bundle.putString("from", "TICKET");
        intent.putExtra("bundle", bundle);
        new ActivityResultRequester((FragmentActivity) getContext()).startForResultBySchema(intent, "comminfo/SelectMineCommonInfoActivity",
                4098, new ActivityResultRequester.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        // onAddressSelected acts only on request code 4098, which is the code
                        // passed to this request.
                        Bundle bundle = data.getBundleExtra("bundle");
                        onAddressSelected(requestCode, bundle);
                    }
                });
    }

    private void openCityPicker() {
        // Before setCityData has built a picker, a tap calls clearSelection on the listener
        // instead of opening a picker.
        if (cityPicker != null) {
            cityPicker.show();
        } else {
            entityListener.clearSelection();
        }
    }

    public void setCityData(List<ProvinceCityModel.CityItem> itemList) {
        DisplayUtils.hideKeyboard((Activity) getContext());
        // The arrays are sized to match the list. An entry whose province or sub-list is null
        // stays null at the same index, so the picker indexes still match the list positions.
        final ProvinceCityModel.CityItem[] provinces = new ProvinceCityModel.CityItem[itemList.size()];
        final ProvinceCityModel.CityItem[][] cities = new ProvinceCityModel.CityItem[itemList.size()][];
        fillCityArrays(itemList, provinces, cities);
        showCityPicker(provinces, cities);
    }

    private void fillCityArrays(List<ProvinceCityModel.CityItem> itemList, ProvinceCityModel.CityItem[] provinces,
                                ProvinceCityModel.CityItem[][] cityList) {
        for (int i = 0, len = itemList.size(); i < len; i++) {
            ProvinceCityModel.CityItem provinceItem = itemList.get(i);
            if (provinceItem == null || provinceItem.getList() == null) {
                continue;
            }
            provinces[i] = provinceItem;
            List<ProvinceCityModel.CityItem> itemList1 = provinceItem.getList();
            ProvinceCityModel.CityItem[] items = new ProvinceCityModel.CityItem[itemList1.size()];
            for (int j = 0, len1 = itemList1.size(); j < len1; j++) {
                items[j] = itemList1.get(j);
            }
            cityList[i] = items;
        }
    }

    private void showCityPicker(final ProvinceCityModel.CityItem[] provinces, final ProvinceCityModel.CityItem[][] cities) {
        cityPicker = new CityPicker(getContext(), cityLayout, provinces, cities);
        cityPicker.setListener(new DateSelectListener() {
            @Override
            public void onDateSelected() {
                // A province index of -1 means nothing was chosen. A city index of -1 keeps the
                // previously selected city.
                if (-1 == cityPicker.getProvinceIndex()) {
                    return;
                }
                int index = cityPicker.getCityIndex();
                selectedProvince = provinces[cityPicker.getProvinceIndex()];
                if (-1 != index) {
                    selectedCity = cities[cityPicker.getProvinceIndex()][cityPicker.getCityIndex()];
                }
                String cityInfo;
                provinceName = cityPicker.getProvince();
                cityName = cityPicker.getCity();
                // The field text is empty unless both names are present; otherwise it is the
                // province name followed by the city name.
                if (StringUtils.isEmpty(provinceName) || StringUtils.isEmpty(cityName)) {
                    cityInfo = "";
                } else {
                    cityInfo = provinceName + cityName;
                }
                cityLayout.setInputText(cityInfo);
                // submitChecked(true) runs only when both items are set; otherwise the express
                // tips are cleared.
                if (selectedProvince == null || selectedCity == null) {
                    expressLayout.removeAllViews();
                } else {
                    entityListener.submitChecked(true);
                }
            }
        });
        cityPicker.show();
    }

    private void onAddressSelected(int requestCode, Bundle bundle) {
        if (requestCode != 4098) {
            return;
        }
        // The JSON under this key is parsed with Gson. A blank result keeps the earlier
        // addressItem, and when there is none, an all-empty item is used so that the fields are
        // cleared.
        String result = bundle.getString("transfre_address_item_2", "");
        if (!StringUtils.isBlank(result)) {
            addressItem = new Gson().fromJson(result, AddressItem.class);
        }
        if (addressItem == null) {
            addressItem = new AddressItem();
            addressItem.setRecipientName("");
            addressItem.setMobileNumber("");
            addressItem.setProvince("");
            addressItem.setCity("");
            addressItem.setAddress("");
            addressItem.setPostCode("");
        }
        applyAddress(addressItem);
    }

    /**
     * All five fields are overwritten, and the city field shows province plus city joined
     * together. Only when both province and city are non-empty are new items built with their ids,
     * the names updated and submitChecked(false) called. Otherwise the earlier selection and names
     * are kept.
     */
    private void applyAddress(AddressItem addressItem) {
        this.nameLayout.setInputText(addressItem.getRecipientName());
        this.phoneLayout.setInputText(addressItem.getMobileNumber());
        this.addressLayout.setInputText(addressItem.getAddress());
        this.cityLayout.setInputText(addressItem.getProvince() + addressItem.getCity());
        this.zipCodeLayout.setInputText(addressItem.getPostCode());
        expressLayout.removeAllViews();
        if (!StringUtils.isEmpty(addressItem.getProvince()) && !StringUtils.isEmpty(addressItem.getCity())) {
            this.selectedProvince = new ProvinceCityModel.CityItem();
            this.selectedProvince.setKey(addressItem.getProvinceId());
            this.selectedProvince.setValue(provinceName = addressItem.getProvince());

            this.selectedCity = new ProvinceCityModel.CityItem();
            this.selectedCity.setKey(addressItem.getCityId());
            this.selectedCity.setValue(cityName = addressItem.getCity());
            entityListener.submitChecked(false);
        }
    }
}
