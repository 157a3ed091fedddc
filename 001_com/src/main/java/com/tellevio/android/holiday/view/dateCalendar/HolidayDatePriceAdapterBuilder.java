/*
 * Builds the calendar's AdapterItem list from price records. loadPrices indexes the records by
 * departure date, then runs AdapterBuildTask on the computation scheduler and delivers to the main
 * thread, where AdapterReadyAction sees each result before the callback. buildItems emits, for
 * each month that has a priced date, a header followed by that month's day items from
 * DayPickerBuilder. The day equal to selectedDate is marked selected and its month header position
 * is recorded. Holiday names come from VacationManager's map, read once at construction.
 */
package com.tellevio.android.holiday.view.dateCalendar;

import android.support.v4.util.ArrayMap;

import com.alsaria.android.foundation.business.VacationManager;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse;
import com.tellevio.android.holiday.view.dateCalendar.basic.BaseBuilder;
import com.tellevio.android.holiday.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.tellevio.android.holiday.view.dateCalendar.basic.DayItem;
import com.tellevio.android.holiday.view.dateCalendar.basic.DayPickerBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class HolidayDatePriceAdapterBuilder extends BaseBuilder {

    private String selectedDate = "";

    /**
     * Index of the header for selectedDate's month; stays 0 when no month matches.
     */
    int selectedPosition = 0;

    private Map<String, String> dayExtras;
    private ArrayMap<String, RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItems;
    OnItemClickListener clickListener;

    AdapterItem selectedItem;


    public HolidayDatePriceAdapterBuilder() {
        init();
    }

    public interface OnItemClickListener {
        void onClick(AdapterItem item);
    }

    /**
     * A later record with the same date replaces an earlier one; the map is not cleared, so
     * records from earlier loads remain.
     */
    private void fillPriceItems(List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> list) {
        for (RopHolidayTimePriceResponse.RopHolidayTimePriceItem item : list) {
            priceItems.put(item.getDepartureDate(), item);
        }
    }

    private void init() {
        dayExtras = VacationManager.getInstance().getVacationMap();
        priceItems = new ArrayMap<>();
    }

    public HolidayDatePriceAdapterBuilder setSelectedDate(String date) {
        this.selectedDate = date;
        return this;
    }

    public HolidayDatePriceAdapterBuilder setOnItemClickListener(OnItemClickListener onClick) {
        clickListener = onClick;
        return this;
    }

    public void loadPrices(List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> list,
                           Subscriber<BaseDatePriceAdapter> callback,
                           String mode) {
        // The index is filled on the calling thread before the background task is created.
        fillPriceItems(list);
        rx.Observable.create(new AdapterBuildTask(this, list, mode))
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new AdapterReadyAction(this))
                .subscribe(callback);
    }

    final ArrayList<AdapterItem> buildItems() {
        ArrayList<AdapterItem> items = new ArrayList<>();
        ArrayList<DateYearMonth> yearMonthList = new ArrayList<>();
        // 获取所有日月
        for (String key : priceItems.keySet()) {
            DateYearMonth yearMonth = parseYearMonth(key);
            // Dates that parseYearMonth cannot read are skipped, and duplicates are removed
            // through contains.
            if (yearMonth != null && !yearMonthList.contains(yearMonth)) {
                yearMonthList.add(yearMonth);
            }
        }
        Collections.sort(yearMonthList, new Comparator<DateYearMonth>() {
            @Override
            public int compare(DateYearMonth a, DateYearMonth b) {
                // Orders months by year * 12 + month: month 12 of year Y is Y*12+12 and month 1 of
                // year Y+1 is Y*12+13, which sorts after it.
                return (a.getYear() * 12 + a.getMonth()) - (b.getYear() * 12 + b.getMonth());
            }
        });
        DayPickerBuilder builder = new DayPickerBuilder();
        for (DateYearMonth yearMonth : yearMonthList) {
            // 首先填充日月的项目
            AdapterItem i = new AdapterItem();
            int y = yearMonth.getYear();
            int m = yearMonth.getMonth();
            i.setMonthTitle(y + "年" + m + "月");
            i.setViewType(11);
            items.add(i);
            // When selectedDate's month equals this one, the header's index is recorded; with
            // several matching loads the last match wins.
            DateYearMonth yearMonth1 = parseYearMonth(selectedDate);
            if (yearMonth1 != null && yearMonth1.getYear() == y && yearMonth1.getMonth() == m) {
                selectedPosition = items.size() - 1;
            }
            // 填入指定月的日项目
            ArrayList<DayItem> items1 = builder.getMonthItems(y, m);
            ArrayList<AdapterItem> items2 = buildDayItems(items1);
            items.addAll(items2);
        }
        return items;
    }

    private ArrayList<AdapterItem> buildDayItems(ArrayList<DayItem> items) {
        ArrayList<AdapterItem> datePriceVOArrayList = new ArrayList<>();
        for (DayItem dayItem : items) {
            AdapterItem i = new AdapterItem();
            i.setViewType(22);
            String d = dayItem.getDate();
            // If several day items match selectedDate, the last one is kept as selectedItem.
            if (d != null && d.equals(selectedDate)) {
                i.setSelected(true); //添加默认选中
                selectedItem = i;
            }
            i.setDateKey(d);
            i.setDayText(dayItem.getText());

            RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = priceItems.get(d);
            // Days without a record keep stock 0 and no price item, so isAvailable reports them as
            // unavailable, and they get no holiday label.
            if (item == null) {
                datePriceVOArrayList.add(i);
                continue;
            }

            i.setPriceItem(item);

            // 存入辅助信息，如法定假日名称
            String name = null;
            String temp = dayExtras.get(d);
            if (temp != null) {
                // An extra with two underscore-separated parts uses the second as the label; any
                // other form uses the day text, for example "a_b" gives "b" and "ab" gives the day
                // text.
                String[] split = temp.split("_");
                if (split.length > 0) {
                    name = split.length == 2 ? split[1] : dayItem.getText();
                }
            }

            i.setPriceText(item.getSellPrice());
            i.setSubLabel(name);
            int sotck = 0;
            try {
                // Non-numeric or null stock leaves 0; since this day has a price record, its
                // availability still follows the record's display type.
                sotck = Integer.valueOf(item.getStock());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            i.setStock(sotck);

            datePriceVOArrayList.add(i);
        }

        return datePriceVOArrayList;
    }

}
