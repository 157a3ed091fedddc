/*
 * Builds a vertical stack of notice rows from the ship detail passed in the fragment arguments.
 * The container is made in code, and each notice is inflated from a row layout that shows its name
 * as plain text and its value as HTML.
 */
package com.tellevio.android.ship.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.ship.model.RopShipProductResponse;
import com.tellevio.android.ship.model.RopShipProductResponse.Notice;
import com.tellevio.android.ship.model.RopShipProductResponse.ShipDetail;

import java.util.List;

public class ShipNoticeFragment extends BaseFragment
{
	RopShipProductResponse.ShipDetail shipDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without arguments shipDetail stays null, yet createNoticeLayout dereferences it, so
		// callers must always supply "shipDetail".
		if(getArguments() != null) {
			shipDetail = (ShipDetail) getArguments().getSerializable("shipDetail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater infalter, ViewGroup container, Bundle savedInstanceState) {
		
		return createNoticeLayout();
	}

	protected View createNoticeLayout() {
		
		LinearLayout layoutContainer = new LinearLayout(getActivity());
		layoutContainer.setOrientation(LinearLayout.VERTICAL);
		
		List<Notice> listNotice = shipDetail.listNotice;
		// A null or empty notice list yields the empty container, so the fragment shows a blank
		// view rather than failing.
		if(listNotice == null || listNotice.size() == 0) {
			return layoutContainer;
		}
		
		for (Notice notice : listNotice) {
			// Each row fills the width and wraps its own height, so long HTML values grow the
			// stack downward.
			layoutContainer.addView(noticeView(notice), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		return layoutContainer;
	}
	
	private View noticeView(RopShipProductResponse.Notice notice) {
		View view = View.inflate(getActivity(), R.layout.view_shipinfo_notice, null);
		
		bindNotice(view, notice);
		
		return view;
	}
	
	private void bindNotice(View view, RopShipProductResponse.Notice notice) {
		
		TextView tvName = (TextView) view.findViewById(R.id.tv_ship_detail_notice_name);
		TextView tvValue = (TextView) view.findViewById(R.id.tv_ship_detail_notice_value);
		
		String value = notice.value;
		
		tvName.setText(notice.name);
		// The value is parsed as HTML, so tags in it render as styled text rather than showing
		// literally.
		tvValue.setText(Html.fromHtml(value));
		
	}
	
}
