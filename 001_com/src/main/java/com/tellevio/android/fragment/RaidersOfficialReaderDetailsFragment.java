/*
 * Shows the detail pages of an official guide for one place as a row of tabs above a WebView.
 * onCreateView inflates the layout, puts the radio-group and web-view content inside the loading
 * layout, and requests the place's column list. requestFinished parses that list, adds one
 * weighted radio button per column with an icon chosen by its title, keeps the column ids in tab
 * order, and loads the first column's page. Each tab carries its column id in a TabClickListener,
 * and loadWebPage builds the page URL from WEB_BASE_URL, placeId and a column id.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellevio.android.R;
import com.tellevio.android.model.RaidersOfficialDetailsInfo;
import com.tellevio.android.model.RaidersOfficialDetailsModel;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.tellevio.android.Utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略详情：按栏目切换的tab与网页内容
 * */
public class RaidersOfficialReaderDetailsFragment extends BaseFragment {
	private LinearLayout rootView;
	private LayoutInflater inflater;//布局填充
	private LoadingLayout1 loadingLayout;//访问网络帮助类
	private Resources resources;
	private LinearLayout	contentLayout;
	private WebView 		webView;//显示攻略详情网页
	private RadioGroup 		radioGroup;
	/**
	 * Column entries from the last shown response, in server order.
	 */
	private List<RaidersOfficialDetailsInfo> details;
	String placeId;
	/**
	 * Column ids in the same order as the tabs; stays null until a response with at least one
	 * entry is shown.
	 */
	private String[] columnIds;

	/**
	 * Leaves placeId null, so the request goes out with no place id value.
	 */
	public RaidersOfficialReaderDetailsFragment() {
		super();
	}

	public RaidersOfficialReaderDetailsFragment(String placeId) {
		this.placeId = placeId; 
	}

	/**
	 * The loading layout is found first because initViews adds the content to it, and initViews
	 * runs before loadDetails so a response finds radioGroup and webView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		resources = getActivity().getResources();
		this.inflater = inflater;
		rootView = (LinearLayout) inflater.inflate(R.layout.raiders_official_readerdetails, container, false);
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.raiders_readers_loading_layout);
		initTitleBar();
		initViews();
		loadDetails(placeId);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Leaving this fragment also finishes its host activity.
		getActivity().finish();
		super.onDestroy();
	}

	/**导航条*/
	private void initTitleBar() {
		TitleBar commonHeaderView = new TitleBar((BaseActivity) getActivity(), true);
		commonHeaderView.init();
		commonHeaderView.getTitleView().setText("攻略详情");
		commonHeaderView.getRightView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// Inflated without a parent and then attached as a child of the loading layout.
		contentLayout = (LinearLayout) inflater.inflate(R.layout.raiders_official_radiogroup_webview, null);
		radioGroup = (RadioGroup) contentLayout.findViewById(R.id.raiders_official_detail_radioGroup);
		webView = (WebView) contentLayout.findViewById(R.id.raiders_official_detail_webview);
		loadingLayout.addView(contentLayout);
		webView.setWebViewClient(new DetailWebViewClient(this));
	}
	//加载攻略详情
	private void loadDetails(String placeID) {
		RequestParams requestParams = new RequestParams();
		// The request names its action and passes the place id as placeid.
		requestParams.put("action", "getOrgContentInfo");
		requestParams.put("placeid", placeID);//城市id
		loadingLayout.requestData(CmsConstants.ApiEndpointType.GOSPEL_RAIDER, requestParams, new DetailRequestListener(this));
	}
	
	/**
	 * 请求成功
	 */
	public void requestFinished(String reponseBody, String apiid) {
		// A null body goes straight to the empty message.
		if (reponseBody != null) {
			try {
				RaidersOfficialDetailsModel model = JsonUtil.fromJson(reponseBody, RaidersOfficialDetailsModel.class);
				showDetails(model);
				// When showDetails found no data, columnIds is still null, so the lookup throws
				// and is caught here, and the empty message already shown stays.
				try {
					if (columnIds[0] != null) {
						loadWebPage(placeId, columnIds[0]); //加载网页
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				// Reached when parsing or showDetails itself throws, so the screen falls back to
				// the empty message.
				e.printStackTrace();
				showEmptyState();
			}
		} else {
			showEmptyState();
		}
	}
	/**
	 * 请求失败
	 */
	public void requestFailure(Throwable error, String apiid) {
		error.printStackTrace();
		showEmptyState();
	}
	private void showEmptyState() {
		if (loadingLayout != null) {
			loadingLayout.showEmpty("暂无攻略详情数据");
		}
	}

	/**
	 * 显示内容
	 * @param model
	 */
	private void showDetails(RaidersOfficialDetailsModel model)
	{
		try{
			// A null model, null data or empty list adds no tabs and shows the empty message.
			if (model != null && model.getData() != null && model.getData().size() > 0) {
				details = model.getData();
				List<String> columnIdList = new ArrayList<String>();
				for (int i=0; i<details.size(); i++) {
					columnIdList.add(details.get(i).getColumnid());
					// After each tab is added the first button is checked again, so the first tab
					// is selected once any exist.
					addTab(details.get(i).getTitle(), details.get(i).getColumnid(), i);
					((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
				}
				if (columnIdList.size() > 0) {
					// Index 0 matches the first tab, whose page requestFinished loads first.
					columnIds = columnIdList.toArray(new String[0]);
				}
			} else {
				showEmptyState();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Each button gets weight 1 and full width in the group, and a top icon chosen by exact title
	 * match; for example "美食" gets raiders_official_details_two, and an unmatched title gets no
	 * icon. A null title throws at the first comparison, the catch skips it, and no tab is added.
	 */
	private void addTab(String title, String columnId, int index) {
		try {
			RadioButton radioBt = (RadioButton) inflater.inflate(R.layout.raiders_official_reader_radiobutton, null);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			params.gravity = Gravity.CENTER_VERTICAL;
			radioBt.setText(title);//设置文字
			if (title.equals("初始印象")) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_one), null, null);
			} else if ("出游建议".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_jianyi), null, null);
			} else if ("景点详情".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_jieshao), null, null);
			} else if ("美食".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_two), null, null);
			} else if ("住宿".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_three), null, null);
			} else if ("交通".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_four), null, null);
			} else if ("购物特产".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_five), null, null);
			} else if ("娱乐文化".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_yule), null, null);
			} else if ("网友情报站".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_six), null, null);
			} else if ("后记".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_houji), null, null);
			} else if ("护照签证".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_qianzheng), null, null);
			} else if ("概况".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_gaikuang), null, null);
			} else if ("当季热点".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_hot), null, null);
			} else if ("行程推荐".equals(title)) {
				radioBt.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.raiders_official_details_xingcheng), null, null);
			}
			// The listener holds the button and its column id, so each tab knows which page it
			// stands for.
			radioBt.setOnClickListener(new TabClickListener(this, radioBt, columnId));
			radioGroup.addView(radioBt, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For placeId "12" and column id "3" the URL is WEB_BASE_URL + "12&columnid=3"; JavaScript is
	 * switched on before every load.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebPage(String placeId, String columnId) {
		if (columnId != null) {
			try {
				String url = new StringBuffer().append(CmsConstants.WEB_BASE_URL).append(placeId).append("&columnid=")
						.append(columnId).toString();
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
}
