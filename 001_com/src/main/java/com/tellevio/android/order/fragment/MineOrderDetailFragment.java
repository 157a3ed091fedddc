/*
 * Renders the detail screen for one order from a serialized bean in the fragment arguments: a
 * RopBaseOrderResponse when bizType is "BIZ_VST", otherwise a MineOrderListData. onCreate reads
 * the bean, and onActivityCreated draws it with showOrder or showOrderData. Each render method
 * fills the amount rows, the item list for the order's category, the person sections and a bottom
 * button bar that is hidden when a per-call counter of visible buttons reaches zero. The pay,
 * cancel, edit and resend-certificate listeners open other screens or send requests, and several
 * of them set pendingReload so that onResume fetches the order again. requestFinished picks a
 * parser by request action and, when the response is valid, redraws through the same render
 * methods.
 */
package com.tellevio.android.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.activity.OrderContactActivity;
import com.tellevio.android.activity.ReSendCertActivity;
import com.tellevio.android.activity.WebViewActivity;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.alsaria.base.bean.order.MineOrderPageInfo;
import com.alsaria.base.bean.order.MineOrderPageInfo.MineOrderListData;
import com.alsaria.base.bean.order.MineOrderPageInfo.MineOrderListData.ListPerson;
import com.alsaria.base.bean.order.MineOrderPageInfo.MineOrderListData.OrderItem;
import com.tellevio.android.order.activity.DestinationOrderCancelActivity;
import com.tellevio.android.order.activity.PlayManPostEditActivity;
import com.tellevio.android.order.util.InfoConfirmsView;
import com.tellevio.android.order.util.MeetingPlaceView;
import com.tellevio.android.order.util.PromBuyView;
import com.tellevio.android.order.util.ShipPlayManView;
import com.tellevio.android.orderpay.activity.BookOrderGradationPayActivity;
import com.tellevio.android.orderpay.activity.BookOrderPayActivity;
import com.tellevio.android.orderpay.activity.BookOrderPayVSTActivity;
import com.alsaria.account.login.model.LoginGetSessionInfo;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.ClientOrdOrderAmountItemVo;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.base.TravellerConfirmsVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.launcher.DetailLauncher;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.RouteNameUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.HotlinePopupWindow;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情界面
 */
public class MineOrderDetailFragment extends OrderDetailBaseFragment {
	/**
	 * View
	 */
	private LoadingLayout1 loadingLayout;// 正在加载界面

	/**
	 * LinearLayout
	 */
	/** 取消策略 */
	private LinearLayout cancelStrategyLayout;
	/**
	 * shipLayout is shown for cruise orders and hidden for visa orders. dujiaLayout holds the flat
	 * holiday item rows and dujiaNoMarginLayout holds the grouped per-category blocks.
	 * roomTypeLayout holds the cruise item rows.
	 */
	private LinearLayout shipLayout, dujiaLayout, dujiaNoMarginLayout, roomTypeLayout;
	/** 签证票信息显示区 */
	private LinearLayout visaLayout;
	/** 优惠*/
	private LinearLayout couponUsageLayout;

	/** 快递费用*/
	private LinearLayout expressPriceLayout;
	/**
	 * Container for the pay-reduction row that addReductionRow builds; hidden whenever that method
	 * adds no child.
	 */
	private LinearLayout standPriceLayout;
	/** 底部按钮区 */
	private LinearLayout buttonAreaLayout;
	/** 接站地点信息模块 */
	private LinearLayout meetingPlaceAddLayout;
	/** 联系人信息模块 */
	private LinearLayout contactPersonLayout;
	/** 游玩人信息模块 */
	private LinearLayout playPersonItemLayout;
	/** 紧急联系人信息模块 */
	private LinearLayout emergencyPersonLayout;
	/** 订购人信息模块 */
	private LinearLayout bookerLayout;
	/**
	 * Block shown only by showOrderData, holding the play time, the creation time and the optional
	 * park entry times.
	 */
	private LinearLayout superOrderLayout;
	/**
	 * Receives one row per list-order item, each showing price and quantity, with spacer views
	 * between rows.
	 */
	private LinearLayout superOrderAddLayout;
	/**游玩人其他展示*/
	private LinearLayout peoplePlayAddLayout;
	/**游玩人加锁说明模块*/
	private LinearLayout peoplePlayLockLayout;
	/**游玩人信息中的游轮人添加布局*/
	private LinearLayout shipPlayPersonLayout;
	/**增值服务*/
	private LinearLayout promBuyAddLayout;
	/**接送模块*/
	private LinearLayout meetingPlaceBigLayout;
	/**游玩人模块*/
	private LinearLayout peoplePlayBigLayout;
	/**联系人最外层*/
	private LinearLayout contactPersonBigLayout;
	/**游玩人显示最外层*/
	private LinearLayout playPersonListLayout;
	/**紧急联系人模块*/
	private LinearLayout emergencyBigLayout;
	/**
	 * Outer section for persons of type "BOOK". It is hidden together with bookerLayout when
	 * bookerCount ends at zero.
	 */
	private LinearLayout bookerBigLayout;
	/**递送方式整个模块*/
	private LinearLayout materialDeliveryLayout;
	/**
	 * Total-amount row. showOrder hides it, with lineTwoView, for intention orders.
	 */
	private LinearLayout moneyLayout;
	/**
	 * Shown through AppUtil.showGradationTotal only for gradation orders that are not promoted;
	 * gradationSumText sits inside it.
	 */
	private LinearLayout gradationTotalLayout;
	/**
	 * Wraps promBuyAddLayout and is visible only when the response carries a non-empty present
	 * list.
	 */
	private LinearLayout promBuyLayout;
	/** 订单备注模块*/
	private LinearLayout remarkLayout;

	/**
	 * Saved in onCreateView and used by every row builder, so no render method may run before
	 * onCreateView.
	 */
	private LayoutInflater inflater;

	/**
	 * RelativeLayout
	 */
	/** 温馨提示Y */
	private RelativeLayout noticeArea;
	/** 提供人订单拨打电话Y */
	private RelativeLayout telArea;
	/** 线路名称内容区域Y */
	private RelativeLayout productNameArea;

	/**
	 * String
	 */
	private String guarantee, bizType, queryType;
	/**尾号*/
	private String tailCode;

	/**
	 * Boolean
	 */
	boolean pendingReload = false;

	/** 底部按钮部分 */
	private Button refundButton, payButton, cancelButton, sendCertButton, editPlayPersonButton, reBookButton;
	/**
	 * TextView
	 */
	/** 支付方式Y */
	private TextView paymentTypeText;

	/** 订单号Y */
	private TextView orderNumText;

	/** 订单状态Y */
	private TextView orderStatusText;

	/** 订单总价Y */
	private TextView orderMoneyText;

	/**
	 * Heading above the item list. It is set per category to cruise, visa or holiday info, or to
	 * ticket info on the list-order path.
	 */
	private TextView middleTitleText;

	/** 名称标题Y */
	private TextView productNameText;

	/** 游玩时间Y */
	private TextView playDatesText;

	/**
	 * Its trimmed text becomes the page title passed to RouteTravelUrlListener. Both render
	 * methods hide noticeArea itself.
	 */
	private TextView noticeText;

	/** 拨打电话Y */
	private TextView telText;

	/**
	 * For cruise orders roomTypeText shows the sailing period and roomTypeDatesText is hidden.
	 */
	private TextView roomTypeText, roomTypeDatesText;

	/**
	 * The play time falls back to aperiodicDateStr when visitTime is empty, and the create time
	 * shows createdTime.
	 */
	private TextView superOrderPlayTimeText, superOrderCreateTimeText;

	/** 游玩人标题描述*/
	private TextView playPersonTitleText;

	/**
	 * Shows the lock notice text from the response when traveller details are delay-editable and
	 * currently locked.
	 */
	private TextView peoplePlayLockText;

	/**
	 * Shows the order remark, or the user memo on the list-order path.
	 */
	private TextView remarkText;

	/**
	 * int
	 */
	/** 联系人 游玩人 紧急联系人 订购人 数 */
	int contactCount = 0, playPersonCount = 0, emergencyCount = 0, bookerCount = 0;

	/**
	 * List-order bean used when bizType is not "BIZ_VST". requestFinished replaces it with
	 * refreshed data.
	 */
	private MineOrderPageInfo.MineOrderListData mineOrderData;// 我的订单列表对象
	/**
	 * Detail bean used when bizType is "BIZ_VST". It is replaced on refresh and also read by
	 * requestShareSuccessData, PlayPersonEditListener and the rebook check.
	 */
	private RopBaseOrderResponse orderResponse2;
	/**
	 * Order id from the "orderId" argument, sent as the request parameter for every refetch after
	 * a return or a cancel.
	 */
	private String orderId2;
	/**
	 * Shows the express address on visa orders.
	 */
	private TextView materialDeliveryText;
	/** 取消策略文本 */
	 TextView cancelStrategyText;
	/** 展开图标 */
	 ImageView expandIcon;
	/**分割线three*/
	private View lineThreeView;
	/**分割线two*/
	private View lineTwoTopView;
	/**分割线three2*/
	private View lineThreeTwoView;
	/**分割线three3*/
	private View lineThreeThreeView;
	/**分割线two*/
	private View lineTwoView;
	/**分割线five*/
	private View lineFiveView;
	/**取消签略线*/
	private View  lineStrategyView;

	/**
	 * Inflated root, kept for ids looked up at render time (line_three_1, the pass-time views, the
	 * delivery title) and as the anchor of the hotline popup.
	 */
	private View rootView;
	 /**
	  * Visible only for intention orders, as set at the end of bindContacts.
	  */
	 private TextView serviceRemindText;
	 /**付款的总价本身*/
	 private TextView gradationSumText;

	public MineOrderDetailFragment() {
		super();
	}

	/**
	 * 重写父类方法 初始化方法等
	 * 
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments must be present before this point, because readArguments reads the bundle with
		// no null check.
		super.onCreate(savedInstanceState);
		readArguments();
	}

	/** 接收传过来的值 **/
	private void readArguments() {
		// The keys read here are "orderId", "guarantee", "bizType", "orderQueryType",
		// "orderdetailbean" and "tailCode". guarantee decides intention-order handling throughout
		// the fragment.
		Bundle bundle = getArguments();
		orderId2 = bundle.getString("orderId");
		guarantee = bundle.getString("guarantee");
		bizType = bundle.getString("bizType");
		queryType = bundle.getString("orderQueryType");
		LogUtil.log("OrderDetailFragment..orderId:" + orderId2 + ",,bizType:" + bizType + ",,queryType:" + queryType);
		// The same "orderdetailbean" key holds a different type depending on bizType, so the
		// caller must store the type that matches bizType or the cast fails.
		if ("BIZ_VST".equals(bizType)) {
			orderResponse2 = (RopBaseOrderResponse) bundle.getSerializable("orderdetailbean");
		} else {
			mineOrderData = (MineOrderPageInfo.MineOrderListData) bundle.getSerializable("orderdetailbean");
		}
		// Passed only to AppUtil.showOrderTip on the VST path in onActivityCreated.
		tailCode = bundle.getString("tailCode");
	}

