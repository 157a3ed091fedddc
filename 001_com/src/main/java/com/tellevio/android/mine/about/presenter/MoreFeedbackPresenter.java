/*
 * Fetches a captcha image URL and submits feedback through MoreFeedbackBizImpl, reporting to
 * IMoreFeedbackView. fetchImageCode stores the current session id in sessionId, and submitFeedback
 * sends that value, so it should follow fetchImageCode; before that call sessionId is null.
 */
package com.tellevio.android.mine.about.presenter;

import android.text.TextUtils;

import com.tellevio.android.mine.about.biz.MoreFeedbackBiz;
import com.tellevio.android.mine.about.biz.impl.MoreFeedbackBizImpl;
import com.tellevio.android.mine.about.ui.view.IMoreFeedbackView;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.network.UserInfoUtil;

import java.util.Date;

/**
 * 更多意见反馈Presenter
 */
public class MoreFeedbackPresenter {
    private MoreFeedbackBiz biz;
    IMoreFeedbackView view;
    String sessionId;

    public MoreFeedbackPresenter(IMoreFeedbackView view) {
        super();
        this.view = view;
        biz = new MoreFeedbackBizImpl();
    }

    /**
     * 获取验证码
     */
    public void fetchImageCode() {
        // A millisecond timestamp in the query makes each URL distinct; the trailing lvsessionid=
        // is completed with the session id below or handed unfinished to SessionListener.
        String url = ApiPaths.RequestType.MINE_FEEDBACK_IMG_CODE.getUrl() + "&version=1.0.0&" + new Date().getTime() + "&lvsessionid=";
        ResponseListener listener = new SessionListener(this, url);
        sessionId = UserInfoUtil.getSessionId(LvmmBaseApplication.getInstance());
        // With no stored session, a new one is requested and showing the image is left to
        // SessionListener; otherwise the image URL is shown at once.
        if (TextUtils.isEmpty(sessionId)) {
            biz.requestSession(listener);
        } else {
            view.showImageCode(url + UserInfoUtil.getSessionId(LvmmBaseApplication.getInstance()));
        }
    }

    public void submitFeedback(String content, String email, String imageCode) {
        ResponseListener listener = new SubmitListener(this);
        biz.submitSuggest(content, email, imageCode, sessionId, listener);
    }

}
