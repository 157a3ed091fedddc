/*
 * Shows a row of tabs above a horizontal RecyclerView that holds the cards of the selected tab.
 * createView inflates the layout, adds edge spacing and attaches the shared ChildAdapter.
 * getItemCount2 reports one item only when tabs exist and the first element list is non-empty.
 * bindItemView rebuilds the tab names and each tab's card offset, wires tab clicks and loads the
 * selected tab into the adapter. Tabs take tracked indexes 0..n-1 and cards are numbered after
 * them, so tab clicks and card clicks share one index space in LegoTracker.
 */
package com.alsaria.android.lego.hotDest4;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.uikit.view.CommonIndicator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HotDest4Content extends LegoBaseComponent {

    /**
     * One adapter serves both createView and bindItemView. Whichever of them runs first creates
     * it.
     */
    private ChildAdapter childAdapter;
    /**
     * Survives rebinds so the chosen tab stays selected. bindItemView resets it to 0 when it is
     * past the current tab count.
     */
    private int selectedIndex = 0;

    @Override
    public View createView(ViewGroup parent, int viewType) {
        View res = LayoutInflater.from(context).inflate(R.layout.lego_hot_dest4, parent, false);
        RecyclerView recyclerView = res.findViewById(R.id.featured_layout);
        if (childAdapter == null) {
            childAdapter = new ChildAdapter();
            // The adapter keeps the componentData reference it gets here. It is not updated on
            // later binds.
            childAdapter.setComponentData(componentData);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The first card gets 10dp on its left and every other card 5dp, which leaves 5dp
                // between neighbours.
                if (position == 0) {
                    outRect.left = DisplayUtils.dpToPx(10);
                } else {
                    outRect.left = DisplayUtils.dpToPx(5);
                }
                RecyclerView.Adapter adapter = parent.getAdapter();

                if (adapter != null) {
                    // Only the last card gets a 10dp right inset. For example, with 4 cards that
                    // is position 3.
                    if (position == adapter.getItemCount() - 1) {
                        outRect.right = DisplayUtils.dpToPx(10);
                    } else {
                        outRect.right = 0;
                    }
                }
            }
        });
        recyclerView.setAdapter(childAdapter);
        return res;
    }

    @Override
    public int getItemCount2() {
        // The component counts as one item only when there is at least one tab and cList's first
        // entry has a non-empty eList. Other tabs may be empty; bindItemView handles that.
        if (componentData == null
                || componentData.cSubTips == null
                || componentData.cSubTips.size() == 0
                || componentData.cList == null
                || componentData.cList.size() == 0
                || componentData.cList.get(0).eList == null
                || componentData.cList.get(0).eList.size() < 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        // Relies on getItemCount2 having returned 1, so componentData and cSubTips are non-null
        // and non-empty here.
        final List<TemplateBean.TemplateDataBean.ComponentData.cSubTip> cSubTips = componentData.cSubTips;
        final List<TemplateBean.TemplateDataBean.ComponentData.ElementData> elementLists = componentData.cList;
        selectedIndex = selectedIndex >= cSubTips.size() ? 0 : selectedIndex;
        int childCount = 0;
        final List<String> tabNames = new ArrayList<>();
        // Item index of each tab's first element, counted after the tabs themselves
        final int[] indexOffsets = new int[cSubTips.size()];
        // Tabs take indexes 0..n-1, so card numbering starts at the tab count. Example: 2 tabs
        // with 3 and 4 cards give offsets [2, 5] and childCount 9.
        childCount += cSubTips.size();
        for (int i = 0; i < cSubTips.size(); i++) {
            tabNames.add(cSubTips.get(i).tabName);
            indexOffsets[i] = childCount;
            // A missing, null or empty list adds no cards. An empty tab therefore shares its
            // offset with the next tab.
            if (elementLists.size() > i
                    && elementLists.get(i) != null
                    && CollectionUtils.isNotEmpty(elementLists.get(i).eList)) {
                childCount += elementLists.get(i).eList.size();
            }
        }
        CommonIndicator tabIndicator = view.findViewById(R.id.tab_indicator);
        // Without an indicator the method returns before loading any tab, and the adapter keeps
        // its previous data.
        if (tabIndicator == null) {
            return;
        }
        tabIndicator.setTabClickListener(null);
        tabIndicator.setTabNames(tabNames, selectedIndex);
        tabIndicator.setTabClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tab is found by its shown text. With duplicate tab names, indexOf returns
                // the first match, so the later duplicate selects the earlier tab.
                String text = ((TextView) v).getText().toString();
                int index = tabNames.indexOf(text);
                selectedIndex = index;
                // Same fallback as at bind: a missing or null list for the tab shows an empty
                // strip.
                if (elementLists.size() < selectedIndex + 1
                        || elementLists.get(selectedIndex) == null
                        || elementLists.get(selectedIndex).eList == null) {
                    childAdapter.replaceData(new ArrayList<>());
                } else {
                    childAdapter.replaceData(elementLists.get(selectedIndex).eList);
                }
                // The offset and prefix follow the new tab, so card clicks are reported under that
                // tab's name and numbering.
                childAdapter.setIndexOffset(indexOffsets[selectedIndex]);
                childAdapter.setPrefix(tabNames.get(selectedIndex));
                childAdapter.notifyDataSetChanged();
                // The tab click is tracked with the tab's own position, not with a card offset.
                trackTab(index);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Covers a bind that happens before createView has made the adapter.
        if (childAdapter == null) {
            childAdapter = new ChildAdapter();
            childAdapter.setComponentData(componentData);
        }
        // Runs on every bind, so the strip reflects the current element lists for the selected
        // tab.
        if (elementLists.size() < selectedIndex + 1
                || elementLists.get(selectedIndex) == null
                || elementLists.get(selectedIndex).eList == null) {
            childAdapter.replaceData(new ArrayList<>());
        } else {
            childAdapter.replaceData(elementLists.get(selectedIndex).eList);
        }
        childAdapter.setIndexOffset(indexOffsets[selectedIndex]);
        childAdapter.setPrefix(tabNames.get(selectedIndex));
        childAdapter.notifyDataSetChanged();
    }

    /**
     * Reports a tab click with the tab's position as item index and its name as title. index
     * points into cSubTips, whose order matches tabNames.
     */
    private void trackTab(int index) {
        TemplateBean.TemplateDataBean.ComponentData.cSubTip tab = componentData.cSubTips.get(index);
        CrumbInfoModel.Info info = new CrumbInfoModel.Info();
        info.itemIndex = index;
        info.setTitle(tab.tabName);
        LegoTracker.trackModuleClick(componentData, info);
    }
}
