/*
 * Lets the user pick, type or cancel a coupon for an order, and exchange points for a coupon when
 * the balance allows, then hands the choice back to the calling activity. onCreate copies the
 * fragment arguments into fields and picks the list endpoint from the "from" value.
 * couponParameter is kept in a static field that the nested listener classes also read.
 * onCreateView must build in order: couponContainer before the exchange header that styles it, and
 * setupListView before loadingLayout or adjustListHeight are used; then it starts the list
 * request. requestFinished routes replies by URL path: list replies go to parseCouponList, and
 * exchange replies lead to computeCouponPrice with the returned code. The listener classes swap
 * one another onto the buttons to toggle between using and cancelling, and finishWithResult
 * returns usedCouponId, isEditCoupon and operateCoupon with result code 104.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.UserUtil;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.UseCouponListAdapter;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.business.LvmmBusiness;
import com.alsaria.base.bean.BasisModel;
import com.tellevio.android.model.MineCouponInfo;
import com.tellevio.android.model.ParameterForUseCoupon;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.view.MyScrollView;
import com.tellevio.android.vo.CmViews;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The fragment is its own list scroll listener, locking or unlocking the outer MyScrollView as the
 * list reaches its end or top; the two pull-to-refresh callbacks below are empty.
 */
public class UseCouponFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2
{
    private PullToRefreshListView pullToRefreshList;
    private ListView             couponListView;
    private ActionBarView        actionBar;
    /**
     * Public so EditTextWatcher, CancelUseCoupon and UseCoupon can read or reset the typed code at
     * click time.
     */
    public EditText              couponCodeInput;
    Button                       useButton;
    UseCouponListAdapter         couponAdapter;
    MyScrollView                 scrollView;
    LinearLayout                 couponContainer;
    private LinearLayout         exchangeContainer;

    /**
     * Static, so it is shared by every instance of this fragment and read by the nested listeners
     * through the class name; set in onCreate from the "parameterForUseCoupon" argument.
     */
    static ParameterForUseCoupon couponParameter;
    private LoadingLayout1       loadingLayout;
    private List<MineCouponInfo.MineCouponData> couponDataList;

    private TextView             tipText;

    private LayoutInflater       inflater;
    /**
     * Code of the coupon currently chosen; filled from couponParameter in onCreateView, set to ""
     * by the cancel listeners and sent back as "sendCouponCode".
     */
    public String                usedCouponId      = "";
    /**
     * True when the chosen code was typed (action 100002, or a used code missing from the returned
     * list), false after an exchange or a 100003 pick.
     */
    public boolean               isEditCoupon      = false;
    public String                couponCode        = "";
    /**
     * Point balance taken from a successful exchange reply.
     */
    public String                pointBalance      = "";

    /**
     * Taken from the arguments and reused for every price request; computeCouponPrice creates it
     * when absent and adds couponCode, version and packageId, so keys from earlier calls stay in
     * it.
     */
    public RequestParams         requestParams;
    //查询用户优惠券的接口地址
    Urls.UrlEnum                 listUrl           = null;
    private LinearLayout         headerLayout;
    /**
     * hasCoupons and canExchange together decide the empty message in parseCouponList and the list
     * height in adjustListHeight.
     */
    private boolean              hasCoupons;
    private boolean              canExchange;
    private DisplayMetrics       displayMetrics;
    private String               tntSellPackageId;
    /**
     * Passed back as given in the arguments unless a cancel listener sets it to true.
     */
    boolean                      operateCoupon;
    /**
     * The "from" argument; it selects the list endpoint, the tracked view and the price endpoint.
     */
    String                       fromPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments must be non-null and hold "parameterForUseCoupon", since onCreateView and
        // onResume use couponParameter without a check.
        couponParameter = (ParameterForUseCoupon) bundle.getParcelable("parameterForUseCoupon");
        requestParams = (RequestParams) bundle.getSerializable("requestParams");
        // Sent as packageId with each price request, but only when non-empty.
        tntSellPackageId = bundle.getString("tntSellPackageId");
        operateCoupon = bundle.getBoolean("operateCoupon");
        fromPage = bundle.getString("from");

        // The list endpoint is fixed here once, and loadCouponList sends to it from onCreateView.
        listUrl = chooseListUrl();

