/*
 * Shows a holiday search card. The user picks a tour type on a tab indicator, a start city, a
 * destination and a date, then runs a HOLIDAY_SEARCH request whose results appear as at most two
 * products in a two-column grid. The fields hold the selections, the last response and a failure
 * flag, so that bindItemView can rebuild the same screen whenever the view is bound again.
 * onActivityResult, which the owning component forwards, writes picker results into those fields
 * and into the views. release() clears the search state. Every method that touches views uses
 * `holder`, which bindItemView sets, so bindItemView must run before any listener, callback or
 * result handler.
 */
package com.alsaria.android.lego.holidayrcmd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.LegoRouteListModel;
import com.alsaria.android.lego.bean.LegoRouteSearchBean;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.calendar.LegoCanlendarActivity;
import com.alsaria.android.lego.tabprdlist2.HomeTabIndicator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * 度假产品推荐组件
 */
public class ProdRcmd3View extends LegoBaseComponent {
    /**
     * Holder for the view bound most recently; bindItemView assigns it and every other method
     * reads through it.
     */
    private ViewHolder2 holder;
    /**
     * Created once on the first bind and reused afterwards, so the displayed products survive a
     * rebind.
     */
    private BaseRVAdapter rcmdAdapter;
    /**
     * Last parsed search response, kept so that bindItemView can show it again after the view is
     * recycled.
     */
    private LegoRouteListModel routeListModel;
    /**
     * Set on request failure and cleared on success or release; bindItemView uses it to show the
     * no-result state again.
     */
    private boolean loadFailed = false;

    /**
     * Set only by the tab listener, to "FREETOUR" for tab 0 and "SCENICTOUR" otherwise; this class
     * assigns no default.
     */
    private String routeType;
    /**
     * When empty, bindItemView fills this and fromDestId from LocationStore's root city selection.
     */
    private String startCity;
    private String fromDestId;
    private String destination;
    /**
     * Date string from the calendar; characters 4–6 are shown as the month and characters 6–8 as
     * the day.
     */
    private String selectedDate;
    /**
     * Label derived from routeType in renderRouteList and sent with product click tracking.
     */
    private String productTab;

    @Override
    public View createView(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; the parent attaches the returned view.
        return LayoutInflater.from(context).inflate(R.layout.lego_prorcmd3, parent, false);
    }

