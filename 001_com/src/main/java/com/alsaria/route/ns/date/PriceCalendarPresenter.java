/*
 * Fetches the whole price list for one product in a single request. It then groups the prices by
 * year-month, fills the gaps so the months run without holes, and finds each month's lowest price.
 * From that it builds one date adapter per month plus a matching tab. start must run first: it
 * reads the launch bundle into fields, and both the request and the later checks rely on those
 * fields. Tapping a day, or matching the incoming date, stores selectedDay. confirm checks the
 * counts against that day's limits and returns the launch bundle updated with the choice.
 */
package com.alsaria.route.ns.date;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayTabVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.ns.bean.DayPriceDTO;
import com.alsaria.route.ns.bean.NsPriceCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 价格日历 Presenter：一次拉取完整的价格列表，再按月用 {@link HsDateAdapterBuilder}
 * 构建每个月的 {@link BaseDatePriceAdapter}。
 */
public class PriceCalendarPresenter extends PriceCalendarContract.Presenter {

    /**
     * Supplies the "bundle" extra. It is read in initArguments and written back in
     * buildResultBundle.
     */
    private Intent intent;
    private LoadingLayout1 layout;

    /**
     * True only when the sale type is 2, which means product quantities are counted instead of
     * people. It is set only after a successful load, so before that both applyDay and canConfirm
     * take the person branch.
     */
    private boolean perPerson = false;
    private String productId;
    private int adultNum;
    private int baseAdultNum;
    private int baseChildNum;
    private int childNum;
    private String date;
    private String remark;
    private int saleType;
    private int productNum;
    /**
     * Null until a day is applied; while it is null, canConfirm refuses with a toast.
     */
    private DayPriceDTO selectedDay;

    protected PriceCalendarPresenter(PriceCalendarContract.Model model, Intent intent,
            LoadingLayout1 layout) {
        super(model);
        this.intent = intent;
        this.layout = layout;
    }

    @Override
    public void start() {
        // The arguments must be read before the request, because the request sends productId and
        // the success handler reads saleType, the counts and date.
        initArguments();
        requestCalendar();
    }

    private void initArguments() {
        // If the bundle is missing, every field keeps its default: productId, date and remark are
        // null and all counts are 0. A saleType of 0 then selects person mode.
        Bundle data = intent.getBundleExtra("bundle");
        if (data != null) {
            this.productId = data.getString("productId");
            this.date = data.getString("date");
            this.adultNum = data.getInt("adultNum");
            this.childNum = data.getInt("childNum");
            this.baseAdultNum = data.getInt("baseAdultNum");
            this.baseChildNum = data.getInt("baseChildNum");
            this.saleType = data.getInt("SaleType");
            this.productNum = data.getInt("productNum");
            this.remark = data.getString("REMARK");
        }
        // A sale type of 2 shows the "份数" title; every other value shows "人数".
        if (this.saleType == 2) {
            getView().showTitle("份数");
        } else {
            getView().showTitle("人数");
        }
        getView().showPriceExplain(this.remark);
    }

