/*
 * A clear-icon callback whose onClear does nothing.
 */
package com.alsaria.hotel.map;

import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;

/**
 * 空编辑删除回调
 */
public class EmptyEditCallback implements ClearIconCallbackHelper.ClearCallback {

    @Override
    public void onClear() {
    }
}
