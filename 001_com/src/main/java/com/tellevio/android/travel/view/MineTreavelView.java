/*
 * Shows one of three pages picked by the pageType given to the constructor: the user's own travel
 * notes, the notes they have favorited, or the earnings of their notes. The constructor reads the
 * user id and calls initView, which inflates the layout for that page and calls loadData. loadData
 * sets the URL, parameters, callback and adapter for the page and hands off to requestPage, which
 * sends the request. For the user's own notes, the first page also shows a note that exists only
 * on the device. Pull-to-refresh restarts at page 1, load-more re-requests with the current
 * pageIndex, and deleteTravel removes a note either on the device or through the server.
 */
package com.tellevio.android.travel.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.MineTravelAdapter;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.bean.MineCollectTravelListBean;
import com.tellevio.android.travel.bean.MineTravelListBean;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.utils.ICallBcak;
import com.tellevio.android.travel.utils.SynchronousTravel;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.widget.curve.LineGraph;
import com.google.gson.Gson;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.user.UserInfo;
import com.alsaria.storage.StorageManager;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 我的游记
 */
@NBSInstrumented
public class MineTreavelView extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Assigned only by initTravelView, so it stays null on the earnings page (pageType 2);
     * loadData checks for null before using it.
     */
    PullToRefreshListView listView = null;

    /**
     * Set by both init paths; requestPage uses it only when isShowLoading is true.
     */
    LoadingLayout1 loadingLayout = null;

    View noDataView = null;

    /**
     * Replaced by each loadData call for pageType 0 and 1 and never set for pageType 2, so any
     * earlier list items are dropped on reload.
     */
    MineTravelAdapter adapter = null;

    /**
     * 页面类型，0--游记，1--收藏，2--游记收益
     */
    int pageType = 0;

    /**
     * Read once in the constructor; it is sent as "userID"/"userId" and forms the storage key
     * userId + "_travel_data".
     */
    String userId = "";

    /**
     * Sent as "pageIndex" for pageType 0 and 1; onRefresh resets it to 1, and page 1 is when the
     * device-only note is merged in.
     */
    int pageIndex = 1;
    
    /**
     * requestUrl, requestParams and requestCallback are set together by loadData and reused by
     * every later requestPage call, so loadData must run first.
     */
    private Urls.UrlEnum requestUrl;

    private RequestParams requestParams = null;
    
    private HttpCallback requestCallback = null;
    
	Activity activity = null;
	
	/**
	 * Keeps the exact object added at the head of the list, so the next first-page request can
	 * remove it by reference before adding a fresh one instead of stacking copies.
	 */
	MineTravelListBean.DataInner cachedTrip = null;
	TravelMode travelMode = null;

	/**
	 * onCallback refreshes when this holds CREATE and then clears it, so that refresh runs only
	 * once.
	 */
	ICallBcak.CallType callType = null;

	// 是游记收益用到的
    TextView yesterdayEarnings = null;
    TextView totalEarnings = null;
    LineGraph lineGraph = null;

    AlertWindow alertWindow = null;

    /**
     * Created once per view and reused; loadData chooses one of the three by page type.
     */
    private HttpCallback travelCallback = new TravelListCallback(this);
    private HttpCallback favoriteCallback = new FavoriteListCallback(this);
    private HttpCallback revenueCallback = new RevenueCallback(this);

	public MineTreavelView(Activity activity, int pageType) {
		super(activity);
		this.pageType = pageType;
        this.userId = LoginUtils.getUserId(activity);
		this.activity = activity;
		initView();
	}

	private void initView() {

        alertWindow = new AlertWindow(activity);
        alertWindow.setOnClickButtonListener(new AlertWindowClickListener(this));

        // Only pageType 2 gets the earnings layout; every other value gets the list layout.
        if (pageType == 2) {

            initWingView();

        } else {

            initTravelView();
        }
	}

    /**
     * 初始化视图 --- 游记收益
     */
    private void initWingView() {

        // Inflating with this as the root puts the layout's children inside this LinearLayout,
        // which is why findViewById below can find them.
        inflate(activity, R.layout.mine_travel_wing_layout, this);

        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);

        yesterdayEarnings = (TextView) findViewById(R.id.yesterdayEarnings);
        totalEarnings = (TextView) findViewById(R.id.totalEarnings);

        findViewById(R.id.note).setOnClickListener(new NoteClickListener(this));

        lineGraph = (LineGraph) findViewById(R.id.lineGraph);
        lineGraph.setOnTouchListener(new LineGraphTouchListener(this));

        // Starts the first fetch during construction, so callers never have to trigger it.
        loadData();
    }

	/**
	 * 初始化视图 --- 我的游记 / 我收藏的游记
	 */
	private void initTravelView() {

		inflate(activity, R.layout.mine_travel_view_layout, this);

        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
        noDataView = findViewById(R.id.noData);

        findViewById(R.id.createTravel).setOnClickListener(
                new CreateTravelClickListener(this));

		// This view itself handles pull-down (onRefresh) and load-more (onLoadMore) through
		// OnRefreshListener2.
		listView.setOnRefreshListener(this);
		listView.setOnLastItemListener(new LastItemListener(this));
        ListView lv = listView.getRefreshableView();
        lv.setOnItemLongClickListener(new ItemLongClickListener(this));

        loadData();
	}

    /**
     * 加载数据
     */
    public void loadData() {

        // A new parameter object on each call keeps keys from an earlier page type from leaking
        // into this request.
        requestParams = new RequestParams();

        // 我的游记
        if (pageType == 0) {
            requestUrl = Urls.UrlEnum.TRIP_NOTE_USER;
            requestCallback = travelCallback;

            requestParams.put("userID", userId);
            requestParams.put("pageSize", "6");
            adapter = new TravelListAdapter2(activity);
        }
        // 我收藏的游记
        else if (pageType == 1) {
            requestUrl = Urls.UrlEnum.TRIP_FAVORITE_LIST;
            requestCallback = favoriteCallback;

            requestParams.put("userID", userId);
            requestParams.put("objectType", "trip");
            requestParams.put("pageSize", "6");
            adapter = new CollectTravelAdapter(activity);
        }
        // 游记收益
        else if (pageType == 2) {
            requestUrl = Urls.UrlEnum.TRIP_REVENUE;
            // Asks for seven days of earnings; requestPage adds no pageIndex for this page type.
            requestParams.put("days", "7");
            requestCallback = revenueCallback;
        }

        // On the earnings page listView is null, so no adapter is attached even though adapter is
        // left unchanged.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        // The first load goes through the loading layout, so the loading view is shown.
        requestPage(true);
    }

    /**
     * There are two separate checks: a pending CREATE stored in the field, and a DELETE passed as
     * the argument. If both match, the list refreshes twice.
     */
    public void onCallback(ICallBcak.CallType cType) {
        // 新建游记后刷新
        if (callType != null && callType == ICallBcak.CallType.CREATE ) {
            onRefresh(listView);
            callType = null;
        }

        // 删除游记后刷新
        if (cType != null && cType == ICallBcak.CallType.DELETE) {
            onRefresh(listView);
        }
    }

	/**
	 * 请求页面
	 * @param isShowLoading 是否显示加载视图
	 */
	private void requestPage(boolean isShowLoading) {

	    // pageIndex is sent as text; for example, 2 becomes "2".
	    if (pageType == 0) {

	        requestParams.put("pageIndex", pageIndex + "");

	        // 我的游记，本地未上传的游记显示在第一页
	        if (pageIndex == 1) {

	            // Reads the login id again rather than using the field, so the storage key follows
	            // whoever is logged in now.
	            String userId = LoginUtils.getUserId(activity);
	            if (!TextUtils.isEmpty(userId)) {

	                String travelJson = StorageManager.getInstance().getString(userId + "_travel_data");
	                // Goes on only when the stored JSON is non-empty and is not the literal text
	                // "null"; otherwise the cached item reference is cleared.
	                if (!TextUtils.isEmpty(travelJson) && (TextUtils.isEmpty(travelJson) || !travelJson.equals("null"))) {

	                    // Removes the item added by the previous first-page load. When cachedTrip
	                    // is null this normally removes nothing.
	                    adapter.getData().remove(cachedTrip);
	                    Gson gson = new Gson();
	                    travelMode = NBSGsonInstrumentation.fromJson(gson, travelJson, TravelMode.class);
	                    // Gives null when the stored note already has a server id, so it is not
	                    // listed a second time next to the server copy.
	                    cachedTrip = toDataInner(travelMode);

	                    if (cachedTrip != null) {

	                        adapter.getData().add(0, cachedTrip);
	                        // Once a device-only item is in the list, the request skips the
	                        // loading layout and goes straight through HttpClient.
	                        isShowLoading = false;
	                    }
                    } else {
                        cachedTrip = null;
                    }
	            }
	        }
	    } else if (pageType == 1) {

	        requestParams.put("pageIndex", pageIndex + "");
	    }

		if (isShowLoading) {

		    // Sends the request through the loading layout, which shows its loading state; the
		    // other branch requests quietly, as refresh and load-more do.
		    loadingLayout.get(requestUrl, requestParams, requestCallback);

		} else {

		    HttpClient.get(activity, requestUrl, requestParams, requestCallback);
		}
	}

    /**
     * 删除游记
     * @param tripInner
     */
    private void deleteTravel(MineTravelListBean.DataInner tripInner) {

        // Deleting is refused while a sync is running, and the user sees a toast instead.
        if (SynchronousTravel.getInstance().isSyncing()) {

            Toast.makeText(activity, "有未同步完的游记，请稍后再删除游记！", Toast.LENGTH_SHORT).show();
        } else {

            final String tripId = tripInner.tripId;

            // 如果是只有本地，则直接删除列表项
            if (TextUtils.isEmpty(tripId)) {

                adapter.getData().remove(tripInner);
                // Deleting the stored JSON keeps the next first-page request from adding the note
                // back.
                StorageManager.getInstance().remove(userId + "_travel_data");
                adapter.notifyDataSetChanged();

                // If the list is now empty, page 1 is reloaded from the server.
                if (adapter.getData().size() == 0) {

                    onRefresh(listView);
                }
            } else {

                RequestParams params = new RequestParams();
                // The adapter is put into its loading state before the request. TripRemoveCallback
                // gets both the item and its id to finish the removal.
                adapter.setLoading(true);
                params.put("tripId", tripId);
                params.put("userId", userId);
                HttpClient.get(activity, Urls.UrlEnum.TRIP_REMOVE, params, new TripRemoveCallback(this, tripInner, tripId));
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts at page 1 without the loading view; page 1 also merges the device-only note
        // back in.
        pageIndex = 1;
        requestPage(false);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Uses pageIndex as it stands; this method does not advance it.
        requestPage(false);
    }

    /**
     * 本地游记转换为列表项，已有 id 的游记返回 null
     */
    private MineTravelListBean.DataInner toDataInner(TravelMode mode) {
        MineTravelListBean.DataInner inner;
        // Example: data.id "" produces a list item, data.id "123" produces null, and a null mode
        // or null data also produces null.
        if (mode != null && mode.data != null) {
            TravelMode.Data data = mode.data;
            if (!TextUtils.isEmpty(data.id)) {
                inner = null;
            } else {
                String summary = TravelUtils.getTravelSummary(mode);
                // DataInner is an inner class, so it needs an enclosing MineTravelListBean
                // instance. Numeric counts become strings through "" + value; for example,
                // dayCount 3 becomes "3". The cover comes from coverImg combined with localPath.
                inner = (new MineTravelListBean()).new DataInner("" + data.commentCount,
                        TravelUtils.getImageUrl(new Image(data.coverImg, data.localPath)), summary, "" + data.dayCount,
                        "" + data.favoriteCount, data.fileUrl, data.state, "" + data.imgCount, data.memo, "",
                        data.title, data.id, data.updateDate, data.userId, data.isSync);
            }
        } else {
            inner = null;
        }
        return inner;
    }

    /**
     * 游记列表适配器，用于 我的游记页面
     */
    class TravelListAdapter2 extends MineTravelAdapter<MineTravelListBean.DataInner> {

        public TravelListAdapter2(Activity activity) {
            super(activity);
        }

        @Override
        public View bindView(MineTravelListBean.DataInner data, ViewHolder holder, View convertView, ViewGroup parent) {

            // An empty cover shows the default travel cover placeholder.
            if (TextUtils.isEmpty(data.coverImg)) {

                TravelUtils.displayImageWithPlaceholder(holder.coverView, "cover", R.drawable.travel_cover_default);
            } else {

                String imgUrl = data.coverImg;

                // Only server notes (non-empty tripId) have their cover turned into a full URL;
                // device-only notes keep the path as it is.
                if (!TextUtils.isEmpty(data.tripId)) {

                    imgUrl = TravelUtils.toFullImageUrl(imgUrl);
                }
                TravelUtils.displayImage(holder.coverView, imgUrl, R.drawable.coverdefault);
            }

            holder.titleView.setText(data.title);

            String date = data.visitTime;
            date = AppInfo.formatDate(date, null);
            holder.visitTimeView.setText(date);
            // Example: dayCount "3" shows "3天", and imgCount "12" shows "12张照片".
            holder.dayCountView.setText(data.dayCount + "天");
            holder.commentView.setText(data.commentCount);

            // In the user's own list the favorite control only shows the count and cannot be
            // tapped.
            holder.favoriteView.setEnabled(false);
            holder.favoriteView.setText(data.favoriteCount);

            holder.imgCountView.setVisibility(View.VISIBLE);
            holder.imgCountView.setText(data.imgCount + "张照片");

            holder.syncCheckBox.setEnabled(false);
            // isAsync "Y" shows checked "已同步", any other non-empty value shows unchecked "未同步",
            // and an empty value shows "已同步".
            if (!TextUtils.isEmpty(data.isAsync)) {

                if (data.isAsync.equals("Y")) {
                    holder.syncCheckBox.setChecked(true);
                    holder.syncCheckBox.setText("已同步");
                } else {

                    holder.syncCheckBox.setChecked(false);
                    holder.syncCheckBox.setText("未同步");
                }
            } else {

                // 没有此项参数，表示从服务器获取的游记
                holder.syncCheckBox.setText("已同步");
            }

            // The sync box is visible only when finished is exactly "N"; an empty value or any
            // other value hides it.
            if (!TextUtils.isEmpty(data.finished) && (data.finished.equals("N"))) {

                holder.syncCheckBox.setVisibility(View.VISIBLE);
            } else {

                holder.syncCheckBox.setVisibility(View.GONE);
            }

            // Author name and avatar are hidden, since every note here belongs to the current
            // user.
            holder.userNameView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.GONE);

            return convertView;
        }
    }

    /**
     * 游记列表适配器，用于 我收藏的游记
     */
    class CollectTravelAdapter extends  MineTravelAdapter<MineCollectTravelListBean.Data.DataInner> {

        public CollectTravelAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public View bindView(MineCollectTravelListBean.Data.DataInner data, ViewHolder holder, View convertView, ViewGroup parent) {

            if (TextUtils.isEmpty(data.appThumb)) {
                TravelUtils.displayImage(holder.coverView, "cover", R.drawable.travel_cover_default);
            } else {
                TravelUtils.displayImage(holder.coverView, data.appThumb, R.drawable.coverdefault);
            }

            // The avatar path is expanded to a full URL, and mine_avatar_default is passed as its
            // default image.
            ImageLoader.display(TravelUtils.toFullImageUrl(data.userimg), holder.avatarView, new AvatarLoadListener(this),
                    R.drawable.mine_avatar_default);

            holder.titleView.setText(data.title);
            holder.userNameView.setText(data.userName);

            String date = data.visitTime;
            date = AppInfo.formatDate(date, null);
            holder.visitTimeView.setText(date);

            holder.dayCountView.setText(data.dayCount + "天");
            holder.commentView.setText(data.commentCount);
            // The tripId is stored as the view tag, so the click listeners can read it back;
            // collectTravel does this with getTag.
            holder.commentView.setTag(data.tripId);
            holder.commentView.setOnClickListener(new CollectCommentClickListener(this));

            holder.favoriteView.setText(data.favoriteCount);
            holder.favoriteView.setTag(data.tripId);

            // 我收藏的游记，全都是收藏状态
            holder.favoriteView.setChecked(true);
            // The listener gets the bound data item together with the view whose tag holds the
            // tripId.
            holder.favoriteView.setOnClickListener(new CollectFavoriteClickListener(this, data));

            holder.syncCheckBox.setVisibility(View.GONE);

            return convertView;
        }

        /**
         * Disables the tapped view while the request runs, so repeated taps send nothing more; it
         * is enabled again right away if the tag holds no id.
         */
        final void collectTravel(View view, MineCollectTravelListBean.Data.DataInner data) {
            setLoading(false);
            view.setEnabled(false);

            String tripId = (String) view.getTag();

            if (TextUtils.isEmpty(tripId)) {

                ToastUtil.showTip(activity, R.drawable.face_fail, "缺少参数id", 0);
                view.setEnabled(true);
            } else {
                RequestParams requestParams = new RequestParams();

                requestParams.put("objectId", tripId);
                // 收藏类型为 trip，即 游记
                requestParams.put("objectType", "trip");
                UserInfo.LoginResultData userInfo = LoginUtils.getLoginResult(activity);
                // Sends an empty username when there is no stored login result.
                requestParams.put("username", userInfo != null ? userInfo.userName : "");
                requestParams.put("source", "android");

                // CollectCallback receives false, the disabled view and the data item to settle
                // the outcome.
                HttpClient.get(activity, Urls.UrlEnum.TRAVEL_COLLECT, requestParams, new CollectCallback(this, false, view, data));
            }
        }
    }
}
