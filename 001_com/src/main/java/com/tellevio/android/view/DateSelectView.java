/*
 * Draws a month calendar grid inside a vertical LinearLayout and lets the user pick a day, storing
 * it as a yyyy-MM-dd check-in date in the application's shared PageDataCache. For any source type
 * other than "show_hotel_only", one header with prev/next arrows, a weekday row and a single
 * MonthView are stacked, and the month changes through the arrows or by swiping. With
 * "show_hotel_only", six such triples are stacked for consecutive months and no arrows are added.
 * Each MonthView reads the outer year, month, cellWidth and current monthTitle while it is being
 * built, so the header, the week row and the month must be added in that order. A valid tap writes
 * the cache, redraws, and calls the OnClick and OnDateSelectedListener callbacks.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class DateSelectView extends LinearLayout
{
  /**
   * Receives the yyyy-MM-dd string of each tap that passes MonthView's acceptance checks.
   */
  private OnClick clickListener;
  /**
   * Pixel spacing between cells, taken from 0 dip, so it is 0 on every display; it still enters
   * every cell, row and height formula.
   */
  private int gap;
  /**
   * Points at the most recently added MonthView only; refreshMonth and both arrow listeners act on
   * this one.
   */
  MonthView monthView;
  private com.alsaria.base.view.OnDateSelectedListener listener;
  private HotelDateSelectInPop popup;
  /**
   * Application-wide cache whose check-in date picks the first month shown, marks the highlighted
   * cell and is overwritten on each accepted tap.
   */
  private PageDataCache pageCache;
  private String sourceType;
  /** 日期（yyyy-MM-dd）到该日下方显示文字的映射 */
  private HashMap<String, String> dateMarks = new HashMap<String, String>();
  /**
   * Replaced by every addHeader call; MonthView.updateTitle writes into whichever title is
   * current, so a month must be built right after its own header.
   */
  private TextView monthTitle;
  /**
   * Set by addWeekHeader and read by the month layout and drawing, so the week row has to be added
   * before any month.
   */
  private int cellWidth;
  /**
   * Together with month, hands the month to show to the next MonthView constructor, which copies
   * it.
   */
  private int year;
  private int month;
  private Context context;
  /**
   * When "退房", taps on today and yesterday are refused and getDayIndex 0 is greyed. When
   * non-empty, it is drawn as the under-text of the selected cell if no date marks exist.
   */
  private String dateMode = "";
  /**
   * When false, only dates with a non-empty entry in dateMarks can be tapped.
   */
  private boolean selectAny = false;
  private int textSize;
  private int smallTextSize;
  /**
   * The date-selected listener is called only while this is false.
   */
  private boolean notifyEnabled = false;
  /**
   * One "year,month" entry per month built by addMonthAt, with the month zero-based as Calendar
   * returns it.
   */
  ArrayList<String> selectedMonths = new ArrayList<String>();
  private int width;
  /**
   * Set only in "show_hotel_only" mode, where its children at index 2 + 3 * i are the six
   * MonthViews.
   */
  private DateSelectView hostView;

  /**
   * width is the pixel width used for headers and the grid, and itemSource must be non-null
   * because equals is called on it.
   */
  public DateSelectView(Context context, int width, String itemSource)
  {
    super(context);
    this.context = context;
    this.pageCache = ((LvmmApplication)context.getApplicationContext()).pageDataCache;
    this.width = width;
    this.sourceType = itemSource;
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    setBackgroundColor(context.getResources().getColor(R.color.color_f8));
    // Both sizes are converted from sp to pixels, because Paint.setTextSize takes pixels.
    this.textSize = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F, context.getResources().getDisplayMetrics()));
    this.smallTextSize = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0F, context.getResources().getDisplayMetrics()));
    this.gap = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0F, context.getResources().getDisplayMetrics()));
    AppLogger.log("DateSelectView maginSize:" + this.gap + ",textSize:" + this.textSize);
    if (itemSource.equals("show_hotel_only"))
    {
      initHotelMonths();
      hostView = this;
    }
    else
    {
      addHeader(context);
      addWeekHeader(context);
      addMonth(context, width);
    }
  }

  public void setListener(com.alsaria.base.view.OnDateSelectedListener listener)
  {
    this.listener = listener;
  }

  public void setClickListener(OnClick clickListener)
  {
    this.clickListener = clickListener;
  }

  /**
   * Adds six header, week-row and month triples, giving 18 children in that fixed order, which
   * refresh and onTouchEvent rely on when they look up child 2 + 3 * i.
   */
  public void initHotelMonths()
  {
    for (int i = 0; i < 6; i++)
    {
      addHeader(this.context);
      addWeekHeader(this.context);
      addMonthAt(this.context, this.width, i);
    }
  }

  public String getDateMode()
  {
    return this.dateMode;
  }

  public void setDateMode(String dateMode) {
    this.dateMode = dateMode;
  }

  public void setSelectAny(boolean selectAny)
  {
    this.selectAny = selectAny;
  }

  public void setDateMarks(HashMap<String, String> dateMarks)
  {
    this.dateMarks = dateMarks;
  }

  /**
   * Field initialisers run before the constructor body, so these listeners already exist when the
   * constructor calls addHeader.
   */
  private View.OnClickListener prevClickListener = new PrevMonthClickListener(this);

  private View.OnClickListener nextClickListener = new NextMonthClickListener(this);

  /**
   * Builds a 44 dp high row holding the title between two square 44 dp arrow images. The title
   * always gets width minus two arrow widths, even in "show_hotel_only" mode where the arrows are
   * left out.
   */
  public void addHeader(Context context)
  {
    LinearLayout header = new LinearLayout(context);
    header.setBackgroundColor(context.getResources().getColor(R.color.color_f8));
    header.setOrientation(LinearLayout.HORIZONTAL);
    header.setGravity(Gravity.CENTER);
    header.setPadding(10, 0, 10, 0);
    ImageView prev = new ImageView(context);
    prev.setScaleType(ImageView.ScaleType.FIT_CENTER);
    prev.setImageResource(R.drawable.cal_left);
    prev.setPadding(8, 0, 0, 0);
    ImageView next = new ImageView(context);
    next.setScaleType(ImageView.ScaleType.FIT_CENTER);
    next.setImageResource(R.drawable.cal_right);
    next.setPadding(0, 0, 8, 0);
    prev.setOnClickListener(this.prevClickListener);
    next.setOnClickListener(this.nextClickListener);
    this.monthTitle = new TextView(context);
    this.monthTitle.setTextSize(16.0F);
    this.monthTitle.setTextColor(Color.BLACK);
    this.monthTitle.setGravity(Gravity.CENTER);
    int height = DisplayUtils.dpToPx(context, 44);
    if (!this.sourceType.equals("show_hotel_only")) {
      header.addView(prev, height, height);
    }
    header.addView(this.monthTitle, this.width - height * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
    if (!this.sourceType.equals("show_hotel_only")) {
      header.addView(next, height, height);
    }
    addView(header, this.width, height);
  }

  public void addWeekHeader(Context context)
  {
    LinearLayout weekHeader = new LinearLayout(context);
    weekHeader.setOrientation(LinearLayout.HORIZONTAL);
    weekHeader.setGravity(Gravity.CENTER_VERTICAL);
    weekHeader.setBackgroundColor(context.getResources().getColor(R.color.color_f8));
    weekHeader.setPadding(5, 0, 10, 0);
    // Seven equal columns with eight gaps; for example a width of 700 with gap 0 gives cellWidth
    // 100.
    this.cellWidth = ((this.width - this.gap * 8) / 7);
    String[] texts = getResources().getStringArray(R.array.hotel_week_days);
    for (int i = 0; i < texts.length; i++) {
      TextView day = new TextView(context);
      day.setTextAppearance(context, R.style.text_14_3d3d3d);
      // Weekend columns are found by matching their label text, so the colour follows the string
      // array's contents rather than a column position.
      if (("六".equals(texts[i])) || ("日".equals(texts[i]))) {
        day.setTextColor(context.getResources().getColor(R.color.color_d30775));
      }
      day.setText(texts[i]);
      day.setGravity(Gravity.CENTER);
      // Each label is cellWidth + gap wide, so it lines up with the grid columns below.
      weekHeader.addView(day, this.cellWidth + this.gap, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    int height = DisplayUtils.dpToPx(context, 25);
    addView(weekHeader, this.width, height);
  }

  /**
   * Shows the month of tomorrow, so on the last day of a month the grid opens on the following
   * month.
   */
  public void addMonth(Context context, int viewWidth)
  {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.add(Calendar.DATE, 1);
    this.year = cal.get(Calendar.YEAR);
    this.month = cal.get(Calendar.MONTH);
    this.monthView = new MonthView(context, viewWidth);
    // Reserves six rows whatever the month needs, so any month fits without a layout change when
    // it is switched.
    addView(this.monthView, this.width, this.cellWidth * 6 + this.gap * 6);
  }
  /**
   * Sets year and month to the month of yesterday shifted by index months before building the
   * MonthView, whose constructor copies them. For example, on the first of a month, index 0 gives
   * the previous month and index 1 the current one.
   */
  public void addMonthAt(Context context, int viewWidth, int index) {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.add(Calendar.DATE, -1);
    cal.add(Calendar.MONTH, index);
    this.year = cal.get(Calendar.YEAR);
    this.month = cal.get(Calendar.MONTH);
    this.selectedMonths.add(this.year + "," + this.month);
    this.monthView = new MonthView(context, viewWidth);
    // The tag keeps the month's position among the six.
    this.monthView.setTag(Integer.valueOf(index));
    // Lets an outer scrolling parent leave the gesture to this month while a finger is down.
    this.monthView.setOnTouchListener(new MonthTouchListener(this));
    int count = this.monthView.getRowCount();
    // Width -1 is MATCH_PARENT, and the height fits exactly the rows this month needs.
    addView(this.monthView, -1, count * (this.cellWidth + this.gap));
  }

  /**
   * Redraws only the last MonthView built, which in "show_hotel_only" mode makes it redraw all
   * six.
   */
  public void refreshMonth()
  {
    this.monthView.refresh();
  }

  public void setPopup(HotelDateSelectInPop popup)
  {
    this.popup = popup;
  }

  /**
   * Draws one month as a grid of square cells, with Sunday in column 0, and handles swipes and
   * taps on it.
   */
  class MonthView extends View
  {
    private int displayYear;
    private int displayMonth;
    private float downX;
    private float downY;
    private Paint linePaint = new Paint();

    private Paint textPaint = new Paint();

    private Paint pricePaint = new Paint();

    private Paint rangePaint = new Paint();
    private int startIndex;
    private Paint selectedTextPaint = new Paint();

    private Paint disabledPaint = new Paint();

    private Paint enabledPaint = new Paint();
    private int viewWidth;
    /**
     * Grid column and row of the last tap, derived from the touch position on ACTION_UP.
     */
    private int selectedColumn = -1;

    private int selectedRow = -1;

    private Calendar today;

    /**
     * First day of the shown month at midnight; startIndex, the row count and the last-day check
     * are all derived from it.
     */
    private Calendar monthCursor;

    /**
     * Reused by every onDraw: it is reset to the first of the month and advanced one day per drawn
     * cell.
     */
    private Calendar drawCalendar = Calendar.getInstance();

    /**
     * False after a swipe has switched months, so a long drag switches only once until the finger
     * is lifted.
     */
    private boolean released = true;

    public MonthView(Context context, int viewWidth)
    {
      super(context);
      this.viewWidth = viewWidth;
      setBackgroundColor(context.getResources().getColor(R.color.color_f8));
      this.today = Calendar.getInstance();
      this.linePaint.setColor(-1644826);
      this.linePaint.setAntiAlias(true);
      this.linePaint.setStrokeWidth(DateSelectView.this.gap);
      this.textPaint.setColor(-12763843);
      this.textPaint.setAntiAlias(true);
      this.textPaint.setTextSize(DateSelectView.this.textSize);
      this.textPaint.setFakeBoldText(true);
      this.disabledPaint.setColor(-460552);
      this.enabledPaint.setColor(-460552);
      this.disabledPaint.setAntiAlias(true);
      this.enabledPaint.setAntiAlias(true);
      this.rangePaint.setColor(-2745985);
      this.rangePaint.setAntiAlias(true);
      this.selectedTextPaint.setColor(Color.WHITE);
      this.selectedTextPaint.setTextSize(DateSelectView.this.textSize);
      this.selectedTextPaint.setAntiAlias(true);
      this.selectedTextPaint.setFakeBoldText(true);
      this.pricePaint.setColor(-16740097);
      this.pricePaint.setTextSize(DateSelectView.this.smallTextSize);
      this.pricePaint.setAntiAlias(true);
      this.pricePaint.setFakeBoldText(true);
      // A non-empty check-in date must start with yyyy-MM, as formatDate writes it; its month
      // becomes the first month shown, except in "show_hotel_only" mode.
      String checkIndate = DateSelectView.this.pageCache.getCheckIndate();
      if ((StringUtils.isEmpty(checkIndate)) || (DateSelectView.this.sourceType.equals("show_hotel_only"))) {
        this.monthCursor = Calendar.getInstance();
        this.monthCursor.set(DateSelectView.this.year, DateSelectView.this.month, 1, 0, 0, 0);
        this.displayYear = DateSelectView.this.year;
        this.displayMonth = DateSelectView.this.month;
      }
      else
      {
        this.displayYear = Integer.parseInt(checkIndate.substring(0, 4));
        this.displayMonth = (Integer.parseInt(checkIndate.substring(5, 7)) - 1);
        this.monthCursor = Calendar.getInstance();
        this.monthCursor.set(this.displayYear, this.displayMonth, 1, 0, 0, 0);
      }
      // Needed before any draw, since it sets startIndex, which getRowCount and the touch mapping
      // use.
      updateTitle();
    }

    /**
     * startIndex is DAY_OF_WEEK minus one, so a month starting on Sunday (value 1) gets 0 and one
     * starting on Wednesday (value 4) gets 3.
     */
    private void updateTitle()
    {
      int day = this.monthCursor.get(Calendar.DAY_OF_WEEK);
      if (day == 1) {
        this.startIndex = 0;
      }
      else
      {
        this.startIndex = (day - 1);
      }
      // With a four-digit year, offset 5 is the character after "年", so the span colours the month
      // number and "月".
      String title = this.displayYear + "年" + (this.displayMonth + 1) + "月";
      SpannableString ss1 = new SpannableString(title);
      if ("show_hotel_only".equals(DateSelectView.this.sourceType))
        ss1.setSpan(new ForegroundColorSpan(DateSelectView.this.context.getResources().getColor(R.color.black)), 5, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      else {
        ss1.setSpan(new ForegroundColorSpan(DateSelectView.this.context.getResources().getColor(R.color.color_f92b8f)), 5, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      DateSelectView.this.monthTitle.setText(ss1);
    }

    /**
     * Recomputes which month to show and redraws.
     */
    public void refresh()
    {
      if (StringUtils.isEmpty(DateSelectView.this.pageCache.getCheckIndate()))
      {
        // 未选日期时，显示 dateMarks 中最早的月份
        Iterator it = DateSelectView.this.dateMarks.keySet().iterator();
        // 13 and Integer.MAX_VALUE are start values above any parsed month and year. A date mark
        // replaces them only with a smaller year, or with a smaller month in the same year. The
        // result is applied only if both values moved off their start values, and never in
        // show_hotel_only, whose months stay as addMonthAt set them.
        int ret = 13; int y1 = Integer.MAX_VALUE;
        AppLogger.log("drawMyMonth it:" + it.toString());
        while (it.hasNext()) {
          String value = (String)it.next();
          int y2 = Integer.parseInt(value.substring(0, 4));
          int m2 = Integer.parseInt(value.substring(5, 7)) - 1;
          if (y2 < y1) {
            y1 = y2;
            ret = m2;
          }
          else
          if (y2 == y1) {
            if (m2 < ret)
            {
              y1 = y2;
              ret = m2;
            }
          }
        }
        if ((y1 != Integer.MAX_VALUE) && (ret != 13) && (DateSelectView.this.dateMarks.size() > 0) && (!DateSelectView.this.sourceType.equals("show_hotel_only"))) {
          this.displayYear = y1;
          this.displayMonth = ret;
        }
      }
      // Outside hotel mode the cursor and title follow the possibly changed display month. In
      // hotel mode all six months are redrawn so the selection highlight moves between them.
      if (!DateSelectView.this.sourceType.equals("show_hotel_only"))
      {
        this.monthCursor.set(this.displayYear, this.displayMonth, 1, 0, 0, 0);
        updateTitle();
      }
      else
      {
        for (int i = 0; i < 6; i++) {
          View cell = DateSelectView.this.hostView.getChildAt(2 + 3 * i);
          cell.invalidate();
        }
      }
      invalidate();
    }
    /**
     * Calendar.add rolls the year, so going back from January shows December of the previous year;
     * nextMonth works the same way forward.
     */
    public void previousMonth() {
      this.monthCursor.add(Calendar.MONTH, -1);
      this.displayYear = this.monthCursor.get(Calendar.YEAR);
      this.displayMonth = this.monthCursor.get(Calendar.MONTH);
      updateTitle();
      invalidate();
    }

    public void nextMonth()
    {
      this.monthCursor.add(Calendar.MONTH, 1);
      this.displayYear = this.monthCursor.get(Calendar.YEAR);
      this.displayMonth = this.monthCursor.get(Calendar.MONTH);
      updateTitle();
      invalidate();
    }

    /**
     * ACTION_DOWN stores the start point, ACTION_MOVE turns long drags into month switches, and
     * ACTION_UP treats a short press as a tap on a day cell.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction())
      {
      case MotionEvent.ACTION_DOWN:
        this.downX = event.getX();
        this.downY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        if (DateSelectView.this.sourceType.equals("show_hotel_only"))
          break;
        float offsetX = event.getX();
        float offsetY = event.getY();
        // The swipe threshold is two columns' worth of width; for example a viewWidth of 700 gives
        // 200 px.
        int switchDistance = this.viewWidth * 2 / 7;
        // 滑动切换月份
        if (this.released)
        {
          // A right or upward drag goes to the next month, and a left or downward drag goes to the
          // previous month.
          if ((offsetX - this.downX > switchDistance) || (offsetY - this.downY < -switchDistance))
          {
            this.released = false;
            nextMonth();
          } else if ((offsetX - this.downX < -switchDistance) || (offsetY - this.downY > switchDistance))
          {
            this.released = false;
            previousMonth();
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        this.released = true;
        offsetX = event.getX();
        offsetY = event.getY();
        // Movement over 10 px on either axis means a drag, so no date is picked.
        if ((Math.abs(offsetX - this.downX) > 10.0F) || (Math.abs(offsetY - this.downY) > 10.0F)) {
          break;
        }
        this.selectedColumn = ((int)(offsetX / (DateSelectView.this.cellWidth + DateSelectView.this.gap)));
        this.selectedRow = ((int)(offsetY / (DateSelectView.this.cellWidth + DateSelectView.this.gap)));
        // Maps the cell to a day of the month. For example, with startIndex 3, row 0 column 3
        // gives day 1 and row 1 column 0 gives day 5; the leading blank cells give zero or less.
        int clickDate = this.selectedRow * 7 + this.selectedColumn - this.startIndex + 1;
        int maxDate = this.monthCursor.getActualMaximum(Calendar.DATE);
        AppLogger.log("DateSelectView onTouchEvent day:" + clickDate + "  ,maxDay:" + maxDate + "  startIndex:" + this.startIndex);
        AppLogger.log("DateSelectView onTouchEvent selectRow:" + this.selectedRow + "  ,selectColumn:" + this.selectedColumn);

        Calendar todayCal = Calendar.getInstance();

        int nowYear = todayCal.get(Calendar.YEAR);
        int nowMonth = todayCal.get(Calendar.MONTH);
        int nowDate = todayCal.get(Calendar.DATE);

        todayCal.set(nowYear, nowMonth, nowDate, 0, 0, 0);

        Calendar tmpCalendar = Calendar.getInstance();
        tmpCalendar.set(this.displayYear, this.displayMonth, clickDate, 0, 0, 0);

        // A tap is accepted only when getDayIndex is non-negative, when in "退房" mode it is not
        // today or yesterday of the current month, when the day lies in 1..maxDate, and when
        // selectAny is set or the date has a non-empty mark.
        if ((DateUtils.getDayIndex(tmpCalendar) >= 0)
            && ((StringUtils.isEmpty(DateSelectView.this.dateMode)) || (!DateSelectView.this.dateMode.equals("退房")) || (nowYear != this.displayYear) || (nowMonth != this.displayMonth) || (clickDate != nowDate - 1))
            && ((StringUtils.isEmpty(DateSelectView.this.dateMode)) || (!DateSelectView.this.dateMode.equals("退房")) || (nowYear != this.displayYear) || (nowMonth != this.displayMonth) || (clickDate != nowDate))
            && (clickDate >= 1) && (clickDate <= maxDate)
            && ((DateSelectView.this.selectAny) || (!StringUtils.isEmpty((String)DateSelectView.this.dateMarks.get(formatDate(this.displayYear, this.displayMonth, clickDate))))))
        {
          // The cache is written before redrawing, so onDraw and drawDayWithPrice highlight the
          // new date and drop the old one.
          DateSelectView.this.pageCache.setCheckIndate(formatDate(this.displayYear, this.displayMonth, clickDate));
          String checkIndate = DateSelectView.this.pageCache.getCheckIndate();
          for (String monthKey : DateSelectView.this.selectedMonths) {
            checkIndate.split(",")[0].equals(monthKey.split(",")[0]);
          }
          // In hotel mode the old selection may be in a different month, so all six months are
          // redrawn.
          if (DateSelectView.this.sourceType.equals("show_hotel_only")) {
            for (int i = 0; i < 6; i++) {
              View cell = DateSelectView.this.hostView.getChildAt(2 + 3 * i);
              cell.invalidate();
            }
          }
          invalidate();
          if (DateSelectView.this.clickListener != null) {
            DateSelectView.this.clickListener.onClick(formatDate(this.displayYear, this.displayMonth, clickDate));
          }
          if ((DateSelectView.this.listener != null) && (!DateSelectView.this.notifyEnabled)) {
            DateSelectView.this.listener.onDateSelected();
          }
        }
        break;
      }
      // Returning true keeps this view receiving the move and up events of the gesture.
      return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
      super.onDraw(canvas);
      AppLogger.log("DateSelectView onDraw....");
      // Starts at the first of the shown month; drawDay advances drawCalendar after each cell of
      // this month.
      this.drawCalendar.set(this.displayYear, this.displayMonth, 1, 0, 0, 0);

      for (int y = 0; y < getRowCount(); y++) {
        for (int x = 0; x < 7; x++) {
          if (y == 0) {
            // Cells in the first row before startIndex are blank and only filled with the disabled
            // colour.
            if (x >= this.startIndex)
              drawDay(this.drawCalendar, x, y, canvas);
            else
              canvas.drawRect(DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y, DateSelectView.this.cellWidth * (x + 1) + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * (y + 1) + DateSelectView.this.gap * y, this.disabledPaint);
          }
          else
          {
            drawDay(this.drawCalendar, x, y, canvas);
          }
        }
      }
    }
    /**
     * Draws one cell at column x and row y for the day in drawCalendar, then advances drawCalendar
     * only if that day belongs to the shown month.
     */
    private void drawDay(Calendar drawCalendar, int x, int y, Canvas canvas) {
      int drawDay = drawCalendar.get(Calendar.DATE);
      int drawMonth = drawCalendar.get(Calendar.MONTH);
      int drawDayMax = drawCalendar.getActualMaximum(Calendar.DATE);
      int drawYear = drawCalendar.get(Calendar.YEAR);

      String day = Integer.toString(drawDay);

      // The paints are shared across cells and drawDayWithPrice may leave them white, so both are
      // reset at the start of each cell.
      this.textPaint.setColor(-12763843);
      this.pricePaint.setColor(-16740097);

      // After the last day, the advance moves drawCalendar into the next month, so every remaining
      // cell in the grid takes the else branch and is filled as disabled.
      if ((drawMonth == this.displayMonth) && (drawDay <= drawDayMax)) {
        Calendar nowCal = Calendar.getInstance();
        int nowYear = nowCal.get(Calendar.YEAR);
        int nowMonth = nowCal.get(Calendar.MONTH);
        int nowDate = nowCal.get(Calendar.DATE);
        nowCal.set(nowYear, nowMonth, nowDate, 0, 0, 0);

        // With date marks present, past days are greyed and a cell shows text only in its label
        // colour unless it has a mark. Without marks, enablement comes from DateUtils.getDayIndex
        // instead.
        if ((DateSelectView.this.dateMarks != null) && (DateSelectView.this.dateMarks.size() > 0))
        {
          // Any date before today's date gets the disabled fill.
          if ((drawYear < nowYear) || ((nowYear == drawYear) && (drawMonth < nowMonth)) || ((nowYear == drawYear) && (nowMonth == drawMonth) && (drawDay < nowDate)))
          {
            canvas.drawRect(DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y, DateSelectView.this.cellWidth * (x + 1) + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * (y + 1) + DateSelectView.this.gap * y, this.disabledPaint);
            this.textPaint.setColor(-4934476);
          }
          else {
            canvas.drawRect(DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y, DateSelectView.this.cellWidth * (x + 1) + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * (y + 1) + DateSelectView.this.gap * y, this.enabledPaint);
            this.textPaint.setColor(-12763843);
          }
          Calendar tmpCalendar = Calendar.getInstance();
          tmpCalendar.set(Calendar.HOUR_OF_DAY, 0);
          tmpCalendar.set(Calendar.MINUTE, 0);
          tmpCalendar.set(Calendar.SECOND, 0);

          // Today and the next day are shown by the labels "今天" and "明天". "后天" is used for the day
          // after only outside "show_hotel_only" mode, otherwise the number stays.
          if (DateUtils.compareDay(drawCalendar, tmpCalendar) == 0) {
            day = "今天";
          }

          tmpCalendar.add(Calendar.DATE, 1);
          if (DateUtils.compareDay(drawCalendar, tmpCalendar) == 0) {
            day = "明天";
          }

          tmpCalendar.add(Calendar.DATE, 1);
          if ((!DateSelectView.this.sourceType.equals("show_hotel_only")) && (DateUtils.compareDay(drawCalendar, tmpCalendar) == 0)) {
            day = "后天";
          }
          // Marks are keyed by formatDate's yyyy-MM-dd form, so a key in any other form never
          // matches.
          String price = (String)DateSelectView.this.dateMarks.get(formatDate(drawYear, drawMonth, drawDay));

          Rect dateRect = new Rect();

          this.textPaint.getTextBounds(day, 0, day.length(), dateRect);
          if (!StringUtils.isEmpty(price)) {
            this.textPaint.setColor(-12763843);
            drawDayWithPrice(drawCalendar, canvas, x, y, day, price);
          }
          else
          {
            this.textPaint.setColor(-4934476);
            // Centres the text in the cell. For example, with cellWidth 100, bounds centerX 10 and
            // centerY -7, the x offset is 40 and the baseline sits 57 px below the cell top.
            canvas.drawText(day, DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x + (DateSelectView.this.cellWidth - dateRect.centerX() * 2) / 2, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y + (DateSelectView.this.cellWidth - dateRect.centerY() * 2) / 2, this.textPaint);
          }
        }
        else {
          // Without marks, enablement depends only on the index DateUtils returns: -1 and -2 get
          // the disabled fill and grey text.
          int dateNum2 = DateUtils.getDayIndex(drawCalendar);
          AppLogger.log("...index..." + dateNum2);
          if ((dateNum2 != -2) && (dateNum2 != -1)) {
            AppLogger.log("...222...");
            canvas.drawRect(DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y, DateSelectView.this.cellWidth * (x + 1) + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * (y + 1) + DateSelectView.this.gap * y, this.enabledPaint);
            this.textPaint.setColor(-12763843);
          } else {
            AppLogger.log("...111...");
            canvas.drawRect(DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y, DateSelectView.this.cellWidth * (x + 1) + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * (y + 1) + DateSelectView.this.gap * y, this.disabledPaint);
            this.textPaint.setColor(-4934476);
          }
          // In "退房" mode, index 0 is also painted over as disabled.
          if ((dateNum2 == 0) && (DateSelectView.this.dateMode.equals("退房"))) {
            AppLogger.log("...index==0 ...退房...");
            canvas.drawRect(DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y, DateSelectView.this.cellWidth * (x + 1) + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * (y + 1) + DateSelectView.this.gap * y, this.disabledPaint);
            this.textPaint.setColor(-4934476);
          }

          Calendar tmpCalendar2 = Calendar.getInstance();
          tmpCalendar2.set(Calendar.HOUR_OF_DAY, 0);
          tmpCalendar2.set(Calendar.MINUTE, 0);
          tmpCalendar2.set(Calendar.SECOND, 0);

          if (DateUtils.compareDay(drawCalendar, tmpCalendar2) == 0) {
            day = "今天";
          }

          tmpCalendar2.add(Calendar.DATE, 1);
          if (DateUtils.compareDay(drawCalendar, tmpCalendar2) == 0) {
            day = "明天";
          }

          tmpCalendar2.add(Calendar.DATE, 1);
          if ((!DateSelectView.this.sourceType.equals("show_hotel_only")) && (DateUtils.compareDay(drawCalendar, tmpCalendar2) == 0)) {
            day = "后天";
          }

          String drawDate3 = formatDate(drawYear, drawMonth, drawDay);

          String checkInDate = DateSelectView.this.pageCache.getCheckIndate();

          // The day labels use a larger 16 sp size, and other days reset the shared paint to
          // textSize so the larger size does not carry over to later cells.
          if ((!TextUtils.isEmpty(day)) && ((day.equals("今天")) || (day.equals("明天")) || (day.equals("后天"))))
          {
            this.textPaint.setColor(-2947211);

            float textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0F, DateSelectView.this.context.getResources().getDisplayMetrics());
            this.textPaint.setTextSize(textSize);
          } else {
            this.textPaint.setTextSize(DateSelectView.this.textSize);
          }

          Rect rect2 = new Rect();
          this.textPaint.getTextBounds(day, 0, day.length(), rect2);

          // The selected check-in cell is drawn through drawDayWithPrice with dateMode as its
          // under-text, which also gives it the highlight fill.
          if ((!StringUtils.isEmpty(checkInDate)) && (!StringUtils.isEmpty(DateSelectView.this.dateMode)) && (checkInDate.equals(drawDate3)))
          {
            AppLogger.log("...&& checkInDate.equals(drawDate)..." + DateSelectView.this.dateMode + "。。checkInDate: " + checkInDate + "。。drawDate: " + drawDate3);
            drawDayWithPrice(drawCalendar, canvas, x, y, day, DateSelectView.this.dateMode);
          }
          else
          {
            canvas.drawText(day, DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x + (DateSelectView.this.cellWidth - rect2.centerX() * 2) / 2, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y + (DateSelectView.this.cellWidth - rect2.centerY() * 2) / 2, this.textPaint);
          }
        }
        // Advances only within the shown month.
        drawCalendar.add(Calendar.DATE, 1);
      }
      else {
        canvas.drawRect(DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y, DateSelectView.this.cellWidth * (x + 1) + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * (y + 1) + DateSelectView.this.gap * y, this.disabledPaint);
      }
      // Draws the separator along the top edge of row y across the full view width, once for each
      // cell in the row.
      canvas.drawLine(0.0F, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y, this.viewWidth, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y, this.linePaint);
    }

    /**
     * Draws a day with a smaller text under it, and fills the cell with the range colour when it
     * is the cached check-in date.
     */
    private void drawDayWithPrice(Calendar drawCalendar, Canvas canvas, int x, int y, String day, String price)
    {
      int drawDay = drawCalendar.get(Calendar.DATE);
      int drawMonth = drawCalendar.get(Calendar.MONTH);
      int drawYear = drawCalendar.get(Calendar.YEAR);

      Rect dayRect = new Rect();
      this.textPaint.getTextBounds(day, 0, day.length(), dayRect);

      Rect priceRect = new Rect();
      // Reset first because an earlier cell may have shrunk the shared price paint.
      this.pricePaint.setTextSize(DateSelectView.this.smallTextSize);
      this.pricePaint.getTextBounds(price, 0, price.length(), priceRect);

      // If the under-text is wider than a cell, its size is scaled so each character gets an equal
      // share. For example, a 100 px cell with 5 characters gives size 20.
      if (priceRect.centerX() * 2 > DateSelectView.this.cellWidth) {
        int size = DateSelectView.this.cellWidth / price.length();

        this.pricePaint.setTextSize(size);
      }

      this.textPaint.setColor(-12763843);

      this.pricePaint.getTextBounds(price, 0, price.length(), priceRect);

      String checkInDate = DateSelectView.this.pageCache.getCheckIndate();
      String drawDate = formatDate(drawYear, drawMonth, drawDay);

      // The highlight turns both texts white on the range fill; drawDay resets these colours for
      // the next cell.
      if ((!StringUtils.isEmpty(checkInDate)) && (checkInDate.equals(drawDate)))
      {
        canvas.drawRect(DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y, DateSelectView.this.cellWidth * (x + 1) + DateSelectView.this.gap * (x + 1) + x, DateSelectView.this.cellWidth * (y + 1) + DateSelectView.this.gap * y, this.rangePaint);
        this.pricePaint.setColor(Color.WHITE);
        this.textPaint.setColor(Color.WHITE);
      }
      AppLogger.log("DateSelectView drawText :" + dayRect.height() + "  " + dayRect.centerX() + "  " + dayRect.centerY());
      // The value "train" and, for "from_visa", the value "0" only enable the cell: the day alone
      // is drawn centred, without under-text.
      if (price.equals("train")) {
        canvas.drawText(day, DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x + (DateSelectView.this.cellWidth - dayRect.centerX() * 2) / 2, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y + (DateSelectView.this.cellWidth - dayRect.centerY() * 2) / 2, this.textPaint);
      }
      else if ((DateSelectView.this.sourceType.equals("from_visa")) && (price.equals("0"))) {
        canvas.drawText(day, DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x + (DateSelectView.this.cellWidth - dayRect.centerX() * 2) / 2, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y + (DateSelectView.this.cellWidth - dayRect.centerY() * 2) / 2, this.textPaint);
      }
      else {
        System.out.println("drawDate = " + drawDate);
        System.out.println("drawDate = " + drawDate);
        System.out.println("drawDate = " + drawDate);
        // Day above, under-text below. For example, with cellWidth 100, under-text height 10 and
        // day height 14, the baselines are 40 + 7 = 47 and 62 + 7 = 69 px below the cell top,
        // using integer division.
        canvas.drawText(day, DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x + (DateSelectView.this.cellWidth - dayRect.centerX() * 2) / 2, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y + (DateSelectView.this.cellWidth - priceRect.height() - 10) / 2 + dayRect.height() / 2, this.textPaint);
        canvas.drawText(price, DateSelectView.this.cellWidth * x + DateSelectView.this.gap * (x + 1) + x + (DateSelectView.this.cellWidth - priceRect.centerX() * 2) / 2, DateSelectView.this.cellWidth * y + DateSelectView.this.gap * y + (DateSelectView.this.cellWidth + priceRect.height() + 15) / 2 + dayRect.height() / 2, this.pricePaint);
      }
    }

    /**
     * Builds yyyy-MM-dd from a zero-based month, padding month and day to two digits; for example
     * month 2 and day 5 give "-03-05". This is the form used for mark keys and the cached check-in
     * date.
     */
    private String formatDate(int year, int month, int day)
    {
      return year + "-" + (month + 1 < 10 ? "0" + (month + 1) : new StringBuilder().append(month + 1).toString()) + "-" + (day < 10 ? "0" + day : day + "");
    }

    /**
     * Rounds (days in month + startIndex) / 7 up; for example 31 days with startIndex 5 give 36,
     * so 6 rows, and 28 days with startIndex 0 give 4 rows.
     */
    private int getRowCount() {
      int days = this.monthCursor.getActualMaximum(Calendar.DATE) + this.startIndex;
      if (days % 7 == 0) {
        return days / 7;
      }

      return days / 7 + 1;
    }
  }

  /**
   * Callback for an accepted tap, given the date as yyyy-MM-dd.
   */
  public static abstract interface OnClick
  {
    public abstract void onClick(String date);
  }

  /** 上一月 */
  static class PrevMonthClickListener implements View.OnClickListener {
    /**
     * Holds the outer view so the click can reach its current monthView.
     */
    private final DateSelectView view;

    PrevMonthClickListener(DateSelectView view) {
      this.view = view;
    }

    @Override
    public void onClick(View v) {
      // Acts on the most recently added MonthView, which in the non-hotel layout is the only one.
      view.monthView.previousMonth();
    }
  }

  /** 下一月 */
  static class NextMonthClickListener implements View.OnClickListener {
    private final DateSelectView view;

    NextMonthClickListener(DateSelectView view) {
      this.view = view;
    }

    @Override
    public void onClick(View v) {
      // Like the previous-month listener, moves only the most recently added MonthView.
      view.monthView.nextMonth();
    }
  }

  /** 按住日历时不让外层滚动抢走手势，选日期由 MonthView 自己处理 */
  static class MonthTouchListener implements View.OnTouchListener {
    private final DateSelectView view;

    MonthTouchListener(DateSelectView view) {
      this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (v.getParent() != null) {
        // Stops the parent from intercepting for the whole gesture and releases it on ACTION_UP or
        // ACTION_CANCEL, so scrolling works again between gestures.
        v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
            && event.getAction() != MotionEvent.ACTION_CANCEL);
      }
      // Returning false lets the event go on to MonthView.onTouchEvent, which does the swiping and
      // date picking.
      return false;
    }
  }
}
