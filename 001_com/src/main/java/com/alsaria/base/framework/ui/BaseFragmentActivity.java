/*
 * Adds nothing to BaseActivity; subclasses inherit its lifecycle and view helpers.
 */
package com.alsaria.base.framework.ui;

public abstract class BaseFragmentActivity extends BaseActivity {
}
