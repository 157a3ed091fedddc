/*
 * Abstract page entry that exposes a title and a selection hook.
 */
package com.alsaria.android.foundation.uikit.view.banner;

public abstract class PageItem {

    public abstract String getTitle();

    public abstract void onSelected();
}
