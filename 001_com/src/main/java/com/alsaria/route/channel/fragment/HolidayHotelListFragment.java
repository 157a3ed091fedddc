/*
 * Fills a list of hotel products in pages of six, loaded from the TABS_WITH_PRODUCTS endpoint, as
 * the bottom shelf of the host screen. loadPage runs requestProducts, which reads the pageNum
 * field and advances it after each response that carries data. The first page sends no tab code or
 * displayId and goes through loadingLayout. Later pages echo the displayId and first tab code from
 * the previous response. After each response, success or failure, the host activity's scroll view
 * is told the load is done, and a HolidayBaseActivity host is also told whether more pages exist.
 */
package com.alsaria.route.channel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.ProductOfTab;
import com.alsaria.android.foundation.bean.ProductTab;
import com.alsaria.android.foundation.bean.TabWithProducts;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.channel.activity.base.HolidayBaseActivity;
import com.alsaria.route.channel.activity.base.HolidayBaseActivity2;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.common.point.PointEvent.PointEventBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 酒店频道底部货架商品列表.
 */
public class HolidayHotelListFragment extends HolidayNearbyAbstractFragment {
 
  // 数据列表
  private BaseListAdapter productAdapter;

  private LoadingLayout1 loadingLayout;

  /**
   * tabCode, displayId and recBatchId come from the latest response. The first two are sent back
   * on later page requests, and recBatchId tags click and impression events.
   */
  private String tabCode;
  private String displayId;
  private String recBatchId;

  // 当前要请求的页数
  private int pageNum;

