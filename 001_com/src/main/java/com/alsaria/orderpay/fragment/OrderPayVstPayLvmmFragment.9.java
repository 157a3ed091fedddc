package com.alsaria.orderpay.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderMobilePayment;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.android.pay.pbc.utils.PriceUtil;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that builds one selectable row per payment method and tracks which row is checked,
 * which is the default, and which rows are over their limit.
 */
@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {

	private LinearLayout pay_check_layout;
	private RopBaseOrderResponse vstOrderDetailModel;
	private int defaultPayState = 0;// 默认选择的支付方式 0:未选择 1:支付宝
	// 2:支付宝网页 3:财付通 4:银联控件
	// 5:银联网页 6:微信
	private int payStateFlag = 0;
	private List<RopPromotionInfo> mPromotionInfo;
	private List<RopPromotionInfo> mPromotionInfoAndroidPay;
	private ImageView defaultCheck, currentImageView;
	private RelativeLayout currentBankLayout;
	private List<Integer> addLimitMethod = new ArrayList<Integer>();
	/**
	 * State code of the method at position 0, copied from defaultPayState after the first-row
	 * chain runs.
	 */
	private int subscript0PayStateFlag = 0;
	private LinearLayout android_pay_layout;

	// 构建单个支付方式条目：布局、限额、优惠文案、图标及选中状态
	private void initPayCheckLayout(LayoutInflater inflater,
			RopOrderMobilePayment payMethod, int icon, int pos,
			View.OnClickListener onclicklistener, String defaultPaidAmount, boolean isAndroidPay) {
		// Inflated with a null root, so the root's layout_ attributes are not applied until
		// addView places it in a container.
		View layout = inflater.inflate(R.layout.orderpay_pay_method_layout,
				null);
		RelativeLayout payLayout = (RelativeLayout) layout
				.findViewById(R.id.payLayout);
		ImageView payIcon = (ImageView) layout.findViewById(R.id.payIcon);
		TextView payTitle = (TextView) layout.findViewById(R.id.payTitle);
		TextView payRecomment = (TextView) layout
				.findViewById(R.id.payRecomment);
		ImageView payCheck = (ImageView) layout.findViewById(R.id.payCheck);
		View line = layout.findViewById(R.id.line);
		TextView payTitleShowTv = (TextView) layout
				.findViewById(R.id.payTitle_showtv);
		RelativeLayout payBankLayout = (RelativeLayout) layout
				.findViewById(R.id.paybank_layout);
		ImageView unionPaySmallLogo = (ImageView)layout.findViewById(R.id.unionSmallIv);
		ImageView unionPayMiddleLogo = (ImageView)layout.findViewById(R.id.unionMiddleIv);
		// The bank area and the Suning tag start hidden, and only the conditions below make them
		// visible.
		payBankLayout.setVisibility(View.GONE);
		TextView suningPromotionTv = (TextView) layout.findViewById(R.id.suningPromotion);
		suningPromotionTv.setVisibility(View.GONE);
		
		View middleLayout = layout.findViewById(R.id.androidpay_space);
		TextView mActivityDesc = (TextView) layout.findViewById(R.id.payActiveTv);
		ImageView mActivityIv = (ImageView) layout.findViewById(R.id.payActiveIv);
		
		String paymentCode = payMethod.getPaymentCode();
		
		if(!StringUtils.isEmpty(payMethod.getPayCelling()) && !StringUtils.isEmpty(defaultPaidAmount)){
			// && binds tighter than ||, so this reads "amount over ceiling OR (Z_BTPAY_TWO AND
			// already paid by baitiao)". Both strings must parse as doubles, or
			// NumberFormatException propagates out of this method. The whole block is skipped when
			// either string is empty, which leaves payCheck at its layout default.
			if(Double.parseDouble(defaultPaidAmount) > Double.parseDouble(payMethod.getPayCelling()) || ("Z_BTPAY_TWO".equals(paymentCode)) && OrderPayUtil.isBaitiaoPaid(vstOrderDetailModel)){
				addLimitMethod.add(pos);//该支付方式存在限额提示，不加入默认
				payLayout.setAlpha(0.35f);
				payCheck.setVisibility(View.INVISIBLE);
				payTitleShowTv.setVisibility(View.VISIBLE);
				if(("Z_BTPAY_TWO".equals(paymentCode)) && OrderPayUtil.isBaitiaoPaid(vstOrderDetailModel) && payMethod.paidAmount>0){
					// paidAmount is divided by 100.0 before formatting, e.g. 12345 becomes 123.45.
					payTitleShowTv.setText("已使用白条支付"+ PriceUtil.formatPrice(payMethod.paidAmount /100.0) +"元");
				}else{
					payTitleShowTv.setText("超过最大支持金额，请选择其他支付渠道");
				}
				
			}else{
				payCheck.setVisibility(View.VISIBLE);//显示
				// standByMoney is only reached when the row is within its limit and both amount
				// strings are present.
				standByMoney(payMethod.getPromotionList(), payTitleShowTv, true, payMethod.getPromotion(), payMethod.paidAmount, payMethod.getPaymentCode());
			}
		}
		
		DisplayUtils.displayImage(payIcon, icon);
		
		// The Suning promotion text only shows for SUNINGQUICKPAY with non-empty text.
		if("SUNINGQUICKPAY".equals(paymentCode)&&!TextUtils.isEmpty(payMethod.suningPromotion)){
			suningPromotionTv.setVisibility(View.VISIBLE);
			suningPromotionTv.setText(payMethod.suningPromotion);
		}
		
		payTitle.setText(payMethod.getPaymentName());
		// The recommend badge is set from the method's flag on every row, so a reused layout never
		// keeps a stale badge.
		if (payMethod.isRecommend()) {
			payRecomment.setVisibility(View.VISIBLE);
		} else {
			payRecomment.setVisibility(View.GONE);
		}

		// This must stay after the limit block, because it reads the visibility and text that
		// block set on payTitleShowTv.
		if (("UPOMP1_5".equals(paymentCode))) {
			if (payTitleShowTv.getVisibility() == View.VISIBLE) {
				unionPaySmallLogo.setVisibility(View.VISIBLE);
				// Matches the message set in the over-limit branch above. If that text changes,
				// this grey styling silently stops applying.
				if(payTitleShowTv.getText().toString().contains("超过最大支持金额")){
					// The fade is undone here because the grey colors and grey icons take its
					// place. The recommend badge keeps its own 0.35 fade instead.
					payLayout.setAlpha(1f);
					payTitle.setTextColor(Color.parseColor("#CACACA"));
					payTitleShowTv.setTextColor(Color.parseColor("#CACACA"));
					DisplayUtils.displayImage(payIcon, R.drawable.comm_union_payicon_gray);
					DisplayUtils.displayImage(unionPaySmallLogo, R.drawable.comm_union_payicon_small_gray);
					if(payRecomment.getVisibility() == View.VISIBLE){
						payRecomment.setAlpha(0.35f);
					}
				}
				unionPayMiddleLogo.setVisibility(View.GONE);
			}else{
				unionPaySmallLogo.setVisibility(View.GONE);
				unionPayMiddleLogo.setVisibility(View.VISIBLE);
			}
		}else{
			if(("ANDROIDPAY".equals(paymentCode))){
				unionPayMiddleLogo.setVisibility(View.VISIBLE);
			}else{
				unionPayMiddleLogo.setVisibility(View.GONE);
			}
			unionPaySmallLogo.setVisibility(View.GONE);
		}
		
		if (payMethod.haveActiveSign && !TextUtils.isEmpty(payMethod.activityDescription)) {
			mActivityDesc.setVisibility(View.VISIBLE);
			mActivityIv.setVisibility(View.VISIBLE);
			
			// The description dialog is only wired when the row is not showing the over-limit
			// message, so blocked rows show the icon but ignore clicks.
			if (payTitleShowTv.getVisibility()!=View.VISIBLE || !payTitleShowTv.getText().toString().contains("超过最大支持金额")) {
				mActivityIv.setOnClickListener(new PayDescClickListener(payMethod.activityDescription));
			}
		} else {
			mActivityDesc.setVisibility(View.GONE);
			mActivityIv.setVisibility(View.GONE);
		}
		
		Boolean isShowLine = true;
		// The divider is hidden for the item at or beyond the last index of getPaymentChannels().
		// With an empty channel list, size()-1 is -1, so every item hides it.
		if (pos >= vstOrderDetailModel.getPaymentChannels().size() - 1) {
			isShowLine = false;
		} else {
			isShowLine = true;
		}
		if (isShowLine) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		
		// Only the first Android Pay row gets the spacer, and it also drops the divider.
		if(isAndroidPay && pos==0 && ("ANDROIDPAY".equals(paymentCode))){
			middleLayout.setVisibility(View.VISIBLE);
			if(line.getVisibility() == View.VISIBLE){
				line.setVisibility(View.GONE);
			}
		}else{
			middleLayout.setVisibility(View.GONE);
		}
		
		// Only the over-limit branch in this method makes payCheck INVISIBLE. If the preselected
		// method is blocked, both state fields drop to -1 so the check chain below marks nothing.
		// The numbers here must match the first-row chain and the check chain exactly.
		if (isAndroidPay) {
			if (("ANDROIDPAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 24) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				// A usable row takes over currentBankLayout. The last usable row built wins unless
				// a later step reassigns it.
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}
			
		}else{
			if (("ALIPAY_APP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 1) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("ALIPAY_WAP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 2) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("TENPAY_WAP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 3) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("UPOMP1_5".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 4) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("UPOMP_OTHER".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 5) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("WEIXIN_APP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 6) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("SWIFTPASS".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 25) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("ICCB".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 9) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("BILL99PAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 10) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("ICBC".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 12) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("YEEPAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 13) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("BBC_UPOMP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 14) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("BOCCREDIT_APP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 15) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("Z_BTPAY_TWO".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 16) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("LIANLIANPAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 17) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("CEB_CREDIT".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 18) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("Z_BANKTWO".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 19) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("Z_BANKBOCCREDIT".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 20) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("ANT_FLOWER".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 21) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("SUNINGQUICKPAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 23) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("ANTCREDIT_PAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 26) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}
		}

		
		// 以默认的第一个的为准
		if (pos == 0) {//第一个
			if (isAndroidPay) {
				if (("ANDROIDPAY".equals(paymentCode))) {
					mPromotionInfoAndroidPay = payMethod.getPromotionList();
				}
			}else{
				// defaultCheck and currentBankLayout always point at the first non-Android-Pay
				// row, whether or not it is over its limit.
				defaultCheck = payCheck;
				currentBankLayout = payBankLayout;
				if (("ALIPAY_APP".equals(paymentCode))) {
					defaultPayState = 1;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("ALIPAY_WAP".equals(paymentCode))) {
					defaultPayState = 2;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("TENPAY_WAP".equals(paymentCode))) {
					defaultPayState = 3;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("UPOMP1_5".equals(paymentCode))) {
					defaultPayState = 4;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("UPOMP_OTHER".equals(paymentCode))) {
					defaultPayState = 5;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("WEIXIN_APP".equals(paymentCode))) {
					defaultPayState = 6;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("SWIFTPASS".equals(paymentCode))) {
					defaultPayState = 25;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("ICCB".equals(paymentCode))) {
					defaultPayState = 9;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("BILL99PAY".equals(paymentCode))) {
					defaultPayState = 10;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("ICBC".equals(paymentCode))) {
					defaultPayState = 12;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("YEEPAY".equals(paymentCode))) {
					defaultPayState = 13;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("BBC_UPOMP".equals(paymentCode))) {
					defaultPayState = 14;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("BOCCREDIT_APP".equals(paymentCode))) {
					defaultPayState = 15;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("Z_BTPAY_TWO".equals(paymentCode))) {
					defaultPayState = 16;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("LIANLIANPAY".equals(paymentCode))) {
					defaultPayState = 17;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("CEB_CREDIT".equals(paymentCode))) {
					defaultPayState = 18;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("Z_BANKTWO".equals(paymentCode))) {
					defaultPayState = 19;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("Z_BANKBOCCREDIT".equals(paymentCode))) {
					defaultPayState = 20;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("ANT_FLOWER".equals(paymentCode))) {
					defaultPayState = 21;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("SUNINGQUICKPAY".equals(paymentCode))) {
					defaultPayState = 23;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("ANTCREDIT_PAY".equals(paymentCode))) {
					defaultPayState = 26;
					mPromotionInfo = payMethod.getPromotionList();
				}
				
				subscript0PayStateFlag = defaultPayState;//记录下标为0的支付方式
			}
		}
		
		// Only the row whose code matches payStateFlag is drawn as checked, becomes
		// currentImageView and supplies the promotion list. With payStateFlag at 0 or -1, every
		// row is drawn unchecked.
		if (isAndroidPay) {
			if (payStateFlag == 24 && ("ANDROIDPAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfoAndroidPay = payMethod.getPromotionList();
			}else{
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_nocheck);
			}
		}else{
			if (payStateFlag == 1 && ("ALIPAY_APP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 2
					&& ("ALIPAY_WAP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 3
					&& ("TENPAY_WAP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 4 && ("UPOMP1_5".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 5
					&& ("UPOMP_OTHER".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 6
					&& ("WEIXIN_APP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 25 && ("SWIFTPASS".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 9 && ("ICCB".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 10 && ("BILL99PAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 12 && ("ICBC".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 13 && ("YEEPAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 14 && ("BBC_UPOMP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 15 && ("BOCCREDIT_APP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 16 && ("Z_BTPAY_TWO".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 17 && ("LIANLIANPAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 18 && ("CEB_CREDIT".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 19 && ("Z_BANKTWO".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 20 && ("Z_BANKBOCCREDIT".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 21 && ("ANT_FLOWER".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			}else if (payStateFlag == 23 && ("SUNINGQUICKPAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			}else if (payStateFlag == 26 && ("ANTCREDIT_PAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else{
				// An unselected Z_BTPAY_TWO row that already carries a paid amount gets the grey
				// unchecked icon instead of the normal one.
				if("Z_BTPAY_TWO".equals(payMethod.getPaymentCode())){
					if(payMethod.paidAmount>0){
						DisplayUtils.displayImage(payCheck,R.drawable.pay_choose_nocheck_gray);
					}else{
						DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_nocheck);
					}
				}else{
					DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_nocheck);
				}
				
			}
		}
		
		// A null listener leaves the row without a click handler, but the row is still added.
		if (onclicklistener != null) {
			layout.setOnClickListener(onclicklistener);
		}
		// Android Pay rows go to their own container. The target container must already be
		// assigned before this is called.
		if (isAndroidPay) {
			android_pay_layout.addView(layout);
		}else{
			pay_check_layout.addView(layout);
		}
	}
	
	@NBSInstrumented
	private class WapPayClickListener implements View.OnClickListener {

		private String payUrl;

		WapPayClickListener(String payUrl) {
			super();
			this.payUrl = payUrl;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// Enter and Exit bracket the handler body for click instrumentation, so new handler
			// code belongs between them.
			NBSActionInstrumentation.onClickEventEnter(v, this);
			wapPayPackaging(payUrl, "", "小驴白条");
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	@NBSInstrumented
	private class PayDescClickListener implements View.OnClickListener {

		private String payDesc;

		PayDescClickListener(String payDesc) {
			super();
			this.payDesc = payDesc;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			PayModuleDescDialog desc_dialog = new PayModuleDescDialog(
					getActivity(), new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
			// The dialog is anchored on mLayoutView from the base fragment, so that view must
			// exist when the icon is tapped.
			desc_dialog.show(mLayoutView, 1, payDesc);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

}
