/*
 * Builds a vertical list of text rows from the map passed in the arguments under "include". Each
 * key becomes a black title row, with a hotel or ticket icon when the title contains the matching
 * word. Each value in the key's list becomes a grey detail row, indented 8dp. An expand button is
 * added last. When there are more than five children, the rows from index 4 up to the button start
 * hidden, and a tap anywhere on the container shows or hides them.
 */
package com.tellevio.android.holiday.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.Map;

public class HolidayIncludeFragment extends LvmmBaseFragment implements View.OnClickListener {

	private Map<String, List<String>> includeItems;
	private LinearLayout container;
	private TextView expandButton;
	/**
	 * One-element array that holds the collapsed or expanded state. onClick flips it once per
	 * toggle, after updating the rows.
	 */
	boolean[] expanded = new boolean[] { false };

	public HolidayIncludeFragment() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold the map: buildViews iterates it without a null check. The cast
		// is unchecked.
		includeItems = (Map<String, List<String>>) getArguments().getSerializable("include");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		buildViews();
		// Each call builds a new view tree and replaces the container and expandButton fields.
		return this.container;
	}

	private void buildViews() {
		container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.VERTICAL);
		// The whole container, not just the button, receives clicks for expanding and collapsing.
		container.setOnClickListener(this);
		container.removeAllViews();
		for (Map.Entry<String, List<String>> item : includeItems.entrySet()) {
			String title = item.getKey(); 
			TextView textView = createItemView(0, title);
			textView.setTextColor(Color.parseColor("#000000"));
			if (title.contains("酒店")) {
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hotel_package, 0, 0, 0);
			} else if (title.contains("门票")) {
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticket_package, 0, 0, 0);
			}
			container.addView(textView);
			List<String> value = item.getValue();
			for (String detail : value) {
				TextView detailView = createItemView(8, detail);
				detailView.setTextColor(Color.parseColor("#666666"));
				container.addView(detailView);
			}
		}
		expandButton = new TextView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
		expandButton.setLayoutParams(lp);
		expandButton.setText("展开全部");
		expandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
		expandButton.setTextColor(Color.parseColor("#666666"));
		container.addView(expandButton);
		// The count includes the button. For example, one title, five details and the button give
		// 7 children: indices 4 and 5 are hidden, while 0 to 3 and the button at 6 stay visible.
		// With 5 or fewer children the button itself is hidden.
		if (container.getChildCount() > 5) {
			for (int i = 4; i < container.getChildCount() - 1; i++) {
				container.getChildAt(i).setVisibility(View.GONE);
			}
		} else {
			expandButton.setVisibility(View.GONE);
		}
	}

	private TextView createItemView(int marginLeft, String value) {
		TextView detailView = new TextView(getActivity());
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		detailView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The marginLeft value is applied as left padding, converted from dp to px.
		detailView.setPadding(DisplayUtils.dip2px(getActivity(), marginLeft), 0, 0, 0);
		detailView.setText(value);
		return detailView;
	}

	public TextView getExpandButton() {
		return expandButton;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Uses the same threshold and index range as buildViews, so it toggles exactly the rows
		// that start hidden. The button label and arrow are set on every pass, but the final state
		// is the same.
		if (container.getChildCount() > 5) {
			for (int i = 4; i < container.getChildCount() - 1; i++) {
				if (expanded[0]) {
					getExpandButton().setText("展开全部");
					getExpandButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
					container.getChildAt(i).setVisibility(View.GONE);
					container.requestLayout();
				} else {
					getExpandButton().setText("收起全部");
					container.getChildAt(i).setVisibility(View.VISIBLE);
					getExpandButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_sanjiaoxing, 0);
					container.requestLayout();
				}
			}
			// Flipped only after the loop, so every row in the range gets the same visibility.
			expanded[0] = !expanded[0];
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
