/*
 * Lists the other kind of bonus account record with the same flow as BonusAccountShouruFragment,
 * but with the tuikuan layouts, its own API method and adapter type 1. onCreateView finds the
 * loading layout and the inner container, sets the title, adds the list-and-empty layout, and
 * starts the load. A non-empty result is parsed, and rows are listed only when the code is 1 and
 * there is at least one row. An empty result or a failure shows the loading layout's empty view.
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

public class BonusAccountTuikuanFragment extends LvmmBaseFragment {

	private LayoutInflater inflater;
	private LinearLayout contentLayout;
	private LoadingLayout1 loadingLayout;
	private ListView listView;
	private LinearLayout emptyLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker.trackPageView(getActivity(), CmViews.MINEBONUSACCOUNTTUIKUAN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		LinearLayout rootView = (LinearLayout) this.inflater.inflate(R.layout.bonus_account_tuikuan, container, false);
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.bonus_account_tuikuan_loading_layout);
		// Like the list container, this id is looked up inside the loading layout rather than the
		// root.
		contentLayout = (LinearLayout) loadingLayout.findViewById(R.id.bonus_include_layout_tuikuan);
		initTitleBar();
		// The list views must exist before loadRefund, since the result handler sets their
		// visibility and adapter.
		initListView();
		loadRefund();
		return rootView;
	}
	
	private void initTitleBar(){
		// The top bar helper needs an LvmmBaseActivity host, and another host makes this cast
		// throw.
		TopBarHelper topBarHelper = new TopBarHelper((LvmmBaseActivity) this.getActivity(), true);
		topBarHelper.init();
		topBarHelper.getTitleView().setText("退款记录");
		// INVISIBLE keeps the right view's space, where GONE would remove it.
		topBarHelper.getRightView().setVisibility(View.INVISIBLE);
	}
	
	private void initListView(){
		// Inflated without a parent and then appended to the container, which supplies its default
		// layout parameters.
		LinearLayout l = (LinearLayout) inflater.inflate(R.layout.bonus_account_tuikuan_jilu, null);
		listView = (ListView) l.findViewById(R.id.bonus_account_tuikuan_jilu_listview);
		emptyLayout = (LinearLayout) l.findViewById(R.id.bonus_account_tuikuan_jilu_nomoney_layout);
		contentLayout.addView(l);
	}
	
	private void loadRefund(){
		loadingLayout.loadData(ApiPaths.ApiMethod.MINE_BONUS_ACCOUNTS_TUIKUANINFO, null, new RefundListCallback(this));
	}

	public void requestFinished(String result, String method) {
		// An empty string goes to the loading layout's empty view, while a non-empty one is parsed
		// and checked in showRecords.
		if(!StringUtils.isEmpty(result)){
			BonusAccountPublicModel bonusAccountPublicModel = JsonUtil.fromJson(result,BonusAccountPublicModel.class);
			showRecords(bonusAccountPublicModel);
		}else{
			showEmpty();
		}
	}
	
	private void showEmpty() {
		if (null != loadingLayout) {
			loadingLayout.showEmptyView("暂无退款记录数据");
		}
	}

	public void requestFailure(Throwable throwable, String info) {
		throwable.printStackTrace();
		// A failure ends in the same empty message as a missing result.
		showEmpty();
	}
	
	private void showRecords(BonusAccountPublicModel bonusAccountPublicModel){
		// For example, code 1 with two rows shows the list, while code 0, null data or zero rows
		// show emptyLayout and hide the list.
		if(bonusAccountPublicModel != null && bonusAccountPublicModel.getCode()==1 && bonusAccountPublicModel.getDatas() != null && bonusAccountPublicModel.getDatas().size() >0){
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			// Type 1 is passed here, where the income fragment passes 0.
			listView.setAdapter(new BonusAccountPublicAdapter(getActivity(),bonusAccountPublicModel.getDatas(),1));
		}else{
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
