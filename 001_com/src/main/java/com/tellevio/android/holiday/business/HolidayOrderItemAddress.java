/*
 * Builds the delivery-address form for a holiday order, fills it from an address result, and
 * packages what it holds into request parameters. getView must run first, since initViews creates
 * the widgets that handleAddressResult, setPriceInfo, getAddressParams and validate all use.
 * Loading an address sets province, city and their ids, shows the express layout and asks the
 * fragment to recompute the price. Any later typing clears the loaded flag. The enabled flag gates
 * the parameters, the validation, the express goods and the price info, so nothing is sent or
 * checked until setEnabled(true).
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.view.CityPickerPopupWindow;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快递地址单元
 */
public class HolidayOrderItemAddress {
    HolidayFillOrderFragment fragment;
    Context context;
    private View itemView;
    private EditText nameEdit, phoneEdit, addressEdit, zipEdit;
    TextView cityText;
    ProvinceCityModel.CityItem provinceItem, cityItem;
    /**
     * Names shown in cityText and sent as addressProvince/addressCity. They are set from a loaded
     * address and blanked when a result carries no item, so they stay null until one arrives.
     */
    String province, city;
    String provinceId, cityId;
    /**
     * Null until an address result arrives, then the item's number, or "" when the result bundle
     * has no item.
     */
    String addressNo = null;
    /**
     * True only right after an address is filled in; an edit in any of the four watched fields
     * resets it to false.
     */
    boolean addressLoaded = false;
    String tip;
    LinearLayout expressLayout;
    /**
     * Defaults to false, so getAddressParams returns null and validate passes until
     * setEnabled(true) is called.
     */
    private boolean enabled;
    private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;

    public HolidayOrderItemAddress(HolidayFillOrderFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    /** 获取View */
    public View getView(){
        // Inflates once; later calls return the same view without running initViews again, so each
        // field gets a single watcher.
        if(this.itemView == null){
            // With a null parent, the root's layout_* attributes only take effect once the caller
            // adds the view to a container.
            this.itemView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_delivery_address_item , null);
            initViews(itemView);
        }
        return this.itemView;
    }

    private void initViews(View itemView) {
        if(itemView != null){
            itemView.setVisibility(View.VISIBLE);
            View  realChooseCity = itemView.findViewById(R.id.entity_city_layout);
            nameEdit = (EditText)itemView.findViewById(R.id.edit_entity);
            nameEdit.addTextChangedListener(new AddressTextWatcher());
            phoneEdit = (EditText)itemView.findViewById(R.id.edit_entity_phone);
            phoneEdit.addTextChangedListener(new AddressTextWatcher());
            cityText = (TextView)itemView.findViewById(R.id.edit_entity_city_content);
            addressEdit = (EditText)itemView.findViewById(R.id.edit_entity_address);
            addressEdit.addTextChangedListener(new AddressTextWatcher());
            zipEdit = (EditText)itemView.findViewById(R.id.edit_zip_code);
            zipEdit.addTextChangedListener(new AddressTextWatcher());
            expressLayout = (LinearLayout) this.itemView.findViewById(R.id.express_layout);
            // Stays hidden until an address is loaded.
            expressLayout.setVisibility(View.GONE);

            TextView vipAdressButton = (TextView)itemView.findViewById(R.id.img_entity_address_book);
            vipAdressButton.setOnClickListener(new AddressBookClickListener(this));

            realChooseCity.setOnClickListener(new CityPickerClickListener(this));
        }

    }

