/*
 * A base Component that holds its context, data, container, arguments and group name, and builds
 * its ComponentAdapter lazily through createFramework. Setters called before the first getAdapter
 * only store their values, and getAdapter later passes them to the new adapter. Once the adapter
 * exists, attachContext and setData also forward to it straight away. Most lifecycle hooks are
 * empty, saveState returns null, and isReady always returns false.
 */
package com.alsaria.android.lego;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentAdapter;
import com.alsaria.component.sdk.framework.ComponentContainer;
import com.alsaria.component.sdk.model.Payload;

public abstract class SdkComponentBase implements Component {

    /**
     * Stays null until the first getAdapter call, so each method that forwards to it checks for
     * null first.
     */
    protected ComponentAdapter framework;
    protected Context context;
    private Payload config;
    private int layoutId;
    private String tag;
    private int flags;
    private Bundle arguments;
    private ComponentContainer listener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setResultListener(ResultListener listener) {

    }

    @Override
    public void attachContext(Context context) {
        // Stored so that getAdapter can give it to an adapter built later.
        this.context = context;
        if (framework != null) {
            framework.attachContext(context);
        }
    }

    @Override
    public void restoreState(Bundle extra) {
        // Only stored. It reaches the adapter through restoreState when the adapter is created,
        // and never reaches one that already exists.
        this.arguments = extra;
    }

    @Override
    public Bundle saveState() {
        return null;
    }

    @Override
    public void setPosition(int pos) {
        this.layoutId = pos;
    }

    @Override
    public void setPageIndex(int index) {
        this.flags = index;
    }


    @Override
    public void setData(Payload config) {
        this.config = config;
        // Registered at once if the adapter exists. getAdapter registers the data again on each
        // call in any case.
        if (framework != null) {
            framework.registerItem(config);
        }
    }

    @Override
    public void setContainer(ComponentContainer listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void onDetach() {

    }


    @Override
    public Payload getData() {
        return config;
    }

    @Override
    public ComponentAdapter getAdapter() {
        // On first call the adapter gets the stored arguments, container and context, in that
        // order, and then this component. For example, attachContext(ctx) before the first
        // getAdapter stores ctx, which is passed in here.
        if (framework == null) {
            framework = createFramework();
            framework.restoreState(arguments);
            framework.setContainer(listener);
            framework.attachContext(context);
            framework.setComponent(this);
        }
        // Runs on every call, not just at creation, so the same data is registered again each
        // time. It is null if setData was never called.
        framework.registerItem(getData());
        return framework;
    }

    @Override
    public void setComponentName(String tag) {
        this.tag = tag;
    }

    @Override
    public void onReload() {
        if (framework != null) {
            // Release leaves the field set, so the next getAdapter reuses this same instance
            // instead of building a new one.
            framework.release();
        }
    }

    @Override
    public void setLabel(String label) {
        if (framework != null) {
            framework.setTag(label);
        }
    }

    @Override
    public RecyclerView.OnScrollListener getScrollListener() {
        // Null until the adapter exists.
        return framework != null ? framework.getScrollListener() : null;
    }

    @Override
    public String getGroupName() {
        // Returns the value given to setComponentName. getComponentName below always returns an
        // empty string instead.
        return tag;
    }

    @Override
    public String getComponentName() {
        return "";
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onResume() {

    }

    public abstract ComponentAdapter createFramework();


}
