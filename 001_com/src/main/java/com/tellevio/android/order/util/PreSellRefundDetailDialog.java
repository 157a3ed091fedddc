/*
 * Shows the refund details of one presale voucher code. The constructor stores the code and sizes
 * the dialog, and createContentView inflates the layout and asks the loading layout to fetch the
 * detail with the code as the ticketCode parameter. loadListener receives the parsed result: on a
 * SUCCESS response bindRefundDetail fills the status steps, the amount and the bottom rows of
 * contentView, and any other response or result type only shows a toast. contentView is kept in a
 * field because binding happens later, in the callback.
 */
package com.tellevio.android.order.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.order.model.PreSellRefundDetailBean;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import org.json.JSONObject;

/**
 * 退款详情dialog
 *
 */
public class PreSellRefundDetailDialog extends BaseDialog {
	private View contentView=null;
	private String ticketCode;

	public PreSellRefundDetailDialog(Context context, String ticketCode) {
		super(context);
		// ticketCode is assigned before setupDialog, so it is already set for anything that step
		// triggers.
		this.ticketCode = ticketCode;
		super.setupDialog();
		// The height is half the screen plus 192 pixels plus the top of the visible frame, e.g.
		// 1920 / 2 + 192 + 72 = 1224. The context must be an Activity for the cast to succeed.
		int contentHeight = DisplayUtils.getScreenHeight((Activity) context) / 2 + 192 + DisplayUtils.getVisibleFrame(context).top;
		super.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, contentHeight);
	}

	@Override
	protected View createContentView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.mine_order_presell_refund_dialog,null);
		((TextView)contentView.findViewById(R.id.title_name_view)).setText("退款详情");
    	contentView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    	LoadingLayout1 loadingLayout1 = (LoadingLayout1)contentView.findViewById(R.id.loadding);
		RequestParams params = new RequestParams();
		params.put("ticketCode", ticketCode);
		// The response is delivered to loadListener. As an instance field initializer, it is
		// assigned before the constructor body runs, so it is not null here.
		loadingLayout1.loadData(ApiPaths.RequestType.MINE_ORDER_REFUNDDETAIL_PRESELL,params,loadListener);
        return contentView;
	}
	private int getAccentColor() {
		return context.getResources().getColor(R.color.color_d30775);
	}
	ResponseListener loadListener = new ResponseListener(false) {
		@Override
		protected void onFinish(int state, Object object,
								JSONObject jsonPortExtParams) {
			// A result that is not a PreSellRefundDetailBean, including null, ends with a generic
			// toast. A bean whose code is not SUCCESS shows the server's message instead.
			if (object instanceof PreSellRefundDetailBean) {
				PreSellRefundDetailBean preSellRefundDetailBean = (PreSellRefundDetailBean) object;
				if ("SUCCESS".equals(preSellRefundDetailBean.code)) {
					PreSellRefundDetailBean.PreSellRefundDetailItemBean itemBean = preSellRefundDetailBean.data;
					bindRefundDetail(itemBean);
				} else {
					ToastUtil.showToast(context, R.drawable.face_fail, preSellRefundDetailBean.message, 0);
				}
			} else {
				ToastUtil.showToast(context, R.drawable.face_fail, "未获取到数据", 0);
			}
		}
	};
	private void bindRefundDetail(PreSellRefundDetailBean.PreSellRefundDetailItemBean itemBean) {
		// 上半部布局
		TextView refundStatusTv = (TextView) contentView.findViewById(R.id.presell_middle_statusTv); // 退款状态
		TextView muoneyTv1 = (TextView) contentView.findViewById(R.id.presell_middle_statusMoneyTv1); // 退款总金额
		TextView muoneyTv2 = (TextView) contentView.findViewById(R.id.presell_middle_statusMoneyTv2); // (退款张数 x
		// 退款金额)
		LinearLayout bottomLay = (LinearLayout) contentView.findViewById(R.id.presell_refund_bottomlay); // 底部信息

		// 底部信息
		TextView quannumTv = (TextView) contentView.findViewById(R.id.presell_bottom_quannumTv); // 退款券号
		TextView orderidTv = (TextView) contentView.findViewById(R.id.presell_bottom_orderidTv); // 订单编号
		TextView productTv = (TextView) contentView.findViewById(R.id.presell_bottom_productTv); // 退款商品
		TextView quannameTv = (TextView) contentView.findViewById(R.id.presell_bottom_quannameTv); // 退款产品名称
		TextView reasonTv = (TextView) contentView.findViewById(R.id.presell_bottom_reasonTv); // 退款原因

		LinearLayout quannumLay = (LinearLayout) contentView.findViewById(R.id.presell_bottom_quannumLayout); // 退款券号
		LinearLayout productLay = (LinearLayout) contentView.findViewById(R.id.presell_bottom_productLayout); // 退款商品
		LinearLayout quannameLay = (LinearLayout) contentView.findViewById(R.id.presell_bottom_quannameLayout); // 退款产品名称
		LinearLayout reasonLay = (LinearLayout) contentView.findViewById(R.id.presell_bottom_reasonLayout); // 退款原因

		TextView tvthreeTv1 = (TextView) contentView.findViewById(R.id.presell_refund_tvthree); // 退款状态
		ImageView imageTv1 = (ImageView) contentView.findViewById(R.id.laytwo_image_right);
		LinearLayout layThreeLay = (LinearLayout) contentView.findViewById(R.id.presell_refund_laythree); // 第3个点
		LinearLayout layFourLay = (LinearLayout) contentView.findViewById(R.id.presell_refund_layfour);
		ImageView imageTv4 = (ImageView) contentView.findViewById(R.id.layfour_imagemiddle);
		// 处理上半部分的退款状态文字
		String statustext = "";
		String refundStatus = itemBean.refundStatus;
		// Constant-first equals handles a null refundStatus, which falls to the last branch with
		// an empty status text and a hidden bottom block. The bottom block stays visible only
		// while the refund is applied for or processing.
		if ("REFUND_APPLY".equals(refundStatus)||"PROCESSING".equals(refundStatus)) {
			// 退款申请、退款中
			bottomLay.setVisibility(View.VISIBLE);
			statustext = "银行处理中";
		} else if ("FAIL".equals(refundStatus)) {
			// 退款失败
			imageTv1.setBackgroundColor(getAccentColor());
			layThreeLay.setVisibility(View.GONE);
			layFourLay.setVisibility(View.VISIBLE);
			DisplayUtils.setDrawable(imageTv4,
					context.getResources().getDrawable(
							R.drawable.presale_refund_failure));
			tvthreeTv1.setText("退款失败");
			statustext = "退款失败";
			tvthreeTv1.setTextColor(getAccentColor());
			bottomLay.setVisibility(View.GONE);
		} else if ("REFUNDED".equals(refundStatus)) {
			// 退款成功
			imageTv1.setBackgroundColor(getAccentColor());
			statustext = "退款成功";
			layThreeLay.setVisibility(View.GONE);
			layFourLay.setVisibility(View.VISIBLE);
			tvthreeTv1.setTextColor(getAccentColor());
			bottomLay.setVisibility(View.GONE);
		} else {
			bottomLay.setVisibility(View.GONE);
		}
		refundStatusTv.setText(statustext);

		String moneytxtOne = "";
		String moneytxtTwo = "";
		// price is divided by 100 for display. For example, price "1250" with amount 3 gives a
		// unit of 12.5, a total of ¥ plus formatPrice("37.5"), and the line (3份 x ¥ plus
		// formatPrice("12.5")). An empty price leaves both texts blank, and a non-numeric price
		// makes parseDouble throw NumberFormatException.
		if (!TextUtils.isEmpty(itemBean.price)) {
			double price = Double.parseDouble(itemBean.price);
			String txunitprice = StringUtils.formatPrice(""+ (price / 100));
			double ddamount = (price / 100) * itemBean.amount;
			moneytxtOne = "¥"+ StringUtils.formatPrice(""+ ddamount);
			moneytxtTwo = "(" + itemBean.amount + "份" + " x ¥" + txunitprice+ ")";
		}
		muoneyTv1.setText(moneytxtOne);
		muoneyTv2.setText(moneytxtTwo);
		if (itemBean.ticketCodeList != null
				&& itemBean.ticketCodeList.size() > 0) {
			quannumLay.setVisibility(View.VISIBLE);
			String quannum = "";
			// Codes are joined with spaces, every whitespace character becomes a newline, and the
			// trailing one is trimmed, so [A1, B2] becomes A1, newline, B2. Whitespace inside a
			// code also becomes a line break.
			for (String str : itemBean.ticketCodeList) {
				quannum += str + " ";
			}
			quannum = quannum.replaceAll("\\s", "\n");
			quannum = quannum.trim();
			quannumTv.setText(quannum);
		} else {
			quannumLay.setVisibility(View.GONE);
		}
		// An empty order number hides only its own text view, while each of the remaining rows
		// hides its whole layout when its value is empty.
		if (TextUtils.isEmpty(itemBean.orderId)) {
			orderidTv.setVisibility(View.GONE);
		} else {
			orderidTv.setVisibility(View.VISIBLE);
			String ordertxt = "订单编号：" + itemBean.orderId;
			orderidTv.setText(ordertxt);
		}

		if (TextUtils.isEmpty(itemBean.productName)) {
			productLay.setVisibility(View.GONE);
		} else {
			productLay.setVisibility(View.VISIBLE);
			productTv.setText(itemBean.productName);
		}

		if (TextUtils.isEmpty(itemBean.ticketName)) {
			quannameLay.setVisibility(View.GONE);
		} else {
			quannameLay.setVisibility(View.VISIBLE);
			quannameTv.setText(itemBean.ticketName);
		}

		if (TextUtils.isEmpty(itemBean.refundReason)) {
			reasonLay.setVisibility(View.GONE);
		} else {
			reasonLay.setVisibility(View.VISIBLE);
			reasonTv.setText(itemBean.refundReason);
		}
	}
}
