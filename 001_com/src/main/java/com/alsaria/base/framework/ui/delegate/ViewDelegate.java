package com.alsaria.base.framework.ui.delegate;

import android.app.Activity;
import android.os.Bundle;

/**
 * Follows a screen through its life: the stage it is in, and the state it saved. release drops
 * the screen and may run more than once.
 */
public class ViewDelegate {
    public enum Stage {
        CREATED, STARTED, RESUMED, PAUSED, RELEASED
    }

    private Activity activity;
    private Stage stage;
    private Bundle savedState;

    private ViewDelegate(Activity activity) {
        this.activity = activity;
    }

    public static ViewDelegate create(Activity activity) {
        return new ViewDelegate(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        stage = Stage.CREATED;
    }

    public void onStart() {
        stage = Stage.STARTED;
    }

    public void onRestart() {
        stage = Stage.STARTED;
    }

    public void onResume() {
        stage = Stage.RESUMED;
    }

    public void onPause() {
        stage = Stage.PAUSED;
    }

    public void release() {
        stage = Stage.RELEASED;
        activity = null;
    }

    public void onSaveInstanceState(Bundle outState) {
        savedState = outState;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }
}
