/*
 * Shows the detail page of one pre-sale voucher order and runs its cancel, refund, pay, rebook and
 * reserve actions. The order comes from the fragment arguments and is first drawn by bindOrderData
 * in onActivityCreated. Server replies are routed by request method in handleResponse, which
 * either rebinds a fresh order or, after a cancel or refund, shows a toast and calls refreshData
 * to load the detail again. bindOrderData clears the dynamic areas (goods, voucher groups,
 * contacts, pay method) before refilling them, so it can run many times on the same views. The
 * isNeedRefresh flag is set before leaving for payment and makes onResume reload the order.
 */
package com.tellevio.android.order.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.order.model.PreSellCustomizeCode;
import com.tellevio.android.order.model.PreSellOrderCanRefBean;
import com.tellevio.android.order.util.PreSellCancelOrderDialog;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.PreSellStampCode;
import com.alsaria.base.bean.base.PreSellStampDuration;
import com.alsaria.base.bean.base.PreSellStampProduct;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.detail.DetailLauncher;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MineOrderDetailPreSellFragment extends OrderDetailBaseFragment {

	private TextView payButton;
	private TextView payAmountText;// 支付金额
	private TextView orderIdText;// 订单id
	private TextView orderStatusText;// 订单状态
	private TextView orderMoneyText;// 订单金额
	private TextView balanceTitleText;
	private TextView balanceText;// 尾款
	private TextView productNameText;// 产品名称
	private TextView namesText;// 订单名称
	private TextView dateText;// 下单日期
	private TextView payMethodText;// 支付方式

	private LinearLayout bottomLayout;// 底部布局
	private LinearLayout balanceLayout;// 尾款布局
	private LinearLayout itemLayout;// 商品信息布局
	private LinearLayout stampLayout;// 整张布局
	private LinearLayout stampListLayout;// 整张列表布局
	private LinearLayout buttonLayout;// 取消再次订等布局
	private LinearLayout personLayout;// 联系人信息布局
	private LinearLayout payMethodLayout;
	private RelativeLayout nameLayout;
	private View buttonLine;
	private Button cancelBtn;
	private Button rebuyBtn;
	private Button refundBtn;// 申请退款
	private TextView reserveBtn;// 预约入住

	private LayoutInflater inflater;

	/**
	 * Order now on screen; it starts as the argument bean, is replaced by each successful detail
	 * reply, and requestRefund reads its order and user ids.
	 */
	private RopBaseOrderResponse orderResponse;
	/**
	 * Order id and business type from the arguments, sent again with every reload in refreshData.
	 */
	private String orderId4, bizType;
	/**
	 * Number of CONTACT rows added by the last bind; it is reset to 0 before that loop and doubles
	 * as each row's index.
	 */
	int personCount = 0;
	/**
	 * Set by BookOrderPay before opening payment and consumed once in onResume to trigger a
	 * reload.
	 */
	private boolean isNeedRefresh = false;
	/**
	 * Pay method now selected, compared against AppUtil.getPayTypeCode values 0 and 2; it starts
	 * at 0 and is changed by choosePayMethod2 or by the first-item fallback in setupPayMethods.
	 */
	private int payStateFlag = 0;// 当前支付状态
	/**
	 * Created anew on each refund click and kept here so the refund reply can close it.
	 */
	PreSellCancelOrderDialog cancelOrderDialog;// 退款窗口
	/**
	 * firstPayCheck is the check icon of the pay row at index 0; currentPayCheck is the icon now
	 * drawn as checked, and stays null until a row matches or the fallback runs.
	 */
	private ImageView firstPayCheck, currentPayCheck;
	/**
	 * Pay code of the index 0 row, adopted into payStateFlag when no row is checked yet.
	 */
	private int firstPayState = 0;// 第一个支付方式的状态
	private final int partPayState = 0;
	private final int fullPayState = 2;
	private View.OnClickListener payMethodClickListener = new RefundConfirmListener(this);// 退款窗口的确认监听

	/**
	 * 供请求回调分发返回结果
	 */
	static void dispatchResponse(MineOrderDetailPreSellFragment fragment, String response, String method) {
		// Static forwarding lets code that holds only a fragment reference reach the private
		// handleResponse.
		fragment.handleResponse(response, method);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.trackPageStart(getActivity(), "预售券订单");
		// Must run before onActivityCreated, which binds the order read here.
		initParams();// 初始化数据
	}

	private void initParams() {
		// getArguments is used without a null check, and onActivityCreated binds orderdetailbean
		// directly, so the fragment must be created with arguments that hold an order.
		Bundle arg = getArguments();
		orderId4 = arg.getString("orderId");
		bizType = arg.getString("bizType");
		orderResponse = (RopBaseOrderResponse) arg
				.getSerializable("orderdetailbean");
		LogUtil.debug("OrderDetatil PreSell initParams() id:" + orderId4
				+ ",,biz:" + bizType + ",,mineOrder:" + orderResponse);

		String trk = arg.getString("tailCode");
		AppUtil.trackTailCode(getActivity(), "预售券订单", trk);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for the later inflation of stamp rows, pay method rows, the goods block and contact
		// rows, all of which use this field rather than a parameter.
		this.inflater = inflater;
		View layout = this.inflater.inflate(R.layout.mine_order_detail_presell,
				container, false);
		initViews(layout);
		return layout;
	}

	/**
	 * 初始化各View
	 * 
	 * @param layout
	 */
	private void initViews(View layout) {
		reserveBtn = (TextView) layout.findViewById(R.id.presell_reserve_btn);

		((TextView) layout.findViewById(R.id.v7public_tvtitle)).setText("应付金额：");
		// The shared bottom pay bar views are reused here: its title is set to the amount-due
		// label above and its extra amount view is hidden below, so only payAmountText and
		// payButton carry order data.
		payAmountText = (TextView) layout
				.findViewById(R.id.v740public_money);
		((TextView) layout.findViewById(R.id.v7public_tvamount))
				.setVisibility(View.GONE);
		payButton = (TextView) layout.findViewById(R.id.v7public_tvsummit);
		orderIdText = (TextView) layout.findViewById(R.id.presell_orderid_tv);
		orderStatusText = (TextView) layout
				.findViewById(R.id.presell_orderstatus_tv);
		orderMoneyText = (TextView) layout
				.findViewById(R.id.presell_ordermoney_tv);
		balanceTitleText = (TextView) layout
				.findViewById(R.id.presell_orderbalance_title);
		balanceText = (TextView) layout
				.findViewById(R.id.presell_orderbalance_tv);
		productNameText = (TextView) layout
				.findViewById(R.id.presell_order_productname);
		namesText = (TextView) layout.findViewById(R.id.presell_order_names);
		dateText = (TextView) layout.findViewById(R.id.presell_order_date);
		payMethodText = (TextView) layout
				.findViewById(R.id.presell_order_paymethodtv);

		bottomLayout = (LinearLayout) layout
				.findViewById(R.id.v7public_all_layout);
		balanceLayout = (LinearLayout) layout
				.findViewById(R.id.presell_orderbalance_layout);
		itemLayout = (LinearLayout) layout
				.findViewById(R.id.presell_orderitem_layout);
		stampLayout = (LinearLayout) layout
				.findViewById(R.id.presell_orderlayout);
		stampListLayout = (LinearLayout) layout
				.findViewById(R.id.presell_orderlayout_add);
		buttonLayout = (LinearLayout) layout
				.findViewById(R.id.presell_order_btnlayout);
		personLayout = (LinearLayout) layout
				.findViewById(R.id.presell_order_peopleadd);
		payMethodLayout = (LinearLayout) layout
				.findViewById(R.id.presell_order_paymethodadd);
		nameLayout = (RelativeLayout) layout
				.findViewById(R.id.presell_ordername_layout);

		buttonLine = layout.findViewById(R.id.presell_order_linebtn);
		cancelBtn = (Button) layout.findViewById(R.id.presell_order_cancelbtn);
		rebuyBtn = (Button) layout.findViewById(R.id.presell_order_bobuybtn);
		refundBtn = (Button) layout.findViewById(R.id.presell_order_refundbtn);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.debug("OrderDetatil PreSell onActivityCreated()...");
		// Cleared so that a reload happens only after a pay click; the order from the arguments is
		// drawn right after.
		isNeedRefresh = false;
		bindOrderData(orderResponse);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug("OrderDetatil PreSell onResume()...isNeedRefresh:"
				+ isNeedRefresh);
		if (isNeedRefresh) {
			// Cleared before the request so that one trip to payment leads to exactly one reload.
			isNeedRefresh = false;// 重置变量
			refreshData();// 重新请求获取订单详情
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Reloads the order with the stored id and biz type; a reply for this method is handled by
		// the MINE_ORDER_DETAIL branch of handleResponse, which rebinds it.
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId4);
		requestParams.put("bizType", bizType);
		RequestManager.get(getActivity(),
				ApiPaths.RequestType.MINE_ORDER_DETAIL,
				requestParams, new OrderDetailCallback(this));
	}

	/**
	 * 初始化VST酒店的数据
	 * 
	 * @param orderResponse
	 */
	private void bindOrderData(final RopBaseOrderResponse orderResponse) {
		// Runs on first display and again after every successful reload, so each section sets both
		// its shown and hidden state instead of relying on layout defaults.
		LogUtil.debug("OrderDetatil PreSell initVstData()...");

		orderIdText.setText("订单号：" + orderResponse.getOrderId());
		String status = orderResponse.getPreSellOrderStatus();
		// True once the down payment is paid; this case takes priority over the status for the
		// status text, the balance row and the pay method area.
		boolean isPayRoad = orderResponse.isPreSellDownHasPayed();
		// 全款 PART：定金
		String payType = orderResponse.getPayType();
		if (isPayRoad) {
			payMethodLayout.setVisibility(View.GONE);
			orderStatusText.setText("已付订金");
			orderStatusText
					.setTextColor(Color.argb(255, 243, 0, 122));// f3007a
			// 显示尾款
			balanceLayout.setVisibility(View.VISIBLE);
			balanceTitleText.setText("尾款：");
			// The balance is total minus paid, both in fen: total 50000 and paid 10000 give 40000,
			// shown as ¥ plus formatPrice(400.0).
			balanceText.setText("¥"
					+ AppUtil.formatPrice((orderResponse.getTotalPrice() - orderResponse
							.getPaidPrice()) / 100.0));
			orderMoneyText.setTextColor(Color.argb(255, 120, 120, 120));
			payMethodText.setText(orderResponse.getZhPaymentTarget() + "(订金支付¥"
					+ AppUtil.formatPrice(orderResponse.getPaidPrice() / 100.0) + ")");
		} else {
			orderStatusText.setText(orderResponse.getZhViewOrderStatus());
			// Only UNPAY and PART_PAY orders get the selectable pay method area; every other
			// status hides it.
			if ("UNPAY".equals(status) || "PART_PAY".equals(status)) {// 未付款
				orderStatusText
						.setTextColor(Color.argb(255, 243, 0, 122));// f3007a
				payMethodLayout.setVisibility(View.VISIBLE);
				setupPayMethods(orderResponse);
			} else {
				payMethodLayout.setVisibility(View.GONE);
				orderStatusText
						.setTextColor(Color.argb(255, 120, 120, 120));
			}

			// The pending row needs both AppUtil.hasPendingPayment and PART_PAY; its amount text
			// is written by AppUtil.showPendingPayment.
			if (AppUtil.hasPendingPayment(orderResponse)
					&& "PART_PAY".equals(status)) {// 显示尾款
				balanceLayout.setVisibility(View.VISIBLE);
				balanceTitleText.setText("待付：");
				AppUtil.showPendingPayment(orderResponse, balanceText);

			} else {// 隐藏尾款
				balanceLayout.setVisibility(View.GONE);
			}
			orderMoneyText.setTextColor(Color.argb(255, 243, 0, 122));
			payMethodText.setText(orderResponse.getZhPaymentTarget());
		}
		// Set in both branches; unlike the fen amounts above, getOughtAmountYuan is not divided by
		// 100.0.
		orderMoneyText.setText("¥"
				+ AppUtil.formatPrice(orderResponse.getOughtAmountYuan()));

		// 酒店名
		if (orderResponse.getStamp() != null
				&& orderResponse.getStamp().boundMerchant != null) {
			// The bound merchant's product name is shown over the order's own product name
			// whenever the stamp carries one.
			productNameText.setText(orderResponse.getStamp().boundMerchant.productName);
		} else {
			productNameText.setText(orderResponse.getProductName());
		}
		// 预览展示产品
		productNameText.setOnClickListener(new ShowProductDetail(orderResponse));// 点击酒店名预览
		// Name text and icon row open the same preview, each with its own listener holding this
		// order.
		nameLayout.setOnClickListener(new ShowProductDetail(orderResponse));// 点击图标
		if (orderResponse.getStamp() != null) {
			namesText.setVisibility(View.VISIBLE);
			namesText.setText(orderResponse.getStamp().name);
		} else {
			namesText.setVisibility(View.GONE);
		}

		// Cleared first because bindOrderData runs again after each reload and would otherwise
		// stack goods blocks.
		itemLayout.removeAllViews();// 清理原来的view
		// 商品信息
		addGoodsArea(orderResponse);
		// 整张信息
		addStampCodeLayout(orderResponse);

		dateText.setText(orderResponse.getOrderDate());

		// 按钮显示隐藏
		int showNegBtnNum = 3;
		// 显示申请退款按钮
		if (orderResponse.isShowRefundOnlineBtn()) {
			// Each of the refund, cancel and rebook buttons that is hidden takes one off the
			// starting count of 3.
			refundBtn.setVisibility(View.VISIBLE);
			// 灰色按钮
			if (orderResponse.isGreyBtn()
					&& "BIZ_VST".equals(orderResponse
							.getBizType())) {
				// Drawn grey only for BIZ_VST orders flagged grey; the button stays clickable in
				// either case and RefundOrder checks the flags again on click.
				DisplayUtils.setBackground(refundBtn, R.drawable.v7_order_anoclick);
			} else {
				DisplayUtils.setBackground(refundBtn, R.drawable.mine_cancel_order);
			}
			refundBtn.setOnClickListener(new RefundOrder(orderResponse));// 退款点击
		} else {
			refundBtn.setVisibility(View.GONE);// 退款布局
			showNegBtnNum--;
		}

		// 显示取消按钮
		if (orderResponse.isCanCancel()) {
			cancelBtn.setVisibility(View.VISIBLE);
			cancelBtn.setOnClickListener(new CancelOrderListner(orderResponse));
		} else {
			cancelBtn.setVisibility(View.GONE);
			showNegBtnNum--;
		}

		// 再次预订按钮
		if (orderResponse.isCanPresellRepurchase()) {
			rebuyBtn.setVisibility(View.VISIBLE);
			rebuyBtn.setOnClickListener(new OneBuyClick(orderResponse));
		} else {
			rebuyBtn.setVisibility(View.GONE);
			showNegBtnNum--;
		}

		// A count of 0 means all three buttons are hidden, so the divider and the row go too.
		// Example: only cancel allowed gives 3 - 1 - 1 = 1 and the row stays.
		if (showNegBtnNum == 0) {// 如果按钮区域都隐藏了，则隐藏分隔线
			buttonLine.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
		} else {
			buttonLine.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
		}

		// 显示联系信息
		personLayout.removeAllViews();
		personCount = 0;
		// getOrderPersonList is iterated directly, so the order must carry a list, which may be
		// empty; only CONTACT persons are drawn.
		for (RopOrdPersonBaseVo personBaseVo : orderResponse
				.getOrderPersonList()) {
			if ("CONTACT".equals(personBaseVo.getPersonType())) {
				LinearLayout linearLayout = addPersonItem(personBaseVo,
						personCount);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				personLayout.addView(linearLayout, params);
				personCount++;
			}
		}

		// With no contact rows the whole contact area is hidden.
		if (personCount <= 0) {
			personLayout.setVisibility(View.GONE);
		} else {
			personLayout.setVisibility(View.VISIBLE);
		}

		// The reserve button or the pay bar appear only when the down payment is paid or the
		// status is UNPAY, PART_PAY or PAYED; any other status hides both.
		if (isPayRoad || "UNPAY".equals(status) || "PART_PAY".equals(status)
				|| "PAYED".equals(status)) {
			// 显示预约入住按钮
			if (orderResponse.isShowBookPreSellBtn()) {
				reserveBtn.setVisibility(View.VISIBLE);
				// Reserve button and pay bar are exclusive: showing reserve hides the pay bar.
				bottomLayout.setVisibility(View.GONE);
				
				// The button is shown even when booking is not allowed, with the grey drawable;
				// the listener checks isCanBookPreSell again and does nothing in that case.
				if(orderResponse.isCanBookPreSell()){
					reserveBtn.setBackgroundColor(getResources().getColor(R.color.color_d30775));
				}else {
					DisplayUtils.setBackground(reserveBtn, R.drawable.v7_order_anoclick);
				}
				
				reserveBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 跳转到产品详情
						if(orderResponse.isCanBookPreSell()){
							// The tracked label depends only on whether the pay type code is 0.
							if (AppUtil.getPayTypeCode(orderResponse.getPayType()) == 0) {
								EventTracker.trackClick(getActivity(),
										CmViews.MINEORDER_PRESELLDETAIL_BTNEID, "全额预约入住");
							} else {
								EventTracker.trackClick(getActivity(),
										CmViews.MINEORDER_PRESELLDETAIL_BTNEID, "尾款预约入住");
							}
							// Opening the detail needs a bound merchant; without one the click is
							// tracked but no screen opens.
							if (orderResponse.getStamp() != null
									&& orderResponse.getStamp().boundMerchant != null) {
								Bundle bundle = new Bundle();
								bundle.putString("productId",orderResponse.getStamp().boundMerchant.productId + "");
								bundle.putString("productDestId",orderResponse.getStamp().boundMerchant.departId + "");
								LogUtil.debug("productId="+orderResponse.getStamp().boundMerchant.productId + "");
								LogUtil.debug("productDestId="+orderResponse.getStamp().boundMerchant.departId + "");
								DetailLauncher.openProductDetail(getActivity(), bundle);
							}	
						}	
					}
				});
			} else {
				reserveBtn.setVisibility(View.GONE);
				// 显示底部按钮,即支付按钮（待支付的时候显示）
				if (AppUtil.getPayTypeCode(payType) == 0) {//定金支付
					
					if ("PAYED".equals(status)) {// 已支付
						bottomLayout.setVisibility(View.GONE);
					} else {
						payButton.setText("去支付");
						bottomLayout.setVisibility(View.VISIBLE);

						if ("PART_PAY".equals(status)) {// 显示尾款
							if (isPayRoad) {// 显示尾款的尾款
								payButton.setText("继续支付");
								payAmountText
										.setText("¥"
												+ AppUtil.formatPrice((orderResponse
														.getTotalPrice() - orderResponse
														.getPaidPrice()) / 100.0));
							} else {// 显示尾款的定金
								payAmountText
										.setText("¥"
												+ AppUtil.formatPrice((orderResponse
														.getDownPayment() - orderResponse
														.getPaidPrice()) / 100.0));
							}
						} else if ("UNPAY".equals(status)) {// 显示UNPAY定金
							payAmountText.setText("¥"
									+ AppUtil.formatPrice(orderResponse.getDownPayment()
											/ 100.0));
						} else {// 显示尾款的全款
							payAmountText.setText("¥"
									+ AppUtil.formatPrice((orderResponse.getTotalPrice()
											- orderResponse.getPaidPrice()) / 100.0));
						}
					}
				} else if(2 == AppUtil.getPayTypeCode(payType)){//全款支付
					
					if ("PAYED".equals(status)) {// 已支付
						bottomLayout.setVisibility(View.GONE);
					} else {
						// For pay type code 2, PART_PAY asks for total minus paid and other unpaid
						// states ask for the whole total; PAYED hides the bar in both branches.
						bottomLayout.setVisibility(View.VISIBLE);
						payButton.setText("去支付");
						if ("PART_PAY".equals(status)) {// 显示尾款
							payAmountText
									.setText("¥"
											+ AppUtil.formatPrice((orderResponse
													.getTotalPrice() - orderResponse
													.getPaidPrice()) / 100.0));
						} else {// 显示尾款的全款
							payAmountText.setText("¥"
									+ AppUtil.formatPrice(orderResponse.getTotalPrice()
											/ 100.0));
						}
					}
					
				}

				// Attached whenever this branch runs, even when the bar is hidden or the pay type
				// code is neither 0 nor 2.
				payButton.setOnClickListener(new BookOrderPay(orderResponse));
			}
		} else {
			reserveBtn.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加券码布局
	 * 
	 * @param orderResponse
	 */
	private void addStampCodeLayout(RopBaseOrderResponse orderResponse) {
		// Each code is packed into a serialNumber_useOrderId_showDetail string so that the three
		// values travel as one list entry per status; showPreSellData2 splits them again.
		List<PreSellStampCode> stampCodeList = orderResponse.getStampCodes();
		String bizType = orderResponse.getBizType();
		if (stampCodeList != null && stampCodeList.size() > 0) {
			stampLayout.setVisibility(View.VISIBLE);

			// Groups come out in HashMap iteration order, so headers need not follow the order in
			// which the codes arrive.
			Map<String, List<String>> stampmap = new HashMap<String, List<String>>();
			// Old rows are cleared only on this path; when the new list is empty the whole stamp
			// area is hidden instead.
			stampListLayout.removeAllViews();

			for (PreSellStampCode code : stampCodeList) {
				LogUtil.debug("addPreSellLayout() 券状态:" + code.stampStatus
						+ ",,券码:" + code.serialNumber + ",,使用券订单ID:"
						+ code.useOrderId + ",,isShow:" + code.showDetail);

				if (stampmap.containsKey(code.stampStatus)) {// 获取出对应已有value的键
					stampmap.get(code.stampStatus).add(
							code.serialNumber + "_" + code.useOrderId + "_"
									+ code.showDetail);
				} else {
					List<String> codeList = new ArrayList<String>();
					codeList.add(code.serialNumber + "_" + code.useOrderId + "_"
							+ code.showDetail);
					stampmap.put(code.stampStatus, codeList);
				}
			}

			Iterator<Map.Entry<String, List<String>>> iterator = stampmap
					.entrySet().iterator();
			// mapSize is the number of distinct statuses, which is also the groupIndex of the
			// final group.
			int mapSize = stampmap.size();
			int groupIndex = 0;
			while (iterator.hasNext()) {
				Map.Entry<String, List<String>> entry = iterator.next();
				LogUtil.debug("addPreSellLayout() 券码状态:" + entry.getKey());
				String stateStr = AppUtil.getStampStatusName(entry.getKey());
				// groupIndex counts the groups. It is passed on as codeNum and
				// compared with mapSize to decide whether the last child of a group gets the
				// bottom divider.
				groupIndex++;
				showPreSellData2(stateStr, entry.getValue(), bizType,
						groupIndex, mapSize);
			}

		} else {
			stampLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one status header showing the code count, then one child row per packed code; a null or
	 * empty list yields only the header, with its count badge hidden.
	 */
	private void showPreSellData2(String preSellStatusStr,
			List<String> codeNumList, String bizType, int codeNum, int mapSize) {
		int currentNum = 0;// 当前的券码数
		if (codeNumList != null && codeNumList.size() > 0) {
			currentNum = codeNumList.size();
		} else {
			currentNum = 0;
		}
		LogUtil.debug("showPreSellData() codeNum:" + codeNum + ",,mapSize：" + mapSize);
		addStampGroupItem(preSellStatusStr, currentNum);
		if (currentNum > 0) {
			for (int i = 0; i < currentNum; i++) {
				String oneCode = codeNumList.get(i);
				LogUtil.debug("showPreSellData() position:" + i + ",,券码：" + oneCode);
				// Packed entries are split back into serial, using order id and showDetail text.
				// An empty entry takes the else branch with no order id and the flag "false", so
				// its row gets no link.
				if (!TextUtils.isEmpty(oneCode) && oneCode.contains("_")) {
					String useOrderId = "";
					String isDetailStr = "";
					String[] codes = oneCode.split("_");
					for (int j = 0; j < codes.length; j++) {
						oneCode = codes[0];
						useOrderId = codes[1];
						isDetailStr = codes[2];
					}
					LogUtil.debug("showPreSellData() 11 contains 券码:" + oneCode
							+ ",,useOrderId:" + useOrderId + ",,isShowBtn:"
							+ isDetailStr);

					addStampChildItem(oneCode, preSellStatusStr, currentNum, i,
							useOrderId, isDetailStr, bizType, codeNum, mapSize);
				} else {
					LogUtil.debug("showPreSellData() 22 no 券码:" + oneCode);
					addStampChildItem(oneCode, preSellStatusStr, currentNum, i,
							"", "false", bizType, codeNum, mapSize);
				}

			}
		}
	}

	/**
	 * 给预售券状态的局部包装item
	 */
	private void addStampGroupItem(String stateStr, int stampCodeNum) {
		// Inflated with a null parent, so the row's layout params come from the defaults of
		// stampListLayout.addView.
		LinearLayout listItemView = (LinearLayout) inflater.inflate(
				R.layout.mine_order_presell_listitem, null);

		TextView oneTv = (TextView) listItemView
				.findViewById(R.id.presell_listitem_tvone);
		LinearLayout numberLayout = (LinearLayout) listItemView
				.findViewById(R.id.presell_listitem_numberlayout);
		TextView twoTv = (TextView) listItemView
				.findViewById(R.id.presell_listitem_tvtwo2);

		oneTv.setText(stateStr);
		// 区别显示红色背景券数量，券数量大于0再显示
		if (stampCodeNum > 0) {
			numberLayout.setVisibility(View.VISIBLE);
			// The count badge is highlighted only for the 未使用 group; every other status uses grey.
			if ("未使用".equals(stateStr)) {
				twoTv.setTextColor(getResources().getColor(R.color.color_f3007a));
			} else {
				twoTv.setTextColor(getResources().getColor(R.color.color_666666));
			}
			twoTv.setText("" + stampCodeNum);
		} else {// 不显示红色券
			numberLayout.setVisibility(View.GONE);
		}
		stampListLayout.addView(listItemView);
	}

	/**
	 * 给预售券的局部包装子item
	 */
	private void addStampChildItem(final String oneCode, final String oneStatus, int currentNum,
			int position, final String useOrderId, final String isShowBtn,
			String bizType, int codeNum, int mapSize) {
		// Each child row shows its serial and at most one link: 已使用 codes open the order that used
		// them by useOrderId, and refund-state codes whose showDetail text is exactly "true" open
		// refund details by serial.
		LinearLayout listItemView = (LinearLayout) inflater.inflate(
				R.layout.mine_order_presell_listitem_child, null);

		TextView twoTv = (TextView) listItemView
				.findViewById(R.id.presell_listitem_child_tvtwo);
		TextView threeTv = (TextView) listItemView
				.findViewById(R.id.presell_listitem_child_tvthree);

		View childLine = listItemView
				.findViewById(R.id.presell_listitem_childline);
		View childLineTwo = listItemView
				.findViewById(R.id.presell_listitem_childlinetwo);

		twoTv.setText(oneCode);

		if ("已使用".equals(oneStatus)) {

			threeTv.setVisibility(View.VISIBLE);
			threeTv.setText("查看订单>");
			threeTv.setOnClickListener(new UsedStampOrderClickListener(this, useOrderId, bizType));
		} else if ("true".equals(isShowBtn)
				&& ("已退款".equals(oneStatus) || "退款失败".equals(oneStatus) || "退款处理中"
						.equals(oneStatus))) {
			threeTv.setVisibility(View.VISIBLE);
			threeTv.setText("退款详情>");
			threeTv.setOnClickListener(new RefundDetailClickListener(this, oneCode));
		} else {
			threeTv.setVisibility(View.GONE);
		}

		// 获得position
		if (position < currentNum - 1) {
			childLine.setVisibility(View.VISIBLE);
			childLineTwo.setVisibility(View.GONE);
		} else {// 特殊显示最后一个
			childLine.setVisibility(View.GONE);
			if (codeNum >= mapSize) {
				childLineTwo.setVisibility(View.GONE);
			} else {
				childLineTwo.setVisibility(View.VISIBLE);
			}
		}

		stampListLayout.addView(listItemView);
	}

	/**
	 * 支付方式布局
	 */
	private void setupPayMethods(RopBaseOrderResponse orderMobile) {

		// Builds the pay method area as a single row for the order's pay type; it is reached only
		// from bindOrderData, for UNPAY or PART_PAY orders whose down payment is not yet paid.
		payMethodLayout.removeAllViews();
		PreSellCustomizeCode paymethod = new PreSellCustomizeCode();
		final String type = orderMobile.getPayType();
		paymethod.paymentType = type;
		// 预售券总支付金额
		if ("PART".equals(type)) {
			// #全款有：总支付金额，待付尾款金额，支付日期，
			// #定金有：总支付金额，共需支付金额，尾款金额，尾款支付日期

			if (orderMobile.getDownPayment() > 0) {
				// The down payment in fen is turned into yuan; zero or below shows 0.
				paymethod.downPaymentPrice = AppUtil
						.formatPrice(orderMobile.getDownPayment() / 100.0);
			} else {
				paymethod.downPaymentPrice = "0";
			}

			// downPaymentLastPrice: PART_PAY after the down payment is total minus paid, before it
			// is down payment minus paid; UNPAY is total minus down payment; other statuses are
			// total minus paid.
			if ("PART_PAY".equals(orderMobile.getPreSellOrderStatus())) {
				if (orderMobile.isPreSellDownHasPayed()) {
					// 尾款的尾款
					paymethod.downPaymentLastPrice = AppUtil
							.formatPrice((orderMobile.getTotalPrice() - orderMobile
									.getPaidPrice()) / 100.0);
				} else {
					paymethod.downPaymentLastPrice = AppUtil
							.formatPrice((orderMobile.getDownPayment() - orderMobile
									.getPaidPrice()) / 100.0);
				}
			} else if ("UNPAY".equals(orderMobile.getPreSellOrderStatus())) {
				paymethod.downPaymentLastPrice = AppUtil
						.formatPrice((orderMobile.getTotalPrice() - orderMobile
								.getDownPayment()) / 100.0);
			} else {
				paymethod.downPaymentLastPrice = AppUtil
						.formatPrice((orderMobile.getTotalPrice() - orderMobile
								.getPaidPrice()) / 100.0);
			}
		} else if ("FULL".equals(type)) {
			// #全款有：总支付金额，待付尾款金额，支付日期
			if ("PART_PAY".equals(orderMobile.getPreSellOrderStatus())) {
				paymethod.balanceDuePrice = AppUtil
						.formatPrice((orderMobile.getTotalPrice() - orderMobile
								.getPaidPrice()) / 100.0);
			} else {
				paymethod.balanceDuePrice = "0";
			}
			paymethod.totalPrice = AppUtil.formatPrice(orderMobile.getTotalPrice() / 100.0);
		}

		// Assigned after the type branches, so the balance the row shows is total minus down
		// payment whatever those branches set. Example: total 60000 and down 20000 give
		// formatPrice(400.0).
		paymethod.balanceDuePrice = AppUtil.formatPrice((orderMobile.getTotalPrice() - orderMobile
				.getDownPayment()) / 100.0);
		if(orderMobile.getStamp()!=null){
			// The deadline text is used as given and stays unset when the order has no stamp.
			paymethod.balanceDueDate = orderMobile.getStamp().finalPayDeadLine;
		}

		// Only pay type codes 0 and 2 produce a row; for any other code the area is left empty.
		if (AppUtil.getPayTypeCode(type) == 0) {
			addPayMethodItem(inflater, paymethod, 1, 0, new PayMethodClickListener(0));
		} else if(2 == AppUtil.getPayTypeCode(type)){
			addPayMethodItem(inflater, paymethod, 1, 0, new PayMethodClickListener(2));
		}

		// 设置第一个Checked状态为yes
		if (currentPayCheck == null) {
			LogUtil.debug("currentImageView == null");
			currentPayCheck = firstPayCheck;
			DisplayUtils.setBackground(currentPayCheck, R.drawable.pay_choose_ischeck);
			payStateFlag = firstPayState;
		}

	}

	/**
	 * 动态添加支付的item
	 */
	private void addPayMethodItem(LayoutInflater inflater, PreSellCustomizeCode code,
			int payMethodListSize, int index, View.OnClickListener listener) {
		// Inflates one pay row, fills its labels from the prepared code, and sets its divider,
		// first-row record and check icon; the listener goes on the row container, inside which
		// choosePayMethod2 finds the check icon.
		View payLayout = inflater.inflate(
				R.layout.mine_order_detail_presell_paymethod, null);

		RelativeLayout layout = (RelativeLayout) payLayout
				.findViewById(R.id.presell_paymethod_layout);
		TextView titleTv = (TextView) payLayout
				.findViewById(R.id.presell_paymethod_title);
		ImageView checkBtn = (ImageView) payLayout
				.findViewById(R.id.presell_paymethod_payCheck);
		View line =  payLayout.findViewById(R.id.presell_paymethod_line);

		TextView totalTv = (TextView) payLayout
				.findViewById(R.id.presell_paymethod_totalprice);
		TextView waitTv = (TextView) payLayout
				.findViewById(R.id.presell_paymethod_waitprice);
		TextView waitDateTv = (TextView) payLayout
				.findViewById(R.id.presell_paymethod_waitpricedate);

		// 设置支付数据
		final String paymentType = code.paymentType;

		// Code 0 rows fill down payment, remaining balance and due date; code 2 rows fill only the
		// total and leave the other views as the layout has them.
		if (AppUtil.getPayTypeCode(paymentType) == 0) {
			titleTv.setText("订金支付");
			// #全款有：总支付金额，待付尾款金额，支付日期，
			// #定金有：总支付金额，共需支付金额，尾款金额，尾款支付日期
			totalTv.setText("¥" + code.downPaymentPrice);
			waitTv.setText("(剩余尾款：¥" + code.balanceDuePrice + ")");

			waitDateTv.setVisibility(View.VISIBLE);
			waitDateTv.setText(code.balanceDueDate);
		} else if(2 == AppUtil.getPayTypeCode(paymentType)){
			titleTv.setText("全额支付");
			totalTv.setText("¥" + code.totalPrice);
		}

		// 最后一个
		if (index >= payMethodListSize - 1) {
			line.setVisibility(View.GONE);
		}else {
			line.setVisibility(View.VISIBLE);
		}

		// The index 0 row records its icon and code so that setupPayMethods can fall back to it.
		if (index == 0) {
			firstPayCheck = checkBtn;
			if (AppUtil.getPayTypeCode(paymentType) == 0) {// 保存第一次支付的状态
				firstPayState = 0;
			} else if(2 == AppUtil.getPayTypeCode(paymentType)){
				firstPayState = 2;
			}
		}

		// 当前的选中状态状态
		if (payStateFlag == 0 && AppUtil.getPayTypeCode(paymentType) == 0) {
			DisplayUtils.setBackground(checkBtn, R.drawable.pay_choose_ischeck);
			currentPayCheck = checkBtn;
		} else if (payStateFlag == 2 && 2 == AppUtil.getPayTypeCode(paymentType)) {
			DisplayUtils.setBackground(checkBtn, R.drawable.pay_choose_ischeck);
			currentPayCheck = checkBtn;
		} else {
			DisplayUtils.setBackground(checkBtn, R.drawable.pay_choose_nocheck);
		}

		if (listener != null) {
			layout.setOnClickListener(listener);
		}

		payMethodLayout.addView(payLayout);
	}

	/**
	 * 点击图片时选择支付方式
	 * @param payway
	 *            支付方式
	 * @param view
	 *            点击的控件
	 */
	private void choosePayMethod2(int payway, View view) {
		// view is the clicked row container, and the check icon is looked up inside it. Nothing
		// changes when that icon is already current or not visible, so tapping the selected row
		// again does not uncheck it.
		ImageView checkedPay = (ImageView) view.findViewById(R.id.presell_paymethod_payCheck);
		if (currentPayCheck != checkedPay && checkedPay.getVisibility() == View.VISIBLE) {// 当前是不一样的时候才改
			payStateFlag = payway;// 设置当前支付的方式
			// 之前选中状态图标改为no
			if(currentPayCheck != null){
				DisplayUtils.setBackground(currentPayCheck, R.drawable.pay_choose_nocheck);
			}
			// 当前被选中的图标改为yes
			DisplayUtils.setBackground(checkedPay, R.drawable.pay_choose_ischeck);
			currentPayCheck = checkedPay;
			LogUtil.debug("...choosePayMethod()... payStateFlag:" + payStateFlag
					+ ",,,state:" + payway);

		}

	}

	/**
	 * 添加商品区域
	 * 
	 * @param orderResponse
	 */
	private void addGoodsArea(final RopBaseOrderResponse orderResponse) {

		// Inflates one goods block with its name and quantity views hidden, then fills the price
		// line and the two validity lines; each line is hidden when its data is missing.
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.mine_order_detail_goodsarea_v750, null);
		// 显示数量和单价
		RelativeLayout numberQuanLayout = (RelativeLayout) linearLayout.findViewById(R.id.presell_numquan_layout);
		TextView itemTv = (TextView) linearLayout.findViewById(R.id.shotName);

		TextView times = (TextView) linearLayout.findViewById(R.id.amount_quantity);

		TextView goodsTimes = (TextView) linearLayout
				.findViewById(R.id.order_goods_times);
		TextView actTime = (TextView) linearLayout
				.findViewById(R.id.order_goods_acttime);
		TextView enterStyle = (TextView) linearLayout
				.findViewById(R.id.order_goods_enterstyle);
		TextView enterStyleNew = (TextView) linearLayout
				.findViewById(R.id.order_goods_enterstyle_new);

		View goodsLineFive = linearLayout.findViewById(R.id.line_five);
		RelativeLayout enterStyleNewLayout = (RelativeLayout) linearLayout
				.findViewById(R.id.order_goods_enterstyle_newlayout);

		goodsLineFive.setVisibility(View.GONE);// 隐藏商品的分隔线

		itemTv.setVisibility(View.GONE);// 隐藏
		times.setVisibility(View.GONE);

		// 购买的数量和单价
		if (orderResponse.getPrice() > 0 && orderResponse.getAmount() > 0) {
			// The quantity line needs both a positive unit price and amount: price 9900 and amount
			// 2 show ¥ plus formatPrice(99.0) x 2.
			numberQuanLayout.setVisibility(View.VISIBLE);
			goodsTimes.setVisibility(View.VISIBLE);// 显示
			goodsTimes.setText("购买数量：¥"+ AppUtil.formatPrice(orderResponse.getPrice() / 100.0)+" x "+orderResponse.getAmount());
		}else {
			goodsTimes.setVisibility(View.GONE);// 隐藏
			numberQuanLayout.setVisibility(View.GONE);
		}

		// 预约有效期（过期不能预约）
		if (orderResponse.getStamp() != null&&orderResponse.getStamp().stampRedeemableDuration != null) {
			// The booking period needs both dates; if either is empty the line is hidden.
			PreSellStampDuration stampRedeemableDuration = orderResponse.getStamp().stampRedeemableDuration;
			if (TextUtils.isEmpty(stampRedeemableDuration.startDate)
					|| TextUtils.isEmpty(stampRedeemableDuration.endDate)) {
				actTime.setVisibility(View.GONE);
			} else {
				actTime.setVisibility(View.VISIBLE);
				actTime.setText("预约有效期：请于"+DateUtils.formatDate(stampRedeemableDuration.startDate)+" - "+DateUtils.formatDate(stampRedeemableDuration.endDate)+"之间预约");
			}
		} else {
			actTime.setVisibility(View.GONE);
		}


		// 增加出游有效期 1个时间段
		if (orderResponse.getClusterDateDuration() != null) {
			PreSellStampDuration clusterDateDuration = orderResponse
					.getClusterDateDuration();
			// The travel period likewise needs both a start and an end date.
			if (TextUtils.isEmpty(clusterDateDuration.startDate)
					|| TextUtils.isEmpty(clusterDateDuration.endDate)) {
				enterStyle.setVisibility(View.GONE);
			} else {
				enterStyle.setVisibility(View.VISIBLE);
				enterStyle.setText("出游有效期：" + DateUtils.formatDate(clusterDateDuration.startDate) + "至"
						+ DateUtils.formatDate(clusterDateDuration.endDate));
			}
		} else {
			enterStyle.setVisibility(View.GONE);
		}

		// 增加出游有效期（多个单日时间）
		if (orderResponse.getClusterDateList() != null
				&& orderResponse.getClusterDateList().size() > 0) {
			enterStyleNewLayout.setVisibility(View.VISIBLE);
			Iterator<String> iterator = orderResponse.getClusterDateList()
					.iterator();
			// Each date is formatted and followed by a full-width comma, then the trailing comma
			// is dropped: two dates give first，second. The result is prefixed with ideographic
			// spaces.
			String orderTpecialStr = "";
			while (iterator.hasNext()) {
				orderTpecialStr += DateUtils.formatDate(iterator.next()) + "，";
			}
			String orderTpecial = "　　　　　";
			if (orderTpecialStr.contains("，") && orderTpecialStr.length() > 0) {
				orderTpecial += orderTpecialStr.substring(0,
						orderTpecialStr.length() - 1);
			}
			enterStyleNew.setText(orderTpecial);
		} else {
			enterStyleNewLayout.setVisibility(View.GONE);
		}

		itemLayout.addView(linearLayout);
	}

	/**
	 * 添加联系人区域
	 * 
	 * @param personBaseVo
	 */
	private LinearLayout addPersonItem(Object personBaseVo, int index) {
		// Casts the Object argument, so callers must pass a RopOrdPersonBaseVo. Index 0 hides the
		// top divider, an empty name leaves the name view as the layout has it, and an empty
		// mobile hides the phone view.
		RopOrdPersonBaseVo personVo = (RopOrdPersonBaseVo) personBaseVo;
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.mine_order_detail_personarea, null);
		View line = linearLayout.findViewById(R.id.line);
		if (index == 0) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		TextView personName = (TextView) linearLayout
				.findViewById(R.id.person_name);
		String conName = personVo.getFullName();
		String conMobile = personVo.getMobile();
		if (!StringUtils.isEmpty(conName)) {
			personName.setText("联系人姓名：" + conName);
		}

		String conPhoneNum = conMobile;
		TextView personPhone = (TextView) linearLayout
				.findViewById(R.id.phone_num);
		if (!StringUtils.isEmpty(conPhoneNum)) {
			personPhone.setVisibility(View.VISIBLE);
			personPhone.setText("联系人手机：" + conPhoneNum);
		} else {
			personPhone.setVisibility(View.GONE);
		}
		return linearLayout;
	}


	private void handleResponse(String response, String method) {
		LogUtil.debug(("order detail presell response is:" + response));
		// Routes by request method name; each branch parses the reply into its own type, and only
		// a code of 1 counts as success.
		if (ApiPaths.RequestType.MINE_ORDER_DETAIL.getMethod()
				.equals(method)) {
			if (orderResponse == null) {
				orderResponse = new RopBaseOrderResponse();
			}

			CommonModel bean = (CommonModel) JsonUtil.fromJson(response,
					new OrderDetailTypeToken(this).getType());
			// A failed or empty detail reply leaves the page as it was and shows no message.
			if (bean != null && bean.getCode() == 1 && bean.data != null) {
				orderResponse = (RopBaseOrderResponse) bean.data;
				bindOrderData(orderResponse);
			}
		} else if (ApiPaths.RequestType.MINE_ORDER_CANCEL.getMethod()
				.equals(method)) {

			CommonModel bean = (CommonModel) JsonUtil.fromJson(response,
					new CancelOrderTypeToken(this).getType());
			// On cancel success the detail is reloaded; otherwise the server message is shown, or
			// a fixed failure text when there is none.
			if (bean != null && bean.getCode() == 1) {
				ToastUtil.show(getActivity(), "订单取消成功！", true);
				refreshData();// 重新请求获取订单详情
			} else if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
				ToastUtil.show(getActivity(), bean.getMessage(), false);
			} else {
				ToastUtil.show(getActivity(), "订单取消失败！", false);
			}
		} else if (method.equals(ApiPaths.RequestType.MINE_ORDER_PRESELL_CANCEL
				.getMethod())) {
			PreSellOrderCanRefBean bean = JsonUtil.parseObject(response,
					PreSellOrderCanRefBean.class);
			// The loading dialog from requestCancelPreSell is dismissed before any branch, so it
			// closes on success and failure alike.
			dismissLoadingDialog();
			if (bean != null && bean.getCode() == 1 && bean.data != null) {
				// With code 1 and data, data.success picks the toast tone and the detail reloads
				// either way; the server message is preferred over the fixed text.
				if (bean.data.success) {
					if (!StringUtils.isEmpty(bean.getMessage())) {
						ToastUtil.show(getActivity(), bean.getMessage(), true);
					} else {
						ToastUtil.show(getActivity(), "订单取消成功！", true);
					}
				} else {
					if (!StringUtils.isEmpty(bean.getMessage())) {
						ToastUtil.show(getActivity(), bean.getMessage(), false);
					} else {
						ToastUtil.show(getActivity(), "订单取消失败！", false);
					}
				}
				refreshData();
			} else if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
				ToastUtil.show(getActivity(), bean.getMessage(), false);
			} else {
				ToastUtil.show(getActivity(), "订单取消失败！", false);
			}
		} else if (method
				.equals(ApiPaths.RequestType.MINE_ORDER_PRESELL_REFUND
						.getMethod())) {
			PreSellOrderCanRefBean bean = JsonUtil.parseObject(response,
					PreSellOrderCanRefBean.class);
			dismissLoadingDialog();
			if (bean != null && bean.getCode() == 1 && bean.data != null) {
				// commitFlag plays the same role for refunds that success plays for cancels.
				if (bean.data.commitFlag) {
					if (!StringUtils.isEmpty(bean.getMessage())) {
						ToastUtil.show(getActivity(), bean.getMessage(), true);
					} else {
						ToastUtil.show(getActivity(), "订单退款成功！", true);
					}
				} else {
					if (!StringUtils.isEmpty(bean.getMessage())) {
						ToastUtil.show(getActivity(), bean.getMessage(), false);
					} else {
						ToastUtil.show(getActivity(), "订单退款失败！", false);
					}
				}
				// The dialog field is set in RefundOrder.onClick, so this branch expects a refund
				// started from that dialog.
				cancelOrderDialog.close();
				refreshData();
			} else if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
				ToastUtil.show(getActivity(), bean.getMessage(), false);
			} else {

				ToastUtil.show(getActivity(), "订单退款失败！", false);
			}
		}
	}

	@Override
	public void requestFailure(Throwable arg0) {
		// A failure only prints the stack trace and closes the loading dialog, with no message to
		// the user.
		arg0.printStackTrace();
		dismissLoadingDialog();
	}


	/**
	 * Opens the order's repurchase URL in a web page, or shows a toast when the URL is empty.
	 */
	public class OneBuyClick implements View.OnClickListener {
		private RopBaseOrderResponse order;

		/**
		 * Stores the argument only when it is a RopBaseOrderResponse, otherwise order stays null;
		 * the other listeners below follow the same pattern.
		 */
		OneBuyClick(Object order) {
			if (order instanceof RopBaseOrderResponse) {
				this.order = (RopBaseOrderResponse) order;
			}
		}

		@Override
		public void onClick(View v) {
			if (!StringUtils.isEmpty(order.presellRepurchaseUrl)) {
				EventTracker.trackClick(getActivity(),
						CmViews.MINEORDER_PRESELLDETAIL_BTNEID, "再次预订");
				WebNavigator.openUrl(getActivity(), order.presellRepurchaseUrl,
						"", true);
			} else {
				ToastUtil.show( getActivity(), "暂不能再次预订",
						false);
			}
		}
	}

	/**
	 * 去支付
	 *
	 */
	public class BookOrderPay implements View.OnClickListener {

		private RopBaseOrderResponse order;

		BookOrderPay(Object order) {
			if (order instanceof RopBaseOrderResponse) {
				this.order = (RopBaseOrderResponse) order;
			}
		}

		@Override
		public void onClick(View v) {
			EventTracker.trackClick(getActivity(),
					CmViews.MINEORDER_PRESELLDETAIL_BTNEID, "支付");
			// Set before leaving for payment so that onResume reloads the order when the user
			// comes back.
			isNeedRefresh = true;
			AppUtil.gotoPay(getActivity(), order);
		}
	}
	/**
	 * 申请退款
	 *
	 */
	public class RefundOrder implements View.OnClickListener {

		private RopBaseOrderResponse order;

		RefundOrder(Object order) {
			if (order instanceof RopBaseOrderResponse) {
				this.order = (RopBaseOrderResponse) order;
			}
		}

		@Override
		public void onClick(View v) {
			// Checked again at click time against the order this listener was built with.
			if (!order.isShowRefundOnlineBtn()) {
				return;
			}
			EventTracker.trackClick(getActivity(),
					CmViews.MINEORDER_PRESELLDETAIL_BTNEID, "申请退款");

			// When online refund is not allowed, the order's tip text is shown instead of the
			// dialog.
			if (order.isAllowRefundOnline()) {
				double perPrice = order.getPreSellStampPerPrice() / 100.0;// 单位是分
				// Refund amount is unused count times per-stamp price, formatted by
				// AppUtil.formatPrice. Example: 3 unused at 9900 fen gives 297 yuan.
				String refundMoney = AppUtil.formatPrice(order.getUnuseNum() * perPrice);// 需退款的金额数目
				int refundStampCodeNum = order.getUnuseNum();// 需退款的券数目

				// A new dialog per click, stored in the field so the refund reply can close it;
				// its confirm action is payMethodClickListener.
				cancelOrderDialog = new PreSellCancelOrderDialog(
						getActivity());
				cancelOrderDialog.setConfirmListener(payMethodClickListener);

				cancelOrderDialog.showRefundView(order.getRefundReasonList(), refundMoney,
						refundStampCodeNum, perPrice);
				cancelOrderDialog.show();
			} else {
				AppUtil.showTips(getActivity(), order.getNotAllowTips());
			}
		}
	}

	public class ShowProductDetail implements View.OnClickListener {
		RopBaseOrderResponse order;

		ShowProductDetail(Object order) {
			if (order instanceof RopBaseOrderResponse) {
				this.order = (RopBaseOrderResponse) order;
			}
		}

		@Override
		public void onClick(View v) {

			// Hotel products open the hotel detail URL when there is one, or else the hotel detail
			// screen with product id and stay dates; other categories open the generic product
			// detail with product and departure ids. Without a bound merchant a toast says preview
			// is unavailable.
			if (order.getStamp() != null && order.getStamp().boundMerchant != null) {
				PreSellStampProduct preSellStampProduct = order.getStamp().boundMerchant;
				if (CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(preSellStampProduct.categoryCode)) {

					if (!StringUtils.isEmpty(order.getHotelDetailUrl())) {
						WebNavigator.openUrl(getActivity(),
								order.getHotelDetailUrl(), "", true);
					} else {
						Intent hotelDetailIntent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("productId", preSellStampProduct.productId);
						bundle.putString("liveIn", order.getVisitTime());
						bundle.putString("liveOut", order.getLeaveTime());
						hotelDetailIntent.putExtra("bundle", bundle);
						ActivityRouter.navigate(getActivity(),
								"hotel/HotelDetailActivity", hotelDetailIntent);
					}

				} else {// 其他产品跳转
					Bundle bundle = new Bundle();
					bundle.putString("productId", preSellStampProduct.productId);
					bundle.putString("productDestId", preSellStampProduct.departId);

					DetailLauncher.openProductDetail(getActivity(), bundle);
				}

			}else {
				ToastUtil.show(getActivity(), "暂不能预览产品", false);
			}

		}
	}

	final void requestCancelPreSell(String orderId, String userId) {
		// The MINE_ORDER_PRESELL_CANCEL branch of handleResponse dismisses this loading dialog.
		showLoadingDialog();// 显示进度窗口
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		requestParams.put("userId", userId);

		RequestManager.post(getActivity(),
				ApiPaths.RequestType.MINE_ORDER_PRESELL_CANCEL,
				requestParams, new PreSellCancelCallback(this, false));
	}

	final void requestRefund(String reason, String memo, String ticketNum) {
		RequestParams requestParams = new RequestParams();
		// Ids come from the current orderResponse, so an order must already be bound. The memo is
		// sent only when the reason is 其他 and the memo is not empty.
		requestParams.put("orderId", orderResponse.getOrderId());
		requestParams.put("userId", orderResponse.getUserId());
		requestParams.put("ticketNum", ticketNum);
		requestParams.put("refundReason", reason);
		if ("其他".equals(reason) && !TextUtils.isEmpty(memo)) {
			requestParams.put("memo", memo);
		}
		// The MINE_ORDER_PRESELL_REFUND branch of handleResponse dismisses this loading dialog and
		// closes the refund dialog.
		showLoadingDialog();// 显示进度窗口
		RequestManager.post(getActivity(), ApiPaths.RequestType.MINE_ORDER_PRESELL_REFUND,
				requestParams, new PreSellRefundCallback(this, false));
	}

	public class CancelOrderListner implements View.OnClickListener {

		RopBaseOrderResponse order;

		CancelOrderListner(Object order) {
			if (order instanceof RopBaseOrderResponse) {
				this.order = (RopBaseOrderResponse) order;
			}
		}

		@Override
		public void onClick(View v) {

			// 确认弹框
			ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "确认要取消预约券订单吗？", new CancelOrderConfirmListener(this));
			// The click only shows a confirm dialog; the confirm action is handled by the
			// CancelOrderConfirmListener built with this listener.
			confirmDialog.getTitleView().setText("取消订单");
			confirmDialog.getNegativeButton().setText("取消");
			confirmDialog.getPositiveButton().setText("确定");
			confirmDialog.show();
		}
	}

	/**
	 * Holds the pay code of its row; only 0 and 2 reach choosePayMethod2, and any other state does
	 * nothing.
	 */
	private class PayMethodClickListener implements View.OnClickListener{
		int state;

		PayMethodClickListener(int state){
			this.state = state;
		}
		@Override
		public void onClick(View v) {
			switch (state) {
				case 0:
					choosePayMethod2(0, v);
					break;
				case 2:
					choosePayMethod2(2, v);
					break;
			}
		}
	}

}
