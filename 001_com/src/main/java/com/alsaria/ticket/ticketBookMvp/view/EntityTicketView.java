package com.alsaria.ticket.ticketBookMvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.LoginHelper;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.InputLayout;
import com.alsaria.android.foundation.uikit.view.editwidget.PhoneFormatWatcher;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.AddressItem;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.ProvinceCityModel;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.alsaria.ticket.view.CityPicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Delivery form for physical tickets: recipient, phone, province and city, address and zip code.
 * It is hidden unless the order or a checked ticket type needs delivery.
 */
public class EntityTicketView extends DividerLinearLayout implements View.OnClickListener {
    private InputLayout nameLayout, phoneLayout, cityLayout, addressLayout, zipCodeLayout;
    private LinearLayout expressLayout;
    private CityPicker cityPicker;

    private ProvinceCityModel.CityItem selectedProvince, selectedCity;
    private AddressItem addressItem;
    private String provinceName, cityName;


    private TicketInputOrderVo orderVo;
    private TicketBookCallback callback;

    public EntityTicketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        setOrientation(VERTICAL);
        // Starts hidden; setData and updateVisibilityByTickets decide when it appears.
        setVisibility(GONE);
        setDrawDivider(true);
        setDrawMiddle(true);
        setDrawTop(false);
        setDrawBottom(false);
        setStartIndex(1);
        setDividerLeftMargin(DisplayUtils.dp2px(14));
        setDividerRightMargin(DisplayUtils.dp2px(14));

        inflate(getContext(), R.layout.ticket_book_entity_view, this);

        findChildIn(this,R.id.img_entity_address_book).setOnClickListener(this);


