/*
 * Drives the ticket order-fill screen: it builds the goods rows, tracks the chosen visit date for
 * each goods section, and reprices the order whenever the date, quantity, coupon, express or login
 * state changes. Control runs as a chain of requests: order input or related goods, then input
 * options, then count price, then check order before order creation. State shared across these
 * steps comes from the base class, chiefly sourceTag (the current date), sortedMap (section to
 * date), count, enabled and inputOrderData. Each count-price and input-options call stores a fresh
 * UUID in a field and passes the same id to its callback, so only the newest request's id matches.
 * Child sections (contact, express, coupon, traveller, form validator) each add their own request
 * parameters and validate their own input.
 */
package com.alsaria.ticket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.AppFlags;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.member.login.LoginUserStore;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.ModelStorage;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.resource.order.RopTicketCheckOrderResponse;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.resource.ticket.ClientTicketCombProductVo;
import com.alsaria.resource.ticket.ClientTicketGoodsDetailVo;
import com.alsaria.resource.ticket.RopTicketCountPriceResponse;
import com.alsaria.resource.ticket.RopTicketTimePriceResponse;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.R;
import com.alsaria.ticket.TicketConstants;
import com.alsaria.ticket.activity.AddMoreTicketActivity;
import com.alsaria.ticket.adapter.TicketOrderCostDetailAdapter;
import com.alsaria.ticket.bean.ChanglongInfos;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.section.ContactInfoSection;
import com.alsaria.ticket.section.ContactSection;
import com.alsaria.ticket.section.CouponSection;
import com.alsaria.ticket.section.ExpressSection;
import com.alsaria.ticket.section.FormValidator;
import com.alsaria.ticket.section.PassengerView;
import com.alsaria.ticket.section.TicketGoodsSection;
import com.alsaria.ticket.view.GoodsItemView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 填写订单
 */
