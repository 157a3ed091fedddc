/*
 * Shows the product name, amount and a confirmation tip for a booked order that was passed in the
 * arguments. onCreate reads the order and closes the hosting activity if the order is missing.
 * onCreateView binds the views. onActivityCreated fills them and attaches the confirm and contact
 * listeners, so it relies on the binding done before it.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.model.BookOrderDetailItem;

public class BookOrderPayNeedResourceComfirmFragment extends BaseFragment {
	BookOrderDetailItem bookOrderDetail;
	private TextView productNameView;
	private TextView amountView;
	private TextView tipView;
	private TextView confirmButton;
	private RelativeLayout contactLayout;
	private View.OnClickListener confirmClickListener = new ResourceConfirmListener(
			this);
	private View.OnClickListener contactClickListener = new ResourceContactListener(
			this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This guard skips filling the views when onCreate found no order and already finished the
		// activity.
		if (bookOrderDetail == null) {
			return;
		}

		productNameView.setText(bookOrderDetail.getProductName());
		// The amount is turned into a string and passed through StringUtils.subZeroAndDot before
		// display.
		amountView.setText(StringUtils.subZeroAndDot(""
				+ bookOrderDetail.getAmount()));
		// Html.fromHtml renders the markup in the string resource rather than showing its tags.
		tipView.setText(Html.fromHtml(getString(R.string.order_pay_resource_confirm_tip)));
		confirmButton.setOnClickListener(confirmClickListener);
		contactLayout.setOnClickListener(contactClickListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();

		// Without arguments the screen has nothing to show, so the host activity is finished.
		if (bundle == null) {
			getActivity().finish();
			return;
		}

		bookOrderDetail = (BookOrderDetailItem) bundle
				.getSerializable("bookOrderDetailItem");

		if (bookOrderDetail == null) {
			getActivity().finish();
			return;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated without a parent, so the fragment container applies its own
		// layout parameters.
		View container2 = inflater.inflate(
				R.layout.book_order_pay_need_resource_confirm, null);
		productNameView = (TextView) container2.findViewById(R.id.product_name);
		amountView = (TextView) container2.findViewById(R.id.amount);

		tipView = (TextView) container2.findViewById(R.id.pay_resource_confirm_tip);
		confirmButton = (TextView) container2.findViewById(R.id.book_detail);
		contactLayout = (RelativeLayout) container2
				.findViewById(R.id.contact_layout);

		return container2;
	}

}
