/*
 * Collects user feedback with an optional email and an image verification code, acting as the view
 * half of a presenter pairing. onCreateView creates a MoreFeedbackPresenter bound to this
 * fragment, builds the form, then asks the presenter for a code image. The presenter answers
 * through the IMoreFeedbackView callbacks to show the image, a success toast or a network error.
 * submitFeedback validates the three inputs and forwards them to the same presenter.
 */
package com.tellevio.android.mine.about.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tellevio.android.R;
import com.tellevio.android.mine.about.presenter.MoreFeedbackPresenter;
import com.tellevio.android.mine.about.ui.view.IMoreFeedbackView;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

/**
 * 意见反馈界面：只负责呈现UI
 *
 */
public class MoreFeedBackFragment extends LvmmBaseFragment implements IMoreFeedbackView {

    /**
     * Inflated form returned from onCreateView; every input and code view below is looked up
     * inside it.
     */
    private View rootView;
    MoreFeedbackPresenter presenter;
    private EditText imageCodeInput;
    private EditText opinionContent;
    private EditText emailInput;
    ImageView imageCodeView;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //统计
        EventTracker.trackView(getActivity(), CmViews.MINEFEEDBACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must exist before initView, which calls fetchImageCode on it.
        initPresenter();
        initView(inflater, container);
        return rootView;
    }

    private void initPresenter() {
        presenter = new MoreFeedbackPresenter(this);
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.more_feedback_layout, container, false);
        TopBarHelper helper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
        helper.getBackView();
        helper.getTitleView().setText("意见反馈");
        helper.getRightButton().setText("提交");
        // The title bar's right button acts as the submit action, through a listener that is
        // handed this fragment.
        helper.getRightButton().setOnClickListener(new SubmitClickListener(this));
        imageCodeInput = (EditText) rootView.findViewById(R.id.et_img_code);
        opinionContent = (EditText) rootView.findViewById(R.id.opinion_content);
        emailInput = (EditText) rootView.findViewById(R.id.e_mail_edt);

        imageCodeView = (ImageView) rootView.findViewById(R.id.iv_img_code);
        imageCodeView.setOnClickListener(new ImageCodeClickListener(this));
        progressBar = (ProgressBar) rootView.findViewById(R.id.pg_img_code);
        // The code image is requested as soon as the form is built, and the progress bar is shown
        // alongside the request.
        presenter.fetchImageCode();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Inputs are trimmed, so whitespace-only fields count as empty. Checks stop at the first
     * failure with a toast: empty content, then a non-empty email that StringUtils.isEmail
     * rejects, then an empty code. For example, content "slow app", email "" and code "a1b2" pass,
     * since a blank email is allowed.
     */
    final void submitFeedback() {
        String content = opinionContent.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String imgCode = imageCodeInput.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(LvmmBaseApplication.getAppContext(), R.drawable.face_fail, "请输入反馈信息！", 0);
            return;
        } else if (!TextUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
            ToastUtil.showToast(LvmmBaseApplication.getAppContext(), R.drawable.face_fail, "请输入正确的email！", 0);
            return;
        } else if (TextUtils.isEmpty(imgCode)) {
            ToastUtil.showToast(LvmmBaseApplication.getAppContext(), R.drawable.face_fail, "请输入图形验证码", 0);
            return;
        }
        presenter.submitFeedback(content, email, imgCode);
        // The keyboard is hidden only after a valid submission; a failed check leaves it open for
        // correction.
        DisplayUtils.hideKeyboard(getActivity());
    }

    @Override
    public void showImageCode(String url) {
        // Any exception from the image loader is printed rather than passed to the caller.
        try {
            ImageLoader.displayImage(url, imageCodeView, new ImageCodeLoadListener(this), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSubmitSuccess(String message) {
        // The presenter's message is appended to the fixed thanks text, then the host activity is
        // closed, ending the feedback flow.
        ToastUtil.showToast(getActivity(), R.drawable.face_success, "谢谢你！已成功提交反馈！" + message, 0);
        getActivity().finish();
    }

    @Override
    public void showNetworkError() {
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }
}
