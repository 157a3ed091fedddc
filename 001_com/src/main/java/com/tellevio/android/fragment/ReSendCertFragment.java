/*
 * Lets the user resend an order's SMS voucher to a phone number. The order arrives in the
 * arguments under the key "order", either as a Parcelable list item or as a Serializable order
 * response. The mobile field is prefilled from the first CONTACT person of whichever form is
 * present. EditTextWatcher makes the button clickable only at 11 characters, and CommitListener
 * checks the number and sends it to one of two endpoints. handleResult finishes the activity with
 * result 105 on code "1" and otherwise shows the server message.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.alsaria.base.bean.order.MineOrderPageInfo;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.BasisModel;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.Constant;
import com.alsaria.base.util.Util;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.Iterator;

import org.json.JSONException;

/**
 * 重发短信凭证提交界面
 */
public class ReSendCertFragment extends LvmmBaseFragment {

	com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog progressView;

	private EditText mobileEdit;

	private Button resendButton;

	/**
	 * Kept from onCreateView, which needs it non-null.
	 */
	public Bundle arguments;
	
	private MineOrderPageInfo.MineOrderListData order;
	
	private String orderId;

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.resend_sms_cert, container, false);
		arguments = getArguments();
		// The Parcelable form wins; the Serializable form supplies the order id and contacts only
		// when this is null.
		order = (MineOrderPageInfo.MineOrderListData) arguments.getParcelable("order");
		RopBaseOrderResponse order2 = (RopBaseOrderResponse)arguments.getSerializable("order");
		orderId = order == null ? order2.getOrderId() : order.orderId;
		// Stays empty when no CONTACT person is found, so the field starts blank.
		String mobile = "";
		
		if(order != null) {
			if(order.listPerson != null && order.listPerson.size() > 0) {
				for (Iterator<MineOrderPageInfo.MineOrderListData.ListPerson> it = order.listPerson.iterator(); it.hasNext();) {
					MineOrderPageInfo.MineOrderListData.ListPerson person = it.next();
					if("CONTACT".equals(person.personType)) {
						mobile = person.personMobile;
						break;
					}
				}
			}
		} else if(order2.getOrderPersonList() != null && order2.getOrderPersonList().size() > 0){
			for (Iterator<RopOrdPersonBaseVo> it = order2.getOrderPersonList().iterator(); it.hasNext();) {
				RopOrdPersonBaseVo person = it.next();
				if("CONTACT".equals(person.getPersonType())) {
					mobile = person.getMobile();
					break;
				}
			}
		}

		mobileEdit = (EditText) view.findViewById(R.id.mobileEt);
		resendButton = (Button) view.findViewById(R.id.resend_certBtn);
		mobileEdit = (EditText) view.findViewById(R.id.mobileEt);
		mobileEdit.setText(mobile);
		mobileEdit.addTextChangedListener(new EditTextWatcher());
		LinearLayout telLayout = (LinearLayout) view.findViewById(R.id.resent_cert_tel);
		TextView telTxt = (TextView) view.findViewById(R.id.resent_cert_tel_tv);
		telTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the phone text and its surrounding layout dial the same customer-service
				// number.
				Util.callPhone(getActivity(), Constant.CUSTOMER_SERVICE_PHONE_FORMAT);
			}
		});
		telLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			 	Util.callPhone(getActivity(), Constant.CUSTOMER_SERVICE_PHONE_FORMAT);
			}
		});

		resendButton.setOnClickListener(new CommitListener());
		return view;
	}


	/**
	 * Rejects input that fails StringUtils.isMobile; a null or blank order id is sent as an empty
	 * string.
	 */
	public class CommitListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String mobile = mobileEdit.getText().toString();
			if (!StringUtils.isMobile(mobile)) {
				Toast.makeText(getActivity(), "请输入正确的手机号码格式！", Toast.LENGTH_SHORT).show();
			} else {
				if(orderId == null || orderId.trim().length() == 0){
					orderId = "";
				}
				RequestParams params = new RequestParams();
				params.put("orderId", orderId);
				params.put("mobileNumber", mobile);
				com.alsaria.android.networksdk.RequestCallBack callBack = new com.alsaria.android.networksdk.RequestCallBack<String>() {
					@Override
					public void onFailure(Throwable error, String msg) {
						dismissLoadingDialog();
						Toast.makeText(getActivity(), "网络异常，凭证未能重发，请稍后再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(String result) {
						handleResult(result);
					}

				};
				// The endpoint follows the argument form: the list item uses the resend endpoint,
				// the order response uses the VST one.
				if(order != null) {
					RequestManager.sendRequest(getActivity(), ApiPaths.RequestType.MINE_RESEND_SMS_CERT, params,
							callBack);
				}else{
					com.alsaria.base.http.RequestManager.sendVstRequest(getActivity(), com.alsaria.base.http.ApiPaths.RequestType.MINE_RESEND_VST_SMS_CERT, params,
							callBack);
				}
				// Shown after sending. onFailure dismisses it and shows a toast; onSuccess hands
				// the body to handleResult.
				showLoadingDialog();
			}
		}
	}

	/**
	 * Example: 10 characters leaves the button unclickable and drawn pressed; 11 makes it
	 * clickable; 0 or 12 falls through to unclickable.
	 */
	public class EditTextWatcher implements TextWatcher {

		int length = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			length = mobileEdit.getText().toString().length();
			if (length > 0 && length < 11) {
				resendButton.setClickable(false);
				resendButton.setPressed(true);
				return;
			}

			if (length == 11) {
				resendButton.setClickable(true);
				resendButton.setPressed(false);
				return;
			}

			resendButton.setClickable(false);
			resendButton.setPressed(true);
		}
	}

	/**
	 * A JSON parse failure is only printed; the dialog is already dismissed and the screen stays
	 * open.
	 */
	public void handleResult(String responseBody) {
		dismissLoadingDialog();
		try {
			BasisModel resultCode = BasisModel.parseFromJson(responseBody);
			if (resultCode.code.equals("1")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderId);
				intent.putExtras(bundle);
				// Returns 105 with the order id to the activity that started this screen, then
				// closes it.
				getActivity().setResult(105,intent);
				getActivity().finish();
			} else {
				ToastUtil.show(getActivity(), R.drawable.face_fail, resultCode.message, 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints the error and dismisses the dialog without telling the user.
	 */
	public void requestFailure(Throwable arg0) {
		arg0.printStackTrace();
		dismissLoadingDialog();
	}
}
