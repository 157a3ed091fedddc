/*
 * Renders a question detail screen as a RecyclerView list in which each row's contentType picks
 * both its layout and how it is bound: a title, an answer page in a WebView, like/dislike buttons,
 * section titles, related questions and several contact rows. getItemViewType hands contentType to
 * createItemViewHolder, which inflates the layout and, for contact rows, attaches the click action
 * once; bindData then fills the row on every bind. Binding the title row stores its libId, which
 * the feedback buttons later report through the QuestionListView listener, and one adapter-wide
 * flag lets feedback be sent only once. Row clicks open another question, the service screen, a
 * contact popup or the feedback screen.
 */
package com.alsaria.mine.customer_service.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alsaria.android.foundation.business.webview.WebSettingsHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.about.ui.activity.MoreFeedBackActivity;
import com.alsaria.mine.customer_service.bean.QuestionDetailModel;
import com.alsaria.mine.customer_service.launcher.QiyuServiceImpl;
import com.alsaria.mine.customer_service.ui.feedback.QuestionListView;
import com.alsaria.mine.customer_service.ui.activity.QuestionDetailActivity;
import com.alsaria.mine.customer_service.ui.adapter.base.CommonAdapterForRecycleView;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.alsaria.mine.customer_service.ui.widget.ContactPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 问题详情适配器
 */
public class QuestionDetailAdapter extends CommonAdapterForRecycleView<QuestionDetailModel> {

    /**
     * Receives the like/dislike choice together with questionLibId; it is called at most once per
     * adapter because of feedbackSent.
     */
    private QuestionListView feedbackListener;

    //内容类型
    private static final int TYPE_BASE = 0x100000;
    //问题标题
    static final int TYPE_QUESTION_TITLE = TYPE_BASE + 1;
    //问题答案
    static final int TYPE_ANSWER = TYPE_BASE + 2;
    //意见反馈 & 有帮助/无帮助
    static final int TYPE_FEEDBACK = TYPE_BASE + 3;
    //相关问题标题
    static final int TYPE_RELATED_QUESTIONS_TITLE = TYPE_BASE + 4;
    //相关问题
    static final int TYPE_RELATED_QUESTION = TYPE_BASE + 5;
    //联系方式标题
    static final int TYPE_CONTACT_TITLE = TYPE_BASE + 6;
    //联系方式
    static final int TYPE_CONTACT = TYPE_BASE + 7;
    //联系方式补充
    static final int TYPE_CONTACT_VIA = TYPE_BASE + 8;
    //联系方式补充（最后一条）
    static final int TYPE_CONTACT_VIA_LAST = TYPE_BASE + 9;

    /**
     * Set only when a title row is bound, so it holds the libId of the most recently bound title
     * row and stays null if no title row was bound before a feedback click.
     */
    private String questionLibId;

    /**
     * Used to start the feedback, question detail and service screens and to build the contact
     * popup.
     */
    private Context context;

    /**
     * Shared by every feedback row of this adapter; once true, later like/dislike taps do nothing,
     * even on rows bound again after scrolling.
     */
    private boolean      feedbackSent = false;

    /**
     * layoutResId goes to the base class, but createItemViewHolder is overridden here and picks
     * its own layouts from the view type.
     */
    public QuestionDetailAdapter(Context context, List<QuestionDetailModel> items, int layoutResId, QuestionListView feedbackListener) {
        super(items, layoutResId);
        this.context = context;
        this.feedbackListener = feedbackListener;
    }

    @Override
    public void bindData(ViewHolderForRecyclerView holder, QuestionDetailModel item) {

        // contentType is the same value getItemViewType returned, so each case matches the layout
        // inflated for it; each of the nine types has a case.
        switch (item.contentType) {
            case TYPE_QUESTION_TITLE:
                holder.setText(R.id.tv_question_title, item.content);
                questionLibId = item.libId;
                break;
            case TYPE_ANSWER:
                bindAnswerWebView(holder, item);
                break;
            case TYPE_FEEDBACK:
                bindFeedbackButtons(holder, item);
                break;
            case TYPE_RELATED_QUESTIONS_TITLE:
                holder.setText(R.id.tv_title, item.content);
                break;
            case TYPE_CONTACT_TITLE:
                holder.setText(R.id.tv_title, item.content);
                break;
            case TYPE_RELATED_QUESTION:
                bindRelatedQuestion(holder, item);
                break;
            case TYPE_CONTACT:
                bindContact(holder, item);
                break;
            case TYPE_CONTACT_VIA:
                bindContactVia(holder, item);
                break;
            case TYPE_CONTACT_VIA_LAST:
                bindLastContent(holder, item);
                break;
        }
    }

    private void bindContactVia(ViewHolderForRecyclerView holder, QuestionDetailModel item) {
        holder.setText(R.id.tv_content, item.content);
    }

    private void bindContact(ViewHolderForRecyclerView holder, QuestionDetailModel item) {
        holder.setText(R.id.tv_content, item.content);
    }

    /**
     * The last contact row hides its separator line; the other contact rows keep the layout's
     * default.
     */
    private void bindLastContent(ViewHolderForRecyclerView holder, QuestionDetailModel item) {
        holder.setText(R.id.tv_content, item.content);
        holder.findView(R.id.line).setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void bindAnswerWebView(ViewHolderForRecyclerView holder, QuestionDetailModel item) {
        // Settings and client are reapplied on every bind, and item.content is loaded as a URL,
        // not as HTML text.
        final WebView webView = (WebView) holder.findView(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        WebSettingsHelper.applyDefaults(webSettings);
        // Lets images in the answer page load over the network, whatever
        // WebSettingsHelper.applyDefaults set.
        webSettings.setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true keeps the WebView from following any link tapped inside the answer,
            // so the row keeps showing the answer page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //不允许跳转
                return true;
            }
        });
        // WebView timers are process-wide, so this resumes JavaScript, layout and parsing timers
        // for every WebView in the app, not just this one.
        webView.resumeTimers();

