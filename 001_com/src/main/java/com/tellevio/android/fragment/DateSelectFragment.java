/*
 * Shows a vertical calendar of dated prices for a ticket or holiday product, with adult, child or
 * portion steppers, and hands the chosen date and counts back to the hosting activity. Setup
 * follows the fragment lifecycle. onCreate reads the arguments Bundle and runs trackPageView,
 * whose showBottomLayout flag later decides where the steppers are placed. onCreateView builds the
 * title, the stepper panel and the calendar. onActivityCreated sends one time-price request, whose
 * result reaches requestFinished and fills the calendar's price and status maps. The arguments
 * Bundle is rewritten with the selection and returned as the result extra "bundle", while the
 * picked date itself is read from the application-wide pageDataCache.
 */
package com.tellevio.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayDetailActivity;
import com.tellevio.android.holiday.activity.HolidayFillOrderActivity;
import com.tellevio.android.holiday.activity.WebViewWithBottomCloseActivity;
import com.tellevio.android.holiday.model.PackageTimePriceResponse;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse;
import com.tellevio.android.travel.view.AlertWindow;
import com.tellevio.android.view.DateSelectVerticalView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.bean.base.ClientQuantity;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.RequestSignUtil;
import com.alsaria.base.util.RouteNameUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.DateSelectCallback;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateSelectFragment extends LvmmBaseFragment implements  View.OnClickListener{

	/**
	 * Wrapper around the portion stepper, hidden in the non-portion holiday path of
	 * initBeforeRequestData2.
	 */
	private View layoutCount;
	
	private View adultPriceLayout;
	
	private View childLayout;
	
	private View orderbookBottomLayout;
	
	private TextView adultChildCountTv;
	
	private View childPriceLayout;
	
	private LinearLayout layoutCountPrice;
	
	private TextView childrenTextView;

	private TextView adultPriceTv;

	private TextView childPriceTv;
	
	private TextView adultPriceTvQi;
	
	private TextView childPriceTvQi;

	private TextView productDetailTv;

	/**
	 * Passed unchanged as the "branchType" request parameter for holiday route products.
	 */
	private String branchType;

	private String saleId;

	/**
	 * Goods id sent as "goodsId" for the nearby-package request and written back by
	 * setupNearbyPackage.
	 */
	private String supperGoodsId;

	private LinearLayout productNumberLayout;

	private LinearLayout productDetailLayout;

	/**
	 * Host frame for the calendar, filled in initDateView; it is also the anchor for the
	 * child-not-for-sale alert.
	 */
	FrameLayout dateViewLayout;

	private TextView tvProductNumber;

	private TextView tvAdultNumber;

	TextView tvChildrenNumber;

	private ImageView imgProductMinus;

	private ImageView imgProductPlus;

	private ImageView imgAdultMinus;

	private ImageView imgAdultPlus;

	private ImageView imgChildrenMinus;

	private ImageView imgChildrenPlus;

	private DateSelectVerticalView dateSelectVerticalView;

	/**
	 * The same Bundle the fragment was created with; later steps write the selection into it and
	 * return it as the result extra.
	 */
	private Bundle arguments;

	TextView layoutDate;

	/**
	 * Source tag that picks the ticket or holiday branch everywhere (see isTicketFrom,
	 * isHolidayFrom, isGroupFrom); any other value skips both branches.
	 */
	String from;

	/**
	 * Holiday or nearby-package price items from the last successful response; submit is ignored
	 * while this is null or empty.
	 */
	List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> ropPriceItems;

	/**
	 * Children per portion; multiplied by the portion count in the portion-based paths.
	 */
	private int baseChildQuantity;

	private int baseAdultQuantity;

	/**
	 * Sell-package id from "tntSellPackageId"; sent as "packageId" only when non-empty and echoed
	 * back in the result.
	 */
	private String extra;
	
	private boolean packageTypeFlag;
	
	/**
	 * Requested starting child count, used only when it lies above the minimum and within the
	 * maximum.
	 */
	int defaultChild;

	LinearLayout layoutMulti;

	LinearLayout layoutSingle;
	
	TextView layoutSingleText;

	TextView layoutRoute;

	private TextView layoutDetailClick;
	
	boolean fromHolidayDetail=false;

	/**
	 * Application-wide cache that holds the picked check-in date, read at submit and detail click.
	 */
	private PageDataCache pageDataCache;
	
	/**
	 * Quantity limits for portions, adults and children; when it is null, most stepper logic
	 * returns early.
	 */
	ClientQuantity clientQuantity;

	/**
	 * Date-to-display-price map rebuilt on each response and pushed into the calendar.
	 */
	private HashMap<String, String> priceMap = new HashMap<String, String>();
	/**
	 * Date-to-display-type map rebuilt alongside priceMap and given to the calendar as its status
	 * map.
	 */
	private HashMap<String, String> displayTypeMap = new HashMap<String, String>();

	/**
	 * Created during field initialisation with a back-reference to this fragment and registered on
	 * the calendar in initDateView.
	 */
	private DateSelectCallback dateSelectListener = new VerticalViewListener(this);

	private LoadingLayout1 loadingLayout;

	int defaultAdult;
	/**
	 * Read from arguments and only logged in this class.
	 */
	private String branchId = "";
	/**
	 * Compared with HolidayDetailActivity.ALT_REQUEST_CODE to decide whether submit opens the
	 * fill-order screen after finishing.
	 */
	private int flag = 0;

	String routeType;

	String selectedProductId;

	String selectedLineRouteId;

	String selectedRouteName;

	/**
	 * Alert shown when a restored date does not allow the current child count.
	 */
	AlertWindow alertWindow=null;

	private ArrayList<String> goodsIds;

	private String productDestId;

	/**
	 * The value "nearby_package" switches title, layout, date listener and request to the
	 * nearby-package variant.
	 */
	String packageFront;

	/**
	 * Base URL from the holiday response; the selected line route id is appended to it in
	 * openDetailWebView.
	 */
	private String lineDetailUrl;

	private boolean hasApiFlight;

	boolean lineFlag = false;

	private int bizCategoryId;
	
	int subCategoryId;

	private String productId;

	private String combProductId;
	
	private boolean autoPackTransport;

    /**
     * Product-wide child flag from the holiday response; when true, the child row is hidden and
     * children are forced to zero.
     */
    boolean suppChildOnSaleFlag=false;
    
    private boolean lineStructure;
    
    private String shoppingUuid;

    private String realRouteType;
    
    /**
     * Extra text from the holiday response; when it is empty, the children label tip is made
     * unclickable.
     */
    String extraInfo = "";
    
    /**
     * True switches every count path from separate adult and child steppers to portion counts
     * (adults = portions × baseAdultQuantity).
     */
    boolean isRoutCombHotel = false;

    /**
     * Set only in trackPageView for INBOUNDLINE or OUTBOUNDLINE holiday routes, and read in
     * initContainerViews and initBeforeRequestData2.
     */
    boolean showBottomLayout = false;
	/**
	 * The constructor only touches AntilazyLoad.class, by printing it, when
	 * ClassVerifier.PREVENT_VERIFY is set, and otherwise does nothing.
	 */
	public DateSelectFragment(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Runs after onCreate, so from, packageFront and showBottomLayout are already set. bindViews
	 * must run before initDateView because the calendar is added to dateViewLayout, which
	 * bindViews looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.fragment_date_select_layout, null);
		setupTitle();
		bindViews(v);
		initDateView();
		return v;
	}
	
	/**
	 * pageDataCache must be fetched before any click or submit reads it. trackPageView must run
	 * here, before onCreateView, because it sets showBottomLayout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		pageDataCache =((LvmmApplication)getActivity()
				.getApplicationContext()).pageDataCache;
		readArguments();
		trackPageView();
	}
	
	/**
	 * Requires the fragment to have been given an arguments Bundle. Missing int and boolean keys
	 * read as 0 and false. The two default counts are stored as longs and narrowed to int.
	 */
	private void readArguments(){
		arguments = getArguments();
        branchId = arguments.getString("branchId");
        routeType = arguments.getString("routeType");
        realRouteType = arguments.getString("realRouteType");
        isRoutCombHotel = arguments.getBoolean("category_route_hotelcomb");
        from = arguments.getString("from");
        defaultAdult = (int) arguments.getLong("from_holiday_default_adult");
        defaultChild = (int) arguments.getLong("from_holiday_default_child");
        productId = arguments.getString("productId");
        productDestId = arguments.getString("productDestId");
        String productName=arguments.getString("productName");
        goodsIds = (ArrayList<String>) arguments.getSerializable("goodsId");
        extra = arguments.getString("tntSellPackageId");
        combProductId=arguments.getString("combProductId");
        fromHolidayDetail=arguments.getBoolean("from_holiday_detail");
    	clientQuantity = (ClientQuantity) arguments.getSerializable("clientQuantity");
        baseAdultQuantity = arguments.getInt("baseAdultQuantity");
        baseChildQuantity = arguments.getInt("baseChildQuantity");
        packageTypeFlag=arguments.getBoolean("packageTypeFlag");
        branchType = arguments.getString("branchType");
        saleId = arguments.getString("saleId");
        flag = arguments.getInt("flag");
        hasApiFlight = arguments.getBoolean("hasApiFlight");
        lineFlag = arguments.getBoolean("lineFlag");
        packageFront = arguments.getString("packageFront");
        supperGoodsId = arguments.getString("supperGoodsId");
        bizCategoryId = arguments.getInt("bizCategoryId");
        subCategoryId=arguments.getInt("subCategoryId");
        autoPackTransport=arguments.getBoolean("autoPackTransport");
        lineStructure=arguments.getBoolean("lineStructure");
        shoppingUuid = arguments.getString("shoppingUuid");
        LogUtil.d("DateSelectFragment initParams() "+"branchId: "+branchId
        		+",,,routeType: "+routeType+",,,realRouteType: "+realRouteType+",,,isRoutCombHotel: "+isRoutCombHotel+",,,from: "+from+",,,defaultAdultBook: "+defaultAdult
        		+",,,defaultChildBook: "+defaultChild+",,,productId: "
                +productId+",,,productDestId: "+productDestId+",,,productName: "+productName+",,,goodsIds: "
                +goodsIds+",,,tntSellPackageId: "+extra
                +",,,combProductId: "+combProductId+",,,isFromHolidayDetai: "+fromHolidayDetail
                +",,,clientQuantity: "+clientQuantity+",,,baseAdultQuantity: "+baseAdultQuantity
                +",,,baseChildQuantity: "+baseChildQuantity+",,,packageTypeFlag: "+packageTypeFlag
                +",,,branchTypeStr: "+branchType
                +",,,saleIdStr: "+saleId+",,,flag: "+flag+",,,hasApiFlight: "+hasApiFlight
                +",,,lineFlag: "+lineFlag+",,,packageFront: "+packageFront+",,,supperGoodsId: "+supperGoodsId);
    }
	
	private void setupTitle(){
		TopBarHelper topBarHelper=new TopBarHelper(((LvmmBaseActivity)getActivity()),true);
		topBarHelper.setup();
		// Three title outcomes: non-holiday sources get a generic title and hide the right top-bar
		// view; nearby-package holidays get a fixed play-date title; other holidays use the
		// resource title unless the product is wine-scenery and passes RouteTypeChecker.
		if (isHolidayFrom(from)){
			if (!"nearby_package".equals(packageFront)){
				// subCategoryId is boxed as a Long before being compared with the enum key.
				if (!EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(
						Long.valueOf(""+subCategoryId))||!RouteTypeChecker.check(routeType)){
					topBarHelper.getTitleView().setText(getResources()
							.getString(R.string.date_select_product_title));
				}else{
					topBarHelper.getTitleView().setText("选择游玩日期");
				}
			}else{
				topBarHelper.getTitleView().setText("选择游玩日期");
			}
		}else{
			topBarHelper.getTitleView().setText("选择日期");
			topBarHelper.getRightView().setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The nearby-package branch never inflates the stepper panel, so the stepper and price view
	 * fields stay null in that mode. The wine-scenery branch (not from a group holiday) hides both
	 * containers and fills the arguments with default counts. Every other case builds the panel
	 * and restores any earlier selection.
	 */
	private void bindViews(View v){
		alertWindow = new AlertWindow(getActivity());
		loadingLayout = (LoadingLayout1)v.findViewById(R.id.loading_layout);
		layoutDate = (TextView)v.findViewById(R.id.layout_date);
		v.findViewById(R.id.submit_or_next_order).setOnClickListener(this);
		adultChildCountTv=(TextView) v.findViewById(R.id.adult_child_count_tv);
		orderbookBottomLayout=v.findViewById(R.id.orderbook_bottom_layout);
		dateViewLayout=(FrameLayout) v.findViewById(R.id.dateView_layout);
		layoutMulti=(LinearLayout) v.findViewById(R.id.layout_multi);
		layoutSingle = (LinearLayout) v.findViewById(R.id.layout_single);
		layoutSingleText = (TextView) v.findViewById(R.id.layout_single_text);
		layoutRoute = (TextView) v.findViewById(R.id.layout_route);
		layoutDetailClick = (TextView) v.findViewById(R.id.layout_detail_click);
		layoutDetailClick.setOnClickListener(this);
		if ("nearby_package".equals(packageFront)){
			setupNearbyPackage();
		}else if(EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(
					Long.valueOf(""+subCategoryId))&&RouteTypeChecker.check(routeType)&&
						!"from_group_holiday".equals(from)){
			v.findViewById(R.id.contain_bottom).setVisibility(View.GONE);
			v.findViewById(R.id.contain_top).setVisibility(View.GONE);
			initContainerViews(v);
			setupHolidayCounts();
		}else{
			initContainerViews(v);
			restoreSelection();
		}
	}
	
	/**
	 * The portion count is the minimum quantity, raised to at least 1. For example, a minimum of 0
	 * with 2 adults and 1 child per portion stores productNum "1", adultNum "2" and childNum "1"
	 * in the arguments. Requires clientQuantity to be non-null.
	 */
	private void setupNearbyPackage(){
		orderbookBottomLayout.setVisibility(View.GONE);
		int productNum =clientQuantity.getMinQuantity() >= 1 ? clientQuantity
				.getMinQuantity() : 1;
		String adultCount = "" + baseAdultQuantity*productNum;
		String childCount = "" + baseChildQuantity*productNum;
		arguments.putString("productNum", ""+productNum);
		arguments.putString("adultNum", adultCount);
		arguments.putString("childNum", childCount);
		arguments.putString("tntSellPackageId", extra);
		arguments.putString("supperGoodsId", supperGoodsId);
	}
	
	/**
	 * For portion-based products the counts are derived as in setupNearbyPackage. Otherwise the
	 * requested defaults are stored and productNum stays "0". Unlike the nearby path,
	 * supperGoodsId is not written here.
	 */
	private void setupHolidayCounts(){
		orderbookBottomLayout.setVisibility(View.GONE);
		int productNum = 0;
		String adultCount;
		String childCount;
		if(isRoutCombHotel){
			productNum = clientQuantity.getMinQuantity() >= 1 ? clientQuantity
					.getMinQuantity() : 1;
			adultCount = "" + baseAdultQuantity*productNum;
			childCount = "" + baseChildQuantity*productNum;
		}else{
			adultCount = "" +defaultAdult;
			childCount = "" +defaultChild;
		}
		arguments.putString("productNum", ""+productNum);
		arguments.putString("adultNum", adultCount);
		arguments.putString("childNum", childCount);
		arguments.putString("tntSellPackageId", extra);
	}
	
	/**
	 * Both steppers start visually at their lower limit: the minus image uses the _normal drawable
	 * and the plus image the _pressed one. incrementCount and decrementCount follow the same
	 * convention, with _normal marking a stepper that has reached its limit.
	 */
	private void initContainerViews(View v){
		LinearLayout containBottom = (LinearLayout) v
				.findViewById(R.id.contain_bottom);
		LinearLayout containTop = (LinearLayout) v
				.findViewById(R.id.contain_top);
		View childView = LayoutInflater.from(getActivity()).inflate(
				R.layout.data_select_contains_view, null);
		layoutCountPrice = (LinearLayout) childView
				.findViewById(R.id.layout_count_price);
		productNumberLayout = (LinearLayout) childView
				.findViewById(R.id.product_number_layout);
		productNumberLayout.setVisibility(View.GONE);
		layoutCount = childView.findViewById(R.id.layout_count);
		productDetailLayout = (LinearLayout) childView
				.findViewById(R.id.product_detail_layout);
		productDetailLayout.setVisibility(View.GONE);
		childLayout = childView.findViewById(R.id.child_layout);
		adultPriceLayout = childView.findViewById(R.id.adult_price_layout);
		childPriceLayout = childView.findViewById(R.id.child_price_layout);
		adultPriceTv = (TextView) childView.findViewById(R.id.adult_price_tv);
		childPriceTv = (TextView) childView.findViewById(R.id.child_price_tv);
		tvProductNumber = (TextView) childView
				.findViewById(R.id.tv_product_number);
		tvAdultNumber = (TextView) childView.findViewById(R.id.tv_adult_number);
		tvChildrenNumber = (TextView) childView
				.findViewById(R.id.tv_children_number);
		imgProductMinus = (ImageView) childView
				.findViewById(R.id.img_product_minus);
		imgProductMinus.setImageResource(R.drawable.jianhao_normal);
		imgProductPlus = (ImageView) childView
				.findViewById(R.id.img_product_plus);
		imgProductPlus.setImageResource(R.drawable.jiahao_pressed);
		imgAdultMinus = (ImageView) childView.findViewById(R.id.img_adult_minus);
		imgAdultMinus.setImageResource(R.drawable.jianhao_normal);
		imgAdultPlus = (ImageView) childView.findViewById(R.id.img_adult_plus);
		imgChildrenMinus = (ImageView) childView
				.findViewById(R.id.img_children_minus);
		imgChildrenMinus.setImageResource(R.drawable.jianhao_normal);
		imgChildrenPlus = (ImageView) childView
				.findViewById(R.id.img_children_plus);
		adultPriceTvQi = (TextView) childView
				.findViewById(R.id.adult_price_tv_qi);
		childPriceTvQi = (TextView) childView
				.findViewById(R.id.child_price_tv_qi);
		childrenTextView = (TextView) childView.findViewById(R.id.tv_children_textview);
		childrenTextView.setOnClickListener(new ChildrenTipClickListener(this));
		productDetailTv = (TextView) childView.findViewById(R.id.product_detail);
		// One-pixel divider with width -1 (MATCH_PARENT); it sits below the panel at the top, or
		// above it at the bottom.
		View lineView = new ImageView(getActivity());
		lineView.setBackgroundColor(getResources().getColor(R.color.color_cacaca));
		if (!showBottomLayout) {
		    containTop.addView(childView);
		    containTop.addView(lineView, -1, 1);
		} else {
		    // Only the bottom placement gets the question-mark icon on the children label.
		    childrenTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.question_mark, 0);
		    containBottom.addView(lineView, -1, 1);
		    containBottom.addView(childView);
		}
	}
	
	// 恢复之前选择的日期和人数
	private void restoreSelection(){
		// Defaults are applied first, then overridden by the saved date and counts, but only when
		// date, adultNum and childNum are all non-empty.
		if (arguments != null){
			initBeforeRequestData2();
			String adultNum = arguments.getString("adultNum");
			String childNum = arguments.getString("childNum");
			String productNum = arguments.getString("productNum");
			String date = arguments.getString("date");
			if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(adultNum)
					&& !TextUtils.isEmpty(childNum)){
				if (lineFlag){
					layoutMulti.setVisibility(View.VISIBLE);
					layoutSingle.setVisibility(View.GONE);
				}else{
					layoutMulti.setVisibility(View.GONE);
					layoutSingleText.setVisibility(View.GONE);
					layoutSingle.setVisibility(View.VISIBLE);
				}
				layoutDate.setText(date);
				tvAdultNumber.setText(adultNum);
				tvChildrenNumber.setText(childNum);
				// Without limits, the restored text stays but the stepper images keep their
				// default state.
				if (clientQuantity == null) {
					return;
				}
				int maxQuantity = clientQuantity.getMaxQuantity();
				int minQuantity = clientQuantity.getMinQuantity();
				// The portion path applies only to portion products with a saved productNum; a
				// non-numeric value falls back to the minimum just for choosing the images.
				if (isRoutCombHotel && !TextUtils.isEmpty(productNum)){
					int productCount;
					try {
						productCount = Integer.parseInt(productNum);
					} catch (NumberFormatException e) {
						productCount = minQuantity;
					}
					tvProductNumber.setText(productNum);
					// A count at or above the maximum greys the plus image, a count at or below
					// the minimum greys the minus image, and anything between enables both.
					if (productCount >= maxQuantity){
						imgProductPlus.setImageResource(R.drawable.jiahao_normal);
						imgProductMinus.setImageResource(R.drawable.jianhao_pressed);
					}else if (productCount <= minQuantity){
						imgProductPlus.setImageResource(R.drawable.jiahao_pressed);
						imgProductMinus.setImageResource(R.drawable.jianhao_normal);
					}else{
						imgProductPlus.setImageResource(R.drawable.jiahao_pressed);
						imgProductMinus.setImageResource(R.drawable.jianhao_pressed);
					}
				}else{
					int maxAdultQuantity = clientQuantity.getMaxAdultQuantity();
					int minAdultQuantity = clientQuantity.getMinAdultQuantity();
					int maxChildQuantity = clientQuantity.getMaxChildQuantity();
					int minChildQuantity = clientQuantity.getMinChildQuantity();
					int adultCount;
					int childCount;
					try {
						adultCount = Integer.parseInt(adultNum);
						childCount = Integer.parseInt(childNum);
					} catch (NumberFormatException e) {
						if (minAdultQuantity < defaultAdult && maxAdultQuantity >= defaultAdult){
							adultCount = defaultAdult;
						}else{
							adultCount = minAdultQuantity;
						}
						if (minChildQuantity < defaultChild && maxChildQuantity >= defaultChild){
							childCount = defaultChild;
						}else{
							childCount = minChildQuantity;
						}
					}
					if (adultCount >= maxAdultQuantity){
						imgAdultPlus.setImageResource(R.drawable.jiahao_normal);
						imgAdultMinus.setImageResource(R.drawable.jianhao_pressed);
					}else if (adultCount <= minAdultQuantity){
						imgAdultPlus.setImageResource(R.drawable.jiahao_pressed);
						imgAdultMinus.setImageResource(R.drawable.jianhao_normal);
					}else{
						imgAdultPlus.setImageResource(R.drawable.jiahao_pressed);
						imgAdultMinus.setImageResource(R.drawable.jianhao_pressed);
					}
					if (childCount >= maxChildQuantity){
						imgChildrenPlus.setImageResource(R.drawable.jiahao_normal);
						imgChildrenMinus.setImageResource(R.drawable.jianhao_pressed);
					}else if (childCount <= minChildQuantity){
						imgChildrenPlus.setImageResource(R.drawable.jiahao_pressed);
						imgChildrenMinus.setImageResource(R.drawable.jianhao_normal);
					}else{
						imgChildrenPlus.setImageResource(R.drawable.jiahao_pressed);
						imgChildrenMinus.setImageResource(R.drawable.jianhao_pressed);
					}
				}
			}
		}
	}
	
	/**
	 * Sends one page-view event per source. As a side effect, INBOUNDLINE and OUTBOUNDLINE holiday
	 * routes set showBottomLayout, which moves the steppers to the bottom container and shows the
	 * bottom order bar.
	 */
	private void trackPageView(){
		if (isTicketFrom(from)){
			EventTracker.track(getActivity()
					,CmViews.DATESELECT_PAV750,"门票");
		}else if (isHolidayFrom(from)){
			if (!StringUtils.isEmpty(routeType)){
				String tagString=RouteNameUtil.getCategoryName(
						bizCategoryId,subCategoryId);
				if (routeType.equals("INBOUNDLINE")){
					showBottomLayout = true;
					EventTracker.track(getActivity()
							,CmViews.DATESELECT_PAV750,"国内游_"+tagString);
				}else if (routeType.equals("OUTBOUNDLINE")){
					showBottomLayout = true;
					EventTracker.track(getActivity()
							,CmViews.DATESELECT_PAV750,"出境游_"+tagString);
				}else if (routeType.equals("AROUNDLINE")){
					// An AROUNDLINE route whose real route type is OUTBOUNDLINE is tracked with a
					// fixed outbound label instead of the category name.
					if ("OUTBOUNDLINE".equals(realRouteType)){
						EventTracker.track(getActivity()
								,CmViews.DATESELECT_PAV750,"出境游_当地游");
					}else{
						EventTracker.track(getActivity()
								,CmViews.DATESELECT_PAV750,"周边游_"+tagString);
					}
				}
			}
		}
	}
	/**
	 * Builds the calendar at full screen width and chooses one of three date listeners with the
	 * same nearby and wine-scenery tests as bindViews. Unlike bindViews, the wine-scenery test
	 * here does not exclude from_group_holiday.
	 */
	private void initDateView(){
		DisplayMetrics screenSize = new DisplayMetrics();
		getActivity().
			getWindowManager().getDefaultDisplay().getMetrics(screenSize);
		dateSelectVerticalView = new DateSelectVerticalView(getActivity(),
				screenSize.widthPixels, "from_ticket");
		dateSelectVerticalView.setSelectionListener(dateSelectListener);
		dateViewLayout.addView(dateSelectVerticalView);
		if ("nearby_package".equals(packageFront)){
			dateSelectVerticalView.setDateClickListener(
					new NearbyDateChangeListener(this));
		}else if(EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(
				Long.valueOf(""+subCategoryId))&&RouteTypeChecker.check(routeType)){
			dateSelectVerticalView.setDateClickListener(
					new WineSceneDateChangeListener(this));
		}else{
			dateSelectVerticalView.setDateClickListener(
					new DefaultDateChangeListener(this));
		}
		
		// Holiday sources disable keep-open and ticket sources enable departure mode; other
		// sources use the view's defaults.
		if (isHolidayFrom(from)){
			dateSelectVerticalView.setKeepOpen(false);
		}
		if (isTicketFrom(from)){
			dateSelectVerticalView.setDepartureMode(true);
		}
	}
	
	/**
	 * pageDataCache is application-wide, so for holiday sources the check-in date held there is
	 * cleared when this fragment goes away.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (isHolidayFrom(from)){
			pageDataCache.setCheckIndate(null);
		}
	}
	
	/**
	 * The request is sent only once the activity and views exist, because its result updates views
	 * and the calendar.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		requestData2();
	}
	
	/**
	 * Holiday sources with no limits hide the whole count panel and return before updateCountText.
	 * Portion products derive adults and children from the minimum portion count. Other holiday
	 * products start each count at its minimum, raised to the requested default when that fits.
	 * Non-holiday sources hide everything.
	 */
	private void initBeforeRequestData2(){
		if(isHolidayFrom(from)){
			if (showBottomLayout) {
				orderbookBottomLayout.setVisibility(View.VISIBLE);
			} else {
				orderbookBottomLayout.setVisibility(View.GONE);
			}
			if (clientQuantity == null) {
				productNumberLayout.setVisibility(View.GONE);
				productDetailLayout.setVisibility(View.GONE);
				layoutCountPrice.setVisibility(View.GONE);
				return;
			}
			adultPriceLayout.setVisibility(View.GONE);
			childPriceLayout.setVisibility(View.GONE);
			LogUtil.d("...initBeforeRequestData()...isRoutCombHotel:"+isRoutCombHotel);
			// A stepper gets click listeners only when its maximum exceeds its minimum, so fixed
			// steppers ignore taps.
			if(isRoutCombHotel){
				if(clientQuantity.getMaxQuantity() > clientQuantity.getMinQuantity()){ 
					
					imgProductPlus.setImageResource(R.drawable.jiahao_pressed);
					imgProductMinus.setOnClickListener(this);
					imgProductPlus.setOnClickListener(this);
				}else{
					imgProductPlus.setImageResource(R.drawable.jiahao_normal);
				}
				imgAdultPlus.setImageResource(R.drawable.jiahao_normal);
				imgChildrenPlus.setImageResource(R.drawable.jiahao_normal);
				tvProductNumber.setText("" + clientQuantity.getMinQuantity());
				// Example: minimum 2 portions, with 2 adults and 1 child per portion, shows 2
				// portions, 4 adults and 2 children.
				String adultCount = "" + baseAdultQuantity*clientQuantity.getMinQuantity();
				String childCount = "" + baseChildQuantity*clientQuantity.getMinQuantity();
				tvAdultNumber.setText(adultCount);
				tvChildrenNumber.setText(childCount);
				productNumberLayout.setVisibility(View.VISIBLE);
				// 跟团游酒店计算每份含人数
				productDetailLayout.setVisibility(View.VISIBLE);
				// The detail line shows per-portion counts and omits the child part when
				// baseChildQuantity is 0.
				String detailText = "每份含:成人" + baseAdultQuantity;
				if (baseChildQuantity > 0) {
					detailText += "  儿童" + baseChildQuantity;
				}
				productDetailTv.setText(detailText);
			}else{
				if (clientQuantity.getMaxAdultQuantity() > clientQuantity
						.getMinAdultQuantity()) {
					imgAdultPlus.setImageResource(R.drawable.jiahao_pressed);
					imgAdultMinus.setOnClickListener(this);
					imgAdultPlus.setOnClickListener(this);
				} else {
					imgAdultPlus.setImageResource(R.drawable.jiahao_normal);
				}
	
				if (clientQuantity.getMaxChildQuantity() > clientQuantity
						.getMinChildQuantity()) {
					imgChildrenPlus.setImageResource(R.drawable.jiahao_pressed);
					imgChildrenMinus.setOnClickListener(this);
					imgChildrenPlus.setOnClickListener(this);
				} else {
					imgChildrenPlus.setImageResource(R.drawable.jiahao_normal);
				}
	
				// Example: limits 1..9 with defaultAdult 2 start at 2 and enable minus; with
				// defaultAdult 12 they stay at 1.
				int adultCount = clientQuantity.getMinAdultQuantity();
				if(adultCount<defaultAdult&&
						clientQuantity.getMaxAdultQuantity()>=defaultAdult){
					adultCount = defaultAdult;
					if (adultCount > clientQuantity.getMinAdultQuantity()){
						imgAdultMinus.setImageResource(R.drawable.jianhao_pressed);
					}
				}
	
				int childCount = clientQuantity.getMinChildQuantity();
				if(childCount<defaultChild&&
						clientQuantity.getMaxChildQuantity()>=defaultChild){
					childCount = defaultChild;
					if (childCount > clientQuantity.getMinChildQuantity()){
						imgChildrenMinus.setImageResource(R.drawable.jianhao_pressed);
					}
				}
				tvAdultNumber.setText("" +adultCount);
				tvChildrenNumber.setText("" + childCount);
				productNumberLayout.setVisibility(View.GONE);
				layoutCount.setVisibility(View.GONE);
				productDetailLayout.setVisibility(View.GONE);
			}
		}else{
			// 非度假来源 隐藏人数显示 价格显示。
			productNumberLayout.setVisibility(View.GONE);
			productDetailLayout.setVisibility(View.GONE);
			layoutCountPrice.setVisibility(View.GONE);
			orderbookBottomLayout.setVisibility(View.GONE);
		}
		updateCountText();
	}

	/**
	 * Sends one request chosen by source. Ticket and holiday route requests start from signed
	 * parameters when they come from a group source. A source that is neither ticket nor holiday
	 * sends nothing, so the calendar never receives prices.
	 */
	private void requestData2() {
		RequestParams params = new RequestParams();
		LogUtil.d("DateSelectFragment "+" requestData()"+" from:"+from+",,,"
				+"productId: "+productId+",,,goodsIds: "+goodsIds+",,,"
						+"combProductId: "+combProductId+",,,branchId: "+branchId);
		if(isTicketFrom(from)){
			if(!StringUtils.isEmpty(from)&&from.equals("from_group_ticket")){
				Map<String,String> requestMap=RequestSignUtil.signParams(getActivity(), null);
				params=new RequestParams(requestMap);
			}
			params.put("productId", productId);
			params.put("goodsId", goodsIds);
			if(!StringUtils.isEmpty(combProductId)){
				params.put("combProductId", combProductId);
			}
			ApiPaths.RequestType ticketType=ApiPaths.RequestType.TICKET_GOODS_TIME_PRICE;
			ApiPaths.RequestType ticketGroupType=ApiPaths.RequestType.TICKET_GROUPBUY_GOODS_TIME_PRICE;
			// The group-buy endpoint is used only for from_group_ticket.
			ticketType=(StringUtils.isEmpty(from)||!from.equals("from_group_ticket"))?ticketType:ticketGroupType;
			loadingLayout.request(ticketType,params,
					new TicketPriceCallback(this));
		}else if(isHolidayFrom(from)){
			// Nearby-package products send only productId and supperGoodsId.
			if ("nearby_package".equals(packageFront)) {// 周边跟团
				  params.put("productId", productId);
			  params.put("goodsId", supperGoodsId);
			  loadingLayout
			    .request(
			      ApiPaths.RequestType.HOLIDAY_GET_NEARYBY_PACKAGE_TIME_PRICE,
			      params,
			      new NearbyPackageCallback(this));
			 } else {
				 
				 if(!StringUtils.isEmpty(from)&&from.equals("from_group_holiday")){
					 Map<String,String> requestMap=RequestSignUtil.signParams(getActivity(), null);
					 params=new RequestParams(requestMap);
				 }
			  params.put("productId", productId);
			  params.put("branchType", branchType);
			  params.put("saleId", saleId);
			  params.put("productDestId", productDestId);
			  params.put("routeBizType", routeType);
			  params.put("hasApiFlight",""+hasApiFlight);
			  if(!StringUtils.isEmpty(extra)) {
		   			params.put("packageId", extra);
	   			}
			  ApiPaths.RequestType holidayRopType =ApiPaths.RequestType.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE;
			  // Endpoint precedence: group holiday first, then auto-pack transport, then the
			  // default route group-date call.
			  holidayRopType=("from_group_holiday".equals(from))?
					  ApiPaths.RequestType.HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE:holidayRopType;
				  holidayRopType=(autoPackTransport&&!"from_group_holiday".equals(from))?
						  ApiPaths.RequestType.HOLIDAY_AUTO_PACK_TRANSPORT_GET_GROUP_DATE:holidayRopType;
			  loadingLayout
			    .request(
			    		holidayRopType,
			      params,
			      new HolidayRouteCallback(this));
			 }
		}
	}
	
	/**
	 * Each stepper case takes its bound from clientQuantity, so all of them do nothing when limits
	 * are missing. A decrement always re-enables the opposite plus image, and an increment always
	 * re-enables the minus image.
	 */
	@Override
	public void onClick(View v){
		switch (v.getId()){
		case R.id.img_product_minus:
			if (clientQuantity == null) {
				return;
			}
			// Portion changes rescale both person counts. Example: 3 portions down to 2, with 2
			// adults and 1 child per portion, shows 4 adults and 2 children.
			int  productNumber= decrementCount(tvProductNumber, imgProductMinus,clientQuantity.getMinQuantity());
			imgProductPlus.setImageResource(R.drawable.jiahao_pressed);
			tvProductNumber.setText("" + productNumber);
			tvAdultNumber.setText("" + productNumber*baseAdultQuantity);
			tvChildrenNumber.setText(""+productNumber*baseChildQuantity);
			updateCountText();
			break;
		case R.id.img_product_plus:
			if (clientQuantity == null) {
				return;
			}
			int  productNumber2= incrementCount(tvProductNumber, imgProductPlus,clientQuantity.getMaxQuantity());
			imgProductMinus.setImageResource(R.drawable.jianhao_pressed);
			tvProductNumber.setText("" +  productNumber2);
			tvAdultNumber.setText("" +  productNumber2*baseAdultQuantity );
			tvChildrenNumber.setText(""+productNumber2*baseChildQuantity);
			updateCountText();
			break;
		case R.id.img_adult_minus:
			if (clientQuantity == null) {
				return;
			}
			int adultCount= decrementCount(tvAdultNumber, imgAdultMinus,clientQuantity.getMinAdultQuantity());
			imgAdultPlus.setImageResource(R.drawable.jiahao_pressed);
			tvAdultNumber.setText("" + adultCount);
			updateCountText();
			break;
		case R.id.img_adult_plus:
			if (clientQuantity == null) {
				return;
			}
			int adultCount2= incrementCount(tvAdultNumber, imgAdultPlus,clientQuantity.getMaxAdultQuantity());
			imgAdultMinus.setImageResource(R.drawable.jianhao_pressed);
			tvAdultNumber.setText("" + adultCount2);
			updateCountText();
			break;
		case R.id.img_children_minus:
			if (clientQuantity == null) {
				return;
			}
			int  childCount= decrementCount(tvChildrenNumber, imgChildrenMinus,clientQuantity.getMinChildQuantity());
			imgChildrenPlus.setImageResource(R.drawable.jiahao_pressed);
			tvChildrenNumber.setText("" + childCount);
			updateCountText();
			break;
		case R.id.img_children_plus:
			if (clientQuantity == null) {
				return;
			}
			int  childCount2= incrementCount(tvChildrenNumber, imgChildrenPlus,clientQuantity.getMaxChildQuantity());
			imgChildrenMinus.setImageResource(R.drawable.jianhao_pressed);
			tvChildrenNumber.setText("" + childCount2);
			updateCountText();
			break;
		case R.id.submit_or_next_order:
			// Submit is ignored until holiday price items have loaded. Callers not from the
			// holiday detail page just close without setting a result.
			if (ropPriceItems == null||ropPriceItems.size()<=0) {
				return;
			}
			if (fromHolidayDetail){
				submitSelection();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.layout_detail_click:
			// The detail page needs a picked date, because its URL uses the route id of a dated
			// item.
			if (StringUtils.isEmpty(pageDataCache.getCheckIndate())) {
				ToastUtil.showToast(getActivity(),R.drawable.face_fail, "请选择游玩日期",0);
				return;
			}
			openDetailWebView();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The summary shows the portion count for portion products and the adult and child counts
	 * otherwise. It reads the stepper text views, so it needs the panel to have been inflated.
	 */
	private void updateCountText() {
		if(isRoutCombHotel&&adultChildCountTv!=null){
			adultChildCountTv.setText("份数    "+tvProductNumber.getText().toString());
		}else{
			adultChildCountTv.setText("成人数    "+tvAdultNumber.getText().toString()
					+"        "+"儿童数    "+tvChildrenNumber.getText().toString());
		}
	}
	
	/**
	 * Has no effect for portion products. Children stay selectable only when neither the item flag
	 * nor the product-wide flag is set. A child count of 0 is then raised to the minimum, and any
	 * parse failure there is swallowed. When either flag is set, children are greyed out and
	 * forced to 0.
	 */
	private void setPrice2(String adultPrice, String childPrice,boolean childOnSaleFlag) {
		LogUtil.d("...setPrice()..."
				+"isRoutCombHotel:"+isRoutCombHotel
				+",,,childOnSaleFlag:"+childOnSaleFlag
				+",,,packageTypeFlag:"+packageTypeFlag);
		if (!isRoutCombHotel) {
			adultPriceTv.setText("¥" + StringUtils.formatPrice(adultPrice));
			childPriceTv.setText("¥" + StringUtils.formatPrice(childPrice));
			if (!childOnSaleFlag&&!suppChildOnSaleFlag) {
				childrenTextView.setTextColor(
						getActivity().getResources().getColor(R.color.color_333333));
				imgChildrenMinus.setClickable(true);
				imgChildrenPlus.setClickable(true);
				childLayout.setVisibility(View.VISIBLE);
				try {
					if (Integer.parseInt(tvChildrenNumber.getText().toString()) == 0) {
						tvChildrenNumber.setText(""+	clientQuantity.getMinChildQuantity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (clientQuantity != null && clientQuantity.getMaxChildQuantity() > clientQuantity
						.getMinChildQuantity()) {
					imgChildrenPlus.setImageResource(R.drawable.jiahao_pressed);
					imgChildrenMinus.setOnClickListener(this);
					imgChildrenPlus.setOnClickListener(this);
				} else {
					imgChildrenPlus.setImageResource(R.drawable.jiahao_normal);
				}
			} else {
					imgChildrenMinus.setImageResource(R.drawable.jianhao_normal);
					imgChildrenPlus.setImageResource(R.drawable.jiahao_normal);
					imgChildrenMinus.setClickable(false);
					imgChildrenPlus.setClickable(false);
					tvChildrenNumber.setText("0");
					childrenTextView.setTextColor(getActivity().getResources().getColor(R.color.color_999999));
					updateCountText();
			}
		}
	}

	/**
	 * The view's text must parse as an integer. A value already at or above maxCount returns
	 * maxCount unchanged. Example with max 3: "2" becomes 3 and greys the plus image, and "3"
	 * stays 3.
	 */
	private int incrementCount(TextView countView, ImageView plusView,int maxCount) {
		int count = Integer.parseInt(countView.getText().toString());
		if (count >= maxCount) {
			plusView.setImageResource(R.drawable.jiahao_normal);
			return maxCount;
		}
		count++;
		if (count >= maxCount) {
			plusView.setImageResource(R.drawable.jiahao_normal);
			return count;
		}
		plusView.setImageResource(R.drawable.jiahao_pressed);
		return count;
	}
	
	/**
	 * Mirrors incrementCount: the result never drops below minCount. Example with min 1: "2"
	 * becomes 1 and greys the minus image, and "5" becomes 4 with minus still enabled.
	 */
	private int decrementCount(TextView countView, ImageView MinusView,int minCount) {
		int count = Integer.parseInt(countView.getText().toString());
		if (count <= minCount) {
			MinusView.setImageResource(R.drawable.jianhao_normal);
			return minCount;
		}
		count--;
		if (count <= minCount) {
			MinusView.setImageResource(R.drawable.jianhao_normal);
			return minCount;
		}
		MinusView.setImageResource(R.drawable.jianhao_pressed);
		return count;
	}
	
	/**
	 * Called with the response body and the URL of the request that produced it. Both maps are
	 * cleared first, so the calendar only shows the latest response. The month argument for
	 * loadMonthsFrom defaults to 14, and the ticket branch replaces it with Integer.MAX_VALUE.
	 */
	@SuppressWarnings("deprecation")
	public void requestFinished(String response, String requestUrl) {
		priceMap.clear();
		displayTypeMap.clear();
		int month = 14;
		if (requestUrl.equals(ApiPaths.RequestType.TICKET_GOODS_TIME_PRICE.getUrl())||
				requestUrl.equals(ApiPaths.RequestType.TICKET_GROUPBUY_GOODS_TIME_PRICE.getUrl())) {
			LogUtil.d("DateSelectFragment  VST_TICKET_GOODS_TIME_PRICE response:"+response);
			RopTicketTimePriceResponse result=JsonUtil.fromJson(
					response, RopTicketTimePriceResponse.class);
			// Items are used only when the code is 1. A later item with the same date overwrites
			// the earlier price.
			if (result != null && result.getData() != null && result.getCode() == 1) {
				for (RopTicketTimePriceResponse.ClientTimePriceVo item : result
						.getData()) {
					priceMap.put(item.getSpecDate(), "¥" + item.getSellPrice());
					if (!StringUtils.isEmpty(item.getDisplayType())) {
						displayTypeMap.put(item.getSpecDate(), item.getDisplayType());
					}
				}
			}
			month = Integer.MAX_VALUE;
		}else if(requestUrl.equals(ApiPaths.RequestType.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE.getUrl())||
				requestUrl.equals(ApiPaths.RequestType.HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE.getUrl())||
				requestUrl.equals(ApiPaths.RequestType.HOLIDAY_AUTO_PACK_TRANSPORT_GET_GROUP_DATE.getUrl())){
			LogUtil.d("DateSelectFragment  VST_ROUTE_PRODUCT_GROUP_DATE " + "response:" + response);
			RopHolidayTimePriceResponse rschedule = JsonUtil
					.fromJson(response, RopHolidayTimePriceResponse.class);
			// This early return leaves the calendar untouched even though the maps were already
			// cleared.
			if (rschedule == null || rschedule.getData() == null) {
				return;
			}
			extraInfo = rschedule.getData().extra;
			lineDetailUrl = rschedule.getData().lineDetailUrl;
			if (TextUtils.isEmpty(extraInfo)) {
				childrenTextView.setClickable(false);
				childrenTextView.setCompoundDrawables(null, null, null, null);
			}
			// The product-wide child flag is applied before the response code is checked.
			suppChildOnSaleFlag = rschedule.getData().suppChildOnSaleFlag;
			if (suppChildOnSaleFlag) {
				childLayout.setVisibility(View.GONE);
			}
			if (rschedule != null && rschedule.getData() != null
					&& rschedule.getCode() == 1
					&& rschedule.getData().getList() != null
					&& rschedule.getData().getList().size() > 0) {
				ropPriceItems = rschedule.getData().getList();
				for (int i = 0; i < ropPriceItems.size(); i++) {
					RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = ropPriceItems
							.get(i);
					priceMap.put(item.getSpecDate(), "¥" + item.getSellPrice());
					if (!StringUtils.isEmpty(item.getDisplayType())) {
						displayTypeMap.put(item.getSpecDate(), item.getDisplayType());
					}
				}
				// A previously chosen date restores the route id, product id and route name from
				// the first item with that date, then either warns or updates the prices.
				String date = arguments.getString("date");
				if (StringUtils.isNotEmpty(date)&&
						ropPriceItems!=null&&ropPriceItems.size()>0) {
					for (int i = 0; i < ropPriceItems.size(); i++) {
						RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = ropPriceItems
								.get(i);
						if (item.getSpecDate().equals(date)) {
							selectedLineRouteId = item.lineRouteId;
							selectedProductId = item.getProductId();
							selectedRouteName = item.routeName;
							if (lineFlag) {
								layoutRoute.setText("适用" + selectedRouteName);
							}
							String childCount = tvChildrenNumber.getText().toString();
							int child = 0;
							try {
								child = Integer.parseInt(childCount);
							} catch (NumberFormatException e1) {
								e1.printStackTrace();
							}
							// The alert appears only when children are already counted for a date
							// that flags them, and never for portion products; otherwise the row's
							// prices are applied.
							if ((item.isChildOnSaleFlag()||suppChildOnSaleFlag)&&child>0&&!isRoutCombHotel){
								alertWindow.setMessage("抱歉，"+date+"儿童不可售，请重新选择日期！");
								alertWindow.show(dateViewLayout);
							}else {
								setPrice2(item.getSellPrice(), item.getChildSellPrice(), item.isChildOnSaleFlag());
							}
							break;
						}
					}
				}
			}
		}else if(requestUrl.equals(ApiPaths.RequestType.HOLIDAY_GET_NEARYBY_PACKAGE_TIME_PRICE
				.getUrl())){
			PackageTimePriceResponse packageTimePriceResponse = JsonUtil.fromJson(response, PackageTimePriceResponse.class);
			if(packageTimePriceResponse!=null&&
					packageTimePriceResponse.getCode()==1&&
					packageTimePriceResponse.data!=null&&
					packageTimePriceResponse.data.size()>0){
				ropPriceItems = packageTimePriceResponse.data;
				for (int i = 0; i < ropPriceItems.size(); i++) {
					RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = ropPriceItems.get(i);
					priceMap.put(item.getSpecDate(), "¥" + item.getSellPrice());
					if (!StringUtils.isEmpty(item.getDisplayType())) {
						displayTypeMap.put(item.getSpecDate(), item.getDisplayType());
					}
				}
			}
		}
		// Runs for every branch except the holiday early return, so an unrecognised URL pushes
		// empty maps.
		dateSelectVerticalView.setPriceMap(priceMap);
		dateSelectVerticalView.setStatusMap(displayTypeMap);
		dateSelectVerticalView.loadMonthsFrom(month);
	}

	/**
	 * Does nothing when the response gave no detail URL. The route id set in requestFinished is
	 * appended directly to the base URL.
	 */
	public void openDetailWebView() {
		if (!StringUtils.isEmpty(lineDetailUrl)) {
			Intent intent=new Intent();
			intent.setClass(getActivity(),WebViewWithBottomCloseActivity.class);
			intent.putExtra("url", (lineDetailUrl + selectedLineRouteId));
			intent.putExtra("isShowActionBar", false);
			intent.putExtra("isShowCloseView", true);
			((LvmmBaseActivity)getActivity()).startActivityWithAnim(intent,
					R.anim.push_bottom_in, R.anim.fade_out);
		}
	}

	/**
	 * Failures are only printed; the calendar keeps its previous maps.
	 */
	public void requestFailure(Throwable error) {
		error.printStackTrace();
	}
	
	/**
	 * Takes the date from pageDataCache and the counts from the stepper text. It fills the
	 * arguments with the prices of the item for that date and returns them in the activity's own
	 * intent. When flag matches ALT_REQUEST_CODE, the same intent is retargeted and started as the
	 * fill-order screen after finishing. Requires ropPriceItems to be non-null.
	 */
	final void submitSelection(){
		String trackTxt = "";
		if (!TextUtils.isEmpty(routeType)) {
			 // Event code by route: INBOUNDLINE and OUTBOUNDLINE each have their own code, and
			 // AROUNDLINE shares the outbound code when realRouteType is OUTBOUNDLINE.
			 if (routeType.equals("INBOUNDLINE")) {
				 trackTxt = "GN051";
			 } else if (routeType.equals("OUTBOUNDLINE")) {
				 trackTxt = "CJY051";
			 } else if (routeType.equals("AROUNDLINE")) {
				 if ("OUTBOUNDLINE".equals(realRouteType)) {
					 trackTxt = "CJY051";
				 } else {
					 trackTxt = "ZBY051";
				 }
			 }
			 if (!TextUtils.isEmpty(trackTxt)) {
				 StatisticsUtil.onEvent(getActivity(), trackTxt);
			 }
		}
		String dateSelect = pageDataCache.getCheckIndate();
		if (StringUtils.isEmpty(dateSelect)){
			 ToastUtil.showToast(getActivity(),R.drawable.face_fail, "请选择游玩日期",0);
			 return;
		}
		String productNumber= tvProductNumber.getText().toString();
		String adultNumber = tvAdultNumber.getText().toString();
		String childNumber = tvChildrenNumber.getText().toString();
		Intent intent = getActivity().getIntent();
		if(flag==HolidayDetailActivity.ALT_REQUEST_CODE){
			 intent.setClass(getActivity(), HolidayFillOrderActivity.class);
		}
		// Only non-group sources set allowUnLogin.
		if(!isGroupFrom(from)){
			arguments.putBoolean("allowUnLogin", true);
		}
		arguments.putString("productNum", productNumber);
		arguments.putString("adultNum", adultNumber);
		arguments.putString("childNum", childNumber);
		arguments.putString("tntSellPackageId", extra);
		// If no item matches the date, the price keys keep whatever the Bundle already held.
		for (int i = 0; i < ropPriceItems.size(); i++) {
			RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = ropPriceItems
					.get(i);
			if (item.getSpecDate().equals(dateSelect)) {
				arguments.putString("childSellPrice",
						StringUtils.formatPrice(item.getChildSellPrice()));
				arguments.putString("sellPrice",
						StringUtils.formatPrice(item.getSellPrice()));
				arguments.putString("isChildOnSaleFlag",
						item.isChildOnSaleFlag() + "");
				arguments.putBoolean("suppChildOnSaleFlag", suppChildOnSaleFlag);
				arguments.putString("lineRouteId", item.lineRouteId);
				break;
			}
		}
		arguments.putString("date", dateSelect);
		// The mutated arguments Bundle travels as the "bundle" extra, both in the result and in
		// the started activity.
		intent.putExtra("bundle", arguments);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
		if(flag==HolidayDetailActivity.ALT_REQUEST_CODE){
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.dt_in_from_right,
					R.anim.dt_out_to_left);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The detail link icon is reapplied on every resume.
		layoutDetailClick.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.v7_top_show_more, 0, 0, 0);
	}
	
	/**
	 * Both holiday tags count as holiday; a null or empty tag never matches any of the three
	 * source checks.
	 */
	public boolean isHolidayFrom(String from){
		return !StringUtils.isEmpty(from)&&(from.equals("from_holiday")
				||from.equals("from_group_holiday"));
	}
	
	public boolean isGroupFrom(String from){
		return !StringUtils.isEmpty(from)&&(from.equals("from_group_ticket")||
				from.equals("from_group_holiday"));
	}
	
	private boolean isTicketFrom(String from){
		return !StringUtils.isEmpty(from)&&(from.equals("from_ticket")
				||from.equals("from_group_ticket"));
	}
	
	/**
	 * Same flow as submitSelection, with three differences: the counts are not read from the
	 * stepper text, so the Bundle keeps whatever counts it already holds; the item's stock is
	 * added as an int; and childNum is forced to "0" when children are flagged on a non-nearby,
	 * non-portion product.
	 */
	final void submitSelectionWithStock(){
		String trackTxt = "";
		if (!TextUtils.isEmpty(routeType)) {
			 if (routeType.equals("INBOUNDLINE")) {
				 trackTxt = "GN051";
			 } else if (routeType.equals("OUTBOUNDLINE")) {
				 trackTxt = "CJY051";
			 } else if (routeType.equals("AROUNDLINE")) {
				 if ("OUTBOUNDLINE".equals(realRouteType)) {
					 trackTxt = "CJY051";
				 } else {
					 trackTxt = "ZBY051";
				 }
			 }
			 if (!TextUtils.isEmpty(trackTxt)) {
				 StatisticsUtil.onEvent(getActivity(), trackTxt);
			 }
		}
		String dateSelect = pageDataCache.getCheckIndate();
		if (StringUtils.isEmpty(dateSelect)){
			 ToastUtil.showToast(getActivity(),R.drawable.face_fail, "请选择游玩日期",0);
			 return;
		}
		
		Intent intent = getActivity().getIntent();
		if(flag==HolidayDetailActivity.ALT_REQUEST_CODE){
			 intent.setClass(getActivity(), HolidayFillOrderActivity.class);
		}
		if(!isGroupFrom(from)){
			arguments.putBoolean("allowUnLogin", true);
		}
		for (int i = 0; i < ropPriceItems.size(); i++) {
			RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = ropPriceItems
					.get(i);
			if (item.getSpecDate().equals(dateSelect)) {
				arguments.putString("childSellPrice",
						StringUtils.formatPrice(item.getChildSellPrice()));
				arguments.putString("sellPrice",
						StringUtils.formatPrice(item.getSellPrice()));
				arguments.putString("isChildOnSaleFlag",
						item.isChildOnSaleFlag() + "");
				arguments.putBoolean("suppChildOnSaleFlag", suppChildOnSaleFlag);
				arguments.putString("lineRouteId", item.lineRouteId);
				arguments.putInt("stock", StringUtils.toInt(item.getStock()));
				// The child reset skips nearby packages and portion products, which carry derived
				// child counts.
				if(!"nearby_package".equals(packageFront) && !isRoutCombHotel && (suppChildOnSaleFlag||item.isChildOnSaleFlag())){
					arguments.putString("childNum", "0");
				}
				break;
			}
		}
		arguments.putString("date", dateSelect);
		intent.putExtra("bundle", arguments);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
		if(flag==HolidayDetailActivity.ALT_REQUEST_CODE){
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.dt_in_from_right,
					R.anim.dt_out_to_left);
		}
	}
}
