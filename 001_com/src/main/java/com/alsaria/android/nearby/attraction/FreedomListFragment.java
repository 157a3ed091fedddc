/*
 * Shows the routes found for one product id and opens the route the user taps. onCreate reads
 * "productId" from the arguments, and onCreateView inflates the loading layout and starts the
 * request with that id as "destId". onActivityCreated builds the adapter and the click listener.
 * The callback hands the raw JSON to handleResponse, which either binds the routes or shows a
 * no-products message. A tap opens a web page when the route carries a URL, and otherwise opens
 * the holiday detail screen.
 */
package com.alsaria.android.nearby.attraction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.nearby.HolidayListAdapter;
import com.alsaria.android.nearby.R;
import com.alsaria.android.nearby.beans.RopRouteSearchBean;
import com.alsaria.android.nearby.beans.RopRouteSearchResponse;
import com.alsaria.android.nearby.http.TicketUrlEnum;

import java.util.List;

public class FreedomListFragment extends LvmmBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Read from the arguments in onCreate and sent as the request's "destId"; a null or empty
     * value finishes the host activity.
     */
    private String productId;
    /**
     * Root view of the fragment; it runs the request and also shows the empty-result message.
     */
    private LoadingLayout1 loadingLayout;
    private ListView listView;
    /**
     * Created in onActivityCreated and used by handleResponse and onItemClick, so routes can only
     * be bound once it exists.
     */
    private HolidayListAdapter adapter;

    /**
     * Wraps the detail fields under the "bundle" extra and opens the holiday detail route through
     * SchemaRouter.
     */
    private static void openHolidayDetail(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Without arguments there is no id to query, so the host activity is closed.
            getActivity().finish();
            return;
        }
        productId = bundle.getString("productId");
        if (StringUtils.isEmpty(productId))
            getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1)inflater.inflate(R.layout.freedom_list, null);
        listView = (ListView)loadingLayout.findViewById(R.id.ticket_route);
        loadRoutes();
        return loadingLayout;
    }

    private void loadRoutes() {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("destId", productId);
        // The fetch runs through loadingLayout; success passes the raw string to handleResponse,
        // and failure only logs the error.
        loadingLayout.fetchData(TicketUrlEnum.TICKET_DETIAL_FOOT_FREENESS, httpRequestParams, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                FreedomListFragment.this.handleResponse(content);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                FreedomListFragment.this.handleError(error);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new HolidayListAdapter(getActivity());
        // The listener is set before any adapter is attached, so rows only become clickable after
        // handleResponse sets the adapter.
        listView.setOnItemClickListener(this);
    }

    public void handleResponse(String content) {
        RopRouteSearchResponse searchResponse = JsonUtils.fromJson(content, RopRouteSearchResponse.class);
        // Code 1 marks success; an unparsable body or any other code shows the same message as an
        // empty result.
        if (searchResponse != null && searchResponse.getCode() == 1) {
            // The raw-text check catches an empty "datas" array even when parsing left routeList
            // non-null; a code-1 body with an empty routeList fails the size check and also shows
            // the message.
            if (content.contains("\"datas\":[]") || searchResponse.getData() == null
                    || searchResponse.getData().getRouteList() == null
                    || searchResponse.getData().getRouteList().size() <= 0) {
                loadingLayout.showMessage("亲,无相关产品");
            } else {
                List<RopRouteSearchBean> routeModels = searchResponse.getData().getRouteList();
                adapter.setItems(routeModels);
                listView.setAdapter(adapter);
            }
        } else {
            loadingLayout.showMessage("亲,无相关产品");
        }
    }

    public void handleError(Throwable error) {
        error.printStackTrace();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        RopRouteSearchBean routeBean = adapter.getItemAt(i);
        // nsDetailUrl wins when it is not blank, else h5Url is used; for example, a blank
        // nsDetailUrl with a non-blank h5Url opens h5Url in the web view with the action bar
        // shown.
        String url = StringUtils.isBlank(routeBean.nsDetailUrl) ? routeBean.h5Url : routeBean.nsDetailUrl;
        if (!StringUtils.isBlank(url)) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("isShowActionBar", true);
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
        } else {
            // With no URL at all, the product id, destination id and small image are passed on to
            // the native detail screen.
            Bundle bundle = new Bundle();
            bundle.putString("productId", routeBean.getProductId());
            bundle.putString("productDestId", routeBean.getProductDestId());
            bundle.putString("shareImage_url", routeBean.getSmallImage());
            openHolidayDetail(getActivity(), bundle);
        }
    }
}
