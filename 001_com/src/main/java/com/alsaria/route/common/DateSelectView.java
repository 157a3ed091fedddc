/*
 * Draws a scrollable month calendar in which the user picks one day, either as a single page
 * flipped by arrow buttons and swipes or, in "show_hotel_only" mode, as six stacked months. The
 * outer layout builds each month as a header, a week-day row and a MonthView, always in that
 * order. The week-day row computes dayWidth and the header creates monthTitle, and the MonthView
 * that follows uses both. The picked day is kept in AppState.pageTitle as "yyyy-MM-dd", which
 * every MonthView reads when drawing its highlight. A tap writes that field, redraws, then
 * notifies the listener and the callback.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Children are added in groups of three (month header, week row, MonthView), and the hotel-mode
 * redraw depends on that order.
 */
public class DateSelectView extends LinearLayout {

	private int spacing;
	private int width;
	private int dayWidth;

	private Context context;

	private DateSelectListener listener;

	/**
	 * Maps "yyyy-MM-dd" keys made by formatDate to the subtitle drawn under that day. An empty map
	 * switches drawing to a mode based only on the distance from today, and disables the no-data
	 * tap filter.
	 */
	private HashMap<String, String> selectedDates = new HashMap<String, String>();

	/**
	 * Scratch month read by the MonthView constructor, so addMonth and addMonthAt set it just
	 * before creating each view. The month is 0-based, as in Calendar.
	 */
	private int year;
	private int month;
	private TextView monthTitle;
	private com.alsaria.android.ui.DateSelectListener callback;
	/**
	 * Set only in hotel mode. A tap uses it to reach every stacked MonthView and redraw it.
	 */
	private DateSelectView hotelRoot;
	/**
	 * "退房" blocks picking today and yesterday. Any non-empty value is also drawn as the subtitle
	 * of the picked day.
	 */
	private String pickMode = "";
	/**
	 * "show_hotel_only" selects the stacked layout with no paging. "from_visa" hides a "0"
	 * subtitle.
	 */
	private String type;
	private boolean skipEmptyDates = false; // 默认不忽略
	/**
	 * When true, a tap still selects the date and calls the listener, but not the callback.
	 */
	private boolean callbackSuppressed = false;

	/**
	 * The callback fires after a tap has passed every filter and the date is stored, unless
	 * callbackSuppressed is set.
	 */
	public void setCallback(com.alsaria.android.ui.DateSelectListener callback) {
		this.callback = callback;
	}

