/*
 * Shows a month calendar of dates and prices for a holiday route or ticket product, lets the user
 * set package or adult and child counts, and hands the chosen date and counts back to the calling
 * activity. onCreate copies the fragment arguments into fields and sends a page-view event, and
 * onCreateView sets the title, builds the count controls and adds the calendar view.
 * onActivityCreated then sends one price request chosen by entry point and product kind.
 * requestFinished parses the reply by its url into a date-to-price map, a date-to-status map and a
 * price-item list, and loads the calendar from them. The selected date lives in the application's
 * shared PageDataCache, not in this fragment. On confirm, the date's prices and the counts are
 * written into the same arguments Bundle, which is returned as the activity result, so that Bundle
 * is both input and output.
 */
package com.tellevio.android.holiday.fragment;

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
import com.tellevio.android.holiday.view.AroundDateView;
import com.tellevio.android.travel.view.AlertWindow;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.bean.base.ClientQuantity;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.RequestSignUtil;
import com.alsaria.base.util.RouteNameUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.DateSelectCallback;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HolidayAroundDateSelectFragment extends LvmmBaseFragment implements View.OnClickListener {
    private LoadingLayout1 loadingLayout;
    private Bundle arguments;
    /**
     * Copied from the arguments and only written to the debug logs in this class.
     */
    private String branchId="";
    private String supperGoodsId;
    /**
     * Entry-point tag that the isHolidayFrom, isTicketFrom and isGroupFrom checks classify; a null
     * or unrecognised value matches none of them, so no price request is sent and no page view is
     * tracked.
     */
    String from;
    /**
     * Read from a long argument and narrowed to int; a missing key reads as 0, which can never
     * exceed the minimum, so the minimum adult count is used.
     */
    int defaultAdultCount;
    TextView dateText;
    private AroundDateView aroundDateView;
    /**
     * Sent whole as the "goodsId" parameter of the ticket price request.
     */
    private ArrayList<String> goodsIds;
    /** productDestId目的地ID routeType线路类型 **/
    private String productId, productDestId, combProductId;
    String routeType;
    boolean fromHolidayDetail = false;
    private int baseChildQuantity;

    private int baseAdultQuantity;
    /**
     * Only consulted when routeType is "AROUNDLINE"; "OUTBOUNDLINE" then selects the outbound
     * tracking label and the outbound statistic code.
     */
    private String realRouteType;//周边游  中 出境游的模式（OUTBOUNDLINE）和周边游本身（AROUNDLINE）
    /**
     * Spec date string to "¥" plus sell price; cleared at the start of every requestFinished and
     * handed to the calendar at its end, so each reply replaces the previous prices rather than
     * merging with them.
     */
    private HashMap<String, String> priceMap = new HashMap<String, String>();
    /**
     * Spec date to display type, holding only dates whose display type is non-empty; the calendar
     * receives it as its status map.
     */
    private HashMap<String, String> displayTypeMap = new HashMap<String, String>();
    LinearLayout singleLayout, multiLayout;
    TextView singleText, routeText;
    private TextView detailClickText;
    /**
     * URL prefix from the group-date reply; openDetailWebView appends lineRouteId to it, so the
     * link works only once a matching date has set that id.
     */
    private String lineDetailUrl;

    /**
     * Request code from the caller; when it equals HolidayDetailActivity.ALT_REQUEST_CODE,
     * confirming also retargets the intent to the fill-order screen and starts it.
     */
    private int flag = 0;
    private TextView productDetailText,adultNumberText,productNumberText;
    TextView childNumberText;
    private ImageView adultMinusImage,adultPlusImage,childMinusImage,childPlusImage,productPlusImage,productMinusImage;
    private TextView childTextView,adultPriceQiText,childPriceQiText,adultPriceText,childPriceText,countText;
    private boolean packageTypeFlag; //所有自主打包 的类型
    private String branchType,saleId;
    AlertWindow alertWindow = null;
    /**
     * Set from the group-date reply; when true the child row is hidden, setPrice zeroes and
     * disables the child counter, and a pre-selected date with children raises the "not for sale"
     * alert.
     */
    boolean suppChildOnSaleFlag = false;
    /**
     * Extra text from the group-date reply; when empty the child label loses its click and its
     * right-hand icon.
     */
    String extra = "";
    private LinearLayout productNumberLayout,countPriceLayout,productDetailLayout;
    private View countLayout,childLayout,adultPriceLayout,childPriceLayout,orderbookBottomLayout;
    /**
     * When true, people are counted in packages: adults and children are derived as package count
     * times baseAdultQuantity and baseChildQuantity instead of being set one by one.
     */
    boolean isRouteHotelComb = false;  //是否是路线下是否有酒店供拼接
    /**
     * Set by trackDateSelectView for inbound and outbound routes; addCountViews reads it to attach
     * the count controls to the bottom container instead of the top, and it also decides whether
     * the bottom order bar is visible.
     */
    boolean inBottomContainer = false;
    /**
     * Application-wide cache whose check-in date is the date picked in the calendar; the confirm
     * methods and the detail link read it and onDestroy clears it for holiday entries.
     */
    private PageDataCache pageDataCache;
    /**
     * Filled from the price item whose date equals a date already present in the arguments when
     * the group-date reply arrives.
     */
    String lineRouteId, itemProductId, routeName;
    /**
     * Stays null until a nearby-package or group-date reply with items arrives; the confirm
     * methods iterate it without a null check, so the submit click guards it first.
     */
    List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItems;
    /**
     * Chooses the multi-route layout, with the "适用" route name, over the single layout.
     */
    boolean hasLineFlag = false;
    /**
     * The value "nearby_package" selects the nearby-package flow in every branch that tests it:
     * title, click listener, count setup, request type and the child-zeroing rule.
     */
    String packageFront;
    private int bizCategoryId;
    int subCategoryId;
    FrameLayout dateViewLayout;
    private String shoppingUuid;//购物车uid
    private boolean autoPackTransport;
    private boolean lineStructure;
    private String tntSellPackageId;
    /**
     * Minimum and maximum package, adult and child counts; may be null, in which case each counter
     * click returns without changing anything.
     */
    ClientQuantity clientQuantity;

    /**
     * Passed to the calendar in setupAroundDateView as its select callback.
     */
    private DateSelectCallback dateSelectListener = new HolidayDateSelectCallback(this); //日期点击事件
    private boolean hasApiFlight;

    /**
     * Sends one page-view event labelled by product kind; for holiday entries the label adds the
     * category name from bizCategoryId and subCategoryId. It also sets inBottomContainer for
     * "INBOUNDLINE" and "OUTBOUNDLINE", so it must run before initViews. Example: routeType
     * "AROUNDLINE" with realRouteType "OUTBOUNDLINE" sends the fixed local-tour label and leaves
     * inBottomContainer false, so the counts go to the top container.
     */
    private void trackDateSelectView() {
        if (isTicketFrom(from)) {
            EventTracker.trackPageView(getActivity(), CmViews.DATESELECT_PAV750, "门票");
        } else if (isHolidayFrom(from)) {
            if (!StringUtils.isEmpty(routeType)) {
                String routeNameText = RouteNameUtil.getCategoryName(bizCategoryId, subCategoryId);

                if (routeType.equals("INBOUNDLINE")) {
                    inBottomContainer = true;
                    EventTracker.trackPageView(getActivity(), CmViews.DATESELECT_PAV750, "国内游_" + routeNameText);
                } else if (routeType.equals("OUTBOUNDLINE")) {
                    inBottomContainer = true;
                    EventTracker.trackPageView(getActivity(), CmViews.DATESELECT_PAV750, "出境游_" + routeNameText);
                } else if (routeType.equals("AROUNDLINE")) {
                    if ("OUTBOUNDLINE".equals(realRouteType)) {
                        EventTracker.trackPageView(getActivity(), CmViews.DATESELECT_PAV750, "出境游_当地游");
                    } else {
                        EventTracker.trackPageView(getActivity(), CmViews.DATESELECT_PAV750, "周边游_" + routeNameText);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache comes from the application object, so the selected date survives this fragment
        // and is shared with other screens using the same application.
        pageDataCache = ((LvmmApplication) getActivity().getApplicationContext()).pageDataCache;
        // Arguments must be copied first because the tracking call reads from, routeType and the
        // category ids.
        initParams4();
        trackDateSelectView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied
        // against the container.
        View v = inflater.inflate(R.layout.holiday_around_date_select_fragment, null);

        // initViews must run before setupAroundDateView because the calendar is added into
        // dateViewLayout, which initViews looks up.
        setupTitleBar();
        initViews(v);
        setupAroundDateView();
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The request is sent only after the views exist, because requestFinished writes to the
        // calendar, the child label and the count text views.
        requestData3();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only holiday entries clear the shared date, so a ticket entry leaves its last selection
        // in the cache.
        if (isHolidayFrom(from)) {
            pageDataCache.setCheckIndate(null);
        }
    }

    /**
     * getArguments must be non-null, or the first getString throws. The same Bundle object is kept
     * in arguments and later mutated and returned as the result, so every key read here travels
     * back to the caller unless it is overwritten.
     */
    private void initParams4() {
        arguments = getArguments();

        branchId = arguments.getString("branchId");
        //周边游类型
        routeType = arguments.getString("routeType");
        realRouteType = arguments.getString("realRouteType");
        // 是否是路线下是否有酒店供拼接
        isRouteHotelComb = arguments.getBoolean("category_route_hotelcomb");

        from = arguments.getString("from");
        // The defaults arrive as long values and are cast, so a value outside the int range would
        // wrap.
        defaultAdultCount = (int) arguments.getLong("from_holiday_default_adult");
        defaultChildCount = (int) arguments.getLong("from_holiday_default_child");
        productId = arguments.getString("productId");
        //目的地ID
        productDestId = arguments.getString("productDestId");

        String productName = arguments.getString("productName");
        // Unchecked cast; the list is only logged and sent as a request parameter.
        goodsIds = (ArrayList<String>) arguments.getSerializable("goodsId");
        tntSellPackageId = arguments.getString("tntSellPackageId");

        combProductId = arguments.getString("combProductId");
        fromHolidayDetail = arguments.getBoolean("from_holiday_detail"); // 是否是从holiday detail 填写

        clientQuantity = (ClientQuantity)arguments.getSerializable("clientQuantity");
        baseAdultQuantity = arguments.getInt("baseAdultQuantity");
        baseChildQuantity = arguments.getInt("baseChildQuantity");
        packageTypeFlag = arguments.getBoolean("packageTypeFlag");
        branchType = arguments.getString("branchType");
        saleId = arguments.getString("saleId");

        flag = arguments.getInt("flag");
        hasApiFlight = arguments.getBoolean("hasApiFlight");

        hasLineFlag = arguments.getBoolean("lineFlag");

        packageFront = arguments.getString("packageFront");
        supperGoodsId = arguments.getString("supperGoodsId");

        bizCategoryId = arguments.getInt("bizCategoryId");
        subCategoryId = arguments.getInt("subCategoryId");
        autoPackTransport = arguments.getBoolean("autoPackTransport");
        lineStructure = arguments.getBoolean("lineStructure");
        shoppingUuid = arguments.getString("shoppingUuid");

        LogUtil.d("DateSelectFragment initParams() branchId: " + branchId + ",,,routeType: " + routeType + ",,,realRouteType: " + realRouteType
                + ",,,isRoutCombHotel: " + isRouteHotelComb
                + ",,,from: " + from + ",,,defaultAdultBook: " + defaultAdultCount + ",,,defaultChildBook: " + defaultChildCount + ",,,productId: " + productId
                + ",,,productDestId: " + productDestId + ",,,productName: " + productName + ",,,goodsIds: " + goodsIds + ",,,tntSellPackageId: " + tntSellPackageId
                + ",,,combProductId: " + combProductId + ",,,isFromHolidayDetai: " + fromHolidayDetail + ",,,clientQuantity: " + clientQuantity + ",,,baseAdultQuantity: "
                + baseAdultQuantity + ",,,baseChildQuantity: " + baseChildQuantity + ",,,packageTypeFlag: " + packageTypeFlag
                + ",,,branchTypeStr: " + branchType + ",,,saleIdStr: " + saleId + ",,,flag: " + flag + ",,,hasApiFlight: " + hasApiFlight
                + ",,,lineFlag: " + hasLineFlag + ",,,packageFront: " + packageFront  + ",,,supperGoodsId: " + supperGoodsId);
    }

    /**
     * Builds the calendar at the screen width and picks its item click listener by product kind,
     * in the same precedence as setupTitleBar and initViews: nearby package first, then
     * wine-plus-scenery (subCategoryId equal to that enum key and routeType accepted by
     * RouteTypeChecker), then the default listener.
     */
    private void setupAroundDateView() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The calendar is always built with the "from_ticket" tag, whatever the entry point.
        aroundDateView = new AroundDateView(getActivity(), metric.widthPixels, "from_ticket");
        aroundDateView.setSelectCallback(dateSelectListener);

        dateViewLayout.addView(aroundDateView);
        if ("nearby_package".equals(packageFront)) { // 周边跟团游
            aroundDateView.setClickListener(new NearbyItemClickListener(this));
        } else if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf(subCategoryId + "")) && RouteTypeChecker.matches(routeType)) {
            // 酒+景的特殊处理
            aroundDateView.setClickListener(new WineSceneryClickListener(this));
        } else {
            aroundDateView.setClickListener(new DefaultItemClickListener(this));
        }
        // Holiday entries turn callback suppression off and ticket entries show the week header;
        // no entry point does both, since the two checks accept disjoint tags.
        if (isHolidayFrom(from)) {
            aroundDateView.setSuppressCallback(false);
        }
        if (isTicketFrom(from)) {
            aroundDateView.setWeekHeaderShown(true);
        }
    }

    /**
     * Sends the statistic code for the route type, requires a selected date, copies the three
     * visible counts and the prices of that date into the arguments, and returns them as RESULT_OK
     * before finishing. Example: routeType "AROUNDLINE" with realRouteType null sends "ZBY051"; an
     * unknown routeType sends nothing.
     */
    final void confirmSelection() {
        if (!TextUtils.isEmpty(routeType)) {
            String statisticCode = "";
            if (routeType.equals("INBOUNDLINE")) {
                statisticCode = "GN051";
            } else if (routeType.equals("OUTBOUNDLINE")) {
                statisticCode = "CJY051";
            } else if (routeType.equals("AROUNDLINE")) {
                if ("OUTBOUNDLINE".equals(realRouteType)) { // 出境游的当地游模式
                    statisticCode = "CJY051";
                } else {
                    statisticCode = "ZBY051";
                }
            }
            if (!TextUtils.isEmpty(statisticCode)) {
                StatisticsUtil.onEvent(getActivity(), statisticCode);
            }
        }

        // Without a date only a toast is shown and the screen stays open, so no result is set.
        String date = pageDataCache.getCheckIndate();
        if (StringUtils.isEmpty(date)) {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择游玩日期", 0);
            return;
        }

        // The counts are read back from the text views, so whatever the counter buttons last wrote
        // is what the caller receives.
        String productNum = productNumberText.getText().toString();
        String childStr = childNumberText.getText().toString();
        String adultStr = adultNumberText.getText().toString();

        // The activity's own launching intent is reused: it carries the result, and for the
        // alternate request code it is also the intent that starts the next screen.
        Intent i2 = getActivity().getIntent();
        if (flag == HolidayDetailActivity.ALT_REQUEST_CODE) {
            i2.setClass(getActivity(), HolidayFillOrderActivity.class);
        }

        // Only non-group entries receive the allow-unlogged flag; for group entries the key keeps
        // whatever value the caller put in.
        if (!isGroupFrom(from)) {
            arguments.putBoolean("allowUnLogin", true);
        }

        arguments.putString("productNum", productNum);
        arguments.putString("adultNum", adultStr);
        arguments.putString("childNum", childStr);
        arguments.putString("tntSellPackageId", tntSellPackageId);

        // Linear search for the first item whose spec date equals the selected date; when none
        // matches, no price, child-sale or lineRouteId keys are written and the caller sees its
        // own earlier values, if any.
        for (int i = 0; i < priceItems.size(); i++) {
            RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = priceItems.get(i);
            if (item.getSpecDate().equals(date)) {
                arguments.putString("childSellPrice", StringUtils.formatPrice(item.getChildSellPrice()));
                arguments.putString("sellPrice", StringUtils.formatPrice(item.getSellPrice()));
                arguments.putString("isChildOnSaleFlag", item.isChildOnSaleFlag() + "");//小孩是否可售 true：小孩不可售  false：可售
                arguments.putBoolean("suppChildOnSaleFlag", suppChildOnSaleFlag);
                arguments.putString("lineRouteId", item.lineRouteId);
                break;
            }
        }
        // The date is written whether or not a matching price item was found.
        arguments.putString("date", date);
        i2.putExtra("bundle", arguments);
        // The result goes to the caller and the activity finishes; for the alternate request code
        // the same intent, now aimed at the fill-order activity, is then started with a slide
        // animation.
        getActivity().setResult(Activity.RESULT_OK, i2);
        getActivity().finish();
        if (flag == HolidayDetailActivity.ALT_REQUEST_CODE) {
            startActivity(i2);
            getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
        }
    }

    /**
     * Same statistic, date check and result handling as confirmSelection, but it does not read
     * counts from the text views; it relies on the counts already put in the arguments by
     * initNearbyPackageCount or initHolidayCount, and adds the date's stock.
     */
    final void confirmSelectionWithStock() {
        if (!TextUtils.isEmpty(routeType)) {
            String statisticCode = "";
            if (routeType.equals("INBOUNDLINE")) {
                statisticCode = "GN051";
            } else if (routeType.equals("OUTBOUNDLINE")) {
                statisticCode = "CJY051";
            } else if (routeType.equals("AROUNDLINE")) {
                if ("OUTBOUNDLINE".equals(realRouteType)) { // 出境游的当地游模式
                    statisticCode = "CJY051";
                } else {
                    statisticCode = "ZBY051";
                }
            }

            if (!TextUtils.isEmpty(statisticCode)) {
                StatisticsUtil.onEvent(getActivity(), statisticCode);
            }
        }

        String date = pageDataCache.getCheckIndate();
        if (StringUtils.isEmpty(date)) {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择游玩日期", 0);
            return;
        }

        Intent i2 = getActivity().getIntent();
        if (flag == HolidayDetailActivity.ALT_REQUEST_CODE) {
            i2.setClass(getActivity(), HolidayFillOrderActivity.class);
        }
        if (!isGroupFrom(from)) {
            arguments.putBoolean("allowUnLogin", true);
        }

        for (int i = 0; i < priceItems.size(); i++) {
            RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = priceItems.get(i);
            if (item.getSpecDate().equals(date)) {
                arguments.putString("childSellPrice", StringUtils.formatPrice(item.getChildSellPrice()));
                arguments.putString("sellPrice", StringUtils.formatPrice(item.getSellPrice()));
                arguments.putString("isChildOnSaleFlag", item.isChildOnSaleFlag() + "");//小孩是否可售 true：小孩不可售  false：可售
                arguments.putBoolean("suppChildOnSaleFlag", suppChildOnSaleFlag);
                arguments.putString("lineRouteId", item.lineRouteId);
                // The stock string of the matching item is converted to int and returned under
                // "stock".
                int stock = StringUtils.toInt(item.getStock());
                arguments.putInt("stock", stock);
                // Outside the nearby-package and package-count flows, a date where children are
                // not sellable forces "childNum" to "0". Example: packageFront null,
                // isRouteHotelComb false, the item's child flag true gives a child count of 0 even
                // if the arguments said 2.
                if (!"nearby_package".equals(packageFront) && !isRouteHotelComb) {
                    if (suppChildOnSaleFlag || item.isChildOnSaleFlag()) {
                        arguments.putString("childNum", 0 + "");
                    }
                }
                break;
            }
        }
        arguments.putString("date", date);
        i2.putExtra("bundle", arguments);
        getActivity().setResult(Activity.RESULT_OK, i2);
        getActivity().finish();
        if (flag == HolidayDetailActivity.ALT_REQUEST_CODE) {
            startActivity(i2);
            getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
        }
    }

    /**
     * Opens the route detail page for the selected route in a web view sliding up from the bottom;
     * nothing happens while lineDetailUrl is empty.
     */
    public void openDetailWebView() {
        if (!StringUtils.isEmpty(lineDetailUrl)) {
            Intent it = new Intent();
            it.setClass(getActivity(), WebViewWithBottomCloseActivity.class);
            it.putExtra("url", lineDetailUrl + lineRouteId);
            it.putExtra("isShowActionBar", false);
            it.putExtra("isShowCloseView", true);
            ((LvmmBaseActivity)getActivity()).startActivityWithAnim(it, R.anim.push_bottom_in, R.anim.fade_out);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The more-info icon is set again on every resume.
        detailClickText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v7_top_show_more, 0, 0, 0);
    }

    /**
     * Holiday entries get "选择游玩日期" for the nearby and wine-plus-scenery kinds and the string
     * resource otherwise; every other entry gets "选择日期" with the right-hand view hidden.
     */
    private void setupTitleBar() {
        TopBarHelper helper = new TopBarHelper((LvmmBaseActivity)getActivity(), true);
        helper.init();
        if(isHolidayFrom(from)) {
            if ("nearby_package".equals(packageFront) || (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf(subCategoryId + "")) && RouteTypeChecker.matches(routeType))) {
                helper.getTitleView().setText("选择游玩日期");
            } else {
                helper.getTitleView().setText(getResources().getString(R.string.date_select_product_title));
            }
        }else{
            helper.getTitleView().setText("选择日期");
            helper.getRightView().setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Looks up the fixed views and builds the count area for one of three product kinds; the three
     * branches decide which count views exist at all.
     */
    private void initViews(View v) {
        alertWindow = new AlertWindow(getActivity());
        loadingLayout = (LoadingLayout1) v.findViewById(R.id.loading_layout);

        dateText = (TextView) v.findViewById(R.id.layout_date);
        v.findViewById(R.id.submit_or_next_order).setOnClickListener(this);
        countText = (TextView) v.findViewById(R.id.adult_child_count_tv);
        orderbookBottomLayout = (View) v.findViewById(R.id.orderbook_bottom_layout);
        dateViewLayout = (FrameLayout) v.findViewById(R.id.dateView_layout);

        multiLayout = (LinearLayout) v.findViewById(R.id.layout_multi);
        singleLayout = (LinearLayout) v.findViewById(R.id.layout_single);
        singleText = (TextView) v.findViewById(R.id.layout_single_text);
        routeText = (TextView) v.findViewById(R.id.layout_route);

        detailClickText = (TextView) v.findViewById(R.id.layout_detail_click);
        detailClickText.setOnClickListener(this);
        // Nearby packages inflate no count controls; their counts go straight into the arguments
        // and the bottom bar is hidden.
        if ("nearby_package".equals(packageFront)) { // 周边游跟团游
            initNearbyPackageCount();
        } else if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf(subCategoryId + ""))
                && RouteTypeChecker.matches(routeType) && !"from_group_holiday".equals(from)) {
            // Wine-plus-scenery outside group holiday hides both containers but still inflates the
            // controls into one of them, so the count fields exist, then fills the arguments with
            // starting counts.
            v.findViewById(R.id.contain_bottom).setVisibility(View.GONE);
            v.findViewById(R.id.contain_top).setVisibility(View.GONE);
            addCountViews(v);
            initHolidayCount(); // 酒景
        } else {
            // Every other kind shows the controls and sets their starting values and button states
            // from the quantity limits.
            addCountViews(v);
            updateQuantityButtons();
        }
    }

    /**
     * Computes starting counts for a nearby package and writes them to the arguments. The package
     * count is the minimum quantity, or 1 when that minimum is below 1, and people are base counts
     * times it. Example: minimum 2, base adults 2, base children 1 gives productNum "2", adultNum
     * "4", childNum "2". clientQuantity must be non-null here.
     */
    private void initNearbyPackageCount() {
        orderbookBottomLayout.setVisibility(View.GONE);
        int minAdultQuantity = 1;
        int min = clientQuantity.getMinQuantity();
        if (min >= 1) {
            minAdultQuantity = min;
        }
        String childStr = baseChildQuantity * minAdultQuantity + "";
        String adultStr = baseAdultQuantity * minAdultQuantity + "";
        arguments.putString("productNum", minAdultQuantity + "");
        arguments.putString("adultNum", adultStr);
        arguments.putString("childNum", childStr);
        arguments.putString("tntSellPackageId", tntSellPackageId);
        arguments.putString("supperGoodsId", supperGoodsId);
    }
    /**
     * Starting counts for wine-plus-scenery. With package counting it works like
     * initNearbyPackageCount; without it the package count is 0 and the caller's default counts
     * are used. Example: isRouteHotelComb false, defaults 2 and 0 give productNum "0", adultNum
     * "2", childNum "0".
     */
    private void initHolidayCount() {
        orderbookBottomLayout.setVisibility(View.GONE);
        int productCount = 1;
        String adultStr, childStr;
        if(isRouteHotelComb){
            int min = clientQuantity.getMinQuantity();
            if(min >= 1){
                productCount = min;
            }
            adultStr = baseAdultQuantity * productCount + "";
            childStr = baseChildQuantity * productCount + "";
        }else{
            productCount = 0;
            adultStr = defaultAdultCount + "";
            childStr = defaultChildCount + "";
        }
        arguments.putString("productNum", productCount+"");
        arguments.putString("adultNum", adultStr);
        arguments.putString("childNum", childStr);
        arguments.putString("tntSellPackageId", tntSellPackageId);
    }

    /**
     * Inflates the count and price block, keeps references to its counters, labels and price rows,
     * and attaches it with a one-pixel full-width divider. In the top container the block comes
     * before the divider; in the bottom one the divider comes first and the child label gets a
     * question-mark icon.
     */
    private void addCountViews(View contentView) {
        LinearLayout containBottom = (LinearLayout) contentView.findViewById(R.id.contain_bottom);
        LinearLayout containTop = (LinearLayout) contentView.findViewById(R.id.contain_top);

        View control = LayoutInflater.from(getActivity()).inflate(R.layout.data_select_contains_view, null);
        countPriceLayout = (LinearLayout) control.findViewById(R.id.layout_count_price);
        productNumberLayout = (LinearLayout) control.findViewById(R.id.product_number_layout);
        // The package counter and per-package detail start hidden; initBeforeRequestData3 shows
        // whichever the product kind needs.
        productNumberLayout.setVisibility(View.GONE);
        countLayout = control.findViewById(R.id.layout_count);
        productDetailLayout = (LinearLayout) control.findViewById(R.id.product_detail_layout);
        productDetailLayout.setVisibility(View.GONE);
        childLayout = control.findViewById(R.id.child_layout);
        adultPriceLayout = control.findViewById(R.id.adult_price_layout);
        childPriceLayout = control.findViewById(R.id.child_price_layout);
        adultPriceText = (TextView) control.findViewById(R.id.adult_price_tv);
        childPriceText = (TextView) control.findViewById(R.id.child_price_tv);
        productNumberText = (TextView) control.findViewById(R.id.tv_product_number);
        adultNumberText = (TextView) control.findViewById(R.id.tv_adult_number);
        childNumberText = (TextView) control.findViewById(R.id.tv_children_number);
        productMinusImage = (ImageView) control.findViewById(R.id.img_product_minus);
        productMinusImage.setImageResource(R.drawable.jianhao_normal);
        productPlusImage = (ImageView) control.findViewById(R.id.img_product_plus);
        productPlusImage.setImageResource(R.drawable.jiahao_pressed);
        adultMinusImage = (ImageView) control.findViewById(R.id.img_adult_minus);
        adultMinusImage.setImageResource(R.drawable.jianhao_normal);
        adultPlusImage = (ImageView) control.findViewById(R.id.img_adult_plus);
        childMinusImage = (ImageView) control.findViewById(R.id.img_children_minus);
        childMinusImage.setImageResource(R.drawable.jianhao_normal);
        childPlusImage = (ImageView) control.findViewById(R.id.img_children_plus);

        adultPriceQiText = (TextView) control.findViewById(R.id.adult_price_tv_qi);
        childPriceQiText = (TextView) control.findViewById(R.id.child_price_tv_qi);
        childTextView = (TextView) control.findViewById(R.id.tv_children_textview);
        // The child label's click goes to a listener that holds this fragment; the group-date
        // reply removes that click when extra is empty.
        childTextView.setOnClickListener(new ChildTextClickListener(this));
        productDetailText = (TextView) control.findViewById(R.id.product_detail);
        ImageView dividerView = new ImageView(getActivity());
        dividerView.setBackgroundColor(getResources().getColor(R.color.color_cacaca));

        if (!inBottomContainer) {
            containTop.addView(control);
            containTop.addView(dividerView, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } else {
            childTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.question_mark, 0);
            containBottom.addView(dividerView, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            containBottom.addView(control);
        }
    }

    /**
     * Sets the default counts and button states first, then, only when the arguments already hold
     * a date, an adult count and a child count, restores those values into the views. Throughout,
     * the "normal" plus or minus image marks a button at its limit and the "pressed" one a button
     * that can still move, matching stepUpQuantity and stepDownQuantity. Example: package count
     * "3" with minimum 1 and maximum 3 shows plus as normal and minus as pressed.
     */
    private void updateQuantityButtons() {
        if (arguments != null) {
            initBeforeRequestData3();
            String adultStr = arguments.getString("adultNum");
            String childStr = arguments.getString("childNum");
            String productStr = arguments.getString("productNum");

            String dateSelected = arguments.getString("date");
            if (!TextUtils.isEmpty(dateSelected) && !TextUtils.isEmpty(adultStr) && !TextUtils.isEmpty(childStr)) {

                if (hasLineFlag) {
                    multiLayout.setVisibility(View.VISIBLE);
                    singleLayout.setVisibility(View.GONE);
                } else {
                    multiLayout.setVisibility(View.GONE);
                    singleText.setVisibility(View.GONE);
                    singleLayout.setVisibility(View.VISIBLE);
                }

                dateText.setText(dateSelected);
                adultNumberText.setText(adultStr);
                childNumberText.setText(childStr);

                int max = clientQuantity.getMaxQuantity();
                int min = clientQuantity.getMinQuantity();

                if(isRouteHotelComb && !TextUtils.isEmpty(productStr)){ // 景+酒
                    int productCount;
                    try{
                        productCount = Integer.parseInt(productStr);
                    }catch (java.lang.NumberFormatException e){
                        // An unparsable package count is treated as the minimum for choosing the
                        // button images, while the text view still shows the original string.
                        productCount = min;
                    }
                    productNumberText.setText(productStr);
                    if (productCount >= max) {
                        productPlusImage.setImageResource(R.drawable.jiahao_normal);
                        productMinusImage.setImageResource(R.drawable.jianhao_pressed);
                    } else if (productCount <= min) {
                        productPlusImage.setImageResource(R.drawable.jiahao_pressed);
                        productMinusImage.setImageResource(R.drawable.jianhao_normal);
                    } else {
                        productPlusImage.setImageResource(R.drawable.jiahao_pressed);
                        productMinusImage.setImageResource(R.drawable.jianhao_pressed);
                    }
                }else{
                    int maxAdultQuantity = clientQuantity.getMaxAdultQuantity();
                    int minAdultQuantity = clientQuantity.getMinAdultQuantity();
                    int maxChildQuantity = clientQuantity.getMaxChildQuantity();
                    int minChildQuantity = clientQuantity.getMinChildQuantity();
                    // 要订购的大人数，默认为最小值
                    int defaultAdultBook = minAdultQuantity;
                    // The caller's default is used only when it is above the minimum and not above
                    // the maximum. Example: minimum 1, maximum 5, default 2 gives 2; default 6
                    // gives 1.
                    if (minAdultQuantity < defaultAdultCount && maxAdultQuantity >= defaultAdultCount) {
                        defaultAdultBook = defaultAdultCount;//若从小于默认人数，则默认人数填入
                    }
                    // 要订购的儿童数量，默认为最小值
                    int defaultChildBook = minChildQuantity;
                    if (minChildQuantity < defaultChildCount && maxChildQuantity >= defaultChildCount) {
                        defaultChildBook = defaultChildCount;//大人带小孩从小于默认儿童数，则默认人数填入
                    }

                    // Both counts are parsed in one try, so a bad child string also resets an
                    // adult count that had already parsed.
                    int adultCount, childCount = 0;
                    try {
                        adultCount = Integer.parseInt(adultStr);
                        childCount = Integer.parseInt(childStr);
                    } catch (java.lang.NumberFormatException e) {
                        adultCount = defaultAdultBook;
                        childCount = defaultChildBook;
                    }

                    if (adultCount >= maxAdultQuantity) {
                        adultPlusImage.setImageResource(R.drawable.jiahao_normal);
                        adultMinusImage.setImageResource(R.drawable.jianhao_pressed);
                    } else if (adultCount <= minAdultQuantity) {
                        adultPlusImage.setImageResource(R.drawable.jiahao_pressed);
                        adultMinusImage.setImageResource(R.drawable.jianhao_normal);
                    } else {
                        adultPlusImage.setImageResource(R.drawable.jiahao_pressed);
                        adultMinusImage.setImageResource(R.drawable.jianhao_pressed);
                    }

                    if (childCount >= maxChildQuantity) {
                        childPlusImage.setImageResource(R.drawable.jiahao_normal);
                        childMinusImage.setImageResource(R.drawable.jianhao_pressed);
                    } else if (childCount <= minChildQuantity) {
                        childPlusImage.setImageResource(R.drawable.jiahao_pressed);
                        childMinusImage.setImageResource(R.drawable.jianhao_normal);
                    } else {
                        childPlusImage.setImageResource(R.drawable.jiahao_pressed);
                        childMinusImage.setImageResource(R.drawable.jianhao_pressed);
                    }
                }
            }
        }
    }

    /**
     * Child default from the arguments, read as a long and cast; used like defaultAdultCount.
     */
    int defaultChildCount;

    /**
     * Sets the starting visibility and values of the count area. For holiday entries a null
     * clientQuantity hides all count blocks and returns before updateCountText. Otherwise the
     * per-person price rows are hidden and either the package counter or the adult and child
     * counters are prepared. Ticket entries hide the whole count area and the order bar.
     */
    private void initBeforeRequestData3() {
        if (isHolidayFrom(from)) {
            if (inBottomContainer) {
                orderbookBottomLayout.setVisibility(View.VISIBLE);
            } else {
                orderbookBottomLayout.setVisibility(View.GONE);
            }


            if (clientQuantity == null) {
                productNumberLayout.setVisibility(View.GONE);
                productDetailLayout.setVisibility(View.GONE);
                countPriceLayout.setVisibility(View.GONE);
                return;
            } else {
                adultPriceLayout.setVisibility(View.GONE);
                childPriceLayout.setVisibility(View.GONE);
                LogUtil.d("...initBeforeRequestData()...isRoutCombHotel:" + isRouteHotelComb);
                if (isRouteHotelComb) { // 酒+景
                    // Click listeners are attached only when the range has room, so with minimum
                    // equal to maximum, for example 2 and 2, the buttons never react and plus is
                    // shown at its limit.
                    if (clientQuantity.getMaxQuantity() > clientQuantity.getMinQuantity()) {
                        productPlusImage.setImageResource(R.drawable.jiahao_pressed);
                        productMinusImage.setOnClickListener(this);
                        productPlusImage.setOnClickListener(this);
                    } else {
                        productPlusImage.setImageResource(R.drawable.jiahao_normal);
                    }
                    // In package counting, adults and children are never stepped directly, so
                    // their plus buttons are shown at the limit.
                    adultPlusImage.setImageResource(R.drawable.jiahao_normal);
                    childPlusImage.setImageResource(R.drawable.jiahao_normal);
                    productNumberText.setText(clientQuantity.getMinQuantity() + "");
                    // Example: minimum 2, base adults 2 and base children 1 show 2 packages, 4
                    // adults and 2 children.
                    String adult = baseAdultQuantity * clientQuantity.getMinQuantity() + "";
                    String child = baseChildQuantity * clientQuantity.getMinQuantity() + "";
                    adultNumberText.setText(adult);
                    childNumberText.setText(child);
                    productNumberLayout.setVisibility(View.VISIBLE);
                    productDetailLayout.setVisibility(View.GONE);

                    // With base counts 2 and 1 this reads "每份含:成人2  儿童1"; the child part is left
                    // out when the base child count is 0.
                    String detail = "每份含:成人" + baseAdultQuantity;
                    if (baseChildQuantity > 0) {
                        detail = detail + "  儿童" + baseChildQuantity;
                    }
                    productDetailText.setText(detail);
                } else {
                    // Each of the adult and child counters gets listeners only when its own
                    // maximum exceeds its minimum; setPrice may attach the child listeners later.
                    if (clientQuantity.getMaxAdultQuantity() > clientQuantity.getMinAdultQuantity()) {
                        adultPlusImage.setImageResource(R.drawable.jiahao_pressed);
                        adultMinusImage.setOnClickListener(this);
                        adultPlusImage.setOnClickListener(this);
                    } else {
                        adultPlusImage.setImageResource(R.drawable.jiahao_normal);
                    }
                    if (clientQuantity.getMaxChildQuantity() > clientQuantity.getMinChildQuantity()) {
                        childPlusImage.setImageResource(R.drawable.jiahao_pressed);
                        childMinusImage.setOnClickListener(this);
                        childPlusImage.setOnClickListener(this);
                    } else {
                        childPlusImage.setImageResource(R.drawable.jiahao_normal);
                    }
                    // 要订购的大人数，默认为最小值
                    int defaultAdultBook = clientQuantity.getMinAdultQuantity();
                    if (clientQuantity.getMinAdultQuantity() < defaultAdultCount && clientQuantity.getMaxAdultQuantity() >= defaultAdultCount) {
                        defaultAdultBook = defaultAdultCount;//若从小于默认人数，则默认人数填入
                        // Minus is shown as active only when the chosen default leaves room below
                        // the minimum.
                        if (defaultAdultBook > clientQuantity.getMinAdultQuantity()) {
                            adultMinusImage.setImageResource(R.drawable.jianhao_pressed);
                        }
                    }
                    // 要订购的儿童数量，默认为最小值
                    int defaultChildBook = clientQuantity.getMinChildQuantity();
                    if (clientQuantity.getMinChildQuantity() < defaultChildCount && clientQuantity.getMaxChildQuantity() >= defaultChildCount) {
                        defaultChildBook = defaultChildCount;//大人带小孩从小于默认儿童数，则默认人数填入
                        if (defaultChildBook > clientQuantity.getMinChildQuantity()) {
                            childMinusImage.setImageResource(R.drawable.jianhao_pressed);
                        }
                    }
                    adultNumberText.setText(defaultAdultBook + "");
                    childNumberText.setText(defaultChildBook + "");
                    productNumberLayout.setVisibility(View.GONE);
                    // The count summary row is hidden in this branch, so the counts are seen only
                    // in the counter rows.
                    countLayout.setVisibility(View.GONE);
                    productDetailLayout.setVisibility(View.VISIBLE);
                }
            }
        } else { // ticket
            productNumberLayout.setVisibility(View.GONE);
            productDetailLayout.setVisibility(View.GONE);
            countPriceLayout.setVisibility(View.GONE);
            orderbookBottomLayout.setVisibility(View.GONE);
        }
        updateCountText();
    }

    /**
     * Sends one price request picked by entry point and product kind; requestFinished later tells
     * the replies apart by the url of the request type chosen here.
     */
    private void requestData3() {
        RequestParams rp = new RequestParams();
        LogUtil.d("DateSelectFragment  requestData() from:" + from + ",,,productId: " + productId + ",,,goodsIds: " + goodsIds + ",,,combProductId: "
                + combProductId + ",,,branchId: " + branchId);

        if (isTicketFrom(from)) { // 门票
            if (!StringUtils.isEmpty(from) && from.equals("from_group_ticket")) {
                // Group ticket entries replace the empty parameters with a signed set before any
                // field is added, so the product fields go into the signed set.
                rp = new RequestParams(RequestSignUtil.buildSignedParams(getActivity(), null));
            }
            rp.put("productId", productId);
            rp.put("goodsId", goodsIds);
            if (!StringUtils.isEmpty(combProductId)) {
               rp.put("combProductId", combProductId);
            }

            // Group ticket entries use the group-buy price type; all other ticket entries use the
            // plain one.
            RequestType findGoodsTimePriceRequestype = RequestType.TICKET_GOODS_TIME_PRICE;
            if (!StringUtils.isEmpty(from) && from.equals("from_group_ticket")) {
                findGoodsTimePriceRequestype = RequestType.TICKET_GROUPBUY_GOODS_TIME_PRICE;
            }
            loadingLayout.request(findGoodsTimePriceRequestype, rp, new TicketPriceResponseListener(this));
        } else if (isHolidayFrom(from)) {
            if ("nearby_package".equals(packageFront)) { // 周边跟团游
                // Nearby packages send only the product id and supperGoodsId as the goods id.
                rp.put("productId", productId);
                rp.put("goodsId", supperGoodsId);
                loadingLayout.request(RequestType.HOLIDAY_GET_NEARYBY_PACKAGE_TIME_PRICE, rp, new NearbyPriceResponseListener(this));
            } else {
                if (!StringUtils.isEmpty(from) && from.equals("from_group_holiday")) {
                    rp = new RequestParams(RequestSignUtil.buildSignedParams(getActivity(), null));
                }
                rp.put("productId", productId);
                rp.put("branchType", branchType);
                rp.put("saleId", saleId);

                rp.put("productDestId", productDestId);
                rp.put("routeBizType", routeType);
                // The boolean travels as the string "true" or "false".
                rp.put("hasApiFlight", hasApiFlight + "");
                if (!StringUtils.isEmpty(tntSellPackageId)) {
                    rp.put("packageId", tntSellPackageId);
                }
                // Request type precedence: group holiday uses special-sell, otherwise
                // autoPackTransport selects auto-pack, otherwise the route product group date. A
                // group holiday with autoPackTransport set still uses special-sell.
                RequestType requestype = RequestType.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE;
                if ("from_group_holiday".equals(from)) {
                    requestype = RequestType.HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE;
                }
                if (autoPackTransport && !"from_group_holiday".equals(from)) {
                    requestype = RequestType.HOLIDAY_AUTO_PACK_TRANSPORT_GET_GROUP_DATE;
                }
                loadingLayout.request(requestype, rp, new HolidayPriceResponseListener(this));
            }
        }
    }

    /**
     * Writes the summary line: "份数" with the package count in package counting, otherwise adults
     * and children, both read back from the counter text views.
     */
    private void updateCountText() {
        if(isRouteHotelComb && countText != null){
            countText.setText("份数    " + productNumberText.getText().toString());
        }else{
            countText.setText("成人数    " + adultNumberText.getText().toString() + "        儿童数    " + childNumberText.getText().toString());
        }
    }

    /**
     * Shows adult and child prices for a date and enables or disables the child counter; it does
     * nothing in package counting. childOnSale true means children cannot be sold for that date,
     * so the counter is enabled only when both that flag and suppChildOnSaleFlag are false.
     */
    private void setPrice(String adult, String child, boolean childOnSale) {
        LogUtil.d("...setPrice()...isRoutCombHotel:" + isRouteHotelComb	+ ",,,childOnSaleFlag:" + childOnSale + ",,,packageTypeFlag:" + packageTypeFlag);
        if (!isRouteHotelComb) {
            adultPriceText.setText("¥" + StringUtils.formatPrice(adult));
            childPriceText.setText("¥" + StringUtils.formatPrice(child));
            if (!childOnSale && !suppChildOnSaleFlag) {
                childTextView.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                childMinusImage.setClickable(true);
                childPlusImage.setClickable(true);
                childLayout.setVisibility(View.VISIBLE);
                try {
                    int childCount = Integer.parseInt(childNumberText.getText().toString());
                    // A child count of 0 is raised to the minimum child quantity when children
                    // become sellable; a parse failure is only printed and leaves the text as it
                    // is.
                    if (childCount == 0) {
                        childNumberText.setText("" + clientQuantity.getMinChildQuantity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (clientQuantity != null && clientQuantity.getMaxChildQuantity() > clientQuantity.getMinChildQuantity()) {
                    childPlusImage.setImageResource(R.drawable.jiahao_pressed);
                    childMinusImage.setOnClickListener(this);
                    childPlusImage.setOnClickListener(this);
                } else {
                    childPlusImage.setImageResource(R.drawable.jiahao_normal);
                }
            } else {
                // Disabling greys the label, shows both buttons at their limit, sets the count to
                // "0" and refreshes the summary so it does not keep the old child count.
                childMinusImage.setImageResource(R.drawable.jianhao_normal);
                childPlusImage.setImageResource(R.drawable.jiahao_normal);
                childMinusImage.setClickable(false);
                childPlusImage.setClickable(false);
                childNumberText.setText("0");
                childTextView.setTextColor(getActivity().getResources().getColor(R.color.color_999999));
                updateCountText();
            }
        }
    }

    /**
     * Adds one to the count shown in countText, capped at max, and returns the new value for the
     * caller to write back. The plus image turns to its limit look once the count reaches max.
     * Example: text "2", max 3 returns 3 and shows plus at its limit. The text must parse as an
     * int, or NumberFormatException is thrown.
     */
    private int stepUpQuantity(TextView countText, ImageView imageView, int max) {
        int productCount = Integer.parseInt(countText.getText().toString());
        if (productCount >= max) {
            imageView.setImageResource(R.drawable.jiahao_normal);
            productCount = max;
        } else {
            if (productCount + 1 >= max) {
                imageView.setImageResource(R.drawable.jiahao_normal);
            } else {
                imageView.setImageResource(R.drawable.jiahao_pressed);
            }
            productCount++;
        }
        return productCount;
    }

    /**
     * Subtracts one from the shown count, floored at min, and returns the new value; the minus
     * image turns to its limit look once min is reached. Example: text "2", min 1 returns 1 with
     * minus at its limit; text "0" with min 1 returns 1.
     */
    private int stepDownQuantity(TextView countText, ImageView imageView, int min) {
        int productCount = Integer.parseInt(countText.getText().toString());
        if (productCount <= min) {
            productCount = min;
            imageView.setImageResource(R.drawable.jianhao_normal);
        } else {
            if (productCount - 1 <= min) {
                imageView.setImageResource(R.drawable.jianhao_normal);
            } else {
                imageView.setImageResource(R.drawable.jianhao_pressed);
            }
            productCount--;
        }
        return productCount;
    }

    /**
     * Parses a price reply by its url, refills the two maps, and finishes by handing them to the
     * calendar and loading the months. Ticket replies load an unbounded number of months, holiday
     * replies 14; the maps are filled only when the reply code is 1.
     */
    public void requestFinished(String object, String url) {
        priceMap.clear();
        displayTypeMap.clear();

        int numberOfMonths = 14;
        if (url.equals(RequestType.TICKET_GOODS_TIME_PRICE.getUrl()) ||
                url.equals(RequestType.TICKET_GROUPBUY_GOODS_TIME_PRICE.getUrl())) {
            LogUtil.d("DateSelectFragment  VST_TICKET_GOODS_TIME_PRICE response:" + object);
            RopTicketTimePriceResponse otpr = JsonUtil.fromJson(object, RopTicketTimePriceResponse.class);

            if (otpr != null && otpr.getData() != null && otpr.getCode() == 1) { // 0失败 1成功
                List<RopTicketTimePriceResponse.ClientTimePriceVo> timePrices = otpr.getData();
                if (timePrices.size() > 0) {
                    for (int i = 0; i < timePrices.size(); i++) {
                        RopTicketTimePriceResponse.ClientTimePriceVo timePrice = timePrices.get(i);
                        priceMap.put(timePrice.getSpecDate(), "¥" + timePrice.getSellPrice());
                        if (!StringUtils.isEmpty(timePrice.getDisplayType())) {
                            displayTypeMap.put(timePrice.getSpecDate(), timePrice.getDisplayType());
                        }
                    }
                }
            }
            // Ticket replies set the month count even when the parse failed or the code was not 1,
            // so the calendar still loads, with no prices.
            numberOfMonths = Integer.MAX_VALUE;
        } else if (url.equals(RequestType.HOLIDAY_GET_NEARYBY_PACKAGE_TIME_PRICE.getUrl())) { // 周边跟团游
            PackageTimePriceResponse bean = JsonUtil.fromJson(object, PackageTimePriceResponse.class);

            if (bean != null && bean.getCode() == 1 && bean.data != null && bean.data.size() > 0) {
                // The nearby-package list is kept in priceItems only when it is non-empty, so an
                // empty reply keeps any earlier list.
                priceItems = bean.data;
                for(int i = 0; i < priceItems.size(); i++){
                    RopHolidayTimePriceResponse.RopHolidayTimePriceItem timePrice = priceItems.get(i);
                    priceMap.put(timePrice.getSpecDate(), "¥" + timePrice.getSellPrice());
                    if (!StringUtils.isEmpty(timePrice.getDisplayType())) {
                        displayTypeMap.put(timePrice.getSpecDate(), timePrice.getDisplayType());
                    }
                }
            }

        } else if (url.equals(RequestType.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE.getUrl())
                || url.equals(RequestType.HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE.getUrl())
                || url.equals(RequestType.HOLIDAY_AUTO_PACK_TRANSPORT_GET_GROUP_DATE.getUrl())) {
            LogUtil.d("DateSelectFragment  VST_ROUTE_PRODUCT_GROUP_DATE response:" + object);
            RopHolidayTimePriceResponse rhtpir = JsonUtil.fromJson(object, RopHolidayTimePriceResponse.class);
            // A group-date reply that does not parse, or has no data, returns before the calendar
            // is loaded, so the calendar stays empty.
            if (rhtpir == null || rhtpir.getData() == null) {
                return;
            }
            extra = rhtpir.getData().extra;
            lineDetailUrl = rhtpir.getData().lineDetailUrl;
            if (TextUtils.isEmpty(extra)) {
                childTextView.setClickable(false);
                childTextView.setCompoundDrawables(null, null, null, null);
            }

            // The child-sale flag and the detail URL are taken from the data even when the reply
            // code is not 1.
            suppChildOnSaleFlag = rhtpir.getData().suppChildOnSaleFlag;
            if (suppChildOnSaleFlag) {
                childLayout.setVisibility(View.GONE);
            }
            if (rhtpir != null && rhtpir.getData() != null && rhtpir.getCode() == 1
                    && rhtpir.getData().getList() != null && rhtpir.getData().getList().size() > 0) {
                priceItems = rhtpir.getData().getList();
                for (int i = 0; i < priceItems.size(); i++) {
                    RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = priceItems.get(i);
                    priceMap.put(item.getSpecDate(), "¥" + item.getSellPrice());
                    if (!StringUtils.isEmpty(item.getDisplayType())) {
                        displayTypeMap.put(item.getSpecDate(), item.getDisplayType());
                    }
                }
                // A date already in the arguments, as on a return visit, restores that date's
                // route id, product id and route name.
                String dateSelected = arguments.getString("date");
                if (StringUtils.isNotEmpty(dateSelected)) {
                    if (priceItems != null && priceItems.size() > 0) {
                        for (int i = 0; i < priceItems.size(); i++) {
                            RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = priceItems.get(i);
                            if (item.getSpecDate().equals(dateSelected)) {
                                lineRouteId = item.lineRouteId;
                                itemProductId = item.getProductId();
                                routeName = item.routeName;
                                if (hasLineFlag) {
                                    routeText.setText("适用" + routeName);
                                }
                                // 默认时，如果儿童数>0，查看是否儿童不可售或加价不可售，如果不可售，则弹出提示文字
                                int childC = 0;
                                String childStr = childNumberText.getText().toString();
                                try {
                                    childC = Integer.parseInt(childStr);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // Example: the date's child flag true, child count 2, no package
                                // counting shows the "儿童不可售" alert and skips setPrice, so that
                                // date's prices are not shown.
                                if ((item.isChildOnSaleFlag() || suppChildOnSaleFlag) && childC > 0 && !isRouteHotelComb) {
                                    alertWindow.setMessage("抱歉，" + dateSelected + "儿童不可售，请重新选择日期！");
                                    alertWindow.show(dateViewLayout);
                                } else {
                                    setPrice(item.getSellPrice(), item.getChildSellPrice(), item.isChildOnSaleFlag());
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Both maps replace the calendar's data on every reply, including after a failed ticket
        // reply where they are empty.
        aroundDateView.setPrices(priceMap);
        aroundDateView.setStatusMap(displayTypeMap);
        aroundDateView.loadMonth(numberOfMonths);
    }

    /**
     * A failed request is only printed; the calendar is not loaded and priceItems stays as it was.
     */
    public void requestFailure(Throwable arg0) {
        arg0.printStackTrace();
    }

    /**
     * "from_group_holiday" counts as both a holiday and a group entry; a null or empty tag is
     * neither.
     */
    public boolean isHolidayFrom(String from) {
        return !StringUtils.isEmpty(from) && (from.equals("from_holiday") || from.equals("from_group_holiday"));
    }

    public boolean isGroupFrom(String from) {
        return !StringUtils.isEmpty(from) && (from.equals("from_group_ticket") || from.equals("from_group_holiday"));
    }

    /**
     * "from_group_ticket" counts as both a ticket and a group entry.
     */
    private boolean isTicketFrom(String from) {
        return !StringUtils.isEmpty(from) && (from.equals("from_ticket") || from.equals("from_group_ticket"));
    }

    /**
     * Every path must reach the click-trace exit call, so each early return calls it before
     * returning. The counter cases step the shown value through stepUpQuantity or stepDownQuantity
     * and then mark the opposite button active, since one step away from a limit always frees the
     * other direction.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.img_product_minus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Package steps recompute people from the base counts. Example: base 2 adults and
                // 1 child, 3 packages stepped down to 2 gives 4 adults and 2 children.
                int productCount = stepDownQuantity(productNumberText, productMinusImage, clientQuantity.getMinQuantity());
                productPlusImage.setImageResource(R.drawable.jiahao_pressed);
                productNumberText.setText(productCount + "");
                adultNumberText.setText(baseAdultQuantity * productCount + "");
                childNumberText.setText(productCount * baseChildQuantity + "");
                updateCountText();
                break;
            case R.id.img_product_plus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                int productCount2 = stepUpQuantity(productNumberText, productPlusImage, clientQuantity.getMaxQuantity());
                productMinusImage.setImageResource(R.drawable.jianhao_pressed);
                productNumberText.setText(productCount2 + "");
                adultNumberText.setText(baseAdultQuantity * productCount2 + "");
                childNumberText.setText(productCount2 * baseChildQuantity + "");
                updateCountText();
                break;
            case R.id.img_adult_minus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                int adultCount = stepDownQuantity(adultNumberText, adultMinusImage, clientQuantity.getMinAdultQuantity());
                adultPlusImage.setImageResource(R.drawable.jiahao_pressed);
                adultNumberText.setText(adultCount + "");
                updateCountText();
                break;
            case R.id.img_adult_plus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                int adultCount2 = stepUpQuantity(adultNumberText, adultPlusImage, clientQuantity.getMaxAdultQuantity());
                adultMinusImage.setImageResource(R.drawable.jianhao_pressed);
                adultNumberText.setText(adultCount2 + "");
                updateCountText();
                break;
            case R.id.img_children_minus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                int childCount = stepDownQuantity(childNumberText, childMinusImage, clientQuantity.getMinChildQuantity());
                childPlusImage.setImageResource(R.drawable.jiahao_pressed);
                childNumberText.setText(childCount + "");
                updateCountText();
                break;
            case R.id.img_children_plus:
                if (clientQuantity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                int childCount2 = stepUpQuantity(childNumberText, childPlusImage, clientQuantity.getMaxChildQuantity());
                childMinusImage.setImageResource(R.drawable.jianhao_pressed);
                childNumberText.setText(childCount2 + "");
                updateCountText();
                break;
            case R.id.layout_detail_click:
                // The detail page needs a selected date; without one only the toast appears.
                if (StringUtils.isEmpty(pageDataCache.getCheckIndate())) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择游玩日期", 0);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                openDetailWebView();
                break;
            case R.id.submit_or_next_order:
                // No price list means submit does nothing. Nearby-package and group-date
                // responses are the only ones that fill priceItems.
                if (priceItems == null || priceItems.size() <= 0) break;
                // Only entries from the holiday detail screen return the selection; every other
                // entry closes the screen without setting a result.
                if (fromHolidayDetail) {
                    confirmSelection();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
