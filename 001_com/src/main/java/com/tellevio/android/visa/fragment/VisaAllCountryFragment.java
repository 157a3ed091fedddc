/*
 * Loads the visa countries from a CMS info request, sorts them by their content text ignoring
 * case, and shows them in a list with a side index bar. Tapping a row opens the visa list searched
 * by that country's title. onCreateView binds the views and starts the request through the loading
 * layout. The request's callback stores the first data block's infos in countries and hands that
 * same list to showCountries. The sort reorders that list in place, so the adapter and countries
 * share one order, which the click listener relies on when it reads countries by row position.
 */
package com.tellevio.android.visa.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.visa.adapter.VisaCountryListAdapter;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.SideBar;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.search.activity.VisaListActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 签证 > "列出签证国家"界面
 * Manages the look of  签证所有国家列表
 */
public class VisaAllCountryFragment extends LvmmBaseFragment {
    private ListView countryListView;
    private SideBar sideBar;
    /**
     * Filled only by CountryInfoCallback, and null until a reply with data arrives. It is the same
     * list object the adapter shows after sorting, so a row position indexes straight into it.
     */
    List<CrumbInfoModel.Info> countries;
    /**
     * The inflated root itself, which also sends the request, so requestCountries needs it set
     * first.
     */
    LoadingLayout1 loadingLayout;
    private Context context;

    /**
     * 获取"签证国家"请求的回调
     */
    HttpCallback responseCallback = new CountryInfoCallback(this);

    public VisaAllCountryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        CmViewTracker.trackView(this.getActivity(), CmViews.VISAALLCOUNTRY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be a LoadingLayout1, since it is cast below and used to send the request.
        View view = inflater.inflate(R.layout.visa_fragment_all_country, null);
        loadingLayout = (LoadingLayout1) view;
        bindViews(view);
        // Requested after bindViews so the list and side bar exist when the reply is shown.
        requestCountries();
        return view;
    }

    /**
     * 初始化Views
     * @param view
     */
    private void bindViews(View view) {
        countryListView = (ListView) view.findViewById(R.id.all_country);
        sideBar = (SideBar) view.findViewById(R.id.visa_country_list_sidebar);
        countryListView.setOnItemClickListener(new CountryItemClickListener(this));
    }

    /**
     * 显示所有国家列表
     * @param list 国家列表数据
     */
    private void showCountries(List<CrumbInfoModel.Info> list) {
        // An empty list hides the side bar but still gets an empty adapter, which clears the rows;
        // a null list hides the bar and leaves the list as it was.
        if((list == null) || (list.size() == 0)) {
            sideBar.setVisibility(View.GONE);
            if (list == null) {
                return;
            }
        }
        // Sorts in place, so fragment.countries takes the same order as the rows; for example
        // "japan" comes before "Korea" because case is ignored.
        Collections.sort(list, new ContentComparator());

        VisaCountryListAdapter adapter = new VisaCountryListAdapter(context, list); 
        countryListView.setAdapter(adapter);
        // The side bar is pointed at the list again each time data is shown.
        sideBar.setListView(countryListView);
    }

    @SuppressWarnings("rawtypes")
	private class ContentComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareContent((CrumbInfoModel.Info) arg0, (CrumbInfoModel.Info) arg1);
        }

        public int compareContent(CrumbInfoModel.Info arg0, CrumbInfoModel.Info arg1) {
            return arg0.getContent().compareToIgnoreCase(arg1.getContent()); 
        }
    }

    private void requestCountries() {
        RequestParams params = new RequestParams();
        params.put("stationCode", "SH");
        params.put("channelCode", "QZ");
        params.put("tagCodes", "QZ_GJ");
        // Fixed station, channel and tag codes select the country block, and the reply goes to
        // responseCallback.
        loadingLayout.get(Urls.UrlEnum.CMS_INFO, params, responseCallback);
    }

	@Override 
	public void onDestroy() {
        // Finishes the host activity before the fragment's own teardown, so leaving this fragment
        // closes its whole screen.
        getActivity().finish();
		super.onDestroy();
	}

    /** The countries of the CMS block (QZ_GJ), sorted into the list. */
    static class CountryInfoCallback extends HttpCallback {
        private final VisaAllCountryFragment fragment;

        CountryInfoCallback(VisaAllCountryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String response) {
            CrumbInfoModel model = JsonUtils.fromJson(response, CrumbInfoModel.class);
            // Drops the reply when the fragment's view is gone or the model has no data blocks,
            // leaving the list as it was.
            if (fragment.getView() == null || model == null || model.getData() == null || model.getData().isEmpty()) {
                return;
            }
            // Only the first block's infos are used, and any later blocks are ignored.
            fragment.countries = model.getData().get(0).getInfos();
            fragment.showCountries(fragment.countries);
        }
    }

    /** A country tapped: the visa list for it. */
    static class CountryItemClickListener implements AdapterView.OnItemClickListener {
        private final VisaAllCountryFragment fragment;

        CountryItemClickListener(VisaAllCountryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // The tapped row's title becomes the search keyword for VisaListActivity, wrapped in a
            // bundle under "bundle".
            bundle.putString("keyword", fragment.countries.get(position).getTitle());
            Intent intent = new Intent(fragment.getActivity(), VisaListActivity.class);
            intent.putExtra("bundle", bundle);
            fragment.startActivity(intent);
        }
    }
}