	public DateSelectView(Context context, int width, String type) {
		super(context);
		this.context = context;
		this.width = width;
		this.type = type;
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setBackgroundColor(context.getResources().getColor(R.color.color_f8));

		// Text sizes are fixed here, before any child is built, because each MonthView copies them
		// into its paints when it is created.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				14, context.getResources().getDisplayMetrics());
		smallTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 10, context.getResources()
						.getDisplayMetrics());
		// Converts 0 dip, so spacing is 0. Cell pitch is then just dayWidth, and the grid lines
		// are drawn at stroke width 0.
		spacing = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources()
						.getDisplayMetrics());
		AppLogger.logInfo("DateSelectView maginSize:" + spacing + ",textSize:"
				+ textSize);
		// Hotel mode builds all months at once and has no arrows. Every other type gets one month,
		// which the arrows and swipes re-point.
		if (type.equals("show_hotel_only")) {
			buildHotelMonths();
			hotelRoot = this;
		} else {
			addMonthHeader(context);
			addWeekHeader(context);
			addMonth(context, width);
		}
	}

	/**
	 * Each addMonthAt call must follow the two header calls of the same pass. The MonthView writes
	 * its title into the monthTitle just created, and sizes itself from the dayWidth just
	 * computed.
	 */
	public void buildHotelMonths() {
		// 每个月依次添加标题、星期和日期三个子视图
		for (int i = 0; i < MAX_MONTH; i++) {
			addMonthHeader(context);
			addWeekHeader(context);
			addMonthAt(context, width, i);
		}
	}

	// 月份显示
	public void addMonthHeader(Context context) {
		// 头部的布局
		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f8));
		headerLayout.setOrientation(HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER);
		headerLayout.setPadding(10, 0, 10, 0);
		// 上和下的按钮
		ImageView prevMonthBtn = new ImageView(context);
		prevMonthBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		prevMonthBtn.setImageResource(R.drawable.comm_cal_left);
		prevMonthBtn.setPadding(8, 0, 0, 0);
		ImageView nextMonthBtn = new ImageView(context);
		nextMonthBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		nextMonthBtn.setImageResource(R.drawable.comm_cal_right);
		nextMonthBtn.setPadding(0, 0, 8, 0);

		prevMonthBtn.setOnClickListener(prevClickListener);
		nextMonthBtn.setOnClickListener(nextClickListener);

		// 设置显示的 标题：XXXX年XX月
		monthTitle = new TextView(context);
		TextViewUtils.setTextSize(monthTitle, 16f);
		monthTitle.setTextColor(Color.BLACK);
		monthTitle.setGravity(Gravity.CENTER);

		// The arrows are 44dp squares and the title takes the rest of the width. Hotel mode omits
		// the arrows but keeps the title at the same width.
		int imageSize = DisplayUtils.dpToPx(context, 44);
		if (!type.equals("show_hotel_only")) {
			headerLayout.addView(prevMonthBtn, imageSize, imageSize);
		}
		headerLayout.addView(monthTitle, width - imageSize * 2,
				LayoutParams.WRAP_CONTENT);
		if (!type.equals("show_hotel_only")) {
			headerLayout.addView(nextMonthBtn, imageSize, imageSize);
		}
		this.addView(headerLayout, width, imageSize);
	}

	// 星期布局的头部
	public void addWeekHeader(Context context) {
		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f8));
		headerLayout.setPadding(5, 0, 10, 0);
		// 总长度 - 8个边角（左往右） /7 就是每一个日期的区域
		dayWidth = (width - spacing * 8) / 7; // 宽度固定

		// Weekend labels are recognised by comparing them with the literal characters "六" and "日",
		// so only a resource array that uses exactly those strings gets the weekend colour.
		String weeks[] = getResources().getStringArray(R.array.comm_week_days);
		for (int i = 0; i < weeks.length; i++) {
			TextView text = new TextView(context);
			text.setTextAppearance(context, R.style.text_14_3d3d3d);
			if("六".equals(weeks[i]) || "日".equals(weeks[i])){
				text.setTextColor(context.getResources().getColor(R.color.color_d30775));
			}
			text.setText(weeks[i]);
			text.setGravity(Gravity.CENTER);
			// Each label is one cell wide so that the columns line up with the MonthView grid. -2
			// is WRAP_CONTENT.
			headerLayout.addView(text, dayWidth + spacing, -2);
		}

		int height = DisplayUtils.dpToPx(context, 25);
		this.addView(headerLayout, width, height);
	}

	/**
	 * The month shown is tomorrow's month. On the last day of a month this opens the next month,
	 * unless a stored pick in AppState.pageTitle overrides it inside MonthView.
	 */
	public void addMonth(Context context, int monthWidth) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);

		today.add(Calendar.DATE, 1); // 得到的是明天的日期
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH);

		// 建立一个显示界面
		MonthView dayTable = new MonthView(context, monthWidth);
		this.currentMonthView = dayTable;
		// Six rows is the maximum a month can need, so paging never has to resize the view.
		this.addView(dayTable, width, dayWidth * 6 + spacing * 6);
	}

	/**
	 * The number of stacked months in hotel mode. The tap handler's redraw loop also uses it.
	 */
	private static final int MAX_MONTH = 6;
	/**
	 * Holds "year,month" strings with a 0-based month, one for each stacked month, in build order.
	 */
	ArrayList<String> rememberedMonths = new ArrayList<String>();
	private MonthView currentMonthView;
	private HotelDateSelectInPop hotelPopup;

	/**
	 * add is the month offset from yesterday's month, so offset 0 on the first of a month shows
	 * the previous month.
	 */
	public void addMonthAt(Context context, int monthWidth, int add) {
		// 当前时间
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.add(Calendar.DATE, -1); // 前一天，再往后推add个月
		today.add(Calendar.MONTH, add);
		// 年和月
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH);
		rememberedMonths.add(year + "," + month);
		// 建立一个显示界面
		MonthView dayTable = new MonthView(context, monthWidth);
		// The month offset is kept as the view's tag.
		dayTable.setTag(add);

		// Returning false leaves the event unconsumed, so MonthView.onTouchEvent still handles the
		// tap.
		dayTable.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});
		this.currentMonthView = dayTable;
		// 星期的布局是用的LinearLayout的布局，所以这里宽度不好确定， 子对象的宽度尽量使用 matchparent比较好
		int row = dayTable.getRowCount();
		this.addView(dayTable, ViewGroup.LayoutParams.MATCH_PARENT,
				(dayWidth + spacing) * row);
	}

	/**
	 * Both arrows act on currentMonthView, which in single-month mode is the only grid. The
	 * Sensors call records the click for analytics.
	 */
	private OnClickListener prevClickListener = new OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			currentMonthView.showPrevMonth();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private OnClickListener nextClickListener = new OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			currentMonthView.showNextMonth();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	private int textSize;
	private int smallTextSize;

	/**
	 * A grid of day cells, 7 columns by getRowCount rows. onDraw walks a calendar through the
	 * month, and onTouchEvent maps a tap back to a day number using the same cell pitch.
	 */
	private class MonthView extends View {

		private Paint linePaint = new Paint();
		private Paint textPaint = new Paint();
		private Paint subTextPaint = new Paint();
		private Paint selectedBgPaint = new Paint();
		private Paint whiteTextPaint = new Paint();
		private Paint bgPaint = new Paint();
		private Paint rangeBgPaint = new Paint();
		private int startIndex; // 从哪个星期几开始，0表示星期天，6表示星期六

		/**
		 * These hold the last tapped cell. They are written only on tap.
		 */
		private int selectedColumn = -1;
		private int selectedRow = -1;

		/**
		 * A reused cursor. onDraw resets it to day 1, and drawDay advances it one day per cell it
		 * fills.
		 */
		private Calendar drawCalendar = Calendar.getInstance();

		/**
		 * The first day of the displayed month. Paging moves it, and the year and month fields are
		 * re-read from it after each move.
		 */
		private Calendar displayCalendar;
		private int year;
		private int month;

		private int monthWidth;
		private Calendar todayCalendar;

		public MonthView(Context context, int monthWidth) {
			super(context);
			this.monthWidth = monthWidth;
			setBackgroundColor(context.getResources().getColor(R.color.color_f8));
			todayCalendar = Calendar.getInstance();
			linePaint.setColor(0xffe6e6e6);
			linePaint.setAntiAlias(true);
			// Stroke width equals spacing, which is 0 here; Android draws stroke width 0 as a
			// one-pixel hairline.
			linePaint.setStrokeWidth(spacing);

			textPaint.setColor(0xff3d3d3d);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(textSize);
			textPaint.setFakeBoldText(true);

			bgPaint.setColor(0xfff8f8f8);
			rangeBgPaint.setColor(0xfff8f8f8);
			bgPaint.setAntiAlias(true);
			rangeBgPaint.setAntiAlias(true);

			selectedBgPaint.setColor(0xffd6197f);
			selectedBgPaint.setAntiAlias(true);

			whiteTextPaint.setColor(0xffffffff);
			whiteTextPaint.setTextSize(textSize);
			whiteTextPaint.setAntiAlias(true);
			whiteTextPaint.setFakeBoldText(true);

			subTextPaint.setColor(0xff0090ff);
			subTextPaint.setTextSize(smallTextSize);
			subTextPaint.setAntiAlias(true);
			subTextPaint.setFakeBoldText(true);
			// 酒店模式下不按已选日期定位月份
			String checkInDate = AppState.pageTitle;

			// Outside hotel mode, a stored pick reopens on its own month. The parse relies on the
			// formatDate layout "yyyy-MM-dd", where characters 0-4 are the year and 5-7 the month.
			if (!StringUtils.isEmpty(checkInDate)
					&& !type.equals("show_hotel_only")) {
				year = Integer.parseInt(checkInDate.substring(0, 4));
				month = Integer.parseInt(checkInDate.substring(5, 7)) - 1;
				displayCalendar = Calendar.getInstance();
				displayCalendar.set(year, month, 1, 0, 0, 0);
			} else {
				displayCalendar = Calendar.getInstance();
				displayCalendar.set(DateSelectView.this.year,
						DateSelectView.this.month, 1, 0, 0, 0);
				year = DateSelectView.this.year;
				month = DateSelectView.this.month;
			}

			updateTitle();
		}

		/**
		 * Recomputes the leading blank cells and the header text, so it must run after every
		 * change to displayCalendar.
		 */
		private void updateTitle() {
			int weekday = displayCalendar.get(Calendar.DAY_OF_WEEK);
			if (weekday == Calendar.SUNDAY) { // 需要将星期日作为0适配
				startIndex = 0;
			} else {
				startIndex = weekday - 1;
			}

			// The span starts at index 5, past a four-digit year and "年", so only the month part
			// is coloured.
			String sTitle = year + "年" + (month + 1) + "月";
			SpannableString title = new SpannableString(sTitle);
			if("show_hotel_only".equals(type)){
				title.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.black)), 5, sTitle.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				title.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.color_f92b8f)), 5, sTitle.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			monthTitle.setText(title);
		}

		/**
		 * Moves back one month. Calendar.add rolls the year, so January goes to December of the
		 * previous year.
		 */
		public void showPrevMonth() {
			displayCalendar.add(Calendar.MONTH, -1);
			year = displayCalendar.get(Calendar.YEAR);
			month = displayCalendar.get(Calendar.MONTH);
			updateTitle();
			invalidate();
		}

		public void showNextMonth() {
			displayCalendar.add(Calendar.MONTH, 1);
			year = displayCalendar.get(Calendar.YEAR);
			month = displayCalendar.get(Calendar.MONTH);
			updateTitle();
			invalidate();
		}

		private float downX;
		private float downY;
		/**
		 * True means the current gesture may still page. It is cleared after one page turn.
		 */
		private boolean hasMoved = true;

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Swipe paging is off in hotel mode, since all months are already on screen.
				if (type.equals("show_hotel_only")) {
					break;
				}
				float currentX = event.getX();
				float currentY = event.getY();
				// The swipe threshold is two cell widths, for example 200 px when monthWidth is
				// 700. Right or up goes forward, and left or down goes back.
				int offSet = monthWidth * 2 / 7;

				if (hasMoved) {
					if ((currentX - downX > offSet)
							|| (currentY - downY < -offSet)) {
						hasMoved = false;
						showNextMonth();
					} else if ((currentX - downX < -offSet)
							|| (currentY - downY > offSet)) {
						hasMoved = false;
						showPrevMonth();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Each gesture pages at most once, because paging clears hasMoved until the next
				// lift.
				hasMoved = true;
				currentX = event.getX();
				currentY = event.getY();

				// Movement of more than 10 px on either axis counts as a drag, not a tap, so no
				// date is picked.
				int threshold = 10;
				if ((Math.abs(currentX - downX) > threshold)
						|| (Math.abs(currentY - downY) > threshold)) {
					break;
				}

				// Pixels map to cells through the pitch dayWidth+spacing. With dayWidth 100, a tap
				// at (250, 130) is column 2, row 1.
				selectedColumn = (int) (currentX / (dayWidth + spacing));

				selectedRow = (int) (currentY / (dayWidth + spacing));

				// Leading blanks are subtracted. With startIndex 3, row 0 column 3 is day 1 and
				// row 1 column 0 is day 5.
				int day = selectedRow * 7 + selectedColumn - startIndex + 1;

				int maxDay = displayCalendar.getActualMaximum(Calendar.DATE);
				AppLogger
						.logInfo("DateSelectView onTouchEvent day:" + day
								+ "  ," + "maxDay:" + maxDay + "  "
								+ "startIndex:" + startIndex);
				AppLogger.logInfo("DateSelectView onTouchEvent selectRow:"
						+ selectedRow + "  ," + "selectColumn:"
						+ selectedColumn);

				// 获取当前日期
				Calendar now = Calendar.getInstance();
				int currentYear = now.get(Calendar.YEAR);
				int currentMonth = now.get(Calendar.MONTH);
				int currentDay = now.get(Calendar.DATE);
				now.set(currentYear, currentMonth, currentDay, 0, 0, 0);
				Calendar selectDate = Calendar.getInstance();
				selectDate.set(year, month, day, 0, 0, 0);

				// A date for which DateUtils.compareWithToday is negative is consumed without
				// selecting it.
				if (DateUtils.compareWithToday(selectDate) < 0) {
					return true;
				}
				// 当前日期减一
				if (!StringUtils.isEmpty(pickMode) && pickMode.equals("退房")
						&& currentYear == year && currentMonth == month
						&& day == currentDay - 1) {
					return true;
				}
				// In checkout mode, today and yesterday of the current month cannot be picked. On
				// the first of a month "yesterday" is day 0, which the range check rejects anyway.
				if (!StringUtils.isEmpty(pickMode) && pickMode.equals("退房")
						&& currentYear == year && currentMonth == month
						&& day == currentDay) {
					return true;
				}
				if (day < 1 || day > maxDay) { // 不是本月的则不管

					return true;
				}
				// skipEmptyDates默认是false，下面判断成立，说明该日期没有数据，无效点击，直接返回
				if (!skipEmptyDates && selectedDates.size() > 0
						&& StringUtils.isEmpty(selectedDates
								.get(formatDate(year, month, day)))) {
					// With data present, a day missing from selectedDates is ignored unless
					// skipEmptyDates is set.
					break;
				}
				// Storing the pick here is what makes drawDay and drawDayWithSubtitle highlight
				// this day in every MonthView.
				AppState.pageTitle = formatDate(year, month, day);

				String checkInDate = AppState.pageTitle;
				for (String s : rememberedMonths) {
					boolean curMonth = checkInDate.split(",")[0].equals(s
							.split(",")[0]);
				}
				if (type.equals("show_hotel_only")) {
					// 刷新每个月的日期视图（每月三个子视图，日期视图是第三个）
					for (int i = 0; i < MAX_MONTH; i++) {
						// Child i*3+2 is the MonthView of month i. Redrawing all of them clears
						// the old highlight in other months.
						hotelRoot.getChildAt(i * 3 + 2).invalidate();
					}
				}
				invalidate();

				// The listener receives the same "yyyy-MM-dd" string that was just stored.
				if (listener != null) {
					listener.onClick(formatDate(year, month, day));
				}
				if ((callback != null && !callbackSuppressed)) {
					callback.onDateSelected();
				}

				break;
			}
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			AppLogger.logInfo("DateSelectView onDraw....");
			// The cursor starts at day 1 of the displayed month. It is not taken from
			// displayCalendar, because drawDay changes it.
			drawCalendar.set(year, month, 1, 0, 0, 0);

			for (int row = 0; row < getRowCount(); row++) {
				for (int column = 0; column < 7; column++) {
					if (row == 0) {
						// Cells in row 0 before startIndex fall through to a plain background. All
						// other cells go to drawDay, which handles cells past the month's end.
						if (column >= startIndex) {
							drawDay(drawCalendar, column, row, canvas);
							continue;
						}
					} else {
						drawDay(drawCalendar, column, row, canvas);
						continue;
					}

					// The cell rectangle formula adds 1 px per column. With dayWidth 100 and
					// spacing 0, column 2 of row 1 is (202,100)-(302,200).
					canvas.drawRect(dayWidth * column + spacing * (column + 1)
							+ column, dayWidth * row + spacing * row, dayWidth
							* (column + 1) + spacing * (column + 1) + column,
							dayWidth * (row + 1) + spacing * row, bgPaint);
				}
			}
		}

		/**
		 * The month is 0-based and both parts are zero-padded, so (y, 2, 5) gives "y-03-05". That
		 * is the key format for selectedDates and AppState.pageTitle.
		 */
		private String formatDate(int year, int month, int day) {
			String mon;
			if (month + 1 < 10) {
				mon = "0" + (month + 1);
			} else {
				mon = Integer.toString(month + 1);
			}
			String da = "";
			if (day < 10) {
				da = "0" + day;
			} else {
				da = day + "";
			}
			return year + "-" + mon + "-" + da;
		}

		// 绘制一天的格子，不属于本月的位置只画背景
		private void drawDay(Calendar day, int column, int row, Canvas canvas) {
			// The cell's date comes from the shared cursor, not from the column and row.
			int actualDay = day.get(Calendar.DATE);
			int actualMonth = day.get(Calendar.MONTH);
			int maxDay = day.getActualMaximum(Calendar.DATE);
			int actualYear = day.get(Calendar.YEAR);
			String text = Integer.toString(actualDay);
			// The colours are reset on every cell because earlier cells may have left the paints
			// gray or white.
			textPaint.setColor(0xff3d3d3d);
			subTextPaint.setColor(0xff0090ff);
			// Once the cursor has passed the month's last day its month no longer matches, so
			// every remaining cell only gets a background and the cursor stops advancing.
			if (actualMonth == month && actualDay <= maxDay) {

				Calendar today = Calendar.getInstance();
				int cyear = today.get(Calendar.YEAR);
				int cmonth = today.get(Calendar.MONTH);
				int cday = today.get(Calendar.DATE);
				today.set(cyear, cmonth, cday, 0, 0, 0);
				// Without date data, past days (index -1 or -2) are gray on bgPaint, and other
				// days are dark on rangeBgPaint. Both fills share the same colour, so only the
				// text colour differs.
				if (selectedDates == null || selectedDates.size() <= 0) {
					// 没有日期数据时单独处理
					int index = DateUtils.compareWithToday(day);
					AppLogger.logInfo("...index..."+index);
					if (index == -2 || index == -1) {// 无效日期背景
						AppLogger.logInfo("...111...");
						canvas.drawRect(dayWidth * column + spacing
								* (column + 1) + column, dayWidth * row
								+ spacing * row, dayWidth * (column + 1)
								+ spacing * (column + 1) + column, dayWidth
								* (row + 1) + spacing * row, bgPaint);

						textPaint.setColor(0xffb4b4b4);
					} else {// 有效日期背景
						AppLogger.logInfo("...222...");
						canvas.drawRect(dayWidth * column + spacing
								* (column + 1) + column, dayWidth * row
								+ spacing * row, dayWidth * (column + 1)
								+ spacing * (column + 1) + column, dayWidth
								* (row + 1) + spacing * row, rangeBgPaint);

						textPaint.setColor(0xff3d3d3d);
					}
					// In checkout mode, today (index 0) is grayed as well, matching the tap
					// filter.
					if(index == 0 && pickMode.equals("退房")){
						AppLogger.logInfo("...index==0 ...退房...");
						canvas.drawRect(dayWidth * column + spacing
								* (column + 1) + column, dayWidth * row
								+ spacing * row, dayWidth * (column + 1)
								+ spacing * (column + 1) + column, dayWidth
								* (row + 1) + spacing * row, bgPaint);
						textPaint.setColor(0xffb4b4b4);
					}
					// 修改【今天】,【明天】,【后天】字体大小，颜色
					Calendar sDate = Calendar.getInstance();
					sDate.set(Calendar.HOUR_OF_DAY, 0);
					sDate.set(Calendar.MINUTE, 0);
					sDate.set(Calendar.SECOND, 0);

					// Today, tomorrow and, outside hotel mode, the day after replace the number
					// with a label.
					if (DateUtils.compare(day, sDate) == 0) {
						text = "今天";
					}
					sDate.add(Calendar.DATE, 1);
					if (DateUtils.compare(day, sDate) == 0) {
						text = "明天";
					}
					// 酒店模式下不显示【后天】
					sDate.add(Calendar.DATE, 1);
					if(!type.equals("show_hotel_only") && DateUtils.compare(day, sDate) == 0){
						text = "后天";
					}

					String drawDate = formatDate(actualYear, actualMonth,
							actualDay);
					String checkInDate = AppState.pageTitle;

					// Labels use 16sp. Because this sets a shared paint, the else branch restores
					// textSize for the next cell.
					if (!TextUtils.isEmpty(text) && (text.equals("今天") || text.equals("明天") || text.equals("后天"))) {
						textPaint.setColor(0xffd30775);
						textPaint.setTextSize((int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_SP, 16, context
										.getResources().getDisplayMetrics()));
					} else {
						textPaint.setTextSize(textSize);
					}

					// Centering uses bounds: x = left + (dayWidth - 2*centerX)/2, y = top +
					// (dayWidth - 2*centerY)/2. For a glyph box from -30 to 0, centerY is -15, so
					// the baseline is at top+65 and the text spans 35..65.
					Rect bounds = new Rect();
					textPaint.getTextBounds(text, 0, text.length(), bounds);

					// The picked day is drawn with pickMode as its subtitle, and
					// drawDayWithSubtitle fills it with the selection colour.
					if (!StringUtils.isEmpty(checkInDate)
							&& !StringUtils.isEmpty(pickMode)
							&& checkInDate.equals(drawDate)) {
						AppLogger.logInfo("...&& checkInDate.equals(drawDate)..."+ pickMode+"。。checkInDate: "+checkInDate+"。。drawDate: "+drawDate);
						drawDayWithSubtitle(day, canvas, column, row, text, pickMode);
					} else {
						canvas.drawText(
								text,
								dayWidth * column + spacing * (column + 1)
										+ column + (dayWidth - bounds.centerX() * 2) / 2,
								dayWidth * row + spacing * row
										+ (dayWidth - bounds.centerY() * 2) / 2,
								textPaint);
					}

				} else {
					// 当天或者之后的日期
					if (actualYear >= cyear
							&& (cyear != actualYear || actualMonth >= cmonth)
							&& (cyear != actualYear || cmonth != actualMonth || actualDay >= cday)) {
						// This condition is a year, month, day comparison that is true when the
						// cell is on or after today.
						canvas.drawRect(dayWidth * column + spacing * (column + 1)
								+ column, dayWidth * row + spacing * row, dayWidth
								* (column + 1) + spacing * (column + 1) + column,
								dayWidth * (row + 1) + spacing * row, rangeBgPaint);
						textPaint.setColor(0xff3d3d3d);
					} else {
						canvas.drawRect(dayWidth * column + spacing * (column + 1)
								+ column, dayWidth * row + spacing * row, dayWidth
								* (column + 1) + spacing * (column + 1) + column,
								dayWidth * (row + 1) + spacing * row, bgPaint);
						textPaint.setColor(0xffb4b4b4);
					}

					// A day with an entry shows its subtitle in dark text. A day without one is
					// drawn gray, even if it is in the future.
					String subtext = selectedDates.get(formatDate(actualYear,
							actualMonth, actualDay));
					Calendar sDate = Calendar.getInstance();
					sDate.set(Calendar.HOUR_OF_DAY, 0);
					sDate.set(Calendar.MINUTE, 0);
					sDate.set(Calendar.SECOND, 0);

					if (DateUtils.compare(day, sDate) == 0) {
						text = "今天";
					}
					sDate.add(Calendar.DATE, 1);
					if (DateUtils.compare(day, sDate) == 0) {
						text = "明天";
					}
					// 酒店模式下不显示【后天】
					sDate.add(Calendar.DATE, 1);
					if(!type.equals("show_hotel_only") && DateUtils.compare(day, sDate) == 0){
						text = "后天";
					}

					Rect bounds = new Rect();
					textPaint.getTextBounds(text, 0, text.length(), bounds);
					if (!StringUtils.isEmpty(subtext)) {
						textPaint.setColor(0xff3d3d3d);
						drawDayWithSubtitle(day, canvas, column, row, text, subtext);
					} else {
						textPaint.setColor(0xffb4b4b4);
						canvas.drawText(
								text,
								dayWidth * column + spacing * (column + 1) + column
										+ (dayWidth - bounds.centerX() * 2) / 2,
								dayWidth * row + spacing * row
										+ (dayWidth - bounds.centerY() * 2) / 2,
								textPaint);
					}
				}
				// The cursor advances only after a real day has been drawn, which keeps the cells
				// and dates in step.
				day.add(Calendar.DATE, 1);
			} else {
				canvas.drawRect(dayWidth * column + spacing * (column + 1)
						+ column, dayWidth * row + spacing * row, dayWidth
						* (column + 1) + spacing * (column + 1) + column,
						dayWidth * (row + 1) + spacing * row, bgPaint);
			}

			// A line across the full width is drawn at the top of the cell's row, once for each
			// cell in that row.
			canvas.drawLine(0, dayWidth * row + spacing * row, monthWidth,
					dayWidth * row + spacing * row, linePaint);
		}

		/**
		 * Draws a day number with a smaller line under it. It also paints the selection fill when
		 * this day equals AppState.pageTitle.
		 */
		private void drawDayWithSubtitle(Calendar day, Canvas canvas,
				int column, int row, String text, String subtext) {
			int actualDay = day.get(Calendar.DATE);
			int actualMonth = day.get(Calendar.MONTH);
			int actualYear = day.get(Calendar.YEAR);

			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			Rect subRect = new Rect();
			// The size is reset first so that a shrink made for an earlier cell does not carry
			// over.
			subTextPaint.setTextSize(smallTextSize);
			subTextPaint.getTextBounds(subtext, 0, subtext.length(),
					subRect);
			// 附加文字超出格子宽度时缩小字号
			if (subRect.centerX() * 2 > dayWidth) {
				// A subtitle too wide for the cell is shrunk to dayWidth divided by its length.
				// For example, 6 characters in 90 px gives 15 px.
				int size = dayWidth / subtext.length();
				subTextPaint.setTextSize(size);
			}
			// 重置文字颜色
			textPaint.setColor(0xff3d3d3d);
			// The bounds are measured again after any size change so that the positions below use
			// the final width and height.
			subTextPaint.getTextBounds(subtext, 0, subtext.length(), subRect);
			String checkInDate = AppState.pageTitle;
			String drawDate = formatDate(actualYear, actualMonth, actualDay);

			// The white text set here persists on the paints until drawDay resets the colours for
			// the next cell.
			if (!StringUtils.isEmpty(checkInDate) && checkInDate.equals(drawDate)) {
				canvas.drawRect(dayWidth * column + spacing * (column + 1)
						+ column, dayWidth * row + spacing * row, dayWidth
						* (column + 1) + spacing * (column + 1) + column,
						dayWidth * (row + 1) + spacing * row, selectedBgPaint);

				subTextPaint.setColor(0xffffffff);
				textPaint.setColor(0xffffffff);
			}

			AppLogger.logInfo("DateSelectView drawText :"+bounds.height()+"  "+bounds.centerX()+"  "+bounds.centerY());
			// The subtitles "train", and "0" in "from_visa" mode, draw only the centred number.
			if (subtext.equals("train")) {
				canvas.drawText(
						text,
						dayWidth * column + spacing * (column + 1) + column
								+ (dayWidth - bounds.centerX() * 2) / 2,
						dayWidth * row + spacing * row
								+ (dayWidth - bounds.centerY() * 2) / 2,
						textPaint);
			} else if (type.equals("from_visa")
					&& subtext.equals("0")) {
				canvas.drawText(text,
						dayWidth * column + spacing * (column + 1) + column
								+ (dayWidth - bounds.centerX() * 2) / 2, dayWidth
								* row + spacing * row
								+ (dayWidth - bounds.centerY() * 2) / 2,
								textPaint);

			} else {
				AppLogger.logInfo("drawDate = " + drawDate);
				// The number and subtitle are placed as a pair. With dayWidth 100, subtitle height
				// 12 and text height 30, the baselines are top+54 and top+78.
				canvas.drawText(text,
						dayWidth * column + spacing * (column + 1) + column
								+ (dayWidth - bounds.centerX() * 2) / 2,
						dayWidth	* row
								+ spacing	* row
								+ (dayWidth - subRect.height() - 10) / 2
								+ bounds.height() / 2, textPaint);
				canvas.drawText(subtext,
						dayWidth * column + spacing * (column + 1) + column
								+ (dayWidth - subRect.centerX() * 2) / 2,
						dayWidth * row + spacing * row
							+ (dayWidth + subRect.height() + 15) / 2
								+ bounds.height() / 2, subTextPaint);
			}
		}

		/**
		 * Rows are the leading blanks plus the day count, divided by 7 and rounded up. For
		 * example, 31 days starting on Saturday give 37, which is 6 rows, and 28 days starting on
		 * Sunday give exactly 4.
		 */
		private int getRowCount() {
			int maxDay = displayCalendar.getActualMaximum(Calendar.DATE);
			int days = maxDay + startIndex;
			return days % 7 == 0 ? days / 7 : days / 7 + 1;
		}
	}

	/**
	 * Receives the picked date as "yyyy-MM-dd" after each accepted tap.
	 */
	public interface DateSelectListener {
		public void onClick(String date);
	}

	/**
	 * The popup is only stored here.
	 */
	public void setHotelPopup(HotelDateSelectInPop hotelDateSelectInPop) {
		this.hotelPopup = hotelDateSelectInPop;
	}

}
