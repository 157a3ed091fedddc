/*
 * Shows destinations in three tabs: overseas, domestic and theme. Each tab has its own
 * pull-to-refresh list, loading layout, adapter, page counter and last-page flag. A load method
 * builds a paged CMS_DESTINATION request from the city read in onCreate and the tab's tag code.
 * Its response handler parses the JSON into DestinationDataModel, then either shows an empty
 * message or creates, replaces or extends the tab's adapter and advances the page. Refresh, tab,
 * search and item listener objects are fields holding a reference to this fragment.
 */
package com.tellevio.android.destination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellevio.android.R;
import com.tellevio.android.model.DestinationDataModel;
import com.google.gson.Gson;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiEndpoints.ApiEndpoint;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.util.SelectedCityUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.networksdk.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

/**
 * 目的地
 */
public class DestinationFragment extends LvmmBaseFragment {
	private View rootView;
	private LinearLayout searchLayout;
	private LinearLayout tabLayout;
	private RadioGroup tabRadioGroup;
	private RadioButton overseasTab;
	private PullToRefreshListView overseasListView;
	private PullToRefreshListView domesticListView;
	private PullToRefreshListView subjectListView;
	
	/**
	 * The adapters belong to the fragment rather than its view, so they survive a view being
	 * recreated and are attached again in initViews.
	 */
	LoadingLayout1 overseasLoading;
	LoadingLayout1 domesticLoading;
	LoadingLayout1 subjectLoading;
	DestinationAttractionAdapter overseasAdapter;
	DestinationAttractionAdapter domesticAdapter;
	DestinationAttractionAdapter subjectAdapter;
	private Gson gson;
	private DestinationDataModel overseasData;
	private DestinationDataModel domesticData;
	private DestinationDataModel subjectData;
	
	private CitySelectedModel citySelected;

    /**
     * Next page to request for each tab, starting at 1; in this class each only goes up by one,
     * after a response that has data.
     */
    int overseasPage = 1; // 境外
    int domesticPage = 1; // 国内
    int subjectPage = 1; // 主题

    /**
     * Set from the latest response's isIsLastPage and passed to the list's setNoMoreData.
     */
    boolean overseasLastPage = false;
    boolean domesticLastPage = false;
    boolean subjectLastPage = false;


