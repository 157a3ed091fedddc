/*
 * Gift card block of the payment page: it shows how much gift card money is applied and opens the
 * gift card picker. The card numbers and total balance chosen in the picker are held here and sent
 * back to it on the next open; clearGiftCardState empties both. showGiftCard2 adds the order's
 * already used giftCardAmount to the checked balance it is given, then shows that sum, or shows
 * the notice instead when the sum is zero or less.
 */
package com.alsaria.orderpay.vstpaylvmm.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.business.router.Router;
import com.alsaria.util.LogUtil;
import com.alsaria.android.pay.pbc.util.PbcUtil;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

import java.util.ArrayList;

/**
 * 到lvmama支付页面 - 礼品卡 View
 *
 */
public class VstPayGiftCardView extends VstPayBaseView {
	
	/** 礼品卡金额 */
	private TextView giftCardMoney;
	/** 礼品卡提示 */
	private TextView giftCardNotice;
	
    /** 选中的礼品卡总额 */
    private double checkedGiftCardBalance = 0;
	/** 之前选中的礼品卡编号 */
	private ArrayList<String> giftCardNumbers = new ArrayList<String>(5);
	
	public VstPayGiftCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
		inflate(getContext(), R.layout.vstpaytolvmm_giftcard_layout, this);
		giftCardMoney = (TextView) findView(this, R.id.gift_card_money);
		giftCardNotice = (TextView) findView(this, R.id.gift_card_notice);
	}
	
	// 对外接口
	public TextView getGiftCardMoney() {
		return giftCardMoney;
	}
	public TextView getGiftCardNotice() {
		return giftCardNotice;
	}
	
	public double getCheckedGiftCardBalance() {
        return checkedGiftCardBalance;
    }
    public void setCheckedGiftCardBalance(double checkedGiftCardBalance) {
        this.checkedGiftCardBalance = checkedGiftCardBalance;
    }
    
    public ArrayList<String> getGiftCardNumbers() {
        return giftCardNumbers;
    }
    /**
     * This stores the given list reference itself, so a later clearGiftCardState clears the list
     * object that was passed in here.
     */
    public void setGiftCardNumbers(ArrayList<String> giftCardNumbers) {
        this.giftCardNumbers = giftCardNumbers;
    }
	
	/**
     * 仅显示已使用礼品卡金额，不减去等待支付基本金额
     */
    public void showGiftCard2(RopBaseOrderResponse vstOrderDetailModel, double mCheckedGiftCardBalance) {
        LogUtil.log("showGiftCard() ....giftCardStatus:" + vstOrderDetailModel.giftCardStatus);
        // Any value other than exactly "Y", null included, leaves both views in their current
        // state.
        if (!"Y".equals(vstOrderDetailModel.giftCardStatus)) {
            return;
        }
        
        double giftCardAmount = 0;
        try {
            giftCardAmount = vstOrderDetailModel.giftCardAmount;
        } catch (Exception e) {
        }
        
        LogUtil.log("showGiftCard() ....giftCardAmount:" + giftCardAmount);
        LogUtil.log("showGiftCard() ....mCheckedGiftCardBalance:" + mCheckedGiftCardBalance);
        // Example: an amount of 30 and a checked balance of 20 show the used-amount label with 50
        // formatted by PbcUtil, while 0 and 0 hide the amount and show the notice.
        if (giftCardAmount + mCheckedGiftCardBalance > 0) {
            getGiftCardMoney().setVisibility(View.VISIBLE);
            getGiftCardMoney().setText(String.valueOf("已使用金额¥" + PbcUtil.formatMoney(giftCardAmount+mCheckedGiftCardBalance)));
            getGiftCardNotice().setVisibility(View.GONE);/*礼品卡已选的时候，隐藏提示*/
        } else {
            getGiftCardMoney().setVisibility(View.GONE);
            getGiftCardNotice().setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 清除选中礼品卡的所有信息
     */
    public void clearGiftCardState() {
        // The list is cleared in place, not replaced, so any reference already handed out by
        // getGiftCardNumbers also sees the empty list.
        giftCardNumbers.clear();
        checkedGiftCardBalance = 0;
        LogUtil.log("clearCheckedGiftCardState() mCardNumber:" + giftCardNumbers.size() + ",,,mCheck:" + checkedGiftCardBalance);
    }
    
    /**
     * 使用礼品卡(点击事件)
     */
    public void toUseGiftCard2(Object mObject, Activity mActivity, double waitPay, RopBaseOrderResponse vstOrderDetailModel) {
        // 等待支付金额小于或等于0时，不选择礼品卡支付
        double waitPayAmount = getCheckedGiftCardBalance() + waitPay;
        LogUtil.log("VstPayToLvmmFragment...toUseGiftCard() waitPayAmount:" + waitPayAmount);
        // waitPayAmount is the checked gift card balance plus waitPay. Example: a waitPay of 0
        // with 50 checked gives 50, so the picker opens. A waitPay of -10 with nothing checked
        // gives -10, so only the message is shown and no picker opens.
        if (waitPayAmount <= 0) {
            PbcUtil.showMessage(mActivity, "您已选奖金存款且足够支付，无需选择礼品卡支付");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("CAN_USE_NUMBERS", vstOrderDetailModel.giftCardCount);
        intent.putExtra("GIFT_CARD_MAXCOUNT", vstOrderDetailModel.giftCardMaxCount);
        intent.putExtra("WAIT_PAY_AMOUNT", waitPayAmount);
        // The previous card numbers and checked balance are sent along with the amount and the
        // card limits from the order.
        intent.putStringArrayListExtra("GIFT_CARD_NUMBERS", getGiftCardNumbers());
        intent.putExtra("CHECKED_BALANCE", getCheckedGiftCardBalance());
        Router.startActivityForResult(mObject, "mine/UseGiftCardListActivity", intent, 0x128);
    }
}