    @Override
    public void bindItemView(View convertView, int position, ViewGroup parent) {
        // Reuses the holder stored in the view's tag; otherwise it looks up each child once and
        // caches the holder on the view.
        if (convertView.getTag() != null && convertView.getTag() instanceof ViewHolder2) {
            holder = (ViewHolder2) convertView.getTag();
        } else {
            holder = new ViewHolder2();
            holder.indicator = (HomeTabIndicator) findView(convertView, R.id.prorcmd2_indicator);
            holder.recyclerView = (RecyclerView) findView(convertView, R.id.recomend_recyclerView);
            holder.startCityView = (TextView) findView(convertView, R.id.start_city);
            holder.arriveCityView = (TextView) findView(convertView, R.id.arrive_city);
            holder.dateView = (TextView) findView(convertView, R.id.date);
            holder.searchButton = (TextView) findView(convertView, R.id.search_button);
            holder.recommendView = (TextView) findView(convertView, R.id.recomend);
            holder.moreSearchView = (TextView) findView(convertView, R.id.more_search);
            holder.noResultImage = (ImageView) findView(convertView, R.id.no_result);
            holder.noResultTip = (TextView) findView(convertView, R.id.no_result_tip);

            convertView.setTag(holder);

            // Two-column grid; the search asks for two results, so they fill one row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            holder.recyclerView.setLayoutManager(gridLayoutManager);

            // Adds a 10dp right gap to every item and no offset on the other sides.
            holder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(0, 0, DisplayUtils.dpToPx(10), 0);
                }
            });

        }
        // Runs on every bind so that each listener reads the current holder and fields.
        setupListeners();
        if (rcmdAdapter == null) {
            // Binds one LegoRouteSearchBean per grid cell. Each text view is hidden when its
            // source field is empty.
            rcmdAdapter = new BaseRVAdapter<LegoRouteSearchBean>(context, R.layout.lego_rcmd3_item) {
                @Override
                public void bind(final CommonViewHolder holder, int position, final LegoRouteSearchBean item) {
                    holder.loadImageWithPlaceholder(R.id.iv_img, R.drawable.comm_yyp_loading, item.middleImage);

                    holder.setText(R.id.tv_title, item.productName)
                            .setVisible(R.id.tv_title, !TextUtils.isEmpty(item.productName));
                    holder.setText(R.id.tv_price, StringUtils.toPriceText(item.sellPrice))
                            .setVisible(R.id.tv_price, !TextUtils.isEmpty(item.sellPrice));
                    holder.setText(R.id.tv_tag, item.catagoryName)
                            .setVisible(R.id.tv_tag, !TextUtils.isEmpty(item.catagoryName));
                    // The good-rating value gets the suffix "好评" and is shown only when
                    // commentGood is non-empty.
                    holder.setText(R.id.tv_type, item.commentGood + "好评")
                            .setVisible(R.id.tv_type, !TextUtils.isEmpty(item.commentGood));


                    // A tap on the image first sends a ProductClick event and then opens a detail
                    // screen chosen by the product's data source.
                    holder.setOnClickListener(R.id.iv_img, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // Location is read at click time, so userLa and userLo reflect the
                            // current stored location.
                            LocationInfoModel locationInfoModel = LocationStore.loadLocation(context);
                            map.put("suject_system", "Lego");
                            map.put("page_id", componentData.tId);
                            map.put("code_id", componentData.cCode);
                            map.put("tab_index", routeType == "FREETOUR" ? 0 : 1);
                            map.put("current_page", componentData.tTitle);
                            map.put("recBanner", 1);
                            // Falls back to cCode when the primary title is empty, as
                            // trackModuleClick also does.
                            map.put("module_name", !TextUtils.isEmpty(componentData.cPrimaryTitle) ? componentData.cPrimaryTitle : componentData.cCode);
                            if (!TextUtils.isEmpty(item.productId))
                                map.put("product_id", String.valueOf(item.productId));
                            map.put("userLa", locationInfoModel.latitude);
                            map.put("userLo", locationInfoModel.longitude);
                            map.put("product_name", item.productName);
                            map.put("product_price", ArithmeticUtils.parseDouble(item.sellPrice));
                            map.put("product_tab", productTab);
                            // Batch id comes from the first entry of componentData.cList; if_rec
                            // is 1 when that id is non-empty and 0 otherwise.
                            map.put("recBatchId", componentData.cList.get(0).recBatchId);
                            map.put("if_rec", !TextUtils.isEmpty(componentData.cList.get(0).recBatchId) ? 1 : 0);
                            SensorsFacade.track(SensorsEventName.ProductClick.name(), map);
                            // A product from "NS" that has a detail URL opens in the web view with
                            // the action bar hidden; TUANGOU and SECKILL products open the special
                            // detail screen; all other products open the holiday detail screen.
                            if (!TextUtils.isEmpty(item.dataFrom) && !TextUtils.isEmpty(item.nsDetailUrl) && "NS".equals(item.dataFrom)) {
                                intent.putExtra("url", item.nsDetailUrl);
                                intent.putExtra("isShowActionBar", false);
                                SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                            } else if (TextUtils.equals(item.routeDataFrom, "TUANGOU") || TextUtils.equals(item.routeDataFrom, "SECKILL")) {

                                bundle.putString("productId", item.productId);
                                bundle.putString("suppGoodsId", "");
                                bundle.putString("branchType", "PROD");
                                intent.putExtra("bundle", bundle);
                                SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);

                            } else {
                                bundle.putString("productId", item.productId);
                                bundle.putString("productDestId", item.productDestId);
                                bundle.putString("shareImage_url", item.smallImage);
                                // Replaces the Intent created at the top; the bundle filled just
                                // above is still the one attached.
                                intent = new Intent();
                                intent.putExtra("bundle", bundle);
                                SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
                            }
                            // Reports the click to auto-tracking after navigation has started.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                }
            };
        }
        // The adapter is set only when it differs, so a rebind does not reset a list that is
        // already attached.
        if (holder.recyclerView.getAdapter() != rcmdAdapter) {
            holder.recyclerView.setAdapter(rcmdAdapter);
        }

        // With no date, the placeholder "选择日期" appears in color_cccccc; with a date, the month and
        // day appear in color_333333.
        holder.dateView.setTextColor(ContextCompat.getColor(context, StringUtils.isEmpty(selectedDate) ? R.color.color_cccccc : R.color.color_333333));
        holder.dateView.setText(StringUtils.isEmpty(selectedDate) ? "选择日期" : selectedDate.substring(4, 6) + "月" + selectedDate.substring(6, 8) + "日");
        holder.arriveCityView.setTextColor(ContextCompat.getColor(context, StringUtils.isEmpty(destination) ? R.color.color_cccccc : R.color.color_333333));
        holder.arriveCityView.setText(StringUtils.isEmpty(destination) ? "目的地" : destination);
        holder.startCityView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        // When startCity is empty, the ternary assigns the root city name to the field as well as
        // to the view.
        holder.startCityView.setText(StringUtils.isEmpty(startCity) ? startCity = LocationStore.loadRootCitySelection(context).getName() : startCity);
        if (StringUtils.isEmpty(fromDestId)) {
            fromDestId = LocationStore.loadRootCitySelection(context).getFromDestId();
        }

        // Hides every result view first, so a recycled view does not keep the visibility left by
        // an earlier bind.
        holder.recyclerView.setVisibility(View.GONE);
        holder.recommendView.setVisibility(View.GONE);
        holder.moreSearchView.setVisibility(View.GONE);
        holder.noResultImage.setVisibility(View.GONE);
        holder.noResultTip.setVisibility(View.GONE);


        // Rebuilds the list from the cached response, which may turn the list and header visible
        // again.
        if (routeListModel != null) {
            renderRouteList(routeListModel);
        }

        // Runs after the cached render, so a failure overrides any earlier response that is still
        // stored.
        if (loadFailed) {
            holder.recyclerView.setVisibility(View.GONE);
            holder.recommendView.setVisibility(View.VISIBLE);
            holder.moreSearchView.setVisibility(View.GONE);
            holder.noResultImage.setVisibility(View.VISIBLE);
            holder.noResultTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a ModuleClick event. floor_index is tIndex plus one (tIndex 0 gives 1), and a null
     * cUrl is sent as an empty string. Callers pass button indices 1–2 for the tabs, 3 for the
     * start city, 4 for the destination, 5 for the date, 6 for search and 7 for more.
     */
    private void trackModuleClick(TemplateBean.TemplateDataBean.ComponentData componentData, String buttonName, int buttonIndex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("suject_system", "Lego");
        params.put("current_page", componentData.tTitle);
        params.put("page_id", componentData.tId);
        params.put("code_id", componentData.cCode);
        params.put("module_name", !TextUtils.isEmpty(componentData.cPrimaryTitle) ? componentData.cPrimaryTitle : componentData.cCode);
        params.put("floor_index", componentData.tIndex + 1);
        params.put("button_name", buttonName);
        params.put("button_index", buttonIndex);
        params.put("button_target_url", componentData.cUrl != null ? componentData.cUrl : "");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), params);
    }

    private void setupListeners() {
        holder.indicator.setOnTabChangeListener(new HomeTabIndicator.TabChangeListener() {
            @Override
            public void onTabChanged(HomeTabIndicator view, View tabItemView, int index, boolean isOK) {
                // Tab 0 selects "FREETOUR" and is tracked as button 1 "机票+酒店"; any other tab
                // selects "SCENICTOUR" and is tracked as button index+1.
                routeType = index == 0 ? "FREETOUR" : "SCENICTOUR";
                trackModuleClick(componentData, index == 0 ? "机票+酒店" : "景点+酒店", index + 1);
            }
        });
        holder.startCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Both city pickers send the same flags. The result for request code 54177 is
                // handled as the start city in onActivityResult.
                bundle.putBoolean("saveSp", false);
                bundle.putBoolean("finishAnimFromTop", true);
                intent.putExtra("bundle", bundle);
                trackModuleClick(componentData, "出发地", 3);
                SchemaRouter.openSchemaForResult(context, "route/HolidayOutsetCityActivity", intent, 54177);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.arriveCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("saveSp", false);
                bundle.putBoolean("finishAnimFromTop", true);
                trackModuleClick(componentData, "目的地", 4);
                intent.putExtra("bundle", bundle);
                // Opens the same picker activity as the start city; only request code 54178 tells
                // onActivityResult to treat the result as the destination.
                SchemaRouter.openSchemaForResult(context, "route/HolidayOutsetCityActivity", intent, 54178);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes the current selectedDate to the calendar. The cast requires the host
                // context to be an LvmmBaseActivity; the result comes back under 54225.
                Intent intent = new Intent(context, LegoCanlendarActivity.class);
                intent.putExtra("date", selectedDate);
                trackModuleClick(componentData, "选择日期", 5);
                ((LvmmBaseActivity) context).startActivityForResult(intent, 54225);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Opens the full search list using the destination as the keyword and the current
        // routeType as the search type.
        holder.moreSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("keyword", destination);
                bundle.putString("auto_search_type", routeType);
                intent.putExtra("bundle", bundle);
                // Tracks the label currently shown, which renderRouteList set from productTab.
                trackModuleClick(componentData, holder.moreSearchView.getText().toString(), 7);
                SchemaRouter.openSchemaWithIntent(context, "search/HolidayAbroadListActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                trackModuleClick(componentData, "查询", 6);
                requestSearch();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Requires a destination; when it is empty, the user sees a toast and no request is sent. The
     * start city needs no check because bindItemView already filled it.
     */
    private void requestSearch() {
        if (StringUtils.isEmpty(destination)) {
            AppToast.showLong(context, "请选择目的地");
            return;
        }
        ApiProvider.request(context, Urls.UrlEnum.HOLIDAY_SEARCH, buildSearchParams(),
                new ApiCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                        // Clears the failure flag and caches the parsed model for later rebinds; a
                        // response that yields no routes falls into the no-result branch of
                        // renderRouteList.
                        loadFailed = false;
                        routeListModel = JsonUtils.fromJson(responseString, LegoRouteListModel.class);
                        renderRouteList(routeListModel);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        // routeListModel is left unchanged here; on the next bind it is rendered
                        // first and then hidden by this flag.
                        loadFailed = true;
                        holder.recyclerView.setVisibility(View.GONE);
                        holder.recommendView.setVisibility(View.VISIBLE);
                        holder.moreSearchView.setVisibility(View.GONE);
                        holder.noResultImage.setVisibility(View.VISIBLE);
                        holder.noResultTip.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * A null model, null data or an empty route list shows the no-result image and tip, with the
     * recommend header still visible. Otherwise the grid and the "more" link are shown.
     */
    private void renderRouteList(LegoRouteListModel routeListModel) {
        if (routeListModel == null || routeListModel.getData() == null || !CollectionUtils.isNotEmpty(routeListModel.getData().getRouteList())) {
            holder.recyclerView.setVisibility(View.GONE);
            holder.recommendView.setVisibility(View.VISIBLE);
            holder.moreSearchView.setVisibility(View.GONE);
            holder.noResultImage.setVisibility(View.VISIBLE);
            holder.noResultTip.setVisibility(View.VISIBLE);
        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.recommendView.setVisibility(View.VISIBLE);
            holder.moreSearchView.setVisibility(View.VISIBLE);
            // productTab is updated only here, so click tracking reports the tab of the last
            // rendered result, not the tab currently selected.
            productTab = routeType.equals("FREETOUR") ? "机票+酒店" : "景点+酒店";
            holder.moreSearchView.setText("查看更多" + productTab + "产品");
            holder.noResultImage.setVisibility(View.GONE);
            holder.noResultTip.setVisibility(View.GONE);
            // 最多展示两条
            if (routeListModel.getData().getRouteList().size() > 2) {
                rcmdAdapter.replaceAll(routeListModel.getData().getRouteList().subList(0, 2));
            } else {
                rcmdAdapter.replaceAll(routeListModel.getData().getRouteList());
            }
        }
    }

    /**
     * Acts only on RESULT_OK with non-null data. Both city pickers return a CityItem under
     * "CityItem" inside the "bundle" extra; the calendar returns its "date" extra directly.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CityItem cityItem = null;

        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getBundleExtra("bundle");
            if (bundle != null)
                cityItem = (CityItem) bundle.getSerializable("CityItem");

            switch (requestCode) {
                case 54177: //出发地
                    if (cityItem != null) {
                        startCity = cityItem.getName();
                        fromDestId = cityItem.getFromDestId();
                        // If the picked city has an empty name, the root city name is shown and
                        // also stored in startCity; fromDestId still takes the picked item's
                        // value.
                        holder.startCityView.setText(StringUtils.isEmpty(startCity) ? startCity = LocationStore.loadRootCitySelection(context).getName() : startCity);
                    }
                    break;
                case 54178: //目的地
                    if (cityItem != null) {
                        destination = cityItem.getName();
                        holder.arriveCityView.setText(StringUtils.isEmpty(destination) ? "目的地" : destination);
                        // Switches the text to the dark color that bindItemView uses for a chosen
                        // destination.
                        holder.arriveCityView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                    }
                    break;
                case 54225: //日历
                    // Overwrites selectedDate even when the result is empty; the label then stays
                    // as it was until the next bind shows the placeholder.
                    selectedDate = data.getStringExtra("date");
                    if (StringUtils.isNotEmpty(selectedDate)) {
                        holder.dateView.setText(selectedDate.substring(4, 6) + "月" + selectedDate.substring(6, 8) + "日");
                        holder.dateView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                    }
                    break;
                // Results for any other request code are ignored.
                default:
                    break;
            }
        }
    }


    /**
     * Asks for the first page with two results from all sources: destination as the keyword, and
     * the start city's name and id as the base.
     */
    public HttpRequestParams buildSearchParams() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("dataFrom", "ALL");
        params.addParam("keyword", destination);
        params.addParam("routeType", routeType);
        params.addParam("baseName", startCity);
        params.addParam("baseId", fromDestId);
        params.addParam("pageNum", "1");
        params.addParam("pageSize", "2");
        return params;
    }


    @Override
    public int getItemCount2() {
        // The component shows exactly one item, the search card.
        return 1;
    }

    @Override
    public void release() {
        // Clears only the search state. routeType, productTab, the adapter and the holder are
        // kept, so the selected tab and the adapter survive a reload.
        routeListModel = null;
        loadFailed = false;
        startCity = null;
        fromDestId = null;
        destination = null;
        selectedDate = null;
    }

    /**
     * Cached child views of one card, stored as the inflated view's tag.
     */
    private class ViewHolder2 {
        public HomeTabIndicator indicator;
        public RecyclerView recyclerView;
        public TextView startCityView;
        public TextView arriveCityView;
        public TextView dateView;
        public TextView searchButton;
        public TextView recommendView;
        public TextView moreSearchView;
        public ImageView noResultImage;
        public TextView noResultTip;
    }

}
