package com.alsaria.android.foundation.framework.component.mvp;

/**
 * The view side of a ComponentHost screen (a contract's view interface extends it): an MvpView,
 * whose context the presenter reads.
 */
public interface ComponentView extends MvpView {
}
