/*
 * Shows the travel settings screen and its login-dependent controls. onCreate records a page view
 * and builds the top bar. onCreateView inflates the layout, wires the views, then sets the toggle
 * state from the login status. Each time the fragment resumes, it checks again whether
 * notifications are enabled and shows or hides the notification prompt views to match. Button
 * clicks and toggle changes are handed to separate listener and runnable classes, each built with
 * this fragment.
 */
package com.tellevio.android.travel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tellevio.android.R;
import com.tellevio.android.travel.utils.NotificationTool;
import com.alsaria.account.login.LoginManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.user.session.UserSession;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TopBarHelper;

public class SettingFragment extends LvmmBaseFragment {

	private View notificationSetView;
	private View dividingLineView;
	private View weiboDividingLineView;


	private TextView settingTipView;
	private TextView go2SettingView;

	ToggleButton slipToggle;
	public SettingFragment() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventTracker.trackPageView(getActivity(), CmViews.TRAVELSETTINGFRAG);
		// setupToolBar casts the host to LvmmBaseActivity, so this fragment must be attached to
		// one or creation fails with a ClassCastException.
		setupToolBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting_layout, container, false);
		initViews(view);
		// This must run after initViews, because it uses slipToggle and relies on LoginManager
		// having been initialised there.
		refreshSlipState();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The check repeats on every resume, so a change made in system settings while away shows
		// up when the user comes back.
		updateViewVisibility();
	}

	private void initViews(View v) {
		slipToggle = (ToggleButton) v.findViewById(R.id.slipBtn);
		notificationSetView = (View) v.findViewById(R.id.notificationSet);
		settingTipView = (TextView) v.findViewById(R.id.settingTip);
		go2SettingView = (TextView) v.findViewById(R.id.go2Setting);
		dividingLineView = v.findViewById(R.id.dividingLine);
		weiboDividingLineView = v.findViewById(R.id.weiboDividingLine);
		LoginManager.getInstance().init(getActivity());
		OnOffListener();
		// When nobody is logged in, the logout entry and its divider line are hidden, but the
		// click listener below is still attached to the entry.
		if(!UserSession.isLoggedIn(getActivity())){
			v.findViewById(R.id.txtSetLoginOut).setVisibility(View.GONE);
			v.findViewById(R.id.vLine).setVisibility(View.GONE);
		}
		v.findViewById(R.id.txtSetLoginOut).setOnClickListener(new LoginOutClickListener(this));
		go2SettingView.setOnClickListener(new Go2SettingClickListener(this));
	}

	private void updateViewVisibility() {
		boolean enable = NotificationTool.isNotificationEnabled(getActivity());
		// All four views use the same flag: when notifications are enabled the prompt, tip and
		// both dividers are hidden, and otherwise all four are shown.
		notificationSetView.setVisibility(enable ? View.GONE : View.VISIBLE);
		settingTipView.setVisibility(enable ? View.GONE : View.VISIBLE);
		weiboDividingLineView.setVisibility(enable ? View.GONE : View.VISIBLE);
		dividingLineView.setVisibility(enable ? View.GONE : View.VISIBLE);
	}


	/**
	 * 设置toolbar
	 */
	private void setupToolBar() {
		final TopBarHelper helper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
		helper.getBackView().setOnClickListener(new BackClickListener(this));
		helper.getTitleView().setText(getResources().getString(R.string.mine_setting));
		helper.getRightView().setVisibility(View.INVISIBLE);
	}

	public void refreshSlipState() {
		if (LoginManager.getInstance().isLogin()) {
			// Posting to the toggle puts the runnable on the UI thread's queue, so it runs after
			// onCreateView returns rather than during inflation.
			slipToggle.post(new ShowSlipRunnable(this));
		} else {
			slipToggle.post(new HideSlipRunnable(this));
		}

	}

	private void OnOffListener() {
		slipToggle.setOnCheckedChangeListener(new SlipCheckedListener(this));
	}
}
