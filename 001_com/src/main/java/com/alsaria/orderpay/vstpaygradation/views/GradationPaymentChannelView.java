/*
 * Keeps track of which payment channel row is checked and swaps its check-mark image.
 * selectChannel looks up the payCheck ImageView inside the given row view and resets the
 * previously checked image to the unchecked drawable. It then sets the new image to the checked
 * drawable, stores it in checkedImage, stores the index in selectedState and passes the index and
 * the order to PayUtil. The channel code, name and tag are public strings set from outside and
 * emptied by resetChannel.
 */
package com.alsaria.orderpay.vstpaygradation.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.PayUtil;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

/**
 * 支付通道 View(通用)
 *
 */
public class GradationPaymentChannelView extends VstPayBaseView {
	
    public String channelCode = "";
    public String channelName = "";
    public String channelTag = "";
    public int selectedState = 0;
	
	public ImageView checkedImage = null;
	
	public GradationPaymentChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
	}
	
	public void resetChannel() {
	    channelCode = "";
	    channelName = "";
	    channelTag = "";
    }
	
	/**
	* 选中通道
	* @param mState 支付通道索引id
	* @param mView 当前组件view
	* @param mVstOrderDetailModel 订单信息Model
	*/
    public void selectChannel(Activity mActivity, int mState, View mView, RopBaseOrderResponse mVstOrderDetailModel) {
    	ImageView payCheck = (ImageView) mView.findViewById(R.id.payCheck);
    	// Selecting the row that is already checked returns early, so PayUtil is not notified
    	// twice and selectedState stays unchanged.
    	if (checkedImage == payCheck) {
    	    return;
    	}
    	this.selectedState = mState;
    	if (checkedImage != null) {
    		DisplayUtils.setImageResource(checkedImage, R.drawable.comm_pay_choose_nocheck);
    	}
		DisplayUtils.setImageResource(payCheck, R.drawable.comm_pay_choose_ischeck);
		checkedImage = payCheck;
		PayUtil.onPayChannelSelected(mActivity, mState, mVstOrderDetailModel);
    }
    
    /**
    * 清除选中效果（仅清除界面上勾选的选中效果，而不是清除本类全局设置的选中项）
    */
    public void clearCheck() {
    	if (checkedImage != null) {
    		DisplayUtils.setImageResource(checkedImage, R.drawable.comm_pay_choose_nocheck);
    	}
    }
}
