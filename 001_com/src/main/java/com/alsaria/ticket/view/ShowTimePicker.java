/*
 * Shows a full-screen popup with a single wheel listing shows. It reuses the province/city wheel
 * layout and hides the second wheel. Each show() inflates a new layout and popup, so the wheel
 * starts again at the last confirmed index. OK stores the chosen show and its index, notifies the
 * listener and dismisses. Cancel and outside taps only dismiss and leave the selection as it was.
 */
package com.alsaria.ticket.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.wheel.ArrayWheelAdapter;
import com.alsaria.android.ui.wheel.WheelView;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ChanglongInfos;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShowTimePicker {
	public ChanglongInfos.ChanglongInfo selectedShow;
	private WheelView wheelView;
	private PopupWindow popupWindow;
	View anchorView;
	private Context context;
	private View rootView;
	private String title;
	private TextView titleView;
	private List<ChanglongInfos.ChanglongInfo> shows;
    /**
     * -1 means nothing has been confirmed yet; it is updated only by a successful OK.
     */
    private int selectedIndex = -1;
    DateSelectListener listener;

	public ShowTimePicker(Context context, View anchorView,
			List<ChanglongInfos.ChanglongInfo> shows) {
		this.context = context;
		this.anchorView = anchorView;
		this.shows = shows;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * The title stays in the field, so later plain show() calls reuse it.
	 */
	public void showWithTitle(String title) {
		this.title = title;
		show();
	}

	public void show() {
		if (context instanceof Activity) {
			// The keyboard is hidden only when the context is an Activity, since hideSoftInput
			// takes one.
			DisplayUtils.hideSoftInput((Activity) context);
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.pop_city_wheel, null);
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		setupViews();
	}

	private void setupViews() {
		titleView = (TextView) rootView.findViewById(R.id.title_view);
		if (title != null)
			titleView.setText(title);
		wheelView = (WheelView) rootView.findViewById(R.id.hour);
		wheelView.setVisibleItems(5);
		wheelView.setViewAdapter(new ArrayWheelAdapter(shows.toArray()));
		
		// Falls back to 0 when nothing is confirmed or the index is out of range, for example
		// index 4 after the list has shrunk to 3 shows.
		wheelView.setCurrentItem(selectedIndex >= 0 && selectedIndex < shows.size() ? selectedIndex : 0);

		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		View cancel;
		View ok;
		// A null title skips the earlier setText and an empty one sets empty text, so both end up
		// with the default prompt here.
		if (TextUtils.isEmpty(title))
			titleView.setText("请选择场次");
		// Null listeners still make these views clickable, so taps inside the sheet do not reach
		// the root's dismiss handler.
		rootView.findViewById(R.id.title_layout).setOnClickListener(null);
		rootView.findViewById(R.id.content_layout).setOnClickListener(null);
		// Only one wheel is needed, so the second wheel from the shared layout is hidden.
		rootView.findViewById(R.id.mins).setVisibility(View.GONE);
		cancel = rootView.findViewById(R.id.cancel);
		ok = rootView.findViewById(R.id.ok);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				int i = wheelView.getCurrentItem();
				// An out-of-range position shows a toast and keeps the popup open.
				if (i >= 0 && i <= shows.size() - 1) {
					selectedShow = shows.get(i);
					selectedIndex = i;
                    // The listener runs before dismiss and can already read getSelectedShow and
                    // getSelectedIndex.
                    if(listener != null) listener.onDateSelected();
					dismiss();
				} else {
					ToastUtils.showToast(context, R.drawable.comm_face_fail,
							"请选择场次", 0);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	public ChanglongInfos.ChanglongInfo getSelectedShow() {
		return selectedShow;
	}

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
