/*
 * Shows recommended holiday routes under a ticket's detail page, fetched by the product's main
 * destination id. The request endpoint depends on the "from" argument. onCreate reads the
 * arguments, onViewCreated finds the views and builds an empty header, and initData starts the
 * request. handleRouteResult parses the reply. It lifts recommended routes from the first two
 * positions into a header above the list and gives the rest to the adapter. A tap on a header
 * route or a list row opens the holiday detail page with the same three bundle values.
 */
package com.alsaria.ticket.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.fragment.ScrollableContainerFragment;
import com.alsaria.base.http.ApiRequest;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.resource.ticket.ClientTicketProductVo;
import com.alsaria.search.adapter.holiday.HolidayListAdapter;
import com.alsaria.search.holder.HolidayItemHolder;
import com.alsaria.ticket.R;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情-底部推荐
 */
@NBSInstrumented
public class TicketDetailFootRoutFragment extends ScrollableContainerFragment implements AdapterView.OnItemClickListener {
    /**
     * Read from the "ticket_detail" argument. Its main destination id is the only request
     * parameter, and it also tags the page view.
     */
    private ClientTicketProductVo productVo;
    private ListView routeListView;
    /**
     * Only "from_freedom" and "from_team_travel" select an endpoint in getRouteUrl. Any other
     * value, null included, means no request is sent.
     */
    private String from; //标识 商品详情 页面  （自主游/跟团游  底部）
    private HolidayListAdapter adapter;

