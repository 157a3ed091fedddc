/*
 * Row for a related hotel on a ticket detail page: it starts hidden, updateVisibility shows it and
 * attaches the click handler, and loadPrice fills the price label from a JSON string. The price
 * comes from the parsed response's sellPrice and is drawn with a smaller currency sign and suffix.
 */
package com.alsaria.ticket.ticketDetailGoodsMvp.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.alsaria.base.view.DividerLinearLayout;
import com.alsaria.resource.base.CommonModel;
import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.ticket.R;
import com.alsaria.ticket.ticketDetailGoodsMvp.callback.TicketDetailCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 描述: 相关酒店
 *
 */

public class TicketHotelView extends DividerLinearLayout {

	private TextView priceView;

	public TicketHotelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initAttributes() {
		super.initAttributes();

		// Stays hidden until updateVisibility is called with hotel set to true.
		setVisibility(GONE);

		setShowDivider(true);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.color_ffffff));
		inflate(getContext(), R.layout.ticket_detail_freetour_view, this);
		priceView        = (TextView) findView(R.id.gentuan_price);
	}

	public void updateVisibility(final Fragment fragment, boolean hotel, TicketDetailCallback callback) {
		if (!hotel) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			bindClick(fragment);
			// callback is used only on the shown branch, so it must be non-null whenever hotel is
			// true.
			callback.onHotelShown();
		}
	}

	/**
	 * 加载参团的价格
	 */
	public void loadPrice(String hotelPrice) {
		CommonModel<RopRouteSearchResponse.RopRouteSearchData> model = (CommonModel<RopRouteSearchResponse.RopRouteSearchData>) JsonUtils.fromJson(hotelPrice, new HotelPriceTypeToken(this).getType());

		// If parsing fails, data is absent or sellPrice is empty, priceView keeps whatever text it
		// already had.
		if (model != null && model.isDataExist()) {
			if (!StringUtils.isEmpty(model.data.sellPrice)) {
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥" + model.data.sellPrice + "起");
				AbsoluteSizeSpan absoluteSizeSpan10 = new AbsoluteSizeSpan(10, true);
				AbsoluteSizeSpan absoluteSizeSpan12 = new AbsoluteSizeSpan(12, true);
				// For sellPrice "299" the text is "¥299起", length 5: the sign gets 10dp over [0,1)
				// and the suffix 12dp over [4,5), while the digits keep the layout's own size.
				spannableStringBuilder.setSpan(absoluteSizeSpan10, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableStringBuilder.setSpan(absoluteSizeSpan12, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				priceView.setText(spannableStringBuilder);
			}
		}
	}

	public void bindClick(final Fragment fragment) {
		setOnClickListener(new HotelClickListener(this, fragment));
	}
}
