/*
 * Outline provider that gives a view a rounded-rectangle outline with one fixed radius, on API 21
 * and later.
 */
package com.alsaria.android.foundation.uikit.view;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RoundCornerOutlineProvider extends ViewOutlineProvider{

    private float radius;

    public RoundCornerOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {

        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);

        int left = 0;
        int top = 0;
        int right = view.getWidth();
        int bottom = view.getHeight();

        // The outline spans the view's own local bounds, from 0,0 to its width and height, not its
        // position on screen.
        Rect selfRect = new Rect(left, top, right, bottom);
        outline.setRoundRect(selfRect, radius);
    }
}
