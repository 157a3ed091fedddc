/*
 * Response body for a feedback submission; FeedbackPresenter treats a code of "1" as success and
 * reads message for the toast.
 */
package com.alsaria.mine.about.bean;

import java.io.Serializable;

/**
 * 我的反馈提交请求返回
 */
public class MineFeedback implements Serializable {
    private static final long serialVersionUID = -2936033475229072214L;
    public String code;//返回1是提交成功，其他为失败
    public String message;//如果提交成功则提供提交中文提示
    public String errorMessage;
}
