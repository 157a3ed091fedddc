/*
 * Shows one trip as a scrolling list: a header view, then pinned day headers, place descriptions
 * and segment items built from the trip's days, with action-bar buttons for offline download,
 * sharing, comments and favoriting. The bundle type picks where the trip comes from (a detail
 * request, a serialized object in the arguments, or a per-user cache entry) and which buttons
 * appear. A loaded trip then goes through buildItemList, which flattens the days into itemList,
 * and bindContent, which refreshes the action bar and the adapter. Replies to the detail, share
 * and favorite requests all go to onResponse, which dispatches on the request method name. Results
 * from child screens patch like and comment counts in place, and a full reload can be deferred to
 * onResume through shouldReloadOnResume.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.CursorJoiner;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.tellevio.android.travel.bean.Losc;
import com.tellevio.android.travel.bean.OfflineTravel;
import com.alsaria.storage.CacheManager;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoCommentActivity;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.bean.Day;
import com.alsaria.travelnote.fuck.bean.Poi;
import com.alsaria.travelnote.fuck.bean.SeralizableMap;
import com.alsaria.travelnote.fuck.bean.TravelData;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.bean.fragment;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.FutureRegistry;
import com.alsaria.travelnote.fuck.utils.OfflineTravelDbUtils;
import com.alsaria.travelnote.fuck.utils.OfflineTravelDownloadManager;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.AlertWindow;
import com.alsaria.travelnote.fuck.view.PinnedSectionListView;
import com.alsaria.travelnote.fuck.view.TravelDetailHeader;
import com.alsaria.travelnote.fuck.view.TravelDetailItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ValidFragment is suppressed because of the constructor that takes the activity; with the
 * no-argument constructor, activity stays null until onResume fills it from getActivity.
 */
@SuppressLint("ValidFragment")
public class TravelDetailFragment extends BaseTravelFragment {

    public String tripId;
    /**
     * Image segments keyed by their day-track-segment path, such as "0-1-2", kept in insertion
     * order; buildItemList puts entries here and onActivityResult updates their like and comment
     * counts through the same keys, so an entry with the same path replaces the earlier one.
     */
    public Map<String, TravelList> travelListMap = new LinkedHashMap<>();
    /**
     * Gates the reload check in onResume; applyTravelMode sets it back to true after taking a new
     * trip.
     */
    public boolean isReady = true;
    /**
     * Set by the comment screen's result; onResume clears it whenever isReady is true, and reloads
     * only if the user is logged in at that moment.
     */
    public boolean shouldReloadOnResume = false;

