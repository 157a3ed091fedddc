/*
 * Draws a tappable month-grid date picker with a price in each day cell. selectDate parses a
 * year-month, adds a week-title row that also fixes the cell size, then adds a MonthView sized to
 * that month's rows. Each MonthView paints days from maps keyed by yyyy-MM-dd strings (price, sale
 * status, subtitle, holiday mark) and highlights the date held in the shared page cache. A tap on
 * an allowed priced day writes that date and price into the cache, moves the highlight and hands
 * the date to the OnClick listener, whose result decides whether the DateSelectListener is told.
 */
package com.tellevio.android.holiday.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.android.foundation.business.VacationManager;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class DateView extends LinearLayout
{

	/**
	 * Month last opened by selectDate; getMonthTitle reads it and returns null until a parse has
	 * succeeded.
	 */
	private Calendar displayedMonth;

	private MonthView currentMonthView = null;
	/**
	 * Month view that holds the highlighted date. A tap or a draw of the cached check-in date
	 * claims it, and a tap invalidates the previous owner so that its highlight is redrawn away.
	 */
	private MonthView selectedMonthView = null;

	/**
	 * Price text per formatDate key. drawDay also sets entries to null for sold-out or presale
	 * days once they are drawn.
	 */
	private HashMap<String, String> priceMap = new HashMap<String, String>();
	private HashMap<String, String> statusMap = new HashMap<String, String>();

	private String defaultText = "";

	private int viewWidth;

	private int priceTextSize;
	private DateSelectListener dateSelectListener;
	private boolean allowDateWithoutPrice = false;
	private boolean keepPickerOpen = false;
	private Context context;
	private SimpleDateFormat monthFormat = null;
	/**
	 * Without this listener onTouchEvent ignores every tap.
	 */
	private OnClick dayClickListener;
	private Map<String, String> holidayMap;

	/**
	 * drawDay reads the check-in date from this cache to highlight a cell, and a tap writes the
	 * date and its price back.
	 */
	private PageDataCache pageDataCache;

	private int dayTextSize;

	private double selectedPrice = 0.0D;

	private HashMap<String, String> subtitleMap = new HashMap<String, String>();

	public DateView(Context context, int width)
	{
		super(context);
		this.context = context;
		// The application context must be the app's own Application subclass, or this cast throws
		// ClassCastException.
		this.pageDataCache = ((LvmmApplication) context.getApplicationContext()).pageDataCache;
		this.viewWidth = width;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// These sizes follow the user's font scale. For example,
		// 14sp at density 3 and scale 1 gives 42px.
		this.dayTextSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F, context.getResources().getDisplayMetrics()));
		this.priceTextSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0F, context.getResources().getDisplayMetrics()));
		this.markTextSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0F, context.getResources().getDisplayMetrics()));
		this.smallDayTextSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0F, context.getResources().getDisplayMetrics()));
		// Parsing with this pattern yields the 1st of the month at midnight, which MonthView needs
		// to compute its first-day offset.
		this.monthFormat = new SimpleDateFormat("yyyy-MM");
		// Holiday info keyed by the same date strings; drawDay splits each value on underscores.
		this.holidayMap = VacationManager.getInstance().getVacationMap();
	}

	private int cellSize;
	// 单元格间距，未赋值，保持为 0
	private int cellGap;
	private int markTextSize;
	private int smallDayTextSize;

	public void addWeekTitles(Context context)
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		// Integer width of one day column: a 1080px view gives 154px, and the 2px remainder goes
		// unused. addMonthView and every touch and draw calculation rely on this value, so this
		// method must run first.
		this.cellSize = (this.viewWidth / 7);
		String[] weeks = getResources().getStringArray(R.array.hotel_week_days);

		for (int i = 0; i < weeks.length; i++)
		{
			TextView textView = new TextView(context);
			textView.setText(weeks[i]);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(14.0F);
			textView.setTextColor(-10066330);
			// The first and last titles get the highlight colour, the same colour drawDay gives
			// priced days in columns 0 and 6.
			if ((i == 0) || (i == weeks.length - 1)) {
				textView.setTextColor(-2745985);
			}
			layout.addView(textView, this.cellSize + this.cellGap, LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// A width of -1 is MATCH_PARENT, and the title row is 25dp tall.
		addView(layout, -1, DisplayUtils.dip2px(context, 25));
	}

	public void addMonthView(Context context, int width, Calendar calendar)
	{
		this.currentMonthView = new MonthView(context, width, calendar);
		this.currentMonthView.setBackgroundColor(Color.WHITE);
		int rowCount = this.currentMonthView.getRowCount();
		// The height is exactly rows times cell size, matching getRowCount, so a month that spans
		// six rows fits.
		addView(this.currentMonthView, -1, rowCount * (this.cellSize + this.cellGap));
	}

	public void selectDate(String yearMonth)
	{
		// Prices must be set before this call; with a null or empty price map no titles or grid
		// are added.
		if ((this.priceMap == null) || (this.priceMap.size() <= 0)) {
			return;
		}
		Calendar targetCal = Calendar.getInstance();
		Date date = null;
		try {
			// A string not in yyyy-MM form leaves date null, the exception is swallowed, and
			// nothing is added.
			date = this.monthFormat.parse(yearMonth);
		} catch (Exception e) {
		}
		if (date != null) {
			targetCal.setTime(date);
			
			this.displayedMonth = targetCal;
			// Titles go first because they set cellSize, which addMonthView uses for the grid
			// height; each call appends new rows and does not replace old ones.
			addWeekTitles(this.context);
			addMonthView(this.context, this.viewWidth, targetCal);
		}
	}

	/**
	 * Values are matched against DisplayType constant names for each date key; drawDay reads this
	 * map without a null check, so it must not be null.
	 */
	public void setStatusMap(HashMap<String, String> statusMap)
	{
		this.statusMap = statusMap;
	}

	/**
	 * drawDay reads this map without a null check, so it must not be null.
	 */
	public void setSubtitleMap(HashMap<String, String> subtitleMap)
	{
		this.subtitleMap = subtitleMap;
	}

	public void setPriceMap(HashMap<String, String> priceMap)
	{
		this.priceMap = priceMap;
	}

	public String getMonthTitle()
	{
		String result = null;
		if (this.displayedMonth != null) {
			// Calendar.MONTH is zero-based, hence the +1.
			result = this.displayedMonth.get(Calendar.YEAR) + "年" + (this.displayedMonth.get(Calendar.MONTH) + 1) + "月";
		}
		return result;
	}

	/**
	 * drawDay compares this with each day's parsed price by exact double equality.
	 */
	public void setSelectedPrice(double price)
	{
		this.selectedPrice = price;
	}

	public MonthView getSelectedMonthView()
	{
		return this.selectedMonthView;
	}

	public class MonthView extends View
	{

		private Paint linePaint = new Paint();
		private Paint dayPaint = new Paint();
		private Paint pricePaint = new Paint();
		private Paint markPaint = new Paint();
		private Paint subtitlePaint = new Paint();
		private Paint selectedBgPaint = new Paint();
		private Paint selectedDayPaint = new Paint();

		private int touchColumn = -1;
		private int touchRow = -1;

		private float downX;
		private float downY;
		private int shownYear;
		private int shownMonth;
		/**
		 * Number of blank cells before day 1 in row 0, taken from DAY_OF_WEEK minus 1, so column 0
		 * is Sunday.
		 */
		private int firstDayOffset;
		private Calendar monthCalendar;

		/**
		 * Reused on every draw and stepped one day per painted cell.
		 */
		private Calendar drawCalendar = Calendar.getInstance();

		private int lineWidth;

		public MonthView(Context context, int width, Calendar calendar)
		{
			super(context);
			this.lineWidth = width;

			this.linePaint.setColor(-2236963);

			this.linePaint.setAntiAlias(true);

			this.dayPaint.setColor(-10066330);

			this.dayPaint.setAntiAlias(true);
			this.dayPaint.setTextSize(DateView.this.dayTextSize);
			this.dayPaint.setFakeBoldText(true);

			this.pricePaint.setColor(-10066330);
			this.pricePaint.setTextSize(DateView.this.priceTextSize);
			this.pricePaint.setAntiAlias(true);
			this.pricePaint.setFakeBoldText(true);

			this.markPaint.setColor(-2745985);
			this.markPaint.setTextSize(DateView.this.markTextSize);
			this.markPaint.setAntiAlias(true);
			this.markPaint.setFakeBoldText(true);

			this.subtitlePaint.setColor(-35827);
			this.subtitlePaint.setTextSize(DateView.this.markTextSize);
			this.subtitlePaint.setAntiAlias(true);
			this.subtitlePaint.setFakeBoldText(true);

			this.selectedBgPaint.setColor(-2745985);

			this.selectedBgPaint.setAntiAlias(true);

			this.selectedDayPaint.setColor(Color.WHITE);
			this.selectedDayPaint.setTextSize(DateView.this.dayTextSize);
			this.selectedDayPaint.setAntiAlias(true);
			this.selectedDayPaint.setFakeBoldText(true);

			// A given calendar should sit on the 1st of the month, as the one from selectDate
			// does, since firstDayOffset is read from its weekday.
			if (calendar != null)
			{
				this.monthCalendar = calendar;
				this.shownYear = calendar.get(Calendar.YEAR);
				this.shownMonth = calendar.get(Calendar.MONTH);
			}
			else
			{
				// Without a calendar, the month comes from the cached check-in date, read by
				// position as yyyy-MM-dd; a value that is shorter or not numeric throws.
				String checkIndate = DateView.this.pageDataCache.getCheckIndate();
				this.shownYear = Integer.parseInt(checkIndate.substring(0, 4));
				this.shownMonth = (Integer.parseInt(checkIndate.substring(5, 7)) - 1);
				this.monthCalendar = Calendar.getInstance();
			
				this.monthCalendar.set(this.shownYear, this.shownMonth, 1, 0, 0, 0);
			}	
			this.firstDayOffset = (this.monthCalendar.get(Calendar.DAY_OF_WEEK) - 1);
		}

		public boolean onTouchEvent(MotionEvent event)
		{
			// Returning true for every event keeps the
			// up event coming after the down.
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				this.downX = event.getX();
				this.downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float x = event.getX();
				float y = event.getY();
				// A tap counts only if the finger moved at most 10px on each axis between down and
				// up, so drags are ignored.
				if ((Math.abs(x - this.downX) <= 10.0F) && (Math.abs(y - this.downY) <= 10.0F))
				{
					// touch 的目标位置 列，行，和日期
					this.touchColumn = (int) (x / (DateView.this.cellSize + DateView.this.cellGap));
					this.touchRow = (int) (y / (DateView.this.cellSize + DateView.this.cellGap));
					// With cellSize 154 and no gap, a tap at x 400, y 200 hits column 2, row 1. If
					// firstDayOffset is 3, day = 7 + 2 - 3 + 1 = 7. A tap in a leading blank cell
					// gives a day below 1, and a tap past the month gives a day above maxDate.
					int day = this.touchRow * 7 + this.touchColumn - this.firstDayOffset + 1;
					
					int maxDate = this.monthCalendar.getActualMaximum(Calendar.DATE);
					Calendar todayTmp = Calendar.getInstance();
					
					
					Calendar todayFormat = Calendar.getInstance();
					todayFormat.set(todayTmp.get(Calendar.YEAR), todayTmp.get(Calendar.MONTH), todayTmp.get(Calendar.DATE), 0, 0, 0);

					
					Calendar targetCal = Calendar.getInstance();
					targetCal.set(this.shownYear, this.shownMonth, day, 0, 0, 0);

					// Calendar.set is lenient, so a day of 0 or 32 has already rolled into a
					// neighbouring month here; the checks that follow still reject any day outside
					// 1 to maxDate.
					if (DateUtils.compareToToday(targetCal) < 0) {
						return true;
					}
					if (day < 1) {
						return true;
					}
					if (day > maxDate) {
						return true;
					}

					// A listener is required, and unless allowDateWithoutPrice is true the day
					// needs a non-empty price entry; sold-out and presale days fail here once
					// drawDay has nulled their entry.
					if ((DateView.this.dayClickListener == null) || ((!DateView.this.allowDateWithoutPrice) && (StringUtils.isEmpty((String) DateView.this.priceMap.get(formatDate(this.shownYear, this.shownMonth, day))))))
					{
						return true;
					}
					// The date and its price reach the cache before the redraw, so the onDraw
					// triggered below finds this date as the check-in date and paints it
					// highlighted.
					DateView.this.pageDataCache.setCheckIndate(formatDate(this.shownYear, this.shownMonth, day));
					DateView.this.pageDataCache.setChoose_price((String) DateView.this.priceMap.get(formatDate(this.shownYear, this.shownMonth, day)));
					// Another month view may still show the old highlight; invalidating it makes
					// its next draw compare against the new check-in date and drop the highlight.
					if ((DateView.this.selectedMonthView != null) && (DateView.this.selectedMonthView != this))
					{
						MonthView previousMonthView = DateView.this.selectedMonthView;
						previousMonthView.invalidate();
					}
					DateView.this.selectedMonthView = this;
					invalidate();
					// Only a true result, with a DateSelectListener present and keepPickerOpen
					// false, calls onDateSelected.
					if (DateView.this.dayClickListener.onClick(formatDate(this.shownYear, this.shownMonth, day))) {
						if ((DateView.this.dateSelectListener != null) && !DateView.this.keepPickerOpen)
						{
							DateView.this.dateSelectListener.onDateSelected();
						}
					}

				}
			}
			return true;
		}

		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// drawDay advances drawCalendar once per painted cell, so it is reset to the 1st on
			// each draw; without this reset a redraw would start where the last one ended.
			this.drawCalendar.set(this.shownYear, this.shownMonth, 1, 0, 0, 0);
			for (int i = 0; i < getRowCount(); i++) {
				for (int j = 0; j < 7; j++)
				{
					// drawDay recolours these paints for each state, so each cell starts from the
					// base colour.
					this.dayPaint.setColor(-10066330);
					this.pricePaint.setColor(-10066330);
					// Row 0 skips the firstDayOffset leading columns so that day 1 lands under its
					// weekday; later rows draw every column.
					if (i == 0)
					{
						if (j >= this.firstDayOffset) {
							drawDay(this.drawCalendar, j, i, canvas);
						}
					}
					else {
						drawDay(this.drawCalendar, j, i, canvas);
					}
				}
			}
		}

		/**
		 * Builds the map key with a zero-padded month and day: month index 8 and day 5 become the
		 * year followed by -09-05.
		 */
		private String formatDate(int year, int monthZeroBased, int day)
		{
			String yearString = year + "-";
			String monthString = "";

			if (monthZeroBased + 1 < 10) {
				monthString = "0" + (monthZeroBased + 1);
			} else {
				monthString = Integer.toString(monthZeroBased + 1);
			}
			String dayString = "";
			if (day < 10) {
				dayString = "0" + day;
			} else {
				dayString = day + "";
			}

			return yearString + monthString + "-" + dayString;
		}

		private void drawDay(Calendar cal, int col, int row, Canvas canvas)
		{
			int day = cal.get(Calendar.DATE);
			int month = cal.get(Calendar.MONTH);
			int maxDate = cal.getActualMaximum(Calendar.DATE);
			int year = cal.get(Calendar.YEAR);
			String text = Integer.toString(day);

			if ((month == this.shownMonth) && (day <= maxDate))
			{
				Calendar todayTmp = Calendar.getInstance();
				Calendar todayFormat = Calendar.getInstance();
				todayFormat.set(todayTmp.get(Calendar.YEAR), todayTmp.get(Calendar.MONTH), todayTmp.get(Calendar.DATE), 0, 0, 0);

				// With a null or empty price map no day text is drawn, only the row line, though
				// the date still advances.
				if ((DateView.this.priceMap != null) && (DateView.this.priceMap.size() > 0))
				{
					String price = (String) DateView.this.priceMap.get(formatDate(year, month, day));
					String holidayInfo = null;
					if ((DateView.this.holidayMap == null) || (DateView.this.holidayMap.size() <= 0)) {
						holidayInfo = null;
					} else {
						holidayInfo = (String) DateView.this.holidayMap.get(formatDate(year, month, day));
					}
					String mark = null;
					String holidayName = null;
					// A holiday value is either a mark alone or a mark and a name joined by an
					// underscore. One part gives only a corner mark; two parts also give a name
					// that replaces the day number; any other count shows neither.
					if (StringUtils.isNotEmpty(holidayInfo))
					{
						String[] holidayParts = holidayInfo.split("_");
						if (holidayParts.length == 1) {
							mark = holidayParts[0];
						} else if (holidayParts.length == 2) {
							mark = holidayParts[0];
							holidayName = holidayParts[1];
						}
					}
					String subtitle = (String) DateView.this.subtitleMap.get(formatDate(year, month, day));

					Calendar todayCalDateOnly = Calendar.getInstance();
					todayCalDateOnly.set(Calendar.HOUR_OF_DAY, 0);
					todayCalDateOnly.set(Calendar.MINUTE, 0);
					todayCalDateOnly.set(Calendar.SECOND, 0);

					// A copy of now with the time of day zeroed is stepped forward one day at a
					// time, so today and the next two days get relative labels in place of
					// numbers.
					if (DateUtils.compareDays(cal, todayCalDateOnly) == 0) {
						text = "今天";
					}
					todayCalDateOnly.add(Calendar.DATE, 1);
					if (DateUtils.compareDays(cal, todayCalDateOnly) == 0) {
						text = "明天";
					}
					todayCalDateOnly.add(Calendar.DATE, 1);
					if (DateUtils.compareDays(cal, todayCalDateOnly) == 0) {
						text = "后天";
					}

					Rect rect = new Rect();
					this.dayPaint.getTextBounds(text, 0, text.length(), rect);

					// Only these two mark strings set markPaint's colour.
					if ("休".equals(mark)) {
						this.markPaint.setColor(-11678961);
					} else if ("班".equals(mark)) {
						this.markPaint.setColor(-2745985);
					}
					this.subtitlePaint.setColor(-35827);
					// Days without a price get their own day colour. Priced days in columns 0 and
					// 6, or with a relative label, get the highlight colour.
					if (TextUtils.isEmpty(price))
					{
						this.dayPaint.setColor(-5592406);
					}
					else
					{
						if ((col == 0) || (col == 6)) {
							this.dayPaint.setColor(-2745985);
						}
						if (!TextUtils.isEmpty(text)) {
							if ((text.equals("今天")) || (text.equals("明天")) || (text.equals("后天"))) {
								this.dayPaint.setColor(-2745985);
							}
						}
						if ((col == 0) || (col == 6)) {
							this.pricePaint.setColor(-2745985);
						}
						// The currency sign is stripped and the rest is parsed. An exact match
						// with selectedPrice recolours the price, and text that does not parse
						// keeps its colour.
						String priceNumber = price.replace("¥", "");
						try
						{
							double wp = Double.parseDouble(priceNumber);
							if (wp == DateView.this.selectedPrice) {
								this.pricePaint.setColor(-11678961);
							}
						}
						catch (Exception e)
						{
						}
					}

					// 售罄或预售状态时显示状态文字，并清除该日价格
					if (RopTicketTimePriceResponse.DisplayType.DISPLAY_SOLD_OUT.name().equals(DateView.this.statusMap.get(formatDate(year, month, day)))) {
						price = RopTicketTimePriceResponse.DisplayType.DISPLAY_SOLD_OUT.getValue();
						this.dayPaint.setColor(-5592406);
						this.pricePaint.setColor(-5592406);
						// With this entry nulled, a later tap on the day fails the price check in
						// onTouchEvent unless allowDateWithoutPrice is true.
						DateView.this.priceMap.put(formatDate(year, month, day), null);
					} else if (RopTicketTimePriceResponse.DisplayType.PRESELL_NOW.name().equals(DateView.this.statusMap.get(formatDate(year, month, day)))) {
						price = RopTicketTimePriceResponse.DisplayType.PRESELL_NOW.getValue();
						this.dayPaint.setColor(-5592406);
						this.pricePaint.setColor(-5592406);
						DateView.this.priceMap.put(formatDate(year, month, day), null);
					} else if (RopTicketTimePriceResponse.DisplayType.PRESELL_AFTER.name().equals(DateView.this.statusMap.get(formatDate(year, month, day)))) {
						price = RopTicketTimePriceResponse.DisplayType.PRESELL_AFTER.getValue();
						this.dayPaint.setColor(-5592406);
						this.pricePaint.setColor(-5592406);
						DateView.this.priceMap.put(formatDate(year, month, day), null);
					}

					// Status text counts as a price here, so sold-out and presale days still use
					// the two-line layout.
					if (!StringUtils.isEmpty(price))
					{
						// A holiday name replaces the day number but not a relative label; either
						// kind of word uses the smaller day text size.
						if (StringUtils.isNotEmpty(holidayName) && (!"今天".equals(text)) && (!"明天".equals(text)) && (!"后天".equals(text))) {
							text = holidayName;
						}
						if (StringUtils.isNotEmpty(holidayName) || ("今天".equals(text)) || ("明天".equals(text)) || ("后天".equals(text))) {
							this.dayPaint.setTextSize(DateView.this.smallDayTextSize);
						} else {
							this.dayPaint.setTextSize(DateView.this.dayTextSize);
						}

						day = cal.get(Calendar.DATE);
						month = cal.get(Calendar.MONTH);
						year = cal.get(Calendar.YEAR);
						rect = new Rect();
						this.dayPaint.getTextBounds(text, 0, text.length(), rect);

						Rect priceRect = new Rect();
						this.pricePaint.setTextSize(DateView.this.priceTextSize);
						this.pricePaint.getTextBounds(price, 0, price.length(), priceRect);
						// centerX()*2 approximates the text width. When it exceeds the cell, the
						// size becomes cellSize divided by the character count, so 154 / 6 gives
						// 25px for a six-character price.
						if (priceRect.centerX() * 2 > DateView.this.cellSize)
						{
							int wp = DateView.this.cellSize / price.length();
							this.pricePaint.setTextSize(wp);
						}
						this.pricePaint.getTextBounds(price, 0, price.length(), priceRect);
						
						String dateChosen = DateView.this.pageDataCache.getCheckIndate();
						String cellDate = formatDate(year, month, day);
						// The cell that matches the cache's check-in date gets a filled background
						// and white text, and this view becomes selectedMonthView, so a highlight
						// restored from the cache is tracked like a tapped one.
						if ((!StringUtils.isEmpty(dateChosen)) && (dateChosen.equals(cellDate)))
						{
							DateView.this.selectedMonthView = this;
							canvas.drawRect(DateView.this.cellSize * col + DateView.this.cellGap * (col + 1) + col, DateView.this.cellSize * row + DateView.this.cellGap * row, DateView.this.cellSize
											* (col + 1) + DateView.this.cellGap * (col + 1) + col, DateView.this.cellSize * (row + 1) + DateView.this.cellGap * row, this.selectedBgPaint);
							this.pricePaint.setColor(Color.WHITE);
							this.dayPaint.setColor(Color.WHITE);
							this.markPaint.setColor(Color.WHITE);
							this.subtitlePaint.setColor(Color.WHITE);
						}
						// The mark is centred on the left quarter of the cell and the subtitle
						// below on the right quarter, both a quarter of the cell down from its
						// top.
						if (StringUtils.isNotEmpty(mark))
						{
							Rect markRect = new Rect();
							this.markPaint.getTextBounds(mark, 0, mark.length(), markRect);
							canvas.drawText(mark, DateView.this.cellSize * col + DateView.this.cellGap * (col + 1) + DateView.this.cellSize / 4 - markRect.width() / 2, DateView.this.cellSize * row + DateView.this.cellGap
											* row + DateView.this.cellSize / 4, this.markPaint);
						}
						if (StringUtils.isNotEmpty(subtitle))
						{
							Rect subtitleRect = new Rect();
							this.subtitlePaint.getTextBounds(subtitle, 0, subtitle.length(), subtitleRect);
							canvas.drawText(subtitle, DateView.this.cellSize * col + DateView.this.cellGap * (col + 1) + DateView.this.cellSize * 3 / 4 - subtitleRect.width() / 2, DateView.this.cellSize * row + DateView.this.cellGap
											* row + DateView.this.cellSize / 4, this.subtitlePaint);
						}
						// A price of "train" draws only the day text, centred vertically, with no
						// price line.
						if (price.equals("train")) {
							canvas.drawText(text, DateView.this.cellSize * col + DateView.this.cellGap * (col + 1) + col + (DateView.this.cellSize - rect.centerX() * 2) / 2, DateView.this.cellSize * row + DateView.this.cellGap * row
											+ (DateView.this.cellSize - rect.centerY() * 2) / 2, this.dayPaint);
						}
						else
						{
							// Otherwise the day text sits above centre and the price below it, and
							// the 10 and 15 pixel terms spread the two lines apart.
							canvas.drawText(text, DateView.this.cellSize * col + DateView.this.cellGap * (col + 1) + col + (DateView.this.cellSize - rect.centerX() * 2) / 2, DateView.this.cellSize * row + DateView.this.cellGap * row
											+ (DateView.this.cellSize - priceRect.height() - 10) / 2 + rect.height() / 2, this.dayPaint);
							canvas.drawText(price, DateView.this.cellSize * col + DateView.this.cellGap * (col + 1) + col + (DateView.this.cellSize - priceRect.centerX() * 2) / 2, DateView.this.cellSize * row + DateView.this.cellGap * row
									+ (DateView.this.cellSize + priceRect.height() + 15) / 2 + rect.height() / 2, this.pricePaint);
						}
					}
					else
					{
						// 无价格时只画日期
						this.dayPaint.setTextSize(DateView.this.dayTextSize);
						float left = DateView.this.cellSize * col + DateView.this.cellGap * (col + 1) + col + (DateView.this.cellSize - rect.centerX() * 2) / 2;
						int top = DateView.this.cellSize * row + DateView.this.cellGap * row;
						canvas.drawText(text, left, (DateView.this.cellSize - rect.centerY() * 2) / 2 + top, this.dayPaint);
					}
				}
				// Moves to the next cell's date; once it passes the month's end, the month check
				// above fails and later cells stay empty.
				cal.add(Calendar.DATE, 1);
			}
			// line
			canvas.drawLine(0.0F, DateView.this.cellSize * row + DateView.this.cellGap * row, this.lineWidth, DateView.this.cellSize * row + DateView.this.cellGap * row, linePaint);
		}

		private int getRowCount()
		{
			// Days plus leading blanks, rounded up to whole weeks: 31 days with offset 5 gives 36,
			// so 6 rows, while 28 days with offset 0 gives exactly 4.
			int rowCount = this.monthCalendar.getActualMaximum(Calendar.DATE) + this.firstDayOffset;
			if (rowCount % 7 == 0) {
				rowCount = rowCount / 7;
			} else {
				rowCount = rowCount / 7 + 1;
			}
			return rowCount;
		}
	}

	/**
	 * Receives the tapped date as yyyy-MM-dd; returning true lets the picker report the selection
	 * through DateSelectListener.
	 */
	public static abstract interface OnClick
	{
		public abstract boolean onClick(String date);
	}

	/**
	 * Until this is set, onTouchEvent rejects every tap.
	 */
	public void setDayClickListener(OnClick onClick)
	{
		this.dayClickListener = onClick;
	}

}
