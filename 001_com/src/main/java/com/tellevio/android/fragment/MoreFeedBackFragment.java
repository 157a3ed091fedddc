/*
 * Collects feedback text and an email address and reports the outcome of submitting them. The
 * submit button in the title bar is handled by a separate listener; handleFeedbackResponse parses
 * the server reply, and requestFailure reports network or local errors.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tellevio.android.R;
import com.tellevio.android.model.MineFeedback;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TitleBar;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.ToastUtil;

public class MoreFeedBackFragment extends BaseFragment {

	EditText opinionEdit;
	EditText emailEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker.trackView(getActivity(), CmViews.MINEFEEDBACK);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_feedback_layout, container, false);
		TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
		titleBar.init();
		titleBar.getTitleView().setText("意见反馈");
		titleBar.getRightButton().setText("提交");
		titleBar.getRightButton().setOnClickListener(new FeedbackSubmitListener(this));

		opinionEdit = (EditText) view.findViewById(R.id.opinion_content);
		emailEdit = (EditText) view.findViewById(R.id.e_mail_edt);
		return view;
	}

	/**
	 * 处理提交反馈的结果
	 * 
	 * @param response
	 */
	public void handleFeedbackResponse(String response) {
		// Success is the string code "1"; a null parse result or any other code shows the failure
		// toast and leaves the screen open so the text can be submitted again.
		MineFeedback reponseModel = (MineFeedback) JsonUtil.fromJson(response,  MineFeedback.class);
		if (null != reponseModel && "1".equals(reponseModel.code)) {
			ToastUtil.showToast(getActivity(), R.drawable.face_success, "谢谢你！已成功提交反馈！"+ reponseModel.message, 0);
			// The hosting activity closes only after a successful submission, with the server
			// message appended to the thank-you toast.
			getActivity().finish();
		} else {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "提交意见反馈失败！", 0);
		}
	}
	
	/**
	 * 网络或者本机异常
	 * 
	 * @param e
	 */
	public void requestFailure(Throwable e) {
		ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
		e.printStackTrace();
	}
}
