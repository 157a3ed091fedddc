/*
 * Wraps a full-screen PopupWindow holding a DateSelectView calendar; this class extends View, but
 * its content lives in the popup's own view tree. initView builds that content once, in the
 * constructor. showPopup sets the title and the calendar's mode from selectedDate or
 * selectedDates, then shows the popup at the bottom of anchorView, so setAnchorView must be called
 * first. Taps on the root area and the calendar's onDismiss callback both go through dismiss,
 * which closes the popup and notifies dismissListener.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;

import java.util.HashMap;

public class HotelDateSelectInPop extends View {

	com.alsaria.android.ui.DateSelectListener dismissListener;

	private TextView titleText;

	private String selectedDate;
	private HashMap<String, String> selectedDates = new HashMap<String, String>();

	private Context context;
	private View contentView;
	private DateSelectView dateSelectView;

	private PopupWindow popupWindow;
	private View anchorView;

	public HotelDateSelectInPop(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.hotel_date_select_layout, null);
		// Giving the bottom area a listener makes it clickable, so taps there stop at it instead
		// of reaching the root listener that dismisses.
		contentView.findViewById(R.id.LL_bottom).setOnClickListener(null);
		contentView.setOnClickListener(new PopupRootClickListener());

		titleText = (TextView) contentView.findViewById(R.id.hotel_calendar_title);

		LinearLayout dateSelectLayout = (LinearLayout) contentView.findViewById(R.id.date_area);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		com.alsaria.android.foundation.utils.AppLogger.debug("HotelDateSelectFragment show getWidth:" + metrics.widthPixels);
		dateSelectView = new DateSelectView(context, metrics.widthPixels, "from_hotel");

		// dateSelectListener is set by a field initializer, which runs before this constructor
		// body, so it is already non-null here.
		dateSelectView.setListener(dateSelectListener);
		dateSelectLayout.addView(dateSelectView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Gives the calendar a reference back to this wrapper.
		dateSelectView.setPopup(this);
		
		popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

	}

	public void show() {
		showPopup(true);
	}
	
	public void showPopup(boolean selectAny) {
		// A null or empty date becomes "" so the title never shows "null".
		if (com.alsaria.android.foundation.utils.StringUtils.isEmpty(selectedDate))
			selectedDate = "";
		titleText.setText("请选择" + selectedDate + "日期");
		dateSelectView.setSelectAny(selectAny);
		// selectAny picks the mode: true uses the single selectedDate, false marks the entries in
		// selectedDates.
		if (selectAny) {
			dateSelectView.setDateMode(selectedDate);
		} else {
			dateSelectView.setDateMarks(selectedDates);
		}
		dateSelectView.refreshMonth();
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void setSelectedDate(String selectedDate) {
		this.selectedDate = selectedDate;
	}

	com.alsaria.android.ui.DateSelectListener dateSelectListener = new DateSelectCallback();

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();

			if (dismissListener != null) {
				dismissListener.onDismiss();
			}
		}
	}

	private class PopupRootClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			dismiss();
		}

	}

	private class DateSelectCallback implements com.alsaria.android.ui.DateSelectListener {

		@Override
		public void onDismiss() {
			dismiss();
		}
	}

	/**
	 * Unlike dismiss, this does not call dismissListener; it returns whether a showing popup was
	 * closed.
	 */
	public boolean dismissIfShowing() {
		boolean isDissmiss = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			isDissmiss = true;
		}
		return isDissmiss;
	}

	public void setDismissListener(com.alsaria.android.ui.DateSelectListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}
}
