/*
 * Shows a holiday route's date-price calendar, lets the user pick a date and traveller counts, and
 * hands the choice back to the calling screen. onCreate reads the argument bundle and sets the
 * special-route flag, onCreateView builds the action bar and the count controls, and
 * onActivityCreated fetches price rows from one of three endpoints. A date tap is checked for
 * presale, stock and child availability, then dateSelectListener either submits or shows the route
 * layout. Submitting writes date, counts and prices into the shared arguments bundle, puts it on
 * the activity's own intent as the result and finishes, launching the fill-order screen when flag
 * is 4100.
 */
package com.alsaria.route.date.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.bean.RopHolidayTimePriceResponse;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.activity.HolidayTextPopActivity;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.date.pageid.RoutePageIdHelper;
import com.alsaria.route.date.view.dateCalendar.AdapterItem;
import com.alsaria.route.date.view.dateCalendar.HolidayDatePriceAdapterBuilder;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.DatePickerView;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * The date view, count steppers and submit flow all live in this fragment. Stepper and submit
 * clicks are routed through the single onClick below by view id.
 */
public class HolidayDateSelectAroundFragment extends LvmmBaseFragment implements View.OnClickListener {
    private TextView dateText, adultChildCountTv, childrenHintTv;
    private View adultPriceLayout, childPriceLayout, orderBookBottomLayout, childLayout;
    private View countLayout;
    private TextView detailClickTv;
    private LinearLayout layoutMulti;
    private LinearLayout layoutSingle;
    private TextView productNumTv;
    private TextView adultNumTv;
    private TextView childrenNumTv;
    private TextView routeTv;
    private ImageView productMinusIv;
    private ImageView productPlusIv;
    private ImageView adultMinusIv;
    private ImageView adultPlusIv;
    private ImageView childrenMinusIv;
    private ImageView childrenPlusIv;
    private TextView adultPriceTv;
    private TextView childPriceTv;
    private TextView productDetailTv;
    private TextView layoutSingleText;
    private LinearLayout countPriceLayout;
    private LinearLayout productNumberLayout;
    private LinearLayout productDetailLayout;
    private DatePickerView datePickerView;
    private LoadingLayout1 loadingLayout;
    /**
     * The bundle from getArguments; it is read once in readArguments and later written to as the
     * output carried back in the result intent under "bundle".
     */
    private Bundle arguments;
    /**
     * routeType selects the special-route flag, the analytics branch, the page id and the calendar
     * adapter style; realRouteType refines AROUNDLINE routes.
     */
    private String branchId = "", routeType, realRouteType;
    // 是否是酒店打包路线
    private boolean combHotelFlag = false;
    private String from;
    /**
     * Default adult and child counts passed in; they override the minimum only when they fall
     * inside the allowed range.
     */
    private int defaultAdult;
    private int defaultChild;
    private String productDestId;
    private String productId;
    /**
     * Holds the "productId" argument and is the product id sent with every price request;
     * productId above is set from the tapped price row instead.
     */
    private String productId2;
    private ArrayList<String> goodsIds;
    private String tntSellPackageId;
    private String combProductId;
    private boolean fromHolidayDetail = false;
    /**
     * Quantity bounds for shares, adults and children; when null the count sections are hidden and
     * every stepper click returns early.
     */
    private ClientQuantity clientQuantity;
    private boolean packageTypeFlag;
    private ActionBarView actionBar;
    /**
     * Starts as the "date" argument, so a returning user sees the earlier pick; each calendar tap
     * overwrites it before any validation runs.
     */
    private String selectedDate;
    private String branchType;
    private String saleId;
    private int baseAdultQuantity;
    private int baseChildQuantity;
    /**
     * Only the value 4100 changes behaviour: submitting then also starts HolidayFillOrderActivity.
     */
    private int flag = 0;
    private boolean hasApiFlight;
    /**
     * When true the multi-route layout with the route name is shown after a date pick; otherwise
     * the single layout is shown with its text hidden.
     */
    private boolean lineFlag = false;
    /**
     * Stays null until a successful response with a non-empty list; the submit button ignores taps
     * while it is null or empty.
     */
    private List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItems;
    /**
     * Product-level child flag from the response; when true the child section is hidden and
     * children are treated as not on sale for every date.
     */
    private boolean suppChildOnSaleFlag = false;
    /**
     * Text shown in the dialog opened from the child hint label.
     */
    private String extraInfo = "";
    // 特殊路线
    private boolean specialRouteFlag = false;
    /**
     * The value "nearby_package" switches on the nearby package mode, which has no stepper UI and
     * uses its own request and tap handler.
     */
    private String packageFront;
    private String supperGoodsId;
    private int bizCategoryId;
    private int subCategoryId;
    /**
     * Base URL for the route detail page; lineRouteId is appended to it when opened.
     */
    private String lineDetailUrl;
    private String lineRouteId;
    private String routeName;
    private boolean autoPackTransport;
    /**
     * When non-empty after a response, an action bar button opens it in a text popup.
     */
    private String remarks;
    /**
     * Web page opened instead of submitting when a tapped date is a presale date.
     */
    private String stampGroupsUrl;
    private String cmProductRangeType;
    private DateSelectListener dateSelectListener = new DateSelectListener() {
        // Runs after a date tap passes validation. Callers not from the holiday detail page simply
        // close. Otherwise normal routes submit right away: nearby packages and wine scenery
        // routes use submitDate because their counts were put into the bundle beforehand, other
        // normal routes use submitWithCounts. Special routes do not submit here; they reveal the
        // route layout and wait for the submit button.
        @Override
        public void onDateSelected() {
            if (fromHolidayDetail) {
                if (!specialRouteFlag) {
                    if ("nearby_package".equals(packageFront) || isWineSceneryRoute()) {
                        submitDate();
                    } else {
                        submitWithCounts();
                    }
                } else {
                    if (lineFlag) {
                        layoutMulti.setVisibility(View.VISIBLE);
                        layoutSingle.setVisibility(View.GONE);
                    } else {
                        layoutMulti.setVisibility(View.GONE);
                        layoutSingleText.setVisibility(View.GONE);
                        layoutSingle.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                getActivity().finish();
            }

        }
    };

    // 酒店预付券路线
    private boolean isWineSceneryRoute() {
        // True for a wine scenery subcategory on an around line, unless the caller is
        // "from_group_holiday". subCategoryId is boxed to a Long through a string so it can be
        // compared with the enum key.
        if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf("" + subCategoryId)) && HolidayUtils.isAroundLine(routeType) && !"from_group_holiday".equals(from)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 提交日期及份数、人数
     */
    private void submitWithCounts() {
        // Picks an analytics event name by route type, with AROUNDLINE split by realRouteType, and
        // logs it only when the chosen name is non-empty.
        if (!TextUtils.isEmpty(routeType)) {
            String eventName = "";
            if (routeType.equals("INBOUNDLINE")) {
                eventName = "";
            } else if (routeType.equals("OUTBOUNDLINE")) {
                eventName = "";
            } else if (routeType.equals("AROUNDLINE")) {
                if ("OUTBOUNDLINE".equals(realRouteType)) {
                    eventName = "";
                } else {
                    eventName = "";
                }
            }
            if (!TextUtils.isEmpty(eventName)) {
                Analytics.logEvent(getActivity(), eventName);
            }
        }


        // Without a picked date nothing is submitted; a toast asks the user to choose one.
        String date = selectedDate;
        if (StringUtils.isEmpty(date)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请选择游玩日期", 0);
            return;
        }
        // Counts are read as displayed text from the steppers, so whatever the user last set is
        // what is submitted.
        String productNum = productNumTv.getText().toString();
        String adultNum = adultNumTv.getText().toString();
        String childNum = childrenNumTv.getText().toString();
        // The activity's own launching intent is reused, so its original extras travel back with
        // the result alongside the "bundle" extra.
        Intent intent = getActivity().getIntent();
        if (flag == 4100) {
            intent.setClass(getActivity(), HolidayFillOrderActivity.class);
        }
        // allowUnLogin is added for every caller except "from_group_ticket" and
        // "from_group_holiday".
        if (!isFromGroupTicket(from)) {
            arguments.putBoolean("allowUnLogin", true);
        }
        arguments.putString("productNum", productNum);
        arguments.putString("adultNum", adultNum);
        arguments.putString("childNum", childNum);
        arguments.putString("tntSellPackageId", tntSellPackageId);
        // Finds the first price row whose spec date equals the picked date and copies its prices,
        // child flag and route id. If no row matches, those keys keep whatever the bundle already
        // held.
        for (RopHolidayTimePriceResponse.RopHolidayTimePriceItem item : priceItems) {
            if (!item.getSpecDate().equals(date)) {
                continue;
            }
            arguments.putString("childSellPrice", StringUtils.formatPrice(item.getChildSellPrice()));// 儿童单价
            arguments.putString("sellPrice", StringUtils.formatPrice(item.getSellPrice()));// 成人单价
            arguments.putString("isChildOnSaleFlag", "" + item.isChildOnSaleFlag());
            arguments.putBoolean("suppChildOnSaleFlag", suppChildOnSaleFlag);
            arguments.putString("lineRouteId", item.lineRouteId);// 路线id
            break;
        }
        arguments.putString("date", date);
        // setResult must come before finish so the caller receives RESULT_OK with this intent; for
        // flag 4100 the same intent, now aimed at the fill-order screen, is also started after
        // finishing.
        intent.putExtra("bundle", arguments);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        if (flag == 4100) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
        }
    }

    /**
     * 提交日期
     */
    private void submitDate() {
        // Same analytics choice as in submitWithCounts.
        if (!TextUtils.isEmpty(routeType)) {
            String eventName = "";
            if (routeType.equals("INBOUNDLINE")) {
                eventName = "";
            } else if (routeType.equals("OUTBOUNDLINE")) {
                eventName = "";
            } else if (routeType.equals("AROUNDLINE")) {
                if ("OUTBOUNDLINE".equals(realRouteType)) {
                    eventName = "";
                } else {
                    eventName = "";
                }
            }
            if (!TextUtils.isEmpty(eventName)) {
                Analytics.logEvent(getActivity(), eventName);
            }
        }

        String date = selectedDate;
        if (StringUtils.isEmpty(date)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请选择游玩日期", 0);
            return;
        }
        // Counts are not read from views here; they were put into the bundle by
        // initNearbyPackageParams or initPackageParams when the views were built.
        Intent intent = getActivity().getIntent();
        if (flag == 4100) {
            intent.setClass(getActivity(), HolidayFillOrderActivity.class);
        }
        if (!isFromGroupTicket(from)) {
            arguments.putBoolean("allowUnLogin", true);
        }
        // Beyond what submitWithCounts copies, the matching row also supplies stock and display
        // type.
        for (RopHolidayTimePriceResponse.RopHolidayTimePriceItem item : priceItems) {
            if (!item.getSpecDate().equals(date)) {
                continue;
            }
            arguments.putString("childSellPrice", StringUtils.formatPrice(item.getChildSellPrice()));// 儿童单价
            arguments.putString("sellPrice", StringUtils.formatPrice(item.getSellPrice()));// 成人单价
            arguments.putString("isChildOnSaleFlag", "" + item.isChildOnSaleFlag());
            arguments.putBoolean("suppChildOnSaleFlag", suppChildOnSaleFlag);
            arguments.putString("lineRouteId", item.lineRouteId);// 路线id
            arguments.putInt("stock", HolidayUtils.parseIntOrZero(item.getStock()));// 库存
            arguments.putString("displayType", item.getDisplayType());
            // For normal non-package routes, childNum is forced to "0" when either child flag
            // marks children as not on sale, so a pre-filled child count is not submitted for such
            // a date.
            if (!"nearby_package".equals(packageFront) && !combHotelFlag) {
                // 儿童不可售时儿童数传0
                if (suppChildOnSaleFlag || item.isChildOnSaleFlag())
                    arguments.putString("childNum", "0");
            }
            break;
        }
        arguments.putString("date", date);
        intent.putExtra("bundle", arguments);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        if (flag == 4100) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
        }
    }

