package com.alsaria.mine.customer_service.ui.feedback;

import com.alsaria.mine.customer_service.bean.NextLevelQuestionModel;

import java.util.List;

/**
 * 下一级问题页面视图接口
 */
public interface NextLevelQuestionView {
    
    /**
     * 显示分组列表
     */
    void showGroups(List<NextLevelQuestionModel.Group> group, String questionName);
    
    /**
     * 显示问题列表
     */
    void showQuestions(List<NextLevelQuestionModel.Question> questionList, String questionName);
    
    /**
     * 显示错误信息
     */
    void showError(String errorMsg);
    
    /**
     * 显示加载更多失败
     */
    void showLoadMoreError(String errorMsg);

    /**
     * 隐藏加载中
     */
    void hideLoading();

}