    @SuppressWarnings("unchecked")
    @Override
    void requestCalendar() {
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String result) {
                CommonModel model = (CommonModel) JsonUtils.fromJsonType(result,
                        new TypeToken<CommonModel<NsPriceCalendar>>() {
                        }.getType());

                // Success needs a non-null model, code 1 and non-null data. Anything else shows
                // the server's message, or the default error string when parsing gave no model.
                if (model != null && model.getCode() == 1 && model.data != null) {
                    final ArrayList<DayPriceDTO> priceDTOS = ((NsPriceCalendar) model.data).getPriceList();
                    // An empty price list returns without a message, so no tabs, pages or
                    // selection are shown.
                    if (CollectionUtils.isEmpty(priceDTOS)) {
                        return;
                    }
                    if (PriceCalendarPresenter.this.saleType == 2) {
                        perPerson = true;
                        getView().showProductNum(productNum, baseAdultNum, baseChildNum);
                    } else {
                        perPerson = false;
                        getView().showPersonNum(adultNum, childNum);
                    }
                    // 一次性拿完整个期限的价格列表，后续每个月都从中切片。
                    final LinkedHashMap<String, DayPriceDTO> priceMap = new LinkedHashMap<>();
                    List<String> firstOfMonths = new ArrayList<>();
                    // Every entry goes into priceMap, including those whose sale date is too short
                    // to yield a month. If a date appears twice, the later entry replaces the
                    // earlier one but keeps its original insertion position.
                    for (DayPriceDTO p : priceDTOS) {
                        priceMap.put(p.getSaleDate(), p);
                        if (StringUtils.nullToEmpty(p.getSaleDate()).length() <= 6) {
                            continue;
                        }
                        // Takes the first seven characters, so a yyyy-MM-dd sale date becomes
                        // yyyy-MM.
                        String yearMonth = p.getSaleDate().substring(0, 7);
                        if (firstOfMonths.contains(yearMonth)) {
                            continue;
                        }
                        firstOfMonths.add(yearMonth);
                    }

                    // fillMissingMonths compares neighbouring entries, so the months must be
                    // sorted in ascending order first.
                    HolidayOrderUtils.sortDateStrings(firstOfMonths, "yyyy-MM");

                    List<String> firstOfMonthsNew = fillMissingMonths(firstOfMonths);


                    // Every filled-in month has a key in this map. Gap months keep a null price,
                    // which the tab adapter shows as sold out.
                    final ArrayMap<String, String> monthPriceMap = buildPriceMap(priceDTOS,
                            firstOfMonthsNew);

                    // No scheduler is set, so this chain runs synchronously. toList hands all the
                    // adapters to onNext in a single call, and then onCompleted builds the tabs.
                    // Both therefore finish before selectDay runs below.
                    Observable.from(firstOfMonthsNew)
                            .map(new rx.functions.Func1() {
                                @Override
                                public Object call(Object yearMonth) {
                                    return createAdapter((String) yearMonth);
                                }

                                public BaseDatePriceAdapter createAdapter(String yearMonth) {
                                    // Every month's adapter shares the full priceMap and receives
                                    // its own year-month and lowest price. A tap on a day is
                                    // routed to applyDay, and the incoming date is passed along as
                                    // the preselected day.
                                    return new HsDateAdapterBuilder(getView().getContext())
                                            .setListener(new HsDateAdapterBuilder.OnDateClickListener() {
                                                @Override
                                                public void onClick(HsAdapterItem item) {
                                                    applyDay(item.getPriceDto());
                                                }
                                            })
                                            .setShowHeaders(false)
                                            .setSelectedDate(date)
                                            .buildAdapter(priceMap, yearMonth,
                                                    monthPriceMap.get(yearMonth));
                                }
                            })
                            .toList().subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            List<HolidayTabVo> list = new ArrayList<>();
                            for (String d : firstOfMonthsNew) {
                                list.add(new HolidayTabVo(d, monthPriceMap.get(d)));
                            }

                            if (CollectionUtils.isNotEmpty(list)) {
                                // The first month tab starts selected, in line with the first date
                                // page.
                                list.get(0).isSelect = true;
                            }
                            getView().showMonthTabs(list);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object list) {
                            showDatePagers((List<BaseDatePriceAdapter>) list);
                        }

                        public void showDatePagers(List<BaseDatePriceAdapter> list) {
                            getView().showDatePagers(list);
                        }
                    });

                    // A preselection is made only when the launch bundle supplied a date.
                    if (StringUtils.isNotEmpty(date)) {
                        selectDay(priceDTOS);
                    }

                } else {
                    if (model != null) {
                        getView().showMessage(model.getMessage());
                    } else {
                        getView().showMessage(getView().getContext().getString(R.string.error_str_default));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // A transport-level failure goes to showError, not to showMessage.
                getView().showError(error);
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        getModel().loadCalendar(layout, params, callback);
    }

    // 在价格列表里查找传入的 date 对应的日期并选中。
    private void selectDay(ArrayList<DayPriceDTO> priceDTOS) {
        // Picks the first entry whose sale date equals date. If none matches, it falls back to the
        // first price entry. The caller has already returned on an empty list, so get(0) has an
        // element to return.
        Observable.from(priceDTOS).filter(new rx.functions.Func1() {
            @Override
            public Object call(Object dayPriceDTO) {
                return date.equals(((DayPriceDTO) dayPriceDTO).getSaleDate());
            }
        }).firstOrDefault(priceDTOS.get(0)).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object dayPriceDTO) {
                applyDay((DayPriceDTO) dayPriceDTO);
            }
        });
    }

    /**
     * Stores the value even when it is null. A null day skips the view updates, and perPerson
     * decides whether product limits or person limits are refreshed.
     */
    private void applyDay(DayPriceDTO dayPriceDTO) {
        this.selectedDay = dayPriceDTO;
        if (this.selectedDay != null) {
            getView().onDateSelected(dayPriceDTO);
            if (perPerson) {
                getView().updateProductLimits(selectedDay);
            } else {
                getView().updatePersonLimits(selectedDay);
            }
        }
    }

    // tab 标签里展示每月的最低起步价。
    @NonNull
    private ArrayMap<String, String> buildPriceMap(ArrayList<DayPriceDTO> priceDTOS,
            List<String> firstOfMonthsNew) {
        // Seeds every listed month with null, so gap months also get a key in the map.
        final ArrayMap<String, String> monthPriceMap = new ArrayMap<>();
        for (String firstOfMonth : firstOfMonthsNew) {
            monthPriceMap.put(firstOfMonth, null);
        }
        for (DayPriceDTO p : priceDTOS) {
            if (StringUtils.nullToEmpty(p.getSaleDate()).length() <= 6) {
                continue;
            }
            String yearMonth = p.getSaleDate().substring(0, 7);
            // Keeps the lowest price by comparing the values as numbers while storing the original
            // string. For example, a stored "299" followed by "199" is replaced with "199". A
            // price string that is not numeric throws NumberFormatException.
            if (StringUtils.isNotEmpty(monthPriceMap.get(yearMonth))) {
                if (Double.valueOf(monthPriceMap.get(yearMonth)) > Double.valueOf(
                        p.getSalePrice())) {
                    monthPriceMap.put(yearMonth, p.getSalePrice());
                }
            } else {
                // The first price seen for a month, or any month whose stored value is still
                // empty, is taken directly.
                monthPriceMap.put(yearMonth, p.getSalePrice());
            }
        }
        return monthPriceMap;
    }

    // 价格列表里的月份可能不连续，补齐中间缺失的月份，保证每个月都有 tab。
    @NonNull
    private List<String> fillMissingMonths(List<String> firstOfMonths) {
        // Copies each month and inserts the months missing before the next one. For example, Y-11
        // followed by (Y+1)-02 gives a count of 3, so two months are added: Y-12, then (Y+1)-01
        // once the month wraps. The result is Y-11, Y-12, (Y+1)-01, (Y+1)-02.
        List<String> firstOfMonthsNew = new ArrayList<>();
        int size = firstOfMonths.size();
        for (int i = 0; i < size; i++) {
            firstOfMonthsNew.add(firstOfMonths.get(i));
            if (i == size - 1) {
                continue;
            }
            int count = monthsBetween(firstOfMonths.get(i),
                    firstOfMonths.get(i + 1));
            if (count > 1) {
                String month = firstOfMonths.get(i).substring(5, 7);
                if (month.startsWith("0")) {
                    month = month.replaceFirst("0", "");
                }
                int year = HolidayUtils.parseIntOrZero(firstOfMonths.get(i).substring(0, 4));
                int m = HolidayUtils.parseIntOrZero(month);
                for (int j = 0; j < count - 1; j++) {
                    // After month 12 the year is incremented and the month resets to 1. A single
                    // digit is padded with a zero so the entry stays in yyyy-MM form and still
                    // matches the keys in monthPriceMap.
                    int next = m + 1;
                    if (next <= 12) {
                        m++;
                        firstOfMonthsNew.add(year + "-"
                                + (m > 9 ? "" : "0") + m);
                    } else {
                        firstOfMonthsNew.add((++year) + "-01");
                        m = 1;
                    }
                }
            }
        }
        return firstOfMonthsNew;
    }

    @SuppressWarnings("deprecation")
    private int monthsBetween(String start, String end) {
        if (StringUtils.isEmpty(start) || StringUtils.isEmpty(end)) {
            return 0;
        }
        int count = 0;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        try {
            Date startDate = sf.parse(start);
            Date endDate = sf.parse(end);
            count = (endDate.getYear() - startDate.getYear()) * 12 + endDate.getMonth()
                    - startDate.getMonth();
        } catch (ParseException e) {
        }
        return count;
    }

    // 确认前的合法性校验。
    public boolean canConfirm(int adultNum, int childNum, int productNum) {
        if (selectedDay == null) {
            AppToast.showShort(getView().getContext(), "请选择出游日期");
            return false;
        } else if (perPerson) {
            return checkCountLimit(productNum);
        } else if (selectedDay.getChildNumDisplayFlag() == 0) {
            return checkAdultLimit(adultNum);
        } else {
            return checkPersonLimits(adultNum, childNum);
        }
    }

    private boolean checkPersonLimits(int adultNum, int childNum) {
        // For example, with maxBookPerson at 4, five adults produce the toast and return false.
        // The checks stop at the first failure, so only one toast appears.
        if (adultNum > selectedDay.getMaxBookPerson() && selectedDay.getMaxBookPerson() > 0) {
            AppToast.showShort(getView().getContext(),
                    String.format("最多可购买%s人", selectedDay.getMaxBookPerson()));
            return false;
        } else if (childNum < selectedDay.getMinBookChild()
                && selectedDay.getMinBookChild() > 0) {
            AppToast.showShort(getView().getContext(),
                    String.format("请至少购买%s人", selectedDay.getMinBookChild()));
            return false;
        } else if (childNum > selectedDay.getMaxBookChild()
                && selectedDay.getMaxBookChild() > 0) {
            AppToast.showShort(getView().getContext(),
                    String.format("最多可购买%s人", selectedDay.getMaxBookChild()));
            return false;
        } else {
            return true;
        }
    }

    private boolean checkAdultLimit(int adultNum) {
        if (adultNum > selectedDay.getMaxBookPerson() && selectedDay.getMaxBookPerson() > 0) {
            AppToast.showShort(getView().getContext(),
                    String.format("最多可购买%s人", selectedDay.getMaxBookPerson()));
            return false;
        }
        return true;
    }

    /**
     * The product quantity is compared against the same maxBookPerson field that person mode uses
     * for adults.
     */
    private boolean checkCountLimit(int productNum) {
        if (productNum > selectedDay.getMaxBookPerson()
                && selectedDay.getMaxBookPerson() > 0) {
            AppToast.showShort(getView().getContext(),
                    String.format("最多可购买%s份", selectedDay.getMaxBookPerson()));
            return false;
        }
        return true;
    }

    private Bundle buildResultBundle(int adultNum, int childNum, int productNum) {
        // Writes into the launch bundle itself, so keys not overwritten here, such as productId,
        // go back to the caller unchanged.
        Bundle data = intent.getBundleExtra("bundle");
        data.putInt("adultNum", adultNum);
        data.putInt("childNum", childNum);
        data.putInt("productNum", productNum);
        data.putString("date", selectedDay.getSaleDate());
        data.putString("price", selectedDay.getSalePrice());
        return data;
    }

    @Override
    void confirm(int adultNum, int childNum, int productNum) {
        // showResult is reached only after canConfirm passes, and canConfirm has already made sure
        // that selectedDay, which buildResultBundle reads, is not null.
        if (canConfirm(adultNum, childNum, productNum)) {
            getView().showResult(buildResultBundle(adultNum, childNum, productNum));
        }
    }

    public int getBaseAdultNum() {
        return baseAdultNum;
    }

    public int getBaseChildNum() {
        return baseChildNum;
    }

    @Override
    int getChildNum() {
        return childNum;
    }

    @Override
    int getProductNum() {
        return productNum;
    }

    @Override
    DayPriceDTO getSelectedDay() {
        return selectedDay;
    }
}
