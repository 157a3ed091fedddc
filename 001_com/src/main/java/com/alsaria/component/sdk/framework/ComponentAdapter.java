/*
 * Contract by which a component supplies its rows: getItemCount2 gives how many items it has,
 * createItemView builds the view for one item index, and bindItemView fills that view.
 * MergeAdapter with BasicHolder, and ComponentViewAttacher, use them in that order with indices
 * local to the component.
 */
package com.alsaria.component.sdk.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.component.sdk.model.Payload;

public interface ComponentAdapter {

    /**
     * 绑定 view
     */
    void bindItemView(View view, int position, ViewGroup parent);

    /**
     * 获取数据长度
     */
    int getItemCount2();

    /**
     * 创建 ItemView
     */
    View createItemView(ViewGroup parent, int position);

    void setComponent(Component component);

    void setResultListener(Component.ResultListener listener);

    void setTag(String tag);

    void registerItem(Payload data);

    void setContainer(ComponentContainer container);

    /**
     * 根据需要处理生命周期
     */
    void attachContext(Context context);

    void restoreState(Bundle savedState);

    RecyclerView.OnScrollListener getScrollListener();

    void release();
}
