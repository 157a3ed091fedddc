/*
 * Shows the bonus account's income records in a list, or an empty message. onCreateView first
 * stores the inflater and finds the loading layout and its content container. Then it adds the
 * record list layout into that container and fetches page 1 through the loading layout. That order
 * matters, because addRecordList needs the stored inflater and the content container. A success
 * response is parsed and bound; an empty body or a failure shows the loading layout's no-records
 * message.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.wallet.bean.BonusAccountPublicModel;
import com.alsaria.mine.wallet.view.adapter.BonusAccountPublicAdapter;

/**
 * 奖金账户 -- 收入记录
 */
public class BonusAccountShouruFragment extends LvmmBaseFragment{
	
	private LayoutInflater inflater;
	private LinearLayout contentLayout;

	private ListView recordListView;
	private LinearLayout emptyView;
	private LoadingLayout1 loadingLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because addRecordList inflates the record list layout with it after this
		// method has started.
		this.inflater = inflater;		
		LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.bonus_account_shouru, container,false);
		loadingLayout = (LoadingLayout1) contentView.findViewById(R.id.bonus_account_shouru_loading_layout);
		// The content container is looked up inside the loading layout, and the record list is
		// added into it.
		contentLayout = (LinearLayout) loadingLayout.findViewById(R.id.bonus_include_layout);
		initActionBar();		
		addRecordList();		
		requestIncome();		
		return contentView;
	}
	
	private void initActionBar(){
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		actionBarView.showIcon();
		actionBarView.showTitle().setText("");
		actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
	}
	
	private void addRecordList(){
		LinearLayout mTabLinearLayout = (LinearLayout) inflater.inflate(R.layout.bonus_account_shouru_jilu, null);
		recordListView = (ListView)mTabLinearLayout.findViewById(R.id.bonus_account_shouru_jilu_listview);//结果集
		emptyView = (LinearLayout)mTabLinearLayout.findViewById(R.id.bonus_account_shouru_jilu_nomoney_layout);
		// The list and empty views live in this separately inflated layout, which becomes visible
		// only once it is added here.
		contentLayout.addView(mTabLinearLayout);
	}
	
	private void requestIncome(){
		HttpRequestParams params = new HttpRequestParams();
		// The count is Long.MAX_VALUE and only page 1 is requested, so every record is asked for
		// in one call.
		params.addLongParam("count", Long.MAX_VALUE);
		params.addIntParam("page", 1);//请求第1页
		loadingLayout.fetchData(MineUrls.MINE_BONUS_ACCOUNTS_SHOURUINFO, params, new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				handleIncomeResponse(response,MineUrls.MINE_BONUS_ACCOUNTS_SHOURUINFO.getMethod());
			}
			
			@Override
			public void onFailure(int rt, Throwable error) {
				handleIncomeError(error,MineUrls.MINE_BONUS_ACCOUNTS_SHOURUINFO.getMethod());
			}
		});
	}
	
	public void handleIncomeResponse(String result,String type) {		
		// An empty or null body shows the loading layout's message instead of changing the list.
		if (!StringUtils.isEmpty(result)){
			BonusAccountPublicModel cModel = JsonUtils.fromJson(result,BonusAccountPublicModel.class);  
			bindIncomeRecords(cModel);
		}else{
			showEmpty();
		}
	}

	private void showEmpty(){
		if(loadingLayout!=null){
			loadingLayout.showMessage("暂无收入记录数据");
		}
	}

	public void handleIncomeError(Throwable error, String method) {
		// Errors are printed and then handled the same way as an empty response.
		error.printStackTrace();
		showEmpty();
	}
	
	private void bindIncomeRecords(final BonusAccountPublicModel catgoryGoodsListModel){
		
		// The list is shown only when the model exists, its code is 1 and it has at least one
		// record. Any other case, including a parse result of null, shows the empty view.
		if (catgoryGoodsListModel != null && catgoryGoodsListModel.getCode() == 1 && catgoryGoodsListModel.getDatas() != null && catgoryGoodsListModel.getDatas().size()>0) {
			recordListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// The adapter gets the record list and 0 as its third argument.
			recordListView.setAdapter(new BonusAccountPublicAdapter(getActivity(),catgoryGoodsListModel.getDatas(),0));
		}else{
			recordListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
		
}
