/*
 * Groups the view, presenter, navigation and map-controller interfaces that nearby screens use, as
 * package-private interfaces nested in one holder class. Presenters call NearbyView to show
 * loading, empty, error and tip states and to send refresh requests. They call MapController to
 * mark, clear and select points grouped by an int type code. MapController and
 * INearbyLocationProvider extend Serializable, and BDType is a source-retention annotation placed
 * on int state values.
 */
package com.tellevio.android.nearby;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.http.HttpRequestParams;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class INearbyContract {

    interface NearbyView {
        /**
         * Presenters call this when a load stops before any request is sent, for example when
         * there is no location.
         */
        void stopRefresh();

        void setAdapter(BaseAdapter adapter);

        /**
         * Presenters pass refresh requests here, together with the callback that handles the
         * reply.
         */
        void sendRequest(HttpRequestParams params, ApiCallback httpCallback);

        /**
         * Enabled while more pages remain; presenters disable it once the last page is known.
         */
        void setLoadMoreEnabled(boolean enabled);

        void showError();

        /**
         * toast
         * @param msg
         */
        void showToast(String msg);

        void showEmpty();

        void showTip(String msg);

        /**
         * Called after each handled response, and also when load-more finds no further pages.
         */
        void finishRefreshing();
        
        void resetView();
        
        void showLoading();
        
        void hideLoading();
    }

    /**
     * In the presenters shown, markForReload makes the next map-mode restoreMarkers do a full
     * refresh instead of rebuilding markers from the current list.
     */
    interface NearbyPresenter {
        void bindView();

        void onItemClick(int position);

        void setLocationProvider(INearbyContract.INearbyLocationProvider provider);

        void setMapController(INearbyContract.MapController mapController);

        void onRefresh();

        void onItemChecked(int position);

        void onLoadMore();

        /**
         * 还原标志物
         */
        void restoreMarkers();

        /**
         * 标记即将需要重新加载
         */
        void markForReload();
    }

    interface HotelView extends NearbyView {
        void openDetail(Bundle b);

        void openUrl(String url);
    }

    interface WineDetailPresenter extends NearbyPresenter {
        void openUrl(String url);
    }

    /**
     * In HotelPresenter the tags are matched by their trimmed text to set the promotion and rebate
     * flags, and the list restarts from page 1.
     */
    interface HotelFilterPresenter extends NearbyPresenter {
        void applyFilter(List<String> tags);
    }

    interface NearbyListPresenter extends NearbyPresenter {

    }

    interface HotelDetailView extends NearbyView {
        /**
         * 跳转到其他详情页
         * @param b
         */
        void openDetail(Bundle b);

        void openBooking(Bundle b);
    }

    interface TicketDetailView extends NearbyView {
        /**
         * 跳转到其他详情页
         * @param b
         */
        void openDetail(Bundle b);
    }

    interface LocalTourPresenter extends NearbyPresenter {

    }

    interface LocalTourView extends NearbyView {
        /**
         * 跳转到跟团游详情页
         * @param b
         */
        void openDetail(Bundle b);

        /**
         * 跳转到预订页面
         * @param b
         */
        void openBooking(Bundle b);
    }

    interface NearbyHeaderView {
        void changeWeatherVisible(@BDType int type);

        void updateCurrentFragment();

        void setWeatherIcon(String weatherCode);

        void setWeatherTemp(String temp);

        void setWeatherDsec(String desc);

        void setLocation(String time);

        void setAddress(String address);
    }

    interface NearbyFragmentHost {
        void addObserver(INearbyContract.NearbyObserver observer);

        void setFromNearby(boolean fromNearby);
    }

    interface NearbyNavigator {

        /**
         * 启动酒店详情
         */
        void start2HotelDetail(Bundle b);

        /**
         * 启动门票详情页
         * @param b
         */
        void start2TicketDetail(Bundle b);

        /**
         * 启动本地游详情页
         * @param b
         */
        void start2LocalDetail(Bundle b);

        void setExpandChecked();

        void start2WineDetail(Bundle b);

        /**
         * 启动地图导航
         * @param start
         * @param end
         */
        void start2MapNavigation(LatLng start, LatLng end);
    }

    interface NearbyInitCallback {
        /**
         * 初始化完成回调
         */
        void onInit();
    }

    interface NearbyLoadListener {
        void onLoaded();
    }

    /**
     * Registered through NearbyFragmentHost.addObserver; its state values carry the BDType marker.
     */
    interface NearbyObserver {
        void onStateChanged(@BDType int state);

        @BDType
        int getState();
    }

    /**
     * Each call carries a type code that a presenter uses the same way for marking, clearing and
     * selecting: 4 in the hotel presenter and 8 in the local-tour presenter.
     */
    interface MapController extends Serializable {
        /**
         * 初始化地图
         * @param baiduMap
         */
        void initMapController(MapView baiduMap);

        /**
         * 标注地点
         * @param type  地点类型
         * @param markerPoints 地点集合
         */
        void markLocations(int type, List<MarkerPoint> markerPoints);

        /**
         * 选择列表项
         * @param type     当前选择的类型
         * @param position 列表项的index
         */
        void onSelectedListItem(int type, int position);

        /**
         * 清除全部标志物
         */
        void cleanAllMarks(int type);
        
    }
    /**
     * Presenters read latitude, longitude and, for tours, city from the returned model on every
     * load. They treat 0 on either axis as no location.
     */
    interface INearbyLocationProvider extends Serializable {
        LocationInfoModel getLocation();
    }
    /**
     * Source-only marker with no value list; it documents int state parameters and adds no check
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BDType {
    }
}
