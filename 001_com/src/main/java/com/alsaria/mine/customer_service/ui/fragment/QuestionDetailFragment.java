/*
 * Shows the answer content for one question in a RecyclerView fed by QuestionDetailPresenter; the
 * question's id arrives as the "question_lib_id" argument. initData builds the views first and
 * then loads, and the retry button repeats the same load. QuestionDetailAdapter gets this fragment
 * as its QuestionListView, so its showLoadingState calls come back here and are passed to the
 * presenter's refreshQuestionDetail.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.QuestionDetailModel;
import com.alsaria.mine.customer_service.presenter.QuestionDetailPresenter;
import com.alsaria.mine.customer_service.ui.adapter.QuestionDetailAdapter;
import com.alsaria.mine.customer_service.ui.feedback.QuestionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情
 */
public class QuestionDetailFragment extends MineBaseFragment implements QuestionListView {


    private String questionLibId;
    RecyclerView recyclerView;
    private QuestionDetailAdapter adapter;
    /**
     * List shared with the adapter: showQuestionList adds to it and then notifies the adapter.
     */
    List<QuestionDetailModel> details = new ArrayList<QuestionDetailModel>();
    private QuestionDetailPresenter presenter;
    private LoadingLayout loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            questionLibId = bundle.getString("question_lib_id");
        }
        // With no question id there is nothing to show, so the hosting activity is finished.
        if(TextUtils.isEmpty(questionLibId)){
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView(savedInstanceState);
        loadDetails();
    }

    private void loadDetails() {
        if (presenter == null) {
            presenter = new QuestionDetailPresenter(this);
        }
        presenter.loadQuestionDetail(context, questionLibId);
        // The loading state is shown as the request starts; showQuestionList hides it, and
        // showError swaps it for the network-error view.
        loadingLayout.showLoading();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarView actionBarView =new ActionBarView((LvmmBaseActivity)getActivity(),true);
        actionBarView.showIcon();
        actionBarView.showTitle().setText("帮助中心");
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_question_detail);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new QuestionDetailAdapter(getActivity(), details, 0, this);
        recyclerView.setAdapter(adapter);


        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading_layout);
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetails();
            }
        });
    }

    @Override
    public void showQuestionList(List<QuestionDetailModel> data) {
        // New rows are added after whatever the list already holds; nothing is cleared first.
        details.addAll(data);
        adapter.notifyDataSetChanged();
        loadingLayout.hideLoading();
    }

    @Override
    public void showError(String error) {
        loadingLayout.showNetworkError(null);
    }

    @Override
    public void showLoadingState(String content, boolean hasLine ) {
        // Passes the content and the hasLine flag unchanged to the presenter, along with the
        // context.
        presenter.refreshQuestionDetail(context, content, hasLine);
    }
}
