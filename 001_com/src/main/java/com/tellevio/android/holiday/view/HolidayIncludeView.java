/*
 * Builds a vertical white panel that lists each group key as a header row with a left icon,
 * followed by that group's items as indented grey rows, and ends with an expand button.
 * populateViews builds the rows and, when there are more than five children, collapses the list to
 * its first four rows. onClick, registered on the whole panel, flips the expanded flag and shows
 * or hides that same range of rows. Rows appear in the iteration order of the map passed in.
 */
package com.tellevio.android.holiday.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HolidayIncludeView extends LinearLayout implements View.OnClickListener {
	private TextView expandButton;
	/**
	 * true 为已经展开，false为未展开
	 */
	boolean[] expanded = new boolean[]{false};
	private Map<String, List<String>> groups;

	/**
	 * groups must be non-null, because populateViews iterates its entry set at once.
	 */
	public HolidayIncludeView(Context context, Map<String, List<String>> groups) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#ffffff"));
		this.groups = groups;
		setClickable(true);
		setPadding(DisplayUtils.dip2px(getContext(), 16), DisplayUtils.dip2px(getContext(), 8),
				DisplayUtils.dip2px(getContext(), 16), DisplayUtils.dip2px(getContext(), 8));
		populateViews();
	}

	public HolidayIncludeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		setOrientation(LinearLayout.VERTICAL);
	}

	@SuppressLint("NewApi")
	public HolidayIncludeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With an empty map, populateViews adds only the expand button, so the child count is 1
		// and the button is hidden.
		groups = Collections.emptyMap();
		populateViews();
		setOrientation(LinearLayout.VERTICAL);
	}

	private void populateViews() {
		// Registered on the panel itself, so a click anywhere on it reaches onClick, not only a
		// click on the button.
		setOnClickListener(this);
		removeAllViews();
		for (Map.Entry<String, List<String>> group : groups.entrySet()) {
			String tmp = group.getKey();
			TextView textView = createItemView(0, tmp);
			textView.setTextColor(Color.parseColor("#000000"));
			// Keys containing the fixed substring get the hotel icon; every other key gets the
			// ticket icon.
			if (tmp.contains("酒店")) {
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.hotel_package, 0, 0, 0);
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ticket_package, 0, 0, 0);
			}
			addView(textView);

			List<String> items = group.getValue();
			for (String item : items) {
				TextView itemView = createItemView(8, item);
				itemView.setTextColor(Color.parseColor("#666666"));
				addView(itemView);
			}

		}
		expandButton = new TextView(getContext());
		LinearLayout.LayoutParams params = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		expandButton.setLayoutParams(params);
		expandButton.setText("展开全部");
		expandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.v7_bottom_sanjiaoxing, 0);
		expandButton.setTextColor(Color.parseColor("#666666"));
		addView(expandButton);
		// The button is always the last child, so the hidden range runs from index 4 to count
		// minus 2. Example: one group with five items gives 7 children; indices 4 and 5 are
		// hidden, leaving the header, three items and the button visible.
		if (getChildCount() > 5) {
			for (int i = 4; i < getChildCount() - 1; i++) {
				getChildAt(i).setVisibility(GONE);
			}

		} else {
			expandButton.setVisibility(View.GONE);

		}
	}

	private TextView createItemView(int space, String name) {
		TextView itemView = new TextView(getContext());
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		itemView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// space is in dp: 0 for headers and 8 for items, which gives the item indent.
		itemView.setPadding(DisplayUtils.dip2px(getContext(), space), 0, 0, 0);
		itemView.setText(name);
		return itemView;
	}

	public TextView getExpandButton() {
		return expandButton;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Uses the same threshold and range as populateViews, so the rows toggled are exactly the
		// ones hidden there; the label and icon are reset on each pass, and the flag flips once
		// after the loop.
		if (getChildCount() > 5) {
			for (int i = 4; i < getChildCount() - 1; i++) {
				if (expanded[0]) {
					getExpandButton().setText("展开全部");
					getExpandButton().setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
					getChildAt(i).setVisibility(GONE);
					requestLayout();
				} else {
					getExpandButton().setText("收起全部");
					getChildAt(i).setVisibility(VISIBLE);
					getExpandButton().setCompoundDrawablesWithIntrinsicBounds(
							0, 0, R.drawable.v7_top_sanjiaoxing, 0);
					requestLayout();
				}
			}
			expanded[0] = !expanded[0];
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
