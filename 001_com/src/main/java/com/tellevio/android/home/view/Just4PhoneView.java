/*
 * A vertical home-page block that inflates a title, a VerticalBannerView and a ChannelView from
 * one layout. Callers fill it piece by piece: setTitle sets the heading, setBannerData feeds the
 * banner in its alternate item layout, and setChannelData fills the grid or hides the whole block.
 * Click labels are built from a tracking tag the caller must set first.
 */
package com.tellevio.android.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tellevio.android.R;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.ChannelView;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.ui.textview.DrawRectTextView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 内外手机价
 *
 */

public class Just4PhoneView extends LinearLayoutCompat {
    private DrawRectTextView titleView;
    private VerticalBannerView bannerView;
    private ChannelView channelView;


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Just4PhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Just4PhoneView(Context context) {
        this(context, null);
    }

    public Just4PhoneView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Vertical orientation is set before inflating so the title, banner and grid stack top to
     * bottom.
     */
    private void init(Context context){
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_home_4phone_view, this);
        titleView = (DrawRectTextView) findViewById(R.id.id_home_category_title);
        bannerView = (VerticalBannerView) findViewById(R.id.verticalBannerView);
        channelView = (ChannelView) findViewById(R.id.channelView);


        // The two-column count is applied here only in the layout editor's preview, so that the
        // grid shows as two columns there.
        if(isInEditMode()) {
            initChannelView();
        }
    }

    private void initChannelView(){
        channelView.setColumnCount(2);
    }



    public void setChannelData(List<CrumbInfoModel.Info> infos){
        // A null list hides the whole block, title and banner included; an empty list leaves it
        // visible with an empty grid.
        if (infos==null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Old cells are removed first, so repeated calls replace the grid instead of adding to it.
        channelView.removeAllViews();
        List<String> urls = new ArrayList<>();
        List<Integer> resId = new ArrayList<>();
        for (CrumbInfoModel.Info info : infos) {
            urls.add(info.getLarge_image());
            // One placeholder drawable per image URL keeps both lists the same length, index for
            // index.
            resId.add(R.drawable.yyp_loading);
    
        }
    
        channelView.setImages(urls, resId);
        // The listener gets this view and the same list, so a clicked index refers to the same
        // entry as the image at that index.
        channelView.setOnItemClickListener(new ChannelItemClickListener(this, infos));
    }
    
    
    private String trackTag;
    EventIdsVo[] eventIds = {EventIdsVo.HOMED007, EventIdsVo.HOMED008, EventIdsVo.HOMED009, EventIdsVo.HOMED010, EventIdsVo.HOMED011, EventIdsVo.HOMED012};
    /**
     * Track click
     *
     * @param name click name
     */
    final void trackClick(String name) {
        // The label is the tracking tag followed by the name; if setTrackTag was never called,
        // Java string concatenation makes it start with "null".
        CmViewTracker.trackCmView(getContext(), CmViews.INDEXFRAGMENT_AREAS_BTNEID, "_首页_", getTrackTag() + name);
    }

    /**
     * 频道名称
     * @param title
     */
    public void setTitle(String title){
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    /**设置轮播列表信息
     * @param datas
     */
    public void setBannerData(CrumbInfoModel.Datas datas) {
        // The layout must be chosen before setData, since the banner inflates its item views
        // there; any layout other than toutiao_item makes the banner quote titles and report
        // clicks as the G area.
        bannerView.setItemLayout(R.layout.toutiao_item_2);
        bannerView.setData(datas);
        bannerView.setImageVisibility(GONE);
    }

    public String getTrackTag() {
        return trackTag;
    }

    /**埋单的区域
     * @param trackTag
     */
    public void setTrackTag(String trackTag) {
        // Used as the prefix of every label built by trackClick.
        this.trackTag = trackTag;
    }
}
