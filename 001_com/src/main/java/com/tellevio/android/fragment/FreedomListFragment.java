/*
 * Lists the routes found for one product and opens a route's detail screen when it is tapped.
 * onCreate reads productId from the arguments. onCreateView inflates a LoadingLayout1 root and
 * asks it to load the route endpoint with that id. The callback passes the JSON to
 * requestFinished, which either shows the empty view or binds the routes to the adapter made in
 * onActivityCreated. onItemClick takes the tapped route from that adapter.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.model.RopRouteSearchBean;
import com.tellevio.android.model.RopRouteSearchResponse;
import com.tellevio.android.nearby.HolidayListAdapter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.business.router.Router;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Description: 自由行详情自由组合
 */
@NBSInstrumented
public class FreedomListFragment extends LvmmBaseFragment implements AdapterView.OnItemClickListener
{
    private HolidayListAdapter adapter;
    private ListView listView;
    private String productId;
    private LoadingLayout1 loadingLayout;

    public FreedomListFragment()
    {
        if(ClassVerifier.PREVENT_VERIFY){
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    private void loadArguments()
    {
        // An empty or null productId finishes the host activity.
        productId = getArguments().getString("productId");
        if (StringUtils.isEmpty(productId))
        {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The root is the LoadingLayout1 that later runs the request and shows the empty view; the
        // list is found inside it.
        loadingLayout = (LoadingLayout1)inflater.inflate(R.layout.freedom_list, null);
        listView = (ListView)loadingLayout.findViewById(R.id.ticket_route);
        requestData();
        return loadingLayout;
    }

    /**
     * 网络请求
     */
    private void requestData()
    {
        final HttpRequestParams rp = new HttpRequestParams();
        // The parameter is named destId but carries this fragment's productId.
        rp.addParam("destId", productId);
        loadingLayout.loadData(TicketUrlEnum.TICKET_DETIAL_FOOT_FREENESS, rp, new ApiCallback()
        {
            @Override
            public void onSuccess(String content)
            {
                requestFinished(content);
            }

            @Override
            public void onFailure(int statusCode, Throwable error)
            {
                requestFailure(error);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        adapter = new HolidayListAdapter(getActivity());
        listView.setOnItemClickListener(this);
    }

    /**
     * 网络失败
     */
    public void requestFailure(final Throwable t)
    {
        // Only prints the stack trace; this method changes no view.
        t.printStackTrace();
    }

    /**
     * 成功
     */
    public void requestFinished(final String response)
    {
        RopRouteSearchResponse routResponse = JsonUtils.fromJson(response, RopRouteSearchResponse.class);

        // A null parse result, or any code other than 1, shows the no-products empty view.
        if (routResponse == null || routResponse.getCode() != 1)
        {
            loadingLayout.showEmptyView("亲,无相关产品");
            return;
        }

        // A successful reply still counts as empty when its raw text holds an empty "datas" array,
        // or when the route list is null or has no items.
        if (response.contains("\"datas\":[]") || routResponse.getData() == null || routResponse.getData().getRouteList() == null || routResponse.getData().getRouteList().size() <= 0)
        {
            loadingLayout.showEmptyView("亲,无相关产品");
            return;
        }
        List<RopRouteSearchBean> routeList = routResponse.getData().getRouteList();
        // The adapter is attached only once data arrives, so the list shows nothing until then.
        adapter.setRoutes(routeList);
        listView.setAdapter(adapter);
    }

    /**
     * item的点击事件
     */

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The trace-engine enter and exit calls bracket the handler body.
        NBSEventTraceEngine.onItemClickEnter(view,i,this);
        Bundle bundle;
        // Position i indexes the adapter's routes. The product id, product destination id and
        // small image URL go into the bundle.
        RopRouteSearchBean hli = this.adapter.getRoute(i);
        bundle = new Bundle();
        bundle.putString("productId", hli.getProductId());
        bundle.putString("productDestId", hli.getProductDestId());
        bundle.putString("shareImage_url", hli.getSmallImage());
        openDetail(getActivity(), bundle);
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Puts the bundle under the "bundle" extra and navigates through Router to
     * "route/HolidayDetailActivity".
     */
    private static void openDetail(final Context context, final Bundle bundle)
    {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        Router.navigate(context, "route/HolidayDetailActivity", intent);
    }
}
