/*
 * Implements every AnimationListener callback by only writing a debug log line, so a subclass can
 * override just the callbacks it needs and keep logging for the rest.
 */
package com.tellevio.android.listener.mvplinstener;

import android.view.animation.Animation;

import com.alsaria.android.foundation.utils.Logger;

public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
        Logger.debug("onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.debug("onAnimationEnd");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Logger.debug("onAnimationRepeat");
    }
}
