/*
 * Shows a price calendar and a traveller-quantity selector for a holiday product, then forwards
 * the choice to the fill-order page. onCreateView reads the argument Bundle into fields, builds
 * the views (including a HolidayQuantitySelectView that calls back onSelectionChanged) and
 * requests date prices. PriceCallback parses the reply, sets tips and calendar state, and builds a
 * calendar adapter asynchronously for the DatePickerView. The same Bundle has its routeDetail
 * entry cleared at start, is later filled with the selection, and is then sent to
 * HolidayFillOrderActivity.
 */
package com.alsaria.route.date.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.bean.RopHolidayTimePriceResponse;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.activity.HolidayTextPopActivity;
import com.alsaria.route.date.pageid.RoutePageIdHelper;
import com.alsaria.route.date.view.HolidayQuantitySelectView;
import com.alsaria.route.date.view.dateCalendar.AdapterItem;
import com.alsaria.route.date.view.dateCalendar.HolidayDatePriceAdapterBuilder;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.DatePickerView;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Acts as the quantity view's SelectionListener, so price changes made there update the bottom
 * bar.
 */
public class HolidayDateSelectFragment extends LvmmBaseFragment implements HolidayQuantitySelectView.SelectionListener {

	private ActionBarView actionBar;
	private LoadingLayout1 loadingLayout;
	private DatePickerView datePickerView;
	private LinearLayout peopleNumSelect;
	private LinearLayout bottomContainer;
	private TextView priceText;
	private TextView priceTagText;
	private TextView chooseProductText;
	private Button submitButton;
	private SubmitClickListener clickListener;
	private Bundle arguments;
	private String branchId;// 基本线路分支ID
	private String routeType;// 线路类型
	private boolean isRoutCombHotel;// 是否是特色住宿
	private HolidayQuantitySelectView dateSelectView;// 日历+选择组合view
	private String from;
	private String selectedDate;// 默认选中的日期
	private boolean autoPackTransport;// 是否自动打包交通

	/**
	 * Holds the last calcPrice reported by the quantity view.
	 */
	private double price;// 当前显示价格
	/**
	 * 配置过来的入游人默认人数
	 */
	private int defaultAdult;
	private int defaultChild;
	/**
	 * 是否有自由行的产品详情进入
	 */
	private boolean fromHolidayDetail;
	/**
	 * 是否打包类型
	 */
	private boolean packageTypeFlag;

	private String productId;

	private String productDestId;

	/**
	 * 产品名称
	 */
	private String productName;

	private String goodsId;
	private String tntSellPackageId;

	private String combProductId;

	private String branchType;
	private String saleId;

	private String subCategoryId;// 小类ID

	private ClientQuantity clientQuantity;

	// 基础人数
	private int baseAdultQuantity;
	private int baseChildQuantity;
	private int flag = 0;

	private boolean hasApiFlight;
	private boolean lineFlag = false;

