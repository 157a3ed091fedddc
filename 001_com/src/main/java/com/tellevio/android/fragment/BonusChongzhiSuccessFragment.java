/*
 * Shows one result line built from an amount passed in the fragment's arguments, and wires the
 * title bar and two buttons to listener objects that receive this fragment. Leaving through the
 * back key records an event, stores the shown line in shared preferences and finishes the host
 * activity.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

public class BonusChongzhiSuccessFragment extends LvmmBaseFragment{
	private TextView titleView;
	private Button goMainButton;
	private Button backButton;
	private String amount = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = (View) inflater.inflate(R.layout.bonus_cunkuan_chongzhi_succes, container, false);
		// Runs before initViews so that amount is set when the title text is built; a bundle
		// without "moneys" sets amount to null, which string concatenation prints as "null".
		readArguments();
		setupTitleBar();
		initViews(rootView);
		return rootView;
	}

	private void readArguments()
	{
		Bundle b = this.getArguments();
		if (b != null)
		{
			amount = b.getString("moneys");
			LogUtil.debug("充值金额： " + amount);
		}
	}
	
	private void setupTitleBar()
	{
		TopBarHelper topBar = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
		topBar.getTitleView().setText("充值成功");
		topBar.getRightButton().setVisibility(View.INVISIBLE);
		topBar.getLeftButton().setOnClickListener(new TitleBackListener(this));
	}
	
	private void initViews(View rootView){
		titleView = (TextView) rootView.findViewById(R.id.bonus_account_chongzhi_title);
		goMainButton = (Button) rootView.findViewById(R.id.bonus_account_chongzhi_gomainbtn);
		backButton = (Button) rootView.findViewById(R.id.bonus_account_chongzhi_backchongbtn);
		titleView.setText("恭喜你，成功充值￥" + amount + "至存款账户！");
		goMainButton.setOnClickListener(new GoMainClickListener(this));
		backButton.setOnClickListener(new BackChargeClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The repeat-count check acts only on the first event of a held back key; returning true
		// consumes it, so the superclass handler does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			saveAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Package-private, so the same-package listener classes given this fragment can call it and
	 * saveAndFinish.
	 */
	final void goToHomeTab()
	{
		AppInfoUtil.showMainTab(getActivity(), 4);
	}
	
	final void saveAndFinish()
	{
		StatisticsUtil.onEvent(getActivity(),"J066");
		// Reads titleView, so this works only after initViews has run; the stored value is the
		// whole trimmed sentence, not the bare amount.
		SharedPrefsUtil.putString(getActivity(), "paymoney", titleView.getText().toString().trim());
		getActivity().finish();
	}
}
