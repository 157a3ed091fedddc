/*
 * Turns a list of dated ticket prices into the flat item list of a month-by-month calendar and
 * wraps it in a SuperFreeTicketChangeDateAdapter. The caller sets the selected date and a click
 * listener, then calls loadAdapter. On a computation thread, loadAdapter indexes the prices by
 * date, collects the months they fall in, and emits a header row followed by the day rows for each
 * month. Along the way it marks the selected day and records the row to scroll to. Day rows carry
 * holiday and rest labels from the VacationManager map, plus a formatted price when their date has
 * one. The finished adapter reaches the subscriber on the main thread.
 */
package com.alsaria.route.superfreedom.ticketchangedate;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.VacationManager;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.SuperFreeTicketVo;
import com.alsaria.route.date.view.dateCalendar.AdapterItem;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuperFreeDatePriceAdapterBuilder extends BaseDateBuilder {

  public interface OnDateClickListener {
    void onClick(AdapterItem item);
  }

  private Context context;
  private AdapterItem selectedItem;
  private OnDateClickListener clickListener;

  private Map<String, String> dateTypeMap;
  private LinkedHashMap<String, SuperFreeTicketVo.GoodsListBean.TimePriceListBean> priceMap;
  private int selectedPosition = 0;
  private String selectedDate = "";
  private boolean showMonthHeader = true;

  public SuperFreeDatePriceAdapterBuilder(Context context) {
    this.context = context;
    init();
  }

  /**
   * The selected date is compared as a plain string against each built day's date and is also
   * parsed for its month, so it must use the same format as those dates.
   */
  public SuperFreeDatePriceAdapterBuilder setSelectedDate(String selectedDate) {
    this.selectedDate = selectedDate;
    return this;
  }

  public SuperFreeDatePriceAdapterBuilder setOnDateClickListener(OnDateClickListener onDateClickListener) {
    this.clickListener = onDateClickListener;
    return this;
  }

  /**
   * Call the setters first, because the background work reads selectedDate and clickListener when
   * it runs.
   */
  public void loadAdapter(final List<SuperFreeTicketVo.GoodsListBean.TimePriceListBean> timePriceList, Subscriber<BaseDatePriceAdapter> subscriber) {
    // Builds the adapter in the background and delivers it on the main thread
    Observable.create(new Observable.OnSubscribe<BaseDatePriceAdapter>() {
      @Override
      public void call(Subscriber<? super BaseDatePriceAdapter> emitter) {
        cachePrices(timePriceList);
        final ArrayList<AdapterItem> adapterItems = buildItems();
        BaseDatePriceAdapter<AdapterItem> adapter = new SuperFreeTicketChangeDateAdapter();
        adapter.setContext(context);
        adapter.setItemClickListener(new BaseDatePriceAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
            // The position reported by the adapter indexes the same list passed to setItems below,
            // so it maps straight to the tapped item.
            clickListener.onClick(adapterItems.get(position));
          }
        });
        adapter.setItems(adapterItems);
        // selectedPosition was computed by buildItems a few lines above.
        adapter.setSelectedPosition(selectedPosition);
        emitter.onNext(adapter);
      }
    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
  }


  private void init() {
    // The map goes from a date string to a value split on "_" in convertDays: a rest label, then
    // optionally a holiday name.
    dateTypeMap = VacationManager.getInstance().getVacationMap();
    priceMap = new LinkedHashMap<String, SuperFreeTicketVo.GoodsListBean.TimePriceListBean>();
  }


  /**
   * Prices are stored in a LinkedHashMap keyed by specDate, so months come out in the order the
   * prices arrive. A repeated date keeps its first position but takes the last price.
   */
  private void cachePrices(List<SuperFreeTicketVo.GoodsListBean.TimePriceListBean> timePriceList) {
    for (SuperFreeTicketVo.GoodsListBean.TimePriceListBean dp : timePriceList) {
      priceMap.put(dp.specDate, dp);
    }
  }

  private ArrayList<AdapterItem> buildItems() {
    ArrayList<AdapterItem> adapterItems = new ArrayList<AdapterItem>();
    ArrayList<YearMonth> yearMonthList = new ArrayList<YearMonth>();
    String date = null;
    YearMonth yearMonth = null;

    for (Map.Entry<String, SuperFreeTicketVo.GoodsListBean.TimePriceListBean> timePriceListBeanEntry : priceMap.entrySet()) {
      date = timePriceListBeanEntry.getKey();
      // A null month from parseYearMonth is skipped, and contains stops a month from being added
      // twice.
      yearMonth = parseYearMonth(date);
      if (yearMonth != null && !yearMonthList.contains(yearMonth)) {
        yearMonthList.add(yearMonth);
      }
    }

    CalendarMonthBuilder calendarMonthBuilder = new CalendarMonthBuilder();
    for (YearMonth ym : yearMonthList) {
      int y = ym.getYear();
      int m = ym.getMonth();
      // The title is the year, 年, the month number and 月. It is used as the header text and is
      // also passed to buildMonth.
      String groupTitle = y + "年" + m + "月";
      if (showMonthHeader) {
        AdapterItem groupItem = new AdapterItem();
        groupItem.setGroupTitle(groupTitle);
        groupItem.setItemType(11);
        adapterItems.add(groupItem);
      }
      // The selected date is parsed again for each month, and only the matching month sets
      // selectedPosition.
      YearMonth selectedYM = parseYearMonth(selectedDate);
      if (selectedYM != null && selectedYM.getYear() == y
              && selectedYM.getMonth() == m) {
        // With headers on, the header just added sits at size minus one. For example, after a
        // first month of one header and 35 day rows, the second header lands at index 36. Without
        // headers, the size is the index of the month's first day.
        if (showMonthHeader) {
          selectedPosition = adapterItems.size() - 1;
        } else {
          selectedPosition = adapterItems.size();
        }
      }
      ArrayList<DayItem> dayItems = calendarMonthBuilder.buildMonth(y, m, groupTitle);
      ArrayList<AdapterItem> monthItems = convertDays(dayItems);
      adapterItems.addAll(monthItems);
    }

    return adapterItems;
  }

  private ArrayList<AdapterItem> convertDays(ArrayList<DayItem> dayItems) {
    String date = "";
    ArrayList<AdapterItem> result = new ArrayList<AdapterItem>();
    for (DayItem di : dayItems) {
      AdapterItem holidayAdapterItem = new AdapterItem();
      // 22 marks a day row and 11 a month header, and the adapter picks its view by these types.
      holidayAdapterItem.setItemType(22);
      date = di.getDate();
      // A day is marked selected only by an exact string match, and selectedItem ends up as the
      // last matching row.
      if (date != null && date.equals(selectedDate)) {
        holidayAdapterItem.setSelected(true);
        selectedItem = holidayAdapterItem;
      }
      holidayAdapterItem.setExtraLabel(date);
      holidayAdapterItem.setDayText(di.getDayLabel());
      // The day builder's isAvailable becomes the in-current-month flag, which the adapter uses to
      // color the day number.
      holidayAdapterItem.setInCurrentMonth(di.isAvailable());
      holidayAdapterItem.setGroupTitle(di.getGroupKey());
      String vocationName = "";
      String holidayName = null;
      String vacationTypeAndHolidayName = null;

      // A null or empty vacation map leaves every day without labels.
      if (dateTypeMap != null && dateTypeMap.size() > 0) {
        vacationTypeAndHolidayName = dateTypeMap.get(date);
      }

      if (vacationTypeAndHolidayName != null) {
        // A value like "休_X" gives rest label "休" and holiday name "X". A value with no underscore
        // sets only the rest label, and more than two parts set no holiday name.
        String[] typeAndHolidayNameArray = vacationTypeAndHolidayName.split("_");
        if (typeAndHolidayNameArray.length > 0) {
          vocationName = typeAndHolidayNameArray[0];
          if (typeAndHolidayNameArray.length == 2) {
            holidayName = typeAndHolidayNameArray[1];
          }
        }
      }
      holidayAdapterItem.setHolidayName(holidayName);
      holidayAdapterItem.setRestLabel(vocationName);

      // A day with no price entry keeps a null price, and the adapter greys it out and ignores
      // taps on it.
      SuperFreeTicketVo.GoodsListBean.TimePriceListBean p = priceMap.get(date);
      if (p == null) {
        result.add(holidayAdapterItem);
      } else {
        holidayAdapterItem.setPrice(StringUtils.formatPrice(p.priceToYuan));
        result.add(holidayAdapterItem);
      }
    }
    return result;
  }


}
