/*
 * Shows a full-screen popup with a wheel of strings and OK and cancel buttons, and reports the
 * chosen string to a DateSelectListener. The wheel starts at index 0, and onChanged records the
 * string at each new index in selectedItem. OK reports that string, or items.get(0) when the wheel
 * was never moved, and then dismisses. Cancel, or a touch released above the bottom panel,
 * dismisses without reporting.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.ui.wheel.ArrayWheelAdapter;
import com.alsaria.android.ui.wheel.MyWheelView;
import com.alsaria.android.ui.wheel.OnWheelChangedListener;
import com.alsaria.ship.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class WheelPickerPopup implements OnWheelChangedListener {
	private Context context;
	private PopupWindow popupWindow;
	private List<String> items;
	private String selectedItem;// 用户选中的日期字符串

	private DateSelectListener listener;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			if (v.getId() == R.id.ship_btn_cancel) {
				popupWindow.dismiss();
			} else if (v.getId() == R.id.ship_btn_ok) {
				// Without a listener, OK neither reports a value nor dismisses the popup.
				if (listener != null) {
					// selectedItem stays null until the wheel moves, and the wheel starts at index
					// 0, so the first item stands in for the untouched selection.
					if (TextUtils.isEmpty(selectedItem)) {
						listener.onSelected(items.get(0));
					} else {
						listener.onSelected(selectedItem);
					}
					popupWindow.dismiss();
				}
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	public WheelPickerPopup(Context context, List<String> items, DateSelectListener listener, String dateStr, String timeStr) {
		this.items = items;
		this.context = context;
		this.listener = listener;
		setupView();
	}

	private void setupView() {
		popupWindow = new PopupWindow(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.ship_view_wheel_layout, null);
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(false);
		// The background drawable is transparent, so only the inflated layout is visible.
		popupWindow.setBackgroundDrawable(createBackground());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView okBtn = (TextView) view.findViewById(R.id.ship_btn_ok);
		TextView cancelBtn = (TextView) view.findViewById(R.id.ship_btn_cancel);
		final View bottomLayout = view.findViewById(R.id.ship_bottom_layout);
		okBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);

		MyWheelView dateWheelView = (MyWheelView) view.findViewById(R.id.ship_depart_date_list);
		// The wheel shows seven rows at a time from an array copy of items, and this object is
		// registered as the change listener so that onChanged tracks the selection.
		dateWheelView.setAdapter(new ArrayWheelAdapter(context, items.toArray(new String[items.size()])));
		dateWheelView.setCurrentItem(0);
		dateWheelView.setVisibleItems(7);
		dateWheelView.addChangingListener(this);

		// Returning true consumes every touch on the root view. Only an ACTION_UP whose y lies
		// above bottomLayout's top dismisses: with the panel top at 1200, a release at 800 closes
		// the popup and a release at 1300 does not.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = bottomLayout.getTop();
				int y = (int) event.getY();
				AppLogger.logInfo("height:  " + height + "top: " + y);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});

	}

	// 创建PopupWindow背景
	private Drawable createBackground() {
		ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
		drawable.getPaint().setColor(context.getResources().getColor(android.R.color.transparent));
		return drawable;
	}

	public void showAt(View parentView) {
		if (popupWindow != null) {
			// The popup is placed at the bottom of the window that holds parentView, with no
			// offset.
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
		// newValue is a wheel index into items, because the adapter was built from the same list
		// in the same order.
		selectedItem = items.get(newValue);
	}

	public void dismiss() {
		// Does nothing when the popup was never shown or is already closed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public interface DateSelectListener {
		public void onSelected(String item);
	}

}
