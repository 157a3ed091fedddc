/*
 * Builds the travel-circle home feed: a pull-to-refresh list of travel notes loaded page by page,
 * with a banner carousel added as a list header. initListView adds the banner header, sets the
 * list adapter and starts the first index load. On page 1, indexCallback also calls loadBanner and
 * replaces the list; later pages append. bannerCallback fills the banner adapter. If the banner
 * stays empty, the header is removed and headerOffset drops from 2 to 1, so row clicks still map
 * to adapter indexes. Resume, pause and destroy are forwarded to the banner indicator while it
 * exists.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.indicator.ViewPagerIndicator;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailActivity;
import com.alsaria.travelnote.fuck.adapter.BaseTravelBannerPagerAdapter;
import com.alsaria.travelnote.fuck.adapter.TravelIndexAdapter;
import com.alsaria.travelnote.fuck.adapter.TravelThumbnailAdapter;
import com.alsaria.travelnote.fuck.bean.TravelIndexBean;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;

/************************************************************************
 * 类名称：TinyTravelFragment<br/>
 * 类描述：旅游圈内容fragment<br/>
 ************************************************************************/
public class TinyTravelFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private View rootView = null;
    private PullToRefreshListView travelList = null;
    /**
     * Declared as TravelThumbnailAdapter but created as a TravelIndexAdapter in initListView.
     */
    private TravelThumbnailAdapter<TravelIndexBean.DataInner> adapter = null;
    private int pageIndex = 1;
    /**
     * Set to null when bannerCallback removes the header or onDestroy releases it; loadBanner
     * re-adds the header whenever it finds this null.
     */
    private ViewPagerIndicator bannerIndicator = null;
    private BaseTravelBannerPagerAdapter<TravelList> bannerAdapter = null;
    // header rows before the first list item
    private int headerOffset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tiny_travel_layout, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addContent(rootView);
        initListView(rootView);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initListView(View rootView) {
        travelList = (PullToRefreshListView) rootView.findViewById(R.id.travelListView);
        // The header is added before setAdapter, since ListView on older Android versions rejects
        // addHeaderView once an adapter is set; loadBanner calls setAdapter again after re-adding
        // it for the same reason.
        addBannerHeader();// add header

        travelList.setOnRefreshListener(this);
        adapter = new TravelIndexAdapter(getActivity());
        travelList.setAdapter(adapter);
        travelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header rows, so the offset is subtracted. Example: with
                // offset 2, position 2 is item 0. Only an index of exactly -1 is skipped, e.g.
                // position 1 with offset 2.
                int index = position - headerOffset;
                if (index != -1) {
                    TravelIndexBean.DataInner data = (TravelIndexBean.DataInner) adapter.getItem(index);
                    if (data != null) {
                        Bundle bundle = new Bundle();
                        // The detail screen receives a Bundle under "bundle" holding type "0" and
                        // the trip id.
                        bundle.putString("type", "0");
                        bundle.putString(TravelConstant.tripIdKey, data.tripId);
                        Intent intent = new Intent(getActivity(), TravelDetailActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        loadIndex(true);
    }

    /**
     * 添加header
     */
    private void addBannerHeader() {
        // Two rows come before the first note while the banner header is present; bannerCallback
        // lowers this to 1 when it removes the header.
        headerOffset = 2;
        bannerIndicator = new ViewPagerIndicator(getActivity());
        bannerIndicator.setLayoutParams(
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (TravelUtils.getScreenWidthRatio(getActivity(), (float) 0.5) + 1)));
        bannerIndicator.setPadding(0, 0, 0, DisplayUtils.dpToPx(15));
        bannerIndicator.init();
        ((ListView) travelList.getRefreshableView()).addHeaderView(bannerIndicator);
        bannerAdapter = new TravelListBannerAdapter(getActivity());
        bannerIndicator.setAdapter(bannerAdapter);
    }

    /**
     * 加载旅游圈首页数据
     */
    private void loadIndex(boolean progress) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("pageIndex", pageIndex + "");
        // Sends the current pageIndex with a page size of 6.
        params.addParam("pageSize", 6 + "");

        if (progress) {
            // The first load goes through loadingLayout.load; pull refreshes use a bare
            // ApiProvider request.
            loadingLayout.load(Urls.UrlEnum.TRIP_INDEX, params, indexCallback);
        } else {
            ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_INDEX, params, indexCallback);
        }

    }

    private ApiCallback indexCallback = new ApiCallback() {

        @Override
        public void onSuccess(String responseString) {
            travelList.onRefreshComplete();

            TravelIndexBean indexBean = JsonUtils.fromJson(responseString, TravelIndexBean.class);
            if (indexBean != null && indexBean.getCode() == 1 && indexBean.data != null) {
                // "true".equals is null-safe and case-sensitive, so only the exact string "true"
                // keeps paging on.
                if ("true".equals(indexBean.data.hasNext)) {
                    travelList.setNoMoreData(false);
                } else {
                    travelList.setNoMoreData(true);
                }

                // A first-page response also refreshes the banner and replaces the list; later
                // pages only append.
                if (pageIndex == 1) {
                    loadBanner();
                    adapter.clear();
                }
                adapter.addAll(indexBean.data.list);
                // pageIndex advances on every usable response, so a pull-up always asks for the
                // following page.
                pageIndex++;

            } else {
                // A parse failure or wrong code goes to onFailure with an empty message, so when a
                // network is connected the toast text is empty.
                onFailure(0, new Throwable(""));
            }

        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            travelList.onRefreshComplete();
            // loadBanner acts only while pageIndex is 1, so a failed first-page load still tries
            // to fetch the banner, while failures on later pages do nothing to it.
            loadBanner();
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, error.getMessage(), 0);
            } else {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
            }
        }
    };

    /**
     * 加载banner
     */
    private void loadBanner() {
        if (pageIndex == 1) {
            // The header may have been removed by bannerCallback; it is re-added and the adapter
            // set again so the header takes effect.
            if (bannerIndicator == null) {
                addBannerHeader();
                travelList.setAdapter(adapter);
            }
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("objectType", "trip");
            params.addParam("objectId", "index");
            params.addParam("identity", "tripfocus");

            // The full-screen loading layout is used only when both the list and the banner are
            // empty; otherwise the banner refreshes quietly.
            if (adapter.getCount() == 0 && bannerAdapter.getCount() == 0) {
                loadingLayout.load(Urls.UrlEnum.TRIP_INDEX_BANNER, params, bannerCallback);
            } else {
                ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_INDEX_BANNER, params, bannerCallback);
            }
        }
    }

    private ApiCallback bannerCallback = new ApiCallback() {

        @Override
        public void onSuccess(String responseString) {
            TravelJson travelJson = JsonUtils.fromJson(responseString, TravelJson.class);
            // A response with a null list does nothing. A non-empty list replaces the banner
            // items, and the adapter is set on the indicator again so it rebinds.
            if (travelJson != null && travelJson.code == 1 && travelJson.data != null && travelJson.data.list != null) {
                if (travelJson.data.list.size() != 0) {
                    bannerAdapter.getItems().clear();
                    bannerAdapter.addItems(travelJson.data.list);
                    bannerIndicator.setAdapter(bannerAdapter);
                } else {
                    // An empty banner list takes the failure path, which drops the header if no
                    // banners are shown.
                    onFailure(0, new Throwable(""));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            // The header is removed only when no banners are held, so banners already shown
            // survive a failed refresh. The offset drops to 1 so click positions stay aligned.
            if (bannerAdapter.getItems().size() == 0 && bannerIndicator != null) {
                headerOffset = 1;
                ((ListView) travelList.getRefreshableView()).removeHeaderView(bannerIndicator);
                bannerIndicator = null;
            }
        }
    };

    /********************** onResume onPause onDestroy *****************************/
    @Override
    public void onResume() {
        // The indicator can be null after the header is removed or the fragment destroyed, so each
        // lifecycle call checks first.
        if (bannerIndicator != null) {
            bannerIndicator.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (bannerIndicator != null) {
            bannerIndicator.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (bannerIndicator != null) {
            bannerIndicator.destroy();
            bannerIndicator = null;
        }
        System.gc();
        super.onDestroy();
    }

    /********************** implement interface *****************************/
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes indexCallback reload the banner and replace the list.
        pageIndex = 1;
        loadIndex(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Continues from the pageIndex advanced by the last successful response.
        loadIndex(false);
    }

    /**
     * Binds each banner page to a TravelList: it loads the cover image with a default, and a tap
     * logs an analytics event and opens the item through TravelUtils.
     */
    private class TravelListBannerAdapter extends BaseTravelBannerPagerAdapter<TravelList> {

        TravelListBannerAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public void bindItem(TravelList object, BaseTravelBannerPagerAdapter.BannerHolder holder) {
            TravelUtils.loadImageWithDefault(holder.image, object.image, R.drawable.comm_coverdefault);

            // The object is stored on the image view, and the listener reads it back from the view
            // it receives instead of keeping it in a local variable.
            holder.image.setTag(object);
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Analytics.logEvent(TinyTravelFragment.this.getActivity(), "");
                    TravelUtils.openTravelListItem(TinyTravelFragment.this.getActivity(), (TravelList) v.getTag());
                }
            });

            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }
}
