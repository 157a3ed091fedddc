package com.alsaria.base.app;

/**
 * Base of the older base-layer fragments; the same host, context and loading dialog as
 * LvmmBaseFragment.
 */
public class BaseFragment extends LvmmBaseFragment {
}
