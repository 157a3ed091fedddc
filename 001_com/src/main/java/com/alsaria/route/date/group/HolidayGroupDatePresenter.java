/*
 * Drives the group-tour date picker. It reads the launch extras, asks the model for the date-price
 * list, and turns the response into quantity pickers, per-month calendar adapters, month tabs with
 * each month's lowest price, and a preselected date. Data flows from the extras into the request
 * parameters, then into onSuccess, then through fillMissingMonths and buildMinPriceMap, and
 * finally to the view. The selected item is shared state: both calendar taps and the default
 * choice set it through applySelectedItem. submitQuantity later validates the chosen counts
 * against that item's stock and the ClientQuantity limits, then returns the enriched launch bundle
 * to the view.
 */
package com.alsaria.route.date.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.bean.HolidayTabVo;
import com.alsaria.route.bean.RopHolidayTimePriceResponse;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.date.group.utils.HolidayGroupDateAdapterBuilder;
import com.alsaria.route.date.view.dateCalendar.AdapterItem;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * description: 跟团游 Presenter
 */

public class HolidayGroupDatePresenter extends HolidayGroupDateContract.HolidayGroupDateBasePresenter {

    /**
     * These three values become the request parameters in loadData. Every field here keeps its
     * Java default when the intent carries no "bundle" extra.
     */
    private String routeType;
    private String productId;
    private String productDestId;
    private String date;

    /**
     * When true, the screen works in package counts: showProductCount, showHotelCombPrice and the
     * package-count checks in validateQuantity replace the adult and child ones.
     */
    private boolean hotelComb;
    private int baseAdultQuantity;
    private int baseChildQuantity;
    private boolean hasApiFlight;
    /**
     * Supplies the min and max limits used by the pickers and by each check helper.
     * validateQuantity skips all limits when it is null.
     */
    private ClientQuantity clientQuantity;
    /**
     * The launch intent. Its "bundle" extra is read in readIntentExtras and written again in
     * buildResultBundle.
     */
    private Intent intent;

    /**
     * The current date-price row. It is null until the default selection runs or a cell is tapped,
     * and validateQuantity refuses to submit while it is null.
     */
    private RopHolidayTimePriceResponse.RopHolidayTimePriceItem selectedItem;
    /**
     * When this is "from_holiday_hotel_scene", onSuccess presets the pickers from adultNum,
     * childNum and productNum rather than from the defaults.
     */
    private String from;

    /**
     * These three are read back from the launch bundle and are used only for the
     * "from_holiday_hotel_scene" source. defaultAdult and defaultChild serve every other source.
     */
    private int adultNum;
    private int childNum;
    private int productNum;
    private int defaultAdult;
    private int defaultChild;

    protected HolidayGroupDatePresenter(HolidayGroupDateContract.HolidayGroupDateModel model, Intent intent) {
        super(model);
        this.intent = intent;
    }

    @Override
    public void start() {
        // Extras must be read first, because loadData builds its request from productId,
        // productDestId, routeType and hasApiFlight, and its callback branches on hotelComb and
        // from.
        readIntentExtras();
        loadData(getView().getContext());
        getView().initView();
    }

