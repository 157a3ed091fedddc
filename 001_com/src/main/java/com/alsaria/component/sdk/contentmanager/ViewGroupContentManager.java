package com.alsaria.component.sdk.contentmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 更轻量级的使用view
 */
public class ViewGroupContentManager implements ComponentContainer<ViewGroup> {


    private List<Component> contents = new ArrayList<>();
    private ViewGroup container;
    private Context context;

    public ViewGroupContentManager(Context context) {
        this.context = context;
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Needs setContainer first. Every call discards all child views and inflates fresh ones, with
     * no recycling. Each component adds getItemCount2 views, in list order.
     */
    public void refreshViews() {
        container.removeAllViews();
        for (int i = 0, size = contents.size(); i < size; i++) {
            Component component = contents.get(i);
            int count = component.getAdapter().getItemCount2();
            for (int j = 0; j < count; j++) {
                View view = component.getAdapter().createItemView(container, j);
                // The view is attached before bindItemView, so binding sees it inside the container.
                container.addView(view);
                component.getAdapter().bindItemView(view, j, container);
            }
        }
    }

    @Override
    public void setComponents(List<Component> components) {
        // Null is treated as an empty list, which clears the container.
        if (null == components) {
            components = new ArrayList<>();
        }
        // The caller's list is kept by reference, not copied.
        contents = components;
        refreshViews();
    }

}
