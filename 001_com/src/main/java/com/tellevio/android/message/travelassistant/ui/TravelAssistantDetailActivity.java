/*
 * Shows one trip's details for an order id taken from the launching intent. onCreate reads the id,
 * logs a page view, and wires a RecyclerView to a TravelMainAdapter. It also sets up a presenter
 * that loads the trip and answers through the TravelAssistantDetailView methods. When appended
 * items arrive, a column of numbered date radio buttons is built. Scrolling the list checks the
 * matching button, and tapping a button scrolls the list. The dateChecked flag keeps a
 * scroll-driven check from scrolling again, and pendingPosition with needsScroll finishes jumps to
 * items below the screen.
 */
package com.tellevio.android.message.travelassistant.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.adapter.TravelMainAdapter;
import com.tellevio.android.message.travelassistant.bean.ItemMain;
import com.tellevio.android.message.travelassistant.presenter.TravelAssistantDetailPresenter;
import com.tellevio.android.message.view.DateRadioButton;
import com.tellevio.android.message.view.MessageLoadingLayout;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.navigation.WebNavigator;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LvmmToolBarView;

import java.util.ArrayList;
import java.util.List;

public class TravelAssistantDetailActivity extends LvmmBaseActivity
    implements View.OnClickListener, TravelAssistantDetailView {
    RecyclerView recyclerView;
    RadioGroup dateGroup;
    ScrollView scrollView;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Replaced on first window focus by the measured content area; until then both sizes are 0.
     */
    WindowSize windowSize = new WindowSize();
    /**
     * Makes the measurement in onWindowFocusChanged run once, on the first gain of focus.
     */
    private boolean firstFocus = true;
    /**
     * Size of the list last passed to showItems; appendItems does not change it, so
     * DateGroupLayoutListener's height check counts only that batch.
     */
    int itemCount = 0;
    LinearLayoutManager layoutManager;
    /**
     * View ids of the date buttons in creation order, so a button's index here is the date index
     * handed to adapter.getPosition.
     */
    List<Integer> buttonIds = new ArrayList<Integer>();
    /**
     * Adapter position the list is heading to or last settled on; shared by scrollToItem and both
     * scroll callbacks.
     */
    int pendingPosition;
    /**
     * Set when the scroll target lay below the visible range; onScrolled clears it once the target
     * is on screen.
     */
    boolean needsScroll;
    boolean ready;
    /**
     * True while the scroll listener checks a button itself, telling DateCheckedListener not to
     * scroll the list in response.
     */
    boolean dateChecked;
    int lastPosition;
    boolean layoutChecked;
    private View lineView;

    private TravelMainAdapter adapter;
    private TravelAssistantDetailPresenter presenter;

    private MessageLoadingLayout loadingLayout;
    private String orderId;
    private String fromPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);
        // Must run before initViews, because loadTrip there uses orderId.
        readArguments();
        // Runs after readArguments since the tracked path depends on fromPage.
        trackPage("_进入消息中心_行程详情页");
        initViews();
    }

    private void initViews() {
        ((LvmmToolBarView) findViewById(R.id.toolBar)).setTitle("行程详情");
        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        dateGroup = (RadioGroup) findViewById(R.id.rg);
        scrollView = (ScrollView) findViewById(R.id.sv);
        lineView = findViewById(R.id.line);
        loadingLayout = (MessageLoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.getToOtherView().setText("先随便逛逛吧   >>");
        loadingLayout.getToOtherView().setOnClickListener(this);
        loadingLayout.getRefreshView().setOnClickListener(this);

        // Kept so onWindowFocusChanged can change the scroll view's top margin in place.
        layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        adapter = new TravelMainAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        presenter = new TravelAssistantDetailPresenter(this, this);
        // Loading starts at once with the order id read above; the refresh button in onClick
        // repeats this same call.
        presenter.loadTrip(orderId);
    }

    /**
     * Finishes the activity when the "bundle" extra is missing or holds no orderId; fromPage is
     * read only when an id exists, otherwise keeping its empty default.
     */
    private void readArguments() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        orderId = bundle.getString("orderId");
        if (TextUtils.isEmpty(orderId)) {
            finish();
        } else {
            fromPage = bundle.getString("from");
        }
    }

    /**
     * Prefixes the page name with the entry source: "HOME" and "MINE" get their own labels, and
     * any other value, including null or the empty default, counts as a push entry.
     */
    private void trackPage(String name) {
        String dist = "_推送";
        if ("HOME".equals(fromPage)) {
            dist = "_首页";
        } else if ("MINE".equals(fromPage)) {
            dist = "_我的";
        }
        EventTracker.track(this, CmViews.MINEINFO_TRIPSDETAIL_782PAV, null, null,
            "PagePath", dist + name);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measuring waits for focus because the content view has its real size only after layout;
        // e.g. an 1800 px content area gives the scroll view an 1800 px top margin, placing it
        // just below the visible content.
        if (hasFocus && firstFocus) {
            windowSize = measureWindow(this);
            layoutParams.topMargin = windowSize.height;
            scrollView.requestLayout();
            firstFocus = false;
        }
    }

    /**
     * Pixel width and height of a measured area; the private constructor means only code in this
     * activity creates one.
     */
    static class WindowSize {
        int width;
        int height;

        private WindowSize() {}
    }

    @Override
    public void showEmpty() {
        loadingLayout.showEmpty("没找到相关行程");
    }

    @Override
    public void hideLoading() {
        loadingLayout.hide();
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void showError() {
        // The cast selects the Throwable overload of showError, passing no cause.
        loadingLayout.showError((Throwable) null);
    }

    @Override
    public void showItems(List<ItemMain> items) {
        adapter.setItems(items);
        itemCount = items.size();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<ItemMain> items) {
        adapter.addItems(items);
        adapter.notifyDataSetChanged();

        lineView.setVisibility(View.VISIBLE);
        // A batch of 4 items yields 3 date buttons; a batch of 1 yields none, and then no date
        // listeners are attached.
        if (items.size() - 1 > 0) {
            setupDates(items.size() - 1);
        }
    }

    /**
     * Builds the buttons before attaching the listeners, so checking the first button inside
     * addDateButtons happens while no DateCheckedListener exists and scrolls nothing.
     */
    public void setupDates(int num) {
        addDateButtons(num);
        recyclerView.addOnScrollListener(new DateScrollListener());
        dateGroup.setOnCheckedChangeListener(new DateCheckedListener());
    }

    @Override
    public List<ItemMain> getItems() {
        return adapter.getItems();
    }

    @Override
    public void setLoadMoreVisible(boolean visible) {
        adapter.setLoadMoreVisible(visible);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fresh:
                presenter.loadTrip(orderId);
                break;
            case R.id.tv_to_other:
                WebNavigator.openUrl(this, "http://m.travel-app.example/company/mainPage", "定制游", false);
                finish();
                break;
        }
    }

    /**
     * Reads the drawing rectangle of the window's content view, so the size covers only the area
     * the layout is drawn into.
     */
    private WindowSize measureWindow(Activity activity) {
        WindowSize windowSize = new WindowSize();
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        windowSize.width = rect.width();
        windowSize.height = rect.height();
        return windowSize;
    }

    /**
     * Brings the item at index to the top of the list, choosing a way by where it sits relative to
     * the visible range.
     */
    private void scrollToItem(int index) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // At or above the first visible item, scrollToPosition already places it at the top.
        if (index <= first) {
            recyclerView.scrollToPosition(index);
        } else if (index <= last) {
            // The child's offset from first gives its view, and scrolling by its top distance
            // lifts it to the top; e.g. first=2, index=4 uses child 2, and a top of 300 px scrolls
            // 300 px.
            int top = recyclerView.getChildAt(index - first).getTop();
            recyclerView.scrollBy(0, Math.abs(top));
        } else {
            // Target is below the visible range; finish scrolling once it comes into view
            pendingPosition = index;
            recyclerView.scrollToPosition(index);
            // Set after the scroll request; onScrolled checks it and re-enters scrollToItem, which
            // then takes the visible branch.
            needsScroll = true;
        }
    }

    private class DateScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Syncs only when scrolling settles; the early return when the first visible position
            // is unchanged avoids re-checking the same button.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int newPosition = layoutManager.findFirstVisibleItemPosition();
                if (pendingPosition == newPosition) {
                    return;
                }
                pendingPosition = newPosition;
                // adapter.getId maps a position to a button id; positions with no matching button
                // leave the current check as is.
                int id = adapter.getId(pendingPosition);
                if (buttonIds.contains(id)) {
                    // The flag is raised around check because DateCheckedListener runs during it
                    // and must skip scrolling.
                    dateChecked = true;
                    dateGroup.check(id);
                    dateChecked = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Completes a jump to a position that was below the screen: once it is within the
            // visible range, scrollToItem moves it to the top.
            if (needsScroll) {
                if (pendingPosition <= layoutManager.findLastVisibleItemPosition()) {
                    needsScroll = false;
                    scrollToItem(pendingPosition);
                }
            }
        }
    }

    private class DateCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The button's index in buttonIds is the date index; adapter.getPosition turns it into
            // the list position to scroll to.
            int index = buttonIds.indexOf(checkedId);
            int position = adapter.getPosition(index);
            // A user tap scrolls; a check made by DateScrollListener resets the flag instead.
            if (!dateChecked) {
                scrollToItem(position);
            } else {
                dateChecked = false;
            }
        }
    }

    /**
     * Adds num buttons labelled 1 to num, each with 20 dp above it and a generated id recorded in
     * buttonIds. It then checks the first and registers a layout listener for the date column.
     */
    private void addDateButtons(int num) {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = AppInfoUtil.dpToPx(this, 20.0f);

        for (int i = 0; i < num; i++) {
            DateRadioButton rb = new DateRadioButton(this, (i + 1) + "",
                AppInfoUtil.dpToPx(this, 4.0f), AppInfoUtil.dpToPx(this, 2.5f), false);
            int id = View.generateViewId();
            rb.setId(id);
            buttonIds.add(id);
            dateGroup.addView(rb, params);
        }
        if (num > 0) {
            DateRadioButton rb = (DateRadioButton) dateGroup.getChildAt(0);
            rb.setChecked(true);
        }
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new DateGroupLayoutListener());
    }

    /**
     * On each global layout, compares the list's height with 24 dp per item from itemCount; e.g.
     * 10 items give a 240 dp threshold.
     */
    private class DateGroupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            int ch = recyclerView.getHeight();
            int maxScroll = itemCount * AppInfoUtil.dpToPx(
                TravelAssistantDetailActivity.this, 24);
            // A shorter list sets the date column's top margin to 15 dp and marks ready, keeping
            // the listener registered; otherwise the listener removes itself.
            if (ch < maxScroll) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dateGroup.getLayoutParams();
                lp.topMargin = AppInfoUtil.dpToPx(TravelAssistantDetailActivity.this, 15);
                ready = true;
            } else {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }
}