    private void readIntentExtras() {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            routeType = bundle.getString("routeType");
            productId = bundle.getString("productId");
            productDestId = bundle.getString("productDestId");
            hasApiFlight = bundle.getBoolean("hasApiFlight");
            clientQuantity = (ClientQuantity) bundle.getSerializable("clientQuantity");
            // The two defaults are read as longs and narrowed to int. Bundle.getInt returns 0 for
            // an entry stored as a long.
            defaultAdult = (int) bundle.getLong("from_holiday_default_adult");
            defaultChild = (int) bundle.getLong("from_holiday_default_child");
            hotelComb = bundle.getBoolean("category_route_hotelcomb");
            baseAdultQuantity = bundle.getInt("baseAdultQuantity");
            baseChildQuantity = bundle.getInt("baseChildQuantity");

            // Only an item whose specDate equals this string exactly is preselected.
            date = bundle.getString("date");//出发日期
            from = bundle.getString("from");
            adultNum = bundle.getInt("adultNum");
            childNum = bundle.getInt("childNum");
            productNum = bundle.getInt("productNum");
        }
    }


    @Override
    void loadData(Context context) {
        // Loading is hidden at the very start of onSuccess. The failure path calls showError
        // instead.
        getView().showLoading();

        // The whole response handling lives in this callback. It is built first and handed to the
        // model once the parameters are ready.
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String result) {

                getView().hideLoading();

                final RopHolidayTimePriceResponse priceResponse = JsonUtils.fromJson(result, RopHolidayTimePriceResponse.class);

                // A response without data takes the else branch, which shows the server message,
                // or the default error string when that message is empty.
                if (priceResponse != null && priceResponse.getData() != null) {

                    final RopHolidayTimePriceResponse.RopHolidayTimePriceData data = priceResponse.getData();

                    final List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> itemList = data.getList();

                    // Hotel-combined mode presets a package count: productNum for the hotel-scene
                    // source, otherwise the ClientQuantity minimum. The other mode presets adult
                    // and child counts, from the passed-back numbers or from the defaults.
                    if (hotelComb) {
                        if ("from_holiday_hotel_scene".equals(from)) {
                            getView().showProductCount(clientQuantity, productNum, baseAdultQuantity, baseChildQuantity);
                        } else {
                            getView().showProductCount(clientQuantity, clientQuantity.getMinQuantity(), baseAdultQuantity, baseChildQuantity);
                        }
                    } else {
                        if ("from_holiday_hotel_scene".equals(from)) {
                            getView().showAdultChildCount(clientQuantity, adultNum, childNum);
                        } else {
                            getView().showAdultChildCount(clientQuantity, defaultAdult, defaultChild);
                        }
                    }
                    getView().showRemarks(data.remarks);
                    getView().showExtra(data.extra);

                    // Keyed by specDate in server order, so each calendar cell can find its price
                    // row. A repeated specDate keeps the later item.
                    final LinkedHashMap<String, RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItemMap = new LinkedHashMap<>();

                    List<String> datelist = new ArrayList<>();

                    for (RopHolidayTimePriceResponse.RopHolidayTimePriceItem item : itemList) {

                        priceItemMap.put(item.getSpecDate(), item);

                        // Only specDates longer than six characters contribute a month. The first
                        // seven characters of a "yyyy-MM-dd" value give its "yyyy-MM" key, and
                        // contains() keeps each month once.
                        if (StringUtils.nullToEmpty(item.getSpecDate()).length() > 6) {
                            String str = item.getSpecDate().substring(0, 7);
                            if (!datelist.contains(str)) {
                                datelist.add(str);
                            }
                        }
                    }

                    // Ascending order is required, because fillMissingMonths only inserts gaps
                    // between neighbouring entries.
                    HolidayOrderUtils.sortDateStrings(datelist, "yyyy-MM");

                    final List<String> sortList = fillMissingMonths(datelist);

                    // Built from the filled list, so a month with no items still gets a key, with
                    // a null price.
                    final ArrayMap<String, String> priceMap = buildMinPriceMap(itemList, sortList);

                    // Builds one adapter per month in sortList order. toList makes onNext fire
                    // once with the whole list, and onCompleted then builds the tabs. No scheduler
                    // is set, so this runs on the calling thread before the default selection
                    // below.
                    Observable.from(sortList)
                            .map(new rx.functions.Func1() {
                                @Override
                                public Object call(Object o) {
                                   return buildAdapter((String) o);
                                }

                                public BaseDatePriceAdapter buildAdapter(String monthKey) {
                                    return new HolidayGroupDateAdapterBuilder(getView().getContext())
                                            .setClickListener(new HolidayGroupDateAdapterBuilder.OnDateClickListener() {
                                                @Override
                                                public void onClick(AdapterItem item) {
                                                    // A tapped cell replaces the selection through the
                                                    // same path the default choice uses.
                                                    applySelectedItem(item.getPriceItem(), data.suppChildOnSaleFlag);
                                                }
                                            })
                                            .setShowMonthTitle(false)
                                            .setSelectedDate(date)
                                            .build(priceItemMap, monthKey, priceMap.get(monthKey));
                                }
                            })
                            .toList()
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {
                                    // Each tab pairs a month key with that month's lowest price,
                                    // which is null for a filled-in month. The first tab starts
                                    // selected.
                                    List<HolidayTabVo> monthList = new ArrayList<>();
                                    for (String s : sortList) {
                                        monthList.add(new HolidayTabVo(s, priceMap.get(s)));
                                    }

                                    if (CollectionUtils.isNotEmpty(monthList)) {
                                        monthList.get(0).isSelect = true;
                                    }

                                    getView().showMonthTabs(monthList);
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onNext(Object objects) {
                                    showAdapters((List<BaseDatePriceAdapter>)objects);
                                }

                                public void showAdapters(List<BaseDatePriceAdapter> data) {
                                    getView().showDateAdapters(data);
                                }

                            });

                    // Preselects the item whose specDate equals the launch date, falling back to
                    // the first item. With an empty date or an empty list, nothing is selected and
                    // selectedItem stays null.
                    if (StringUtils.isNotEmpty(date) && CollectionUtils.isNotEmpty(itemList)) {

                        // 选中与出发日期相同的一天，没有则选中第一天
                        Observable.from(itemList)
                                .filter(new rx.functions.Func1() {
                                    @Override
                                    public Object call(Object o) {
                                        return matchesDate((RopHolidayTimePriceResponse.RopHolidayTimePriceItem) o);
                                    }

                                    public Boolean matchesDate(RopHolidayTimePriceResponse.RopHolidayTimePriceItem ropHolidayTimePriceItem) {
                                        return date.equals(ropHolidayTimePriceItem.getSpecDate());
                                    }
                                })
                                .firstOrDefault(itemList.get(0))
                                .subscribe(new rx.functions.Action1() {
                                    @Override
                                    public void call(Object o) {
                                        applyItem((RopHolidayTimePriceResponse.RopHolidayTimePriceItem) o);
                                    }

                                    public void applyItem(RopHolidayTimePriceResponse.RopHolidayTimePriceItem defaultItem) {
                                        applySelectedItem(defaultItem, data.suppChildOnSaleFlag);
                                    }

                                });

                    }

                } else {

                    if (priceResponse != null && StringUtils.isNotEmpty(priceResponse.getMessage())) {
                        getView().showMessage(priceResponse.getMessage());
                    } else {
                        getView().showMessage(getView().getContext().getString(R.string.error_str_default));
                    }

                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                getView().showError(error);
            }
        };

        // hasApiFlight is sent as a boolean parameter, and the other three as strings.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("productDestId", productDestId);
        params.addParam("routeBizType", routeType);
        params.addBooleanParam("hasApiFlight", hasApiFlight);

        getModel().loadGroupDate(context, params, callback);
    }

    /**
     * Stores the item as the current selection and shows it with the price view for the current
     * mode. A null item clears the selection without updating the view.
     */
    private void applySelectedItem(RopHolidayTimePriceResponse.RopHolidayTimePriceItem defaultItem, boolean suppChildOnSaleFlag) {
        this.selectedItem = defaultItem;
        if (selectedItem != null) {
            getView().showSelectedItem(selectedItem);
            if (hotelComb) {
                getView().showHotelCombPrice(selectedItem, suppChildOnSaleFlag);
            } else {
                getView().showSpecDatePrice(selectedItem, suppChildOnSaleFlag);
            }
        }
    }

    @NonNull
    private ArrayMap<String, String> buildMinPriceMap(List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> itemList, List<String> monthList) {
        // Returns each month's lowest sellPrice as the original string. Every month is seeded with
        // null first, so filled-in months stay null, and prices are compared as doubles. For
        // example, items priced "120" and "99" in the same month leave "99".
        ArrayMap<String, String> monthWithPrice = new ArrayMap<>();
        for (String s : monthList) {
            monthWithPrice.put(s, null);
        }
        for (RopHolidayTimePriceResponse.RopHolidayTimePriceItem item : itemList) {
            if (StringUtils.nullToEmpty(item.getSpecDate()).length() > 6) {
                String month = item.getSpecDate().substring(0, 7);
                if (StringUtils.isNotEmpty(monthWithPrice.get(month))) {
                    if (Double.valueOf(monthWithPrice.get(month)) > Double.valueOf(item.getSellPrice())) {
                        monthWithPrice.put(month, item.getSellPrice());
                    }
                } else {
                    monthWithPrice.put(month, item.getSellPrice());
                }
            }
        }
        return monthWithPrice;
    }

    // 补齐相邻月份之间缺失的月份
    @NonNull
    private List<String> fillMissingMonths(List<String> datelist) {
        // Walks adjacent pairs of months and, when monthsBetween exceeds 1, appends the skipped
        // months after the earlier one. For example, "Y-11" followed by "(Y+1)-02" gives a
        // difference of 3, so "Y-12" and "(Y+1)-01" are inserted. A difference of 1 or less
        // inserts nothing.
        List<String> sortList = new ArrayList<String>();
        int size = datelist.size();
        for (int i = 0; i < size; i++) {
            sortList.add(datelist.get(i));
            if (i != size - 1) {
                int diffrent = monthsBetween(datelist.get(i), datelist.get(i + 1));
                if (diffrent > 1){
                    // Takes the month digits at positions 5 and 6 and drops a leading zero before
                    // parsing. A year or month that cannot be parsed becomes 0.
                    String s = datelist.get(i).substring(5, 7);
                    if (s.startsWith("0")){
                        s = s.replaceFirst("0","");
                    }
                    int year  = HolidayUtils.parseIntOrZero(datelist.get(i).substring(0, 4));
                    int innerI = HolidayUtils.parseIntOrZero(s);
                    for (int j = 0; j < diffrent - 1; j++) {
                        // When the month would pass 12, it rolls over to "-01" of the following
                        // year.
                        if (innerI + 1 <= 12){
                            // Months below 10 get a leading zero, so every key keeps the "yyyy-MM"
                            // form used elsewhere.
                            sortList.add(year + "-" +(innerI + 1 > 9 ? "" : "0")+(innerI + 1));
                            innerI = innerI + 1;
                        }else{
                            sortList.add((year + 1) + "-01");
                            year = year + 1;
                            innerI = 1;
                        }
                    }
                }
            }
        }
        return sortList;
    }

    /**
     * Returns the signed month distance from date1 to date2, using Date's year and zero-based
     * month. For example, "Y-11" to "(Y+1)-02" gives 12 + 1 - 10 = 3. Empty input or a parse
     * failure returns 0.
     */
    private int monthsBetween(String date1, String date2) {

        boolean isNull = StringUtils.isEmpty(date1) || StringUtils.isEmpty(date2);
        if (isNull) {
            return 0;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        try {
            Date d1 = simpleDateFormat.parse(date1);
            Date d2 = simpleDateFormat.parse(date2);
            return (d2.getYear() - d1.getYear()) * 12 + d2.getMonth() - d1.getMonth();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Called with the picker values. The view receives the result bundle only when every check
     * passes; a failed check has already shown its toast.
     */
    public void submitQuantity(int adultNum, int childNum, int productNum) {

        boolean quantityValidated = validateQuantity(adultNum, childNum, productNum);
        if (quantityValidated) {
            getView().showExtraBundle(buildResultBundle(adultNum, childNum, productNum));
        }

    }

    /**
     * Returns false at the first failed check; each check helper returns true on failure and has
     * already toasted. Stock is parsed from the selected item, and stock of zero or less skips
     * every stock check. Hotel-combined mode checks the package count, plus adult plus child
     * against stock when stock is positive, putting the stock check first when stock is below
     * getMaxQuantity. The other mode checks the adult and child ranges, each preceded by a stock
     * check when stock is below that side's maximum. A final stock check follows whenever stock is
     * positive. A null clientQuantity skips every limit.
     */
    public boolean validateQuantity(int adultNum, int childNum, int productNum) {
        if (selectedItem == null) {
            AppToast.showLong(getView().getContext(), "请选择出发日期");
            return false;
        } else {
            int stock = Integer.valueOf(selectedItem.getStock());
            if (clientQuantity != null) {
                if (hotelComb) {
                    if (stock > 0) {
                        if (stock >= clientQuantity.getMaxQuantity()) {
                            if (checkTotalQuantity(productNum)) return false;
                            if (checkStock(adultNum, childNum, stock)) return false;
                        } else {
                            if (checkStock(adultNum, childNum, stock)) return false;
                            if (checkTotalQuantity(productNum)) return false;
                        }
                    } else if (checkTotalQuantity(productNum)) return false;
                } else {
                    if (stock > 0) {
                        if (stock >= clientQuantity.getMaxAdultQuantity()) {
                            if (checkAdultQuantity(adultNum)) return false;
                        } else {
                            // For example, stock 3 with 2 adults and 2 children and an adult
                            // maximum of 5 fails here, since 3 < 4.
                            if (checkStock(adultNum, childNum, stock)) return false;
                            if (checkAdultQuantity(adultNum)) return false;
                        }

                        if (stock >= clientQuantity.getMaxChildQuantity()) {
                            if (checkChildQuantity(childNum)) return false;
                        } else {
                            if (checkStock(adultNum, childNum, stock)) return false;
                            if (checkChildQuantity(childNum)) return false;
                        }

                        if (checkStock(adultNum, childNum, stock)) return false;
                    } else {
                        if (checkAdultQuantity(adultNum)) return false;
                        if (checkChildQuantity(childNum)) return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * 校验小孩数量
     */
    private boolean checkChildQuantity(int child) {
        // Returns true (failure) when child is outside the inclusive range from
        // getMinChildQuantity to getMaxChildQuantity, after a toast naming the violated bound.
        if (child < clientQuantity.getMinChildQuantity()) {
            AppToast.showLong(getView().getContext(), String.format("请至少购买%s人", clientQuantity.getMinChildQuantity()));
            return true;
        } else if (child > clientQuantity.getMaxChildQuantity()) {
            AppToast.showLong(getView().getContext(), String.format("最多可购买%s人", clientQuantity.getMaxChildQuantity()));
            return true;
        }
        return false;
    }

    /**
     * 校验大人数量
     */
    private boolean checkAdultQuantity(int adult) {
        // Applies the same inclusive-range rule and toast to the adult count, using the adult
        // limits.
        if (adult < clientQuantity.getMinAdultQuantity()) {
            AppToast.showLong(getView().getContext(), String.format("请至少购买%s人", clientQuantity.getMinAdultQuantity()));
            return true;
        } else if (adult > clientQuantity.getMaxAdultQuantity()) {
            AppToast.showLong(getView().getContext(), String.format("最多可购买%s人", clientQuantity.getMaxAdultQuantity()));
            return true;
        }
        return false;
    }

    /**
     * 校验库存
     */
    private boolean checkStock(int adult, int child, int stock) {
        // Fails when adults plus children exceed stock. For example, stock 4 with 3 adults and 2
        // children fails, and the toast names 4 as the most allowed.
        if (stock < (adult + child)) {
            AppToast.showLong(getView().getContext(), String.format("库存不足，最多可购买%s人", stock));
            return true;
        }
        return false;
    }

    /**
     * 校验打包数
     */
    private boolean checkTotalQuantity(int productNum) {
        // Fails when productNum is outside the inclusive range from getMinQuantity to
        // getMaxQuantity, after a toast naming the violated bound.
        if (productNum < clientQuantity.getMinQuantity()) {
            AppToast.showLong(getView().getContext(), String.format("请至少购买%s份", clientQuantity.getMinQuantity()));
            return true;
        } else if (productNum > clientQuantity.getMaxQuantity()) {
            AppToast.showLong(getView().getContext(), String.format("最多可购买%s份", clientQuantity.getMaxQuantity()));
            return true;
        }
        return false;
    }

    /**
     * 把返回结果放入bundle
     */
    private Bundle buildResultBundle(int adultNum, int childNum, int productNum) {
        // Writes the submitted counts, the selected specDate, its lineRouteId and allowUnLogin
        // into the launch intent's "bundle" extra and returns it. Callers reach this only after
        // validateQuantity passes, so selectedItem is non-null here.
        Bundle data = intent.getBundleExtra("bundle");
        data.putInt("adultNum", adultNum);
        data.putInt("childNum", childNum);
        data.putInt("productNum", productNum);
        data.putString("date", selectedItem.getSpecDate());
        data.putString("lineRouteId", selectedItem.lineRouteId);
        data.putBoolean("allowUnLogin", true);
        return data;
    }

    /**
     * These package-private accessors return state set by readIntentExtras and applySelectedItem
     * without changing it.
     */
    @Override
    RopHolidayTimePriceResponse.RopHolidayTimePriceItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    int getDefaultAdult() {
        return defaultAdult;
    }

    @Override
    int getDefaultChild() {
        return defaultChild;
    }

    @Override
    int getBaseAdultQuantity() {
        return baseAdultQuantity;
    }

    @Override
    int getBaseChildQuantity() {
        return baseChildQuantity;
    }

    @Override
    ClientQuantity getClientQuantity() {
        return clientQuantity;
    }

    @Override
    boolean isHotelComb() {
        return hotelComb;
    }

    /**
     * Returns the source tag read from the launch extras, which decides how onSuccess presets the
     * pickers.
     */
    public String getFrom() {
        return from;
    }
}
