/*
 * Lets a user pick a travel date, head counts and contact details for a holiday product, then
 * submit an intention order or go on to the order form. onCreateView reads arguments first, then
 * builds the login, date, people-count and contact sub-views. It must go in this order because
 * those views are built from the arguments bundle, routeFlags and subCategoryId that readArguments
 * fills. loadData then fetches date prices and the last contact in one paired load. The price
 * callback feeds the people-count and date views. Submitting either jumps to
 * HolidayFillOrderActivity with the arguments bundle enlarged by the selections, or for users who
 * are not logged in, first posts an anonymous order check backed by a session id and SMS code.
 */
package com.tellevio.android.holiday.abroad.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.tellevio.android.holiday.abroad.view.VerticalScrollView;
import com.tellevio.android.holiday.abroad.viewmodule.dateselect.DateSelectView;
import com.tellevio.android.holiday.abroad.viewmodule.dateselect.LoginView;
import com.tellevio.android.holiday.abroad.viewmodule.dateselect.OrderPeopleInfoView;
import com.tellevio.android.holiday.abroad.viewmodule.dateselect.PeopleNumSelectView;
import com.tellevio.android.holiday.activity.HolidayFillOrderActivity;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse;
import com.tellevio.android.holiday.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.bean.ProdLineRouteDetailVoList;
import com.alsaria.base.bean.ProdLineRouteVoList;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestCallback;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.user.login.LoginUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.ParamsBuilder;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.tellevio.android.model.Contacer;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayAbroadDateSelectFragment extends BaseFragment {

    private Context context;

    private LoadingLayout1 loadingLayout;
    private VerticalScrollView scrollView;

    // 登录
    private LinearLayout loginLayout;
    /**
     * Refreshed in every onResume.
     */
    LoginView loginView;

    // 日期
    private LinearLayout dateSelectLayout;
    /**
     * Built from the arguments bundle. TimePriceCallback fills its price items.
     */
    DateSelectView dateSelectView;

    // 人数
    private LinearLayout peopleNumLayout;
    /**
     * Built with routeFlags and subCategoryId, so parseRouteDetails must run before initViews.
     * Provides the selected date item, counts and stock check used on submit.
     */
    PeopleNumSelectView peopleNumSelectView;

    // 出行人区域
    private LinearLayout orderPeopleLayout;
    /**
     * Supplies the contact, session id and SMS code. onDestroy cancels its timer, and each
     * onResume updates its login state.
     */
    OrderPeopleInfoView orderPeopleInfoView;

    // 底部布局
    private LinearLayout bottomLayout;

    // 价格布局
    private TextView priceText;


    // 直接提交布局
    LinearLayout directSubmitLayout;

    LinearLayout chooseProductLayout;

    private Bundle arguments;
    private PageDataCache pageDataCache;

    // 价格
    double price;

    private String productId;
    private String productDestId;

    private String branchId;
    private String branchType;

    private boolean fromHolidayDetail;
    private String routeType;

    private ClientRouteProductVo.ClientQuantity clientQuantity;
    private String subCategoryId;
    private String saleId;
    private int baseAdultQuantity;
    private int baseChildQuantity;
    private boolean packageTypeFlag;
    private int adultDefault;
    private int childDefault;
    private String from;
    private String goodsId;
    private String tntSellPackageId;
    private String combProductId;
    private boolean categoryRouteHotelComb;
    int selectedIndex;
    private int flag = 0;
    private boolean hasApiFlight;
    private boolean lineFlag = false;

    String productName;
    String statusFlag = "N";

    // lineRouteId -> 该线路是否有明细
    private Map<String, Boolean> routeFlags = new HashMap<String, Boolean>();

    public PeopleNumSelectView getPeopleNumSelectView() {
        return peopleNumSelectView;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.holiday_abroad_date_select_fragment, container, false);
        context = getActivity();
        // The application-wide cache whose check-in date onDestroy clears.
        pageDataCache = ((LvmmApplication) getActivity().getApplicationContext()).pageDataCache;
        initTitleBar();
        readArguments();
        initViews(rootView);
        loadData();
        return rootView;
    }

    private void initTitleBar() {
        TitleBar titleBarView = new TitleBar((BaseActivity) getActivity(), true);
        titleBarView.getTitleView().setText("选择游玩日期和人数");
        titleBarView.setup();
        titleBarView.getRightView().setVisibility(View.INVISIBLE);
    }

    private void readArguments() {
        arguments = getArguments();
        branchId = arguments.getString("branchId");
        routeType = arguments.getString("routeType");
        categoryRouteHotelComb = arguments.getBoolean("category_route_hotelcomb");
        from = arguments.getString("from");
        // These defaults are stored as longs in the bundle and narrowed to int here.
        adultDefault = (int) arguments.getLong("from_holiday_default_adult");
        childDefault = (int) arguments.getLong("from_holiday_default_child");

        productId = arguments.getString("productId");
        productDestId = arguments.getString("productDestId");
        productName = arguments.getString("productName");
        goodsId = arguments.getString("goodsId");
        tntSellPackageId = arguments.getString("tntSellPackageId");
        combProductId = arguments.getString("combProductId");

        fromHolidayDetail = arguments.getBoolean("from_holiday_detail");

        clientQuantity = (ClientRouteProductVo.ClientQuantity) arguments.getSerializable("clientQuantity");
        baseAdultQuantity = arguments.getInt("baseAdultQuantity");
        baseChildQuantity = arguments.getInt("baseChildQuantity");
        packageTypeFlag = arguments.getBoolean("packageTypeFlag");
        branchType = arguments.getString("branchType");
        saleId = arguments.getString("saleId");
        flag = arguments.getInt("flag");
        hasApiFlight = arguments.getBoolean("hasApiFlight");

        lineFlag = arguments.getBoolean("lineFlag");

        // Runs after the other reads, so subCategoryId and routeFlags are ready before initViews
        // uses them.
        parseRouteDetails();

        if (Utils.isOutbound(routeType)) {
            EventTracker.trackViewWithArgs(getActivity(), CmViews.DATESELECT_PAV750, "出境游");
        }


    }

    private void initViews(View rootView) {
        if (null != rootView) {
            loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.loadingLayout);
            scrollView = (VerticalScrollView) rootView.findViewById(R.id.scrlRoot);

            loginLayout = (LinearLayout) rootView.findViewById(R.id.llLogin);
            dateSelectLayout = (LinearLayout) rootView.findViewById(R.id.llDateSelect);
            peopleNumLayout = (LinearLayout) rootView.findViewById(R.id.llPeopleNumSelect);
            orderPeopleLayout = (LinearLayout) rootView.findViewById(R.id.llOrderPeopleInfo);


            bottomLayout = (LinearLayout) rootView.findViewById(R.id.llBottomContainer);
            priceText = (TextView) rootView.findViewById(R.id.tvPrice);


            directSubmitLayout = (LinearLayout) rootView.findViewById(R.id.llDirectSubmit);
            chooseProductLayout = (LinearLayout) rootView.findViewById(R.id.llChooseProduct);

            // 登录
            loginLayout.addView((loginView = new LoginView(this, loginLayout)).getView());
            // 日期
            dateSelectLayout.addView((dateSelectView = new DateSelectView(this, dateSelectLayout, arguments)).getView());

            // 人数
            peopleNumLayout.addView((peopleNumSelectView = new PeopleNumSelectView(this, peopleNumLayout, arguments, routeFlags, subCategoryId)).getRootView());

            // 出行人信息
            orderPeopleLayout.addView((orderPeopleInfoView = new OrderPeopleInfoView(this, orderPeopleLayout)).getView());

            // Lets the scroll view take focus ahead of its children.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);
            scrollView.setOnTouchListener(new ScrollTouchListener(this));

            directSubmitLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DirectSubmitLayoutListener(this));

            directSubmitLayout.setOnClickListener(new DirectSubmitClickListener(this));
            chooseProductLayout.setOnClickListener(new ChooseProductClickListener(this));

        }
    }

    private void loadData() {
        CmsConstants.ApiEndpointType apiEndpointType = CmsConstants.ApiEndpointType.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE;
        // Group-holiday entry uses the special-sale date endpoint instead of the regular product
        // date endpoint.
        if (isGroupHoliday()) {
            apiEndpointType = CmsConstants.ApiEndpointType.HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE;
        }
        // Sends both requests through the loading layout. Each request has its own parameter set
        // and callback.
        loadingLayout.loadPair(apiEndpointType, CmsConstants.ApiEndpointType.HOLIDAY_LAST_CONTACT, buildPriceParams(), buildContactParams(),
                new TimePriceCallback(), new LastContactCallback(this));
    }

    private RequestParams buildPriceParams() {
        RequestParams params = new RequestParams();
        // Group-holiday requests start from the parameters built by ParamsBuilder instead of an
        // empty set, then add the same product fields.
        if (StringUtils.isNotEmpty(from) && from.equals("from_group_holiday")) {
            params = new RequestParams(ParamsBuilder.build((Context) getActivity(), (Map) null));
        }
        params.put("productId", productId);
        params.put("branchType", branchType);
        params.put("saleId", saleId);
        params.put("productDestId", productDestId);
        params.put("routeBizType", routeType);
        params.put("hasApiFlight", hasApiFlight + "");

        // packageId is sent only when a package id was passed in.
        if (StringUtils.isNotEmpty(tntSellPackageId)) {
            params.put("packageId", tntSellPackageId);
        }

        return params;
    }

    private RequestParams buildContactParams() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        // The stored sale channel is added only for group-holiday entry and only when it is
        // non-empty.
        if (!StringUtils.isEmpty(from) && from.equals("from_group_holiday")) {
            // 渠道id
            String saleChannel = SharedPrefsUtil.getString(context, "saleChannel");
            if (StringUtils.isNotEmpty(saleChannel)) {
                params.put("saleChannel", saleChannel);
            }
        }
        return params;
    }

    class TimePriceCallback extends RequestCallback {

        @Override
        public void onSuccess(String content) {
            LogUtil.log(content);
            RopHolidayTimePriceResponse response = JsonUtil.fromJson(content, RopHolidayTimePriceResponse.class);

            // A null response or null data leaves both views untouched. The child explanation,
            // child visibility and route link are set before the date view refreshes.
            if (null != response && null != response.getData()) {
                String extra = response.getData().extra;
                boolean suppChildOnSaleFlag = response.getData().suppChildOnSaleFlag;
                String lineDetailUrl = response.getData().lineDetailUrl;
                peopleNumSelectView.setChildExplainUrl(extra);
                peopleNumSelectView.setChildHidden(suppChildOnSaleFlag);
                peopleNumSelectView.setRouteUrl(lineDetailUrl);

                // 价格列表
                if (null != response.getData().getList() && response.getData().getList().size() > 0) {
                    List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> timePrices = response.getData().getList();
                    dateSelectView.setPriceItems(timePrices);
                }
                dateSelectView.setMode(14);
                dateSelectView.refresh();
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
        }

    }

    final void submitIntention() {
        // Short-circuit order: the contact is validated only after the stock check passes.
        if (peopleNumSelectView.checkStock() && orderPeopleInfoView.validateContact()) {
            showLoadingDialog();

            RequestParams params = new RequestParams();


            params.put("productId", productId);
            params.put("productDestId", productDestId);
            params.put("productName", productName);
            params.put("routeBizType", routeType);

            // 联系人信息
            params.put("contactsName", orderPeopleInfoView.getContact().name);
            params.put("tel", orderPeopleInfoView.getContact().number);
            params.put("email", orderPeopleInfoView.getContact().email);

            // 游玩时间
            params.put("travelTime", peopleNumSelectView.getSelectedItem().getSpecDate());
            params.put("adultCounts", peopleNumSelectView.getAdultCount());
            params.put("childrenCounts", peopleNumSelectView.getChildCount());

            RequestSender.sendRequest(getActivity(), CmsConstants.ApiEndpointType.COMMIT_INTENTION_ORDER, params, new IntentionOrderCallback(this));
        }
    }


    /**
     * The exact start-price notice is shown all in white. Any other text becomes "总额:￥" plus the
     * text, with the 3-character prefix white and the rest sized at 18dp. For example, "1200"
     * gives "总额:￥1200": white covers 0 to 3 and the size span covers 3 to 8.
     */
    public void showPrice(String priceText, double price) {
        this.price = price;
        if ("以上价格均为起价".equals(priceText)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
            builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, priceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            this.priceText.setText(builder);
        } else {
            String price_ = "总额:" + "￥" + priceText;
            SpannableStringBuilder builder = new SpannableStringBuilder(price_);
            builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, "总额:".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(com.tellevio.android.Utils.Utils.dpToPx(getActivity(), 18.0F)), "总额:".length(), price_.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            this.priceText.setText(builder);
        }
    }

    /**
     * 提交订单
     */
    final void submitOrder() {
        // Both checks must pass. Logged-in users go straight to the order form.
        if (peopleNumSelectView.checkStock() && orderPeopleInfoView.validateContact()) {
            if (LoginUtil.isLoggedIn(getActivity())) {
                jumpToFillOrder();
            } else {
                showLoadingDialog();

                final RequestParams params = new RequestParams();

                // 匿名下单，校验session
                if (StringUtils.isEmpty(orderPeopleInfoView.getSessionId())) {
                    orderPeopleInfoView.requestSession();
                } else {
                    params.put("lvsessionid", orderPeopleInfoView.getSessionId());
                    if (null != orderPeopleInfoView) {
                        Contacer contacer = orderPeopleInfoView.getContact();
                        if (null != contacer) {
                            params.put("contactMobile", contacer.number);
                        }
                        params.put("msgAuthCode", orderPeopleInfoView.getSmsCode());
                    }
                    params.put("routeBizType", routeType);
                    params.put("productDestId", productDestId);

                    RequestSender.executeRequest(getActivity(), CmsConstants.ApiEndpointType.HOLIDAY_ORDER_INFO_ANONYMOUS, params, new AnonymousOrderCallback(this));
                }
            }
        }
    }

    /**
     * 跳转到填写订单页面
     */
    final void jumpToFillOrder() {
        // Writes the selections into the fragment's own arguments bundle, then passes that whole
        // bundle under "bundle". The counts are stored as strings.
        Intent intent = new Intent(getActivity(), HolidayFillOrderActivity.class);

        // adult,child,productNum
        if (null != peopleNumSelectView) {
            arguments.putString("adultNum", peopleNumSelectView.getAdultCount());
            arguments.putString("childNum", peopleNumSelectView.getChildCount());
            arguments.putString("productNum", peopleNumSelectView.getNumberCount());
        }

        // date,lineRouteId
        RopHolidayTimePriceResponse.RopHolidayTimePriceItem selectedItem = peopleNumSelectView.getSelectedItem();
        // Date and lineRouteId are added only when a date item is selected.
        if (null != selectedItem) {
            arguments.putString("date", selectedItem.getSpecDate());
            arguments.putString("lineRouteId", selectedItem.lineRouteId);
        }

        // 联系人信息
        if (null != orderPeopleInfoView) {
            arguments.putSerializable("contacer", orderPeopleInfoView.getContact());
        }

        // 未登录
        arguments.putBoolean("allowUnLogin", true);

        intent.putExtra("bundle", arguments);

        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results with request code 1 go to the contact view.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            orderPeopleInfoView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 解析routeDetail，记录各线路是否有明细
     */
    private void parseRouteDetails() {
        if (null != arguments) {
            List<ProdLineRouteVoList> routeDetails = (List<ProdLineRouteVoList>) arguments.getSerializable
                    ("routeDetail");
            if (null != routeDetails && routeDetails.size() > 0) {

                for (ProdLineRouteVoList routeVo : routeDetails) {
                    List<ProdLineRouteDetailVoList> routeDetailList = routeVo.getProdLineRouteDetailVoList();
                    if (null == routeDetailList || routeDetailList.size() <= 0) {
                        routeFlags.put(routeVo.lineRouteId, false);
                    } else {
                        routeFlags.put(routeVo.lineRouteId, true);
                    }
                }
            }
            subCategoryId = arguments.getString("subCategoryId");
            // Clears the route list from the bundle after parsing, so jumpToFillOrder does not
            // pass it on to the next screen.
            arguments.putSerializable("routeDetail", null);
        }
    }

    public boolean isGroupHoliday() {
        // Argument-order equals is safe when from is null, which then counts as not a group
        // holiday.
        return "from_group_holiday".equals(from);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads login state each time the screen returns to the foreground, for example after a
        // login screen closes.
        loginView.refresh();
        orderPeopleInfoView.updateLoginState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared check-in date so it does not carry over to the next screen that reads
        // the cache.
        pageDataCache.setCheckIndate(null);
        if (null != orderPeopleInfoView) {
            orderPeopleInfoView.cancelTimer();
        }
    }

}