	/**
	 * Field initializers run before the constructor body wherever they sit in the class, so these
	 * listeners, tabCheckedListener and searchClickListener all exist before initViews attaches
	 * them.
	 */
	private PullToRefreshBase.OnRefreshListener2 overseasRefreshListener = new OverseasRefreshListener(this);
	private PullToRefreshBase.OnRefreshListener2 domesticRefreshListener = new DomesticRefreshListener(this);
	private PullToRefreshBase.OnRefreshListener2 subjectRefreshListener = new SubjectRefreshListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	public DestinationFragment() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any load, because every load reads the station code from citySelected.
		citySelected = SelectedCityUtil.getSelectedCity(getActivity(), "ROOT");
		PageTracker.trackPageView(getActivity(), CmViews.DESTINATION_HOME_PAV740);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout attributes are not resolved against
		// container.
		rootView = inflater.inflate(R.layout.index_destination, null);
		initViews();
		return rootView;
	}

	private void initViews() {
		// A new Gson is made for each view creation; the response handlers rely on it being set
		// here.
		gson = new Gson();
		subjectLoading = (LoadingLayout1) rootView.findViewById(R.id.load_view_subject);
		subjectListView = (PullToRefreshListView) rootView.findViewById(R.id.destination_subject_listview);
		domesticLoading = (LoadingLayout1) rootView.findViewById(R.id.load_view_domestic);
		domesticListView = (PullToRefreshListView) rootView.findViewById(R.id.destination_domestic_listview);
		overseasLoading = (LoadingLayout1) rootView.findViewById(R.id.load_view_overseas);
		overseasListView = (PullToRefreshListView) rootView.findViewById(R.id.destination_overseas_listview);
		tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layoutGroup);

		tabRadioGroup = (RadioGroup) rootView.findViewById(R.id.tabRadioGroupDestination);
		searchLayout = (LinearLayout) rootView.findViewById(R.id.searchDestinationCity);
		// The listener is attached before the overseas tab is checked, so a change of checked
		// state here reaches tabCheckedListener.
		tabRadioGroup.setOnCheckedChangeListener(tabCheckedListener);

		overseasTab = (RadioButton) rootView.findViewById(R.id.tab_destination_overseas);
		overseasTab.setChecked(true);

		searchLayout.setOnClickListener(searchClickListener);
		overseasListView.setOnRefreshListener(overseasRefreshListener);
		overseasListView.setOnItemClickListener(itemClickListener);
		// An adapter kept from an earlier view is handed to the new list at once, so its rows show
		// without a new request.
		if (overseasAdapter != null) {
			overseasListView.setAdapter(overseasAdapter);
		}

		domesticListView.setOnRefreshListener(domesticRefreshListener);
		domesticListView.setOnItemClickListener(itemClickListener);
		if (domesticAdapter != null) {
			domesticListView.setAdapter(domesticAdapter);
		}

		subjectListView.setOnRefreshListener(subjectRefreshListener);
		subjectListView.setOnItemClickListener(itemClickListener);
		if (subjectAdapter != null) {
			subjectListView.setAdapter(subjectAdapter);
		}
	}

	private RadioGroup.OnCheckedChangeListener tabCheckedListener = new TabCheckedListener(this);

	
	private View.OnClickListener searchClickListener = new SearchClickListener(this);

	/**
	 * Requests one page of 20 overseas entries. stationCode falls back to SH when the city has
	 * none, and tag MDD_GW selects this tab. With refresh true the request goes straight to
	 * RequestSender, bypassing overseasLoading; otherwise overseasLoading sends it.
	 */
	private void loadOverseas(boolean refresh) {
		RequestParams params = new RequestParams();
		params.put("stationCode", citySelected.getStationCode() == null ? "SH" : citySelected.getStationCode());
		params.put("channelCode", "MDD");
		params.put("tagCodes", "MDD_GW");
		params.put("page", overseasPage);
		params.put("pageSize", 20);
		OverseasDataCallback callback = new OverseasDataCallback(this);

        if (refresh) {
            RequestSender.request(getActivity(), ApiEndpoint.CMS_DESTINATION, params, callback);
        } else {
            overseasLoading.load(ApiEndpoint.CMS_DESTINATION, params, callback);
        }
	}

	private void handleOverseasResponse(String responseString) {
		// 经由 NBS 监测解析 JSON
		overseasData = (DestinationDataModel) (!(gson instanceof Gson) ? gson.fromJson(responseString, DestinationDataModel.class)
				: NBSGsonInstrumentation.fromJson(gson, responseString, DestinationDataModel.class));
		// Any missing level, an empty first info list, or a code other than 1 counts as no data.
		// The refresh then stops and the empty message shows, while page and flag stay unchanged,
		// so the next load asks for the same page.
		if (overseasData==null || overseasData.getDatas() == null || overseasData.getDatas().size() < 1 || 
				overseasData.getDatas().get(0).getInfos() == null || overseasData.getDatas().get(0).getInfos().size()<1
				|| overseasData.getCode() != 1) {
            overseasListView.onRefreshComplete();
            overseasLoading.showEmptyMessage(getResources().getString(R.string.destination_nodata));
			return;
		}
		// Tracked on every successful response, including later pages.
		PageTracker.trackPageView(getActivity(), CmViews.DESTINATION_ABOARD_PAV740);
		// The first success creates the adapter over the response's list. After that, page 1
		// replaces the list and any other page is appended to the adapter's live list. Example:
		// page 1 returns 20 entries and overseasPage becomes 2; page 2 returns 15 with
		// isIsLastPage true, so the list grows to 35, overseasPage becomes 3 and setNoMoreData
		// gets true.
		if (overseasAdapter == null) {
			overseasAdapter = new DestinationAttractionAdapter(getActivity(), overseasData.getDatas().get(0).getInfos());
			overseasListView.setAdapter(overseasAdapter);
		} else {
			if(overseasPage == 1) {
				overseasAdapter.setItems(overseasData.getDatas().get(0).getInfos());
			} else {
				overseasAdapter.getItems().addAll(overseasData.getDatas().get(0).getInfos());
			}

			overseasAdapter.notifyDataSetChanged();
		}
        // The flag and page advance only after the list has been updated from a valid response.
        overseasLastPage = overseasData.getDatas().get(0).isIsLastPage();
        overseasPage ++;
        overseasListView.onRefreshComplete();
        overseasListView.setNoMoreData(overseasLastPage);
	}

	/**
	 * On failure only the refresh indicator stops; page, flag and rows are kept, so the next load
	 * asks for the same page.
	 */
	private void handleOverseasError(Throwable error) {
		overseasListView.onRefreshComplete();
	}

	/**
	 * Same request as loadOverseas, with tag MDD_GN and the domestic page counter and loading
	 * layout.
	 */
	private void loadDomestic(boolean refresh) {
		RequestParams params = new RequestParams();
		params.put("stationCode", citySelected.getStationCode() == null ? "SH" : citySelected.getStationCode());
		params.put("channelCode", "MDD");
		params.put("tagCodes", "MDD_GN");
		params.put("page", domesticPage);
		params.put("pageSize", 20);
		DomesticDataCallback callback = new DomesticDataCallback(this);
        if (refresh) {
            RequestSender.request(getActivity(), ApiEndpoint.CMS_DESTINATION, params, callback);
        } else {
            domesticLoading.load(ApiEndpoint.CMS_DESTINATION, params, callback);
        }
	}

	/**
	 * Same checks, adapter update and paging as handleOverseasResponse, applied to the domestic
	 * tab's fields.
	 */
	private void handleDomesticResponse(String responseString) {
		domesticData = (DestinationDataModel) (!(gson instanceof Gson) ? gson.fromJson(responseString, DestinationDataModel.class)
				: NBSGsonInstrumentation.fromJson(gson, responseString, DestinationDataModel.class));
		if (domesticData==null || domesticData.getDatas() == null || domesticData.getDatas().size() < 1 || domesticData.getDatas().get(0).getInfos() == null 
				|| domesticData.getDatas().get(0).getInfos().size()<1 || domesticData.getCode() != 1) {
            domesticListView.onRefreshComplete();
            domesticLoading.showEmptyMessage(getResources().getString(R.string.destination_nodata));
			return;
		}
		PageTracker.trackPageView(getActivity(), CmViews.DESTINATION_DOMESTIC_PAV740);
		if (domesticAdapter == null) {
			domesticAdapter = new DestinationAttractionAdapter(getActivity(), domesticData.getDatas().get(0).getInfos());
			domesticListView.setAdapter(domesticAdapter);
		} else {
			if(domesticPage == 1) {
				domesticAdapter.setItems(domesticData.getDatas().get(0).getInfos());
			} else {
				domesticAdapter.getItems().addAll(domesticData.getDatas().get(0).getInfos());
			}
			domesticAdapter.notifyDataSetChanged();
		}
        domesticPage ++;
        this.domesticLastPage = domesticData.getDatas().get(0).isIsLastPage();
        domesticListView.onRefreshComplete();
        domesticListView.setNoMoreData(domesticLastPage);
	}

	/**
	 * Stops the domestic refresh indicator and leaves page and data as they were.
	 */
	private void handleDomesticError(Throwable error) {
		domesticListView.onRefreshComplete();
	}

    /**
     * Same request with tag MDD_ZT for the theme tab; it is package-private rather than private,
     * so other classes in this package can call it.
     */
    final void loadSubject(boolean refresh) {
		RequestParams params = new RequestParams();
		params.put("stationCode", citySelected.getStationCode() == null ? "SH" : citySelected.getStationCode());
		params.put("channelCode", "MDD");
		params.put("tagCodes", "MDD_ZT");
		params.put("page", subjectPage);
		params.put("pageSize", 20);
		SubjectDataCallback callback = new SubjectDataCallback(this);
        if (refresh) {
            RequestSender.request(getActivity(), ApiEndpoint.CMS_DESTINATION, params, callback);
        } else {
            subjectLoading.load(ApiEndpoint.CMS_DESTINATION, params, callback);
        }
	}

	/**
	 * Same validation, adapter update and paging as the other two handlers, applied to the theme
	 * tab.
	 */
	private void handleSubjectResponse(String responseString) {
		subjectData = (DestinationDataModel) (!(gson instanceof Gson) ? gson.fromJson(responseString, DestinationDataModel.class)
				: NBSGsonInstrumentation.fromJson(gson, responseString, DestinationDataModel.class));
		if (subjectData==null || subjectData.getDatas() == null || subjectData.getDatas().size() < 1 
				|| subjectData.getDatas().get(0).getInfos() == null || subjectData.getDatas().get(0).getInfos().size()<1 || subjectData.getCode() != 1) {
            subjectListView.onRefreshComplete();
            subjectLoading.showEmptyMessage(getResources().getString(R.string.destination_nodata));
			return;
		}
		PageTracker.trackPageView(getActivity(), CmViews.DESTINATION_THEME_PAV740);
		if (subjectAdapter == null) {
			subjectAdapter = new DestinationAttractionAdapter(getActivity(), subjectData.getDatas().get(0).getInfos());
			subjectListView.setAdapter(subjectAdapter);
		} else {
			if(subjectPage == 1) {
				subjectAdapter.setItems(subjectData.getDatas().get(0).getInfos());
			} else {
				subjectAdapter.getItems().addAll(subjectData.getDatas().get(0).getInfos());
			}
			subjectAdapter.notifyDataSetChanged();
		}
        subjectPage++;
        subjectLastPage = subjectData.getDatas().get(0).isIsLastPage();
        subjectListView.onRefreshComplete();
        subjectListView.setNoMoreData(subjectLastPage);
	}

	/**
	 * Only stops the theme refresh indicator, as in the other error handlers.
	 */
	private void handleSubjectError(Throwable error) {
		subjectListView.onRefreshComplete();
	}

}
