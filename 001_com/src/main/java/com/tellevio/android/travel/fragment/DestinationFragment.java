/*
 * Builds the destination home screen: a banner carousel on top, two fixed images that open
 * domestic and international destination lists, and a grid of popular destinations. After the
 * layout is attached the banner request goes out first, and whether it succeeds or fails the
 * hot-destination request follows, so the two load one after the other. Responses arrive as raw
 * JSON strings in requestFinished and are told apart by comparing the URL with each endpoint's
 * method string. The banner indicator auto-scrolls and is paused, resumed and stopped along with
 * the fragment's lifecycle.
 */
package com.tellevio.android.travel.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.DestinationMoreActivity;
import com.tellevio.android.travel.activity.TravelDetailInfoActivity;
import com.tellevio.android.travel.adapter.DestinationHotDestItem;
import com.tellevio.android.travel.adapter.DestionFirstAdapter;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.indicator.ViewPagerIndicator;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 旅游推荐目的地首页
 * 
 */
@NBSInstrumented
public class DestinationFragment extends BaseTravelFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    /**
     * 根视图
     */
    private View rootView;

    /**
     * Holds the banner, which is inserted as its first child once banner data arrives.
     */
    private LinearLayout bodyLayout;

    /**
     * Made visible, together with loadingLayout2, as soon as the banner response is handled,
     * whatever its content.
     */
    private LinearLayout middleLayout;
    
    /**
     * 热门旅游
     */
    private GridView gridView;
    
    private LoadingLayout1 loadingLayout2;

    /**
     * 热门目的地数据
     */
    private TravelJson travelData;

    // banner广告适配器
    private DestionFirstAdapter adapter = null;

    // viewPager指示器

    private ViewPagerIndicator bannerIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent and attached in onViewCreated through addContentView; the
        // returned view comes from the base class.
        rootView = inflater.inflate(R.layout.destination_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addContentView(rootView);
        bindViews();
        // bindViews runs first so the grid and layouts exist by the time responses are handled.
        loadAdapter();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 创建banner适配器并请求数据
     */
    private void loadAdapter() {
        // The banner adapter is created once and reused; each usable banner response replaces its
        // list.
        adapter = new DestionFirstAdapter(getActivity());
        requestData(true);
    }

    private void requestData(boolean flag) {
        // true requests the banner with fixed identifying parameters; false requests the hot
        // destinations with no parameters.
        if (flag) {
            RequestParams params = new RequestParams();
            params.put("objectType", "lvyou");
            params.put("objectId", "index");
            params.put("identity", "trip_dest_focus");
            loadingLayout.get(Urls.UrlEnum.TRIP_INDEX_BANNER, params, new BannerCallback(this));
        } else {
            loadingLayout.get(Urls.UrlEnum.TRIP_HOTDEST, new RequestParams(),new HotDestCallback(this));
        }
    }
    
    public void onRequestFailed(String url) {
        // Only a banner failure is handled, by going on to the hot destinations; a failed
        // hot-destination request changes nothing here.
        if(Urls.UrlEnum.TRIP_INDEX_BANNER.getMethod().equals(url)){
            requestData(false);
        }
    }
    
    public void requestFinished(String result, String url) {
        if (Urls.UrlEnum.TRIP_INDEX_BANNER.getMethod().equals(url)) {
            middleLayout.setVisibility(View.VISIBLE);
            loadingLayout2.setVisibility(View.VISIBLE);
            TravelJson travelJson = JsonUtils.fromJson(result, TravelJson.class);
            // The banner is built only for code 1 with a non-empty list; otherwise the page
            // carries on without it.
            if (travelJson != null && travelJson.code == 1) {
                if (travelJson.data != null && travelJson.data.list != null
                        && travelJson.data.list.size() > 0) {
                    // Any earlier indicator's auto-scroll is stopped before a new indicator
                    // replaces the field.
                    if (bannerIndicator != null) {
                        bannerIndicator.stopAutoScroll();
                    }
                    bannerIndicator = new ViewPagerIndicator(getActivity());
                    // Height is the scaled screen width for factor 0.5 less 15dp; for example a
                    // returned 540 with 15dp at 45 pixels gives a 495-pixel banner.
                    ViewGroup.LayoutParams voucherIndicatorLayoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) TravelUtils.getScaledScreenWidth(getActivity(), 0.5f) - 
                            DisplayUtils.dpToPx(15));
                    bannerIndicator.setLayoutParams(voucherIndicatorLayoutParams);
                     adapter.getList().clear();
                    adapter.addList(travelJson.data.list);
                    bannerIndicator.setPagerAdapter(adapter);
                    bannerIndicator.styleIndicator();
                    bodyLayout.addView(bannerIndicator, 0);
                }
            }
            // Runs whether or not a banner was shown, so a bad banner response never holds back
            // the hot list.
            requestData(false);
        } else if (Urls.UrlEnum.TRIP_HOTDEST.getMethod().equals(url)) {
            TravelJson travelGuide = JsonUtils.fromJson(result, TravelJson.class);

            // Stored even when the response is unusable; the grid only gets an adapter, and so
            // clickable items, when the list is non-empty, which is what onItemClick relies on.
            travelData = travelGuide;
            if (travelGuide != null && travelGuide.code == 1) {
                if (travelGuide.data != null && travelGuide.data.list != null
                        && travelGuide.data.list.size() > 0) {
                    final DestinationHotDestItem harvestGuideLvItem = new DestinationHotDestItem(
                            getActivity(), travelGuide.data.list);
                    gridView.setAdapter(harvestGuideLvItem);
                }
            }
        }
    }

    @Override
    public void onResume() {
       
        // Auto-scroll is resumed only once a banner exists, and before super.onResume.
        if (bannerIndicator != null) {
            bannerIndicator.resumeAutoScroll();
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        if (bannerIndicator != null) {
            bannerIndicator.pauseAutoScroll();
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
     
        // Stopping and dropping the indicator ends its scrolling when the fragment is destroyed.
        if (bannerIndicator != null) {
          bannerIndicator.stopAutoScroll();
          bannerIndicator = null;
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {

        bodyLayout = (LinearLayout) rootView.findViewById(R.id.body);
        gridView = (GridView) rootView.findViewById(R.id.gv);
        
        // 修改国内国外图片为固定比例
        ImageView international = (ImageView)rootView.findViewById(R.id.destination_international);
        international.setDrawingCacheEnabled(true);
        // The cast needs the layout's image to be a BitmapDrawable; its bitmap supplies the size
        // used for scaling.
        Bitmap bitmap = ((BitmapDrawable)international.getDrawable()).getBitmap();
        scaleImageToScreen(international, bitmap);
        international.setDrawingCacheEnabled(false);
        
        ImageView domestic = (ImageView)rootView.findViewById(R.id.destination_domestic);
        domestic.setDrawingCacheEnabled(true);
        Bitmap domesticBitmap = ((BitmapDrawable)domestic.getDrawable()).getBitmap();
        scaleImageToScreen(domestic, domesticBitmap);
        domestic.setDrawingCacheEnabled(false); 
        
        international.setOnClickListener(this);
        domestic.setOnClickListener(this);
        
        gridView.setOnItemClickListener(this);
        // These two views are looked up here and first made visible in requestFinished.
        middleLayout = (LinearLayout) rootView.findViewById(R.id.middle);
        loadingLayout2 = (LoadingLayout1) rootView.findViewById(R.id.loadinghot);
    }
    
    public void scaleImageToScreen(ImageView view, Bitmap bitmap) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Fits the image into half of the width left after 24dp while keeping its aspect ratio: a
        // scaled width of 1080 less 72 pixels leaves 1008, half is 504, so a 300 × 200 bitmap gets
        // scale 1.68 and becomes 504 × 336.
        float screenWidth = TravelUtils.getScaledScreenWidth(getActivity(), 1) - DisplayUtils.dpToPx(24);
        float scale = screenWidth / 2 / bitmap.getWidth();
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        params.width = (int)width;
        params.height = (int)height;
        view.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Bundle b = null;
        Intent i = null;
        // Both images open DestinationMoreActivity with a bundle under the extra name bundle,
        // carrying an area identity and a title; each click is tracked with its own event code
        // first.
        switch (v.getId()) {
            case R.id.destination_domestic:
                SortTracker.track(getActivity(), "W016");
                b = new Bundle();
                b.putString(TravelConstant.identityKey, "in_land_area"); // 查询国内
                b.putString(TravelConstant.titleKey, "国内目的地选择");
                i = new Intent(getActivity(), DestinationMoreActivity.class);
                i.putExtra("bundle", b);
                startActivity(i);
                break;
            case R.id.destination_international:
                SortTracker.track(getActivity(), "W017");
                b = new Bundle();
                b.putString(TravelConstant.identityKey, "out_land_area");  // 查询国外
                b.putString(TravelConstant.titleKey, "国外及港澳台目的地");
                i = new Intent(getActivity(), DestinationMoreActivity.class);
                i.putExtra("bundle", b);
                
                startActivity(i);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        switch (parent.getId()) {
            // position indexes travelData's list, the same list that was given to the grid's
            // adapter.
            case R.id.gv:
                Intent intent = new Intent(getActivity(), TravelDetailInfoActivity.class);
                intent.putExtra(TravelConstant.destIdKey, travelData.data.list.get(position).destId);
                intent.putExtra(TravelConstant.nameKey, travelData.data.list.get(position).title);
                startActivity(intent);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
