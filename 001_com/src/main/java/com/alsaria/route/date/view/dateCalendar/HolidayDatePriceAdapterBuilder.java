/*
 * Turns a list of dated price items into a month-by-month calendar adapter, built on a computation
 * thread and delivered on the main thread. loadAdapterAsync merges the items into priceItems keyed
 * by departure date. buildItems then finds each month's lowest price, lays out an optional header
 * row plus a whole-week grid of day cells per month, and records where the selected date falls.
 * toAdapterItems gives each cell its holiday labels, price, stock and a lowest-price highlight.
 * selectedDate and showMonthHeader are read during the build, so they should be set before
 * loadAdapterAsync.
 */
package com.alsaria.route.date.view.dateCalendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.VacationManager;
import com.alsaria.route.bean.RopHolidayTimePriceResponse.RopHolidayTimePriceItem;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDateBuilder;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.CalendarMonthBuilder;
import com.alsaria.route.date.view.dateCalendar.basic.DayItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class HolidayDatePriceAdapterBuilder extends BaseDateBuilder {
  /**
   * Lowest non-empty sell price per year-month, used to highlight each month's cheapest days;
   * lookups depend on YearMonth's value equality.
   */
  private ArrayMap<YearMonth, Double> minPrices = new ArrayMap<>();
  /**
   * Maps a date string to a holiday value of the form prefix or prefix_name; toAdapterItems checks
   * it for null and emptiness before any lookup.
   */
  private Map<String, String> holidayNames;
  // departure date -> price item
  private LinkedHashMap<String, RopHolidayTimePriceItem> priceItems;
  private String selectedDate = "";
  /**
   * Index of the selected month's header row, or of its first cell when headers are hidden; stays
   * 0 when the selected date falls in no built month.
   */
  private int selectedPosition = 0;
  private AdapterItem selectedItem;
  private boolean autoSelect = true;
  private Context context;
  private boolean showMonthHeader = true;
  private OnDateSelectListener listener;

  public HolidayDatePriceAdapterBuilder(Context context) {
    this.context = context;
    init();
  }

  public HolidayDatePriceAdapterBuilder setShowMonthHeader(boolean isShow) {
    this.showMonthHeader = isShow;
    return this;
  }

  /**
   * A later item with an already-seen departure date replaces the earlier one but keeps its place,
   * since LinkedHashMap keeps the original insertion order on a re-put.
   */
  private void fillPriceItems(List<RopHolidayTimePriceItem> priceItems) {
    for (RopHolidayTimePriceItem item : priceItems) {
      this.priceItems.put(item.getDepartureDate(), item);
    }
  }

  private void init() {
    holidayNames = VacationManager.getInstance().getVacationMap();
    priceItems = new LinkedHashMap<>();
  }

  public HolidayDatePriceAdapterBuilder setAutoSelect(boolean autoSelect) {
    this.autoSelect = autoSelect;
    return this;
  }

  public HolidayDatePriceAdapterBuilder setSelectedDate(String date) {
    this.selectedDate = date;
    return this;
  }

  public HolidayDatePriceAdapterBuilder setListener(OnDateSelectListener listener) {
    this.listener = listener;
    return this;
  }

  public void loadAdapterAsync(
      List<RopHolidayTimePriceItem> priceItems, Subscriber<BaseDatePriceAdapter> callback, String holidayType) {
    Observable.create(
            new Observable.OnSubscribe<BaseDatePriceAdapter>() {
              @Override
              public void call(Subscriber<? super BaseDatePriceAdapter> subscriber) {
                fillPriceItems(priceItems);
                final ArrayList<AdapterItem> items = buildItems();
                BaseDatePriceAdapter<AdapterItem> adapter;
                // Inbound or outbound line types use HolidayDatePriceAdapter; every other holiday
                // type uses HolidayAroundDatePriceAdapter.
                if (HolidayUtils.isInboundLine(holidayType) || HolidayUtils.isOutboundLine(holidayType)) {
                  adapter = new HolidayDatePriceAdapter();
                } else {
                  adapter = new HolidayAroundDatePriceAdapter();
                }
                adapter.setContext(context);
                adapter.setHolidayType(holidayType);
                adapter.setItemClickListener(
                    new BaseDatePriceAdapter.OnItemClickListener() {
                      @Override
                      public void onItemClick(
                          RecyclerView parent, View view, int position, long id) {
                        // Positions index the same list given to setItems, so header rows are
                        // reported too; listener has no null check here, so it must be set before
                        // any click arrives.
                        listener.onClick(items.get(position));
                      }
                    });
                adapter.setItems(items);
                adapter.setSelectedPosition(selectedPosition);
                subscriber.onNext(adapter);
              }
            })
        .subscribeOn(rx.schedulers.Schedulers.computation())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .flatMap(
            new rx.functions.Func1<BaseDatePriceAdapter, Observable<BaseDatePriceAdapter>>() {
              @Override
              public Observable<BaseDatePriceAdapter> call(BaseDatePriceAdapter adapter) {
                // Runs at most once per load, after the adapter reaches the main thread, and only
                // if buildItems found a cell whose date equals selectedDate.
                if (autoSelect && selectedItem != null && listener != null) {
                  listener.onClick(selectedItem);
                }
                return Observable.just(adapter);
              }
            })
        .subscribe(callback);
  }

  private ArrayList<AdapterItem> buildItems() {
    selectedPosition = 0;
    selectedItem = null;
    for (RopHolidayTimePriceItem item : priceItems.values()) {
      // A stored minimum of 0 counts as unset and is replaced by any later price. Example: 1200
      // then 980 in one month leaves 980; 0 then 500 leaves 500.
      if (!TextUtils.isEmpty(item.getSellPrice())) {
        Double price = Double.valueOf(item.getSellPrice());
        YearMonth ym = parseYearMonth(item.getDepartureDate());
        Double lowestPrice = minPrices.get(ym);
        if (price != null && (lowestPrice == null || lowestPrice == 0 || price < lowestPrice)) {
          minPrices.put(ym, price);
        }
      }
    }
    final ArrayList<AdapterItem> result = new ArrayList<>();
    ArrayList<YearMonth> ymList = new ArrayList<>();
    // Months follow the order of their first priced date, and only months with at least one price
    // item get a grid; months between them are not filled in.
    for (String date : priceItems.keySet()) {
      YearMonth ym = parseYearMonth(date);
      if (ym == null) {
        continue;
      }
      if (!ymList.contains(ym)) {
        ymList.add(ym);
      }
    }
    CalendarMonthBuilder monthBuilder = new CalendarMonthBuilder();
    for (YearMonth ym : ymList) {
      int year = ym.getYear();
      int month = ym.getMonth();
      String title = year + "年" + month + "月";
      if (showMonthHeader) {
        AdapterItem item1 = new AdapterItem();
        item1.setGroupTitle(title);
        // 11: month header row
        item1.setItemType(11);
        result.add(item1);
      }
      YearMonth selectedYearMonth = parseYearMonth(selectedDate);
      if (selectedYearMonth != null
          && selectedYearMonth.getYear() == year
          && selectedYearMonth.getMonth() == month) {
        // Example: month A has its header at 0 and 35 cells at 1..35, so month B's header lands at
        // 36, which is result.size() - 1 right after adding it. Without headers, result.size() is
        // B's first cell.
        if (showMonthHeader) {
          selectedPosition = result.size() - 1;
        } else {
          selectedPosition = result.size();
        }
      }
      final ArrayList<DayItem> dayItems = monthBuilder.buildMonth(year, month, title);
      final ArrayList<AdapterItem> adapterItemsInEachMonth = toAdapterItems(dayItems);
      result.addAll(adapterItemsInEachMonth);
    }
    return result;
  }

  /**
   * Padding cells have no date and viewType 0, so they get no day status, selection, holiday or
   * price.
   */
  private ArrayList<AdapterItem> toAdapterItems(final ArrayList<DayItem> dayItems) {
    final ArrayList<AdapterItem> result = new ArrayList<>();
    for (DayItem item : dayItems) {
      AdapterItem adapterItem = new AdapterItem();
      // 22: day cell
      adapterItem.setItemType(22);
      @DayItem.ItemType int viewType = item.getViewType();
      // 11: day before today, 22: today or later
      if (viewType == 11) {
        adapterItem.setDayStatus(44);
      }
      if (viewType == 22) {
        adapterItem.setDayStatus(33);
      }
      String dateStr = item.getDate();
      if (dateStr != null && dateStr.equals(selectedDate)) {
        adapterItem.setSelected(true);
        selectedItem = adapterItem;
      }
      adapterItem.setExtraLabel(dateStr);
      adapterItem.setDayText(item.getDayLabel());
      // Receives CalendarMonthBuilder's weekday flag, which is false for Saturday, Sunday and
      // padding cells.
      adapterItem.setInCurrentMonth(item.isAvailable());
      adapterItem.setGroupTitle(item.getGroupKey());
      String holidayName = null;
      String suffix = "";
      String holidayValue = null;
      if (holidayNames != null && holidayNames.size() > 0) {
        holidayValue = holidayNames.get(dateStr);
      }
      if (holidayValue != null) {
        // A value "X_Y" gives rest label X and holiday name Y. A single part gives only the rest
        // label, except the literal 休, which takes the day label as the name. Three or more parts
        // give no name.
        String[] arr = holidayValue.split("_");
        if (arr.length > 0) {
          suffix = arr[0];
          if (arr.length == 2) {
            holidayName = arr[1];
          } else if ("休".equals(arr[0])) {
            holidayName = item.getDayLabel();
          }
        }
      }
      adapterItem.setHolidayName(holidayName);
      adapterItem.setRestLabel(suffix);
      RopHolidayTimePriceItem ropItem = priceItems.get(dateStr);
      if (ropItem == null) {
        result.add(adapterItem);
        continue;
      }
      adapterItem.setPriceItem(ropItem);
      String priceText = ropItem.getSellPrice();
      adapterItem.setPrice(priceText);
      int remainingStock;
      if (!TextUtils.isEmpty(priceText)) {
        YearMonth yearMonth = parseYearMonth(dateStr);
        Double minPrice = minPrices.get(yearMonth);
        // Uses exact Double.equals against the month minimum, so every day tied at the lowest
        // price is highlighted.
        adapterItem.setHighlighted(Double.valueOf(priceText).equals(minPrice));
      }
      try {
        // A null or non-numeric stock string throws NumberFormatException and is recorded as 0.
        remainingStock = Integer.valueOf(ropItem.getStock());
      } catch (NumberFormatException e) {
        e.printStackTrace();
        remainingStock = 0;
      }
      adapterItem.setRemainingStock(remainingStock);
      result.add(adapterItem);
    }
    return result;
  }


  public interface OnDateSelectListener {
    void onClick(AdapterItem adapterItem);
  }
}
