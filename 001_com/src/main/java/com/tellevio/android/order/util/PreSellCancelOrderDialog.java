/*
 * Shows a full-width dialog where the user picks a reason from a list, may type a remark and
 * presses submit. showRefundView also shows a quantity stepper kept between 1 and a maximum, and
 * the refund amount is recomputed on each step. The caller constructs the dialog, configures it
 * with showCancelReasons or showRefundView, registers the listeners, and reads getReason and
 * getRemark in the confirm callback. The reason is stored when a list row is tapped, and the
 * remark is captured on submit just before the confirm listener runs. The maximum lives in
 * refundCount, which initCountViews, updateCountButtons and StepClickListener all read.
 */
package com.tellevio.android.order.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.order.adapter.PreSellCancelOrderAdapter;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.List;

/**
 * 预售取消订单dialog
 */
public class PreSellCancelOrderDialog extends BaseDialog {

	private TextView bookTitleSubs;
	TextView titleView;
	EditText reasonEdit;
	TextView submitView;
	String tipText = "";
	View.OnClickListener closeListener;
	View.OnClickListener confirmListener;
	private WrapHeightListView reasonList;
	// 退款数量部分
	private LinearLayout refundContentLayout;
	private TextView refundTextView;
	private LinearLayout refundLayout;
	private ImageView minusButton;
	TextView quantityView;
	private ImageView plusButton;
	private TextView moneyView;
	/**
	 * Empty until a reason row is tapped. It is not cleared when a show method is called again, so
	 * the previous pick stays until a new tap.
	 */
	private String reason = "";
	private String remark = "";
	/**
	 * Maximum number of vouchers that can be refunded, set by showRefundView; it stays 0 in the
	 * plain cancel mode.
	 */
	private int refundCount = 0;

	public PreSellCancelOrderDialog(Context context) {
		super(context);
		super.setupDialog();
		// The context must be an Activity or the cast below throws ClassCastException. The height
		// is the screen height minus the top of the visible frame, minus the navigation bar when
		// one exists, e.g. 1920 - 72 - 144 = 1704 pixels.
		int top = DisplayUtils.getVisibleFrame(context).top;
		int net_height = DisplayUtils.getScreenHeight((Activity) context)
				- top;

		net_height = (DisplayUtils.hasNavigationBar()) ? (net_height - DisplayUtils
				.getNavigationBarHeight(context)) : (net_height);
		super.setSize(ViewGroup.LayoutParams.MATCH_PARENT, net_height);
	}

	@Override
	protected View createContentView() {
		// Every view field used by showCancelReasons and showRefundView is assigned here, so those
		// methods rely on this having run first.
		View view = LayoutInflater.from(context).inflate(
				R.layout.mine_order_presell_cancelorder_layout, null);
		View titleLayout = view.findViewById(R.id.title_layout);
		titleLayout.setBackgroundColor(context.getResources().getColor(
				R.color.color_f8));
		View closeView = view.findViewById(R.id.close_view);
		titleView = (TextView) view.findViewById(R.id.title_name_view);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) titleView
				.getLayoutParams();
		layoutParams2.height = DisplayUtils.dpToPx(context, 45.0F);
		titleView.requestLayout();
		titleView.setGravity(Gravity.CENTER);
		bookTitleSubs = (TextView) view.findViewById(R.id.presell_book_title_subs);
		refundContentLayout = (LinearLayout) view
				.findViewById(R.id.presell_content_refund);
		refundTextView = (TextView) view
				.findViewById(R.id.presell_content_refund_tv);
		submitView = (TextView) view.findViewById(R.id.presell_cancel_submittv);
		reasonEdit = (EditText) view
				.findViewById(R.id.presell_cancel_reason_edit);
		reasonList = (WrapHeightListView) view
				.findViewById(R.id.presell_cancel_reason_list);
		refundLayout = (LinearLayout) view
				.findViewById(R.id.presell_refund_layout);
		minusButton = (ImageView) view.findViewById(R.id.refund_number_minus);
		quantityView = (TextView) view.findViewById(R.id.refund_tvnumber);
		plusButton = (ImageView) view.findViewById(R.id.refund_number_plus);
		moneyView = (TextView) view.findViewById(R.id.refund_moneytv);

