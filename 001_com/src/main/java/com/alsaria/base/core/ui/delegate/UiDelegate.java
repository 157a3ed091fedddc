package com.alsaria.base.core.ui.delegate;

import android.app.Activity;
import android.os.Bundle;

/**
 * Follows a screen through its life: the stage it is in, and the state it saved. release drops
 * the screen and may run more than once.
 */
public class UiDelegate {
    public enum Stage {
        CREATED, STARTED, RESUMED, PAUSED, RELEASED
    }

    private Activity activity;
    private Stage stage;
    private Bundle savedState;

    private UiDelegate(Activity activity) {
        this.activity = activity;
    }

    public static UiDelegate of(Activity activity) {
        return new UiDelegate(activity);
    }

    public void create(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        stage = Stage.CREATED;
    }

    public void start() {
        stage = Stage.STARTED;
    }

    public void restart() {
        stage = Stage.STARTED;
    }

    public void resume() {
        stage = Stage.RESUMED;
    }

    public void pause() {
        stage = Stage.PAUSED;
    }

    public void release() {
        stage = Stage.RELEASED;
    }

    public void saveState(Bundle outState) {
        savedState = outState;
    }

    public void restoreState(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }
}