	/** 重写父类方法 初始化各组建 **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored before bindViews so the render methods, which run later, can inflate rows.
		this.inflater = inflater;
		 rootView = this.inflater.inflate(R.layout.mine_order_detail_layout, container, false);
		// All view references are cached here. Each id must exist in mine_order_detail_layout, or
		// the matching field stays null and rendering fails when it uses that field.
		bindViews(rootView);
		return rootView;
	}

	private void bindViews(View rootView) {
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);

		contactPersonBigLayout = (LinearLayout) rootView.findViewById(R.id.contact_person_big_area);
		contactPersonLayout = (LinearLayout) rootView.findViewById(R.id.contact_person_area);
		playPersonListLayout = (LinearLayout) rootView.findViewById(R.id.play_person_list);
		playPersonTitleText=(TextView) rootView.findViewById(R.id.play_person_tv);
		playPersonItemLayout = (LinearLayout) rootView.findViewById(R.id.play_person_list_item);
		emergencyBigLayout = (LinearLayout) rootView.findViewById(R.id.emergency_person_big_area);
		emergencyPersonLayout = (LinearLayout) rootView.findViewById(R.id.emergency_person_area);
		lineTwoView = rootView.findViewById(R.id.line_two);
		moneyLayout = (LinearLayout) rootView.findViewById(R.id.order_detail_money_layout);
		bookerBigLayout = (LinearLayout) rootView.findViewById(R.id.ll_booker_big_area);
		bookerLayout = (LinearLayout) rootView.findViewById(R.id.ll_booker);
		visaLayout = (LinearLayout) rootView.findViewById(R.id.order_detail_visa_layout);
		materialDeliveryLayout = (LinearLayout) rootView.findViewById(R.id.material_delivery_method);
		materialDeliveryText = (TextView) rootView.findViewById(R.id.material_delivery_content);
		orderNumText = (TextView) rootView.findViewById(R.id.order_detail_num);
		orderStatusText = (TextView) rootView.findViewById(R.id.order_detail_status);
		orderMoneyText = (TextView) rootView.findViewById(R.id.order_detail_money);
		paymentTypeText = (TextView) rootView.findViewById(R.id.order_detail_paytype);
		middleTitleText = (TextView) rootView.findViewById(R.id.order_detail_middle_titlev7);
		productNameText = (TextView) rootView.findViewById(R.id.order_detail_name);
		playDatesText = (TextView) rootView.findViewById(R.id.order_detail_playdates);
		refundButton = (Button) rootView.findViewById(R.id.refund_v7);
		shipLayout = (LinearLayout) rootView.findViewById(R.id.order_detail_ship_layout);
		roomTypeLayout = (LinearLayout) rootView.findViewById(R.id.order_detail_roomtype_layone);
		roomTypeText = (TextView) rootView.findViewById(R.id.order_detail_roomtype_two);
		roomTypeDatesText = (TextView) rootView.findViewById(R.id.order_detail_roomtype_dates);
		dujiaLayout = (LinearLayout) rootView.findViewById(R.id.order_detail_dujia_layout);
		dujiaNoMarginLayout=(LinearLayout) rootView.findViewById(R.id.order_detail_dujia_layout_no_margin);
		noticeArea = (RelativeLayout) rootView.findViewById(R.id.order_detail_xuzhi_area);
		noticeText = (TextView) rootView.findViewById(R.id.order_detail_xuzhi_tv);
		telArea = (RelativeLayout) rootView.findViewById(R.id.order_detail_tel_area);
		telText = (TextView) rootView.findViewById(R.id.order_detail_tel_tv);
		lineThreeView=rootView.findViewById(R.id.line_three);
		lineThreeTwoView=rootView.findViewById(R.id.line_three_2);
		lineThreeThreeView=rootView.findViewById(R.id.line_three_3);
		lineTwoTopView=rootView.findViewById(R.id.line_two_top);
		lineFiveView=rootView.findViewById(R.id.line_five);
		productNameArea = (RelativeLayout) rootView.findViewById(R.id.order_name_area_v7);
		couponUsageLayout = (LinearLayout) rootView.findViewById(R.id.coupon_usage_area);
		expressPriceLayout = (LinearLayout) rootView.findViewById(R.id.express_price_view);
		cancelButton = (Button) rootView.findViewById(R.id.cancelorder);// 取消订单

		payButton = (Button) rootView.findViewById(R.id.gotopayorder);// / 去支付
		sendCertButton = (Button) rootView.findViewById(R.id.canSendCertBtn);// 重新发送凭证
		buttonAreaLayout = (LinearLayout) rootView.findViewById(R.id.order_detail_btnarea);
		remarkLayout=(LinearLayout) rootView.findViewById(R.id.orderremarkll);
		remarkText=(TextView) rootView.findViewById(R.id.orderremark_content);
		reBookButton=(Button) rootView.findViewById(R.id.reBook);
		superOrderLayout = (LinearLayout) rootView.findViewById(R.id.order_detail_super_layout);
		superOrderPlayTimeText = (TextView) rootView.findViewById(R.id.superorder_play_time_v7);
		superOrderCreateTimeText = (TextView) rootView.findViewById(R.id.superorder_create_time_v7);
		superOrderAddLayout = (LinearLayout) rootView.findViewById(R.id.super_order_addlayout);
		serviceRemindText=(TextView) rootView.findViewById(R.id.txt_service_remind);
		gradationTotalLayout=(LinearLayout) rootView.findViewById(R.id.ll_show_total_price_gradation);
		gradationSumText=(TextView) rootView.findViewById(R.id.order_sum_money_gradation);
		promBuyLayout=(LinearLayout) rootView.findViewById(R.id.order_prombuy_layout_v7);
		promBuyAddLayout=(LinearLayout) rootView.findViewById(R.id.order_prombuy_add_v7);
		meetingPlaceBigLayout=(LinearLayout) rootView.findViewById(R.id.meetingplace_businfo_bigarea);
		meetingPlaceAddLayout=(LinearLayout) rootView.findViewById(R.id.meetingplace_businfo_addly);
		peoplePlayLockLayout=(LinearLayout) rootView.findViewById(R.id.peopleplay_locklayout);
		peoplePlayLockText=(TextView) rootView.findViewById(R.id.peopleplay_locktvtwo);
		peoplePlayBigLayout=(LinearLayout) rootView.findViewById(R.id.peopleplay_big_area);
		peoplePlayAddLayout=(LinearLayout) rootView.findViewById(R.id.peopleplay_addlayout);
		shipPlayPersonLayout=(LinearLayout) rootView.findViewById(R.id.play_person_shipaddlayout);
		editPlayPersonButton=(Button) rootView.findViewById(R.id.editplay_personbtn);
		cancelStrategyLayout = (LinearLayout) rootView.findViewById(R.id.order_cancel_strategy_layout);
		cancelStrategyText = (TextView) rootView.findViewById(R.id.order_cancel_strategy);
		expandIcon = (ImageView) rootView.findViewById(R.id.expand_icon);
		lineStrategyView=rootView.findViewById(R.id.line_strategy);
		standPriceLayout=(LinearLayout) rootView.findViewById(R.id.stand_price_view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.log("OrderDetatil xx  onActivityCreated()...bizType:" + bizType);

		// The first render uses the bean passed in, with no network request. A refetch happens
		// only from onResume or after a cancel.
		if ("BIZ_VST".equals(bizType)) {
			showOrder(orderResponse2);
			AppUtil.showOrderTip(getActivity(), orderResponse2.getFatherCategoryCode(), guarantee, tailCode);
		} else {
			showOrderData(mineOrderData);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners set this flag before starting another screen. Clearing it first limits the
		// refetch to once per return.
		if (pendingReload) {
			pendingReload = false;

			// The refetch uses the order id from the arguments, not the id inside the current
			// bean.
			RequestParams params = new RequestParams();
			LogUtil.log(" onResume orderId:" + orderId2 + ",,,bizType:" + bizType + ",,guarantee:" + guarantee);
			params.put("orderId", orderId2);
			if ("BIZ_VST".equals(bizType)) {
				// Intention-order details come from their own request type and are sent without
				// bizType.
				if (AppUtil.isIntentionOrder(guarantee)) { // 意向单详情
					loadingLayout.requestData(RequestType.MINE_INTENTION_ORDER, params, new q(this));
				} else {
					params.put("bizType", bizType);
					loadingLayout.requestData(RequestType.MINE_ORDER_DETAIL, params, new aa(this));
				}
			} else {
				// Non-VST orders use the book-order detail request, which requestFinished parses
				// into MineOrderListData.
				loadingLayout.requestData(RequestType.MINE_BOOKORDER_ORDERDETAIL, params, new ab(this));
			}
		}
	}
	
	
	
	public void showOrder(RopBaseOrderResponse orderResponse) {

		// showOrder can run more than once, after a refetch, so each container it fills is cleared
		// first and visibility is set on both branches.
		orderNumText.setText("订单号：" + orderResponse.getOrderId());
		orderStatusText.setText(orderResponse.getZhViewOrderStatus());

		String viewStatus = orderResponse.getViewOrderStatus();
		// Status color: gray for CANCEL, PAYED and COMPLETE. Any other status is pink unless the
		// order is unpaid and the pay-to flag is false, which also gives gray. For example, status
		// "UNPAY" with pay-to false and payment status "UNPAY" shows gray.
		if (!"CANCEL".equals(viewStatus) && !"PAYED".equals(viewStatus) && !"COMPLETE".equals(viewStatus)) {
			if (!orderResponse.isPayToAlsaria() && "UNPAY".equals(orderResponse.getPaymentStatus())) {
				orderStatusText.setTextColor(Color.argb(255, 120, 120, 120));
			} else {
				orderStatusText.setTextColor(Color.argb(255, 243, 0, 122));
			}
		} else {
			orderStatusText.setTextColor(Color.argb(255, 120, 120, 120));
		}
		String code = orderResponse.getFatherCategoryCode();
		// For visa orders this block is skipped, so the coupon container is neither cleared nor
		// hidden here.
		if (!"CATEGORY_VISA".equals(code)) {// 签证单没有优惠，不显示优惠区域
			couponUsageLayout.removeAllViews();
			List<ClientOrdOrderAmountItemVo> amountItemVoList = orderResponse.getClientOrdOrderAmountItemVoList();
			LinearLayout amountItem;
			// Only PROMOTION_PRICE and COUPON_PRICE items become rows. Other types hit continue,
			// so a non-empty list can still leave the container empty, and the child-count check
			// below catches that case.
			if (amountItemVoList != null && amountItemVoList.size() > 0) {
				couponUsageLayout.setVisibility(View.VISIBLE);
				for (ClientOrdOrderAmountItemVo orderAmountItemVo : amountItemVoList) {
					amountItem = (LinearLayout) inflater.inflate(R.layout.order_amount_item, null);
					ImageView topLine = (ImageView) amountItem.findViewById(R.id.top_line);
					TextView amountItemTitle = (TextView) amountItem.findViewById(R.id.coupon_usage_title);
					TextView amountItemValue = (TextView) amountItem.findViewById(R.id.coupon_usage_amount);
					ImageView bottomLine = (ImageView) amountItem.findViewById(R.id.bottom_line);
					RelativeLayout amountLayout = (RelativeLayout) amountItem.findViewById(R.id.coupon_usage_layout);
					amountLayout.setPadding(0, 0, 0, 0);
					topLine.setVisibility(View.GONE);
					bottomLine.setVisibility(View.GONE);
					String amountType = orderAmountItemVo.getOrderAmountType();
					if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.PROMOTION_PRICE.name().equals(amountType)) {
						amountItemTitle.setText("优惠活动");
					} else if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.COUPON_PRICE.name().equals(amountType)) {
						amountItemTitle.setText("优惠券");
					} else {
						continue;
					}

					amountItemValue.setTextColor(Color.argb(255, 243, 0, 122));
					// The discount is shown as a negative amount: itemAmountYuan 20 gives "-¥20".
					amountItemValue.setText("-¥" + orderAmountItemVo.getItemAmountYuan());
					couponUsageLayout.addView(amountItem);
				}
			}
			// Hides the container when no item qualified, including the null or empty list case.
			if (couponUsageLayout.getChildCount() == 0) {
				couponUsageLayout.setVisibility(View.GONE);
			}
		}
		
		// The container is made visible and cleared before the row is added, then hidden again if
		// no row was added. addExpressFeeRow reads the coupon container's visibility for its
		// padding, so the coupon step must finish first.
		expressPriceLayout.setVisibility(View.VISIBLE);
		expressPriceLayout.removeAllViews();
		addExpressFeeRow(orderResponse, expressPriceLayout, couponUsageLayout);
		if (expressPriceLayout.getChildCount() == 0) {
			expressPriceLayout.setVisibility(View.GONE);
		}
		// Runs after both the coupon and express steps, because addReductionRow picks its top
		// padding from their final visibility.
		standPriceLayout.setVisibility(View.VISIBLE);
		standPriceLayout.removeAllViews();
		addReductionRow(orderResponse,standPriceLayout,couponUsageLayout, expressPriceLayout);
		if (standPriceLayout.getChildCount() == 0) {
			standPriceLayout.setVisibility(View.GONE);
		}
		
		
		
		// The divider above the amount rows goes only when all three containers are empty.
		if (couponUsageLayout.getChildCount()==0&&expressPriceLayout.getChildCount()==0&&standPriceLayout.getChildCount()==0) {
			lineTwoTopView.setVisibility(View.GONE);
		}
		// Intention orders have no total amount, so both the money row and its divider are hidden.
		if (AppUtil.isIntentionOrder(guarantee)) {
			moneyLayout.setVisibility(View.GONE);
			lineTwoView.setVisibility(View.GONE);
		} else {
			moneyLayout.setVisibility(View.VISIBLE);
			lineTwoView.setVisibility(View.VISIBLE);
			// The span colors from the "¥" to the end of the string. In "总额：¥128" the "¥" is at
			// index 3, so characters 3 to 7 turn pink and the label stays default.
			String amount = "总额：" + "¥" + StringUtils.formatPrice(orderResponse.getOughtAmountYuan() + "");
			SpannableString amountSsb = SpannableString.valueOf(amount);
			amountSsb.setSpan(new ForegroundColorSpan(Color.argb(255, 243, 0, 122)), amount.indexOf("¥"), amount.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderMoneyText.setText(amountSsb);
			//展示阶梯价相关的信息
			if (AppUtil.isGradationOrder(orderResponse)&&!orderResponse.promotedOrder) {
				AppUtil.showGradationTotal(gradationTotalLayout, orderResponse, gradationSumText);
			}else {
				gradationTotalLayout.setVisibility(View.GONE);
			}
		}

		LinearLayout.LayoutParams params = null;
		// Cruise branch: the payment target, the sailing period and one row per non-null item in
		// roomTypeLayout.
		if ("CATEGORY_CRUISE".equals(code)) {// 邮轮相关
		    paymentTypeText.setText("支付方式：" + orderResponse.getZhPaymentTarget());
			middleTitleText.setText("邮轮信息");
			noticeArea.setVisibility(View.GONE);
			lineThreeThreeView.setVisibility(View.GONE);
			roomTypeText.setText("航期：" + orderResponse.getVisitTime());
			roomTypeDatesText.setVisibility(View.GONE);

			shipLayout.setVisibility(View.VISIBLE);
			roomTypeLayout.removeAllViews();
			// Between consecutive items two blank spacer views are added, each as tall as
			// DisplayUtils.px2dip returns for 2, and none after the last item. Three items give 3
			// rows plus 4 spacers, which is 7 children.
			for (int i = 0; i < orderResponse.getOrderItemList().size(); i++) {
				RopOrderItemBaseVo orderItem = (RopOrderItemBaseVo) orderResponse.getOrderItemList().get(i);
				if (orderItem != null) {
					RelativeLayout orderView = (RelativeLayout) inflater.inflate(R.layout.mine_order_detail_single_area, null);
					TextView shortName = (TextView) orderView.findViewById(R.id.shotName);
					TextView amountQuantity = (TextView) orderView.findViewById(R.id.amount_quantity);
					shortName.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
					shortName.setText(orderItem.getSuppGoodsName());
					amountQuantity.setText("×" + orderItem.getQuantity());
					LinearLayout.LayoutParams layparm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					roomTypeLayout.addView(orderView, layparm);

					if (i < orderResponse.getOrderItemList().size() - 1) {
						View ceijun = new View(getActivity());
						int px2dip = DisplayUtils.px2dip(getActivity(), 2);
						LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px2dip);
						roomTypeLayout.addView(ceijun, layParam);
						ceijun = new View(getActivity());
						LinearLayout.LayoutParams layParam2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px2dip);
						roomTypeLayout.addView(ceijun, layParam2);
					}
				}
			}
			// All items null or an empty list leaves no children, so the container is hidden.
			if (roomTypeLayout.getChildCount()==0) {
				roomTypeLayout.setVisibility(View.GONE);
			}
		}  else if ("CATEGORY_VISA".equals(code)) { // 签证
		    // Visa branch: cruise and holiday blocks are hidden, items go to visaLayout, and the
		    // delivery block with its "more" link is shown.
		    paymentTypeText.setText("支付方式：" + orderResponse.getZhPaymentTarget());
			middleTitleText.setText("签证信息");
			noticeArea.setVisibility(View.GONE);
			lineThreeThreeView.setVisibility(View.GONE);
			shipLayout.setVisibility(View.GONE);
			dujiaLayout.setVisibility(View.GONE);

			visaLayout.setVisibility(View.VISIBLE);
			visaLayout.removeAllViews();
			for (int i = 0; i < orderResponse.getOrderItemList().size(); i++) {
				RopOrderItemBaseVo orderItem = (RopOrderItemBaseVo) orderResponse.getOrderItemList().get(i);
				if (orderItem != null) {
					RelativeLayout orderView = (RelativeLayout) inflater.inflate(R.layout.mine_order_detail_single_area, null);
					TextView shortName = (TextView) orderView.findViewById(R.id.shotName);
					TextView amountQuantity = (TextView) orderView.findViewById(R.id.amount_quantity);
					shortName.setTextColor(getActivity().getResources().getColor(R.color.color_333333));

					shortName.setText(orderItem.getSuppGoodsName());
					amountQuantity.setText("×" + orderItem.getQuantity());
					LinearLayout.LayoutParams layparm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					visaLayout.addView(orderView, layparm);

					if (i < orderResponse.getOrderItemList().size() - 1) {
						View ceijun = new View(getActivity());
						int px2dip = DisplayUtils.px2dip(getActivity(), 2);
						LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px2dip);
						visaLayout.addView(ceijun, layParam);

						ceijun = new View(getActivity());
						LinearLayout.LayoutParams layParam2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px2dip);
						visaLayout.addView(ceijun, layParam2);
					}

				}
			}
			// With no item rows, both the container and the divider under it are hidden.
			if (visaLayout.getChildCount()==0) {
				visaLayout.setVisibility(View.GONE);
				lineThreeTwoView.setVisibility(View.GONE);
			}

			materialDeliveryLayout.setVisibility(View.VISIBLE);
			// An empty express address hides both the address text and its title view, and the
			// section itself stays visible.
			if (TextUtils.isEmpty(orderResponse.getExpressAddress())) {
				materialDeliveryText.setVisibility(View.GONE);
				rootView.findViewById(R.id.tv_delivery_address_title).setVisibility(View.GONE);
			} else {
				materialDeliveryText.setText(orderResponse.getExpressAddress());
			}
			
			((RelativeLayout) rootView.findViewById(R.id.material_more_area)).setOnClickListener(new MaterialMoreListener(orderResponse));
		} else {// 度假相关
		    // Holiday branch: it shows the creation date instead of a payment target. Items go
		    // either to grouped category blocks or to flat rows, depending on groupOrderItemMap.
		    paymentTypeText.setText("下单日期：" + orderResponse.getCreateTime());
			middleTitleText.setText("度假信息");
			playDatesText.setVisibility(View.VISIBLE);
			playDatesText.setText("游玩日期：" + orderResponse.getVisitTime());
			noticeArea.setVisibility(View.GONE);
			lineThreeThreeView.setVisibility(View.GONE);

			// Both holiday containers are cleared, because a refetch may switch between the
			// grouped and the flat layout.
			dujiaLayout.setVisibility(View.VISIBLE);
			dujiaLayout.removeAllViews();
			dujiaNoMarginLayout.removeAllViews();
			//联票的条目拆分
			if (orderResponse.groupOrderItemMap != null && orderResponse.groupOrderItemMap.size() > 0) {
				// Grouped blocks draw their own top line, so the divider that sits above the flat
				// list is hidden.
				rootView.findViewById(R.id.line_three_1).setVisibility(View.GONE);
			    // Copying into a LinkedHashMap keeps the server's key order for the categories
			    // that are not prioritized below.
			    Map<String, List<RopOrderItemBaseVo>> orderVoMap = new LinkedHashMap<>(orderResponse.groupOrderItemMap);
			    Map<String, List<RopOrderItemBaseVo>> sortedOrderVoMap = new LinkedHashMap<>();
			    
			    //先移除优先级高的CODE模块并按顺序放到sortedOrderVoMap里面,最后再放入其余模块
			    if (orderVoMap.get("CATEGORY_HOTEL") != null) {
                    // Priority order is hotel, single ticket, ticket, then other ticket, followed
                    // by any remaining keys in their original order. {X, CATEGORY_TICKET,
                    // CATEGORY_HOTEL} becomes HOTEL, TICKET, X.
                    sortedOrderVoMap.put("CATEGORY_HOTEL", orderVoMap.get("CATEGORY_HOTEL"));
                    // These removes change only the local copy of groupOrderItemMap. Afterwards it
                    // holds only the leftover categories, and only sortedOrderVoMap has them all.
                    orderVoMap.remove("CATEGORY_HOTEL");
                }
                if (orderVoMap.get("CATEGORY_SINGLE_TICKET") != null) {
                    sortedOrderVoMap.put("CATEGORY_SINGLE_TICKET", orderVoMap.get("CATEGORY_SINGLE_TICKET"));
                    orderVoMap.remove("CATEGORY_SINGLE_TICKET");
                }
                if (orderVoMap.get("CATEGORY_TICKET") != null) {
                    sortedOrderVoMap.put("CATEGORY_TICKET", orderVoMap.get("CATEGORY_TICKET"));
                    orderVoMap.remove("CATEGORY_TICKET");
                }
                if (orderVoMap.get("CATEGORY_OTHER_TICKET") != null) {
                    sortedOrderVoMap.put("CATEGORY_OTHER_TICKET", orderVoMap.get("CATEGORY_OTHER_TICKET"));
                    orderVoMap.remove("CATEGORY_OTHER_TICKET");
                }
                
                // Only leftover keys remain in orderVoMap, so putAll appends them after the
                // prioritized ones and re-inserts none.
                sortedOrderVoMap.putAll(orderVoMap);
                
                
                LinearLayout itemContainer = null;
				LinearLayout orderView = null;
				View itemView = null;
				params = null;

				TextView tvTitle = null;//标题
				TextView tvProductName = null;
				TextView tvProductOtherInfo = null;
				TextView tvProductStyle = null;//规格信息（ 有可能会为空）
				TextView toTalNum = null;//数量
				// Each entry becomes one titled block containing a row for every item in its list.
				for (Map.Entry<String, List<RopOrderItemBaseVo>> entry : sortedOrderVoMap.entrySet()) {
					// The block is inflated before the null and empty checks, so a skipped entry
					// just discards the unattached view.
					orderView = (LinearLayout) inflater.inflate(R.layout.order_detail_item_container, null);
					tvTitle = (TextView) orderView.findViewById(R.id.tv_order_item_title);
					itemContainer = (LinearLayout) orderView.findViewById(R.id.ll_order_item_container);
					itemContainer.removeAllViews();
					if (null == entry) {
						continue;
					}
					List<RopOrderItemBaseVo> list = entry.getValue();
					if (null == list || list.size() < 1) {
						continue;
					}
					int size = list.size();
					// The row layout differs by category key, and the same key also picks the
					// block title after this loop.
					for (int i = 0; i < size; i++) {//业务处理，例如标题 样式，是否显示 线等
						RopOrderItemBaseVo orderItemBaseVo = list.get(i);
						itemView = inflater.inflate(R.layout.order_detail_item, null);
						tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
						tvProductOtherInfo = (TextView) itemView.findViewById(R.id.tv_product_other_info);
						tvProductStyle = (TextView) itemView.findViewById(R.id.tv_product_style);
						toTalNum = (TextView) itemView.findViewById(R.id.tv_product_number);
						
						// The goods name goes to the style line here. The ticket and default cases
						// then hide that line, so it stays visible only for hotels and only when
						// the name is not empty.
						if (TextUtils.isEmpty(orderItemBaseVo.getSuppGoodsName())) {
							tvProductStyle.setVisibility(View.GONE);
						}else {
							tvProductStyle.setText(orderItemBaseVo.getSuppGoodsName());
						}
						
						switch (entry.getKey()) {
						// The hotel row reads as "visitTime visitDay入住 - leaveTime leaveDay离店".
						// toTalNum is repointed to tv_product_style_info, so quantity 2 and
						// stayNum 3 print "2间3晚" there and tv_product_number keeps its layout
						// text.
						case "CATEGORY_HOTEL":
							String orderDate="";
							orderDate=orderItemBaseVo.getVisitTime()+" "+orderItemBaseVo.visitDay+"入住 - "
									+orderItemBaseVo.leaveTime+" "+orderItemBaseVo.leaveDay+"离店";
							tvProductName.setText(orderItemBaseVo.getProductName());
							tvProductOtherInfo.setText(orderDate);
							toTalNum=(TextView) itemView.findViewById(R.id.tv_product_style_info);
							toTalNum.setText(orderItemBaseVo.getQuantity()+"间"+orderItemBaseVo.stayNum+"晚");
							break;
						// All four ticket kinds share one row style: a use date, a "张" count such
						// as "2张", and the goods name as the product name.
						case "CATEGORY_SINGLE_TICKET":
						case "CATEGORY_TICKET":
						case "CATEGORY_OTHER_TICKET":
						case "CATEGORY_COMB_TICKET":
							
							tvProductOtherInfo.setText("使用日期："+orderItemBaseVo.getVisitTime()+" "+orderItemBaseVo.visitDay);
							toTalNum.setText(orderItemBaseVo.getQuantity()+"张");
							tvProductName.setText(orderItemBaseVo.getSuppGoodsName());
							tvProductStyle.setVisibility(View.GONE);
							
							break;
						// Any other category shows only name and quantity, for example "X2". Only
						// its first row hides the divider line.
						default:
							
							if (i == 0) {
								itemView.findViewById(R.id.view_line).setVisibility(View.GONE);
							}
							//数量的位置显示不同
							toTalNum.setText("X"+orderItemBaseVo.getQuantity());
							tvProductName.setText(orderItemBaseVo.getSuppGoodsName());
							tvProductOtherInfo.setVisibility(View.GONE);
							tvProductStyle.setVisibility(View.GONE);
							itemView.findViewById(R.id.tv_product_style_info).setVisibility(View.GONE);
							break;
						}

						itemContainer.addView(itemView);
					}
					
					String keyTitle ="";
					int visHotDraw=-1;
					// The block title and icon follow the key. A ticket and a single ticket share
					// one title. Unknown keys hide the title.
					switch (entry.getKey()) {
					case "CATEGORY_HOTEL":
						 keyTitle ="酒店信息";
						visHotDraw=R.drawable.holiday_wine_scene_hotel;
						break;
					case "CATEGORY_SINGLE_TICKET":
					case "CATEGORY_TICKET":
						
						 keyTitle ="门票信息";
						visHotDraw=R.drawable.holiday_wine_scene_ticket;
						break;
					case "CATEGORY_OTHER_TICKET":
						keyTitle = "其他票信息";
						visHotDraw = R.drawable.icon_holiday_order_other_ticket;
						break;
					case "CATEGORY_COMB_TICKET":
						keyTitle = "套餐票信息";
						visHotDraw = R.drawable.icon_holiday_order_comb_ticket;
						break;
					default:
						tvTitle.setVisibility(View.GONE);
						break;
					}
					// keyTitle stays empty exactly when visHotDraw stays -1, so the drawable
					// lookup only runs with a real resource id.
					if (!TextUtils.isEmpty(keyTitle)) {
						tvTitle.setText(keyTitle);
						Drawable drawable = ContextCompat.getDrawable(getActivity(), visHotDraw);
						// Bounds must be set before setCompoundDrawables, or the icon would draw
						// at size zero.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tvTitle.setCompoundDrawables(drawable, null, null, null);
					}
					
					//顶部分割线
					if (dujiaNoMarginLayout.getChildCount()<1) {
						// Only the first block added to the container shows its top line, because
						// the check happens before the add.
						orderView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
					}
					params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					dujiaNoMarginLayout.addView(orderView, params);
				}
			}else {
				// The null check in the loop condition makes a null item list produce no rows.
				for (int i = 0; orderResponse.getOrderItemList() != null && i < orderResponse.getOrderItemList().size(); i++) {
					RopOrderItemBaseVo orderItem = (RopOrderItemBaseVo) orderResponse.getOrderItemList().get(i);
					if (orderItem != null) {
						RelativeLayout orderView = (RelativeLayout) inflater.inflate(R.layout.mine_order_detail_single_area, null);
						TextView shortName = (TextView) orderView.findViewById(R.id.shotName);
						TextView amountQuantity = (TextView) orderView.findViewById(R.id.amount_quantity);
						shortName.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
						
						String categoryCode = orderItem.getCategoryCode();
						// Ticket and hotel items get a category prefix. Any other code, or an
						// empty one, shows the bare goods name.
						if (!StringUtils.isEmpty(categoryCode) && "CATEGORY_TICKET".equals(categoryCode)) {
							shortName.setText("门票信息：" + orderItem.getSuppGoodsName());
						} else if (!StringUtils.isEmpty(categoryCode) && "CATEGORY_HOTEL".equals(categoryCode)) {
							shortName.setText("酒店信息：" + orderItem.getSuppGoodsName());
						} else {
							shortName.setText(orderItem.getSuppGoodsName());
						}
						
						amountQuantity.setText("×" + orderItem.getQuantity());
						LinearLayout.LayoutParams layparm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						dujiaLayout.addView(orderView, layparm);
						
						if (i < orderResponse.getOrderItemList().size() - 1) {
							View ceijun = new View(getActivity());
							int px2dip = DisplayUtils.px2dip(getActivity(), 2);
							LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px2dip);
							dujiaLayout.addView(ceijun, layParam);
							
							ceijun = new View(getActivity());
							LinearLayout.LayoutParams layParam2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px2dip);
							dujiaLayout.addView(ceijun, layParam2);
						}
					}
				}
			}
				// In the grouped case dujiaLayout was cleared and never filled, so this check
				// hides it and its divider there as well.
				if (dujiaLayout.getChildCount()==0) {
					dujiaLayout.setVisibility(View.GONE);
					lineThreeTwoView.setVisibility(View.GONE);
				}
		}

		// The product name and its area both open the product page through ShowProductDetail.
		productNameText.setText(orderResponse.getProductName());
		productNameArea.setOnClickListener(new ShowProductDetail(orderResponse));
		productNameText.setOnClickListener(new ShowProductDetail(orderResponse));

		// The notice text is read when this line runs and becomes the title of the web page opened
		// on click. An empty route URL makes that click do nothing.
		String title = "" + noticeText.getText().toString().trim();
		noticeArea.setOnClickListener(new RouteTravelUrlListener(title, orderResponse.getRouteTravelUrl()));// 特别提示
		noticeText.setOnClickListener(new RouteTravelUrlListener(title, orderResponse.getRouteTravelUrl()));// 特别提示

		// 客服电话
		telText.setText("客服电话：4000-123-456");

		telArea.setOnClickListener(new HotlineClickListener());// 客服电话
		telText.setOnClickListener(new HotlineClickListener());// 客服电话

		// The cancel policy block appears only when routeCancelStrategy is not empty. The icon tag
		// starts as false before the block's click listener is set.
		if(StringUtils.isNotEmpty(orderResponse.routeCancelStrategy)){
			cancelStrategyLayout.setVisibility(View.VISIBLE);
			cancelStrategyText.setText(orderResponse.routeCancelStrategy);
			
			cancelStrategyText.getViewTreeObserver().addOnGlobalLayoutListener(new ac(this));
			
			// 注册展开/收起点击事件
			expandIcon.setTag(false);
			cancelStrategyLayout.setOnClickListener(new ad(this));
		}else{
			cancelStrategyLayout.setVisibility(View.GONE);
		}

		// 按钮区域
		refundButton.setTag(orderResponse);
		// The counter starts at 6, one for each of refund, cancel, edit traveller, pay, send
		// certificate and rebook, and each hidden button subtracts one. If only pay is visible the
		// count is 6 - 5 = 1 and the bar stays shown.
		int btnNumber = 6;
		// When the refund button is shown, its background is gray for a VST order flagged gray,
		// and the normal pay style otherwise.
		if(orderResponse.isShowRefundOnlineBtn()){
			refundButton.setVisibility(View.VISIBLE);

			if (orderResponse.isGreyBtn() && "BIZ_VST".equals(orderResponse.getBizType())) {
				DisplayUtils.setBackground(refundButton, getResources().getDrawable(R.drawable.v7_order_anoclick));
			} else {
				DisplayUtils.setBackground(refundButton, getResources().getDrawable(R.drawable.mine_v7order_gopay));
			}
		}else {
			refundButton.setVisibility(View.GONE);
			btnNumber--;
		}
		// The listener is set even when the button is hidden. The tag set above carries the order
		// for it.
		refundButton.setOnClickListener(new af(this));// 退款

		if (orderResponse.isCanCancel()) {
			cancelButton.setVisibility(View.VISIBLE);
			// The second argument is the gradation check. CancelOrderListner stores it as
			// intentionOrder, where it picks the alternate dialog message and hides the dialog's
			// cancel button.
			cancelButton.setOnClickListener(new CancelOrderListner(orderResponse, AppUtil.isGradationOrder(orderResponse)));
			cancelButton.setText("取消订单");
		} else {
			cancelButton.setVisibility(View.GONE);
			btnNumber--;
		}
		
		// Editing travellers needs a category that allows it, the delay flag on, and the lock flag
		// off.
		if (AppUtil.canEditPlayPerson(orderResponse.getFatherCategoryCode())&&orderResponse.isTraveDelayFlag()&&!orderResponse.isTraveLockFlag()) {
			editPlayPersonButton.setVisibility(View.VISIBLE);
			editPlayPersonButton.setOnClickListener(new PlayPersonContactListener(orderResponse.getOrderId(),orderResponse.getOrderPersonList()));
			
		}else {
			editPlayPersonButton.setVisibility(View.GONE);
			btnNumber--;
		}

		
		// The first matching condition wins. Payable with the pay-to flag set gives an active
		// button. Not payable while resource confirmation is in progress gives a gray button with
		// no listener, and that still counts as visible.
		if (orderResponse.isCanToPay() && orderResponse.isPayToAlsaria()) {
			payButton.setVisibility(View.VISIBLE);
			payButton.setText("去支付");
			DisplayUtils.setBackground(payButton, getActivity().getResources().getDrawable(R.drawable.mine_v7order_gopay));
			payButton.setOnClickListener(new BookOrderPay(orderResponse));

		} else if (!orderResponse.isCanToPay() && orderResponse.isNeedResourceConfirm() && orderResponse.resourceConfirming() && orderResponse.isPayToAlsaria()) {
			payButton.setVisibility(View.VISIBLE);
			payButton.setText("去支付");
			DisplayUtils.setBackground(payButton, getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
		} else if (orderResponse.isCanToPay() && orderResponse.isNeedResourceConfirm() && orderResponse.resourceFonfirmLack()) {
			// A payable order whose resource confirmation is lacking has no pay button. The two
			// remaining branches also hide it.
			payButton.setVisibility(View.GONE);
			btnNumber--;
		}else if (!"PAYED".equals(viewStatus) && !"COMPLETE".equals(viewStatus)) {
			payButton.setVisibility(View.GONE);
			btnNumber--;
		}else {
			payButton.setVisibility(View.GONE);
			btnNumber--;
		}
		
		// A visible certificate button is not subtracted from the counter. requestShareSuccessData
		// shows it and sets its label and listener.
		if (orderResponse.isCanSendCert()) {
			// 重新发送凭证需要判断是否需要限制在N中只能发送一次
			requestShareSuccessData();
		} else {
			sendCertButton.setVisibility(View.GONE);
			btnNumber--;
		}

		// The rebook check reads the route biz type from orderResponse2, not from the
		// orderResponse parameter.
		if (("PAYED".equals(viewStatus)||"CANCEL".equals(viewStatus)||"COMPLETE".equals(viewStatus))&&AppUtil.isDomesticRoute(orderResponse2.getRouteBizType())) {
			reBookButton.setOnClickListener(new ShowProductDetail(orderResponse));
		}else {
			reBookButton.setVisibility(View.GONE);
			btnNumber--;
		}

		LogUtil.logDebug("orderdetailFragment btnNumber:" + btnNumber);
		// With no buttons the bar and its divider are hidden. If the cancel policy block is
		// visible, lineThreeView replaces the policy divider below it.
		if (btnNumber == 0) {
			buttonAreaLayout.setVisibility(View.GONE);
			lineFiveView.setVisibility(View.GONE);
			if (cancelStrategyLayout.getVisibility()==View.VISIBLE) {
				lineStrategyView.setVisibility(View.GONE);
				//分割线显示
				lineThreeView.setVisibility(View.VISIBLE);
			}else {
				lineThreeView.setVisibility(View.GONE);
			}
		} else {
			buttonAreaLayout.setVisibility(View.VISIBLE);
		}
		
			// The section binders run after the buttons. Each one clears its own container first,
			// so they can run again on every refetch.
			bindMeetingPlace(orderResponse);

		// 联系人信息
			bindContacts(orderResponse, params, code);

			// Shown only when the delay flag is set and traveller confirmations exist.
			bindPeoplePlay(orderResponse);
		
		// For visa orders this runs again over the delivery block the visa branch already set,
		// writing the same address.
		bindMaterialDelivery(orderResponse);
		
		//添加订单备注相关的展示
			bindRemark(orderResponse);
		
	
		// The present list is rebuilt from scratch on each render. A null or empty list hides the
		// section.
		if (orderResponse.getPromBuyPresentList()!=null&&orderResponse.getPromBuyPresentList().size()>0) {
			promBuyLayout.setVisibility(View.VISIBLE);
		
			PromBuyView promBuyView = new PromBuyView(this.getActivity(),orderResponse.getPromBuyPresentList());
			promBuyAddLayout.removeAllViews();
			promBuyAddLayout.addView(promBuyView);
		}else {
			promBuyLayout.setVisibility(View.GONE);
		}
		// The inherited loadOrderData hook runs last, after every view has been bound.
		loadOrderData(orderResponse);
	}


	/**
	 * queryType "VISA" shows the delivery block even when the category code is not the visa
	 * category.
	 */
	private void bindMaterialDelivery(RopBaseOrderResponse orderResponse) {
		if ("VISA".equals(queryType) || "CATEGORY_VISA".equals(orderResponse.getFatherCategoryCode())) {
			materialDeliveryLayout.setVisibility(View.VISIBLE);
			materialDeliveryText.setText(orderResponse.getExpressAddress());

			// This attaches to the "material_more" view, while the visa branch of showOrder uses
			// the separate "material_more_area" view.
			rootView.findViewById(R.id.material_more).setOnClickListener(new ae(this,orderResponse));
		} else {
			materialDeliveryLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The meeting-place view appears only if the bus stop map has a non-empty "frontBusStop" or
	 * "backBusStop" entry.
	 */
	private void  bindMeetingPlace(RopBaseOrderResponse orderResponse ){
		MeetingPlaceView meetingPlaceView ;
		Map<String, Map<String, String>> mapData=orderResponse.getBusStopInfo();
		// A null or empty outer map hides the section straight away.
		if (!(mapData==null||mapData.size()<=0)) {
		String key="frontBusStop";
		Map<String, String> frontMap=mapData.get(key);
		String backKey="backBusStop";
		Map<String, String> backMap=mapData.get(backKey);
		// viewShow true means hide. With {frontBusStop: {}, backBusStop: {k: v}} the back map is
		// non-empty, viewShow becomes false, and the view is built.
		boolean viewShow=true;
		// Other keys in the map do not affect visibility, but the whole map is passed to
		// MeetingPlaceView.
		if ((frontMap!= null && frontMap.size() > 0) ||(backMap!=null&&backMap.size()>0)) {
			viewShow=false;
		} 
			LogUtil.log("initMeetingPlaceData viewShow:"+viewShow);
			if (viewShow) {
				meetingPlaceBigLayout.setVisibility(View.GONE);
			}else {
				meetingPlaceBigLayout.setVisibility(View.VISIBLE);
				meetingPlaceView = new MeetingPlaceView(getActivity(), mapData);
				meetingPlaceAddLayout.removeAllViews();
				meetingPlaceAddLayout.addView(meetingPlaceView);
			}
		}else {
			meetingPlaceBigLayout.setVisibility(View.GONE);
		}
		
		
	}
	
	
	/**
	 * Rebuilds the four person sections from getOrderPersonList, which must not be null. Types
	 * other than CONTACT, TRAVELLER, EMERGENCY and BOOK are skipped.
	 */
	private void bindContacts(RopBaseOrderResponse orderResponse,LinearLayout.LayoutParams params,String code) {
		//判断展示联系人的界面
			contactPersonLayout.removeAllViews();
			// The counters are reset to zero so that each section's first row gets index 0 and
			// hides its top divider.
			contactCount = 0;
			playPersonItemLayout.removeAllViews();
			shipPlayPersonLayout.removeAllViews();
			playPersonCount = 0;
			emergencyPersonLayout.removeAllViews();
			emergencyCount = 0;
			bookerLayout.removeAllViews();
			bookerCount = 0;
			LinearLayout personLayout = null;

			// The delay flag enables per-traveller editing, and the lock flag plus lock text
			// decide whether a lock notice replaces the edit entry.
			boolean delayType=orderResponse.isTraveDelayFlag();
			boolean lockType=orderResponse.isTraveLockFlag();
			String lockText=orderResponse.isTraveLockCopy();
			// Only the cruise category uses the ship-style traveller view. Every other code takes
			// the ordinary row path.
			String codeTypestr="";
			if ("CATEGORY_CRUISE".equals(code)) {
				codeTypestr="CRUISE";
			}else {
				codeTypestr="OTHER";
			}
			String orderIdStr=orderResponse.getOrderId();
			LogUtil.logInfo("initContactData() codeTypestr:"+codeTypestr+",,traveDelayFlag:"+delayType+",,traveLockFlag:"+lockType+",,orderIdStr:"+orderIdStr);
			LinearLayout.LayoutParams paramsCopy = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The same layout params object is reused for every added row.
			for (RopOrdPersonBaseVo orderPersonBaseVo : orderResponse.getOrderPersonList()) {
				String personType = orderPersonBaseVo.getPersonType();
				String lockStatusTime=null;
				// Contacts, emergency contacts and bookers never get an edit entry, because
				// showPlayEdit is passed as false.
				if ("CONTACT".equals(personType)) {
					personLayout = createPersonView(orderPersonBaseVo, contactCount,false,null,null);
					contactPersonLayout.addView(personLayout, paramsCopy);
					contactCount++;
		    	}else if ("TRAVELLER".equals(personType)) {
		    		//游玩人
		    		
		    		if ("CATEGORY_VISA".equals(code)) {
		    			// Visa travellers are labelled as visa applicants. The title is written
		    			// again for each traveller with the same value.
		    			playPersonTitleText.setText("办签人信息");
					}else {
						playPersonTitleText.setText("游玩人信息");
					}
		    		
		    		// lockStatusTime is "LOCK" or "NOTLOCK" when the delay flag is set and stays
		    		// null otherwise. createPersonView hides the edit entry only for "LOCK".
		    		if (delayType) {
						if (lockType) {
							peoplePlayLockLayout.setVisibility(View.VISIBLE);
							peoplePlayLockText.setText(lockText);
							lockStatusTime="LOCK";
						}else {
							peoplePlayLockLayout.setVisibility(View.GONE);
							lockStatusTime="NOTLOCK";
						}
					}else {
						peoplePlayLockLayout.setVisibility(View.GONE);
					}
		    		
		    		// Cruise travellers go to shipPlayPersonLayout and the ordinary list is
		    		// hidden. The choice is repeated per traveller and always lands the same way
		    		// within one order.
		    		if ("CRUISE".equals(codeTypestr)) {
		    			shipPlayPersonLayout.setVisibility(View.VISIBLE);
		    			
		    			playPersonItemLayout.setVisibility(View.GONE);
		    			
		    			// playPersonCount is passed as the traveller's index, just as the row path
		    			// passes it for divider placement.
		    			ShipPlayManView shipPlayManView=new ShipPlayManView(getActivity(),orderPersonBaseVo,playPersonCount);
		    			shipPlayPersonLayout.addView(shipPlayManView);
		    		
					}else {
						shipPlayPersonLayout.setVisibility(View.GONE);
						
						playPersonItemLayout.setVisibility(View.VISIBLE);
						personLayout = createPersonView(orderPersonBaseVo, playPersonCount,delayType,lockStatusTime,orderIdStr);
						playPersonItemLayout.addView(personLayout, paramsCopy);
					}
					// The count rises for both view styles, so playPersonListLayout shows whenever
					// any traveller exists.
					playPersonCount++;
				} else if ("EMERGENCY".equals(personType)) {
		    		//紧急联系人
					personLayout = createPersonView(orderPersonBaseVo, emergencyCount,false,null,null);
					emergencyPersonLayout.addView(personLayout, paramsCopy);
					emergencyCount++;
				} else if ("BOOK".equals(personType)) {
					personLayout = createPersonView(orderPersonBaseVo, bookerCount,false,null,null);
					bookerLayout.addView(personLayout, paramsCopy);
					bookerCount++;
				}
			}
			// Each outer section shows only if at least one person of its type was added.
			if (contactCount <= 0) {
				contactPersonBigLayout.setVisibility(View.GONE);
			} else {
				contactPersonBigLayout.setVisibility(View.VISIBLE);
			}
			
			if (playPersonCount <= 0) {
				playPersonListLayout.setVisibility(View.GONE);
			} else {
				playPersonListLayout.setVisibility(View.VISIBLE);
			}

			if (emergencyCount <= 0) {
				emergencyBigLayout.setVisibility(View.GONE);
			} else {
				emergencyBigLayout.setVisibility(View.VISIBLE);
			}
			
			// The booker section hides both its outer and inner layouts, unlike the other
			// sections, which toggle only the outer one.
			if (bookerCount <= 0) {
				bookerBigLayout.setVisibility(View.GONE);
				bookerLayout.setVisibility(View.GONE);
			} else {
				bookerBigLayout.setVisibility(View.VISIBLE);
				bookerLayout.setVisibility(View.VISIBLE);
			}
			
			// The service reminder follows the intention-order check and not the person data.
			if (AppUtil.isIntentionOrder(guarantee)) {
				serviceRemindText.setVisibility(View.VISIBLE);
			}else {
				serviceRemindText.setVisibility(View.GONE);
			}
			
	}
	
	/**
	 * The traveller confirmation block needs both the delay flag and a non-empty confirmation
	 * list. Otherwise it is hidden.
	 */
	private void bindPeoplePlay(RopBaseOrderResponse orderResponse){
		LogUtil.logInfo("initPeoplePlayInfo() flag:"+orderResponse.isTraveDelayFlag());
		if (orderResponse.isTraveDelayFlag()) {
		List<TravellerConfirmsVo> confirmsVo=orderResponse.getTravellerConfirms();
					if ((confirmsVo==null||confirmsVo.size()<=0)) {
						peoplePlayBigLayout.setVisibility(View.GONE);
					}else {
						peoplePlayBigLayout.setVisibility(View.VISIBLE);
						InfoConfirmsView infoConfirmsView=new InfoConfirmsView(getActivity(),confirmsVo);
						peoplePlayAddLayout.removeAllViews();
						peoplePlayAddLayout.addView(infoConfirmsView);
					}
				}else {
					peoplePlayBigLayout.setVisibility(View.GONE);
    			}
	}
	
	/**
	 * An empty remark hides the whole remark block, so no empty label is left on screen.
	 */
	private void bindRemark(RopBaseOrderResponse orderResponse){
		
		String remark=orderResponse.getRemark();
		if (StringUtils.isEmpty(remark)) {
			remarkLayout.setVisibility(View.GONE);
		}else {
			remarkLayout.setVisibility(View.VISIBLE);
			remarkText.setText(remark);
		}
	}
	
	
	
	
	
	/**
	 * A new popup is created on each hotline click and replaces any earlier reference.
	 */
	HotlinePopupWindow hotlinePopup;
	/**
	 * Shared click listener passed to every hotline popup created below.
	 */
	private OnClickListener dialogClickListener = new ag(this);// 客服电话弹出框

	private class HotlineClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Every click handler in this fragment brackets its work between the trace engine's
			// enter and exit calls.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			StatisticsUtil.onEvent(getActivity(), "WD062");
			showHotlinePopup();
			NBSEventTraceEngine.onClickEventExit();
		}

	}

