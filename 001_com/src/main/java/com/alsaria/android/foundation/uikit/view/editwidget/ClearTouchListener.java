/*
 * Touch listener that empties the EditText when a touch lands on its right compound drawable, such
 * as the clear icon added by the watchers and helpers.
 */
package com.alsaria.android.foundation.uikit.view.editwidget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 点击删除
 *
 */
public class ClearTouchListener implements View.OnTouchListener {

    private EditText editText;

    public ClearTouchListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        Drawable drawable = editText.getCompoundDrawables()[2];
        // 如果右边没有图片，不再处理
        if (drawable == null)
            return false;
        // 触摸点落在右侧图标范围内时清空内容
        if (event.getX() > editText.getWidth()
                - drawable.getIntrinsicWidth() - editText.getPaddingRight()
                && event.getX() < editText.getWidth() - editText.getPaddingRight()) {
            // With width 300, a 40 px icon and 10 px right padding, the zone is 250 < x < 290. Any
            // event action inside the zone clears the text. False is returned, so the EditText
            // still handles the touch.
            editText.setText("");
            return false;
        }
        return false;
    }
}
