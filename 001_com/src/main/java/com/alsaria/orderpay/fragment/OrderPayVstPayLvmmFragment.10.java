package com.alsaria.orderpay.fragment;

import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.ApiCallback;import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.business.ClientInfoUtil;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopLianLianAgreeCard;
import com.alsaria.android.pay.pbc.bean.RopLianLianPay;
import com.alsaria.android.pay.pbc.bean.RopOrdBankCard;
import com.alsaria.android.pay.pbc.utils.MessageUtil;
import com.alsaria.base.view.SwipeLinearLayout;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.http.OrderPayUrlEnum;
import com.alsaria.orderpay.model.BankCardBinQuery;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.CodeDialog;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.alsaria.orderpay.yingtong.LianLianMobileSecurePay;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {

	private CodeDialog codedialog;
	private String lianlianPayUrl = "";
	protected Handler handler = new FragmentHandler(this);
	private RopBaseOrderResponse vstOrderDetailModel;

	private static class FragmentHandler extends Handler {
		private final WeakReference<OrderPayVstPayLvmmFragment> fragmentRef;

		private FragmentHandler(OrderPayVstPayLvmmFragment fragment) {
			// A weak reference stops pending messages from keeping the fragment alive after it is
			// closed.
			this.fragmentRef = new WeakReference<OrderPayVstPayLvmmFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			final OrderPayVstPayLvmmFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is collected or has exited are dropped, so
            // no handler touches a dead view.
            if (fragment == null || fragment.isExit) {
				return;
			}
			// These checks are independent, not else-if, so a message that matches several
			// branches runs each of them.
			if ("seconds".equals(msg.obj)) {
				fragment.handlerMsgOne(msg.arg1);
			}
			if ("windControlSecond".equals(msg.obj)) {
				fragment.handlerWindControl(msg.arg1);
			}
			// For what 10 and what 1, msg.obj must be a String, or the cast throws.
			if (msg.what == 10) {
				fragment.handlerMsgAliPay((String) msg.obj);
			}
			if (msg.what == 1) {
				fragment.handlerMsgBank((String) msg.obj);
			}
			if (msg.what == 305) {
				fragment.upQuerySEPay("", 0);
			}
		}
	}

	/**
	 * helper: 设置连连卡信息
	 */
	private void dealLianLian(final SwipeLinearLayout llCardLayout, final EditText inputCard, final RelativeLayout viewAll, final TextView bankName, final TextView replace, final TextView hideBankCard) {
		inputCard.clearFocus();
		final RopLianLianPay lianLianDetail = vstOrderDetailModel.ropLianLianPay;
		String isReplaceclick_Lian = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK_LIAN");
		// A saved card is shown only when retHasCard is set, agreeCards is non-empty and the user
		// has not chosen to replace the card. lianCardUnBind and requestFinishedLianLian repeat
		// this same test, so keep the three in step.
		if (lianLianDetail != null && lianLianDetail.retHasCard && lianLianDetail.agreeCards != null && lianLianDetail.agreeCards.size() > 0 && !"YES".equals(isReplaceclick_Lian)) {
			List<RopLianLianAgreeCard> agreeCards = lianLianDetail.agreeCards;
			inputCard.setVisibility(View.GONE);
			llCardLayout.setVisibility(View.VISIBLE);
			viewAll.setVisibility(View.VISIBLE);
			int size = agreeCards.size();
			for (int i = 0; i < size; i++) {
				RopLianLianAgreeCard agreeCard = agreeCards.get(0);
				if (agreeCard != null) {
					String cardTypeName = "";
					// Card type "2" is labelled debit and "3" credit. Any other value shows the
					// bank name alone.
					if ("2".equals(agreeCard.cardType)) {
						cardTypeName = "储蓄卡";
					} else if ("3".equals(agreeCard.cardType)) {
						cardTypeName = "信用卡";
					}
					if (!TextUtils.isEmpty(cardTypeName)) {
						DisplayUtils.setText(bankName, agreeCard.bankName + " | " + cardTypeName);
					} else {
						bankName.setText(agreeCard.bankName);
					}
				}
			}
			// The flag 1 marks the LianLian path, matching the BankCardTextWatcher added below.
			// dealBBCBankCard passes 0.
			replace.setOnClickListener(new BankCardReplaceListener(inputCard, viewAll, llCardLayout, 1));
			llCardLayout.setOnSwipeListener(new SwipeVisibilityListener(replace));
			llCardLayout.scrollTo(0, 0);
			hideBankCard.setVisibility(View.VISIBLE);
			hideBankCard.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					lianCardUnBind(inputCard, llCardLayout, viewAll);
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		} else {
			inputCard.setVisibility(View.VISIBLE);
			llCardLayout.setVisibility(View.GONE);
			viewAll.setVisibility(View.GONE);
			hideBankCard.setVisibility(View.GONE);
			// With no saved card, the number typed last time is restored. If there is none, the
			// field is cleared.
			String lastInputBank = SharedPrefsUtil.getString(getActivity(), "SAVELIANLIANINPUTCARD");
			if (!TextUtils.isEmpty(lastInputBank)) {
				inputCard.setText(lastInputBank);
				inputCard.setSelection(lastInputBank.length());
			} else {
				OrderPayUtil.clearInput(inputCard);
			}
			OrderPayUtil.showKeyboard(getActivity(), inputCard);
		}
		inputCard.addTextChangedListener(new BankCardTextWatcher(inputCard, 1));
	}

	/**
	 * 设置网银信息
	 */
	private void dealBBCBankCard(final SwipeLinearLayout llCardLayout, final EditText inputCard, final RelativeLayout viewAll, final TextView bankName,
			final TextView replace,
			final TextView hideBankCard) {
		inputCard.clearFocus();
		RopOrdBankCard bbcBankCardInfo = vstOrderDetailModel.ropOrdBankCard;
		String isReplaceclick = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK");
		// The bank card path shows the stored card only if hasCard is set and the replace flag is
		// not "YES".
		if (bbcBankCardInfo != null && bbcBankCardInfo.hasCard && !"YES".equals(isReplaceclick)) {
			inputCard.setVisibility(View.GONE);
			llCardLayout.setVisibility(View.VISIBLE);
			viewAll.setVisibility(View.VISIBLE);
			hideBankCard.setVisibility(View.GONE);
			bankName.setText("尾号" + OrderPayUtil.maskCardNo(bbcBankCardInfo.cardNo));
			replace.setOnClickListener(new BankCardReplaceListener(inputCard, viewAll, llCardLayout, 0));
		} else {
			inputCard.setVisibility(View.VISIBLE);
			llCardLayout.setVisibility(View.GONE);
			viewAll.setVisibility(View.GONE);
			hideBankCard.setVisibility(View.GONE);
			String lastInputBank = SharedPrefsUtil.getString(getActivity(), "SAVEBBCINPUTCARD");
			// Unlike the LianLian path, an empty saved value leaves the field as it is.
			if (!TextUtils.isEmpty(lastInputBank)) {
				inputCard.setText(lastInputBank);
				inputCard.setSelection(lastInputBank.length());
			}
			OrderPayUtil.showKeyboard(getActivity(), inputCard);
		}
		inputCard.addTextChangedListener(new BankCardTextWatcher(inputCard, 0));
		// Swiping must not toggle the replace button here, so any listener left from the LianLian
		// path is removed.
		llCardLayout.setOnSwipeListener(null);
	}

	/**
	 * 卡bin查询
	 */
	private void cardBinQuery(final String inputCardStr) {
		ApiCallback post = new ApiCallback(false) {
			@Override
			public void onSuccess(String content) {
				dialogDismiss();
				BankCardBinQuery bindQueryinfo = JsonUtil
						.fromJson(content, BankCardBinQuery.class);
				// Success needs both the response code 1 and retCode "0000". Only then is payment
				// started and the number saved to prefill the next visit.
				if (bindQueryinfo != null && bindQueryinfo.getData() != null && bindQueryinfo.getCode() == 1 && "0000".equals(bindQueryinfo.getData().retCode)) {
					lianLianPay();
					SharedPrefsUtil.putString(getActivity(), "SAVELIANLIANINPUTCARD", inputCardStr);
				} else {
					MessageUtil.showMessage(getActivity(), "卡号输入有误或暂不支持该卡");
				}
			}

			@Override
			public void onFailure(int errorNo, Throwable e) {
				dialogDismiss();
				MessageUtil.showMessage(getActivity(), "卡号输入有误或暂不支持该卡");
			}
		};
		dialogShow();
		HttpRequestParams params = new HttpRequestParams();
		params.put("cardNo", inputCardStr);
		ApiProvider.request(getActivity(), OrderPayUrlEnum.LIANLIAN_CARDBIN_QUERY, params, post);
	}

	/**
	 * 解绑
	 */
	private void lianCardUnBind(final EditText inputCard, final SwipeLinearLayout cardLayout, final RelativeLayout viewAll) {
		ApiCallback post = new ApiCallback(false) {
			@Override
			public void onSuccess(String content) {
				dialogDismiss();
				BankCardBinQuery bindQueryinfo = JsonUtil.fromJson(content, BankCardBinQuery.class);
				// On success the view goes back to manual card entry, and the order detail is
				// reloaded so the saved-card state is refreshed.
				if (bindQueryinfo != null && bindQueryinfo.getData() != null && bindQueryinfo.getCode() == 1 && "0000".equals(bindQueryinfo.getData().retCode)) {
					inputCard.setVisibility(View.VISIBLE);
					cardLayout.setVisibility(View.GONE);
					viewAll.setVisibility(View.GONE);
					OrderPayUtil.clearInput(inputCard);
					MessageUtil.showMessage(getActivity(), "银行卡解绑成功");
					requestOrderDetail(1);
				} else {
					MessageUtil.showMessage(getActivity(), "银行卡解绑失败");
				}
			}

			@Override
			public void onFailure(int errorNo, Throwable e) {
				dialogDismiss();
				MessageUtil.showMessage(getActivity(), "银行卡解绑失败");
			}
		};
		dialogShow();
		String no_agree = "";
		final RopLianLianPay lianLianDetail = vstOrderDetailModel.ropLianLianPay;
		String isReplaceclick_Lian = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK_LIAN");
		if (lianLianDetail != null && lianLianDetail.retHasCard && lianLianDetail.agreeCards != null && lianLianDetail.agreeCards.size() > 0 && !"YES".equals(isReplaceclick_Lian)) {
			RopLianLianAgreeCard agreeCard = lianLianDetail.agreeCards.get(0);
			no_agree = agreeCard.agreeNo;
		}
		// The string signed is the client id, then the agreement number (empty when no saved card
		// applies), then a fixed suffix. Only noAgree and the signature are sent. If Md5Utils
		// throws, the request still goes out with an empty sign.
		String transaction_id = ClientInfoUtil.getClientId(getActivity()) + no_agree + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
		String signValue = "";
		try {
			signValue = Md5Utils.sign(transaction_id);
		} catch (Exception e) {
		}
		HttpRequestParams params = new HttpRequestParams();
		params.put("noAgree", no_agree);
		params.put("sign", signValue);
		ApiProvider.post(getActivity(), OrderPayUrlEnum.LIANLIAN_CARD_UNBIND, params, post);
	}

	/**
	 * 连连支付调用
	 */
	private void lianLianPay() {
		// Nothing happens until lianlianPayUrl has been set.
		if (StringUtils.isEmpty(lianlianPayUrl)) {
			return;
		}
		getPaymentUrl(lianlianPayUrl, 3);
	}

	private String lianlianInputBankCard = "";

	/**
	 * 补全连连支付参数后调起支付
	 */
	private void requestFinishedLianLian(String url) {
		// No URL means no payment is launched, so the loading dialog is closed here.
		if (StringUtils.isEmpty(url)) {
			dialogDismiss();
			return;
		}
		final RopLianLianPay lianLianDetail = vstOrderDetailModel.ropLianLianPay;
		String isReplaceclick_Lian = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK_LIAN");
		// With a saved card, the agreement number is added; otherwise, the typed card number is
		// added. A value already present in the URL JSON is kept and never overwritten.
		if (lianLianDetail != null && lianLianDetail.retHasCard && lianLianDetail.agreeCards != null && lianLianDetail.agreeCards.size() > 0
				&& !"YES".equals(isReplaceclick_Lian)) {
			RopLianLianAgreeCard agreeCard = lianLianDetail.agreeCards.get(0);
			JSONObject objects = OrderPayUtil.toJsonObject(url);
			try {
				if (objects.isNull("no_agree")) {
					objects.put("no_agree", agreeCard.agreeNo);
					url = !(objects instanceof JSONObject) ? objects.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) objects);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			// If no card number was typed, the URL is passed on unchanged.
			if (!TextUtils.isEmpty(lianlianInputBankCard)) {
				JSONObject objects;
				objects = OrderPayUtil.toJsonObject(url);
				try {
					if (objects.isNull("card_no")) {
						objects.put("card_no", lianlianInputBankCard);
						url = !(objects instanceof JSONObject) ? objects.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) objects);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		LianLianMobileSecurePay payInstance = new LianLianMobileSecurePay();
		// The fragment's handler receives the payment results.
		payInstance.payTravle(url, handler, 1, getActivity(), false);
		dialogDismiss();
	}

	@NBSInstrumented
	private class WapPayClickListener implements View.OnClickListener {
		private String payUrl;

		WapPayClickListener(String payUrl) {
			this.payUrl = payUrl;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// Starts the wap payment labelled 小驴白条 with the URL given at construction and an empty
			// second argument.
			wapPayPackaging(payUrl, "", "小驴白条");
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * 滑动时切换更换按钮的显示
	 */
	private class SwipeVisibilityListener implements SwipeLinearLayout.OnSwipeListener {
		private TextView targetView;

		SwipeVisibilityListener(TextView targetView) {
			this.targetView = targetView;
		}

		@Override
		public void onSwipeChanged(boolean visible) {
			if (visible) {
				// When the swipe reveals the hidden area, the replace button fades out. INVISIBLE
				// keeps its space so the row does not shift.
				targetView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gone_anim));
				targetView.setVisibility(View.INVISIBLE);
			} else {
				targetView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.visi_anim));
				targetView.setVisibility(View.VISIBLE);
			}
		}
	}

	@NBSInstrumented
	private class PayDescClickListener implements View.OnClickListener {
		private String descText;

		PayDescClickListener(String descText) {
			this.descText = descText;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			PayModuleDescDialog moduleDescDialog = new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			moduleDescDialog.showDesc(mLayoutView, 1, descText);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * 显示网银输入验证码
	 */
	private void showBankDialog(final String payType, final String orderId, final String mobile, final String pay_amount_no_lv, final String isSafePay,
			final String orderobjectId, final String banCode) {
		codedialog = new CodeDialog(this.getActivity(), "已经向手机" + OrderPayUtil.formatMobile(mobile) + "发送验证码");
		// The verification code input is capped at 8 characters.
		codedialog.getCodeInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		codedialog.getCodeInput().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		codedialog.getSendButton().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Each tap requests a new SMS code and starts a 60 s countdown that ticks once per
				// second and blocks re-sending until it finishes.
				getPayMessage(payType, pay_amount_no_lv, isSafePay, orderobjectId, banCode);
				new CodeCountDownTimer(60 * 1000, 1000).start();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		codedialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (codedialog != null) {
					codedialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		codedialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				String code = codedialog.getCodeInput().getText().toString().trim();
				// The code is trimmed first, so input made only of spaces is rejected as empty.
				if (StringUtils.isEmpty(code)) {
					MessageUtil.showMessage(getActivity(), "请输入验证码");
				} else {
					// The dialog is dismissed right after the payment call is issued, without
					// waiting for its result.
					payBankOrder(orderId, code, pay_amount_no_lv, isSafePay, orderobjectId);
					if (codedialog != null) {
						codedialog.dismiss();
					}
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		codedialog.show();

	}

	/**
	 * 发送验证码button倒计时
	 */
	private class CodeCountDownTimer extends CountDownTimer {

		CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining time is shown in whole seconds, truncated. For example, 45500 ms shows
			// "重新发送(45)".
			String timeEnd = "重新发送(" + Long.toString(millisUntilFinished / 1000) + ")";
			codedialog.getSendButton().setText(timeEnd);
			// The button stays unclickable and pressed-looking until onFinish restores it.
			codedialog.getSendButton().setClickable(false);
			codedialog.getSendButton().setPressed(true);
		}

		@Override
		public void onFinish() {
			codedialog.getSendButton().setClickable(true);
			codedialog.getSendButton().setPressed(false);
			codedialog.getSendButton().setText("重新发送");
		}
	}

}