	/**
	 * Replaced in loadRouteDetail by the "routeDetail" argument, which is null when the caller
	 * sent none.
	 */
	private Map<String, Boolean> routeDetail = new HashMap<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_abroad_date_select_fragment, container, false);
		initActionBar();
		// Must run before initViews and loadDateData, which use the fields it sets, including
		// routeDetail, subCategoryId and bizCategoryId.
		initIntentExtra();
		initViews(view);
		loadDateData();
		return view;
	}

	private void initActionBar() {
		actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		actionBar.showTitle().setText("选择游玩日期和人数");
		actionBar.showIcon();
	}

	private void initIntentExtra() {
		arguments = getArguments();
		branchId = arguments.getString("branchId");
		routeType = arguments.getString("routeType");
		isRoutCombHotel = arguments.getBoolean("category_route_hotelcomb");
		from = arguments.getString("from");
		// The default counts arrive as long and are narrowed to int. A missing key gives 0.
		defaultAdult = (int) arguments.getLong("from_holiday_default_adult");
		defaultChild = (int) arguments.getLong("from_holiday_default_child");
		productId = arguments.getString("productId");
		productDestId = arguments.getString("productDestId");
		productName = arguments.getString("productName");
		goodsId = arguments.getString("goodsId");
		tntSellPackageId = arguments.getString("tntSellPackageId");
		combProductId = arguments.getString("combProductId");
		fromHolidayDetail = arguments.getBoolean("from_holiday_detail");

		// Null unless a ClientQuantity was stored under this key, as the hosting activities do
		// from the group-holiday JSON.
		clientQuantity = (ClientQuantity) arguments.getSerializable("clientQuantity");
		baseAdultQuantity = arguments.getInt("baseAdultQuantity");
		baseChildQuantity = arguments.getInt("baseChildQuantity");
		packageTypeFlag = arguments.getBoolean("packageTypeFlag");
		branchType = arguments.getString("branchType");
		saleId = arguments.getString("saleId");

		flag = arguments.getInt("flag");
		hasApiFlight = arguments.getBoolean("hasApiFlight");
		lineFlag = arguments.getBoolean("lineFlag");
		selectedDate = arguments.getString("date");

		String stampGroupsUrl = arguments.getString("stampGroupsUrl");
		// Kept in a field for the presale date clicks handled in bindPriceAdapter.
		this.stampGroupsUrl = stampGroupsUrl;
		// Sets routeDetail and subCategoryId, so it runs before the log line and before initViews
		// uses them.
		loadRouteDetail();
		AppLogger.logInfo("HolidayDateSelectFragment " + "initIntentExtra() " + "branchId:" + branchId + ","
				+ ",routeType:" + routeType + "," + ",isRoutCombHotel:" + isRoutCombHotel + "," + ",from:" + from
				+ "," + ",isFromHolidayDetai:" + fromHolidayDetail + "," + ",packageTypeFlag:" + packageTypeFlag + ","
				+ ",branchTypeStr:" + branchType + "," + ",saleIdStr:" + saleId + "," + ",flag:" + flag + ","
				+ ",hasApiFlight:" + hasApiFlight + "," + ",lineFlag:" + lineFlag + "," + ",selectedDate:"
				+ selectedDate + "," + ",stampGroupsUrl:" + stampGroupsUrl + "," + ",subCategoryId:" + subCategoryId);

		// bizCategoryId is needed later by initViews and buildRequestParams.
		initBizCategory();

		autoPackTransport = arguments.getBoolean("autoPackTransport");
	}

	private void initBizCategory() {
		bizCategoryId = arguments.getInt("bizCategoryId");
	}

	private void initViews(View view) {
		if (view == null)
			return;
		clickListener = new SubmitClickListener();
		datePickerView = (DatePickerView) view.findViewById(R.id.datePickerView);
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);
		peopleNumSelect = (LinearLayout) view.findViewById(R.id.llPeopleNumSelect);
		bottomContainer = (LinearLayout) view.findViewById(R.id.llAbroadBottomContainer);
		priceText = (TextView) view.findViewById(R.id.tvPrice);
		priceTagText = (TextView) view.findViewById(R.id.tvPriceTag);
		chooseProductText = (TextView) view.findViewById(R.id.llChooseProduct);
		submitButton = (Button) view.findViewById(R.id.submitAndNext);
		// The quantity view receives the shared bundle and this fragment as its listener, so its
		// price changes come back through onSelectionChanged.
		dateSelectView = new HolidayQuantitySelectView(getActivity(), arguments, routeDetail, subCategoryId, this,
				bizCategoryId, from);
		dateSelectView.setLineType(routeType);
		View selectView = dateSelectView.getView();
		peopleNumSelect.addView(selectView);

		// Outbound lines submit from the choose-product text and hide the button. Inbound lines
		// hide the bottom bar and submit from the button. Other route types get no submit listener
		// here.
		if (HolidayUtils.isOutboundLine(routeType)) {
			submitButton.setVisibility(View.GONE);
			chooseProductText.setOnClickListener(clickListener);
		} else if (HolidayUtils.isInboundLine(routeType)) {
			bottomContainer.setVisibility(View.GONE);
			submitButton.setOnClickListener(clickListener);
		}
	}

	private String stampGroupsUrl;

	private void loadDateData() {
		// Picks the URL in order. The default is product group dates, group holiday switches to
		// the special-sale URL, and autoPackTransport switches to its own URL only when not from
		// group holiday. Example: group holiday with autoPackTransport true still uses the
		// special-sale URL.
		RouteUrls loadUrl = RouteUrls.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE;
		if (isFromGroupHoliday()) {
			loadUrl = RouteUrls.HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE;
		}
		if (autoPackTransport && !isFromGroupHoliday()) {
			loadUrl = RouteUrls.HOLIDAY_AUTO_PACK_TRANSPORT_GET_GROUP_DATE;
		}
		// The loading layout performs the request and hands the reply to PriceCallback.
		loadingLayout.fetchData(loadUrl, buildRequestParams(), new PriceCallback());
	}

	private HttpRequestParams buildRequestParams() {
		HttpRequestParams params = new HttpRequestParams();
		
		// Group-holiday requests start from the sale-channel parameters read from shared
		// preferences. The product fields are then added in every case.
		if (StringUtils.isNotEmpty(from) && from.equals("from_group_holiday")) {
			params = new HttpRequestParams(addSaleParams(getActivity(), null));
		}
		params.addParam("productId", productId);
		params.addParam("branchType", branchType);
		params.addParam("saleId", saleId);
		params.addParam("productDestId", productDestId);
		params.addParam("routeBizType", routeType);
		params.addParam("hasApiFlight", hasApiFlight + "");
		if (StringUtils.isNotEmpty(tntSellPackageId)) {
			params.addParam("packageId", tntSellPackageId);
		}
		// subCategoryId is parsed as a long, with null or empty giving 0. A non-numeric value
		// throws NumberFormatException.
		RoutePageIdHelper.putPageId(params, routeType, bizCategoryId,
				TextUtils.isEmpty(subCategoryId) ? 0 : Long.valueOf(subCategoryId));
		return params;
	}

	/**
	 * Fills the map from the stored sale channel. "groupbuy" adds channel, branch type and sale
	 * id, and "seckill" also adds seckillPk. Any other stored value returns the map with nothing
	 * added, which is empty when null was passed.
	 */
	private static Map<String, String> addSaleParams(Context context, Map<String, String> params) {

		if (params == null)
			params = new HashMap<String, String>();

		String isSeckillStr = SharedPrefsUtil.getString2(context, "saleChannel");
		String saleIdStr = SharedPrefsUtil.getString2(context, "saleId");
		String branchTypeStr = SharedPrefsUtil.getString2(context, "branchType");
		String seckillPkStr = SharedPrefsUtil.getString2(context, "seckillPk");

		AppLogger.logInfo("map isSeckillStr:" + isSeckillStr + ",,," + "saleIdStr:" + saleIdStr + ",,,"
				+ "branchTypeStr:" + branchTypeStr + ",,," + "seckillPkStr:" + seckillPkStr);

		if ("groupbuy".equals(isSeckillStr)) {
			params.put("saleChannel", "groupbuy");
			params.put("branchType", branchTypeStr);
			params.put("saleId", saleIdStr);
		} else if ("seckill".equals(isSeckillStr)) {
			params.put("saleChannel", "seckill");
			params.put("branchType", branchTypeStr);
			params.put("saleId", saleIdStr);
			params.put("seckillPk", seckillPkStr);
		}

		AppLogger.logInfo("map isSeckillStr params: " + params);

		return params;
	}
	
	/**
	 * Called by the quantity view with the display text and computed price. The plain "all prices
	 * are starting prices" notice hides the price tag and uses color_666666. Any other text shows
	 * with the tag and uses color_d30775.
	 */
	@Override
	public void onSelectionChanged(String priceStr, double calcPrice) {
		this.price = calcPrice;
		//纯文案“以上价格均为起价”时不显示价格标签
		if("以上价格均为起价".equals(priceStr)) {
			priceTagText.setVisibility(View.GONE);
			priceText.setText(priceStr);
			priceText.setTextColor(getResources().getColor(R.color.color_666666));
		}else {
			priceTagText.setVisibility(View.VISIBLE);
			String displayPrice = "" + priceStr + "";
			
			priceText.setText(displayPrice);
			priceText.setTextColor(getResources().getColor(R.color.color_d30775));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void goToFillOrder() {
        // Stops here when the quantity view's checkStock rejects the date and quantities, before
        // anything is written to the bundle.
        if (!dateSelectView.checkStock()) return;//校验购买的时间和人选是否有效
        Intent intent = new Intent(getActivity(), HolidayFillOrderActivity.class);
        if (dateSelectView != null) {
            // Quantities and the selected item are written into the argument bundle itself, which
            // becomes the fill-order page's "bundle" extra.
            arguments.putString("adultNum", dateSelectView.getAdultQuantityText());
            arguments.putString("childNum", dateSelectView.getChildQuantityText());
            arguments.putString("productNum", dateSelectView.getNumberValue());
        }
        RopHolidayTimePriceResponse.RopHolidayTimePriceItem selectedItem = dateSelectView.getSelectedItem();
        if (selectedItem != null) {
            arguments.putString("date", selectedItem.getSpecDate());
            arguments.putString("lineRouteId", selectedItem.lineRouteId);
            // Prices are formatted with StringUtils.formatPrice and passed as strings.
            arguments.putString("childSellPrice", StringUtils.formatPrice(selectedItem.getChildSellPrice()));
            arguments.putString("sellPrice", StringUtils.formatPrice(selectedItem.getSellPrice()));
        }
        // Every source except group holiday is allowed to continue without login.
        if (!isFromGroupHoliday()) {
            arguments.putBoolean("allowUnLogin", true);
        }
        intent.putExtra("bundle", arguments);

        startActivity(intent);
        // The host activity is finished, so going back from the order page skips date selection.
        getActivity().finish();
        
        getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
    }
	
	private int bizCategoryId;
	
	private void loadRouteDetail() {
		if(arguments == null) return;
		// Unchecked cast of the serialized map. The entry is then cleared, so the bundle later
		// forwarded to the order page no longer carries it.
		routeDetail = (Map<String, Boolean>) arguments.getSerializable("routeDetail");
		subCategoryId = arguments.getString("subCategoryId");
		//重置
		arguments.putSerializable("routeDetail", null);
	}
	
	/**
	 * The request URL choice, the sale parameters and the login flag in goToFillOrder all depend
	 * on this exact "from" value.
	 */
	public boolean isFromGroupHoliday() {
		return "from_group_holiday".equals(from);
	}
	
	private class SubmitClickListener implements View.OnClickListener {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// One listener serves both triggers set up in initViews. Every click, matched or not,
			// ends with the SensorsData click record.
			if (v.getId() == R.id.submitAndNext||v.getId() == R.id.llChooseProduct) {
				if(HolidayUtils.isOutboundLine(routeType)) {
					com.alsaria.android.foundation.statistic.umeng.Analytics.logEvent(getActivity(),"");
				}
				goToFillOrder();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}
	
	private class PriceCallback extends ApiCallback {

		@Override
		public void onSuccess(String s) {
			// An unparsable reply, or one without data, returns early and leaves the calendar
			// empty.
			RopHolidayTimePriceResponse responseBean = JsonUtils.fromJson(s, RopHolidayTimePriceResponse.class);
			if (responseBean == null || responseBean.getData() == null) return;
			RopHolidayTimePriceResponse.RopHolidayTimePriceData priceData = responseBean.getData();
			String childPriceTip = priceData.extra;
			String tip = priceData.remarks;
			boolean noChild = priceData.suppChildOnSaleFlag;
			String detailUrl = priceData.lineDetailUrl;
			showTip(tip);//国内弹出说明；出境为价格说明
			// Tip and calendar state reach the quantity view before the calendar adapter is built.
			setCalendarState(childPriceTip, noChild, detailUrl);
			List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItems = priceData.getList();
			bindPriceAdapter(priceItems);
		}

		@Override
		public void onFailure(int statusCode, Throwable error) {
		}
	}
	
	private void showTip(String tip) {
		// An empty tip leaves the action bar and the quantity view unchanged.
		if(StringUtils.isEmpty(tip)) {
			return;
		}
		// Inbound lines show the tip in HolidayTextPopActivity, opened from a right action-bar
		// button. Outbound lines give it to the quantity view as a price explanation. Other route
		// types ignore it.
		if(HolidayUtils.isInboundLine(routeType)) {
			actionBar.showRightButton().setText("");
			actionBar.showRightButton().setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), HolidayTextPopActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("firstContent", "");
					intent.putExtra("secondContent", tip);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}else if(HolidayUtils.isOutboundLine(routeType)) {
			dateSelectView.setPriceExplanation(tip);
		}
	}
	
	private void setCalendarState(String childPriceTip, boolean noChild, String detailUrl) {
		dateSelectView.setChildPriceTip(childPriceTip);
		dateSelectView.setNoChild(noChild);
		dateSelectView.setDetailUrlPrefix(detailUrl);
	}
	
	private void bindPriceAdapter(List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> datas) {
		// A null or empty list leaves the date picker without an adapter.
		if (datas != null && datas.size() > 0) {
            new HolidayDatePriceAdapterBuilder(getActivity())
                    .setSelectedDate(selectedDate)
                    .setListener(new HolidayDatePriceAdapterBuilder.OnDateSelectListener() {
                        @Override
                        public void onClick(AdapterItem adapterItem) {
                            // Each tap first pushes the tapped item's price data to the quantity
                            // view.
                            dateSelectView.updatePriceInfo(adapterItem.getPriceItem());
                            // 预售日期打开 stampGroupsUrl 页面
                            if (!adapterItem.isAvailable() && adapterItem.isPresell() && adapterItem.getPriceItem() != null && StringUtils.isNotEmpty(stampGroupsUrl)) {
                                // Reached only for unavailable presale dates that have a price
                                // item and a stampGroupsUrl. Only the PRESELL_NOW and
                                // PRESELL_AFTER display types open that URL in the hybrid web
                                // view.
                                String displayType = adapterItem.getPriceItem().getDisplayType();
                                if ("PRESELL_NOW".equals(displayType) || "PRESELL_AFTER".equals(displayType)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", stampGroupsUrl);
                                    intent.putExtra("isShowActionBar", true);
                                    intent.putExtra("isShowCloseView", false);
                                    SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                                }
                            }
                        }
                    }).loadAdapterAsync(datas, new Subscriber() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Errors while building the adapter are only printed.
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object baseDatePriceAdapter) {
                    // The builder emits the finished adapter here. It is cast, set on the picker,
                    // and the picker scrolls to the adapter's selected position.
                    bindAdapter((BaseDatePriceAdapter) baseDatePriceAdapter);
                }

                public void bindAdapter(BaseDatePriceAdapter adapter) {
                    datePickerView.setAdapter(adapter);
                    datePickerView.scrollToPosition(adapter.getSelectedPosition());//定位到天
                }
            }, routeType);
		}
	}
  
}
