// Stand-in for the one-tap (operator number) login SDK, which no registry serves: the callbacks of
// its authorization page. This stand-in never opens that page, so none is called.
package org.ox.base;

import android.app.Activity;
import android.view.View;

public abstract class OxAuthLoginActivityCallbacks {
    public abstract void onLayoutCompleted(Activity activity, View contentView);

    public abstract void onLayoutError(String errorLog, Exception e);

    public abstract void onActivityCreated(Activity activity);

    public abstract void onActivityStarted(Activity activity);

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public abstract boolean onStartLoginLoading(Activity activity);

    public abstract boolean onStopLoginLoading();

    public abstract void onClickLoginListener();
}
