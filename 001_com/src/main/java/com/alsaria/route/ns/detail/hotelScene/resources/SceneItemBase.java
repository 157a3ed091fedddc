/*
 * Base for hotel scene items, implementing HotelSceneObserver. It takes its context from the
 * host's getContext3 and casts it to LvmmBaseActivity, so that context must be of that type.
 * Subclasses supply the layout and its parent container. createItemView inflates them without
 * attaching and records each view in itemViews.
 */
package com.alsaria.route.ns.detail.hotelScene.resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板类，提供一些技术实现，提供查询 View 的方法
 */

public  abstract class SceneItemBase implements HotelSceneObserver {

    protected HotelSceneView host;
    protected LvmmBaseActivity activity;
    protected  Context context;

    public SceneItemBase(HotelSceneView hotelSceneView) {
        this.host = hotelSceneView;
        context =  hotelSceneView.getContext3();
        activity = (LvmmBaseActivity) hotelSceneView.getContext3();
    }

    private List<View> itemViews = new ArrayList<>();


    /**
     * Inflating with a null parent means the layout's root layout parameters are not applied.
     */
    public View inflate3(int resId){
        return LayoutInflater.from(context).inflate(resId,null,false);
    }

    protected View createItemView() {
        // The container is passed only so that layout parameters resolve; attaching is left to the
        // caller.
        View view = LayoutInflater.from(context).inflate(
                getLayoutRes(), getContainer(), false);
        itemViews.add(view);
        return view;
    }

    protected final <V extends View> V findView(@NonNull View root, int id) {
        return (V) root.findViewById(id);
    }

    /**
     * Takes the characters at index 5 through 9 after removing spaces, so a yyyy-MM-dd string
     * gives its MM-dd part. A null input or one shorter than 10 characters throws inside the try,
     * which returns an empty string.
     */
    protected String extractMonthDay(String date){
        String result = "";

        try {
            result = date.trim().replaceAll(" ", "").substring(5, 10);
        }catch (Exception e){

        }
        return result;
    }


    /**
     * 除了一些有业务 bind 需要外，也可以单纯返回一个 view 就可以了
     */
    public View createRootView() {
        return null;
    }

    abstract public int getLayoutRes() ;

    abstract public ViewGroup getContainer();

    abstract public void bindData();


}
