/*
 * Shows a month calendar that the user picks a date from. It is either one month with arrow
 * buttons and swipe paging, or, when the type is "show_hotel_only", six stacked months with no
 * paging. Each month is a MonthView that draws its own grid. A MonthView reads the outer year and
 * month when it is built, so those fields must be set just before construction. A tap on an
 * allowed date writes it as yyyy-MM-dd into AppState.pageTitle, redraws, then notifies the click
 * callback and the date select listener. The labels in presetDateMap decide which days can be
 * picked and what text they show.
 */
package com.alsaria.hotel.views;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.hotel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Vertical container whose children are, per month, a title bar, a week header and a MonthView,
 * added in that order.
 */
public class DateSelectView extends LinearLayout {

	private MonthView monthView;
	private TextView monthTitleView;
	private int year;
	private int month;
	/**
	 * Total width in pixels that the caller passes in; every bar, header and grid is sized from
	 * it.
	 */
	private int width;
	/**
	 * Side of one square day cell, computed in addWeekHeader; MonthView drawing and touch mapping
	 * both depend on it.
	 */
	private int cellWidth;
	private int textSize;
	/**
	 * Converted from 0 dp, so as built every margin term in the layout arithmetic adds nothing.
	 */
	private int margin;
	private int smallTextSize;
	private Context context;
	/**
	 * "show_hotel_only" selects the six-month layout; "from_visa" changes how a "0" label is
	 * drawn; any other value gives the single pageable month.
	 */
	private String type;
	/**
	 * Set only in the six-month layout, where it is used to reach each month view by child index.
	 */
	private DateSelectView rootView;
	private DateSelectListener dateSelectListener;
	/**
	 * Maps a "yyyy-MM-dd" key to the label drawn under that day; a non-empty label also makes the
	 * day selectable.
	 */
	private HashMap<String, String> presetDateMap = new HashMap<String, String>();
	/**
	 * Drawn as the label of the current check-in day, and compared against one fixed value that
	 * blocks today and the day before from being tapped.
	 */
	private String checkType="";

	public static interface DateClickCallback {
		public void onClick(String date);
	}

	private DateClickCallback dateClickCallback;
	private HotelDateSelectInPop datePop;
	/**
	 * When true, any in-range day that is not blocked can be picked, even without a preset label.
	 */
	private boolean forceSelect = false;
	private boolean listenerPaused = false;

	public DateSelectView(Context context, int width, String type) {

		super(context);

		this.context = context;
		this.width = width;
		this.type = type;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setBackgroundColor(context.getResources().getColor(R.color.color_f8));
		
		// Converts 14 sp and 10 sp to pixels for the day numbers and the labels under them.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
		smallTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
		AppLogger.logInfo("DateSelectView maginSize:" + margin + ",textSize:" + textSize);

		// The construction order matters: each MonthView constructor writes its title into
		// monthTitleView, so the title bar must exist before the month view is added.
		if (type.equals("show_hotel_only")) {
			initSixMonths();
			rootView = this;
		} else {
			addTitleBar(context);
			addWeekHeader(context);
			addFirstMonth(context, width);
		}
	}

	public void setDateSelectListener(DateSelectListener dateSelectListener) {
		this.dateSelectListener = dateSelectListener;
	}

	/** Told each date picked ("yyyy-MM-dd"), before the date select listener. */
	public void setDateClickCallback(DateClickCallback dateClickCallback) {
		this.dateClickCallback = dateClickCallback;
	}

