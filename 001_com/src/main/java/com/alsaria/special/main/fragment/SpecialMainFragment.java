/*
 * Drives the special-offers main screen as the view side of an MVP pair. It builds a scrolling
 * list whose header holds the promotion, clearance and recommendation panels plus a type tab and a
 * child tab. Taps, refreshes and page loads go to SpecialMainPresenter, which sends content back
 * through the View2 callbacks. The type and child tabs exist twice, once in the header and once
 * pinned above the list: a scroll listener swaps which copy is visible, and each selection is
 * applied to both copies. currentType is shared state set by selectType and read by showItems,
 * which uses it to drop appended pages for a type no longer selected.
 */
package com.alsaria.special.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.special.R;
import com.alsaria.special.main.adapter.SpecialMainAdapter;
import com.alsaria.special.main.bean.EveryDayListResponse;
import com.alsaria.special.main.bean.SpecialChannelInfo;
import com.alsaria.special.main.bean.SpecialFlightInfo;
import com.alsaria.special.main.bean.SpecialMainItem;
import com.alsaria.special.main.bean.SpecialRecommendListResponse;
import com.alsaria.special.main.bean.SuperTailListResponse;
import com.alsaria.special.main.contract.SpecialMainContract;
import com.alsaria.special.main.presenter.SpecialMainPresenter;
import com.alsaria.special.main.view.HotDestView;
import com.alsaria.special.main.view.LimitBuyView;
import com.alsaria.special.main.view.RecommendView2;
import com.alsaria.special.main.view.SpecialMainPopup;
import com.alsaria.special.main.view.SuperClearanceView;
import com.alsaria.special.model.SeckillStatusModel;
import com.alsaria.special.model.vo.GroupbuyDestVo;
import com.alsaria.special.model.vo.SpecialMainPopVo;
import com.alsaria.special.util.SpecialJumpHelper;
import com.alsaria.special.view.SpecialMainChildTab;
import com.alsaria.special.view.SpecialMainMidTab;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * bindListeners uses fields assigned in initViews, so it depends on initViews having run first.
 */
public class SpecialMainFragment extends BaseMvpFragment implements SpecialMainContract.View2 {
    private TextView cityText;
    private View toTopView;
    private SpringView refreshView;
    private LoadMoreRecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private View headerView;
    private LimitBuyView promotionPanel;
    private SuperClearanceView superTailPanel;
    private RecommendView2 recommendPanel;
    private SpecialMainMidTab headerMidTab;
    private SpecialMainMidTab topMidTab;
    private SpecialMainChildTab headerChildTab;
    private SpecialMainChildTab topChildTab;
    /**
     * Divider under the pinned tabs, shown and hidden together with topMidTab by the scroll
     * listener.
     */
    private View topTabLine;
    // type indices: 0 nearby, 1 domestic, 2 outbound, 3 tickets, 4 hotel, 5 flight
    private int currentType;
    /**
     * Reused buffers for getLocationOnScreen; index 1 holds the on-screen y of each mid tab copy
     * and is compared on every scroll.
     */
    private int[] headerTabLocation = new int[2];
    private int[] topTabLocation = new int[2];
    private SpecialMainAdapter adapter;
    /**
     * The child tab copy tapped last, used by showPopup as the popup's anchor.
     */
    private View currentChildTab;

    @Override
    public ComponentHost createPresenter() {
        // Each cast of presenter to SpecialMainPresenter in this class relies on this returning
        // that type.
        return newPresenter();
    }

