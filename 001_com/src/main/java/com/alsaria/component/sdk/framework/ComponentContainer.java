/*
 * Wraps the view group that shows components; ComponentManager.initComponents passes it the
 * finished, filtered list through setComponents.
 */
package com.alsaria.component.sdk.framework;

import android.view.ViewGroup;

import java.util.List;

public interface ComponentContainer<T extends ViewGroup> {
    /**
     * 设置Component 的 container
     */
    void setContainer(T container);

    /**
     * 获取Component的 container
     */
    ViewGroup getContainer();

    /**
     * 设置Components
     */
    void setComponents(List<Component> components);
}
