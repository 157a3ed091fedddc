/*
 * Shows one itinerary as a vertical list of days beside a column of numbered radio tabs that stay
 * in step with the list. onCreate reads orderId from the launching Intent, builds the views and
 * asks RouteDetailPresenter to load, handing it this activity as its ShipTravelView. showItems
 * fills the adapter and creates one tab per day. Scrolling checks the tab of the first visible
 * day, and checking a tab scrolls that day to the top. The flags ignoreCheck, clickScrolling and
 * pendingScroll keep these two listeners from setting each other off.
 */
package com.alsaria.android.main.message.travelassistant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.adapter.ShipTravelAdapter;
import com.alsaria.android.main.message.travelassistant.bean.ShipOneLineDetailResponse;
import com.alsaria.android.main.message.travelassistant.presenter.RouteDetailPresenter;
import com.alsaria.android.main.message.view.DateRadioButton;
import com.alsaria.android.main.message.view.MessageLoadingLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Target(path = "/main/ShipTravelAssistantDetailActivity")
public class ShipTravelAssistantDetailActivity extends LvmmBaseActivity implements View.OnClickListener, ShipTravelView {
    private RecyclerView recyclerView;
    private ShipTravelAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RouteDetailPresenter presenter;
    private MessageLoadingLayout loadingLayout;
    private RadioGroup radioGroup;
    private ScrollView scrollView;
    private View lineView;
    private String orderId;
    /**
     * Generated view ids of the tabs. Index i holds the tab for adapter position i.
     */
    private List<Integer> radioIds = new ArrayList<Integer>();
    /**
     * Index of the tab shown as checked. Both the scroll listener and the tab listener update it.
     */
    private int currentIndex;
    /**
     * Set just before a tab is checked from code, so the tab listener skips scrolling for that one
     * change. The listener clears it.
     */
    private boolean ignoreCheck;
    /**
     * Set by a tab tap and cleared at the end of the next onScrolled, so that scroll does not fall
     * into the bottom-of-list rule.
     */
    private boolean clickScrolling;
    private boolean pendingScroll;            //一键直达的时候，有可能滑动到后面未显示的条目，需要设置标志
    private int targetIndex;                  //用来一键直达的条目

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);
        parseArguments();
        // finish() does not stop onCreate, so without this return initViews would run with no
        // orderId.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        initViews();
    }

    private void initViews() {
        LvmmToolBarView toolBar = (LvmmToolBarView) findViewById(R.id.toolBar);
        toolBar.setTitle("行程详情");
        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        scrollView = (ScrollView) findViewById(R.id.sv);
        lineView = findViewById(R.id.line);
        loadingLayout = (MessageLoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.getToOtherView().setText("先随便逛逛吧   >>");
        // The fallback link and the refresh button both go to onClick, which tells them apart by
        // view id.
        loadingLayout.getToOtherView().setOnClickListener(this);
        loadingLayout.getRefreshButton().setOnClickListener(this);
        adapter = new ShipTravelAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The presenter receives this activity for both constructor arguments.
        presenter = new RouteDetailPresenter(this, this);
        // Starts the first load. The refresh button repeats this same call.
        presenter.loadPushRouteOrder(orderId);
    }

    private void parseArguments() {
        Intent intent = getIntent();
        // Arguments arrive nested in a Bundle extra named bundle. A missing bundle or an empty
        // orderId finishes the activity.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        orderId = bundle.getString("orderId");
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        bundle.getString("from");
    }

    @Override
    public void showEmpty() {
        loadingLayout.showEmpty("没找到相关行程");
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingLayout.hide();
    }

    @Override
    public void showError() {
        loadingLayout.showError(null);
    }

    /**
     * Runs once data arrives. Tabs are created before the listeners are attached, so checking the
     * first tab inside createRadioButtons happens while no tab listener exists and causes no
     * scroll.
     */
    public void setupTabs(int size) {
        createRadioButtons(size);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastItem = layoutManager.findLastVisibleItemPosition();
                int firstItem = layoutManager.findFirstVisibleItemPosition();

                /*
                 * pendingScroll标志一键直达时recyclerView未显示的条目
                 *
                 * targetIndex-firstItem表示目标条目在可见条目中的位置，
                 * 在可见范围内时把它滚动到顶部
                 * */
                if (pendingScroll) {
                    // Cleared first, so the alignment below runs only on the first scroll callback
                    // after the jump.
                    pendingScroll = false;
                    // Example: targetIndex 7 with firstItem 4 after the jump gives child 3.
                    // Scrolling by that child's top puts day 8 at the top.
                    int index = targetIndex - firstItem;
                    if (index >= 0 && index < recyclerView.getChildCount()) {
                        View targetView = recyclerView.getChildAt(index);
                        int top = targetView.getTop();
                        recyclerView.scrollBy(0, top);
                        return;
                    }
                }

                //当滑到最底部的时候直接选中最后一条，避免当行程太短的时候无法选中最后一条
                if (!recyclerView.canScrollVertically(1)) {       //if scroll to bottom
                    // Skipped for the scroll caused by a tab tap, so the tapped tab is not
                    // replaced by the last one.
                    if (!clickScrolling) {
                        if (firstItem != 0) {
                            currentIndex = radioIds.size() - 1;
                            // setChecked on a button that is already checked fires no change.
                            // ignoreCheck is therefore set only when the checked id differs;
                            // otherwise it would stay true and swallow the next real tap.
                            ignoreCheck = radioGroup.getCheckedRadioButtonId() != radioIds.get(currentIndex);
                            ((RadioButton) radioGroup.findViewById(radioIds.get(currentIndex))).setChecked(true);
                        }
                    }
                } else if (firstItem >= 0 && currentIndex != firstItem) {
                    currentIndex = firstItem;
                    // Skips positions that have no matching tab.
                    if (radioIds.size() > currentIndex) {
                        ignoreCheck = true;
                        ((RadioButton) radioGroup.findViewById(radioIds.get(currentIndex))).setChecked(true);
                    }
                }
                clickScrolling = false;
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                // The check came from code, so the flag is consumed and the change is tracked
                // without scrolling.
                if (ignoreCheck) {
                    ignoreCheck = false;
                    SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkID);
                    return;
                }
                // Maps the checked id back to its day index by scanning radioIds in order.
                for (int i = 0; i < radioIds.size(); i++) {
                    if (radioIds.get(i) == checkID) {
                        currentIndex = i;
                        targetIndex = i;
                        clickScrolling = true;
                        scrollToTab(targetIndex);
                        break;
                    }
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkID);
            }
        });
    }

    /**
     * Moves the list so day targetIndex sits at the top. The method used depends on where that day
     * lies relative to the visible range.
     */
    private void scrollToTab(int targetIndex) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // For an item at or above the first visible one, scrollToPosition brings it to the top
        // edge.
        if (targetIndex <= firstItem) {
            recyclerView.scrollToPosition(targetIndex);
        } else if (targetIndex <= lastItem) {
            View targetView = recyclerView.getChildAt(targetIndex - firstItem);
            int top = targetView.getTop();
            recyclerView.scrollBy(0, Math.abs(top));
        } else {
            /*
             * 目标条目尚未显示时，先滚动使其可见，再在onScrolled中把它移到顶部
             * */
            recyclerView.scrollToPosition(targetIndex);
            pendingScroll = true;
        }
    }

    /**
     * Adds one DateRadioButton per day, labelled 1 to length, all sharing one layout params object
     * with a 20dp top margin. Each generated id is recorded in radioIds in the same order as the
     * buttons.
     */
    private void createRadioButtons(int length) {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils.dp2px(20);
        for (int i = 0; i < length; i++) {
            DateRadioButton button = new DateRadioButton(this, (i + 1) + "", DisplayUtils.dp2px(4), DisplayUtils.dp2px(this, 2.5F), false);
            // generateViewId gives ids that do not clash with the layout's own ids, so
            // findViewById on the group returns each button.
            int id = View.generateViewId();
            button.setId(id);
            radioIds.add(id);
            radioGroup.addView(button, layoutParams);
        }
        // The first day starts checked. A length of 0 leaves the group empty.
        if (length > 0) {
            ((DateRadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void showItems(List<ShipOneLineDetailResponse.DataBean.LineRouteDetailVo> lineRouteDetailVoList) {
        // The adapter gets the new list before notifyDataSetChanged, so the redraw shows the new
        // days.
        adapter.setLineRouteDetails(lineRouteDetailVoList);
        adapter.notifyDataSetChanged();
        lineView.setVisibility(View.VISIBLE);
        // An empty list creates no tabs and attaches no listeners.
        if (lineRouteDetailVoList.size() > 0) {
            setupTabs(lineRouteDetailVoList.size());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        // tv_to_other opens a fixed web page through HybridNavigator and closes this screen.
        // btn_fresh repeats the load for the same orderId.
        if (i == R.id.tv_to_other) {
            HybridNavigator.startActivityWithUrl(this, "https://m.travelsite.example/company/mainPage", "定制游", false);
            finish();

        } else if (i == R.id.btn_fresh) {
            presenter.loadPushRouteOrder(orderId);

        }
        // Every click, whichever branch ran, is also passed to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
