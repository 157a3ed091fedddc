/*
 * Shows one of three pages of a user's travel notes, picked by the viewType given to the
 * constructor: 0 lists the user's own notes, 1 lists collected notes, and 2 shows an earnings
 * summary with a line graph. The constructor calls setUp, which inflates the matching layout and
 * then calls loadData; loadData picks the URL, parameters, callback and adapter for the type, and
 * requestData sends the request. Each list callback parses the JSON, clears the adapter on page 1,
 * appends the page and advances pageIndex; refresh resets pageIndex to 1, and load-more reuses the
 * current value. For type 0, a locally cached note stored under the user id key is put at the top
 * of the list on page 1. Deleting a note either drops that local note or calls the remove API,
 * then refreshes.
 */
package com.alsaria.travelnote.fuck.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.storage.CacheManager;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.EditTravelActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoCommentActivity;
import com.alsaria.travelnote.fuck.adapter.TravelThumbnailAdapter;
import com.alsaria.travelnote.fuck.bean.EarningsBean;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.MineCollectTravelListBean;
import com.alsaria.travelnote.fuck.bean.MineTravelListBean;
import com.alsaria.travelnote.fuck.bean.TravelDeleteBean;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.utils.ICallBcak;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelSyncManager;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.widget.curve.CurvePoint;
import com.alsaria.travelnote.fuck.widget.curve.CurveSeries;
import com.alsaria.travelnote.fuck.widget.curve.LineGraph;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的游记列表内容
 *
 */
