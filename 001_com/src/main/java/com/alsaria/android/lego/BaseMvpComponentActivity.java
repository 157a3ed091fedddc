/*
 * The activity base above, for MVP screens: one lazily built ComponentManager gets resume, pause,
 * stop, destroy, results and saved state, always after the superclass handler.
 */
package com.alsaria.android.lego;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.BasePresenter;
import com.alsaria.component.sdk.framework.ComponentHost;
import com.alsaria.component.sdk.manager.ComponentManager;

public abstract class BaseMvpComponentActivity<P extends BasePresenter> extends BaseMvpActivity {
    private ComponentManager componentManager;

    /**
     * Built from the base context on the first lifecycle or subclass call, and the same instance
     * is reused after that.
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
        // Activities have no detach callback, so onDetach is sent here, after onDestroy.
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
