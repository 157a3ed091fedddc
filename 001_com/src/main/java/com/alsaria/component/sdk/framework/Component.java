package com.alsaria.component.sdk.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.component.sdk.model.Payload;

/**
 * An empty getGroupName puts the component in section 0 of MergeAdapter. saveState may return
 * null, and then nothing is stored.
 */
public interface Component {

    /**
     * 获取Component 的 ComponentAdapter
     */
    ComponentAdapter getAdapter();

    /**
     * 获取Component 数据
     */
    Payload getData();

    /**
     * 设置Component 数据
     */
    void setData(Payload data);

    /**
     * 设置 Component 的 ComponentContainer
     */
    void setContainer(ComponentContainer container);

    /**
     * 设置label信息
     */
    void setLabel(String label);

    /**
     * 返回该组件对应的绑定名称，对应的就是{@link ItemProvider.Item #name}
     */
    String getComponentName();

    /**
     * 页面 - activity 恢复状态时回调
     */
    void restoreState(Bundle savedState);

    /**
     * 返回当前的Component实例是否已经获取到绑定数据
     */
    boolean isReady();

    /**
     * 获取Component的显示分组
     */
    String getGroupName();
    /**
     * Receives the component's index in the list ComponentManager builds.
     */
    void setPosition(int position);
    /**
     * Receives the flat position of the component's last item in MergeAdapter.
     */
    void setPageIndex(int pageIndex);
    /**
     * 保存组件状态，页面恢复时通过 {@link #restoreState(Bundle)} 传回
     */
    Bundle saveState();

    void attachContext(Context context);
    void setComponentName(String name);

    /**
     * 页面 - activity destroy时回调
     */
    void onDestroy();
    void onDetach();

    /**
     * 页面 - activity onResume时回调
     */
    void onResume();

    /**
     * 页面 - activity onPause时回调
     */
    void onPause();

    /**
     * 页面 - activity onStop时回调
     */
    void onStop();

    void setResultListener(Component.ResultListener resultListener);

    RecyclerView.OnScrollListener getScrollListener();

    /**
     * 该组件的当前回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 该组件被重复加载
     */
    void onReload();

    /**
     * 组件的结果回调接口
     */
    interface ResultListener{
        void onResult(String componentName, boolean result);
    }
}
