/*
 * Binds a titled section whose ViewPager pages come from HotDest3Adapter. The looked-up views are
 * cached in a ViewHolder2 stored as the root view's tag, so later binds of the same view skip
 * findView. Each bind that has elements creates a new adapter and attaches a listener, which
 * tracks the clicked element and opens it through HybridNavigator.
 */
package com.alsaria.android.lego.hotdest3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.uikit.view.banner.LongDotAdIndicator;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;

/**
 * 目的地地区推荐
 */
public class HotDest3Component extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.nearby_component_route, parent, false);
    }

    @Override
    public void bindItemView(final View view, int itemType, ViewGroup parent) {
        ViewHolder2 holder;

        if (view.getTag() != null && view.getTag() instanceof ViewHolder2) {
            holder = (ViewHolder2) view.getTag();
        } else {
            holder = new ViewHolder2();
            holder.titleView = (TextView) findView(view, R.id.sep_common_title);
            holder.viewPager = (ViewPager) findView(view, R.id.ship_route_vp);
            holder.container = (LinearLayout) findView(view, R.id.hot_container);
            holder.indicator = (LongDotAdIndicator) findView(view, R.id.indicator);
            // The indicator is hidden once, when the holder is first built.
            holder.indicator.setVisibility(View.GONE);
            view.setTag(holder);
        }
        holder.titleView.setText(componentData.cPrimaryTitle);
        // The title row is hidden when cPrimaryTitle is empty, though the title text is set either
        // way.
        findView(view, R.id.ship_route_title).setVisibility(StringUtils.isEmpty(componentData.cPrimaryTitle) ? View.GONE : View.VISIBLE);
        // Unless the first cList entry holds at least one element, the pager's adapter is cleared
        // so a previously bound view shows no pages. No HotDest3Adapter is built in that case,
        // since its constructor reads that first entry.
        if (componentData.cList == null || componentData.cList.size() < 1 || componentData.cList.get(0).eList == null || componentData.cList.get(0).eList.size() < 1) {
            holder.viewPager.setAdapter(null);
            return;
        }
        HotDest3Adapter adapter = new HotDest3Adapter(context, componentData);
        holder.viewPager.setAdapter(adapter);
        adapter.setListener(new HotDest3Adapter.ItemClickListener() {
            @Override
            public void onClick(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, int position) {
                // position is the index within the tapped page, so elements on later pages get
                // indices 0 to 11 again before tracking and navigation.
                data.index = position;
                LegoTracker.trackElementClick(componentData, data);
                CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                HybridNavigator.startActivityWithInfo(context, info, "", "nearby");
            }
        });

    }


    private class ViewHolder2 {
        public TextView titleView;
        public ViewPager viewPager;
        public LinearLayout container;
        public LongDotAdIndicator indicator;
    }
}
