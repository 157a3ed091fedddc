/*
 * Shows the day-by-day routes of one ship trip order. onCreate reads orderId from the intent's
 * bundle; if it is missing, the activity finishes and setup is skipped. Otherwise it wires a
 * vertical RecyclerView and asks the presenter to load the detail. When routes arrive in
 * showLines, the adapter gets them and a RadioGroup gets one numbered date button per route. After
 * that, scroll and check listeners built around this activity are registered. The refresh control
 * on the loading layout reloads the order, and its guide link leaves for another page.
 */
package com.tellevio.android.message.travelassistant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.adapter.ShipTravelAdapter;
import com.tellevio.android.message.travelassistant.bean.ShipOneLineDetailResponse;
import com.tellevio.android.message.travelassistant.presenter.ShipTravelAssistantDetailPresenter;
import com.tellevio.android.message.view.DateRadioButton;
import com.tellevio.android.message.view.MessageLoadingLayout;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.router.UrlOpener;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShipTravelAssistantDetailActivity extends LvmmBaseActivity implements View.OnClickListener,IShipTravelAssistantDetailView {


    LinearLayoutManager layoutManager;

    private ShipTravelAdapter adapter;

    private ShipTravelAssistantDetailPresenter presenter;

    RecyclerView recyclerView;

    private MessageLoadingLayout loadingLayout;

    private String orderId;

    RadioGroup dateGroup;

    private ScrollView scrollView;

    private View lineView;

    /**
     * Set by scrollToDate only when the target lies below the visible rows.
     */
    boolean pendingScroll;
    int scrollOffset;
    int selectedPosition;
    boolean hasScrolled;
    boolean isLoaded;

    /**
     * Generated ids of the date buttons in creation order, so index i holds the id of the button
     * for route i.
     */
    List<Integer> radioIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);
        readOrderId();
        // finish() inside readOrderId does not end onCreate, so this return keeps the views from
        // being set up without an order id.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        initViews();

    }

    private void initViews() {
        LvmmToolBarView toolBarView = (LvmmToolBarView) findViewById(R.id.toolBar);
        toolBarView.setTitleText("行程详情");
        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        dateGroup = (RadioGroup) findViewById(R.id.rg);
        scrollView = (ScrollView) findViewById(R.id.sv);
        lineView = findViewById(R.id.line);


        loadingLayout = (MessageLoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.getGuideTextView().setText("先随便逛逛吧   >>");
        loadingLayout.getGuideTextView().setOnClickListener(this);
        loadingLayout.getRefreshButton().setOnClickListener(this);
        adapter = new ShipTravelAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        presenter = new ShipTravelAssistantDetailPresenter(this, this);
        presenter.loadDetail(orderId);

    }

    private void readOrderId() {
        Intent intent = getIntent();
        // The order id must come inside a bundle extra named "bundle", not as a top-level extra.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            finish();
        } else {
            orderId = bundle.getString("orderId");
            if (TextUtils.isEmpty(orderId)) {
                finish();
            } else {
                bundle.getString("from");
            }
        }
    }

    @Override
    public void showEmpty() {
        loadingLayout.showEmptyWithLink("没找到相关行程");
    }

    @Override
    public void showContent() {
        loadingLayout.showLoading();
    }

    @Override
    public void showLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void showError() {
        loadingLayout.showError((Throwable) null);
    }

    public void setupDates(int nDays) {
         /*******
         * 为RadioGroup添加radioButton
         */
        addDateButtons(nDays);
        // The check listener is added after addDateButtons has checked the first button, so that
        // initial check does not reach it.
        recyclerView.addOnScrollListener(new DetailScrollListener(this));
        dateGroup.setOnCheckedChangeListener(new DateCheckedListener(this));
    }

    /**
     * A target at or above the first visible row is jumped to directly. A visible target is
     * scrolled by its child's top so it lands at the top: first visible 3, target 5 and child top
     * 240 give scrollBy(0, 240).
     */
    final void scrollToDate(int position) {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        if (position <= start) {
            recyclerView.scrollToPosition(position);
        } else if (position <= end) {
            // getChildAt counts attached children, so the adapter position is shifted by the first
            // visible position.
            int top = recyclerView.getChildAt(position - start).getTop();
            recyclerView.scrollBy(0, Math.abs(top));
        } else {
            // Target is below the visible range: bring it into view, the scroll listener aligns it afterwards
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
    }



    private void addDateButtons(int nDays) {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPx(20);
        // Labels are 1-based: nDays 3 gives buttons "1", "2" and "3". Each button needs its own id
        // because RadioGroup tracks the checked child by id.
        for (int i = 0; i < nDays; i++) {
            DateRadioButton button = new DateRadioButton(this, (i + 1) + "", DisplayUtils.dpToPx(4),
                    DisplayUtils.dpToPx(this, 2.5f), false);
            int id = View.generateViewId();
            button.setId(id);
            radioIds.add(id);
            dateGroup.addView(button, params);
        }
        // Starts with the first date checked; for zero days there is no child 0 to check.
        if(nDays >  0) {
            ((DateRadioButton) dateGroup.getChildAt(0)).setChecked(true);
        }
    }


    @Override
    public void showLines(List<ShipOneLineDetailResponse.DataBean.LineRouteDetailVo> lineRouteDetailVoList) {
        adapter.setData(lineRouteDetailVoList);
        adapter.notifyDataSetChanged();
        lineView.setVisibility(View.VISIBLE);

        // The list must not be null. An empty list still shows the divider but adds no date
        // buttons.
        if(lineRouteDetailVoList.size()>0){
            setupDates(lineRouteDetailVoList.size());
        }
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole switch, so new cases belong between
        // them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_fresh:
                presenter.loadDetail(orderId);
                break;
            case R.id.tv_to_other:
                UrlOpener.open(this, "https://m.travel.example/company/mainPage", "定制游", false);
                finish();
                break;
            default:
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
