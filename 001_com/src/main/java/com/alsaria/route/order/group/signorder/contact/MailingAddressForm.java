/*
 * Collects a postal recipient for physical tickets (name, phone, province/city, detail address and
 * postal code), fills it from a saved-address picker or a province/city wheel, validates it, and
 * writes it into the order request. getExtraView inflates and wires the views. Address picking
 * returns through onActivityResult under request code 24, city picking goes through the host
 * presenter and then showCityPicker, and both end with presenter.refresh(). Province and city
 * names and ids are kept in fields rather than read from views. showPostage and hidePostage set
 * goodsList, which decides whether addRequestParams also sends one extra line item per postage
 * goods.
 */
package com.alsaria.route.order.group.signorder.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconSpacedPhoneWatcher;
import com.alsaria.base.view.editwidget.DeleteIconEditText;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.http.PartWrapper;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.route.R;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.common.CityPickerPopup;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.hotelscene.order.HotelOrderPresenter;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.signorder.activity.SignOrderPresenter;
import com.alsaria.route.order.group.signorder.mvp.BaseSignOrderView;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailingAddressForm extends BaseSignOrderView {
    private View rootView;
    private DeleteIconEditText nameEdit;
    private DeleteIconEditText phoneEdit;
    private TextView nameErrorView;
    private TextView phoneErrorView;
    private LinearLayout destinationLayout;
    private TextView destinationErrorView;
    private TextView destinationView;
    private TextView detailErrorView;
    private DeleteIconEditText detailAddressEdit;
    private DeleteIconEditText postalCodeEdit;
    private TextView postageTitleView;
    private TextView postageView;
    private TextView addressView;
    private View postalCodeLine;

    /**
     * Second host, used only to start loading city data. Only SignOrderPresenter and
     * HotelOrderPresenter are acted on; with any other type the destination click just hides the
     * keyboard.
     */
    private ComponentHost presenter2;
    /**
     * Last address parsed from the picker result. It is kept across picker returns and used to
     * preselect that entry while the form still matches it.
     */
    private AddressItem selectedAddress;
    /**
     * Non-empty only between showPostage and the next hidePostage; it gates the line-item lists in
     * addRequestParams.
     */
    private List<RopTicketCountPriceResponse.ExpressGoodsWithKey> goodsList;
    private String visitDate;

    /**
     * Kept in step with destinationView's text by showCityPicker and onActivityResult.
     * addRequestParams sends these fields, not the view text.
     */
    private String province;
    private String city;
    private String provinceId;
    private String cityId;
    /**
     * The 14 list parameter names, in the order they are merged into the request. Each key must
     * also be created in ensureParamLists and filled in the goods loop, or paramLists.get returns
     * null during the merge.
     */
    private static final List<String> paramKeys = new ArrayList<String>();
    static {
        paramKeys.add("goodsIds");
        paramKeys.add("detailIds");
        paramKeys.add("itemRelationVos");
        paramKeys.add("combTickets");
        paramKeys.add("visitDates");
        paramKeys.add("departureDates");
        paramKeys.add("categoryIds");
        paramKeys.add("goodsTypes");
        paramKeys.add("quantities");
        paramKeys.add("adultQuantities");
        paramKeys.add("childQuantities");
        paramKeys.add("gapQuantities");
        paramKeys.add("adultAmts");
        paramKeys.add("childAmts");
    }

    public MailingAddressForm(SignOrderContract presenter, ComponentHost presenter2) {
        super(presenter);
        this.presenter2 = presenter2;
    }

    @Override
    public View getExtraView() {
        // Order matters: bindViews needs rootView, and bindListeners needs the fields that
        // bindViews assigns.
        rootView = inflateView();
        bindViews();
        bindListeners();

        return rootView;
    }

    private void bindViews() {
        addressView = (TextView) findView(rootView, R.id.tv_address);

        nameErrorView = (TextView) findView(rootView, R.id.tv_name_error);
        nameEdit = (DeleteIconEditText) findView(rootView, R.id.edt_name);
        phoneErrorView = (TextView) findView(rootView, R.id.tv_phone_error);
        phoneEdit = (DeleteIconEditText) findView(rootView, R.id.edt_phone);
        destinationLayout = (LinearLayout) findView(rootView, R.id.ll_destination);
        destinationErrorView = (TextView) findView(rootView, R.id.tv_destination_error);
        destinationView = (TextView) findView(rootView, R.id.tv_destination_value);
        detailErrorView = (TextView) findView(rootView, R.id.tv_detail_address_error);
        detailAddressEdit = (DeleteIconEditText) findView(rootView, R.id.edt_detail_address);
        postalCodeEdit = (DeleteIconEditText) findView(rootView, R.id.edt_postal_code);
        postageTitleView = (TextView) findView(rootView, R.id.tv_postage_title);
        postalCodeLine = findView(rootView, R.id.postal_code_line);
        postageView = (TextView) findView(rootView, R.id.tv_postage);
        // Starts with the postage rows hidden and goodsList null, so no line items are sent until
        // showPostage is called.
        hidePostage(null);
    }

    private void bindListeners() {
        // Clearing a field through its clear icon re-runs that field's validation, so the error
        // shows at once.
        nameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(nameEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateName();
            }
        }));
        // The watcher is attached on a later pass of the UI thread's message queue, so text set on
        // phoneEdit before then does not go through it.
        phoneEdit.post(new Runnable() {
            @Override
            public void run() {
                phoneEdit.addTextChangedListener(new ClearIconSpacedPhoneWatcher(presenter.getContext2(), phoneEdit));
            }
        });
        phoneEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(phoneEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validatePhone();
            }
        }));
        detailAddressEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(detailAddressEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                validateDetailAddress();
            }
        }));
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putInt("sum", 1);
                b.putBoolean("getAddressInfo", true);
                // Preselects the saved entry only when every field still equals it. Any hand edit
                // drops the preselection, and the picker opens with nothing chosen.
                if (selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getAddressNo()) && isAddressSame()) {
                    List<String> selectstr = new ArrayList<String>();
                    selectstr.add(selectedAddress.getAddressNo());
                    b.putSerializable("selectedList", (Serializable) selectstr);
                }
                intent.putExtra("bundle", b);
                // The chosen address comes back to onActivityResult under request code 24.
                SchemaRouter.openSchemaForResult(context, "comminfo/SelectMineCommonInfoActivity", intent, 24);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only starts the city-data load on the presenter; nothing in this handler shows
                // the picker.
                DisplayUtils.hideKeyboard((Activity) presenter.getContext2());
                if (presenter2 instanceof SignOrderPresenter) {
                    ((SignOrderPresenter) presenter2).loadCityData();
                }
                if (presenter2 instanceof HotelOrderPresenter) {
                    ((HotelOrderPresenter) presenter2).loadCityList();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private boolean isAddressSame() {
        // The phone is compared with spaces removed, and the destination is compared against
        // province plus city with null parts as empty, matching how onActivityResult fills these
        // views. The postal code must also match, even though it is never validated.
        return selectedAddress != null
                && nameEdit.getText().toString().equals(selectedAddress.getRecipientName())
                && phoneEdit.getText().toString().replaceAll(" ", "").equals(selectedAddress.getMobileNumber())
                && detailAddressEdit.getText().toString().equals(selectedAddress.getAddress())
                && destinationView.getText().toString().equals(StringUtils.nullToEmpty(selectedAddress.getProvince()) + StringUtils.nullToEmpty(selectedAddress.getCity()))
                && postalCodeEdit.getText().toString().equals(selectedAddress.getPostCode());
    }

    /**
     * citys is indexed [province][city] by the picker's selected indexes, so its first dimension
     * must line up with provinces.
     */
    public void showCityPicker(final ProvinceCityModel.CityItem[] provinces, final ProvinceCityModel.CityItem[][] citys) {
        final CityPickerPopup picker = new CityPickerPopup(context, rootView, provinces, citys) {
            @Override
            public int getLayoutId() {
                return R.layout.holiday_group_pop_city_wheel;
            }
        };
        picker.setCallback(new DateSelectListener() {
            @Override
            public void onDateSelected() {
                int indexProvince = picker.getSelectedProvinceIndex();
                int indexCity = picker.getSelectedCityIndex();
                // If either index is -1 there is no full selection, and the form is left
                // unchanged.
                if (indexProvince != -1 && indexCity != -1) {

                    province = picker.getSelectedCity();
                    city = picker.getSelectedDistrict();
                    String provinceAndCity = "";
                    // If either name is empty, the destination text becomes empty, so
                    // validateDestination below shows its error.
                    if (!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)) {
                        provinceAndCity = province + city;
                    }
                    destinationView.setText(provinceAndCity);
                    // Ids are overwritten only when the selected item is non-null. Otherwise the
                    // earlier id stays and may not match the names shown.
                    ProvinceCityModel.CityItem provinceItem = provinces[picker.getSelectedProvinceIndex()];
                    if (provinceItem != null) {
                        provinceId = provinceItem.getKey();
                    }
                    ProvinceCityModel.CityItem cityItem = citys[picker.getSelectedProvinceIndex()][picker.getSelectedCityIndex()];
                    if (cityItem != null) {
                        cityId = cityItem.getKey();
                    }
                    validateDestination();
                    // refresh runs after every completed pick, even when the destination ended up
                    // empty.
                    presenter.refresh();
                }
            }
        });
        picker.show();
    }

    /**
     * priceText is shown as given, and the postage title, value and postal-code divider become
     * visible together.
     */
    public void showPostage(List<RopTicketCountPriceResponse.ExpressGoodsWithKey> goodsList, String priceText) {
        this.goodsList = goodsList;
        postageTitleView.setVisibility(View.VISIBLE);
        postageView.setVisibility(View.VISIBLE);
        postalCodeLine.setVisibility(View.VISIBLE);
        postageView.setText(priceText);
    }

    /**
     * Passing null, as bindViews does, clears goodsList, so addRequestParams skips the line items.
     */
    public void hidePostage(List<RopTicketCountPriceResponse.ExpressGoodsWithKey> goodsList) {
        this.goodsList = goodsList;
        postageTitleView.setVisibility(View.GONE);
        postageView.setVisibility(View.GONE);
        postalCodeLine.setVisibility(View.GONE);
    }

    /**
     * Each single-field validator returns the error message, or an empty string when the field
     * passes, and shows or hides that field's error view to match.
     */
    private String validateName() {
        String msg = "";
        if (StringUtils.isNotEmpty(nameEdit.getText().toString())) {
            hideError(nameErrorView);
        } else {
            msg = "请输入实体票收件人姓名";
            showError(nameErrorView, msg);
        }
        return msg;
    }

    private String validatePhone() {
        String msg = "";
        if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
            msg = "请输入实体票收件人手机号码";
            showError(phoneErrorView, msg);
        } else if (!StringUtils.isMobileNumber(phoneEdit.getText().toString().replaceAll(" ", ""))) {
            // Reached only when the text, with spaces stripped, fails StringUtils.isMobileNumber,
            // so the spacing alone never triggers this error.
            msg = "请输入正确的手机号码";
            showError(phoneErrorView, msg);
        } else {
            hideError(phoneErrorView);
        }
        return msg;
    }

    private String validateDetailAddress() {
        String msg = "";
        if (StringUtils.isNotEmpty(detailAddressEdit.getText().toString())) {
            hideError(detailErrorView);
        } else {
            msg = "请输入实体票收件人详细地址";
            showError(detailErrorView, msg);
        }
        return msg;
    }

    private String validateDestination() {
        String msg = "";
        if (StringUtils.isNotEmpty(destinationView.getText().toString())) {
            hideError(destinationErrorView);
        } else {
            msg = "请选择实体票收件人的省份/城市";
            showError(destinationErrorView, msg);
        }
        return msg;
    }

    /**
     * Checks name, phone, destination and detail address in that order and shows every failing
     * error; the postal code is not checked. The returned message is the last failure's, while
     * focus goes to the first failing text field. For example, with name and detail both empty,
     * the detail message is returned but the name field gets focus. An empty return means every
     * check passed.
     */
    public String validateAll() {
        String msg = "";
        View focusView = null;
        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            msg = "请输入实体票收件人姓名";
            showError(nameErrorView, msg);
            focusView = nameEdit;
        } else {
            hideError(nameErrorView);
        }
        if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
            msg = "请输入实体票收件人手机号码";
            showError(phoneErrorView, msg);
            if (focusView == null) {
                focusView = phoneEdit;
            }
        } else if (!StringUtils.isMobileNumber(phoneEdit.getText().toString().replaceAll(" ", ""))) {
            msg = "请输入正确的手机号码";
            showError(phoneErrorView, msg);
            if (focusView == null) {
                focusView = phoneEdit;
            }
        } else {
            hideError(phoneErrorView);
        }
        if (StringUtils.isEmpty(destinationView.getText().toString())) {
            msg = "请选择实体票收件人的省份/城市";
            showError(destinationErrorView, msg);
        } else {
            hideError(destinationErrorView);
        }
        if (StringUtils.isEmpty(detailAddressEdit.getText().toString())) {
            msg = "请输入实体票收件人详细地址";
            showError(detailErrorView, msg);
            if (focusView == null) {
                focusView = detailAddressEdit;
            }
        } else {
            hideError(detailErrorView);
        }

        // The destination row is never a focus target, so when only the destination fails, its
        // error shows without focus, scrolling or the keyboard.
        if (focusView != null) {
            focusView.requestFocus();
            scrollToView(focusView.getId());
            DisplayUtils.showKeyboard((Activity) context);
        }
        return msg;
    }

    private void showError(TextView errorView, String error) {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError(TextView errorView) {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results are ignored.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 24) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null) {
                    String addressItemstr = bundle.getString("transfre_address_item_2", "");
                    // A blank result leaves selectedAddress as it was, so an earlier selection is
                    // written back into the form. The clearing branch below runs only when no
                    // address has ever been parsed.
                    if (!StringUtils.isBlank(addressItemstr)) {
                        selectedAddress = (new Gson()).fromJson(addressItemstr, AddressItem.class);
                    }
                    if (selectedAddress != null) {
                        nameEdit.setText(selectedAddress.getRecipientName());
                        validateName();
                        phoneEdit.setText(selectedAddress.getMobileNumber());
                        validatePhone();
                        detailAddressEdit.setText(selectedAddress.getAddress());
                        validateDetailAddress();
                        // Built the same way isAddressSame rebuilds it, so an untouched form still
                        // matches the saved entry.
                        DisplayUtils.setText(destinationView, StringUtils.nullToEmpty(selectedAddress.getProvince()) + StringUtils.nullToEmpty(selectedAddress.getCity()));
                        validateDestination();
                        postalCodeEdit.setText(selectedAddress.getPostCode());
                        provinceId = selectedAddress.getProvinceId();
                        cityId = selectedAddress.getCityId();
                        province = selectedAddress.getProvince();
                        city = selectedAddress.getCity();

                    } else {
                        nameEdit.setText("");
                        phoneEdit.setText("");
                        detailAddressEdit.setText("");
                        destinationView.setText("");
                        postalCodeEdit.setText("");
                        provinceId = "";
                        cityId = "";
                        province = "";
                        city = "";
                    }
                    // refresh runs whether the form was filled or cleared.
                    presenter.refresh();
                }
            }
        }
    }

    @Override
    public void addRequestParams(final HttpRequestParams params, ParamOptions options) {
        // The base recipient fields are always added, even when empty. Province and city come from
        // the fields, not from destinationView.
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String address = detailAddressEdit.getText().toString();
        String postalCode = postalCodeEdit.getText().toString();

        HttpRequestParams currentParams = params;
        currentParams.addParam("addressName", name);
        // Spaces inserted while typing are removed, so only the digits are sent.
        currentParams.addParam("addressMobile", phone.replaceAll(" ", ""));
        currentParams.addParam("addressProvince", province);
        currentParams.addParam("addressCity", city);
        currentParams.addParam("addressAddress", address);
        currentParams.addParam("postCode", postalCode);
        // Ids are sent only when non-empty; after the clearing branch they are "" and are left
        // out.
        if (StringUtils.isNotEmpty(provinceId)) {
            currentParams.addParam("provinceId", provinceId);
        }
        if (StringUtils.isNotEmpty(cityId)) {
            currentParams.addParam("cityId", cityId);
        }
        // Line items are built only when options.includeActionName is set and goodsList has
        // entries. ensureParamLists runs first so that all 14 lists exist even if every item is
        // skipped.
        if (options.includeActionName && CollectionUtils.isNotEmpty(goodsList)) {
            final Map<String, List<String>> paramLists = new HashMap<String, List<String>>();
            ensureParamLists(paramLists);
            for (int i = 0; i < goodsList.size(); i++) {
                RopTicketCountPriceResponse.ExpressGoodsWithKey item = goodsList.get(i);
                // A skipped item adds nothing to any list, so the lists stay aligned.
                if (item == null || item.getGoods() == null) {
                    continue;
                }
                // Every list gets exactly one value per goods, so index i means the same goods in
                // all 14 lists. The values are its id and category from getGoods(), visitDate
                // (null if setVisitDate was never called), and fixed values such as quantity 1 and
                // amounts 0.
                ensureParamLists(paramLists);
                // goodsIds
                paramLists.get("goodsIds").add(item.getGoods().getSuppGoodsId());
                // detailIds
                paramLists.get("detailIds").add("0");
                // itemRelationVos
                paramLists.get("itemRelationVos").add("ADDITION");
                // combTickets
                paramLists.get("combTickets").add("N");
                // visitDates
                paramLists.get("visitDates").add(visitDate);
                // departureDates
                paramLists.get("departureDates").add("");
                // categoryIds
                paramLists.get("categoryIds").add(item.getGoods().getCategoryId());
                // goodsTypes
                paramLists.get("goodsTypes").add("");
                // quantities
                paramLists.get("quantities").add("1");
                // adultQuantities
                paramLists.get("adultQuantities").add("1");
                // childQuantities
                paramLists.get("childQuantities").add("0");
                // gapQuantities
                paramLists.get("gapQuantities").add("0");
                // adultAmts
                paramLists.get("adultAmts").add("0");
                // childAmts
                paramLists.get("childAmts").add("0");
            }

            // Without existing parts in params, none of the built lists are added to the request.
            final List<PartWrapper> parts = params.getParts();
            if (CollectionUtils.isNotEmpty(parts)) {//keys 里的每一项找到parts对应的，再加上单独paramLists里对应的
                // No scheduler is given, so these RxJava chains run synchronously on this thread,
                // and every list param is added before addRequestParams returns.
                rx.Observable.from(paramKeys).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        final String name = (String) o;
                        // Null parts and parts with other names are filtered out. The matching
                        // values keep their order, and this form's values are appended after them.
                        // For example, existing goodsIds parts "A" and "B" plus one goods with id
                        // "C" give goodsIds ["A","B","C"].
                        rx.Observable.from(parts).filter(new rx.functions.Func1() {
                            @Override
                            public Object call(Object o) {
                                PartWrapper p = (PartWrapper) o;
                                return null != p && name.equals(p.getName());
                            }
                        }).map(new rx.functions.Func1() {
                            @Override
                            public Object call(Object o) {
                                PartWrapper p = (PartWrapper) o;
                                return p.getValue();
                            }
                        }).toList().defaultIfEmpty(new ArrayList<String>()).subscribe(new rx.functions.Action1() {
                            @Override
                            public void call(Object o) {
                                List<String> value = (List<String>) o;
                                value.addAll(paramLists.get(name));
                                params.addListParam(name, HolidayOrderUtils.replaceNullWithEmpty(value));
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Creates an empty list for each of the 14 keys not yet in the map and leaves existing lists
     * untouched, so calling it again within one request is harmless.
     */
    private void ensureParamLists(final Map<String, List<String>> paramLists) {
        // goodsIds
        if (paramLists.get("goodsIds") == null) {
            paramLists.put("goodsIds", new ArrayList<String>());
        }
        // detailIds
        if (paramLists.get("detailIds") == null) {
            paramLists.put("detailIds", new ArrayList<String>());
        }
        // itemRelationVos
        if (paramLists.get("itemRelationVos") == null) {
            paramLists.put("itemRelationVos", new ArrayList<String>());
        }
        // combTickets
        if (paramLists.get("combTickets") == null) {
            paramLists.put("combTickets", new ArrayList<String>());
        }
        // visitDates
        if (paramLists.get("visitDates") == null) {
            paramLists.put("visitDates", new ArrayList<String>());
        }
        // departureDates
        if (paramLists.get("departureDates") == null) {
            paramLists.put("departureDates", new ArrayList<String>());
        }
        // categoryIds
        if (paramLists.get("categoryIds") == null) {
            paramLists.put("categoryIds", new ArrayList<String>());
        }
        // goodsTypes
        if (paramLists.get("goodsTypes") == null) {
            paramLists.put("goodsTypes", new ArrayList<String>());
        }
        // quantities
        if (paramLists.get("quantities") == null) {
            paramLists.put("quantities", new ArrayList<String>());
        }
        // adultQuantities
        if (paramLists.get("adultQuantities") == null) {
            paramLists.put("adultQuantities", new ArrayList<String>());
        }
        // childQuantities
        if (paramLists.get("childQuantities") == null) {
            paramLists.put("childQuantities", new ArrayList<String>());
        }
        // gapQuantities
        if (paramLists.get("gapQuantities") == null) {
            paramLists.put("gapQuantities", new ArrayList<String>());
        }
        // adultAmts
        if (paramLists.get("adultAmts") == null) {
            paramLists.put("adultAmts", new ArrayList<String>());
        }
        // childAmts
        if (paramLists.get("childAmts") == null) {
            paramLists.put("childAmts", new ArrayList<String>());
        }
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_mailing_address;
    }

    /**
     * Must be set before addRequestParams for the visitDates entries to carry a date.
     */
    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
}
