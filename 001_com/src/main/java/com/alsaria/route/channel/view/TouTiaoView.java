/*
 * Shows a list of headline entries in a vertically scrolling banner and opens the adapter's
 * selected entry when the view is tapped. setItems hides the view for an empty list; the first
 * non-empty list creates the adapter and starts the banner, while later lists only replace the
 * adapter's data. startBanner and stopBanner pass straight through to the banner. Every path
 * through onClick, including the early returns, ends with the analytics click call.
 */
package com.alsaria.route.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.android.main.home.view.verticalbanner.VerticalBannerAdapter;
import com.alsaria.android.main.home.view.verticalbanner.VerticalBannerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 头条
 */

public class TouTiaoView extends RelativeLayout implements View.OnClickListener{
    private VerticalBannerView banner;
    private TouTiaoBannerAdapter adapter;
    public TouTiaoView(Context context) {
        this(context, null);
    }

    public TouTiaoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouTiaoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view and registers the view as its own click listener, so a tap
        // anywhere on it reaches onClick.
        View view = inflate(context, R.layout.layout_toutiao, this);
        banner = view.findViewById(R.id.vertical_banner);
        setOnClickListener(this);
    }


    public void setItems(List<CrumbInfoModel.Info> items) {
        if (CollectionUtils.isEmpty(items)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Only the first list starts the banner; later calls reuse the adapter and do not call
        // start again.
        if (adapter == null) {
            adapter = new TouTiaoBannerAdapter(items);
            banner.setAdapter(adapter);
            banner.start();
        }else {
            adapter.setItems(items);
        }

    }

    public void stopBanner() {
        banner.stop();
    }

    public void startBanner() {
        banner.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (adapter == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Asks the adapter for its selected item and opens that item's url; with no adapter yet or
        // no selected item, nothing opens.
        CrumbInfoModel.Info info = adapter.getSelectedItem();
        if (info == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        HybridNavigator.startActivityWithUrl(getContext(), info.getUrl(), null, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private class TouTiaoBannerAdapter extends VerticalBannerAdapter<CrumbInfoModel.Info>{

        public TouTiaoBannerAdapter(List<CrumbInfoModel.Info> data) {
            super(data);
        }

        @Override
        public View createView(VerticalBannerView bannerView) {
            return LayoutInflater.from(TouTiaoView.this.getContext()).inflate(R.layout.layout_toutiao_banner_item, bannerView, false);
        }

        @Override
        public void bindView(View v, CrumbInfoModel.Info data) {
            // The title fills the main text, and the keyword label is hidden when the keyword is
            // empty, leaving only the title.
            TextView contentView = v.findViewById(R.id.tv_toutiao_item);
            contentView.setText(data.getTitle());
            TextView labelView = v.findViewById(R.id.tv_toutiao_label);
            labelView.setText(data.getKeyword());
            labelView.setVisibility(StringUtils.isEmpty(data.getKeyword()) ? GONE : VISIBLE);
        }
    }
}