	/**
	 * The popup is anchored to rootView at bottom center, so it needs onCreateView to have run.
	 */
	private void showHotlinePopup() {
		hotlinePopup = new HotlinePopupWindow(getActivity(), dialogClickListener,null);
		hotlinePopup.getPhoneText().setText("4000-123-456");
		hotlinePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Captures the title and URL when the listener is built, so a later change to the notice text
	 * does not affect it.
	 */
	private class RouteTravelUrlListener implements OnClickListener {
		String title = "", url = "";

		public RouteTravelUrlListener(String title, String url) {
			this.title = title;
			this.url = url;
		}

		@Override
		public void onClick(View arg0) {
			NBSEventTraceEngine.onClickEventEnter(arg0, this);
			// With an empty URL the handler returns early and still calls the exit hook, which
			// keeps enter and exit paired.
			if (StringUtils.isEmpty(this.url)) {
				NBSEventTraceEngine.onClickEventExit();
			    return;
			}
			StatisticsUtil.onEvent(getActivity(), "WD063");
			Intent webViewActivity = new Intent(getActivity(), WebViewActivity.class);
			webViewActivity.putExtra("title", title);
			webViewActivity.putExtra("url", url);
			startActivity(webViewActivity);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	
	/**
	 * Opens visa material details for the order's main item, identified by its goods id.
	 */
	private class MaterialMoreListener implements OnClickListener {
		RopBaseOrderResponse orderResponse;
		public MaterialMoreListener(RopBaseOrderResponse orderResponse) {
			this.orderResponse = orderResponse;
		}
		@Override
		public void onClick(View arg0) {
			NBSEventTraceEngine.onClickEventEnter(arg0, this);
			Bundle bundle = new Bundle();
			// Needs getMainClientOrderItemBaseVo to be non-null to read the goods id.
			bundle.putString("goodsId", orderResponse.getMainClientOrderItemBaseVo().getSuppGoodsId());
			DetailLauncher.openVisaMaterial(MineOrderDetailFragment.this.getActivity(), bundle);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * The branch is picked by comparing request_action with each request type's method name. An
	 * unmatched action is only logged.
	 */
	public void requestFinished(String resultStr, String request_action) {
		LogUtil.log("response is:" + resultStr);
		if (RequestType.MINE_BOOKORDER_ORDERDETAIL.getMethod().equals(request_action)) {
			// A placeholder bean is created first. It is replaced and redrawn only when the
			// response parses with code "1" and carries data, so a bad response leaves the screen
			// as it was.
			if (mineOrderData == null) {
				mineOrderData = new MineOrderListData();
			}

			MineOrderPageInfo personLists = JsonUtil.fromJson(resultStr, MineOrderPageInfo.class);
			// The list-order response marks success with the string code "1".
			if (personLists != null && "1".equals(personLists.code) && personLists.mineOrderListData != null) {
				mineOrderData = personLists.mineOrderListData;
				showOrderData(mineOrderData);
			}
		} else if (RequestType.MINE_ORDER_DETAIL.getMethod().equals(request_action) || RequestType.MINE_INTENTION_ORDER.getMethod().equals(request_action) ) {
			
			// Same pattern for the VST detail and intention detail responses. Both parse into
			// CommonModel, where success is the integer code 1.
			if (orderResponse2 == null) {
				orderResponse2 = new RopBaseOrderResponse();
			}
			// The parse type comes from a type token, so the parsed data can be cast to
			// RopBaseOrderResponse.
			CommonModel personLists = (CommonModel) JsonUtil.fromJsonType(resultStr, new ah(this).getType());
			if (personLists != null && personLists.getCode() == 1 &&  null != personLists.data) {
				orderResponse2 = (RopBaseOrderResponse) personLists.data;
				showOrder(orderResponse2);
			}
		} else if (RequestType.MINE_CANCEL_INTENTION_ORDER.getMethod().equals(request_action)) {
			// 取消意向单
			CommonModel commonModel = (CommonModel) JsonUtil.fromJsonType(resultStr, new r(this).getType());
			// After a successful intention cancel the intention detail is fetched again. Failure
			// shows the server message, or a default text when parsing fails.
			if (commonModel != null&& commonModel.getCode() == 1) {
				ToastUtil.show(getActivity(), "订单取消成功！", true);
				RequestParams params = new RequestParams();
				params.put("orderId", orderId2);
				loadingLayout.requestData(RequestType.MINE_INTENTION_ORDER, params, new s(this));
			}else if (commonModel != null) {
				ToastUtil.show(getActivity(), commonModel.getMessage(), false);
			} else {
				ToastUtil.show(getActivity(), "订单取消失败！", false);
			}
		} else if (RequestType.MINE_ORDER_CANCEL.getMethod().equals(request_action) 
				|| RequestType.MINE_ORDER_CANCEL_SUPER.getMethod().equals(request_action)) {
			// 取消订单
			if ("BIZ_VST".equals(bizType)) {
				// Both cancel actions land here. The response format follows bizType: CommonModel
				// with integer code 1 for VST, and LoginGetSessionInfo with string code "1"
				// otherwise.
				CommonModel commonModel = (CommonModel) JsonUtil.fromJsonType(resultStr, new t(this).getType());
				if (commonModel != null && commonModel.getCode() == 1) {
					ToastUtil.show(getActivity(), "订单取消成功！", true);
					RequestParams params = new RequestParams();
					params.put("orderId", orderId2);
					params.put("bizType", bizType);
					loadingLayout.requestData(RequestType.MINE_ORDER_DETAIL, params, new u_2(this));
				}else if (commonModel != null) {
					ToastUtil.show(getActivity(), commonModel.getMessage(), false);
				} else {
					ToastUtil.show(getActivity(), "订单取消失败！", false);
				}
			}else {
				// On success the non-VST path refetches through the book-order detail request,
				// which ends in showOrderData.
				LoginGetSessionInfo sessionInfo = JsonUtil.fromJson(resultStr, LoginGetSessionInfo.class);
				if (sessionInfo != null && sessionInfo.code.equals("1")) {
					ToastUtil.show(getActivity(), "订单取消成功！", true);
					RequestParams params = new RequestParams();
					params.put("orderId", orderId2);
					loadingLayout.requestData(RequestType.MINE_BOOKORDER_ORDERDETAIL, params, new v(this));
				} else if (sessionInfo != null) {
					ToastUtil.show(getActivity(), sessionInfo.message, false);
				} else {
					ToastUtil.show(getActivity(), "订单取消失败！", false);
				}
			}
			
		}
	}

	/**
	 * Failures are only printed and leave the views unchanged.
	 */
	@Override
	public void requestFailure(Throwable error) {
		error.printStackTrace();
	}

	/**
	 * Renders the list-order bean. It reuses the same views as showOrder, but with its own status
	 * names, only four buttons and no category-specific item sections.
	 */
	private void showOrderData(MineOrderPageInfo.MineOrderListData itemOrder) {
		orderNumText.setText("订单号：" + itemOrder.orderId);
		orderStatusText.setText(itemOrder.zhOrderViewState);
		String viewStatus = itemOrder.orderViewStatus;
		// Pink for any status outside CANCEL, PAYED, TOSUPPLIER and FINISHED. The next check can
		// then turn an "UNPAY" order gray when its pay target is not the platform's own value.
		if (!"CANCEL".equals(viewStatus) && !"PAYED".equals(viewStatus) && !"TOSUPPLIER".equals(viewStatus) && !"FINISHED".equals(viewStatus)) {
			orderStatusText.setTextColor(Color.argb(255, 243, 0, 122));
		} else {
			orderStatusText.setTextColor(Color.argb(255, 120, 120, 120));
		}

		if (!"TOLVMAMA".equals(itemOrder.payTarget) && "UNPAY".equals(viewStatus)) {
			orderStatusText.setTextColor(Color.argb(255, 120, 120, 120));
		}

		// 优惠
		couponUsageLayout.setVisibility(View.VISIBLE);
		// Only the exact string "0" counts as no coupon. "0.00" still produces a row reading
		// "¥-0.00".
		couponUsageLayout.removeAllViews();
		String couponAmount = itemOrder.couponUsageAmount;
		// With no coupon, the container and the divider above the amounts are both hidden.
		if (!StringUtils.isEmpty(couponAmount) && !couponAmount.equals("0")) {
			LinearLayout amountItem = (LinearLayout) inflater.inflate(R.layout.order_amount_item, null);
			ImageView topLine = (ImageView) amountItem.findViewById(R.id.top_line);
			TextView amountItemValue = (TextView) amountItem.findViewById(R.id.coupon_usage_amount);
			ImageView bottomLine = (ImageView) amountItem.findViewById(R.id.bottom_line);
			topLine.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
			amountItemValue.setTextColor(Color.argb(255, 243, 0, 122));
			amountItemValue.setText("¥-" + couponAmount);
			couponUsageLayout.addView(amountItem);
		} else {
			couponUsageLayout.setVisibility(View.GONE);
			lineTwoTopView.setVisibility(View.GONE);
		}

		// Same highlight rule as the VST total: the span runs from the "¥" to the end of the text.
		String amount = "订单总额：" + "¥" + StringUtils.formatPrice(itemOrder.amount);
		SpannableString amountSsb = SpannableString.valueOf(amount);
		amountSsb.setSpan(new ForegroundColorSpan(Color.argb(255, 243, 0, 122)), amount.indexOf("¥"), amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		orderMoneyText.setText(amountSsb);

		paymentTypeText.setText("支付方式：" + itemOrder.zhPaymentTarget);

		superOrderLayout.setVisibility(View.VISIBLE);
		// Play time falls back to the aperiodic date string when visitTime is empty.
		if (!StringUtils.isEmpty(itemOrder.visitTime)) {
			superOrderPlayTimeText.setText("游玩时间：" + itemOrder.visitTime);
		} else {
			superOrderPlayTimeText.setText("游玩时间：" + itemOrder.aperiodicDateStr);
		}
		
		TextView latestPassTimeText = (TextView)rootView.findViewById(R.id.latest_pass_time);
		TextView earliestPassTimeText = (TextView)rootView.findViewById(R.id.earliest_pass_time);
		// Earliest and latest entry times appear only for orders made today whose main product
		// type matches the ticket code.
		if(itemOrder.todayOrder && QueryType.ProductType.TICKET.getCode().equals(itemOrder.mainProductType)){
			latestPassTimeText.setText("最晚入园时间："+itemOrder.latestPassTime);
			latestPassTimeText.setVisibility(View.VISIBLE);
			earliestPassTimeText.setText("最早入园时间："+itemOrder.earliestPassTime);
			earliestPassTimeText.setVisibility(View.VISIBLE);
		}else{
			latestPassTimeText.setVisibility(View.GONE);
			earliestPassTimeText.setVisibility(View.GONE);
		}
		
		superOrderCreateTimeText.setText("下单时间：" + itemOrder.createdTime);

		// 按钮区域
		int btnNumber = 4;
		// The counter starts at 4 for refund, cancel, pay and send certificate. Each hidden button
		// subtracts one.
		refundButton.setTag(itemOrder);
		if(itemOrder.shouwRefundOnlineBtn){
			refundButton.setVisibility(View.VISIBLE);
		}else {
			refundButton.setVisibility(View.GONE);
			btnNumber--;
		}
		// The refund listener is attached whether or not the button is shown. The tag set above
		// carries the order for it.
		refundButton.setOnClickListener(new w(this));// 退款

		// A cancelled order forces the count to 0, which hides the bar. The cancel, pay and
		// send-certificate buttons are then left as they were, and the bar hides them.
		if ("CANCEL".equals(itemOrder.orderViewStatus)) {
			btnNumber = 0;
		} else {
			if (itemOrder.canCancel) {
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setOnClickListener(new CancelOrderListner(itemOrder, false));
				cancelButton.setText("取消订单");
			} else {
				cancelButton.setVisibility(View.GONE);
				btnNumber--;
			}

			// The first matching condition wins. An unconfirmed e-contract on a ROUTE order turns
			// the pay button into a sign button, which uses the same pay listener.
			if (itemOrder.needEContract && !itemOrder.isEContractConfirmed && "ROUTE".equals(itemOrder.mainProductType)) {
				payButton.setVisibility(View.VISIBLE);
				payButton.setText("去签约");
				payButton.setOnClickListener(new BookOrderPay(itemOrder));
			} else if (!itemOrder.canToPay && itemOrder.needResourceConfirm && itemOrder.resourceConfirming()&& "TOLVMAMA".equals(itemOrder.payTarget)) {
				// While resources are being confirmed, the pay button shows gray with no listener
				// and still counts as visible.
				payButton.setVisibility(View.VISIBLE);
				payButton.setText("去支付");
				DisplayUtils.setBackground(payButton, getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
			} else if (itemOrder.canToPay && itemOrder.needResourceConfirm && itemOrder.resourceFonfirmLack()) {
				payButton.setVisibility(View.GONE);
				btnNumber--;
			}else if (!itemOrder.canToPay && "UNVERIFIED".equals(itemOrder.orderViewStatus)&& "TOLVMAMA".equals(itemOrder.payTarget)) {
				payButton.setVisibility(View.VISIBLE);
				payButton.setText("去支付");
				DisplayUtils.setBackground(payButton, getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
			}else if (itemOrder.canToPay && "TOLVMAMA".equals(itemOrder.payTarget)) {
				payButton.setVisibility(View.VISIBLE);
				payButton.setText("去支付");
				DisplayUtils.setBackground(payButton, getActivity().getResources().getDrawable(R.drawable.mine_v7order_gopay));
				payButton.setOnClickListener(new BookOrderPay(itemOrder));
			} else {
				payButton.setVisibility(View.GONE);
				btnNumber--;
			}
			
			// As in showOrder, a visible certificate button is not subtracted;
			// requestShareSuccessData sets it up.
			if (itemOrder.canSendCert) {
				requestShareSuccessData();
			} else {
				sendCertButton.setVisibility(View.GONE);
				btnNumber--;
			}

		}

		// Unlike showOrder, this path leaves the cancel policy dividers untouched when the bar
		// hides.
		if (btnNumber == 0) {
			buttonAreaLayout.setVisibility(View.GONE);
			lineFiveView.setVisibility(View.GONE);
		} else {
			buttonAreaLayout.setVisibility(View.VISIBLE);
		}
		// end 按钮区域

		if ("TICKET".equals(itemOrder.mainProductType)) {
			// The heading follows mainProductType: "TICKET" gets ticket info and anything else
			// holiday info.
			middleTitleText.setText("门票信息");
		} else {
			middleTitleText.setText("度假信息");
		}

		// 底部标题
		productNameText.setText(itemOrder.productName);
		// Product clicks use the list-order branch of ShowProductDetail, which chooses a screen
		// from mainProductType.
		productNameArea.setOnClickListener(new ShowProductDetail(itemOrder));
		productNameText.setOnClickListener(new ShowProductDetail(itemOrder));

		// The list-order layout has no notice, hotline or divider rows, so all of them are hidden.
		noticeArea.setVisibility(View.GONE);
		telArea.setVisibility(View.GONE);
		lineThreeTwoView.setVisibility(View.GONE);
		View line = rootView.findViewById(R.id.line_three_1);
		View line2 = rootView.findViewById(R.id.line_three_3);
		line2.setVisibility(View.GONE);

		superOrderAddLayout.setVisibility(View.VISIBLE);
		superOrderAddLayout.removeAllViews();
		// itemOrder.orderItem must not be null. Each row reads price and quantity, for example
		// price 50 and quantity 2 give "¥50×2".
		int num=itemOrder.orderItem.size();
		for (int i = 0; i < num; i++) {
			OrderItem orderItem = itemOrder.orderItem.get(i);
			RelativeLayout orderView = (RelativeLayout) inflater.inflate(R.layout.mine_order_detail_single_area, null);
			TextView shortName = (TextView) orderView.findViewById(R.id.shotName);
			TextView amountQuantity = (TextView) orderView.findViewById(R.id.amount_quantity);
			shortName.setText(orderItem.shortName);
			amountQuantity.setText("¥" + orderItem.price + "×" + orderItem.quantity);
			LinearLayout.LayoutParams layparm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			superOrderAddLayout.addView(orderView, layparm);

			// Spacers go only between rows, as in showOrder: n items give n rows plus 2(n-1)
			// spacers.
			if (i < num - 1) {
				View ceijun = new View(getActivity());
				int px2dip = DisplayUtils.px2dip(getActivity(), 2);
				LogUtil.log("utils.px2dip():" + px2dip);
				LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px2dip);
				superOrderAddLayout.addView(ceijun, layParam);

				ceijun = new View(getActivity());
				LinearLayout.LayoutParams layParam2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, px2dip);
				superOrderAddLayout.addView(ceijun, layParam2);
			}
		}	

		// An empty item list hides the container and the two dividers around it.
		if (superOrderAddLayout.getChildCount()==0) {
			superOrderAddLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			lineThreeTwoView.setVisibility(View.GONE);
		}

		/****************** 联系人信息 **********************/
		contactPersonLayout.removeAllViews();
		// Only three sections are rebuilt here. The booker section is neither cleared nor changed
		// by this method.
		contactCount = 0;
		playPersonItemLayout.removeAllViews();
		playPersonCount = 0;
		emergencyPersonLayout.removeAllViews();
		emergencyCount = 0;
		// Every row is built with showPlayEdit false, so list-order persons keep the edit entry as
		// the layout defines it.
		for (ListPerson person : itemOrder.listPerson) {
			String personType = person.personType;
			LinearLayout personLayout = null;
			if ("CONTACT".equals(personType)) {
				personLayout = createPersonView(person, contactCount,false,null,null);

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				contactPersonLayout.addView(personLayout, param);
				contactCount++;
			} else if ("TRAVELLER".equals(personType)) {
				personLayout = createPersonView(person, playPersonCount,false,null,null);

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				playPersonItemLayout.addView(personLayout, param);
				playPersonCount++;
			} else if ("EMERGENCY_CONTACT".equals(personType)) {
				personLayout = createPersonView(person, emergencyCount,false,null,null);

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				emergencyPersonLayout.addView(personLayout, param);
				emergencyCount++;
			}
		}

		if (contactCount <= 0) {
			contactPersonBigLayout.setVisibility(View.GONE);
		} else {
			contactPersonBigLayout.setVisibility(View.VISIBLE);
		}

		if (playPersonCount <= 0) {
			playPersonListLayout.setVisibility(View.GONE);
		} else {
			playPersonListLayout.setVisibility(View.VISIBLE);
		}

		if (emergencyCount <= 0) {
			emergencyBigLayout.setVisibility(View.GONE);
		} else {
			emergencyBigLayout.setVisibility(View.VISIBLE);
		}
		
		
		// The user memo plays the role of the remark here.
		if (StringUtils.isEmpty(itemOrder.userMemo)) {
			remarkLayout.setVisibility(View.GONE);
		}else {
			remarkLayout.setVisibility(View.VISIBLE);
			remarkText.setText(itemOrder.userMemo);
		}
		
	}

	/**
	 * 创建一个人员信息视图，支持列表订单人员和供应订单人员
	 */
	private LinearLayout createPersonView(Object object, int i,boolean showPlayEdit,String lockStatusTime,String orderId) {
		// Accepts either a list-order ListPerson or a RopOrdPersonBaseVo. Any object that is not a
		// ListPerson is cast to RopOrdPersonBaseVo, and the fields are then read from whichever
		// one was set.
		MineOrderPageInfo.MineOrderListData.ListPerson person = null;
		RopOrdPersonBaseVo personBaseVo = null;
		if (object instanceof MineOrderPageInfo.MineOrderListData.ListPerson) {
			person = (MineOrderPageInfo.MineOrderListData.ListPerson) object;
		} else {
			personBaseVo = (RopOrdPersonBaseVo) object;
		}

		LinearLayout personLayout = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_personarea, null);
		View lineView = personLayout.findViewById(R.id.line);

		// Index 0 hides the divider, so the first row in each section has no line above it.
		if (i == 0) {
			lineView.setVisibility(View.GONE);
		} else {
			lineView.setVisibility(View.VISIBLE);
		}
		TextView personName = (TextView) personLayout.findViewById(R.id.person_name);// 姓名

		// Every field comes from the same source object, through direct fields on ListPerson and
		// getters on RopOrdPersonBaseVo.
		String fullName = person != null ? person.personName : personBaseVo.getFullName();
		String mobile = person != null ? person.personMobile : personBaseVo.getMobile();
		String idType = person != null ? person.certType : personBaseVo.getIdType();
		String idCard = person != null ? person.certNo : personBaseVo.getIdNo();
		String email = person != null ? person.email : personBaseVo.getEmail();
		LinearLayout editPlayLayout=(LinearLayout) personLayout.findViewById(R.id.peopleplay_lockedit);
		// The index is stored in the edit area's tag.
		editPlayLayout.setTag(i);
		
		// An empty name leaves the name view with its layout text, while the phone view is
		// explicitly hidden when empty.
		if (!StringUtils.isEmpty(fullName)) {
			personName.setText("姓名：" + fullName);
		}

		TextView telText = (TextView) personLayout.findViewById(R.id.phone_num);// 拨打电话
		if (!StringUtils.isEmpty(mobile)) {
			telText.setVisibility(View.VISIBLE);
			telText.setText("手机号：" + mobile);
		} else {
			telText.setVisibility(View.GONE);
		}

		TextView userCard = (TextView) personLayout.findViewById(R.id.card_num);// 身份证号
		// The certificate row shows "type name：number" only when both values are set, with the
		// label from QueryType.CertType.getName. An empty type leaves the view as the layout has
		// it.
		if (!StringUtils.isEmpty(idType)) {
			if (!StringUtils.isEmpty(idCard)) {

				userCard.setVisibility(View.VISIBLE);
				userCard.setText(QueryType.CertType.getName(idType) + "：" + idCard);
			} else {

				userCard.setVisibility(View.GONE);
			}
		}

		TextView mailText = (TextView) personLayout.findViewById(R.id.txt_email);// 邮箱
		// Email is shown only when present. Otherwise the view keeps its layout visibility.
		if (!StringUtils.isEmpty(email)) {
			mailText.setVisibility(View.VISIBLE);
			mailText.setText("邮箱：" + email);
		}
		
		// The edit entry is managed only for RopOrdPersonBaseVo persons. It is shown with a
		// listener when showPlayEdit is true and lockStatusTime is not "LOCK", and it is hidden in
		// every other case.
		if (personBaseVo!=null) {
			LogUtil.logInfo("setPersonContent() personId:"+personBaseVo.getOrdPersonId()+",,type:"+personBaseVo.getPeopleType());
			if (showPlayEdit) {
				if ("LOCK".equals(lockStatusTime)) {
					editPlayLayout.setVisibility(View.GONE);
				}else {
					editPlayLayout.setVisibility(View.VISIBLE);
					editPlayLayout.setOnClickListener(new PlayPersonEditListener(orderId, personBaseVo));
				}
				
			}else {
				editPlayLayout.setVisibility(View.GONE);
			}
		}
		

		return personLayout;
	}

	/************* 操作按钮 ***********************/

	final void cancelOrder(RopBaseOrderResponse orderResponse, String orderId) {
		// A non-null response sends a plain cancel request with only the order id. Intention
		// orders use their own cancel request type.
		if (orderResponse != null) {
			RequestParams params = new RequestParams();
			params.put("orderId", orderId);
			if (AppUtil.isIntentionOrder(guarantee)) { // 意向单取消
				RequestManager.request(getActivity(), RequestType.MINE_CANCEL_INTENTION_ORDER, params, new x(this));
			} else {
				RequestManager.request(getActivity(), RequestType.MINE_ORDER_CANCEL, params, new y(this));
			}

		} else {
			// A null response takes the signed path. The timestamp uses the pattern
			// "yyyy-MM-ddHH:mm:ss", with no separator between date and time.
			String time = AppInfoUtil.formatNow("yyyy-MM-ddHH:mm:ss");
			// The signed value joins order id, timestamp, the stored "session_id" preference and a
			// fixed string constant, in that order. The server side must use the same order.
			String value = orderId + time + SharedPrefsUtil.getString(getActivity(), "session_id") + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
			String signature = "";
			// The MD5 digest of the joined value becomes the "sign" parameter. If the algorithm is
			// unavailable the exception is printed and the empty signature is still sent.
			try {
				signature = Md5Utils.digest(value);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.put("orderId", orderId);
			params.put("time", time);
			params.put("sign", signature);
			// The order id, time and sign all go to the super cancel request, whose response
			// requestFinished handles together with plain cancels.
			RequestManager.request(getActivity(), RequestType.MINE_ORDER_CANCEL_SUPER, params, new z(this));
		}
	}

	/**
	 * Resend-certificate click handler. It opens the resend screen only when the shared CountDown
	 * holds no order id.
	 */
	public class ReSendCert implements OnClickListener {
		Context context;
		private MineOrderListData listOrder;
		private RopBaseOrderResponse orderResponse;
		/**
		 * The Handler is created when the listener is constructed, on the thread that builds it.
		 */
		private Handler handler = new Handler();

		/**
		 * Any object that is not a MineOrderListData is cast to RopBaseOrderResponse, and the
		 * matching one is later sent as the "order" extra.
		 */
		public ReSendCert(Context context, Object object) {
			this.context = context;
			if (object instanceof MineOrderListData) {
				listOrder = (MineOrderListData) object;
			} else {
				orderResponse = (RopBaseOrderResponse) object;
			}
		}

		@Override
		public void onClick(View arg0) {
			NBSEventTraceEngine.onClickEventEnter(arg0, this);
			// A non-null CountDown order id means a resend countdown is active, and the click
			// posts a task instead of opening the resend screen.
			if (CountDown.getInstance().getOrderId() != null) {
				handler.post(new aj(this));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, ReSendCertActivity.class);
				if (listOrder != null) {
					intent.putExtra("order", listOrder);
				} else {
					intent.putExtra("order", orderResponse);
				}
				// Request code 105 is used here. onActivityResult checks resultCode for 105, so
				// the resend screen must return 105 as its result code.
				startActivityForResult(intent, 105);

			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 订单取消监听类
	 */
	public class CancelOrderListner implements OnClickListener {
		/**
		 * Holds either order type, plus the flag that picks the dialog message and whether the
		 * dialog's cancel button shows.
		 */
		MineOrderListData listOrder;
		RopBaseOrderResponse orderResponse;
		boolean intentionOrder;

		public CancelOrderListner(Object object, boolean intentionOrder) {
			if (object instanceof MineOrderListData) {
				listOrder = (MineOrderListData) object;
			} else {
				orderResponse = (RopBaseOrderResponse) object;
			}
			this.intentionOrder = intentionOrder;
		}

		@Override
		public void onClick(View arg0) {
			NBSEventTraceEngine.onClickEventEnter(arg0, this);
			// Business-unit VST orders cancel on their own screen. pendingReload makes onResume
			// refetch the order after it closes.
			if(orderResponse != null && orderResponse.isBusinessBuOrder()){
				Intent intent = new Intent(getActivity(), DestinationOrderCancelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderResponse.getOrderId());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				pendingReload = true;
	
			}else {
				// Intention mode shows the second message and hides the dialog's cancel button,
				// leaving only confirm.
				String v730cancelorder_one = getResources().getString(R.string.v730cancelorder_one);
				final String message = intentionOrder ? getResources().getString(R.string.v730cancelorder_two) : v730cancelorder_one;
				ConfirmDialog confirm = new ConfirmDialog(getActivity(), message, new ai(this));
				confirm.getTitleView().setText("取消订单");
				if (intentionOrder) {
					confirm.getCancelButton().setVisibility(View.GONE);
				} else {
					confirm.getCancelButton().setVisibility(View.VISIBLE);
					confirm.getCancelButton().setText("取消");
				}
				confirm.getConfirmButton().setText("确定");
				confirm.show();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/** 订单去支付 */
	public class BookOrderPay implements OnClickListener {

		/**
		 * Holds whichever order type was passed; the list-order type takes priority when choosing
		 * the pay screen.
		 */
		private RopBaseOrderResponse orderResponse;
		private MineOrderListData listOrder;

		public BookOrderPay(Object object) {
			if (object instanceof MineOrderListData) {
				listOrder = (MineOrderListData) object;
			} else {
				orderResponse = (RopBaseOrderResponse) object;
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// pendingReload is set before the pay screen starts, so returning to this fragment
			// always refetches the order.
			pendingReload = true;
			Intent intent = new Intent();
			// The first matching check picks the screen. A gradation order outside the VST pay
			// categories and without stampProd goes to the gradation pay screen. All other VST
			// cases go to the VST pay screen.
			if (listOrder != null) {
				intent.setClass(getActivity(), BookOrderPayActivity.class);
			} else if(AppUtil.isVstPayCategory(orderResponse.getFatherCategoryCode()) && AppUtil.isGradationOrder(orderResponse)) {
				intent.setClass(getActivity(), BookOrderPayVSTActivity.class);
			} else if (orderResponse.stampProd) {
				intent.setClass(getActivity(), BookOrderPayVSTActivity.class);
			} else if (AppUtil.isGradationOrder(orderResponse)) {
				intent.setClass(getActivity(), BookOrderGradationPayActivity.class);
			} else {
				intent.setClass(getActivity(), BookOrderPayVSTActivity.class);
			}
			// REORDER_TO_FRONT brings an existing pay activity forward instead of stacking a new
			// one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle bundle = new Bundle();
			bundle.putString("orderId", listOrder != null ? listOrder.orderId : orderResponse.getOrderId());
			bundle.putString("from", "mineorder_detail");
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Product-name click handler. List orders open ticket or route details, and VST orders pick
	 * among a web page, a special-sale page and a category detail page.
	 */
	public class ShowProductDetail implements OnClickListener {
		MineOrderListData listOrder;
		RopBaseOrderResponse orderResponse;

		/**
		 * 订单详情商品名Listener
		 */
		public ShowProductDetail(Object object) {
			if (object instanceof MineOrderListData) {
				listOrder = (MineOrderListData) object;
			} else {
				orderResponse = (RopBaseOrderResponse) object;
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// List orders open details only for "TICKET" or "ROUTE". Any other type shows a toast.
			// mainProductType must not be null here.
			if (listOrder != null) {
				if (listOrder.mainProductType.equals("TICKET")) {// 门票
					Bundle bundle = new Bundle();
					bundle.putString("productId", listOrder.vstProductId);
					DetailLauncher.openTicketDetail(getActivity(), bundle);
				} else if (listOrder.mainProductType.equals("ROUTE")) {// 线路
					Bundle bundle = new Bundle();
					bundle.putString("productId", listOrder.vstProductId);
					DetailLauncher.openRouteDetail(getActivity(), bundle);
				} else {
					ToastUtil.show(getActivity(), getString(R.string.order_not_exist), false);
				}
			} else if (orderResponse != null) {
				// A category named "交通+X" with a non-empty lvfHotelUrl opens that URL in a web
				// view, ahead of every other check.
				if("交通+X".equals(RouteNameUtil.getCategoryName(orderResponse.getCategoryCode()))&&!TextUtils.isEmpty(orderResponse.lvfHotelUrl)){
					Intent i = new Intent(getActivity(), WebViewIndexActivity.class);
					i.putExtra("url", orderResponse.lvfHotelUrl);
					startActivity(i);
				}else {
					// Group-buy and seckill orders with a main item open the special-sale page,
					// passing product, goods and branch type.
					if (orderResponse.getMainClientOrderItemBaseVo() != null && ("groupbuy".equals(orderResponse.getSaleChannel()) || "seckill".equals(orderResponse.getSaleChannel()))) {
						RopOrderItemBaseVo mainClientOrderItemBaseVo = orderResponse.getMainClientOrderItemBaseVo();
						
						Intent intent = new Intent(getActivity(), SpecialDetailBaseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("productId", mainClientOrderItemBaseVo.getProductId());
						bundle.putString("suppGoodsId", mainClientOrderItemBaseVo.getSuppGoodsId());
						bundle.putString("branchType", mainClientOrderItemBaseVo.getBranchType());
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					} else {
						openCategoryDetail(orderResponse);
					}
				}
				
			}
			NBSEventTraceEngine.onClickEventExit();
		}

		/**
		 * Maps the father category code to one of five known codes. Any other code leaves
		 * categoryCode null, and the click does nothing.
		 */
		private void openCategoryDetail(RopBaseOrderResponse bookOrderResponse) {
			CATEGORY_CODE categoryCode = null;
			if (CATEGORY_CODE.CATEGORY_TICKET.getCode().equals(bookOrderResponse.getFatherCategoryCode())) {
				categoryCode = CATEGORY_CODE.CATEGORY_TICKET;
			} else if (CATEGORY_CODE.CATEGORY_ROUTE.getCode().equals(bookOrderResponse.getFatherCategoryCode())) {
				categoryCode = CATEGORY_CODE.CATEGORY_ROUTE;
			} else if (CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(bookOrderResponse.getFatherCategoryCode())) {
				categoryCode = CATEGORY_CODE.CATEGORY_HOTEL;
			} else if (CATEGORY_CODE.CATEGORY_CRUISE.getCode().equals(bookOrderResponse.getFatherCategoryCode())) {
				categoryCode = CATEGORY_CODE.CATEGORY_CRUISE;
			} else if (CATEGORY_CODE.CATEGORY_VISA.getCode().equals(bookOrderResponse.getFatherCategoryCode())) {
				categoryCode = CATEGORY_CODE.CATEGORY_VISA;
			}

			if (categoryCode != null) {
				categoryCode.intent2DetailActivity(getActivity(), bookOrderResponse);
			}
		}
	}

	// 联系人信息
	private class PlayPersonContactListener implements OnClickListener {
		/**
		 * Launches the traveller contact editor for cruise orders with the travellers picked from
		 * the order's person list.
		 */
		private String orderId;
		private List<RopOrdPersonBaseVo> personList;
		private ArrayList<RopOrdPersonBaseVo> playPersonList;
		
		/**
		 * The traveller list is computed once here, so later changes to personList do not reach
		 * the click.
		 */
		private PlayPersonContactListener(String orderId, List<RopOrdPersonBaseVo> personList) {
			super();
			this.orderId = orderId;
			this.personList = personList;
			playPersonList=AppUtil.getPlayPersonList(personList);
		}
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// The click is tracked every time, even when the screen does not open.
			EventTracker.trackClick(getActivity(), CmViews.ORDERDETAIL_PLAY_BTNEID, "邮轮");
			Intent intent = new Intent();
			intent.setClass(getActivity(), OrderContactActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("from", "playmanordership");
			bundle.putString("orderId", orderId);
			// The screen opens, and pendingReload is set, only when at least one traveller was
			// found.
			if (playPersonList!=null&&playPersonList.size()>0) {
				
				bundle.putSerializable("playmanmodel", playPersonList);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				pendingReload = true;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
		
		
		
		
	}
	
	/**
	 * Opens the post-edit screen for one traveller and tracks the click with a route type label.
	 */
	private class PlayPersonEditListener implements  OnClickListener{
		private String orderId;
		private RopOrdPersonBaseVo person;
		
		private PlayPersonEditListener(String orderId, RopOrdPersonBaseVo person) {
			super();
			this.orderId = orderId;
			this.person = person;
		}
		
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Tracking needs orderResponse2 with a non-empty route biz type and the delay flag
			// set. A route that is not domestic, abroad or around sends an empty label.
			if (orderResponse2 != null&&!TextUtils.isEmpty(orderResponse2.getRouteBizType())&&orderResponse2.isTraveDelayFlag()) {
				String orderText="";
				if (AppUtil.isDomesticRoute(orderResponse2.getRouteBizType())) {
					orderText="国内游";
				}else if (AppUtil.isAbroadRoute(orderResponse2.getRouteBizType())) {
					orderText="出境游";
				}else if (AppUtil.isAroundRoute(orderResponse2.getRouteBizType())) {
					orderText="周边游";
				}
				EventTracker.trackClick(getActivity(), CmViews.ORDERDETAIL_PLAY_BTNEID, orderText);
			}
			// The editor gets the order id and the single person to edit. pendingReload makes
			// onResume refetch the edited order.
			Intent intent=new Intent();
			intent.setClass(getActivity(), PlayManPostEditActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("orderId",  orderId);
			bundle.putSerializable("playmanmodel", person);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			pendingReload = true;
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored.
		if (data != null) {
			Bundle extras = data.getExtras();
			// The check is on resultCode and not requestCode. On 105 the returned order id is
			// stored in CountDown, and the certificate button is then refreshed.
			if (resultCode == 105) {// 重新发送凭证：对权限进行控制
				String orderId = extras.getString("orderId");
				CountDown.getInstance().setOrderId(orderId);
				requestShareSuccessData();
			}
		}
	}


	/** 重新发送凭证：对权限进行控制 **/
	public void requestShareSuccessData() {
		// Shows and configures the resend button by comparing this order with the order the shared
		// CountDown is timing. It does nothing before bindViews has run.
		if(sendCertButton!=null){
			sendCertButton.setVisibility(View.VISIBLE);
			// The tag is first set to the CountDown order id and is overwritten with this order's
			// id when the two differ.
			String orderIdResend = CountDown.getInstance().getOrderId();
			CountDown.getInstance().setContext(getActivity());
			sendCertButton.setTag(orderIdResend); // 保存当前请求的OrderId
			String orderId = "";
			// The order id comes from orderResponse2 on the VST path and from mineOrderData
			// otherwise. If neither gives an id, the button stays visible with no new listener.
			if ("BIZ_VST".equals(bizType)&&orderResponse2 != null) {
				orderId = orderResponse2.getOrderId();
			}else if(mineOrderData != null) {
				orderId = mineOrderData.orderId;
			}
			if(!StringUtils.isEmpty(orderId)){
				// 避免重复请求
				if(orderId.equals(orderIdResend)){
					// When the ids match, CountDown takes over the button and the label gets the
					// remaining time. The countdown is started if it is not running yet.
					CountDown.getInstance().setButton(sendCertButton);
					DisplayUtils.setBackground(sendCertButton, getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
					sendCertButton.setText(getActivity().getResources().getString(R.string.can_send_cert_new) + CountDown.getInstance().getRemainTime());
					// This check keeps a second start from happening while a countdown is already
					// running.
					if (!CountDown.getInstance().isRunning()) {
						CountDown.getInstance().start(); // 避免当前没有开启
					}
				}else{
					// A different order gets the plain resend label and the normal style.
					sendCertButton.setTag(orderId); // 保存当前查询的OrderId
					sendCertButton.setText(getActivity().getResources().getString(R.string.can_send_cert_new));
					DisplayUtils.setBackground(sendCertButton, getActivity().getResources().getDrawable(R.drawable.mine_v7order_resend));
				}
				// orderResponse2 wins whenever it is set, even if mineOrderData was the bean
				// shown.
				sendCertButton.setOnClickListener(new ReSendCert(getActivity(),orderResponse2 != null?orderResponse2: mineOrderData));
			}
		}
	}

	/**
	 * 添加快递费用的行（如果没有快递费用，则不显示该行）
	 * 
	 * @param orderResponse
	 *            订单详情
	 * @param expressPriceLayout
	 *            快递费用的容器
	 * @param couponUsageLayout
	 *            优惠项的容器，如果有优惠，则快递费用的内边距调整为0，这样就可以和优惠项吻合
	 */
	private void addExpressFeeRow(RopBaseOrderResponse orderResponse, LinearLayout expressPriceLayout, LinearLayout couponUsageLayout) {
		// Only a positive total express price adds a row, so zero or a negative value leaves the
		// container empty and the caller hides it.
		double expressPrice = orderResponse.getTotalExpressPrice();
		if (expressPrice > 0) {
			LinearLayout amountItem = (LinearLayout) inflater.inflate(R.layout.order_amount_item, null);
			ImageView topLine = (ImageView) amountItem.findViewById(R.id.top_line);
			TextView amountItemTitle = (TextView) amountItem.findViewById(R.id.coupon_usage_title);
			TextView amountItemValue = (TextView) amountItem.findViewById(R.id.coupon_usage_amount);
			ImageView bottomLine = (ImageView) amountItem.findViewById(R.id.bottom_line);
			RelativeLayout amountLayout = (RelativeLayout) amountItem.findViewById(R.id.coupon_usage_layout);
			// With coupons visible the row has no top padding so it lines up with them. Otherwise
			// it gets 5dp of top padding.
			if (couponUsageLayout.getVisibility() == View.VISIBLE) {
			    amountLayout.setPadding(0, 0, 0, 0);
			} else {
				amountLayout.setPadding(0, DisplayUtils.dip2px(5), 0, 0);
			}
			topLine.setVisibility(View.GONE);
			bottomLine.setVisibility(View.GONE);
			amountItemTitle.setText("快递费用");
			amountItemValue.setTextColor(Color.argb(255, 243, 0, 122));
			// DialogUtil.formatAmount formats the price after the "¥" sign, with no minus sign
			// since this is a fee.
			amountItemValue.setText("¥" + DialogUtil.formatAmount(expressPrice));
			expressPriceLayout.addView(amountItem);
		}
	}
	/**
	 * 添加支付立减的行
	 * @param orderResponse
	 */
	private void addReductionRow(RopBaseOrderResponse orderResponse, LinearLayout reductionLayout,LinearLayout couponUsageLayout, LinearLayout expressPriceLayout){
        // Only a positive payVerticalReduction adds the row. Otherwise the caller hides the
        // container.
        if (orderResponse.payVerticalReduction>0) {
            LinearLayout amountItem = (LinearLayout) inflater.inflate(R.layout.order_amount_item, null);
            ImageView topLine = (ImageView) amountItem.findViewById(R.id.top_line);
            TextView amountItemTitle = (TextView) amountItem.findViewById(R.id.coupon_usage_title);
            TextView amountItemValue = (TextView) amountItem.findViewById(R.id.coupon_usage_amount);
            ImageView bottomLine = (ImageView) amountItem.findViewById(R.id.bottom_line);
            RelativeLayout amountLayout = (RelativeLayout) amountItem.findViewById(R.id.coupon_usage_layout);
            // Bottom padding is always 7dp. The 5dp top padding is used only when no coupon or
            // express row sits above.
            int top = DisplayUtils.dip2px(5);
            int bottom = DisplayUtils.dip2px(7);
            LogUtil.log("top:" + top + ",,bottom:" + bottom);
            // With coupons hidden and express visible, the padding is (0, 0, 0, 7dp). With both
            // hidden it becomes (0, 5dp, 0, 7dp).
            if (couponUsageLayout.getVisibility() == View.VISIBLE || expressPriceLayout.getVisibility() == View.VISIBLE) {
                amountLayout.setPadding(0, 0, 0, bottom);
            } else {
                amountLayout.setPadding(0, top, 0, bottom);
            }
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            amountItemTitle.setText("支付立减");
            amountItemValue.setTextColor(Color.argb(255, 243, 0, 122));
            // The reduction shows as negative: a reduction of 10 gives "-¥" followed by
            // StringUtils.formatPrice of "10.0".
            String priceStr="-¥" + StringUtils.formatPrice(orderResponse.payVerticalReduction + "");
            amountItemValue.setText(priceStr);
            reductionLayout.addView(amountItem);
        }
	}
}
