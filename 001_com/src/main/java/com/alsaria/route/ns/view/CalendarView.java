/*
 * Renders a vertical list of month calendars from a map of per-day prices keyed by "yyyy-MM-dd"
 * strings. Callers hand in the data maps and listeners through the setters, then call
 * renderMonths. That method works out the sorted months from the dateStates keys and appends, for
 * each month, a title, a MonthView grid and separators, plus a "无可售时间" placeholder for each empty
 * month between two data months. Each MonthView draws its cells in onDraw by walking a Calendar
 * cursor day by day and reading the outer class's maps for price, holiday tag, remaining count and
 * status. A tap is mapped to a day, checked against status and price, stored in AppState.pageTitle
 * (which drawing compares against to paint the highlight) and reported through DateClickListener
 * and then DateSelectListener.
 */
package com.alsaria.route.ns.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.VacationManager;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.route.R;
import com.alsaria.route.date.view.AroundDateView;
import com.alsaria.route.ns.bean.DayPriceDTO;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Cell sizes are fixed from the constructor width, so the view must be laid out at that width; it
 * is built only in code, as the single constructor takes a width and not an AttributeSet.
 */
@SuppressLint({"SimpleDateFormat", "ViewConstructor"})
public class CalendarView extends LinearLayout {
    /** 日期数字文字大小 */
    private int titleTextSize;
    /** 日期下方文字大小 */
    private int dateTextSize;
    /** 余 */
    private int remainTextSize;
    /** 标签文字大小 */
    private int priceTextSize;
    /** 第二标签文字大小 */
    private int subTextSize;

    // 用于存放高亮日期的集合
    private HashMap<String, String> dateStates = new HashMap<String, String>();
    // Date string to an AroundDateView.DisplayType name; in roundTrip mode a key here makes a date
    // tappable regardless of today, and DISPLAY_NO_ORDER lets disableNearDate grey out today or
    // tomorrow.
    private HashMap<String, String> dateDisplayTypes = new HashMap<String, String>();
    // Date string to remaining count; 1 to 9 draws "余N" on a priced date, and any entry on a date
    // without a usable price draws "已兑完". Missing dates read as -1.
    private HashMap<String, Integer> remainingCounts = new HashMap<String, Integer>();
    // Date string to price record; only its status is read, and status "2" both blocks selection
    // and draws the date as unpriced.
    private HashMap<String, DayPriceDTO> dayPrices = new HashMap<String, DayPriceDTO>();
    // 为 true 时价格前面显示+，后面显示/份
    private boolean perPerson;
    // Shared by all month grids so that a tap in one month can redraw the month that held the
    // previous highlight.
    private MonthView selectedMonthView;
    private DateSelectListener selectListener;
    private DateClickListener dateClickListener;
    private SimpleDateFormat monthFormat = null;
    private boolean showStartSuffix = false;
    /**
     * 为 true 时不标记今天/明天，并按展示类型判断是否可点击
     */
    private boolean roundTrip;
    // Formatted price string from setLowestPrice; each cell's stripped price is compared with it
    // to pick the lowest-price colour.
    private String lowestPrice;
    /**
     * 日期格子的宽度
     */
    private int cellWidth;
    // One seventh of the width plus 5dp; every touch and draw coordinate is divided or multiplied
    // by these two sizes.
    private int cellHeight;
    private Context context;
    // Vacation map from VacationManager, date string to "tag" or "tag_tag2"; read once at
    // construction.
    private Map<String, String> extraInfoMap;
    // When true, drawDayWithPrice skips the price line under the day number.
    private boolean hideSubText;

