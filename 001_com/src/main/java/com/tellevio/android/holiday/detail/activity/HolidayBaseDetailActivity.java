/*
 * Shared base for holiday product detail screens. It reads the product id, hotel model, extra flag
 * and tail code from the launching intent's "bundle" extra, and turns a product's image list into
 * the pages used by a detail image pager. populateGallery fills the views list that onCreate
 * creates, so it must run after this class's onCreate. When the product has a video, the first
 * page becomes a video cover. Helpers add a URL prefix to relative image paths, build a four-entry
 * menu and route to other pages with the product id, and finish reports RESULT_OK.
 */
package com.tellevio.android.holiday.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayDetailActivity;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.MediaVideoVo;
import com.alsaria.base.bean.ProdLineRouteVoList;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.router.PageRouter;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayBaseDetailActivity extends LvmmBaseActivity {

    protected CommLoadingDialog dialog;
    /**
     * Built when the instance is constructed, before onCreate runs, with this activity passed in.
     */
    protected PagerAdapter pagerAdapter = new DetailImagePagerAdapter(this);
    protected String tailCode;
    protected String productId;
    protected String hotelDetailModel;
    /**
     * Holds the id of the product's first video and is reset to empty on each populateGallery
     * call. The video cover's click listener reads this field at click time, so a later call
     * changes which video plays.
     */
    protected String videoId;
    protected boolean extraFlag;
    /**
     * Holds the pages for the image pager: null until onCreate runs, then filled by
     * populateGallery and cleared at the start of each call.
     */
    protected List<View> views;
    /**
     * Holds the compressed URL of every product image, not capped at eight, so its size is the
     * total count shown on the last page.
     */
    protected List<String> imageUrls;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views = new ArrayList<View>();
    }

    /**
     * 读取父Activity传递过来的参数
     */
    protected void readBundle() {
        Bundle bd = this.getIntent().getBundleExtra("bundle");
        // Without the bundle the activity finishes and these fields stay null. finish() does not
        // stop the caller.
        if (bd == null) {
            finish();
        } else {
            productId = bd.getString("productId");
            hotelDetailModel = bd.getString("hotel_detail_model");
            // The marker value "responseStatic" means the model text was handed over through the
            // static HolidayDetailActivity.statusText instead of the bundle. The text is taken
            // from there and the static field is emptied, so it is consumed once.
            if("responseStatic".equals(hotelDetailModel)){
                hotelDetailModel = HolidayDetailActivity.statusText;
                HolidayDetailActivity.statusText = "";
            }
            extraFlag = bd.getBoolean(BundleKeys.EXTRA_FLAG, false);
            tailCode = bd.getString("tailCode");
        }
    }

    /**
     * Builds the gallery without the trailing count page.
     */
    protected void populateGallery(ClientRouteProductVo.ClientRouteProductVoData cpdata) {
        populateGallery(cpdata, false);
    }

    /**
     * 初始化图片切换组件
     */
    protected void populateGallery(ClientRouteProductVo.ClientRouteProductVoData cpdata, boolean includeLastPage) {
    	// Clearing first lets the method run again for new data without stacking pages.
    	views.clear();
        List<ClientImageBaseVo> clientImageBaseVos = cpdata.getClientImageBaseVos();
        imageUrls = new ArrayList<String>();
        if (CollectionUtils.isNotEmpty(clientImageBaseVos)) {
            for (ClientImageBaseVo clientImageBaseVo : clientImageBaseVos) {
                imageUrls.add(clientImageBaseVo.getCompressPicUrl());
            }
        }
        final List<String> images = new ArrayList<String>();
        // Reset on each call so a product without videos gets no cover page; only the first
        // video's id is used.
        videoId = "";
        if (cpdata.getVideos() != null && cpdata.getVideos().size() > 0) {
            videoId = ((MediaVideoVo) cpdata.getVideos().get(0)).videoCcId;
        }
        if (clientImageBaseVos != null && clientImageBaseVos.size() > 0) {
            // Example: 10 images and a video give 8 pages. Index 0 is the video cover layout,
            // indices 1 to 7 are plain ImageViews, and with includeLastPage a ninth page shows
            // "10".
            for (int i = 0; i < clientImageBaseVos.size(); i++) {
                if (i < 8) { //最多显示八张图片
                    // images grows in step with i, so the index i passed to the click listener
                    // always points at this page's URL. The list is shared and holds all paged
                    // URLs once the loop ends on the UI thread, before any click can happen.
                    images.add(clientImageBaseVos.get(i).getCompressPicUrl());
                    // Only the first image becomes a video cover; its click plays the video
                    // instead of opening the image viewer.
                    if ( !StringUtils.isEmpty(videoId) && i == 0) {
                        View l = LayoutInflater.from(this).inflate(R.layout.double_imageview, null);
                        ImageView iv = (ImageView) l.findViewById(R.id.image);
                        loadImage(iv, clientImageBaseVos.get(i).getCompressPicUrl(),R.drawable.coverdefault);

                        l.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                playVideo(videoId);
                            }
                        });
                        views.add(l);
                        // Tracked once per gallery build that shows a video cover.
                        EventTracker.trackWithParams(HolidayBaseDetailActivity.this,CmViews.PRODUCT_DETAIL_VIDEO,"1","10", new Object[]{""});
                    } else {
                        ImageView imgView = new ImageView(this);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                        LinearLayout.LayoutParams mPara = new LinearLayout.LayoutParams(
                                -1, -2);
                        imgView.setLayoutParams(mPara);
                        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        loadImage(imgView, clientImageBaseVos.get(i).getCompressPicUrl(),R.drawable.coverdefault);
                        views.add(imgView);
                        imgView.setOnClickListener(new DetailImageClickListener(this, images, i));
                    }
                }
            }
            if (includeLastPage) {
            	View lastView = LayoutInflater.from(this).inflate(R.layout.last_page_view, null);
            	TextView tv = (TextView) lastView.findViewById(R.id.text);
            	// Uses imageUrls, so the page shows the full image count even when only eight are
            	// paged.
            	tv.setText(Integer.toString(imageUrls.size()));
            	views.add(lastView);
            }
        } else {
            // With no images there is a single placeholder page showing the default cover and no
            // click handler.
            ImageView imgView = new ImageView(this);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(imgView, null,R.drawable.coverdefault);
            views.add(imgView);
        }
    }

    /**
     * 简单的播放视屏
     */
    private void playVideo(String videoId) {
        // Opens MediaPlayerActivity with the id under the "videoId" extra.
        Intent inte = new Intent(HolidayBaseDetailActivity.this, MediaPlayerActivity.class);
        inte.putExtra("videoId", videoId);
        startActivity(inte);
    }

    protected void loadImage(ImageView imgView, String imagePath,int defaultImage) {
        LogUtil.log("initContent()...path:" +imagePath);
        // Relative paths get ApiPaths.IMAGE_URL_PREFIX, so "pic/a.jpg" becomes the prefix plus
        // "pic/a.jpg". URLs starting with "http" (including "https"), empty paths and null pass
        // through unchanged.
        if ( !StringUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {
            imagePath = ApiPaths.IMAGE_URL_PREFIX + imagePath;
        }
        ImageLoader.display(imagePath, imgView,defaultImage);
    }

    /**
     * 生成菜单列表项
     */
    protected List<Map<String, Object>> buildMenuItems() {
        // Four entries in fixed order, each with an empty "title" and an "img" drawable:
        // pop_back_main, pop_cs, pop_collect, pop_history.
        List<Map<String, Object>> moreData = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", "");
        map.put("img", R.drawable.pop_back_main);
        moreData.add(map);
        map = new HashMap<String, Object>();
        map.put("title", "");
        map.put("img", R.drawable.pop_cs);
        moreData.add(map);
        map = new HashMap<String, Object>();
        map.put("title", "");
        map.put("img", R.drawable.pop_collect);
        moreData.add(map);
        map = new HashMap<String, Object>();
        map.put("title", "");
        map.put("img", R.drawable.pop_history);
        moreData.add(map);
        return moreData;
    }

    /**
     * Sends productId from readBundle and the given id as productDestId to PageRouter. productId
     * is null if readBundle has not set it.
     */
    protected void jumpWithParams(String target , String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("productId",productId);
        params.put("productDestId", id);
        PageRouter.jump(this, target, params);
    }

    /**
     * Returns the first route whose groupDateVoInFive is non-null and non-empty. It returns 0 when
     * none match or the list is empty, so a result of 0 cannot tell these cases from a match at
     * index 0.
     */
    protected int findFirstGroupDateIndex(List<ProdLineRouteVoList> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGroupDateVoInFive() != null && list.get(i).getGroupDateVoInFive().size() > 0) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void finish() {
        // Every close, including readBundle's early finish, reports RESULT_OK to the caller and
        // fires the analytics collect before the activity ends.
        setResult(RESULT_OK);
        AnalyticsCollector.collect(this, "");
        super.finish();
    }

}
