/*
 * Shows the frequently-asked-question home list. On the first load it builds the RecyclerView and
 * adapter over two list fields, shows the loading view, and asks the presenter for popular and
 * normal questions. The presenter answers through showPopularQuestions and showNormalQuestions,
 * which refill the lists in place. It switches the loading layout with showContent,
 * showErrorMessage or showException. The normal list always starts with three placeholder entries.
 * Tapping an item opens a NormalQuestionFragment whose arguments carry that item's category and
 * question ids.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.presenter.QuestionPresenter;
import com.alsaria.mine.customer_service.bean.NormalQuestionAnswerModel;
import com.alsaria.mine.customer_service.bean.PopularQuestionModel;
import com.alsaria.mine.customer_service.util.FragmentUtils;
import com.alsaria.mine.customer_service.ui.view.CustomerServiceHost;
import com.alsaria.mine.customer_service.ui.view.QuestionListView;
import com.alsaria.mine.customer_service.ui.adapter.CustomerServiceHomeFragmentAdapter;
import com.alsaria.mine.customer_service.ui.listener.ItemClickListener;
import com.alsaria.mine.customer_service.ui.listener.QuestionCallback;

import java.util.ArrayList;
import java.util.List;

/** 客服中心的常见问题列表界面 */
public class HomeFragment extends CustomerServiceBaseFragment implements QuestionListView,ItemClickListener {
    public static final String TAG=HomeFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Both lists are handed to the adapter by reference, so every update clears and refills these
     * same objects and never replaces them.
     */
    private List<PopularQuestionModel.PopularQuestionBean> popularQuestions=new ArrayList<>();
    private List<NormalQuestionAnswerModel.NormalQuestionAnswerBean>normalQuestions=new ArrayList<>();
    private CustomerServiceHomeFragmentAdapter adapter;
    /**
     * loadData can run again for the same fragment instance. Only the first call builds views and
     * starts requests; later calls just redraw with the data already held.
     */
    private boolean firstLoad=true;
    QuestionPresenter presenter;
    LoadingLayout loadingLayout;
    /**
     * Created at field initialisation with this fragment, then passed to the adapter to handle
     * popular-question items.
     */
    QuestionCallback<PopularQuestionModel.PopularQuestionBean> popularCallback=new PopularQuestionCallback(this);
    FragmentManager fragmentManager;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        if(firstLoad) {
            initViews(savedInstanceState);
            firstLoad=false;
            // Placeholders go in before any request starts, so indexes 0 to 2 of normalQuestions
            // are always the three markers.
            addPlaceholderItems();
            presenter = new QuestionPresenter(this);
            presenter.loadPopularQuestions();
            presenter.loadNormalQuestions();
        }else{
            if(adapter!=null) adapter.notifyDataSetChanged();
        }
    }

    /**列表头部的三个占位项*/
    private void addPlaceholderItems() {
        // Each marker sets only id and question to the marker text; its category id and name stay
        // unset.
        for(int i=0;i<3;i++){
            NormalQuestionAnswerModel.NormalQuestionAnswerBean bean=new NormalQuestionAnswerModel.NormalQuestionAnswerBean();
            bean.id="header position！";
            bean.question="header position！";
            normalQuestions.add(bean);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The adapter gets both lists and the item layout for each, so it presents popular and
        // normal questions in one RecyclerView.
        adapter = new CustomerServiceHomeFragmentAdapter(popularQuestions,R.layout.cs_item_popular_question,popularCallback,normalQuestions,R.layout.cs_item_normal_question);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        onAdapterReady();
        loadingLayout=(LoadingLayout)rootView.findViewById(R.id.load_view);
        // The loading state stays up until the presenter calls showContent or one of the error
        // methods.
        loadingLayout.showLoading();
        loadingLayout.getRetryView().setOnClickListener(new LoadRetryListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CustomerServiceHost)getActivity()).setHeaderTitle("客服中心");
        tracker.trackEvent("forward", "pp", "", "");
    }
    /**常见问题项的点击监听*/
    @Override
    public void onItemClick(View view, int position) {
        if (fragmentManager == null) {
            // The fragment manager is fetched lazily on the first click and then reused.
            fragmentManager = getActivity().getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        // position indexes normalQuestions directly, so the three leading placeholders count
        // toward it.
        bundle.putString("key_faq_category_id", normalQuestions.get(position).faqCategoryId);
        bundle.putString("key_faq_category_name", normalQuestions.get(position).faqCategoryName);
        bundle.putString("key_faq_question_id",normalQuestions.get(position).id);
        Fragment fragment = new NormalQuestionFragment();
        // A fresh fragment normally has no arguments yet. The else branch covers a constructor
        // that already supplied a bundle, and both paths write the same three keys.
        if (fragment.getArguments() == null) {
            fragment.setArguments(bundle);
        } else {
            Bundle b = fragment.getArguments();
            b.putString("key_faq_category_id", normalQuestions.get(position).faqCategoryId);
            b.putString("key_faq_category_name", normalQuestions.get(position).faqCategoryName);
            b.putString("key_faq_question_id",normalQuestions.get(position).id);
        }
        // Registered under NormalQuestionFragment.TAG so it can be found by tag later.
        FragmentUtils.addFragment(R.id.container, fragment, fragmentManager, NormalQuestionFragment.TAG);
        tracker.trackEvent("click","pp","nq",normalQuestions.get(position).faqCategoryName);
        EventTracker.trackButtonClick(context, CmViews.CUSTOMER_SERVICE_BTNEID, "客服中心_常见问题");
    }

    @Override
    public void showPopularQuestions(List<PopularQuestionModel.PopularQuestionBean> data) {
        // Clears and refills rather than reassigning, which keeps the list object the adapter
        // holds.
        popularQuestions.clear();
        popularQuestions.addAll(data);
        // Setting the same adapter again makes the RecyclerView discard and rebind all of its item
        // views, so the new data is shown.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showNormalQuestions(List<NormalQuestionAnswerModel.NormalQuestionAnswerBean> data) {
        normalQuestions.clear();
        // The placeholders are re-added after every clear and before the server data. For example,
        // 10 returned questions give 13 entries, with the first real question at index 3.
        addPlaceholderItems();
        normalQuestions.addAll(data);
        recyclerView.setAdapter(adapter);
    }
    /**显示错误信息*/
    @Override
    public void showErrorMessage(String msg) {
        loadingLayout.showErrorMessage(msg);
    }
    /**网络异常的情况处理*/
    @Override
    public void showException(Throwable throwable) {
        loadingLayout.showException(throwable);
    }
    /**这是成功时的处理。*/
    @Override
    public void showContent() {
        loadingLayout.showContent();
    }
}
