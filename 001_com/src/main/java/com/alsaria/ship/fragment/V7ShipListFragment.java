/*
 * Shows paged cruise search results for a keyword passed in the arguments, with filter and sort
 * tabs above the list. loadShipList posts to SHIP_LIST for pageNum at 10 items per page, adding
 * the tab selections and sortType. handleModel clears the adapter on page 1, appends rows,
 * advances pageNum and records lastPage. Filter conditions come from the first successful response
 * for each keyword and are handed back to the tab view after every response. Pull-down reloads
 * from page 1, and pull-up loads the next page until lastPage. Tapping the search box or voice
 * button opens a search screen for request code 1, whose returned keyword restarts the search;
 * item taps open a native or web detail depending on product type.
 */
package com.alsaria.ship.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseDynamicTabSortView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.ship.R;
import com.alsaria.ship.activity.No7ShipSearchActivity;
import com.alsaria.ship.adapter.ShipListAdapter;
import com.alsaria.ship.bean.RopShipSearchResponse;
import com.alsaria.ship.bean.ShipList;
import com.alsaria.ship.widget.VSTTabSortView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class V7ShipListFragment extends LvmmBaseFragment implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, BaseDynamicTabSortView.OnConditionChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Used for loads that should show its built-in loading state, and to show the empty-result
     * message.
     */
    private LoadingLayout1 loadingLayout;
    private String keyword = "";
    private PullToRefreshListView listView;
    /**
     * The 1-based page to request next; resetPaging sets it to 1 and each successful response
     * increments it.
     */
    private int pageNum = 1;
    private ShipListAdapter adapter;
    /**
     * Taken from the server response; once true, pull-up stops requesting pages.
     */
    private boolean lastPage = false;
    private VSTTabSortView tabSortView;
    /**
     * While true, the next page-1 response that carries conditions replaces conditionsList, and
     * the flag then turns false; a new keyword sets it back to true.
     */
    private boolean firstLoad = true;//是否第一次加载
    /**
     * Holds either the server-provided conditions or, after the filter popup closes, the user's
     * selected ones; it is passed to tabSortView after every response.
     */
    private ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<>();
    private EditText searchEdit;
    /**
     * From the arguments. When true, the tab view is hidden and a plain title bar replaces the
     * search box, so searchEdit stays null.
     */
    private boolean hiddenTop;
    /**
     * Sent as the sort parameter only when non-empty; set from onConditionChanged and cleared when
     * a new keyword arrives.
     */
    private String sortType = "";
    /**
     * Set true by a new keyword or an item tap and false when the filter popup closes; it only
     * chooses a branch in showEmptyView.
     */
    private boolean filterMode = true;
    /**
     * Turns false when the empty view is shown; while false, onConditionChanged ignores sort
     * changes.
     */
    private boolean hasResults = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupActionBar, which reads keyword and hiddenTop.
        readArguments();
        setupActionBar();
    }

    /**
     * Finishes the host activity when there is no bundle or the keyword is empty, returning before
     * hiddenTop is read.
     */
    public void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        keyword = bundle.getString("keyword");
        if (StringUtils.isEmpty(keyword)) {
            getActivity().finish();
            return;
        }
        hiddenTop = bundle.getBoolean("hiddenTop");
    }

    private void setupActionBar() {
        // The casts require the host activity to be an LvmmBaseActivity.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) this.getActivity(), true);
        if (hiddenTop) {
            actionBarView.showIcon();
            actionBarView.showTitle().setText("");
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            ((LvmmBaseActivity) this.getActivity()).getSupportActionBar().setCustomView(actionBarView, params);
            actionBarView.showMenuOne().setVisibility(android.view.View.INVISIBLE);
        } else {
            actionBarView.showIcon();
            View layout = getActivity().getLayoutInflater().inflate(R.layout.ship_seacher_edit_new, null);
            searchEdit = (EditText) layout.findViewById(R.id.seacher_edit);
            searchEdit.setText(keyword);
            // TYPE_NULL keeps the soft keyboard from opening, so a touch reaches
            // searchTouchListener, which opens the search screen instead.
            searchEdit.setInputType(InputType.TYPE_NULL);
            searchEdit.setOnTouchListener(searchTouchListener);
            layout.findViewById(R.id.voice).setOnClickListener(voiceClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            actionBarView.getCustomView().addView(layout, params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ship_list_layout, container, false);
        // Views and tabs must exist before loadShipList, because it reads tabSortView for query
        // parameters.
        initViews(view);
        setupTabView();
        resetPaging();
        loadShipList(true);
        return view;
    }

    private void initViews(View view) {
        this.loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        this.listView = (PullToRefreshListView) view.findViewById(R.id.ship_pull_listview);
        ListView lv = listView.getRefreshableView();
        lv.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.color_dddddd))); // 设置分割线
        lv.setDividerHeight(1); // 设置分割线高度
        listView.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        adapter = new ShipListAdapter(getActivity());
        lv.setAdapter(adapter);
        this.tabSortView = (VSTTabSortView) view.findViewById(R.id.tabview);
    }

    private void setupTabView() {
        if (hiddenTop) {
            this.tabSortView.setVisibility(View.GONE);
        } else {
            this.tabSortView.setVisibility(View.VISIBLE);
            this.tabSortView.setOnConditionChangeListener(this);
            this.tabSortView.setOnDismissListener(this);
        }
    }

    /**
     * With loadingOrNot true the request goes through loadingLayout and its loading state; false
     * posts directly, which refresh and paging use so existing rows stay visible.
     */
    private void loadShipList(boolean loadingOrNot) {
        HttpRequestParams params = new HttpRequestParams();
        params.addIntParam("pageNum", pageNum);
        params.addIntParam("pageSize", 10);
        params.addParam("keyword", keyword);
        params.addParam("month", "");
        // Adds the currently selected filter values to the request.
        tabSortView.buildQueryParams(params, tabSortView.getSelectedProds());
        if (!StringUtils.isEmpty(sortType)) {
            params.addParam("sort", sortType);
        }
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String responseBody) {
                handleResponse(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Throwable exception) {
                handleError(exception);
            }
        };
        if (loadingOrNot) {
            loadingLayout.postData(Urls.UrlEnum.SHIP_LIST, params, callback);
        } else {
            ApiProvider.post(getActivity(), Urls.UrlEnum.SHIP_LIST, params, callback);
        }
    }

    //结果返回
    public void handleResponse(String responseBody) {
        // A null body is passed on as a null model, which handleModel treats like a failed
        // response.
        if (responseBody != null) {
            Type type = new TypeToken<CommonModel<RopShipSearchResponse>>() {
            }.getType();
            CommonModel<RopShipSearchResponse> model = JsonUtils.fromJsonType(responseBody, type);
            handleModel(model);
        } else {
            handleModel(null);
        }
        dialogDismiss();
    }

    /**
     * On network failure it stops the refresh indicator and shows a toast; rows already in the
     * adapter are kept.
     */
    public void handleError(Throwable error) {
        error.printStackTrace();
        dialogDismiss();
        if (listView != null) {
            listView.onRefreshComplete();
        }
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    private void handleModel(CommonModel<RopShipSearchResponse> model) {
        try {
            // Success requires a non-null model and data and a code of 1; anything else only shows
            // the empty view on page 1.
            if (model != null && model.data != null && model.getCode() == 1) {
                // On page 1 the old rows are cleared first, so a refresh replaces the list instead
                // of appending to it.
                if (pageNum == 1) {
                    if (adapter != null && adapter.getShipLists() != null && adapter.getShipLists().size() > 0) {
                        adapter.getShipLists().clear();
                    }
                    // Conditions are taken from only one response per keyword; later pages and
                    // later refreshes leave conditionsList alone.
                    if (firstLoad && model.data.conditionsList != null && model.data.conditionsList.size() > 0) {
                        firstLoad = false;
                        conditionsList.clear();
                        conditionsList.addAll(model.data.conditionsList);
                        hasResults = true;
                    }
                }
                if (model.data.shipList != null && model.data.shipList.size() > 0) {
                    adapter.getShipLists().addAll(model.data.shipList);
                    hasResults = true;
                } else {
                    // An empty later page leaves the existing rows untouched; only an empty first
                    // page shows the empty view.
                    if (pageNum == 1) {
                        showEmptyView();
                    }
                }
                adapter.notifyDataSetChanged();
                // Advances even when the page was empty. For example, a successful page 1 makes
                // the next pull-up request page 2.
                pageNum++;
                lastPage = model.data.lastPage;
                listView.setNoMoreData(lastPage);
            } else {
                // 失败项的处理
                if (pageNum == 1)
                    showEmptyView();
            }

            if (listView != null) {
                listView.onRefreshComplete();
            }
            // Runs after failures too, re-supplying the current conditions with no preselected
            // products.
            tabSortView.setConditions(conditionsList, new RopGroupbuyQueryConditionsProd[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the result as empty only when loadingLayout exists, which is what blocks later sort
     * changes.
     */
    private void showEmptyView() {
        if (loadingLayout != null) {
            hasResults = false;
            if (hiddenTop) {
                loadingLayout.showMessageWithBackAction("很抱歉，没有找到相关邮轮",
                        R.drawable.bg_none_content, (CharSequence) "", (View.OnClickListener) null);
            } else if (filterMode) {
                loadingLayout.showMessageWithBackAction("很抱歉，没有找到相关邮轮",
                        R.drawable.bg_none_content, (CharSequence) "", (View.OnClickListener) null);
            } else {
                loadingLayout.showMessageWithBackAction("很抱歉，没有找到相关邮轮",
                        R.drawable.bg_none_content, (CharSequence) "", (View.OnClickListener) null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both the search-box and voice launchers.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                String keyword = data.getStringExtra("keyWord");
                if (!StringUtils.isEmpty(keyword)) {
                    this.keyword = keyword;
                    // searchEdit is non-null here because both launchers exist only in the
                    // non-hiddenTop layout.
                    searchEdit.setText(this.keyword);
                    // A new keyword clears the filter selection, conditions, paging and sort
                    // before doing a full reload.
                    tabSortView.clearSelection();
                    tabSortView.reset();
                    filterMode = true;

                    this.firstLoad = true;
                    resetPaging();
                    sortType = "";
                    loadShipList(true);
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        reloadList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载更多
        if (!lastPage) {
            // 还有下一页
            loadShipList(false);
        } else {
            // On the last page the refresh is completed right away, so the pull-up indicator does
            // not stay open.
            listView.onRefreshComplete();
        }

    }

    public void resetPaging() {
        pageNum = 1;
        lastPage = false;
    }

    /**
     * When showDialog is true, the dialog shown here is dismissed by dialogDismiss in
     * handleResponse or handleError.
     */
    private void reloadList(boolean showDialog) {
        resetPaging();
        if (showDialog) {
            dialogShow();
        }
        loadShipList(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        filterMode = true;
        // Position 0 is treated as a header row. For example, a tap at position 3 reads adapter
        // item 2.
        position = position - 1;
        // An index at or past the list size, such as a footer row, is only tracked and then
        // ignored.
        if (adapter.getShipLists().size() < position || adapter.getShipLists().size() - 1 < position) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        if (adapter.getShipLists().get(position) != null
                && !StringUtils.isEmpty(((ShipList) adapter.getShipLists().get(position)).productId)) {
            ShipList product = (ShipList) adapter.getShipLists().get(position);
            String type = ((ShipList) adapter.getShipLists().get(position)).shipPrdType;
            // TUANGOU and SECKILL products open the native special-detail screen as a PROD branch;
            // every other type opens a web page built from the product id.
            if (!StringUtils.isEmpty(type) && (type.equals("TUANGOU") || type.equals("SECKILL"))) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", "" + product.productId);
                bundle.putString("branchType", "PROD");
                bundle.putString("suppGoodsId", "");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(getActivity(), "special/SpecialDetailActivity", intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("url", "http://m.travel.example/youlun/cruise-" + ((ShipList) adapter.getShipLists().get(position)).productId);
                // The web view is asked to hide its action bar.
                intent.putExtra("isShowActionBar", false);
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
            }
        }
        // The click is tracked after any navigation has started.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onDismiss() {
        filterMode = false;
        conditionsList.clear();
        conditionsList.addAll(this.tabSortView.getSelectedConditions());
        resetPaging();
        loadShipList(true);
    }

    @Override
    public void onConditionChanged(String type, String sort) {
        // Sort changes are ignored while the last result was empty, so no request is sent against
        // a query with nothing to sort.
        if (!hasResults) {
            return;
        }
        this.sortType = type;
        reloadList(true);
    }

    /**
     * 搜索框不可编辑，点击进入搜索框，
     */
    private View.OnTouchListener searchTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP launches the search screen; returning false still lets the EditText
            // process the touch.
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                DisplayUtils.hideKeyboard(searchEdit, getActivity());
                Intent intent = new Intent(activity, No7ShipSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromShipList", true);
                bundle.putBoolean("", false);
                intent.putExtra("bundle", bundle);
                // The result comes back to onActivityResult under request code 1.
                startActivityForResult(intent, 1);
                break;
            }
            return false;
        }

    };

    private View.OnClickListener voiceClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            DisplayUtils.hideKeyboard(searchEdit, getActivity());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromShipList", true);
            bundle.putBoolean("", true);
            intent.putExtra("bundle", bundle);
            // Uses the router with the same request code 1, so its result is handled the same way;
            // it differs from the touch launcher only in the boolean value placed in the bundle.
            SchemaRouter.openFragmentForResult(V7ShipListFragment.this, "search/ShipSearchActivity", intent,
                    1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
