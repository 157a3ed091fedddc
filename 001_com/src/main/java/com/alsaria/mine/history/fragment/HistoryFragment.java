/*
 * Shows the user's browsing history as a pull-to-refresh, load-more RecyclerView list, fed by
 * HistoryPresenterImpl through showHistory, with a ListView adapter holding the same data that
 * both click handlers use to look up beans. showHistory keeps the full date-grouped list in
 * historyList, and loadPage and getPageData then fill the recycler ten entries at a time, with
 * page naming the next slice to take. Tapping an entry opens a detail screen chosen by detail URL
 * or product type, and the action bar's right button opens a dialog that clears all history
 * through the presenter. setupActionBar relies on listView and recyclerView from initView, and
 * showHistory relies on rightTextView from setupActionBar, so those calls must come first.
 */
package com.alsaria.mine.history.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.mine.R;
import com.alsaria.mine.history.impl.HistoryPresenterImpl;
import com.alsaria.mine.history.presenter.HistoryContract;
import com.alsaria.mine.history.adapter.HistoryAdapter;
import com.alsaria.mine.history.adapter.HistoryRecyclerAdapter;
import com.alsaria.mine.history.widget.HistoryLocalLoadFootView;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 描述：浏览历史
 * 类名：HistoryFragment
 */

public class HistoryFragment extends BaseMvpFragment implements SpringView.OnRefreshListener, HistoryContract.HistoryView {
    /**
     * Holds the full list for the ListView, and both item-click handlers fetch the tapped bean
     * from it by position.
     */
    private HistoryAdapter historyAdapter;
    private TextView rightTextView;

    private ListView listView;
    private LoadingLayout1 loadingLayout;
    /**
     * True only after showHistory got more than one entry; it decides whether the right button
     * opens the clear dialog or only shows a toast.
     */
    private boolean hasHistory;
    /**
     * Created in onCreate from the host activity and used only to inflate the clear-dialog layout.
     */
    private LayoutInflater inflater;
    /**
     * Kept as a field so the cancel and clear buttons can dismiss it; each showQuitDialog call
     * replaces it with a new Dialog.
     */
    private Dialog quitDialog;

    private HistoryRecyclerAdapter recyclerAdapter;
    private LoadMoreRecyclerView recyclerView;
    private SpringView springView;


    /**
     * Full list last given to showHistory, date header entries included, and the source that
     * getPageData slices; it stays null until showHistory receives more than one entry.
     */
    private List<HistoryBean> historyList;
    /**
     * 1-based number of the next ten-entry page to append; onRefresh resets it to 1 and loadPage
     * advances it after each append.
     */
    private int page = 1;

    @Override
    public ComponentHost onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Factory that hands extraBundle through unchanged as the fragment arguments.
     */
    public static HistoryFragment newInstance(Bundle extraBundle) {
        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setArguments(extraBundle);
        return historyFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        inflater = LayoutInflater.from(activity);

    }

