/*
 * Shows a travel note as a pinned-section list of days, place descriptions and text or image
 * segments, and picks the data source from the "type" argument: a server request, a bean passed in
 * the arguments, or JSON stored for the current user. Every loading path puts the trip into
 * modeData and copies its tripDays into days. buildItemList then flattens days into itemKeys,
 * dayNumbers and the image maps, and refreshList updates the action bar and binds the adapter,
 * which reads those lists by position. requestFinished handles replies by request method, and the
 * action-bar buttons drive favorite, share, comment and offline download. onActivityResult and
 * onResume merge changes made on other screens.
 */
package com.tellevio.android.travel.fragment;

import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.bean.Day;
import com.tellevio.android.travel.bean.Poi;
import com.tellevio.android.travel.bean.SeralizableMap;
import com.tellevio.android.travel.bean.TravelData;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.OfflineTravelTasker;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.view.AlertWindow;
import com.tellevio.android.travel.view.PinnedSectionListView;
import com.tellevio.android.travel.view.TravelDetailHeader;
import com.tellevio.android.travel.view.TravelDetailItem;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.constant.Constant;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.member.account.LoginStatus;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.share.model.ShareWhich;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.storage.StorageManager;
import com.tellevio.android.travel.bean.Losc;
import com.tellevio.android.travel.bean.OfflineTravel;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：微游记详情
 */
@SuppressLint("ValidFragment")
public class TravelDetailFragment extends BaseTravelFragment {
    /**
     * Host activity. It stays null when the no-argument constructor is used, and onResume then
     * fills it from getActivity().
     */
    BaseTravelActivty activity;

    /**
     * Layout inflated in onCreateView and attached in onViewCreated; it is also the anchor for the
     * overwrite dialog.
     */
    View rootView;

    /**
     * toggleOffline dismisses this window only when it is set and showing.
     */
    PopupWindow popupWindow;

    /**
     * Inflater kept from onCreateView so the adapter can inflate the day header rows.
     */
    private LayoutInflater inflater2;

    /**
     * Looked up in rootView by findListView; it gets the adapter the first time refreshList runs.
     */
    private PinnedSectionListView listView;

    /**
     * Created on the first refreshList; later refreshes only call notifyDataSetChanged.
     */
    private TravelDetailAdapter adapter;

    /**
     * The "type" argument ("0" to "5"), read once in parseArguments. It selects the loading path
     * there, and also the download-state logic, the detail-mode switch and the behaviour after a
     * load.
     */
    private String type;

    ActionBarView actionBar;

    /**
     * Share data from a successful TRIP_SHARE reply; the share button is made visible at the same
     * moment.
     */
    TravelData travelData;

    /**
     * Built on the first share and reused afterwards, so later shares keep the bundle values from
     * that first call.
     */
    private ShareUtils shareUtils;

    public TravelDetailFragment() {
    }

    View contentView;

    /**
     * Trip id sent as the tripId request parameter. Types 0, 3 and 5 read it from the arguments,
     * and the other paths copy it from modeData.id.
     */
    public String tripId;

    /**
     * Trip currently shown, replaced by every loading path. refreshList and the methods it calls
     * read modeData.id, so they must run only after this is set.
     */
    TravelMode.Data modeData;

    /**
     * Image entries keyed by a "day-track-segment" path, in insertion order. buildItemList puts
     * into it without clearing, so an entry with the same path is replaced. onActivityResult
     * updates like and comment counts on these entries.
     */
    public Map<String, TravelList> imageListMap = new LinkedHashMap<String, TravelList>();

    /**
     * onResume checks for a pending refresh only while this is true; applyTravelMode sets it back
     * to true.
     */
    public boolean shouldRefresh = true;
    /**
     * Set by onActivityResult when a comment screen asks for a reload. onResume consumes and
     * clears it.
     */
    public boolean pendingRefresh = false;

    /**
     * 数据列表.
     */
    private List<Day> days = new ArrayList<Day>();

    /**
     * 每天行程列表.
     */
    private List<String[]> itemKeys = new ArrayList<String[]>();

    /**
     * True for types 2 and 3, and passed to TravelDetailHeader.
     */
    private boolean offlineMode = false;

    /**
     * False means preview mode. refreshList then titles the screen 预览游记, and the action buttons
     * are neither shown nor updated. Types 1 and 2 start in preview mode, and refreshList switches
     * types 2 and 3 back to detail mode when the trip state is "Y".
     */
    private boolean detailMode = true;

    /**
     * One offset per entry of days, at the same index, shown as "Day n" in the date headers.
     */
    private ArrayList<Integer> dayNumbers = new ArrayList<Integer>();

    /**
     * Lets the adapter, where this means the adapter itself, hand the fragment to the header and
     * item views it builds.
     */
    private TravelDetailFragment self = this;

    /**
     * Maps each image path to its running index across the whole trip; the same index is written
     * to the segment's localPosition.
     */
    private HashMap<String, Integer> imagePositions = new HashMap<String, Integer>();

