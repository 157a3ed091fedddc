/*
 * Builds a page's components from an ItemProvider and forwards page lifecycle, saved state,
 * activity results and scroll events to them. Component classes are found by name through
 * registered provider classes via reflection and cached statically. Instances are cached per name
 * in componentsByName and reused on later initComponents calls, with a fresh instance added when a
 * name appears more times than cached. Only components whose adapter reports at least one item
 * enter the active list, and every forwarding method walks that list only. setContainer must be
 * called before initComponents, which hands the list to the container.
 */
package com.alsaria.component.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.lego.LegoWebComponent;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentContainer;
import com.alsaria.component.sdk.framework.ComponentHost;
import com.alsaria.component.sdk.log.Logger;
import com.alsaria.component.sdk.provider.ItemProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 如果业务方需要满足抽象接口设计的业务可以用该组件，如果需要扩展其他特殊业务，建议复写{@link com.alsaria.component.sdk.framework.ComponentHost}而不是继承该类。
 */
public class ComponentManager implements ComponentHost {

    /**
     * 注册的组件提供类，需提供 getComponent(String) 方法返回组件的 Class
     */
    public static final List<Class> providerClasses = new ArrayList<>();

    /**
     * Active list from the last initComponents, in item order; lifecycle calls go only to these.
     */
    protected List<Component> components = new ArrayList<>();
    /**
     * Every instance ever built per name, including ones with no items, in creation order;
     * buildComponents hands them out by occurrence count.
     */
    protected final HashMap<String, List<Component>> componentsByName = new HashMap<>();
    /**
     * Shared by all managers; holds only names that resolved to a class, so unknown names are
     * looked up again each time.
     */
    private static final Map<String, Class<? extends Component>> classCache = new HashMap<>();
    private ComponentContainer container;
    private Context context;
    public ComponentManager(Context context) {
        this.context = context;
    }

    @Override
    public void initComponents(Bundle savedInstanceState, ItemProvider itemProvider) {
        components = buildComponents(itemProvider);
        for (int i = 0, size = components.size(); i < size; i++) {
            Component component = components.get(i);
            if (component == null) {
                continue;
            }
            Bundle savedState = null;
            if (savedInstanceState != null) {
                // The key matches the one saveState writes; without a component's own bundle, the
                // whole saved state, possibly null, is passed instead.
                savedState = savedInstanceState.getBundle("component/" +
                        component.getComponentName());
            }
            if (savedState != null) {
                // Restore the component's last state through its Bundle
                component.restoreState(savedState);
            } else {
                component.restoreState(savedInstanceState);
            }
            // The position is the index in the filtered list, not in the provider's items.
            component.setPosition(i);
        }
        // The container must already be set through setContainer, or this call throws
        // NullPointerException.
        container.setComponents(components);
    }

    /**
     * 构建components
     */
    private List<Component> buildComponents(ItemProvider itemProvider) {
        List<Component> buildComponents = new ArrayList<>();
        List<ItemProvider.Item> items = itemProvider.getItems();
        if (items == null) {
            return buildComponents;
        }

        // Counts how many cached instances of each name this build has handed out. Example: with A
        // cached as [a1] and items A, A, B, the first A reuses a1 at index 0. The second A asks
        // for index 1, finds only one cached and creates a2 at list index 1, and B creates b1. The
        // next build reuses a1 and a2 in that order.
        Map<String, Integer> usedIndex = new HashMap<>();
        for (ItemProvider.Item item : items) {
            Component c;
            String componentName = item.name;
            Integer index;
            if (componentsByName.containsKey(componentName)) {
                // 该Component已经在集合中
                List<Component> sameNameComponents = componentsByName.get(componentName);
                index = 0;
                if(usedIndex.containsKey(componentName)){
                    index = usedIndex.get(componentName) +1;
                }
                if (sameNameComponents != null && sameNameComponents.size() > index) {
                    //如果集合中已经找到该Component且没有被用过
                    c = sameNameComponents.get(index);
                    usedIndex.put(componentName, index);
                    // A reused instance only gets new data; its container and context stay from
                    // when it was created.
                    c.setData(item.payload);

                    // A component with no adapter or no items stays cached for later builds but is
                    // left out of this page.
                    if(c.getAdapter() != null && c.getAdapter().getItemCount2() > 0)
                        buildComponents.add(c);

                } else {
                    //如果集合中有这个Component但是又被用过了就要新建一个
                    c = createComponent(componentName);
                    if (c == null) {
                        // Unknown names and failed constructions fall back to a LegoWebComponent.
                        c = new LegoWebComponent();
                    }
                    c.setData(item.payload);
                    c.setContainer(container);
                    c.attachContext(context);
                    sameNameComponents.add(c);
                    if(c.getAdapter() != null && c.getAdapter().getItemCount2() > 0)
                        buildComponents.add(c);

                    usedIndex.put(componentName, index);
                }
            } else {
                //如果集合中没有这个Component就要新建一个
                c = createComponent(componentName);
                if (c == null) {
                    c = new LegoWebComponent();
                }
                c.setData(item.payload);
                c.setContainer(container);
                c.attachContext(context);
                usedIndex.put(componentName, 0);
                List<Component> sameNameComponents = new ArrayList<>();
                sameNameComponents.add(c);
                componentsByName.put(componentName, sameNameComponents);

                if(c.getAdapter() != null && c.getAdapter().getItemCount2() > 0)
                    buildComponents.add(c);
            }
        }

        return buildComponents;
    }

