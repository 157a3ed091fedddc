package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.ReSendCertActivity;
import com.tellevio.android.model.MineOrderPageInfo$MineOrderListData;

/**
 * 重新发送优惠券监听事件
 */
public class MineOrderFragment$ReSendCert implements android.view.View.OnClickListener {

	private MineOrderPageInfo$MineOrderListData orderData;
	private Context context;
	MineOrderFragment fragment;
	private Handler handler = new Handler();

	public MineOrderFragment$ReSendCert(Context context, MineOrderPageInfo$MineOrderListData orderData2, MineOrderFragment mineOrderFragment) {
		orderData = orderData2;
		this.context = context;
		this.fragment = mineOrderFragment;
	}

	@Override
	public void onClick(View v) {
		// 统计：重发短信
		M.e(context, "I033");
		// 检查是否存在倒计时，存在就提示，不存在就直接跳转
		if (CountDown.getInstance().getSendingOrderId() != null) {
			handler.post(new Runnable() {
				public void run() {
					Utils.showToast(context,
							R.drawable.tost_fail_icon,
							"当前正在重发其他优惠券，请稍后重试",
							Toast.LENGTH_LONG);
					return;
				}
			});
		} else {
			Intent intent = new Intent();
			intent.setClass(context, ReSendCertActivity.class);
			intent.putExtra("order", orderData);
			fragment.startActivityForResult(intent,
					105);
		}
	}
}
