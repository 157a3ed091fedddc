/*
 * Browses a help question library in two levels: first the groups of the library whose id comes in
 * the arguments, then the questions of a chosen group, each of which opens a detail screen. A
 * single RecyclerView swaps between a group adapter and a question adapter, each backed by a list
 * owned here that the presenter callbacks refill. Tapping a group sends that group's id to
 * NextLevelPresenter, and showGroups or showQuestions then decide which adapter is shown.
 * atRootLevel and parentTitle let handleBack go from questions back to groups without a new
 * request.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.NextLevelQuestionModel;
import com.alsaria.mine.customer_service.presenter.NextLevelPresenter;
import com.alsaria.mine.customer_service.ui.BackPressHandler;
import com.alsaria.mine.customer_service.ui.activity.QuestionDetailActivity;
import com.alsaria.mine.customer_service.ui.adapter.base.CommonAdapterForRecycleView;
import com.alsaria.mine.customer_service.ui.feedback.NextLevelQuestionView;
import com.alsaria.mine.customer_service.ui.listener.OnItemClickListener;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类Fragment
 */
public class QuestionClassifyFragment extends MineBaseFragment implements NextLevelQuestionView,BackPressHandler {

    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;

    /**
     * These lists are handed to the adapters once and afterwards only cleared and refilled, so
     * each adapter keeps seeing the same list object.
     */
    private List<NextLevelQuestionModel.Group> groups = new ArrayList<>();
    private List<NextLevelQuestionModel.Question> questions = new ArrayList<>();
    private CommonAdapterForRecycleView<NextLevelQuestionModel.Group> groupAdapter;
    private CommonAdapterForRecycleView<NextLevelQuestionModel.Question> questionAdapter;


    /*参数传递过来的问题库id*/
    private String questionLibId;

    /*是否在栏目展示的页面*/
    private boolean atRootLevel = true;

    private NextLevelPresenter presenter;

    /**
     * Title of the group level, kept so handleBack can put it back when leaving the question
     * level.
     */
    private String parentTitle;

    private String questionTitle;

    private TextView parentTitleView;

    /**
     * Group currently opened, or null at the group level. The retry button reloads this group when
     * it is set, and otherwise the whole library.
     */
    private String selectedGroupId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            questionLibId = bundle.getString("question_lib_id");
        }
        // Without a library id there is nothing to load, so the hosting activity is finished.
        if(TextUtils.isEmpty(questionLibId)){
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_classify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView(savedInstanceState);
        // The views are built before the request so the presenter callbacks find the adapters and
        // the loading layout ready.
        loadClassification();
    }

    private void loadClassification() {
        if (presenter == null) {
            presenter = new NextLevelPresenter(this);
        }
        // The same call serves both the library and a group; its results come back through
        // showGroups or showQuestions.
        presenter.loadNextLevelQuestions(context, questionLibId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarView actionBarView =new ActionBarView((LvmmBaseActivity)getActivity(),true);
        actionBarView.showIcon();
        actionBarView.showTitle().setText("客服中心");
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);

        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        groupAdapter = new CommonAdapterForRecycleView<NextLevelQuestionModel.Group>(groups, R.layout.question_classify_item_content) {
            @Override
            public void bindData(ViewHolderForRecyclerView holder, NextLevelQuestionModel.Group item) {
                holder.setText(R.id.tv_content, item.name);
                View line=holder.findView(R.id.line);
                // Hides the divider under the last row only, matched by reference against the last
                // element of the list.
                if(groups!=null && groups.size()>0 && item==groups.get(groups.size()-1)){
                    line.setVisibility(View.GONE);
                }else{
                    line.setVisibility(View.VISIBLE);
                }
            }
        };
        groupAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // atRootLevel is cleared at the tap, before the reply arrives, so a Back press
                // while loading goes through handleBack.
                selectedGroupId = groups.get(position).id;
                presenter.loadNextLevelQuestions(context, selectedGroupId);
                atRootLevel = false;
            }
        });

        questionAdapter = new CommonAdapterForRecycleView<NextLevelQuestionModel.Question>(questions, R.layout.question_classify_item_content) {
            @Override
            public void bindData(ViewHolderForRecyclerView holder, NextLevelQuestionModel.Question item) {
                holder.setText(R.id.tv_content, item.question);
                View line=holder.findView(R.id.line);
                if(questions!=null && questions.size()>0 && item==questions.get(questions.size()-1)){
                    line.setVisibility(View.GONE);
                }else{
                    line.setVisibility(View.VISIBLE);
                }
            }
        };
        questionAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                // The question's id is passed on under the "question_lib_id" extra.
                intent.putExtra("question_lib_id", questions.get(position).id);
                startActivity(intent);
            }
        });
        // The group level is shown first.
        recyclerView.setAdapter(groupAdapter);

        parentTitleView = (TextView) contentView.findViewById(R.id.tv_parent_title);

        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(selectedGroupId)){
                    presenter.loadNextLevelQuestions(context, selectedGroupId);
                } else {
                    presenter.loadNextLevelQuestions(context, questionLibId);
                }
            }
        });

    }

    @Override
    public void showGroups(List<NextLevelQuestionModel.Group> data,String title) {
        // The list is replaced in place so groupAdapter, which holds this same list, sees the new
        // rows.
        groups.clear();
        groups.addAll(data);
        showGroupView(title);
    }

    @Override
    public void showQuestions(List<NextLevelQuestionModel.Question> data,String title) {
        questions.clear();
        questions.addAll(data);
        showQuestionView(title);
    }

    @Override
    public void showError(String error) {
        loadingLayout.showNetworkError(null);
    }

    @Override
    public void showLoadMoreError (String error) {
        loadingLayout.showLoadingText(error);
    }

    @Override
    public void hideLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public boolean handleBack() {
        // At the question level, Back restores the group list already in memory and consumes the
        // event. At the group level it returns false and leaves Back to the host.
        if(!atRootLevel ){
            showGroupView(parentTitle);
            return true;
        }
        return false;
    }

    /**
     * 展示栏目
     * @param title 标题
     */
    private void showGroupView(String title) {
        // Clearing the selection makes the retry button fall back to the library id.
        selectedGroupId = null;
        // Setting an adapter already redraws the list; notifyDataSetChanged is only needed when
        // the same adapter stays attached.
        if (recyclerView.getAdapter() != groupAdapter) {
            recyclerView.setAdapter(groupAdapter);
        } else {
            groupAdapter.notifyDataSetChanged();
        }
        loadingLayout.hideLoading();
        atRootLevel = true;
        parentTitle = title;
        parentTitleView.setText(title);
    }

    /**
     * 展示问题
     * @param title 标题
     */
    private void showQuestionView(String title) {
        if (recyclerView.getAdapter() != questionAdapter) {
            recyclerView.setAdapter(questionAdapter);
        } else {
            questionAdapter.notifyDataSetChanged();
        }
        loadingLayout.hideLoading();
        questionTitle = title;
        parentTitleView.setText(title);
    }
}
