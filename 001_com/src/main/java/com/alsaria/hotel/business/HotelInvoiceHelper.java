/*
 * Builds and drives the invoice section of the hotel order-fill screen, and keeps the chosen
 * invoice data so it can be submitted with the order. createView must run first, because it
 * inflates the section and keeps the three TextViews that onInvoiceResult and updateInvoiceDisplay
 * later write to. For prepaid orders, tapping the title row sends the current invoiceInfo to the
 * invoice picker with request code 7. onInvoiceResult copies the picker's result back into
 * invoiceInfo, invoiceType and invoiceFee. fillRequestParams then turns that shared state into
 * order request parameters.
 */
package com.alsaria.hotel.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.OrderFillResponse;
import com.alsaria.hotel.bean.OrderPersonInvoiceInfoVo;
import com.alsaria.hotel.fragment.HotelOrderFillFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HotelInvoiceHelper {

	/**
	 * Holds the invoice details; it may be null until the picker returns a non-"0" type. Both the
	 * picker intent and the request parameters read from it.
	 */
	private OrderPersonInvoiceInfoVo invoiceInfo;
	private TextView invoiceInfoView, invoiceNameView, billAddressView;

	private Context context;
	private LinearLayout container;
	/**
	 * invoiceType is "0" until the picker reports a choice; "1" and "2" are the only values that
	 * updateInvoiceDisplay renders.
	 */
	private String payTarget, bizCategoryId, invoiceMode, invoiceType, invoiceFee;

	private HotelOrderFillFragment fragment;

	/**
	 * Only fills fields; no view exists until createView is called.
	 */
	public HotelInvoiceHelper (HotelOrderFillFragment fragment, LinearLayout container, OrderPersonInvoiceInfoVo invoiceInfo, OrderFillResponse.OrderFillModel orderFill) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.container = container;
		this.invoiceInfo = invoiceInfo;
		this.payTarget = orderFill.getPayTarget();
		this.bizCategoryId = orderFill.getBizCategoryid();
		this.invoiceMode = orderFill.getInvoiceMode();
		invoiceType = "0";
	}

	/**
	 * The text depends on payTarget. With "PAY" the row asks the guest to get an invoice at the
	 * hotel front desk and shows no arrow. With "PREPAID" it shows "not needed" with an arrow. Any
	 * other value leaves the layout's default text.
	 */
	public View createView () {
		View view = LayoutInflater.from(context).inflate(R.layout.hotel_order_bill, container, false);
		invoiceInfoView = (TextView) view.findViewById(R.id.tv_hotel_invoice_info);
		invoiceNameView = (TextView) view.findViewById(R.id.tv_hotel_invoice_name);
		billAddressView = (TextView) view.findViewById(R.id.tv_hotel_bill_address);
		if ("PAY".equals(payTarget)) {
			invoiceInfoView.setText("如需发票，请到酒店前台索取");
			invoiceInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if ("PREPAID".equals(payTarget)) {
			invoiceInfoView.setText("不需要");
			invoiceInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_turn_right_large, 0);
		}

		// Name and address rows start hidden and are shown only by updateInvoiceDisplay after a
		// result of type "1" or "2".
		invoiceNameView.setVisibility(View.GONE);
		billAddressView.setVisibility(View.GONE);

		if ("PREPAID".equals(payTarget)) {
			view.findViewById(R.id.ll_hotel_invoice_title).setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					Intent intent = new Intent();

					// With no stored invoice, the picker gets only the type, category, purpose and
					// fee extras, and no prefilled address or title.
					if (invoiceInfo != null) {
						InvoiceAddressVo invoiceAddress = new InvoiceAddressVo();
						invoiceAddress.province = invoiceInfo.province;
						invoiceAddress.city = invoiceInfo.city;
						invoiceAddress.district = invoiceInfo.district;
						invoiceAddress.street = invoiceInfo.street;
						invoiceAddress.postCode = invoiceInfo.postalCode;
						invoiceAddress.receiverName = invoiceInfo.contactName;
						invoiceAddress.receiverPhone = invoiceInfo.mobile;

						InvoiceItem invoiceVo = new InvoiceItem();
						invoiceVo.setRegisterAddress(invoiceInfo.buyerAddress);
						invoiceVo.setRegisterPhone(invoiceInfo.buyerTelephone);
						invoiceVo.setBank(invoiceInfo.bankAccount);
						invoiceVo.setAccount(invoiceInfo.accountBankAccount);
						invoiceVo.setTaxNumber(invoiceInfo.taxNumber);
						invoiceVo.setTitle(invoiceInfo.title);
						// Maps the stored purchase way to the picker's title type: "personal"
						// becomes "1", and anything else, including null, becomes "2".
						// onInvoiceResult does the reverse.
						invoiceVo.setTitleType("personal".equals(invoiceInfo.purchaseWay) ? "1" : "2");

						intent.putExtra("invoiceAddress", invoiceAddress);
						intent.putExtra("invoiceItem", invoiceVo);
						intent.putExtra("invoiceMail", invoiceInfo.receiverEmail);
					}

					intent.putExtra("invoiceType", invoiceType);
					intent.putExtra("invoiceCategoryId", bizCategoryId);
					intent.putExtra("invoiceUsedFor", "submit");
					intent.putExtra("invoiceFee", invoiceFee);
					// Request code 7 must match the case in onInvoiceResult, or the result is
					// ignored.
					SchemaRouter.openSchemaForResult(fragment, "comminfo/FillInInvoiceActivity", intent, 7);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

		// Runs after the listener is set so that invoice mode "1" overrides the prepaid setup. It
		// restores the front-desk text, hides the arrow and removes the click listener, which
		// makes the row read-only.
		if ((invoiceMode != null) && (invoiceMode.equals("1"))) {
			invoiceInfoView.setText("如需发票，请到酒店前台索取");
			invoiceInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			view.findViewById(R.id.ll_hotel_invoice_title).setOnClickListener(null);
		}

		return view;
	}

	/**
	 * Full invoice fields are sent only when params and invoiceInfo are non-null and invoiceType
	 * is non-null and not "0". Otherwise only invoiceType is added, for example "0" when no
	 * invoice was chosen.
	 */
	public void fillRequestParams (HttpRequestParams params) {
		if ((params != null) && (invoiceType != null) && (!invoiceType.equals("0")) && (invoiceInfo != null)) {
			params.addParam("invoiceType", invoiceType);
			params.addParam("title", invoiceInfo.title);
			params.addParam("content", invoiceInfo.content);

			params.addParam("purchaseWay", invoiceInfo.purchaseWay);
			params.addParam("taxNumber", invoiceInfo.taxNumber);

			params.addParam("contactPerson", invoiceInfo.contactName);
			params.addParam("contactTel", invoiceInfo.mobile);
			params.addParam("postCode", invoiceInfo.postalCode);
			params.addParam("province", invoiceInfo.province);
			params.addParam("city", invoiceInfo.city);
			params.addParam("street", invoiceInfo.street);
			params.addParam("district", invoiceInfo.district);

			params.addParam("buyerAddress", invoiceInfo.buyerAddress);
			params.addParam("buyerTelephone", invoiceInfo.buyerTelephone);
			params.addParam("bankAccount", invoiceInfo.bankAccount);
			params.addParam("accountBankAccount", invoiceInfo.accountBankAccount);

			params.addParam("receiverEmail", invoiceInfo.receiverEmail);
			params.addParam("invoiceFeeId", invoiceInfo.invoiceFeeId);
		} else if (params != null) {
			params.addParam("invoiceType", invoiceType);
		}
	}

	// 获取发票费用ID
	public String getInvoiceFeeId () {
		return invoiceInfo == null || StringUtils.isEmpty(invoiceInfo.invoiceFeeId) ? "" : invoiceInfo.invoiceFeeId;
	}

	/**
	 * The payTarget parameter, not the field, picks the fallback text. Because the views are
	 * written here, createView must have run before this method.
	 */
	public void onInvoiceResult (int requestCode, int resultCode, Intent data, String payTarget) {
		switch (requestCode) {
		case 7:
			if ((resultCode == Activity.RESULT_OK) && (data != null)) {
				invoiceType = data.getStringExtra("invoiceType");

				// A non-"0" result with no stored invoice creates an empty one to fill. A "0"
				// result still overwrites an existing invoiceInfo below.
				if ((!"0".equals(invoiceType)) && (invoiceInfo == null)) invoiceInfo = new OrderPersonInvoiceInfoVo();

				if (invoiceInfo != null) {
					invoiceInfo.content = data.getStringExtra("invoiceProjectName");
					InvoiceAddressVo invoiceAddress = (InvoiceAddressVo) data.getSerializableExtra("invoiceAddress");
					if (invoiceAddress != null) {
						invoiceInfo.province = invoiceAddress.province;
						invoiceInfo.city = invoiceAddress.city;
						invoiceInfo.district = invoiceAddress.district;
						invoiceInfo.street = invoiceAddress.street;
						invoiceInfo.postalCode = invoiceAddress.postCode;
						invoiceInfo.contactName = invoiceAddress.receiverName;
						invoiceInfo.mobile = invoiceAddress.receiverPhone;
					}

					InvoiceItem invoiceVo = (InvoiceItem) data.getSerializableExtra("invoiceItem");
					if (invoiceVo != null) {
						invoiceInfo.buyerAddress = invoiceVo.getRegisterAddress();
						invoiceInfo.buyerTelephone = invoiceVo.getRegisterPhone();
						invoiceInfo.bankAccount = invoiceVo.getBank();
						invoiceInfo.accountBankAccount = invoiceVo.getAccount();
						invoiceInfo.taxNumber = invoiceVo.getTaxNumber();
						invoiceInfo.title = invoiceVo.getTitle();
						// A title type of "1" maps to "personal", and any other value, including
						// null, maps to "company".
						invoiceInfo.purchaseWay = "1".equals(invoiceVo.getTitleType()) ? "personal" : "company";
					}

					invoiceInfo.receiverEmail = data.getStringExtra("invoiceMail");
					String invoiceFeeId = data.getStringExtra("invoiceFeeId");
					// The fee is kept in a field so that the next picker launch sends it back.
					invoiceFee = data.getStringExtra("invoiceFee");

					invoiceInfo.invoiceFeeId = invoiceFeeId;
				}

				invoiceNameView.setVisibility(View.GONE);
				billAddressView.setVisibility(View.GONE);
				// Types "1" and "2" get detailed rows. Any other type falls back to the payTarget
				// text, and an unknown payTarget leaves the text as it was.
				if (("1".equals(invoiceType)) || ("2".equals(invoiceType))) {
					updateInvoiceDisplay();
				} else {
					if ("PREPAID".equals(payTarget)) {
						invoiceInfoView.setText("不需要");
					} else if ("PAY".equals(payTarget)) {
						invoiceInfoView.setText("如需发票，请到酒店前台索取");
					}
				}
			}
			break;
		}
	}

	/**
	 * Shows the address row for both types. Type "1" is an ordinary invoice: it shows "name
	 * mobile" only if either is non-empty, and "province city street" only if any of those three
	 * is non-empty, with the district left out. Type "2" is an electronic invoice and shows the
	 * receiver email.
	 */
	private void updateInvoiceDisplay () {
		if (invoiceInfo == null) return;
		StringBuilder phoneBuilder = new StringBuilder();
		StringBuilder addressBuilder = new StringBuilder();
		billAddressView.setVisibility(View.VISIBLE);
		if ("1".equals(invoiceType)) {
			if ((StringUtils.isNotEmpty(invoiceInfo.contactName)) || (StringUtils.isNotEmpty(invoiceInfo.mobile))) {
				phoneBuilder.append(StringUtils.safeString(invoiceInfo.contactName)).append(" ").append(StringUtils.safeString(invoiceInfo.mobile));
				invoiceNameView.setText(phoneBuilder.toString());
				invoiceNameView.setVisibility(View.VISIBLE);
			}
			invoiceInfoView.setText("普通发票");
			if ((StringUtils.isNotEmpty(invoiceInfo.province)) || (StringUtils.isNotEmpty(invoiceInfo.city)) || (StringUtils.isNotEmpty(invoiceInfo.street))) {
				addressBuilder.append(StringUtils.safeString(invoiceInfo.province)).append(" ").append(StringUtils.safeString(invoiceInfo.city)).append(" ").append(StringUtils.safeString(invoiceInfo.street));
				billAddressView.setText(addressBuilder.toString());
			}
		} else if ("2".equals(invoiceType)) {
			invoiceInfoView.setText("电子发票");
			billAddressView.setText(invoiceInfo.receiverEmail);
		}
	}
}
