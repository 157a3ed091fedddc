/*
 * Fetches and shows a grid of recommended route products related to the current one. onViewCreated
 * reads the fragment arguments and the saved root city selection into fields, then
 * requestGuessLike sends a search built from them through LoadingLayout1.fetchData. A response
 * with code 1 is filtered to drop the current product and capped at 12 entries. The list is shown
 * with one of two adapters chosen by the "from" argument, and the listener is told when it is
 * shown. A failed request or an empty filtered list keeps the block hidden.
 */
package com.alsaria.route.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.GuessLikeVo;
import com.alsaria.route.bean.RopRouteSearchBean;
import com.alsaria.route.bean.RopRouteSearchResponse;
import com.alsaria.route.detail.adapter.HolidayGuessLikeAdapter;
import com.alsaria.route.detail.adapter.RouteGuessLikeAdapter;
import com.alsaria.route.detail.view.GuessLikeGridView;
import com.alsaria.route.http.RouteUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 猜你喜欢推荐列表
 *
 */
public class HolidayGuessLikeFragment extends LvmmBaseFragment {
    private LoadingLayout1 loadingLayout;
    private GuessLikeGridView gridView;
    private String categoryIds;
    private String destination;
    private String productId;
    private String routeType;
    private String reqPageId;
    private String baseName;
    private String fromDestId;
    private String from;
    /**
     * Chosen from routeBizType in loadArguments; it stays null for any type other than the three
     * handled there.
     */
    private ApiEndpoint requestUrl;
    private String routeDays;
    private TextView titleView;
    private View guessOneLineView;
    private String productDestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.holiday_guess_like, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        // Hidden until showGuessLikeList has at least one entry to show.
        loadingLayout.setVisibility(View.GONE);
        gridView = (GuessLikeGridView) view.findViewById(R.id.guess_like_gridview);
        titleView = (TextView) view.findViewById(R.id.title);
        guessOneLineView = view.findViewById(R.id.guess_oneline);
        loadArguments();
        requestGuessLike();
    }

    /**
     * Needs the arguments bundle to be set before the view is created. The category name maps to
     * category ids and route type: 自由行 gives "17,18" and FREESCENICTOUR, 跟团游 gives "15" and GROUP,
     * 当地游 gives "16" and LOCAL, and any other name leaves both null.
     */
    private void loadArguments() {
        String bizType = getArguments().getString("routeBizType");
        if ("AROUNDLINE".equals(bizType)) {
            requestUrl = RouteUrls.HOLIDAY_SEARCH_AROUND;
        } else if ("OUTBOUNDLINE".equals(bizType)) {
            requestUrl = Urls.UrlEnum.HOLIDAY_SEARCH_OUTBOUND;
        } else if ("INBOUNDLINE".equals(bizType)) {
            requestUrl = RouteUrls.HOLIDAY_SEARCH_INLAND;
        }
        reqPageId = getArguments().getString("reqPageId");
        productId = getArguments().getString("productId");
        routeDays = getArguments().getString("lineRouteNumOfDays");
        destination = getArguments().getString("dest");
        from = getArguments().getString("from");
        String categoryName = getArguments().getString("categoryName");
        if (categoryName != null) {
            if ("自由行".equals(categoryName)) {
                categoryIds = "17,18";
                routeType = "FREESCENICTOUR";
            } else if ("跟团游".equals(categoryName)) {
                categoryIds = "15";
                routeType = "GROUP";
            } else if ("当地游".equals(categoryName)) {
                categoryIds = "16";
                routeType = "LOCAL";
            }
        }

        // Decides the baseId in buildRequestParams; an empty value or "0" falls back to the
        // departure city.
        productDestId = getArguments().getString("productDestId");

        // The departure city name is sent as baseName, and its id is the fallback baseId.
        CitySelectedModel citySelection = LocationStore.loadRootCitySelection(getActivity());
        baseName = citySelection.getName();
        fromDestId = citySelection.getFromDestId();
    }

    private void requestGuessLike() {
        HttpRequestParams params = buildRequestParams();
        loadingLayout.fetchData(requestUrl, params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                RopRouteSearchResponse searchResponse = JsonUtils.fromJson(result, RopRouteSearchResponse.class);

                // Null responses, responses without data, and codes other than 1 change nothing,
                // so the block keeps its hidden state.
                if (searchResponse != null && searchResponse.getData() != null) {
                    // 通过code，判断是否成功返回前端
                    int ret_code = searchResponse.getCode();
                    if (1 != ret_code) {
                        return;
                    }
                    List<RopRouteSearchBean> beans = searchResponse.getData().getRouteList();
                    // An empty route list leaves the block hidden and the listener uncalled.
                    if (beans != null && beans.size() > 0) {
                        showGuessLikeList(beans);
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Walks the results and removes the current product from the passed list. Every other result
     * becomes a GuessLikeVo with an empty suppGoodId and branchType "PROD", and only the first 12
     * of these are kept. For example, 13 results that include the current product give 12 cards.
     */
    private void showGuessLikeList(List<RopRouteSearchBean> ropRouteSearchBeans) {
        AppLogger.logInfo("ropRouteSearchBeans.size()) " + ropRouteSearchBeans.size() + " " + destination);
        List<GuessLikeVo> beans = new ArrayList<>();
        Iterator<RopRouteSearchBean> iterator = ropRouteSearchBeans.iterator();
        while (iterator.hasNext()) {
            RopRouteSearchBean next = iterator.next();
            // productId comes from the arguments and must be non-null for this comparison.
            if (productId.equals(next.getProductId())) {
                AppLogger.logInfo("routeList.productId()) " + next.getProductId() + " " + productId);
                iterator.remove();
            } else {
                GuessLikeVo guessLikeVo = new GuessLikeVo();
                guessLikeVo.routeDataFrom = next.getRouteDataFrom();
                guessLikeVo.productId = next.getProductId();
                guessLikeVo.productDestId = next.getProductDestId();
                guessLikeVo.smallImage = next.getSmallImage();
                guessLikeVo.middleImage = next.getMiddleImage();
                guessLikeVo.productType = next.getProductType();
                guessLikeVo.productName = next.getProductName();
                guessLikeVo.marketPrice = next.getMarketPrice();
                guessLikeVo.sellPrice = next.getSellPrice();
                guessLikeVo.suppGoodId = "";
                guessLikeVo.branchType = "PROD";
                guessLikeVo.nsDetailUrl = next.nsDetailUrl;
                if (beans.size() < 12) {//最多显示12
                    beans.add(guessLikeVo);
                }
            }
        }
        // If the only result was the current product, nothing is left and the block stays hidden.
        if (beans.size() <= 0) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onGuessLikeShown(true);
            }
            // From "HOLIDAY_HS" the grid is collapsed, uses HolidayGuessLikeAdapter, hides the
            // one-line header, and gets the plain title "更多推荐". Other callers get
            // RouteGuessLikeAdapter on a white background.
            if ("HOLIDAY_HS".equals(from)) {
                gridView.setExpanded(false);
                HolidayGuessLikeAdapter guessLikeAdapter = new HolidayGuessLikeAdapter(getActivity(), beans, 0);
                gridView.setAdapter(guessLikeAdapter);
                guessOneLineView.setVisibility(View.GONE);
                titleView.setText("更多推荐");
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                RouteGuessLikeAdapter guessLikeAdapter = new RouteGuessLikeAdapter(getActivity(), beans, 0);
                gridView.setAdapter(guessLikeAdapter);
                loadingLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_ffffff));
            }
        }
    }

    private HttpRequestParams buildRequestParams() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("keyword", destination);
        params.addParam("page", "1");
        // A page of 13 leaves up to 12 entries after the current product is dropped, which matches
        // the display cap.
        params.addParam("pageSize", "13");
        params.addParam("routeNum", routeDays);
        params.addParam("categoryId", categoryIds);
        params.addParam("routeType", routeType);
        params.addParam("baseName", baseName);
        params.addParam("dataFrom", "ALL");
        // For example, productDestId "0" sends the departure city's fromDestId as baseId, while
        // "321" is sent as is.
        if (StringUtils.isEmpty(productDestId) || "0".equals(productDestId)) {
            params.addParam("baseId", fromDestId);
        } else {
            params.addParam("baseId", productDestId);
        }
        params.addParam("req_page_id", reqPageId);
        return params;
    }

    /**
     * Only ever called with true, and only when at least one recommendation is shown.
     */
    public OnGuessLikeShownListener listener;

    public void setListener(OnGuessLikeShownListener listener) {
        this.listener = listener;
    }

    public interface OnGuessLikeShownListener {
        void onGuessLikeShown(boolean shown);
    }
}
