package com.alsaria.base.app;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

/**
 * Base of the older base-layer fragments; the same host, context and loading dialog as
 * LvmmBaseFragment.
 */
public class BaseFragment extends LvmmBaseFragment {
}
