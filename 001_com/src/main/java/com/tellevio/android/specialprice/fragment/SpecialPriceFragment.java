/*
 * Shows the special-price offers for the selected city in a pull-to-refresh expandable list and
 * keeps countdowns running in the visible rows. loadData first resolves a station code, either
 * from the selected city or through a CMS_STATION lookup keyed by a city name. loadAll then sends
 * an info request and a hot-collections request. requestFinished refills the adapter's three lists
 * from the hot-collections reply, expands every group, resets secKillOffset and starts a
 * CountdownTask thread. That thread starts only while countdownRunning is false, and onDestroy
 * clears the flag.
 */
package com.tellevio.android.specialprice.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.ShareUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.groupon.model.GrouponPageInfo.GrouponInfo;
import com.tellevio.android.groupon.model.SpecailPriceModel;
import com.tellevio.android.groupon.model.ShareInfo;
import com.tellevio.android.holdView.SpecailPriceHoldView;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.specialprice.adapter.SpecialPriceAdapter;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.vo.CmViews;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshExpandableListView;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.atomic.AtomicInteger;

public class SpecialPriceFragment
    extends BaseFragment
    implements OnGroupClickListener,
    PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

    private CitySelectedModel citySelected;
    private PullToRefreshExpandableListView pullToRefreshList;
    private ExpandableListView listView;
    private LoadingLayout1 loadingLayout;
    /**
     * Built in onCreateView with itemClickListener; its three lists are cleared and refilled on
     * each successful hot-collections load.
     */
    SpecialPriceAdapter adapter;

    /**
     * Guard checked by startCountdown, so repeated successful loads start at most one thread while
     * it stays true.
     */
    boolean countdownRunning = false;
    Handler refreshHandler = new RefreshHandler(this);

    /**
     * Static, so every instance of the fragment shares these values. serverTimeOffset is
     * subtracted from type 1 end times, and secKillOffset from type 2 and type 4 values.
     */
    static AtomicInteger serverTimeOffset = new AtomicInteger(0);
    static AtomicInteger secKillOffset = new AtomicInteger(0);

    ShareInfo shareInfo;
    ShareUtils shareUtils;

    private SpecailPriceHoldView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.trackPageView(getActivity(), CmViews.SPECIALPRICESFRAGMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.specialprice_group, null);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.ll_loading_layout_fragment_group);

        pullToRefreshList = (PullToRefreshExpandableListView) view.findViewById(R.id.grouponSpecialistView);
        pullToRefreshList.setOnRefreshListener(this);
        listView = (ExpandableListView) pullToRefreshList.getRefreshableView();

        adapter = new SpecialPriceAdapter(getActivity(), itemClickListener);

        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(this);
        // The initial load passes true, which routes the hot-collections request through
        // loadingLayout rather than a plain request.
        loadData(true);

        return view;
    }

    final void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    private void loadData(boolean isCallAlternate) {
        citySelected = LvmmBusiness.getSelectedCity(getActivity());
        S.log("......getStationCode()...stationCode:" + citySelected.getStationCode());
        // A non-empty station code skips the station lookup and loads at once.
        if (!StringUtils.isEmpty(citySelected.getStationCode())) {
            loadAll(isCallAlternate);
            return;
        }

        // Fallback order for the lookup keyword: the stored "outsetCity" value first, then the
        // city from the current location.
        String keyword = SharedPrefencesHelper.getString(getActivity(), "outsetCity");
        if (StringUtils.isEmpty(keyword)) {
            keyword = LvmmBusiness.getLocation(getActivity()).city;
        }

        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("type", "ROOT");
        S.log("......getStationCode()...keyword:" + keyword);
        // The alternate-request flag travels with StationCallback together with this fragment.
        LvmmBusiness.sendRequest(getActivity(), Urls.UrlEnum.CMS_STATION, params, new StationCallback(this, isCallAlternate));
    }

    /**
     * Re-reads the selected city so that both requests below use the station code current at this
     * point, not the one loadData read earlier.
     */
    final void loadAll(boolean altPage) {
        citySelected = LvmmBusiness.getSelectedCity(getActivity());
        loadInfo();
        loadHotCollections(altPage);
    }

    private void loadInfo() {
        RequestParams params = new RequestParams();
        String stationCode = citySelected.getStationCode();
        // Fixed channel and tag codes; only the station code varies between calls.
        params.put("channelCode", "SY");
        params.put("tagCodes", "SY_BK");
        params.put("stationCode", stationCode);
        S.log("......APP专享特惠...");
        LvmmBusiness.sendRequest(getActivity(), Urls.UrlEnum.CMS_INFO, params, new InfoCallback(this));
    }

    private void loadHotCollections(boolean isCallAlternate) {
        String stationCode = citySelected.getStationCode();
        String stationName = citySelected.getStationName();

        RequestParams params = new RequestParams();
        params.put("stationName", stationName);
        params.put("stationCode", stationCode);
        HotCollectionCallback callback = new HotCollectionCallback(this);
        // true goes through loadingLayout (first load from onCreateView); false sends a direct
        // request (pull-down refresh).
        if (isCallAlternate) {
            loadingLayout.sendAlternateRequest(Urls.UrlEnum.SALE_GROUP_HOTCOLLECTIONS, params, callback);
        } else {
            LvmmBusiness.sendRequest(getActivity(), Urls.UrlEnum.SALE_GROUP_HOTCOLLECTIONS, params, callback);
        }
    }

    /**
     * Only the hot-collections URL is handled; replies for any other URL, including CMS_INFO, fall
     * through with no effect here.
     */
    public void requestFinished(String bizData, String url) {
        if (url.equals(Urls.UrlEnum.SALE_GROUP_HOTCOLLECTIONS.getRawPath())) {
            if (!StringUtils.isEmpty(bizData)) {
                SpecailPriceModel specialPriceModel = JsonUtil.fromJson(bizData, SpecailPriceModel.class);
                // A reply with a code other than 1 or with null data leaves the current lists and
                // the countdown state untouched.
                if (specialPriceModel != null && specialPriceModel.getCode() == 1 && specialPriceModel.getData() != null) {
                    // All three lists are emptied before refilling, so a refresh replaces the
                    // data; a list missing or empty in the reply stays empty.
                    adapter.getGrouponInfos().clear();
                    adapter.getGrouponInfosB().clear();
                    adapter.getGrouponInfosC().clear();

                    if (specialPriceModel.getData().getShareInfo() != null) {
                        // The first share info is kept as the object itself; later loads copy
                        // content, rule URL, title and WAP URL into that same object.
                        if (shareInfo == null) {
                            shareInfo = specialPriceModel.getData().getShareInfo();
                        } else {
                            shareInfo.setContent(specialPriceModel.getData().getShareInfo().getContent());
                            shareInfo.setRuleUrl(specialPriceModel.getData().getShareInfo().getRuleUrl());
                            shareInfo.setTitle(specialPriceModel.getData().getShareInfo().getTitle());
                            shareInfo.setWapUrl(specialPriceModel.getData().getShareInfo().getWapUrl());
                        }
                    }
                    if (specialPriceModel.getData().getRushBuyList() != null && specialPriceModel.getData().getRushBuyList().size() > 0) {
                        adapter.getGrouponInfos().addAll(specialPriceModel.getData().getRushBuyList());
                    }
                    if (specialPriceModel.getData().getLastSaleList() != null && specialPriceModel.getData().getLastSaleList().size() > 0) {
                        adapter.getGrouponInfosB().addAll(specialPriceModel.getData().getLastSaleList());
                    }
                    if (specialPriceModel.getData().getComingSoonList() != null && specialPriceModel.getData().getComingSoonList().size() > 0) {
                        adapter.getGrouponInfosC().addAll(specialPriceModel.getData().getComingSoonList());
                    }

                    // Groups are expanded after the lists are refilled, so getGroupCount reflects
                    // the new data.
                    expandAllGroups();
                    adapter.notifyDataSetChanged();
                    // Resetting to 0 makes type 2 and type 4 countdowns start from the freshly
                    // loaded values.
                    secKillOffset.set(0);
                    startCountdown();
                }
            }
            // Ends the pull-to-refresh spinner for this URL whether or not the reply parsed.
            pullToRefreshList.onRefreshComplete();
        }

    }

    /**
     * On failure, stops the refresh indicator and shows a short network-error toast.
     */
    public void requestFailure(Throwable error, String content) {
        error.printStackTrace();
        pullToRefreshList.onRefreshComplete();
        Utils.showToast(getActivity(), R.drawable.icon_error, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Pull-down passes false, so the hot-collections request bypasses the loading layout.
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
    }

    final void startCountdown() {
        if (countdownRunning == false) {
            countdownRunning = true;
            new Thread(new CountdownTask(this)).start();
        }
    }

    // Updates the countdown shown in every visible child row.
    final void updateCountdowns() {
        // These are flat list positions of the visible rows, not group indexes; each is unpacked
        // below into a group and child.
        int topGroup = listView.getFirstVisiblePosition();
        int bottomGroup = listView.getLastVisiblePosition();
        for (int groupPosition = topGroup; groupPosition <= bottomGroup; groupPosition++) {
            long epPos = listView.getExpandableListPosition(groupPosition);
            int group = ExpandableListView.getPackedPositionGroup(epPos);
            int child = ExpandableListView.getPackedPositionChild(epPos);
            int type = adapter.getTypeAt(group);
            // groups of type 0 and 3 carry no countdown; group headers have child < 0
            if ((type == 0 || type == 3) || child < 0) {
                continue;
            }
            // getChildAt takes an index relative to the first visible row. For example, with
            // topGroup 5, position 7 maps to view index 2.
            View targetChild = listView.getChildAt(groupPosition - topGroup);
            if (targetChild != null && targetChild.getTag() != null && (targetChild.getTag() == null || targetChild.getTag() instanceof SpecailPriceHoldView)) {
                SpecailPriceHoldView holdView = (SpecailPriceHoldView)targetChild.getTag();
                if (type == 1) {
                    CrumbInfoModel.Info info = (CrumbInfoModel.Info)adapter.getChild(group, child);
                    // back_word2 is read as a numeric end value and shifted by the shared server
                    // offset before display.
                    long endTime = Long.parseLong(info.getBack_word2()) - serverTimeOffset.get();
                    holdView.updateCountdown(endTime);
                } else if (type == 2) {
                    GrouponInfo grouponInfo = (GrouponInfo)adapter.getChild(group, child);
                    // Type 2 counts from secKillEndSeconds, while type 4 counts from
                    // seckillMillis; both subtract the same secKillOffset.
                    long countDown = (grouponInfo.secKillEndSeconds) - secKillOffset.get();
                    holdView.updateCountdown(countDown);
                } else if (type == 4) {
                    GrouponInfo grouponInfo = (GrouponInfo)adapter.getChild(group, child);
                    long countDown = grouponInfo.seckillMillis - secKillOffset.get();
                    holdView.updateCountdown(countDown);
                }
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so tapping a header never collapses a group that
        // expandAllGroups opened.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that startCountdown checks.
        countdownRunning = false;
    }
}
