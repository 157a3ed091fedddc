package com.tellevio.android.mine.about.biz;

import com.alsaria.base.http.ResponseListener;

/**
 * 更多反馈接口
 **/
public interface MoreFeedbackBiz {

    /**
     * 获取session(网络接口)
     * 
     * @param listener
     */
    public void requestSession(ResponseListener listener);

    /**
     * 提交意见
     * 
     * @param content
     * @param email
     * @param validateCode
     *            图片中的验证码
     * @param sessionId
     *            验证码对应的sessionID
     * @param listener
     */
    public void submitSuggest(String content, String email, String validateCode, String sessionId, ResponseListener listener);
}