    /**
     * Keeps the host activity directly, so it is available before onResume.
     */
    public TravelDetailFragment(BaseTravelActivty activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because the adapter inflates date headers long after this call.
        inflater2 = inflater;
        // 创建游记列表界面
        rootView = inflater.inflate(R.layout.microtravel_detail_fragment, null);
        // The inflated layout is not returned here. The base class view is returned instead, and
        // rootView is added to it in onViewCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: the action bar and list view must exist before parseArguments,
        // because types 1, 2 and 4 call refreshContent straight away and that touches both.
        addContentView(rootView);
        // 初始化标题栏
        initActionBar();
        // 初始化ListView
        findListView();
        // 获取参数
        parseArguments();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens only when pendingRefresh was set and the user is now logged in; without
        // a login the request is simply dropped.
        if (shouldRefresh) {
            if (activity == null) {
                activity = (BaseTravelActivty) getActivity();
            }
            // 未登录时清除刷新标记
            if (pendingRefresh && !LoginStatus.isLoggedIn(activity)) {
                pendingRefresh = false;
            }
            // 已登陆且设置了登录后要自动刷新的标记
            else if (pendingRefresh && LoginStatus.isLoggedIn(activity)) {
                pendingRefresh = false;

                // Type 2 reloads the locally stored trip and redraws it; the other types refetch
                // from the server with the loading view, but only when an id is known.
                if ("2".equals(type)) {
                    loadLocalTravel();
                    refreshContent();
                }
                //重新请求服务端数据并刷新
                else if (!TextUtils.isEmpty(tripId)) {
                    loadTripDetails(true);
                }
            }
            // Cleared on every pass, so each refresh request is used at most once.
            pendingRefresh = false;
        }
    }

