/*
 * Shows a paged grid of CMS items for one station, channel and tag set, with pull-to-refresh. The
 * arguments set the request filters, and the title bar shows the tag name from the first page. The
 * first load goes through the loading layout, while pull-down and pull-up requests use
 * RequestSender directly. pageNo is shared state: requests send it, a successful response advances
 * it, and pull-down resets it to 1. On success the responses land in requestFinished, and on
 * failure in requestFailure.
 */
package com.tellevio.android.ticket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.ticket.adapter.ReMaiAdpater;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshGridView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

public class ReMaiFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView> {
	
	private TitleBar loadingDialog;//设置显示title
	private PullToRefreshGridView refreshView;
	private GridView gridView;
	private LoadingLayout1 loadingLayout;
	/**
	 * One-based number of the next page to request; page 1 also means the grid is replaced rather
	 * than appended to.
	 */
	private int pageNo = 1;
	
	private String stationCode;
	private String channelCode;
	private String tagCodes;
	ReMaiAdpater adapter;
	String eventId;
	
	/**
	 * If there are no arguments, the host activity is finished.
	 */
	private void loadArguments() {
		Bundle data = getArguments();
		if (data == null) {
			getActivity().finish();
			return;
		}
		stationCode = data.getString("stationCode");//站台
		channelCode = data.getString("channelCode");//频道
		tagCodes = data.getString("tagCodes");//标签id
		eventId = data.getString("eventId");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
		showLoading();
	}
	
	/**
	 * Builds the title bar on the host activity and hides its right-hand view; the title text is
	 * set later from the first page's response.
	 */
	public void showLoading() {
		loadingDialog = new TitleBar((BaseActivity)getActivity(), true);
		loadingDialog.init();
		loadingDialog.getRightView().setVisibility(View.INVISIBLE);
	}
	
	@Override
	public View onCreateView(LayoutInflater lif, ViewGroup vg, Bundle data) {
		View view = lif.inflate(R.layout.remai_layout_fragment, null);
		loadingLayout = (LoadingLayout1)view.findViewById(R.id.loadingLayout);
		refreshView = (PullToRefreshGridView)view.findViewById(R.id.pullToRefreshGridView);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = refreshView.getRefreshableView();
		refreshView.setOnRefreshListener(this);
		adapter = new ReMaiAdpater(getActivity(), tagCodes);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener(this));
		// The first request goes through the loading layout, and later refreshes bypass it.
		requestData(true);
	}
	
	/**
	 * usingCache picks the path. LoadingLayout1.load is used for the first load, and
	 * RequestSender.sendRequest is used for pull-to-refresh. Both send the same parameters,
	 * including the current pageNo.
	 */
	private void requestData(boolean usingCache) {
		RequestParams params = new RequestParams();
		params.put("stationCode", stationCode);
		params.put("channelCode", channelCode);
		params.put("tagCodes", tagCodes);
		// Twelve items per page, sent as a string.
		params.put("pageSize", "12");//设置每页多少数据
		params.put("page", pageNo);
		if (usingCache) {
			loadingLayout.load(CmsConstants.ApiEndpointType.CMS_INFO, params, new LoadingCallback(this));
		} else {
			RequestSender.sendRequest(getActivity(), CmsConstants.ApiEndpointType.CMS_INFO, params, new RequestCallback(this));
		}
	}
	
	/**
	 * Acts only when the response is non-empty, parses, and has code 1. Only the first data group
	 * is read. pageNo advances only when that group list is non-empty, so an empty success leaves
	 * the same page to be requested again. For example, a successful first load moves pageNo from
	 * 1 to 2, and a later pull-down resets it to 1, so the next success clears the grid before
	 * adding items.
	 */
	public void requestFinished(String response) {
		AppLogger.log("ReMaiFragment requestFinished response:" + response);
		if (!StringUtils.isEmpty(response)) {
    		CrumbInfoModel crumbInfoModel = JsonUtil.fromJson(response, CrumbInfoModel.class);
    		if (crumbInfoModel != null && crumbInfoModel.getCode() == 1) {
        		if (pageNo == 1) {
        			adapter.getData().clear();
        			adapter.notifyDataSetChanged();
        		}
        		//取得产品集
        		if (crumbInfoModel.getDatas() != null && crumbInfoModel.getDatas().size() > 0) {
        			if (pageNo == 1) {
        				loadingDialog.getTitleView().setText(crumbInfoModel.getDatas().get(0).getTag_name());//设置头部大标题
        			}
        			if (crumbInfoModel.getDatas().get(0).getInfos() != null && crumbInfoModel.getDatas().get(0).getInfos().size() > 0) {
        				adapter.getData().addAll(crumbInfoModel.getDatas().get(0).getInfos());
                		adapter.notifyDataSetChanged();
        			}
            		++pageNo;
            		// The group's isLastPage flag is stored on the refresh view, and
            		// onPullUpToRefresh checks it before requesting more.
            		refreshView.setNoMoreData(crumbInfoModel.getDatas().get(0).isLastPage());
        		}
    		}
		}
		//请求数据结束后,关闭loading
		refreshView.onRefreshComplete();
	}

	/**
	 * pageNo is left unchanged, so the next pull-up asks for the same page again.
	 */
	public void requestFailure(Throwable error) {
		if (refreshView != null) {
			refreshView.onRefreshComplete();
		}
		ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resetting first makes requestFinished treat the reply as page 1 and replace the grid.
		resetPage();
		requestData(false);
	}

	private void resetPage() {
		pageNo = 1;
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// No request is made while isNoMoreData() is true; otherwise the page numbered pageNo is fetched.
		if (this.refreshView.isNoMoreData()) {
			this.refreshView.onRefreshComplete();
		} else {
			requestData(false);
		}
	}
}
