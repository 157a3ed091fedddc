/*
 * Shows a vertical list of content categories fetched from the CMS info endpoint for the saved
 * root city, each drawn as a nested grid of image or text tiles, then a closing slogan row.
 * onCreate wires the views and calls loadData, which posts the request, drops categories with no
 * entries and installs a fresh CategoryAdapter, or shows a no-data or network-error state. A tile
 * click is reported to two analytics services and then routed through handleItemClick, which opens
 * a channel page or refreshes the user's credit.
 */
package com.alsaria.android.main.lvmmtj;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.main.R;
import com.alsaria.mine.service.CreditService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Target(path = "/main/LvmmTjActivity")
public class LvmmTjActivity extends LvmmBaseActivity {
    /**
     * Covers the list while loading and shows the empty or error state; both fields are set in
     * onCreate before loadData uses them.
     */
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lvmmtj_layout);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The outer list is a single column; each row holds its own grid, set up in
        // CategoryAdapter.bind.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showIcon().setImageResource(R.drawable.comm_back_ic_new);
        actionBarView.showTitle().setText("");
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);

        loadData();
    }

    private void loadData() {
        // The station code of the saved root city scopes the request; the result is used without a
        // null check.
        CitySelectedModel citySelectedModel = LocationStore.loadRootCitySelection(this);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("stationCode", citySelectedModel.getStationCode());
        params.addParam("channelCode", "");
        // The full request URL with its query, used only as the preferences key under which the
        // response version is saved.
        final String url = Urls.UrlEnum.CMS_INFO.getUrl() + params.toString();

        loadingLayout.showLoading();

        ApiProvider.post(this, Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                CrumbInfoModel infoModel = JsonUtils.fromJson(response, CrumbInfoModel.class);
                // A null parse result, null list or empty list all show the message text;
                // filtering can still leave no categories, in which case only the slogan row
                // appears.
                if (infoModel == null || infoModel.getDatas() == null || infoModel.getDatas().size() <= 0) {
                    loadingLayout.showLoadingText("查无相关数据");
                } else {
                    setupAdapter(filterValidDatas(infoModel.getDatas()));
                    loadingLayout.hideLoading();
                }

                // The version is saved whenever parsing gave a model, even if there were no
                // categories to show.
                if (null != infoModel) {
                    SharedPrefsUtil.putStringValue(LvmmTjActivity.this, url, infoModel.getVersion());
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                loadingLayout.showNetworkError(null);
            }
        });

    }

    /**
     * Keeps, in order, only categories with at least one info entry, so no empty grid is drawn;
     * e.g. three categories where the second has no infos yield a list of two.
     */
    private List<CrumbInfoModel.Datas> filterValidDatas(List<CrumbInfoModel.Datas> datasList) {
        List<CrumbInfoModel.Datas> ret = new ArrayList<>();
        for (CrumbInfoModel.Datas data : datasList) {
            if (!CollectionUtils.isEmpty(data.getInfos())) {
                ret.add(data);
            }
        }
        return ret;
    }

    /**
     * A new adapter is built on each successful load rather than updating the old one.
     */
    private void setupAdapter(List<CrumbInfoModel.Datas> datasList) {
        CategoryAdapter adapter = new CategoryAdapter(this);
        adapter.addAll(datasList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * position is the category row and itemPosition the tile within its grid, both zero-based.
     */
    private void handleItemClick(int position, String categoryName, int itemPosition, CrumbInfoModel.Info item) {
        String itemName = categoryName;
        String eventName = String.format("", String.valueOf((char) (position + 1 + 'a')), itemPosition + 1);

        Analytics.logEventWithLabel(this, eventName, "" + itemName);

        // A non-empty back_word5, or a null one since equals against null is false, opens the
        // channel page; only an empty value refreshes the credit instead.
        if (!"".equals(item.getBack_word5())) {
            HybridNavigator.launchChannelActivity(this, item);
        } else {
            ServiceLocator.get(CreditService.class).refreshCredit(this);
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;      //item之间的间距
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing;
        }
    }


    /**
     * Each category row hosts a nested RecyclerView whose adapter and column count depend on the
     * category's tag code.
     */
    private class CategoryAdapter extends BaseRVAdapter<CrumbInfoModel.Datas> {

        public CategoryAdapter(Context context) {
            super(context, R.layout.lvmmtj_item_layout);
        }

        // One extra row at the end for the closing slogan
        @Override
        public int getItemCount() {
            return super.getItemCount() + 1;
        }

        @Override
        public int getViewType(CrumbInfoModel.Datas Datas, int position) {
            // With three categories getItemCount is 4, so position 3 gets the slogan layout.
            if (position == getItemCount() - 1) {
                return R.layout.main_lvmmtj_last_slogan;
            }

            return super.getViewType(Datas, position);
        }

        @Override
        public void bind(CommonViewHolder holder, final int position, final CrumbInfoModel.Datas datas) {
            // The slogan row has no category to bind, so it is left as inflated.
            if (position == getItemCount() - 1) {
                return;
            }

            holder.setText2(R.id.tag_name, datas.getTag_name());

            RecyclerView categoryRecyclerView = (RecyclerView) holder.findView(R.id.category_recycler_view);

            // Five columns for image tiles; the text branch lowers this to four.
            int columnCount = 5;

            BaseRVAdapter<CrumbInfoModel.Info> itemAdapter;

            // Paddings are converted from dp so spacing matches across screen densities.
            int pad5 = DisplayUtils.dpToPx(5);
            int pad8 = DisplayUtils.dpToPx(8);
            int pad10 = DisplayUtils.dpToPx(10);
            // An empty tag code selects the image grid, any other value the text grid.
            if ("".equals(datas.getTag_code())) { //图片
                itemAdapter = new ImageAdapter(LvmmTjActivity.this, datas.getInfos());
                categoryRecyclerView.setPadding(pad8, 0, pad8, pad5);
            } else { //文字
                columnCount = 4;
                itemAdapter = new TextAdapter(LvmmTjActivity.this, datas.getInfos());
                categoryRecyclerView.setPadding(pad10, 0, pad10, pad10);
            }

            itemAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh, View v, int itemPosition) {
                    // The tile is looked up in the inner adapter, while position still refers to
                    // the outer category row captured by this bind.
                    CrumbInfoModel.Info item = itemAdapter.getItem(itemPosition);
                    reportItemClick(item, position, itemPosition);

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("current_page", "");
                    params.put("module_name", datas.getTag_name());
                    params.put("button_name", item.getTitle());
                    // The index is sent one-based, so the first tile reports 1.
                    params.put("button_index",itemPosition+1);
                    SensorsFacade.track(SensorsEventName.ModuleClick.name(), params);
                    // Navigation runs last, after both analytics events have been sent.
                    handleItemClick(position, datas.getTag_name(), itemPosition, item);
                }
            });

            // A new grid layout manager is attached on every bind, since the column count can
            // differ between rows that reuse this view.
            categoryRecyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), columnCount));
            categoryRecyclerView.setAdapter(itemAdapter);
        }

        private void reportItemClick(CrumbInfoModel.Info item, int position, int itemPosition) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("", String.format(Locale.US, "", indexToLetter(position), itemPosition + 1));
            eventParams.put("", "index");
            eventParams.put("", item.getTitle());
            // The url entry is added only when the tile has a non-empty URL.
            if (!TextUtils.isEmpty(item.getUrl())) {
                eventParams.put("url", item.getUrl());
            }
            StatisticFacade.logEvent(eventParams, "click", null);
        }

        /**
         * Maps a zero-based row index to an uppercase letter, e.g. 0 to A and 2 to C.
         */
        private String indexToLetter(int index) {
            return String.valueOf((char) (index + 'A'));
        }
    }

    /**
     * An image tile loads the large image with a loading placeholder and shows the title.
     */
    private static class ImageAdapter extends BaseRVAdapter<CrumbInfoModel.Info> {
        public ImageAdapter(Context context, List<CrumbInfoModel.Info> data) {
            super(context, data, R.layout.main_lvmmtj_item_image);
        }

        @Override
        public int getViewType(CrumbInfoModel.Info info, int position) {
            return super.getViewType(info, position);
        }

        @Override
        public void bind(CommonViewHolder holder, int position, CrumbInfoModel.Info item) {
            holder.loadImageWithPlaceholder(R.id.lvmmtj_icon, R.drawable.img_rotundity_f4f4f4_loading_bg, item.getLarge_image());
            holder.setText2(R.id.tv_title, item.getTitle());
        }
    }

    /**
     * A text tile shows only the title.
     */
    private static class TextAdapter extends BaseRVAdapter<CrumbInfoModel.Info> {
        public TextAdapter(Context context, List<CrumbInfoModel.Info> data) {
            super(context, data, R.layout.main_lvmmtj_item_text);
        }

        @Override
        public int getViewType(CrumbInfoModel.Info info, int position) {
            return super.getViewType(info, position);
        }

        @Override
        public void bind(CommonViewHolder holder, int position, CrumbInfoModel.Info item) {
            TextView textView = (TextView) holder.findView(R.id.tv_title);
            textView.setText(item.getTitle());
        }
    }
}
