/*
 * Binds a titled, paged grid of hot entries: the title row is shown only when cPrimaryTitle is
 * non-empty, and the first element list is handed to a new ZBhotRouteAdapter on every bind. Clicks
 * come back through the adapter's listener, which stamps the position, records the click and opens
 * the element through HybridNavigator.
 */
package com.alsaria.android.lego.hot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.uikit.view.banner.LongDotAdIndicator;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;

public class HotRouteComponent extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.nearby_component_route, parent, false);
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup parent) {
        RouteHolder holder;
        // Views are cached in a holder on the tag; the indicator is hidden once, when the holder
        // is first built, and is not shown again here.
        if (itemView.getTag() != null && itemView.getTag() instanceof RouteHolder)
            holder = (RouteHolder) itemView.getTag();
        else {
            holder = new RouteHolder();
            holder.titleView = (TextView) findView(itemView, R.id.sep_common_title);
            holder.pager = (ViewPager) findView(itemView, R.id.ship_route_vp);
            holder.container = (LinearLayout) findView(itemView, R.id.hot_container);
            holder.indicator = (LongDotAdIndicator) findView(itemView, R.id.indicator);
            holder.indicator.setVisibility(View.GONE);
            itemView.setTag(holder);
        }
        holder.titleView.setText(componentData.cPrimaryTitle);
        findView(itemView, R.id.ship_route_title).setVisibility(StringUtils.isEmpty(componentData.cPrimaryTitle)?View.GONE:View.VISIBLE);
        // The pager is filled only when the first element list has at least one entry; otherwise
        // the adapter is cleared so pages from an earlier bind of a recycled view do not linger.
        if (componentData.cList != null && componentData.cList.size() >= 1 && componentData.cList.get(0).eList != null && componentData.cList.get(0).eList.size() >= 1) {
            ZBhotRouteAdapter adapter = new ZBhotRouteAdapter(context, componentData);
            holder.pager.setAdapter(adapter);
            // Setting the listener after setAdapter still works because the adapter reads its
            // listener field only when an item is clicked.
            adapter.setListener(new ZBhotRouteAdapter.RouteClickListener() {

                @Override
                public void onClick(final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, int position) {
                    // position is the slot within the clicked page, not the overall list index:
                    // the tenth element sits on page 1, slot 1, and reports 1.
                    data.index = position;
                    LegoTracker.trackElementClick(componentData, data);
                    CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                    HybridNavigator.startActivityWithInfo(context, info, "", "nearby");
                }
            });
        } else {
            holder.pager.setAdapter(null);
        }
    }


    private class RouteHolder {
        public TextView titleView;
        public ViewPager pager;
        public LinearLayout container;
        public LongDotAdIndicator indicator;

    }
}
