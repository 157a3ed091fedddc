/*
 * Drives a screen where the user picks a travel date and party size for a holiday product before
 * ordering. onCreateView reads the launch Bundle and builds four sub-views (login, date picker,
 * people count, contact info) into their containers. It then has the loading layout request the
 * daily price list and the last-contact data. TimePriceCallback feeds the price data into the date
 * picker and people-count view. The sub-views and listeners all receive this fragment and reach
 * back through setPriceText, the submit methods and package-private fields. The fragment's own
 * arguments Bundle is read at start, trimmed, then extended with the chosen values and handed to
 * HolidayFillOrderActivity.
 */
package com.tellevio.android.holiday.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.util.LogUtil;
import com.tellevio.android.holiday.activity.HolidayFillOrderActivity;
import com.tellevio.android.holiday.business.dateselect.HolidayDateSelectItem;
import com.tellevio.android.holiday.business.dateselect.LoginView;
import com.tellevio.android.holiday.business.dateselect.OrderPeopleInfoView;
import com.tellevio.android.holiday.business.dateselect.PeopleNumSelectView;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.bean.ProdLineRouteDetailVoList;
import com.alsaria.base.bean.ProdLineRouteVoList;
import com.alsaria.base.bean.base.ClientQuantity;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.user.login.LoginChecker;
import com.alsaria.base.util.CategoryNameUtil;
import com.alsaria.base.util.DensityUtil;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.util.RequestParamsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.base.view.VerticalScrollView;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.model.Contacer;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HolidayAbroadDateSelectFragment extends LvmmBaseFragment{
	
	private TitleBar titleBar;
	private LoadingLayout1 loadingLayout;
	private VerticalScrollView rootScrollView;
	LoginView loginView;
	HolidayDateSelectItem dateSelectItem;
	PeopleNumSelectView peopleNumSelectView;
	OrderPeopleInfoView orderPeopleInfoView;
	
	LinearLayout loginContainer;
	private LinearLayout dateSelectContainer;
	private LinearLayout peopleNumContainer;
	LinearLayout orderPeopleContainer;
	private LinearLayout bottomContainer;
	private TextView priceText;
	LinearLayout directSubmitContainer;//立即报名
	LinearLayout chooseProductContainer;//选择产品
	
	private Context context;
	
	private String productDestId;
	String productName;
	private String packageId;// 产品包Id
	private String combProductId;
	private boolean fromHolidayDetail;
	private String productId;
	private String branchId;
	/**
	 * Read from the "flag" argument; stays 0 when the key is absent.
	 */
	private int entryFlag = 0; 
	
	private String goodsId;
	private Bundle arguments;
	private PageDataCache pageDataCache;
	private ClientQuantity clientQuantity;
	private int baseAdultQuantity;
	private int baseChildQuantity;
	private boolean packageTypeFlag;
	private String branchType;
	private String saleId;
	private boolean hasApiFlight;
	
	private boolean lineFlag = false;
	/**
	 * Maps each lineRouteId to whether that route carries detail entries. parseRouteDetail fills
	 * it, and the same map object is given to PeopleNumSelectView, so it must be filled before
	 * bindViews runs.
	 */
	private Map<String, Boolean> routeHasDetail = new HashMap<String, Boolean>();
	/**
	 * Last numeric total passed to setPriceText, kept alongside the formatted text.
	 */
	double price;
	String remarks;//起价说明
	private String from;
	private int defaultAdult;
	private int defaultChild;
	int pendingCount;
	/**
	 * When true, submission also validates the contact section and may take the anonymous order
	 * path; onResume and onDestroy also branch on it.
	 */
	boolean intentSubmit;
	private String routeType;

	private String subCategoryId;
	private boolean hotelCombFlag;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: readArguments must run before bindViews because the sub-views take
        // arguments, routeHasDetail and subCategoryId. loadData must run after bindViews because
        // its callback writes into those sub-views.
        View view = inflater.inflate(R.layout.holiday_abroad_date_select_fragment, container, false);
		context = getActivity();
		// Requires the application object to be LvmmApplication; the cache's check-in date is
		// cleared again in onDestroy.
		pageDataCache = ((LvmmApplication)getActivity().getApplicationContext()).pageDataCache;
        
		initTitleBar();
		readArguments();
		bindViews(view);
		
		loadData();
		
        return view;
    }
    
    private void initTitleBar() {
    	titleBar = new TitleBar((LvmmBaseActivity) getActivity(), true);
    	titleBar.getTitleView().setText("选择游玩日期和人数");
    	titleBar.init();
    	// The right-hand price-explanation link is hidden later by TimePriceCallback when the
    	// response carries no remarks.
    	titleBar.getRightView().setText("起价说明");
    	titleBar.getRightView().setOnClickListener(new PriceExplainClickListener(this));
    }

	private void readArguments() {
		// 用Bundle传递信息
		arguments = getArguments();
		// Assumes the fragment was created with arguments; a null Bundle would fail on this first
		// read.
		branchId = arguments.getString("branchId");
		routeType = arguments.getString("routeType");
		hotelCombFlag=arguments.getBoolean("category_route_hotelcomb");
		from = arguments.getString("from");
		// Adult and child defaults are stored as longs and narrowed to int here.
		defaultAdult = (int)arguments.getLong("from_holiday_default_adult");
		defaultChild = (int)arguments.getLong("from_holiday_default_child");
		productId = arguments.getString("productId");
		productDestId = arguments.getString("productDestId");
		productName = arguments.getString("productName");
		
		goodsId = arguments.getString("goodsId");
		packageId = arguments.getString("tntSellPackageId");
		combProductId = arguments.getString("combProductId");
		fromHolidayDetail = arguments.getBoolean("from_holiday_detail");
		clientQuantity = (ClientQuantity) arguments
				.getSerializable("clientQuantity");
		baseAdultQuantity = arguments.getInt("baseAdultQuantity");
		baseChildQuantity = arguments.getInt("baseChildQuantity");
		packageTypeFlag = arguments.getBoolean("packageTypeFlag");
		branchType = arguments.getString("branchType");
		saleId = arguments.getString("saleId");
		
		entryFlag = arguments.getInt("flag");
		hasApiFlight = arguments.getBoolean("hasApiFlight");
		lineFlag = arguments.getBoolean("lineFlag");
		// Must run before the tracking block below, since it is what sets subCategoryId.
		parseRouteDetail();
        //统计
        if (RouteTypeChecker.isAbroad(routeType)){
        	int category = arguments.getInt("bizCategoryId");
    		// An empty subCategoryId is tracked as 0 and "5" as 5; a non-numeric value makes
    		// Integer.valueOf throw NumberFormatException.
    		String bigCategoryTypeName = CategoryNameUtil.getCategoryTypeName(category,  TextUtils.isEmpty(subCategoryId)?0:Integer.valueOf(subCategoryId));
        	PageTracker.trackPageView(this.getActivity(), CmViews.DATESELECT_PAV750, "出境游_"+bigCategoryTypeName);
        }
	}
	/**
	 * Each sub-view is constructed with this fragment and its container, and its view is then
	 * added to that container; a null root view skips all binding.
	 */
	private void bindViews(View contentView){
		if(contentView != null){
			loadingLayout = (LoadingLayout1) contentView.findViewById(R.id.loadingLayout);
			rootScrollView = (VerticalScrollView) contentView.findViewById(R.id.scrlRoot);
			loginContainer = (LinearLayout) contentView.findViewById(R.id.llLogin);
			dateSelectContainer = (LinearLayout) contentView.findViewById(R.id.llDateSelect);
			peopleNumContainer = (LinearLayout) contentView.findViewById(R.id.llPeopleNumSelect);
			orderPeopleContainer = (LinearLayout) contentView.findViewById(R.id.llOrderPeopleInfo);
			bottomContainer = (LinearLayout) contentView.findViewById(R.id.llBottomContainer);
			priceText = (TextView) contentView.findViewById(R.id.tvPrice);
			directSubmitContainer = (LinearLayout) contentView.findViewById(R.id.llDirectSubmit);
			chooseProductContainer = (LinearLayout) contentView.findViewById(R.id.llChooseProduct);
			
			loginView = new LoginView(this, loginContainer);
			loginContainer.addView(loginView.getView());
			
			dateSelectItem = new HolidayDateSelectItem(this, dateSelectContainer, arguments);
			dateSelectContainer.addView(dateSelectItem.getView());
			
			peopleNumSelectView = new PeopleNumSelectView(this, peopleNumContainer, arguments, routeHasDetail, subCategoryId);
			peopleNumContainer.addView(peopleNumSelectView.getView());
			
			orderPeopleInfoView = new OrderPeopleInfoView(this, orderPeopleContainer);
			orderPeopleContainer.addView(orderPeopleInfoView.getView());
			
			// FOCUS_BEFORE_DESCENDANTS lets the scroll view itself take focus before any child
			// field does, and the touch listener works on the same scroll view.
			rootScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			rootScrollView.setFocusable(true);
			rootScrollView.setFocusableInTouchMode(true);
			rootScrollView.setOnTouchListener(new ScrollTouchListener(this));
			
			directSubmitContainer.getViewTreeObserver().addOnGlobalLayoutListener(new DirectSubmitLayoutListener(this));
			directSubmitContainer.setOnClickListener(new SubmitClickListener(this));
			chooseProductContainer.setOnClickListener(new ChooseProductClickListener(this));
		}
	}
	
	/**
	 * The group-holiday entry uses its own date endpoint; every other entry uses the route product
	 * date endpoint. Both requests are handed to the loading layout together with their params and
	 * callbacks.
	 */
	private void loadData(){
		ApiEndpoints.ApiEndpoint costApi = ApiEndpoints.ApiEndpoint.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE;
		if (isFromGroupHoliday()) {
			costApi = ApiEndpoints.ApiEndpoint.HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE;
		}
		loadingLayout.load(costApi,
				ApiEndpoints.ApiEndpoint.HOLIDAY_LAST_CONTACT,
				buildPriceParams(),
				buildSaleChannelParams(),
				new TimePriceCallback(), new LoadDataCallback(this));
	}
	
	/**
	 * 构建每日价格请求参数
	 */
	private RequestParams buildPriceParams(){
		RequestParams params = new RequestParams();
		// Group-holiday requests start from the common request parameters; all others start from
		// an empty set.
		if (StringUtils.isNotEmpty(from) && from.equals("from_group_holiday")) {
			params = new RequestParams(RequestParamsUtil.getCommonParams((Context) getActivity(), (Map) null));
		}
		params.put("productId", productId);
		params.put("branchType", branchType);
		params.put("saleId", saleId);
		params.put("productDestId", productDestId);
		params.put("routeBizType", routeType);
		// The boolean is sent as the text "true" or "false".
		params.put("hasApiFlight", hasApiFlight + "");
		// packageId is sent only when it is non-empty.
		if(StringUtils.isNotEmpty(packageId)){
			params.put("packageId", packageId);
		}
		
		return params;
	}
	
	/**
	 * 获得默认联系人
	 */
	private RequestParams buildSaleChannelParams(){
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		// A stored sale channel is added only for group-holiday entries and only when it is
		// non-empty.
		if (!StringUtils.isEmpty(from) && from.equals("from_group_holiday")) {
			// 来自团队游时，增加销售渠道参数
			String saleChannel = SharedPrefsUtil.getString(context, "saleChannel");
			if (StringUtils.isNotEmpty(saleChannel)) {
				params.put("saleChannel", saleChannel);
			}
		}
		return params;
	}
	
   /**
    * Parses the price response. A null result or null data leaves every view untouched, including
    * the title bar link.
    */
   class TimePriceCallback extends HttpCallback{

		@Override
		public void onSuccess(String content) {
			LogUtil.log(content);
			RopHolidayTimePriceResponse result = JsonUtil.fromJson(content, RopHolidayTimePriceResponse.class);
			if(result != null && result.getData() != null){
				String extra = result.getData().extra;
				remarks = result.getData().remarks;
				// Without remarks the price-explanation link has nothing to show, so it is
				// removed.
				if(StringUtils.isEmpty(remarks)){
					titleBar.getRightView().setVisibility(View.GONE);
				}
				boolean suppChildOnSaleFlag = result.getData().suppChildOnSaleFlag;
				String lineDetailUrl = result.getData().lineDetailUrl;
				peopleNumSelectView.setExtra(extra);
				peopleNumSelectView.setSuppChildOnSale(suppChildOnSaleFlag);
				peopleNumSelectView.setLineDetailUrl(lineDetailUrl);
				// The date picker receives the price list only when it has entries; an empty or
				// missing list leaves whatever items it already held.
				if(result.getData().getList() != null && result.getData().getList().size() > 0){
					List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> items = result.getData().getList();
					dateSelectItem.setPriceItems(items);
				}
				dateSelectItem.setStartIndex(14);
				dateSelectItem.updateView();
				
				
			}
			
		}

		@Override
		public void onFailure(int statusCode, Throwable error) {
			
		}
	   
   }
   
	/**
	 * The fixed notice string is painted entirely white. Any other value becomes "总额:￥<price>起"
	 * with a white label, an 18dip amount and a 14dip suffix. For example, price "1999" gives
	 * "总额:￥1999起": the label spans 0–3, the amount "￥1999" spans 3–8 (the length of priceStr) and
	 * "起" spans 8–9.
	 */
	public void setPriceText(String price, double priceValue) {
		this.price = priceValue;
		if ("以上价格均为起价".equals(price)) {
			SpannableStringBuilder spanBoundBuilder = new SpannableStringBuilder(price);
			spanBoundBuilder.setSpan(new ForegroundColorSpan(Color.WHITE),
					0, price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			priceText.setText(spanBoundBuilder);
		} else {
			String priceStr = "总额:￥" + price;
			String priceSant = "总额:￥" + price + "起";
			SpannableStringBuilder spanBoundBuilder = new SpannableStringBuilder(
					priceSant);
			spanBoundBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					"总额:".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spanBoundBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getActivity(), 18)), "总额:".length(),
					priceStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spanBoundBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getActivity(), 14)), priceStr.length(),
					priceSant.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			priceText.setText(spanBoundBuilder);
		}
		
	}

	/**
	 * Validation runs in order: the people count always, and the contact fields only in intent
	 * mode. The post happens only when both pass. Contact, date and counts are then read straight
	 * from the two sub-views.
	 */
	final void submitIntentionOrder() {
		if(!peopleNumSelectView.validateInput()){
			return;
		}
		if(intentSubmit && !orderPeopleInfoView.validateInput()){
			return;
		}
		showLoading();
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("productDestId", productDestId);
		params.put("productName", productName);
		params.put("routeBizType", routeType);
		params.put("contactsName", orderPeopleInfoView.getContacer().name);
		params.put("tel", orderPeopleInfoView.getContacer().number);
		params.put("email", orderPeopleInfoView.getContacer().email);
		params.put("travelTime", peopleNumSelectView.getSelectedItem().getSpecDate());
		params.put("adultCounts", peopleNumSelectView.getAdultNum());
		params.put("childrenCounts", peopleNumSelectView.getChildNum());
		HttpClient.post(getActivity(), ApiEndpoints.ApiEndpoint.COMMIT_INTENTION_ORDER, params, new IntentionOrderCallback(this));
	}
	
	/**
	 * A logged-in user, or any flow that is not an intent submission, goes straight to the
	 * fill-order screen. Otherwise an anonymous order-info request is made with the session id,
	 * the contact mobile and the SMS code.
	 */
	final void submitOrder(){
		if(!peopleNumSelectView.validateInput()){
			return;
		}
		if(intentSubmit && !orderPeopleInfoView.validateInput()){
			return;
		}
		if (LoginChecker.isLogin(getActivity()) || !intentSubmit) {// 已经登录
			openFillOrderActivity();
		} else {
			showLoading();
			RequestParams params = new RequestParams();
			// With no session id yet, the contact view is asked to fetch one and this call ends
			// without sending the request.
			if(StringUtils.isEmpty(orderPeopleInfoView.getSessionId())){
				orderPeopleInfoView.fetchSession();
				return;
			}
			params.put("lvsessionid", orderPeopleInfoView.getSessionId());
			if (orderPeopleInfoView != null) {
				Contacer contacer = orderPeopleInfoView.getContacer();
				if (contacer != null) {
					params.put("contactMobile", contacer.number);
				}
				params.put("msgAuthCode", orderPeopleInfoView.getSmsCode());
			}
			params.put("routeBizType", routeType);
			params.put("productDestId", productDestId);
			HttpClient.get(getActivity(),
					ApiEndpoints.ApiEndpoint.HOLIDAY_ORDER_INFO_ANONYMOUS,
					params, new SubmitOrderCallback(this));
		}
	}
	
	/**
	 * Writes the selections into the fragment's own arguments Bundle, so repeated submissions
	 * overwrite the same keys, and the whole Bundle travels under "bundle".
	 */
	final void openFillOrderActivity(){
		Intent intent = new Intent(getActivity(), HolidayFillOrderActivity.class);
		if (peopleNumSelectView != null) {
		arguments.putString("adultNum", peopleNumSelectView.getAdultNum());
		arguments.putString("childNum", peopleNumSelectView.getChildNum());
		arguments.putString("productNum", peopleNumSelectView.getProductNum());
		}

		// Date and lineRouteId are added only when the people-count view has a selected price
		// item.
		RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = peopleNumSelectView.getSelectedItem();
		if(item != null){
			arguments.putString("date", item.getSpecDate());
			arguments.putString("lineRouteId", item.lineRouteId);
		}
		if(orderPeopleInfoView != null && intentSubmit){
			arguments.putSerializable("contacer", orderPeopleInfoView.getContacer());
		}
		arguments.putBoolean("intentSubmit", intentSubmit);// 是否为意愿单提交
		
		// Group-holiday orders are sent without the allowUnLogin flag.
		if(!isFromGroupHoliday()){
			arguments.putBoolean("allowUnLogin", true);
		}
		
		intent.putExtra("bundle", arguments);
		startActivity(intent);
	}

	/**
	 * 回调处理
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only requestCode 1 with RESULT_OK is forwarded to the contact view; every other result
		// is ignored here.
		if(resultCode==Activity.RESULT_OK && requestCode == 1){
			orderPeopleInfoView.handleContactResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 解析出当前线路的可用资源列表
	 */
	@SuppressWarnings("unchecked")
	private void parseRouteDetail() {
		if (arguments != null) {
			List<ProdLineRouteVoList> routeDetail = (List<ProdLineRouteVoList>) arguments
					.getSerializable("routeDetail");
			if (routeDetail != null && routeDetail.size() > 0) {
				for (Iterator<ProdLineRouteVoList> iterator = routeDetail
						.iterator(); iterator.hasNext();) {
					ProdLineRouteVoList list = iterator.next();
					List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList = list
							.getProdLineRouteDetailVoList();
					if (prodLineRouteDetailVoList != null
							&& prodLineRouteDetailVoList.size() > 0) {
						routeHasDetail.put(list.lineRouteId, true);
					} else {
						routeHasDetail.put(list.lineRouteId, false);
					}
				}

			}
			subCategoryId = arguments.getString("subCategoryId");
			// Drops the route list from the Bundle after parsing, so it is not carried along when
			// the same Bundle is forwarded in openFillOrderActivity.
			arguments.putSerializable("routeDetail", null);
		}
	}

	public boolean isFromGroupHoliday() {
		// Comparing from the constant side keeps a null from valid and simply false.
		return "from_group_holiday".equals(from);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first resume follows view creation, so the login view is refreshed only on later
		// resumes, such as returning from another screen.
		if (firstResume) {
			firstResume = false;
		} else {
			loginView.refresh();
		}
		// The contact section's login state is refreshed on every resume, but only in intent mode.
		if(intentSubmit ){
			orderPeopleInfoView.refreshLoginState();
		}
	}
	
	/**
	 * Set to false by the first onResume; read by onResume to skip the first login refresh.
	 */
	private boolean firstResume = true;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the check-in date in the application-wide page cache when this screen is
		// destroyed.
		pageDataCache.setCheckIndate(null);
		// The contact view's countdown is cancelled only in intent mode.
		if(orderPeopleInfoView != null && intentSubmit){
			orderPeopleInfoView.cancelCountDown();
		}
	}

	public PeopleNumSelectView getPeopleNumSelectView() {
		return peopleNumSelectView;
	}
}
