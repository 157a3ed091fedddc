package com.alsaria.component.sdk.framework;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.component.sdk.provider.ItemProvider;

import java.util.List;

/**
 * Component 抽象 HOST class
 */
public interface ComponentHost {

    /**
     * 根据Component的名称查找该Component
     */
    Component findComponent(String name);

    /**
     * 页面 - activity onResume时回调
     */
    void onResume();

    /**
     * 页面 - activity onActivityResult时回调 , 如果组件需要调用第三方页面时可能会用到
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 页面 - activity 保存状态时回调
     */
    void saveState(Bundle outState);

    /**
     * 抽象主页面生成Component并依次调用每个Component的 {@link Component#restoreState(Bundle)} 方法
     */
    void initComponents(Bundle savedInstanceState, ItemProvider provider);

    /**
     * 页面 - activity onPause时回调
     */
    void onPause();

    /**
     * 页面 - activity onStop时回调
     */
    void onStop();

    /**
     * 页面 - activity onDestroy时回调
     */
    void onDestroy();

    /**
     * 页面 - activity onDetach时回调
     */
    void onDetach();

    /**
     * 设置{@link ComponentContainer}属性，该属性主要是和{@link ComponentContainer #setContainer(ViewGroup)}相关联
     */
    void setContainer(ComponentContainer container);

    /**
     * 获取所有的Component
     */
    List<Component> getComponents();

    /**
     * 主页面滚动时回调
     */
    void onScrollStateChanged2(@NonNull RecyclerView recyclerView, int newState);

    /**
     * 主页面滚动时回调
     */
    void onScrolled2(@NonNull RecyclerView recyclerView, int dx, int dy);
}
