/*
 * Shows a paged, pull-to-refresh list of visa products for one country and opens a product's
 * detail screen when a row is tapped. Requests carry the country, province, visa type, sort order
 * and page number, and handleListResult either replaces the product list on page 1 or appends to
 * it on later pages. A bottom bar offers a sort popup, a visa-type popup and a province picker; a
 * sort or type choice resets paging to page 1 and requests again. The province comes back through
 * onActivityResult and is kept in shared preferences across visits.
 */
package com.tellevio.android.visa.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.visa.activity.VisaProductDetailActivity;
import com.tellevio.android.visa.activity.VisaProvinceActivity;
import com.tellevio.android.visa.adapter.VisaListAdapter1;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.VisaListModel;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.FilterPopup;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.visa.VisaDetail;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 签证产品列表页面
 */
public class VisaListFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	/**
	 * Host activity captured in onCreate; used as the Context for every shared-preferences read
	 * and write.
	 */
	Context hostActivity;
	PullToRefreshListView pullListView;
	private LoadingLayout1 loadingLayout;
	private String countryName;
	private LinearLayout bottomFilterLayout;

	/** 过滤条件和签证类型的选择框 **/
	public FilterPopup filterPopup, typePopup;
	private TextView provinceText;
	TextView filterConditionText, visaTypeText;
	private String provinceName;
	String visaType;
	String orderBy;

	/** 是否要刷新列表 **/
	boolean refreshPending = false;
	/**
	 * Loaded in onActivityCreated from a resource array; the sort popup itself is built from a
	 * different array (visa_filter).
	 */
	String[] filterItems;

	private VisaListAdapter1 adapter;
	/**
	 * Products shown so far; replaced when page 1 arrives and appended to on later pages, so list
	 * row positions index into it.
	 */
	List<VisaDetail.VisaData> products;
	private View contentView;
	/**
	 * Next page to request, starting at 1; advanced only after a page arrives that is not marked
	 * as the last one.
	 */
	int pageIndex;
	private String[] visaTypes;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        hostActivity =getActivity();
		initArguments();
	}

	/**
	 * Only runs when arguments exist, so without them countryName and provinceName stay null and
	 * pageIndex stays 0.
	 */
	private void initArguments() {
		Bundle args = getArguments();
		if(args!=null){
			countryName = args.getString("countryName");

			pageIndex = 1;
			// Falls back to "上海" when no province has been saved yet.
			provinceName = SharedPrefsUtil.getString(hostActivity, "visaProvince");
			if (StringUtils.isEmpty(provinceName)) {
				provinceName = "上海";
			}
			// Records the province in use at start; onActivityResult compares a newly picked
			// province against this stored value to decide whether to reset the type label.
			SharedPrefsUtil.saveString(hostActivity, "visaUpdateFlag", provinceName);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
	    contentView = inflater.inflate(R.layout.visa_list_layout, container, false);
		initViews();
		// Initial load: refreshPending is still false, so this goes through loadingLayout rather
		// than the loading dialog.
		requestList(false);
		return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	

		filterItems = getResources().getStringArray(R.array.visa_filterStr);
	}
	private void initViews() {
		provinceText = (TextView) contentView.findViewById(R.id.province);
		provinceText.setText(provinceName);
		visaTypeText = (TextView) contentView.findViewById(R.id.visa_type);
		filterConditionText = (TextView) contentView.findViewById(R.id.visa_filter_condition);
		filterConditionText.setTextColor(Color.parseColor("#f3007a"));
		filterConditionText.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.v7_selected_price_sort,
				0, 0);
		loadingLayout = (LoadingLayout1) contentView.findViewById(R.id.loading_layout);
		bottomFilterLayout = (LinearLayout) contentView.findViewById(R.id.visa_bottom_filter_layout);	
		  // The filter bar stays hidden until a response with data arrives, because the type popup
		  // needs the visa types sent in that response.
		  bottomFilterLayout.setVisibility(View.INVISIBLE);

		pullListView = (PullToRefreshListView) contentView.findViewById(R.id.visa_pull_listview);
		ListView listView =  pullListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
		listView.setDividerHeight(1);
		pullListView.a  (this);
		pullListView.setOnItemClickListener(itemClickListener);
		
		contentView.findViewById(R.id.visa_filter_condition).setOnClickListener(
				filterClickListener);
		contentView.findViewById(R.id.visa_type).setOnClickListener(filterClickListener);
		contentView.findViewById(R.id.province).setOnClickListener(filterClickListener);
	}

	/**
	 * 请求列表数据
	 * 
	 * @param refresh
	 *            true，下拉刷新或上拉加载
	 */
	private void requestList(boolean refresh) {

		// Builds the query from the current filter fields; visaType and orderBy are null until the
		// user picks one from a popup.
		RequestParams params = new RequestParams();
		params.put("countryName", countryName);
		params.put("visaType", visaType);
		params.put("provinceName", provinceName);
		params.put("order", orderBy);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(20));
		// Three paths: pull gestures (refresh true) request directly, a pending filter change
		// shows the loading dialog first, and any other load goes through loadingLayout.
		if (refresh) {
		    HttpClient.request(this.getActivity(), Urls.UrlEnum.VISA_LIST, params, requestCallback);
		} else if (refreshPending) {
			showLoadingDialog();		
			 HttpClient.request(this.getActivity(), Urls.UrlEnum.VISA_LIST, params, requestCallback);
		} else {
			loadingLayout.get(Urls.UrlEnum.VISA_LIST, params, requestCallback);
		}
	}


	/**
	 * 处理返回的数据
	 * 
	 * @param positionParams
	 */
	private synchronized void handleListResult(VisaListModel positionParams) {
		// Response data null leaves the product list untouched and hides the filter bar; otherwise
		// the visa types are always refreshed, even when no products came back.
		if (positionParams != null&& positionParams.data!=null) {		
			
			 visaTypes = positionParams.data.visaTypes;
			LogUtil.d("xxxxxxxxxx typeList:" + (visaTypes == null ? 0 : visaTypes.length));

			// Tracking key built before pageIndex may advance, e.g. country "X", province "上海",
			// page 1 gives "X_上海_1".
			String pagePath = countryName + "_" + provinceName + "_" + pageIndex;

			if (positionParams.data.products!=null&&positionParams.data.products.size() > 0) {

				// Page 1 replaces the list, so a filter change or pull-down does not mix old and
				// new results.
				if (pageIndex == 1) {
					products = positionParams.data.products;
					updateAdapter();
				} else {
					products.addAll(positionParams.data.products);
					updateAdapter();
				}
				// Tells the pull view whether more pages exist; pageIndex advances only in that
				// case, e.g. page 1 with lastPage false leaves pageIndex at 2 for the next
				// pull-up.
				pullListView.setNoMoreData(positionParams.data.lastPage);
				if (!positionParams.data.lastPage) {
					pageIndex++;
				}				
				// The last argument appends the possibly advanced page, e.g. "X_上海_1_2" after page
				// 1 of several.
				CmViewTracker.trackEvent(getActivity(), CmViews.VISALISTFRAGMENT_SEARCH, null, null, "PagePath", pagePath, String.valueOf(products.size()),pagePath+"_"+pageIndex);
				
			} else {
		
			  // An empty product list shows the empty state whatever page was requested.
			  loadingLayout.showEmpty("没有找到相关产品\n");

				CmViewTracker.trackEvent(getActivity(), CmViews.VISALISTFRAGMENT_SEARCHRESULT, null, null, "PagePath", pagePath, String.valueOf(pageIndex),pagePath+"_"+pageIndex);
				
			}
			this.bottomFilterLayout.setVisibility(View.VISIBLE);
		} else {
			
			   this.bottomFilterLayout.setVisibility(View.INVISIBLE);
		}
	
	}
	

	/**
	 * 刷新列表适配器
	 */
	private void updateAdapter() {
		// The adapter is created once and reused; later calls only hand it the current list.
		if (adapter == null) {
			adapter = new VisaListAdapter1(getActivity(), products);		
			pullListView.setAdapter(adapter);
		}
		adapter.setVisaDataList(products);
		bottomFilterLayout.setVisibility(View.VISIBLE);
		
	}

	/**
	 * 处理国签省的选择返回值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 111 is the request code used when the province row opens the province picker.
		if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
			String nameString = data.getStringExtra("visaProvince");
			String codeString = data.getStringExtra("visaProvinceCode");
			provinceName = nameString;
			LogUtil.log("VisaList activityResult nameString:" + nameString + ",,,codeString:" + codeString);

			pageIndex = 1;
			// Clearing the pending flag sends the reload through loadingLayout instead of the
			// loading dialog.
			refreshPending = false;

			// 隐藏底部的签证类型等选择框
			bottomFilterLayout.setVisibility(View.INVISIBLE);
			// Visa types and the chosen type belong to the previous province, so both are dropped
			// until the new response supplies fresh types.
			visaTypes = null;
			visaType = null;
			requestList(false);

			provinceText.setText(nameString);
			SharedPrefsUtil.saveString(hostActivity, "visaProvince", nameString);
			SharedPrefsUtil.saveString(hostActivity, "visaProvinceCode", codeString);
			// The type label is reset only when the new province differs from the one recorded at
			// start.
			if(!SharedPrefsUtil.getString(hostActivity, "visaUpdateFlag").equals(provinceName)){
				visaTypeText.setText("全部类型");
			}
			// Dropping the cached type popup forces showFilterPopup to rebuild it from the new
			// province's visa types.
			typePopup = null;
		} 
	}

	/**
	 * 过滤器的选择框
	 *
	 * @param type
	 */
	protected void showFilterPopup(int type) {

		// Only the bar's x position is used; the popup is placed at y 0 in the window.
		int[] location = new int[2];
		bottomFilterLayout.getLocationInWindow(location);

		// Closes any open popup first so at most one popup is shown at a time.
		dismissPopups();

		switch (type) {
		case 1:
			// The sort popup is built once from a fixed resource array and then reused.
			if (filterPopup == null) {
				filterPopup = createFilterPopup(getResources().getStringArray(R.array.visa_filter), 1);
			}
			filterPopup.showAtLocation(bottomFilterLayout, Gravity.NO_GRAVITY, location[0], 0);
			break;
		case 2:

		        LogUtil.log(",,typeList:"+ (visaTypes == null ? 0 : visaTypes.length));

			// The type popup captures visaTypes as they are when it is first built, which is why
			// onActivityResult nulls it after a province change.
			if (typePopup == null) {
					typePopup = createFilterPopup(visaTypes, 2);
				}
			typePopup.showAtLocation(bottomFilterLayout, Gravity.NO_GRAVITY, location[0], 0);
			break;
		default:
			break;
		}
	}

	final int getNoSelection() {
		return -1;
	}
	/**
	 * 创建选择框
	 * 
	 * @param filters  filterItems
	 * @param type filter类型
	 * @return
	 */
    synchronized private FilterPopup createFilterPopup(String[] filters, final int type) {

		// 没有可选项时使用默认的“全部类型”
		if (filters == null || filters.length == 0) {
			// A null or empty list becomes the single entry "全部类型", so the popup always has a row
			// to select.
			filters = new String[] { "全部类型"};
		}
	
		FilterPopup filterPopup = new FilterPopup(getActivity(), filters){
			@Override
			public boolean performItemSelected(int position) {
				return true;
			}
		};
		// Row 0 starts highlighted whenever a popup is built.
		filterPopup.getAdapter().setSelectedIndex(0);
		filterPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View selectedView, int position, long id) {
				// The tapped row's text is stored as the raw sort or type parameter; either choice
				// sets refreshPending so the reload shows the loading dialog and restarts at page
				// 1.
				boolean shouldRefresh = false;
				switch (type) {
				case 1:
					orderBy = (String) listView.getAdapter().getItem(position);
					shouldRefresh = true;
					refreshPending = true;
					break;
				case 2:
					visaType = (String) listView.getAdapter().getItem(position);
					shouldRefresh = true;
					refreshPending = true;
					break;
				default:
					break;
				}
				if (shouldRefresh) {
					pageIndex = 1;
					requestList(false);
				}
			}
		});
		return filterPopup;
	}



	private AdapterView.OnItemClickListener itemClickListener= new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
			Intent it = new Intent(getActivity(), VisaProductDetailActivity.class);

                  // Row positions are shifted by one before indexing products, so position 1 opens
                  // products.get(0).
                  VisaDetail.VisaData data = products.get(position - 1);
			it.putExtra("productId", data.productId);
			startActivity(it);
		}
	};

	HttpCallback requestCallback =  new HttpCallback<VisaListModel>(false) {
		@Override
		public void onSuccess(VisaListModel visaListModel) {
			handleListResult(visaListModel);
		}
	};

	private View.OnClickListener filterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		switch (v.getId()) {
			case R.id.visa_filter_condition:
				showFilterPopup(1);
				break;
			case R.id.visa_type:
				showFilterPopup(2);
				break;
			case R.id.province://点击切换到省份列表
					final Intent intent = new Intent(getActivity(), VisaProvinceActivity.class);
					startActivityForResult(intent, 111);
				break;
			default:
				break;
			}
			// Runs after every click, including the province row, so the tapped control is
			// highlighted even before the picker returns.
			updateFilterHighlight(v);
		}
	};

	private void dismissPopups() {
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
		}
		if (typePopup != null && typePopup.isShowing()) {
			typePopup.dismiss();
		}
	}


	/**
	 * Highlights the tapped control in pink with its pressed or selected icon and sets the other
	 * two to white with their normal icons.
	 */
	private void updateFilterHighlight(View view) {

		switch (view.getId()) {
		case R.id.visa_filter_condition:

			filterConditionText.setTextColor(Color.parseColor("#d30775"));
			filterConditionText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v7_selected_price_sort, 0, 0);

			visaTypeText.setTextColor(Color.parseColor("#ffffff"));
			visaTypeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.visa_all_normal, 0, 0);

			provinceText.setTextColor(Color.parseColor("#ffffff"));
			provinceText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.visa_location_normal, 0, 0);
			break;
		case R.id.visa_type:

			visaTypeText.setTextColor(Color.parseColor("#d30775"));
			visaTypeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.visa_all_pressed, 0, 0);

			filterConditionText.setTextColor(Color.parseColor("#ffffff"));
			filterConditionText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v7_unselected_price_sort, 0, 0);

			provinceText.setTextColor(Color.parseColor("#ffffff"));
			provinceText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.visa_location_normal, 0, 0);
			break;
		case R.id.province:

			provinceText.setTextColor(Color.parseColor("#d30775"));
			provinceText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.visa_location_pressed, 0, 0);

			visaTypeText.setTextColor(Color.parseColor("#ffffff"));
			visaTypeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.visa_all_normal, 0, 0);

			filterConditionText.setTextColor(Color.parseColor("#ffffff"));
			filterConditionText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.v7_unselected_price_sort, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Closes any open popup before the fragment is torn down so none stays on screen.
		dismissPopups();
		super.onDestroy();
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Pull-down restarts at page 1, so handleListResult replaces the list.
		pageIndex = 1;
		requestList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps pageIndex, which handleListResult already advanced after the previous
		// non-final page.
		requestList(true);
	}

}
