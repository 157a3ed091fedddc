package com.alsaria.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.search.R;
import com.alsaria.search.fragment.holiday.BaseSearchListFragment;

/**
 * 搜索无结果: shown in place of the result tabs when the keyword matches no category; it only says
 * so and offers the custom-tour page (BaseSearchListFragment.showEmptyView).
 */
public class SearchNoDataFragment extends BaseSearchListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        showEmptyView();
        return rootView;
    }

    @Override
    public HttpRequestParams createRequestParams(boolean refresh) {
        return new HttpRequestParams();
    }

    @Override
    public void onDataLoaded(String response) {
    }
}
