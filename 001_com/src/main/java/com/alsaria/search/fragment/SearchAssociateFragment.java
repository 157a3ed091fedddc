/*
 * Shows keyword suggestions for an abroad holiday search and opens the result list when one is
 * tapped. loadAssociateData clears the list, posts the keyword with the stored city, and on
 * success rebuilds the adapter from the returned suggestions. requestSeq makes sure only the
 * newest request's success replaces the list. onItemClick reads the same autoCompleteList, so a
 * tap acts on the suggestions last rendered, and the constructor's touch listener is attached to
 * the inner list view.
 */
package com.alsaria.search.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.search.R;
import com.alsaria.search.util.SearchEventTracker;
import com.alsaria.search.util.SearchHistoryStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 搜索历史,搜索联想
 */
public class SearchAssociateFragment extends LvmmBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Touch listener supplied by the creator and set on the inner list view; the no-argument
     * constructor passes null.
     */
    private final View.OnTouchListener touchListener;
    private PullToRefreshListView resultListView;
    private ListView listView;
    private CitySelectedModel currentCity;
    private List<RopRouteAutoCompleteResponse.RopAutoCompleteBean> autoCompleteList;
    private String subChannel;
    /**
     * Counts requests. Each load takes the next number, and its success callback drops the
     * response if a newer load has started since.
     */
    private int requestSeq;

    public SearchAssociateFragment() {
        this(null);
    }

    public SearchAssociateFragment(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_associate_fragment, container, false);
        // subChannel is read only when arguments exist. It is forwarded as comefrom when a
        // suggestion is opened.
        if(getArguments()!=null) {
            subChannel = getArguments().getString("subChannel");
            SearchEventTracker.trackEntrySource(getContext(),"abroad");
        }
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        resultListView = (PullToRefreshListView) root.findViewById(R.id.nearby_pull_listview);
        // Pull-to-refresh is turned off. The inner ListView carries the rows, dividers, clicks and
        // the caller's touch listener.
        resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = resultListView.getRefreshableView();
        listView.setOnTouchListener(touchListener);
        listView.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd))); // 分割线颜色
        listView.setDividerHeight(1); // 分割线高度
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the suggestion index, so the first suggestion is at
        // position 1. The tapped item is passed on with its city flag, keyword, source "abroad"
        // and sub channel. An id of "0" is not sent as dest_id, and a blank state is not sent as
        // pinYin. The item is then saved to the abroad search history.
        if (autoCompleteList != null && autoCompleteList.get(position - 1) != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCity", autoCompleteList.get(position - 1).city);
            if (!"0".equals(autoCompleteList.get(position - 1).getId())) {
                bundle.putString("dest_id", autoCompleteList.get(position - 1).getId());
            }
            if (!StringUtils.isBlank(autoCompleteList.get(position - 1).getState())) {// 进入列表时state字段作为pinYin传递
                bundle.putString("pinYin", autoCompleteList.get(position - 1).getState());
            }
            bundle.putString("keyword", autoCompleteList.get(position - 1).getName());
            bundle.putString("from", "abroad");
            bundle.putString("comefrom", subChannel);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "search/HolidayAbroadListActivity", intent);
            SearchHistoryStore.saveAutoCompleteBean(getActivity(), "abroad_search_history", autoCompleteList.get(position - 1));
        }
        // Click tracking runs whether or not a suggestion was opened.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    /**
     * 联想数据
     */
    public void loadAssociateData(String key) {
        // The city is read again on every load, so a city change between calls shows up in
        // fromDest and fromDestId.
        currentCity = LocationStore.loadCitySelection(getActivity(), "CJY");
        // Clearing the adapter first removes the old suggestions while the request is pending.
        listView.setAdapter(null);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("keyword", key);
        params.addParam("fromDest", currentCity.getName());
        params.addParam("fromDestId", currentCity.getFromDestId());
        final int seq = ++requestSeq;

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                if (seq != requestSeq) {
                    return;
                }
                RopRouteAutoCompleteResponse response = JsonUtils.fromJson(content, RopRouteAutoCompleteResponse.class);
                if (response != null && response.getData() != null) {
                    // The list is replaced only when the response parses and has data; otherwise
                    // it stays empty from the earlier clear.
                    autoCompleteList = response.getData().getAutoCompleteList();
                    listView.setAdapter(createAdapter());
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // Every failed request, current or older, dismisses any dialog and shows a network
                // error toast.
                dialogDismiss();
                ToastUtils.showNetworkError(getActivity());
            }
        };
        ApiProvider.post(getActivity(), Urls.UrlEnum.HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE, params, callback);
    }

    @NonNull
    private BaseListAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean> createAdapter() {
        return new BaseListAdapter<RopRouteAutoCompleteResponse.RopAutoCompleteBean>(getActivity(), autoCompleteList, R.layout.search_single_textview) {
            @Override
            public void bind(CommonViewHolder holder, int position, RopRouteAutoCompleteResponse.RopAutoCompleteBean item) {
                if (item != null) {
                    TextView tv = (TextView) holder.findView(R.id.single_textview);
                    TextViewUtils.setTextSize(tv, 14.0F);
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                    int dp14 = DisplayUtils.dpToPx(14);
                    tv.setPadding(dp14, dp14, dp14, dp14);
                    tv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_ffffff));
                    holder.setText2(R.id.single_textview, item.getName());
                }
            }
        };
    }


}
