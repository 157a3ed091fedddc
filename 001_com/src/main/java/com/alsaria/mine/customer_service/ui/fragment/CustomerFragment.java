/*
 * Shows the customer-service home screen: a RecyclerView of popular and common questions, an
 * online-service button, and a LoadingLayout that covers the list until data arrives. On the first
 * initData call it builds the views, seeds three placeholder questions, creates
 * CustomerServicePresenter and asks it for both question lists and the service status. The
 * presenter answers through the view methods, which refill the two lists and re-set the adapter.
 * Clicks open search, feedback, question-classify or question-detail screens and log statistics
 * events. An unread-count listener is registered with Unicorn in initData and removed in
 * onDestroy.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alsaria.android.foundation.statistic.cm.CmStatistics;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.mine.R;
import com.alsaria.mine.about.ui.activity.MoreFeedBackActivity;
import com.alsaria.mine.customer_service.bean.NormalQuestionAnswerModel;
import com.alsaria.mine.customer_service.bean.PopularQuestionModel;
import com.alsaria.mine.customer_service.chat.ServiceChatLauncher;
import com.alsaria.mine.customer_service.presenter.CustomerServicePresenter;
import com.alsaria.mine.customer_service.router.CustomerServiceRouter;
import com.alsaria.mine.customer_service.ui.activity.QuestionClassifyActivity;
import com.alsaria.mine.customer_service.ui.activity.QuestionDetailActivity;
import com.alsaria.mine.customer_service.ui.activity.SearchActivity;
import com.alsaria.mine.customer_service.ui.adapter.CustomerServiceHomeFragmentAdapter;
import com.alsaria.mine.customer_service.ui.listener.CustomerServiceListView;
import com.alsaria.mine.customer_service.ui.listener.QuestionItemClickListener;
import com.alsaria.mine.customer_service.ui.view.CustomerServiceHomeView;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@Deprecated
public class CustomerFragment extends CustomerServiceBaseFragment implements CustomerServiceHomeView, CustomerServiceListView {
    public static final String TAG = CustomerFragment.class.getSimpleName();
    /**
     * Handed to the adapter constructor in initViews; showPopularQuestions replaces its contents
     * in place rather than assigning a new list.
     */
    private List<PopularQuestionModel.PopularQuestionBean> popularQuestions =
            new ArrayList<PopularQuestionModel.PopularQuestionBean>();
    /**
     * Holds three placeholder entries followed by the loaded common questions, so an adapter
     * position can index it directly.
     */
    private List<NormalQuestionAnswerModel.NormalQuestionAnswerBean> normalQuestions =
            new ArrayList<NormalQuestionAnswerModel.NormalQuestionAnswerBean>();
    private RecyclerView recyclerView;
    private Button customerServiceButton;
    private CustomerServiceHomeFragmentAdapter adapter;
    /**
     * Guards the one-time setup in initData; on later calls only the adapter is refreshed, so
     * views and the presenter are not rebuilt.
     */
    private boolean firstLoad = true;
    private LoadingLayout loadingLayout;
    private CustomerServicePresenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (firstLoad) {
            initViews(savedInstanceState);
            firstLoad = false;
            // Placeholders go in before any request is sent, so they take indices 0 to 2 ahead of
            // the loaded questions.
            addPlaceholderQuestions();
            presenter = new CustomerServicePresenter(this);
            presenter.loadPopularQuestions();
            presenter.loadNormalQuestions();
            // The presenter is created only after initViews, which the refresh-button listener
            // relies on when it is clicked later.
            presenter.checkServiceStatus(context);
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Runs on every initData call, not only the first; onDestroy removes the same listener
        // instance.
        registerUnreadListener();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new CustomerServiceHomeFragmentAdapter(popularQuestions, R.layout.cs_item_popular_question, popularClickListener,
                normalQuestions, R.layout.cs_item_normal_question, this);
        recyclerView.setAdapter(adapter);
        adapter.setHomeView(this);
        adapter.init();
        bindOnlineServiceButton();
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.load_view);
        loadingLayout.showLoading();
        // Reloads both lists and puts the layout back into its loading state; the presenter's
        // hideLoading or error callbacks end it.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadPopularQuestions();
                presenter.loadNormalQuestions();
                loadingLayout.showLoading();
            }
        });
    }

    @Override
    public void openSearch() {
        Intent intent = new Intent(this.getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void openFeedback() {
        Intent intent = new Intent(this.getActivity(), MoreFeedBackActivity.class);
        startActivity(intent);
    }

    /**
     * Replaces the listener set in bindOnlineServiceButton with one that opens the chat but logs
     * no statistics event.
     */
    @Override
    public void bindOnlineServiceClick() {
        this.customerServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceChatLauncher.launch(getActivity(), "");
            }
        });
    }


    /**
     * Also replaces the button's listener, so whichever of the two bind methods runs last decides
     * what the button opens.
     */
    @Override
    public void bindOrderButton() {
        customerServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceRouter.open(context);
            }
        });
    }


    /**
     * 点击热门问题，进入问题分类
     */
    QuestionItemClickListener<PopularQuestionModel.PopularQuestionBean> popularClickListener = new
            QuestionItemClickListener<PopularQuestionModel.PopularQuestionBean>() {
                // Logs the question name as part of the event label, then opens the classify
                // screen with the group id under the "question_lib_id" extra.
                @Override
                public void onItemClick(View view, PopularQuestionModel.PopularQuestionBean model) {
                    //客服中心_热门问题_热点
                    CmStatistics.trackEvent(context, CmViews.CUSTOMER_SERVICE_BTNEID, new Object[]{"客服中心_热门问题_" + model.name});
                    Intent intent = new Intent(getActivity(), QuestionClassifyActivity.class);
                    intent.putExtra("question_lib_id", model.groupId);
                    startActivity(intent);
                }
            };

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view on each resume, not only on the first show.
        tracker.track("forward", "pp", "", "");
    }

    /**
     * Binds the default button action, which opens the chat and logs "客服中心_在线客服"; the two bind
     * methods above can later override it.
     */
    private void bindOnlineServiceButton() {
        customerServiceButton = (Button) rootView.findViewById(R.id.btn_customer_service);
        customerServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceChatLauncher.launch(getActivity(), "");
                CmStatistics.trackEvent(context, CmViews.CUSTOMER_SERVICE_BTNEID, new Object[]{"客服中心_在线客服"});
            }
        });
    }

    /**
     * The position indexes normalQuestions without any offset, which holds because the three
     * placeholders fill the header slots; for example, position 3 is the first loaded question.
     */
    @Override
    public void onNormalQuestionClick(View view, int position) {
        Intent intent = new Intent(this.getActivity(), QuestionDetailActivity.class);
        intent.putExtra("question_lib_id", normalQuestions.get(position).libId);
        startActivity(intent);
        //统计用户操作
        tracker.track("click", "pp", "nq", normalQuestions.get(position).faqCategoryName);
        //客服中心_常见问题
        CmStatistics.trackEvent(context, CmViews.CUSTOMER_SERVICE_BTNEID, new Object[]{"客服中心_常见问题"});
    }


    @Override
    public void showPopularQuestions(List<PopularQuestionModel.PopularQuestionBean> popularQuestions) {
        // Contents are replaced rather than merged, so an empty result clears the popular section.
        this.popularQuestions.clear();
        this.popularQuestions.addAll(popularQuestions);
        // Setting the same adapter again makes the RecyclerView rebind all rows from the updated
        // lists.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showNormalQuestions(List<NormalQuestionAnswerModel.NormalQuestionAnswerBean> normalQuestions) {
        this.normalQuestions.clear();
        // After the clear the placeholders must be added again before the new data, or every
        // position would be off by three.
        addPlaceholderQuestions();
        this.normalQuestions.addAll(normalQuestions);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void showErrorMessage(String msg) {
        // Error, message and content states all go through the single LoadingLayout created in
        // initViews.
        loadingLayout.showMessage(msg);
    }

    @Override
    public void showLoadError(Throwable throwable) {
        loadingLayout.showError(throwable);
    }

    @Override
    public void hideLoading() {
        loadingLayout.showContent();
    }


    /**
     * 添加空问题，用来占用RecyclerView中的header position
     */
    private void addPlaceholderQuestions() {
        // Three entries fill the three header rows the adapter reserves at the top of the list.
        for (int i = 0; i < 3; i++) {
            NormalQuestionAnswerModel.NormalQuestionAnswerBean questionBean = new NormalQuestionAnswerModel
                    .NormalQuestionAnswerBean();
            questionBean.id = "header position！";
            questionBean.question = "header position！";
            normalQuestions.add(questionBean);
        }
    }

    private void registerUnreadListener() {
        // The true flag registers the listener with Unicorn.
        Unicorn.addUnreadCountChangeListener(unreadCountListener, true);
    }


    private void unregisterUnreadListener() {
        // The same add method with a false flag removes the listener.
        Unicorn.addUnreadCountChangeListener(unreadCountListener, false);
    }


    private UnreadCountChangeListener unreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterUnreadListener();
    }
}
