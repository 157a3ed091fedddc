/*
 * Shows every component's items as header views of a LoadMoreRecyclerView. Each attachViews call
 * first removes the header views it added to that same list last time. It then creates, adds and
 * binds one view per item in component order. The new views are remembered weakly per list, so a
 * collected list or view drops out of the record.
 */
package com.alsaria.component.sdk.contentmanager.recycler.attach;

import android.view.View;

import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 把各个Component的item view挂到列表上，挂载前先移除上一次挂载的view
 */
public class ComponentViewAttacher {

    /**
     * Views being removed or added by the current call.
     */
    private static List<View> attachedViews = new ArrayList<>();

    /**
     * Views added by the previous call on each list, so each list removes only its own views.
     */
    private static final Map<LoadMoreRecyclerView, List<WeakReference<View>>> attachedViewsByList = new WeakHashMap<>();

    public static void attachViews(LoadMoreRecyclerView v, List<Component> components){
        attachedViews.clear();
        List<WeakReference<View>> previous = attachedViewsByList.get(v);
        if (previous != null) {
            for (WeakReference<View> ref : previous) {
                View view = ref.get();
                if (view != null) {
                    attachedViews.add(view);
                }
            }
        }
        if(attachedViews.size() >0){
            for(View view : attachedViews){
                v.removeHeaderView(view);
            }
        }
        attachedViews.clear();
        int size = components.size();

        for (int i = 0; i < size; i++) {
            Component component = components.get(i);
            ComponentAdapter adapter = component.getAdapter();
            int itemCount = adapter.getItemCount2();
            for (int j = 0; j < itemCount; j++) {

                // Created with the list as parent and added before bindItemView runs, so binding
                // sees a view already in the header list; item index j is local to the component.
                View itemView = adapter.createItemView(v, j);
                v.addHeaderView(itemView);
                attachedViews.add(itemView);
                adapter.bindItemView(itemView, j, v);
            }
        }
        List<WeakReference<View>> current = new ArrayList<>();
        for (View view : attachedViews) {
            current.add(new WeakReference<>(view));
        }
        // Replaces the earlier record, so the next call removes exactly these views.
        attachedViewsByList.put(v, current);
        attachedViews.clear();
    }
}
