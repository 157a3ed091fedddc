/*
 * Drives the customer-service home list as one RecyclerView whose rows are chosen by position: a
 * search bar, a pager of popular questions, a title for common questions, the questions themselves
 * and a feedback row. getItemViewType maps each position to a row type. createHolder inflates the
 * matching layout and wires clicks back to the home view, and bindHolder fills the pager and
 * question rows. Common questions are read from the base class's data list by adapter position, so
 * its first three entries are never shown as questions.
 */
package com.alsaria.mine.customer_service.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.NormalQuestionAnswerModel;
import com.alsaria.mine.customer_service.bean.PopularQuestionModel;
import com.alsaria.mine.customer_service.ui.view.CustomerServiceHomeView;
import com.alsaria.mine.customer_service.ui.adapter.base.CommonAdapterForRecycleView;
import com.alsaria.mine.customer_service.ui.listener.QuestionItemClickListener;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.alsaria.mine.customer_service.ui.widget.GridDotViewpager;
import com.alsaria.mine.customer_service.ui.widget.GridItemBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 常见问题主页面adapter
 */
public class CustomerServiceHomeFragmentAdapter extends CommonAdapterForRecycleView<NormalQuestionAnswerModel.NormalQuestionAnswerBean> {

    /**
     * Row type codes returned by getItemViewType and checked in createHolder.
     */
    private final static int VIEW_TYPE_TITLE_POPULAR_QUESTION = 1001;
    private final static int VIEW_TYPE_POPULAR_QUESTION = 1002;
    private final static int VIEW_TYPE_TITLE_NORMAL_QUESTION  = 1003;
    private final static int VIEW_TYPE_NORMAL_QUESTION = 1004;
    private final static int VIEW_TYPE_HOME_SEARCH = 1005;
    private final static int VIEW_TYPE_FEEDBACK = 1006;

    /**
     * 猜你想问布局
     */
    private int headerLayoutId;

    /**
     * 猜你想问的数据源
     */
    private List<PopularQuestionModel.PopularQuestionBean> headerData;

    /**
     * 猜你想问item点击事件
     */
    private QuestionItemClickListener headerClickListener;

    /**
     * Receives search and feedback clicks from the rows created in createHolder.
     */
    private CustomerServiceHomeView homeView;

    public CustomerServiceHomeFragmentAdapter(List<PopularQuestionModel.PopularQuestionBean> headerData,
                                              int headerItemLayoutId,
                                              QuestionItemClickListener onHeaderItemClickListener,
                                              List<NormalQuestionAnswerModel.NormalQuestionAnswerBean> contentData,
                                              int contentItemLayoutId,
                                              CustomerServiceHomeView customerServiceHomeView) {

        // The common questions go to the base adapter as its data list, with their row layout as
        // itemLayoutId.
        super(contentData, contentItemLayoutId);
        if (ClassVerifier.PREVENT_VERIFY) {
        }
        this.headerData = headerData;
        this.headerLayoutId = headerItemLayoutId;
        this.headerClickListener = onHeaderItemClickListener;
        this.homeView = customerServiceHomeView;
    }