    @Override
    public void initView(@Nullable View contentView) {

        loadingLayout = (LoadingLayout1) contentView.findViewById(R.id.load_view);
        listView = (ListView) contentView.findViewById(R.id.mine_history_listview);

        springView = (SpringView) contentView.findViewById(R.id.history_springView);
        AliHeader header = new AliHeader(getContext(), 0, true);
        springView.setHeader(header);
        // Pull-to-refresh is handled by this fragment's onRefresh.
        springView.setListener(this);


        recyclerView = (LoadMoreRecyclerView) contentView.findViewById(R.id.mine_history_recyclerView);
        // Replaces the default smooth scroll so scrolling to a position in code runs at a fixed,
        // faster speed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    // 返回：滑过1个px需要多少ms
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // 10 ms per inch of screen: at 480 dpi one pixel takes about 0.021 ms, so
                        // a 1000 px scroll lasts about 21 ms.
                        return 10.0F / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 10 dp gap above every item, the first included, with no left, right or
                // bottom offset.
                outRect.set(0, DisplayUtils.dip2px(10), 0, 0);
            }
        });

        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only lists over ten entries are paged; shorter ones were shown whole and marked
                // as ended in showHistory.
                if (historyList.size() > 10) {
                    loadPage(historyList);
                }
            }
        });
        recyclerAdapter = new HistoryRecyclerAdapter(getContext());
        recyclerView.setAdapter(recyclerAdapter);

        HistoryLocalLoadFootView footView = new HistoryLocalLoadFootView(activity);
        recyclerView.setLoadMoreFooter((LoadMoreRecyclerView.LoadMoreFooter) footView);
    }

    @Override
    public void setupActionBar() {
        // The cast requires the host activity to be an LvmmBaseActivity.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.showIcon();
        actionBarView.showTitle().setText("");
        actionBarView.showTitle().getPaint().setFakeBoldText(true);
        rightTextView = actionBarView.showRightButton();
        rightTextView.setText("");
        rightTextView.setTextColor(ContextCompat.getColor(context, R.color.color_555555));
        rightTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Analytics.logEvent(getContext(), "");
                trackEvent("", null);
                // With no history only a toast appears; the clear dialog needs hasHistory, which
                // showHistory sets.
                if (hasHistory)
                    showQuitDialog();
                else ToastUtils.showToast(activity, R.drawable.comm_face_fail, "当前无浏览历史", 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        historyAdapter = new HistoryAdapter(getContext());
        listView.setAdapter(historyAdapter);

        //新建HistoryRecyclerAdapter
        recyclerAdapter = new HistoryRecyclerAdapter(getContext());
        // recyclerAdapter now points at the instance created just above, which replaces the one
        // set in initView; the click listener below is attached to this one.
        recyclerView.setAdapter(recyclerAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The position indexes historyAdapter directly, which after showHistory holds the
                // same list as historyList, date headers included.
                HistoryBean historyBean = (HistoryBean) historyAdapter.getItem(index);
                SensorsEventHelper.trackHistoryProductClick("", historyBean);

                // A non-empty detail URL wins and opens in the web view; the product type is
                // checked only when it is missing.
                if (!StringUtils.isEmpty(historyBean.getDetailUrl())) {
                    Intent extraIntent = new Intent();
                    extraIntent.putExtra("url", historyBean.getDetailUrl());
                    SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", extraIntent);
                } else {

                    // Product types other than GROUP, SHIP, ROUTE, NS_ROUTE and TICKET open
                    // nothing, though the click is still tracked.
                    if ("GROUP".equals(historyBean.getProductType())) { //跟团

                        Intent extraIntent = new Intent();
                        Bundle extraBundle = new Bundle();
                        extraBundle.putString("productId", historyBean.getProductId());
                        extraBundle.putString("suppGoodsId", historyBean.getSuppGoodsId());
                        extraBundle.putString("branchType", historyBean.getBranchType());
                        // The detail screens read their ids from a nested Bundle stored under the
                        // key bundle, not from top-level intent extras.
                        extraIntent.putExtra("bundle", extraBundle);
                        SchemaRouter.openSchemaWithIntent(activity, "special/SpecialDetailActivity", extraIntent);
                    } else if ("SHIP".equals(historyBean.getProductType())) { // 邮轮
                        Intent extraIntent = new Intent();
                        // Cruise products open as a web page whose URL is built from the product
                        // id.
                        extraIntent.putExtra("url", "http://m.travelsite.example/youlun/cruise-" + historyBean.getProductId());
                        SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", extraIntent);
                    } else if ("ROUTE".equals(historyBean.getProductType())) {
                        Intent extraIntent = new Intent();
                        Bundle extraBundle = new Bundle();
                        extraBundle.putString("productId", historyBean.getProductId());
                        // Route details also take the route's destination id besides the product
                        // id.
                        extraBundle.putString("productDestId", historyBean.getRouteProductDestId());
                        extraIntent.putExtra("bundle", extraBundle);
                        SchemaRouter.openSchemaWithIntent(activity, "route/HolidayDetailActivity", extraIntent);
                    } else if ("NS_ROUTE".equals(historyBean.getProductType())) {
                        Intent extraIntent = new Intent();
                        Bundle extraBundle = new Bundle();
                        extraBundle.putString("productId", historyBean.getProductId());
                        extraIntent.putExtra("bundle", extraBundle);
                        SchemaRouter.openSchemaWithIntent(activity, "route/HolidayNsDetailActivity", extraIntent);
                    } else if ("TICKET".equals(historyBean.getProductType())) {
                        Intent extraIntent = new Intent();
                        Bundle extraBundle = new Bundle();
                        extraBundle.putString("productId", historyBean.getProductId());
                        extraIntent.putExtra("bundle", extraBundle);
                        SchemaRouter.openSchemaWithIntent(activity, "ticket/TicketDetailActivity", extraIntent);
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, index);
            }
        });

        //recyclerView跳转监听
        recyclerAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int index) {
                // Looks the bean up in historyAdapter by the recycler position, so the index
                // matches only while both adapters list the same entries in the same order.
                HistoryBean historyBean = (HistoryBean) historyAdapter.getItem(index);
                SensorsEventHelper.trackHistoryProductClick("", historyBean);
                // Same routing as the ListView handler, but without the list-view auto-track call
                // at the end.
                if (!StringUtils.isEmpty(historyBean.getDetailUrl())) {
                    Intent extraIntent = new Intent();
                    extraIntent.putExtra("url", historyBean.getDetailUrl());
                    SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", extraIntent);
                } else {

                    if ("GROUP".equals(historyBean.getProductType())) {

                        Intent extraIntent = new Intent();
                        Bundle extraBundle = new Bundle();
                        extraBundle.putString("productId", historyBean.getProductId());
                        extraBundle.putString("suppGoodsId", historyBean.getSuppGoodsId());
                        extraBundle.putString("branchType", historyBean.getBranchType());
                        extraIntent.putExtra("bundle", extraBundle);
                        SchemaRouter.openSchemaWithIntent(activity, "special/SpecialDetailActivity", extraIntent);

                    } else if ("SHIP".equals(historyBean.getProductType())) {
                        Intent extraIntent = new Intent();

                        extraIntent.putExtra("url", "http://m.travelsite.example/youlun/cruise-" + historyBean.getProductId());
                        SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", extraIntent);
                    } else if ("ROUTE".equals(historyBean.getProductType())) {
                        Intent extraIntent = new Intent();
                        Bundle extraBundle = new Bundle();
                        extraBundle.putString("productId", historyBean.getProductId());
                        extraBundle.putString("productDestId", historyBean.getRouteProductDestId());
                        extraIntent.putExtra("bundle", extraBundle);
                        SchemaRouter.openSchemaWithIntent(activity, "route/HolidayDetailActivity", extraIntent);
                    } else if ("NS_ROUTE".equals(historyBean.getProductType())) {
                        Intent extraIntent = new Intent();
                        Bundle extraBundle = new Bundle();
                        extraBundle.putString("productId", historyBean.getProductId());
                        extraIntent.putExtra("bundle", extraBundle);
                        SchemaRouter.openSchemaWithIntent(activity, "route/HolidayNsDetailActivity", extraIntent);
                    } else if ("TICKET".equals(historyBean.getProductType())) {
                        Intent extraIntent = new Intent();
                        Bundle extraBundle = new Bundle();
                        extraBundle.putString("productId", historyBean.getProductId());
                        extraIntent.putExtra("bundle", extraBundle);
                        SchemaRouter.openSchemaWithIntent(activity, "ticket/TicketDetailActivity", extraIntent);
                    }
                }
            }
        });


    }

    private void showQuitDialog() {
        // The dialog view is inflated anew on each call, so its listeners always refer to the
        // current quitDialog.
        View view = inflater.inflate(R.layout.history_quit_dialogue, null);
        view.findViewById(R.id.txt_history_cancel).setOnClickListener( new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The null and showing check lets the cancel tap do nothing if the dialog is
                // already gone.
                if (quitDialog != null && quitDialog.isShowing())
                    quitDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        view.findViewById(R.id.txt_history_clear).setOnClickListener( new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Clearing runs asynchronously in the presenter's loadHistory, which ends with
                // showHistory(null) and so switches the screen to the empty state; the right
                // button is hidden at once without waiting for that.
                quitDialog.dismiss();
                ((HistoryPresenterImpl) presenter).loadHistory();
                rightTextView.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        quitDialog=new Dialog(activity, R.style.DT_DIALOG_THEME);
        // The back key closes the dialog, but taps outside it do not.
        quitDialog.setCancelable(true);
        quitDialog.setCanceledOnTouchOutside(false);
        quitDialog.setContentView(view);
        quitDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_history_layout;
    }

    /**
     * Used by onCreatePresenter; the cast in the clear handler depends on the presenter being this
     * type.
     */
    public HistoryPresenterImpl createPresenter() {
        return new HistoryPresenterImpl();
    }

    @Override
    public void showHistory(List<HistoryBean> historyBeen) {
        // More than one entry is required because a non-empty result from queryHistory starts with
        // a date header, so one viewed item already gives two entries; null, which a cleared
        // history sends, falls to the empty state.
        if (historyBeen != null && historyBeen.size() > 1) {
            rightTextView.setVisibility(View.VISIBLE);
            historyAdapter.replaceItems(historyBeen);
            //添加recyclerView加载页面

            historyList = historyBeen;
            // Up to ten entries fill the recycler at once and end loading; longer lists go through
            // loadPage, which takes the slice numbered by page.
            if (historyBeen.size() <= 10) {
                recyclerAdapter.replaceAll2(historyBeen);
                recyclerView.loadMoreEnd();
            } else {
                loadPage(historyBeen);
            }

            hasHistory = true;
        } else {
            rightTextView.setVisibility(View.GONE);
            // The empty state shows a message and icon in the loading layout instead of the list.
            loadingLayout.showMessageWithIcon("暂无浏览历史哦", R.drawable.bg_none_history);
            hasHistory = false;
            // The loading layout's refresh button is reused here as a way back to the main screen.
            loadingLayout.getRefreshButton().setVisibility(View.VISIBLE);
            loadingLayout.getRefreshButton().setText("");
            loadingLayout.getRefreshButton().setOnClickListener( new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The shared AppState.pageIndex is reset to 0 before routing; CLEAR_TOP closes
                    // any activities above an existing MainActivity instance.
                    AppState.pageIndex = 0;
                    SchemaRouter.openSchemaWithIntent(activity, "app/MainActivity", intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Refresh re-pages the in-memory historyList from page 1 instead of asking the presenter
        // again; with no list yet nothing loads, and the refresh spinner is ended at once.
        page = 1;
        loadPage(historyList);
        springView.finishRefresh();

    }

    /**
     * Appends the next slice of the list to the recycler. On page 1 the adapter's list is emptied
     * first, so a refresh replaces the shown items rather than adding duplicates. Null or empty
     * input changes nothing, and page advances once per call that has data.
     */
    private void loadPage(List<HistoryBean> searchGoods) {
        List<HistoryBean> goodsList = null;
        if (searchGoods != null && searchGoods.size() > 0) {
            goodsList = getPageData();
            if (page == 1 && recyclerAdapter != null && recyclerAdapter.getHistoryList() != null) {
                recyclerAdapter.getHistoryList().clear();
            }
            recyclerAdapter.addAll(goodsList);
            page += 1;
        }
    }

    /**
     * Slices historyList into ten-entry pages by page. With 25 entries, page 1 gives indices 0 to
     * 9, page 2 gives 10 to 19, page 3 gives 20 to 24 and sets no-more because 30 >= 25, and page
     * 4 returns null because 30 is not below 25. Each call first clears the no-more flag, and on
     * page 1 a list of ten or fewer comes back whole with loading ended.
     */
    private List<HistoryBean> getPageData() {
        recyclerView.setNoMore(false);
        if (page == 1) {
            if (historyList.size() <= 10) {//总数据量小于10直接加载完
                recyclerView.loadMoreEnd();
                return historyList;
            } else {
                // page - 1 is 0 here, so this is the first ten entries.
                return historyList.subList(page - 1, 10);
            }
        } else if (((page - 1) * 10) < historyList.size()) {
            if (page * 10 >= historyList.size()) {
                recyclerView.setNoMore(true);
                return historyList.subList((page - 1) * 10, historyList.size());
            } else {
                return historyList.subList((page - 1) * 10, page * 10);
            }
        } else {
            return null;
        }
    }

    public void onLoadComplete() {

    }

    /**
     * 模块点击埋点
     */
    private void trackEvent(String module, String action) {
        // The event name is empty; only module and action come from the caller.
        SensorsEventHelper.trackModuleClick("", module, action);
    }


}
