package com.alsaria.base.mvp;

/**
 * The view side of a base-layer MVP screen (BaseMvpActivity/BaseMvpFragment), which its presenter
 * updates.
 */
public interface MvpView {
}