    public CalendarView(Context context, int width) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // Text sizes are converted from sp to pixels once with the current display metrics and
        // truncated to ints.
        titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources()
                .getDisplayMetrics());
        dateTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources()
                .getDisplayMetrics());
        remainTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources()
                .getDisplayMetrics());
        priceTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources()
                .getDisplayMetrics());
        subTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources()
                .getDisplayMetrics());
        monthFormat = new SimpleDateFormat("yyyy-MM");
        extraInfoMap = VacationManager.getInstance().getVacationMap();
        // Integer division drops the remainder, e.g. a width of 1080 gives 154-px cells.
        cellWidth = width / 7;
        cellHeight = cellWidth + DisplayUtils.dpToPx(5);
    }

    /** 设置选中监听 */
    public void setSelectListener(DateSelectListener listener) {
        selectListener = listener;
    }

    // Without this listener set, selectDay never selects a date.
    public void setDateClickListener(DateClickListener listener) {
        this.dateClickListener = listener;
    }

    // Keeps the caller's map object itself; disableNearDate later writes null into it for disabled
    // near dates, so the caller's map changes too. Must be set before renderMonths.
    public void setDateStates(HashMap<String, String> dateStates) {
        this.dateStates = dateStates;
    }

    /** 添加日历头 */
    private void addMonthTitle(Context context, Calendar calendar) {
        // Inflating with this layout as root attaches the title as the last child, so it is
        // fetched by index; the layout's root must be a TextView for the cast to hold.
        inflate(context, R.layout.calendar_month_title, this);
        TextView title = (TextView) this.getChildAt(this.getChildCount() - 1);
        // Calendar.MONTH is 0-based, hence the +1 for the displayed month.
        title.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");//$NON-NLS-1$
        title.setTag("monthTitle");
    }

    /** 添加月份 */
    private void addMonthView(Context context, Calendar calendar, boolean isLast) {
        // The grid height is fixed to whole week rows, e.g. a 31-day month starting on Friday has
        // 5 leading blanks, 36 cells and so 6 rows.
        MonthView view = new MonthView(context, calendar);
        view.setBackgroundColor(Color.WHITE);
        int weeks = view.getWeekRows();
        addView(view, android.widget.LinearLayout.LayoutParams.MATCH_PARENT, cellHeight * weeks);

        View topmarge = new View(context);
        topmarge.setBackgroundColor(this.getResources().getColor(R.color.color_ffffff));
        LayoutParams paramstopmarge = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(15));
        topmarge.setPadding(0, DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(15));
        addView(topmarge, paramstopmarge);

        View line = new View(context);
        line.setBackgroundColor(this.getResources().getColor(R.color.color_dddddd));
        // The 1-px divider is left out only after the final rendered month.
        if (!isLast) {
            addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * 列表排序方法
     *
     * @param list
     *            要排序的list集合
     * @param formatStr
     *            日期格式化字符
     */
    private void sortDates(List<String> list, String formatStr) {
        // Sorts in place by parsed date, falling back to "yyyy-MM" when no format is given; a
        // string that fails to parse compares as equal.
        if (formatStr == null) {
            formatStr = "yyyy-MM";
        }
        final SimpleDateFormat mdate = new SimpleDateFormat(formatStr, Locale.getDefault());
        if (CollectionUtils.isNotEmpty(list)) {
            // Raw Comparator, so the casts assume the list holds only Strings; the two Date fields
            // are scratch storage overwritten on every compare.
            Collections.sort(list, new Comparator() {
                private Date compareDate1 = null;
                private Date compareDate2 = null;

                @Override
                public int compare(Object date1, Object date2) {// 新建比较器
                    return compareDate((String) date1, (String) date2);
                }

                public int compareDate(String dateStr1, String dateStr2) {
                    try {
                        compareDate1 = mdate.parse(dateStr1);
                        compareDate2 = mdate.parse(dateStr2);
                        if (compareDate1 != null && compareDate2 != null) {// 日期比较方式
                            if (compareDate1.before(compareDate2)) {
                                return -1;
                            } else if (compareDate1.after(compareDate2)) {
                                return 1;
                            } else {
                                return compareDate1.equals(compareDate2) ? 0 : 0;
                            }
                        }
                        return 0;
                    } catch (Exception e) {
                    } // nothing
                    return 0;
                }
            });
        }
    }

    /** 获取月份列表 */
    private List<String> collectMonths(Map<String, String> totalDateList, int size) {
        List<String> months = new ArrayList<String>();
        if (totalDateList != null && totalDateList.size() > 0) {
            // HashMap key order is arbitrary, so months are gathered unordered and sorted
            // afterwards.
            for (String dateText : totalDateList.keySet()) {
                // Keys shorter than 7 characters are skipped; the first 7 characters of
                // "yyyy-MM-dd" give the "yyyy-MM" month key, kept once each.
                if (!TextUtils.isEmpty(dateText) && dateText.length() >= 7) {
                    String dateFortmat = dateText.substring(0, 7);
                    if (!months.contains(dateFortmat)) {
                        months.add(dateFortmat);
                    }
                }
            }
        }
        sortDates(months, "yyyy-MM");
        // Truncation happens after sorting, so the earliest months are kept; the result is a
        // subList view of months.
        return months.size() > size ? months.subList(0, size) : months;
    }

    /**
     * 渲染月份列表
     *
     * @param month
     */
    public void renderMonths(int month) {
        // Does nothing for a null or empty dateStates. Views are appended after any existing
        // children, so calling this twice duplicates the months.
        if (dateStates == null || dateStates.size() <= 0) {
            return;
        }

        List<String> months = collectMonths(dateStates, month);
        int monthCount = 0;
        // 遍历有数据的月份列表
        for (int x = 0; x < months.size() && monthCount < month; x++) {
            monthCount++;
            // 创建月视图
            Calendar calendarTmp = Calendar.getInstance();
            // Parsing "yyyy-MM" gives the first day of that month, which MonthView needs to count
            // its leading blanks.
            calendarTmp.setTime(monthFormat.parse(months.get(x), new ParsePosition(0)));
            addMonthTitle(context, calendarTmp);
            // Computed before any gap placeholders are added; true at the end of the list or when
            // this month reaches the limit.
            boolean isLast = (x == months.size() - 1) || (monthCount == month);
            addMonthView(context, calendarTmp, isLast);
            // 判断该月份与下一个月份是否不连续，如果不连续，添加“无可售时间”的界面
            Calendar tmpCalendar = Calendar.getInstance();
            // A separate Calendar is stepped month by month because calendarTmp is now held by the
            // MonthView as its month.
            tmpCalendar.setTime(monthFormat.parse(months.get(x), new ParsePosition(0)));
            while (x < months.size() - 1 && monthCount < month) {
                tmpCalendar.add(Calendar.MONTH, 1);
                // The year and two-digit month of the next key are combined into a month count,
                // and it is compared with the stepped year and month counted the same way.
                String nextKey = months.get(x + 1);
                int itmp = Integer.parseInt(nextKey.substring(0, 4)) * 12 + Integer.parseInt(nextKey.substring(5));
                // Calendar.MONTH is 0-based, so +1 matches the 1-based month in the key; the loop
                // stops once the stepped month reaches the next data month.
                if (tmpCalendar.get(Calendar.YEAR) * 12 + tmpCalendar.get(Calendar.MONTH) + 1 >= itmp) {
                    break;
                }
                monthCount++;
                addMonthTitle(context, tmpCalendar);
                // Placeholder for a month with no data; it counts toward the limit and is always
                // followed by a divider.
                TextView sellNot = new TextView(getContext());
                sellNot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                sellNot.setGravity(Gravity.CENTER);
                sellNot.setBackgroundColor(Color.WHITE);
                DisplayUtils.setViewSpacing(sellNot, 0, 0, 0, 15, true);
                sellNot.setText("无可售时间");//$NON-NLS-1$
                addView(sellNot);
                View line = new View(context);
                line.setBackgroundColor(this.getResources().getColor(R.color.color_dddddd));
                addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    public void setDateDisplayTypes(HashMap<String, String> dateDisplayTypes) {
        this.dateDisplayTypes = dateDisplayTypes;
    }

    public void setRemainingCounts(HashMap<String, Integer> remainingCounts) {
        this.remainingCounts = remainingCounts;
    }

    public void setLowestPrice(double lowestPrice) {
        // Concatenation turns the double into its Java string form, e.g. 99.0 becomes "99.0",
        // before formatting.
        this.lowestPrice = StringUtils.formatPrice(lowestPrice + "");
    }

    /**
     * @param dayPrices the dayPrices to set
     */
    public void setDayPrices(HashMap<String, DayPriceDTO> dayPrices) {
        this.dayPrices = dayPrices;
    }

    public void setShowStartSuffix(boolean flag) {
        this.showStartSuffix = flag;
    }

    public void setPerPerson(boolean perPerson) {
        this.perPerson = perPerson;
    }

    // One month grid with Sunday in the first column, drawn cell by cell on the canvas; taps are
    // mapped back to cells with the same cellWidth and cellHeight.
    private class MonthView extends View {
        /**
         * 节点背景
         */
        private Paint bgPaint = new Paint();
        /**
         * 日期
         */
        private Paint dayPaint = new Paint();
        /**
         * 日期下方文字
         */
        private Paint subPaint = new Paint();
        /**
         * 标签
         */
        private Paint pricePaint = new Paint();
        /**
         * 边框
         */
        private Paint borderPaint = new Paint();
        /** 选中背景 */
        private Paint selectedBgPaint = new Paint();
        /** 选中日期 */
        private Paint selectedDayPaint = new Paint();
        /**
         * 选中列
         */
        private int selectedCol = -1;
        /**
         * 选中行
         */
        private int selectedRow = -1;
        /**
         * 当月日历与绘制游标
         */
        private Calendar monthCalendar, cursor = Calendar.getInstance();
        /**
         * Day-level formatter used for today/tomorrow string comparisons and for dateDisplayTypes
         * keys.
         */
        private SimpleDateFormat sdfTmp = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        /**
         * Fixed when the view is created; the 今天 and 明天 labels are worked out against this
         * instant.
         */
        private Date today = new Date();
        /**
         * 年月
         */
        private int month, year;
        /**
         * 月初空白格数
         */
        private int leadingBlanks;
        /**
         * 触摸DOWN的位置
         */
        private float downX, downY;

        public MonthView(Context context, Calendar calendar) {
            super(context);
            bgPaint.setColor(0x55CCCCCC);
            bgPaint.setAntiAlias(true);

            dayPaint.setColor(0xff222222);
            dayPaint.setAntiAlias(true);
            dayPaint.setTextSize(titleTextSize);
            dayPaint.setFakeBoldText(true);

            subPaint.setColor(0xff222222);
            subPaint.setTextSize(dateTextSize);
            subPaint.setAntiAlias(true);

            pricePaint.setColor(0xFFFF9900);
            pricePaint.setTextSize(priceTextSize);
            pricePaint.setAntiAlias(true);

            borderPaint.setColor(0xFFFF9900);
            borderPaint.setTextSize(priceTextSize);
            borderPaint.setAntiAlias(true);
            borderPaint.setFakeBoldText(true);
            borderPaint.setStrokeWidth(1);
            borderPaint.setStyle(Paint.Style.STROKE);

            selectedBgPaint.setAntiAlias(true);

            selectedDayPaint.setColor(Color.WHITE);
            selectedDayPaint.setTextSize(titleTextSize);
            selectedDayPaint.setAntiAlias(true);
            selectedDayPaint.setFakeBoldText(true);

            // A non-null calendar must already be on the first of its month, as leadingBlanks is
            // read from its day of week; with null, year and month come from AppState.pageTitle
            // read as "yyyy-MM-dd".
            if (calendar != null) {
                monthCalendar = calendar;
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
            } else {
                String temp = AppState.pageTitle;
                year = Integer.parseInt(temp.substring(0, 4));
                month = Integer.parseInt(temp.substring(5, 7)) - 1;
                monthCalendar = Calendar.getInstance();
                monthCalendar.set(year, month, 1, 0, 0, 0);
            }
            // DAY_OF_WEEK starts at SUNDAY = 1, so a month starting on Sunday has no blanks and
            // one starting on Saturday has 6.
            leadingBlanks = monthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Consuming DOWN is needed for this view to receive the matching UP.
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    float x = event.getX();
                    float y = event.getY();
                    // 误差在10个像素内
                    if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
                        // Movement of more than 10 px on either axis counts as a drag, not a tap.
                        return true;
                    }
                    selectedCol = (int) (x / cellWidth);
                    selectedRow = (int) (y / cellHeight);
                    // Cell index minus leading blanks gives the day: with 3 blanks, row 1 col 0 is
                    // 7 − 3 + 1 = day 5, and blank cells give 0 or less, which selectDay rejects.
                    int day = selectedRow * 7 + selectedCol - leadingBlanks + 1;
                    int daysOfMonth = monthCalendar.getActualMaximum(Calendar.DATE);

                    Calendar clickedTime = Calendar.getInstance();
                    // Calendar is lenient by default, so an out-of-range day rolls into a
                    // neighbouring month here; selectDay still range-checks the raw day number.
                    clickedTime.set(year, month, day, 0, 0, 0);
                    // 判断是否在可选择的时间列表里
                    if (roundTrip && dateDisplayTypes.containsKey(sdfTmp.format(clickedTime.getTime()))) {
                        selectDay(day, daysOfMonth);
                    } else if (DateUtils.compareWithToday(clickedTime) >= 0) {
                        selectDay(day, daysOfMonth);
                    }
                    return true;
                default:
                    break;
            }
            return true;
        }

        /**
         * Rejects days outside 1..maxDayCount, dates whose dayPrices status is "2" and dates with
         * an empty dateStates price, and does nothing without a dateClickListener.
         */
        private void selectDay(int dayOfMonth, int maxDayCount) {
            if (dayOfMonth < 1 || dayOfMonth > maxDayCount) {
                return;
            }
            String dateStr = formatDate(year, month, dayOfMonth);
            String status = "";
            if (!StringUtils.isBlank(dateStr)) {
                if (dayPrices != null) {
                    DayPriceDTO dayPriceDTO = dayPrices.get(dateStr);
                    if (dayPriceDTO != null) {
                        status = dayPriceDTO.getStatus();
                    }
                }
            }
            // 状态为 2 的日期不可点击
            if (!StringUtils.isBlank(status) && status.equals("2")) {
                return;
            }
            // 没有价格的日期也不让点击
            if (dateClickListener != null && !StringUtils.isEmpty(dateStates.get(formatDate(year, month, dayOfMonth)))) {
                // The selected date lives in the global AppState.pageTitle; drawDayWithPrice
                // compares each cell with it, so updating it and redrawing moves the highlight.
                AppState.pageTitle = formatDate(year, month, dayOfMonth);
                // The previous month grid is redrawn so its old highlight goes away now that
                // pageTitle points elsewhere.
                if (selectedMonthView != null && selectedMonthView != this) {
                    selectedMonthView.invalidate();
                }
                selectedMonthView = this;
                this.invalidate();
                // Selection and redraw happen before the listener is asked; its return value only
                // decides whether DateSelectListener is notified too.
                if (dateClickListener.onClick(formatDate(year, month, dayOfMonth))) {
                    if (selectListener != null) {
                        selectListener.onDateSelected();
                    }
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The cursor is reset to the first of the month on each draw and advanced by drawDay,
            // so cells must be visited in row-major order.
            cursor.set(year, month, 1, 0, 0, 0);
            for (int row = 0; row < getWeekRows(); row++) {
                for (int col = 0; col < 7; col++) {
                    // Paints are shared by all cells and recoloured per cell, so the day and sub
                    // colours are reset before each one.
                    dayPaint.setColor(0xff222222);
                    subPaint.setColor(0xff222222);
                    if (row == 0) {
                        // Leading blank cells in the first row are skipped without advancing the
                        // cursor.
                        if (col >= leadingBlanks) {
                            drawDay(cursor, col, row, canvas);
                        }
                    } else {
                        drawDay(cursor, col, row, canvas);
                    }
                }
            }
        }

        private String formatDate(int year, int month, int dateOfMonth) {
            int months = month + 1;
            String ms = months < 10 ? "0" + months : months + "";
            String ds = dateOfMonth < 10 ? "0" + dateOfMonth : dateOfMonth + "";
            return year + "-" + ms + "-" + ds;
        }

        private void drawDay(Calendar cursor, int col, int row, Canvas canvas) {
            int dateOfMonth = cursor.get(Calendar.DAY_OF_MONTH);
            int monthx = cursor.get(Calendar.MONTH);
            int maxDayCount = cursor.getActualMaximum(Calendar.DAY_OF_MONTH);
            int yearTmp = cursor.get(Calendar.YEAR);

            String subText = Integer.toString(dateOfMonth);
            // The 明天 check moves the cursor back one day, compares it with today, then moves it
            // forward again; leaving it moved would shift every later cell.
            if (!roundTrip) {
                if (sdfTmp.format(cursor.getTime()).equals(sdfTmp.format(today))) {
                    subText = "今天";
                } else {
                    cursor.add(Calendar.DATE, -1);
                    if (sdfTmp.format(cursor.getTime()).equals(sdfTmp.format(today))) {
                        subText = "明天";
                    }
                    cursor.add(Calendar.DATE, 1);
                }
            }
            // After the last day the cursor is in the next month; returning without advancing
            // keeps it there, so all trailing cells stay blank.
            if ((monthx != month) || (dateOfMonth > maxDayCount)) {
                return;
            }
            Calendar now2 = Calendar.getInstance();
            now2.set(now2.get(Calendar.YEAR), now2.get(Calendar.MONTH), now2.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            String tag, tag2;
            // With an empty dateStates nothing is drawn for the day, but the cursor still advances
            // at the end.
            if (dateStates != null && dateStates.size() > 0) {
                String price = dateStates.get(formatDate(yearTmp, monthx, dateOfMonth));

                String extra = null;
                if (extraInfoMap != null && extraInfoMap.size() > 0) {
                    extra = extraInfoMap.get(formatDate(yearTmp, monthx, dateOfMonth));
                }
                String[] arr = null;
                // Vacation entries are "tag" or "tag_tag2"; with two parts the second replaces the
                // day label, and any other count of parts shows no tag.
                if (StringUtils.isNotEmpty(extra)) {
                    arr = extra.split("_");//$NON-NLS-1$
                    if (arr.length == 1) {
                        tag = arr[0];
                        tag2 = null;
                    } else if (arr.length == 2) {
                        tag = arr[0];
                        tag2 = arr[1];
                        subText = tag2;
                    } else {
                        tag = null;
                        tag2 = null;
                    }
                } else {
                    tag = null;
                    tag2 = null;
                }
                int remainCount = -1;
                // A missing count stays -1, which draws no count text.
                if (remainingCounts.get(formatDate(yearTmp, monthx, dateOfMonth)) != null) {
                    remainCount = remainingCounts.get(formatDate(yearTmp, monthx, dateOfMonth));
                }

                Rect bounds = new Rect();
                // These bounds centre the day label: x offset (cellWidth − 2·centerX) / 2,
                // baseline half the text height below the cell centre.
                dayPaint.getTextBounds(subText, 0, subText.length(), bounds);

                setStatusColors(col, price, tag, tag2);

                // Today or tomorrow without a bookable price lose their price here, which sends
                // them down the unpriced branch below.
                if (disableNearDate(price, yearTmp, monthx, dateOfMonth)) {
                    price = "";
                }

                String status = "";
                String date = formatDate(yearTmp, monthx, dateOfMonth);
                if (!StringUtils.isBlank(date)) {
                    if (dayPrices != null) {
                        DayPriceDTO dayPriceDTO = dayPrices.get(date);
                        if (dayPriceDTO != null) {
                            status = dayPriceDTO.getStatus();
                        }
                    }
                }

                // Unpriced dates and status "2" dates draw only the tag and day label; price and
                // border paints take 0xFFFFFFFF, the same value as the white background.
                if (!StringUtils.isNotEmpty(price) || (!StringUtils.isBlank(status) && status.equals("2"))) {
                    pricePaint.setColor(0xFFFFFFFF);
                    borderPaint.setColor(0xFFFFFFFF);

                    drawSubText(canvas, col, row, tag, tag2);
                    dayPaint.setTextSize(titleTextSize);
                    // e.g. cellWidth 150 and label bounds centred at 10 give x = col · 151 + 65,
                    // as one pixel is added per column.
                    canvas.drawText(subText, col * cellWidth + col + (cellWidth - bounds.centerX() * 2) / 2,
                            row * cellHeight + (cellHeight + bounds.height()) / 2, dayPaint); // 数字就在正中间

                    // Any recorded count, even zero, marks the unpriced date 已兑完 below the day
                    // label.
                    if (remainCount != -1) {
                        String remain = "已兑完";
                        Rect boundsRemain = new Rect();
                        subPaint.getTextBounds(remain, 0, remain.length(), boundsRemain);
                        subPaint.setColor(0xFFCCCCCC);
                        canvas.drawText(remain, col * cellWidth + col + (cellWidth - boundsRemain.centerX() * 2) / 2,
                                row * cellHeight + (cellHeight + bounds.height()) / 2 + bounds.height()
                                        + DisplayUtils.dpToPx(5), subPaint);
                    }
                } else {
                    drawDayWithPrice(cursor, canvas, col, row, subText, price, tag, tag2, remainCount);
                }
            }
            // Advances to the next day; reached only for days of this month.
            cursor.add(Calendar.DATE, 1);
        }

        /**
         * 日期为今天或明天且不可售时，置灰并清除其价格。
         *
         * @param price
         *            价格
         * @param yearTmp
         *            年
         * @param monthx
         *            月
         * @param dateOfMonth
         *            日
         * @return 是否无效日期
         */
        private boolean disableNearDate(String price, int yearTmp, int monthx, int dateOfMonth) {
            // Reads the MonthView cursor field, which drawDay receives as its cursor, so it judges
            // the day being drawn; never applied in roundTrip mode.
            if (roundTrip) {
                return false;
            }
            String text = "";
            Calendar now2 = Calendar.getInstance();
            // now2 keeps today's date with the time cleared; one day is then added to test for
            // tomorrow.
            now2.set(Calendar.HOUR_OF_DAY, 0);
            now2.set(Calendar.MINUTE, 0);
            now2.set(Calendar.SECOND, 0);

            if (DateUtils.compareDays(cursor, now2) == 0) {
                text = "今天";
            }
            now2.add(Calendar.DATE, 1);
            if (DateUtils.compareDays(cursor, now2) == 0) {
                text = "明天";
            }

            boolean disabled = ("今天".equals(text) || "明天".equals(text))
                    && (StringUtils.isEmpty(price) || AroundDateView.DisplayType.DISPLAY_NO_ORDER.name().equals(
                    dateDisplayTypes.get(formatDate(yearTmp, monthx, dateOfMonth))));
            if (disabled) {
                dayPaint.setColor(0xFFCCCCCC);
                subPaint.setColor(0xFFCCCCCC);
                // Writes null into dateStates, the caller's map, so later draws and selectDay find
                // no price for this date.
                dateStates.put(formatDate(yearTmp, monthx, dateOfMonth), null);
                return true;
            }
            return false;
        }

        /**
         * 设置颜色
         *
         * @param col
         *            列
         * @param price
         *            价格
         * @param tag
         *            标记
         * @param tag2
         *            标记2
         */
        private void setStatusColors(int col, String price, String tag, String tag2) {
            // Border and tag colours are set only for an empty price or the 休 and 班 tags, and are
            // left unchanged otherwise; col is not read.
            if (TextUtils.isEmpty(price)) {
                borderPaint.setColor(0xFFCCCCCC);
            } else if ("休".equals(tag)) {
                borderPaint.setColor(0xFFFF9900);
                pricePaint.setColor(0xFF3EC285);
            } else if ("班".equals(tag)) {
                borderPaint.setColor(0xFF888888);
                pricePaint.setColor(0xFFF0848C);
            }
            if (TextUtils.isEmpty(price)) {
                dayPaint.setColor(0xFFCCCCCC);
            } else {
                dayPaint.setColor(0xff222222);
                subPaint.setColor(0xff222222);
            }
        }

        /**
         * drawDayWithPrice
         *
         * @param cursor1
         *            游标
         * @param canvas
         *            画布
         * @param col
         *            列
         * @param row
         *            行
         * @param subText
         *            显示文字
         * @param price
         *            价格
         * @param tag
         *            标签
         * @param tag2
         *            标签
         * @param remainCount
         *            剩余数量
         */
        private void drawDayWithPrice(Calendar cursor1, Canvas canvas, int col, int row, String subText, String price,
                String tag, String tag2,
                int remainCount) {

            String tempPrice = price;
            // e.g. price "¥99": per-person gives "+¥99/份", otherwise with showStartSuffix "¥99起";
            // an empty price gets no 起 but still gets "+…/份" in per-person mode.
            if (!perPerson && StringUtils.isNotEmpty(price) && showStartSuffix) {
                tempPrice = price + "起";
            }
            price = perPerson ? "+" + tempPrice + "/份" : tempPrice;

            this.dayPaint.setTextSize(titleTextSize);
            // 日期
            int date = cursor1.get(Calendar.DAY_OF_MONTH);
            // 月份
            int month = cursor1.get(Calendar.MONTH);
            int year = cursor1.get(Calendar.YEAR);

            Rect dayTextSize = new Rect();
            this.dayPaint.getTextBounds(subText, 0, subText.length(), dayTextSize);
            // 价格
            Rect priceTextSize = new Rect();
            this.subPaint.getTextBounds(price, 0, price.length(), priceTextSize);
            if (StringUtils.isNotEmpty(price)) {
                // The leading ¥ and everything from 起 on are removed before the comparison, so
                // "¥99起" is compared as "99".
                String noSymbol = price.startsWith("¥") ? price.substring(1) : price;
                String disPrice = noSymbol.contains("起") ? noSymbol.substring(0, noSymbol.indexOf("起")) : noSymbol;
                // 最低价格颜色变化
                if (!perPerson && StringUtils.formatPrice(disPrice).equals(StringUtils.formatPrice(lowestPrice))) {
                    subPaint.setColor(0xFFFF5A68);
                } else {
                    subPaint.setColor(0xff222222);
                }
            }
            // 文字越长字号越小
            if (price.length() > 8) {
                subPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, context.getResources()
                        .getDisplayMetrics()));
            } else if (price.length() > 7) {
                subPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, context.getResources()
                        .getDisplayMetrics()));
            } else if (price.length() > 6) {
                subPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources()
                        .getDisplayMetrics()));
            } else {
                subPaint.setTextSize(dateTextSize);
            }
            // Measured again because the earlier measurement used the previous text size.
            subPaint.getTextBounds(price, 0, price.length(), priceTextSize);

            String pageTitle2 = AppState.pageTitle;
            boolean selected = false;
            if (!StringUtils.isEmpty(pageTitle2)) {
                String date2 = formatDate(year, month, date);
                selected = pageTitle2.equals(date2);
            }
            // 计算位置
            if (selected) {
                // Drawing the selected date claims selectedMonthView, so after a fresh render the
                // month holding pageTitle is the one a later tap redraws.
                selectedMonthView = this;
                // The highlight box is inset 3dp at the sides and 2dp at the top and runs to the
                // cell bottom.
                int left = col * cellWidth + col + DisplayUtils.dpToPx(3);
                int top = row * cellHeight + DisplayUtils.dpToPx(2);
                int right = col * cellWidth + col + cellWidth - DisplayUtils.dpToPx(3);
                int bottom = row * cellHeight + cellHeight;
                drawRoundRect(canvas, left, top, right, bottom, selectedBgPaint);
                // 选中的字体颜色变为白色
                subPaint.setColor(Color.WHITE);
                dayPaint.setColor(Color.WHITE);
                pricePaint.setColor(Color.WHITE);
                borderPaint.setColor(Color.WHITE);
            }

            drawSubText(canvas, col, row, tag, null);

            drawRemaining(canvas, col, row, remainCount, selected);

            canvas.drawText(subText, col * cellWidth + col + (cellWidth - dayTextSize.centerX() * 2) / 2, row * cellHeight
                    + (cellHeight + dayTextSize.height()) / 2, dayPaint); // 数字就在正中间

            // A price of "train" draws no price line.
            if (!price.equals("train")) {
                if (!hideSubText) {
                    // The price baseline sits one price-text height plus 5dp below the day label's
                    // baseline.
                    canvas.drawText(price, col * cellWidth + col + (cellWidth - priceTextSize.centerX() * 2) / 2, row
                                    * cellHeight
                                    + (cellHeight + dayTextSize.height()) / 2 + priceTextSize.height()
                                    + DisplayUtils.dpToPx(5),
                            subPaint);
                }
            }
        }

        private void drawSubText(Canvas canvas, int col, int row, String tag, String tag2) {
            // Draws tag2 at subTextSize if present, else tag at priceTextSize, 10dp in from the
            // cell's left with its baseline 7dp plus the text height down; without a tag nothing
            // is drawn.
            if (StringUtils.isNotEmpty(tag)) {
                Rect boundsRemain = new Rect();
                if (!TextUtils.isEmpty(tag2)) {
                    this.pricePaint.setTextSize(subTextSize);
                    pricePaint.getTextBounds(tag2, 0, tag2.length(), boundsRemain);
                } else {
                    this.pricePaint.setTextSize(priceTextSize);
                    pricePaint.getTextBounds(tag, 0, tag.length(), boundsRemain);
                }
                // 计算位置
                float left = col * cellWidth + col + DisplayUtils.dpToPx(10);
                float top = row * cellHeight + DisplayUtils.dpToPx(7) + boundsRemain.height();
                canvas.drawText(!TextUtils.isEmpty(tag2) ? tag2 : tag, left, top, pricePaint);
            }
        }

        /**
         * @param canvas
         *            画布
         * @param col
         *            列
         * @param row
         *            行
         * @param remainCount
         *            剩余可售
         * @param selected
         *            是否被选中
         */
        private void drawRemaining(Canvas canvas, int col, int row, int remainCount, boolean selected) {
            // Only counts 1 to 9 are shown; 0, 10 or more and the -1 default draw nothing.
            if (remainCount > 0 && remainCount < 10) {
                String remain = "余" + remainCount;
                // 数量
                Rect boundsRemain = new Rect();
                Paint remainP = new Paint();
                remainP.setTextSize(remainTextSize);
                if (selected) {
                    remainP.setColor(Color.WHITE);
                } else {
                    remainP.setColor(Color.GRAY);
                }
                remainP.setAntiAlias(true);
                remainP.getTextBounds(remain, 0, remain.length(), boundsRemain);
                // 计算位置
                float left = col * cellWidth + col + (cellWidth - boundsRemain.width()) / 2 + DisplayUtils.dpToPx(10);
                float top = row * cellHeight + DisplayUtils.dpToPx(7) + boundsRemain.height();
                canvas.drawText(remain, left, top, remainP);
            }
        }

        private void drawRoundRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
            // The float-coordinate drawRoundRect overload exists from API 21; older versions draw
            // a plain rectangle with the paint as given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int rx = DisplayUtils.dpToPx(5);
                int ry = rx;
                paint.setColor(0xFFFE3C71);
                canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }

        /** 获得周数 */
        private int getWeekRows() {
            int daysOfMonth = monthCalendar.getActualMaximum(Calendar.DATE);
            // Ceiling of (days + leading blanks) / 7; e.g. 28 days with no blanks gives exactly 4
            // rows.
            int rows = daysOfMonth + leadingBlanks;
            return rows % 7 == 0 ? rows / 7 : rows / 7 + 1;
        }
    }

    // Gets the "yyyy-MM-dd" date after the selection has already been stored and redrawn.
    public interface DateClickListener {
        /**
         * 日期被点击
         *
         * @param date
         * @return 为 true 时通知选中监听
         */
        boolean onClick(String date);
    }
}
