/*
 * Shows a calendar for picking a play date, with a price and display status per day. onCreate
 * reads the arguments and onCreateView builds the views. onActivityCreated then binds any prices
 * passed in the arguments, and requests them from an endpoint chosen by "from" only when that bind
 * is rejected. A successful bind fills two date-keyed maps, hands them to the calendar, adds six
 * months and seeds the floating title. While scrolling, the title tracks the month header that was
 * last scrolled past. The calendar's refresh listener closes the hosting activity.
 */
package com.alsaria.ticket.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.ScrollChangedScrollView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.view.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 选择游玩日期
 */
public class DateSelectFragment extends LvmmBaseFragment {

    private TextView titleView;
    private LoadingLayout1 loadingLayout;
    private CalendarView dateSelectView;

    private String from;
    private String productId;
    private ArrayList<String> goodsIds;
    private String combProductId;
    private ArrayList<String> priceList;
    private boolean noPrice;

    private RopTicketTimePriceResponse timePrice;
    /**
     * Maps specDate to "¥" plus the sell price. displayTypeMap gets an entry only for dates with a
     * non-empty display type. bindTimePrices clears both maps at the start of every call.
     */
    private HashMap<String, String> priceMap = new HashMap<String, String>();
    private HashMap<String, String> displayTypeMap = new HashMap<String, String>();
    private String branchId = "";
    /**
     * Registered as the calendar's refresh listener in initDateSelectView, so when the calendar
     * calls onDateSelected the whole hosting activity finishes.
     */
    private DateSelectListener finishCallback = new DateSelectListener() {
        @Override
        public void onDateSelected() {
            getActivity().finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must exist before onActivityCreated runs, because bindTimePrices writes to
        // dateSelectView and titleView.
        View view = inflater.inflate(R.layout.fragment_date_select_layout, null);
        initActionBar();
        initViews(view);
        initDateSelectView();
        return view;
    }

    private void initParams() {
        // Requires a non-null arguments bundle. "goodsId" is read as a serializable ArrayList, and
        // keys that are absent leave their fields null or false.
        Bundle bundle = getArguments();
        branchId = bundle.getString("branchId");
        from = bundle.getString("from");
        productId = bundle.getString("productId");
        goodsIds = (ArrayList<String>) bundle.getSerializable("goodsId");
        combProductId = bundle.getString("combProductId");
        priceList = bundle.getStringArrayList("price_list");
        noPrice = bundle.getBoolean("noPrice");
        timePrice = (RopTicketTimePriceResponse) bundle.getSerializable("timePrice");
        // Prices passed in the arguments carry no server code, so the code is forced to 1 to pass
        // the code check in bindTimePrices. Whether data is present and non-empty still decides
        // whether a request is made.
        if (timePrice != null) {
            timePrice.setCode(1);
        }
        String str = "DateSelectFragment initParams() branchId: " + branchId + ",,,from: " + from + ",,,productId: " + productId + ",,,goodsIds: " + goodsIds + ",,,combProductId: " + combProductId;
        AppLogger.logInfo(str);

    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.showIcon();
        actionBarView.showTitle().setText("选择游玩日期");
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void initViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        titleView = (TextView) view.findViewById(R.id.title_view);
        scrollView = (ScrollChangedScrollView) view.findViewById(R.id.scroll_view);
    }

    private void initDateSelectView() {
        // The calendar is sized to the display width in pixels and added inside scrollView. This
        // relies on initViews having already found scrollView.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dateSelectView = new CalendarView(getActivity(), metrics.widthPixels);
        dateSelectView.setHidePrices(noPrice);
        dateSelectView.setRefreshListener(finishCallback);
        scrollView.addView(dateSelectView);
        // The listener returns true for every date without inspecting it.
        dateSelectView.setDateClickListener(new CalendarView.OnDateClickListener() {
            @Override
            public boolean onClick(String date) {
                return true;
            }
        });
        dateSelectView.setRangeMode(true);
        // Allocated once and reused on each scroll event, because getLocationOnScreen writes into
        // the array it is given.
        childLocation = new int[2];
        scrollView.setOnScrollChangedListener(new ScrollChangedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                // The title position is measured lazily on the first scroll, when the layout is on
                // screen, and then cached for every later event.
                if (titleLocation == null) {
                    titleLocation = new int[2];
                    titleView.getLocationOnScreen(titleLocation);
                }
                // Walks the calendar's children from last to first and stops at the first
                // "monthTitle" header whose top is above the title's top, which is the lowest
                // header already scrolled past. Example: with headers A, B and C where A and B are
                // above the title, C is skipped and B is shown.
                for (int i = dateSelectView.getChildCount() - 1; i >= 0; i--) {
                    if ("monthTitle".equals(dateSelectView.getChildAt(i).getTag())) {
                        TextView childView = (TextView) dateSelectView.getChildAt(i);
                        childView.getLocationOnScreen(childLocation);
                        if (childLocation[1] < titleLocation[1]) {
                            titleView.setText(childView.getText().toString());
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Assigned in initViews and initDateSelectView, not at declaration.
     */
    private ScrollChangedScrollView scrollView;
    private int[] titleLocation;
    private int[] childLocation;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //分时价格
        if (!bindTimePrices(timePrice)) {
            // The network is used only when the arguments gave no usable prices.
            requestData();
        }
    }

    /**
     * An unrecognised or null "from" falls through to TICKET_GOODS_TIME_PRICE. For example,
     * "from_reschedule" selects RESCHEDULE_TIME_PRICE.
     */
    private ApiEndpoint getTimePriceUrl() {
        if ("from_ticket".equals(from)) {
            return TicketUrlEnum.TICKET_GOODS_TIME_PRICE_CSA;
        } else if ("from_group_ticket".equals(from)) {
            return TicketUrlEnum.TICKET_GROUPBUY_GOODS_TIME_PRICE;
        } else if ("from_reschedule".equals(from)) {
            return TicketUrlEnum.RESCHEDULE_TIME_PRICE;
        } else {
            return TicketUrlEnum.TICKET_GOODS_TIME_PRICE;
        }
    }


    /**
     * Reads four sale values from shared preferences. Only saleChannel "groupbuy" or "seckill"
     * adds entries: both add saleChannel, branchType and saleId, and seckill also adds seckillPk.
     * Any other channel returns the map unchanged, or a new empty map when null is passed.
     */
    private static Map<String, String> buildParams(Context context, Map<String, String> params) {

        if (params == null) {
            params = new HashMap<String, String>();
        }
        String saleChannel = SharedPrefsUtil.getString(context, "saleChannel");
        String saleId = SharedPrefsUtil.getString(context, "saleId");
        String branchType = SharedPrefsUtil.getString(context, "branchType");
        String seckillPk = SharedPrefsUtil.getString(context, "seckillPk");

        String s = "map isSeckillStr:" + saleChannel + ",,,saleIdStr:" + saleId + ",,,branchTypeStr:" + branchType + ",,,seckillPkStr:" + seckillPk;
        AppLogger.logInfo(s);


        if ("groupbuy".equals(saleChannel)) {//普通团购
            params.put("saleChannel", "groupbuy");
            params.put("branchType", branchType);
            params.put("saleId", saleId);

        } else if ("seckill".equals(saleChannel)) {//秒杀
            params.put("saleChannel", "seckill");
            params.put("branchType", branchType);
            params.put("saleId", saleId);
            params.put("seckillPk", seckillPk);
        }
        AppLogger.logInfo("map isSeckillStr params: " + params);


        return params;
    }

    private void requestData() {
        HttpRequestParams params = new HttpRequestParams();
        AppLogger.logInfo("DateSelectFragment  requestData() from:" + from + ",,,productId: " + productId + ",,,goodsIds: " + goodsIds + ",,,combProductId: " + combProductId + ",,,branchId: " + branchId);
        // Only group-ticket requests start from the sale parameters. Every other source starts
        // from an empty parameter set.
        if (!StringUtils.isEmpty(from) && from.equals("from_group_ticket")) {
            params = new HttpRequestParams(buildParams(getActivity(), null));
        }
        params.addParam("productId", productId);
        // The same goods list is sent under both "goodsIds" and "goodsId".
        params.addListParam("goodsIds", goodsIds);
        params.addListParam("goodsId", goodsIds);
        if (!StringUtils.isEmpty(combProductId)) {
            params.addParam("combProductId", combProductId);
        }
        params.addListParam("price", priceList);
        if ("from_ticket".equals(from)) {
            params.addParam("req_page_id", "1002");
        }

        // fetchData goes through loadingLayout, and both outcomes set the request page id to
        // "1002" before the result is handled.
        loadingLayout.fetchData(getTimePriceUrl(), params, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                setReqPageId("1002");
                handleResponse(content);
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                setReqPageId("1002");
                handleError(error);
            }
        });
    }

    /**
     * The boolean from bindTimePrices is ignored here. A rejected response clears the two maps but
     * leaves the calendar as it was.
     */
    private void handleResponse(String responseString) {
        RopTicketTimePriceResponse responseModel = JsonUtils.fromJson(responseString, RopTicketTimePriceResponse.class);
        bindTimePrices(responseModel);
    }

    /**
     * Returns true only when param is non-null, its data is non-null and non-empty, and its code
     * is 1. For example, code 0 with three entries returns false after both maps have already been
     * cleared.
     */
    private boolean bindTimePrices(final RopTicketTimePriceResponse param) {
        priceMap.clear();
        displayTypeMap.clear();
        if (param == null) {
            return false;
        }
        List<RopTicketTimePriceResponse.ClientTimePriceVo> data = param.getData();
        if (data == null) {
            return false;
        }
        if (data.isEmpty()) {
            return false;
        }
        if (param.getCode() != 1) {
            return false;
        }
        for (RopTicketTimePriceResponse.ClientTimePriceVo vo : data) {
            // Duplicate specDate entries overwrite each other, so the last one in the list wins.
            priceMap.put(vo.getSpecDate(), "¥" + vo.getSellPrice());
            if (!StringUtils.isEmpty(vo.getDisplayType())) {
                displayTypeMap.put(vo.getSpecDate(), vo.getDisplayType());
            }
        }
        dateSelectView.setPriceByDate(priceMap);
        dateSelectView.setStatusByDate(displayTypeMap);
        // Runs on every successful bind, after the price and status maps are set on the calendar.
        dateSelectView.addMonths(6);
        // The first TextView child is taken as the initial month title, and this is the only place
        // titleView is made visible.
        for (int i = 0; i < dateSelectView.getChildCount(); i++) {
            if (dateSelectView.getChildAt(i) instanceof TextView) {
                TextView childView = (TextView) dateSelectView.getChildAt(i);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(childView.getText().toString());
                break;
            }
        }
        return true;
    }

    private void handleError(Throwable e) {
        // Failures are only printed, with no message shown and no retry.
        e.printStackTrace();
    }

}
