/*
 * Renders the themeNav4 navigation grid from the first element list of the component. Each element
 * becomes an icon cell with a title, optional tag text and a click handler, laid out five per row
 * in a FlexboxLayout. bindItemView clears the layout, binds the elements in order, then pads the
 * last row with invisible cells. bindElement finds its cell by index, so it depends on the layout
 * holding only the cells added so far in this pass, which the clear at the start ensures.
 */
package com.alsaria.android.lego.themenav;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData.ElementData;
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData.ElementData.Data;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 主题导航模版 id: themeNav4
 *
 */
public class ThemeNavHolder extends LegoBaseComponent {
    /**
     * Set by createView and used by bindItemView, so createView must run first.
     */
    private FlexboxLayout navLayout;

    @Override
    public View createView(ViewGroup parent, int viewType) {
        navLayout = (FlexboxLayout) LayoutInflater.from(context).inflate(R.layout.lego_themenav4, parent, false);
        return navLayout;
    }

    @Override
    public void bindItemView(View itemView, int position, ViewGroup parent) {
        // Clearing first drops the cells of any earlier binding. That way rebinding does not stack
        // extra cells, and child indexes keep matching element indexes.
        navLayout.removeAllViews();
        if (null == componentData || null == componentData.cList || componentData.cList.size() < 1) {
            return;
        }
        ElementData cListData0 = componentData.cList.get(0);
        if (null == cListData0 || cListData0.eList == null || cListData0.eList.size() < 1) {
            return;
        }
        List<ElementData.Data> eList = cListData0.eList;
        for (int i = 0; i < eList.size(); i++) {
            bindElement(eList.get(i), i);
        }
        // A full last row needs no padding.
        if (eList.size() % 5 == 0) return;
        // 补齐最后一行的占位项
        for (int i = 0; i < 5 - eList.size() % 5; i++) {
            View.inflate(context, R.layout.lego_themenav4_item, navLayout);
            // The placeholder just inflated is the last child. INVISIBLE keeps its space, where
            // GONE would not.
            navLayout.getChildAt(navLayout.getChildCount() - 1).setVisibility(View.INVISIBLE);
        }
    }

    private void bindElement(final Data data, final int index) {
        View.inflate(context, R.layout.lego_themenav4_item, navLayout);
        // Child index equals element index because cells are added in order after a clear.
        View childAt = navLayout.getChildAt(index);
        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) childAt.getLayoutParams();
        // index / 5 is the row number; e.g. index 7 is in row 1. Every row except the first gets a
        // 15 dp top margin.
        int position = index / 5;
        if (position > 0) {
            layoutParams.topMargin = DisplayUtils.dpToPx(15);
        }
        ImageView imageView = childAt.findViewById(R.id.icon_view);
        ImageLoader.display(data.image, imageView,R.drawable.lvmm_default_bg);
        ((TextView) childAt.findViewById(R.id.icon_text)).setText(data.title);
        // The tag view is shown with the diyTags text only when that text is non-empty. Otherwise
        // it is GONE and takes no space.
        if (!TextUtils.isEmpty(data.diyTags)) {
            ((TextView) childAt.findViewById(R.id.tag_view)).setText(data.diyTags);
            ((TextView) childAt.findViewById(R.id.tag_view)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) childAt.findViewById(R.id.tag_view)).setVisibility(View.GONE);
        }
        childAt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
        		// index + 1 makes the position one-based, which the three-argument
        		// trackModuleClick expects because it adds nothing itself. The click is reported
        		// before navigation starts.
        		LegoTracker.trackModuleClick(componentData,LegoCrumbMapper.toCrumbInfo(data),index + 1);
                HybridNavigator.startActivityWithUrl(context, data.url, data.title, false);
                // Hands the view to the Sensors auto-track helper after the handler's own work.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
