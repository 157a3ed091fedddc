/*
 * Builds the destination "travel to" sections for destId. The constructor inflates the layout and
 * requests destination details. requestFinished stores the parsed TravelJson in data, maps
 * data.data.type to the type field, and then chooses between an empty message and showItems.
 * showItems adds one TravelDetailiInfoTravelToItem per non-empty list to itemContainer, passing
 * the section key and type. showItems reads the data and type fields, so it depends on
 * requestFinished having set both first.
 */
package com.tellevio.android.travel.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.view.TravelDetailiInfoTravelToItem;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TravelDetailiInfoTravelToFragment extends LinearLayout {

    private LinearLayout itemContainer;
    private String destId;
    /**
     * Last parsed response, kept so that showItems can read its lists without parsing again.
     */
    private TravelJson data;
    private LoadingLayout1 loadingLayout;
    private Context context;
    /**
     * Stays -1 until a response is classified. An unrecognised type leaves it unchanged and
     * returns early.
     */
    private int type = -1; //0:国家 1:省/市/县/镇/景区 2:景点/娱乐/餐厅/酒店/商店

    public TravelDetailiInfoTravelToFragment(Context context, String destId) {
        super(context);
        this.context = context;
        this.destId = destId;
        inflate(context, R.layout.microtravel_detaili_info_travelto_fragment, this);
        // initViews must come first because loadData uses loadingLayout.
        initViews();
        loadData(true);
    }

    private void loadData(boolean isFirstLoad){
        RequestParams params = new RequestParams();
        params.put("destId", destId);
        TravelToCallback callback = new TravelToCallback(this);
        if(isFirstLoad){
            loadingLayout.get(Urls.UrlEnum.TRIP_DETAIL_DEST, params, callback);
        }else {
            HttpClient.request(getContext(), Urls.UrlEnum.TRIP_DETAIL_DEST, params, callback);
        }
    }

    public void requestFinished(String ret){
        Gson gson = new Gson();
        if (gson instanceof Gson) {
            data = NBSGsonInstrumentation.fromJson(gson, ret, TravelJson.class);
        } else {
            data = gson.fromJson(ret, TravelJson.class);
        }
        // A missing body or an empty type string goes straight to the empty message.
        if (data == null || data.data == null || TextUtils.isEmpty(data.data.type)) {
            loadingLayout.showLoadingView();
            loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
        } else {
            // Type strings are matched exactly. COUNTRY gives 0; the province, city, county, town
            // and scenic strings give 1; the spot, entertainment, restaurant, hotel and shop
            // strings give 2.
            if ("COUNTRY".equals(data.data.type)) {
                type = 0;
            } else if ("SPAN_PROVINCE".equals(data.data.type) || "PROVINCE".equals(data.data.type)
                    || "SPAN_CITY".equals(data.data.type) || "CITY".equals(data.data.type)||"SPAN_COUNTY".equals(data.data.type)||"COUNTY".equals(data.data.type)
                    || "SPAN_TOWN".equals(data.data.type)||"SCENIC".equals(data.data.type)) {
                type = 1;
            } else if ("VIEWSPOT".equals(data.data.type) || "SCENIC_ENTERTAINMENT".equals(data.data.type)
                    || "RESTAURANT".equals(data.data.type) || "HOTEL".equals(data.data.type)
                    || "SHOP".equals(data.data.type)) {
                type = 2;
            } else {
                // Any other type string shows the empty message and returns before the list checks
                // run.
                loadingLayout.showLoadingView();
                loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
                return;
            }

            // A country counts as empty only when city, view and play are all null or empty. For
            // example, a country with only a city list still reaches showItems.
            if (type == 0
                    && (data.data.city == null || (data.data.city != null && data.data.city.size() == 0))
                    && (data.data.view == null || (data.data.view != null && data.data.view.size() == 0))
                    && (data.data.play == null || (data.data.play != null && data.data.play.size() == 0))) {
                // 接口数据为空
                loadingLayout.showLoadingView();
                loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
            } else if ((type == 1 || type == 2)
                    && (data.data.view == null || data.data.view.size() == 0)
                    && (data.data.play == null || data.data.play.size() == 0)) {
                // 接口数据为空
                loadingLayout.showLoadingView();
                // For types 1 and 2 the city list is ignored, so only view and play decide
                // emptiness. A CITY response that carries only city entries shows the empty
                // message.
                loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
            } else if (data != null && 1 == data.code && data.data != null) {
                showItems();
            }
        }
    }

    public void requestFailure(Throwable error){
        // A failed request only shows a toast; the current sections and the loading layout are
        // left as they are.
        ToastUtil.showToast(context, R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    private void showItems() {
        // Removing the old sections first keeps a repeated response from stacking duplicate items.
        itemContainer.removeAllViews();
        if (data != null && data.data != null && type == 0) {
            // For a country, sections are added in the order city, view, play, each only when its
            // list has entries.
            if (data.data.city != null && data.data.city.size() > 0) {
                itemContainer.addView(new TravelDetailiInfoTravelToItem(context,
                        data.data, "city", type));
            }
            if (data.data.view != null && data.data.view.size() > 0) {
                itemContainer.addView(new TravelDetailiInfoTravelToItem(context,
                        data.data, "view", type));
            }
            if (data.data.play != null && data.data.play.size() > 0) {
                itemContainer.addView(new TravelDetailiInfoTravelToItem(context,
                        data.data, "play", type));
            }
        } else if (data != null && data.data != null
                && (type == 1 || type == 2)) {
            // Types 1 and 2 get at most the view and play sections, in that order.
            if (data.data.view != null && data.data.view.size() > 0) {
                itemContainer.addView(new TravelDetailiInfoTravelToItem(context,
                        data.data, "view", type));
            }
            if (data.data.play != null && data.data.play.size() > 0) {
                itemContainer.addView(new TravelDetailiInfoTravelToItem(context,
                        data.data, "play", type));
            }
        }
    }

    private void initViews() {
        itemContainer = (LinearLayout) findViewById(R.id.item);
        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
    }
}