    private class AddressTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // 内容被修改了，清除已载入地址的标记
            addressLoaded = false;
        }
    }

    /**
     * 显示省份、城市选择菜单
     * @param result
     */
    private void showCityPicker(String result) {
        // Builds two arrays indexed alike: provinceArray[i] is a province and cityArray[i] holds
        // its cities. For example, a tree of two provinces with 3 and 1 cities gives provinceArray
        // of length 2 and cityArray rows of length 3 and 1. A null province leaves its slot null,
        // and a province with no list leaves its city row null.
        ProvinceCityModel model = JsonUtil.fromJson(result, ProvinceCityModel.class);
        ProvinceCityModel.CityItem[] provinceArray = null;
        ProvinceCityModel.CityItem[][] cityArray = null;
        if (model != null && model.getData() != null) {
            List<ProvinceCityModel.CityItem> provinceList = model.getData().getTree();
            if (provinceList != null) {
                int len = provinceList.size();
                provinceArray = new ProvinceCityModel.CityItem[len];
                cityArray = new ProvinceCityModel.CityItem[len][];
                for (int i = 0; i < len; i++) {
                    ProvinceCityModel.CityItem provinceItem = provinceList.get(i);
                    if (provinceItem != null) {
                        provinceArray[i] = provinceItem;
                        List<ProvinceCityModel.CityItem> cityList = provinceItem.getList();
                        if (cityList != null) {
                            int cityLen = cityList.size();
                            ProvinceCityModel.CityItem[] cityActualArray = new ProvinceCityModel.CityItem[cityLen];
                            for (int j = 0; j < cityLen; j++) {
                                cityActualArray[j] = cityList.get(j);
                            }

                            cityArray[i] = cityActualArray;
                        }

                    }
                }
            }

        } else if (model != null && !StringUtils.isEmpty(model.getMessage())) {
            ToastUtil.showToast(context, R.drawable.face_fail, model.getMessage(), Toast.LENGTH_LONG);
        }

        // Both arrays are created together, so they are either both null or both set. An empty
        // tree still yields zero-length arrays and opens the picker.
        if (provinceArray != null && cityArray != null) {
            CityPickerPopupWindow popWindow = new CityPickerPopupWindow(context, itemView, provinceArray, cityArray);
            popWindow.setOnCitySelectListener(new CitySelectListener(this, popWindow, provinceArray, cityArray));
            popWindow.show();
        }
    }

    /**
     * 收货地址处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleAddressResult(int requestCode, int resultCode, Intent data) {
        // data must not be null, since it is dereferenced with no check.
        Bundle bundle = (Bundle) data.getBundleExtra("bundle");
        if (null != bundle) {
            AddressItem item = (AddressItem) bundle.getSerializable("addressItem");
            if (null != item) {
                addressNo = item.getAddressNo();
                province = item.getProvince();
                city = item.getCity();
                fillAddressData(item);
                // Set after fillAddressData because its setText calls fire AddressTextWatcher,
                // which would otherwise clear the flag again.
                addressLoaded = true;
                cityId=item.getCityId();
                provinceId=item.getProvinceId();
                expressLayout.setVisibility(View.VISIBLE);
                // Called only after the ids are stored and the express layout is visible.
                fragment.computePrice();
            }else{
                addressNo = "";
                province = "";
                city = "";
                nameEdit.setText("");
                phoneEdit.setText("");
                addressEdit.setText("");
                cityText.setText("");
                zipEdit.setText("");
                addressLoaded = false;
            }
        }
    }
    /**
     * 填充联系人信息
     * @param item
     */
    private void fillAddressData(AddressItem item){
        // A null field becomes an empty field.
        nameEdit.setText(StringUtils.nullToEmpty(item.getRecipientName()));
        phoneEdit.setText(StringUtils.nullToEmpty(item.getMobileNumber()));
        addressEdit.setText(StringUtils.nullToEmpty(item.getAddress()));
        // Uses the fields assigned just before the call, not the item, and joins them with no
        // separator: province "A" and city "B" show as "AB".
        cityText.setText(StringUtils.nullToEmpty(province) + StringUtils.nullToEmpty(city));
        zipEdit.setText(StringUtils.nullToEmpty(item.getPostCode()));

    }


    /** 获取配送地址信息 */
    public Map<String, String> getAddressParams() {
        // A disabled form yields null, which validate treats as passing.
        if (!enabled) {
            return null;
        }

        Map<String, String> addressMap = new HashMap<String, String>();
        String addressName = nameEdit.getText().toString();
        String addressMobile = phoneEdit.getText().toString();
        String addressAddress = addressEdit.getText().toString();
        String postCode = zipEdit.getText().toString();
        addressMap.put("addressName", addressName);
        // Only the mobile has its spaces removed, so "139 1234 5678" is sent as "13912345678".
        addressMap.put("addressMobile", addressMobile.replaceAll(" ", ""));
        // Holds null here if no address was ever loaded.
        addressMap.put("addressProvince", province);
        addressMap.put("addressCity", city);
        addressMap.put("addressAddress", addressAddress);
        addressMap.put("postCode", postCode);
        // The ids are only sent when they are non-empty.
        if (StringUtils.isNotEmpty(provinceId)) {
            addressMap.put("provinceId", provinceId);
        }
        if (StringUtils.isNotEmpty(cityId)) {
            addressMap.put("cityId", cityId);
        }
        return addressMap;
    }

    public List<RopTicketCountPriceResponse.ExpressGoodsWithKey> getExpressGoods() {
        // Null while disabled or before any price info has been stored.
        if (enabled && priceInfo != null) {
            return priceInfo.getExpressGoodsMaps();
        }

        return null;
    }

    /**
     * Checks name, mobile, province, city and address in that order and stops at the first empty
     * one with a single toast. The zip code is not checked. The mobile is checked after its spaces
     * are removed, so a mobile of spaces alone fails.
     */
    public boolean validate() {
        // 校验联系人信息
        if (!enabled) {
            return true;
        }
        Map<String, String> addressMap = getAddressParams();
        // Only reachable when disabled, which the check above already covers.
        if (addressMap == null) {
            return true;
        }
        if (StringUtils.isEmpty(addressMap.get("addressName"))) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入实体票收件人姓名", 0);
            return false;
        }
        if (StringUtils.isEmpty(addressMap.get("addressMobile"))) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入实体票收件人手机号码", 0);
            return false;
        }
        if (StringUtils.isEmpty(addressMap.get("addressProvince"))) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请选择实体票收件人的省份/城市", 0);
            return false;
        }
        if (StringUtils.isEmpty(addressMap.get("addressCity"))) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请选择实体票收件人的省份/城市", 0);
            return false;
        }
        if (StringUtils.isEmpty(addressMap.get("addressAddress"))) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入实体票收件人详细地址", 0);
            return false;
        }

        return true;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Ignored while disabled. Otherwise it stores the info and rebuilds expressLayout from empty,
     * adding one tip row only when priceInfo is non-null with non-empty tips. A null priceInfo
     * clears the layout, and getExpressGoods then returns null.
     */
    public void setPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo) {
        if (enabled) {
            this.priceInfo = priceInfo;
            expressLayout.removeAllViews();
            boolean isShow = priceInfo == null || StringUtils.isEmpty(priceInfo.getExpressTips());
            // Inverted so that isShow is true only when tips exist.
            isShow = !isShow;
            if (isShow) {
                View expressItem = View.inflate(context, R.layout.express_item, null);
                TextView express_view = (TextView) expressItem.findViewById(R.id.express_view);
                express_view.setText(priceInfo.getExpressTips());
                expressLayout.addView(expressItem);
            }
        }
    }
}
