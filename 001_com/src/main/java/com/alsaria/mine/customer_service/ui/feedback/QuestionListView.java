/*
 * Callbacks a question list screen implements to receive loaded questions, a loading-state label
 * with its flag, and errors.
 */
package com.alsaria.mine.customer_service.ui.feedback;

import com.alsaria.mine.customer_service.bean.QuestionDetailModel;

import java.util.List;

public interface QuestionListView {
    void showQuestionList(List<QuestionDetailModel> data);

    void showLoadingState(String loadingState , boolean loading);

    void showError(String errorMsg);
}
