/*
 * An MVP fragment base that also builds a component container for its manager. Subclasses supply
 * the view group and the container through the two abstract methods. startComponent links them to
 * the manager once, then starts components from the fragment arguments and a model on each call.
 * Lifecycle callbacks, results and saved state go to the manager after the superclass handler, and
 * broadcastEvent gives every component the same label.
 */
package com.alsaria.android.lego;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.framework.component.mvp.BasePresenter;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentContainer;
import com.alsaria.component.sdk.framework.ComponentHost;
import com.alsaria.component.sdk.manager.ComponentManager;
import com.alsaria.component.sdk.provider.ItemProvider;

public abstract class BaseMvpComponentFragment<P extends BasePresenter> extends BaseMvpFragment<P> {
    private ComponentManager componentManager;
    private ComponentContainer component;

    protected ComponentHost getComponentManager() {
        if (componentManager == null) {
            // Unlike the plain fragment base, this uses getActivity() as the manager's context.
            componentManager = new ComponentManager(getActivity());
        }
        return componentManager;
    }

    /**
     * On the first call, createComponent builds the container, getContainer supplies its view
     * group, and the container is registered with the manager. Later calls skip that and only
     * start the components again, so getContainer must already return its view by the first call.
     */
    protected void startComponent(ItemProvider model) {
        if (component == null) {
            component = createComponent();
            component.setContainer(getContainer());
            getComponentManager().setContainer(component);
        }
        // When the fragment has no arguments, an empty Bundle is passed in their place, so
        // initComponents always gets a bundle.
        getComponentManager().initComponents(getArguments()==null?new Bundle():getArguments(), model);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getComponentManager().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getComponentManager().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        getComponentManager().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy and detach reach the manager as two calls, in the order the fragment receives
        // them.
        getComponentManager().onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getComponentManager().onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getComponentManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getComponentManager().saveState(outState);
    }

    protected abstract ViewGroup getContainer();

    protected abstract ComponentContainer createComponent();

    /**
     * Sets the label on each component the manager returns at this moment. For SdkComponentBase
     * components, the label only reaches an adapter that has already been built.
     */
    public void broadcastEvent(String label) {
        for (Component component : getComponentManager().getComponents()) {
            component.setLabel(label);
        }
    }

}
