/*
 * Hosts a three-level filter picker inside a LinearLayout: initViews inflates the layout into this
 * view and caches three list views, three header text views and a container, which outside code
 * reaches through the getters, for example to set adapters. scrollToSelected reads each list's
 * selected position from its adapter and scrolls every list so its selection lands near the fifth
 * visible row.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.hotel.adapter.BrandListAdapter;
import com.tellevio.android.hotel.adapter.LocationListAdapter;
import com.tellevio.android.hotel.adapter.PriceListAdapter;
import com.tellevio.android.hotel.adapter.StringListAdapter;

public class FilterViewLeft extends LinearLayout implements ViewBaseAction {
	private ListView firstList;
	private ListView secondList;
	private ListView thirdList;
	private TextView firstTextView;
	private TextView secondTextView;
	private TextView thirdTextView;
	private LinearLayout container;
	private String city = "上海";

	public FilterViewLeft(Context context) {
		super(context);
		initViews(context);
	}

	public FilterViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become children of this layout and the
		// findViewById calls below resolve against them.
		inflater.inflate(R.layout.filter_view_left, this, true);

		firstList = (ListView) findViewById(R.id.lv_filter_main);
		secondList = (ListView) findViewById(R.id.lv_filter_sub);
		thirdList = (ListView) findViewById(R.id.lv_filter_sub2);
		firstTextView = (TextView) findViewById(R.id.tv_top1);
		secondTextView = (TextView) findViewById(R.id.tv_top2);
		thirdTextView = (TextView) findViewById(R.id.tv_brand_search);
		container = (LinearLayout) findViewById(R.id.ll_location_parent);
	}

	@Override
	public final void scrollToSelected() {
		// Every list and adapter must be present; otherwise nothing scrolls, so calling this
		// before the adapters are set does nothing.
		if (firstList == null || firstList.getAdapter() == null
				|| secondList == null || secondList.getAdapter() == null
				|| thirdList == null || thirdList.getAdapter() == null)
			return;

		// The first two lists must use StringListAdapter, or the cast throws ClassCastException.
		int first = ((StringListAdapter) firstList.getAdapter()).getSelectedPos();
		int second = ((StringListAdapter) secondList.getAdapter())
				.getSelectedPos();
		// Stays 0 when the third adapter is none of the three known types, which scrolls that list
		// to the top.
		int third = 0;
		
		if (thirdList.getAdapter() instanceof PriceListAdapter) {
			third = ((PriceListAdapter) thirdList.getAdapter())
					.getSelectedPos();
		}else if (thirdList.getAdapter() instanceof BrandListAdapter) {
			third = ((BrandListAdapter) thirdList.getAdapter())
					.getSelectedPos();
		}else if (thirdList.getAdapter() instanceof LocationListAdapter) {
			third = ((LocationListAdapter) thirdList.getAdapter())
					.getSelectedPos();
		}

		S.p("FilterViewLeft show :" + first + "  " + second + "  " + third);
		// The same rule holds for all three lists: positions 0 to 4 show the top, and larger ones
		// start four rows earlier, e.g. 10 gives setSelection(6); a negative position leaves the
		// list where it is.
		if (first >= 0) {
			if (first <= 4)
				firstList.setSelection(0);
			else
				firstList.setSelection(first - 4);
		}
		if (second >= 0) {
			if (second <= 4)
				secondList.setSelection(0);
			else
				secondList.setSelection(second - 4);
		}
		if (third >= 0) {
			if (third <= 4)
				thirdList.setSelection(0);
			else
				thirdList.setSelection(third - 4);
		}
	}

	public final ListView getFirstList() {
		return this.firstList;
	}

	public final ListView getSecondList() {
		return this.secondList;
	}

	public final ListView getThirdList() {
		return this.thirdList;
	}

	public final TextView getFirstTextView() {
		return this.firstTextView;
	}

	public final TextView getSecondTextView() {
		return this.secondTextView;
	}

	public final TextView getThirdTextView() {
		// Fetching the third text view also makes it visible.
		this.thirdTextView.setVisibility(View.VISIBLE);
		return this.thirdTextView;
	}
	
	public final LinearLayout getContainer() {
		return this.container;
	}

	/** 显示时不需要额外处理 */
	@Override
	public void onShow() {
	}
}
