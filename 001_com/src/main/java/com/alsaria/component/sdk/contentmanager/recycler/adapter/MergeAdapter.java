/*
 * Flattens a list of components into one RecyclerView list, where each component contributes
 * getItemCount2() consecutive rows. setComponents stores the list and rebuilds positionMap, which
 * maps every flat position to a pair of component index and item index inside that component.
 * getItemCount, createHolder and onBindViewHolder all resolve positions through that map. Each
 * view type encodes the flat position plus a group index, so a holder is built by the component
 * that owns that exact position. Group names are collected in a static list shared by every
 * instance and are never removed here.
 */
package com.alsaria.component.sdk.contentmanager.recycler.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.component.sdk.contentmanager.recycler.viewholder.BasicHolder;
import com.alsaria.component.sdk.framework.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Component> components = new ArrayList<>();
    /**
     * Flat position to Pair(component index, item index); a position with no entry resolves to
     * component 0, item 0.
     */
    private Map<Integer, Pair> positionMap = new HashMap<>();
    /**
     * Static, so a group's index is fixed by the first time any adapter instance sees that name.
     */
    private static List<String> sectionNames = new LinkedList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return createHolder(parent, viewType);
    }

    public MergeAdapter(Context context) {
        this.context = context;
    }

    public BasicHolder createHolder(ViewGroup parent, int viewType) {
        // The view type carries the flat position, so the component and item are looked up from
        // it. Example: viewType 15002 gives position 15.
        int realViewType = toPosition(viewType);
        Component component = components.get(getComponentIndex(realViewType));
        if(component!=null){
            View view = component.getAdapter().createItemView(parent, getItemIndexInComponent(realViewType));
            if(view!=null && view.getLayoutParams()==null){
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            BasicHolder basicHolder = new BasicHolder(view);
            basicHolder.setComponent(component);
            return basicHolder;
        }else{
            throw new RuntimeException("getViewType() and getAllViewType() do not match,please check!");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         if(holder instanceof BasicHolder){
             BasicHolder basicHolder = (BasicHolder) holder;
             if(basicHolder.getComponent()!=null){
                 // The holder's own component gets the data of whichever component currently sits
                 // at this position.
                 Component component = components.get(getComponentIndex(position));
                 basicHolder.getComponent().setData(component.getData());
             }
             basicHolder.bindItem(getItemIndexInComponent(position));
         }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // Sums every component's count; this must agree with the positions rebuildPositions
        // mapped.
        for (Component component: components) {
            size += component.getAdapter().getItemCount2();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        return encodeViewType(getSectionIndex(position), position);
    }

    // 取出 view type 中的位置部分
    private int toPosition(int viewType){
        // The section index takes the last three digits, so any position comes back whole.
        return viewType / 1000;
    }


    /**
     * A component with an empty group name gets section 0; otherwise it gets its index in
     * sectionNames, which rebuildPositions filled beforehand.
     */
    private int getSectionIndex(int position) {
        Component component = getComponentAt(position);
        if (component == null || StringUtils.isEmpty(component.getGroupName())) {
            return 0;
        }
        return sectionNames.indexOf(component.getGroupName());
    }

    private int getComponentIndex(int position) {
        Pair pair = positionMap.get(position);
        if (pair != null) {
            return (Integer) pair.first;
        } else {
            return 0;
        }
    }

    private int getItemIndexInComponent(int position) {
        Pair pair = positionMap.get(position);
        if (pair != null) {
            return (Integer) pair.second;
        } else {
            return 0;
        }
    }

    private Component getComponentAt(int position) {
        return components.get(getComponentIndex(position));
    }

    /**
     * The adapter keeps the caller's list itself, and positions are recomputed from it right away.
     */
    public void setComponents(List<Component> components) {
        this.components = components;
        rebuildPositions(components);
    }

    private void rebuildPositions(List<Component> components) {
        // Example: counts 2 and 3 map positions 0 and 1 to (0,0) and (0,1), and positions 2 to 4
        // to (1,0), (1,1) and (1,2). Components whose count is below 1 take no position.
        positionMap.clear();
        int realPosition = 0;
        for (int i = 0; i < components.size(); i++) {
            Component component = components.get(i);
            String groupName = component.getGroupName();
            if(!StringUtils.isEmpty(groupName)){
                if(!sectionNames.contains(groupName)){
                    sectionNames.add(groupName);
                }
            }
            if(component != null && component.getAdapter() != null){
                int size = component.getAdapter().getItemCount2();
                if (size >= 1) {
                    for (int listItemPos = 0; listItemPos < size; listItemPos++) {
                        Pair pair = new Pair<>(i, listItemPos);
                        positionMap.put(realPosition, pair);

                        // Called once per item, so the component ends up holding the flat position
                        // of its last item, 1 and 4 in the example above.
                        component.setPageIndex(realPosition);

                        realPosition++;
                    }
                }
            }
        }
    }

    // view type = 位置 * 1000 + 分组序号
    private int encodeViewType(int sectionIndex, int position) {
        // Example: section 2, position 15 gives 15002.
        return position * 1000 + sectionIndex;
    }
}
