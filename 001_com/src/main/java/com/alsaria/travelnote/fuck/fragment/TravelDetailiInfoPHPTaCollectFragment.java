/*
 * Shows the favourite trips of the user whose id the parent home-page fragment holds, as one page
 * of that parent's pager, fetched six at a time from the trip-favourite endpoint. onResume or
 * setUserVisibleHint calls loadTrips, whose callback hands the JSON to handleResponse.
 * handleResponse appends to tripList, rebinds the adapter, resizes the parent's pager to the list
 * height and records whether more pages exist. State is shared through the parent's public fields:
 * this page reads userId and defaultHeight and writes page1Height, pullEnabled1 and the refresh
 * view's no-more-data flag. A further page is fetched only when the public loading flag is true on
 * entry, and this class only ever clears it.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailActivity;
import com.alsaria.travelnote.fuck.adapter.TravelCollectAdapter;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

import java.util.ArrayList;

/**
 * Lists a user's favourited trips as one page of the parent home-page fragment's pager. It writes
 * the parent's pager height, page1Height and pullEnabled1. parentFragment comes from the
 * one-argument constructor or, after the system recreates this page, from getParentFragment().
 */
@SuppressLint("ValidFragment")
public class TravelDetailiInfoPHPTaCollectFragment extends BaseTravelFragment {

    /**
     * Last parsed reply. It stays null until the first reply arrives, and loadTrips reads null as
     * "page 1 still needed".
     */
    public TravelJson response;
    public ArrayList<TravelList> tripList = new ArrayList<>();
    /**
     * 1-based page to request next. It moves forward after each reply with code 1, so a first
     * reply holding six trips leaves it at 2.
     */
    public int pageIndex = 1;
    private int pageSize = 6;
    public boolean loading = false;
    /**
     * Set when page 1 comes back empty or with an error. Nothing in this class clears it, so from
     * then on loadTrips only ends the refresh.
     */
    private boolean emptyState = false;

    private TravelCollectAdapter adapter;
    private ListView listView;
    private View rootView;
    private TravelDetailiInfoPersonalHomePageFragment parentFragment;

    public TravelDetailiInfoPHPTaCollectFragment() {

    }

