/*
 * Empty marker interface; implementing adapters get no methods from it.
 */
package com.tellevio.android.view;

public interface IconPagerAdapter {
}
