/*
 * Lays out a vertical stack of month calendars from a map of "yyyy-MM-dd" dates to price text, and
 * lets the user pick a day. buildMonths gets the distinct month keys from Utils and, for each one,
 * appends a title, an optional week header and a MonthView grid. Each MonthView draws its days
 * from priceMap, statusMap and the vacation stockMap. It highlights the day equal to the page
 * cache's check-in date. A tap on a bookable day writes that date and its price into the shared
 * PageDataCache, redraws the affected grids and calls the click listener, and then, if the
 * listener returns true, the select callback. selectedView is shared by every grid so the
 * previously highlighted one can be redrawn.
 */
package com.tellevio.android.holiday.view;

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
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.view.DateSelectVerticalView;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.DateSelectCallback;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AroundDateView extends LinearLayout {
	private TextView monthLabel;
	private boolean weekHeaderShown;
	private Context context;
	private PageDataCache pageCache;
	private int dayTextSize;
	private int priceTextSize;
	private int statusTextSize;
	private int viewWidth;
	private DateSelectVerticalView.OnClick clickListener;
	private DateSelectCallback selectCallback;
	private int todayTextSize;
	private int subTextSize;
	private int smallTextSize;
	private Map<String, String> stockMap;
	private MonthView firstMonthView = null;
	/**
	 * The grid that last drew or set the selected date; a tap in another grid invalidates it so
	 * its old highlight is redrawn from the new check-in date.
	 */
	private MonthView selectedView = null;
	/**
	 * Keys come from formatDate ("yyyy-MM-dd"), and values are the text drawn under the day
	 * number; setPrices replaces the reference, and drawDay sets entries to null for sold-out or
	 * presale days.
	 */
	private HashMap<String, String> priceMap = new HashMap<String, String>();
	/**
	 * Values are compared against DISPLAY_SOLD_OUT, PRESELL_NOW and PRESELL_AFTER; a day with one
	 * of these is drawn with a status label instead of its price.
	 */
	private HashMap<String, String> statusMap = new HashMap<String, String>();
	private String placeholderText = "";
	/**
	 * When true, a tap on a day with no price is still accepted; otherwise onTouchEvent requires a
	 * non-empty priceMap entry.
	 */
	private boolean allowEmptyPrice = false;
	private int cellGap;
	/**
	 * Blocks only selectCallback.onSelected; the click listener and the page cache update still
	 * run.
	 */
	private boolean suppressCallback = false;
	private SimpleDateFormat monthFormat = null;
	private double minPrice = 0;
	/**
	 * Seven equal columns from integer division, e.g. a width of 1080 gives 154 per cell and
	 * leaves 2 px unused.
	 */
	private int cellWidth;
	private int cellHeight;

	/**
	 * The context's application object must be an LvmmApplication, because its page cache is read
	 * through a cast; the vacation map is fetched once here and reused for every later draw.
	 */
	public AroundDateView(Context context, int viewWidth, String businessType) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		pageCache = ((LvmmApplication) context.getApplicationContext()).pageDataCache;
		this.viewWidth = viewWidth;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
		dayTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics());//sp转px
		priceTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				context.getResources().getDisplayMetrics());
		statusTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				context.getResources().getDisplayMetrics());
		todayTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				context.getResources().getDisplayMetrics());
		subTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
				context.getResources().getDisplayMetrics());
		smallTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics());
		monthFormat = new SimpleDateFormat("yyyy-MM");
		stockMap = VacationManager.getInstance().getVacationMap();
		// Touch hit-testing and drawing both divide by this value, so the two stay aligned only
		// while it is fixed at construction.
		cellWidth = viewWidth / 7;
		cellHeight = DisplayUtils.dpToPx(60);
	}

	public void setWeekHeaderShown(boolean shown) {
		weekHeaderShown = shown;
	}

	public void setSuppressCallback(boolean suppress) {
		suppressCallback = suppress;
	}

	public void setSelectCallback(DateSelectCallback callback) {
		selectCallback = callback;
	}

	public void setClickListener(DateSelectVerticalView.OnClick listener) {
		clickListener = listener;
	}

	public void setPrices(HashMap<String, String> prices) {
		priceMap = prices;
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1, e.g. MONTH 2 is shown as 3月; each call replaces
	 * monthLabel, so the field holds only the newest title.
	 */
	public void addMonthTitle(Context context, Calendar calendar, int index) {
		LinearLayout monthTitleLayout = new LinearLayout(context);
		monthTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		monthTitleLayout.setGravity(Gravity.CENTER);
		monthLabel = new TextView(context);
		monthLabel.setTextSize(16);
		monthLabel.setTextColor(0xff666666);
		monthLabel.setGravity(Gravity.CENTER);
		String monthDate = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
		monthLabel.setText(monthDate);
		monthTitleLayout.addView(monthLabel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutParams monthTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 30));
		monthTitleParams.setMargins(0, DisplayUtils.dp2px(context, 6), 0, DisplayUtils.dp2px(context, 6));
		addView(monthTitleLayout, monthTitleParams);

	}

	public void addWeekHeader(Context context) {
		LinearLayout weekHeaderLayout = new LinearLayout(context);
		weekHeaderLayout.setBackgroundColor(Color.WHITE);
		weekHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
		weekHeaderLayout.setGravity(Gravity.CENTER);
		String[] weekDays = getResources().getStringArray(R.array.week_days);
		for (int i = 0; i < weekDays.length; ++i) {
			TextView day = new TextView(context);
			day.setText(weekDays[i]);
			day.setGravity(Gravity.CENTER);
			day.setTextSize(14);
			day.setTextColor(0xff666666);
			// Only the first and last labels of the week_days array get the highlight colour.
			if (i == 0 || i == weekDays.length - 1) {
				day.setTextColor(0xffd30775);
			}
			// Each label is as wide as one grid column so the header lines up with the MonthView
			// cells below it.
			weekHeaderLayout.addView(day, cellWidth + cellGap, LayoutParams.WRAP_CONTENT);
		}
		// 星期布局 高
		addView(weekHeaderLayout, LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 25));
	}

	/**
	 * Sets the grid height from its row count, e.g. 5 rows take 5 × (cellHeight + cellGap);
	 * firstMonthView is overwritten on every call, so it ends up holding the last grid added.
	 */
	public void addMonthView(Context context, int width, Calendar monthCalendar) {
		firstMonthView = new MonthView(context, width, monthCalendar);
		int rowCount = firstMonthView.getRowCount();
		addView(firstMonthView, LayoutParams.MATCH_PARENT, (cellHeight + cellGap) * rowCount);

	}

	public void loadMonth(int displayMonth) {
		buildMonths(displayMonth, false);
	}

	/**
	 * Nothing is built while priceMap is null or empty, so setPrices must be called first; the
	 * refresh flag only decides whether every month gets a week header.
	 */
	public void buildMonths(int displayMonth, boolean refresh) {
		if (priceMap == null || priceMap.size() <= 0) {
			return;
		}
		List<String> monthKeys = Utils.getDistinctMonths(priceMap, displayMonth);
		minPrice = Utils.getMinPriceInMonths(priceMap, monthKeys);
		for (int monthIndex = 0; monthIndex < monthKeys.size(); monthIndex++) {
			Calendar monthCalendar = Calendar.getInstance();
			try {
				// A key that does not parse as "yyyy-MM" is skipped entirely, giving no title and
				// no grid; a parsed key yields the 1st of that month, which MonthView needs to
				// find the weekday of day 1.
				Date parsedMonthDate = monthFormat.parse(monthKeys.get(monthIndex));
				monthCalendar.setTime(parsedMonthDate);
			} catch (ParseException e) {
				continue;
			}
			addMonthTitle(context, monthCalendar, monthIndex);
			// The week header is added when refresh is true or it has been enabled; loadMonth passes false.
			if (refresh || weekHeaderShown) {
				addWeekHeader(context);
			}
			addMonthView(context, viewWidth, monthCalendar);
		}
	}

	public void setStatusMap(HashMap<String, String> statusMap) {
		this.statusMap = statusMap;
	}

	public interface OnClick {
		/**
		 * 点击日期时回调
		 *
		 * @param date 时间格式是 yyyy-MM-dd
		 */
		boolean onClick(String date);
	}

	private class MonthView extends View {

		private Paint selectedPaint = new Paint();
		private Paint dayPaint = new Paint();
		private Paint pricePaint = new Paint();
		private Paint statusPaint = new Paint();
		private Paint borderPaint = new Paint();
		private Paint todayPaint = new Paint();
		private int selectedCol = -1;
		private int selectedRow = -1;
		/**
		 * Walks day by day through the month during onDraw; drawDay advances it by one day for
		 * each cell it handles.
		 */
		private Calendar cursor = Calendar.getInstance();
		private Calendar monthCalendar;
		private int year;
		private int month;
		/**
		 * Zero-based month of this grid, as returned by Calendar.MONTH, used for both drawing and
		 * tap dates.
		 */
		private int monthCalendarMonth;
		/**
		 * Column of the 1st of the month: DAY_OF_WEEK is 1 for Sunday, so Sunday maps to column 0
		 * and Saturday to column 6.
		 */
		private int firstWeekday;
		private float downY;
		private float downX;

		public MonthView(Context context, int width, Calendar monthCalendar) {
			super(context);
			month = width;
			setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
			selectedPaint.setColor(0x55aaaaaa);
			selectedPaint.setAntiAlias(true);
			dayPaint.setColor(0xff666666);
			dayPaint.setAntiAlias(true);
			dayPaint.setTextSize(dayTextSize);
			dayPaint.setFakeBoldText(true);
			pricePaint.setColor(0xff666666);
			pricePaint.setTextSize(priceTextSize);
			pricePaint.setAntiAlias(true);
			pricePaint.setFakeBoldText(true);
			statusPaint.setColor(0xffd30775);
			statusPaint.setTextSize(statusTextSize);
			statusPaint.setAntiAlias(true);
			statusPaint.setFakeBoldText(true);
			borderPaint.setColor(0xffd30775);
			borderPaint.setAntiAlias(true);
			todayPaint.setColor(Color.WHITE);
			todayPaint.setTextSize(dayTextSize);
			todayPaint.setAntiAlias(true);
			todayPaint.setFakeBoldText(true);
			if (monthCalendar != null) {
				this.monthCalendar = monthCalendar;
				year = monthCalendar.get(Calendar.YEAR);
				monthCalendarMonth = monthCalendar.get(Calendar.MONTH);
			} else {
				// Without a calendar, the month is read from the cached check-in date: characters
				// 0–3 give the year and 5–6 the month, so "07" becomes month index 6.
				String checkInDate = pageCache.getCheckIndate();
				year = Integer.parseInt(checkInDate.substring(0, 4));
				monthCalendarMonth = Integer.parseInt(checkInDate.substring(5, 7)) - 1;
				this.monthCalendar = Calendar.getInstance();
				this.monthCalendar.set(year, monthCalendarMonth, 1, 0, 0, 0);
			}
			firstWeekday = this.monthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float upX = event.getX();
					float upY = event.getY();
					// Counts as a tap only if the finger moved at most 10 px on both axes between
					// down and up.
					if (Math.abs(upX - downX) <= 10 && Math.abs(upY - downY) <= 10) {
						// Maps the touch point to a cell, e.g. with a cellWidth of 154 and no gap,
						// x = 400 gives column 2.
						selectedCol = (int) (upX / (cellWidth + cellGap));
						selectedRow = (int) (upY / (cellHeight + cellGap));
						int day = selectedRow * 7 + selectedCol - firstWeekday + 1;
						int maxDayOfMonth = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
						Calendar todayCalendar = Calendar.getInstance();
						todayCalendar.set(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH),
								todayCalendar.get(Calendar.DATE), 0, 0, 0);
						Calendar c = Calendar.getInstance();
						c.set(year, monthCalendarMonth, day, 0, 0, 0);
						int diffDay = DateUtils.daysFromToday(c);
						// A tap is accepted only for today or later, inside the month, and only
						// when a click listener is set.
						if (diffDay >= 0 && day >= 1 && day <= maxDayOfMonth && clickListener != null) {
							if ((allowEmptyPrice || !StringUtils.isEmpty(priceMap.get(formatDate(year, monthCalendarMonth, day))))) {
								// The check-in date is stored before invalidate because
								// drawPriceCell highlights the cell whose date equals the cached
								// check-in date.
								pageCache.setCheckIndate(formatDate(year, monthCalendarMonth, day));
								pageCache.setChoose_price(
										priceMap.get(formatDate(year, monthCalendarMonth, day)));
								if (selectedView != null && selectedView != this) {
									selectedView.invalidate();
								}
								selectedView = this;
								invalidate();
								// The listener's return value decides whether the select callback
								// also fires.
								boolean closeIt = clickListener.onClick(formatDate(year,
										monthCalendarMonth, day));
								if (closeIt && selectCallback != null && !suppressCallback) {
									selectCallback.onSelected();
								}
							}
						}
					}
					break;
			}
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Because the cursor restarts at the 1st on every draw, the grid can be redrawn any
			// number of times.
			cursor.set(year, monthCalendarMonth, 1, 0, 0, 0);//从本月1号开始绘制
			for (int row = 0; row < getRowCount(); row++) {
				for (int col = 0; col < 7; col++) {
					dayPaint.setColor(0xff666666);//设置日期字体颜色
					pricePaint.setColor(0xff666666);
					if (row == 0) {
						if (col >= firstWeekday) {
							drawDay(cursor, col, row, canvas);
						}
					} else {
						drawDay(cursor, col, row, canvas);
					}
				}
			}
		}

		/**
		 * Builds the shared map and cache key format from a zero-based month, e.g. (y, 0, 5) gives
		 * "y-01-05".
		 */
		private String formatDate(int y, int m, int d) {
			String month = (m + 1) < 10 ? "0" + (m + 1) : Integer.toString(m + 1);
			String day = d < 10 ? "0" + d : d + "";
			return y + "-" + month + "-" + day;
		}

		/**
		 * realCalendar is the grid's cursor itself, not a copy, so the day added at the end moves
		 * onDraw on to the next cell; days outside this month return early and do not advance it.
		 */
		private void drawDay(Calendar realCalendar, int col, int row, Canvas canvas) {
			Calendar calendar = realCalendar;
			int day = calendar.get(Calendar.DATE);
			int calendarMonth = calendar.get(Calendar.MONTH);
			int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			int calendarYear = calendar.get(Calendar.YEAR);
			String dayText = Integer.toString(day);

			if (calendarMonth != monthCalendarMonth || day > maxDayOfMonth) {
				return;
			}
			Calendar todayCalendar = Calendar.getInstance();
			todayCalendar.set(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH),
					todayCalendar.get(Calendar.DATE), 0, 0, 0);//当前日期
			// With no prices, no day text is drawn, but the cursor still advances.
			if (priceMap != null && priceMap.size() > 0) {
				String trainType = priceMap.get(formatDate(calendarYear, calendarMonth, day));
				String storageState = null;

				if (stockMap != null && stockMap.size() > 0) {
					storageState = stockMap.get(formatDate(calendarYear, calendarMonth, day));
				}
				String plusText = null;
				String date = null;
				// A vacation entry holds a marker, optionally followed by "_" and a replacement
				// label; one part sets only plusText, two parts set both, and more parts are
				// ignored.
				if (StringUtils.isNotEmpty(storageState)) {
					String[] split = storageState.split("_");
					if (split.length == 1) {
						plusText = split[0];
					} else if (split.length == 2) {
						plusText = split[0];
						date = split[1];
					}
				}

				// Current time with hour, minute and second set to zero; a difference of 0 days
				// from the cell date marks the cell as today.
				Calendar checkin = Calendar.getInstance();
				checkin.set(Calendar.HOUR_OF_DAY, 0);
				checkin.set(Calendar.MINUTE, 0);
				checkin.set(Calendar.SECOND, 0);
				int diffDay = DateUtils.daysBetween(calendar, checkin);
				if (diffDay == 0) {
					dayText = "今天";
				}
				checkin.add(Calendar.DATE, 1);
				checkin.add(Calendar.DATE, 1);

				Rect rect = new Rect();
				// Measures the day text with the paint's current size; these bounds centre the
				// text in the no-price branch below.
				dayPaint.getTextBounds(dayText, 0, dayText.length(), rect);
				// Colours are set first so that a status below can override them with grey.
				setCellColors(col, dayText, trainType, plusText, date);
				// A status day shows a status label instead of its price and has its price entry
				// cleared, so a later tap fails the price check unless allowEmptyPrice is set.
				if ("DISPLAY_SOLD_OUT".equals(statusMap.get(formatDate(calendarYear, calendarMonth, day)))) {
					trainType = "售罄";
					dayPaint.setColor(0xffaaaaaa);
					pricePaint.setColor(0xffaaaaaa);
					priceMap.put(formatDate(calendarYear, calendarMonth, day), null);
				} else if ("PRESELL_NOW".equals(statusMap.get(formatDate(calendarYear, calendarMonth, day)))) {
					trainType = "正在预售";
					dayPaint.setColor(0xffaaaaaa);
					pricePaint.setColor(0xffaaaaaa);
					priceMap.put(formatDate(calendarYear, calendarMonth, day), null);
				} else if ("PRESELL_AFTER".equals(statusMap.get(formatDate(calendarYear, calendarMonth, day)))) {
					trainType = "预约预售";//预约预售
					dayPaint.setColor(0xffaaaaaa);
					pricePaint.setColor(0xffaaaaaa);
					priceMap.put(formatDate(calendarYear, calendarMonth, day), null);
				}

				// Any non-empty text, price or status label, takes the two-line cell layout;
				// otherwise only the day text is drawn.
				if (StringUtils.isNotEmpty(trainType)) {//有价格的日期
					drawPriceCell(calendar, canvas, col, row, dayText, trainType, plusText, date);
				} else {
					// A vacation label replaces the day number except on today; either replacement
					// uses todayTextSize instead of dayTextSize.
					if (StringUtils.isNotEmpty(date) && !"今天".equals(dayText)) {
						dayText = date;
					}
					if (!StringUtils.isNotEmpty(date) && !"今天".equals(dayText)) {
						dayPaint.setTextSize(dayTextSize);
					} else {
						dayPaint.setTextSize(todayTextSize);
					}
					// 日
					canvas.drawText(dayText, cellWidth * col + cellGap * (col + 1) + col + (cellWidth - rect.centerX() * 2) / 2, cellHeight * row + cellGap * row + ((cellHeight - rect.height()) / 2 + rect.height()), dayPaint);
				}
			}
			calendar.add(Calendar.DATE, 1);// 下一天
		}

		/**
		 * The marker 休 tints the status paint and, on priced days, the day number; a day with no
		 * price text has its number greyed.
		 */
		private void setCellColors(int col, String dayText, String trainType, String plusText, String date) {
			if ("休".equals(plusText)) {
				statusPaint.setColor(0xff4dcb0f);
			} else if ("班".equals(plusText)) {
				statusPaint.setColor(0xffd30775);
			}
			if (TextUtils.isEmpty(trainType)) {//不能购买
				dayPaint.setColor(0xffaaaaaa);
			} else {
				//休息日置蓝
				if ("休".equals(plusText)) {
					dayPaint.setColor(0xff5598dc);
				}
				pricePaint.setColor(0xffd30775);
			}
		}

		/**
		 * Draws a day that has price or status text, with the same vacation-label substitution and
		 * text sizing as drawDay.
		 */
		private void drawPriceCell(Calendar calendar, Canvas canvas, int col, int row, String dayText, String trainType, String plusText, String date) {
			if (StringUtils.isNotEmpty(date) && !"今天".equals(dayText)) {
				dayText = date;
			}
			if (!StringUtils.isNotEmpty(date) && !"今天".equals(dayText)) {
				dayPaint.setTextSize(dayTextSize);
			} else {
				dayPaint.setTextSize(todayTextSize);
			}
			int day = calendar.get(Calendar.DATE);
			int calendarMonth = calendar.get(Calendar.MONTH);
			int calendarYear = calendar.get(Calendar.YEAR);
			Rect dayRect = new Rect();
			dayPaint.getTextBounds(dayText, 0, dayText.length(), dayRect);
			Rect priceRect = new Rect();
			pricePaint.getTextBounds(trainType, 0, trainType.length(), priceRect);
			if (priceRect.centerX() * 2 > cellWidth) {
				int round = cellWidth / trainType.length();
				pricePaint.setTextSize(round);
			} else {
				pricePaint.setTextSize(priceTextSize);
			}
			pricePaint.getTextBounds(trainType, 0, trainType.length(), priceRect);
			//画背景
			String chooseTime = pageCache.getCheckIndate();
			String dateRect = this.formatDate(calendarYear, calendarMonth, day);
			// Fills this cell with borderPaint when its date equals the cached check-in date, and
			// draws its text in white; it also records this grid as selectedView so a tap
			// elsewhere can redraw it.
			if (!StringUtils.isEmpty(chooseTime) && chooseTime.equals(dateRect)) {
				selectedView = this;
				canvas.drawRect(cellWidth * col + cellGap * (col + 1) + col, cellHeight * row + cellGap * row, cellWidth * (col + 1) + cellGap * (col + 1) + col, cellHeight * (row + 1) + cellGap * row, borderPaint);//日期高亮
				dayPaint.setColor(Color.WHITE);
				pricePaint.setColor(Color.WHITE);
				statusPaint.setColor(Color.WHITE);

			}
			if (trainType.equals("train")) {
				canvas.drawText(dayText, cellWidth * col + cellGap * (col + 1) + col + (cellWidth - dayRect.centerX() * 2) / 2, cellHeight * row + cellGap * row + (cellHeight - dayRect.centerY() * 2) / 2, dayPaint);
			} else if (RopTicketTimePriceResponse.DisplayType.DISPLAY_SOLD_OUT.getValue().equals(trainType) || RopTicketTimePriceResponse.DisplayType.PRESELL_NOW.getValue().equals(trainType) || RopTicketTimePriceResponse.DisplayType.PRESELL_AFTER.getValue().equals(trainType)) {
				canvas.drawText(dayText, cellWidth * col + cellGap * (col + 1) + col + (cellWidth - dayRect.centerX() * 2) / 2, cellHeight * row + cellGap * row + (cellHeight - priceRect.height() - 10) / 2 + dayRect.height() / 2, dayPaint);
				canvas.drawText(trainType, cellWidth * col + cellGap * (col + 1) + col + (cellWidth - priceRect.centerX() * 2) / 2, cellHeight * row + cellGap * row + (cellHeight + priceRect.height() + 15) / 2 + dayRect.height() / 2, pricePaint);
			} else {
				Rect dZRect = new Rect();
				pricePaint.getTextBounds("起", 0, "起".length(), dZRect);
				int topMargin = DisplayUtils.dpToPx(5);
				// Splits the leftover height evenly above and below the three lines, e.g. 180 − 30
				// − 26 − 24 − 2 × 15 = 70, giving 35 px at the top.
				int weiz = (cellHeight - dayRect.height() - priceRect.height() - dZRect.height() - topMargin * 2) / 2;
				canvas.drawText(dayText, cellWidth * col + cellGap * (col + 1) + col + (cellWidth - dayRect.centerX() * 2) / 2, cellHeight * row + cellGap * row + weiz + dayRect.height(), dayPaint);
				pricePaint.setTextSize(subTextSize);//文字大小
				Rect priceRect1 = new Rect();
				int x = cellWidth * col + cellGap * (col + 1) + col + (cellWidth - priceRect.centerX() * 2) / 2;
				// The first character of the price is drawn at subTextSize and the rest at
				// priceTextSize, starting right after the first character's measured width.
				pricePaint.getTextBounds(trainType.substring(0, 1), 0, 1, priceRect1);
				canvas.drawText(trainType.substring(0, 1), x, cellHeight * row + cellGap * row + weiz + dayRect.height() + topMargin + priceRect.height(), pricePaint);
				pricePaint.setTextSize(priceTextSize);//文字大小
				canvas.drawText(trainType.substring(1), priceRect1.width() + x, cellHeight * row + cellGap * row + weiz + dayRect.height() + topMargin + priceRect.height(), pricePaint);
				pricePaint.setTextSize(smallTextSize);//文字大小
				float qx = cellWidth * col + cellGap * (col + 1) + col + (cellWidth - dZRect.centerX() * 2) / 2;
				int qy = cellHeight * row + cellGap * row + weiz + dayRect.height() + priceRect.height() + topMargin * 2 + dZRect.height();

				// The 起 suffix goes on a third line at smallTextSize, centred in the cell.
				canvas.drawText("起", qx, qy, pricePaint);
			}
		}

		/**
		 * Counts weeks needed for leading blanks plus days, rounded up, e.g. 31 days with
		 * firstWeekday 5 gives 36, which is 6 rows; 28 days with firstWeekday 0 gives exactly 4.
		 */
		private int getRowCount() {
			int maxOffset = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + firstWeekday;
			return maxOffset % 7 == 0 ? (maxOffset / 7) : (maxOffset / 7 + 1);
		}
	}

}
