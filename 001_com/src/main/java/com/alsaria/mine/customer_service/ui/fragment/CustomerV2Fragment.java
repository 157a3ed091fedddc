/*
 * Shows the chat-entry grid. A CategoryPresenter loads CustomerV2Bean items and delivers them
 * through showItems, which fills the adapter and keeps the list for later lookups. Clicking item
 * type 4 opens a feedback session, and clicking type 3 opens a service chat, both through
 * QiyuServiceImpl.openSession. A logged-out user is sent to the login route first, and the same
 * action is repeated in onActivityResult. The clicked item is kept in selectedBean in between.
 * Pull-to-refresh and the error view's retry button both call the presenter again.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.base.view.ptr.spring.AliHeader;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.CustomerV2Bean;
import com.alsaria.mine.customer_service.contract.CustomerServiceContract;
import com.alsaria.mine.customer_service.launcher.QiyuServiceImpl;
import com.alsaria.mine.customer_service.presenter.CategoryPresenter;
import com.alsaria.mine.customer_service.ui.adapter.CustomerV2Adapter;
import com.alsaria.mine.customer_service.ui.widget.SpaceFooter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

public class CustomerV2Fragment extends BaseMvpFragment<ComponentHost> implements CustomerServiceContract.View2 {
    private LoadingLayout loadingLayout;
    private SpringView springView;
    private RecyclerView recyclerView;
    private CustomerV2Adapter adapter;
    private CustomerV2Bean selectedBean;
    private HashMap<String, Object> trackParams;
    /**
     * Filled by trackFeedback from the second loaded item. It stays 0 when that id is not a
     * number.
     */
    private long feedbackGroupId;
    /**
     * Set by showItems. trackFeedback reads index 1 of this list, so at least two items must be
     * loaded before the feedback entry is used.
     */
    List<CustomerV2Bean> beans;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_v2;
    }

    /**
     * The returned presenter must be a CategoryPresenter, because the refresh and retry listeners
     * cast presenter to that type.
     */
    @Override
    public ComponentHost createPresenter() {
        return newPresenter();
    }

    public CategoryPresenter newPresenter() {
        return new CategoryPresenter();
    }

    @Override
    public void initViews(@Nullable View view) {
        loadingLayout = findView(view, R.id.load_view);
        springView = findView(view, R.id.refreshView);
        recyclerView = findView(view, R.id.rv);
    }

    @Override
    public void initListeners() {
        springView.setFooter(new SpaceFooter(getContext()));
        springView.setHeader(new AliHeader(getContext(), 0, true));
        springView.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((CategoryPresenter) presenter).loadCategories();
            }

            @Override
            public void onLoadMore() {
            }
        });

        adapter = new CustomerV2Adapter(getContext());
        recyclerView.setAdapter(adapter);
        // The grid has four columns. Item types 3 and 6 take one column each, so up to four fit in
        // a row, and every other type spans all 4. For example, a header followed by five type-3
        // items lays out as one full row, then a row of four, then a row of one.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItem(position).getItemType() == 3 || adapter.getItem(position).getItemType() == 6) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The clicked item is stored so that onActivityResult can repeat its action after
                // login.
                selectedBean = adapter.getItem(position);
                trackParams = new HashMap<>();
                trackParams.put("current_page", "自助服务(咨询)");
                // Category fields are tracked only when a category exists. Otherwise the event
                // carries only current_page, unless trackFeedback adds more.
                if (selectedBean.getCategory() != null) {
                    trackParams.put("module_name", selectedBean.getCategory().groupName);
                    trackParams.put("button_name", selectedBean.getCategory().name);
                    trackParams.put("button_index", selectedBean.getCategory().displayOrder);
                }
                if (selectedBean.getItemType() == 4) {
                    trackFeedback();

                    //已经登录
                    if (UserManager.isLoggedIn(context)) {
                        QiyuServiceImpl.openSession(getContext(), "", null, feedbackGroupId, 0L, true);

                    } else {
                        Intent intent = new Intent();
                        // Request code 4096 is the code onActivityResult checks before resuming
                        // the pending action.
                        SchemaRouter.openFragmentForResult(CustomerV2Fragment.this, "account/LoginActivity", intent, 4096);
                    }
                } else if (selectedBean.getItemType() == 3) {
                    if (UserManager.isLoggedIn(context)) {
                        openKefuChat();
                    } else {
                        Intent intent = new Intent();
                        SchemaRouter.openFragmentForResult(CustomerV2Fragment.this, "account/LoginActivity", intent, 4096);
                    }
                }
                // The event is sent for every clicked item type, after any session or login screen
                // has been launched.
                SensorsFacade.track(SensorsEventName.ModuleClick.name(), trackParams);
            }
        });
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ((CategoryPresenter) presenter).refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void trackFeedback() {
        // Overwrites the module and button names that the click handler may have just set from the
        // category.
        trackParams.put("module_name", "");
        trackParams.put("button_name", "意见反馈入口");
        StatisticFacade.logEventWithTag(null, "click", "", "advise");
        feedbackGroupId = 0L;
        try {
            // Only a non-numeric id is caught, and feedbackGroupId stays 0 in that case. beans and
            // its item at index 1 with a category must exist here.
            feedbackGroupId = Long.valueOf(beans.get(1).getCategory().kfGroupId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void openKefuChat() {
        // Group and staff ids are parsed separately, and each failure becomes 0 without affecting
        // the other. For example, kfGroupId "12" with kfId "x" opens group 12 with staff 0.
        long groupId;
        try {
            groupId = Long.valueOf(selectedBean.getCategory().kfGroupId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            groupId = 0;
        }
        long staffId;
        try {
            staffId = Long.valueOf(selectedBean.getCategory().kfId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            staffId = 0;
        }
        QiyuServiceImpl.openSession(getContext(), selectedBean.getCategory().templetId, null, groupId, staffId, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 4096 resumes the stored action only if the user is logged in by now,
        // so cancelling the login does nothing. Every item that is not type 4 goes down the chat
        // path.
        if (UserManager.isLoggedIn(context) && requestCode == 4096) {
            if (selectedBean.getItemType() == 4) {
                trackFeedback();
                QiyuServiceImpl.openSession(getContext(), "", null, feedbackGroupId, 0L, true);
            } else {
                openKefuChat();
            }
        }
    }

    /**
     * Ends both the loading view and any pull-to-refresh that is still running.
     */
    public void showContent() {
        loadingLayout.hideLoading();
        springView.finishRefresh();
    }

    @Override
    public void onCompleted() {
        loadingLayout.showLoading();
    }

    @Override
    public void onError(Throwable e) {
        // The error view holds the retry button that initListeners wires to presenter.refresh, and
        // the refresh header is stopped as well.
        loadingLayout.showNetworkError(e);
        springView.finishRefresh();
    }

    @Override
    public void showItems(List<CustomerV2Bean> data) {
        showContent();
        // The adapter contents are replaced, and beans keeps the passed list for trackFeedback to
        // read later.
        adapter.replaceAll2(data);
        this.beans = data;
    }
}
