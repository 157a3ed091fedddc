package com.alsaria.route.order.business.localtour;

import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

/**
 * A traveller block of the choose-travellers page: the page's fragment hands it its container
 * (bindFragment), then it looks up its views (initViews); the traveller checks come from
 * TravellerChecker.
 */
public abstract class BasePlayPeopleModule extends TravellerChecker {

    public abstract void bindFragment(LvmmBaseFragment fragment, ViewGroup container);

    abstract void initViews();
}