    /**
     * Inbound and outbound lines are special routes; around lines and anything else stay normal.
     * It relies on readArguments having already set routeType.
     */
    private void initSpecialFlag() {
        if (HolidayUtils.isInboundLine(routeType)) {
            specialRouteFlag = true;
        } else if (HolidayUtils.isOutboundLine(routeType)) {
            specialRouteFlag = true;
        }
    }

    /**
     * readArguments must run first, since initSpecialFlag and every later step depend on the
     * fields it fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.readArguments();
        initSpecialFlag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_around_date_select_fragment, null);
        // The action bar is set up before the views; both read fields filled in onCreate.
        this.initActionBar();
        this.initViews(view);

        return view;
    }

    /**
     * Requires the fragment to have been given arguments; every field here comes from that bundle.
     */
    private void readArguments() {
        arguments = getArguments();
        branchId = arguments.getString("branchId");
        routeType = arguments.getString("routeType");
        realRouteType = arguments.getString("realRouteType");
        combHotelFlag = arguments.getBoolean("category_route_hotelcomb");
        from = arguments.getString("from");
        // The default counts are stored as longs in the bundle and narrowed to int here.
        defaultAdult = (int) arguments.getLong("from_holiday_default_adult");
        defaultChild = (int) arguments.getLong("from_holiday_default_child");
        productId2 = arguments.getString("productId");
        productDestId = arguments.getString("productDestId");
        String productName = arguments.getString("productName");
        goodsIds = (ArrayList<String>) arguments.getSerializable("goodsId");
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
        packageFront = arguments.getString("packageFront");
        supperGoodsId = arguments.getString("supperGoodsId");
        bizCategoryId = arguments.getInt("bizCategoryId");
        subCategoryId = arguments.getInt("subCategoryId");
        autoPackTransport = arguments.getBoolean("autoPackTransport");
        arguments.getBoolean("lineStructure");
        arguments.getString("shoppingUuid");
        stampGroupsUrl = arguments.getString("stampGroupsUrl");
        cmProductRangeType = arguments.getString("cmProductRangeType");

        // A date passed in is treated as already selected, both for the calendar highlight and for
        // refreshCountViews.
        selectedDate = arguments.getString("date");

        AppLogger.logInfo("DateSelectFragment initParams() branchId: " + branchId + ",,,routeType: " + routeType + ",,,realRouteType: " + realRouteType + ",,,isRoutCombHotel: " + combHotelFlag + ",,,from: " + from + ",,,defaultAdultBook: " + defaultAdult + ",,,defaultChildBook: "
                + defaultChild + ",,,productId: " + productId2 + ",,,productDestId: " + productDestId + ",,,productName: " + productName + ",,,goodsIds: " + goodsIds + ",,,tntSellPackageId: " + tntSellPackageId + ",,,combProductId: " + combProductId + ",,,isFromHolidayDetai: " + fromHolidayDetail
                + ",,,clientQuantity: " + clientQuantity + ",,,baseAdultQuantity: " + baseAdultQuantity + ",,,baseChildQuantity: " + baseChildQuantity + ",,,packageTypeFlag: " + packageTypeFlag + ",,,branchTypeStr: " + branchType + ",,,saleIdStr: " + saleId + ",,,flag: " + flag + ",,,hasApiFlight: " + hasApiFlight + ",,,lineFlag: " + lineFlag + ",,,packageFront: " + packageFront + ",,,supperGoodsId: " + supperGoodsId);
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        // The host activity must be an LvmmBaseActivity, or this cast fails.
        actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBar.showIcon();
        if (this.isFromHoliday(from)) {
            // With Java precedence this reads nearby_package OR (wine scenery AND around line).
            // Unlike isWineSceneryRoute it does not exclude "from_group_holiday" callers.
            if ("nearby_package".equals(packageFront) || EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf("" + subCategoryId)) && HolidayUtils.isAroundLine(routeType)) {// 周边打包
                actionBar.showTitle().setText("选择游玩日期");
            } else {
                actionBar.showTitle().setText(this.getResources().getString(R.string.date_select_product_title));
            }
        } else {
            // Callers outside the holiday flows get an empty title and an invisible first menu
            // item.
            actionBar.showTitle().setText("");
            actionBar.showMenuOne().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds one of three modes: nearby package with no count views, wine scenery with hidden
     * count containers, or the normal mode with visible steppers restored from the bundle.
     */
    private void initViews(View view) {
        datePickerView = (DatePickerView) view.findViewById(R.id.datePickerView);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        dateText = (TextView) view.findViewById(R.id.layout_date);
        ((Button) view.findViewById(R.id.submit_or_next_order)).setOnClickListener(this);
        adultChildCountTv = (TextView) view.findViewById(R.id.adult_child_count_tv);
        orderBookBottomLayout = view.findViewById(R.id.orderbook_bottom_layout);
        layoutMulti = (LinearLayout) view.findViewById(R.id.layout_multi);
        layoutSingle = (LinearLayout) view.findViewById(R.id.layout_single);
        layoutSingleText = (TextView) view.findViewById(R.id.layout_single_text);
        routeTv = (TextView) view.findViewById(R.id.layout_route);
        detailClickTv = (TextView) view.findViewById(R.id.layout_detail_click);
        detailClickTv.setOnClickListener(this);
        // In this mode initCountViews is never called, so the stepper views stay null. The
        // comb_get_date response path used for nearby packages does not touch them.
        if ("nearby_package".equals(packageFront)) {
            initNearbyPackageParams();
        } else if (isWineSceneryRoute()) {
            // The containers are hidden, but the count views are still created because the
            // response handler writes to the child hint and child layout.
            view.findViewById(R.id.contain_bottom).setVisibility(View.GONE);
            view.findViewById(R.id.contain_top).setVisibility(View.GONE);
            initCountViews(view);
            initPackageParams();
        } else {
            initCountViews(view);
            refreshCountViews();
        }
    }

    /**
     * Puts share and person counts straight into the bundle, since this mode has no steppers. A
     * minimum below 1 becomes 1. For example, base 2 adults and 1 child with minimum 3 gives
     * productNum "3", adultNum "6", childNum "3". clientQuantity must be non-null here.
     */
    private void initNearbyPackageParams() {
        orderBookBottomLayout.setVisibility(View.GONE);
        // 周边打包
        int minQuantity = clientQuantity.getMinQuantity();
        if (minQuantity < 1)
            minQuantity = 1;
        String adultNumTv = "" + baseAdultQuantity * minQuantity;
        String childrenNumTv = "" + baseChildQuantity * minQuantity;
        arguments.putString("productNum", "" + minQuantity);
        arguments.putString("adultNum", adultNumTv);
        arguments.putString("childNum", childrenNumTv);
        arguments.putString("tntSellPackageId", tntSellPackageId);
        arguments.putString("supperGoodsId", supperGoodsId);
    }

    /**
     * Pre-fills counts for wine scenery routes. Hotel packages scale the base counts by the
     * minimum share count, clamped to at least 1. Otherwise the defaults are used and productNum
     * stays "0".
     */
    private void initPackageParams() {
        orderBookBottomLayout.setVisibility(View.GONE);

        int minQuantity = 0;
        String adultNumTv, childrenNumTv;
        if (combHotelFlag) {// 打包路线
            // 成人、儿童数按份数计算
            minQuantity = clientQuantity.getMinQuantity();
            if (minQuantity < 1)
                minQuantity = 1;
            adultNumTv = "" + baseAdultQuantity * minQuantity;
            childrenNumTv = "" + baseChildQuantity * minQuantity;
        } else {
            adultNumTv = "" + defaultAdult;
            childrenNumTv = "" + defaultChild;
        }
        arguments.putString("productNum", "" + minQuantity);
        arguments.putString("adultNum", adultNumTv);
        arguments.putString("childNum", childrenNumTv);
        arguments.putString("tntSellPackageId", tntSellPackageId);
    }

    /**
     * Inflates the stepper block, hides the share and detail rows and sets the starting icons.
     * Normal routes put the block in the top container with a divider below it. Special routes put
     * a divider and then the block in the bottom container and add a question mark to the child
     * hint.
     */
    private void initCountViews(View view) {
        LinearLayout bottomView = (LinearLayout) view.findViewById(R.id.contain_bottom);
        LinearLayout topView = (LinearLayout) view.findViewById(R.id.contain_top);
        View countView = LayoutInflater.from(getActivity()).inflate(R.layout.data_select_contains_view, null);
        countPriceLayout = (LinearLayout) countView.findViewById(R.id.layout_count_price);
        productNumberLayout = (LinearLayout) countView.findViewById(R.id.product_number_layout);
        productNumberLayout.setVisibility(View.GONE);
        countLayout = countView.findViewById(R.id.layout_count);
        productDetailLayout = (LinearLayout) countView.findViewById(R.id.product_detail_layout);
        productDetailLayout.setVisibility(View.GONE);
        childLayout = countView.findViewById(R.id.child_layout);
        adultPriceLayout = countView.findViewById(R.id.adult_price_layout);
        childPriceLayout = countView.findViewById(R.id.child_price_layout);
        adultPriceTv = (TextView) countView.findViewById(R.id.adult_price_tv);
        childPriceTv = (TextView) countView.findViewById(R.id.child_price_tv);
        productNumTv = (TextView) countView.findViewById(R.id.tv_product_number);
        adultNumTv = (TextView) countView.findViewById(R.id.tv_adult_number);
        childrenNumTv = (TextView) countView.findViewById(R.id.tv_children_number);
        productMinusIv = (ImageView) countView.findViewById(R.id.img_product_minus);
        productMinusIv.setImageResource(R.drawable.comm_minus_ic_normal);
        productPlusIv = (ImageView) countView.findViewById(R.id.img_product_plus);
        productPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
        adultMinusIv = (ImageView) countView.findViewById(R.id.img_adult_minus);
        adultMinusIv.setImageResource(R.drawable.comm_minus_ic_normal);// 减号变淡
        adultPlusIv = (ImageView) countView.findViewById(R.id.img_adult_plus);
        childrenMinusIv = (ImageView) countView.findViewById(R.id.img_children_minus);
        childrenMinusIv.setImageResource(R.drawable.comm_minus_ic_normal);// 减号变淡
        childrenPlusIv = (ImageView) countView.findViewById(R.id.img_children_plus);
        TextView adultPriceTvQi = (TextView) countView.findViewById(R.id.adult_price_tv_qi);
        TextView childPriceTvQi = (TextView) countView.findViewById(R.id.child_price_tv_qi);
        childrenHintTv = (TextView) countView.findViewById(R.id.tv_children_textview);
        childrenHintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 儿童信息
                if (TextUtils.isEmpty(extraInfo)) {
                    // A null extraInfo becomes an empty string, so the dialog is given non-null
                    // text.
                    extraInfo = "";
                }
                RouteDialogs.showDialog(getActivity(), "", extraInfo, "", null);
            }
        });
        productDetailTv = (TextView) countView.findViewById(R.id.product_detail);
        ImageView dividerView = new ImageView(getActivity());
        // The divider is added as a full-width view one pixel high.
        dividerView.setBackgroundColor(getResources().getColor(R.color.color_cacaca));

        if (!specialRouteFlag) {// 普通路线
            topView.addView(countView);
            topView.addView(dividerView, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } else {// 特殊路线
            childrenHintTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_question_mark, 0);
            bottomView.addView(dividerView, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            bottomView.addView(countView);
        }
    }

    /**
     * Applies the default state first, then restores an earlier choice when a date and both counts
     * were passed in.
     */
    private void refreshCountViews() {
        if (arguments == null)
            return;
        refreshInitialState();
        String adultNumTv = arguments.getString("adultNum");
        String childrenNumTv = arguments.getString("childNum");
        String productNum = arguments.getString("productNum");
        // The displayed counts come from the bundle strings. The numbers parsed below only decide
        // which stepper icons look active.
        if (!TextUtils.isEmpty(selectedDate) && !TextUtils.isEmpty(adultNumTv) && !TextUtils.isEmpty(childrenNumTv)) {
            if (lineFlag) {
                layoutMulti.setVisibility(View.VISIBLE);
                layoutSingle.setVisibility(View.GONE);
            } else {
                layoutMulti.setVisibility(View.GONE);
                layoutSingleText.setVisibility(View.GONE);
                layoutSingle.setVisibility(View.VISIBLE);
            }
            dateText.setText(selectedDate);
            this.adultNumTv.setText(adultNumTv);
            this.childrenNumTv.setText(childrenNumTv);
            // Without quantity bounds the icons cannot be judged, so the method stops after
            // setting the texts.
            if (clientQuantity == null)
                return;
            int maxQuantity = clientQuantity.getMaxQuantity();
            int minQuantity = clientQuantity.getMinQuantity();
            // With a share count, an unparseable value falls back to the minimum. At or above the
            // maximum the plus dims; at or below the minimum the minus dims; in between both look
            // active.
            if (combHotelFlag && !TextUtils.isEmpty(productNum)) {// 有份数
                int productNumber = minQuantity;
                try {
                    productNumber = Integer.parseInt(productNum);
                } catch (NumberFormatException e) {
                    // 解析失败时用最小份数
                }
                productNumTv.setText(productNum);
                if (productNumber >= maxQuantity) {
                    productPlusIv.setImageResource(R.drawable.comm_plus_icon);
                    productMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
                } else if (productNumber <= minQuantity) {
                    productPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
                    productMinusIv.setImageResource(R.drawable.comm_minus_ic_normal);
                } else {
                    productPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
                    productMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
                }
            } else {// 无份数
                int maxAdultQuantity = clientQuantity.getMaxAdultQuantity();
                int minAdultQuantity = clientQuantity.getMinAdultQuantity();
                int maxChildQuantity = clientQuantity.getMaxChildQuantity();
                int minChildQuantity = clientQuantity.getMinChildQuantity();
                int adultNumber, childNumber;
                // Both numbers are parsed in one try, so a bad child value also resets the adult
                // number. The fallback is the minimum, or the default when the default lies above
                // the minimum and within the maximum; for example min 1, max 5, default 2 gives 2.
                try {
                    adultNumber = Integer.parseInt(adultNumTv);
                    childNumber = Integer.parseInt(childrenNumTv);
                } catch (NumberFormatException e) {
                    adultNumber = minAdultQuantity;
                    if (minAdultQuantity < defaultAdult && maxAdultQuantity >= defaultAdult)
                        adultNumber = defaultAdult;
                    childNumber = minChildQuantity;
                    if (minChildQuantity < defaultChild && maxChildQuantity >= defaultChild)
                        childNumber = defaultChild;
                }
                if (adultNumber >= maxAdultQuantity) {
                    adultPlusIv.setImageResource(R.drawable.comm_plus_icon);
                    adultMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
                } else if (adultNumber <= minAdultQuantity) {
                    adultPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
                    adultMinusIv.setImageResource(R.drawable.comm_minus_ic_normal);
                } else {
                    adultPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
                    adultMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
                }

                if (childNumber >= maxChildQuantity) {
                    childrenPlusIv.setImageResource(R.drawable.comm_plus_icon);
                    childrenMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
                } else if (childNumber <= minChildQuantity) {
                    childrenPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
                    childrenMinusIv.setImageResource(R.drawable.comm_minus_ic_normal);
                } else {
                    childrenPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
                    childrenMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The request starts only once the views exist, because the response callbacks write to
        // them.
        super.onActivityCreated(savedInstanceState);
        requestData();
    }

    // 初始化状态
    private void refreshInitialState() {
        // Holiday callers get the bottom bar only on special routes. Other callers have every
        // count section hidden.
        if (this.isFromHoliday(from)) {
            if (specialRouteFlag) {
                orderBookBottomLayout.setVisibility(View.VISIBLE);
            } else {
                orderBookBottomLayout.setVisibility(View.GONE);
            }
            // With no quantity bounds, all count sections are hidden and the stepper defaults
            // below are skipped.
            if (clientQuantity == null) {
                productNumberLayout.setVisibility(View.GONE);
                productDetailLayout.setVisibility(View.GONE);
                countPriceLayout.setVisibility(View.GONE);
                return;
            }
            adultPriceLayout.setVisibility(View.GONE);
            childPriceLayout.setVisibility(View.GONE);
            AppLogger.logInfo("...initBeforeRequestData()...isRoutCombHotel:" + combHotelFlag);
            // Hotel package: only the share stepper works, and its listeners are attached only
            // when the maximum exceeds the minimum. Adult and child pluses are dimmed because
            // those counts follow from shares; for example min 2 with base 2 adults and 1 child
            // shows 2 shares, 4 adults, 2 children.
            if (combHotelFlag) {// 打包路线
                // 份数
                if (clientQuantity.getMaxQuantity() > clientQuantity.getMinQuantity()) {
                    productPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
                    productMinusIv.setOnClickListener(this);
                    productPlusIv.setOnClickListener(this);
                } else {
                    productPlusIv.setImageResource(R.drawable.comm_plus_icon);
                }
                adultPlusIv.setImageResource(R.drawable.comm_plus_icon);
                childrenPlusIv.setImageResource(R.drawable.comm_plus_icon);
                productNumTv.setText(Integer.toString(clientQuantity.getMinQuantity()));
                String adultText = "" + baseAdultQuantity * clientQuantity.getMinQuantity();
                String childText = "" + baseChildQuantity * clientQuantity.getMinQuantity();
                adultNumTv.setText(adultText);
                childrenNumTv.setText(childText);
                productNumberLayout.setVisibility(View.VISIBLE);
                productDetailLayout.setVisibility(View.GONE);
                // The detail text is the base adult count, with the base child count appended
                // after it when that count is positive.
                String baseAdultQuantityText = "" + baseAdultQuantity;
                if (baseChildQuantity > 0) {// 有儿童
                    baseAdultQuantityText = "" + baseAdultQuantityText;

                    String baseChildQuantityText = "" + baseChildQuantity;
                    baseAdultQuantityText = baseAdultQuantityText + "" + baseChildQuantityText;
                }

                productDetailTv.setText(baseAdultQuantityText);
            } else {
                // 成人
                int minAdultQuantityText = clientQuantity.getMinAdultQuantity();
                if (clientQuantity.getMaxAdultQuantity() > clientQuantity.getMinAdultQuantity()) {
                    adultPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
                    adultMinusIv.setOnClickListener(this);
                    adultPlusIv.setOnClickListener(this);
                } else {
                    adultPlusIv.setImageResource(R.drawable.comm_plus_icon);
                }
                // 儿童
                int minChildText = clientQuantity.getMinChildQuantity();
                if (clientQuantity.getMaxChildQuantity() > clientQuantity.getMinChildQuantity()) {
                    childrenPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
                    childrenMinusIv.setOnClickListener(this);
                    childrenPlusIv.setOnClickListener(this);
                } else {
                    childrenPlusIv.setImageResource(R.drawable.comm_plus_icon);
                }
                if (minAdultQuantityText < defaultAdult && clientQuantity.getMaxAdultQuantity() >= defaultAdult) {
                    minAdultQuantityText = defaultAdult;
                    if (minAdultQuantityText > clientQuantity.getMinAdultQuantity()) {
                        adultMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
                    }
                }
                if (minChildText < defaultChild && clientQuantity.getMaxChildQuantity() >= defaultChild) {
                    minChildText = defaultChild;
                    if (minChildText > clientQuantity.getMinChildQuantity()) {
                        childrenMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
                    }
                }
                adultNumTv.setText(Integer.toString(minAdultQuantityText));
                childrenNumTv.setText(Integer.toString(minChildText));
                // Per-person mode hides the share row and the count layout and shows the product
                // detail row instead.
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
        // Refreshes the summary text once the counts above are set.
        updateCountText();// 更新人数信息
    }

    /**
     * Only holiday callers trigger a request; for other callers the calendar stays empty. Nearby
     * packages tag their response "comb_get_date". The other paths tag it with the default
     * endpoint's method name, so onDataResponse parses all three endpoints the same way.
     */
    private void requestData() {
        HttpRequestParams params = new HttpRequestParams();
        AppLogger.logInfo("DateSelectFragment  requestData() from:" + from + ",,,productId: " + productId2 + ",,,goodsIds: " + goodsIds + ",,,combProductId: " + combProductId + ",,,branchId: " + branchId);

        if (this.isFromHoliday(from)) {
            if ("nearby_package".equals(packageFront)) {
                params.addParam("productId", productId2);
                params.addParam("branchType", branchType);
                params.addParam("saleId", saleId);
                params.addParam("productDestId", productDestId);
                params.addParam("routeBizType", routeType);
                params.addParam("hasApiFlight", hasApiFlight + "");// 有api机票
                if (!StringUtils.isEmpty(tntSellPackageId))
                    params.addParam("packageId", tntSellPackageId);// 打包模板id
                // The goods id for nearby packages is read from the activity intent, not from the
                // argument bundle.
                if (StringUtils.isNotEmpty(getActivity().getIntent().getStringExtra("supperGoodsId"))) {
                    params.addParam("goodsId", getActivity().getIntent().getStringExtra("supperGoodsId"));
                }
                RoutePageIdHelper.putPageId(params, routeType, bizCategoryId, subCategoryId);

                loadingLayout.fetchData(RouteUrls.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE, params, new ApiCallback() {
                    @Override
                    public void onSuccess(String body) {
                        onDataResponse(body, "comb_get_date");
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        handleError(error);
                    }
                });
            } else {
                // Group holiday callers start from the sale-channel parameters kept in shared
                // preferences before the common parameters are added.
                if (!StringUtils.isEmpty(from) && from.equals("from_group_holiday"))
                    params = new HttpRequestParams(appendSaleParams(getActivity(), null));
                params.addParam("productId", productId2);
                params.addParam("branchType", branchType);
                params.addParam("saleId", saleId);
                params.addParam("productDestId", productDestId);
                params.addParam("routeBizType", routeType);
                params.addParam("hasApiFlight", hasApiFlight + "");// 有api机票
                if (!StringUtils.isEmpty(tntSellPackageId))
                    params.addParam("packageId", tntSellPackageId);// 打包模板id

                // Default endpoint, replaced by the special-sale endpoint for group holiday
                // callers, or by the auto-pack transport endpoint for other callers with
                // autoPackTransport. The two conditions never both apply.
                RouteUrls holidayRouteProductGroupDate = RouteUrls.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE;
                if ("from_group_holiday".equals(from)) {// 特卖、跟团
                    holidayRouteProductGroupDate = RouteUrls.HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE;
                }
                if (autoPackTransport && !"from_group_holiday".equals(from)) {// 自动打包交通
                    holidayRouteProductGroupDate = RouteUrls.HOLIDAY_AUTO_PACK_TRANSPORT_GET_GROUP_DATE;
                }
                // The page id uses realRouteType when the bundle has one and routeType otherwise.
                if (StringUtils.isNotEmpty(arguments.getString("realRouteType"))) {
                    RoutePageIdHelper.putPageId(params, arguments.getString("realRouteType"), bizCategoryId, subCategoryId);
                } else {
                    RoutePageIdHelper.putPageId(params, routeType, bizCategoryId, subCategoryId);
                }
                loadingLayout.fetchData(holidayRouteProductGroupDate, params, new ApiCallback() {
                    @Override
                    public void onSuccess(String body) {
                        onDataResponse(body, RouteUrls.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE.getMethod());
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        handleError(error);
                    }
                });
            }
        }
    }

    // 特卖使用参数
    private static Map<String, String> appendSaleParams(Context context, Map<String, String> params) {
        // Builds sale parameters from shared preferences. "groupbuy" adds channel, branch type and
        // sale id; "seckill" adds those plus the seckill key. Any other channel leaves the map
        // unchanged, and a null map is replaced by a new one first.
        if (params == null) {
            params = new HashMap<>();
        }
        String isSeckill = SharedPrefsUtil.getString(context, "saleChannel");
        String saleIdStr = SharedPrefsUtil.getString(context, "saleId");
        String branchTypeStr = SharedPrefsUtil.getString(context, "branchType");
        String seckillPkStr = SharedPrefsUtil.getString(context, "seckillPk");
        AppLogger.logInfo("map isSeckillStr:" + isSeckill + ",,,saleIdStr:" + saleIdStr + ",,,branchTypeStr:" + branchTypeStr + ",,,seckillPkStr:" + seckillPkStr);
        if ("groupbuy".equals(isSeckill)){// 团购
            params.put("saleChannel", "groupbuy");
            params.put("branchType", branchTypeStr);
            params.put("saleId", saleIdStr);
        } else if ("seckill".equals(isSeckill)) {// 秒杀
            params.put("saleChannel", "seckill");
            params.put("branchType", branchTypeStr);
            params.put("saleId", saleIdStr);
            params.put("seckillPk", seckillPkStr);
        }
        AppLogger.logInfo("map isSeckillStr params: " + params);
        return params;
    }

    @Override
    public void onClick(View v) {
        // Each stepper branch does the same thing: clamp the step, light the opposite button
        // because the value has just moved off that limit, write the number back and refresh the
        // summary.
        int id = v.getId();
        if (id == R.id.img_adult_minus) {// 成人 -
            if (clientQuantity == null)
                return;
            int minAdultQuantity = decreaseCount(adultNumTv, adultMinusIv, clientQuantity.getMinAdultQuantity());
            adultPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
            adultNumTv.setText(Integer.toString(minAdultQuantity));
            updateCountText();
        } else if (id == R.id.img_adult_plus) {// 成人 +
            if (clientQuantity == null)
                return;
            int maxAdultQuantity = increaseCount(adultNumTv, adultPlusIv, clientQuantity.getMaxAdultQuantity());
            adultMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
            adultNumTv.setText(Integer.toString(maxAdultQuantity));
            updateCountText();
        } else if (id == R.id.img_children_minus) {// 儿童 -
            if (clientQuantity == null)
                return;
            int minChild = decreaseCount(childrenNumTv, childrenMinusIv, clientQuantity.getMinChildQuantity());
            childrenPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
            childrenNumTv.setText(Integer.toString(minChild));
            updateCountText();
        } else if (id == R.id.img_children_plus) {// 儿童 +
            if (clientQuantity == null)
                return;
            int maxChildQuantity = increaseCount(childrenNumTv, childrenPlusIv, clientQuantity.getMaxChildQuantity());
            childrenMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
            childrenNumTv.setText("" + maxChildQuantity);
            updateCountText();
        } else if (id == R.id.img_product_minus) {// 份数 -
            if (clientQuantity == null)
                return;
            // Changing shares recomputes people from the base counts; for example base 2 adults
            // and 1 child going from 3 to 2 shares shows 4 adults and 2 children.
            int minProductQuantity = decreaseCount(productNumTv, productMinusIv, clientQuantity.getMinQuantity());
            productPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
            productNumTv.setText(minProductQuantity + "");
            adultNumTv.setText("" + baseAdultQuantity * minProductQuantity);
            childrenNumTv.setText("" + baseChildQuantity * minProductQuantity);
            updateCountText();
        } else if (id == R.id.img_product_plus) {// 份数 +
            if (clientQuantity == null)
                return;
            int maxProductQuantity = increaseCount(productNumTv, productPlusIv, clientQuantity.getMaxQuantity());
            productMinusIv.setImageResource(R.drawable.comm_minus_ic_pressed);
            productNumTv.setText(maxProductQuantity + "");
            adultNumTv.setText("" + baseAdultQuantity * maxProductQuantity);
            childrenNumTv.setText("" + baseChildQuantity * maxProductQuantity);
            updateCountText();
        } else if (id == R.id.submit_or_next_order) {// 提交
            // Submitting needs loaded price rows. Callers outside the holiday detail page just
            // close, with no result set.
            if (priceItems == null || priceItems.size() <= 0) {
                return;
            }
            if (fromHolidayDetail) {
                submitWithCounts();
            } else {
                getActivity().finish();
            }
        } else if (id == R.id.layout_detail_click) {// 日期判空，跳转webview
            // The detail page needs a date first, because the route id it opens comes from a date
            // tap.
            if (StringUtils.isEmpty(selectedDate)) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请选择游玩日期", 0);
                return;
            }
            openDetailPage();
        }
    }

    // 儿童数信息
    private void updateCountText() {
        // Hotel packages show the share count; other routes show the adult text followed directly
        // by the child text.
        if (combHotelFlag && adultChildCountTv != null) {
            adultChildCountTv.setText("" + productNumTv.getText().toString());
        } else {
            adultChildCountTv.setText("" + adultNumTv.getText().toString() + "" + childrenNumTv.getText().toString());
        }
    }

    /**
     * 更新价格
     */
    private void setPrice(String sellPrice, String childSellPrice, boolean childOnSaleFlag) {
        AppLogger.logInfo("...setPrice()...isRoutCombHotel:" + combHotelFlag + ",,,childOnSaleFlag:" + childOnSaleFlag + ",,,packageTypeFlag:" + packageTypeFlag);
        // Applies to per-person routes only. Child controls are enabled only when both the row's
        // child flag and suppChildOnSaleFlag are false. Otherwise the child steppers are disabled
        // and the count forced to 0.
        if (!combHotelFlag) {//成人、儿童
            adultPriceTv.setText("" + StringUtils.formatPrice(sellPrice));
            childPriceTv.setText("" + StringUtils.formatPrice(childSellPrice));
            if (!childOnSaleFlag && !suppChildOnSaleFlag) {// 儿童可售
                childrenHintTv.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                childrenMinusIv.setClickable(true);
                childrenPlusIv.setClickable(true);
                childLayout.setVisibility(View.VISIBLE);
                // 儿童数
                try {
                    // A child count of 0 on a date that allows children is raised to the minimum
                    // child quantity; a parse error is only printed.
                    int parseInt = Integer.parseInt(childrenNumTv.getText().toString());
                    if (parseInt == 0) {
                        childrenNumTv.setText("" + clientQuantity.getMinChildQuantity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Child stepper listeners are attached here as well, because children may first
                // become available through this date's price row.
                if (clientQuantity != null && clientQuantity.getMaxChildQuantity() > clientQuantity.getMinChildQuantity()) {
                    childrenPlusIv.setImageResource(R.drawable.comm_plus_ic_pressed);
                    childrenMinusIv.setOnClickListener(this);
                    childrenPlusIv.setOnClickListener(this);
                } else {
                    childrenPlusIv.setImageResource(R.drawable.comm_plus_icon);
                }
            } else {
                childrenMinusIv.setImageResource(R.drawable.comm_minus_ic_normal);
                childrenPlusIv.setImageResource(R.drawable.comm_plus_icon);
                childrenMinusIv.setClickable(false);
                childrenPlusIv.setClickable(false);
                childrenNumTv.setText("0");
                childrenHintTv.setTextColor(getActivity().getResources().getColor(R.color.color_999999));
                updateCountText();// 更新成人、儿童数
            }
        }
    }

    /**
     * Parses the shown count and adds one up to maxQuantity, dimming the plus once the limit is
     * reached. With max 3: 1 gives 2 with plus active, 2 gives 3 dimmed, 3 stays 3 dimmed.
     * Non-numeric text makes parseInt throw.
     */
    private int increaseCount(TextView tv, ImageView imageView, int maxQuantity) {
        int num = Integer.parseInt(tv.getText().toString());
        if (num >= maxQuantity) {
            imageView.setImageResource(R.drawable.comm_plus_icon);
            num = maxQuantity;
        } else {
            num++;
            if (num < maxQuantity) {
                imageView.setImageResource(R.drawable.comm_plus_ic_pressed);
            } else {
                imageView.setImageResource(R.drawable.comm_plus_icon);
                num = maxQuantity;
            }
        }
        return num;
    }

    /**
     * Mirror of increaseCount toward minQuantity. With min 1: 3 gives 2 with minus active, 2 gives
     * 1 dimmed, 1 stays 1 dimmed.
     */
    private int decreaseCount(TextView tv, ImageView imageView, int minQuantity) {
        int num = Integer.parseInt(tv.getText().toString());
        if (num <= minQuantity) {
            imageView.setImageResource(R.drawable.comm_minus_ic_normal);
            num = minQuantity;
        } else {
            num--;
            if (num > minQuantity) {
                imageView.setImageResource(R.drawable.comm_minus_ic_pressed);
            } else {
                imageView.setImageResource(R.drawable.comm_minus_ic_normal);
                num = minQuantity;
            }
        }
        return num;
    }

    /**
     * Dispatches on the tag given by requestData. The default tag drives the full per-person and
     * package flow; "comb_get_date" is the nearby package flow.
     */
    public void onDataResponse(String body, String method) {
        if (method.equals(RouteUrls.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE.getMethod())) {
            RopHolidayTimePriceResponse bean = JsonUtils.fromJson(body, RopHolidayTimePriceResponse.class);
            // A response that cannot be parsed or has no data returns at once, skipping the
            // remarks button set-up at the end as well.
            if (bean == null || bean.getData() == null) {
                return;
            }
            // Extra text, detail URL and remarks are kept even when the result code is not 1.
            extraInfo = bean.getData().extra;
            lineDetailUrl = bean.getData().lineDetailUrl;
            remarks = bean.getData().remarks;
            // With no extra text the child hint can no longer be tapped and loses its drawable.
            if (TextUtils.isEmpty(extraInfo)) {
                childrenHintTv.setClickable(false);
                childrenHintTv.setCompoundDrawables(null, null, null, null);
            }
            suppChildOnSaleFlag = bean.getData().suppChildOnSaleFlag;
            if (suppChildOnSaleFlag)
                childLayout.setVisibility(View.GONE);
            // The calendar is built only for result code 1 with a non-empty list.
            if (bean.getCode() == 1
                    && bean.getData().getList() != null
                    && bean.getData().getList().size() > 0) {
                priceItems = bean.getData().getList();

                bindPriceAdapter(priceItems, new HolidayDatePriceAdapterBuilder.OnDateSelectListener() {
                    @Override
                    public void onClick(AdapterItem selectedItem) {
                        // The date is stored before any check, so a tap rejected by the stock or
                        // child checks still replaces selectedDate.
                        selectedDate = selectedItem.getPriceItem().getDepartureDate();// 点击的日期
                        RopHolidayTimePriceResponse.RopHolidayTimePriceItem item = selectedItem.getPriceItem();

                        // Wine scenery around lines: presale dates open the presale page instead
                        // of submitting. Other dates pass a stock check that a stock of 0 skips.
                        // For example, defaults of 2 adults and 1 child against stock 2 are
                        // refused, while stock 0 lets the pick through.
                        if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(Long.valueOf("" + subCategoryId)) && HolidayUtils.isAroundLine(routeType)) {// 预付券路线
                            if ("PRESELL_NOW".equals(item.getDisplayType()) || "PRESELL_AFTER".equals(item.getDisplayType())) {
                                if (StringUtils.isNotEmpty(stampGroupsUrl)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", stampGroupsUrl);
                                    intent.putExtra("isShowActionBar", true);
                                    intent.putExtra("isShowCloseView", false);
                                    SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                                }
                            } else {
                                int stock = HolidayUtils.parseIntOrZero(item.getStock());// 库存
                                if (combHotelFlag) {
                                    if (clientQuantity.getMinQuantity() > stock && stock > 0) {
                                        RouteDialogs.showDialog(getActivity(), "", "库存不足，请重新选择日期!");
                                        return;
                                    }
                                } else {
                                    if (defaultAdult + defaultChild > stock && stock > 0) {
                                        RouteDialogs.showDialog(getActivity(), "", "库存不足，请重新选择日期!");
                                        return;
                                    }
                                }
                                lineRouteId = item.lineRouteId;
                                routeName = item.routeName;
                                if (dateSelectListener != null) {
                                    dateSelectListener.onDateSelected();
                                }
                            }
                        } else {
                            // Other routes: presale dates open the presale page and stop there.
                            if ("PRESELL_NOW".equals(item.getDisplayType()) || "PRESELL_AFTER".equals(item.getDisplayType())) {
                                if (StringUtils.isNotEmpty(stampGroupsUrl)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", stampGroupsUrl);
                                    intent.putExtra("isShowActionBar", true);
                                    intent.putExtra("isShowCloseView", false);
                                    SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                                }
                                return;
                            }
                            // 线路Id
                            lineRouteId = item.lineRouteId;
                            productId = item.getProductId();
                            routeName = item.routeName;
                            if (lineFlag) {
                                routeTv.setText("" + routeName);
                            }
                            // 儿童判断
                            String childrenNumStr = childrenNumTv.getText().toString();
                            int childrenNumInt = 0;
                            try {
                                childrenNumInt = Integer.parseInt(childrenNumStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // A date where children are not on sale is refused while the user has
                            // at least one child selected, except for hotel packages. For example,
                            // 1 child on such a date shows the dialog and nothing is submitted.
                            if ((item.isChildOnSaleFlag() || suppChildOnSaleFlag) && childrenNumInt > 0 && !combHotelFlag) {
                                RouteDialogs.showDialog(getActivity(), "", "" + item.getDepartureDate() + "儿童不可售，请重新选择日期！");
                            } else {
                                // 更新价格信息
                                setPrice(item.getSellPrice(), item.getChildSellPrice(), item.isChildOnSaleFlag());
                                if (dateSelectListener != null) {
                                    dateSelectListener.onDateSelected();
                                }
                            }
                        }

                    }
                });
            }
        } else if (method.equals("comb_get_date")) {
            // Nearby package response: it needs code 1 and a non-empty list. The tap handler never
            // touches the stepper views, which do not exist in this mode.
            RopHolidayTimePriceResponse holidayTimePriceResponse = JsonUtils.fromJson(body, RopHolidayTimePriceResponse.class);
            if (holidayTimePriceResponse != null
                    && holidayTimePriceResponse.getCode() == 1
                    && holidayTimePriceResponse.getData() != null
                    && CollectionUtils.isNotEmpty(holidayTimePriceResponse.getData().getList())) {
                priceItems = holidayTimePriceResponse.getData().getList();
                if (CollectionUtils.isNotEmpty(priceItems)) {
                    remarks = holidayTimePriceResponse.getData().remarks;
                    bindPriceAdapter(priceItems, new HolidayDatePriceAdapterBuilder.OnDateSelectListener() {
                        @Override
                        public void onClick(AdapterItem selectedItem) {
                            RopHolidayTimePriceResponse.RopHolidayTimePriceItem priceItem = selectedItem.getPriceItem();
                            // 设置选择的日期
                            selectedDate = priceItem.getDepartureDate();
                            if ("PRESELL_NOW".equals(priceItem.getDisplayType()) || "PRESELL_AFTER".equals(priceItem.getDisplayType())) {
                                if (StringUtils.isNotEmpty(stampGroupsUrl)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", stampGroupsUrl);
                                    intent.putExtra("isShowActionBar", true);
                                    intent.putExtra("isShowCloseView", false);
                                    SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                                }
                            } else {
                                int stock = HolidayUtils.parseIntOrZero(priceItem.getStock());// 库存
                                // Stock is checked against the minimum share count and skipped
                                // when stock is 0; for example min 2 with stock 1 is refused.
                                if (clientQuantity.getMinQuantity() > stock && stock > 0) {
                                    RouteDialogs.showDialog(getActivity(), "", "库存不足，请重新选择日期!");
                                    return;
                                }
                                lineRouteId = priceItem.lineRouteId;
                                routeName = priceItem.routeName;
                                if (dateSelectListener != null) {
                                    dateSelectListener.onDateSelected();
                                }
                            }
                        }
                    });
                }
            }
        }
        // Runs after either response branch, so the remarks button appears whenever a response
        // brought non-empty remarks.
        if (!StringUtils.isEmpty(remarks)) {
            actionBar.showRightButton().setText("");
            actionBar.showRightButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getActivity(), HolidayTextPopActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("firstContent", "");
                    intent.putExtra("secondContent", remarks);

                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
            });
        }
    }

    /**
     * Builds the calendar adapter asynchronously with the current selection, no auto-select and no
     * month headers. The adapter is attached in onNext and scrolled to the selected date; a build
     * error is only printed.
     */
    private void bindPriceAdapter(List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItems, HolidayDatePriceAdapterBuilder.OnDateSelectListener listener) {
        if (priceItems == null || priceItems.size() <= 0)
            return;
        new HolidayDatePriceAdapterBuilder(getActivity())
                .setSelectedDate(selectedDate)
                .setListener(listener)
                .setAutoSelect(false)
                .setShowMonthHeader(false)
                .loadAdapterAsync(priceItems, new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        BaseDatePriceAdapter adapter = (BaseDatePriceAdapter) o;
                        bindAdapter(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Helper on the subscriber, called from onNext to attach the adapter and
                    // scroll to its selected position.
                    public void bindAdapter(BaseDatePriceAdapter adapter) {
                        datePickerView.setAdapter(adapter);
                        datePickerView.scrollToPosition(adapter.getSelectedPosition());
                    }
                }, routeType);
    }

    /**
     * Opens the route detail page for the last accepted date tap by appending lineRouteId to the
     * detail URL. It does nothing when the response gave no URL.
     */
    public void openDetailPage(){
        if (StringUtils.isEmpty(lineDetailUrl)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("url", lineDetailUrl + lineRouteId);
        intent.putExtra("isShowActionBar", false);
        intent.putExtra("isShowCloseView", true);
        SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
    }

    /**
     * Request failures are only printed; the screen is left as it was.
     */
    public void handleError(Throwable error) {
        error.printStackTrace();
    }

    /**
     * "from_group_holiday" counts as a holiday caller here and also as a group ticket caller in
     * isFromGroupTicket.
     */
    public boolean isFromHoliday(String from) {
        if (!StringUtils.isEmpty(from)) {
            return from.equals("from_holiday") || from.equals("from_group_holiday");
        }
        return false;
    }

    public boolean isFromGroupTicket(String from) {
        if (!StringUtils.isEmpty(from)) {
            return from.equals("from_group_ticket") || from.equals("from_group_holiday");
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail link's icon is reset on every resume; detailClickTv exists only after
        // onCreateView has run.
        detailClickTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_top_show_more, 0, 0, 0);
    }

}