    @Override
    public ViewHolderForRecyclerView createHolder(ViewGroup parent, int viewType) {
        View itemView;
         // When a row type's data check fails, the chain falls through to the last branch and the
         // row becomes an empty View.
         if (viewType == VIEW_TYPE_TITLE_POPULAR_QUESTION && hasHeaderData()) {
             itemView = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.layout_popular_question_title, parent, false);
         } else if (viewType == VIEW_TYPE_HOME_SEARCH) {
             itemView = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.layout_home_search, parent, false);
             itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Each click handler wraps its work in the trace engine's enter and exit
                     // calls.
                     NBSEventTraceEngine.onClickEventEnter(v, this);
                     homeView.onSearchClick();
                     NBSEventTraceEngine.onClickEventExit();
                 }
             });
        } else if (viewType == VIEW_TYPE_POPULAR_QUESTION && hasHeaderData()) {
             itemView = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.layout_popular_question, parent, false);

        } else if (viewType == VIEW_TYPE_TITLE_NORMAL_QUESTION && hasContentItems()) {
             itemView = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.layout_normal_question_title, parent, false);
        } else if (viewType == VIEW_TYPE_NORMAL_QUESTION && hasContentItems()) {
             itemView = LayoutInflater.from(parent.getContext()).inflate(
                     itemLayoutId, parent, false);
             // Question rows use the adapter itself as the click listener rather than a per-row
             // one.
             itemView.setOnClickListener(this);

        } else if(viewType == VIEW_TYPE_FEEDBACK) {
             itemView = LayoutInflater.from(parent.getContext()).inflate(
                     R.layout.mine_feedback_layout, parent, false);
             itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     NBSEventTraceEngine.onClickEventEnter(v, this);
                     homeView.onFeedbackClick();
                     NBSEventTraceEngine.onClickEventExit();
                 }
             });

         } else {
            // The empty View is built from the application Context, not from the parent's.
            itemView = new View(com.alsaria.android.foundation.framework.component.AppContextHolder.getInstance().getContext());
        }
        return ViewHolderForRecyclerView.create(itemView);
    }

    // 判断是否有猜你想问数据
    private boolean hasHeaderData() {
        // A null list and an empty list both count as having no popular data, which turns row 1
        // into an empty View.
        return  (headerData != null && headerData.size() > 0);
    }

    // 判断是否有常见问题数据
    private boolean hasContentItems() {
        // More than two entries are required because indices 0 to 2 line up with the fixed rows;
        // with four entries, only index 3 is shown as a question.
        return (data != null && data.size() > 2);
    }


    @Override
    public int getItemViewType(int position) {
        // Worked example with six data entries: 0 is search, 1 the popular pager, 2 the title, 3
        // to 5 questions and 6 feedback. The fixed positions are tested first, so with two entries
        // position 2 is still the title and never feedback.
        return position == 0 ? VIEW_TYPE_HOME_SEARCH : position == 1 ? VIEW_TYPE_POPULAR_QUESTION : position == 2 ? VIEW_TYPE_TITLE_NORMAL_QUESTION : position == data.size() ? VIEW_TYPE_FEEDBACK : VIEW_TYPE_NORMAL_QUESTION;
    }

    @Override
    public void bindHolder(ViewHolderForRecyclerView helper, final int position) {
        // Set on every bind because recycled views move between positions.
        helper.itemView.setTag(position);
        // 常见问题的描述项
        if (position < data.size() && position > 2 && hasContentItems()) {
            final NormalQuestionAnswerModel.NormalQuestionAnswerBean item = data.get(position);
            bindContentItem(helper, item, position);
            // 热门问题的列表项
        } else if (position == 1 && hasHeaderData()) {
            GridDotViewpager<PopularQuestionModel.PopularQuestionBean> headViewPager = (GridDotViewpager) helper.getView(R.id.grid_view_pager);
            // The pager is given four columns, the header list, the cell layout and a binder that
            // runs for each cell.
            headViewPager.setColumns(4);
            headViewPager.setData(headerData, headerLayoutId, new GridItemBinder<PopularQuestionModel.PopularQuestionBean>() {

                @Override
                public void bind(com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForGridPager helper, final PopularQuestionModel.PopularQuestionBean item) {
                    ImageView iv = (ImageView) helper.getView(R.id.iv_popular_question_img);
                    //加载网络图片进iv
                    ImageLoader2.displayImage(item.iconUrl, iv, R.drawable.comm_coverdefault_any);
                    helper.setText(R.id.tv_popular_question_title, item.name);

                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // Passes the clicked cell and its question to the listener from the
                            // constructor, with no null check.
                            headerClickListener.onItemClick(v, item);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                }
            });
        }
    }

    /**
     * Left empty: every row is bound in bindHolder, which this class overrides.
     */
    @Override
    public void convert(ViewHolderForRecyclerView helper, NormalQuestionAnswerModel.NormalQuestionAnswerBean item) {

    }

    /**
     * 绑定常见问题数据
     */
    public void bindContentItem(ViewHolderForRecyclerView helper, NormalQuestionAnswerModel.NormalQuestionAnswerBean item, int position) {
        TextView textView = (TextView) helper.getView(R.id.tv_question_title);
        textView.setText(item.question);

        // Hides the divider on the last question: with six entries, position 5 has no divider and
        // positions 3 and 4 show it.
        if (position >= data.size()-1) {
            helper.setVisible(R.id.divider_margin, false);
        } else {
            helper.setVisible(R.id.divider_margin, true);
        }
    }
}
