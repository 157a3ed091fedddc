/*
 * Groups the view, presenter, navigator and map interfaces that the nearby screens are built on,
 * nested in one holder class. The hosting activity acts as NearbyNavigator and location provider.
 * A NearbyHost collects SelectionObservers, which are the tab fragments, and each tab fragment is
 * a NearbyView driven by a NearbyPresenter. MapController and INearbyLocationProvider extend
 * Serializable so fragments can receive them through their argument bundles.
 */
package com.alsaria.android.nearby;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.http.HttpRequestParams;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 周边的契约接口
 */

public class INearbyContract {

    interface WeatherView {
        void setAddress(String address);

        void setLocation(String location);

        void setWeatherTemp(String temp);

        void setWeatherIcon(String iconUrl);

        void setWeatherDsec(String desc);

        void changeWeatherVisible(int accuity);

        void updateCurrentFragment();
    }

    interface Loadable {

        void startLoading();

        void stopLoading();
    }

    /**
     * Tab fragments register as observers with a NearbyHost. getTabType returns a fixed number per
     * tab; the local tour tab returns 8.
     */
    interface SelectionObserver {
        void onItemSelected(int item);

        int getTabType();
    }

    interface Initializable {

        void onInit();
    }

    interface NearbyPresenter {
        void loadContent();

        /**
         * Fragments set the location provider and map controller in onCreate, before loadContent
         * is called from onCreateView.
         */
        void setLocationProvider(INearbyLocationProvider locationProvider);

        void setMapController(MapController controller);

        void onHidden();

        void onResumed();

        /**
         * refresh is called on pull-down and loadMore on pull-up of a fragment's list.
         */
        void refresh();

        void loadMore();

        /**
         * Item indexes here count data rows only; a list header row is not included.
         */
        void selectItem(int item);

        void setCityId(String cityId);

        void scrollToItem(int item);
    }

    /**
     * Serializable so a fragment can carry it in its arguments Bundle; NearbyDetailActivity
     * obtains it by casting its NearbyDetailPresenter.
     */
    interface MapController extends Serializable {
        /**
         * 注意这里传递的是百度的地图View, 请做好转换
         *
         * @param mapView 百度的地图View
         */
        void initMapController(MapView mapView);

        /**
         * 注意这个Markers请确保marker是百度坐标系.
         *
         * @param type    当前的操作类型
         * @param markers 命令标记
         */
        void markLocations(@BDType int type, List<MarkerPoint> markers);

        /**
         * 清除标记点
         *
         * @param type 当前的操作类型
         */
        void cleanAllMarks(@BDType int type);

        /**
         * 根据选中的位置修改百度地图的位置
         *
         * @param type 当前的操作类型
         * @param item 选中的位置
         */
        void onSelectedListItem(@BDType int type, int item);
    }

    /**
     * Kept only in source and declares no members or allowed values, so it labels int parameters
     * without restricting them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BDType {
    }

    /**
     * Implemented by NearbyDetailActivity, which returns either the coordinates it was launched
     * with or the stored location.
     */
    interface INearbyLocationProvider extends Serializable {
        LocationInfoModel getLocation();
    }

    interface NearbyView {
        void onVisible();

        /**
         * The activity calls this when the pager selects the fragment's page.
         */
        void refreshData();

        void finishRefresh();

        void showEmptyState();

        void showToast(String msg);

        void showWarning(String msg);

        void setAdapter(BaseAdapter adapter);

        void hideRefresh();

        void setLoadMore(boolean enable);

        /**
         * Implementations hand the parameters and callback to a loading layout, which runs the
         * request and reports back through the callback.
         */
        void loadData(HttpRequestParams param, ApiCallback callback);

        void stopLoading();

        void showEmpty();
    }

    /**
     * Implemented by NearbyDetailPresenter; the activity registers every tab fragment with it
     * through addObserver.
     */
    interface NearbyHost {
        void addObserver(SelectionObserver observer);

        /**
         * The activity passes true when it was launched without a ticket product id.
         */
        void setFromNearby(boolean isFromNearby);
    }

    /**
     * Implemented by NearbyDetailActivity, which turns each bundle into a routed screen launch.
     */
    interface NearbyNavigator {
        void setExpandChecked();

        void start2TicketDetail(Bundle bundle);

        void start2HotelDetail(Bundle bundle);

        void start2WineDetail(Bundle bundle);

        void start2LocalDetail(Bundle bundle);

        void start2MapNavigation(LatLng start, LatLng end);
    }

    interface HotelPresenter extends NearbyPresenter {

    }

    interface TicketDetailNavigator extends NearbyView {
        void openTicketDetail(Bundle bundle);

        void openHotelDetail(Bundle bundle);
    }

    interface WineSceneView extends NearbyView {
        void showMessage(String msg);

        void openWineDetail(Bundle bundle);
    }

    interface LocalTourPresenter extends NearbyPresenter {

    }

    interface DetailView extends NearbyView {

        void openLocalDetail(Bundle bundle);
    }

    /**
     * Implemented by LocalTourFragment, which opens both detail screens through the schema router.
     */
    interface TourDetailNavigator extends NearbyView {
        void openHolidayDetail(Bundle bundle);

        void openSpecialDetail(Bundle bundle);
    }

    interface TabPresenter extends NearbyPresenter {
        void setTabTitles(List<String> titles);
    }

    interface MessagePresenter extends NearbyPresenter {
        void showMessage(String msg);
    }
}
