/*
 * Shows a calendar of bookable dates with prices for a holiday, ticket or nearby-package product.
 * For holiday products it also lets the user set adult, child or package counts before moving on
 * to order entry. onCreate reads the launch Bundle into fields and picks the tracking label,
 * onCreateView builds the title bar, count panel and calendar, and onActivityCreated requests the
 * time-price list from an endpoint chosen by source and flags. Response handlers fill priceItems
 * and the date-keyed price maps, and date-click listeners look the clicked date up in priceItems.
 * The launch Bundle is shared state: setup and submit write counts, prices and the date into it
 * before it travels on as the "bundle" extra.
 */
package com.tellevio.android.holiday.detail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.groupon.util.SpanText;
import com.tellevio.android.holiday.activity.HolidayFillOrderActivity;
import com.tellevio.android.holiday.activity.WebViewWithBottomCloseActivity;
import com.tellevio.android.holiday.model.PackageTimePriceResponse;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse;
import com.tellevio.android.travel.view.AlertWindow;
import com.tellevio.android.view.DateSelectVerticalView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.bean.base.ClientQuantity;
import com.alsaria.base.network.LvmmHttpResponseHandler;
import com.alsaria.base.network.api.ApiEndpoint;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.CategoryNameUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.util.RequestParamsUtil;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.OnDateClickListener;
import com.alsaria.base.view.TitleBar;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener itself, so the plus and minus images, the detail link and the submit
 * button all route through onClick, which dispatches on the view id.
 */
public class HolidayDomesticDateSelectFragment extends LvmmBaseFragment implements OnClickListener {

	/**
	 * Application-wide cache taken from LvmmApplication in onCreate. Its check-in date is what
	 * submit, the detail link and the title-bar link read as the chosen date, and onDestroy clears
	 * it for holiday sources.
	 */
	private PageDataCache pageDataCache;

	private ImageView adultPlusImage;
    private View countLayout;
    private LinearLayout countPriceLayout;
    private View orderBookBottomLayout;
    private ImageView adultMinusImage;
    private ImageView childrenMinusImage;
    private View childLayout;

    private TextView adultPriceText;
    private TextView childrenPriceText;
    private TextView adultChildCountText;
    private TextView childrenLabelText;
    private TextView illustrateText;

    TextView singleText;

    private TextView productDetailText;

    private TextView detailClickText;

    TextView childrenNumberText;

    private TextView productNumberText;

    private ImageView productMinusImage;

    private ImageView productPlusImage;

    private ImageView childrenPlusImage;

    private LinearLayout productNumberLayout;


    TextView dateText;

	/**
	 * Time-price rows from the last successful holiday or nearby-package response, and null until
	 * then. Date listeners and submit find the selected row by exact string equality between
	 * getSpecDate and the date, and onClick submits only while this list is non-empty.
	 */
	List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItems;

	private String branchId = "";
	String routeType;
	private String realRouteType;
	/**
	 * Read from category_route_hotelcomb. When true, counts are chosen as whole packages, each
	 * worth baseAdultQuantity adults and baseChildQuantity children; setPrice2 leaves prices
	 * untouched and the child-not-for-sale alert is skipped.
	 */
	boolean hotelCombFlag = false;
	boolean fromHolidayDetail = false;
	private boolean hasApiFlight;
	/**
	 * Launch origin string. isFromHoliday, isFromTicket and isFromGroup test it against fixed
	 * values, and it decides the title text, request endpoint, tracking label and whether submit
	 * allows users who are not logged in.
	 */
	String fromSource;
	/**
	 * Preferred counts passed in as longs and narrowed to int. They replace a range minimum only
	 * when they lie strictly above it and not above the matching maximum.
	 */
	int defaultAdult, defaultChild;
	private int flag = 0;
	private int bizCategoryId;
	int subCategoryId;
	private String productId, productDestId, combProductId, branchType, saleId;
	/**
	 * When equal to nearby_package, the fragment takes the nearby-package path: its own count
	 * setup, date listener, request endpoint and response handler.
	 */
	String packageFront;
	private String supperGoodsId;
	private String tntSellPackageId;

	private LinearLayout productDetailLayout;
    String routeName;

	TextView routeText;

	LinearLayout multiLayout;
    LinearLayout singleLayout;
    /**
     * Allowed count ranges from the launch Bundle: package, adult and child minimum and maximum.
     * The click cases return early when it is null, but the nearby-package and package-count setup
     * paths read it without a check, so those paths need it present.
     */
    ClientQuantity clientQuantity;
	private ArrayList<String> goodsIds;
	private boolean packageTypeFlag, autoPackTransport, lineStructure;
	/**
	 * When set, the route name of the matched date row is written into routeText with the '适用'
	 * prefix.
	 */
	boolean lineFlag = false;

	/**
	 * The fragment's own argument Bundle, not a copy. Setup and submit methods write productNum,
	 * adultNum, childNum, prices, the date and related keys into it, and submit sends this same
	 * object as the bundle extra.
	 */
	private Bundle arguments;
	/**
	 * Maps each date string to the calendar label, '¥' plus the sell price; displayTypeMap holds
	 * the non-empty display type per date. Only requestFinished clears them, while the handler
	 * callbacks add to them and a repeated date replaces its earlier entry.
	 */
	private HashMap<String, String> priceMap = new HashMap<String, String>();
	private HashMap<String, String> displayTypeMap = new HashMap<String, String>();

	// 日期选择控件
	private DateSelectVerticalView dateSelectView;

	private String shoppingUuid;

	FrameLayout dateViewLayout;

	/**
	 * Created in initViews and shown over dateViewLayout when the chosen date does not allow
	 * children but a positive child count is already entered.
	 */
	AlertWindow alertWindow = null;
	/**
	 * Response-wide flag taken from the holiday time-price data. When true, the child row is
	 * hidden and every date is handled as child-unavailable, in addition to the per-row
	 * isChildOnSaleFlag.
	 */
	boolean suppChildOnSaleFlag = false;

	/**
	 * Price-notes text from the holiday response. When it is non-empty, the title bar's right text
	 * becomes a link that opens the price explanation.
	 */
	String remarks;
	private String extraInfo = "";

	private LoadingLayout1 loadingLayout;

	private TitleBar mTitleBar;

	/** 是否在底部显示份数及人数布局 */
	boolean bottomLayoutFlag = false;

	public HolidayDomesticDateSelectFragment() {
		super();
		if (ClassVerifier.enabled)
			System.out.println(AntilazyLoad.class);
	}
    /**
     * Adults and children contained in one package; package counts are multiplied by these. For
     * example, 3 packages of 2 adults and 1 child give 6 adults and 3 children.
     */
    private int baseAdultQuantity;
    private int baseChildQuantity;
    private TextView adultNumberText;
	/**
	 * Base URL from the holiday response. openPriceExplain appends the current lineRouteId to it.
	 */
	private String lineDetailUrl;
	/**
	 * Route and product ids of the most recently matched date row. They are written by the date
	 * listeners and by the preselected-date pass over a holiday response.
	 */
	String lineRouteId, itemProductId;


	/**
	 * Calendar callback that mirrors the chosen date into dateText. Price and count updates come
	 * from the OnDateClickListener installed in initDateSelectView instead.
	 */
	private DateSelectListener dateSelectListener = new DateSelectCallback();

    private class DateSelectCallback implements DateSelectListener {

        @Override
        public void onDateSelected(String date) {
            dateText.setText(date);
        }
    }

    /**
     * Default date handler for holiday products outside the nearby-package and wine-scenery cases.
     * It finds the clicked date in priceItems, records route and product ids and the route label,
     * and then either warns about children or redraws prices.
     */
    private class DefaultDateListener implements OnDateClickListener {

        @Override
        public void onDateClick(String date) {
            // Clicks before a response has filled priceItems do nothing.
            if (priceItems == null) {
                return;
            }
            for (RopHolidayTimePriceResponse.RopHolidayTimePriceItem item : priceItems) {
                if (item.getSpecDate().equals(date)) {
                    lineRouteId = item.lineRouteId;
                    itemProductId = item.getProductId();

                    routeName = item.routeName;
                    if (lineFlag) {
                        routeText.setText("适用" + routeName);
                    }
                    // Reads the child count from the counter text; non-numeric text leaves 0, in
                    // which case no alert is shown.
                    String childNum = childrenNumberText.getText().toString();
                    int childRealNum = 0;
                    try {
                        childRealNum = Integer.parseInt(childNum);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A true isChildOnSaleFlag, or the response-wide flag, marks children as not
                    // sellable on that date. With children already counted outside a hotel
                    // combination, the alert appears and prices stay as they were: 2 children on
                    // such a date show the alert, while 0 children let setPrice2 lock the child
                    // counter at 0.
                    if (item.isChildOnSaleFlag() || suppChildOnSaleFlag) {
                        if (childRealNum > 0 && !hotelCombFlag) {
                            alertWindow.setMessage("抱歉，" + date + "儿童不可售，请重新选择日期！");
                            alertWindow.show(dateViewLayout);
                        } else {
                            setPrice2(item.getSellPrice(), item.getChildSellPrice(), item.isChildOnSaleFlag());
                        }
                    } else {
                        setPrice2(item.getSellPrice(), item.getChildSellPrice(), item.isChildOnSaleFlag());
                    }
                    // Only the first row with a matching date is used.
                    break;
                }
            }
        }
    }