@NBSInstrumented
public class TicketOrderFillFragment extends BaseTicketOrderFillFragment implements
		View.OnClickListener {

	/** 是否已选过日期 */
	public boolean hasDate;
	/** 费用明细列表 */
	private List<ClientTicketGoodsDetailVo> costDetailList;
	/** 加载页面 */
	private LoadingLayout1 loadingLayout;
	/** 联系人信息入口 */
	private ContactSection contactSection;
	/** 联系人信息 */
	ContactInfoSection contactInfoSection;
	/** 配送方式view */
	ExpressSection expressSection;
	/** 优惠券view */
	CouponSection couponSection;
	/** 游玩人信息view */
	PassengerView travellerSection;
	/** 表单校验 */
	FormValidator invoiceSection;
	/** 添加更多商品view */
	LinearLayout addMoreTicketLayout;
	/** 商品日期view */
	TicketGoodsSection singleGoodsSection;
	/** 创建订单按钮 */
	private TextView summitButton;
	/** 金额文字view */
	TextView amountView;
	/** 费用明细view */
	TextView costDetailView;
	/** 提交按钮父view */
	LinearLayout summitLayout;
	/** 价格加载view */
	private TextView priceLoadingView;
	/** 底部线view */
	private View submitBottomLine;
	/** 费用详细列表view */
	private CommonListViewPopupWindow costDetailPopup;
	/** 费用详细adapter */
	private TicketOrderCostDetailAdapter costDetailAdapter;
	/** 弹框位置参数 */
	int[] popupLocation;
	/** rop/ticket/checkOrder接口数据 */
	RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;
	/** rop/ticket/countPrice接口返回数据 */
	RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;
	/** 确定对话框 */
	ConfirmDialog confirmDialog;
	/** 价格double值 */
	double parsedPrice;
	/** 主商品view */
	GoodsItemView mainGoodsView;
	/** 场次view */
	View changciView;
	/** rop/ticket/timePrice返回数据 */
	RopTicketTimePriceResponse timePriceResponse;
	/** 当前填单选项请求标识 */
	String inputOptionsRequestId;
	/** 当前算价请求标识 */
	String countPriceRequestId;
	/** 第一次加载数据 */
	private boolean firstLoad = true;
	/** 日期选择view父view */
	public ViewGroup aperiodicDateLayout;

	/**
	 * Parent of all goods rows. Main and extra rows are added here, and refreshProductViews and
	 * the add-more result read rows back by child index.
	 */
	public LinearLayout orderContentLayout;

    /**
     * Clickable price summary that opens the cost popup. setSubmitEnabled2 hides it while a
     * count-price request is pending.
     */
    private View costLayout;
    /** input接口页面是否已初始化 */
    boolean initialized = true;

	public TicketOrderFillFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Prepares contact-model storage before any section that needs it is built in
		// onCreateView.
		ModelStorage.prepare(context, OrderContactModel.class);
		initGoodsList();
		initArguments();
	}

	/**
	 * 初始化费用明细列表
	 */
	private void initGoodsList(){
		costDetailList = new ArrayList<ClientTicketGoodsDetailVo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ticket_order_fill_fragment, container,
				false);
		// Tracks the page view each time the view is inflated, not once per fragment.
		CmViewTracker.trackEvent(context, EventIdsVo.MP046);
		initViews(view);
		initToolBar(view);
		return view;
	}

	/**
	 * Builds every section against the inflated view and wires click targets to this fragment's
	 * onClick. The sections get this fragment as a collaborator, so they must exist before any
	 * later request or price code touches them.
	 */
	private void initViews(View view) {
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);
		orderContentLayout = (LinearLayout) view.findViewById(R.id.order_content_layout);
		contactSection = new ContactSection(context, this, view);
		contactInfoSection = new ContactInfoSection(context, this, view);
		expressSection = new ExpressSection(context, this, view);
		couponSection = new CouponSection(context, this, view);
		travellerSection = new PassengerView(context, this, view);
		invoiceSection = new FormValidator(context, view);
		addMoreTicketLayout = (LinearLayout) view.findViewById(R.id.add_more_ticket_layout);
		addMoreTicketLayout.setOnClickListener(this);
		view.findViewById(R.id.add_more_ticket_view).setOnClickListener(this);
		invoiceSection.setEditable(true);
		summitButton = (TextView) view.findViewById(R.id.tv_summit);
		summitButton.setText(getResources().getString(R.string.order_fill_summit));
		summitButton.setOnClickListener(this);
		amountView = (TextView) view.findViewById(R.id.tv_amount);
		costDetailView = (TextView) view.findViewById(R.id.cost_detail_view);
		priceLoadingView = (TextView) view.findViewById(R.id.price_loading_view);
		submitBottomLine = view.findViewById(R.id.submit_bottom_line);
		// Hides extra rows whose quantity text is below 1. The rows' quantity text must parse as
		// an integer.
		setCountVisibility(false);
		aperiodicDateLayout = (ViewGroup) view.findViewById(R.id.aperiodic_date_layout);
		summitLayout = (LinearLayout) view.findViewById(R.id.summit_layout);
        costLayout = view.findViewById(R.id.cost_layout);
        costLayout.setOnClickListener(this);
        contactSection.showContact(LoginUserStore.isLogin(context), contactInfoSection);
		// Queued on the UI thread, so the task runs after the current layout pass rather than
		// inside initViews.
		summitLayout.post(new InitLayoutTask(this));
        contactInfoSection.showVerifyCode();
	}

	/**
	 * 刷新组合票、主商品价格
	 *
	 * @param rTCTPR
	 */
	private void applyTimePrice(RopTicketTimePriceResponse rTCTPR) {
		// With no multi-section main goods, the single goods section gets the current date and the
		// time-price data. Every extra goods view except the main one is also moved to that date.
		if (mainGoodsView == null || mainGoodsView.getGoodsSections() == null) {
			if(singleGoodsSection != null){
				sortedMap.put(singleGoodsSection, sourceTag);
				singleGoodsSection.bindTimePrice(enabled, sourceTag, aperiodicDateLayout, rTCTPR);
				for (GoodsItemView goodsView : goodsViews) {
					if (goodsView != mainGoodsView) {
						goodsView.setDate(sourceTag);
					}
				}
			}
			return;
		}
		// A chosen date is assigned either to every section or only to the section at index count.
		// The first branch applies when nothing has been assigned yet, count is 0 and the order is
		// same-destination; for example, with three sections and date D, all three map to D at
		// once.
		if(!StringUtils.isEmpty(sourceTag)){
			if (count == 0 && sortedMap.isEmpty() && inputOrderData != null && inputOrderData.isSameDest) {
				for (TicketGoodsSection goodsSection : mainGoodsView.getGoodsSections()) {
					sortedMap.put(goodsSection, sourceTag);
				}
			} else {
				// count must be a valid index into the section list here, or get throws.
				sortedMap.put(mainGoodsView.getGoodsSections().get(count), sourceTag);
			}
		}
		// Each section is rebound with its own entry from sortedMap. A section with no date
		// receives null.
		int size = mainGoodsView.getGoodsSections().size();
		for (int i = 0; i < size; i++) {
			TicketGoodsSection goodsSection = mainGoodsView.getGoodsSections().get(i);
			goodsSection.bindTimePrice(enabled, sortedMap.get(goodsSection), aperiodicDateLayout, rTCTPR);
		}
	}

	/**
	 * 刷新主商品价格、日期串
	 */
	final void refreshTimePrice() {
		// When enabled is false and a date is set, a cached time-price response is reused instead
		// of asking the server again. If none is cached, nothing is refreshed.
		if (!enabled && !StringUtils.isEmpty(sourceTag)) {
			if (timePriceResponse != null) {
				applyTimePrice(timePriceResponse);
			}
		} else {
			// Covers both the enabled case and the no-date case.
			requestGoodsTimePrice();
		}
	}

	/**
	 * 请求商品时间价格
	 */
	private void requestGoodsTimePrice() {
		RequestParams params = new RequestParams();
		params.putList("goodsIds", goodsIds);
		params.put("combProductId", combProductId);
		// enabled is sent as the text "true" or "false".
		params.put("aperiodicFlag", String.valueOf(enabled));
		TicketUrlEnum urlEnum = TicketUrlEnum.TICKET_GOODS_TIME_PRICE_CSA;
		HttpClient.request(context, urlEnum, params, new TimePriceCallback(this));
	}

	/**
	 * 请求填单页数据
	 *
	 * @param isShowLoading true:loadingLayout请求，false:请求关联商品
	 */
	private void loadOrderInput(boolean isShowLoading) {
		// The callback is built even when isShowLoading is false, where it is not used.
		OrderInputCallback orderInputCallback = new OrderInputCallback(this);
		RequestParams params = buildBaseParams();
		TicketUrlEnum urlEnum = TicketUrlEnum.TICKET_ORDER_INPUT;
		// The full input request runs through the loading layout. The false branch requests
		// related goods instead.
		if (isShowLoading) {
			loadingLayout.get(urlEnum, params, orderInputCallback);
		} else {
			requestRelateGoods();
		}
	}

	/**
	 * 请求关联商品
	 */
	private void requestRelateGoods() {
		// Related goods are fetched only when a date exists, the product is not a split
		// combination, and the input data reports more goods. inputOrderData must be non-null for
		// the third check.
		if(StringUtils.isEmpty(sourceTag) || isCombSplit() || !inputOrderData.hasMoreFlag) {
			return;
		}
		showLoading();
		RelateGoodsCallback relateGoodsCallback = new RelateGoodsCallback(this,false);
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		// The first goods id is sent as the main goods.
		if (goodsIds != null && !goodsIds.isEmpty()) {
			params.put("mainGoodsId", goodsIds.get(0));
		}
		if (!StringUtils.isEmpty(combProductId)) {
			params.put("combProductId", combProductId);
		}
		// With a single section its date is sent. Otherwise each date in sortedMap is put under
		// the same "date" key.
		if (singleGoodsSection != null) {
			params.put("date", sortedMap.get(singleGoodsSection));
		} else {
			for (Map.Entry<TicketGoodsSection, String> entry : sortedMap.entrySet()) {
				params.put("date", entry.getValue());
			}
		}
		TicketUrlEnum urlEnum = TicketUrlEnum.TICKET_ORDER_RELATE_GOODS;
		HttpClient.request(context, urlEnum, params, relateGoodsCallback);
	}

	@Override
	public void initData() {
		requestInputOptions(false);
	}

	/**
	 * 请求填单选项
	 */
	private void requestInputOptions(boolean isByAddMore) {
		// The new id replaces inputOptionsRequestId before the request is sent, so an earlier
		// callback carries an id that no longer matches.
		String currentRequest = UUID.randomUUID().toString();
		inputOptionsRequestId = currentRequest;
		InputOptionsCallback inputOptionsCallback = new InputOptionsCallback(this,false, currentRequest, isByAddMore);
		RequestParams params = buildBaseParams();
		// Sent goods ids are the main goods ids followed by every checked related goods id. For
		// example, main [A] plus checked B and C gives [A, B, C].
		List goodsIdsList = new ArrayList();
		if(goodsIds != null && !goodsIds.isEmpty()) {
			goodsIdsList.addAll(goodsIds);
		}
		// inputOrderData and its related-goods list must be non-null here.
		for (ClientTicketGoodsDetailVo goodsDetailVo : inputOrderData.getRelateTicketGoodsVos()) {
			if (goodsDetailVo.isChecked()) {
				goodsIdsList.add(goodsDetailVo.getSuppGoodsId());
			}
		}
		params.putList("goodsIds", goodsIdsList);
		// Traveller data is added before the request is sent, so the options can reflect the
		// current travellers.
		travellerSection.fillParams(params);
		showLoading();
		TicketUrlEnum urlEnum = TicketUrlEnum.TICKET_INPUT_OPTIONS;
		HttpClient.request(context, urlEnum, params, inputOptionsCallback);
	}

	/**
	 * 设置基本填单页接口参数
	 *
	 * @return
	 */
	private RequestParams buildBaseParams() {
		// Shared base for the order-input and input-options requests: product, goods ids, an
		// optional combination id, and the visit dates.
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.putList("goodsIds", goodsIds);
		if (!StringUtils.isEmpty(combProductId)) {
			params.put("combProductId", combProductId);
		}
		// One date per sortedMap entry. visitDate is sent only when at least one section has a
		// date.
		List dates = new ArrayList();
		for (Map.Entry<TicketGoodsSection, String> entry: sortedMap.entrySet()) {
			dates.add(entry.getValue());
		}
		if(!dates.isEmpty()){
			params.putList("visitDate", dates);
		}
		return params;
	}

	@Override
	public void initViews() {
        // Gives the contact section the goods rows and the express, passenger and submit views it
        // needs. The rows are the ticketRows and extraRows lists filled in refreshProductViews.
        contactInfoSection.bindCountViews(ticketRows, extraRows, expressSection.expressLayout,
                travellerSection.passengerLayout, submitBottomLine);
	}

	/**
	 * 刷商品列表
	 */
	final void refreshProductViews() {
		// Rebuilds the goods list from scratch. Old rows and row lists are cleared first, so stale
		// rows never survive a refresh, even if the method returns early.
		boolean isCombTicket = false;
		orderContentLayout.removeAllViews();
		ticketRows.clear();
		extraRows.clear();
		// With no input data the content stays empty.
		if (inputOrderData == null) {
			return;
		}
		contactInfoSection.reset();
		ClientTicketGoodsDetailVo goodsDetailVo = inputOrderData.getClientTicketGoodsDetailVo();
		ClientTicketCombProductVo combProductDetailVo = inputOrderData.getCombProductDetailVo();
		// Nothing is built when there is neither a single goods item nor a combination with at
		// least one goods item.
		if (goodsDetailVo == null && (combProductDetailVo == null
				|| combProductDetailVo.getClientTicketGoodsVos() == null
				|| combProductDetailVo.getClientTicketGoodsVos().size() <= 0)) {
			return;
		}
		String supplierGoodsId = "";
		String prodId = "";
		// Single-goods path: enabled comes from the goods, and the new main row is the last child
		// added.
		if (goodsDetailVo != null && !StringUtils.isEmpty(goodsDetailVo.getSuppGoodsId())) {
			enabled = goodsDetailVo.isAperiodic();
			addGoodsView(goodsDetailVo, true, orderContentLayout);
			// addGoodsView appends, so the last child is the row just created.
			ticketRows.add(orderContentLayout.getChildAt(orderContentLayout.getChildCount() - 1));
			supplierGoodsId = "_商品" + goodsDetailVo.getSuppGoodsId();
			prodId = productId;
		} else if(combProductDetailVo != null) {
			// Combination path: a goods detail is assembled from the combination's fields, so the
			// same main-row view can render it.
			isCombTicket = true;
			enabled = combProductDetailVo.isAperiodic();
			// The combination's product id doubles as the synthetic goods id.
			goodsDetailVo = new ClientTicketGoodsDetailVo();
			goodsDetailVo.setProductId(combProductDetailVo.getProductId());
			goodsDetailVo.setCombTicket(true);
			goodsDetailVo.setSuppGoodsId(combProductDetailVo.getProductId());
			goodsDetailVo.setCombGoodsVos(combProductDetailVo.getClientTicketGoodsVos());
			goodsDetailVo.setBeforeTralNotice(combProductDetailVo.getBeforeTralNotice());
			goodsDetailVo.setImportantTips(combProductDetailVo.getImportantTips());
			goodsDetailVo.setPriceIncludes(combProductDetailVo.getPriceIncludes());
			goodsDetailVo.setRefundNotice(combProductDetailVo.getRefundNotice());
			goodsDetailVo.setGoodsName(combProductDetailVo.getProductName());
			goodsDetailVo.setMinQuantity(combProductDetailVo.getMinQuantity());
			goodsDetailVo.setMaxQuantity(combProductDetailVo.getMaxQuantity());
			goodsDetailVo.setSellPrice(combProductDetailVo.getSellPrice());
			goodsDetailVo.setHasFreeInsurance(combProductDetailVo.isHasFreeInsurance());
			goodsDetailVo.setNoChange(combProductDetailVo.isNoChange());
			goodsDetailVo.setFirstTagItems(combProductDetailVo.getFirstTagItems());
			goodsDetailVo.setSecondTagItems(combProductDetailVo.getSecondTagItems());
			addGoodsView(goodsDetailVo, true, orderContentLayout);
			ticketRows.add(orderContentLayout.getChildAt(orderContentLayout.getChildCount() - 1));
			// Builds the tracking id from the combination's goods. With one goods it is the prefix
			// plus that id. With several, the ids are joined with underscores after the prefix.
			List<ClientTicketCombProductVo> combGoodsVos = combProductDetailVo.getClientTicketGoodsVos();
			if (combGoodsVos != null && combGoodsVos.size() > 0) {
				int goodsSize = combGoodsVos.size();
				String suppGoods = "";
				for (ClientTicketCombProductVo combProductVo : combGoodsVos) {
					// Only the single-goods case assigns supplierGoodsId inside the loop.
					if (goodsSize > 1) {
						suppGoods += "_" + combProductVo.getSuppGoodsId();
					} else {
						supplierGoodsId = "_商品" + combProductVo.getSuppGoodsId();
					}
				}
				// For example, goods A and B give suppGoods "_A_B" and supplierGoodsId "_商品_A_B"
				// before the edit below.
				if (goodsSize > 1) {
					supplierGoodsId += "_商品" + suppGoods;
					StringBuilder builder = new StringBuilder(supplierGoodsId);
					// Index 3 is the underscore right after the three-character prefix. Removing
					// it turns "_商品_A_B" into "_商品A_B", matching the single-goods form.
					builder.replace(3, 4, "");
					supplierGoodsId = builder.toString();
				}
			}
			prodId = combProductDetailVo.getProductId();
		}
		LogUtil.d("TicketOrderFillFragment  productType:" + productType + "," +
				",suppGoods:" + supplierGoodsId + ",,isComb793:" + isCombTicket + "," +
				",productId:" + productId);
		// Reports the order-fill view with the category, goods id string, combination flag and
		// product id.
		trackOrderFill(inputOrderData.bizCategoryName, 0, "", supplierGoodsId,
				isCombTicket, prodId);
		initData();
		// A price request is attempted when enabled is true or a date is set. setSubmitEnabled
		// still returns early without a date or while not editable.
		if(enabled || StringUtils.isEmpty(sourceTag) == false){
			setSubmitEnabled(false);
		}
	}

	/**
	 * 绑定商品价格
	 */
	@Override
	public void bindGoodsPrice(TextView textView, String price, boolean setGray) {
		// Nothing changes for a null view or empty price.
		if (textView == null || StringUtils.isEmpty(price)) {
			return;
		}
		// Unparseable text falls back to 0 instead of failing, so the view shows a zero amount.
		try {
			parsedPrice = Double.parseDouble(price);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			parsedPrice = 0;
		}
		// setGray prefixes a minus sign for discount-style amounts. For example, "30" with setGray
		// true produces "-¥" followed by the formatted value.
		String str = (setGray ? "-¥" : "¥") + StringUtils.formatPrice("" + StringUtils.multiply(parsedPrice, 1, 2));
		DisplayUtils.setText(textView, str);
		textView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示错误信息
	 */
	@Override
	public void showError(String error) {
		// The error replaces the amount text, so the amount view is reused as the error display.
		if (amountView != null && !StringUtils.isEmpty(error)) {
			DisplayUtils.setText(amountView, error);
			amountView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加商品列表
	 *
	 * @param goodsDetailVo 商品信息
	 * @param isMainGoods 是否主商品
	 * @param mLinearLayout 商品view的父layout
	 */
	private View addGoodsView(ClientTicketGoodsDetailVo goodsDetailVo, final boolean isMainGoods,
							  ViewGroup mLinearLayout) {
		// The factory instance is both the view builder and the GoodsItemView kept afterwards.
		GoodsItemView factory = new GoodsItemViewFactory(this, this, travellerSection,
				inputOrderData);
		View goodsview = factory.createView(goodsDetailVo, isMainGoods,
				mLinearLayout);
		// Only one main view is kept, and each call with true replaces it. Extra goods go to
		// goodsViews and take the current date at once.
		if (isMainGoods) {
			mainGoodsView = factory;
		} else {
			goodsViews.add(factory);
			factory.setDate(sourceTag);
		}
		// Overwritten on every call, so it refers to the most recently created row's view.
		changciView = factory.getChangciView();
		return goodsview;
	}

	/**
	 * 是否是可拆组合品切换日历
	 *
	 * @return
	 */
	private boolean isChangciChanged() {
		// True only for a split combination whose section at index count has a date different from
		// AppFlags.visitDate. This lets a date picked for one section trigger a reload even when
		// sourceTag is unchanged.
		return isCombSplit() && !StringUtils.isEmpty(AppFlags.visitDate)
				&& (mainGoodsView != null && mainGoodsView.getGoodsSections() != null
				&& mainGoodsView.getGoodsSections().size() > count
				&& !AppFlags.visitDate.equals(sortedMap.get(mainGoodsView.getGoodsSections().get(count))));
	}

	@Override
	public void onCountChanged(int selectedCount) {
		// Runs on every resume as well as on quantity changes, so it also picks up a date stored
		// in AppFlags.visitDate.
		count = selectedCount;
		// Reloads on the first load with no date, when AppFlags.visitDate differs from sourceTag,
		// or when a split-combination section's date changed.
		if ((firstLoad && StringUtils.isEmpty(sourceTag))
				|| (!StringUtils.isEmpty(AppFlags.visitDate) && !AppFlags.visitDate.equals(sourceTag))
				|| isChangciChanged()) {
			// hasDate is read before sourceTag is overwritten, so it records whether a date
			// existed before this change.
			hasDate = !StringUtils.isEmpty(sourceTag);
			sourceTag = AppFlags.visitDate;
			// A new date invalidates the selected session. The selector is dropped and the session
			// labels go back to their prompt texts.
			if(mainGoodsView != null) mainGoodsView.changciSelector = null;
			if (changciView != null) {
				((TextView) changciView.findViewById(R.id.changci_title_view))
						.setText(R.string.changci_title);
				((TextView) changciView.findViewById(R.id.choose_changci_view))
						.setText(R.string.changci_tip);
				changciView.findViewById(R.id.choose_changci_view).setVisibility(
						View.VISIBLE);
			}
			// Any chosen coupon is cleared, because it was priced against the old date.
			couponSection.couponCode = "";
			couponSection.couponView.setText("");
			// After the first load, prices and travellers are reset for the new date. On the first
			// load only a price request is attempted.
			if(!firstLoad){
				refreshTimePrice();
				travellerSection.setHasDate(this.hasDate);
				travellerSection.reset(true, true, true);
			}else{
				setSubmitEnabled(false);
			}
			// true on the first load, which requests the full input page. Later calls only refresh
			// related goods.
			loadOrderInput(firstLoad);
			firstLoad = false;
		}
		// Pushes each section's stored date back into its view, whether or not a reload happened.
		if(mainGoodsView != null && mainGoodsView.getGoodsSections() != null){
			for(TicketGoodsSection goodsSection:mainGoodsView.getGoodsSections()){
				goodsSection.setDate(sortedMap.get(goodsSection));
			}
		} else if(singleGoodsSection != null) {
			singleGoodsSection.setDate(sortedMap.get(singleGoodsSection));
		}
		// When the single section's date equals sourceTag and a main view exists, the main view is
		// marked as having a chosen date.
		if( !StringUtils.isEmpty(sortedMap.get(singleGoodsSection))
				&& sortedMap.get(singleGoodsSection).equals(sourceTag)
				&& mainGoodsView != null ){
			mainGoodsView.setDateState(TicketConstants.DATE_CHOSEN);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When initialized is false, a forward-track event is sent before the date check.
		if(!initialized){
			sendForwardTrack(null);
		}
		// Reruns the date check, so a date chosen on another screen is applied on return.
		onCountChanged(count);
		// Runs once on the change from logged out to logged in: contact and express views are
		// shown and the order is repriced.
		if(!contactInfoSection.isLogin && LoginUserStore.isLogin(context)){//登录后显示填写的联系人信息
			contactInfoSection.isLogin = true;
			expressSection.contentLayout.setVisibility(View.VISIBLE);
			contactInfoSection.addContactIcon.setImageResource(R.drawable.v7_add_contact_man);
			contactSection.showContact(true, contactInfoSection);
			setSubmitEnabled(false);
		}
		contactInfoSection.refresh();
	}

	/**
	 * 最小票数改为1
	 */
	private void clampMinQuantity(){
		// Any minimum quantity of 1 or less becomes 1, so quantities 0 and negative both become 1
		// before the list is handed to the add-more screen.
		for (ClientTicketGoodsDetailVo temp : inputOrderData.getRelateTicketGoodsVos()) {
			if(temp.getMinQuantity() <= 1){
				temp.setMinQuantity(1);
			}
		}
	}

	/**
	 * 打开添单入口
	 */
	private void openAddMoreTicket() {
		// With no related goods there is nothing to add, so the screen is not opened.
		if (inputOrderData.getRelateTicketGoodsVos() == null || inputOrderData.getRelateTicketGoodsVos().size() <= 0) {
			return;
		}
		Intent i = new Intent(this.context, AddMoreTicketActivity.class);
		// Mutates the shared related-goods list in place before it is serialized into the bundle.
		clampMinQuantity();
		Bundle bundle = new Bundle();
		bundle.putBoolean("supplier_type", isSupplierType);
		bundle.putSerializable("select_list", (Serializable) inputOrderData.getRelateTicketGoodsVos());
		i.putExtra("bundle", bundle);
		// 106 is the request code handled in onActivityResult.
		this.startActivityForResult(i, 106);
	}

	/**
	 * 组装组合品费用明细列表
	 */
	private void  buildCombCostList(){
		// Reads the quantity from the first row, which is the main combination row.
		if(orderContentLayout.getChildCount() == 0){
			return;
		}
		ClientTicketCombProductVo combProductDetailVo = inputOrderData.getCombProductDetailVo();
		View goodsView = orderContentLayout.getChildAt(0);
		TextView numberView = (TextView) goodsView.findViewById(R.id.tv_number);
		// The quantity text must be an integer. Nothing is added when it is 0 or less, or when the
		// combination has no goods.
		int number = Integer.parseInt(numberView.getText().toString());
		if(number <= 0 || combProductDetailVo.getClientTicketGoodsVos().size() <= 0){
			return;
		}
		for(ClientTicketCombProductVo temp : combProductDetailVo.getClientTicketGoodsVos()){
			ClientTicketGoodsDetailVo goodsDetailVo = new ClientTicketGoodsDetailVo();
			goodsDetailVo.setGoodsName(temp.getGoodsName());
			goodsDetailVo.setSellPrice(temp.getGoodsSellPrice());
			// Each goods line's copies are its package count times the ordered quantity. For
			// example, package count 2 and quantity 3 give "6".
			goodsDetailVo.setItemCopies(temp.getPackageCount() * number + "");
			costDetailList.add(goodsDetailVo);
		}
	}

	/**
	 * 收集明细
	 */
	private void  collectCostDetails(){
		// The list is rebuilt on every call, so the popup never shows stale lines.
		costDetailList.clear();
		ClientTicketGoodsDetailVo goodsDetailVo = inputOrderData.getClientTicketGoodsDetailVo();
		ClientTicketCombProductVo combProductDetailVo = inputOrderData.getCombProductDetailVo();
		// For single goods, each row's tag is its goods detail. Rows with quantity 0 are skipped.
		if(goodsDetailVo != null && !StringUtils.isEmpty(goodsDetailVo.getSuppGoodsId())){
			for (int i = 0; i < orderContentLayout.getChildCount(); i++) {
				View goodsView = orderContentLayout.getChildAt(i);
				goodsDetailVo = (ClientTicketGoodsDetailVo) goodsView.getTag();
				TextView numberView = (TextView) goodsView.findViewById(R.id.tv_number);
				TextView priceView = (TextView) goodsView.findViewById(R.id.price_view);
				String price = priceView.getText().toString();
				if(!StringUtils.isEmpty(price)){
					// Drops the first character, the currency sign, before storing the price. For
					// example, "¥30" becomes "30".
					price = price.substring(1, price.length());
					goodsDetailVo.setSellPrice(price);
				}
				// Throws if the quantity text is not an integer.
				int i1 = Integer.parseInt(numberView.getText().toString());
				if(i1 > 0) {
					goodsDetailVo.setItemCopies(numberView.getText().toString());
					costDetailList.add(goodsDetailVo);
				}
			}
		} else if(combProductDetailVo != null){//组合品价格(套餐)计算方式
			// Combination goods use package counts instead of per-row prices.
			buildCombCostList();
		}

		// Coupon, express and traveller sections each add their own lines to the same list, priced
		// from the latest count-price data.
		couponSection.bindCostDetails(costDetailList, priceInfo);
		expressSection.bindCostDetails(costDetailList, priceInfo);
		travellerSection.bindCostDetails(costDetailList, priceInfo);
	}

	/**
	 * 显示费用明细弹框
	 */
	private void showCostDetail() {
		collectCostDetails();
		// The popup opens only when at least one line exists.
		if(costDetailList.size() > 0){
			// The popup and adapter are created once, then reused with new data on later clicks.
			if (costDetailPopup == null) {
				costDetailPopup = new CostDetailPopup(this, context);
				costDetailPopup.setTitle(context.getString(R.string.cost_detail));
				costDetailPopup.getActionView().setVisibility(View.GONE);
				costDetailAdapter = new TicketOrderCostDetailAdapter(context);
				costDetailPopup.setAdapter(costDetailAdapter);
				costDetailPopup.setAnchorView(summitLayout);
				costDetailPopup.setLocation(popupLocation);
				costDetailPopup.setOnDismissListener(new CostDetailDismissListener(this));
			}
			// The same list instance is passed each time and is refilled by collectCostDetails.
			costDetailAdapter.setData(costDetailList);
			costDetailPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
		}
	}

	/**
	 * 创建订单按钮点击
	 */
	private void onSubmitClick() {
		CmViewTracker.trackEvent(context, EventIdsVo.MP058);
		// Orders flagged for sessions must pass section validation, have a session chosen, and
		// have a non-empty session list.
		if (inputOrderData.isChangLongFlag()) {
			if (!isAllowed()) {
				return;
			}
			// If the session label still shows the prompt text, no session was picked, so a
			// confirm dialog is shown.
			TextView chooseTextView = (TextView) changciView.findViewById(R.id.choose_changci_view);
			if (getString(R.string.changci_tip).equals(chooseTextView.getText().toString())) {
				confirmDialog = new ConfirmDialog(context, null, getString(R.string.changci_tip),
						new ConfirmDialogListener(this));
				confirmDialog.show();
				return;
			}
			// Missing session data counts the same as an empty session list: both show the
			// not-exist toast.
			if (mainGoodsView == null || mainGoodsView.changlongInfos == null
					|| mainGoodsView.changlongInfos.data == null
					|| mainGoodsView.changlongInfos.data.getActInfoBeans() == null) {
				ToastUtil.showToast(context, R.drawable.face_fail, getString(R.string.changci_not_exist), 0);
				return;
			}
			if (mainGoodsView.changlongInfos.data.getActInfoBeans().size() == 0) {
				ToastUtil.showToast(context, R.drawable.face_fail, getString(R.string.changci_not_exist), 0);
				return;
			}
			// A selector must exist and hold a selection. mainGoodsView is already known to be
			// non-null here.
			if((mainGoodsView != null && mainGoodsView.changciSelector == null)
					|| mainGoodsView.changciSelector.getSelected() == null){
				ToastUtil.showToast(context, R.drawable.face_fail, getString(R.string.changci_tip), 0);
				return;
			}
		}
		// After validation the order is checked with the server when the user is logged in,
		// already verified, or the verify-code row is showing. Otherwise the verify-code row is
		// shown first, so a second tap proceeds.
		if(validateOrder()){
			if (LoginUserStore.isLogin(context) || contactInfoSection.verified
					|| contactInfoSection.verifyCodeLayout.getVisibility() != View.GONE) {
				requestCheckOrder();
			} else {
				contactInfoSection.showVerifyCode();
			}
		}
	}

	@Override
	public boolean isEditable() {
		// When enabled is true, no date is required.
		if(enabled){
			return true;
		}
		if(StringUtils.isEmpty(sourceTag)){
			return false;
		}
		// With a date but no sections, the order is editable. With sections, every one must have a
		// date.
		if(mainGoodsView == null || mainGoodsView.getGoodsSections() == null
				|| mainGoodsView.getGoodsSections().isEmpty()){
			return true;
		}
		for (TicketGoodsSection goodsSection : mainGoodsView.getGoodsSections()) {
			if(StringUtils.isEmpty(sortedMap.get(goodsSection))){
				return false;
			}
		}
		return true;
	}


	@Override
	public void setSubmitEnabled(boolean isRequest) {
		// No price request runs without a date or while any section lacks a date. The isRequest
		// flag only controls the loading overlay.
		if (StringUtils.isEmpty(sourceTag)) {
			return;
		}
		if(!isEditable()){
			return;
		}
		// The new id replaces the previous one, so only this request's callback holds a matching
		// id.
		countPriceRequestId = UUID.randomUUID().toString();
		String currentRequest = countPriceRequestId;
		// Greys out submit and detaches its click listener while the price is pending.
		setSubmitEnabled2(true);
		CountPriceCallback countPriceCallback = new CountPriceCallback(this, false, currentRequest);
		// true is passed but is not read by buildRequestParams.
		RequestParams params = buildRequestParams(true);
		if (isRequest) {
			showLoading();
		}
		TicketUrlEnum urlEnum = TicketUrlEnum.TICKET_ORDER_COUNT_PRICE;
		HttpClient.request(context, urlEnum, params, countPriceCallback);
	}

	/**
	 * 组装算价请求参数
	 *
	 * @return
	 */
	@Override
	public RequestParams buildRequestParams(boolean buildExpress) {
		List<String> dates = new ArrayList<String>();

		// Starts from the shared order parameters without express goods ids, since the
		// isCheckOrder flag is false.
		RequestParams params = buildOrderParams(false);
		// A split combination sends one date per section. Otherwise sourceTag is repeated
		// selectedCount times; for example, 3 with date D gives [D, D, D].
		if (isCombSplit()) {
			for (Map.Entry<TicketGoodsSection, String> entry : sortedMap.entrySet()) {
				dates.add(entry.getValue());
			}
		} else if (!StringUtils.isEmpty(sourceTag)) {
			for (int i = 0; i < selectedCount; i++) {
				dates.add(sourceTag);
			}
		}
		if (dates.size() > 0) {
			params.putList("visitDates", dates);
		}
		// Express and coupon sections add their pricing inputs.
		expressSection.fillCountParams(params);
		couponSection.fillParams(params);
		// True only when a combination id exists and enabled is false.
		params.put("isCombTicket", !StringUtils.isEmpty(combProductId) && !enabled);
		return params;
	}

	@Override
	public boolean isAllowed() {
		// A single section decides alone. Otherwise the first failing section's position becomes
		// count, so later date handling targets that section.
		if(singleGoodsSection != null){
			return singleGoodsSection.validate(enabled, summitButton);
		}

		if(mainGoodsView == null || mainGoodsView.getGoodsSections() == null
				|| mainGoodsView.getGoodsSections().isEmpty() ){
			return true;
		}
		// The check stops at the first failure, and sections after it are not validated.
		for (TicketGoodsSection goodsSection : mainGoodsView.getGoodsSections()) {
			if(!goodsSection.validate(enabled, summitButton)){
				count = goodsSection.position;
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否有填写数量
	 *
	 * @return
	 */
	final boolean hasTicketCount() {
        // True as soon as any main row has a quantity above 0. Extra rows are not counted.
        for (View view : ticketRows) {
			TextView numberView = (TextView) view.findViewById(R.id.tv_number);
			int ticketCount = Integer.parseInt(numberView.getText().toString());
			if (ticketCount > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 创建订单前校验订单
	 *
	 * @return
	 */
	private boolean validateOrder() {
		// Checks run in order: sections, ticket count, then express, contact and form. Each uses
		// short-circuit evaluation, so later checks, and their error displays, run only if earlier
		// ones pass.
		if (!isAllowed()) {
			return false;
		}
		// Every main row at 0 blocks the order with a toast.
		if(!hasTicketCount()){
			ToastUtil.showToast(context, R.drawable.face_fail,
					"订购数量总数必须大于0", 0);
			return false;
		}

		// invoiceSection is a FormValidator and receives the input data.
		return expressSection.validate() && contactInfoSection.validate() && invoiceSection.validate(inputOrderData);
	}

	/**
	 * 创建订单检查参数
	 *
	 * @param isCheckOrder
	 * @return
	 */
	private RequestParams buildOrderParams(boolean isCheckOrder) {
		RequestParams params = new RequestParams();
		fillGoodsParams(params, true);
		// Express goods ids are added only for the check/create path, when price data lists
		// express goods and the express layout is visible.
		if(isCheckOrder && priceInfo != null && priceInfo.expressGoodsList != null
				&& !priceInfo.expressGoodsList.isEmpty()
				&& expressSection.expressLayout.getVisibility() == View.VISIBLE){
			List<String> expressIds = new ArrayList<String>();
			for (RopTicketCountPriceResponse.ClientPriceInfoVo.ExpressGoodsVo expressGoodsVo : priceInfo.expressGoodsList) {
				expressIds.add(expressGoodsVo.expressGoodsId);
			}
			if(expressIds.size() > 0){
				params.putList("expressGoodsIds", expressIds);
			}

		}
		// Logged-out users send the session id and the trimmed SMS code.
		if (!LoginUserStore.isLogin(context)) {
			params.put("lvsessionid", contactInfoSection.sessionId);
			params.put("msgAuthCode", contactInfoSection.authCodeView.getText().toString().trim());
		}
		// Spaces are removed from the mobile text; for example, "123 4567" becomes "1234567".
		params.put("contactMobile", contactInfoSection.mobileView.getText().toString().trim().replaceAll(" ", ""));

		// Session fields are added only when a session is flagged and selected.
		if(inputOrderData.isChangLongFlag() && mainGoodsView != null && mainGoodsView.changciSelector != null
				&& mainGoodsView.changciSelector.getSelected() != null){
			ChanglongInfos.ChanglongInfo changlongInfo = mainGoodsView.changciSelector.getSelected();
			params.put("circusActId", changlongInfo.getClientCircusActId());
			params.put("circusActStartTime", changlongInfo.getClientCircusActStartTime());
			params.put("circusActEndTime", changlongInfo.getClientCircusActEndTime());
		}

		// Category and a fixed "normal" order source go with every request built here.
		params.put("bizCategoryId", bizCategoryId);
		params.put("orderFrom", "normal");
		travellerSection.fillOrderParams(params, priceInfo);

		return params;
	}

	/**
	 * 组装创建订单请求参数
	 *
	 * @return
	 */
	final RequestParams buildCreateOrderParams() {
		List<String> dates = new ArrayList<String>();

		// Builds on the same parameters sent to the check, plus dates, contacts, coupons,
		// promotions and traveller count.
		RequestParams params = buildOrderParams(true);
		// Unlike buildRequestParams, the choice here depends on singleGoodsSection. With one,
		// sourceTag is repeated selectedCount times. Otherwise one date per sortedMap entry is
		// sent.
		if (singleGoodsSection != null) {
			if(!StringUtils.isEmpty(sourceTag)){
				for(int i = 0; i < selectedCount; i++){
					dates.add(sourceTag);
				}
			}
		} else {
			for (Map.Entry<TicketGoodsSection, String> entry: sortedMap.entrySet()) {
				dates.add(entry.getValue());
			}
		}
		if(dates.size() > 0){
			params.putList("visitDates", dates);
		}

		expressSection.fillOrderParams(params);
		contactInfoSection.fillParams(params);
		couponSection.fillParams(params);
		// The coupon code is added explicitly after the coupon section's own parameters, when it
		// is non-empty.
		if (!StringUtils.isEmpty(couponSection.couponCode)) {
			params.put("couponCode", couponSection.couponCode);
		}
		// Each promotion with both a key and an id is sent as key$id; for example, key "k1" and id
		// "9" give "k1$9".
		if (priceInfo != null && priceInfo.getPromotionList() != null && priceInfo.getPromotionList().size() > 0) {
			List<String> promotionInfo = new ArrayList<String>();
			for (RopTicketCountPriceResponse.ClientBasePromPromotionVo clientBasePromPromotionVo : priceInfo.getPromotionList()) {
				if (!StringUtils.isEmpty(clientBasePromPromotionVo.getKey())
							&& !StringUtils.isEmpty(clientBasePromPromotionVo.getPromPromotionId())) {
					promotionInfo.add(clientBasePromPromotionVo.getKey() + "$" + clientBasePromPromotionVo.getPromPromotionId());
				}
			}
			if (promotionInfo.size() > 0) {
				params.putList("promotionIdsAndKeys", promotionInfo);
			}

		}

		// travellerNum is the traveller count returned by the check, when there is at least one.
		if(checkOrderData != null && checkOrderData.getTravellers() != null
				&& !checkOrderData.getTravellers().isEmpty()){
			params.put("travellerNum", checkOrderData.getTravellers().size());
		}

		params.put("distributorCode", AppInfo.getDistributorCode(context));

		return params;
	}

	/**
	 * 创建订单前请求rop/ticket/checkOrder接口检查订单有效性
	 */
	private void requestCheckOrder() {
		CheckOrderCallback checkOrderCallback = new CheckOrderCallback(this, false);
		// The check uses the same parameters as creation without the create-only extras.
		RequestParams params = buildOrderParams(true);
		showLoading();
		TicketUrlEnum urlEnum = TicketUrlEnum.TICKET_ORDER_CHECK;
		HttpClient.request(context, urlEnum, params, checkOrderCallback);
	}

	/**
	 * 创建订单
	 */
	final void createOrder() {
		// Sends the creation request with the full create parameters. Logged-out users also send
		// actionName 2.
		CreateOrderCallback createOrderCallback = new CreateOrderCallback(this, false);
		RequestParams params = buildCreateOrderParams();
		// 通过actionName 告知下单方法是不是下单并保存联系人（actionName=2）
		if (!contactInfoSection.isLogin) {
			params.put("actionName", "2");
		}
		TicketUrlEnum urlEnum = TicketUrlEnum.TICKET_ORDER_CREATE;
		HttpClient.submit(context, urlEnum, params, createOrderCallback);
	}

	/**
	 * 设置附加商品显示状态
	 *
	 * @param forceVisibility true:全部显示，false:数量为0的隐藏
	 *
	 */
	private void setCountVisibility(boolean forceVisibility) {
		// forceVisibility true shows all extra rows. false hides rows whose quantity text parses
		// below 1.
		View view = null;
		for(View aExtraRows : extraRows){
			view = aExtraRows;
			TextView textView = (TextView) view.findViewById(R.id.tv_number);
			int numbers = Integer.parseInt(textView.getText().toString());
			// The quantity text must be an integer, or parsing throws.
			if (!forceVisibility && numbers < 1) {
				view.setVisibility(View.GONE);
				continue;
			}
			view.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * true means a price request is pending: the cost summary is hidden and submit is disabled.
	 * false restores the summary and reattaches this fragment as the click listener.
	 */
	final void setSubmitEnabled2(boolean b) {
		// Removing the listener, not just greying the button, is what stops taps during repricing.
		if(b){
			costLayout.setVisibility(View.GONE);
			priceLoadingView.setVisibility(View.VISIBLE);
			summitButton.setOnClickListener(null);
			summitButton.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
		} else {
			costLayout.setVisibility(View.VISIBLE);
			priceLoadingView.setVisibility(View.GONE);
			summitButton.setOnClickListener(this);
			summitButton.setBackgroundColor(getResources().getColor(R.color.color_d30775));
		}
	}

	@Override
	public void onClick(View v) {
		// Every exit path calls the matching exit hook, including the early returns below.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int viewId = v.getId();
		if (viewId == R.id.tv_summit){//提交订单
			// Tags the clicked submit view before handling the submit.
			v.setTag("submit");
			onSubmitClick();
		} else if(viewId == R.id.add_more_ticket_layout || viewId == R.id.add_more_ticket_view){//添单
			// Adding goods requires a chosen date first.
			if(StringUtils.isEmpty(sourceTag)){
				ToastUtil.showToast(context, R.drawable.face_fail,
						"请选择游玩时间", 0);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
            CmViewTracker.trackEvent(context, EventIdsVo.MP051);
			openAddMoreTicket();
		} else if (viewId == R.id.tv_agreement_3) {
			// The agreement opens in a web screen with the URL and title from the input data.
			if(inputOrderData == null){//预订协议
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			CmViewTracker.trackEvent(context, EventIdsVo.MP057);
			Intent i = new Intent();
			i.putExtra("url", inputOrderData.getXieyiUrl());
			i.putExtra("title", inputOrderData.getXieyiName());
			IntentNavigator.navigate(context, "main/WebViewActivity", i);
		} else if (viewId == R.id.cost_layout) {//点击费用明细
			// The cost popup opens only when sections validate and an amount is shown. The arrow
			// icon then reflects whether the popup ended up showing.
			if(!isAllowed() || StringUtils.isEmpty(amountView.getText().toString())) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
            CmViewTracker.trackEvent(context, EventIdsVo.MP063);
			showCostDetail();

			// Checked after show, so the icon matches the popup's actual state.
			if (costDetailPopup !=null
					&& costDetailPopup.isShowing()) {
				costDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
			}else {
				costDetailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_sanjiaoxing, 0);
			}
		}
		// Every path that does not return early ends here.
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result without data is ignored for all request codes.
		if (data == null) {
			return;
		}
		if (requestCode == 104) {
			couponSection.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 4097) {
			contactInfoSection.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 4098) {
			expressSection.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 4099) {
			contactInfoSection.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 106) {// 添单 回来的
			// Add-more result: the old extra rows are removed, a row is built for each checked
			// goods item, the list is stored, and input options are requested again.
			Bundle bundle = data.getBundleExtra("bundle");
			if (bundle == null || bundle.getSerializable("select_list") == null) {
				return;
			}
			@SuppressWarnings("unchecked")
			List<ClientTicketGoodsDetailVo> select_list = (List<ClientTicketGoodsDetailVo>) bundle
					.getSerializable("select_list");
			// Only extra rows are removed, so the main row stays at index 0.
			for(View view : extraRows){
				orderContentLayout.removeView(view);
			}
			extraRows.clear();
			goodsViews.clear();
			// Each checked item becomes a new extra row. Unchecked items stay in the stored list,
			// but get no row.
			for (ClientTicketGoodsDetailVo temp : select_list) {
				if (temp.isChecked()) {
					addGoodsView(temp, false, orderContentLayout);
					extraRows.add(orderContentLayout.getChildAt(
							orderContentLayout.getChildCount() - 1 ));
				}
			}
			// The returned list replaces the related goods, so requestInputOptions sends the ids
			// checked there.
			inputOrderData.setRelateTicketGoodsVos(select_list);
			requestInputOptions(true);
		}
		else if(requestCode == 107) {
			travellerSection.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		contactSection.destroy();
		// Clears the shared visit date, so a later order-fill screen does not start with this
		// one's date.
		AppFlags.visitDate = null;
	}
}
