/*
 * Loads the entries under a parent question node and tells NextLevelQuestionView which of four
 * outcomes applies: sub-groups, questions, an empty group or an error. loadNextLevelQuestions
 * shows loading first. The CustomerServiceQuestionApi callback then picks the outcome from the
 * parsed NextLevelQuestionModel.
 */
package com.alsaria.mine.customer_service.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.customer_service.api.CustomerServiceQuestionApi;
import com.alsaria.mine.customer_service.bean.NextLevelQuestionModel;
import com.alsaria.mine.customer_service.ui.feedback.NextLevelQuestionView;

public class NextLevelPresenter {

    private NextLevelQuestionView view;
    private CustomerServiceQuestionApi repository;

    public NextLevelPresenter(NextLevelQuestionView nextLevelQuestionView) {
        this.view = nextLevelQuestionView;
        repository = new CustomerServiceQuestionApi();
    }

    public void loadNextLevelQuestions(Context context, String parentId) {
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    view.showError(null);
                    return;
                }
                NextLevelQuestionModel nextLevelQuestionModel = JsonUtils.fromJson(response, NextLevelQuestionModel.class);
                // A result counts only if it parses, has code 1 and has non-null data. Otherwise,
                // as with an empty body or a failed request, the view shows an error with no
                // message.
                if (nextLevelQuestionModel == null || nextLevelQuestionModel.getCode() != 1 || nextLevelQuestionModel.data == null) {
                    view.showError(null);
                    return;
                }
                NextLevelQuestionModel.NextLevelQuestionBean bean = nextLevelQuestionModel.data;
                // Groups take priority: if both lists are non-empty, only the groups are shown.
                if (bean.groupList != null && bean.groupList.size() > 0) {
                    view.showGroups(bean.groupList, bean.groupName);
                } else if (bean.libList != null && bean.libList.size() > 0) {
                    view.showQuestions(bean.libList, bean.groupName);
                } else {
                    // If both lists are absent, the view shows an error. If at least one list is
                    // present but empty, the group exists and has no content.
                    if (bean.groupList == null && bean.libList == null) {
                        view.showError(null);
                    } else {
                        view.showEmptyGroup("" + bean.groupName + "");
                    }

                }

            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                view.showError(null);
            }
        };
        view.showLoading();
        repository.getNextLevelQuestions(context, parentId, callback);
    }
}