    @Override
    public void initViews(@Nullable View contentView) {
        cityText = findView(contentView, R.id.city);
        loadingLayout = findView(contentView, R.id.loading_layout);
        refreshView = findView(contentView, R.id.refreshView);
        recyclerView = findView(contentView, R.id.rv);
        topMidTab = findView(contentView, R.id.special_top_tab);
        topChildTab = findView(contentView, R.id.special_child_top_tab);
        topTabLine = findView(contentView, R.id.special_top_tab_line);
        toTopView = findView(contentView, R.id.to_top_view);
        // The header is inflated without a parent and added to the list as a header view, so the
        // panels and header tabs scroll away with the items.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.special_header_view, null, false);
        // The three panels are built over the same header view.
        promotionPanel = new LimitBuyView(getContext(), headerView);
        superTailPanel = new SuperClearanceView(getContext(), headerView);
        recommendPanel = new RecommendView2(getContext(), headerView);
        headerMidTab = findView(headerView, R.id.special_tab);
        headerChildTab = findView(headerView, R.id.special_child_tab);
        refreshView.setHeader(new AliHeader(getContext(), 0, true));
        recyclerView.addHeaderView(headerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SpecialMainAdapter(getContext(), R.layout.item_special_main);
        recyclerView.setAdapter(adapter);
        // The pinned tab copies start hidden and the header copies visible; the scroll listener
        // swaps them once the header tab scrolls past the pinned position.
        topMidTab.setVisibility(View.GONE);
        topChildTab.setVisibility(View.GONE);
        topTabLine.setVisibility(View.GONE);
        headerMidTab.setVisibility(View.VISIBLE);
        headerChildTab.setVisibility(View.VISIBLE);
    }

    public SpecialMainPresenter newPresenter() {
        return new SpecialMainPresenter();
    }

    @Override
    public void bindListeners() {
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Records the tap with the trimmed city name, then opens the outset-city route
                // with a bundle whose type is "SALEMAIN".
                EventTracker.trackFormattedEvent(getContext(), EventIdsVo.TMH105, cityText.getText().toString().trim());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", "SALEMAIN");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(getActivity(), "route/HolidayOutsetCityActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        promotionPanel.setExpireListener(new LimitBuyView.OnSeckillExpiredListener() {
            @Override
            public void onSeckillExpired(String time, String date, String seckillCode, int pageIndex) {
                ((SpecialMainPresenter) presenter).requestSeckillStatus(time, date, seckillCode, pageIndex);
            }
        });
        toTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshView.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((SpecialMainPresenter) presenter).refresh(false, true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ((SpecialMainPresenter) presenter).requestItems(currentType, true, false);
            }
        });
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // One is subtracted to skip the header row added in initViews. Item type 0 opens a
                // channel with the presenter's outset city, type 1 opens a flight, and any other
                // type is ignored.
                SpecialMainItem item = adapter.getItem(position - 1);
                if (item.getItemType() == 0) {
                    SpecialChannelInfo channelInfo = item.specialChannelInfo;
                    SpecialJumpHelper.openChannel(context, channelInfo, ((SpecialMainPresenter) presenter).getOutsetCityId(),
                            ((SpecialMainPresenter) presenter).getOutsetCityName());
                } else if (item.getItemType() == 1) {
                    SpecialFlightInfo flightInfo = item.specialFlightInfo;
                    SpecialJumpHelper.openFlight(context, flightInfo);
                }
            }
        });
        adapter.setOnDestClickListener(new HotDestView.DestClickListener() {
            @Override
            public void onDestClick(int position, GroupbuyDestVo item) {
                // Maps the destination's product type label to a type index in the order of the
                // currentType field comment. Two further labels both map to 2, and an unmatched or
                // null label keeps the default 0. The equals calls are made on the literals, so a
                // null label falls through without an exception.
                int type = 0;
                if ("周边游".equals(item.prodcuctType)) {
                    type = 0;
                } else if ("国内游".equals(item.prodcuctType)) {
                    type = 1;
                } else if ("出境游".equals(item.prodcuctType)) {
                    type = 2;
                } else if ("门票".equals(item.prodcuctType)) {
                    type = 3;
                } else if ("酒店".equals(item.prodcuctType)) {
                    type = 4;
                } else if ("机票".equals(item.prodcuctType)) {
                    type = 5;
                } else if ("邮轮".equals(item.prodcuctType) || "签证".equals(item.prodcuctType)) {
                    type = 2;
                }
                // selectType runs before the presenter call, so currentType already holds the new
                // value when results arrive in showItems.
                selectType(type);
                dialogShow(true);
                ((SpecialMainPresenter) presenter).selectDest(type, item);
            }
        });
        headerMidTab.setOnTabSelectedListener(new SpecialMainMidTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int type) {
                // Reselecting the current type does nothing, so no loading dialog or reload
                // happens on a repeat tap.
                if (currentType != type) {
                    selectType(type);
                    dialogShow(true);
                    ((SpecialMainPresenter) presenter).switchType(type);
                }
            }
        });
        // Same behaviour as the header copy; either copy may be tapped depending on scroll
        // position.
        topMidTab.setOnTabSelectedListener(new SpecialMainMidTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int type) {
                if (currentType != type) {
                    selectType(type);
                    dialogShow(true);
                    ((SpecialMainPresenter) presenter).switchType(type);
                }
            }
        });
        headerChildTab.setOnTabSelectedListener(new SpecialMainChildTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Both copies are selected so the header and pinned tabs show the same index
                // whichever is visible.
                headerChildTab.selectTab(index);
                topChildTab.selectTab(index);
                currentChildTab = headerChildTab;
                ((SpecialMainPresenter) presenter).selectChildTab(currentType, index);
            }
        });
        topChildTab.setOnTabSelectedListener(new SpecialMainChildTab.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                headerChildTab.selectTab(index);
                topChildTab.selectTab(index);
                currentChildTab = topChildTab;
                ((SpecialMainPresenter) presenter).selectChildTab(currentType, index);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The pinned copy is shown while a completely visible item exists and the header
                // tab's y is above the pinned tab's y, meaning the header tab has scrolled up past
                // the pinned position. If no item is completely visible, the position is -1 and
                // the header copy is shown.
                int firstItemPos = ((LinearLayoutManager) SpecialMainFragment.this.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                headerMidTab.getLocationOnScreen(headerTabLocation);
                topMidTab.getLocationOnScreen(topTabLocation);
                if (firstItemPos > -1 && topTabLocation[1] > headerTabLocation[1]) {
                    topMidTab.setVisibility(View.VISIBLE);
                    topTabLine.setVisibility(View.VISIBLE);
                    // Type 5 has no child tabs, so their visibility is left as selectType set it,
                    // which keeps both copies hidden.
                    if (currentType != 5) {
                        topChildTab.setVisibility(View.VISIBLE);
                        headerChildTab.setVisibility(View.INVISIBLE);
                    }
                    headerMidTab.setVisibility(View.INVISIBLE);
                    toTopView.setVisibility(View.VISIBLE);
                } else {
                    topMidTab.setVisibility(View.GONE);
                    topTabLine.setVisibility(View.GONE);
                    if (currentType != 5) {
                        topChildTab.setVisibility(View.GONE);
                        headerChildTab.setVisibility(View.VISIBLE);
                    }
                    headerMidTab.setVisibility(View.VISIBLE);
                    toTopView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_special_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SpecialMainPresenter) presenter).onViewResumed();
        // The banner runs only between onResume and onPause.
        promotionPanel.startBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        promotionPanel.stopBanner();
    }

    @Override
    public void setCityName(String city) {
        // Receives the city name from the presenter.
        cityText.setText(city);
    }

    @Override
    public void showEveryDay(EveryDayListResponse.EveryDayData everyDayData, String time, String pageTitle) {
        promotionPanel.bindData(everyDayData, time, pageTitle);
    }

    @Override
    public void showSeckill(SeckillStatusModel.SeckillStatusData seckillStatusData, String refreshTime, String defaultTime, int currentPage) {
        promotionPanel.updateSeckillStatus(seckillStatusData, refreshTime, defaultTime, currentPage);
    }


    @Override
    public void showSuperTail(SuperTailListResponse.SuperTailData superTailData, String title, String subTitle) {
        superTailPanel.bindData(superTailData, title, subTitle);
    }

    @Override
    public void showRecommend(SpecialRecommendListResponse.SpecialRecommendData recommendData, String title, String subTitle) {
        recommendPanel.bindData(recommendData, title, subTitle);
    }

    /**
     * Child tabs are made visible only on the copy whose mid tab is currently visible, so
     * selecting a type keeps the header/pinned split chosen by the scroll listener.
     */
    @Override
    public void selectType(int type) {
        currentType = type;
        headerMidTab.selectTab(type);
        topMidTab.selectTab(type);
        // For type 4 both copies stay visible but their inner filter layout is hidden. For type 5
        // both are hidden. Every other type restores the tabs together with their filter layout.
        if (type == 4) {
            // hotel: child tabs shown without their filter layout
            if (headerMidTab.getVisibility() == View.VISIBLE) {
                headerChildTab.setVisibility(View.VISIBLE);
            }
            if (topMidTab.getVisibility() == View.VISIBLE) {
                topChildTab.setVisibility(View.VISIBLE);
            }
            headerChildTab.setLayoutVisibility(View.GONE);
            topChildTab.setLayoutVisibility(View.GONE);
        } else if (type == 5) {
            // flight: no child tabs
            headerChildTab.setVisibility(View.GONE);
            topChildTab.setVisibility(View.GONE);
        } else {
            if (headerMidTab.getVisibility() == View.VISIBLE) {
                headerChildTab.setVisibility(View.VISIBLE);
            }
            if (topMidTab.getVisibility() == View.VISIBLE) {
                topChildTab.setVisibility(View.VISIBLE);
            }
            headerChildTab.setLayoutVisibility(View.VISIBLE);
            topChildTab.setLayoutVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter currentType is the type the items were loaded for, and it shadows the field.
     */
    @Override
    public void showItems(List<SpecialMainItem> items, boolean isSort, int currentType) {
        hideLoading();
        dialogDismiss();
        refreshView.finishRefresh();
        // A sorted result replaces the list. An appended page is dropped when its type differs
        // from the selected one, for example a page for type 2 that arrives after the user
        // switched to type 0.
        if (isSort) {
            adapter.replaceAll2(items);
        } else {
            if (currentType == this.currentType) {
                adapter.addAll(items);
            }
        }
    }

    @Override
    public void setLoadMoreFinished(boolean hasMore) {
        // hasMore is inverted because the list's flag marks the end of data.
        recyclerView.setNoMoreData(!hasMore);
    }

    @Override
    public void showPopup(List<SpecialMainPopVo> popVos, String title, String type, int typeId, int tabTypeId) {
        formatDayLabel(type, typeId, tabTypeId);
        SpecialMainPopup popup = new SpecialMainPopup(getContext(), popVos, typeId, tabTypeId, title);
        popup.setListener(new SpecialMainPopup.OnPopupSelectListener() {
            @Override
            public void onDismissed() {
                // On dismissal both copies are set to child index 5, keeping them in step.
                headerChildTab.selectTab(5);
                topChildTab.selectTab(5);
            }

            @Override
            public void onItemSelected(int typeId, int tabId, SpecialMainPopVo popVo) {
                // The chosen popup item is stored first, then the list for the current type is
                // reloaded with false where the load-more listener passes true.
                dialogShow(true);
                ((SpecialMainPresenter) presenter).selectPopItem(typeId, tabId, popVo);
                ((SpecialMainPresenter) presenter).requestItems(currentType, false, false);
            }
        });
        // Anchored to whichever child tab copy was tapped last.
        popup.showAt(currentChildTab);
    }

    @Override
    public void showChildTabs(String day1, String day2, String days2, String hotel) {
        // The same texts go to both copies so they read alike.
        headerChildTab.setFilterTexts(day1, day2, days2, hotel);
        topChildTab.setFilterTexts(day1, day2, days2, hotel);
    }

    @Override
    public void hideLoading() {
        loadingLayout.hideLoading();
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }


    @Override
    public void setLoadMoreEnabled(boolean loadMore) {
        recyclerView.setLoadMoreEnabled(loadMore);
    }

    /**
     * Clears the same indicators as showItems but leaves the list unchanged.
     */
    @Override
    public void onRefreshFailed() {
        hideLoading();
        dialogDismiss();
        refreshView.finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // promotionPanel is only assigned in initViews, so the check covers a destroy before the
        // views were set up.
        if (promotionPanel != null) {
            promotionPanel.reset();
        }
    }

    private void formatDayLabel(String title, int typeId, int tabTypeId) {
        String chooseMonth = "0" + (typeId + 1);
    }
}
