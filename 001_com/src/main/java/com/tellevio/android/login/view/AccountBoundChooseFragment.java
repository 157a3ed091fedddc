/*
 * Shows the avatar and name of a third-party account and lets the user choose how to continue
 * binding it. One option opens the common login screen. The other opens a mobile-binding screen
 * and passes it the same name and icon URL with tag 0. newInstance stores both values in the
 * argument bundle, and onCreate reads them into fields before onCreateView uses them. The title
 * bar's back button goes to the login screen, and the presenter is stored but never called here.
 */
package com.tellevio.android.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.login.ThirdAccountBoundContract;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;

/**
 * 第三方账号绑定-登录Fragment
 */

public class AccountBoundChooseFragment extends BaseFragment implements ThirdAccountBoundContract.IAccountBoundChooseView {
	ThirdAccountBoundContract.IAccountBoundChoosePresenter presenter;
	private BaseActivity activity = (BaseActivity) getActivity();
	private String accountName;
	private String iconUrl;


	/**
	 * 选择登录
	 * @return A new instance of fragment AccountBoundChooseFragment.
	 */
	public static AccountBoundChooseFragment newInstance(String name, String iconurl) {
		// The values travel in the argument bundle so that the framework can restore them when it
		// recreates the fragment; the keys "name" and "iconurl" must match the ones read in
		// onCreate.
		AccountBoundChooseFragment fragment = new AccountBoundChooseFragment();
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("iconurl", iconurl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments both fields stay null, so the name view shows nothing and the image
		// loader gets a null URL.
		if (getArguments() != null) {
			accountName = getArguments().getString("name");
			iconUrl = getArguments().getString("iconurl");
		}

        /**
         *
         *第三方账号绑定方式选择页
         **/
        EventTracker.trackPageView(getActivity(), CmViews.MINELOGIN_BINDING_GUIDEPAGES_PAV);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The title bar is built from getActivity() cast to BaseActivity, so the host activity
		// must be a BaseActivity.
		initTitleBar();

		View view = inflater.inflate(R.layout.fragment_accountbound_choose, container, false);
		ImageView ivHead = (ImageView) view.findViewById(R.id.thirdAccountHeadTextView);
		TextView tvName = (TextView) view.findViewById(R.id.thirdAccountNameTextView);

		view.findViewById(R.id.commonLoginButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click can arrive after the fragment has been detached, when getActivity()
				// returns null, so the intent is only built while attached.
				if (getActivity() != null) {
					getActivity().startActivity(new Intent(getActivity(), CommonLoginActivity.class));
				}
			}
		});

		view.findViewById(R.id.mobileLoginButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 手机绑定登录
				if (getActivity() != null) {
				Intent mobileIntent = new Intent(getActivity(), MobileBindActivity.class);
				// The mobile screen gets tag 0 plus the same name and icon URL that this fragment
				// received in its arguments.
				mobileIntent.putExtra("tag", 0);
				mobileIntent.putExtra("name", accountName);
				mobileIntent.putExtra("iconurl", iconUrl);
				startActivity(mobileIntent);
				}
			}
		});

		ImageLoader2.displayImage(iconUrl, ivHead, Integer.valueOf(R.drawable.avatar_default));
		tvName.setText(accountName);


		return view;
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
		titleBar.getLeftButton();
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back opens LoginActivity and then finishes the host, so the user lands on login
				// rather than on the activity below the host.
				if (getActivity() != null) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().finish();
				}
			}
		});
		TextView titleTextView = titleBar.getTitleView();
		titleTextView.setText("账号绑定");
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	@Override
	public void setPresenter(ThirdAccountBoundContract.IAccountBoundChoosePresenter presenter) {
		this.presenter = presenter;
	}
}
