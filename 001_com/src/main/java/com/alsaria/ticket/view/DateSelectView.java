/*
 * Builds a calendar date picker from nested linear layouts and custom-drawn month grids, with two
 * layouts chosen by mode. In "show_hotel_only" mode six months are stacked, each as a header, a
 * weekday row and a MonthView. Otherwise a single month is shown, with arrow buttons and swipe
 * gestures to page through months. The outer year and month fields are set just before each
 * MonthView is built, and that MonthView reads them in its constructor; titleView always points at
 * the header added last, so that header gets the new view's title. The selected day is shared
 * through AppState.pageTitle as yyyy-MM-dd, and a tap reports it to dateListener and
 * calendarListener.
 */
package com.alsaria.ticket.view;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.ticket.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DateSelectView extends LinearLayout {
	private Context context;
	private TextView titleView;
	private MonthView monthView;
	private int year;
	private int month;
	private int width;

	private int textSize;
	private int smallTextSize;
	private int gap;
	private int cellWidth;
	private DateClickListener dateListener;

	/**
	 * Keys are yyyy-MM-dd strings in the same format as formatDate; when the map is non-empty,
	 * MonthView draws prices under days and ignores taps on unpriced days.
	 */
	private HashMap<String, String> priceMap = new HashMap<String, String>();
	private String mode;

	/**
	 * When this equals "退房", taps on today and yesterday are rejected, today is drawn greyed, and
	 * the text is drawn under the selected cell.
	 */
	private String statusText = "";
	private boolean allowUnpriced = false;

	private HotelDateSelectInPop hotelPop;

	private DateSelectListener calendarListener;

	/**
	 * When true, a tap still selects and redraws, but calendarListener is not notified.
	 */
	private boolean suppressCallback = false;

	/**
	 * Holds one "year,month" entry per month added by addMonth, with the month zero-based as
	 * Calendar returns it.
	 */
	ArrayList<String> monthKeys=new ArrayList<String>();

	public DateSelectView(Context context,int width,String mode) {
		super(context);
		this.context = context;
		this.width = width;
		this.mode = mode;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(context.getResources().getColor(R.color.color_f8));

		// Text sizes are converted from sp to pixels once here and shared by every MonthView's
		// paints.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
		smallTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());

		// Converts 0 dip, so gap is 0 and cellWidth works out to width / 7; for example, a width
		// of 1080 gives 154-pixel cells.
		gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
		AppLogger.logInfo("DateSelectView maginSize:" + gap + ",textSize:" + textSize);

		// The prev and next listener fields are instance initializers, so they already exist when
		// addHeader attaches them here.
		if(mode.equals("show_hotel_only")) {
			buildHotelMonths();
			// selfView is set only in this mode and is only dereferenced on taps in this mode,
			// where it is used to reach sibling month views.
			selfView=this;
		}else {
			addHeader(context);
			addWeekRow(context);
			addCurrentMonth(context,width);
		}
	}

	public void setCalendarListener(DateSelectListener listener) {
		this.calendarListener=listener;

	}

	/**
	 * Children are added as header, week row and month in turn, so month view i sits at child
	 * index 2 + 3 * i.
	 */
	private DateSelectView selfView;

	public void buildHotelMonths() {
		for(int i=0;i<6;i++) {
			addHeader(context);
			addWeekRow(context);
			// cellWidth is recomputed by addWeekRow before addMonth uses it for the month's
			// height, so this call order matters.
			addMonth(context,width,i);
		}
	}

	public void addHeader(Context context) {
		LinearLayout header = new LinearLayout(context);
		header.setBackgroundColor(context.getResources().getColor(R.color.color_f8));
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER);
		// Padding values here are raw pixels, not dip.
		header.setPadding(10, 0, 10, 0);

		ImageView leftButton = new ImageView(context);
		leftButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		leftButton.setImageResource(R.drawable.comm_cal_left);
		leftButton.setPadding(8, 0, 0, 0);

		ImageView rightButton = new ImageView(context);
		rightButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		rightButton.setImageResource(R.drawable.comm_cal_right);
		rightButton.setPadding(0, 0, 8, 0);

		leftButton.setOnClickListener(prevListener);
		rightButton.setOnClickListener(nextListener);

		titleView = new TextView(context);

		TextViewUtils.setTextSize(titleView, 16.0F);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		int h = DisplayUtils.dip2px(context, 44);
		// Hotel mode shows all months at once and has no paging arrows; the title keeps width
		// minus two button widths in both modes.
		if (!mode.equals("show_hotel_only")) {
			header.addView(leftButton, h, h);
		}
		header.addView(titleView, width - h * 2, -2);
		if (!mode.equals("show_hotel_only")) {
			header.addView(rightButton, h, h);
		}
		// The header is h pixels tall, which is 44 dip converted, and spans the full given width.
		addView(header, width, h);
	}

	public void addWeekRow(Context context) {
		LinearLayout week = new LinearLayout(context);
		week.setOrientation(LinearLayout.HORIZONTAL);
		week.setGravity(Gravity.CENTER_VERTICAL);
		week.setBackgroundColor(context.getResources().getColor(R.color.color_f8));
		week.setPadding(5, 0, 10, 0);
		// Eight gaps around seven columns; with gap 0 this is simply width / 7, truncated.
		cellWidth = (width - gap * 8) / 7;
		String[] weeks = this.getResources().getStringArray(R.array.comm_week_days);

		for (int i = 0; i < weeks.length; i++) {
			TextView day = new TextView(context);
			day.setTextAppearance(context, R.style.text_14_3d3d3d);
			// Compares the weekday names from the resource array against the Saturday and Sunday
			// characters and colours those two columns.
			if ("六".equals(weeks[i]) || "日".equals(weeks[i])) {
				day.setTextColor(context.getResources().getColor(R.color.color_d30775));
			}
			day.setText(weeks[i]);
			day.setGravity(Gravity.CENTER);
			// Each label is cellWidth + gap wide, which matches the column pitch MonthView uses
			// for hit testing.
			week.addView(day, cellWidth + gap, -2);
		}
		int h = DisplayUtils.dip2px(context, 25);
		addView(week, width, h);
	}

	public void addCurrentMonth(Context context,int w) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.HOUR_OF_DAY, 0);
		calendar.set(calendar.MINUTE, 0);
		calendar.set(calendar.SECOND, 0);
		// The date is moved forward one day before the month is read, so on the last day of a
		// month the picker opens on the next month.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);

		monthView = new MonthView(context,w);
		// The height is always six rows here, regardless of how many week rows the month needs.
		addView(monthView, width, cellWidth * 6 + gap * 6);
	}

	public void addMonth(Context context,int w,int relative) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.HOUR_OF_DAY, 0);
		calendar.set(calendar.MINUTE, 0);
		calendar.set(calendar.SECOND, 0);
		// Starting from yesterday means that on the first day of a month, relative 0 resolves to
		// the previous month, and the six months shift back by one.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		calendar.add(Calendar.MONTH, relative);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		monthKeys.add(year+","+month);
		monthView = new MonthView(context,w);

		monthView.setTag(relative);
		// The listener returns false, so the event is not consumed and MonthView's own
		// onTouchEvent still handles taps.
		monthView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		// The height fits exactly the rows this month needs, so stacked months have different
		// heights.
		int count = monthView.weekRowCount();
		addView(monthView, LayoutParams.MATCH_PARENT, (cellWidth + gap) * count);
	}

	private OnClickListener prevListener = new OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// Pages the single month view; in hotel mode these buttons are never added to the
			// header.
			monthView.prevMonth();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private OnClickListener nextListener = new OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			monthView.nextMonth();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Draws one month as a grid of square cells of pitch cellWidth + gap, with seven columns
	 * starting on Sunday, and handles taps and swipes on the grid.
	 */
	private class MonthView extends View {
		private int viewWidth;
		private int startIndex;

		private Paint linePaint = new Paint();
		private Paint textPaint = new Paint();
		private Paint subTextPaint = new Paint();
		private Paint selectPaint = new Paint();
		private Paint todayPaint = new Paint();
		private Paint cellPaint = new Paint();
		private Paint rangePaint = new Paint();

		private int selectedColumn = -1;
		private int selectedRow = -1;

		private Calendar today;
		private Calendar drawCalendar = Calendar.getInstance();
		private int displayYear;
		private int displayMonth;
		private Calendar displayCal;

		private float downX;
		private float downY;
		/**
		 * True means a swipe may still flip the month in the current gesture; ACTION_UP sets it
		 * back to true.
		 */
		private boolean swiped = true;


		public MonthView(Context context,int w) {
			super(context);
			this.viewWidth=w;

			setBackgroundColor(context.getResources().getColor(R.color.color_f8));
			today = Calendar.getInstance();

			linePaint.setColor(0xffe6e6e6);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(gap);

			textPaint.setColor(0xff3d3d3d);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(textSize);
			textPaint.setFakeBoldText(true);

			cellPaint.setColor(0xfff8f8f8);
			rangePaint.setColor(0xfff8f8f8);
			cellPaint.setAntiAlias(true);
			rangePaint.setAntiAlias(true);

			selectPaint.setColor(0xffd6197f);
			selectPaint.setAntiAlias(true);

			todayPaint.setColor(0xffffffff);
			todayPaint.setTextSize(textSize);
			todayPaint.setAntiAlias(true);
			todayPaint.setFakeBoldText(true);

			subTextPaint.setColor(0xff0090ff);
			subTextPaint.setTextSize(smallTextSize);
			subTextPaint.setAntiAlias(true);
			subTextPaint.setFakeBoldText(true);

			String pageTitle = AppState.pageTitle;
			// Outside hotel mode, a non-empty AppState.pageTitle is parsed as yyyy-MM-dd so the
			// view opens on the month of the current selection: characters 0-3 give the year, and
			// 5-6 give the month, minus 1 for Calendar.
			if(StringUtils.isEmpty(pageTitle) || mode.equals("show_hotel_only")) {
				displayCal = Calendar.getInstance();
				displayCal.set(DateSelectView.this.year, DateSelectView.this.month, 1, 0, 0, 0);

				displayYear = DateSelectView.this.year;
				displayMonth = DateSelectView.this.month;
			}else {
				displayYear = Integer.parseInt(pageTitle.substring(0,4));
				displayMonth = Integer.parseInt(pageTitle.substring(5, 7))-1;

				displayCal = Calendar.getInstance();
				displayCal.set(displayYear, displayMonth, 1, 0, 0, 0);
			}

			updateTitle();
		}

		private void updateTitle() {

			// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so startIndex is the number of
			// blank leading cells; a month that starts on Wednesday (4) gets startIndex 3.
			int index = displayCal.get(Calendar.DAY_OF_WEEK);
			if (index == 1) {
				startIndex = 0;
			} else {
				startIndex = index - 1;
			}
			// A four-digit year plus the single year character gives a length of 5, so the spans
			// below colour only the month part of the title.
			String t = displayYear + "年" + (displayMonth+1) + "月";
			SpannableString sp = new SpannableString(t);
			if("show_hotel_only".equals(mode)){
				sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5,
						t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else {
				sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f92b8f)), 5,
						t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Writes into whichever header was added last, which for each stacked month is its own
			// header, because addHeader runs just before.
			titleView.setText(sp);
		}


		public void prevMonth() {
			// Calendar.add rolls the year, so paging back from January gives December of the
			// previous year.
			displayCal.add(Calendar.MONTH, -1);
			displayYear = displayCal.get(Calendar.YEAR);
			displayMonth = displayCal.get(Calendar.MONTH);
			updateTitle();
			invalidate();
		}

		public void nextMonth() {
			displayCal.add(Calendar.MONTH, 1);
			displayYear = displayCal.get(Calendar.YEAR);
			displayMonth = displayCal.get(Calendar.MONTH);
			updateTitle();
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if(!mode.equals("show_hotel_only")) {
					float x = event.getX();
			        float y = event.getY();
					// One seventh of the width, doubled; at a width of 1080 a drag must pass 308
					// pixels.
					int threshold = viewWidth*2/7; // swipe threshold
					// A swipe flips the month only once per gesture, because the flag is cleared
					// until the next ACTION_UP. Dragging right or up goes
					// forward, and dragging left or down goes back.
					if (swiped && (x - downX > threshold || y - downY < -threshold)) {
						swiped = false;
						nextMonth();
					} else if (swiped && (x - downX < -threshold || y - downY > threshold)) {
						swiped = false;
						prevMonth();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				swiped = true;
				float x = event.getX();
				float y = event.getY();
				// A release within 10 pixels of the down point on both axes counts as a tap rather
				// than a swipe.
				if (Math.abs(x - downX) <= 10 && Math.abs(y - downY) <= 10) {  // onClick
					// Integer division by the cell pitch maps the tap to a grid cell; with
					// 154-pixel cells, x = 320 gives column 2.
					selectedColumn = (int) (x / (cellWidth + gap));
					selectedRow = (int) (y / (cellWidth + gap));

					// With startIndex 3, row 0 column 3 gives day 1 and row 1 column 0 gives day
					// 5; cells before the first day give zero or less.
					int day = selectedRow * 7 + selectedColumn - startIndex + 1;
					int dayMax = displayCal.getActualMaximum(Calendar.DAY_OF_MONTH);

					AppLogger.logInfo("DateSelectView onTouchEvent day:"+day+"  ,maxDay:"+dayMax+"  startIndex:"+startIndex);
					AppLogger.logInfo("DateSelectView onTouchEvent selectRow:"+selectedRow+"  ,selectColumn:"+selectedColumn);


					{ //判断可选范围
						Calendar now = Calendar.getInstance();
						now.set(now.get(now.YEAR), now.get(now.MONTH), now.get(now.DAY_OF_MONTH), 0, 0, 0);

						Calendar cal = Calendar.getInstance();
						cal.set(displayYear, displayMonth, day, 0, 0, 0);
						// Any negative result from compareWithToday ends the tap without
						// selecting; this runs before the range check, on a lenient Calendar built
						// from the raw day.
						if(DateUtils.compareWithToday(cal)<0) {
							return true;
						}
					}
					/**
					 * 退房模式下，昨天不可选择
					 */
					if(!StringUtils.isEmpty(statusText)) {
						if(statusText.equals("退房")) {
							Calendar now = Calendar.getInstance();
							int m = now.get(now.YEAR);
							int mont = now.get(now.MONTH);
							int d = now.get(now.DAY_OF_MONTH);

							// This compares only the day number within the current year and month;
							// on the first of a month d - 1 is 0, which matches no tapped day.
							if(m==displayYear&&mont==displayMonth&&day==(d-1)) {
								return true;
							}
						}
					}

					if(!StringUtils.isEmpty(statusText)) {
						if(statusText.equals("退房")) {
							Calendar now = Calendar.getInstance();
							int m = now.get(now.YEAR);
							int mont = now.get(now.MONTH);
							int d = now.get(now.DAY_OF_MONTH);

							if(m==displayYear&&mont==displayMonth&&day==d) {
								return true;
							}
						}
					}

					// Blank cells before the first day and after the last day are rejected here,
					// while the event is still consumed.
					if (day < 1 || day > dayMax) {
						return true;
					}

					// When prices are shown, a tap on a day without a price is ignored unless allowUnpriced is set.
					if(!allowUnpriced && priceMap.size()>0 && StringUtils.isEmpty(priceMap.get(formatDate(displayYear, displayMonth, day)))) {
						// break leaves the switch, so nothing is selected and the method still
						// returns true.
						break;
					}

					// The selection is stored globally, and drawDayWithSub compares each cell
					// against it, so only one day is highlighted across all month views.
					AppState.pageTitle = formatDate(displayYear, displayMonth, day);
					String checkInDate = AppState.pageTitle;

					for(String s : monthKeys) {
						checkInDate.split(",")[0].equals(s.split(",")[0]);
					}

					// In hotel mode the previous highlight may be in another month, so every month
					// view at child indices 2, 5, 8 and so on is redrawn.
					if(mode.equals("show_hotel_only")) {
						for(int i=0;i<6;i++) {
							selfView.getChildAt(2+3*i).invalidate();
						}
					}

					invalidate();
					if (dateListener != null) {
						// The listener receives the same yyyy-MM-dd string that was just stored in
						// AppState.pageTitle.
						dateListener.onClick(formatDate(displayYear, displayMonth, day));
					}

					if(calendarListener!=null&&!suppressCallback) {
						calendarListener.onDateSelected();
					}
				}
				break;
			}
			return true;
		}


		/**
		 * Takes a zero-based Calendar month and zero-pads both fields; month 0 and day 5 give
		 * "-01-05" after the year.
		 */
		private String formatDate(int year, int month, int day) {
			String m = null;
			if (month + 1 < 10) {
				m = "0" + (month + 1);
			} else {
				m = Integer.toString(month + 1);
			}

			String d=null;
			if(day<10) {
				d = "0" + day;
			}else {
				d = day + "";
			}
			return year + "-" + m + "-" + d;
		}


		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			AppLogger.logInfo("DateSelectView onDraw....");

			// drawCalendar starts at the first of the displayed month, and each in-month drawDay
			// call advances it by one day, so cells take days in order.
			drawCalendar.set(displayYear, displayMonth, 1, 0, 0, 0);
			for (int r = 0; r < weekRowCount(); r++) {
				for (int i = 0; i < 7; i++) {
					if (r == 0) {
						if (i >= startIndex) {
							drawDay(drawCalendar, i, r, canvas);
						} else {
							// Leading cells before the first weekday are filled blank; the + i
							// term adds one pixel of offset per column.
							canvas.drawRect(cellWidth * i + gap * (i + 1) + i, cellWidth * r+gap*r,
									cellWidth * (i + 1) + gap * (i + 1) + i, cellWidth*(r+1)+gap*r, cellPaint);
						}
					} else {
						drawDay(drawCalendar, i, r, canvas);
					}
				}
			}
		}

		private void drawDay(Calendar cal, int column, int row, Canvas canvas) {
			String s;
			// Once the month is past its last day, cal has rolled into the next month, so the
			// month check below blanks the remaining cells and stops advancing cal.
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int dayMax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			int year = cal.get(cal.YEAR);

			s = Integer.toString(day);

			textPaint.setColor(0xff3d3d3d);
			// The sub-text colour is reset because drawDayWithSub turns it white for the selected
			// cell and the paint is shared.
			subTextPaint.setColor(0xff0090ff);
			if(month!=displayMonth||(day>dayMax)) { //non-current month
				// Cell rectangle: left = cellWidth * column + gap * (column + 1) + column, and top
				// = row pitch times row; with 154-pixel cells and gap 0, column 2 row 1 spans 310
				// to 464 across and 154 to 308 down.
				canvas.drawRect(cellWidth * column + gap * (column + 1) + column, cellWidth * row+gap*row,
						cellWidth * (column + 1) + gap * (column + 1) + column, cellWidth*(row+1)+gap*row, cellPaint);
			}else {
				Calendar now=Calendar.getInstance();
				int n1 = now.get(now.YEAR);
				int n2 = now.get(now.MONTH);
				int n3 = now.get(now.DAY_OF_MONTH);

				now.set(n1, n2, n3, 0,0,0);

				if(priceMap!=null&&priceMap.size()>0) {
					// Past days are detected field by field against the current year, month and
					// day, and get the blank fill and grey text.
					if(year < n1 || (n1==year && month<n2) || (n1==year && n2==month && day<n3)) {	//判断是否过期
						canvas.drawRect(cellWidth * column + gap * (column + 1) + column, cellWidth * row+gap*row,
								cellWidth * (column + 1) + gap * (column + 1) + column, cellWidth*(row+1)+gap*row, cellPaint);
						textPaint.setColor(0xffb4b4b4);
					}else {
						canvas.drawRect(cellWidth * column + gap * (column + 1) + column, cellWidth * row+gap*row,
								cellWidth * (column + 1) + gap * (column + 1) + column, cellWidth*(row+1)+gap*row, rangePaint);
						textPaint.setColor(0xff3d3d3d);
					}

					String p = priceMap.get(formatDate(year, month, day));

					Calendar today = Calendar.getInstance();
					today.set(Calendar.HOUR_OF_DAY, 0);
					today.set(Calendar.MINUTE, 0);
					today.set(Calendar.SECOND, 0);

					// The day number is replaced by a relative label for today and tomorrow, and
					// for the day after tomorrow outside hotel mode; the later checks win because
					// today moves forward each time.
					if(DateUtils.compareDay(cal, today) == 0) {
						s = "今天";
					}

					today.add(Calendar.DAY_OF_MONTH, 1);
					if(DateUtils.compareDay(cal, today) == 0) {
						s = "明天";
					}
					today.add(Calendar.DAY_OF_MONTH, 1);
					if(!mode.equals("show_hotel_only")) {
						if(DateUtils.compareDay(cal, today) == 0){
							s = "后天";
						}
					}
					Rect rect = new Rect();
					textPaint.getTextBounds(s, 0, s.length(), rect);

					// Priced days go through drawDayWithSub with the price as sub-text, while
					// unpriced days show only a grey label.
					if(!StringUtils.isEmpty(p)) {
						textPaint.setColor(0xff3d3d3d);
						drawDayWithSub(cal, canvas, column, row, s, p);
					}else {
						textPaint.setColor(0xffb4b4b4);
						// Centring: centerX * 2 approximates the text width, so (154 - 40) / 2 =
						// 57 pixels from the left for 40-pixel text; centerY is negative above the
						// baseline, which moves the baseline down to centre the glyphs vertically.
						canvas.drawText(s, cellWidth * column + gap * (column + 1) + column + (cellWidth - rect.centerX() * 2) / 2,
								cellWidth * row+gap*row + (cellWidth - rect.centerY() * 2) / 2, textPaint);
					}
				}else {

					int index = DateUtils.compareWithToday(cal);
					AppLogger.logInfo("...index..." + index);

					// Results of -2 and -1 from compareWithToday are treated as past days and
					// drawn blank with grey text.
					if(index==-2 || index==-1) {
						AppLogger.logInfo("...111...");
						canvas.drawRect(cellWidth * column + gap * (column + 1) + column, cellWidth * row+gap*row,
								cellWidth * (column + 1) + gap * (column + 1) + column, cellWidth*(row+1)+gap*row, cellPaint);
						textPaint.setColor(0xffb4b4b4);
					}else {
						AppLogger.logInfo("...222...");
						canvas.drawRect(cellWidth * column + gap * (column + 1) + column, cellWidth * row+gap*row,
								cellWidth * (column + 1) + gap * (column + 1) + column, cellWidth*(row+1)+gap*row, rangePaint);
						textPaint.setColor(0xff3d3d3d);
					}

					// In check-out mode today is also greyed, which matches the tap rules that
					// reject it.
					if(index==0 && statusText.equals("退房")) {
						AppLogger.logInfo("...index==0 ...退房...");
						canvas.drawRect(cellWidth * column + gap * (column + 1) + column, cellWidth * row+gap*row,
								cellWidth * (column + 1) + gap * (column + 1) + column, cellWidth*(row+1)+gap*row, cellPaint);
						textPaint.setColor(0xffb4b4b4);
					}

					Calendar today = Calendar.getInstance();
					today.set(Calendar.HOUR_OF_DAY, 0);
					today.set(Calendar.MINUTE, 0);
					today.set(Calendar.SECOND, 0);

					if(DateUtils.compareDay(cal, today) == 0) {
						s = "今天";
					}

					today.add(Calendar.DAY_OF_MONTH, 1);
					if(DateUtils.compareDay(cal, today) == 0) {
						s = "明天";
					}
					today.add(Calendar.DAY_OF_MONTH, 1);
					if(!mode.equals("show_hotel_only")) {
						if(DateUtils.compareDay(cal, today) == 0){
							s = "后天";
						}
					}

					String drawDate = formatDate(year, month, day);
					String checkInDate = AppState.pageTitle;
					// Relative labels get the accent colour at 16 dip, and other days get the
					// default size back, because textPaint is shared across cells.
					if(!TextUtils.isEmpty(s) && (s.equals("今天") || s.equals("明天") || s.equals("后天"))){
						textPaint.setColor(0xffd30775);
						textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()));
					}else{
						textPaint.setTextSize(textSize);
					}
					Rect rect = new Rect();
					textPaint.getTextBounds(s, 0, s.length(), rect);

					if(!StringUtils.isEmpty(checkInDate) && !StringUtils.isEmpty(statusText)){

						// Only the cell equal to the stored selection gets statusText drawn under
						// it, through drawDayWithSub.
						if(checkInDate.equals(drawDate)){
							AppLogger.logInfo("...&& checkInDate.equals(drawDate)..." + statusText + "。。checkInDate: " + checkInDate + "。。drawDate: " + drawDate);
							drawDayWithSub(cal, canvas, column, row, s, statusText);
						}else {
							canvas.drawText(s, cellWidth * column + gap * (column + 1) + column
									+ (cellWidth - rect.centerX() * 2) / 2,
									cellWidth * row+gap*row + (cellWidth - rect.centerY() * 2) / 2, textPaint);
						}

					}else {
						canvas.drawText(s, cellWidth * column + gap * (column + 1) + column
								+ (cellWidth - rect.centerX() * 2) / 2,
								cellWidth * row+gap*row + (cellWidth - rect.centerY() * 2) / 2, textPaint);
					}
				}

				// The calendar is advanced only for in-month days, so onDraw's sequence stays
				// aligned with the cells.
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}

			// The line is drawn at the top of the row for each cell; its stroke width is gap,
			// which is 0 here and draws a hairline.
			canvas.drawLine(0, cellWidth * row+gap*row, viewWidth, cellWidth * row+gap*row, linePaint);
		}

		private void drawDayWithSub(Calendar cal, Canvas canvas, int column, int row, String s, String sub) {
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(cal.YEAR);

			Rect rect = new Rect();
			textPaint.getTextBounds(s, 0, s.length(), rect);

			Rect rectSub = new Rect();
			subTextPaint.getTextBounds(sub, 0, sub.length(), rectSub);
			{	//副文本超出格宽时缩小字号
				// Bounds start near zero, so centerX * 2 approximates the sub-text width; if it is
				// wider than a cell, the size becomes cellWidth divided by the character count,
				// for example 154 / 8 = 19 pixels.
				int n=rectSub.centerX()*2;
				if(n >cellWidth) {
					int nn = (cellWidth/sub.length());
					subTextPaint.setTextSize(nn);
				}else {
					subTextPaint.setTextSize(smallTextSize);
				}
			}
			textPaint.setColor(0xff3d3d3d);
			// Bounds are measured again after the resize, so the vertical layout below uses the
			// final sub-text height.
			subTextPaint.getTextBounds(sub, 0, sub.length(), rectSub);

			String checkInDate = AppState.pageTitle;
			String drawDate = formatDate(year, month, day);
			// The selected date is filled with selectPaint and both texts turn white; drawDay
			// resets the colours for the next cell.
			if(!StringUtils.isEmpty(checkInDate) && checkInDate.equals(drawDate)) {
				canvas.drawRect(cellWidth * column + gap * (column + 1) + column, cellWidth * row+gap*row,
						cellWidth * (column + 1) + gap * (column + 1) + column, cellWidth*(row+1)+gap*row, selectPaint);

				subTextPaint.setColor(0xffffffff);
				textPaint.setColor(0xffffffff);
			}

			AppLogger.logInfo("DateSelectView drawText :"+rect.height()+"  "+rect.centerX()+"  "+rect.centerY());
			// A "train" sub, or a "0" sub in "from_visa" mode, is not drawn; only the day label is
			// shown, centred like a plain cell.
			if(sub.equals("train")){
				canvas.drawText(s, cellWidth * column + gap * (column + 1) + column + (cellWidth - rect.centerX() * 2) / 2,	cellWidth * row+gap*row + (cellWidth - rect.centerY() * 2) / 2, textPaint);
			}else if(mode.equals("from_visa") && sub.equals("0")) {	//签证日历 0 不显示
				canvas.drawText(s, cellWidth * column + gap * (column + 1) + column + (cellWidth - rect.centerX() * 2) / 2,	cellWidth * row+gap*row + (cellWidth - rect.centerY() * 2) / 2, textPaint);
			}else {
				AppLogger.logInfo("drawDate = "+drawDate);
				// The main text is raised by half the sub-text height plus 10, and the sub-text is
				// drawn below the centre, so the two stack inside one cell.
				canvas.drawText(s, cellWidth * column + gap * (column + 1) + column + (cellWidth - rect.centerX() * 2) / 2, cellWidth * row+gap*row + (cellWidth - rectSub.height() - 10) / 2 + rect.height()/2, textPaint);
				canvas.drawText(sub, cellWidth * column + gap * (column + 1) + column + (cellWidth - rectSub.centerX() * 2) / 2, cellWidth * row+gap*row + (cellWidth + rectSub.height() + 15) / 2 + rect.height()/2, subTextPaint);
			}

		}

		private int weekRowCount() {
			// Rounds up (days + leading blanks) / 7: 31 days with startIndex 5 gives 36, which is
			// 6 rows; 28 days with startIndex 0 gives exactly 4.
			int count = displayCal.getActualMaximum(Calendar.DAY_OF_MONTH) + startIndex;
			if (count % 7 == 0) {
				return count / 7;
			} else {
				return count / 7 + 1;
			}
		}
	}

	/**
	 * Only stores the reference; nothing in this class reads it.
	 */
	public void setHotelPop(HotelDateSelectInPop hotelPop) {
		this.hotelPop = hotelPop;
	}

	/**
	 * The argument is the tapped day as yyyy-MM-dd, from formatDate.
	 */
	public interface DateClickListener {
		public abstract void onClick(String day);
	}
}
