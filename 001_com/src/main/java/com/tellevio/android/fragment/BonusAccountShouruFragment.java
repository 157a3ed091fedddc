/*
 * Lists one kind of bonus account record inside a LoadingLayout1. onCreateView finds the loading
 * layout and its inner container, sets the top bar title, adds an inflated list-and-empty layout
 * to the container, and then starts the load through the loading layout. A non-empty result is
 * parsed and shown as a list when its code is 1 and it has rows; otherwise the inner empty layout
 * is shown. An empty result or a failure makes the loading layout show its own empty view instead.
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

public class BonusAccountShouruFragment extends LvmmBaseFragment {

	private LayoutInflater inflater;
	private LinearLayout contentLayout;
	private LoadingLayout1 loadingLayout;
	private ListView listView;
	private LinearLayout emptyLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker.trackPageView(getActivity(), CmViews.MINEBONUSACCOUNTSHOURU);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		LinearLayout rootView = (LinearLayout) this.inflater.inflate(R.layout.bonus_account_shouru, container, false);
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.bonus_account_shouru_loading_layout);
		// The container is looked up inside the loading layout, so the records are placed within
		// the area it manages.
		contentLayout = (LinearLayout) loadingLayout.findViewById(R.id.bonus_include_layout);
		initTitleBar();
		// initListView has to run before loadIncome, because showRecords uses listView and
		// emptyLayout.
		initListView();
		loadIncome();
		return rootView;
	}
	
	private void initTitleBar(){
		// The host activity must be an LvmmBaseActivity, otherwise this cast throws.
		TopBarHelper topBarHelper = new TopBarHelper((LvmmBaseActivity) this.getActivity(), true);
		topBarHelper.init();
		topBarHelper.getTitleView().setText("收入记录");
		// INVISIBLE rather than GONE keeps the space of the right view in the bar.
		topBarHelper.getRightView().setVisibility(View.INVISIBLE);
	}
	
	private void initListView(){
		// The layout is inflated without a parent, so its root layout_ attributes are dropped and
		// addView gives it the container's default parameters.
		LinearLayout l = (LinearLayout) inflater.inflate(R.layout.bonus_account_shouru_jilu, null);
		listView = (ListView) l.findViewById(R.id.bonus_account_shouru_jilu_listview);
		emptyLayout = (LinearLayout) l.findViewById(R.id.bonus_account_shouru_jilu_nomoney_layout);
		contentLayout.addView(l);
	}
	
	private void loadIncome(){
		loadingLayout.loadData(ApiPaths.ApiMethod.MINE_BONUS_ACCOUNTS_SHOURUINFO, null, new IncomeListCallback(this));
	}

	public void requestFinished(String result, String method) {
		// Two kinds of empty state exist. An empty string shows the loading layout's empty
		// message. A parsed model with code other than 1, with null data, or with zero rows shows
		// the inner emptyLayout.
		if(!StringUtils.isEmpty(result)){
			BonusAccountPublicModel bonusAccountPublicModel = JsonUtil.fromJson(result,BonusAccountPublicModel.class);
			showRecords(bonusAccountPublicModel);
		}else{
			showEmpty();
		}
	}
	
	private void showEmpty() {
		if (null != loadingLayout) {
			loadingLayout.showEmptyView("暂无收入记录数据");
		}
	}

	public void requestFailure(Throwable throwable, String info) {
		throwable.printStackTrace();
		// A failed request ends in the same empty message as an empty result, so no error text is
		// shown.
		showEmpty();
	}
	
	private void showRecords(BonusAccountPublicModel bonusAccountPublicModel){
		if(bonusAccountPublicModel != null && bonusAccountPublicModel.getCode()==1 && bonusAccountPublicModel.getDatas() != null && bonusAccountPublicModel.getDatas().size() >0){
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			// Adapter type 0 is used here, and BonusAccountTuikuanFragment passes 1 for the same
			// adapter.
			listView.setAdapter(new BonusAccountPublicAdapter(getActivity(),bonusAccountPublicModel.getDatas(),0));
		}else{
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
