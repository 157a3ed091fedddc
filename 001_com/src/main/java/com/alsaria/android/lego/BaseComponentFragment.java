/*
 * An abstract fragment base that keeps one ComponentManager and passes the fragment's lifecycle
 * callbacks, activity results and saved state on to it. Each call goes to the manager after the
 * superclass handler. Destroy and detach go over as two separate calls, matching the fragment's
 * own callbacks.
 */
package com.alsaria.android.lego;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.component.sdk.framework.ComponentHost;
import com.alsaria.component.sdk.manager.ComponentManager;

public abstract class BaseComponentFragment extends LvmmBaseFragment {
    private ComponentManager componentManager;

    /**
     * Built from getContext() on first call and reused after that. The manager takes whatever
     * context the fragment reports at that moment.
     */
    protected ComponentHost getComponentManager() {
        if (componentManager == null) {
            componentManager = new ComponentManager(getContext());
        }
        return componentManager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only hands off to the superclass, with no component work at this step.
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
        getComponentManager().onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sent apart from onDestroy, because a fragment can be destroyed and detached at different
        // times.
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

}