        // TRACKER
        trackViewForSource(fromPage);
    }

    /**
     * Maps the "from" value to the coupon list endpoint. For example "from_group_ship" gives
     * MINE_GET_SHIP_COUPON_LIST and "from_ticket_input_order" gives MINE_GET_TICKET_COUPON_LIST,
     * while null, "" or any unlisted value falls back to GET_USER_COUPON_LIST, the same as the
     * holiday values.
     */
    private Urls.UrlEnum chooseListUrl() {
        Urls.UrlEnum url = Urls.UrlEnum.GET_USER_COUPON_LIST;

        if (!StringUtils.isEmpty(fromPage) && (fromPage.equals("from_ticket") || fromPage.equals("from_group_ticket") || fromPage.equals("from_ticket_input_order"))) {
            url = Urls.UrlEnum.MINE_GET_TICKET_COUPON_LIST;
        } else if (!StringUtils.isEmpty(fromPage) && (fromPage.equals("from_ship") || fromPage.equals("from_group_ship"))) {
            url = Urls.UrlEnum.MINE_GET_SHIP_COUPON_LIST;
        } else if (!StringUtils.isEmpty(fromPage) && (fromPage.equals("from_holiday") || fromPage.equals("from_group_holiday") || fromPage.equals("from_holiday_input_order"))) {
            url = Urls.UrlEnum.GET_USER_COUPON_LIST;
        }

        return url;
    }

    /**
     * Records a page view only for ticket, ship or holiday sources; an empty or unlisted "from"
     * records nothing.
     */
    private void trackViewForSource(String fromPage) {
        if (!StringUtils.isEmpty(fromPage)) {
            if (!StringUtils.isEmpty(fromPage) && (fromPage.equals("from_ticket") || fromPage.equals("from_group_ticket") || fromPage.equals("from_ticket_input_order"))) {
                Utils.trackView(getActivity(), CmViews.USECOUPON_TICKET);
            } else if (!StringUtils.isEmpty(fromPage) && (fromPage.equals("from_ship") || fromPage.equals("from_group_ship"))) {
                Utils.trackView(getActivity(), CmViews.USECOUPON_SHIP);
            } else if (!StringUtils.isEmpty(fromPage) && (fromPage.equals("from_holiday") || fromPage.equals("from_group_holiday") || fromPage.equals("from_holiday_input_order"))) {
                Utils.trackView(getActivity(), CmViews.USECOUPON_HOLIDAY);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        this.inflater = inflater;

        // The inflated MyScrollView is the fragment's root view, and onScrollStateChanged toggles
        // its scrolling.
        scrollView = (MyScrollView) inflater.inflate(R.layout.use_coupon_fragment, container, false);
        scrollView.setVerticalScrollBarEnabled(false); // 隐藏滚动条
        scrollView.setOnTouchListener(new ScrollTouchListener(this));

        couponCodeInput = (EditText) scrollView.findViewById(R.id.coupon_input_edit);
        couponCodeInput.clearFocus();
        useButton = (Button) scrollView.findViewById(R.id.input_coupon_use);
        // The text captured here is the box's initial content, but action 100002 rereads the box
        // on each click, so the code typed later is the one priced.
        useButton.setOnClickListener(new UseCoupon(this, getActivity(), couponCodeInput.getText().toString(), "100002", UseCouponFragment.this));

        // Seeds the chosen code; it stays as passed in until a cancel listener or setUsedCouponId
        // changes it.
        usedCouponId = couponParameter.getUsedCouponId();
        if (couponParameter.getIsEditCoupon() && couponParameter.getUsedCouponId() != null && couponParameter.getUsedCouponId().trim().length() > 0) {
        }

        headerLayout = (LinearLayout) inflater.inflate(R.layout.coupon_headerview, null);
        // Inflated before the exchange header because buildExchangeLayout sets this container's
        // background.
        couponContainer = (LinearLayout) inflater.inflate(R.layout.coupon, null);

        addExchangeLayout(headerLayout);

        // 配置是否支持积分兑换
        if ((couponParameter.getCouponPoint() != null && couponParameter.getCouponPoint().trim().length() > 0 && Double.parseDouble(couponParameter.getCouponPoint()) > 0.0)
                && Double.parseDouble(couponParameter.getUserpoint()) >= Double.parseDouble(couponParameter.getCouponPoint())) {
            // Exchange is offered only when the coupon costs a positive number of points and the
            // user has at least that many: couponPoint "500" with userpoint "800" gives true,
            // while "500" with "300", or a couponPoint of "0" or empty, gives false.
            canExchange = true;
        } else {
            canExchange = false;
        }
        // Assigns loadingLayout, couponAdapter and displayMetrics, so it must run before the
        // visibility block below and before loadCouponList.
        setupListView(scrollView, headerLayout);

        if (canExchange) {
            exchangeContainer.setVisibility(View.VISIBLE);
            loadingLayout.setForceSuccess(false);
        } else {
            exchangeContainer.setVisibility(View.GONE);
            loadingLayout.setForceSuccess(true);
        }

        actionBar = new ActionBarView((BaseFragMentActivity) getActivity(), true);
        actionBar.getLeftIcon();
        actionBar.getTitleView().setText("使用优惠券");
        actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
        actionBar.getLeftIcon().setOnClickListener(new ActionBarBackListener(this));

        tipText = (TextView) scrollView.findViewById(R.id.coupon_tip_txt);

        // 获取用户优惠券列表
        loadCouponList();

        return scrollView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        S.log("onResume is:" + couponParameter.getUsedCouponId());

        if (couponParameter.getIsEditCoupon() && couponParameter.getUsedCouponId() != null && couponParameter.getUsedCouponId().trim().length() > 0) {
        }

    }

    /**
     * 配置积分兑换优惠券
     */
    private void addExchangeLayout(View view)
    {

        // The container lives in the header view that setupListView adds to the list, so the
        // exchange row scrolls with the coupons.
        exchangeContainer = (LinearLayout) view.findViewById(R.id.coupon_exchange_container);
        LinearLayout exChangeLayout = buildExchangeLayout();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        exchangeContainer.addView(exChangeLayout, params);
    }

    /**
     * Builds the points exchange row with its price text, current points and a use or cancel
     * control. The label is chosen first and the listeners are then picked by comparing that
     * label, so the two must stay in step. For example, a usedCouponId "C1" equal to the exchange
     * code "C1" shows 取消使用 with CancelUseCouponForExChange; anything else, including an empty used
     * code, shows 使用 with action 100001.
     */
    private LinearLayout buildExchangeLayout()
    {

        LinearLayout exchangeCoupon = (LinearLayout) inflater.inflate(R.layout.exchange_coupon_layout, null);

        TextView name = (TextView) exchangeCoupon.findViewById(R.id.coupon_name_txt);
        name.setText("积分换优惠券");

        TextView couponPriceAndPoint = (TextView) exchangeCoupon.findViewById(R.id.coupon_pointandprice);
        // Renders the point cost, then the money value inside a coloured font tag, through
        // Html.fromHtml.
        couponPriceAndPoint.setText(Html.fromHtml(couponParameter.getCouponPoint() + "积分兑换" + "<font color=\"#f3007a\">¥" + couponParameter.getExchangeMoney() + "</font>" + "元优惠券"));

        LinearLayout tyLheader = (LinearLayout) exchangeCoupon.findViewById(R.id.pingyang_ticket_layout);
        tyLheader.setVisibility(View.GONE);
        TextView point = (TextView) exchangeCoupon.findViewById(R.id.coupon_pointnum);
        point.setText("您当前的积分为" + couponParameter.getUserpoint() + "分");

        final TextView useCoupon = (TextView) exchangeCoupon.findViewById(R.id.coupon_useCoupon_txt);
        RelativeLayout relativeLayout = (RelativeLayout) exchangeCoupon.findViewById(R.id.coupon_click_layout);
        Drawable drawable = null;

        if (couponParameter.getUsedCouponId() != null && couponParameter.getUsedCouponId().trim().length() > 0) {
            if (couponParameter.getUsedCouponId().equals(couponParameter.getIntro_couponCode())) {
                useCoupon.setText("取消使用");
                drawable = getResources().getDrawable(R.drawable.coupon_cancel_use_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            } else {
                useCoupon.setText("使用");
                drawable = getResources().getDrawable(R.drawable.coupon_use_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        } else {
            useCoupon.setText("使用");
            drawable = getResources().getDrawable(R.drawable.coupon_use_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        // The label and the whole row get the same listener type, so a tap anywhere on the row
        // acts like a tap on the label.
        if (useCoupon.getText().toString().equals("使用")) {
            SDKUtil.setBackground(couponContainer, null);
            useCoupon.setOnClickListener(new UseCoupon(this, getActivity(), couponParameter.getIntro_couponCode(), "100001", UseCouponFragment.this));
            relativeLayout.setOnClickListener(new UseCoupon(this, getActivity(), couponParameter.getIntro_couponCode(), "100001", UseCouponFragment.this));
        } else if (useCoupon.getText().toString().equals("取消使用")) {
            couponContainer.setBackgroundResource(R.drawable.coupon_selected_bg);
            useCoupon.setOnClickListener(new CancelUseCouponForExChange(this));
            relativeLayout.setOnClickListener(new CancelUseCouponForExChange(this));
        }

        return exchangeCoupon;
    }

    private void setupListView(ScrollView scrollContainer, View headerView)
    {

        // The pull-to-refresh list is not attached here; it is added to loadingLayout on the first
        // list reply or failure.
        pullToRefreshList = (PullToRefreshListView) inflater.inflate(R.layout.activity_pull_to_refresh_listview, null);
        couponListView = (ListView) pullToRefreshList.getRefreshableView();
        couponListView.setDivider(new ColorDrawable(getResources().getColor(R.color.horizontal_line_color)));
        couponListView.setDividerHeight(1);
        // Added before setAdapter, which ListView requires before API 19.
        couponListView.addHeaderView(headerView);
        couponListView.setVerticalScrollBarEnabled(true);
        couponListView.setOnTouchListener(new ListTouchListener(this));

        displayMetrics = new DisplayMetrics();
        // Screen metrics are read once here; adjustListHeight uses them, so it must not run before
        // this method.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        loadingLayout = (LoadingLayout1) scrollContainer.findViewById(R.id.common_loadinglayout);
        // 构造adapter
        couponAdapter = new UseCouponListAdapter(getActivity(), couponParameter.getUsedCouponId(), this);

        pullToRefreshList.setOnScrollListener((AbsListView.OnScrollListener) this);
    }

    /**
     * Dispatches a reply by comparing url with each endpoint's raw path; the three list endpoints
     * share one parser, and replies for any other path are ignored.
     */
    public void requestFinished(String response, String url)
    {

        S.log("response is:" + response);
        if (url.equals(Urls.UrlEnum.MINE_GET_TICKET_COUPON_LIST.getRawPath()) || url.equals(Urls.UrlEnum.GET_USER_COUPON_LIST.getRawPath()) || url.equals(Urls.UrlEnum.MINE_GET_SHIP_COUPON_LIST.getRawPath())) {
            parseCouponList(response);
        } else if (url.equals(Urls.UrlEnum.MINE_COUPON_POINT_CHANGE.getRawPath())) {
            dismissLoadingDialog();
            try {
                BasisModel model = BasisModel.parseFromJson(response);
                // Code "1" means the exchange succeeded: the returned coupon code is priced at
                // once, which opens a new loading dialog, and the new point balance is stored.
                // Other codes show the server's message.
                if (model.code.equals("1")) {
                    computeCouponPrice(model.data.code);
                    pointBalance = model.data.point;
                } else {
                    // 兑换异常
                    Utils.showToast(getActivity(), R.drawable.toast_common_icon, model.message, 1);
                }
            } catch (JSONException e) {
                // A reply that fails to parse as JSON shows the generic network toast.
                Utils.showToast(getActivity(), R.drawable.toast_common_icon, "哎呀，网络不给力\n请稍后再试试吧", 1);
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the list area even on failure so the layout is complete, then sizes it and shows a
     * network toast; parseCouponList also calls it when a list reply cannot be parsed.
     */
    public void requestFailure(Throwable error)
    {
        dismissLoadingDialog();
        // The parent check stops the list from being added twice, since addView throws when a view
        // already has a parent.
        if (pullToRefreshList.getParent() != loadingLayout) {
            couponListView.setAdapter(couponAdapter);
            loadingLayout.addView(pullToRefreshList);
        }
        adjustListHeight(couponListView);
        // 网络加载失败，显示网络无法连接，请稍后再试
        Utils.showToast(getActivity(), R.drawable.toast_common_icon, "哎呀，网络不给力\n请稍后再试试吧", 0);
        error.printStackTrace();
    }

    /**
     * 根据当前条件展示优惠券列表
     */
    public void parseCouponList(String response)
    {
        if (couponDataList == null) {
            couponDataList = new ArrayList<MineCouponInfo.MineCouponData>();
        } else {
            couponDataList.clear();
        }

        try {
            MineCouponInfo info = MineCouponInfo.parseFromJson(response);

            if (info.couponDatas.size() > 0) {
                // 判断返回的优惠券是否包含传过来的优惠券
                boolean hasIn = false;
                for (int i = 0; i < info.couponDatas.size(); i++) {
                    // Compares case-insensitively, so a used code "abc" matches a returned "ABC".
                    if (info.couponDatas.get(i).code.equalsIgnoreCase(couponParameter.getUsedCouponId())) {
                        hasIn = true;
                        break;
                    }
                }

                S.log("hasIn is:" + hasIn);

                // A used code that is not in the list is taken as a typed one. It is put in the
                // box with a 取消 button running CancelUseCoupon, and a watcher turns the button
                // back to 使用 on any edit.
                if (!hasIn && !StringUtils.isEmpty(couponParameter.getUsedCouponId())) {
                    isEditCoupon = true;
                    couponCodeInput.setText(couponParameter.getUsedCouponId());
                    useButton.setText("取消");
                    useButton.setOnClickListener(new CancelUseCoupon(this, this));
                    // 优惠券编辑框输入事件
                    couponCodeInput.addTextChangedListener(new EditTextWatcher(this, getActivity()));
                }

                couponAdapter.setCoupons(info.couponDatas);
                couponAdapter.notifyDataSetChanged();
                this.pullToRefreshList.onRefreshComplete(); //通知list更新完毕
                hasCoupons = true;

                adjustListHeight(couponListView);
            } else {
                // 无优惠券
                hasCoupons = false;
            }

            // Attached once, on the first reply, whether or not coupons came back.
            if (pullToRefreshList.getParent() != loadingLayout) {
                couponListView.setAdapter(couponAdapter);
                loadingLayout.addView(pullToRefreshList);
            }

            // 两项都不可用
            if (!canExchange && !hasCoupons) {
                // With neither an exchange nor any coupons, the header row is hidden and
                // loadingLayout shows the no-coupons message.
                exchangeContainer.setVisibility(View.GONE);
                loadingLayout.showMessage("您的当前账户没有可用优惠券");
            }

        } catch (Exception e) {
            // A reply that does not parse is reported as a failed request: the list is attached and
            // the error shown. The flags keep their earlier values.
            requestFailure(e);
        }
    }

    /**
     * 获取用户优惠券列表
     */
    private void loadCouponList()
    {
        if (listUrl != null) {
            // Sends the argument requestParams to the endpoint chosen in onCreate, through
            // loadingLayout.
            loadingLayout.sendRequest(listUrl, requestParams, new CouponListLoadCallback(this));
        }
    }

    // 积分兑换优惠券
    public void requestCouponPointChange()
    {
        // Exchanges points for the coupon named by getIntro_couponCode on the given branch; the
        // dialog opened here is dismissed when requestFinished gets the MINE_COUPON_POINT_CHANGE
        // reply, or in requestFailure.
        showLoadingDialog(true);
        if (couponParameter != null) {
            RequestParams params = new RequestParams();
            params.put("branchId", couponParameter.getBranchId());
            params.put("couponId", couponParameter.getIntro_couponCode());
            LvmmBusiness.request(getActivity(), Urls.UrlEnum.MINE_COUPON_POINT_CHANGE, params,
                    new PointChangeCallback(this));
        }
    }

    /**
     * Locks the outer scroll view when the end of the list is on screen and the list is idle, and
     * unlocks it when position 0 is visible; the unlock check runs second, so it wins when both
     * hold. lastVisibleItemPosition actually holds the first visible position. For example, with
     * first 3, 4 child views and an adapter count of 6, 3+4-1 = 6 >= 6, so scrolling is locked.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        int scrollY = couponListView.getScrollY();

        int lastVisibleItemPosition = view.getFirstVisiblePosition();
        if ((lastVisibleItemPosition + view.getChildCount() - 1) >= couponAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollView.setScrollable(false);
        }

        if (lastVisibleItemPosition == 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollView.setScrollable(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

    /**
     * 设置 优惠券列表的高度
     * @param list
     */
    public void adjustListHeight(ListView list) {
        ViewGroup.LayoutParams lp = list.getLayoutParams();

        if (!canExchange && !hasCoupons) {
            lp.height = (int) (displayMetrics.heightPixels * 0.6);
        } else {
            lp.height = displayMetrics.heightPixels;
        }

        list.setLayoutParams(lp);
    }

    /**
     * Changes only the code returned by finishWithResult; couponParameter keeps its original used
     * code.
     */
    public void setUsedCouponId(String couponId) {
        usedCouponId = couponId;
    }

    /**
     * Prices the order with the given code. "from_ticket" or "from_group_ticket" picks the ticket
     * endpoint, choosing the logged-in variant or the quick-order one. "from_ship" or
     * "from_group_ship" picks the ship endpoint. Everything else, including
     * "from_ticket_input_order" and null, uses the holiday default.
     */
    public void computeCouponPrice(String couponCode)
    {
        showLoadingDialog(true);
        this.couponCode = couponCode;
        if (requestParams == null) {
            requestParams = new RequestParams();
        }

        requestParams.put("couponCode", couponCode);
        requestParams.put("version", "1.0.0"); // 版本号

        if (!StringUtils.isEmpty(tntSellPackageId)) {
            requestParams.put("packageId", tntSellPackageId);
        }

        Urls.UrlEnum oUrlPath = Urls.UrlEnum.HOLIDAY_ORDER_COMPUTE_PRICE;// 默认

        if ((!StringUtils.isEmpty(fromPage) && fromPage.equals("from_ticket"))
                || (!StringUtils.isEmpty(fromPage) && fromPage.equals("from_group_ticket"))) { //判断是去门票报价
            oUrlPath = UserUtil.isLoggedIn(getActivity()) ? Urls.UrlEnum.TICKET_ORDER_COUNT_PRICE : Urls.UrlEnum.TICKET_QUICK_ORDER_COUNT_PRICE;
        } else if ((!StringUtils.isEmpty(fromPage) && fromPage.equals("from_ship"))
                || (!StringUtils.isEmpty(fromPage) && fromPage.equals("from_group_ship"))) {
            oUrlPath = Urls.UrlEnum.SHIP_ORDER_COMPUTE_PRICE;
        }
        LvmmBusiness.request(getActivity(), oUrlPath, requestParams, new ComputePriceCallback(this));
    }

    /**
     * Returns the choice to the host activity with result code 104 and finishes that activity;
     * onKeyDown calls it for back and home.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("sendCouponCode", usedCouponId);
        bundle.putBoolean("isEditCoupon", isEditCoupon);
        bundle.putBoolean("operateCoupon", operateCoupon);
        intent.putExtras(bundle);

        getActivity().setResult(104, intent);
        getActivity().finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        S.log("onkeydown.....click......" + keyCode);

        boolean ret = false;

        // Back and home both return the result and consume the key; other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finishWithResult();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        // 向下拉刷新

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        // 向上拉刷新

    }

    /**
     * 【监听器】点击取消
     */
    public static class CancelUseCoupon implements View.OnClickListener {
        /**
         * In the shown calls, fragment and targetFragment are the same instance.
         */
        final UseCouponFragment fragment;
        private UseCouponFragment targetFragment;

        public CancelUseCoupon(UseCouponFragment fragment, UseCouponFragment targetFragment) {
            this.fragment = fragment;
            this.targetFragment = targetFragment;
        }

        /**
         * Clears the chosen code, sets operateCoupon and clears the adapter selection, then
         * branches on the clicked view's label. A 取消 button (a typed code) empties the box and
         * returns to 使用 with action 100002. An 已选择 label returns to 使用, clears the background two
         * parents up, and rebinds action 100003 with couponParameter's used code.
         */
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            this.fragment.operateCoupon = true;
            this.targetFragment.setUsedCouponId("");
            Utils.showToast(this.targetFragment.getActivity(), R.drawable.icon_correct, "已成功取消使用该优惠券", 1);

            if (this.fragment.couponAdapter != null) {
                this.fragment.couponAdapter.setSelectedCode("");
            }

            if (((TextView) v).getText().toString().equals("取消")) {
                if (this.fragment.couponCodeInput != null) {
                    // When EditTextWatcher is registered, this setText also fires it, which sets
                    // 使用 and a 100002 listener before the lines below do the same.
                    this.fragment.couponCodeInput.setText("");
                }
                ((Button) v).setText("使用");
                ((Button) v).setOnClickListener(new UseCoupon(this.targetFragment, this.targetFragment.getActivity(), this.targetFragment.couponCodeInput.getText()
                        .toString(), "100002", this.targetFragment));
            } else if (((TextView) v).getText().toString().equals("已选择")) {
                ((TextView) v).setText("使用");
                SDKUtil.setBackground((View) v.getParent().getParent(), null);
                ((TextView) v).setOnClickListener(new UseCoupon(this.targetFragment, this.targetFragment.getActivity(), UseCouponFragment.couponParameter.getUsedCouponId(),
                        "100003", this.targetFragment));
            }
        }
    }

    /**
     * Cancels the exchange coupon: it clears the chosen code, sets operateCoupon and restores the
     * 使用 label with action 100001. A later click on that label requests a new exchange and ignores
     * the code passed in.
     */
    public static class CancelUseCouponForExChange implements View.OnClickListener
    {
        final UseCouponFragment fragment;

        public CancelUseCouponForExChange(UseCouponFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            this.fragment.operateCoupon = true;
            this.fragment.setUsedCouponId("");
            Utils.showToast(this.fragment.getActivity(), R.drawable.icon_correct, "已成功取消使用该优惠券", 1);
            ((TextView) v).setText("使用");
            Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.coupon_use_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView) v).setOnClickListener(new UseCoupon(this.fragment, this.fragment.getActivity(), UseCouponFragment.couponParameter.getUsedCouponId(), "100001", this.fragment));
        }
    }

    /**
     * Any edit to the code box resets the button to 使用 with action 100002. So once a typed code is
     * shown with 取消, an edit turns the next click into pricing the new text instead of cancelling.
     */
    public static class EditTextWatcher implements TextWatcher
    {
        final UseCouponFragment fragment;
        private Context context;

        public EditTextWatcher(UseCouponFragment fragment, Context context) {
            this.fragment = fragment;
            this.context = context;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            this.fragment.useButton.setText("使用");
            this.fragment.useButton.setOnClickListener(new UseCoupon(this.fragment, this.context, this.fragment.couponCodeInput.getText().toString(), "100002",
                    this.fragment));
        }

    }

    /**
     * 【监听器】优惠券使用或者取消
     */
    public static class UseCoupon implements View.OnClickListener {
        final UseCouponFragment fragment;
        private Context context;
        /**
         * Used only by the 100003 branch; action 100002 overwrites it from the box on each click.
         */
        private String  couponCode;
        private String  action;
        private UseCouponFragment targetFragment;

        /**
         * 优惠券可输入 ：action = 100002 ——"使用"
         * 优惠券不可编辑：action = 100001 ——积分兑换优惠券
         * 优惠券不可编辑：action = 100003 ——"使用"
         */
        public UseCoupon(UseCouponFragment fragment, Context context, String couponCode, String action, UseCouponFragment targetFragment) {
            this.fragment = fragment;
            this.couponCode = couponCode;
            this.action = action;
            this.context = context;
            this.targetFragment = targetFragment;
        }

        /**
         * Action 100002 reads the box at click time and shows a toast when the text is empty or
         * only spaces. 100001 starts a point exchange. Any other action, as used with 100003,
         * prices the stored code. isEditCoupon is set after the request starts, and is true only
         * for a typed code.
         */
        @Override
        public void onClick(View v)
        {
            NBSEventTrace.onClickEvent(v);
            if (this.action.equals("100002")) {
                this.couponCode = this.fragment.couponCodeInput.getText().toString();
                if (this.couponCode != null && this.couponCode.trim().length() > 0) {
                    this.targetFragment.computeCouponPrice(this.couponCode); // 订单总额的计算
                    this.targetFragment.isEditCoupon = true;
                } else {
                    Utils.showToast(UseCoupon.this.context, R.drawable.toast_common_icon, "请输入优惠券代码", 1);
                }
            } else if (this.action.equals("100001")) {
                this.targetFragment.requestCouponPointChange();
                this.targetFragment.isEditCoupon = false;
            } else {
                this.targetFragment.computeCouponPrice(this.couponCode);
                this.targetFragment.isEditCoupon = false;
            }
        }
    }
}
