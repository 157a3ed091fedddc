/*
 * Mirrors the refund-record fragment for MINE_BONUS_ACCOUNTS_ZHICHUINFO. It inflates the screen,
 * adds the list layout into the loading layout's content area, and requests page 1 through
 * LoadingLayout1. handleResponse parses the JSON into BonusAccountPublicModel, and showRecords
 * toggles between the list and the no-data layout. Failures and empty responses show a message on
 * the loading layout. Unlike that fragment, it builds the action bar in onCreate, which runs once
 * per fragment creation rather than on each view creation.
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
 * 账户余额支出记录Fragment
 */
public class BonusAccountZhichuFragment extends LvmmBaseFragment {

    /**
     * Owns the request and its progress and message display; contentLayout lives inside it.
     */
    private LoadingLayout1 loadingLayout;
    private LinearLayout contentLayout;
    /**
     * Saved so initRecordList can inflate without being passed the inflater.
     */
    private LayoutInflater inflater;
    /**
     * showRecords keeps exactly one of noMoneyLayout and listView visible.
     */
    private LinearLayout noMoneyLayout;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the action bar setup does not depend on this fragment's
        // views and is not repeated when the view is recreated.
        initActionBar();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        LinearLayout mainView = (LinearLayout) inflater.inflate(R.layout.bonus_account_zhichu, container, false);
        loadingLayout = (LoadingLayout1) mainView.findViewById(R.id.bonus_account_zhichu_loading_layout);
        contentLayout = (LinearLayout) loadingLayout.findViewById(R.id.bonus_include_layout_zhichu);

        // Must run after contentLayout is found and before loadRecords, whose callbacks use
        // listView and noMoneyLayout.
        initRecordList();
        loadRecords();

        return mainView;
    }

    private void initActionBar() {
        ActionBarView mBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        mBarView.showIcon();
        mBarView.showTitle().setText("");
        mBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void initRecordList() {
        // Inflated without a parent, then attached to contentLayout by addView.
        LinearLayout swipeListLayout = (LinearLayout) inflater.inflate(R.layout.bonus_account_zhichu_jilu, null);

        listView = (ListView) swipeListLayout.findViewById(R.id.bonus_account_zhichu_jilu_listview);
        noMoneyLayout = (LinearLayout) swipeListLayout.findViewById(R.id.bonus_account_zhichu_jilu_nomoney_layout);
        contentLayout.addView(swipeListLayout);

    }

    private void loadRecords() {
        HttpRequestParams params = new HttpRequestParams();
        // Requests the first page with Long.MAX_VALUE as count, so no client-side page size
        // applies.
        params.addLongParam("count", Long.MAX_VALUE);
        params.addIntParam("page", 1);
        // the loading layout performs the request and shows its progress
        loadingLayout.fetchData(MineUrls.MINE_BONUS_ACCOUNTS_ZHICHUINFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response, MineUrls.MINE_BONUS_ACCOUNTS_ZHICHUINFO.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                handleError(error, MineUrls.MINE_BONUS_ACCOUNTS_ZHICHUINFO.getMethod());
            }
        });
    }

    /**
     * Empty responses show the loading-layout message. Non-empty ones are parsed, and a null or
     * unsuccessful model still ends up in showRecords' no-data branch.
     */
    public void handleResponse(String response, String method) {
        if (!StringUtils.isEmpty(response)) {
            BonusAccountPublicModel mModel = JsonUtils.fromJson(response, BonusAccountPublicModel.class);
            showRecords(mModel);
        } else {
            showEmptyTip();
        }
    }

    private void showEmptyTip() {
        // Protects against a call arriving before loadingLayout is assigned.
        if (loadingLayout != null) {
            loadingLayout.showMessage("暂无支出记录数据");
        }
    }

    /**
     * The status code and method are ignored; every failure is logged and shown like an empty
     * result.
     */
    public void handleError(Throwable error, String method) {
        error.printStackTrace();
        showEmptyTip();
    }

    private void showRecords(BonusAccountPublicModel model) {
        // For example, a model with code 1 and three items shows the list, while code 1 with an
        // empty list shows noMoneyLayout.
        if (model != null && model.getCode() == 1 && model.getDatas() != null && model.getDatas().size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noMoneyLayout.setVisibility(View.GONE);
            // Type 2 selects this fragment's mode in the shared adapter; the refund-record
            // fragment passes 1.
            BonusAccountPublicAdapter adapter = new BonusAccountPublicAdapter(getActivity(), model.getDatas(), 2);
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
            noMoneyLayout.setVisibility(View.VISIBLE);
        }
    }

}
