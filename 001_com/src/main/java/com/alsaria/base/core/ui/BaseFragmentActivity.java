package com.alsaria.base.core.ui;

/**
 * 基础Activity
 */

public abstract class BaseFragmentActivity extends BaseActivity{
}