    /**
     * The trip being shown; most rendering methods dereference it without a check, so they must
     * run only after one of the load paths has set it.
     */
    private TravelMode.Data tripData;
    /**
     * Holds the same Day objects as tripData.tripDays, because addAll copies references, so an
     * edit made through either list reaches the same segments.
     */
    private List<Day> days = new ArrayList<>();
    /**
     * Flattened rows below the list header: element 0 is the row type ("0" day header, "2" place
     * description, "1" segment) and element 1 is the day index or a dash-joined path.
     */
    private List<String[]> itemList = new ArrayList<>();
    /**
     * Bundle type string from "0" to "5"; it decides how the trip is loaded, whether buttons show,
     * and how checkDownloadState reads the download state.
     */
    private String sourceType;
    /**
     * isPreviewMode is handed to the header view; showActions controls the action buttons, the
     * favorite icon and the title margin, and is handed to every item view.
     */
    private boolean isPreviewMode = false, showActions = true;
    private LayoutInflater layoutInflater2;
    private TravelDetailAdapter adapter;
    private PinnedSectionListView listView;
    /**
     * Parallel to days: entry i is the day number printed in the header row of day i.
     */
    private ArrayList<Integer> dayNumbers = new ArrayList<>();
    /**
     * Self reference so the adapter's inner code can hand this fragment to the header and item
     * views.
     */
    private TravelDetailFragment detailFragment = this;
    /**
     * Only set for type "4" (default -1) and sent back unchanged by returnResult.
     */
    private int selectedIndex;
    /**
     * Maps an image's path to its running position among all image segments of the trip, counted
     * across days.
     */
    private HashMap<String, Integer> imgPathPositions = new HashMap<>();
    /**
     * Looked up lazily in shareTrip on first use and then reused.
     */
    private ShareProvider shareHelper = null;
    /**
     * Non-wifi download prompt; it is rebuilt on each download tap and dismissed by the cancel
     * button, an outside tap or downloadOffline.
     */
    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Favoriting needs a loaded trip id and a logged-in user; without login it opens the login
     * screen and returns, so the user taps again after logging in.
     */
    private View.OnClickListener favoriteClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (tripData == null || TextUtils.isEmpty(tripData.id)) {
                return;
            }
            if (!UserManager.isLoggedIn(activity)) {
                Intent intent = new Intent();
                SchemaRouter.openSchemaWithIntent(activity, "account/LoginActivity", intent);
                return;
            }
            collectTravel("trip", tripData.id, UserManager.getLoginData(getActivity()).getName());
        }
    };

    /**
     * Request code 300 matches the branch in onActivityResult that expects result code 400 from
     * the comment screen.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (tripData == null || TextUtils.isEmpty(tripData.id)) {
                return;
            }
            Analytics.logEvent(getActivity(), "");
            Bundle bundle = new Bundle();
            bundle.putString(TravelConstant.destIdKey, tripId);

            Intent intent = new Intent(getActivity(), TravelDetailiInfoCommentActivity.class);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 300);
        }
    };

    /**
     * shareData is set only after a TRIP_SHARE reply succeeds, so taps before that do nothing.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (tripData == null || TextUtils.isEmpty(tripData.id) || shareData == null) {
                return;
            }
            shareTrip(shareData);
        }
    };
    private ActionBarView actionBar;
    private View rootView;
    private BaseTravelActivty activity;
    private TravelData shareData;

    /**
     * Keeps the hosting activity for dialogs, toasts and finish; parseArguments uses it before
     * onResume would fill it in.
     */
    public TravelDetailFragment(BaseTravelActivty activity) {
        this.activity = activity;
    }

    public TravelDetailFragment() {

    }

    /**
     * rootView is inflated without a parent and kept in a field; the view returned comes from the
     * base class, and rootView is attached in onViewCreated through addContent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater2 = inflater;
        rootView = inflater.inflate(R.layout.microtravel_detail_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The action bar and list view must exist before parseArguments, because several argument
     * types call loadContent at once, which writes to the action bar and sets the list adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addContent(rootView);
        initActionBar();
        findListView();
        parseArguments();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs the deferred reload once: type "2" re-reads the cached trip and renders it, other types
     * with a trip id re-request the details; the flag is cleared in every case.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isReady) {
            if (activity == null) {
                activity = (BaseTravelActivty) getActivity();
            }
            if (shouldReloadOnResume && !UserManager.isLoggedIn(activity)) {
                shouldReloadOnResume = false;
            } else if (shouldReloadOnResume && UserManager.isLoggedIn(activity)) {
                shouldReloadOnResume = false;
                if ("2".equals(sourceType)) {
                    loadLocalTravel();
                    loadContent();
                } else if (!TextUtils.isEmpty(tripId)) {
                    requestTripDetails(true);
                }
            }
            shouldReloadOnResume = false;
        }
    }

    /**
     * Entry point for a caller that already holds a TravelMode: it replaces the trip and days and
     * re-renders; a null data part leaves the screen as it was but still resets the flags.
     */
    public void applyTravelMode(TravelMode travelMode) {
        tripData = travelMode.data;
        if (tripData != null) {
            tripId = tripData.id;
            days.clear();
            tripId = tripData.id;
            if (tripData.tripDays != null) {
                days.addAll(tripData.tripDays);
            }
            showActions = true;
            loadContent();
        }
        shouldReloadOnResume = false;
        isReady = true;
    }

    /**
     * Menu one is download, two share, three comment, four favorite; each starts GONE, and menu
     * one is then set INVISIBLE.
     */
    private void initActionBar() {

        ((LvmmBaseActivity) getActivity()).getSupportActionBar().show();
        actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBar.showIcon();
        actionBar.showMenuOne().setOnClickListener(downloadClickListener);
        DisplayUtils.setDrawable(actionBar.showMenuOne(), R.drawable.comm_not_down_xml);
        actionBar.showMenuOne().setVisibility(View.GONE);
        actionBar.showMenuTwo().setOnClickListener(shareClickListener);
        DisplayUtils.setDrawable(actionBar.showMenuTwo(), R.drawable.comm_share_bar);
        actionBar.showMenuTwo().setVisibility(View.GONE);
        actionBar.showMenuThree().setOnClickListener(commentClickListener);
        DisplayUtils.setDrawable(actionBar.showMenuThree(), R.drawable.travel_note_comment);
        actionBar.showMenuThree().setVisibility(View.GONE);
        actionBar.showMenuFour().setBackgroundResource(R.drawable.comm_uncollect_bar);
        actionBar.showMenuFour().setOnClickListener(favoriteClickListener);
        actionBar.showMenuFour().setVisibility(View.GONE);

        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    /**
     * Needs tripData to be set. Only buttons that are GONE are made VISIBLE, so menu one, left
     * INVISIBLE by initActionBar, stays hidden here; the download icon state is refreshed
     * afterwards.
     */
    private void refreshActionBar() {
        if (actionBar != null) {
            if (!TextUtils.isEmpty(tripData.id) && showActions) {
                if (actionBar.showMenuOne().getVisibility() == View.GONE) {
                    actionBar.showMenuOne().setVisibility(View.VISIBLE);
                }
                if (actionBar.showMenuTwo().getVisibility() == View.GONE) {
                    actionBar.showMenuTwo().setVisibility(View.VISIBLE);
                }
                if (actionBar.showMenuThree().getVisibility() == View.GONE) {
                    actionBar.showMenuThree().setVisibility(View.VISIBLE);
                }
                if (actionBar.showMenuFour().getVisibility() == View.GONE) {
                    actionBar.showMenuFour().setVisibility(View.VISIBLE);
                }
                checkDownloadState(tripId);
            }
        }
    }

    /**
     * Each type sets its own mix of tripId, tripData, showActions and isPreviewMode before
     * loading.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceType = bundle.getString(TravelConstant.typeKey);
            AppLogger.logError("TravelDetailFragment type:" + sourceType);
            // Type "0": only an id is passed, so the trip is fetched with the loading layout.
            if ("0".equals(sourceType)) {
                tripId = bundle.getString(TravelConstant.tripIdKey);
                requestTripDetails(true);
            } else if ("1".equals(sourceType)) {
                showActions = false;
                tripData = (TravelMode.Data) bundle.getSerializable("data");
                days.clear();
                if (tripData.tripDays != null) {
                    days.addAll(tripData.tripDays);
                }
                loadContent();
            } else if ("2".equals(sourceType)) {
                showActions = false;
                isPreviewMode = true;
                loadLocalTravel();
                if (tripData != null) {
                    loadContent();
                }
            } else if ("3".equals(sourceType)) {
                isPreviewMode = true;
                tripId = bundle.getString(TravelConstant.tripIdKey);
                requestTripDetails(true);
            } else if ("4".equals(sourceType)) {
                tripData = (TravelMode.Data) bundle.getSerializable("data");
                selectedIndex = bundle.getInt("selected_index", -1);
                tripId = tripData.id;
                requestTripShare(true);
                days.clear();
                if (tripData.tripDays != null) {
                    days.addAll(tripData.tripDays);
                }
                loadContent();
            } else if ("5".equals(sourceType)) {
                tripId = bundle.getString(TravelConstant.tripIdKey);
                requestTripDetails(true);
            }
        } else {
            // Without arguments there is nothing to show, so the host activity is closed.
            activity.finish();
        }
    }

    // 计算每个 dp
    public int getPixelsPerDp() {
        // The cast drops the fraction, so a ratio of 2.75 gives 2.
        return (int) TravelUtils.getScreenWidthRatio(activity, 1.0F);
    }

    /**
     * For types "4" and "5" the stored record's state decides the icon: 0 or no record means not
     * downloaded, 1 means in progress if a task still runs, and 2 means finished with the button
     * disabled.
     */
    private void checkDownloadState(String tripId) {
        if (TextUtils.isEmpty(tripId)) {
            return;
        }
        if ("4".equals(sourceType) || "5".equals(sourceType)) {
            OfflineTravel offlineTravel = OfflineTravelDbUtils.queryOfflineTravel(getActivity(), tripId);
            int state = 0;
            if (offlineTravel != null) {
                state = offlineTravel.getState();
            }
            if (state == 0) {
                updateDownloadIcon(0);
            } else if (state == 1) {
                // A record in state 1 with no running task is shown as not downloaded, so the user
                // can start it again.
                OfflineTravelDownloadManager.DownloadTask task = OfflineTravelDownloadManager.getInstance().findTask(tripId);
                if (task != null) {
                    updateDownloadIcon(1);
                    // Re-attaches a listener to the running task so that its outcome updates this
                    // screen's icon.
                    task.setListener(new FutureRegistry.TaskCallback() {

                        @Override
                        public void onProgress(float progress) {

                        }

                        @Override
                        public void onFinished(CursorJoiner.Result result) {
                            // A RIGHT result counts as a finished download: the button is disabled
                            // and the finished icon shown; any other result resets the icon.
                            if (result == CursorJoiner.Result.RIGHT) {
                                TravelUtils.setClickableAndFocusable(actionBar.showMenuOne(), false);
                                updateDownloadIcon(2);
                            } else {
                                updateDownloadIcon(0);
                            }
                        }
                    });
                } else {
                    updateDownloadIcon(0);
                }
            } else if (state == 2) {
                TravelUtils.setClickableAndFocusable(actionBar.showMenuOne(), false);
                updateDownloadIcon(2);
            }
        } else if ("0".equals(sourceType) || "3".equals(sourceType)) {
            OfflineTravelDownloadManager.DownloadTask task = OfflineTravelDownloadManager.getInstance().findTask(tripId);
            if (task != null) {
                updateDownloadIcon(1);
                task.setListener(new FutureRegistry.TaskCallback() {
                    @Override
                    public void onFinished(CursorJoiner.Result result) {
                        updateDownloadIcon(0);
                    }

                    @Override
                    public void onProgress(float progress) {

                    }
                });
            } else {
                updateDownloadIcon(0);
            }
        }
    }

    /**
     * Shown only for type "5" once the details arrive. On confirm, the fetched trip is written to
     * the cache and database, then a download starts from the stored record, or from a freshly
     * serialized trip when that record has no content.
     */
    private void showOverwriteDialog() {
        AlertWindow alert = new AlertWindow(activity);
        alert.setMessage("服务端已有最新游记，是否覆盖本地游记？");
        alert.show(rootView);
        alert.setClickListener(new AlertWindow.OnAlertClickListener() {

            @Override
            public void onClick(View view, AlertWindow.ClickType type) {
                if (type == AlertWindow.ClickType.CONFIRM) {
                    TravelMode travelMode = new TravelMode();
                    travelMode.data = tripData;
                    saveOffline(travelMode);
                    saveOffline(travelMode);
                    OfflineTravelDownloadManager downloadManager = OfflineTravelDownloadManager.getInstance();
                    OfflineTravel offlineTravel = OfflineTravelDbUtils.queryOfflineTravel(activity, tripId);
                    if (offlineTravel != null && !TextUtils.isEmpty(offlineTravel.getContent())) {
                        startDownload(downloadManager, offlineTravel);
                    } else {
                        TravelMode travelMode1 = new TravelMode();
                        travelMode1.data = tripData;
                        String username = CommonRequestParams.getUserId(activity);
                        offlineTravel = new OfflineTravel(tripData.id, tripData.id, username, tripData.updateDate,
                                JsonUtils.toJson(travelMode1));
                        startDownload(downloadManager, offlineTravel);
                    }
                }
            }
        });
    }

    /**
     * Reads the JSON stored by saveOffline under the user id plus "_travel_data"; when the entry
     * is empty, tripData, tripId and days are left untouched.
     */
    private void loadLocalTravel() {
        String travelData = CacheManager.getInstance().getCache(UserManager.getLoginData(getActivity()).userId + "_travel_data");
        if (!TextUtils.isEmpty(travelData)) {
            TravelMode travelMode = JsonUtils.fromJson(travelData, TravelMode.class);
            tripData = travelMode.data;
            tripId = tripData.id;
            days.clear();
            tripId = tripData.id;
            if (tripData.tripDays != null) {
                days.addAll(tripData.tripDays);
            }
        }
    }

    /**
     * 0 is not downloaded, 1 downloading, 2 finished. The isAdded check skips the update when a
     * download callback arrives after the fragment has left its activity.
     */
    private void updateDownloadIcon(int state) {
        if (isAdded()) {
            if (state == 0) {
                DisplayUtils.setDrawable(actionBar.showMenuOne(), R.drawable.comm_not_down_xml);
            } else if (state == 1) {
                DisplayUtils.setDrawable(actionBar.showMenuOne(), R.drawable.travel_uptdate);
            } else if (state == 2) {
                DisplayUtils.setDrawable(actionBar.showMenuOne(), R.drawable.travel_uptdate_finish);
            }
        }
    }

    /**
     * No network shows a failure toast; on wifi the download toggles at once; otherwise a
     * full-screen prompt warns about the non-wifi connection and offers cancel or continue.
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
                return;
            }
            if (NetworkUtils.isWifiConnected(activity)) {
                downloadOffline();
                return;
            }
            popupView = View.inflate(getActivity(), R.layout.microtravel_detail_download_popupwindows, null);
            TextView next = (TextView) popupView.findViewById(R.id.text);
            TextView canceldownpop = (TextView) popupView.findViewById(R.id.canceldownpop);
            canceldownpop.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            TextView keep_on = (TextView) popupView.findViewById(R.id.keep_on);
            keep_on.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    downloadOffline();
                }
            });
            next.setText("当前为非wifi环境\n系统将在非wifi环境下停止下载");
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.centerInCenterOutStyle);
            // Dismisses only on a finger lift outside the bounds of the dialog box; for example,
            // with the box spanning y from 400 to 900, a lift at y 300 closes the prompt.
            popupView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int heightforPop = popupView.findViewById(R.id.downloadwindow).getTop();
                    int heightforPopBottom = popupView.findViewById(R.id.downloadwindow).getBottom();
                    int widthforPopLeft = popupView.findViewById(R.id.downloadwindow).getLeft();
                    int widthforPopRight = popupView.findViewById(R.id.downloadwindow).getRight();
                    int y = (int) event.getY();
                    int x = (int) event.getX();
                    // 点击弹框区域之外时关闭
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < heightforPop || y > heightforPopBottom || x < widthforPopLeft || x > widthforPopRight) {
                            popupWindow.dismiss();
                        }
                    }
                    // Returning true consumes every touch on the dimmed area, so nothing below the
                    // prompt gets it.
                    return true;
                }
            });
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(cd);
            // Anchored to the list view and centered vertically; the window is MATCH_PARENT in
            // both directions, so it covers the screen.
            popupWindow.showAtLocation((View) rootView.findViewById(R.id.listview_ll), Gravity.CENTER_VERTICAL, 0, 0);

        }
    };

    /**
     * Result 200 for request 100 carries changed comment counts and likes keyed by segment path or
     * image id; result 400 for request 300 comes from the comment screen and may also ask for a
     * reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100 && resultCode == 200 && intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                SeralizableMap changeCountMap = (SeralizableMap) bundle.get("changeCountMap");
                SeralizableMap changeStatusMap = (SeralizableMap) bundle.get("changeStatusMap");
                SeralizableMap changeImgPathMap = (SeralizableMap) bundle.get("changeImgPathMap");
                SeralizableMap changeTravelNodeCommentMap = (SeralizableMap) bundle.get("changeTravelNodeCommentMap");
                fragment tmpSegment;
                // Keys are segment paths such as "1-0-3", meaning day 1, track 0, segment 3; the
                // trip's segment and the matching TravelList both get the new comment count.
                if (changeTravelNodeCommentMap != null) {
                    for (Map.Entry<String, String> entry : changeTravelNodeCommentMap.getMapString().entrySet()) {
                        String imgPath = entry.getKey();
                        try {
                            String[] path = imgPath.split("-");
                            tmpSegment = tripData.tripDays.get(Integer.parseInt(path[0])).tracks.get(Integer.parseInt(path[1])).segments
                                    .get(Integer.parseInt(path[2]));
                            tmpSegment.commentCount = entry.getValue();
                            travelListMap.get(imgPath).commentCount = tmpSegment.commentCount;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // All three maps are needed: the image id finds the path in changeImgPathMap and
                // the new like state and count in the other two.
                if (changeCountMap != null && changeStatusMap != null && changeImgPathMap != null) {
                    // changeCountMap: key:imgId,value:count
                    // changeStatusMap: key:imgId,value:status
                    // changeImgPathMap: key:imgId,value:imgPath
                    Map<Integer, String> countMap = changeCountMap.getMap();
                    Map<Integer, String> statusMap = changeStatusMap.getMap();
                    Map imgPathMap = changeImgPathMap.getMap();

                    for (Map.Entry<Integer, String> entry : countMap.entrySet()) {
                        int imgId = entry.getKey();
                        try {
                            String[] path = ((String) imgPathMap.get(imgId)).split("-");
                            tmpSegment = tripData.tripDays.get(Integer.parseInt(path[0])).tracks.get(Integer.parseInt(path[1])).segments
                                    .get(Integer.parseInt(path[2]));
                            tmpSegment.didLike = statusMap.get(imgId);
                            tmpSegment.likeCount = countMap.get(imgId);
                            TravelList travelList = travelListMap.get(imgPathMap.get(imgId));
                            travelList.didLike = tmpSegment.didLike;
                            travelList.praiseCount = tmpSegment.likeCount;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Re-renders without rebuilding itemList, since only counts changed, not the rows.
                bindContent();
            }
        } else if (requestCode == 300 && resultCode == 400 && intent != null) { // 从点评返回详情

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String changeCommentCount = bundle.getString("changeCommentCount");
                String changeImgPath = bundle.getString("segmentPath");
                if (!TextUtils.isEmpty(changeCommentCount) && !TextUtils.isEmpty(changeImgPath)) {
                    String path[] = changeImgPath.split("-");
                    try {
                        // Writes through days, which shares its Day objects with tripData, then
                        // updates the TravelList under the same path.
                        days.get(Integer.parseInt(path[0])).tracks.get(Integer.parseInt(path[1])).segments.get(Integer.parseInt(path[2])).commentCount = changeCommentCount;
                        travelListMap.get(changeImgPath).commentCount = changeCommentCount;
                        bindContent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The reload waits for onResume, where the login state is checked first.
                boolean isLoadTravelDetails = bundle.getBoolean("isLoadTravelDetails", false);
                if (isLoadTravelDetails) {
                    shouldReloadOnResume = true;
                }
            }
        }
    }

    /**
     * Writes the trip JSON both to the per-user cache that loadLocalTravel reads and to the
     * offline database, with state 0, meaning not yet downloaded.
     */
    private void saveOffline(TravelMode travelMode) {
        String json = new Gson().toJson(travelMode);
        String userId = UserManager.getUserId(getActivity());
        CacheManager.getInstance().putString(userId + "_travel_data", json);
        OfflineTravel offlineTravel = new OfflineTravel(tripData.id, tripData.id, userId, tripData.updateDate, json);
        offlineTravel.setState(0);
        OfflineTravelDbUtils.saveOfflineTravel(getActivity(), offlineTravel);
    }

    /**
     * 获取游记详情
     */
    private void requestTripDetails(boolean showLoading) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("tripId", tripId);
        // With showLoading the base class's loading layout runs the request and can show its empty
        // message; otherwise a plain request is sent. Both end in onResponse or onRequestFailed.
        if (showLoading) {
            loadingLayout.fetchData(Urls.UrlEnum.TRIP_NOTE_DETAILS, params, new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    AppLogger.logInfo("requestRemainOperateNum:" + response);
                    TravelDetailFragment.this.onResponse(response, Urls.UrlEnum.TRIP_NOTE_DETAILS.getMethod());
                }

                @Override
                public void onFailure(int statusCode, Throwable throwable) {
                    TravelDetailFragment.this.onRequestFailed(throwable, Urls.UrlEnum.TRIP_NOTE_DETAILS.getMethod());
                }
            });
        } else {
            ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_NOTE_DETAILS, params,
                    new ApiCallback() {

                        @Override
                        public void onFailure(int statusCode, Throwable throwable) {
                            TravelDetailFragment.this.onRequestFailed(throwable, Urls.UrlEnum.TRIP_NOTE_DETAILS.getMethod());
                        }

                        @Override
                        public void onSuccess(String response) {
                            TravelDetailFragment.this.onResponse(response, Urls.UrlEnum.TRIP_NOTE_DETAILS.getMethod());
                        }
                    });
        }

    }

    /**
     * 获取游记分享信息
     */
    private void requestTripShare(boolean showLoading) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("tripId", tripId);
        // The progress dialog opened here is closed in onResponse's TRIP_SHARE branch or in
        // onRequestFailed.
        if (showLoading) {
            dialogShow();
        }
        ApiProvider.request(activity, Urls.UrlEnum.TRIP_SHARE, params, new ApiCallback() {

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                TravelDetailFragment.this.onRequestFailed(throwable, Urls.UrlEnum.TRIP_SHARE.getMethod());
            }

            @Override
            public void onSuccess(String response) {
                TravelDetailFragment.this.onResponse(response, Urls.UrlEnum.TRIP_SHARE.getMethod());
            }
        });
    }

    /**
     * With no trip, the empty message is shown and neither rows nor action bar are touched.
     */
    private void loadContent() {
        if (tripData == null) {
            loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
            return;
        }

        buildItemList();
        bindContent();
    }

    private void bindContent() {
        if (("2".equals(sourceType) || "3".equals(sourceType)) && "".equals(tripData.state)) {
            showActions = true;
        }
        if (!showActions) {
            actionBar.showTitle().setText("");
        } else {
            actionBar.showTitle().setText("");
        }

        // A single-line marquee only scrolls while focused, hence the focus settings; a repeat
        // limit of -1 scrolls forever.
        actionBar.showTitle().setSingleLine(true);
        actionBar.showTitle().setFocusable(true);
        actionBar.showTitle().setFocusableInTouchMode(true);
        actionBar.showTitle().setEllipsize(TextUtils.TruncateAt.MARQUEE);
        actionBar.showTitle().setHorizontallyScrolling(true);
        actionBar.showTitle().setMarqueeRepeatLimit(-1);

        // The 100-pixel left margin is applied only when the action buttons are shown.
        if (showActions) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(100, 0, 0, 0);
            actionBar.showTitle().setLayoutParams(params);
        }
        // Button visibility, favorite icon and the visit record are refreshed on every bind, not
        // only on first load.
        refreshActionBar();
        updateFavoriteState();
        recordLosc();
        // The adapter is created once; later binds just tell it to redraw from the rebuilt
        // itemList.
        if (adapter == null) {
            adapter = new TravelDetailAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The record is saved only when the id and both values are present, stamped with the current
     * time in milliseconds.
     */
    private void recordLosc() {
        if (!TextUtils.isEmpty(tripData.id) && !TextUtils.isEmpty(tripData.loscIn) && !TextUtils.isEmpty(tripData.loscOut)) {
            Losc losc = new Losc(tripData.id, tripData.loscIn, tripData.loscOut, new Date().getTime());
            TravelUtils.saveLosc(getActivity(), losc);
        }
    }

    /**
     * Skipped for a trip with no id or when actions are hidden, leaving the default favorite icon
     * from initActionBar.
     */
    private void updateFavoriteState() {
        if (TextUtils.isEmpty(tripData.id)) {
            return;
        }
        if (showActions) {
            setFavoriteIcon(tripData.didFavorite);
        }
    }

    /**
     * Picks one of two favorite drawables for the menu four button from the trip's didFavorite
     * value.
     */
    private void setFavoriteIcon(String str) {
        AppLogger.logError("TravelDetailFragment setFavoriteBtn str:" + str);
        if ("".equals(str)) {// 收藏游记
            DisplayUtils.setDrawable(actionBar.showMenuFour(), R.drawable.comm_collect_bar);
        } else {
            DisplayUtils.setDrawable(actionBar.showMenuFour(), R.drawable.comm_uncollect_bar);
        }
    }

    /**
     * Dispatches on the request method name, so each request type must pass its own method string.
     */
    public void onResponse(String response, String requestMethod) {
        if (Urls.UrlEnum.TRIP_NOTE_DETAILS.getMethod().equals(requestMethod)) {
            TravelMode travelModel = JsonUtils.fromJson(response, TravelMode.class);
            // Only a reply with code "1" counts as a loaded trip; anything else shows the empty
            // message.
            if (travelModel != null && "1".equals(travelModel.code)) {
                tripData = travelModel.data;
                // Share data is fetched after each successful detail load, without a dialog.
                requestTripShare(false);
                days.clear();
                if (tripData != null && tripData.tripDays != null) {
                    days.addAll(tripData.tripDays);
                }
                buildItemList();
                // Type "3" hides actions depending on the loaded trip's state.
                if ("3".equals(sourceType) && "".equals(tripData.state)) {
                    showActions = false;
                }
                bindContent();
                // Type "5" prompts to overwrite the local copy only after the server trip has been
                // rendered.
                if ("5".equals(sourceType)) {
                    showOverwriteDialog();
                }
            } else {
                // no data
                loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
            }
        } else if (Urls.UrlEnum.TRAVEL_COLLECT.getMethod().equals(requestMethod)) {
            dialogDismiss();
            TravelJson travelJson = JsonUtils.fromJson(response, TravelJson.class);
            // On success, didFavorite is updated, a toast shown and the icon redrawn; a
            // non-success reply shows the server's message instead.
            if (travelJson != null && travelJson.code == 1) {
                if ("".equals(tripData.didFavorite)) {
                    tripData.didFavorite = "";
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "取消收藏成功", Toast.LENGTH_SHORT);
                } else {
                    tripData.didFavorite = "";
                    Analytics.logEvent(getActivity(), "");
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "收藏游记成功", Toast.LENGTH_SHORT);
                }
                updateFavoriteState();
            } else if (travelJson != null) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, travelJson.message, Toast.LENGTH_SHORT);
            }
        } else if (Urls.UrlEnum.TRIP_SHARE.getMethod().equals(requestMethod)) {
            dialogDismiss();
            // 如果没有获取到分享信息，分享按钮隐藏
            TravelJson travelJson = JsonUtils.fromJson(response, TravelJson.class);
            // The share button is shown only with usable share data, which shareClickListener then
            // needs.
            if (travelJson != null && travelJson.data != null && travelJson.code == 1) {
                actionBar.showMenuTwo().setVisibility(View.VISIBLE);
                shareData = travelJson.data;
            } else {
                actionBar.showMenuTwo().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The request method is ignored: every failed request gets the same toast and closes any
     * progress dialog.
     */
    public void onRequestFailed(Throwable throwable, String requestMethod) {
        dialogDismiss();
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
    }

    /**
     * 构建列表itemlist
     */
    public void buildItemList() {

        // Rows are rebuilt from scratch on each call. For one day whose only track has a
        // description and two segments, itemList becomes {"0","0"}, {"2","0-0-0"},
        // {"1","0-0-0-1"}, {"1","0-0-1-1"}: the last path part is 0 only for the first row after
        // the day header.
        int dayCount = days.size();

        itemList.clear();
        dayNumbers.clear();
        if (dayCount <= 0) {
            return;
        }
        int tracksIndex = 0;
        for (int i = 0; i < dayCount; i++) {

            // calc day number
            Day tmpDay = days.get(i);
            // Day numbers are counted from the first day's date, so gaps between dates carry
            // through into the printed numbers.
            int daynum = TravelUtils.daysBetween(days.get(0).date, tmpDay.date);
            dayNumbers.add(daynum);
            // add to itemlist
            String[] entry = {"0", String.valueOf(i)};
            itemList.add(entry);
            List<Poi> tracks = days.get(i).tracks;
            int tracksCount = tracks.size();
            // 0 for the first entry of the day, 1 for every later one
            int notFirst = 0;
            for (int j = 0; j < tracksCount; j++) {
                // A description row is added only when the track's description is not blank after
                // trimming.
                if (!TextUtils.isEmpty(tracks.get(j).poiDesc.trim())) {
                    String[] descEntry = {"2", i + "-" + j + "-" + String
                            .valueOf(notFirst)};
                    itemList.add(descEntry);
                    notFirst = 1;
                }
                int segmentsCount = tracks.get(j).segments.size();
                for (int k = 0; k < segmentsCount; k++) {
                    // set segment entry
                    String[] segEntry = {"1", i + "-" + j + "-" + k + "-" + String
                            .valueOf(notFirst)};

                    fragment segment = days.get(i).tracks.get(j).segments.get(k);
                    // Only image segments with a URL get a TravelList and a running position; text
                    // segments still get a row but no entry in the maps.
                    if ("image".equals(segment.type) && segment.image != null && !TextUtils.isEmpty(segment.image.imgUrl)) {
                        TravelList travelList = new TravelList();
                        travelList.didLike = segment.didLike;
                        travelList.imgUrl = segment.image.imgUrl;
                        travelList.praiseCount = segment.likeCount;
                        travelList.commentCount = segment.commentCount;
                        travelList.tripTitle = tripData.title;
                        travelList.tripId = tripData.id;
                        travelList.memo = segment.image.memo;
                        travelList.segmentId = segment.id;
                        travelList.imgPath = i + "-" + j + "-" + k;
                        travelList.localPath = segment.image.localPath;
                        travelListMap.put(travelList.imgPath, travelList);

                        imgPathPositions.put(travelList.imgPath, tracksIndex);
                        segment.localPosition = tracksIndex;
                        // tracksIndex counts images across the whole trip, so the second image of
                        // day 1 follows the last image of day 0.
                        tracksIndex++;
                    }
                    itemList.add(segEntry);
                    notFirst = 1;
                }
            }
        }
    }

    /**
     * Position 0 is always the trip header, so row positions are itemList indices plus one.
     */
    class TravelDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {
        @Override
        public int getCount() {
            // The count is zero until a trip is loaded, which keeps the header from being built
            // with a null trip.
            return tripData != null ? itemList.size() + 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) {
                return null;
            }
            return itemList.get(position - 1);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A new header view is built on every call, as are all rows below; the recycled view
            // passed in is never reused.
            if (position == 0) {
                return new TravelDetailHeader(getActivity(), detailFragment, tripData, isPreviewMode, sourceType, getPixelsPerDp());
            }

            View itemView;
            String[] strings = itemList.get(position - 1);

            if (Integer.parseInt(strings[0]) == 0) { // section
                itemView = layoutInflater2.inflate(R.layout.microtravel_detail_item_header, null);
                ((TextView) itemView.findViewById(R.id.date)).setText(DateUtils.format
                        (new Date(Long.parseLong(days.get(Integer.parseInt(strings[1])).date) * 1000), ""));
                ((TextView) itemView.findViewById(R.id.daynum)).setText("Day " + String.valueOf(dayNumbers.get(Integer.parseInt(strings[1]))));

            } else if (Integer.parseInt(strings[0]) == 2) {
                // Description rows carry "day-track-flag"; the view receives true when the flag is
                // 1, and no segment, only the track.
                String[] path = itemList.get(position - 1)[1].split("-");
                boolean isFirstTrack = true;
                if (path.length != 3) {
                    isFirstTrack = true;
                } else {
                    isFirstTrack = Integer.parseInt(path[2]) == 1;
                }
                Poi poi = days.get(Integer.parseInt(path[0])).tracks.get(Integer.parseInt(path[1]));
                String poiName = poi.poiName;
                String poiId = days.get(Integer.parseInt(path[0])).tracks.get(Integer.parseInt(path[1])).poiId;
                itemView = new TravelDetailItem(getActivity(), detailFragment, null, isFirstTrack, poiName, tripData.id, showActions, poi,
                        path[0] + "-" + path[1], sourceType, poiId, getPixelsPerDp());
            } else {
                // Segment rows carry "day-track-segment-flag"; the view receives true when the
                // flag is 1, and a three-part path without the flag.
                String[] path = itemList.get(position - 1)[1].split("-");
                boolean isFirstSegment = true;
                if (path.length != 4) {
                    isFirstSegment = true;
                } else {
                    isFirstSegment = Integer.parseInt(path[3]) == 1;
                }
                fragment segment = days.get(Integer.parseInt(path[0])).tracks.get(Integer.parseInt(path[1])).segments.get(Integer.parseInt(path[2]));
                String poiName = days.get(Integer.parseInt(path[0])).tracks.get(Integer.parseInt(path[1])).poiName;
                String poiId = days.get(Integer.parseInt(path[0])).tracks.get(Integer.parseInt(path[1])).poiId;
                itemView = new TravelDetailItem(getActivity(), detailFragment, segment, isFirstSegment, poiName, tripData.id, showActions, null,
                        path[0] + "-" + path[1] + "-" + path[2], sourceType, poiId, getPixelsPerDp());
            }
            return itemView;
        }

        @Override
        public int getViewTypeCount() {
            // Only types 0 and 1 are ever returned by getItemViewType.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Day headers are type 0; descriptions, segments and the trip header at position 0 all
            // share type 1.
            if (position > 0) {
                if (Integer.parseInt(itemList.get(position - 1)[0]) == 0) {
                    return 0;
                }
                return 1;
            }
            return 1;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Type 0, the day headers, are the rows that stay pinned at the top while scrolling.
            return viewType == 0;
        }
    }

    private void findListView() {
        // The same list view is the anchor for the download prompt.
        listView = (PinnedSectionListView) rootView.findViewById(R.id.listview_ll);

    }

    /**
     * Absent fields fall back to empty strings, the summary gets a leading space, and the image is
     * turned into a full URL before the share builder is handed to the share service.
     */
    private void shareTrip(TravelData travelData) {
        // 隐藏输入法
        hideKeyboard();
        String url = "", title = "", content = "", image = "", msg = "";
        url = TextUtils.isEmpty(travelData.tripUrl) ? "" : travelData.tripUrl;
        title = TextUtils.isEmpty(travelData.tripTitle) ? "" : travelData.tripTitle;
        msg = TextUtils.isEmpty(travelData.tripMsgSummary) ? "" : travelData.tripMsgSummary;
        content = " " + (TextUtils.isEmpty(travelData.tripSummary) ? "" : travelData.tripSummary);
        image = TextUtils.isEmpty(travelData.tripImage) ? "" : travelData.tripImage;
        image = TravelUtils.toFullUrl(image);
        AppLogger.logInfo("TravelDetailFragment shareListener url:" + url + ",title:" + title + ",content:" + content + ",image:" + image + ",msg:" + msg);
        AppLogger.logInfo("TravelDetailFragment shareListener:" + url);
        ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(getActivity());
        builder.setThumbUrl(PRODUCTYPE.TRAVEL.getCnName()).setThumbUrl(url)
                .setTitle(title).setContent(content).setWxMomentsContent(
                msg).setCopyLink(true)
                .setSourceId("" + travelData.id).setImageUrl(image);
        // A failed lookup leaves the field null; the call below then throws, and its exception is
        // caught and printed by the second try.
        if (shareHelper == null) {
            try {
                shareHelper = ServiceLocator.getService(ShareProvider.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            shareHelper.shareWithParams(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        // Only hides the keyboard when a view has focus and a window token to hide from.
        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getApplicationWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager
                    .HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Works as a toggle: with no running task for this trip a download starts, otherwise the
     * running one is stopped and the icon reset. The prompt is closed either way.
     */
    private void downloadOffline() {
        OfflineTravelDownloadManager downloadManager = OfflineTravelDownloadManager.getInstance();
        String userId = CommonRequestParams.getUserId(activity);
        OfflineTravel offlineTravel = OfflineTravelDbUtils.queryOfflineTravel(activity, tripData.id);
        String content = "";
        // Prefers the stored record's content; without a record the current trip is serialized,
        // and a fresh record is built from that content each time.
        if (offlineTravel != null) {
            content = offlineTravel.getContent();
        } else {
            TravelMode travelMode = new TravelMode();
            travelMode.data = tripData;
            content = JsonUtils.toJson(travelMode);
        }
        offlineTravel = new OfflineTravel(tripData.id, tripData.id, userId, tripData.updateDate, content);
        OfflineTravelDownloadManager.DownloadTask task = downloadManager.findTask(tripData.id);
        if (task == null) {
            startDownload(downloadManager, offlineTravel);
        } else {
            downloadManager.stopTask(tripData.id);
            updateDownloadIcon(0);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * No mounted external storage stops here with a toast; low space (at or below 10 as reported
     * by TravelUtils) only shows a toast and the download still starts.
     */
    public void startDownload(OfflineTravelDownloadManager downloadManager, OfflineTravel offlineTravel) {
        if (!TravelUtils.isExternalStorageMounted()) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TravelUtils.getAvailableExternalStorageSize() <= 10) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        }
        // The in-progress icon is set before the task starts, and the callback replaces it with
        // the finished or reset icon.
        updateDownloadIcon(1);
        downloadManager.startTask(activity, offlineTravel, new FutureRegistry.TaskCallback() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onFinished(CursorJoiner.Result result) {
                // A RIGHT result counts as finished: the button is disabled, the finished icon
                // shown and a toast sent; any other result resets the icon.
                if (result == CursorJoiner.Result.RIGHT) {
                    TravelUtils.setClickableAndFocusable(actionBar.showMenuOne(), false);
                    updateDownloadIcon(2);
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "已完成下载请至个人主页查看", Toast.LENGTH_SHORT);
                } else {
                    updateDownloadIcon(0);
                }
            }
        });
    }

    /**
     * Shows the progress dialog and posts the object id, type and user name; onResponse's
     * TRAVEL_COLLECT branch closes the dialog and applies the result.
     */
    public void collectTravel(String objectType, String objectId, String username) {
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("objectId", objectId);
        params.addParam("objectType", objectType);
        params.addParam("username", username);
        ApiProvider.request(getActivity(), Urls.UrlEnum.TRAVEL_COLLECT, params, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                TravelDetailFragment.this.onResponse(s, Urls.UrlEnum.TRAVEL_COLLECT.getMethod());
            }

            @Override
            public void onFailure(int code, Throwable error) {
                TravelDetailFragment.this.onRequestFailed(error, Urls.UrlEnum.TRAVEL_COLLECT.getMethod());
            }
        });
    }

    /**
     * Returns result code 1 with the selected index and the current favorite value, so the caller
     * can update its row; nothing is set before a trip is loaded.
     */
    public void returnResult() {
        if (tripData != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("selected_index", selectedIndex);
            bundle.putString("didFavorite", tripData.didFavorite);
            intent.putExtra("bundle", bundle);
            getActivity().setResult(1, intent);
        }
    }
}
