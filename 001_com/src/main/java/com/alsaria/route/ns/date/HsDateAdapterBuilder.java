/*
 * Turns a map of date strings to DayPriceDTO into an HsDateAdapter for one month of days.
 * buildAdapter parses its selectDate argument into the month to show and keys the order price by
 * that month. The day to mark as selected, and the header to point at, come instead from the
 * selectedDate set through setSelectedDate. buildItems asks CalendarMonthBuilder for the month's
 * days and converts each DayItem into an HsAdapterItem. Each item gets its holiday flag and
 * special label from VacationManager's map and, when the price map has its date, the price, DTO,
 * stock and price-match flag. Adapter item clicks reach the OnDateClickListener as the clicked
 * item.
 */
package com.alsaria.route.ns.date;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.VacationManager;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.CalendarMonthBuilder;
import com.alsaria.route.date.view.dateCalendar.basic.DayItem;
import com.alsaria.route.ns.bean.DayPriceDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HsDateAdapterBuilder extends YearMonthParser {

    /**
     * Compared as a string with each DayItem's date to mark the selected day, and parsed with
     * parseYearMonth to find the selected month's position.
     */
    private String selectedDate = "";
    private boolean showHeaders = true;
    /**
     * Keyed by the same date strings that DayItem.getDate returns; a day without an entry gets no
     * price and cannot be selected in the adapter.
     */
    private LinkedHashMap<String, DayPriceDTO> priceMap;

    private Map<String, String> tagMap;
    private Context context;
    private HsAdapterItem selectedItem;
    private OnDateClickListener listener;
    private ArrayList<YearMonth> selectedDates;
    /**
     * Holds at most one entry, keyed by month rather than by day, so every day in the order date's
     * month is compared with the same order price.
     */
    private ArrayMap<YearMonth, String> priceByDate;
    /**
     * Index of the selected month's header in the built list, or of its first day when headers are
     * off; stays 0 if no built month matches selectedDate.
     */
    private int selectedPosition = 0; // 选中位置

    public HsDateAdapterBuilder(Context context) {
        this.context = context;
        initialize();
    }

    public HsDateAdapterBuilder setShowHeaders(boolean showHeaders) {
        this.showHeaders = showHeaders;
        return this;
    }

    public HsDateAdapterBuilder setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        return this;
    }

    public HsDateAdapterBuilder setListener(OnDateClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void setPriceMap(LinkedHashMap<String, DayPriceDTO> priceMap) {
        this.priceMap = priceMap;
    }

    /**
     * Keeps at most one month, the one parsed from the argument; if parsing returns null the list
     * is empty, and buildItems then produces no items.
     */
    public void setSelectedDates(String selectedDates) {
        ArrayList<YearMonth> selectedYears = new ArrayList<>();
        YearMonth yearMonth = parseYearMonth(selectedDates);
        if (null != yearMonth) {
            selectedYears.add(yearMonth);
        }
        this.selectedDates = selectedYears;
    }

    /**
     * An empty or null price leaves the map empty; otherwise the month parsed from selectDate maps
     * to the price.
     */
    public void setPriceByDate(String selectDate, String price) {
        ArrayMap<YearMonth, String> priceMap = new ArrayMap<>();
        if (!TextUtils.isEmpty(price)) {
            YearMonth orderDate = parseYearMonth(selectDate);
            priceMap.put(orderDate, price);
        }
        this.priceByDate = priceMap;
    }

    /**
     * The holiday tag map is fetched once at construction and reused by every later build.
     */
    private void initialize() {
        VacationManager vacationManager = VacationManager.getInstance();
        tagMap = vacationManager.getVacationMap();
        priceMap = new LinkedHashMap<>();
    }

    public BaseDatePriceAdapter buildAdapter(LinkedHashMap<String, DayPriceDTO> priceMap,
                                             String selectDate,
                                             String orderDatePrice) {

        // These three calls must run before buildItems, which reads priceMap, selectedDates and
        // priceByDate.
        setPriceMap(priceMap);
        setSelectedDates(selectDate);
        setPriceByDate(selectDate, orderDatePrice);

        final ArrayList<HsAdapterItem> items = buildItems();
        BaseDatePriceAdapter<HsAdapterItem> adapter = new HsDateAdapter();
        adapter.setContext(context);
        // The callback indexes the same list that setItems hands the adapter, so the reported
        // position maps directly to the clicked item.
        adapter.setItemClickListener(new BaseDatePriceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                listener.onClick(items.get(position));
            }
        });
        adapter.setItems(items);
        adapter.setSelectedPosition(selectedPosition);
        return adapter;
    }

    /**
     * 构建日期条目集合
     *
     * @return ArrayList
     */
    private ArrayList<HsAdapterItem> buildItems() {

        ArrayList<HsAdapterItem> itemList = new ArrayList<>();

        CalendarMonthBuilder builder = new CalendarMonthBuilder();

        for (YearMonth yearMonth : selectedDates) {
            int year = yearMonth.getYear();
            int month = yearMonth.getMonth();

            // The title joins year, 年, month and 月 without zero padding; it labels the header and
            // is passed to buildMonth.
            String title = year + "年" + month + "月";

            if (showHeaders) {
                HsAdapterItem headerTitle = new HsAdapterItem();
                headerTitle.setMonthTitle(title);
                // 11: 月份头部条目
                headerTitle.setItemType(11);
                itemList.add(headerTitle);
            }

            // With headers, size minus 1 is the header just added; without headers, size is where
            // this month's first day will land.
            YearMonth yearMonth1 = parseYearMonth(selectedDate);
            if (yearMonth1 != null && yearMonth1.getYear() == year && yearMonth1.getMonth() == month) {
                if (showHeaders) {
                    selectedPosition = itemList.size() - 1;
                } else {
                    selectedPosition = itemList.size();
                }
            }

            ArrayList<DayItem> dayItems = builder.buildMonth(year, month, title);
            itemList.addAll(toAdapterItems(dayItems));
        }

        return itemList;
    }

    /**
     * 日期条目处理
     *
     * @param dayItems 相应月份日期
     * @return ArrayList
     */
    private ArrayList<HsAdapterItem> toAdapterItems(ArrayList<DayItem> dayItems) {
        final ArrayList<HsAdapterItem> itemList = new ArrayList<>();

        for (DayItem dayItem : dayItems) {

            HsAdapterItem item = new HsAdapterItem();
            // 22: 日期条目
            item.setItemType(22);

            String date = dayItem.getDate();
            // Every day whose date equals selectedDate is marked selected, and the last such day
            // becomes selectedItem.
            if (date != null && date.equals(this.selectedDate)) {
                item.setSelected(true);
                selectedItem = item;
            }

            item.setSaleNote(date);
            item.setDayLabel(dayItem.getDayLabel());
            item.setClickable(dayItem.isAvailable());
            item.setMonthTitle(dayItem.getGroupKey());

            // vacation
            String vacationFlag = "";
            // Tag values have the form flag or flag_special. For example, "休_X" yields flag 休 and
            // label X. A value with more than one underscore keeps the flag but drops the label,
            // because only a split length of exactly 2 sets it.
            String vacationAndSpecialDay = tagMap != null && tagMap.size() > 0 ? tagMap.get(date) : null;
            String specialDay = null;
            if (null != vacationAndSpecialDay) {
                String[] vStr = vacationAndSpecialDay.split("_");
                if (vStr.length > 0) {
                    vacationFlag = vStr[0];
                    if (vStr.length == 2) {
                        specialDay = vStr[1];
                    }
                }
            }

            item.setSpecialLabel(specialDay);
            item.setVacationFlag(vacationFlag);

            DayPriceDTO dayPriceDTO = priceMap.get(date);

            // Days missing from the price map keep a null price, which the adapter shows greyed
            // out and refuses to select.
            if (null == dayPriceDTO) {
                itemList.add(item);
            } else {
                item.setPriceDto(dayPriceDTO);
                String price = dayPriceDTO.getSalePrice();
                price = StringUtils.formatPrice(price);
                item.setPrice(price);

                if (!TextUtils.isEmpty(price)) {
                    YearMonth orderDate = parseYearMonth(date);
                    // Both sides go through formatPrice so that equal prices in different formats
                    // still match, and the lookup by month compares against the order price of the
                    // day's month.
                    item.setPriceMatched(StringUtils.formatPrice(price)
                            .equals(StringUtils.formatPrice(priceByDate.get(orderDate))));
                }
                // The inventory is turned into text and parsed back as an integer; a value that
                // does not parse leaves stock at 0.
                String inventory = String.valueOf(dayPriceDTO.getInventory());
                int stock = 0;
                try {
                    stock = Integer.valueOf(inventory);
                } catch (NumberFormatException ignored) {}

                item.setStock(stock);

                itemList.add(item);
            }
        }

        return itemList;
    }

    /**
     * Receives the HsAdapterItem at the position the adapter reported when a valid day was tapped.
     */
    public interface OnDateClickListener {

        void onClick(HsAdapterItem item);
    }
}
