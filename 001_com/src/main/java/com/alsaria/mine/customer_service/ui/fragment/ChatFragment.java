/*
 * Runs an in-app customer-service chat screen. afterCreate reads arguments, builds the message
 * list and input, then starts a ChatPresenter that reports back through the ChatView callbacks.
 * Sent and received messages both go through updateChatList into one list shared with the adapter,
 * and a message gets a time header when the list is empty or the gap exceeds five minutes.
 * welcomeDone sends an optional preset question. Once anything has been sent, back press opens a
 * satisfaction survey, and dismissing the survey or its reason dialog finishes the host activity.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.router.RouteNavigator;
import com.alsaria.android.foundation.business.SessionManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.CmStatistic;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.util.LogUtil;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.ChatMessageModel;
import com.alsaria.mine.customer_service.presenter.ChatPresenter;
import com.alsaria.mine.customer_service.ui.ChatMessageReceiver;
import com.alsaria.mine.customer_service.ui.view.ChatView;
import com.alsaria.mine.customer_service.ui.adapter.ChatMessageAdapter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天
 *
 */
@Deprecated
public class ChatFragment extends CustomerServiceBaseFragment implements View.OnClickListener, ChatView, ChatMessageReceiver {

    public static final String TAG = "ChatFragment";
    /**
     * Five minutes in milliseconds (300,000), compared with the gap since the last message's
     * createTime.
     */
    private static final int TIME = 5 * 60 * 1000;
    /**
     * Matched in onActivityResult to spot a returning login screen.
     */
    private static final int LOGIN_REQUEST_CODE = 4112;

    private EditText mMessageContentEt;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * The adapter holds this same list; it is only appended to in updateChatList, which notifies
     * the adapter after each add.
     */
    private List<ChatMessageModel> mChatMessages = new ArrayList<>();
    private ChatMessageAdapter mAdapter;
    private ChatPresenter mPresenter;//收发消息
    /**
     * Sent along with every question the presenter forwards.
     */
    private String mPopularQuestionCode;
    /**
     * Sent automatically once the presenter reports welcomeDone; empty or missing means nothing is
     * sent.
     */
    private String mDefaultQuestion;
    private String mTitle;

