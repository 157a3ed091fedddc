package com.alsaria.android.foundation.framework.component.mvp;

/**
 * The model of a screen: the requests its presenter makes.
 */
public interface MvpModel {
}