    private RopRouteSearchResponse response;
    private Context context;
    private LoadingLayout1 loadingLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        loadArguments();
    }

    /**
     * Finishing the activity does not stop this fragment's setup, so initData checks productVo for
     * null again before using it.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        productVo = (ClientTicketProductVo) bundle.getSerializable("ticket_detail");
        from = bundle.getString("from");
        if (productVo == null || StringUtils.isEmpty(productVo.getMainDestId())) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ticket_detail_foot_route_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        routeListView = (ListView) loadingLayout.findViewById(R.id.ticket_route);

        loadingLayout.setOnClickListener(new LoadingClickListener(this));

        // headerView and headerContainer must exist before any route result is handled, because
        // addRecommendViews removes and refills them.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_container,null);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.header_container);
        initData();

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        if (productVo == null) {
            return;
        }
        // The adapter is created here but attached to the list only in handleRouteResult, once
        // there are routes to show.
        adapter = new HolidayListAdapter(getActivity());
        routeListView.setOnItemClickListener(this);
        loadRoutes();
        CmViewTracker.trackPageView(getActivity(), CmViews.TICKETDETAIL_FOOTROUT, productVo.getMainDestId());
    }

    /**
     * Returns null for an unknown origin, which loadRoutes treats as "send nothing".
     */
    private ApiRequest getRouteUrl() {
        ApiRequest apiRequest = null;
        if ("from_freedom".equals(from)) {
            apiRequest = TicketUrlEnum.TICKET_DETIAL_FOOT_FREENESS;
        } else if ("from_team_travel".equals(from)) {
            apiRequest = TicketUrlEnum.TICKET_DETIAL_FOOT_TEAM_TRAVEL;
        }
        return apiRequest;
    }

    private void loadRoutes() {
        RequestParams params = new RequestParams();
        params.put("destId", productVo.getMainDestId());
        // When no endpoint matches, the loading layout is left in whatever state it already had
        // and no empty message is shown.
        if (getRouteUrl() != null) {
            loadingLayout.requestData(getRouteUrl(), params, new RouteResponseHandler(this));
        }
    }

    /**
     * Success means a parsed reply with code 1. A null parse or any other code shows the empty
     * message.
     */
    public void handleRouteResult(String content) {
        response = JsonUtils.fromJson(content, RopRouteSearchResponse.class);
        if (response != null && response.getCode() == 1) {
            // The raw-text check for an empty "datas" array runs before the parsed list checks.
            // Either kind of match shows the empty message.
            if (content.contains("\"datas\":[]") || response.getData() == null || response.getData().getRouteList() == null || response.getData().getRouteList().size() <= 0) {
                loadingLayout.showEmpty("亲,无相关产品");
                return;
            }
            List<RopRouteSearchResponse.RopRouteSearchBean> results= response.getData().getRouteList();
            ArrayList<RopRouteSearchResponse.RopRouteSearchBean > removeList=new ArrayList<RopRouteSearchResponse.RopRouteSearchBean>();
            // Only indices 0 and 1 are scanned. For example, with [A(recommended), B,
            // C(recommended)], only A is moved; C stays in the plain list.
            for (int i=0;i<results.size()&&i<2;i++){
                if (results.get(i).isRecommend()){
                    removeList.add(results.get(i));
                }
            }
            // removeAll takes the picked beans out of the list handed to the adapter, so a
            // recommended route is never shown twice.
            results.removeAll(removeList);
            if (removeList.size()>0) {
                addRecommendViews(removeList);
            }
            adapter.setItems(results);
            routeListView.setAdapter(adapter);
        } else {
            loadingLayout.showEmpty("亲,无相关产品");
        }

    }

    public void handleError(Throwable error) {
    }

    @Override
    public View getScrollableView(){
        return routeListView;
    }

    /**
     * Reads the bean that addRecommendViews stored as each header view's tag, and opens the same
     * detail page that onItemClick opens.
     */
    View.OnClickListener routeClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            RopRouteSearchResponse.RopRouteSearchBean bean= (RopRouteSearchResponse.RopRouteSearchBean) v.getTag();
            AppInfo.setRouteBean(bean);
            Bundle bundle = new Bundle();
            bundle.putString("productId", bean.getProductId());
            bundle.putString("productDestId", bean.getProductDestId());
            bundle.putString("shareImage_url", bean.getSmallImage());
            BundleRouteUtils.gotoHolidayDetail(getActivity(), bundle);
        }
    };
    private LinearLayout headerView;
    private LinearLayout headerContainer;

    /**
     * The list passed in holds only recommended beans, at most two, in their original order. Its
     * element 0 therefore always goes under the title, even if it came from index 1.
     */
    private void addRecommendViews(List<RopRouteSearchResponse.RopRouteSearchBean> results){
        // The header is removed before the container is refilled, so a repeated result does not
        // add headerView to the list a second time.
        routeListView.removeHeaderView(headerView);
        headerContainer.removeAllViews();
        headerContainer.addView(createRecommendTitle(), 0);

        for (int i=0;i<results.size()&&i<2;i++){
            if (results.get(i).isRecommend()){
                HolidayItemHolder holidayItemHolder=new HolidayItemHolder();
                holidayItemHolder.setContext(context);
                holidayItemHolder.setData(results.get(i));
                View view=holidayItemHolder.getView();
                view.setTag(results.get(i));
                view.setOnClickListener(routeClickListener);

                // The final order is title (0), first route (1), divider (2), second route (3).
                // With one recommended route, only the first three are added.
                if (i==0&&results.size()>0){   //第一个推荐线路，在标题下
                    headerContainer.addView(view, i + 1);

                    View devider=new View(context);
                    LinearLayout.LayoutParams dividerParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
                    // These margins are raw pixels, unlike the title's margins, which go through
                    // dip2px.
                    dividerParam.leftMargin=4;
                    dividerParam.rightMargin=4;
                    devider.setBackgroundColor(Color.parseColor("#d4d4d4"));
                    headerContainer.addView(devider, i+2, dividerParam);

                }
                if (i==1){   //第2个推荐线路，在第一条线路下
                    headerContainer.addView(view,i+2);
                }
            }
        }
        routeListView.addHeaderView(headerView);
    }

    private TextView createRecommendTitle(){
        TextView titleView=new TextView(context);
        LinearLayout.LayoutParams titleParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParam.leftMargin= DisplayUtils.dip2px(context, 10);
        titleParam.topMargin= DisplayUtils.dip2px(context, 4);
        titleView.setLayoutParams(titleParam);
        titleView.setText("推荐产品");
        titleView.setTextColor(Color.parseColor("#d30775"));
        titleView.setTypeface(Typeface.create("", Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return titleView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Positions count the list's header views. With one header, position 1 gives index 0. A
        // header tap gives a negative index and returns early, still closing the trace begun
        // above.
        int index = position - routeListView.getHeaderViewsCount();
        if (index < 0) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        CmViewTracker.trackEvent(getActivity(), EventIdsVo.MP103);
        //跳转线路详情页
        Bundle bundle=new Bundle();
        RopRouteSearchResponse.RopRouteSearchBean bean=  adapter.getBean(index);
        AppInfo.setRouteBean(bean);
        bundle.putString("productId", bean.getProductId());
        bundle.putString("productDestId", bean.getProductDestId());
        bundle.putString("shareImage_url", bean.getSmallImage());
        BundleRouteUtils.gotoHolidayDetail(getActivity(), bundle);
        NBSEventTraceEngine.onItemClickExit();
    }
}