  public boolean loading = false;
  private int tabIndex=0;//选项卡的位置.

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // tabIndex is the position reported in the impression event. It stays 0 when no arguments are
    // supplied or the key is missing.
    if (getArguments() != null) {
      tabIndex = getArguments().getInt("tabIndex");
      
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_fragment_nearby_list,
        container, false);
    // Bottom padding with clipping turned off lets the list draw into the 10dp gap below it
    // instead of cutting it off.
    loadingLayout.setClipToPadding(false);
    loadingLayout.setPadding(0, 0, 0, DisplayUtils.dp2px(10));
    return loadingLayout;
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    WrapHeightListView listView = (WrapHeightListView) view.findViewById(R.id.listview);
    listView.setDividerHeight(DisplayUtils.dp2px(10));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position indexes the adapter directly, so it relies on the list having no
        // header rows.
        ProductOfTab item = (ProductOfTab) productAdapter.getItem(i);
        HybridNavigator.startActivityWithUrl(getContext(),
            item.getH5Url(),
            item.getProductName(), false);
        new PointEventBuilder()
            .setEventName(RouteCollecter.Event.ProductClick.getName())
            .setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
            .setModuleName("底部货架")
            .setProductId(item.getProductId())
            .setProductName(item.getProductName())
            .setProductPrice(item.getSellPrice())
            .setRecBatchId(recBatchId)
            .setProductTab("酒店")
            .build()
            .send();

        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
      }
    });
    // The adapter must be attached before the first load, because the success callback fills
    // productAdapter.
    listView.setAdapter(createAdapter());

    pageNum = 1;

    loadPage(pageNum);
  }

  @Override
  public void loadPage(int pageNum) {

    requestProducts();
  }

  public void requestProducts() {
    HttpRequestParams params = new HttpRequestParams();
    params.addParam("baseId", LocationStore.loadRootCitySelection(getActivity()).getFromDestId());
    params.addParam("pageCode", "HotelSpotsCH");
    params.addParam("modelCode", "BShelve");
    // Page 1 sends empty tab and displayId values so the server starts a new listing. Later pages
    // pass back the values saved from the previous response.
    params.addParam("pageModelTab", pageNum == 1 ? "" : tabCode);
    params.addParam("displayId", pageNum == 1 ? "" : displayId);
    params.addIntParam("pageNum", pageNum);
    params.addParam("pageSize", "6");

    com.alsaria.android.foundation.network.ApiCallback apiCallback =
        new com.alsaria.android.foundation.network.ApiCallback() {
          @Override
          public void onSuccess(String content) {
            // When isStop is set, the loading dialog is closed but nothing else happens: pageNum
            // does not advance and the scroll view gets no completion call.
            if (isStop) {
              dialogDismiss();
              return;
            }
            CommonModel<TabWithProducts> result =
                (CommonModel) JsonUtils.fromJsonType(content,
                    new TypeToken<CommonModel<TabWithProducts>>() {
                    }.getType());
            // pageNum advances only inside this branch. A null or empty result leaves it
            // unchanged, so the next load asks for the same page again.
            if (result != null && result.isDataExist()) {
              TabWithProducts data = result.data;
              displayId = data.getDisplayId();
              recBatchId = data.getRecBatchId();
              if (CollectionUtils.isNotEmpty(data.getTabsList())) {
                tabCode = data.getTabsList().get(0).getCode();
              }

              if (CollectionUtils.isNotEmpty(data.getProductList())) {
                // Page 1 replaces the list and sends one module-impression event. Later pages
                // append to the list.
                if (pageNum == 1) {
                  productAdapter.replaceItems(data.getProductList());
                  Map<String, Object> sensorsPram = new HashMap<>();
                  sensorsPram.put("current_page",RouteCollecter.PageName.HotelSceneChannelPage.getName());
                  sensorsPram.put("module_name","底部货架");
                  sensorsPram.put("product_tab","酒店");
                  sensorsPram.put("tab_index",tabIndex);
                  sensorsPram.put("recBanner", 0);
                  sensorsPram.put("recBatchId",data.getRecBatchId());
                  SensorsFacade.track(SensorsEventName.ModuleImpression.getEventName(),sensorsPram);
                } else {
                  productAdapter.addAll(data.getProductList());
                }
              }
              if (getActivity() instanceof HolidayBaseActivity) {
                ((HolidayBaseActivity) getActivity()).getScrollView().setNoMoreData(!data.getHasNext()); // 设置此tab页是否有下一页.
              }
              pageNum++;
            }
            onRequestFinished();
          }

          @Override
          public void onFailure(int statusCode, Throwable error) {
            onRequestFinished();
          }
        };
    // Page 1 goes through loadingLayout.fetchData and later pages through ApiProvider.request.
    // Both call the same callback.
    if (pageNum == 1) {
      loadingLayout.fetchData(Urls.UrlEnum.TABS_WITH_PRODUCTS, params, apiCallback);
    } else {
      ApiProvider.request(getActivity(), Urls.UrlEnum.TABS_WITH_PRODUCTS, params, apiCallback);
    }
  }

  /**
   * Runs after each request whether it succeeded or failed. It closes the dialog and calls
   * onLoadComplete on the scroll view of whichever host activity type is present.
   */
  private void onRequestFinished() {
    dialogDismiss();
    if (getActivity() instanceof HolidayBaseActivity) {
      ((HolidayBaseActivity) getActivity()).getScrollView().onLoadComplete();
    }
    if (getActivity() instanceof HolidayBaseActivity2) {
      ((HolidayBaseActivity2) getActivity()).getScrollView().onLoadComplete();
    }
  }

  public boolean isLoading() {
    return loading;
  }

  @Override
  protected int getItemLayoutId() {
      return R.layout.holiday_layout_nearby_hotel_item;
  }

  @Override
  protected BaseAdapter createAdapter() {
    // The adapter is built once and reused, so later calls return the same instance that the
    // callbacks fill.
    if (productAdapter == null) {
      productAdapter  =new BaseListAdapter<ProductOfTab>(getActivity(),getItemLayoutId()) {
        @Override
        public void bind(CommonViewHolder holder, int position, ProductOfTab item) {
          holder.loadImageWithPlaceholder(R.id.img, R.drawable.comm_yyp_loading, item.getImageUrl());
          holder.setText2(R.id.tv_name, item.getProductName());
          // The price is shown only when the text is non-empty and parses to a non-zero number.
          // For example, "0" or "0.0" hides it.
          holder.setText2(R.id.price, item.getSellPrice()).setVisible(R.id.price,
              !StringUtils.isEmpty(item.getSellPrice()) && Double.valueOf(item.getSellPrice()) != 0);
        }
      };
    }
    return productAdapter;
  }

}
