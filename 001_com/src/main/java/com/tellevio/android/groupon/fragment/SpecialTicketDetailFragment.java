/*
 * Fills the ticket-specific middle section of the detail page from the base class's
 * groupBuyDetail, then hands the rest to SpecialDetailBaseMidFragment.renderDetail. It shows the
 * payment-target text, adds a clickable row for each activity that has both a theme and a URL, and
 * reveals the address row when an address exists.
 */
package com.tellevio.android.groupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 门票详情  页面主体——中间
 */
public class SpecialTicketDetailFragment extends SpecialDetailBaseMidFragment {

	private LinearLayout midLayout1;
	private LinearLayout addressLayout;
	public Bundle extraBundle;
	private TextView otherPriceView;

	public SpecialTicketDetailFragment() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void renderDetail(View v){

		otherPriceView = (TextView) v.findViewById(R.id.other_price);
		// This is the only place the price view is made visible. With a null value it keeps its
		// layout visibility.
		if(groupBuyDetail.zhPaymentTarget != null){
			otherPriceView.setVisibility(View.VISIBLE);
			otherPriceView.setText(groupBuyDetail.zhPaymentTarget);

		}


		midLayout1 = (LinearLayout) v.findViewById(R.id.special_detail_ticket_mid1);
		addressLayout = (LinearLayout) v.findViewById(R.id.special_detail_ticket_mid2);
		// midLayout1 becomes visible, and gets its divider, whenever the list is non-empty, even
		// if every activity is skipped for a missing theme or URL.
		if (groupBuyDetail.getClientProdActivityVos() != null && groupBuyDetail.getClientProdActivityVos().size() > 0) {
			midLayout1.setVisibility(View.VISIBLE);

			for (final SpecialDetailModel.ClientProdActivityVos clientProdActivityVo : groupBuyDetail.getClientProdActivityVos()) {
				if (!StringUtils.isEmpty(clientProdActivityVo.actTheme) && !StringUtils.isEmpty(clientProdActivityVo.actUrl)) {
					View layout = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_act_tab, null);
					((TextView) layout.findViewById(R.id.special_detail_ticket_mid1_text)).setText(clientProdActivityVo.actTheme);
					layout.setOnClickListener(new TicketActivityClickListener(this, clientProdActivityVo));
					// Rows are added at full width and wrapped height, in activity order.
					midLayout1.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
			}
			ImageView line = new ImageView(getActivity());
			line.setBackgroundColor(getActivity().getResources().getColor(R.color.color_cacaca));
			// A full-width divider one pixel high follows the activity rows.
			midLayout1.addView(line, LayoutParams.MATCH_PARENT, 1);
		}
		// addressLayout must already be found here, because loadArguments writes to it.
		loadArguments();
		super.renderDetail(v);
	}

	/**
	 * 显示地址栏
	 */
	private void loadArguments() {
		// An empty address leaves the address row as the layout defines it, with no click
		// handling.
		if (!StringUtils.isEmpty(groupBuyDetail.address)) {
			addressLayout.setVisibility(View.VISIBLE);
			TextView addressView = (TextView) addressLayout.findViewById(R.id.text);
			addressView.setText(groupBuyDetail.address);
			addressView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.positioning, 0, 0, 0);
			addressLayout.setOnClickListener(new TicketAddressClickListener(this));
		}
	}
}
