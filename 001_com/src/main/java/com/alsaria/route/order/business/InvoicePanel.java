/*
 * Shows the invoice row of the holiday order form and keeps the invoice choice made on the invoice
 * editing screen. Clicking the row copies the stored invoice data into intent extras and opens
 * that screen for a result. onActivityResult copies the returned type, fee fields, address and
 * title details back into invoiceAddress, refreshes the row text and calls
 * fragment.requestPrice(). fillRequestParams then writes the invoice type into the order request,
 * and for a wanted invoice with stored details also writes those details. Type "0" means no
 * invoice; type "1" shows a contact and postal address and type "2" shows an email.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientOrderPersonInvoiceAddressVo;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

public class InvoicePanel {
	
	private Context context;
	private LinearLayout container;
	private HolidayFillOrderFragment fragment;
	/**
	 * Holds the invoice details both given to and read back from the invoice screen; it may be
	 * null until an invoice is chosen.
	 */
	private ClientOrderPersonInvoiceAddressVo invoiceAddress;
	private String categoryId;
	
	private String invoiceType;
	private String feeId;
	/**
	 * Passed back to the invoice screen on the next open but never added to the order request.
	 */
	private String fee;
	private String feeCategoryId;
	
	private TextView billInfoText;
	private TextView billNameText;
	private TextView billAddressText;
	private View billLine;

	public InvoicePanel(HolidayFillOrderFragment fragment,LinearLayout container, ClientOrderPersonInvoiceAddressVo invoiceAddress,String categoryId) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.container = container;
		this.invoiceAddress = invoiceAddress;
		this.categoryId = categoryId;
		// Starting at "0" means the request carries only invoiceType until the user picks an
		// invoice.
		this.invoiceType = "0";
	}
	
	/**
	 * Must be called before onActivityResult, since it binds the text views that onActivityResult
	 * and updateDisplay change.
	 */
	public View createView(){
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_order_item_bill, container, false);
		billInfoText = (TextView) view.findViewById(R.id.tv_bill_info);
		billNameText = (TextView) view.findViewById(R.id.tv_bill_name);
		billAddressText = (TextView) view.findViewById(R.id.tv_bill_address);
		billInfoText.setText("不需要");

		billLine = view.findViewById(R.id.view_bill_line);
		billLine.setVisibility(View.GONE);
		billNameText.setVisibility(View.GONE);
		billAddressText.setVisibility(View.GONE);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				
				// Splits the stored data into the two objects the screen takes, renaming fields on
				// the way (postalCode to postCode, contactName to receiverName, mobile to
				// receiverPhone). onActivityResult reverses this mapping.
				if (invoiceAddress != null) {
					InvoiceAddressVo invoiceAddressVo = new InvoiceAddressVo();
					invoiceAddressVo.province = invoiceAddress.province;
					invoiceAddressVo.city = invoiceAddress.city;
					invoiceAddressVo.district = invoiceAddress.district;
					invoiceAddressVo.street = invoiceAddress.street;
					invoiceAddressVo.postCode = invoiceAddress.postalCode;
					invoiceAddressVo.receiverName = invoiceAddress.contactName;
					invoiceAddressVo.receiverPhone = invoiceAddress.mobile;
					
					InvoiceItem invoiceItem = new InvoiceItem();
					invoiceItem.setRegisterAddress(invoiceAddress.buyerAddress);
					invoiceItem.setRegisterPhone(invoiceAddress.buyerTelephone);
					invoiceItem.setBank(invoiceAddress.bankAccount);
					invoiceItem.setAccount(invoiceAddress.accountBankAccount);
					invoiceItem.setTaxNumber(invoiceAddress.taxNumber);
					invoiceItem.setTitle(invoiceAddress.title);
					// Only "personal" maps to "1"; any other value, including null, maps to "2".
					// On return "2" becomes "company", so such values come back as "company".
					invoiceItem.setTitleType("personal".equals(invoiceAddress.purchaseWay) ? "1" : "2");
					
					intent.putExtra("invoiceAddress", invoiceAddressVo);
					intent.putExtra("invoiceItem", invoiceItem);
					intent.putExtra("invoiceMail", invoiceAddress.receiverEmail);
				}
				
				// True only when categoryId equals the hotel-combination category key and the
				// fragment is not a special sale. categoryId must be a decimal long string, or
				// Long.parseLong throws NumberFormatException.
				intent.putExtra("invoice_fee_switch", EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(Long.parseLong(categoryId)) && !fragment.isSpecialSell());
				intent.putExtra("invoiceFeeId", feeId);
				intent.putExtra("invoiceFee", fee);
				intent.putExtra("invoiceFeeCategoryId", feeCategoryId);
				intent.putExtra("invoiceType", invoiceType);
				intent.putExtra("invoiceCategoryId", categoryId);
				intent.putExtra("invoiceUsedFor", "submit");
				// Request code 2149 is the only one onActivityResult handles.
				SchemaRouter.openFragmentForResult(fragment, "comminfo/FillInInvoiceActivity",
						intent, 2149);
			
			}
		});
		return view;
	}
	
	public void fillRequestParams(HttpRequestParams params){
		// With no invoice, an unset type or no stored details, only invoiceType is added, even
		// when it is null.
		if (params == null || invoiceType == null || invoiceType.equals("0") || invoiceAddress == null) {
			params.addParam("invoiceType", invoiceType);
			return;
		}
		params.addParam("invoiceType", invoiceType);
		params.addParam("title", invoiceAddress.title);
		params.addParam("content", invoiceAddress.content);
		params.addParam("purchaseWay", invoiceAddress.purchaseWay);
		params.addParam("taxNumber", invoiceAddress.taxNumber);
		params.addParam("fullName", invoiceAddress.contactName);
		params.addParam("mobile", invoiceAddress.mobile);
		params.addParam("postalCode", invoiceAddress.postalCode);
		params.addParam("province", invoiceAddress.province);
		params.addParam("city", invoiceAddress.city);
		params.addParam("street", invoiceAddress.street);
		params.addParam("district", invoiceAddress.district);
		
		params.addParam("buyerAddress", invoiceAddress.buyerAddress);
		params.addParam("buyerTelephone", invoiceAddress.buyerTelephone);
		params.addParam("bankAccount", invoiceAddress.bankAccount);
		params.addParam("accountBankAccount", invoiceAddress.accountBankAccount);
		params.addParam("receiverEmail", invoiceAddress.receiverEmail);
		// The fee id and fee category id are sent, but the fee amount is not.
		params.addParam("invoiceFeeId", feeId);
		params.addParam("invoiceFeeCategoryId", feeCategoryId);
		
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
		case 2149:
			// Each fee extra overwrites the stored value, so an extra missing from the result
			// becomes null.
			if (resultCode == Activity.RESULT_OK && data != null) {
				invoiceType = data.getStringExtra("invoiceType");
				feeId = data.getStringExtra("invoiceFeeId");
				fee = data.getStringExtra("invoiceFee");
				feeCategoryId = data.getStringExtra("invoiceFeeCategoryId");
				
				// Creates an empty holder when an invoice is wanted but none is stored, so the
				// returned details have somewhere to go.
				if (!"0".equals(invoiceType) && invoiceAddress == null) {
					invoiceAddress = new ClientOrderPersonInvoiceAddressVo();
				}
				if (invoiceAddress != null) {
					invoiceAddress.content = data.getStringExtra("invoiceProjectName");
					
					InvoiceAddressVo invoiceAddressVo = (InvoiceAddressVo) data.getSerializableExtra("invoiceAddress");
					if (invoiceAddressVo != null) {						
						invoiceAddress.province = invoiceAddressVo.province;
						invoiceAddress.city = invoiceAddressVo.city;
						invoiceAddress.district = invoiceAddressVo.district;
						invoiceAddress.street = invoiceAddressVo.street;
						invoiceAddress.postalCode = invoiceAddressVo.postCode;
						invoiceAddress.contactName = invoiceAddressVo.receiverName;
						invoiceAddress.mobile = invoiceAddressVo.receiverPhone;
						
					}
					InvoiceItem invoiceItem = (InvoiceItem) data.getSerializableExtra("invoiceItem");
					if (invoiceItem != null) {
						invoiceAddress.buyerAddress = invoiceItem.getRegisterAddress();
						invoiceAddress.buyerTelephone = invoiceItem.getRegisterPhone();
						invoiceAddress.bankAccount = invoiceItem.getBank();
						invoiceAddress.accountBankAccount = invoiceItem.getAccount();
						invoiceAddress.taxNumber = invoiceItem.getTaxNumber();
						invoiceAddress.title = invoiceItem.getTitle();
						invoiceAddress.purchaseWay = "1".equals(invoiceItem.getTitleType())? "personal":"company";
						
					}
					
					
					invoiceAddress.receiverEmail = data.getStringExtra("invoiceMail");
				}
				// Hides all detail lines first so updateDisplay shows only what the new type
				// needs. Any type other than "1" or "2", including null, falls back to the
				// no-invoice label.
				billNameText.setVisibility(View.GONE);
				billAddressText.setVisibility(View.GONE);
				billLine.setVisibility(View.GONE);
				if("1".equals(invoiceType) || "2".equals(invoiceType)){
					updateDisplay();
				} else {
					billInfoText.setText("不需要");
				}
				// Re-prices after every accepted result, even when the invoice type did not
				// change.
				fragment.requestPrice();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * For type "1", the name line is shown if either the name or the phone is set, with null parts
	 * as empty strings; a name with no phone gives "name " with a trailing space. The address line
	 * joins province, city and street with spaces. For type "2", the email line is shown even when
	 * the email is null.
	 */
	private void updateDisplay() {
		
		if (invoiceAddress == null) {
			return;
		}
		StringBuilder namePhone = new StringBuilder();
		StringBuilder address = new StringBuilder();
		// The divider is shown for both invoice types, while each detail line is shown only by its
		// own condition.
		billLine.setVisibility(View.VISIBLE);
		if("1".equals(invoiceType)){
			if(StringUtils.isNotEmpty(invoiceAddress.contactName) || StringUtils.isNotEmpty(invoiceAddress.mobile)){
				namePhone.append(StringUtils.nullToEmpty(invoiceAddress.contactName)).append(" ").append(StringUtils.nullToEmpty(invoiceAddress.mobile));
				billNameText.setText(namePhone.toString());
				billNameText.setVisibility(View.VISIBLE);
			}
			
			billInfoText.setText("普通发票");
			
			if(StringUtils.isNotEmpty(invoiceAddress.province) || StringUtils.isNotEmpty(invoiceAddress.city) || StringUtils.isNotEmpty(invoiceAddress.street)){
				address.append(StringUtils.nullToEmpty(invoiceAddress.province)).append(" ").append(StringUtils.nullToEmpty(invoiceAddress.city)).append(" ").append(StringUtils.nullToEmpty(invoiceAddress.street));
				billAddressText.setText(address.toString());
				billAddressText.setVisibility(View.VISIBLE);
			}
		} else if ("2".equals(invoiceType)) {
			billInfoText.setText("电子发票");
			billAddressText.setText(invoiceAddress.receiverEmail);
			billAddressText.setVisibility(View.VISIBLE);
		}
	}
	

	
}
