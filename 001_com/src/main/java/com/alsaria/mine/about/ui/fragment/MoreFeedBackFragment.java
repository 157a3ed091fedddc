/*
 * Collects a feedback message, an optional email address and an image captcha, checks them
 * locally, and passes them to a FeedBackPresenter for submission. onCreateView first inflates the
 * layout and wires the action bar, whose right button submits. It then creates the presenter,
 * gives it the activity as context, and asks it to load data. The presenter reports back through
 * the FeedBackView methods implemented here: it can show the captcha image, show or hide the
 * rights text, report success (which closes the activity), or report network and other errors as
 * toasts.
 */
package com.alsaria.mine.about.ui.fragment;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.mine.R;
import com.alsaria.mine.about.presenter.FeedBackPresenter;
import com.alsaria.mine.about.ui.view.FeedBackView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

/**
 * Description：意见反馈
 */
public class MoreFeedBackFragment extends LvmmBaseFragment implements FeedBackView {

    /**
     * Created in initPresenter after the views exist; submitFeedback relies on it being non-null.
     */
    FeedBackPresenter presenter;
    ImageView imgCodeView;
    ProgressBar imgCodeProgress;
    TextView rightsInfoView;
    private EditText opinionContent;
    private EditText emailEdit;

    private View rootView;
    private EditText imgCodeEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //页面打点监测
        CmViewTracker.track(getActivity(), CmViews.MINEFEEDBACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView runs before initPresenter so that the view fields are assigned before loadData
        // can lead to any presenter callback touching them.
        initView(inflater, container);
        initPresenter();

        return rootView;
    }

    private void initPresenter() {
        presenter = new FeedBackPresenter(this);
        presenter.setContext(getActivity());
        presenter.loadData();
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {

        // attachToRoot is false because the returned root is attached by the fragment framework,
        // not by the inflater.
        rootView = inflater.inflate(R.layout.more_feedback_layout, container, false);

        // The host activity is cast to LvmmBaseActivity, so this fragment only works inside an
        // activity of that type; any other host throws ClassCastException here.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.setup();
        actionBarView.getTitleView().setText("意见反馈");
        actionBarView.getRightButton().setText("提交");
        actionBarView.getRightButton().setOnClickListener(new SubmitClickListener(this));

        // 验证码
        imgCodeEdit = (EditText) rootView.findViewById(R.id.et_img_code);
        opinionContent = (EditText) rootView.findViewById(R.id.opinion_content);
        emailEdit = (EditText) rootView.findViewById(R.id.e_mail_edt);
        imgCodeView = (ImageView) rootView.findViewById(R.id.iv_img_code);
        imgCodeView.setOnClickListener(new ImgCodeClickListener(this));
        imgCodeProgress = (ProgressBar) rootView.findViewById(R.id.pg_img_code);
        // The progress indicator is visible as soon as the view is built, before any captcha image
        // has been displayed.
        imgCodeProgress.setVisibility(View.VISIBLE);

        rightsInfoView = (TextView) rootView.findViewById(R.id.tv_rights_info);
    }

    /**
     * Trims all three inputs and validates them in a fixed order: content, then email, then
     * captcha. The first failure shows a toast and returns without submitting. Email is optional:
     * an empty value passes, and only a non-empty value must satisfy StringUtils.isEmail. For
     * example, content "hi", email "" and code "ab12" pass to presenter.submit, while content "hi"
     * and email "abc" stop at the email toast.
     */
    final void submitFeedback() {
        String content = opinionContent.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String imgCode = imgCodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入反馈信息！", 0);
            return;
        }
        if (!TextUtils.isEmpty(email)&&!StringUtils.isEmail(email)) {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入正确的email！", 0);
            return;
        }

        if (TextUtils.isEmpty(imgCode)) {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入图形验证码", 0);
            return;
        }

        presenter.submit(content, email, imgCode);
        // The keyboard is hidden only after a submit is issued, so a failed validation leaves it
        // open for correction.
        DisplayUtils.hideKeyboard(getActivity());
    }

    @Override
    public void showImageCode(String imageUrl) {
        // Any exception thrown by ImageLoader.display is caught and printed, so a failed captcha
        // load does not crash the page; the load result goes to ImgCodeLoadCallback.
        try {
            ImageLoader.display(imageUrl, imgCodeView, new ImgCodeLoadCallback(this), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSuccess(String msg) {
        // The presenter's message is appended to the fixed thank-you text. Finishing the host
        // activity also removes this fragment.
        ToastUtil.showToast(getActivity(), R.drawable.face_success, "谢谢你！已成功提交反馈！" +msg, 0);
        getActivity().finish();
    }

    @Override
    public void showNetworkError() {
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, msg, 0);
    }

    @Override
    public void showRightsInfo(Spanned spanned) {
        // Posting defers the update to the rights view's message queue, and RightsInfoRunnable
        // carries the spanned text.
        rightsInfoView.post(new RightsInfoRunnable(this, spanned));
    }

    @Override
    public void hideRightsInfo() {
        // GONE removes the view from the layout, rather than leaving an empty gap.
        rightsInfoView.setVisibility(View.GONE);
    }
}
