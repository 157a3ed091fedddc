/*
 * Base type for the nearby-channel list fragments; each subclass supplies a selection hook, a list
 * type code and an adapter factory.
 */
package com.tellevio.android.holiday.detail.fragment;

import android.widget.BaseAdapter;

public abstract class HolidayNearbyAbstractFragment extends com.alsaria.android.foundation.framework.component.LvmmBaseFragment {

    public abstract void onSelected(int position);

    protected abstract int getListType();

    protected abstract BaseAdapter createAdapter();

}
