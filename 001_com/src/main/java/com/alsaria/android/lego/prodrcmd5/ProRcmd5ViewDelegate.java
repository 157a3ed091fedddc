/*
 * Inflates a layout holding a ViewPager and a dot indicator, then binds the first cList entry's
 * eList into a ProRcmd5RouteAdapter. The indicator is driven by a page change listener on the
 * pager, and its dot count is worked out from the same four-per-page split the adapter uses. A tap
 * on any grid item sets its in-page index, maps it to crumb info, records a product click and
 * opens the item through HybridNavigator.
 */
package com.alsaria.android.lego.prodrcmd5;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.view.banner.LongDotAdIndicator;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;

public class ProRcmd5ViewDelegate extends LegoBaseComponent {
    @Override
    public View createView(ViewGroup parent, int viewType) {
        // Passing the parent with attach false lets the root pick up layout params from the parent
        // without being added to it yet.
        View view = LayoutInflater.from(context).inflate(R.layout.prorcmd5__layout, parent, false);
        return view;
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        final ViewTag viewTag;
        // Child views are looked up only on first bind and cached in the view tag. Later binds of
        // the same view reuse them.
        if (view.getTag() != null && view.getTag() instanceof ViewTag) {
            viewTag = (ViewTag) view.getTag();
        } else {
            viewTag = new ViewTag();
            viewTag.titleView = (TextView) findView(view, R.id.sep_common_title);
            viewTag.container = (RelativeLayout) findView(view, R.id.themenav_container2);
            viewTag.pager = (ViewPager) findView(view, R.id.ship_route_vp);
            viewTag.indicator = (LongDotAdIndicator) findView(view, R.id.indicator);
            viewTag.indicator.setVisibility(View.VISIBLE);
            view.setTag(viewTag);
        }
        // The route title is hidden on every bind, whether or not the tag was just created.
        findView(view, R.id.ship_route_title).setVisibility(View.GONE);
        // Forwards every pager event to the indicator so the dots follow swipes as well as settled
        // page changes.
        viewTag.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                viewTag.indicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                viewTag.indicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                viewTag.indicator.onPageScrollStateChanged(i);
            }
        });
        viewTag.indicator.setSelectedColor(Color.parseColor("#D8D8D8"));
        viewTag.indicator.setUnselectedColor(Color.parseColor("#f5f5f5"));
        if (componentData != null && componentData.cList != null && componentData.cList.size() > 0) {
            if (componentData.cList.get(0) != null && componentData.cList.get(0).eList != null) {
                // Rounds up to whole pages of four, matching the adapter's grouping. For example,
                // 10 items give 10 % 4 = 2, so 10 / 4 + 1 = 3 dots, while 8 items give exactly 2.
                int count = componentData.cList.get(0).eList.size();
                int indicatorCount;
                if (count % 4 == 0) {
                    indicatorCount = count / 4;
                } else {
                    indicatorCount = count / 4 + 1;
                }
                // A single page shows no indicator. Two or more pages sync the dots to the pager's
                // current item.
                if (indicatorCount > 1) {
                    viewTag.indicator.setVisibility(View.VISIBLE);
                    viewTag.indicator.updatePage(viewTag.pager.getCurrentItem(), indicatorCount);
                } else {
                    viewTag.indicator.setVisibility(View.GONE);
                }
            }
        }
        if (componentData.cList == null || componentData.cList.size() < 1) {
            return;
        }
        if (componentData.cList.get(0).eList == null || componentData.cList.get(0).eList.size() < 1) {
            return;
        }
        // A new adapter is built from the element list on every bind.
        ProRcmd5RouteAdapter adapter = new ProRcmd5RouteAdapter(context, componentData.cList.get(0).eList);
        viewTag.pager.setAdapter(adapter);
        adapter.setItemClickListener(new ProRcmd5RouteAdapter.ItemClickListener() {
            @Override
            public void onClick(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, int index) {
                // Records the position within the tapped page (0 to 3) on the item before it is
                // mapped to crumb info.
                data.index = index;
                CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                // Overrides whatever item index the mapper produced with -1 before tracking and
                // navigation.
                info.itemIndex = -1;
                LegoTracker.trackProductClick(componentData, info, LocationStore.loadLocation(context));
                String title = "";
                // Navigation passes empty strings for both the extra argument and the title.
                HybridNavigator.startActivityWithInfo(context, info, "", title);
            }
        });
    }

    /**
     * Holds the views found on first bind. titleView and container are filled but not otherwise
     * read in this class.
     */
    private class ViewTag {
        public TextView titleView;
        public ViewPager pager;
        public RelativeLayout container;
        public LongDotAdIndicator indicator;
    }
}