        nameLayout = (InputLayout) findChild(R.id.name_layout);
        phoneLayout = (InputLayout) findChild(R.id.phone_layout);
        EditText editText = phoneLayout.getInputView();
        PhoneFormatWatcher ePhoneFormatHelper = new PhoneFormatWatcher(editText);
        editText.addTextChangedListener(ePhoneFormatHelper);
        cityLayout = (InputLayout) findChild(R.id.city_layout);
        cityLayout.getInputView().setOnClickListener(this);
        addressLayout = (InputLayout) findChild(R.id.address_layout);
        zipCodeLayout = (InputLayout) findChild(R.id.zip_code_layout);
        expressLayout = findChildIn(this,R.id.express_layout);
    }

    /**
     * The order's entityTicketFlag fixes visibility here. updateVisibilityByTickets leaves the
     * view alone when that flag is set.
     */
    public void setData(TicketInputOrderVo orderVo, TicketBookCallback callback) {
        this.orderVo = orderVo;
        this.callback = callback;
        setVisibility(orderVo.entityTicketFlag ? VISIBLE : GONE);
    }

    /**
     * isShown also needs every ancestor to be visible, so this returns false whenever this view is
     * GONE, even if fields hold text.
     */
    public boolean hasInput() {
        if (nameLayout.isShown()) {
            if (!nameLayout.isInputEmpty()) {
                return true;
            }
        }

        if (phoneLayout.isShown()) {
            if (!phoneLayout.isInputEmpty()) {
                return true;
            }
        }

        if (cityLayout.isShown()) {
            if (!cityLayout.isInputEmpty()) {
                return true;
            }
        }

        if (addressLayout.isShown()) {
            if (!addressLayout.isInputEmpty()) {
                return true;
            }
        }
        if (zipCodeLayout.isShown()) {
            if (!zipCodeLayout.isInputEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing until both a province and a city name are known, so existing tips stay as they
     * are. Otherwise the old tip is cleared first, leaving at most one.
     */
    public void showExpressTips(RopTicketCountPriceResponse.ClientPriceInfoVo priceVo) {
        if (TextUtils.isEmpty(provinceName)) {
            return;
        }
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        expressLayout.removeAllViews();
        if (priceVo != null) {
            if (!TextUtils.isEmpty(priceVo.getExpressTips())) {
               // With a non-null root, inflate attaches the layout to expressLayout and returns
               // expressLayout itself, so the lookup below searches inside it.
               View view= inflate(getContext(), R.layout.express_view, expressLayout);
                TextView expressTv = findChildIn(view, R.id.express_view);

                expressTv.setText(priceVo.getExpressTips());
            }
        }


    }

    /**
     * A hidden form always passes, so orders without delivery are never blocked here.
     */
    public boolean checkInput(boolean showErrorMsg) {
        return getVisibility() == GONE ? true : validateChildren(showErrorMsg);
    }


    private boolean validateChildren(boolean showErrorMsg) {
        boolean isValid = true;

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == VISIBLE && v instanceof InputLayout) {
                // Once a field fails, the short-circuit skips validate on later fields, but their
                // error state is still refreshed.
                if (!(isValid && ((InputLayout) v).validate(showErrorMsg))) {
                    isValid = false;
                }
                ((InputLayout) v).refreshErrorVisibility();
            }
        }

        return isValid;
    }


    /**
     * Ids are sent only when both a province and a city item are set, from the picker or from a
     * chosen address.
     */
    public void addCityParams(HttpRequestParams params) {
        if (getVisibility() == VISIBLE && selectedProvince != null && selectedCity != null) {
            params.addParam("provinceId", selectedProvince.getKey());
            params.addParam("cityId", selectedCity.getKey());
        }
    }


    public void addAddressParams(HttpRequestParams params) {
        // Unlike addCityParams, this only checks for GONE. The zip code is left out when empty;
        // the other keys are always sent.
        if (getVisibility() == GONE)
            return;
        params.addParam("addressName", nameLayout.getInputText());
        params.addParam("addressMobile", phoneLayout.getInputText());
        params.addParam("addressProvince", provinceName);
        params.addParam("addressCity", cityName);
        params.addParam("addressAddress", addressLayout.getInputText());
        if (!StringUtils.isEmpty(zipCodeLayout.getInputText())) {
            params.addParam("zipCode", zipCodeLayout.getInputText());
        }
    }

    /**
     * Adds one "快递" line with quantity 1 and total equal to the unit price. It is skipped when the
     * price is null or empty, or when it is exactly the text "0".
     */
    public void addExpressCost(List<CostDetailVo> costDetailVoList, RopTicketCountPriceResponse.ClientPriceInfoVo priceVo) {
        if (priceVo == null) return;
        if (TextUtils.isEmpty(priceVo.getExpressPrice()))
            return;
        if ("0".equals(priceVo.getExpressPrice())) {
            return;
        }
        CostDetailVo costDetailVo = new CostDetailVo();
        TicketTypeVo ticketTypeOb = new TicketTypeVo();
        ticketTypeOb.supGoodsName = "快递";
        ticketTypeOb.sellPrice = priceVo.getExpressPrice();
        ticketTypeOb.quantity = "1";
        costDetailVo.categoryName = "快递";
        costDetailVo.totalPrice = ticketTypeOb.sellPrice;
        costDetailVo.goodsList = Collections.singletonList(ticketTypeOb);
        costDetailVoList.add(costDetailVo);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Before the callback reports data ready, clicks are only tracked and otherwise ignored.
        if(!callback.isDataReady()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.img_entity_address_book) {
            if (LoginHelper.isLoggedIn(getContext())) {
                selectAddress();
            } else {
                // Sends a logged-out user to login first with request code 10. The address book
                // opens only if they are logged in on return.
                new ActivityResultRequester((FragmentActivity) getContext()).startForResultBySchema(new Intent(), "account/LoginActivity", 10, new ActivityResultRequester.SimpleResultCallback(){
                    @Override
                    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                        if (LoginHelper.isLoggedIn(getContext())) {
                            selectAddress();
                        }
                    }
                });
            }
        } else if (v == cityLayout.getInputView()) {
            showCityPicker();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void selectAddress() {
        DisplayUtils.hideSoftInput((Activity) getContext(), true);
        EventTracker.trackEvent(getContext(), EventIdsVo.MP055);
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putInt("sum", 1);
        data.putBoolean("getAddressInfo", true);
        // Passes the previous address number so the picker can mark it as chosen.
        if (addressItem != null) {
            List<Object> list = new ArrayList<>();
            list.add(addressItem.getAddressNo());
            data.putSerializable("selectedList", (Serializable) list);
        }
        data.putString("TRAVER_NAME", "取票人");
        data.putString("from", "TICKET");
        intent.putExtra("bundle", data);
        // Request code 4098 is the case onAddressSelected handles.
        new ActivityResultRequester((FragmentActivity) getContext()).startForResultBySchema(intent, "comminfo/SelectMineCommonInfoActivity", 4098, new  ActivityResultRequester.ResultCallback(){

            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                Bundle resData = data.getBundleExtra("bundle");
                onAddressSelected(requestCode, resData);
                onTravelerSelected(requestCode, resData);
            }
        });

    }

    /**
     * The picker is built once in setCityList and reused. Until then, a tap asks the callback for
     * the city list instead.
     */
    private void showCityPicker() {
        if (cityPicker != null) {
            cityPicker.show();
        } else {
            callback.requestCityList();
        }
    }

        /**
         * Both arrays are sized to the full list, so picker indices line up with list positions.
         */
        public void setCityList(List<ProvinceCityModel.CityItem> cityItemArrayList) {
            final ProvinceCityModel.CityItem[] provinces;
            final ProvinceCityModel.CityItem[][] provinceCitys;
            DisplayUtils.closeSoftInput((Activity) getContext());
            provinces = new ProvinceCityModel.CityItem[cityItemArrayList.size()];
            provinceCitys = new ProvinceCityModel.CityItem[cityItemArrayList.size()][];

        fillCityArrays(cityItemArrayList, provinces, provinceCitys);
        initCityPicker(provinces, provinceCitys);

    }


    private void fillCityArrays(List<ProvinceCityModel.CityItem> list,
                                ProvinceCityModel.CityItem[] provinces, ProvinceCityModel.CityItem[][] provinceCitys) {
        for (int i = 0, size = list.size(); i < size; i++) {
            ProvinceCityModel.CityItem provinceItem = list.get(i);
            // A skipped entry leaves null slots at index i rather than shifting later provinces,
            // which keeps indices aligned with the list.
            if (provinceItem == null || provinceItem.getList() == null)
                continue;
            provinces[i] = provinceItem;
            List<ProvinceCityModel.CityItem> cityItems = provinceItem.getList();
            ProvinceCityModel.CityItem[] citys = new ProvinceCityModel.CityItem[cityItems.size()];
            for (int j = 0, size2 = citys.length; j < size2; j++) {
                ProvinceCityModel.CityItem cityItem = cityItems.get(j);
                citys[j] = cityItem;
            }
            provinceCitys[i] = citys;
        }
    }

    private void initCityPicker(final ProvinceCityModel.CityItem[] provinces,
                                final ProvinceCityModel.CityItem[][] cityItems) {
        cityPicker = new CityPicker(getContext(), cityLayout, provinces, cityItems);
        cityPicker.setSelectListener(new DateSelectListener() {
            @Override
            public void onDateSelected() {
                // With no province chosen the selection is ignored and earlier values stay.
                if (-1 == cityPicker.getProvinceIndex()) return;

                int cn = cityPicker.getCityIndex();
                selectedProvince = provinces[cityPicker.getProvinceIndex()];
                if (-1 != cn)
                    selectedCity = cityItems[cityPicker.getProvinceIndex()][cityPicker.getCityIndex()];
                provinceName = cityPicker.getProvinceName();
                cityName = cityPicker.getCityName();

                // Shows text only when both names are present, e.g. province "A" and city "B" give
                // "AB"; otherwise the field is cleared.
                String cityText = StringUtils.isEmpty(provinceName) || StringUtils.isEmpty(cityName) ? "" : provinceName + cityName;
                cityLayout.setInputText(cityText);

                // Without a full province and city there is nothing to price delivery for, so only
                // the old express tip is removed.
                if (selectedProvince != null && selectedCity != null) {
                    callback.refreshPrice(true);
                } else {
                    expressLayout.removeAllViews();
                }
            }
        });
        cityPicker.show();
    }

    private void onAddressSelected(int requestCode, Bundle resData) {
        switch (requestCode) {
            case 4098:
                String addressJson = resData.getString("transfre_address_item_2", "");
                // A blank result keeps the address chosen earlier. Only when there has never been
                // one is an all-empty item used, which clears the fields.
                if (!StringUtils.isBlank(addressJson)) {
                    Gson gson = new Gson();
                    addressItem = gson.fromJson(addressJson,
                            AddressItem.class);
                }
                if (null == addressItem) {
                    addressItem = new AddressItem();
                    addressItem.setRecipientName("");
                    addressItem.setMobileNumber("");
                    addressItem.setProvince("");
                    addressItem.setCity("");
                    addressItem.setAddress("");
                    addressItem.setPostCode("");
                }

                fillAddress(addressItem);

                break;
            default:
                break;
        }
    }

    /**
     * Overwrites every field from the address. Province and city names and items are set, and the
     * price refreshed, only when both names are non-empty.
     */
    private void fillAddress(AddressItem addressItem) {
        nameLayout.setInputText(addressItem.getRecipientName());
        phoneLayout.setInputText(addressItem.getMobileNumber());
        addressLayout.setInputText(addressItem.getAddress());
        String cityText = addressItem.getProvince() + addressItem.getCity();
        cityLayout.setInputText(cityText);
        zipCodeLayout.setInputText(addressItem.getPostCode());
        // Drops the tip for the old region; showExpressTips adds it back once the price comes
        // back.
        expressLayout.removeAllViews();
        if (!StringUtils.isEmpty(addressItem.getProvince()) && !StringUtils.isEmpty(addressItem.getCity())) {
            selectedProvince = new ProvinceCityModel.CityItem();
            selectedProvince.setKey(addressItem.getProvinceId());
            selectedProvince.setValue(provinceName = addressItem.getProvince());
            selectedCity = new ProvinceCityModel.CityItem();
            selectedCity.setKey(addressItem.getCityId());
            selectedCity.setValue(cityName = addressItem.getCity());
            callback.refreshPrice(false);
        }

    }



    private void onTravelerSelected(int requestCode, Bundle resData) {
        if (requestCode == 106) {
            updateVisibilityByTickets((List) resData.getSerializable("select_list"));
        }
    }


    /**
     * When the order itself needs delivery, visibility stays as setData left it. Otherwise the
     * form shows if any checked ticket type has entityTicketFlag, and is hidden when the list is
     * null or empty.
     */
    public void updateVisibilityByTickets(List<TicketTypeVo> checkedList) {
        if (orderVo.entityTicketFlag) {
            return;
        }
        setVisibility(GONE);
        // 查看是否选择了有快递属性的门票
        if (checkedList == null || checkedList.isEmpty()) {
            return;
        }
        for (TicketTypeVo ticketType : checkedList) {
            if (!ticketType.isChecked || !ticketType.entityTicketFlag) {
                continue;
            }
            setVisibility(VISIBLE);
        }
    }
}
