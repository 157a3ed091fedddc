package com.alsaria.component.sdk.contentmanager.recycler.attach;

import android.view.View;

import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 把各个Component的item view挂到列表上，挂载前先移除上一次挂载的view
 */
public class ComponentViewAttacher {

    /**
     * Static, so every call, from any list, first removes the views added by the previous call.
     */
    private static List<View> attachedViews = new ArrayList<>();

    /**
     * Each component item becomes a header view, in component order and then item order.
     */
    public static void attachViews(LoadMoreRecyclerView v, List<Component> components){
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

                // Each item is created, added, recorded, then bound while already attached.
                View itemView = adapter.createItemView(v, j);
                v.addHeaderView(itemView);
                attachedViews.add(itemView);
                adapter.bindItemView(itemView, j, v);
            }
        }
    }
}
