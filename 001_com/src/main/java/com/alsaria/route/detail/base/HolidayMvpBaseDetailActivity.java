/*
 * Abstract MVP base activity for holiday detail screens, typed with Object.
 */
package com.alsaria.route.detail.base;

import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;

public abstract class HolidayMvpBaseDetailActivity extends BaseMvpActivity<Object> {
}
