/*
 * Drives an order-filling screen for one ticket product, either a single goods item or a combined
 * package, from loading its data to creating the order. It rebuilds the goods views from
 * inputOrderData, keeps the chosen visit date in sourceTag and the per-section dates in sortedMap,
 * and re-requests time prices and a price count whenever the date, the counts or the options
 * change. Its contact, express, coupon, passenger and form sections each add their own request
 * parameters and cost rows. A submit goes from local checks through an order-check request, and
 * its parameters are reused to build the create-order request.
 */
package com.alsaria.ticket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.DatabaseUtil;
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
import com.alsaria.ticket.view.TicketGoodsView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@NBSInstrumented
public  class SpecialTicketOrderFillFragment extends BaseTicketOrderFillFragment implements View.OnClickListener{

	private LoadingLayout1 loadingLayout;
	/**
	 * Date holder for a lone goods section; it is used only when the primary goods view has no
	 * section list.
	 */
	TicketGoodsSection singleItem;
	ContactInfoSection contactPart;
	ExpressSection expressPart;
	CouponSection couponPart;
	PassengerView insurancePart;
	FormValidator invoicePart;
	public LinearLayout orderContentLayout;
	/** 是否首次加载 */
	private boolean initialLoad = true;
	/**
	 * Session picker view of the most recently created goods view; its choose_changci_view text is
	 * compared with the placeholder string to tell whether a session was picked.
	 */
	View sessionView;
	private TextView summitButton;
	TextView amountView;
	private TextView priceLoadingView;
	private View costLayout;
	private CommonListViewPopupWindow costDetailPopup;
	private TicketOrderCostDetailAdapter costDetailAdapter;
	/** 费用明细列表 */
	private List<ClientTicketGoodsDetailVo> costDetailItems;
	private ConfirmDialog tipDialog;
	private String tipMessage;
	private View submitBottomLine;
	LinearLayout summitLayout;
	/**
	 * Popup offset, set after the submit bar is laid out; the y value is minus the bar height, so
	 * the cost popup opens just above the bar.
	 */
	int[] popupOffset;
	
	/**
	 * When both session flags are true, a submit only shows changciErrorMessage and sends nothing.
	 */
	boolean changciSelected = false;
	boolean changciFinished = false;
	String changciErrorMessage;
	ConfirmDialog changciDialog;
	
	/** 订单校验返回的数据 */
	RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;
	/**
	 * While this stays true, onResume skips sendForwardTrack.
	 */
	boolean skipResumeRefresh = true;
	/** 算价请求的标识 */
	String countPriceRequestId;
	/**
	 * UUID of the latest input-options request, made anew in initData and passed to its callback.
	 */
	String submitRequestId;
	
