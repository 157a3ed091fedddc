/*
 * Shows a paged, pull-to-refresh list of products fetched for the signed-in user, and lets one be
 * picked as the related product of the travel note being edited. onCreateView inflates the layout,
 * and onViewCreated passes it to addContent and then builds the action bar and the list. Building
 * the list starts the first load through the loading layout. Pull-down resets pageIndex to 1 and
 * pull-up reuses it, while productCallback clears the adapter on page 1 and advances pageIndex
 * after a non-empty page. The right action-bar button copies the adapter's selection into
 * EditTravelFragment's travel data and closes the activity.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.adapter.ProductSelectAdapter;
import com.alsaria.travelnote.fuck.bean.Product;
import com.alsaria.travelnote.fuck.bean.ProductBean;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;

/************************************************************************
 * 类名称：RelevanceTravelProductFragment<br/>
 * 类描述：关联旅游产品Fragment<br/>
 ************************************************************************/
public class RelevanceTravelProductFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * The inflated layout is not what onCreateView returns; the base class's view is returned, and
     * this layout is handed to addContent in onViewCreated.
     */
    private View rootView = null;
    private PullToRefreshListView productList = null;
    private ProductSelectAdapter adapter = null;
    /**
     * 1-based page number of the next request. Pull-down resets it to 1, and productCallback
     * increments it only when a page brings items, so after an empty page the next pull-up asks
     * for the same page again.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_relevance_travel_product_layout, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The layout is handed to the base class before the list is set up, because initListView
        // immediately starts a load through loadingLayout, which the base class holds.
        addContent(rootView);
        initActionBar();
        initListView(rootView);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initListView(View rootView) {
        productList = (PullToRefreshListView) rootView.findViewById(R.id.productListView);
        productList.setOnRefreshListener(this);
        adapter = new ProductSelectAdapter(getActivity());
        productList.setAdapter(adapter);
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Forwards a tap anywhere on the row to the row's selectProduct view, so the whole
                // row acts like that control; the selection itself is handled by the adapter.
                view.findViewById(R.id.selectProduct).performClick();
            }
        });

        // The first load passes true, so it runs through loadingLayout.fetchData instead of a bare
        // request.
        loadProducts(true);
    }

    private void initActionBar() {
        // show and set actionbar
        ActionBarView actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBar.showIcon().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        actionBar.showRightButton().setText("");
        actionBar.showRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A product is saved only when the selection is visible and its position is not
                // -1; any other state clears relatedProduct and empties the title. Example:
                // position 3 shown as selected stores item 3 and makes its productName the
                // editor's title.
                ProductSelectAdapter.SelectionState sState = adapter.selection;
                if (sState != null) {
                    if (EditTravelFragment.getInstance() != null) {
                        if (EditTravelFragment.getInstance().travelMode != null) {
                            TravelMode.Data data = EditTravelFragment.getInstance().travelMode.data;
                            if (data != null) {
                                if (sState.visibility == View.VISIBLE && sState.position != -1) {
                                    data.relatedProduct = (Product) adapter.getItem(sState.position);
                                    EditTravelFragment.getInstance().setTitle(data.relatedProduct.productName);
                                } else {
                                    data.relatedProduct = null;
                                    EditTravelFragment.getInstance().setTitle("");
                                }
                            }
                        }
                    }
                }

                // Runs whether or not anything was written, so the button always closes the
                // screen.
                getActivity().finish();
            }
        });

        // 设置title
        actionBar.showTitle().setText(getResources().getString(R.string.travel_product_list));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting from page 1 makes productCallback clear the adapter before adding, so a
        // refresh replaces the list.
        pageIndex = 1;
        loadProducts(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the current pageIndex, which the last non-empty load has already advanced.
        loadProducts(false);
    }

    private ApiCallback productCallback = new ApiCallback() {

        @Override
        public void onSuccess(String response) {
            ProductBean productBean = JsonUtils.fromJson(response, ProductBean.class);
            // A response counts as usable only when it parses, has code 1 and carries data;
            // anything else shows the empty message.
            if (productBean != null && productBean.getCode() == 1 && productBean.data != null) {
                // Compared case-insensitively to "true"; null, empty or any other value marks the
                // list as having no more data.
                if (!TextUtils.isEmpty(productBean.data.hasNext) && productBean.data.hasNext.equalsIgnoreCase("true")) {
                    productList.setNoMoreData(false);
                } else {
                    productList.setNoMoreData(true);
                }

                if (pageIndex == 1) {
                    adapter.getItems().clear();
                }

                // pageIndex advances only when items arrive; an empty page shows the message and
                // leaves the page number unchanged.
                if (productBean.data.list != null && productBean.data.list.size() > 0) {
                    adapter.addAll(productBean.data.list);
                    pageIndex++;
                } else {
                    loadingLayout.showMessage("暂无购买过产品");
                }
            } else {
                loadingLayout.showMessage("暂无购买过产品");
            }

            // Every success path ends the pull animation, including the empty and error-code
            // cases.
            productList.onRefreshComplete();
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            productList.onRefreshComplete();
            // The error text replaces the content only when nothing is listed, so items already
            // loaded stay visible after a failed page.
            if (adapter.getCount() == 0) {
                loadingLayout.showMessage("" + error.getMessage());
            }
            // The toast shows the error's own message when a network is connected, and a fixed
            // no-network message otherwise.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, error.getMessage(), 0);
            } else {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n" + "请稍后再试试吧", 0);
            }
        }
    };

    /**
     * Sends userNo, pageIndex and a page size of 15. With progress true the request goes through
     * loadingLayout.fetchData; with false it goes straight to ApiProvider.request, as the pull
     * handlers do. Example: after two non-empty pages, a pull-up sends pageIndex=3.
     */
    public void loadProducts(boolean progress) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("userNo", UserManager.getUserId(getActivity()));
        params.addParam("pageIndex", pageIndex + "");
        params.addParam("pageSize", "15");
        if (progress) {
            loadingLayout.fetchData(Urls.UrlEnum.TRIP_PRODUCT, params, productCallback);
        } else {
            ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_PRODUCT, params, productCallback);
        }
    }
}
