/*
 * Base for scene items that carry typed data: createRootView inflates the item with the
 * superclass's createItemView and passes the new view to bindView, while setData takes the item's
 * data together with a map of per-element flag parameters.
 */
package com.alsaria.route.ns.detail.hotelScene.resources;

import android.view.View;

import java.util.HashMap;

/*业务实现类，每个Item 的初始化数据可由该 bind 提供
* */

public abstract class BindableSceneItem<T> extends  SceneItemBase {

    protected ResourceItemContainer presenter;

    public BindableSceneItem(ResourceItemContainer resourceItemPresenter, HotelSceneView hotelSceneView){
        super(hotelSceneView);
        this.presenter = resourceItemPresenter;

    }


    @Override
    public View createRootView() {
        View rootView = createItemView();
        bindView(rootView);
        return rootView;
    }


    /**
     * @param data
     * @param extraMap 保存不同元素的标志位参数
     */
    abstract public BindableSceneItem setData(T data, HashMap extraMap);

    abstract void bindView(View view);


}
