/*
 * Lets the user pick a departure day from a six-month calendar and set adult and child counts,
 * then passes them on to HolidaySuperFreeChooseResActivity. onCreate builds the action bar, reads
 * the route length and record object from the intent, wires the two counters and then builds the
 * date grid, in that order, because the grid needs minDate and dateFlagMap already loaded. The two
 * counters cap each other so that adults plus children stay within nine and children stay within
 * twice the adults. A day tap stores selectedDate and redraws the adapter. The next button checks
 * all three values again before writing them into recordVo and starting the next screen.
 */
package com.alsaria.route.superfreedom.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.VacationManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidaySuperFreeRecordVo;
import com.alsaria.route.common.BasePopup;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.DatePickerView;
import com.alsaria.route.order.view.PlusAndMinusViewNew;
import com.alsaria.route.superfreedom.DateUtils;
import com.alsaria.route.superfreedom.channel.calendar.CalendarItem;
import com.alsaria.route.superfreedom.chooseresource.HolidaySuperFreeChooseResActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * 超级自由行-选择出发日期
 *
 */
public class HolidaySuperFreeGuideCalendarActivity extends LvmmBaseActivity implements View.OnClickListener {

	private TextView departureDateText;
	private PlusAndMinusViewNew adultPlusMinus;
	private PlusAndMinusViewNew childPlusMinus;
	private ImageView adultTip;
	private TextView nextButton;

	/**
	 * Today's date from DateUtils; it is compared as an integer with cell dates, so it has to
	 * share their digit-only yyyyMMdd layout.
	 */
	private String minDate;
    /**
     * Tapped day in yyyyMMdd form; it stays null until a valid day is tapped, and the next button
     * checks for that.
     */
    private String selectedDate;
    /**
     * Trip length in days from the "routeNum" extra, defaulting to 0; it is used only to derive
     * the return date.
     */
    private int routeDays;
    /**
     * Record from the previous screen; the chosen date, return date and counts are written into it
     * and it is forwarded in the next intent.
     */
    private HolidaySuperFreeRecordVo recordVo;