    @Override
    public void setContainer(ComponentContainer container) {
        this.container = container;
    }

    private Component createComponent(String componentName) {
        // Returns null for an empty name, an unresolved class or a failed construction, logging
        // each case; the class needs a public no-argument constructor.
        if (TextUtils.isEmpty(componentName)) {
            Logger.logError("Failed to construct a null component");
            return null;
        }
        Class<? extends Component> cls = findComponentClass(componentName);
        if (cls == null) {
            Logger.logError("Can not find " + componentName + " component,register? ");
            return null;
        } else {
            Component component = null;
            try {
                component = cls.newInstance();
            } catch (Exception e) {
                Logger.logError("Failed to construct component:" + e.getMessage());
            }
            if (component != null)
                component.setComponentName(componentName);
            return component;
        }
    }

    @Override
    public Component findComponent(String componentName) {
        // Builds a new instance each time instead of returning one from the active list.
        return createComponent(componentName);
    }

    private Class<? extends Component> findComponentClass(String componentName) {
        Class<? extends Component> cls = classCache.get(componentName);
        if (cls == null) {

            // Each provider class is instantiated through its no-argument constructor and asked
            // via getComponent(String). The first non-null class wins, and a provider that throws
            // is reported and the next one tried.
            for (Class clz : providerClasses) {
                try {
                    Method method = clz.getMethod("getComponent", String.class);
                    Object provider = clz.newInstance();
                    cls = (Class<? extends Component>) method.invoke(provider, componentName);
                    if (cls != null) {
                        classCache.put(componentName, cls);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return cls;
    }

    @Override
    public void onResume() {
        // Lifecycle forwarding here and in the methods below goes to the active components in list
        // order, skipping null entries.
        for (int i = 0, size = components.size(); i < size; i++) {
            Component component = components.get(i);
            if (component == null) {
                continue;
            }
            component.onResume();
        }
    }

    @Override
    public void onPause() {
        for (int i = 0, size = components.size(); i < size; i++) {
            Component component = components.get(i);
            if (component == null) {
                continue;
            }
            component.onPause();
        }
    }

    @Override
    public void onStop() {
        for (int i = 0, size = components.size(); i < size; i++) {
            Component component = components.get(i);
            if (component == null) {
                continue;
            }

            component.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (int i = 0, size = components.size(); i < size; i++) {
            Component component = components.get(i);
            if (component == null) {
                continue;
            }

            component.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        for (int i = 0, size = components.size(); i < size; i++) {
            Component component = components.get(i);
            if (component == null) {
                continue;
            }

            component.onDetach();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        for (int i = 0, size = components.size(); i < size; i++) {
            Component component = components.get(i);
            if (component == null) {
                continue;
            }
            Bundle state = component.saveState();
            // Components sharing a name write the same key, so the last one's bundle is kept and,
            // on restore, each of them receives it.
            if (state != null && outState != null) {
                outState.putBundle("component/" + component.getComponentName(), state);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0, size = components.size(); i < size; i++) {
            Component component = components.get(i);
            if (component == null) {
                continue;
            }
            component.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public List<Component> getComponents() {
        // Returns the live list, not a copy, so changes by the caller affect later forwarding.
        return this.components;
    }

    @Override
    public void onScrollStateChanged2(@NonNull RecyclerView recyclerView, int newState) {
        // Each component with a scroll listener receives the event; those returning null are
        // skipped.
        if(components == null || components.size() < 1){
            return;
        }
        for(int i=0; i<components.size(); i++){
            if(components.get(i).getScrollListener()!=null){
                components.get(i).getScrollListener().onScrollStateChanged(recyclerView, newState);
            }
        }

    }

    @Override
    public void onScrolled2(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if(components == null || components.size() < 1){
            return;
        }
        for(int i=0; i<components.size(); i++){
            if(components.get(i).getScrollListener()!=null){
                components.get(i).getScrollListener().onScrolled(recyclerView, dx, dy);
            }
        }
    }
}
