/*
 * Shows the travel notes written by the user whose id the parent home-page fragment holds, as
 * another page of that parent's pager, fetched six at a time from the user-notes endpoint.
 * onResume calls loadTrips, whose network callback passes the JSON to handleResponse.
 * handleResponse fills tripList, rebinds the adapter, sizes the parent's pager to the list and
 * records whether another page exists. It reads the parent's userId and defaultHeight and writes
 * page0Height, pullEnabled0 and the shared refresh view's no-more-data flag. A later page is
 * requested only when the public loading flag is true on entry, and this class only clears it.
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
 * Lists a user's own travel notes as one page of the parent's pager. It writes the parent's pager
 * height, page0Height and pullEnabled0. parentFragment comes from the one-argument constructor or,
 * after the system recreates this page, from getParentFragment().
 */
@SuppressLint("ValidFragment")
public class TravelDetailiInfoPHPTaTravelnotesFragment extends BaseTravelFragment {

    /**
     * 1-based page to request next. It moves forward only when a reply carries items, so an empty
     * later page is asked for again next time.
     */
    public int pageIndex = 1;
    private int pageSize = 6;
    public ArrayList<TravelList> tripList = new ArrayList<>();
    public boolean loading = false;
    /**
     * Set once page 1 is empty or fails; nothing here resets it, so later loads just stop the
     * refresh indicator.
     */
    private boolean emptyState = false;
    /**
     * Null until the first reply is parsed; loadTrips treats null as "page 1 not fetched yet".
     */
    private TravelJson response;

    private TravelCollectAdapter adapter;
    private ListView listView;
    private View rootView;
    private TravelDetailiInfoPersonalHomePageFragment parentFragment;

    public TravelDetailiInfoPHPTaTravelnotesFragment() {

    }

    public TravelDetailiInfoPHPTaTravelnotesFragment(TravelDetailiInfoPersonalHomePageFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the base onCreateView supplies the returned view, and
        // addContent attaches this layout in onViewCreated.
        rootView = inflater.inflate(R.layout.microtravel_detail_personhomepage_ta_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addContent(rootView);
        initListView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up the parent after a system recreation, which uses the no-argument constructor.
        if (parentFragment == null && getParentFragment() instanceof TravelDetailiInfoPersonalHomePageFragment) {
            parentFragment = (TravelDetailiInfoPersonalHomePageFragment) getParentFragment();
        }
        // Unlike the favourites page, this loads on every resume whether or not the tab is shown.
        // It also restores the shared no-more-data flag from pullEnabled0.
        parentFragment.refreshScrollView.setNoMoreData(parentFragment.pullEnabled0);
        loadTrips(true);
    }

    /**
     * Requests a page when no reply is held yet or loading is true. Otherwise it only binds or
     * refreshes the adapter over tripList. showLoading picks between the base loading view's
     * fetchData and a plain ApiProvider.request.
     */
    public void loadTrips(boolean showLoading) {
        if (emptyState) {
            loading = false;
            parentFragment.refreshScrollView.onRefreshComplete();
            return;
        }

        // For example, on the first resume response is null, so page 1 is requested. On a later
        // resume with loading false, nothing is sent.
        if (response == null || loading) {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("userID", parentFragment.userId);
            // Only the user id and paging are sent, with no object type.
            params.addIntParam("pageIndex", pageIndex);
            params.addIntParam("pageSize", pageSize);

            ApiCallback loadController = new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    AppLogger.logInfo("requestRemainOperateNum:" + response);
                    TravelDetailiInfoPHPTaTravelnotesFragment.this.handleResponse(response);
                }

                @Override
                public void onFailure(int errorStatus, Throwable throwable) {
                    showError(throwable);

                }
            };
            if (showLoading) {
                loadingLayout.fetchData(Urls.UrlEnum.TRIP_NOTE_USER, params, loadController);
            } else {
                ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_NOTE_USER, params, loadController);
            }
        } else {
            // Binds only when there are notes, so an empty list leaves loadingLayout's current
            // display alone.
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
     * Success requires code 1 and non-null data. Items on page 1 replace tripList, and items on
     * later pages are appended.
     */
    public void handleResponse(String response) {
        Gson gson = new Gson();
        this.response = gson.fromJson(response, TravelJson.class);
        if (this.response != null && 1 == this.response.code && this.response.data != null) {
            if (this.response.data.list != null && this.response.data.list.size() > 0) {
                if (pageIndex == 1) {
                    tripList.clear();
                }
                pageIndex++;
                tripList.addAll(this.response.data.list);
            } else {
                // An empty first page shows the empty state and returns early, leaving pageIndex
                // at 1 and the no-more-data flag untouched.
                if (pageIndex == 1) {
                    showEmptyState();
                    loading = false;
                    parentFragment.refreshScrollView.onRefreshComplete();
                    return;
                }
            }
            if (adapter == null) {
                // Built here with false as the third argument, whereas loadTrips builds it with
                // true if it gets there first.
                adapter = new TravelCollectAdapter(getActivity(), tripList, false, getItemSpacing());
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Example: a 300 px list with defaultHeight 500 sets the pager to 500. With
            // defaultHeight 0 the pager takes the raw 300.
            int height = TravelUtils.getListViewHeight(listView);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) parentFragment.viewPager.getLayoutParams(); //取控件当前的布局参数
            if (parentFragment.defaultHeight != 0) {
                linearParams.height = height < parentFragment.defaultHeight ? parentFragment.defaultHeight : height;// 控件的高强制设成某个值
            } else {
                linearParams.height = height;// 控件的高强制设成某个值
            }
            parentFragment.viewPager.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            // Saved in the parent with the same defaultHeight floor.
            parentFragment.page0Height = height < parentFragment.defaultHeight ? parentFragment.defaultHeight : height;
            // Anything other than the exact string "true", including null or empty, marks the last
            // page.
            if (TextUtils.isEmpty(this.response.data.hasNext) || !("true".equals(this.response.data.hasNext))) {
                parentFragment.refreshScrollView.setNoMoreData(true);
                parentFragment.pullEnabled0 = true;
            } else {
                parentFragment.refreshScrollView.setNoMoreData(false);
                parentFragment.pullEnabled0 = false;
            }
        } else {
            // A failed reply shows the empty state only for the first page; later pages keep the
            // notes already listed.
            if (pageIndex == 1) {
                showEmptyState();
            }
        }
        // Reached after every non-returning branch, so the paging flag and refresh indicator are
        // always reset here.
        loading = false;
        parentFragment.refreshScrollView.onRefreshComplete();
    }

    public int getItemSpacing() {
        return (int) TravelUtils.getScreenWidthRatio(getActivity(), 1f);
    }

    /**
     * Switches to the empty message and sets the pager to defaultHeight, dropping any height from
     * an earlier list.
     */
    private void showEmptyState() {
        emptyState = true;
        loadingLayout.showMessage("暂无游记，去别处看看");

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) parentFragment.viewPager.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = parentFragment.defaultHeight;// 控件的高强制设成某个值
        parentFragment.viewPager.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }

    /**
     * pageIndex and loading stay unchanged, so the next attempt repeats the failed page.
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
                // The click position indexes tripList, the adapter's backing list. The trip id and
                // type "0" travel in the "bundle" extra.
                travelDetailData.putString(TravelConstant.tripIdKey, tripList.get(i).tripId);
                travelDetailData.putString(TravelConstant.typeKey, "0");
                toTravelDetailIntent.putExtra("bundle", travelDetailData);
                getActivity().startActivity(toTravelDetailIntent);
            }
        });
    }
}
