/*
 * Turns one month, a map of prices keyed by date and a month price into the items of a
 * HolidayGroupDateAdapter, and wires its clicks. build passes its three arguments through the
 * setters, then buildItems emits an optional month title item of type 11 followed by the day items
 * CalendarMonthBuilder returns for that month, each of type 22. Each day cell takes its rest label
 * and holiday name from the VacationManager map read in the constructor, and its price, stock and
 * highlight from the price map; a cell whose key equals selectedDate starts selected.
 * setShowMonthTitle, setSelectedDate and setClickListener must be called before build to affect
 * the result.
 */
package com.alsaria.route.date.group.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.VacationManager;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.RopHolidayTimePriceResponse;
import com.alsaria.route.date.view.dateCalendar.AdapterItem;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDateBuilder;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.CalendarMonthBuilder;
import com.alsaria.route.date.view.dateCalendar.basic.DayItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * 出游日历页面日历Adapter Builder
 */
public class HolidayGroupDateAdapterBuilder extends BaseDateBuilder {
    private Context context;
    private boolean showMonthTitle = true;// 是否显示月标题
    private String selectedDate = "";
    private int selectedIndex = 0;// 被选中的item位置:月标题+供选择item
    private ArrayList<YearMonth> monthList;// 月列表
    private OnDateClickListener clickListener;// 点击监听
    private Map<String, String> dayInfoMap;// 日期单位的假日信息
    private LinkedHashMap<String, RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItemMap;// 日期单位的价格信息
    private AdapterItem selectedItem;
    private ArrayMap<YearMonth, String> monthPriceMap;


    public HolidayGroupDateAdapterBuilder(Context context) {
        this.context = context;
        initData();
    }

    public HolidayGroupDateAdapterBuilder setShowMonthTitle(boolean showMonthTitle) {
        this.showMonthTitle = showMonthTitle;
        return this;
    }

