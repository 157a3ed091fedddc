/*
 * Shows a list of components in a RecyclerView. setContainer must come first, because
 * setComponents and refresh both use the view. setComponents moves every component whose isReady
 * is true into the headers list and numbers each group from zero. It gives the remaining
 * components to a single MergeAdapter, then attaches the headers as header views. Headers work
 * only with a LoadMoreRecyclerView.
 */
package com.alsaria.component.sdk.contentmanager.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.component.sdk.contentmanager.recycler.adapter.MergeAdapter;
import com.alsaria.component.sdk.contentmanager.recycler.attach.ComponentViewAttacher;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecyclerViewContentManager implements ComponentContainer<RecyclerView> {

    private Context context;
    private RecyclerView recyclerView;

    //用于 onBindViewHolder,onCreateViewHolder
    private MergeAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * 消息流
     */
    private List<Component> contents = new ArrayList<>();

    /**
     * 头部样式块
     */
    private List<Component> headers = new ArrayList<>();


    public RecyclerViewContentManager(Context context) {
        this.context = context;
    }

    @Override
    public void setContainer(RecyclerView container) {
        this.recyclerView = container;
        // A new vertical OffsetLinearLayoutManager replaces whatever layout manager the view
        // already had.
        layoutManager = new OffsetLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public ViewGroup getContainer() {
        return recyclerView;
    }

    /**
     * Needs a prior setComponents, because the adapter is created there. Headers are attached
     * again on every call.
     */
    public void refresh() {
        if (null != headers && headers.size() > 0) {
            ComponentViewAttacher.attachViews((LoadMoreRecyclerView) recyclerView, headers);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setComponents(List<Component> contents) {
        if (null == contents) {
            contents = new ArrayList<>();
        }

        headers.clear();
        // The caller's list is kept and changed in place: partitionContents removes the header
        // components from it.
        this.contents = contents;
        partitionContents();

        // Checked after partitioning and before the adapter exists, so a bad container fails
        // without touching the view.
        if (headers.size() > 0 && !(recyclerView instanceof LoadMoreRecyclerView)) {
            throw new RuntimeException("to support header view ,the recyclerView must be LoadMoreRecyclerView");
        }

        // The adapter is created and set once, then reused by later setComponents calls.
        if (null == adapter) {
            adapter = new MergeAdapter(context);
            recyclerView.setAdapter(adapter);
        }
        adapter.setComponents(this.contents);
        refresh();
    }

    /**
     * Example: [A ready, B, C ready, D] gives headers [A, C] at positions 0 and 1 and contents [B,
     * D] at positions 0 and 1.
     */
    private void partitionContents() {
        Iterator<Component> iterator = contents.iterator();
        while (iterator.hasNext()) {
            Component component = iterator.next();
            if (component.isReady()) {
                headers.add(component);
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping over the list.
                iterator.remove();
            }
        }

        for (int size = headers.size(), position = 0; position < size; position++) {
            Component componentEntity = headers.get(position);
            componentEntity.setPosition(position);
        }

        for (int size = contents.size(), position = 0; position < size; position++) {
            Component componentEntity = contents.get(position);
            componentEntity.setPosition(position);
        }
    }

}
