/*
 * Shows the answers for a FAQ category and question in a pull-to-refresh list. init stores the
 * context, builds the views, and then reads the arguments. Reading the arguments creates the
 * presenter and starts the first load of answers. The presenter calls back through
 * NormalQuestionView: showAnswers replaces the list and resets the page, appendAnswers adds the
 * next page, and the loading, empty and error states are drawn by loadingLayout. Pulling down asks
 * for a refresh, and pulling up asks for the page after the current one.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.NormalQuestionAnswerModel.NormalQuestionAnswerBean;
import com.alsaria.mine.customer_service.presenter.NormalQuestionPresenter;
import com.alsaria.mine.customer_service.ui.adapter.QuestionAnswerAdapter;
import com.alsaria.mine.customer_service.ui.view.NormalQuestionView;
import com.alsaria.mine.customer_service.ui.view.QuestionHostView;
import com.alsaria.resource.other.CmViews;

import java.util.ArrayList;
import java.util.List;

public class NormalQuestionFragment extends CustomerServiceBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        NormalQuestionView {
    public static final String TAG = NormalQuestionFragment.class.getSimpleName();
    private Context context;
    // 页面显示数据
    private List<NormalQuestionAnswerBean> answers = new ArrayList<>();
    NormalQuestionPresenter presenter;
    String categoryId;
    String questionId;
    QuestionAnswerAdapter adapter;
    /**
     * Passed to the adapter when it is built; it stays 0 in this class.
     */
    int displayMode = 0;
    private String categoryName;
    /**
     * The last page that has been shown. showAnswers resets it to 1, and each appendAnswers call
     * advances it by one.
     */
    private long page = 1;
    private LoadingLayout loadingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.cs_fragment_normal_question;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The context must be set before initViews, because the adapter is constructed with it.
        context = getActivity();
        initViews(savedInstanceState);
        readArguments();

        CmViewTracker.trackPath(context, CmViews.CUSTOMER_SERVICE_PAV, null, null,
                "OtherPath", "Changjian", new Object[]{"常见问题"});
    }

    // 额外添加的参数
    private void readArguments() {
        Bundle bundle = getArguments();
        // With no arguments, no presenter is created and no answers are loaded.
        if (null == bundle)
            return;
        categoryId = bundle.getString("key_faq_category_id");
        questionId = bundle.getString("key_faq_question_id");

        presenter = new NormalQuestionPresenter(this);
        presenter.loadAnswers(categoryId, questionId);

        // 常见问题名
        categoryName = bundle.getString("key_faq_category_name");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ListView lvQuestion = (ListView) rootView.findViewById(R.id.lv_question);

        // The adapter is built over the answers list itself, so the later clear/addAll calls
        // followed by notifyDataSetChanged update the rows.
        adapter = new QuestionAnswerAdapter(context, answers, R.layout.cs_item_question_answer, displayMode);

        lvQuestion.setAdapter(adapter);
        lvQuestion.setOnItemClickListener(new ItemClickListener(this));
        initPullToRefresh();

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.load_view);
        loadingLayout.getRefreshButton().setOnClickListener(new ReloadClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must implement QuestionHostView, or this cast throws.
        QuestionHostView questionHostView = (QuestionHostView) getActivity();
        // 设置标题
        if (!TextUtils.isEmpty(categoryName)) {
            questionHostView.setTitle(categoryName);
        } else {
            questionHostView.setTitle("常见问题");
        }
        questionHostView.showTitleBar();
        pageCallback.onAction("forward", "qp", "", "");
    }

    @Override
    public void showAnswers(List<NormalQuestionAnswerBean> list) {
        // Replaces the contents rather than appending. Resetting page to 1 makes the next pull-up
        // ask for page 2.
        answers.clear();
        answers.addAll(list);
        adapter.notifyDataSetChanged();
        page = 1;
        hideLoading();
    }

    @Override
    public void appendAnswers(List<NormalQuestionAnswerBean> list) {
        // The page advances only when data actually arrives. For example, after the first load and
        // two appends, page is 3.
        page++;
        answers.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        loadingLayout.reload();
    }

    @Override
    public void hideLoading() {
        loadingLayout.hide();
    }

    @Override
    public void showError(String msg) {
        loadingLayout.showEmpty(msg);
    }

    @Override
    public void showException(Throwable throwable) {
        loadingLayout.showError(throwable);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh reuses the same category and question ids that were read from the arguments.
        presenter.refresh(categoryId, questionId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is advanced only when the next page arrives. After the first load (page 1), this requests page
        // 2.
        presenter.loadMore(page + 1, categoryId, questionId);
    }
}
