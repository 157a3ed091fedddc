/*
 * Pager adapter with one page per group of elements, as split by SpecialContainerView into begun
 * and not-yet-begun lists. Each page inflates a layout chosen from the page count and position,
 * then wires a card-stack RecyclerView. That stack has a CardStackConfig shared by
 * SpecialLayoutManager and SpecialTouchCallback, a SpecialAdapter over the page's list, and a dot
 * indicator moved through a PositionListener. An optional text on the page switches to the other
 * page. The container view supplies both the PageSwitchListener and the CountdownController, and
 * each page passes them on.
 */
package com.alsaria.android.lego.prodrcmd6;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.uikit.view.banner.LongDotAdIndicator;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 特价
 */
public class SpecialContainerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Each inner list must be non-empty, since instantiateItem reads its first element;
     * splitByStatus only adds groups that have elements.
     */
    private List<List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>> pages;
    private TemplateBean.TemplateDataBean.ComponentData componentData;

    private PageSwitchListener listener;
    private CountdownController controller;

    public SpecialContainerAdapter(Context context, TemplateBean.TemplateDataBean.ComponentData componentData
            , List<List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>> pages
            , PageSwitchListener listener, CountdownController controller) {
        this.context = context;
        this.pages = pages;
        this.listener = listener;
        this.controller = controller;
        this.componentData = componentData;
    }

    @Override
    public int getCount() {
        return null == pages ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> datas = pages.get(position);
        TemplateBean.TemplateDataBean.ComponentData.ElementData.Data onlyOne = datas.get(0);
        View root;
        int res = R.layout.lego_special;

        // Type 0 with the default layout is used for the first of two pages. A single page gets
        // type 2, and page 1, the not-yet-begun group, gets type 1. The size check runs first, but
        // with only one page position 1 never occurs, so the two cases never overlap.
        int type = 0;
        if (pages.size() == 1) {
            res = R.layout.lego_special_alone;
            type = 2;
        }
        if (position == 1) {
            type = 1;
            res = R.layout.lego_special_notbegin;
        }
        root = LayoutInflater.from(context).inflate(res, null, false);
        container.addView(root);
        bindPage(root, datas, type);
        // The page view itself is returned as the key object, which isViewFromObject and
        // destroyItem rely on.
        return root;
    }


    /**
     * @param type  0-已开抢页，1-未开抢页，2-仅有一页
     */
    private void bindPage(View root, List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> datas, int type) {
        RecyclerView recyclerView = root.findViewById(R.id.lego_special);
        final LongDotAdIndicator indicator = root.findViewById(R.id.indicator);
        indicator.updatePage(0, datas.size());
        indicator.setDotSize((float) DisplayUtils.dp2px(context, 1.0f));
        indicator.setSelectedWidth((float) DisplayUtils.dp2px(context, 3.0f));
        indicator.setSelectedColor(Color.parseColor("#ffffff"));
        indicator.setUnselectedColor(Color.parseColor("#cccccc"));
        // The visible stack depth is capped at 4 cards. The spacing is 5dp converted to pixels,
        // for example 15px at a density of 3.
        int len = datas.size() > 4 ? 4 : datas.size();
        int off = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        final CardStackConfig config = new CardStackConfig(len, off, type);
        SpecialLayoutManager specialLayoutManager = new SpecialLayoutManager(config);
        recyclerView.setLayoutManager(specialLayoutManager);
        // Moves only this page's indicator; size goes unused because the indicator already
        // received the card count.
        PositionListener setListener = new PositionListener() {
            @Override
            public void onPositionChanged(int pos, int size) {
                indicator.onPageSelected(pos);
            }
        };
        final SpecialAdapter specialAdapter = new SpecialAdapter(context, componentData, datas, type, controller, setListener);
        //去除刷新动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Swiping is attached only when there is more than one card to rotate.
        if (datas.size() > 1) {
            SpecialTouchCallback callback = new SpecialTouchCallback(context, recyclerView, specialAdapter, datas, config, controller);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
        final TextView adText = root.findViewById(R.id.lego_sp_ad1);
        if (null != adText) {
            adText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (null != listener) {
                        LegoTracker.trackButtonClick(componentData, adText.getText().toString(), type + 1);
                        // Page 0 (begun) switches to page 1, and pages of type 1 or 2 switch to
                        // page 0; the tracked index is type plus one.
                        int into = type == 0 ? 1 : 0;
                        listener.switchPage(into);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        recyclerView.setAdapter(specialAdapter);
    }





    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