	public ViewGroup aperiodicDateLayout;
	/**
	 * Last price-count result; it supplies express goods, promotions and cost rows to the
	 * sections, and it may be null before the first count.
	 */
	RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;
	/**
	 * Cached time-price response, reused by refreshTimePrice when a date is already fixed and no
	 * new request is needed.
	 */
	RopTicketTimePriceResponse timePriceResponse;
	/**
	 * Primary goods view, set by createGoodsView; its sections, selected session and timePrice
	 * feed the date, price and session checks.
	 */
	TicketGoodsView timePriceView;
	/**
	 * Last price parsed by bindGoodsPrice, reset to 0 when the text is not a number.
	 */
	double parsedPrice;
	public  SpecialTicketOrderFillFragment() {
		super();
		if (ClassVerifier.ENABLED) {

		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The contact table has to exist before the sections read or save contacts.
		DatabaseUtil.createTable(context, OrderContactModel.class);
		// The cost list is created here, before initArguments, so later cost collection can clear
		// it and add to it without null checks.
		this.initItemList();
		super.initArguments();
	}
	
	private void initItemList(){
		costDetailItems = new ArrayList<ClientTicketGoodsDetailVo>();
	}
	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.special_ticket_order_fill_fragment
				, container, false);
		// Logs a page-view event each time the view is inflated.
		CmViewTracker.onEvent(context, EventIdsVo.MP046);
		this.bindViews(rootView);
		this.initToolBar(rootView);
		return rootView;
	}
	
	private void bindViews(View rootView) {
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.loadingLayout);
		orderContentLayout = (LinearLayout) rootView.findViewById(R.id.order_content_layout);
		/**
		 * 联系人信息
		 */
		contactPart = new ContactInfoSection(context, this, rootView);
		/**
		 * 快递信息
		 */
		expressPart = new ExpressSection(context, this , rootView);
		couponPart = new CouponSection(context, this, rootView);
		insurancePart = new PassengerView(context, this, rootView);
		invoicePart = new FormValidator(context, rootView);
		// 隐藏添加产品的view
		rootView.findViewById(R.id.add_more_ticket_layout).setVisibility(View.GONE);
		invoicePart.setOptionHidden(true);
		summitButton = (TextView) rootView.findViewById(R.id.tv_summit);
		summitButton.setText(getResources().getString(R.string.order_fill_summit));
		summitButton.setOnClickListener(this);
		amountView = (TextView) rootView.findViewById(R.id.tv_amount);
		((TextView) rootView.findViewById(R.id.cost_detail_view)).setText("");
		priceLoadingView = (TextView) rootView.findViewById(R.id.price_loading_view);
		submitBottomLine = rootView.findViewById(R.id.submit_bottom_line);
		aperiodicDateLayout = (ViewGroup) rootView.findViewById(R.id.aperiodic_date_layout);
		summitLayout = (LinearLayout) rootView.findViewById(R.id.summit_layout);
		costLayout = rootView.findViewById(R.id.cost_layout);
		costLayout.setOnClickListener(this);
		// Binds the logged-in user's info into the contact section that was created earlier, so
		// the contact fields start filled in.
		ContactSection cs = new ContactSection(context, this, rootView);
		cs.bind(LoginUserStore.getUserInfo(context), contactPart);
		//计算popup的弹出起始位置
		summitLayout.post(new Runnable() {
			
			@Override
			public void run() {
				popupOffset = new int[2];
				popupOffset[1] = -summitLayout.getHeight();
			}
		});
	}
	
	/**
	 * 更新商品的出游日期和时间价格
	 */
	private void updatePriceItems(RopTicketTimePriceResponse timePriceResponse){
		// With a multi-section primary view, a date chosen in sourceTag goes either to every
		// section or only to the one at index count.
		if (timePriceView != null
				&& timePriceView.getGoodsSections() != null) {
			if(!StringUtils.isEmpty(sourceTag)){
				// On the first pick (count 0, map empty) for a same-destination order, one date
				// fills all sections; otherwise only the edited section changes.
				if (count == 0 && sortedMap.isEmpty() && inputOrderData != null && inputOrderData.isSameDest) {
					for (TicketGoodsSection item : timePriceView.getGoodsSections()) {
						sortedMap.put(item, sourceTag);
					}
				} else {
					sortedMap.put(timePriceView.getGoodsSections().get(count), sourceTag);
				}
			}
			int len = timePriceView.getGoodsSections().size();
			// Every section is bound again, not only the changed one, so each one shows the shared
			// response with its own date from sortedMap.
			for (int i = 0; i < len; i++) {
				TicketGoodsSection item = timePriceView
						.getGoodsSections().get(i);
				item.bindTimePrice(enabled, sortedMap.get(item),
						aperiodicDateLayout, timePriceResponse);
			}
		} else {
			if (singleItem != null) {
				// 单个商品
				sortedMap.put(singleItem, sourceTag);
				singleItem.bindTimePrice(enabled, sourceTag,
						aperiodicDateLayout, timePriceResponse);
			}
		}

	}

	final void refreshTimePrice()
	{
		// 根据日历状态获取时间价格
		if (enabled || StringUtils.isEmpty(sourceTag)) {
			requestTimePrice();
		} else if (timePriceResponse != null) {
			updatePriceItems(timePriceResponse);
		}
	}

	private void requestTimePrice() {
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.putList("goodsId", goodsIds);
		if (!StringUtils.isEmpty(combProductId)) {
			params.put("combProductId", combProductId);
		}
		// The server gets the aperiodic flag as the text true or false.
		params.put("aperiodicFlag", String.valueOf(enabled));
		addTrackingParams(params);
		TicketUrlEnum url = TicketUrlEnum.TICKET_GROUPBUY_GOODS_TIME_PRICE;
		HttpClient.request(context, url, params, new TimePriceCallback(this));
	}
	
	/**
	 * 请求订单填写信息，isLoading为true时通过加载布局请求，否则重新算价
	 */
	private void requestOrderInput(boolean isLoading) {
		OrderInputCallback handler = new OrderInputCallback(this);
		RequestParams params = this.buildRequestParams();
		TicketUrlEnum url = TicketUrlEnum.TICKET_GROUPBUY_ORDER_INPUT;
		// On the first load the request goes through the loading layout, which shows progress and
		// handles the response; otherwise only a price count is started through setSubmitEnabled.
		if (isLoading) {
			loadingLayout.get(url, params, handler);
		} else {
			setSubmitEnabled(false);
		}
	}
	
	@Override
	public void initData() {
		// The same UUID is kept in submitRequestId and given to the callback, so the field always
		// holds the latest request id.
		String checkId = this.submitRequestId = UUID.randomUUID().toString();
		InputOptionsCallback handler = new InputOptionsCallback(this, false, checkId);
		RequestParams params = this.buildRequestParams();
		List<String> listGoodsIds = new ArrayList<String>();
		// The list is copied, so the checked related goods appended below are never added to the
		// shared goodsIds list.
		if (goodsIds != null && !goodsIds.isEmpty()) {
			listGoodsIds.addAll(goodsIds);
		}
		ClientTicketGoodsDetailVo clientTicketGoodsDetailVo;
		// Assumes inputOrderData and its related-goods list are non-null; only checked related
		// goods go into goodsIds.
		for (int i = 0; i < inputOrderData.getRelateTicketGoodsVos().size(); i++) {
			clientTicketGoodsDetailVo = inputOrderData.getRelateTicketGoodsVos().get(i);
			if (clientTicketGoodsDetailVo.isChecked()) {
				listGoodsIds.add(clientTicketGoodsDetailVo.getSuppGoodsId());
			}
		}
		// Puts goodsIds again, now with the merged list that includes the related goods.
		params.putList("goodsIds", listGoodsIds);
		insurancePart.fillInputParams(params);
		showLoadingDialog();
		HttpClient.request(context, TicketUrlEnum.TICKET_INPUT_OPTIONS, params, handler);
	}
	
	private RequestParams buildRequestParams() {
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.putList("goodsIds", goodsIds);
		if(!StringUtils.isEmpty(combProductId)){
			params.put("combProductId", combProductId);
		}
		//传日期
		List<String> visitDates = new ArrayList<String>();
		// Visit dates follow sortedMap's iteration order, one per section that holds a date; with
		// no dates the key is left out.
		for (Map.Entry<TicketGoodsSection, String> entry : sortedMap.entrySet()) {
			visitDates.add(entry.getValue());
		}
		if(!visitDates.isEmpty()){
			params.putList("visitDate", visitDates);
		}
		addTrackingParams(params);
		
		return params;
	}
	
	@Override
	public void initViews() {
		contactPart.init(singleItems, new ArrayList<TicketGoodsSection>(),
				expressPart.expressLayout, insurancePart.contentLayout, submitBottomLine);
	}
	
	final void refreshGoodsItems(){
		// Views and the singleItems list are cleared before the null check, so missing data leaves
		// an empty screen and not stale goods.
		orderContentLayout.removeAllViews();
		singleItems.clear();
		
		if(inputOrderData == null){
			return;
		}
		contactPart.initContactArea();
		
		ClientTicketGoodsDetailVo clientTicketGoodsDetailVo = inputOrderData.getClientTicketGoodsDetailVo();
		ClientTicketCombProductVo combProductDetailVo = inputOrderData.getCombProductDetailVo();
		// Stops when there is neither a single goods detail nor a combined product with at least
		// one inner goods.
		if (clientTicketGoodsDetailVo == null
				&& (combProductDetailVo == null
						|| (combProductDetailVo != null 
								&& (combProductDetailVo.getClientTicketGoodsVos() == null 
								|| (combProductDetailVo.getClientTicketGoodsVos() != null && combProductDetailVo.getClientTicketGoodsVos().size() <= 0)))))
		{
			return;
		}
		String suppGoods = "";
		/** 是否为组合商品 **/
		boolean isComb = false;
		String productIdStr = "";
		if (clientTicketGoodsDetailVo != null && !StringUtils.isEmpty(clientTicketGoodsDetailVo.getSuppGoodsId())) {
			// For this screen, enabled holds the goods' aperiodic flag; requestTimePrice and the
			// date checks read it.
			enabled = clientTicketGoodsDetailVo.isAperiodic();
			createGoodsView(clientTicketGoodsDetailVo, true, orderContentLayout);
			// The view just added is the last child, and it is kept so its tv_number count can be
			// read later.
			singleItems.add(orderContentLayout.getChildAt(orderContentLayout.getChildCount() - 1));
			suppGoods = "_商品" + clientTicketGoodsDetailVo.getSuppGoodsId();
			isComb = false;
			productIdStr = productId;
		} else if (combProductDetailVo != null){
			enabled = combProductDetailVo.isAperiodic();
			// A combined product is shown as one synthetic goods item: its comb flag is set, its
			// productId is used as its goods id, and its inner goods are attached.
			ClientTicketGoodsDetailVo tmp = new ClientTicketGoodsDetailVo();
			//套票的标志位
			tmp.setCombTicket(true);
			tmp.setProductId(combProductDetailVo.getProductId());
			tmp.setSuppGoodsId(combProductDetailVo.getProductId());
			tmp.setCombGoodsVos(combProductDetailVo.getClientTicketGoodsVos());
			tmp.setBeforeTralNotice(combProductDetailVo.getBeforeTralNotice());
			tmp.setImportantTips(combProductDetailVo.getImportantTips());
			tmp.setPriceIncludes(combProductDetailVo.getPriceIncludes());
			tmp.setRefundNotice(combProductDetailVo.getRefundNotice());
			tmp.setGoodsName(combProductDetailVo.getProductName());
			tmp.setMinQuantity(combProductDetailVo.getMinQuantity());
			tmp.setMaxQuantity(combProductDetailVo.getMaxQuantity());
			tmp.setSellPrice(combProductDetailVo.getSellPrice());
			tmp.setHasFreeInsurance(combProductDetailVo.isHasFreeInsurance());
			tmp.setNoChange(combProductDetailVo.isNoChange());
			tmp.setFirstTagItems(combProductDetailVo.getFirstTagItems());
			tmp.setSecondTagItems(combProductDetailVo.getSecondTagItems());
			createGoodsView(tmp, true, orderContentLayout);
			singleItems.add(orderContentLayout.getChildAt(orderContentLayout.getChildCount() - 1));
			if (combProductDetailVo.getClientTicketGoodsVos() != null && combProductDetailVo.getClientTicketGoodsVos().size() > 0) {
				int size = combProductDetailVo.getClientTicketGoodsVos().size();
				String combGoodsIds = "";
				for(ClientTicketCombProductVo vo : combProductDetailVo.getClientTicketGoodsVos()){
					// A single inner goods gives a label like _商品101; several give _商品101_102 once
					// the extra underscore is cut out below.
					if(size > 1){
						combGoodsIds = combGoodsIds + "_" + vo.getSuppGoodsId();
					} else {
						suppGoods = "_商品" + vo.getSuppGoodsId();
					}
				}
				if(size > 1){
					suppGoods = suppGoods + "_商品" + combGoodsIds;
					// 去掉第一个商品ID前的下划线
					StringBuilder sb = new StringBuilder(suppGoods);
					// With two goods ids 101 and 102 the text is _商品_101_102; index 3 is the
					// underscore just before 101, so removing it gives _商品101_102.
					sb.replace(3, 4, "");
					suppGoods = sb.toString();
				}
			}
			productIdStr = combProductDetailVo.getProductId();
			isComb = true;
		}
		
		String cmChannel = inputOrderData.cmProductType;
		LogUtil.d("SpecialTicketOrderFillFragment  cmProductType:" + cmChannel + ",,suppGoods:" + suppGoods + ",,isComb793:" + isComb + ",,productId:" + productId);
		trackOrderFill(inputOrderData.cmCategoryName, 1, cmChannel, suppGoods, isComb, productIdStr);
		// Input options are requested once the goods views exist.
		initData();

		// A price count is started only when a date already exists or the ticket is aperiodic; a
		// dated ticket with no date waits for onCountChanged.
		if(enabled || !StringUtils.isEmpty(sourceTag)){
			setSubmitEnabled(false);
		}
	
	}
	
	@Override
	public void bindGoodsPrice(TextView view, String price, boolean isSubtract) {
		if (view != null && !StringUtils.isEmpty(price)) {
			try {
				// A price that is not a number shows as ¥ with a zero amount, and nothing is
				// thrown.
				parsedPrice = Double.parseDouble(price);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				parsedPrice = 0d;
			}
			StringBuilder sb = new StringBuilder();
			// The leading sign is written here, so collectCostItems can strip one character to get
			// the number back.
			sb.append(isSubtract ? "-¥" : "¥");
			// The parsed value goes through StringUtils.multiply by 1.0 with 2 as its last
			// argument, then through formatPrice.
			sb.append(StringUtils.formatPrice("" + StringUtils.multiply(parsedPrice, 1.0, 2)));
			price = sb.toString();

			DisplayUtils.setText(view, price);

			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showError(String error) {
		// The message replaces the total amount text and does not clear it later.
		if (amountView != null && !StringUtils.isEmpty(error)) {
			DisplayUtils.setText(amountView, error);
			amountView.setVisibility(View.VISIBLE);
		}
	}
	private View createGoodsView(ClientTicketGoodsDetailVo vo, boolean isPrimary, ViewGroup root){
		TicketGoodsView view = new SpecialTicketGoodsView(this, this, insurancePart,
				inputOrderData);
		// Only the primary view becomes timePriceView; sessionView is always taken from the view
		// made last.
		if(isPrimary){
			timePriceView = view;
		}
		View res = view.createView(vo, isPrimary, root);
		sessionView = view.getSessionView();
		return res;
	}
	
	
	private boolean hasTimeSelectionChanged() {
		// True only for a split combined ticket whose section at index count holds a date
		// different from AppFlags.selectedDate; it is false when that section does not exist.
		return isCombSplit()
				&& !StringUtils.isEmpty(AppFlags.selectedDate)
				&& timePriceView != null && timePriceView.getGoodsSections() != null
				&& timePriceView.getGoodsSections().size() > count
				&& !AppFlags.selectedDate.equals(
						sortedMap.get(timePriceView.getGoodsSections().get(count)));
	}
	
	@Override
	public void onCountChanged(int row) {
		// Called with the edited row, and again from onResume with the current count, so a date
		// picked elsewhere is applied on return.
		this.count = row;
		// 判断出游日期是否需要重置
		boolean reset = initialLoad && StringUtils.isEmpty(sourceTag);
		if(reset || (!StringUtils.isEmpty(AppFlags.selectedDate) && !AppFlags.selectedDate.equals(sourceTag)) || hasTimeSelectionChanged()){
			// AppFlags.selectedDate is only read here and cleared in onDestroy; it becomes the
			// working date.
			sourceTag = AppFlags.selectedDate;
			if(timePriceView != null) {
				// A new date voids the chosen session, so the session and its label go back to the
				// placeholder.
				timePriceView.selectedSession = null;
			}
			if(sessionView != null){
				((TextView) sessionView.findViewById(R.id.choose_changci_view)).setText(R.string.changci_tip);
			}
			// 重置日期选择后清空优惠券信息
			couponPart.couponCode = "";
			couponPart.couponView.setText("");
			// Time prices and passenger data are reset only after the first load; the first load
			// gets them from the initial requests.
			if (!initialLoad) {
				refreshTimePrice();
				insurancePart.reset(true, true);
			}
			// The first pass loads through the loading layout, and later passes only count the
			// price again; initialLoad is then cleared for good.
			requestOrderInput(initialLoad);
			initialLoad = false;
		}
		// 更新商品的出游日期
		if (timePriceView != null
				&& timePriceView.getGoodsSections() != null) {
			for (TicketGoodsSection item : timePriceView.getGoodsSections()) {
				item.updateVisitDate(sortedMap.get(item));
			}
		} else {
			if (singleItem != null) {
				singleItem.updateVisitDate(sortedMap
						.get(singleItem));
			}
		}
		//设置场次的信息
		if( !StringUtils.isEmpty(sortedMap.get(singleItem))){
			String date = sortedMap.get(singleItem);
			if(date.equals(sourceTag)&& timePriceView != null){
				timePriceView.selectSession(TicketConstants.currentSession);
			}
		}
		
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
		// The forward tracking event is sent on resume only when skipResumeRefresh is false.
		if(!skipResumeRefresh){
			sendForwardTrack((String) null);
		}
		onCountChanged(count);
		contactPart.refresh();
	}

	private void collectCombItems(){
		// With no goods views there is nothing to count, so no combined rows are added.
		if(orderContentLayout.getChildCount() == 0){
			return;
		}
		ClientTicketCombProductVo combDetail = inputOrderData.getCombProductDetailVo();
		TextView view = (TextView) orderContentLayout.getChildAt(0).findViewById(R.id.tv_number);
		// The package count shown in the first child must parse as an int; each inner goods gets
		// packageCount times that count, so 2 per package and 3 packages give 6 copies.
		int parentCount = Integer.parseInt(view.getText().toString());
		if(parentCount > 0 && combDetail.getClientTicketGoodsVos().size() > 0){
			for(ClientTicketCombProductVo child : combDetail.getClientTicketGoodsVos()){
				ClientTicketGoodsDetailVo item = new ClientTicketGoodsDetailVo();
				item.setGoodsName(child.getGoodsName());
				item.setSellPrice(child.getGoodsSellPrice());
				item.setItemCopies("" + child.getPackageCount() * parentCount);
				costDetailItems.add(item);
			}
		}
	}
	/**
	 * 获取费用明细数据
	 */
	private void collectCostItems() {
		// The list is rebuilt on every call, so rows from an earlier popup never stay.
		costDetailItems.clear();
		ClientTicketGoodsDetailVo clientTicketGoodsDetailVo = inputOrderData.getClientTicketGoodsDetailVo();
		ClientTicketCombProductVo combProductDetailVo = inputOrderData.getCombProductDetailVo();
		if (clientTicketGoodsDetailVo == null
				 || StringUtils.isEmpty(clientTicketGoodsDetailVo.getSuppGoodsId())) {
			if(combProductDetailVo != null){
				collectCombItems();
			}
		} else {
			for (int i = 0; i < orderContentLayout.getChildCount(); i++) {
				View view = orderContentLayout.getChildAt(i);
				// Each goods view is expected to carry its goods detail as its tag.
				ClientTicketGoodsDetailVo vo = (ClientTicketGoodsDetailVo) view.getTag();
				TextView numView = (TextView) view.findViewById(R.id.tv_number);
				TextView priceView = (TextView) view.findViewById(R.id.price_view);
				String sellPrice = priceView.getText().toString();
				if (!StringUtils.isEmpty(sellPrice)) {
					// Cuts the first character, the ¥ written by bindGoodsPrice, so ¥12.50 is
					// stored as 12.50.
					vo.setSellPrice(sellPrice.substring(1, sellPrice.length()));
				}
				String itemCopy = numView.getText().toString();
				int copy = Integer.parseInt(itemCopy);
				// Goods with a zero count are left out of the cost rows.
				if (copy > 0) {
					vo.setItemCopies(numView.getText().toString());
					costDetailItems.add(vo);
				}
			}
		}
		// Coupon, express and passenger rows are appended after the goods rows, in this order,
		// from the last price-count result.
		couponPart.addCostItems(costDetailItems, priceInfo);
		expressPart.addCostItems(costDetailItems, priceInfo);
		insurancePart.addCostItems(costDetailItems, priceInfo);
	}

	private void showCostDetail() {
		this.collectCostItems();
		// With no rows the popup does not open.
		if (costDetailItems.size() > 0) {
			// The popup and adapter are made once and reused; later calls only give the adapter
			// new data.
			if (costDetailPopup == null) {
				costDetailPopup = new CostDetailPopupWindow(this, context);
				costDetailPopup.setTitle(context.getString(R.string.cost_detail));
				costDetailPopup.getRightView().setVisibility(View.GONE);
				costDetailAdapter = new TicketOrderCostDetailAdapter(context);
				costDetailPopup.setAdapter(costDetailAdapter);
				costDetailPopup.setAnchorView(summitLayout);
				costDetailPopup.setOffset(popupOffset);
				costDetailPopup.setOnDismissListener(new CostDetailDismissListener(this));
			}
			costDetailAdapter.setData(costDetailItems);
			costDetailPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
		}
	}
	
	/**
	 * 提交之前先做一些检查
	 */
	private void onSubmitClick(){
		CmViewTracker.onEvent(context, EventIdsVo.MP058);
		// When a session has been chosen and marked finished, the stored error is shown and no
		// checks run.
		if(this.changciSelected && this.changciFinished) {
			showTip(this.changciErrorMessage);
		} else {
			// Shows that need a session have to pass the goods checks, have a session picked, have
			// sessions on the calendar, and have a picked session with session info.
			if(inputOrderData.isChangLongFlag()) {
				if(!isAllowed())
					return;
				TextView choose_changci_view = (TextView) sessionView.findViewById(R.id.choose_changci_view);
				// The label still showing the placeholder text means no session was picked, so a
				// confirm dialog asks for one.
				if(getString(R.string.changci_tip).equals(choose_changci_view.getText().toString())) {
					changciDialog = new ConfirmDialog(context, null,
							getString(R.string.changci_tip), new ChangciTipClickListener(this));
					changciDialog.show();
					return;
				} else {
					if(timePriceView == null ||
							timePriceView.timePrice == null ||
							timePriceView.timePrice.data == null ||
							timePriceView.timePrice.data.getActInfoBeans() == null) {
						ToastUtil.showToast(context ,R.drawable.face_fail,getString(R.string.changci_not_exist), 0);
						return;
					}
					if(timePriceView.timePrice.data.getActInfoBeans().size() == 0) {
						ToastUtil.showToast(context ,R.drawable.face_fail,getString(R.string.changci_not_exist), 0);
						return;
					}
					if((timePriceView != null && timePriceView.selectedSession == null) || timePriceView.selectedSession.getChanglongInfo() == null) {
						ToastUtil.showToast(context ,R.drawable.face_fail, getString(R.string.changci_tip), 0);
						return;
					}
				}
			}
			// The order check request is sent only after every local validation passes.
			if (this.validateOrder()) {
				requestOrderCheck();
			}
		}
	}
	
	public void showTip(String message) {
		// The dialog is rebuilt only when the message changes, so repeated tips reuse one dialog.
		if(tipDialog == null || !TextUtils.equals(message, tipMessage)){
			tipMessage = message;
			tipDialog = new ConfirmDialog(context, "提示", message, (View.OnClickListener) null);
			// A null left text with a single right button leaves one dismiss button.
			tipDialog.setLeftButtonText(null);
			tipDialog.setRightButtonText("我知道了");
		}
		tipDialog.show();
	}
	
	
	
	/**
	 * 检查每个商品是否已选择出游日期
	 */
	@Override
	public boolean isEditable() {
		// 需要依次检测每个商品的状态
		if(!enabled){
			if(StringUtils.isEmpty(sourceTag)){
				return false;
			}
			if(timePriceView != null && timePriceView.getGoodsSections() != null && !timePriceView.getGoodsSections().isEmpty()){
				for(TicketGoodsSection pc : timePriceView.getGoodsSections()){
					if(StringUtils.isEmpty( sortedMap.get(pc))){
						return false;
					}
				}
			}
			
		}
		return true;
	}
	
	@Override
	public void setSubmitEnabled(boolean show) {
		// Despite the name, this starts a price count and shows nothing when the dates are
		// incomplete; show only decides whether a loading dialog appears too.
		if (isEditable()) {
			// Each count gets a new UUID, kept in countPriceRequestId and given to the callback,
			// so the field always names the latest count.
			String requestId = this.countPriceRequestId = UUID.randomUUID().toString();
			// The submit button stops taking clicks and turns grey until setSubmitLoading(false)
			// is called.
			setSubmitLoading(true);
			CountPriceCallback handler = new CountPriceCallback(this, false, requestId);
			RequestParams params = buildCountPriceParams(true);
			if(show){
				showLoadingDialog();
			}
			final TicketUrlEnum checkUrl = TicketUrlEnum.TICKET_GROUPBUY_ORDER_COUNT_PRICE;
			HttpClient.request(context, checkUrl, params, handler);
		}
	}
	
	@Override
	public RequestParams buildCountPriceParams(boolean flag){
		final List<String> dates = new ArrayList<String>();
		// Starts from the check parameters without express goods, then adds dates, express, coupon
		// and category.
		RequestParams params = buildCheckParams(false);
		if (isCombSplit()) { // 联票
			for (Map.Entry<TicketGoodsSection, String> entry :
					sortedMap.entrySet()) {
				dates.add(entry.getValue());
			}
		} else {
			// 普通单个商品（日期按选中的数量添加）
			if (!StringUtils.isEmpty(sourceTag)) {
				// A plain ticket sends the same date once per selected ticket, so a count of 3
				// sends that date three times.
				for (int i = 0; i < selectedCount; i++)
					dates.add(sourceTag);
			}
		}
		if (!dates.isEmpty()) {
			params.putList("visitDates", dates);
		}
		expressPart.fillCountParams(params);
		couponPart.fillCountParams(params);
		params.put("bizCategoryId", bizCategoryId);
		// The combined flag is sent only for a combined product that is dated, not aperiodic.
		params.put("isCombTicket", (!StringUtils.isEmpty(combProductId) && !enabled));
		if(flag){
			addTrackingParams(params);
		}
		return params;
	}
	
	/**
	 * 检查每个商品的填写状态
	 */
	@Override
	public boolean isAllowed(){
		boolean res = true;
		// 需要依次检测每个商品的状态
		if(singleItem != null){
			res = singleItem.check(enabled, summitButton);
		} else if(timePriceView != null && timePriceView.getGoodsSections() != null && !timePriceView.getGoodsSections().isEmpty()){
			for(TicketGoodsSection pc : timePriceView.getGoodsSections()){
				if(!pc.check(enabled, summitButton)){
					res = false;
					// count is moved to the failing section's position, so later date logic works
					// on that section.
					count = pc.position;
					break;
				}
			}
		}
		return res;
	}
	
	final boolean hasTicketCount(){
		boolean res = false;
		for(View view : singleItems){
			TextView orderCountView = (TextView) view.findViewById(R.id.tv_number);
			// Each count text must parse as an int; the result is true once any goods has a count
			// above zero.
			int count = Integer.parseInt(orderCountView.getText().toString());
			if(count > 0){
				res = true;
				break;
			}
		}
		return res;
	}
	
	private boolean validateOrder(){
		// Checks run in a fixed order and stop at the first failure, so at most one section
		// reports an error for each submit.
		if (!isAllowed()) {
			return false;
		} else if(!hasTicketCount()){
			ToastUtil.showToast(context, R.drawable.face_fail, "订购数量总数必须大于0", 0);
			return false;
		} else if(!expressPart.validate()){
			return false;
		} else if(!contactPart.validate()){
			return false;
		} else if(!invoicePart.validate(inputOrderData)){
			return false;
		}
		return true;
	}
	
	private RequestParams buildCheckParams(boolean withExpress){
		RequestParams params = new RequestParams();
		fillGoodsParams(params, true);
		// Express goods ids are sent only when the last count returned express goods and the
		// express section is visible.
		if (withExpress && priceInfo != null && priceInfo.getExpressGoodsMaps() != null && priceInfo.getExpressGoodsMaps().size() > 0 && expressPart.expressLayout.getVisibility() == View.VISIBLE) {// 如果选择了快递，则需要将快递商品ID传到后台
			ArrayList<String> arrayList = new ArrayList<String>();
			for (RopTicketCountPriceResponse.ExpressGoodsWithKey entry : priceInfo.getExpressGoodsMaps()) {
				RopTicketCountPriceResponse.ExpressGoodsMap goodsMap = entry.getGoods();
				if (goodsMap != null)
					arrayList.add(goodsMap.getSuppGoodsId());
			}
			if (arrayList.size() > 0) {
				params.putList("expressGoodsIds", arrayList);
			}
		}
		if (!StringUtils.isEmpty(productId)) {
			params.put("productId", productId);
		}
		if (!StringUtils.isEmpty(combProductId)) {
			params.put("combProductId", combProductId);
		}
		// The contact mobile is trimmed and its spaces are removed before sending.
		params.put("contactMobile", contactPart.mobileView.getText().toString().trim().replaceAll(" ", ""));
		/** 常演商品传递选中的场次信息 **/
		if(inputOrderData.isChangLongFlag()) {
			if(timePriceView != null && timePriceView.selectedSession != null && timePriceView.selectedSession.getChanglongInfo() != null) {
				ChanglongInfos.ChanglongInfo changlongInfo = timePriceView.selectedSession.getChanglongInfo();
				params.put("circusActId", changlongInfo.getClientCircusActId());
				params.put("circusActStartTime", changlongInfo.getClientCircusActStartTime());
				params.put("circusActEndTime", changlongInfo.getClientCircusActEndTime());
			}
		}
		// Passenger parameters may depend on priceInfo, which is null before the first count.
		insurancePart.fillPriceParams(params, priceInfo);
		return params;
	}
	
	final RequestParams buildCreateOrderParams(){
		final List<String> visitDates = new ArrayList<String>();
		// Order creation starts from the check parameters, express goods included, and then adds
		// dates, contacts, coupon and promotions.
		RequestParams params = buildCheckParams(true);
		// With a lone section, the working date is repeated selectedCount times; otherwise each
		// section's date in sortedMap is sent.
		if (singleItem != null) {
			if (!StringUtils.isEmpty(sourceTag)) {
				for (int i = 0; i < selectedCount; i++)
					visitDates.add(sourceTag);
			}
		} else {
			for (Map.Entry<TicketGoodsSection, String> entry : sortedMap
					.entrySet()) {
				visitDates.add(entry.getValue());
			}
		}
		if (visitDates.size() > 0) {
			params.putList("visitDates", visitDates);
		}
		expressPart.fillOrderParams(params);
		contactPart.fillParams(params);
		if(!StringUtils.isEmpty(couponPart.couponCode)) {
			params.put("couponCode", couponPart.couponCode);
		}
		if (priceInfo != null && priceInfo.getPromotionList() != null && priceInfo.getPromotionList().size() > 0) {
			ArrayList<String> arrayList = new ArrayList<String>();
			for (RopTicketCountPriceResponse.ClientBasePromPromotionVo entry : priceInfo.getPromotionList()) {
				if(!StringUtils.isEmpty(entry.getKey()) && !StringUtils.isEmpty(entry.getPromPromotionId())){
					// Each promotion is sent as its key and id joined by a comma, and entries
					// missing either one are skipped.
					arrayList.add(entry.getKey() + "," + entry.getPromPromotionId());
				}
			}
			if (arrayList.size() > 0) {
				params.putList("promotionIdsAndKeys", arrayList);
			}
		}
		
		// The traveller count comes from the order-check response and is left out when that
		// response has no travellers.
		if(checkOrderData != null && checkOrderData.getTravellers() != null && !checkOrderData.getTravellers().isEmpty()){
			params.put("travellerNum", checkOrderData.getTravellers().size());
		}
		params.put("distributorCode", AppInfo.getDistributorCode(context));
		
		addTrackingParams(params);
		
		return params;
	}
	
	private void requestOrderCheck(){
		OrderCheckCallback handler = new OrderCheckCallback(this);
		RequestParams params = buildCheckParams(true);

		showLoadingDialog();
		// The order-check request carries the same parameters, express goods included, that
		// creating the order later starts from.
		HttpClient.request(context, TicketUrlEnum.TICKET_ORDER_CHECK, params, handler);
	}
	
	final void requestCreateOrder(){
		CreateOrderCallback handler = new CreateOrderCallback(this, false);
		RequestParams params = buildCreateOrderParams();
		TicketUrlEnum url = TicketUrlEnum.TICKET_GROUPBUY_ORDER_CREATE;
		// Order creation is sent through HttpClient.submit, while the other requests here go
		// through HttpClient.request.
		HttpClient.submit(context, url, params, handler);
	}
	
	final void setSubmitLoading(boolean loading){
		// During loading the cost area is swapped for the loading text and the button stops taking
		// clicks; done state swaps them back and sets the click listener again.
		if(loading){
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
		// Every exit from this method has to call the matching exit hook, which is why the early
		// return calls it too.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.tv_summit) {
			// The button is tagged before the submit checks start.
			v.setTag("submit");
			onSubmitClick();
		} else if (id == R.id.tv_agreement_3) {
			// 确认预订我已阅读并认可
			if(inputOrderData == null){
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			CmViewTracker.onEvent(context, EventIdsVo.MP057);
			Intent intent = new Intent();
			intent.putExtra("url", inputOrderData.getXieyiUrl());
			intent.putExtra("title", inputOrderData.getXieyiName());
			IntentNavigator.navigate(context, "main/WebViewActivity", intent);
		} else if (id == R.id.cost_layout) {
			// The cost popup opens only when the goods checks pass and a total amount is shown.
			if(this.isAllowed() && !StringUtils.isEmpty(amountView.getText().toString())) {
				CmViewTracker.onEvent(context, EventIdsVo.MP063);
				showCostDetail();
				// The arrow icon follows the popup state after the call, so it shows whether the
				// popup ended up open.
				if(costDetailPopup != null && costDetailPopup.isShowing()){
					amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_show_more, 0);
				} else {
					amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_show_more, 0);
				}
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results without data are ignored; the rest are routed by request code to the section
		// that started them, and two codes both go to the contact section.
		if (data != null) {
			if (requestCode == 104) {
				
				couponPart.onActivityResult(requestCode, resultCode, data);
				
			} else if (requestCode == 4097){
				
				contactPart.onActivityResult(requestCode, resultCode, data);
				
			} else if(requestCode == 4098){
				
				expressPart.onActivityResult(requestCode, resultCode, data);
				
			} else if(requestCode == 4099){
				
				contactPart.onActivityResult(requestCode, resultCode, data);
				
			} else if(requestCode == 107){
				
				insurancePart.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the global selected date, so a later order screen does not start with this
		// screen's date.
		AppFlags.selectedDate = null;
	}
	

}
