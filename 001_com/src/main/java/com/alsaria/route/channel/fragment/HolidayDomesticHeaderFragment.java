/*
 * Builds the header of the domestic holiday channel. It sets up a banner, a keyword grid capped at
 * 16 cells and a horizontal hot-sale list, then makes one CMS request keyed by the selected city's
 * station code. Each list in the response goes to a show method, which reveals the matching view
 * (and its label, where it has one) when the list has items and hides it with GONE otherwise.
 * initViews must run before loadData, because the response callback writes straight into the
 * adapters and views it creates. Banner pages and hot-sale cards open a hybrid page for their
 * item; grid cells open a search list or the search page.
 */
package com.alsaria.route.channel.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.adapterview.LineGridView;
import com.alsaria.android.ui.textview.DrawRectTextView;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayDomesticBean;
import com.alsaria.route.http.RouteUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapters are kept in fields across view recreation and built only when null, while the views are
 * looked up again on each onViewCreated.
 */
public class HolidayDomesticHeaderFragment extends LvmmBaseFragment {
    private BannerView bannerView;
    private DrawRectTextView themeLabel;
    private DrawRectTextView saleLabel;
    private BaseListAdapter<CrumbInfoModel.Info> lineGridAdapter;
    private GridView gridView;
    private BaseListAdapter<CrumbInfoModel.Info> gridViewAdapter;
    /**
     * Holds the selection read by the latest loadData; its station code is the only request
     * parameter.
     */
    private CitySelectedModel citySelected;
    private LineGridView lineGridView;
    private  RecyclerView recyclerView;
    /**
     * Created once in initRecyclerView and refilled by showRecyclerData through replaceAll2.
     */
    private  BaseRVAdapter<CrumbInfoModel.Info> recyclerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.holiday_fragment_domestic_header, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and adapters have to exist before loadData, since its callback fills them
        // directly.
        initViews(view);
        loadData();
    }
    private void initViews(View root) {
        bannerView = (BannerView) root.findViewById(R.id.banner_view);
        themeLabel = (DrawRectTextView) root.findViewById(R.id.label_theme);
        saleLabel = (DrawRectTextView) root.findViewById(R.id.label_sale);
        initLineGridView(root);
        initEmptyView(root);
        initRecyclerView(root);
    }





    private void initRecyclerView(View root) {
		recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        // Every card gets space_10 on its right, and only the card at layout position 0 also gets
        // it on its left, so the row has equal end margins and one gap between cards.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if(parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.space_10);
                }

                outRect.right = getResources().getDimensionPixelSize(R.dimen.space_10);
            }
        });

        // The null check keeps the adapter and its items when the view is recreated; only the
        // RecyclerView is new, so the decoration and adapter are attached to it again.
        if(recyclerAdapter == null) {
            recyclerAdapter = new BaseRVAdapter<CrumbInfoModel.Info>(getContext(), R.layout.holiday_domestic_popular_view) {
                @Override
                public void bind(CommonViewHolder commonViewHolder, int i, CrumbInfoModel.Info item) {
					// Each card is two fifths of the screen width less 30dp, in integer math: on a
					// 1080px screen where 30dp is 90px, (1080 - 90) * 2 / 5 = 396px, so about two
					// and a half cards fit at once.
					commonViewHolder.getItemView().setLayoutParams(new ViewGroup.LayoutParams((DisplayUtils.getScreenWidth(getActivity())
							- DisplayUtils.dpToPx(30))*2/5, ViewGroup.LayoutParams.WRAP_CONTENT));
                    commonViewHolder.loadImageWithPlaceholder(R.id.image,R.drawable.comm_coverdefault_170,item.getLarge_image());
					commonViewHolder.setText2(R.id.title, String.format("",TextUtils.isEmpty(item.getCityName()) ? "" : item.getCityName(), item.getTitle()));
					commonViewHolder.setText2(R.id.price,item.getPrice());
					// The type tag is hidden when the product type text is null or empty.
					commonViewHolder.setText2(R.id.type,item.getProductTypeStr()).setVisible(R.id.type,!TextUtils.isEmpty(item.getProductTypeStr()));
                }
            };
        }

        // Set again on every call even when the adapter is reused; the tapped card's item goes to
        // the hybrid navigator with the from_domestic source.
        recyclerAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                HybridNavigator.startActivityWithInfo(getContext(), recyclerAdapter.getItem(position), null, "from_domestic");
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
    }



    private void initLineGridView(View root) {
        lineGridView = (LineGridView) root.findViewById(R.id.id_grdiView);
        if (lineGridAdapter == null) {
            lineGridAdapter = new BaseListAdapter<CrumbInfoModel.Info>(getContext(), R.layout.holiday_ticket_middle_gridview_item) {
                // Caps the grid at 16 cells however many destinations arrive; both drawing and the
                // click handler go through getCount, so items past index 15 are neither shown nor
                // reachable.
                private final int maxCount = 16;
                @Override
                public int getCount() {
                    int count = super.getCount();
                    return count > maxCount ? maxCount : count;
                }

                @Override
                public void convert(CommonViewHolder holder, int position, CrumbInfoModel.Info item) {
                    // The tag shows back_word3 only when it is non-empty; cell 0 gets the winner
                    // icon background and every other cell the orange cone shape.
                    holder.setText2(R.id.tag, !TextUtils.isEmpty(item.getBack_word3()) ? item.getBack_word3():"")
                            .setVisible(R.id.tag, !TextUtils.isEmpty(item.getBack_word3()))
                            .setBackgroundResource2(R.id.tag, position == 0 ? R.drawable.holiday_icon_winner : R.drawable.holiday_shape_cone_ed7612);
                    // Cell 15, the last of the 16 allowed, drops its keyword and shows the more
                    // icon instead.
                    holder.setText2(R.id.title, position == 15 ? "" : (!TextUtils.isEmpty(item.getKeyword()) ? item.getKeyword():""));
                    holder.setVisible(R.id.icon_more, position == 15);
                }

            };
        }

        lineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell by getCount opens the search page: with 20 destinations getCount
                // returns 16, so position 15 is the cell convert draws as the more icon.
                if (position == lineGridAdapter.getCount() - 1) {
                    // 更多
                    Analytics.logEvent(getActivity(), "");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "domestic");
                    bundle.putBoolean("", false);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(getContext(), "search/HolidaySearchActivity", intent);
                } else {
                    CrumbInfoModel.Info item = (CrumbInfoModel.Info) lineGridAdapter.getItem(position);
                    Analytics.logEvent(getActivity(), ""); // 国内
                    // The source is stored in shared preferences under holidy_from as well as
                    // passed in the bundle below.
                    SharedPrefsUtil.putString(getContext(), "holidy_from", "from_domestic");
                    // 跳转搜索结果页面
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", item.getKeyword());
                    bundle.putString("auto_search_type", item.getBack_word1());
                    bundle.putString("word_belong", item.getBack_word2());
                    bundle.putString("from", "from_domestic");
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(getContext(), "search/HolidayAbroadListActivity", intent);
                }
                // Runs after either branch, so each tap is reported once to the Sensors tracker.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        lineGridView.setAdapter(lineGridAdapter);

    }

    private void initEmptyView(View root) {
    }

    /**
     * Shows the hot-sale list and its label together, or hides both when the list is null or
     * empty; the adapter's contents are replaced, not appended to.
     */
    private void showRecyclerData(List<CrumbInfoModel.Info> items){
        if (hasItems(items)) {
            makeVisible(recyclerView);
            makeVisible(saleLabel);
            recyclerAdapter.replaceAll2(items);
        } else {
            recyclerView.setVisibility(View.GONE);
            saleLabel.setVisibility(View.GONE);
        }
    }

    private void showGridViewData(List<CrumbInfoModel.Info> items) {
        if (hasItems(items)) {
            makeVisible(gridView);
            gridViewAdapter.replaceItems(items);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the destination grid and its theme label; replaceItems takes the full list
     * even past 16, but getCount still caps what is drawn.
     */
    private void showLineGridData(List<CrumbInfoModel.Info> items) {
        if (hasItems(items)) {
            makeVisible(lineGridView);
            makeVisible(themeLabel);
            lineGridAdapter.replaceItems(items);
        } else {
            lineGridView.setVisibility(View.GONE);
            themeLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one banner page per item in list order; on a null or empty list the banner is hidden
     * and its earlier pages are left as they were.
     */
    private void showBannerData(List<CrumbInfoModel.Info> list) {
        if (hasItems(list)) {
            makeVisible(bannerView);
            List<PageItem> pageItems = new ArrayList();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                // Declared inside the loop and final, so each anonymous page holds its own item.
                final CrumbInfoModel.Info info = (CrumbInfoModel.Info) iterator.next();
                pageItems.add(new PageItem() {
                    @Override
                    public String getTitle() {
                        // The value returned as the title is the item's large image, not its title
                        // text.
                        return info.getLarge_image();
                    }

                    @Override
                    public void onSelected() {
                        // Selecting a page opens the hybrid page for that item with the
                        // from_domestic source.
                        HybridNavigator.startActivityWithInfo(getContext(), info, "", "from_domestic");
                    }
                });
            }
            bannerView.setItems(pageItems);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }
    /**
     * Only a GONE view is turned VISIBLE; an INVISIBLE view is left as it is.
     */
    private void makeVisible(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null and empty lists both count as having no items, which sends each show method to its hide
     * branch.
     */
    private boolean hasItems(List<?> items) {
        return items != null && items.size() != 0;
    }


    public void loadData() {
        // The saved city selection is read again on each call, so a reload uses the current city.
        citySelected = LocationStore.loadCitySelection(getActivity(), "");
        HttpRequestParams reqParams = new HttpRequestParams();
        reqParams.addParam("stationCode", citySelected.getStationCode());

        // One request fills all four sections; the callback receives the raw JSON string.
        ApiProvider.requestWithCache(getContext(), RouteUrls.CMS_INLAND_INFO, reqParams, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                HolidayDomesticBean datas = JsonUtils.fromJson(response, HolidayDomesticBean.class);
                // A failed parse or missing datas leaves every section unchanged; a null list
                // inside datas is handled by its own show method.
                if (datas != null && datas.datas != null) {
                    showBannerData(datas.datas.bannerList);
                    showLineGridData(datas.datas.destList);
                    showGridViewData(datas.datas.iconList);
                    showRecyclerData(datas.datas.hotSaleList);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable cause) {

            }
        });
    }


}
