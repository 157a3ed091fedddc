/*
 * Shows the progress of a refund or card-return request for a single order. onCreate reads the
 * order id and two flags from the fragment arguments and sets up the action bar; onCreateView
 * binds the views and sends the request through the loading layout. A successful JSON response is
 * parsed and checked. Its status string then picks how a three-step timeline (review, bank
 * processing, completion) is drawn, and the order amounts and optional description rows are filled
 * after that. The card flag swaps refund wording for card wording throughout, and the business
 * flag is both sent to the server and used to show the description row.
 */
package com.alsaria.mine.order.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.adapter.RefundDescAdapter;
import com.alsaria.mine.order.model.RefundApplyDetails;
import com.alsaria.mine.order.model.RefundDetailModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 申请退款进度详情
 */
public class RefundDetailFragment extends LvmmBaseFragment {
	/**
	 * Sent as the businessBuOrder request parameter; when true, fillOrderDetails also shows the
	 * refund description row and may apply the route-category override.
	 */
	private boolean isBusinessBuOrder;
	private String orderId;
	private FragmentActivity activity;
	private LoadingLayout1 loadingLayout;
	private LinearLayout refundStatusLayout;
	private LinearLayout couponLayout;
	private LinearLayout refundDescLayout;
	private LinearLayout deductMoneyLayout;

	private TextView refundStatusText;
	private TextView refundCheckText;
	private TextView refundDetailLeftText;
	private TextView refundDetailTitleText;
	private TextView refundDetailRightText;
	private TextView bankDealText;
	private TextView refundingStatusText;
	private TextView orderNoText;
	private TextView orderNameText;
	private TextView realPayText;
	private TextView deductDetailText;
	private TextView deductText;
	private TextView deductInfoText;
	private TextView realRefundText;
	private TextView realRefundDetailText;
	private TextView showCouponText;
	private TextView refundReasonText;
	private TextView refundDescText;
	private TextView refundTipsText;
	private TextView refundTitleText;

	private ImageView applyImage;
	private ImageView statusCircleImage;
	private ImageView statusImage;
	private ImageView bankDealImage;
	private ImageView bankCircleImage;
	private View refundCheckView;
	private View bankDealView;
	private WrapHeightListView insuranceListView;

