/*
 * Shows theme tours for one station in a grid. onCreate reads the station and channel codes from
 * the arguments and logs a page view. onActivityCreated attaches the adapter and requests a page
 * through the LoadingLayout1 root. requestFinished and requestFailure are public, and
 * ThemeListResponseHandler is built with this fragment. requestFinished parses the JSON reply,
 * clears the list on page 1 and appends otherwise, then advances pageNum.
 */
package com.tellevio.android.ticket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tellevio.android.R;
import com.tellevio.android.ticket.adapter.ZhuTiYouAdapter;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.CmsConstants.ApiEndpointType;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

/**
 * 门票-目的地-门票主题游tab
 */
public class ZhuTiYouFragment extends BaseFragment {

	// 站点码
	private String stationCode;
	String channelCode;
	/**
	 * The page to request next. It starts at 1 and grows by one after each successful reply with
	 * non-empty datas.
	 */
	private int pageNum = 1;

	ZhuTiYouAdapter adapter;

	private GridView themeGrid;
	LoadingLayout1 loadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 读取参数
		readArguments();

		// 统计
		EventTracker.trackView(getActivity(), CmViews.TICKETZHUTIYOU);
	}

	/** 读取参数 **/
	private void readArguments() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			// Without arguments the host activity is finished, and both codes stay null.
			getActivity().finish();
			return;
		}
		stationCode = bundle.getString("stationCode");
		channelCode = bundle.getString("channelCode");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root must itself be a LoadingLayout1, because requests go through it.
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.ticket_home_zhutiyou_fragment, null);
		themeGrid = (GridView) loadingLayout.findViewById(R.id.theme_view);

		return loadingLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 初始化adapter
		adapter = new ZhuTiYouAdapter(getActivity());
		themeGrid.setAdapter(adapter);

		themeGrid.setOnItemClickListener(new ThemeItemClickListener(this));

		loadThemes(true);
	}

	private void loadThemes(boolean isShowLoadingView) {
		RequestParams params = new RequestParams();
		params.put("stationCode", stationCode);
		params.put("channelCode", channelCode);
		// The tag code is fixed, and each page asks for up to 50 items.
		params.put("tagCodes", "ZTSS");
		params.put("pageSize", "50");
		params.put("page", pageNum);

		loadingLayout.requestData(ApiEndpointType.CMS_INFO, params, new ThemeListResponseHandler(this));
	}

	public void requestFinished(String content, String startData) {
		if (!StringUtils.isEmpty(content)) {
			CrumbInfoModel model = JsonUtil.fromJson(content, CrumbInfoModel.class);
			// An unparseable reply or a code other than 1 leaves the list and pageNum as they
			// were.
			if (model == null || model.getCode() != 1) { // 服务器返回错误
				return;
			}

			if (pageNum == 1) {
				// Page 1 replaces old items rather than adding to them.
				adapter.getInfos().clear();
			}

			if (model.getDatas() != null && model.getDatas().size() > 0) {

				// Only the first Datas entry is read; any others are ignored.
				if (((CrumbInfoModel.Datas) model.getDatas().get(0)).getInfos() != null
						&& ((CrumbInfoModel.Datas) model.getDatas().get(0)).getInfos().size() > 0) {
					// 保存主题游数据
					adapter.getInfos().addAll(((CrumbInfoModel.Datas) model.getDatas().get(0)).getInfos());

					// 显示主题游数据
					adapter.notifyDataSetChanged();
				}

				// pageNum advances even when that first entry has no infos, as long as datas is
				// non-empty.
				pageNum++;
			}
		}
	}

	public void requestFailure(Throwable throwable) {
		// A failed request shows only a toast. The list and pageNum are unchanged.
		ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
	}

}