    /**
     * Replaces the shown trip with a ready TravelMode, switches to detail mode and redraws.
     * Nothing is redrawn when mode.data is null, but the refresh flags are reset either way. mode
     * itself must not be null.
     */
    public void applyTravelMode(TravelMode mode) {
        modeData = mode.data;
        if (modeData != null) {
            tripId = modeData.id;
            days.clear();
            tripId = modeData.id;
            if (modeData.tripDays != null) {
                days.addAll(modeData.tripDays);
            }
            detailMode = true;
            refreshContent();
        }
        pendingRefresh = false;
        shouldRefresh = true;
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        // The host must be a LvmmBaseActivity that has a support action bar, or this cast fails.
        LvmmBaseActivity baseActivity = (LvmmBaseActivity) getActivity();
        baseActivity.getSupportActionBar().show();
        actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBar.initView();
        // Button roles: right is offline download, second is share, third is comment and fourth is
        // favorite. All of them start hidden until a trip is loaded.
        actionBar.getRightButton().setOnClickListener(offlineListener);
        DisplayUtils.setBackground(actionBar.getRightButton(), R.drawable.not_down_travel_xml);
        actionBar.getRightButton().setVisibility(View.GONE);
        actionBar.getSecondRightButton().setOnClickListener(shareListener);
        DisplayUtils.setBackground(actionBar.getSecondRightButton(), R.drawable.v7_share_bar);
        actionBar.getSecondRightButton().setVisibility(View.GONE);
        actionBar.getThirdRightButton().setOnClickListener(commentListener);
        DisplayUtils.setBackground(actionBar.getThirdRightButton(), R.drawable.travel_note_comment);
        actionBar.getThirdRightButton().setVisibility(View.GONE);
        actionBar.getFourthRightButton().setBackgroundResource(R.drawable.v7_uncollect_bar);
        actionBar.getFourthRightButton().setOnClickListener(favoriteListener);
        actionBar.getFourthRightButton().setVisibility(View.GONE);
        // The right button ends up INVISIBLE rather than GONE. updateActionBarVisibility only
        // reveals buttons that are GONE, so it leaves this one hidden.
        actionBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    /**
     * 更新标题栏按钮状态.
     */
    private void updateActionBarVisibility() {
        // Needs modeData to be set, since its id is read. It returns in preview mode or when the
        // trip has no id.
        if (actionBar == null || TextUtils.isEmpty(modeData.id) || !detailMode) {
            return;
        }
        if (actionBar.getRightButton().getVisibility() == View.GONE) {
            actionBar.getRightButton().setVisibility(View.VISIBLE);
        }
        if (actionBar.getSecondRightButton().getVisibility() == View.GONE) {
            actionBar.getSecondRightButton().setVisibility(View.VISIBLE);
        }
        if (actionBar.getThirdRightButton().getVisibility() == View.GONE) {
            actionBar.getThirdRightButton().setVisibility(View.VISIBLE);
        }

        if (actionBar.getFourthRightButton().getVisibility() == View.GONE) {
            actionBar.getFourthRightButton().setVisibility(View.VISIBLE);
        }
        // Once the buttons are shown, the download icon is synced with any saved or running
        // download for this trip.
        updateOfflineState(tripId);
    }

    /**
     * 获取传过来的参数
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString(TravelConstant.typeKey);
            LogUtil.d("TravelDetailFragment type:" + type);
            // "0": fetch the trip from the server using the id from the arguments, with the
            // loading view shown.
            if ("0".equals(type)) {
                tripId = bundle.getString(TravelConstant.tripIdKey);
                loadTripDetails(true);//服务器游记详情

            }
            else if ("1".equals(type)) {
                // "1": preview of the trip passed under "data". No request is made, and the bean
                // must be present.
                detailMode = false;
                modeData = (TravelMode.Data) bundle.getSerializable("data");
                days.clear();
                if (modeData.tripDays != null) {
                    days.addAll(modeData.tripDays);
                }
                refreshContent();
            }
            else if ("2".equals(type)) {
                // "2": preview of the trip stored for the current user. If nothing is stored,
                // modeData stays null and nothing is drawn.
                detailMode = false;
                offlineMode = true;
                loadLocalTravel();
                if (modeData != null) {
                    refreshContent();
                }
            }
            else if ("3".equals(type)) {
                // "3": fetched like "0" but in offline mode; requestFinished turns a trip in state
                // "N" into a preview.
                offlineMode = true;
                tripId = bundle.getString(TravelConstant.tripIdKey);
                loadTripDetails(true);
            }
            else if ("4".equals(type)) {
                // "4": trip passed under "data". Share info is requested with a dialog, and the
                // trip is drawn at once without a details request.
                modeData = (TravelMode.Data) bundle.getSerializable("data");
                tripId = modeData.id;
                loadShareInfo(true);
                days.clear();
                if (modeData.tripDays != null) {
                    days.addAll(modeData.tripDays);
                }
                refreshContent();
            }
            else if ("5".equals(type)) {
                // "5": fetched like "0"; once the trip loads, requestFinished asks whether to
                // overwrite the local copy.
                tripId = bundle.getString(TravelConstant.tripIdKey);
                loadTripDetails(true);//服务器游记详情
            }
        } else {
            // Without arguments nothing can be shown, so the host screen is closed. The host is
            // taken from getActivity(), as activity may not be set yet.
            getActivity().finish();
        }
    }

    /**
     * Despite its name, it returns TravelUtils' scaled screen width for a factor of 1, truncated
     * to an int. The header and item views receive this value.
     */
    public int dipToPx() {
        return (int) TravelUtils.getScaledScreenWidth(activity, 1);
    }

    /**
     * 获取下载按钮状态
     */
    private void updateOfflineState(String travelId) {
        // No id means no saved or running download can be found, so the icon is left as it is.
        if (TextUtils.isEmpty(travelId)) {
            return;
        }
        // Types 4 and 5 check the saved offline record first; types 0 and 3 only look for a
        // running task; other types leave the icon alone.
        if ("4".equals(type) || "5".equals(type)) {
            OfflineTravel offlineTravel = LoginUtils.getOfflineTravel(getActivity(), travelId);

            // 0 未下载，1 下载中，2 已下载
            int loadedState = 0;
            if (offlineTravel != null) {
                loadedState = offlineTravel.getState();
            }
            // States are 0, 1 and 2 as noted above. A missing record counts as 0, and a saved
            // state of 1 with no running task also falls back to the not-downloaded icon.
            if (loadedState == 0) {
                setDownloadIcon(0);
            } else if (loadedState == 1) {
                OfflineTravelTasker.Tasker tasker = OfflineTravelTasker.getInstance().findTasker(travelId);
                if (tasker != null) {
                    setDownloadIcon(1);
                    tasker.setListener(new DownloadStateListener(this));
                } else {
                    setDownloadIcon(0);
                }
            } else if (loadedState == 2) {
                // For a finished download the right button is passed to setClickableAndFocusable
                // with false and shows the finished icon.
                TravelUtils.setClickableAndFocusable(actionBar.getRightButton(), false);
                setDownloadIcon(2);
            }
        } else if ("0".equals(type) || "3".equals(type)) {
            OfflineTravelTasker.Tasker tasker = OfflineTravelTasker.getInstance().findTasker(travelId);
            if (tasker != null) {
                setDownloadIcon(1);
                // A running task gets a fresh listener bound to this fragment, so its progress
                // updates reach the current screen.
                tasker.setListener(new DownloadProgressListener(this));
            } else {
                setDownloadIcon(0);
            }
        }
    }

    /**
     * Used only after a successful type 5 load. The user's choice is handled by
     * OverwriteConfirmListener.
     */
    private void showOverwriteDialog() {
        AlertWindow alertWindow = new AlertWindow(activity);
        alertWindow.setMessage("服务端已有最新游记，是否覆盖本地游记？");
        alertWindow.show(rootView);
        alertWindow.setOnClickButtonListener(new OverwriteConfirmListener(this));
    }

    private void loadLocalTravel() {
        // The key is the user id plus "_travel_data", the same key saveTravelOffline writes.
        // LoginUtils.getUser must return a user. When nothing is stored, modeData, tripId and days
        // are left unchanged.
        String travelContent = StorageManager.getInstance().getString(LoginUtils.getUser(getActivity()).userId + "_travel_data");
        if (!TextUtils.isEmpty(travelContent)) {
            TravelMode mode = JsonUtils.fromJson(travelContent, TravelMode.class);
            modeData = mode.data;
            tripId = modeData.id;
            days.clear();
            tripId = modeData.id;
            if (modeData.tripDays != null) {
                days.addAll(modeData.tripDays);
            }
        }
    }

    /**
     * 0, 1 and 2 select the not-downloaded, in-progress and finished backgrounds. Other values,
     * and a fragment that is no longer added, change nothing.
     */
    private void setDownloadIcon(int state) {
        if (isAdded()) {
            if (state == 0) {
                DisplayUtils.setBackground(actionBar.getRightButton(), R.drawable.not_down_travel_xml);
            } else if (state == 1) {
                DisplayUtils.setBackground(actionBar.getRightButton(), R.drawable.travel_uptdate);
            } else if (state == 2) {
                DisplayUtils.setBackground(actionBar.getRightButton(), R.drawable.travel_uptdate_finish);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //更新图片的赞、评论。
        if (requestCode == 100 && resultCode == 200 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                SeralizableMap changeCountMap = (SeralizableMap) bundle.get("changeCountMap");
                SeralizableMap changeStatusMap = (SeralizableMap) bundle.get("changeStatusMap");
                SeralizableMap changeImgPathMap = (SeralizableMap) bundle.get("changeImgPathMap");

                // Keys here are segment paths. For example, "1-0-2" means day 1, track 0, segment
                // 2. Each value is the new comment count, written both to the segment in modeData
                // and to its image entry.
                SeralizableMap changeCommentMap = (SeralizableMap) bundle.get("changeTravelNodeCommentMap");
                if (changeCommentMap != null) {
                    for (Map.Entry<String, String> _entry : changeCommentMap.getMapString().entrySet()) {
                        String _key = _entry.getKey();
                        try {
                            String nodeArray[] = _key.split("-");
                            fragment _node = modeData.tripDays.get(Integer.parseInt(nodeArray[0])).tracks
                                    .get(Integer.parseInt(nodeArray[1])).segments.get(Integer.parseInt(nodeArray[2]));
                            _node.commentCount = _entry.getValue();
                            imageListMap.get(_key).commentCount = _node.commentCount;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // All three maps are needed and share integer keys. For each key, the path map
                // gives the segment path, the status map the new didLike and the count map the new
                // like count.
                if (changeCountMap != null && changeStatusMap != null && changeImgPathMap != null) {
                    Map<Integer, String> changeCountMapTmp = changeCountMap.getMap();
                    Map<Integer, String> changeStatusMapTmp = changeStatusMap.getMap();
                    Map<Integer, String> changeImgPathMapTmp = changeImgPathMap.getMap();
                    for (Map.Entry<Integer, String> entry : changeCountMapTmp.entrySet()) {
                        Integer key = entry.getKey();
                        try {
                            String nodeArray[] = changeImgPathMapTmp.get(key).split("-");
                            fragment node = modeData.tripDays.get(Integer.parseInt(nodeArray[0])).tracks.get(Integer.parseInt(nodeArray[1])).segments.get(Integer
                                    .parseInt(nodeArray[2]));
                            node.didLike = changeStatusMapTmp.get(key);
                            node.likeCount = changeCountMapTmp.get(key);
                            TravelList image = imageListMap.get(changeImgPathMapTmp.get(key));
                            image.didLike = node.didLike;
                            image.praiseCount = node.likeCount;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Redraws once after every change is applied, even when no map was present.
                refreshList();
            }
        }
        //发表点评后更新评论数
        else if (requestCode == 300 && resultCode == 400 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String commentCount = bundle.getString("changeCommentCount"); //总点评数
                String imgPath = bundle.getString("segmentPath");//当前游记景点的Index，如：0-0-1
                if (!TextUtils.isEmpty(commentCount) && !TextUtils.isEmpty(imgPath)) {
                    String nodeArray[] = imgPath.split("-");
                    try {
                        // Writes through days, which holds the same Day objects as
                        // modeData.tripDays because it was filled with addAll.
                        days.get(Integer.parseInt(nodeArray[0])).tracks.get(Integer.parseInt(nodeArray[1])).segments
                                .get(Integer.parseInt(nodeArray[2])).commentCount = commentCount;
                        imageListMap.get(imgPath).commentCount = commentCount;
                        refreshList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only marks the request; onResume performs the reload, and only if the user is
                // logged in at that time.
                if (Boolean.valueOf(bundle.getBoolean("isLoadTravelDetails", false))) {
                    pendingRefresh = true;
                }
            }
        }
    }

    private void saveTravelOffline(TravelMode mode) {
        // Stores the whole mode as Gson JSON under the per-user key that loadLocalTravel reads. It
        // then records an OfflineTravel with state 0, using modeData.id for both id arguments, so
        // modeData must already be set.
        String content = new Gson().toJson(mode);
        String userid = LoginUtils.getUserId(getActivity());
        StorageManager.getInstance().putString(userid + "_travel_data", content);

        OfflineTravel offlineTravel = new OfflineTravel(modeData.id, modeData.id, userid, modeData.updateDate, content);
        offlineTravel.setState(0);
        LoginUtils.saveOfflineTravel(getActivity(), offlineTravel);

    }

    private void loadTripDetails(boolean showLoading) {
        RequestParams params = new RequestParams();
        params.put("tripId", tripId);
        // With showLoading the request goes through loadingLayout, so its loading and error views
        // are shown; otherwise it is a silent HttpClient request. Both send only tripId.
        if (showLoading) {
            loadingLayout.loadData(Urls.UrlEnum.TRIP_NOTE_DETAILS, params, new TripDetailsListener(this));
        } else {
            HttpClient.request(getActivity(), Urls.UrlEnum.TRIP_NOTE_DETAILS, params, new TripDetailsHttpCallback(this));
        }

    }

    private void loadShareInfo(boolean showLoading) {
        RequestParams params = new RequestParams();
        params.put("tripId", tripId);
        if(showLoading) {
            // The dialog is dismissed by the TRIP_SHARE branch of requestFinished or by
            // requestFailure.
            showLoadingDialog();
        }
        HttpClient.request(activity, Urls.UrlEnum.TRIP_SHARE, params, new ToolBarBackListener(this));
    }

    private void refreshContent() {
        // A null trip shows the empty view with the no-data text instead of drawing.
        if (modeData == null) {
            loadingLayout.showEmptyView();
            loadingLayout.setEmptyText(getResources().getString(R.string.no_list_data));
        } else {
            buildItemList();
            refreshList();
        }
    }

    private void refreshList() {
        // Stored or offline trips in state "Y" switch to detail mode. Nothing here switches back,
        // so detail mode then stays on.
        if (("2".equals(type) || "3".equals(type)) && "Y".equals(modeData.state)) {
            detailMode = true;
        }

        if (!detailMode) {
            actionBar.getTitleView().setText("预览游记");
        } else {
            actionBar.getTitleView().setText("游记详情");
        }
        actionBar.getTitleView().setSingleLine(true);
        actionBar.getTitleView().setFocusable(true);
        actionBar.getTitleView().setFocusableInTouchMode(true);
        actionBar.getTitleView().setEllipsize(TextUtils.TruncateAt.MARQUEE);
        actionBar.getTitleView().setHorizontallyScrolling(true);
        actionBar.getTitleView().setMarqueeRepeatLimit(-1);

        // Only in detail mode does the marquee title get the 100-pixel left margin.
        if (detailMode) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
            layoutParams.setMargins(100, 0, 0, 0);
            actionBar.getTitleView().setLayoutParams(layoutParams);
        }

        updateActionBarVisibility();
        updateFavoriteButton();

        // Runs on every redraw and refreshes the cached entry with the current time.
        recordLoscVisit();//记录losc变化

        // The adapter reads the fragment's lists directly, so a redraw only needs a change
        // notification once it exists.
        if (adapter == null) {
            adapter = new TravelDetailAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void recordLoscVisit() {
        // Does nothing unless the id, loscIn and loscOut are all non-empty. It then stores them
        // with the current time in milliseconds through TravelUtils.updateLoscCache.
        if(TextUtils.isEmpty(modeData.id) || TextUtils.isEmpty(modeData.loscIn) || TextUtils.isEmpty(modeData.loscOut)) {
            return;
        }
        Losc leanplum = new Losc(modeData.id, modeData.loscIn, modeData.loscOut, new Date().getTime());
        TravelUtils.updateLoscCache(getActivity(), leanplum);
    }

    private void updateFavoriteButton() {
        // Only detail mode with a trip id touches the icon. "Y" shows the collected icon, and any
        // other value, including null, shows the uncollected one.
        if (!TextUtils.isEmpty(modeData.id) && detailMode) {
            setFavoriteIcon(modeData.didFavorite);
        }
    }

    private void setFavoriteIcon(String str) {
        LogUtil.d("TravelDetailFragment setFavoriteBtn str:" + str);
        if ("Y".equals(str)) {
            // 已经收藏
            DisplayUtils.setBackground(actionBar.getFourthRightButton(), R.drawable.v7_collect_bar);
        } else {
            // 未收藏
            DisplayUtils.setBackground(actionBar.getFourthRightButton(), R.drawable.v7_uncollect_bar);
        }
    }

    public void requestFinished(String content, String method) {
        // Replies are told apart by comparing the method string against each URL enum's method.
        if (Urls.UrlEnum.TRIP_NOTE_DETAILS.getMethod().equals(method)) {
            TravelMode mode = JsonUtils.fromJson(content, TravelMode.class);
            // The details reply signals success with the string "1", while the other replies use
            // the number 1.
            if (mode != null && "1".equals(mode.code)) {
                modeData = mode.data;
                CmViewTracker.trackPageView(getActivity(), CmViews.TRAVELDETAILFRAGMENT, modeData.id);
                CmViewTracker.trackProductView(getActivity(), CmViews.TRAVELDETAILFRAGMENT_PRODUCT, modeData.title, modeData.id);

                // After a detail load, share info is fetched without a dialog, and the share
                // button's visibility follows that reply.
                loadShareInfo(false);

                days.clear();
                if (modeData != null && modeData.tripDays != null) {
                    days.addAll(modeData.tripDays);
                }
                buildItemList();
                // Type 3 shows a trip in state "N" as a preview; refreshList will not switch it
                // back, because the state is not "Y".
                if ("3".equals(type) && "N".equals(modeData.state)) {
                    detailMode = false;
                }
                refreshList();
                if ("5".equals(type)) {
                    showOverwriteDialog();
                }
            } else {
                // An unreadable reply or any code other than "1" shows the empty view and keeps
                // the old list data.
                loadingLayout.showEmptyView();
                loadingLayout.setEmptyText(getResources().getString(R.string.no_list_data));
            }
        } else if (Urls.UrlEnum.TRAVEL_COLLECT.getMethod().equals(method)) {
            dismissLoadingDialog();
            TravelJson travelJson = JsonUtils.fromJson(content, TravelJson.class);
            // The favorite toggle is applied locally: a success flips didFavorite between "Y" and
            // "N" and redraws only the favorite icon. A failure shows the server message.
            if (travelJson != null && travelJson.code == 1) {
                if ("Y".equals(modeData.didFavorite)) {
                    modeData.didFavorite = "N";
                    ToastUtil.showToast(getActivity(), R.drawable.face_success, "取消收藏成功", Toast.LENGTH_SHORT);
                } else {
                    modeData.didFavorite = "Y";
                    // 发送收藏成功
                    SortTracker.onEvent(getActivity(), "W013");
                    ToastUtil.showToast(getActivity(), R.drawable.face_success, "收藏游记成功", Toast.LENGTH_SHORT);
                }
                updateFavoriteButton();
            } else if (travelJson != null) {
                ToastUtil.showToast(getActivity(), R.drawable.face_success, travelJson.message, Toast.LENGTH_SHORT);
            }
        } else if (Urls.UrlEnum.TRIP_SHARE.getMethod().equals(method)) {
            dismissLoadingDialog();
            TravelJson travelJson = JsonUtils.fromJson(content, TravelJson.class);
            // The share button is shown only when the reply has code 1 and carries data; otherwise
            // it is hidden and travelData keeps its earlier value.
            if (travelJson != null && travelJson.data != null && travelJson.code == 1) {
                actionBar.getSecondRightButton().setVisibility(View.VISIBLE);
                travelData = travelJson.data;
            } else {
                actionBar.getSecondRightButton().setVisibility(View.GONE);
            }
        }
    }

    public void requestFailure(Throwable e, String method) {
        // Every failed request is handled the same way: the dialog is hidden, a toast is shown,
        // and the list is left as it was.
        dismissLoadingDialog();
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
    }

    /**
     * 游记收藏点击监听
     */
    private View.OnClickListener favoriteListener = new FavoriteClickListener(this);

    /**
     * 游记评论点击监听
     */
    private View.OnClickListener commentListener = new CommentClickListener(this);

    /**
     * 游记分享点击监听
     */
    private View.OnClickListener shareListener = new ShareClickListener(this);

    private void shareTravel(TravelData passData) {
        hideKeyboard();
        // Missing fields become empty strings. The summary also gets a leading space, so an empty
        // summary is sent as " ".
        String url = TextUtils.isEmpty(passData.tripUrl) ? "" : passData.tripUrl;
        String title = TextUtils.isEmpty(passData.tripTitle) ? "" : passData.tripTitle;
        String des = TextUtils.isEmpty(passData.tripMsgSummary) ? "" : passData.tripMsgSummary;
        String tel = " " + (TextUtils.isEmpty(passData.tripSummary) ? "" : passData.tripSummary);
        String image = TextUtils.isEmpty(passData.tripImage) ? "" : passData.tripImage;
        image = TravelUtils.formatImageUrl(image);
        LogUtil.log("TravelDetailFragment shareListener url:" + url + ",title:" + title + ",content:" + tel + ",image:" + image + ",msg:" + des);
        // If the ShareUtils constructor throws, nothing is shown and shareUtils stays null, so the
        // next tap tries again.
        if (null == shareUtils) {
            LogUtil.log("TravelDetailFragment shareListener:" + url);
            Bundle bundle = new Bundle();
            bundle.putString("productURL", url);
            bundle.putString("shareTitle", title);
            bundle.putString("shareContent", tel);
            bundle.putString(ShareWhich.ShareMessage.name(), des);
            bundle.putString("shareImage_url", image);
            bundle.putString("productType", PRODUCTYPE.TRAVEL.getCnName());
            try {
                shareUtils = new ShareUtils(getActivity(), bundle);
            } catch (Exception e) {
                LogUtil.log("shareUtils " + e.getMessage());
                return;
            }
        }
        shareUtils.showShareWindow();
        CmViewTracker.trackEvent(getActivity(), CmViews.PRODUCTSHARE_BTN750, "微游");
    }

    private void hideKeyboard() {
        // Hides the soft keyboard only when a focused view with a window token exists.
        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getApplicationWindowToken() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 游记详情下载侦听
     */
    private View.OnClickListener offlineListener = new OfflineClickListener(this);

    final void toggleOffline() {

        // Acts as a toggle. It starts a download when no task runs for this trip; otherwise it
        // cancels the task and resets the icon.
        OfflineTravelTasker tasker = OfflineTravelTasker.getInstance();
        String userId = DeviceInfo.getUserId(activity);
        OfflineTravel localTravelContent = LoginUtils.getOfflineTravel(activity, modeData.id);

        String dataContent;
        // Prefers the content already stored for this trip, and otherwise serializes the current
        // modeData wrapped in a new TravelMode.
        if (localTravelContent != null) {
            dataContent = localTravelContent.getContent();
        } else {
            TravelMode travelMode = new TravelMode();
            travelMode.data = modeData;
            dataContent = JsonUtils.toJson(travelMode);
        }
        OfflineTravel offlineTravel = new OfflineTravel(modeData.id, modeData.id, userId, modeData.updateDate, dataContent);

        if (tasker.findTasker(modeData.id) == null) {
            downloadTravel(tasker, offlineTravel);
        } else {
            tasker.cancelTasker(modeData.id);
            setDownloadIcon(0);
        }

        // Closes the popup, if one is showing, after either action.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    public void downloadTravel(OfflineTravelTasker tasker, OfflineTravel offlineTravel) {
        // Nothing starts without mounted external storage. With 10 MB or less free, the user is
        // only warned and the download still starts.
        if (!TravelUtils.isExternalStorageMounted()) {
            Toast.makeText(activity, "sd卡未载入，请稍后再试!", Toast.LENGTH_SHORT).show();
        } else {

            if (TravelUtils.getAvailableStorageMb() <= 10) {
                Toast.makeText(activity, "sd卡剩余容量较少，可能会下载失败!", Toast.LENGTH_SHORT).show();
            }

            // The in-progress icon is set before the task starts, so the button reflects the tap
            // right away.
            setDownloadIcon(1);
            tasker.startTasker(activity, offlineTravel, new AgreementLinkClickListener(this));
        }
    }

    /**
     * 收藏游记
     */
    public void collectTravel(String objectType, String objectId, String username) {
        // Shows a dialog that the TRAVEL_COLLECT branch of requestFinished or requestFailure later
        // dismisses.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("objectId", objectId);
        params.put("objectType", objectType);
        params.put("username", username);
        HttpClient.request(getActivity(), Urls.UrlEnum.TRAVEL_COLLECT, params, new CollectCallback(this));
    }

    /**
     * Row 0 is always the trip header, and row n above 0 renders itemKeys[n-1]. Its first field is
     * the row kind: "0" for a date header, "2" for a place description and "1" for a text or image
     * segment.
     */
    class TravelDetailAdapter extends BaseAdapter implements com.tellevio.android.travel.view.PinnedSectionListView.PinnedSectionListAdapter {
        @Override
        public int getCount() {
            // One row more than itemKeys for the header; no rows at all until modeData is set.
            return modeData != null ? itemKeys.size() + 1 : 0;//ListView第一行是游记头部
        }

        @Override
        public Object getItem(int position) {
            return (position == 0) ? null : itemKeys.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows can't be told apart by id.
            return 0;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 0;
        }


        @Override
        public int getViewTypeCount() {
            // Three types are declared, but getItemViewType returns only 0 for date headers, which
            // are pinned, and 1 for every other row, including the trip header.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return (position > 0) ? (Integer.parseInt(itemKeys.get(position - 1)[0]) == 0 ? 0 : 1) : 1;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused; every call builds a new view.
            View rView = null;

            if (position == 0) {

                rView = new TravelDetailHeader(getActivity(), self, modeData, offlineMode, type, dipToPx());

            } else {

                String[] itemValue = itemKeys.get(position - 1);

                if (Integer.parseInt(itemValue[0]) == 0) {
                    // 日期
                    rView = inflater2.inflate(R.layout.microtravel_detail_item_header, null);
                    ((TextView) rView.findViewById(R.id.date)).setText(DateUtils.DATE_FORMAT.format(new Date(Long.parseLong(days.get(Integer.parseInt(itemValue[1])).date) * 1000)));
                    ((TextView) rView.findViewById(R.id.daynum)).setText("Day " + dayNumbers.get(Integer.parseInt(itemValue[1])));


                } else if (Integer.parseInt(itemKeys.get(position - 1)[0]) == 2) {
                    //景点
                    boolean isContinue;
                    // The tag is "day-track-flag". A flag of 1 means an earlier row already exists
                    // in the same day, and a tag without a flag counts as continuing.
                    String[] itemTag = itemKeys.get(position - 1)[1].split("-");
                    if (itemTag.length == 3) {
                        isContinue = Integer.parseInt(itemTag[2]) == 1;
                    } else {
                        isContinue = true;
                    }

                    // Place rows pass the Poi and no segment; segment rows below do the opposite.
                    Poi poi = days.get(Integer.parseInt(itemTag[0])).tracks.get(Integer.parseInt(itemTag[1]));

                    String poiName = poi.poiName;
                    String poiId = days.get(Integer.parseInt(itemTag[0])).tracks.get(Integer.parseInt(itemTag[1])).poiId;

                    rView = new TravelDetailItem(getActivity(), self, null, isContinue, poiName, modeData.id, detailMode, poi,
                            (itemTag[0] + "-" + itemTag[1]), type, poiId, dipToPx());

                } else {
                    // 文本、图片
                    boolean isContinue;
                    // The tag is "day-track-segment-flag", with the same flag rule as place rows.
                    String[] itemTag = itemKeys.get(position - 1)[1].split("-");

                    if (itemTag.length == 4) {
                        isContinue = Integer.parseInt(itemTag[3]) == 1;
                    } else {
                        isContinue = true;
                    }

                    fragment node = days.get(Integer.parseInt(itemTag[0])).tracks.get(Integer.parseInt(itemTag[1])).segments.get(Integer.parseInt(itemTag[2]));
                    String poiName = days.get(Integer.parseInt(itemTag[0])).tracks.get(Integer.parseInt(itemTag[1])).poiName;
                    String poiId = days.get(Integer.parseInt(itemTag[0])).tracks.get(Integer.parseInt(itemTag[1])).poiId;
                    rView = new TravelDetailItem(getActivity(), self, node, isContinue, poiName, modeData.id, detailMode, null,
                            (itemTag[0] + "-" + itemTag[1] + "-" + itemTag[2]), type, poiId, dipToPx());
                }
            }

            return rView;
        }
    }

    /**
     * 生成每天 item 的数据
     */
    public void buildItemList() {
        // For example, a day with track 0 that has a description and two segments, and track 1
        // that has one segment, yields {"0","0"}, {"2","0-0-0"}, {"1","0-0-0-1"}, {"1","0-0-1-1"},
        // {"1","0-1-0-1"}.
        int dayNum = days.size();
        itemKeys.clear();
        dayNumbers.clear();
        if (dayNum > 0) {
            int imgIndex = 0;

            for (int i = 0; i < dayNum; i++) {
                // Each day's offset is taken from the first day's date by AppInfo.getDaysBetween,
                // so the list is expected in date order.
                int d = AppInfo.getDaysBetween(days.get(0).date, days.get(i).date);
                dayNumbers.add(d);
                itemKeys.add(new String[] { "0", String.valueOf(i) });

                // Reset for each day, so the first row after each date header carries flag 0.
                boolean isDesc = false;//当前天内是否已有条目
                List<Poi> tracks = days.get(i).tracks;//景点
                int tracksNum = tracks.size();
                for (int j = 0; j < tracksNum; j++) {//当前天内景点

                    // Only descriptions that are not blank after trim get a place row. poiDesc
                    // must not be null, and tracks and segments must not be null either.
                    if(!TextUtils.isEmpty(tracks.get(j).poiDesc.trim())) {
                        itemKeys.add(new String[] { "2", i + "-" + j + "-" + String.valueOf(isDesc ? 1 : 0) });
                        isDesc = true;
                    }
                    int trackListSize = tracks.get(j).segments.size();
                    for (int m = 0; m < trackListSize; m++) {
                        itemKeys.add(new String[] { "1", i + "-" + j + "-" + m + "-" + String.valueOf(isDesc ? 1 : 0) });
                        isDesc = true;
                        fragment node = days.get(i).tracks.get(j).segments.get(m);
                        // Only image segments with a non-empty URL get an image entry and an
                        // index. imgIndex runs across all days, so with three images on day 0 the
                        // first image of day 1 gets index 3.
                        if ("image".equals(node.type) && node.image != null && !TextUtils.isEmpty(node.image.imgUrl)) {
                            TravelList image = new TravelList();
                            image.didLike = node.didLike;
                            image.imgUrl = node.image.imgUrl;
                            image.praiseCount = node.likeCount;
                            image.commentCount = node.commentCount;
                            image.tripTitle = modeData.title;
                            image.tripId = modeData.id;
                            image.memo = node.image.memo;
                            image.segmentId = node.id;
                            image.imgPath = i + "-" + j + "-" + m;
                            image.localPath = node.image.localPath;
                            imageListMap.put(image.imgPath, image);

                            imagePositions.put(image.imgPath, imgIndex);
                            node.localPosition = imgIndex;
                            imgIndex++;
                        }
                    }
                }
            }
        }
    }

    private void findListView() {
        // rootView must already be inflated, which onCreateView does before onViewCreated calls
        // this.
        listView = (PinnedSectionListView) rootView.findViewById(R.id.listview_ll);
    }

}