	/**
	 * Builds six triples of bar, header and month, so month view i ends up at child index i*3+2,
	 * which refresh and onTouchEvent rely on.
	 */
	public void initSixMonths() {

		int n = 6;
		// Each month adds three children: title bar, week header and month view
		for (int i = 0; i < n; i++) {
			addTitleBar(context);
			addWeekHeader(context);
			addMonth(context, width, i);
		}

	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public void setForceSelect(boolean forceSelect) {
		this.forceSelect = forceSelect;
	}

	/**
	 * Each call replaces monthTitleView, so later title updates go to the most recently added bar.
	 * Outside the six-month layout the bar is flanked by previous and next arrows.
	 */
	public void addTitleBar(Context c) {

		LinearLayout lbar = new LinearLayout(c);
		lbar.setBackgroundColor(c.getResources().getColor(R.color.color_f8));
		lbar.setOrientation(LinearLayout.HORIZONTAL);
		lbar.setGravity(Gravity.CENTER);
		lbar.setPadding(10, 0, 10, 0);

		ImageView left = new ImageView(c);
		left.setScaleType(ImageView.ScaleType.FIT_CENTER);
		left.setImageResource(R.drawable.comm_cal_left);
		left.setPadding(8, 0, 0, 0);

		ImageView right = new ImageView(c);
		right.setScaleType(ImageView.ScaleType.FIT_CENTER);
		right.setImageResource(R.drawable.comm_cal_right);
		right.setPadding(0, 0, 8, 0);

		left.setOnClickListener(prevClickListener);
		right.setOnClickListener(nextClickListener);

		monthTitleView = new TextView(c);
		TextViewUtils.setTextSize(monthTitleView, 16.0F);
		monthTitleView.setTextColor(Color.BLACK);
		monthTitleView.setGravity(Gravity.CENTER);

		// Each arrow is a 44 dp square, and the title takes the remaining width, for example 700 -
		// 2*132 = 436 px at a 3x density.
		int clickW = DisplayUtils.dp2px(c, 44);
		if (!type.equals("show_hotel_only")) {
			lbar.addView(left, clickW, clickW);
		}
		lbar.addView(monthTitleView, width - clickW * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!type.equals("show_hotel_only")) {
			lbar.addView(right, clickW, clickW);
		}

		this.addView(lbar, width, clickW);
	}

	public void addWeekHeader(Context c) {

		LinearLayout lh = new LinearLayout(c);
		lh.setOrientation(LinearLayout.HORIZONTAL);
		lh.setGravity(Gravity.CENTER_VERTICAL);
		lh.setBackgroundColor(c.getResources().getColor(R.color.color_f8));
		lh.setPadding(5, 0, 10, 0);

		// Seven columns share the width; with margin 0 and width 700, cellWidth is 100.
		this.cellWidth = (width - this.margin * 8) / 7;

		String[] weekDaysHeader = getResources().getStringArray(R.array.comm_week_days);
		for (int i = 0; i < weekDaysHeader.length; i++) {
			TextView hv = new TextView(c);
			hv.setTextAppearance(c, R.style.text_14_3d3d3d);
			// These two header strings are coloured differently from the other weekday headers.
			if ("\u516d".equals(weekDaysHeader[i]) || "\u65e5".equals(weekDaysHeader[i])) {
				hv.setTextColor(c.getResources().getColor(R.color.color_d30775));
			}
			hv.setText(weekDaysHeader[i]);
			hv.setGravity(Gravity.CENTER);
			lh.addView(hv, this.cellWidth + this.margin, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int weekHeight = DisplayUtils.dp2px(c, 25);

		this.addView(lh, width, weekHeight);
	}

	/**
	 * Uses the month of tomorrow's date, so late on the last day of a month the view opens on the
	 * next month.
	 */
	public void addFirstMonth(Context context, int width) {
		Calendar hellomonth = Calendar.getInstance();
		hellomonth.set(Calendar.HOUR_OF_DAY, 0);
		hellomonth.set(Calendar.MINUTE, 0);
		hellomonth.set(Calendar.SECOND, 0);
		hellomonth.add(Calendar.DATE, 1);
		year = hellomonth.get(Calendar.YEAR);
		month = hellomonth.get(Calendar.MONTH);

		monthView = new MonthView(context, width);

		// The height is fixed at six rows, which is enough for any month; see weekRowCount.
		this.addView(monthView, this.width, cellWidth * 6 + margin * 6);
	}

	/**
	 * Month i starts from yesterday's month plus i, so index 0 is yesterday's month, which can be
	 * the previous month on the first of a month.
	 */
	public void addMonth(Context context, int width, int index) {

		Calendar hellomonth = Calendar.getInstance();
		hellomonth.set(Calendar.HOUR_OF_DAY, 0);
		hellomonth.set(Calendar.MINUTE, 0);
		hellomonth.set(Calendar.SECOND, 0);
		hellomonth.add(Calendar.DATE, -1);
		hellomonth.add(Calendar.MONTH, index);
		year = hellomonth.get(Calendar.YEAR);
		month = hellomonth.get(Calendar.MONTH);

		MonthView view = new MonthView(context, width);
		// Records "year,month" with a zero-based month, for example "2024,0" for January.
		this.selectedMonths.add(year + "," + month);
		view.setTag(index);

		// Returning false lets the MonthView's own onTouchEvent still handle the gesture.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		monthView = view;

		// Unlike addFirstMonth, the height follows the real row count, so the stacked months do
		// not leave empty rows.
		int v = view.weekRowCount();
		this.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, (cellWidth + margin) * v);

	}

	/**
	 * Acts only on the last month view built, which is the one monthView points to.
	 */
	public void refreshMonth() {
		monthView.refresh();
	}

	ArrayList<String> selectedMonths = new ArrayList<String>();

	/**
	 * Draws one month as a 7-column grid of square cells, with the first column as the first
	 * weekday that updateTitle counts from. It also turns taps into selections and swipes into
	 * paging.
	 */
	private class MonthView extends View {

		private int startOffset;
		private Paint p;
		private Paint pDate;
		private Paint pWhite;
		private Paint rangePaint;
		private Paint inRangePaint;
		/**
		 * Grid column and row of the last tap, or -1 before any tap.
		 */
		private int selectColumn = -1, selectRow = -1;
		private float downx, downy;
		private int viewWidth;
		private int year;
		private int month;
		private Calendar today;
		private Calendar hellomonth;
		private Calendar dayCalendar = Calendar.getInstance();
		/**
		 * Allows one page change per gesture: a swipe clears it and ACTION_UP sets it again.
		 */
		private boolean moved = true;

		public MonthView(Context c, int width) {
			super(c);
			this.viewWidth = width;
			this.setBackgroundColor(c.getResources().getColor(R.color.color_f8));
			today = Calendar.getInstance();

			p = new Paint();
			p.setColor(0xffe6e6e6);
			p.setAntiAlias(true);
			p.setStrokeWidth(margin);

			pDate = new Paint();
			pDate.setColor(0xff3d3d3d);
			pDate.setAntiAlias(true);
			pDate.setTextSize(textSize);
			pDate.setFakeBoldText(true);

			rangePaint = new Paint();
			rangePaint.setColor(0xfff8f8f8);
			inRangePaint = new Paint();
			inRangePaint.setColor(0xfff8f8f8);
			rangePaint.setAntiAlias(true);
			inRangePaint.setAntiAlias(true);

			pCheckInDate.setColor(0xffd6197f);
			pCheckInDate.setAntiAlias(true);

			pWhite = new Paint();
			pWhite.setColor(0xffffffff);
			pWhite.setTextSize(textSize);
			pWhite.setAntiAlias(true);
			pWhite.setFakeBoldText(true);

			pLunar.setColor(0xff0090ff);
			pLunar.setTextSize(smallTextSize);
			pLunar.setAntiAlias(true);
			pLunar.setFakeBoldText(true);

			// AppState.pageTitle holds the picked date as yyyy-MM-dd, the same format formatDate
			// writes on a tap.
			String checkInDate = AppState.pageTitle; 
			
			// Without a chosen check-in date (or in the six-month list) start at the view's own month
			if (StringUtils.isEmpty(checkInDate) || type.equals("show_hotel_only")) {
				// Copies the outer fields, which addFirstMonth or addMonth set just before this
				// constructor runs.
				year = DateSelectView.this.year;
				month = DateSelectView.this.month;
				hellomonth = Calendar.getInstance();
				hellomonth.set(year, month, 1, 0, 0, 0);
			} else {
				// Takes the year from characters 0-3 and the month from 5-6 of a yyyy-MM-dd
				// string, then makes the month zero-based; "2024-03-15" gives year 2024 and month
				// 2.
				year = Integer.parseInt(checkInDate.substring(0, 4));
				month = Integer.parseInt(checkInDate.substring(5, 7)) - 1;
				hellomonth = Calendar.getInstance();
				hellomonth.set(year, month, 1, 0, 0, 0);
			}

			updateTitle();
		}

		/**
		 * Computes the blank cells before day 1 and writes the month heading. DAY_OF_WEEK runs
		 * from 1 to 7, so startOffset is always DAY_OF_WEEK-1; a month starting on a Wednesday (4)
		 * gets 3 leading blanks.
		 */
		private void updateTitle() {

			int day_index_of_month = hellomonth.get(Calendar.DAY_OF_WEEK);
			if (day_index_of_month == 1) {
				startOffset = 0;
			} else {
				startOffset = day_index_of_month - 1;
			}

			SpannableString ss;
			
			// The span starts at index 5, which assumes a four-digit year plus its one-character
			// suffix, and colours the rest of the heading.
			String headDate=year + "\u5e74" + (month + 1) + "\u6708";
			
			ss = new SpannableString(headDate);
			if("show_hotel_only".equals(type)){
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, headDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f92b8f)), 5, headDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			monthTitleView.setText(ss);
		}
		
		/**
		 * Moves to the earliest preset month when nothing is picked, then redraws. In the
		 * six-month layout each stacked month view is invalidated instead of the title being
		 * changed.
		 */
		public void refresh() {
			
			// Without a chosen check-in date jump to the earliest month that has preset dates
			if (StringUtils.isEmpty(AppState.pageTitle) ) {
				Iterator it = DateSelectView.this.presetDateMap.keySet().iterator();
				AppLogger.logInfo("drawMyMonth it:"+it.toString());
				// Starts above any real year and month, so the first key always wins; keys
				// "2024-05-01" and "2023-12-31" leave 2023 and month 11.
				int restown= Integer.MAX_VALUE;
				int restmonth=13;
				while (it.hasNext()) {
					String dateStr = (String) it.next();
					int nowYear = Integer.parseInt(dateStr.substring(0, 4));
					int nowMonth = Integer.parseInt(dateStr.substring(5, 7)) - 1;
					if (nowYear < restown ||(  nowYear == restown && nowMonth <restmonth ) ) {
						restown = nowYear;
						restmonth = nowMonth;
					}
				}
				// Integer.MAX_VALUE and 13 are the starting markers; year and month change only when a
				// key beat them, and never in the six-month layout, whose months stay as built.
				if(restown!=Integer.MAX_VALUE&& restmonth!=13 && DateSelectView.this.presetDateMap.size()>0 && !type.equals("show_hotel_only")){
					this.year = restown;
					this.month = restmonth;
				}
				
			} 
			
			
			if (type.equals("show_hotel_only")) {
	
				int size = 6;

				for (int i = 0; i < size; i++) {
					rootView.getChildAt(i * 3 + 2).invalidate();
				}
			}else {
				// Resets the month's anchor to day 1 so updateTitle recomputes startOffset for the
				// chosen month.
				hellomonth.set(this.year, this.month, 1, 0, 0, 0);
				updateTitle();
			}
			this.invalidate();
		}


		/**
		 * Calendar.add carries across years: January 2024 minus one gives year 2023 and month 11.
		 */
		public void prevMonth() {
			hellomonth.add(Calendar.MONTH, -1);
			year = hellomonth.get(Calendar.YEAR);
			month = hellomonth.get(Calendar.MONTH);
			updateTitle();
			this.invalidate();
		}

		public void nextMonth() {
			hellomonth.add(Calendar.MONTH, 1);
			year = hellomonth.get(Calendar.YEAR);
			month = hellomonth.get(Calendar.MONTH);
			updateTitle();
			this.invalidate();
		}

		/**
		 * moved is set on ACTION_UP and cleared by a swipe. So one gesture changes at most
		 * one month.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downx = event.getX();
				downy = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				if (!type.equals("show_hotel_only") ) {
					float currentX = event.getX();
					float currentY = event.getY();
					// A swipe must travel two sevenths of the view width; at 700 px that is 200
					// px. Right or up pages forward, and left or down pages back.
					int swipeDistance = viewWidth * 2 / 7;
					if (moved) {
						if (currentX - downx > swipeDistance) {
							moved = false;
							nextMonth();
							break;
						}
						if (currentY - downy < -swipeDistance) {
							moved = false;
							nextMonth();
							break;
						}
						if (currentX - downx < -swipeDistance) {
							moved = false;
							prevMonth();
							break;
						}
						if (currentY - downy > swipeDistance) {
							moved = false;
							prevMonth();
							break;
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				moved = true;
				float upx = event.getX();
				float upy = event.getY();

				// Movement of 10 px or less on both axes counts as a tap and not a drag.
				if (Math.abs(upx - downx) <= 10 && Math.abs(upy - downy) <= 10) {
					// Handle click
					selectColumn = (int) (upx / (cellWidth + margin));
					selectRow = (int) (upy / (cellWidth + margin));

					// Converts the cell to a day number. With cellWidth 100 and startOffset 3, a
					// tap at (250, 130) is column 2, row 1, and day 7+2-3+1 = 7. Blank cells give
					// a day below 1 or above the month length.
					int day = selectRow * 7 + selectColumn - startOffset + 1;
					int offset = hellomonth.getActualMaximum(Calendar.DAY_OF_MONTH);

					AppLogger.logInfo("DateSelectView onTouchEvent day:" + day + "  ,maxDay:" + offset + "  startIndex:" + startOffset);
					AppLogger.logInfo("DateSelectView onTouchEvent selectRow:" + selectRow + "  ,selectColumn:" + selectColumn);
					
					// Builds today's date at midnight; only its year, month and day fields are
					// compared below.
					Calendar toDayCal=Calendar.getInstance();
					int todayYear=toDayCal.get(Calendar.YEAR);
					int todayMonth=toDayCal.get(Calendar.MONTH);
					int todayDay=toDayCal.get(Calendar.DAY_OF_MONTH);
					toDayCal.set(todayYear, todayMonth, todayDay,0, 0, 0);

					Calendar selectCal=Calendar.getInstance();
					selectCal.set(year, month, day, 0, 0, 0);
					
					// A negative result from DateUtils.compareWithToday consumes the tap without
					// picking anything.
					if(DateUtils.compareWithToday(selectCal)<0){
						return true;
					}
					
					// For this one checkType value, the day before today and today itself cannot
					// be tapped.
					if (!StringUtils.isEmpty(checkType) && checkType.equals("\u9000\u623f")) {
						if (todayYear == year && todayMonth == month && day == todayDay-1) {
							return true;
						}
					}
					if (!StringUtils.isEmpty(checkType) && checkType.equals("\u9000\u623f")) {
						if (todayYear == year && todayMonth == month && day == todayDay) {
							return true;
						}
 					}
					
					// Keeps only cells that fall inside the month; taps on leading or trailing
					// blank cells are consumed and do nothing.
					if (day >= 1 && day <= offset) {

						// A day is picked only when selection is forced or it has a non-empty
						// preset label.
						if (forceSelect || !StringUtils.isEmpty(presetDateMap.get(formatDate(year, month, day)))) {
							
							// Storing the date here is what makes drawDayWithLabel highlight it on
							// the next draw.
							AppState.pageTitle = formatDate(year, month, day);
							String checkInDate = AppState.pageTitle;

							for (String str : selectedMonths) {
								String[] checkInDates = checkInDate.split(",");
								String[] params = str.split(",");
								if (checkInDates[0].equals(params[0])) {
								}
							}

							// In the six-month layout the old highlight may sit in another month,
							// so all six month views are redrawn.
							if (type.equals("show_hotel_only")) {
								int size = 6;
								for (int i = 0; i < size; i++) {
									rootView.getChildAt(i * 3 + 2).invalidate();
								}
							}
							this.invalidate();
							// The callback gets the date string first; the listener is told
							// afterwards, without arguments.
							if(dateClickCallback!=null){
								dateClickCallback.onClick(formatDate(year, month, day));
							}
							if (dateSelectListener != null && !listenerPaused) {
								dateSelectListener.onDateSelected();
							}
						}
					} else {
						return true;

					}
				}
				break;

			}
			// The whole gesture is always consumed, so the view keeps receiving MOVE and UP events
			// after DOWN.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			AppLogger.logInfo("DateSelectView onDraw....");
			
			// dayCalendar starts at day 1 and drawDay moves it one day forward per in-month cell,
			// so cell order and date order stay in step.
			dayCalendar.set(year, month, 1, 0, 0, 0);

			for (int row = 0; row < weekRowCount(); row++) {
				for (int dayColumn = 0; dayColumn < 7; dayColumn++) {
					if (row == 0) {
						// Cells in row 0 before startOffset are filled with the background paint
						// and do not advance the date.
						if (dayColumn >= startOffset)
							drawDay(dayCalendar, dayColumn, row, canvas);
						else {
							// Cell rectangle: left is cellWidth*col + margin*(col+1) + col. With
							// cellWidth 100 and margin 0, column 3 spans x 303 to 403, and row 2
							// spans y 200 to 300.
							canvas.drawRect(cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn, (cellWidth) * row + margin * row, cellWidth * (dayColumn + 1)
									+ margin * (dayColumn + 1) + dayColumn, cellWidth * (row + 1) + margin * row, rangePaint);
						}
					} else {
						drawDay(dayCalendar, dayColumn, row, canvas);
					}
				}

			}
		}



		/**
		 * Builds a zero-padded yyyy-MM-dd string from a zero-based month; (2024, 0, 5) gives
		 * "2024-01-05".
		 */
		private String formatDate(int year, int month, int day) {
			month = month + 1;
			String outString;
			if (month < 10) {
				outString = "0" + month;
			} else {
				outString = Integer.toString(month);
			}
			if (day < 10)
				return "" + year + "-" + outString + "-0" + day;
			else
				return year + "-" + outString + "-" + day + "";
		}

		private Paint pLunar = new Paint();
		
		private Paint pCheckInDate = new Paint();

		/**
		 * Draws one cell for the date held in day, then advances day. Once it has passed the
		 * month's end, the month no longer matches and the cell is drawn blank. It always draws a
		 * grid line along the row top.
		 */
		private void drawDay(Calendar day, int dayColumn, int row, Canvas canvas) {
			String wd = "";
			int d = day.get(Calendar.DAY_OF_MONTH);
			int m = day.get(Calendar.MONTH);
			int offset = day.getActualMaximum(Calendar.DAY_OF_MONTH);
			int y = day.get(Calendar.YEAR);
			wd = Integer.toString(d);

			// The paints are shared by all cells, so the colours are reset here before each cell.
			pDate.setColor(0xff3d3d3d);
			pLunar.setColor(0xff0090ff);
			
			if (m == month && d <= offset) {
				
				Calendar toDayCal=Calendar.getInstance();
				int todayYear=toDayCal.get(Calendar.YEAR);
				int todayMonth=toDayCal.get(Calendar.MONTH);
				int todayDay=toDayCal.get(Calendar.DAY_OF_MONTH);
				toDayCal.set(todayYear, todayMonth, todayDay,0, 0, 0);
				
				
				
				// With preset labels present, past days are greyed and labelled days go through
				// drawDayWithLabel. Otherwise DateUtils.compareWithToday decides the shading and
				// only the picked day gets a label.
				if (presetDateMap != null && presetDateMap.size() > 0) {

					// This field-by-field test marks a day earlier than today: an earlier year, an
					// earlier month in the same year, or an earlier day in the same month.
					if (y < todayYear || (todayYear == y && m < todayMonth) || (todayYear == y && todayMonth == m && d < todayDay)) {
						canvas.drawRect(cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn, (cellWidth) * row + margin * row, cellWidth * (dayColumn + 1) + margin * (dayColumn + 1)
								+ dayColumn, cellWidth * (row + 1) + margin * row, rangePaint);
						pDate.setColor(0xffb4b4b4);
					} else {
						canvas.drawRect(cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn, (cellWidth) * row + margin * row, cellWidth * (dayColumn + 1) + margin * (dayColumn + 1)
								+ dayColumn, cellWidth * (row + 1) + margin * row, inRangePaint);
						pDate.setColor(0xff3d3d3d);
					}
					
					
					String labelString = "";
					if (presetDateMap.get(formatDate(y, m, d)) != null) {
						labelString = presetDateMap.get(formatDate(y, m, d));
					}
					
					 // Replaces the number with a fixed word for today and for the next day, and,
					 // outside the six-month layout, for the day after.
					 Calendar hosLabel = Calendar.getInstance();
					   hosLabel.set(Calendar.HOUR_OF_DAY, 0);
					   hosLabel.set(Calendar.MINUTE, 0);
					   hosLabel.set(Calendar.SECOND, 0);
					   if (DateUtils.compareDay(day, hosLabel) == 0) {
						   wd="\u4eca\u5929";
					   }
					   hosLabel.add(Calendar.DATE, 1);
					   if (DateUtils.compareDay(day, hosLabel) == 0) {
						   wd="\u660e\u5929";
					   } 
					   hosLabel.add(Calendar.DATE, 1);
					   if (!type.equals("show_hotel_only") && DateUtils.compareDay(day, hosLabel) == 0) {
						   wd="\u540e\u5929";
					   }
							
					// Measures the final text, which may be a word and not a number, so the
					// centring below uses the right width.
					Rect r = new Rect();
					pDate.getTextBounds(wd, 0, wd.length(), r);
					   
					// Days with a preset label are drawn dark; days without one stay grey, because
					// they cannot be picked.
					if (!StringUtils.isEmpty(labelString)) {
						pDate.setColor(0xff3d3d3d);
						drawDayWithLabel(day, canvas, dayColumn, row, wd, labelString);
					} else {
						pDate.setColor(0xffb4b4b4);
						canvas.drawText(wd, cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn + ((cellWidth) - r.centerX() * 2) / 2, (cellWidth) * row + margin * row
								+ ((cellWidth) - r.centerY() * 2) / 2, pDate);
					}
				}else {
 
                    // Results -2 and -1 are drawn with the grey past-day style; any other result
                    // is drawn dark.
                    int index = DateUtils.compareWithToday(day);
                    AppLogger.logInfo("...index..."+index);
                    
                    if(index == -2 || index == -1 ){
                    	AppLogger.logInfo("...111...");
                    	canvas.drawRect(cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn, (cellWidth) * row + margin * row, cellWidth * (dayColumn + 1) + margin * (dayColumn + 1)
    							+ dayColumn, cellWidth * (row + 1) + margin * row, rangePaint);
    					pDate.setColor(0xffb4b4b4);
                    }else{
                    	AppLogger.logInfo("...222...");
						canvas.drawRect(cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn, (cellWidth) * row + margin * row, cellWidth * (dayColumn + 1) + margin * (dayColumn + 1)
								+ dayColumn, cellWidth * (row + 1) + margin * row, inRangePaint);
						pDate.setColor(0xff3d3d3d);
                    }
                    
                    // For check-out, today cannot be chosen
                    if(index == 0 && checkType.equals("\u9000\u623f")){
                    	AppLogger.logInfo("...index==0 ...\u9000\u623f...");
                    	canvas.drawRect(cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn, (cellWidth) * row + margin * row, cellWidth * (dayColumn + 1) + margin * (dayColumn + 1)
    							+ dayColumn, cellWidth * (row + 1) + margin * row, rangePaint);
    					pDate.setColor(0xffb4b4b4);
                    }
                    
					   // The same word replacement as in the labelled branch, repeated for the
					   // case with no presets.
					   Calendar hosLabel = Calendar.getInstance();
					   hosLabel.set(Calendar.HOUR_OF_DAY, 0);
					   hosLabel.set(Calendar.MINUTE, 0);
					   hosLabel.set(Calendar.SECOND, 0);
					   if (DateUtils.compareDay(day, hosLabel) == 0) {
						   wd="\u4eca\u5929";
					   }
					   hosLabel.add(Calendar.DATE, 1);
					   if (DateUtils.compareDay(day, hosLabel) == 0) {
						   wd="\u660e\u5929";
					   } 
					   hosLabel.add(Calendar.DATE, 1);
					   if (!type.equals("show_hotel_only") && DateUtils.compareDay(day, hosLabel) == 0) {
						   wd="\u540e\u5929";
					   }
						
					String drawDate = formatDate(y, m, d);
					String checkInDate = AppState.pageTitle;
					
					Rect r = new Rect();
					pDate.getTextBounds(wd, 0, wd.length(), r);
					
					// The replacement words are drawn larger and in the accent colour; the else
					// branch restores textSize, because pDate keeps its last size between cells.
					if (!TextUtils.isEmpty(wd) && (wd.equals("\u4eca\u5929") || wd.equals("\u660e\u5929") || wd.equals("\u540e\u5929"))) {
						pDate.setColor(0xffd30775);
						pDate.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
					}else{
						pDate.setTextSize(textSize);
					}
					
					
					// Only the picked check-in day shows checkType as its label, and only when
					// checkType is set.
					if (!StringUtils.isEmpty(checkInDate) && !StringUtils.isEmpty(checkType) && checkInDate.equals(drawDate)) {
						AppLogger.logInfo("...&& checkInDate.equals(drawDate)..."+checkType+"\u3002\u3002checkInDate: "+checkInDate+"\u3002\u3002drawDate: "+drawDate);
						drawDayWithLabel(day, canvas, dayColumn, row, wd, checkType);
					}
					else{
						// Centres the text: the x shift is (cellWidth - text width)/2, taken from
						// twice r.centerX().
						canvas.drawText(wd, cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn + ((cellWidth) - r.centerX() * 2) / 2,
								(cellWidth) * row + margin * row + ((cellWidth) - r.centerY() * 2) / 2, pDate);
					}

				
				}
				
				// Moves on to the next date for the next cell.
				day.add(Calendar.DAY_OF_MONTH, 1);
				
			}else{

				canvas.drawRect(cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn, (cellWidth) * row + margin * row, cellWidth * (dayColumn + 1) + margin * (dayColumn + 1)
						+ dayColumn, cellWidth * (row + 1) + margin * row, rangePaint);
			}

			// Draws a separator across the full view width at the top of each row.
			canvas.drawLine(0, (cellWidth) * row + margin * row, this.viewWidth, (cellWidth) * row + margin * row, p);
		
		}
		
		/**
		 * Draws the day number above a small label. If the day is the picked date, it first fills
		 * the cell with the highlight colour and switches both texts to white.
		 */
		private void drawDayWithLabel(Calendar day, Canvas canvas, int dayColumn, int row, String wd, String labelString) { 
			
			int d = day.get(Calendar.DAY_OF_MONTH);
			int m = day.get(Calendar.MONTH); 
			int y = day.get(Calendar.YEAR); 
			
			Rect r = new Rect();
			pDate.getTextBounds(wd, 0, wd.length(), r);
			Rect rlunar = new Rect();
			pLunar.setTextSize(smallTextSize);
			pLunar.getTextBounds(labelString, 0, labelString.length(), rlunar);
			
			// Shrink the label so it fits into one cell
			if ((rlunar.centerX() * 2) > cellWidth)  { 
				// Shares the cell width evenly among the label's characters; a 100 px cell and an
				// 8-character label give a 12 px text size.
				int lunasize = cellWidth / (labelString.length());
				pLunar.setTextSize(lunasize);
			} else { 
				pLunar.setTextSize(smallTextSize);
			} 
			
			pDate.setColor(0xff3d3d3d);
			// Measures again, because the label's bounds change after the text size is set.
			pLunar.getTextBounds(labelString, 0, labelString.length(), rlunar);
			
			String checkInDate = AppState.pageTitle;
			String drawDate = formatDate(y, m, d);
			if (!StringUtils.isEmpty(checkInDate) && checkInDate.equals(drawDate)) {

				canvas.drawRect(cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn, (cellWidth) * row + margin * row, cellWidth * (dayColumn + 1) + margin * (dayColumn + 1)
						+ dayColumn, cellWidth * (row + 1) + margin * row, pCheckInDate);
				pLunar.setColor(0xffffffff);
				pDate.setColor(0xffffffff);

			}
			
		 
			AppLogger.logInfo("DateSelectView drawText :" + r.height() + "  " + r.centerX() + "  " + r.centerY());
				
			// A "train" label, and a "0" label in the "from_visa" type, show only the centred
			// number without the label text.
			if (labelString.equals("train")) {
				canvas.drawText(wd, cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn + ((cellWidth) - r.centerX() * 2) / 2, (cellWidth) * row + margin * row
						+ ((cellWidth) - r.centerY() * 2) / 2, pDate);

			} else if (type.equals("from_visa") && labelString.equals("0")) {
				canvas.drawText(wd, cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn + ((cellWidth) - r.centerX() * 2) / 2, (cellWidth) * row + margin * row
						+ ((cellWidth) - r.centerY() * 2) / 2, pDate);

			}else {
				
				AppLogger.logInfo("drawDate = " + drawDate);
				
				// The number is raised and the label placed below it, both offset by half the
				// label height plus a few fixed pixels, so the pair sits vertically centred.
				canvas.drawText(wd, cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn + ((cellWidth) - r.centerX() * 2) / 2, (cellWidth) * row + margin * row
						+ ((cellWidth) - rlunar.height() - 10) / 2 + r.height()/2, pDate);
				canvas.drawText(labelString, cellWidth * dayColumn + margin * (dayColumn + 1) + dayColumn + ((cellWidth) - rlunar.centerX() * 2) / 2, (cellWidth) * row + margin * row
						+ ((cellWidth) + rlunar.height() + 15) / 2 + r.height()/2, pLunar);
				
			}
		
		}
		
		/**
		 * Rounds (days + leading blanks)/7 up: 31 days with 5 blanks is 36, giving 6 rows, and a
		 * 28-day month starting in column 0 gives 4 rows.
		 */
		private int weekRowCount() {
			int daysTotal = hellomonth.getActualMaximum(Calendar.DAY_OF_MONTH) + startOffset;
			return daysTotal % 7 == 0 ? daysTotal / 7 : daysTotal / 7 + 1;
		}
	}

	public void setDatePop(HotelDateSelectInPop datePop) {
		this.datePop = datePop;
	}

	/**
	 * Pages the month view that monthView points to, then reports the click to
	 * SensorsDataAutoTrackHelper.
	 */
	private View.OnClickListener prevClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			monthView.prevMonth();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Same as the previous-month listener, but pages forward.
	 */
	private OnClickListener nextClickListener = new OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			monthView.nextMonth();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};


}