        SensorsDataAutoTrackHelper.loadUrl(webView, item.content);
    }

    private void bindRelatedQuestion(ViewHolderForRecyclerView holder, final QuestionDetailModel item) {
        holder.setText(R.id.tv_content, item.content);
        // Both branches set the line explicitly because a reused holder may still carry the
        // visibility set for an earlier row.
        if (item.lastRelateQuestion) {
            //是最后一个相关问题的话，底线隐藏
            holder.findView(R.id.line).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.line).setVisibility(View.VISIBLE);
        }

        //设置点击事件，打开下一个问题详情
        holder.findView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openRelatedQuestion(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindFeedbackButtons(ViewHolderForRecyclerView holder, final QuestionDetailModel item) {
        final ImageView ivLike = (ImageView) holder.findView(R.id.iv_like);
        final ImageView ivDontLike = (ImageView) holder.findView(R.id.iv_dont_like);

        // One listener serves both buttons and tells them apart by view id: any id other than
        // iv_like counts as a dislike.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v.getId() == R.id.iv_like) {
                    submitFeedback(true);
                }else{
                    submitFeedback(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            private void submitFeedback(boolean isLike) {
                if(feedbackSent){//已经提交了一次反馈
                    return;
                }
                // Only the tapped button switches to its checked image, and the listener gets
                // questionLibId with true for like or false for dislike; feedbackSent is set
                // afterwards, so any later tap on either button returns early.
                if(isLike){
                    ivLike.setImageResource(R.drawable.like_check);
                    feedbackListener.showLoadingState(questionLibId, true);
                }else{
                    ivDontLike.setImageResource(R.drawable.dont_like_check);
                    feedbackListener.showLoadingState(questionLibId, false);
                }
                feedbackSent = true;
            }
        };

        ivLike.setOnClickListener(clickListener);
        ivDontLike.setOnClickListener(clickListener);

    }

    /**
     * Overrides the base class, so the footer type 1 is never returned here; each position reports
     * its model's contentType.
     */
    @Override
    public int getItemViewType(int position) {
        //根据position的内容类型类决定viewType
        return items.get(position).contentType;
    }

    /**
     * Overrides the base version without calling it, so these holders stay recyclable and the base
     * class never attaches its whole-row click listener; a listener set through
     * setItemClickListener is not called for rows of this adapter.
     */
    @Override
    public ViewHolderForRecyclerView createItemViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        switch (viewType) {
            case TYPE_QUESTION_TITLE:
                itemView = inflater.
                        inflate(R.layout.question_detail_item_question_title, parent, false);
                break;
            case TYPE_ANSWER:
                itemView = inflater.
                        inflate(R.layout.question_detail_item_question_answer, parent, false);
                break;
            case TYPE_FEEDBACK:
                itemView = inflater.
                        inflate(R.layout.question_detail_item_button, parent, false);
                break;
            case TYPE_RELATED_QUESTIONS_TITLE:
                itemView = inflater.
                        inflate(R.layout.question_detail_item_title, parent, false);
                break;
            case TYPE_CONTACT_TITLE:
                itemView = inflater.
                        inflate(R.layout.question_detail_item_title, parent, false);
                break;
            case TYPE_RELATED_QUESTION:
                itemView = inflater.
                        inflate(R.layout.question_detail_item_content, parent, false);
                break;
            case TYPE_CONTACT:
                itemView = inflater.
                        inflate(R.layout.question_detail_item_content, parent, false);
                // The action is fixed when the view is created and does not depend on the bound
                // item, so every contact row opens the same service screen.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        openServiceHome();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case TYPE_CONTACT_VIA:
                itemView = inflater.
                        inflate(R.layout.question_detail_item_content, parent, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The popup is anchored to the RecyclerView passed in as parent, not to
                        // the tapped row.
                        showContactPopup(parent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case TYPE_CONTACT_VIA_LAST:
                itemView = inflater.
                        inflate(R.layout.question_detail_item_content, parent, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        openFeedback();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                break;
            // Any contentType outside the nine types fails here with the offending value, so an
            // unknown row crashes at layout time instead of showing blank.
            default:
                throw new IllegalArgumentException("数据中包含一个未知数据类型 ："+ viewType);
        }

        return  ViewHolderForRecyclerView.of(itemView);
    }

    private void openFeedback() {
        Intent intent = new Intent(context, MoreFeedBackActivity.class);
        context.startActivity(intent);
    }

    private void showContactPopup(View parent) {
        ContactPopupWindow popupWindow = new ContactPopupWindow(context);
        popupWindow.show(parent);
    }

    private void openServiceHome() {
        QiyuServiceImpl.openService(context);
    }

    private void openRelatedQuestion(QuestionDetailModel item) {
        // Nothing opens when the item has no libId; otherwise a new QuestionDetailActivity starts
        // with the item's targetId under the question_lib_id extra.
        if (!TextUtils.isEmpty(item.libId)) {
            Intent intent = new Intent(context, QuestionDetailActivity.class);
            intent.putExtra("question_lib_id", item.targetId);
            context.startActivity(intent);
        }
    }

}