    public TravelDetailiInfoPHPTaCollectFragment(TravelDetailiInfoPersonalHomePageFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent because the base class's onCreateView builds the view that is
        // returned. This layout is attached to it later by addContent in onViewCreated.
        rootView = inflater.inflate(R.layout.microtravel_detail_personhomepage_ta_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // rootView goes into the base view first. An adapter kept from an earlier view is then
        // reattached to the newly found ListView.
        addContent(rootView);
        initListView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recovers the parent when the system has recreated this page through the no-argument
        // constructor.
        if (parentFragment == null && getParentFragment() instanceof TravelDetailiInfoPersonalHomePageFragment) {
            parentFragment = (TravelDetailiInfoPersonalHomePageFragment) getParentFragment();
        }
        // Only the visible tab loads. It restores the shared refresh view's no-more-data flag from
        // its own pullEnabled1, so the flag matches this tab.
        if (getUserVisibleHint() && parentFragment != null) {
            parentFragment.refreshScrollView.setNoMoreData(parentFragment.pullEnabled1);
            loadTrips(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips the load while loadingLayout is still null; in that case onResume does the first
        // load.
        if (isVisibleToUser && loadingLayout != null) {
            parentFragment.refreshScrollView.setNoMoreData(parentFragment.pullEnabled1);
            loadTrips(true);
        }
    }

    /**
     * Either requests a page, or, when a reply is already held and loading is false, just rebinds
     * tripList to the list. showLoading chooses loadingLayout.fetchData, which goes through the
     * base class's loading view, or a plain ApiProvider.request.
     */
    public void loadTrips(boolean showLoading) {

        // In the empty state no request is made; the pull-to-refresh indicator is only stopped.
        if (emptyState) {
            loading = false;
            parentFragment.refreshScrollView.onRefreshComplete();
            return;
        }

        // For example, the first call has response null and fetches page 1. A later call with
        // loading false sends nothing and only refreshes the adapter.
        if (response == null || loading) {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("userID", parentFragment.userId);
            params.addParam("objectType", "trip");
            params.addIntParam("pageIndex", pageIndex);
            params.addIntParam("pageSize", pageSize);

            ApiCallback loadController = new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    AppLogger.logInfo("requestRemainOperateNum:" + response);
                    TravelDetailiInfoPHPTaCollectFragment.this.handleResponse(response);
                }

                @Override
                public void onFailure(int errorStatus, Throwable throwable) {
                    showError(throwable);

                }
            };
            if (showLoading) {
                loadingLayout.fetchData(Urls.UrlEnum.TRIP_FAVORITE_LIST, params, loadController);
            } else {
                ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_FAVORITE_LIST, params, loadController);
            }
        } else {
            // With tripList empty there is nothing to bind, so whatever message loadingLayout
            // shows stays.
            if (tripList.size() > 0) {
                if (adapter == null) {
                    adapter = new TravelCollectAdapter(getActivity(), tripList, true, getItemSpacing());
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Gap passed to the adapter: the screen-width ratio for 1f, cut to an int.
     */
    public int getItemSpacing() {
        return (int) TravelUtils.getScreenWidthRatio(getActivity(), 1f);
    }

    /**
     * A reply counts as successful only when it parses to code 1 with non-null data. Page 1
     * replaces tripList and later pages append to it.
     */
    public void handleResponse(String response) {
        Gson gson = new Gson();
        this.response = gson.fromJson(response, TravelJson.class);
        if (this.response != null && 1 == this.response.code && this.response.data != null) {
            if (this.response.data.list != null && this.response.data.list.size() > 0) {
                if (pageIndex == 1) {
                    tripList.clear();
                }
                tripList.addAll(this.response.data.list);
            } else {
                // An empty first page switches to the empty state and returns before pageIndex or
                // hasNext are touched.
                if (pageIndex == 1) {
                    showEmptyState();
                    loading = false;
                    parentFragment.refreshScrollView.onRefreshComplete();
                    return;
                }
            }
            // This also increments when a later page has no items, so the next request asks for
            // the page after it.
            pageIndex++;
            if (adapter == null) {
                adapter = new TravelCollectAdapter(getActivity(), tripList, true, getItemSpacing());
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // The pager takes the list's full content height, with defaultHeight as a floor when
            // it is non-zero. For example, a 400 px list with a 600 px default gives 600, and with
            // a default of 0 the pager gets 400.
            int height = TravelUtils.getListViewHeight(listView);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) parentFragment.viewPager.getLayoutParams(); //取控件当前的布局参数
            if (parentFragment.defaultHeight != 0) {
                linearParams.height = height < parentFragment.defaultHeight ? parentFragment.defaultHeight : height;// 控件的高强制设成某个值
            } else {
                linearParams.height = height;// 控件的高强制设成某个值
            }
            parentFragment.viewPager.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            // Stored in the parent with the same floor.
            parentFragment.page1Height = height < parentFragment.defaultHeight ? parentFragment.defaultHeight : height;
            // Only the exact string "true" keeps paging on. Null, empty, "false" or "True" all
            // mark the last page.
            if (TextUtils.isEmpty(this.response.data.hasNext) || !("true".equals(this.response.data.hasNext))) {
                parentFragment.refreshScrollView.setNoMoreData(true);
                parentFragment.pullEnabled1 = true;
            } else {
                parentFragment.refreshScrollView.setNoMoreData(false);
                parentFragment.pullEnabled1 = false;
            }
        } else {
            // A reply without code 1 or without data empties only the first page. On later pages
            // the current list stays.
            if (pageIndex == 1) {
                showEmptyState();
            }
        }
        // Every path that reaches here clears the paging flag and stops the refresh indicator.
        loading = false;
        parentFragment.refreshScrollView.onRefreshComplete();
    }

    /**
     * Shows the empty message and sets the pager back to defaultHeight, so it no longer keeps a
     * previous list's height.
     */
    private void showEmptyState() {
        emptyState = true;
        loadingLayout.showMessage("暂无游记，去别处看看");

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) parentFragment.viewPager.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = parentFragment.defaultHeight;// 控件的高强制设成某个值
        parentFragment.viewPager.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }

    /**
     * Leaves loading and pageIndex as they were, so a retry asks for the same page.
     */
    public void showError(Throwable throwable) {
        if (parentFragment.refreshScrollView != null) {
            parentFragment.refreshScrollView.onRefreshComplete();
        }
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.body);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent toTravelDetailIntent = new Intent(getActivity(), TravelDetailActivity.class);
                Bundle travelDetailData = new Bundle();
                // Position i indexes tripList, the list the adapter was built on. The detail
                // screen receives the trip id and type "0" in a bundle stored under the extra
                // "bundle".
                travelDetailData.putString(TravelConstant.tripIdKey, tripList.get(i).tripId);
                travelDetailData.putString(TravelConstant.typeKey, "0");
                toTravelDetailIntent.putExtra("bundle", travelDetailData);
                getActivity().startActivity(toTravelDetailIntent);
            }
        });
    }
}