	/**
	 * When true, labels read as card return instead of refund, and several timeline paddings are
	 * adjusted for that text.
	 */
	private boolean isCardKangLv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Arguments must be read here, before onCreateView, because requestRefundDetail sends
		// orderId and the action bar title depends on isCardKangLv.
		initArguments();
		setupActionBar();
		EventTracker.trackEvent(activity, EventIdsVo.WD163);
	}

	/**
	 * Finishes the host activity when there are no arguments or orderId is empty; both boolean
	 * flags fall back to false when their keys are absent, as Bundle.getBoolean does.
	 */
	private void initArguments() {
		Bundle arguments = getArguments();
		if (arguments == null) {
			activity.finish();
			return;
		}
		orderId = arguments.getString("orderId");
		if (StringUtils.isEmpty(orderId)) {
			activity.finish();
			return;
		}
		isBusinessBuOrder = arguments.getBoolean("businessBuOrder");
		isCardKangLv = arguments.getBoolean("cardKangLvFlag");
	}

	private void setupActionBar() {
		// The cast requires the host activity to be an LvmmBaseActivity, otherwise a
		// ClassCastException is thrown.
		ActionBarView title = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		title.showIcon().setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The back icon closes the whole host activity, not just this fragment.
				activity.finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		title.showTitle().setText(isCardKangLv ? "退卡详情" : "退款详情");
		// INVISIBLE, unlike GONE, keeps the menu slot's space in the action bar layout.
		title.showMenuOne().setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.refund_detail, container, false);
		bindViews(rootView);

		// Runs after bindViews because the request goes through loadingLayout and the callback
		// writes into the bound views; each new view creation sends a fresh request.
		requestRefundDetail();

		return rootView;
	}

	private void requestRefundDetail() {
		HttpRequestParams requestParams = new HttpRequestParams();
		requestParams.addParam("orderId", orderId);
		requestParams.addBooleanParam("businessBuOrder", isBusinessBuOrder);
		loadingLayout.fetchData(MineUrls.MINE_ORDER_REFUND_PROGRESS_DETAILS, requestParams, new ApiCallback(false) {

			@Override
			public void onSuccess(String content) {
				// Passes the same method string that onDetailResponse compares against, so that
				// check passes for this request.
				onDetailResponse(content, MineUrls.MINE_ORDER_REFUND_PROGRESS_DETAILS.getMethod());
			}

			@Override
			public void onFailure(int errorType, Throwable error) {
				onRequestError(error);
			}
		});
	}

	private void bindViews(View v) {
		loadingLayout = (LoadingLayout1) v.findViewById(R.id.request_detail_loading_layout);
		applyImage = (ImageView) v.findViewById(R.id.img_refund_apply);
		statusCircleImage = (ImageView) v.findViewById(R.id.img_refund_status_circle);
		statusImage = (ImageView) v.findViewById(R.id.img_refund_status);
		refundStatusLayout = (LinearLayout) v.findViewById(R.id.ll_refund_status);
		refundStatusText = (TextView) v.findViewById(R.id.txt_refund_status);
		refundCheckText = (TextView) v.findViewById(R.id.txt_refund_check);
		refundDetailLeftText = (TextView) v.findViewById(R.id.txt_refund_detail_left);
		refundDetailTitleText = (TextView) v.findViewById(R.id.txt_refund_detail_title);
		refundDetailRightText = (TextView) v.findViewById(R.id.txt_refund_detail_right);
		refundCheckView = v.findViewById(R.id.view_refund_check);// 退款审核与银行处理之间的线
		bankDealView = v.findViewById(R.id.view_bank_deal);// 银行处理与退款完成之间的线
		bankDealImage = (ImageView) v.findViewById(R.id.img_bank_deal);// 银行处理的图片
		bankCircleImage = (ImageView) v.findViewById(R.id.img_bank_circle);// 银行处理的圆圈
		bankDealText = (TextView) v.findViewById(R.id.txt_bank_deal);
		refundingStatusText = (TextView) v.findViewById(R.id.txt_refunding_status);
		orderNoText = (TextView) v.findViewById(R.id.txt_order_No);
		orderNameText = (TextView) v.findViewById(R.id.txt_order_name);
		realPayText = (TextView) v.findViewById(R.id.txt_real_pay);
		// The reason row is forced visible for every status; its text is set once the response
		// arrives.
		LinearLayout refundReasonLayout = (LinearLayout) v.findViewById(R.id.ll_refund_reason);// 退款原因行
		refundReasonLayout.setVisibility(View.VISIBLE);
		refundReasonText = (TextView) v.findViewById(R.id.txt_refund_reason);
		deductDetailText = (TextView) v.findViewById(R.id.txt_deduct_detail);
		deductText = (TextView) v.findViewById(R.id.txt_deduct);
		deductInfoText = (TextView) v.findViewById(R.id.txt_deduct_info);
		realRefundText = (TextView) v.findViewById(R.id.txt_real_refund);
		realRefundDetailText = (TextView) v.findViewById(R.id.txt_real_refund_detail);
		showCouponText = (TextView) v.findViewById(R.id.txt_show_coupon);
		deductMoneyLayout = (LinearLayout) v.findViewById(R.id.ll_deduct_money);
		couponLayout = (LinearLayout) v.findViewById(R.id.ll_show_coupon);
		insuranceListView = (WrapHeightListView) v.findViewById(R.id.lv_refund_insurance);
		refundDescLayout = (LinearLayout) v.findViewById(R.id.ll_show_refund_desc);
		refundDescText = (TextView) v.findViewById(R.id.txt_show_refund_desc);
		refundTitleText = (TextView) v.findViewById(R.id.txt_refund_title);
		refundTipsText = (TextView) v.findViewById(R.id.txt_refund_tips);

	}

	/**
	 * Parses the response, then fills the header texts, the status-specific timeline, the order
	 * amounts and the description list, in that order; later steps may overwrite texts set by
	 * earlier ones.
	 */
	private void onDetailResponse(String json, String url) {
		if (!url.equals(MineUrls.MINE_ORDER_REFUND_PROGRESS_DETAILS.getMethod())) {
			return;
		}

		RefundDetailModel detailModel = JsonUtils.fromJson(json, RefundDetailModel.class);
		if (detailModel == null) {
			return;
		}
		// Any code other than 1 returns without changing the views.
		if (detailModel.getCode() != 1) {
			return;
		}
		// Missing data or details shows the server message in the loading layout, and a blank
		// message is replaced with an empty string.
		if (detailModel.getData() == null || detailModel.getData().getRefundApplyDetails() == null) {
			if (!StringUtils.isBlank(detailModel.getMessage())) {
				loadingLayout.showMessage(detailModel.getMessage());
			} else {
				loadingLayout.showMessage("");
			}
			return;
		}

		RefundApplyDetails applyDetails = detailModel.getData().getRefundApplyDetails();
		String refundPrefix = isCardKangLv ? "退卡原因：" : "退款原因：";
		refundReasonText.setText(refundPrefix + applyDetails.getRefundReason());

		String refundStatusCode = applyDetails.getRefundStatusCode();
		if (!StringUtils.isEmpty(refundStatusCode)) {
			// The status text is shown with an exclamation mark appended, for example "REFUNDED"
			// becomes "REFUNDED!".
			refundStatusText.setText(refundStatusCode + "!");
		}
		String refundDetailTitle = applyDetails.getRefundDetailTitle();
		if (!StringUtils.isEmpty(refundDetailTitle)) {
			refundDetailTitleText.setText(refundDetailTitle);
		}
		if (isCardKangLv) {
			// Only the card variant adds 10dp of bottom padding to the status block.
			refundStatusLayout.setPadding(0, 0, 0, DisplayUtils.dpToPx(10));
			refundTipsText.setText("退卡明细");
		} else {
			refundTipsText.setText("退款明细");
		}

		refundTitleText.setText(isCardKangLv ? "退卡申请" : "退款申请");

		// 根据不同的退款状态state来展示不同的UI效果
		String rejectReason = applyDetails.getRejectReason();
		String refundStatus = applyDetails.getRefundStatus();
		// An empty status never reaches toStatusCode. Unknown strings map to null, so the switch
		// is skipped and the timeline keeps its inflated look, while the order details below are
		// still filled.
		RefundStatusCode statusCode = StringUtils.isEmpty(refundStatus) ? null : RefundStatusCode.toStatusCode(refundStatus);
		if (statusCode != null) {
			switch (statusCode) {
				// Seven review-stage statuses share one layout in which only the first timeline
				// step is active. For example "VERIFIEDING" lands here, and so does
				// "REFUNDED_PART".
				case UNVERIFIED: // 未审核
				case REFUNDED_PART: // 申请部分退款
				case REFUND_APPLY: // 申请退款
				case APPLY_CONFIRM: // 退款终端确认中
				case REFUND_VERIFIED: // 退款审核通过
				case VERIFIED: // 退款已审核
				case VERIFIEDING: // 退款审核中
					showApprovedLayout();
					if(isCardKangLv) {
						if (StringUtils.isEmpty(refundDetailTitle)) {
							refundDetailTitleText.setText("退卡申请已提交，客服会尽快处理");
						}
						refundCheckText.setText("退卡审核");//退卡
						bankDealText.setText("银行处理");
						refundingStatusText.setText("退卡成功");
					} else {
						// Html.fromHtml renders the time estimate in grey after the step label on
						// the same line.
						refundCheckText.setText(Html.fromHtml("退款审核<font color='#666666'>     预计7个工作日完成</font>"));
						bankDealText.setText("银行处理  预计7-15个工作日完成");
					}
					refundCheckText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(34), 0, 0);
					bankDealText.setTextColor(getResources().getColor(R.color.color_666666));
					bankDealText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(32), 0, 0);
					refundingStatusText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(26), 0, 0);
					break;

				// Second step reached: the review-to-bank line is coloured, and the bank circle is
				// replaced by the bank image.
				case PROCESSING: // 退款处理中
					showApprovedLayout();
					refundCheckView.setBackgroundColor(getResources().getColor(R.color.color_d30775));
					bankDealImage.setVisibility(View.VISIBLE);
					bankCircleImage.setVisibility(View.GONE);
					if(isCardKangLv) {
						if (StringUtils.isEmpty(refundDetailTitle)) {
							refundDetailTitleText.setText("退卡申请已提交，客服会尽快处理");
						}
						refundCheckText.setText("退卡审核");//退卡
						bankDealText.setText("银行处理中");
						refundingStatusText.setText("退卡成功");
					} else {
						bankDealText.setText(Html.fromHtml("银行处理中<font color='#666666'>      预计7-15个工作日完成</font>"));
					}
					refundCheckText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(34), 0, 0);
					bankDealText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(36), 0, 0);
					refundingStatusText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(30), 0, 0);
					break;

				// All steps done: both connector lines are coloured and the final status image
				// replaces its circle.
				case REFUNDED: // 已退款
					showRefundedLayout();
					refundCheckView.setBackgroundColor(getResources().getColor(R.color.color_d30775));
					bankDealView.setBackgroundColor(getResources().getColor(R.color.color_d30775));
					bankDealImage.setVisibility(View.VISIBLE);
					bankCircleImage.setVisibility(View.GONE);
					statusCircleImage.setVisibility(View.GONE);
					statusImage.setVisibility(View.VISIBLE);
					refundCheckText.setText("审核结束");
					if(isCardKangLv) {
						refundingStatusText.setText("退卡成功");
						// For card returns the detail title is hidden when the server sends none,
						// instead of keeping the inflated text.
						if (!StringUtils.isEmpty(refundDetailTitle)) {
							refundDetailTitleText.setVisibility(View.VISIBLE);
							refundDetailTitleText.setText(refundDetailTitle);
						} else {
							refundDetailTitleText.setVisibility(View.GONE);
						}
					}
					refundCheckText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(35), 0, 0);
					refundingStatusText.setTextColor(getResources().getColor(R.color.color_d30775));
					bankDealText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(35), 0, 0);
					refundingStatusText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(36), 0, 0);
					break;
				// Bank processing was reached before failing, so the first connector and the bank
				// image stay visible; showFailedLayout has already coloured the second connector
				// and set the final step to failed.
				case FAIL: // 退款失败
					showFailedLayout();
					refundCheckView.setBackgroundColor(getResources().getColor(R.color.color_d30775));
					bankDealImage.setVisibility(View.VISIBLE);
					bankDealText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(36), 0, 0);
					if(isCardKangLv) {
						refundCheckText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(34), 0, 0);
					}
					refundDetailTitleText.setText("失败原因：" + rejectReason);
					break;
				// Rejected or cancelled requests never reached the bank, so the first connector
				// and the whole bank step are hidden and the timeline goes from review straight to
				// the failed end.
				case REJECTED: // 退款被拒
				case CANCEL: // 退款取消
					showFailedLayout();
					refundCheckView.setVisibility(View.GONE);
					bankDealImage.setVisibility(View.GONE);
					bankDealText.setVisibility(View.GONE);
					if(isCardKangLv) {
						refundCheckText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(36), 0, 0);
						refundingStatusText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(36), 0, 0);
					}
					refundDetailTitleText.setText("失败原因:" + rejectReason);
					break;
			}
		}

		// 订单信息
		fillOrderDetails(applyDetails);
		// A non-empty list replaces the plain description text with a list of entries. Whether the
		// surrounding row is visible at all was already decided by fillOrderDetails from
		// isBusinessBuOrder.
		if (applyDetails.getRefundDescList() != null && !applyDetails.getRefundDescList().isEmpty()) {
			RefundDescAdapter adapter = new RefundDescAdapter(activity, applyDetails.getRefundDescList());
			insuranceListView.setAdapter(adapter);
			insuranceListView.setVisibility(View.VISIBLE);
			refundDescText.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills order number, name and paid amount. Each amount row shows either a formatted figure or
	 * a server text, depending on whether that figure is zero for a SALE refund.
	 */
	private void fillOrderDetails(RefundApplyDetails applyDetails) {
		orderNoText.setText("订单号：" + applyDetails.getOrderId());
		orderNameText.setText("订单名：" + applyDetails.getOrderName());
		realPayText.setText(("¥" + StringUtils.formatAmount(applyDetails.getActualPayAmountTwoDecimal())));
		String refundType = applyDetails.getRefundType();
		String deductAmountTwoDecimal = applyDetails.getDeductAmountTwoDecimal();
		String refundAmountTwoDecimal = applyDetails.getRefundAmountTwoDecimal();
		// Float.parseFloat throws NumberFormatException on non-numeric text and
		// NullPointerException on null. refundType is compared only when the amount is zero. For
		// example, deduct "0.00" with type "SALE" shows the deduct detail text and hides the
		// figure; "12.50" shows "¥" plus the formatted amount, with the detail text beneath when
		// present.
		if (Float.parseFloat(deductAmountTwoDecimal) == 0 && refundType.equals("SALE")) {
			deductDetailText.setText("扣除金额： " + StringUtils.formatAmount(applyDetails.getDeductDetail()));
			deductText.setVisibility(View.GONE);
			deductInfoText.setVisibility(View.GONE);
		} else {
			String deductDetail = applyDetails.getDeductDetail();
			if (!StringUtils.isEmpty(deductDetail)) {
				deductInfoText.setVisibility(View.VISIBLE);
				deductInfoText.setText(deductDetail);
			}
			deductText.setVisibility(View.VISIBLE);
			deductText.setText("¥" + StringUtils.formatAmount(deductAmountTwoDecimal));
		}
		// Same rule for the refund amount. For example, "0.00" with "SALE" shows the coupon layout
		// with the refundable detail text, while any non-zero amount hides it and shows the
		// formatted figure.
		if (Float.parseFloat(refundAmountTwoDecimal) == 0 && refundType.equals("SALE")) {
			couponLayout.setVisibility(View.VISIBLE);
			showCouponText.setVisibility(View.GONE);
			realRefundDetailText.setText("实退金额： " + StringUtils.formatAmount(applyDetails.getRefundableDetail()));
			realRefundText.setVisibility(View.GONE);
		} else {
			couponLayout.setVisibility(View.GONE);
			showCouponText.setVisibility(View.VISIBLE);
			realRefundText.setVisibility(View.VISIBLE);
			realRefundText.setText("¥" + StringUtils.formatAmount(refundAmountTwoDecimal));
		}
		if (isBusinessBuOrder) {
			refundDescLayout.setVisibility(View.VISIBLE);
			refundDescText.setText(applyDetails.getRefundDesc());
			String categoryCode = applyDetails.getCategoryCode();
			// Runs after both amount rows, so for the two route categories sold as SALE it
			// replaces the refund figure with a pending label and hides the deduct row, whatever
			// was set above.
			if (("CATEGORY_ROUTE_HOTELCOMB".equals(categoryCode) || "CATEGORY_ROUTE_FREEDOM".equals(
					categoryCode))
					&& "SALE".equals(refundType)) {// 跟团游-自由行/酒店套餐退订，特殊处理
				realRefundText.setText("待确认");
				deductMoneyLayout.setVisibility(View.GONE);
			}
		} else {
			refundDescLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Prints the stack trace and shows the shared network-error toast.
	 */
	public void onRequestError(Throwable error) {
		error.printStackTrace();
		ToastUtils.showNetworkError(activity);
	}

	// 审核中/处理中
	private void showApprovedLayout() {
		TextViewUtils.setTextSize(refundDetailTitleText, 16.0F);
		applyImage.setVisibility(View.VISIBLE);
		refundStatusLayout.setVisibility(View.GONE);
	}

	// 退款已完成
	private void showRefundedLayout() {
		applyImage.setVisibility(View.GONE);
		refundStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_order_success_imgs, 0, 0, 0);
	}

	// 退款失败
	private void showFailedLayout() {
		applyImage.setVisibility(View.GONE);
		refundStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refund_fail_large, 0, 0, 0);
		refundCheckText.setText("审核结束");
		refundingStatusText.setText(isCardKangLv ? "退卡失败" : "退款失败");

		bankDealView.setBackgroundColor(getResources().getColor(R.color.color_d30775));
		bankCircleImage.setVisibility(View.GONE);
		statusCircleImage.setVisibility(View.GONE);
		refundingStatusText.setTextColor(getResources().getColor(R.color.color_d30775));
		refundingStatusText.setPadding(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(38), 0, 0);

		statusImage.setVisibility(View.VISIBLE);
		statusImage.setImageDrawable(getResources().getDrawable(R.drawable.refund_fail));
		refundDetailLeftText.setVisibility(View.VISIBLE);
		refundDetailRightText.setVisibility(View.VISIBLE);
	}

	/**
	 * Constant names must match the server's refund status strings exactly, since toStatusCode
	 * converts them by name.
	 */
	private enum RefundStatusCode {
		UNVERIFIED,
		REFUNDED_PART,
		REFUND_APPLY,
		APPLY_CONFIRM,
		REFUND_VERIFIED,
		VERIFIED,
		VERIFIEDING,
		PROCESSING,
		REFUNDED,
		FAIL,
		CANCEL,
		REJECTED;

		/**
		 * valueOf needs an exact, case-sensitive match with one of the constant names. Any other
		 * string, including a lowercase variant, returns null, so the caller leaves the progress
		 * timeline as inflated from the layout.
		 */
		public static RefundStatusCode toStatusCode(String status) {
			// valueOf(null) throws NullPointerException, which is not caught here, so callers
			// check for an empty status before calling, as onDetailResponse does.
			try {
				return valueOf(status);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
	}
}
