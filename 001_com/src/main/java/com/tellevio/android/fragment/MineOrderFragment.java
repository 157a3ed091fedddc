package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.MD5;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.MineOrderListAdapter;
import com.alsaria.account.login.model.LoginGetSessionInfo;
import com.alsaria.base.bean.order.MineOrderPageInfo;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * 我的订单
 * 
 */
public class MineOrderFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2{

	private LinearLayout rootLayout;
	private ListView listView;
	private PullToRefreshListView refreshListView;
	private MineOrderListAdapter adapter;
	private ActionBarView actionBar;
	private LoadingLayout loadingLayout;
	
	private boolean lastPage;
	private int page = 1;// 第几页

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(R.layout.mine_order, container,false);
		
		actionBar = new ActionBarView((BaseFragMentActivity)getActivity(), true);
		actionBar.init();
		actionBar.getTitleView().setText("我的订单");
		
		page = 1;
		refreshListView = (PullToRefreshListView) rootLayout.findViewById(R.id.refreshListView);
		refreshListView.setOnRefreshListener(this);
		listView = refreshListView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		loadingLayout = (LoadingLayout) rootLayout.findViewById(R.id.loadingLayout);
		
		adapter = new MineOrderListAdapter(getActivity(),this);
		listView.setAdapter(adapter);
		loadOrderList(false);
		return rootLayout;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
    @Override
    public void onResume() {
        M.eb(getActivity(), "I029");
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
	
	@Override
	public void onStop() {
		super.onStop();
        M.ee(getActivity(), "I029");
	}

	public void requestFinished(final String response, String apiName) {
		S.p("response is:" + response);
		if(apiName.equals("api.com.user.getOrderList")){
			try {
				MineOrderPageInfo data = MineOrderPageInfo.parseFromJson(response);
				if(data.code.equals("1")){
					if(page == 1){//刷新时
						MineOrderPageInfo pageInfo = MineOrderPageInfo.parseFromJson(response);
						if(pageInfo.mineOrderListDatas.size() > 0){
							adapter.getOrders().clear();
							adapter.setOrders(pageInfo.mineOrderListDatas);
							adapter.notifyDataSetChanged();
							refreshListView.onRefreshComplete();
							lastPage = pageInfo.isLastPage;
							page++;
						}else{
							adapter.getOrders().clear();
							adapter.notifyDataSetChanged();
							lastPage = true;
							loadingLayout.showMessage("还没有任何订单哦");
						}
						
						refreshListView.setLastPage(lastPage);
						
					}else{//加载更多时
						MineOrderPageInfo pageInfo = MineOrderPageInfo.parseFromJson(response);
						if(pageInfo.mineOrderListDatas.size() > 0){
							adapter.getOrders().addAll(pageInfo.mineOrderListDatas);
							adapter.notifyDataSetChanged();
							refreshListView.onRefreshComplete();
							lastPage = pageInfo.isLastPage;
							page++;
						}else{
							lastPage = true;
						}
						refreshListView.setLastPage(lastPage);
					}
				
				}else{//否则直接提示信息
					Utils.showToast(getActivity(), R.drawable.tost_fail_icon, data.message, Toast.LENGTH_LONG);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			refreshListView.onRefreshComplete();
		}else if(apiName.equals("api.com.order.cancelOrder")){
			try{
				LoginGetSessionInfo data = LoginGetSessionInfo.parseFromJson(response);
				if (data.code.equals("1")) {
					Utils.showToast(getActivity(), R.drawable.tost_ok_icon, "已经成功取消该订单！", 1);
					page = 1;
					String param = "page=" + page;
					loadingLayout.requestGetWithUrl(null, "api.com.user.getOrderList",0, param, this);
				} else {
					String message = data.message;
					if(StringUtils.equalsNullOrEmpty(message))
						message = "订单取消失败！";
					Utils.showToast(getActivity(), R.drawable.tost_fail_icon, message, Toast.LENGTH_LONG);
				}
			}catch(JSONException e){
				e.printStackTrace();
				Utils.showToast(getActivity(), R.drawable.tost_fail_icon, "订单取消失败！", Toast.LENGTH_LONG);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String orderId = data.getExtras().getString("orderId");
			switch (resultCode) {
			case 105:
				CountDown.getInstance().setSendingOrderId(orderId);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}

	}
	
	public void requestFailure(Throwable error, String apiName) {
		error.printStackTrace();
		refreshListView.onRefreshComplete();
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Utils.showToast(getActivity(), R.drawable.tost_fail_icon, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
			return;
		}
		Utils.showToast(getActivity(), R.drawable.tost_fail_icon, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		loadOrderList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(lastPage==false){
			loadOrderList(true);
		}else{
			refreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * 加载订单列表
	 */
	private void loadOrderList(boolean needLoadingLayout){
		String param = "page=" + page;
		if(needLoadingLayout){
			HttpUtils.getInstance().doGet(null, "api.com.user.getOrderList",0, param, this);
		}else{
			loadingLayout.requestGetWithUrl(null, "api.com.user.getOrderList",0, param, this);
		}
	}
	/**
	 * 取消订单
	 * @param orderId
	 */
	public final void cancelOrder(String orderId) {
		String sessionId = SharedPrefencesHelper.readString(getActivity(), "session_id") + "";
		String time = Utils.getCurrentTime("yyyy-MM-ddHH:mm:ss");

		String str = orderId + time + sessionId
				+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
		String sign = "";
		try {
			sign = MD5.encode(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String param = "orderId=" + orderId + "&" + "time=" + time + "&"
				+ "sign=" + sign;

		HttpUtils.getInstance().doGet(null, "api.com.order.cancelOrder" ,0, param,MineOrderFragment.this);
	}
}
