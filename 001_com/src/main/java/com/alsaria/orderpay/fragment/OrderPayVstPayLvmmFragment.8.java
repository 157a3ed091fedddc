package com.alsaria.orderpay.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.android.pay.pbc.utils.PayPriceUtil;
import com.alsaria.base.view.SwipeLinearLayout;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.List;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback{
	private RopBaseOrderResponse vstOrderDetailModel;
	private void showPayMethodBottomView(int position, View view,RelativeLayout currentLayout) {
		if (position == 14) {// BBC银行卡
			EditText phoneNum = (EditText) view.findViewById(R.id.paybank_inputedit);
			SwipeLinearLayout moveLayout = (SwipeLinearLayout) view.findViewById(R.id.paybank_sll);
			RelativeLayout hasBind = (RelativeLayout) view.findViewById(R.id.paybank_inputbind);
			TextView bindPhoneTv = (TextView) view.findViewById(R.id.paybank_inputbind_tv);
			TextView changePhone = (TextView) view.findViewById(R.id.paybank_inputbind_replace);
			TextView unbindTv = (TextView) view.findViewById(R.id.paybank_unbundtv);
			currentLayout.setVisibility(View.VISIBLE);
			dealBBCBankCard(moveLayout,phoneNum,hasBind,bindPhoneTv,changePhone,unbindTv);
		} else if (position == 17) {// 连连支付
			EditText phoneNum = (EditText) view.findViewById(R.id.paybank_inputedit);
			SwipeLinearLayout moveLayout = (SwipeLinearLayout) view.findViewById(R.id.paybank_sll);
			RelativeLayout hasBind = (RelativeLayout) view.findViewById(R.id.paybank_inputbind);
			TextView bindPhoneTv = (TextView) view.findViewById(R.id.paybank_inputbind_tv);
			TextView changePhone = (TextView) view.findViewById(R.id.paybank_inputbind_replace);
			TextView unbindTv = (TextView) view.findViewById(R.id.paybank_unbundtv);
			currentLayout.setVisibility(View.VISIBLE);
			dealLianLian(moveLayout,phoneNum,hasBind,bindPhoneTv,changePhone,unbindTv);
		}
		// This is recorded for every position, including ones that show no bank layout.
		currentBankLayout = currentLayout;
	}

	private boolean isChooseBonus = true, isChooseDeposit = true;
	private double lastCunKuanMoney = 0;
	private boolean iChooseAmusement=true;
	private double chooseAmuseShowMoney=0;
	private boolean iChooseLvShells=true;
	private boolean iChooseLittleDonkeyIou=true;
	private double chooseLittleDonkeyIouShowMoney=0;

	private RelativeLayout currentBankLayout;

	/**
	 * 计算扣除已选余额后的待支付金额，并按可用的优惠信息设置支付金额或显示提示
	 */
	private void standByMoney(List<RopPromotionInfo> promoInfos, TextView tvTips, boolean payNode1, String defaultPayMoney, double tradeBTBalance, String payChannelCode) {
		double myOpenFlicyLoanMoney = iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0 ? vstOrderDetailModel.fintechBalanceYuan : 0;
		double hongbaoPayMoney = isChooseBonus ? vstOrderDetailModel.getActBonus() : 0;
		double myOpenBonusMoney = isChooseDeposit ? lastCunKuanMoney : 0;
		double myOpenAmuseMoney = iChooseAmusement ? chooseAmuseShowMoney : 0;
		double myOpenLittleDonkeyIouMoney = iChooseLittleDonkeyIou && chooseLittleDonkeyIouShowMoney > 0 ? chooseLittleDonkeyIouShowMoney : 0;
		double tradeBaseMoney = vstOrderDetailModel.getOughtAmountYuan();
		double bottomPayMoney;
		// The discount is taken off only when LvShells is chosen and both the fintech balance and
		// the discount are positive. Otherwise the full ought amount is the start.
		double startMoney = (iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0 && vstOrderDetailModel.discountsYuan > 0) ? ArithmeticUtils.minus(tradeBaseMoney, vstOrderDetailModel.discountsYuan) : tradeBaseMoney;
		// Amount still to pay is the start amount minus what is already paid, minus each selected
		// balance. For example, start 300.00, paid 50.00, red packet 20.00 and gift card 30.00
		// leave 200.00.
		bottomPayMoney = ArithmeticUtils.subtractAll(ArithmeticUtils.subtract(startMoney, vstOrderDetailModel.getActualPay()), myOpenFlicyLoanMoney, hongbaoPayMoney, myOpenBonusMoney, myOpenAmuseMoney, myOpenLittleDonkeyIouMoney, mCheckedGiftCardBalance);
		LogUtil.debug(" standByMoney() bottomPayMoney:" + bottomPayMoney);
		// Balances can exceed the amount due, so the result is held at zero. A zero then skips the
		// promotion lookup and reaches the S3 branch.
		if (bottomPayMoney < 0) {
			bottomPayMoney = 0;
		}
		if (promoInfos != null && promoInfos.size() > 0 && bottomPayMoney > 0) {
			// The amount is converted to cents with a truncating cast, so any fraction of a cent
			// is dropped.
			long longPayMoney = (long) (bottomPayMoney * 100);
			RopPromotionInfo promotionInfo = OrderPayUtil.findPromotionInfo(bottomPayMoney, promoInfos);
			//拿到可以使用的优惠信息
			if (promotionInfo != null) {
				// On payNode1 a matching promotion only changes the tip text and leaves the pay
				// amount unset.
				if (payNode1) {
					if (!TextUtils.isEmpty(promotionInfo.tips)) {
						tvTips.setVisibility(View.VISIBLE);
						tvTips.setTextColor(Color.parseColor("#d30775"));
						tvTips.setText(promotionInfo.tips);
					} else {
						dealPayChannelShowTv(tradeBTBalance, tvTips, defaultPayMoney, payChannelCode);
					}
				} else {
					String promotionWay = promotionInfo.promotionMethodCode;
					long youhuiMoney = 0;
					if ("amount".equals(promotionWay)) {
						// An amount promotion holds its factor in yuan, so it is scaled to cents
						// to match longPayMoney.
						youhuiMoney = (long) (promotionInfo.factor * 100);
					} else if ("discount".equals(promotionWay)) {
						// The factor is the percent still paid. For example, 20000 cents at factor
						// 85 gives 3000 off, so 170.00 is set.
						youhuiMoney = (long) (longPayMoney * (100 - promotionInfo.factor) / 100);
					}
					//处理、设置优惠信息
					double amount = (longPayMoney - youhuiMoney) / (double) 100;
					// The second argument differs per branch: S1 after a promotion, S2 when none
					// matches, S3 when there are no promotions or nothing is left to pay.
					publicSetOrderPayMoney(PayPriceUtil.formatPrice(amount), "S1");
				}
			} else {//没有可以使用的优惠信息
				publicSetOrderPayMoney(PayPriceUtil.formatPrice(bottomPayMoney), "S2");
				if (tvTips != null && payNode1) {
					dealPayChannelShowTv(tradeBTBalance, tvTips, defaultPayMoney, payChannelCode);
				}
			}
		} else {
			publicSetOrderPayMoney(PayPriceUtil.formatPrice(bottomPayMoney), "S3");
			if (tvTips != null && payNode1) {
				dealPayChannelShowTv(tradeBTBalance, tvTips, defaultPayMoney, payChannelCode);
			}
		}
	}

	private void dealPayChannelShowTv(double tradeBTBalance, TextView tvTips, String defaultPayMoney, String payChannelCode) {
		tvTips.setVisibility(View.VISIBLE);
		if ("Z_BTPAY_TWO".equals(payChannelCode)) {
			if (tradeBTBalance > 0) {
				dealShowTv(tvTips, "已使用白条支付" +PayPriceUtil.formatDisplayPrice(tradeBTBalance) + "元");
			} else {
				if(vstOrderDetailModel.btpayresponse !=null){
					if(vstOrderDetailModel.btpayresponse.activation){
						// acctCurBal is divided by 100.0, so it is read as cents and shown in
						// yuan.
						dealShowTv(tvTips, "可用额度 ¥" + PayPriceUtil.formatDisplayPrice(vstOrderDetailModel.btpayresponse.acctCurBal / 100.0) + "元");
					}else if(!TextUtils.isEmpty(defaultPayMoney)){
						dealShowTv(tvTips,defaultPayMoney);
					}else{
						//不满足条件，显示提示
						dealShowTv(tvTips,vstOrderDetailModel.btpayresponse.tips);
					}
				}else{
					// Without a btpayresponse the default text is shown, or the tip is hidden if
					// that text is empty.
					dealShowTv(tvTips,defaultPayMoney);
				}
			}
		} else {
			dealShowTv(tvTips,defaultPayMoney);
		}
	}

	/**
	 * An empty or null tip hides the view rather than showing blank text.
	 */
	private void dealShowTv(TextView tvTips,String tips) {
		if(!TextUtils.isEmpty(tips)){
			tvTips.setTextColor(Color.parseColor("#d30775"));
			tvTips.setText(tips);
		}else{
			tvTips.setVisibility(View.GONE);
		}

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
			OrderPayVstPayLvmmFragment.this.wapPayPackaging(payUrl, "", "小驴白条");
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	private double mCheckedGiftCardBalance;
}
