/*
 * Binds a theme navigation block: a ViewPager of element grids with a dot indicator, built from
 * the first entry of componentData.cList. The first bind of a view looks up the pager and
 * indicator, applies the optional background colour, routes pager scroll events to the indicator
 * and stores a NavHolder as the view's tag. Later binds reuse that tag. Every bind installs a
 * fresh ZBmotifRouteAdapter, whose click callback tracks the element and opens its crumb target
 * through HybridNavigator.
 */
package com.alsaria.android.lego.themenav1;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.uikit.view.banner.LongDotAdIndicator;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.bean.TemplateBean;

public class ThemeNav1Component extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int position) {
        return LayoutInflater.from(context).inflate(
            R.layout.lego_themenav, parent, false);
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        NavHolder holder ;
        // A NavHolder tag means an earlier bind set this view up, so the background colour and
        // indicator state computed then are kept and only the adapter below is replaced.
        if (view.getTag() != null && view.getTag() instanceof NavHolder) {
            holder = (NavHolder) view.getTag();
        } else {
            holder = new NavHolder();
            holder.pager = (ViewPager) findView(view, R.id.ship_route_vp);
            holder.container = (RelativeLayout) findView(view, R.id.themenav_container2);
            if (componentData.cBackColor != null && !componentData.cBackColor.equals("")) {
                findView(view, R.id.themenav_container).setBackgroundColor(Color.parseColor(componentData
                    .cBackColor));
            }
            // The listener reads holder.indicator when a page event arrives, not at registration,
            // so assigning the indicator further down still reaches these callbacks.
            holder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    holder.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    holder.indicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    holder.indicator.onPageScrollStateChanged(state);
                }
            });
            holder.indicator = (LongDotAdIndicator) findView(view, R.id.indicator);
            holder.indicator.setSelectedColor(Color.parseColor("#cccccc"));
            holder.indicator.setUnselectedColor(Color.parseColor("#cccccc"));
            if (componentData != null && componentData.cList != null && componentData.cList.size() > 0
                    && componentData.cList.get(0) != null && componentData.cList.get(0).eList != null) {
                // The page count is count divided by eight, rounded up, matching the eight
                // elements per page in ZBmotifRouteAdapter: 17 elements give 17 / 8 = 2 with
                // remainder 1, so 3 pages, while 8 elements give exactly 1 page.
                int count = componentData.cList.get(0).eList.size();
                int page;
                if ((count % 8) == 0) {
                    page = count / 8;
                } else {
                    page = count / 8 + 1;
                }
                // A single page gets no indicator (GONE). With several pages the indicator is
                // given the pager's current item and the page total.
                if (page > 1) {
                    holder.indicator.setVisibility(View.VISIBLE);
                    holder.indicator.updatePage(holder.pager.getCurrentItem(), page);
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
            }
            view.setTag(holder);
        }

        // The adapter is rebuilt on every bind, so the pages follow the current eList even when
        // the holder is reused.
        ZBmotifRouteAdapter adapter = new ZBmotifRouteAdapter(context, componentData.cList.get(0).eList);
        holder.pager.setAdapter(adapter);
        adapter.setItemClickListener(new ZBmotifRouteAdapter.ItemClickListener() {
            @Override
            public void onClick(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, int position) {
                // position is the cell's index within its own page grid (0 to 7), not within the
                // full eList. It is written onto the element before the element goes to the
                // tracker and the crumb mapper.
                data.index = position;
                LegoTracker.trackElementClick(componentData, data);
                CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                HybridNavigator.startActivityWithInfoSimple(context, info, "");
            }
        });
    }

    /**
     * Holds the views found on first bind. It is kept as the item view's tag so reuse skips the
     * lookups.
     */
    private class NavHolder {
        public ViewPager pager;
        public RelativeLayout container;
        public LongDotAdIndicator indicator;

    }
}
