/*
 * Builds a vertically stacked booking calendar from a map of "yyyy-MM-dd" dates to prices.
 * addMonths sorts the distinct year-months found in the keys and adds, for each one, a title, a
 * MonthView grid, a spacer and a divider, filling gaps between listed months with placeholders.
 * Each MonthView paints cells from the shared price, status and holiday-label maps. It turns a tap
 * into a selection stored in AppState.pageTitle and TicketAppContext.selectedTag, then notifies
 * the listeners. Prices, statuses, mode and listeners must be set before addMonths, and drawing
 * writes back into priceByDate, clearing prices of unavailable days so taps on them are ignored.
 */
package com.alsaria.ticket.view;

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
import com.alsaria.ticket.R;
import com.alsaria.ticket.TicketAppContext;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 自定义日历视图
 */
@SuppressLint({ "SimpleDateFormat", "ViewConstructor" })
public class CalendarView extends LinearLayout {

	private Context context = null;
	// Holiday labels keyed by the same "yyyy-MM-dd" strings that formatDate builds; a value is
	// either one label or two joined by an underscore, as split in drawDay.
	private Map<String, String> labelByDate = null;
	// Prices keyed by "yyyy-MM-dd". A non-empty entry is what lets selectDay accept a day, and
	// drawing puts null over entries for sold-out, presale and unorderable today/tomorrow cells.
	private HashMap<String, String> priceByDate = new HashMap<String, String>();
	// Names of RopTicketTimePriceResponse.DisplayType keyed by date; read when painting a cell
	// and, in range mode, to accept taps on dates before today.
	private HashMap<String, String> statusByDate = new HashMap<String, String>();
	// The MonthView that last chose or drew the selected date, shared by all months so a selection
	// in another month can invalidate it and clear the old highlight.
	private MonthView selectedMonthView = null;
	// A cell is a seventh of the constructor width and 5dp taller than it is wide; touch
	// coordinates are divided by these sizes to find the cell.
	private int cellHeight = 0;
	private int cellWidth = 0;
	private int titleTextSize;
	private int priceTextSize;
	private int smallTextSize;
	private int tinyTextSize;
	private DateSelectListener refreshListener = null;
	private OnDateClickListener dateClickListener = null;
	// In range mode the today/tomorrow wording and greying are skipped, and taps on past dates
	// that have a status entry are accepted.
	private boolean rangeMode = false;
	private SimpleDateFormat monthFormat = null;
	// When true, priced cells show only the day text and the label.
	private boolean hidePrices = false;

