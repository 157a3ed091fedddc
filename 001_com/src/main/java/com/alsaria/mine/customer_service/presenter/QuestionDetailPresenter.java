/*
 * Fetches one question's answer by libId and flattens it into QuestionDetailModel rows for
 * QuestionListView, each tagged with a numeric contentType. The rows always follow a fixed order:
 * the question, its content URL and a blank row. If there are related questions, a header and one
 * row per related question come next. Four help rows end the list. refreshQuestionDetail sends the
 * user's useful or not-useful evaluation for a libId and passes null as its callback.
 */
package com.alsaria.mine.customer_service.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.customer_service.api.CustomerServiceQuestionApi;
import com.alsaria.mine.customer_service.bean.QuestionBean;
import com.alsaria.mine.customer_service.bean.QuestionDetailBean;
import com.alsaria.mine.customer_service.bean.QuestionDetailModel;
import com.alsaria.mine.customer_service.ui.feedback.QuestionListView;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailPresenter {

    private QuestionListView view;
    private CustomerServiceQuestionApi repository;

    public QuestionDetailPresenter(QuestionListView view) {
        this.view = view;
        repository = new CustomerServiceQuestionApi();
    }

    public void loadQuestionDetail(Context context, String libId) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body, unparsable JSON or missing data shows an error with an empty
                // message. A code other than 1 shows the server's message instead.
                if (TextUtils.isEmpty(response)) {
                    view.showError("");
                    return;
                }
                QuestionDetailBean detailBean = JsonUtils.fromJson(response, QuestionDetailBean.class);
                if (detailBean == null || detailBean.data == null) {
                    view.showError("");
                    return;
                }
                if (detailBean.getCode() == 1) {
                    view.showQuestionList(buildDetailModels(detailBean));
                } else {
                    view.showError(detailBean.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                view.showError("");
            }
        };
        repository.getQuestionDetail(context, libId, callback);
    }

    public void refreshQuestionDetail(Context context, String libId, boolean isUseful) {
        repository.evaluateQuestion(context, libId, isUseful, null);
    }

    /**
     * Returns null only when the bean or its data is missing. Otherwise it returns at least seven
     * rows: three detail rows and four help rows.
     */
    private List<QuestionDetailModel> buildDetailModels(QuestionDetailBean detailBean) {
        if (detailBean == null || detailBean.data == null) {
            return null;
        }
        List<QuestionDetailModel> questionDetailModels = new ArrayList<>();

        // Add question detail
        QuestionDetailModel detail = new QuestionDetailModel();
        // The first row carries the question text and its libId.
        detail.libId = detailBean.data.id;
        detail.content = detailBean.data.question;
        detail.contentType = 1048577;
        questionDetailModels.add(detail);

        detail = new QuestionDetailModel();
        // This row carries the content URL rather than text.
        detail.content = detailBean.data.contentURL;
        detail.contentType = 1048578;
        questionDetailModels.add(detail);

        detail = new QuestionDetailModel();
        detail.content = "";
        detail.contentType = 1048579;
        questionDetailModels.add(detail);

        // Add related questions
        if (detailBean.data.relations != null && detailBean.data.relations.size() > 0) {
            detail = new QuestionDetailModel();
            detail.content = "";
            detail.contentType = 1048580;
            questionDetailModels.add(detail);

            for (QuestionBean bean : detailBean.data.relations) {
                detail = new QuestionDetailModel();
                detail.content = bean.question;
                detail.libId = bean.libId;
                detail.targetId = bean.targetId;
                detail.contentType = 1048581;
                questionDetailModels.add(detail);
            }
        }
        //set last related question
        if (questionDetailModels.size() > 0 && 1048581 == questionDetailModels.get(questionDetailModels.size() - 1).contentType) {
            questionDetailModels.get(questionDetailModels.size() - 1).lastRelateQuestion = true;
        }

        // Add help entries
        detail = new QuestionDetailModel();
        // The first help row carries a fixed heading text. The three rows after it have empty
        // content and differ only by contentType.
        detail.content = "您可能还需要";
        detail.contentType = 1048582;
        questionDetailModels.add(detail);

        detail = new QuestionDetailModel();
        detail.content = "";
        detail.contentType = 1048583;
        questionDetailModels.add(detail);

        detail = new QuestionDetailModel();
        detail.content = "";
        detail.contentType = 1048584;
        questionDetailModels.add(detail);

        detail = new QuestionDetailModel();
        detail.content = "";
        detail.contentType = 1048585;
        questionDetailModels.add(detail);
        return questionDetailModels;
    }


}