		// Posted so the hit rect is read after layout, when the close view has real bounds. The
		// rect, in the parent's coordinates, grows by 10 pixels on each side and becomes the
		// parent's touch delegate, replacing any delegate the parent had.
		closeView.post(new Runnable() {

			@Override
			public void run() {
				// 扩大关闭按钮的点击区域
				Rect rect = new Rect();
				closeView.getHitRect(rect);
				rect.top -= 10;
				rect.bottom += 10;
				rect.left -= 10;
				rect.right += 10;
				TouchDelegate delegate = new TouchDelegate(rect, closeView);
				if (View.class.isInstance(closeView.getParent())) {
					((View) closeView.getParent()).setTouchDelegate(delegate);
				}
			}
		});

		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismiss is called before the optional caller listener runs.
				dismiss();
				if (closeListener != null) {
					closeListener.onClick(v);
				}
			}
		});
		return view;
	}

	public void closeDialog() {
		dismiss();
	}

	public void showCancelReasons(List<String> reasons) {
		// Cancel mode shows the subtitle and hides both refund sections.
		bookTitleSubs.setVisibility(View.VISIBLE);
		refundContentLayout.setVisibility(View.GONE);
		refundLayout.setVisibility(View.GONE);
		titleView.setText(context.getString(R.string.cancelorder));
		PreSellCancelOrderAdapter adapter = new PreSellCancelOrderAdapter(context,
				reasons);
		adapter.setReasons(reasons);
		reasonList.setAdapter(adapter);
		reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter records the selected row, and the dialog copies that selection into
				// reason, which the confirm listener later reads through getReason.
				adapter.setSelectReason(position);
				setReason(adapter.getSelectReason());
			}
		});

		submitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The remark is trimmed and stored before the confirm listener fires. The dialog
				// is not dismissed here, so the caller closes it, for example with closeDialog.
				setRemark(reasonEdit.getText().toString().trim());
				if (confirmListener != null) {
					confirmListener.onClick(view);
				}
			}
		});
	}

	public void showRefundView(List<String> reasons, String voucherUN,
			int canRefundCount, double unitPrice) {
		// In refund mode the quantity starts at canRefundCount, which is also the upper bound an
		// add click checks.
		refundCount = canRefundCount;
		titleView.setText(context.getString(R.string.order_refund));
		bookTitleSubs.setVisibility(View.GONE);
		refundContentLayout.setVisibility(View.VISIBLE);
		refundTextView.setText(canRefundCount+"");
		refundLayout.setVisibility(View.VISIBLE);
		// The first amount comes from voucherUN, not from unitPrice times the count; only a
		// stepper click replaces it with unitPrice * count.
		moneyView.setText("￥"+StringUtils.formatPrice(voucherUN));
		initCountViews(quantityView, plusButton, minusButton);
		updateCountButtons(plusButton, minusButton, canRefundCount);
		// Each listener gets the opposite button in its constructor and takes its own button from
		// the clicked view, so on a click it holds both icons. 0 marks the plus listener and 1
		// marks the minus listener.
		plusButton.setOnClickListener(new StepClickListener(minusButton,quantityView,0,moneyView,unitPrice));
		minusButton.setOnClickListener(new StepClickListener(plusButton,quantityView,1,moneyView,unitPrice));

		PreSellCancelOrderAdapter adapter = new PreSellCancelOrderAdapter(context,
				reasons);
		adapter.setReasons(reasons);
		reasonList.setAdapter(adapter);
		reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectReason(position);
				setReason(adapter.getSelectReason());
			}
		});

		submitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setRemark(reasonEdit.getText().toString().trim());
				if (confirmListener != null) {
					confirmListener.onClick(view);
				}
			}
		});
	}

	public void setCloseListener(View.OnClickListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 初始化凭证数量显示界面
	 */
	private void initCountViews(TextView quantity, ImageView plus,
			ImageView minus) {
		// count is set to the maximum, so the plus icon always starts in its normal state here.
		// The minus icon switches to pressed only when more than one voucher can be refunded.
		int count = refundCount;
		LogUtil.d(" initDefault 00 count:" + count);
		int max = refundCount;//最大可退款数
		LogUtil.d(" initDefault 22 max:" + max + ",,min:"
				+ 1);
		if (count >= max) {
			plus.setImageResource(R.drawable.jiahao_normal);
			plus.setClickable(false);
		}
		if (count > 1) {
			minus.setImageResource(R.drawable.jianhao_pressed);
		}
		quantity.setText(count + "");
		LogUtil.d(" initDefault 33 count:" + count);
	}

	/**
	 * A pressed icon marks a button that can still step, and a normal icon marks one at its limit.
	 * With refundCount 3: count 1 gives normal minus and pressed plus, count 2 gives both pressed,
	 * and count 3 gives pressed minus and normal plus.
	 */
	private void updateCountButtons(ImageView plus, ImageView minus, int count) {
		int max = refundCount;//最大可退款数
		if (count <= 1) {
			minus.setImageResource(R.drawable.jianhao_normal);
		} else {
			minus.setImageResource(R.drawable.jianhao_pressed);
		}
		if (count >= max) {
			plus.setImageResource(R.drawable.jiahao_normal);
		} else {
			plus.setImageResource(R.drawable.jiahao_pressed);
		}
	}

	/**
	 * 加减按钮点击监听器，加1或减1
	 */
	class StepClickListener implements View.OnClickListener {
		private TextView countText;
		private ImageView plusView;
		private ImageView minusView;
		private TextView moneyText;
		private double unitPrice;
		
		/**
		 * 0 adds one per click and 1 subtracts one.
		 */
		private int isAdd;

		public StepClickListener(ImageView viewBtn, TextView tvNumber,int i,TextView text,double price) {
			this.countText = tvNumber;
			this.moneyText = text;
			this.unitPrice=price;
			this.isAdd = i;
			if(isAdd==0)
				minusView = viewBtn;
			else
				plusView = viewBtn;
		}

		@Override
		public void onClick(View v) {
			if (countText == null)
				return;
			// The clicked button fills the slot the constructor left empty, so updateCountButtons
			// below receives both icons.
			if(isAdd == 0){
				plusView = (ImageView) v;
			}else{
				minusView = (ImageView) v;
			}
			
			// 先获取数据
			long max = refundCount;//最大可退款数
			LogUtil.d("btn onClick max:" + max + ",,min:"
					+ 1);
			// The current count is read back from the quantity text, which this class only ever
			// sets to an integer.
			int count = Integer.parseInt(countText.getText().toString());
			LogUtil.d("btn onClick count:" + count);
			int step = 1;

			// At the upper bound an add is refused, and at 1 a subtract is refused. Each case
			// shows a toast and leaves the count and the amount unchanged.
			if (count >= max && isAdd==0) {
				ToastUtil.showToast(context, R.drawable.face_fail, "已到最大券数量", 0);
				return;
			} else if (count <= 1 && isAdd==1) {
				ToastUtil.showToast(context, R.drawable.face_fail, "已到最小券数量", 0);
				return;
			}
			LogUtil.d("btn onClick step:" + step);
			if(isAdd == 0){
				count += step;
			}else{
				count -= step;
			}

			count = (count >= 1) ? count : 1;
			countText.setText(count + "");
			// For example, with unitPrice 12.5 and count 3, a minus click gives count 2 and an
			// amount text of ￥ followed by formatPrice of "25.0".
			moneyText.setText("￥"+StringUtils.formatPrice(""+(unitPrice*count)));
			updateCountButtons(plusView, minusView, count);
		}
	}

}
