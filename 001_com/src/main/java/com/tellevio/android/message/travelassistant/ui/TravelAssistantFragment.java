/*
 * Shows the travel assistant message list and sends the user from an entry to a detail screen.
 * onCreate reads the "from" extra of the host activity's intent, and trackPage later turns it into
 * a path prefix for each analytics event. onViewCreated wires up the loading layout, the
 * RecyclerView adapter and a TravelAssistantPresenter, then starts the first load. The presenter
 * reports back through the ITravelAssistantView methods, which forward to the MessageLoadingLayout
 * or the adapter. Tapping an item opens the cruise detail activity or the general one, passing the
 * order id and the same origin in a bundle.
 */
package com.tellevio.android.message.travelassistant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.activity.main.MainActivity;
import com.tellevio.android.message.travelassistant.adapter.TravelListAdapter;
import com.tellevio.android.message.travelassistant.bean.TravelMessage;
import com.tellevio.android.message.travelassistant.presenter.TravelAssistantPresenter;
import com.tellevio.android.message.view.MessageLoadingLayout;
import com.alsaria.base.app.AppFlags;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class TravelAssistantFragment extends LvmmBaseFragment implements View.OnClickListener, TravelListAdapter.OnItemClickListener, ITravelAssistantView {
    /**
     * Starts empty, but becomes null when the intent has no "from" extra; trackPage treats null
     * like any unknown origin, with no prefix.
     */
    private String from = "";
    private MessageLoadingLayout loadingLayout;
    private TravelAssistantPresenter presenter;
    private TravelListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        LogUtil.log("TravelAssistantFragment onCreate() getIntent()...intent:" + intent);
        if (null != intent) {
            from = intent.getStringExtra("from");
        }
        // The second argument is false, so this is recorded as a page view through
        // trackWithParams, not as a click event.
        trackPage("_进入消息中心_行程助手页", false);
    }

    /**
     * The prefix is picked from the origin: "HOME" and "MINE" each map to their own segment, and
     * anything else, null included, gives an empty prefix. With isNeedSetClickEvent true, the
     * prefixed name is tracked as a click under one id. Otherwise it becomes the "PagePath"
     * parameter of a page view event.
     */
    private void trackPage(String name, boolean isNeedSetClickEvent) {
        String pagePath = "";
        if ("HOME".equals(from)) {
            pagePath = "_首页";
        } else if ("MINE".equals(from)) {
            pagePath = "_我的";
        }
        if (isNeedSetClickEvent) {
            CmViewTracker.track(getActivity(), CmViews.MINEINFO_TRIPS_782BTNID, pagePath + name, "");
        } else {
            CmViewTracker.trackWithParams(getActivity(), CmViews.MINEINFO_TRIPSLIST_782PAV, null, null, "PagePath", new Object[]{pagePath + name});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_travel_assistant, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LvmmToolBarView titleBar = (LvmmToolBarView) view.findViewById(R.id.toolBar);
        titleBar.setTitle("行程助手");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv);

        loadingLayout = (MessageLoadingLayout) view.findViewById(R.id.loading_layout);
        // The refresh button and the jump link share this fragment as their listener, and onClick
        // tells them apart by view id.
        loadingLayout.getRefreshButton().setOnClickListener(this);
        loadingLayout.getToOtherTextView().setOnClickListener(this);

        adapter = new TravelListAdapter(getActivity());
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Created only after the loading layout and the adapter exist, because loadMessages calls
        // showLoading at once and results arrive through showMessages, which uses the adapter.
        presenter = new TravelAssistantPresenter(getActivity(), this);
        presenter.loadMessages();

    }

    @Override
    public void showMessages(List<TravelMessage> messages) {
        adapter.setMessages(messages);
    }

    @Override
    public void showEmpty() {
        loadingLayout.showNoDataWithAction("您还未订购出游产品\n或所订产品超出小驴理解\n故暂无行程");
    }

    @Override
    public void showLoading() {
        loadingLayout.prepare();
    }

    @Override
    public void hideLoading() {
        loadingLayout.hideLoading();
    }

    @Override
    public void showError() {
        loadingLayout.showError(null);
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the whole switch, so any new case must
        // stay between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_fresh:
                // Retries the full list load, which shows the loading state again first.
                presenter.loadMessages();
                break;
            case R.id.tv_to_other:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // NEW_TASK with CLEAR_TOP brings back an existing MainActivity and removes
                // activities above it. The static targetTab is set before startActivity, so it is
                // already in place when MainActivity starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppFlags.targetTab = 1;
                startActivity(intent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(int position, String orderId, String categoryCode) {
        // Tracked as a click (true), with the same origin prefix as the page view in onCreate.
        trackPage("_消息中心_行程助手_查看行程", true);
        Intent intent = new Intent();
        // The comparison ignores case. Only the cruise category code opens the ship detail screen;
        // every other code, null included, opens the general one.
        if ("CATEGORY_COMB_CRUISE".equalsIgnoreCase(categoryCode)) {
            intent.setClass(getActivity(), ShipTravelAssistantDetailActivity.class);
        } else {
            intent.setClass(getActivity(), TravelAssistantDetailActivity.class);
        }
        // The extras are nested in a Bundle stored under the key "bundle", so the detail
        // activities have to read them from there, not straight from the intent.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("from", from);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
}
