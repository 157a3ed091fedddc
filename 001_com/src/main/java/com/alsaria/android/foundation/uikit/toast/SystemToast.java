/*
 * Adapts a platform Toast, created once with empty text and short duration, to ToastApi by
 * forwarding each call to it.
 */
package com.alsaria.android.foundation.uikit.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 *
 * 系统吐司.
 */

class SystemToast implements ToastApi{

    private Toast toast;

    public SystemToast(Context context){

        toast = Toast.makeText(context,"",Toast.LENGTH_SHORT);
    }

    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity,xOffset,yOffset);
        return this;
    }

    /**
     * The cast keeps 0 and 1 as Toast.LENGTH_SHORT and Toast.LENGTH_LONG, the only values
     * ToastUtils passes.
     */
    @Override
    public ToastApi setDuration(long duration) {

        toast.setDuration((int) duration);

        return this;
    }

    @Override
    public ToastApi setView(View view) {

        toast.setView(view);

        return this;
    }

    @Override
    public ToastApi setText3(String text) {

        toast.setText(text);

        return this;
    }

    @Override
    public void show() {

        if (toast != null) {

            toast.show();
        }
    }

    @Override
    public void cancel() {
        if(toast!=null){

            toast.cancel();
        }
    }
}