    /**
     * Map from VacationManager keyed by dashed dates; values that contain "_" are split into a
     * flag and a holiday name for the matching cell.
     */
    private Map<String, String> dateFlagMap;
    //弹窗
    private BasePopup tipPopup = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_holiday_super_free_guide_calendar);
        initActionBar();

        // Must run before initDatePicker, which reads minDate and dateFlagMap while building the
        // cells.
        loadIntentData();

        initViews();

        initDatePicker();
    }

    private void loadIntentData() {
        routeDays = getIntent().getIntExtra("routeNum", 0);
        recordVo = (HolidaySuperFreeRecordVo) getIntent().getSerializableExtra("recordVo");
        minDate = DateUtils.getTodayString();

        dateFlagMap = VacationManager.getInstance().getVacationMap();
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showTitle().setText("选择游玩日期和人数");
        actionBarView.showIcon();
    }

    private void initViews() {
        departureDateText = (TextView) findViewById(R.id.departure_date);
        adultPlusMinus = (PlusAndMinusViewNew) findViewById(R.id.adult_plus_minus);
        childPlusMinus = (PlusAndMinusViewNew) findViewById(R.id.child_plus_minus);
        adultTip = (ImageView) findViewById(R.id.adult_tip);

        adultPlusMinus.setListener(adultListener);
        childPlusMinus.setListener(childListener);
        // Starting child cap before any adult step; the adult listener replaces it on every
        // change.
        childPlusMinus.setMaxValue("4");

        adultTip.setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
    }

    /**
     * After each step the child cap becomes min(2 × adults, 9 − adults). For example, 3 adults
     * give min(6, 6) = 6, while 4 adults give min(8, 5) = 5.
     */
    PlusAndMinusViewNew.OnPlusMinusLimitListener adultListener = new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
        @Override
        public void onPlus() {
            adultPlusMinus.increase();
            String adultString = adultPlusMinus.getValue();
            int childMaxNum = Integer.parseInt(adultString) * 2;
            int leftNum = 9 - Integer.parseInt(adultString);
            String childString = String.valueOf((childMaxNum < leftNum) ? childMaxNum : leftNum);
            childPlusMinus.setMaxValue(childString);

            StatisticFacade.logEventWithTag(null, "click", "3tqxx02m", "adults");
        }

        @Override
        public void onMinus() {
            adultPlusMinus.decrease();
            String adultString = adultPlusMinus.getValue();
            int childMaxNum = Integer.parseInt(adultString) * 2;
            int leftNum = 9 - Integer.parseInt(adultString);
            String childString = String.valueOf((childMaxNum < leftNum) ? childMaxNum : leftNum);
            childPlusMinus.setMaxValue(childString);

            StatisticFacade.logEventWithTag(null, "click", "3tqxx02m", "adults");
        }

        // Reaching a bound needs no extra handling here.
        @Override
        public void onPlusLimit() {

        }

        @Override
        public void onMinusLimit() {

        }
    };

    /**
     * Each child step sets the adult cap to 9 − children, so 3 children cap adults at 6 and the
     * total cannot pass nine from this side.
     */
    PlusAndMinusViewNew.OnPlusMinusLimitListener childListener = new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
        @Override
        public void onPlus() {
            childPlusMinus.increase();
            String childString = childPlusMinus.getValue();
            int leftNum = 9 - Integer.parseInt(childString);
            String adultString = String.valueOf(leftNum);
            adultPlusMinus.setMaxValue(adultString);

            StatisticFacade.logEventWithTag(null, "click", "3tqxx02m", "kids");
        }

        @Override
        public void onMinus() {
            childPlusMinus.decrease();
            String childString = childPlusMinus.getValue();
            int leftNum = 9 - Integer.parseInt(childString);
            String adultString = String.valueOf(leftNum);
            adultPlusMinus.setMaxValue(adultString);

            StatisticFacade.logEventWithTag(null, "click", "3tqxx02m", "kids");
        }

        @Override
        public void onPlusLimit() {

        }

        @Override
        public void onMinusLimit() {

        }
    };

    /**
     * Builds the adapter with no selection and handles day taps. Detached positions, rows without
     * a date (headers and padding) and past days are ignored. Any other tap makes that date the
     * selection in both the adapter and the activity.
     */
    private DatePickerView initDatePicker() {
        DatePickerView datePickerView = (DatePickerView) findViewById(R.id.super_free_guide_datePicker);
        final HolidaySuperFreeGuideCalendarAdapter adapter = new HolidaySuperFreeGuideCalendarAdapter();
        adapter.setContext(this);
        adapter.setItems(buildCalendarItems());
        adapter.setTodayDate(minDate);
        adapter.setItemClickListener(new BaseDatePriceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                CalendarItem item = adapter.getCalendarItem(position);
                if (null == item || StringUtils.isEmpty(item.getDate())) {
                    return;
                }

                //已出发的日期灰显且无事件
                if (!StringUtils.isEmpty(minDate)) {
                    // Digit-only yyyyMMdd strings compare in calendar order as integers, because
                    // year, then month, then day occupy ever lower digits.
                    if (Integer.parseInt(item.getDate()) < Integer.parseInt(minDate)) {
                        return;
                    }
                }

                adapter.setSelectedDate(item.getDate());
                // A full refresh is needed so the old selected cell loses its highlight as well as
                // the new one gaining it.
                adapter.notifyDataSetChanged();

                selectedDate = item.getDate();
                // Slices the yyyyMMdd string at 4, 6 and 8 into year, month and day for the label.
                departureDateText.setText("出发日期  " + item.getDate().substring(0, 4) + "年"
                        + item.getDate().substring(4, 6) + "月" + item.getDate().substring(6 ,8) + "日");

                StatisticFacade.logEventWithTag(null, "click", "3tqxx02m", "choosedate");
            }
        });
        datePickerView.setAdapter(adapter);

        return datePickerView;
    }

    /**
     * Produces six months starting with the current one. Each month contributes one header item of
     * type 11, then dateless type 22 padding items so day 1 falls under its weekday, then one
     * dated type 22 item per day.
     */
    private ArrayList<CalendarItem> buildCalendarItems() {
        ArrayList<CalendarItem> items = new ArrayList<CalendarItem>();

        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        for (int i = 0; i < 6; i++) {
            calendar = Calendar.getInstance();
            // Pinning day 1 keeps a current day such as the 31st from spilling into the following
            // month. Under the lenient default Calendar, month values above 11 roll into the next
            // year.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, currentMonth - 1 + i);

            // groupInfo
            CalendarItem groupInfo = new CalendarItem();
            int month = calendar.get(Calendar.MONTH) + 1;
            groupInfo.setGroup(calendar.get(Calendar.YEAR) + "年" + month + "月");
            groupInfo.setAdapterItemType(11);
            items.add(groupInfo);

            // 根据每个月第一天的是星期几，前面补一些空的格子
            int firstDayOfMonth = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            for (int j = 0; j < firstDayOfMonth; j++) {
                CalendarItem emptyItem = new CalendarItem();
                emptyItem.setAdapterItemType(22);
                items.add(emptyItem);
            }

            // 根据每个月实际天数生成格子
            for (int day = 0; day < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
                CalendarItem calendarItem = new CalendarItem();
                calendarItem.setDay((day + 1) + "");
                calendarItem.setDate(DateUtils.formatCompactDate(calendar.get(Calendar.YEAR), month, (day + 1)));
                calendarItem.setAdapterItemType(22);

                // Scans every map key for each day and uses only entries whose value contains "_".
                // The first part becomes the flag and the second the holiday name, each set only
                // when it is non-empty.
                for (String dateKey : dateFlagMap.keySet()) {
                    if (dateKey.equals(DateUtils.formatDashedDate(calendar.get(Calendar.YEAR), month, (day + 1)))
                            && dateFlagMap.get(dateKey).contains("_")) {
                        String [] vacationDetail = dateFlagMap.get(dateKey).split("_");
                        for (int k = 0; k < vacationDetail.length; k++) {
                            if (k == 0) {
                                String flag = dateFlagMap.get(dateKey).split("_")[k];
                                if (!StringUtils.isEmpty(flag)) {
                                    calendarItem.setFlag(flag);
                                }
                            } else if (k == 1) {
                                String vacationName = dateFlagMap.get(dateKey).split("_")[k];
                                if (!StringUtils.isEmpty(vacationName)) {
                                    calendarItem.setVacationName(vacationName);
                                }
                            }
                        }
                    }
                }

                items.add(calendarItem);
            }
        }

        return items;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Checks run in order: a date must be chosen, the total must be at most nine, and children
        // must be at most twice the adults. Each failure shows a toast and returns before recordVo
        // is touched.
        if (id == R.id.next_btn) {
            Intent intent = new Intent();
            intent.setClass(this, HolidaySuperFreeChooseResActivity.class);

            if (StringUtils.isEmpty(selectedDate)) {
                Toast.makeText(this, "请选择出发时间", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            int adultNum = Integer.parseInt(adultPlusMinus.getValue());
            int childNum = Integer.parseInt(childPlusMinus.getValue());
            if (adultNum + childNum > 9) {
                Toast.makeText(this, "成人+儿童最多支持9人", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (adultNum * 2 < childNum) {
                Toast.makeText(this, "1成人最多可携带两儿童", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            recordVo.departureDate = selectedDate;
            // The departure day counts as day one, so a 5-day route leaving on the 1st returns on
            // the 5th.
            recordVo.returnDate = DateUtils.addDays(selectedDate, routeDays -1);
            recordVo.adultNum = adultPlusMinus.getValue();
            recordVo.childNum = childPlusMinus.getValue();
            intent.putExtra("recordVo", recordVo);
            startActivity(intent);

            StatisticFacade.logEventWithTag(null, "click", "3tqxx02m", "next");
        } else if (id == R.id.adult_tip) {
            // The tip popup is built on the first tap and reused afterwards; its cancel button
            // dismisses that same instance.
            if (null == tipPopup) {
                tipPopup = new BasePopup(this) {
                    private TextView cancelView = null;
                    @Override
                    public View createView() {
                        View view = inflater.inflate(R.layout.holiday_super_free_tip_pop, null);
                        cancelView = (TextView) view.findViewById(R.id.cancel);
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                tipPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        return view;
                    }
                };
                tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            tipPopup.showInCenter(getWindow().getDecorView());
            StatisticFacade.logEventWithTag(null, "click", "3tqxx02m", "tips");
        }
    // Reached by both handled branches and by clicks on any other view; the early returns above
    // call the tracker themselves.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view each time the screen comes back to the foreground, not only on first
        // open.
        StatisticFacade.logEvent(null, "forward", "3tqxx02m");
    }
}
