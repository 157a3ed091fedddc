/*
 * Fetches one set of bonus-account records through a loading layout and shows them in a list.
 * onCreate logs a page view and sets up the host activity's top bar. onCreateView inflates the
 * page, nests a second layout holding the list and an empty panel inside the loading layout's
 * content area, then starts the request. requestFinished and requestFailure take the outcome and
 * choose between the filled list, the empty panel and the loading layout's own empty message.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.adapter.BonusAccountPublicAdapter;
import com.tellevio.android.model.BonusAccountPublicModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class BonusAccountZhichuFragment extends LvmmBaseFragment{
	private ListView listView;
	private LinearLayout noMoneyLayout;
	private LayoutInflater inflater;
	private LinearLayout contentLayout;
	private LoadingLayout1 loadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		EventTracker.trackView(getActivity(), CmViews.MINEBONUSACCOUNTZHICHU);
		setupTitleBar();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because initListView inflates its layout with it.
		this.inflater = inflater;
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.bonus_account_zhichu, container, false);
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.bonus_account_zhichu_loading_layout);
		contentLayout = (LinearLayout) loadingLayout.findViewById(R.id.bonus_include_layout_zhichu);
		// Must run after loadingLayout and contentLayout are assigned above, since it adds into
		// contentLayout and loadData calls request on loadingLayout.
		initListView();
		loadData();
		return rootView;
	}
	
	private void setupTitleBar()
	{
		TopBarHelper topBar = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
		topBar.getLeftButton();
		topBar.getTitleView().setText("支出记录");
		topBar.getRightButton().setVisibility(View.INVISIBLE);
	}
	
	private void initListView(){
		// This local variable shadows the field; it is inflated with no parent and then appended
		// as a child of the field's container below.
		LinearLayout contentLayout = (LinearLayout) inflater.inflate(R.layout.bonus_account_zhichu_jilu, null);
		listView = (ListView) contentLayout.findViewById(R.id.bonus_account_zhichu_jilu_listview);
		noMoneyLayout = (LinearLayout) contentLayout.findViewById(R.id.bonus_account_zhichu_jilu_nomoney_layout);
		this.contentLayout.addView(contentLayout);
	}
	
	private void loadData(){
		loadingLayout.request(ApiPaths.RequestType.MINE_BONUS_ACCOUNTS_ZHICHUINFO,null,new ZhichuRequestListener(this));
	}

	/**
	 * Null or empty JSON skips parsing and shows the loading layout's empty message rather than
	 * the in-list empty panel.
	 */
	public void requestFinished(String json, String url) {
		if (!StringUtils.isEmpty(json))
		{
			BonusAccountPublicModel BonusAccountPublicModel = JsonUtil
					.fromJson(json, BonusAccountPublicModel.class);
			showBonusList(BonusAccountPublicModel);
		} else
		{
			showEmpty();
		}
	}
	
	private void showEmpty()
	{
		if (loadingLayout != null) {
			loadingLayout.showEmptyMessage("暂无支出记录数据");
		}
	}
	
	public void requestFailure(Throwable error, String message)
	{
		error.printStackTrace();
		showEmpty();
	}

	private void showBonusList(BonusAccountPublicModel bonusModel)
	{
		// All four checks must pass to fill the list; a parsed reply with code 0, or code 1 with
		// an empty data list, hides the list and shows noMoneyLayout.
		if (bonusModel != null && bonusModel.getCode() == 1 && bonusModel.getDatas() != null && bonusModel.getDatas().size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noMoneyLayout.setVisibility(View.GONE);
			listView.setAdapter(new BonusAccountPublicAdapter(getActivity(), bonusModel.getDatas(),2));
		} else {
			listView.setVisibility(View.GONE);
			noMoneyLayout.setVisibility(View.VISIBLE);
		}
	}
}
