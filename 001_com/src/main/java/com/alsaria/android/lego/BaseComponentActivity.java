/*
 * An abstract activity base that keeps one ComponentManager for the activity's life. It passes
 * resume, pause, stop, destroy, activity results and saved state to the manager, each after the
 * superclass handler has run.
 */
package com.alsaria.android.lego;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.component.sdk.framework.ComponentHost;
import com.alsaria.component.sdk.manager.ComponentManager;

public abstract class BaseComponentActivity extends LvmmBaseActivity {
    private ComponentManager componentManager;

    /**
     * The manager is made from the base context on first use and reused after that, so any
     * callback order gets the same instance.
     */
    protected ComponentHost getComponentManager() {
        if (componentManager == null) {
            componentManager = new ComponentManager(getBaseContext());
        }
        return componentManager;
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
        // An activity has no onDetach callback, so destroy also sends onDetach to the manager,
        // right after onDestroy.
        getComponentManager().onDestroy();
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
