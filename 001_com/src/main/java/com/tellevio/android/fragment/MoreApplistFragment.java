/*
 * Shows the apps returned by "api.com.recommend.getClientRecommend" in a list. onCreateView builds
 * the action bar, adds the list layout to contentLayout and sends the request through
 * loadingLayout. requestFinished parses the reply and fills the list. Tapping a row starts
 * AppJumpActivity with that app's name, size, schemes, image, download URL and description as
 * extras. The dataItems field is shared by the adapter and the row click handler.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.AppJumpActivity;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.MoreApplistAdapter;
import com.tellevio.android.model.MineMoreAppData;
import com.tellevio.android.model.MineMoreAppDataItems;
import com.tellevio.android.model.MineMoreAppModel;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;

import java.util.List;

public class MoreApplistFragment extends BaseFragment {
    private LayoutInflater inflater;
    private LinearLayout rootLayout,contentLayout;
    ActionBarView actionBar;
    /**
     * Holds the item list given to the current adapter, so a row position maps directly to an
     * entry here.
     */
    List<MineMoreAppDataItems> dataItems;
    Context context;
    private ListView listView;
    private LoadingLayout loadingLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        context = getActivity();
        this.inflater = inflater;
        rootLayout = (LinearLayout) this.inflater.inflate(R.layout.mine_more_app_root, container,false);
        // Found by a literal numeric resource id rather than an R.id constant, so that number must
        // match a view inside mine_more_app_root.
        loadingLayout=(LoadingLayout)rootLayout.findViewById(2131100611);
        contentLayout=(LinearLayout)rootLayout.findViewById(R.id.contentLayout);
        actionBar = new ActionBarView((BaseFragMentActivity) getActivity(),true);
        actionBar.init();
        actionBar.getTitleView().setText("更多精彩应用");
        // Inflated without a parent and then added to contentLayout, which is how the list ends up
        // inside the page.
        LinearLayout moreApplistLayout=(LinearLayout)this.inflater.inflate(R.layout.mine_more_app,null);
        listView=(ListView)moreApplistLayout.findViewById(R.id.more_app_list);
        contentLayout.addView(moreApplistLayout);
        // Sent with no parameters. The reply arrives in requestFinished and failures arrive in
        // requestFailure.
        loadingLayout.requestGetWithUrl(null, "api.com.recommend.getClientRecommend", 0, null, this);
        return rootLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void requestFinished(final String response, String apiName) {
        if(response != null){
            if (apiName.equals("api.com.recommend.getClientRecommend")) {
                MineMoreAppModel model = JsonUtil.parseJson(response, MineMoreAppModel.class);
                if (model != null) {
                    List<MineMoreAppData> datas = model.getDatas();
                    // Each group with items replaces the adapter and dataItems, so the last
                    // non-empty group is the one shown. For groups of 3, 0 and 5 items, the list
                    // shows the 5-item group.
                    for (int i = 0; datas != null && i < datas.size(); i++) {
                        List<MineMoreAppDataItems> items = datas.get(i).getData();
                        if (items != null && items.size() > 0) {
                            dataItems = items;
                            listView.setAdapter(new MoreApplistAdapter(context, dataItems));
                            listView.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position indexes dataItems, which matches the adapter
                                    // because both were set from the same list.
                                    Intent intent = new Intent(getActivity(), AppJumpActivity.class);
                                    intent.putExtra("appName", dataItems.get(position).getName());
                                    intent.putExtra("appSize", dataItems.get(position).getSize());
                                    intent.putExtra("appSchemes", dataItems.get(position).getSchemes());
                                    intent.putExtra("appImage", dataItems.get(position).getImage());
                                    intent.putExtra("appDownloadUrl", dataItems.get(position).getDownloadUrl());
                                    intent.putExtra("appDesc", dataItems.get(position).getDesc());
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    public void requestFailure(Throwable error, String apiName) {
    	// Failures of any other api name are ignored here.
    	if(apiName.equals("api.com.recommend.getClientRecommend")){
	        NetworkUtils.isNetworkAvailable(getActivity());
	        Utils.showToast(getActivity(), R.drawable.tost_fail_icon, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	        error.printStackTrace();
    	}
    }	

}
