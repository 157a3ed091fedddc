/*
 * Shows a paged list of ticket search results for a keyword passed in the fragment arguments, with
 * sort and filter tabs above the list. On start it may first look up the station for the saved
 * city, then posts a search whose page number, sort code, keyword, city station and tab selections
 * come from the fragment's fields. Each response is parsed, cached under a URL-like key, appended
 * to the adapter and used to fill the filter tabs. Pull gestures, tab changes, closing the filter
 * popup and a new keyword from the search screen all reset or advance pageNum and then call
 * loadTickets again.
 */
package com.alsaria.ticket.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.refer.ReferHandler;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.ClientTicketSearchVo;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.android.search.pbc.view.filter.View.BaseDynamicTabSortView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.TicketListAdapter;
import com.alsaria.ticket.bean.StationCityModel;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.utils.ObjectCache;
import com.alsaria.ticket.view.VSTTabSortView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketSearchListFragment extends LvmmBaseFragment implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, BaseDynamicTabSortView.OnConditionChangeListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private ListView listView;
    private VSTTabSortView tabSortView;
    private PullToRefreshListView refreshListView;
    private LoadingLayout1 loadingLayout;
    private TicketListAdapter ticketAdapter;

    /**
     * One-based number of the next page to request; it is set back to 1 by every reset and
     * increased only after a response adds new items.
     */
    private int pageNum;
    /**
     * Sort value sent to the server; it is cleared on a full reset and kept when only the filter
     * popup is closed.
     */
    private String sortCode;

    private String keyword;
    /**
     * Set from the server's lastPage flag, or to true when the first page comes back empty;
     * pulling up does nothing while it holds.
     */
    private boolean isLastPage;
    /** 主题 **/
    private String subjectId;

    /**
     * Sort options and filter groups from the most recent response that carried a non-empty filter
     * list; showFilterTabs does nothing until filterConditions is non-empty.
     */
    private List<RopGroupbuyQueryConditionsProd> sortProducts;
    private ArrayList<RopGroupbuyQueryConditions> filterConditions;

    /**
     * Method name plus formatted query string of the last request, used as the key when the parsed
     * response is put into ObjectCache.
     */
    private String requestUrl;
    /**
     * These two flags only choose which empty-result message is shown; a successful non-empty page
     * clears both.
     */
    private boolean isKeywordSearch;
    private boolean isFilterSearch;
    private CitySelectedModel cityInfo;
    /**
     * Station and city found for the selected city name; while it is null, loads of the first page
     * that ask for a station lookup fetch it before searching.
     */
    private StationCityModel stationCityModel;
    /**
     * When true the action bar has only a blank title and icon, the tab view stays hidden and
     * clearFilters does nothing.
     */
    private boolean hiddenTop;
    /**
     * Stays null when hiddenTop is true, because the search box is inflated only in the other
     * branch.
     */
    private EditText searchEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        initActionBar();
    }

    /**
     * The keyword is required; with an empty one the hosting activity is finished right away. The
     * first search counts as a keyword search for the empty-result message.
     */
    public void initArguments(){
        Bundle bundle = getArguments();
        keyword = bundle.getString("keyword");
        subjectId = bundle.getString("subjectId");
        hiddenTop = bundle.getBoolean("hiddenTop", false);
        isKeywordSearch = true;
        if (StringUtils.isEmpty(keyword)) {
            activity.finish();
        }
    }
    private void initActionBar() {
        ActionBarView actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        if (hiddenTop) {
            actionBar.showTitle().setText("");
            actionBar.showIcon();
            actionBar.showMenuOne().setVisibility(View.INVISIBLE);
        } else {
            // The search box shows the current keyword but cannot be edited or focused, so tapping
            // it only opens the separate search screen.
            View.inflate(getActivity(), R.layout.seacher_edit_new, actionBar.getCustomView());
            searchEdit = (EditText) actionBar.findViewById(R.id.seacher_edit);
            searchEdit.setText(keyword);
            searchEdit.setInputType(InputType.TYPE_NULL);
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);
            searchEdit.setOnClickListener(createSearchClickListener(false));
            actionBar.findViewById(R.id.voice).setOnClickListener(createSearchClickListener(true));
            actionBar.showIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Text taps record an event and pass the current box text to the search screen; voice taps
     * pass no keyword and ask for voice input.
     */
    private View.OnClickListener createSearchClickListener(final boolean isVoice) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVoice) {
                    EventTracker.trackEvent(getActivity(), EventIdsVo.MP020);
                    openSearchPage(searchEdit.getText().toString(), false);
                } else {
                    openSearchPage(null, true);
                }
            }
        };
    }

    /**
     * Opens the search screen with request code 1; onActivityResult reads the chosen keyword from
     * the "bundle" extra of the result.
     */
    private void openSearchPage(String keyword, boolean autoVoice){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if(!StringUtils.isEmpty(keyword))
            bundle.putString("keyword", keyword);
        bundle.putBoolean("", autoVoice);
        bundle.putBoolean("from_ticket_list",true);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openFragmentForResult(this, "search/TicketSearchActivity", intent, 1);
        activity.overridePendingTransition(R.anim.dt_in_from_right,R.anim.dt_out_to_left);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticket_tab_index, container, false);
        tabSortView = (VSTTabSortView) view.findViewById(R.id.tabSortView);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.tick_pull_listview);
        listView = refreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        listView.setDividerHeight(1);
        tabSortView.setOnConditionChangeListener(this);
        tabSortView.setOnDismissListener(this);
        // Hidden here as well as in updateFilterVisibility, so the tabs stay hidden even before
        // the first response arrives.
        if (hiddenTop) {
            tabSortView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Paging is reset before the first load, and the saved city selection for tickets is read here
     * because loadStationInfo and requestTicketList both use it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetPaging();
        refreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        ticketAdapter = new TicketListAdapter(getActivity());
        listView.setAdapter(ticketAdapter);
        cityInfo = LocationStore.loadCitySelection(activity, "TICKET");
        loadTickets(true);
    }

    /**
     * Resets to page 1 and clears the last-page flag; the sort code is cleared only when refresh
     * is true, so closing the filter popup keeps the chosen sort.
     */
    private void resetPagingState(boolean refresh) {
        pageNum = 1;
        isLastPage = false;
        if (refresh) {
            sortCode = "";
        }
    }

    private void resetPaging() {
        resetPagingState(true);
    }

    /**
     * With false the search is posted at once without the loading layout; with true the station is
     * looked up first, but only on page 1 and only if it has not been found yet.
     */
    private void loadTickets(boolean requestStationCity) {
        if (!requestStationCity) {
            requestTicketList(false);
            return;
        }
        if (stationCityModel == null && 1 == pageNum) {
            loadStationInfo();
        } else {
            requestTicketList(true);
        }
    }

    /**
     * Every outcome ends in requestTicketList(true), so a failed or empty lookup still runs the
     * search, just without an updated station id.
     */
    private void loadStationInfo() {
        HttpRequestParams params = new HttpRequestParams("cityName", cityInfo.getStationName());
        loadingLayout.postData(Urls.UrlEnum.CMS_CITY_STATION_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                CommonModel<StationCityModel> commonModel = (CommonModel) JsonUtils.fromJsonType(json, new TypeToken<CommonModel<StationCityModel>>() {
                }.getType());
                if(commonModel != null && commonModel.isDataExist(false)){
                    stationCityModel = commonModel.datas;
                    // A model missing either part is still stored, so later loads skip the lookup
                    // even though cityInfo was not updated from it.
                    if (stationCityModel.station == null || stationCityModel.city == null) {
                        requestTicketList(true);
                        return;
                    }
                    cityInfo.setStationId(stationCityModel.station.station_id);
                    cityInfo.setFromDestId(stationCityModel.city.getFromDestId());
                    requestTicketList(true);
                }else{
                    requestTicketList(true);
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable strMsg) {
                requestTicketList(true);
            }
        });
    }

    /**
     * The loading flag picks between the full-screen loading layout and a plain post, which
     * pull-to-refresh and tab changes use so the list stays visible.
     */
    private void requestTicketList(boolean loading) {
        HttpRequestParams params = new HttpRequestParams();
        params.addIntParam("pageNum", pageNum);
        params.addIntParam("pageSize", 10);
        params.addParam("sort", sortCode);
        params.addParam("keyword", keyword);
        LocationInfoModel location = LocationStore.loadLocation(this.getActivity());
        // The station city may come back without a city part
        if (stationCityModel == null || stationCityModel.city == null || !stationCityModel.city.is_non_exist) {
            params.addParam("mobileCityStationId", cityInfo.getFromDestId());
        }
        params.addParam("subjectId", subjectId);
        // The tab view appends its selected filters to params and also returns them as a query
        // string, which follows the four placeholders filled in below.
        String params_request = "&pageNum=%s" + "&pageSize=%s" + "&sort=%s" + "&keyword=%s" + tabSortView.buildQueryParams(params, tabSortView.getSelectedProds());
        if (StringUtils.isEmpty(sortCode)) {
            sortCode = "";
        }
        // For example page 2, sort "" and keyword "zoo" give the method name followed by
        // "&pageNum=2&pageSize=10&sort=&keyword=zoo" and then the filter part.
        requestUrl = TicketUrlEnum.TICKET_SEARCH.getMethod() + String.format(params_request, pageNum, 10, sortCode, keyword);
        final ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                onTicketSearchSuccess(content);
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                onTicketSearchFailure();
            }
        };
        if (loading) {
            loadingLayout.postData(TicketUrlEnum.TICKET_SEARCH, params, callback);
        } else {
            ApiProvider.post(getActivity(), TicketUrlEnum.TICKET_SEARCH, params, callback);
        }
        TrackSearchEvent(location);
    }

    private void TrackSearchEvent(LocationInfoModel location) {
        Map<String, String> customTrackParams = new HashMap<String, String>();
        customTrackParams.put("pageNum", "" + pageNum);
        customTrackParams.put("pageSize", "10");
        customTrackParams.put("sort", sortCode);
        customTrackParams.put("keyword", keyword);
        ReferHandler.postRefer(getActivity(), "", customTrackParams);
    }

    /**
     * An empty or missing first page shows a message that depends on whether the last action was a
     * keyword search, a filter search or neither, and marks the list as finished.
     */
    private void handleSearchResult(CommonModel<ClientTicketSearchVo> searchVo) {
        if ((pageNum == 1) && (searchVo == null || searchVo.data.ticketList == null || searchVo.data.ticketList.isEmpty())) {
            if (isKeywordSearch) {
                loadingLayout.showMessage("没有找到符合条件的景点\n请尝试换个关键词试试");
            } else if (isFilterSearch) {
                loadingLayout.showMessage("没有找到符合条件的景点\n请修改筛选条件再重新查询");
            } else {
                loadingLayout.showMessage("没有找到符合条件的景点");
            }
            refreshListView.onRefreshComplete();
            isLastPage = true;
            updateFilterVisibility();
        } else {
            if (searchVo != null && searchVo.isDataExist()) {
                // On page 1 old items are dropped only here, after a good response, so a failed
                // refresh keeps the previous list on screen.
                searchVo.data.replace();

                if (pageNum == 1 && ticketAdapter != null) {
                    ticketAdapter.getBeans().clear();
                }
                // Filters are replaced only when the response carries some, so a page without them
                // keeps the tabs built from earlier pages.
                if ((searchVo.data.filters != null) && searchVo.data.filters.size() > 0) {
                    filterConditions = searchVo.data.filters;
                    sortProducts = searchVo.data.sortFilters;
                }

                // If every returned item is already in the list, nothing is added and pageNum does
                // not advance, so a repeated page is neither shown twice nor skipped past.
                if (!ticketAdapter.getBeans().containsAll(searchVo.data.ticketList)) {
                    ticketAdapter.getBeans().addAll(searchVo.data.ticketList);
                    ticketAdapter.notifyDataSetChanged();
                    if (ticketAdapter.getBeans().size() > 0 && pageNum == 1) {
                        listView.setSelection(0);
                    }
                    pageNum++;
                }
                isLastPage = searchVo.data.lastPage;
                updateFilterVisibility();
                isKeywordSearch = false;
                isFilterSearch = false;
                refreshListView.onRefreshComplete();
                refreshListView.setNoMoreData(isLastPage);
            }
        }
    }

    /**
     * The tabs are rebuilt after a keyword search or when nothing is selected, so a response for
     * an active filter does not wipe the user's selection.
     */
    private void updateFilterVisibility() {
        if (hiddenTop) {
            tabSortView.setVisibility(View.GONE);
        } else {
            if (isKeywordSearch || tabSortView.getSelectedConditions() == null || tabSortView.getSelectedConditions().isEmpty()) {
                showFilterTabs();
            }
        }
        // subjectId is used only for the first build of the tabs: the tabs are collapsed and the
        // field is cleared, so later requests and rebuilds no longer send or preselect it.
        if (!StringUtils.isEmpty(subjectId)) {
            tabSortView.setExpanded(false);
            subjectId = null;
        }
    }

    /**
     * Clears current selections and sets the filter groups, preselecting a "subjectId=" condition
     * when a subject was passed in, then sets the sort options.
     */
    private void showFilterTabs() {
        if (filterConditions == null) {
            return;
        }
        if (filterConditions.isEmpty()) {
            return;
        }
        tabSortView.setVisibility(View.VISIBLE);
        tabSortView.getSelectedConditions().clear();
        if (!StringUtils.isEmpty(subjectId)) {
            RopGroupbuyQueryConditionsProd queryConditionsProd = new RopGroupbuyQueryConditionsProd();
            queryConditionsProd.setCode("subjectId=" + subjectId);
            tabSortView.setConditions(filterConditions, queryConditionsProd);
        } else {
            tabSortView.setConditions(filterConditions, new RopGroupbuyQueryConditionsProd[0]);
        }
        tabSortView.setConditions(sortProducts);
    }

    /**
     * The parsed model is cached before handling, and a null parse still goes to
     * handleSearchResult, which then treats page 1 as empty.
     */
    public void onTicketSearchSuccess(String result) {
        EventTracker.trackEvent(getActivity(), EventIdsVo.MP017);
        CommonModel<ClientTicketSearchVo> ticketSearchVo = (CommonModel) JsonUtils.fromJsonType(result, new TypeToken<CommonModel<ClientTicketSearchVo>>() {
        }.getType());
        if (ticketSearchVo != null) {
            ObjectCache.put(requestUrl, ticketSearchVo);
        }
        handleSearchResult(ticketSearchVo);
        dialogDismiss();
    }

    /**
     * The refresh view is checked for null because a failure callback may come after the view is
     * gone.
     */
    public void onTicketSearchFailure() {
        EventTracker.trackEvent(getActivity(), EventIdsVo.MP018);
        dialogDismiss();

        if (refreshListView != null)
            refreshListView.onRefreshComplete();

        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    /**
     * Goes back to page 1 without a station lookup or loading layout; the old items stay until the
     * new first page arrives.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        isLastPage = false;
        loadTickets(false);
    }

    /**
     * Requests pageNum, which already points at the next page after the last successful append.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isLastPage) {
            loadTickets(false);
        } else {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one, so position 1 maps to the first bean and position 0 is
        // ignored; the bounds check skips positions past the list.
        int itemPosition = (position - 1);
        if (itemPosition >= 0 && itemPosition < ticketAdapter.getBeans().size()) {

            // Only items with a non-empty id open the detail screen, passing that id as productId.
            if (ticketAdapter.getBeans().get(itemPosition) != null && !StringUtils.isEmpty(((RopTicketSearchBean) ticketAdapter.getBeans().get(itemPosition)).getId())) {
                EventTracker.trackFormattedEvent(getActivity(), EventIdsVo.MP019, ((RopTicketSearchBean) ticketAdapter.getBeans().get(itemPosition)).getProductName());
                Bundle bundle = new Bundle();
                bundle.putString("productId", "" + ((RopTicketSearchBean) ticketAdapter.getBeans().get(itemPosition)).getId());
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(getActivity(), "ticket/TicketDetailActivity", intent);
            }
        }
    }

    /**
     * Empties the stored filter groups so showFilterTabs stays idle until a new response brings
     * filters for the new keyword.
     */
    private void clearFilters() {
        if (hiddenTop) {
            return;
        }
        tabSortView.setExpanded(true);
        if (filterConditions!=null) {
            filterConditions.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the search screen that holds a different, non-empty keyword resets
        // the filters, tab selection and paging and runs a new search; in every case with data the
        // next empty result counts as a keyword search.
        if (requestCode == 1
                && data != null) {
            Bundle bundle = data.getBundleExtra("bundle");
            String keywordTemp = bundle.getString("keyword");
            if (!StringUtils.isEmpty(keywordTemp) && !keywordTemp.equals(keyword)) {
                clearFilters();
                tabSortView.clearSelection();
                tabSortView.resetFilters();
                resetPaging();
                this.keyword = keywordTemp;
                applyKeyword(keyword);
            }
            isFilterSearch = false;
            isKeywordSearch = true;
        } else if (requestCode == 3) {
            onConditionChanged(tabSortView.getSelectedCode(), "");
        }
    }

    /**
     * Resets paging and sort, then loads with a station lookup, which runs only if no station has
     * been found yet.
     */
    private void applyKeyword(String keyword) {
        searchEdit.setText(keyword);
        resetPaging();
        loadTickets(true);
    }

    /**
     * A "name=value" code sends just the value, so "sort=3" becomes "3"; other codes, including
     * null, are used as they are.
     */
    @Override
    public void onConditionChanged(String sortType, String label) {
        if(sortType!=null&&sortType.contains("=")){
            this.sortCode=sortType.split("=")[1];
        }else{
            this.sortCode = sortType;
        }
        pageNum = 1;
        isLastPage = false;
        dialogShow();
        loadTickets(false);
    }

    /**
     * Ignored until filters have been loaded; otherwise the next empty result counts as a filter
     * search, and the list reloads from page 1 with the current sort kept.
     */
    @Override
    public void onDismiss() {
        if (filterConditions==null) {
            return;
        }
        isFilterSearch = true;
        isKeywordSearch = false;
        resetPagingState(false);
        loadTickets(true);
    }
}