    /**
     * The value is compared with each day's group key to preselect a cell and parsed with
     * parseYearMonth to locate the selected month.
     */
    public HolidayGroupDateAdapterBuilder setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        return this;
    }

    public HolidayGroupDateAdapterBuilder setClickListener(OnDateClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void setPriceItems(LinkedHashMap<String, RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItems) {
        this.priceItemMap = priceItems;
    }

    /**
     * Replaces the month list with at most one month; a string parseYearMonth returns null for
     * leaves the list empty, and build then yields no items.
     */
    public void setMonth(String month) {
        monthList = new ArrayList<>();
        YearMonth yearMonth = parseYearMonth(month);
        if (yearMonth != null) {
            monthList.add(yearMonth);
        }
    }

    /**
     * A fresh map is made on every call and holds only this month's price; an empty price leaves
     * it empty.
     */
    public void setMonthPrice(String month, String monthPrice) {
        monthPriceMap = new ArrayMap<>();
        if (!TextUtils.isEmpty(monthPrice)) {
            monthPriceMap.put(parseYearMonth(month), monthPrice);
        }
    }

    /**
     * The vacation map is read once here, so a builder keeps the map it got at construction.
     */
    private void initData() {
        dayInfoMap = VacationManager.getInstance().getVacationMap();
        priceItemMap = new LinkedHashMap<>();
    }

    /**
     * The setter calls must come before buildItems, since it reads the month list, price map and
     * month price map they set.
     */
    public BaseDatePriceAdapter build(LinkedHashMap<String, RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItems,
                                      String month, String monthPrice) {
        setPriceItems(priceItems);
        setMonth(month);
        setMonthPrice(month, monthPrice);
        ArrayList<AdapterItem> items = buildItems();
        BaseDatePriceAdapter<AdapterItem> adapter = new HolidayGroupDateAdapter();
        adapter.setContext(context);
        adapter.setItemClickListener(new BaseDatePriceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // clickListener is called without a null check, so setClickListener must be called
                // before any day cell is tapped; position indexes the items list built above.
                clickListener.onClick(items.get(position));
            }
        });
        adapter.setItems(items);
        // selectedIndex keeps the value of its last assignment, 0 unless buildItems found the
        // selected date's month.
        adapter.setSelectedPosition(selectedIndex);
        return adapter;
    }

    private ArrayList<AdapterItem> buildItems() {
        ArrayList<AdapterItem> result = new ArrayList<>();
        CalendarMonthBuilder monthBuilder = new CalendarMonthBuilder();
        for (YearMonth ym : monthList) {
            int year = ym.getYear();
            int month = ym.getMonth();
            String monthTitle = year + "年" + month + "月";
            // 月标题
            if (showMonthTitle) {
                AdapterItem monthTitleItem = new AdapterItem();
                monthTitleItem.setGroupTitle(monthTitle);
                monthTitleItem.setItemType(11);
                result.add(monthTitleItem);
            }
            // 被选中的item位置
            YearMonth ymObj = parseYearMonth(selectedDate);
            // The selected position is that of the month, not of the day: with a title it is the
            // title's own index (size 1 minus 1 gives 0 for a single month), without one it is the
            // index the first day item is about to take, also 0.
            if (ymObj != null && ymObj.getYear() == year && ymObj.getMonth() == month) {
                if (showMonthTitle) {
                    selectedIndex = result.size() - 1;
                } else {
                    selectedIndex = result.size();
                }
            }
            // 日期item
            ArrayList<DayItem> dayItems = monthBuilder.buildMonth(year, month, monthTitle);
            ArrayList<AdapterItem> adapterItems = buildDayItems(dayItems);
            result.addAll(adapterItems);
        }
        return result;
    }

    private ArrayList<AdapterItem> buildDayItems(ArrayList<DayItem> dayItems) {
        ArrayList<AdapterItem> adapterItems = new ArrayList<>();
        for (DayItem dayItem : dayItems) {
            AdapterItem adapterItem = new AdapterItem();
            adapterItem.setItemType(22);
            String groupKey = dayItem.getGroupKey();
            // groupKey is the date key used for both the vacation and price maps; a match with
            // selectedDate makes this the initially selected cell.
            if (groupKey != null && groupKey.equals(selectedDate)) {
                adapterItem.setSelected(true);
                selectedItem = adapterItem;
            }
            adapterItem.setExtraLabel(groupKey);
            adapterItem.setDayText(dayItem.getDayLabel());
            adapterItem.setInCurrentMonth(dayItem.isAvailable());
            adapterItem.setGroupTitle(dayItem.getGroupKey());

            String dayInfo = "";
            String holidayName = null;
            String vacationInfo = null;
            if (dayInfoMap != null && dayInfoMap.size() > 0) {
                vacationInfo = dayInfoMap.get(groupKey);
            }
            // 格式：休/班标记_节日名称
            if (vacationInfo != null) {
                String[] infos = vacationInfo.split("_");
                int length = infos.length;
                if (length > 0) {
                    dayInfo = infos[0];
                    if (length == 2) {
                        holidayName = infos[1];
                    }
                }
            }
            adapterItem.setHolidayName(holidayName);
            adapterItem.setRestLabel(dayInfo);

            // Days without a price item keep no price, so the adapter greys them and onClick
            // ignores taps on them.
            RopHolidayTimePriceResponse.RopHolidayTimePriceItem priceItem = priceItemMap.get(groupKey);
            if (priceItem != null) {
                adapterItem.setPriceItem(priceItem);
                String newPrice = StringUtils.formatPrice(priceItem.getSellPrice());
                adapterItem.setPrice(newPrice);
                if (!TextUtils.isEmpty(newPrice)) {
                    String price = StringUtils.formatPrice(newPrice);
                    // Both prices pass through formatPrice, so the day and month prices are
                    // compared in the same form.
                    String monthPrice = StringUtils.formatPrice(monthPriceMap.get(parseYearMonth(groupKey)));
                    adapterItem.setHighlighted(price.equals(monthPrice));
                }
                int stock = 0;
                // A stock that does not parse as an integer is logged and left at 0.
                try {
                    stock = Integer.valueOf(priceItem.getStock());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                adapterItem.setRemainingStock(stock);
            }
            adapterItems.add(adapterItem);
        }
        return adapterItems;
    }

    /**
     * Receives the AdapterItem of the tapped day cell.
     */
    public interface OnDateClickListener {
        void onClick(AdapterItem item);
    }
}