	public CalendarView(Context context, int width) {
		super(context);
		this.context = context;
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setBackgroundColor(Color.WHITE);

		// Text sizes are given in sp and converted to whole pixels once, so every MonthView's
		// paints share them.
		titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics());
		priceTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics());
		smallTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9,
				context.getResources().getDisplayMetrics());
		tinyTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				context.getResources().getDisplayMetrics());
		monthFormat = new SimpleDateFormat("yyyy-MM");
		labelByDate = VacationManager.getInstance().getVacationMap();
		// For example a width of 700 px gives 100 px cells, each 100 px plus 5dp tall; any
		// remainder of the division is left unused.
		cellWidth = width / 7;
		cellHeight = cellWidth + DisplayUtils.dpToPx(5);
	}

	public void setRangeMode(boolean rangeMode) {
		this.rangeMode = rangeMode;
	}

	public void setRefreshListener(DateSelectListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setDateClickListener(OnDateClickListener dateClickListener) {
		this.dateClickListener = dateClickListener;
	}

	// Keeps the caller's map by reference, so entries that drawing sets to null land in that map
	// too; call this before addMonths, which returns early on an empty map.
	public void setPriceByDate(HashMap<String, String> priceByDate) {
		this.priceByDate = priceByDate;
	}
	
	private void addMonthTitle(Context context, Calendar calendar) {

		// Inflating with this as root appends the title to this layout, so the newest child is
		// that title and is cast to TextView.
		View.inflate(context, R.layout.calendar_month_title, this);
		TextView tv = (TextView) this.getChildAt(this.getChildCount() - 1);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, hence the +1 in the shown month.
		tv.setText(year + "年" + (month + 1) + "月");
		tv.setTag("monthTitle");
	}

	private void addMonthView(Context context, Calendar calendar, boolean isLastMonth) {
		MonthView monthView = new MonthView(context, calendar);
		monthView.setBackgroundColor(Color.WHITE);
		int rowCount = monthView.getRowCount();
		// The height is fixed to the row count times cellHeight, e.g. six rows of 110 px give 660
		// px, matching the rows onDraw paints.
		this.addView(monthView, ViewGroup.LayoutParams.MATCH_PARENT, cellHeight * rowCount);
		// A 15dp white spacer follows every month grid.
		View splitArea = new View(context);
		splitArea.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
		LayoutParams splitLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(15));
		splitArea.setPadding(0, DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(15));
		this.addView(splitArea, splitLayoutParams);

		View line = new View(context);
		line.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
		// The 1 px divider is left out after the final month shown, so the list does not end with
		// a line.
		if (!isLastMonth) {
			// 用作分割线
			LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			this.addView(line, lineLayoutParams);
		}
	}

	/**
	 * @描述：对月份进行排序 yyyy-MM
	 */
	private void sortMonths(List<String> monthStringList, String pattern) {

		// A null pattern falls back to "yyyy-MM"; parsing uses the default locale.
		final String monthPattern = pattern == null ? "yyyy-MM" : pattern;
		final DateFormat dateFormat = new SimpleDateFormat(monthPattern, Locale.getDefault());
		if (CollectionUtils.isNotEmpty(monthStringList)) {
			// Sorts in place by parsed month, oldest first.
			Collections.sort(monthStringList, new Comparator<String>() {
				// Parsed values are kept in comparator fields and overwritten on every compare.
				Date pM1;
				Date pM2;

				@Override
				public int compare(String date1, String date2) {
					return compareMonths(date1, date2);
				}

				public int compareMonths(String date1, String date2) {
					try {
						pM1 = dateFormat.parse(date1);
						pM2 = dateFormat.parse(date2);
						if (pM1 != null && pM2 != null) {
							if (pM1.before(pM2)) {
								return -1;
							} else if (pM1.after(pM2)) {
								return 1;
							} else if (pM1.equals(pM2)) {
								return 0;
							}
						}

					} catch (Exception e) {
					}
					// A string that fails to parse compares as equal, so its position is left to
					// the sort.
					return 0;
				}
			});
		}
	}

	/**
	 * 获取月份列表
	 */
	private List<String> collectMonths(Map<String, String> priceByDateMap, int monthNum) {
		List<String> monthStringList = new ArrayList<String>();
		if (priceByDateMap != null && priceByDateMap.size() > 0) {
			Iterator<String> priceByDateIter = priceByDateMap.keySet().iterator();
			while (priceByDateIter.hasNext()) {
				String yearMonthDay = priceByDateIter.next();
				// Keys shorter than seven characters are skipped; the first seven characters give
				// "yyyy-MM", which is added once per month.
				if (!TextUtils.isEmpty(yearMonthDay) && yearMonthDay.length() >= 7) {
					String yearMonth = yearMonthDay.substring(0, 7);
					if (!monthStringList.contains(yearMonth)) {
						monthStringList.add(yearMonth);
					}
				}
			}
		}

		// After sorting, only the earliest monthNum months are kept; subList returns a view of the
		// sorted list.
		sortMonths(monthStringList, "yyyy-MM");
		if (monthStringList.size() > monthNum) {
			monthStringList = monthStringList.subList(0, monthNum);
		}
		return monthStringList;
	}

	/**
	 * 添加月份
	 */
	public void addMonths(int monthNum) {

		// Nothing is added when no prices were set.
		if (priceByDate == null || priceByDate.size() <= 0) {
			return;
		}

		List<String> monthStringList = collectMonths(priceByDate, monthNum);
		// result counts month slots added, real or placeholder, and ends the whole build once it
		// reaches monthNum.
		int result = 0;
		for (int i = 0; i < monthStringList.size(); i++) {
			if (result >= monthNum) {
				break;
			}

			result++;
			Calendar calendar = Calendar.getInstance();
			// Parsing "yyyy-MM" yields the first day of that month, which MonthView needs because
			// it takes the weekday of the passed calendar as the weekday of day 1.
			calendar.setTime(monthFormat.parse(monthStringList.get(i), new ParsePosition(0)));
			addMonthTitle(context, calendar);
			// The divider is left out when this is the last listed month or when this month fills
			// the final slot.
			addMonthView(context, calendar, i == monthStringList.size() - 1 ? true : result == monthNum ? true : false);

			// A second calendar steps forward month by month to fill any gap before the next
			// listed month; i is not advanced inside the loop below.
			Calendar tmpCalender = Calendar.getInstance();
			tmpCalender.setTime(monthFormat.parse(monthStringList.get(i), new ParsePosition(0)));
			while (i < monthStringList.size() - 1) {
				if (result >= monthNum) {
					break;
				}
				if (i < monthStringList.size() - 1) {
					tmpCalender.add(Calendar.MONTH, 1);
					// 按年和月比较，跨年时也能补齐中间的空月份
					String nextMonthStr = monthStringList.get(i + 1);
					// Months are compared as year*12 + month. If the next listed month is Y-03 its
					// index is Y*12+3, so from Y-01 the step to Y-02 (Y*12+2) adds a placeholder
					// and the step to Y-03 ends the loop.
					int nextMonthIndex = Integer.parseInt(nextMonthStr.substring(0, 4)) * 12
							+ Integer.parseInt(nextMonthStr.substring(5));
					if (tmpCalender.get(Calendar.YEAR) * 12 + (tmpCalender.get(Calendar.MONTH) + 1) >= nextMonthIndex) {
						break;
					}
				}

				// Each placeholder month also uses a slot toward monthNum.
				result++;
				addMonthTitle(context, tmpCalender);
				// A placeholder is only a title, centered text saying nothing is on sale, and a
				// divider; it has no MonthView and cannot be tapped.
				TextView emptyMonthView = new TextView(getContext());
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				emptyMonthView.setLayoutParams(params);
				emptyMonthView.setGravity(Gravity.CENTER);
				emptyMonthView.setBackgroundColor(Color.WHITE);
				DisplayUtils.setPadding(emptyMonthView, 0, 0, 0, 15, true);
				emptyMonthView.setText("无可售时间");
				addView(emptyMonthView);
				// 在空月份之后 添加个分割线
				View emptyLine = new View(context);
				emptyLine.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
				LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
				this.addView(emptyLine, lineLayoutParams);
			}
		}

	}

	/**
	 * 月份视图
	 */
	private class MonthView extends View {

		private Paint monthBgPaint = new Paint();
		private Paint dayPaint = new Paint();
		private Paint pricePaint = new Paint();
		private Paint labelPaint = new Paint();
		private Paint labelBorderPaint = new Paint();
		private Paint selectedPaint = new Paint();
		private Paint todayPaint = new Paint();
		/**
		 * Column and row of the last accepted tap; -1 until then.
		 */
		private int selectedX = -1;
		private int selectedY = -1;
		private Calendar calendar = null;
		private int year = 0;
		private int month = 0;
		/**
		 * Drawing cursor: onDraw resets it to day 1 and each drawn in-month cell moves it one day
		 * forward.
		 */
		private Calendar firstDay = Calendar.getInstance();
		private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		/**
		 * Creation time of this view, used as today when drawDay picks the today/tomorrow wording.
		 */
		private Date date2 = new Date();

		/**
		 * Column of day 1, from 0 for Sunday to 6 for Saturday (DAY_OF_WEEK minus one).
		 */
		private int firstWeek; // 月第一天星期归类

		public MonthView(Context context, Calendar calendar) {
			super(context);
			monthBgPaint.setColor(0x55cccccc);
			monthBgPaint.setAntiAlias(true);
			// 日期字体颜色
			dayPaint.setColor(0xff222222);
			dayPaint.setAntiAlias(true);
			dayPaint.setTextSize(titleTextSize);
			dayPaint.setFakeBoldText(true);
			// 日价格字体颜色
			pricePaint.setColor(0xff222222);
			pricePaint.setTextSize(priceTextSize);
			pricePaint.setAntiAlias(true);
			// 节假日颜色
			labelPaint.setColor(0xffff9900);
			labelPaint.setTextSize(smallTextSize);
			labelPaint.setAntiAlias(true);
			labelBorderPaint.setColor(0xffff9900);
			labelBorderPaint.setTextSize(smallTextSize);
			labelBorderPaint.setAntiAlias(true);
			labelBorderPaint.setFakeBoldText(true);
			labelBorderPaint.setStrokeWidth(1);
			labelBorderPaint.setStyle(Paint.Style.STROKE);
			selectedPaint.setAntiAlias(true);
			todayPaint.setColor(Color.WHITE);
			todayPaint.setTextSize(titleTextSize);
			todayPaint.setAntiAlias(true);
			todayPaint.setFakeBoldText(true);
			// 日历年月赋值
			if (calendar != null) {
				this.calendar = calendar;
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
			} else {
				String monthStr = AppState.pageTitle;
				year = Integer.parseInt(monthStr.substring(0, 4));
				month = Integer.parseInt(monthStr.substring(5, 7)) - 1;
				this.calendar = Calendar.getInstance();
				// 重置为本对象的日历，否则调用getActualMaximum（DAY_OF_MONTH）会出错
				this.calendar.set(year, month, 1, 0, 0, 0);
			}

			// A passed calendar must already be on the first of its month, since its weekday
			// becomes firstWeek.
			firstWeek = this.calendar.get(Calendar.DAY_OF_WEEK) - 1;
		}

		private float downX, downY;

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
				// A tap counts only if the finger moved at most 10 px on each axis between down
				// and up.
				if (Math.abs(upX - downX) <= 10 && Math.abs(upY - downY) <= 10) {
					selectedX = (int) (upX / cellWidth);
					selectedY = (int) (upY / cellHeight);
					// Maps the cell back to a day: with firstWeek 3, row 0 column 3 gives day 1
					// and row 1 column 0 gives 7 - 3 + 1 = 5; blank cells give values that
					// selectDay rejects.
					int day = selectedY * 7 + selectedX - firstWeek + 1;
					int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					Calendar selectedCalendar = Calendar.getInstance();
					selectedCalendar.set(year, month, day, 0, 0, 0);
					// In range mode a date with a status entry is accepted even if past; otherwise
					// dates that DateUtils.compareToToday puts before today are consumed without
					// selecting.
					if (rangeMode && statusByDate.containsKey(format2.format(selectedCalendar.getTime()))) {
						selectDay(day, lastday);
					} else {
						// 当前日期之前的日期无需理会
						int result = DateUtils.compareToToday(selectedCalendar);
						if (result < 0) {
							return true;
						}
						selectDay(day, lastday);
					}

				}
				break;
			}

			// Every event is consumed so this view keeps getting the gesture through ACTION_UP.
			return true;
		}

		private void selectDay(int day, int lastday) {
			// Days outside the month, from blank cells, are ignored.
			if (day < 1 || day > lastday) {
				return;
			}

			// A day can be selected only when a click listener exists and the day has a non-empty
			// price.
			if (dateClickListener != null && !StringUtils.isEmpty(priceByDate.get(formatDate(year, month, day)))) {
				AppState.pageTitle = formatDate(year, month, day);
				TicketAppContext.selectedTag = priceByDate.get(formatDate(year, month, day));
				// The previously selected month is redrawn so its highlight goes away, then this
				// month is redrawn with the new one.
				if (selectedMonthView != null && selectedMonthView != this) {
					selectedMonthView.invalidate();
				}

				selectedMonthView = this;
				invalidate();
				// The refresh listener runs only when the click listener returns true.
				if (dateClickListener.onClick(formatDate(year, month, day)) && refreshListener != null) {
					refreshListener.onDateSelected();
				}
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The cursor must restart at day 1 on every draw because drawDay moves it forward.
			firstDay.set(year, month, 1, 0, 0, 0);
			for (int i = 0; i < getRowCount(); i++) {
				for (int j = 0; j < 7; j++) {
					// Colors are reset per cell because greyed or highlighted cells leave the
					// paints changed.
					dayPaint.setColor(0xff222222);
					pricePaint.setColor(0xff222222);
					labelPaint.setColor(0xffff9900);
					labelBorderPaint.setColor(0xffff9900);
					// Row 0 leaves the columns before firstWeek blank and does not move the
					// cursor, so the first drawn cell is day 1.
					if (i == 0) {
						if (j >= firstWeek) {
							drawDay(firstDay, j, i, canvas);
						}
					} else {
						drawDay(firstDay, j, i, canvas);
					}
				}
			}
		}

		/**
		 * Builds the "yyyy-MM-dd" key from a zero-based month, e.g. year Y, month 2, day 5 gives
		 * "Y-03-05".
		 */
		private String formatDate(int year, int month, int day) {
			month = month + 1;
			String monthStr = month < 10 ? "0" + month : Integer.toString(month);
			return year + "-" + monthStr + "-" + (day < 10 ? "0" + day : day + "");
		}

		private void drawDay(Calendar firstDay, int w, int h, Canvas canvas) {
			// This is the shared cursor itself, so the adds below move firstDay.
			Calendar calendar = firstDay;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH);
			int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			int year = calendar.get(Calendar.YEAR);

			String dayStr = String.valueOf(day);
			// Outside range mode the text becomes 今天 when the cursor date equals date2, or 明天 when
			// it is one day later; the cursor steps back a day for that test and is then restored.
			if (rangeMode == false) {
				if (format2.format(calendar.getTime()).equals(format2.format(date2))) {
					dayStr = "今天";
				} else {
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					if (format2.format(calendar.getTime()).equals(format2.format(date2))) {
						dayStr = "明天";
					}
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}

			}

			// Once the cursor enters the next month, month no longer matches, so trailing cells
			// are neither drawn nor advanced.
			if (month == this.month && day <= lastDay) {

				Rect rect = null;

				Calendar todayCalendar = Calendar.getInstance();
				todayCalendar.set(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH),
						todayCalendar.get(Calendar.DATE), 0, 0, 0);

				// With an empty price map no cell text is drawn, though the cursor still advances.
				if (priceByDate != null && priceByDate.size() > 0) {

					String dayPrice = priceByDate.get(formatDate(year, month, day));
					String labelText = labelByDate != null && labelByDate.size() > 0 ? labelByDate.get(formatDate(year,
							month, day)) : null;
					// label 格式为 label1 或 label1_label2，有 label2 时用它替换日期文字
					String[] labelArr = null;
					String label1 = null;
					String label2 = null;
					if (StringUtils.isNotEmpty(labelText)) {
						// With two parts the second part replaces the day text; a label of more
						// than two parts is not shown.
						labelArr = labelText.split("_");

						if (labelArr.length == 1) {
							label1 = labelArr[0];
						} else if (labelArr.length == 2) {
							label1 = labelArr[0];
							label2 = labelArr[1];
							dayStr = label2;
						}
					}

					rect = new Rect();
					// Day text bounds measured here are used for centering in the no-price branch
					// below.
					dayPaint.getTextBounds(dayStr, 0, dayStr.length(), rect);

					// 根据价格和节假日设置画笔颜色
					setLabelColors(w, dayPrice, label1, label2);

					// 今天、明天不可订时不显示价格
					if (disableRelativeDay(dayPrice, year, month, day)) {
						dayPrice = "";
					}

					// 库存等类型。显示在日期下面
					if (RopTicketTimePriceResponse.DisplayType.DISPLAY_SOLD_OUT.name().equals(
							statusByDate.get(formatDate(year, month, day)))) {
						// Sold-out and both presale states show the status text instead of the
						// price, grey the cell and null its price so taps on it are rejected.
						dayPrice = RopTicketTimePriceResponse.DisplayType.DISPLAY_SOLD_OUT.getValue();
						dayPaint.setColor(Color.LTGRAY);
						pricePaint.setColor(Color.LTGRAY);
						priceByDate.put(formatDate(year, month, day), null);

					} else if (RopTicketTimePriceResponse.DisplayType.PRESELL_NOW.name().equals(
							statusByDate.get(formatDate(year, month, day)))) {
						dayPrice = RopTicketTimePriceResponse.DisplayType.PRESELL_NOW.getValue();
						dayPaint.setColor(Color.LTGRAY);
						pricePaint.setColor(Color.LTGRAY);
						priceByDate.put(formatDate(year, month, day), null);

					} else if (RopTicketTimePriceResponse.DisplayType.PRESELL_AFTER.name().equals(
							statusByDate.get(formatDate(year, month, day)))) {
						dayPrice = RopTicketTimePriceResponse.DisplayType.PRESELL_AFTER.getValue();
						dayPaint.setColor(Color.LTGRAY);
						pricePaint.setColor(Color.LTGRAY);
						priceByDate.put(formatDate(year, month, day), null);
					}

					// A non-empty price or status text goes to drawPricedDay, which can draw the
					// selection highlight; otherwise only a white label and the day text are
					// drawn.
					if (StringUtils.isNotEmpty(dayPrice)) {
						drawPricedDay(calendar, canvas, w, h, dayStr, dayPrice, label1, label2);
					} else {
						labelPaint.setColor(Color.WHITE);
						labelBorderPaint.setColor(Color.WHITE);
						drawLabel(canvas, w, h, label1, label2);
						dayPaint.setTextSize(titleTextSize);
						// x centers the text in its column using twice the bounds' centerX as its
						// width; the baseline is (cellHeight + text height) / 2 below the row top,
						// e.g. 110 and 30 give 70 px.
						canvas.drawText(dayStr, w * cellWidth + w + (cellWidth - rect.centerX() * 2) / 2,
								h * cellHeight + (cellHeight + rect.height()) / 2, dayPaint);
					}
				}

				// Only in-month cells move the cursor, so the next column draws the next day.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		/**
		 * 设置今明天的特殊日期样式
		 */
		private boolean disableRelativeDay(String dayPrice, int year, int month, int day) {
			// Range mode never greys today or tomorrow.
			if (rangeMode) {
				return false;
			}

			String textInCell = "";
			Calendar nowCalendar = Calendar.getInstance();
			nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
			nowCalendar.set(Calendar.MINUTE, 0);
			nowCalendar.set(Calendar.SECOND, 0);
			// firstDay is the cell being drawn, since drawDay's calendar is the same object.
			if (DateUtils.compareDays(firstDay, nowCalendar) == 0) {
				textInCell = "今天";
			}
			nowCalendar.add(Calendar.DAY_OF_MONTH, 1);
			if (DateUtils.compareDays(firstDay, nowCalendar) == 0) {
				textInCell = "明天";
			}

			// Today or tomorrow with no price, or with status DISPLAY_NO_ORDER, is greyed and its
			// price nulled so it cannot be selected; returning true makes drawDay blank the shown
			// price.
			if (("今天".equals(textInCell) || "明天".equals(textInCell))
					&& (StringUtils.isEmpty(dayPrice) || RopTicketTimePriceResponse.DisplayType.DISPLAY_NO_ORDER.name().equals(
							statusByDate.get(formatDate(year, month, day))))) {
				dayPaint.setColor(Color.LTGRAY);
				pricePaint.setColor(Color.LTGRAY);
				priceByDate.put(formatDate(year, month, day), null);
				return true;
			}

			return false;
		}

		private void setLabelColors(int w, String dayPrice, String label1, String label2) {
			// An empty price greys the day and the label border; priced 休 and 班 labels get their
			// own colors, and other labels keep the colors reset in onDraw.
			if (TextUtils.isEmpty(dayPrice)) {
				labelBorderPaint.setColor(Color.LTGRAY);
			} else if ("休".equals(label1)) {
				labelBorderPaint.setColor(0xffff9900);
				labelPaint.setColor(0xff3ec285);
			} else if ("班".equals(label1)) {
				labelBorderPaint.setColor(Color.GRAY);
				labelPaint.setColor(0xfff0848c);
			}

			if (TextUtils.isEmpty(dayPrice)) {
				dayPaint.setColor(Color.LTGRAY);
			} else {
				dayPaint.setColor(0xff222222);
				pricePaint.setColor(0xff222222);
			}
		}

		private void drawPricedDay(Calendar calendar, Canvas canvas, int w, int h, String dayStr, String dayPrice,
				String label1, String label2) {

			dayPaint.setTextSize(titleTextSize);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH);
			int year = calendar.get(Calendar.YEAR);
			Rect rect = new Rect();
			dayPaint.getTextBounds(dayStr, 0, dayStr.length(), rect);
			Rect priceRect = new Rect();
			// 价格字体大小调整，保证价格文字不超过宽度
			pricePaint.getTextBounds(dayPrice, 0, dayPrice.length(), priceRect);
			// Width is estimated as twice the bounds' centerX; if it exceeds the cell, the size
			// becomes cellWidth divided by the character count, e.g. 140 px and 10 characters give
			// 14 px.
			if (priceRect.centerX() * 2 > cellWidth) {
				int sz = cellWidth / dayPrice.length();
				pricePaint.setTextSize(sz);
			} else {
				pricePaint.setTextSize(priceTextSize);
			}
			// Measured again at the chosen size so the price can be centered.
			pricePaint.getTextBounds(dayPrice, 0, dayPrice.length(), priceRect);

			String monthStr = AppState.pageTitle;
			// The highlighted cell is the one whose date equals AppState.pageTitle, the value
			// selectDay stores.
			boolean isToday = (!StringUtils.isEmpty(monthStr) && monthStr.equals(formatDate(year, month, day))) ? true
					: false;
			if (isToday) {
				// Drawing the selected cell registers this view again as selectedMonthView, so a
				// later selection in another month clears it.
				selectedMonthView = this;
				this.drawRoundedRect(canvas, w * cellWidth + w + DisplayUtils.dpToPx(3),
						h * cellHeight + DisplayUtils.dpToPx(2), (w + 1) * cellWidth + w
								- DisplayUtils.dpToPx(3), (h + 1) * cellHeight, selectedPaint);

				// Text drawn over the highlight is white.
				pricePaint.setColor(Color.WHITE);
				dayPaint.setColor(Color.WHITE);
				labelPaint.setColor(Color.WHITE);
				labelBorderPaint.setColor(Color.WHITE);
			}

			// 如果是节假日
			drawLabel(canvas, w, h, label1, null);
			// 日期文字
			canvas.drawText(dayStr, w * cellWidth + w + (cellWidth - rect.centerX() * 2) / 2, h
					* cellHeight + (cellHeight + rect.height()) / 2, dayPaint);
			// 价格为 train 或隐藏价格时不显示价格
			if (!dayPrice.equals("train") && !hidePrices) {
				// The price baseline sits below the day baseline by the price height plus 5dp.
				canvas.drawText(dayPrice, w * cellWidth + w + (cellWidth - priceRect.centerX() * 2) / 2,
						h * cellHeight + (cellHeight + rect.height()) / 2 + priceRect.height()
								+ DisplayUtils.dpToPx(5), pricePaint);
			}
		}

		private void drawLabel(Canvas canvas, int w, int h, String label1, String label2) {

			// Nothing is drawn without label1; when label2 is present it is drawn at the tiny size
			// instead of label1.
			if (StringUtils.isNotEmpty(label1)) { // 如果是节假日
				Rect rect = new Rect();
				if (!TextUtils.isEmpty(label2)) {
					labelPaint.setTextSize(tinyTextSize);
					labelPaint.getTextBounds(label2, 0, label2.length(), rect);
				} else {
					labelPaint.setTextSize(smallTextSize);
					labelPaint.getTextBounds(label1, 0, label1.length(), rect);
				}

				float x, y;
				// Centered in the column, with the baseline 7dp plus the text height below the row
				// top.
				x = w * cellWidth + w + (cellWidth - rect.width()) / 2;
				y = h * cellHeight + DisplayUtils.dpToPx(7) + rect.height();

				// 节假日文字
				canvas.drawText(!TextUtils.isEmpty(label2) ? label2 : label1, x, y, labelPaint);
			}
		}

		/**
		 * 画圆角矩形
		 * 
		 */
		private void drawRoundedRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
			// From Lollipop the paint gets its color here and 5dp rounded corners; earlier
			// versions draw a square rectangle in the paint's current color.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				int pixels = DisplayUtils.dpToPx(5);
				paint.setColor(0xfffe3c71);
				canvas.drawRoundRect(left, top, right, bottom, pixels, pixels, paint);
			} else {
				canvas.drawRect(left, top, right, bottom, paint);
			}
		}

		private int getRowCount() {
			// Rows = ceil((firstWeek + days) / 7); e.g. 31 days starting at column 5 give 36
			// cells, so 6 rows.
			int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			count = firstWeek + count;
			return (count % 7 == 0) ? count / 7 : count / 7 + 1;
		}
	}

	// Called with the tapped "yyyy-MM-dd" date; returning true also triggers the refresh listener.
	public interface OnDateClickListener {
		boolean onClick(String date);
	}

	// Keys are "yyyy-MM-dd" and values are DisplayType names; the map is kept by reference and
	// read during drawing and on taps.
	public void setStatusByDate(HashMap<String, String> statusByDate) {
		this.statusByDate = statusByDate;
	}

	public void setHidePrices(boolean hidePrices) {
		this.hidePrices = hidePrices;
	}

}