public class MineTreavelView extends LinearLayout implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * 列表
     */
    private PullToRefreshListView listView = null;
    /**
     * Wraps the content with a loading state or a message; requests sent through its fetchData
     * show that loading state. Both layouts look it up.
     */
    private LoadingLayout1 loadingLayout = null;
    /**
     * Shown in place of the list when the type 0 callbacks end with an empty adapter.
     */
    private View noDataView = null;

    /**
     * 游记列表适配器
     */
    private TravelThumbnailAdapter adapter = null;

    /**
     * 视图标识
     */
    private int viewType = 0;
    /**
     * 用户Id
     */
    private String userId = "";

    /**
     * 页码
     */
    private int pageIndex = 1;
    /**
     * url
     */
    private Urls.UrlEnum urlEnum;
    /**
     * 请求参数
     */
    private HttpRequestParams requestParams = null;
    /**
     * 请求回调
     */
    private ApiCallback responseHandler = null;

    /**
     * Used to inflate layouts, start activities, show toasts and read the user id, so it must be
     * set before setUp runs.
     */
    private Activity activity = null;

    /**
     * List item built from the locally cached note. It is kept so that the next page-1 request can
     * remove the old copy before inserting a new one, and so that the list callback can put it
     * back after clearing the adapter.
     */
    private MineTravelListBean.DataInner cachedTravel = null;

    /**
     * 游记数据
     */
    private TravelMode travelMode = null;

    /**
     * 调用类型
     */
    private ICallBcak.CallType pendingCallType = null;

    /**
     * 昨日收入
     */
    private TextView yesterdayEarningsView = null;

    /**
     * 累计收入
     */
    private TextView totalEarningsView = null;

    /**
     * 折线图
     */
    private LineGraph lineGraph = null;

    /**
     * 删除游记窗口
     */
    private AlertWindow alertWindow = null;

    /**
     * 构造器
     */
    public MineTreavelView(Activity activity, int viewType) {
        super(activity);
        this.viewType = viewType;
        // 用户ID
        this.userId = UserManager.getUserId(activity);
        this.activity = activity;
        // setUp needs activity and viewType, so both are assigned before this call.
        setUp();
    }

    private void setUp() {
        alertWindow = new AlertWindow(activity);
        alertWindow.setClickListener(new AlertWindow.OnAlertClickListener() {
            @Override
            public void onClick(View v, AlertWindow.ClickType clickType) {
                if (clickType == AlertWindow.ClickType.CONFIRM) {
                    // The tag is the adapter index stored by the long-click handler, which has
                    // already subtracted one from the list position.
                    Integer position = (Integer) alertWindow.getTag();
                    MineTravelListBean.DataInner removeTravel = (MineTravelListBean.DataInner) adapter.getItem(position);
                    if (removeTravel != null) {
                        deleteTravel(removeTravel);
                    }
                }
            }
        });

        // Only type 2 gets the earnings layout; every other value gets the list layout, but
        // loadData sets up a request only for 0, 1 and 2.
        if (viewType == 2) {
            // 初始化收益布局
            initEarningsLayout();
        } else {
            // 初始化游记布局
            initTravelLayout();
        }
    }

    /**
     * 页面初始化，包括页面的组件
     */
    private void initEarningsLayout() {
        inflate(activity, R.layout.mine_travel_wing_layout, this);
        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
        yesterdayEarningsView = (TextView) findViewById(R.id.yesterdayEarnings);
        totalEarningsView = (TextView) findViewById(R.id.totalEarnings);
        View noteView = findViewById(R.id.note);
        // Tapping the note opens a web page through the schema router and passes url and title
        // extras.
        noteView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", "");
                intent.putExtra("title", "");
                SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        lineGraph = (LineGraph) findViewById(R.id.lineGraph);
        // Asking the parent not to intercept keeps a scrolling container from taking drags that
        // start on the graph. Returning false leaves the graph's own touch handling in place.
        lineGraph.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 阻止父控件拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Called last so that the views the callbacks touch already exist.
        loadData();
    }

    /**
     * 页面初始化，包括页面的组件
     */
    private void initTravelLayout() {
        inflate(activity, R.layout.mine_travel_view_layout, this);
        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        noDataView = findViewById(R.id.noData);
        View createTravelView = findViewById(R.id.createTravel);
        createTravelView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditTravelActivity.class);
                activity.startActivity(intent);
                // Remembers that this view started a create, so onCallTypeChanged refreshes the
                // list once when the new note comes back.
                pendingCallType = ICallBcak.CallType.CREATE;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 统计
                Analytics.logEvent(activity, "");
                // The code treats the list position as one past the adapter index: a tap on
                // position 1 opens item 0.
                Object object = adapter.getItem(position - 1);
                Bundle bundle = new Bundle();
                if (viewType == 0) {
                    MineTravelListBean.DataInner firstTravel = (MineTravelListBean.DataInner) object;
                    String travelId = firstTravel.tripId;
                    // An own note with no tripId is the local cached note, so the detail screen
                    // gets type "2" and no id. A server note gets type "3" with its id, and a
                    // collected note always gets type "0" with its id.
                    if (TextUtils.isEmpty(travelId)) {
                        bundle.putString("type", "2");
                    } else {
                        bundle.putString("type", "3");
                        bundle.putString(TravelConstant.tripIdKey, travelId);
                    }
                } else if (viewType == 1) {
                    MineCollectTravelListBean.Data.DataInner collectTravel = (MineCollectTravelListBean.Data.DataInner) object;
                    String travelId = collectTravel.tripId;
                    bundle.putString("type", "0");
                    bundle.putString(TravelConstant.tripIdKey, travelId);
                }
                Intent intent = new Intent();
                intent.setClass(activity, TravelDetailActivity.class);
                intent.putExtra("bundle", bundle);
                activity.startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the user's own notes can be deleted. Returning false for the other types
                // reports that the long press was not consumed.
                if (MineTreavelView.this.viewType != 0) {
                    return false;
                }
                int index = position - 1;
                MineTravelListBean.DataInner object = (MineTravelListBean.DataInner) adapter.getItem(index);
                alertWindow.setConfirmText("");
                // The title is wrapped in double quotes only when it is non-empty. A null or empty
                // title is passed on as it is.
                String tradeName = object.title;
                if (!TextUtils.isEmpty(tradeName)) {
                    tradeName = "\"" + tradeName + "\"";
                }
                alertWindow.setMessage("" + tradeName + "");
                // The confirm handler reads this index back to find the item to delete.
                alertWindow.setTag(index);
                alertWindow.show(view);
                return true;
            }
        });
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // A new parameter set and a new adapter are built on each call, so any items and
        // parameters from an earlier load are dropped. pageIndex is not reset here.
        requestParams = new HttpRequestParams();
        if (viewType == 0) {
            urlEnum = Urls.UrlEnum.TRIP_NOTE_USER;
            responseHandler = travelListCallback;
            requestParams.addParam("userID", userId);
            // Own and collected notes are both fetched six at a time.
            requestParams.addParam("pageSize", "6");
            adapter = new TravelListAdapter2(activity);
        } else if (viewType == 1) {
            urlEnum = Urls.UrlEnum.TRIP_FAVORITE_LIST;
            responseHandler = collectListCallback;
            requestParams.addParam("userID", userId);
            requestParams.addParam("objectType", "trip");
            requestParams.addParam("pageSize", "6");
            adapter = new FavoriteListAdapter(activity);
        } else if (viewType == 2) {
            urlEnum = Urls.UrlEnum.TRIP_REVENUE;
            // 设置参数
            requestParams.addParam("days", "7");
            responseHandler = earningsCallback;
        }
        // listView exists only in the list layout, so the earnings page skips this.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        // The first load goes through the loading layout so that a loading state shows while it
        // waits.
        requestData(true);
    }

    /**
     * 当游记有变化时同步数据
     */
    public void onCallTypeChanged(ICallBcak.CallType callType) {
        // A create is handled only when this view started it, and pendingCallType is cleared so
        // that a later call does not refresh again. A delete always refreshes. If both hold in one
        // call, the list refreshes twice.
        if (pendingCallType != null && pendingCallType == ICallBcak.CallType.CREATE) {
            onRefresh(listView);
            pendingCallType = null;
        }
        if (callType != null && callType == ICallBcak.CallType.DELETE) {
            onRefresh(listView);
        }
    }

    /**
     * 请求刷新数据
     */
    private void requestData(boolean hasLoadingDialog) {
        // Types 0 and 1 page their requests. Type 2 sends only its days parameter.
        if (viewType == 0) {
            requestParams.addParam("pageIndex", "" + pageIndex);
            if (pageIndex == 1) {
                String userId = UserManager.getUserId(activity);
                if (!TextUtils.isEmpty(userId)) {
                    // Same key that deleteTravel clears when the local note is removed or its
                    // server copy is deleted.
                    String key = userId + "_travel_data";
                    String cachedTrave = CacheManager.getInstance().getCache(key);
                    // The cached text is used only when it is non-empty and is not the literal
                    // string "null".
                    if (!TextUtils.isEmpty(cachedTrave) && (TextUtils.isEmpty(cachedTrave) || !cachedTrave.equals("null"))) {
                        // Removes the previous cached item before adding the new one, so repeated
                        // refreshes do not stack copies at the top.
                        adapter.getItems().remove(cachedTravel);
                        Gson gson = new Gson();
                        travelMode = gson.fromJson(cachedTrave, TravelMode.class);
                        // convertTravelMode returns null when the cached note already has an id,
                        // so only notes without one are shown from the cache.
                        cachedTravel = convertTravelMode(travelMode);
                        if (cachedTravel != null) {
                            adapter.getItems().add(0, cachedTravel);
                            // When a cached note is shown, the request skips the loading overlay
                            // so the note stays visible while the server list loads.
                            hasLoadingDialog = false;
                        }
                    } else {
                        // With nothing cached, the old item is forgotten so the callback does not
                        // add it back after clearing.
                        cachedTravel = null;
                    }
                }
            }
        } else if (viewType == 1) {
            requestParams.addParam("pageIndex", "" + pageIndex);
        }
        // The first load goes through the loading layout. Refresh, load-more and loads that show a
        // cached note call ApiProvider directly with no overlay.
        if (hasLoadingDialog) {
            // 获取数据
            loadingLayout.fetchData(urlEnum, requestParams, responseHandler);
        } else {
            ApiProvider.request(activity, urlEnum, requestParams, responseHandler);
        }
    }

    /**
     * 删除游记
     */
    private void deleteTravel(final MineTravelListBean.DataInner travel) {
        // Deleting is refused while TravelSyncManager reports a sync in progress.
        if (TravelSyncManager.getInstance().isRunning()) {
            Toast.makeText(activity, "有未同步完的游记，请稍后再删除游记！", Toast.LENGTH_SHORT).show();
        } else {
            final String tripId = travel.tripId;
            // No tripId means the note exists only in the cache: it is removed from the list and
            // the cache with no network call. If the list is then empty, it reloads from page 1.
            if (TextUtils.isEmpty(tripId)) {
                // 本地删除
                MineTravelListBean.DataInner item = (MineTravelListBean.DataInner) travel;
                adapter.getItems().remove(item);
                CacheManager.getInstance().deleteCache(userId + "_travel_data");
                adapter.notifyDataSetChanged();
                if (adapter.getItems().size() == 0) {
                    onRefresh(listView);
                }
            } else {
                // 有网络请求
                HttpRequestParams httpRequestParams = new HttpRequestParams();
                // The adapter's loading state is dismissed in both the success and failure paths.
                adapter.showLoading(true);
                httpRequestParams.addParam("tripId", tripId);
                httpRequestParams.addParam("userId", userId);
                ApiProvider.request(activity, Urls.UrlEnum.TRIP_REMOVE, httpRequestParams, new ApiCallback() {
                    @Override
                    public void onSuccess(String data) {
                        adapter.dismissLoading();
                        TravelDeleteBean baseModel = JsonUtils.fromJson(data, TravelDeleteBean.class);
                        // Only code 1 counts as a delete. Any other code or unparseable data shows
                        // the failure toast and keeps the item.
                        if (baseModel != null && baseModel.getCode() == 1) {
                            // 同时删除列表
                            adapter.getItems().remove(travel);
                            adapter.notifyDataSetChanged();
                            if (travelMode != null && travelMode.data != null) {
                                // If the deleted note is the one in the cache, the cache is
                                // cleared as well. The id is turned into a string for the
                                // comparison, for example 42 becomes "42".
                                if (tripId.equals(travelMode.data.id + "")) {
                                    CacheManager.getInstance().deleteCache(userId + "_travel_data");
                                }
                            }
                            // Reloads from page 1 so later pages line up with the shortened list.
                            onRefresh(listView);
                        } else {
                            ToastUtils.showToast(activity, R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable) {
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
                        adapter.dismissLoading();
                    }
                });
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 重置页码
        pageIndex = 1;
        // 请求数据
        requestData(false);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // 请求数据
        requestData(false);
    }

    /**
     * 加载游记列表
     */
    private ApiCallback travelListCallback = new ApiCallback() {

        @Override
        public void onSuccess(String content) {
            // Stops the pull indicator first, so it ends even when the response is rejected below.
            listView.onRefreshComplete();
            final MineTravelListBean mineTravleListBean = JsonUtils.fromJson(content, MineTravelListBean.class);
            // On a bad response with items already shown on page 1 (such as the cached note), only
            // the loading state is hidden; otherwise a message is shown. pageIndex is not
            // advanced, so the next load asks for the same page.
            if (mineTravleListBean == null || mineTravleListBean.data == null || mineTravleListBean.getCode() != 1) {
                if (adapter.getItems().size() != 0 && pageIndex == 1) {
                    loadingLayout.hideLoading();
                } else {
                    loadingLayout.showMessage("");
                }
                return;
            }

            // On page 1 the old items are cleared and the cached note is put back first. For
            // example, [cached, A, B] becomes [cached], and the new page is then appended after
            // it.
            if (pageIndex == 1) {
                if (adapter.getItems().size() != 0) {
                    adapter.clear();
                    if (cachedTravel != null) {
                        adapter.getItems().add(0, cachedTravel);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // Only the exact string "false" ends paging. A missing or other value leaves load-more
            // on, whereas the favorites callback needs "true" to keep it on.
            if (!TextUtils.isEmpty(mineTravleListBean.data.hasNext) && mineTravleListBean.data.hasNext.equals("false")) {
                listView.setNoMoreData(true);
            } else {
                listView.setNoMoreData(false);
            }
            // The empty or non-empty check runs only when the page carries a list.
            if (mineTravleListBean.data.list != null) {
                adapter.addAll(mineTravleListBean.data.list);
                if (adapter.getItems().size() == 0) {
                    listView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
            }
            // Advanced after each accepted page: a page-1 load leaves 2, so the next load-more
            // asks for page 2.
            pageIndex++;
        }

        @Override
        public void onFailure(int statusCode, Throwable throwable) {
            // On failure the shown items are kept and only the loading state is hidden. The
            // no-data view replaces the list only when the adapter is empty.
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            loadingLayout.hideLoading();
            if (adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 加载收藏游记列表
     */
    private ApiCallback collectListCallback = new ApiCallback() {

        @Override
        public void onSuccess(String s) {
            // 完成进度条控制
            listView.onRefreshComplete();
            // Same flow as the own-notes callback, but a rejected response is handed to onFailure
            // with status 0.
            final MineCollectTravelListBean baseModel = JsonUtils.fromJson(s, MineCollectTravelListBean.class);
            if (baseModel == null || baseModel.data == null || baseModel.getCode() != 1) {
                onFailure(0, new Throwable("没有请求到数据哦"));
                return;
            }

            // Page 1 replaces the list. Later pages append to it.
            if (pageIndex == 1) {
                adapter.clear();
            }
            // Load-more stays on only when hasNext is exactly "true"; a missing value ends paging.
            if (!TextUtils.isEmpty(baseModel.data.hasNext) && baseModel.data.hasNext.equals("true")) {
                listView.setNoMoreData(false);
            } else {
                listView.setNoMoreData(true);
            }
            // An empty page shows the no-favorites message instead of appending.
            if (baseModel.data.list != null && baseModel.data.list.size() == 0) {
                loadingLayout.showMessage("没有收藏的游记，赶紧去收藏吧");
            } else {
                adapter.addAll(baseModel.data.list);
            }
            // Advanced after each accepted page, as in the own-notes callback.
            pageIndex++;
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            // 取消刷新状态
            listView.onRefreshComplete();
            // The error message is shown only when there is nothing to keep on screen.
            if (adapter.getCount() != 0) {
                loadingLayout.hideLoading();
            } else {
                loadingLayout.showMessage("没有请求到数据哦");
            }

        }
    };

    /**
     * 加载收入
     */
    private ApiCallback earningsCallback = new ApiCallback() {

        @Override
        public void onSuccess(String s) {
            // Fills the earnings page. The failure handler does nothing, so the labels and graph
            // keep their layout state.
            EarningsBean earningsBean = JsonUtils.fromJson(s, EarningsBean.class);
            // A rejected response hides the graph and leaves the earnings labels unchanged.
            if (earningsBean == null || earningsBean.getCode() != 1) {
                lineGraph.setVisibility(View.GONE);
                return;
            }

            CurveSeries curveSeries = new CurveSeries();
            curveSeries.setColor("");
            if (earningsBean.data != null) {
                // 集合大小
                int size = earningsBean.data.days.size();
                if (size == 1) {
                    CurvePoint curvePoint = new CurvePoint();
                    curvePoint.setLabel("");
                    curvePoint.setValue(0.0f);
                }
                // Each day becomes one point labelled with its date. An amount that is not a
                // number plots as zero: "12.5" gives 12.5f, "abc" gives 0.0f.
                for (int i = 0; i < size; i++) {
                    CurvePoint curvePoint = new CurvePoint();
                    EarningsBean.Data.DataInner dataInner = earningsBean.data.days.get(i);
                    curvePoint.setLabel(dataInner.date);
                    float value = 0.0f;
                    try {
                        value = Float.parseFloat(dataInner.amt);
                    } catch (NumberFormatException e) {
                        // 不处理仅仅是显示为0.00
                    }
                    curvePoint.setValue(value);
                    curveSeries.addPoint(curvePoint);
                }

                // The series is set only after every point has been added.
                lineGraph.setSeries(curveSeries);
                // 收入
                String yesterdayEarnings = earningsBean.data.lastday;
                // A missing yesterday or total amount is shown as "0.00".
                if (TextUtils.isEmpty(yesterdayEarnings)) {
                    yesterdayEarnings = "0.00";
                }
                // 昨天的收益
                yesterdayEarningsView.setText(yesterdayEarnings);
                // 累计收益
                String totalEarnings = earningsBean.data.total;
                if (TextUtils.isEmpty(totalEarnings)) {
                    totalEarnings = "0.00";
                }
                totalEarningsView.setText(totalEarnings);
            } else {
                // A response with no data hides the graph.
                lineGraph.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
        }
    };

    /**
     * 转换TravelMode为列表项
     */
    private MineTravelListBean.DataInner convertTravelMode(TravelMode travelMode) {
        // Returns null when there is no note, and also when the note already has an id. So only a
        // note that the server has not yet given an id becomes a list item.
        if (travelMode == null || travelMode.data == null) {
            return null;
        }
        TravelMode.Data data = travelMode.data;
        if (!TextUtils.isEmpty(data.id)) {
            return null;
        }
        // The start date comes from TravelUtils and is passed as the item's date.
        String startDate = TravelUtils.getStartDate(travelMode);
        MineTravelListBean mineTravelListBean = new MineTravelListBean();
        // Numeric counts are turned into strings by appending "". The cover URL is built from the
        // note's cover image and local path together.
        MineTravelListBean.DataInner dataInner = mineTravelListBean.new DataInner(data.commentCount + "", TravelUtils.getImageUrl(new Image(data.coverImg,
                data.localPath)), startDate, data.dayCount + "", data.favoriteCount + "", data.fileUrl, data.state, data.imgCount + "", data.memo, "", data.title,
                data.id, data.updateDate, data.userId, data.isSync);
        return dataInner;
    }

    /**
     * 游记适配器
     */
    class TravelListAdapter2 extends TravelThumbnailAdapter<MineTravelListBean.DataInner> {

        public TravelListAdapter2(Activity activity) {
            super(activity);
        }

        /**
         * Fills a row for one of the user's own notes. Collect and sync state are shown but cannot
         * be tapped, and author fields are hidden.
         */
        @Override
        public View bindView(MineTravelListBean.DataInner item, ThumbnailHolder holder, View convertView, ViewGroup parent) {

            // With no cover, a default image is loaded. A cover on a note with a tripId is
            // expanded to a full URL; otherwise it is loaded as stored.
            if (TextUtils.isEmpty(item.coverImg)) {
                TravelUtils.loadImageWithDefault(holder.cover, "cover", R.drawable.travel_cover_default);
            } else {
                String coverImage = item.coverImg;
                if (!TextUtils.isEmpty(item.tripId)) {
                    coverImage = TravelUtils.toFullUrl(coverImage);
                }
                TravelUtils.loadImageByUrl(holder.cover, coverImage, R.drawable.comm_coverdefault);
            }
            holder.title.setText(item.title);
            holder.date.setText(TravelUtils.formatDate(item.visitTime, null));
            holder.days.setText(item.dayCount + "");
            holder.comments.setText(item.commentCount);
            // Disabled so the favorite count is display-only on the user's own notes.
            holder.collects.setEnabled(false);
            holder.collects.setText(item.favoriteCount);
            holder.imageCount.setVisibility(View.VISIBLE);
            holder.imageCount.setText(item.imgCount + "");
            // The sync checkbox is display-only. Its checked state and text come from isAsync, and
            // its visibility comes from finished.
            holder.syncState.setEnabled(false);
            if (!TextUtils.isEmpty(item.isAsync)) {
                if (item.isAsync.equals("")) {
                    holder.syncState.setChecked(true);
                    holder.syncState.setText("");
                } else {
                    holder.syncState.setChecked(false);
                    holder.syncState.setText("");
                }
            } else {
                holder.syncState.setText("");
            }
            if (!TextUtils.isEmpty(item.finished) && item.finished.equals("")) {
                holder.syncState.setVisibility(View.VISIBLE);
            } else {
                holder.syncState.setVisibility(View.GONE);
            }
            // Author name and avatar are hidden because every row here belongs to the current
            // user.
            holder.nickName.setVisibility(View.GONE);
            holder.header.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * 收藏适配器
     */
    class FavoriteListAdapter extends TravelThumbnailAdapter<MineCollectTravelListBean.Data.DataInner> {

        /**
         * Rows for collected notes, with a tappable comment count and an uncollect toggle.
         */
        public FavoriteListAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public View bindView(final MineCollectTravelListBean.Data.DataInner item, ThumbnailHolder holder, View convertView, ViewGroup parent) {
            if (TextUtils.isEmpty(item.appThumb)) {
                TravelUtils.loadImageByUrl(holder.cover, "cover", R.drawable.travel_cover_default);
            } else {
                TravelUtils.loadImageByUrl(holder.cover, item.appThumb, R.drawable.comm_coverdefault);
            }

            String userimg = item.userimg;
            String url = TravelUtils.toFullUrl(userimg);
            // The avatar's processor sets a circular copy on the view when a bitmap loaded, and
            // returns the original bitmap.
            ImageLoader.displayLocalFile(url, holder.header, new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap, ImageView view) {
                    if (bitmap != null) {
                        view.setImageBitmap(BitmapUtils.toCircle(bitmap));
                    }
                    return bitmap;
                }
            }, R.drawable.comm_mine_avatar_default);

            holder.title.setText(item.title);
            holder.nickName.setText(item.userName);
            holder.date.setText(TravelUtils.formatDate(item.visitTime, null));
            holder.days.setText(item.dayCount + "");
            holder.comments.setText(item.commentCount);
            // The tripId is stored in the tag on each bind, so the click handler reads the id of
            // the row the recycled view now shows.
            holder.comments.setTag(item.tripId);
            holder.comments.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    String tripId = (String) v.getTag();
                    if (TextUtils.isEmpty(tripId)) {
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // The comment screen receives the tripId under destIdKey.
                    bundle.putString(TravelConstant.destIdKey, tripId);
                    Intent intent = new Intent(activity, TravelDetailiInfoCommentActivity.class);
                    intent.putExtra("bundle", bundle);
                    activity.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.collects.setText(item.favoriteCount);
            holder.collects.setTag(item.tripId);
            // Always checked, because every row in this list is a collected note. A tap asks the
            // server to toggle it off.
            holder.collects.setChecked(true);
            holder.collects.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 显示Loading块
                    toggleCollect(v, item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.syncState.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * <p>喜欢或者取消喜欢</p>
         */
        private void toggleCollect(final View view, final MineCollectTravelListBean.Data.DataInner item) {
            // The view is disabled to block repeat taps until the response arrives. An empty tag
            // re-enables it at once without a request.
            showLoading(false);
            view.setEnabled(false);
            String objectId = (String) view.getTag();
            if (TextUtils.isEmpty(objectId)) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
                view.setEnabled(true);
                return;
            }

            HttpRequestParams httpRequestParams = new HttpRequestParams();
            httpRequestParams.addParam("objectId", objectId);
            httpRequestParams.addParam("objectType", "trip");
            UserInfo.LoginResultData loginResultData = UserManager.getLoginData(activity);
            // Sends an empty username when there is no login data.
            httpRequestParams.addParam("username", (loginResultData != null ? loginResultData.userName : ""));
            httpRequestParams.addParam("source", "android");
            // 请求数据
            ApiProvider.request(activity, Urls.UrlEnum.TRAVEL_COLLECT, httpRequestParams, new ApiCallback(false) {

                @Override
                public void onSuccess(String s) {
                    dismissLoading();
                    BaseModel baseModel = JsonUtils.fromJson(s, BaseModel.class);
                    // A rejected response is handed to onFailure, which re-enables and re-checks
                    // the box and dismisses loading.
                    if (baseModel == null || baseModel.getCode() != 1) {
                        onFailure(0, new Throwable(""));
                        CheckBox checkBox = (CheckBox) view;
                        checkBox.setChecked(true);
                    } else {
                        // On success the view stays disabled, the item is removed, and the list
                        // reloads from page 1.
                        view.setEnabled(false);
                        // 移除
                        getItems().remove(item);
                        notifyDataSetChanged();
                        onRefresh(listView);
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable throwable) {
                    view.setEnabled(true);
                    CheckBox checkBox = (CheckBox) view;
                    checkBox.setChecked(true);
                    dismissLoading();
                }
            });
        }
    }
}
