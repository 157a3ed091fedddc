/*
 * Base for holiday screens built on the MVP activity base: subclasses are pull-to-refresh
 * listeners, carry a presenter type bounded by MvpPresenter, and must return their
 * PullToRefreshScrollView from getScrollView.
 */
package com.tellevio.android.holiday.activity.base;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.mvp.BaseMvpActivity;
import com.alsaria.base.mvp.MvpPresenter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;

public abstract class HolidayBaseActivity2<P extends MvpPresenter> extends BaseMvpActivity implements PullToRefreshBase.OnRefreshListener {
    /**
     * Prints the AntilazyLoad class reference only when ClassVerifier.PREVENT_VERIFY is true.
     */
    public HolidayBaseActivity2() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public abstract PullToRefreshScrollView getScrollView();
}