    /**
     * Date handler for nearby packages. It only redraws prices for the clicked date, without
     * touching route ids, the route label or the child alert.
     */
    private class NearbyDateChangeListener implements OnDateClickListener {

        @Override
        public void onDateClick(String date) {
            if (priceItems == null) {
                return;
            }
            for (RopHolidayTimePriceResponse.RopHolidayTimePriceItem item : priceItems) {
                if (item.getSpecDate().equals(date)) {
                    setPrice2(item.getSellPrice(), item.getChildSellPrice(), item.isChildOnSaleFlag());
                    break;
                }
            }
        }
    }

    /**
     * Title-bar handler for the price notes. It refuses to open without a date in pageDataCache
     * and shows a failure toast instead.
     */
    private class PriceExplainClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(pageDataCache.getCheckIndate())) {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择游玩日期", Toast.LENGTH_SHORT);
                return;
            }
            openPriceExplain();
        }

    }

    /**
     * Handles the nearby-package time-price response. A code of 1 with a non-empty data list
     * replaces priceItems and adds each date's price and display type to the maps.
     */
    private class NearbyTimePriceCallback extends LvmmHttpResponseHandler {
        public NearbyTimePriceCallback(LvmmBaseFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onSuccess(String responseText, String requestType) {
            PackageTimePriceResponse response = JsonUtil.fromJson(responseText, PackageTimePriceResponse.class);
            if (response != null && response.getCode() == 1 && response.data != null && response.data.size() > 0) {
                priceItems = response.data;
                for (int j = 0; j < priceItems.size(); j++) {
                    RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = priceItems.get(j);
                    priceMap.put(item.getSpecDate(), "¥" + item.getSellPrice());
                    if (!StringUtils.isEmpty(item.getDisplayType())) {
                        displayTypeMap.put(item.getSpecDate(), item.getDisplayType());
                    }
                }
            }
            // Runs even when the response failed or was empty, so the calendar is redrawn with
            // whatever the maps already hold; 14 is the month count passed for holiday products.
            dateSelectView.setPriceMap(priceMap);
            dateSelectView.setDisplayTypeMap(displayTypeMap);
            dateSelectView.setMonthCount(14, false);
        }

    }

    /**
     * Handles the holiday route time-price response. It stores remarks, extra text and the detail
     * URL, then applies the response-wide child flag and rebuilds priceItems and the maps. If the
     * launch Bundle carries a date, that date is applied as though it had been clicked.
     */
    private class HolidayTimePriceCallback extends LvmmHttpResponseHandler {

        public HolidayTimePriceCallback(LvmmBaseFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onSuccess(String responseText, String requestType) {
            LogUtil.log("DateSelectFragment  VST_ROUTE_PRODUCT_GROUP_DATE response:" + responseText);
            RopHolidayTimePriceResponse response = JsonUtil.fromJson(responseText, RopHolidayTimePriceResponse.class);

            // Without data, nothing is updated, not even the calendar.
            if (null == response || null == response.getData()) {
                return;
            }

            remarks = response.getData().remarks;
            // The request is sent from onActivityCreated, after onCreateView has built the title
            // bar, so the link can be attached here.
            if (!StringUtils.isEmpty(remarks) && mTitleBar != null) {
                mTitleBar.getRightText().setText("起价说明");
                mTitleBar.getRightText().setOnClickListener(new PriceExplainClickListener());
            }
            extraInfo = response.getData().extra;
            lineDetailUrl = response.getData().lineDetailUrl;
            // illustrateText shows the extra text when it is non-empty and suppChildOnSaleFlag is
            // false at this point; otherwise it is hidden.
            if (!TextUtils.isEmpty(extraInfo) && !suppChildOnSaleFlag) {
                illustrateText.setText(extraInfo);
                illustrateText.setVisibility(View.VISIBLE);
            } else {
                illustrateText.setVisibility(View.GONE);
            }
            // A true value hides the whole child row; setPrice2 also treats it as
            // child-unavailable for every date.
            suppChildOnSaleFlag = response.getData().suppChildOnSaleFlag;
            if (suppChildOnSaleFlag) {
                childLayout.setVisibility(View.GONE);
            }
            // Only a code of 1 with a non-empty list replaces priceItems; otherwise the previous
            // list and map entries stay.
            if (response != null && response.getData() != null && response.getCode() == 1 && response.getData().getList() != null
                    && response.getData().getList().size() > 0) {
                priceItems = response.getData().getList();
                for (int j = 0; j < priceItems.size(); j++) {
                    RopHolidayTimePriceResponse.RopHolidayTimePriceItem item =  priceItems.get(j);
                    priceMap.put(item.getSpecDate(), "¥" + item.getSellPrice());
                    if (!StringUtils.isEmpty(item.getDisplayType())) {
                        displayTypeMap.put(item.getSpecDate(), item.getDisplayType());
                    }
                }
                // A date passed in through the launch Bundle is matched against the new rows, so
                // its route, label and prices show without a click.
                String startDate = arguments.getString("date");
                if (StringUtils.isNotEmpty(startDate) && priceItems != null && priceItems.size() > 0) {
                    for (int k = 0; k < priceItems.size(); k++) {
                        RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = priceItems.get(k);
                        if (item.getSpecDate().equals(startDate)) {
                            lineRouteId = item.lineRouteId;
                            itemProductId = item.getProductId();
                            routeName = item.routeName;
                            if (lineFlag) {
                                routeText.setText("适用" + routeName);
                            }
                            String childNum = childrenNumberText.getText().toString();
                            int childRealNum = 0;
                            try {
                                childRealNum = Integer.parseInt(childNum);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Same rule as DefaultDateListener, merged into one condition: alert
                            // only when children are unavailable, at least one child is counted
                            // and the product is not a hotel combination.
                            if ((item.isChildOnSaleFlag() || suppChildOnSaleFlag) && childRealNum > 0
                                    && !hotelCombFlag) {
                                alertWindow.setMessage("抱歉，" + startDate + "儿童不可售，请重新选择日期！");
                                alertWindow.show(dateViewLayout);
                            } else {
                                setPrice2(item.getSellPrice(),
                                        item.getChildSellPrice(), item.isChildOnSaleFlag());
                            }
                            break;
                        }
                    }
                }
            }
            dateSelectView.setPriceMap(priceMap);
            dateSelectView.setDisplayTypeMap(displayTypeMap);
            dateSelectView.setMonthCount(14, false);
        }

    }

    /**
     * Handles ticket time prices. Only the calendar maps are filled here; priceItems is not set by
     * this handler.
     */
    private class TicketTimePriceCallback extends LvmmHttpResponseHandler {

        public TicketTimePriceCallback(LvmmBaseFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onSuccess(String responseText, String requestType) {
            LogUtil.log("DateSelectFragment  VST_TICKET_GOODS_TIME_PRICE response:"
                    + responseText);
            RopTicketTimePriceResponse response = JsonUtil.fromJson(responseText, RopTicketTimePriceResponse.class);
            if (response != null && response.getData() != null
                    && response.getCode() == 1) {
                for (RopTicketTimePriceResponse.ClientTimePriceVo item : response.getData()) {
                    priceMap.put(item.getSpecDate(), "¥" + item.getSellPrice());
                    if (!StringUtils.isEmpty(item.getDisplayType())) {
                        displayTypeMap.put(item.getSpecDate(), item.getDisplayType());
                    }
                }
            }
            dateSelectView.setPriceMap(priceMap);
            dateSelectView.setDisplayTypeMap(displayTypeMap);
            // Ticket calendars get Integer.MAX_VALUE as the month count instead of the 14 used by
            // holiday responses.
            dateSelectView.setMonthCount(Integer.MAX_VALUE, false);
        }
    }

	/**
	 * Date handler for wine-scenery routes. It records the route id and redraws prices, with no
	 * child alert, no product id and no route label.
	 */
	private class WineSceneryDateListener implements OnDateClickListener {

        @Override
        public void onDateClick(String date) {
            if (priceItems == null) {
                return;
            }
            for (RopHolidayTimePriceResponse.RopHolidayTimePriceItem item : priceItems) {
                if (item.getSpecDate().equals(date)) {
                    lineRouteId = item.lineRouteId;
                    setPrice2(item.getSellPrice(), item.getChildSellPrice(),
                            item.isChildOnSaleFlag());
                    break;
                }
            }
        }
	}

	/**
	 * Sends the chosen date, counts and matched prices on to HolidayFillOrderActivity. The submit
	 * button reaches it only when priceItems is non-empty and the page was opened from the holiday
	 * detail.
	 */
	void submitToFillOrder() {

		// Picks the analytics event by route type. AROUNDLINE whose real route type is
		// OUTBOUNDLINE is counted with the outbound code, and any other route type sends no event.
		if (!TextUtils.isEmpty(routeType)) {
			String eventCode = "";
			if (routeType.equals("INBOUNDLINE")) { // 国内游
				eventCode = "GN051";
			} else if (routeType.equals("OUTBOUNDLINE")) { // 出境游
				eventCode = "CJY051";
			} else if (routeType.equals("AROUNDLINE")) {// 周边游
				if ("OUTBOUNDLINE".equals(realRouteType)) {
					eventCode = "CJY051";
				} else {
					eventCode = "ZBY051";
				}
			}
			if (!TextUtils.isEmpty(eventCode))
				EventTracker.onEvent(getActivity(), eventCode);
		}

		// The chosen date lives in the shared page cache, not in a field; an empty value aborts
		// with a toast and nothing is sent.
		String dateStr = pageDataCache.getCheckIndate(); // 日期

		if (!StringUtils.isEmpty(dateStr)) {
			// Counts are taken from the counter text views as displayed, so they reflect the plus
			// and minus state at submit time.
			String productNum = productNumberText.getText().toString();
			String adultNum = adultNumberText.getText().toString();
			String childNum = childrenNumberText.getText().toString();

			// Reuses the launching activity's intent and retargets its class, so the extras it
			// arrived with travel along with the bundle extra.
			Intent intent = getActivity().getIntent();
			intent.setClass(getActivity(), HolidayFillOrderActivity.class);

			// Non-group sources let the fill-order page open without login.
			if (!isFromGroup(fromSource)) {
				arguments.putBoolean("allowUnLogin", true);
			}

			arguments.putString("productNum", productNum);
			arguments.putString("adultNum", adultNum);
			arguments.putString("childNum", childNum);
			arguments.putString("tntSellPackageId", tntSellPackageId);
			// Copies prices, child flags and the route id from the row whose date equals the
			// chosen date. If no row matches, those keys keep whatever values the Bundle already
			// held.
			for (int i = 0; i < priceItems.size(); i++) {
				RopHolidayTimePriceResponse.RopHolidayTimePriceItem rop = priceItems.get(i);
				if (rop.getSpecDate().equals(dateStr)) {
					arguments.putString("childSellPrice", StringUtils.formatPrice(rop.getChildSellPrice()));
					arguments.putString("sellPrice", StringUtils.formatPrice(rop.getSellPrice()));
					arguments.putString("isChildOnSaleFlag", rop.isChildOnSaleFlag() + "");
					arguments.putBoolean("suppChildOnSaleFlag", suppChildOnSaleFlag);
					arguments.putString("lineRouteId", rop.lineRouteId);
					break;
				}
			}

			arguments.putString("date", dateStr);

			intent.putExtra("bundle", arguments);
			// The caller receives RESULT_OK with the same intent, this activity finishes, and the
			// fill-order page is started with a slide-in transition.
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.dt_in_from_right,
					R.anim.dt_out_to_left);

		} else {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择游玩日期", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 提交到订单填写页面，并带上库存数量
	 */
	void submitToFillOrderWithStock() {

		// Unlike submitToFillOrder, it does not read counts from the text views. productNum,
		// adultNum and childNum come from whatever initNearbyPackageQuantity or
		// initHolidayQuantity stored in the Bundle. The event code choice matches
		// submitToFillOrder.
		if (!TextUtils.isEmpty(routeType)) {
			String eventCode = "";
			if (routeType.equals("INBOUNDLINE")) { // 国内游
				eventCode = "GN051";
			} else if (routeType.equals("OUTBOUNDLINE")) { // 出境游
				eventCode = "CJY051";
			} else if (routeType.equals("AROUNDLINE")) {// 周边游
				if ("OUTBOUNDLINE".equals(realRouteType)) {
					eventCode = "CJY051";
				} else {
					eventCode = "ZBY051";
				}
			}
			if (!TextUtils.isEmpty(eventCode))
				EventTracker.onEvent(getActivity(), eventCode);
		}

		String dateStr = pageDataCache.getCheckIndate(); // 日期

		if (!StringUtils.isEmpty(dateStr)) {

			Intent intent = getActivity().getIntent();
			intent.setClass(getActivity(), HolidayFillOrderActivity.class);

			if (!isFromGroup(fromSource)) {
				arguments.putBoolean("allowUnLogin", true);
			}

			// Besides prices and child flags, the matched row's stock is stored as an int through
			// StringUtils.toInt.
			for (int i = 0; i < priceItems.size(); i++) {
				RopHolidayTimePriceResponse.RopHolidayTimePriceItem rop = priceItems.get(i);
				if (rop.getSpecDate().equals(dateStr)) {
					arguments.putString("childSellPrice", StringUtils.formatPrice(rop.getChildSellPrice()));
					arguments.putString("sellPrice", StringUtils.formatPrice(rop.getSellPrice()));
					arguments.putString("isChildOnSaleFlag", rop.isChildOnSaleFlag() + "");
					arguments.putBoolean("suppChildOnSaleFlag", suppChildOnSaleFlag);
					arguments.putString("lineRouteId", rop.lineRouteId);

                    // 获取库存数量
                    arguments.putInt("stock", StringUtils.toInt(rop.getStock()));
                    // 非周边游自由行、非组合产品且儿童不可售时，儿童数量重置为0
                    if (!"nearby_package".equals(packageFront)) {
                        // Outside nearby packages and hotel combinations, a date where children
                        // are unavailable forces childNum to '0' in the Bundle, overriding the
                        // value stored at setup.
                        if (!hotelCombFlag) {
                            if (suppChildOnSaleFlag || rop.isChildOnSaleFlag()) {
                                arguments.putString("childNum", "0");
                            }
                        }
                    }
					break;
				}
			}

			arguments.putString("date", dateStr);

			intent.putExtra("bundle", arguments);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.dt_in_from_right,
					R.anim.dt_out_to_left);

		} else {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择游玩日期", Toast.LENGTH_SHORT);
		}
	}

    /**
     * Sends one page view for the date page, labelled by source and route category. It also sets
     * bottomLayoutFlag for INBOUNDLINE and OUTBOUNDLINE, which initCountViews reads to choose a
     * container, so onCreate runs it before onCreateView.
     */
    private void trackDateSelectView() {
        String categoryName;
        if (isFromTicket(fromSource)) {
            // 门票
            PageTracker.trackPageView(getActivity(), CmViews.DATESELECT_PAV750, "门票");
        } else if (isFromHoliday(fromSource) && !StringUtils.isEmpty(routeType)) {
            categoryName = CategoryNameUtil.getCategoryName(bizCategoryId, subCategoryId);
            if (routeType.equals("INBOUNDLINE")) { // 国内游
                bottomLayoutFlag = true;
                PageTracker.trackPageView(getActivity(), CmViews.DATESELECT_PAV750,
                        "国内游_" + categoryName);
            } else if (routeType.equals("OUTBOUNDLINE")) { // 出境游
                bottomLayoutFlag = true;
                PageTracker.trackPageView(getActivity(), CmViews.DATESELECT_PAV750,
                        "出境游_" + categoryName);
            } else if (routeType.equals("AROUNDLINE")) {// 周边游
                // AROUNDLINE products whose real route type is OUTBOUNDLINE get the outbound
                // local-tour label and leave bottomLayoutFlag false.
                if ("OUTBOUNDLINE".equals(realRouteType)) {
                    PageTracker.trackPageView(getActivity(), CmViews.DATESELECT_PAV750,
                            "出境游_当地游");
                } else {
                    PageTracker.trackPageView(getActivity(), CmViews.DATESELECT_PAV750,
                            "周边游_" + categoryName);
                }
            }
        }
    }

	/**
	 * Reading parameters and tracking here, rather than in onCreateView, makes packageFront,
	 * subCategoryId and bottomLayoutFlag ready before the count views are attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageDataCache = ((LvmmApplication) getActivity().getApplicationContext()).pageDataCache;
        initParams2();

        trackDateSelectView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.holiday_domestic_date_select_fragment, null);

		// Order matters here. initViews needs the fields read in onCreate, and initDateSelectView
		// adds the calendar into the dateViewLayout that initViews looks up.
		initTitleBar();

		initViews(rootView);

		initDateSelectView();

		return rootView;
	}

	/**
	 * 初始化参数
	 */
	private void initParams2() {
		// Every field below comes from the argument Bundle; a missing key gives null, false or 0
		// according to the getter used.
		arguments = getArguments();
		branchId = arguments.getString("branchId");
		routeType = arguments.getString("routeType");
		realRouteType = arguments.getString("realRouteType");
		hotelCombFlag = arguments.getBoolean("category_route_hotelcomb");
		fromSource = arguments.getString("from");
		// Stored as longs in the Bundle; the cast narrows them to int.
		defaultAdult = (int) arguments.getLong("from_holiday_default_adult");
		defaultChild = (int) arguments.getLong("from_holiday_default_child");
		productId = arguments.getString("productId");
		productDestId = arguments.getString("productDestId");
		String productName = arguments.getString("productName");

		// Unchecked cast: the goodsId entry is used as the list of goods ids sent with ticket
		// requests.
		goodsIds = (ArrayList<String>) arguments
				.getSerializable("goodsId");
		tntSellPackageId = arguments.getString("tntSellPackageId");
		combProductId = arguments.getString("combProductId");
		fromHolidayDetail = arguments.getBoolean("from_holiday_detail");

        clientQuantity = (ClientQuantity) arguments.getSerializable("clientQuantity");
        baseAdultQuantity = arguments.getInt("baseAdultQuantity");
        baseChildQuantity = arguments.getInt("baseChildQuantity");

		packageTypeFlag = arguments.getBoolean("packageTypeFlag");
		branchType = arguments.getString("branchType");
		saleId = arguments.getString("saleId");
		flag = arguments.getInt("flag");
		hasApiFlight = arguments.getBoolean("hasApiFlight");
        lineFlag = arguments.getBoolean("lineFlag");
		packageFront = arguments.getString("packageFront"); // 判断是否为周边游自由行
		supperGoodsId = arguments.getString("supperGoodsId"); // 周边游自由行

		bizCategoryId = arguments.getInt("bizCategoryId");
		subCategoryId = arguments.getInt("subCategoryId");
		autoPackTransport = arguments.getBoolean("autoPackTransport");
		lineStructure = arguments.getBoolean("lineStructure");
		shoppingUuid = arguments.getString("shoppingUuid");


		// Logs every launch parameter on one line, separated by ',,,'.
		LogUtil.log("DateSelectFragment initParams() "
                + "branchId: " + branchId + ",,,"
                + "routeType: " + routeType + ",,,"
                + "realRouteType: " + realRouteType + ",,,"
                + "isRoutCombHotel: " + hotelCombFlag + ",,,"
                + "from: " + fromSource + ",,,"
                + "defaultAdultBook: " + defaultAdult + ",,,"
                + "defaultChildBook: " + defaultChild + ",,,"
                + "productId: " + productId + ",,,"
                + "productDestId: " + productDestId + ",,,"
                + "productName: " + productName + ",,,"
                + "goodsIds: " + goodsIds + ",,,"
                + "tntSellPackageId: " + tntSellPackageId + ",,,"
                + "combProductId: " + combProductId + ",,,"
                + "isFromHolidayDetai: " + fromHolidayDetail + ",,,"
                + "clientQuantity: " + clientQuantity + ",,,"
                + "baseAdultQuantity: " + baseAdultQuantity + ",,,"
                + "baseChildQuantity: " + baseChildQuantity + ",,,"
                + "packageTypeFlag: " + packageTypeFlag + ",,,"
                + "branchTypeStr: " + branchType + ",,,"
                + "saleIdStr: " + saleId + ",,,"
                + "flag: " + flag + ",,,"
                + "hasApiFlight: " + hasApiFlight + ",,,"
                + "lineFlag: " + lineFlag + ",,,"
                + "packageFront: " + packageFront + ",,,"
                + "supperGoodsId: " + supperGoodsId);

    }

	/**
	 * Holiday sources get the product title resource; all other sources get a generic title and an
	 * invisible right button.
	 */
	private void initTitleBar() {
		mTitleBar = new TitleBar((LvmmBaseActivity) getActivity(), true);
		mTitleBar.init();

		if (isFromHoliday(fromSource)) {
			mTitleBar.getTitleView().setText(
					getResources().getString(R.string.date_select_product_title));
		} else {
			mTitleBar.getTitleView().setText("选择日期");
			mTitleBar.getRightButton().setVisibility(View.INVISIBLE);
		}
		// remarks is filled by the time-price response, which attaches the same link when it
		// arrives; this check applies the link when remarks already holds text at view creation.
		if (!StringUtils.isEmpty(remarks)) {
			mTitleBar.getRightText().setText("起价说明");
			mTitleBar.getRightText().setOnClickListener(new PriceExplainClickListener());
		}

	}

	/**
	 * 数据初始化
	 */
	private void initViews(View rootView) {

        // Finds the shared views and then picks one of three count setups. Nearby packages store
        // counts straight into the Bundle. Wine-scenery routes build the count views but hide both
        // containers and store counts. The default path shows the counters and refreshes their
        // buttons.
        alertWindow = new AlertWindow(getActivity());

        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.loading_layout);
        dateText = (TextView) rootView.findViewById(R.id.layout_date);
        Button submitButton = (Button) rootView.findViewById(R.id.submit_or_next_order);
        submitButton.setOnClickListener(this);
        adultChildCountText = (TextView) rootView.findViewById(R.id.adult_child_count_tv);
        orderBookBottomLayout = rootView.findViewById(R.id.orderbook_bottom_layout);

        dateViewLayout = (FrameLayout) rootView.findViewById(R.id.dateView_layout);
        multiLayout = (LinearLayout) rootView.findViewById(R.id.layout_multi);
        singleLayout = (LinearLayout) rootView.findViewById(R.id.layout_single);
        singleText = (TextView) rootView.findViewById(R.id.layout_single_text);
        routeText = (TextView) rootView.findViewById(R.id.layout_route);

        detailClickText = (TextView) rootView.findViewById(R.id.layout_detail_click);
        detailClickText.setOnClickListener(this);

        if ("nearby_package".equals(packageFront)) {
            initNearbyPackageQuantity();
        } else if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf(subCategoryId + "")) && RouteTypeChecker.isSupported(routeType)) {
            rootView.findViewById(R.id.contain_bottom).setVisibility(View.GONE);
            rootView.findViewById(R.id.contain_top).setVisibility(View.GONE);
            initCountViews(rootView);
            initHolidayQuantity();
        } else {
            initCountViews(rootView);
            refreshQuantityButtons();
        }
    }

    /**
     * Nearby packages show no counters. The minimum package count, raised to at least 1, is
     * written to the Bundle with adults and children scaled from the per-package base. For
     * example, minimum 0 with 2 adults and 1 child per package gives productNum 1, adultNum 2 and
     * childNum 1.
     */
    private void initNearbyPackageQuantity() {
        // 周边游自由行
        orderBookBottomLayout.setVisibility(View.GONE);
        int minChildQuantity = clientQuantity.getMinQuantity();
        if (minChildQuantity < 1) {
            minChildQuantity = 1;
        }
        String adultNumStr = "" + baseAdultQuantity * minChildQuantity;
        String childNumStr = "" + baseChildQuantity * minChildQuantity;

        arguments.putString("productNum", "" + minChildQuantity);
        arguments.putString("adultNum", adultNumStr);
        arguments.putString("childNum", childNumStr);
        arguments.putString("tntSellPackageId", tntSellPackageId);
        arguments.putString("supperGoodsId", supperGoodsId);
    }

    /**
     * Wine-scenery setup. Hotel combinations store the minimum package count, at least 1, with
     * scaled adults and children. Other products keep productNum at 0 and store the default adult
     * and child counts as passed in.
     */
    private void initHolidayQuantity() {
        orderBookBottomLayout.setVisibility(View.GONE);
        int quantity = 0;
        String adultNumStr, childNumStr;
        if (hotelCombFlag) {
            int minChildQuantity = clientQuantity.getMinQuantity();
            if (minChildQuantity < 1) {
                minChildQuantity = 1;
            }
            quantity = minChildQuantity;
            adultNumStr = "" + baseAdultQuantity * minChildQuantity;
            childNumStr = "" + baseChildQuantity * minChildQuantity;
        } else { // 一般产品
            adultNumStr = "" + defaultAdult;
            childNumStr = "" + defaultChild;
        }

        arguments.putString("productNum", "" + quantity);
        arguments.putString("adultNum", adultNumStr);
        arguments.putString("childNum", childNumStr);
        arguments.putString("tntSellPackageId", tntSellPackageId);
    }

    /**
	 * 相关份数界面
	 */
	private void initCountViews(View rootView) {
        // Inflates one count panel and attaches it with a 1-pixel divider. It goes to the top
        // container with the divider below, or, when bottomLayoutFlag is set, to the bottom
        // container with the divider above. The package and product detail rows start hidden, and
        // initBeforeRequestData2 decides their final visibility.
        LinearLayout containBottom = (LinearLayout) rootView.findViewById(R.id.contain_bottom);
        LinearLayout containTop = (LinearLayout) rootView.findViewById(R.id.contain_top);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View countView = inflater.inflate(R.layout.holiday_domestic_date_select_contains_view, null);

        countPriceLayout = (LinearLayout) countView.findViewById(R.id.layout_count_price);

        productNumberLayout = (LinearLayout) countView.findViewById(R.id.product_number_layout);
        productNumberLayout.setVisibility(View.GONE);

        countLayout = countView.findViewById(R.id.layout_count);
        productDetailLayout = (LinearLayout) countView.findViewById(R.id.product_detail_layout);
        productDetailLayout.setVisibility(View.GONE);
        childLayout = countView.findViewById(R.id.child_layout);

        adultPriceText = (TextView) countView.findViewById(R.id.tv_adult_price);
        childrenPriceText = (TextView) countView.findViewById(R.id.tv_children_price);

        productNumberText = (TextView) countView.findViewById(R.id.tv_product_number);
        adultNumberText = (TextView) countView.findViewById(R.id.tv_adult_number);
        childrenNumberText = (TextView) countView.findViewById(R.id.tv_children_number);

        productMinusImage = (ImageView) countView.findViewById(R.id.img_product_minus);
        // Starting images put the minus buttons at their limit look and the package plus button in
        // its active look; initBeforeRequestData2 adjusts them once the ranges are known.
        productMinusImage.setImageResource(R.drawable.jianhao_normal);
        productPlusImage = (ImageView) countView.findViewById(R.id.img_product_plus);
        productPlusImage.setImageResource(R.drawable.jiahao_pressed);
        adultMinusImage = (ImageView) countView.findViewById(R.id.img_adult_minus);
        adultMinusImage.setImageResource(R.drawable.jianhao_normal);
        adultPlusImage = (ImageView) countView.findViewById(R.id.img_adult_plus);
        childrenMinusImage = (ImageView) countView.findViewById(R.id.img_children_minus);
        childrenMinusImage.setImageResource(R.drawable.jianhao_normal);
        childrenPlusImage = (ImageView) countView.findViewById(R.id.img_children_plus);
        childrenLabelText =(TextView) countView.findViewById(R.id.tv_children_textview);
        illustrateText = (TextView) countView.findViewById(R.id.product_illustrate);
        productDetailText = ((TextView) countView.findViewById(R.id.product_detail));

        // 分割线
        ImageView imgView = new ImageView(getActivity());
        // A 1-pixel, full-width grey strip separates the count panel from the calendar area.
        imgView.setBackgroundColor(getResources().getColor(R.color.color_cacaca));
        if (!bottomLayoutFlag) {
            containTop.addView(countView);
            containTop.addView(imgView, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } else {
            containBottom.addView(imgView, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            containBottom.addView(countView);
        }
    }

	/**
	 * 刷新加减号按钮的状态和界面显示
	 */
	private void refreshQuantityButtons() {
		// Applies the range-based setup, then restores the counters if the Bundle already has a
		// date, an adult count and a child count, recolouring the plus and minus images against
		// the limits. Without all three values, only the range-based setup from
		// initBeforeRequestData2 remains.
		if (arguments == null) {
			return;
		}

		initBeforeRequestData2();

		String adult = arguments.getString("adultNum");
		String child = arguments.getString("childNum");
		String productQuantity = arguments.getString("productNum");
		String date = arguments.getString("date");

		// Both branches hide the multi and single rows; the non-line branch also hides singleText.
		if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(adult) && !TextUtils.isEmpty(child)) {

            if (lineFlag) {
                multiLayout.setVisibility(View.GONE);
                singleLayout.setVisibility(View.GONE);
            } else {
                multiLayout.setVisibility(View.GONE);
                singleText.setVisibility(View.GONE);
                singleLayout.setVisibility(View.GONE);
            }

			dateText.setText(date);
			adultNumberText.setText(adult);
			childrenNumberText.setText(child);

			// Ranges are read here without a null check, so restoring saved counts needs
			// clientQuantity.
			int maxQuantity = clientQuantity.getMaxQuantity();
			int minQuantity = clientQuantity.getMinQuantity();

			if (hotelCombFlag && !TextUtils.isEmpty(productQuantity)) {
				// Unparsable package text falls back to the minimum. For example, 'abc' with
				// minimum 1 is treated as 1, showing plus active and minus at its limit, while the
				// text itself is still displayed as given.
				int productQuantityValue = minQuantity;
				try {
					productQuantityValue = Integer.parseInt(productQuantity);
				} catch (NumberFormatException exception) {
				}

				productNumberText.setText(productQuantity);

				// Image rule used throughout: at or above the maximum, plus shows its limit look;
				// at or below the minimum, minus does; in between, both are active. When max
				// equals min, the first branch wins.
				if (productQuantityValue >= maxQuantity) {
					productPlusImage.setImageResource(R.drawable.jiahao_normal);
					productMinusImage.setImageResource(R.drawable.jianhao_pressed);
				} else if (productQuantityValue <= minQuantity) {
					productPlusImage.setImageResource(R.drawable.jiahao_pressed);
					productMinusImage.setImageResource(R.drawable.jianhao_normal);
				} else {
					productPlusImage.setImageResource(R.drawable.jiahao_pressed);
					productMinusImage.setImageResource(R.drawable.jianhao_pressed);
				}

			} else {
				int maxAdultQuantity = clientQuantity.getMaxAdultQuantity();
				int minAdultQuantity = clientQuantity.getMinAdultQuantity();
				int maxChildQuantity = clientQuantity.getMaxChildQuantity();
				int minChildQuantity = clientQuantity.getMinChildQuantity();

				int adultQuantityValue;
				int childQuantityValue;
				try {
					adultQuantityValue = Integer.parseInt(adult);
					childQuantityValue = Integer.parseInt(child);
				} catch (NumberFormatException exception) {
					// If either count fails to parse, both are recomputed. Each takes its default
					// when that is strictly above the minimum and within the maximum, otherwise
					// the minimum. For example, min 1, max 9 and default 2 give 2, while default
					// 12 gives 1.
					if (minAdultQuantity < defaultAdult && maxAdultQuantity >= defaultAdult) {
						adultQuantityValue = defaultAdult;
					} else {
						adultQuantityValue = minAdultQuantity;
					}
					if (minChildQuantity < defaultChild && maxChildQuantity >= defaultChild) {
						childQuantityValue = defaultChild;
					} else {
						childQuantityValue = minChildQuantity;
					}
				}

				if (adultQuantityValue >= maxAdultQuantity) {
					adultPlusImage.setImageResource(R.drawable.jiahao_normal);
					adultMinusImage.setImageResource(R.drawable.jianhao_pressed);
				} else if (adultQuantityValue <= minAdultQuantity) {
					adultPlusImage.setImageResource(R.drawable.jiahao_pressed);
					adultMinusImage.setImageResource(R.drawable.jianhao_normal);
				} else {
					adultPlusImage.setImageResource(R.drawable.jiahao_pressed);
					adultMinusImage.setImageResource(R.drawable.jianhao_pressed);
				}

				if (childQuantityValue >= maxChildQuantity) {
					childrenPlusImage.setImageResource(R.drawable.jiahao_normal);
					childrenMinusImage.setImageResource(R.drawable.jianhao_pressed);
				} else if (childQuantityValue <= minChildQuantity) {
					childrenPlusImage.setImageResource(R.drawable.jiahao_pressed);
					childrenMinusImage.setImageResource(R.drawable.jianhao_normal);
				} else {
					childrenPlusImage.setImageResource(R.drawable.jiahao_pressed);
					childrenMinusImage.setImageResource(R.drawable.jianhao_pressed);
				}
			}
		}
	}

	/**
	 * 加载日历控件
	 */
	private void initDateSelectView() {
		// Builds the calendar at full screen width, with the 'from_ticket' mode string for every
		// source. It installs one of three click listeners using the same nearby-package and
		// wine-scenery tests as initViews, so count setup and date handling match.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		dateSelectView = new DateSelectVerticalView(getActivity(), dm.widthPixels,
				"from_ticket");
		dateSelectView.setDateSelectListener(dateSelectListener);
		dateViewLayout.addView(dateSelectView); // 加载日历布局

		if ("nearby_package".equals(packageFront)) {
			dateSelectView.setOnDateClickListener(new NearbyDateChangeListener());
		} else if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf(subCategoryId + "")) && RouteTypeChecker.isSupported(routeType)) {
			dateSelectView.setOnDateClickListener(new WineSceneryDateListener());
		} else {
			dateSelectView.setOnDateClickListener(new DefaultDateListener());
		}
		// Holiday sources switch the holiday option off; ticket sources switch the ticket option
		// on.
		if (isFromHoliday(fromSource)) {
			dateSelectView.setHolidayOption(false);
		}
		if (isFromTicket(fromSource)) {
			dateSelectView.setTicketOption(true);
		}
	}

	/**
	 * The selected date lives in the app-wide cache, so holiday sources clear it on destroy; other
	 * sources leave it in place.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isFromHoliday(fromSource)) {
			pageDataCache.setCheckIndate(null);
		}
	}

	/**
	 * The request starts here, after onCreateView, because the callbacks write into loadingLayout,
	 * the calendar and the count views.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestTimePrices();
	}

	/**
	 * 在去请求之前初始化一些变量和界面显示
	 */
	private void initBeforeRequestData2() {
		// Sets up the count panel from clientQuantity before any prices are known. Non-holiday
		// sources hide every count row and the bottom bar, and holiday sources without ranges hide
		// the count rows. Otherwise hotel combinations get a package counter and other products
		// get adult and child counters.
		if (isFromHoliday(fromSource)) {
            if (bottomLayoutFlag) {
                orderBookBottomLayout.setVisibility(View.VISIBLE);
            } else {
                orderBookBottomLayout.setVisibility(View.GONE);
            }
			if (clientQuantity == null) {
				productNumberLayout.setVisibility(View.GONE);
				productDetailLayout.setVisibility(View.GONE);
				countPriceLayout.setVisibility(View.GONE);
				return;
			}
			LogUtil.log("...initBeforeRequestData()...isRoutCombHotel:"
					+ hotelCombFlag);
			// Hotel combination: only the package buttons get click listeners, and only when the
			// range has room. Adult and child plus images show their limit look because those
			// counts follow the package count. For example, min 2 with 2 adults and 1 child per
			// package shows 2 packages, 4 adults and 2 children.
			if (hotelCombFlag) {
				if (clientQuantity.getMaxQuantity() > clientQuantity.getMinQuantity()) {
					productPlusImage.setImageResource(R.drawable.jiahao_pressed);
					productMinusImage.setOnClickListener(this);
					productPlusImage.setOnClickListener(this);
				} else {
					productPlusImage.setImageResource(R.drawable.jiahao_normal);
				}
				adultPlusImage.setImageResource(R.drawable.jiahao_normal);
				childrenPlusImage.setImageResource(R.drawable.jiahao_normal);
				productNumberText.setText(clientQuantity.getMinQuantity() + "");
				String adultNum = baseAdultQuantity * clientQuantity.getMinQuantity() + "";
				String childNum = baseChildQuantity * clientQuantity.getMinQuantity() + "";
				adultNumberText.setText(adultNum);
				childrenNumberText.setText(childNum);
				productNumberLayout.setVisibility(View.VISIBLE);
				productDetailLayout.setVisibility(View.GONE);

				String details = "每份含:成人" + baseAdultQuantity;
				// The child part of the per-package text is added only for a positive base child
				// count.
				if (baseChildQuantity > 0) {
					details = details + "  儿童" + baseChildQuantity;
				}
				productDetailText.setText(details);
			} else {
				// Listeners are attached here only when a range has room; with max equal to min,
				// plus shows its limit look and no listener is set.
				if (clientQuantity.getMaxAdultQuantity() > clientQuantity.getMinAdultQuantity()) {
					adultPlusImage.setImageResource(R.drawable.jiahao_pressed);
					adultMinusImage.setOnClickListener(this);
					adultPlusImage.setOnClickListener(this);
				} else {
					adultPlusImage.setImageResource(R.drawable.jiahao_normal);
				}
				if (clientQuantity.getMaxChildQuantity() > clientQuantity.getMinChildQuantity()) {
					childrenPlusImage.setImageResource(R.drawable.jiahao_pressed);
					childrenMinusImage.setOnClickListener(this);
					childrenPlusImage.setOnClickListener(this);
				} else {
					childrenPlusImage.setImageResource(R.drawable.jiahao_normal);
				}

				// Starting value is the minimum, raised to the default when the default is above
				// it and within the maximum. For example, min 1, max 5 and default 2 start at 2
				// and make minus active.
				int adultNum = clientQuantity.getMinAdultQuantity();
				if (adultNum < defaultAdult && clientQuantity.getMaxAdultQuantity() >= defaultAdult) {
					adultNum = defaultAdult;
				}
				if (adultNum > clientQuantity.getMinAdultQuantity()) {
					adultMinusImage.setImageResource(R.drawable.jianhao_pressed);
				}

				int childNum = clientQuantity.getMinChildQuantity();
				if (childNum < defaultChild && clientQuantity.getMaxChildQuantity() >= defaultChild) {
					childNum = defaultChild;
				}
				if (childNum > clientQuantity.getMinChildQuantity()) {
					childrenMinusImage.setImageResource(R.drawable.jianhao_pressed);
				}
				adultNumberText.setText(adultNum + "");
				childrenNumberText.setText(childNum + "");

				// Non-combination products hide the package row and countLayout and show the
				// product detail row.
				productNumberLayout.setVisibility(View.GONE);
				countLayout.setVisibility(View.GONE);
				productDetailLayout.setVisibility(View.VISIBLE);
			}
		} else {
			productNumberLayout.setVisibility(View.GONE);
			productDetailLayout.setVisibility(View.GONE);
			countPriceLayout.setVisibility(View.GONE);
			orderBookBottomLayout.setVisibility(View.GONE);
		}
		// Refreshes the bottom summary from the counters set above.
		updateCountDisplay();
	}

	/**
	 * 确认产品和日期之后，请求当前产品相关信息在相关日期内所有的日期所对应的价格数据
	 */
	private void requestTimePrices() {
		// Chooses the endpoint, parameters and handler by source. Ticket sources send productId
		// and the goodsId list, plus combProductId when present. Nearby packages send productId
		// and supperGoodsId. Other holiday sources send product, branch, sale, destination, route
		// type and the API-flight flag.
		RequestParams reqParam = new RequestParams();
		LogUtil.log("DateSelectFragment  requestData()"
				+ " from:" + fromSource + ",,,"
				+ "productId: " + productId + ",,,"
				+ "goodsIds: " + goodsIds + ",,,"
				+ "combProductId: " + combProductId + ",,,"
				+ "branchId: " + branchId);

		if (isFromTicket(fromSource)) {
			if (!StringUtils.isEmpty(fromSource)
					&& fromSource.equals("from_group_ticket")) {
				// Group-buy tickets start from RequestParamsUtil.buildParams instead of empty
				// params.
				reqParam = new RequestParams(RequestParamsUtil.buildParams(getActivity(), null));
			}

			reqParam.put("productId", productId);
			reqParam.putList("goodsId", goodsIds);
			if (!StringUtils.isEmpty(combProductId)) {
				reqParam.put("combProductId", combProductId);
			}

			ApiEndpoint endPoint = ApiEndpoint.TICKET_GOODS_TIME_PRICE;
			if (!StringUtils.isEmpty(fromSource)
					&& fromSource.equals("from_group_ticket")) {
				endPoint = ApiEndpoint.TICKET_GROUPBUY_GOODS_TIME_PRICE;
			}
			loadingLayout.loadData(endPoint, reqParam, new TicketTimePriceCallback(this));
		} else if (isFromHoliday(fromSource)) {
            if ("nearby_package".equals(packageFront)) {
                // 表明是周边游自由行
                reqParam.put("productId", productId);
                reqParam.put("goodsId", supperGoodsId);
                ApiEndpoint endPoint = ApiEndpoint.HOLIDAY_GET_NEARYBY_PACKAGE_TIME_PRICE;
                loadingLayout.loadData(endPoint, reqParam, new NearbyTimePriceCallback(this));
            } else {
                // Group-buy holidays likewise start from the common parameters built by
                // RequestParamsUtil.
                if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_group_holiday")) {
                    reqParam = new RequestParams(RequestParamsUtil.buildParams(getActivity(), null));
                }

                reqParam.put("productId", productId);
                reqParam.put("branchType", branchType);
                reqParam.put("saleId", saleId);
                reqParam.put("productDestId", productDestId);
                reqParam.put("routeBizType", routeType);
                reqParam.put("hasApiFlight", hasApiFlight + "");
                // packageId is sent only when a sell package id was passed in.
                if (!StringUtils.isEmpty(tntSellPackageId)) { // 不为空
                    reqParam.put("packageId", tntSellPackageId);
                }

                // Endpoint priority for holiday routes: a group source uses the special-sell
                // endpoint even with autoPackTransport set. Otherwise autoPackTransport selects
                // the auto-pack endpoint, and the default route endpoint is used last.
                ApiEndpoint endPoint = ApiEndpoint.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE;
                if ("from_group_holiday".equals(fromSource)) {
                    endPoint = ApiEndpoint.HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE;
                }

                if (autoPackTransport && !"from_group_holiday".equals(fromSource)) {
                    endPoint = ApiEndpoint.HOLIDAY_AUTO_PACK_TRANSPORT_GET_GROUP_DATE;
                }

                loadingLayout.loadData(endPoint, reqParam, new HolidayTimePriceCallback(this));
            }
		}
	}

	/**
	 * Every return path calls onClickEventExit to pair the onClickEventEnter call at the start.
	 * Plus and minus cases return early without ranges, step their counter within its range and
	 * refresh the summary.
	 */
	@Override
	public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.img_product_minus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Decreasing packages re-enables plus and rescales adults and children. For
                // example, going from 3 to 2 packages of 2 adults and 1 child shows 4 adults and 2
                // children.
                int newProductQuantity = decreaseQuantity(productNumberText, productMinusImage,
                        clientQuantity.getMinQuantity());
                productPlusImage.setImageResource(R.drawable.jiahao_pressed);
                productNumberText.setText(newProductQuantity + "");
                adultNumberText.setText(baseAdultQuantity * newProductQuantity + "");
                childrenNumberText.setText(newProductQuantity * baseChildQuantity + "");
                updateCountDisplay();
                break;
            case R.id.img_product_plus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                newProductQuantity = increaseQuantity(productNumberText, productPlusImage,
                        clientQuantity.getMaxQuantity());
                productMinusImage.setImageResource(R.drawable.jianhao_pressed);
                productNumberText.setText(newProductQuantity + "");
                adultNumberText.setText(baseAdultQuantity * newProductQuantity + "");
                childrenNumberText.setText(newProductQuantity * baseChildQuantity + "");
                updateCountDisplay();
                break;
            case R.id.img_adult_minus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Adult and child counts change independently; after one step away from a limit,
                // the button for the opposite direction is set to its active look.
                int newAdultQuantity = decreaseQuantity(adultNumberText, adultMinusImage, clientQuantity.getMinAdultQuantity());
                adultPlusImage.setImageResource(R.drawable.jiahao_pressed);
                adultNumberText.setText(newAdultQuantity + "");
                updateCountDisplay();
                break;
            case R.id.img_adult_plus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                newAdultQuantity = increaseQuantity(adultNumberText, adultPlusImage, clientQuantity.getMaxAdultQuantity());
                adultMinusImage.setImageResource(R.drawable.jianhao_pressed);
                adultNumberText.setText(newAdultQuantity + "");
                updateCountDisplay();
                break;
            case R.id.img_children_minus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                int newChildQuantity = decreaseQuantity(childrenNumberText, childrenMinusImage, clientQuantity.getMinChildQuantity());
                childrenPlusImage.setImageResource(R.drawable.jiahao_pressed);
                childrenNumberText.setText(newChildQuantity + "");
                updateCountDisplay();
                break;
            case R.id.img_children_plus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                newChildQuantity = increaseQuantity(childrenNumberText, childrenPlusImage, clientQuantity.getMaxChildQuantity());
                childrenMinusImage.setImageResource(R.drawable.jianhao_pressed);
                childrenNumberText.setText(newChildQuantity + "");
                updateCountDisplay();
                break;
            case R.id.layout_detail_click:
                // Same guard as the title-bar link: a date must be in the page cache before the
                // price explanation opens.
                if (StringUtils.isEmpty(pageDataCache.getCheckIndate())) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择游玩日期", Toast.LENGTH_SHORT);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                openPriceExplain();
                break;
            case R.id.submit_or_next_order:
                // Submits only after a response has filled priceItems; pages not opened from the
                // holiday detail just finish instead.
                if (priceItems != null && priceItems.size() > 0) {
                    if (fromHolidayDetail) {
                        submitToFillOrder();
                    } else { // 不是从详情页面过来，直接回退
                        getActivity().finish();
                    }
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
	}

    /**
     * 更新人数统计
     */
    private void updateCountDisplay() {
        // Hotel combinations show the package count; other products show the adult and child
        // counts.
        if (hotelCombFlag && adultChildCountText != null) {
            adultChildCountText.setText("份数    " + productNumberText.getText().toString());
        } else {
            adultChildCountText.setText("成人数    " + adultNumberText.getText().toString() + "        儿童数    "
                    + childrenNumberText.getText().toString());
        }
    }

	/**
	 * 显示价格
	 * @param adultPrice
	 * @param childPrice
	 * @param childOnSaleFlag
	 */
	private void setPrice2(String adultPrice, String childPrice, boolean childOnSaleFlag) {

		// Redraws prices and the child counter for one date; hotel combinations skip all of it.
		// Prices read '¥', the formatted price and '起/人', with the last three characters styled.
		// For example, a formatted 199 gives '¥199起/人', length 7, span 4 to 7. Child-unavailable
		// dates zero and lock the child counter and return early.
		LogUtil.log("...setPrice()...isRoutCombHotel:" + hotelCombFlag
                + ",,,childOnSaleFlag:" + childOnSaleFlag
                + ",,,packageTypeFlag:" + packageTypeFlag);
		if (!hotelCombFlag) {

            String adultPriceStr = "¥" + StringUtils.formatPrice(adultPrice) + "起/人";
            SpanText.getInstance().setEdgeSmallAndColor(getActivity(), adultPriceText, adultPriceStr,
                    adultPriceStr.length() - 3, adultPriceStr.length());

            String childPriceStr = "¥" + StringUtils.formatPrice(childPrice) + "起/人";
            SpanText.getInstance().setEdgeSmallAndColor(getActivity(), childrenPriceText, childPriceStr,
                    childPriceStr.length() - 3, childPriceStr.length());

            // Child-unavailable date: both child buttons show their limit look and stop taking
            // clicks, the count is forced to 0 and the label turns grey.
            if (childOnSaleFlag || suppChildOnSaleFlag) {
                childrenMinusImage.setImageResource(R.drawable.jianhao_normal);
                childrenPlusImage.setImageResource(R.drawable.jiahao_normal);
                childrenMinusImage.setClickable(false);
                childrenPlusImage.setClickable(false);

                childrenNumberText.setText("0");
                childrenLabelText.setTextColor(getActivity().getResources().getColor(R.color.color_999999));
                illustrateText.setVisibility(View.GONE);
                updateCountDisplay();
                return;
            }

            // Child-sellable date: restores the label colour and clickability, and shows the child
            // row and the explanatory text.
            childrenLabelText.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            childrenMinusImage.setClickable(true);
            childrenPlusImage.setClickable(true);

            childLayout.setVisibility(View.VISIBLE);
            illustrateText.setVisibility(View.VISIBLE);

            // A child price of exactly '0' hides both price labels and the explanatory text.
            if ("0".equals(childPrice)) {
                adultPriceText.setVisibility(View.GONE);
                childrenPriceText.setVisibility(View.GONE);
                illustrateText.setVisibility(View.GONE);
            }

            // A count left at 0 by an earlier unavailable date goes back to the child minimum. A
            // null clientQuantity or unparsable text ends in the catch and leaves the count
            // unchanged.
            try {
                int childNum = Integer.parseInt(childrenNumberText.getText().toString());
                if (childNum == 0) {
                    childrenNumberText.setText(clientQuantity.getMinChildQuantity() + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (clientQuantity != null && clientQuantity.getMaxChildQuantity() > clientQuantity.getMinChildQuantity()) {
                childrenPlusImage.setImageResource(R.drawable.jiahao_pressed);
                childrenMinusImage.setOnClickListener(this);
                childrenPlusImage.setOnClickListener(this);
            } else {
                childrenPlusImage.setImageResource(R.drawable.jiahao_normal);
            }
        }
	}

    /**
     * 数量加操作
     * @param quantityTextView
     * @param plusImage
     * @param maxQuantity
     * @return 增加后的值
     */
    private int increaseQuantity(TextView quantityTextView, ImageView plusImage, int maxQuantity) {
        // Reads the count from the text, which must parse as an integer. It adds one unless the
        // count is already at or above the maximum, and gives plus its limit look once the result
        // reaches the maximum. For example, 3 with max 4 returns 4 and greys plus, and 5 with max
        // 4 returns 4. The caller writes the result back.
        int count = Integer.parseInt(quantityTextView.getText().toString());

        if (count >= maxQuantity) {
            plusImage.setImageResource(R.drawable.jiahao_normal);
            count = maxQuantity;
        } else {
            count++;
            if (count >= maxQuantity) {
                plusImage.setImageResource(R.drawable.jiahao_normal);
            } else {
                plusImage.setImageResource(R.drawable.jiahao_pressed);
            }
        }

        return count;
    }

    /**
     * 数量减操作
     * @param quantityTextView
     * @param minusImage
     * @param minQuantity
     * @return 减操作后的值
     */
    private int decreaseQuantity(TextView quantityTextView, ImageView minusImage, int minQuantity) {
        // Mirror of increaseQuantity for the minimum. For example, 2 with min 1 returns 1 and
        // greys minus, and 0 with min 1 returns 1.
        int count = Integer.parseInt(quantityTextView.getText().toString());

        if (count <= minQuantity) {
            minusImage.setImageResource(R.drawable.jianhao_normal);
            count = minQuantity;
        } else {
            count--;
            if (count <= minQuantity) {
                minusImage.setImageResource(R.drawable.jianhao_normal);
            } else {
                minusImage.setImageResource(R.drawable.jianhao_pressed);
            }
        }

        return count;
    }

    /**
     * Alternative response entry keyed by request URL instead of by handler class. It clears both
     * maps first, so the calendar shows only this response's dates. Ticket URLs use
     * Integer.MAX_VALUE months, the holiday route URL repeats HolidayTimePriceCallback's
     * processing without the title-bar link, and the nearby-package URL rebuilds priceItems.
     */
    public void requestFinished(String jsonString, String url) {
        priceMap.clear();
        displayTypeMap.clear();
        int monthCount = 14;
        if (url.equals(ApiEndpoint.TICKET_GOODS_TIME_PRICE.getUrl()) ||
                url.equals(ApiEndpoint.TICKET_GROUPBUY_GOODS_TIME_PRICE.getUrl())) {
            LogUtil.log("DateSelectFragment  VST_TICKET_GOODS_TIME_PRICE response:" + jsonString);
            RopTicketTimePriceResponse response = JsonUtil.fromJson(jsonString, RopTicketTimePriceResponse.class);
            if (response != null && response.getData() != null
                    && response.getCode() == 1) {
                for (RopTicketTimePriceResponse.ClientTimePriceVo item : response.getData()) {
                    priceMap.put(item.getSpecDate(), "¥" + item.getSellPrice());
                    if (!StringUtils.isEmpty(item.getDisplayType())) {
                        displayTypeMap.put(item.getSpecDate(), item.getDisplayType());
                    }
                }
            }
            monthCount = Integer.MAX_VALUE;
        } else if (url.equals(ApiEndpoint.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE.getUrl())) {
            LogUtil.log("DateSelectFragment  VST_ROUTE_PRODUCT_GROUP_DATE response:" + jsonString);
            RopHolidayTimePriceResponse tempRopHolidayTimePriceResponse = JsonUtil.fromJson(jsonString, RopHolidayTimePriceResponse.class);
            // Returning here skips the calendar update at the end, after the maps have already
            // been cleared.
            if (null == tempRopHolidayTimePriceResponse || null == tempRopHolidayTimePriceResponse.getData()) {
                return;
            }

            remarks = tempRopHolidayTimePriceResponse.getData().remarks;
            extraInfo = tempRopHolidayTimePriceResponse.getData().extra;
            lineDetailUrl = tempRopHolidayTimePriceResponse.getData().lineDetailUrl;
            if (!TextUtils.isEmpty(extraInfo) && !suppChildOnSaleFlag) {
                illustrateText.setText(extraInfo);
                illustrateText.setVisibility(View.VISIBLE);
            } else {
                illustrateText.setVisibility(View.GONE);
            }
            suppChildOnSaleFlag = tempRopHolidayTimePriceResponse.getData().suppChildOnSaleFlag;
            if (suppChildOnSaleFlag) {
                childLayout.setVisibility(View.GONE);
            }
            if (tempRopHolidayTimePriceResponse != null && tempRopHolidayTimePriceResponse.getData() != null && tempRopHolidayTimePriceResponse.getCode() == 1 && tempRopHolidayTimePriceResponse.getData().getList() != null
                    && tempRopHolidayTimePriceResponse.getData().getList().size() > 0) {
                priceItems = tempRopHolidayTimePriceResponse.getData().getList();
                for (int j = 0; j < priceItems.size(); j++) {
                    RopHolidayTimePriceResponse.RopHolidayTimePriceItem item =  priceItems.get(j);
                    priceMap.put(item.getSpecDate(), "¥" + item.getSellPrice());
                    if (!StringUtils.isEmpty(item.getDisplayType())) {
                        displayTypeMap.put(item.getSpecDate(), item.getDisplayType());
                    }
                }
                String startDate = arguments.getString("date");
                if (StringUtils.isNotEmpty(startDate) && priceItems != null && priceItems.size() > 0) {
                    for (int k = 0; k < priceItems.size(); k++) {
                        RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = priceItems.get(k);
                        if (item.getSpecDate().equals(startDate)) {
                            lineRouteId = item.lineRouteId;
                            itemProductId = item.getProductId();
                            routeName = item.routeName;
                            if (lineFlag) {
                                routeText.setText("适用" + routeName);
                            }
                            String childNum = childrenNumberText.getText().toString();
                            int childRealNum = 0;
                            try {
                                childRealNum = Integer.parseInt(childNum);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if ((item.isChildOnSaleFlag() || suppChildOnSaleFlag) && childRealNum > 0
                                    && !hotelCombFlag) {
                                alertWindow.setMessage("抱歉，" + startDate + "儿童不可售，请重新选择日期！");
                                alertWindow.show(dateViewLayout);
                            } else {
                                setPrice2(item.getSellPrice(),
                                        item.getChildSellPrice(), item.isChildOnSaleFlag());
                            }
                            break;
                        }
                    }
                }
            }
        } else if (url.equals(ApiEndpoint.HOLIDAY_GET_NEARYBY_PACKAGE_TIME_PRICE.getUrl())) {
            PackageTimePriceResponse response = JsonUtil.fromJson(jsonString, PackageTimePriceResponse.class);
            if (response != null && response.getCode() == 1 && response.data != null && response.data.size() > 0) {
                priceItems = response.data;
                for (int j = 0; j < priceItems.size(); j++) {
                    RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = priceItems.get(j);
                    priceMap.put(item.getSpecDate(), "¥" + item.getSellPrice());
                    if (!StringUtils.isEmpty(item.getDisplayType())) {
                        displayTypeMap.put(item.getSpecDate(), item.getDisplayType());
                    }
                }
            }
        }
        // For any URL not matched above, the emptied maps are pushed with a month count of 14.
        dateSelectView.setPriceMap(priceMap);
        dateSelectView.setDisplayTypeMap(displayTypeMap);
        dateSelectView.setMonthCount(monthCount, false);
    }

	/**
	 * Opens lineDetailUrl with lineRouteId appended in a web page that has a close control and no
	 * action bar, sliding up from the bottom. Nothing happens until a holiday response has
	 * supplied the URL.
	 */
	public void openPriceExplain() {

		if (!StringUtils.isEmpty(lineDetailUrl)) {

			Intent intent = new Intent();
			intent.setClass(getActivity(), WebViewWithBottomCloseActivity.class);
			intent.putExtra("url", lineDetailUrl + lineRouteId);
			intent.putExtra("isShowActionBar", false);
			intent.putExtra("isShowCloseView", true);
			((LvmmBaseActivity) getActivity()).startActivityWithAnim(intent,
					R.anim.push_bottom_in, R.anim.fade_out);
		}
	}

    /**
     * Only prints the stack trace; the calendar and counters keep their previous state.
     */
    public void requestFailure(Throwable e) {
        e.printStackTrace();
    }

    /**
	 * 是否度假产品详情页来的
	 * @param fromSource
	 */
	public boolean isFromHoliday(String fromSource) {
		// True only for from_holiday and from_group_holiday; a null or empty source gives false.
		return !StringUtils.isEmpty(fromSource) && (fromSource.equals("from_holiday") || fromSource.equals("from_group_holiday"));
	}

	/**
	 * 是否团购过来的
	 * @param fromSource
	 */
	public boolean isFromGroup(String fromSource) {
		// True only for from_group_ticket and from_group_holiday; a null or empty source gives
		// false.
		return !StringUtils.isEmpty(fromSource) && (fromSource.equals("from_group_ticket") || fromSource.equals("from_group_holiday"));
	}

	/**
	 * 是否门票过来的
	 * @param fromSource
	 */
	private boolean isFromTicket(String fromSource) {
		// True only for from_ticket and from_group_ticket; a null or empty source gives false.
		return !StringUtils.isEmpty(fromSource) && (fromSource.equals("from_ticket") || fromSource.equals("from_group_ticket"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the left drawable of the detail link on each resume.
		detailClickText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v7_top_show_more, 0, 0, 0);
	}

}
