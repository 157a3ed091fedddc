package com.alsaria.android.foundation.framework.component.mvp;

/**
 * The model side of a BasePresenter: the source the presenter reads its data from.
 */
public interface BaseModel {
}