    /**
     * Set on the first sent message, including the preset question, and never cleared here; it
     * decides whether back press shows the survey.
     */
    private boolean isSendMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.cs_fragment_chat;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initView uses mContext, and the presenter started in initData may call
        // receiveMsg, which needs mAdapter already created.
        mContext = getActivity();
        initParm();
        initView(savedInstanceState);
        initData();
        CmStatistic.sendPageView(mContext, CmViews.CUSTOMER_SERVICE_PAV, null, null, "OtherPath", "Online", new Object[]{"在线客服"});
    }

    private void initParm() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPopularQuestionCode = bundle.getString("key_popular_question_code");
            mDefaultQuestion = bundle.getString("question");
            mTitle = bundle.getString("title");
        }

        // A missing or empty title argument falls back to the default title.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "联系客服";
        }

    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        // The host activity must be an LvmmBaseActivity, or this cast throws.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) mContext, true);
        actionBarView.setup();
        actionBarView.getTitleView().setText("智能客服");
        actionBarView.getRightView().setVisibility(View.INVISIBLE);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ChatMessageAdapter(mChatMessages, mContext, this, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (mChatMessages.size() > 0)
            smoothScrollToBottom();

        mMessageContentEt = (EditText) mRootView.findViewById(R.id.et_message);
        mMessageContentEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatMessages.size() > 0)
                    smoothScrollToBottom();

            }
        });

        // This replaces the anonymous listener just set. Input clicks go to onClick, which posts a
        // scroll to the newest message 100 ms later.
        mMessageContentEt.setOnClickListener(this);

        mRootView.findViewById(R.id.btn_chat_send).setOnClickListener(this);
    }


    private void initData() {
        // The presenter gets this fragment as its ChatView, so receiveMsg, gotoLogin and
        // welcomeDone arrive here after start.
        mPresenter = new ChatPresenter(this);
        mPresenter.start(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        mStatisticsPresenter.sendStatistics("forward", "op", "", "");
    }

    @Override
    public void receiveMsg(ChatMessageModel messageModel) {

        // The gap is checked before the add, so it compares against the previous last message.
        if (handleTime()) {
            messageModel.isTimeVisible = true;
        }
        updateChatList(messageModel);
    }

    public boolean isSendMsg() {
        return isSendMsg;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_chat_send) {
            sendMsg();
        } else if (id == R.id.et_message) {
            //显示最新记录
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollToBottom();
                }
            }, 100);
        }
    }

    /**
     * Set by a reason click before that dialog is dismissed, so its dismiss listener does not
     * submit a second, empty reason.
     */
    boolean isClick = false;

    @Override
    public void sendMsg(String msgContent, String msgType) {
        // Shows the message locally as "message_send" with the current time before the presenter
        // sends it. Empty text is dropped before anything changes.
        if (TextUtils.isEmpty(msgContent))
            return;
        ChatMessageModel model = new ChatMessageModel();
        model.messageContent = msgContent;
        model.messageType = "message_send";
        model.createTime = System.currentTimeMillis();
        if (handleTime()) {
            model.isTimeVisible = true;
        }
        updateChatList(model);
        isSendMsg = true;
        mPresenter.sendQuestion(msgContent, mPopularQuestionCode, msgType);
    }

    @Override
    public void gotoLogin() {
        // The result comes back to onActivityResult under LOGIN_REQUEST_CODE.
        RouteNavigator.navigateForResult(this, "account/LoginActivity", new Intent(), LOGIN_REQUEST_CODE);
    }

    @Override
    public void welcomeDone() {
        // Passes a null msgType, as typed messages do.
        if (!TextUtils.isEmpty(mDefaultQuestion))
            sendMsg(mDefaultQuestion, null);
    }

    private void sendMsg() {
        // Whitespace-only input is dropped, and then the field is not cleared.
        String msgContent = mMessageContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(msgContent))
            return;
        sendMsg(msgContent, null);
        // 发送消息之后清空输入框
        mMessageContentEt.setText("");
        // The statistics event carries the trimmed message text.
        mStatisticsPresenter.sendStatistics("click", "op", "aq", msgContent);
    }

    /**
     * 更新聊天列表的item
     *
     * @param model
     */
    private void updateChatList(ChatMessageModel model) {
        if (model == null)
            return;
        mChatMessages.add(model);
        mAdapter.notifyDataSetChanged();
        smoothScrollToBottom();
    }

    /**
     * Returns true for an empty list. For one or more messages, it
     * returns true only when the last message is older than TIME. Example: last createTime
     * 1,000,000 ms and now 1,400,000 gives 400,000 > 300,000, so true.
     */
    private boolean handleTime() {
        int size = mChatMessages.size();
        if (size > 0) {
            if ((System.currentTimeMillis() - mChatMessages.get(size - 1).createTime) > TIME) {
                return true;
            }
        } else if (size == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes back, so the survey's dismiss listener finishes the activity
        // instead.
        if (isSendMsg()) {
            showSatisfactionSurveyDialog();
            return true;
        }
        return false;
    }

    private void showSatisfactionSurveyDialog() {
        // Satisfy and normal submit and then dismiss. Dismissal fires the listener set below,
        // which finishes the activity.
        final AppCompatDialog dialog = new AppCompatDialog(mContext, R.style.mine_cs_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.satisfication_survey_dialog, null);
        view.findViewById(R.id.btn_satisfy).setOnClickListener(new SatisfactionClickListener("satisfy", dialog));
        view.findViewById(R.id.btn_normal).setOnClickListener(new SatisfactionClickListener("normal", dialog));
        view.findViewById(R.id.btn_unsatisfy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With reasons disabled or none loaded, the answer is submitted at once. Otherwise
                // the survey's dismiss listener is cleared before it is dismissed, so it does not
                // finish the activity before a reason is chosen.
                if (!mPresenter.isReasonEnabled() || mPresenter.getReasonList().size() <= 0) {
                    submitSatisfactionSurvey("unsatisfy");
                    dismissDialog(dialog);
                } else {
                    showReasonDialog("unsatisfy");
                    // Clearing the listener must come before dismissDialog, or the dismissal would
                    // finish the activity under the reason dialog.
                    dialog.setOnDismissListener(null);
                    dismissDialog(dialog);
                }
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.dialog_anim_style);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        // Finishes the activity on any dismissal, so every way of closing the survey ends the
        // screen unless the listener was cleared first.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });
        dialog.show();
    }

    private void submitSatisfactionSurvey(String feedback) {
        mStatisticsPresenter.submitSatisfaction(feedback);
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showReasonDialog(final String feedback) {
        // Adds one TextView per reason, in list order. Each click submits that row's trimmed text
        // as the reason.
        final AppCompatDialog dialog = new AppCompatDialog(mContext, R.style.mine_cs_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.reason_dialog, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.reason_parent_layout);
        List<String> reasonList = mPresenter.getReasonList();
        int size = reasonList.size();
        for (int i = 0; i < size; i++) {
            final TextView itemView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_reason_layout, linearLayout, false);
            itemView.setText(reasonList.get(i));
            itemView.setOnClickListener(new ReasonClickListener(feedback, itemView.getText().toString().trim(), dialog));
            linearLayout.addView(itemView);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.dialog_anim_style);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismissal without a reason click still submits the feedback, with an empty
                // reason, before finishing.
                if (!isClick) {
                    submitReason(feedback, "");
                }
                getActivity().finish();
            }
        });
        dialog.show();
    }

    /**
     * Always returns true; no caller here uses the result.
     */
    private boolean submitReason(String feedBack, String reasons) {
        mStatisticsPresenter.submitReason(feedBack, reasons);
        return true;
    }

    private void smoothScrollToBottom() {
        // Nothing to scroll to before views exist or while the list is empty.
        if (mRecyclerView == null || mChatMessages == null || mChatMessages.size() <= 0)
            return;
        mRecyclerView.scrollToPosition(mChatMessages.size() - 1);//滚动到位置 size - 1
        LogUtil.d("Tag", "mChatMessages.size():" + mChatMessages.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login success is judged by the session, not resultCode. Still logged out after the login
        // screen ends the chat, and super is skipped.
        if (requestCode == LOGIN_REQUEST_CODE && !SessionManager.isLogin(mContext)) {
            //取消登录
            getActivity().finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @NBSInstrumented
    private class ReasonClickListener implements View.OnClickListener {

        private String feedback;
        private String reason;
        private Dialog dialog;

        private ReasonClickListener(String feedback, String reason, Dialog dialog) {
            this.feedback = feedback;
            this.reason = reason;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // isClick must be set before the dismiss so the dismiss listener sees it and skips the
            // empty-reason submit.
            isClick = true;
            submitReason(feedback, reason);
            dismissDialog(dialog);
        }
    }

    @NBSInstrumented
    private class SatisfactionClickListener implements View.OnClickListener {

        private String mFeedback;
        private Dialog mDialog;

        private SatisfactionClickListener(String feedback, Dialog dialog) {
            mFeedback = feedback;
            mDialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Submits before dismissing; the dismissal then finishes the activity through the
            // survey's dismiss listener.
            submitSatisfactionSurvey(mFeedback);
            dismissDialog(mDialog);
        }
    }
}
