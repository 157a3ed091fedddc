/*
 * Shows the change-email screen. onCreateView inflates the layout, keeps a reference to the mail
 * text view and sets up a title bar with a title and a right-hand text label.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TitleBar;

public class ModifyMailFragment extends LvmmBaseFragment {
	private TextView mailText;

	public ModifyMailFragment() {
		super();
		// Load-time hook: reference AntilazyLoad when the class verifier hack is on
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.modify_mail_fragment, container, false);
		bindViews(view);
		initTitleBar();
		return view;
	}

	private void bindViews(View parentView) {
		mailText=(TextView) parentView.findViewById(R.id.txtMail);
	}
	
	private void initTitleBar() {
		// The host activity must be an LvmmBaseActivity, or this cast throws ClassCastException.
		// Unlike the other two screens, this one labels the right-hand text view instead of hiding
		// the right button.
		TitleBar titleBar = new TitleBar((LvmmBaseActivity) getActivity(), true);
		titleBar.init();
		titleBar.getTitleView().setText("更改邮箱");
		titleBar.getRightTextView().setText("保存");
	}
}
