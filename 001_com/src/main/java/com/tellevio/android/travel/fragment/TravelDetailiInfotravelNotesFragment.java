/*
 * Shows travel notes for destId in a pull-to-refresh list, loaded one page at a time. pageIndex
 * and pageSize go into each request. requestFinished appends each non-empty page to travelNotes,
 * advances pageIndex, and uses hasNext to set whether more pages remain. The adapter is bound to
 * that same list. Pulling down resets pageIndex to 1 so the next result replaces the list; pulling
 * up fetches the next page unless the last page has been reached.
 */
package com.tellevio.android.travel.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.microtravelDetailiInfotravelNotesAdapter;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 目的地详情-旅游笔记
 *
 */
@NBSInstrumented
public class TravelDetailiInfotravelNotesFragment extends LinearLayout implements PullToRefreshBase.OnRefreshListener<ListView> {
    private String destId;
    private PullToRefreshListView listView;
    /**
     * Next page to request, starting at 1; it advances only after a page with entries arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private TravelJson data;
    private microtravelDetailiInfotravelNotesAdapter adapter;
    private LoadingLayout1 loadingLayout;

    //旅游笔记集合
    List<TravelList> travelNotes = new ArrayList<TravelList>();
    Context context;

    public TravelDetailiInfotravelNotesFragment(Context context, String destId) {
        super(context);
        this.context = context;
        this.destId = destId;
        inflate(context, R.layout.microtravel_detaili_info_travelnotes_fragment, this);
        initViews();
        // initViews must run first because loadData uses loadingLayout.
        loadData(true);
    }

    private void loadData(boolean isFirstLoad){
        RequestParams params = new RequestParams();
        params.put("destId", destId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        NotesCallback callback = new NotesCallback(this);
        if(isFirstLoad){
            loadingLayout.get(Urls.UrlEnum.TRIP_NOTE, params, callback);
        }else {
            HttpClient.request(getContext(), Urls.UrlEnum.TRIP_NOTE, params, callback);
        }
    }

    public void requestFinished(String ret){
        Gson gson = new Gson();
        if (gson instanceof Gson) {
            data = NBSGsonInstrumentation.fromJson(gson, ret, TravelJson.class);
        } else {
            data = gson.fromJson(ret, TravelJson.class);
        }
        if (data != null && 1 == data.code && data.data != null) {
            if (data.data.list != null && data.data.list.size() > 0) {
                // Page 1 replaces the list, so a pull-down refresh starts fresh. For example, page
                // 1 with 10 notes leaves 10 entries and pageIndex 2; page 2 then appends to reach
                // 20.
                if(pageIndex == 1){
                    travelNotes.clear();
                }
                pageIndex++;
                travelNotes.addAll(data.data.list);
            } else if(pageIndex == 1){
                travelNotes.clear();
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
                listView.onRefreshComplete();
                return;
            }
            // Only a hasNext of exactly "true" leaves more pages; any other value marks the last
            // page, so pull-up stops requesting.
            if (!TextUtils.isEmpty(data.data.hasNext) && "true".equals(data.data.hasNext)) {
                listView.setLastPage(false);
            } else {
                listView.setLastPage(true);
            }
            // The adapter is built once over travelNotes itself, so later pages only need a
            // redraw.
            if(adapter == null){
                adapter = new microtravelDetailiInfotravelNotesAdapter(context, travelNotes);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }else if(pageIndex == 1){
            // A failed code on page 1 shows the empty message; on later pages the list is left
            // unchanged.
            loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
        }
        listView.onRefreshComplete();
    }

    public void requestFailure(Throwable error){
        if (listView != null) {
            listView.onRefreshComplete();
        }
        // pageIndex is not changed on failure, so the next pull requests the same page again.
        ToastUtil.showToast(context, R.drawable.face_fail,
                "哎呀，网络不给力\n请稍后再试试吧", 0);
    }


    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.prlv);
        listView.setOnRefreshListener(this);
        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
        listView.setListener(new NotesListListener(this));
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the next successful page replace travelNotes rather than append to
        // it.
        pageIndex = 1;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests the page in pageIndex only while the last page has not been reached;
        // otherwise it just ends the refresh.
        if (!listView.isLastPage()) {
            loadData(false);
        } else {
            listView.onRefreshComplete();
        }
    }
}
